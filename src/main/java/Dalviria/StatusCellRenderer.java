/*
 * Colors every cell of a table row by the status string in model column 7: light green for UP, red
 * for DOWN and white otherwise, while selected rows take the table's selection background.
 */
package Dalviria;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

final class StatusCellRenderer extends DefaultTableCellRenderer {

    @Override
    final public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
            boolean hasFocus, int row, int column) {

        super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

        // The view row indexes the model directly, and the two match while the table has no sorter
        // or filter.
        String status = (String) table.getModel().getValueAt(row, 7);
        if (status.equals("UP")) {
            setBackground(isSelected
                    ? table.getSelectionBackground() : new Color(137, 233, 150));
            setForeground(isSelected ? table.getSelectionForeground() : Color.BLACK);
        } else if (status.equals("DOWN")) {
            setBackground(isSelected
                    ? table.getSelectionBackground() : new Color(240, 102, 102));
            // DOWN and other rows keep the table's normal text color even when selected, while UP
            // switches to the selection foreground.
            setForeground(table.getForeground());
        } else {
            setBackground(isSelected
                    ? table.getSelectionBackground() : Color.white);
            setForeground(table.getForeground());
        }

        // DefaultTableCellRenderer returns one reused label, so each branch sets both colors or
        // the previous cell's colors would carry over.
        return this;
    }
}
