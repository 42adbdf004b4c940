/*
 * Collects host figures and a list of BabyReport objects and renders them from toString as an XML
 * Request document, with the HOST block first and each baby's toXml output inside BABIES.
 */
package Dalviria;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;

import toshiba.server.BabyReport;

public final class HostReport {
    //HOST INFORMATION
    public  String tin, company;
    
    public int totalRam, freeRam, freePercRam;
    public int averageAuthority, averageLan, authorityAll, authorityOut, lanAll, lanOut;

    public LinkedList babies = new LinkedList();

    /**
     * Shared by every instance; stamps EAT_TIME to the millisecond at the moment toString runs,
     * not when the fields were set.
     */
    private static DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");

    @Override
    final public String toString() {
        // result first gathers the babies' XML and is then wrapped; with no babies the tail is
        // "<BABIES></BABIES> \n</Request>". Field values go in as they are, and a null tin or
        // company prints as null.
        String result = "<BABIES>";
        for (BabyReport baby : (LinkedList<BabyReport>) this.babies) {
            result += baby.toXml();
        }
        result = "<Request>\n"
                + " <HOST>\n" 
                + "    <Tin>" + tin + "</Tin>\n"
                + "    <COMPANY>" + this.company + "</COMPANY>\n" 
                + "    <average_Authority>" + this.averageAuthority + "</average_Authority>\n"
                + "    <Authority_all>" + this.authorityAll + "</Authority_all>\n"
                + "    <Authority_out>" + this.authorityOut + "</Authority_out>   \n"
                + "    <average_lan>" + this.averageLan + "</average_lan>\n"
                + "    <LAN_all>" + this.lanAll + "</LAN_all>\n"
                + "    <LAN_out>" + this.lanOut + "</LAN_out>\n"
                + "    <TOTAL_RAM>" + this.totalRam + "</TOTAL_RAM>\n"
                + "    <FREE_RAM>" + this.freeRam + "</FREE_RAM>\n"
                + "    <FREE_PERC_RAM>" + this.freePercRam + "</FREE_PERC_RAM>\n"
                + "    <EAT_TIME>" + dateFormat.format(new Date().getTime()) + "</EAT_TIME> \n"
                + "</HOST>\n"
                 + result + "</BABIES> \n</Request>";
        return result;
    }
}
