/*
 * Sends a heartbeat in an endless loop: each pass takes IshyigaHandshake's settings summary, sends
 * it with pushNyabingi.bandwa under the client id from settings, prints the reply and appends it
 * to KimInterface.usageArea, then sleeps. Only an interrupt during the sleep ends the loop.
 */
package Dalviria;

import HTTP_URL.Igicu;

import NYABINGI.pushNyabingi;

import java.util.logging.Level;
import java.util.logging.Logger;

final class HeartbeatSender implements Runnable {

    private String config;
    private ServerConfig settings;

    HeartbeatSender(String config, ServerConfig settings) {
        this.config = config;
        this.settings = settings;
    }

    @Override
    public final void run() {
        while (true) {

            // Read again on every pass and passed to Thread.sleep below as milliseconds.
            int sleepBeatTime = Igicu.getTagValueInteger("sleepTOSHIBA", this.config);

            String myToSend = IshyigaHandshake.getSettingsSummary();
            System.out.println("My value to send  to heartbeat::" + myToSend);
            String value = pushNyabingi.bandwa(0, "VSDC_SEND_DALVIRIA_DATA", this.settings.clientId, myToSend, "komera", 0, "", true, "HEART BEAT", "HEARTBEAT_SECRET_PLACEHOLDER");

            System.out.println("I  am response::" + value);
            KimInterface.usageArea.append("\n" + value);
            try {
                Thread.sleep(sleepBeatTime);
            } catch (InterruptedException ex) {
                Logger.getLogger(IshyigaHandshake.class.getName()).log(Level.SEVERE, null, ex);
                break;
            }

        }
    }
}
