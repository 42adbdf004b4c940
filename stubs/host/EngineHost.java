/*
 * STAND-IN for the VSDC engine host machine, which can't be had here: the Apache Derby network
 * server on localhost:1527 holding the engine databases, each with APP.INVOICE(TOTAL, ID_INVOICE)
 * and APP.REFUND(TOTAL, ID_INVOICE), and the engine's line server on localhost:9632, which answers
 * each line it gets (e.g. "ID REQUEST#…") with one line: the engine's id.
 * The databases and the id come from the data file (first argument, default
 * stubs/host/engine-host.txt); the databases are made fresh in a temporary folder on each start.
 */
package host;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.util.HashSet;
import java.util.Set;
import org.apache.derby.drda.NetworkServerControl;

public final class EngineHost {

    private static NetworkServerControl derby;
    private static ServerSocket lines;

    public static void main(String[] args) throws Exception {
        start(args.length > 0 ? args[0] : "stubs/host/engine-host.txt");
        System.out.println("engine host stand-in: Derby on localhost:1527, line server on localhost:9632");
    }

    public static synchronized void start(String dataFile) throws Exception {
        System.setProperty("derby.system.home", Files.createTempDirectory("engine-host").toString());
        derby = new NetworkServerControl(InetAddress.getLoopbackAddress(), NetworkServerControl.DEFAULT_PORTNUMBER);
        derby.start(null);
        for (int i = 0; ; i++) {
            try {
                derby.ping();
                break;
            } catch (Exception e) {
                if (i > 50) {
                    throw e;
                }
                Thread.sleep(200);
            }
        }
        String id = "";
        Set<String> made = new HashSet<>();
        for (String line : Files.readAllLines(Path.of(dataFile))) {
            String[] f = line.trim().split("\\s+");
            if (f[0].equals("ID")) {
                id = f[1];
            } else if (f.length == 4 && !f[0].startsWith("#")) {
                try (Connection c = DriverManager.getConnection("jdbc:derby://localhost:1527/" + f[0] + ";create=true")) {
                    if (made.add(f[0])) {
                        c.createStatement().execute("CREATE TABLE APP.INVOICE(TOTAL DOUBLE, ID_INVOICE INT)");
                        c.createStatement().execute("CREATE TABLE APP.REFUND(TOTAL DOUBLE, ID_INVOICE INT)");
                    }
                    PreparedStatement row = c.prepareStatement(f[1].equals("REFUND")
                            ? "INSERT INTO APP.REFUND VALUES (?, ?)" : "INSERT INTO APP.INVOICE VALUES (?, ?)");
                    row.setDouble(1, Double.parseDouble(f[2]));
                    row.setInt(2, Integer.parseInt(f[3]));
                    row.executeUpdate();
                }
            }
        }
        lines = new ServerSocket(9632, 50, InetAddress.getLoopbackAddress());
        String engineId = id;
        new Thread(() -> {
            while (!lines.isClosed()) {
                try {
                    Socket s = lines.accept();
                    new Thread(() -> answer(s, engineId)).start();
                } catch (Exception e) {
                    System.err.println("line server: " + e);
                }
            }
        }).start();
    }

    /** One line back, the engine's id, for each line the client sends, until it closes. */
    private static void answer(Socket s, String engineId) {
        try (s) {
            BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream()));
            PrintStream out = new PrintStream(s.getOutputStream(), true);
            while (in.readLine() != null) {
                out.println(engineId);
            }
        } catch (Exception e) {
            System.err.println("line server: " + e);
        }
    }

    public static synchronized void stop() throws Exception {
        lines.close();
        derby.shutdown();
    }
}
