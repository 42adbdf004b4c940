/*
 * Opens the employee scan view from a click in the report frame's table. The selected row's
 * first-column value is the key looked up in frame.staff, and the result goes to
 * ReportFrame.showEmployeeScans. Other mouse events do nothing.
 */
package toshiba.client.trace;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import toshiba.client.model.Employee;

final class TableClickListener implements MouseListener {

	private ReportFrame frame;

	TableClickListener(ReportFrame frame) {
		this.frame = frame;
	}

	@Override
	public final void mouseClicked(MouseEvent e) {

		int employeeRow = 0;
		// Selecting row 0 makes employeeRow -1, so nothing opens; an empty staff also opens
		// nothing. The key is then read back at employeeRow + 1, the selected row itself.
		if ((employeeRow = frame.table.getSelectedRow() - 1) != -1 && frame.staff.size() > 0) {
			String key = (String) frame.table.getModel().getValueAt((employeeRow + 1), 0);
			ReportFrame.showEmployeeScans(frame, (Employee) frame.staff.get(key));
		}
	}

	@Override
	public final void mousePressed(MouseEvent e) {
	}

	@Override
	public final void mouseReleased(MouseEvent e) {
	}

	@Override
	public final void mouseEntered(MouseEvent e) {
	}

	@Override
	public final void mouseExited(MouseEvent e) {
	}
}
