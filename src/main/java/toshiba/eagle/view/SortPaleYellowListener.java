/*
 * Sorts the view's paleYellowSdcs list in place by its elements' natural ordering on each action,
 * then passes it to the view's orderList.
 */
package toshiba.eagle.view;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collections;
import java.util.LinkedList;

final class SortPaleYellowListener implements ActionListener
{
	
	private ToshibaEagleView view;
	
	
	SortPaleYellowListener(ToshibaEagleView view)
	{
		this.view = view;
	}
	
	
	
	@Override
    public final void actionPerformed(ActionEvent event)
    {
		 LinkedList paleYellowSdcs = (this.view.paleYellowSdcs);
		 Collections.sort(paleYellowSdcs);
		 this.view.orderList(paleYellowSdcs);
	}
}
