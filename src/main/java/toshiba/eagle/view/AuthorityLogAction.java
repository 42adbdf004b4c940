/*
 * Asks the user for a start date, an end date and a row limit, then fetches the COMM_RRA_TRACK
 * task performances for the frame's SDC over that range. The results are shown in a table, or a
 * notice appears when none come back.
 */
package toshiba.eagle.view;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.LinkedList;

import javax.swing.JOptionPane;

import toshiba.server.ToshibaService;

final class AuthorityLogAction implements ActionListener {

	private LastRehustleFrame frame;

	AuthorityLogAction(LastRehustleFrame frame) {
		this.frame = frame;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {

		// default start date
		String start = JOptionPane.showInputDialog("DEBUT YYYY-MM-DD ", ToshibaService.getCurrentDayStart(0));
		// default end date
		String end = JOptionPane.showInputDialog("FIN YYYY-MM-DD ",
				ToshibaService.getCurrentMonthEnd() + " 23:59:00");
		System.out.println("CMD " + start + "      " + end);

		// default limit
		int limit = 1;

		try {
			// A non-numeric entry leaves the limit at 1, and so does a cancelled dialog, because
			// its null is also rejected by parseInt.
			limit = Integer.parseInt(JOptionPane.showInputDialog("LIMIT", "1"));
		} catch (NumberFormatException exception) {
			System.err.println("Invalid number input " + exception);
		}

		// The SDC id is wrapped in SDC_ID tags as the filter, and the limit is sent as text, so 5
		// becomes "5".
		final LinkedList list = ToshibaService.getTaskPerformances(
				"<SDC_ID>" + frame.summary.sdcId + "</SDC_ID>", "COMM_RRA_TRACK", start, end, limit + "");

		if (list.size() > 0) {

			// show performance tasks
			ToshibaEagleView.showPerformanceTable(list, "COMM_RRA_TRACK", start, end);
		} else {

			JOptionPane.showMessageDialog(null,
					"NO  LOGS FOUND" + "\nFor START: " + start + "\nEND: " + end, "", JOptionPane.INFORMATION_MESSAGE);
		}
	}
}
