/*
 * Holds the CD and INVCT text read from one ERRCD element's content, and keeps both as strings.
 */
package app.receipt;

import HTTP_URL.Igicu;

public final class ErrorCode {

    public String code;
    public String count;

    public ErrorCode(String tagContent) {
        this.code = Igicu.getTagValue("CD", tagContent);
        this.count = Igicu.getTagValue("INVCT", tagContent);

    }

}
