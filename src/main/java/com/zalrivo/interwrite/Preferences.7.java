package com.zalrivo.interwrite;
import java.awt.Point;
import java.awt.event.ActionListener;
import javax.swing.JDialog;

// Getters and setters for the colours, transparencies, pen and shape widths, toolbar settings
// and page colours. Each setter stores its value in a field and saves it through the preference file.
public class Preferences extends JDialog implements ActionListener, AutoSave {

    /**
     * Every setter, and the getters that read the preference file, dereference this, so it must be
     * set before any of them runs.
     */
    private PreferencesFile prefFile;
    /**
     * These static fields are shared by every Preferences instance. A setter called on one dialog
     * changes what all of them return, but the value is written only through that instance's
     * prefFile. Static fields without an initializer read 0 until their setter runs.
     */
    private static int toolbarLocation = 1;
    /**
     * Until setToolbarXY runs, getToolbarXY returns (0, 30).
     */
    private static int tbx = 0;
    private static int tby = 30;
    /**
     * Columns and rows start at -1, and getToolbarColumns and getToolbarRows pass that value as
     * the second argument when they read the preference file before any setter has run.
     */
    private static int tbCols = -1;
    private static int tbRows = -1;
    /**
     * Holds the colour saved under the key "BlankPageColor", which does not follow the field name.
     */
    private static int backgroundColor;
    private static int gridBackgroundColor;
    private static int imageBackgroundColor;
    private static int gridHLinesColor;
    private static int multiColorPenWidth;
    private static int multiColorPenInnerWidth;
    private static int multiColorPenTransparency;
    private static int lineWidth;
    private static int rectWidth;
    private static int ellipseWidth;
    private static int triInnerColor;
    private static int squInnerColor;
    private static int pentaInnerColor;
    private static int hexaInnerColor;
    private static int starInnerColor;
    private static int diamondInnerColor;
    private static int circleInnerColor;
    private static int rightTriBorderTransperency;
    private static int roundedSquBorderTransperency;
    private static int roundedRectBorderTransperency;
    private static int ellipseBorderTransperency;
    private static int rectBorderTransperency;
    private static int triBorderTransperency;
    private static int squBorderTransperency;
    private static int pentaBorderTransperency;
    private static int hexaBorderTransperency;
    private static int starBorderTransperency;
    private static int diamondBorderTransperency;
    private static int circleBorderTransperency;
    private static int rightTriInnerTransperency;
    private static int roundedSquInnerTransperency;
    private static int roundedRectInnerTransperency;
    private static int ellipseInnerTransperency;
    private static int rectInnerTransperency;
    private static int triInnerTransperency;
    private static int squInnerTransperency;
    private static int pentaInnerTransperency;
    private static int hexaInnerTransperency;
    private static int starInnerTransperency;
    private static int diamondInnerTransperency;
    private static int circleInnerTransperency;
    private static int rightTriWidth;
    private static int roundedSquWidth;
    private static int roundedRectWidth;
    private static int triWidth;
    private static int squWidth;
    private static int pentaWidth;
    private static int hexaWidth;
    private static int starWidth;
    private static int diamondWidth;
    private static int circleWidth;
    private static int hiliterWidth;
    private static int eraserWidth;
    private static int spotlightWidth;
    private static int toolbarOrigin;
    /**
     * This is an instance field, unlike the others. A newly created Preferences reads 0 here even
     * when another instance has already set a curtain colour.
     */
    private int curtainColor;

    /**
     * Every setter follows this pattern. The assignment sits inside the argument list, so the
     * field is updated before putInt is entered. If prefFile is null or putInt throws, the field
     * already holds the new value and the getter returns it, although nothing was saved.
     */
    public final void setTriInnerColor(int color) {
        // Saved values are looked up by these key strings. Changing a key here, spelling included,
        // leaves values stored under the old key unread. A getter that reads the file must use the
        // same key as its setter.
        prefFile.putInt("TriangleInnerColor",
        triInnerColor = color);
    }

    public final int getTriInnerColor() {
        return triInnerColor;
    }

    public final void setSquareInnerColor(int color) {
        prefFile.putInt("SquareInnerColor",
        squInnerColor = color);
    }

    public final int getSquareInnerColor() {
        return squInnerColor;
    }

    public final void setPentaInnerColor(int color) {
        prefFile.putInt("PentagonInnerColor",
        pentaInnerColor = color);
    }

    public final int getPentaInnerColor() {
        return pentaInnerColor;
    }

    public final void setHexaInnerColor(int color) {
        prefFile.putInt("HexagonInnerColor",
        hexaInnerColor = color);
    }

    public final int getHexaInnerColor() {
        return hexaInnerColor;
    }

    public final void setStarInnerColor(int color) {
        prefFile.putInt("StarInnerColor",
        starInnerColor = color);
    }

    public final int getStarInnerColor() {
        return starInnerColor;
    }

    public final void setDiamondInnerColor(int color) {
        prefFile.putInt("DiamondInnerColor",
        diamondInnerColor = color);
    }

    public final int getDiamondInnerColor() {
        return diamondInnerColor;
    }

    public final void setCircleInnerColor(int color) {
        prefFile.putInt("CircleInnerColor",
        circleInnerColor = color);
    }

    public final int getCircleInnerColor() {
        return circleInnerColor;
    }

    public final void setRightTriBorderTransperency(int value) {
        prefFile.putInt("RightTriangleBorderTransperency",
        rightTriBorderTransperency = value);
    }

    public final int getRightTriBorderTransperency() {
        return rightTriBorderTransperency;
    }

    public final void setRoundedSquareBorderTransperency(int value) {
        prefFile.putInt("RoundedSquareBorderTransperency",
        roundedSquBorderTransperency = value);
    }

    public final int getRoundedSquareBorderTransperency() {
        return roundedSquBorderTransperency;
    }

    public final void setRoundedRectBorderTransperency(int value) {
        prefFile.putInt("RoundedRectBorderTransperency",
        roundedRectBorderTransperency = value);
    }

    public final int getRoundedRectBorderTransperency() {
        return roundedRectBorderTransperency;
    }

    public final void setEllipseBorderTransperency(int value) {
        prefFile.putInt("EllipseBorderTransperency",
        ellipseBorderTransperency = value);
    }

    public final int getEllipseBorderTransperency() {
        return ellipseBorderTransperency;
    }

    public final void setRectBorderTransperency(int value) {
        prefFile.putInt("RectBorderTransperency",
        rectBorderTransperency = value);
    }

    public final int getRectBorderTransperency() {
        return rectBorderTransperency;
    }

    public final void setTriBorderTransperency(int value) {
        prefFile.putInt("TriangleBorderTransperency",
        triBorderTransperency = value);
    }

    public final int getTriBorderTransperency() {
        return triBorderTransperency;
    }

    public final void setSquareBorderTransperency(int value) {
        prefFile.putInt("SquareBorderTransperency",
        squBorderTransperency = value);
    }

    public final int getSquareBorderTransperency() {
        return squBorderTransperency;
    }

    public final void setPentaBorderTransperency(int value) {
        prefFile.putInt("PentagonBorderTransperency",
        pentaBorderTransperency = value);
    }

    public final int getPentaBorderTransperency() {
        return pentaBorderTransperency;
    }

    public final void setHexaBorderTransperency(int value) {
        prefFile.putInt("HexagonBorderTransperency",
        hexaBorderTransperency = value);
    }

    public final int getHexaBorderTransperency() {
        return hexaBorderTransperency;
    }

    public final void setStarBorderTransperency(int value) {
        prefFile.putInt("StarBorderTransperency",
        starBorderTransperency = value);
    }

    public final int getStarBorderTransperency() {
        return starBorderTransperency;
    }

    public final void setDiamondBorderTransperency(int value) {
        prefFile.putInt("DiamondBorderTransperency",
        diamondBorderTransperency = value);
    }

    public final int getDiamondBorderTransperency() {
        return diamondBorderTransperency;
    }

    public final void setCircleBorderTransperency(int value) {
        prefFile.putInt("CircleBorderTransperency",
        circleBorderTransperency = value);
    }

    public final int getCircleBorderTransperency() {
        return circleBorderTransperency;
    }

    public final void setRightTriInnerTransperency(int value) {
        prefFile.putInt("RightTriangleInnerTransperency",
        rightTriInnerTransperency = value);
    }

    public final int getRightTriInnerTransperency() {
        return rightTriInnerTransperency;
    }

    public final void setRoundedSquareInnerTransperency(int value) {
        prefFile.putInt("RoundedSquareInnerTransperency",
        roundedSquInnerTransperency = value);
    }

    public final int getRoundedSquareInnerTransperency() {
        return roundedSquInnerTransperency;
    }

    public final void setRoundedRectInnerTransperency(int value) {
        prefFile.putInt("RoundedRectInnerTransperency",
        roundedRectInnerTransperency = value);
    }

    public final int getRoundedRectInnerTransperency() {
        return roundedRectInnerTransperency;
    }

    public final void setEllipseInnerTransperency(int value) {
        prefFile.putInt("EllipseInnerTransperency",
        ellipseInnerTransperency = value);
    }

    public final int getEllipseInnerTransperency() {
        return ellipseInnerTransperency;
    }

    public final void setRectInnerTransperency(int value) {
        prefFile.putInt("RectInnerTransperency",
        rectInnerTransperency = value);
    }

    public final int getRectInnerTransperency() {
        return rectInnerTransperency;
    }

    public final void setTriInnerTransperency(int value) {
        prefFile.putInt("TriangleInnerTransperency",
        triInnerTransperency = value);
    }

    public final int getTriInnerTransperency() {
        return triInnerTransperency;
    }

    public final void setSquareInnerTransperency(int value) {
        prefFile.putInt("SquareInnerTransperency",
        squInnerTransperency = value);
    }

    public final int getSquareInnerTransperency() {
        return squInnerTransperency;
    }

    public final void setPentaInnerTransperency(int value) {
        prefFile.putInt("PentagonInnerTransperency",
        pentaInnerTransperency = value);
    }

    public final int getPentaInnerTransperency() {
        return pentaInnerTransperency;
    }

    public final void setHexaInnerTransperency(int value) {
        prefFile.putInt("HexagonInnerTransperency",
        hexaInnerTransperency = value);
    }

    public final int getHexaInnerTransperency() {
        return hexaInnerTransperency;
    }

    public final void setStarInnerTransperency(int value) {
        prefFile.putInt("StarInnerTransperency",
        starInnerTransperency = value);
    }

    public final int getStarInnerTransperency() {
        return starInnerTransperency;
    }

    public final void setDiamondInnerTransperency(int value) {
        prefFile.putInt("DiamondInnerTransperency",
        diamondInnerTransperency = value);
    }

    public final int getDiamondInnerTransperency() {
        return diamondInnerTransperency;
    }

    public final void setCircleInnerTransperency(int color) {
        prefFile.putInt("CircleInnerTransperency",
        circleInnerTransperency = color);
    }

    public final int getCircleInnerTransperency() {
        return circleInnerTransperency;
    }

    // Multi Color Pen Preferences
    public final void setMultiColorPenWidth(int width) {
        prefFile.putInt("MultiColorPenWidth",
        multiColorPenWidth = width);
    }

    public final void setMultiColorPenInnerWidth(int width) {
        prefFile.putInt("MultiColorPenInnerWidth",
        multiColorPenInnerWidth = width);
    }

    public final void setMultiColorPenTransparency(int value) {
        prefFile.putInt("MultiColorPenTransparency",
        multiColorPenTransparency = value);
    }

    public final int getMultiColorPenWidth() {
        return multiColorPenWidth;
    }

    public final int getMultiColorPenInnerWidth() {
        return multiColorPenInnerWidth;
    }

    /**
     * Unlike most getters, this one reads through the preference file and passes the field as the
     * second argument. What it returns can therefore differ from the value held in
     * multiColorPenTransparency.
     */
    public final int getMultiColorPenTransparency() {
        return prefFile.getInt("MultiColorPenTransparency",
        multiColorPenTransparency);
    }

    // Ellipse Preferences
    public final void setEllipseWidth(int width) {
        prefFile.putInt("EllipseWidth",
        ellipseWidth = width);
    }

    public final int getEllipseWidth() {
        return ellipseWidth;
    }

    // Line Preferences
    public final void setLineWidth(int width) {
        prefFile.putInt("LineWidth",
        lineWidth = width);
    }

    public final int getLineWidth() {
        return lineWidth;
    }

    // Hiliter Preferences
    public final void setHiliterWidth(int width) {
        prefFile.putInt("HiliterWidth",
        hiliterWidth = width);
    }

    public final int getHiliterWidth() {
        return hiliterWidth;
    }

    // Right Triangle Preferences
    public final void setRightTriWidth(int width) {
        prefFile.putInt("RightTriangleWidth",
        rightTriWidth = width);
    }

    // Rounded Square Preferences
    public final void setRoundedSquareWidth(int width) {
        prefFile.putInt("RoundedSquareWidth",
        roundedSquWidth = width);
    }

    // Rounded Rectangle Preferences
    public final void setRoundedRectWidth(int width) {
        prefFile.putInt("RoundedRectWidth",
        roundedRectWidth = width);
    }

    public final int getRightTriWidth() {
        return rightTriWidth;
    }

    public final int getRoundedSquareWidth() {
        return roundedSquWidth;
    }

    public final int getRoundedRectWidth() {
        return roundedRectWidth;
    }

    // Triangle Preferences
    public final void setTriWidth(int width) {
        prefFile.putInt("TriangleWidth",
        triWidth = width);
    }

    public final void setSquareWidth(int width) {
        prefFile.putInt("SquareWidth",
        squWidth = width);
    }

    // Pentagon Preferences
    public final void setPentaWidth(int width) {
        prefFile.putInt("PentagonWidth",
        pentaWidth = width);
    }

    // Hexagon Preferences 
    public final void setHexaWidth(int width) {
        prefFile.putInt("HexagonWidth",
        hexaWidth = width);
    }

    // Star Preferences
    public final void setStarWidth(int width) {
        prefFile.putInt("StarWidth",
        starWidth = width);
    }

    // Diamond Preferences 
    public final void setDiamondWidth(int width) {
        prefFile.putInt("DiamondWidth",
        diamondWidth = width);
    }

    // Circle Preferences
    public final void setCircleWidth(int width) {
        prefFile.putInt("CircleWidth",
        circleWidth = width);
    }

    // Rect Preferences
    public final void setRectWidth(int width) {
        prefFile.putInt("RectWidth",
        rectWidth = width);
    }

    public final int getTriWidth() {
        return triWidth;
    }

    public final int getSquareWidth() {
        return squWidth;
    }

    public final int getPentaWidth() {
        return pentaWidth;
    }

    public final int getHexaWidth() {
        return hexaWidth;
    }

    public final int getStarWidth() {
        return starWidth;
    }

    public final int getDiamondWidth() {
        return diamondWidth;
    }

    public final int getCircleWidth() {
        return circleWidth;
    }

    public final int getRectWidth() {
        return rectWidth;
    }

    // Eraser Preferences
    public final void setEraserWidth(int width) {
        prefFile.putInt("EraserWidth",
        eraserWidth = width);
    }

    public final int getEraserWidth() {
        return eraserWidth;
    }

    // Spotlight Preferences
    public final void setSpotlightWidth(int width) {
        prefFile.putInt("SpotlightWidth",
        spotlightWidth = width);
    }

    public final int getSpotlightWidth() {
        return spotlightWidth;
    }

    /**
     * Before this is first called, getToolbarLocation returns 1.
     */
    public final void setToolbarLocation(int location) {
        prefFile.putInt("ToolbarLocation",
        toolbarLocation = location);

    }

    /**
     * A null tbpos throws NullPointerException before either value is put. The x and y ints are
     * copied, so later changes to the caller's Point are not seen here. X and Y are saved in two
     * separate calls. If the second put fails, X is stored in the file and Y is not, while tby
     * already holds the new value.
     */
    public final void setToolbarXY(Point tbpos) {
        prefFile.putInt("ToolbarX",
        tbx = tbpos.x);
        prefFile.putInt("ToolbarY",
        tby = tbpos.y);
    }

    /**
     * A new Point is built on every call, so callers may change the result without affecting tbx
     * and tby.
     */
    public final Point getToolbarXY() {
        return new Point(tbx, tby);
    }

    public final void setToolbarColumns(int numCols) {
        prefFile.putInt("ToolbarCols",
        tbCols = numCols);
    }

    public final void setToolbarRows(int numRows) {
        prefFile.putInt("ToolbarRows",
        tbRows = numRows);

    }

    /**
     * This reads the preference file with tbCols as the second argument instead of returning the
     * field directly. The pair with getToolbarRows behaves the same way, so columns and rows can
     * differ from the fields set by setToolbarColumns and setToolbarRows.
     */
    public final int getToolbarColumns() {
        return prefFile.getInt("ToolbarCols",
        tbCols);
    }

    public final int getToolbarRows() {
        return prefFile.getInt("ToolbarRows",
        tbRows);
    }

    public final int getToolbarLocation() {
        return toolbarLocation;
    }

    /**
     * Stored under "ToolbarOrigin", separate from the location and the x/y position. Setting one
     * does not change the others.
     */
    public final void setToolbarOrigin(int corner) {
        prefFile.putInt("ToolbarOrigin",
        toolbarOrigin = corner);
    }

    public final int getToolbarOrigin() {
        return toolbarOrigin;
    }

    public final void setBlankPageColor(int color) {
        prefFile.putInt("BlankPageColor",
        backgroundColor = color);
    }

    public final int getBlankPageColor() {
        return backgroundColor;
    }

    /**
     * Because curtainColor is per instance, setting it on one Preferences leaves other instances'
     * getCurtainColor unchanged, although all of them may write the same "CurtainColor" key.
     */
    public final void setCurtainColor(int color) {
        prefFile.putInt("CurtainColor",
        curtainColor = color);
    }

    public final int getCurtainColor() {
        return curtainColor;
    }


    public final void setGridPageColor(int color) {
        prefFile.putInt("GridPageColor",
        gridBackgroundColor = color);
    }

    public final int getGridPageColor() {
        return gridBackgroundColor;
    }

    public final void setImagePageColor(int color) {
        prefFile.putInt("ImagePageColor",
        imageBackgroundColor = color);
    }

    public final int getImagePageColor() {
        return imageBackgroundColor;
    }

    /**
     * Saved under "GridPageHorizontalLinesColor", a different key from "GridPageColor", so the
     * grid lines and the grid page background are stored independently.
     */
    public final void setGridPageHLinesColor(int color) {
        prefFile.putInt("GridPageHorizontalLinesColor",
        gridHLinesColor = color);
    }

}
