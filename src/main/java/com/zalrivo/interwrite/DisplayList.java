package com.zalrivo.interwrite;

import java.util.ArrayList;

import org.apache.log4j.Logger;

/**
 * A display-list entry: an object type plus a pointer value. An entry matches only when both are
 * equal.
 */
public final class DisplayList {

    // Member variables
    public int eType; // Type of object
    public int ptr; // Pointers to the object that is referred

    // Object types
    public static final int PLN = 301;
    public static final int TXT = 302;
    public static final int BMP = 306;
    public static final int GRP = 307;
    public static final int SHP = 312;
    public static final int HIL = 315;

    private static Logger logger = Logger.getLogger(DisplayList.class);

    // *************************************************************************************
    // FindInDLArray()
    // Find a particular item in the DL Array
    // and returns it's ID
    // *************************************************************************************

    public static final int FindInDLArray(ArrayList sldArray,
            int eType, int ptr) {
        // Count the number of items in the DL
        int nCount = sldArray.size();
        // Returns the index of the first entry matching both eType and ptr. Every element must be
        // a DisplayList, or the cast throws.
        logger.debug("FindInDLArray(): size = " + nCount);

        // Check if it is a NULL DL
        if (nCount <= 0)
            return -1;
        DisplayList dlItem = null;

        // Scan the entire list for a particular item and the index
        for (int nIndex = 0; nIndex < nCount; nIndex++) {

            // Get the item first
            dlItem = (DisplayList) sldArray.get(nIndex);

            // Check for the pointer
            if ((dlItem.eType == eType) && (dlItem.ptr == ptr))
                return nIndex;

        }
        // No match returns -1, the same as an empty list.
        return -1;

    } // DisplayList::FindInDLArray()

}// end of DisplayList class
