package toshiba.eagle.view;

import java.util.HashMap;

/**
 * A named group of SDCs: total sums the day counts, sdcCount counts the SDCs, and branches maps
 * each SDC id to its Branch.
 */
public final class SdcGroup {

    public String name;
    public int total, sdcCount;
    public HashMap<String, Branch> branches = new HashMap<>();

    public SdcGroup(int days, int sdcCount, String name) {
        this.total = days;
        this.sdcCount = sdcCount;
        this.name = name;
    }
}
