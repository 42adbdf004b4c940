/*
 * Drives the admin user's heartbeat window against a CloudServer started on a free loopback port
 * with its seed data, and checks how SDCs are coloured, searched, reported on and given tasks. One
 * window is built for the whole class and shared by every test, as are the static sdcs and sdcById
 * lists of ToshibaEagleView, so data loaded or tasks added by one test stay for later tests.
 * Clicks that open modal dialogs run on a separate thread, and answer fills and closes each option
 * pane while shown waits for frames; both poll Window.getWindows for about ten seconds.
 * closeOtherWindows disposes whatever a test leaves open.
 */
package toshiba.eagle.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeFalse;

import cloud.CloudServer;
import java.awt.Color;
import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.RepaintManager;
import javax.swing.SwingUtilities;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import toshiba.server.ToshibaService;

/** The "Vsdc HeartBeats" window of the admin user against the cloud stand-in (needs a display). */
public class EagleViewTest {

    /**
     * Built once in openWindow and used by every test and helper; it stays null when the class is
     * skipped for lack of a display, which close checks for.
     */
    private static ToshibaEagleView view;

    @BeforeClass
    public static void openWindow() throws Exception {
        // Skips the whole class on a headless JVM before any server is started.
        assumeFalse(GraphicsEnvironment.isHeadless());
        // Port 0 lets CloudServer pick any free port; the returned port goes into igicu.url, which
        // Igicu reads on each request, so the window talks to this server.
        int port = CloudServer.start("stubs/cloud/cloud-data.xml", 0);
        System.setProperty("igicu.url", "http://localhost:" + port + "/igicu");
        // sdcById is static and can hold entries from another test class in the same JVM; clearing
        // it makes the window load every SDC afresh.
        ToshibaEagleView.sdcById.clear(); // as at the program's start
        view = new ToshibaEagleView(ToshibaService.getUserInfo("admin", "admin123"));
        // the window's own first refresh runs on its thread; wait until it has coloured every SDC
        for (int i = 0; i < 100 && view.grayMissingSdcs.size() + view.redSdcs.size() == 0; i++) {
            Thread.sleep(100);
        }
        // The loop only waits until one list is non-empty, not until colouring has finished, so
        // half a second more is given.
        Thread.sleep(500);
    }

    @AfterClass
    public static void close() {
        if (view != null) {
            view.dispose();
        }
        CloudServer.stop();
    }

    @After
    public void closeOtherWindows() throws Exception {
        SwingUtilities.invokeAndWait(() -> { // on the event thread: disposing from here can hang against it
            for (Window w : Window.getWindows()) {
                // The shared main window is kept for the next test; every other frame or dialog is
                // disposed so answer and shown do not pick up one left behind.
                if (w != view) {
                    w.dispose();
                }
            }
        });
    }

    /**
     * Keeps each SDC id from index 10 on and sorts, so checks compare short suffixes in any order;
     * SDC012000007 gives 07.
     */
    private static List<String> ids(LinkedList<Branch> sdcs) {
        return sdcs.stream().map(s -> s.sdcId.substring(10)).sorted().toList();
    }

    /**
     * Finds the button by the SDC's index in the static sdcs list, relying on sdcButtons having
     * the same order; an unknown id fails the test with the id as its message.
     */
    private static JButton buttonOf(String sdcId) {
        for (int i = 0; i < ToshibaEagleView.sdcs.size(); i++) {
            if (ToshibaEagleView.sdcs.get(i).sdcId.equals(sdcId)) {
                return view.sdcButtons[i];
            }
        }
        throw new AssertionError(sdcId);
    }

    private static Color colourOf(String sdcId) {
        return buttonOf(sdcId).getBackground();
    }

    /**
     * The bands the seed data must give: the id suffixes in each colour list, plus the button
     * colours of 07 (red) and 08 (light grey).
     */
    private static void checkBands() {
        assertEquals(List.of("01", "09", "10"), ids(view.greenSdcs));
        assertEquals(List.of("02"), ids(view.paleYellowSdcs));
        assertEquals(List.of("03"), ids(view.yellowSdcs));
        assertEquals(List.of("04"), ids(view.orangeSdcs));
        assertEquals(List.of("05"), ids(view.lightBlueSdcs));
        assertEquals(List.of("06"), ids(view.pinkSdcs));
        assertEquals(List.of("07"), ids(view.redSdcs));
        assertEquals(Color.red, colourOf("SDC012000007"));
        assertEquals(Color.LIGHT_GRAY, colourOf("SDC012000008"));
    }

    @Test
    public void heartbeatRefreshColoursEachSdcByTheAgeOfItsLastRehustle() {
        // Admin sees ten SDCs in the seed data.
        assertEquals(10, ToshibaEagleView.sdcs.size());
        // Refreshes again, synchronously on the test thread; besides the bands, 08 must be the
        // only SDC in the missing list.
        ToshibaEagleView.refreshPerformances(view);
        checkBands();
        assertEquals(List.of("08"), ids(view.grayMissingSdcs));
    }

    @Test
    public void refreshRefillsThePanelsAndColoursAgain() throws Exception {
        // Thread-safe, since addDirtyRegion can be called from any thread.
        List<String> offEventThread = new CopyOnWriteArrayList<>();
        RepaintManager manager = RepaintManager.currentManager(view);
        // Records the name of each component of the window marked dirty off the event thread, and
        // still passes every call on so painting is unchanged.
        RepaintManager.setCurrentManager(new RepaintManager() {
            @Override
            public void addDirtyRegion(JComponent c, int x, int y, int w, int h) {
                if (!SwingUtilities.isEventDispatchThread() && SwingUtilities.isDescendingFrom(c, view)) {
                    offEventThread.add(c.getName());
                }
                super.addDirtyRegion(c, x, y, w, h);
            }
        });
        try {
            // Starts the refresh on the event thread without waiting for it, since it shows modal
            // dialogs that answer closes from this thread.
            SwingUtilities.invokeLater(() -> new RefreshActionListener(view).actionPerformed(null));
            answer(null); // REFRESH TOSHIBA: yes
            answer(null); // REFRESH FINISHED
        } finally {
            // Restores the original manager even when a dialog never shows, so later tests are not
            // recorded.
            RepaintManager.setCurrentManager(manager);
        }
        assertEquals("the panels are painted on the event thread only", List.of(), offEventThread);
        assertTrue(buttonOf("SDC012000006").getText().isBlank()); // the stand-in gives it no taxpayer name
        // 3 large, 4 medium and 3 small add up to the ten SDCs.
        assertEquals(3, view.largePanel.getComponentCount());
        assertEquals(4, view.mediumPanel.getComponentCount());
        assertEquals(3, view.smallPanel.getComponentCount());
        checkBands();
    }

    @Test
    public void searchByNameAndByTinShowOnlyTheMatchingSdcs() throws Exception {
        // Kept to show that searching leaves the Z-day report list unchanged.
        int zdayReports = view.zdayReports.size();
        ToshibaEagleView.nameSearchField.setText("pharma");
        ToshibaEagleView.searchByName(view);
        // 01 and 10 are the SDCs whose names match pharma in the seed data.
        assertEquals(List.of("01", "10"), ids(view.searchResults));
        assertTrue(zdayReports > 0 && view.zdayReports.size() == zdayReports);
        assertEquals(1, view.largePanel.getComponentCount());
        // tinSearchField is a private static field, read by reflection with a null owner; the TIN
        // of the first SDC must find that SDC alone.
        Field tin = ToshibaEagleView.class.getDeclaredField("tinSearchField");
        tin.setAccessible(true);
        ((JTextField) tin.get(null)).setText(ToshibaEagleView.sdcs.get(0).TIN);
        view.searchByTin();
        assertEquals(List.of(ToshibaEagleView.sdcs.get(0).sdcId.substring(10)), ids(view.searchResults));
    }

    @Test
    public void cancelledViewSubChoicesShowNothing() throws Exception {
        // Each option opens a second choice; cancelling it must not throw on the clicking thread.
        for (String option : List.of("ALL VSDC", "ZD_REPORT")) {
            // One-element array so the handler lambda can store an uncaught exception of the click
            // thread.
            Throwable[] error = {null};
            Thread click = new Thread(() -> new ViewOptionsListener(view).actionPerformed(null));
            click.setUncaughtExceptionHandler((t, e) -> error[0] = e);
            click.start();
            answer(option);
            answer(null); // Cancel
            // The ten-second limit keeps a hung dialog from stalling the run.
            click.join(10000);
            assertNull(option, error[0]);
        }
    }

    @Test
    public void loadingAnotherUsersSdcsKeepsTheSharedOnesOfThisWindow() {
        // Loading another user's SDCs must keep the same Branch object in the shared sdcById map
        // and not empty its task list.
        Branch own = (Branch) ToshibaEagleView.sdcById.get("SDC012000001");
        ToshibaService.getCredentials("U003");
        assertTrue(own == ToshibaEagleView.sdcById.get("SDC012000001") && !own.taskList.isEmpty());
    }

    @Test
    public void activitiesKeepTheHighestAndLowestHeartbeatCounters() throws Exception {
        // countPerformanceCounters is private and static, so it is found by reflection with its
        // exact parameter types and invoked with a null target.
        Method count = ToshibaEagleView.class.getDeclaredMethod("countPerformanceCounters", String.class, String[].class);
        count.setAccessible(true);
        String[] row = new String[11];
        String beats = "<TASK_PERFORMANCE><GENERAL_COUNTER>120</GENERAL_COUNTER></TASK_PERFORMANCE>"
                + "<TASK_PERFORMANCE><GENERAL_COUNTER>100</GENERAL_COUNTER></TASK_PERFORMANCE>"
                + "<TASK_PERFORMANCE><GENERAL_COUNTER>130</GENERAL_COUNTER></TASK_PERFORMANCE>";
        // Counters 120, 100 and 130 give 130 − 100 = 30; the highest and lowest go into row[6] and
        // row[7] as text.
        assertEquals(30, count.invoke(null, beats, row));
        assertEquals("130", row[6]);
        assertEquals("100", row[7]);
    }

    @Test
    public void aTaskWithoutInfo1IsSentFromTheAddTaskForm() throws Exception {
        TaskRequest task = new TaskRequest("VSDC_SHUTDOWN");
        task.sdcId = "SDC012000005";
        NewTaskFrame frame = new NewTaskFrame(task, ToshibaEagleView.api, "MANUAL");
        // Clicked off the test thread because the click blocks on a modal dialog that answer
        // closes.
        Thread click = new Thread(frame.addTaskButton::doClick);
        click.start();
        answer(null);
        click.join(10000);
        frame.dispose();
        assertTrue(ToshibaService.getTasks("SDC012000005", "", "").stream()
                .anyMatch(t -> ((TaskRequest) t).codeTask.equals("VSDC_SHUTDOWN")));
    }

    @Test
    public void info1TypedByHandIsSentWithTheTask() throws Exception {
        TaskRequest task = new TaskRequest("EXPORT_RECEIPT_CSV");
        task.sdcId = "SDC012000003";
        NewTaskFrame frame = new NewTaskFrame(task, ToshibaEagleView.api, "MANUAL");
        frame.info1Field.setText("ALL TABLES");
        // Clicking info1Button with typed text must turn it to TimeUtil.statusColor; the
        // one-second sleep gives the click thread time to do so.
        new Thread(frame.info1Button::doClick).start();
        Thread.sleep(1000);
        assertEquals(util.TimeUtil.statusColor(), frame.info1Button.getBackground());
        new Thread(frame.addTaskButton::doClick).start();
        answer(null);
        assertTrue(ToshibaService.getTasks("SDC012000003", "", "").stream()
                .anyMatch(t -> ((TaskRequest) t).info1.equals("ALL TABLES")));
    }

    @Test
    public void eachAddTaskFormSendsItsOwnSdc() throws Exception {
        // Opens an add-task form for each of two SDCs, picking the first entry of view.tasks in
        // each form's dialog.
        for (String sdcId : List.of("SDC012000009", "SDC012000005")) {
            new Thread(buttonOf(sdcId)::doClick).start();
            answer("ADD TASK");
            answer(view.tasks.get(0)); // REHUSTLE
        }
        // Only the form for 09 is then submitted, and its task count must grow by exactly one, so
        // each form keeps its own SDC.
        int before = ToshibaService.getTasks("SDC012000009", "", "").size();
        for (Window w : Window.getWindows()) {
            // Only showing NewTaskFrames count, so disposed forms from earlier tests are skipped.
            if (w instanceof NewTaskFrame f && w.isShowing() && f.task.sdcId.equals("SDC012000009")) {
                new Thread(f.addTaskButton::doClick).start();
            }
        }
        answer(null);
        assertEquals(before + 1, ToshibaService.getTasks("SDC012000009", "", "").size());
    }

    @Test
    public void viewStaffShowsTheTotalsOfEachClickOnce() {
        // Loading staff twice must give the same total, not the sum of both loads.
        view.loadStaff();
        int first = ((UserInfo) view.users.get(0)).totalSdcReceipts;
        view.loadStaff();
        assertTrue(first > 0 && first == ((UserInfo) view.users.get(0)).totalSdcReceipts);
    }

    @Test
    public void activityRateIsAPercentOfTheAverageSales() throws Exception {
        // Run off the test thread; 40 is typed in answer to its prompt.
        new Thread(() -> ToshibaEagleView.showActivities(view)).start();
        answer("40");
        JTable table = frameTitled("ACTIVITIES ON AVERAGE").table;
        // Starts at row 1; column 9 must equal 100 × column 8 / column 5, e.g. 30 beats on an
        // average of 60 gives 50.
        for (int row = 1; row < table.getRowCount(); row++) {
            double beats = Double.parseDouble((String) table.getValueAt(row, 8));
            double average = Double.parseDouble((String) table.getValueAt(row, 5));
            assertEquals(100 * beats / average, Double.parseDouble((String) table.getValueAt(row, 9)), 1e-9);
        }
    }

    @Test
    public void zdayReportsKeepTheNewestReportOfEachSdc() {
        // After a refresh SDC 04 keeps a single Z-day report, the newest, whose push amount is 19.
        ToshibaEagleView.refreshPerformances(view);
        assertEquals(List.of(19), view.zdayReports.stream().filter(r -> r.sdcId.equals("SDC012000004"))
                .map(r -> r.zdayPushAmount).toList());
    }

    @Test
    public void dashboardByOneVersionShowsTheChosenVersion() throws Exception {
        String first = view.rehustlePerformances.getFirst().sdcVersion;
        // Any version other than the first performance's, so the tile's text cannot match the
        // default choice by accident.
        String other = ToshibaEagleView.sdcsByVersion.keySet().stream().filter(v -> !v.equals(first)).findFirst().get();
        new Thread(() -> new OpenReportAction(view).actionPerformed(null)).start();
        answer("BY ONE VERSION");
        answer(other);
        // The tile at row 4, column 2 must name the chosen version.
        assertTrue(tile(dashboard(), 4, 2).getText().contains(other));
    }

    @Test
    public void dashboardRehustleByTimeOpensTheRecentRehustleDialog() throws Exception {
        new Thread(() -> new OpenReportAction(view).actionPerformed(null)).start();
        answer("ALL");
        new Thread(tile(dashboard(), 4, 2)::doClick).start();
        answer("REHUSTLE BY TIME");
        // answer returns the dialog's title, so this call both closes the dialog and checks which
        // dialog it was.
        assertEquals("RECENT REHUSTLE", answer(null));
    }

    @Test
    public void sdcReportListsItsSdcUnderEachZStatus() throws Exception {
        // statusByDays is private and read by reflection; the raw HashMap maps a Z status to its
        // SdcGroup.
        HashMap groups = (HashMap) field(sdcReport("SDC012000001"), "statusByDays");
        new Thread(() -> ResultFrame.showSdcTable((SdcGroup) groups.get("UNBALANCED"))).start();
        assertEquals("UNBALANCED: 3 | 1", answer(null));
    }

    @Test
    public void sdcReportTilesOpenTheOneRowReport() throws Exception {
        // Tile row 0, column 1 of the SDC's report; answering ALL must open a table of two rows.
        new Thread(tile(sdcReport("SDC012000001"), 0, 1)::doClick).start();
        answer("ALL");
        assertEquals(2, frameTitled("REFUND: DASHBOARD REPORT").table.getRowCount());
    }

    /**
     * Clicks the SDC's button, picks VIEW SDC REPORT from its menu, then waits for the dashboard
     * frame.
     */
    private static ReportDashboard sdcReport(String sdcId) throws Exception {
        new Thread(buttonOf(sdcId)::doClick).start();
        answer("VIEW SDC REPORT");
        return dashboard();
    }

    private static ReportDashboard dashboard() throws Exception {
        // An empty title is contained in every title, so the first showing ReportDashboard is
        // taken.
        return (ReportDashboard) shown(ReportDashboard.class, "");
    }

    private static ResultFrame frameTitled(String title) throws Exception {
        return (ResultFrame) shown(ResultFrame.class, title);
    }

    /**
     * Polls for about ten seconds for a showing window of the type whose title contains the text;
     * the cast to Frame means the type must be a Frame.
     */
    private static Window shown(Class<?> type, String title) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            for (Window w : Window.getWindows()) {
                if (type.isInstance(w) && w.isShowing() && ((java.awt.Frame) w).getTitle().contains(title)) {
                    return w;
                }
            }
            Thread.sleep(100);
        }
        throw new AssertionError("no " + type.getSimpleName() + " " + title);
    }

    private static Object field(Object owner, String name) throws Exception {
        // getDeclaredField looks only at the owner's own class, not its superclasses.
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }

    private static JButton tile(ReportDashboard dashboard, int row, int col) throws Exception {
        // Dashboard tiles are its private two-dimensional buttons array, indexed row then column.
        return ((JButton[][]) field(dashboard, "buttons"))[row][col];
    }

    /** Answers the next option pane shown with the choice (OK), and returns its title. */
    private static String answer(Object choice) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            for (Window w : Window.getWindows()) {
                // Takes the first showing JDialog, whose content pane must hold a JOptionPane as
                // its first child.
                if (w instanceof JDialog dialog && w.isShowing()) {
                    JOptionPane pane = (JOptionPane) dialog.getContentPane().getComponent(0);
                    // The input is set before the value because setting the value closes the
                    // dialog; null gives no choice, which callers use for confirmations and
                    // Cancel.
                    pane.setInputValue(choice);
                    pane.setValue(JOptionPane.OK_OPTION);
                    return dialog.getTitle();
                }
            }
            Thread.sleep(100);
        }
        throw new AssertionError("no dialog shown");
    }
}
