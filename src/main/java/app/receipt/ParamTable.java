/*
 * Holds one parameter's name, description, format and value together with its index and length.
 * Each instance gets its own empty attribute map, property map and entry list, and the constructor
 * leaves total at 0.
 */
package app.receipt;

import java.util.HashMap;
import java.util.LinkedList;

public final class ParamTable {

    public String name;
    public String description;
    public String format;
    public String value;
    public int index;
    public int length;
    public int total;

    public HashMap attributes;

    public HashMap properties;

    public LinkedList entries;

    public ParamTable(String name, String desc, String format, String value, int index, int length) {
        this.attributes = new HashMap();
        this.properties = new HashMap();
        this.entries =new LinkedList();

        this.name = name;
        this.description = desc;
        this.format = format;
        this.value = value;
        this.index = index;
        this.length = length;
    }
}
