/*
 * Runnable that calls ToshibaEagleView.refreshPerformances once on the view it was built with.
 */
package toshiba.eagle.view;

final class RefreshTask implements Runnable
{
	private ToshibaEagleView view;
	
	
	RefreshTask(ToshibaEagleView view)
	{
		this.view = view;
	}
	
	
	
	@Override
    public final void run()
    {
		ToshibaEagleView.refreshPerformances(this.view);
    }
	
}
