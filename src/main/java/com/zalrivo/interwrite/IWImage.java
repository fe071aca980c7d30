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
import com.sun.image.codec.jpeg.JPEGCodec;
import com.sun.image.codec.jpeg.JPEGEncodeParam;
import com.sun.image.codec.jpeg.JPEGImageEncoder;
import com.sun.media.jai.codec.BMPEncodeParam;
import com.sun.media.jai.codec.ImageCodec;
import com.sun.media.jai.codec.ImageEncoder;
import com.sun.media.jai.codec.PNGEncodeParam;
import java.awt.AlphaComposite;
import java.awt.Font;
import java.awt.MediaTracker;
import java.awt.RenderingHints;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import javax.imageio.ImageIO;
import java.awt.Point;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.Document;
import java.io.RandomAccessFile;
import javax.swing.JOptionPane;
import com.zalrivo.resources.LoadResource;
import java.io.UnsupportedEncodingException;
import java.util.zip.Inflater;
import javax.swing.ImageIcon;
import com.zalrivo.interwrite.gallery.GalleryUtils;
import com.zalrivo.interwrite.handwritingrecognition.HWRConversionTimerTask;
import com.zalrivo.interwrite.handwritingrecognition.UnstructuredInputRecognition;
import java.io.File;
import java.io.FileInputStream;
import com.zalrivo.interwrite.multiinput.MUDevice;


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
    private static DisplayList dList = null;

    private String audioDir = null;

    public boolean IS_ASKQ_CLICKED       = false;
    private PRSQuestion prsQuestion = null;

    public int pageType = 0;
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
			((JButton)layerThumbnails.get(i)).setBorder(new LineBorder(Color.BLACK));
		}
		logger.debug("clearBorderForLayerThumbnails(): Done!");
	}


		// Highlights (value = true) or un-highlights the thumbnail and name field of the given layer.
		void resetLayer(int layerIndex, boolean value) {

		// layerIndex must be valid in both layerThumbnails and layerList. Those entries exist only
		// for layers created while InterWrite.mode was set.
		JButton localPanel = (JButton)layerThumbnails.get(layerIndex);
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
			DisplayList dlList = visibleLayer.dlArray.get(i);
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
			JButton localPanel = (JButton)layerThumbnails.get(length - 1 - i);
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


    
    /**
     * PRS - setPRSQuestion method.
     * 
     * @param prsQuestion
     */
    public void setPRSQuestion(PRSQuestion prsQuestion) {
    	// Any held question is deleted first, including when the same object is passed in again.
    	if (this.prsQuestion != null) {
    		this.prsQuestion.delete();
    		logger.debug("setPRSQuestion(): prsQuestion deleted");
    		this.prsQuestion = null;
    	}
    	this.prsQuestion = prsQuestion;
    	logger.debug("setPRSQuestion(): Done!");
    }

    /**
     * PRS - getPRSQuestion
     */
    public PRSQuestion getPRSQuestion() {
		return prsQuestion;
	}


	/********************************* UncompressImagePNGBackground ****************************************
     *  Uncompress the PNG image, scaled to the usable screen size.
     *
     */
	private final Image UncompressImagePNGBackground(byte []in)
	{
		Image img = null;
		// createImage loads asynchronously. Until the tracker has finished, getWidth and getHeight
		// can return -1, which would always fail the size test below.
		img = Toolkit.getDefaultToolkit().createImage (in, 0, in.length);
		try
		{					
			MediaTracker tracker = new MediaTracker(Constants.DRAWINGSLATE);
			tracker.addImage(img,0);
			tracker.waitForID(0);

		}
		catch (Exception e)
		{
			if (Constants.DEBUG)
				Constants.MSGWINDOW.writeMessage("UncompressImagePNG failed");
			logger.error("UncompressImagePNGBackground(): failed.  Exception is: ", e);
		}
		
		DocumentView docView = Constants.interwrite.currentWindow;
		
		// The image is drawn at its own size at the top left of a blank page-coloured image, and
		// that whole image is then scaled to the usable screen size. Any area not covered keeps
		// the blank page colour.
		if (img.getWidth(null) != docView.GetUsableScreenWidth() || img.getHeight(null) != docView.GetUsableScreenHeight()) { 
			BufferedImage tempImg = Constants.interwrite.getBlankBufferedImage(Constants.interwrite.prefs.getBlankPageColor());
			tempImg.getGraphics().drawImage(img, 0, 0, img.getWidth(null), img.getHeight(null), null);
			img = tempImg.getScaledInstance(docView.GetUsableScreenWidth(), docView.GetUsableScreenHeight(), Image.SCALE_DEFAULT);

			try
			{					
				// The scaled instance is lazy too, so it is waited for before being returned.
				MediaTracker tracker = new MediaTracker(Constants.DRAWINGSLATE);
				tracker.addImage(img,0);
				tracker.waitForID(0);

			}
			catch (Exception e)
			{
				if (Constants.DEBUG)
					Constants.MSGWINDOW.writeMessage("UncompressImagePNG failed");
				logger.error("UncompressImagePNGBackground(): failed. Exception is: ", e);
			}
		}
		
		logger.debug("UncompressImagePNGBackground(): Done!");
		
		return (img);
		
	}
	
	/********************************* UncompressImageJPGBackground ****************************************
     *  Uncompress the JPG image, scaled to the usable screen size.
     *
     */
	private final Image UncompressImageJPGBackground(byte []in)
	{
		Image img = null;
		img = Toolkit.getDefaultToolkit().createImage (in, 0, in.length);
		try
		{					
			MediaTracker tracker = new MediaTracker(Constants.DRAWINGSLATE);
			tracker.addImage(img,0);
			tracker.waitForID(0);

		}
		catch (Exception e)
		{
			if (Constants.DEBUG)
				Constants.MSGWINDOW.writeMessage("UncompressImageJPG failed");
			logger.error("UncompressImageJPGBackground(): failed. Exception is: ", e);
		}
		
		DocumentView docView = Constants.interwrite.currentWindow;
		// Same sizing rule as the PNG variant: draw at natural size on a blank page image, then
		// scale to the usable screen.
		if (img.getWidth(null) != docView.GetUsableScreenWidth() || img.getHeight(null) != docView.GetUsableScreenHeight()) { 
			BufferedImage tempImg = Constants.interwrite.getBlankBufferedImage(Constants.interwrite.prefs.getBlankPageColor());
			tempImg.getGraphics().drawImage(img, 0, 0, img.getWidth(null), img.getHeight(null), null);
			img = tempImg.getScaledInstance(docView.GetUsableScreenWidth(), docView.GetUsableScreenHeight(), Image.SCALE_DEFAULT);

			try
			{					
				MediaTracker tracker = new MediaTracker(Constants.DRAWINGSLATE);
				tracker.addImage(img,0);
				tracker.waitForID(0);

			}
			catch (Exception e)
			{
				if (Constants.DEBUG)
					Constants.MSGWINDOW.writeMessage("UncompressImageJPG failed");
				logger.error("UncompressImageJPGBackground(): failed. Exception is: ", e);
			}
		}
		
		logger.debug("UncompressImageJPGBackground(): Done!");
		
		return (img);
		
	}
	
	/********************************* UncompressImagePNG ****************************************
     *  Uncompress the PNG image.
     *
     */
	public final Image UncompressImagePNG(byte []in)
	{
		Image img = null;
		try
		{					
			// A null array throws here, inside the try, so the method logs the error and returns
			// null.
			img = Toolkit.getDefaultToolkit().createImage (in, 0, in.length);
			MediaTracker tracker = new MediaTracker(Constants.DRAWINGSLATE);
			tracker.addImage(img,1);
			tracker.waitForID(1);

			logger.debug("UncompressImagePNG(): Done!");
			
			
		}
		catch (Exception e)
		{
			if (Constants.DEBUG)
				Constants.MSGWINDOW.writeMessage("UncompressImagePNG failed");
			logger.error("UncompressImagePNG(): failed. Exception is: ", e);
		}
		
		return (img);
}
	/*********************************** createBufferedImage *******************************************
	 * Create a BufferedImage with the background image drawn on a blank image
	 */
	public BufferedImage createBufferedImage() {
		BufferedImage bi = null;
		
		try {
			bi = Constants.interwrite.getBlankBufferedImage(-1);
			Graphics2D graphics = (Graphics2D) bi.getGraphics();
			graphics.drawImage(bkgdImage, 0,0,null);
			graphics.dispose();
			
			logger.debug("createBufferedImage(): Done!");
		} catch (Exception e) {
			logger.error("createBufferedImage(): Exception is: ", e);
		}
		
		return bi;
	}
	
	/**
	 * PRS - createBufferedImageFromByteArray
	 */
	public BufferedImage createBufferedImageFromByteArray() {
		BufferedImage bi = null;
		
		try {
			// Decodes the stored bytes each time. It returns null when the array is unset or no
			// reader recognises the data.
			bi = ImageIO.read(new ByteArrayInputStream(bkgdImageArray));
			
			logger.debug("createBufferedImageFromByteArray(): Done!");
		} catch (Exception e) {
			logger.error("createBufferedImageFromByteArray(): Exception is: ", e);
		}
		
		return bi;
	}


	/********************************** CompressImagePNG *************************************
     *  Compress the image to PNG format.
     *  Returns a byte array of the compressed image
     */
	public final static byte [] CompressImagePNG(Image nonbuff)
	{
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		Image buff = null;
		// nonbuff must already be loaded. A width or height of -1 makes this constructor throw
		// outside the try.
		BufferedImage bi = new BufferedImage(nonbuff.getWidth(null), nonbuff.getHeight(null), BufferedImage.TYPE_INT_ARGB);
		
		Graphics2D big = bi.createGraphics();
		big.drawImage(nonbuff, 0,0 ,null);
		
		try
		{		
			// wait for the buffered image
			MediaTracker tracker = new MediaTracker(Constants.DRAWINGSLATE);
			tracker.addImage(bi,0);
			tracker.waitForID(0);
	        
			// encode the image in PNG format
			ImageEncoder enc = ImageCodec.createImageEncoder("PNG", baos, new PNGEncodeParam.RGB());
	        enc.encode(bi);
	        baos.close();
	        
	        logger.debug("CompressImagePNG(): Done!");

		}
		catch (Exception e)
		{
			logger.error("CompressImagePNG(): Exception is: ", e);
		}
		
		// Never null. After an encoding failure it holds whatever was written so far, possibly
		// nothing.
		return baos.toByteArray();

	}
	
	public final static byte [] CompressImageBMP(Image image)
	{
    	int bi_width = image.getWidth(null);
    	int bi_height = image.getHeight(null);
 
        // TYPE_INT_RGB starts all black and has no alpha, so transparent source pixels come out
        // black. No load wait is done here, so the image must already be complete.
        BufferedImage bi = new BufferedImage(bi_width, bi_height, BufferedImage.TYPE_INT_RGB);
 
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        
		Graphics2D big = bi.createGraphics();
		big.drawImage(image, 0,0 ,null);
 
		try {		
			
			
			BMPEncodeParam param = new BMPEncodeParam();
			ImageEncoder enc = ImageCodec.createImageEncoder("BMP", baos, param);
			enc.encode(bi);
			baos.close();
			
		    logger.debug("CompressImageBMP(): Done!");
		} catch (Exception e) {
			logger.error("CompressImageBMP(): Exception is: ", e);
		}
 
		return baos.toByteArray();
 	}
	
	/********************************** CompressImageJPG *************************************
     *  Compress the image to JPG format.
     *  Returns a byte array of the compressed image
     */
	public final static byte [] CompressImageJPG(Image image){
		// Unlike the PNG and BMP encoders, this returns null both for null input and on an
		// encoding failure.
		if (image == null)
			return null;
		
        Image fullimage = null;
        
        int bi_width = image.getWidth(null);
        int bi_height = image.getHeight(null);
 
        BufferedImage bi = new BufferedImage(bi_width, bi_height, BufferedImage.TYPE_INT_RGB); 
 		
 		// paint the image onto the buffered image
        Graphics2D big = bi.createGraphics();
        big.drawImage(image, 0,0 ,null);
        
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        JPEGImageEncoder encoder = JPEGCodec.createJPEGEncoder(baos);
        if(image!=null)
        {
        	JPEGEncodeParam param = encoder.getDefaultJPEGEncodeParam(bi);
        	// Quality 1.0 is the highest setting; the true flag forces baseline quantisation
        	// tables.
        	param.setQuality(1.0f, true);
        	encoder.setJPEGEncodeParam(param);
        	
        	try 
        	{
                encoder.encode(bi);
                
                logger.debug("CompressImageJPG(): Done!");

            } 
        	catch (IOException e) 
        	{
                logger.error("CompressImageJPG(): Unable_to_decompress. Exception is: ", e);
                
        		return null;
            }
        }
        
        return baos.toByteArray();
	}
 
	
	/********************************** GetImage *************************************
     *   Get the image for display or persistent save of.
     *
     */
	public final Image GetImage()
	{
		// The decoded background is cached. Later calls reuse it until ResetBkgdImage or
		// SetBkgdImage(null) clears it.
		if ( bkgdImage != null )
			return (bkgdImage);
		// Without the glass pane, a missing array still goes to the decoder, which then returns
		// null.
		if (Constants.USE_GLASS_PANE && bkgdImageArray == null)
			return (null);
		
		// uncompress the PNG image		
		bkgdImage = UncompressImagePNG(bkgdImageArray);
		
		return (bkgdImage);
	}
	
	/**
	 * Get bkgdImage
	 */
	public final Image getBkgdImage() {
		return bkgdImage;
	}
	
	/*********************************** SetBkgdImage *******************************************
     *  Set the defined background image.
     *
     */
	public final void SetBkgdImage(Image img){
	
		if (img != null)
		{
			// wait for the image to be loaded
			try
			{
				MediaTracker tracker = new MediaTracker(Constants.DRAWINGSLATE);
				tracker.addImage(img,0);
				// Waiting first makes the width and height below the real size instead of -1.
				tracker.waitForID(0);
			}
			catch (Exception e)
			{
				logger.error("SetBkgdImage(): Exception is: ", e);
			}
			
			// set the defined background image
			bkgdImage = img;
			imageWidth = img.getWidth(null);
			imageHeight = img.getHeight(null);

			logger.debug("SetBkgdImage(): Done!");
			
		}
		else{
			// Dimensions are left unchanged when the image is cleared.
			bkgdImage = null;			
		}
	}

	/**
	 * Set bkgdImageArray, set compressedSize and set backgroundSetMutex
	 * 
	 * @param bkgImg
	 */
	public void setBkgdImageArray(Image bkgImg) {
		
		if (bkgImg != null)
		{

			// Only the PNG bytes are replaced. bkgdImage is not touched, and a null argument
			// leaves the previous array and flag as they were.
			bkgdImageArray = CompressImagePNG(bkgImg);
			compressedSize = bkgdImageArray.length;
			setBackgroundSetMutex(true);
		}
		
	}
	
	/**
     * PRS - getBackgroundImageInPNG
     */
    public Image getBackgroundImageInPNG() {
		// Unlike GetImage, this decodes afresh on every call and caches nothing.
		return UncompressImagePNG(bkgdImageArray);
	}
	
	/**
     * PRS - isTNdirty
     */
    public final boolean isTNdirty() {
		return tnDirty;
	}

	/**
     * PRS - setTNdirty
     * 
     * @param tnDirty
     */
    public final void setTNdirty(boolean tnDirty) {
		this.tnDirty = tnDirty;
	}
	
	/********************************** MakeThumbnail *************************************
     *  Create a thumbnail of the background image if defined else create a blank
     *  area of the thumbnail for that objects which have been added such as text
     *  and bitmaps.
     *
     */
	private final Image MakeThumbnail(double percentOfOriginal)
	{
		logger.debug("MakeThumbnail(): percentOfOriginal = " + percentOfOriginal);
		
		// This is the thumbnail image to store and displayed in the screen 
		Image thumbnailImage = null;
		
		// This is the BufferedImage that will be used to create the thumbnail image
		BufferedImage bim = null;
		
		// Space reserved to display date/time stamp
		int DATE_STAMP_SPACE = 20;
		
		// Set the width and height of the buffer image to be the same as the document size
		int bufferedImageWidth = 0, bufferedImageHeight = 0;
		// Zero dimensions, as left by Clear before any background is set, fall back to the usable
		// screen size of the current window.
		if (imageWidth != 0 && imageHeight !=0) {
			bufferedImageWidth = imageWidth;
			bufferedImageHeight = imageHeight;
		}
		else {
			bufferedImageWidth = Constants.interwrite.currentWindow.GetUsableScreenWidth();
			bufferedImageHeight = Constants.interwrite.currentWindow.GetUsableScreenHeight();
		}
		
		try
		{
			// Calculate and set thumbnail width
			int scaledWidth = (int)(bufferedImageWidth * percentOfOriginal);
			
			// Calculate the scaled height
			int scaledHeight = (int)(bufferedImageHeight * percentOfOriginal);
			
			// Calculate and set height to the thumbnail image for the description
			int totalHeight = (int)(bufferedImageHeight * percentOfOriginal) + DATE_STAMP_SPACE;
			
			// Create the BufferedImage with the correct size
			bim = new BufferedImage(scaledWidth, totalHeight, BufferedImage.TYPE_INT_RGB);		
			
			// Create Graphics2D from BufferedImage
		    Graphics2D big = bim.createGraphics();

		    // use bilinear interpolation
		    big.setRenderingHint(RenderingHints.KEY_INTERPOLATION,RenderingHints.VALUE_INTERPOLATION_BILINEAR);
			
			// First draw the white area
			big.setColor(new Color (0xffffffff)); 
			// Paints white under the scaled picture, where the date stamp is written.
			big.fillRect(0,scaledHeight,scaledWidth, totalHeight);
		    
		    // fill the whole area when there is no background image
			if ( bkgdImage == null )
				big.fillRect(0, 0, scaledWidth, totalHeight);
			
			// draw the complete image including IWB
		    DrawCompleteImage(big, percentOfOriginal, percentOfOriginal, Constants.ZEROOFFSET);
		    			
			// obtain the date text string
			String tmSaved = savedTime;
			
			// Set the color to black for the date stamp text
			big.setColor (Color.black);
			
			// set composite mode to source
			AlphaComposite newComposite = AlphaComposite.getInstance(AlphaComposite.SRC);
			// SRC makes the date text replace the pixels under it instead of blending with them.
			big.setComposite(newComposite);
			
			if (Constants.DEBUG)
				Constants.MSGWINDOW.writeMessage("savedTime = " + savedTime);
			
			// write the date stamp
			big.setFont(new Font("Arial", Font.PLAIN, 10));
			// The date is centred under the picture: x = scaledWidth/2 minus half the string
			// width, and the baseline sits 4 pixels above the bottom, inside the 20-pixel
			// DATE_STAMP_SPACE strip.
			big.drawString(tmSaved, (scaledWidth/2)-(big.getFontMetrics().stringWidth(tmSaved)/2), totalHeight-4);
		
			// Calculate and set width to the thumbnail image
			int cortWidth = scaledWidth > 102 ? 102%scaledWidth : scaledWidth;
			
			// Calculate the thumbnail height
			int cortHeight = totalHeight > 77 ? 77%totalHeight : totalHeight;
			
			// Resize the thumbnail image to the actual storing size
			thumbnailImage = bim.getScaledInstance (cortWidth, cortHeight, Image.SCALE_SMOOTH);

		    
		}
		catch (Exception e)
		{
			logger.error("MakeThumbnail(): Exception is: ", e);
			e.printStackTrace();
			if (Constants.DEBUG)
				Constants.MSGWINDOW.writeMessage(res.getString("Error_Creating"));
		}
		
		// getScaledInstance produces its pixels lazily, so this waits until the thumbnail is
		// actually available.
		try
		{
			MediaTracker tracker = new MediaTracker(Constants.DRAWINGSLATE);
			tracker.addImage(thumbnailImage,0);
			tracker.waitForID(0);
		}
		catch (Exception e)
		{
			logger.error("MakeThumbnail(): Exception is: ", e);
		}
		
		logger.debug("MakeThumbnail(): Done!");
		
		// Reached on every return, so the flag is cleared even when building failed and null is
		// returned.
		tnDirty = false;
		
		return (thumbnailImage);
		
	}

	/********************************** SetTnImage *************************************
     *  Set the thumbnail for this image.
     *
     */
	public final void SetTnImage(double percentOfOriginal) {

		thumbImage = MakeThumbnail(percentOfOriginal);
		
		// clean up lost objects from memory
		Utilities.cleanUpGarbageMemory();
	}
	
	/********************************** ResetBkgdImage *************************************
     *  Reset the background image
     *
     */
	public final void ResetBkgdImage()
	{
		bkgdImage = null;
		
		// clean up lost objects from memory
		Utilities.cleanUpGarbageMemory();
	}
	
	
	/********************************** GetTnImage *************************************
     *  Get the thumbnail for this image.
     *
     */
	public final Image GetTnImage() {
		return (thumbImage);
	}

	/*************************************** Clear ***********************************************
     * 	Clear the objects associated with this image class and set the data 
     *  to default values.
     */
	private final void Clear()
	{
		// creating new pXXX lists
		_pLines = new ArrayList();
		_pLine = new ArrayList();
		_pText = new ArrayList();
		_pShape = new ArrayList();
		_pHiliter = new ArrayList();
		_pBitmap = new ArrayList();
		_pGroup = new ArrayList();
		gwbItems = new ArrayList<IWBAdditionalItemProps>();

		// resetting data
		bkgdImageArray = null;
		// The background-set flag goes false together with the array, matching setBkgdImageArray,
		// which sets it true. bkgdImage, thumbImage, the layers and the PRS question are not reset
		// here.
		setBackgroundSetMutex(false);
		tnImage = null;
		imageHeight = 0;
		imageWidth = 0;
		tnWidth = 0;
		tnHeight = 0;
		compressedSize = 0;
		uncompressedSize = 0;
		tnCompressedSize = 0;
		tnUncompressedSize = 0;
		// An empty savedTime makes the thumbnail date stamp draw nothing.
		savedTime = "";
		imageName = "";

		logger.debug("Clear(): Done!");
	}

	/********************************** ClearAnnotations *************************************
     *  Clear the annotation for this image.
     *
     */
	public final void ClearAnnotations()
	{
		boolean isFirst = true;
		
		// Only the current layer's display list is walked. The lists indexed by dlItem.ptr come
		// from the drawing slate's current image, not from this object.
		IWLayer layer = (IWLayer) layerList.get(currentLayer);
		for (int i = 0; i < layer.dlArray.size(); i++) {
			DisplayList dlItem = layer.dlArray.get(i);
			// The case value selects which list dlItem.ptr indexes; unmatched types are skipped.
			switch (dlItem.eType)
			{
				case 301:
					IWPolyline pLine = (IWPolyline) Constants.DRAWINGSLATE.currentImage.getPLines().get(dlItem.ptr);
					// Items that are already erased fire no event. Items moved to the background
					// IWB stay visible but still fire one. Only the first event fired receives
					// true for isFirst.
					if (!pLine.isErased) {
						// items moved to the background IWB are not erased
						if (pLine.isMovedToBkgIWB) {
							pLine.isErased=false;
						} else {
							pLine.isErased=true;
						}
						
						Constants.DRAWINGSLATE.currentImage.iwEvent.EventPLEDITER(pLine, isFirst);
						isFirst = false;
					}
					break;
				case 302:
					IWText txt = Constants.DRAWINGSLATE.currentImage._pText.get(dlItem.ptr);		
					if (!txt.isErased) {
						// items moved to the background IWB are not erased
						if (txt.isMovedToBkgIWB) {
							txt.isErased=false;
						} else {
							txt.isErased=true;
						}
						
						Constants.DRAWINGSLATE.currentImage.iwEvent.EventTXEDITER(txt, isFirst);
						isFirst = false;
					}
					break;
				case 307:
					IWGroup grp = Constants.DRAWINGSLATE.currentImage._pGroup.get(dlItem.ptr);
					if (!grp.isErased) {
						// items moved to the background IWB are not erased
						if (grp.isMovedToBkgIWB) {
							grp.isErased = false;
						} else {
							grp.isErased = true;
						}
						
						Constants.DRAWINGSLATE.currentImage.iwEvent.EventGRPEDITER(grp, isFirst);
						isFirst = false;
					}
					break;
				case 306:
					IWBitmap bmp = Constants.DRAWINGSLATE.currentImage._pBitmap.get(dlItem.ptr);
					if (!bmp.isErased) {
						// items moved to the background IWB are not erased
						if (bmp.isMovedToBkgIWB) {
							bmp.isErased = false;
						} else {
							bmp.isErased = true;
						}
						
						Constants.DRAWINGSLATE.currentImage.iwEvent.EventBMPEDITER(bmp, isFirst);
						isFirst = false;
					}	
					break;
				case 312:
					IWShape shp = Constants.DRAWINGSLATE.currentImage._pShape.get(dlItem.ptr);
					if (!shp.isErased) {
						// items moved to the background IWB are not erased
						if (shp.isMovedToBkgIWB) {
							shp.isErased = false;
						} else {
							shp.isErased = true;
						}
						
						Constants.DRAWINGSLATE.currentImage.iwEvent.EventSHAPEEDITER(shp, 0, isFirst);
						isFirst = false;
					}
					break;
				case 315:
					IWHiliter hl = Constants.DRAWINGSLATE.currentImage._pHiliter.get(dlItem.ptr);
					if (!hl.isErased) {
						// items moved to the background IWB are not erased
						if (hl.isMovedToBkgIWB) {
							hl.isErased = false;
						} else {
							hl.isErased = true;
						}
						
						Constants.DRAWINGSLATE.currentImage.iwEvent.EventHILITEREDITER(hl, isFirst);
						isFirst = false;
					}
					break;
				default:
				    break;
			}			
		}

		logger.debug("ClearAnnotations(): Done!");
	}

	/********************************* Create  *******************************************************
	 *   Copy the data of the given image into this image and stamp it with the current time.
     */
	public final boolean Create(IWImage srcImg)
	{ 
		// getting the current date
		Date dt = new Date();
		
		// formatting a date a string in english format
		
		// getting day
		SimpleDateFormat dayFormatEnglish = new SimpleDateFormat("EEEE",Locale.ENGLISH);
		String day = dayFormatEnglish.format(dt);
		// Full English day names are at least six letters, so this keeps three letters and a
		// space, as in "Wed ".
		day = (day.length()<3)?(day.substring(0,2) + "  "):(day.substring(0,3) + " ");

		// extracting month
		SimpleDateFormat monthFormatEnglish = new SimpleDateFormat("MMM",Locale.ENGLISH);
		String month = monthFormatEnglish.format(dt);
		month = (month.length() == 1)?("0" + month):month;
		month = month.substring(0,3) + " ";

		// remaining information
		SimpleDateFormat dateFormatEnglish = new SimpleDateFormat("dd yyyy hh:mm:ss",Locale.ENGLISH);
		String formatDate = dateFormatEnglish.format(dt);
		
		// date saved
		savedTime = day + month + formatDate;
		// Built from the time of day only, so images created in the same second, or exactly twelve
		// hours apart, get the same name.
		imageName = new SimpleDateFormat("hhmmss",Locale.ENGLISH).format(dt);

		// The Image objects and the thumbnail bytes are shared with srcImg, not duplicated.
		// bkgdImageArray and the size counters are not taken over.
		bkgdImage = srcImg.bkgdImage;
		thumbImage = srcImg.thumbImage;
		tnImage = srcImg.tnImage;
		imageHeight = srcImg.imageHeight;
		imageWidth = srcImg.imageWidth;
		tnHeight = srcImg.tnHeight;
		tnWidth = srcImg.tnWidth;

		if (Constants.DEBUG)
			Constants.MSGWINDOW.writeMessage("NumpBMP = " + _pBitmap.size());
		
		if (getPLines().size() > 0) {
			for (int i = 0; i < getPLines().size(); i++) {
				getPLines().add((IWPolyline)srcImg.getPLines().get(i));
			}
		}

		// if there are Lines, add them otherwise skip
		if (_pLine.size()>0)
		{	for (int i=0; i<_pLine.size(); i++)
			{	_pLine.add(srcImg._pLine.get(i));
			}
		}
		
		// if there are Bitmaps, add them otherwise skip
		if (_pBitmap.size()>0)
		{	for (int i=0; i<_pBitmap.size(); i++)
			{	IWBitmap bmp;
				bmp = new IWBitmap(srcImg._pBitmap.get(i));
				bmp.Create(bmp.getImage());
				_pBitmap.add(bmp);
				
				iwEvent.EventBMPCREATED(_pBitmap.get(i), true);
			}
		}
		
		// If there are Texts and if they are not erased
		if (_pText.size()>0)
		{	for (int i=0; i<_pText.size(); i++)
			{	IWText txt = _pText.get(i);
				if(!txt.isErased){
					AddText(txt);
				}
			}
		}


		logger.debug("Create(): Done!");
		
		return (true);
	}


  public final void Copy(IWImage source) {
    // This method copies the data in the input "source" to the current object.
    // If the source is a "null" object only the background image is cleared.

    // If the source contains a compressed byte array,
    // that array will be saved along with the Image.

    int x;

    if (!Constants.USE_GLASS_PANE) {
      if (source == null) {
        bkgdImage = null;
        return;
      }

      // waitForID blocks until the image is fully loaded, so getWidth/getHeight below return real
      // sizes rather than -1 for a still-loading image.
      try {
        MediaTracker mt = new MediaTracker(Constants.DRAWINGSLATE);
        mt.addImage(source.bkgdImage, 0);
        mt.waitForID(0);
      } catch (Exception e) {
        logger.error("Copy(): Exception is: ", e);
      }

      bkgdImage = source.bkgdImage;

      if (source != null) {
        imageWidth = bkgdImage.getWidth(null);
        imageHeight = bkgdImage.getHeight(null);
      }

      // Blocks until the source page reports its background as set, polling once a second; an
      // interrupt is logged and the wait goes on, so a source whose flag never turns true stalls
      // this call forever.
      while (!source.getBackgroundSetMutex()) {
        try {
          Thread.sleep(1000);
        } catch (InterruptedException e) {
          logger.error("Copy(): Exception is: ", e);
          e.printStackTrace();
        }
      }
      if (source.bkgdImageArray != null) {
        // The byte array reference is shared with the source, not duplicated; compressedSize
        // follows its length.
        bkgdImageArray = source.bkgdImageArray;
        compressedSize = bkgdImageArray.length;
      }
      
      pageType = source.pageType;
      
      pageBackGroundColor = source.pageBackGroundColor;
      // Only the settings block that matches the page type is copied; fields for other page types
      // keep this page's current values.
      if (pageType == 1003) { 
            gridPageUseGridPageVerticalLine  = source.gridPageUseGridPageVerticalLine;
            gridPageUseGridPageHorizontalLine  = source.gridPageUseGridPageHorizontalLine;
        	gridPageVerticalLineSpacing  = source.gridPageVerticalLineSpacing;
        	gridPageHorizontalLineSpacing  = source.gridPageHorizontalLineSpacing;
        	gridPageLineColor  = source.gridPageLineColor;
        	gridPageLineWidth  = source.gridPageLineWidth;
        	gridPageLineStyle  = source.gridPageLineStyle;
            gridPageVerticalLineColor  = source.gridPageVerticalLineColor;
        	gridPageVerticalLineWidth  = source.gridPageVerticalLineWidth;
        	gridPageVerticalLineStyle  = source.gridPageVerticalLineStyle;
            gridPageCenterGridStatus  = source.gridPageCenterGridStatus;
        	gridPageAddTitleBoxStatus = source.gridPageAddTitleBoxStatus;
        }
        else if (pageType == 1005) { 
          calendarPageType = source.calendarPageType;
            calendarPageLineColor  = source.calendarPageLineColor;
          calendarPageTextColor  = source.calendarPageTextColor;
          calendarPageStartOnMonday  = source.calendarPageStartOnMonday;
          calendarPage_Month  = source.calendarPage_Month;
            calendarPage_Year  = source.calendarPage_Year;
          // Loops over this page's array length, so the source's week arrays must be at least as
          // long; both start with seven entries.
          for (x = 0; x < calendarPage_Week.length; x++) {
            calendarPage_Week[x] = source.calendarPage_Week[x];
            normalCalendarPage_Week[x] = source.normalCalendarPage_Week[x];
          }
        }
        else if (pageType == 1004) {
          bitMapPageBackGroundType = source.bitMapPageBackGroundType;
        }
        else if (pageType == 1007) {
          gradientPageColor1  = source.gradientPageColor1;
          gradientPageColor2  = source.gradientPageColor2;
          gradientPageQuadColor1  = source.gradientPageQuadColor1;
          gradientPageQuadColor2  = source.gradientPageQuadColor2;
          gradientPageQuadColor3  = source.gradientPageQuadColor3;
          gradientPageQuadColor4  = source.gradientPageQuadColor4;
          gradientType = source.gradientType;
        }
      
      // Mirrors the source's flag, which the wait above has already seen as true.
      setBackgroundSetMutex(source.getBackgroundSetMutex());
    }
    
    // Runs whether or not the glass pane is in use. Each display entry's eType picks which source
    // list its ptr indexes: 301 polylines, 302 text, 303 lines, 306 bitmaps, 307 groups, 312
    // shapes, 315 hiliters. Other types are dropped.
    for (x = 0; x < source.layerList.size(); x++) {
      IWLayer srcLayer = (IWLayer)(source.layerList.get(x));
      createLayer(srcLayer, true);

      for(int z=0;z<srcLayer.dlArray.size();z++){
        DisplayList dlist = srcLayer.dlArray.get(z);
      switch (dlist.eType) {

      case 301:

        // Erased or null entities are skipped. Since each copy is appended to this page's list,
        // ptr values in the copy are renumbered: source ptrs 0, 2, 3 with 1 erased become 0, 1, 2
        // here.
        if ( ( (IWPolyline) source.getPLines().get(dlist.ptr)) != null && !((IWPolyline) source.getPLines().get(dlist.ptr)).isErased
            ) {
          AddPolyline( ( (IWPolyline) source.getPLines().get(dlist.ptr)));
        }
        break;

      case 302:

        if (source._pText.get(dlist.ptr) != null &&
            !source._pText.get(dlist.ptr).isErased) {
          AddText(source._pText.get(dlist.ptr));
        }
        break;

      case 303:

        if (source._pLine.get(dlist.ptr) != null && !source._pLine.get(dlist.ptr).isErased
            ) {
          AddLine(source._pLine.get(dlist.ptr));
        }
        break;

      case 307:
        if (source._pGroup.get(dlist.ptr) != null && !source._pGroup.get(dlist.ptr).isErased) {
          AddGroup(source._pGroup.get(dlist.ptr));
        }
        break;
      case 306:

        if (source._pBitmap.get(dlist.ptr) != null &&
            !source._pBitmap.get(dlist.ptr).isErased
            ) {
          AddBitmap(source._pBitmap.get(dlist.ptr), true);
        }
        break;
      case 312:
        if (source._pShape.get(dlist.ptr) != null && !source._pShape.get(dlist.ptr).isErased
            ) {
          AddShape(source._pShape.get(dlist.ptr));
        }
        break;
      case 315:
        if (source._pHiliter.get(dlist.ptr) != null &&
            !source._pHiliter.get(dlist.ptr).isErased
            ) {
          AddHiliter(source._pHiliter.get(dlist.ptr));
        }
        break;
      default:
        break;
      }
    }
    }
    // After a copy the page is switched back to layer 0: the current layer is reset as inactive,
    // then layer 0 is reset as active, before the layer manager is refreshed.
    if(InterWrite.mode){
    	updateLayerThumbnails();
    	resetLayer(currentLayer, false);
		currentLayer=0;
		resetLayer(currentLayer, true);
		setLayerManagerButtons();
	    if(Constants.interwrite.isMUMode())makeCurrentLayerVisible();
	    updateLayerManager();
    }
    logger.debug("Copy(): Done!");
  }

  public final void copyImageData(BufferedImage sourceImg, byte[] imageByteArray) {
    // getScaledInstance loads its result lazily, hence the MediaTracker wait before reading width
    // and height. The image is scaled to the usable screen area of the current window.
    bkgdImage = sourceImg.
        getScaledInstance(Constants.interwrite.currentWindow.GetUsableScreenWidth(),
                          Constants.interwrite.currentWindow.GetUsableScreenHeight(), Image.SCALE_DEFAULT);
    // No background image to load
    if(bkgdImage == null){
      return;
    }    

    try {
      MediaTracker mt1 = new MediaTracker(Constants.DRAWINGSLATE);
      mt1.addImage(bkgdImage, 0);
      mt1.waitForID(0);
    }
    catch (Exception e) {
      logger.error("copyImageData(): Exception is: ", e);
    }

    imageWidth = bkgdImage.getWidth(null);
    imageHeight = bkgdImage.getHeight(null);
    // imageByteArray must be non-null, because its length is read next.
    bkgdImageArray = imageByteArray;
    compressedSize = bkgdImageArray.length;
    // Set last so that a Copy waiting on this page sees the image, size and bytes already in
    // place.
    setBackgroundSetMutex(true);
    logger.debug("copyImageData(): Done!");
  }

 
  /**
   * Stores currentLayer in the polyline, records its index as the in-progress polyline, and files
   * a type 301 display entry under that index.
   */
  public final void StartPLine(int pointer, int timeStamp, int visibleLen, int widthStamp5, int widthExtra1, int scaleState) {
      IWPolyline p = new IWPolyline();

      if (p != null) {
        p.Start(pointer, timeStamp, visibleLen, widthStamp5, widthExtra1, scaleState, currentLayer);

        getPLines().add(p);

        CurrentPLine = getPLines().size() - 1;

        dList = new DisplayList();
        dList.eType = 301;
        dList.ptr = CurrentPLine;
        addEntityToLayer(dList);

        logger.debug("StartPLine(6args): Done!");
      }
    }

    public final int getCurrentPLine() {
      return CurrentPLine;
    }

    /**
     * Unlike the six-argument form, no layer number is passed to IWPolyline.Start.
     */
    public final void StartPLine(int[] DrawingPointer, int pointer, int timeStamp, int visibleLen, int widthStamp5, int widthExtra1, int scaleState) {
      IWPolyline p = new IWPolyline();

      if (p != null) {
        p.Start(DrawingPointer, pointer, timeStamp, visibleLen, widthStamp5, widthExtra1, scaleState);

        getPLines().add(p);

        CurrentPLine = getPLines().size() - 1;

        dList = new DisplayList();
        dList.eType = 301;
        dList.ptr = CurrentPLine;
        addEntityToLayer(dList);

        logger.debug("StartPLine(7args): Done!");
      }
    }

    /**
     * The in-progress index is cleared even when no polyline was open, so a later AddPLineVector
     * is ignored until the next StartPLine.
     */
    public final void EndPLine(Point firstPoint) {
      if (CurrentPLine >= 0) {
        ( (IWPolyline) getPLines().get(CurrentPLine)).End(firstPoint);

        logger.debug("EndPLine(): Done!");
      }
      CurrentPLine = -1;
    }

    public final void AddPLineVector(Point lastPoint, Point firstPoint, Point holdLoc) {
      if (CurrentPLine >= 0) {
        ( (IWPolyline) getPLines().get(CurrentPLine)).Add(lastPoint,
            firstPoint, holdLoc);
      }
    }

    public final void AddPLineVector(Point lastPoint, Point firstPoint, boolean scaleState, Graphics2D gr, Point holdLoc, double scaleFactor) {
      if (CurrentPLine >= 0) {
        ( (IWPolyline) getPLines().get(CurrentPLine)).Add(lastPoint, firstPoint, scaleState, gr, holdLoc, scaleFactor);
      }
    }

    /**
     * index is only logged; the polyline is always appended and its display entry points at the
     * new last slot of the given layer. p itself is stored, not a copy of it.
     */
    public final boolean InsertPLineAt(int index, IWPolyline p, int layerNo) {
      if (p == null) {
        return false;
      }

      getPLines().add(p);
      dList = new DisplayList();
      dList.eType = 301;
      dList.ptr = (getPLines().size() - 1);
      addEntityToLayer(dList, layerNo);

      logger.debug("InsertPLineAt(): index = " + index);

      return true;
    }

    /**
     * p must be non-null, since only its iwp is tested. Like InsertPLineAt, index is only logged
     * and the hiliter is appended.
     */
    public final boolean InsertHiliterPLineAt(int index, IWHiliter p, int layerNo) {
      if (p.iwp == null) {
        return false;
      }

      _pHiliter.add(p);

      dList = new DisplayList();
      dList.eType = 315;
      dList.ptr = (_pHiliter.size() - 1);
      addEntityToLayer(dList, layerNo);

      logger.debug("InsertHiliterPLineAt(): index = " + index);

      return true;
    }

    /**
     * This method inserts an Ellipse Entity into the iWImage.
     *
     * @param index                The index into the IWImage
     * @param p                    The Ellipse Entity
     * @return                     True if a successful insert took place
     */
    public final boolean InsertEllipseAt(int index, IWShape p) {
      // Refuses to add when no shape exists yet, or when index is negative, even though index is
      // otherwise only logged.
      if (index < 0 || p == null || _pShape.size() == 0) {
        return false;
      }

      _pShape.add(p);

      dList = new DisplayList();
      dList.eType = 312;
      dList.ptr = (_pShape.size() - 1);
      addEntityToLayer(dList);

      logger.debug("InsertEllipseAt(): index = " + index);

      return true;
    }
    
    /**
     * Splits the polylines and hiliters that were edited by the polyline edit events
     * from the given event number up to the current event.
     * 
     * @param startingEvent the first event number to examine
     */
    public final void SplitPolyline(int startingEvent) {
      EventTable eventTbl = null;
      // 5000 is only the starting capacity; the list grows as needed and is cleared once the
      // splits are done.
      ArrayList erasedPLineList = new ArrayList<>(5000);
      Rectangle Extent = null;
      Point pTmp = null;

      logger.debug("SplitPolyline(): StartingEvent = " + startingEvent);

      // Collect the polylines and hiliters to be split.
      for (int x = startingEvent; x < iwEvent.GetCurrentEvent(); x++) {
        eventTbl = iwEvent.GetEventByNumber(x);
        if (eventTbl == null) {
          continue;
        }
        switch (eventTbl.flags) {
        // 1006 to 1008 are polyline edit events and 4003 to 4005 their hiliter counterparts; each
        // adds the affected entities to erasedPLineList. Other flags are ignored.
        case 1006:
          iwEvent.SplitEventEPLEDITERV(eventTbl, erasedPLineList);
          break;

        case 1007:
          iwEvent.SplitEventEPLEDITMDV(eventTbl, erasedPLineList);
          break;

        case 1008:
          iwEvent.SplitEventEPLEDITADV(eventTbl, erasedPLineList);
          break;

        case 4003:
          iwEvent.splitEventHPL_ERV(eventTbl, erasedPLineList);
          break;

        case 4004:
          iwEvent.splitEventHPL_MDV(eventTbl, erasedPLineList);
          break;

        case 4005:
          iwEvent.splitEventHPL_ADV(eventTbl, erasedPLineList);
          break;
          
        }
      }

      int len = erasedPLineList.size();

      if (len > 0) {
        for (int x = 0; x < len; x++) {
          // Polylines split themselves; a hiliter is split through its own iwp polyline, with the
          // hiliter passed in.
          if(erasedPLineList.get(x)instanceof IWPolyline){
            ((IWPolyline)erasedPLineList.get(x)).SplitPolyline();
          }
          else if(erasedPLineList.get(x)instanceof IWHiliter){
            ((IWHiliter)erasedPLineList.get(x)).iwp.SplitHiliterPolyline(((IWHiliter)erasedPLineList.get(x)));
          }
        }
        erasedPLineList.clear();
      }        
    }


    public final boolean AddPolyline(IWPolyline srcImage) {
      if (srcImage == null) {
        return false;
      }

      // The source is not stored; its data is copied into a new polyline, so later edits to
      // srcImage do not reach this page.
      IWPolyline p = new IWPolyline();
      p.SetPLineData(srcImage);      
      getPLines().add(p);
      
      dList = new DisplayList();
      dList.eType = (301);
      dList.ptr = (getPLines().size() - 1);
      addEntityToLayer(dList);

      logger.debug("AddPolyline(): Done!");

      return true;
    }

    /**
     * The method adds a line entity to the IWImage object. 
     * 
     * @param src  The line entity to be added to the Image
     * @return     Success or failure, a NULL entity returns a false; Success a true
     */
    public final boolean AddLine(IWLine src) {
      if (src == null) {
        return false;
      }

      // A fresh line is filled from src, so the page owns its own copy.
      IWLine p = new IWLine();
      p.Copy(src);
      _pLine.add(p);

      dList = new DisplayList();
      dList.eType = (303);
      dList.ptr = (_pLine.size() - 1);
      addEntityToLayer(dList);

      logger.debug("AddLine(): Done!");

      return true;
    }

    public final IWText AddAudioText(String txt, String fontName, int style, int size, int color, 
        Rectangle r, Point loc, int mode) {

      IWText wt = new IWText();

      wt.Create(txt, fontName, style, size, color, loc, currentLayer);
      wt.setEntityType(mode);
      _pText.add(wt);

      dList = new DisplayList();
      dList.eType = (302);
      dList.ptr = (_pText.size() - 1);
      addEntityToLayer(dList);

      logger.debug("AddAudioText(): Done!");

      // The text just appended is the last element, so this returns wt.
      return _pText.get(_pText.size() - 1);
    }

    public final IWText AddHyperLinkText(String txt, String fontName, int style, int size, int color, 
        Rectangle r, Point loc, int mode) {

      IWText wt = new IWText();

      wt.Create(txt, fontName, style, size, color, loc, currentLayer);
      wt.setEntityType(mode);
      _pText.add(wt);

      dList = new DisplayList();
      dList.eType = (302);
      dList.ptr = (_pText.size() - 1);
      addEntityToLayer(dList);

      logger.debug("AddHyperLinkText(): Done!");

      return _pText.get(_pText.size() - 1);
    }

   
    
    public final IWText AddHWRText(String txt, String fontName, int style, int size, int color, Point loc, int mode) {

      IWText wt = new IWText();

      wt.Create(txt, fontName, style, size, color, loc, currentLayer);
      wt.setEntityType(mode);
      _pText.add(wt);

      dList = new DisplayList();
      dList.eType = (302);
      dList.ptr = (_pText.size() - 1);
      addEntityToLayer(dList);

      logger.debug("AddHWRText(): Done!");
      return _pText.get(_pText.size() - 1);
    }

    public final void AddText(String txt, String fontName, int style, int size, int color,Rectangle r, Point loc, int mode) {
     
      IWText wt = new IWText();

      wt.Create(txt, fontName, style, size, color, loc, currentLayer);
      wt.setEntityType(mode);
      _pText.add(wt);

      dList = new DisplayList();
      dList.eType = (302);
      dList.ptr = (_pText.size() - 1);
      addEntityToLayer(dList);

      logger.debug("AddText(): Done!");
    }

    public final void AddText(String txt, String fontName, int style, int size, int color, Rectangle r, Point loc, int mode, boolean inGroupObj) {

      IWText wt = new IWText();

      wt.Create(txt, fontName, style, size, color, loc, currentLayer);
      wt.setEntityType(mode);
      // Inside a group the text goes to the group's own text list and display list, so ptr indexes
      // the group's _pText rather than this page's.
      if (inGroupObj) {
        IWGroup _grp = IWBFileConverter.getCurrentGroupObj();
        _grp._pText.add(wt);

        dList = new DisplayList();
        dList.eType = (302);
        dList.ptr = (_grp._pText.size() - 1);
        _grp.dlArray.add(dList);
      } else {
        _pText.add(wt);

        dList = new DisplayList();
        dList.eType = (302);
        dList.ptr = (_pText.size() - 1);
        addEntityToLayer(dList);

        logger.debug("AddText(): Done!");
      }
    }

    public final IWText AddText(Document doc, ArrayList _TextArray, Point loc, int mode) {
    
      IWText wt = new IWText();

      wt.setTextboxLocation(loc);
      wt.copyRTFTextData(_TextArray);
      wt.setEntityType(mode);
      wt.styledDocument = (DefaultStyledDocument) doc;
      wt.CalculateBR();
      _pText.add(wt);

      dList = new DisplayList();
      dList.eType = (302);
      dList.ptr = (_pText.size() - 1);
      addEntityToLayer(dList);

      logger.debug("AddText(): Done!");
      return wt;
    }
    
    public final IWText AddText(Document doc, ArrayList _TextArray, Point loc, int mode, IWText iwTxt) {
      iwTxt.setTextboxLocation(loc);
      iwTxt.copyRTFTextData(_TextArray);
      iwTxt.setEntityType(mode);
      iwTxt.styledDocument = (DefaultStyledDocument) doc;
      iwTxt.CalculateBR();
      // The passed IWText is changed in place and stored itself. While an IWB file is being opened
      // with the current element inside a group, it goes to that group instead of this page.
      if(IWBUtils.isIWBFileOpenRunning() && IWBFileConverter.isElementInGroup){
        IWGroup _grp = IWBFileConverter.getCurrentGroupObj();
        _grp._pText.add(iwTxt);

        dList = new DisplayList();
        dList.eType = (302);
        dList.ptr = (_grp._pText.size() - 1);
        _grp.dlArray.add(dList);
      }else{
        _pText.add(iwTxt);

        dList = new DisplayList();
        dList.eType = (302);
        dList.ptr = (_pText.size() - 1);
        addEntityToLayer(dList);
      }
      logger.debug("AddText(): Done!");
      return iwTxt;
    }
    
    
    /**
     * Stores wt itself after setting its entity type; no copy is made.
     */
    public void AddTextToDLArray(IWText wt, int mode) {
      wt.setEntityType(mode);
      _pText.add(wt);

      dList = new DisplayList();
      dList.eType = (302);
      dList.ptr = (_pText.size() - 1);
      addEntityToLayer(dList);

      logger.debug("AddTextToDLArray(): Done!");
    }
    
    public final void AddText(String txt, String fontName, int style, int size, int color, 
        Rectangle r, Point loc, int mode, Rectangle actionBR) {
    

      // The overload below always appends, so the last text entry is the one just created and gets
      // actionBR.
      AddText(txt, fontName, style, size, color, r, loc, mode);

      _pText.get(_pText.size() - 1).setActionBR(actionBR);

      logger.debug("AddText(): Done!");
    }

  public final boolean AddText(IWText src) {
    if (src == null) {
      return false;
    }

    // The copy constructor keeps src out of this page's list.
    IWText p = new IWText(src);
    _pText.add(p);

    dList = new DisplayList();
    dList.eType = (302);
    dList.ptr = (_pText.size() - 1);
    addEntityToLayer(dList);

    logger.debug("AddText(): Done!");

    return true;
  }

  public final boolean AddShape(IWShape src) {
    // No null check here; the method always returns true.
    IWShape p = new IWShape(src);
    _pShape.add(p);

    dList = new DisplayList();
    dList.eType = (312);
    dList.ptr = (_pShape.size() - 1);
    addEntityToLayer(dList);

    logger.debug("AddShape(): Done!");

    return true;
  }

  public final boolean AddHiliter(IWHiliter src) {
    IWHiliter p = new IWHiliter(src);
    _pHiliter.add(p);

    dList = new DisplayList();
    dList.eType = (315);
    dList.ptr = (_pHiliter.size() - 1);
    addEntityToLayer(dList);

    logger.debug("AddHiliter(): Done!");

    return true;
  }
    public final void StartHiliterPLine(int pointer, int timeStamp, int visibleLen, int widthStamp5, int widthExtra1, int scaleState) {
      IWHiliter hp = new IWHiliter();
      hp.entityType = 99;
      hp.iwp = new IWPolyline();     
      if (hp.iwp != null) {
        hp.iwp.Start(pointer, timeStamp, visibleLen, widthStamp5, widthExtra1, scaleState);

        getPLines().add(hp.iwp);

        dList = new DisplayList();
        dList.eType = 315;
        dList.ptr = (_pHiliter.size() - 1);
        addEntityToLayer(dList);

        logger.debug("StartHiliterPLine(): Done!");
      }
    }

  /**
   * The display entry goes to the layer whatever addToLayer says; the flag only reaches
   * CreateBitmap.
   */
  public final boolean AddBitmap(IWBitmap src, boolean addToLayer) {
    if (src == null) {
      return false;
    }

    IWBitmap p = new IWBitmap(src);
    p.CreateBitmap(p.getImage(src.getImage()), addToLayer);
    _pBitmap.add(p);

    dList = new DisplayList();
    dList.eType = (306);
    dList.ptr = (_pBitmap.size() - 1);
    addEntityToLayer(dList);

    logger.debug("AddBitmap(): Done!");

    return true;
  }


	public final boolean AddGroup(IWGroup igp)
	{

		if (igp == null) return false;
		IWGroup newGroup = new IWGroup(igp);
		// _pGroup must already be non-null; it starts out null.
		_pGroup.add(newGroup);

		// dList is static, so every IWImage shares it as scratch space. Here it holds a group
		// entry pointing at the group just appended.
		dList = new DisplayList();
		dList.eType = 307;
		dList.ptr = (_pGroup.size() - 1);
		addEntityToLayer(dList);
		logger.debug("AddGroup(): Done!");
		return true;
	}

	/**
	 * currentLayer must index an IWLayer in layerList. A bad index or a null layer is caught and
	 * logged at debug level, and the method returns false instead of throwing.
	 */
	public synchronized boolean addEntityToLayer(DisplayList dl)
			throws NullPointerException
	{
		boolean ret = true;
		try
		{
			visibleLayer = (IWLayer) layerList.get(currentLayer);
			visibleLayer.dlArray.add(dl);
		}
		catch (Exception npe)
		{
			logger.debug(
					"addEntityToLayer(): Failed to add entity to current layer.",
					npe);
			ret = false;
		}
		return ret;
	}

	/**
	 * Inserting at index 0 puts the entry first in the layer's list, which is also the order
	 * WriteToFile saves entries in.
	 */
	public synchronized boolean addEntityToLayerAtStart(DisplayList dl)
			throws NullPointerException
	{
		boolean ret = true;
		try
		{
			visibleLayer = (IWLayer) layerList.get(currentLayer);
			visibleLayer.dlArray.add(0, dl);
		}
		catch (Exception npe)
		{
			logger.debug(
					"addEntityToLayer(): Failed to add entity to current layer.",
					npe);
			ret = false;
		}
		return ret;
	}

	/**
	 * pos must lie between 0 and the layer's entry count; anything else is caught and returns
	 * false.
	 */
	public synchronized boolean addEntityToLayer(DisplayList dl, int pos)
			throws NullPointerException
	{
		boolean ret = true;
		try
		{
			visibleLayer = (IWLayer) layerList.get(currentLayer);
			visibleLayer.dlArray.add(pos, dl);
		}
		catch (Exception npe)
		{
			logger.debug(
					"addEntityToLayer(): Failed to add entity to current layer.",
					npe);
			ret = false;
		}
		return ret;
	}

	/**
	 * Page record layout: size, width, height, thumbnail, saved time, template path, display
	 * settings, page type with its properties, then the layers. Returns false only for a null file
	 * or when an entity's own write returns false.
	 */
	public final boolean WriteToFile(RandomAccessFile raf, int fileVersion)
	{
		long imageEntityStart = -1;
		try
		{
			if (raf == null) return false;
			imageEntityStart = raf.getFilePointer();
			// placeholder for the entity size, patched once the page is written
			int totSize = 0;
			EndianFormat.writeInt(raf, totSize);
			EndianFormat.writeInt(raf, pageWidth);
			EndianFormat.writeInt(raf, pageHeight);
			// Polls once a second until getBackgroundSetMutex() returns true, so the thumbnail is
			// only taken after that. There is no time limit.
			while (getBackgroundSetMutex() == false)
			{
				logger.debug("WriteToFile(): waiting");
				Thread.sleep(1000);
			}
			// The thumbnail is stored as PNG bytes after an int length.
			tnImage = CompressImagePNG(GetTnImage());
			int tnSize;
			tnSize = tnImage.length;
			EndianFormat.writeInt(raf, tnSize);
			raf.write(tnImage, 0, tnSize);

			int ret;
			int len;
			// Strings are stored as a UTF-16 unit count followed by two bytes per unit; e.g.
			// "12:30" writes 5, then 10 bytes.
			len = savedTime.length();
			EndianFormat.writeInt(raf, len);
			byte[] savedTimeB = savedTime.getBytes("UTF-16LE");
			ret = 0;
			while (ret < len * 2)
			{
				raf.writeByte(savedTimeB[ret]);
				ret++;
			}

			// No template path is stored: the count is 0 and no bytes follow.
			String templatePath = "";
			len = 0;
			EndianFormat.writeInt(raf, len);
			byte[] templatePathB = templatePath.getBytes("UTF-16LE");
			ret = 0;
			while (ret < len * 2)
			{
				raf.writeByte(templatePathB[ret]);
				ret++;
			}

			EndianFormat.writeFloat(raf, pageExtensionScale);
			EndianFormat.writeInt(raf, pageTransparency);
			EndianFormat.writeInt(raf, pageTransition);
			EndianFormat.writeInt(raf, transitionDuration);

			EndianFormat.writeInt(raf, snapToGrid ? 1 : 0);
			EndianFormat.writeInt(raf, allowSizing ? 1 : 0);

			EndianFormat.writeInt(raf, pageType);
			// Types 1001 and 1008 share the capture layout. Any other unlisted type writes no
			// property block.
			switch (pageType)
			{
				case 1002:
					writeBlankPageProperties(raf);
					break;
				case 1003:
					writeGridPageProperties(raf, fileVersion);
					break;
				case 1004:
					writeBitMapPageProperties(raf);
					break;
				case 1005:
					writeCalendarPageProperites(raf);
					break;
				case 1001:
				case 1008:
					writeCapturePageProperties(raf);
					break;
				case 1006:
					writeExamViewPage(raf);
					break;
				case 1007:
					writeGradientPagePropeties(raf);
					break;
				default:
					break;
			}

			int totLayers = layerList.size();
			EndianFormat.writeInt(raf, totLayers);
			// Each layer is written as its name, visibility, two flags, an entity count, then its
			// display-list entries in order.
			for (int k = 0; k < totLayers; k++)
			{
				layer = (IWLayer) layerList.get(k);

				ret = 0;
				len = layer.layerName.length();
				EndianFormat.writeInt(raf, len);
				byte[] layerNameB = layer.layerName.getBytes("UTF-16LE");
				while (ret < len * 2)
				{
					raf.writeByte(layerNameB[ret]);
					ret++;
				}




				EndianFormat.writeInt(raf, layer.isVisible ? 1 : 0);
				// the two following layer flags are always written as off
				EndianFormat.writeInt(raf,
						false ? 1 : 0);
				EndianFormat.writeInt(raf,
						false ? 1 : 0);
				// The count is written before the entries themselves. Erased entries are skipped
				// when the entries are written.
				EndianFormat.writeInt(raf, GetTotEntitiesInCurrentLayer(layer));



				// The question block uses the same size patch as the page: zero first, then the
				// byte count after the 4-byte field. It sits inside the layer loop, so each layer
				// gets its own copy.
				if (getPRSQuestion() != null)
				{
					EndianFormat.writeInt(raf, 310);
					long zePos = raf.getFilePointer();
					EndianFormat.writeInt(raf, 0);
					writePRSQEntity(raf);
					long zePos2 = raf.getFilePointer();
					raf.seek(zePos);
					EndianFormat.writeInt(raf, (int) (zePos2 - (zePos + 4)));
					raf.seek(zePos2);
				}


				int totEntities = layer.dlArray.size();
				for (int i = 0; i < totEntities; i++)
				{
					dList = layer.dlArray.get(i);
					IWHiliter zeHilite = null;
					IWBitmap zeBitmap = null;
					IWGroup zeGroup = null;

					logger.debug("WriteToFile(): dList.eType = " + dList.eType);
					int entType = dList.eType;
					switch (entType)
					{
						// Polyline records get their type from plMode: 105 is written as 308, 106
						// as 303, and 101 stays 301.
						case 301:
							entType = 301;
							if (((IWPolyline) getPLines().get(dList.ptr)).plMode == 105)
								entType = 308;
							else if (((IWPolyline) getPLines()
									.get(dList.ptr)).plMode == 101)
								entType = 301;
							else if (((IWPolyline) getPLines()
									.get(dList.ptr)).plMode == 106)
								entType = 303;
							// Erased entities are left out of the file entirely, not written with
							// a flag.
							if (getPLines().get(dList.ptr) != null
									&& ((IWPolyline) getPLines()
											.get(dList.ptr)).isErased == false)
							{
								EndianFormat.writeInt(raf, entType);
								if (!((IWPolyline) getPLines()
										.get(dList.ptr)).WriteToFile(raf))
									return false;
							}
							break;
						case 302:
							entType = 302;
							if (_pText.get(dList.ptr) != null
									&& _pText.get(dList.ptr).isErased == false)
							{
								// Text is tagged by its entityType: 202 is written as 314, and 200
								// or 201 as 302.
								if (_pText.get(dList.ptr).entityType == 202)
									EndianFormat.writeInt(raf, 314);
								else if (_pText.get(dList.ptr).entityType == 200
										|| _pText.get(dList.ptr).entityType == 201)
									EndianFormat.writeInt(raf, 302);

								if (!_pText.get(dList.ptr).WriteToFile(raf))
									return false;
							}
							break;
						case 306:
							entType = 306;
							zeBitmap = _pBitmap.get(dList.ptr);
							if (zeBitmap != null && zeBitmap.isErased == false)
							{
								EndianFormat.writeInt(raf, entType);
								if (!zeBitmap.WriteToFile(raf))
									return false;
							}
							break;
						case 307:
							entType = 307;
							zeGroup = _pGroup.get(dList.ptr);
							if (zeGroup != null && zeGroup.isErased == false)
							{
								EndianFormat.writeInt(raf, entType);
								if (!zeGroup.WriteToFile(raf))
									return false;
							}
							break;
						case 312:
							entType = 312;
							if (_pShape.get(dList.ptr) != null
									&& _pShape.get(dList.ptr).isErased == false)
							{
								EndianFormat.writeInt(raf, entType);
								if (!_pShape.get(dList.ptr).WriteToFile(raf))
									return false;
							}
							break;
						case 314:
							entType = 314;
							if (_pText.get(dList.ptr) != null
									&& _pText.get(dList.ptr).isErased == false)
							{
								EndianFormat.writeInt(raf, entType);
								if (!_pText.get(dList.ptr).WriteToFile(raf))
									return false;
							}
							break;
						case 315:
							entType = 315;
							zeHilite = _pHiliter.get(dList.ptr);
							if (zeHilite != null
									&& zeHilite.isErased == false)
							{
								EndianFormat.writeInt(raf, entType);
								zeHilite.WriteToFile(raf);
							}
							break;
						default:
							break;
					}
				}
			}
			// The value patched into the placeholder is the byte count after the 4-byte size
			// field; e.g. a start at 100 and an end at 1100 store 996.
			long imageEntityEnd = raf.getFilePointer();
			raf.seek(imageEntityStart);
			EndianFormat.writeInt(raf, (int) (imageEntityEnd
					- (imageEntityStart + 4)));
			raf.seek(imageEntityEnd);
		}
		catch (IOException ioe)
		{
			logger.error("WriteToFile(): ImageEntity Read/Write. Exception is: ",
					ioe);
		}
		catch (Exception e)
		{
			try
			{
				// On a non-IO failure the file pointer goes back to this page's start, so later
				// writes overwrite the partial page and its size is never patched.
				raf.seek(imageEntityStart);
				logger.error("WriteToFile(): ImageEntity. Exception is: ", e);
				if (!Constants.interwrite.isAutoSaveInProgress())
				{
					// The flag is held for as long as the error dialog is up. During an autosave
					// no dialog is shown and the error is only logged.
					Constants.interwrite.isAnyModalDialogVisible = true;
					JOptionPane.showMessageDialog(
							Constants.interwrite.currentWindow,
							res.getString("ExceptionWriting"),
							res.getString("ImageEntity"), JOptionPane.ERROR_MESSAGE);
					Constants.interwrite.isAnyModalDialogVisible = false;
				}
			}
			catch (Exception ex)
			{
				logger.error("WriteToFile(): Exception is: ", ex);
			}


		}
		// Runs after success and after a caught failure alike.
		Utilities.cleanUpGarbageMemory();
		return true;
	}

	public int getPageBackgroundColor()
	{

		int srcColor = 0;
		int srcColorNew = 0;
		int colorR = 0;
		int colorG = 0;
		int colorB = 0;
		srcColor = pageBackGroundColor;
		// swap the red and blue bytes
		colorB = srcColor & 0x0000FF;
		colorG = srcColor & 0x00FF00;
		colorR = srcColor & 0xFF0000;

		colorB = colorB << 16;
		colorR = colorR >> 16;

		srcColorNew = 0x00000000;
		srcColorNew = srcColorNew + colorB;
		srcColorNew = srcColorNew + colorG;
		srcColorNew = srcColorNew + colorR;

		return srcColor;

	}

	

	private void writeCapturePageProperties(RandomAccessFile raf)
	{

		try
		{
		// The background is PNG-compressed only once. Later saves reuse the cached bytes until
		// bkgdImageArray is cleared.
		if (bkgdImageArray == null) {
			bkgdImageArray = IWImage.CompressImagePNG(bkgdImage);
		}
		int bkgdImageLength = bkgdImageArray.length;
		EndianFormat.writeInt(raf, bkgdImageLength);
		raf.write(bkgdImageArray, 0, bkgdImageLength);
		}catch (IOException e)
		{
			e.printStackTrace();

		}
	}

	private void writeBlankPageProperties(RandomAccessFile raf)
	{

		// These writers catch their own IOException, so WriteToFile carries on and still patches
		// the page size after a failed property write.
		try
		{
		int srcColor = 0;
		int srcColorNew = 0;
		int colorR = 0;
		int colorG = 0;
		int colorB = 0;
		srcColor = pageBackGroundColor;
		// colors are written with the red and blue bytes swapped
		colorB = srcColor & 0x0000FF;
		colorG = srcColor & 0x00FF00;
		colorR = srcColor & 0xFF0000;

		// Example: 0x112233 is written as 0x332211. Any byte above the low three is dropped.
		colorB = colorB << 16;
		colorR = colorR >> 16;

		srcColorNew = 0x00000000;
		srcColorNew = srcColorNew + colorB;
		srcColorNew = srcColorNew + colorG;
		srcColorNew = srcColorNew + colorR;


		EndianFormat.writeInt(raf, srcColorNew);
		}catch (IOException e)
		{
			e.printStackTrace();
		}
	}

	private void writeGridPageProperties(RandomAccessFile raf, int fileVersion)
	{
		try
		{

		int srcColor = 0;
		int srcColorNew = 0;
		int colorR = 0;
		int colorG = 0;
		int colorB = 0;
		srcColor = pageBackGroundColor;
		// Same red/blue swap as the blank page, applied to every color this page writes.
		colorB = srcColor & 0x0000FF;
		colorG = srcColor & 0x00FF00;
		colorR = srcColor & 0xFF0000;

		colorB = colorB << 16;
		colorR = colorR >> 16;

		srcColorNew = 0x00000000;
		srcColorNew = srcColorNew + colorB;
		srcColorNew = srcColorNew + colorG;
		srcColorNew = srcColorNew + colorR;
		EndianFormat.writeInt(raf, srcColorNew);



		EndianFormat.writeInt(raf, gridPageUseGridPageVerticalLine ? 1 : 0);
		EndianFormat.writeInt(raf, gridPageVerticalLineSpacing);
		EndianFormat.writeInt(raf, gridPageUseGridPageHorizontalLine ? 1 : 0);
		EndianFormat.writeInt(raf, gridPageHorizontalLineSpacing);





		srcColor = 0;
		srcColorNew = 0;
		colorR = 0;
		colorG = 0;
		colorB = 0;
		srcColor = gridPageLineColor;
		colorB = srcColor & 0x0000FF;
		colorG = srcColor & 0x00FF00;
		colorR = srcColor & 0xFF0000;

		colorB = colorB << 16;
		colorR = colorR >> 16;

		srcColorNew = 0x00000000;
		srcColorNew = srcColorNew + colorB;
		srcColorNew = srcColorNew + colorG;
		srcColorNew = srcColorNew + colorR;

		EndianFormat.writeInt(raf, srcColorNew);
		EndianFormat.writeInt(raf, gridPageLineWidth);
		EndianFormat.writeInt(raf, gridPageLineStyle);

		// vertical line settings are only written for file versions 607 and later
		if (fileVersion >= 607)
		{
			srcColor = 0;
			srcColorNew = 0;
			colorR = 0;
			colorG = 0;
			colorB = 0;
			srcColor = gridPageVerticalLineColor;
			colorB = srcColor & 0x0000FF;
			colorG = srcColor & 0x00FF00;
			colorR = srcColor & 0xFF0000;

			colorB = colorB << 16;
			colorR = colorR >> 16;

			srcColorNew = 0x00000000;
			srcColorNew = srcColorNew + colorB;
			srcColorNew = srcColorNew + colorG;
			srcColorNew = srcColorNew + colorR;

			EndianFormat.writeInt(raf, srcColorNew);
			EndianFormat.writeInt(raf, gridPageVerticalLineWidth);
			EndianFormat.writeInt(raf, gridPageVerticalLineStyle);
		}
		EndianFormat.writeInt(raf, gridPageCenterGridStatus ? 1 : 0);
		EndianFormat.writeInt(raf, gridPageAddTitleBoxStatus ? 1 : 0);
		}catch (IOException e)
		{
			e.printStackTrace();
		}
	}

	private void writeBitMapPageProperties(RandomAccessFile raf)
	{

		try
		{
		int srcColor = 0;
		int srcColorNew = 0;
		int colorR = 0;
		int colorG = 0;
		int colorB = 0;
		srcColor = pageBackGroundColor;
		colorB = srcColor & 0x0000FF;
		colorG = srcColor & 0x00FF00;
		colorR = srcColor & 0xFF0000;

		colorB = colorB << 16;
		colorR = colorR >> 16;

		srcColorNew = 0x00000000;
		srcColorNew = srcColorNew + colorB;
		srcColorNew = srcColorNew + colorG;
		srcColorNew = srcColorNew + colorR;
		EndianFormat.writeInt(raf, srcColorNew);
		// Needs bkgdImageArray set beforehand, since this writer never compresses bkgdImage
		// itself.
		int bkgdImageLength = bkgdImageArray.length;
		EndianFormat.writeInt(raf, bkgdImageLength);
		raf.write(bkgdImageArray, 0, bkgdImageLength);
		EndianFormat.writeInt(raf, bitMapPageBackGroundType);
		}catch (IOException e)
		{
			e.printStackTrace();
		}
	}

	private void writeCalendarPageProperites(RandomAccessFile raf)
	{

		try
		{
		int srcColor = 0;
		int srcColorNew = 0;
		int colorR = 0;
		int colorG = 0;
		int colorB = 0;
		EndianFormat.writeInt(raf, calendarPageType);

		srcColor = pageBackGroundColor;
		colorB = srcColor & 0x0000FF;
		colorG = srcColor & 0x00FF00;
		colorR = srcColor & 0xFF0000;

		colorB = colorB << 16;
		colorR = colorR >> 16;

		srcColorNew = 0x00000000;
		srcColorNew = srcColorNew + colorB;
		srcColorNew = srcColorNew + colorG;
		srcColorNew = srcColorNew + colorR;
		EndianFormat.writeInt(raf, srcColorNew);

		srcColor = 0;
		colorB = 0;
		colorG = 0;
		colorR = 0;
		srcColor = calendarPageLineColor;
		colorB = srcColor & 0x0000FF;
		colorG = srcColor & 0x00FF00;
		colorR = srcColor & 0xFF0000;

		colorB = colorB << 16;
		colorR = colorR >> 16;

		srcColorNew = 0x00000000;
		srcColorNew = srcColorNew + colorB;
		srcColorNew = srcColorNew + colorG;
		srcColorNew = srcColorNew + colorR;
		EndianFormat.writeInt(raf, srcColorNew);

		srcColor = 0;
		colorB = 0;
		colorG = 0;
		colorR = 0;
		srcColor = calendarPageTextColor;
		colorB = srcColor & 0x0000FF;
		colorG = srcColor & 0x00FF00;
		colorR = srcColor & 0xFF0000;

		colorB = colorB << 16;
		colorR = colorR >> 16;

		srcColorNew = 0x00000000;
		srcColorNew = srcColorNew + colorB;
		srcColorNew = srcColorNew + colorG;
		srcColorNew = srcColorNew + colorR;
		EndianFormat.writeInt(raf, srcColorNew);
		EndianFormat.writeInt(raf, calendarPageStartOnMonday ?

				1 : 0);
		EndianFormat.writeInt(raf, calendarPage_Month);
		EndianFormat.writeInt(raf, calendarPage_Year);

		// Type 5 rebuilds the week array from the month before it is written. Exactly seven ints
		// are always written.
		if (calendarPageType == 5)
		{

			updateCalendarPageWeekInfo(calendarPage_Week, calendarPage_Month);
		}
		for (int k = 0; k < 7; k++)
		{
			EndianFormat.writeInt(raf, calendarPage_Week[k]);
		}
	}
	catch (IOException e)
	{
		e.printStackTrace();
	}
	}

	private void writeExamViewPage(RandomAccessFile raf)
	{

		try
		{
		EndianFormat.writeInt(raf, evFileSize);
		// evFileSize counts UTF-16 units, so exactly twice that many bytes of evFileName are
		// written.
		raf.write(evFileName.getBytes("UTF-16LE"), 0, evFileSize * 2);
		EndianFormat.writeInt(raf, evPageNum);
		// As with bitmap pages, bkgdImageArray must already hold the compressed background.
		int bkgdImageLength = bkgdImageArray.length;
		EndianFormat.writeInt(raf, bkgdImageLength);
		raf.write(bkgdImageArray, 0, bkgdImageLength);

		}
	catch (IOException e)
	{
		e.printStackTrace();
	}
	}

	private void writeGradientPagePropeties(RandomAccessFile raf)
	{

		try
		{
		int srcColor = 0;
		int srcColorNew = 0;
		int colorR = 0;
		int colorG = 0;
		int colorB = 0;
		srcColor = gradientPageColor1;
		colorB = srcColor & 0x0000FF;
		colorG = srcColor & 0x00FF00;
		colorR = srcColor & 0xFF0000;

		colorB = colorB << 16;
		colorR = colorR >> 16;

		srcColorNew = 0x00000000;
		srcColorNew = srcColorNew + colorB;
		srcColorNew = srcColorNew + colorG;
		srcColorNew = srcColorNew + colorR;
		EndianFormat.writeInt(raf, srcColorNew);

		srcColor = 0;
		colorB = 0;
		colorG = 0;
		colorR = 0;
		srcColor = gradientPageColor2;
		colorB = srcColor & 0x0000FF;
		colorG = srcColor & 0x00FF00;
		colorR = srcColor & 0xFF0000;

		colorB = colorB << 16;
		colorR = colorR >> 16;

		srcColorNew = 0x00000000;
		srcColorNew = srcColorNew + colorB;
		srcColorNew = srcColorNew + colorG;
		srcColorNew = srcColorNew + colorR;
		EndianFormat.writeInt(raf, srcColorNew);

		srcColor = 0;
		colorB = 0;
		colorG = 0;
		colorR = 0;
		srcColor = gradientPageQuadColor1;
		colorB = srcColor & 0x0000FF;
		colorG = srcColor & 0x00FF00;
		colorR = srcColor & 0xFF0000;

		colorB = colorB << 16;
		colorR = colorR >> 16;

		srcColorNew = 0x00000000;
		srcColorNew = srcColorNew + colorB;
		srcColorNew = srcColorNew + colorG;
		srcColorNew = srcColorNew + colorR;
		EndianFormat.writeInt(raf, srcColorNew);

		srcColor = 0;
		colorB = 0;
		colorG = 0;
		colorR = 0;
		srcColor = gradientPageQuadColor2;
		colorB = srcColor & 0x0000FF;
		colorG = srcColor & 0x00FF00;
		colorR = srcColor & 0xFF0000;

		colorB = colorB << 16;
		colorR = colorR >> 16;

		srcColorNew = 0x00000000;
		srcColorNew = srcColorNew + colorB;
		srcColorNew = srcColorNew + colorG;
		srcColorNew = srcColorNew + colorR;
		EndianFormat.writeInt(raf, srcColorNew);

		srcColor = 0;
		colorB = 0;
		colorG = 0;
		colorR = 0;
		srcColor = gradientPageQuadColor3;
		colorB = srcColor & 0x0000FF;
		colorG = srcColor & 0x00FF00;
		colorR = srcColor & 0xFF0000;

		colorB = colorB << 16;
		colorR = colorR >> 16;

		srcColorNew = 0x00000000;
		srcColorNew = srcColorNew + colorB;
		srcColorNew = srcColorNew + colorG;
		srcColorNew = srcColorNew + colorR;
		EndianFormat.writeInt(raf, srcColorNew);

		srcColor = 0;
		colorB = 0;
		colorG = 0;
		colorR = 0;
		srcColor = gradientPageQuadColor4;
		colorB = srcColor & 0x0000FF;
		colorG = srcColor & 0x00FF00;
		colorR = srcColor & 0xFF0000;

		colorB = colorB << 16;
		colorR = colorR >> 16;

		srcColorNew = 0x00000000;
		srcColorNew = srcColorNew + colorB;
		srcColorNew = srcColorNew + colorG;
		srcColorNew = srcColorNew + colorR;
		EndianFormat.writeInt(raf, srcColorNew);
		// The stored gradientType is reset here, so 0 is always what gets written.
		gradientType = 0;
		EndianFormat.writeInt(raf, gradientType);
	}
	catch (IOException e)
	{
		e.printStackTrace();
	}
	}

	
	private void writePRSQEntity(RandomAccessFile dos) throws IOException {
		byte[] qName,choices,answer,points, chances, time;
		qName = getPRSQuestion().getQuestionName().toString().getBytes("UTF-16LE");
		choices = getPRSQuestion().getChoices().toString().getBytes("UTF-16LE");
		answer = getPRSQuestion().getAnswer().toString().getBytes("UTF-16LE");
		points = getPRSQuestion().getPoints().toString().getBytes("UTF-16LE");
		chances = getPRSQuestion().getChances().toString().getBytes("UTF-16LE");
		time = getPRSQuestion().getTime().toString().getBytes("UTF-16LE");
		int qType = Integer.parseInt(getPRSQuestion().getType().toString());
		int iChecked = Integer.parseInt(getPRSQuestion().getChoicesType().toString());
		int questionVerision = Integer.parseInt(getPRSQuestion().getQuestionVesrion().toString());		
		EndianFormat.writeInt(dos, 0);
		EndianFormat.writeInt(dos, 0);
		EndianFormat.writeFloat(dos, 0);
		EndianFormat.writeFloat(dos, 0);
		EndianFormat.writeFloat(dos, LoadResource.loadImage("PRSPageLogo.png").getWidth(null));
		EndianFormat.writeFloat(dos, LoadResource.loadImage("PRSPageLogo.png").getHeight(null));
		IWText.writeCStringHeader(getPRSQuestion().getQuestionName().toString(), dos);
		dos.write(qName);
		IWText.writeCStringHeader(getPRSQuestion().getChoices().toString(), dos);
		dos.write(choices);
		IWText.writeCStringHeader(getPRSQuestion().getAnswer().toString(), dos);
		dos.write(answer);
		IWText.writeCStringHeader(getPRSQuestion().getPoints().toString(), dos);
		dos.write(points);
		IWText.writeCStringHeader(getPRSQuestion().getChances().toString(), dos);
		dos.write(chances);
		IWText.writeCStringHeader(getPRSQuestion().getTime().toString(), dos);
		dos.write(time);
		logger.debug("writePRSQEntity(): QType = " + qType);
	    switch (qType)
	      {
	      case 0:
	    	  if(iChecked == 2)
	    		  EndianFormat.writeInt(dos, 0); 
	    	  else if(iChecked == 1)
	    		  EndianFormat.writeInt(dos, 1); 
	          break;
	        case 1:
	        	EndianFormat.writeInt(dos, 2);
	          break;
	        case 2:
	        	if(iChecked == 2)
	        		EndianFormat.writeInt(dos, 3);
	        	else if(iChecked == 1)
	        		EndianFormat.writeInt(dos, 4);     	
	          break;
	        case 3:
	        	EndianFormat.writeInt(dos, 5);
	          break;
	        case 4:
	        	EndianFormat.writeInt(dos, 6);
	          break;
	        case 5:
	        	EndianFormat.writeInt(dos, 7);	          
	          break;
	        default:
	          break;
	        }
		EndianFormat.writeInt(dos, questionVerision);
		EndianFormat.writeInt(dos, linkType);
		// link data is written as a fixed 4200-byte, zero-padded block
		byte[] linkData0 = linkData.toString().getBytes("UTF-16LE");
		byte[] linkData1 = new byte[4200];
		for(int ijk = 0; ijk < linkData0.length; ijk++)
			linkData1[ijk] = linkData0[ijk];
		for (int ijk = 0; ijk < 4200; ijk++)
			dos.writeByte(linkData1[ijk]);		
		byte[] linkDataPageName0 = new byte[linkPageName.length()];
		byte[] linkDataPageName1 = (linkPageName.toString()).getBytes("UTF-16LE");
		byte[] linkDataPageName = new byte[52];
		for(int ijk = 0; ijk < linkDataPageName1.length; ijk++)
			linkDataPageName[ijk] = linkDataPageName1[ijk];
		for(int ijk = 0; ijk< 52; ijk++)
			dos.writeByte(linkDataPageName[ijk]);
}

public final boolean ReadFromFile(RandomAccessFile dis, int version, int ID)
    throws IOException
  {
    if(dis == null){
    	return false;}
    boolean bRet = false;
    logger.debug("ReadFromFile(): FVer = " + version + " ,slideID = " + ID);
    switch(version)
    {  
    case 360 : // fall through
    case 401 : // fall through
    case 402 : // fall through
	case 403 : // fall through
	case 407 :
      bRet = ReadV401FromFile(dis, version, ID);
      break;
    case 352 : // fall through
    case 42 : // fall through
    case 41 : // fall through
    case 40 :
    bRet = ReadV310FromFile(dis, version, ID);
    break;      
    case 39 :
      bRet = ReadV309FromFile(dis);
      break;
      
    case 38 :
      bRet =ReadV308FromFile(dis);
      break;        
    case 501:
	case 502:
	case 503:
	case 504:
      bRet = ReadV501FromFile(dis, version, ID);
      break;
    case 505: // fall through
	case 506:
      bRet = ReadV505FromFile(dis, version, ID);
      break;
  	case 516:
  	  bRet = ReadV516FromFile(dis, version, ID);
      break;      
	case 601 : //fall through
	case 602 : //fall through
	case 603 : //fall through
	case 604 : //fall through
	case 605 : //fall through
	case 606 : //fall through
	case 607 : //fall through
	case 608 : //fall through
    case 609 : 
      bRet = ReadV601FromFile(dis, version, ID);
      break;
      
    default:
      break;
    }
    if(version<601)
    	pageType = 1001;
    return bRet;
  }


private final boolean readPRSQEntity(RandomAccessFile dis, int slideID, int boardVersion)
		throws UnsupportedEncodingException, IOException {
	String qName = "", choices = "", answer = "", points = "", chances = "", time = "", type = "", drawingType = "";
	int ID = 0;
	int version = 0;
	try {
		int entitySize = EndianFormat.readInt(dis);
		long currentPosition = dis.getFilePointer();
		byte[] word = new byte[512];
		try {
			if (boardVersion >= 602) {
				int outerRect_left = EndianFormat.readInt(dis);
				int outerRect_top = EndianFormat.readInt(dis);
			}
			EndianFormat.readInt(dis);// left
			EndianFormat.readInt(dis);// top
			EndianFormat.readInt(dis);// image width
			EndianFormat.readInt(dis); // image height
			int nameLength = dis.readUnsignedByte();
			int t = dis.read(word, 0, nameLength);
			if (t != nameLength)
				try {
					throw new IOException();
				} catch (IOException e) {
					logger.error("readPRSQEntity() in IWImage::: ",e);
				}
			String nameStr = new String(word, 0, nameLength, "US-ASCII");
			int choicesLength = dis.readUnsignedByte();
			int t2 = dis.read(word, 0, choicesLength);
			if (t2 != choicesLength)
				try {
					throw new IOException();
				} catch (IOException e) {
					logger.error("readPRSQEntity() in IWImage::: ", e);
				}
			String choicesStr = new String(word, 0, choicesLength, "US-ASCII");
			int answerLength = dis.readUnsignedByte();
			int t3 = dis.read(word, 0, answerLength);
			if (t3 != answerLength)
				try {
					throw new IOException();
				} catch (IOException e) {
					logger.error("readPRSQEntity() in IWImage::: ", e);
				}
			String answerStr = new String(word, 0, answerLength, "US-ASCII");
			int pointsLength = dis.readUnsignedByte();
			int t4 = dis.read(word, 0, pointsLength);
			if (t4 != pointsLength)
				try {
					throw new IOException();
				} catch (IOException e) {
					logger.error("readPRSQEntity() in IWImage::: ",e);
				}
			String pointsStr = new String(word, 0, pointsLength, "US-ASCII");
			int chancesLength = dis.readUnsignedByte();
			int t5 = dis.read(word, 0, chancesLength);
			if (t5 != chancesLength)
				try {
					throw new IOException();
				} catch (IOException e) {
					logger.error("readBitampPage() in IWImage::: ",e);
				}
			String chancesStr = new String(word, 0, chancesLength, "US-ASCII");
			int timeLength = dis.readUnsignedByte();
			int t6 = dis.read(word, 0, timeLength);
			if (t6 != timeLength)
				try {
					throw new IOException();
				} catch (IOException e) {
					logger.error("readPRSQEntity() in IWImage::: ", e);
				}
			String timeStr = new String(word, 0, timeLength, "US-ASCII");
			int qType = EndianFormat.readInt(dis);
			logger.debug("readPRSQEntity(): qTypeTemp = " + qType);
		    switch (qType)
		      {
		      case 0:
		          type = String.valueOf(0);
		          drawingType = String.valueOf(2);
		          break;
		        case 1:
		          // fall through
		        case 9:		          
		          type = String.valueOf(0);
			      drawingType = String.valueOf(1);
		          break;
		        case 2:
		          type = String.valueOf(1);
			      drawingType = String.valueOf(0);
		          break;
		        case 3:
		        	type = String.valueOf(2);
				    drawingType = String.valueOf(0);
		          break;
		        case 4:
		        	type = String.valueOf(2);
				    drawingType = String.valueOf(1);
		          break;
		        case 5:
		        	type = String.valueOf(3);
				    drawingType = String.valueOf(0);
		          break;
		        case 6:
		        	type = String.valueOf(4);
				    drawingType = String.valueOf(0);
		          break;
		        default:
		          break;
		        }
			int quesNo = EndianFormat.readInt(dis);
			Integer totalQuestion = PRSQuestion.getSlideCount()+1;
			ID = slideID+1;
			prsQuestion = new PRSQuestion(nameStr, type, choicesStr, answerStr, 
					"0", pointsStr, chancesStr, timeStr, ID , totalQuestion, drawingType, "0", "0", quesNo);
			logger.debug("readPRSQEntity(): prsQuestion = " + prsQuestion);
			if (entitySize == dis.getFilePointer() - currentPosition)
				return true;
			else
				return false;
		} catch (IOException e) {
			logger.error("======> readPRSQEntity(): Exception = " + e);
			return false;
		}
	} catch (IOException e) {
		logger.error("======> readPRSQEntity(): Exception = " + e);
		return false;
	}
}
	
  private final boolean readPRSQEntity501(RandomAccessFile dis, int slideID, int boardVersion)
  	   throws UnsupportedEncodingException, IOException {
	 String qName="",choices="",answer="",points="",chances="",time="",type="",drawingType = "",
	 strLinkType = "";
    int ID=0;
    int version = 0;
    try {
    int t;
    int entitySize = EndianFormat.readInt(dis);
    if (entitySize < 1)
    	return false;
    long currentPosition = dis.getFilePointer();
    byte[]word = new byte[512];
    try {
    	if (boardVersion >= 602) {
			int outerRect_left = EndianFormat.readInt(dis);
			int outerRect_top = EndianFormat.readInt(dis);
		}
		EndianFormat.readFloat(dis);// left
		EndianFormat.readFloat(dis);// top
		EndianFormat.readFloat(dis);// image width
		EndianFormat.readFloat(dis); // image height
      int nameLength = IWText.readCStringHeader(dis);
      t = dis.read(word,0,nameLength);
      if(t!= nameLength)
        try {
          throw new IOException();
        }
        catch (IOException e) {
        	logger.error("readPRSQEntity501() in IWImage::: ",e);
        }
      String nameStr = new String(word,0,nameLength, "UTF-16LE");
      int choicesLength = IWText.readCStringHeader(dis);
      t = dis.read(word,0,choicesLength);
      if(t!= choicesLength)
        try {
          throw new IOException();
        }
        catch (IOException e) {
        	logger.error("readPRSQEntity501() in IWImage::: ",e);
        }
      String choicesStr = new String(word,0,choicesLength, "UTF-16LE");
      int answerLength = IWText.readCStringHeader(dis);
      t = dis.read(word,0,answerLength);
      if(t!= answerLength)
        try {
          throw new IOException();
        }
        catch (IOException e) {
        	logger.error("readPRSQEntity501() in IWImage::: ",e);
        }
      String answerStr = new String(word,0,answerLength, "UTF-16LE");
      int pointsLength = IWText.readCStringHeader(dis);
      t = dis.read(word,0,pointsLength);
      if(t!= pointsLength)
        try {
          throw new IOException();
        }
        catch (IOException e) {
        	logger.error("readPRSQEntity501() in IWImage::: ",e);
        }
      String pointsStr = new String(word,0,pointsLength, "UTF-16LE");
      int chancesLength = IWText.readCStringHeader(dis);
      t = dis.read(word,0,chancesLength);
      if(t!= chancesLength)
        try {
          throw new IOException();
        }
        catch (IOException e) {
        	logger.error("readPRSQEntity501() in IWImage::: ",e);
        }
      String chancesStr = new String(word,0,chancesLength, "UTF-16LE");
      int timeLength = IWText.readCStringHeader(dis);
      t = dis.read(word,0,timeLength);
      if(t!= timeLength)
        try {
          throw new IOException();
        }
        catch (IOException e) {
        	logger.error("readPRSQEntity501() in IWImage::: ",e);
        }
      String timeStr = new String(word,0,timeLength, "UTF-16LE");
      int qType = EndianFormat.readInt(dis);
      logger.debug("readPRSQEntity501(): qTypeTemp = " + qType);
      switch (qType)
      {
      case 0:
          type = String.valueOf(0);
          drawingType = String.valueOf(2);
          break;
        case 1:
          // fall through
        case 9:		          
          type = String.valueOf(0);
	      drawingType = String.valueOf(1);
          break;
        case 2:
        	type = String.valueOf(1);
            drawingType = String.valueOf(1);
	      break;
        case 3:
        	 type = String.valueOf(2);
	         drawingType = String.valueOf(2);
	       break;
        case 4:
        	type = String.valueOf(2);
		    drawingType = String.valueOf(1);
          break;
        case 5:
        	type = String.valueOf(3);
		    drawingType = String.valueOf(1);
          break;
        case 6:
        	type = String.valueOf(4);
		    drawingType = String.valueOf(1);
          break;
        case 7: {
        	type = String.valueOf(5);
		    drawingType = String.valueOf(1);          
            break;
        }
        case 8: {
        	type = String.valueOf(5);
		    drawingType = String.valueOf(1);
            break;
        }
        default: {
        	type = String.valueOf(5);
		    drawingType = String.valueOf(1);
        	break;
        }
      }
      int quesNo = EndianFormat.readInt(dis);
      
      Integer totalQuestion = PRSQuestion.getSlideCount()+1;
      ID = slideID+1;
      prsQuestion = new PRSQuestion(nameStr,type,choicesStr,answerStr,"0", pointsStr, chancesStr,   timeStr, ID, totalQuestion,
				drawingType, "0", "0", quesNo);
	logger.debug("readPRSQEntity501(): prsQuestion = " + prsQuestion);
	if (boardVersion >= 501) {
		linkType = EndianFormat.readInt(dis);
		int buf_Len = 520;
		if (boardVersion >= 606){
			buf_Len = 4200;
		}
		linkData = "";
	    final byte[] buffer = new byte[buf_Len];
	    t = dis.read(buffer,0,buf_Len);
	    if(t != buf_Len)
	      try {
	        throw new IOException();
	      }
	      catch (IOException e) {
	       	logger.error("readPRSQEntity501() in IWImage::: ",e);
	      }
		for (int i = 0; i < buf_Len; i++) {
			if ((char) buffer[i] != '\0') {
				linkData += (char) (buffer[i]);
			} else {
				break;
			}
		}	
		final byte[] bufferPageName = new byte[52];
		linkPageName = "";
	    t = dis.read(bufferPageName,0,52);
	    if(t != 52)
	      try {
	        throw new IOException();
	      }
	      catch (IOException e) {
	       	logger.error("readPRSQEntity501() in IWImage::: ",e);
	      }
		for (int i = 0; i < 52; i++) {
			if ((char) bufferPageName[i] != '\0') {
				linkPageName += (char) (bufferPageName[i]);
			} else {
				break;
			}
		}
		
    }
  }
  catch (IOException e) {
      logger.error("readPRSQEntity501(): Exception e = " + e);
      return false;     
  }
  
      
  if( entitySize != dis.getFilePointer() - currentPosition)
    return false;
  else
    return true;                  
  }
  catch (IOException e) {
    logger.error("readPRSQEntity501(): Exception e = " + e);
    return false;    
  }                
}

  private static int checkLength(RandomAccessFile dis, int size) throws IOException {
	  if (size < 0 || size > dis.length() - dis.getFilePointer())
		  throw new IOException("Invalid length in file: " + size);
	  return size;
  }

  private final boolean ReadV601FromFile(RandomAccessFile dis, int version, int ID)
  	    throws IOException
  {
	    try
	    {
	      Clear();
	      int t;
	      int entitySize = EndianFormat.readInt(dis);
	      logger.debug( "ReadV601FromFile():  slideID : " + ID +   ", FVer : " + version + " fileImageSize : " + entitySize);

			if (version >= 604) {
				pageWidth = EndianFormat.readInt(dis);
				if (pageWidth < Constants.interwrite.currentWindow.GetUsableScreenWidth())
					pageWidth = Constants.interwrite.currentWindow.GetUsableScreenWidth();
				pageHeight = EndianFormat.readInt(dis);
				if (pageHeight < Constants.interwrite.currentWindow.GetUsableScreenHeight())
					pageHeight = Constants.interwrite.currentWindow.GetUsableScreenHeight();
			} else {
				pageWidth = (int) Utilities.GetUsableScreen().getWidth();
				pageHeight = (int) Utilities.GetUsableScreen().getHeight();
			}
			if (pageHeight < 1 || pageWidth < 1){
				logger.debug("imageHeight & imageWidth are getting invalid values");
				throw new IWGWBException();
			}

	      int imageSize = checkLength(dis, EndianFormat.readInt(dis));
	      if(imageSize>10000000)
	      {
	    		throw new IWGWBException(102);
	      }
	      byte[] buffer = new byte[imageSize];
		

	      t = dis.read(buffer,0,imageSize);
	      if(t != imageSize)
	        try {
	          throw new IOException();
	        }
	        catch (IOException e) {
	        	logger.error("ReadV601FromFile() in IWImage::: ",e);
	        }
	      tnImage = buffer;    
	      int cstringSize = checkLength(dis, EndianFormat.readInt(dis) * 2);
	      
	      final byte[] cstring = new byte[cstringSize];
	      t = dis.read(cstring,0,cstringSize);
	      if(t !=cstringSize)
	        try {
	          throw new IOException();
	        }
	        catch (IOException e) {
	        	logger.error("ReadV601FromFile() in IWImage::: ",e);
	        }
	      String str;
	      if (cstringSize>0)str = new String(cstring,0,cstringSize,"UTF-16LE");
	      else str = new String("");
	      savedTime = str;
	      imageName = str;     
			cstringSize = checkLength(dis, EndianFormat.readInt(dis) * 2);
			final byte[] cstring1 = new byte[cstringSize];
			t = dis.read(cstring1, 0, cstringSize);
			if (t != cstringSize)
				try {
					throw new IOException();
				} catch (IOException e) {
					logger.error("ReadV601FromFile() in IWImage::: ",e);
				}			
	      pageExtensionScale = EndianFormat.readFloat(dis);
	      pageTransparency = EndianFormat.readInt(dis);
	      pageTransition = EndianFormat.readInt(dis);
	      transitionDuration = EndianFormat.readInt(dis);
	
	      if(version>=603){					
				 if(EndianFormat.readInt(dis)==1)	 
	          snapToGrid =true;
				 else
	          snapToGrid =false;

				 if(EndianFormat.readInt(dis)==1)	 
	          allowSizing =true;
				 else
				  allowSizing =false;
				}
	      pageType = EndianFormat.readInt(dis);
			
	      switch(pageType)
			{
	      case 1009:
	    	  readMUPage(version, ID,dis);
	          break;
		    case 1001:
		    case 1008:
		     readCapturePage(dis);
		      break;
			    case 1002:
			    	  readBlankPage(dis);
		     break;
			    case 1004:
	     
		     readBitampPage(dis);
		      break;
			    case 1007:
		      
		     readGradientPage(dis);
		      break;
				    case 1005:
		   
		      readCalenderPage(dis);
		      break;
			case 1003:
	     
		     readGridPage(dis, version);
		      break;
			case 1006:
		      
		     readExamViewPage(dis);
		      break;
			default:
			  break;
			}
	      int layerCount = checkLength(dis, EndianFormat.readInt(dis));
	      for( int i=1 ;i<=layerCount;i++)
	      {
	    	IWLayer layer = null;
	        createLayer(layer, false);	        
	      }
	      isLayerCreated = true;
	      this.currentLayer = layerCount-1;
	      for(int i=0;i<layerCount;i++)
	      {
	        IWLayer layer = (IWLayer)layerList.get(i);
	        this.layer = layer;
	        int nameSize = checkLength(dis, EndianFormat.readInt(dis) * 2);
	        byte[] name = new byte[nameSize];        
	        t = dis.read(name,0,nameSize);
	        if(t != nameSize)
	          try {
	            throw new IOException();
	          }
	          catch (IOException e) {
	  	        	logger.error("ReadV601FromFile() in IWImage::: ",e);
	          }
	        String stringName = new String(name,0,nameSize, "UTF-16LE");
	        layer.layerName = stringName;							
			layer.nameField.setText(layer.layerName);
	
			int layerVisibility = EndianFormat.readInt(dis);
			layer.isVisible = layerVisibility==1;				
			if(!layer.isVisible)
			{
				layer.showHideLayerButton.setIcon(Constants.interwrite.uncheckLayerIcon);
				hideLayer(layer);
			}
			int isGridLayer;
			if(version >= 605){
				isGridLayer = EndianFormat.readInt(dis);
				isGridLayer = EndianFormat.readInt(dis);
				isGridLayer = (isGridLayer==1 ? 1 : 0);
			}
	        int arrayCount = EndianFormat.readInt(dis);
	        if(arrayCount > 0) 
	          if(!readV601Entities(arrayCount, version, ID, dis ))
	        	  throw new IWGWBException(1002);	          	
	      }
			
	      updateLayerThumbnails();
	    }
	    catch(IWGWBException e)
	    {
	    	logger.error("ReadV506FromFile(): IWGWBException is: ", e);
	    	e.setFileName(Constants.interwrite.currentWindow.drawingSlate.gwb3File.GWBFile.getAbsolutePath());
	    	e.showMsgDialog();
			return false;
	    }
	    catch (Exception e) {
	    	logger.error("ReadV506FromFile(): Exception is: ", e);
	    	IWGWBException ex = new IWGWBException();
	    	ex.setFileName(Constants.interwrite.currentWindow.drawingSlate.gwb3File.GWBFile.getAbsolutePath());
	    	ex.showMsgDialog();
			return false;
		}

	    Utilities.cleanUpGarbageMemory();	    
	    return true;
  }

    
    /**
     * Packs each entry as (nweek << 16) | (day & 0xFFFF). Example: weeks[i] = 3, nweek = 2 gives
     * 0x00020003. weeks may hold at most 7 entries, the size of calendarPage_Week; any extra entry
     * throws.
     */
    public void updateCalendarPageWeekInfo(final int[] weeks, final int nweek) {
        // low 16 bits hold the day entry, high 16 bits the week number
        for (int size = weeks.length, i = 0; i < size; ++i) {
            this.calendarPage_Week[i] = ((weeks[i] & 0xFFFF) | (nweek << 16 & 0xFFFF0000));
        }
    }
    
    /**
     * month arrives zero-based and is stored one-based. Example: 0 is stored as 1, and 11 as 12.
     * bkgdColor sets the page background field, which is not limited to calendar pages.
     */
    public void updateCalendarProperties(final int pageType, final int bkgdColor, final int lineColor, final int textColor, final boolean startOnMonday, final int month, final int year) {
        this.calendarPageType = pageType;
        this.pageBackGroundColor = bkgdColor;
        this.calendarPageLineColor = lineColor;
        this.calendarPageTextColor = textColor;
        this.calendarPageStartOnMonday = startOnMonday;
        this.calendarPage_Month = month + 1;
        this.calendarPage_Year = year;
    }
    
    // Entity types that are skipped over when they are not handled explicitly.
    private final boolean isUnSupportedEntity(final int eType) {
        return eType == 309 || eType == 316 || eType == 317 || eType == 313 || eType == 311 || eType == 312;
    }
    
    /**
     * Reads nEntities records, each starting with a 4-byte entity type. Precondition: layer and
     * the _p lists must be non-null. Otherwise the first add throws, and the generic catch reports
     * it as a read failure. Returns false on the first bad record, and entities added before it
     * stay in the lists and dlArray.
     */
    private final boolean readV516Entities(final int nEntities, final int version, final int slide, final RandomAccessFile file) throws IOException {
        try {
            long position = 0L;
            for (int i = 0; i < nEntities; ++i) {
                // Must stay the first step of each pass: a skipped or dropped entity leaves this
                // fresh entry unused, so no stale eType or ptr is ever added twice.
                IWImage.dList = new DisplayList();
                final int eType = EndianFormat.readInt(file);
                switch (eType) {
                    case 301: {
                        final IWPolyline polyline = new IWPolyline();
                        polyline.isLineMode(false);
                        polyline.setHLPolyline(false);
                        polyline.setMCPolyline(false);
                        if (!polyline.ReadFromFile(file, version)) {
                            throw new IWGWBException(301);
                        }
                        this.getPLines().add(polyline);
                        IWImage.dList.eType = eType;
                        IWImage.dList.ptr = this.getPLines().size() - 1;
                        this.layer.dlArray.add(IWImage.dList);
                        continue;
                    }
                    case 303: {
                        final IWPolyline polyline = new IWPolyline();
                        polyline.isLineMode(true);
                        polyline.setHLPolyline(false);
                        polyline.setMCPolyline(false);
                        if (!polyline.ReadFromFile(file, version)) {
                            throw new IWGWBException(303);
                        }
                        this.getPLines().add(polyline);
                        // Recorded as 301 rather than 303 because the polyline is stored in the
                        // polyline list, so ptr must be read against that list.
                        IWImage.dList.eType = 301;
                        IWImage.dList.ptr = this.getPLines().size() - 1;
                        this.layer.dlArray.add(IWImage.dList);
                        continue;
                    }
                    case 308: {
                        final IWPolyline polyline = new IWPolyline();
                        polyline.setHLPolyline(false);
                        polyline.setMCPolyline(true);
                        polyline.isLineMode(false);
                        if (!polyline.ReadFromFile(file, version)) {
                            throw new IWGWBException(308);
                        }
                        this.getPLines().add(polyline);
                        // Recorded as 301 because ptr indexes the polyline list, like lines and
                        // plain polylines.
                        IWImage.dList.eType = 301;
                        IWImage.dList.ptr = this.getPLines().size() - 1;
                        this.layer.dlArray.add(IWImage.dList);
                        continue;
                    }
                    case 315: {
                        final IWHiliter hiliter = new IWHiliter();
                        final IWPolyline polyline = new IWPolyline();
                        polyline.setHLPolyline(true);
                        polyline.setMCPolyline(false);
                        polyline.isLineMode(false);
                        if (!polyline.ReadFromFile(file, version)) {
                            throw new IWGWBException(315);
                        }
                        hiliter.getAttributes(polyline);
                        this._pHiliter.add(hiliter);
                        // ptr indexes _pHiliter, not the polyline list; only the hiliter built
                        // from the polyline is kept.
                        IWImage.dList.eType = 315;
                        IWImage.dList.ptr = this._pHiliter.size() - 1;
                        this.layer.dlArray.add(IWImage.dList);
                        continue;
                    }
                    case 306: {
                        final IWBitmap pBitmap = new IWBitmap();
                        if (!pBitmap.ReadFromFile(file, version)) {
                            throw new IWGWBException(306);
                        }
                        this._pBitmap.add(pBitmap);
                        IWImage.dList.eType = eType;
                        IWImage.dList.ptr = this._pBitmap.size() - 1;
                        this.layer.dlArray.add(IWImage.dList);
                        continue;
                    }
                    case 312: {
                        final IWShape pShape = new IWShape();
                        if (!pShape.ReadFromFile(file, version)) {
                            throw new IWGWBException(312);
                        }
                        // The shape is fully read first so the file pointer moves past it. An
                        // unsupported shape is then dropped with no display entry, but it still
                        // counts toward nEntities.
                        if (!pShape.isSupportedShape()) {
                            continue;
                        }
                        this._pShape.add(pShape);
                        IWImage.dList.eType = eType;
                        IWImage.dList.ptr = this._pShape.size() - 1;
                        this.layer.dlArray.add(IWImage.dList);
                        continue;
                    }
                    case 302: {
                        final IWText pText = new IWText();
                        pText.setAVENTITYStatus(false);
                        long length = 0L;
                        long offset = 0L;
                        try {
                            length = EndianFormat.readInt(file);
                            // offset is taken after the length field, so the length covers only
                            // the body. Example: length 40 read with the pointer then at 200 means
                            // the text reader must leave the pointer at exactly 240.
                            offset = file.getFilePointer();
                        }
                        catch (Exception ex) {
                            IWImage.logger.error("Exception e = " + ex);
                            throw new IWGWBException(302);
                        }
                        final boolean readOK = pText.ReadFromFile(file, version);
                        final long currentOffset = file.getFilePointer();
                        // the stored length must match the bytes consumed by the text reader
                        if (!readOK || length != currentOffset - offset) {
                            throw new IWGWBException(302);
                        }
                        this._pText.add(pText);
                        IWImage.dList.eType = eType;
                        IWImage.dList.ptr = this._pText.size() - 1;
                        this.layer.dlArray.add(IWImage.dList);
                        continue;
                    }
                    case 314: {
                        final IWText pText = new IWText();
                        pText.setAVENTITYStatus(true);
                        pText.setEntityMode(128);
                        // The length is read before the platform check so the skip below knows how
                        // far to seek. The IWText built above is discarded in that case.
                        final long length2 = EndianFormat.readInt(file);
                        // outside of Mac this entity is skipped
                        if (!Constants.MAC) {
                            file.seek(length2 + file.getFilePointer());
                            continue;
                        }
                        // Unlike 302, this body is read with no check against the stored length.
                        if (!pText.ReadFromFile(file, version)) {
                            throw new IWGWBException(314);
                        }
                        this._pText.add(pText);
                        // Stored in _pText, so the entry is recorded as 302 to make ptr index the
                        // text list.
                        IWImage.dList.eType = 302;
                        IWImage.dList.ptr = this._pText.size() - 1;
                        this.layer.dlArray.add(IWImage.dList);
                        continue;
                    }
                    case 310: {
                        // Only versions 407 and up, or exactly 360, parse this entity, and it adds
                        // no display entry here. Every other version skips it using its length
                        // prefix.
                        if (version >= 407 || version == 360) {
                            if (!this.readPRSQEntity501(file, slide, version)) {
                                throw new IWGWBException(310);
                            }
                            continue;
                        }
                        else {
                            // The length counts from just after the length field. Example: length
                            // 40 with the pointer then at 100 seeks to 140.
                            position = EndianFormat.readInt(file);
                            file.seek(position + file.getFilePointer());
                            continue;
                        }
                    }
                    case 307: {
                        final IWGroup pGroup = new IWGroup();
                        if (!pGroup.ReadFromFile(file, version)) {
                            throw new IWGWBException(307);
                        }
                        this._pGroup.add(pGroup);
                        IWImage.dList.eType = eType;
                        IWImage.dList.ptr = this._pGroup.size() - 1;
                        this.layer.dlArray.add(IWImage.dList);
                        continue;
                    }
                    default: {
                        // Any type outside the skip list aborts the whole read with code 1001, so
                        // nothing after it is read.
                        if (!this.isUnSupportedEntity(eType)) {
                            throw new IWGWBException(1001);
                        }
                        // Skipped types must carry a 4-byte body length right after the type; the
                        // seek is relative to the pointer after that length.
                        position = EndianFormat.readInt(file);
                        file.seek(position + file.getFilePointer());
                        continue;
                    }
                }
            }
            return true;
        }
        catch (IWGWBException ex2) {
            IWImage.logger.error("readV516Entities(): IWGWBException is: ", ex2);
            // The path comes from the current window's drawing slate, not from the file argument.
            ex2.setFileName(Constants.interwrite.currentWindow.drawingSlate.gwb3File.GWBFile.getAbsolutePath());
            ex2.showMsgDialog();
            return false;
        }
        catch (Exception ex3) {
            IWImage.logger.error("readV516Entities(): Exception is: ", ex3);
            final IWGWBException ex4 = new IWGWBException();
            ex4.setFileName(Constants.interwrite.currentWindow.drawingSlate.gwb3File.GWBFile.getAbsolutePath());
            ex4.showMsgDialog();
            return false;
        }
    }
    
    /**
     * Same record handling as readV516Entities, with errors logged under this method's name.
     */
    private final boolean readV505Entities(final int nEntities, final int version, final int slide, final RandomAccessFile file) throws IOException {
        try {
            long position = 0L;
            for (int i = 0; i < nEntities; ++i) {
                IWImage.dList = new DisplayList();
                final int eType = EndianFormat.readInt(file);
                switch (eType) {
                    case 301: {
                        final IWPolyline polyline = new IWPolyline();
                        polyline.isLineMode(false);
                        polyline.setHLPolyline(false);
                        polyline.setMCPolyline(false);
                        if (!polyline.ReadFromFile(file, version)) {
                            throw new IWGWBException(301);
                        }
                        this.getPLines().add(polyline);
                        IWImage.dList.eType = eType;
                        IWImage.dList.ptr = this.getPLines().size() - 1;
                        this.layer.dlArray.add(IWImage.dList);
                        continue;
                    }
                    case 303: {
                        final IWPolyline polyline = new IWPolyline();
                        // A failed check here returns false directly, skipping the error dialog
                        // used by the catch blocks.
                        if (polyline == null) {
                            return false;
                        }
                        polyline.isLineMode(true);
                        polyline.setHLPolyline(false);
                        polyline.setMCPolyline(false);
                        if (!polyline.ReadFromFile(file, version)) {
                            throw new IWGWBException(303);
                        }
                        this.getPLines().add(polyline);
                        IWImage.dList.eType = 301;
                        IWImage.dList.ptr = this.getPLines().size() - 1;
                        this.layer.dlArray.add(IWImage.dList);
                        continue;
                    }
                    case 308: {
                        final IWPolyline polyline = new IWPolyline();
                        polyline.setHLPolyline(false);
                        polyline.setMCPolyline(true);
                        polyline.isLineMode(false);
                        if (!polyline.ReadFromFile(file, version)) {
                            throw new IWGWBException(308);
                        }
                        this.getPLines().add(polyline);
                        IWImage.dList.eType = 301;
                        IWImage.dList.ptr = this.getPLines().size() - 1;
                        this.layer.dlArray.add(IWImage.dList);
                        continue;
                    }
                    case 315: {
                        final IWHiliter hiliter = new IWHiliter();
                        final IWPolyline polyline = new IWPolyline();
                        polyline.setHLPolyline(true);
                        polyline.setMCPolyline(false);
                        polyline.isLineMode(false);
                        if (!polyline.ReadFromFile(file, version)) {
                            throw new IWGWBException(315);
                        }
                        hiliter.getAttributes(polyline);
                        this._pHiliter.add(hiliter);
                        IWImage.dList.eType = 315;
                        IWImage.dList.ptr = this._pHiliter.size() - 1;
                        this.layer.dlArray.add(IWImage.dList);
                        continue;
                    }
                    case 306: {
                        final IWBitmap pBitmap = new IWBitmap();
                        if (!pBitmap.ReadFromFile(file, version)) {
                            throw new IWGWBException(306);
                        }
                        this._pBitmap.add(pBitmap);
                        IWImage.dList.eType = eType;
                        IWImage.dList.ptr = this._pBitmap.size() - 1;
                        this.layer.dlArray.add(IWImage.dList);
                        continue;
                    }
                    case 312: {
                        final IWShape pShape = new IWShape();
                        if (!pShape.ReadFromFile(file, version)) {
                            throw new IWGWBException(312);
                        }
                        if (!pShape.isSupportedShape()) {
                            continue;
                        }
                        this._pShape.add(pShape);
                        IWImage.dList.eType = eType;
                        IWImage.dList.ptr = this._pShape.size() - 1;
                        this.layer.dlArray.add(IWImage.dList);
                        continue;
                    }
                    case 302: {
                        final IWText pText = new IWText();
                        pText.setAVENTITYStatus(false);
                        long length = 0L;
                        long offset = 0L;
                        try {
                            length = EndianFormat.readInt(file);
                            offset = file.getFilePointer();
                        }
                        catch (Exception ex) {
                            IWImage.logger.error("Exception e = " + ex);
                            throw new IWGWBException(302);
                        }
                        final boolean readOK = pText.ReadFromFile(file, version);
                        final long currentOffset = file.getFilePointer();
                        // the stored length must match the bytes consumed by the text reader
                        if (!readOK || length != currentOffset - offset) {
                            throw new IWGWBException(302);
                        }
                        this._pText.add(pText);
                        IWImage.dList.eType = eType;
                        IWImage.dList.ptr = this._pText.size() - 1;
                        this.layer.dlArray.add(IWImage.dList);
                        continue;
                    }
                    case 314: {
                        final IWText pText = new IWText();
                        pText.setAVENTITYStatus(true);
                        pText.setEntityMode(128);
                        final long length2 = EndianFormat.readInt(file);
                        // outside of Mac this entity is skipped
                        if (!Constants.MAC) {
                            file.seek(length2 + file.getFilePointer());
                            continue;
                        }
                        if (!pText.ReadFromFile(file, version)) {
                            throw new IWGWBException(314);
                        }
                        this._pText.add(pText);
                        IWImage.dList.eType = 302;
                        IWImage.dList.ptr = this._pText.size() - 1;
                        this.layer.dlArray.add(IWImage.dList);
                        continue;
                    }
                    case 310: {
                        // Versions 407 and up, or exactly 360, parse this entity; others skip it
                        // by its length prefix.
                        if (version >= 407 || version == 360) {
                            if (!this.readPRSQEntity501(file, slide, version)) {
                                throw new IWGWBException(310);
                            }
                            continue;
                        }
                        else {
                            position = EndianFormat.readInt(file);
                            file.seek(position + file.getFilePointer());
                            continue;
                        }
                    }
                    case 307: {
                        final IWGroup pGroup = new IWGroup();
                        if (!pGroup.ReadFromFile(file, version)) {
                            throw new IWGWBException(307);
                        }
                        this._pGroup.add(pGroup);
                        IWImage.dList.eType = eType;
                        IWImage.dList.ptr = this._pGroup.size() - 1;
                        this.layer.dlArray.add(IWImage.dList);
                        continue;
                    }
                    default: {
                        // Types outside the skip list end the read with code 1001.
                        if (!this.isUnSupportedEntity(eType)) {
                            throw new IWGWBException(1001);
                        }
                        position = EndianFormat.readInt(file);
                        file.seek(position + file.getFilePointer());
                        continue;
                    }
                }
            }
            return true;
        }
        catch (IWGWBException ex2) {
            IWImage.logger.error("readV505Entities(): IWGWBException is: ", ex2);
            ex2.setFileName(Constants.interwrite.currentWindow.drawingSlate.gwb3File.GWBFile.getAbsolutePath());
            ex2.showMsgDialog();
            return false;
        }
        catch (Exception ex3) {
            IWImage.logger.error("readV505Entities(): Exception is: ", ex3);
            final IWGWBException ex4 = new IWGWBException();
            ex4.setFileName(Constants.interwrite.currentWindow.drawingSlate.gwb3File.GWBFile.getAbsolutePath());
            ex4.showMsgDialog();
            return false;
        }
    }
    
    /**
     * Same record handling as readV516Entities, plus a debug log line per entity giving slide,
     * entity index and type.
     */
    private final boolean readV501Entities(final int nEntities, final int version, final int slide, final RandomAccessFile file) throws IOException {
        try {
            long position = 0L;
            for (int i = 0; i < nEntities; ++i) {
                IWImage.dList = new DisplayList();
                final int eType = EndianFormat.readInt(file);
                // Logged before the switch, so the last line logged before a failure names the
                // entity type that caused it.
                IWImage.logger.debug("ReadV501FromFile(): slide: " + slide + ", NumE = " + i + ", entityType : " + eType);
                switch (eType) {
                    case 301: {
                        final IWPolyline polyline = new IWPolyline();
                        polyline.isLineMode(false);
                        polyline.setHLPolyline(false);
                        polyline.setMCPolyline(false);
                        if (!polyline.ReadFromFile(file, version)) {
                            throw new IWGWBException(301);
                        }
                        this.getPLines().add(polyline);
                        IWImage.dList.eType = eType;
                        IWImage.dList.ptr = this.getPLines().size() - 1;
                        this.layer.dlArray.add(IWImage.dList);
                        continue;
                    }
                    case 303: {
                        final IWPolyline polyline = new IWPolyline();
                        polyline.isLineMode(true);
                        polyline.setHLPolyline(false);
                        polyline.setMCPolyline(false);
                        if (!polyline.ReadFromFile(file, version)) {
                            throw new IWGWBException(303);
                        }
                        this.getPLines().add(polyline);
                        IWImage.dList.eType = 301;
                        IWImage.dList.ptr = this.getPLines().size() - 1;
                        this.layer.dlArray.add(IWImage.dList);
                        continue;
                    }
                    case 308: {
                        final IWPolyline polyline = new IWPolyline();
                        polyline.setHLPolyline(false);
                        polyline.setMCPolyline(true);
                        polyline.isLineMode(false);
                        if (!polyline.ReadFromFile(file, version)) {
                            throw new IWGWBException(308);
                        }
                        this.getPLines().add(polyline);
                        IWImage.dList.eType = 301;
                        IWImage.dList.ptr = this.getPLines().size() - 1;
                        this.layer.dlArray.add(IWImage.dList);
                        continue;
                    }
                    case 315: {
                        final IWHiliter hiliter = new IWHiliter();
                        final IWPolyline polyline = new IWPolyline();
                        polyline.setHLPolyline(true);
                        polyline.setMCPolyline(false);
                        polyline.isLineMode(false);
                        if (!polyline.ReadFromFile(file, version)) {
                            throw new IWGWBException(315);
                        }
                        hiliter.getAttributes(polyline);
                        this._pHiliter.add(hiliter);
                        IWImage.dList.eType = 315;
                        IWImage.dList.ptr = this._pHiliter.size() - 1;
                        this.layer.dlArray.add(IWImage.dList);
                        continue;
                    }
                    case 306: {
                        final IWBitmap pBitmap = new IWBitmap();
                        if (!pBitmap.ReadFromFile(file, version)) {
                            throw new IWGWBException(306);
                        }
                        this._pBitmap.add(pBitmap);
                        IWImage.dList.eType = eType;
                        IWImage.dList.ptr = this._pBitmap.size() - 1;
                        this.layer.dlArray.add(IWImage.dList);
                        continue;
                    }
                    case 312: {
                        final IWShape pShape = new IWShape();
                        if (!pShape.ReadFromFile(file, version)) {
                            throw new IWGWBException(312);
                        }
                        if (!pShape.isSupportedShape()) {
                            continue;
                        }
                        this._pShape.add(pShape);
                        IWImage.dList.eType = eType;
                        IWImage.dList.ptr = this._pShape.size() - 1;
                        this.layer.dlArray.add(IWImage.dList);
                        continue;
                    }
                    case 302: {
                        final IWText pText = new IWText();
                        pText.setAVENTITYStatus(false);
                        long length = 0L;
                        long offset = 0L;
                        try {
                            length = EndianFormat.readInt(file);
                            offset = file.getFilePointer();
                        }
                        catch (Exception ex) {
                            IWImage.logger.error("Exception e = " + ex);
                            throw new IWGWBException(302);
                        }
                        final boolean readOK = pText.ReadFromFile(file, version);
                        final long currentOffset = file.getFilePointer();
                        // the stored length must match the bytes consumed by the text reader
                        if (!readOK || length != currentOffset - offset) {
                            throw new IWGWBException(302);
                        }
                        this._pText.add(pText);
                        IWImage.dList.eType = eType;
                        IWImage.dList.ptr = this._pText.size() - 1;
                        this.layer.dlArray.add(IWImage.dList);
                        continue;
                    }
                    case 314: {
                        final IWText pText = new IWText();
                        pText.setAVENTITYStatus(true);
                        pText.setEntityMode(128);
                        final long length2 = EndianFormat.readInt(file);
                        // outside of Mac this entity is skipped
                        if (!Constants.MAC) {
                            file.seek(length2 + file.getFilePointer());
                            continue;
                        }
                        if (!pText.ReadFromFile(file, version)) {
                            throw new IWGWBException(314);
                        }
                        this._pText.add(pText);
                        IWImage.dList.eType = 302;
                        IWImage.dList.ptr = this._pText.size() - 1;
                        this.layer.dlArray.add(IWImage.dList);
                        continue;
                    }
                    case 310: {
                        // Versions 407 and up, or exactly 360, parse this entity; others skip it
                        // by its length prefix.
                        if (version >= 407 || version == 360) {
                            if (!this.readPRSQEntity501(file, slide, version)) {
                                throw new IWGWBException(310);
                            }
                            continue;
                        }
                        else {
                            position = EndianFormat.readInt(file);
                            file.seek(position + file.getFilePointer());
                            continue;
                        }
                    }
                    case 307: {
                        final IWGroup pGroup = new IWGroup();
                        if (!pGroup.ReadFromFile(file, version)) {
                            throw new IWGWBException(307);
                        }
                        this._pGroup.add(pGroup);
                        IWImage.dList.eType = eType;
                        IWImage.dList.ptr = this._pGroup.size() - 1;
                        this.layer.dlArray.add(IWImage.dList);
                        continue;
                    }
                    default: {
                        // Types outside the skip list end the read with code 1001.
                        if (!this.isUnSupportedEntity(eType)) {
                            throw new IWGWBException(1001);
                        }
                        position = EndianFormat.readInt(file);
                        file.seek(position + file.getFilePointer());
                        continue;
                    }
                }
            }
            return true;
        }
        catch (IWGWBException ex2) {
            IWImage.logger.error("ReadV501FromFile(): IWGWBException is: ", ex2);
            ex2.setFileName(Constants.interwrite.currentWindow.drawingSlate.gwb3File.GWBFile.getAbsolutePath());
            ex2.showMsgDialog();
            return false;
        }
        catch (Exception ex3) {
            IWImage.logger.error("ReadV501FromFile(): Exception is: ", ex3);
            final IWGWBException ex4 = new IWGWBException();
            ex4.setFileName(Constants.interwrite.currentWindow.drawingSlate.gwb3File.GWBFile.getAbsolutePath());
            ex4.showMsgDialog();
            return false;
        }
    }




    /**
     * Reads count entity records, each starting with an int entity type, and passes version on to
     * the per-entity readers. Returns true when every record was read or skipped. A count of zero
     * or less reads nothing and returns true. On the first failure it logs, shows an error dialog
     * naming the current file and returns false. Entities added before the failure stay in the
     * lists and in layer.dlArray. Unlike the other two readers, an unreadable text entity is
     * skipped here and does not end the read.
     */
    private final boolean readV401Entities(int count, int version, int prsqParam, RandomAccessFile iFile) throws IOException {
        try {

            for (int i=0; i<count; i++) {

                dList = new DisplayList();

                long    p, pPrev;
                int     len, entityType;

                p = 0;
                pPrev = 0;
                entityType  = EndianFormat.readInt(iFile);
                p           = iFile.getFilePointer();

                switch(entityType) {

                    // The reader's flags decide which list a polyline record lands in. The entry's
                    // eType follows that list, not the record type.
                    case 301:
                        {
                            IWPolyline plt = new IWPolyline();
                            plt.setMCPolyline(false);
                            if (plt.ReadFromFile(iFile, version) == false) {
                                plt = null;
                                throw  new IWGWBException(301);
                            }

                            // A rect-shaped polyline stores only its iwShape, in _pShape, under
                            // eType 312.
                            if (plt.isShapeOfRect) {
                                // it is a DL_RECT.
                                plt.isShapeOfRect = false;
                                _pShape.add(plt.iwShape);
                                // Map it to entity's DL.
                                dList.eType = 312 ;
                                // ptr is taken after the add, so it is the new element's index.
                                // With 3 shapes already present, size() becomes 4 and ptr is 3.
                                dList.ptr = _pShape.size() - 1;
                                layer.dlArray.add(dList);

                            }
                            else if (plt.plMode == 102) {
                                // it is a hilit_line.
                                IWHiliter hil = new IWHiliter();
                                // Highlighter lines are wrapped in an IWHiliter built from the
                                // polyline, tagged with hiliterType 132 and entityType 99, and
                                // listed under eType 315.
                                hil.iwp       = new IWPolyline(plt);
                                hil.iwp.hiliterType = 132;
                                hil.entityType= 99;
                                _pHiliter.add(hil );
                                dList.eType = 315 ;
                                dList.ptr = _pHiliter.size() - 1;
                                layer.dlArray.add(dList);
                            }
                            else {
                                getPLines().add(plt);
                                // Map it to entity's DL.
                                dList.eType = entityType ;
                                dList.ptr = getPLines().size() - 1;
                                layer.dlArray.add(dList);
                            }
                        }
                        break;

                    case 302:
                        {
                            IWText text = new IWText();
                            long    position=0;
                            try {
                                // Text records carry an int byte length after the type. position
                                // is where the body starts, so a well-formed body ends exactly at
                                // position+len.
                                len = EndianFormat.readInt(iFile);
                                position = pPrev = iFile.getFilePointer();
                            }
                            catch(Exception e) {
                                logger.error("Exception e = " + e);
                                throw  new IWGWBException(302);
                            }
                            boolean result = text.ReadFromFile(iFile, version);
                            pPrev = iFile.getFilePointer();
                            // A failed read, or one that used a different number of bytes than
                            // len, is treated as unreadable. For example, len 40 from position
                            // 1000 with the reader stopping at 1032 is a mismatch, and the seek to
                            // 1040 puts the file at the next record.
                            if (result==false || len != pPrev-position) {
                                // Skip a text entity that cannot be read.
                                iFile.seek(position+len);
                                text = null;
                                // This break leaves only the switch, so the loop goes on with the
                                // next record and makes no display entry for this one.
                                break;
                            }

                            _pText.add(text);
                            // Map it to entity's DL.
                            dList.eType = entityType ;
                            dList.ptr = _pText.size() - 1;
                            layer.dlArray.add(dList);

                        }
                        break;

                    case 303:
                        {
                            IWLine line= new IWLine();
                            boolean result = false;
                            // Lines are only read for versions 401 and up, and 360.
                            if ((version >= 401) ||  (version == 360) )
                            result = line.ReadFromFile(iFile, version);
                            // If the version is neither 401 and up nor 360, the line is never
                            // read, result stays false and the whole read fails with 303.
                            if (result == false) {
                                line = null;
                                throw  new IWGWBException(303);
                            }

                            _pLine.add(line);
                            // Map it to entity's DL.
                            dList.eType = entityType;
                            dList.ptr = _pLine.size() - 1;
                            layer.dlArray.add(dList);
                        }
                        break;

                    case 304:
                        {
                            IWShape shape = new IWShape();
                            boolean result = shape.ReadRectEntityFromFile(iFile, version);
                            // The failure code follows the kind the reader detected: 315 if it
                            // flagged a highlighter rectangle, otherwise 312. These match the
                            // eType the entry would have had.
                            if (result == false) {
                                if (shape.isHiliterRect) {
                                    throw new IWGWBException(315);
                                }
                                else
                                    throw new IWGWBException(312);
                            }
                            else {  // succeed.
                                // Highlighter rectangles go to _pHiliter as an IWHiliter holding
                                // an IWShape built from this one, with entityType 120. The flag is
                                // cleared before that IWShape is built.
                                if (shape.isHiliterRect) {
                                    shape.isHiliterRect = false;
                                    IWHiliter hil = new IWHiliter();
                                    hil.iws        = new IWShape(shape);
                                    hil.iws.entityType = 120;
                                    hil.entityType = 120;
                                    _pHiliter.add(hil);
                                    dList.eType = 315;
                                    dList.ptr = _pHiliter.size() - 1;
                                    layer.dlArray.add(dList);
                                } else {
                                    _pShape.add(shape);
                                    // Map it to entity's DL.
                                    dList.eType = 312 ;
                                    dList.ptr = _pShape.size() - 1;
                                    layer.dlArray.add(dList);
                                }
                            }
                        }
                        break;

                    case 305:
                        {
                            IWShape shape = new IWShape();
                            boolean result = shape.ReadEllipseEntityFromFile(iFile, version);
                            if (result == false) {
                                if (shape.isHiliterEllipse) {
                                    throw new IWGWBException(315);
                                }
                                else
                                    throw new IWGWBException(312);
                            }
                            else {  // succeed.
                                // Same split as for rectangles, with entityType 121 for
                                // highlighter ellipses.
                                if (shape.isHiliterEllipse) {
                                    shape.isHiliterEllipse = false;
                                    IWHiliter hil = new IWHiliter();
                                    hil.iws        = new IWShape(shape);
                                    hil.iws.entityType = 121;
                                    hil.entityType = 121;
                                    _pHiliter.add(hil);
                                    dList.eType = 315 ;
                                    dList.ptr = _pHiliter.size() - 1;
                                    layer.dlArray.add(dList);
                                } else {
                                    _pShape.add(shape);
                                    // Map it to entity's DL.
                                    dList.eType = 312 ;
                                    dList.ptr = _pShape.size() - 1;
                                    layer.dlArray.add(dList);
                                }
                            }
                        }
                        break;

                    case 306:
                        {
                            IWBitmap bitmap = new IWBitmap();
                            if (bitmap.ReadFromFile(iFile, version) == false) {
                             bitmap = null;
                                throw new IWGWBException(306);
                            }
                            _pBitmap.add(bitmap);
                            // Map it to entity's DL.
                            dList.eType = entityType ;
                            dList.ptr = _pBitmap.size() - 1;
                            layer.dlArray.add(dList);
                        }
                        break;
                    case 307:
                        {
                            IWGroup group = new IWGroup();
                            if (group.ReadFromFile(iFile, version) == false) {
                                group = null;
                                throw  new IWGWBException(307);
                            }

                            _pGroup.add(group);
                            // Map it to entity's DL.
                            dList.eType = entityType ;
                            dList.ptr = _pGroup.size() - 1;
                            layer.dlArray.add(dList);
                        }
                        break;
                    case 310:
                        {
                            // PRSQ records go to readPRSQEntity, with prsqParam, only for version
                            // 407 and up or 360. For any other version the record is skipped by
                            // its int length prefix. This case itself adds no display entry either
                            // way.
                            if ( version>=407 || version==360 ){
                                if( readPRSQEntity( iFile, prsqParam, version )==false ){
                                    throw new IWGWBException( 310 );
                                }

                            }
                            else{
                                len = EndianFormat.readInt( iFile );
                                p = iFile.getFilePointer();
                                // The length counts the bytes after the length field. For example,
                                // len 24 read with the pointer then at 500 moves it to 524.
                                iFile.seek( p + len );
                            }

                        }
                        break;

                    case 308:
                        {
                            IWPolyline plt = new IWPolyline();
                            plt.setMCPolyline(true);
                            if (plt.ReadFromFile(iFile, version) == false) {
                                plt = null;
                                throw  new IWGWBException(308);
                            }
                            // MC polylines share the polyline array.
                            getPLines().add(plt);
                            // Recorded as 301, not 308, so the entry points into getPLines() like
                            // a plain polyline.
                            dList.eType = 301 ;
                            dList.ptr = getPLines().size() - 1;
                            layer.dlArray.add(dList);

                        }
                        break;

                    default:
                        // Types that isUnSupportedEntity accepts are skipped by their length
                        // prefix. Any other unknown type fails the whole read with 1001.
                        if( isUnSupportedEntity( entityType ) ){
                            len = EndianFormat.readInt(iFile);
                            p   = iFile.getFilePointer();
                            iFile.seek( p+len );
                        }
                        else{
                            throw new IWGWBException( 1001 );
                        }
                }

            }
        }
        catch (IWGWBException ex){
            // The exception carries the failing entity's code. The file name is attached before
            // the dialog is shown.
            logger.error("ReadV501FromFile(): IWGWBException is: ", ex);
            ex.setFileName(Constants.interwrite.currentWindow.drawingSlate.gwb3File.GWBFile.getAbsolutePath());
            ex.showMsgDialog();

            return false;
        }
        catch (Exception ex){
            logger.error("ReadV501FromFile(): Exception is: ", ex);
            // Any other exception, such as an IOException from the file or a NullPointerException
            // from an unset list, is reported through a default IWGWBException.
            IWGWBException gwbEx = new IWGWBException();
            gwbEx.setFileName(Constants.interwrite.currentWindow.drawingSlate.gwb3File.GWBFile.getAbsolutePath());
            gwbEx.showMsgDialog();
            return false;
        }

        return true;

    }

    /**
     * Same record format, failure handling and entity dispatch as readV401Entities, with these
     * differences: lines are read for every version, a bad text entity ends the read with 302, and
     * there is no 310 case.
     */
    private final boolean readV310Entities(int count, int version, int prsqParam, RandomAccessFile iFile) throws IOException {
        try {

            int     len=0;
            long    pPrev = 0;

            for (int i=0; i<count; i++) {

                dList = new DisplayList();

                int     entityType;

                entityType  = EndianFormat.readInt(iFile);

                switch(entityType) {

                    case 301:
                        {
                            IWPolyline plt = new IWPolyline();
                            plt.setMCPolyline(false);
                            if (plt.ReadFromFile(iFile, version) == false) {
                                plt = null;
                                throw  new IWGWBException(301);
                            }

                            // Same three-way split as in readV401Entities: rectangle to _pShape,
                            // mode 102 to _pHiliter, otherwise polyline list.
                            if (plt.isShapeOfRect) {
                                // it is a DL_RECT.
                                plt.isShapeOfRect = false;
                                _pShape.add(plt.iwShape);
                                // Map it to entity's DL.
                                dList.eType = 312 ;
                                dList.ptr = _pShape.size() - 1;
                                layer.dlArray.add(dList);

                            }
                            else if (plt.plMode == 102) {
                                // it is a hilit_line.
                                IWHiliter hil = new IWHiliter();
                                hil.iwp       = new IWPolyline(plt);
                                hil.iwp.hiliterType = 132;
                                hil.entityType= 99;
                                _pHiliter.add(hil );
                                dList.eType = 315 ;
                                dList.ptr = _pHiliter.size() - 1;
                                layer.dlArray.add(dList);
                            }
                            else {
                                getPLines().add(plt);
                                // Map it to entity's DL.
                                dList.eType = entityType ;
                                dList.ptr = getPLines().size() - 1;
                                layer.dlArray.add(dList);
                            }
                        }
                        break;

                    case 302:
                        {
                            IWText text = new IWText();
                            long    position=0;
                            try {
                                len = EndianFormat.readInt(iFile);
                                position = pPrev = iFile.getFilePointer();
                            }
                            catch(Exception e) {
                                logger.error("Exception e = " + e);
                                throw  new IWGWBException(302);
                            }
                            boolean result = text.ReadFromFile(iFile, version);
                            pPrev = iFile.getFilePointer();
                            if (result==false || len != pPrev-position) {
                                iFile.seek(position+len);
                                text = null;
                                // Here a bad text entity stops the whole read with 302, where
                                // readV401Entities skips it.
                                throw  new IWGWBException(302);
                            }

                            _pText.add(text);
                            // Map it to entity's DL.
                            dList.eType = entityType ;
                            dList.ptr = _pText.size() - 1;
                            layer.dlArray.add(dList);

                        }
                        break;

                    case 303:
                        {
                            IWLine line= new IWLine();
                            // There is no version gate here, so every line record is passed to the
                            // reader.
                            boolean result = line.ReadFromFile(iFile, version);
                            if (result == false) {
                                line = null;
                                throw  new IWGWBException(303);
                            }

                            _pLine.add(line);
                            // Map it to entity's DL.
                            dList.eType = entityType;
                            dList.ptr = _pLine.size() - 1;
                            layer.dlArray.add(dList);

                        }
                        break;

                    case 304:
                        {
                            IWShape shape = new IWShape();
                            boolean result = shape.ReadRectEntityFromFile(iFile, version);
                            if (result == false) {
                                if (shape.isHiliterRect) {
                                    throw new IWGWBException(315);
                                }
                                else
                                    throw new IWGWBException(312);
                            }
                            else {  // succeed.
                                if (shape.isHiliterRect) {
                                    shape.isHiliterRect = false;
                                    IWHiliter hil = new IWHiliter();
                                    hil.iws        = new IWShape(shape);
                                    hil.iws.entityType = 120;
                                    hil.entityType = 120;
                                    _pHiliter.add(hil);
                                    dList.eType = 315 ;
                                    dList.ptr = _pHiliter.size() - 1;
                                    layer.dlArray.add(dList);
                                } else {
                                    _pShape.add(shape);
                                    // Map it to entity's DL.
                                    dList.eType = 312 ;
                                    dList.ptr = _pShape.size() - 1;
                                    layer.dlArray.add(dList);
                                }
                            }
                        }
                        break;

                    case 305:
                        {
                            IWShape shape = new IWShape();
                            boolean result = shape.ReadEllipseEntityFromFile(iFile, version);
                            if (result == false) {
                                if (shape.isHiliterEllipse) {
                                    throw new IWGWBException(315);
                                }
                                else
                                    throw new IWGWBException(312);
                            }
                            else {  // succeed.
                                if (shape.isHiliterEllipse) {
                                    shape.isHiliterEllipse = false;
                                    IWHiliter hil = new IWHiliter();
                                    hil.iws        = new IWShape(shape);
                                    hil.iws.entityType = 121;
                                    hil.entityType = 121;
                                    _pHiliter.add(hil);
                                    dList.eType = 315 ;
                                    dList.ptr = _pHiliter.size() - 1;
                                    layer.dlArray.add(dList);
                                } else {
                                    _pShape.add(shape);
                                    // Map it to entity's DL.
                                    dList.eType = 312 ;
                                    dList.ptr = _pShape.size() - 1;
                                    layer.dlArray.add(dList);
                                }
                            }
                        }
                        break;

                    case 306:
                        {
                            IWBitmap bitmap = new IWBitmap();
                            if (bitmap.ReadFromFile(iFile, version) == false) {
                             bitmap = null;
                                throw new IWGWBException(306);
                            }
                            _pBitmap.add(bitmap);
                            // Map it to entity's DL.
                            dList.eType = entityType ;
                            dList.ptr = _pBitmap.size() - 1;
                            layer.dlArray.add(dList);
                        }
                        break;
                    case 307:
                        {
                            IWGroup group = new IWGroup();
                            if (group.ReadFromFile(iFile, version) == false) {
                                group = null;
                                throw  new IWGWBException(307);
                            }

                            _pGroup.add(group);
                            // Map it to entity's DL.
                            dList.eType = entityType ;
                            dList.ptr = _pGroup.size() - 1;
                            layer.dlArray.add(dList);
                        }
                        break;

                    case 308:
                        {
                            IWPolyline plt = new IWPolyline();
                            plt.setMCPolyline(true);
                            if (plt.ReadFromFile(iFile, version) == false) {
                                plt = null;
                                throw  new IWGWBException(308);
                            }
                            // MC polylines share the polyline array.
                            getPLines().add(plt);
                            dList.eType = 301 ;
                            dList.ptr = getPLines().size() - 1;
                            layer.dlArray.add(dList);

                        }
                        break;

                    default:
                        // A 310 record also lands here. It is skipped if isUnSupportedEntity
                        // accepts it, otherwise the read fails with 1001.
                        if( isUnSupportedEntity( entityType ) ){
                            len = EndianFormat.readInt(iFile);
                            long p   = iFile.getFilePointer();
                            iFile.seek( p+len );
                        }
                        else{
                            throw new IWGWBException( 1001 );
                        }
                }

            }
        }
        catch (IWGWBException ex){
            logger.error("readV310Entities(): IWGWBException is: ", ex);
            ex.setFileName(Constants.interwrite.currentWindow.drawingSlate.gwb3File.GWBFile.getAbsolutePath());
            ex.showMsgDialog();

            return false;
        }
        catch (Exception ex){
            logger.error("readV310Entities(): Exception is: ", ex);
            IWGWBException gwbEx = new IWGWBException();
            gwbEx.setFileName(Constants.interwrite.currentWindow.drawingSlate.gwb3File.GWBFile.getAbsolutePath());
            gwbEx.showMsgDialog();
            return false;
        }

        return true;

    }

    /**
     * Reads count records without a version argument. The per-entity readers get fixed values
     * instead: 39 for most, 309 for rectangles and ellipses. There are no cases for 303, 308 or
     * 310, so those types reach the default branch. Failure handling matches readV401Entities.
     */
    private final boolean readV309Entities(int count, RandomAccessFile iFile) throws IOException {
        try {

            int     len=0, entityType;
            long    pPrev = 0;

            for (int i=0; i<count; i++) {

                dList = new DisplayList();

                entityType  = EndianFormat.readInt(iFile);

                switch(entityType) {

                    case 301:
                        {
                            IWPolyline plt = new IWPolyline();
                            // A failed polyline read reports 312 or 315 when the reader had
                            // already flagged it as a rectangle or as mode 102, and 301 otherwise.
                            if (plt.ReadFromFile(iFile, 39) ==false) {
                                if (plt.isShapeOfRect) {
                                    throw new IWGWBException(312);
                                }
                                else if (plt.plMode == 102) {
                                    throw new IWGWBException(315);
                                }
                                else {
                                    throw  new IWGWBException(301);
                                }
                            }

                            if (plt.isShapeOfRect) {
                                // it is a DL_RECT.
                                plt.isShapeOfRect = false;
                                _pShape.add(plt.iwShape);
                                // Map it to entity's DL.
                                dList.eType = 312 ;
                                dList.ptr = _pShape.size() - 1;
                                layer.dlArray.add(dList);

                            }
                            else if (plt.plMode == 102) {
                                // it is a hilit_line.
                                IWHiliter hil = new IWHiliter();
                                hil.iwp       = new IWPolyline(plt);
                                hil.iwp.hiliterType = 132;
                                hil.entityType= 99;
                                _pHiliter.add(hil );
                                dList.eType = 315 ;
                                dList.ptr = _pHiliter.size() - 1;
                                layer.dlArray.add(dList);
                            }
                            else {
                                getPLines().add(plt);
                                // Map it to entity's DL.
                                dList.eType = entityType ;
                                dList.ptr = getPLines().size() - 1;
                                layer.dlArray.add(dList);
                            }
                        }
                        break;

                    case 302:
                        {
                            IWText text = new IWText();
                            long    position=0;
                            try {
                                len = EndianFormat.readInt(iFile);
                                position = pPrev = iFile.getFilePointer();
                            }
                            catch(Exception e) {
                                logger.error("Exception e = " + e);
                                throw  new IWGWBException(302);
                            }
                            boolean result = text.ReadFromFile(iFile, 39);
                            pPrev = iFile.getFilePointer();
                            if (result==false || len != pPrev-position) {
                                iFile.seek(position+len);
                                text = null;
                                throw  new IWGWBException(302);
                            }

                            _pText.add(text);
                            // Map it to entity's DL.
                            dList.eType = entityType ;
                            dList.ptr = _pText.size() - 1;
                            layer.dlArray.add(dList);

                        }
                        break;

                    case 304:
                        {
                            IWShape shape = new IWShape();
                            boolean result = shape.ReadRectEntityFromFile(iFile, 309);
                            if (result == false) {
                                if (shape.isHiliterRect) {
                                    throw new IWGWBException(315);
                                }
                                else
                                    throw new IWGWBException(312);
                            }
                            else {  // succeed.
                                if (shape.isHiliterRect) {
                                    shape.isHiliterRect = false;
                                    IWHiliter hil = new IWHiliter();
                                    hil.iws        = new IWShape(shape);
                                    hil.iws.entityType = 120;
                                    hil.entityType = 120;
                                    _pHiliter.add(hil);
                                    dList.eType = 315 ;
                                    dList.ptr = _pHiliter.size() - 1;
                                    layer.dlArray.add(dList);
                                } else {
                                    _pShape.add(shape);
                                    // Map it to entity's DL.
                                    dList.eType = 312 ;
                                    dList.ptr = _pShape.size() - 1;
                                    layer.dlArray.add(dList);
                                }
                            }
                        }
                        break;

                    case 305:
                        {
                            IWShape shape = new IWShape();
                            boolean result = shape.ReadEllipseEntityFromFile(iFile, 309);
                            if (result == false) {
                                if (shape.isHiliterEllipse) {
                                    throw new IWGWBException(315);
                                }
                                else
                                    throw new IWGWBException(312);
                            }
                            else {  // succeed.
                                if (shape.isHiliterEllipse) {
                                    shape.isHiliterEllipse = false;
                                    IWHiliter hil = new IWHiliter();
                                    hil.iws        = new IWShape(shape);
                                    hil.iws.entityType = 121;
                                    hil.entityType = 121;
                                    _pHiliter.add(hil);
                                    dList.eType = 315 ;
                                    dList.ptr = _pHiliter.size() - 1;
                                    layer.dlArray.add(dList);
                                } else {
                                    _pShape.add(shape);
                                    // Map it to entity's DL.
                                    dList.eType = 312 ;
                                    dList.ptr = _pShape.size() - 1;
                                    layer.dlArray.add(dList);
                                }
                            }
                        }
                        break;

                    case 306:
                        {
                            IWBitmap bitmap = new IWBitmap();
                            if (bitmap.ReadFromFile(iFile, 39) == false) {
                             bitmap = null;
                                throw new IWGWBException(306);
                            }
                            _pBitmap.add(bitmap);
                            // Map it to entity's DL.
                            dList.eType = entityType ;
                            dList.ptr = _pBitmap.size() - 1;
                            layer.dlArray.add(dList);
                        }
                        break;
                    case 307:
                        {
                            IWGroup group = new IWGroup();
                            if (group.ReadFromFile(iFile, 39) == false) {
                                group = null;
                                throw  new IWGWBException(307);
                            }

                            _pGroup.add(group);
                            // Map it to entity's DL.
                            dList.eType = entityType ;
                            dList.ptr = _pGroup.size() - 1;
                            layer.dlArray.add(dList);
                        }
                        break;
                    default:
                        // Also covers 303, 308 and 310 in this reader. They are skipped if
                        // isUnSupportedEntity accepts them, otherwise the read fails with 1001.
                        if( isUnSupportedEntity( entityType ) ){
                            len = EndianFormat.readInt(iFile);
                            long p   = iFile.getFilePointer();
                            iFile.seek( p+len );
                        }
                        else{
                            throw new IWGWBException( 1001 );
                        }
                }

            }
        }
        catch (IWGWBException ex){
            logger.error("readV309Entities(): IWGWBException is: ", ex);
            ex.setFileName(Constants.interwrite.currentWindow.drawingSlate.gwb3File.GWBFile.getAbsolutePath());
            ex.showMsgDialog();

            return false;
        }
        catch (Exception ex){
            logger.error("readV309Entities(): Exception is: ", ex);
            IWGWBException gwbEx = new IWGWBException();
            gwbEx.setFileName(Constants.interwrite.currentWindow.drawingSlate.gwb3File.GWBFile.getAbsolutePath());
            gwbEx.showMsgDialog();
            return false;
        }

        return true;

    }


    /**
     * Reads numEntities entities in the 308 layout. Each one is appended to its type list and
     * given a display-list entry pointing at its index there. Returns false after showing a dialog
     * on the first failure.
     */
    private final boolean readV308Entities(int numEntities, RandomAccessFile wbFile) throws IOException {
        try {

            int entityType;

            IWPolyline pLine;

            IWText iwText;

            IWShape shape;

            IWBitmap bitmap;

            IWHiliter iwHiliter;

            IWGroup pGroup;


            //Create Display List array here
            for (int nEntity = 0; nEntity < numEntities; ++nEntity) {
                // A new DisplayList is made for every entity, even though the field is static.
                // Each entry added to layer.dlArray must be its own object, or later entities
                // would overwrite earlier ones.
                dList = new DisplayList();
                entityType = EndianFormat.readInt(wbFile);

                switch (entityType) {
                    case 301:
                       
                        pLine = new IWPolyline();
                        if (pLine.ReadFromFile(wbFile, 38) == false) {
                            pLine = null;
                            throw new IWGWBException(301);
                        }
                        // Polylines that describe a rectangle are stored as shapes (312). The flag
                        // is cleared before the shape is kept.
                        if (pLine.isShapeOfRect == true) {
                            pLine.isShapeOfRect = false;
                            _pShape.add(pLine.iwShape);
                            dList.eType = 312;
                            // ptr is the index of the element just appended, so the add must come
                            // before this line. The same index rule holds in every branch of both
                            // readers.
                            dList.ptr = _pShape.size() - 1;
                            layer.dlArray.add(dList);

                        } //If its a kind of rulersquare or protractor
                        else if (pLine.plMode == 102) {
                            iwHiliter = new IWHiliter();
                            iwHiliter.iwp = new IWPolyline(pLine);
                            iwHiliter.entityType = 99;
                            iwHiliter.iwp.hiliterType = 132;
                            _pHiliter.add(iwHiliter);
                            dList.eType = 315;
                            dList.ptr = _pHiliter.size() - 1;
                            layer.dlArray.add(dList);
                        }
                        else {
                            //Getting the line from pageline array list if not shape
                            getPLines().add(pLine);
                            dList.eType = entityType;
                            dList.ptr = getPLines().size() - 1;
                            layer.dlArray.add(dList);
                        }

                        break;

                    case 302:
                        iwText = new IWText();
                        if (iwText.ReadFromFile(wbFile, 38) == false) {
                            iwText = null;
                            throw new IWGWBException(302);

                        }

                        _pText.add(iwText);

                        dList.eType = entityType;
                        dList.ptr = _pText.size() - 1;
                        layer.dlArray.add(dList);

                        break;

                    case 304:
                        shape = new IWShape();
                        //This rectangle is the kind of shape & hiliter
                        if (shape.ReadRectEntityFromFile(wbFile, 308) == false) {
                            if (shape.isHiliterRect == true) {
                                throw new IWGWBException(315);
                            } else {
                                throw new IWGWBException(312);
                            }
                        }
                        //If the shape has hiliterproprties
                        if (shape.isHiliterRect == true) {
                            shape.isHiliterRect = false;
                            iwHiliter = new IWHiliter();

                            iwHiliter.iws = new IWShape(shape);
                            iwHiliter.iws.entityType = 120;

                            iwHiliter.entityType = 120;

                            _pHiliter.add(iwHiliter);
                            dList.eType = 315;
                            dList.ptr = _pHiliter.size() - 1;
                            layer.dlArray.add(dList);
                        } else {
                            _pShape.add(shape);
                            dList.eType = 312;
                            dList.ptr = _pShape.size() - 1;
                            layer.dlArray.add(dList);
                        }
                        break;


                    case 305:
                        shape = new IWShape();

                        if (shape.ReadEllipseEntityFromFile(wbFile, 308) == false) {

                            //Checking the Hiliter properties
                            if (shape.isHiliterEllipse == true) {
                                throw new IWGWBException(315);
                            } else {
                                throw new IWGWBException(312);
                            }
                        }
                        //If the shape has hiliterproprties
                        if (shape.isHiliterEllipse == true) {
                            shape.isHiliterEllipse = false;
                            iwHiliter = new IWHiliter();

                            iwHiliter.iws = new IWShape(shape);
                            iwHiliter.iws.entityType = 121;

                            iwHiliter.entityType = 121;

                            _pHiliter.add(iwHiliter);
                            dList.eType = 315;
                            dList.ptr = _pHiliter.size() - 1;
                            layer.dlArray.add(dList);
                        } else {
                            _pShape.add(shape);
                            dList.eType = 312;
                            dList.ptr = _pShape.size() - 1;
                            layer.dlArray.add(dList);
                        }
                        break;


                    case 306:
                        bitmap = new IWBitmap();
                        if (bitmap.ReadFromFile(wbFile, 38) == false) {
                            bitmap = null;
                            throw new IWGWBException(306);

                        }

                        _pBitmap.add(bitmap);
                        dList.eType = entityType;
                        dList.ptr = _pBitmap.size() - 1;
                        layer.dlArray.add(dList);
                        break;


                    case 307:

                        pGroup = new IWGroup();
                        if (pGroup.ReadFromFile(wbFile, 38) == false) {
                            pGroup = null;
                            throw new IWGWBException(307);

                        }

                        _pGroup.add(pGroup);
                        dList.eType = entityType;
                        dList.ptr = _pGroup.size() - 1;
                        layer.dlArray.add(dList);

                        break;

                    default:
                        if (isUnSupportedEntity(entityType)) {
                            // Unsupported entities are skipped by their length prefix. The length
                            // counts the bytes after the prefix, so the seek is relative to the
                            // pointer after readInt. Any other unknown type aborts the whole read
                            // with 1001.
                            long len = EndianFormat.readInt(wbFile);
                            wbFile.seek(len + wbFile.getFilePointer());
                            break;
                        } else {
                            throw new IWGWBException(1001);
                        }
                }

            }
        } catch (IWGWBException wbException) {
            logger.error("readV308Entities(): IWGWBException is: ", wbException);
            wbException.setFileName(Constants.interwrite.currentWindow.drawingSlate.gwb3File.GWBFile.getAbsolutePath());
            wbException.showMsgDialog();
            return false;
        } catch (Exception exception) {
            logger.error("readV308Entities(): Exception is: ", exception);
            IWGWBException ex = new IWGWBException();
            ex.setFileName(Constants.interwrite.currentWindow.drawingSlate.gwb3File.GWBFile.getAbsolutePath());
            ex.showMsgDialog();
            return false;
        }
        return true;
    }

    /**
     * Reads numEntities entities in the newer layout. docVersion is passed to each entity reader,
     * and prsqversion is used only for 310 records. Returns false after showing a dialog on the
     * first failure.
     */
    private final boolean readV601Entities(int numEntities, int docVersion, int prsqversion, RandomAccessFile wbFile) throws IOException {
        try {
            int entityType;
            IWPolyline pLine;
            IWText iwText;
            IWShape shape;
            IWBitmap bitmap;
            IWHiliter iwHiliter;
            IWGroup pGroup;
            int len = 0;
            long startPos;
            long endPos;
            boolean readTextsuccess = false;

            logger.debug("readV601Entities(): numEntities = " + numEntities);
            //Create Display List arraylist here

            for (int nEntity = 0; nEntity < numEntities; ++nEntity) {
                dList = new DisplayList();
                logger.debug("readV601Entities(): NumE " + nEntity);
                entityType = EndianFormat.readInt(wbFile);
                logger.debug("readV601Entities():  entityType = " + entityType);

                switch (entityType) {
                    case 301:

                        pLine = new IWPolyline();
                        pLine.isLineMode(false);
                        pLine.setHLPolyline(false);
                        pLine.setMCPolyline(false);

                        if (pLine.ReadFromFile(wbFile, docVersion) == false) {
                            pLine = null;
                            throw new IWGWBException(301);
                        }
                        getPLines().add(pLine);
                        dList.eType = entityType;
                        dList.ptr = getPLines().size() - 1;
                        layer.dlArray.add(dList);

                        break;

                    case 302:

                        iwText = new IWText();
                        if (iwText == null) {
                            return false;
                        }
                        iwText.setAVENTITYStatus(false);
                        len = 0;
                        try {

                            len = EndianFormat.readInt(wbFile);
                            startPos = wbFile.getFilePointer();
                        } catch (Exception exp) {
                            logger.error("Exception e = " + exp);
                            throw new IWGWBException(302);
                        }
                        readTextsuccess = iwText.ReadFromFile(wbFile,
                                                              docVersion);
                        endPos = wbFile.getFilePointer();

                        // The stored length must match the bytes the text entity consumed
                        if (readTextsuccess && len == (endPos - startPos)) {
                            _pText.add(iwText);
                            dList.eType = entityType;
                            dList.ptr = _pText.size() - 1;
                            layer.dlArray.add(dList);
                        } else {
                            iwText = null;
                            throw new IWGWBException(302);
                        }

                        break;

                    case 303:

                        pLine = new IWPolyline();
                        pLine.isLineMode(true);
                        pLine.setHLPolyline(false);
                        pLine.setMCPolyline(false);
                        if (pLine.ReadFromFile(wbFile, docVersion) == false) {
                            pLine = null;
                            throw new IWGWBException(303);
                        }
                        getPLines().add(pLine);
                        // Line-mode polylines are stored in the same list as type 301. They also
                        // use display type 301, so the display list only ever holds 301 for
                        // polylines.
                        dList.eType = 301;
                        dList.ptr = getPLines().size() - 1;
                        layer.dlArray.add(dList);
                        break;


                    case 312:
                        shape = new IWShape();
                        if ((shape.ReadFromFile(wbFile, docVersion)) == false) {
                            shape = null;
                            throw new IWGWBException(312);
                        }
                        // Unsupported shapes are still read, so the file pointer moves past them.
                        // They are dropped without a display entry.
                        if (shape.isSupportedShape()) {
                            _pShape.add(shape);
                            dList.eType = entityType;
                            dList.ptr = _pShape.size() - 1;
                            layer.dlArray.add(dList);
                        }

                        break;

                    case 310:
                        // Only 360 and versions from 407 up carry a parsable PRSQ record. Older
                        // records are skipped by their length prefix.
                        if (docVersion >= 407 || docVersion == 360) {
                            if (!readPRSQEntity501(wbFile, prsqversion,
                                                   docVersion)) {
                                throw new IWGWBException(310);
                            }
                        } else {
                            len = EndianFormat.readInt(wbFile);
                            wbFile.seek(len + wbFile.getFilePointer());
                        }

                        break;

                    case 314:

                        iwText = new IWText();
                        if (iwText == null) {
                            return false;
                        }
                        iwText.setAVENTITYStatus(true);
                        iwText.setEntityMode(128);
                        len = 0;
                        len = EndianFormat.readInt(wbFile);

                        // Off MAC the text is never parsed, only skipped by its length prefix.
                        // Nothing is added to the lists and no display entry is created.
                        if (!Constants.MAC) {
                            wbFile.seek(len + wbFile.getFilePointer());
                            iwText = null;
                        } else {
                            if (iwText.ReadFromFile(wbFile, docVersion) == false) {
                                iwText = null;
                                throw new IWGWBException(314);
                            }

                            _pText.add(iwText);
                            // Stored and displayed as ordinary text (302) even though the entity
                            // type read was 314.
                            dList.eType = 302;
                            dList.ptr = _pText.size() - 1;
                            layer.dlArray.add(dList);
                        }
                        break;

                    case 306:
                        bitmap = new IWBitmap();
                        if ((bitmap.ReadFromFile(wbFile, docVersion)) == false) {
                            bitmap = null;
                            throw new IWGWBException(306);
                        }
                        _pBitmap.add(bitmap);
                        dList.eType = entityType;
                        dList.ptr = _pBitmap.size() - 1;
                        layer.dlArray.add(dList);
                        break;

                    case 307:

                        pGroup = new IWGroup();
                        if (pGroup == null) {
                            return false;
                        }

                        if ((pGroup.ReadFromFile(wbFile, docVersion)) == false) {
                            pGroup = null;
                            throw new IWGWBException(307);
                        }

                        _pGroup.add(pGroup);
                        dList.eType = entityType;
                        dList.ptr = _pGroup.size() - 1;
                        layer.dlArray.add(dList);
                        break;


                    case 308:

                        pLine = new IWPolyline();
                        if (pLine == null) {
                            return false;
                        }
                        pLine.setHLPolyline(false);
                        pLine.setMCPolyline(true);
                        pLine.isLineMode(false);
                        if ((pLine.ReadFromFile(wbFile, docVersion)) == false) {
                            pLine = null;
                            throw new IWGWBException(308);
                        }
                        getPLines().add(pLine);
                        // Only the flags set before ReadFromFile tell this polyline apart from 301
                        // and 303. It shares their list and their display type 301.
                        dList.eType = 301;
                        dList.ptr = getPLines().size() - 1;
                        layer.dlArray.add(dList);

                        break;


                    case 315:
                        iwHiliter = new IWHiliter();
                        pLine = new IWPolyline();
                        pLine.setHLPolyline(true);
                        pLine.setMCPolyline(false);
                        pLine.isLineMode(false);
                        if ((pLine.ReadFromFile(wbFile, docVersion)) == false) {
                            pLine = null;
                            throw new IWGWBException(315);
                        }
                        //After its created then assign it to the hiliter.
                        iwHiliter.getAttributes(pLine);
                        _pHiliter.add(iwHiliter);
                        dList.eType = 315;
                        dList.ptr = _pHiliter.size() - 1;
                        layer.dlArray.add(dList);

                        break;

                    default:
                        if (isUnSupportedEntity(entityType)) {
                            len = EndianFormat.readInt(wbFile);
                            wbFile.seek(len + wbFile.getFilePointer());
                            break;
                        } else {
                            throw new IWGWBException(1001);
                        }
                }
            }
        } catch (IWGWBException wbException) {

            logger.error("readV601Entities(): IWGWBException is: ", wbException);
            wbException.setFileName(Constants.interwrite.currentWindow.drawingSlate.gwb3File.GWBFile.getAbsolutePath());
            wbException.showMsgDialog();
            return false;
        } catch (Exception exception) {
            logger.error("readV601Entities(): Exception is: ", exception);
            IWGWBException ex = new IWGWBException();
            ex.setFileName(Constants.interwrite.currentWindow.drawingSlate.gwb3File.GWBFile.getAbsolutePath());
            ex.showMsgDialog();
            return false;
        }
        return true;
    }

    /**
     * Reads a length-prefixed PNG as the page background. Errors are printed and swallowed, which
     * leaves the background as far as it got.
     */
    private final void readCapturePage(RandomAccessFile wbFile) {
       
        try {
            int size = EndianFormat.readInt(wbFile);
            // The size is checked against the bytes left in the file before allocating. This keeps
            // a negative or oversized value from creating a huge or invalid array.
            if (size < 0 || size > wbFile.length() - wbFile.getFilePointer()) {
                throw new IOException("Invalid image size: " + size);
            }
            byte[] imageBytes = new byte[size];
            int bytesRead = wbFile.read(imageBytes, 0, imageBytes.length);
            // A short read is only logged. Parsing goes on with the buffer as read.
            if (bytesRead != size) {
                try {
                    throw new IOException();
                } catch (IOException wbException) {
                    logger.error(
                      "readCapturePage() in IWImage::: ",
                      wbException);
                }
            }
            bkgdImageArray = imageBytes;

            bkgdImage = UncompressImagePNG(imageBytes);
            setBackgroundSetMutex(true);
             imageHeight = bkgdImage.getHeight(null);
            imageWidth = bkgdImage.getWidth(null);
            // If the image is smaller than the usable screen in either dimension, it is stretched
            // to the full usable width and height. The aspect ratio is not kept. It is then
            // recompressed so that bkgdImageArray and compressedSize match the image now shown.
            // compressedSize is only set on this path.
            if(imageWidth < Constants.interwrite.currentWindow.GetUsableScreenWidth() || imageHeight<Constants.interwrite.currentWindow.GetUsableScreenHeight()){
                    // Drawing into TYPE_INT_RGB drops any alpha in the decoded image.
                    BufferedImage img = new BufferedImage(imageWidth, imageHeight, BufferedImage.TYPE_INT_RGB);                                                                                                                                                                                                     
                    img.getGraphics().drawImage(bkgdImage, 0, 0, imageWidth, imageHeight,null);                        
                    bkgdImage = null;
                    bkgdImage = img.getScaledInstance(Constants.interwrite.currentWindow.GetUsableScreenWidth(), Constants.interwrite.currentWindow.GetUsableScreenHeight(),Image.SCALE_DEFAULT);
                    imageWidth = bkgdImage.getWidth(null);
                    imageHeight = bkgdImage.getHeight(null);                    
                    bkgdImageArray = CompressImagePNG(bkgdImage);
                    compressedSize = bkgdImageArray.length;
                }
        } catch (Exception wbException) {
            wbException.printStackTrace();
        }

    }

    /**
     * Reads one colour and builds a plain background from it. Errors are printed and swallowed.
     */
    private final void readBlankPage(RandomAccessFile wbFile) {
         
        try {
            pageBackGroundColor =
            EndianFormat.readInt(wbFile);
            // Swaps the low and high colour bytes, keeps the middle byte and drops the top byte,
            // so 0x00112233 becomes 0x00332211. The mask after the right shift stops a set sign
            // bit from spreading into the result. The same swap is applied to every colour read
            // below.
            pageBackGroundColor = ((pageBackGroundColor >> 16) & 0xff) + (pageBackGroundColor & 0x0000ff00) + ((pageBackGroundColor << 16) & 0x00ff0000);
            // The blank image uses pageWidth and pageHeight. These stay 0 unless they are set
            // before this reader runs.
            SetBkgdImage(Constants.interwrite.createBlankPageImage(pageBackGroundColor, pageWidth, pageHeight));
            setBackgroundSetMutex(true);
        } catch (Exception wbException) {
            wbException.printStackTrace();
        }

    }

    

    /**
     * Reads the grid settings in file order and builds the grid background. The field layout
     * depends on docVersion. Errors are printed and swallowed.
     */
    private final void readGridPage(RandomAccessFile wbFile, int docVersion) {

        try {                    
            pageBackGroundColor = EndianFormat.readInt(wbFile);
            pageBackGroundColor = ((pageBackGroundColor >> 16) & 0xff) + (pageBackGroundColor & 0x0000ff00) + ((pageBackGroundColor << 16) & 0x00ff0000);
            // Stored flags count as true only when the int is exactly 1. Any other value,
            // including 2 or -1, reads as false.
            gridPageUseGridPageVerticalLine =
            (EndianFormat.readInt(wbFile) == 1);
            gridPageVerticalLineSpacing =
            EndianFormat.readInt(wbFile);
            gridPageUseGridPageHorizontalLine =
            (EndianFormat.readInt(wbFile) == 1);
            gridPageHorizontalLineSpacing =
            EndianFormat.readInt(wbFile);
            gridPageLineColor =
            EndianFormat.readInt(wbFile);
            gridPageLineColor = ((gridPageLineColor >> 16) & 0xff) + (gridPageLineColor & 0x0000ff00) + ((gridPageLineColor << 16) & 0x00ff0000);
            gridPageLineWidth = EndianFormat.readInt(wbFile);
            gridPageLineStyle = EndianFormat.readInt(wbFile);
            // Files before version 607 have no separate vertical-line fields. Vertical lines then
            // reuse the general line colour, width and style.
            if(docVersion >= 607){
                gridPageVerticalLineColor =
                EndianFormat.readInt(wbFile);
                gridPageVerticalLineColor = ((gridPageVerticalLineColor >> 16) & 0xff) + (gridPageVerticalLineColor & 0x0000ff00) + ((gridPageVerticalLineColor << 16) & 0x00ff0000);
                gridPageVerticalLineWidth = EndianFormat.readInt(wbFile);
                gridPageVerticalLineStyle = EndianFormat.readInt(wbFile);
            }else{
                gridPageVerticalLineColor = gridPageLineColor;
                gridPageVerticalLineWidth = gridPageLineWidth;
                gridPageVerticalLineStyle = gridPageLineStyle;
            }
            
            gridPageCenterGridStatus =
            (EndianFormat.readInt(wbFile) == 1);
            gridPageAddTitleBoxStatus =
            (EndianFormat.readInt(wbFile) == 1);
            Image bkImage = null;
            if (docVersion >= 607) {
                bkImage = Constants.interwrite.createGridPageImage(pageBackGroundColor,
                                                                   gridPageHorizontalLineSpacing,
                                                                   gridPageVerticalLineSpacing,
                                                                   gridPageLineColor,
                                                                   gridPageLineWidth,
                                                                   gridPageLineStyle,
                                                                   gridPageVerticalLineColor,
                                                                   gridPageVerticalLineWidth,
                                                                   gridPageVerticalLineStyle,
                                                                   pageWidth,
                                                                   pageHeight);
            } else {
                bkImage = Constants.interwrite.createGridPageImage(pageBackGroundColor,
                                                                   gridPageHorizontalLineSpacing,
                                                                   gridPageVerticalLineSpacing,
                                                                   gridPageLineColor,
                                                                   gridPageLineWidth,
                                                                   gridPageLineStyle,
                                                                   gridPageLineColor,
                                                                   gridPageLineWidth,
                                                                   gridPageLineStyle,
                                                                   pageWidth,
                                                                   pageHeight);
            }
            setBackgroundSetMutex(true);
            SetBkgdImage(bkImage);
            setBackgroundSetMutex(true);
        } catch (Exception wbException) {
            wbException.printStackTrace();
        }
    }

    /**
     * Reads the background colour, a length-prefixed PNG, then the background type, in that order.
     * Errors are printed and swallowed.
     */
    private final void readBitampPage(RandomAccessFile wbFile) {
      
        try {
                            
            pageBackGroundColor = EndianFormat.readInt(wbFile);
            pageBackGroundColor = ((pageBackGroundColor >> 16) & 0xff) + (pageBackGroundColor & 0x0000ff00) + ((pageBackGroundColor << 16) & 0x00ff0000);
            int size = EndianFormat.readInt(wbFile);
            if (size < 0 || size > wbFile.length() - wbFile.getFilePointer()) {
                throw new IOException("Invalid image size: " + size);
            }
            byte[] imageBytes = new byte[size];
            int bytesRead = wbFile.read(imageBytes, 0, imageBytes.length);
            if (bytesRead != size) {
                try {
                    throw new IOException();
                } catch (IOException wbException) {
                    logger.error(
                      "readBitampPage() in IWImage::: ",
                      wbException);
                }
            }
            bkgdImageArray = imageBytes;

            bkgdImage = UncompressImagePNG(imageBytes);
            setBackgroundSetMutex(true);
            imageHeight = bkgdImage.getHeight(null);
            imageWidth = bkgdImage.getWidth(null);
            if(imageWidth < Constants.interwrite.currentWindow.GetUsableScreenWidth() || imageHeight<Constants.interwrite.currentWindow.GetUsableScreenHeight()){
                    BufferedImage img = new BufferedImage(imageWidth, imageHeight, BufferedImage.TYPE_INT_RGB);                                                                                                                                                                                                     
                    img.getGraphics().drawImage(bkgdImage, 0, 0, imageWidth, imageHeight,null);                        
                    bkgdImage = null;
                    bkgdImage = img.getScaledInstance(Constants.interwrite.currentWindow.GetUsableScreenWidth(), Constants.interwrite.currentWindow.GetUsableScreenHeight(),Image.SCALE_DEFAULT);
                    imageWidth = bkgdImage.getWidth(null);
                    imageHeight = bkgdImage.getHeight(null);                    
                    bkgdImageArray = CompressImagePNG(bkgdImage);
                    compressedSize = bkgdImageArray.length;
                }
            // The background type follows the image bytes in the file, so it can only be read
            // after the whole image has been consumed.
            bitMapPageBackGroundType = EndianFormat.readInt(wbFile);            
    } catch (Exception wbException) {
            wbException.printStackTrace();
        }
    }
    /**
     * Reads the calendar settings in file order and builds the calendar background. Errors are
     * printed and swallowed.
     */
    private final void readCalenderPage(RandomAccessFile wbFile) {
        try {
            calendarPageType = EndianFormat.readInt(wbFile);
            pageBackGroundColor = EndianFormat.readInt(wbFile);
            pageBackGroundColor = ((pageBackGroundColor >> 16) & 0xff) + (pageBackGroundColor & 0x0000ff00) + ((pageBackGroundColor << 16) & 0x00ff0000);
            calendarPageLineColor = EndianFormat.readInt(wbFile);
            calendarPageLineColor = ((calendarPageLineColor >> 16) & 0xff) + (calendarPageLineColor & 0x0000ff00) + ((calendarPageLineColor << 16) & 0x00ff0000);
            calendarPageTextColor = EndianFormat.readInt(wbFile);
            calendarPageTextColor = ((calendarPageTextColor >> 16) & 0xff) + (calendarPageTextColor & 0x0000ff00) + ((calendarPageTextColor << 16) & 0x00ff0000);
            calendarPageStartOnMonday =
            (EndianFormat.readInt(wbFile) == 1);
            calendarPage_Month = EndianFormat.readInt(wbFile) ;
            calendarPage_Year = EndianFormat.readInt(wbFile);
            // Exactly seven ints are always read, overwriting every slot of calendarPage_Week.
            for (int nCounter = 0; nCounter < 7; ++nCounter) {
                calendarPage_Week[nCounter] =
                EndianFormat.readInt(wbFile);
            }
            CalendarEntity calendarEntity = new CalendarEntity();
            calendarEntity.initComponents(true);
            // The stored month is passed minus one, so a stored 3 is passed as 2. The year and the
            // seven weekday values are passed unchanged.
            SetBkgdImage(calendarEntity.createCalendarPageImage(calendarPageType,pageBackGroundColor, calendarPageLineColor, calendarPageTextColor, calendarPageStartOnMonday, calendarPage_Month -1, calendarPage_Year, calendarPage_Week));
            setBackgroundSetMutex(true);
        } catch (Exception wbException) {
            wbException.printStackTrace();
        }
    }


    /**
     * Returns a length that fits in what is left of the file, as an int.
     */
    private static int checkedLength(RandomAccessFile fp, long length) throws IOException {
        // Rejects negative lengths and any length larger than the bytes left after the current
        // position. The cast to int happens only after this check.
        if (length < 0 || length > fp.length() - fp.getFilePointer()) {
            throw new IOException("Invalid length " + length + " at offset " + fp.getFilePointer());
        }
        return (int) length;
    }

    /**
     * Reads the EV page body: the name length in characters, the name, the page number, then the
     * PNG background with its size.
     */
    private final void readExamViewPage(RandomAccessFile fp) {
        try {
            evFileSize = EndianFormat.readInt(fp);
            // Multiplying by 2L keeps the product in long, so a count such as 0x40000000 gives
            // 2147483648 instead of wrapping to a negative int. checkedLength then rejects it
            // unless that many bytes remain.
            int evNameSize = checkedLength(fp, evFileSize * 2L);
            byte[] imgArr = new byte[evNameSize];
            int numBytes;
            try {
                // A short read is logged and parsing continues. The unread tail of the array stays
                // zero, and the file pointer is wherever the read stopped.
                if (((numBytes = fp.read(imgArr,0,evNameSize)) != evNameSize))
                    throw new IOException();
            } catch (IOException e) {
            	logger.error("readExamViewPage() in IWImage::: ",e);
            }
            evFileName = new String(imgArr);
            evPageNum = EndianFormat.readInt(fp);
            int bgImgSize = checkedLength(fp, EndianFormat.readInt(fp));

            byte bgImageArr[] = new byte[bgImgSize];
            try {
                if (((numBytes = fp.read(bgImageArr,0,bgImgSize)) != bgImgSize))
                    throw new IOException();
            } catch (IOException e) {
            	logger.error("readExamViewPage() in IWImage::: ",e);
            }

            bkgdImageArray = bgImageArr;
            bkgdImage = UncompressImagePNG(bgImageArr);
	    setBackgroundSetMutex(true);
            imageHeight = bkgdImage.getHeight(null);
            imageWidth = bkgdImage.getWidth(null);
            // A background smaller than the usable screen in either dimension is stretched to
            // exactly the screen size, without keeping the aspect ratio. Larger or equal images
            // keep their original bytes.
            if ((imageWidth < Constants.interwrite.currentWindow.GetUsableScreenWidth()) || (imageHeight < Constants.interwrite.currentWindow.GetUsableScreenHeight())) {
                BufferedImage tempImage = new BufferedImage(imageWidth, imageHeight, BufferedImage.TYPE_INT_RGB);
                tempImage.getGraphics().drawImage(bkgdImage, 0, 0, imageWidth, imageHeight, null);
                
                bkgdImage = null;
                
                bkgdImage = tempImage.getScaledInstance(
                                    Constants.interwrite.currentWindow.GetUsableScreenWidth(), 
                                    Constants.interwrite.currentWindow.GetUsableScreenHeight(), 
                                    Image.SCALE_DEFAULT);
                imageWidth = bkgdImage.getWidth(null);
                imageHeight = bkgdImage.getHeight(null);
                // Recompressed so that bkgdImageArray and compressedSize describe the scaled image
                // rather than the bytes read from the file.
                bkgdImageArray = CompressImagePNG(bkgdImage);
                compressedSize = bkgdImageArray.length;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads six stored colors and the gradient type, then sets a blank white background.
     */
    private final void readGradientPage(RandomAccessFile fp) {
        try {
            // colors are stored with red and blue swapped
            int tempRGB = EndianFormat.readInt(fp);
            // Red and blue are swapped and the top byte is dropped, so 0x7F112233 becomes
            // 0x00332211. The same conversion is applied to all six colors below.
            gradientPageColor1 = ((tempRGB >> 16) & 0xFF) + (tempRGB & 0xFF00) + ((tempRGB << 16) & 0xFF0000);
            tempRGB = EndianFormat.readInt(fp);
            gradientPageColor2 = ((tempRGB >> 16) & 0xFF) + (tempRGB & 0xFF00) + ((tempRGB << 16) & 0xFF0000);

            tempRGB = EndianFormat.readInt(fp);
            gradientPageQuadColor1 = ((tempRGB >> 16) & 0xFF) + (tempRGB & 0xFF00) + ((tempRGB << 16) & 0xFF0000);
            tempRGB = EndianFormat.readInt(fp);
            gradientPageQuadColor2 = ((tempRGB >> 16) & 0xFF) + (tempRGB & 0xFF00) + ((tempRGB << 16) & 0xFF0000);
            tempRGB = EndianFormat.readInt(fp);
            gradientPageQuadColor3 = ((tempRGB >> 16) & 0xFF) + (tempRGB & 0xFF00) + ((tempRGB << 16) & 0xFF0000);
            tempRGB = EndianFormat.readInt(fp);
            gradientPageQuadColor4 = ((tempRGB >> 16) & 0xFF) + (tempRGB & 0xFF00) + ((tempRGB << 16) & 0xFF0000);

            gradientType = EndianFormat.readInt(fp);
            // The background is a white page of pageWidth by pageHeight. The gradient colors are
            // stored in fields only, and both dimensions are 0 unless they were set before this
            // call.
            final Image im = Constants.interwrite.createBlankPageImage(Color.WHITE.getRGB(), pageWidth, pageHeight);
            // On Mac the background is set on a worker thread, so it may not be in place when this
            // method returns. Elsewhere it is set before pageType is assigned.
            if (Constants.MAC) {
                SwingWorker worker = new SwingWorker() {

                    @Override
                    public Object construct() {
                        SetBkgdImage(im);
                        setBkgdImageArray(im);
                        return null;
                    }

                    @Override
                    public void finished() {
                    }
                };
                worker.start();
            } else {	
                SetBkgdImage(im);
                setBkgdImageArray(im);
            }
            pageType = 1002;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Skips the pen tables, then reads the page type, its page body and the entity list.
     */
    private final void readMUPage(int fversion, int slideID, RandomAccessFile fp) {
        try {
            int i, j, k, access[] = new int[32], numBytes;
            // The pen count decides how many values every table below holds. With 50 pens the fill
            // table alone is 2500 ints (10000 bytes); with 9 pens it is 81 ints.
            int numPens = (fversion >= 608) ? 50 : 9;

            // These tables are read only to advance the file pointer. The values are discarded,
            // but the number and order of reads must match the file layout or the page type and
            // entities are read from the wrong place.
            i = EndianFormat.readInt(fp);       // penWindow
            for (i = 0; i < numPens; i++) {		// penColors
                j = EndianFormat.readInt(fp);
                k = EndianFormat.readInt(fp);
                j = EndianFormat.readInt(fp);
                j = EndianFormat.readInt(fp);
            }

            // fillColor Array. 
            for (i = 0; i < numPens; i++) {
                for (j = 0; j < numPens; j++) {
                    EndianFormat.readInt(fp);
                }
            }

            // alpha levels array
            for (i = 0; i < numPens; i++) {
                j = EndianFormat.readInt(fp);
            }

            int tot = 66;
            byte data[][] = new byte[numPens][tot / 2];

            //Reading Pen names 
            for (i = 0; i < numPens; i++) {
                data[i] = new byte[tot];
                try {
                    if ((numBytes = fp.read(data[i],0,tot)) != tot) {
                        throw new IOException();
                    }
                } catch (IOException e) {
	        	logger.error("readBitampPage() in IWImage::: ",e);
                }

            }

            // pen access
            for (i = 0; i < numPens; i++) {
                for (j = 0; j < 2; j++) {
                    access[j] = EndianFormat.readInt(fp);
                }
            }

            int penUID[] = new int[2];

            penUID[0] = EndianFormat.readInt(fp);
            penUID[1] = EndianFormat.readInt(fp);

            i = EndianFormat.readInt(fp);
            int pageType_t = i;

            // An unknown page type reads no page body, so the next int is taken as the entity
            // count.
            switch (pageType_t) {
                case Constants.CAP_PAGE:
                    readCapturePage(fp);
                    break;
                case Constants.BLANK_PAGE:
                    readBlankPage(fp);
                    break;
                case Constants.GRID_PAGE:
                    readGridPage(fp, fversion);
                    break;
                case Constants.BITMAP_PAGE:
                    readBitampPage(fp);
                    break;
                case Constants.CAL_PAGE:
                    readCalenderPage(fp);
                    break;
                case Constants.EV_PAGE:
                    readExamViewPage(fp);
                    break;
                case Constants.GRADIENT_PAGE:
                    readGradientPage(fp);
                    break;
                default:
                    break;
            }
            int numEntity = EndianFormat.readInt(fp);
            readV601Entities(numEntity, fversion, slideID, fp);
            // Assigned only after the entities are read. This overrides the 1002 that
            // readGradientPage stores, and it stays unset if an exception stops the parsing first.
            pageType = pageType_t;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads a page with multiple layers, each with its own name, visibility and entities. Returns
     * false after showing an error dialog.
     */
    private final boolean ReadV516FromFile(RandomAccessFile fp, int fversion, int slideID) throws IOException {
        try {
            int nn;
            String fString = "";
            final int LAYER_NAME_SIZE = 48;

            int numBytes;
            // Clears the previous content before reading, so a failed read leaves only what was
            // parsed from this file.
            Clear();
            // This size is only logged. The background and thumbnail sizes are read separately
            // below.
            nn = EndianFormat.readInt(fp);
            logger.debug("ReadV516FromFile(): slideID : " + slideID + ", FVer : " + fversion + " fileImageSize : " + nn);

            // read saved time
            savedTime = "";
            byte time[] = new byte[LAYER_NAME_SIZE];
            try {
                if (((numBytes = fp.read(time,0,LAYER_NAME_SIZE)) != LAYER_NAME_SIZE)) {
                    throw new IOException();
                }
            } catch (IOException e) {
	        logger.error("ReadV516FromFile() in IWImage::: ",e);

            }
            // The 48-byte field decodes to 24 UTF-16LE characters.
            savedTime = new String(time, 0, LAYER_NAME_SIZE, "UTF-16LE");
            imageName = "";
            // Takes the low byte of UTF-16LE characters 16, 17, 19, 20, 22 and 23 of the 48-byte
            // field (byte offsets 32, 34, 38, 40, 44 and 46). The result is six one-byte chars.
            imageName += (char) time[time.length - 16];
            imageName += (char) time[time.length - 14];
            imageName += (char) time[time.length - 10];
            imageName += (char) time[time.length - 8];
            imageName += (char) time[time.length - 4];
            imageName += (char) time[time.length - 2];

            // read page type
            pageType = EndianFormat.readInt(fp);
            logger.debug("ReadV506FromFile(): pageType = " + pageType);

            //read exam view page stuff
            if (pageType == Constants.EV_PAGE) {
                evFileSize = EndianFormat.readInt(fp);
                int evNameSize = checkedLength(fp, evFileSize * 2L);
                byte[] imgArr = new byte[evNameSize];
                try {
                    if (((numBytes = fp.read(imgArr,0,evNameSize)) != evNameSize)) {
                        throw new IOException();
                    }
                } catch (IOException e) {
                	logger.error("ReadV516FromFile() in IWImage::: ",e);
                }
                evFileName = new String(imgArr);
                evPageNum = EndianFormat.readInt(fp);
            }
            nn = EndianFormat.readInt(fp);
            // Caps the background size at 5000*2000 = 10,000,000 bytes. The thumbnail gets the
            // same cap with code 102.
            if (nn > 5000 * 2000) {
                throw new IWGWBException(101);
            }
            int bkgdBufferFillSize = nn;
            nn = EndianFormat.readInt(fp);
            if (nn > 5000 * 2000) {
                throw new IWGWBException(102);
            }
            int tnBufferFillSize = nn;

            // The file stores the background bytes and then the thumbnail bytes, both after the
            // two size fields.
            byte bgBufferFill[] = new byte[bkgdBufferFillSize];

            try {
                if (((numBytes = fp.read(bgBufferFill,0,bkgdBufferFillSize)) != bkgdBufferFillSize)) {
                    throw new IOException();
                }
            } catch (IOException e) {
		logger.error("ReadV516FromFile() in IWImage::: ",e);

            }

            bkgdImageArray = bgBufferFill;
            bkgdImage = UncompressImagePNG(bgBufferFill);
	    setBackgroundSetMutex(true);
            imageHeight = bkgdImage.getHeight(null);
            imageWidth = bkgdImage.getWidth(null);
            // An empty or undecodable-size image is reported through the IWGWBException handler
            // below with no specific code.
            if (imageHeight < 1 || imageWidth < 1) {
                logger.debug("imageHeight & imageWidth are getting invalid values");
                throw new IWGWBException();
            }
            if ((imageWidth < Constants.interwrite.currentWindow.GetUsableScreenWidth()) || (imageHeight < Constants.interwrite.currentWindow.GetUsableScreenHeight())) {
                BufferedImage tempImage = new BufferedImage(imageWidth, imageHeight, BufferedImage.TYPE_INT_RGB);
                tempImage.getGraphics().drawImage(bkgdImage, 0, 0, imageWidth, imageHeight, null);
                bkgdImage = null;
                bkgdImage = tempImage.getScaledInstance(Constants.interwrite.currentWindow.GetUsableScreenWidth(), Constants.interwrite.currentWindow.GetUsableScreenHeight(), Image.SCALE_DEFAULT);
                imageWidth = bkgdImage.getWidth(null);
                imageHeight = bkgdImage.getHeight(null);
                bkgdImageArray = CompressImagePNG(bkgdImage);
                compressedSize = bkgdImageArray.length;
            }

            byte tnBufferFill[] = new byte[tnBufferFillSize];

            try {
                if (((numBytes = fp.read(tnBufferFill,0,tnBufferFillSize)) != tnBufferFillSize)) {
                    throw new IOException();
                }
            } catch (IOException e) {
		logger.error("ReadV516FromFile() in IWImage::: ",e);

            }

            tnImage = tnBufferFill;

            //READ TOTAL NO OF LAYERS IN THE PAGE
            int fpTotalLayers = EndianFormat.readInt(fp);
            logger.debug("ReadV516FromFile(): numLayers = " + fpTotalLayers);

            // All layers are created first and then filled in file order. currentLayer ends as the
            // last index, which is -1 when the page has no layers.
            for (int ii = 0; ii < fpTotalLayers; ii++) {
                createLayer(null, false);
            }
            isLayerCreated = true;
            currentLayer = (fpTotalLayers - 1);
            boolean returnValue;

            for (int jj = 0; jj < fpTotalLayers; jj++) {
                layer = (IWLayer) layerList.get(jj);

                //LAYERNAME
                fString = "";
                // The length is in bytes and is checked against the remaining file. Exactly that
                // many bytes are read and decoded as UTF-16LE, so 10 bytes give a 5-character
                // name.
                int layerNameLength = checkedLength(fp, EndianFormat.readInt(fp));
                byte[] temp = new byte[layerNameLength * 2];
                try {
                    if (((numBytes = fp.read(temp,0,layerNameLength)) != layerNameLength)) {
                        throw new IOException();
                    }
                } catch (IOException e) {
                	logger.error("ReadV516FromFile() in IWImage::: ",e);

                }

                for (int i = 0; i < layerNameLength * 2; i++) {
                    fString = new String(temp, 0, layerNameLength, "UTF-16LE");
                }
                layer.layerName = fString;
                layer.nameField.setText(layer.layerName);

                //VISIBILITY STATUS
                returnValue = false;
                // Only the value 1 means visible; any other value hides the layer and unchecks its
                // button.
                returnValue = (EndianFormat.readInt(fp) == 1) ? true : false;
                layer.isVisible = returnValue;
                //make layer invisibility
                if (!layer.isVisible) {
                    layer.showHideLayerButton.setIcon(Constants.interwrite.uncheckLayerIcon);
                    hideLayer(layer);
                }

                //NO OF ENTITIES
                int fTotalEntity = EndianFormat.readInt(fp);
                // A zero or negative count skips entity parsing for this layer. A failed parse
                // aborts the whole page with code 1002.
                if (fTotalEntity > 0) {
                    returnValue = readV516Entities(fTotalEntity, fversion, slideID, fp);
                    if (!returnValue) {
                        throw new IWGWBException(1002);
                    }
                }
            }

            // Thumbnails are refreshed only after every layer parsed. The failure paths return
            // before this point.
            updateLayerThumbnails();		
	   return true;
        } catch (IWGWBException e) {
            logger.error("ReadV506FromFile(): IWGWBException is: ", e);
            // File-format errors are tagged category 1 and reported against the file currently
            // open in the window. The dialog is shown here, and the caller only sees false.
            e.setCategory(1);
            e.setFileName(Constants.interwrite.currentWindow.drawingSlate.gwb3File.GWBFile.getAbsolutePath());
            e.showMsgDialog();
            return false;
        } catch (Exception e) {
            logger.error("ReadV506FromFile(): Exception is: ", e);
            // Other exceptions, including out-of-range lengths from checkedLength, are wrapped in
            // a default IWGWBException and shown the same way.
            IWGWBException gwbEX = new IWGWBException();
            gwbEX.setFileName(Constants.interwrite.currentWindow.drawingSlate.gwb3File.GWBFile.getAbsolutePath());
            gwbEX.showMsgDialog();
            return false;
        }
    }

    /**
     * Reads a single-layer page that has a page type and an entity count before the image bytes.
     */
    private final boolean ReadV505FromFile(RandomAccessFile fp, int fversion, int slideID) throws IOException {
        int fTotalEntity = 0;
        try {
            int nn;
            final int LAYER_NAME_SIZE = 48;

            int numBytes;
            Clear();
            nn = EndianFormat.readInt(fp);
            logger.debug("ReadV505FromFile(): slideID : " + slideID + ", FVer : " + fversion + " fileImageSize : " + nn);

            // read saved time
            savedTime = "";
            byte time[] = new byte[LAYER_NAME_SIZE];
            try {
                if (((numBytes = fp.read(time,0,LAYER_NAME_SIZE)) != LAYER_NAME_SIZE)) {
                    throw new IOException();
                }
            } catch (IOException e) {
                logger.error("ReadV505FromFile() in IWImage::: ",e);
            }
	    savedTime = new String(time, 0, LAYER_NAME_SIZE, "UTF-16LE");
            imageName = "";
            imageName += (char) time[time.length - 16];
            imageName += (char) time[time.length - 14];
            imageName += (char) time[time.length - 10];
            imageName += (char) time[time.length - 8];
            imageName += (char) time[time.length - 4];
            imageName += (char) time[time.length - 2];
            // read page type
            pageType = EndianFormat.readInt(fp);
            logger.error("ReadV505FromFile(): pageType = " + pageType);

            //read exam view page stuff
            if (pageType == Constants.EV_PAGE) {
                evFileSize = EndianFormat.readInt(fp);
                int evNameSize = checkedLength(fp, evFileSize * 2L);
                byte[] imgArr = new byte[evNameSize];
                try {
                    if (((numBytes = fp.read(imgArr,0,evNameSize)) != evNameSize)) {
                        throw new IOException();
                    }
                } catch (IOException e) {
                    logger.error("ReadV505FromFile() in IWImage::: ",e);
                }
                evFileName = new String(imgArr);
                evPageNum = EndianFormat.readInt(fp);
            }
            nn = EndianFormat.readInt(fp);
            if (nn > 5000 * 2000) {
                throw new IWGWBException(101);
            }
            int bkgdBufferFillSize = nn;
            nn = EndianFormat.readInt(fp);
            if (nn > 5000 * 2000) {
                throw new IWGWBException(102);
            }
            int tnBufferFillSize = nn;

            // In this version the entity count sits between the size fields and the image bytes,
            // so it must be read before the background.
            fTotalEntity = EndianFormat.readInt(fp);

            byte bgBufferFill[] = new byte[bkgdBufferFillSize];

            try {
                if (((numBytes = fp.read(bgBufferFill,0,bkgdBufferFillSize)) != bkgdBufferFillSize)) {
                    throw new IOException();
                }
            } catch (IOException e) {
                logger.error("bytesRead() in IWImage::: ",e);
            }

            bkgdImageArray = bgBufferFill;
            bkgdImage = UncompressImagePNG(bgBufferFill);
	    setBackgroundSetMutex(true);
            imageHeight = bkgdImage.getHeight(null);
            imageWidth = bkgdImage.getWidth(null);
            if (imageHeight < 1 || imageWidth < 1) {
                logger.debug("imageHeight & imageWidth are getting invalid values");
                throw new IWGWBException();
            }
            if ((imageWidth < Constants.interwrite.currentWindow.GetUsableScreenWidth()) || (imageHeight < Constants.interwrite.currentWindow.GetUsableScreenHeight())) {
                BufferedImage tempImage = new BufferedImage(imageWidth, imageHeight, BufferedImage.TYPE_INT_RGB);
                tempImage.getGraphics().drawImage(bkgdImage, 0, 0, imageWidth, imageHeight, null);
                
                bkgdImage = null;
                
                bkgdImage = tempImage.getScaledInstance(Constants.interwrite.currentWindow.GetUsableScreenWidth(), Constants.interwrite.currentWindow.GetUsableScreenHeight(), Image.SCALE_DEFAULT);
                imageWidth = bkgdImage.getWidth(null);
                imageHeight = bkgdImage.getHeight(null);
                bkgdImageArray = CompressImagePNG(bkgdImage);
                compressedSize = bkgdImageArray.length;
            }

            byte tnBufferFill[] = new byte[tnBufferFillSize];

            try {
                if (((numBytes = fp.read(tnBufferFill,0,tnBufferFillSize)) != tnBufferFillSize)) {
                    throw new IOException();
                }
            } catch (IOException e) {
                logger.error("ReadV505FromFile() in IWImage::: ",e);
            }

            tnImage = tnBufferFill;

            // this version has a single layer
            createLayer(null, false);
            currentLayer = 0;
            layer = (IWLayer) layerList.get(currentLayer);
            layer.layerName = "Layer 1";
            layer.nameField.setText(layer.layerName);
            layer.isVisible = true;
            isLayerCreated = true;

            // Now read all the entities
            logger.error("ReadV505FromFile(): numEntities = " + fTotalEntity);

            if (fTotalEntity > 0) {
                // A failed entity parse returns false without a dialog, unlike the version 516
                // layout, which raises code 1002.
                if (!readV505Entities(fTotalEntity, fversion, slideID, fp)) {
                    return false;
                }
            }

            updateLayerThumbnails();
            return true;
        } catch (IWGWBException e) {
            logger.error("ReadV505FromFile(): IWGWBException is: ", e);
            e.setCategory(1);
            e.setFileName(Constants.interwrite.currentWindow.drawingSlate.gwb3File.GWBFile.getAbsolutePath());
            e.showMsgDialog();
            return false;
        } catch (Exception e) {
            logger.error("ReadV505FromFile(): Exception is: ", e);
            IWGWBException gwbEX = new IWGWBException();
            gwbEX.setFileName(Constants.interwrite.currentWindow.drawingSlate.gwb3File.GWBFile.getAbsolutePath());
            gwbEX.showMsgDialog();
            return false;
        }
    }

    /* Old image versions */
    private final boolean ReadV501FromFile(RandomAccessFile fp, int fversion, int slideID) throws IOException {
        try {
            int nn;
            int bkgdBufferFillSize, tnBufferFillSize;
            int fTotalEntity;
            final int LAYER_NAME_SIZE = 48;

            int numBytes;
            Clear();
            nn = EndianFormat.readInt(fp);
            logger.debug(" ReadV501FromFile(): slideID : " + slideID + ", FVer : " + fversion + " fileImageSize : " + nn);

            savedTime = "";
            byte time[] = new byte[LAYER_NAME_SIZE];
            try {
                if (((numBytes = fp.read(time,0,LAYER_NAME_SIZE)) != LAYER_NAME_SIZE)) {
                    throw new IOException();
                }
            } catch (IOException e) {
		logger.error("ReadV501FromFile() in IWImage::: ",e);

            }
            savedTime = new String(time, 0, LAYER_NAME_SIZE, "UTF-16LE");
            imageName = "";
            imageName += (char) time[time.length - 16];
            imageName += (char) time[time.length - 14];
            imageName += (char) time[time.length - 10];
            imageName += (char) time[time.length - 8];
            imageName += (char) time[time.length - 4];
            imageName += (char) time[time.length - 2];
            nn = EndianFormat.readInt(fp);
            if (nn > 5000 * 2000) {
                throw new IWGWBException(101);
            }
            bkgdBufferFillSize = nn;

            nn = EndianFormat.readInt(fp);
            if (nn > 5000 * 2000) {
                throw new IWGWBException(102);
            }
            tnBufferFillSize = nn;

            fTotalEntity = EndianFormat.readInt(fp);

            byte bgBufferFill[] = new byte[bkgdBufferFillSize];
            try {
                if (((numBytes = fp.read(bgBufferFill,0,bkgdBufferFillSize)) != bkgdBufferFillSize)) {
                    throw new IOException();
                }
            } catch (IOException e) {
		logger.error("ReadV501FromFile() in IWImage::: ",e);

            }

            bkgdImageArray = bgBufferFill;
            bkgdImage = UncompressImagePNG(bgBufferFill);
	    setBackgroundSetMutex(true);
            imageHeight = bkgdImage.getHeight(null);
            imageWidth = bkgdImage.getWidth(null);
            if (imageHeight < 1 || imageWidth < 1) {
                logger.debug("imageHeight & imageWidth are getting invalid values");
                throw new IWGWBException();
            }
            if ((imageWidth < Constants.interwrite.currentWindow.GetUsableScreenWidth()) || (imageHeight < Constants.interwrite.currentWindow.GetUsableScreenHeight())) {
                BufferedImage tempImage = new BufferedImage(imageWidth, imageHeight, BufferedImage.TYPE_INT_RGB);
                tempImage.getGraphics().drawImage(bkgdImage, 0, 0, imageWidth, imageHeight, null);
                bkgdImage = null;
                bkgdImage = tempImage.getScaledInstance(Constants.interwrite.currentWindow.GetUsableScreenWidth(), Constants.interwrite.currentWindow.GetUsableScreenHeight(), Image.SCALE_DEFAULT);
                imageWidth = bkgdImage.getWidth(null);
                imageHeight = bkgdImage.getHeight(null);
                bkgdImageArray = CompressImagePNG(bkgdImage);
                compressedSize = bkgdImageArray.length;
            }

            byte tnBufferFill[] = new byte[tnBufferFillSize];

            try {
                if (((numBytes = fp.read(tnBufferFill,0,tnBufferFillSize)) != tnBufferFillSize)) {
                    throw new IOException();
                }
            } catch (IOException e) {
		logger.error("ReadV501FromFile() in IWImage::: ",e);
            }

            tnImage = tnBufferFill;

            createLayer(null, false);
            currentLayer = 0;
            layer = (IWLayer) layerList.get(currentLayer);
            layer.layerName = "Layer 1";
            layer.nameField.setText(layer.layerName);
            layer.isVisible = true;
            isLayerCreated = true;
            logger.debug("ReadV501FromFile(): slideID = " + slideID + ", numEntities = " + fTotalEntity);
            if (fTotalEntity > 0) {
                if (!readV501Entities(fTotalEntity, fversion, slideID, fp)) {
                    return false;
                }
            }
            updateLayerThumbnails();
            return true;
        } catch (IWGWBException e) {
            logger.error("ReadV501FromFile(): IWGWBException is: ", e);
            e.setCategory(1);
            e.setFileName(Constants.interwrite.currentWindow.drawingSlate.gwb3File.GWBFile.getAbsolutePath());
            e.showMsgDialog();
            return false;
        } catch (Exception e) {
            logger.error("ReadV501FromFile(): Exception is: ", e);
            IWGWBException gwbEX = new IWGWBException();
            gwbEX.setFileName(Constants.interwrite.currentWindow.drawingSlate.gwb3File.GWBFile.getAbsolutePath());
            gwbEX.showMsgDialog();
            return false;
        }
    }

private final boolean ReadV401FromFile(RandomAccessFile fin,
        int fileversion, int classID) throws IOException 
{
	try
{
        int i;
        long fileImageSize;
        int numEntities;
        int bytesread;
        int tnLen;
        int abgdLen;
        Clear();

        // The stored image size is read only to move past the field, and is logged.
        fileImageSize = EndianFormat.readInt(fin);
        logger.debug(" ReadV401FromFile(): slideID : " + classID + ", FVer : "
                + fileversion + " fileImageSize : " + fileImageSize);

        savedTime = "";
        byte[] b = new byte[24];
        bytesread = fin.read(b, 0, 24);
        if (bytesread != 24) 
        {
        	try
        	{
        		throw new IOException();
        	}
        	catch (IOException ex) 
        	{
       		  logger.error("ReadV401FromFile() in IWImage::: ", ex);
    		}
        }
        for (i = 0; (i < 24) && ((char) b[i] != '\0'); ++i)
            savedTime = savedTime + ((char) b[i]);

        // the image name is built from characters of the saved time
        imageName = "";
        // The name is six characters taken straight from the 24-byte saved-time field, at offsets
        // 11, 12, 14, 15, 17 and 18, skipping offsets 13 and 16. It reads the raw buffer, not
        // savedTime, so characters after a NUL in the field are still used.
        imageName = imageName + ((char) b[11]);
        imageName = imageName + ((char) b[12]);
        imageName = imageName + ((char) b[14]);
        imageName = imageName + ((char) b[15]);
        imageName = imageName + ((char) b[17]);
        imageName = imageName + ((char) b[18]);

        abgdLen = EndianFormat.readInt(fin);
        // The 10,000,000 cap bounds the array allocated below from a length taken from the file. A
        // negative length is not caught here: new byte[] then throws NegativeArraySizeException,
        // which is handled by the generic catch below.
        if (abgdLen > 10000000) 
        {
            throw new IWGWBException(101);
        }
        tnLen = EndianFormat.readInt(fin);
        if (tnLen > 10000000) 
        {
            throw new IWGWBException(102);
        }
        numEntities = EndianFormat.readInt(fin);

        logger.debug("ReadV401FromFile(): numEntities = " + numEntities);

        
        // background
        bkgdImageArray = new byte[abgdLen];
        bytesread = fin.read(bkgdImageArray, 0, abgdLen);
        if (bytesread != abgdLen) {
        	try
        	{
        		throw new IOException();
        	}
        	catch (IOException ex) 
        	{
        		  logger.error("ReadV401FromFile() in IWImage::: ", ex);
    		}
        }
        // This format has no width or height fields, so the dimensions come from the decoded
        // background.
        bkgdImage = UncompressImagePNG(bkgdImageArray);
        setBackgroundSetMutex(true);
        imageWidth = bkgdImage.getWidth(null);
        imageHeight = bkgdImage.getHeight(null);
        // Image.getWidth/getHeight return -1 when the size is not yet known, so an undecodable or
        // unloaded background is rejected here along with zero sizes.
        if(imageHeight<1||imageWidth<1)
        {
        	logger.debug("imageHeight & imageWidth are getting invalid values");
        	throw new IWGWBException();	
        }
        // A background smaller than the usable screen in either dimension is stretched to the
        // screen size. For example, 800x600 on a 1024x768 screen becomes 1024x768. The scaled
        // image is then compressed again, so bkgdImageArray and compressedSize describe the
        // stretched image rather than the bytes read from the file.
        if (imageWidth < Constants.interwrite.currentWindow
                  .GetUsableScreenWidth()
        		  || imageHeight < Constants.interwrite.currentWindow
	                  .GetUsableScreenHeight()) 
        {
        	// The decoded image is first drawn onto an opaque RGB buffer, and that buffer is what
        	// gets scaled.
        	BufferedImage bi=new BufferedImage(imageWidth, imageHeight,BufferedImage.TYPE_INT_RGB);  
            bi.getGraphics().drawImage(bkgdImage, 0, 0, imageWidth, imageHeight, null);
            bkgdImage=null;
            bkgdImage = bi.getScaledInstance(
                    Constants.interwrite.currentWindow
                          .GetUsableScreenWidth(),
                    Constants.interwrite.currentWindow
                          .GetUsableScreenHeight(),
                    Image.SCALE_DEFAULT);
           imageWidth = bkgdImage.getWidth(null);
           imageHeight = bkgdImage.getHeight(null);
           bkgdImageArray = IWImage.CompressImagePNG(bkgdImage);
           compressedSize=bkgdImageArray.length;
        }

        // thumbimage
        tnImage = new byte[tnLen];
        bytesread = fin.read(tnImage, 0, tnLen);
        if (bytesread != tnLen) 
        {
        	try
        	{
        		throw new IOException();
        	}
        	catch (IOException ex) 
        	{
        		  logger.error("ReadV401FromFile() in IWImage::: ", ex);
    		}
        } 
    //creating only one layer in a slide
        createLayer(null, false);
        currentLayer=0;
        layer=(IWLayer)this.layerList.get(currentLayer);
        layer.layerName="Layer 1";
        layer.nameField.setText(layer.layerName);
        layer.isVisible=true;
        isLayerCreated =true;

        // A zero or negative entity count skips entity reading, but the slide keeps its single
        // empty layer.
        if (numEntities > 0) 
        {
            if (!readV401Entities(numEntities, fileversion, classID,fin))
                return false;
        }
        // Thumbnails are refreshed only after the entities are loaded, so they show the slide's
        // contents.
        updateLayerThumbnails ();
    } 
	catch (IWGWBException e) 
	{
		logger.error("ReadV401FromFile(): IWGWBException is: ", e);
		e.setCategory(1);
		e.setFileName(Constants.interwrite.currentWindow.drawingSlate.gwb3File.GWBFile
				.getAbsolutePath());
		e.showMsgDialog();
		
		return false;
		
	}
	catch(Exception ex)
	{
  		logger.error("ReadV401FromFile(): Exception is: ", ex);
  		IWGWBException e=new IWGWBException();
  		e.setFileName(Constants.interwrite.currentWindow.drawingSlate.gwb3File.GWBFile
				.getAbsolutePath());
		e.showMsgDialog();
		return false;

	}
    return true;
}

		private final boolean ReadV310FromFile(RandomAccessFile fin,
        int fileversion, int classID) throws IOException 
{
	 try
{
        int i;
        long fileImageSize;
        int numEntities;
        int bytesread;
        Clear();

        fileImageSize = EndianFormat.readInt(fin);
        logger.debug(" ReadV310FromFile() slideID : " + classID + ", FVer : "
                + fileversion + " fileImageSize : " + fileImageSize);

        savedTime = "";
        {
            byte[] b = new byte[24];
            bytesread = fin.read(b, 0, 24);
            if (bytesread != 24) 
            {
            	try
            	{
            		throw new IOException();
            	}
            	catch (IOException ex) 
            	{
           		  logger.error("ReadV310FromFile() in IWImage::: ", ex);
        		}
            }
            for (i = 0; (i < 24) && ((char) b[i] != '\0'); ++i)
                savedTime = savedTime + ((char) b[i]);
        }

        imageName = "";
        {
            // The name is an 8-byte field, ended by a NUL or by the end of the field.
            byte[] b = new byte[8];
            bytesread = fin.read(b, 0, 8);
            if (bytesread != 8) 
            {
            	try
            	{
            		throw new IOException();
            	}
            	catch (IOException ex) 
            	{
           		  logger.error("ReadV310FromFile() in IWImage::: ", ex);
        		}
            } 
            for (i = 0; (i < 8) && ((char) b[i] != '\0'); i++)
                imageName = imageName + ((char) b[i]);
        }
        // In this format the dimensions are stored in the header, and both must be at least 1.
        imageWidth = EndianFormat.readInt(fin);
        imageHeight = EndianFormat.readInt(fin);
        
        if(imageHeight<1||imageWidth<1)
        {
        	logger.debug("imageHeight & imageWidth are getting invalid values");
        	throw new IWGWBException();	
        }

        compressedSize = EndianFormat.readInt(fin);
        if (compressedSize > 10000000) 
        {
            throw new IWGWBException(101);
        }
        uncompressedSize = EndianFormat.readInt(fin);
        if (uncompressedSize > 10000000) 
        {
            throw new IWGWBException(102);
        }
        tnCompressedSize = EndianFormat.readInt(fin);
        if (tnCompressedSize > 10000000) 
        {
        	throw new IWGWBException(102);
        }
        
        // Only for file versions 41, 42, 0x160 and 0x168 is the thumbnail a PNG that must be
        // present. Other versions may have an empty thumbnail, and their thumbnail bytes are kept
        // without being decoded.
        if ((fileversion == 41) || (fileversion == 42)
	              || (fileversion == 0x160) || (fileversion == 0x168)) 
        {
            if (tnCompressedSize == 0) 
            {
                throw new IWGWBException();
            }
        }

        tnUncompressedSize = EndianFormat.readInt(fin);
        if (tnUncompressedSize > 10000000) 
        {
            throw new IWGWBException();
        }
        numEntities = EndianFormat.readInt(fin);
        
        logger.debug("ReadV310FromFile(): numEntities = " + numEntities);

        // background
        bkgdImageArray = new byte[compressedSize];
        bytesread = fin.read(bkgdImageArray, 0, compressedSize);
        if (bytesread != compressedSize) {
        	try
        	{
        		throw new IOException();
        	}
        	catch (IOException ex) 
        	{
           		  logger.error("ReadV310FromFile() in IWImage::: ", ex);
        		}
        }
        setBackgroundSetMutex(true);
        // thumbimage
        tnImage = new byte[tnCompressedSize];
        bytesread = fin.read(tnImage, 0, tnCompressedSize);
        if (bytesread != tnCompressedSize) 
        {
        	try
        	{
        		throw new IOException();
        	}
        	catch (IOException ex) 
        	{
           		  logger.error("ReadV310FromFile() in IWImage::: ", ex);
        		}
        } 
        if ((fileversion == 41) || (fileversion == 42)
              || (fileversion == 0x160) || (fileversion == 0x168)) 
        {
            thumbImage = UncompressImagePNG(tnImage);
        }
    //creating only one layer in a slide
        createLayer(null, false);
        currentLayer=0;
        layer=(IWLayer)this.layerList.get(currentLayer);
        layer.layerName="Layer 1";
        layer.nameField.setText(layer.layerName);
        layer.isVisible=true;
        isLayerCreated =true;
     // read the entities
        if (numEntities > 0) 
        {
            if (!readV310Entities(numEntities, fileversion, classID,fin))
                return false;
        }
        updateLayerThumbnails ();
    } 
	catch (IWGWBException e) 
	{
		logger.error("ReadV310FromFile(): IWGWBException is: ", e);
		e.setCategory(1);
		e.setFileName(Constants.interwrite.currentWindow.drawingSlate.gwb3File.GWBFile
				.getAbsolutePath());
		e.showMsgDialog();
		return false;
		
	}
	catch(Exception ex)
	{
		logger.error("ReadV310FromFile(): Exception is: ", ex);
  		IWGWBException e=new IWGWBException();
  		e.setFileName(Constants.interwrite.currentWindow.drawingSlate.gwb3File.GWBFile
				.getAbsolutePath());
		e.showMsgDialog();
		return false;

	}
    return true;
}


    
		private final boolean ReadV309FromFile(RandomAccessFile fin)
        throws IOException 
    {
		try
	{
        int i;
        long fileImageSize;
        int numEntities;
        int bytesread;
        Clear();

        fileImageSize = EndianFormat.readInt(fin);
        
        logger.debug(" ReadV309FromFile() fileImageSize : " + fileImageSize);

        savedTime = "";
        {
        byte[] b = new byte[24];
        bytesread = fin.read(b, 0, 24);
         if (bytesread != 24) 
        {
        	try
        	{
        		throw new IOException();
        	}
        	catch (IOException ex) 
        	{
           		  logger.error("ReadV309FromFile() in IWImage::: ", ex);
        		}
         }
         for (i = 0; (i < 24) && ((char) b[i] != '\0'); ++i)
             savedTime = savedTime + ((char) b[i]);
        }

        imageName = "";
        {
            byte[] b = new byte[8];
            bytesread = fin.read(b, 0, 8);
            if (bytesread != 8) {
            	try
            	{
            		throw new IOException();
            	}
            	catch (IOException ex) 
            	{
            		  logger.error("ReadV309FromFile() in IWImage::: ", ex);
        		}
            }
            for (i = 0; (i < 8) &&  ((char) b[i] != '\0') ; i++)
                imageName = imageName + ((char) b[i]);
       }
    
        imageWidth = EndianFormat.readInt(fin);
        imageHeight = EndianFormat.readInt(fin);
        
        if(imageHeight<1||imageWidth<1)
        {
        	logger.debug("imageHeight & imageWidth are getting invalid values");
        	throw new IWGWBException();	
        }

        compressedSize = EndianFormat.readInt(fin);
        if (compressedSize > 10000000) {
            throw new IWGWBException(101);
        }
        uncompressedSize = EndianFormat.readInt(fin);
        if (uncompressedSize > 10000000) {
            throw new IWGWBException(101);
        }
        tnCompressedSize = EndianFormat.readInt(fin);

        if (tnCompressedSize > 10000000) {
            throw new IWGWBException(102);
        }
        tnUncompressedSize = EndianFormat.readInt(fin);
        if (tnUncompressedSize > 10000000) {
            throw new IWGWBException(102);
        }
        numEntities = EndianFormat.readInt(fin);

        logger.debug("ReadV309FromFile(): numEntities = " + numEntities);

        // background
        bkgdImageArray = new byte[compressedSize];
        bytesread = fin.read(bkgdImageArray, 0, compressedSize);
        if (bytesread != compressedSize) 
        {
        	try
        	{
        		throw new IOException();
        	}
        	catch (IOException ex) 
        	{
           		  logger.error("ReadV309FromFile() in IWImage::: ", ex);
        		}
        } 
        setBackgroundSetMutex(true);
        // The background in this format is a deflate stream. It is inflated in a single call into
        // a buffer of exactly uncompressedSize bytes. If that call yields 0 bytes, no background
        // image is set.
        byte[] output = new byte[uncompressedSize];
        Inflater ifl = new Inflater();
        ifl.setInput(bkgdImageArray);
        int len = ifl.inflate(output, 0, uncompressedSize);
        if(len>0)
        {
        // The inflated bytes are decoded by BitMapLoader. The resulting image is then set both as
        // the background image and as the background byte array.
        Image image = BitMapLoader.loadbitmap(output, Constants.DRAWINGSLATE);
        SetBkgdImage(image);
        setBkgdImageArray(image);
      
        }
        tnImage = new byte[tnCompressedSize];
        bytesread = fin.read(tnImage, 0, tnCompressedSize);
        if (bytesread != tnCompressedSize) 
        {
        	try
        	{
        		throw new IOException();
        	}
        	catch (IOException ex) 
        	{
       		  logger.error("ReadV309FromFile() in IWImage::: ", ex);
    		}
        } 
        //creating only one layer in a slide
        createLayer(null, false);
        currentLayer=0;
        layer=(IWLayer)this.layerList.get(currentLayer);
        layer.layerName="Layer 1";
        layer.nameField.setText(layer.layerName);
        layer.isVisible=true;
        isLayerCreated =true;
        
        // read the entities
        if (numEntities > 0) {
            if (readV309Entities(numEntities,fin))
                return false;
        }
        updateLayerThumbnails ();
    } 
	catch (IWGWBException e) 
	{
		logger.error("ReadV309FromFile(): IWGWBException is: ", e);
		e.setCategory(1);
		e.setFileName(Constants.interwrite.currentWindow.drawingSlate.gwb3File.GWBFile
				.getAbsolutePath());
		e.showMsgDialog();
		return false;
		
	}
	catch(Exception ex)
	{
		logger.error("ReadV309FromFile(): Exception is: ", ex);
  		IWGWBException e=new IWGWBException();
  		e.setFileName(Constants.interwrite.currentWindow.drawingSlate.gwb3File.GWBFile
				.getAbsolutePath());
		e.showMsgDialog();
		return false;

	}
    return true;
}

	private final boolean ReadV308FromFile(RandomAccessFile fin)
        throws IOException 
        {
	try
{
        int i;
        long fileImageSize;
        int numEntities;
        int bytesread;
        Clear();

        fileImageSize = EndianFormat.readInt(fin);

        logger.debug(" ReadV308FromFile() fileImageSize : " + fileImageSize);

        savedTime = "";
         {
             byte[] b = new byte[24];
             bytesread = fin.read(b, 0, 24);
              if (bytesread != 24) 
             {
             	try
             	{
             		throw new IOException();
             	}
             	catch (IOException ex) 
             	{
                		  logger.error("ReadV308FromFile() in IWImage::: ", ex);
             		}
              }
              for (i = 0; (i < 24) && ((char) b[i] != '\0'); ++i)
                  savedTime = savedTime + ((char) b[i]);
             }

        imageName = "";
        {
            byte[] b = new byte[8];
            bytesread = fin.read(b, 0, 8);
            if (bytesread != 8) {
            	try
            	{
            		throw new IOException();
            	}
            	catch (IOException ex) 
            	{
            		  logger.error("ReadV308FromFile() in IWImage::: ", ex);
        		}
            }
            for (i = 0; (i < 8) && ((char) b[i] != '\0'); i++)
                imageName = imageName + ((char) b[i]);
       }
        
        imageWidth = EndianFormat.readInt(fin);
        imageHeight = EndianFormat.readInt(fin);
        
        if(imageHeight<1||imageWidth<1)
        {
        	logger.debug("imageHeight & imageWidth are getting invalid values");
        	throw new IWGWBException();	
        }

        
        compressedSize = EndianFormat.readInt(fin);
        if (compressedSize > 10000000) {
            throw new IWGWBException(101);
        }
        uncompressedSize = EndianFormat.readInt(fin);
        if (uncompressedSize > 10000000) {
            throw new IWGWBException(101);
        }
        tnCompressedSize = EndianFormat.readInt(fin);

        if (tnCompressedSize > 10000000) {
            throw new IWGWBException(102);
        }
        tnUncompressedSize = EndianFormat.readInt(fin);
        if (tnUncompressedSize > 10000000) {
            throw new IWGWBException(102);
        }
        numEntities = EndianFormat.readInt(fin);

        logger.debug("ReadV308FromFile() : numEntities = " + numEntities);

        // background
        bkgdImageArray = new byte[compressedSize];
        bytesread = fin.read(bkgdImageArray, 0, compressedSize);
        if (bytesread != compressedSize) 
        {
        	try
        	{
        		throw new IOException();
        	}
        	catch (IOException ex) 
        	{
           		  logger.error("ReadV308FromFile() in IWImage::: ", ex);
        		}
        } 
        setBackgroundSetMutex(true);
        byte[] output = new byte[uncompressedSize];
        // Same deflate handling as in ReadV309FromFile: a single inflate into uncompressedSize
        // bytes, and the background is set only when something was produced.
        Inflater ifl = new Inflater();
        ifl.setInput(bkgdImageArray);
        int len = ifl.inflate(output, 0, uncompressedSize);
        if(len>0)
        {
           Image image = BitMapLoader.loadbitmap(output, Constants.DRAWINGSLATE);
           SetBkgdImage(image);
           setBkgdImageArray(image);
           bkgdImage=null;
        }
        // thumbimage
        tnImage = new byte[tnCompressedSize];
        bytesread = fin.read(tnImage, 0, tnCompressedSize);
        if (bytesread != tnCompressedSize) {
        	try
        	{
        		throw new IOException();
        	}
        	catch (IOException ex) 
        	{
        		  logger.error("ReadV308FromFile() in IWImage::: ", ex);
    		}
        } 
        //creating only one layer in a slide
        createLayer(null, false);
        currentLayer=0;
        layer=(IWLayer)this.layerList.get(currentLayer);
        layer.layerName="Layer 1";
        layer.nameField.setText(layer.layerName);
        layer.isVisible=true;
        isLayerCreated =true;
        
        // read the entities
        if (numEntities > 0) {
            // Here a failed entity read is turned into an IWGWBException. The user then sees the
            // same dialog as for a bad header, and the method still returns false.
            if (!readV308Entities(numEntities, fin))
                throw new 	 IWGWBException(1002);
        }
        updateLayerThumbnails ();
        return true;
    }catch (IWGWBException e) {
    	logger.error("ReadV308FromFile() : IWGWBException is: ", e);
		e.setCategory(1);
		e.setFileName(Constants.interwrite.currentWindow.drawingSlate.gwb3File.GWBFile
				.getAbsolutePath());
		e.showMsgDialog();
		return false;
		
	}
	catch(Exception ex)
	{
		logger.error("ReadV308FromFile(): Exception is: ", ex);
  		IWGWBException e=new IWGWBException();
  		e.setFileName(Constants.interwrite.currentWindow.drawingSlate.gwb3File.GWBFile
				.getAbsolutePath());
		e.showMsgDialog();
		return false;

	}
    
}

	public final String GetImageName()
	{
		return imageName;
	}

	/**
	 * Counts entities that are not erased across the polylines from getPLines() and the six entity
	 * lists. A PRS question, if present, adds one. All six lists must be non-null, and they start
	 * out null at declaration. Every element of getPLines() must be an IWPolyline.
	 */
	private final int GetTotEntities()
	{
		int TotE = 0;
	    int i;
	    logger.debug("GetTotEntities(): TotE = " + TotE);
	    if(getPLines().size()>0)
	    {
	    	for(i=0;i<getPLines().size();i++)
	    	{
	    		if(!((IWPolyline)getPLines().get(i)).isErased)
	    		{
	    			TotE++;
	    		}
	    	}
	    }
	    if(_pLine.size()>0)
	    {
	    	for(i=0;i<_pLine.size();i++)
	    	{
	    		if(!_pLine.get(i).isErased)
	    		{
	    			TotE++;
	    		}
	    	}
	    }
	    if(_pText.size()>0)
	    {
	    	for(i=0;i<_pText.size();i++)
	    	{
	    		if(!_pText.get(i).isErased)
	    		{
	    			TotE++;
	    		}
	    	}
	    }
	    if(_pHiliter.size()>0)
	    {
	    	for(i=0;i<_pHiliter.size();i++)
	    	{
	    		if(!_pHiliter.get(i).isErased)
	    		{
	    			TotE++;
	    		}
	    	}
	    }
	    if(_pShape.size()>0)
	    {
	    	for(i=0;i<_pShape.size();i++)
	    	{
	    		if(!_pShape.get(i).isErased)
	    		{
	    			TotE++;
	    		}
	    	}
	    }
	    if(_pBitmap.size()>0)
	    {
	    	for(i=0;i<_pBitmap.size();i++)
	    	{
	    		if(!_pBitmap.get(i).isErased)
	    		{
	    			TotE++;
	    		}
	    	}
	    }
	    if(_pGroup.size()>0)
	    {
	    	for(i=0;i<_pGroup.size();i++)
	    	{
	    		if(!_pGroup.get(i).isErased)
	    		{
	    			TotE++;
	    		}
	    	}
	    }
	    if(this.getPRSQuestion()!=null)
	    {
	    	TotE++;
	    }
	    return TotE;
	}
	
	/**
	 * Counts entities that are not erased in one layer by walking its display list. Each entry's
	 * ptr indexes the list chosen by its eType, so ptr must be a valid index in that list. Entries
	 * with any other eType are not counted.
	 */
	private final int GetTotEntitiesInCurrentLayer(IWLayer currentLayer)
	{
		int TotE = 0;
	    int i,ptr;
	    logger.debug("GetTotEntitiesInCurrentLayer(): layer.dlArray.size() = " + currentLayer.dlArray.size());
	    for(i=0;i<currentLayer.dlArray.size();i++)
	    {
	    	DisplayList dl=currentLayer.dlArray.get(i);
	    	
	    	// entity type codes
	    	switch(dl.eType)
	    	{
	    		// 301 indexes getPLines(), 303 _pLine, 302 _pText, 315 _pHiliter, 312 _pShape, 306
	    		// _pBitmap and 307 _pGroup.
	    		case 301:
	    			ptr=dl.ptr;
	    			if(!((IWPolyline)getPLines().get(ptr)).isErased)
	    			{
	    				TotE++;
	    			}
	    		break;
	    		case 303:
	    			ptr=dl.ptr;
	    			if(!_pLine.get(ptr).isErased)
	    			{
	    				TotE++;
	    			}
	    		break;
	    		case 302:
	    			ptr=dl.ptr;
	    			if(!_pText.get(ptr).isErased)
	    			{
	    				TotE++;
	    			}
	    		break;
	    		case 315:
	    			ptr=dl.ptr;
	    			if(!_pHiliter.get(ptr).isErased)
	    			{
	    				TotE++;
	    			}
	    		break;
	    		case 312:
	    			ptr=dl.ptr;
	    			if(!_pShape.get(ptr).isErased)
	    			{
	    				TotE++;
	    			}
	    		break;
	    		case 306:
	    			ptr=dl.ptr;
	    			if(!_pBitmap.get(ptr).isErased)
	    			{
	    				TotE++;
	    			}
	    		break;
	    		case 307:
	    			ptr=dl.ptr;
	    			if(!_pGroup.get(ptr).isErased)
	    			{
	    				TotE++;
	    			}
	    		break;
	    	}
	    	    	
	    }
	    // The PRS question is added once for whichever layer is passed, as it is not part of any
	    // layer's display list.
	    if(this.getPRSQuestion()!=null)
	    {
	    	TotE++;
	    }
	    
	    return TotE;
	}


    /**
    * Create Layer Image
    * 
    * @param 	index layer index to be drawn in the offscreen image
    */
    public void drawLayerImage(int index)
    {
	//get the image of the currently selected layer
	visibleLayer = (IWLayer) this.layerList.get(index);

	// Draws over the thumbnail's existing contents; a hidden layer only has its icon reset.
	Graphics2D g2D = visibleLayer.layerThumb.createGraphics();
	
	if(visibleLayer.isVisible == true)  //if the layer is visible, draw the scaled content on the label
	{
	    //fill in the background image
	   if(bkgdImage != null)
	       g2D.drawImage(bkgdImage, 0,0, (int)(bkgdImage.getWidth(null) * this.xScale), 
	    			(int)(bkgdImage.getHeight(null) * this.yScale), null ); 
	    
		// The page logo is loaded and created on every redraw while a PRS question is set.
		if(this.getPRSQuestion() != null)
		{
			IWBitmap pageLogo = new IWBitmap();
			pageLogo.Create(LoadResource.loadImage("PRSPageLogo.png"), 0, 0);
			pageLogo.Draw(g2D,xScale,yScale, Constants.ZEROOFFSET);
			pageLogo = null;
		}
	    
	
		//write the content of the currently selected layer 
		int size = visibleLayer.dlArray.size();
		// Entries are drawn in display list order, so later entries paint over earlier ones. Each
		// ptr indexes the list chosen by eType, and unknown types draw nothing.
		for(int i = 0; i < size; i++)
		{
		    DisplayList dl;
		    dl = visibleLayer.dlArray.get(i);
		    
		    switch(dl.eType)
		    {
			case 303: // line
			    if( !this._pLine.get(dl.ptr).isErased)
			    this._pLine.get(dl.ptr).Draw(g2D,xScale,yScale, Constants.ZEROOFFSET);
			    
			    break;

			case 302: // text
			    // Draw this string
				if( !this._pText.get(dl.ptr).isErased)
				this._pText.get(dl.ptr).Draw(g2D,xScale,yScale, Constants.ZEROOFFSET);
			    
			    break;

			case 312: // shape
			    if( !this._pShape.get(dl.ptr).isErased)
			    this._pShape.get(dl.ptr).Draw(g2D,xScale,yScale, Constants.ZEROOFFSET);
			    
			    break;
			case 315: // hiliter
			    if( !this._pHiliter.get(dl.ptr).isErased)
			    this._pHiliter.get(dl.ptr).Draw(g2D,xScale,yScale, Constants.ZEROOFFSET);
			    
			    break;
		
			case 306: // bitmap
			    if( !this._pBitmap.get(dl.ptr).isErased)
			    this._pBitmap.get(dl.ptr).Draw(g2D,xScale,yScale, Constants.ZEROOFFSET);
			    
			    break;
		
			case 301: // polyline
			    if( !((IWPolyline) this.getPLines().get(dl.ptr)).isErased)
			    ((IWPolyline) this.getPLines().get(dl.ptr)).Draw(g2D,xScale,yScale, Constants.ZEROOFFSET);
			    break;
		
			case 307: // group
			    if( !this._pGroup.get(dl.ptr).isErased)
			    this._pGroup.get(dl.ptr).Draw(g2D,xScale,yScale, Constants.ZEROOFFSET);
			    break;
			}
		}
	}
	
	//repaint the changed layer
	visibleLayer.layerLabel.setIcon(new ImageIcon(visibleLayer.layerThumb));
    }
  
    /**
    * Hide a layer
    * 
    * @param 	layer the layer to be greyed out in its thumbnail
    */
    void hideLayer(IWLayer layer)
    {
	//check for pending text entity
	checkForTextEntity();
	
	//cancel the selection
	if(IWSelect.selectedDLArray.size() > 0)
	{
		//cancel any selection
	    IWSelect.CancelSelection();
	    IWSelect.ClearSelection();
	    
	    //update the panel options
	    Annotation.disableEnabledPanels();
	    
	    //repaint the entire screen
	    Constants.DRAWINGSLATE.repaint();
	}
	
	Graphics2D g2D = layer.layerThumb.createGraphics();

	//erase the layer thumbnail by filling in with grey
	g2D.setColor(new Color(128,128,128));
	// Uses fixed scales that must match xScale and yScale. bkgdImage must be set before a layer is
	// hidden, since its size is read here without a null check.
	g2D.fillRect(0,0,(int)(this.bkgdImage.getWidth(null) * 0.12), 
		(int)(this.bkgdImage.getHeight(null) * 0.1) );

		layer.layerLabel.setIcon(new ImageIcon(layer.layerThumb));

	logger.debug("hideLayer(): Done!");
    }

    /**
    * Check if there is a pending text entity and store it
    */
    public void checkForTextEntity()
    {
	if(InterWrite.mode == true && Annotation.rtfTextboxJIF.isVisible() )
	{
	    //check if editting/creating a new text
	    if(Constants.interwrite.annotation.isTextEdit)
	    {
		IWText text = (IWText) IWSelect.getSelectedText();

		if(text != null)
		{
		    Annotation.rtfTextboxJIF.editIWText(text);
		}
	    }
	    else
	    {
		Annotation.rtfTextboxJIF.createIWText();	
	    }
	    
	    // Redraws the current layer's thumbnail so the stored text shows in it.
	    this.drawLayerImage(this.currentLayer);
	}
    }
    
    /**
     * Draw the complete image 
     * 
	 * @param g2D the screen graphics object
	 * @param xScale the scale that the image is showing at on the screen
	 * @param yScale the scale that the image is showing at on the screen
	 * @param Offset the offset that the image needs to be drawn at
     */
     
    public final synchronized void DrawCompleteImage(Graphics2D g2D, 
    		double xScale, double yScale, Point Offset)
    { 
    	DisplayList dl = null;
   	    
    	//fill in the background image
		if(this.bkgdImage != null)
		    g2D.drawImage(this.bkgdImage, 0,0, (int)(this.bkgdImage.getWidth(null) * xScale), 
		    			(int)(this.bkgdImage.getHeight(null) * yScale), null ); 
	        
		if(this.getPRSQuestion() != null)
		{
			IWBitmap pageLogo = new IWBitmap();
			pageLogo.Create(LoadResource.loadImage("PRSPageLogo.png"), 0, 0);
			pageLogo.Draw(g2D,xScale,yScale, Offset);
			pageLogo = null;
		}
		
		//to write out all the layers
		for(int j = 0; j < layerList.size(); j++)
		{
			IWLayer currentLayer = (IWLayer)layerList.get(j);
		    
		    if(currentLayer.isVisible)
		    {
		    
			    //write the content of the layer 
		    	for(int i = 0; i < currentLayer.dlArray.size(); i++)
				{
					dl = currentLayer.dlArray.get(i);
					
					switch(dl.eType)
					{
					    case 303: // line
					    	if( !this._pLine.get(dl.ptr).isErased)
					    	this._pLine.get(dl.ptr).Draw(g2D, xScale, yScale, Offset);
					    	
					    	break;
					
					    case 302: // text
					    	// Draw this string
							if( !this._pText.get(dl.ptr).isErased || this._pText.get(dl.ptr).isMovedToBkg)
							this._pText.get(dl.ptr).Draw(g2D, xScale, yScale, Offset);
					    	
					    	break;
					
					    case 312: // shape
					    	if( !this._pShape.get(dl.ptr).isErased || this._pShape.get(dl.ptr).isMovedToBkg)
					    	this._pShape.get(dl.ptr).Draw(g2D, xScale, yScale, Offset);
					    	
					    	break;
					    case 315: // hiliter
					    	if( !this._pHiliter.get(dl.ptr).isErased || this._pHiliter.get(dl.ptr).isMovedToBkg)
					    	this._pHiliter.get(dl.ptr).Draw(g2D, xScale, yScale, Offset);
					    	
					    	break;
					
					    case 306: // bitmap
					    	if( !this._pBitmap.get(dl.ptr).isErased || this._pBitmap.get(dl.ptr).isMovedToBkg)
					    	this._pBitmap.get(dl.ptr).Draw(g2D, xScale, yScale, Offset);
					    	
					    	break;
					
					    case 301: // polyline
					    	if( !((IWPolyline) this.getPLines().get(dl.ptr)).isErased || ((IWPolyline) this.getPLines().get(dl.ptr)).isMovedToBkg)
					    	{
					    		// when drawing in viewer and background is movable
					    		// (plMode 101 and 106), draw relative to the scroll position
					    		if(Constants.interwrite.canvas != null && !(((IWPolyline) this.getPLines().get(dl.ptr)).plEnded) && 
					    		(((IWPolyline) this.getPLines().get(dl.ptr)).plMode == 101 ||
					    		((IWPolyline) this.getPLines().get(dl.ptr)).plMode == 106))
		    			    	{
		    			    		Offset = new Point(Constants.SCROLLWINDOW.getViewport().getViewPosition());
		    			    		Offset.x = Offset.x - Constants.interwrite.annotation.xBoarderOffset;
		    			    		Offset.y = Offset.y - Constants.interwrite.annotation.yBoarderOffset;
		    			    	}

					    		((IWPolyline) this.getPLines().get(dl.ptr)).Draw(g2D, xScale, yScale, Offset);
					    	}
					    	break;
					
					    case 307: // group
					    	if( !this._pGroup.get(dl.ptr).isErased || this._pGroup.get(dl.ptr).isMovedToBkg)
					    	this._pGroup.get(dl.ptr).Draw(g2D, xScale, yScale, Offset);
					    	break;
					    	
						}
					}
		    }
		}
		
		// Option state is refreshed after every full paint unless the slide sorter is showing.
		if(!Constants.interwrite.isSlideSorterShowing())
		Constants.interwrite.setAllOptions();
    }
    
     
	/**
	Purpose : EraseEntity
	          Erase the polylines and hiliter polylines under the eraser
	          and repaint the affected area
	@return :	void
	**/
    public final void EraseEntity(Graphics2D g2D, int radius, 
    	Point widgetOffset, Point targetImageSize, Point Offset)
    {
    	// the eraser size is passed as a diameter
    	int ri = radius / 2;

    		Rectangle rect = new Rectangle(
						widgetOffset.x + Offset.x,
						widgetOffset.y + Offset.y,
						ri, ri);
						
			//enlarge the erasing area
			rect.grow(ri, ri);

			// Resize the Eraser to the radius
			Constants.interwrite.resizeEraserRect(widgetOffset, Offset, ri);
			
					// Erase the Polyline
			this.erasePolyline(rect, ri, g2D);

			// The repaint area reaches 30 pixels beyond the erase area on each side. It is grown
			// only after erasing, so erasing uses the smaller area.
			rect.grow(30, 30);
			
			//repaint the last rect area
			Constants.DRAWINGSLATE.repaint(rectToUpdatePrevious);
		
			//repaint the new rect area
			Constants.DRAWINGSLATE.repaint(rect);
		
			// Remembered so the next call repaints this area again as well as the new one.
			rectToUpdatePrevious.setBounds(rect);				
    }
    
    /**
	Purpose : Erase one or more poly-lines and hiliter poly-lines of the
	          current layer in an area given by the circle
	@param  : circle rect and radius
	@return : void
	**/

	private void erasePolyline (Rectangle rect, int circlediameter, Graphics2D g2D)
	{
		int j;
		int vcount, vcount_h;

		boolean status;

		IWPolyline _ActivePolyline = null;
		IWLayer _ActiveLayer = null;

		DisplayList dl = null;

		_ActiveLayer = (IWLayer) this.layerList.get(this.currentLayer);
					
		// Polylines loop
		vcount = _ActiveLayer.dlArray.size();

		for (j = 0; j < vcount; ++j)
		{
			// Get the display list entry
			dl = _ActiveLayer.dlArray.get (j);		
			
			if (!(dl.eType == 301))		// Skip Non-polylines
				continue;	

			_ActivePolyline = (IWPolyline) this.getPLines().get (dl.ptr);

			status = _ActivePolyline.isInterSectedByEraser (rect);

			// If Polyline is Erasable & There is a rectangle and circle intersection
			if (_ActivePolyline.isErased == false && status && !_ActivePolyline.isMovedToBkgIWB)
			{
				// Number of PlotVectors in PL.
				vcount_h = _ActivePolyline.plVArray.size();
				
				// multi-click polylines (plMode 105) have their own half width
				if(_ActivePolyline.plMode == 105)
				{
					// The circle is set again for each polyline, just before its vectors are
					// checked, with that polyline's own half width.
					IWCircle.SetIWCircle (rect, circlediameter,
					_ActivePolyline.GetMCPLineHWidth ());
				}
				else
				{
					IWCircle.SetIWCircle (rect, circlediameter,
					_ActivePolyline.GetPLineHWidth ());
				}

				this.checkErasingPolyline (_ActivePolyline, vcount_h, rect);
			}
			
		}

		// Hiliter loop
		vcount = _ActiveLayer.dlArray.size();

		for (j = 0; j < vcount; ++j)
		{
			// Get the display list entry
			dl = _ActiveLayer.dlArray.get (j);		

			if (!(dl.eType == 315))		// Skip Non-hiliter
				{
				continue;
				}

			IWHiliter _ActiveHiliter = this._pHiliter.get (dl.ptr);

			// only hiliters made of a polyline
			if (_ActiveHiliter.entityType != 99)
				continue;

			// If Hilite is erasable & There is a circle/polyline intersection
			status = _ActiveHiliter.iwp.isInterSectedByEraser (rect);
				
			if (_ActiveHiliter.isErased == false && status && !_ActiveHiliter.isMovedToBkgIWB)
			{
				// Number of PlotVectors in PL.
				vcount_h = _ActiveHiliter.iwp.plVArray.size();

				// Set the radius (rect contains  a radial component)
				IWCircle.SetIWCircle (rect, circlediameter,
								_ActiveHiliter.iwp.GetPLineHWidth ());

				this.checkErasingHiliterPolyline (_ActiveHiliter, vcount_h, rect);
			}
			
		}
    }

	private void checkErasingHiliterPolyline (IWHiliter pPlineList, int vcount,
								Rectangle circleEraseRect)
	{
		int currentV;

		// Get the hiliter's PolyLine
		IWPolyline iwPolyline = pPlineList.iwp;

		// Fresh points on each call. IntersectLine fills them, and they are copied into sGPT and
		// eGPT right after, before the next vector reuses them.
		psGPT = new Point2D.Double();
		peGPT = new Point2D.Double();

		for (currentV = 0; currentV < vcount; ++currentV)
		{
			plVector = plVector.CopyPLVector ((PLVector) iwPolyline.plVArray.get (currentV));

			// Shifted by the same offsets as the points below, so it is compared with the eraser
			// in screen coordinates.
			VectorRect.setBounds(plVector.CalculateVRect (2, iwPolyline.tScalePT, iwPolyline.plWidth));

			// Set offset to include the one from last frame update (subsequent moves accumulated
			// within frame)
			VectorRect.x += iwPolyline.movedOffset.x + (int)iwPolyline.moveDeltaPT.x;
			VectorRect.y += iwPolyline.movedOffset.y + (int)iwPolyline.moveDeltaPT.y;
		
			// Only check the ones who have a rect intersection
			iRect = circleEraseRect.intersection(VectorRect);
			
			if (iRect.isEmpty())
					continue;

			// Maps stored vector coordinates to screen coordinates the same way VectorRect was
			// shifted: truncate, scale, then add movedOffset and the truncated moveDeltaPT. With
			// sPTd.x 100.7, tScalePT.x 0.5, movedOffset.x 20 and moveDeltaPT.x 3.9 this gives 100
			// * 0.5 + 20 + 3 = 73.
			sPT.setLocation ((int)plVector.sPTd.x, (int)plVector.sPTd.y);
			sPT.x = sPT.x * iwPolyline.tScalePT.x + iwPolyline.movedOffset.x + (int)iwPolyline.moveDeltaPT.x;
			sPT.y = sPT.y * iwPolyline.tScalePT.y + iwPolyline.movedOffset.y + (int)iwPolyline.moveDeltaPT.y;

			ePT.setLocation ((int)plVector.ePTd.x, (int)plVector.ePTd.y);

			ePT.x = ePT.x * iwPolyline.tScalePT.x + iwPolyline.movedOffset.x + (int)iwPolyline.moveDeltaPT.x;
			ePT.y = ePT.y * iwPolyline.tScalePT.y + iwPolyline.movedOffset.y + (int)iwPolyline.moveDeltaPT.y;
			
			// Also sets intersection points for later use.	
			boolean circleIntersectsLine = false;

			circleIntersectsLine = IWCircle.IntersectLine (sPT, ePT, psGPT, peGPT);

			if (circleIntersectsLine)
			{
				sGPT.setLocation (psGPT);
				eGPT.setLocation (peGPT);
																		
				// Delete the Plot Vector when the intersection points coincide
				// with the start and end of the vector.
				if (sPT.x == sGPT.x && 
						sPT.y == sGPT.y &&
							ePT.x == eGPT.x &&
								ePT.y == eGPT.y)
				{
					// The vector stays in the list, flagged and with an empty rect, so the indexes
					// of later vectors do not shift.
					plVector.isErased = true;
					
					plVector.vRect.setBounds (0, 0, 0, 0);
					
					iwPolyline.plVArray.set (currentV, plVector);

					// erase vector event
					this.iwEvent.eventHPL_EDIT_ERV (pPlineList, currentV, firstEvent);
					// Only the first logged event of a stroke gets true. The flag is public and
					// static, and this class only ever clears it.
					this.firstEvent = false;
				}
				// New Curve Start Case! sGPt == sPt
				else if (sGPT.x == sPT.x && sGPT.y == sPT.y)
				{
					// Rounds the cut point to the nearest pixel, then reverses the screen
					// transform to get stored coordinates. With moveDeltaPT.x 3.9, movedOffset.x
					// 20 and tScalePT.x 0.5, a screen x of 73.4 becomes 73 and then (73 - 3.9 -
					// 20) / 0.5 = 98.2.
					eGPT.x = (int)(eGPT.x + 0.5);
					eGPT.y = (int)(eGPT.y + 0.5);
					
					eGPT.x = (eGPT.x - iwPolyline.moveDeltaPT.x - iwPolyline.movedOffset.x) 
								/ iwPolyline.tScalePT.x; 
					eGPT.y = (eGPT.y - iwPolyline.moveDeltaPT.y - iwPolyline.movedOffset.y)
							/ iwPolyline.tScalePT.y; 

					// move vector event
					this.iwEvent.eventHPL_EDIT_MDV (pPlineList, currentV, plVector.sPTd,
											plVector.ePTd,
											eGPT,
											plVector.ePTd, firstEvent);
					this.firstEvent = false;
						
					// Move VectorPt Start to eGPt on PV, leave the oldVectorPt end
					
					plVector.sPTd.setLocation (eGPT);
					
					iwPolyline.plVArray.set (currentV, plVector);
					
				}
				// Keep Pt1 - New Vector Case! eGPt == ePt
				else if (eGPT.x == ePT.x && eGPT.y == ePT.y)
				{
					sGPT.x = (int)(sGPT.x + 0.5);
					sGPT.y = (int)(sGPT.y + 0.5);
					
					sGPT.x = (sGPT.x - iwPolyline.moveDeltaPT.x - 
							iwPolyline.movedOffset.x) 
								/ iwPolyline.tScalePT.x; 
					sGPT.y = (sGPT.y - iwPolyline.moveDeltaPT.y - 
							iwPolyline.movedOffset.y) 
								/ iwPolyline.tScalePT.y; 

				// move vector event
				this.iwEvent.eventHPL_EDIT_MDV (pPlineList, currentV, plVector.sPTd,
										plVector.ePTd,
										plVector.sPTd, sGPT, firstEvent);
				this.firstEvent = false;

				// Move VectorPt End to sGPt, leave the start
				plVector.ePTd.setLocation (sGPT); 

				iwPolyline.plVArray.set (currentV, plVector);
					
				}
				else 
				{
					// the eraser cuts the vector in the middle: shorten it and
					// add a new vector for the remaining part
					Point eePTd = new Point ((int)plVector.ePTd.x,(int)plVector.ePTd.y);

					sGPT.x = (int)(sGPT.x + 0.5);
					sGPT.y = (int)(sGPT.y + 0.5);
					
					sGPT.x = (sGPT.x - iwPolyline.moveDeltaPT.x - 
							iwPolyline.movedOffset.x) 
								/ iwPolyline.tScalePT.x; 
					sGPT.y = (sGPT.y - iwPolyline.moveDeltaPT.y - 
							iwPolyline.movedOffset.y) 
								/ iwPolyline.tScalePT.y; 

				// move vector event
				this.iwEvent.eventHPL_EDIT_MDV (pPlineList, currentV, plVector.sPTd,
										plVector.ePTd,
										plVector.sPTd, sGPT, firstEvent);
				this.firstEvent = false;
					
				plVector.ePTd.setLocation (sGPT);	

				iwPolyline.plVArray.set (currentV, plVector);

				eGPT.x = (int)(eGPT.x + 0.5);
				eGPT.y = (int)(eGPT.y + 0.5);
				
				// The remainder vector is inserted directly after the shortened one, so the chain
				// stays in order: the shortened vector ends at the first cut point and the new one
				// runs from the second cut point to the saved old end.
				int j = currentV+1;
				Point newPt = new Point ();
				// Unlike the start and end cases, the new start is truncated to whole units.
				newPt.x = (int)((eGPT.x - iwPolyline.moveDeltaPT.x - 
							iwPolyline.movedOffset.x) 
								/ iwPolyline.tScalePT.x);

				newPt.y = (int)((eGPT.y - iwPolyline.moveDeltaPT.y - 
							iwPolyline.movedOffset.y) 
								/ iwPolyline.tScalePT.y);
			
				
				PLVector v = new PLVector ();
					
				v.sPTd.setLocation (newPt);
				v.ePTd.setLocation (eePTd);

				iwPolyline.plVArray.add (j, v);

				// add vector event
				this.iwEvent.eventHPL_EDIT_ADV (pPlineList, j, v.sPTd, v.ePTd, firstEvent);

				}
			}
		}
	}

	
	
	/**
	 * Marks each vector of the polyline that the erase rectangle touches: fully covered vectors
	 * are flagged erased, partly covered ones are trimmed, and a vector cut in the middle is split
	 * in two. It uses the shared static scratch fields, so calls must not overlap.
	 */
	private void checkErasingPolyline(IWPolyline currentPolyline,
			int numVectors,
			Rectangle inputEraseRect) {
		
		// Fresh output points for IWCircle.IntersectLine on every call.
		psGPT = new Point2D.Double();
		peGPT = new Point2D.Double();
		
		for (int ii = 0; ii < numVectors; ii++) {
			plVector = plVector.CopyPLVector((PLVector)currentPolyline.plVArray.get(ii));

			if (currentPolyline.plMode == 105){
				// Mode 105 polylines are drawn with an inner width on top of plWidth, so the hit
				// box is widened by both.
				VectorRect.setBounds(plVector.CalculateVRect(2, 
						currentPolyline.tScalePT, 
						currentPolyline.plWidth + currentPolyline.plInnerWidth));
			}
			else {
				VectorRect.setBounds(plVector.CalculateVRect(2, 
						currentPolyline.tScalePT, 
						currentPolyline.plWidth));
			}
			// The vector rect is in unmoved polyline space; shift it by the committed offset plus
			// the in-progress drag delta so it matches the screen erase rectangle.
			VectorRect.x += currentPolyline.movedOffset.x + (int)currentPolyline.moveDeltaPT.x;
			VectorRect.y += currentPolyline.movedOffset.y + (int)currentPolyline.moveDeltaPT.y;

			iRect = inputEraseRect.intersection(VectorRect);
			if (!iRect.isEmpty()) {
				// Endpoints are truncated to int before scaling and offsetting, the same screen
				// mapping that is inverted below.
				sPT.setLocation((int)plVector.sPTd.x, (int)plVector.sPTd.y);
				sPT.x = sPT.x * currentPolyline.tScalePT.x + 
				currentPolyline.movedOffset.x + (int)currentPolyline.moveDeltaPT.x;
				sPT.y = sPT.y * currentPolyline.tScalePT.y + 
				currentPolyline.movedOffset.y + (int)currentPolyline.moveDeltaPT.y;
				ePT.setLocation((int)plVector.ePTd.x, (int)plVector.ePTd.y);
				ePT.x = ePT.x * currentPolyline.tScalePT.x + 
				currentPolyline.movedOffset.x + (int)currentPolyline.moveDeltaPT.x;
				ePT.y = ePT.y * currentPolyline.tScalePT.y + 
				currentPolyline.movedOffset.y + (int)currentPolyline.moveDeltaPT.y;	
				if(IWCircle.IntersectLine (sPT, ePT, psGPT, peGPT)){
					sGPT.setLocation(psGPT);
					eGPT.setLocation(peGPT);
					// The clipped part equals the whole segment, so the vector is erased rather
					// than shortened; its vRect is zeroed.
					if(sPT.x == sGPT.x && sPT.y == sGPT.y && 
							ePT.x == eGPT.x && ePT.y == eGPT.y){
						plVector.isErased = true;
						plVector.vRect.setBounds(0,0,0,0);
						currentPolyline.plVArray.set(ii, plVector);
						// firstEvent is true only for the first edit event of an erase pass, after
						// which it stays false until reset elsewhere.
						iwEvent.EventPLEDITERV(currentPolyline,ii,firstEvent);
						firstEvent = false;
					}
					else if(sGPT.x == sPT.x && sGPT.y == sPT.y){
						// Rounds to the nearest pixel (for non-negative values), e.g. 12.6 becomes
						// 13. Then the screen point is mapped back to polyline space: with offset
						// 10 and scale 2, 13 gives (13 - 10) / 2 = 1.5.
						eGPT.x = (int)(eGPT.x +0.5);
						eGPT.y = (int)(eGPT.y + 0.5);

						eGPT.x = (eGPT.x - 
								currentPolyline.moveDeltaPT.x - 
								currentPolyline.movedOffset.x )/
								currentPolyline.tScalePT.x;
						eGPT.y = (eGPT.y - 
								currentPolyline.moveDeltaPT.y - 
								currentPolyline.movedOffset.y )/
								currentPolyline.tScalePT.y;

						iwEvent.EventPLEDITMDV(currentPolyline,
								ii,
								plVector.sPTd,
								plVector.ePTd,
								eGPT,
								plVector.ePTd, 
								firstEvent);
						firstEvent = false;

						plVector.sPTd.setLocation(eGPT);
						currentPolyline.plVArray.set(ii, plVector);
					}
					else if(eGPT.x == ePT.x && eGPT.y == ePT.y){
						sGPT.x = (int)(sGPT.x + 0.5);
						sGPT.y = (int)(sGPT.y + 0.5);

						sGPT.x = (sGPT.x - 
								currentPolyline.moveDeltaPT.x - 
								currentPolyline.movedOffset.x )/
								currentPolyline.tScalePT.x;
						sGPT.y = (sGPT.y - 
								currentPolyline.moveDeltaPT.y - 
								currentPolyline.movedOffset.y )/
								currentPolyline.tScalePT.y;
						iwEvent.EventPLEDITMDV(currentPolyline,
								ii,
								plVector.sPTd,
								plVector.ePTd,
								plVector.sPTd,
								sGPT,
								firstEvent);
						firstEvent = false;

						plVector.ePTd.setLocation(sGPT);
						currentPolyline.plVArray.set(ii, plVector);
					}
					else {
						// The erased part is inside the segment. The current vector is cut to end
						// at the clip start, and a new vector from the clip end to the saved
						// original end is inserted after it.
						Point pt = new Point();
						pt.x = (int)plVector.ePTd.x;
						pt.y = (int)plVector.ePTd.y;

						sGPT.x = (int)(sGPT.x + 0.5);
						sGPT.y = (int)(sGPT.y + 0.5);
						sGPT.x = (sGPT.x - 
								currentPolyline.moveDeltaPT.x - 
								currentPolyline.movedOffset.x )/
								currentPolyline.tScalePT.x;
						sGPT.y = (sGPT.y - 
								currentPolyline.moveDeltaPT.y - 
								currentPolyline.movedOffset.y )/
								currentPolyline.tScalePT.y;
						iwEvent.EventPLEDITMDV(currentPolyline,
								ii,
								plVector.sPTd,
								plVector.ePTd,
								plVector.sPTd,
								sGPT,
								firstEvent);
						firstEvent = false;
						plVector.ePTd.setLocation(sGPT);
						currentPolyline.plVArray.set(ii, plVector);
						
						eGPT.x = (int)(eGPT.x + 0.5);
						eGPT.y = (int)(eGPT.y + 0.5);
						Point pt1 = new Point();
						pt1.x = (int)((eGPT.x - 
								currentPolyline.moveDeltaPT.x - 
								currentPolyline.movedOffset.x)/
								currentPolyline.tScalePT.x);
						pt1.y = (int)((eGPT.y - 
								currentPolyline.moveDeltaPT.y - 
								currentPolyline.movedOffset.y)/
								currentPolyline.tScalePT.y);
						
						PLVector aPLV = new PLVector();
						aPLV.sPTd.setLocation(pt1);
						aPLV.ePTd.setLocation (pt);
						// The new vector sits at ii+1, so every later vector's index shifts up by
						// one.
						currentPolyline.plVArray.add(ii+1, aPLV);						
						iwEvent.EventPLEDITADV(currentPolyline,
								ii+1,
								aPLV.sPTd,
								aPLV.ePTd, 
								firstEvent);
					}
				}
			}
		}
	}
	
	
	/**	To test if the image could be loaded with known dimensions
	 *  @param img	image to check
	 *	@return	true if it is a valid image, false otherwise
	 */
	boolean validImageType(Image img) {		     
		// If the tracker throws, w and h stay 0 and the method returns true. getWidth and
		// getHeight return -1 while a size is unknown.
		int w = 0,h = 0;    	     	
		try {
			MediaTracker tracker = new MediaTracker(Constants.DRAWINGSLATE);
			tracker.addImage(img, 0);
			tracker.waitForID(0);
			w = img.getWidth(null);
			h = img.getHeight(null);
			
		}	
		catch(Exception ex) {
			logger.error( "Create(): ",ex);
		}
		boolean isImageFileFound = false;
		if(w != -1 && h != -1) {
			isImageFileFound = true;
		}
		return isImageFileFound;	
	}                            


	/**
	 *  This function is to add a new picture image handle to pBitmap_Array.
	 *
	 */
	public final void AddNewPicture(String szPicFName)
	{
		
		Toolkit.getDefaultToolkit();

		Image newImage = null; 
		String imgSuffix = getSuffix(szPicFName);
		
		// BMP files are decoded by BMPLoader, and every other suffix by ImageIO.
		if(imgSuffix.equalsIgnoreCase("bmp")) {
			try {
				newImage = BMPLoader.read(new FileInputStream(szPicFName));
			} catch (Exception e) {
				logger.error("AddNewPicture(): Exception is: ",e);
			}
			
		} else {
			try{
				newImage = ImageIO.read(new File(szPicFName));
			}catch (IOException e) {
				logger.error("AddNewPicture(): Exception is: ",e);
			} catch(Throwable th) {
				if(!(th instanceof ThreadDeath)) {
					Utilities.displayOutOfMemoryDialog();			
					Utilities.cleanUpGarbageMemory();
				}
			}
		}
		// The bitmap is added only if GalleryUtils accepts the file, whether or not the decode
		// above succeeded.
		if (GalleryUtils.isValidImage(szPicFName, true)) {	
			IWBitmap ptr = new IWBitmap();
			ptr.Create(newImage);
			ptr.imageType = 2;
			_pBitmap.add(ptr);
			iwEvent.EventBMPCREATED(ptr, true);
			dList = new DisplayList();
			// 306: bitmap entity
			dList.eType = 306;
			// Display list entries refer to a bitmap by its index in _pBitmap, here the element
			// just appended.
			dList.ptr = _pBitmap.size()-1;
			addEntityToLayer(dList);
			Constants.DRAWINGSLATE.repaint(ptr.orgBR);
			drawLayerImage(currentLayer);
			logger.debug( "AddNewPicture(): szPicFName = " + szPicFName);
		}
		return;
	}

	public final void AddNewPictureForLinux(String szPicFName)
	{		
		Toolkit tkIns = Toolkit.getDefaultToolkit();

		Image ptrImg = null;            
		String imgSuffix = getSuffix(szPicFName);
		if(imgSuffix.equalsIgnoreCase("bmp")) {
			try {
				ptrImg = BMPLoader.read(new FileInputStream(szPicFName));
			} catch (Exception e) {
				logger.error("AddNewPicture(): Exception is: ",e);
			}
		} else {
			// Toolkit.createImage loads the image lazily, so its pixels may not be ready when
			// Create runs.
			ptrImg = tkIns.createImage(szPicFName);
		}

		if (GalleryUtils.isValidImage(szPicFName, true)) {	
			IWBitmap ptr = new IWBitmap();
			ptr.Create(ptrImg);
			ptr.imageType = 2;
			_pBitmap.add(ptr);
			iwEvent.EventBMPCREATED(ptr, true);
			dList = new DisplayList();
			dList.eType = 306;
			dList.ptr = _pBitmap.size()-1;
			addEntityToLayer(dList);		 
			Constants.DRAWINGSLATE.repaint(ptr.orgBR);
			drawLayerImage(currentLayer);
			logger.debug( "AddNewPicture(): szPicFName = " + szPicFName);
		}
		return;
	}
	
	/**
	 * Function to get the image file suffix.
	 * 
	 * @param imgFileName
	 * @return Image suffix. 
	 */
	public final String getSuffix(String imgFileName) {
		
		String imgSuffix = "";
		// idx > 0 rejects names that start with their only dot, and the length check rejects a
		// trailing dot. "photo.JPG" gives "jpg", "a.tar.gz" gives "gz", and ".bmp" or "file." give
		// "". A null name throws.
		int idx = imgFileName.lastIndexOf('.');
		if(idx > 0 && idx < imgFileName.length() -1) {
			imgSuffix = imgFileName.substring(idx+1).toLowerCase();
		}
		
		return imgSuffix;
	}
	
	/**
	 *  This function is to add a new picture image handle to pBitmap_Array.
	 *
	 *	@param	pImage	content image handle
	 *	@param  x coordinate of the place to add new picture
	 *	@param  y coordinate of the place to add new picture
	 *	@param  useMBRHeight on Mac, whether the menu bar height adjustment uses the extended Create
	 *	@param  isAddingAtStart whether the entity is added at the start of the layer
	 */
	public final void AddNewPicture(Image pImage, int x, int y, boolean useMBRHeight, boolean isAddingAtStart)
	{		
		// 31457280 bytes is 30 * 1024 * 1024, i.e. 30 MiB. Nothing is added when the image is null
		// or this memory limit is reached.
		if(pImage ==null || Utilities.isAvailableFreeMemoryLimitReached(31457280L)) {
			logger.warn( "AddNewPicture(...): Failed to add new picture.  "
					+ "Argument for imageEntity was null.");
			return;
		}
		
		IWBitmap ptr = new IWBitmap();		
		if(Constants.MAC)
		{
			// On Mac the y coordinate is shifted up by the menu bar height, except when inserting
			// an equation image without useMBRHeight.
			if(useMBRHeight)
				ptr.Create(pImage, x, y-Constants.interwrite.JNIInterface.getMBarHeight1(), true, currentLayer);
			else
				if(Constants.INSERT_EQUATION_IMAGE)ptr.Create(pImage, x, y, currentLayer);
				else ptr.Create(pImage, x, y-Constants.interwrite.JNIInterface.getMBarHeight1(), currentLayer);
		}
		else
			ptr.Create(pImage, x, y, currentLayer);
		
			if(Constants.stampCase == 1)
			{
				ptr.imageType = 1;
			}
			else
			{
				ptr.imageType = 2;
			}

			_pBitmap.add(ptr);

			dList = new DisplayList();
			dList.eType = 306;
			dList.ptr = _pBitmap.size()-1;
			// Entities added at the start of the layer record no BMPCREATED event.
			if (isAddingAtStart) {
				addEntityToLayerAtStart(dList);
				
			} else {
				iwEvent.EventBMPCREATED(ptr, true);
				addEntityToLayer(dList);
			}
			Constants.DRAWINGSLATE.repaint(ptr.orgBR);
			drawLayerImage(currentLayer);
			logger.debug( "AddNewPicture(4args): Done!");
		
	}

	/**
	 * Converts selected polylines to the corresponding text.
	 */
	public void convertSelectedPolylinesToText() {

		String convertedText = "";
		int numSelected = IWSelect.getNumSelected();
	
		if(numSelected > 0) {

			ArrayList selectedPolylines = new ArrayList(20);
			boolean first = true;
			DisplayList selectEntity;
					
			for(int i=0;i<numSelected;i++)
			{
				selectEntity =((DisplayList)(IWSelect.getSelectedDLArray().get(i)));
				switch (selectEntity.eType)
				{				
				case 301:
					// Only polylines in mode 101 are recognised; every other selected entity is
					// skipped.
					if(((IWPolyline)Constants.DRAWINGSLATE.currentImage.getPLines().get(selectEntity.ptr)).plMode == 101)
					{
						selectedPolylines.add(((IWPolyline)getPLines().get(selectEntity.ptr)).getAllXYValues(true));
						((IWPolyline)getPLines().get(selectEntity.ptr)).isErased = true;
						iwEvent.EventPLEDITER (((IWPolyline)getPLines().get(selectEntity.ptr)),first);
					}
					break;
					// other entity types are ignored
				}
				// first is cleared after the first selected entry whatever its type, so a
				// non-polyline first entry leaves every erase event with first false.
				first = false;
			}

			if(!selectedPolylines.isEmpty()) {

				try {
					// If recognition throws, convertedText stays "" and an empty text entity is
					// still added.
					convertedText = UnstructuredInputRecognition.convertPolylines(selectedPolylines);
				} catch(Exception ex) {
					logger.error("converHWRToolPolylinesToText(): Error occurred while converting polylines.", ex);
				}

				// The text is placed at the top-left of the original selection bounds.
				Constants.interwrite.annotation.addTextEntity(convertedText,
						IWSelect.orgSelectedBR.x,
						IWSelect.orgSelectedBR.y,
						false);
				
				IWSelect.CancelSelection();
				IWSelect.ClearSelection();				
				Constants.DRAWINGSLATE.repaint();
			}
		}
		
		logger.debug("convertSelectedPolylinesToText(): Done!");
	}
	
	public void convertSelectedPolylinesToEqnImage() {
		int numSelected = IWSelect.getNumSelected();
		if(numSelected > 0) {

			ArrayList selectedPolylines = new ArrayList(20);
			boolean first = true;
			DisplayList selectEntity;
			
			ArrayList polylines = new ArrayList();
					
			for(int i=0;i<numSelected;i++)
			{
				selectEntity =((DisplayList)(IWSelect.getSelectedDLArray().get(i)));
				switch (selectEntity.eType)
				{				
				case 301:
					IWPolyline iwp = (IWPolyline)Constants.DRAWINGSLATE.currentImage.getPLines().get(selectEntity.ptr);
					// Every selected polyline is collected here, while only mode 101 ones are sent
					// to recognition.
					polylines.add(iwp);
					if(iwp.plMode == 101) {
						selectedPolylines.add(((IWPolyline)getPLines().get(selectEntity.ptr)).getAllXYValues(true));
						((IWPolyline)getPLines().get(selectEntity.ptr)).isErased = true;
						iwEvent.EventPLEDITER (((IWPolyline)getPLines().get(selectEntity.ptr)),first);
					}
					break;
					// other entity types are ignored
				}
				first = false;
			}

			if(!selectedPolylines.isEmpty()) {				
				try {
					HWRConversionTimerTask.convertPolylinesToEquation(selectedPolylines, polylines, true);
				} catch(Exception ex) {
					logger.error("convertSelectedPolylinesToEqnImage(): Error occurred while converting polylines.", ex);
				}
			}
		}
		
		logger.debug("convertSelectedPolylinesToEqnImage(): Done!");
	}


	/**
	 *  The function IWImage::GroupEntities() is designed to select multiple objects as one object.
	*/
	public final void GroupEntities()
	{
		int numSelected = IWSelect.getNumSelected();

		// Grouping needs at least two selected entities.
		if(numSelected > 1)
		{
			visibleLayer = (IWLayer)layerList.get(currentLayer);
			Annotation.disableEnabledPanels();
			IWGroup newGR = new IWGroup();
			int foundIndex;
			int i;
			int indexPlace = -1;

			DisplayList selectEntity;
			boolean first = true;

			for(i=0;i<numSelected;i++)
			{
				selectEntity =((DisplayList)(IWSelect.getSelectedDLArray().get(i)));
				switch (selectEntity.eType)
				{				
				case 301:
					// Each member is copied into the group, and the original is marked erased with
					// an erase event, so the group replaces it on the page.
					newGR.Add(((IWPolyline)getPLines().get(selectEntity.ptr)));
					((IWPolyline)getPLines().get(selectEntity.ptr)).isErased = true;
					iwEvent.EventPLEDITER (((IWPolyline)getPLines().get(selectEntity.ptr)),first);			
					break;
				case 306:
					newGR.Add(_pBitmap.get(selectEntity.ptr));
					_pBitmap.get(selectEntity.ptr).isErased = true;
					iwEvent.EventBMPEDITER (_pBitmap.get(selectEntity.ptr),first);
					break;
				case 302:
					newGR.Add(_pText.get(selectEntity.ptr));
					_pText.get(selectEntity.ptr).isErased = true;
					iwEvent.EventTXEDITER (_pText.get(selectEntity.ptr),first);
					break;
				case 312:
					newGR.Add(_pShape.get(selectEntity.ptr));
					_pShape.get(selectEntity.ptr).isErased = true;
					iwEvent.EventSHAPEEDITER (_pShape.get(selectEntity.ptr),0,first);
					break;
				case 315:
					IWHiliter hiliter = _pHiliter.get(selectEntity.ptr);
					newGR.Add(hiliter);
					hiliter.isErased = true;
					// A hiliter of entityType 99 wraps a polyline (iwp); otherwise it wraps a
					// shape (iws). The wrapped entity is erased together with it.
					if(hiliter.entityType == 99) {
						hiliter.iwp.isErased = true;
					} else {
						hiliter.iws.isErased = true;
					}
					iwEvent.EventHILITEREDITER(_pHiliter.get(selectEntity.ptr),first);
					break;
				case 307:
					// Nested groups are added as a new IWGroup built from the selected one before
					// the selected one is marked erased.
					newGR.Add(new IWGroup(_pGroup.get(selectEntity.ptr)));
					_pGroup.get(selectEntity.ptr).isErased = true;
					iwEvent.EventGRPEDITER (_pGroup.get(selectEntity.ptr),first);
				}
				first = false;
				foundIndex = DisplayList.FindInDLArray(visibleLayer.dlArray,
						selectEntity.eType,
						selectEntity.ptr);
				// the group takes the display list position of the first selected entity found
				if(foundIndex >= 0 && indexPlace < 0)
				{
					indexPlace = foundIndex;
				}
			}

			newGR.CalculateGRect();
			_pGroup.add(newGR);
			dList = new DisplayList();
			dList.eType = 307;
			dList.ptr = _pGroup.size()-1;
			// indexPlace must have been found; it stays -1 if no selected entity is in the visible
			// layer's dlArray, and add(-1, ...) then throws.
			visibleLayer.dlArray.add(indexPlace, dList);
			// first is false here because at least two entities were processed. The group is read
			// from the current image's _pGroup, which is the new group only when this instance is
			// the current image.
			iwEvent.EventGRPCREATED(Constants.DRAWINGSLATE.currentImage._pGroup.get(dList.ptr), first);
			IWSelect.CancelSelection();
			IWSelect.ClearSelection();			
			Constants.DRAWINGSLATE.repaint();
		}
		logger.debug( "GroupEntities(): Done!");
	}


    /**
     * Ungroups the selected grouped entities.
     */
    public final void unGroupEntities(){
        IWGroup gr= null;

        int numSelected = IWSelect.getNumSelected();
        if (numSelected > 0){
            boolean setMJ = true;
            int loopIdx;
            DisplayList selectedDL= null;

            int layerOrderIndex=0;
            visibleLayer=(IWLayer)layerList.get(currentLayer);

            for (loopIdx=0; loopIdx < numSelected; loopIdx++){
                selectedDL = (DisplayList) IWSelect.getSelectedDLArray().get(loopIdx);

                DisplayList groupDL = null;
                // 307 = group entity
                if ((selectedDL.eType == 307) && ((gr = _pGroup.get(selectedDL.ptr)) != null)) {
                    //insert the group's entities right after the group's position in the layer.
                    layerOrderIndex=DisplayList.FindInDLArray(visibleLayer.dlArray, selectedDL.eType, selectedDL.ptr);
                    // A group found at index 0 keeps this value, and so does one not found (-1).
                    // With -1, its members go on the end of the layer. Otherwise members are
                    // inserted right after the group, and layerOrderIndex++ below keeps them in
                    // group order: a group at 3 puts its members at 4, 5 and 6.
                    if(layerOrderIndex > 0){
                        layerOrderIndex+=1;

                        // Inserting at size() would equal appending, and -1 selects the append
                        // branch below.
                        if(layerOrderIndex >= visibleLayer.dlArray.size())
                            layerOrderIndex=-1;
                    }

                     // The group is flagged erased, not removed, so the other entries in _pGroup
                     // and every ptr held by a DisplayList keep their positions.
                     gr.isErased=true;
                    // Only the first event of the whole call passes setMJ true; every later event
                    // passes false.
                    iwEvent.EventGRPEDITER(gr,setMJ); //true setMJ
                    setMJ=false;

                    int uiGroupEntNum;
                    for (uiGroupEntNum=0; uiGroupEntNum< gr.getDLArraySize(); uiGroupEntNum++){
                        groupDL = (DisplayList) gr.getDLArray().get(uiGroupEntNum); //This dList holds the entity type-ptr combination.
                        switch (groupDL.eType){
                            case 301: // polyline
                                // Each member is copied onto the end of this image's own array,
                                // and the new DisplayList points at that slot. With 4 polylines
                                // already present, the copy goes to index 4 and ptr is 4.
                                int polyline = getPLines().size();
                                getPLines().add(new IWPolyline());
//TODO:need to check if Copy() fails.
                                ((IWPolyline) getPLines().get(polyline)).Copy((IWPolyline) gr._pLines.get(groupDL.ptr));
                                ((IWPolyline) getPLines().get(polyline)).isErased = false;
                                dList = new DisplayList();
                                dList.eType = 301;
                                dList.ptr = polyline;
                                if(layerOrderIndex >= 0)
                                    visibleLayer.dlArray.add(layerOrderIndex++, dList);//need to insert item at index if group entities was moved from middle of layer.
                                else
                                    visibleLayer.dlArray.add(dList);

                                iwEvent.EventPLCREATED((IWPolyline) getPLines().get(dList.ptr), setMJ);
                                break;
                            case 302: // text
                                int text  = _pText.size();
                                _pText.add(new IWText((IWText) gr._pText.get(groupDL.ptr)));
                                IWText iwt = _pText.get(text);
                                iwt.textBR.setBounds(iwt.CalculateBoundaries(iwt.angleRotated, iwt.orgRect));
                                iwt.isErased = false;
                                dList = new DisplayList();
                                dList.eType = 302;
                                dList.ptr = _pText.size() - 1;
                                if (layerOrderIndex >= 0) {
                                    visibleLayer.dlArray.add(layerOrderIndex++, dList);//need to insert item at index if group entities was moved from middle of layer.
                                }
                                else {
                                    visibleLayer.dlArray.add(dList);
                                }
                                iwEvent.EventTXCREATED(_pText.get(dList.ptr), setMJ);
                                break;
                            case 306: // bitmap
                                  int bitmap  = _pBitmap.size();
                                //  push a new IWBitmap onto the array
                                _pBitmap.add(new IWBitmap((IWBitmap) gr._pBitmap.get(groupDL.ptr)));
                                 //	calculate the boundaries for the bitmap, and
                                 _pBitmap.get(bitmap).CalculateBoundaries();

                                 // 	initialize its erased flag, w/ FALSE
                                 _pBitmap.get(bitmap).isErased = false;
                                  dList = new DisplayList();
                                 dList.eType = 306;
                                 dList.ptr = _pBitmap.size() - 1;
                                 if (layerOrderIndex >= 0) {
                                        visibleLayer.dlArray.add(layerOrderIndex++, dList);//need to insert item at index if group entities was moved from middle of layer.
                                 }
                                 else {
                                      visibleLayer.dlArray.add(dList);
                                 }
                                iwEvent.EventBMPCREATED(_pBitmap.get(dList.ptr), setMJ );
                                 break;
                            case 307: // group
                                 int grp = _pGroup.size();
                                 //  push a new IWGroup onto the array
                                _pGroup.add(new IWGroup((IWGroup) gr._pGroup.get(groupDL.ptr)));
                                // calculate the rect for the group, and
                                _pGroup.get(grp).CalculateGRect();
                                // initialize its erased flag, w/ FALSE
                                _pGroup.get(grp).isErased = false;
                                dList = new DisplayList();
                                dList.eType = 307;
                                dList.ptr = _pGroup.size() - 1;
                                if (layerOrderIndex >= 0) {
                                    visibleLayer.dlArray.add(layerOrderIndex++, dList);//need to insert item at index if group entities was moved from middle of layer.
                                }
                                else {
                                    visibleLayer.dlArray.add(dList);
                                }
                                iwEvent.EventGRPCREATED(_pGroup.get(dList.ptr), setMJ);
                                break;
                            case 312: // shape
                                int shape = _pShape.size();
                                _pShape.add(new IWShape());
                                IWShape is = _pShape.get(shape);
                                is.Copy((IWShape) gr._pShape.get(groupDL.ptr));
                                is.shapeBR.setBounds(is.CalculateBoundaries(is.angleRotated, is.orgBR));
                                is.isErased = false;
                                dList = new DisplayList();
                                dList.eType = 312;
                                dList.ptr = _pShape.size() - 1;
                                if (layerOrderIndex >= 0) {
                                    visibleLayer.dlArray.add(layerOrderIndex++, dList);//need to insert item at index if group entities was moved from middle of layer.
                                }
                                else {
                                    visibleLayer.dlArray.add(dList);
                                }
                                iwEvent.EventSHAPECREATED(_pShape.get(dList.ptr), setMJ);
                                break;
                            case 315: // hiliter
                                int hiliter = _pHiliter.size();
                                _pHiliter.add(new IWHiliter());
                                IWHiliter ih = _pHiliter.get(hiliter);
                                ih.Copy((IWHiliter) gr._pHiliter.get(groupDL.ptr));
                                ih.isErased = false;
                                ih.isSelected = false;
                                // 99 marks a polyline hiliter; any other value uses the shape.
                                if (ih.entityType == 99) { // polyline hiliter
                                    IWPolyline ip = ih.iwp;
                                    ih.iwp.isSelected = false;
                                    ip.isErased = false;
                                }
                                else {
                                    IWShape is0 = ih.iws;
                                    ih.iws.isSelected = false;
                                    is0.isErased = false;
                                    ih.iws.shapeBR.setBounds(ih.iws.CalculateBoundaries(ih.iws.angleRotated, ih.iws.orgBR));
                                }
                                dList = new DisplayList();
                                dList.eType = 315;
                                dList.ptr = _pHiliter.size() - 1;
                                // In this case the event is raised before the entry enters the
                                // layer; the other cases insert first.
                                iwEvent.EventHILITERCREATED(_pHiliter.get(dList.ptr), setMJ);
                                if (layerOrderIndex >= 0) {
                                    visibleLayer.dlArray.add(layerOrderIndex++, dList);//need to insert item at index if group entities was moved from middle of layer.
                                }
                                else {
                                    visibleLayer.dlArray.add(dList);
                                }
                                break;
                        }
                    } //for uiGroupEntNum
                }
            }
            // The selection still refers to the groups that are now erased, so it is dropped.
            IWSelect.CancelSelection();
            IWSelect.ClearSelection();
            Constants.DRAWINGSLATE.repaint();
        }

        logger.debug("unGroupEntities(): Done!");
     }

    /**
     * Moves the selected entities to the front of the current layer.
     */
    public final void MoveSelectedToFront(){

	visibleLayer=(IWLayer)layerList.get(currentLayer);

	DisplayList selectDL= null;
	int numSelected=IWSelect.getNumSelected();
	if(numSelected > 0){
	       boolean setMJ=true;
		for(int loopindx=0;loopindx<numSelected;loopindx++){
		    selectDL=(DisplayList) IWSelect.getSelectedDLArray().get(loopindx);
		    int entityId= DisplayList.FindInDLArray(visibleLayer.dlArray,selectDL.eType ,selectDL.ptr );
		    if(entityId >= 0){
                        dList=new DisplayList();
                        dList=visibleLayer.dlArray.get(entityId);
                        visibleLayer.dlArray.remove(entityId);
                        // The end of dlArray is the front. Entities move in selection order, so
                        // the last one selected ends up on top.
                        visibleLayer.dlArray.add(dList);
                        iwEvent.EventORDEDIT(visibleLayer.dlArray,dList, entityId, 1601, setMJ, entityId);
                     }
		}
	}
	Constants.DRAWINGSLATE.repaint();
	drawLayerImage(currentLayer);
        logger.debug("MoveSelectedToFront(): Done!");
    }

    /**
     * Moves the selected entities to the back of the current layer.
     */
    public final void MoveSelectedToBack(){

	visibleLayer=(IWLayer)layerList.get(currentLayer);

	DisplayList selectDL= null;
	int numSelected=IWSelect.getNumSelected();
	if(numSelected > 0){
	       boolean setMJ=true;
               int index=0;
		for(int loopIndx=0;loopIndx<numSelected;loopIndx++){
		    selectDL=(DisplayList) IWSelect.getSelectedDLArray().get(loopIndx);
            int entityid= DisplayList.FindInDLArray(visibleLayer.dlArray,selectDL.eType ,selectDL.ptr );
                if(entityid >= 0){
                    dList=new DisplayList();
                    dList=visibleLayer.dlArray.get(entityid);
                    visibleLayer.dlArray.remove(entityid);
                    // index counts the entities already moved, so they keep their selection order
                    // at the back: the first goes to 0, the second to 1.
                    visibleLayer.dlArray.add(index++, dList);

                    // index has already been incremented here, so it is one past the new position.
                    iwEvent.EventORDEDIT(visibleLayer.dlArray, dList, entityid, 1602, setMJ, index);
                }
		}
	}
	Constants.DRAWINGSLATE.repaint();
	drawLayerImage(currentLayer);
        logger.debug("MoveSelectedToBack(): Done!");
    }

    /**
     * Moves each selected entity one position forward, past the next non-erased entity.
     */
    public final void MoveSelectedForward(){

	visibleLayer=(IWLayer)layerList.get(currentLayer);

	DisplayList selectDL= null;
	int numSelected=IWSelect.getNumSelected();
	if(numSelected > 0){
	       boolean setMJ=true;
		for(int loopindx=0;loopindx<numSelected;loopindx++){
		    selectDL=(DisplayList) IWSelect.getSelectedDLArray().get(loopindx);
		    int zOrderIdx=DisplayList.FindInDLArray(visibleLayer.dlArray,selectDL.eType ,selectDL.ptr );
                    // The last entry is already at the front and has nothing to pass.
                    if(zOrderIdx >= 0 && zOrderIdx < visibleLayer.dlArray.size()-1){
                        dList=new DisplayList();
                        dList=visibleLayer.dlArray.get(zOrderIdx);
                        int swpindx=0;
                        // A false result returns from the whole method. The repaint and
                        // drawLayerImage at the end are then not reached, even for entities
                        // already moved earlier in this loop.
                        if(!canMoveEntityFwdBwd(true,zOrderIdx+1))
                            return;
                         swpindx=swapIndexMFB;
                            // Removing first shifts every later entry down by one, so inserting at
                            // swpindx puts the entity just after the live entry that was found.
                            // Example: entity at 2, erased entry at 3, live entry at 4. After
                            // removal the live entry sits at 3 and the entity goes in at 4, above
                            // it.
                            visibleLayer.dlArray.remove(zOrderIdx);
                            visibleLayer.dlArray.add(swpindx, dList);

                            iwEvent.EventORDEDIT(visibleLayer.dlArray, dList, zOrderIdx, 1603, setMJ, swpindx);
                        }
		}
	}
	Constants.DRAWINGSLATE.repaint();
	drawLayerImage(currentLayer);
        logger.debug("MoveSelectedForward(): Done!");
    }

    /**
     * Moves each selected entity one position backward, past the previous non-erased entity.
     */
    public final void MoveSelectedBackward(){

	visibleLayer=(IWLayer)layerList.get(currentLayer);

	DisplayList selectDL= null;
	int numSelected=IWSelect.getNumSelected();
	if(numSelected > 0){
	       boolean setMJ=true;
		for(int loopIndx=0;loopIndx<numSelected;loopIndx++){
		    selectDL=(DisplayList) IWSelect.getSelectedDLArray().get(loopIndx);
		    int entid=DisplayList.FindInDLArray(visibleLayer.dlArray,selectDL.eType ,selectDL.ptr );
                    // The entry at index 0 is already at the back.
                    if(entid > 0){
                        dList=new DisplayList();
                        dList=visibleLayer.dlArray.get(entid);
		        int swapindx=0;
                        if(!canMoveEntityFwdBwd(false,entid-1))
                            return;

                        swapindx=swapIndexMFB;
                        // The found index is below entid, so the removal does not shift it, and
                        // the entity lands just before that live entry. Example: entity at 5,
                        // erased entry at 4, live entry at 3. The entity goes in at 3 and the live
                        // entry moves to 4.
                        visibleLayer.dlArray.remove(entid);
                        visibleLayer.dlArray.add(swapindx,dList);
                        iwEvent.EventORDEDIT(visibleLayer.dlArray, dList, entid, 1604, setMJ, swapindx);
                    }
		}
	}
	Constants.DRAWINGSLATE.repaint();
	drawLayerImage(currentLayer);
        logger.debug("MoveSelectedBackward(): Done!");
    }

   /**
    * Types not listed here count as not erased. ptr must be a valid index into the matching array.
    */
   private boolean isEntityErased(DisplayList testDl){
       boolean isErased=false;
       switch(testDl.eType){
            case 301:
                isErased = _pLines.get(testDl.ptr).isErased;
                break;
            case 302:
                isErased = _pText.get(testDl.ptr).isErased;
                break;
            case 307:
                isErased = _pGroup.get(testDl.ptr).isErased;
                break;
            case 306:
                isErased = _pBitmap.get(testDl.ptr).isErased;
                break;
            case 312:
                isErased = _pShape.get(testDl.ptr).isErased;
                break;
           case 315:
                isErased = _pHiliter.get(testDl.ptr).isErased;
                break;
       }//switch(processed dl)
       return isErased;
  }

    /**
     * Scans from index toward the end (isFwd) or toward the start for the first entry that is not
     * erased, so a move always passes a visible entity. index must be a valid position in dlArray.
     */
    private boolean canMoveEntityFwdBwd(boolean isFwd, int index){
        boolean found=false;

        int maxLayerSize=0;
        int i=0;

        if(isFwd){
            maxLayerSize=visibleLayer.dlArray.size()-1;
            for(i=index;i<=maxLayerSize;i++){
                DisplayList currDl=visibleLayer.dlArray.get(i);
                if(!isEntityErased(currDl)){
                    found=true;
                    break;
                }
            }
        }
        else{
            for(i=index;i>=0;i--){
                DisplayList currDl=visibleLayer.dlArray.get(i);
                if(!isEntityErased(currDl)){
                    found=true;
                    break;
                }
            }
        }
        //Finally set this value
        swapIndexMFB=i;

        return found;
    }

    /**
     * @return the bkgdImageArray
     */
    public byte[] getBkgdImageArray() {
        return bkgdImageArray;
    }

    /**
     * @return the _pLines
     */
    public synchronized ArrayList getPLines() {
        return _pLines;
    }

    public synchronized ArrayList getPHiliter() {
        return _pHiliter;
    }

    public synchronized ArrayList getGWBItems() {
        return gwbItems;
    }

    /**
     * Starts a new polyline for the given device and adds it to the current layer.
     * @return DL, or null if the polyline could not be added to the layer
     */
        public final synchronized DisplayList startPLine(int deviceID){
             // The polyline stays locked from here until endPLine unlocks it.
             IWPolyline polyButton = new IWPolyline();

             polyButton.setLocked(true);
             logger.debug("startPLine(): deviceID = " + deviceID);
             if (polyButton != null){
                 MUDevice device=getMUDevice(deviceID);
                 int clr=device.getCurrentPenColor().getRGB();
                 int pen=device.getPenWidth();
                 polyButton.Start(clr, pen, 101, 255, 0, 0);

                 getPLines().add(polyButton);
                 // The device remembers the new polyline by its index in _pLines. addPLineVector
                 // and endPLine use that index, and -1 means no stroke is in progress.
                 device.setCurrentPolylinePointer(getPLines().size() - 1);
                 dList = new DisplayList();
                 dList.eType = 301;
                 dList.ptr = device.getCurrentPolylinePointer();
                 boolean bRc = addEntityToLayer(dList);
                  // If the layer refuses the entry, the polyline is taken back out and null is
                  // returned.
                  if(!bRc){
                     getPLines().remove(polyButton);
                     dList=null;
                 }

             }else{
                dList = null;
             }

            return dList;
        }

        public final synchronized boolean addPLineVector(int muID, Point point, Point point0, boolean visible, Graphics2D graphics2d){
             boolean bRc = true;
             IWPolyline polyButton = null;

             // With no stroke in progress, the point is ignored and true is still returned.
             if (getMUDevice(muID).getCurrentPolylinePointer() >= 0){
                  try{
                      polyButton  = (IWPolyline) getPLines().get(getMUDevice(muID).getCurrentPolylinePointer());
                       polyButton.setVisible(visible);
                       polyButton.Add(muID, point, point0, Constants.ZEROOFFSET);
                 } catch(Exception e){
                        logger.debug("addPLineVector(): Failed to add PLineVector.", e);
                        bRc = false;
                 }
              }
              return bRc;
        }//addPLineVector


        public final synchronized void endPLine(int muID, Point lastPoint){
             logger.debug("endPLine(): deviceID = " + muID);
             IWPolyline polyButton = null;

             if (getMUDevice(muID).getCurrentPolylinePointer() >= 0){
                  polyButton = (IWPolyline) getPLines().get(getMUDevice(muID).getCurrentPolylinePointer());
                  polyButton.End(lastPoint);
                  // Resetting to -1 makes later addPLineVector and endPLine calls for this device
                  // do nothing until startPLine runs again.
                  getMUDevice(muID).setCurrentPolylinePointer(-1);
                  polyButton.setLocked(false);
             }
        }//endPLine

         public synchronized IWPolyline getIWPolyline(DisplayList dList) {
              IWPolyline polyButton = null;
              polyButton = (IWPolyline) getPLines().get(dList.ptr);
            return polyButton;
         }

         private MUDevice getMUDevice(int muID){
             MUDevice mu = Constants.interwrite.getSelectedMUDevices().getDevice(muID);
            return mu;
         }

         /**
          * Changes the layer in which item is placed
          * @param storedOrgL index of the layer the selected entities are in
          * @param layerNumber index of the destination layer
          */
        public final void changeLayerForSelectedEntities(int storedOrgL, int layerNumber){
                visibleLayer=(IWLayer)layerList.get(storedOrgL);
                IWLayer curr_Layer = (IWLayer)layerList.get(layerNumber);

                logger.debug("changeLayerForSelectedEntities(): orgLayerNum = " + storedOrgL + ",newLayerNum = " + layerNumber);
                int indx,numSelected=IWSelect.getNumSelected();
                boolean setMJ=true;
                 if(numSelected>0){
                       for(indx=0;indx<numSelected;indx++){
                           DisplayList selectDL =(DisplayList) IWSelect.getSelectedDLArray().get(indx);
                           int removeEntid = DisplayList.FindInDLArray(visibleLayer.dlArray, selectDL.eType, selectDL.ptr);
                           if(removeEntid!=-1)
                           {
                                dList = new DisplayList();
                                dList=visibleLayer.dlArray.get(removeEntid);
                                visibleLayer.dlArray.remove(removeEntid);
                                // The moved entity goes on the end of the destination layer, which
                                // is its front.
                                curr_Layer.dlArray.add(dList);
                                isLayerChanged=true;
                           }
                                // Raised for every selected entity, whether or not it was found in
                                // the source layer. Only the first event passes setMJ true.
                                iwEvent.EventCHNGLAYER(dList, storedOrgL, layerNumber, setMJ);
                                setMJ=false;
                      }
                 }
                drawLayerImage(currentLayer);//draws current layer
                drawLayerImage(layerNumber);//draws the destination layer
        }


         /**
          * overloaded version with the given entity as parameter.
          * @param selectDL the entity to move
          * @param storedOrgL index of the layer the entity is in
          * @param layerNumber index of the destination layer
          */
        public final void changeLayerForSelectedEntities(DisplayList selectDL, int storedOrgL, int layerNumber){
                visibleLayer=(IWLayer)layerList.get(storedOrgL);
                IWLayer curr_Layer = (IWLayer)layerList.get(layerNumber);

                logger.debug("changeLayerForSelectedEntities(): orgLayerNum = " + storedOrgL + ",newLayerNum = " + layerNumber);
                int removeEntid = DisplayList.FindInDLArray(visibleLayer.dlArray ,selectDL.eType ,selectDL.ptr );
                if(removeEntid!=-1){
                      dList=new DisplayList();
                      dList=visibleLayer.dlArray.get(removeEntid);
                      visibleLayer.dlArray.remove(removeEntid);
                      curr_Layer.dlArray.add(dList);
                 }
                 drawLayerImage(currentLayer);//draws current layer
                 drawLayerImage(layerNumber);//draws the destination layer
                 // Unlike the selection version, this one also repaints the slate and refreshes
                 // the thumbnails and the layer manager.
                 Constants.DRAWINGSLATE.repaint();
                 updateLayerThumbnails();
                 updateLayerManager();
        }

        /**
         * Returns the layer thumbnail button whose on-screen bounds contain the given point, or null if there is none.
         */

      public JButton isMousePointerOverLayerThumbnail(Point mousePosition) {
                logger.debug("isMousePointerOverLayerThumbnail(): Point = " + mousePosition);
                //create a bounds for the visible JButtons, and check to see if the mousePosition lies in any of them.
                Rectangle bounds;

                //loop through the layerThumbnails from the last entry to the first.
                for(int i=layerThumbnails.size()-1; i>=0; i--)
                {
                    JButton jb = (JButton)layerThumbnails.get(i);
                    bounds = new Rectangle(jb.getBounds());
                    // Bounds are moved to screen coordinates, so mousePosition must be in screen
                    // coordinates too. getLocationOnScreen throws IllegalComponentStateException
                    // for a button that is not showing on screen.
                    bounds.setLocation(jb.getLocationOnScreen());
                    if(bounds.contains(mousePosition))
                    {
                        return jb;
                    }
                }
                return null;
        }

        /**
         * @return the notesCounter
         */
        public int getNotesCounter() {
                return notesCounter;
        }

        /**
         * @param notesCounter the notesCounter to set
         */
        public void setNotesCounter(int notesCounter) {
                this.notesCounter = notesCounter;
        }


        public Dimension getNoteSize() {
            return noteSize;
        }

            public void setNoteSize(int width, int height) {
                // Only the first call takes effect; later calls leave the size unchanged. Values
                // are scaled down and truncated: 400 by 300 gives 292 by 276.
                if(this.noteSize == null){
                    width = (int)(notesWidthScaleFactor * width);
                    height = (int)(notesHeightScaleFactor * height);
                    this.noteSize = new Dimension(width,height);
                }
        }

         // @return the pageType
        public int getPageType() {
            return pageType;
        }

        // @param pageType the pageType to set
         public void setPageType(int pageType) {
            this.pageType = pageType;
        }

}
