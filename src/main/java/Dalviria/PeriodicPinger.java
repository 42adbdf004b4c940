/*
 * Runs a continuous ping of request.host through the Windows command shell and reads its output
 * line by line, counting replies, failures and all lines and averaging reply times. Each line goes
 * to IshyigaHandshake.pingLog and logArea, with a summary line after it, and the counts go to the
 * authority fields of KimInterface.stats. When the output ends, the entry's status and last-reply
 * time are set and the ping process is killed. The counters are locals, so each run starts from
 * zero.
 */
package Dalviria;

import java.awt.Color;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.logging.Level;
import java.util.logging.Logger;

final class PeriodicPinger implements Runnable {

    private HandshakeEntry request;

    PeriodicPinger(HandshakeEntry request) {
        this.request = request;
    }

    @Override
    public final void run() {
        System.out.println("Enterde");

        String host = request.host;

        // Stays at this starting value, and becomes lastReplyMillis, when no reply line is seen.
        long endTime = 10000000;

        System.out.println("Hello 3");
        IshyigaHandshake.pingLog = IshyigaHandshake.pingLog.concat("\n---------------------------start--");

        System.out.println("ishyiga.handshake.IshyigaHandshake.getPing()  4");
        // ping -t repeats until stopped, so the read loop ends only when the process exits or its
        // output closes.
        String[] command = {"cmd.exe", "/C", "ping -t " + host + ""};
        System.out.println("Hello 5");
        Process pro = null;
        try {

            IshyigaHandshake.pingLog = IshyigaHandshake.pingLog.concat("\n---------------------------start--");
            IshyigaHandshake.pingLog = IshyigaHandshake.pingLog.concat("\nPinging : " + host);

            pro = Runtime.getRuntime().exec(command);
            BufferedReader in = new BufferedReader(new InputStreamReader(pro.getInputStream()));

            int success = 0;
            int replies = 0;
            int failure = 0;
            int all = 0;
            int retTime = 0;
            HandshakeFrame.envParamsArea.append("\n Pinging  " + host);
            String line = "";
            while ((line = in.readLine()) != null) {

                // The "Pinging ..." header arms classification; lines before it count toward all
                // but are not sorted into replies or failures, and the header itself is not
                // counted.
                if (line.contains("Pinging")) {
                    success = 1;
                } else {

                    all++;
                    KimInterface.stats.authorityAll = all;
                    IshyigaHandshake.pingLog = IshyigaHandshake.pingLog + "\n" + line;
                    if (success != 0) {

                        // Timeouts and unreachable replies count as failures and turn logArea red;
                        // a later reply line sets its usual colour again.
                        if (line.contains("timed out") || line.contains("Destination host unreachable")) {

                            failure++;
                            KimInterface.stats.authorityOut = failure;
                            IshyigaHandshake.logArea.setBackground(Color.red);
                        } else if (line.contains("Reply from")) {
                            replies++;
                            endTime = System.currentTimeMillis();

                            int pingTime = IshyigaHandshake.parsePingTime(line);

                            retTime += pingTime;
                            IshyigaHandshake.logArea.setBackground(new Color(204, 204, 100));
                            KimInterface.stats.authorityOut = replies;
                        }
                    }
                    if (all % 10 == 0) {
                        // clear the area every ten lines
                        IshyigaHandshake.logArea.setText("");
                    }
                    IshyigaHandshake.logArea.append("\n>" + line);

                    // Average in whole milliseconds: replies of 4, 6 and 7 ms give retTime 17 and
                    // av 17 / 3 = 5; with no replies it stays 0.
                    int av = 0;
                    if (replies > 0) {
                        av = retTime / replies;
                    }

                    KimInterface.stats.averageAuthority = av;
                    KimInterface.stats.authorityOut = failure;
                    KimInterface.stats.authorityAll = all;

                    System.out.println("DATA ZA SERVERAVE :" + KimInterface.stats.averageAuthority
                            + "OUT:" + KimInterface.stats.authorityOut + "ALL:" + KimInterface.stats.authorityAll);

                    IshyigaHandshake.logArea.append("\n> " + new java.util.Date().toLocaleString()
                            + " succ: " + replies + " out: " + failure + " all: " + all + " avg: " + av);
                }
            }

            // UP: replies and no timeouts; DOWN: no reply; else HAVE_SOME_TIMEOUTS.
            if (replies > 0 && failure == 0) {
                request.status = "UP";
            } else if (replies == 0) {

                request.status = "DOWN";
            } else {
                request.status = "HAVE_SOME_TIMEOUTS";
            }
            

            // Time of the last reply line, in epoch milliseconds.
            request.lastReplyMillis = endTime;

        } catch (IOException ex) {
            Logger.getLogger(IshyigaHandshake.class.getName()).log(Level.SEVERE, null, ex);
             ex.printStackTrace();
        } finally {
            if (pro != null) {
                // cmd.exe /C starts ping as its own child process, so the descendants are
                // destroyed as well as cmd.exe itself.
                pro.descendants().forEach(ProcessHandle::destroy);
                pro.destroy();
            }
        }
        // Outside the try, so it is written after an IOException too.
        IshyigaHandshake.pingLog = IshyigaHandshake.pingLog.concat("\n---------------------------end session--");

    }
}
