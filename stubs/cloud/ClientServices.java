/*
 * STAND-IN services of the cloud back end (see CloudServer), registered by name: the ones the client
 * monitor (toshiba.client) calls. Data: RCA_ACCOUNTS (login accounts; ID_CLIENT is the account's
 * group of clients, ACCESS its CODE_FUNCTION entries), RCA_CLIENTS (the clients, OWNER being the
 * account's ID_CLIENT), RCA_EMPLOYEES (by the client's ID_CLIENT) and RCA_SCANS (by the employee's
 * ID_USER; HEURE is the scan time "yyyy-MM-dd HH:mm:ss").
 */
package cloud;

import java.util.ArrayList;
import java.util.List;

final class ClientServices {

    static void register() {
        CloudServer.SERVICES.put("RCA_GLOBAL_ACCOUNT_LOGIN", ClientServices::login);
        CloudServer.SERVICES.put("RCA_GET_MY_CLIENT", request -> "<response>" + CloudServer.wrap("CLIENT",
                CloudServer.where("RCA_CLIENTS", "OWNER", CloudServer.field("ID_CLIENT", request))) + "</response>");
        // ToshibaService.getEmployees drops the piece after the last </EMPLOYEE>, so a line end follows it.
        CloudServer.SERVICES.put("RCA_GET_EMPLOYEE", request -> "<response>" + CloudServer.wrap("EMPLOYEE",
                CloudServer.where("RCA_EMPLOYEES", "ID_CLIENT", CloudServer.field("ID_CLIENT", request))) + "\n</response>");
        CloudServer.SERVICES.put("RCA_GET_SCAN_EMPLOYEE", ClientServices::scans);
    }

    /** The account's ID_CLIENT and ACCESS, or an ERROR when the account or password does not match. */
    static String login(String request) {
        for (String account : CloudServer.where("RCA_ACCOUNTS", "UNIVERSE_ACCOUNT", CloudServer.field("UNIVERSE_ACCOUNT", request))) {
            if (CloudServer.field("PWD_ACCOUNT", account).equals(CloudServer.field("PWD_ACCOUNT", request))) {
                return "<response><ID_CLIENT>" + CloudServer.field("ID_CLIENT", account) + "</ID_CLIENT><ACCESS>"
                        + CloudServer.field("ACCESS", account) + "</ACCESS></response>";
            }
        }
        return "<response><ERROR>INCORRECT ACCOUNT OR PASSWORD</ERROR></response>";
    }

    /** The scans of the employee sent as ID_CLIENT whose HEURE lies between START_TIME and END_TIME. */
    static String scans(String request) {
        List<String> found = new ArrayList<>();
        for (String scan : CloudServer.where("RCA_SCANS", "ID_USER", CloudServer.field("ID_CLIENT", request))) {
            String time = CloudServer.field("HEURE", scan);
            if (time.compareTo(CloudServer.field("START_TIME", request)) >= 0 && time.compareTo(CloudServer.field("END_TIME", request)) <= 0) {
                found.add(scan);
            }
        }
        return "<response><header>" + CloudServer.wrap("EMPLOYEE_DATA", found) + "</header></response>";
    }
}
