/*
 * STAND-IN for the outside class ecommerce.EETransaction, which can't be had here.
 * Only the member the project calls; it reads tags by the same rule as HTTP_URL.Igicu.
 */
package ecommerce;

import HTTP_URL.Igicu;

public class EETransaction {

    public static String getTagValue(String tag, String xml) {
        return Igicu.getTagValue(tag, xml);
    }
}
