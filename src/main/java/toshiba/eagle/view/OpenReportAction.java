/*
 * Opens a new ReportDashboard built from the view's rehustle performances and Z-day reports each
 * time the action fires.
 */
package toshiba.eagle.view;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class OpenReportAction implements ActionListener {

	private ToshibaEagleView view;

	OpenReportAction(ToshibaEagleView view) {
		this.view = view;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		// create new page
		new ReportDashboard(view.rehustlePerformances, view.zdayReports);
	}
}
