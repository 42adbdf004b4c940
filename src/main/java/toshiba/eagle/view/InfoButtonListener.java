/*
 * Fills INFO_1 of the frame's task according to its code. SET_SDC_PARAM, CHECK_SDC_PARAM and,
 * outside auto mode, VSDC_VCIS_RECEIPT_CHECKSUM open a dialog panel that is handed the task, then
 * the task's matching list is turned into XML by the task's build method. Any other code takes the
 * typed text as it is. On success the text goes into the INFO_1 field and the button is relabelled
 * and recoloured; otherwise an error is shown, except in auto mode.
 */
package toshiba.eagle.view;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComponent;
import javax.swing.JOptionPane;

import app.receipt.DatePickerPanel;
import app.receipt.ParamNamePanel;
import app.receipt.ParamPanel;
import util.TimeUtil;

final class InfoButtonListener implements ActionListener {

	private NewTaskFrame frame;

	InfoButtonListener(NewTaskFrame f) {
		frame = f;
	}

	@Override
	public void actionPerformed(ActionEvent e) {

		// The flag is cleared before each dialog, so the task is ready only if this run sets it
		// again. Any code other than the three below takes the INFO_1 typed in its field.
		frame.task.info1Okay = false;
		String buttonText = "";
		Color buttonColor = Color.GREEN;
		String infoValues = "";
		String errorMessage = "";
		if (frame.task.codeTask.equals("SET_SDC_PARAM")) {
			final JComponent panel = new ParamPanel(frame.task);
			// The YES or NO answer is not read; only what the panel leaves on the task, checked
			// through info1Okay after the dialog closes, decides success.
			JOptionPane.showConfirmDialog(null, panel, "SET SDC PARAM", JOptionPane.YES_NO_OPTION);
			System.out.println(" TASK.OK " + frame.task.info1Okay);
			System.out.println(" TASK.SET_SDC_PARAMS SIZE " + frame.task.getSetParams().size());
			infoValues = frame.task.buildSetXml();
			// The label shows the list size, for example PARAMS (2) after two parameters.
			buttonText = "PARAMS (" + frame.task.getSetParams().size() + ")";
			buttonColor = TimeUtil.statusColor();
			if (!frame.task.info1Okay) {
				errorMessage = "NO PARAMETER SET";
			}

		} else if (frame.task.codeTask.equals("CHECK_SDC_PARAM")) {
			final JComponent panel = new ParamNamePanel(frame.task);
			JOptionPane.showConfirmDialog(null, panel, "CHECK SDC PARAM", JOptionPane.YES_NO_OPTION);
			System.out.println(" TASK.OK " + frame.task.info1Okay);
			System.out.println(" TASK.CHECK_SDC_PARAMS SIZE " + frame.task.getCheckParams().size());
			infoValues = frame.task.buildCheckXml();
			buttonText = "PARAMS (" + frame.task.getCheckParams().size() + ")";
			buttonColor = TimeUtil.statusColor();
			if (!frame.task.info1Okay) {
				errorMessage = "NO PARAMETER NAME SET";
			}
		} else if (frame.task.codeTask.equals("VSDC_VCIS_RECEIPT_CHECKSUM")) {

			// In auto mode the days are already on the task, so no picker is shown: they are
			// listed in a table and accepted as they are.
			if (frame.auto) {
				frame.task.info1Okay = true;
				infoValues = frame.task.buildDaysXml();
				buttonText = "VIEW ( " + frame.task.getDays().size() + " )";
				buttonColor = TimeUtil.statusColor();
				NewTaskFrame.showDatesTable(frame.task.getDays(), "DATES TO CHECK");
			} else {
				final JComponent panel = new DatePickerPanel(frame.task);
				JOptionPane.showConfirmDialog(null, panel, "ADD SDC DAY TO CHECK", JOptionPane.YES_NO_OPTION);
				System.out.println(" TASK.OK " + frame.task.info1Okay);
				System.out.println(" TASK.SDC_PARAMS SIZE " + frame.task.getDays().size());
				infoValues = frame.task.buildDaysXml();
				buttonText = "DAYS (" + frame.task.getDays().size() + ")";
				buttonColor = TimeUtil.statusColor();
				if (!frame.task.info1Okay) {
					errorMessage = "NO DAY TO ADD";
				}
			}
		} else {
			frame.task.info1Okay = true;
			infoValues = frame.info1Field.getText().trim();
			buttonText = "MAKE INFO1";
			buttonColor = TimeUtil.statusColor();
		}

		if (frame.task.info1Okay) {
			frame.info1Field.setText(infoValues);
			frame.info1Button.setText(buttonText);
			frame.info1Button.setBackground(buttonColor);
		} else {
			// In auto mode a failure shows no dialog and leaves the button colour unchanged.
			if (!frame.auto) {
				JOptionPane.showMessageDialog(null, errorMessage);
				frame.info1Button.setBackground(Color.RED);
			}
		}

	}

}
