/*
 * Builds a panel with a JCalendar and a SET DATE button, and wires the button to
 * DatePickerListener, which reads the calendar, button and owner fields through package access.
 */
package app.receipt;

import com.toedter.calendar.JCalendar;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JButton;
import javax.swing.JPanel;

import toshiba.eagle.view.TaskRequest;

public final class DatePickerPanel extends JPanel {

    JButton button;
    JCalendar calendar;
    TaskRequest owner;

    public DatePickerPanel(TaskRequest target) {
        this.owner=target;
        calendar = new JCalendar();

    JPanel updatePanel = new JPanel();
    updatePanel.setPreferredSize(new Dimension(370,150));
    JPanel centerPanel = new JPanel();
    centerPanel.add(calendar);
    button = new JButton("SET DATE");
    
    // updatePanel keeps JPanel's default FlowLayout, which ignores the BorderLayout constraints,
    // so its children appear in the order they are added.
    updatePanel.add(centerPanel, BorderLayout.CENTER);
    updatePanel.add(button, BorderLayout.SOUTH);
    this.add(updatePanel, BorderLayout.WEST);
    
     button.addActionListener(new DatePickerListener(this)); 
    }
}
