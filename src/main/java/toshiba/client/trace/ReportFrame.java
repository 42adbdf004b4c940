/*
 * Displays a JTable in a fixed-size window and builds the employee scan reports shown in such
 * windows. showEmployeeScans turns the month chosen in ClientMonitorFrame.month into start and end
 * timestamps and fetches the scans through ToshibaService.getEmployeeScans. After a choice dialog,
 * it hands them to showDailyReport or builds a tabular view. Every window gets a
 * TableClickListener on its table; only the three-argument constructor keeps a staff map, and the
 * other leaves it empty.
 */
package toshiba.client.trace;

import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;

import javax.swing.JOptionPane;

import toshiba.client.model.Employee;
import toshiba.client.model.EmployeeScan;
import toshiba.eagle.view.ToshibaEagleView;
import toshiba.server.ToshibaService;

public final class ReportFrame extends javax.swing.JFrame {
    javax.swing.JTable table;
    /**
     * Employees behind the table rows when the window is opened from a staff list; otherwise it
     * stays the empty map set here.
     */
    HashMap staff = new HashMap();

    public ReportFrame(javax.swing.JTable jT, String title, HashMap staff) {
        this.table = jT;
        this.staff = staff;
        // table must be set before initWindow, which wraps it in the scroll pane and attaches the
        // listener to it.
        initWindow(title);
    }

    private void initWindow(String title)
    {
        javax.swing.JPanel jp;
        javax.swing.JScrollPane jS;
        {
            (jp = new javax.swing.JPanel()).setPreferredSize(new java.awt.Dimension(1150, 700));
            (jS = new javax.swing.JScrollPane(table)).setPreferredSize(new java.awt.Dimension(1150, 680));
            jp.add(jS);
        }
        getContentPane().add(jp);
        // The listener is attached before the window is shown and receives this frame.
        attachTableListener();
        setSize(1200, 750);
        // DISPOSE_ON_CLOSE: closing releases this window; the application keeps running.
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        setTitle(title);
        setIconImage(ToshibaEagleView.logoIcon.getImage());
        setVisible(true);

    }

    private void attachTableListener()
    {
        table.addMouseListener(new TableClickListener(this));
    }

    /**
     * Builds 33 columns: ID, NAME, and the days 01 to 31. The duration goes under "ID" and under
     * the day of the scan's HEURE ("yyyy-MM-dd HH:mm:ss"), the support name under "NAME"; "01"
     * holds an empty string for a scan of another day. A non-numeric dayText throws
     * NumberFormatException.
     */
    static void showDailyReport(final Employee person, LinkedList scans, String start, String end, String dayText) {
        int day = Integer.parseInt(dayText);
        System.out.println(new StringBuilder().append("daydayday ").append(day).toString());
        int i = scans.size();

        String[] titles = {"ID","NAME","01","02","03","04","05","06","07","08","09","10","11",
                "12","13","14","15","16","17","18","19","20","21","22","23","24","25","26",
             "27","28","29","30","31"};

        // 31 + 2 matches the 33 entries in titles.
        String[][] rows = new String[i][31 + 2];
        EmployeeScan scan = null;


        for (int m = 0; m < scans.size(); m++) {
            scan = (EmployeeScan) (scans.get(m));

            {
                // Each scan gets its own row, so several scans of one day give separate rows.
                // Cells for the other days stay null.
                rows[m][0] = new StringBuilder().append(scan.duration).toString();
            }
            {
                rows[m][1] = new StringBuilder().append(scan.supportName).toString();
            }

            {
                rows[m][2] = "";
                // Characters 8 and 9 of HEURE are the day: "2024-03-15 08:30:00" gives 15, so
                // index 16, which is the "15" column. A HEURE shorter than 10 characters throws
                // StringIndexOutOfBoundsException.
                rows[m][1 + Integer.parseInt(scan.hour.substring(8, 10))] = scan.duration;
            }


        }
        javax.swing.JTable jT = new javax.swing.JTable();

        jT.setModel(new javax.swing.table.DefaultTableModel(rows, titles));
        System.out.println(new StringBuilder().append(" tit.length ").append(titles.length).toString());

        jT.setAutoResizeMode(javax.swing.JTable.AUTO_RESIZE_ALL_COLUMNS);
        jT.setRowHeight(20);
        jT.doLayout();
        jT.validate();
        // Opened through the two-argument constructor, so this window keeps no staff map.
        new ReportFrame(jT, new StringBuilder().append("EMP: ").append(person.name).append(" START: ").append(start).append(" END: ").append(end).toString());

    }

    ReportFrame(javax.swing.JTable jT, String title)
    {
        this.table = jT;
        initWindow(title);
    }

    /**
     * Date.getYear counts from 1900, so 2000 + (getYear - 100) is the full year: 124 becomes 2024.
     */
    private static String yearOf(Date date)
    {
        return new StringBuilder().append(2000 + (date.getYear() - 100)).toString();
    }


    /**
     * Date.getMonth is zero-based, so one is added and single digits get a leading zero: March,
     * which is 2, becomes "03".
     */
    static String monthOf(Date date)
    {
        String string;
        if ((date.getMonth() + 1) < 10)
            string = new StringBuilder().append("0").append(date.getMonth() + 1).toString();
        else string = new StringBuilder().append(date.getMonth() + 1).toString();
        return string;
    }

    /**
     * Gives the day of the month as two digits: the 7th becomes "07".
     */
    static String dayOf(Date date) {
        String string;
        if (date.getDate() < 10)
            string = new StringBuilder().append("0").append(date.getDate()).toString();
        else string = new StringBuilder().append(date.getDate()).toString();
        return string;
    }

    // fetches the employee's scans for the month chosen in the calendar and shows them
    static void showEmployeeScans(ReportFrame frame, Employee employee) {
        // ClientMonitorFrame.month is set only once an authorised monitor frame is laid out;
        // before that, this call throws NullPointerException.
        Date date = ClientMonitorFrame.month.getDate();
        System.out.println(new StringBuilder().append(" chosen year ").append(yearOf(date)).toString());
        System.out.println(new StringBuilder().append(" chosen month ").append(monthOf(date)).toString());
        System.out.println(new StringBuilder().append(" chosen day ").append(dayOf(date)).toString());
        String monthText = monthOf(date);
        int year = Integer.parseInt(yearOf(date));
        String dayText = dayOf(date);
        // The period starts on day 01: a date in March 2024 gives "2024-03-01 00:00:00".
        String start = year + "-" + monthText + "-01 00:00:00";
        StringBuilder endBuilder = new StringBuilder().append(yearOf(date)).append("-").append(monthOf(date)).append("-");
        String paddedMonth = monthText;
        if (monthText.length() == 1) {
            paddedMonth = new StringBuilder().append("0").append(paddedMonth).toString();
        }
        // lastDay is the month's last day, so the end becomes, for example, "2024-04-30 23:59:59".
        String lastDay = "";
        if (paddedMonth.equals("01")) {
            lastDay = "31";
        }
        if (paddedMonth.equals("03")) {
            lastDay = "31";
        }
        if (paddedMonth.equals("04")) {
            lastDay = "30";
        }
        if (paddedMonth.equals("05")) {
            lastDay = "31";
        }
        if (paddedMonth.equals("06")) {
            lastDay = "30";
        }
        if (paddedMonth.equals("07")) {
            lastDay = "31";
        }
        if (paddedMonth.equals("08")) {
            lastDay = "31";
        }
        if (paddedMonth.equals("09")) {
            lastDay = "30";
        }
        if (paddedMonth.equals("10")) {
            lastDay = "31";
        }
        if (paddedMonth.equals("11")) {
            lastDay = "30";
        }
        if (paddedMonth.equals("12")) {
            lastDay = "31";
        }
        // February gets 29 days when the year is divisible by 4, so 2024 gives 29 and 2023 gives
        // 28.
        if (paddedMonth.equals("02")) {
            if (year % 4 == 0) {
                lastDay = "29";
            } else {
                lastDay = "28";
            }
        }
        String end = endBuilder.append(lastDay).append(" 23:59:59").toString();
        System.out.println(new StringBuilder().append(" debut ").append(start).toString());
        System.out.println(new StringBuilder().append(" fin ").append(end).toString());
        LinkedList scans;
        // With no scans there is no choice dialog, only the message at the end.
        if ((scans = ToshibaService.getEmployeeScans(employee.id, start, end)).size() > 0) {
            String choice;
            // A closed dialog returns null and nothing opens. dayText is passed on only to the
            // daily report.
            if ((choice = (String) JOptionPane.showInputDialog(null, "OPTIONS", "", JOptionPane.QUESTION_MESSAGE,
                    ToshibaEagleView.logoIcon, new String[]{"VIEW REPORTS DAY", "VIEW TABULAR"}, "")) != null) {
                switch (choice) {
                    case "VIEW REPORTS DAY":
                        showDailyReport(employee, scans, start, end, dayText);
                        return;
                    case "VIEW TABULAR":
                        {
                            int size = scans.size();
                            String[] titles = {"CLIENT_NAME", "SUPPORT_NAME", "DURATION", "HEURE", "LATITUDE",
                                    "LONGITUDE", "LOCATION", "COMMENTS"};
                            String[][] rows;
                            (rows = new String[size + 1][8])[0] = titles;
                            for (int row = 1; row <= scans.size(); row++) {
                                EmployeeScan scan = (EmployeeScan) scans.get(row - 1);
                                rows[row][0] = new StringBuilder().append(scan.clientName).toString();
                                rows[row][1] = scan.supportName;
                                rows[row][2] = scan.duration;
                                rows[row][3] = scan.hour;
                                rows[row][4] = scan.latitude;
                                rows[row][5] = scan.longitude;
                                rows[row][6] = scan.location;
                                rows[row][7] = scan.comments;
                            }
                            javax.swing.JTable jT;
                            (jT = new javax.swing.JTable()).setModel(new javax.swing.table.DefaultTableModel(rows, titles));
                            jT.setAutoResizeMode(javax.swing.JTable.AUTO_RESIZE_ALL_COLUMNS);
                            jT.setRowHeight(20);
                            jT.doLayout();
                            jT.validate();
                            // This window has an empty title and no staff map.
                            new ReportFrame(jT, "");
                            break;
                        }
                    default:
                        break;
                }
            }
            return;
        }
        JOptionPane.showMessageDialog(null, "NO SCANS FETCHED");
    }

}
