/*
 * Shows the main monitoring window for a logged-in account, but only when the account holds the
 * CLIENT function. The constructor fetches the clients, buildClientButtons turns each one into a
 * button sorted by category into padded lists, and layoutClientLists places those lists in three
 * scrolling grids, so buildClientButtons must run first. A side panel shows counts and the month
 * calendar, and clicking a client offers its staff table or its info. The staff map is refilled by
 * each staff request before showStaffTable reads it, and the static calendar is read by
 * ReportFrame when it builds scan reports.
 */
package toshiba.client.trace;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

import toshiba.client.access.AccessFunction;
import toshiba.client.access.ClientAccess;
import toshiba.client.model.ClientInfo;
import toshiba.client.model.Employee;
import toshiba.eagle.view.ToshibaEagleView;
import toshiba.server.ToshibaService;

public final class ClientMonitorFrame extends JFrame {
    /**
     * Static, so every instance shares one account and each new frame replaces it; the window
     * title reads its clientId.
     */
    private static ClientAccess access;
    private javax.swing.JButton[] clientButtons;
    /**
     * ClientInfo values returned by ToshibaService.getClients; only the values are iterated.
     */
    private HashMap clients = new HashMap();
    /**
     * Replaced on each "VIEW CLIENT STAFF" choice, and read by showStaffTable, so it must be
     * filled first.
     */
    private HashMap staff = new HashMap();
    /**
     * These lists hold only real clients by category, unlike the button lists, so their sizes feed
     * the LG, MD and SM counts.
     */
    private LinkedList smallClients;
    private LinkedList mediumClients;
    private LinkedList largeClients;
    /**
     * Buttons per grid, padded to 30 with placeholders. They are created once with the frame and
     * never cleared.
     */
    private LinkedList largeButtons = new LinkedList();
    private LinkedList mediumButtons = new LinkedList();
    private LinkedList smallButtons = new LinkedList();
    private javax.swing.JPanel largePanel;
    private javax.swing.JPanel mediumPanel;
    private javax.swing.JPanel smallPanel;
    private javax.swing.JButton refreshButton;
    private javax.swing.JButton viewButton;
    private javax.swing.JButton optionsButton;
    private javax.swing.JLabel clientsLabel;
    private javax.swing.JLabel countsLabel;
    /**
     * Static so ReportFrame.showEmployeeScans can read the chosen month. It stays null until an
     * authorised frame has been laid out.
     */
    public static com.toedter.calendar.JCalendar month;

    public ClientMonitorFrame(ClientAccess ca)
    {
        this.access = ca;
        String requiredFunction = "CLIENT";
        AccessFunction function = (AccessFunction) access.functions.get(requiredFunction);
        // Authorisation needs an entry under the key "CLIENT" whose code is non-null. Otherwise
        // only the error dialog appears, and the frame is never laid out or made visible.
        boolean authorised = function != null && function.code != null;
        System.out.println(new StringBuilder().append("authorite ").append(authorised).toString());
        if (!authorised)
            javax.swing.JOptionPane.showMessageDialog(null,
                    new StringBuilder().append("NOT AUTHORISED ").append(requiredFunction).toString(), "ATTENTION", JOptionPane.ERROR_MESSAGE);
        if (authorised) {

            // Clients must be fetched and buttons built before layoutClientLists, which reads only
            // the button lists.
            clients = ToshibaService.getClients(access);
            System.out.println("down");
            buildClientButtons();

            Container c = getContentPane();
            Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
            int width = d.width;
            int height = d.height;

            System.out.println(new StringBuilder().append("width: ").append(width).append(" height: ").append(height).toString());
            // The client grids take 65% of the screen width on the East side: 1248 pixels on a
            // 1920-pixel screen.
            layoutClientLists(c, (int) (width * 0.65), height);


            javax.swing.JPanel buttonHolder;
            {
                refreshButton = new javax.swing.JButton(" REFRESH ");
                refreshButton.setBackground(java.awt.Color.ORANGE);
                viewButton = new javax.swing.JButton("VIEW");
                viewButton.setBackground(new java.awt.Color(120, 210, 255));
                optionsButton = new javax.swing.JButton("OPTIONS");
                optionsButton.setBackground(new java.awt.Color(176, 176, 176));
                javax.swing.JPanel northFiller = new javax.swing.JPanel();
                javax.swing.JPanel southFiller = new javax.swing.JPanel();
                javax.swing.JPanel buttonPanel = new javax.swing.JPanel();
                buttonPanel.setBackground(java.awt.Color.lightGray);
                buttonPanel.setLayout(new java.awt.GridLayout(3, 1, 0, 2));
                buttonPanel.add(refreshButton);
                buttonPanel.add(viewButton);
                buttonPanel.add(optionsButton);
                buttonHolder = new javax.swing.JPanel(new java.awt.BorderLayout());
                buttonHolder.add(northFiller, "North");
                buttonHolder.add(buttonPanel, "Center");
                buttonHolder.add(southFiller, "South");
            }
            // No constraint is given, so the content pane's default BorderLayout puts the REFRESH,
            // VIEW and OPTIONS column in the center.
            c.add(buttonHolder);

            // The side panel is 25% of the screen width, 480 pixels on a 1920-pixel screen, and
            // its inner panels are 10 pixels narrower.
            int sideWidth = (int) (width * 0.25);

            {
                javax.swing.JPanel sidePanel;
                {
                    sidePanel = new javax.swing.JPanel();
                    sidePanel.setPreferredSize(new Dimension(sideWidth, height));
                    javax.swing.JPanel countsPanel = new javax.swing.JPanel();
                    countsPanel.setPreferredSize(new Dimension(sideWidth - 10, (int) (height * 0.5)));
                    countsPanel.setLayout(new java.awt.GridLayout(1, 2, 2, 2));
                    clientsLabel = new javax.swing.JLabel("CLIENTS : ");
                    countsLabel = new javax.swing.JLabel("AAA");
                    countsPanel.add(clientsLabel);
                    countsPanel.add(countsLabel);
                    // GridLayout(1, 2) places the label and the calendar side by side in add
                    // order, whatever constraint string is passed.
                    javax.swing.JPanel calendarPanel = new javax.swing.JPanel(new java.awt.GridLayout(1, 2));
                    calendarPanel.setPreferredSize(new Dimension(sideWidth - 10, 150));
                    // Replaces the shared calendar, so reports follow the month chosen in the
                    // newest frame.
                    month = new com.toedter.calendar.JCalendar();

                    calendarPanel.add(new javax.swing.JLabel("Choose Month:"), "North");
                    calendarPanel.add(month, "South");
                    sidePanel.add(countsPanel, "North");
                    sidePanel.add(calendarPanel, "North");
                }
                c.add(sidePanel, "West");
            }
            enableEvents(201L);
            setSize(width, height);
            setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
            setIconImage(ToshibaEagleView.logoIcon.getImage());
            setTitle(ToshibaEagleView.appTitle + "    --   EXAMPLESOFT TOSHIBA CLIENT MONITORING    --    " + access.clientId);
            setExtendedState(JFrame.MAXIMIZED_BOTH);
            setVisible(true);
            // ALL counts every fetched client, while LG, MD and SM count only recognised
            // categories. For 5 clients with 2 LARGE, 1 MEDIUM, 1 SMALL and 1 without category, it
            // shows ALL: 5, LG: 2, MD: 1, SM: 1. It needs the lists created by buildClientButtons.
            countsLabel.setText(new StringBuilder().append("<html><table><tr><td>ALL: ").append(clients.size()).append("</td><td>LG: ").append(largeClients.size()).append("</td><td>MD: ").append(mediumClients.size()).append("</td><td>SM: ").append(smallClients.size()).append("</td></tr></table></html>").toString());

        }
    }

    /**
     * Builds one button per client and sorts it into the grid its category names.
     */
    private void buildClientButtons()
    {
        // Sized to the client count and filled in iteration order, including clients that no grid
        // shows.
        clientButtons = new javax.swing.JButton[clients.size()];
        smallClients = new LinkedList();
        mediumClients = new LinkedList();
        largeClients = new LinkedList();
        int i = 0;
        for (Map.Entry entry : (Set<Map.Entry>) clients.entrySet()) {
            final ClientInfo clientInfo = (ClientInfo) entry.getValue();
            // The label is the client name and the component name is its id. A missing value
            // appears as the text "null", since StringBuilder appends null that way.
            javax.swing.JButton clientButton = new javax.swing.JButton(new StringBuilder().append(clientInfo.clientName).toString());
            clientButton.setName(new StringBuilder().append(clientInfo.clientId).toString());
            clientButton.setToolTipText(new StringBuilder().append("Client: ").append(clientInfo.clientName).toString());
            System.err.println(new StringBuilder().append(" ").append(clientInfo.clientName).toString());
            clientButton.addActionListener(new java.awt.event.ActionListener() {
                @Override
                public final void actionPerformed(java.awt.event.ActionEvent e) {

                    Object[] possibilities = {"VIEW CLIENT STAFF",
                            "CLIENT INFO"};

                    String choice = (String) javax.swing.JOptionPane.showInputDialog(
                            null,
                            "CHOOSE ONE OPTION !",
                            new StringBuilder().append("CLIENT OPTIONS -> ").append(clientInfo.clientName).toString(),
                            JOptionPane.QUESTION_MESSAGE,
                            ToshibaEagleView.logoIcon,
                            possibilities,
                            possibilities[0]);

                    // A closed or cancelled dialog returns null. Switching on a null String throws
                    // NullPointerException, so the click ends here.
                    if (choice == null) {
                        return;
                    }

                    switch (choice) {
                        case "VIEW CLIENT STAFF":
                            staff = new HashMap();
                            // The service result replaces staff before showStaffTable reads it; an
                            // empty map shows a message instead of a table.
                            staff = ToshibaService.getEmployees(clientInfo);
                            if (staff.size() > 0) showStaffTable(clientInfo);
                            else
                                javax.swing.JOptionPane.showMessageDialog(null, new StringBuilder().append("NO EMPLOYE FETCHED FOR ").append(clientInfo.clientName).toString());
                            break;
                        case "CLIENT INFO":
                            // ClientInfo.toString supplies the table and the closing </html> for
                            // the prefix opened here.
                            javax.swing.JOptionPane.showMessageDialog(null, new StringBuilder().append("<html><h3>CLIENT INFO</h3>").append(clientInfo.toString()).toString());
                            break;
                    }
                }
            });
            // A client without a category, or with any value other than LARGE, MEDIUM or SMALL,
            // gets a slot in clientButtons but no grid. It is also left out of the category
            // counts.
            if (clientInfo.category == null) {
                System.err.println(new StringBuilder().append(i).append(" UNCLASSIFIED ").append(clientInfo.clientName).toString());
            } else {
                switch (clientInfo.category) {
                    case "LARGE":
                        clientButton.setBackground(new java.awt.Color(224, 252, 255));
                        largeButtons.add(clientButton);
                        largeClients.add(clientInfo);
                        break;
                    case "MEDIUM":
                        clientButton.setBackground(new java.awt.Color(172, 224, 230));
                        mediumButtons.add(clientButton);
                        mediumClients.add(clientInfo);
                        break;
                    case "SMALL":
                        clientButton.setBackground(new java.awt.Color(147, 196, 201));
                        smallButtons.add(clientButton);
                        smallClients.add(clientInfo);
                        break;
                }
            }
            clientButtons[i] = clientButton;
            i++;
        }
        // pad each grid with placeholder buttons
        fillWithPlaceholders(smallButtons, java.awt.Color.pink, "-SM-");
        fillWithPlaceholders(largeButtons, java.awt.Color.WHITE, "-LG-");
        fillWithPlaceholders(mediumButtons, java.awt.Color.LIGHT_GRAY, "-MD-");
    }

    /**
     * Appends placeholder buttons until the list holds 30, enough for a full 3-by-10 grid. For
     * example, 12 large clients get 18 "-LG-" buttons, and a list already at 30 or more gets none.
     * Each placeholder only reports that no client is attached.
     */
    private static void fillWithPlaceholders(LinkedList buttons, java.awt.Color color, String label)
    {
        javax.swing.JButton jB;
        // The size is printed once as the loop initialiser. The update step adds the button just
        // built, so the condition sees the new size on each pass.
        for (System.out.println(new StringBuilder().append("size").append(buttons.size()).toString()); buttons.size() < 30; buttons.add(jB)) {
            jB = new javax.swing.JButton(label);
            jB.setName(label);
            jB.setBackground(color);
            jB.addActionListener(new java.awt.event.ActionListener() {
                @Override
                public final void actionPerformed(java.awt.event.ActionEvent e) {
                    javax.swing.JOptionPane.showMessageDialog(null, " NO CLIENT ATTACHED");
                }

            });
        }

    }

    /**
     * Builds the three category grids from the button lists, each under its label in a vertical
     * box wrapped in a scroll pane. It stacks the three in a three-row panel placed East at the
     * given size.
     */
    private void layoutClientLists(Container c, int width, int height)
    {
        javax.swing.JLabel largeLabel = new javax.swing.JLabel("LARGE CLIENTS");
        javax.swing.JLabel mediumLabel = new javax.swing.JLabel("MEDIUM CLIENTS");
        javax.swing.JLabel smallLabel = new javax.swing.JLabel("SMALL CLIENTS");
        javax.swing.JPanel jPanel;
        (jPanel = new javax.swing.JPanel()).setLayout(new java.awt.GridLayout(3, 1));
        jPanel.setPreferredSize(new Dimension(width, height));
        jPanel.setBorder(BorderFactory.createLineBorder(java.awt.Color.pink));
        javax.swing.JPanel largeBox;
        (largeBox = new javax.swing.JPanel()).setLayout(new javax.swing.BoxLayout(largeBox, javax.swing.BoxLayout.Y_AXIS));
        {
            largePanel = new javax.swing.JPanel();
            int i = largeButtons.size();
            int rows = 3;
            // Up to 30 buttons use 3 rows of 10. Above 30, one row per started ten: 45 buttons give
            // 5 rows, 50 give 5 and 61 give 7.
            if (i > 30) {
                rows = i / 10;
                if (i % 10 > 0) rows++;
            }
            // Because rows is non-zero, GridLayout derives the column count from the rows and
            // ignores the 10: 30 buttons give 3 rows of 10, and 45 give 5 rows of 9.
            largePanel.setLayout(new java.awt.GridLayout(rows, 10));
            for (int k = 0; k < i; k++)
                largePanel.add((java.awt.Component) largeButtons.get(k));
            largeBox.add(largeLabel);
            largeBox.add(largePanel);
        }
        javax.swing.JScrollPane largeScroll;
        (largeScroll = new javax.swing.JScrollPane(largeBox)).setVerticalScrollBarPolicy(javax.swing.JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
        largeScroll.setBounds(0, 0, 300, 500);
        javax.swing.JPanel mediumBox;
        (mediumBox = new javax.swing.JPanel()).setLayout(new javax.swing.BoxLayout(mediumBox, javax.swing.BoxLayout.Y_AXIS));
        {
            mediumPanel = new javax.swing.JPanel();
            int i = mediumButtons.size();
            System.out.println(new StringBuilder().append(" leMED size() ").append(i).toString());
            int rows = 3;
            // Same row rule as the large grid: 35 medium buttons give 35 / 10 = 3 plus one for the
            // remainder, so 4 rows.
            if (i > 30) {
                rows = i / 10;
                if (i % 10 > 0) rows++;
            }
            mediumPanel.setLayout(new java.awt.GridLayout(rows, 10));
            for (int k = 0; k < i; k++)
                mediumPanel.add((java.awt.Component) mediumButtons.get(k));
            mediumBox.add(mediumLabel);
            mediumBox.add(mediumPanel);
        }
        javax.swing.JScrollPane mediumScroll;
        (mediumScroll = new javax.swing.JScrollPane(mediumBox)).setVerticalScrollBarPolicy(javax.swing.JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
        mediumScroll.setBounds(0, 0, 300, 500);
        javax.swing.JPanel smallBox;
        (smallBox = new javax.swing.JPanel()).setLayout(new javax.swing.BoxLayout(smallBox, javax.swing.BoxLayout.Y_AXIS));
        smallPanel = new javax.swing.JPanel();
        int i = smallButtons.size();
        int rows = 3;
        // Same rule again: exactly 30 small buttons stay at 3 rows.
        if (i > 30) {
            rows = i / 10;
            if (i % 10 > 0) rows++;
        }
        smallPanel.setLayout(new java.awt.GridLayout(rows, 10));
        for (int k = 0; k < i; k++)
            smallPanel.add((java.awt.Component) smallButtons.get(k));
        smallBox.add(smallLabel);
        smallBox.add(smallPanel);
        javax.swing.JScrollPane smallScroll = new javax.swing.JScrollPane(smallBox);
        mediumScroll.setVerticalScrollBarPolicy(javax.swing.JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
        mediumScroll.setBounds(0, 0, 300, 500);
        jPanel.add(largeScroll);
        jPanel.add(mediumScroll);
        jPanel.add(smallScroll);
        // Stacked top to bottom as large, medium, then small.
        c.add(jPanel, "East");
    }

    /**
     * Builds a three-column table from the current staff map and opens it in a ReportFrame that
     * keeps the map. Row 0 repeats the titles, so a client with 4 employees gives 5 rows, and the
     * window title is the client name followed by ": 4".
     */
    private void showStaffTable(final ClientInfo ci)
    {
        int i = staff.size();
        String[] titles = {"ID", "NAME", "EMAIL"};
        String[][] rows = new String[i + 1][titles.length];
        int row = 0;
        rows[row] = titles;
        // Rows follow HashMap iteration order, so their order is not fixed.
        for (Map.Entry entry : (Set<Map.Entry>) staff.entrySet()) {
            Employee employee = (Employee) entry.getValue();
            row++;
            // Appending the id to a builder turns it into text whatever its type.
            rows[row][0] = new StringBuilder().append(employee.id).toString();
            rows[row][1] = employee.name;
            rows[row][2] = employee.email;
        }
        javax.swing.JTable jT;
        (jT = new javax.swing.JTable()).setModel(new javax.swing.table.DefaultTableModel(rows, titles));
        jT.setAutoResizeMode(javax.swing.JTable.AUTO_RESIZE_ALL_COLUMNS);
        jT.setRowHeight(20);
        jT.doLayout();
        jT.validate();

        new ReportFrame(jT, new StringBuilder().append(ci.clientName).append(": ").append(staff.size()).toString(), staff);
    }
}
