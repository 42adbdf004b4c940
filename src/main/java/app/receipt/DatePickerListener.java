/*
 * Handles the SET DATE button. It formats the calendar's selected date with TimeUtil.dateFormat
 * and appends it as a SimpleParam to the owner's days list. It also sets the owner's info1Okay
 * flag and turns the button green, and each click appends another entry.
 */
package app.receipt;

import util.TimeUtil;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.util.Date;

final class DatePickerListener implements java.awt.event.ActionListener {
 
private DatePickerPanel panel;
	
	DatePickerListener(DatePickerPanel inst)
	{
           this.panel=inst;
	}
    @Override
    public final void actionPerformed(ActionEvent e) {
       Date chosen = panel.calendar.getDate();
       String calendarValue = TimeUtil.dateFormat.format(chosen);
       System.out.println(" chosen date "+calendarValue);
       panel.owner.info1Okay=true;
       panel.owner.getDays().add(new SimpleParam(calendarValue));//add to days-date list
       panel.button.setBackground(Color.green);
    }

}
