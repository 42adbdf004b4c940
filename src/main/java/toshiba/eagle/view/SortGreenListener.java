/*
 * Sorts the view's greenSdcs list in place by its elements' natural ordering on each action, then
 * passes it to the view's orderList.
 */
package toshiba.eagle.view;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collections;
import java.util.LinkedList;

final class SortGreenListener implements ActionListener
{
	
	private ToshibaEagleView view;
	
	
	SortGreenListener(ToshibaEagleView view)
	{
		this.view = view;
	}
	
	
	
	@Override
    public final void actionPerformed(ActionEvent event)
    {
		 LinkedList greenSdcs = (this.view.greenSdcs);
		 Collections.sort(greenSdcs);
		 this.view.orderList(greenSdcs);
	}
}
