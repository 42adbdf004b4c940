package toshiba.eagle.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeFalse;

import cloud.CloudServer;
import java.awt.Color;
import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.LinkedList;
import java.util.List;
import javax.swing.JDialog;
import javax.swing.JTextField;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import toshiba.server.ToshibaService;

/** The "Vsdc HeartBeats" window of the admin user against the cloud stand-in (needs a display). */
public class EagleViewTest {

    private static ToshibaEagleView view;

    @BeforeClass
    public static void openWindow() throws Exception {
        assumeFalse(GraphicsEnvironment.isHeadless());
        int port = CloudServer.start("stubs/cloud/cloud-data.xml", 0);
        System.setProperty("igicu.url", "http://localhost:" + port + "/igicu");
        ToshibaEagleView.sdcByTin.clear(); // as at the program's start
        view = new ToshibaEagleView(ToshibaService.getUserInfo2("admin", "admin123"));
        // the window's own first refresh runs on its thread; wait until it has coloured every SDC
        for (int i = 0; i < 100 && view.grayMissingSdcs.size() + view.redSdcs.size() == 0; i++) {
            Thread.sleep(100);
        }
        Thread.sleep(500);
    }

    @AfterClass
    public static void close() {
        if (view != null) {
            view.dispose();
        }
        CloudServer.stop();
    }

    private static List<String> ids(LinkedList<Branch> sdcs) {
        return sdcs.stream().map(s -> s.sdcId.substring(10)).sorted().toList();
    }

    private static Color colourOf(String sdcId) {
        for (int i = 0; i < ToshibaEagleView.sdcs.size(); i++) {
            if (ToshibaEagleView.sdcs.get(i).sdcId.equals(sdcId)) {
                return view.sdcButtons[i].getBackground();
            }
        }
        throw new AssertionError(sdcId);
    }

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
        assertEquals(10, ToshibaEagleView.sdcs.size());
        ToshibaEagleView.refreshPerformances(view);
        checkBands();
        assertEquals(List.of("08"), ids(view.grayMissingSdcs));
    }

    @Test
    public void refreshRefillsThePanelsAndColoursAgain() throws Exception {
        Thread refresh = new Thread(new RefreshRunnable(new RefreshActionListener(view)));
        refresh.start();
        closeDialogWhenShown();
        refresh.join(10000);
        assertEquals(3, view.largePanel.getComponentCount());
        assertEquals(4, view.mediumPanel.getComponentCount());
        assertEquals(3, view.smallPanel.getComponentCount());
        checkBands();
    }

    @Test
    public void searchByNameAndByTinShowOnlyTheMatchingSdcs() throws Exception {
        int zdayReports = view.zdayReports.size();
        ToshibaEagleView.nameSearchField.setText("pharma");
        ToshibaEagleView.searchByName(view);
        assertEquals(List.of("01", "10"), ids(view.searchResults));
        assertTrue(zdayReports > 0 && view.zdayReports.size() == zdayReports);
        assertEquals(1, view.largePanel.getComponentCount());
        Field tin = ToshibaEagleView.class.getDeclaredField("tinSearchField");
        tin.setAccessible(true);
        ((JTextField) tin.get(null)).setText(ToshibaEagleView.sdcs.get(0).TIN);
        view.searchByTin();
        assertEquals(List.of(ToshibaEagleView.sdcs.get(0).sdcId.substring(10)), ids(view.searchResults));
    }

    @Test
    public void loadingAnotherUsersSdcsKeepsTheSharedOnesOfThisWindow() {
        Branch own = (Branch) ToshibaEagleView.sdcByTin.get("SDC012000001");
        ToshibaService.getCredentials("U003");
        assertTrue(own == ToshibaEagleView.sdcByTin.get("SDC012000001") && !own.taskList.isEmpty());
    }

    @Test
    public void activitiesKeepTheHighestAndLowestHeartbeatCounters() throws Exception {
        Method count = ToshibaEagleView.class.getDeclaredMethod("countPerformanceCounters", String.class, String[].class);
        count.setAccessible(true);
        String[] row = new String[11];
        String beats = "<TASK_PERFORMANCE><GENERAL_COUNTER>120</GENERAL_COUNTER></TASK_PERFORMANCE>"
                + "<TASK_PERFORMANCE><GENERAL_COUNTER>100</GENERAL_COUNTER></TASK_PERFORMANCE>"
                + "<TASK_PERFORMANCE><GENERAL_COUNTER>130</GENERAL_COUNTER></TASK_PERFORMANCE>";
        assertEquals(30, count.invoke(null, beats, row));
        assertEquals("130", row[6]);
        assertEquals("100", row[7]);
    }

    @Test
    public void aTaskWithoutInfo1IsSentFromTheAddTaskForm() throws Exception {
        TaskRequest task = new TaskRequest("VSDC_SHUTDOWN");
        task.sdcId = "SDC012000005";
        NewTaskFrame frame = new NewTaskFrame(task, ToshibaEagleView.api, "MANUAL");
        Thread click = new Thread(frame.addTaskButton::doClick);
        click.start();
        closeDialogWhenShown();
        click.join(10000);
        frame.dispose();
        assertTrue(ToshibaService.getTasks("SDC012000005", "", "").stream()
                .anyMatch(t -> ((TaskRequest) t).codeTask.equals("VSDC_SHUTDOWN")));
    }

    private static void closeDialogWhenShown() throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            for (Window w : Window.getWindows()) {
                if (w instanceof JDialog && w.isShowing()) {
                    w.dispose();
                    return;
                }
            }
            Thread.sleep(100);
        }
        throw new AssertionError("no dialog shown");
    }
}
