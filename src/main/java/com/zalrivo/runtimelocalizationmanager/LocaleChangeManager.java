/*
 * A single shared registry that collects language-change listeners in order. fireLocaleChanged
 * calls each one with the same event.
 */
package com.zalrivo.runtimelocalizationmanager;

import java.util.ArrayList;
import java.util.List;

/**
 * The one place where menus, buttons and windows register to be relabelled, and where a language
 * switch is announced to all of them.
 */
public class LocaleChangeManager {

	/**
	 * Created when the class loads, so getInstance always returns this one object.
	 */
	private static final LocaleChangeManager instance = new LocaleChangeManager();

	private final List<LocaleChangeListener> listeners = new ArrayList<LocaleChangeListener>();

	private LocaleChangeManager() {
	}

	public static LocaleChangeManager getInstance() {
		return instance;
	}

	/**
	 * A listener added twice is told twice.
	 */
	public synchronized void addLocaleChangeListener(LocaleChangeListener listener) {
		listeners.add(listener);
	}

	/**
	 * Tells every listener registered so far, in the order they were added. A listener that
	 * registers new ones while being told (a rebuilt menu) does not get them told in this round.
	 */
	public void fireLocaleChanged(LocaleChangeEvent event) {
		LocaleChangeListener[] current;
		synchronized (this) {
			// Copies the list under the lock, then calls the listeners outside it. A listener can
			// therefore add others without blocking, and an exception from one listener stops the
			// rest of the round.
			current = listeners.toArray(new LocaleChangeListener[0]);
		}
		for (LocaleChangeListener listener : current) {
			listener.localeChanged(event);
		}
	}
}
