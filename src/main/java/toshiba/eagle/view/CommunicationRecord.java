/*
 * Parses one task-performance XML record into fields and builds an HTML report from them. The
 * constructor reads the shared tags, then chooses a parser by CODE_TASK: REHUSTLE fills the sales
 * and refund counters, PUSH_RECEIPT_ZDAY the Z-day counts and state sets, the checksum task a list
 * of ReceiptChecksum, PULL_RECEIPT_VCIS eight counters, and COMM_RRA_TRACK a ParamTable.
 * buildHtmlReport fetches recent PUSH_RECEIPT_ZDAY records through ToshibaService to add Z-day
 * balance rows. The REHUSTLE parser looks up the owning Branch in ToshibaEagleView.sdcById, so
 * that branch must be registered before such a record is parsed.
 */
package toshiba.eagle.view;

import HTTP_URL.Igicu;

import toshiba.server.ToshibaService;

import app.receipt.ErrorReport;
import app.receipt.ParamSet;
import app.receipt.ParamTable;
import app.receipt.ReceiptChecksum;
import app.receipt.SimpleParam;

import java.text.ParseException;
import java.util.Date;
import java.util.LinkedList;
import java.util.NoSuchElementException;

public final class CommunicationRecord {

    String sdcId;
    String codeTask, timePerformed, definition, repetition, statusPerformed, sdcVersion,
            info1, info2;
    private String taxAuthority; // GRA, OBR or RRA, chosen from the SDC id
    private int taskId;
    int zdayPushCount, zdayPushAmount, zdayStateCount, zdayStateAmount,
            checksumCounter1, checksumCounter2, checksumCounter3, checksumCounter4, checksumCounter5, checksumCounter6, checksumCounter7, checksumCounter8;

    String zdayStateXml;
    LinkedList<ParamSet> zdayStates = new LinkedList<>();

    LinkedList<ReceiptChecksum> checksums = new LinkedList<>();
    CommunicationRecord reportZd;

    /**
     * Field initialisers, including those declared below, run before this body, so values the
     * parsers set here are not reset afterwards.
     */
    public CommunicationRecord(String xml) {
        this.sdcId = Igicu.getTagValue("SDC_ID", xml);

        try {
            // When the id does not parse, taskId stays 0 and the whole XML is printed.
            this.taskId = Integer.parseInt(Igicu.getTagValue("ID_TASK_PERFOMED", xml));
        } catch (Exception e) {
            System.err.println("XML VIPI"+xml);
        }
        this.codeTask = Igicu.getTagValue("CODE_TASK", xml);
        this.timePerformed = Igicu.getTagValue("TIME_PERFORMED", xml);
        this.definition = Igicu.getTagValue("DEFINITION", xml);
        this.repetition = Igicu.getTagValue("REPETION", xml);
        this.statusPerformed = Igicu.getTagValue("STATUS_PERFORMED", xml);
        this.sdcVersion = Igicu.getTagValue("VSDC_VERSION", xml);
        this.info1 = Igicu.getTagValue("INFO_1", xml);
        this.info2 = Igicu.getTagValue("INFO_2", xml);

        // Codes not listed here leave every counter at zero; a null code would make the String
        // switch throw NullPointerException.
        switch (codeTask) {
            case "REHUSTLE":
                parseRehustleInfo();
                break;
            case "PUSH_RECEIPT_ZDAY":
                parseZdayPush();
                break;
            case "VSDC_VCIS_RECEIPT_CHECKSUM":
                parseChecksums();
                break;
            case "PULL_RECEIPT_VCIS":
                parseCounters();
                break;
            case "COMM_RRA_TRACK":
                // The sent text carries markup with TAG_S and TAG_I in place of angle brackets;
                // they are turned back into < and > here.
                rraTrack = new ParamTable(Igicu.getTagValue("SID", info1),
                        Igicu.getTagValue("TB", info1),
                        Igicu.getTagValue("SENT_RRA", info2).replaceAll("TAG_S", "<").replaceAll("TAG_I", ">"),
                        Igicu.getTagValue("ERROR_RRA", info2),
                        Igicu.getTagValueInteger("TOT", info1),
                        Igicu.getTagValueInteger("CT", info1));
                break;
        }

    }

    /**
     * Reads the counters either from tagged XML or from the older semicolon separated form.
     */
    private void parseRehustleInfo() {
        // The tagged form is detected by a closing tag in info1 and a '>' in info2; anything else
        // falls through to the semicolon form.
        if (info1.contains("</") && info2.contains(">")) {
            try {
                // info1 and info2 are replaced by their inner INFO_ZD and INFO_RECEIPT content, so
                // every later read works on the narrowed text.
                info1 = Igicu.getTagValue("INFO_ZD", info1);
                info2 = Igicu.getTagValue("INFO_RECEIPT", info2);
                generalCounter = Igicu.getTagValueInteger("GENERAL_COUNTER", info1);
                zdReportCount = Igicu.getTagValueInteger("ZD_REPORT", info1);
                freeMemory = Igicu.getTagValueInteger("FREE_MEMORY", info1);
                receiptSales = Igicu.getTagValueInteger("RECEIPT_SALES", info2);
                receiptSalesNo = Igicu.getTagValueInteger("RECEIPT_SALES_NO", info2);
                receiptSalesError = Igicu.getTagValueInteger("RECEIPT_SALES_ERROR", info2);
                receiptRefund = Igicu.getTagValueInteger("RECEIPT_REFUND", info2);
                receiptRefundNo = Igicu.getTagValueInteger("RECEIPT_REFUND_NO", info2);
                receiptRefundError = Igicu.getTagValueInteger("RECEIPT_REFUND_ERROR", info2);
                receiptProforma = Igicu.getTagValueInteger("RECEIPT_PROFORMA", info2);
                int proN = Igicu.getTagValueInteger("RECEIPT_PROFORMA_NO", info2);
                int proE = Igicu.getTagValueInteger("RECEIPT_PROFORMA_ERROR", info2);
                totalSdcReceipts = Igicu.getTagValueInteger("ZNS", info2);
                totalSdcRefunds = Igicu.getTagValueInteger("ZNR", info2);
                zpsCount = Igicu.getTagValueInteger("ZPS", info2);
                invoiceIncomplete = Igicu.getTagValueInteger("INVOICE_INCOMPLETE", info2);
                refundIncomplete = Igicu.getTagValueInteger("REFUND_INCOMPLETE", info2);
                // The four error reports keep their empty defaults unless this section is present.
                if (info2.contains("RECEIPT_CIS_ERROR")) {
                    String cisErrors = Igicu.getTagValue("RECEIPT_CIS_ERROR", info2);
                    String k = "REHUSTLE";
                    invoiceError = new ErrorReport(Igicu.getTagValue("INVOICE", cisErrors), k);
                    refundError = new ErrorReport(Igicu.getTagValue("REFUND", cisErrors), k);
                    String proformaTag = "PROFORMA";
                    Branch branch = (Branch) ToshibaEagleView.sdcById.get(sdcId);
                    // POS branches store proforma errors under BON_PROFORMA instead of PROFORMA.
                    if (branch.vcisModel.equals("POS")) {
                        proformaTag = "BON_PROFORMA";
                    }
                    proformaError = new ErrorReport(Igicu.getTagValue(proformaTag, cisErrors), k);
                    deliveryError = new ErrorReport(Igicu.getTagValue("BON_LIVRAISON", cisErrors), k);
                    hasCisError = true;
                }
            } catch (NumberFormatException e) {
                System.err.println("caguraRehustle() 2 ikibazo cyumubare " + e);
            }
            // Returning here keeps the semicolon parser from running on the already-narrowed
            // strings.
            return;
        }
        String[] p1 = null;
        // For "120;5;300" this gives generalCounter 120, zdReportCount 5 and freeMemory 300; with
        // only two values freeMemory stays 0.
        if (info1.contains(";")) {
            p1 = info1.split(";");
            try {
                this.generalCounter = Integer.parseInt(p1[0]);
                this.zdReportCount = Integer.parseInt(p1[1]);
                if (p1.length == 3) {
                    this.freeMemory = Integer.parseInt(p1[2]);
                }
            } catch (NumberFormatException | IndexOutOfBoundsException e) {
                System.out.println(sdcId + "\t" + sdcVersion + " caguraRehustle() 1 ikibazo cyumubare " + e + "\n" + info1);
            }
        }
        String[] p2;
        if (info2.contains(";")) {
            // For "10;1;2;0;V;12;2" this sets sales 10, unsynced sales 1, refunds 2, unsynced
            // refunds 0, sdcVersion "V" and SDC totals 12 and 2; without exactly seven parts both
            // totals stay 0.
            p2 = info2.split(";");
            try {
                this.receiptSales = Integer.parseInt(p2[0]);
                this.receiptSalesNo = Integer.parseInt(p2[1]);

                this.receiptRefund = Integer.parseInt(p2[2]);
                this.receiptRefundNo = Integer.parseInt(p2[3]);
                this.sdcVersion = p2[4];
                if (p2.length == 7) {
                    this.totalSdcReceipts = Integer.parseInt(p2[5]);
                    this.totalSdcRefunds = Integer.parseInt(p2[6]);
                }
            } catch (NumberFormatException | IndexOutOfBoundsException e) {
                System.out.println(sdcId + "\t" + sdcVersion + " caguraRehustle() 2 ikibazo cyumubare " + e + "\n " + info2);
            }
        }
    }

    public int generalCounter;
    public int zdReportCount;
    public int freeMemory;
    public int receiptSales;
    public int receiptSalesNo;
    public int receiptSalesError;
    public int receiptRefund;
    public int receiptRefundNo;
    public int receiptRefundError;
    public int receiptProforma;
    public int totalSdcReceipts;
    public int totalSdcRefunds;
    public int zpsCount;
    public int invoiceIncomplete;
    public int refundIncomplete;
    ParamTable rraTrack;
    boolean hasCisError = false;
    ErrorReport invoiceError = new ErrorReport(), refundError = new ErrorReport(), proformaError = new ErrorReport(),
            deliveryError = new ErrorReport();

    private void parseCounters() {
        String[] p1 = info1.split(";");
        System.out.println("cagura " + p1.length);

        // only a line with exactly eight values is read
        if (p1.length == 8) {
            try {
                checksumCounter1 = Integer.parseInt(p1[0]);
                checksumCounter2 = Integer.parseInt(p1[1]);
                checksumCounter3 = Integer.parseInt(p1[2]);
                checksumCounter4 = Integer.parseInt(p1[3]);
                checksumCounter5 = Integer.parseInt(p1[4]);
                checksumCounter6 = Integer.parseInt(p1[5]);
                checksumCounter7 = Integer.parseInt(p1[6]);
                checksumCounter8 = Integer.parseInt(p1[7]);

            } catch (NumberFormatException e) {
            }
        }

    }

    private void parseChecksums() {
        String info_1 = Igicu.getTagValue("VSDC_VCIS_CHECKSUM", info1);
        System.out.println(" ++ check : " + info_1);
        // An empty checksum section still splits into one empty piece, so one ReceiptChecksum is
        // built from "".
        String[] checks = info_1.split("</CHECKSUM>");
        System.out.println(" checksum len: " + checks.length);

        for (String s : checks) {
            checksums.add(new ReceiptChecksum(s));
        }
        System.out.println(taskId + " ~~ CHECKSUMS " + checksums.size());
    }

    private void parseZdayPush() {
        System.out.println("INFO_1 \n" + info1);

        try {
            // info1 holds "count;amount"; info2 holds "count;amount" optionally followed by the
            // Z-state XML as a third part.
            String[] tmp1 = info1.split(";");
            zdayPushCount = Integer.parseInt(tmp1[0]);
            zdayPushAmount = Integer.parseInt(tmp1[1]);
            System.out.println("INFO_2 \n" + info2);

            String[] second = info2.split(";");

            zdayStateCount = Integer.parseInt(second[0]);

            zdayStateAmount = Integer.parseInt(second[1]);
            zdayStateXml = "";
            try {
                zdayStateXml = second[2];
            } catch (IndexOutOfBoundsException e) {
            }

            // Only a non-empty block that has a closing tag and is not the self-closing empty tag
            // is parsed.
            if (!zdayStateXml.equals("<ZDAYSTATE/>") && !zdayStateXml.equals("") && zdayStateXml.contains("</")) {
                parseZdayStates();
            }
        } catch (NumberFormatException e) {
            if (sdcVersion.equals("VSDC R. 6.5.0 INTARE")) {
                System.out.println(sdcId+"\n"+ sdcVersion + " Ndi aha papa \n" + e);
            }
        }
    }

    private void parseZdayStates() {
        String xml = Igicu.getTagValue("ZDAYSTATE", zdayStateXml);
        String[] zds = xml.split("</ZD>");
        System.out.println(" zdszds " + zds.length);

        // Each ZD block becomes one ParamSet named by its STATE, holding one SimpleParam per DAY,
        // each tagged with that state.
        for (String s : zds) {
            String status = Igicu.getTagValue("STATE", s);
            String ds = Igicu.getTagValue("DAYS", s);
            String[] daySS = ds.split("</DAY>");
            System.out.println(status + " daySSS " + daySS.length);

            LinkedList<SimpleParam> l = new LinkedList();
            for (String d : daySS) {
                l.add(new SimpleParam(Igicu.getTagValue("DAY", d), status));
            }
            zdayStates.add(new ParamSet(status, l));
        }
        System.out.println("ZDAYSTATEs size: " + zdayStates.size());
    }

    @Override
    public final String toString() {
        return codeTask + " ; " + statusPerformed + " ; " + timePerformed;
    }

    /**
     * Builds the HTML table rows describing this task.
     *
     * @param sleepLine sleep time in minutes used to colour the delay
     * @param tin taxpayer TIN shown in the first row
     * @return the HTML rows
     */
    public final String buildHtmlReport(int sleepLine, String tin) {
        try {
            String unbalanced = "", balanced = "";
            try {
                // Fetches PUSH_RECEIPT_ZDAY records for this SDC; the first one with status
                // REPORT_ZD supplies the Z-day figures.
                LinkedList<CommunicationRecord> zdayPushList = ToshibaService.getTaskPerformances(
                        "<SDC_ID>" + sdcId + "</SDC_ID>", "PUSH_RECEIPT_ZDAY", "", "", "2");
                // Reset on each call so a record found by an earlier call is not reused.
                reportZd = null;
                System.out.println("TASK PEPEPE" + zdayPushList.size());
                if (zdayPushList.size() > 0) {
                    for (int i = 0; i < zdayPushList.size(); i++) {

                        if (zdayPushList.get(i).statusPerformed.equals("REPORT_ZD")) {
                            reportZd = zdayPushList.get(i);
                            break;
                        }
                    }
                } else {
                    System.out.println("The Z is equal to 0 ");
                }
                if (reportZd != null) {
                    // Unbalanced shows the state count and balanced shows the push amount; both
                    // stay empty when no REPORT_ZD record is found.
                    unbalanced = reportZd.zdayStateCount + "";
                    balanced = reportZd.zdayPushAmount + "";
                }
            } catch (NoSuchElementException e) {

                System.err.println(" CLOUD  RETURNED EMPTY LIST " + e);
            }

            String unbalancedColour = "#FF0000";
            try {

                // An empty value throws here and leaves the colour red, but the unbalanced row is
                // then left out of the table; only 0 turns it green.
                if (Integer.parseInt(unbalanced) == 0) {
                    unbalancedColour = "#008000";
                }
            } catch (NumberFormatException e) {
                System.err.println("WEWE" + e);
            }

            // VAT or GHSDC is tested first, then BSDC; any other id is labelled RRA.
            if (sdcId.contains("GHSDC") || sdcId.contains("VAT")) {
                taxAuthority = "GRA";
            } else if (sdcId.contains("BSDC")) {
                taxAuthority = "OBR";
            } else {
                taxAuthority = "RRA";
            }
            int minutesSince = ToshibaEagleView.sdcMinutesSince(this.timePerformed);
            String htmlFormat = "<tr>"
                    + "<td>TIN | SDC ID:</td><td>" + escapeHtml(tin) + " | " + escapeHtml(sdcId) + "</td></tr>"
                    + "<tr><td>SDC VERSION</td><td>" + escapeHtml(sdcVersion) + "</td></tr>"
                    + "<tr><td>SLEEP TIME (MIN):</td><td bgcolor=\"" +
                    (minutesSince > sleepLine << 1 ? "#FF0000"
                    : minutesSince > sleepLine ? "#FFA500" : "#008000") + "\" color=\"#D6EAF8\">"
                    + sleepLine
                    + "</td></tr>"
                    + "<tr><td>CODE_TASK:</td><td>" + escapeHtml(this.codeTask) + "</td></tr>"
                    + "<tr><td>TIME_PERFORMED:</td><td>" + escapeHtml(this.timePerformed) + "</td></tr>"
                    + "<tr><td>DEFINITION:</td><td>" + escapeHtml(this.definition) + "</td></tr>"
                    + "<tr><td>REPETION:</td><td>" + escapeHtml(this.repetition) + "</td></tr>"
                    + "<tr><td>STATUS_PERFORMED:</td><td>" + escapeHtml(this.statusPerformed) + "</td></tr>"
                    + "<tr><td></td><td><table><tr><td>GENERAL COUNTER"
                    + "</td><td>" + generalCounter + "</td></tr>"
                    + "<tr><td>ZD REP COUNT"
                    + "</td><td>" + zdReportCount + "</td></tr>"
                    + "<tr><td bgcolor=\"#008000\" color=\"#D6EAF8\">ZD BALANCED"
                    + "</td><td bgcolor=\"#008000\" color=\"#D6EAF8\">" + balanced + "</td></tr>"
                    + ((!unbalanced.equals("")) ? "<tr><td bgcolor=\"" + unbalancedColour + "\" color=\"#D6EAF8\">ZD UNBALANCED"
                    + "</td><td bgcolor=\"" + unbalancedColour + "\" color=\"#D6EAF8\">" + unbalanced + "</td></tr>" : "")
                    + "<tr><td>CT Z STATUS (click ~Z~ to view)"
                    + "</td><td>" + (reportZd != null ? reportZd.zdayStates.size() : "")
                    + "</td></tr>"
                    + "<tr><td>FREE MEMORY"
                    + "</td><td>" + this.freeMemory + "</td></tr>"
                    + "</table>"
                    + "<tr><td></td><td><table><tr><td>TOTAL SDC SALES RECEIPT"
                    + "</td><td>" + totalSdcReceipts + "</td></tr>"
                    + "<tr><td>TOTAL SALES TO REPORT ("+this.taxAuthority+")"
                    + "</td><td>" + receiptSales + "</td></tr>"
                    + "<tr><td>MISSING SALES NOT IN SDC"
                    + "</td><td>" + (totalSdcReceipts - receiptSales) + "</td></tr>"
                    + "<tr><td>TOTAL SALES NOT SYNCED"
                    + "</td><td bgcolor=\"#" + ((receiptSalesNo == 0) ? "008000" : "FF0000") + "\" color=\"#D6EAF8\">" + receiptSalesNo + ""
                    + "</td></tr>"
                    + "<tr><td>TOTAL SDC REFUND RECEIPTS"
                    + "</td><td>" + totalSdcRefunds + "</td></tr>"
                    + "<tr><td>TOTAL REFUND TO REPORT  ("+this.taxAuthority+")"
                    + "</td><td>" + receiptRefund + "</td>"
                    + "<tr><td>MISSING REFUND NOT IN SDC"
                    + "</td><td>" + (totalSdcRefunds - receiptRefund) + "</td></tr>"
                    + "<tr><td>TOTAL REFUND NOT SYNCED"
                    + "</td><td bgcolor=\"#" + ((receiptRefundNo == 0) ? "008000" : "FF0000") + "\" color=\"#D6EAF8\">" + receiptRefundNo + ""
                    + "</td></tr></table></td>"
                    + "</tr>"
                    + "<tr><td>ID_TASK_PERFOMED:</td><td>" + this.taskId + "</td></tr>";
            // Missing counts are SDC totals minus reported totals, for example 120 receipts
            // against 118 sales to report shows 2.
            return htmlFormat;
        } catch (NullPointerException e) {
            // A null reached while building the rows yields this short message in place of the
            // table.
            return " EXCEPTION INFO ON" + escapeHtml(sdcId) + "\n" + e;
        }
    }

    private static String escapeHtml(String s) {
        // String.valueOf turns a null argument into the text "null", so every field can be passed
        // in.
        String text = String.valueOf(s);
        StringBuilder sb = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            // Escapes the five HTML-special characters, for example "a<b" becomes "a&lt;b"; all
            // other characters pass through unchanged.
            switch (c) {
                case '&': sb.append("&amp;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '"': sb.append("&quot;"); break;
                case '\'': sb.append("&#39;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }

    final int getBalancedTotal() {
        if (!this.zdayStates.isEmpty()) {
            int balanced = 0;
            for (int i = 0; i < zdayStates.size(); i++) {

                // Adds the count of every state set not named UNBALANCED: sets BALANCED 3 and
                // UNBALANCED 2 give 3; with no sets the result is 0.
                if (!this.zdayStates.get(i).name.equals("UNBALANCED")) {
                    balanced += zdayStates.get(i).count;
                }
            }
            return balanced;
        } else {
            return 0;
        }
    }

    final boolean isAfterTime(String toChange) {
        try {
            Date d1 = util.TimeUtil.dateFormat.parse(toChange);
            Date d2 = util.TimeUtil.dateFormat.parse(timePerformed);
            // True only when toChange is strictly later than timePerformed; equal times or a parse
            // failure give false.
            if (d1.compareTo(d2) > 0) {

                return true;
            }
        } catch (ParseException e) {
            System.err.println("ERROR WHILE PARSING " + e);
        }
        return false;
    }
}
