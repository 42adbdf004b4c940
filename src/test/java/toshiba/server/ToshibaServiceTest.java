/*
 * Calls ToshibaService against a CloudServer on a free loopback port loaded with the seed data
 * file, one server for the whole class. Each test checks one kind of request (login, credentials,
 * performances, tasks, assignment or staff) against counts and values from that data. Tests share
 * the server's data, so writes from addTasks and updateTask stay for the rest of the run, while
 * the assignment test undoes its own change.
 */
package toshiba.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import cloud.CloudServer;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import toshiba.eagle.view.Branch;
import toshiba.eagle.view.CommunicationRecord;
import toshiba.eagle.view.TaskRequest;
import toshiba.eagle.view.ToshibaEagleView;
import toshiba.eagle.view.UserInfo;

/** ToshibaService against the cloud stand-in and its seed data (stubs/cloud/cloud-data.xml). */
public class ToshibaServiceTest {

    /**
     * SDC_ID tags as the performance requests take them; concatenating two asks for both SDCs at
     * once.
     */
    private static final String S1 = "<SDC_ID>SDC012000001</SDC_ID>", S2 = "<SDC_ID>SDC012000002</SDC_ID>",
            S9 = "<SDC_ID>SDC012000009</SDC_ID>";

    @BeforeClass
    public static void startCloud() throws Exception {
        int port = CloudServer.start("stubs/cloud/cloud-data.xml", 0);
        // Points Igicu at this server; the property is read on each request.
        System.setProperty("igicu.url", "http://localhost:" + port + "/igicu");
    }

    @AfterClass
    public static void stopCloud() {
        CloudServer.stop();
    }

    /**
     * A time the given minutes before now in the server's time format; a negative value gives a
     * future time, so -60 is an hour ahead.
     */
    private static String minutesAgo(int minutes) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() - minutes * 60_000L));
    }

    /**
     * The list is raw, so each record is cast to CommunicationRecord to read its counter.
     */
    private static List<Integer> counters(LinkedList records) {
        List<Integer> counters = new ArrayList<>();
        for (Object record : records) {
            counters.add(((CommunicationRecord) record).generalCounter);
        }
        return counters;
    }

    @Test
    public void loginReturnsTheUserWithItsRights() {
        UserInfo admin = ToshibaService.getUserInfo("admin", "admin123");
        assertEquals("U001", admin.userId);
        // admin holds ASSIGN_SDC while agent lacks ADD_SDC_TASK.
        assertTrue(ToshibaEagleView.isUserAuthorised(admin, "ASSIGN_SDC"));
        assertFalse(ToshibaEagleView.isUserAuthorised(ToshibaService.getUserInfo("agent", "agent123"), "ADD_SDC_TASK"));
    }

    @Test
    public void loginWithAWrongPasswordGivesNoUser() {
        assertNull(ToshibaService.getUserInfo("admin", "admin124"));
    }

    @Test
    public void credentialsAreTheSdcsAssignedToTheUserWithTheirHeartbeats() {
        // U002 has three SDCs; the first is 02, whose task performance carries counter 2310.
        LinkedList sdcs = ToshibaService.getCredentials("U002");
        assertEquals(3, sdcs.size());
        Branch first = (Branch) sdcs.getFirst();
        assertEquals("SDC012000002", first.sdcId);
        assertEquals("LARGE", first.category);
        assertEquals(15, first.sleepTimeMin);
        assertTrue(first.taskPerformance.contains("<GENERAL_COUNTER>2310</GENERAL_COUNTER>"));
    }

    @Test
    public void limitKeepsTheLatestRowsOfEachSdc() {
        // With limit 1, 09 and 02 give only their latest rows, 2210 and 2310; with no limit 09
        // gives all three, latest first.
        assertEquals(List.of(2210, 2310), counters(ToshibaService.getTaskPerformances(S9 + S2, "REHUSTLE", "", "", "1")));
        assertEquals(List.of(2210, 2150, 1900), counters(ToshibaService.getTaskPerformances(S9, "REHUSTLE", "", "", "")));
    }

    @Test
    public void codeTaskChoosesTheRows() {
        LinkedList tracks = ToshibaService.getTaskPerformances(S1 + S2, "COMM_RRA_TRACK", "", "", "");
        assertEquals(3, tracks.size());
        assertTrue(tracks.getFirst().toString().startsWith("COMM_RRA_TRACK ; ERROR"));
    }

    @Test
    public void tasksOfAnSdcWithinTheTimes() {
        // Only tasks of SDC 01 requested in the last 90 minutes; the seed data has one.
        LinkedList tasks = ToshibaService.getTasks("SDC012000001", minutesAgo(90), "");
        assertEquals(1, tasks.size());
        TaskRequest task = (TaskRequest) tasks.getFirst();
        assertEquals("1", task.taskRequestId);
        assertEquals("SET_SDC_PARAM", task.codeTask);
        assertEquals("OPEN", task.status);
        assertTrue(task.info1.contains("<NAME>SLEEP_TIME</NAME>"));
    }

    @Test
    public void anAddedTaskIsListed() {
        TaskRequest task = new TaskRequest("REHUSTLE");
        task.sdcId = "SDC012000010";
        task.timeRequested = minutesAgo(0);
        task.repetition = "ONCE";
        task.status = "OPEN";
        // Due an hour after it is requested.
        task.performingTime = minutesAgo(-60);
        task.category = "WINDOWS";
        assertTrue(ToshibaService.addTasks(new LinkedList(List.of(task))).contains("SUCCESS"));
        LinkedList tasks = ToshibaService.getTasks("SDC012000010", "", "");
        assertEquals(1, tasks.size());
        assertEquals("REHUSTLE", ((TaskRequest) tasks.getFirst()).codeTask);
    }

    @Test
    public void updateTaskSetsTheStatusOfAKnownTaskOnly() {
        // The first task of 02 is set to PERFORMED and read back; an unknown id 999 must then give
        // false.
        TaskRequest task = (TaskRequest) ToshibaService.getTasks("SDC012000002", "", "").getFirst();
        assertTrue(ToshibaService.updateTask(task, "PERFORMED"));
        assertEquals("PERFORMED", ((TaskRequest) ToshibaService.getTasks("SDC012000002", "", "").getFirst()).status);
        task.taskRequestId = "999";
        assertFalse(ToshibaService.updateTask(task, "PERFORMED"));
    }

    @Test
    public void assignAndRemoveAnswerSuccessfullyOnceThenAlready() {
        // Assigning 02 to U003 twice says SUCCESSFULLY then ALREADY, leaving U003 four SDCs;
        // removing twice says SUCCESSFULLY then only ALREADY, which restores the data.
        assertTrue(ToshibaService.assignSdc("U001", "U003", S2).contains("SUCCESSFULLY"));
        assertTrue(ToshibaService.assignSdc("U001", "U003", S2).contains("ALREADY"));
        assertEquals(4, ToshibaService.getCredentials("U003").size());
        assertTrue(ToshibaService.removeAssignment("U001", "U003", S2).contains("SUCCESSFULLY"));
        String again = ToshibaService.removeAssignment("U001", "U003", S2);
        assertTrue(again.contains("ALREADY") && !again.contains("SUCCESSFULLY"));
    }

    @Test
    public void staffAreTheUsersAllowedToUseToshiba() {
        LinkedList staff = ToshibaService.getStaff();
        // The staff list's order is part of the check.
        assertEquals("[GRACE UMUTONI, PAUL KAMANZI, DIANE ISHIMWE]", staff.toString());
    }
}
