/*
 * Offers a menu of report views over the SDCs held by ToshibaEagleView and builds each view from
 * the view's shared state: sdcs, sdcsByVersion, tasks, zdayReports and the sdcButtons. COMM
 * GLOBAL, ALL VSDC BY COMMAND and BY SECTOR ask for dates, a task or a sector and fetch
 * performances through the api. They then either show a table or recolor the existing buttons.
 * ZD_REPORT sorts the SDCs into three lists by the unbalanced Z count from getBalanceCountsFor,
 * and refreshSdcButtons rebuilds the size panels from one list. ALL REHUSTLES tabulates each SDC's
 * first task with its balance counts.
 */
package toshiba.eagle.view;

import app.receipt.ParamGroup;
import app.receipt.ParamTable;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.NoSuchElementException;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumnModel;

final class ViewOptionsListener implements ActionListener {

	private ToshibaEagleView view;

	ViewOptionsListener(ToshibaEagleView view) {
		this.view = view;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		String option = "";
		if ((option = (String) JOptionPane.showInputDialog(null, "CHOOSE ONE OPTION !", "VIEW OPTIONS",
				JOptionPane.QUESTION_MESSAGE, ToshibaEagleView.logoIcon, new String[] { "ALL REHUSTLES",
						"ALL VSDC", "ALL VSDC BY COMMAND", "COMM GLOBAL", "BY SECTOR", "ZD_REPORT", "VERSIONS" },
				"ALL REHUSTLES")) == null) {
			return;
		}
		switch (option) {
		case "VERSIONS":
			int row = 1;
			String headRow[] = new String[] { "VERSION", "NUMBER OF SDC" };
			// Row 0 holds the header, so there is one more row than versions: with 3 versions the
			// array has 4 rows and data fills rows 1 to 3.
			String ArrList[][] = new String[view.sdcsByVersion.entrySet().size() + 1][2];
			ArrList[0] = headRow;
			for (Map.Entry<String, ParamGroup> entry : view.sdcsByVersion.entrySet()) {
				ParamGroup z = entry.getValue();
				ArrList[row][0] = "" + z.name;
				ArrList[row][1] = "" + z.count;
				row++;
			}
			ResultFrame.showTableWithMap(ArrList, headRow, option, view.sdcsByVersion, "VSDC_VERSION");
			break;

		case "COMM GLOBAL":
			// The start defaults to getCurrentDayStart(0) and the end to the month end at
			// 23:59:00; both strings are sent to the api as typed.
			String start = JOptionPane.showInputDialog("DEBUT YYYY-MM-DD ",
					ToshibaEagleView.api.getCurrentDayStart(0));

			String end = JOptionPane.showInputDialog("FIN YYYY-MM-DD ",
					ToshibaEagleView.api.getCurrentMonthEnd() + " 23:59:00");

			String sdcId = ToshibaEagleView.buildSdcIdTags(view.sdcs);

			// The count stays 50 when the input is not a whole number; a cancelled dialog also
			// keeps 50, because Integer.parseInt(null) throws NumberFormatException.
			int intOption = 50;
			try {
				intOption = Integer.parseInt(JOptionPane.showInputDialog("FETCH LAST " + intOption + " AUTHORITY TRACE PER SDC", intOption + ""));
			} catch (NumberFormatException ex) {
				System.err.println("Invalid number input " + ex);
			}

			System.out.println("Start global 1 ~~ " + new Date());
			view.performances = ToshibaEagleView.api.getTaskPerformances(sdcId, "COMM_RRA_TRACK", start, end, intOption+"");
			System.out.println(view.performances.size() + " Start global 2 ~~ " + new Date());

			if (view.performances.size() > 0) {
				CommunicationRecord task;
				// group the traces by authority error
				HashMap<String, ParamTable> globalAuthError = new HashMap<>();
				for (int i = 0; i < view.performances.size(); i++) {
					task = view.performances.get(i);
					// The first task seen with a given rraTrack.value turns its own rraTrack into
					// the group. Later tasks with that value swap in the group object, so all of
					// them share it. Example: tasks from SDC A (v1), A (v1) and B (v2) with one
					// value give total 3, three entries, two attributes and two properties.
					if (globalAuthError.get(task.rraTrack.value) == null) {
						task.rraTrack.total = 1;
						task.rraTrack.attributes.put(task.sdcId, task.sdcId);
						task.rraTrack.properties.put(task.sdcVersion, task.sdcVersion);
						task.rraTrack.entries = new LinkedList<>();
						task.rraTrack.entries.add(task);
					} else {
						task.rraTrack = globalAuthError.get(task.rraTrack.value);
						task.rraTrack.total++;
						// Entries gets every task of the group. A task from a new SDC also adds that
						// SDC to attributes.
						if (task.rraTrack.attributes.get(task.sdcId) == null) {
							task.rraTrack.attributes.put(task.sdcId, task.sdcId);
						}
						task.rraTrack.entries.add(task);
						if (task.rraTrack.properties.get(task.sdcVersion) == null) {
							task.rraTrack.properties.put(task.sdcVersion, task.sdcVersion);
						}
					}
					// This put registers a new group; for later tasks it re-puts the same object.
					globalAuthError.put(task.rraTrack.value, task.rraTrack);
				}

				System.out.println("Start global 3 ~~ " + new Date());

				row = 1;
				System.out.println(" global size : " + globalAuthError.size());
				// The map always holds at least one group here, because performances is not empty.
				if (globalAuthError.size() > 0) {
					headRow = new String[] { "ERROR AUTHORITY", "ERROR COUNT", "VSDC COUNT", "VSDC VERSION COUNT" };
					// ERROR COUNT is the group total, VSDC COUNT the number of distinct SDC ids,
					// and VSDC VERSION COUNT the number of distinct versions.
					ArrList = new String[globalAuthError.entrySet().size() + 1][4];
					ArrList[0] = headRow;
					for (Map.Entry<String, ParamTable> entry : globalAuthError.entrySet()) {
						ParamTable z = entry.getValue();
						ArrList[row][0] = "" + z.value;
						ArrList[row][1] = "" + z.total;
						ArrList[row][2] = "" +z.attributes.size();
						ArrList[row][3] = "" +z.properties.size();
						row++;
					}
					JTable tb = new JTable();
					// The header array is both the column names and row 0 of the data, so the
					// first table row repeats the header.
					tb.setModel(new DefaultTableModel(ArrList, headRow));
					tb.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
					tb.setRowHeight(20);
					tb.doLayout();
					tb.validate();
					new ResultFrame(tb, "GLOBAL AUTHORITY COMMUNICATION ERROR TRACK FROM: " + start + " TO: " + end, true,
							globalAuthError);
				}
			} else {
				JOptionPane.showMessageDialog(null,
						"NO AUTHORITY COMM TRACK FOUND \nFROM " + start + "\nTO: " + end);
			}
			break;

		case "ALL VSDC BY COMMAND":
			// The list is emptied before the task choice, so cancelling that dialog leaves
			// performances empty.
			view.performances = new LinkedList<>();
			TaskRequest com = (TaskRequest) JOptionPane.showInputDialog(null, "CHOOSE ONE OPTION !", "VIEW OPTIONS",
					JOptionPane.QUESTION_MESSAGE, ToshibaEagleView.logoIcon, view.tasks.toArray(), 0);

			System.out.println("wahise command " + com);
			if (com == null) {
				return;
			}

			start = JOptionPane.showInputDialog("DEBUT YYYY-MM-DD ",
					ToshibaEagleView.api.getCurrentDayStart(0));

			end = JOptionPane.showInputDialog("FIN YYYY-MM-DD ",
					ToshibaEagleView.api.getCurrentMonthEnd() + " 23:59:00");

			sdcId = ToshibaEagleView.buildSdcIdTags(view.sdcs);

			System.out.println("toSend VSDC " + sdcId);
			// REHUSTLE sends "1" and PUSH_RECEIPT_RRA sends "6"; any other task sends an empty
			// string in the slot where COMM GLOBAL sends its per-SDC count.
			String code = "";
			if (com.codeTask.equals("REHUSTLE")) {
				code = "1";
			} else if (com.codeTask.equals("PUSH_RECEIPT_RRA")) {
				code = "6";
			}

			view.performances = ToshibaEagleView.api.getTaskPerformances(sdcId, com.codeTask, start, end, code);
			System.out.println(" assurance ");
			// With no results, nothing is shown and no message appears.
			if (view.performances.size() > 0) {
				ToshibaEagleView.showPerformanceTable(view.performances, com.codeTask, start, end);
			}

			break;

		case "ALL VSDC":
			LinkedList<String> sector = new LinkedList<>();
			LinkedList<Branch> info = new LinkedList<>();
			view.statusText = (String) JOptionPane.showInputDialog(null, "CHOOSE ONE OPTION !", "VIEW OPTIONS",
					JOptionPane.QUESTION_MESSAGE, ToshibaEagleView.logoIcon,
					new String[] { "ALL", "ALL VSDC BY SECTOR" }, "ALL VSDC BY SECTOR");
			if (view.statusText == null) {
				return;
			}
			Branch sd1;
			// Sectors are collected once each, then sorted. A cancelled sector dialog leaves
			// titleText null; no sector equals null, so an empty list is shown.
			if (view.statusText.equals("ALL VSDC BY SECTOR")) {
				for (int i = 0; i < view.sdcs.size(); i++) {
					sd1 = view.sdcs.get(i);
					if (!sector.contains(sd1.sector)) {
						sector.add(sd1.sector);
					}
				}
				Collections.sort(sector);
				System.out.println("SECTOR SIZE " + sector.size());

				view.titleText = (String) JOptionPane.showInputDialog(null, "CHOOSE ONE OPTION !", "VIEW OPTIONS",
						JOptionPane.QUESTION_MESSAGE, ToshibaEagleView.logoIcon, sector.toArray(), null);
				for (int i = 0; i < view.sdcs.size(); i++) {
					sd1 = view.sdcs.get(i);
					if (sd1.sector.equals(view.titleText)) {
						info.add(sd1);
					}
				}

			} else if (view.statusText.equals("ALL")) {
				// "ALL" sorts a copy: sdcButtons stay indexed like view.sdcs.
				info = new LinkedList<>(view.sdcs);
			}

			// Sorts by Branch's own compareTo order before the list is displayed.
			Collections.sort(info);
			ToshibaEagleView.showAllVsdc(view, info);
			break;

		case "ZD_REPORT":
			view.statusText = (String) JOptionPane.showInputDialog(null, "CHOOSE ONE OPTION !", "VIEW OPTIONS",
					JOptionPane.QUESTION_MESSAGE, ToshibaEagleView.logoIcon,
					new String[] { "NO PERFORMANCE", "UNBALANCED", "BALANCED" }, "UNBALANCED");
			if (view.statusText == null) {
				return;
			}
			int unbalancedCount = 0;
			int balancedCount = 0;
			int emptyCount = 0;
			// Counters are reset before this pass adds each SDC to one of the three lists.
			view.resetCounters();
			for (int i = 0; i < view.sdcs.size(); i++) {
				Branch sdc = view.sdcs.get(i);
				HashMap<String, String> bal = getBalanceCountsFor(sdc.sdcId);
				String label = bal.get("UNBALANCED");

				// An empty label means no matching Z day report, so the SDC is unreachable. "0"
				// counts as balanced, and any other value, such as "2", marks it overdue.
				if (label.equals("") || label.equals("0")) {
					if (label.equals("")) {
						++emptyCount;
						view.unreachableSdcs.add(sdc);
					} else if (label.equals("0")) {
						view.idleSdcs.add(sdc);
						++balancedCount;
					}
				} else {
					view.overdueSdcs.add(sdc);
					++unbalancedCount;
				}
			}
			System.out.println("VSDC SIZE " + view.sdcs.size() + "UNBALLANCED " + unbalancedCount + " balanced "
					+ balancedCount + "EMPTY VSDC" + emptyCount);
			// The second choice picks which list drives the panels; "NO PERFORMANCE" takes the
			// default branch. refreshSdcButtons reads each SDC's balance counts again.
			switch (view.statusText) {
			
			case "UNBALANCED":
				refreshSdcButtons(view.overdueSdcs, "UNBALANCED");
				break;

			case "BALANCED":
				refreshSdcButtons(view.idleSdcs, "BALANCED");
				break;

			default:
				refreshSdcButtons(view.unreachableSdcs, "NO PERFORMANCE");
				break;
			}
			break;

		case "BY SECTOR":
			sector = new LinkedList<>();
			view.selectedSdcs = new LinkedList<>();
			Branch sd;
			for (int i = 0; i < view.sdcs.size(); i++) {
				sd = view.sdcs.get(i);
				if (!sector.contains(sd.sector)) {
					sector.add(sd.sector);
				}
			}
			Collections.sort(sector);

			view.titleText = (String) JOptionPane.showInputDialog(null, "CHOOSE ONE OPTION !", "VIEW OPTIONS",
					JOptionPane.QUESTION_MESSAGE, ToshibaEagleView.logoIcon, sector.toArray(), null);

			// Nothing is recolored when there are no buttons.
			if (view.sdcButtons.length > 0) {
				for (int i = 0; i < view.sdcs.size(); i++) {
					sd = view.sdcs.get(i);
					if (sd.sector.equals(view.titleText)) {
						view.selectedSdcs.add(sd);
					}
				}
				// The id list is built only after selectedSdcs holds the chosen sector's SDCs.
				String toSend = ToshibaEagleView.buildChosenSdcIds(view);
				boolean isSame = false;
				int count = 0;
				int uncount = 0;
				view.resetCounters();
				view.rehustlePerformances = ToshibaEagleView.api.getTaskPerformances(toSend, "REHUSTLE", "", "", "1");

				// Runs over every SDC, not only the selected ones. sdcButtons[i] must match
				// view.sdcs.get(i). Each matching performance adds to the counts and recolors the
				// button. An SDC with no match turns gray, including any SDC outside the chosen
				// sector. Example: 10 SDCs, 3 in the sector with one performance each, give count
				// 3 and uncount 7.
				for (int i = 0; i < view.sdcs.size(); i++) {
					for (int j = 0; j < view.selectedSdcs.size(); j++) {
						if (view.sdcs.get(i).sdcId.equals(view.selectedSdcs.get(j).sdcId)) {
							for (int k = 0; k < view.rehustlePerformances.size(); k++) {
								if (view.rehustlePerformances.get(k).sdcId
										.equals(view.selectedSdcs.get(j).sdcId)) {
									view.accumulateCounts(view.rehustlePerformances.get(k));
									view.sdcButtons[i].setBackground(view.colorByElapsed(view.sdcButtons[i],
											view.sdcs.get(i), view.rehustlePerformances.get(k)));
									isSame = true;
									count++;
								}
							}

						}
					}

					// no rehustle found for this SDC
					if (!isSame) {
						uncount++;
						view.sdcButtons[i].setBackground(Color.LIGHT_GRAY);
						view.sdcButtons[i].setToolTipText("SDC_ID: " + view.sdcs.get(i).sdcId + " Name: "
								+ view.sdcs.get(i).taxpayerName);
						view.grayCount++;
						view.grayMissingSdcs.add(view.sdcs.get(i));
					}
					// Reset for each SDC; without it, one match would keep every later SDC from
					// turning gray.
					isSame = false;
				}

				view.refreshLabels();

				System.out.println("count is " + count + " and uncount " + uncount);

			}
			break;

		case "ALL REHUSTLES":
			int amount = view.sdcs.size();

			// Row i holds sdcs[i - 1] and row 0 the header, which also serves as the column names.
			String array[][] = new String[amount + 1][21];
			String head[] = new String[] { "SDC_ID", "NAME TAXPAYER", "CODE TASK", "TIME_PERFORMED", "DEFINITION",
					"REPETION", "STATUS_PERFORMED", "GENERAL COUNTER", "ZD COUNT", "FREE MEMORY", "TOT NS",
					"TOT RECEIPT", "MISSING NS", "TOT RECEIPT NO", "TOT NR", "TOT REFUND", "MISSING NR",
					"TOT REFUND NO", "VERSION", "ZD_UNBALANCED", "ZD_BALANCED" };
			array[0] = head;
			HashMap<String, String> bal;
			for (int i = 1; i <= view.sdcs.size(); i++) {
				Branch sdc = view.sdcs.get(i - 1);

				if (sdc.taskList != null && sdc.taskList.size() > 0) {
					// Only the first task of each SDC is shown, and its balance counts are looked
					// up by that task's sdcId.
					CommunicationRecord tp = sdc.taskList.getFirst();
					bal = getBalanceCountsFor(tp.sdcId);
					String unb = bal.get("UNBALANCED");
					String bl = bal.get("BALANCED");

					array[i][0] = tp.sdcId + "";
					array[i][1] = sdc.taxpayerName + "";
					array[i][2] = tp.codeTask;
					array[i][3] = tp.timePerformed;
					array[i][4] = tp.definition + "";
					array[i][5] = tp.repetition + "";
					array[i][6] = tp.statusPerformed + "";
					array[i][7] = tp.generalCounter + "";
					array[i][8] = tp.zdReportCount + "";
					array[i][9] = tp.freeMemory + "";
					array[i][10] = tp.totalSdcReceipts + "";
					array[i][11] = tp.receiptSales + "";
					// Missing counts are differences: 120 total receipts with 115 sales give "5".
					// The refunds column at index 16 is worked out the same way.
					array[i][12] = (tp.totalSdcReceipts - tp.receiptSales) + "";
					array[i][13] = tp.receiptSalesNo + "";
					array[i][14] = tp.totalSdcRefunds + "";
					array[i][15] = tp.receiptRefund + "";
					array[i][16] = (tp.totalSdcRefunds - tp.receiptRefund) + "";
					array[i][17] = tp.receiptRefundNo + "";
					array[i][18] = tp.sdcVersion + "";
					array[i][19] = unb;
					array[i][20] = bl;

				} else {
					array[i][0] = sdc.sdcId + "";
					array[i][1] = sdc.taxpayerName + "";
					// An SDC without tasks still gets its id, name and REHUSTLE; every other
					// column is N/A.
					array[i][2] = "REHUSTLE";
					array[i][3] = "N/A";
					array[i][4] = "N/A";
					array[i][5] = "N/A";
					array[i][6] = "N/A";
					array[i][7] = "N/A";
					array[i][8] = "N/A";
					array[i][9] = "N/A";
					array[i][10] = "N/A";
					array[i][11] = "N/A";
					array[i][12] = "N/A";
					array[i][13] = "N/A";
					array[i][14] = "N/A";
					array[i][15] = "N/A";
					array[i][16] = "N/A";
					array[i][17] = "N/A";
					array[i][18] = "N/A";
					array[i][19] = "N/A";
					array[i][20] = "N/A";
				}
			}

			JTable r = new JTable();
			r.setModel(new DefaultTableModel(array, array[0]));
			r.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
			r.setRowHeight(20);
			TableColumnModel col = r.getColumnModel();
			col.getColumn(0).setPreferredWidth(150);
			col.getColumn(1).setPreferredWidth(250);
			r.doLayout();
			r.validate();
			new ResultFrame(r, "ALL LAST REHUSTLES");
			break;
		}
	}

	// reads the unbalanced and balanced Z report counts of an SDC from its first matching Z day report
	private HashMap<String, String> getBalanceCountsFor(String sdcId) {
		// Both counts stay empty when no report matches, and callers treat "" as no report.
		String balance = "";
		String unbalance = "";

		try {
			System.out.println("ndi getZBalance() " + sdcId);
			CommunicationRecord tp;
			for (int k = 0; k < view.zdayReports.size(); k++) {
				tp = view.zdayReports.get(k);
				System.out.println(tp.info1);
				System.out.println("tp.INFO_2" + tp.info2);
				// A report matches when its sdcId is equal and info2 contains ';' with more than
				// two characters. With info2 "3;7" and info1 "0;5", the result is unbalanced "3"
				// and balanced "5".
				if (!(!tp.sdcId.equals(sdcId) || !tp.info2.contains(";") || tp.info2.length() <= 2)) {
					unbalance = tp.info2.split(";")[0];
					balance = tp.info1.split(";")[1];
					break;
				}
			}

		} catch (NoSuchElementException e) {
			System.err.println(" CLOUD  RETURNED EMPTY LIST " + e);
		}

		HashMap<String, String> balList = new HashMap<>();
		balList.put("UNBALANCED", unbalance);
		balList.put("BALANCED", balance);
		return balList;
	}

	/**
	 * Clears the large, medium and small panels and adds one button per listed SDC to the panel
	 * named by its category. MODE sets the color, and the title shows MODE and the list size.
	 */
	private void refreshSdcButtons(LinkedList<Branch> sdcs, final String MODE) {
		view.largePanel.removeAll();
		view.mediumPanel.removeAll();
		view.smallPanel.removeAll();
		// The color is kept across iterations. In UNBALANCED mode, an empty or "0" label reuses
		// the previous SDC's color, or gray for the first SDC.
		Color color = Color.gray;

		int clr = 0;
		for (int i = 0; i < sdcs.size(); i++) {
			Branch sdc = sdcs.get(i);
			HashMap<String, String> bal = getBalanceCountsFor(sdc.sdcId);
			String label = bal.get("UNBALANCED");

			if (MODE.equals("BALANCED")) {
				color = Color.GREEN;

			} else if (MODE.equals("UNBALANCED")) {
				if (label.equals("") || label.equals(null) || label.equals("0")) {
					;
				} else {
					// A count of 1 gives pale yellow and 2 or 3 gives yellow; any other value,
					// such as 5, gives red.
					clr = Integer.parseInt(label);

					if (clr == 1) {
						color = new Color(255, 255, 170);
					} else if (clr > 1 && clr <= 3) {
						color = Color.YELLOW;
					} else {
						color = Color.red;
					}
				}

			} else {
				// Any mode other than BALANCED or UNBALANCED uses a light blue.
				color = new Color(224, 252, 255);

			}

			JButton butt = null;

			// With no count, the label is sdcId characters 8 to 11, so ids need at least 12
			// characters. Otherwise it is the first 4 name characters (or fewer) plus the count.
			if (label.equals("")) {
				butt = new JButton(sdc.sdcId.substring(8, 12));
			} else if (Integer.parseInt(label) > 0) {
				butt = new JButton(sdc.taxpayerName.substring(0, Math.min(4, sdc.taxpayerName.length())) + " ( " + label + " )");
			} else if (Integer.parseInt(label) == 0) {
				butt = new JButton(sdc.taxpayerName.substring(0, Math.min(4, sdc.taxpayerName.length())) + " ( " + label + " )");
			}

			butt.setName(sdc.sdcId + "");
			butt.setToolTipText("SDC_ID: " + sdc.sdcId + " Name: " + sdc.taxpayerName);
			System.err.println(" " + sdc.sdcId);
			// Each lambda captures its own sdc, so every button opens options for its own SDC.
			butt.addActionListener(e -> ToshibaEagleView.openSdcOptions(view, sdc));

			// Switching on a null String throws NullPointerException, so null becomes "". Like any
			// other unknown category, it leaves the button off every panel.
			switch (sdc.category == null ? "" : sdc.category) {
			case "LARGE":
				butt.setBackground(color);
				view.largePanel.add(butt);
				break;

			case "MEDIUM":
				butt.setBackground(color);
				view.mediumPanel.add(butt);
				break;

			case "SMALL":
				butt.setBackground(color);
				view.smallPanel.add(butt);
				break;
			}

		}

		// Swing needs revalidate and repaint after removeAll and add to lay out and draw the new
		// buttons.
		view.largePanel.revalidate();
		view.largePanel.repaint();
		view.mediumPanel.revalidate();
		view.mediumPanel.repaint();
		view.smallPanel.revalidate();
		view.smallPanel.repaint();

		view.setTitle(ToshibaEagleView.appTitle + " -- --    " + ToshibaEagleView.currentUser.userName
				+ "                                         " + "TOTAL " + MODE + " VSDC SELECTED : " + sdcs.size());
	}
}
