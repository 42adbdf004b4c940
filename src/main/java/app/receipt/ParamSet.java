/*
 * Pairs a name with an item list, and count records the list's size only at construction.
 */
package app.receipt;

import java.util.LinkedList;

public final class ParamSet {
    public String name;
    public int count;
    public LinkedList items;

    public ParamSet(String name, LinkedList items) {
        this.name = name;
        this.items = items;
        count = items.size();
    }
}
