/*
 * Runs the same continuous ping as PeriodicPinger but reports to the LAN panel: each line goes to
 * HandshakeFrame.envParamsArea and the figures to the lan fields of KimInterface.stats. Its line,
 * counts and reply-time sum live in static fields of IshyigaHandshake, so they add up across runs
 * and are shared by every PingWorker. When the output ends, request gets a status and last-reply
 * time and the ping process is killed.
 */
package Dalviria;

import java.awt.Color;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.logging.Level;
import java.util.logging.Logger;

final class PingWorker implements Runnable {

    private HandshakeEntry request;

    PingWorker(HandshakeEntry request) {
        this.request = request;
    }

    @Override
    public final void run() {
        System.out.println("Enterde");

        String host = request.host;

        // Kept as lastReplyMillis if no reply line is seen.
        long endTime = 10000000;

        System.out.println("Hello 3");
        IshyigaHandshake.pingLog = IshyigaHandshake.pingLog.concat("\n---------------------------start--");

        System.out.println("ishyiga.handshake.IshyigaHandshake.getPing()  4");
        // -t makes ping run until stopped, so the loop below ends only when its output closes.
        String[] command = {"cmd.exe", "/C", "ping -t " + host + ""};
        System.out.println("Hello 5");
        Process pro = null;
        try {

            System.out.println("Pinging ff: " + host);
            IshyigaHandshake.pingLog = IshyigaHandshake.pingLog.concat("\n---------------------------start--");
            IshyigaHandshake.pingLog = IshyigaHandshake.pingLog.concat("\nPinging : " + host);

            System.out.println("Vest shshsjhs ddd 6");
            pro = Runtime.getRuntime().exec(command);
            System.out.println("Crash hhh: 7");
            BufferedReader in = new BufferedReader(new InputStreamReader(pro.getInputStream()));
            System.out.println("hdhdhdjdjk   8");

            int success = 0;

            // This needs HandshakeFrame.envParamsArea to exist already; the KimInterface
            // constructor creates it.
            HandshakeFrame.envParamsArea.append("\n Pinging  " + host);

            // Each line goes into the static pingLine field, not a local.
            while ((IshyigaHandshake.pingLine = in.readLine()) != null) {

                // Lines before the "Pinging" header are counted in lineCount but not
                // classified.
                if (IshyigaHandshake.pingLine.contains("Pinging")) {
                    success = 1;
                } else {

                    IshyigaHandshake.lineCount++;

                    if (success != 0) {

                        // A timeout or unreachable line turns the area red until the next counted
                        // reply sets it back to dark grey. A "Reply from" line without "time"
                        // falls through both tests and is counted only in lineCount.
                        if (IshyigaHandshake.pingLine.contains("timed out") || IshyigaHandshake.pingLine.contains("Destination host unreachable")) {

                            IshyigaHandshake.timeoutCount++;
                            HandshakeFrame.envParamsArea.setBackground(Color.red);
                        } else if (IshyigaHandshake.pingLine.contains("Reply from") && IshyigaHandshake.pingLine.contains("time")) {
                            // pingCount counts replies and replyTimeTotal sums their times in ms. Both
                            // are static, so they carry over between runs.
                            IshyigaHandshake.pingCount++;
                            endTime = System.currentTimeMillis();

                            int pingTime = IshyigaHandshake.parsePingTime(IshyigaHandshake.pingLine);
                            IshyigaHandshake.replyTimeTotal += pingTime;

                            HandshakeFrame.envParamsArea.setBackground(new Color(51, 51, 51));
                        }
                    }
                    if (IshyigaHandshake.lineCount % 10 == 0) {
                        // clear the area every ten lines
                        HandshakeFrame.envParamsArea.setText("");
                    }

                    HandshakeFrame.envParamsArea.append("\n>" + IshyigaHandshake.pingLine);
                    
                    int av = 0;
                    if(IshyigaHandshake.pingCount > 0){
                        // Integer average: replyTimeTotal 30 over pingCount 4 gives 7.
                        av = IshyigaHandshake.replyTimeTotal / IshyigaHandshake.pingCount;
                    }
                    KimInterface.stats.averageLan = av;
                    // lanAll counts lines from all runs so far, as lineCount is never reset here.
                    KimInterface.stats.lanAll = IshyigaHandshake.lineCount;
                     KimInterface.stats.lanOut = IshyigaHandshake.timeoutCount;
                    
                    HandshakeFrame.envParamsArea.append("\n> " + new java.util.Date().toLocaleString()
                            + " succ: " + IshyigaHandshake.pingCount + " out: " + IshyigaHandshake.timeoutCount 
                            + " all: " + IshyigaHandshake.lineCount + " avg: " + av);
                    
                     // Paints the area at once from this thread instead of waiting for a queued
                     // repaint.
                     HandshakeFrame.envParamsArea.update( HandshakeFrame.envParamsArea.getGraphics());
                }
            }

            // UP: replies and no timeouts; DOWN: no reply; else HAVE_SOME_TIMEOUTS.
            if (IshyigaHandshake.pingCount > 0 && IshyigaHandshake.timeoutCount == 0) {
                // Because the counters are static, a run with no replies of its own can still be
                // marked UP from earlier counts.
                request.status = "UP";
            } else if (IshyigaHandshake.pingCount == 0) {

                request.status = "DOWN";
            } else {
                request.status = "HAVE_SOME_TIMEOUTS";
            }
            

            // Epoch milliseconds of the last counted reply.
            request.lastReplyMillis = endTime;

        } catch (IOException ex) {
            Logger.getLogger(IshyigaHandshake.class.getName()).log(Level.SEVERE, null, ex);
            ex.printStackTrace();
        } finally {
            if (pro != null) {
                // Destroys ping, the child of cmd.exe, as well as cmd.exe.
                pro.descendants().forEach(ProcessHandle::destroy);
                pro.destroy();
            }
        }
        // Written after an IOException too, since it follows the try.
        IshyigaHandshake.pingLog = IshyigaHandshake.pingLog.concat("\n---------------------------end session--");

    }
}
