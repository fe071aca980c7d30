package com.zalrivo.interwrite;

import com.zalrivo.resources.LoadResource;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.border.LineBorder;

import org.apache.log4j.Logger;

/**
 * Builds the width, dash style and line end popup menus and refreshes them so the item matching
 * the present setting is highlighted.
 */
public class GeneralItems implements ActionListener
{
    private static Logger logger = Logger.getLogger(GeneralItems.class);

    /**
     * This is updated only when a preset matches; otherwise it keeps its last value.
     */
    int menuItemIndex = 0;                                                 //index of the preset width (one of the 8 widths) that matches the present width.

    private static boolean dashStylePopupCreated = false;
    private static boolean lineEndsPopupCreated = false;
    private static boolean widthPopupCreated = false;

    //menu item color definitions
    Color selectedMenuItemBackgroundColor = new Color(125, 139, 155);

   //a fixed dimension for the border menu items. only the heights of the width preview items will vary

    Dimension lineEndsMenuItemDimension = new Dimension(150, 35);

    public JMenuItem[] EditWidth = new JMenuItem[10];       //the first menu item always remains invisible to keep the menu border fixed.

    public JMenuItem[] EditDash = new JMenuItem[6];         //the first menu item always remains invisible to keep the menu border fixed.
    public JMenuItem[] EditLineEnds = new JMenuItem[10];    //the first menu item always remains invisible to keep the menu border fixed.

    /**
     * This is overwritten with a zero-based style index by the dash style menu listener.
     */
    public int DashStyleSelected = 1;
    public int LineEndsSelected = 1;

    public int[] widthVals = new int[8];
    public JPopupMenu DashStylePopupMenu = new JPopupMenu();
    public JPopupMenu LineEndsPopupMenu = new JPopupMenu();
    
    /**
     * This selects the preset table and the comparison used in setWidthPopupMenu; see the codes
     * there.
     */
    public int toolNum;

    /* Preview Panel for different tools */
    public ToolPreviewPanel pen1toolPreview = new ToolPreviewPanel();
    public ToolPreviewPanel hllitertoolPreview = new ToolPreviewPanel();
    public ToolPreviewPanel linetoolPreview = new ToolPreviewPanel();

    /**
     * This is reused as scratch by setDashStylesPopupMenu and overwritten on each selection read.
     */
    private DisplayList dList = new DisplayList();
    
    WidthPreview1[] widthPreview = new WidthPreview1[8];    // Width Preview object array

    Dimension menuItemSize = new Dimension();

    /* Action listeners of the dash style and line end style menu items */
    public ActionListener[] dashStyleActionListener = new ActionListener[5];
    /**
     * There is one listener per line end item, matching the nine images.
     */
    public ActionListener[] lineEndStyleActionListener = new ActionListener[9];

      /*Function to set the the width popup to selected tool*/
    
    public void setWidthPopupMenu(){

        // The width popup is built on first use only, so every later call just refreshes the
        // existing items.
        if(!widthPopupCreated){
            createWidthPopup();
        }

        int width=4,innerWidth=4;

        // Two numbering schemes meet here. Constants.currentTool picks where the present width is
        // read from, while toolNum picks which preset table fills the menu. A tool id with no case
        // leaves width and innerWidth at 4.
        switch(Constants.currentTool){

        case 2:                                                                      /* pen 1 */
        case 135:
            width = Constants.interwrite.prefs.getPen1Width();
            break;

        case 98:                                                                     /* line */
            width = Constants.interwrite.prefs.getLineWidth();
            break;

        case 99:                                                                     /* hiliter */
            width = Constants.interwrite.prefs.getHiliterWidth();
            break;

        case 109:
            width = Constants.interwrite.prefs.getRectWidth();
            break;

        case 110:
            width = Constants.interwrite.prefs.getRoundedRectWidth();
            break;

        case 112:
            width = Constants.interwrite.prefs.getEllipseWidth();
            break;

        case 111:                                                 /* If circle tool is now selected */
            width = Constants.interwrite.prefs.getCircleWidth();
            break;

        case 115:
            width = Constants.interwrite.prefs.getTriWidth();
            break;

        case 116:
            width = Constants.interwrite.prefs.getRightTriWidth();
            break;

        case 107:
            width = Constants.interwrite.prefs.getSquareWidth();
            break;

        case 108:
            width = Constants.interwrite.prefs.getRoundedSquareWidth();
            break;

        case 113:
            width = Constants.interwrite.prefs.getStarWidth();
            break;

        case 114:
            width = Constants.interwrite.prefs.getDiamondWidth();
            break;

        case 118:
            width = Constants.interwrite.prefs.getHexaWidth();
            break;

        case 117:
            width = Constants.interwrite.prefs.getPentaWidth();
            break;

        // The multi color pen supplies both widths; innerWidth matters only when toolNum is 6.
        case 18:                                                                     /* multi color pen */
            width = Constants.interwrite.prefs.getMultiColorPenWidth();
            innerWidth = Constants.interwrite.prefs.getMultiColorPenInnerWidth();
            break;
        case 14:
            /* If Select Tool is currently selected, check whether the selected entity is polyline or shape */
            DisplayList dl;

            if(IWSelect.isPen1PolylineEntitiesOnlySelected()){
                // With the selection tool, the width comes from the tool default when nothing is
                // selected, or when several entities are selected and their width has not been
                // edited. It comes from the first selected entity when exactly one is selected, or
                // when several were edited together. For example, 0 selected gives the tool width,
                // 1 selected gives that entity's width, and 3 selected after an edit gives the
                // first entity's width.
                if(IWSelect.numEntitiesSelected != 1 && (IWSelect.numEntitiesSelected <= 1 || !IWSelect.areSelectedItemsWidthModified)){
                    width = Annotation.penTool1.currentWidth;
                }
                else{
                    // This reads the first selected entry, whose ptr indexes the current image's
                    // polyline list. It relies on selectedDLArray holding at least one entry
                    // whenever this branch is reached.
                    dl = (DisplayList)IWSelect.selectedDLArray.get(0);
                    width = ((IWPolyline)Constants.DRAWINGSLATE.currentImage.getPLines().get(dl.ptr)).plWidth;
                }
            }
            else if(IWSelect.isLinePolylineEntitiesOnlySelected()){
                if(IWSelect.numEntitiesSelected != 1 && (IWSelect.numEntitiesSelected <= 1 || !IWSelect.areSelectedItemsWidthModified)){
                    width = Annotation.lineTool.currentWidth;
                }
                else{
                    dl = (DisplayList)IWSelect.selectedDLArray.get(0);
                    width = ((IWPolyline)Constants.DRAWINGSLATE.currentImage.getPLines().get(dl.ptr)).plWidth;
                }
            }
            else if(IWSelect.isHiliterPolylineEntitiesOnlySelected()){
                if(IWSelect.numEntitiesSelected != 1 && (IWSelect.numEntitiesSelected <= 1 || !IWSelect.areSelectedItemsWidthModified)){
                    width = Annotation.hiliterTool.currentWidth;
                }
                else{
                    dl = (DisplayList)IWSelect.selectedDLArray.get(0);
                    // Hiliter entities are kept in _pHiliter rather than getPLines(), and their
                    // width sits in iwp.plWidth.
                    width = Constants.DRAWINGSLATE.currentImage._pHiliter.
                                            get(dl.ptr).iwp.plWidth;
                }
            }
            else if(IWSelect.isMCPPolylineEntitiesOnlySelected()){
                // This is the same rule as the other polyline branches, written inverted. A change
                // to either the outer or the inner width counts as an edit, and toolNum 7 decides
                // which of the two values is read.
                if(IWSelect.numEntitiesSelected == 1 || (IWSelect.numEntitiesSelected > 1 &&
                                            (IWSelect.areSelectedItemsWidthModified || IWSelect.areSelectedItemsInnerWidthModified)))
                {
                    dl = (DisplayList)IWSelect.selectedDLArray.get(0);
                    if(toolNum == 7){
                        width = ((IWPolyline)Constants.DRAWINGSLATE.currentImage.getPLines().get(dl.ptr)).plWidth;
                    }
                    else{
                        innerWidth = ((IWPolyline)Constants.DRAWINGSLATE.currentImage.getPLines().get(dl.ptr)).plInnerWidth;
                    }
                }
                else{
                    if(toolNum == 7){
                        width = Annotation.multiColorPenTool.currentWidth;
                    }
                    else{
                        innerWidth = Annotation.multiColorPenTool.currentInnerWidth;
                    }
                }
            }
            else if(IWSelect.isShapeEntitiesOnlySelected()){
                // A pending shape conversion forces reading from the first selected shape,
                // whatever the selection count or edit flag.
                if(IWSelect.numEntitiesSelected != 1 && !IWSelect.shapeConversion
                                                           && (IWSelect.numEntitiesSelected <= 1 || !IWSelect.areSelectedItemsWidthModified))
                {
                    width = getCurrentToolObj(Preferences.ShapeTool).currentWidth;
                }
                else{
                    dl = (DisplayList) IWSelect.selectedDLArray.get(0);
                    width = Constants.DRAWINGSLATE.currentImage._pShape.get(dl.ptr).shapeWidth;
                }
            }
            // If the selection matches none of the kinds above, width keeps its default of 4.
            break;
        }

        /* Set all the width related sliders properly before the slider values are put in respective items of each and every width popup menu in border */
        WidthSettings.setPen1SliderValues();
        WidthSettings.setLineSliderValues();
        WidthSettings.setHiliterSliderValues();
        WidthSettings.setShapeSliderValues();
        WidthSettings.setMcpSliderValues();
        WidthSettings.setMcpInnerSliderValues();


        // toolNum codes are 0 pen 1, 4 hiliter, 5 line, 6 multi color pen inner width, 7 multi
        // color pen outer width and 8 shapes. Any other value leaves widthVals and the menu items
        // as the previous call left them, but the highlight loop below still runs against them.
        switch(toolNum){

        case 0:                                                     /* pen 1 */
            /* Setting the Width Popup menu related items as per the selected tool */
            for(int i =0;i<8;i++){
                widthVals[i] = WidthSettings.pen1WidthSlider[i];
                widthPreview[i].setValue(widthVals[i]);
                // Item height grows by 2 pixels for every 4 units of width, using integer
                // division. A width of 3 gives 25, 10 gives 25+2*2=29, and 16 gives 33. The item
                // width stays fixed at 120.
                menuItemSize.setSize(120,25+(2*(widthVals[i]/4)));
                // getSize() hands each item its own Dimension copy, so reusing menuItemSize for
                // the next item does not resize this one.
                EditWidth[i+1].setPreferredSize(menuItemSize.getSize());
                // The action command carries the preset width as text.
                EditWidth[i+1].setActionCommand(""+widthVals[i]);
            }
            break;

        case 5:                                                     /* line */
            /* Setting the Width Popup menu related items as per the selected tool */
            for(int i =0;i<8;i++){
                widthVals[i] = WidthSettings.lineWidthSlider[i];
                widthPreview[i].setValue(widthVals[i]);
                menuItemSize.setSize(120,25+(2*(widthVals[i]/4)));
                EditWidth[i+1].setPreferredSize(menuItemSize.getSize());
                EditWidth[i+1].setActionCommand(""+widthVals[i]);
            }
            break;

        case 7:                                                     /* multi color pen, outer width */
            /* Setting the Width Popup menu related items as per the selected tool */
            for(int i =0;i<8;i++){
                widthVals[i] = WidthSettings.mcPenWidthSlider[i];
                widthPreview[i].setValue(widthVals[i]);
                menuItemSize.setSize(120,25+(2*(widthVals[i]/4)));
                EditWidth[i+1].setPreferredSize(menuItemSize.getSize());
                EditWidth[i+1].setActionCommand(""+widthVals[i]);
            }
            break;

        case 6:                                                     /* multi color pen, inner width */
            /* Setting the Width Popup menu related items as per the selected tool */
            for(int i =0;i<8;i++){
                widthVals[i] = WidthSettings.mcPenInnerWidthSlider[i];
                widthPreview[i].setValue(widthVals[i]);
                menuItemSize.setSize(120,25+(2*(widthVals[i]/4)));
                EditWidth[i+1].setPreferredSize(menuItemSize.getSize());
                EditWidth[i+1].setActionCommand(""+widthVals[i]);
            }
            break;

        case 8:                                                     /* shapes */
            /* Setting the Width Popup menu related items as per the selected tool */
            for(int i =0;i<8;i++){
                widthVals[i] = WidthSettings.shapeWidthSlider[i];
                widthPreview[i].setValue(widthVals[i]);
                menuItemSize.setSize(120,25+(2*(widthVals[i]/4)));
                EditWidth[i+1].setPreferredSize(menuItemSize.getSize());
                EditWidth[i+1].setActionCommand(""+widthVals[i]);
            }
            break;

        case 4:                                                     /* hiliter */
            /* Setting the Width Popup menu related items as per the selected tool */
            for(int i =0;i<8;i++){
                widthVals[i] = WidthSettings.hilighterWidthSlider[i];
                widthPreview[i].setValue(widthVals[i]);
                menuItemSize.setSize(120,25+(2*(widthVals[i]/4)));
                EditWidth[i+1].setPreferredSize(menuItemSize.getSize());
                EditWidth[i+1].setActionCommand(""+widthVals[i]);
            }
            break;
        }

        // Menu slot i shows preset i-1, because slot 0 is the invisible placeholder. If no preset
        // equals the present width, nothing is highlighted and menuItemIndex keeps its old value.
        // If two presets are equal, both are highlighted and the later one sets menuItemIndex.
        for(int i=1;i<9;i++){
            /**
             * Editing to set the correct background color for the popup menu item at all times,so that the present set width is clearly visible.
             */
            if(toolNum == 6){

                // Only the inner width menu (toolNum 6) compares against innerWidth; every other
                // menu compares against the outer width.
                if(widthVals[i-1] == innerWidth){
                    EditWidth[i].setBackground(selectedMenuItemBackgroundColor);                //if a particular menu item width is the present set width then its background will be set to the bgcolor.
                    menuItemIndex = i-1;                                                        //index of the preset width that matches the present width.
                }
                else{
                    EditWidth[i].setBackground(Color.white);                                    //if a particular menu item width is not the present set width then its background will be set to the default color.
                }
            }
            else{
                if(widthVals[i-1] == width){
                    EditWidth[i].setBackground(selectedMenuItemBackgroundColor);                //if a particular menu item width is the present set width then its background will be set to the bgcolor.
                    menuItemIndex = i-1;                                                        //index of the preset width that matches the present width.
                }
                else{
                    EditWidth[i].setBackground(Color.white);                                    //if a particular menu item width is not the present set width then its background will be set to the default color.
                }
            }
        }
        logger.debug("setWidthPopupMenu(): Done!");
    }

    /* Creates the popup menu for dash styles, called only once */
    public void createDashStylesPopup(){
        /* Dash style bitmaps loaded as resources and set to their corresponding menu items */
        String[] dashStyleImages = {"Solid.png", "Dash.png", "Dot.png", "DashDot.png", "DashDotDotDash.png"};

        // The zero-size placeholder keeps the menu border fixed while remaining hidden.
        Dimension sizeInvisibleMenuItem = new Dimension(0,0);
        Dimension sizeMenuItem = new Dimension(140,35);

       //Creating the invisible menu item which always stays as the first menu item to make the menu look properly
        EditDash[0] = new JMenuItem();
        EditDash[0].setSize(sizeInvisibleMenuItem);
        EditDash[0].setVisible(false);
        DashStylePopupMenu.add(EditDash[0]);

       //Creating the menu items for the Dashstyle popup menu
        for (int i = 1; i < 6; i++) {
            EditDash[i] = new JMenuItem();
            EditDash[i].setContentAreaFilled(false);
            EditDash[i].setIcon(LoadResource.loadImageIcon(dashStyleImages[i-1]));
            EditDash[i].setPreferredSize(sizeMenuItem);
            EditDash[i].setBorder(LineBorder.createBlackLineBorder());
       //Set the action command to the index of the dash style
            EditDash[i].setActionCommand(""+(i-1));
          // Adds action listener
            EditDash[i].addActionListener(dashStyleActionListener[i-1] = new ActionListener(){
                public void actionPerformed(ActionEvent e) {
                    JMenuItem jMenuItem = (JMenuItem)e.getSource();
                    DashStyleSelected = Integer.parseInt(jMenuItem.getActionCommand());
                    // Tool 14 is the selection tool. Any other tool changes that tool's default
                    // dash style, while the selection tool edits the selected entities instead.
                    if(Constants.currentTool != 14){
                        /* Sets the dashstyle selected in the corresponding tool structure */
                        getCurrentToolObj(Constants.currentTool).SetCurrentDashStyle(DashStyleSelected);

                        if(Constants.interwrite.isShapeTool(Constants.currentTool)){
                            updateShapePreviewDisplay();                        //Update the dash style preview in the shape property bar.
                            // Both the property bar preview and the right-click settings dialog
                            // preview are refreshed so they show the same style.
                            Annotation.rightClickSettingsDialog.updateShapePreviewDisplay();
                        }
                        else{
                            /* Sets values to corresponding tool's Preview Panel */
                            switch(Constants.currentTool){
                                case 2:
                                case 135:
                                    pen1toolPreview.setValue(Annotation.penTool1);
                                    break;

                                case 98:
                                    linetoolPreview.setValue(Annotation.lineTool);
                                    break;

                                case 99:
                                    hllitertoolPreview.setValue(Annotation.hiliterTool);
                                    break;
                            }
                        }
                    }
                    else{
                        /* If Select Tool is currently selected */
                        IWSelect.editDashStyle(DashStyleSelected);
                        // This flag makes setDashStylesPopupMenu read the style from the first
                        // selected entity rather than the tool default when several entities are
                        // selected.
                        IWSelect.areSelectedItemsDashStyleModified = true;

                        if(IWSelect.isShapeEntitiesOnlySelected()){
                            setShapePropertyBar();
                        }
                    }

                    // The popup is hidden explicitly once a style has been applied.
                    DashStylePopupMenu.setVisible(false);
                }
            });
            DashStylePopupMenu.add(EditDash[i]);
        }
        /* Adds border to dash style menu */
        createBorder(DashStylePopupMenu);

        // The flag is set only after every item and the border have been added.
        dashStylePopupCreated = true;
        logger.debug("createDashStylesPopup(): Done!");
    }

    /* Sets the popup menu of dash style, so that the menu item of selected dash style is highlighted */
    public void setDashStylesPopupMenu(){
        if(!dashStylePopupCreated){
            createDashStylesPopup();
        }
        // A tool with no case keeps style 0, so the first item is highlighted.
        int style=0;

        switch(Constants.currentTool){

        case 2:
        case 135:
            style = Annotation.penTool1.currentDashStyle;
            break;

        case 98:
            style = Annotation.lineTool.currentDashStyle;
            break;

        case 109:
            style = Annotation.rectTool.currentDashStyle;
            break;

        case 110:
            style = Annotation.roundedRectTool.currentDashStyle;
            break;

        case 112:
            style = Annotation.ellipseTool.currentDashStyle;
            break;

        case 111:
            style = Annotation.circleTool.currentDashStyle;
            break;

        case 115:
            style = Annotation.triTool.currentDashStyle;
            break;

        case 116:
            style = Annotation.rightTriTool.currentDashStyle;
            break;

        case 107:
            style = Annotation.squareTool.currentDashStyle;
            break;

        case 108:
            style = Annotation.roundedSquareTool.currentDashStyle;
            break;

        case 113:
            style = Annotation.starTool.currentDashStyle;
            break;

        case 114:
            style = Annotation.diamondTool.currentDashStyle;
            break;

        case 118:
            style = Annotation.hexaTool.currentDashStyle;
            break;

        case 117:
            style = Annotation.pentaTool.currentDashStyle;
            break;

        case 14:
            /* If Select Tool is currently selected, check whether the selected entity is polyline or shape */
            if(IWSelect.isPen1PolylineEntitiesOnlySelected()){
                if(IWSelect.numEntitiesSelected != 1 && (IWSelect.numEntitiesSelected <= 1 || !IWSelect.areSelectedItemsDashStyleModified)){
                    style = Annotation.penTool1.currentDashStyle;
                }
                else{
                    dList = (DisplayList)IWSelect.selectedDLArray.get(0);
                    style = ((IWPolyline)Constants.DRAWINGSLATE.currentImage.getPLines().get(dList.ptr)).plDashStyle;
                }
            }
            else if(IWSelect.isLinePolylineEntitiesOnlySelected()){
                if(IWSelect.numEntitiesSelected != 1 && (IWSelect.numEntitiesSelected <= 1 || !IWSelect.areSelectedItemsDashStyleModified)){
                    style = Annotation.lineTool.currentDashStyle;
                }
                else{
                    dList = (DisplayList)IWSelect.selectedDLArray.get(0);
                    style = ((IWPolyline)Constants.DRAWINGSLATE.currentImage.getPLines().get(dList.ptr)).plDashStyle;
                }
            }
            else if(IWSelect.isShapeEntitiesOnlySelected()){
                // For shapes, the dash style is read from the first selected shape when exactly
                // one is selected, when a conversion is pending, or when several were edited
                // together. Otherwise the shape tool default is used.
                if(IWSelect.numEntitiesSelected == 1 || (IWSelect.shapeConversion ||(IWSelect.numEntitiesSelected > 1 && IWSelect.areSelectedItemsDashStyleModified))){
                    dList = (DisplayList) IWSelect.selectedDLArray.get(0);
                    style = Constants.DRAWINGSLATE.currentImage._pShape.get(
                                                dList.ptr).dashStyle;
                }
                else{
                    style = getCurrentToolObj(Preferences.ShapeTool).currentDashStyle;
                }

                // The shape property bar is refreshed whichever source the style came from.
                setShapePropertyBar();                  //Update the dash style preview in the shape property bar.
            }
            break;
        }

        // Slot j shows style j-1, since slot 0 is the invisible placeholder. A style outside 0 to
        // 4 highlights no item.
        for(int j =1;j<6;j++){
            /**
             * Editing to set the correct background color for the popup menu item at all times,so that the present set dash style
             * is clearly visible.
             */
            if(j-1 == style){
                EditDash[j].setBackground(selectedMenuItemBackgroundColor);
            }
            else{
                EditDash[j].setBackground(Color.white);
            }
        }
        logger.debug("setDashStylesPopupMenu(): Done!");
    }

  /**
     * Create line ends popup menu for different line ends styles.
     * Note: It is called only once.
     */
    public void createLineEndsPopup(){
      /**
         * Images of Line ends are loaded as resources.
         * All the line end style images are set to their corresponding menu items.
         */
        String[] lineEndsImages = {"RoundEdgesLine.png", "RightEndBubble.png" ,"RightEndArrow.png","LeftEndBubble.png",
                                                    "BubbleEndsLine.png","RightArrowLeftBubble.png","LeftEndArrow.png","LeftEndArrowRightEndBubble.png",
                                                    "ArrowEndsLine.png"};
        Dimension sizeInvisibleMenuItem = new Dimension(0,0);
      //Creating the invisible menu item which always stays as the first menu item to make the menu look properly
        EditLineEnds[0] = new JMenuItem();
        EditLineEnds[0].setSize(sizeInvisibleMenuItem);
        EditLineEnds[0].setVisible(false);
        LineEndsPopupMenu.add(EditLineEnds[0]);

       //Creating the menu items for the Line Ends popup menu
        for(int i = 1;i<10;i++){
            EditLineEnds[i] = new JMenuItem();
            EditLineEnds[i].setContentAreaFilled(false);
            EditLineEnds[i].setIcon(LoadResource.loadImageIcon(lineEndsImages[i-1]));
            EditLineEnds[i].setPreferredSize(lineEndsMenuItemDimension);
            EditLineEnds[i].setBorder(LineBorder.createBlackLineBorder());
       //Set the action command to the index of the line end style
            EditLineEnds[i].setActionCommand(""+(i-1));
         // Adds action listener
            EditLineEnds[i].addActionListener(lineEndStyleActionListener[i-1] = new ActionListener(){
                public void actionPerformed(ActionEvent e) {
                    JMenuItem jMenuItem = (JMenuItem)e.getSource();
                    LineEndsSelected = Integer.parseInt(jMenuItem.getActionCommand());
                    if(Constants.currentTool != 14){
                        getCurrentToolObj(Constants.currentTool).SetCurrentLineEnds(LineEndsSelected);
                        // Every non-select tool gets its pen preview refreshed after a line end
                        // change.
                        updatePenPreview();
                    }
                    else{
                        /* If Select Tool is currently selected */

                        IWSelect.editLineEnds(LineEndsSelected);
                        // This flag makes setLineEndsPopupMenu read from the first selected entity
                        // when several entities are selected.
                        IWSelect.areSelectedItemsLineEndsModified = true;
                    }
                    LineEndsPopupMenu.setVisible(false);
                }
            });
            LineEndsPopupMenu.add(EditLineEnds[i]);
        }
      /* Adds new border to Line ends menu */
        createBorder(LineEndsPopupMenu);
        lineEndsPopupCreated = true;
        logger.debug("createLineEndsPopup(): Done!");
    }

  /**
     * Sets the popup menu of line ends, so that the menu item of selected line ends style is highlighted.
     */
    public void setLineEndsPopupMenu(){
        if(!lineEndsPopupCreated){
            createLineEndsPopup();
        }
        // Only pen 1, line, and selections made purely of pen 1 or line polylines supply a style.
        // Every other case keeps 0 and highlights the first item.
        int style=0;

        switch(Constants.currentTool){
        case 2:
        case 135:
            style = Annotation.penTool1.currentLineEndStyle;
            break;

        case 98:
            style = Annotation.lineTool.currentLineEndStyle;
            break;

        case 14:
            DisplayList dl;
         // If Select Tool is currently selected.
            if(IWSelect.isPen1PolylineEntitiesOnlySelected()){
                // The same selection rule applies as for width: use the tool default for none or
                // for an unedited multiple selection, and use the first entity otherwise.
                if(IWSelect.numEntitiesSelected != 1 && (IWSelect.numEntitiesSelected <= 1 || !IWSelect.areSelectedItemsLineEndsModified)){
                    style = Annotation.penTool1.currentLineEndStyle;
                }
                else{
                    dl = (DisplayList)IWSelect.selectedDLArray.get(0);
                    style = ((IWPolyline)Constants.DRAWINGSLATE.currentImage.getPLines().get(dl.ptr)).plLineEndStyle;
                }
            }
            else if(IWSelect.isLinePolylineEntitiesOnlySelected())
            {
                if(IWSelect.numEntitiesSelected != 1 && (IWSelect.numEntitiesSelected <= 1 || !IWSelect.areSelectedItemsLineEndsModified)){
                    style = Annotation.lineTool.currentLineEndStyle;
                }
                else{
                    dl = (DisplayList)IWSelect.selectedDLArray.get(0);
                    style = ((IWPolyline)Constants.DRAWINGSLATE.currentImage.getPLines().get(dl.ptr)).plLineEndStyle;
                }
            }
            break;
        }

        // Slot j shows line end style j-1; a style outside 0 to 8 highlights no item.
        for(int j =1;j<10;j++){
            /**
             * Editing to set the correct background color for the popup menu item at all times,so that the present set
             * line ends style is clearly visible.
             */
            if(j-1 == style){
                EditLineEnds[j].setBackground(selectedMenuItemBackgroundColor);
            }
            else{
                EditLineEnds[j].setBackground(Color.white);
            }
        }
        logger.debug("setLineEndsPopupMenu(): Done!");
    }

    /* Returns the tool structure of the given tool id, or null for an unknown id */
    public ToolStructure getCurrentToolObj(int toolId){
        // This returns null for any id without a case. Ids 2 and 135 share pen 1, and 122, 136 and
        // 141 share the handwriting recognition tool.
        ToolStructure toolStructure = null;
        switch(toolId){
        case 2:
        case 135:
            toolStructure = Annotation.penTool1;
            break;

        case 16:
            toolStructure = Annotation.textTool;
            break;

        case 18:
            toolStructure = Annotation.multiColorPenTool;
            break;

        case 98:
            toolStructure = Annotation.lineTool;
            break;

        case 99:
            toolStructure = Annotation.hiliterTool;
            break;

        case 121:
            toolStructure = Annotation.hiliterOvalTool;
            break;

        case 120:
            toolStructure = Annotation.hiliterRectTool;
            break;

        case 109:
            toolStructure = Annotation.rectTool;
            break;

        case 110:
            toolStructure = Annotation.roundedRectTool;
            break;

        case 112:
            toolStructure = Annotation.ellipseTool;
            break;

        case 111:
            toolStructure = Annotation.circleTool;
            break;

        case 115:
            toolStructure = Annotation.triTool;
            break;

        case 116:
            toolStructure = Annotation.rightTriTool;
            break;

        case 107:
            toolStructure = Annotation.squareTool;
            break;

        case 108:
            toolStructure = Annotation.roundedSquareTool;
            break;

        case 113:
            toolStructure = Annotation.starTool;
            break;

        case 114:
            toolStructure = Annotation.diamondTool;
            break;

        case 118:
            toolStructure = Annotation.hexaTool;
            break;

        case 117:
            toolStructure = Annotation.pentaTool;
            break;
            
        case 122:
        case 136:
        case 141:
            toolStructure = Annotation.handwritingRecognitionTool;
            break;            

        case 14:
            // For the selection tool, this gives the tool of the selected entity rather than a
            // fixed tool.
            toolStructure= IWSelect.selectedEntityTool;
            break;

        default:
            // This message is logged only for ids that matched no case.
            logger.debug("getCurrentToolObj(): Done!");
            break;
        }
        return toolStructure;
    }
}
