/*
 * STAND-IN for the outside class NYABINGI.pushNyabingi, which can't be had here.
 * Only the member the project calls: it sends the payload to the cloud under the service,
 * through HTTP_URL.Igicu, and returns the reply text.
 */
package NYABINGI;

import HTTP_URL.Igicu;

public class pushNyabingi {

    public static String bandwa(int attempt, String service, String clientId, String payload, String user,
                                int version, String data, boolean wait, String label, String secret) {
        return Igicu.kohereza(service, clientId, "<LABEL>" + label + "</LABEL>" + payload + "</header></request>");
    }
}
