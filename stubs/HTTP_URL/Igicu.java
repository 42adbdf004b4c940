/*
 * STAND-IN for the cloud client library HTTP_URL.Igicu, which can't be had here.
 * Only the members the project calls. Requests go by HTTP POST to the cloud address given by the
 * system property "igicu.url" (default http://localhost:8765/igicu, the stand-in server in
 * stubs/cloud).
 */
package HTTP_URL;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class Igicu {

    public static final String NULL_RESULT = " NULL RESULT WHILE COMMUNICATING ISHYIGA SERVERS";

    static String cloudUrl() {
        return System.getProperty("igicu.url", "http://localhost:8765/igicu");
    }

    /** The back end's web page, on the same cloud address. */
    public static String MainPage() {
        return cloudUrl().replaceAll("/igicu$", "") + "/";
    }

    /** Posts {@code <request><header>} naming the service and client, then the body; returns the reply. */
    public static String kohereza(String service, String client, String body) {
        return post("<request><header><SERVICE>" + service + "</SERVICE><CLIENT>" + client + "</CLIENT>" + body);
    }

    /** As above, naming also the caller's version and data. */
    public static String kohereza(String service, String client, String body, int version, String data) {
        return post("<request><header><SERVICE>" + service + "</SERVICE><CLIENT>" + client + "</CLIENT><VERSION>"
                + version + "</VERSION><DATA>" + data + "</DATA>" + body);
    }

    static String post(String request) {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(cloudUrl()).openConnection();
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(30000);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            try (OutputStream out = conn.getOutputStream()) {
                out.write(request.getBytes(StandardCharsets.UTF_8));
            }
            InputStream in = conn.getResponseCode() < 400 ? conn.getInputStream() : conn.getErrorStream();
            ByteArrayOutputStream reply = new ByteArrayOutputStream();
            if (in != null) {
                in.transferTo(reply);
                in.close();
            }
            return reply.toString(StandardCharsets.UTF_8);
        } catch (Exception e) {
            return "ERROR " + e + NULL_RESULT;
        }
    }

    /** Text between the first {@code <tag>} and the next {@code </tag>}; the rest when it is not closed; "" when absent. */
    public static String getTagValue(String tag, String xml) {
        if (xml == null) {
            return "";
        }
        String open = "<" + tag + ">";
        int start = xml.indexOf(open);
        if (start < 0) {
            return "";
        }
        start += open.length();
        int end = xml.indexOf("</" + tag + ">", start);
        return end < 0 ? xml.substring(start) : xml.substring(start, end);
    }

    /** The tag's value as an int; -1 when the tag is absent. */
    public static int getTagValueInteger(String tag, String xml) {
        String value = getTagValue(tag, xml).trim();
        return value.isEmpty() && (xml == null || !xml.contains("<" + tag + ">")) ? -1 : Integer.parseInt(value);
    }

    /** AES/CBC/PKCS5 decrypt of Base64 text. */
    public static String GuhishuraAmagambo(String cipherText, String key, String iv) {
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5PADDING");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"),
                    new IvParameterSpec(iv.getBytes(StandardCharsets.UTF_8)));
            return new String(cipher.doFinal(Base64.getMimeDecoder().decode(cipherText)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            System.err.println(" GuhishuraAmagambo " + e);
            return "";
        }
    }
}
