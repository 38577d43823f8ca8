/*
 * Runs as a background thread that polls a start flag. When the flag is set, it runs the discs in
 * list order until each one is done or failed. It tells the Queue view which disc is converting,
 * and at the end it reports either the error or the finished queue. The constructor starts the
 * thread itself. Flags that other threads read are volatile.
 */
package Conversion;

import TalbeLio.ElapsedTime;
import TalbeLio.Exceptions.ConvertException;
import TalbeLio.Queue;

import java.util.ArrayList;

public class QueueExecuter extends Thread {
	
	/**
	 * The list is held by reference, and discs.size() is re-read after each disc and each rescan.
	 */
	private ArrayList<DiscExecuter> discs ;
	/**
	 * Plain booleans that are passed to queueView.queueExecuted when the queue ends without an
	 * error.
	 */
	private boolean shutDown=false;
	private boolean exitTalbeLio=false;
	private volatile boolean finished;
	private ElapsedTime elapsedTime;
	private Queue queueView;
	private volatile boolean threadRunning = true;
	private volatile boolean start=false;
	/**
	 * The thread starts as soon as the object is constructed.
	 */
	public QueueExecuter(ArrayList<DiscExecuter> discs, Queue queueView) {
		this.discs=discs;
		finished=false;
		elapsedTime = new ElapsedTime(queueView);
		this.queueView=queueView;
		start();
	}
	
	@Override
	public void run() {
		
		try {
			while (threadRunning) {
				if (isStart()) {
					// A new ElapsedTime is created for each run, replacing the one from the
					// constructor or the previous run.
					elapsedTime = new ElapsedTime(queueView);
					elapsedTime.start();
					System.out.println("----OK------");
					// A queue without discs is done at once.
					setFinished(discs.isEmpty());
					int waargebleven=0;
					int aantaljobs=discs.size();
					boolean exceptionOccured=false;
					while(!isFinished())
					{	
						
						// A disc runs only if it is present, not done, not failed and the queue is
						// still started. Otherwise the else branch rescans the list.
						if(discs.get(waargebleven)!=null&&!discs.get(waargebleven).isConversionDone()&&isStart()&&!discs.get(waargebleven).isConversionFailed())
						{
							exceptionOccured=false;
							queueView.setCurrentConverting(discs.get(waargebleven));
							try {
								
								discs.get(waargebleven).executeItems();
								
							
							} catch (Exception e) {
								// A failed step fails the disc; any other error does so too, shown by its text.
								ConvertException error = e instanceof ConvertException ? (ConvertException) e
										: new ConvertException(e.toString(), "An error occured while converting the disc.");
								// Clearing start and setting finished end the inner loop.
								// exceptionOccured then keeps queueExecuted from being called, so
								// only errorOccured reaches the view.
								start=false;
								finished=true;
								
								
								discs.get(waargebleven).setConversionFailed(true);
								exceptionOccured=true;
								queueView.errorOccured(elapsedTime, error);
								
							}
							// After each disc the scan restarts at index 0, so the next pass finds
							// the first disc that is still pending.
							waargebleven =0;
							aantaljobs=discs.size();
						}
						else
						{
							// While the queue is stopped the scan waits before it looks again.
							if(!isStart())
							{
								sleep(500);
							}
							aantaljobs=discs.size();
							// skip past the discs that are already done or failed
							waargebleven=0;
							// The loop advances past discs that are done or failed. For three
							// discs where 0 and 1 are done, it stops with waargebleven at 2, and
							// disc 2 runs next. If all three are done, reaching index 2 sets
							// finished.
							for(int index =0;index<aantaljobs && (discs.get(index).isConversionDone()||discs.get(index).isConversionFailed());index++)
							{
								if(index==aantaljobs-1)
								{
									setFinished(true);
									break;
								}
								waargebleven= waargebleven +1;
							}
						}
							
						
					}
					
				if(!exceptionOccured){queueView.queueExecuted(elapsedTime, shutDown,exitTalbeLio);}
				}
				sleep(500);
			}
		} catch (Exception e) {
			// Any exception that escapes, including an interrupted sleep, ends the thread after
			// the stack trace is printed.
			e.printStackTrace();
		}
	}
	
	
	
	
	/**-------------------------------
	 * GETTERS- AND SETTERS
	 -------------------------------*/
	public boolean isShutDown() {
		return shutDown;
	}
	public void setShutDown(boolean shutDown) {
		this.shutDown = shutDown;
	}
	public boolean isExitTalbeLio() {
		return exitTalbeLio;
	}
	public void setExitTalbeLio(boolean exitTalbeLio) {
		this.exitTalbeLio = exitTalbeLio;
	}

	public boolean isFinished() {
		return finished;
	}

	public void setFinished(boolean finished) {
		this.finished = finished;
	}

	public String getElapsedTime() {
		return elapsedTime.getElapsedTime();
	}
	public boolean isStart() {
		return start;
	}
	public void setStart(boolean start) {
		this.start = start;
	}
	
	
	
}
