/*
 * Shows a JTable in its own window and turns a click on a row into follow-up dialogs or windows
 * for that row. Each constructor stores the table and the data its rows refer to, and sets at most
 * one view flag. RowClickHandler reads these package-visible fields to decide what a click does.
 * Tables built here repeat the column names in row 0, so both click handlers subtract one from the
 * selected row. The modal tables from showTable and showTableWithMap get a TableClickHandler,
 * whose mode chooses between a version lookup, a z state lookup or no action.
 */
package toshiba.eagle.view;

import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;

import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

import app.receipt.ParamSet;
import toshiba.server.ToshibaService;

public final class ResultFrame extends JFrame {

    /**
     * Both lists start empty, so the handler's perfList.size() test still works for frames whose
     * constructor does not replace them; entry r - 1 matches table row r.
     */
    LinkedList perfList = new LinkedList();
    LinkedList taskList = new LinkedList();
    JTable table;
    /**
     * Holds UserInfo entries for the staff view, where row r maps to entry r - 1; the heartbeat
     * overload also stores it.
     */
    LinkedList rehustleList;
    /**
     * The handler tests these flags in the order global, task, checksum, heartbeat, staff, and the
     * first one set decides the click; with none set, perfList is used.
     */
    boolean isChecksumView;
    boolean isStaffView;
    boolean isTaskView;
    boolean isGlobalView;
    boolean isHeartbeatView;
    /**
     * Its checksums list backs the checksum view: table row r shows checksums.get(r - 1).
     */
    CommunicationRecord perfData;
    /**
     * Maps the text in column 0 of a row to the ParamTable opened when that row is clicked in the
     * global view.
     */
    HashMap sdcMap;
    /**
     * Shared by every table opened in "Z STATES SDCS" mode, which looks up an SdcGroup by the
     * clicked row's column 0; nothing in this class assigns it, so it must be filled before such a
     * table is clicked.
     */
    static HashMap globalSdcMap;

//simple table without row actions
    public ResultFrame(JTable table1, String title) {
        table = table1;
        setupWindow(title);
    }

    //table for users with rehustle tasks
    public ResultFrame(JTable table1, String title, boolean isViewStaff, LinkedList rehustleList) {
        // Choosing this overload selects the staff view, whose clicks open the records of entry r
        // - 1 of rehustleList.
        isStaffView = true;
        this.rehustleList = rehustleList;
        System.out.println(" isViewStaff " + isStaffView);
        table = table1;
        setupWindow(title);
    }

    //table of sdcs, row click shows heartbeat info
    public ResultFrame(JTable table1, String title, boolean isVirtual, LinkedList rehustleList, byte isVirtual2) {
        // The trailing byte parameter sets this overload apart from the staff one; this frame's
        // clicks show heartbeat details for the matching entry of ToshibaEagleView.sdcs.
        isHeartbeatView = true;
        this.rehustleList = rehustleList;
        System.out.println(" isViewStaff " + isStaffView);
        table = table1;
        setupWindow(title);
    }

    /**
     * glob_map becomes sdcMap, keyed by the values in the table's first column.
     */
    public ResultFrame(JTable table1, String title, boolean isViewStaff, HashMap glob_map) {
        sdcMap = glob_map;
        isGlobalView = true;
        System.out.println(" isGlobalMap " + isGlobalView);
        table = table1;
        setupWindow(title);
    }

    //table for checksum results
    ResultFrame(JTable table1, String title, boolean isViewChecksums, CommunicationRecord task_perf) {
        // RowClickHandler opens this frame from a task performance row, after building one table
        // row per checksum of task_perf.
        isChecksumView = true;
        table = table1;
        perfData = task_perf;
        setupWindow(title);
    }

    /**
     * Entry r - 1 of toDisplay must be the TaskRequest shown in table row r.
     */
    public ResultFrame(JTable table1, String title, LinkedList toDisplay, boolean isTaskPerformance) {
        taskList = toDisplay;
        table = table1;
        isTaskView = true;
        setupWindow(title);
    }

    //task performance table
    public ResultFrame(LinkedList myresults, JTable table1, String title) {
        // The handler uses this list only when no view flag is set. Entry r - 1 is the
        // CommunicationRecord for table row r.
        perfList = myresults;
        table = table1;
        setupWindow(title);
    }

    /**
     * The listener is attached before setVisible, and HIDE_ON_CLOSE only hides the window, so the
     * frame object survives the user closing it.
     */
    private void setupWindow(String title) {

        JPanel panel = new JPanel();
        panel.setPreferredSize(new Dimension(1150, 700));
        final JScrollPane scrollPane = new JScrollPane(table);
        scrollPane.setPreferredSize(new Dimension(1150, 680));
        panel.add(scrollPane);
        getContentPane().add(panel);
//add mouse listener
        addMouseHandler();

        this.setSize(1200, 750);
        this.setDefaultCloseOperation(JFrame.HIDE_ON_CLOSE);
        this.setTitle(title);
        setIconImage(ToshibaEagleView.logoIcon.getImage());
        this.setVisible(true);
    }

    private void addMouseHandler() {
        table.addMouseListener(new RowClickHandler(this));
    }

    /**
     * Offers four actions for one z day task; closing the dialog returns null and does nothing.
     */
    public static void showTaskOptions(CommunicationRecord task) {
        String[] taskOptions = new String[]{"VIEW", "VIEW Z DAYS NOT BALANCED", "ADD VSDC-VCIS CHECKSUM", "VIEW LAST VSDC-VCIS CHECKSUM"};
        final String option = (String) JOptionPane.showInputDialog(null, "OPTIONS", "DATA", JOptionPane.QUESTION_MESSAGE, null, taskOptions, taskOptions[0]);
        if (option != null) {
            switch (option) {
                // The query wraps the sdcId in SDC_ID tags; an empty result is reported in an
                // error dialog titled with that id.
                case "VIEW LAST VSDC-VCIS CHECKSUM":
                    //get the last checksum performed and show results
                    LinkedList result = ToshibaService.getTaskPerformances("<SDC_ID>" + task.sdcId + "</SDC_ID>", "VSDC_VCIS_RECEIPT_CHECKSUM", "", "", "1");
                    if (result.size() > 0) {
                        ToshibaEagleView.showPerformanceTable(result, "VSDC_VCIS_RECEIPT_CHECKSUM", "LAST", "LAST");
                    } else {
                        JOptionPane.showMessageDialog(null, "NO TASK PERFORMANCE FOUND FOR VSDC_VCIS_RECEIPT_CHECKSUM", task.sdcId + "", JOptionPane.ERROR_MESSAGE);

                    }
                    break;
                //add checksum to check z report done
                case "ADD VSDC-VCIS CHECKSUM":
                    LinkedList daysToCheck = new LinkedList();
                    LinkedList checkBoxes = new LinkedList();
                    // This uses integer division, but GridLayout ignores the column count when
                    // rows is nonzero: 10 states give 7 rows of 2 columns, and fewer than 7 states
                    // give cols 0, which GridLayout also accepts.
                    int cols = task.zdayStates.size() / 7;
                    JPanel panel = new JPanel();
                    panel.setLayout(new GridLayout(7, cols));
                    //one checkbox per z day state
                    for (ParamSet state : task.zdayStates) {
                        JCheckBox box = new JCheckBox(state.name + "");
                        box.addActionListener((ActionEvent event) -> event.getActionCommand());
                        checkBoxes.add(box);
                        panel.add(box);
                    }
                    // The dialog is modal, so the boxes are read only after it closes, however it
                    // was closed.
                    JOptionPane.showMessageDialog(null, panel, "Z STATES TO ADD CHECKSUM", JOptionPane.INFORMATION_MESSAGE);
                    // Box k was added for state k, so the index pairs each box with its state; the
                    // days of every ticked state are appended, duplicates included.
                    for (int k = 0; k < task.zdayStates.size(); k++) {
                        if (((JCheckBox) checkBoxes.get(k)).isSelected()) {
                            daysToCheck.addAll(task.zdayStates.get(k).items);
                        }
                    }
                    System.out.println("addAll days mfite: " + daysToCheck.size());
                    TaskRequest request = new TaskRequest("VSDC_VCIS_RECEIPT_CHECKSUM");
                    request.sdcId = task.sdcId;
                    request.setDays(daysToCheck);
                    // With no box ticked, a request with an empty day list is still built and
                    // passed on.
                    new NewTaskFrame(request, ToshibaEagleView.api, "AUTO");
                    break;
                case "VIEW Z DAYS NOT BALANCED":
                    //show dates for the state
                    LinkedList<String> dates = new LinkedList<>();
                    // Collects the days of every state into a single list.
                    for (int j = 0; j < task.zdayStates.size(); j++) {
                        dates.addAll(task.zdayStates.get(j).items);
                    }
                    NewTaskFrame.showDatesTable(dates, "Z DAYS NOT BALANCED");
                    break;
                //show states with their day counts
                case "VIEW":
                    System.out.println("showJTable: task_perf.ZDAYSTATEs.size(): " + task.zdayStates.size());

                    // Row 0 repeats the headers, so state A with 3 days and state B with none give
                    // the rows STATE/DAYS, A/3, B/0.
                    String[][] rowData = new String[task.zdayStates.size() + 1][2];
                    for (int t = 1; t <= task.zdayStates.size(); t++) {
                        ParamSet zday = task.zdayStates.get(t - 1);
                        rowData[t][0] = zday.name;
                        rowData[t][1] = zday.items.size() + "";
                    }

                    String[] columns = new String[]{"STATE", "DAYS"};

                    rowData[0] = columns;

                    // The empty mode makes the row listener ignore clicks in this table.
                    showTable(rowData, columns, "");

                    break;
            }
        }
    }

    /**
     * Blocks until the dialog closes. Column 0 ends up 100 wide because the second
     * setPreferredWidth call replaces the first, and an empty columns array would make
     * getColumn(0) throw.
     */
    public static void showTable(String[][] rowData, String[] columns, String title) {
        // Create a new table instance
         JTable mytable = new JTable();
        DefaultTableModel tableModel = new DefaultTableModel(rowData, columns);
        mytable.setModel(tableModel);
        mytable.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
        mytable.getColumnModel().getColumn(0).setPreferredWidth(250);
        mytable.getColumnModel().getColumn(0).setPreferredWidth(100);
        mytable.doLayout();
        mytable.validate();
        addRowListener(mytable, null, "");
        final JScrollPane scrollPane = new JScrollPane(mytable);
        scrollPane.setPreferredSize(new Dimension(300, 400));

        JOptionPane.showMessageDialog(null, scrollPane, title, JOptionPane.PLAIN_MESSAGE);
    }

    /**
     * Same as showTable, except that map and mode reach the TableClickHandler; mode must not be
     * null, since the handler calls mode.equals.
     */
    public static void showTableWithMap(String[][] rowData, String[] columns, String title, HashMap map, String mode) {
        // Create a new table instance
         JTable mytable = new JTable();
        DefaultTableModel tableModel = new DefaultTableModel(rowData, columns);
        mytable.setModel(tableModel);
        mytable.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
        mytable.getColumnModel().getColumn(0).setPreferredWidth(250);
        mytable.getColumnModel().getColumn(0).setPreferredWidth(100);
        mytable.doLayout();
        mytable.validate();
        addRowListener(mytable, map, mode);
        final JScrollPane scrollPane = new JScrollPane(mytable);
        scrollPane.setPreferredSize(new Dimension(300, 400));

        JOptionPane.showMessageDialog(null, scrollPane, title, JOptionPane.PLAIN_MESSAGE);
    }

    //add row click listener to show sdcs by version or by z state
    static void addRowListener(JTable table1, HashMap map, String mode) {

        // Each call adds one more listener, so each table should be passed here only once.
        table1.addMouseListener(new TableClickHandler(table1, mode, map));
    }

    /**
     * Every device needs an SdcGroup in tasksByCode under clients.name and a non-empty
     * taskList. Otherwise a NullPointerException or NoSuchElementException stops the build. LAST
     * REHUSTLE and VERSION SDC come from the first task in the list.
     */
    static void showSdcTable(SdcGroup clients) {
        //build table
        int i = 0;
        String[] columns = new String[]{"SDC ID", "CLIENT NAME", "TIN", "DAYS COUNT", "LAST REHUSTLE", "VERSION SDC"};
        // One row per branch plus the header row; the rows follow the branches map's iteration
        // order.
        String[][] rowData = new String[clients.branches.size() + 1][columns.length];
        rowData[0] = columns;
        i++;
        for (Map.Entry<String, Branch> entry
                : clients.branches.entrySet()) {

            Branch sdc1 = entry.getValue();
            rowData[i][0] = sdc1.sdcId + "";
            rowData[i][1] = sdc1.taxpayerName + "";
            rowData[i][2] = sdc1.TIN + "";
             // DAYS COUNT is the total of the device's own group filed under this group's name.
             rowData[i][3] = ((SdcGroup) sdc1.tasksByCode.get(clients.name)).total + "";
            rowData[i][4] = sdc1.taskList.getFirst().timePerformed + "";
            rowData[i][5] = sdc1.taskList.getFirst().sdcVersion + "";

            i++;
        }
        // A group "A" with total 12 and 3 branches gets the title "A: 12 | 3".
        showTable(rowData, columns, clients.name + ": " + clients.total + " | " + clients.branches.size());
    }

    /**
     * Every Branch in clients needs a non-empty taskList, or get(0) throws. The version is
     * repeated on each row, and 4 clients on version "2" get the title "2: 4 clients".
     */
    static void showClientTable(String version, LinkedList clients) {
        //build table
        int i = 0;
        String[] columns = new String[]{"VERSION", "SDC ID", "CLIENT NAME", "TIN", "LAST REHUSTLE"};
        String[][] rowData = new String[clients.size() + 1][columns.length];
        rowData[0] = columns;
        i++;

        for (Iterator it = clients.iterator(); it.hasNext();) {
            Branch sdc = (Branch) it.next();
            rowData[i][0] = version + "";
            rowData[i][1] = sdc.sdcId + "";
            rowData[i][2] = sdc.taxpayerName + "";
            rowData[i][3] = sdc.TIN + "";
            rowData[i][4] = sdc.taskList.get(0).timePerformed + "";
            i++;
        }
        showTable(rowData, columns, version + ": " + clients.size() + " clients");

    }
}
