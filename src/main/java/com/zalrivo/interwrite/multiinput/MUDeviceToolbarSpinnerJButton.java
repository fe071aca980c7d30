/*
 * A toolbar button that records, on each mouse press, whether the press hit its upper or lower
 * half, so the action can ask which way to step.
 */
package com.zalrivo.interwrite.multiinput;

import com.zalrivo.interwrite.LocalizedAbstractAction;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * A toolbar button that steps a value up or down: a press on its upper half means up (0), on its
 * lower half down (1). The direction is taken on the press, before the action fires on release.
 */
public class MUDeviceToolbarSpinnerJButton extends MUDeviceToolbarJButton {

    public static final int UP = 0;

    public static final int DOWN = 1;

    private int direction = UP;

    public MUDeviceToolbarSpinnerJButton(LocalizedAbstractAction action) {
        super(action);
        addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent e) {
                // Integer division sets the split. With height 24 the split is 12: y 11 gives UP
                // and y 12 gives DOWN. A height of 25 also splits at 12.
                direction = (e.getY() < getHeight() / 2) ? UP : DOWN;
            }
        });
    }

    /**
     * Returns the result of the last press, or UP before any press.
     */
    public int getDirection() {
        return direction;
    }
}
