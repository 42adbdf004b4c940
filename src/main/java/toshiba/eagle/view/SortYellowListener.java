/*
 * Sorts the view's yellowSdcs list in place by its elements' natural ordering on each action, then
 * passes it to the view's orderList.
 */
package toshiba.eagle.view;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collections;
import java.util.LinkedList;

final class SortYellowListener implements ActionListener
{
	
	private ToshibaEagleView view;
	
	
	SortYellowListener(ToshibaEagleView view)
	{
		this.view = view;
	}
	
	
	
	@Override
    public final void actionPerformed(ActionEvent event)
    {
		 LinkedList yellowSdcs = (this.view.yellowSdcs);
		 Collections.sort(yellowSdcs);
		 this.view.orderList(yellowSdcs);
	}
}
