package com.zalrivo.interwrite;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;

/**
 * Selection state shared through static fields. DrawEntityBoundingRect fills it from the current
 * layer.
 */
public class IWSelect {

    public static boolean selectAll = false;
    public static boolean entitySelected = false;
    /**
     * Area selection rectangle. An entity is picked by area only when this rectangle wholly
     * contains the entity's rectangle.
     */
    public static Rectangle2D.Double currentSelectRect = new Rectangle2D.Double();
    public static Rectangle2D.Double currentBoundingRect = new Rectangle2D.Double();
    public static Rectangle2D.Double entityBoundingRect = new Rectangle2D.Double();
    private static Rectangle exportBR = new Rectangle();
    public static Point orgSelectedBR;
    public static MenuHandler menuHandler;
    public static Dimension orgSelectedSize;
    /**
     * Holds one DisplayList per selected entity, carrying its eType and its ptr into the matching
     * list of the current image.
     */
    public static ArrayList selectedDLArray = new ArrayList<>();
    /**
     * Holds the selected entity objects themselves, of mixed types, added in the same order as
     * selectedDLArray.
     */
    public static ArrayList selectedEntities = new ArrayList<>();
    private static Point selectPT = new Point(-1, -1);
    public static Point clickedPT = new Point(-1, -1);
    /**
     * Shared by the polyline and polyline-hiliter branches; only a first call stores a new value.
     */
    private static IWPolyline lastSelectedPolylineEntity = null;
    public static int numEntitiesSelected;
    /**
     * DrawEntityBoundingRect only clears this when more than one entity, all of one kind, is
     * selected.
     */
    public static boolean colorBoxCaseInMultipleSameEntitiesSelection = true;
    public static boolean fillColorBoxCaseInMultipleSameEntitiesSelection = true;

    /**
     * Collects the entities of the current layer that are hit by the selection point or lie inside
     * the selection rectangle, and computes their bounding rectangles.
     *
     * @param g not used
     * @param secondCall when true, the last selected polyline is added instead of the hit one
     * @return true if at least one entity is selected
     */
    public final static boolean DrawEntityBoundingRect(Graphics2D g, boolean secondCall) {
        setRequiredVariblestoInitial();

        boolean result = false;

        if (Constants.DEBUG) {
            Constants.MSGWINDOW.writeMessage("MJP100");
        }

        // Work on the current layer of the current image
        IWLayer layer = ((IWLayer) (Constants.DRAWINGSLATE.currentImage.layerList.get(Constants.DRAWINGSLATE.currentImage.currentLayer)));

        // If this layer is not visible, then return
        if (!layer.isVisible) {
            // Returns false without scanning the layer.
            DisableSelectMenus();
            return result;
        }

        if (Constants.DEBUG) {
            Constants.MSGWINDOW.writeMessage("MJP101");
        }

        int textCount = 0;
        int polylineCount = 0;
        int hiliterCount = 0;

        DisplayList tdl = new DisplayList();
        Rectangle bRect;
        Rectangle lrect;
        int offset;

        if (Constants.DEBUG) {
            Constants.MSGWINDOW.writeMessage("MJP102");
        }

        // Entries are visited in display-list order. That order matters because a later point hit
        // clears earlier picks.
        for (int t = 0; t < layer.dlArray.size(); t++) {
            tdl = layer.dlArray.get(t);

            if (Constants.DEBUG) {
                Constants.MSGWINDOW.writeMessage("MJP103");
            }

            switch (tdl.eType) {
                case 302:
                    IWText tText = Constants.DRAWINGSLATE.currentImage._pText.get(tdl.ptr);
                    // The selection rectangle must fully contain the entity's rectangle; an entity
                    // it only partly covers is not selected. An empty selection rectangle contains
                    // nothing, so then only the point or select-all can match.
                    if (((tText.contains(selectPT)) || (currentSelectRect.contains(tText.textBR)) || selectAll)) {
                        // First check to see if the entity is erased
                        if (tText.isErased) {
                            break;
                        }
                        if (Constants.DEBUG) {
                            Constants.MSGWINDOW.writeMessage("Text has been selected");
                        }
                        entitySelected = true;

                        bRect = new Rectangle();
                        offset = 30;
                        // Pads the text box by 15 on each side and adds room for the bullet. The
                        // cast applies before the halving. With textBR (100,200,80,20) and bullet
                        // 10x11, the result is (85,185,120,55).
                        bRect.setBounds(tText.textBR.x - offset / 2,
                                        tText.textBR.y - offset / 2,
                                        tText.textBR.width + offset + (int) tText.bulletBR.getWidth(),
                                        tText.textBR.height + offset + (int) tText.bulletBR.getHeight() / 2);
                        lrect = new Rectangle();
                        lrect.setBounds(tText.orgRect);

                        // A direct point hit clears whatever earlier entities in this pass had
                        // collected, so the last entity hit by the point replaces them. Entities
                        // after it that only lie inside the selection rectangle are still added on
                        // top of it.
                        if (!selectAll && tText.contains(selectPT)) {
                            selectedEntities.clear();
                            selectedDLArray.clear();
                            currentBoundingRect.setRect(bRect);
                            entityBoundingRect.setRect(lrect);
                        } else if (selectAll || !tText.contains(selectPT)) {
                            // The first matching entity seeds both rectangles. A union with the
                            // initial empty rectangle would stretch the result out to its origin.
                            if (currentBoundingRect.isEmpty()) {
                                currentBoundingRect.setRect(bRect);
                                entityBoundingRect.setRect(lrect);
                            } else {
                                Rectangle.union(bRect, currentBoundingRect, currentBoundingRect);
                                Rectangle.union(lrect, entityBoundingRect, entityBoundingRect);
                            }
                        }

                        selectedEntities.add(tText);
                        DisplayList tdl0 = new DisplayList();
                        tdl0.eType = 302;
                        tdl0.ptr = tdl.ptr;
                        selectedDLArray.add(tdl0);
                        numEntitiesSelected++;
                        textCount++;
                    }
                    break;
                case 303:
                    // Lines are hit-tested against their bounding rectangle only, so a point
                    // anywhere in that box selects the line.
                    IWLine pline = (IWLine) (Constants.DRAWINGSLATE.currentImage._pLine.get(tdl.ptr));
                    if ((pline.lineBR.contains(selectPT))
                        || (currentSelectRect.contains(pline.lineBR))
                        || selectAll) {

                        // Breaks out of the switch, so an erased line is skipped even though it
                        // matched.
                        if (pline.isErased) {
                            break;
                        }

                        if (Constants.DEBUG) {
                            Constants.MSGWINDOW.writeMessage("Line has been selected");
                        }

                        entitySelected = true;
                        // Lines only add to currentBoundingRect; entityBoundingRect is not changed
                        // here.
                        bRect = new Rectangle();
                        bRect.setBounds(pline.lineBR);
                        if (!selectAll && pline.lineBR.contains(selectPT)) {
                            selectedEntities.clear();
                            selectedDLArray.clear();
                            currentBoundingRect.setRect(bRect);
                        } else if (selectAll || !pline.lineBR.contains(selectPT)) {
                            if (currentBoundingRect.isEmpty()) {
                                currentBoundingRect.setRect(bRect);
                            } else {
                                Rectangle.union(bRect, currentBoundingRect, currentBoundingRect);
                            }
                        }

                        selectedEntities.add(pline);
                        DisplayList tdl0 = new DisplayList();
                        tdl0.eType = 303;
                        tdl0.ptr = tdl.ptr;
                        selectedDLArray.add(tdl0);
                        numEntitiesSelected++;
                    }

                    break;

                case 315:
                    IWHiliter p = Constants.DRAWINGSLATE.currentImage._pHiliter.get(tdl.ptr);

                    // Hiliters drawn as shapes
                    if (!p.isErased && (p.entityType != 99)) {
                        IWShape s = p.iws;
                        if (s.contains(selectPT)
                            || (currentSelectRect.contains(s.shapeBR))
                            || selectAll) {
                            // A hiliter is skipped when its shape is erased or when the hiliter
                            // has been moved to the background.
                            if ((!s.isErased)
                                && (!p.isMovedToBkgIWB)) {
                                entitySelected = true;

                                if (p.entityType == 120) {
                                    offset = 1;
                                }

                                bRect = new Rectangle();
                                // Grows the shape box by its stroke width on every side. shapeBR
                                // (50,60,100,40) with shapeWidth 3 gives (47,57,106,46).
                                bRect.setBounds(s.shapeBR.x - s.shapeWidth,
                                                s.shapeBR.y - s.shapeWidth,
                                                s.shapeBR.width + s.shapeWidth * 2,
                                                s.shapeBR.height + s.shapeWidth * 2);

                                lrect = new Rectangle();
                                lrect.setBounds(s.orgBR);

                                // This tests shapeBR, whereas the hit test above used s.contains.
                                // A hit that lies outside shapeBR takes the union branch instead
                                // of replacing the selection.
                                if (!selectAll && s.shapeBR.contains(selectPT)) {
                                    selectedEntities.clear();
                                    selectedDLArray.clear();
                                    currentBoundingRect.setRect(bRect);
                                    entityBoundingRect.setRect(lrect);
                                } else if (selectAll || !s.shapeBR.contains(selectPT)) {
                                    if (currentBoundingRect.isEmpty()) {
                                        currentBoundingRect.setRect(bRect);
                                        entityBoundingRect.setRect(lrect);
                                    } else {
                                        Rectangle.union(bRect, currentBoundingRect, currentBoundingRect);
                                        Rectangle.union(lrect, entityBoundingRect, entityBoundingRect);
                                    }
                                }

                                selectedEntities.add(s);
                                DisplayList tdl2 = new DisplayList();
                                tdl2.eType = 315;
                                tdl2.ptr = tdl.ptr;
                                selectedDLArray.add(tdl2);
                                hiliterCount ++;
                                numEntitiesSelected++;
                            }
                        }

                    } else if (!p.isErased && (p.entityType != -1)) {
                        // Hiliters drawn as polylines
                        IWPolyline poly = p.iwp;

                        bRect = new Rectangle();
                        // Moves plRect by movedOffset and grows it by half the stroke width on
                        // each side. With plRect (10,20,100,50), movedOffset (5,5) and plWidth 8,
                        // bRect is (11,21,108,58). An odd width such as 7 adds 3 on the left but 7
                        // to the width.
                        bRect.setBounds(poly.plRect.x + poly.movedOffset.x - poly.plWidth / 2,
                                        poly.plRect.y + poly.movedOffset.y - poly.plWidth / 2,
                                        poly.plRect.width + poly.plWidth,
                                        poly.plRect.height + poly.plWidth);
                        poly.setRotateRectangle(bRect);

                        // The outer margin is at least 14 or the stroke width, whichever is
                        // larger. lrect grows by twice that on each side: a 100-wide plRect with
                        // offset 14 gives x-28 and width 156.
                        offset = 14;
                        if (poly.plWidth > offset) {
                            offset = poly.plWidth;
                        }

                        // Check to see if the selection point is contained in the existing polyline
                        if (!selectAll && (bRect.contains(selectPT)) && (!poly.isErased)) {
                            lrect = new Rectangle();
                            lrect.setBounds(poly.plRect.x - offset * 2,
                                            poly.plRect.y - offset * 2,
                                            poly.plRect.width + offset * 4,
                                            poly.plRect.height + offset * 4);

                            // poly.contains is checked first so the per-segment scan only runs
                            // when the point is already near the stroke.
                            if ((bRect.contains(selectPT)) && (poly.contains(selectPT))) {
                                // Select the polyline only where the point hits one of its segments
                                PLVector vector = new PLVector();
                                Rectangle segmentRect = new Rectangle();
                                new Rectangle();
                                Rectangle pointRect = new Rectangle(selectPT.x, selectPT.y, 1, 1);
                                int size = poly.plVArray.size();
                                for (int v = 0; v < size; v++) {
                                    vector = vector.CopyPLVector((PLVector) poly.plVArray.get(v));
                                    // Segment rectangles are built unmoved, so they are shifted
                                    // here by movedOffset and by the move delta truncated to int
                                    // before the point is tested.
                                    segmentRect.setBounds(vector.CalculateVRect(poly.plWidth / 2 + 4, poly.tScalePT, poly.plWidth));
                                    segmentRect.x = segmentRect.x + poly.movedOffset.x + (int) poly.moveDeltaPT.x;
                                    segmentRect.y = segmentRect.y + poly.movedOffset.y + (int) poly.moveDeltaPT.y;
                                    // The lists are cleared again for every segment rectangle the
                                    // point touches, so the polyline ends up in them exactly once
                                    // and replaces any earlier selection. The 1x1 point rectangle
                                    // intersects a segment rectangle only when the point lies
                                    // inside it.
                                    if (!pointRect.intersection(segmentRect).isEmpty()) {
                                        selectedEntities.clear();
                                        selectedDLArray.clear();
                                        // The selection box is the padded lrect moved by
                                        // movedOffset. entityBoundingRect keeps the unmoved
                                        // orgPLrect.
                                        currentBoundingRect.setRect(lrect.x + poly.movedOffset.x,
                                                                    lrect.y + poly.movedOffset.y,
                                                                    lrect.width,
                                                                    lrect.height);
                                        entityBoundingRect.setRect(poly.orgPLrect);
                                        // On a second call the entity list gets the polyline
                                        // stored by the last first call, while selectedDLArray
                                        // still gets this entry's ptr. Only first calls update
                                        // lastSelectedPolylineEntity.
                                        if (secondCall) {
                                            selectedEntities.add(lastSelectedPolylineEntity);
                                        } else {
                                            selectedEntities.add(poly);

                                            lastSelectedPolylineEntity = poly;
                                        }

                                        DisplayList tdl9 = new DisplayList();
                                        tdl9.eType = 315;

                                        tdl9.ptr = tdl.ptr;
                                        selectedDLArray.add(tdl9);
                                        entitySelected = true;
                                    }
                                }
                            }

                            if (entitySelected) {
                                numEntitiesSelected++;
                                hiliterCount++;
                            }
                        } else if (((selectAll) || (currentSelectRect.contains(bRect))) && !poly.isErased) {
                            lrect = new Rectangle(poly.plRect);
                            lrect.setBounds(poly.plRect.x - offset * 2,
                                            poly.plRect.y - offset * 2,
                                            poly.plRect.width + offset * 4,
                                            poly.plRect.height + offset * 4);
                            int gt = poly.plWidth;
                            // Shifts the padded rectangle by movedOffset, matching the point-hit
                            // branch. The union for entityBoundingRect still uses the unmoved
                            // orgPLrect.
                            lrect.setBounds(lrect.x + poly.movedOffset.x,
                                            lrect.y + poly.movedOffset.y,
                                            lrect.width,
                                            lrect.height);
                            if (Constants.DEBUG) {
                                Constants.MSGWINDOW.writeMessage("MJP108");
                            }

                            if (currentBoundingRect.isEmpty()) {
                                currentBoundingRect.setRect(lrect);
                                entityBoundingRect.setRect(poly.orgPLrect);
                            } else {
                                Rectangle.union(lrect, currentBoundingRect, currentBoundingRect);
                                Rectangle.union(poly.orgPLrect, entityBoundingRect, entityBoundingRect);
                            }

                            selectedEntities.add(poly);

                            DisplayList tdl7 = new DisplayList();
                            tdl7.eType = 315;
                            tdl7.ptr = tdl.ptr;
                            selectedDLArray.add(tdl7);
                            numEntitiesSelected++;
                            hiliterCount++;
                            entitySelected = true;
                        }
                    }

                    break;

                case 301:
                    new IWPolyline();
                    IWPolyline poly2 = (IWPolyline) Constants.DRAWINGSLATE.currentImage.getPLines().get(tdl.ptr);
                    // Erased and locked polylines cannot be selected
                    if (poly2.isErased || poly2.isLocked()) {
                        break;
                    }

                    if (Constants.DEBUG) {
                        Constants.MSGWINDOW.writeMessage("MJP104");
                    }

                    int offset2;

                    bRect = new Rectangle();
                    // For plMode 105, both plWidth and plInnerWidth widen the box by half on each
                    // side. With plWidth 6 and plInnerWidth 4, x moves left by 5 and width grows
                    // by 10.
                    if (poly2.plMode == 105) {
                        bRect.setBounds(poly2.plRect.x + poly2.movedOffset.x - poly2.plWidth / 2 - poly2.plInnerWidth / 2,
                                        poly2.plRect.y + poly2.movedOffset.y - poly2.plWidth / 2 - poly2.plInnerWidth / 2,
                                        poly2.plRect.width + poly2.plWidth + poly2.plInnerWidth,
                                        poly2.plRect.height + poly2.plWidth + poly2.plInnerWidth);
                    } else {
                        bRect.setBounds(poly2.plRect.x + poly2.movedOffset.x - poly2.plWidth / 2,
                                        poly2.plRect.y + poly2.movedOffset.y - poly2.plWidth / 2,
                                        poly2.plRect.width + poly2.plWidth,
                                        poly2.plRect.height + poly2.plWidth);
                    }
                    poly2.setRotateRectangle(bRect);

                    offset2 = 14;
                    if (poly2.plWidth > offset2) {
                        offset2 = poly2.plWidth;
                    }

                    // Check to see if the selection point is contained in the existing polyline
                    if (!selectAll && (bRect.contains(selectPT)) && (!poly2.isErased)) {
                        lrect = new Rectangle();
                        // For plMode 105 the box uses the two stroke widths directly instead of
                        // the minimum-14 margin used below.
                        if (poly2.plMode == 105) {
                            lrect.setBounds(poly2.plRect.x - poly2.plWidth / 2 - poly2.plInnerWidth / 2,
                                            poly2.plRect.y - poly2.plWidth / 2 - poly2.plInnerWidth / 2,
                                            poly2.plRect.width + poly2.plWidth + poly2.plInnerWidth,
                                            poly2.plRect.height + poly2.plWidth + poly2.plInnerWidth);
                        } else {
                            lrect.setBounds(poly2.plRect.x - offset2 * 2,
                                            poly2.plRect.y - offset2 * 2,
                                            poly2.plRect.width + offset2 * 4,
                                            poly2.plRect.height + offset2 * 4);
                        }

                        if (Constants.DEBUG) {
                            Constants.MSGWINDOW.writeMessage("MJP105");
                        }
                        // The point must lie both in the padded box and on the polyline itself; a
                        // point inside the box but off the stroke selects nothing.
                        if ((bRect.contains(selectPT)) && (poly2.contains(selectPT))) {
                            selectedEntities.clear();
                            selectedDLArray.clear();
                            if (Constants.DEBUG) {
                                Constants.MSGWINDOW.writeMessage("1 MJP107:");
                            }
                            selectedDLArray.clear();
                            currentBoundingRect.setRect(lrect.x + poly2.movedOffset.x,
                                                        lrect.y + poly2.movedOffset.y,
                                                        lrect.width,
                                                        lrect.height);
                            entityBoundingRect.setRect(poly2.orgPLrect.x, poly2.orgPLrect.y, poly2.orgPLrect.width, poly2.orgPLrect.height);
                            if (Constants.DEBUG) {
                                Constants.MSGWINDOW.writeMessage("2 MJP107:");
                            }
                            if (secondCall) {
                                selectedEntities.add(lastSelectedPolylineEntity);
                            } else {
                                selectedEntities.add(poly2);

                                lastSelectedPolylineEntity = poly2;
                            }
                            DisplayList tdl9 = new DisplayList();
                            if (Constants.DEBUG) {
                                Constants.MSGWINDOW.writeMessage("3 MJP107");
                            }
                            tdl9.eType = 301;

                            tdl9.ptr = tdl.ptr;
                            selectedDLArray.add(tdl9);
                            if (Constants.DEBUG) {
                                Constants.MSGWINDOW.writeMessage("4 MJP107");
                            }
                            entitySelected = true;
                            // Leaves the switch, so the counters below are reached only when the
                            // point lies in bRect but misses the polyline itself.
                            break;
                        }

                        if (entitySelected) {
                            numEntitiesSelected++;
                            polylineCount++;
                        }
                    } else if (((selectAll) || (currentSelectRect.contains(bRect))) && !poly2.isErased) {
                        lrect = new Rectangle(poly2.plRect);
                        if (poly2.plMode == 105) {
                            lrect.setBounds(poly2.plRect.x - poly2.plWidth / 2 - poly2.plInnerWidth / 2,
                                            poly2.plRect.y - poly2.plWidth / 2 - poly2.plInnerWidth / 2,
                                            poly2.plRect.width + poly2.plWidth + poly2.plInnerWidth,
                                            poly2.plRect.height + poly2.plWidth + poly2.plInnerWidth);
                        } else {
                            lrect.setBounds(poly2.plRect.x - offset2 * 2,
                                            poly2.plRect.y - offset2 * 2,
                                            poly2.plRect.width + offset2 * 4,
                                            poly2.plRect.height + offset2 * 4);
                        }
                        int gt = poly2.plWidth;
                        lrect.setBounds(lrect.x + poly2.movedOffset.x,
                                        lrect.y + poly2.movedOffset.y,
                                        lrect.width,
                                        lrect.height);
                        if (Constants.DEBUG) {
                            Constants.MSGWINDOW.writeMessage("MJP108");
                        }

                        if (currentBoundingRect.isEmpty()) {
                            currentBoundingRect.setRect(lrect);
                            entityBoundingRect.setRect(poly2.orgPLrect);
                        } else {
                            Rectangle.union(lrect, currentBoundingRect, currentBoundingRect);
                            Rectangle.union(poly2.orgPLrect, entityBoundingRect, entityBoundingRect);
                        }

                        selectedEntities.add(poly2);
                        if (Constants.DEBUG) {
                            Constants.MSGWINDOW.writeMessage("MJP109");
                        }

                        DisplayList tdl7 = new DisplayList();
                        tdl7.eType = 301;
                        tdl7.ptr = tdl.ptr;
                        selectedDLArray.add(tdl7);
                        numEntitiesSelected++;
                        entitySelected = true;
                    }
                    break;
                case 312:
                    IWShape s = Constants.DRAWINGSLATE.currentImage._pShape.get(tdl.ptr);
                    if (((s.contains(selectPT)) || (currentSelectRect.contains(s.shapeBR)) || selectAll)) {
                        if (!s.isErased && (!s.isMovedToBkgIWB)) {
                            if (Constants.DEBUG) {
                                Constants.MSGWINDOW.writeMessage("Shape has been selected");
                            }

                            entitySelected = true;

                            if (s.shapeType == 104) {
                                offset = 1;
                            }

                            bRect = new Rectangle();
                            bRect.setBounds(s.shapeBR.x - s.shapeWidth,
                                            s.shapeBR.y - s.shapeWidth,
                                            s.shapeBR.width + s.shapeWidth * 2,
                                            s.shapeBR.height + s.shapeWidth * 2);

                            lrect = new Rectangle();
                            lrect.setBounds(s.orgBR);

                            if (!selectAll && s.shapeBR.contains(selectPT)) {
                                selectedEntities.clear();
                                selectedDLArray.clear();
                                currentBoundingRect.setRect(bRect);
                                entityBoundingRect.setRect(lrect);
                            } else if (selectAll || !s.shapeBR.contains(selectPT)) {
                                if (currentBoundingRect.isEmpty()) {
                                    currentBoundingRect.setRect(bRect);
                                    entityBoundingRect.setRect(lrect);
                                } else {
                                    Rectangle.union(bRect, currentBoundingRect, currentBoundingRect);
                                    Rectangle.union(lrect, entityBoundingRect, entityBoundingRect);
                                }
                            }

                            selectedEntities.add(s);
                            DisplayList tdl2 = new DisplayList();
                            tdl2.eType = 312;
                            tdl2.ptr = tdl.ptr;
                            selectedDLArray.add(tdl2);
                            numEntitiesSelected++;
                        }
                    }
                    break;
                case 307:
                    IWGroup g2 = Constants.DRAWINGSLATE.currentImage._pGroup.get(tdl.ptr);
                    if (((g2.contains(selectPT)) || (currentSelectRect.contains(g2.groupBR)) || selectAll)) {
                        if (!g2.isErased) {
                            if (Constants.DEBUG) {
                                Constants.MSGWINDOW.writeMessage("Group has been selected");
                            }
                            entitySelected = true;
                            bRect = new Rectangle();
                            bRect.setBounds(g2.groupBR);
                            lrect = new Rectangle();
                            lrect.setBounds(g2.orgRect);
                            if (!selectAll && g2.groupBR.contains(selectPT)) {
                                selectedEntities.clear();
                                selectedDLArray.clear();
                                currentBoundingRect.setRect(bRect);
                                entityBoundingRect.setRect(lrect);
                            } else if (selectAll || !g2.groupBR.contains(selectPT)) {
                                if (currentBoundingRect.isEmpty()) {
                                    currentBoundingRect.setRect(bRect);
                                    entityBoundingRect.setRect(lrect);
                                } else {
                                    Rectangle.union(bRect, currentBoundingRect, currentBoundingRect);
                                    Rectangle.union(lrect, entityBoundingRect, entityBoundingRect);
                                }
                            }

                            selectedEntities.add(g2);
                            DisplayList tdl2 = new DisplayList();
                            tdl2.eType = 307;
                            tdl2.ptr = tdl.ptr;
                            selectedDLArray.add(tdl2);
                            numEntitiesSelected++;
                            // menuHandler, Annotation.gItems and
                            // Annotation.rightClickSettingsDialog must already be set, or
                            // selecting a group throws here.
                            menuHandler.miUnGroup.setEnabled(true);
                            menuHandler.miUnGroupPopup.setEnabled(true);
                            Annotation.gItems.unGroup.setEnabled(true);
                            Annotation.rightClickSettingsDialog.unGroup.setEnabled(true);
                        }
                    }
                    break;
                case 306:
                    IWBitmap b = new IWBitmap(Constants.DRAWINGSLATE.currentImage._pBitmap.get(tdl.ptr));
                    if (((b.contains(selectPT)) || (currentSelectRect.contains(b.bitmapBR)) || selectAll)) {
                        if (!b.isErased) {
                            if (Constants.DEBUG) {
                                Constants.MSGWINDOW.writeMessage("Bitmap has been selected");
                            }
                            entitySelected = true;
                            offset = 1;

                            bRect = new Rectangle();
                            bRect.setBounds(b.bitmapBR.x,
                                            b.bitmapBR.y,
                                            b.bitmapBR.width,
                                            b.bitmapBR.height);

                            lrect = new Rectangle();
                            lrect.setBounds(b.orgBR);

                            if (Constants.DEBUG) {
                                Constants.MSGWINDOW.writeMessage("DrawEntityBoundingRect bRect x, y" + bRect.x + "," + bRect.y);
                            }

                            if (!selectAll && b.contains(selectPT)) {
                                selectedEntities.clear();
                                selectedDLArray.clear();
                                currentBoundingRect.setRect(bRect);
                                entityBoundingRect.setRect(lrect);
                            } else if (selectAll || !b.contains(selectPT)) {
                                if (currentBoundingRect.isEmpty()) {
                                    currentBoundingRect.setRect(bRect);
                                    entityBoundingRect.setRect(lrect);
                                } else {
                                    Rectangle.union(bRect, currentBoundingRect, currentBoundingRect);
                                    Rectangle.union(lrect, entityBoundingRect, entityBoundingRect);
                                }
                            }

                            selectedEntities.add(b);
                            DisplayList tdl2 = new DisplayList();
                            tdl2.eType = 306;
                            tdl2.ptr = tdl.ptr;
                            selectedDLArray.add(tdl2);
                            numEntitiesSelected++;

                            // A selection at the clicked point does not count this bitmap again
                            if (selectPT.x == clickedPT.x) {
                                if (selectPT.y == clickedPT.y) {
                                    if (numEntitiesSelected > 1) {
                                        numEntitiesSelected--;
                                    }
                                }
                            }
                        }
                    }
                    break;
            }
        }

        if (Constants.DEBUG) {
            Constants.MSGWINDOW.writeMessage("MJP200");
        }

        if (Constants.DEBUG) {
            Constants.MSGWINDOW.writeMessage("MJP203");
        }
        // Taken from the unpadded entity rectangle. getBounds rounds outward to whole pixels.
        orgSelectedBR = new Point(entityBoundingRect.getBounds().getLocation());
        orgSelectedSize = new Dimension(entityBoundingRect.getBounds().getSize());

        if (Constants.DEBUG) {
            Constants.MSGWINDOW.writeMessage("MJP204");
        }
        // The final count always comes from selectedDLArray. This overrides the per-entity
        // increments above, including the bitmap decrement.
        numEntitiesSelected = selectedDLArray.size();
        if (numEntitiesSelected > 0) {
            if (Constants.DEBUG) {
                Constants.MSGWINDOW.writeMessage("MJP205");
            }

            result = true;

            // Enable the selection menus
            enableSelectMenus();
            if (Constants.DEBUG) {
                Constants.MSGWINDOW.writeMessage("MJP206");
            }

            if (Constants.DEBUG) {
                Constants.MSGWINDOW.writeMessage("MJP207");
            }

            if (Constants.DEBUG) {
                Constants.MSGWINDOW.writeMessage("MJP210");
            }
        } else {
            DisableSelectMenus();
        }

        //Update the currentBoundingRect to a given padding that is consistent
        if (selectedDLArray.size() > 0) {
            enableSelectionForSelectedEntities();
            // Pads the selection box by 19 on every side. (100,100,50,50) becomes (81,81,88,88).
            int pad = 19;
            currentBoundingRect.setRect(currentBoundingRect.x - pad,
                                        currentBoundingRect.y - pad,
                                        currentBoundingRect.width + (pad * 2),
                                        currentBoundingRect.height + (pad * 2));
        }

        // Make the export rectangle the bounding rectangle grown by 2
        exportBR.setBounds(currentBoundingRect.getBounds());
        exportBR.grow(2, 2);

        // If more than one entity is selected, determine if they are all of a single type
        if (numEntitiesSelected > 1) {
            if (isShapeEntitiesOnlySelected()
                || isPen1PolylineEntitiesOnlySelected()
                || isHiliterEntitiesOnlySelected()
                || isLinePolylineEntitiesOnlySelected()
                || isTextEntitiesOnlySelected()) {
                colorBoxCaseInMultipleSameEntitiesSelection = false;
            }

            if (isShapeEntitiesOnlySelected()) {
                fillColorBoxCaseInMultipleSameEntitiesSelection = false;
            }
        }
        // Runs last, after the lists, counts and rectangles for this pass are final.
        setVariables();
        return result;
    }
    // end DrawEntityBoundingRect********************************************

}//end IWSelect
