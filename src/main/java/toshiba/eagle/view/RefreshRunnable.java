package toshiba.eagle.view;

import javax.swing.JOptionPane;

/**
 * Clears the three result panels and their counters, refills them and refreshes the heartbeats,
 * then shows a modal notice once done.
 */
final class RefreshRunnable implements Runnable {

	private RefreshActionListener holder;

	RefreshRunnable(RefreshActionListener holder) {
		this.holder = holder;
	}

	@Override
	public final void run() {

		// empty received content in panels
		holder.view.largePanel.removeAll();
		holder.view.mediumPanel.removeAll();
		holder.view.smallPanel.removeAll();

		// Counters are reset before refreshLabels so the labels show zero, not the old totals.
		holder.view.resetCounters();

		holder.view.refreshLabels();
		ToshibaEagleView.rebuildSdcButtons(holder.view);
		ToshibaEagleView.refreshPerformances(holder.view);
		// After removeAll, each panel needs revalidate for layout and repaint to drop stale
		// pixels.
		holder.view.largePanel.revalidate();
		holder.view.largePanel.repaint();

		holder.view.mediumPanel.revalidate();
		holder.view.mediumPanel.repaint();

		holder.view.smallPanel.revalidate();
		holder.view.smallPanel.repaint();

		JOptionPane.showMessageDialog(null, "REFRESH FINISHED");
	}
}
