/*
 * Runs one background job on a plain thread and posts finished() to the event queue when the job
 * ends.
 */
package com.zalrivo.interwrite;

import javax.swing.SwingUtilities;

/**
 * Runs construct() on its own thread once start() is called, then finished() on the event
 * dispatch thread. getValue() gives what construct() returned, or null before it has returned.
 */
public abstract class SwingWorker {

	private Object value;

	private final Thread thread;

	public SwingWorker() {
		final Runnable doFinished = new Runnable() {
			public void run() {
				finished();
			}
		};

		thread = new Thread(new Runnable() {
			public void run() {
				// The synchronized setter makes the result visible to getValue on other threads
				// before finished() runs.
				setValue(construct());
				SwingUtilities.invokeLater(doFinished);
			}
		});
	}

	/**
	 * The work done on the worker thread; its result becomes getValue().
	 */
	public abstract Object construct();

	/**
	 * Called on the event dispatch thread after construct() has returned.
	 */
	public void finished() {
	}

	public synchronized Object getValue() {
		return value;
	}

	private synchronized void setValue(Object x) {
		value = x;
	}

	public void start() {
		// The thread can be started only once; a second call throws IllegalThreadStateException.
		thread.start();
	}
}
