/*
 * Checks the service class's account, client, employee and scan lookups against a local cloud
 * server started once from stubs/cloud/cloud-data.xml, whose URL is passed through the igicu.url
 * property. Accounts come from getClientAccount, clients from getClients of an account, employees
 * from getEmployees of a client, and scans from getEmployeeScans of an employee id and a time
 * range, so each test chains these calls. Two tests build the report and monitor frames and read
 * their private table and button list by reflection; those two need a display.
 */
package toshiba.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeFalse;

import cloud.CloudServer;
import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.LocalDate;
import java.util.HashMap;
import java.util.LinkedList;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import toshiba.client.access.AccessFunction;
import toshiba.client.access.ClientAccess;
import toshiba.client.model.ClientInfo;
import toshiba.client.model.Employee;
import toshiba.client.model.EmployeeScan;
import toshiba.client.trace.ClientMonitorFrame;
import toshiba.client.trace.ReportFrame;
import toshiba.server.ToshibaService;

/** The client monitor's jobs as ToshibaService joins them, against the cloud stand-in. */
public class ClientMonitorTest {

    /**
     * start is given port 0 and returns the port it uses, and igicu.url is set before any lookup
     * runs.
     */
    @BeforeClass
    public static void startCloud() throws Exception {
        int port = CloudServer.start("stubs/cloud/cloud-data.xml", 0);
        System.setProperty("igicu.url", "http://localhost:" + port + "/igicu");
    }

    @AfterClass
    public static void stopCloud() {
        CloudServer.stop();
    }

    /** ClientMonitorFrame opens only for an account holding the CLIENT function. */
    private static boolean clientAuthorised(ClientAccess ca) {
        // functions is keyed by function code; an entry whose code is null counts as not granted.
        AccessFunction function = (AccessFunction) ca.functions.get("CLIENT");
        return function != null && function.code != null;
    }

    private static HashMap clients() {
        // Fetches the account again on each call, so the tests that use it share no account
        // object.
        return ToshibaService.getClients(ToshibaService.getClientAccount("rca", "rca2026"));
    }

    @Test
    public void goodAccountIsAuthorisedForItsClients() {
        ClientAccess ca = ToshibaService.getClientAccount("rca", "rca2026");
        assertEquals("ALG000000102", ca.clientId);
        assertTrue(clientAuthorised(ca));
        HashMap clients = ToshibaService.getClients(ca);
        // getClients returns a map keyed by client id, and this account has three clients.
        assertEquals(3, clients.size());
        assertEquals("NYAMIRAMBO SUPERMARKET", ((ClientInfo) clients.get("ALG000000202")).clientName);
        // toString renders the client as HTML table cells, so the check looks for one cell's text.
        assertTrue(((ClientInfo) clients.get("ALG000000201")).toString().contains("<td>KHP01</td>"));
    }

    @Test
    public void wrongPasswordIsRejected() {
        // A wrong password gives null, not an account with no functions.
        assertNull(ToshibaService.getClientAccount("rca", "wrong"));
    }

    @Test
    public void accountWithoutClientFunctionIsNotAuthorised() {
        // This account holds REPORT but no usable CLIENT entry, so the monitor frame would not
        // open for it.
        ClientAccess ca = ToshibaService.getClientAccount("viewer", "viewer2026");
        assertNotNull(ca.functions.get("REPORT"));
        assertTrue(!clientAuthorised(ca));
    }

    @Test
    public void clientStaffAreThatClientsEmployees() {
        HashMap clients = clients();
        HashMap pharmacy = ToshibaService.getEmployees((ClientInfo) clients.get("ALG000000201"));
        // Employees are keyed by employee id; a client with no staff gives an empty map rather
        // than null.
        assertEquals(2, pharmacy.size());
        assertEquals("ALICE UWASE", ((Employee) pharmacy.get("EMP201A")).name);
        HashMap market = ToshibaService.getEmployees((ClientInfo) clients.get("ALG000000202"));
        assertEquals(1, market.size());
        assertEquals("eric@nys.example", ((Employee) market.get("EMP202A")).email);
        assertEquals(0, ToshibaService.getEmployees((ClientInfo) clients.get("ALG000000203")).size());
    }

    @Test
    public void scansOfTheMonthGiveTheReportRows() {
        // substring(0, 8) keeps the year, the month and the trailing dash of the month end, so the
        // range runs from day 01 at midnight to the last day at 23:59:59.
        String end = ToshibaService.getCurrentMonthEnd();
        LinkedList scans = ToshibaService.getEmployeeScans("EMP201A", end.substring(0, 8) + "01 00:00:00", end + " 23:59:59");
        assertEquals(2, scans.size());
        EmployeeScan first = (EmployeeScan) scans.get(0);
        assertEquals("KIGALI HEIGHTS PHARMACY", first.clientName);
        assertEquals("45 min", first.duration);
        // hour holds a full date and time, not just a time of day.
        assertEquals(end.substring(0, 8) + "01 08:15:00", first.hour);
        assertEquals("printer repaired", first.comments);
        // A range in a past year with no scans gives an empty list.
        assertEquals(0, ToshibaService.getEmployeeScans("EMP201A", "2000-01-01 00:00:00", "2000-01-31 23:59:59").size());
    }

    @Test
    public void dailyReportPutsEachDurationUnderTheDayOfItsScan() throws Exception {
        assumeFalse(GraphicsEnvironment.isHeadless());
        String end = ToshibaService.getCurrentMonthEnd(), start = end.substring(0, 8) + "01 00:00:00";
        // showDailyReport is private static, so it is reached by reflection with its exact
        // parameter types.
        Method daily = ReportFrame.class.getDeclaredMethod("showDailyReport", Employee.class, LinkedList.class, String.class, String.class, String.class);
        daily.setAccessible(true);
        Employee alice = (Employee) ToshibaService.getEmployees((ClientInfo) clients().get("ALG000000201")).get("EMP201A");
        daily.invoke(null, alice, ToshibaService.getEmployeeScans("EMP201A", start, end + " 23:59:59"), start, end, "01");
        // The report is taken to be the last window in Window.getWindows, so it must be the newest
        // window when it is read.
        Window[] windows = Window.getWindows();
        Field table = ReportFrame.class.getDeclaredField("table");
        table.setAccessible(true);
        javax.swing.table.TableModel rows = ((javax.swing.JTable) table.get(windows[windows.length - 1])).getModel();
        // Rows follow the scans and columns follow the days: column 1 + day of month holds that
        // day's duration, so day 1 is column 2 and a scan from today lands in column 1 + today's
        // day.
        assertEquals("45 min", rows.getValueAt(0, 2));
        assertEquals("20 min", rows.getValueAt(1, 1 + LocalDate.now().getDayOfMonth()));
        windows[windows.length - 1].dispose();
    }

    @Test
    public void eachClientGoesToTheGridItsCategoryNames() throws Exception {
        assumeFalse(GraphicsEnvironment.isHeadless());
        ClientMonitorFrame frame = new ClientMonitorFrame(ToshibaService.getClientAccount("rca", "rca2026"));
        // smallButtons is private and read by reflection; its first button showing a client name
        // places that client in the small-button grid.
        Field small = ClientMonitorFrame.class.getDeclaredField("smallButtons");
        small.setAccessible(true);
        assertEquals("MUSANZE HARDWARE", ((javax.swing.JButton) ((LinkedList) small.get(frame)).get(0)).getText());
        frame.dispose();
    }
}
