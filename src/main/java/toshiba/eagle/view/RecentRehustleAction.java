package toshiba.eagle.view;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

/**
 * Asks for a recent-rehustle window in days or hours and passes it on in hours.
 */
final class RecentRehustleAction implements ActionListener {

	private ToshibaEagleView view;

	RecentRehustleAction(ToshibaEagleView view) {
		this.view = view;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {

		// at least one SDC loaded
		if (ToshibaEagleView.sdcs.size() > 0) {

			// ask whether to view recent rehustle by DAYS or HOURS
			final String option = (String) JOptionPane.showInputDialog(null, "VIEW RECENT REHUSTLE BY:",
					("RECENT REHUSTLE"), JOptionPane.QUESTION_MESSAGE, ToshibaEagleView.logoIcon,
					new String[] { "DAYS", "HOURS" }, "DAYS");

			// option is set
			if (option != null) {

				// get INTERVAL DURATION : DAY | HOUR
				String number = JOptionPane.showInputDialog(null, "ENTER RECENT BY " + option, "1");

				// Cancelling the number dialog falls back to one unit.
				number = (number == null) ? "1" : number;

				int integer = 1;

				try {
					// Non-numeric input leaves the default of 1.
					integer = Integer.parseInt(number);
				} catch (NumberFormatException ex) {
				}

				String type = integer + " HOURS";

				// if option is DAY multiply by 24
				if (option.equals("DAYS")) {
					// The label keeps the day count while the value becomes hours, e.g. "3 DAYS"
					// becomes 72.
					type = integer + " DAY" + ((integer > 1) ? "S" : "");
					integer *= 24;
				}

				// show recent rehustle for the interval in hours
				ToshibaEagleView.showRecentSdcs(type, integer);
			}
		}
	}
}
