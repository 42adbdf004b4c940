/*
 * STAND-IN services of the cloud back end (see CloudServer), registered by name: the ones the
 * program "Vsdc HeartBeats" (toshiba.eagle.view through toshiba.server.ToshibaService) calls. Data:
 * TOSHIBA_USERS (logins: USER_NAME, PWD_USER, AUTORISATION rights; ID_CLIENT is the staff group),
 * TOSHIBA_SDCS (SDC credentials; ASSIGNED holds the ID_USERs each is assigned to, VSDC_VERSION is
 * added to its performances), TOSHIBA_PERFORMANCES (task performances; ID_TASK_PERFOMED is the
 * row's place in the section, 1 first) and TOSHIBA_TASKS (task requests). Times are
 * "yyyy-MM-dd HH:mm:ss". A bad field throws, and CloudServer answers it as an error text.
 */
package cloud;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;

final class EagleServices {

    static void register() {
        CloudServer.SERVICES.put("TOSHIBA_GET_USER", EagleServices::user);
        CloudServer.SERVICES.put("HUMAN_ROBOT_GET_STAFF", EagleServices::staff);
        CloudServer.SERVICES.put("TOSHIBA_GET_CREDENTIALS", EagleServices::credentials);
        CloudServer.SERVICES.put("TOSHIBA_GET_TASK_VSDCS", EagleServices::performances);
        CloudServer.SERVICES.put("TOSHIBA_GET_TASK", EagleServices::tasks);
        CloudServer.SERVICES.put("TOSHIBA_ADD_TASK", EagleServices::addTasks);
        CloudServer.SERVICES.put("TOSHIBA_UPDATE_TASK", EagleServices::updateTask);
        CloudServer.SERVICES.put("TOSHIBA_ASSIGN_SDC", request -> assign(request, true));
        CloudServer.SERVICES.put("TOSHIBA_REMOVE_SDC", request -> assign(request, false));
    }

    static String error(String text) {
        return "<response><ERROR>" + text + "</ERROR></response>";
    }

    static String withoutPassword(String user) {
        return user.replaceAll("<PWD_USER>.*?</PWD_USER>", "");
    }

    /** The user whose USER_NAME and PWD_USER match, without the password. */
    static String user(String request) {
        for (String user : CloudServer.where("TOSHIBA_USERS", "USER_NAME", CloudServer.field("USER_NAME", request))) {
            if (CloudServer.field("PWD_USER", user).equals(CloudServer.field("PWD_USER", request))) {
                return "<response>" + withoutPassword(user) + "</response>";
            }
        }
        return error("INCORRECT USERNAME OR PASSWORD");
    }

    /** The users of the client ID_CLIENT, each as a STAFF item. */
    static String staff(String request) {
        List<String> staff = new ArrayList<>();
        for (String user : CloudServer.where("TOSHIBA_USERS", "ID_CLIENT", CloudServer.field("ID_CLIENT", request))) {
            staff.add(withoutPassword(user));
        }
        return staff.isEmpty() ? error("NO STAFF FOR CLIENT " + CloudServer.field("ID_CLIENT", request))
                : "<response>" + CloudServer.wrap("STAFF", staff) + "</response>";
    }

    /** The SDCs assigned to ID_USER, each with its last three heartbeats (REHUSTLE counters) in TASK_PEFORMANCE. */
    static String credentials(String request) {
        String userId = CloudServer.field("ID_USER", request);
        if (CloudServer.where("TOSHIBA_USERS", "ID_USER", userId).isEmpty()) {
            return error("UNKNOWN USER " + userId);
        }
        List<String> found = new ArrayList<>();
        for (String sdc : CloudServer.items("TOSHIBA_SDCS")) {
            if (assigned(sdc).contains(userId)) {
                StringBuilder beats = new StringBuilder();
                List<String> rows = latest(CloudServer.field("SDC_ID", sdc), "REHUSTLE", "", "", 3);
                for (int i = rows.size() - 1; i >= 0; i--) {
                    String counter = CloudServer.field("GENERAL_COUNTER", rows.get(i));
                    beats.append("<TASK_PERFORMANCE><GENERAL_COUNTER>")
                            .append(counter.isEmpty() ? CloudServer.field("INFO_1", rows.get(i)).split(";")[0] : counter)
                            .append("</GENERAL_COUNTER><TIME_PERFORMED>").append(CloudServer.field("TIME_PERFORMED", rows.get(i)))
                            .append("</TIME_PERFORMED></TASK_PERFORMANCE>");
                }
                found.add(sdc + "<TASK_PEFORMANCE>" + beats + "</TASK_PEFORMANCE>");
            }
        }
        // ToshibaService.getCredentials would read an empty SDC_CREDENTIALS as one credential.
        return found.isEmpty() ? "<response><MESSAGE>NO SDC ASSIGNED</MESSAGE></response>"
                : "<response><SDC_CREDENTIALS>" + CloudServer.wrap("CREDENTIAL", found) + "</SDC_CREDENTIALS></response>";
    }

    /** The LIMIT latest rows of CODE_TASK per SDC of VSDCS within START_TIME..END_TIME (empty: no bound or no limit). */
    static String performances(String request) {
        String code = CloudServer.field("CODE_TASK", request), limit = CloudServer.field("LIMIT", request);
        if (code.isEmpty()) {
            return error("NO CODE_TASK");
        }
        String start = bound(CloudServer.field("START_TIME", request), " 00:00:00");
        String end = bound(CloudServer.field("END_TIME", request), " 23:59:59");
        List<String> found = new ArrayList<>();
        for (String sdcId : sdcIds(CloudServer.field("VSDCS", request))) {
            for (String row : latest(sdcId, code, start, end, limit.isEmpty() ? Integer.MAX_VALUE : Integer.parseInt(limit))) {
                found.add(row + "<VSDC_VERSION>" + CloudServer.field("VSDC_VERSION", sdc(sdcId)) + "</VSDC_VERSION>");
            }
        }
        return "<response><SDC_TASK_PERFORMANCE>" + CloudServer.wrap("TASK_PEFORMANCE", found) + "</SDC_TASK_PERFORMANCE></response>";
    }

    /** The SDC's rows of the code within the bounds, newest first, at most limit of them, each led by its ID_TASK_PERFOMED. */
    static List<String> latest(String sdcId, String code, String start, String end, int limit) {
        List<String> all = CloudServer.items("TOSHIBA_PERFORMANCES"), rows = new ArrayList<>();
        for (int i = 0; i < all.size(); i++) {
            String row = all.get(i);
            if (CloudServer.field("SDC_ID", row).equals(sdcId) && CloudServer.field("CODE_TASK", row).equals(code)
                    && within(CloudServer.field("TIME_PERFORMED", row), start, end)) {
                rows.add("<ID_TASK_PERFOMED>" + (i + 1) + "</ID_TASK_PERFOMED>" + row);
            }
        }
        rows.sort(Comparator.comparing((String row) -> CloudServer.field("TIME_PERFORMED", row)).reversed());
        return rows.subList(0, Math.min(limit, rows.size()));
    }

    static boolean within(String time, String start, String end) {
        return time.compareTo(start) >= 0 && (end.isEmpty() || time.compareTo(end) <= 0);
    }

    /** A time bound; a day alone gets the given time of day, and empty stays empty (no bound). */
    static String bound(String time, String dayTime) {
        if (!time.matches("(\\d{4}-\\d{2}-\\d{2}( \\d{2}:\\d{2}:\\d{2})?)?")) {
            throw new IllegalArgumentException("BAD TIME " + time);
        }
        return time.length() == 10 ? time + dayTime : time;
    }

    /** The SDC ids of {@code <SDC_ID>…</SDC_ID>…}, each a known SDC. */
    static List<String> sdcIds(String tags) {
        List<String> ids = new ArrayList<>();
        for (String piece : tags.split("</SDC_ID>")) {
            if (piece.contains("<SDC_ID>")) {
                sdc(CloudServer.field("SDC_ID", piece));
                ids.add(CloudServer.field("SDC_ID", piece));
            }
        }
        if (ids.isEmpty()) {
            throw new IllegalArgumentException("NO SDC_ID");
        }
        return ids;
    }

    static String sdc(String sdcId) {
        for (String sdc : CloudServer.where("TOSHIBA_SDCS", "SDC_ID", sdcId)) {
            return sdc;
        }
        throw new IllegalArgumentException("UNKNOWN SDC " + sdcId);
    }

    static Set<String> assigned(String sdc) {
        return new LinkedHashSet<>(Arrays.asList(CloudServer.field("ASSIGNED", sdc).split(" +")));
    }

    /** The task requests of SDC_ID requested within START_TIME..END_TIME. */
    static String tasks(String request) {
        String sdcId = CloudServer.field("SDC_ID", request);
        sdc(sdcId);
        String start = bound(CloudServer.field("START_TIME", request), " 00:00:00");
        String end = bound(CloudServer.field("END_TIME", request), " 23:59:59");
        List<String> found = new ArrayList<>();
        for (String task : CloudServer.where("TOSHIBA_TASKS", "SDC_ID", sdcId)) {
            if (within(CloudServer.field("TIME_REQUESTED", task), start, end)) {
                found.add(task);
            }
        }
        // ToshibaService.getTasks would read an empty SDC_TASK as one task.
        return found.isEmpty() ? "<response><MESSAGE>NO TASK FOUND</MESSAGE></response>"
                : "<response><SDC_TASK>" + CloudServer.wrap("TASK", found) + "</SDC_TASK></response>";
    }

    /** Stores each TASK_REQUEST under the next ID_TASK_REQUEST. */
    static String addTasks(String request) {
        List<String> tasks = CloudServer.items("TOSHIBA_TASKS"), added = new ArrayList<>();
        int id = 0;
        for (String task : tasks) {
            id = Math.max(id, Integer.parseInt(CloudServer.field("ID_TASK_REQUEST", task)));
        }
        for (String piece : request.split("</TASK_REQUEST>")) {
            if (piece.contains("<TASK_REQUEST>")) {
                String task = CloudServer.field("TASK_REQUEST", piece);
                sdc(CloudServer.field("SDC_ID", task));
                if (CloudServer.field("CODE_TASK", task).isEmpty()) {
                    return error("NO CODE_TASK");
                }
                added.add("<ID_TASK_REQUEST>" + (++id) + "</ID_TASK_REQUEST>" + task);
            }
        }
        if (added.isEmpty()) {
            return error("NO TASK_REQUEST");
        }
        tasks.addAll(added);
        return "<response><MESSAGE>" + added.size() + " TASK ADDED SUCCESSFULLY</MESSAGE></response>";
    }

    /** Sets STATUS_REQUEST of the task ID_TASK of SDC_ID to STATUS. */
    static String updateTask(String request) {
        String id = CloudServer.field("ID_TASK", request), sdcId = CloudServer.field("SDC_ID", request);
        String status = CloudServer.field("STATUS", request);
        List<String> tasks = CloudServer.items("TOSHIBA_TASKS");
        for (int i = 0; i < tasks.size(); i++) {
            if (!status.isEmpty() && CloudServer.field("ID_TASK_REQUEST", tasks.get(i)).equals(id)
                    && CloudServer.field("SDC_ID", tasks.get(i)).equals(sdcId)) {
                tasks.set(i, tasks.get(i).replaceFirst("<STATUS_REQUEST>.*?</STATUS_REQUEST>",
                        "<STATUS_REQUEST>" + Matcher.quoteReplacement(status) + "</STATUS_REQUEST>"));
                return "<response><MESSAGE>TASK " + id + " UPDATED SUCCESSFULLY</MESSAGE></response>";
            }
        }
        return error("NO TASK " + id + " OF " + sdcId + " TO SET TO " + status);
    }

    /** Adds ASSIGNEE to (or removes it from) the ASSIGNED users of each SDC in VSDCS. */
    static String assign(String request, boolean add) {
        String assigner = CloudServer.field("ASSIGNER", request), assignee = CloudServer.field("ASSIGNEE", request);
        if (CloudServer.where("TOSHIBA_USERS", "ID_USER", assigner).isEmpty()
                || CloudServer.where("TOSHIBA_USERS", "ID_USER", assignee).isEmpty()) {
            return error("UNKNOWN ASSIGNER " + assigner + " OR ASSIGNEE " + assignee);
        }
        List<String> sdcs = CloudServer.items("TOSHIBA_SDCS");
        int changed = 0;
        for (String sdcId : sdcIds(CloudServer.field("VSDCS", request))) {
            String sdc = sdc(sdcId);
            Set<String> users = assigned(sdc);
            if (add ? users.add(assignee) : users.remove(assignee)) {
                changed++;
                sdcs.set(sdcs.indexOf(sdc), sdc.replaceFirst("<ASSIGNED>.*?</ASSIGNED>",
                        "<ASSIGNED>" + String.join(" ", users).trim() + "</ASSIGNED>"));
            }
        }
        String done = add ? "ASSIGNED" : "REMOVED";
        return "<response><MESSAGE>" + (changed > 0 ? changed + " SDC " + done + " SUCCESSFULLY" : "ALREADY " + done)
                + "</MESSAGE></response>";
    }
}
