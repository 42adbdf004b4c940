package toshiba.eagle.view;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

final class RefreshActionListener implements ActionListener {

	final ToshibaEagleView view;

	RefreshActionListener(final ToshibaEagleView view) {
		this.view = view;
	}

	@Override
	public final void actionPerformed(final ActionEvent e) {

		final int ans = JOptionPane.showConfirmDialog(null, "REFRESH TOSHIBA", "", JOptionPane.YES_NO_OPTION);
		if (ans == JOptionPane.YES_OPTION) {
            // The refresh empties and refills the panels, so it runs on the event dispatch thread,
            // after this event.
            SwingUtilities.invokeLater(new RefreshRunnable(this));
		}
	}
	
}
