/*
 * When the current user holds the CHECK_STAFF_PERFORMANCE right, starts a staff-performance worker
 * with the view registered to hear its property changes. Clicks by users without that right do
 * nothing.
 */
package toshiba.eagle.view;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class StaffPerformanceAction implements ActionListener {

	private ToshibaEagleView view;

	StaffPerformanceAction(ToshibaEagleView view) {
		this.view = view;
	}

	@Override
	public final void actionPerformed(ActionEvent event) {

		// if user is allowed to check staff performance
		if (ToshibaEagleView.isUserAuthorised(ToshibaEagleView.currentUser, "CHECK_STAFF_PERFORMANCE")) {

			// A new worker is made per click, since a SwingWorker can be executed only once.
			view.worker = new StaffPerformanceWorker(view);
			view.worker.addPropertyChangeListener(view);
			view.worker.execute();
		}
	}
}
