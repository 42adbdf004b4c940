/*
 * Reruns ToshibaEagleView.searchByName for its view after every key release; pressed and typed
 * keys are ignored.
 */
package toshiba.eagle.view;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

final class ViewKeyReleaseListener implements KeyListener {

	private ToshibaEagleView view;

	ViewKeyReleaseListener(ToshibaEagleView view) {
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
		ToshibaEagleView.searchByName(view);
	}
}
