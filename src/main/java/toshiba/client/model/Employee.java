package toshiba.client.model;

import HTTP_URL.Igicu;

/**
 * One employee of a client. id and userId both hold ID_USER.
 */
public final class Employee
{

public String id;
public String userId;
public String name;
public String email;

    public Employee (String xml)
    {
this.id=Igicu.getTagValue("ID_USER", xml);
this.userId=id;
this.name=Igicu.getTagValue("NAME_USER", xml);
this.email=Igicu.getTagValue("EMAIL_USER", xml);
    }

}
