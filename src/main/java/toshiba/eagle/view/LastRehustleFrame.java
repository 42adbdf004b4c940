/*
 * Window for one branch summary, showing an HTML report of the branch's first task record above
 * four buttons. The buttons open the Z status, CIS error, authority log and more-data views. Each
 * button's action receives this frame and reads its summary field, so that summary is the state
 * they all share. Closing the window hides it rather than disposing it.
 */
package toshiba.eagle.view;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridLayout;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

public final class LastRehustleFrame extends JFrame {

	/**
	 * Read directly by the four action classes through package access.
	 */
	Branch summary;

	private JButton authorityLogsButton, cisErrorButton, zStatusButton, moreDataButton;

	public LastRehustleFrame(Branch summary) {

		this.summary = summary;

		// ADD REPORT AREA
		final JPanel reportArea = new JPanel();
		reportArea.setPreferredSize(new Dimension(500, 700));

		System.out.println("SIZE" + (summary.taskList == null ? 0 : summary.taskList.size()));

		// There are three cases. A null task list gives a plain notice, and an empty one shows the
		// name with NO REHUSTLE PERFORMED. Otherwise the name heads a table built from the first
		// record. Names shorter than 30 characters use h1 and longer ones the smaller h3, so a
		// 35-character name is shown in h3.
		final String report = summary.taskList == null ? "NO REHUSTLE FOUND"
				: summary.taskList.size() > 0
						? "<html>"
								+ (summary.taxpayerName.length() < 30 ? ("<h1>" + summary.taxpayerName + "</h1>")
										: ("<h3>" + summary.taxpayerName + "</h3>"))
								+ "<table border=\"1\">"
								+ summary.taskList.getFirst()
										.buildHtmlReport(summary.sleepTimeMin, summary.TIN)
								+ "</table></html>"
						: "<html><h1>" + summary.taxpayerName + "</h1><h3>NO REHUSTLE PERFORMED</h3></html>";
		reportArea.add(new JLabel(report));

		/* --------------------ADD BUTTONS--------------------------- */
		final JPanel buttonArea = new JPanel();
		// Four rows of one column, filled in add order: MORE DATA, Z STATUS, CIS ERROR TRACK,
		// AUTHORITY LOGS.
		buttonArea.setLayout(new GridLayout(4, 1, 5, 5));
		buttonArea.setPreferredSize(new Dimension(150, 150));

		moreDataButton = new JButton("MORE DATA");
		moreDataButton.setBackground(Color.YELLOW);

		zStatusButton = new JButton("Z STATUS");
		zStatusButton.setBackground(Color.LIGHT_GRAY);

		authorityLogsButton = new JButton("AUTHORITY LOGS");
		authorityLogsButton.setBackground(Color.ORANGE);

		cisErrorButton = new JButton("CIS ERROR TRACK");
		cisErrorButton.setBackground(Color.RED);

		buttonArea.add(moreDataButton);
		buttonArea.add(zStatusButton);
		buttonArea.add(cisErrorButton);
		buttonArea.add(authorityLogsButton);

		/*---------------ADD LISTENER ---------------*/
		zStatusButton.addActionListener(new ZStatusAction(this));
		cisErrorButton.addActionListener(new CisErrorAction(this));
		authorityLogsButton.addActionListener(new AuthorityLogAction(this));
		moreDataButton.addActionListener(new MoreDataAction(this));

		// ADD REPORT AREA AND BUTTON AREA
		final JPanel reportPanel = new JPanel();
		reportPanel.add(reportArea, BorderLayout.CENTER);
		reportPanel.add(buttonArea, BorderLayout.SOUTH);

		add(reportPanel);
		setSize(new Dimension(750, 720));
		// Closing only hides the frame; its components and summary stay in place.
		setDefaultCloseOperation(JFrame.HIDE_ON_CLOSE);
		setResizable(false);
		setIconImage(ToshibaEagleView.logoIcon.getImage());
		setTitle(("TOSHIBA LAST REHUSTLE FOR ") + this.summary.sdcId + " | " + this.summary.taxpayerName + " | "
				+ this.summary.TIN);
	}
}
