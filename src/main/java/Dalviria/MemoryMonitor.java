/*
 * Builds a text report of port checks and host RAM on each pass and publishes the RAM figures both
 * to IshyigaHandshake's static fields and to KimInterface.stats. ports is a tagged string:
 * PORT_NUMBER gives a count n, and PORT_1 to PORT_n each hold a NAME and a VALUE.
 */
package Dalviria;

import HTTP_URL.Igicu;

import com.sun.management.OperatingSystemMXBean;
import java.lang.management.ManagementFactory;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Every sleepTime ms, writes port checks and host memory figures to the usage panel and stats. Stops
 * only when interrupted.
 */
final class MemoryMonitor implements Runnable {

    private String ports;
    private int sleepTime;

    MemoryMonitor(String ports, int sleepTime) {
        this.ports = ports;
        this.sleepTime = sleepTime;
    }

    @Override
    public final void run() {

        while (true) {

        int portSize = Igicu.getTagValueInteger("PORT_NUMBER", this.ports);
        String usedPorts = "";
        for (int i = 0; i < portSize; i++) {

             // Port tags are numbered from 1, hence i + 1; with PORT_NUMBER 2, PORT_1 and PORT_2
             // are read.
             String port_data = Igicu.getTagValue("PORT_" + (i + 1), this.ports);
             int portValue = Igicu.getTagValueInteger("VALUE", port_data);
             String portName = Igicu.getTagValue("NAME", port_data);

                // The port named VSDC gets a second line from requestServerId after its port check.
                if (portName.equals("VSDC")) {

                    usedPorts += ("" + portName + " " + IshyigaHandshake.isPortFree(portValue) + " \n");
                    usedPorts += ("" + portName + " " + IshyigaHandshake.requestServerId() + " \n");
                } else {

                    usedPorts += ("" + portName + " " + IshyigaHandshake.isPortFree(portValue) + " \n");
                }
            }
            // The cast to the com.sun.management interface gives the total and free physical
            // memory sizes, which the java.lang.management one does not offer.
            OperatingSystemMXBean info = (OperatingSystemMXBean) ManagementFactory.getOperatingSystemMXBean();

            long totalRam = info.getTotalMemorySize();
            long freeRam = info.getFreeMemorySize();
            // Bytes per MB; e.g. 268435456 bytes of RAM gives 256.
            IshyigaHandshake.bytesPerMb = (1024 * 1024);
            // Integer division drops any remainder below 1 MB, e.g. 1572864 free bytes gives 1.
            IshyigaHandshake.freeRamMb = freeRam / IshyigaHandshake.bytesPerMb;
            IshyigaHandshake.totalRamMb = totalRam / IshyigaHandshake.bytesPerMb;

            IshyigaHandshake.freeRamPercent = (int) (IshyigaHandshake.freeRamMb / IshyigaHandshake.totalRamMb * 100);

            KimInterface.stats.freeRam = (int) IshyigaHandshake.freeRamMb;
            KimInterface.stats.totalRam = (int) IshyigaHandshake.totalRamMb;
            KimInterface.stats.freePercRam = IshyigaHandshake.freeRamPercent;

            System.out.println("Amount of used memory: " + KimInterface.stats.freeRam);

            String mem = "------------------------------------\n"
                    + " MEMORY " + new java.util.Date().toLocaleString()
                    + " \n--------------------------------\n"
                    + "FREE_RAM  "
                    + (int) IshyigaHandshake.freeRamMb
                    + "MB\nTOTAL_RAM  "
                    + (int) IshyigaHandshake.totalRamMb + "MB"
                    + "\nFREE_PERCENTAGE  " + IshyigaHandshake.freeRamPercent + "% \n------------------------------------\n"
                    + " PORTS ACCESSIBILITY  \n--------------------------------\n" + usedPorts + "\n" + IshyigaHandshake.version;

            // Appended, never replaced, so usageArea grows by one report each pass.
            KimInterface.usageArea.append("\n" + mem);
           
            try {
                // sleepTime is in milliseconds; a negative value makes Thread.sleep throw
                // IllegalArgumentException, which is not caught, so the thread ends.
                Thread.sleep(sleepTime);
            } catch (InterruptedException ex) {
                Logger.getLogger(IshyigaHandshake.class.getName()).log(Level.SEVERE, null, ex);
                break;
            }

        }
    }
}
