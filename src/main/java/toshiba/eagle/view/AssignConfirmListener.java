/*
 * Sends the frame's assigned SDC list to the server once the user confirms. It calls assignSdc
 * when the frame was opened for assigning and removeAssignment otherwise, with the ids turned into
 * tags by ToshibaEagleView.buildSdcIdTags. A success disables the assign button; any other reply
 * shows a cloud error dialog.
 */
package toshiba.eagle.view;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

final class AssignConfirmListener implements ActionListener {

	private AssignSdcFrame frame;

	AssignConfirmListener(AssignSdcFrame f) {
		this.frame = f;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		if (frame.assigned.size() > 0) {
			int answer
					= JOptionPane.showConfirmDialog(null, ("ASSIGNING " + frame.assigned.size() + " TO " + frame.target.userName),
							"CONFIRM ASSIGN", JOptionPane.YES_NO_OPTION);

			if (answer == JOptionPane.YES_OPTION) {
				if (frame.assigning) {
					final String resp = ToshibaEagleView.api.assignSdc(frame.token, frame.target.userId, ToshibaEagleView.buildSdcIdTags(frame.assigned));
					// An assign reply containing ALREADY also counts as success, so sending ids
					// the user already holds is not reported as an error.
					if (resp != null && (resp.contains("ALREADY") || resp.contains("SUCCESSFULLY"))) {
						JOptionPane.showMessageDialog(null, frame.assigned.size() + " SUCCESSFULLY ASSIGNED TO " + frame.target.userName, "ASSIGN", JOptionPane.INFORMATION_MESSAGE);
						// Disabling the button stops the same list from being sent twice from this
						// frame.
						frame.assignButton.setEnabled(false);
					} else {
						JOptionPane.showMessageDialog(null, ("HABAYE IKIBAZO ASSIGNING"), "CLOUD ERROR", JOptionPane.ERROR_MESSAGE);
					}

				} else {
					final String resp = ToshibaEagleView.api.removeAssignment(frame.token, frame.target.userId, ToshibaEagleView.buildSdcIdTags(frame.assigned));
					// Removal accepts only a reply containing SUCCESSFULLY.
					if (resp != null && (resp.contains("SUCCESSFULLY"))) {
						JOptionPane.showMessageDialog(null, frame.assigned.size() + " SUCCESSFULLY DISASSIGNED FROM " + frame.target.userName, "DISASSIGN", JOptionPane.INFORMATION_MESSAGE);
						frame.assignButton.setEnabled(false);
					} else {
						JOptionPane.showMessageDialog(null, ("HABAYE IKIBAZO DISASSIGNING"), "CLOUD ERROR", JOptionPane.ERROR_MESSAGE);
					}
				}
			}
		} else {
			JOptionPane.showMessageDialog(null, ("EMPTY, NO SDC ASSIGNED YET !"), "ATTENTION", JOptionPane.WARNING_MESSAGE);
		}

	}

}
