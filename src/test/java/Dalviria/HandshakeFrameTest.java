/*
 * Drives HandshakeFrame's Test button as a user would: the test helper sets the URL field, runs
 * the button handler and reads back the last table row. The first test covers a known tag, an
 * unknown tag, a URL, an unreachable URL and an unreachable server, then checks the row count and
 * the URUTAMBI.txt log. The second double-clicks an earlier row and checks that the form is
 * refilled and that the repeated test gives the same row. Both need a display and the igicu.url
 * property pointing at a local cloud server.
 */
package Dalviria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeFalse;

import HTTP_URL.Igicu;
import java.awt.GraphicsEnvironment;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.LinkedList;
import javax.swing.table.TableModel;
import org.junit.After;
import org.junit.Test;

/** IshyigaHandshake's Test button, tag and URL branches, against the cloud stand-in (needs a display). */
public class HandshakeFrameTest {

    private HandshakeFrame frame;

    /**
     * Runs after each test, even a failed or skipped one, so the frame is null-checked, and the
     * server and log file are removed so the next test starts from nothing.
     */
    @After
    public void close() {
        if (frame != null) {
            frame.dispose();
        }
        cloud.CloudServer.stop();
        new File("URUTAMBI.txt").delete();
    }

    /** The new row's TAG, URL, RESP_GOT and VEDICT. */
    private String test(String urlOrTag) {
        frame.urlField.setText(urlOrTag);
        frame.testButtonActionPerformed(null);
        TableModel rows = frame.resultTable.getModel();
        // The last row is the one this call just added; for a tag test TAG and URL both show the
        // tag.
        int row = rows.getRowCount() - 1;
        return rows.getValueAt(row, 1) + " " + rows.getValueAt(row, 2) + " " + rows.getValueAt(row, 4) + " " + rows.getValueAt(row, 7);
    }

    @Test
    public void eachTestShowsItsRowAndIsLogged() throws Exception {
        assumeFalse(GraphicsEnvironment.isHeadless());
        String cloudUrl = HostMonitorTest.startCloud();
        System.setProperty("igicu.url", cloudUrl);
        frame = new HandshakeFrame(new LinkedList<HandshakeEntry>());
        assertEquals("VSDC_GET_CREDENTIALS VSDC_GET_CREDENTIALS <response><LINK>RESPONSIVE</LINK><CLIENT>ANY_CLIENT</CLIENT></response> UP",
                test("VSDC_GET_CREDENTIALS"));
        assertNotNull(frame.resultTable.getValueAt(0, 6)); // LAST_PING
        String unknown = test("NO_SUCH_SERVICE");
        assertTrue(unknown, unknown.contains(" <response><ERROR>UNKNOWN SERVICE NO_SUCH_SERVICE</ERROR></response> "));
        String url = cloudUrl.replace("localhost", "127.0.0.1"); // with no dot it would be a tag
        assertEquals(" " + url + " <response><ERROR>UNKNOWN SERVICE </ERROR></response> UP", test(url));
        assertEquals(" http://127.0.0.1:1/igicu FAILED TO COMMUNICATE DOWN", test("http://127.0.0.1:1/igicu"));
        System.setProperty("igicu.url", "http://localhost:1/igicu");
        String down = test("VSDC_GET_CREDENTIALS");
        // With igicu.url on closed port 1, a tag test gets Igicu.NULL_RESULT as its reply and is
        // marked DOWN.
        assertTrue(down, down.endsWith(Igicu.NULL_RESULT + " DOWN"));
        // Five tests ran, and each added exactly one row.
        assertEquals(5, frame.resultTable.getRowCount());
        String log = Files.readString(new File("URUTAMBI.txt").toPath());
        // The log is expected to end with the unreachable URL followed by the tag, each on its own
        // line.
        assertTrue(log, log.endsWith("<url>http://127.0.0.1:1/igicu</url>\n<tag>VSDC_GET_CREDENTIALS</tag>"));
    }

    @Test
    public void doubleClickedRowRefillsTheFormToRepeatItsTest() throws Exception {
        assumeFalse(GraphicsEnvironment.isHeadless());
        System.setProperty("igicu.url", HostMonitorTest.startCloud());
        frame = new HandshakeFrame(new LinkedList<HandshakeEntry>());
        frame.methodField.setText("POST");
        frame.dataField.setText("<A>1</A>");
        frame.detailsField.setText("first try");
        String first = test("VSDC_GET_CREDENTIALS");
        frame.methodField.setText("GET");
        frame.detailsField.setText("second try");
        test("http://127.0.0.1:1/igicu");
        Rectangle cell = frame.resultTable.getCellRect(0, 1, false);
        // A press with click count 2 inside the first row's TAG cell is the double-click the table
        // reacts to; the next assertion checks that the form got back that row's URL, method, data
        // and details.
        frame.resultTable.dispatchEvent(new MouseEvent(frame.resultTable, MouseEvent.MOUSE_PRESSED, 0, 0,
                cell.x + 1, cell.y + 1, 2, false, MouseEvent.BUTTON1));
        assertEquals("VSDC_GET_CREDENTIALS POST <A>1</A> first try", frame.urlField.getText() + " "
                + frame.methodField.getText() + " " + frame.dataField.getText() + " " + frame.detailsField.getText());
        // Repeating the refilled test reproduces the first row exactly, so the row carries what is
        // needed to rerun its test.
        assertEquals(first, test(frame.urlField.getText()));
    }
}
