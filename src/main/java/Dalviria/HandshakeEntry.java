package Dalviria;

/**
 * One server or tag to check, with what the last check found.
 * Its url, host and address all hold the second constructor argument, and
 * status (the table's VEDICT) starts from the fifth, the verdict. A test's reply, latency and time
 * go to responseGot, pingTime and lastPing (RESP_GOT, PINGTIME, LAST_PING).
 */
public final class HandshakeEntry {

    public int id;
    public String tag, url, host, address, data, method, status, details;
    public long pingTime;
    public String responseGot, lastPing;
    public long lastReplyMillis;

    public HandshakeEntry(String tag, String url, String data, String method, String verdict,
            String details, long pingTime) {
        this.tag = tag;
        this.url = url;
        this.host = url;
        this.address = url;
        this.data = data;
        this.method = method;
        this.status = verdict;
        this.details = details;
        this.pingTime = pingTime;
    }
}
