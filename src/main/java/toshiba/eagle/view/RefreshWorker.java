/*
 * Runs a refresh loop on a SwingWorker background thread. doInBackground sleeps sleepMinutes
 * minutes, calls ToshibaEagleView.refreshPerformances and repeats. It stops only when the sleep is
 * interrupted or a NullPointerException escapes the refresh, and then it returns
 * EAGLE_INTERRUPTED. done and process only print to the console.
 */
package toshiba.eagle.view;

import java.util.List;

import javax.swing.SwingWorker;

final class RefreshWorker extends SwingWorker
{
	private ToshibaEagleView view;
	 
		

	RefreshWorker(ToshibaEagleView view)
	{
		super();
		this.view = view;
	}

	 
	   
	
	// refreshes the view every sleepMinutes minutes until interrupted
	private final String runRefreshLoop()
	{
		// sleepMinutes is read once, so 5 gives 300000 ms for the whole run, and a later change
		// does not affect a running loop.
		int duration =  60000 * this.view.sleepMinutes;
	    try {
	    	while(true) {
		    System.out.println("RYAMA---"+duration+"min");
		    Thread.sleep(duration);
		    ToshibaEagleView.refreshPerformances(this.view);
		       }
	    	} catch (InterruptedException e)
	    		{
	    		System.err.println(" sleap interrupted "+e);
	    		}
	    
	    catch (NullPointerException n)
		{
		System.out.println("Null Pointer doInBCGCloud "+n);
		}
	    return "EAGLE_INTERRUPTED";
	}


	
	@Override
    protected final void done()
	{
        System.out.println("  \n Result is...");
    }

    
	
	@Override
	protected final void process(List list)
	{
    	// Prints only the last published chunk.
    	String result = (String)list.get(list.size() - 1);
        System.out.println("  \n Result is..."+result);
    }
	
	
    @Override
    protected final Object doInBackground()
    {
       	return this.runRefreshLoop();
    }

}
