/*
 * Drives the multi user mode of the linked program against DeviceManagerStandIn and checks,
 * through the page's polylines, that each pad draws only in its mapped area. One test builds a
 * session in the setup dialog by dragging list entries into table cells with a Robot. It then
 * changes one pad's pen and eraser through that pad's toolbar. The other test starts each grid
 * layout by tablet command and compares the areas with a row-by-column tiling of the visible
 * slate. strokes is the shared matcher, and the @After method turns the mode off so that a failed
 * test does not leave a session for the next one.
 */
package com.zalrivo.interwrite.multiinput;

import static com.zalrivo.interwrite.DeviceTestSupport.onEdt;
import static com.zalrivo.interwrite.DeviceTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.zalrivo.interwrite.Constants;
import com.zalrivo.interwrite.DeviceTestSupport;
import com.zalrivo.interwrite.IWImage;
import com.zalrivo.interwrite.IWPolyline;
import com.zalrivo.interwrite.InterWrite;
import com.zalrivo.interwrite.devicemanager.WorkspaceCommandID;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

import standin.devicemanager.DeviceManagerStandIn;

/**
 * Multi user mode with the device manager stand-in's pads: set up in the dialog (devices dragged into the
 * grid) or by the presenter pad's buttons; each pad's pen stream draws its own strokes in its own area and
 * colour, its toolbar changes its pen, and turning the mode off gives the pads back.
 */
public class MultiUserTest {

    /** A failed test leaves no session behind. */
    @After
    public void leaveMultiUserMode() throws Exception {
        // Nothing is cleaned up when the program never started.
        InterWrite iw = Constants.interwrite;
        if (iw != null) {
            onEdt(() -> {
                // This also closes a setup dialog that is still open before the mode has started.
                if (iw.isMUMode() || iw.isMUSetupDialogVisible()) {
                    iw.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "MultiUserInputOff"));
                }
            });
        }
    }

    @Test
    public void twoPadsDraggedIntoTheGridDrawTheirOwnStrokesAndUseTheirToolbars() throws Exception {
        InterWrite iw = DeviceTestSupport.linkedProgram();
        DeviceManagerStandIn dm = DeviceTestSupport.standIn();
        // A blank page, so that only strokes drawn in this test can match.
        onEdt(() -> iw.newPageBlank(false));
        IWImage page = Constants.DRAWINGSLATE.currentImage;
        // The number of devices listed before the session, compared at the end to see that every
        // device is given back.
        int listed = iw.getAvailableDevices().size();

        // Posted without waiting, so the test thread stays free to poll for the dialog.
        SwingUtilities.invokeLater(() -> iw.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "MultiUserInput")));
        assertTrue(waitFor(iw::isMUSetupDialogVisible, 5000));
        MUSetupDialog dialog = iw.muDialog;
        // Chooses the table layout passed as 2; the two drags below fill row 0, columns 0 and 1.
        onEdt(() -> dialog.selectMUTable(2));
        Robot robot = new Robot();
        // Each drag takes the first list entry that is not a tablet app device.
        dragIntoCell(robot, dialog.getMUDialogJList(), dialog.getMUDialogJTable(), 0, 0);
        dragIntoCell(robot, dialog.getMUDialogJList(), dialog.getMUDialogJTable(), 0, 1);
        // Polls until two devices are selected and the OK button is enabled.
        assertTrue("two devices placed", waitFor(() -> iw.getSelectedMUDevices().size() == 2
                && dialog.getOKButton().isEnabled(), 3000));
        MUDevice[] placed = new MUDevice[2];
        // The devices are read back from the table model before OK is clicked, so pad1 is the left
        // cell and pad2 the right.
        onEdt(() -> {
            placed[0] = (MUDevice) dialog.getMUDialogJTable().getModel().getValueAt(0, 0);
            placed[1] = (MUDevice) dialog.getMUDialogJTable().getModel().getValueAt(0, 1);
            dialog.getOKButton().doClick();
        });
        MUDevice pad1 = placed[0];
        MUDevice pad2 = placed[1];

        assertTrue(waitFor(iw::isMUMode, 3000));
        assertEquals(0, pad1.getMappedArea().x);
        // The second area starts where the first ends: a first area 960 wide puts the second at x
        // 960.
        assertEquals("the second device has the right half", pad1.getMappedArea().width, pad2.getMappedArea().x);
        assertNotEquals(pad1.getDeviceColor(), pad2.getDeviceColor());
        // Each pad's pen stream must produce two width-1 strokes in its own colour inside its own
        // area.
        boolean drawn = waitFor(() -> strokes(page, pad1, pad1.getDeviceColor(), 1).size() == 2
                && strokes(page, pad2, pad2.getDeviceColor(), 1).size() == 2, 5000);
        assertTrue("each pen draws its two strokes in its own area and colour: " + describe(page, pad1, pad2), drawn);
        assertTrue(pad1.getToolbar().isShowing() && pad2.getToolbar().isShowing());

        // pad 1's toolbar: next colour and width 2, then its pen writes with them
        Color next = MUDevice.DEFAULT_COLOR_POOL.getNextColor(MUDevice.DEFAULT_COLOR_POOL.getColorIndex(pad1.getDeviceColor()));
        onEdt(() -> {
            // The first click hits the width spinner. The second hits the first spinner button
            // that is not a width spinner button, which is why the exclusion argument is passed.
            button(pad1.getToolbar(), MUDeviceToolbarWidthSpinnerButton.class, null).doClick();
            button(pad1.getToolbar(), MUDeviceToolbarSpinnerJButton.class, MUDeviceToolbarWidthSpinnerButton.class).doClick();
        });
        // The scripts are replayed so pad 1 draws again, now with the new colour and width 2.
        dm.replayScripts();
        assertTrue(waitFor(() -> strokes(page, pad1, next, 2).size() == 2, 5000));

        // pad 1's pen taps its eraser button, then goes over its strokes again: they are erased, pad 2's stay
        List<IWPolyline> pad2Strokes = strokes(page, pad2, pad2.getDeviceColor(), 1);
        // Index 1 follows the toolbar's order of select, eraser and pen.
        MUDeviceToolbarJToggleButton eraser = toggles(pad1.getToolbar()).get(1);
        // The tap goes into the pad's own event queue, so it is that pad's pen that presses its
        // toolbar button.
        tapWithPen(pad1, eraser);
        assertTrue(waitFor(eraser::isSelected, 3000));
        dm.replayScripts();
        // Both the earlier width-1 strokes and the width-2 strokes of pad 1 must be gone.
        assertTrue("pad 1 erased its strokes", waitFor(() -> strokes(page, pad1, pad1.getDeviceColor(), 1).isEmpty()
                && strokes(page, pad1, next, 2).isEmpty(), 5000));
        for (IWPolyline stroke : pad2Strokes) {
            assertFalse(stroke.isErased);
        }

        SwingUtilities.invokeLater(() -> iw.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "MultiUserInputOff")));
        // After turning the mode off, there must be no session and no selected devices, the device
        // list must be back at its old size, and pad 1 must have no toolbar.
        assertTrue("multi user off gives the pads back", waitFor(() -> !iw.isMUMode() && iw.getSelectedMUDevices().size() == 0
                && iw.getAvailableDevices().size() == listed && pad1.getToolbar() == null, 3000));
        // Messages with these ids and fields must have reached DeviceManagerStandIn; -1 in
        // received matches any value.
        assertTrue("the pen streams go back to the device manager", waitFor(() -> received(dm, 21, 0, 1)
                && received(dm, 21, 0, 2) && received(dm, 202, -1, -1), 3000));
    }

    @Test
    public void thePresenterPadsMultiUserButtonsSetUpTheAreasAndPensDrawInThem() throws Exception {
        InterWrite iw = DeviceTestSupport.linkedProgram();
        DeviceManagerStandIn dm = DeviceTestSupport.standIn();
        onEdt(() -> iw.newPageBlank(false));
        IWImage page = Constants.DRAWINGSLATE.currentImage;
        int listed = iw.getAvailableDevices().size();

        // Sent from tablet 1, so the mode must stay off; the half-second sleep gives any reaction
        // time to show.
        dm.pushTabletCommand(1, WorkspaceCommandID.MUUSERS2.getCommandId());
        Thread.sleep(500);
        assertFalse("only the presenter pad starts multi user mode", iw.isMUMode());

        // Each row holds the command, the mode type, the rows and the columns; for example
        // MUUSERS6 expects a grid 2 high and 3 wide.
        Object[][] modes = { { WorkspaceCommandID.MUSANDBOX, 1, 1, 1 }, { WorkspaceCommandID.MUUSERS2, 2, 1, 2 },
                { WorkspaceCommandID.MUUSERS4, 4, 2, 2 }, { WorkspaceCommandID.MUUSERS6, 6, 2, 3 },
                { WorkspaceCommandID.MUUSERS9, 9, 3, 3 } };
        for (Object[] mode : modes) {
            int type = (Integer) mode[1], rows = (Integer) mode[2], columns = (Integer) mode[3];
            // Tablet 4's command is expected to start the mode.
            dm.pushTabletCommand(4, ((WorkspaceCommandID) mode[0]).getCommandId());
            assertTrue(mode[0] + " starts", waitFor(() -> iw.isMUMode() && iw.getMuModeType() == type
                    && iw.getMUDefinedArea() != null, 3000));
            assertEquals(rows, iw.getMUDefinedArea().getRowCount());
            assertEquals(columns, iw.getMUDefinedArea().getColumnCount());
            // The user count is the number of listed devices, capped by the type, with type 1
            // capped at 9. With 5 devices listed, MUUSERS4 gives 4 and MUSANDBOX gives 5.
            int users = Math.min(listed, type == 1 ? 9 : type);
            assertEquals(users, iw.getSelectedMUDevices().size());
            // the devices in the order they were given their areas, then the second pen of the dual board
            List<MUDevice> pens = java.util.Collections.list(iw.getSelectedMUDevices().getDevices());
            // When the selected devices hold one at index 3, it is treated as the dual board, and
            // its second input is added so both of its pens are checked.
            MUDevice board = iw.getSelectedMUDevices().getDevice(3);
            if (board != null) {
                pens.add(((MUDualBoard) board).getSecondaryInput());
            }
            // the areas tile the page in rows and columns
            Rectangle visible = Constants.DRAWINGSLATE.getSlateVisibleArea();
            Rectangle first = pens.get(0).getMappedArea();
            // Tile sizes are allowed 20 px of tolerance against an even division of the visible
            // slate.
            assertEquals(visible.width / columns, first.width, 20);
            assertEquals(visible.height / rows, first.height, 20);
            // Skipped for type 1, whose single area is not tiled. Pen i sits at column i % columns
            // and row i / columns, so with 3 columns pen 4 is at column 1, row 1.
            for (int i = 0; i < users && type > 1; i++) {
                assertEquals(mode[0] + " area of " + pens.get(i), new Rectangle((i % columns) * first.width,
                        (i / columns) * first.height, first.width, first.height), pens.get(i).getMappedArea());
            }
            assertTrue(mode[0] + ": every pen draws in its area and colour", waitFor(() -> {
                for (MUDevice pen : pens) {
                    // (a tablet app's device draws only when a tablet app sends pen events)
                    if (!pen.isWSTablet() && strokes(page, pen, pen.getDeviceColor(), 1).isEmpty()) {
                        return false;
                    }
                }
                return true;
            }, 5000));

            // Each mode is left before the next one starts, and the page is cleared so that the
            // next round must draw fresh strokes.
            dm.pushTabletCommand(4, WorkspaceCommandID.MUEXIT.getCommandId());
            assertTrue(waitFor(() -> !iw.isMUMode() && iw.getAvailableDevices().size() == listed, 3000));
            onEdt(() -> page.ClearAnnotations());
        }
    }

    /** Strokes on the page in that colour and width lying in the pen's area. */
    static List<IWPolyline> strokes(IWImage page, MUDevice pen, Color color, int width) {
        List<IWPolyline> found = new ArrayList<IWPolyline>();
        // The rectangle is copied before growing, so the pen's own mapped area is not changed; the
        // margin of width + 2 leaves room for the stroke's thickness at the border.
        Rectangle area = new Rectangle(pen.getMappedArea());
        area.grow(width + 2, width + 2);
        // A copy of the list is iterated, so polylines added by the pads while matching do not
        // disturb the loop.
        for (Object o : new ArrayList<Object>(page.getPLines())) {
            IWPolyline pl = (IWPolyline) o;
            // Alpha bits are masked off so only the RGB values are compared. Both the top-left and
            // bottom-right corners of the stroke's bounds must lie in the grown area.
            if (!pl.isErased && !pl.isLocked() && (pl.plColor & 0xFFFFFF) == (color.getRGB() & 0xFFFFFF)
                    && pl.plWidth == width && area.contains(pl.plRect.getLocation())
                    && area.contains(pl.plRect.x + pl.plRect.width, pl.plRect.y + pl.plRect.height)) {
                found.add(pl);
            }
        }
        return found;
    }

    /**
     * Used only in a failure message, listing each pen's area and colour and every polyline's
     * colour, width, state and bounds.
     */
    private static String describe(IWImage page, MUDevice... pens) {
        StringBuilder b = new StringBuilder();
        for (MUDevice pen : pens) {
            b.append(pen).append(' ').append(pen.getMappedArea()).append(' ').append(pen.getDeviceColor()).append("; ");
        }
        for (Object o : new ArrayList<Object>(page.getPLines())) {
            IWPolyline pl = (IWPolyline) o;
            b.append(Integer.toHexString(pl.plColor)).append('/').append(pl.plWidth).append(pl.isErased ? " erased " : " ")
                    .append(pl.isLocked() ? "locked " : "").append(pl.plRect).append("; ");
        }
        return b.toString();
    }

    private static boolean received(DeviceManagerStandIn dm, int id, int first, int second) {
        for (int[] m : dm.getReceived()) {
            if (m[0] == id && (first == -1 || m[1] == first) && (second == -1 || m[2] == second)) {
                return true;
            }
        }
        return false;
    }

    /** Drags the first pad or board of the list into a table cell with the system mouse. */
    private static void dragIntoCell(Robot robot, JList list, JTable table, int row, int column) throws Exception {
        Point[] ends = new Point[2];
        onEdt(() -> {
            int index = 0;
            // Tablet app devices are skipped; the list must hold at least one other device.
            while (((MUDevice) list.getModel().getElementAt(index)).isWSTablet()) {
                index++;
            }
            // Cell centres are converted to screen coordinates because Robot moves the system
            // pointer on the screen.
            ends[0] = centre(list, list.getCellBounds(index, index));
            ends[1] = centre(table, table.getCellRect(row, column, false));
        });
        robot.mouseMove(ends[0].x, ends[0].y);
        robot.delay(150);
        robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
        // Twenty steps 25 ms apart give the drag gesture a moving pointer to follow; the delays
        // around press and release let Swing handle each of them.
        for (int i = 1; i <= 20; i++) {
            robot.mouseMove(ends[0].x + (ends[1].x - ends[0].x) * i / 20, ends[0].y + (ends[1].y - ends[0].y) * i / 20);
            robot.delay(25);
        }
        robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
        robot.delay(300);
    }

    private static Point centre(JComponent c, Rectangle r) {
        Point p = new Point(r.x + r.width / 2, r.y + r.height / 2);
        SwingUtilities.convertPointToScreen(p, c);
        return p;
    }

    /** A press and a release of the device's pen on a button of its toolbar. */
    private static void tapWithPen(MUDevice pen, Component button) throws Exception {
        Point[] p = new Point[1];
        // The button's centre is taken in slate coordinates and then mapped into the device's
        // range. A point 100 px into an area 500 wide becomes 100 × MAX_X / 500, rounded up.
        onEdt(() -> p[0] = SwingUtilities.convertPoint(button, button.getWidth() / 2, button.getHeight() / 2,
                Constants.DRAWINGSLATE));
        Rectangle area = pen.getMappedArea();
        int x = (int) Math.ceil((p[0].x - area.x) * (double) DeviceManagerStandIn.MAX_X / area.width);
        int y = (int) Math.ceil((p[0].y - area.y) * (double) DeviceManagerStandIn.MAX_Y / area.height);
        // The events are queued on the device as if the pad had sent them: a press, then a
        // release.
        pen.addEvent(new MUMouseEvent(pen, MUMouseEvent.MOUSE_PRESSED, pen.getID(), x, y, 1, 1));
        pen.addEvent(new MUMouseEvent(pen, MUMouseEvent.MOUSE_RELEASED, pen.getID(), x, y, 0, 1));
    }

    private static AbstractButton button(Container c, Class<?> type, Class<?> not) {
        for (Component child : c.getComponents()) {
            // The not argument lets a caller skip a subtype, as the colour click skips width
            // spinner buttons.
            if (type.isInstance(child) && (not == null || !not.isInstance(child))) {
                return (AbstractButton) child;
            }
            if (child instanceof Container) {
                AbstractButton found = button((Container) child, type, not);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The toolbar's tool buttons in their order: select, eraser, pen. */
    private static List<MUDeviceToolbarJToggleButton> toggles(Container c) {
        List<MUDeviceToolbarJToggleButton> found = new ArrayList<MUDeviceToolbarJToggleButton>();
        for (Component child : c.getComponents()) {
            // Toggle buttons are collected without looking inside them, and other containers are
            // searched depth-first so the toolbar's order is kept.
            if (child instanceof MUDeviceToolbarJToggleButton) {
                found.add((MUDeviceToolbarJToggleButton) child);
            } else if (child instanceof Container) {
                found.addAll(toggles((Container) child));
            }
        }
        return found;
    }
}
