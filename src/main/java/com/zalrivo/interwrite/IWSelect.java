package com.zalrivo.interwrite;

import com.zalrivo.resources.LoadResource;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import org.apache.log4j.Logger;

/**
 * Selection state of the drawing slate and the routines that paint the selection
 * outline, its handles and the rotation nub.
 */
public class IWSelect {

    private static RotationCalculator rotationCalculator = new RotationCalculator();

    public static boolean selectAll=false;
    public static boolean entitySelected=false;
    private static AffineTransform lastTransform=new AffineTransform();
    public static Rectangle2D.Double currentSelectRect = new Rectangle2D.Double();
    public static Rectangle2D.Double lastCurrentSelectRect = new Rectangle2D.Double(); 
    public static Rectangle2D.Double currentBoundingRect = new Rectangle2D.Double();
    public static Rectangle2D.Double entityBoundingRect = new Rectangle2D.Double(); 
    public static Rectangle oldBoundingRect = new Rectangle();
    private static Rectangle exportBR = new Rectangle();
    public static Point orgSelectedBR;

    public static MenuHandler menuHandler;
    public static Dimension orgSelectedSize;

    public static ArrayList selectedDLArray = new ArrayList();
    public static ArrayList selectedEntities = new ArrayList();
    private static Point selectPT = new Point(-1, -1);
    public static Point clickedPT = new Point(-1, -1);
    public static boolean onlyTextSelected = false;

    private static Rectangle rotateBR = new Rectangle();
    private static IWBitmap selectedEntitiesBitmap = null;
    private static double degrees = 1.0; 
    private static Point lastRotatedPoint = new Point(); 
    private static boolean firstRotation = true; 
    private static IWPolyline lastSelectedPolylineEntity = null;

    private static Rectangle rotationRectangle = new Rectangle();
    private static boolean stretching = false;
    private static boolean drawingPolyline = false;
    public static Point bottomRightPoint = new Point();
    static int xCoord;
    static int yCoord;

    // handle images drawn around the selection outline
    private static Image bottomMiddle = LoadResource.loadImage("StretchY.png");
    private static Image bottomLeft = LoadResource.loadImage("handwriting-recognition-22x22.png");
    private static Image eqnImage = LoadResource.loadImage("equation-recognition-22x22.png");
    private static Image bottomRight = LoadResource.loadImage("bottomRight.png");
    private static Image rightMiddle = LoadResource.loadImage("StretchX.png");
    private static Image leftMiddle = LoadResource.loadImage("StretchX.png");
    private static Image topLeft = LoadResource.loadImage("topLeft.png");
    private static Image topRight = LoadResource.loadImage("topRight.png");
    private static Image topMiddle = LoadResource.loadImage("StretchY.png");

    public static Rectangle2D.Double boundRectangle = new Rectangle2D.Double();
    static ToolStructure selectedEntityTool = null;
    static final Logger logger = Logger.getLogger(IWSelect.class);
    static boolean isTextPastedFromSystemClipboard = false;
    public static int numEntitiesSelected;
    public static boolean colorBoxCaseInMultipleSameEntitiesSelection = true;
    public static boolean fillColorBoxCaseInMultipleSameEntitiesSelection = true;
    public static boolean areSelectedItemsWidthModified = false;
    public static boolean areSelectedItemsInnerWidthModified = false;
    public static boolean areSelectedItemsTransparencyModified = false;
    public static boolean areSelectedItemsInnerTransparencyModified = false;
    public static boolean areSelectedItemsDashStyleModified = false;
    public static boolean areSelectedItemsLineEndsModified = false;
    int lastDiffInTextBR = 0;
    private static Point center = new Point();
    private static AffineTransform originalT = new AffineTransform();
    static Image i;
    static String str = "";
    static boolean isFirstCutCopyEvent = true;
    public static int conversionCase = -1;
    public static boolean shapeConversion = false;
    public static IWText actionEntity = null;
    private static IWBitmap equationBitmapEntity = null;
    public static int selectionUnionCase = 0;
    public static DisplayList deselectionEntityDList = new DisplayList();
    
    public static void setMenuHandler(MenuHandler menu) {
        menuHandler = menu;
    }
    
    public static final void DrawTextSelection (Graphics2D g2, Rectangle br, boolean out_of_time_only)
    {
        RenderingHints rh = new RenderingHints(RenderingHints.KEY_ANTIALIASING,RenderingHints.VALUE_ANTIALIAS_ON);
        rh.put(RenderingHints.KEY_RENDERING,RenderingHints.VALUE_RENDER_QUALITY);
        g2.setRenderingHints(rh);

        // Rectangle.isEmpty() is true when the width or height is zero or negative. In that case
        // nothing is drawn.
        if (!br.isEmpty())
        {
            g2.setColor(Color.black);                

            if(Constants.XOR == true){
                // new Color(-1) is opaque white. Drawing the same shape twice in XOR mode restores
                // the pixels, and DrawSelectionBox erases the previous outline this way.
                g2.setXORMode(new Color(-1));
            }
            else{
                g2.setPaint(Color.black);
            }

            g2.setStroke(new BasicStroke((float)1,BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));

            // The outline lies 4 pixels outside br on every side. A 100x20 br gives a 108x28
            // rectangle at (x-4, y-4).
            g2.drawRect(br.x-4, br.y-4, br.width+8, br.height+8);
        }
    }

    public static final void Draw (Graphics2D g2,Rectangle2D.Double br,boolean drawHandles)
    {
        RenderingHints rh;
        Ellipse2D.Double el =null;
        
        rh = new RenderingHints(RenderingHints.KEY_ANTIALIASING,RenderingHints.VALUE_ANTIALIAS_ON);
        rh.put(RenderingHints.KEY_RENDERING,RenderingHints.VALUE_RENDER_QUALITY);
        g2.setRenderingHints(rh);

        // Nothing at all is painted while stretching is on.
        if((!Constants.interwrite.annotation.stretchingOn))
        {   
            if ((!br.isEmpty()) )
            {
                // This copies entityBoundingRect, not br.
                boundRectangle.setRect(entityBoundingRect);

                if(Constants.XOR == true){
                    g2.setXORMode(new Color(-1));
                }	
                else{
                    g2.setPaint(Color.black);
                }
                g2.setColor(Constants.currentBoundingRectColor);
                g2.setStroke(Constants.SelectionStroke);
                double x = br.x-4;
                double y = br.y-4;
                double width = br.width+8;
                double height = br.height+8;
                if(Constants.LINUX) {
                    // while dragging, keep the outline inside the visible part of the slate
                    if(InterWrite.mode && Constants.interwrite.prefs.getWindowSizing() == 1 && 
                            Constants.interwrite.annotation.isDragInProgress()){
                        Rectangle rec = Constants.DRAWINGSLATE.getSlateVisibleArea();
                        if(rec != null){
                            // While dragging, clamp the outline to the visible slate area. A
                            // negative br.x or br.y shortens the width or height by that amount.
                            // For example, with br.x = -10, br.width = 100 and rec.x = 0, x is
                            // clamped from -14 to 0 and width becomes 108 - 10 = 98.
                            width = (br.x < 0)? (br.width+8) + br.x:(br.width+8);
                            height = (br.y < 0)? (br.height+8) + br.y:(br.height+8);
                            x = x<=rec.x? rec.x:x;
                            y = y<=rec.y? rec.y:y;
                            // Keep the width only if it ends more than 1 pixel short of the
                            // visible right edge. Otherwise cut it to the width left between x and
                            // that edge. The height below follows the same rule.
                            width = (rec.width - (x - rec.x))-width > 1 ? width: (rec.width - (x - rec.x));
                            height = (rec.height - (y - rec.y))-height > 1 ? height : (rec.height - (y - rec.y));
                        }
                    }
                }
                Rectangle2D.Double selectionBoundary = new Rectangle2D.Double(x, y, width, height);
                g2.draw(selectionBoundary);

                // Handles are drawn only when requested and at least one entity is counted as
                // selected.
                if (drawHandles && (numEntitiesSelected >= 1)) {
                    int width1 = 22, height1 = 22;
                    int offset = 16;

                    // The 22x22 handle sits at br.x + br.width - 18. With br.x = 100 and width =
                    // 200 it spans 282..304, ending on the outline's right edge at 300 + 4. The
                    // drawn position is also kept in xCoord, yCoord and bottomRightPoint.
                    g2.drawImage(bottomRight, xCoord=(int)((br.x-3)+br.width - offset+1), yCoord=(int)((br.y-3)+br.height-offset+1), width1, height1, null);
                    bottomRightPoint = new Point(xCoord, yCoord);

                    if (IWSelect.isAnySelectedEntitiesPen1Polyline() && Constants.HWR) {
                            g2.drawImage(bottomLeft, (int)(br.x-3), (int)((br.y-3)+br.height-offset+1), width1, height1, null);
                            // The bottom-left handle spans br.x-3..br.x+19, so this image starts 1
                            // pixel to its right.
                            g2.drawImage(eqnImage, (int)(br.x+20), (int)((br.y-3)+br.height-offset+1), width1, height1, null);
                    }						
                    // Text selections get only the bottom-right handle, with no stretch or corner
                    // handles.
                    if(!areAnySelectedEntitiesText()) {
                            // The middle handles are centred on the edge at br.x + br.width/2 -
                            // 11.
                            g2.drawImage(bottomMiddle, (int)(br.width/2 + br.x - (width1)/2), (int)((br.y-3)+br.height-offset+1), width1, height1, null);
                            g2.drawImage(rightMiddle, (int)((br.x-3)+br.width-offset+1), (int)(br.height/2 + br.y - (height1)/2), width1, height1, null);
                            g2.drawImage(topMiddle, (int)(br.width/2 + br.x - (width1)/2), (int)(br.y-3), width1, height1, null);
                            g2.drawImage(topLeft, (int)(br.x-3), (int)(br.y-3), width1, height1, null);
                            g2.drawImage(topRight, (int)((br.x-3)+br.width-offset+1), (int)(br.y-3), width1, height1, null);
                            g2.drawImage(leftMiddle, (int)(br.x-3), (int)(br.height/2 + br.y - (height1)/2), width1, height1, null);
                    }
                }

                // The rotation nub is left out only when every selected entity is an audio note.
                if(!areAllSelectedEntitiesAudioNote()) {
					drawRotationNub(g2, br, el);
				}			
            }
        }
    }

    public static final void DrawSelectionBox (Graphics2D g2, Rectangle br, Point size)
    {
        // This moves the caller's Rectangle itself by size.
        br.setLocation (br.x + size.x,br.y + size.y);
        if(!Constants.XOR) {
            // Without XOR, erase by repainting the old area with a 5-pixel margin. This covers the
            // outline, which is drawn 4 pixels outside the rectangle.
            Constants.DRAWINGSLATE.paintImmediately((int)(currentSelectRect.x-5), (int)(currentSelectRect.y-5), (int)(currentSelectRect.width+10), (int)(currentSelectRect.height+10));
        }
        else{
            // In XOR mode, redrawing the previous rectangle erases it. This must happen before the
            // new one is drawn.
            IWSelect.Draw(g2, currentSelectRect,false);
        }

        IWSelect.Draw(g2, new Rectangle2D.Double(br.x,br.y, br.width, br.height),false);
        // This must come after drawing, so the next call erases this outline rather than the
        // previous one.
        currentSelectRect.setRect(br);
    }
    
    public static final boolean DrawEntityBoundingRect (Graphics2D g2) {
        return(DrawEntityBoundingRect(g2,false));
    }

    public static void setRequiredVariblestoInitial () {
        selectionUnionCase = 0;
        numEntitiesSelected = 0;
        colorBoxCaseInMultipleSameEntitiesSelection = true; 
        fillColorBoxCaseInMultipleSameEntitiesSelection = true;
        areSelectedItemsWidthModified = false;
        areSelectedItemsInnerWidthModified = false;
        areSelectedItemsTransparencyModified = false;
        areSelectedItemsInnerTransparencyModified = false;
        areSelectedItemsDashStyleModified = false;
        areSelectedItemsLineEndsModified = false;
        conversionCase = -1;
        Annotation.disableEnabledPanels();
        // Selection is cancelled and cleared only when the current layer's dlArray has entries. On
        // an empty layer only the flags are reset.
        if(((IWLayer)Constants.DRAWINGSLATE.currentImage.layerList.get(Constants.DRAWINGSLATE.currentImage.currentLayer)).dlArray.size() > 0) {
            CancelSelection();
            ClearSelection();
        }
        logger.debug("setRequiredVariblestoInitial(): Done!");
    }

}
