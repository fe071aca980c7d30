/*
 * Timer task that, on each run, calls Constants.interwrite.autoSaveFile() between setting and
 * clearing the autosave-in-progress flag, unless the test below skips this tick.
 */
package com.zalrivo.interwrite;

import java.util.TimerTask;

import org.apache.log4j.Logger;

/**
 * 
 * AutoSaveTimerTask is responsible for automatically saving files
 *
 */
class AutoSaveTimerTask extends TimerTask
{
	private static final Logger logger;
    
    static
    {
        logger = Logger.getLogger(AutoSaveTimerTask.class);
    }

    @Override
    public void run()
    {
    	// Skips when the annotation is absent or dragging and, at once, InterWrite.mode is set or
    	// the whiteboard is dragging.
    	if((Constants.interwrite.annotation == null || 
        		    Constants.interwrite.annotation.isDragInProgress()) && 
        		    (InterWrite.mode || Constants.interwrite.whiteboard.isDragInProgress()))
    	{
			return;
		}
    	
    	Constants.interwrite.setAutoSaveInProgress(true);
        Constants.interwrite.autoSaveFile();
        Constants.interwrite.setAutoSaveInProgress(false);
    }
}
