/*
 * Handles clicks in the modal tables from ResultFrame.showTable and showTableWithMap.
 * "VSDC_VERSION" lists the clients of the clicked version from the given map, "Z STATES SDCS"
 * shows the devices of a z state from ResultFrame.globalSdcMap, and any other mode does nothing.
 */
package toshiba.eagle.view;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.HashMap;

import javax.swing.JOptionPane;
import javax.swing.JTable;

import app.receipt.ParamGroup;

final class TableClickHandler implements MouseListener {

    private JTable table;
    private String mode;
    private HashMap map;

    TableClickHandler(JTable table, String mode, HashMap map) {
        this.table = table;
        this.mode = mode;
        this.map = map;
    }

    @Override
    public final void mouseClicked(MouseEvent e) {

        // Row 0 repeats the headers, so it and an empty selection give a negative index and are
        // ignored.
        int selected = table.getSelectedRow() - 1;
        if (selected >= 0) {
            if (mode.equals("VSDC_VERSION")) {
                String keyMap = (String) table.getModel().getValueAt(selected + 1, 0);

                // An unknown key does nothing, and a version with no clients gets a message
                // instead of a table.
                ParamGroup group = (ParamGroup) map.get(keyMap);
                if (group != null) {
                    if (group.params.size() > 0) {
                        ResultFrame.showClientTable(group.name, group.params);
                    } else {
                        JOptionPane.showMessageDialog(null, "NO CLIENT RUNNING VERSION " + group.name);
                    }
                }
            } else // show sdcs of the selected z state
            if (mode.equals("Z STATES SDCS")) {

                String keyMap = (String) table.getModel().getValueAt(selected + 1, 0);
                // showSdcTable reads the group at once, so every key in column 0 needs an entry in
                // globalSdcMap.
                SdcGroup group = (SdcGroup) ResultFrame.globalSdcMap.get(keyMap);
                ResultFrame.showSdcTable(group);
            }
        }
    }

    @Override
    public final void mousePressed(MouseEvent e) {
    }

    @Override
    public final void mouseReleased(MouseEvent e) {
    }

    @Override
    public final void mouseEntered(MouseEvent e) {
    }

    @Override
    public final void mouseExited(MouseEvent e) {
    }
}
