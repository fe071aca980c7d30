package com.zalrivo.interwrite;
import com.zalrivo.resources.LoadResource;

import java.awt.BasicStroke;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Formatter;
import java.util.ResourceBundle;

import javax.imageio.ImageIO;

import org.apache.log4j.Logger;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.Namespace;

/**
 * Builds one IWB document (an iwb root holding SVG) from pages, with page backgrounds written as
 * JPEG files under zipDir/images.
 */
public class IWBFileConverter {

	public ArrayList<IWPolyline> _pLines = null;
	public ArrayList<IWLine> _pLine = null;
	public ArrayList<IWText> _pText = null;
	public ArrayList<IWShape> _pShape = null;

	public ArrayList<IWHiliter> _pHiliter = null;
	public ArrayList<IWBitmap> _pBitmap = null;
	public ArrayList<IWGroup> _pGroup = null;
	public ArrayList<IWBAdditionalItemProps> gwbItems = null;

	public int pagesNo;
	public int entNo;
	public int tspanNo;

	private int systemWidth;
	private int systemHeight;
	private double slideWidth;
	private double slideHeight;
	private final double xScale = 1.0;
	public static boolean isImageFolderExists;
	public static boolean isAudioFolderExists;
	public DisplayList dList;

	private Formatter formatter = new Formatter();

	// SVG
	Element svgElem;
	Element pageSetElem;
	Element pageElem;

	Element iwbElem;
	/**
	 * Static, so getDocument returns the document of the most recently built converter, whatever
	 * instance is asked.
	 */
	static org.jdom.Document myDocument = null;
	IWImage image = null;
	IWImage iwImage = null;
	IWLayer layer = null;
	File xmlFile = null;
	File iwbFile = null;
	private String data = null;
	private String entType = null;
	Element rootElement = null;
	Element parentElement = null;

	private String zipDir = Constants.interwrite.getUserGWBDir()
			+ File.separator + "IWBFolder";

	private final String ZIPXMLFILE = "content.xml";

	private String zipFileName = null;
	private String zipImageDir = null;
	private String zipAudioDir = null;
	private String zipVideoDir = null;

	private int plWidth = 0;
	private int tabCount;

	private static ResourceBundle res = ResourceBundle
			.getBundle("com.zalrivo.resources.localeBundles.RES");

	private static final org.apache.log4j.Logger logger = Logger
			.getLogger(IWBFileConverter.class);

	private final int DASH_SPACE = 1;
	private final int DOT_SPACE = 2;
	private final int DASH_SPACE_DOT = 3;
	private final int DASH_SPACE_DOT_SPACE_DOT = 4;

	private static final int NUM_LAYERS = 1;

	private ArrayList layerList = null;
	private IWGroup groupObj = null;

	private static IWGroup iwg = null;

	private int viewboxX = 0;
	private int viewboxY = 0;
	private int viewboxWidth = 0;
	private int viewboxHeight = 0;

	private int translateX = 0;
	private int translateY = 0;

	private ArrayList<String> groupRefs = new ArrayList<String>();

	private Element currentPage = null;

	private IWRTFLine currentLine;

	private ArrayList<IWRTFChar> rtfCharArray = new ArrayList<IWRTFChar>();

	private ArrayList<IWRTFLine> rtfLineArray = new ArrayList<IWRTFLine>();
	public static boolean isElementInGroup = false;

	private StringBuilder dataToSet = null;
	private IWRTFChar rtfChar = null;

	private boolean isTspanNormal = false;
	private BufferedImage bufImg = null;

	Element groupElement = null;

	private static boolean moveToNextEntity = false;

	public static Document getDocument() {
		return myDocument;
	}

	/**
	 * init runs first because it zeroes systemWidth and systemHeight, which the next two lines
	 * then set.
	 */
	public IWBFileConverter() {
		init();
		systemWidth = (int) Utilities.GetUsableScreen().getWidth();
		systemHeight = (int) Utilities.GetUsableScreen().getHeight();
	}

	public void init() {
		pagesNo = 0;
		entNo = 0;
		tspanNo = 0;
		systemWidth = 0;
		systemHeight = 0;
		slideWidth = 0.00;
		slideHeight = 0.00;
		isAudioFolderExists = false;
		isImageFolderExists = false;
	}

	/**
	 * Does not call init, so page and entity counters start at their field defaults of zero.
	 */
	public IWBFileConverter(String iwbFileName) {
		cleanWorkingFolder();

		xmlFile = new File(iwbFileName);
		if (xmlFile.exists()) {
			xmlFile.delete();
		}

		iwbElem = new Element("iwb");
		myDocument = new Document(iwbElem);

		iwbElem.addNamespaceDeclaration(Namespace.getNamespace("iwb",
				"http://www.becta.org.uk/iwb"));
		iwbElem.addNamespaceDeclaration(Namespace.getNamespace("svg",
				"http://www.w3.org/2000/svg"));
		iwbElem.addNamespaceDeclaration(Namespace.getNamespace("xlink",
				"http://www.w3.org/1999/xlink"));

		iwbElem.setAttribute("version", "1.0");

		addMetaInfo();

		svgElem = new Element("svg", "svg", "http://www.w3.org/2000/svg");

		iwbElem.addContent(svgElem);

		// The Formatter holds everything formatted so far; a second format call would append to
		// this string, e.g. "0 0 1280 800".
		formatter.format("%d %d %d %d", 0, 0,
				(Constants.interwrite.annotation.GetUsableScreenWidth()),
				(Constants.interwrite.annotation.GetUsableScreenHeight()));
		svgElem.setAttribute("viewbox", formatter.toString());
		// A pageset exists only when there is more than one image; addPage must test the same
		// condition before adding to pageSetElem.
		if (Constants.interwrite.annotation.drawingSlate.gwb3File.NumImages > 1) {
			pageSetElem = new Element("pageset", "svg",
					"http://www.w3.org/2000/svg");
			svgElem.addContent(pageSetElem);
		}
	}

	private void addMetaInfo() {
		// add the owner and creator tags

		Element metaElem3 = new Element("meta", "iwb",
				"http://www.becta.org.uk/iwb");
		metaElem3.setAttribute("name", "owner");
		metaElem3.setAttribute("content", "eInstruction");

		iwbElem.addContent(metaElem3);

		Element metaElem4 = new Element("meta", "iwb",
				"http://www.becta.org.uk/iwb");
		metaElem4.setAttribute("name", "creator");
		metaElem4.setAttribute("content", "Interwrite Workspace "
				+ Constants.interwrite.getCurrentVersion());

		iwbElem.addContent(metaElem4);

	}

	public void addPage(IWImage i) {

		image = i;
		// Element ids are "page_entity", so entNo restarts per page while pagesNo keeps counting,
		// which keeps ids unique across the document.
		entNo = 0;
		// gwbItems is the page's own list, emptied here so this conversion fills it from scratch.
		image.gwbItems.clear();
		gwbItems = image.getGWBItems();

		pageElem = new Element("page", "svg", "http://www.w3.org/2000/svg");
		pageElem.setAttribute("id", "page" + pagesNo);
		if (Constants.interwrite.annotation.drawingSlate.gwb3File.NumImages > 1) {
			pageElem = new Element("page", "svg", "http://www.w3.org/2000/svg");
			pageElem.setAttribute("id", "page" + pagesNo);
			pageSetElem.addContent(pageElem);
		} else {
			// With a single page there is no page element, and entities go straight into the svg
			// element.
			pageElem = svgElem;
		}

		// create object of IWProp container containing info on gwb properties
		// like background properties etc...
		IWBAdditionalItemProps iwItemProperties = new IWBAdditionalItemProps();

		String dType = "";

		layerList = i.layerList;

		// first we are adding the ref for back ground image type
		if ((image.getPageType() == 1002 || image.getPageType() == 1009)
				&& image.getPRSQuestion() == null) {
			// i.e blank page

			Element bgElem = new Element("rect", "svg",
					"http://www.w3.org/2000/svg");
			bgElem.setAttribute("id", String.format("%d_%d", pagesNo, entNo)
					.toString());
			iwItemProperties.setRef(String.format("%d_%d", pagesNo, entNo)
					.toString());
			bgElem.setAttribute("x", "" + "0");
			bgElem.setAttribute("y", "" + "0");
			bgElem.setAttribute("width",
					String.format("%d", (Constants.interwrite.annotation
							.GetUsableScreenWidth())));
			bgElem.setAttribute("height",
					String.format("%d", (Constants.interwrite.annotation
							.GetUsableScreenHeight())));
			// For blank page we set the background color of page as fill
			// (We have no image for blank page)

			bgElem.setAttribute("fill",
					IWBUtils.toRGBColorString(image.pageBackGroundColor));
			iwItemProperties.setBackground("true");
			gwbItems.add(iwItemProperties);
			pageElem.addContent(bgElem);
			logger.debug("Background rectangle is created");

		} else {
			// The background image takes entity number 1, while the blank-page rectangle keeps 0.
			entNo++;
			this.handleBackgroundImage();
		}

		// Hidden layers produce nothing and use up no entity numbers.
		for (int l = 0; l < layerList.size(); l++) {
			layer = (IWLayer) layerList.get(l);
			if (!layer.isVisible()) {
				continue;
			}

			for (int dl = 0; dl < layer.dlArray.size(); dl++) {
				dList = layer.dlArray.get(dl);
				// Counted before the switch, so types without a case still use up a number and ids
				// can skip values.
				entNo++;
				switch (dList.eType) {
				case 301:
					handleIWBPolyLineEntities(false);
					break;
				case 302:
					handleIWBTextEntities(false);
					break;
				case 306:
					handleIWBBitmapEntities(false);
					break;
				case 307:
					handleIWBGroupEntities(false);
					break;
				case 312:
					handleIWBShapeEntities(false);
					break;
				case 314:
					handleIWBAVEntities();
					break;
				case 315:
					handleIWBHiliterEntities(false);
					break;
				}
			}

		}

		// Incremented only after the page is done, so every id on a page uses its zero-based
		// index.
		pagesNo++;

	}

	private void handleIWBHiliterEntities(boolean isInGroup) {

		IWHiliter hiliter = null;

		// Inside a group the erase flag does not stop output, because the check below tests it
		// only for items outside a group.
		if (isInGroup) {
			_pHiliter = groupObj._pHiliter;
			if (_pHiliter.get(dList.ptr) != null)
				_pHiliter.get(dList.ptr).isErased = true;
		} else
			_pHiliter = image.getPHiliter();

		IWBAdditionalItemProps iwItemProperties = new IWBAdditionalItemProps();

		double tran = 0;
		// Null entries are skipped, and outside a group so are erased ones.
		if (!(_pHiliter.get(dList.ptr) == null || ((!isInGroup && (_pHiliter
				.get(dList.ptr).isErased)))))// only show non erased objects
		{
			hiliter = _pHiliter.get(dList.ptr);

			// Returns before gwbItems is touched, so such hiliters get neither an element nor an
			// item entry.
			if (hiliter.isMovedToBkgIWB || hiliter.isMovedToBkg) {
				// no elements for hiliters that were moved to the
				// background image of the IWB file
				return;
			}

			IWPolyline _pl = new IWPolyline();

			// _plTarget receives the hiliter's settings
			IWPolyline _plTarget = new IWPolyline();
			_plTarget.Clear();
			_plTarget.plMode = 102;

			if (hiliter.entityType == 99) {
				_plTarget.Copy(hiliter.iwp);
				_plTarget.setHiliterType(132);
				// Maps 0..255 to an opacity of 0..1, e.g. 255 gives 1.0 and 128 gives about 0.502.
				tran = (hiliter.iwp.plTrans / 2.55) / 100;
			} else {
				_plTarget.plColor = hiliter.iws.innerColor;
				_plTarget.plTrans = hiliter.iws.fillTransperency;
				if (_pl.plTrans <= 25.5)
					_pl.plTrans = 90;
				tran = (_pl.plTrans / 2.55) / 100;
				_plTarget.plWidth = 0;
				_plTarget.setRotation((float) (hiliter.iws.angleRotated * -1.0));
				_plTarget.plRect.setBounds(hiliter.iws.orgBR);
				if (hiliter.entityType == 120) {
					_plTarget.setHiliterType(133);
				} else {
					_plTarget.setHiliterType(134);
				}
			}

			String entNumber = null;

			// Each hiliter kind becomes a different SVG element: a polyline, a rect or an ellipse.
			if (_plTarget.hiliterType == 132) {
				Element polylineElem = new Element("polyline", "svg",
						"http://www.w3.org/2000/svg");

				polylineElem.setAttribute("id",
						String.format("%d_%d", pagesNo, entNo).toString());
				iwItemProperties.setRef(String
						.format("%d_%d", pagesNo, entNo).toString());
				iwItemProperties.setFreehand("true");

				if (hiliter.iwp.plVArray.size() > 0) {
					Point2D.Double sDP = new Point2D.Double();
					Point2D.Double eDP = new Point2D.Double();
					Point sP = new Point();
					Point eP = new Point();
					data = "";// init
					for (int counter = 0; counter < hiliter.iwp.plVArray
							.size(); counter++) {
						PLVector plv = (PLVector) hiliter.iwp.plVArray
								.get(counter);
						// Page position is stored point times scale plus both offsets, truncated
						// to int, e.g. x 10, scale 2, offsets 5 and 3 give 28.
						sDP.x = (plv.sPTd.x * hiliter.iwp.tScalePT.x)
								+ hiliter.iwp.movedOffset.x
								+ hiliter.iwp.moveDeltaPT.x;
						sDP.y = (plv.sPTd.y * hiliter.iwp.tScalePT.y)
								+ hiliter.iwp.movedOffset.y
								+ hiliter.iwp.moveDeltaPT.y;
						eDP.x = (plv.ePTd.x * hiliter.iwp.tScalePT.x)
								+ hiliter.iwp.movedOffset.x
								+ hiliter.iwp.moveDeltaPT.x;
						eDP.y = (plv.ePTd.y * hiliter.iwp.tScalePT.y)
								+ hiliter.iwp.movedOffset.y
								+ hiliter.iwp.moveDeltaPT.y;
						sP.x = (int) sDP.x;
						sP.y = (int) sDP.y;
						eP.x = (int) eDP.x;
						eP.y = (int) eDP.y;

						// Each vector adds both of its endpoints as "x1,y1 x2,y2".
						data += sP.x + "," + sP.y + " " + eP.x + "," + eP.y;

						if (counter != _pl.plVArray.size() - 1) {
							data += " ";
						}
					}
				}

				polylineElem.setAttribute("points", data);
				polylineElem.setAttribute("stroke",
						IWBUtils.toRGBColorString(hiliter.iwp.plColor));

				// write the dash pattern
				float dashArray[] = ((BasicStroke) IWSelect.getBasicStroke(
						hiliter.iwp.plWidth, hiliter.iwp.plDashStyle, 1.0))
						.getDashArray();

				if (dashArray != null && dashArray.length > 0) {

					polylineElem.setAttribute("stroke-dasharray",
							getDashPattern(dashArray));
				}
				polylineElem.setAttribute("stroke-opacity", tran + "");
				polylineElem.setAttribute("stroke-width", hiliter.iwp.plWidth
						+ "");
				if (_pl.getRotation() != 0.0) {
					polylineElem.setAttribute("transform", String.format(
							"rotate(%d,%d,%d)", ((int) hiliter.iwp
									.getRotation()),
							(hiliter.iwp.getRotateAbout().x),
							(hiliter.iwp.getRotateAbout().y)).toString());
				}

				iwItemProperties.setHighlight("true");
				pageElem.addContent(polylineElem);

			} else if (_plTarget.hiliterType == 133) {
				IWShape shape = hiliter.iws;
				Element polylineElem = new Element("rect", "svg",
						"http://www.w3.org/2000/svg");

				polylineElem.setAttribute("id",
						String.format("%d_%d", pagesNo, entNo).toString());
				iwItemProperties.setRef(String
						.format("%d_%d", pagesNo, entNo).toString());

				polylineElem.setAttribute("x",
						String.format("%d", (int) shape.orgBR.getX()));
				polylineElem.setAttribute("y",
						String.format("%d", (int) shape.orgBR.getY()));

				polylineElem.setAttribute("width",
						String.format("%d", (int) shape.orgBR.getWidth()));

				polylineElem.setAttribute("height",
						String.format("%d", (int) shape.orgBR.getHeight()));

				polylineElem.setAttribute("stroke",
						IWBUtils.toRGBColorString(shape.shapeColor));
				polylineElem.setAttribute("stroke-width", shape.shapeWidth + "");

				polylineElem.setAttribute("fill",
						IWBUtils.toRGBColorString(shape.innerColor));

				// Both opacities use the same 0..255 to 0..1 mapping as above.
				polylineElem.setAttribute("stroke-opacity", (shape.borderTransperency/(2.55))/100+"");
				polylineElem.setAttribute("fill-opacity", (shape.fillTransperency/(2.55))/100+"");
																		

				if (shape.bRounded) {
					polylineElem.setAttribute("stroke-linejoin", "round");
				}
				if (shape.angleRotated != 0.0) {

					Point point = Utilities.getRectCenterPoint(shape.orgBR);
					// angle in degrees
					double angle = (6.28318530718
							- (shape.angleRotated * -1.0)) * 57.29577951307855;
					polylineElem.setAttribute("transform", "rotate(" + angle
							+ "," + point.x + "," + point.y + ")");
				}

				// write the dash pattern
				float dashArray[] = (shape.getBasicStroke()).getDashArray();

				if (dashArray != null && dashArray.length > 0) {
					polylineElem.setAttribute("stroke-dasharray",
							getDashPattern(dashArray));
				}

				iwItemProperties.setHighlight("true");
				pageElem.addContent(polylineElem);

			} else if (_plTarget.hiliterType == 134) {

				IWShape shape = hiliter.iws;
				Element polylineElem = new Element("ellipse", "svg",
						"http://www.w3.org/2000/svg");

				polylineElem.setAttribute("id",
						String.format("%d_%d", pagesNo, entNo).toString());
				iwItemProperties.setRef(String
						.format("%d_%d", pagesNo, entNo).toString());

				// The width is truncated before halving, e.g. x 10 and width 25 give a cx of 22.
				polylineElem.setAttribute(
						"cx",
						String.format(
								"%d",
								(int) (shape.orgBR.getX() + (int) shape.orgBR
										.getWidth() / 2)).toString());

				polylineElem
						.setAttribute(
								"cy",
								String.format(
										"%d",
										(int) (shape.orgBR.getY() + (int) shape.orgBR
												.getHeight() / 2)).toString());

				polylineElem.setAttribute("rx", String.format("%d",
						(int) (shape.orgBR.getWidth() / 2)).toString());

				polylineElem.setAttribute("ry",
						String.format("%d", (int) (shape.orgBR.getHeight() / 2)));

				polylineElem.setAttribute("stroke",
						IWBUtils.toRGBColorString(shape.shapeColor));
				polylineElem.setAttribute("stroke-width", shape.shapeWidth + "");
				polylineElem.setAttribute("fill",
						IWBUtils.toRGBColorString(shape.innerColor));
				polylineElem.setAttribute("stroke-opacity", (shape.borderTransperency/(2.55))/100+"");
				polylineElem.setAttribute("fill-opacity", (shape.fillTransperency/(2.55))/100+"");
				
				if (shape.bRounded) {
					polylineElem.setAttribute("stroke-linejoin", "round");
				}
				if (shape.angleRotated != 0.0) {

					Point point = Utilities.getRectCenterPoint(shape.orgBR);
					// angle in degrees
					double angle = (6.28318530718
							- (shape.angleRotated * -1.0)) * 57.29577951307855;
					polylineElem.setAttribute("transform", "rotate(" + angle
							+ "," + point.x + "," + point.y + ")");
				}

				// write the dash pattern
				float dashArray[] = (shape.getBasicStroke()).getDashArray();

				if (dashArray != null && dashArray.length > 0) {
					polylineElem.setAttribute("stroke-dasharray",
							getDashPattern(dashArray));
				}

				iwItemProperties.setHighlight("true");
				pageElem.addContent(polylineElem);
			}

			gwbItems.add(iwItemProperties);

		}

	}

	// background image element
	private void handleBackgroundImage() {
		IWBAdditionalItemProps iwItemProperties = new IWBAdditionalItemProps();

		Image bgBlankImage = null;

		if (image.getPageType() == 1005 || image.getPageType() == 1003
				|| image.getPageType() == 1004 || image.getPageType() == 1002) {
			bgBlankImage = image.getBkgdImage();
		} else {
			// for other pages of file
			while (image.getBkgdImageArray() == null)
				Constants.interwrite.mySleep(50);
			bgBlankImage = image
					.UncompressImagePNG(image.getBkgdImageArray());
		}

		Element backgroundImageElem = new Element("image", "svg",
				"http://www.w3.org/2000/svg");

		backgroundImageElem.setAttribute("id",
				String.format("%d_%d", pagesNo, entNo).toString());
		iwItemProperties.setRef(String.format("%d_%d", pagesNo, entNo)
				.toString());

		// The file name puts entNo first and pagesNo second, the reverse of the id, and must match
		// the file written below.
		backgroundImageElem.setAttribute("href", String.format("images/image%d_%d.jpg",
				entNo, pagesNo).toString(), Namespace.getNamespace("xlink",
				"http://www.w3.org/1999/xlink"));

		backgroundImageElem.setAttribute("x", String.format("%d", 0));
		backgroundImageElem.setAttribute("y", String.format("%d", 0));

		backgroundImageElem.setAttribute("width",
				String.format("%d", bgBlankImage.getWidth(null)));

		backgroundImageElem.setAttribute("height",
				String.format("%d", bgBlankImage.getHeight(null)));

		// add the total bakground image to buffered image
		BufferedImage bufImg = new BufferedImage(bgBlankImage.getWidth(null),
				bgBlankImage.getHeight(null), BufferedImage.TYPE_INT_RGB);

		Graphics graphics = bufImg.createGraphics();
		graphics.drawImage(bgBlankImage, 0, 0, null);

		if (image.getPRSQuestion() != null) {
			// PRS pages get the PRS logo drawn on top
			graphics.drawImage(LoadResource.loadImage("PRSPageLogo.png"), 0, 0,
					null);

		}

		// Requires xmlFile to have been set by the String constructor and its name to contain a
		// dot; otherwise this throws.
		zipFileName = this.xmlFile.getName().substring(0,
				xmlFile.getName().lastIndexOf("."));

		String imgFolder = zipDir + File.separator + "images";

		File imgDir = new File(imgFolder);
		if (!imgDir.exists()) {
			imgDir.mkdirs();
		}

		iwItemProperties.setBackground("true");
		iwItemProperties.setBackground_posture("stretched-to-fill");

		// save the page background image to the images folder
		File out_image = new File(imgFolder + File.separator + "image" + entNo
				+ "_" + pagesNo + ".jpg");

		// Static, so once any background has been written the flag stays true for every converter.
		if (!isImageFolderExists) {
			isImageFolderExists = true;
		}

		try {
			// A failed write is only logged; the element and item entry are still added and refer
			// to the missing file.
			ImageIO.write(bufImg, "jpg", out_image);
		} catch (IOException e) {
			logger.error(
					"handleIWBBitmapEntities():Unabele_to_write_Image_Into_IWB_Folder.   Exception is: ",
					e);
		}

		gwbItems.add(iwItemProperties);
		pageElem.addContent(backgroundImageElem);
	}

}
