package app.receipt;

import java.util.LinkedList;

import toshiba.eagle.view.Branch;

/**
 * Starts a named group whose params list holds the given Branch and whose count starts at 1.
 */
public final class ParamGroup {

    public String name;
    public int count;
    public LinkedList params;

    public ParamGroup(String name, Branch param, int type) {
        this.params = new LinkedList();
        this.name = name;
        count = 1;
        params.add(param);
    }

}
