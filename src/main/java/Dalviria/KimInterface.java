/*
 * Builds a four-panel Swing window and starts the program's background work from an encrypted
 * configuration. main reads CONFIG_FILE_1.txt, encrypts it with AES and writes it to
 * CONFIG_FILE.txt; the constructor reads that file back, decrypts it with the same key and IV, and
 * pulls values out of it with extractTag. Those values feed IshyigaHandshake's heartbeat, server
 * check, connection task and log writer, and after a 30-second wait its engine query. The panels
 * show text areas held in static fields of HandshakeFrame, IshyigaHandshake and this class, which
 * the Runnable classes append to.
 */
package Dalviria;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.LinkedList;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.border.TitledBorder;

import org.apache.commons.codec.binary.Base64;

public class KimInterface extends javax.swing.JFrame {
    
    /**
     * Shared figures written by MemoryMonitor (RAM), PeriodicPinger (authority ping counts) and
     * PingWorker (LAN ping counts).
     */
    public static HostReport stats = new HostReport();

    static {
        new JLabel("------");
    }
 
    /**
     * Package-visible so HeartbeatSender and MemoryMonitor can append to it; it fills the
     * top-right panel.
     */
    static JTextArea usageArea = new JTextArea("USAGE");
    /**
     * Empty until the constructor sets it from the VSDC_HOST_clean tag.
     */
    public static String hostIp = "";
    public KimInterface() {
        
        new IshyigaHandshake();
        this.setTitle("NORTHWIND-DALVIRIA 0.0.2");
        this.setBackground(new Color(230, 239, 247));
        
     
        new javax.swing.JPanel();
        javax.swing.JPanel jPanel2 = new javax.swing.JPanel();
        new javax.swing.JPanel();
        javax.swing.JScrollPane envScroll = new javax.swing.JScrollPane();
        // The two areas are created here and stored in HandshakeFrame's static fields; PingWorker
        // appends to envParamsArea, so this must run before it starts.
        HandshakeFrame.envParamsArea = new javax.swing.JTextArea();
        javax.swing.JScrollPane pingScroll = new javax.swing.JScrollPane();
        HandshakeFrame.pingArea = new javax.swing.JTextArea();

        // Closing the window ends the JVM, and with it the endless loops of the Runnable classes.
        this.setDefaultCloseOperation(javax.swing.WindowConstants.EXIT_ON_CLOSE);

        javax.swing.GroupLayout jPanel2Layout = new javax.swing.GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
            jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 0, Short.MAX_VALUE)
        );
        jPanel2Layout.setVerticalGroup(
            jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 9, Short.MAX_VALUE)
        );

        HandshakeFrame.envParamsArea.setBackground(new java.awt.Color(51, 51, 51));
        HandshakeFrame.envParamsArea.setColumns(20);
        HandshakeFrame.envParamsArea.setForeground(new java.awt.Color(244, 244, 244));
        HandshakeFrame.envParamsArea.setRows(5);
        HandshakeFrame.envParamsArea.setText("Enviornment Params");
        envScroll.setViewportView(HandshakeFrame.envParamsArea);

        HandshakeFrame.pingArea.setBackground(new java.awt.Color(204, 204, 204));
        HandshakeFrame.pingArea.setColumns(20);
        HandshakeFrame.pingArea.setForeground(new java.awt.Color(51, 51, 51));
        HandshakeFrame.pingArea.setRows(5);
        HandshakeFrame.pingArea.setText("Ping statistics");
        pingScroll.setViewportView(HandshakeFrame.pingArea);
        JScrollPane backScroll = new JScrollPane();
        backScroll.add((IshyigaHandshake.logArea));

        IshyigaHandshake.logArea.setBackground(new java.awt.Color(204,  204, 100));
        IshyigaHandshake.logArea.setColumns(20);
        IshyigaHandshake.logArea.setForeground(new java.awt.Color(51, 51, 51));
        IshyigaHandshake.logArea.setRows(5);
        IshyigaHandshake.logArea.setText("Ping BACKEND");
        backScroll.setViewportView( IshyigaHandshake.logArea);
        Container pane = this.getContentPane();
        JPanel jpan = new JPanel();
        
        
        // GridLayout fills row by row in add order: backend log top-left, host usage top-right,
        // LAN ping bottom-left, database ping bottom-right.
        jpan.setLayout(new GridLayout(2, 2));
        jpan.setPreferredSize(new Dimension(600, 600));
        
        JPanel panel1 = new JPanel();
        panel1.setBorder(BorderFactory.createTitledBorder(
                BorderFactory.createLoweredBevelBorder(), 
                "AUTHORITY BACKEND",
                TitledBorder.CENTER,
                TitledBorder.TOP,
                new Font("Arial",Font.BOLD,16),
                Color.BLACK));
        panel1.setLayout(new GridLayout(1, 1));
        panel1.add(backScroll);
        jpan.add(panel1);
        
        JPanel panel2 = new JPanel();
        panel2.setBorder(BorderFactory.createTitledBorder(
                BorderFactory.createLoweredBevelBorder(), 
                " AND HOST USAGE",
                TitledBorder.CENTER,
                TitledBorder.TOP,
                new Font("Arial",Font.BOLD,16),
                Color.BLACK));
        panel2.setLayout(new GridLayout(1, 1));
        
        JScrollPane scrollPane= new JScrollPane();
        scrollPane.setViewportView(usageArea);
        panel2.add(scrollPane);
        jpan.add(panel2);
        
        JPanel panel = new JPanel();
        panel.setBorder(BorderFactory.createTitledBorder(
                BorderFactory.createLoweredBevelBorder(), 
                "LAN CONNECTIVITY",
                TitledBorder.CENTER,
                TitledBorder.TOP,
                new Font("Arial",Font.BOLD,16),
                Color.BLACK));
        panel.setLayout(new GridLayout(1, 1));
        panel.add(envScroll);
        jpan.add(panel);
       
        JPanel panel3 = new JPanel();
        panel3.setBorder(BorderFactory.createTitledBorder(
                BorderFactory.createLoweredBevelBorder(), 
                "DATABASE CONNECTION",
                TitledBorder.CENTER,
                TitledBorder.TOP,
                new Font("Arial",Font.BOLD,16),
                Color.BLACK));
        panel3.setLayout(new GridLayout(1, 1));
        panel3.add(pingScroll);
        jpan.add(panel3);
        
        pane.add(jpan);

        this.setSize(800, 600);
        this.setVisible(true);
        // Copies pingLog as it is now. pingLog is reassigned later with concat, and those
        // additions don't reach this area.
        HandshakeFrame.pingArea.setText(IshyigaHandshake.pingLog);
        
        // CONFIG_FILE.txt holds one Base64 AES string written by main. It must be decrypted with
        // the same key and IV. If the file is empty, data becomes "Invalid text..." and
        // every tag read below comes back as "".
        String data = readFile("CONFIG_FILE.txt");
        System.out.println(data +"");
        // Any exception inside decrypt leaves data as "", so a damaged or foreign CONFIG_FILE.txt
        // gives blank tags here rather than an error.
        data = decrypt(data, "YOUR_16_BYTE_KEY", "ABCDEFGHIJKLMNOP");
        // The result is discarded, but readFile still ends the program if backup_settings.txt is
        // missing.
        readFile("backup_settings.txt");
        System.out.println("I HAVE DATA" + data);
        
        String timingTag = "_GHANA";
        
                LinkedList<HandshakeEntry> newEntryList = new LinkedList<>();

                newEntryList.add(new HandshakeEntry("",
                            extractTag("main_page_bwe_clean", data),
                            "", "", "", "", 0));
                        // This entry and the server-check one below differ only in their second
                        // argument: the main_page_bwe_clean value here, hostIp there.
                        IshyigaHandshake.startHeartbeat( new HandshakeEntry("",
                            extractTag("main_page_bwe_clean", data),
                            timingTag, timingTag,timingTag,timingTag,0));
                // Must be set before startServerCheck, which receives it in its entry.
                hostIp = extractTag("VSDC_HOST_clean", data);
                IshyigaHandshake.appendLog(data);
                //SERVER CHEKCING STARTED HERE
                IshyigaHandshake.startServerCheck(new HandshakeEntry("", hostIp,
                            timingTag, timingTag,timingTag,timingTag,0));
                
                System.out.println("Iam checking::" + data);
                // extractTagInt gives 0 when SLEEP_DB_TIME_clean is missing or not an integer.
                // PORTS comes through as raw inner text with its nested tags, e.g.
                // "<PORT_NUMBER>1</PORT_NUMBER>...", since extractTag only splits on the outer
                // tag.
                IshyigaHandshake.startConnectionTask(extractTagInt("SLEEP_DB_TIME_clean", data),
                            extractTag("PORTS", data));
                
                IshyigaHandshake.startLogWriter();

                try {
                   // Holds the constructor, and so main, for 30 seconds before the engine query;
                   // the window is already shown by then. Any exception from the query is printed
                   // and the constructor still returns.
                   Thread.sleep(30000);
                   IshyigaHandshake.startEngineQuery(data, IshyigaHandshake.credentials);
                } catch (Exception e) {
                    
                   System.out.println("failed to do" + e);
                }
        }
    
        /**
         * Reads the whole file as one string with line breaks dropped, so "<A>" then "1</A>" on
         * the next line reads as "<A>1</A>". On a missing or unreadable file it shows a dialog and
         * ends the program.
         */
        private static String readFile(String path) {
            String dataString = "";
            
        	try (BufferedReader br = new BufferedReader(new FileReader(new File(path)))) {
                    
        		String sCurrentLine=null;

                // A failure on the first read only prints and leaves sCurrentLine null, so the
                // method returns "" without exiting; a failure on a later read exits.
                try {
                    sCurrentLine = br.readLine();
                } catch (IOException exc) {
                   System.out.println(exc);
                }

                while (sCurrentLine != null ) {
                    dataString += sCurrentLine;
                    try {
                        sCurrentLine = br.readLine();
                    } catch (IOException exc) {
                       System.out.println(exc);
                        JOptionPane.showMessageDialog(null,"EVAT MONITORING TOOL MISSING A FILE \n" +
                                "EXITING ", "MISSING FILE", JOptionPane.ERROR_MESSAGE);
                        System.exit(1);
                    }
                }

			} catch (FileNotFoundException ex) {
				// FileNotFoundException is a subclass of IOException, so it has to be caught
				// first; both handlers log, show the same dialog and exit with status 1.
				Logger.getLogger(KimInterface.class.getName()).log(Level.SEVERE, null, ex);
                JOptionPane.showMessageDialog(null,"EVAT MONITORING TOOL MISSING A FILE \n" +
                                "EXITING ", "MISSING FILE", JOptionPane.ERROR_MESSAGE);
                System.exit(1);
			} catch (IOException ex) {
				Logger.getLogger(KimInterface.class.getName()).log(Level.SEVERE, null, ex);
                JOptionPane.showMessageDialog(null,"EVAT MONITORING TOOL MISSING A FILE \n" +
                                "EXITING ", "MISSING FILE", JOptionPane.ERROR_MESSAGE);
                System.exit(1);
			}
            
            return dataString;
		}
    
    /**
     * Returns the text between the first <tagName> and the </tagName> after it. Example: tag A in
     * "x<A>12</A><A>9</A>" splits into "x", "12</A>" and "9</A>"; the second piece split on </A>
     * gives "12". A missing tag gives "", a missing closing tag gives the rest of the text, and
     * null xml gives "NULL XML DATA". tagName goes into a regex, so it must hold no regex
     * metacharacters.
     */
    public static String extractTag(String tagName, String xml) {
        
        if (xml != null) {
            try {
                String[] tempBuffer = xml.split("<" + tagName + ">");
                if (tempBuffer.length == 0) {
                    return "";
                }
                if (tempBuffer.length == 1) {
                    return "";
                }
                // For an empty element such as <A></A> this split returns no pieces, so the next
                // line throws and the catch returns "ERROR " plus the exception.
                tempBuffer = tempBuffer[1].split("</" + tagName + ">");
                return tempBuffer[0];
            } catch (Throwable e) {
                System.err.println(e + " : ");
                return "ERROR "  +e;
            }

        } else {
            return "NULL XML DATA";
        }
    }
    
    
    /**
     * Anything extractTag returns that is not a plain integer gives 0: a missing tag (""), " 5"
     * with a space, or the "ERROR ..." and "NULL XML DATA" results.
     */
    private static int extractTagInt(String tagName, String xml) {
        try {
            return Integer.parseInt(extractTag(tagName, xml));
        } catch (NumberFormatException ex) {
            System.err.println(ex + " value not a number " + tagName);
            return 0;
        }
    }
    
    /**
     * AES in CBC mode with PKCS5 padding, Base64 output. Key and IV are the UTF-8 bytes of the
     * strings, so the IV must be 16 bytes and the key 16, 24 or 32; otherwise init throws, the
     * exception is printed and "" is returned. null or "" input returns "Invalid text...".
     */
    public static String encrypt(String plainText, String secKey, String iv) {
        String ciphertext = "";
        if(plainText!=null && !plainText.equals("")) {
            try {
                byte[] encrypted;
                IvParameterSpec ivSpec = new IvParameterSpec(iv.getBytes("UTF-8"));
                SecretKeySpec key = new SecretKeySpec(secKey.getBytes("UTF-8"), "AES");
                Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5PADDING");
                cipher.init(Cipher.ENCRYPT_MODE, key, ivSpec);
                
                // Uses the platform default charset, the same one decrypt's new String uses, so
                // the round trip keeps the text on one machine.
                encrypted = cipher.doFinal(plainText.getBytes());
                ciphertext = Base64.encodeBase64String(encrypted);
                
            } catch (Exception ex) {
                System.out.println(ex);
            }
            return ciphertext;
        }
        return "Invalid text...";
    }
    
    /**
     * Undoes encrypt: Base64 decode, then AES/CBC/PKCS5 with the same key and IV. Any exception is
     * printed and gives ""; null or "" input gives "Invalid text...".
     */
    private static String decrypt(String encryptedText, String secKey, String iv) {
        String decryptedText = "";
        if(encryptedText!=null && !encryptedText.equals("")) {
            try {
                byte[] decryptedByte;
                byte[] decodedEnc;
                IvParameterSpec ivSpec = new IvParameterSpec(iv.getBytes("UTF-8"));
                SecretKeySpec key = new SecretKeySpec(secKey.getBytes("UTF-8"), "AES");
                Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5PADDING");
                cipher.init(Cipher.DECRYPT_MODE, key, ivSpec);
               
                decodedEnc = Base64.decodeBase64(encryptedText.getBytes());
                decryptedByte = cipher.doFinal(decodedEnc);
                decryptedText = new String(decryptedByte);
                
            } catch (Exception ex) {
                System.out.println(ex);
            }
            return decryptedText;
        }
        return "Invalid text...";
    }
    

    /**
     * Replaces the file's contents with content plus a line break from println; readFile drops
     * that break, so the text reads back unchanged. An IOException shows a dialog and exits with
     * status 0.
     */
    public static void writeFile(String nameFile, String content) {
        try {              
            File file =new File(nameFile);

            try (PrintWriter out = new PrintWriter(new FileWriter(file))) {
                out.println(content);
            }

        } catch (IOException ex) {

            JOptionPane.showConfirmDialog(null,  ex + " writeError  CONTACT NORTHWIND TEAM "  );
            System.exit(0);
        }
    }
    
     /**
      * The steps must stay in this order: CONFIG_FILE.txt is written from CONFIG_FILE_1.txt before
      * the constructor reads and decrypts it. A missing CONFIG_FILE_1.txt ends the program inside
      * readFile.
      */
     public static void main(String[] args) {
        System.out.println("Hello northwind handshake ...");
       String conf = readFile("CONFIG_FILE_1.txt");
       System.out.println(conf +"");
       
       conf = encrypt(conf, "YOUR_16_BYTE_KEY", "ABCDEFGHIJKLMNOP");
        System.out.println(conf +"");
        writeFile("CONFIG_FILE.txt", conf);
        
         new KimInterface();
    }
}
