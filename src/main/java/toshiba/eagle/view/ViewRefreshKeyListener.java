/*
 * Reruns the view's searchByTin after every key release; pressed and typed keys are ignored.
 */
package toshiba.eagle.view;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

final class ViewRefreshKeyListener implements KeyListener {

	private ToshibaEagleView view;

	ViewRefreshKeyListener(ToshibaEagleView view) {
		this.view = view;
	}

	@Override
	public final void keyTyped(KeyEvent e) {
	}

	@Override
	public final void keyPressed(KeyEvent e) {
	}

	@Override
	public final void keyReleased(KeyEvent e) {
		view.searchByTin();
	}
}
