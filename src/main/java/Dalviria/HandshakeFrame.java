/*
 * Shows a Swing window that lists handshake entries in a table and lets the user probe a tag or
 * post to a URL from a small request form. The constructor keeps the caller's list, builds the
 * components in initComponents, turns the list into a table model with buildTableModel, and
 * installs StatusCellRenderer for row colors and RowDoubleClickListener for copying a row back
 * into the form. The Test button reaches testButtonActionPerformed through TestButtonListener; on
 * success it appends one entry to the list and rebuilds the whole model, so after each rebuild
 * table row i shows list element i. The listeners reach the frame's package-private fields
 * directly.
 */
package Dalviria;

import java.awt.event.ActionEvent;
import java.sql.SQLException;
import java.util.LinkedList;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.table.DefaultTableModel;

public class HandshakeFrame extends JFrame {

    /**
     * Holds the reference passed to the constructor, not a copy, so entries added by the Test
     * button also appear in the caller's list; the empty list created here is replaced before
     * initComponents runs.
     */
    LinkedList handshakes = new LinkedList();

    /**
     * Creates new form Frame
     */
    public HandshakeFrame(LinkedList handshakes) {
        setTitle("Ishyiga System Handshake");
        setBackground(new java.awt.Color(230, 239, 247));
        this.handshakes = handshakes;
        // initComponents must run before anything below, since it creates pingArea and
        // resultTable; touching them earlier would throw NullPointerException.
        initComponents();

        // Replaces the "Ping statistics" placeholder set in initComponents with the log text held
        // statically by IshyigaHandshake; it is read once here, so later changes to that log do
        // not reach this area.
        pingArea.setText(IshyigaHandshake.pingLog);

         System.out.println("This is giving me a headache: " + IshyigaHandshake.pingLog);
                
        System.out.println("Size: " + handshakes.size());
        try {
            // If building the model throws, the catch only logs it and the table keeps the
            // four-row placeholder model from initComponents, without the wider URL column, the
            // status renderer or the double-click listener.
            resultTable.setModel(HandshakeFrame.buildTableModel(this.handshakes));
            // Column 2 is URL in buildTableModel's order; 350 is its preferred width in pixels.
            resultTable.getColumnModel().getColumn(2).setPreferredWidth(350);
            resultTable.setAutoCreateColumnsFromModel(false); // the Test button's new models keep these columns
            

            // DefaultTableModel reports Object as the class of every column, so this one renderer
            // paints all cells and each row takes the color of its VEDICT status.
            resultTable.setDefaultRenderer(Object.class, new StatusCellRenderer());            
            // The listener gets the frame so it can map a clicked row to an element of handshakes
            // and write into the form fields.
            resultTable.addMouseListener(new RowDoubleClickListener(this));
        } catch (SQLException ex) {
            Logger.getLogger(HandshakeFrame.class.getName()).log(Level.SEVERE, null, ex);
        }


        // The window is shown only after the real model, renderer and listener are in place.
        this.setVisible(true);

    }


    /**
     * This method is called from within the constructor to initialize the form.
     */
    private void initComponents() {

        // Every component is created first because the layout code below refers to each of these
        // fields.
        mainPanel = new javax.swing.JPanel();
        testButton = new javax.swing.JButton();
        requestPanel = new javax.swing.JPanel();
        urlTagLabel = new javax.swing.JLabel();
        methodLabel = new javax.swing.JLabel();
        dataLabel = new javax.swing.JLabel();
        urlField = new javax.swing.JTextField();
        methodField = new javax.swing.JTextField();
        dataField = new javax.swing.JTextField();
        detailsLabel = new javax.swing.JLabel();
        detailsField = new javax.swing.JTextField();
        tableScroll = new javax.swing.JScrollPane();
        resultTable = new javax.swing.JTable();
        emptyPanel = new javax.swing.JPanel();
        envParamsPanel = new javax.swing.JPanel();
        envScroll = new javax.swing.JScrollPane();
        envParamsArea = new javax.swing.JTextArea();
        pingScroll = new javax.swing.JScrollPane();
        pingArea = new javax.swing.JTextArea();

        // Closing this window ends the whole JVM, not just the frame.
        setDefaultCloseOperation(javax.swing.WindowConstants.EXIT_ON_CLOSE);

        testButton.setText("Test");
        // The listener forwards the click, with this frame, to testButtonActionPerformed.
        testButton.addActionListener(new TestButtonListener(this));

        requestPanel.setBackground(new java.awt.Color(204, 204, 204));

        urlTagLabel.setText("URL/TAG");

        methodLabel.setText("Method");

        dataLabel.setBackground(new java.awt.Color(204, 204, 204));
        dataLabel.setText("Data");

        urlField.setToolTipText("url");
        // setName gives a programmatic identifier, not visible text; the URL field's name here
        // differs from the accessible name set further down.
        urlField.setName("txtUrlOrTag"); // NOI18N

        methodField.setName("txtMethod"); // NOI18N

        dataField.setName("txtData"); // NOI18N

        detailsLabel.setText("Details");

        detailsField.setName("txtDetails"); // NOI18N

        javax.swing.GroupLayout requestPanelLayout = new javax.swing.GroupLayout(requestPanel);
        requestPanel.setLayout(requestPanelLayout);
        requestPanelLayout.setHorizontalGroup(
            requestPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(requestPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(requestPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(requestPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
                        .addComponent(methodLabel, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(dataLabel, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(urlTagLabel, javax.swing.GroupLayout.DEFAULT_SIZE, 131, Short.MAX_VALUE))
                    .addComponent(detailsLabel, javax.swing.GroupLayout.PREFERRED_SIZE, 37, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(requestPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(methodField)
                    .addComponent(urlField)
                    .addComponent(dataField)
                    .addComponent(detailsField))
                .addGap(34, 34, 34))
        );
        requestPanelLayout.setVerticalGroup(
            requestPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(requestPanelLayout.createSequentialGroup()
                .addGap(3, 3, 3)
                .addGroup(requestPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                    .addComponent(detailsLabel)
                    .addComponent(detailsField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(requestPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                    .addComponent(urlTagLabel, javax.swing.GroupLayout.PREFERRED_SIZE, 16, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(urlField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(requestPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(methodLabel, javax.swing.GroupLayout.PREFERRED_SIZE, 22, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(methodField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(requestPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(dataLabel, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(dataField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );

        // Accessible names are what assistive technology reports; for the URL field it is txtUrl
        // while its component name is txtUrlOrTag.
        urlField.getAccessibleContext().setAccessibleName("txtUrl");
        methodField.getAccessibleContext().setAccessibleName("txtMethod");
        dataField.getAccessibleContext().setAccessibleName("txtData");
        detailsField.getAccessibleContext().setAccessibleName("txtDetails");

        // Placeholder model with four empty rows; the constructor replaces it with the handshake
        // data right after this method returns.
        resultTable.setModel(new javax.swing.table.DefaultTableModel(
            new Object [][] {
                {null, null, null, null},
                {null, null, null, null},
                {null, null, null, null},
                {null, null, null, null}
            },
            new String [] {
                "Title 1", "Title 2", "Title 3", "Title 4"
            }
        ));
        tableScroll.setViewportView(resultTable);

        // emptyPanel has no children and serves only as a spacer beside the ping area in the main
        // layout.
        javax.swing.GroupLayout emptyPanelLayout = new javax.swing.GroupLayout(emptyPanel);
        emptyPanel.setLayout(emptyPanelLayout);
        emptyPanelLayout.setHorizontalGroup(
            emptyPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 0, Short.MAX_VALUE)
        );
        emptyPanelLayout.setVerticalGroup(
            emptyPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 9, Short.MAX_VALUE)
        );

        // envParamsArea is static, so each new frame replaces the shared reference with its own
        // text area; it starts with a placeholder text in light letters on a dark background.
        envParamsArea.setBackground(new java.awt.Color(51, 51, 51));
        envParamsArea.setColumns(20);
        envParamsArea.setForeground(new java.awt.Color(244, 244, 244));
        envParamsArea.setRows(5);
        envParamsArea.setText("Enviornment Params");
        envScroll.setViewportView(envParamsArea);

        javax.swing.GroupLayout envParamsPanelLayout = new javax.swing.GroupLayout(envParamsPanel);
        envParamsPanel.setLayout(envParamsPanelLayout);
        envParamsPanelLayout.setHorizontalGroup(
            envParamsPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, envParamsPanelLayout.createSequentialGroup()
                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(envScroll, javax.swing.GroupLayout.PREFERRED_SIZE, 253, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );
        envParamsPanelLayout.setVerticalGroup(
            envParamsPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(envScroll, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.DEFAULT_SIZE, 184, Short.MAX_VALUE)
        );

        // pingArea is static in the same way; its placeholder text is overwritten by the
        // constructor.
        pingArea.setBackground(new java.awt.Color(204, 204, 204));
        pingArea.setColumns(20);
        pingArea.setForeground(new java.awt.Color(51, 51, 51));
        pingArea.setRows(5);
        pingArea.setText("Ping statistics");
        pingScroll.setViewportView(pingArea);

        javax.swing.GroupLayout mainPanelLayout = new javax.swing.GroupLayout(mainPanel);
        mainPanel.setLayout(mainPanelLayout);
        // Horizontally the table spans the full width below a top row where the request panel with
        // the Test button under it, the ping area and the spacer sit side by side; envParamsPanel
        // lives in a separate parallel group pushed right by a gap of at least 670 pixels, so it
        // overlays the top-right corner instead of taking its own column.
        mainPanelLayout.setHorizontalGroup(
            mainPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(mainPanelLayout.createSequentialGroup()
                .addGroup(mainPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(mainPanelLayout.createSequentialGroup()
                        .addContainerGap()
                        .addComponent(tableScroll, javax.swing.GroupLayout.DEFAULT_SIZE, 983, Short.MAX_VALUE))
                    .addGroup(mainPanelLayout.createSequentialGroup()
                        .addGroup(mainPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
                            .addGroup(mainPanelLayout.createSequentialGroup()
                                .addGap(320, 320, 320)
                                .addComponent(testButton))
                            .addGroup(mainPanelLayout.createSequentialGroup()
                                .addContainerGap()
                                .addComponent(requestPanel, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
                        .addGap(71, 71, 71)
                        .addComponent(pingScroll, javax.swing.GroupLayout.PREFERRED_SIZE, 263, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(emptyPanel, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addGap(0, 0, Short.MAX_VALUE)))
                .addContainerGap())
            .addGroup(mainPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, mainPanelLayout.createSequentialGroup()
                    .addContainerGap(670, Short.MAX_VALUE)
                    .addComponent(envParamsPanel, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addGap(11, 11, 11))
            )
        );
        // Vertically the top row is as tall as the tallest of its three columns, the table follows
        // preferring 286 pixels with 22 pixels below it, and envParamsPanel is placed 10 pixels
        // from the top in an overlapping group.
        mainPanelLayout.setVerticalGroup(
            mainPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(mainPanelLayout.createSequentialGroup()
                .addGroup(mainPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(mainPanelLayout.createSequentialGroup()
                        .addComponent(requestPanel, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addGap(35, 35, 35)
                        .addComponent(testButton)
                        .addGap(0, 10, Short.MAX_VALUE))
                    .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, mainPanelLayout.createSequentialGroup()
                        .addGap(0, 0, Short.MAX_VALUE)
                        .addComponent(emptyPanel, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                    .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, mainPanelLayout.createSequentialGroup()
                        .addContainerGap()
                        .addComponent(pingScroll)))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(tableScroll, javax.swing.GroupLayout.DEFAULT_SIZE, 286, Short.MAX_VALUE)
                .addGap(22, 22, 22))
            .addGroup(mainPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGroup(mainPanelLayout.createSequentialGroup()
                    .addGap(10, 10, 10)
                    .addComponent(envParamsPanel, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addContainerGap(316, Short.MAX_VALUE)))
        );

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(mainPanel, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(mainPanel, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addContainerGap())
        );

        // pack sizes the frame from the preferred sizes in these layouts; the constructor later
        // swaps the table model without packing again.
        pack();
    }

    /**
     * Reads the four form fields and either probes a tag or posts to a URL, adding the resulting
     * entry to handshakes only when that call returns without an exception; on failure the
     * exception is logged and printed and the table is left as it was.
     */
    void testButtonActionPerformed(ActionEvent evt) {                                           
        String data = this.dataField.getText();
        String method = this.methodField.getText();
        String url = this.urlField.getText();
        String details = this.detailsField.getText();
        
        System.out.println("URL......................: " + url + "  contain akadomo: " + url.contains("."));
        
        // no dot: the input is a tag, otherwise a URL
        if (!url.contains(".")) {
            // Example: typing sdc gives the line "\n<tag>sdc</tag>", passed to writeToFile with
            // URUTAMBI and true before the probe runs, so that call happens even if the probe then
            // fails.
            String request = "\n<tag>" + url + "</tag>";
            IshyigaHandshake.writeToFile(request, "URUTAMBI", true);
            
            // The entry holds the typed tag, as its tag and as the service the probe names, and is
            // created with DOWN.
            HandshakeEntry log = new HandshakeEntry(url, url, data, method, "DOWN", details, 0);

            try {
                // probeServer receives the entry object itself; if it throws, the entry is not
                // added and the model is not rebuilt.
                IshyigaHandshake.probeServer(log);
                this.handshakes.add(log);//adding the entry to the handshakes
                // The whole model is rebuilt from the list rather than appending a row, which
                // keeps row indices equal to list indices for RowDoubleClickListener.
                resultTable.setModel(buildTableModel(this.handshakes));
            } catch (Exception ex) {
                Logger.getLogger(HandshakeFrame.class.getName()).log(Level.SEVERE, null, ex);
                ex.printStackTrace();
            }
            
        } else {
            // Any dot sends the text here, so input such as a.b is treated as a URL and written as
            // "\n<url>a.b</url>".
            String request = "\n<url>" + url + "</url>";
            IshyigaHandshake.writeToFile(request, "URUTAMBI", true);

            // In this branch the tag is an empty string and the typed text goes only into url,
            // while the tag branch stores it in both places.
            HandshakeEntry log = new HandshakeEntry("", url, data, method, "DOWN", details, 0);

            try {
                // The value returned by postRequest becomes responseGot, which the RESP_GOT column
                // shows.
                log.responseGot = IshyigaHandshake.postRequest(log, "");
                this.handshakes.add(log);
                resultTable.setModel(buildTableModel(this.handshakes));
            } catch (Exception ex) {
                Logger.getLogger(HandshakeFrame.class.getName()).log(Level.SEVERE, null, ex);
                ex.printStackTrace();
            }
        }
    }                                          

    /**
     * These four fields are package-private; RowDoubleClickListener writes all of them directly
     * when a row is double-clicked.
     */
    JTextField urlField;
    JTextField methodField;

    JTextField dataField;
    JTextField detailsField;
    
    JTable resultTable;

    private JLabel detailsLabel;
    private JLabel dataLabel;

    private JButton testButton;
    private JLabel urlTagLabel;
    private JLabel methodLabel;
    private JPanel requestPanel;
    private JPanel emptyPanel;
    private JPanel envParamsPanel;

    public static JTextArea envParamsArea;
    public static JTextArea pingArea;

    private JPanel mainPanel;
    private JScrollPane tableScroll;
    private JScrollPane pingScroll;
    private JScrollPane envScroll;

    /**
     * Other code relies on this column order. StatusCellRenderer reads column 7 (VEDICT) and the
     * constructor widens column 2. Reorder or insert columns only together with those indices.
     */
    private static DefaultTableModel buildTableModel(LinkedList handshakes) throws SQLException {
        // names of columns
        Vector<String> columnNames = new Vector<>();
        // The eight names here must stay in step with the eight values added per row below; a
        // mismatch shifts every later column, including VEDICT at index 7.
        columnNames.add("ID");
        columnNames.add("TAG");
        columnNames.add("URL");
        columnNames.add("DATA");
        
        
        columnNames.add("RESP_GOT");
        columnNames.add("PINGTIME");
        columnNames.add("LAST_PING");
        columnNames.add("VEDICT");
        
        // data of the table
        Vector<Vector<Object>> dataToRender = new Vector<>();
        // Each element is cast to HandshakeEntry, so any other object in the list throws
        // ClassCastException; rows follow list order, and an empty list gives a table with headers
        // and no rows.
        for (HandshakeEntry log : (LinkedList<HandshakeEntry>) handshakes) {
            Vector<Object> vector = new Vector<>();
            vector.add(log.id);
            vector.add(log.tag);
            vector.add(log.url);
            
            vector.add(log.data);
            
            
            vector.add(log.responseGot);
            
            vector.add(log.pingTime);
            vector.add(log.lastPing);
            vector.add(log.status);
            dataToRender.add(vector);
        }

        // DefaultTableModel lets every cell be edited, but edits change only this model, never the
        // HandshakeEntry objects, and are lost at the next rebuild.
        return new DefaultTableModel(dataToRender, columnNames);
    }
}
