/*
 * Describes one laid-out line of rich text: its IWRTFChar runs, alignment, bullet flag, tallest
 * character height and bounding cell. Runs are appended with addNewChar, which counts them in
 * numOfChars, and calculateCellBounds then takes the line's origin from the first run and its
 * height from the tallest one.
 */
package com.zalrivo.interwrite;

import java.awt.Rectangle;
import java.util.ArrayList;

import org.apache.log4j.Logger;

class IWRTFLine {
    public  Rectangle      cellBounds;
    boolean                hasBullet;
    public  int            numOfChars;
    public  int            maxCharHeight;

    private static final Logger logger = Logger.getLogger(IWRTFLine.class);

    int                    alignmentType;
    ArrayList              rtfCharArray;
    
    IWRTFLine() {
        this.alignmentType = 0;
        this.numOfChars = 0;
        this.hasBullet = false;
        this.cellBounds = new Rectangle();
        this.maxCharHeight = 0;
        rtfCharArray = new ArrayList();
    }
    /**
     * Truncates the alignment to int and overwrites maxCharHeight with charHeight.
     */
    public void updateLineAttributes( float textAlignment, int rtfCharCount, int charHeight ) {
        alignmentType = (int)textAlignment;
        maxCharHeight = charHeight;
    }
    IWRTFLine(IWRTFLine iwRTFL) {
        this.copy(iwRTFL);
    }
    /**
     * Deep copy: each run is duplicated through the IWRTFChar copy constructor, so the two lines
     * share no run or rectangle.
     */
    public void copy(IWRTFLine iwRTFL) {
        
        this.cellBounds = new Rectangle(iwRTFL.cellBounds);
        this.hasBullet = iwRTFL.hasBullet;
        this.alignmentType = iwRTFL.alignmentType;
        this.numOfChars = iwRTFL.numOfChars;
        this.maxCharHeight = iwRTFL.maxCharHeight;
        this.rtfCharArray = new ArrayList();
        
        copyRTFCharInfo(iwRTFL.rtfCharArray);
    }
    private void copyRTFCharInfo( ArrayList tmpArray ) {
        for( int i=0; i < tmpArray.size(); i++ ) {
            IWRTFChar iwC = new IWRTFChar( (IWRTFChar)tmpArray.get(i) );
            this.rtfCharArray.add( iwC );
        }
    }
    public void addNewChar( IWRTFChar iwC ) {
        rtfCharArray.add(iwC);
        numOfChars++;
    }
    public void calculateCellBounds() {
        
        Rectangle tmpBounds = new Rectangle( 0, 0, 0, 0 );
        IWRTFChar iwC = null;
        int charHeightTmp=-1;
        
        // Walks numOfChars entries, so numOfChars must not exceed the list size; with none, bounds
        // become (0,0) with zero height.
        for( int i=0; i < numOfChars; i++ ) {
            iwC = (IWRTFChar)rtfCharArray.get(i);
            
            if (i==0) {
                tmpBounds.x = iwC.cellBounds.x;
                tmpBounds.y = iwC.cellBounds.y;
            }

            // Height is the tallest run cell, e.g. runs 14 and 18 high give 18.
            if (iwC.cellBounds.height > tmpBounds.height)
                tmpBounds.height = iwC.cellBounds.height;
                
            charHeightTmp = iwC.charAscent + iwC.charDescent;
            // maxCharHeight only grows here, so a larger value set earlier is kept.
            if (charHeightTmp > maxCharHeight)
                maxCharHeight = charHeightTmp;
        }
        // Width is carried over from the existing cell bounds, not computed from the runs.
        tmpBounds.width = cellBounds.width;
        this.cellBounds.setBounds(tmpBounds);
    }
}
