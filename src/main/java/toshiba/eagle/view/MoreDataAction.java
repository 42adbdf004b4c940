/*
 * Opens a new ReportDashboard for the frame's branch summary on every click; no earlier dashboard
 * is reused.
 */
package toshiba.eagle.view;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class MoreDataAction implements ActionListener {

	private LastRehustleFrame frame;

	MoreDataAction(LastRehustleFrame frame) {
		this.frame = frame;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		new ReportDashboard(frame.summary);
	}
}
