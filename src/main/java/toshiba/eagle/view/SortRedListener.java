/*
 * Sorts the view's redSdcs list in place by natural ordering on each action, then hands it to the
 * view's orderList for display.
 */
package toshiba.eagle.view;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collections;
import java.util.LinkedList;

final class SortRedListener implements ActionListener
{
	
	private ToshibaEagleView view;
	
	
	SortRedListener(ToshibaEagleView view)
	{
		this.view = view;
	}
	
	
	
	@Override
    public final void actionPerformed(ActionEvent event)
    {
		 LinkedList redSdcs = (this.view.redSdcs);
		 Collections.sort(redSdcs);
		 this.view.orderList(redSdcs);
	}
}
