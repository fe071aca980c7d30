/*
 * Checks the program's link to the device manager served by DeviceManagerStandIn: the device list,
 * the Device Manager menu item following the link's liveness, and reconnection after the server is
 * stopped and started again. Pushed tablet commands, locale changes and transducer changes are
 * checked through the tool, locale and Transducer state they set. Mouse events are sent straight
 * to the slate on the event thread, and painted pixels are sampled to check the spotlight. Every
 * asynchronous effect is awaited with waitFor's polling rather than assumed.
 */
package com.zalrivo.interwrite;

import static com.zalrivo.interwrite.DeviceTestSupport.onEdt;
import static com.zalrivo.interwrite.DeviceTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zalrivo.interwrite.devicemanager.DeviceManagerIPC;
import com.zalrivo.interwrite.devicemanager.TabletTransducer;
import com.zalrivo.interwrite.devicemanager.Transducer;
import com.zalrivo.interwrite.devicemanager.WorkspaceCommandID;
import com.zalrivo.interwrite.localization.SupportedLocales;
import com.zalrivo.interwrite.multiinput.MUDeviceListModel;

import java.awt.event.InputEvent;
import java.awt.image.BufferedImage;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.junit.Test;

import standin.devicemanager.DeviceManagerStandIn;

/**
 * The link to the device manager (its stand-in on loopback): devices listed, device manager items enabled, a
 * restart noticed and reconnected; tablet buttons, the locale and the pen/eraser it pushes; the pen's eraser ends
 * and its Spotlight command.
 */
public class DeviceManagerLinkTest {

    @Test
    public void connectsListsTheDevicesEnablesItsItemsAndReconnectsAfterARestart() throws Exception {
        InterWrite iw = DeviceTestSupport.linkedProgram();
        // ids leaves out tablet-app devices and sorts, so the expected list does not depend on
        // earlier tests or iteration order.
        assertEquals("[1, 2, 3]", ids(iw.getAvailableDevices()).toString());
        assertTrue(waitFor(() -> Constants.MENUHANDLER.miDeviceManager.isEnabled(), 3000));
        int listed = iw.getAvailableDevices().size();

        // Stopping the server must both drop the link's liveness and disable the menu item; each
        // is awaited separately.
        DeviceTestSupport.standIn().stop();
        assertTrue("the program notices the device manager is gone",
                waitFor(() -> !DeviceManagerIPC.getInstance().isAlive(), 3000));
        assertTrue(waitFor(() -> !Constants.MENUHANDLER.miDeviceManager.isEnabled(), 3000));

        DeviceTestSupport.linkedProgram(); // restarts the stand-in; the program retries every 10 s
        DeviceManagerStandIn restarted = DeviceTestSupport.standIn();
        // Counts received messages whose first element is 2, needing at least four before the
        // reconnection is taken as done.
        assertTrue("the devices are asked for again", waitFor(() -> restarted.getReceived().stream()
                .filter(m -> m[0] == 2).count() >= 4, 3000));
        // A short pause lets any late answers arrive, so a duplicate listing would show in the
        // size check below.
        Thread.sleep(300);
        assertTrue(waitFor(() -> Constants.MENUHANDLER.miDeviceManager.isEnabled(), 3000));
        // The count from before the restart must hold, so a reconnection must not add the same
        // device twice.
        assertEquals("each device is listed once", listed, iw.getAvailableDevices().size());
        assertEquals("[1, 2, 3]", ids(iw.getAvailableDevices()).toString());
    }

    @Test
    public void aTabletButtonTheLocaleAndThePenPickedUpTakeEffect() throws Exception {
        InterWrite iw = DeviceTestSupport.linkedProgram();
        DeviceManagerStandIn dm = DeviceTestSupport.standIn();

        // Starting from the select tool makes the switch to PENBTN1 something only the pushed
        // command could cause.
        onEdt(() -> iw.setCurrentTool(Constants.SELECTBTN));
        dm.pushTabletCommand(1, WorkspaceCommandID.PEN1.getCommandId());
        assertTrue("Pen1 on pad 1 picks the pen", waitFor(() -> Constants.currentTool == Constants.PENBTN1, 3000));

        int before = iw.getCurrentLocaleID();
        // The locale is pushed as the ordinal of the LOCALE_ID enum, and both the preference
        // language and the JVM default locale must follow.
        dm.pushLocale(SupportedLocales.LOCALE_ID.LOCALE_ID_SYS_DE_DE.ordinal());
        assertTrue("the locale message switches to German", waitFor(() -> "de".equals(iw.prefs.getLanguage())
                && Locale.getDefault().equals(Locale.GERMANY), 3000));
        // Restoring the earlier locale keeps the German setting from leaking into later tests.
        dm.pushLocale(before);
        assertTrue(waitFor(() -> iw.getCurrentLocaleID() == before, 3000));

        // the eraser end of the pen: the next press on the page erases
        dm.pushTabletChanged(1, TabletTransducer.TABLET_TRANSDUCER_ERASER_LARGE.getValue());
        assertTrue(waitFor(() -> Transducer.INSTANCE.isTransducerTypeAnEraser(), 3000));
        // A one-element array lets the lambda on the event thread hand back the tool seen between
        // press and release.
        int[] toolWhilePressed = new int[1];
        onEdt(() -> {
            Slate slate = iw.annotation.drawingSlate;
            // firstClick is set before the press, as drag in DeviceTestSupport also does.
            iw.firstClick = true;
            slate.dispatchEvent(new MouseEvent(slate, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(),
                    InputEvent.BUTTON1_DOWN_MASK, 300, 300, 1, false, MouseEvent.BUTTON1));
            toolWhilePressed[0] = Constants.currentTool;
            slate.dispatchEvent(new MouseEvent(slate, MouseEvent.MOUSE_RELEASED, System.currentTimeMillis(), 0, 300,
                    300, 1, false, MouseEvent.BUTTON1));
        });
        assertEquals(12, toolWhilePressed[0]);
        dm.pushTabletChanged(1, TabletTransducer.TABLET_TRANSDUCER_PEN_RED.getValue());
        // The red pen must both end erasing and set the ink colour to Color.RED's RGB, which
        // includes its opaque alpha.
        assertTrue(waitFor(() -> !Transducer.INSTANCE.isTransducerTypeAnEraser()
                && Transducer.INSTANCE.getTransducerInkColor() == java.awt.Color.RED.getRGB(), 3000));
        dm.pushTabletChanged(1, TabletTransducer.TABLET_TRANSDUCER_DEACTIVATE.getValue());
        assertTrue(waitFor(() -> !Transducer.INSTANCE.isTranducerInking(), 3000));
    }

    @Test
    public void theSmallAndTheLargeEraserEndEachEraseAStroke() throws Exception {
        InterWrite iw = DeviceTestSupport.linkedProgram();
        DeviceManagerStandIn dm = DeviceTestSupport.standIn();
        Slate slate = iw.annotation.drawingSlate;
        onEdt(() -> iw.setCurrentTool(Constants.PENBTN1));
        // The pen tool is chosen once, and each pass ends by deactivating the eraser so the next
        // pass draws with the pen again.
        for (TabletTransducer end : new TabletTransducer[] { TabletTransducer.TABLET_TRANSDUCER_ERASER_SMALL,
                TabletTransducer.TABLET_TRANSDUCER_ERASER_LARGE }) {
            // A horizontal stroke along y = 500 from x 400 to 600, then taken as the page's last
            // polyline.
            DeviceTestSupport.drag(slate, 400, 500, 600, 500);
            IWPolyline stroke = DeviceTestSupport.lastStroke(slate);
            dm.pushTabletChanged(1, end.getValue());
            // Waits until the pushed end is the current transducer before erasing, since the push
            // arrives asynchronously.
            assertTrue(waitFor(() -> Transducer.INSTANCE.getCurrentTransducer() == end.getValue(), 3000));
            // A vertical drag at x = 500 from y 460 to 540 crosses the stroke at (500, 500).
            DeviceTestSupport.drag(slate, 500, 460, 500, 540);
            assertTrue(end + " erases the stroke", stroke.isErased);
            dm.pushTabletChanged(1, TabletTransducer.TABLET_TRANSDUCER_DEACTIVATE.getValue());
            assertTrue(waitFor(() -> !Transducer.INSTANCE.isTransducerTypeAnEraser(), 3000));
        }
    }

    @Test
    public void theSpotlightStaysShownAfterTheDragUntilTheNextPressMovesIt() throws Exception {
        InterWrite iw = DeviceTestSupport.linkedProgram();
        DeviceTestSupport.standIn().pushTabletCommand(1, WorkspaceCommandID.SPOTLIGHT.getCommandId());
        assertTrue(waitFor(() -> Constants.currentTool == Constants.SPOTLIGHTBTN, 3000));
        Slate slate = iw.annotation.drawingSlate;
        // Press at (300, 300), release at (400, 300) places the spotlight at the release point.
        DeviceTestSupport.drag(slate, 300, 300, 400, 300);
        // Expects black ("0") at (900, 700) and white at (400, 300) after the release.
        assertEquals("dark outside the spotlight after the release", "[0, ffffff]", shown(slate, 900, 700, 400, 300));
        DeviceTestSupport.drag(slate, 900, 700, 900, 700);
        // After a press and release at (900, 700) the colours swap: (400, 300) is now dark and
        // (900, 700) lit.
        assertEquals("the next press moves it", "[0, ffffff]", shown(slate, 400, 300, 900, 700));
    }

    /** The colours the slate paints at the given points, as hex strings. */
    private static String shown(Slate slate, int... xy) throws Exception {
        // The slate is painted into an offscreen image of its own size, so sampled points must lie
        // inside it.
        BufferedImage img = new BufferedImage(slate.getWidth(), slate.getHeight(), BufferedImage.TYPE_INT_RGB);
        onEdt(() -> slate.paint(img.getGraphics()));
        List<String> colours = new ArrayList<String>();
        for (int i = 0; i < xy.length; i += 2) {
            // Masking with 0xFFFFFF drops alpha, and toHexString drops leading zeros, so black
            // reads "0" and white "ffffff".
            colours.add(Integer.toHexString(img.getRGB(xy[i], xy[i + 1]) & 0xFFFFFF));
        }
        return colours.toString();
    }

    /** The ids of the listed stand-in pads and boards, sorted (a tablet app may have added a device of its own). */
    static List<Integer> ids(MUDeviceListModel model) {
        List<Integer> ids = new ArrayList<Integer>();
        for (Iterator<Integer> i = model.getDeviceIDs(); i.hasNext();) {
            int id = i.next();
            // Devices a tablet app added report isWSTablet and are left out.
            if (!model.getDevice(id).isWSTablet()) {
                ids.add(id);
            }
        }
        Collections.sort(ids);
        return ids;
    }
}
