/*
 * Sorts the view's orangeSdcs list in place by its elements' natural ordering on each action, then
 * passes it to the view's orderList.
 */
package toshiba.eagle.view;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collections;
import java.util.LinkedList;

final class SortOrangeListener implements ActionListener
{
	
	private ToshibaEagleView view;
	
	
	SortOrangeListener(ToshibaEagleView view)
	{
		this.view = view;
	}
	
	
	
	@Override
    public final void actionPerformed(ActionEvent event)
    {
		 LinkedList orangeSdcs = (this.view.orangeSdcs);
		 Collections.sort(orangeSdcs);
		 this.view.orderList(orangeSdcs);
	}
}
