/*
 * Handles the remove button of the assignment frame: after confirmation, the branch selected in
 * the assigned list is taken out of the frame's assigned list and the view is redrawn.
 */
package toshiba.eagle.view;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

final class RemoveSdcListener implements ActionListener {

	private AssignSdcFrame frame;

	RemoveSdcListener(AssignSdcFrame f) {
		this.frame = f;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		Branch selected = (Branch) frame.assignedList.getSelectedValue();
		if (selected != null) {
			int answer
					= JOptionPane.showConfirmDialog(null, ("REMOVING:\nNAME TAXPAYER: " + selected.taxpayerName + "\nSDC ID: " + selected.sdcId),
							"CONFIRM", JOptionPane.YES_NO_OPTION);

			if (answer == JOptionPane.YES_OPTION) {
				// The selection is an element of this same list, so it is found; the view is
				// redrawn only when something was removed.
				if (frame.assigned.remove(selected)) {
					frame.refreshAssignedList();
					frame.updateAssignButton();
				}

			}
		}
	}

}
