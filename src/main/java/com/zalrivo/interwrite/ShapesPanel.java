/*
 * Builds a popup menu with one item per shape tool and marks the item for the current shape before
 * the menu is placed. Four parallel arrays (corner counts, entity types, names and tools) are read
 * at the same index i to build shape i's preview and menu item. The menu, items, previews and
 * flags are static, so every new ShapesPanel rebuilds state shared by all instances. displayPopup
 * picks the shape to highlight from the selection or the preferences, then refreshes each preview.
 */
package com.zalrivo.interwrite;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.border.LineBorder;

import org.apache.log4j.Logger;

/**
 * Creates Popup menu for shapes
 */
public class ShapesPanel {

    public ActionListener applistener;
    public static JPanel southPanel = null;
    /**
     * Replaced by a new popup each time shapesPopupMenuGeneration runs, so references held to an
     * older menu no longer see updates.
     */
    public static JPopupMenu shapesPopupmenu = new JPopupMenu();
    public static boolean flag = false;
    /** Menu items for individual shapes */
    public static JMenuItem[] menuItem = new JMenuItem[12];
    /** Individual shape Objects */
    public static shapeObject[] sh = new shapeObject[12];
    /** Image of curently selected shape tool */
    public static shapeObject shapeButtonImage = null;
    /** Number of corners */
    private final int[] shapeCorners = new int[]{4, 4, 3, 3, 4, 4, 5, 6, 10, 4, 0, 0};
    /** Shape Names for Menu items */
    private final String[] shapeNames = new String[]{"RoundedSquare", "RoundedRectangle", "RightTriangle", "Triangle", "Square", "Rectangle", "Pentagon", "Hexagon", "Star", "Diamond", "Ellipse", "Circle"};
    /** Entity types of the shapes */
    private final int[] entityTypes = new int[]{108, 110, 116, 115, 107, 109, 117, 118, 113, 114, 112, 111};
    
    /** Annotation Shape Tools */
    public ToolStructure[] shapeTools = new ToolStructure[]{Annotation.roundedSquareTool, Annotation.roundedRectTool, Annotation.rightTriTool, Annotation.triTool, Annotation.squareTool, Annotation.rectTool, Annotation.pentaTool, Annotation.hexaTool, Annotation.starTool, Annotation.diamondTool, Annotation.ellipseTool, Annotation.circleTool};

    private static Logger logger = Logger.getLogger(
            ShapesPanel.class);

    /**
     * Overwritten in displayPopup with the single selected display list entry; its ptr indexes the
     * current image's shape list.
     */
    DisplayList dList = new DisplayList();
    /**
     * Background for the menu item whose entity type matches the current shape; all other items
     * are white.
     */
    Color selectedMenuItemBackgroundColor = new Color(125, 139, 155);


    public ShapesPanel() {
        shapesPopupMenuGeneration();
    }

    /**
     * Index i across shapeCorners, entityTypes, shapeNames and shapeTools describes one shape; for
     * example, i = 8 gives a 10-corner preview, entity type 113 and action command "Star". Adding
     * a shape means extending all four arrays and the 12-slot menuItem and sh arrays.
     */
    public void shapesPopupMenuGeneration() {
        shapesPopupmenu = new JPopupMenu();
        Dimension d = new Dimension(50, 50);
        LineBorder b = new LineBorder(Color.BLACK, 1);
        // This hidden item is the menu's first child, so shape i sits at component index i + 1 in
        // the popup.
        JMenuItem firstItem = new JMenuItem();
        firstItem.setSize(0, 0);
        firstItem.setVisible(false);
        shapesPopupmenu.add(firstItem);
        for (int i = 0; i < shapeTools.length; i++) {

            menuItem[i] = new JMenuItem();
            sh[i] = new shapeObject(shapeCorners[i], entityTypes[i], shapeTools[i]);
            sh[i].setVisible(true);
            menuItem[i].add(sh[i]);
            menuItem[i].setBackground(Color.WHITE);
            menuItem[i].setPreferredSize(d);
            menuItem[i].setBorder(b);
            menuItem[i].setBorderPainted(true);
            menuItem[i].setActionCommand(shapeNames[i]);
            // The action command carries the shape name, so the shared Constants.interwrite
            // listener can tell the items apart.
            menuItem[i].addActionListener(Constants.interwrite);
            shapesPopupmenu.add(menuItem[i]);
        }
        // One 50-pixel row per tool: 12 tools give a 50 x 600 menu.
        shapesPopupmenu.setSize(50, (50 * shapeTools.length));
        shapesPopupmenu.setBorder(b);
        logger.debug("shapesPopupMenuGeneration(): Done! ");

    }

    /**
     * Only updates highlighting and previews and sets the location; it does not show the menu.
     */
    public void displayPopup(int x, int y) {
        int curShape = -1;
        // With exactly one entity selected, or during shape conversion, the highlight follows the
        // selected entity's type; otherwise it follows the shape tool in the preferences.
        if (IWSelect.numEntitiesSelected != 1 && !IWSelect.shapeConversion) {

            curShape = Preferences.ShapeTool;
        } else { // setting current shape menu item when there is entity selected

            dList = (DisplayList) IWSelect.selectedDLArray.get(0);
            IWImage image = Constants.DRAWINGSLATE.currentImage;

            // An entity type of 113 highlights the Star item; a type that is not among entityTypes
            // leaves every item white.
            curShape = image._pShape.get(dList.ptr).entityType;

        }

        for (int i = 0; i < shapeTools.length; i++) {
            if (entityTypes[i] == curShape) {
                // The preview's parent is the menu item it was added to, so the item's background
                // carries the highlight.
                sh[i].getParent().setBackground(selectedMenuItemBackgroundColor);
            } else {
                sh[i].getParent().setBackground(Color.white);
            }

            // Redraws each preview from its tool's current settings, so the menu reflects changes
            // made since it was built.
            sh[i].modifyShape(shapeTools[i]);
        }
        shapesPopupmenu.setLocation(x, y);
    }
}
