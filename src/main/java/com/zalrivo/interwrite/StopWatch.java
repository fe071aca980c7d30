/*
 * Measures elapsed wall-clock milliseconds, using a running state (unstarted, running, stopped or
 * suspended) and a separate split state over startTime and stopTime. start works only from
 * unstarted. stop and suspend freeze stopTime, and resume shifts startTime forward by the paused
 * span so paused time is not counted. Calls in the wrong state are logged rather than thrown.
 * toString and toSplitString format the results with DurationFormatUtils.formatDurationHMS.
 */
package com.zalrivo.interwrite;

import org.apache.commons.lang.time.DurationFormatUtils;
import org.apache.log4j.Logger;

/**
 * It is meant to be used for timing methods
 */

public class StopWatch {


    private static final int STATE_UNSTARTED = 0;

    private static final int STATE_RUNNING = 1;

    private static final int STATE_STOPPED = 2;

    private static final int STATE_SUSPENDED = 3;

    private static final int STATE_UNSPLIT = 10;

    private static final int STATE_SPLIT = 11;

    private int runningState;

    private int splitState;

    private long startTime;

    private long stopTime;

    private static final String RESTART_MSG = ", check your code.";

    private static final String WARNING_MSG = "->->->->->->->-> Warning:";

	// The class' Logger
	private static Logger logger = Logger.getLogger(StopWatch.class);

	public StopWatch() {

		runningState = STATE_UNSTARTED;

		splitState = STATE_UNSPLIT;

		// -1 marks a time that has not been recorded.
		startTime = -1;

		stopTime = -1;

	}

	public void start() {
		// A stopped watch must go through reset before it can start again. Otherwise start only
		// logs and returns.
		if (runningState == STATE_STOPPED) {

			logger.warn(WARNING_MSG + "Stopwatch" + " needs to be reset"
					+ RESTART_MSG);

			return;

		} else if (runningState != STATE_UNSTARTED) {

			logger.warn(WARNING_MSG
					+ "Stopwatch already started"
					+ RESTART_MSG);

			return;

		}

		stopTime = -1;

		startTime = System.currentTimeMillis();

		runningState = STATE_RUNNING;

	}

	public void stop() {

		if ((runningState != STATE_RUNNING) && (runningState != STATE_SUSPENDED)) {

			logger.warn(WARNING_MSG
					+ "Stopwatch is not running"
					+ RESTART_MSG);

			return;

		}

		// When suspended, stopTime already holds the moment of suspension and is kept, so the
		// suspended span is excluded.
		if (runningState == STATE_RUNNING) {
			stopTime = System.currentTimeMillis();
		}

		runningState = STATE_STOPPED;

	}

	public void reset() {

		runningState = STATE_UNSTARTED;

		splitState = STATE_UNSPLIT;

		startTime = -1;

		stopTime = -1;

	}

	public void split() {

		if (runningState != STATE_RUNNING) {

			logger.error("split(): ",
					new IllegalStateException("Stopwatch is not running."));

		}

		// Records the lap moment in stopTime. The running state is unchanged, so getElapsedTime
		// still reads the live clock.
		stopTime = System.currentTimeMillis();

		splitState = STATE_SPLIT;

	}

	public void unsplit() {

		if (splitState != STATE_SPLIT) {

			logger
					.error("unsplit(): ",
							new IllegalStateException("Stopwatch has not been split."));

		}

		stopTime = -1;

		splitState = STATE_UNSPLIT;

	}

	public void suspend() {

		if (runningState != STATE_RUNNING) {

			logger.warn(WARNING_MSG
					+ "Stopwatch must be running to suspend"
					+ RESTART_MSG);

			// Calling suspend when the watch is not running falls back to stop.
			stop();

		} else {

			stopTime = System.currentTimeMillis();

			runningState = STATE_SUSPENDED;

		}

	}

	public void resume() {

		if (runningState != STATE_SUSPENDED) {

			logger.warn(WARNING_MSG
					+ "Stopwatch must be suspended to resume."
					+ RESTART_MSG);

			stop();

		} else {
			// Example: started at 1000, suspended at 4000 and resumed at 9000 gives startTime
			// 6000. At 10000 the elapsed time is then 4000, which is 3000 before the pause plus
			// 1000 after it.
			startTime += (System.currentTimeMillis() - stopTime);

			stopTime = -1;

			runningState = STATE_RUNNING;

		}

	}

	public long getElapsedTime() {

		if ((runningState == STATE_STOPPED) || (runningState == STATE_SUSPENDED)) {

			// For a suspended watch this is the time up to the moment of suspension.
			return stopTime - startTime;

		} else if (runningState == STATE_UNSTARTED) {

			return 0;

		} else if (runningState == STATE_RUNNING) {

			return System.currentTimeMillis() - startTime;

		}

		// Reached only when runningState holds none of the four states.
		logger.warn(WARNING_MSG
				+ "Illegal running state has occured"
				+ RESTART_MSG);

		return 0;

	}

	public long getSplitTime() {

		if (splitState != STATE_SPLIT) {

			logger
					.error("getSplitTime(): ",
							new IllegalStateException("Stopwatch must be split to get the split time. "));

		}

		// Example: started at 1000 and split at 3500 gives 2500.
		return stopTime - startTime;

	}

	/**
	 * Logs the current elapsed time, then restarts from zero so the next interval is measured on
	 * its own.
	 */
	public void printSnapshot(String appendedString) {

		printElapsedTime(appendedString);

		reset();

		start();

	}

	public void printElapsedTime(String appendedString) {

		logger.info("printElapsedTime():----- " + appendedString + ": " + this.toString());

	}

	public String toString() {

		return DurationFormatUtils.formatDurationHMS(getElapsedTime());

	}

	public String toSplitString() {

		return DurationFormatUtils.formatDurationHMS(getSplitTime());

	}

	/**
	 * Just used for testing
	 * 
	 * @param args
	 */
	public static void main(String[] args) {

		try {

			StopWatch timer = new StopWatch();

			// Stopping an unstarted watch only logs a warning.
			timer.stop();

			timer.start();

			try {

				Thread.sleep(5000);

			} catch (InterruptedException e) {

			}

			timer.printSnapshot("after 5 seconds.");

			// printSnapshot has already restarted the watch, so this call logs "already started"
			// and the timer keeps running from the snapshot.
			timer.start();

			try {

				Thread.sleep(5000);

			} catch (InterruptedException e) {

			}

			// Logs about 5 seconds, counted from the restart inside printSnapshot.
			timer.printElapsedTime("Should be 5 seconds.");
			
			logger.debug("main(): watch = " + timer);
			
		} catch (Exception ex) {

			logger.error("main(): ", ex);

		}

	}

} // the end of class StopWatch
