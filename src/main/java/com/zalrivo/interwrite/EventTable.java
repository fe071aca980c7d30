package com.zalrivo.interwrite;

/**
 *  -- Event Table structure that is present in an annotation
 *     object that represents the last couple of changes to the
 *     annotation
 */
public class EventTable {

    public long timeStamp; // time in millseconds of this event

    /**
     * Mask with 0xFF to isolate the event type. The higher bits are not interpreted here.
     */
    public int flags; // first Eight bits mark the event type

    public boolean directEvent; // whether or not the following data
    // is to be interpreted directly
    public Object editInfo; // edit information for this event
}
