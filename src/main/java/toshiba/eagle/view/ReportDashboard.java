/*
 * Builds a Swing window that totals receipt, refund and proforma synchronization counts for one
 * device record or for many, and shows them as a 7 by 3 grid of buttons with HTML labels. Either
 * constructor ends in resetCounters, which zeroes the totals and calls loadSdcs. loadSdcs folds
 * each record into the totals, into the per-device rows in sdcRows and into the per-status groups
 * in statusByDays, and then start builds and shows the frame. In multi-device mode chooseVersions
 * first asks which versions to include, and loadSdcs skips records whose version is not a key of
 * selectedVersions. Clicking a button opens a table built from sdcRows or statusByDays.
 */
package toshiba.eagle.view;

import app.receipt.ParamGroup;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;
import javax.swing.table.DefaultTableModel;

/**
 * The frame is its own listener for all 21 grid buttons, and it becomes visible inside the
 * constructor, because resetCounters ends by calling start.
 */
public final class ReportDashboard
extends JFrame implements ActionListener {

    /**
     * Set only by the single-device constructor; in multi-device mode it stays null, and the code
     * reads it only on paths guarded by an empty sdcList.
     */
    private Branch branch;
    /**
     * Indexed [row][column], 7 by 3; actionPerformed finds the clicked cell by comparing object
     * identity against these entries.
     */
    private JButton[][] buttons;
    private String backgroundColor = "#FFFCF3";
    private String accentColor = "#E6C300";
    /**
     * HTML prefix for normal numbers and, on the next line, for alert numbers; start rebuilds both
     * before any label uses them.
     */
    private String valueOpenTag = "<font size=7 color="+accentColor+">";
    private String alertOpenTag = "<font size=7 color=#FF510B>";
    /**
     * Sales totals, summed over every record passed to addCounts. The missing count is total minus
     * synced per record.
     */
    private int invoiceSdcCount = 0;
    private int invoiceSyncCount = 0;
    private int invoiceMissingCount = 0;
    private int invoiceNotSyncedCount = 0;
    private int invoiceSyncErrorCount = 0; 
    private int invoiceCisErrorCount = 0; 
    private int invoiceIncompleteCount = 0; 
    
    /**
     * Refund totals, filled by addCounts in the same way as the sales totals.
     */
    private int refundSdcCount = 0;
    private int refundSyncCount = 0;
    private int refundMissingCount = 0;
    private int refundNotSyncedCount = 0;
    private int refundSyncErrorCount = 0; 
    private int refundCisErrorCount = 0; 
    private int refundIncompleteCount = 0; 
    
    /**
     * Proforma totals; they have no not-synced, sync-error or incomplete counters.
     */
    private int proformaSdcCount = 0;
    private int proformaSyncCount = 0;
    private int proformaMissingCount = 0;
    private int proformaCisErrorCount = 0; 

    private int generalCounter = 0;
    private int zReportCount = 0;
    /**
     * Sum of zdayPushAmount over every record given to addSdc.
     */
    private int balancedCount = 0;
    /**
     * Number of device records counted: fixed at 1 for a single device, otherwise one per sdcList
     * record whose version is selected.
     */
    private int rehustledCount = 0;
    /**
     * The first task of the branch in single-device mode; unused in multi-device mode.
     */
    private CommunicationRecord currentSdc;
    
    /**
     * Its emptiness is what separates single-device mode (empty) from multi-device mode in
     * loadSdcs, addSdc, start and actionPerformed.
     */
    private LinkedList sdcList = new LinkedList();
    private LinkedList authorityList = new LinkedList();
    /**
     * Maps a Z status name to the SdcGroup that sums its days and devices; rebuilt by
     * resetCounters.
     */
    private HashMap statusByDays = new HashMap();
    /**
     * Maps a device id to its DocumentSet row; a second record with the same id replaces the
     * first, because HashMap.put overwrites.
     */
    private HashMap sdcRows = new HashMap();

    /**
     * Version mode flags; setMode sets all three together, so exactly one of them is true after
     * each call.
     */
    private boolean allVersions = true;
    private boolean byOneVersion = false;
    private boolean bySelectedVersion = false;
    /**
     * Used as a set: every key maps to itself, and a version counts as selected when get returns
     * non-null.
     */
    private HashMap selectedVersions = new HashMap();

    /**
     * Multi-device entry point. The mode defaults to ALL before the dialog, so cancelling the
     * dialog still selects every version.
     */
    ReportDashboard(LinkedList sdcs, LinkedList authorities){
        sdcList = sdcs;
        authorityList = authorities;
        setMode(true, false, false);
        chooseVersions();
        resetCounters();
    }

    private void setMode(boolean all, boolean byOne, boolean bySelected){
        allVersions = all; byOneVersion = byOne; bySelectedVersion = bySelected;
    }

    /**
     * Fills selectedVersions from the mode the user picks. A null option, meaning the dialog was
     * cancelled, leaves the mode unchanged.
     */
    private void chooseVersions(){
        selectedVersions = new HashMap();
        String option = (String) JOptionPane.showInputDialog(null, "CHOOSE ONE OPTION !", 
            "REPORT BY VERSION", JOptionPane.QUESTION_MESSAGE, ToshibaEagleView.logoIcon, 
            new String[]{ "ALL", "BY ONE VERSION", "BY SELECTED VERSION" },  "ALL");
        if(option != null) switch(option){
            case "ALL": setMode(true, false, false); break;
            case "BY ONE VERSION": setMode(false, true, false); break;
            case "BY SELECTED VERSION": setMode(false, false, true); break;
        }

        if(allVersions){
            // ALL mode: each group name in sdcsByVersion becomes a selected version.
            for(Map.Entry e : ToshibaEagleView.sdcsByVersion.entrySet()){
                ParamGroup b = (ParamGroup) e.getValue();
                selectedVersions.put(b.name, b.name);
            }
        }
        if(byOneVersion){
            String version = (String) JOptionPane.showInputDialog(null, "CHOOSE ONE OPTION !", 
                "VERSIONS CHECK", JOptionPane.QUESTION_MESSAGE, ToshibaEagleView.logoIcon, 
                getVersionNamesColumn(), "");
            // Cancelling here leaves selectedVersions empty, so loadSdcs then counts no device and
            // every total stays 0.
            if(version != null) selectedVersions.put(version, version);
        }
        if(bySelectedVersion){
            // one check box per version, laid out on 5 rows
            LinkedList list = new LinkedList();
            // GridLayout ignores the column count when the row count is non-zero, so a cols of 0
            // (fewer than 5 versions) still lays out correctly.
            int size = ToshibaEagleView.sdcsByVersion.size(), cols = size / 5;
            JPanel panel = new JPanel(); //Creating the JPanel
            panel.setLayout(new GridLayout(5, cols)); //Set grid layout

            // temp and list are filled in the same iteration, so index j names the version shown
            // by check box j.
            String[] temp = new String[ToshibaEagleView.sdcsByVersion.size()];
            int i = 0;
            for(Iterator it = ToshibaEagleView.sdcsByVersion.entrySet().iterator(); it.hasNext();){
                temp[i] = (((ParamGroup) ((Map.Entry) it.next()).getValue()).name);
                JCheckBox check = new JCheckBox(temp[i]);
                list.add(check);
                panel.add(check);
                i++;
            }
            // The dialog only displays the panel; the check box states are read once it closes,
            // however it was closed.
            JOptionPane.showMessageDialog(null, panel, "SELECT VERSIONS", JOptionPane.INFORMATION_MESSAGE);

            for (int j = 0; j < temp.length; j++) {
                if(((JCheckBox) list.get(j)).isSelected()) selectedVersions.put(temp[j], temp[j]);
            }    
        }
    }

    /**
     * Returns the version group names in the map's iteration order, used as the choices of the
     * one-version dialog; the initial choice "" is not among them.
     */
    private static String[] getVersionNamesColumn(){
        String[] temp = new String[ToshibaEagleView.sdcsByVersion.size()];
        int i = 0;
        for(Iterator it = ToshibaEagleView.sdcsByVersion.entrySet().iterator(); it.hasNext();){
            temp[i] = (((ParamGroup) ((Map.Entry) it.next()).getValue()).name);
            i++;
        }
        return temp;
    }

    /**
     * Single-device dashboard. The branch must hold at least one task, because LinkedList.getFirst
     * throws on an empty list. sdcList stays empty, and that empty list is what sends loadSdcs
     * and start down their single-device paths.
     */
    ReportDashboard(Branch branch){ 
        this.branch = branch;
        currentSdc = branch.taskList.getFirst();
        // Only the branch's own version is selected; chooseVersions is not called, so the mode
        // fields keep their ALL defaults.
        selectedVersions.put(this.currentSdc.sdcVersion, this.currentSdc.sdcVersion);
        resetCounters();
    }

    /**
     * Zeroes every total, replaces both maps, then runs loadSdcs and start in that order, because
     * start reads the totals that loadSdcs builds.
     */
    private void resetCounters(){
        invoiceSdcCount = 0;
        invoiceSyncCount = 0;
        invoiceMissingCount = 0;
        invoiceNotSyncedCount = 0;
        invoiceSyncErrorCount = 0;
        invoiceCisErrorCount = 0;
        invoiceIncompleteCount = 0;
        
        refundSdcCount = 0; 
        refundSyncCount = 0; 
        refundMissingCount = 0;
        refundNotSyncedCount = 0; 
        refundSyncErrorCount = 0; 
        refundCisErrorCount = 0; 
        refundIncompleteCount = 0; 
        
        proformaSdcCount = 0; 
        proformaSyncCount = 0; 
        proformaMissingCount = 0;
        proformaCisErrorCount = 0; 
        
        generalCounter = 0; 
        zReportCount = 0; 
        balancedCount = 0; 
        rehustledCount = 0;
        statusByDays = new HashMap();
        sdcRows = new HashMap();
        loadSdcs();
        start();
    }

    /**
     * Both passes key on sdcId: addCounts creates the sdcRows entries, and addSdc later attaches a
     * Z record to the row with the same id, so the counts pass must come first.
     */
    private void loadSdcs(){
        if(sdcList.isEmpty()){
            // Single-device path: exactly one record is counted, and its reportZd may be null,
            // which addSdc accepts.
            rehustledCount = 1;
            addCounts(currentSdc); 
            addSdc(currentSdc.reportZd);
            return;
        }
        if(selectedVersions.size() > 1) rehustledCount = 0;
        for (int i = 0; i < sdcList.size(); i++) 
            if(selectedVersions.get(((CommunicationRecord) sdcList.get(i)).sdcVersion) != null){
                rehustledCount++; 
                addCounts((CommunicationRecord) sdcList.get(i));
            }
        // Authority records add only Z report data and never change the receipt totals.
        for (int i = 0; i < authorityList.size(); i++) 
            if(selectedVersions.get(((CommunicationRecord) authorityList.get(i)).sdcVersion) != null) 
                addSdc((CommunicationRecord) authorityList.get(i));
    }

    /**
     * Adds one Z report record. Its push amount goes into balancedCount, and each of its
     * zdayStates entries is merged into statusByDays by status name.
     */
    private void addSdc(CommunicationRecord task){ 
        if(task != null){
            // Links this Z record to the device row built by addCounts, so showSdcTable can fill
            // the Z columns; without a matching row the record still counts toward the totals.
            if(sdcRows.get(task.sdcId) != null) ((DocumentSet) sdcRows.get(task.sdcId)).secondary = task;
            balancedCount += task.zdayPushAmount;
            if(sdcList.isEmpty()){
                // Single device: each status becomes a new group with one device and is also
                // recorded on the branch. A repeated status name replaces the earlier group.
                for (int j = 0; j < task.zdayStates.size(); j++){
                    SdcGroup group = new SdcGroup(task.zdayStates.get(j).count, 1, task.zdayStates.get(j).name);
                    statusByDays.put(task.zdayStates.get(j).name, group);
                    group.branches.put(task.sdcId, branch);
                    branch.addTask(group);
                }
            } else {
                for (int j = 0; j < task.zdayStates.size(); j++){
                    String name = task.zdayStates.get(j).name;
                    int days = task.zdayStates.get(j).count;
                    SdcGroup group = (SdcGroup) statusByDays.get(name);
                    // Multi device: groups are summed across records. For example, status A with 3
                    // days on one device and 5 on another gives total 8 and sdcCount 2.
                    if(group == null) group = new SdcGroup(days, 1, task.zdayStates.get(j).name);
                    else {
                        group.total += days;
                        group.sdcCount++;
                    }
                    Branch device = group.branches.get(task.sdcId);
                    // The device object is reused from the group when present. Otherwise it is
                    // looked up in the shared sdcById map, and this status is then recorded on it
                    // through addTask.
                    if(device == null) device = (Branch) ToshibaEagleView.sdcById.get(task.sdcId);
                    // Requires the id to be in the group already or in sdcById; otherwise device
                    // is null and this call throws.
                    device.addTask(new SdcGroup(days, 1, name));
                    group.branches.put(task.sdcId, device);
                    statusByDays.put(name, group);
                }
            }
        }
    }

    /**
     * Builds a new DocumentSet row for the record and adds its counts to the totals. Missing
     * values can go negative when synced exceeds total; for example, 100 receipts with 120 synced
     * adds -20.
     */
    private void addCounts(CommunicationRecord task){ 
        sdcRows.put(task.sdcId, new DocumentSet(task, (Branch) ToshibaEagleView.sdcById.get(task.sdcId)));

        invoiceSdcCount += task.totalSdcReceipts;
        invoiceSyncCount += task.receiptSales;
        invoiceMissingCount += (task.totalSdcReceipts - task.receiptSales);
        invoiceNotSyncedCount += task.receiptSalesNo;
        invoiceSyncErrorCount += task.receiptSalesError;
        invoiceCisErrorCount += task.invoiceError.count;
        invoiceIncompleteCount += task.invoiceIncomplete;

        refundSdcCount += task.totalSdcRefunds;
        refundSyncCount += task.receiptRefund;
        refundMissingCount += (task.totalSdcRefunds - task.receiptRefund);
        refundNotSyncedCount += task.receiptRefundNo;
        refundSyncErrorCount += task.receiptRefundError;
        refundCisErrorCount += task.refundError.count;
        refundIncompleteCount += task.refundIncomplete;

        proformaSdcCount += task.zpsCount;
        proformaSyncCount += task.receiptProforma;
        proformaMissingCount += (task.zpsCount - task.receiptProforma);
        proformaCisErrorCount += task.proformaError.count;

        generalCounter += task.generalCounter;
        zReportCount += task.zdReportCount;
    }


    /**
     * Builds a fresh 7 by 3 button grid, labels each cell from the totals, sizes and titles the
     * frame, and shows it.
     */
    private void start(){
        JPanel panel = new JPanel(); 
        panel.setLayout(new GridLayout(7, 3));
        buttons = new JButton[7][3];

        for (int i = 0; i < 7; i++) {
            for (int j = 0; j < 3; j++) {
                JButton button = new JButton(i + " - " + j);
                //random dark green background
                button.setBackground( new Color( (int)(Math.random() * 7) + 8, (int)(Math.random() * 30) + 50, (int)(Math.random() * 10)));
                panel.add(button); 
                buttons[i][j] = button; 
                // Every cell is registered, including cells such as [5][2] that actionPerformed
                // ignores.
                buttons[i][j].addActionListener(this);
            }
        }
        
        valueOpenTag = "<font size=7 color="+accentColor+">";
        alertOpenTag = "<font size=7 color=#FF510B>";
        // column 1 sales
        int col = 0;
        String type = "SALES";
        buttons[0][col].setBorder(titledBorder("SDC "+type+" DATA"));
        // The initial "i - j" text is only a placeholder; every cell is relabelled below.
        buttons[0][col].setText(valueText(invoiceSdcCount+""));
        buttons[1][col].setBorder(titledBorder("SYNC "+type+" AUTHORITY"));
        buttons[1][col].setText(valueText(invoiceSyncCount+""));
        buttons[2][col].setBorder(titledBorder("MISSING "+type+" TO SYNC AUTHORITY"));
        buttons[2][col].setText(valueText(invoiceMissingCount+""));
        // Rows 3, 5 and 6 of the sales and refund columns use the alert border and alert colour;
        // the other rows use the normal style.
        buttons[3][col].setBorder(warningBorder(type+" NOT SYNCED AUTHORITY"));
        buttons[3][col].setText(warningText(invoiceNotSyncedCount+""));
        buttons[4][col].setBorder(titledBorder(type+" SYNC ERROR AUTHORITY"));
        buttons[4][col].setText(valueText(invoiceSyncErrorCount+""));
        buttons[5][col].setBorder(warningBorder(type+" CIS ERROR"));
        buttons[5][col].setText(warningText(invoiceCisErrorCount+""));
        buttons[6][col].setBorder(warningBorder(type+" CIS INCOMPLETE"));
        buttons[6][col].setText(warningText(invoiceIncompleteCount+""));

        // column 2 refunds
        col = 1;
        type = "REFUNDS";
        buttons[0][col].setBorder(titledBorder("SDC "+type+" DATA"));
        buttons[0][col].setText(valueText(refundSdcCount+""));
        buttons[1][col].setBorder(titledBorder("SYNC "+type+" AUTHORITY"));
        buttons[1][col].setText(valueText(refundSyncCount+""));
        buttons[2][col].setBorder(titledBorder("MISSING "+type+" TO SYNC AUTHORITY"));
        buttons[2][col].setText(valueText(refundMissingCount+""));
        buttons[3][col].setBorder(warningBorder(type+" NOT SYNCED AUTHORITY"));
        buttons[3][col].setText(warningText(refundNotSyncedCount+""));
        buttons[4][col].setBorder(titledBorder(type+" SYNC ERROR AUTHORITY"));
        buttons[4][col].setText(valueText(refundSyncErrorCount+""));
        buttons[5][col].setBorder(warningBorder(type+" CIS ERROR"));
        buttons[5][col].setText(warningText(refundCisErrorCount+""));
        buttons[6][col].setBorder(warningBorder(type+" CIS INCOMPLETE"));
        buttons[6][col].setText(warningText(refundIncompleteCount+""));

        // column 3 proformas 
        col = 2;
        type = "PROFORMA" ;
        buttons[0][col].setBorder(titledBorder("SDC "+type+" DATA"));
        buttons[0][col].setText(valueText(proformaSdcCount+""));
        buttons[1][col].setBorder(titledBorder("SYNC "+type+" AUTHORITY"));
        buttons[1][col].setText(valueText(proformaSyncCount+""));
        buttons[2][col].setBorder(titledBorder("MISSING "+type+" TO SYNC AUTHORITY"));
        buttons[2][col].setText(valueText(proformaMissingCount+""));
        // Proforma data fills only rows 0 to 3 of column 2; rows 4 to 6 show the summary tables
        // below.
        buttons[3][col].setBorder(titledBorder(type+" CIS ERROR"));
        buttons[3][col].setText(valueText(proformaCisErrorCount+""));
        

        // column 3 general counter and z reports 
        col = 2;
        String h = "<font size=3.5 color="+backgroundColor+">";
        String vc = "<font size=3.5 color="+accentColor+">";
        String text = 
        "<html><table>"+
        "<tr><td>"+h+"GENERAL COUNTER:</font></td><td>"+vc+formatThousands(generalCounter+"")+"</font></td></tr>"+
        "<tr><td>"+h+"Z REPORT COUNT:</font></td><td>"+vc+formatThousands(zReportCount+"")+"</font></td></tr><table>";
        buttons[5][col].setText(text);

        String versCount = ""; 
        // Single device: the number of states in its Z record, or 0 if there is none. Multi
        // device: the number of distinct status names across all records.
        if(sdcList.isEmpty()) versCount = (currentSdc.reportZd != null ? currentSdc.reportZd.zdayStates.size() : 0)+"";
        else versCount = statusByDays.size()+"";
        versCount = "<tr><td>"+vc+"VIEW OTHER ( "+versCount+" ) Z STATUSES</font></td></tr>";
        buttons[6][col].setBorder(titledBorder("Z REPORT STATUS"));
        buttons[6][col].setText("<html><table>"+
        "<tr><td><b>"+h+"BALANCED:</b></font></td><td>"+vc+formatThousands(balancedCount+"")+"</td></tr>"+
        versCount+"</table></html>"); 

        // column 3 versions
        col = 2;
        h = "<font size=3.5 color="+backgroundColor+">";
        vc = "<font size=3.5 color="+accentColor+">";
        // Multi device shows how many versions are selected, and single device shows the version
        // string itself.
        String ver = ""+(sdcList.size() > 0 ? selectedVersions.size() : currentSdc.sdcVersion);
        // In BY ONE VERSION mode this shows the chosen version.
        if(byOneVersion && selectedVersions.size() > 0) ver = (String) selectedVersions.keySet().iterator().next();
        String versionTable = 
        "<html><table>"+
        "<tr><td>"+h+"SDC REHUSTLED:</font></td><td>"+vc+rehustledCount+"</font></td></tr>"+
        "<tr><td>"+h+(sdcList.size() > 0 ? "ALL VERSIONS:" : "SDC VERSION:")+"</font></td><td>"+vc+(ver)+"</font></td></tr><table>";
        buttons[4][col].setText(versionTable);
        System.out.println("xxxxx "+buttons.length);

        add(panel); 
        //settings
        setSize(new Dimension(850, 620));
        // Closing only hides the frame, so the frame and its maps remain reachable.
        setDefaultCloseOperation(HIDE_ON_CLOSE);
        setIconImage(ToshibaEagleView.logoIcon.getImage());
        // Single-device title built from branch and task fields; the multi-device title shows the
        // number of selected versions.
        if(sdcList.isEmpty()) setTitle(branch.sdcId+" | "+branch.taxpayerName+" | "+branch.TIN+ " | "+currentSdc.sdcVersion + " | "+currentSdc.timePerformed);
        else setTitle("TOSHIBA DASHBOARD | ALL SDC DATA VIEW | Vers: "+selectedVersions.size());
        setLocationRelativeTo(null); 
        setVisible(true);
    }

    private Border titledBorder(String title){
        return createTitledBorder(title, new Color(225, 255, 218));
    }

    private Border warningBorder(String title){
        return createTitledBorder(title, new Color(255, 81, 11));
    }

    /**
     * Shared by both border styles, which differ only in title colour; the title sits below the
     * top edge in bold 14-point Arial.
     */
    private static Border createTitledBorder(String title, Color color){
        TitledBorder border = BorderFactory.createTitledBorder(title); 
        border.setTitleColor(color);
        border.setTitleFont(new Font("Arial", Font.BOLD, 14));
        border.setTitlePosition(TitledBorder.BELOW_TOP);
        return border;
    }

    /**
     * Swing renders a label as HTML when its text starts with "<html>", so the opening font tag
     * sets the size and colour of the formatted number.
     */
    private static String wrapInHtml(String text, String openTag){
        return "<html>"+openTag+formatThousands(text)+"</font></html>";
    }

    private String valueText(String val){
        return wrapInHtml(val, valueOpenTag);
    }

    private String warningText(String val){
        return wrapInHtml(val, alertOpenTag);
    }
    
    /**
     * Maps the clicked button to a report: columns 0 and 1 open the sales and refund reports, rows
     * 0 to 3 of column 2 open the proforma report, [4][2] opens the device table, and [6][2] opens
     * the Z status table. Clicks on [5][2] do nothing.
     */
    @Override
    public final void actionPerformed(ActionEvent e) {
        // column 1
        boolean invoice = e.getSource() == buttons[0][0] || e.getSource() == buttons[1][0] || e.getSource() == buttons[2][0]
        || e.getSource() == buttons[3][0] || e.getSource() == buttons[4][0] || e.getSource() == buttons[5][0]
        || e.getSource() == buttons[6][0];  
        // column 2
        boolean refunds = e.getSource() == buttons[0][1] || e.getSource() == buttons[1][1] || e.getSource() == buttons[2][1]
        || e.getSource() == buttons[3][1] || e.getSource() == buttons[4][1] || e.getSource() == buttons[5][1]
        || e.getSource() == buttons[6][1]; 
        // column 3
        boolean proformas = e.getSource() == buttons[0][2] || e.getSource() == buttons[1][2] 
        || e.getSource() == buttons[2][2] || e.getSource() == buttons[3][2]; 
        boolean rehustles = e.getSource() == buttons[4][2]; 
        boolean dayStatus = e.getSource() == buttons[6][2]; 
        
        // The two flags select the document type in showReport, and refunds takes precedence over
        // proformas there.
        if(invoice) showReport("INVOICE", false, false);
        else if(refunds) showReport("REFUND", true, false); 
        else if(proformas) showReport("PROFORMA", false, true);
        else if(rehustles){
            // The choice between REHUSTLES and REHUSTLE BY TIME is offered only in multi-device
            // mode. REHUSTLE BY TIME opens the RECENT REHUSTLE dialog.
            if(sdcList.size() > 0){
                String option = (String) JOptionPane.showInputDialog(null, "ALL SDC OPTIONS", 
                "REPORT", JOptionPane.QUESTION_MESSAGE, ToshibaEagleView.logoIcon, 
                new String[]{ "REHUSTLES", "REHUSTLE BY TIME" },  "REHUSTLES");
                if(option != null) switch(option){
                    case "REHUSTLES": showSdcTable(); break;
                    case "REHUSTLE BY TIME": new RecentRehustleAction(null).actionPerformed(null); break;
                    default: ;
                }
            } else showSdcTable();

        } else if(dayStatus && statusByDays.size() > 0){
            int index = 0;
            String[] title = {"ZD STATUS", "DAYS COUNT", "NUMBER OF SDC"};
            // One extra row so that row 0 can hold the titles. The titles also serve as the
            // model's column names, so they show both as the header and as the first row.
            String[][] temp = new String[statusByDays.entrySet().size() + 1][3];
            temp[0] = title; index++;
            for (Iterator it = statusByDays.entrySet().iterator(); it.hasNext(); index++) {
                Map.Entry pair = (Map.Entry) it.next();
                SdcGroup group = (SdcGroup) pair.getValue();
                temp[index][0] = group.name+"";
                temp[index][1] = group.total+"";
                temp[index][2] = group.sdcCount+"";
            }

            JTable table = new JTable();
            table.setModel(new DefaultTableModel(temp, title));
            table.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
            table.getColumnModel().getColumn(0).setPreferredWidth(250);
            table.getColumnModel().getColumn(1).setPreferredWidth(100);
            table.doLayout();
            table.validate();

            // The static field is given this frame's own map, not a copy, so later changes to the
            // map are seen through that field too.
            ResultFrame.globalSdcMap = statusByDays;
            ResultFrame.addRowListener(table, null, "Z STATES SDCS");
            JScrollPane scroll = new JScrollPane(table);
            scroll.setPreferredSize(new Dimension(300, 400));
            JOptionPane.showMessageDialog(null, scroll, "ALL SDC Z REPORT STATUSES", JOptionPane.PLAIN_MESSAGE);
        }
    }
    
    /**
     * Builds one 27-column row per sdcRows entry, in HashMap order, with row 0 repeating the
     * titles, and opens it in a ResultFrame.
     */
    private void showSdcTable(){ //size+1 pour la table, 1 pour title
        int size = sdcRows.size();
        String[] title = new String[]{ "SDC ID", "NAME TAXAPAYER", "VERSION", "LAST REHUSTLE", 
        "Z REPORT COUNT", "Z BALANCED", "Z UNBALANCED", "OTHER Z STATUS", "GENERAL COUNTER",
        "INVOICE SDC DATA", "SYNC INVOICE AUTHORITY", "MISSING INVOICE TO SYNC", "INVOICE NOT SYNCED AUTHORITY", 
        "INVOICE SYNC ERROR", "INVOICE CIS ERROR", "INVOICE INCOMPLETE",
        "REFUND SDC DATA", "SYNC REFUND AUTHORITY", "MISSING REFUND TO SYNC", 
        "REFUND NOT SYNCED AUTHORITY", "REFUND SYNC ERROR", 
        "REFUND CIS ERROR", "REFUND INCOMPLETE", "PROFORMA SDC DATA", 
        "SYNC PROFORMA AUTHORITY", "MISSING PROFORMA TO SYNC", "PROFORMA CIS ERROR" };
        String[][] temp = new String[size+1][27];
        System.out.println(27+" titre.length");
        
        int row = 1;
        for (Iterator it = sdcRows.entrySet().iterator(); it.hasNext(); row++) {
            Map.Entry pair = (Map.Entry) it.next();
            DocumentSet set = (DocumentSet) pair.getValue();
            temp[row][0] = set.sdc.sdcId;
            temp[row][1] = set.sdc.taxpayerName;
            temp[row][2] = set.document.sdcVersion;
            temp[row][3] = set.document.timePerformed;
            // Z report values
            if(set.secondary != null){
                temp[row][4] = set.secondary.zdayPushCount+"";
                temp[row][5] = set.secondary.zdayPushAmount+"";
                temp[row][6] = set.secondary.zdayStateCount+"";
                temp[row][7] = set.secondary.getBalancedTotal()+"";
            } else {
                temp[row][4] = "0";
                temp[row][5] = "0";
                temp[row][6] = "0";
                temp[row][7] = "0";
            }
            temp[row][8] = set.document.generalCounter+"";
            // values for documents
            DocumentType type;
            type = set.invoiceType;
            temp[row][9] = type.total+"";
            temp[row][10] = type.synced+"";
            // Missing is derived per row as total minus synced, matching the subtraction used for
            // the dashboard totals.
            temp[row][11] = (type.total - type.synced)+""; // missing
            temp[row][12] = type.notSynced+"";
            temp[row][13] = type.syncError+"";
            temp[row][14] = type.cisError+"";
            temp[row][15] = type.incomplete+"";
            type = set.refundType;
            temp[row][16] = type.total+"";
            temp[row][17] = type.synced+"";
            temp[row][18] = (type.total - type.synced)+""; // missing
            temp[row][19] = type.notSynced+"";
            temp[row][20] = type.syncError+"";
            temp[row][21] = type.cisError+"";
            temp[row][22] = type.incomplete+"";
            type = set.proformaType;
            temp[row][23] = type.total+"";
            temp[row][24] = type.synced+"";
            temp[row][25] = (type.total - type.synced)+""; // missing
            temp[row][26] = type.cisError+"";
        }
        temp[0] = title;
        JTable table = new JTable();
        table.setModel(new DefaultTableModel(temp, title));
        table.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
        table.setRowHeight(20);
        table.doLayout();
        table.validate();
        
        new ResultFrame(table,
        "SDC INFO"+" : "+ "DASHBOARD REPORT");
    }
    
    /**
     * Opens a per-device table for one document type. The only choice is ALL, and cancelling the
     * dialog does nothing.
     */
    private void showReport(String type, boolean refunds, boolean proformas){
        String option = (String) JOptionPane.showInputDialog( 
        null, "VIEW "+type+" REPORT, choose to view : ", "VIEW "+type+" REPORT" , 
        JOptionPane.QUESTION_MESSAGE, ToshibaEagleView.logoIcon, new String[] { "ALL" }, "ALL" );
        if(option != null) switch (option){
            case "ALL": 
                int size = sdcRows.size();
                String[] title = new String[]{ "SDC ID", "NAME TAXAPAYER", "VERSION", "LAST REHUSTLE", type+" SDC DATA", 
                "SYNC "+type+" AUTHORITY", "MISSING "+type+" TO SYNC", type+" NOT SYNCED AUTHORITY", type+" SYNC ERROR", type+" CIS ERROR", type+" INCOMPLETE"};

                // Proformas have 8 columns instead of 11, because they carry no not-synced,
                // sync-error or incomplete counts.
                if(proformas) title = new String[]{ "SDC ID", "NAME TAXAPAYER", "VERSION", "LAST REHUSTLE", type+" SDC DATA",
                "SYNC "+type+" AUTHORITY", "MISSING "+type+" TO SYNC", type+" CIS ERROR"};
                String[][] temp = new String[size+1][title.length];
                System.out.println(title.length+" titre.length");

                int row = 1;
                for (Iterator it = sdcRows.entrySet().iterator(); it.hasNext(); row++) {
                    Map.Entry pair = (Map.Entry) it.next();
                    DocumentSet set = (DocumentSet) pair.getValue();
                    temp[row][0] = set.sdc.sdcId;
                    temp[row][1] = set.sdc.taxpayerName;
                    temp[row][2] = set.document.sdcVersion;
                    temp[row][3] = set.document.timePerformed;

                    DocumentType docType = set.invoiceType;
                    if(refunds) docType = set.refundType;
                    else if(proformas) docType = set.proformaType;
                    temp[row][4] = docType.total+"";
                    temp[row][5] = docType.synced+"";
                    temp[row][6] = (docType.total - docType.synced)+"";
                    // The fourth value differs by type: column 7 holds not-synced for sales and
                    // refunds, but CIS error for proformas.
                    if(!proformas){
                        temp[row][7] = docType.notSynced+"";
                        temp[row][8] = docType.syncError+"";
                        temp[row][9] = docType.cisError+"";
                        temp[row][10] = docType.incomplete+"";
                    } else temp[row][7] = docType.cisError+"";
                }

                temp[0] = title;
                JTable table = new JTable();
                table.setModel(new DefaultTableModel(temp, title));
                table.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
                table.setRowHeight(20);
                table.doLayout();
                table.validate();
                new ResultFrame(table,
                type+": "+ "DASHBOARD REPORT");
                
                break;
            default : 
        }
    }

    /**
     * Inserts a comma before every third character counted from the right, for example "1234567"
     * becomes "1,234,567". The string is built backwards and then reversed. A leading minus sign
     * stays in front: "-123456" becomes "-123,456".
     */
    private static String formatThousands(String text) {
        // The sign is stripped and the rest formatted recursively, so only the digits are grouped.
        if (text.startsWith("-")) {
            return "-" + formatThousands(text.substring(1));
        }
        String newText = "";
        int count = 0;
        for (int i = text.length() - 1; i >= 0; i--) {
            count += 1;
            // count is the 1-based position from the right. For "1234", count reaches 4 at '1',
            // (4-1)%3 is 0, so the comma goes in before '1', giving "432,1", which reverses to
            // "1,234". An empty string yields "".
            if (((count - 1) % 3 == 0) && ( count-1 != 0 )) {
                newText = newText + ",";
            }
            newText = newText + text.charAt(i);
        }
        return reverseString(newText);
    }

    /**
     * Returns the characters in reverse order, so applying it to formatThousands' backward build
     * restores left-to-right order.
     */
    private static String reverseString(String text) {
        String newText = "";
        for (int i = text.length() - 1; i >= 0; i--) {
            newText = newText + text.charAt(i);
        }
        return newText;
    }

}
