/*
 * Handles the add button of the assignment frame: the branch selected in the source list is
 * confirmed in a dialog, then added to the frame's assigned list and the view and button label are
 * redrawn.
 */
package toshiba.eagle.view;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

final class AddSdcListener implements ActionListener {

	private AssignSdcFrame frame;

	AddSdcListener(AssignSdcFrame f) {
		this.frame = f;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		Branch selected = (Branch) frame.sourceList.getSelectedValue();
		if (selected != null) {
			int answer
					= JOptionPane.showConfirmDialog(null, ("ASSIGNING:\nNAME TAXPAYER: " + selected.taxpayerName + "\nSDC ID: " + selected.sdcId),
							"CONFIRM", JOptionPane.YES_NO_OPTION);

			if (answer == JOptionPane.YES_OPTION) {
				// Duplicates are found by SDC id, so this button never adds the same SDC twice.
				if (!frame.containsSdc(selected)) {
					frame.assigned.add(selected);
					frame.refreshAssignedList();
					frame.updateAssignButton();
				} else {
					JOptionPane.showMessageDialog(null, " SDC " + selected.sdcId + " EXISTS");
				}
			}
		}
	}

}
