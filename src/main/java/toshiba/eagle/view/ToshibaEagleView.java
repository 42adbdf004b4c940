/*
 * Builds and drives a Swing monitoring window over the sdc branches loaded for the logged-in user,
 * colouring one button per sdc by the minutes since its latest REHUSTLE record. The constructor
 * loads the static sdcs list, builds the buttons and the large, medium and small panels, wires the
 * listener classes, then starts a RefreshTask thread and a RefreshWorker. refreshPerformances
 * fetches records through ToshibaService, recolours sdcButtons by their index in sdcs, and fills
 * the per-colour lists and counters that refreshLabels shows. The two searches replace the panel
 * contents with matching sdcs, and showSdcOptions and the static show methods open ResultFrame
 * tables whose first data row repeats the column titles. Much state is static (sdcs, currentUser,
 * api, the search fields) and is shared by static helpers that the listener classes call with the
 * view.
 */
package toshiba.eagle.view;

import HTTP_URL.Igicu;

import util.TimeUtil;

import app.receipt.ErrorCode;
import app.receipt.ParamGroup;

import toshiba.server.ToshibaService;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.net.URI;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.DefaultTableModel;

public class ToshibaEagleView extends javax.swing.JFrame implements PropertyChangeListener
      {
    /**
     * performances holds the last FETCH BY CMD result, rehustlePerformances the REHUSTLE records
     * fetched with limit 1 by refreshPerformances, and zdayReports the PUSH_RECEIPT_ZDAY rows with
     * status REPORT_ZD, at most one per sdc.
     */
    LinkedList<CommunicationRecord> performances, rehustlePerformances, zdayReports;
    /**
     * TaskRequest prototypes built at the end of the constructor; the FETCH BY CMD and ADD TASK
     * dialogs offer them as their choices.
     */
    LinkedList tasks;
    LinkedList<Branch> selectedSdcs;
    /**
     * Static so that the static helpers (showPerformanceTable, showRecentSdcs,
     * refreshPerformances, searchByName, showActivities) read the same list; its order defines the
     * indexes of sdcButtons.
     */
    static LinkedList<Branch> sdcs;
    public static HashMap sdcById = new HashMap();
    /**
     * Sdcs grouped by category, holding only the first sdc of each TIN; filled by buildSdcButtons
     * and counted in totalsLabel.
     */
    private LinkedList smallSdcs, mediumSdcs, largeSdcs;
    /**
     * searchResults is rebuilt by both searches; the other three lists are recreated by
     * resetCounters.
     */
    LinkedList searchResults, overdueSdcs, idleSdcs, unreachableSdcs;
    /**
     * sdcButtons[i] belongs to sdcs.get(i); refreshPerformances relies on this index match when it
     * recolours.
     */
    JButton sdcButtons[],  searchButtons[];
    /**
     * Buttons placed in the three size panels by buildSizePanels, padded up to 30 per list with
     * placeholders.
     */
    private LinkedList largeButtons = new LinkedList(),  mediumButtons = new LinkedList(),  smallButtons = new LinkedList();
    private JTable table = new JTable();
    private JScrollPane tableScroll;
    public final static ImageIcon logoIcon = new ImageIcon("logoIshyiga.PNG");
    private static JButton loginButton;
    private static JButton cancelButton;
    private JProgressBar progressBar, secondProgressBar;
    private JButton refreshButton,  viewButton,  optionsButton,  redCountButton,  paleYellowCountButton,  yellowCountButton,  greenCountButton, grayCountButton,  lightBlueCountButton,  orangeCountButton,  pinkCountButton, viewStaffButton,  dashboardButton;
    JButton recentButton;
    private JButton trackActivitiesButton,  backEndButton;
    private JLabel totalsLabel,  redCountLabel,  greenCountLabel,  yellowCountLabel,  infoLabel;
    private JLabel inactive8hLabel, inactive6hLabel,inactive10hLabel,sleepTimeLabel,lastRefreshLabel,vsdcLabel,inactive12hLabel,activeGreenLabel,active2hLabel,active4hLabel,sleepTimeTitleLabel,notWorkingLabel,lastRefreshTitleLabel,receiptStatsLabel,refundStatsLabel,tinSearchLabel,nameSearchLabel;
    static JTextField usernameField;
    private static JTextField tinSearchField;
    static JTextField nameSearchField;
    static JPasswordField passwordField;
    public static UserInfo currentUser;
    LinkedList users=new LinkedList();
    public static ToshibaService api;
    /**
     * Shown in sleepTimeLabel only; the colour bands in colorByElapsed use fixed hour limits, not
     * this value.
     */
    int sleepMinutes=16;
    /**
     * Band counters, zeroed by resetCounters and raised by colorByElapsed or, for gray, by
     * refreshPerformances.
     */
    private int greenCount=0, paleYellowCount=0, redCount=0, lightBlueCount=0;
    int grayCount=0;
    /**
     * Running sums of receipt and refund figures, added per record by accumulateCounts and zeroed
     * by resetCounters.
     */
    private int yellowCount=0, orangeCount=0,pinkCount=0,
            receiptCount=0,receiptErrorSum=0,receiptNoCount=0, invoiceErrorSum,refundCount=0,refundNoCount=0,refundErrorSum=0,sdcReceiptSum=0,sdcRefundSum=0,zpsSum=0;
    public static String appTitle="Vsdc HeartBeats 3.1.0";
    /**
     * Each list receives the sdcs of one colour band; resetCounters swaps in new lists before a
     * refresh or search, so the band listeners see the latest grouping.
     */
    LinkedList<Branch> redSdcs = new LinkedList(),greenSdcs = new LinkedList(), paleYellowSdcs = new LinkedList(),grayMissingSdcs = new LinkedList(),lightBlueSdcs = new LinkedList(),yellowSdcs = new LinkedList(),orangeSdcs = new LinkedList(),pinkSdcs = new LinkedList();

    javax.swing.JPanel largePanel;
    javax.swing.JPanel mediumPanel;
    javax.swing.JPanel smallPanel;
    StaffPerformanceWorker worker;
    /**
     * The sdc whose record shows on recentButton; it survives resetCounters and is carried from
     * one refresh to the next.
     */
    Branch recentSdc;
    
    /**
     * Maps an sdcVersion string to a ParamGroup counting the sdcs reporting that version;
     * refreshPerformances replaces it only when records come back.
     */
    public static HashMap<String, ParamGroup> sdcsByVersion = new HashMap();
    String statusText = "", titleText = "";
    /**
     * Last text read from tinSearchField by searchByTin.
     */
    private String searchTin = "";
    String searchName = "";

    public ToshibaEagleView(UserInfo user) {
        System.out.println(" usssssssssssser " + user.userName);
        currentUser=user;
        // Creates the service stored in the static api field, which showSdcOptions uses for task
        // queries and new task frames.
        api = new ToshibaService();
        // sdcs must be loaded before buildSdcButtons, and buildSdcButtons must run before
        // buildSizePanels, which reads the button lists it fills.
        sdcs = ToshibaService.getCredentials(currentUser.userId);
        System.out.println("down");
        buildSdcButtons();
        Container cp = getContentPane();
        Toolkit tk = Toolkit.getDefaultToolkit();
        Dimension d = tk.getScreenSize();
        int width = d.width;
        int height = d.height;
        System.out.println("width: " + width + " height: " + height);
        // The size panels get 65% of the screen width and the west panel 25%, e.g. a 1920-pixel
        // screen gives 1248 and 480 pixels; the options column takes the rest in the centre.
        buildSizePanels(cp, (int) (width * 0.65), height);

        javax.swing.JPanel optionsPanel = new javax.swing.JPanel();
        optionsPanel.setBackground(Color.lightGray);
        optionsPanel.setLayout(new java.awt.GridLayout(3, 1, 0, 2));
        refreshButton = new JButton(" REFRESH ");
        refreshButton.setBackground(Color.ORANGE);
        viewButton = new JButton("VIEW");
        viewButton.setBackground(new Color(120, 210, 255));
        optionsButton = new JButton("OPTIONS");
        optionsButton.setBackground(new Color(176, 176, 176));
        optionsPanel.add(refreshButton);
        optionsPanel.add(viewButton);
        optionsPanel.add(optionsButton);
        javax.swing.JPanel optionsCenter = new JPanel(new BorderLayout());
        optionsCenter.add(new JPanel(), BorderLayout.NORTH);
        optionsCenter.add(optionsPanel, BorderLayout.CENTER);
        optionsCenter.add(new JPanel(), BorderLayout.SOUTH);
        // Added without a constraint, so the content pane's BorderLayout puts it in the centre,
        // between the size panels on the EAST and westPanel on the WEST.
        cp.add(optionsCenter);
        refreshButton.addActionListener(new RefreshActionListener(this));
        viewButton.addActionListener(new ViewOptionsListener(this));
        optionsButton.addActionListener(new SdcAssignmentListener(this));

        // this is for all the west panel
        int innerWidth = (int) (width * 0.25);
        javax.swing.JPanel westPanel = new JPanel();
        westPanel.setPreferredSize(new Dimension(innerWidth, height));
        javax.swing.JPanel c10Panel = new JPanel();
        c10Panel.setPreferredSize(new Dimension(innerWidth - 10, (int) (height*0.5)));
        // Pairs of a label and its value in two columns; the adds below fill 12 of the 13 rows.
        c10Panel.setLayout(new java.awt.GridLayout(13, 2,2,2));
        Font myFont=new Font("Arial", Font.BOLD, 11);
        redCountButton = new JButton();
        redCountButton.setBackground(Color.RED);
        lightBlueCountButton = new JButton();
        lightBlueCountButton.setBackground(new Color(153, 204, 255));
        orangeCountButton = new JButton();
        orangeCountButton.setBackground(new Color(255, 153, 102));
        pinkCountButton = new JButton();
        pinkCountButton.setBackground(new Color(255, 0, 102));
        paleYellowCountButton = new JButton();
        paleYellowCountButton.setBackground(new Color(255,255,170));
        yellowCountButton = new JButton();
        yellowCountButton.setBackground(new Color(255,255,0));
        greenCountButton = new JButton();
        greenCountButton.setBackground(Color.GREEN);
        grayCountButton = new JButton();
        grayCountButton.setBackground(Color.LIGHT_GRAY);
        vsdcLabel=new JLabel("VSDC : ");
        tinSearchLabel=new JLabel("SEARCH BY TIN/SDC ID : ");
        tinSearchLabel.setFont(myFont);
        nameSearchLabel=new JLabel("SEARCH BY NAME: ");
        nameSearchLabel.setFont(myFont);
        tinSearchField=new JTextField();
        nameSearchField=new JTextField();
        totalsLabel = new JLabel();
         totalsLabel.setFont(myFont);
         inactive12hLabel= new JLabel("INACTIVE LAST 12 HOURS: ");
        redCountLabel = new JLabel();
        redCountLabel.setFont(myFont);
        inactive8hLabel= new JLabel("INACTIVE LAST 8 HOURS :");
        inactive6hLabel= new JLabel("INACTIVE LAST 6 HOURS :");
        inactive10hLabel= new JLabel("INACTIVE LAST 10 HOURS :");
        activeGreenLabel=new JLabel("ACTIVE (GREEN) : ");
        greenCountLabel = new JLabel();
        greenCountLabel.setFont(myFont);
        active2hLabel= new JLabel("ACTIVE LAST 2 HOURS: ");
        active4hLabel= new JLabel("ACTIVE LAST 4 HOURS: ");
        yellowCountLabel = new JLabel();
        yellowCountLabel.setFont(myFont);
        notWorkingLabel=new JLabel("NOT WORKING : ");
        infoLabel = new JLabel();
        infoLabel.setFont(myFont);
        sleepTimeTitleLabel= new JLabel("Vsdc HeartBeats SLEEPTIME : ");
        sleepTimeLabel= new JLabel();
        sleepTimeLabel.setFont(myFont);
        lastRefreshLabel= new JLabel();
        lastRefreshLabel.setFont(myFont);
        lastRefreshTitleLabel= new JLabel("LAST REFRESH");
        lastRefreshTitleLabel.setFont(myFont);
        
        // Adding order fills the grid row by row, so each label sits to the left of its field,
        // count label or count button.
        c10Panel.add(nameSearchLabel);
        c10Panel.add(nameSearchField);
        c10Panel.add(tinSearchLabel);
        c10Panel.add(tinSearchField);
        c10Panel.add(vsdcLabel);
        c10Panel.add(totalsLabel);
        
        // The bands run from most recent to longest silent, matching colorByElapsed: green up to 2
        // h, then pale yellow, yellow, orange, light blue, pink, red above 12 h, and gray for sdcs
        // with no record.
        c10Panel.add(activeGreenLabel);
        c10Panel.add(greenCountButton);
        c10Panel.add(active2hLabel);
        c10Panel.add(paleYellowCountButton);
        c10Panel.add(active4hLabel);
        c10Panel.add(yellowCountButton);
        c10Panel.add(inactive6hLabel);
        c10Panel.add(orangeCountButton);
        c10Panel.add(inactive8hLabel);
        c10Panel.add(lightBlueCountButton);
        c10Panel.add(inactive10hLabel);
        c10Panel.add(pinkCountButton);
            
        c10Panel.add(inactive12hLabel);
        c10Panel.add(redCountButton);            
        c10Panel.add(notWorkingLabel);
        c10Panel.add(grayCountButton);
        
        c10Panel.add(sleepTimeTitleLabel );
        c10Panel.add(sleepTimeLabel);
        c10Panel.add(lastRefreshTitleLabel );
        c10Panel.add(lastRefreshLabel);

        
        javax.swing.JPanel receiptPanel = new JPanel();
        receiptPanel.setLayout(new java.awt.GridLayout(1, 2));
        receiptPanel.setPreferredSize(new java.awt.Dimension(150, 80));
        receiptPanel.setBackground(new Color(20, 90, 50));
        receiptStatsLabel = new JLabel();
        receiptPanel.add(receiptStatsLabel);
        javax.swing.JPanel refundPanel = new JPanel();
        refundPanel.setLayout(new java.awt.GridLayout(1, 2));
        
        refundPanel.setBackground(new Color(20, 90, 50));
        refundPanel.setPreferredSize(new java.awt.Dimension(150, 80));
        refundStatsLabel = new JLabel();
        refundPanel.add(refundStatsLabel);
        javax.swing.JPanel twoPanel = new JPanel(new java.awt.GridLayout(1, 2));
        twoPanel.setPreferredSize(new java.awt.Dimension(innerWidth - 10, 50));
        twoPanel.add(receiptPanel);
        twoPanel.add(refundPanel);

        // this is performance panel
        javax.swing.JPanel performancePanel = new javax.swing.JPanel();
        performancePanel.setPreferredSize(new java.awt.Dimension(innerWidth - 10, 100));
        JLabel performanceMessageLabel = new javax.swing.JLabel();
        performanceMessageLabel.setPreferredSize(new java.awt.Dimension( (int)((innerWidth - 10)*0.6), 95));
        performanceMessageLabel.setFont(new java.awt.Font("GungsuhChe", Font.BOLD, 16));
        performanceMessageLabel.setText(" PERFORMANCE ");
        viewStaffButton = new JButton("VIEW STAFF");
        viewStaffButton.setBackground(Color.yellow);
        progressBar = new javax.swing.JProgressBar(0, 100);
        progressBar.setValue(0);
        progressBar.setStringPainted(true);
        trackActivitiesButton = new javax.swing.JButton("TRACK ACTIVITIES");
        trackActivitiesButton.setBackground(Color.BLUE);

        secondProgressBar = new javax.swing.JProgressBar(0, 100);
        secondProgressBar.setValue(0);
        secondProgressBar.setStringPainted(true);
        backEndButton = new javax.swing.JButton("AUTHORITY BACK END WEBSITE");
        backEndButton.setBackground(Color.WHITE);
        // performancePanel keeps JPanel's default FlowLayout, which ignores the BorderLayout
        // constraints, so these five components line up in adding order.
        performancePanel.add(viewStaffButton, BorderLayout.EAST);
        performancePanel.add(progressBar, BorderLayout.WEST);
        performancePanel.add(trackActivitiesButton, BorderLayout.EAST);
        performancePanel.add(secondProgressBar, BorderLayout.WEST);
        performancePanel.add(backEndButton, BorderLayout.CENTER);

        tableScroll = new javax.swing.JScrollPane(table);
        tableScroll.setPreferredSize(new java.awt.Dimension(innerWidth, 200));
        table.setBackground(new Color(255, 255, 180));
        
        // westPanel also keeps its default FlowLayout, so the three panels stack in adding order
        // and the constraints have no effect.
        westPanel.add(c10Panel, BorderLayout.NORTH);
        westPanel.add(twoPanel, BorderLayout.NORTH);
        westPanel.add(performancePanel, BorderLayout.NORTH);
        int dashWidth=(int)(width*0.25);
        JPanel dashPanel=new JPanel();
        dashPanel.setPreferredSize(new java.awt.Dimension(dashWidth-10, 200));
        JPanel oneDash=new JPanel();              
        oneDash.setLayout(new java.awt.GridLayout(1, 1));
        Dimension myDim=new java.awt.Dimension(dashWidth - 10, 50);
        oneDash.setMaximumSize(myDim);
        oneDash.setPreferredSize(myDim);
            dashboardButton= new javax.swing.JButton();
            dashboardButton.setText("<html><table><tr><td color=\"#FFFFFF\">SDC DATA DASHBOARD</td></tr></table></<html>");
            dashboardButton.setBackground(new Color(20, 90, 50));           
            dashboardButton.addActionListener(new OpenReportAction(this));
        
        oneDash.add(dashboardButton);
        JPanel twoDash=new JPanel();
        twoDash.setMaximumSize(myDim);
        twoDash.setPreferredSize(myDim);
        twoDash.setLayout(new java.awt.GridLayout(1, 1));
            // Starts with an empty cell beside the label and a dash in the second row;
            // refreshPerformances replaces the text once a recent sdc is known.
            recentButton = new javax.swing.JButton(buildRecentHtml("","-"));            
            recentButton.setBackground(new Color(20, 90, 50));
            twoDash.add(recentButton);
            recentButton.addActionListener(new RecentRehustleAction(this));
            
        dashPanel.add(oneDash,BorderLayout.NORTH);
        dashPanel.add(twoDash,BorderLayout.NORTH);
        westPanel.add(dashPanel,BorderLayout.SOUTH);
        cp.add(westPanel, BorderLayout.WEST);
        // Each count button gets a listener object that receives the view; the light blue button
        // uses DefaultSortListener.
        redCountButton.addActionListener(new SortRedListener(this));
        greenCountButton.addActionListener(new SortGreenListener(this));
        paleYellowCountButton.addActionListener(new SortPaleYellowListener(this));
        yellowCountButton.addActionListener(new SortYellowListener(this));
        grayCountButton.addActionListener(new SortGrayMissingListener(this));
        lightBlueCountButton.addActionListener(new DefaultSortListener(this));
        orangeCountButton.addActionListener(new SortOrangeListener(this));
        pinkCountButton.addActionListener(new SortPinkListener(this));// pink button           
        // The TIN field and the name field get key listener objects that receive the view.
        tinSearchField.addKeyListener(new ViewRefreshKeyListener(this));
        nameSearchField.addKeyListener(new ViewKeyReleaseListener(this));
        viewStaffButton.addActionListener(new StaffPerformanceAction(this));
        trackActivitiesButton.addActionListener(new ReloadAction(this));
        // Opens the address returned by Igicu.MainPage() in the desktop browser; a malformed URI
        // or an unsupported desktop action only prints the stack trace.
        backEndButton.addActionListener((ActionEvent e) -> {
            try {
                System.out.println(" ddd " + (Igicu.MainPage()));
                URI uri = new URI(Igicu.MainPage());
                java.awt.Desktop.getDesktop().browse(uri);
                System.out.println("Web page opened in browser");
            } catch (Exception exc) {
                exc.printStackTrace();
            }
        });
        enableEvents(java.awt.event.WindowEvent.WINDOW_CLOSING);
        this.setSize(width, height);
        // Closing this window ends the whole application.
        this.setDefaultCloseOperation(javax.swing.JFrame.EXIT_ON_CLOSE);
        this.setIconImage(logoIcon.getImage());
        this.setTitle(appTitle+" -- --    " +user.userName);
        this.setExtendedState(this.MAXIMIZED_BOTH);
        this.setVisible(true);
        // The RefreshTask thread and the RefreshWorker start only after the frame is visible, so
        // the window appears with its initial colours first.
        Thread rehustle = new Thread(new RefreshTask(this));
        rehustle.start();
        RefreshWorker worker = new RefreshWorker(this);
        worker.execute()   ;
        System.out.println(" EAGLE  Running...");
        // Fills the labels with the counters as they stand when this runs; the refresh started
        // above may still be under way.
        refreshLabels();
        // These codes are the choices of FETCH BY CMD and ADD TASK; showPerformanceTable has a
        // dedicated column set for several of them and falls back to ten columns for the others.
        tasks = new LinkedList();
        tasks.add(new TaskRequest("REHUSTLE"));
        tasks.add(new TaskRequest("VSDC_SHUTDOWN"));
        tasks.add(new TaskRequest("TIN_VALIDATOR"));
        tasks.add(new TaskRequest("PULL_RECEIPT_VCIS"));
        tasks.add(new TaskRequest("PUSH_RECEIPT_RRA"));
        tasks.add(new TaskRequest("PUSH_RECEIPT_ZDAY"));
        tasks.add(new TaskRequest("PULL_INEZA_VCDC"));
        tasks.add(new TaskRequest("VSDC_VCIS_RECEIPT_CHECKSUM"));
        tasks.add(new TaskRequest("SET_SDC_PARAM"));
        tasks.add(new TaskRequest("CHECK_SDC_PARAM"));
        tasks.add(new TaskRequest("RECIEVE_RRA_PURCHASES"));
        tasks.add(new TaskRequest("RECIEVE_RRA_IMPORTS"));
        tasks.add(new TaskRequest("COMM_RRA_TRACK"));
        tasks.add(new TaskRequest("EXPORT_RECEIPT_CSV"));
    }

    // picks the button colour from the minutes elapsed since the last rehustle and counts the sdc in that band
    final Color colorByElapsed(JButton b, Branch sdc, CommunicationRecord t) {
        int min = sdcMinutesSince(t.timePerformed);
        b.setToolTipText("SDC_ID: " + sdc.sdcId + " Name: " + sdc.taxpayerName+ " Last Rehustle: "+t.timePerformed);
        System.out.println(t.sdcId +" iminota ishize tudakora " + t.codeTask + " " + min +" kandi sleeptime ni " + sdc.sleepTimeMin);
        // Bands are tested from the oldest down with strict greater-than, so a boundary value
        // falls into the newer band: 720 minutes is pink, not red, and 130 minutes is pale yellow.
        // Each branch raises its counter and appends the sdc to its list, so calling this twice
        // for one sdc counts it twice.
        if (min > 60 * 12) {
            redCount++;
            redSdcs.add(sdc);
            return Color.red;
        } else if (min > 60 *10) {            
            pinkCount++;
            pinkSdcs.add(sdc);
            // PINK COLOR
            return new Color(255, 0, 102);
        }
        else if(min>60*8){
           
            lightBlueCount++;
            lightBlueSdcs.add(sdc);
            return new Color(153, 204, 255);
        }
        else if (min > 60 *6) {            
            orangeCount++;
            orangeSdcs.add(sdc);
            return new Color(255, 153, 102);
        }
     else if (min > 60*4) {            
            yellowCount++;
            yellowSdcs.add(sdc);
            return new Color(255, 255, 0);
        }
        else if (min > 60*2) {            
            paleYellowCount++;
            paleYellowSdcs.add(sdc);
            return new Color(255,255,170);
        }
       
        // Reached for 120 minutes or less, which includes the 0 that sdcMinutesSince returns for
        // an unparsable time and negative values for a time ahead of the local clock.
        greenCount++;
        greenSdcs.add(sdc);
        System.out.println("GREEN");
        return Color.GREEN;
    }

    public static int sdcMinutesSince(String timePerformed) {
        try {
            // Times must follow yyyy-MM-dd HH:mm:ss; a new formatter per call avoids sharing
            // SimpleDateFormat, which is not thread-safe.
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            java.util.Date now = new java.util.Date();
            java.util.Date sdcDate = formatter.parse(timePerformed);
            // Milliseconds are cut to whole seconds and then whole minutes by integer division, so
            // 179 seconds count as 2 minutes.
            return (int) ((now.getTime() - sdcDate.getTime()) / 1000) / 60;
        } catch (ParseException e) {
            System.err.println("ERROR WHILE PARSING " + e);
        }
        // A parse failure returns 0, which colorByElapsed places in the green band.
        return 0;

    }
    private static void fillPlaceholderButtons(LinkedList buttons, Color placeholderColor, String label) {
        System.out.println("size" + buttons.size());
        // Pads the list up to 30 buttons, the 3 by 10 grid of buildSizePanels: a list of 12 gets
        // 18 placeholders, one of 30 or more gets none. Each placeholder carries the label as text
        // and name and only shows a message when clicked.
        for (int i = buttons.size(); i < 30; i++) {
            JButton b = new JButton(label);
            b.setName(label);
            b.setBackground(placeholderColor);
            b.addActionListener((ActionEvent e) -> {
                JOptionPane.showMessageDialog(null, " NO VSDC ATTACHED");
            });
            buttons.add(b);
        }
    }

    private void showSdcOptions(Branch sdc) {
        // The chosen text is matched against the case labels below. A cancelled dialog (null) does
        // nothing.
        String value = (String) JOptionPane.showInputDialog(null, "CHOOSE ONE OPTION !",
                "SDC OPTION -> " + sdc.sdcId, javax.swing.JOptionPane.QUESTION_MESSAGE, logoIcon,
                new String[]{"VIEW SDC CREDENTIALS", "VIEW LAST REHEARSE", "VIEW BY TIN", "SHOW TASK", "ADD SDC COMMAND","FETCH BY CMD", "ADD TASK", "VIEW SDC REPORT"}, "VIEW LAST REHEARSE");
        if (value != null) {
            switch (value) {
                case "VIEW BY TIN":
                    // Reuses the TIN search by writing this sdc's TIN into the search field, so
                    // the panels then show every sdc whose TIN or sdc id contains that TIN.
                    tinSearchField.setText(sdc.TIN);
                    searchByTin();
                    break;
                case "VIEW SDC CREDENTIALS":
                    JOptionPane.showMessageDialog(null, "<html><h1>" + sdc.taxpayerName + "</h1><h3>" + sdc.sdcId + "</h3></html>", "VSDC INFO", javax.swing.JOptionPane.INFORMATION_MESSAGE, logoIcon);
                    break;
                case "VIEW LAST REHEARSE":
                    // LastRehustleFrame gets the sdc with the record stored by
                    // refreshPerformances; while taskList is empty a message shows instead.
                    if (sdc.taskList.size() > 0) {
                        LastRehustleFrame lrf = new LastRehustleFrame(sdc);
                        lrf.setLocationRelativeTo(this);
                        lrf.setVisible(true);
                    } else {
                        JOptionPane.showMessageDialog(null, "NO ACTIVITY ON THIS VSDC");
                    }
                    break;
                case "SHOW TASK":
                    // The fetched records are shown without replacing tasks, the TaskRequest list
                    // built in the constructor that the FETCH BY CMD and ADD TASK dialogs list.
                    String debut = JOptionPane.showInputDialog("DEBUT YYYY-MM-DD ", api.getCurrentDayStart(0));
                    String fin = JOptionPane.showInputDialog("FIN YYYY-MM-DD ", api.getCurrentMonthEnd() + " 23:59:59");
                    LinkedList fetched = api.getTasks(sdc.sdcId, debut, fin);
                    if (fetched.size() > 0) {
                        System.out.println("task ni nini cyane");
                        showAllTasks(sdc, fetched);
                    } else {
                        JOptionPane.showMessageDialog(null, "NO TASK FOUND", "SDC TASK PERFOMED",
                                javax.swing.JOptionPane.INFORMATION_MESSAGE, logoIcon);
                    }
                    break;
                case "FETCH BY CMD":
                    // Reset first so that a cancelled command choice leaves an empty list and
                    // reaches neither the table nor the not-found message.
                    performances = new LinkedList();
                    TaskRequest selectedCmd = (TaskRequest) JOptionPane.showInputDialog(null, "CHOOSE ONE OPTION !",
                            "SDC OPTION", javax.swing.JOptionPane.QUESTION_MESSAGE, logoIcon,tasks.toArray(),"REHUSTLE" );
                    String cmdFrom="";
                    String cmdTo = "";
                    if (selectedCmd != null) {
                        String codeTask = selectedCmd.codeTask;
                        cmdFrom = JOptionPane.showInputDialog("DEBUT YYYY-MM-DD ", api.getCurrentDayStart(0));
                        cmdTo = JOptionPane.showInputDialog("FIN YYYY-MM-DD ", api.getCurrentMonthEnd()+" 23:59:00"); 
                        System.out.println("CMD " + cmdFrom +"      "+ cmdTo);
                        int limit = 1;
                        try {
                            // A cancelled or non-numeric LIMIT keeps 1, because Integer.parseInt
                            // throws NumberFormatException on null or bad text.
                            limit = Integer.parseInt(JOptionPane.showInputDialog("LIMIT", "1"));
                        } catch (NumberFormatException e) {
                            System.err.println("Invalid number input " + e);
                        }
                        // The single sdc is wrapped in the same SDC_ID tag form that
                        // buildSdcIdTags builds for lists.
                        String result = "<SDC_ID>" + sdc.sdcId + "</SDC_ID>";

                        performances = api.getTaskPerformances(result, codeTask, cmdFrom, cmdTo, "" + limit);
                    }
                    System.out.println("task_perfomanceS " + performances.size());
                    if (performances.size() > 0) {
                        // selectedCmd is non-null here, since performances can only be non-empty
                        // after the fetch inside the null check.
                        showPerformanceTable(performances, selectedCmd.codeTask, cmdFrom, cmdTo);
                    } else if (selectedCmd != null) {
                        JOptionPane.showMessageDialog(null, "NO TASK PERFORMANCE FOUND FOR " + selectedCmd.codeTask, sdc.sdcId, javax.swing.JOptionPane.ERROR_MESSAGE);
                    }
                    break;
                case "VIEW SDC REPORT":
                    if (sdc.taskList.size() > 0) {
                        // buildHtmlReport loads the task's reportZd, which the dashboard reads.
                        sdc.taskList.getFirst().buildHtmlReport(sdc.sleepTimeMin, sdc.TIN);
                        new ReportDashboard(sdc);
                    } else {
                        JOptionPane.showMessageDialog(null, "NO ACTIVITY ON THIS VSDC");
                    }
                    break;
                case "ADD SDC COMMAND":
                case "ADD TASK":
                    // ADD SDC COMMAND and ADD TASK fall into this same branch and offer the same
                    // task list.
                    TaskRequest selectedTask = (TaskRequest) JOptionPane.showInputDialog(null, "CHOOSE ONE OPTION !",
                            "SDC OPTION", javax.swing.JOptionPane.QUESTION_MESSAGE, logoIcon, tasks.toArray(), "VIEW LAST REHUSTLE");
                    if (selectedTask != null) {
                        // VSDC_VCIS_RECEIPT_CHECKSUM is added without the ADD_SDC_TASK right; any
                        // other code needs it, and a refusal shows checkAuthorised's message
                        // followed by the warning in the else branch.
                        if (selectedTask.codeTask.equals("VSDC_VCIS_RECEIPT_CHECKSUM") || checkAuthorised("ADD_SDC_TASK")) {
                            // Each form gets its own TaskRequest of the code taken from tasks.
                            selectedTask = new TaskRequest(selectedTask.codeTask);
                            selectedTask.sdcId = sdc.sdcId;
                            // NewTaskFrame receives the fresh task bound to this sdc, the shared
                            // service and the MANUAL mode string.
                            new NewTaskFrame(selectedTask, api, "MANUAL");

                        } else {
                            JOptionPane.showMessageDialog(null, "NO TASK TO ADD IS CHOSEN", "ATTENTION", javax.swing.JOptionPane.WARNING_MESSAGE);
                        }
                    }
                    break;
            }
        }
    }
    
    public static void showErrorTrace(String label,LinkedList errors) {
        String head[] = {"ERROR CODE", label+" COUNT","DEFINITION"};
        // Row 0 is overwritten with the titles, so the first table row repeats the header and
        // error k (counting from zero) lands in row k+1.
        String data[][] = new String[errors.size() + 1][3];
        for (int i = 1; i <= errors.size(); i++) {
            ErrorCode trace = (ErrorCode) errors.get(i - 1);
            data[i][0] = trace.code;
            data[i][1] = trace.count+"";
            // A code missing from TimeUtil.errorDefinitions() shows the text null, since a null
            // String concatenated with an empty string becomes "null".
            data[i][2] =  (String)TimeUtil.errorDefinitions().get(trace.code)+"";
        }

        data[0] = head;
        ResultFrame.showTable(data,head,label+" ERROR TRACE");
    }

    private static boolean checkAuthorised(String say) {
        System.out.println("user.AUTHORISATION " + currentUser.authorisation);
        // Only the stored authorisation is upper-cased, so say must be passed in upper case; the
        // test is a substring match, so ASSIGN_SDC also passes when it sits inside a longer right
        // name.
        boolean okay = currentUser.authorisation.toUpperCase().contains(say);
        System.out.println("authorite " + okay);
        if (!okay) {
            // The refusal dialog is shown here, so callers only branch on the returned flag.
            JOptionPane.showMessageDialog(null, "NOT AUTHORISED " + say, "ATTENTION", javax.swing.JOptionPane.ERROR_MESSAGE);
        }
        return okay;
    }
    public static boolean isUserAuthorised(UserInfo user,String authority) {
        System.out.println(authority  + " user.AUTHORISATION " + user.authorisation.toUpperCase().contains(authority));
        // Same upper-case substring test as checkAuthorised, for any user and without a dialog.
        return  user.authorisation.toUpperCase().contains(authority);
    }

    public static void showPerformanceTable(LinkedList tasks, String type,String from,String to ) {
        // Column count per code: 10 by default (also for VSDC_VCIS_RECEIPT_CHECKSUM and unlisted
        // codes), 19 for REHUSTLE, 12 for PUSH_RECEIPT_RRA, 13 for both RECIEVE codes and
        // PUSH_RECEIPT_ZDAY, 14 for COMM_RRA_TRACK, 16 for PULL_RECEIPT_VCIS. The per-code blocks
        // below must write only within these widths.
        int titles = 10;
        if (type.equals("REHUSTLE")) {
            titles = 19;
        }
        if (type.equals("PUSH_RECEIPT_RRA")) {
            titles = 12;
        }
        if (type.equals("RECIEVE_RRA_PURCHASES") || type.equals("RECIEVE_RRA_IMPORTS")) {
            titles = 13;
        }
        if (type.equals("COMM_RRA_TRACK")) {
            titles = 14;
        }
        if (type.equals("PUSH_RECEIPT_ZDAY")) {
            titles = 13;
        }
        if (type.equals("PULL_RECEIPT_VCIS")) {
            titles = 16;
        }
        String head[] = new String[titles];
        String data[][] = new String[tasks.size() + 1][titles];

        for (int i = 1; i <= tasks.size(); i++) {
            System.out.println(tasks.get(i - 1));
            CommunicationRecord t = (CommunicationRecord) tasks.get(i - 1);
            // Columns 0 to 9 are filled the same way for every code, then the code blocks
            // overwrite the columns from 7 onward.
            data[i][0] = t.sdcId + "";
            // find the taxPayerName of this sdcId
            for (int j = 0; j < sdcs.size(); j++) {
                Branch sdc = sdcs.get(j);
                if (sdc.sdcId.equals(t.sdcId)) {
                    data[i][1] = sdc.taxpayerName;
                    break;
                }
            }
            data[i][2] = type;
            data[i][3] = t.timePerformed;
            data[i][4] = t.definition;
            data[i][5] = t.repetition;
            data[i][6] = t.statusPerformed + "";
            data[i][7] = t.info1 + "";
           data[i][8] = t.info2 + "";
            data[i][9] =   t.sdcVersion  + "";
            if (type.equals("REHUSTLE")) {
                data[i][7] = t.generalCounter + "";
                data[i][8] = t.zdReportCount + "";
                data[i][9] = t.freeMemory + "";
                data[i][10] = t.totalSdcReceipts + "";
                data[i][11] = t.receiptSales + "";
                // Missing counts are derived: 500 total sdc receipts against 480 receipt sales
                // gives 20 in MISSING NS; the refund column at index 16 works the same way.
                data[i][12] = (t.totalSdcReceipts - t.receiptSales) + "";
                data[i][13] = t.receiptSalesNo + "";
                data[i][14] = t.totalSdcRefunds + "";
                data[i][15] = t.receiptRefund + "";
                data[i][16] = (t.totalSdcRefunds - t.receiptRefund) + "";
                data[i][17] = t.receiptRefundNo + "";
                data[i][18] = t.sdcVersion + "";
            }
            if (type.equals("PULL_RECEIPT_VCIS")) {
                data[i][7] = t.checksumCounter1 + "";
                data[i][8] = t.checksumCounter2 + "";
                data[i][9] = t.checksumCounter3 + "";
                data[i][10] = t.checksumCounter4 + "";
                data[i][11] = t.checksumCounter5 + "";
                data[i][12] = t.checksumCounter6 + "";
                data[i][13] = t.checksumCounter7 + "";
                data[i][14] = t.checksumCounter8 + "";
                data[i][15] = t.sdcVersion + "";
            }

            if (type.equals("PUSH_RECEIPT_RRA")) {
                // info1 holds table;all receipt;success receipt
                String y[] = t.info1.split(";");
                data[i][7] = y[0] + "";
                data[i][8] = y[1] + "";
                data[i][9] = y[2] + "";
                data[i][10] = t.info2 + "";
                data[i][11] = t.sdcVersion + "";
            }
            if (type.equals("RECIEVE_RRA_PURCHASES") || type.equals("RECIEVE_RRA_IMPORTS")) {
                // These five cells are read from tags inside info1 with Igicu.getTagValue.
                data[i][7] = Igicu.getTagValue("DATE", t.info1) + "";
                data[i][8] = Igicu.getTagValue("MESSAGE", t.info1) + "";
                data[i][9] = Igicu.getTagValue("RECEIVED", t.info1) + "";
                data[i][10] = Igicu.getTagValue("INSERTED", t.info1) + "";
                data[i][11] = Igicu.getTagValue("SENT_RRA", t.info1) + "";
                data[i][12] = t.sdcVersion + "";
            }

            if (type.equals("COMM_RRA_TRACK")) {
                // rraTrack must be set on COMM_RRA_TRACK records, since its fields are read
                // directly.
                data[i][7] = t.rraTrack.name + "";
                data[i][8] = t.rraTrack.description + "";
                data[i][9] = t.rraTrack.index + "";
                data[i][10] = t.rraTrack.length + "";
                data[i][11] = t.rraTrack.format + "";
                data[i][12] = t.rraTrack.value + "";
                data[i][13] = t.sdcVersion + "";
            }
            if (type.equals("PUSH_RECEIPT_ZDAY")) {
                data[i][7] = t.zdayPushCount + "";
                data[i][8] = t.zdayPushAmount + "";
                data[i][9] = t.zdayStateCount + "";
                data[i][10] = t.zdayStateAmount + "";
                data[i][11] = t.zdayStateXml + "";
                data[i][12] = t.sdcVersion + "";
            }
            if (type.equals("VSDC_VCIS_RECEIPT_CHECKSUM")) {
                // checksums must be non-null; the cell shows how many entries it holds, and the
                // records list goes to ResultFrame together with the table.
                data[i][7] = t.checksums.size() + "";
                data[i][8] = "CLICK TO VIEW";
                data[i][9] = t.sdcVersion + "";
            }
        }
        // Titles follow the same column layout: base titles first, then the per-code overrides.
        head[0] = "SDC_ID";
        head[1] = "TAX PAYER";
        head[2] = "CODE TASK";
        head[3] = "TIME_PERFORMED";
        head[4] = "DEFINITION";
        head[5] = "REPETION";
        head[6] = "STATUS_PERFORMED";
        head[7] = "INFO_1";
        head[8] = "INFO_2";
        head[9] = "VSDC_VERSION";
        if (type.equals("REHUSTLE")) {
            head[7] = "GENERAL COUNTER";
            head[8] = "ZD COUNT";
            head[9] = "FREE MEMORY";
            head[10] = "TOT NS";
            head[11] = "TOT RECEIPT";
            head[12] = "MISSING NS";
            head[13] = "TOT RECEIPT NO";
            head[14] = "TOT NR";
            head[15] = "TOT REFUND";
            head[16] = "MISSING NR";
            head[17] = "TOT REFUND NO";
            head[18] = "VERSION";
        }
        if (type.equals("PULL_RECEIPT_VCIS")) {
            head[7] = "TOTAL_INVOICE";
            head[8] = "TOTAL_INVOICE_SUCCESS";
            head[9] = "TOTAL_REFUND";
            head[10] = "TOTAL_REFUND_SUCCESS";
            head[11] = "TOTAL_PROFORMA";
            head[12] = "TOTAL_PROFORMA_SUCCESS";
            head[13] = "TOTAL_LIVRAISON";
            head[14] = "TOTAL_LIVRAISON_SUCCESS";
            head[15] = "VERSION";
        }
        if (type.equals("PUSH_RECEIPT_RRA")) {
            head[7] = "TABLE";
            head[8] = "ALL RECEIPT";
            head[9] = "RECEIPT SUCCESS";
            head[10] = "INFO_2";
            head[11] = "VSDC_VERSION";
        }
        if (type.equals("RECIEVE_RRA_PURCHASES") || type.equals("RECIEVE_RRA_IMPORTS")) {
            head[7] = "DATE TIME PULL";
            head[8] = "MESSAGE";
            head[9] = "RECEIVED";
            head[10] = "INSERTED";
            head[11] = "SENT_RRA";
            head[12] = "VSDC_VERSION";
        }
        if (type.equals("COMM_RRA_TRACK")) {
            head[7] = "SID";
            head[8] = "TABLE";
            head[9] = "TOTAL TO SEND";
            head[10] = "SENT SUCCESS";
            head[11] = "SENT_RRA XML";
            head[12] = "ERROR AUTHORITY RESPONSE";
            head[13] = "VSDC_VERSION";
        }
        if (type.equals("PUSH_RECEIPT_ZDAY")) {
            head[7] = "COUNT ZD";
            head[8] = "COUNT ZD BALANCED";
            head[9] = "COUNT ZD UNBALANCED";
            head[10] = "COUNT ZD NOT PERFORMED";
            head[11] = "ZDAYSTATE XML";
            head[12] = "VSDC_VERSION";
        }
        if (type.equals("VSDC_VCIS_RECEIPT_CHECKSUM")) {
            head[7] = "DAYS CHECKED";
            head[8] = "Action";
            head[9] = "VSDC_VERSION";
        }

        // Row 0 of the data repeats the titles, as in the other tables built in this class.
        data[0] = head;
        JTable table = new JTable();
        table.setModel(new javax.swing.table.DefaultTableModel(
                data, head));
        table.setAutoResizeMode(javax.swing.JTable.AUTO_RESIZE_ALL_COLUMNS);
        table.getColumnModel().getColumn(0).setPreferredWidth(150);
        table.getColumnModel().getColumn(1).setPreferredWidth(250);
        table.setRowHeight(20);
        table.doLayout();
        table.validate();
        String title = "CODE TASK --> " + type+" FROM: "+from+" TO: "+to;
        // With an empty from or to, as in the refresh callers that pass blank dates, the title
        // falls back to from alone and can therefore be empty.
        if(from.equals("") || to.equals("")){
         title = from;
        }
        new ResultFrame(tasks, table,title);
    }

    private void showAllTasks(Branch sdc, LinkedList tasks) {
        JTable table = new JTable();
        int size = tasks.size();
        String head[] = {"ID TASK", "CODE TASK", "SDC_ID", "TIME_REQUESTED", "PERFOMING_TIME", "REPETION", "INFO_1", "STATUS_REQUEST"};
        // Eight columns matching head; row i holds tasks.get(i - 1) cast to TaskRequest, so the
        // list from SHOW TASK must hold TaskRequest objects.
        String data[][] = new String[size + 1][8];
        for (int i = 1; i <= tasks.size(); i++) {
            System.out.println(tasks.get(i - 1));
            TaskRequest task = (TaskRequest) tasks.get(i - 1);
            data[i][0] = task.taskRequestId + "";
            data[i][1] = task.codeTask + "";
            data[i][2] = task.sdcId;
            data[i][3] = task.timeRequested + "";
            data[i][4] = task.performingTime + "";
            data[i][5] = task.repetition + "";
            data[i][6] = task.info1 + "";
            data[i][7] = task.status + "";
        }
        data[0] = head;
        table.setModel(new DefaultTableModel(data, head));
        table.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
        table.doLayout();
        table.setRowHeight(20);
        table.validate();
        table.doLayout();
        table.validate();
        new ResultFrame(table, " ALL TASKS FOR " + sdc.sdcId, tasks, true);
    }
    
    private void buildSdcButtons() {
        // loadedTins keeps each TIN padded with spaces; the padding stops one TIN from matching
        // inside a longer one, e.g. 123 inside 1234.
        String loadedTins = "";
        sdcButtons = new JButton[sdcs.size()];
        // Only four counters are zeroed here; the others rely on their field initialisers on first
        // build.
        greenCount = 0;
        paleYellowCount = 0;
        redCount = 0;
        grayCount = 0;
        lightBlueCount = 0;
        smallSdcs = new LinkedList();
        mediumSdcs = new LinkedList();
        largeSdcs = new LinkedList();
        for (int ii = 0; ii < this.sdcs.size(); ii++) {
            JButton b;
            Branch sdc = sdcs.get(ii);
            // At most the first 4 characters of taxpayerName.
            b = new JButton(sdc.taxpayerName.substring(0, Math.min(4, sdc.taxpayerName.length())));
            b.setName(sdc.TIN + "");
            b.setToolTipText("TIN: " + sdc.TIN + " SDC_ID: " + sdc.sdcId + " Name: " + sdc.taxpayerName);
                // The lambda captures this loop's sdc, so each button opens the options of its own
                // sdc.
                b.addActionListener((ActionEvent evt) -> {
                showSdcOptions(sdc);
            });
            // SEPARE DIFFERENTS SDCS BY SIZE
            if (!loadedTins.contains(" " + sdc.TIN + " ")) {
                loadedTins += " " + sdc.TIN + " ";
                // An sdc with a null category, or a category other than LARGE, MEDIUM and SMALL,
                // likewise stays out of every panel.
                if (sdc.category == null) {
                    System.err.println(ii + " UNCLASSIFIED " + sdc);
                } else {

                    switch (sdc.category) {
                        case "LARGE":
                            b.setBackground(new java.awt.Color(224, 252, 255));
                            largeButtons.add(b);
                            largeSdcs.add(sdc);
                            break;
                        case "MEDIUM":
                            b.setBackground(new java.awt.Color(172, 224, 230));
                            mediumButtons.add(b);
                            mediumSdcs.add(sdc);
                            break;
                        case "SMALL":
                            b.setBackground(new java.awt.Color(147, 196, 201));
                            smallButtons.add(b);
                            smallSdcs.add(sdc);
                            break;
                    }
                }
            }
            // Stored at the sdc's own index so sdcButtons stays aligned with sdcs.
            sdcButtons[ii] = b;
        }
        // Padding runs after classification, so placeholders follow the real buttons in each grid.
        fillPlaceholderButtons(smallButtons, Color.pink, "-SM-");
        fillPlaceholderButtons(largeButtons, java.awt.Color.WHITE, "-LG-");
        fillPlaceholderButtons(mediumButtons, java.awt.Color.LIGHT_GRAY, "-MD-");
    }

    public static String buildSdcIdTags(LinkedList sdcs) {
        // Concatenates one SDC_ID element per sdc: sdcs A and B give
        // <SDC_ID>A</SDC_ID><SDC_ID>B</SDC_ID>, an empty list gives an empty string.
        // getTaskPerformances receives ids in this form.
        String result = "";
        for (int i = 0; i < sdcs.size(); i++) {
            Branch sdc = (Branch) sdcs.get(i);
            result += "<SDC_ID>" + sdc.sdcId + "</SDC_ID>";
        }
        return result;
    }

    final String buildSelectedSdcIds() {
        String result = "";
        // Same tag form over searchResults, which a search must have set before this call.
        for (int i = 0; i < searchResults.size(); i++) {
            Branch sdc = (Branch) searchResults.get(i);
            result += "<SDC_ID>" + sdc.sdcId + "</SDC_ID>";
        }
        return result;
    }

    final void resetCounters() {
        // Zeroes all eight band counters and every receipt sum and gives each band list a new
        // object, so lists handed out earlier keep their contents; zdayReports and recentSdc are
        // left as they are.
        greenCount = 0;
        paleYellowCount = 0;
        redCount = 0;
        grayCount = 0;
        receiptCount=0;receiptNoCount=0;receiptErrorSum=0;
        refundCount=0;refundNoCount=0; refundErrorSum=0;
        lightBlueCount = 0;
        orangeCount = 0;
        pinkCount = 0;
        yellowCount = 0;
        sdcReceiptSum = 0;
        sdcRefundSum = 0;
        zpsSum = 0;
        invoiceErrorSum  = 0;
        redSdcs = new LinkedList();
        greenSdcs = new LinkedList();
        paleYellowSdcs = new LinkedList();
        lightBlueSdcs = new LinkedList();
        yellowSdcs = new LinkedList();
        orangeSdcs = new LinkedList();
        pinkSdcs = new LinkedList();
        grayMissingSdcs = new LinkedList();
        overdueSdcs=new LinkedList();
        idleSdcs=new LinkedList();
        unreachableSdcs=new LinkedList();
    }
    private static String buildRecentHtml(String date, String vsdc){
     // The first argument fills the cell beside RECENT REHUSTLE: and the second a centred row
     // below; refreshPerformances passes the sdc id first and the time second.
     return "<html><table color=\"#FFFFFF\"><tr><td>RECENT REHUSTLE:</td><td>"+date+"</td></tr><tr><td colspan=\"2\"><center>"+vsdc+"</center></td></tr><table></html>";
    }
    
    final void accumulateCounts(CommunicationRecord task) {
        // Adds one record's figures to the running sums shown by refreshLabels; invoiceError must
        // be non-null. Called once per matched REHUSTLE record after resetCounters has zeroed the
        // sums.
        receiptCount+=task.receiptSales;
        receiptNoCount+= task.receiptSalesNo;
        receiptErrorSum+= task.receiptSalesError;
        refundCount+= task.receiptRefund;
        refundNoCount+= task.receiptRefundNo;
        refundErrorSum+= task.receiptRefundError;
        sdcReceiptSum += task.totalSdcReceipts;
        sdcRefundSum += task.totalSdcRefunds;
        zpsSum += task.zpsCount;
        invoiceErrorSum += task.invoiceError.count;
    }

    final void refreshLabels() {
        // The total counts every sdc while LG, MD and SM count only the first sdc per TIN with a
        // known category, so 10 sdcs with two sharing a TIN and one uncategorised show 10 beside
        // LG+MD+SM of 8.
        totalsLabel.setText("<html><table><tr><td>"+sdcs.size()+"</td><td>LG: "+largeSdcs.size()+"</td><td>MD: "+mediumSdcs.size()+"</td><td>SM: "+ smallSdcs.size()+"</td></tr></table></html>");
         redCountLabel.setText(""+redCount);
        greenCountLabel.setText(""+greenCount);
        // yellowCountLabel shows the pale yellow count, not the yellow one.
        yellowCountLabel.setText(""+paleYellowCount);
        sleepTimeLabel.setText(""+sleepMinutes);
        // Stamped with the current time on every call, whether or not a refresh fetched records.
        lastRefreshLabel.setText(""+new java.util.Date());
        redCountButton.setText(redCount + "");
        paleYellowCountButton.setText(paleYellowCount + "");
        yellowCountButton.setText(yellowCount + "");
        greenCountButton.setText(greenCount + "");
        grayCountButton.setText(grayCount + "");
        lightBlueCountButton.setText(lightBlueCount + "");
        orangeCountButton.setText(orangeCount + "");
        pinkCountButton.setText(pinkCount + "");                     
        String defaultColor="#D6EAF8";
        // Each label shows the count in a light tone and the NO count in a red tone on the dark
        // green panels.
        receiptStatsLabel.setText("<html><table><tr><td color=\""+defaultColor+"\">RECEIPT: "+receiptCount+"</td><td color=\"#F1948A\">RECEIPT NO: "+receiptNoCount+"</td></tr></table></<html>");
        refundStatsLabel.setText("<html><table><tr><td color=\""+defaultColor+"\">REFUND: "+refundCount+"</td><td color=\"#F1948A\">REFUND NO: "+refundNoCount+"</td></tr></table></<html>");
    }

    private void buildSizePanels(Container cp, int W, int H) {
        JLabel largeLabel = new javax.swing.JLabel("LARGE VSDC");
        JLabel mediumLabel = new javax.swing.JLabel("MEDIUM VSDC");
        JLabel smallLabel = new javax.swing.JLabel("SMALL VSDC");
        // general panel separate large,medium,small
        javax.swing.JPanel generalPanel = new javax.swing.JPanel();
        // Three stacked rows, each a scroll pane over a titled grid of one size category.
        generalPanel.setLayout(new java.awt.GridLayout(3, 1));
        generalPanel.setPreferredSize(new java.awt.Dimension(W, H));
        generalPanel.setBorder(javax.swing.BorderFactory.createLineBorder(java.awt.Color.pink));
        // large panel
        javax.swing.JPanel largeSubpanel = new JPanel();
        largeSubpanel.setLayout(new javax.swing.BoxLayout(largeSubpanel, javax.swing.BoxLayout.Y_AXIS));
        largePanel = new javax.swing.JPanel();
        int size = this.largeButtons.size();
        // A grid stays 3 by 10 for up to 30 buttons; above that it gets size / 10 rows, plus one
        // more when size % 30 exceeds 1, so 45 buttons give 4 + 1 = 5 rows and 60 give 6.
        int ROW = 3, COL = 10;
        if (size > COL * ROW) {
            ROW = size / COL;
            if (size % 30 > 1) {
                ROW += 1;
            }
        }
        largePanel.setLayout(new java.awt.GridLayout(ROW, COL));
        // The button lists are read once here; the searches and rebuildSdcButtons later add to
        // these same panel objects directly.
        for (int i = 0; i < size; i++) {
            largePanel.add((JButton) largeButtons.get(i));
        }
        largeSubpanel.add(largeLabel);
        largeSubpanel.add(largePanel);
        JScrollPane largeScroll = new javax.swing.JScrollPane(largeSubpanel);
        largeScroll.setVerticalScrollBarPolicy(javax.swing.ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
        largeScroll.setBounds(0, 0, 300, 500);

        javax.swing.JPanel mediumSubpanel = new javax.swing.JPanel();
        mediumSubpanel.setLayout(new javax.swing.BoxLayout(mediumSubpanel, javax.swing.BoxLayout.Y_AXIS));
        mediumPanel = new javax.swing.JPanel();
        int sizeMed = this.mediumButtons.size();
        System.out.println(" leMED size() " + sizeMed);
        ROW = 3;
        COL = 10;
        if (sizeMed > COL * ROW) {
            ROW = sizeMed / COL;
            if (sizeMed % 30 > 1) {
                ROW += 1;
            }
        }
        mediumPanel.setLayout(new java.awt.GridLayout(ROW, COL));
        for (int i = 0; i < sizeMed; i++) {
            mediumPanel.add((JButton) mediumButtons.get(i));
        }
        mediumSubpanel.add(mediumLabel);
        mediumSubpanel.add(mediumPanel);
        JScrollPane mediumScroll = new javax.swing.JScrollPane(mediumSubpanel);
        mediumScroll.setVerticalScrollBarPolicy(javax.swing.ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
        mediumScroll.setBounds(0, 0, 300, 500);

        javax.swing.JPanel smallSubpanel = new JPanel();
        smallSubpanel.setLayout(new javax.swing.BoxLayout(smallSubpanel, javax.swing.BoxLayout.Y_AXIS));
        smallPanel = new javax.swing.JPanel();
        int sizeSmall = this.smallButtons.size();
        ROW = 3;
        COL = 10;
        if (sizeSmall > COL * ROW) {
            ROW = sizeSmall / COL;
            if (sizeSmall % 30 > 1) {
                ROW += 1;
            }
        }
        smallPanel.setLayout(new java.awt.GridLayout(ROW, COL));
        for (int i = 0; i < sizeSmall; i++) {
            smallPanel.add((JButton) smallButtons.get(i));
        }
        smallSubpanel.add(smallLabel);
        smallSubpanel.add(smallPanel);
        JScrollPane smallScroll = new javax.swing.JScrollPane(smallSubpanel);
        mediumScroll.setVerticalScrollBarPolicy(javax.swing.ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
        mediumScroll.setBounds(0, 0, 300, 500);
        // add panels to the general panel
        generalPanel.add(largeScroll);
        generalPanel.add(mediumScroll);
        generalPanel.add(smallScroll);
        // generalPanel goes to the EAST of the content pane, beside the options column in the
        // centre.
        cp.add(generalPanel, BorderLayout.EAST);
    }

   
    static void showRecentSdcs(String text, int hours) {
        System.out.println(" vsdc size " + sdcs.size());
        Date nowBack = new java.util.Date();
         System.out.println(" now now " + nowBack);
        // The cutoff is now minus hours, e.g. hours 2 at 14:00 gives 12:00; an sdc is kept when
        // the time of its first record falls after the cutoff.
        long millisMinus = nowBack.getTime() - (hours*60*60 *1000);
        nowBack = new java.util.Date(millisMinus);
         System.out.println(" now ibaye " + nowBack);
        LinkedList vsdcls = new LinkedList();
        for (int i = 0; i < sdcs.size(); i++) {
            // Sdcs with no record are skipped, and a time TimeUtil.dateFormat cannot parse leaves
            // that sdc out of the table.
            if (!sdcs.get(i).taskList.isEmpty()) {
                CommunicationRecord lastRehustle = sdcs.get(i).taskList.getFirst();
                try {
                    if (nowBack.compareTo(TimeUtil.dateFormat.parse(lastRehustle.timePerformed)) < 0) {
                        vsdcls.add(sdcs.get(i));
                    }
                } catch (java.text.ParseException e) {
                    System.err.println(sdcs.get(i).sdcId + "\nviewRecentBy parse " + e);
                }
            }
        }
        String head[] = {"SDC ID", "TAXPAYER NAME", "TIME PERFORMED"};
        String data[][] = new String[vsdcls.size() + 1][3];
        for (int i = 1; i <= vsdcls.size(); i++) {
            Branch sdc = (Branch) vsdcls.get(i - 1);
            data[i][0] = sdc.sdcId;
            data[i][1] = sdc.taxpayerName;
            data[i][2] = sdc.taskList.getFirst().timePerformed;
        }

        data[0] = head;
        JTable table = new JTable();
        table.setModel(new javax.swing.table.DefaultTableModel(data, head));

        // text names the period in the frame title.
        new ResultFrame(table, "RECENT REHUSTLE PERFORMED IN " + text);
    }

    @Override
        public void propertyChange(PropertyChangeEvent evt) {
                // Copies the progress of worker, the StaffPerformanceWorker field, into
                // progressBar; that field must be set before progress events arrive, since the
                // constructor's RefreshWorker is a local variable.
                if ("progress" == evt.getPropertyName()) {
                        int progress = worker.getProgress();
                        progressBar.setIndeterminate(true);
                        progressBar.setString(null);
                        progressBar.setValue(progress);
                }
        }

        // writes the highest and lowest GENERAL_COUNTER of the heartbeats into columns 6 and 7
        private static int countPerformanceCounters(String performance, String[] minS) {
                System.out.println(" bSDC_TASK_PERFORMANCE " + performance);
                int min = 0, max = 0;
                // Splitting on the closing tag leaves one piece per record; pieces without
                // GENERAL_COUNTER, such as the tail after the last tag, are skipped.
                String parts[] = performance.split("</TASK_PERFORMANCE>");

                for (String beat : parts) {
                    if (beat != null && beat.contains("GENERAL_COUNTER")) {
                        System.out.println(beat + " beat format ");
                        try {
                            int counter = Integer.parseInt(Igicu.getTagValue("GENERAL_COUNTER", beat));
                            // min equal to 0 doubles as not yet set: counters 120, 150 and 135
                            // give max 150, min 120 and a result of 30; with no readable counter
                            // both stay 0 and the result is 0.
                            if (min == 0 || counter < min) {
                                min = counter;
                            }
                            if (max < counter) {
                                max = counter;
                            }
                        } catch (NumberFormatException e) {
                            System.err.println("number format " + e);
                        }
                    }
                }
                // Writes into the caller's row, where showActivities titles column 6 MAX and
                // column 7 MIN.
                minS[6] = max + "";
                minS[7] = min + "";
                return max - min;
        }

        private void showStaffStatus() {
        String head[] = {"USER", "SDC", "TOT NS", "TOT SYNC ERROR NS", "TOT NS MISSING", "TOT NS NOT SYNCED AUTHORITY", "TOT NR", "TOT SYNC ERROR NR", "TOT NR MISSING", "TOT NR NOT SYNCED AUTHORITY"};
        // One row per user after the title row; the totals are the UserInfo fields read after
        // loadStaff has called accumulate on each user.
        String data[][] = new String[this.users.size() + 1][10];
        
        for (int i = 1; i <= users.size(); i++) {
            UserInfo user = (UserInfo) users.get(i-1);
            data[i][0] = user.userName;
            // The SDC column is the number of credentials loaded for that user.
            data[i][1] = user.entries.size() + "";
            data[i][2] = user.totalSdcReceipts + "";
            data[i][3] = user.totalReceiptSales + "";
            data[i][4] = user.salesBalance + "";
            data[i][5] = user.totalReceiptSalesNo + "";
            data[i][6] = user.totalSdcRefunds + "";
            data[i][7] = user.totalReceiptRefund + "";
            data[i][8] = user.refundBalance + "";
            data[i][9] = user.totalReceiptRefundNo+ "";
        }
        data[0] = head;
        JTable table = new JTable();
        table.setModel(new javax.swing.table.DefaultTableModel(
                data, head));
        table.setAutoResizeMode(javax.swing.JTable.AUTO_RESIZE_ALL_COLUMNS);
        table.getColumnModel().getColumn(0).setPreferredWidth(200);
        table.setRowHeight(20);
        table.doLayout();
        table.validate();
        new ResultFrame(table, "ALL STAFF SDC STATUS",true,users);
    }
    final void loadStaff() {
        // Staff are fetched once per view and reused, while each user's credentials and REHUSTLE
        // records are fetched again on every call.
        if(this.users.size()<=0){
                  this.users=ToshibaService.getStaff();
         }
       int c=0;
     int size=users.size();
      System.out.println(" zosezosezose "+size);
        if(size>0){
        this.viewStaffButton.setText("VIEW STAFF ( "+size+" ) ");     
        for(Object ob: this.users){
            UserInfo t=(UserInfo)ob;
            // Progress is the share of users started, e.g. 4 users give 25, 50, 75 and 100.
            progressBar.setValue(100*(++c)/size);
            t.entries=ToshibaService.getCredentials(t.userId);
            // A user with no sdc skips the fetch and gets no records, so zero totals.
            t.records=new LinkedList();
            if(t.entries.size()>0) {            
                t.records=ToshibaService.getTaskPerformances(ToshibaEagleView.buildSdcIdTags(t.entries), "REHUSTLE", "", "", "1");                  
                 System.out.println(" tosh.rehustlePerformances "+t.records.size());    
        }
                       // accumulate also runs for users with no sdc, over the empty records list.
                       t.accumulate();
    }
                System.out.println("affiche staff ");
      showStaffStatus();
   }
           
    }
    private static JButton createDialogButton(JOptionPane pane, String text) {
        // Both buttons get a LoginButtonListener built with the pane and the button itself; LOGIN
        // is coloured green and CANCEL orange.
        JButton button = new JButton(text);
        button.addActionListener(new LoginButtonListener(pane, button));
        if (button.getText().equals("LOGIN")) {
            button.setBackground(Color.GREEN);
        }
        if (button.getText().equals("CANCEL")) {
            button.setBackground(Color.ORANGE);
        }
        return button;
    }

    public static void main(String args[]) {
        // Kept in static fields rather than locals, so code outside main can read what was typed.
        usernameField = new JTextField();
        passwordField = new JPasswordField();
        javax.swing.JComponent[] components = new javax.swing.JComponent[]{
            
            new javax.swing.JLabel("Username:"), 
            usernameField, new javax.swing.JLabel("Password:"), 
            passwordField
        };
        javax.swing.JOptionPane pane = new javax.swing.JOptionPane();
        pane.setMessage(components);
        pane.setMessageType(javax.swing.JOptionPane.INFORMATION_MESSAGE);
        pane.setIcon(ToshibaEagleView.logoIcon);
        loginButton = ToshibaEagleView.createDialogButton(pane, "LOGIN");
        cancelButton = ToshibaEagleView.createDialogButton(pane, "CANCEL");
        // The two custom buttons replace the pane's default options, with cancel placed first.
        pane.setOptions(new Object[]{cancelButton, loginButton});
        javax.swing.JDialog dialog = pane.createDialog(null, "Login to Ishyiga Vsdc HeartBeats");
        // createDialog returns a modal dialog, so main blocks here until it closes.
        dialog.setVisible(true);
    
    }

    final void searchByTin() {
    // Counters and band lists are zeroed without any recolouring, and refreshLabels is not called,
    // so the count buttons keep their old text.
    resetCounters();
        searchResults = new LinkedList();
        searchTin = tinSearchField.getText();
        for (int i = 0; i < sdcs.size(); i++) {
            Branch sdc = sdcs.get(i);
            // Substring match on TIN or sdc id: an empty field matches every sdc, and 12 matches
            // any TIN or id containing 12.
            if (sdc.TIN.contains(searchTin) || sdc.sdcId.contains(searchTin) ) {
                searchResults.add(sdc);
            }
        }
        String others = "SEARCH BY TIN/SSN " + searchTin + " RESULTS (" + searchResults.size()+")";
        this.setTitle(ToshibaEagleView.appTitle+" "+currentUser.userName+" " + others);
     
        searchButtons = new JButton[searchResults.size()];
        // remove sdcs button
        this.largePanel.removeAll();
        this.mediumPanel.removeAll();
        this.smallPanel.removeAll();
        // add selected sdcs
        for (int i = 0; i < searchResults.size(); i++) {
            Branch sdc = (Branch) searchResults.get(i);
            // Button text is the sdc id with the substrings VAT0000 and GHSDC000 removed; the full
            // id stays in the name and tooltip.
            String sdcReadable = (sdc.sdcId.replaceAll("VAT0000", "")).replaceAll("GHSDC000", "");
            JButton sdcButton = new JButton(sdcReadable + "");
            sdcButton.setName(sdc.sdcId + "");
            sdcButton.setToolTipText("SDC_ID: " + sdc.sdcId + " Name: " + sdc.taxpayerName);
            System.err.println(" " + sdc.sdcId);
            sdcButton.addActionListener((ActionEvent evt) -> {
                showSdcOptions(sdc);
            });
            // A null category is mapped to an empty string so the switch does not throw; such sdcs
            // count as results but get no button in a panel.
            switch (sdc.category == null ? "" : sdc.category) {
                case "LARGE":
                    sdcButton.setBackground(new java.awt.Color(224, 252, 255));
                    largePanel.add(sdcButton);
                    break;
                case "MEDIUM":
                    sdcButton.setBackground(new java.awt.Color(172, 224, 230));
                    mediumPanel.add(sdcButton);
                    break;
                case "SMALL":
                    sdcButton.setBackground(new java.awt.Color(147, 196, 201));
                    smallPanel.add(sdcButton);
                    break;
            }
        }
        // revalidate and repaint are needed after removeAll and add on a visible container for the
        // new buttons to appear.
        this.largePanel.revalidate();
        this.largePanel.repaint();
        this.mediumPanel.revalidate();
        this.mediumPanel.repaint();
        this.smallPanel.revalidate();
        this.smallPanel.repaint();        
    }

    static boolean matchesAllWords(String word, String name) {
        // Each space-separated word, upper-cased, must occur in the upper-cased name in any order:
        // shop kigali matches KIGALI SHOP LTD. An empty search splits to one empty word, which
        // every name contains, so it matches every name.
        String words[] = word.toUpperCase().split(" ");
        int matched = 0;
        for (String part : words) {
            if (name.toUpperCase().contains(part)) {
                matched++;
            } else {
                // The first missing word stops the loop, so matched then falls short of the word count.
                break;
            }
        }
        if (matched == words.length) {
            return true;
        } else {
            return false;
        }
    }

    // loads the latest rehustle of every sdc, colours the buttons and collects the Z-day reports
    static void refreshPerformances(ToshibaEagleView view) {
        view.setTitle(appTitle + "    --   ISHYIGA TOSHIBA MONITORING    --    " + currentUser.userName);
        // Nothing is fetched when the user has no sdc, so the counters and labels keep their
        // previous values.
        if (view.sdcButtons.length > 0) {
            view.resetCounters();
            String sdcIds = buildSdcIdTags(sdcs);
            System.out.println("toSend VSDC " + sdcIds);
            // One REHUSTLE record per sdc is asked for, with limit 1 and empty dates.
            view.rehustlePerformances = ToshibaService.getTaskPerformances(sdcIds, "REHUSTLE", "", "", "1");
            if (view.rehustlePerformances.size() > 0) {
                // The version map is replaced only when records come back, so an empty answer
                // keeps the previous grouping.
                sdcsByVersion = new HashMap();
            }
            for (int i = 0; i < view.rehustlePerformances.size(); i++) {
                CommunicationRecord task = view.rehustlePerformances.get(i);
                // Each record is matched by sdc id against the whole list; the index j also picks
                // the button, which is why sdcButtons must stay aligned with sdcs.
                for (int j = 0; j < sdcs.size(); j++) {
                    Branch sdc = sdcs.get(j);
                    if (task.sdcId.equals(sdc.sdcId)) {
                        // The sdc's task list is replaced by this single record, so
                        // taskList.getFirst() elsewhere returns the record of the latest refresh.
                        sdc.taskList = new LinkedList();
                        sdc.taskList.add(task);
                        view.accumulateCounts(task);
                        // Records from three sdcs on one version give a ParamGroup created with
                        // the first sdc and count 1, then count 3 after the other two are added to
                        // params.
                        ParamGroup group = sdcsByVersion.get(task.sdcVersion);
                        if (group == null) {
                            group = new ParamGroup(task.sdcVersion, sdc, 1);
                        } else {
                            group.count++;
                            group.params.add(sdc);
                        }
                        sdcsByVersion.put(task.sdcVersion, group);
                        view.sdcButtons[j].setBackground(view.colorByElapsed(view.sdcButtons[j], sdc, task));
                        // recentSdc is replaced when none is set or when isAfterTime on its stored
                        // record returns true for this record's time.
                        if (view.recentSdc == null || view.recentSdc.taskList.getFirst().isAfterTime(task.timePerformed)) {
                            view.recentSdc = sdc;
                        }
                    }
                }
            }
            if (view.recentSdc != null) {
                view.recentButton.setText(buildRecentHtml(view.recentSdc.sdcId, view.recentSdc.taskList.getFirst().timePerformed));
            }
            // An sdc whose taskList is still empty is coloured gray and counted as missing; one
            // matched in an earlier refresh keeps that old record and is not gray.
            for (int i = 0; i < sdcs.size(); i++) {
                Branch sdc = sdcs.get(i);
                if (sdc.taskList.isEmpty()) {
                    view.sdcButtons[i].setBackground(Color.LIGHT_GRAY);
                    view.sdcButtons[i].setToolTipText("SDC_ID: " + sdc.sdcId + " Name: " + sdc.taxpayerName);
                    view.grayCount++;
                    view.grayMissingSdcs.add(sdc);
                }
            }
            view.refreshLabels();
            System.out.println("les performances " + view.rehustlePerformances.size());
            System.out.println("------------------------------------------------------");
            // This asks for up to 2 Z-day pushes per sdc and keeps the newest row with status
            // REPORT_ZD of each sdc. zdayReports is emptied here, not by resetCounters, so that
            // searches, BY SECTOR and ZD_REPORT keep the reports of the last refresh.
            LinkedList reports = ToshibaService.getTaskPerformancesWithMessages(sdcIds, "PUSH_RECEIPT_ZDAY", "", "", "2");
            System.out.println("------------------------------------------------------");
            System.out.println("ALL before filter REPORT" + reports.size());
            view.zdayReports = new LinkedList();
            // HashSet.add returns false for an sdc id already seen, so only the first REPORT_ZD
            // row per sdc in the returned order is kept.
            HashSet<String> reported = new HashSet<>();
            for (int i = 0; i < reports.size(); i++) {
                if (((CommunicationRecord) reports.get(i)).statusPerformed.equals("REPORT_ZD") && reported.add(((CommunicationRecord) reports.get(i)).sdcId)) {
                    view.zdayReports.add((CommunicationRecord) reports.get(i));
                }
            }
            System.out.println("ALL before after REPORT" + view.zdayReports.size());
        }
    }

    static void showAllVsdc(ToshibaEagleView view, LinkedList list) {
        // Fourteen columns; list must hold Branch objects, and row 0 holds the titles.
        String data[][] = new String[list.size() + 1][14];
        data[0] = new String[]{"SDC_ID", "NAME TAXPAYER", "TIN", "VSDC DB", "VCIS DB",
                "INEZA", "VCIS MODEL", "ID COMPANY BRANCH", "USER", "EMAIL", "SLEEPTIME (MIN)", "ENGINES", "CATEGORY",
                "SECTOR"};
        for (int i = 1; i <= list.size(); i++) {
            Branch sdc = (Branch) list.get(i - 1);
            data[i][0] = sdc.sdcId + "";
            data[i][1] = sdc.taxpayerName;
            data[i][2] = sdc.TIN;
            data[i][3] = sdc.databaseName;
            data[i][4] = sdc.vcisDb;
            data[i][5] = sdc.isIneza;
            data[i][6] = sdc.vcisModel;
            data[i][7] = sdc.idCompanyBranch;
            data[i][8] = sdc.user;
            data[i][9] = sdc.email;
            data[i][10] = sdc.sleepTimeMin + "";
            data[i][11] = sdc.engineCount + "";
            data[i][12] = sdc.category;
            data[i][13] = sdc.sector;
        }
        JTable table = new JTable();
        // data[0] also serves as the column names, so the first row repeats the header.
        table.setModel(new DefaultTableModel(data, data[0]));
        table.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
        table.doLayout();
        table.setRowHeight(20);
        table.validate();
        table.getColumnModel().getColumn(1).setPreferredWidth(250);
        table.doLayout();
        table.validate();
        new ResultFrame(table, "ALL VSDC");
    }

    static String buildChosenSdcIds(ToshibaEagleView view) {
        // Same SDC_ID tag form over selectedSdcs, which must be set before this call.
        String result = "";
        for (int i = 0; i < view.selectedSdcs.size(); i++) {
            result += "<SDC_ID>" + view.selectedSdcs.get(i).sdcId + "</SDC_ID>";
        }
        return result;
    }

    /**
     * Shows one sorted colour band the way showAllVsdc shows a list.
     */
    final void orderList(LinkedList list) {
        showAllVsdc(this, list);
    }

    static void openSdcOptions(ToshibaEagleView view, Branch sdc) {
        // Lets the listener classes, which receive the view, open the private options dialog for
        // an sdc.
        view.showSdcOptions(sdc);
    }

    static void handleAssignment(ToshibaEagleView view, String choice) {
        // choice must match one of the two labels exactly; any other value does nothing. Both
        // branches need the ASSIGN_SDC right and load staff on first use, as loadStaff does.
        switch (choice) {
            case "ASSIGN SDC":
                if (checkAuthorised("ASSIGN_SDC")) {
                    if (view.users.size() <= 0) {
                        view.users = ToshibaService.getStaff();
                    }
                    if (view.users.size() > 0) {
                        UserInfo staff = (UserInfo) JOptionPane.showInputDialog(null, "CHOOSE USER", "",
                                JOptionPane.QUESTION_MESSAGE, logoIcon, view.users.toArray(), Integer.valueOf(1));
                        if (staff != null) {
                            // Assigning offers the viewer's own sdcs, with true as the last
                            // argument.
                            new AssignSdcFrame(currentUser.userId, staff, sdcs, true);
                        }
                        return;
                    }
                }
                break;
            case "DISALLOW SDC":
                if (checkAuthorised("ASSIGN_SDC")) {
                    if (view.users.size() <= 0) {
                        view.users = ToshibaService.getStaff();
                    }
                    if (view.users.size() > 0) {
                        UserInfo staff = (UserInfo) JOptionPane.showInputDialog(null, "CHOOSE USER", "",
                                JOptionPane.QUESTION_MESSAGE, logoIcon, view.users.toArray(), Integer.valueOf(1));
                        if (staff != null) {
                            // Disallowing instead offers the sdcs the chosen staff member already
                            // holds, with false as the last argument.
                            LinkedList staffSdcs = ToshibaService.getCredentials(staff.userId);
                            new AssignSdcFrame(currentUser.userId, staff, staffSdcs, false);
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    static void rebuildSdcButtons(ToshibaEagleView view) {
        // Rebuilds sdcButtons aligned with sdcs and places the first sdc per TIN straight into the
        // existing panels without padding; the panels are not emptied here.
        view.sdcButtons = new JButton[sdcs.size()];
        String loadedTins = "";
        for (int i = 0; i < sdcs.size(); i++) {
            Branch sdc = sdcs.get(i);
            JButton button = new JButton(sdc.taxpayerName.substring(0, Math.min(4, sdc.taxpayerName.length())));
            // Unlike buildSdcButtons, the button name is the sdc id rather than the TIN.
            button.setName(sdc.sdcId + "");
            button.setToolTipText("SDC_ID: " + sdc.sdcId + " Name: " + sdc.taxpayerName);
            System.err.println(" " + sdc.sdcId);
            button.addActionListener((ActionEvent evt) -> view.showSdcOptions(sdc));
            if (!loadedTins.contains(" " + sdc.TIN + " ")) {
                loadedTins += " " + sdc.TIN + " ";
                switch (sdc.category == null ? "" : sdc.category) {
                    case "LARGE":
                        button.setBackground(new Color(224, 252, 255));
                        view.largePanel.add(button);
                        break;
                    case "MEDIUM":
                        button.setBackground(new Color(172, 224, 230));
                        view.mediumPanel.add(button);
                        break;
                    case "SMALL":
                        button.setBackground(new Color(147, 196, 201));
                        view.smallPanel.add(button);
                        break;
                    default:
                        break;
                }
            }
            view.sdcButtons[i] = button;
        }
    }

    // compares each sdc's heartbeat counters with its average sales and proposes a visit or a call
    static void showActivities(ToshibaEagleView view) {
        String head[] = {"TIN", "SSN", "TAXPAYER NAME", "START", "END", "AVG SALES", "MAX", "MIN", "LAST 3 BEAT", "RATE",
                "VISIT"};
        String data[][] = new String[sdcs.size() + 1][11];
        int rate = 40;
        // A non-numeric entry, or a cancel, keeps the default of 40.
        try {
            rate = Integer.parseInt(JOptionPane.showInputDialog("WHICH RATE DO YOU WANT TO INSPECT IN %", "40"));
        } catch (NumberFormatException ex) {
            System.err.println("Invalid number input " + ex);
        }
        for (int i = 1; i <= sdcs.size(); i++) {
            Branch sdc = sdcs.get(i - 1);
            data[i][0] = sdc.TIN;
            data[i][1] = sdc.sdcId + "";
            data[i][2] = sdc.taxpayerName + "";
            data[i][3] = sdc.startTime + "";
            data[i][4] = sdc.endTime + "";
            data[i][5] = sdc.averageInvoice + "";
            // Fills MAX and MIN in columns 6 and 7 and returns their difference as the beat count.
            double beats = countPerformanceCounters(sdc.taskPerformance, data[i]);
            data[i][8] = beats + "";
            // Done after column 5 is written, so the table shows the original average while the
            // ratio uses 1; the change stays on the sdc object for later calls.
            if (sdc.averageInvoice <= 0) {
                sdc.averageInvoice = 1;
            }
            // With rate 40 and an average of 100: 30 beats give 30 (VISIT), 60 give 60 (CALL,
            // below 80), 90 give 90 (NO ACTION).
            double ratio = 100 * beats / sdc.averageInvoice;
            data[i][9] = ratio + "";
            if (ratio < rate) {
                data[i][10] = "VISIT";
            } else if (ratio < rate * 2) {
                data[i][10] = "CALL";
            } else {
                data[i][10] = "NO ACTION";
            }
        }
        data[0] = head;
        JTable table = new JTable();
        table.setModel(new DefaultTableModel(data, head));
        table.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
        table.getColumnModel().getColumn(0).setPreferredWidth(200);
        table.setRowHeight(20);
        table.doLayout();
        table.validate();
        new ResultFrame(table, "ACTIVITIES ON AVERAGE", true, view.users, (byte) 0);
    }

    static void searchByName(ToshibaEagleView view) {
        // Same flow as searchByTin but filtered by matchesAllWords; buttons show the full taxpayer
        // name, and searchButtons is filled in result order.
        view.resetCounters();
        view.searchResults = new LinkedList();
        view.searchName = nameSearchField.getText();
        for (int i = 0; i < sdcs.size(); i++) {
            Branch sdc = sdcs.get(i);
            if (matchesAllWords(view.searchName, sdc.taxpayerName)) {
                view.searchResults.add(sdc);
            }
        }
        view.searchButtons = new JButton[view.searchResults.size()];
        view.largePanel.removeAll();
        view.mediumPanel.removeAll();
        view.smallPanel.removeAll();
        view.buildSelectedSdcIds();
        String others = "SEARCH BY NAME " + view.searchName + " RESULTS (" + view.searchResults.size() + ")";
        view.setTitle(appTitle + " " + currentUser.userName + " " + others);
        for (int i = 0; i < view.searchResults.size(); i++) {
            Branch sdc = (Branch) view.searchResults.get(i);
            JButton button = new JButton(sdc.taxpayerName);
            button.setName(sdc.sdcId + "");
            button.setToolTipText("SDC_ID: " + sdc.sdcId + " Name: " + sdc.taxpayerName);
            button.addActionListener((ActionEvent evt) -> view.showSdcOptions(sdc));
            switch (sdc.category == null ? "" : sdc.category) {
                case "LARGE":
                    button.setBackground(new Color(224, 252, 255));
                    view.largePanel.add(button);
                    break;
                case "MEDIUM":
                    button.setBackground(new Color(172, 224, 230));
                    view.mediumPanel.add(button);
                    break;
                case "SMALL":
                    button.setBackground(new Color(147, 196, 201));
                    view.smallPanel.add(button);
                    break;
                default:
                    break;
            }
            view.searchButtons[i] = button;
        }
        view.largePanel.revalidate();
        view.largePanel.repaint();
        view.mediumPanel.revalidate();
        view.mediumPanel.repaint();
        view.smallPanel.revalidate();
        view.smallPanel.repaint();
    }

}
