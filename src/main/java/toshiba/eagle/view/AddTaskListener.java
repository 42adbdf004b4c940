/*
 * Validates the new-task form, copies its values onto the frame's shared TaskRequest and sends it
 * to the server as a one-item list through ToshibaService.addTasks. The time must be non-empty and
 * contain a dash, and the definition may have at most 50 characters; VSDC_SHUTDOWN bypasses both
 * checks. A success reply turns the add button green and disables it. A failure turns it red and
 * leaves it enabled for another try.
 */
package toshiba.eagle.view;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Date;
import java.util.LinkedList;

import javax.swing.JOptionPane;

import toshiba.server.ToshibaService;
import util.TimeUtil;

final class AddTaskListener implements ActionListener {

	private NewTaskFrame frame;

	AddTaskListener(NewTaskFrame f) {
		this.frame = f;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// Holds at most one task, the frame's own request, and only when its INFO_1 is usable.
		LinkedList tasks = new LinkedList();
		String rep = (String) frame.repetitionBox.getSelectedItem();
		String status = "OPEN";
		String time = frame.timeField.getText().trim();
		String category = (String) frame.categoryBox.getSelectedItem();
		String definition = frame.definitionField.getText().trim();
		frame.task.info1 = frame.info1Field.getText().trim();
		frame.task.valid = true;
		String errorMessage = "";

		if (time == null || time.equals("") || !time.contains("-")) {
			frame.task.valid = false;
			errorMessage = "VERIFY PERFORMING TIME";
		}

		// Checked after the time, so when both checks fail this message replaces the time message.
		if (definition == null || definition.length() > 50) {
			frame.task.valid = false;
			errorMessage = "DEFINITION CAN NOT HAVE CHARACTERS GREATER THAN 50";
		}

		// Runs after both checks and forces the task valid with an empty INFO_1, so a shutdown
		// task is sent even with a bad time or definition.
		if (frame.task.codeTask.equals("VSDC_SHUTDOWN")) {
			frame.task.info1 = "";
			frame.task.valid = true;
		}

		if (frame.task.valid) {

			Date now = new Date();

			// The request time is stamped with the current moment, in the same format used to
			// prefill the time field.
			frame.task.timeRequested = TimeUtil.dateFormat.format(now);
			frame.task.repetition = rep;
			frame.task.status = status;
			frame.task.performingTime = time;
			frame.task.category = category;
			frame.task.definition = definition;
			System.out.println("task.CODE_TASK " + frame.task.codeTask);
			System.out.println("task.isInfo1Okay " + frame.task.info1Okay);

			// A code whose INFO_1 comes from a dialog (its field is not editable) is queued only
			// with info1Okay; otherwise the user also sees NO TASK TO SEND.
			if (frame.task.info1Okay || frame.info1Field.isEditable()) {
				System.out.println(" ohereza kuri cloud ");
				System.out.println("added task " + tasks.add(frame.task));
				System.out.println(" tasks size " + tasks.size());
			} else {
				JOptionPane.showMessageDialog(null, "THERE IS AN ISSUE ON INFO_1");
			}

			if (tasks.size() > 0) {
				String resp = ToshibaService.addTasks(tasks);
				System.out.println(" cloud Response " + resp);

				// Matches SUCCESS anywhere in the reply, ignoring case; a null reply counts as
				// failure.
				if (resp != null && resp.toUpperCase().contains("SUCCESS")) {
					JOptionPane.showMessageDialog(null, "NEW TASK SENT SUCCESSFULLY FOR " + frame.task.sdcId);
					frame.addTaskButton.setBackground(Color.GREEN);
					frame.addTaskButton.setEnabled(false);
				} else {
					JOptionPane.showMessageDialog(null, "FAILED TO SEND NEW TASK");
					frame.addTaskButton.setBackground(Color.RED);
					return;
				}
			} else {
				JOptionPane.showMessageDialog(null, " NO TASK TO SEND ");
			}

		} else {
			JOptionPane.showMessageDialog(null, errorMessage, "ERROR", JOptionPane.ERROR_MESSAGE);
		}

	}

}
