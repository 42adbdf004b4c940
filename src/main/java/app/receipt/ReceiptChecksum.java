/*
 * Parses a checksum response. It reads ZD_STATUS and DAY, then passes the INVOICE and REFUND
 * contents to two separate ChecksumSection objects, and each of those parses its own counts and
 * lists.
 */
package app.receipt;

import HTTP_URL.Igicu;

public final class ReceiptChecksum {

    public String zdStatus, day;
    private int rowCount;

    public ChecksumSection invoice;
    public ChecksumSection refund;

    /**
     * Reads a checksum response made of an INVOICE and a REFUND section.
     */
    public ReceiptChecksum(String response) {
        System.out.println(" build CHECKSUM::: " + response);
        zdStatus = Igicu.getTagValue("ZD_STATUS", response);
        day = Igicu.getTagValue("DAY", response);
        invoice = new ChecksumSection(this, Igicu.getTagValue("INVOICE", response));
        refund = new ChecksumSection(this, Igicu.getTagValue("REFUND", response));

        // largest of the unmatched and incomplete list sizes
        rowCount = 0;
        // For example, invoice lists of sizes 3 and 1 with refund lists of sizes 0 and 5 give a
        // rowCount of 5. When every list is empty, rowCount stays 0.
        if (rowCount < invoice.unmatchList.size()) rowCount = invoice.unmatchList.size();
        if (rowCount < invoice.incompleteList.size()) rowCount = invoice.incompleteList.size();
        if (rowCount < refund.unmatchList.size()) rowCount = refund.unmatchList.size();
        if (rowCount < refund.incompleteList.size()) rowCount = refund.incompleteList.size();


    }

}
