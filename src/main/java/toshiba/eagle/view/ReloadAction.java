package toshiba.eagle.view;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Reloads staff on the event dispatch thread, so the UI waits.
 */
final class ReloadAction implements ActionListener {

	private ToshibaEagleView view;

	ReloadAction(ToshibaEagleView view) {
		this.view = view;
	}

	@Override
	public final void actionPerformed(ActionEvent event) {
		view.loadStaff();
	}
}
