/*
 * Starts the program, links it to a DeviceManagerStandIn over the legacy text link, and checks
 * that a "BlankPage" line sent by dm adds exactly one page.
 */
package com.zalrivo.interwrite;

import static com.zalrivo.interwrite.DeviceTestSupport.waitFor;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import standin.devicemanager.DeviceManagerStandIn;

/**
 * The old text link to the device manager: a line it sends runs as a command.
 */
public class LegacyTextLinkTest {

    @Test
    public void aLineOnTheTextLinkRunsAsACommand() throws Exception {
        InterWrite iw = TestApp.start();
        DeviceManagerStandIn dm = DeviceTestSupport.standIn();
        // startTextLink(0) lets dm take any free port; the port reaches startLegacyTextLink only
        // through this property, which the finally block clears.
        System.setProperty("interwrite.iwdm.port", String.valueOf(dm.startTextLink(0)));
        try {
            iw.startLegacyTextLink();
        } finally {
            System.clearProperty("interwrite.iwdm.port");
        }
        assertTrue(InterWrite.IS_DEVICE_MANAGER_RUNNING);
        assertTrue(waitFor(dm::isTextLinkConnected, 3000));

        // Pages are counted before the line is sent, so the wait needs exactly one more.
        int pages = iw.annotation.drawingSlate.gwb3File.NumImages;
        dm.sendLine("BlankPage");
        assertTrue("BlankPage adds a page", waitFor(() -> iw.annotation.drawingSlate.gwb3File.NumImages == pages + 1, 3000));
    }
}
