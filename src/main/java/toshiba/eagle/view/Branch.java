/*
 * Builds one branch's settings from an XML string by reading tagged values with Igicu, and keeps
 * its tasks in a map keyed by SdcGroup name plus a list of CommunicationRecord entries. The
 * constructor must parse ENGINE before it sizes the SSN and flag arrays, and loadSsnEngines then
 * fills them from the SSN_ENGINES tag. Branches sort and print by taxpayer name. getBeatInfo reads
 * the stored TASK_PEFORMANCE text after construction to report the latest general counter.
 */
package toshiba.eagle.view;

import HTTP_URL.Igicu;

import java.util.HashMap;
import java.util.LinkedList;

public final class Branch implements Comparable {

    public String sdcId, databaseName, user, email, TIN, taskPerformance;

    public int sleepTimeMin, engineCount = 1;
    public int startTime, endTime, averageInvoice;

    public String vcisDb, taxpayerName, vcisModel, isIneza, idCompanyBranch, category, sector;

    private String[] ssnEngines;
    private int[] engineFlags;

    public Branch(String xml) {
        HashMap<String, SdcGroup> tasksByCode = new HashMap<>();
        // replaceAll takes a regex, but this pattern is plain digits, so every literal occurrence
        // in the id is replaced.
        this.sdcId = Igicu.getTagValue("SDC_ID", xml).replaceAll("99000016", "09000016");
        // several tags are read here without their values being kept
        Igicu.getTagValue("DB_PWD", xml);
        Igicu.getTagValue("DB_SCHEMA", xml);
        databaseName = Igicu.getTagValue("databaseName", xml);
        user = Igicu.getTagValue("user", xml);
        email = Igicu.getTagValue("email", xml);
        Igicu.getTagValue("token", xml);
        TIN = Igicu.getTagValue("TIN", xml);
        Igicu.getTagValue("MAC", xml);
        // This parse sits outside the try below, so a non-numeric sleep time makes the constructor
        // throw NumberFormatException.
        sleepTimeMin = Integer.parseInt(Igicu.getTagValue("sleeptimeMin", xml));
        Igicu.getTagValue("MAC_VCIS", xml);
        vcisDb = Igicu.getTagValue("VCIS_DB", xml);
        Igicu.getTagValue("MRC_VCIS", xml);
        Igicu.getTagValue("ACCOUNT_ID", xml);
        // The three trailing spaces become part of both toString output and the compareTo sort
        // key.
        taxpayerName = Igicu.getTagValue("NAME_TAXPAYER", xml) + "   ";
        Igicu.getTagValue("DEVICE_ID", xml);
        Igicu.getTagValue("BRANCHCODE", xml);
        isIneza = Igicu.getTagValue("IS_INEZA", xml);
        Igicu.getTagValue("VCIS_USER_ID", xml);
        Igicu.getTagValue("VCIS_USER_PWD", xml);
        Igicu.getTagValue("VCIS_WEB_URL", xml);
        vcisModel = Igicu.getTagValue("VCIS_MODEL", xml);
        idCompanyBranch = Igicu.getTagValue("ID_COMPANY_BRANCH", xml);
        category = Igicu.getTagValue("CATEGORY", xml);
        sector = Igicu.getTagValue("SECTOR", xml);
        taskPerformance = Igicu.getTagValue("TASK_PEFORMANCE", xml);
        // One try covers all four parses, so a bad START_TIME also skips END_TIME, AVERAGE_INVOICE
        // and ENGINE; engineCount then keeps its default 1 and the single-engine branch runs.
        try {
            startTime = Integer.parseInt(Igicu.getTagValue("START_TIME", xml));
            endTime = Integer.parseInt(Igicu.getTagValue("END_TIME", xml));
            averageInvoice = Integer.parseInt(Igicu.getTagValue("AVERAGE_INVOICE", xml));
            engineCount = Integer.parseInt(Igicu.getTagValue("ENGINE", xml));
        } catch (NumberFormatException e) {
            System.err.println("number format " + e);
        }

        // An ENGINE of 0 or below also falls into the single-engine case.
        if (engineCount > 1) {
            if (vcisModel.equals("BUSHIDO")) {
                Igicu.getTagValue("WEB_DB_NAME", xml);
                Igicu.getTagValue("WEB_DB_USER", xml);
                Igicu.getTagValue("WEB_DB_PWD", xml);
                Igicu.getTagValue("WEB_DB_HOST", xml);
                try {
                    Igicu.getTagValueInteger("START_INDEX", xml);
                    Igicu.getTagValueInteger("PORT_SERIES_SDC", xml);
                    Igicu.getTagValueInteger("PORT_SERIES_CIS", xml);
                } catch (NumberFormatException e) {
                }
            }
            // The arrays must exist before loadSsnEngines writes into them; on this path
            // engineFlags stays all zeros.
            ssnEngines = new String[engineCount];
            engineFlags = new int[engineCount];
            loadSsnEngines(xml);
        } else {
            // a single engine uses the SDC id as its SSN
            ssnEngines = new String[1];
            ssnEngines[0] = sdcId;
            engineFlags = new int[1];
            engineFlags[0] = 1;
        }
    }
    public HashMap tasksByCode = new HashMap<>();

    public LinkedList<CommunicationRecord> taskList = new LinkedList();

    private void loadSsnEngines(String xml) {
        String SSN_ENGINES = Igicu.getTagValue("SSN_ENGINES", xml);
        System.out.println(taxpayerName + " xml engines " + SSN_ENGINES);
        // split drops trailing empty pieces, so "<SSN>a</SSN><SSN>b</SSN>" yields two pieces and
        // matches an engineCount of 2.
        String[] engineData = SSN_ENGINES.split("</SSN>");
        // On a count mismatch no slot is filled, so every entry of ssnEngines stays null.
        if (engineCount != engineData.length) {
            System.out.println("DIFFERENT ENGINE DATA COMPARE TO REAL ENGINE");
        } else {
            for (int i = 0; i < engineCount; i++) {
                ssnEngines[i] = Igicu.getTagValue("SSN", engineData[i]);
            }
        }

        System.out.println("   SSN_ENGINES.length " + ssnEngines.length);
        // Numbering is 1-based for display only; the index reads slot i - 1.
        for (int i = 1; i < ssnEngines.length + 1; i++) {
            System.out.println(i + " ssn " + ssnEngines[i - 1]);
        }
    }

    @Override
    public final String toString() {
        return taxpayerName + " - " + sdcId;
    }

    @Override
    public final int compareTo(Object o) {
        if (o instanceof Branch) {
            return (taxpayerName).compareTo(((Branch) o).taxpayerName);
        }
        // Any non-Branch argument sorts after this branch.
        return -1;
    }

    public final void addTask(SdcGroup task) {
        tasksByCode.put(task.name, task);
    }

    /**
     * Returns the time and general counter of the last performance entry that has a general counter.
     */
    final String getBeatInfo() {

        String beaTime = "";
        String[] tps = taskPerformance.split("</TASK_PERFORMANCE>");
        System.out.println(taskPerformance + " beat format " + tps.length);

        // Each matching entry overwrites beaTime, so the result comes from the last one; with no
        // match the empty string is returned.
        for (String tp : tps) {
            if (tp != null && tp.contains("GENERAL_COUNTER")) {
                System.out.println(tp + " beat format ");
                try {

                    int generalCounter = Integer.parseInt(Igicu.getTagValue("GENERAL_COUNTER", tp));
                    String time = Igicu.getTagValue("TIME_PERFORMED", tp);
                    beaTime = "\n beaTime " + time + " GC " + generalCounter;
                } catch (NumberFormatException e) {
                    System.err.println("number format " + e);
                }
            }
        }
        return beaTime;
    }
}
