/*
 * Shows the Z status options for the first task record's Z-day report. A warning appears when that
 * report has no Z states, and a notice when the report is null.
 */
package toshiba.eagle.view;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

final class ZStatusAction implements ActionListener {

	private LastRehustleFrame frame;

	ZStatusAction(LastRehustleFrame frame) {
		this.frame = frame;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {

		// getFirst needs a non-empty task list, and the null check must come before zdayStates is
		// read.
		if (frame.summary.taskList.getFirst().reportZd != null) {

			if (frame.summary.taskList.getFirst().reportZd.zdayStates.size() > 0) {

				// show Z Status
				ResultFrame.showTaskOptions(frame.summary.taskList.getFirst().reportZd);

			} else {
				JOptionPane.showMessageDialog(null, "NO Z STATES FOUND", "ATTENTION", JOptionPane.WARNING_MESSAGE);
			}

		} else {
			JOptionPane.showMessageDialog(null, "NO ZDAY CHECK PERFORMED");
		}
	}
}
