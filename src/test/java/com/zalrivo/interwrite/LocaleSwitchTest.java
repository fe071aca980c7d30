/*
 * Sets each File menu item's label to a dummy text, switches the program to German, and fires a
 * locale change on the event thread. It then checks that each label now holds the resource text
 * for its key. The finally block restores the starting locale and fires again, so later tests in
 * the same JVM see the usual labels.
 */
package com.zalrivo.interwrite;

import static org.junit.Assert.*;

import java.util.Locale;

import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

import com.zalrivo.runtimelocalizationmanager.LocaleChangeEvent;
import com.zalrivo.runtimelocalizationmanager.LocaleChangeManager;

/**
 * A language switch as Preferences makes it (the program's locale is updated, then the change is
 * fired on the event thread) relabels the menu items the menus registered.
 */
public class LocaleSwitchTest {

    @BeforeClass
    public static void startProgram() throws Exception {
        TestApp.start();
    }

    @Test
    public void languageSwitchRelabelsTheFileMenuItems() throws Exception {
        MenuHandler menus = DocumentView.menuHandler;
        // items and keys are parallel arrays: items[i] must end up with the resource string for
        // keys[i].
        JMenuItem[] items = { menus.miNew, menus.miOpen, menus.miSave };
        String[] keys = { "New", "Open_", "Save" };
        SwingUtilities.invokeAndWait(() -> {
            // All Swing work runs on the event thread through invokeAndWait, so the labels are
            // settled before the locale changes.
            MenuHandler.fileMenu.setPopupMenuVisible(true);
            for (JMenuItem item : items)
                item.setText("old label");
        });
        Locale before = Locale.getDefault();
        try {
            // The locale is updated before the event fires, so listeners reading getRes() get the
            // German bundle; the expected strings are read the same way.
            Constants.interwrite.updateLocale(Locale.GERMANY);
            SwingUtilities.invokeAndWait(() -> LocaleChangeManager.getInstance().fireLocaleChanged(new LocaleChangeEvent(this)));
            SwingUtilities.invokeAndWait(() -> {
                for (int i = 0; i < items.length; i++)
                    assertEquals(Constants.interwrite.getRes().getString(keys[i]), items[i].getText());
            });
        } finally {
            // Runs even when an assertion fails; without it the German locale and labels would
            // stay for every later test.
            Constants.interwrite.updateLocale(before);
            SwingUtilities.invokeAndWait(() -> {
                LocaleChangeManager.getInstance().fireLocaleChanged(new LocaleChangeEvent(this));
                MenuHandler.fileMenu.setPopupMenuVisible(false);
            });
        }
    }
}
