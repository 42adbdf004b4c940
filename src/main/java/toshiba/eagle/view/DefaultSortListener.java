/*
 * Sorts the view's lightBlueSdcs list in place by its elements' natural ordering when an action
 * fires, then hands the list to the view's orderList.
 */
package toshiba.eagle.view;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collections;
import java.util.LinkedList;

final class DefaultSortListener implements ActionListener
{
	
	private ToshibaEagleView view;
	
	
	DefaultSortListener(ToshibaEagleView view)
	{
		this.view = view;
	}
	
	
	
	@Override
    public final void actionPerformed(ActionEvent event)
    {
		 LinkedList lightBlueSdcs = (this.view.lightBlueSdcs);
		 System.out.println("wewe vipo");
		 // Every element must be Comparable to the others or the sort throws ClassCastException.
		 Collections.sort(lightBlueSdcs);
		 this.view.orderList(lightBlueSdcs);
	}
}
