package com.zalrivo.interwrite;

import com.apple.mrj.MRJFileUtils;
import com.borland.jbcl.layout.XYConstraints;
import com.sun.media.jai.codec.ImageCodec;
import com.sun.media.jai.codec.ImageEncoder;
import com.sun.media.jai.codec.PNGEncodeParam;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.util.ResourceBundle;
import java.util.zip.DataFormatException;
import java.util.zip.Inflater;

import javax.imageio.ImageIO;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import org.apache.log4j.Logger;

/**
 * The &lt;b&gt;IWBitmap&lt;/b&gt; represents the class which contains the image
 * to be displayed. It stores the information about the image to be displayed.
 */
public final class IWBitmap extends JPanel implements Entity
{
	private static final long serialVersionUID = -8006808577235087053L;

	public boolean isEquationImage() {
		return isEquationImage;
	}

	public void setEquationImage(boolean isEquationImage) {
		this.isEquationImage = isEquationImage;
	}


	public String getMathMLContent() {
		return mathMLContent;
	}

	public void setMathMLContent(String mathMLContent) {
		this.mathMLContent = mathMLContent;
	}

	public void setPictureType( String extension ) {
		if (imageExt.equalsIgnoreCase("png"))
		pictureType = 906;
	      else if (imageExt.equalsIgnoreCase("jpg"))
	         pictureType = 902;
	      else if (imageExt.equalsIgnoreCase("bmp"))
	         pictureType = 901;
	      else if (imageExt.equalsIgnoreCase("gif"))
	         pictureType = 903;
	      else if (imageExt.equalsIgnoreCase("tif"))
	         pictureType = 905;
	      else
	         pictureType = 904;
	}
    public IWBitmap(IWBitmap bmp)
    {        
        this.topBR = bmp.topBR;
        this.leftBR = bmp.leftBR;
        this.rightBR = bmp.rightBR;
        this.bottomBR = bmp.bottomBR;  
		this.imageUncmp = bmp.imageUncmp;
		this.pictureType = bmp.pictureType;
        this.url = bmp.url;
        this.urlBR.setBounds(bmp.urlBR);
        this.sRect.setBounds(bmp.sRect);
        this.orgBR.setBounds(bmp.orgBR);
		this.prevOrgBR.setBounds(bmp.prevOrgBR);
        this.bitmapBR.setBounds(bmp.bitmapBR);
		this.isErased = bmp.isErased;
        this.timeMilli = bmp.timeMilli;
        this.timeCreated = bmp.timeCreated;
		this.tScalePT.setLocation(bmp.tScalePT);
        this.moveOffset.setLocation(bmp.moveOffset);        
		this.moveDeltaPT.setLocation(bmp.moveDeltaPT);
		this.scrollOffset.setLocation(bmp.scrollOffset);
        this.bitmapImage = bmp.bitmapImage;        
        this.compressedSize = bmp.compressedSize;  
        this.useTransparency = bmp.useTransparency;
		this.transparentColor = bmp.transparentColor;
		this.unCompressedSize = bmp.unCompressedSize;
        this.imageType = bmp.imageType;
		this.rotation = bmp.rotation;
         this.rotateAbout.setLocation(bmp.rotateAbout);
         this.angleRotated = bmp.angleRotated ;
         this.isEquationImage = bmp.isEquationImage;
         this.mathMLContent = bmp.mathMLContent;
    }

    /**
     * setRotation: Sets the rotation and the rotated angle.
     * @param angle	rotation angle
     */
    public final void setRotation(double angle)
    {
	rotation = angle;
	angleRotated = angle;
    }

    public final void setRotateAbout(Point pt)
    {
	rotateAbout = pt;
    }

    public final Point getRotateAbout()
    {
	return rotateAbout;
    }

    public final double getRotation()
    {
	return rotation;
    }

    /**
     * setLink: Sets the URL of the image.
     * @param link	URL to store
     */
    public final void setLink(String link)
    {
	url = link;
    }

    /**
     * activateURL: Opens the URL of the image (Mac only).
     */
    public final void activateURL()
    {
	if (Constants.DEBUG) Constants.MSGWINDOW.writeMessage("activateURL");
	logger.info("activateURL(): Activate URL");
	if(Constants.MAC)
	{
	    try
	    {
		MRJFileUtils.openURL(url);
	    }
	    catch(IOException io)
	    {
		logger.error("activateURL(): ", io);
	    }
	}
    }

    /**
     * createURLButton: Creates the button showing the URL and adds it to the
     * drawing slate.
     */
    public void createURLButton()
    {
	Font small = new Font("Arial", Font.PLAIN, 10);
	urlButton = new JButton();
	urlButton.setText("<html><p><font color=blue size=2><u>" + url + "</u></font></p>");
	urlButton.setFont(small);
	if (Constants.DEBUG) Constants.MSGWINDOW.writeMessage("Draw Button at: " + xy);
	logger.debug("createURLButton(): Draw Button at xy= " + xy);
	Constants.interwrite.currentWindow.drawingSlate.add(urlButton, xy);
	urlButton.addActionListener(new ButtonListener());
    }

    public Image getImage()
    {
	return imageUncmp;
    }

    /**
     * getImage: Copies the given image into an ARGB buffered image.
     * @param img	Image to copy
     */
    public Image getImage(Image img)
    {
	BufferedImage bImage = new BufferedImage(img.getWidth(null), img.getHeight(null), BufferedImage.TYPE_INT_ARGB);
	bImage.createGraphics().drawImage(img, 0, 0, null);
	try
	{
	    MediaTracker mediaTracker = new MediaTracker(Constants.DRAWINGSLATE);
	    mediaTracker.addImage(bImage, 0);
	    mediaTracker.waitForID(0);
	}
	catch(InterruptedException ie)
	{
	    ie.printStackTrace();
	}
	return bImage;
    }

	/**
	 * Array containing the left, top right and bottom co-ordinates.
	 */
	public Rectangle bitmapBR 			= new Rectangle();
	public Rectangle orgBR 				= new Rectangle();

	/**
	 * Temporary BitmapBR used to maintain scaling records.
	 */
	public Rectangle tempBmpBR			= new Rectangle();
    
	public Rectangle prevOrgBR			= new Rectangle();

	/**
	 * Scroll offset calculated from the upper left corner of the image 
	 * while it resides in the scrolling area.
	 */
	public Point scrollOffset       	= new Point(0,0);

	/**
	 * Move offset calculated from the upper left co-ordinates of the image
	 * while it is moved within the scrolling area.
	 */
	public Point moveOffset         	= new Point(0,0);

	/**
	 * Scaling offset for x and y axis.
	 */
    public Point2D.Double tScalePT      = new Point2D.Double(1.0, 1.0);
     

	/**
	 * Co-ordinates for the image to move within the scaling.
	 */
	public Point2D.Double moveDeltaPT          	= new Point2D.Double();

	/**
	 * The <i>Image</i> represented in an instance of the class java.awt.Image
	 */
	public Image bitmapImage 				= null;
	private Image imageUncmp 			= null;

	/**
	 * The URL of the image.
	 */
	private String url 					= null;

	/**
	 * Button holding the URL of the image.
	 */
	private JButton urlButton;

	private Rectangle sRect 			= new Rectangle();
	/**
	 * Array containing the coordinates of the rectangle in which the URL text
	 * is displayed.
	 */
	private Rectangle urlBR			= new Rectangle();

	/**
	 * Co-ordinates of the button delimiting the limits of the button containing 
	 * the URL text.
	 */
	private XYConstraints xy 			= new XYConstraints(10, 10, 100, 100);

	/*
	 * Creation time in milliseconds, truncated to a short.
	 */
	private int timeMilli;

	/*
	 * Creation time derived from timeMilli, in seconds.
	 */
	private int timeCreated;

	/**
	 * The color made transparent when transparency is used.
	 */
	private int transparentColor;

	/**
	 * The uncompressed size of the file.
	 */
	private int unCompressedSize;

	/**
	 * The compressed size.
	 */
	private int compressedSize;
	/**
	 * Temporary left bounding rect co-ordinate
	 */
	private int leftBR;
	/**
	 * Temporary top bounding rect co-ordinate
	 */
	private int topBR;
	/**
	 * Temporary right bounding rect co-ordinate
	 */
	private int rightBR;
	/**
	 * Temporary bottom bounding rect co-ordinate
	 */
	private int bottomBR;

	/**
	 * Used to set the transparency of the image.
	 */
	private boolean useTransparency;
	private double rotation = 0.0;
	private Point rotateAbout = new Point();
    public double startAngle = 0.0;
    
	private int bytesRead = -1;
	private static ResourceBundle res =
		ResourceBundle.getBundle("com.zalrivo.resources.localeBundles.RES");

	/**
	 * To find if the image is temporary.
	 */
	private boolean temporaryImage = false;
	public int imageType = 1;
	public String picType = null;
	public String imageExt = null;
	private Rectangle selectBR			= new Rectangle();
	public boolean isSelected = false;
	public boolean isErased = false;
	public boolean isMovedToBkg = false;
	public int layer = 0;
	 public boolean isMovedToBkgIWB = false;
	 private float imgOpacity = 0.0f;
	 public Image imgWOTransluency = null;
	 private boolean isEquationImage = false;
	 private String mathMLContent = "";
	 private int horzFlip = 0;
	 private int vertFlip = 0;
    private static Logger logger = Logger.getLogger(IWBitmap.class);
    
	int xDelta = 0;
	int yDelta = 0;
	Point2D.Double pt2d = null;
	int xCoord[] = new int[4];
	int yCoord[] = new int[4];
        int xxCoord[] = new int[4];
        int yyCoord[] = new int[4];

        private double lastRotateValue = 0;
        boolean firstRotation = true;
        public double angleRotated = 0.0;
        public double multipleAngleRotated = 0.0;
        public Point pointOfRotation = new Point();
        public Point newCenter = new Point();
        public Point tempPoint = new Point();
        boolean rotateMulitpleEntities = false;
        Rectangle rotateRectangle = new Rectangle();
        public boolean isLockedON = false;
        public boolean isCopierON = false;
	      public int pictureType = 901; 
		  public int flippedDirection = 1792;
		  public boolean isStamp = true;
		  public int imgWidth = 0;
		  public int imgHeight = 0;
		  public int linkType = 402;
		  public String linkData = "FileName";
		  public String linkPageName = "PageNameforGWBLink";
    /**
     * Constructor for IWBitmap.
     */
    public IWBitmap()
    {
        
    }
    /**
     * To create the image for the image passed.
     * The image is loaded with the preferences setting for transparency.
     * The size of the image is used to create the bounding rectangle.
     * 
     * @param image	Image for which the IWBitmap has to be created.
     * @param x	left co-ordinate
     * @param y	top co-ordinate
     */
    public void Create(Image image, int x, int y)
    {

	if(image == null)
	    throw new IllegalArgumentException( "Argument for imageEntity cannot be null.");
	Create(image);
	int w = imageUncmp.getWidth(null);
	logger.info("Create(): stamp image width w= " + w);
	int h = imageUncmp.getHeight(null);
	logger.info("Create(): stamp image height h= " + h);

	    
	leftBR = x;
	topBR = y;
	rightBR = x + w;
	bottomBR = y + h;
         if (Stamps.stampList.size() > 0) {
         picType = (String)Stamps.stampList.get(Constants.interwrite.prefs.getStampIndex());
         logger.debug("Create(): stamp picType= " + picType);
         imageExt = picType.substring(picType.length()-3, picType.length());
         logger.debug("Create(): stamp imageExt= " + imageExt);
         setPictureType(imageExt);         
         }
	bitmapBR.setBounds(x, y, w, h);
      sRect.setBounds(bitmapBR);
	orgBR.setBounds(sRect);
	prevOrgBR.setBounds(sRect);
	urlBR.setBounds(x, y+h-20, w, 20);   
	layer = 0;
    }  
    public void Create(Image image, int x, int y, int layer)
    {

	if(image == null)
	    throw new IllegalArgumentException( "Argument for imageEntity cannot be null.");
	Create(image);
	int w = imageUncmp.getWidth(null);
	logger.info("Create(): stamp image width w= " + w);
	int h = imageUncmp.getHeight(null);
	logger.info("Create(): stamp image height h= " + h);

	    
	leftBR = x;
	topBR = y;
	rightBR = x + w;
	bottomBR = y + h;
        if (Constants.INSERT_EQUATION_IMAGE) {
        	Constants.INSERT_EQUATION_IMAGE = false;	
        	setEqnAlignments(leftBR, rightBR, topBR, bottomBR);        	
		}
	 if (Stamps.stampList.size() > 0) {
         picType = (String)Stamps.stampList.get(Constants.interwrite.prefs.getStampIndex());
         logger.debug("Create(): stamp picType= " + picType);
         imageExt = picType.substring(picType.length()-3, picType.length());
         logger.debug("Create(): stamp imageExt= " + imageExt);
         setPictureType(imageExt);
         }
	bitmapBR.setBounds(x, y, w, h);
      sRect.setBounds(bitmapBR);
	orgBR.setBounds(sRect);
	prevOrgBR.setBounds(sRect);
	urlBR.setBounds(x, y+h-20, w, 20);   
	this.layer = layer;
		logger.debug("Create(): Done!");
    }
    
    private static void setEqnAlignments(int left, int right, int top, int bottom) {
    	Utilities.setLeftX(left);
    	Utilities.setRightX(right);
    	Utilities.setTopY(top);
    	Utilities.setBottomY(bottom);
    }
    
    public void Create(Image image, int x, int y, boolean centered, int layer)
    {

	if(image == null)
	    throw new IllegalArgumentException( "Argument for imageEntity cannot be null.");
	Create(image);
	int w = imageUncmp.getWidth(null);
	logger.info("Create(): stamp image width w= " + w);
	int h = imageUncmp.getHeight(null);
	 logger.info("Create(): stamp image height h= " + h);

	    
	leftBR = x - w/2;
	topBR = y - h/2;
	rightBR = leftBR + w;
	bottomBR = topBR + h;
         if (Stamps.stampList.size() > 0) {
         picType = (String)Stamps.stampList.get(Constants.interwrite.prefs.getStampIndex());
         logger.debug("Create(): stamp picType= " + picType);
         imageExt = picType.substring(picType.length()-3, picType.length());
         logger.debug("Create(): stamp imageExt= " + imageExt);
         setPictureType(imageExt);
         }
	bitmapBR.setBounds(leftBR, topBR, w, h);
      sRect.setBounds(bitmapBR);
	orgBR.setBounds(sRect);
	prevOrgBR.setBounds(sRect);
	urlBR.setBounds(x, y+h-20, w, 20);   
	this.layer = layer;
		logger.debug("Create(): Done!");
    }  
    public void Create(Image image)
    {
	if(image == null)
	    throw new IllegalArgumentException( "Argument for imageEntity cannot be null.");
	
	this.imageUncmp = image;
	int w = 0;
	int h = 0;

	try
	{
	    MediaTracker mediaTracker = new MediaTracker(Constants.DRAWINGSLATE);
	    mediaTracker.addImage(imageUncmp,0);
	    mediaTracker.waitForID(0);

	    w = imageUncmp.getWidth(null);
	    h = imageUncmp.getHeight(null);

	    if (Constants.DEBUG) Constants.MSGWINDOW.writeMessage("IWImage:ReadV310FromFile: Image width after create = " + w);
	}
	catch(Exception e)
        { 
	   logger.error("Create(): ", e); }

	timeMilli = (short) System.currentTimeMillis();
	timeCreated = (int) (timeMilli*.001);

	 leftBR = 50;
	topBR = 50;
	rightBR = leftBR + w;
	bottomBR = topBR + h;
         if (Stamps.stampList.size() > 0) {
         picType = (String)Stamps.stampList.get(Constants.interwrite.prefs.getStampIndex());
         logger.debug("Create(): stamp picType= " + picType);
         imageExt = picType.substring(picType.length()-3, picType.length());
         logger.debug("Create(): stamp imageExt= " + imageExt);
         setPictureType(imageExt);
         }
	bitmapBR.setBounds(leftBR, topBR, w, h);
      sRect.setBounds(bitmapBR);
	orgBR.setBounds(sRect);
	prevOrgBR.setBounds(sRect);
	urlBR.setBounds(leftBR, topBR+h-20, w, 20);

        //now compute the filtered image
        this.transparentColor = Constants.interwrite.prefs.getBitmapTransparentColor();
	this.useTransparency = Constants.interwrite.prefs.getUseTransparency();
        
        if (useTransparency)
    		    bitmapImage = this.filterImage(imageUncmp);
        else
          bitmapImage = imageUncmp;
        
        logger.debug("Create(): Done!");
        
    } 
    
   //create the images and position them accordingly
    public void Create(Image im, int imgNumber)
    {
	if(im == null)
	    throw new IllegalArgumentException( "Argument for imageEntity cannot be null.");
	
	this.imageUncmp = im;
	int w = 0;
	int h = 0;
        int col = 0, row = 0;
        
        col = imgNumber/3;
        row = imgNumber%3;
	try
	{
	    MediaTracker mediaTracker = new MediaTracker(Constants.DRAWINGSLATE);
	    mediaTracker.addImage(imageUncmp,0);
	    mediaTracker.waitForID(0);

	    w = imageUncmp.getWidth(null);
	    h = imageUncmp.getHeight(null);

	    if (Constants.DEBUG) Constants.MSGWINDOW.writeMessage("IWImage:ReadV310FromFile: Image width after create = " + w);
	}
	catch(Exception e)
        { 
	   logger.error("Create(): ", e); }

	timeMilli = (short) System.currentTimeMillis();
	timeCreated = (int) (timeMilli*.001);

	 leftBR = col*w;
	topBR = row*h;
	rightBR = leftBR + w;
	bottomBR = topBR + h;
         if (Stamps.stampList.size() > 0) {
         picType = (String)Stamps.stampList.get(Constants.interwrite.prefs.getStampIndex());
         logger.debug("Create(): stamp picType= " + picType);
         imageExt = picType.substring(picType.length()-3, picType.length());
         logger.debug("Create(): stamp imageExt= " + imageExt);
         setPictureType(imageExt);
         }
	bitmapBR.setBounds(leftBR, topBR, w, h);
      sRect.setBounds(bitmapBR);
	orgBR.setBounds(sRect);
	prevOrgBR.setBounds(sRect);
	urlBR.setBounds(leftBR, topBR+h-20, w, 20);

        //now compute the filtered image
        this.transparentColor = Constants.interwrite.prefs.getBitmapTransparentColor();
	this.useTransparency = Constants.interwrite.prefs.getUseTransparency();
        
        if (useTransparency)
    		    bitmapImage = this.filterImage(imageUncmp);
        else
          bitmapImage = imageUncmp;
        
        logger.debug("Create(): Done!");
        
    }
    
   
       public static void waitForImage(Image image, Frame frame) {
  
       MediaTracker mediaTracker;
         mediaTracker = new MediaTracker(frame);
         mediaTracker.addImage(image, 0);
         try
         {
              mediaTracker.waitForAll();
         } catch (InterruptedException interruptedex) {
             logger.error("waitForImage(): unable to get Image, interrupted", interruptedex);
         } catch (Exception ex) {
              logger.error("waitForImage(): unable to get Image, other exceptions", ex);
         }
    }

    public static void waitForImage(Image image) {
         Frame frame = new Frame();
         frame.setVisible(false);
         frame.addNotify();
         waitForImage(image, frame);
    }
    

    public static final Image removeAlphaFromImage(Image image)
    {
       Image img = null;
       img = RemoveAlphaFilter.makeOpaque(image);  
       waitForImage(img);               //make sure that all the pixels are there
      return img;
    }
    
    /**
     * Create the image filter based on a colour.  This is used to make the
     * image transparent.
     * @param img	Image to be filtered with the transparent color.
     */
    private final Image filterImage(Image img)
    {
        Image filteredImage = null;
        if(img != null)
        {                                 
            filteredImage = FilterImage.makeColorTransparent(img, transparentColor); 
            waitForImage(filteredImage);
        }
        return filteredImage;
    }

    private final void myWaitForImage(Image image)
    {
	try
    	{
    		int width, height;
		long totalDelay = System.currentTimeMillis();
		
		do
		{
			width  = image.getWidth(null);
    			height = image.getHeight(null);
			totalDelay = System.currentTimeMillis() - totalDelay;
		}
    		while((width == -1) || (height == -1) && (totalDelay < 4000));
    	}
    	catch(Exception e)
    	{
        	Constants.MSGWINDOW.writeMessage("****Failed waiting for image***");
            logger.error("myWaitForImage(): Failed waiting for image", e);
	}
    }


    public void CreateBitmap(Image image, boolean filtered)
    {
	this.imageUncmp = image;
	int w = 0;

	try
	{
	    MediaTracker mediaTracker = new MediaTracker(Constants.DRAWINGSLATE);
	    mediaTracker.addImage(imageUncmp,0);
	    mediaTracker.waitForID(0);

	    w = imageUncmp.getWidth(null);

	    if (Constants.DEBUG) Constants.MSGWINDOW.writeMessage("IWImage:ReadV310FromFile: Image width after create = " + w);
	}
	catch(Exception e)
        { 
	   logger.error("CreateBitmap(): ", e); }

	timeMilli = (short) System.currentTimeMillis();
	timeCreated = (int) (timeMilli*.001);

	if(Constants.DRAWINGSLATE.currentImage != null)
	    Constants.DRAWINGSLATE.currentImage.iwEvent.EventBMPCREATED(this, true);
		
	if (useTransparency)
	    bitmapImage = this.filterImage(imageUncmp);
        else
          bitmapImage = imageUncmp;
            
        logger.debug("CreateBitmap(): Done!");
        
    }



    public void moveTranslatedEntity(Point moveDelta)
    {
	orgBR.x = moveDelta.x;
	orgBR.y = moveDelta.y;
	moveOffset.x = 0; 
	moveOffset.y = 0;
    }


    /**
     * MoveEntity: Moves the original coordinates of the image relative to the
     * current mouse position and recalculates the rotated bounding rectangle.
     */
    public final void MoveEntity(Point mouseNow, Point mouseFirst)
    {
	
	moveOffset.x = 0; 
	moveOffset.y = 0;
	int deltaX = 0, deltaY = 0;
	deltaX = (int)( (mouseNow.x - bitmapBR.x) + 19);
	deltaY = (int)( (mouseNow.y - bitmapBR.y) + 19);
        

	 orgBR.x += deltaX;
	 orgBR.y += deltaY;
	pointOfRotation.x += deltaX;
	pointOfRotation.y += deltaY;
	    
	prevOrgBR.setBounds(orgBR);
	bitmapBR.setBounds(this.CalculateBoundaries(angleRotated)); 

    }
    public void MoveBR() 
    {
    }
    
    
    /**
     * stretchEntity: Scales the original bounding rectangle by tScalePT
     * (at least 20 pixels each way) and moves the point of rotation
     * according to the corner used.
     */
    public final void stretchEntity(Point mouseNow, Point mouseFirst)
    {
	int deltaX = 0, deltaY = 0;
	orgBR.x = mouseNow.x;
	orgBR.y = mouseNow.y;
	Rectangle rect = new Rectangle(orgBR);
	rect.width = (int)(rect.width * tScalePT.x);
	rect.height = (int)(rect.height * tScalePT.y);
	if (rect.width < 20) rect.width = 20; //This is min. limit
	if (rect.height < 20) rect.height = 20; //This is min. limit

	xDelta = 0;
	yDelta = 0;
	prevOrgBR.setBounds(orgBR);
	orgBR.setBounds(rect);

	int dw_div_2 =  (orgBR.width / 2) -  (prevOrgBR.width / 2);
	int dh_div_2 =  (orgBR.height / 2) -  (prevOrgBR.height / 2);

	if (Annotation.cornerUsed == 2)
	{ 	pointOfRotation.x = (pointOfRotation.x - dw_div_2); 
		pointOfRotation.y = (pointOfRotation.y - dh_div_2); 
	}
	else if (Annotation.cornerUsed == 1)
	{ 	pointOfRotation.x = (pointOfRotation.x - dw_div_2); 
		pointOfRotation.y = (pointOfRotation.y + dh_div_2); 
	}
	else if (Annotation.cornerUsed == 3)
	{ 	pointOfRotation.x = (pointOfRotation.x + dw_div_2); 
		pointOfRotation.y = (pointOfRotation.y - dh_div_2); 
	}
	else
	{ 	pointOfRotation.x = (pointOfRotation.x + dw_div_2); 
		pointOfRotation.y = (pointOfRotation.y + dh_div_2); 
	}
	  leftBR = orgBR.x;
	  topBR = orgBR.y;
      rightBR = orgBR.x + orgBR.width;
      bottomBR = orgBR.y + orgBR.height;

  
    }
    
    public final void CalculateBoundaries(Graphics2D g2D)
    {
	Rectangle currOrgBR = g2D.getClipBounds();
	orgBR.setBounds(currOrgBR);
    }
    public final void CalculateBoundaries()
    {
		if (Constants.DEBUG) Constants.MSGWINDOW.writeMessage("CalculateBoundaries moveOffset x, y= " + moveOffset.x + "," + moveOffset.y);
		logger.info("CalculateBoundaries(): moveOffset x, y= " + moveOffset.x + "," + moveOffset.y);
		//Maintain original boundaries from orgBR for translation
		bitmapBR.x = orgBR.x + moveOffset.x;
		bitmapBR.y = orgBR.y + moveOffset.y;
		bitmapBR.width = (int)(orgBR.width * tScalePT.x);
		bitmapBR.height = (int)(orgBR.height * tScalePT.y);

		if (Constants.DEBUG) {Constants.MSGWINDOW.writeMessage("CalculateBoundaries bitmapBR x, y= " + orgBR.x + "," + orgBR.y);}
		logger.info("CalculateBoundaries(): bitmapBR x, y= " + orgBR.x + "," + orgBR.y);
		leftBR = bitmapBR.x;
		topBR = bitmapBR.y;
		rightBR = bitmapBR.x+bitmapBR.width;
		bottomBR = bitmapBR.y+bitmapBR.height;

		urlBR.setBounds(leftBR, topBR+bitmapBR.height-20, bitmapBR.width, 20);
    }

    public final void RotateBoundaries(double angle)
    {
	rotation = angle;
    }

		public final Rectangle CalculateBoundaries(double angle)
		{
			xCoord[0] = orgBR.x; yCoord[0] = orgBR.y; 
		        xCoord[1] = orgBR.x + orgBR.width; yCoord[1] = orgBR.y;
    			xCoord[2] = orgBR.x + orgBR.width ; yCoord[2] = orgBR.y + orgBR.height;
    			xCoord[3] = orgBR.x ; yCoord[3] = orgBR.y + orgBR.height;

			for (int ix=0; ix<4; ix++) {
		    xCoord[ix] = (int)(xCoord[ix] - pointOfRotation.getX());
		    yCoord[ix] = (int)(yCoord[ix] - pointOfRotation.getY());
	
		   /**
		    * Rotating the point by w. r. t angle passed.
		    */
		    pt2d = Utilities.RotatePoint (new Point2D.Double(xCoord[ix], yCoord[ix]), angle);
	
		    xCoord[ix] = (int)(pt2d.getX() + pointOfRotation.getX()); 
			yCoord[ix] = (int)(pt2d.getY() + pointOfRotation.getY());
			}
			Rectangle rectangle = new Rectangle();
			double left = 99999;
	    double  top = 99999;
	    double right = -1;
	    double  bottom = -1;
	    double x = 0;
		

	    Point2D.Double pt2d1 = new Point2D.Double(0,0);
			for(int i=0; i<4; i++) 
			{
	    		pt2d1.x = xCoord[i];
			pt2d1.y = yCoord[i];	    	
				left =  (pt2d1.x < left ? pt2d1.x : left);
				top = (pt2d1.y < top ? pt2d1.y : top);
				right = (pt2d1.x > right ? pt2d1.x : right);
				bottom = (pt2d1.y > bottom ? pt2d1.y : bottom);
			}
			double wdth = Math.abs((int)Math.ceil(right) - (int)Math.floor(left));
			double hght = Math.abs((int)Math.ceil(bottom) - (int)Math.floor(top));
	    	rectangle.setBounds((int)Math.floor(left), (int)Math.floor(top), 
				(int)(wdth), (int)(hght));
	    	return rectangle;
		}

		public final Rectangle CalculateBoundaries(double angle, Rectangle bBoxRect)
		{
			Point ptCtr = new Point();
			ptCtr.setLocation(Utilities.getRectCenterPoint(bBoxRect));
			xCoord[0] = bBoxRect.x; yCoord[0] = bBoxRect.y; 
		        xCoord[1] = bBoxRect.x + bBoxRect.width; yCoord[1] = bBoxRect.y;
    			xCoord[2] = bBoxRect.x + bBoxRect.width ; yCoord[2] = bBoxRect.y + bBoxRect.height;
    			xCoord[3] = bBoxRect.x ; yCoord[3] = bBoxRect.y + bBoxRect.height;

			for (int ix=0; ix<4; ix++) {
		    xCoord[ix] = (int)(xCoord[ix] - ptCtr.getX());
		    yCoord[ix] = (int)(yCoord[ix] - ptCtr.getY());

			/**
			* Rotating the point by w. r. t angle passed.
			*/
			pt2d = Utilities.RotatePoint (new Point2D.Double(xCoord[ix], yCoord[ix]), angle);

			xCoord[ix] = (int)(pt2d.getX() + ptCtr.getX()); 
			yCoord[ix] = (int)(pt2d.getY() + ptCtr.getY());
			}
			Rectangle rectangle = new Rectangle();
			double left = 99999;
			double  top = 99999;
			double right = -1;
			double  bottom = -1;
			double x = 0;

	    	Point2D.Double pt2d1 = new Point2D.Double(0,0);
			for(int i=0; i<4; i++) 
			{
			pt2d1.x = xCoord[i];
			pt2d1.y = yCoord[i];
				left =  (pt2d1.x < left ? pt2d1.x : left);
				top = (pt2d1.y < top ? pt2d1.y : top);
				right = (pt2d1.x > right ? pt2d1.x : right);
				bottom = (pt2d1.y > bottom ? pt2d1.y : bottom);
			}
			double wdth = Math.abs((int)Math.ceil(right) - (int)Math.floor(left));
			double hght = Math.abs((int)Math.ceil(bottom) - (int)Math.floor(top));
			rectangle.setBounds((int)Math.floor(left), (int)Math.floor(top), 
			(int)(wdth), (int)(hght));
			return rectangle;
		}
	
       /**
       * Reset the original bounding rectangle to the new bounding rectangle.
       */
      public void resetOrgBR()
      {
	Point ptold = Utilities.getRectCenterPoint(this.orgBR);
	this.newCenter = Utilities.getRectCenterPoint(this.CalculateBoundaries(multipleAngleRotated));
	int diffx = (int)(this.newCenter.x - ptold.x);
	int diffy = (int)(this.newCenter.y - ptold.y);
	this.orgBR.x = this.orgBR.x + diffx;
	this.orgBR.y = this.orgBR.y + diffy;
	angleRotated += multipleAngleRotated;
	multipleAngleRotated = 0.0;
	this.rotateMulitpleEntities = false;
      }
      
	public final Point CalculateNewCenter(double angle, Point ptCtr)
	{
		xxCoord[0] = orgBR.x; yyCoord[0] = orgBR.y; 
		xxCoord[1] = orgBR.x + orgBR.width; yyCoord[1] = orgBR.y;
		xxCoord[2] = orgBR.x + orgBR.width; yyCoord[2] = orgBR.y + orgBR.height;
		xxCoord[3] = orgBR.x; yyCoord[3] = orgBR.y + orgBR.height;

		for (int ix=0; ix<4; ix++) {
	    xxCoord[ix] = (int)(xxCoord[ix] - ptCtr.getX());
	    yyCoord[ix] = (int)(yyCoord[ix] - ptCtr.getY());

		/**
		* Rotating the point by w. r. t angle passed.
		*/
		pt2d = Utilities.RotatePoint (new Point2D.Double(xxCoord[ix], yyCoord[ix]), angle);

		xxCoord[ix] = (int)(pt2d.getX() + ptCtr.getX()); 
		yyCoord[ix] = (int)(pt2d.getY() + ptCtr.getY());
		}
		Rectangle rectangle = new Rectangle();
		double left = 99999;
        	double  top = 99999;
        	double right = -1;
        	double  bottom = -1;
        	double x = 0;


		Point2D.Double pt2d1 = new Point2D.Double(0,0);
		for(int i=0; i<4; i++) 
		{
			pt2d1.x = xxCoord[i];
		pt2d1.y = yyCoord[i];	    	
			left =  (pt2d1.x < left ? pt2d1.x : left);     //  returns minimum x-coordinate
          		top = (pt2d1.y < top ? pt2d1.y : top);         //  returns minimum y-coordinate
            		right = (pt2d1.x > right ? pt2d1.x : right);   //  returns maximum x-coordinate
            		bottom = (pt2d1.y > bottom ? pt2d1.y : bottom);//  returns maximum y-coordinate
		}
		double wdth = Math.abs((int)Math.ceil(right) - (int)Math.floor(left));
		double hght = Math.abs((int)Math.ceil(bottom) - (int)Math.floor(top));
        	rectangle.setBounds((int)Math.floor(left), (int)Math.floor(top), 
						(int)(wdth), (int)(hght));
		return Utilities.getRectCenterPoint(rectangle);
	}
    
    
    
public void rotateEntity(Graphics2D g2D, Point ptNew, boolean multipleSelected)
{
rotateMulitpleEntities = multipleSelected;
if(rotateMulitpleEntities == true)
{
rotateRectangle.setBounds(IWSelect.boundRectangle.getBounds());
}
else
{
rotateRectangle.setBounds(this.orgBR);
}
        tempPoint.setLocation(rotateRectangle.getLocation());
	pointOfRotation.setLocation(Utilities.getRectCenterPoint(rotateRectangle));

	RotationCalculator rc = new RotationCalculator ();
	double val = 0.0;
	double newAngle = rc.findAngle(pointOfRotation, ptNew);
	rotation = newAngle - lastRotateValue;
	if( (int) (rotation * 100) == 0)
	{
		return;
	}
	lastRotateValue = newAngle;
        
        //if rotation has just been initiated - rotate by very small amount
        if (Constants.interwrite.annotation.getFirstDrag()) {
          rotation = Math.toRadians(0.01);
        }

	if(rotateMulitpleEntities == true)
	{
	this.multipleAngleRotated = this.multipleAngleRotated + rotation;
	this.bitmapBR.setBounds(CalculateBoundaries(this.multipleAngleRotated));
	}
	else
	{
	this.angleRotated = this.angleRotated + rotation;
    this.bitmapBR.setBounds(this.CalculateBoundaries(this.angleRotated));
	}
	this.RotateBoundaries(this.angleRotated);
    
}

    public void rotateEntityByAngle(double angle, boolean multipleSelected)
    { 
	if(multipleSelected == true)
	{
	   rotateRectangle.setBounds(IWSelect.boundRectangle.getBounds());
	}
	else
	{
	   rotateRectangle.setBounds(orgBR);
	}
	pointOfRotation.setLocation(Utilities.getRectCenterPoint(rotateRectangle));

	if (multipleSelected) {
            multipleAngleRotated += angle;
            bitmapBR.setBounds(CalculateBoundaries(multipleAngleRotated));
        }
        else{
            angleRotated = angleRotated + angle; 
            bitmapBR.setBounds(CalculateBoundaries(angleRotated));
        }
    }


    public final void Draw (Graphics2D g2D, double x, double y, Point scaleOffsetPT)
    {
	if(g2D == null)     return;
        if (scaleOffsetPT == Constants.ZEROOFFSET) 	drawBoudingRect(g2D);
	g2D.setPaintMode();

	int diffx = 0;
	int diffy = 0;
        AffineTransform spAffX;
        spAffX = g2D.getTransform();
   
	if (rotateMulitpleEntities) {
	    AffineTransform trafRot = new AffineTransform();
        newCenter = CalculateNewCenter(multipleAngleRotated, pointOfRotation);
        newCenter.x = (int)(newCenter.x * x);
        newCenter.y = (int)(newCenter.y * y);

	g2D.translate((this.bitmapBR.x + this.moveOffset.x + scaleOffsetPT.x) * x, (this.bitmapBR.y + this.moveOffset.y + scaleOffsetPT.y) * y);
        trafRot.setToRotation((this.angleRotated + this.multipleAngleRotated), (newCenter.x - bitmapBR.x * x), (newCenter.y - bitmapBR.y * y));
        g2D.transform(trafRot);
	diffx = bitmapBR.width/2 - orgBR.width/2;
	diffy = bitmapBR.height/2 - orgBR.height/2;
	}
	else
	{
            pointOfRotation = Utilities.getRectCenterPoint(orgBR);
            pointOfRotation.x = (int)(pointOfRotation.x * x);
            pointOfRotation.y = (int)(pointOfRotation.y * y);	
            AffineTransform trafRot = new AffineTransform();
        g2D.translate((this.orgBR.x +this.moveOffset.x + scaleOffsetPT.x)*x,(this.orgBR.y + this.moveOffset.y + scaleOffsetPT.y)*y);
 	trafRot.setToRotation(this.angleRotated, (pointOfRotation.x - orgBR.x * x), (pointOfRotation.y - orgBR.y * y));
        g2D.transform(trafRot);
	}
	
	
	      g2D.drawImage(bitmapImage,diffx,diffy,(int)(orgBR.width*x),(int)(orgBR.height*y),null);  
	      
        g2D.setTransform(spAffX); 
    }
  
     public void drawBoudingRect(Graphics2D g2D)
    {
        if(this.isSelected == true) 
	   selectBR.setBounds(bitmapBR.x, bitmapBR.y, bitmapBR.width, bitmapBR.height);
	else selectBR.setBounds(0,0,0,0);
	g2D.setColor(Color.BLACK);
	g2D.setStroke(Constants.SelectionStroke);
        g2D.drawRect(selectBR.x, selectBR.y, selectBR.width, selectBR.height);
    }

    public boolean contains(Point p)
    {
	 if (bitmapBR.contains(p)  == true)
	 {
	     return true;
	 }
	 else 
	     return false;
	 }
    
    /**************************************************
     * Draw a selection indicator at all 4 corners for a selected bitmapBR entity on screen.
     */
    public final void DrawSelectionIndicator(Graphics2D g2D)
    {
	    g2D.setPaintMode();
	    g2D.setStroke(new BasicStroke(2));

	    //Top right of bitmapBR
	    g2D.setColor(Color.white);
	    g2D.fillOval((int)(orgBR.x + moveOffset.x + orgBR.width*tScalePT.x - 16), 
			orgBR.y + moveOffset.y + 8, 8, 8);

	    g2D.setColor(Color.black);
	    g2D.drawOval((int)(orgBR.x + moveOffset.x + orgBR.width*tScalePT.x - 16),
			orgBR.y + moveOffset.y + 8, 8, 8);

	    //Top Left of bitmapBR
	    g2D.setColor(Color.white);
	    g2D.fillOval(orgBR.x + moveOffset.x + 8, 
			orgBR.y + moveOffset.y + 8, 8, 8);

	    g2D.setColor(Color.black);
	    g2D.drawOval(orgBR.x + moveOffset.x + 8,
			orgBR.y + moveOffset.y + 8, 8, 8);

	    //Bottom Left of bitmapBR
	    g2D.setColor(Color.white);
	    g2D.fillOval(orgBR.x + moveOffset.x + 8, 
			(int)(orgBR.y + moveOffset.y + orgBR.height*tScalePT.y - 16), 8, 8);

	    g2D.setColor(Color.black);
	    g2D.drawOval( orgBR.x + moveOffset.x + 8,
			(int)(orgBR.y + moveOffset.y + orgBR.height*tScalePT.y - 16), 8, 8);
	    
	    //Bottom right of bitmapBR
	    g2D.setColor(Color.white);
	    g2D.fillOval((int)(orgBR.x + moveOffset.x + orgBR.width*tScalePT.x - 16), 
			(int)(orgBR.y + moveOffset.y + orgBR.height*tScalePT.y - 16), 8, 8);

	    g2D.setColor(Color.black);
	    g2D.drawOval((int)(orgBR.x + moveOffset.x + orgBR.width*tScalePT.x - 16), 
			(int)(orgBR.y + moveOffset.y + orgBR.height*tScalePT.y - 16), 8, 8);
	 logger.debug("DrawSelectionIndicator(): Done!");
    }

    /**
     * setUseTransparency: Method to set whether to use transparency
     * @param bool	Boolean value to set.
     */
    public final void setUseTransparency(boolean bool)
    {
	useTransparency = bool;
    }

    /**
     * setTransparentColor: Setting the color to make transparent.
     * @param clr            RGB color to set
     */
    public final void setTransparentColor(int clr)
    {
	transparentColor = clr;
    }

    /**
     * ReadFromFile308: Reading data from the input file and setting to the
     * variables of this class.
     * @param inputFile  Inputfile to fetch the data from
     */
    private final boolean Read308(RandomAccessFile inputFile)
	throws IOException
    {
	byte b[];
	
	try{
		
		int temp1 = 0;
		int temp2 = 0;
		
		double left  = 0;
		double top   = 0;
		
	
	if(inputFile == null)
	    return false;

	isErased = false;

	//entitySize
	int entitySize = EndianFormat.readInt(inputFile);
	logger.debug("Read308(): entitySize= " + entitySize);
	// an empty entity is not read
	if (entitySize<1)
	    return false;

	//compressedSize
	int compressedSize = EndianFormat.readInt(inputFile);
	logger.debug("Read308(): compressedSize= " + compressedSize);

	//unCompressedSize
	int unCompressedSize = EndianFormat.readInt(inputFile);
	logger.debug("Read308(): uncompressedSize= " + unCompressedSize);
	
	// check to see that the sizes are valid
	if (compressedSize > 10000000)
	    return false;
	if (unCompressedSize > 10000000)
	    return false;

	//boundingRect
	leftBR = EndianFormat.readInt(inputFile);
	topBR = EndianFormat.readInt(inputFile);
	rightBR = EndianFormat.readInt(inputFile);
	bottomBR = EndianFormat.readInt(inputFile);

		int tempval = EndianFormat.readInt(inputFile);
		logger.debug("Read308(): transparency= " + tempval);
		if(tempval > 0)
	    useTransparency = true;
		else
	    useTransparency = false;
		//transparency
		transparentColor = EndianFormat.readInt(inputFile);
	 logger.debug("Read308(): transparentColor= " + transparentColor);
		
		//Image
	b = new byte[compressedSize];
	if (inputFile.read(b, 0, compressedSize) != compressedSize)
	    throw new IOException();
	byte ucData[] = new byte[unCompressedSize];
	Inflater decompresser = new Inflater();
	decompresser.setInput(b);

	decompresser.inflate(ucData, 0, unCompressedSize);

	imageUncmp = BitMapLoader.loadbitmap(ucData, Constants.DRAWINGSLATE);	
		 bitmapImage = imageUncmp;	 
            pictureType = 901;

	double tempr = (double) rightBR - leftBR;
		double tempb = (double) bottomBR - topBR;
		tScalePT.x = tempr/bitmapImage.getWidth(null);
		tScalePT.y = tempb/bitmapImage.getHeight(null);
		 rotation = 0.0;
		 angleRotated = 0.0;
		orgBR.setBounds(leftBR, topBR, (int)(bitmapImage.getWidth(null) * tScalePT.x) , 
							   		(int)(bitmapImage.getHeight(null) * tScalePT.y) );
		pointOfRotation.setLocation(Utilities.getRectCenterPoint(orgBR));
		bitmapBR.setBounds(this.CalculateBoundaries(angleRotated));
		flippedDirection = 1792;
		  isStamp = true;
		  
		  linkType = 402;
		  linkData = "FileName";
		  linkPageName = "PageNameforGWBLink";
		  
	 } catch (DataFormatException dfex) {
		 logger.error("Read308(): ", dfex);


	return false;
	}
	catch(Exception e)
	{
		 logger.error("Read308(): ", e);

	return false;
	}

	return true;

    }

    public final Image UncompressImagePNG( byte [] imageBytes)
    {
	Image newImage = null;
	
	try 
	{
				if (useTransparency && isEquationImage) {
					InputStream is = new ByteArrayInputStream(imageBytes);
					BufferedImage bImage = ImageIO.read(is);
					Color fColor = new Color(this.transparentColor);
					Color tColor = new Color(fColor.getRed(), fColor.getGreen(), fColor.getBlue(), 0);				
					newImage = Utilities.transformColorToTransparency(bImage, fColor, tColor);
				} else {
		    newImage = Toolkit.getDefaultToolkit().createImage(imageBytes, 0 , imageBytes.length);
				}
		    MediaTracker m = new MediaTracker(Constants.DRAWINGSLATE);
		    m.addImage(newImage,1);
		    m.waitForID(1);
			}
	catch(Exception e)
		{
	    logger.error("UncompressImagePNG(): UncompressImagePNG failed", e);
	    if (Constants.DEBUG) Constants.MSGWINDOW.writeMessage("UncompressImagePNG failed");
		}
	return newImage;
    }

    private final boolean ReadV501FromFile(RandomAccessFile inputFile,int version)
	throws IOException
    {
		
		int temp1 = 0;
		int temp2 = 0;
		
		double left  = 0;
		double top   = 0;
		try 
		{
	if(inputFile == null)
	    return false;

	//entitySize
	int entitySize = EndianFormat.readInt(inputFile);
	logger.debug("ReadV501FromFile(): entitySize= " + entitySize);
	// an empty entity is not read
	if (entitySize<1)
	    return false;

	if(version >=602){
			int locked = EndianFormat.readInt(inputFile);
			isLockedON = (locked == 1); 
			int copier = EndianFormat.readInt(inputFile);
			isCopierON = (copier == 1);   
		} 

	 int readPictureType = EndianFormat.readInt(inputFile);
	 pictureType = readPictureType;
	 logger.debug("ReadV501FromFile(): pictureType= " + pictureType);
	 if(pictureType == 904) {
		entitySize = entitySize - 4 - ((version >= 602) ? 8 : 0);  //number of remaining bytes
		inputFile.seek(entitySize + inputFile.getFilePointer() );
	 }
	 else{
		 flippedDirection = EndianFormat.readInt(inputFile);
		 int tempType = EndianFormat.readInt(inputFile);
		 logger.debug("ReadV501FromFile(): stampStatus= " + tempType);
		 imageType = (tempType == 1) ? 1 : 2;   //tempType (Stamp/Background)
		 logger.debug("ReadV501FromFile(): imageType= " + imageType);
		 if (version >= 609) {
                 tempType = EndianFormat.readInt(inputFile);
                 logger.debug("ReadV501FromFile(): equationImageStatus= " + tempType);
                 isEquationImage = (tempType ==1) ? true : false;
                 logger.debug("ReadV501FromFile(): isEquationImage= " + isEquationImage);
                 
                 //Code to read
				if (isEquationImage) {
                 horzFlip = EndianFormat.readInt(inputFile);
                 vertFlip = EndianFormat.readInt(inputFile);
                 int isize = EndianFormat.readInt(inputFile);
                 if (isize < 0 || isize > 10000000 / 2)
                     return false;
                 tempType = isize * 2;  //2 bytes for each character - UTF16
                 String message = null;
                 byte[] bmsg = new byte[tempType];
		 if (inputFile.read(bmsg, 0, tempType) != tempType) {
			try {
				throw new IOException();
			} catch (IOException e) {
				logger.error("ReadV501FromFile() in IWBitmap::: ", e);
			}
		}
					message = new String(bmsg, 0, tempType, "UTF-16LE");
					if (message != null && message.length() > 0) {
						message = message.replaceAll("\u0000", "");
					} else {
						message = "";
					}
					setMathMLContent(message);
		 }
		 }
		 
  		EndianFormat.readFloat(inputFile); // imgWidth	 	//1 Float variable
 		EndianFormat.readFloat(inputFile); // imgHeight	     //1 Float variable
		int compressedSize = EndianFormat.readInt(inputFile);
	 logger.debug("ReadV501FromFile(): compressedSize= " + compressedSize);
		// check to see that the size is valid
		if (compressedSize < 0 || compressedSize > 10000000)
		    return false;
		leftBR = (int)EndianFormat.readFloat(inputFile);
		topBR = (int)EndianFormat.readFloat(inputFile);
		rightBR = (int)EndianFormat.readFloat(inputFile);
		bottomBR = (int)EndianFormat.readFloat(inputFile);
		double newBitLeft = rightBR;
		double newBitRight = bottomBR;

	 if(pictureType != 904){
			int tempval = EndianFormat.readInt(inputFile);
		if(tempval > 0)
	    	useTransparency = true;
		else
	    	useTransparency = false;

			transparentColor = EndianFormat.readInt(inputFile);
		}

		double visualAngleRotated = EndianFormat.readFloat(inputFile);
		visualAngleRotated = Utilities.normalize(visualAngleRotated);
		angleRotated = -1 * visualAngleRotated;

		
		//Image
		byte b[] = new byte[compressedSize];
		if (inputFile.read(b, 0, compressedSize) != compressedSize)
	    	throw new IOException();
     

		imageUncmp = this.UncompressImagePNG(b);
        
		bitmapImage = imageUncmp;
		tScalePT.x = newBitLeft/rightBR;
		tScalePT.y = newBitRight/bottomBR;
		orgBR.setBounds(leftBR, topBR, rightBR, bottomBR);
		pictureType = readPictureType;
		
	isErased = false;
		pointOfRotation.setLocation(Utilities.getRectCenterPoint(orgBR));
		bitmapBR.setBounds(this.CalculateBoundaries(angleRotated));
	 
	linkType = EndianFormat.readInt(inputFile);
	//link for file path
		int linkDataSize = 520;  //260 characters - Unicode
		if(version >=606)linkDataSize = 4200;
				
	//linkData
	linkData = "";
	byte[] bmsg = new byte[linkDataSize];
	bytesRead = inputFile.read(bmsg, 0, linkDataSize);
	if (bytesRead != linkDataSize)
	{
	    throw new IOException();
	}
	String message = null;
		message =  new String(bmsg, 0, linkDataSize, "UTF-16LE");
		for( int m=0; m<(linkDataSize/2); m++ )
		{
		    if( !(message.charAt(m) == '\u0000') )
		    {
			linkData += message.charAt(m);
		    }
		}
		//page name
		linkPageName = "";
		bmsg = new byte[52];  //26 characters - Unicode
		bytesRead = inputFile.read(bmsg, 0, 52);
		if (bytesRead != 52)
		{
			throw new IOException();
		}
		message = null;
			message = new String(bmsg, 0, 52, "UTF-16LE");
			for( int m=0; m < 26; m++ )
			{
			if( !(message.charAt(m) == '\u0000') )
			{
				linkPageName += message.charAt(m);
			}
			}

	}
	}
		 
		catch(Exception e)
		{
	    logger.error("ReadV501FromFile(): ", e);
	    return false;
	}

	return true;

    }

    /**
     * ReadFromFile350: Reading data from the input file and setting to the
     * variables of this class.
     * @param inputFile  Inputfile to fetch the data from
     * @param version int       version of the file 
     */
    private final boolean Read350(RandomAccessFile inputFile,int version)
	throws IOException
    {
	byte b[];
	
		try
		{
		
		int temp1 = 0, wid=0;
		int temp2 = 0, hgt=0;
		
		double left  = 0;
		double top   = 0;
		
	
	if(inputFile == null)
	    return false;

	isErased = false;

	//entitySize
	int entitySize = EndianFormat.readInt(inputFile);
	logger.debug("Read350(): entitySize= " + entitySize);
	// an empty entity is not read
	if (entitySize<1)
	    return false;

	//compressedSize
	int compressedSize = EndianFormat.readInt(inputFile);
	logger.debug("Read350(): compressedSize= " + compressedSize);

	//unCompressedSize
	int unCompressedSize = 0;
	if ((version < 401) && (version != 360)) 
			unCompressedSize = EndianFormat.readInt(inputFile);
	
	// check to see that the sizes are valid
	if (compressedSize > 10000000)
	    return false;
	if (unCompressedSize > 10000000)
	    return false;

	//boundingRect
	leftBR = EndianFormat.readInt(inputFile);
	topBR = EndianFormat.readInt(inputFile);
	rightBR = EndianFormat.readInt(inputFile);
	bottomBR = EndianFormat.readInt(inputFile);
		double newBitLeft = (double) rightBR - leftBR;
		double newBitRight = (double) bottomBR - topBR; 

		int tempval = EndianFormat.readInt(inputFile);
		logger.debug("Read350(): transparency= " + tempval);
		if(tempval > 0)
	    useTransparency = true;
		else
	    useTransparency = false;
		//transparency
		transparentColor = EndianFormat.readInt(inputFile);
		if((version >= 402) || (version == 352) || (version == 360)){
			double visualAngleRotated = EndianFormat.readDouble(inputFile);
			visualAngleRotated = Utilities.normalize(visualAngleRotated);
			 rotation = 0.0;
		}
		rotation = 0.0; 
		angleRotated = 0.0;

		if((version == 352) || (version == 360))  // 350x file
		{
			b = new byte[compressedSize];
	
			bytesRead = inputFile.read(b, 0, compressedSize);
	
	  		if ( bytesRead != compressedSize)
	    	throw new IOException();

		    Image image = Toolkit.getDefaultToolkit().createImage(b, 0 , b.length);
		    MediaTracker mediaVector = new MediaTracker(Constants.DRAWINGSLATE);
		    mediaVector.addImage(image,1);
		    mediaVector.waitForID(1);

	    	imageUncmp = image;
		    CreateBitmap(image, false);
		    tScalePT.x = newBitLeft/bitmapImage.getWidth(null);
		    tScalePT.y = newBitRight/bitmapImage.getHeight(null);
		}
		else                              // PNG image
		{
			b = new byte[compressedSize];
			//Image

			bytesRead = inputFile.read(b, 0, compressedSize);
			if (bytesRead != compressedSize)
	   		 	 throw new IOException();
		   	imageUncmp = this.UncompressImagePNG(b);
			CreateBitmap(imageUncmp, false);
			tScalePT.x = newBitLeft/bitmapImage.getWidth(null);
			tScalePT.y = newBitRight/bitmapImage.getHeight(null);
		}
		
		orgBR.setBounds(leftBR, topBR, (int)(bitmapImage.getWidth(null) * tScalePT.x) , 
							   		(int)(bitmapImage.getHeight(null) * tScalePT.y) );
	
		
		pointOfRotation.setLocation(Utilities.getRectCenterPoint(orgBR));
	    bitmapBR.setBounds(this.CalculateBoundaries(angleRotated)); 
		 
		 pictureType = 901;
		 flippedDirection = 1792;
		  isStamp = true;
		  
		 
		  linkType = 402;
		  linkData = "FileName";
		  linkPageName = "PageNameforGWBLink";	 
		 
		} 

	catch(Exception e)
	{
	    logger.error("Read350(): ", e);

	return false;
	}

	return true;

    }
    
    public final boolean ReadFromFile(RandomAccessFile inputFile,
				     int version)
	throws IOException
    {
	if(inputFile == null)
	    return false;

	switch(version)
	{
	case 38 :
	case 39 :
	   return Read308(inputFile);
	case 40 :
	case 41 :
	case 42 :
	case 352 :
	case 360 :
	case 401 :
	case 402 :
	case 403 :
	case 407 :
	    return Read350(inputFile, version);
	case 501 :
	case 502 :
	case 503 :
	case 504 :
	case 505 :
	case 506 :
	case 516 :
	case 601 :
	case 602 :
	case 603 :
	case 604 :
	case 605 :
	case 606 :
	case 607 :
	 case 608 :
	 case 609 :
			return ReadV501FromFile(inputFile, version);
	default :
	    return false;
	}

    }

	/**
	* WriteToFile: Write all information to the output file.
	* @param outputFile  output file
	*/

	public final boolean WriteToFile(RandomAccessFile outputFile)
	{ 
	long beginPos = -1;
	try
	{
		beginPos = outputFile.getFilePointer();
		
		int entitySize = 0;
		byte compressedArray[];

		// Write to a byte array
		ByteArrayOutputStream ucArray = new ByteArrayOutputStream();
		BufferedImage bunCmp = new BufferedImage(bitmapImage.getWidth(null), bitmapImage.getHeight(null), BufferedImage.TYPE_INT_ARGB);
		bunCmp.createGraphics().drawImage(bitmapImage, 0,0, null);
		MediaTracker m = new MediaTracker(Constants.DRAWINGSLATE);
		m.addImage(bunCmp,0);
		m.waitForID(0);


        OutputStream ostream;
        ostream = ucArray;

		ImageEncoder encoder = ImageCodec.createImageEncoder("PNG", ostream, new PNGEncodeParam.RGB());
		encoder.encode(bunCmp);
		ucArray.close();
		compressedArray = ucArray.toByteArray();
		
		EndianFormat.writeInt(outputFile, entitySize); // entitySize
		 
		EndianFormat.writeInt(outputFile, ((isLockedON) ? 1 : 0) ); // isLocked Status
		EndianFormat.writeInt(outputFile, ((isCopierON) ? 1 : 0) ); // isCopier Status
		EndianFormat.writeInt(outputFile, pictureType ); // pictureType
		EndianFormat.writeInt(outputFile, flippedDirection ); // flippedDirection
		EndianFormat.writeInt(outputFile, ((imageType == 1) ? 1 : 0) ); // isStamp Status
		EndianFormat.writeInt(outputFile, ((isEquationImage) ? 1 : 0) ); // isEquationImage Status
		//write MathML Content
                String mathParam = "";
                mathParam = getMathMLContent();
               logger.debug("MathML Content " +mathParam);
                //First horzFlip and vertFlip
                if (isEquationImage) {
			EndianFormat.writeInt(outputFile, horzFlip);
			EndianFormat.writeInt(outputFile, vertFlip);
			String xHtml ="";
			if (mathParam != null && mathParam.length() > 0) {
				xHtml = mathParam.replaceAll("\n", "");
			} else {
				xHtml = "";
			}
			xHtml += (char)0;
			EndianFormat.writeInt(outputFile, xHtml.length());
			outputFile.write(xHtml.getBytes("UTF-16LE"));
			}
                
			EndianFormat.writeFloat(outputFile, orgBR.width);
			EndianFormat.writeFloat(outputFile, orgBR.height);
			EndianFormat.writeInt(outputFile, compressedArray.length); // compressedSize
			
			EndianFormat.writeFloat(outputFile, orgBR.x);
			EndianFormat.writeFloat(outputFile, orgBR.y);
			EndianFormat.writeFloat(outputFile, orgBR.width);
			EndianFormat.writeFloat(outputFile,orgBR.height);
			//transparency only if not vector
			if(pictureType != 904){
				EndianFormat.writeInt(outputFile, ((useTransparency) ? 1 : 0)); // boolean for  transparency .. "1" if true 
						
			// swap the red and blue bytes
			int temp = this.transparentColor;
			int swappedColor = ((temp << 16)  & 0xff0000) + ((temp) & 0x00ff00) + ((temp >> 16) & 0x0000ff);
					
			EndianFormat.writeInt(outputFile, swappedColor); // transparentColor color
			}	
		
			double visualAngleRotated = angleRotated *-1; 
			EndianFormat.writeFloat(outputFile, (float)visualAngleRotated);
		//write compressed array
		outputFile.write(compressedArray);	
			
		EndianFormat.writeInt(outputFile, linkType); // linkType
		//linkData
		byte[] bytesLinkData = new byte[linkData.length()];
		bytesLinkData = linkData.toString().getBytes("UTF-16LE");
		byte[] finalLinkData = new byte[4200];
		for (int i=0; i < bytesLinkData.length; i++)
		{
	    	finalLinkData[i] = bytesLinkData[i];
		}
		for (int i=0; i < 4200 ; i++)  
		{
	    	outputFile.writeByte((byte)finalLinkData[i]);
			}
		//link page name
		byte[] bytesLinkPageName = new byte[linkPageName.length()];
		bytesLinkPageName = linkPageName.toString().getBytes("UTF-16LE");
		byte[] finalLinkPageName = new byte[52];
		for (int i=0; i<bytesLinkPageName.length; i++)
		{
	    	finalLinkPageName[i] = bytesLinkPageName[i];
		}
		for (int i=0; i<52; i++)
		{
	    	outputFile.writeByte((byte)finalLinkPageName[i]);
		}
		// go back and write the real entity size
		long now = outputFile.getFilePointer(); 
		outputFile.seek(beginPos);
		 entitySize = (int) (now - (beginPos + 4));
		 logger.debug("ReadFromFile(): entitySize= " + entitySize);
		EndianFormat.writeInt(outputFile, entitySize); // entitySize
		outputFile.seek(now);                           
	}
	
	catch(Exception e)
	{    

	    try
	    {
		outputFile.seek(beginPos);
		
		Constants.interwrite.isAnyModalDialogVisible = true; 
		
		JOptionPane.showMessageDialog(Constants.interwrite.currentWindow, res.getString("BitmapEntity"), res.getString("ExceptionWriting"), JOptionPane.ERROR_MESSAGE);
		Constants.interwrite.isAnyModalDialogVisible = false; 
	    }
	    catch(Exception et)
	{
	   logger.error("WriteToFile: ", et);}
	    return false;
	}
	catch (Throwable t) {
			if (!(t instanceof ThreadDeath)) {
				Utilities.displayOutOfMemoryDialog(Constants.interwrite.getRes().getString("OUT_OF_MEMORY_GWBFILE"));
                Utilities.cleanUpGarbageMemory();
			} else {
				logger.error("WriteToFile Failed: ", t);
			} 
	} 

	return true;
	}
    /**
     * isTemporaryImage: To check is the image is temporary.
     */
    public boolean isTemporaryImage()
    {
	return this.temporaryImage;
    }

    /**
     * setTemporaryImageOn: To set the image to be temporary.
     */
    public void setTemporaryImageOn()
    {
	this.temporaryImage = true;
    }

    /**
     * setTemporaryImageOff: To make the image not to be temporary.
     */
    public void setTemporaryImageOff()
    {
	this.temporaryImage = false;
    }
    public Image getBitmapImage()
    {
	return this.bitmapImage;
    }
    
    public boolean imageUpdate(Image img , int flags, int x, int y, int w, int h)
    {
	logger.info("Updating Image");
	return false;
    }
    
     public void setRotateRectangle(Rectangle rect) 
    {
	this.rotateRectangle.setBounds(rect);
	this.rotateAbout.setLocation(Utilities.getRectCenter(rect));
	logger.debug( "Rotate Rectangle Set to: " + rect );
	logger.debug( "Rotate Rectangle Scale Set to: " + this.tScalePT );
    }

	public float getOpacity() {
		return imgOpacity;
	}

	public void setOpacity(float imgOpacity) {
		this.imgOpacity = imgOpacity;
	}
	public void setImageUncmp(Image imgToPrint) {
		imageUncmp = imgToPrint;
		
	}

    /**
     * Inner class to implement the actionlistener.
     */
     class ButtonListener implements ActionListener
    {
        public void actionPerformed(ActionEvent e) 
        {
            if(e.getSource() == urlButton)
            {
                if(Constants.MAC)
                {
                    try
                    {
                        MRJFileUtils.openURL(url);
                    }
                    catch(IOException io)
                    {
                   logger.error("ButtonListener(): " + io);}   
                }
            }
        }
    }

}
