package com.zalrivo.interwrite;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.awt.image.RescaleOp;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import org.apache.log4j.Logger;
import org.jdom.Element;
import org.jdom.Namespace;

public class IWBFileConverter {
	public int pagesNo;
	public int entNo;
	public static boolean isImageFolderExists;
	public DisplayList dList;
	Element pageElem;
	IWImage iwImage = null;
	IWLayer layer = null;
	File xmlFile = null;
	private String entType = null;
	Element rootElement = null;

	private String zipDir;
	private String zipFileName;
	private String zipImageDir;

	private static final Logger logger = Logger
			.getLogger(IWBFileConverter.class);
	/* To handle Grouped elements */
	private IWGroup groupObj;
	
	Element groupElement;
	
	/* To handle element which belong to a group*/
	private static IWGroup iwg = null;

	// Create a PLVector from a start and an end point, with translate values added
	private PLVector getPLVector(String startPT, String endPT) {
		PLVector vector = new PLVector();
		String[] linePointsStart = startPT.split(",");
		String[] linePointsEnd = endPT.split(",");

		vector.sPTd.x = Double.parseDouble(linePointsStart[0]) + translateX;
		vector.sPTd.y = Double.parseDouble(linePointsStart[1]) + translateY;
		vector.ePTd.x = Double.parseDouble(linePointsEnd[0]) + translateX;
		vector.ePTd.y = Double.parseDouble(linePointsEnd[1]) + translateY;

		return vector;
	}

	/**
	 * translate values to be applied to all points
	 * 
	 */
	private int translateX;
	private int translateY;

	/* Refs of the elements already processed as part of a group */
	private ArrayList<String> groupRefs;

	/**
	 * Maps an SVG stroke-dasharray list to a dash style code. Two values give 2 when the first is
	 * 1 and 1 otherwise, so "1,3" gives 2 and "4,2" gives 1. Six values always give 4. Four values
	 * give 1 when the first and third match and 3 otherwise, so "4,2,1,2" gives 3. Any other count
	 * gives 0. Values are truncated to int before comparing.
	 */
	private int getDashArrayType(String dashArray) {
		int dashArrayType = 0;
		String[] dashArrayPoints = dashArray.split(",");
		if (dashArrayPoints.length == 2) {
			if ((int) Float.parseFloat(dashArrayPoints[0]) == 1) {
				dashArrayType = 2;
			} else {
				dashArrayType = 1;				
			}
		} else if (dashArrayPoints.length == 6) {
			dashArrayType = 4;			
		} else if (dashArrayPoints.length == 4) {
			if ((int) Float.parseFloat(dashArrayPoints[0]) == (int) Float
					.parseFloat(dashArrayPoints[2])) {
				dashArrayType = 1;
			} else {
				dashArrayType = 3;
			}
		}
		return dashArrayType;
	}
	
    private Element currentPage;
    /* Set while elements of a group are processed */
    public static boolean isElementInGroup = false;

	private BufferedImage bufImg;
	

	
	private BufferedImage processRepeatedImage(BufferedImage image) {
		int x = 0;
		int y = 0;	
		int screenW = (int)Utilities.GetUsableScreen().getWidth();	 
		int screenH = (int)Utilities.GetUsableScreen().getHeight();
		BufferedImage repeatedImage = new BufferedImage(screenW, screenH, BufferedImage.TYPE_INT_ARGB);  
		Graphics2D g = repeatedImage.createGraphics();			
		g.setColor(new Color(255, 255, 255, 0));
		g.fillRect(0, 0, screenW, screenH);
			
		while (y <= screenH) {
			x = 0;
			// Tiles start at the origin and continue while the tile origin is at or before the
			// screen edge, so the last row and column may be partly cut off.
			while (x <= screenW) {
				g.drawImage(image, x, y, null);
				x += image.getWidth(null);
			}
		    y += image.getHeight(null);
		}			
		return repeatedImage;
	}
	
	private BufferedImage processFlippedImage(BufferedImage image, String flip) {
		int imgWidth = image.getWidth();
		int imgHeight = image.getHeight();
		BufferedImage flippedImage = new BufferedImage(imgWidth, 
														imgHeight, 
														BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = flippedImage.createGraphics();			
		g.setColor(new Color(255, 255, 255, 0));
		g.fillRect(0, 0, imgWidth, imgHeight);
		if (flip.equalsIgnoreCase("horizontal")) {
			// Swapping the source corners mirrors the image during the draw: swapping x flips
			// horizontally and swapping y flips vertically. "both" applies the horizontal flip
			// first, then the vertical one.
			g.drawImage(image, 0, 0, imgWidth, imgHeight, imgWidth, 0, 0, imgHeight, null);
		} else if (flip.equalsIgnoreCase("vertical"))	{
			g.drawImage(image, 0, 0, imgWidth, imgHeight, 0, imgHeight, imgWidth, 0, null);
		} else if (flip.equalsIgnoreCase("both")) {
			g.drawImage(image, 0, 0, imgWidth, imgHeight, imgWidth, 0, 0, imgHeight, null);
			
			BufferedImage bImage = new BufferedImage(imgWidth, 
					imgHeight, 
					BufferedImage.TYPE_INT_RGB);
			Graphics2D g2 = bImage.createGraphics();			
			g2.setColor(new Color(255, 255, 255, 0));
			g2.fillRect(0, 0, imgWidth, imgHeight);
			g2.drawImage(flippedImage, 0, 0, imgWidth, imgHeight, 0, imgHeight, imgWidth, 0, null);
			flippedImage = bImage;
		} else if (flip.equalsIgnoreCase("none")) {
			flippedImage = image;
		} 
		return flippedImage;
	}
	
	
	public static BufferedImage processOpacityImage(BufferedImage image, float opacity) {
		int w = image.getWidth();
		int h = image.getHeight();
		BufferedImage opacityImage = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);   
		Graphics2D g2d = opacityImage.createGraphics();   		
		g2d.setColor(new Color(255, 255, 255, 0));
		g2d.fillRect(0, 0, w, h);
		g2d.drawImage(image, 0, 0, null);   
		g2d.dispose();   
	    // Only the alpha band is scaled, so 0.5 halves every pixel's alpha. The image is first
	    // copied into ARGB so that a fourth band exists for the four-element scale array.
	    float[] scales = { 1f, 1f, 1f, opacity };
	    float[] offsets = new float[4];
	    RescaleOp rop = new RescaleOp(scales, offsets, null);
	    return rop.filter(opacityImage, null);
	}
	
	private BufferedImage processScaledToFitImage(BufferedImage sImage) {
		int imgWidth = sImage.getWidth();
		int imgHeight = sImage.getHeight();
		int scaledHeight = 0;
		int scaledWidth = 0;
		int contractedDiffHeight = 0;
		int contractedDiffWidth = 0;
		int scrWidth = (int) Utilities.GetUsableScreen().getWidth(); 
		int scrHeight = (int) Utilities.GetUsableScreen().getHeight();
		BufferedImage scaledImage = new BufferedImage(scrWidth, scrHeight, BufferedImage.TYPE_INT_RGB);  
		Graphics2D g2 = scaledImage.createGraphics();
		g2.setColor(IWBUtils.WHITE_COLOR);
		g2.fillRect(0, 0, scrWidth, scrHeight);
		double imgRatio = (double) imgHeight / imgWidth;
		
		// A wider-than-screen image fills the width and is centred vertically; otherwise it fills
		// the height and is centred horizontally. For example, an 800x400 image on a 1280x1024
		// screen has ratio 0.5, below 0.8, so it is drawn at 1280x640 with a 192-pixel top offset.
		if (imgRatio < (double) scrHeight / scrWidth) {
			scaledWidth = scrWidth;
			scaledHeight = (int) (scrWidth * imgRatio) ;
			contractedDiffHeight = (scrHeight - scaledHeight)/2;
		} else {

			scaledHeight = scrHeight;
			scaledWidth = (int) (scrHeight / imgRatio) ;
			contractedDiffWidth = (scrWidth - scaledWidth)/2;
		}
		
		g2.drawImage(sImage, contractedDiffWidth, contractedDiffHeight, 
								scaledWidth + contractedDiffWidth, 
								scaledHeight + contractedDiffHeight, 
								0, 0, imgWidth, imgHeight, null);
		
		return scaledImage;
	}
	
	
	private BufferedImage processStretchedToFillImage(BufferedImage sImage) {
		int imgWidth = sImage.getWidth();
		int imgHeight = sImage.getHeight();
		int scrWidth = (int) Utilities.GetUsableScreen().getWidth(); 
		int scrHeight = (int) Utilities.GetUsableScreen().getHeight();
		BufferedImage stretchedImage = new BufferedImage(scrWidth, scrHeight, BufferedImage.TYPE_INT_RGB);  
		Graphics2D g2 = stretchedImage.createGraphics();
		g2.setColor(new Color(IWBUtils.pageBackgroundColor));		
		g2.fillRect(0, 0, scrWidth, scrHeight);
		g2.drawImage(sImage, 0, 0, scrWidth, scrHeight, 0, 0, imgWidth, imgHeight, null);
		return stretchedImage;
	}
	
	
	
	private BufferedImage processByPositionImage(BufferedImage image) {
		int imgWidth = image.getWidth();
		int imgHeight = image.getHeight();
		int scrWidth = (int) Utilities.GetUsableScreen().getWidth(); 
		int scrHeight = (int) Utilities.GetUsableScreen().getHeight();
		BufferedImage positionImage = new BufferedImage(scrWidth, scrHeight, BufferedImage.TYPE_INT_RGB);  
		Graphics2D g2 = positionImage.createGraphics();
		g2.setColor(IWBUtils.WHITE_COLOR);
		g2.fillRect(0, 0, scrWidth, scrHeight);
		g2.drawImage(image, 0, 0, imgWidth, imgHeight, 0, 0, imgWidth, imgHeight, null);
		return positionImage;
	}
	
	
	
	@SuppressWarnings("unchecked")
	public boolean handleBackgroundImage(Element imageElement, IWImage iwImage) {
		List imgElements = imageElement.getChildren();
		boolean isBackgroundSet = false;
		for (Object object : imgElements) {
			Element element = (Element) object;
			if (element.getName().equalsIgnoreCase("image")) {
				Element rootElement = getDocument().getRootElement();
				Element refElement = null;
				List<Element> groupElements = (List<Element>) rootElement.getChildren(
						element.getAttributeValue("ref"), Namespace
								.getNamespace("http://www.becta.org.uk/iwb"));
				for (Element e : groupElements) {
					String id = e.getAttributeValue("ref");
					if (id != null && id.equalsIgnoreCase(element.getAttributeValue("id"))) {
						refElement = e;
					}
				}
				
				if (refElement != null && refElement.getAttributeValue("background") != null && 
						refElement.getAttributeValue("background").equalsIgnoreCase("true") ) {
					String value = element.getAttributeValue("href",
							Namespace.getNamespace("http://www.w3.org/1999/xlink"));
					// Keeps the text after the first '/', so "images/bg.png" becomes "bg.png".
					String str = value.substring(value.indexOf("/") + 1, value.length());
					try {
						if (str != null) {
							bufImg = ImageIO.read(resolveImageFile(str));
							if (element != null && element.getAttributeValue("fill-opacity") != null) {
								bufImg = processOpacityImage(bufImg, Float.parseFloat(element
										.getAttributeValue("fill-opacity")));
							}
							// Opacity and flip are applied before the posture step, because the
							// posture steps redraw the image onto a screen-sized canvas.
							if (refElement != null && refElement.getAttributeValue("flip") != null) {
								bufImg = processFlippedImage(bufImg, refElement.getAttributeValue("flip"));
							}
							if (refElement != null && refElement.getAttributeValue("background-posture") != null && 
									refElement.getAttributeValue("background-posture").equalsIgnoreCase("repeated")) {
								bufImg = processRepeatedImage(bufImg);
							}
							if (refElement != null && refElement.getAttributeValue("background-posture") != null && 
									refElement.getAttributeValue("background-posture").equalsIgnoreCase("scaled-to-fit")) {
								bufImg = processScaledToFitImage(bufImg);
							}
							if (refElement != null && refElement.getAttributeValue("background-posture") != null && 
									refElement.getAttributeValue("background-posture").equalsIgnoreCase("stretched-to-fill")) {
								bufImg = processStretchedToFillImage(bufImg);
							}
							if (refElement != null && refElement.getAttributeValue("background-posture") != null && 
									refElement.getAttributeValue("background-posture").equalsIgnoreCase("by-position")) {
								bufImg = processByPositionImage(bufImg);
							}
							iwImage.SetBkgdImage(bufImg);
							iwImage.setBkgdImageArray(bufImg);
							iwImage.setPageType(1001);
						}
					} catch (IOException e) {
						logger.error("handleBackgroundImage():" + "Unabele_to_Prepare Images while reading."
								+ "   Exception is: ", e);
					}
				}
			}
		}
		return isBackgroundSet;
	}
	
	
	
	/**
	 * Resolves an image name inside the image folder and throws IOException when the canonical
	 * path falls outside it. For example, "../x.png" resolves above the folder and is rejected.
	 * The separator is appended to the prefix so that a sibling folder whose name merely starts
	 * with the same text does not pass the startsWith test.
	 */
	private File resolveImageFile(String name) throws IOException {
		String basePath = new File(zipImageDir + File.separator).getCanonicalPath();
		File file = new File(zipImageDir + File.separator + name);
		String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
		if (!file.getCanonicalPath().startsWith(prefix)) {
			throw new IOException("Image path outside image folder: " + name);
		}
		return file;
	}

	@SuppressWarnings("unchecked")
	private void processGroupEntity(Element groupElement, String ref) {
		rootElement = getDocument().getRootElement();
		List<Element> groupNodes = rootElement.getChildren("group", Namespace.getNamespace("http://www.becta.org.uk/iwb"));
		// Reset on every call; it holds the refs of the members just processed.
		groupRefs = new ArrayList<String>();
		for (Element groupNode : groupNodes) {			
			List childNodes = groupNode.getChildren();
			if (isElementInList(childNodes, ref)) {
				iwg = new IWGroup();
				for (Element node : (List<Element>) childNodes) {					
					Element elByRef = getElement(node.getAttributeValue("ref"));
					if (elByRef != null) {
						// Static flag, set only while members of a group are being processed.
						isElementInGroup = true;
						processElement(elByRef, true);
						groupRefs.add(node.getAttributeValue("ref"));
					}
				}
				isElementInGroup = false;
				dList = new DisplayList();
				iwImage._pGroup.add(iwg);
				dList.eType = 307;
				dList.ptr = iwImage._pGroup.size() - 1;
				((IWLayer) iwImage.layerList.get(0)).dlArray.add(dList);
				iwg.CalculateGRect();
			}		
		}		
	}

	/*
	 * To check the element is already processed in group
	 * Scenarios.
	 */
	private boolean isNotProcessedInGroup(Element currElement) {
		boolean isNotProcessed = false;
		if (groupRefs.size() > 0) {
			isNotProcessed = groupRefs.contains(currElement.getAttributeValue("id"))? true:false;
		}
		return isNotProcessed;
	}
	
	/* To check whether the element is in list containing reference text of group different elements */
	private boolean isElementInList(List<Element> elementsRef, String currentId) {
		// The comparison ignores case. Every element in the list is expected to carry a ref
		// attribute.
		boolean isElementExists = false;
		for (Element element : elementsRef) {
			if (element.getAttributeValue("ref").equalsIgnoreCase(currentId)) {
				isElementExists = true;
				break;
			}
		}
		return isElementExists;
	}
	
	/* To handle elements which belong to a group */
	@SuppressWarnings("unchecked")
	private boolean isGroupElement(String currentId) {
		// Returns true when any group on the document root lists currentId.
		boolean iSGroupElement = false;
		rootElement = getDocument().getRootElement();
		List<Element> groupNodes = rootElement.getChildren("group", Namespace.getNamespace("http://www.becta.org.uk/iwb"));
		for (Element node : groupNodes) {
			List<Element> groupElements = node.getChildren();
			if (isElementInList(groupElements, currentId)){
				iSGroupElement = true;
			}
		}
			
		return iSGroupElement;
	}

	private void processElement(Element elByRef, boolean isErased) {
		entType = elByRef.getName();
		// A fresh DisplayList is created for each element so that the handlers below never reuse
		// the previous entry.
		dList = new DisplayList();
		if (entType.equalsIgnoreCase("rect")) {
			processRect(elByRef, isErased);
		} else if (entType.equalsIgnoreCase("polygon")) {
			processPolygon(elByRef, isErased);
		} else if (entType.equalsIgnoreCase("ellipse")) {
			processEllipse(elByRef, isErased);
		} else if (entType.equalsIgnoreCase("circle")) {
			processCircle(elByRef, isErased);
		} else if (entType.equalsIgnoreCase("line")) {
			processLine(elByRef, isErased);
		} else if (entType.equalsIgnoreCase("polyline")) {
			processPolyline(elByRef, isErased);
		} else if (entType.equalsIgnoreCase("image")) {
              processImage(elByRef, isErased);			
		} else if (entType.equalsIgnoreCase("text") || entType.equalsIgnoreCase("textarea")) {
			processText(elByRef, isErased);
		} else if (entType.equalsIgnoreCase("video")) {
				// Video elements are skipped on Linux.
				if(!Constants.LINUX){
				   processVideo(elByRef, isErased);
				}
		}
		iwImage.updateLayerThumbnails();
	}

	@SuppressWarnings("unchecked")
	private Element getElement(String identifier) {
		Element elByRef = null;
		List<Element> pageChildrens = currentPage.getChildren();
		for (Element element : pageChildrens) {
			if (element.getName().equalsIgnoreCase("a")) {
				List<Element> aChildren = element.getChildren();
				for (Element element2 : aChildren) {
					if (element2.getAttributeValue("id").equalsIgnoreCase(identifier)) {
						elByRef = element2;
						break;
					}
				}
			} else {
				if (element.getAttributeValue("id").equalsIgnoreCase(identifier)) {
					elByRef = element;
					break;
				}
			}
		}
		return elByRef;
	}
	
	/**
	 * Each display list entry consumes one entNo. For example, page 2 entry 5 yields ref "2_5". A
	 * ref element is emitted only when the group has more than one entry and the entry is not a
	 * nested group. Nested groups (307) recurse with the same counters.
	 */
	private boolean handleGroup(IWGroup gobj) {
		boolean isIWBTGroup = false;
		int totalGroups = gobj.getDLArraySize();
		for (int cnt = 0; cnt < totalGroups; cnt++) {
			dList = (DisplayList) gobj.getDLArray().get(cnt);
			entNo++;
			if (dList.eType != 307 && totalGroups > 1) {
				Element groupNode = new Element("element", "iwb", "http://www.becta.org.uk/iwb");
				groupNode.setAttribute("ref", String.format("%d_%d", pagesNo, entNo).toString());
				groupElement.addContent(groupNode);
				isIWBTGroup = true;
			}
			// Set before dispatch so that the entity handlers read the current group.
			this.groupObj = gobj;
			
			switch (dList.eType) {
			case 312: // shape
				handleIWBShapeEntities(true);
				break;
			case 315: // hiliter
				handleIWBHiliterEntities(true);
				break;
			case 302: // text
				handleIWBTextEntities(true);
				break;
			case 301: // polyline
				handleIWBPolyLineEntities(true);
				break;
			case 306: // bitmap
				handleIWBBitmapEntities(true);
				break;
			case 314: // audio/video
				handleIWBAVEntities();
				break;
			case 307: // nested group
				IWGroup g = (IWGroup) gobj._pGroup.get(dList.ptr);
				handleGroup(g);
				break;
			default:
				break;
			}
		}
		return isIWBTGroup;	
	}

	/*
	 * Converts an MCP entity into a PNG image and adds it to the page as
	 * an image element.
	 */
	private void handleIWBMCPEntity(boolean movedRect, IWPolyline pl) {
		Rectangle _modifyRect = new Rectangle();
		// The box is widened by half the outer and half the inner stroke width on each side, so
		// its width grows by both full widths. For example, plRect (10,10,100,50) with plWidth 4
		// and plInnerWidth 2 gives x 7 and width 106.
		_modifyRect.setBounds(pl.plRect.x + pl.movedOffset.x- (pl.plWidth / 2)- (pl.plInnerWidth / 2),
				pl.plRect.y + pl.movedOffset.y- (pl.plWidth / 2)- (pl.plInnerWidth / 2),
				pl.plRect.width + pl.plWidth + pl.plInnerWidth,
				pl.plRect.height + pl.plWidth + pl.plInnerWidth);
		pl.setRotateRectangle(_modifyRect);

		// Initial Rectangle
		Rectangle rect = new Rectangle();
		rect.setBounds(pl.plRect.x - (pl.plWidth / 2) - (pl.plInnerWidth / 2),
				pl.plRect.y - (pl.plWidth / 2) - (pl.plInnerWidth / 2),
				pl.plRect.width + pl.plWidth + pl.plInnerWidth,
				pl.plRect.height + pl.plWidth + pl.plInnerWidth);
		Rectangle reSizeRect = new Rectangle();
		Rectangle rotRect = new Rectangle();
		reSizeRect = rect;
		rotRect.setRect(reSizeRect.x + pl.movedOffset.x, reSizeRect.y
				+ pl.movedOffset.y, reSizeRect.width, reSizeRect.height);
		// A fixed 19-pixel margin is added on every side, then grow(2, 2) and a further 20 pixels
		// on the image size, so strokes and rotation are not clipped at the image edge.
		int extra = 19;
		rotRect.setRect(rotRect.x - extra, rotRect.y - extra, rotRect.width
				+ extra * 2, rotRect.height + extra * 2);
		
		Element refElement = null;
		
		refElement = new Element("image", "svg",
				"http://www.w3.org/2000/svg");
		
		
		refElement.setAttribute("id", String.format("%d_%d", pagesNo, entNo)
				.toString());
		// The file name uses entNo before pagesNo while the id uses pagesNo before entNo. The href
		// must match the file written below, so change both together.
		refElement.setAttribute(
				"href",
				String.format("images/image%d_%d.png", entNo, pagesNo)
						.toString(), Namespace.getNamespace("xlink",
						"http://www.w3.org/1999/xlink"));
		
		Rectangle mcpRectangle = new Rectangle();
		mcpRectangle.setBounds(rotRect);
		mcpRectangle.grow(2, 2);
		
		int mcpInsRectWidth = mcpRectangle.width + 20;		
		int mcpInsRectHeight = mcpRectangle.height + 20;
		
		BufferedImage mcpImage = new BufferedImage(mcpInsRectWidth,
				mcpInsRectHeight, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g2 = mcpImage.createGraphics();
		g2.setColor(new Color(255, 255, 255, 0));
		g2.fillRect(0, 0, mcpInsRectWidth, mcpInsRectHeight);
		// Drawing is offset by the negative image origin so that page coordinates land at image
		// pixel (0,0).
		pl.Draw(g2, 1.0, 1.0, new Point(-mcpRectangle.x, -mcpRectangle.y));
	
		refElement.setAttribute("x",
				String.format("%d", mcpRectangle.x));
		refElement.setAttribute("y",
				String.format("%d", mcpRectangle.y));
		refElement.setAttribute("width",
				String.format("%d", mcpInsRectWidth));
		refElement.setAttribute("height",
				String.format("%d", mcpInsRectHeight));
		
		zipFileName = xmlFile.getName().substring(0,
				xmlFile.getName().lastIndexOf("."));
		// This local variable shadows the zipImageDir field and always points at the "images"
		// folder under zipDir.
		String zipImageDir = this.zipDir + File.separator + "images";
		File file = null;
		file = new File(zipImageDir);
		if (!file.exists()) {
			file.mkdirs();
		}

		file = new File(zipImageDir + File.separator + "image" + entNo + "_"
				+ pagesNo + ".png");
		isImageFolderExists = true;
		try {
			ImageIO.write(mcpImage, "png", file);
			logger.debug("handleIWBMCPEntities: Converted the MCP Entity to the image");
		} catch (IOException e) {
			logger.error("handleIWBMCPEntities():" + "Unabele_to_write_"
					+ "Image_Into_IWB_Folder." + "   Exception is: ", e);
		}
		
		pageElem.addContent(refElement);
	}

	@SuppressWarnings("unchecked")
	private void processCircle(Element elByRef, boolean isErased) {
		String value;
		IWShape iwShape = new IWShape();
		iwShape.isErased = isErased;
		iwShape.entityType = 111;
		iwShape.shapeWidth = 2;
		iwShape.borderTransperency = 255;
		iwShape.fillTransperency = 255;
		iwShape.shapeType = 0;// transparant no fill tranperancy
		// Uses the rootElement field, which is assigned by processGroupEntity and isGroupElement.
		List<Element> defElements = rootElement.getChildren(elByRef
				.getAttributeValue("ref"), Namespace
				.getNamespace("http://www.becta.org.uk/iwb"));
		Element pathElements = null;		
		for (Element element : defElements) {
			String id = element.getAttributeValue("ref");
			if (id != null
					&& id.equalsIgnoreCase(elByRef.getAttributeValue("id"))) {
				pathElements = element;
			}
		}
		int xCoordsCenter, yCoordsCenter, radius;
		xCoordsCenter = (int) Float.parseFloat(elByRef
				.getAttributeValue("cx"));
		yCoordsCenter = (int) Float.parseFloat(elByRef
				.getAttributeValue("cy"));
		radius = (int) Float.parseFloat(elByRef.getAttributeValue("r"));
		// The bounding box is built from centre and radius. For example, cx 50, cy 40, r 10 gives
		// (40,30,20,20). Float attributes are truncated to int.
		iwShape.shapeXCoord = xCoordsCenter - radius;
		iwShape.shapeYCoord = yCoordsCenter - radius;
		iwShape.shapeBR = new Rectangle(iwShape.shapeXCoord,
				iwShape.shapeYCoord, 2 * radius, 2 * radius);
		iwShape.orgBR.setBounds(iwShape.shapeBR);
		iwShape.numOfCorners = 0;
		iwShape.centerPt = new Point((int) iwShape.shapeBR.getCenterX(),
				(int) iwShape.shapeBR.getCenterY());
		if (elByRef.getAttributeValue("stroke") != null) {
			iwShape.shapeColor = IWBUtils.getColor(elByRef
					.getAttributeValue("stroke"));
		}

		if (elByRef.getAttributeValue("stroke-width") != null) {
			int width = (int) Float.parseFloat(elByRef
					.getAttributeValue("stroke-width"));
			// A zero stroke width makes both border and fill fully transparent instead of setting
			// the width.
			if (width == 0) {
				iwShape.fillTransperency = 0;
				iwShape.borderTransperency = 0;
			} else {
				iwShape.shapeWidth = width;
			}
		}

        // Checked after stroke-width, so a fill whose colour type is not NONE overrides any stroke
        // width with 0.
        if (elByRef.getAttributeValue("fill") != null) {
			String fillColor = elByRef.getAttributeValue("fill");
			iwShape.shapeType = 1;
			iwShape.innerColor = IWBUtils.getColor(fillColor);			
			if (IWBUtils.getColorType(fillColor) != IWBUtils.COLORTYPE.NONE) {
				iwShape.shapeWidth = 0;
			}
		}

		if (elByRef.getAttributeValue("stroke-opacity") != null) {
			// Opacity 0..1 maps to 0..255. For example, 0.5 gives 127.5, which truncates to 127.
			iwShape.borderTransperency = (int) (Float.parseFloat(elByRef
					.getAttributeValue("stroke-opacity")) * 2.55 * 100);
		}

		if (elByRef.getAttributeValue("fill-opacity") != null) {
			double transperency = Float.parseFloat(elByRef
					.getAttributeValue("fill-opacity"));
			iwShape.fillTransperency = (int) (transperency * 2.55 * 100);
			// A fully transparent fill also hides the border.
			if (transperency == 0) {
				iwShape.borderTransperency = 0;
			}
		}
		
		
		
		iwShape.dashStyle = 0;
		if (elByRef.getAttributeValue("stroke-dasharray") != null) {
			value = elByRef.getAttributeValue("stroke-dasharray");
			iwShape.dashStyle = getDashArrayType(value);
		}
		// isErased true stores the shape in the current group; false stores it on the page and in
		// the current layer.
		if(isErased) {
			iwg._pShape.add(iwShape);
			dList.eType = 312;
			dList.ptr = iwg._pShape.size() - 1;
			iwg.dlArray.add(dList);
		} else {
			// shape
			iwImage._pShape.add(iwShape);
			dList.eType = 312;
			dList.ptr = iwImage._pShape.size() - 1;
			layer.dlArray.add(dList);
		}
	}

	/*
	 * method to get the RTF Text from IWRTFLine Object
	 */
	private String getLineText(IWRTFLine rtfLine){
		StringBuffer lineText=new StringBuffer();
		// Reads only the first numOfChars entries of rtfCharArray.
		for(int cnt=0; cnt < rtfLine.numOfChars; cnt++) {
			IWRTFChar rtfChar = (IWRTFChar) rtfLine.rtfCharArray.get(cnt);
			lineText.append(getValidChar(rtfChar.text));
		}		
		return lineText.toString();
	}
}
