/*
 * Holds one client's fields read from its XML element and renders them as an HTML table for a
 * message dialog.
 */
package toshiba.client.model;

import HTTP_URL.Igicu;

/**
 * One client of the account; category is read from CATEGORY (LARGE, MEDIUM or SMALL).
 */
public final class ClientInfo
{

public String clientId;
private String clientCode;
public String clientName;
private String validPaymentTime;
public String category;


    public ClientInfo (String xml)
    {
  this.clientId=Igicu.getTagValue("ID_CLIENT", xml);
this.clientCode=Igicu.getTagValue("CLIENT_CODE", xml);
this.clientName=Igicu.getTagValue("CLIENT_NAME", xml);
this.validPaymentTime=Igicu.getTagValue("VALID_PAYMENT_TIME", xml);
this.category=Igicu.getTagValue("CATEGORY", xml);
    }
    
    @Override
    public final String toString()
    {
        // The string ends with </html> but has no opening tag; the caller prepends
        // "<html><h3>CLIENT INFO</h3>" before showing it. Category is not part of the table.
        return new StringBuilder().append("<table><tr><td>CLIENT_NAME</td><td>").append(clientName).append("</td></tr><tr><td>ID_CLIENT</td><td>").append(clientId).append("</td></tr><tr><td>CLIENT_CODE</td><td>").append(clientCode).append("</td></tr><tr><td>VALID_PAYMENT_TIME</td><td>").append(validPaymentTime).append("</td></tr></table></html>").toString();
    }

}
