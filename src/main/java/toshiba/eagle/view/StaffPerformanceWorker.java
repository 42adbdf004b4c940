/*
 * Loads staff data through the view's loadStaff on a SwingWorker background thread, away from the
 * event dispatch thread, and returns no result.
 */
package toshiba.eagle.view;

import javax.swing.SwingWorker;

final class StaffPerformanceWorker extends SwingWorker {

	private ToshibaEagleView view;

	StaffPerformanceWorker(ToshibaEagleView view) {
		this.view = view;
	}

	@Override
	protected final Object doInBackground() {

		System.out.println(" check staff performance ... " + view.users.size());

		view.loadStaff();

		return null;
	}
}
