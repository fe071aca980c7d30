package com.zalrivo.interwrite;

import java.awt.Graphics2D;
import java.awt.Point;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * The file is read and written through RandomAccessFile. ReadFromFile takes an encoding version so
 * one implementation can parse several layouts. WriteToFile takes no version.
 */
public interface Entity {
    /**
     * redefines the bounding rectangle for the various entities
     */
    public abstract void MoveBR();

    /**
     * This routine when passed the parameters will move the entity
     * based upon its type and also redefine its bounding rectangle
     */
    public abstract void MoveEntity(Point p1, Point p2);

    /**
     * This routine will paint the respective entity(type) on the 
     * display
     */
    public abstract void Draw(Graphics2D g2, double newZoomIndx, double oldZoomIndx,
            Point transPoint);

    /**
     * This routine determines whats the type of entity being read in, so upon
     * reading, can determine appropriate action to read in remainder for
     * that particular entity
     */
    public abstract boolean ReadFromFile(RandomAccessFile fileReader, int encodingVersion)
            throws IOException;

    /**
     *
     * This routine is the counterpart to the "ReadFromFile" where it will output data
     * from the respective read entities
     */
    public abstract boolean WriteToFile(RandomAccessFile fileWriter) throws IOException;
}
