/*
 * Builds one scan record by pulling each field's text out of one XML fragment with
 * Igicu.getTagValue, one tag per field; the class does nothing else.
 */
package toshiba.client.model;

import HTTP_URL.Igicu;

/**
 * One scan of an employee at a client, read from one EMPLOYEE_DATA entry.
 */
public final class EmployeeScan
{

public String clientName;
public String supportName;
public String duration;
public String hour;
public String latitude;
public String longitude;
public String location;
public String comments;

    public EmployeeScan (String xml)
    {
this.clientName=Igicu.getTagValue("CLIENT_NAME", xml);
this.supportName=Igicu.getTagValue("SUPPORT_NAME", xml);
this.duration=Igicu.getTagValue("DURATION", xml);
// The hour is read from the HEURE tag, not from an HOUR tag.
this.hour=Igicu.getTagValue("HEURE", xml);
this.latitude=Igicu.getTagValue("LATITUDE", xml);
this.longitude=Igicu.getTagValue("LONGITUDE", xml);
this.location=Igicu.getTagValue("LOCATION", xml);
this.comments=Igicu.getTagValue("COMMENTS", xml);
    }

}
