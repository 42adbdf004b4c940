/*
 * STAND-IN services of the cloud back end (see CloudServer), registered by name: the ones the host
 * monitor (Dalviria) calls. Data: HOST_CONFIGS (one item per engine host, found by the MAC it
 * sends; VERSION is the version text it must send) and HOST_REPORTS (the heartbeats stored here).
 */
package cloud;

import java.util.List;

final class HostServices {

    static void register() {
        CloudServer.SERVICES.put("VSDC_GET_CREDENTIALS", HostServices::credentials);
        CloudServer.SERVICES.put("VSDC_SEND_DALVIRIA_DATA", HostServices::heartbeat);
        CloudServer.SERVICES.put("TEST_LINK_RESPONSIVENES", request -> "<response><LINK>RESPONSIVE</LINK><CLIENT>"
                + CloudServer.field("CLIENT", request) + "</CLIENT></response>");
    }

    /** The host's config, or an ERROR the caller tells apart by its text. */
    static String credentials(String request) {
        List<String> hosts = CloudServer.where("HOST_CONFIGS", "MAC", CloudServer.field("MAC", request));
        if (hosts.isEmpty()) {
            return "<response><ERROR>MAC is Not found</ERROR></response>";
        }
        if (!CloudServer.field("VERSION", hosts.get(0)).equals(CloudServer.field("PASSWORD", request))) {
            return "<response><ERROR>Update Your Version to " + CloudServer.field("VERSION", hosts.get(0)) + "</ERROR></response>";
        }
        return hosts.get(0);
    }

    /** Stores the host report under the client, then answers with what is stored for it. */
    static String heartbeat(String request) {
        String client = CloudServer.field("CLIENT", request);
        CloudServer.items("HOST_REPORTS").add("<CLIENT>" + client + "</CLIENT><Request>"
                + CloudServer.field("Request", request) + "</Request>");
        List<String> stored = CloudServer.where("HOST_REPORTS", "CLIENT", client);
        String report = stored.get(stored.size() - 1);
        StringBuilder reply = new StringBuilder("<response><STATUS>HEARTBEAT " + stored.size() + " STORED FOR "
                + client + "</STATUS>\n<Tin>" + CloudServer.field("Tin", report) + "</Tin> <FREE_RAM>"
                + CloudServer.field("FREE_RAM", report) + "</FREE_RAM> <LAN_all>" + CloudServer.field("LAN_all", report)
                + "</LAN_all> <Authority_all>" + CloudServer.field("Authority_all", report) + "</Authority_all>");
        for (String baby : CloudServer.field("BABIES", report).split("</BABY>")) {
            if (!baby.isBlank()) {
                reply.append("\n<BABY>").append(CloudServer.field("SDC_ID", baby)).append(" INVOICES ")
                        .append(CloudServer.field("NS_COUNT", baby)).append(" = ").append(CloudServer.field("NS_AMOUNT", baby))
                        .append(" REFUNDS ").append(CloudServer.field("NR_COUNT", baby)).append(" = ")
                        .append(CloudServer.field("NR_AMOUNT", baby)).append("</BABY>");
            }
        }
        return reply.append("\n</response>").toString();
    }
}
