/*
 * Maps integer transducer codes to named constants and back. Each constant carries its code, and a
 * map filled once when the enum loads answers reverse lookups.
 */
package com.zalrivo.interwrite.devicemanager;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

public enum TabletTransducer
{
	TABLET_TRANSDUCER_DEACTIVATE(-1),
    TABLET_TRANSDUCER_NONE(0),
    TABLET_TRANSDUCER_UNKNOWN(1),
    TABLET_TRANSDUCER_STYLUS(2),
    TABLET_TRANSDUCER_PSTYLUS(3),
    TABLET_TRANSDUCER_4BTN(4),
    TABLET_TRANSDUCER_5BTN_MOUSE(5),
    TABLET_TRANSDUCER_MOUSE(6),
	TABLET_TRANSDUCER_PUCK(7),
    TABLET_TRANSDUCER_16BTN(16),
    TABLET_TRANSDUCER_PEN_NONINKING(100),
    TABLET_TRANSDUCER_ERASER_SMALL(101),
    TABLET_TRANSDUCER_ERASER_LARGE(102),
    TABLET_TRANSDUCER_PEN_BLACK(103),
    TABLET_TRANSDUCER_PEN_RED(104),
    TABLET_TRANSDUCER_PEN_GREEN(105),
    TABLET_TRANSDUCER_PEN_BLUE(106),
    TABLET_TRANSDUCER_PEN_YELLOW(107),
    TABLET_TRANSDUCER_PEN_ORANGE(108),
    TABLET_TRANSDUCER_PEN_BROWN(109),
    TABLET_TRANSDUCER_PEN_PURPLE(110),
    TABLET_TRANSDUCER_DUAL_PEN(200);

    private final int id;

    TabletTransducer(int id)
    {
        this.id = id;
    }

    public final int getValue()
    {
        return id;
    }

    /**
     * True only for TABLET_TRANSDUCER_DUAL_PEN (200); every other constant returns false.
     */
    public boolean isSecondary()
    {
        return this.equals(TABLET_TRANSDUCER_DUAL_PEN);
    }

    /**
     * Declared above the static block so that the map exists when the block fills it. The codes
     * are all distinct, so no entry overwrites another.
     */
    private static final Map<Integer,TabletTransducer> lookup = new HashMap<Integer,TabletTransducer>();

    static
    {
        for (TabletTransducer transducer : EnumSet.allOf(TabletTransducer.class))
        {
            lookup.put(transducer.getValue(), transducer);
        }
    }

    /**
     * Overloads the implicit valueOf(String). A code with no constant, such as 8, returns null
     * rather than throwing, while 16 returns TABLET_TRANSDUCER_16BTN.
     */
    public static TabletTransducer valueOf(int id)
    {
        return lookup.get(id);
    }
}
