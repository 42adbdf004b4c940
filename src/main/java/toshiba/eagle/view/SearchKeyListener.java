/*
 * Refilters the assignment frame's source list on each typed key, searching with the field text
 * plus the typed character, upper-cased.
 */
package toshiba.eagle.view;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

final class SearchKeyListener implements KeyListener {

	private AssignSdcFrame frame;

	SearchKeyListener(AssignSdcFrame f) {
		this.frame = f;
	}

	@Override
	public void keyTyped(KeyEvent e) {
		String word = "" + e.getKeyChar();
		String key = (frame.searchField.getText() + word).toUpperCase();
		// backspace: drop the last character
		if (e.getKeyChar() == KeyEvent.VK_BACK_SPACE) {
			// The dropped character is the backspace that was just appended, so the key equals the
			// field text.
			if (key.length() > 0) {
				key = key.substring(0, key.length() - 1);
			}
		}
		frame.filterSources(key);
	}

	@Override
	public void keyPressed(KeyEvent e) {
	}

	@Override
	public void keyReleased(KeyEvent e) {
	}

}
