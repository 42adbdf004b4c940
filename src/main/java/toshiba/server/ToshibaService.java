/*
 * Wraps remote requests made through BabyReport.sendRequest. Each public request method
 * concatenates its arguments into XML-style tags, sends them under a fixed request code, and for
 * reads splits the reply on a closing tag so that each piece becomes a model object such as
 * TaskRequest, Branch, CommunicationRecord, UserInfo, ClientInfo, Employee or EmployeeScan. Apart
 * from the staff, client, employee and scan reads, each request also writes what was sent and
 * received to a timestamped file through saveLog. A send failure is caught and printed, so callers
 * get an empty collection, null or false instead of an exception. getCredentials also fills the
 * shared ToshibaEagleView.sdcById map, and the date helpers build text dates from the deprecated
 * Date getters.
 */
package toshiba.server;

import HTTP_URL.Igicu;

import ecommerce.EETransaction;

import java.awt.HeadlessException;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;

import toshiba.client.access.ClientAccess;
import toshiba.client.model.ClientInfo;
import toshiba.client.model.Employee;
import toshiba.client.model.EmployeeScan;
import toshiba.eagle.view.CommunicationRecord;
import toshiba.eagle.view.Branch;
import toshiba.eagle.view.TaskRequest;
import toshiba.eagle.view.ToshibaEagleView;
import toshiba.eagle.view.UserInfo;

public final class ToshibaService {

  /**
   * Returns the tasks in the SDC_TASK element of the reply, one TaskRequest per piece; the list is
   * empty when the send fails or the reply lacks that element.
   */
  public static LinkedList getTasks(String sdc, String sTime, String eTime) {
    LinkedList allTasks = new LinkedList();
    String userinfo = "<SDC_ID>" + sdc + "</SDC_ID>"
        + "<START_TIME>" + sTime + "</START_TIME>"
        + "<END_TIME>" + eTime + "</END_TIME>";
    String resp = null;
    try {
      System.out.println(" value sent getSdcTasks " + userinfo);
      resp = BabyReport.sendRequest("TOSHIBA_GET_TASK", userinfo);
      System.out.println(" getSdcCloud resp " + resp);
      // The log file name ends in the second-resolution timestamp, so two calls with the same code
      // in the same second write to the same file and the later one wins.
      saveLog("RESPONSE: " + resp + "\nSENT" + userinfo, "TOSHIBA", "TOSHIBA_GET_TASK_" + currentTimestamp() + ".xml");
    } catch (Exception err) {
      System.err.println(" getUserInfo() " + err);
    }

    if (resp != null && resp.contains("<SDC_TASK>")) {
      String sdcTasks = EETransaction.getTagValue("SDC_TASK", resp);
      System.out.println("ITEMSLINE " + sdcTasks);
      // String.split drops trailing empty strings, so a block that ends exactly in </TASK> gives
      // one piece per task, while any text after the last closing tag becomes one more piece and
      // one more TaskRequest.
      String sp[] = sdcTasks.split("</TASK>");
      TaskRequest task = null;
      for (int j = 0; j < sp.length; j++) {
        task = new TaskRequest(sp[j], (byte) 0);
        System.out.println(task);
        allTasks.add(task);
      }
    }
    System.out.println(" tasks " + allTasks.size());

    return allTasks;
  }

  /**
   * Concatenates each task's buildTaskXml output into a single payload and returns the raw reply,
   * or null if sending throws; an empty list sends an empty string.
   */
  public static String addTasks(LinkedList tasks) {
    String taskSent = "";
    TaskRequest task = null;
    for (int i = 0; i < tasks.size(); i++) {
      // The list is raw, so every element must be a TaskRequest or this cast throws
      // ClassCastException before anything is sent.
      task = (TaskRequest) tasks.get(i);
      taskSent += task.buildTaskXml();
    }
    String resp = null;
    try {
      System.out.println(" value sent getSdcTasks " + taskSent);
      resp = BabyReport.sendRequest("TOSHIBA_ADD_TASK", taskSent);
      System.out.println(" getSdcCloud resp " + resp);
      saveLog("RESPONSE: " + resp + "\nSENT" + taskSent, "TOSHIBA", "TOSHIBA_ADD_TASK_" + currentTimestamp() + ".xml");
    } catch (Exception err) {
      System.err.println(" getUserInfo() " + err);
    }

    return resp;
  }

  /**
   * Returns the Branch objects for a user's credentials and registers each kept one in the static
   * ToshibaEagleView.sdcById map, which other code can read after this call.
   */
  public static LinkedList getCredentials(String idUser) { 
    LinkedList vsdcs = new LinkedList();
    String userinfo = "<ID_USER>" + idUser + "</ID_USER>";
    String resp = null;
    try {
      System.out.println(" value sent getSdcCloud " + userinfo);
      resp = BabyReport.sendRequest("TOSHIBA_GET_CREDENTIALS", userinfo);
      System.out.println(" getSdcCloud resp " + resp);
      saveLog("RESPONSE: " + resp + "\nSENT" + userinfo, "TOSHIBA", "TOSHIBA_GET_CREDENTIALS_" + currentTimestamp() + ".xml");
    } catch (Exception err) {
      System.err.println(" getUserInfo() " + err);
    }

    if (resp != null && resp.contains("<SDC_CREDENTIALS>")) {
      String vsdc = EETransaction.getTagValue("SDC_CREDENTIALS", resp);
      String sp[] = vsdc.split("</CREDENTIAL>");
      System.out.println(" ITEMSLINE " + vsdc);
      System.out.println(" sp[] length " + sp.length);
      Branch sdc = null;
      for (int j = 0; j < sp.length; j++) {
        sdc = new Branch(sp[j]);
        // Ids containing either literal substring are left out of both the returned list and the
        // shared map. putIfAbsent keeps the first Branch stored for an id, so a later call does
        // not replace an existing entry.
        if (!sdc.sdcId.contains("SDC999") && !sdc.sdcId.contains("SDC009")) {
          vsdcs.add(sdc);
          ToshibaEagleView.sdcById.putIfAbsent(sdc.sdcId, sdc);
        } else {
          System.err.println("twikomereze " + sdc.sdcId);
        }
      }
    }
    System.out.println(" vsdcs " + vsdcs.size());
    return vsdcs;
  }

  /**
   * Sends one query covering task code, time window, limit and the given SDC id text, and returns
   * a CommunicationRecord for each performance piece.
   */
  public static LinkedList getTaskPerformances(String sdcIds, String codeTask, String sTime, String eTime,
      String pageLimit) {
    LinkedList taskP = new LinkedList();

    String userinfo = "<GET_TASK>" + "<CODE_TASK>" + codeTask + "</CODE_TASK>" + "<START_TIME>" + sTime + "</START_TIME>"
        + "<END_TIME>" + eTime + "</END_TIME>" + "<LIMIT>" + pageLimit + "</LIMIT>"
        + "<VSDCS>" + sdcIds + "</VSDCS>"
        + "</GET_TASK>";
    String resp = null;
    try {
      System.out.println(" value sent getTaskPerformance " + userinfo);
      resp = BabyReport.sendRequest("TOSHIBA_GET_TASK_VSDCS", userinfo);
      System.out.println("RESPONSE  " + resp);
      saveLog("RESPONSE: " + resp + "\nSENT" + userinfo, "TOSHIBA", "TOSHIBA_GET_TASK_VSDCS_" + currentTimestamp() + ".xml");
    } catch (Exception err) {
      System.err.println(" getTaskPerformance() " + err);
    }
    System.err.println("ndasohotse");
    // The presence check uses the closing TASK_PEFORMANCE tag, but the pieces are taken from
    // inside the SDC_TASK_PERFORMANCE element, so the reply must carry both.
    if (resp != null && resp.contains("</TASK_PEFORMANCE>")) {
      String performances = EETransaction.getTagValue("SDC_TASK_PERFORMANCE", resp);
      String sp[] = performances.split("</TASK_PEFORMANCE>");
      System.out.println(" sp[] length " + sp.length);
      for (int i = 0; i < sp.length; i++) {
        // Only for the COMM_RRA_TRACK code are pieces containing the no-performance text skipped;
        // for any other code such a piece still becomes a record.
        if (codeTask.equals("COMM_RRA_TRACK") && sp[i].contains("THERE IS NO TASK PERFORMANCE")) {
          continue;
        }
        taskP.add(new CommunicationRecord(sp[i]));
      }
    }
    return taskP;
  }

  /**
   * Sends the same request and uses the same parsing as getTaskPerformances, but it has no
   * COMM_RRA_TRACK skip.
   */
  public static LinkedList getTaskPerformancesWithMessages(String sdcIds, String codeTask, String sTime, String eTime,
      String pageLimit) {
    LinkedList taskP = new LinkedList();

    String userinfo = "<GET_TASK>" + "<CODE_TASK>" + codeTask + "</CODE_TASK>" + "<START_TIME>" + sTime + "</START_TIME>"
        + "<END_TIME>" + eTime + "</END_TIME>" + "<LIMIT>" + pageLimit + "</LIMIT>"
        + "<VSDCS>" + sdcIds + "</VSDCS>"
        + "</GET_TASK>";
    System.err.println("ndinjiye");
    String resp = null;
    try {
      System.out.println(" value sent getTaskPerformance " + userinfo);
      resp = BabyReport.sendRequest("TOSHIBA_GET_TASK_VSDCS", userinfo);
      System.out.println("RESPONSE  " + resp);
      saveLog("RESPONSE: " + resp + "\nSENT" + userinfo, "TOSHIBA", "TOSHIBA_GET_TASK_VSDCS_" + currentTimestamp() + ".xml");
    } catch (Exception err) {
      System.err.println(" getTaskPerformance() " + err);
    }
    System.err.println("ndasohotse");
    if (resp != null && resp.contains("</TASK_PEFORMANCE>")) {
      String performances = EETransaction.getTagValue("SDC_TASK_PERFORMANCE", resp);

      String sp[] = performances.split("</TASK_PEFORMANCE>");
      System.out.println(" sp[] length " + sp.length);
      for (int i = 0; i < sp.length; i++) {
        // Both branches add the same kind of record. A piece holding a </MESSAGE> tag is only
        // printed first, so every piece ends up in the list.
        if (sp[i].contains("</MESSAGE>")) {
          System.out.println("MESSAGE SP[" + i + "] =" + sp[i]);
          taskP.add(new CommunicationRecord(sp[i]));
        } else {
          taskP.add(new CommunicationRecord(sp[i]));
        }

      }
    }
    return taskP;
  }

  /**
   * Builds "yyyy-MM-dd 00:00:00" for today. getYear counts from 1900, so 2000 + (getYear() - 100)
   * equals the full year, and a zero-based month index of 2 becomes "03". The sup argument is not
   * read.
   */
  public static String getCurrentDayStart(int sup) {
    Date d = new Date();
    String y = "" + (2000 + (d.getYear() - 100));
    String m = "";
    if ((d.getMonth() + 1) < 10) {
      m = "0" + (d.getMonth() + 1);
    } else {
      m = "" + (d.getMonth() + 1);
    }
    int dt = d.getDate();
    String day = "";
    if (dt < 10) {
      day = "0" + dt;
    } else {
      day = dt + "";
    }
    return y + "-" + m + "-" + day + " 00:00:00";
  }

  /**
   * Returns "yyyy-MM-dd", where the day part is the last day of the current month taken from a
   * fixed table. For example, a month index of 3 gives "04" and therefore "30".
   */
  public static String getCurrentMonthEnd() {
    Date d = new Date();
    int y = 2000 + (d.getYear() - 100);
    String sty = "" + y;
    String sm = "";
    String m = "";
    if ((d.getMonth() + 1) < 10) {
      sm = "0" + (d.getMonth() + 1);
    } else {
      sm = "" + (d.getMonth() + 1);
    }

    if (sm.equals("01")) {
      m = "31";
    }
    if (sm.equals("03")) {
      m = "31";
    }
    if (sm.equals("04")) {
      m = "30";
    }
    if (sm.equals("05")) {
      m = "31";
    }
    if (sm.equals("06")) {
      m = "30";
    }
    if (sm.equals("07")) {
      m = "31";
    }
    if (sm.equals("08")) {
      m = "31";
    }
    if (sm.equals("09")) {
      m = "30";
    }
    if (sm.equals("10")) {
      m = "31";
    }
    if (sm.equals("11")) {
      m = "30";
    }
    if (sm.equals("12")) {
      m = "31";
    }
    if (sm.equals("02")) {
      // February is 29 days whenever the full year divides by 4 and 28 otherwise; no other rule is
      // applied.
      if (y % 4 == 0) {
        m = "29";
      } else {
        m = "28";
      }
    }

    return sty + "-" + sm + "-" + m;
  }

  /**
   * Writes the text to a file whose name is the folder name joined to the file name with a
   * backslash, relative to the working directory. FileWriter replaces any existing file of that
   * name, and IO errors are printed, not thrown.
   */
  private static void saveLog(String log, String logFolder, String toFile) {
    ensureDirectory(logFolder);
    File log_file = new File(logFolder + "\\" + toFile);
    try (PrintWriter logw = new PrintWriter(new FileWriter(log_file))) {
      logw.println(log);
      System.out.println("writen");
    } catch (IOException ex) {
      System.err.println(" write file IOException " + ex);
    } catch (HeadlessException ex) {
      System.err.println(" write file HeadlessException " + ex);
    }
  }

  //you must create the root directory first
  private static boolean ensureDirectory(String recordFolder) {
    boolean isEnsured = false;
    try {
      File thisDir = new File(String.valueOf(recordFolder));
      if (!thisDir.exists()) {
        thisDir.mkdir();
      }
      isEnsured = true;
    } catch (Throwable thr) {
    }
    return isEnsured;
  }

  /**
   * Builds "yyyy-MM-dd_HHmmss" from local time, zero-padding each part, so hour 9, minute 7 and
   * second 3 give "_090703".
   */
  private static String currentTimestamp() {
    Date d = new Date();
    String y = "" + (2000 + (d.getYear() - 100));
    String m = "";
    if ((d.getMonth() + 1) < 10) {
      m = "0" + (d.getMonth() + 1);
    } else {
      m = "" + (d.getMonth() + 1);
    }
    int dt = d.getDate();
    String day = "";
    if (dt < 10) {
      day = "0" + dt;
    } else {
      day = dt + "";
    }
    int h = d.getHours();
    String hour = "";
    if (h < 10) {
      hour = "0" + d.getHours();
    } else {
      hour = d.getHours() + "";
    }
    String mi = "";
    if (d.getMinutes() < 10) {
      mi = "0" + d.getMinutes();
    } else {
      mi = d.getMinutes() + "";
    }
    String s = "";
    if (d.getSeconds() < 10) {
      s = "0" + d.getSeconds();
    } else {
      s = d.getSeconds() + "";
    }
    return y + "-" + m + "-" + day + "_" + hour + mi + s;
  }

  /**
   * Always asks for the staff of the client id hard-coded below, takes no arguments and writes no
   * log file.
   */
  public static LinkedList getStaff() {

    String userinfo = "<ID_CLIENT>ALG000000102</ID_CLIENT>";
    System.out.println("kururaStaff ndinjiye");
    LinkedList staffs = new LinkedList();
    String resp = null;
    try {
      System.out.println(" value sent kururaStaff " + userinfo);
      resp = BabyReport.sendRequest("HUMAN_ROBOT_GET_STAFF", userinfo);
      System.out.println("RESPONSE  " + resp);
    } catch (Exception err) {
      System.err.println(" getTaskPerformance() " + err);
      // On a send failure this returns the empty list at once, before any parsing.
      return staffs;
    }

    if (resp != null && resp.toUpperCase().contains("ID_USER")) {
      // Unlike the other readers, this splits the whole reply rather than the inside of one
      // element, so any text before the first STAFF piece goes into the first UserInfo.
      String staffSP[] = resp.split("</STAFF>");
      UserInfo user = null;
      for (String staff : staffSP) {
        user = new UserInfo(staff);
        // only staff allowed to use Toshiba are kept
        if(ToshibaEagleView.isUserAuthorised(user,"USE_TOSHIBA"))
            staffs.add(user);
      }
    }
    System.out.println(" users: " + staffs.size());
    return staffs;
  }

  /**
   * The VSDCS element is placed after the closing ASSIGN_SDC tag, so the payload is two sibling
   * elements. The raw reply is returned, or null if sending throws.
   */
  public static String assignSdc(String superStaffId, String subStaffId, String sdcIds) {
    String userinfo = "<ASSIGN_SDC>"
        + "<ASSIGNER>" + superStaffId + "</ASSIGNER>"
        + "<ASSIGNEE>" + subStaffId + "</ASSIGNEE>"
        + "</ASSIGN_SDC>"
        + "<VSDCS>" + sdcIds + "</VSDCS>";

    String resp = null;
    try {
      System.out.println(" value sent sendAssigned " + userinfo);
      resp = BabyReport.sendRequest("TOSHIBA_ASSIGN_SDC", userinfo);
      System.out.println("RESPONSE  " + resp);
      saveLog("RESPONSE: " + resp + "\nSENT" + userinfo, "TOSHIBA", "TOSHIBA_ASSIGN_SDC_" + currentTimestamp() + ".xml");
    } catch (Exception err) {
      System.err.println(" getTaskPerformance() " + err);
    }
    System.err.println("ndasohotse");
    return resp;
  }

  /**
   * Builds its payload like assignSdc but under DISASSIGN_SDC. Its log name has no underscore
   * before the timestamp, so the timestamp follows the request code directly.
   */
  public static String removeAssignment(String superStaffId, String subStaffId, String sdcIds) {
    String userinfo = "<DISASSIGN_SDC>"
        + "<ASSIGNER>" + superStaffId + "</ASSIGNER>"
        + "<ASSIGNEE>" + subStaffId + "</ASSIGNEE>"
        + "</DISASSIGN_SDC>"
        + "<VSDCS>" + sdcIds + "</VSDCS>";

    String resp = null;
    try {
      System.out.println(" value sent sendAssigned " + userinfo);
      resp = BabyReport.sendRequest("TOSHIBA_REMOVE_SDC", userinfo);
      System.out.println("RESPONSE  " + resp);
      saveLog("RESPONSE: " + resp + "\nSENT" + userinfo, "TOSHIBA", "TOSHIBA_REMOVE_SDC" + currentTimestamp() + ".xml");
    } catch (Exception err) {
      System.err.println(" getTaskPerformance() " + err);
    }
    System.err.println("ndasohotse");
    return resp;
  }

  /**
   * Returns true only when the reply contains SUCCESS in any letter case. A null reply, any other
   * text, or an exception from sending or logging gives false.
   */
  public static boolean updateTask(TaskRequest aTask, String taskStatus) {
    String userinfo = "<UPDATE_TASK>"
        + "<SDC_ID>" + aTask.sdcId + "</SDC_ID>"
        + "<STATUS>" + taskStatus + "</STATUS>"
        + "<ID_TASK>" + aTask.taskRequestId + "</ID_TASK>"
        + "</UPDATE_TASK>";

    String resp;
    try {
      System.out.println(" value sent updateTask " + userinfo);
      resp = BabyReport.sendRequest("TOSHIBA_UPDATE_TASK", userinfo);
      System.out.println("RESPONSE  " + resp);
      saveLog("RESPONSE: " + resp + "\nSENT" + userinfo, "TOSHIBA", "TOSHIBA_UPDATE_TASK" + currentTimestamp() + ".xml");
      if (resp != null && resp.toUpperCase().contains("SUCCESS")) {
        return true;
      }
    } catch (Exception err) {
      System.err.println(" updateTask() " + err);
    }

    System.err.println("ndasohotse");
    return false;
  }

  // ===============TOSHIBA-USERS-INFO===============================================================
  public static UserInfo getUserInfo(String username, String userpass) {

    String userinfo = "<USER_NAME>" + username + "</USER_NAME>"
        + "<PWD_USER>" + userpass + "</PWD_USER>";
    // the password is masked in everything that is logged
    String loggedInfo = "<USER_NAME>" + username + "</USER_NAME>"
        + "<PWD_USER>****</PWD_USER>";
    String resp;
    try {
      System.out.println(" value sent get User info " + loggedInfo);
      resp = BabyReport.sendRequest("TOSHIBA_GET_USER", userinfo);
      System.out.println(" getUserInfo resp " + resp);
      saveLog("RESPONSE: " + resp + "\nSENT" + loggedInfo, "TOSHIBA", "TOSHIBA_GET_USER_" + currentTimestamp() + ".xml");
    } catch (Exception err) {
      System.err.println(" getUserInfo() " + err);
      return null;
    }

    if (resp != null && resp.toUpperCase().contains("ID_USER")) {
      return new UserInfo(resp);
    }
    return null;
  }

  // ===============CLIENT-USERS-INFO===============================================================
  public static ClientAccess getClientAccount(String username, String passd) {

    String userinfo = "<UNIVERSE_ACCOUNT>" + username + "</UNIVERSE_ACCOUNT>"
        + "<PWD_ACCOUNT>" + passd + "</PWD_ACCOUNT>";
    // the password is masked in everything that is logged
    String loggedInfo = "<UNIVERSE_ACCOUNT>" + username + "</UNIVERSE_ACCOUNT>"
        + "<PWD_ACCOUNT>****</PWD_ACCOUNT>";
    String resp;
    try {
      String accessCode = "RCA_GLOBAL_ACCOUNT_LOGIN";
      System.out.println(" value sent get User info " + loggedInfo);
      resp = BabyReport.sendRequest(accessCode, userinfo);
      System.out.println(" getClientUserInfo resp " + resp);
      saveLog("RESPONSE: " + resp + "\nSENT" + loggedInfo, "TOSHIBA", accessCode + "_" + currentTimestamp() + ".xml");
    } catch (Exception err) {
      System.err.println(" getUserInfo() " + err);
      return null;
    }

    if (resp != null && resp.toUpperCase().contains("ID_CLIENT")) {
      return new ClientAccess(resp);
    }
    return null;
  }

  /**
   * Returns a map from client id to ClientInfo, parsed from the response element of the reply. A
   * duplicate id keeps the last client read, and clientUser must be non-null.
   */
  public static HashMap getClients(ClientAccess clientUser) {
    HashMap clients = new HashMap();

    String userinfo = "<ID_CLIENT>" + clientUser.clientId + "</ID_CLIENT>";
    System.out.println("kururacLIENT ndinjiye");
    String resp;
    try {
      System.out.println(" value sent kururacLIENT " + userinfo);
      resp = BabyReport.sendRequest("RCA_GET_MY_CLIENT", userinfo);
      System.out.println("RESPONSE  " + resp);
    } catch (Exception err) {
      System.err.println(" getTaskPerformance() " + err);
      return clients;
    }

    if (resp != null && resp.toUpperCase().contains("ID_CLIENT")) {
      // Parsing uses Igicu.getTagValue here, where the SDC methods use EETransaction.getTagValue.
      String contentSP[] = Igicu.getTagValue("response", resp).split("</CLIENT>");
      ClientInfo client = null;
      for (String clientXml : contentSP) {
        client = new ClientInfo(clientXml);
        // only complete clients are listed
        if(!client.clientName.toUpperCase().contains("INCOMPLE"))
        clients.put(client.clientId, client);
      }
    }
    System.out.println(" CLIENTS: " + clients.size());
    return clients;
  }

  /**
   * Returns a map from user id to Employee for the client; later pieces with the same id replace
   * earlier ones.
   */
  public static HashMap getEmployees(ClientInfo client) {
    HashMap employees = new HashMap();

    String userinfo = "<ID_CLIENT>" + client.clientId + "</ID_CLIENT>";
    System.out.println("kururaEmployees ndinjiye");
    String resp = null;
    try {
      System.out.println(" value sent kururacLIENT " + userinfo);
      resp = BabyReport.sendRequest("RCA_GET_EMPLOYEE", userinfo);
      System.out.println("RESPONSE  " + resp);
    } catch (Exception err) {
      System.err.println(" getClientEmployees() " + err);
      return employees;
    }

    if (resp != null && resp.toUpperCase().contains("</EMPLOYEE>")) {
      String contentSP[] = Igicu.getTagValue("response", resp).split("</EMPLOYEE>");
      String lines = null;
      Employee employee = null;
      // The loop stops one short of the array length, so the last piece after the final
      // </EMPLOYEE> is never parsed. If split yields only one piece, the map stays empty.
      for (int i = 0; i < contentSP.length - 1; i++) {
        lines = contentSP[i];
        System.out.println(lines + "\n-------------------------------------");
        employee = new Employee(lines);
        employees.put(employee.userId, employee);
      }
    }
    System.out.println(" myEmployees: " + employees.size());
    return employees;
  }

  /**
   * The employee id is sent inside an ID_CLIENT tag along with the time window. Each piece of the
   * header element becomes one EmployeeScan, including the last piece.
   */
  public static LinkedList getEmployeeScans(String employeeId, String sDate, String eDate) {
    LinkedList scans = new LinkedList();
    String userinfo = "<ID_CLIENT>" + employeeId + "</ID_CLIENT>"
        + "<START_TIME>" + sDate + "</START_TIME>"
        + "<END_TIME>" + eDate + "</END_TIME>";
    System.out.println("getEmployeScan ndinjiye");
    String resp = null;
    try {
      System.out.println(" value sent getEmployeScan " + userinfo);
      resp = BabyReport.sendRequest("RCA_GET_SCAN_EMPLOYEE", userinfo);
      System.out.println("RESPONSE  " + resp);
    } catch (Exception err) {
      System.err.println(" getEmployeScan() " + err);
      return scans;
    }

    if (resp != null && resp.toUpperCase().contains("</EMPLOYEE_DATA>")) {
      // The scan pieces are read from the header element, not the response element used by
      // getClients and getEmployees.
      String contentSP[] = Igicu.getTagValue("header", resp).split("</EMPLOYEE_DATA>");
      String lines = null;
      for (int i = 0; i < contentSP.length; i++) {
        lines = contentSP[i];
        System.out.println("---------- " + lines);
        scans.add(new EmployeeScan(lines));
      }
    }
    System.out.println(" myEmployees: " + scans.size());
    return scans;
  }
  
  
}
