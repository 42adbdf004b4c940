/*
 * Builds a three-column window for assigning SDC branches to a user or removing them. The left
 * column is a searchable source list of the pool, the middle holds the add and remove buttons, and
 * the right shows the assigned list with a send button. The add, remove, search and confirm
 * listeners all work on this frame's package-visible fields, chiefly the assigned list, which they
 * change and then redraw through refreshAssignedList and updateAssignButton. In assign mode the
 * assigned list starts from the user's current credentials on the server; in removal mode it
 * starts empty.
 */
package toshiba.eagle.view;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.util.LinkedList;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

public final class AssignSdcFrame extends JFrame {

	UserInfo target;
	JList sourceList = new JList();
	JList assignedList = new JList();
	/**
	 * The full unfiltered source list; filterSources reads it but never changes it.
	 */
	private LinkedList pool;
	private LinkedList filtered = new LinkedList();
	/**
	 * SDCs to send on confirm; the add, remove and confirm listeners share it.
	 */
	LinkedList assigned;
	JTextField searchField;
	private JButton addButton, removeButton;
	JButton assignButton;
	String token;
	/**
	 * True to assign, false to remove; it picks the server call, the window title and the button
	 * wording.
	 */
	boolean assigning;

	AssignSdcFrame(String token, UserInfo t, LinkedList pool, boolean openMode) {
		this.token = token;
		this.target = t;
		this.pool = pool;
		this.assigning = openMode;
		if (openMode) {
			assigned = ToshibaEagleView.api.getCredentials(t.userId);
		} else {
			assigned = new LinkedList();
		}
		System.out.println(t + "\n assign interface start ...." + pool.size());
		Container container = this.getContentPane();
		Dimension scrDim = Toolkit.getDefaultToolkit().getScreenSize();
		// The window is the screen size less 100 pixels each way, split 40/20/40 in width. On a
		// 1920x1080 screen that gives a width of 1820, side columns of 728 - 20 = 708 and a middle
		// column of 364 - 10 = 354.
		int scrWidth = scrDim.width - 100;
		int scrHeight = scrDim.height - 100;

		System.out.println("width: " + scrWidth + " height: " + scrHeight);

		int sheight = scrHeight;
		int swidth = ((int) (scrWidth * 0.4));
		JPanel sourcePanel = new JPanel();
		swidth -= 20;
		sourcePanel.setPreferredSize(new Dimension(swidth, sheight - 10));
		sourceList.setBackground(new Color(249, 255, 227));
		sourceList.setListData(pool.toArray());
		JScrollPane scroll = new JScrollPane(sourceList);
		scroll.setPreferredSize(new Dimension(swidth - 10, sheight - 100));
		JLabel nameLabel = new JLabel("SEARCH SDC : ");

		searchField = new JTextField(20);
		searchField.setPreferredSize(new Dimension(200, 30));
		JPanel searchPanel = new JPanel();
		searchPanel.setPreferredSize(new Dimension(swidth - 10, 40));
		searchPanel.add(nameLabel, BorderLayout.CENTER);
		searchPanel.add(searchField, BorderLayout.WEST);
		sourcePanel.add(searchPanel, BorderLayout.NORTH);
		sourcePanel.add(scroll, BorderLayout.SOUTH);
		container.add(sourcePanel, BorderLayout.WEST);

		searchField.addKeyListener(new SearchKeyListener(this));

		//-------------------------- select panel -------------------------//
		int slheight = scrHeight;
		int slwidth = ((int) (scrWidth * 0.2));
		JPanel selectPanel = new JPanel();
		slwidth -= 10;
		selectPanel.setPreferredSize(new Dimension(slwidth, slheight - 10));
		JPanel buttonPanel = new JPanel();
		buttonPanel.setPreferredSize(new Dimension(slwidth - 10, slheight - 200));
		addButton = new JButton("ADD SDC >>> ");
		addButton.setPreferredSize(new Dimension(slwidth - 10, 30));
		addButton.setBackground(new Color(136, 240, 242));
		removeButton = new JButton("REMOVE SDC <<< ");
		removeButton.setPreferredSize(new Dimension(slwidth - 10, 30));
		removeButton.setBackground(new Color(255, 167, 133));
		buttonPanel.add(addButton, BorderLayout.SOUTH);
		buttonPanel.add(removeButton, BorderLayout.SOUTH);
		selectPanel.add(buttonPanel, BorderLayout.CENTER);
		container.add(selectPanel, BorderLayout.CENTER);

		addButton.addActionListener(new AddSdcListener(this));
		removeButton.addActionListener(new RemoveSdcListener(this));

		//---------------- destinationPanel - panel -----------------------//
		int destHeight = scrHeight;
		int destWidth = ((int) (scrWidth * 0.4));
		JPanel destinationPanel = new JPanel();
		destWidth -= 20;
		destinationPanel.setPreferredSize(new Dimension(destWidth, destHeight - 10));

		// Runs before the button exists because it only touches assignedList, while
		// updateAssignButton has to wait until assignButton is created below.
		refreshAssignedList();
		JScrollPane assignedScroll = new JScrollPane(assignedList);
		assignedScroll.setPreferredSize(new Dimension(destWidth - 10, destHeight - 100));
		JPanel topPanel = new JPanel();
		topPanel.setPreferredSize(new Dimension(destWidth - 10, 40));
		assignButton = new JButton();
		updateAssignButton();

		assignButton.setPreferredSize(new Dimension(destWidth - 30, 30));
		assignButton.setBackground(Color.green);
		topPanel.add(assignButton, BorderLayout.WEST);
		destinationPanel.add(topPanel, BorderLayout.NORTH);
		destinationPanel.add(assignedScroll, BorderLayout.SOUTH);
		container.add(destinationPanel, BorderLayout.EAST);

		assignButton.addActionListener(new AssignConfirmListener(this));

		String title = "TOSHIBA ASSIGN SDC TO : " + target.userName;
		if (!assigning) {
			title = "TOSHIBA DISASSIGN SDC FROM : " + target.userName;
		}

		this.setTitle(title);
		// Hiding instead of disposing keeps the frame and its lists alive after it is closed.
		this.setDefaultCloseOperation(JFrame.HIDE_ON_CLOSE);
		this.setSize(scrWidth, scrHeight);
		this.setIconImage(ToshibaEagleView.logoIcon.getImage());
		this.setVisible(true);

	}

	final void refreshAssignedList() {
		assignedList.setBackground(new Color(192, 250, 245));
		assignedList.setListData(assigned.toArray());
	}

	final void updateAssignButton() {

		String stt = " ASSIGN";
		String alt = "TO";
		if (!assigning) {
			stt = " DISALLOW";
			alt = "FROM";
		}
		// With three SDCs listed in assign mode this reads " ASSIGN ( 3 ) TO >> " followed by the
		// user name.
		assignButton.setText(stt + " ( " + assigned.size() + " ) " + alt + " >> " + target.userName);
	}

	/**
	 * Matches on sdcId, not on object identity, so another Branch instance with the same id
	 * counts as already present.
	 */
	final boolean containsSdc(Branch sdc) {
		for (Object o : assigned) {
			Branch d = (Branch) o;
			if (d.sdcId.equals(sdc.sdcId)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Rebuilds the visible source list from the pool, keeping in pool order each branch whose
	 * string form matches the search.
	 */
	final void filterSources(String search) {
		filtered.clear();
		System.out.println(search + " ndigushaka ");
		for (int i = 0; i < pool.size(); i++) {
			Branch next = (Branch) pool.get(i);
			// Matches against the branch's toString text, so only what that text shows can be
			// searched.
			if (matchesSearch(search, "" + next)) {
				filtered.add(next);
			}
		}
		sourceList.setBackground(new Color(249, 255, 227));
		sourceList.setListData(filtered.toArray());
	}

	// true when every space-separated word of the key occurs in the text
	private static boolean matchesSearch(String key, String text) {
		int counter = 0;
		// Stops at the first missing word, so counter equals the word count only when all words
		// are found. For example, KIG 12 splits into KIG and 12, and finding both gives 2 of 2. An
		// empty key splits into one empty word, which every text contains, so it matches every
		// branch.
		for (String l : key.toUpperCase().split(" ")) {
			if (!text.toUpperCase().contains(l)) {
				break;
			} else {
				counter++;
			}
		}
		if (counter == key.toUpperCase().split(" ").length) {
			return true;
		} else {
			return false;
		}
	}

}
