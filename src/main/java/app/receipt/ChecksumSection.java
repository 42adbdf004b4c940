/*
 * Holds the counts and lists parsed from one section of a checksum response, and ReceiptChecksum
 * builds one for each of its INVOICE and REFUND sections. The constructor first reads seven
 * integer count tags. It then fills up to four lists, and fills each one only when its tag is not
 * written as an empty element.
 */
package app.receipt;

import HTTP_URL.Igicu;

import java.util.LinkedList;

public final class ChecksumSection {
    public int unmatchCount, incompleteCount,vcisCount,vsdcCount;
    public LinkedList unmatchList = new LinkedList();
    public LinkedList incompleteList = new LinkedList();
    public LinkedList validErrorCodes = new LinkedList();
    public LinkedList invalidErrorList = new LinkedList();
    public int validErrorCount;
    public int dataCount;
    public int syncSuccess;
    public int syncError;

    ChecksumSection(ReceiptChecksum checksum, String tagContent) {
        this.dataCount=Igicu.getTagValueInteger("COUNT_VSDC_DATA",tagContent);
        this.vcisCount = Igicu.getTagValueInteger("COUNT_VCIS", tagContent);
        this.vsdcCount = Igicu.getTagValueInteger("COUNT_VSDC", tagContent);
        this.unmatchCount = Igicu.getTagValueInteger("COUNT_UNMATCH", tagContent);
        this.incompleteCount = Igicu.getTagValueInteger("COUNT_INCOMPLETE", tagContent);
        this.syncSuccess=Igicu.getTagValueInteger("SYNC_SUCCESS", tagContent);
        this.syncError=Igicu.getTagValueInteger("SYNC_ERROR", tagContent);
        String add;
        // When the section carries the self-closing <UNMATCH/>, this step is skipped and the list
        // stays empty. Otherwise the tag text is split on "::" and each piece is parsed as an int,
        // so "12::15" gives [12, 15]. A non-numeric piece makes Integer.parseInt throw
        // NumberFormatException, which aborts the whole constructor.
        if(!tagContent.contains("<UNMATCH/>")){
            add = Igicu.getTagValue("UNMATCH", tagContent);
            for (String item : add.split("::")) {
                unmatchList.add(Integer.parseInt(item));
            }
        }
        if(!tagContent.contains("<INCOMPLETE/>")){
            add = Igicu.getTagValue("INCOMPLETE", tagContent);
            for (String item : add.split("::")) {
                incompleteList.add(Integer.parseInt(item));
            }
        }
        // One empty-element check gates three reads: the error codes, the VALID_ERROR count and
        // the INV_VALID_ERROR list. Splitting on "</INV>" leaves each INV opening tag and its
        // value together in one piece.
        if(!tagContent.contains("<VALID_ERROR_CDS/>")) {
            validErrorCodes = parseErrorCodes(Igicu.getTagValue("VALID_ERROR_CDS", tagContent));
            validErrorCount = Igicu.getTagValueInteger("VALID_ERROR", tagContent);
            add = Igicu.getTagValue("INV_VALID_ERROR", tagContent);
            for (String item : add.split("</INV>")) {
                invalidErrorList.add(Igicu.getTagValueInteger("INV", item));
            }
        }
        System.out.println("UNMATCH.size(): " + unmatchList.size());
        System.out.println("INCOMPLETE.size(): " + incompleteList.size());
        System.out.println("error_codes: " + validErrorCodes.size());
        System.out.println("COUNT_VALID_ERRORED: " + validErrorCount);
        System.out.println("VALID_ERRORED.size(): " + invalidErrorList.size());
    }

    /**
     * Splits the code list on the ERRCD closing tag and wraps the ERRCD content of each piece in
     * an ErrorCode.
     */
    private static LinkedList parseErrorCodes(String tagContent) {
        String[] list;
        LinkedList errorCodes = new LinkedList();
        list = tagContent.split("</ERRCD>");
        if (list.length > 0) {
            for (String item: list) {
                errorCodes.add(new ErrorCode(Igicu.getTagValue("ERRCD", item)));
            }
        }
        return errorCodes;
    }
}
