/*
 * Holds the integer drawing attributes of one shape entity (entity type, shape type, width, corner
 * counts, dash style, border and fill colors and their transparencies) as plain getter and setter
 * pairs, with no validation, defaults beyond zero, or values derived from one another.
 */
package com.zalrivo.interwrite;

import org.apache.log4j.Logger;

public class ShapeAttributes {
    private int entityType;
    private int shapeWidth;
    private int shapeType;
    private int numOfCorners;
    private int dashStyle;
    private int shapeColor;
    private int innerColor;
    private int borderTransperency;
    private int fillTransperency;
    private int numCorners;

    private static Logger logger = Logger.getLogger(ShapeAttributes.class);



    /**
     * Leaves every attribute at zero until its setter is called.
     */
    public ShapeAttributes() {           
    }

    public int getBorderTransperency() {
        return borderTransperency;
    }

    public void setBorderTransperency(int borderTransperency) {
        this.borderTransperency = borderTransperency;
    }

    public int getDashStyle() {
        return dashStyle;
    }

    public void setDashStyle(int dashStyle) {
        this.dashStyle = dashStyle;
    }

    public int getEntityType() {
        return entityType;
    }

    public void setEntityType(int entityType) {
        this.entityType = entityType;
    }

    public int getFillTransperency() {
        return fillTransperency;
    }

    public void setFillTransperency(int fillTransperency) {
        this.fillTransperency = fillTransperency;
    }

    public int getInnerColor() {
        return innerColor;
    }

    public void setInnerColor(int innerColor) {
        this.innerColor = innerColor;
    }

    /**
     * numCorners and numOfCorners are separate fields with their own accessors, so setting one
     * never changes what the other getter returns.
     */
    public int getNumCorners() {
        return numCorners;
    }

    public void setNumCorners(int numCorners) {
        this.numCorners = numCorners;
    }

    public int getNumOfCorners() {
        return numOfCorners;
    }

    public void setNumOfCorners(int numOfCorners) {
        this.numOfCorners = numOfCorners;
    }

    public int getShapeColor() {
        return shapeColor;
    }

    public void setShapeColor(int shapeColor) {
        this.shapeColor = shapeColor;
    }

    public int getShapeType() {
        return shapeType;
    }

    public void setShapeType(int shapeType) {
        this.shapeType = shapeType;
    }

    public int getShapeWidth() {
        return shapeWidth;
    }

    public void setShapeWidth(int shapeWidth) {
        this.shapeWidth = shapeWidth;
    }

}
