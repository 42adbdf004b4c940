/*
 * Turns a click on a ResultFrame's table into the follow-up action for that row. mouseClicked
 * reads the selected row and subtracts one, because row 0 of these tables repeats the column
 * names. It then checks the frame's view flags in a fixed order and uses the matching list or map
 * to find the clicked entry. Each branch shows an option dialog and then a modal table, a message,
 * a task update through ToshibaService or a new ResultFrame, and clicks in that new frame come
 * back here. The other MouseListener methods do nothing.
 */
package toshiba.eagle.view;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Iterator;
import java.util.Map;

import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

import app.receipt.ParamTable;
import app.receipt.ReceiptChecksum;
import toshiba.server.ToshibaService;

final class RowClickHandler implements MouseListener {

    /**
     * The frame whose table, view flags and lists decide every click; this handler only reads it.
     */
    private ResultFrame view;

    RowClickHandler(ResultFrame frame) {
        view = frame;
    }

    @Override
    public final void mouseClicked(MouseEvent e) {
        // getSelectedRow returns -1 with no selection and 0 for the header copy, so both give a
        // negative index and are ignored; data row 3 becomes list index 2.
        int selected = view.table.getSelectedRow() - 1;
        if (selected >= 0) {
            if (view.isGlobalView) {
                // The key is read from the model at the real row, selected + 1, in column 0.
                String keyMap = (String) view.table.getModel().getValueAt(selected + 1, 0);
                System.out.println("keyMap click : " + keyMap);
                ParamTable group = (ParamTable) view.sdcMap.get(keyMap);
                System.out.println(group == null);
                // A key missing from sdcMap ends the click without any message.
                if (group != null) {
                    final String option = (String) JOptionPane.showInputDialog(null, "TASK", "DATA", JOptionPane.QUESTION_MESSAGE, null, new String[]{"VIEW SDC", "VIEW SDC VERSION"}, "VIEW SDC");
                    if (option != null) {
                        switch (option) {
                            case "VIEW SDC":
                                String[] clientsSTr1 = new String[]{"SDC ID"};
                                // One column, with a header row and then one row per map entry in
                                // the map's iteration order; each value is cast to String.
                                String[][] rowData1 = new String[group.attributes.size() + 1][1];
                                int row = 1;
                                //build table of sdc ids
                                for (Iterator it = group.attributes.entrySet().iterator(); it.hasNext();) {
                                    Map.Entry entry = (Map.Entry) it.next();
                                    rowData1[row][0] = (String) entry.getValue() + "";
                                    row++;
                                }
                                rowData1[0] = clientsSTr1;
                                ResultFrame.showTable(rowData1, clientsSTr1, "SDC with: " + keyMap);

                                break;
                            case "VIEW SDC VERSION":
                                String[] clientsSTr = new String[]{"SDC VERSION"};
                                // Same layout as above, built from the properties values.
                                String[][] rowData = new String[group.properties.size() + 1][1];
                                int m = 1;
                                //build table for running versions
                                for (Iterator it = group.properties.entrySet().iterator(); it.hasNext();) {
                                    Map.Entry entry = (Map.Entry) it.next();
                                    rowData[m][0] = (String) entry.getValue() + "";
                                    m++;
                                }
                                rowData[0] = clientsSTr;
                                ResultFrame.showTable(rowData, clientsSTr, "VERSIONS with: " + keyMap);

                                break;
                        }
                    }
                }
            } else {
                if (view.isTaskView) {
                    // Row r must map to entry r - 1 of taskList; a row past the end of the list
                    // makes get throw IndexOutOfBoundsException.
                    TaskRequest req = (TaskRequest) view.taskList.get(selected);

                    if (req != null) {
//handle task update

                        //show option to choose
                        final String toupdateOpt = "UPDATE TASK";
                        // A single-choice dialog; cancelling returns null and leaves the task as
                        // it was.
                        final String option2 = (String) JOptionPane.showInputDialog(null, "TASK", "DATA", JOptionPane.QUESTION_MESSAGE, null, new String[]{toupdateOpt}, toupdateOpt);
                        if (option2 != null) {
                            // The switch has one case, matching the one option offered.
                            switch (option2) {
                                case toupdateOpt:
//just mark as performed
                                    // The dialog reports whether the service accepted the
                                    // PERFORMED status.
                                    if (ToshibaService.updateTask(req, "PERFORMED")) {
                                        JOptionPane.showMessageDialog(null, "  TASK UPDATED SUCCESSFULLY");

                                    } else {
                                        JOptionPane.showMessageDialog(null, "  COULD NOT UPDATE TASK ", "", JOptionPane.WARNING_MESSAGE);
                                    }

                                    break;
                            }
                        }

                    }

                } else if (view.isChecksumView) {
//show more details
                    final ReceiptChecksum check = view.perfData.checksums.get(selected);
//show option to choose
                    String[] columns;
                    // columns, option and rec are used only by the ERRORED cases; option can be
                    // final without an initializer because each path of that case assigns it
                    // exactly once.
                    final String option;
                    int rec;
                    // Six views on the checksum of the clicked day; cancelling returns null and
                    // shows nothing.
                    final String option2 = (String) JOptionPane.showInputDialog(null, "OPTIONS", "DATA", JOptionPane.QUESTION_MESSAGE, null, new String[]{"VIEW LIST INVOICE", "VIEW LIST REFUND", "VIEW LIST INVOICE ERRORED", "VIEW LIST REFUND ERRORED", "VIEW ERRORS INVOICE", "VIEW ERRORS REFUND"}, "VIEW LIST INVOICE");
                    if (option2 != null) {
                        // These prints run for every option, so the invoice lists must be non-null
                        // even when a refund view is chosen.
                        System.out.println("check.invoices.UNMATCH.size() " + check.invoice.unmatchList.size());
                        System.out.println("check.invoices.INCOMPLETE.size() " + check.invoice.incompleteList.size());
                        String[] COL_MISSING_IDS = new String[]{"MISSING INVOICE", "INCOMPLET"};
                        // Title prefix for the list tables: the checksum's day and its z report
                        // status, separated by a space.
                        String STR_PARAMETERS_VALUE = check.day + " " + check.zdStatus;
                        switch (option2) {
                            case "VIEW LIST INVOICE":
                                // The table is as tall as the longer list, and each column is
                                // filled on its own, so the shorter column ends in empty cells.
                                // With 3 unmatched and 1 incomplete invoice, column 0 fills rows 1
                                // to 3 and column 1 fills only row 1.
                                int recordsSize2 = check.invoice.unmatchList.size();
                                if (recordsSize2 < check.invoice.incompleteList.size()) {
                                    recordsSize2 = check.invoice.incompleteList.size();
                                }

                                if (recordsSize2 > 0) {
                                    String table2Name = "INVOICES";
                                    System.out.println(" SIZESIZE " + recordsSize2);
                                    String[][] rowData_missing = new String[recordsSize2 + 1][2];
                                    //build table of missing and incomplete ids
                                    int m = 1;
                                    // The size guard is needed because a do-while runs its body
                                    // once before testing, and get(0) on an empty list would
                                    // throw.
                                    if (check.invoice.unmatchList.size() > 0) {
                                        do {
                                            rowData_missing[m][0] = check.invoice.unmatchList.get(m - 1) + "";
                                            m++;
                                        } while (m <= check.invoice.unmatchList.size());
                                    }

                                    if (check.invoice.incompleteList.size() > 0) {
                                        // m restarts at 1 so the second list also begins under the
                                        // header row.
                                        m = 1;
                                        do {
                                            rowData_missing[m][1] = check.invoice.incompleteList.get(m - 1) + "";
                                            m++;
                                        } while (m <= check.invoice.incompleteList.size());
                                    }
                                    rowData_missing[0] = COL_MISSING_IDS;

                                    // For day D with status S the title reads "D S ->INVOICES".
                                    ResultFrame.showTable(rowData_missing, COL_MISSING_IDS, STR_PARAMETERS_VALUE + " ->" + table2Name);
                                } else {
                                    // When both invoice lists are empty, a message is shown
                                    // instead of a table.
                                    JOptionPane.showMessageDialog(null, "NO LIST INVOICES TO SHOW", "INVOICES", JOptionPane.INFORMATION_MESSAGE);

                                }
                                break;
                            case "VIEW LIST REFUND":
                                // Same layout as the invoice list, built from the refund lists and
                                // titled REFUNDS.
                                int recordsSize = check.refund.unmatchList.size();
                                if (recordsSize < check.refund.incompleteList.size()) {
                                    recordsSize = check.refund.incompleteList.size();
                                }
                                if (recordsSize > 0) {
                                    System.out.println(" SIZESIZE " + recordsSize);
                                    String[][] rowData_missing = new String[recordsSize + 1][2];
                                    //build table of missing and incomplete ids
                                    int m = 1;
                                    String table2Name = "REFUNDS";
                                    if (check.refund.unmatchList.size() > 0) {
                                        do {
                                            rowData_missing[m][0] = check.refund.unmatchList.get(m - 1) + "";
                                            m++;
                                        } while (m <= check.refund.unmatchList.size());
                                    }

                                    if (check.refund.incompleteList.size() > 0) {
                                        m = 1;
                                        do {
                                            rowData_missing[m][1] = check.refund.incompleteList.get(m - 1) + "";
                                            m++;
                                        } while (m <= check.refund.incompleteList.size());
                                    }
                                    rowData_missing[0] = COL_MISSING_IDS;
                                    ResultFrame.showTable(rowData_missing, COL_MISSING_IDS, STR_PARAMETERS_VALUE + " ->" + table2Name);
                                } else {
                                    JOptionPane.showMessageDialog(null, "NO LIST REFUND TO SHOW", "REFUNDS", JOptionPane.INFORMATION_MESSAGE);

                                }

                                break;
                            // Both error views pass the validErrorCodes of one side to
                            // ToshibaEagleView.showErrorTrace.
                            case "VIEW ERRORS INVOICE":
                                //show invoice errors
                                ToshibaEagleView.showErrorTrace("INVOICE", check.invoice.validErrorCodes);
                                break;
                            case "VIEW ERRORS REFUND":
                                //show refund errors
                                ToshibaEagleView.showErrorTrace("REFUND", check.refund.validErrorCodes);
                                break;
                            case "VIEW LIST INVOICE ERRORED":
                            case "VIEW LIST REFUND ERRORED":
                                // Both labels fall through to this code, and contains("INVOICE")
                                // on the label picks the side. option becomes INVOICE or REFUND
                                // and rec the size of that side's invalidErrorList, so a side with
                                // no entries shows just the header row.
                                rec = 0;
                                if (option2.contains("INVOICE")) {
                                    option = "INVOICE";
                                    rec = check.invoice.invalidErrorList.size();
                                } else {
                                    option = "REFUND";
                                    rec = check.refund.invalidErrorList.size();
                                }
                                columns = new String[]{option + " ID"};
                                final String[][] rowData2 = new String[rec + 1][1];
//show  list of errored ids for invoices and refund
                                for (int m = 1; m <= rec; m++) {
                                    if (option.contains("INVOICE")) {
                                        rowData2[m][0] = check.invoice.invalidErrorList.get(m - 1) + "";
                                    } else {
                                        rowData2[m][0] = check.refund.invalidErrorList.get(m - 1) + "";
                                    }
                                }

                                rowData2[0] = columns;

                                // The table has an empty title, and its rows ignore clicks because
                                // showTable passes an empty mode.
                                ResultFrame.showTable(rowData2, columns, "");

                                break;

                        }
                    }
                } else if (view.isHeartbeatView) {
                    // The heartbeat table's rows must follow the order of ToshibaEagleView.sdcs,
                    // since row r is read as entry r - 1.
                    Branch sdc = ToshibaEagleView.sdcs.get(selected);

                    if (sdc != null) {
                        // The name and id head the message on separate lines, followed by the text
                        // from getBeatInfo.
                        JOptionPane.showMessageDialog(null, sdc.taxpayerName + " \n" + sdc.sdcId + " \n VSDC HEARTBEAT \n" + sdc.getBeatInfo());

                    }

                } else if (view.isStaffView) {
                    //handle clicks on rehustles to show errors
                    UserInfo user = (UserInfo) view.rehustleList.get(selected);
                    // A user with no records produces no dialog.
                    if (user != null && user.records.size() > 0) {
                        // The user's records go to showPerformanceTable under the REHUSTLE code,
                        // with the last two arguments empty.
                        ToshibaEagleView.showPerformanceTable(user.records, "REHUSTLE", "", "");

                    }

                } else if (view.perfList.size() > 0) {

                    System.out.println(" selected " + selected);
                    CommunicationRecord task = (CommunicationRecord) view.perfList.get(selected);
                    if (task != null) {
                        // A null codeTask throws NullPointerException in this switch, and codes
                        // other than the two cases below leave the click with no effect.
                        switch (task.codeTask) {
                            case "VSDC_VCIS_RECEIPT_CHECKSUM":

                                String[] columnsVerbose = new String[]{"DATE", "Z REPORT STATUS", "INVOICE SDC DATA", "INVOICE CIS", "TO SYNC AUTHORITY INVOICE", "INVOICE MISSING TO SYNC AUTHORITY", "CIS INVOICE INCOMPLETE", "SYNC AUTHORITY INVOICE SUCCESS", "SYNC AUTHORITY INVOICE ERROR", "INVOICE VALIDATION ERRORED", "INVOICE VALIDATION ERROR CODE COUNT", "REFUND SDC DATA", "REFUND CIS", "TO SYNC AUTHORITY INVOICE REFUND", "REFUND MISSING TO SYNC AUTHORITY", "CIS REFUND INCOMPLETE", "SYNC AUTHORITY REFUND SUCCESS", "SYNC AUTHORITY REFUND ERROR", "REFUND VALIDATION ERRORED", "REFUND VALIDATION ERROR CODE COUNT"};

                                System.out.println("task_perf.CHECKSUMS.size() " + task.checksums.size());

                                // A header row plus one row per checksum, so row r holds
                                // checksums.get(r - 1), the mapping the checksum branch above
                                // relies on in the new frame.
                                String[][] rowData = new String[task.checksums.size() + 1][columnsVerbose.length];
                                //build table of checksum results
                                for (int m = 1; m <= task.checksums.size(); m++) {
                                    ReceiptChecksum rec1 = task.checksums.get(m - 1);
                                    rowData[m][0] = rec1.day + "";
                                    rowData[m][1] = rec1.zdStatus + "";
                                    // A dataCount of -1 is shown as "-" instead of a number;
                                    // column 11 does the same for refunds.
                                    rowData[m][2] = rec1.invoice.dataCount != -1 ? rec1.invoice.dataCount + "" : "-";
                                    rowData[m][3] = rec1.invoice.vcisCount + "";
                                    rowData[m][4] = rec1.invoice.vsdcCount + "";
                                    rowData[m][5] = rec1.invoice.unmatchCount + "";
                                    rowData[m][6] = rec1.invoice.incompleteCount + "";
                                    rowData[m][7] = rec1.invoice.syncSuccess + "";
                                    rowData[m][8] = rec1.invoice.syncError + "";
                                    rowData[m][9] = rec1.invoice.validErrorCount + "";
                                    rowData[m][10] = rec1.invoice.validErrorCodes.size() + "";
                                    rowData[m][11] = rec1.refund.dataCount != -1 ? rec1.refund.dataCount + "" : "-";
                                    rowData[m][12] = rec1.refund.vcisCount + "";
                                    rowData[m][13] = rec1.refund.vsdcCount + "";
                                    rowData[m][14] = rec1.refund.unmatchCount + "";
                                    rowData[m][15] = rec1.refund.incompleteCount + "";
                                    rowData[m][16] = rec1.refund.syncSuccess + "";
                                    rowData[m][17] = rec1.refund.syncError + "";
                                    rowData[m][18] = rec1.refund.invalidErrorList.size() + "";
                                    rowData[m][19] = rec1.refund.validErrorCodes.size() + "";

                                }

                                rowData[0] = columnsVerbose;

                                // The table opens in a separate, non-modal ResultFrame, so this
                                // click returns as soon as the window is shown.
                                JTable table1 = new JTable();
                                DefaultTableModel tableModel = new DefaultTableModel(rowData, columnsVerbose);
                                table1.setModel(tableModel);
                                table1.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
                                table1.doLayout();
                                table1.validate();
                                // This constructor sets isChecksumView, so clicks in the new frame
                                // come back to the checksum branch with task as perfData.
                                new ResultFrame(table1, "CHECKSUM RESULTS", true, task);
                                break;
                            case "PUSH_RECEIPT_ZDAY":

                                // Z day tasks get no table here; the click goes straight to the
                                // option dialog for that task.
                                ResultFrame.showTaskOptions(task);
                                break;

                        } //end switch task
                    }
                }

            }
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
