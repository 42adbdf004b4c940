/*
 * Sorts the view's grayMissingSdcs list in place by natural ordering on each action and passes the
 * sorted list to the view's orderList for display.
 */
package toshiba.eagle.view;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collections;
import java.util.LinkedList;

final class SortGrayMissingListener implements ActionListener
{
	
	private ToshibaEagleView view;
	
	
	SortGrayMissingListener(ToshibaEagleView view)
	{
		this.view = view;
	}
	
	
	
	@Override
    public final void actionPerformed(ActionEvent event)
    {
		 LinkedList grayMissingSdcs = (this.view.grayMissingSdcs);
		 Collections.sort(grayMissingSdcs);
		 this.view.orderList(grayMissingSdcs);
	}
}
