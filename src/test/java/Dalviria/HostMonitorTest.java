/*
 * Runs KimInterface and IshyigaHandshake jobs against a local cloud server and an engine host
 * started from stub files, reaching private methods by reflection through call. igicu.url, the
 * ping and env text areas and KimInterface.stats are shared statics, so each is reset before every
 * test, and counts and texts start empty. The tests cover the credentials fetch and its fallback
 * to cred.txt, engine queries and the connections they leave open, heartbeat and memory reports,
 * config encryption, ping parsing and tallying, and the exit when the config file is missing.
 */
package Dalviria;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeFalse;

import com.sun.management.OperatingSystemMXBean;
import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.io.File;
import java.lang.management.ManagementFactory;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.security.Permission;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.Arrays;
import javax.swing.JDialog;
import javax.swing.JTextArea;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/** KimInterface's jobs against the cloud and engine host stand-ins (the Windows commands from stubs/bin on PATH). */
public class HostMonitorTest {

    static String cloudUrl;

    /**
     * Started once for the whole class, and KimInterface.hostIp is set to loopback before any test
     * runs.
     */
    @BeforeClass
    public static void startStandIns() throws Exception {
        cloudUrl = startCloud();
        host.EngineHost.start("stubs/host/engine-host.txt");
        KimInterface.hostIp = "127.0.0.1";
    }

    @AfterClass
    public static void stopStandIns() throws Exception {
        host.EngineHost.stop();
        cloud.CloudServer.stop();
    }

    /**
     * igicu.url is reset because some tests point it at port 1; the jobs write into these statics,
     * and the assertions read their whole text.
     */
    @Before
    public void freshPanels() {
        System.setProperty("igicu.url", cloudUrl);
        HandshakeFrame.pingArea = new JTextArea();
        HandshakeFrame.envParamsArea = new JTextArea();
        KimInterface.stats = new HostReport();
    }

    /**
     * start is given port 0 and returns the port it uses, and the service URL is built from that.
     */
    static String startCloud() throws Exception {
        int port = cloud.CloudServer.start("stubs/cloud/cloud-data.xml", 0);
        return "http://localhost:" + port + "/igicu";
    }

    /** Calls a private static method of the program, as its callers there do. */
    static Object call(Class<?> c, String name, Object... args) throws Exception {
        // Matches on name and argument count only, so the first declared method with that many
        // parameters is invoked; a null target means it must be static.
        for (Method m : c.getDeclaredMethods()) {
            if (m.getName().equals(name) && m.getParameterCount() == args.length) {
                m.setAccessible(true);
                return m.invoke(null, args);
            }
        }
        // Reached when no declared method has that name and parameter count.
        throw new NoSuchMethodException(name);
    }

    static ServerConfig credentials(String mac) throws Exception {
        // Only the MAC varies; the call returns null when the credentials are refused or the
        // server cannot be reached, as refusedCredentialsAreShownAndGiveNone checks.
        return (ServerConfig) call(IshyigaHandshake.class, "fetchCredentials", "", IshyigaHandshake.version, mac, -1, "", false, "_GHANA");
    }

    @Test
    public void oneEngineHostReadsItsEngineDatabase() throws Exception {
        ServerConfig config = credentials("NW1ENGINEHOST");
        assertEquals(1, config.engine);
        assertArrayEquals(new String[] {"SDC010000101"}, config.ssnList);
        // Long.MAX_VALUE lets the first count pass at once, giving the baseline before the query.
        long open = engineHostConnections(Long.MAX_VALUE);
        assertEquals("\n CONNECTED TO ENGINE 1", call(IshyigaHandshake.class, "queryEngines", config));
        // Passing the baseline as max waits up to 2 s for counts to fall back; equal counts mean
        // queryEngines left no transaction or line server client open.
        assertEquals("the engine database connection and the line server socket are closed", open, engineHostConnections(open));
        String xml = KimInterface.stats.toString();
        assertTrue(xml, xml.contains("<COMPANY>1001</COMPANY>") && xml.contains("<NS_COUNT>3</NS_COUNT>")
                && xml.contains("<NS_AMOUNT>5000.5</NS_AMOUNT>") && xml.contains("<NR_AMOUNT>300.0</NR_AMOUNT>")
                && xml.contains("<HEALTH_CHECK>VSDC-ENGINE-HOST-01</HEALTH_CHECK>"));
    }

    /** Open transactions in the engine database, and line server clients still connected (waits up to 2 s for at most max). */
    static long engineHostConnections(long max) throws Exception {
        // Sums threads that have an answer frame on their stack and open transactions seen through
        // the Derby network server on port 1527.
        long open = 0;
        for (int i = 0; i < 20; i++) {
            open = Thread.getAllStackTraces().values().stream()
                    .filter(t -> Arrays.stream(t).anyMatch(f -> f.getMethodName().equals("answer"))).count();
            try (Connection c = DriverManager.getConnection("jdbc:derby://localhost:1527/vsdcOne");
                    ResultSet r = c.createStatement().executeQuery("SELECT COUNT(*) FROM SYSCS_DIAG.TRANSACTION_TABLE")) {
                r.next();
                open += r.getLong(1);
            }
            // Stops as soon as the count is at or below max; otherwise it tries 20 times at 100 ms
            // and returns the last count, even if that is still above max.
            if (open <= max) {
                break;
            }
            Thread.sleep(100);
        }
        return open;
    }

    @Test
    public void twoEngineHostReportsBothEnginesInItsHeartbeat() throws Exception {
        ServerConfig config = credentials("NW2ENGINEHOST");
        assertArrayEquals(new String[] {"SDC010000201", "SDC010000202"}, config.ssnList);
        assertEquals("\n CONNECTED TO ENGINE 1\n CONNECTED TO ENGINE 2", call(IshyigaHandshake.class, "queryEngines", config));
        // The expected IllegalArgumentException is caught so the test goes on to read what the
        // single beat wrote to usageArea.
        try {
            new HeartbeatSender("", config).run(); // no sleepTOSHIBA: one beat, then sleep(-1) ends it
        } catch (IllegalArgumentException expected) {
        }
        String reply = KimInterface.usageArea.getText();
        assertTrue(reply, reply.contains("STORED FOR 1002") && reply.contains("<Tin>P000333444B</Tin>")
                && reply.contains("SDC010000201 INVOICES 2 = 2000.0 REFUNDS 1 = 200.0")
                && reply.contains("SDC010000202 INVOICES 1 = 5000.0 REFUNDS 2 = 500.0"));
    }

    @Test
    public void refusedCredentialsAreShownAndGiveNone() throws Exception {
        // Each refusal appends its reason to pingArea in turn: the unknown MAC, the old version,
        // then the unreachable server, which adds the connection advice.
        assertNull(credentials("UNKNOWNHOST"));
        assertNull(credentials("NW3OLDVERSION"));
        System.setProperty("igicu.url", "http://localhost:1/igicu");
        assertNull(credentials("NW1ENGINEHOST"));
        assertEquals("\nMAC_NOT_FOUND\nVERSION_NOT_FOUND\nCHECK YOUR INTERNET CONNECTION\n\n IF THE PROBLEM PERSISTS, PLEASE INFORM NOVALEDGER SUPPORT! ",
                HandshakeFrame.pingArea.getText());
    }

    @Test
    public void serverDownFallsBackToCredTxt() throws Exception {
        // With the server unreachable, fetchCredentials reads cred.txt instead; the file holds one
        // encrypted line with a client id, a database that does not exist and engine 1.
        System.setProperty("igicu.url", "http://localhost:1/igicu");
        File cred = new File("cred.txt");
        try {
            Files.writeString(cred.toPath(), KimInterface.encrypt("<ID_CLIENT>1001</ID_CLIENT><databaseName>nosuchdb</databaseName>"
                    + "<sleeptimeMin>5</sleeptimeMin><ENGINE>1</ENGINE>", "CREDENTIALS__KEY", "ABCDEFGHIJKLMNOP") + "\n");
            ServerConfig config = credentials("NW1ENGINEHOST");
            assertEquals("1001", config.clientId);
            // The fallback config names a missing database, so the engine query reports that it
            // failed to connect.
            assertEquals("\n FAIL TO CONNECT TO ENGINE 1", call(IshyigaHandshake.class, "queryEngines", config));
        } finally {
            // Deleted in finally so cred.txt never outlives this test, even when an assertion
            // fails.
            cred.delete();
        }
    }

    @Test
    public void configFileIsEncryptedAndReadBack() throws Exception {
        String plain = (String) call(KimInterface.class, "readFile", "stubs/host/CONFIG_FILE_1.txt");
        // Encrypting and then decrypting with the same key and IV must return the text unchanged;
        // the tag lookups then read nested values from the decrypted config.
        String secret = KimInterface.encrypt(plain, "YOUR_16_BYTE_KEY", "ABCDEFGHIJKLMNOP");
        String back = (String) call(KimInterface.class, "decrypt", secret, "YOUR_16_BYTE_KEY", "ABCDEFGHIJKLMNOP");
        assertEquals(plain, back);
        assertEquals("127.0.0.1", KimInterface.extractTag("VSDC_HOST_clean", back));
        assertEquals("9632", KimInterface.extractTag("VALUE", KimInterface.extractTag("PORT_1", KimInterface.extractTag("PORTS", back))));
        assertEquals("", KimInterface.extractTag("IP_PROXY", back));
        // Decrypting with a different key gives an empty string rather than an exception.
        assertEquals("", call(KimInterface.class, "decrypt", secret, "LOGFILE_KEY_0000", "ABCDEFGHIJKLMNOP"));
        // Encrypting empty text returns the message Invalid text... instead of ciphertext.
        assertEquals("Invalid text...", KimInterface.encrypt("", "YOUR_16_BYTE_KEY", "ABCDEFGHIJKLMNOP"));
    }

    @Test
    public void lanPingLinesAreTallied() throws Exception {
        // The number after time= or time< is taken, so time<1ms gives 1, and a line with no time
        // gives 0.
        assertEquals(12, IshyigaHandshake.parsePingTime("Reply from 127.0.0.1: bytes=32 time=12ms TTL=64"));
        assertEquals(1, IshyigaHandshake.parsePingTime("Reply from 127.0.0.1: bytes=32 time<1ms TTL=64"));
        assertEquals(0, IshyigaHandshake.parsePingTime("Request timed out."));
        HandshakeEntry lan = new HandshakeEntry("", "127.0.0.1", "", "", "", "", 0);
        // PingWorker runs the ping for the entry's URL on its own thread; the loop polls every 200
        // ms for up to 20 s until the shared pingCount reaches 5.
        Thread worker = new Thread(new PingWorker(lan));
        worker.start();
        for (int i = 0; i < 100 && IshyigaHandshake.pingCount < 5; i++) {
            Thread.sleep(200);
        }
        assertTrue("replies through stubs/bin/cmd.exe, first on PATH", IshyigaHandshake.pingCount >= 3);
        assertTrue(KimInterface.stats.lanAll >= 3);
        assertEquals(0, KimInterface.stats.lanOut);
        assertTrue(HandshakeFrame.envParamsArea.getText().contains(">Reply from 127.0.0.1: bytes=32 time"));
        ProcessHandle.current().descendants().filter(p -> p.info().commandLine().orElse("").matches("\\S*ping .*127.0.0.1"))
                .forEach(ProcessHandle::destroy); // the ping ends after five or more replies, no timeout
        worker.join(10000);
        // After the replies, the entry's status is set to UP.
        assertEquals("UP", lan.status);
    }

    @Test
    public void authorityPingLinesAreTalliedAsTheyCome() throws Exception {
        // startHeartbeat runs the authority ping for localhost in the background; the loop waits
        // up to 10 s for three tallied lines, and the assertion message shows logArea if it fails.
        IshyigaHandshake.startHeartbeat(new HandshakeEntry("", "localhost", "", "", "", "", 0));
        for (int i = 0; i < 50 && KimInterface.stats.authorityAll < 3; i++) {
            Thread.sleep(200);
        }
        assertTrue(IshyigaHandshake.logArea.getText(), KimInterface.stats.authorityAll >= 3);
    }

    @Test
    public void usageShowsTheHostMemory() throws Exception {
        try {
            new MemoryMonitor("", -1).run(); // no ports; one pass, then sleep(-1) ends it
        } catch (IllegalArgumentException expected) {
        }
        // getTotalMemorySize is in bytes, and shifting right by 20 divides by 1048576 to give
        // whole MB, e.g. 17179869184 >> 20 = 16384.
        long total = ((OperatingSystemMXBean) ManagementFactory.getOperatingSystemMXBean()).getTotalMemorySize() >> 20;
        assertEquals(total, KimInterface.stats.totalRam);
        assertTrue(KimInterface.usageArea.getText().contains("TOTAL_RAM  " + total + "MB"));
    }

    @Test
    public void missingConfigFileEndsTheProgramBeforeAnythingIsWritten() throws Exception {
        assumeFalse(GraphicsEnvironment.isHeadless());
        int[] exit = {-1};
        // Every permission is allowed, but System.exit is recorded and blocked, so the exit status
        // can be read without ending the test JVM.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission p) {
            }

            @Override
            public void checkExit(int status) {
                exit[0] = status;
                throw new SecurityException("exit");
            }
        });
        try {
            // main runs on its own thread so this loop can close its dialogs, checking every 100
            // ms for up to 10 s until an exit is seen.
            new Thread(() -> KimInterface.main(null)).start(); // the project root has no CONFIG_FILE_1.txt
            for (int i = 0; i < 100 && exit[0] < 0; i++) {
                Thread.sleep(100);
                for (Window w : Window.getWindows()) {
                    if (w instanceof JDialog) {
                        w.dispose(); // OK on "MISSING A FILE / EXITING"
                    }
                }
            }
        } finally {
            // Removed in finally so nothing after this test runs under the exit-blocking manager.
            System.setSecurityManager(null);
        }
        // delete returns false when the file is absent, so this checks that main wrote no
        // CONFIG_FILE.txt before exiting with status 1.
        assertFalse(new File("CONFIG_FILE.txt").delete());
        assertEquals(1, exit[0]);
    }
}
