package toshiba.eagle.view;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Shows the activities on average on the event dispatch thread, so the UI waits.
 */
final class ReloadAction implements ActionListener {

	private ToshibaEagleView view;

	ReloadAction(ToshibaEagleView view) {
		this.view = view;
	}

	@Override
	public final void actionPerformed(ActionEvent event) {
		ToshibaEagleView.showActivities(view);
	}
}
