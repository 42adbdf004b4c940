/*
 * Parses an error report string into counts chosen by the task name, plus a list of ErrorCode
 * entries taken from the ERRCDS element.
 */
package app.receipt;

import HTTP_URL.Igicu;

import java.util.LinkedList;

public final class ErrorReport {
    public LinkedList errorCodes = new LinkedList();//<ERRCD>
    public int count;
    public int errorCount;

    public ErrorReport() {
    }

    /**
     * codeTask chooses the count tags. REHUSTLE reads INVCT and ERRCT, and VSDC_VCIS_RECEIPT_CHECKSUM
     * reads VALID_ERROR. Any other value leaves both counts 0 but still reads codes.
     */
    public ErrorReport(String xml, String codeTask) {
        // equals is called on codeTask, so a null task throws NullPointerException before any tag
        // is read.
        if (codeTask.equals("REHUSTLE")) {
            count = Igicu.getTagValueInteger("INVCT", xml);
            errorCount = Igicu.getTagValueInteger("ERRCT", xml);
        } else if (codeTask.equals("VSDC_VCIS_RECEIPT_CHECKSUM")) {
            count = Igicu.getTagValueInteger("VALID_ERROR", xml);
        }
        errorCodes = readErrorCodes(errorCodes, xml);
    }

    /**
     * Appends to the list it is given rather than to a new one, so the constructor's field list is
     * filled in place and then returned. A self-closing <ERRCDS/> leaves the list unchanged.
     */
    private static LinkedList readErrorCodes(LinkedList errorCodes, String tagContent) {
        String[] list;
        if (!tagContent.contains("<ERRCDS/>")) {
            String add = Igicu.getTagValue("ERRCDS", tagContent);
            list = add.split("</ERRCD>");
            if (list.length > 0) {
                for (String item : list) {
                    errorCodes.add(new ErrorCode(Igicu.getTagValue("ERRCD", item)));
                }
            }
        }
        return errorCodes;
    }
}
