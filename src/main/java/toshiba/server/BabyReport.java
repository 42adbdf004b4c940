/*
 * Sends a request built from a caller-supplied header through Igicu.kohereza. It also holds one
 * device report, which it renders as a BABY XML element.
 */
package toshiba.server;

import HTTP_URL.Igicu;

public class BabyReport {
    private String sdcId;
    private String healthCheck;
    private double nsAmount;
    private double nrAmount;
    private int nrCount;
    private int nsCount;

    public static String sendRequest(String service, String header) {
        try {
            // Only the closing </header></request> tags are added, so the header must already open
            // both elements.
            String request = new StringBuilder().append(header).append("</header></request>").toString();
            System.out.println(new StringBuilder().append("+++++++++++++++++++++++").append(request).toString());
            return Igicu.kohereza(service, "", request);
        } catch (Exception ex) {
            System.err
                .println(new StringBuilder().append(" KoherezaKuIgicu ").append(ex).toString());
            return null;
        }
    }

    /**
     * The second argument is not stored.
     */
    public BabyReport(String sdcId, String ignored, String healthCheck, double nsAmount,
                      double nrAmount, int nrCount, int nsCount) {
        this.sdcId = sdcId;
        this.healthCheck = healthCheck;
        this.nsAmount = nsAmount;
        this.nrAmount = nrAmount;
        this.nrCount = nrCount;
        this.nsCount = nsCount;
    }

    public String toXml() {
       // Numbers use Java's default text form, so an amount of 1500 appears as "1500.0". A null
       // sdcId or healthCheck appears as "null".
       String xml = new StringBuilder().append("<BABY>\n        <SDC_ID>")
            .append(this.sdcId).append("</SDC_ID>\n        <NS_COUNT>")
            .append(this.nsCount).append("</NS_COUNT>\n         <NR_COUNT>")
            .append(this.nrCount).append("</NR_COUNT>\n        <NS_AMOUNT>")
            .append(this.nsAmount).append("</NS_AMOUNT>\n        <NR_AMOUNT>")
            .append(this.nrAmount).append("</NR_AMOUNT>\n        <HEALTH_CHECK>")
            .append(this.healthCheck).append("</HEALTH_CHECK> \n        </BABY> ")
            .toString();
        return xml;
    }
}
