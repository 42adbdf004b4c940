/*
 * Monitors a set of servers and the local machine, and builds on-screen status reports from
 * credentials and per-engine sales totals. main checks outside network reach, opens a
 * HandshakeFrame over one remote entry, then starts a PingWorker thread for a loopback entry; the
 * other start methods each launch a separate worker thread. appendLog drives buildStatusReport,
 * which reads the machine serial, fetches credentials remotely or from an encrypted file, and then
 * queries each Derby engine through queryEngines. State is shared through public static fields and
 * through HandshakeFrame and KimInterface statics, so several threads read and write the same text
 * areas and stats object.
 */
package Dalviria;

import HTTP_URL.Igicu;

import java.awt.HeadlessException;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.net.URLConnection;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.SimpleDateFormat;
import java.time.LocalDateTime;
import java.util.Date;
import java.util.LinkedList;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JTextArea;

import toshiba.server.BabyReport;

public class IshyigaHandshake {

    public static int pingCount = 0;
    public static int freeRamPercent;
    public static int timeoutCount = 0;
    public static int lineCount = 0;
    public static int replyTimeTotal = 0;
    public static String pingLine;
    /**
     * Overwritten by every buildStatusReport call with the fetchCredentials result, so it is null
     * after a failed fetch with no usable cred.txt.
     */
    public static ServerConfig credentials;
    /**
     * Set only when credentials are recovered from cred.txt after the remote fetch fails.
     */
    private static ServerConfig lastCredentials;
    public static double freeRamMb;
    public static double totalRamMb;
    public static double bytesPerMb;
    public static String pingLog = "\n";
    /**
     * Its text is the last section of every hourly snapshot written by startLogWriter.
     */
    public static JTextArea logArea = new JTextArea("");

    /**
     * buildStatusReport passes this into the password position of fetchCredentials, so it travels
     * inside the PASSWORD tag of the credentials request.
     */
    public static String version = "VSDC 8.0.1 HIPPO";

    public static void main(String[] args)  {
        System.out.println("Hello ishyiga handshake ...");
        String ishyigacompany = "_GHANA";

      // The single remote entry here is what HandshakeFrame displays.
      LinkedList <HandshakeEntry> serverURLs = new LinkedList<>();
        serverURLs.add(new HandshakeEntry("","gra.evatgra.com","","","","",0));
        // The result is only printed; nothing below depends on it.
        boolean netWork = isInternetAvailable();
        System.out.println("Is network available? " + netWork);

        for (HandshakeEntry ad: serverURLs
             ) {
            System.out.println("details: " + ad.toString());
        }
        new HandshakeFrame(serverURLs);




        // The loopback entry carries the same suffix in four text fields; PingWorker runs on its
        // own thread, so main returns while monitoring continues.
        startServerCheck(new HandshakeEntry("","127.0.0.1",ishyigacompany,ishyigacompany,ishyigacompany,ishyigacompany,0));

    }

    public static void appendLog(String text){
        // The whole report, including network and database work, is built on the calling thread;
        // the forced update repaints the area at once, so the text appears before this call
        // returns.
        HandshakeFrame.pingArea.append("\n"+buildStatusReport(text));
        (HandshakeFrame.pingArea).update((HandshakeFrame.pingArea).getGraphics());
    }

    /**
     * Opens the file in append mode, so earlier content is kept and a missing file is created;
     * "net" becomes "net.txt". Write failures are printed, not thrown, and the first flag is not
     * consulted.
     */
    public static void writeToFile(String log, String logFile, boolean first) {
        logFile = logFile + ".txt";
        File f = new File(logFile);
        try {
            FileWriter fileWrite = new FileWriter(f, true);
            fileWrite.write(log);
            fileWrite.flush();
            fileWrite.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    static void probeServer(HandshakeEntry url) {
        // Starts as DOWN, so an exception or a rejected reply leaves the entry DOWN.
        url.status = "DOWN";
        //check if it is responsive
        try {
            String responseValue = "";
            SimpleDateFormat ft = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
            // Taken before the call so the elapsed time covers the whole round trip.
            String date = ft.format(new Date());
            responseValue = Igicu.kohereza(url.address, "ANY_CLIENT", "TEST_LINK_RESPONSIVENES");
            System.out.println("Resposne got: " + responseValue);
            url.responseGot = responseValue;
            // UP only when a reply exists and carries neither of the two failure markers.
            if (responseValue != null && (!responseValue.contains(" NULL RESULT") && !responseValue.contains("WHILE COMMUNICATING ISHYIGA SERVERS"))) {
                //calculate the latency
                url.status = "UP";
                url.lastPing = ft.format(new Date());
                // Both times are formatted to milliseconds and parsed back; 10:00:00.120 and
                // 10:00:00.470 give a pingTime of 350 ms.
                Date d1 = ft.parse(date);
                Date d2 = ft.parse(url.lastPing);
                long timeSpent=Math.abs(d2.getTime() - d1.getTime());
                url.pingTime = timeSpent;
                System.out.println(url.url + " is up ..."+timeSpent);
            }
        } catch (Exception e) {
            // Keeps the exception text for display; status stays DOWN.
            url.responseGot = "Exception " + e;
        }
    }

    /**
     * Each start method launches a fresh unnamed thread and returns at once; calling one twice
     * runs two workers.
     */
    public static void startServerCheck(HandshakeEntry server) {
        Thread serverCheckRunner = new Thread(new PingWorker(server));
        serverCheckRunner.start();
    }

    public static void startConnectionTask(int sleepTime,String ports) {
        Thread connectionRunner = new Thread(new MemoryMonitor (ports,sleepTime));
        connectionRunner.start();
    }

    public static void startHeartbeat(HandshakeEntry entry) {
        Thread heartBeatRunner=  new Thread(new PeriodicPinger(entry));
        heartBeatRunner.start();

    }
    
    public static String postRequest(HandshakeEntry ishyigaServer,String postData){
        // Reset first so any path that does not reach a 200 reply reports the server as not up.
        ishyigaServer.status = "DOWN";
        //check if it is responsive
        String response = "";
        try{
             // Callers pass only what follows the opening header tag; the request wrapper is added
             // here.
             postData = "<request><header>"+postData;
           URL obj = new URL(ishyigaServer.url);
            System.out.println("reba neza your shit: "+postData+"\n URL:" + obj);
                        HttpURLConnection conn = (HttpURLConnection) obj.openConnection();
                             conn.setRequestMethod("POST");
                             conn.setDoOutput(true);
                             conn.setDoInput(true);
                             // The stream is closed before the response code is read, ending the
                             // request body.
                             try (java.io.DataOutputStream wr = new java.io.DataOutputStream( conn.getOutputStream())) {
                                 wr.writeBytes(postData);
                                 wr.flush();
                             }
                 // Reading the code is what sends the request and waits for the reply.
                 int responseCode = conn.getResponseCode();
                        if (responseCode == 200) {
                                BufferedReader in = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                                String inputLine;

                                // Lines are joined with no separator, so the reply's line breaks
                                // are lost.
                                while ((inputLine = in.readLine()) != null) {
                                    response = response + inputLine;
                                }
                                in.close();
                                System.out.println("JSON String Result updated>>>>>" + response);
                    ishyigaServer.status = "UP";
                    
                        }else {
                    // A non-200 reply returns an empty string, unlike an exception, which returns
                    // the sentinel below.
                    ishyigaServer.status ="MAY BE DOWN";
                            System.out.println("GET NOT WORKED" + conn.getResponseMessage());
                        }
        }catch(Exception e){
                    System.out.println(ishyigaServer.url + " is down"+e);
                    ishyigaServer.status = "DOWN";
                    return "FAILED TO COMMUNICATE";
        }
        return response;
    }

    /**
     * Opens and closes the stream of a public web page; any IOException means no access, while a
     * malformed URL is rethrown as RuntimeException.
     */
    private static boolean isInternetAvailable() {
        try {
            final URL url = new URL("https://www.google.com");
            final URLConnection conn = url.openConnection();
            conn.connect();
            conn.getInputStream().close();
            System.err.println(" googlelll ");
            return true;
        } catch (MalformedURLException e) {
            System.err.println(" googlelll wapiii "+e);
            throw new RuntimeException(e);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Binds and at once releases a server socket, so the answer holds only for that moment;
     * another process may take the port afterwards.
     */
    public static boolean isPortFree( int port ) {
        try {
            (new ServerSocket( port )).close();
            return true;
        } catch( java.io.IOException e ) {
            System.err.println("Port no:"+port+" Is in use");
        }
        return false;
    }

    /**
     * Sends one line to loopback port 9632 and returns the first reply line, or null on an I/O
     * error or a closed socket; the port argument is not used. Every branch returns the same
     * reply.
     */
    private static String sendRequest(String command,String text,String tin,String branchId,String engineIdentifier,String cashierId,String engineversion,int port) {
        // the trailing field is always sent as 0
        String messages = command+"#"+text+"#ZORELLA#"+tin+"@"+branchId+"@"+engineIdentifier+"@"+cashierId+"@"+engineversion+"@0";

        String result = null;
        try {
            System.out.println(" Data to Send  " + messages);
            InetAddress ia = InetAddress.getByName("127.0.0.1");
            try (Socket s = new Socket(ia, 9632)) {
            BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream()));
            PrintStream out = new PrintStream(s.getOutputStream());
            out.println(messages);
            result = in.readLine();
            if (result == null || result.contains("AN ERROR MSG")) {
                 return result;

            } else if (result.contains("ERROR")) {
                     return result;
            }
            }

        } catch (HeadlessException | IOException ex) {

            System.out.println("error:" + ex);
        }
        return result;
    }

    public static String requestServerId() {
        String textToSecure = "ID REQUEST";
        String URL = " ";
        String msgSrc = " ";
        String stockCode = "";
        String initiator = " ";
        String command = "N";
        String segment = "S";
        int port = 0;
        String myurl = sendRequest(textToSecure,URL,msgSrc,stockCode,initiator,command,segment,port);
        System.out.println("I am a live" + myurl);
        return myurl;

    }

    /**
     * Pulls the millisecond figure from one ping output line. For "bytes=32 time=14ms TTL=117",
     * splitting on "time" leaves "=14ms TTL=117", splitting on "ms " leaves "=14", and stripping
     * "=" and "<" gives 14; "time<1ms " gives 1.
     */
    public static int parsePingTime(String line) {
        try {
            String[] values = line.split("time");
            if (values == null || values.length <= 0) {
                values = line.split("time");
            }
            // A line without "time" returns 0; so does a line ending right after "ms", because
            // "=14ms" fails to parse and the exception is caught. A null line throws a
            // NullPointerException, which is not caught here.
            if (values != null && values.length > 1) {
                String afterTime = values[1];
                String[] beforeMs = afterTime.split("ms ");
                if (beforeMs != null && beforeMs.length > 0) {
                    String millis = beforeMs[0].replaceAll("<", "");
                    millis = millis.replaceAll("=", "");

                    return Integer.parseInt(millis);

                }
            }
        } catch (NumberFormatException nfe) {
            System.err.println("Ping error : " + nfe);

        }
        return 0;
    }

    /**
     * Uses the three-argument kohereza when data is null or empty, otherwise the five-argument
     * form with version; any exception becomes null, which callers treat as failure.
     */
    private static String sendReceipt(String client,String service,String header,String data,int version){

        String receipt ;
        try{
            if (data == null||data.equals("")) {
                 receipt = Igicu.kohereza(service,client,header);
            } else {
                 receipt = Igicu.kohereza(service,client,header,version,data);
            }
            return receipt;
        }catch (Exception e){
            System.err.println(" KoherezaReceipt "+e);
            return null;
        }


    }

    private static ServerConfig fetchCredentials(String client,String password,String mac, int proxyPort,String proxyIp,boolean useParams,String country) {
        // The fragment closes the header and request elements after carrying the password and the
        // machine identifier.
        String xmlHeader = "<PASSWORD>" + password + "</PASSWORD> <MAC>" + mac + "</MAC></header>   </request>      ";
        // proxyIp fills the data slot and proxyPort the version slot, so an empty proxyIp selects
        // the shorter request form.
        String response = sendReceipt(client, "VSDC_GET_CREDENTIALS", xmlHeader, proxyIp, proxyPort);
        System.out.println("response-------------  \n "+response);
        // Any reply without "ERROR" is parsed, so the two checks below apply only to replies that
        // also contain "ERROR".
        if (response != null && !response.contains("ERROR")) {

            return new ServerConfig(response,country);
        } else if (response != null && response.contains("MAC is Not found")) {
            HandshakeFrame.pingArea.append("\n" + "MAC_NOT_FOUND");
        } else if (response != null && response.contains("Update Your Version")) {
            HandshakeFrame.pingArea.append("\n" + "VERSION_NOT_FOUND");

        } else {
            // Null replies and other error replies fall back to cred.txt; a missing file raises an
            // IOException, which leads to the connection message below.
            try {
                response = readEncryptedFile("cred.txt");
            } catch (IOException ex) {
                Logger.getLogger(IshyigaHandshake.class.getName()).log(Level.SEVERE, null, ex);
                response = null;
            }
            if(response!=null){
                lastCredentials = new ServerConfig(response,country);
                return lastCredentials;
            }
            HandshakeFrame.pingArea.append("\n" + "CHECK YOUR INTERNET CONNECTION\n\n IF THE PROBLEM PERSISTS, PLEASE INFORM NOVALEDGER SUPPORT! ");
        }

        return null;
    }

    /**
     * Each call does slow work in order: the serial lookup, the credential fetch, then a
     * connection per database engine.
     */
    private static String buildStatusReport(String logs) {
        boolean isActive = false;
        String country;
        int proxyPort ;

        String hostSerial = "NOT FOUND";
        try {
            // On failure the identifier stays "NOT FOUND" and is still sent as the MAC value.
            hostSerial = getSerialNumber();
        } catch (IOException | InterruptedException e) {
            System.err.println("Failed to getSerialNumber");
            HandshakeFrame.pingArea.append("\nFailed to getSerialNumber"+e);
        }
        // Proxy and country settings come from tags inside the text handed to appendLog.
        String proxyIp = KimInterface.extractTag("IP_PROXY",logs);
        country = KimInterface.extractTag("COUNTRY",logs);
        KimInterface.extractTag("main_page_bwe_clean",logs);
        proxyPort = Igicu.getTagValueInteger("PORT_PROXY",logs);
        String credential = "CREDENTIALS OBJECT IS NULL";
         // Replaces the shared credentials on every call, including with null.
         credentials = fetchCredentials("", version, hostSerial, proxyPort,proxyIp,isActive,country);
        if (credentials != null) {
             credential = "\n I HAVE " + credentials.engine + "BABIES :)  \n ------------------------- "
                    +  queryEngines(credentials) + " \n ------------------------- ";
        }
       return "MY NAME IS DERBY DB \n"
               + " MY HOST IP IS " + KimInterface.hostIp + "\n"
               + " MY HOST SERIAL IS " + hostSerial + "\n"
               + " credentialsIs " + credential ;
    }
    
    /**
     * Tries the BIOS serial, then the baseboard serial, then falls back to the first MAC address.
     */
    private static String getSerialNumber() throws IOException, InterruptedException {
        String sn = "";
        // windows command to get serial number
        ProcessBuilder processBuilder = new ProcessBuilder("wmic", "bios", "get","serialnumber");
        Process process = processBuilder.start();
        // The process must finish before its output is read.
        process.waitFor();

        try ( // reading output from the process
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(process.getInputStream()))) {
            String line = bufferedReader.readLine();
            while (line != null) {
                // Skips blank lines and the column header and takes the first remaining line.
                if (line.length() >  0 && !line.startsWith("SerialNumber")) {
                    sn = line;
                    break;
                }
                line = bufferedReader.readLine();
            }
        }
        
        
        // Length is checked before spaces are removed, so "  AB  " passes and is returned as "AB",
        // while "ABC" falls through to the next source.
        if (sn.length()>3) {
            return sn.replaceAll(" ", "");
        }
        
        
        // sn keeps the BIOS value if this command yields no usable line.
        processBuilder = new ProcessBuilder("wmic", "baseboard", "get","serialnumber");
             process = processBuilder.start();
        process.waitFor();

        try ( // reading output from the process
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(process.getInputStream()))) {
            String line = bufferedReader.readLine();
            while (line != null) {
                if (line.length() >  0 && !line.startsWith("SerialNumber")) {
                    sn = line;
                    break;
                }
                line = bufferedReader.readLine();
            }
        }
        
         if (sn.length()>3) {
            return sn.replaceAll(" ", "");
        }
        return getMacAddress();
    }

    /**
     * Takes the first CSV field of the first output line and strips its quotes, so a line "X","Y"
     * gives X; an I/O error gives "Disabled", and empty output throws an uncaught
     * NullPointerException.
     */
    private static String getMacAddress() {
        try
        {	Process process = Runtime.getRuntime().exec("getmac /fo csv /nh");
            try ( // reading output from the process
                    BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(process.getInputStream()))) {
                String line = bufferedReader.readLine();
		String mac[] = line.split(",");
		return mac[0].replace('"', ' ').trim();
            }
	}catch (IOException e)
	{
        HandshakeFrame.pingArea.append("\nUNABLE_TO_READ_MAC "+e);
	    return "Disabled";
	}        
    }

    /**
     * Lines are read until end of file or the first empty line, joined without separators and
     * decrypted as one string; lines after a blank line are ignored, and an empty file returns an
     * empty string.
     */
    private static String readEncryptedFile(String fileName) throws IOException {
        String plain = "";
        System.out.println("GOING DATA INTO : " + fileName);
        File file = new File(fileName);

        String str = "";

        LinkedList<String> encrypted = new LinkedList<>();
        try (BufferedReader br = new BufferedReader(new FileReader(file))) {

            try {
                str = br.readLine();
            } catch (IOException ex) {
                System.out.println(ex);
            }
            while ((str != null) && ((!str.isEmpty()))) {
                try {
                    encrypted.add(str);
                    str = br.readLine();
                    System.out.println(">>" + str);
                } catch (IOException ex) {
                    System.out.println(ex + ">>" + str);
                    throw ex;
                }
            }

            if (!encrypted.isEmpty()) {
                String encryptedString = "";
                for (int i = 0; i < encrypted.size(); i++) {
                    encryptedString = encryptedString + encrypted.get(i);
                }
                plain = Igicu.GuhishuraAmagambo(encryptedString, "CREDENTIALS__KEY", "ABCDEFGHIJKLMNOP");
                System.out.println(">>> decrypted " + plain.length() + " chars");

            }
            return plain;
        }
    }

    /**
     * Sets company and tin on the shared stats, asks the local service for a server id once, then
     * opens each engine's Derby database on port 1527 of the host.
     */
    private static String queryEngines(ServerConfig data) {
        String report = "";
         KimInterface.stats.company = data.clientId;
         KimInterface.stats.tin = data.tin;
         String serverId = requestServerId();
         for (int i=1;i<=data.engine;i++) {
          String dbName = data.databaseName;
            // A single engine uses the base name as it is; with three engines and base name "pos"
            // the names are pos1, pos2 and pos3.
            if (data.engine >1) {
                 dbName = data.databaseName + i;
            }
            String dbConnection = "jdbc:derby://" + KimInterface.hostIp + ":1527/" + dbName;
            try (Connection conn
                        = DriverManager
                                .getConnection(dbConnection);
                Statement stmt = conn.createStatement()) {
                System.out.println(" connected ");
                report = report+"\n CONNECTED TO ENGINE "+i;
                
                double invoiceTotal=0,refundTotal=0;
                // An aggregate returns one row; on an empty table the sum is SQL NULL, which
                // getDouble reads as 0.
                ResultSet resultOne = stmt.executeQuery("select sum(TOTAL),count(ID_INVOICE)from app.INVOICE ");
                int refundCount=0,invoiceCount =0;
                while(resultOne.next()) { 
                    invoiceTotal =  resultOne.getDouble(1);
                    invoiceCount =  resultOne.getInt(2);
                }
            
                // Running a new query on the same statement closes the previous result set.
                resultOne = stmt.executeQuery("select sum(TOTAL),count(ID_INVOICE)from app.REFUND");
                while(resultOne.next()) {
                    refundTotal= resultOne.getDouble(1);
                    refundCount = resultOne.getInt(2);
                }
                System.out.println("kkkkkkkkk"+data.ssnList[0]);
                // ssnList needs at least as many entries as engines; an index error is not an
                // SQLException and escapes this loop. Each call adds new reports, and nothing here
                // clears earlier ones.
                BabyReport babyReport = new BabyReport(data.ssnList[i - 1 ], dbName, serverId, invoiceTotal,refundTotal,refundCount,invoiceCount);
                KimInterface.stats.babies.add(babyReport);
                
            } catch (SQLException sqlX) {
                // A failed engine is noted in the report and gets no BabyReport.
                System.err.println(" fail " + sqlX);
                report = report+"\n FAIL TO CONNECT TO ENGINE "+i;
            }
        }
        return report;
    }

    public static void startLogWriter() {

          // Writes the first snapshot at once and then one per hour; an interrupt is only printed,
          // so the loop never ends.
          Thread logWriterRunner = new Thread(()-> {
            while (true) {

                // Four text areas are concatenated with separator lines before encryption.
                String logData = "====================================\n\n"
                + HandshakeFrame.envParamsArea.getText()
                + "====================================\n\n"
                + KimInterface.usageArea.getText()
                + "====================================\n\n"
                + HandshakeFrame.pingArea.getText()
                + "====================================\n\n"
                        +logArea.getText();
                String encrypted = KimInterface.encrypt(logData,"LOGFILE_KEY_0000","ABCDEFGHIJKLMNOP");
                System.out.println(encrypted + "");
                String logFile = "logs_";
                LocalDateTime today = LocalDateTime.now();
                int year = today.getYear();
                int day = today.getDayOfMonth();
                int month = today.getMonthValue();
                String monthString;

                // Month and day are zero-padded, so month 3 and day 5 give the file name suffix
                // "-03-05.txt".
                if (month<10) {
                     monthString = "0"+month;
                } else {
                     monthString = month+"";
                }

                String dayString;

                if (day<10) {
                    dayString = "0"+day;
                } else {
                    dayString = day+"";
                }
                String fileDate = (year+"-"+monthString+"-"+dayString);
                logFile = logFile + fileDate+".txt";
                // Snapshots within the same day target the same file name.
                KimInterface.writeFile(logFile, encrypted);
                try {
                    Thread.sleep(3600000);//1 hour
                } catch (InterruptedException ex) {
                    System.out.println(" InterruptedException "+ex);
                }
            }
        });

        logWriterRunner.start();
    }

    public static String getSettingsSummary() {
        // The text form of the shared stats that queryEngines fills.
        return ""+KimInterface.stats;
    }

    public static void startEngineQuery(String config,ServerConfig engineCredentials) {
        Thread engineQueryRunner = new Thread(new HeartbeatSender(config,engineCredentials));
        engineQueryRunner.start();
    }

}
