/*
 * Asks the user to assign or disallow an SDC and passes the chosen label, with the owning view, to
 * ToshibaEagleView.handleAssignment.
 */
package toshiba.eagle.view;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

final class SdcAssignmentListener implements ActionListener {

	private ToshibaEagleView view;

	SdcAssignmentListener(ToshibaEagleView view) {
		this.view = view;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {

		String option = "";

		if ((option = (String) JOptionPane.showInputDialog(null, "OPTIONS", "OPTIONS",
				JOptionPane.QUESTION_MESSAGE, ToshibaEagleView.logoIcon, new String[] { "ASSIGN SDC", "DISALLOW SDC" },
				"ASSIGN SDC")) == null) {
			// showInputDialog returns null on cancel or close, so handleAssignment only ever gets
			// one of the two labels.
			return;
		}
		ToshibaEagleView.handleAssignment(view,option);
	}
}
