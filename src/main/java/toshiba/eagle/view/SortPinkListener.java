/*
 * Sorts the view's pinkSdcs list in place by natural ordering on each action, then hands it to the
 * view's orderList for display.
 */
package toshiba.eagle.view;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collections;
import java.util.LinkedList;

final class SortPinkListener implements ActionListener
{
	
	private ToshibaEagleView view;
	
	
	SortPinkListener(ToshibaEagleView view)
	{
		this.view = view;
	}
	
	
	
	@Override
    public final void actionPerformed(ActionEvent event)
    {
		 LinkedList pinkSdcs = (this.view.pinkSdcs);
		 Collections.sort(pinkSdcs);
		 this.view.orderList(pinkSdcs);
	}
}
