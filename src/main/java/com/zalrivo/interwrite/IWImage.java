package com.zalrivo.interwrite;
import com.zalrivo.prs.PRSQuestion;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.ResourceBundle;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.border.LineBorder;
import javax.swing.plaf.metal.MetalLookAndFeel;

import org.apache.log4j.Logger;
import org.jdom.Element;


/**
 * Holds one page: its entity lists, which display-list pointers index, plus its layers and their
 * thumbnails in the Layer Manager.
 */
public final class IWImage {
    public ArrayList<IWPolyline> _pLines = null;
    public ArrayList<IWLine> _pLine = null;
    public ArrayList<IWText> _pText = null;
    public ArrayList<IWShape> _pShape = null;
    public ArrayList<IWHiliter> _pHiliter = null;
    public ArrayList<IWBitmap> _pBitmap = null;
    public ArrayList<IWGroup> _pGroup = null;
    public ArrayList<IWBAdditionalItemProps> gwbItems = null;

    public String imageName;
    public String savedTime;
    public int    imageHeight;
    public int    imageWidth;

    private Image bkgdImage = null;
    private Image thumbImage = null;
    private int    tnHeight;
    private int    tnWidth;
    private byte[] bkgdImageArray;
    private byte[] tnImage;
    private int    compressedSize;
    private int    uncompressedSize;
    private int    tnCompressedSize;
    private int    tnUncompressedSize;
    int InsertPtr = -1;
    private boolean tnDirty = false;
    private boolean isBackgroundSet;

    private static int CurrentPLine;
    private static DisplayList dList;

    private String audioDir = null;

    public boolean IS_ASKQ_CLICKED       = false;
    private PRSQuestion prsQuestion = null;

    public int pageType;
    String evFileName = null;
    int evPageNum = 0;
    int evFileSize=0;
    int curPos=0;
    double xScale = 0.12;
    double yScale = 0.1;


    /**
     * This list runs parallel to layerList: the same index holds the same layer's thumbnail.
     */
    ArrayList layerThumbnails = new ArrayList<>();
    public ArrayList layerList = new ArrayList<>();
    public IWLayer layer = null;
    public int currentLayer = 0;
    public  IWEvent iwEvent = new IWEvent();

    private static final Logger logger = Logger.getLogger(IWImage.class);
    private static ResourceBundle res = ResourceBundle
    .getBundle("com.zalrivo.resources.localeBundles.RES");

    public int swapIndexMFB = 0;

    float pageExtensionScale = 1.0F;
    int pageTransparency = 0;
    int pageTransition = 0;
    int transitionDuration = 0;
    int pageBackGroundColor;
    boolean gridPageUseGridPageVerticalLine = true;
    boolean gridPageUseGridPageHorizontalLine = true;
    int gridPageVerticalLineSpacing = 0;
    int gridPageHorizontalLineSpacing = 0;
    int gridPageLineColor;
    int gridPageLineWidth;
    int gridPageLineStyle;
    int gridPageVerticalLineColor;
    int gridPageVerticalLineWidth;
    int gridPageVerticalLineStyle;
    boolean gridPageCenterGridStatus;
    boolean gridPageAddTitleBoxStatus;
    int bitMapPageBackGroundType = 2;
    int calendarPageType = 1;
    int calendarPageLineColor;
    int calendarPageTextColor;
    boolean calendarPageStartOnMonday = true;
    int calendarPage_Month;
    int calendarPage_Year;
    int[] calendarPage_Week = {1, 2, 3, 4, 5, 6, 7};
    int[] normalCalendarPage_Week = {1, 2, 3, 4, 5, 6, 7};
    int gradientPageColor1;
    int gradientPageColor2;
    int gradientPageQuadColor1;
    int gradientPageQuadColor2;
    int gradientPageQuadColor3;
    int gradientPageQuadColor4;
    int gradientType;
    private int notesCounter = -1;
    private Dimension noteSize = null;
    private float notesWidthScaleFactor = 0.73F;
    private float notesHeightScaleFactor = 0.92F;
    Element pageSetElem = null;
    Element pageElem = null;
    double PI = 3.14;

    public int linkType = 402;
    public String linkData = "FileName";
    public String linkPageName = "PageNameforGWBLink";
    public boolean snapToGrid = false;
    public boolean allowSizing = true;
    public int pageWidth = 0;
    public int pageHeight = 0;
    Rectangle rectToUpdatePrevious = new Rectangle();
    private static Rectangle iRect = new Rectangle();
    private static Rectangle VectorRect = new Rectangle();
    private static Point2D.Double sPT = new Point2D.Double();
    private static Point2D.Double ePT = new Point2D.Double();
    private static Point2D.Double sGPT = new Point2D.Double();
    private static Point2D.Double eGPT = new Point2D.Double();
    private static Point2D.Double psGPT = new Point2D.Double();
    private static Point2D.Double peGPT = new Point2D.Double();
    private static PLVector plVector = new PLVector();
    public static boolean firstEvent = true;

public IWImage()
      {


        _pLines  	=  new ArrayList<IWPolyline>();
        _pLine 		=  new ArrayList<IWLine>();
        _pText   	=  new ArrayList<IWText>();
        _pShape  	=  new ArrayList<IWShape>();
        _pBitmap  	=  new ArrayList<IWBitmap>();
        _pGroup     =  new ArrayList<IWGroup>();
        _pHiliter   =  new ArrayList<IWHiliter>();
        gwbItems    =  new ArrayList<IWBAdditionalItemProps>();

        bkgdImageArray = null;
        setBackgroundSetMutex(false);
        tnImage = null;
        imageHeight   = 0;
        imageWidth    = 0;
        tnHeight      = 0;
        tnWidth       = 0;
        compressedSize      = 0;
        uncompressedSize    = 0;
        tnCompressedSize    = 0;
        tnUncompressedSize  = 0;

        savedTime           = "";


        imageName           = "";


        // This counter is static, so every new image resets it for all images.
        CurrentPLine = -1;


        getPLines().clear();
        _pLine.clear();
        _pText.clear();
        _pShape.clear();
        _pBitmap.clear();
        _pGroup.clear();

        logger.debug("IWImage(): Done!");

      }


	/*
	 * Function createLayer:
	 * Parameters: IWLayer (source layer to duplicate), boolean (whether to duplicate it)
	 * Returns: void
	 * Description: It creates a layer, adds it to 'Layer Manager' and displays created
	 * 				layer on 'Drawing Slate' also if it is the first layer.
	 */
	int wx, hy;

	public void createLayer(IWLayer sourceLayer, boolean createDuplicateLayer)
	{

		checkForTextEntity();

		if(IWSelect.selectedDLArray.size() >0)
		{
			IWSelect.CancelSelection();
			IWSelect.ClearSelection();
			Annotation.disableEnabledPanels();
			Constants.DRAWINGSLATE.repaint();
		}

		if(createDuplicateLayer)
		{
			layer = new IWLayer(sourceLayer);
		}
		else
		{
			layer = new IWLayer();
		}

		layerList.add(layer);
		logger.debug("createLayer(): createDuplicateLayer = "+ createDuplicateLayer);
		// Before currentLayer moves to the new layer, the old current layer is un-highlighted.
		// There is no old layer when the list has one entry.
		if(layerList.size() != 1 )
		{
			if(InterWrite.mode)
			{
				resetLayer(currentLayer, false);
			}
		}
		// A new layer is always appended and always becomes current.
		currentLayer =  layerList.size() - 1;

		if(InterWrite.mode)
		{
			JPanel layerNamePanel = createLayerNamePanel();

			JButton layerPanel = new JButton();
			layerPanel.setPreferredSize(new Dimension(layer.iW, layer.iH + sizeDelta));
			layerPanel.setSize(new Dimension(layer.iW, layer.iH + sizeDelta));
			layerPanel.add(layerNamePanel);
			// Only the first panel ever measured sets these static sizes. Every later layout in
			// updateLayerManager uses them for all images.
			if(layerWidth==0 && layerHeight==0)
			{
				layerWidth = layerPanel.getWidth();
				layerHeight = layerPanel.getHeight();
			}

			layerPanel.addMouseListener(layerListener);
			InterWrite.updateComponentLookAndFeel(new MetalLookAndFeel(), layerPanel);

			layerThumbnails.add(layerPanel);
			sizeDelta = 20;

			layer.nameField.addMouseListener(layerListener);
			layer.nameField.setEditable(false);

			// A duplicate keeps the name its constructor gave it and skips the button and manager
			// refresh done here.
			if(!createDuplicateLayer)
			{
				layer.layerName = getLayerName();
				layer.nameField.setText( layer.layerName );
			}

			// This call must follow layerThumbnails.add, because resetLayer reads the thumbnail at
			// currentLayer.
			resetLayer(currentLayer, true);

	    	drawLayerImage(currentLayer);

			if (!createDuplicateLayer) {
				setLayerManagerButtons();
				updateLayerManager();
			}
			Constants.DRAWINGSLATE.gwb3File.setFileDirty(true);
			logger.debug("createLayer(): Done!");
		}
	}// end of function





	/*
	 * Function getLayerName:
	 * Parameters: None
	 * Returns: String
	 * Description: Increase the counter depend on number of layers to provide layer
	 * 				name according to maximum number of layer_Index.
	 *
	 */

     String getLayerName()
    {

		// createLayer has already made currentLayer the new layer's index, so the first candidate
		// is "Layer <layer count>". With "Layer 1" and "Layer 3" present, a third layer tries
		// "Layer 3" and ends up as "Layer 4".
		int layerNum = currentLayer +1;
		String layerName = "Layer "+ (layerNum);
		logger.debug("getLayerName(): name = "+ layerName);
        while(isLayerNameAlreadyExist(layerName))
        {
        	layerNum++;
        	layerName = "Layer "+(layerNum);
        }
        return layerName;
    }



	/*
	 * Function createLayerNamePanel:
	 * Parameters: None
	 * Returns: JPanel
	 * Description: It will called from createLayer function for every layer creation
	 * 				to create JPanel of 'Layer Manager' which container Layer Name and
	 * 				Show / Hide Layers toggle button.
	 */
	JPanel createLayerNamePanel()
	{
		JPanel l = new JPanel(new BorderLayout());

		l.add(layer.layerLabel, BorderLayout.CENTER);

		JPanel leftBottom = new JPanel(new BorderLayout());
		//Adding ActionListener to show/hide layer according to button toggled.
		layer.showHideLayerButton.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {

				JButton b = (JButton)e.getSource();

				// The button sits in the bottom panel, which sits in the name panel, which sits in
				// the thumbnail JButton. Three getParent() calls therefore reach the thumbnail,
				// and changing that nesting breaks this cast.
				JButton localPanel = (JButton)(b.getParent().getParent().getParent());
				// The thumbnail name is its current index in layerList, and updateLayerManager
				// rewrites it after each reorder. The listener therefore finds the right layer
				// even after layers are moved or deleted.
				int layerIndex = Integer.parseInt(localPanel.getName());

				visibleLayer = (IWLayer)layerList.get(layerIndex);
				if(visibleLayer.isVisible) {
					visibleLayer.isVisible = false;
					b.setIcon(Constants.interwrite.uncheckLayerIcon);
					hideLayer(visibleLayer);
				}
				else {
					visibleLayer.isVisible = true;
					b.setIcon(Constants.interwrite.checkLayerIcon);
			    	drawLayerImage(layerIndex);
				}
				Constants.DRAWINGSLATE.gwb3File.setFileDirty(true);
				Constants.DRAWINGSLATE.repaint();
		}});

		leftBottom.add(layer.showHideLayerButton, BorderLayout.EAST);
		leftBottom.add(layer.nameField, BorderLayout.CENTER);


		l.add(leftBottom, BorderLayout.SOUTH);
		logger.debug("createLayerNamePanel(): Done!");
		return l;
	}




	/*
	 * Function editNameOfLayer:
	 * Parameters: None
	 * Returns: void
	 * Description: It makes layer name field editable so that user can edit layer name!
	 *
	 */
	void editNameOfLayer ()
	{
		visibleLayer =(IWLayer)layerList.get(currentLayer);// Start editing layer-name

		visibleLayer.nameField.setBackground(Color.white);
		visibleLayer.nameField.setForeground(Color.black);
		visibleLayer.nameField.setEditable(true);
		visibleLayer.nameField.requestFocus();
		Constants.DRAWINGSLATE.gwb3File.setFileDirty(true);
		visibleLayer.initFocusTimer();
		logger.debug("editNameOfLayer(): Done!");
	}



	/*
	 * Function isLayerNameAlreadyExist:
	 * Parameters: String
	 * Returns: boolean
	 * Description: Returns true if Layer Name already exists for an another layer.
	 */
	boolean isLayerNameAlreadyExist(String layerName)
	{

		for(int i = 0; i < layerList.size(); i++)
		{
			visibleLayer = (IWLayer)layerList.get(i);
			// The current layer is skipped, so the layer being named is never compared with
			// itself. Names are compared after trimming.
			if(i != currentLayer)
			{
				if((visibleLayer.layerName.trim()).equals(layerName.trim()))
				{
					return true;
				}
			}
		}
		return false;
	}




	/*
	 * Function deleteLayer:
	 * Parameters: None
	 * Returns: void
	 * Description: It deletes a layer, removes it's thumbnail from 'Layer Manager'
	 *              and makes it invisible from 'Drawing Slate' and same time
	 *              update layer manager.
	 *
	 */
	public void deleteLayer ()
{
        checkForTextEntity();
        if(IWSelect.selectedDLArray.size() >0)
                {
            IWSelect.CancelSelection();
            IWSelect.ClearSelection();
            Annotation.disableEnabledPanels();
        }
	    // Order matters here. deleteEntitiesFromLayer reads layerList at currentLayer, so it must
	    // run before the layer is removed. Both lists must then shrink together so their indices
	    // stay parallel.
	    layerThumbnails.remove(currentLayer);//remove currentLayer from layerThumbnails
	    deleteEntitiesFromLayer();
	    layerList.remove(currentLayer);
	    // The previous layer becomes current. When layer 0 is deleted, index 0 now refers to the
	    // former layer 1. Callers need at least two layers, which the delete button enforces.
	    if(currentLayer != 0)
	    {
	        currentLayer--;
	    }
	    resetLayer(currentLayer, true);

	    Constants.DRAWINGSLATE.repaint();

	    setLayerManagerButtons();
	    updateLayerManager();
        Constants.DRAWINGSLATE.gwb3File.setFileDirty(true);
        logger.debug("deleteLayer(): Done!");
}




	/*
	 * Function clearBorderForLayerThumbnails:
	 * Parameters: None
	 * Returns: void
	 * Description: It removes all highlighted layer-borders (if any) from the
	 * 				layer thumbnails.
	 *
	 */
	void clearBorderForLayerThumbnails()
	{
		int length = layerThumbnails.size();
		for(int i=0; i<length; i++)
		{
			((JButton)(JButton)layerThumbnails.get(i)).setBorder(new LineBorder(Color.BLACK));
		}
		logger.debug("clearBorderForLayerThumbnails(): Done!");
	}


		// Highlights (value = true) or un-highlights the thumbnail and name field of the given layer.
		void resetLayer(int layerIndex, boolean value) {

		// layerIndex must be valid in both layerThumbnails and layerList. Those entries exist only
		// for layers created while InterWrite.mode was set.
		JButton localPanel = (JButton)(JButton)layerThumbnails.get(layerIndex);
		visibleLayer = (IWLayer)layerList.get(layerIndex);

		logger.debug("resetLayer(): layerNum = "+ layerIndex + " ,reset = "+ value);
		if(value) {
			if(layerThumbnails.size() > 1)
			{
				localPanel.setBorder(new LineBorder(Color.BLACK,3));
			}
			else
			{
				localPanel.setBorder(new LineBorder(Color.BLACK));
			}
			visibleLayer.nameField.setBackground(Color.black);
			visibleLayer.nameField.setForeground(Color.white);
		}
		else {
			localPanel.setBorder(new LineBorder(Color.BLACK));
			visibleLayer.nameField.setBackground(Color.white);
			visibleLayer.nameField.setForeground(Color.black);
		}

		if(visibleLayer != null)
		{
		    visibleLayer.endTimer();
			visibleLayer.layerNameEdit();
		}
	}




	/*
	 * Function showLayerOnTop:
	 * Parameters: JButton (the layer thumbnail)
	 * Returns: void
	 * Description: It redraws the given layer and brings its thumbnail to the top
	 * 				of the 'Layer Manager', remembering its previous position.
	 */
	public void showLayerOnTop(JButton localPanel)
    {
		checkForTextEntity();
			// The thumbnail's z-order is saved so that changeLayerSelection can put it back after
			// it was raised to the front.
			curPos= Annotation.gItems.layerPanel.getComponentZOrder(localPanel);
	        drawLayerImage(Integer.parseInt(localPanel.getName()));
			Annotation.gItems.layerPanel.setComponentZOrder(localPanel, 0);
			logger.debug("showLayerOnTop(): Done!");
	}


	// Makes the layer of the given thumbnail the current layer.
	public void changeLayerSelection(JButton localPanel) {

		// This restores the z-order saved by showLayerOnTop, so it relies on that call having come
		// first for the same thumbnail.
		Annotation.gItems.layerPanel.setComponentZOrder(localPanel, curPos);

		resetLayer(currentLayer, false);
		int layerIndex = Integer.parseInt(localPanel.getName());
		// The index changes only when the slate has an image. The highlight is re-applied either
		// way.
		if(Constants.DRAWINGSLATE.currentImage!=null)
			currentLayer = layerIndex;
		resetLayer(currentLayer, true);


		if(IWSelect.selectedDLArray.size() > 0) {
			Annotation.disableEnabledPanels();
			IWSelect.CancelSelection();
			IWSelect.ClearSelection();
			Constants.DRAWINGSLATE.repaint();
		}

		// The 3 px border marks the current layer only when there is more than one thumbnail, the
		// same rule resetLayer uses.
		if(layerThumbnails.size() > 1)
		{
			localPanel.setBorder(new LineBorder(Color.BLACK, 3));
		}
		setLayerManagerButtons();
		logger.debug("changeLayerSelection(): Done!");
	}

	/**
	 * These are shared by all images. The position comes from preferences when the class loads.
	 */
	static int layerWidth;
	static int layerHeight;
	static int layerX 		= Constants.interwrite.prefs.getLayerManagerX();
	static int layerY 		= Constants.interwrite.prefs.getLayerManagerY();

	public boolean isAnyLayerVisible()
	{
		for(int i=0; i<layerList.size(); i++)
		{
			visibleLayer = (IWLayer)layerList.get(i);
			if(visibleLayer.isVisible)
				{
					return true;
				}
		}
		return false;
	}


	// Marks every entity of the current layer as erased.
	public void deleteEntitiesFromLayer ()
	{
		visibleLayer = (IWLayer)layerList.get(currentLayer);
		logger.debug("deleteEntitiesFromLayer(): currentLayer = "+ currentLayer);
		for(int i=0; i<visibleLayer.dlArray.size(); i++)
		{
			DisplayList dlList = (DisplayList)visibleLayer.dlArray.get(i);
			switch(dlList.eType)
			{
			// Each type code picks the entity list that dlList.ptr indexes. Entities are only
			// flagged as erased, not removed, so every other pointer into these lists stays valid.
			// Unknown codes are ignored.
			case(301): ((IWPolyline)Constants.DRAWINGSLATE.currentImage.getPLines().get(dlList.ptr)).isErased = true;
					break;
			case(312): Constants.DRAWINGSLATE.currentImage._pShape.get(dlList.ptr).isErased = true;
					break;
			case(302): Constants.DRAWINGSLATE.currentImage._pText.get(dlList.ptr).isErased = true;
					break;
			case(306): Constants.DRAWINGSLATE.currentImage._pBitmap.get(dlList.ptr).isErased = true;
					break;
			case(315): Constants.DRAWINGSLATE.currentImage._pHiliter.get(dlList.ptr).isErased = true;
					break;
			case(307): Constants.DRAWINGSLATE.currentImage._pGroup.get(dlList.ptr).isErased = true;
					break;
		}
	}
	}



	/*
	 * Function navigateLayer:
	 * Parameters: int (+1 moves the current layer up, anything else moves it down)
	 * Returns: void
	 * Description: Swaps the current layer with its neighbour in the layer list
	 * 				and performs the same swap on the thumbnails.
	 */
	public void navigateLayer(int nagivation)
	{

		checkForTextEntity();


			// Callers pass 1 or -1, and the buttons set in setLayerManagerButtons keep the
			// neighbour index in range. The else branch always swaps with the previous layer, so
			// only -1 matches the later currentLayer update.
			if(nagivation == 1)
			//moving Layer Up: swap the current layer with the next one.
			{
				IWLayer lBackup1 = (IWLayer)layerList.get(currentLayer);
				IWLayer lBackup2 = (IWLayer)layerList.get(currentLayer+1);

				layerList.set(currentLayer+1, lBackup1);
				layerList.set(currentLayer, lBackup2);

				JButton jBackup1 = (JButton)layerThumbnails.get(currentLayer);
				JButton jBackup2 = (JButton)layerThumbnails.get(currentLayer+1);

				layerThumbnails.set(currentLayer+1, jBackup1);
				layerThumbnails.set(currentLayer, jBackup2);
			}
			else
			//moving Layer Down: swap the current layer with the previous one.
			{

				IWLayer lBackup1 = (IWLayer)layerList.get(currentLayer);
				IWLayer lBackup2 = (IWLayer)layerList.get(currentLayer-1);

				layerList.set(currentLayer-1, lBackup1);
				layerList.set(currentLayer, lBackup2);

				JButton jBackup1 = (JButton)layerThumbnails.get(currentLayer);
				JButton jBackup2 = (JButton)layerThumbnails.get(currentLayer-1);

				layerThumbnails.set(currentLayer-1, jBackup1);
				layerThumbnails.set(currentLayer, jBackup2);
			}


		logger.debug("navigateLayer(): order = "+ nagivation );
		// currentLayer follows the moved layer to its new index.
		currentLayer += nagivation;
		// This renames the thumbnails to their new indices, which the listeners depend on.
		updateLayerManager();
		setLayerManagerButtons();

		Constants.DRAWINGSLATE.gwb3File.setFileDirty(true);
	}





	int sizeDelta = 20;


	/*
	 * Function setLayerManagerButtons:
	 * Parameters: None
	 * Returns: void
	 * Description: This function sets the buttons of the 'Layer Manager' LayerControlsPanel
	 * 				to appropriate toggle state according to current status.
	 *
	 */
	public void setLayerManagerButtons()
	{
		// At most 9 layers can exist, and at least one must remain. Both buttons stay disabled
		// while the manager is minimized.
		Annotation.gItems.addLayerButton.setEnabled(layerThumbnails.size() < 9 && !GeneralItems.isLMMinimized);
		Annotation.gItems.deleteLayerButton.setEnabled(layerThumbnails.size() > 1 && !GeneralItems.isLMMinimized);

		if(layerThumbnails.size() == 1)
		{
			Annotation.gItems.moveUpLayerButton.setEnabled(false);
			Annotation.gItems.moveDownLayerButton.setEnabled(false);
			logger.debug("setLayerManagerButtons(): layerThumbnails.size() = 1" );
		}
		else if(currentLayer == 0)
		{
			Annotation.gItems.moveUpLayerButton.setEnabled(true);
			Annotation.gItems.moveDownLayerButton.setEnabled(false);
			logger.debug("setLayerManagerButtons(): currentLayer = 0" );
		}
		else if(currentLayer == (layerThumbnails.size()-1))
		{
			Annotation.gItems.moveUpLayerButton.setEnabled(false);
			Annotation.gItems.moveDownLayerButton.setEnabled(true);
			logger.debug("setLayerManagerButtons(): currentLayer = " + currentLayer +"[layerThumbnails.size()-1]" );
		}
		else
		{
			Annotation.gItems.moveUpLayerButton.setEnabled(true);
			Annotation.gItems.moveDownLayerButton.setEnabled(true);
			logger.debug("setLayerManagerButtons(): last else case, currentLayer = "+ currentLayer );
		}
	}

	static boolean firstDisplayOfLM = true;

	/*
	 * Function updateLayerManager:
	 * Parameters: None
	 * Returns: void
	 * Description: Whenever a new layer panel created, need to place those panel inside
	 * 				Layer Manager accordingly and with proper bound (Draw layers in Layer Manager)
	 *
	 */
	 public void updateLayerManager()
    {
		// A value of -1 means no saved position, so the manager is placed just above the prop
		// panel. Because layerY is static, this is computed once for all images.
		if(layerY == -1)
		{
			layerY = Constants.interwrite.prop.getY() - Annotation.gItems.layerManagerControlsPanel.getHeight();
		}

		int x_pos = 5;
		int y_pos = 5;

		Annotation.gItems.layerPanel.removeAll();

		if(layerThumbnails.size() == 1)
		{
			wx = layerWidth+10;
			hy = layerHeight+5;
		}
		else
		{
			// The panel grows by sizeDelta per extra thumbnail to fit the 20 px cascade. For
			// example, layerWidth 100 with 3 thumbnails gives wx = 100 + 2*20 + 10 = 150.
			wx = layerWidth+(layerThumbnails.size()-1)*sizeDelta+10;
			hy = layerHeight+(layerThumbnails.size()-1)*sizeDelta+5;
		}

		Annotation.gItems.layerPanel.setPreferredSize(new Dimension(wx, hy));
		Annotation.gItems.layerPanel.setSize(wx, hy);

		int length = layerThumbnails.size();
		for(int i=0; i < length; i++)
		{
			// Thumbnails are added from the highest index down. Swing paints the first-added child
			// on top, so the last layer ends up in front. With 3 layers, layer 2 sits at (45,5),
			// layer 1 at (25,25) and layer 0 at (5,45).
			JButton localPanel = (JButton)(JButton)layerThumbnails.get(length - 1 - i);
			// The name set here is the index that the show/hide listener and changeLayerSelection
			// parse back, so it must match layerList.
			localPanel.setName("" + (length - 1 - i));
			localPanel.setBounds(localPanel.getBounds());
			localPanel.setLocation(x_pos + 20 * (length - 1 - i), y_pos + 20 * i);
			Annotation.gItems.layerPanel.add(localPanel);
		}
		// The manager's top is placed hy above layerY, so its bottom edge stays at layerY as
		// layers are added. When it is minimized, it drops by the panel height.
		Annotation.gItems.layerManager.setLocation(layerX,layerY-hy);
		if (GeneralItems.isLMMinimized)
		{
			Annotation.gItems.layerManager.setLocation(
												Annotation.gItems.layerManager.getX(),
												Annotation.gItems.layerManager.getY()+Annotation.gItems.layerPanel.getHeight());
		}

		Annotation.gItems.layerManager.revalidate();
		Annotation.gItems.layerManager.pack();

		// The manager is minimized on its first display only. The static flag makes this once for
		// all images.
		if(firstDisplayOfLM)
		{
			Annotation.gItems.minimizeRestoreLayerManager("maximize_16x16.png", "MAXIMIZE_LAYER_CONTROLS", true);
			firstDisplayOfLM = false;
		}
		logger.debug("updateLayerManager(): Done!");
	}




	 /*
	 * Function updateLayerThumbnails:
	 * Parameters: None
	 * Returns: void
	 * Description: It updates thumbnails for all  layers.
	 *
	 */
	public void updateLayerThumbnails()
	{
		for(int i=0; i<layerList.size(); i++)
		{
	    	drawLayerImage(i);
		}
		logger.debug("updateLayerThumbnails(): Done!");
	}






	/*
	 * Function updateActiveLayerThumbnail:
	 * Parameters: None
	 * Returns: void
	 * Description: It updates the thumbnail of the current layer only.
	 *
	 */
	public void updateActiveLayerThumbnail()
	{
    	drawLayerImage(currentLayer);

	}



	/*
	 * Function makeCurrentLayerVisible:
	 * Parameters: None
	 * Returns: void
	 * Description: Current Layer always should be visible before drawing entity
	 * 				 therefore it will check it and set it to visible if it was invisible..
	 *
	 */
	public void makeCurrentLayerVisible()
	{
		visibleLayer = (IWLayer)layerList.get(currentLayer);
		if(!visibleLayer.isVisible())
		{
			visibleLayer.isVisible = true;
			visibleLayer.showHideLayerButton.setIcon(Constants.interwrite.checkLayerIcon);
			drawLayerImage(currentLayer);
		}

	}

	static boolean isLayerChanged = false;

	LayerListener layerListener = new LayerListener();

	/**
	 * This is a scratch field that many methods overwrite, so its value is not meaningful between
	 * calls.
	 */
	IWLayer visibleLayer = null;

	/**
	 * This is a plain flag with no locking.
	 */
	public void setBackgroundSetMutex(boolean bVal) {
		isBackgroundSet = bVal;
	}
	public boolean getBackgroundSetMutex() {
		return isBackgroundSet;
	}


	Graphics2D layerG2 = null;
	boolean isLayerCreated = false;

}
