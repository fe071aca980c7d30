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
import com.zalrivo.interwrite.gallery.GalleryItem;
import java.io.BufferedOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;
import org.jdom.Content;
import org.jdom.input.SAXBuilder;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;
import java.awt.Rectangle;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.image.RescaleOp;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.geom.Rectangle2D;
import org.jdom.Text;
import quicktime.io.QTFile;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.Style;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyleContext;

public class IWBFileConverter {

	/**
	 * Per-kind entity lists read by the export handlers. Each handler first points its field at
	 * either the page's list or groupObj's list, then indexes it with dList.ptr, so the field only
	 * holds a meaningful list during that handler call.
	 */
	public ArrayList<IWPolyline> _pLines = null;
	public ArrayList<IWLine> _pLine = null;
	public ArrayList<IWText> _pText = null;
	public ArrayList<IWShape> _pShape = null;

	public ArrayList<IWHiliter> _pHiliter = null;
	public ArrayList<IWBitmap> _pBitmap = null;
	public ArrayList<IWGroup> _pGroup = null;
	/**
	 * Property records for the page being exported. addPage binds this to the page's own list,
	 * handlers append one record per element that needs iwb attributes, and writeExtraAttributes
	 * later reads the records back from every page to emit iwb elements keyed by ref.
	 */
	public ArrayList<IWBAdditionalItemProps> gwbItems = null;

	/**
	 * Page index used in every exported id and file name; it rises by one after each addPage, so
	 * the first page is 0.
	 */
	public int pagesNo;
	/**
	 * Entity index within the current page. addPage resets it to 0 and raises it once for a
	 * background image and once per display-list entry, and handleGroup raises it once per group
	 * member. Ids such as "2_5" therefore stay unique within a page even when some entries write
	 * nothing.
	 */
	public int entNo;
	/**
	 * Line counter for text export, used as the third part of tspan ids such as "0_3_7".
	 * createTextElement raises it once per non-empty line, and addPage does not reset it, so it
	 * keeps counting across texts and pages.
	 */
	public int tspanNo;

	private int systemWidth;
	private int systemHeight;
	private double slideWidth;
	private double slideHeight;
	private final double xScale = 1.0;
	/**
	 * Static flag shared by all instances. It is set once a background, bitmap, MCP drawing or
	 * audio note has been written into the working folder, and init clears it.
	 */
	public static boolean isImageFolderExists;
	public static boolean isAudioFolderExists;
	/**
	 * Display-list entry being handled. On export, addPage and handleGroup point it at the current
	 * entry and the handlers read dList.ptr from it. On import, processSVGEntities, processElement
	 * and processContainer create a fresh one per svg element, and the process* methods fill in
	 * eType and ptr before adding it to a layer or group.
	 */
	public DisplayList dList;

	/**
	 * Formatter appends to its buffer on every format call; the String constructor calls it once,
	 * so toString yields only the viewbox text.
	 */
	private Formatter formatter = new Formatter();

	// SVG
	Element svgElem;
	Element pageSetElem;
	Element pageElem;

	Element iwbElem;
	/**
	 * Static, so all instances share one document. The String constructor replaces it with a new
	 * empty iwb document and openIWBFile replaces it with the parsed one; getDocument and the
	 * import lookups read the root from here.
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

	/**
	 * Working folder under the user's data directory. Export writes content.xml and media here
	 * before zipping and import unzips here, so both paths clear it first and delete it when done.
	 */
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

	/**
	 * Layers of the page being exported, taken from the page in addPage; invisible ones are
	 * skipped there.
	 */
	private ArrayList layerList = null;
	private IWGroup groupObj = null;

	/**
	 * Group being built during import. processGroupEntity replaces it with a new IWGroup, and each
	 * process* method called with its group flag true appends its entity and display-list entry
	 * here instead of to the page.
	 */
	private static IWGroup iwg = null;

	/**
	 * Viewbox of the first svg element, read by parseIWBDoc. processRect uses the x and y parts
	 * when rotating rects, and negative values also set translateX and translateY.
	 */
	private int viewboxX = 0;
	private int viewboxY = 0;
	private int viewboxWidth = 0;
	private int viewboxHeight = 0;

	/**
	 * Offsets added to imported coordinates so that a negative viewbox origin moves to 0; for
	 * viewbox "-50 -20 800 600" they become 50 and 20. They stay 0 for a non-negative origin.
	 */
	private int translateX = 0;
	private int translateY = 0;

	/**
	 * Ids of page elements already imported as group members by processGroupEntity;
	 * processSVGEntities checks this list so those elements are not imported a second time as
	 * standalone entities.
	 */
	private ArrayList<String> groupRefs = new ArrayList<String>();

	private Element currentPage = null;

	/**
	 * Line of characters being filled while one text element is imported. processText,
	 * processTSPANElement and isLineHavingBullet all write to it, and a new line starts on each
	 * tbreak, list item or justified tspan.
	 */
	private IWRTFLine currentLine;

	/**
	 * Style prototypes for imported text. processText puts the element-level character here, and
	 * processTSPANElement copies the last entry as the base style for each tspan.
	 */
	private ArrayList<IWRTFChar> rtfCharArray = new ArrayList<IWRTFChar>();

	/**
	 * Finished lines of the text element being imported. A line is added here whenever currentLine
	 * is replaced, and the list is then passed to getDocumentWithText and AddText.
	 */
	private ArrayList<IWRTFLine> rtfLineArray = new ArrayList<IWRTFLine>();
	public static boolean isElementInGroup = false;

	/**
	 * Run of consecutive characters of equal style, collected by createTextElement;
	 * createTSAPNElement writes it into one tspan and reseeds it with the first character of the
	 * next run.
	 */
	private StringBuilder dataToSet = null;
	/**
	 * Element-level character style of the text being imported. It is also the entry processText
	 * puts into rtfCharArray, and processTSPANElement writes font-size back to it, so a tspan's
	 * size becomes the base size for later text of the same element.
	 */
	private IWRTFChar rtfChar = null;

	/**
	 * Set by processTSPANElement when the tspan's iwb record has type list or normal; it decides
	 * whether a trailing newline may follow the tspan.
	 */
	private boolean isTspanNormal = false;
	/**
	 * Last background image prepared by handleBackgroundImage(Element, IWImage); parseIWBDoc
	 * reuses it as the background array when an existing page receives the background.
	 */
	private BufferedImage bufImg = null;

	/**
	 * iwb group element being filled on export. handleIWBGroupEntities starts a new one for each
	 * top-level group, and handleGroup appends one iwb element per member to it.
	 */
	Element groupElement = null;

	/**
	 * Static flag set by processAnchor when it skips a child whose requiredExtensions are
	 * unsupported. processSwitch reads it to decide whether to try further children after
	 * importing one that has no requiredExtensions.
	 */
	private static boolean moveToNextEntity = false;

	/**
	 * Returns the document shared by all instances; it is null until the String constructor or
	 * openIWBFile has run.
	 */
	public static Document getDocument() {
		return myDocument;
	}

	/**
	 * Import-side constructor. init runs first because it zeroes systemWidth and systemHeight,
	 * which are then set to the usable screen size.
	 */
	public IWBFileConverter() {
		init();
		systemWidth = (int) Utilities.GetUsableScreen().getWidth();
		systemHeight = (int) Utilities.GetUsableScreen().getHeight();
	}

	/**
	 * Resets the counters and page size. It also clears the two static folder flags, which affects
	 * every instance because they are shared.
	 */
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
	 * Export-side constructor: empties the working folder, deletes any file already at
	 * iwbFileName, and builds the iwb root with its iwb, svg and xlink namespace declarations,
	 * version 1.0, the meta entries and an svg child.
	 */
	public IWBFileConverter(String iwbFileName) {
		cleanWorkingFolder();

		// xmlFile keeps the target path. finalBlock may write to it, the media handlers derive
		// zipFileName from its name, and createIWBZipFile places the zip in its parent folder.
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

		// The viewbox covers the usable annotation screen, e.g. "0 0 1280 800" for a 1280 by 800
		// area; parseIWBDoc reads it back by splitting on spaces.
		formatter.format("%d %d %d %d", 0, 0,
				(Constants.interwrite.annotation.GetUsableScreenWidth()),
				(Constants.interwrite.annotation.GetUsableScreenHeight()));
		svgElem.setAttribute("viewbox", formatter.toString());
		// A pageset is only created when the document has more than one page. addPage applies the
		// same test, so with a single page all content goes straight into the svg element.
		if (Constants.interwrite.annotation.drawingSlate.gwb3File.NumImages > 1) {
			pageSetElem = new Element("pageset", "svg",
					"http://www.w3.org/2000/svg");
			svgElem.addContent(pageSetElem);
		}
	}

	/**
	 * Appends two iwb meta elements to the root, one naming the owner and one naming the creator
	 * together with the current version string.
	 */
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

	/**
	 * Exports one page: the background goes first, then every entry of each visible layer's
	 * display list is sent by eType to its handler, which appends svg elements to pageElem. Call
	 * it once per page, in page order, because ids and media file names use pagesNo, which rises
	 * at the end.
	 */
	public void addPage(IWImage i) {

		image = i;
		entNo = 0;
		// The page's stored records are cleared and then its record list is taken as gwbItems, so
		// every record the handlers add below belongs to this page.
		image.gwbItems.clear();
		gwbItems = image.getGWBItems();

		pageElem = new Element("page", "svg", "http://www.w3.org/2000/svg");
		pageElem.setAttribute("id", "page" + pagesNo);
		// With several pages, a page element with id "page" plus the index is added under the
		// pageset; otherwise pageElem is the svg element itself.
		if (Constants.interwrite.annotation.drawingSlate.gwb3File.NumImages > 1) {
			pageElem = new Element("page", "svg", "http://www.w3.org/2000/svg");
			pageElem.setAttribute("id", "page" + pagesNo);
			pageSetElem.addContent(pageElem);
		} else {
			pageElem = svgElem;
		}

		// create object of IWProp container containing info on gwb properties
		// like background properties etc...
		IWBAdditionalItemProps iwItemProperties = new IWBAdditionalItemProps();

		String dType = "";

		// Blank pages (types 1002 and 1009 without a PRS question) get a screen-sized rect filled
		// with the page colour as entity 0. Every other page gets a background image through
		// handleBackgroundImage as entity 1, because entNo is raised before that call.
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
			// Raising entNo first gives page N's background image the id "N_1" and the file
			// image1_N.jpg.
			entNo++;
			this.handleBackgroundImage();
		}

		// Hidden layers are skipped without using up entity numbers. Each visible entry raises
		// entNo even when its handler writes nothing, so ids can have gaps, e.g. 0_1 and 0_3 when
		// the second entry is erased.
		for (int l = 0; l < layerList.size(); l++) {
			layer = (IWLayer) layerList.get(l);
			if (!layer.isVisible()) {
				continue;
			}

			for (int dl = 0; dl < layer.dlArray.size(); dl++) {
				dList = layer.dlArray.get(dl);
				entNo++;
				// Each eType goes to its handler: 301 polyline, 302 text, 306 bitmap, 307 group,
				// 312 shape, 314 audio or video, 315 hiliter. Any other value is ignored.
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

		// Advancing pagesNo after the page makes the next page's ids and file names use the next
		// index.
		pagesNo++;

	}

	/**
	 * Writes one hiliter entry. A hiliter with entityType 99 carries a polyline and is written as
	 * an svg polyline; any other is backed by a shape and is written as a rect when its entityType
	 * is 120, else as an ellipse. Each written hiliter gets a property record with highlight set,
	 * which the import side uses to rebuild it as a hiliter.
	 */
	private void handleIWBHiliterEntities(boolean isInGroup) {

		IWHiliter hiliter = null;

		// Inside a group the entry is flagged as erased first, while the erased test below only
		// applies outside groups, so group members are still written.
		if (isInGroup) {
			_pHiliter = groupObj._pHiliter;
			if (_pHiliter.get(dList.ptr) != null)
				_pHiliter.get(dList.ptr).isErased = true;
		} else
			_pHiliter = image.getPHiliter();

		IWBAdditionalItemProps iwItemProperties = new IWBAdditionalItemProps();

		// Opacity written to the file, in the range 0..1. Transparencies here run 0..255, so
		// dividing by 2.55 and then by 100 maps 255 to 1.0 and 128 to about 0.502.
		double tran = 0;
		if (!(_pHiliter.get(dList.ptr) == null || ((!isInGroup && (_pHiliter
				.get(dList.ptr).isErased)))))// only show non erased objects
		{
			hiliter = _pHiliter.get(dList.ptr);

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

			// A freehand hiliter copies its whole polyline into the target, and hiliterType 132
			// then selects the polyline branch below.
			if (hiliter.entityType == 99) {
				_plTarget.Copy(hiliter.iwp);
				_plTarget.setHiliterType(132);
				tran = (hiliter.iwp.plTrans / 2.55) / 100;
			} else {
				// A shape hiliter copies its colour, fill transparency, negated rotation and
				// bounds into the target.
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

			// hiliterType 132 selects a polyline, 133 a rect and 134 an ellipse, as set just
			// above.
			if (_plTarget.hiliterType == 132) {
				Element polylineElem = new Element("polyline", "svg",
						"http://www.w3.org/2000/svg");

				polylineElem.setAttribute("id",
						String.format("%d_%d", pagesNo, entNo).toString());
				iwItemProperties.setRef(String
						.format("%d_%d", pagesNo, entNo).toString());
				iwItemProperties.setFreehand("true");

				// Each vector contributes its start and end point, scaled by tScalePT, shifted by
				// movedOffset and moveDeltaPT, then truncated. For example, start (10,4) with
				// scale 2, movedOffset (100,50) and moveDeltaPT (5,5) gives "125,63".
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

						// Pairs are written as "sx,sy ex,ey", so adjacent vectors repeat their
						// shared point; processPolyline collapses such repeats when reading.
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

				// The dash array comes from the stroke IWSelect builds for this width and dash
				// style at scale 1. It is written as comma-separated numbers only when it has
				// entries.
				if (dashArray != null && dashArray.length > 0) {

					polylineElem.setAttribute("stroke-dasharray",
							getDashPattern(dashArray));
				}
				polylineElem.setAttribute("stroke-opacity", tran + "");
				polylineElem.setAttribute("stroke-width", hiliter.iwp.plWidth
						+ "");
				// Rotation is written with %d, so the angle and the centre lose their fractions,
				// e.g. 12.7 degrees becomes rotate(12,...).
				if (hiliter.iwp.getRotation() != 0.0) {
					polylineElem.setAttribute("transform", String.format(
							"rotate(%d,%d,%d)", ((int) hiliter.iwp
									.getRotation()),
							(hiliter.iwp.getRotateAbout().x),
							(hiliter.iwp.getRotateAbout().y)).toString());
				}

				iwItemProperties.setHighlight("true");
				pageElem.addContent(polylineElem);

			} else if (_plTarget.hiliterType == 133) {
				// The rect uses the shape's original bounds truncated to int; the fill and stroke
				// opacities use the same 0..255 to 0..1 scaling as above.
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

				// e.g. a borderTransperency of 255 writes 1.0 and one of 51 writes 0.2.
				polylineElem.setAttribute("stroke-opacity", (shape.borderTransperency/(2.55))/100+"");
				polylineElem.setAttribute("fill-opacity", (shape.fillTransperency/(2.55))/100+"");
																		

				if (shape.bRounded) {
					polylineElem.setAttribute("stroke-linejoin", "round");
				}
				// The angle is 2π plus the stored angle, converted to degrees. A stored angle of
				// -0.5 gives (6.2832 - 0.5) × 57.2958 ≈ 331.35, a rotation about the centre of the
				// original bounds.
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

				// The width is halved with integer division before it is added, so x 10 and width
				// 41 give cx 30 and rx 20.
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

			// One record per written hiliter, carrying the id and the highlight flag, so
			// writeExtraAttributes emits a matching iwb element.
			gwbItems.add(iwItemProperties);

		}

	}

	// background image element
	private void handleBackgroundImage() {
		// Saves the page background as a JPEG in the working folder's images folder. It adds an
		// image element at (0,0), sized like the image, that links to the file, plus a record
		// marking it as a stretched-to-fill background.
		IWBAdditionalItemProps iwItemProperties = new IWBAdditionalItemProps();

		Image bgBlankImage = null;

		// Pages of types 1005, 1003, 1004 and 1002 hold their background as an image. Other pages
		// hold it compressed; the loop waits, sleeping 50 ms at a time, until that array exists,
		// then uncompresses it.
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

		// The link puts entNo before pagesNo, matching the file written below: page 2's background
		// gets the id "2_1" and the file images/image1_2.jpg.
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

		// Drawing into the RGB buffer above flattens the image into the three channels the JPEG
		// file receives.
		Graphics graphics = bufImg.createGraphics();
		graphics.drawImage(bgBlankImage, 0, 0, null);

		// A page with a PRS question gets the logo drawn over its background at the top-left
		// corner.
		if (image.getPRSQuestion() != null) {
			// PRS pages get the PRS logo drawn on top
			graphics.drawImage(LoadResource.loadImage("PRSPageLogo.png"), 0, 0,
					null);

		}

		// The file name must contain a dot; otherwise lastIndexOf returns -1 and substring throws.
		zipFileName = this.xmlFile.getName().substring(0,
				xmlFile.getName().lastIndexOf("."));

		String imgFolder = zipDir + File.separator + "images";

		File imgDir = new File(imgFolder);
		if (!imgDir.exists()) {
			imgDir.mkdirs();
		}

		iwItemProperties.setBackground("true");
		// writeExtraAttributes turns these into background and background-posture attributes,
		// which processImage and handleBackgroundImage(Element, IWImage) read when importing.
		iwItemProperties.setBackground_posture("stretched-to-fill");

		// save the page background image to the images folder
		File out_image = new File(imgFolder + File.separator + "image" + entNo
				+ "_" + pagesNo + ".jpg");

		if (!isImageFolderExists) {
			isImageFolderExists = true;
		}

		// A failed write is only logged; the record and the element are still added below.
		try {
			ImageIO.write(bufImg, "jpg", out_image);
		} catch (IOException e) {
			logger.error(
					"handleIWBBitmapEntities():Unabele_to_write_Image_Into_IWB_Folder.   Exception is: ",
					e);
		}

		gwbItems.add(iwItemProperties);
		pageElem.addContent(backgroundImageElem);
	}


	/**
	 * Routes a polyline entry by plMode: 0x66 writes nothing, 0x69 is drawn into a PNG by
	 * handleIWBMCPEntity, and every other mode goes to setPenAttributes with a shapeType derived
	 * from the mode.
	 */
	private void handleIWBPolyLineEntities(boolean isGroup) {

		int plMode = 0, shapeType = 0, sLineStyle = 0, eLineStyle = 0;

		// Group members are read from groupObj's lists and other entries from the page's lists,
		// both indexed by dList.ptr.
		if (isGroup)
			_pLines = groupObj._pLines;
		else
			_pLines = image.getPLines();

		IWBAdditionalItemProps itemprops = new IWBAdditionalItemProps();

		// to determine whether it is a line or freehand drawing
		if (_pLines != null) {
			if (_pLines.get(dList.ptr).plMode == 0x69) {
				shapeType = 0x0134;
			} else if (_pLines.get(dList.ptr).plMode == 0x65) {

				shapeType = 0x012d;
			} else if (_pLines.get(dList.ptr).plMode == 0x6A) {

				shapeType = 0x012f;
			}
		}

		// Null slots are skipped. Outside a group, erased lines are skipped too; group members are
		// written whatever their erased flag.
		if (_pLines.get(dList.ptr) != null) {
			// skip erased lines outside groups
			if (!isGroup && !_pLines.get(dList.ptr).isErased || isGroup) {

				IWPolyline pLine = _pLines.get(dList.ptr);
				// Lines flagged as moved to the background write nothing here.
				if (pLine.isMovedToBkgIWB || pLine.isMovedToBkg) {
					return;
				}
				plMode = pLine.plMode;

				switch (plMode) {

				case 0x66:
					break;

				// Handling of MCP entities
				case 0x69: {
					handleIWBMCPEntity(isGroup, pLine);
				}
					break;

				default:

					setPenAttributes(pLine, itemprops, shapeType, sLineStyle, eLineStyle, false);
				}

			}
		}
	}

	/**
	 * Writes one pen stroke. A plMode 0x6A entry with fewer than two vectors becomes an svg line
	 * built from its first vector, which must exist; anything else becomes a polyline with one
	 * "start end" pair per vector and a freehand record. Stroke colour, width, dash, opacity and
	 * rotation follow, and the line-end style decides whether the record is stored.
	 */
	private void setPenAttributes(IWPolyline pLine, IWBAdditionalItemProps itemprops, int st, int startStyle,
			int endStyle, boolean isMCPEntity) {

		double trans = pLine.plTrans / 2.55 / 100;
		PLVector vs = null;
		Element newChild = null;

		if (pLine.plVArray.size() < 2 && pLine.plMode == 0x6A) {
			// to handle straight lines
			newChild = new Element("line", "svg", "http://www.w3.org/2000/svg");
			newChild.setAttribute("id", String.format("%d_%d", pagesNo, entNo).toString());
			itemprops.setRef(String.format("%d_%d", pagesNo, entNo).toString());
			Point2D.Double start = new Point2D.Double();
			Point2D.Double end = new Point2D.Double();
			Point ps = new Point();
			Point pe = new Point();
			data = "";
			vs = (PLVector) pLine.plVArray.get(0);

			// Stored points are relative: the absolute point is point × tScalePT + movedOffset +
			// moveDeltaPT. For example, (0,0)-(40,20) with scale 1 and moveDeltaPT (10,20) gives
			// x1 10, y1 20, x2 50, y2 40.
			start.x = vs.sPTd.x * pLine.tScalePT.x + (double) pLine.movedOffset.x + pLine.moveDeltaPT.x;
			start.y = vs.sPTd.y * pLine.tScalePT.y + (double) pLine.movedOffset.y + pLine.moveDeltaPT.y;
			end.x = vs.ePTd.x * pLine.tScalePT.x + (double) pLine.movedOffset.x + pLine.moveDeltaPT.x;
			end.y = vs.ePTd.y * pLine.tScalePT.y + (double) pLine.movedOffset.y + pLine.moveDeltaPT.y;
			ps.x = (int) start.x;
			ps.y = (int) start.y;
			pe.x = (int) end.x;
			pe.y = (int) end.y;

			newChild.setAttribute("x1", String.format("%d", ps.x));
			newChild.setAttribute("y1", String.format("%d", ps.y));
			newChild.setAttribute("x2", String.format("%d", pe.x));
			newChild.setAttribute("y2", String.format("%d", pe.y));

		} else {
			// multipoints for general line handling
			newChild = new Element("polyline", "svg", "http://www.w3.org/2000/svg");
			newChild.setAttribute("id", String.format("%d_%d", pagesNo, entNo).toString());
			itemprops.setRef(String.format("%d_%d", pagesNo, entNo).toString());
			itemprops.setFreehand("true");

			if (pLine.plVArray.size() > 0) {

				Point2D.Double start = new Point2D.Double();
				Point2D.Double end = new Point2D.Double();
				Point ps = new Point();
				Point pe = new Point();

				data = "";

				// One "sx,sy ex,ey" pair per vector, separated by spaces, so two vectors give four
				// points with the shared middle point repeated.
				for (int i = 0; i < pLine.plVArray.size(); i++) {

					vs = (PLVector) pLine.plVArray.get(i);
					start.x = vs.sPTd.x * pLine.tScalePT.x + (double) pLine.movedOffset.x + pLine.moveDeltaPT.x;
					start.y = vs.sPTd.y * pLine.tScalePT.y + (double) pLine.movedOffset.y + pLine.moveDeltaPT.y;
					end.x = vs.ePTd.x * pLine.tScalePT.x + (double) pLine.movedOffset.x + pLine.moveDeltaPT.x;
					end.y = vs.ePTd.y * pLine.tScalePT.y + (double) pLine.movedOffset.y + pLine.moveDeltaPT.y;
					ps.x = (int) start.x;
					ps.y = (int) start.y;
					pe.x = (int) end.x;
					pe.y = (int) end.y;
					data = data + ps.x + "," + ps.y + " " + pe.x + "," + pe.y;
					if (i != pLine.plVArray.size() - 1) {
						data = data + " ";
					}
				}
			}
			newChild.setAttribute("points", data);
		}

		// With the MCP flag, the stroke uses mcPenColor2 and the outer plus inner width, e.g.
		// plWidth 2 and plInnerWidth 4 give 6. Otherwise the line's own colour and width are used.
		if (isMCPEntity) {
			newChild.setAttribute("stroke", IWBUtils.toRGBColorString(pLine.mcPenColor2.getRGB()));
			plWidth = pLine.plInnerWidth + pLine.plWidth;
		} else {
			newChild.setAttribute("stroke", IWBUtils.toRGBColorString(pLine.plColor));
			plWidth = pLine.plWidth;
		}
		// The dash array is derived from plWidth alone, even when the written width includes the
		// inner width.
		BasicStroke stroke = (BasicStroke) IWSelect.getBasicStroke(pLine.plWidth, pLine.plDashStyle, 1.0);

		float[] dashArray = stroke.getDashArray();

		if (dashArray != null) {

			if (dashArray.length > 0) {
				newChild.setAttribute("stroke-dasharray", getDashPattern(dashArray));
			}
		}

		newChild.setAttribute("stroke-linecap", "round");
		newChild.setAttribute("stroke-opacity", "" + trans);
		newChild.setAttribute("stroke-width", "" + plWidth);

		// The angle is formatted with %d, so fractions of a degree are dropped; a stored rotation
		// of -0.5 writes rotate(331,...).
		if (pLine.getRotation() != 0.0) {
			// negate to convert the rotation order, then radians to degrees
			double angle = (6.28318530718 - (pLine.getRotation() * -1.0)) * 57.29577951307855;
			newChild.setAttribute("transform",
					String.format("rotate(%d,%d,%d)", (int) angle,  pLine.getRotateAbout().x,
							pLine.getRotateAbout().y).toString());
		}
		// plLineEndStyle 0..8 encodes a start and an end, each from {2, 18, 20}, as start index ×
		// 3 + end index; 18 is written as circle, 20 as arrow, and 2 writes nothing. For example,
		// 5 gives a circle start and an arrow end. processLine and processPolyline build the same
		// code in reverse.
		switch (pLine.plLineEndStyle) {

		case 0:
			startStyle = 2;
			endStyle = 2;
			break;
		case 1:
			startStyle = 2;
			endStyle = 18;
			break;
		case 2:
			startStyle = 2;
			endStyle = 20;
			break;
		case 3:
			startStyle = 18;
			endStyle = 2;
			break;
		case 4:
			startStyle = 18;
			endStyle = 18;
			break;
		case 5:
			startStyle = 18;
			endStyle = 20;
			break;
		case 6:
			startStyle = 20;
			endStyle = 2;
			break;
		case 7:
			startStyle = 20;
			endStyle = 18;
			break;
		case 8:
			startStyle = 20;
			endStyle = 20;
			break;
		}

		itemprops.setStroke_linecap("round");

		// The record is stored only for lines moved to the IWB background, lines with a circle or
		// arrow end, and freehand polylines; a plain straight line gets no iwb element.
		if (pLine.isMovedToBkgIWB || startStyle != 2 || endStyle != 2
				|| (itemprops.getFreehand() != null && itemprops.getFreehand().equalsIgnoreCase("true"))) {

			if (startStyle != 2) {

				switch (startStyle) {

				case 18:
					itemprops.setStroke_lineshape_start("circle");

					break;
				case 20:
					itemprops.setStroke_lineshape_start("arrow");

					break;
				}
			}

			if (endStyle != 2) {

				switch (endStyle) {

				case 18:
					itemprops.setStroke_lineshape_end("circle");

					break;

				case 20:
					itemprops.setStroke_lineshape_end("arrow");

					break;

				}
			}
			gwbItems.add(itemprops);
		}

		// The element is appended whether or not a record was stored.
		pageElem.addContent(newChild);

	}

	/**
	 * Entries of type 314 produce no output.
	 */
	private void handleIWBAVEntities() {

	}

	/**
	 * Writes one text entry. Entity type 0xc9 becomes an svg a element with the hyperlink and a
	 * LINK record. Type 0xca, an audio note, becomes an a element linking audio/<name> when the
	 * format is supported audio, or a video element otherwise, with the media copied into the
	 * working folder. All other text becomes a textarea from createTextElement.
	 */
	private void handleIWBTextEntities(boolean isGroup) {
		IWBAdditionalItemProps itemprops = new IWBAdditionalItemProps();
		// Inside a group the entry is flagged as erased first, and the erased test below is
		// skipped for group members.
		if (isGroup) {
			_pText = groupObj._pText;
			if (_pText.get(dList.ptr) != null) {
				_pText.get(dList.ptr).isErased = true;
			}
		} else {
			_pText = image._pText;
		}
		Element newChild = null;
		if (_pText.get(dList.ptr) != null) {
			// skip erased text outside groups
            if ( isGroup || (!isGroup && !_pText.get(dList.ptr).isErased)) {

				IWText text = _pText.get(dList.ptr);

				if (text.entityType == 0xc9) {

					// handling hyperlinks
					newChild = new Element("a", "svg", "http://www.w3.org/2000/svg");
					// The link id carries a "link_" prefix, e.g. link_0_3, and the record's ref
					// matches it, so writeExtraAttributes emits an iwb link element whose file is
					// marked external.
					newChild.setAttribute("id", String.format("link_%d_%d", pagesNo, entNo).toString());
					itemprops.setElementType("LINK");
					itemprops.setRef(String.format("link_%d_%d", pagesNo, entNo).toString());
					itemprops.setFile("external");
					newChild.setAttribute("href", text.getHyperLinkAddress(), Namespace.getNamespace("xlink",
							"http://www.w3.org/1999/xlink"));
					Element child = createTextElement(text);

					newChild.addContent(child);
					pageElem.addContent(newChild);
					gwbItems.add(itemprops);

				} else if (text.entityType == 0xca) {
					 // handling audio notes

                    if (text.getAudioNoteFile() != null) {
                        // An audio-note entry with no file attached writes nothing.
                        File audioFile = text.getAudioNoteFile();
                        // The file's extension decides the branch: a supported audio format is
                        // linked from an anchor, and anything else is written as a video element.
                        boolean isAudio = IWBUtils.isSupportedAudioFormat(GalleryItem.getExtension(audioFile));
                        if (isAudio) {

                            newChild = new Element("a", "svg", "http://www.w3.org/2000/svg");
                            newChild.setAttribute("id", String.format("audio%d_%d", pagesNo, entNo).toString());
                            // The href always uses "/", matching the zip entry names.
                            newChild.setAttribute("href", "audio/" + text.getAudioNoteFile().getName(),
                                    Namespace.getNamespace("xlink", "http://www.w3.org/1999/xlink"));
                            zipFileName = xmlFile.getName().substring(0, xmlFile.getName().lastIndexOf("."));
                            String zipSubDirPath = zipDir + File.separator + "audio";
                            File zipImageDir = new File(zipSubDirPath);
                            if (!zipImageDir.exists()) {
                                zipImageDir.mkdirs();
                            }

                            File zipFile = new File(zipImageDir + File.separator + text.getAudioNoteFile().getName());
                            isImageFolderExists = true;
                            IWBUtils.copyFile(text.getAudioNoteFile(), zipFile);

                            Element child = createTextElement(text);

                            newChild.addContent(child);
                            pageElem.addContent(newChild);
                        } else {

                            // Video elements carry the text box bounds and rotation but get no
                            // property record.
                            newChild = new Element("video", "svg", "http://www.w3.org/2000/svg");
                            newChild.setAttribute("href", "videos/" + audioFile.getName(), Namespace
                                    .getNamespace("xlink", "http://www.w3.org/1999/xlink"));
                            newChild.setAttribute("id", String.format("%d_%d", pagesNo, entNo).toString());

                            newChild.setAttribute("x", String.format("%d", text.orgRect.x));
                            newChild.setAttribute("y", String.format("%d", text.orgRect.y));
                            newChild.setAttribute("width", String.format("%d", text.orgRect.width));
                            newChild.setAttribute("height", String.format("%d", text.orgRect.height));
                            // Rotates about the box centre, using the same 2π-plus-angle
                            // conversion to degrees as the shapes.
                            if (text.angleRotated != 0.0) {
                                // negate to convert the rotation order, then radians to degrees
                                Point pOfRotation = Utilities.getRectCenterPoint(text.orgRect);
                                double angle = (6.28318530718 - (text.angleRotated * -1.0)) * 57.29577951307855;
                                newChild.setAttribute("transform",
                                        "rotate(" + angle + "," + pOfRotation.x + "," + pOfRotation.y + ")");
                            }

                            zipFileName = xmlFile.getName().substring(0, xmlFile.getName().lastIndexOf("."));
                            String zipSubDirPath = zipDir + File.separator + "videos";
                            File zipImageDir = new File(zipSubDirPath);
                            if (!zipImageDir.exists()) {
                                zipImageDir.mkdirs();
                            }

                            File zipFile = new File(zipImageDir + File.separator + audioFile.getName());
                            IWBUtils.copyFile(audioFile, zipFile);

                            pageElem.addContent(newChild);
                        }

                    }

				} else {

					// converting normal text entity into svg text
					Element child = createTextElement(text);
					pageElem.addContent(child);

				}
			}
		}

	}

	/**
	 * Writes one shape entry: types 0x6b to 0x6e become a rect, 0x6f, 0x70 and 0x89 an ellipse,
	 * and 0x71 to 0x76 a polygon. It then adds stroke, optional fill, opacities, round joins,
	 * rotation and the dash pattern, and stores a record with the id.
	 */
	private void handleIWBShapeEntities(boolean isGroup) {

		if (isGroup)
			_pShape = groupObj._pShape;
		else
			_pShape = image._pShape;

		if (_pShape.get(dList.ptr) != null) {
			if (isGroup || !isGroup && !_pShape.get(dList.ptr).isErased) {

				IWShape shape = _pShape.get(dList.ptr);

				if (shape.isMovedToBkgIWB || shape.isMovedToBkg) {
					return;
				}

				// The page's record list is fetched again here, so the records of group members
				// also go to the page's list.
				gwbItems = image.getGWBItems();

				IWBAdditionalItemProps itemprops = new IWBAdditionalItemProps();

				Element newChild = null;
				int shapeMode = shape.entityType;
				int[] xC = null;
				int[] yC = null;

				switch (shapeMode) {

				case 0x6b:
				case 0x6c:
				case 0x6d:
				case 0x6e: {

					newChild = new Element("rect", "svg", "http://www.w3.org/2000/svg");
					newChild.setAttribute("id", String.format("%d_%d", pagesNo, entNo).toString());
					itemprops.setRef(String.format("%d_%d", pagesNo, entNo).toString());

					newChild.setAttribute("x", String.format("%d", (int) shape.orgBR.getX()));
					newChild.setAttribute("y", String.format("%d", (int) shape.orgBR.getY()));
					newChild.setAttribute("width", String.format("%d", (int) shape.orgBR.getWidth()));
					newChild.setAttribute("height", String.format("%d", (int) shape.orgBR.getHeight()));

				}
					break;

				case 0x6f:
				case 0x70:
				case 0x89: {

					newChild = new Element("ellipse", "svg", "http://www.w3.org/2000/svg");
					newChild.setAttribute("id", String.format("%d_%d", pagesNo, entNo).toString());
					itemprops.setRef(String.format("%d_%d", pagesNo, entNo).toString());

					// The centre halves the width with integer division, while the radii use
					// floating division and then truncation; width 41 at x 10 gives cx 30 and rx
					// 20.
					newChild.setAttribute("cx",
							String.format("%d", (int) (shape.orgBR.getX() + (int) shape.orgBR.getWidth() / 2))
									.toString());
					newChild.setAttribute("cy",
							String.format("%d", (int) (shape.orgBR.getY() + (int) shape.orgBR.getHeight() / 2))
									.toString());
					newChild.setAttribute("rx", String.format("%d", (int) (shape.orgBR.getWidth() / 2.0)).toString());
					newChild.setAttribute("ry", String.format("%d", (int) (shape.orgBR.getHeight() / 2.0)));

				}
					break;

				case 0x71:
				case 0x72:
				case 0x73:
				case 0x74:
				case 0x75:
				case 0x76: {

					newChild = new Element("polygon", "svg", "http://www.w3.org/2000/svg");
					newChild.setAttribute("id", String.format("%d_%d", pagesNo, entNo).toString());
					itemprops.setRef(String.format("%d_%d", pagesNo, entNo).toString());

					// Corner points come from the shape's corner arrays after CalculateCoordinates
					// places them at orgBR's origin with scale 1; only the first numOfCorners
					// entries are used.
					xC = shape.xCooord;
					yC = shape.yCooord;
					shape.CalculateCoordinates(shape.orgBR.x, shape.orgBR.y, 1.0, 1.0);
					data = "";
					for (int i = 0; i < shape.numOfCorners; i++) {
						data = data + xC[i] + "," + yC[i];

						if (i != xC.length) {
							data = data + " ";
						}

					}
					newChild.setAttribute("points", data);

				}
					break;

				}

				newChild.setAttribute("stroke", IWBUtils.toRGBColorString(shape.shapeColor));
				newChild.setAttribute("stroke-width", String.format("%d", shape.shapeWidth));

				// Only filled shapes (shapeType 1) get a fill attribute.
				if (shape.shapeType == 1) {

					newChild.setAttribute("fill", IWBUtils.toRGBColorString(shape.innerColor));
				}

				// Both opacities map 0..255 to 0..1, e.g. 255 gives 1.0.
				newChild.setAttribute("stroke-opacity", shape.borderTransperency / 2.55 / 100 + "");
				newChild.setAttribute("fill-opacity", shape.fillTransperency / 2.55 / 100 + "");

				// 0x6e is 110, the type processRect gives round-joined rects on import; 0x6c is
				// also written with round joins.
				if (shapeMode == 0x6e || shapeMode == 0x6c) {
					newChild.setAttribute("stroke-linejoin", "round");

				}
				if (shape.angleRotated != 0.0) {

					Point pOfRotation = Utilities.getRectCenterPoint(shape.orgBR);
					// negate to convert the rotation order, then radians to degrees
					double angle = (6.28318530718 - (shape.angleRotated * -1.0)) * 57.29577951307855;
					newChild.setAttribute("transform",
							"rotate(" + angle + "," + pOfRotation.x + "," + pOfRotation.y + ")");

				}
				// The dash pattern comes from the stroke IWSelect builds for this width and dash
				// style, and is written only when non-empty.
				BasicStroke stroke = (BasicStroke) IWSelect.getBasicStroke(shape.shapeWidth, shape.dashStyle, 1.0);

				float[] dashArray = stroke.getDashArray();

				if (dashArray != null) {

					if (dashArray.length > 0) {
						newChild.setAttribute("stroke-dasharray", getDashPattern(dashArray));
					}
				}

				pageElem.addContent(newChild);

				gwbItems.add(itemprops);

			}

		}
	}

	/**
	 * Writes one bitmap entry. The pixels are saved as images/image<entNo>_<pagesNo>.png in the
	 * working folder, and an svg image element links to them with the original bounds and optional
	 * rotation.
	 */
	private void handleIWBBitmapEntities(boolean isGroup) {

		if (isGroup)
			_pBitmap = groupObj._pBitmap;
		else
			_pBitmap = image._pBitmap;
		IWBAdditionalItemProps itemprops = new IWBAdditionalItemProps();

		if (_pBitmap.get(dList.ptr) != null) {
			// skip erased bitmaps outside groups
			if (isGroup || (!isGroup && !_pBitmap.get(dList.ptr).isErased)) {

				IWBitmap bitmap = _pBitmap.get(dList.ptr);
				if (bitmap.isMovedToBkgIWB || bitmap.isMovedToBkg) {
					return;
				}

				Element newChild = new Element("image", "svg", "http://www.w3.org/2000/svg");

				newChild.setAttribute("id", String.format("%d_%d", pagesNo, entNo).toString());
				itemprops.setRef(String.format("%d_%d", pagesNo, entNo).toString());

				// As with the background, the file name puts entNo before pagesNo: entity 4 on
				// page 1 is images/image4_1.png with the id "1_4".
				newChild.setAttribute(
						"href",
						String.format("images/image%d_%d.png", entNo, pagesNo).toString(),
						Namespace.getNamespace("xlink", "http://www.w3.org/1999/xlink"));
				newChild.setAttribute("x", String.format("%d", bitmap.orgBR.x));
				newChild.setAttribute("y", String.format("%d", bitmap.orgBR.y));
				newChild.setAttribute("width", String.format("%d", bitmap.orgBR.width));
				newChild.setAttribute("height", String.format("%d", bitmap.orgBR.height));

				// The rotation centre is taken from bitmapBR, while position and size come from
				// orgBR.
				if (bitmap.angleRotated != 0.0) {

					// negate to convert the rotation order, then radians to degrees
					Point pOfRotation = Utilities.getRectCenterPoint(bitmap.bitmapBR);
					double angle = (6.28318530718 - (bitmap.angleRotated * -1.0)) * 57.29577951307855;
					newChild.setAttribute("transform", "rotate(" + angle + "," + pOfRotation.x + "," + pOfRotation.y
							+ ")");

				}

				// When an image without translucency is kept, that image is saved and the opacity
				// is written as fill-opacity, so processImage can reapply it with
				// processOpacityImage on import.
				Image img = null;
				if (bitmap.imgWOTransluency != null) {
					img = bitmap.imgWOTransluency;
					newChild.setAttribute("fill-opacity", String.format("%f", bitmap.getOpacity()));

				} else {
					img = bitmap.getBitmapImage();
				}

				// Copying into an ARGB buffer keeps the image's transparency in the PNG.
				BufferedImage bufImage = new BufferedImage(img.getWidth(null), img.getHeight(null),
						BufferedImage.TYPE_INT_ARGB);
				bufImage.createGraphics().drawImage(img, 0, 0, null);

				zipFileName = xmlFile.getName().substring(0, xmlFile.getName().lastIndexOf("."));
				String zipSubDirPath = zipDir + File.separator + "images";
				File zipImageDir = new File(zipSubDirPath);
				if (!zipImageDir.exists()) {
					zipImageDir.mkdirs();
				}
				if (bitmap.isMovedToBkgIWB) {
					itemprops.setBackground("true");
				}
				File zipImageFile = new File(zipSubDirPath + File.separator + "image" + entNo + "_" + pagesNo + ".png");
				isImageFolderExists = true;
				// A failed write is only logged; the record and the element are still added.
				try {

					ImageIO.write(bufImage, "png", zipImageFile);
				} catch (IOException ex) {
					logger.error("handleIWBBitmapEntities():Unabele_to_write_Image_Into_IWB_Folder.   Exception is: ",
							ex);
				}

				gwbItems.add(itemprops);
				pageElem.addContent(newChild);

			}
		}

	}

	/**
	 * Exports a group entry. A new iwb group element is started unless the group is nested, and
	 * handleGroup writes the members to the page and adds their refs. The group element is
	 * attached to the iwb root only when handleGroup added at least one ref. This method reads
	 * groups from the page's group list.
	 */
	private void handleIWBGroupEntities(boolean isGroup) {

		IWGroup group = null;
		_pGroup = image._pGroup;
		group = _pGroup.get(dList.ptr);
		boolean isNotEmptyGrpFlag = false;
		// Erased or missing groups write nothing.
		if (group != null) {
			if (!group.isErased) {
				if (!isGroup) {
					groupElement = new Element("group", "iwb", "http://www.becta.org.uk/iwb");
				}
				isNotEmptyGrpFlag = handleGroup(group);

			}

		}

		// Group elements go on the root, beside the svg element, which is where processGroupEntity
		// and isGroupElement look for them on import.
		if (group != null && !group.isErased && groupElement != null && isNotEmptyGrpFlag)
			iwbElem.addContent(groupElement);

	}


	/**
	 * This method writes the document to the content xml file
	 */
	
	public void finalBlock(boolean isIWBFile) {
		
		// Serializes the shared document as UTF-8 with compact formatting, preserved text and a
		// one-space indent. For an IWB package it writes content.xml in the working folder so
		// createIWBZipFile can include it; otherwise it writes straight to xmlFile. Errors are
		// logged, not thrown.
		XMLOutputter outPutter = null;
		Format form = null;
		OutputStreamWriter toWriteXmlFile = null;
		Document doc = null;

		try
		{
			outPutter= new XMLOutputter();
			form =Format.getCompactFormat();
			form.setTextMode(Format.TextMode.PRESERVE);
			form.setIndent(" ");
			outPutter.setFormat(form);	
			doc = myDocument;
			if(isIWBFile){				
				File iwbContent = new File(zipDir + File.separator + "content.xml");
				toWriteXmlFile = new OutputStreamWriter(new FileOutputStream(iwbContent), "UTF-8");				
			}
			else{				
				toWriteXmlFile = new OutputStreamWriter(new FileOutputStream(this.xmlFile), "UTF-8");				
			}			
			outPutter.output(doc, toWriteXmlFile);
			toWriteXmlFile.close();
		}
		catch (IOException e) 
		{
			logger.error("finalBlock():Unable_to_Create_Xml_file.   Exception is: ",e);
		}		

	}

	/**
	 * This method is to create iwb zip file
	 */
	public void createIWBZipFile(String newIWBFileName){

		  // Zips the working folder into newIWBFileName next to xmlFile, then deletes the working
		  // folder. It must follow finalBlock so that content.xml is present. On an I/O error the
		  // folder is left in place.
		  FileOutputStream fileOut = null;
		  ZipOutputStream zipOut = null;
		  File dir= null;

		  try {
			  //create zip file
			  fileOut = new FileOutputStream(xmlFile.getParent() + File.separator + newIWBFileName);
			  zipOut = new ZipOutputStream(fileOut);
			  //get files and folders to create iwb file
			  dir= new File(zipDir);			  
			  // Top-level files become root entries, and each subfolder's files become
			  // "folder/name" entries.
			  addFilesAndFoldersToIWBZipFile(zipOut, dir);
			  zipOut.close();
			  //clear the work space
			  deleteIWBWorkingFolder();
		  } catch (IOException e) {
			logger.error("createIWBZipFile():Unabele_to_Create_IWB_Zip_File.   Exception is: ",e);	
		  }
	}

	/**
	 * This method adds the files and folders to the iwb zip file
	 */
	private void addFilesAndFoldersToIWBZipFile(ZipOutputStream zipOut, File folder){
	
		  // Adds each top-level file of the folder as an entry named after the file, and hands
		  // subfolders to addIWBSubFolderContent. A file that fails is logged and the loop goes on
		  // to the next one; an empty folder is only logged.
		  int bytesRead;
		  byte[] buffer = new byte[1024];
		  FileInputStream fis = null;
		  ZipEntry ze = null;
		  File[] listOfFiles = folder.listFiles();

		  if((listOfFiles != null) && (listOfFiles.length > 0)){
			  for(int i=0; i<listOfFiles.length; i++){
				  if(listOfFiles[i] != null && listOfFiles[i].isDirectory()) {
					  addIWBSubFolderContent(zipOut, listOfFiles[i]);
				  }
				  else{
					  try{
						  buffer = new byte[1024];
						  fis = new FileInputStream(listOfFiles[i]);
						  // Each file is copied in 1024-byte blocks, and its input is closed after
						  // its entry.
						  ze = new ZipEntry(listOfFiles[i].getName());
						  zipOut.putNextEntry(ze);
						  while ((bytesRead = fis.read(buffer)) > 0){
							  zipOut.write(buffer, 0, bytesRead);
						  }
						  zipOut.closeEntry();
						  fis.close();
					  }
					  catch(IOException e){
						logger.error("addIWBDirAndFilesToZip():Unabele_to_Create_IWB_Zip_File.   Exception is: ",e);	
					  }
				  }
			  }
		  }
		  else{
			  logger.error("There are no files found at the location " + zipDir);
		  }

	}

	/**
	 * This method adds the content of a sub folder to the iwb zip file
	 */
	private void addIWBSubFolderContent(ZipOutputStream zipOut, File folder) {
		
		// Adds the files of one subfolder under entry names such as "images/image1_0.jpg". The "/"
		// separator is fixed whatever the platform separator is, because zip entry names use it.
		// Only one level is walked; a directory found here cannot be opened as a stream, and the
		// error is logged.
		int bytesRead;
		byte[] buffer = null;
		FileInputStream fis = null;
		ZipEntry ze = null;
		File[] listOfFiles = null;

		String subFolder = folder.getName(); 
		listOfFiles = folder.listFiles();
		String zipFIleSeparator = "/";

		if((listOfFiles != null) && (listOfFiles.length > 0)){
			for(int i=0; i<listOfFiles.length; i++){
				try{
					buffer = new byte[1024];
					fis = new FileInputStream(listOfFiles[i]);
					ze = new ZipEntry(subFolder + zipFIleSeparator + listOfFiles[i].getName());
					zipOut.putNextEntry(ze);
					while ((bytesRead = fis.read(buffer)) > 0){
						zipOut.write(buffer, 0, bytesRead);
					}
					zipOut.closeEntry();
					fis.close();
				}
				catch(IOException e){
					logger.error("addIWBDirAndFilesToZip():Unabele_to_Create_IWB_Zip_File.   Exception is: ",e);	
				}
			}
		}
		else{
			logger.error("There are no files found in the sub folders ");
		}
	}

	/** 
	 * Default cleaning the working directory
	 */
	private void cleanWorkingFolder() {

	 	// Empties the working folder by deleting every child recursively while keeping the folder,
	 	// or creates the folder when it is missing. mkdir only creates the last level, so the
	 	// parent directory must already exist.
	 	File dir=null;
	 	String fileList[] = null;
	 	File f = null;
	  
		dir= new File(zipDir);
		
		if(dir.exists()){
			fileList = dir.list();
			for(int count =0;count<fileList.length;count++){
				f = new File(zipDir + File.separator+ fileList[count]);
				if(f.exists()){			
					deleteDir(f);
				}
			}
		}
		else{
			dir.mkdir();	// create the directory
		}
	}

	/**
	 * Method to delete the temporarily created folders from the destination
	 */
	public void deleteIWBWorkingFolder() {

		// Like cleanWorkingFolder, but also removes the working folder itself; deleting the folder
		// succeeds only when all its children were removed.
		File dir = null;
		String fileList[] = null;
		File f = null;

		dir= new File(zipDir);
		
		//if the directory exits
		if(dir.exists()){
			//get the contents for deletion
			fileList = dir.list();
			for(int count =0;count<fileList.length;count++){
				//delete files contents from the directory
				f = new File(zipDir + File.separator + fileList[count]);
				if(f.exists()){			
					deleteDir(f);
				}
			}
			//delete the directory 
			dir.delete();
		}

	}

	/**
	 * Method deletes the directory
	 */
	public static boolean deleteDir( File dir) {

		// Deletes depth-first and stops at the first child that cannot be deleted, returning false
		// and leaving the rest in place; a plain file is deleted directly.
		if (dir.isDirectory()) {
			String[] children = dir.list();
			for (int i=0; i<children.length; i++) {
				boolean success = deleteDir(new File(dir, children[i]));
				//if not successful, not deleting the dir
				if (!success) {
					return false;
				}
			}
		}

		//The directory is now empty so delete it
		return dir.delete();
	}

	/**
	 * Local Method to convert to HexaDecimal color string
	 * @param colorValue int value
	 */
	 public static String toHexaDecimalColor(int colorValue){
		 
		 // Converts an ARGB int to "#rrggbb". For 0xFF336699, toHexString gives "ff336699", whose
		 // alpha digits are dropped to give "#336699"; 0 gives "#000000". Values with fewer than
		 // eight hex digits are used unpadded, e.g. 0x0000FF gives "#ff".
		 String hexColor = "";
		//to get RGB values out of int
		 hexColor = Integer.toHexString(colorValue);

		 if(hexColor.equalsIgnoreCase("0")){
			 hexColor = "000000";
		 }
		 else if(hexColor.length() == 8){
		 //remove the Alpha value
			 hexColor = hexColor.substring(2);
		 }

		 //add color front
		 hexColor ="#" + hexColor;
		 return hexColor;
	 }

	/**
	 * Method to get Dash patterns
	 * @param dashPattern pattern
	 */
	 public String getDashPattern(float[] dashPattern){
		 
		 // Joins the dash values with commas using float formatting, e.g. {6.0, 3.0} gives
		 // "6.0,3.0"; getDashArrayType reads such strings back by counting the values.
		 StringBuffer dashPatternStr = new StringBuffer();

		 for(int i=0; i<dashPattern.length; i++){
			 dashPatternStr.append(dashPattern[i]);
			 if(i != (dashPattern.length -1)){
				 dashPatternStr.append(",");
			 }
		 }

		 return dashPatternStr.toString();
	 }

	/**
	 * Method to write extra attributes of iwb file format
	 */
	public void writeExtraAttributes(){
		 
		// Emits the iwb extension elements. For every page of the current drawing slate file, each
		// record becomes an iwb link, tspan or element according to its type, carrying ref and
		// every non-empty attribute. It must run after all addPage calls and before finalBlock,
		// since it appends to the root that finalBlock writes.
		Element element = null;
		ArrayList<IWBAdditionalItemProps> iwbAddItemProps = null;
		int noOfImages = Constants.DRAWINGSLATE.gwb3File.NumImages;	

		for(int count=0; count<noOfImages; count++){
			iwbAddItemProps = (ArrayList<IWBAdditionalItemProps>) Constants.DRAWINGSLATE.gwb3File._IMG.get(count).getGWBItems();
			for(IWBAdditionalItemProps obj:iwbAddItemProps){
				  element = null;
				  // LINK records come from hyperlink text and TSPAN records from bullet lines; all
				  // other records become a plain element.
				  if(obj.getElementType() != null && obj.getElementType().equalsIgnoreCase("LINK")){
		  			element = new Element("link", "iwb", "http://www.becta.org.uk/iwb");
				  }
				  else if(obj.getElementType() != null && obj.getElementType().equalsIgnoreCase("TSPAN")){
		  			element = new Element("tspan", "iwb", "http://www.becta.org.uk/iwb");
				  }
				  else{
		  			element = new Element("element", "iwb", "http://www.becta.org.uk/iwb");
				  }
		  		  //ref
				  if(obj.getRef() != null && obj.getRef().length() > 0){
					  // A record without a ref produces nothing, because the element is only
					  // attached inside this check.
					  element.setAttribute("ref",obj.getRef());
					  //background
					  if(obj.getBackground() != null &&  obj.getBackground().length() > 0){
						  element.setAttribute("background", "" + obj.getBackground());
		  			  }
					  //locked
					  if(obj.getLocked() != null &&  obj.getLocked().length() > 0 && obj.getLocked().equalsIgnoreCase("TRUE")){
					  	   // locked is written only when its value is TRUE in any letter case.
					  	   element.setAttribute("locked", "" + obj.getLocked());
					  }	
					  //stroke-lineshape-start
					  if(obj.getStroke_lineshape_start() != null &&  obj.getStroke_lineshape_start().length() >0){
						  element.setAttribute("stroke-lineshape-start", obj.getStroke_lineshape_start());
					  }
					  //stroke-lineshape-end
					  if(obj.getStroke_lineshape_end() != null &&  obj.getStroke_lineshape_end().length() >0){
						  element.setAttribute("stroke-lineshape-end", obj.getStroke_lineshape_end());
					  }
					  //highlight
					  if(obj.getHighlight() != null &&  obj.getHighlight().length() > 0){
						 element.setAttribute("highlight", obj.getHighlight());						
					  }
					  //background posture
					  if(obj.getBackground_posture() != null &&  obj.getBackground_posture().length() > 0){
						  element.setAttribute("background-posture", obj.getBackground_posture());
					  }
					  //file(for video,image,audio path required)
					  if(obj.getFile() != null &&  obj.getFile().length() > 0){
						  element.setAttribute("file", obj.getFile());
					  }
					  //type(required for video)
					  if(obj.getType() != null &&  obj.getType().length() > 0){
						  element.setAttribute("type", obj.getType());
					  }
					  //freehand
					  if(obj.getFreehand() != null &&  obj.getFreehand().length() > 0){
						  element.setAttribute("freehand", obj.getFreehand());
					  }
		 			  // Elements are appended to the root after the svg element, one per record,
		 			  // in page order.
		 			  iwbElem.addContent(element);
				  }
			}  
		}

	}
	
	/**
	 * Event handler to process opening an existing iwb format file
	 */
	public boolean openIWBFile(File iwbFile, File xmlFileLocation){

		// Parses an iwb XML file and loads its pages into the drawing slate. External entities and
		// external DTDs are switched off on the SAX parser, the parsed document replaces the
		// shared myDocument before parseIWBDoc walks it, and the file is added to the recent-files
		// menu. On any exception a warning dialog is shown and false is returned; in either case
		// the tool active before the call is restored.
		boolean status = false;
		this.iwbFile = iwbFile;
		int prevTool = Constants.currentTool;
		
		try{			
			SAXBuilder builder = new SAXBuilder();
			// keep external entities and DTDs from being loaded
			builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
			builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			builder.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			FileInputStream fin = new FileInputStream(xmlFileLocation);
			InputStreamReader in = new InputStreamReader(fin, "UTF-8");
			myDocument = builder.build(in);
			
			// The slate file takes the name of the iwb package, not of content.xml.
			Constants.DRAWINGSLATE.gwb3File.GWBFileName = iwbFile.getName();
			status = true;

 			parseIWBDoc(myDocument);	
 			
			DocumentView.menuHandler.addToOpenRecentMenu(iwbFile.toString());
			in.close();
			fin.close();
		}
		catch (Exception e) {
			status = false;
			logger.error("openIWBFile():Unable_to_Parse_Xml_file_or_dint_find_Xml_file.   Exception is: ",e);	
			Constants.interwrite.isAnyModalDialogVisible = true;
			Utilities.displayWarningDialog(res.getString("Unable_to_open_file"));
		}			

		Constants.interwrite.setCurrentTool(prevTool, false, false);
		
		return status;
	}


	/**
	 * This method is to open iwb file
	 */
	public boolean openIWBZipFile(File fileToCopy, String newFile) { 
		 
		// Opens an IWB package. It clears the working folder, copies the package into it, waits
		// until the copy's length matches the source, unzips it, sets the media folder paths,
		// parses content.xml through openIWBFile, and deletes the working folder again.
		// zipImageDir must be set before parsing because resolveImageFile resolves image
		// references against it; media that must outlive the call is copied to the audio folder
		// during parsing.
		int reCheckLength = 1;
		File newZipFile = null;
		File fileCopying = null;
		boolean status = false;
		String fromDirName = null; 
		String toDirName = zipDir;
		String contentXMLFile = null;

		cleanWorkingFolder();
		
		try{

			fromDirName = fileToCopy.getPath();
			fileCopying = new File(fromDirName);
			newZipFile = new File(toDirName + File.separator + newFile);

			//Copy IWB Zip file to destination Folder
			IWBFileConverter.copyIWBZipFile(fileCopying, newZipFile);

			Thread.sleep(500);

			//check the file size, if same moving, else wait
			if( (fileCopying != null) && (newZipFile != null)){
				// Polls every 100 ms, making a fresh File each time, so the length is re-read from
				// disk.
				while(fileCopying.length() != newZipFile.length()) {
					newZipFile = new File(toDirName + File.separator + newFile);
					Thread.sleep(100);
				}
			}

			//get the iwb file, and unzip
			unZipIWBFile(toDirName, newFile);
			// Fixed sleeps of 500 ms follow both the copy and the unzip.
			Thread.sleep(500);

			//set images,video,audio dirs
			zipImageDir = zipDir +  File.separator + "images";
			zipAudioDir = zipDir +  File.separator + "audio";
			zipVideoDir = zipDir +  File.separator + "videos";

			contentXMLFile = zipDir + File.separator + "content.xml";

			//parse the xml file
			status = openIWBFile(fileToCopy, new File(contentXMLFile));

			deleteIWBWorkingFolder();
		}
		catch(Exception e){
			status = false;
			logger.error("openIWBZipFile():Unable_to_Parse_Zip_File.   Exception is: ",e);	
			Utilities.displayWarningDialog(res.getString("Unable_to_open_file"));
		}

		return status;
	 }


	/**
	 * Local method: unzip an iwb file
	 * @param dirToUnzip destination dir
	 * @param fileToUnzip iwb file name
	*/
	public void unZipIWBFile(String dirToUnzip, String fileToUnzip){

		  // Extracts every entry of the package in dirToUnzip into that folder. The six standard
		  // subfolders are created in the working folder first, so their files can be written even
		  // when the zip has no directory entries. Errors are logged, not thrown.
		  FileOutputStream out = null;
		  ZipFile zipFile = null;  

		  String strEntry = null;
		  String fillCheck = null;
		  String strZipFile = null;  

		  strZipFile=dirToUnzip+File.separator+fileToUnzip;	

		  // The name minus its last four characters, e.g. "lesson.iwb" gives "lesson".
		  fillCheck= dirToUnzip + File.separator + fileToUnzip.substring(0,fileToUnzip.length()-4);

		  try{
			  //Create working folders structure
			  createIWBFolderStructure(fillCheck);	
			  zipFile = new ZipFile(strZipFile);  
			  for(Enumeration e= (Enumeration) zipFile.entries(); e.hasMoreElements();)
			  {
				  ZipEntry entry = (ZipEntry)e.nextElement();  
				  // Entries whose canonical target lies outside dirToUnzip, such as "../x.png",
				  // are skipped by the check below.
				  strEntry = entry.getName();  

				  // skip entries that would be written outside the target folder
				  if (!new File(dirToUnzip + File.separator + strEntry).getCanonicalPath()
						  .startsWith(new File(dirToUnzip).getCanonicalPath() + File.separator)) {
					  continue;
				  }

				  if (entry.isDirectory()){
					  // Create a directory.
					  File newDir= new File(dirToUnzip+File.separator+strEntry);  
					  if (!newDir.exists()){
						newDir.mkdir();
					  }
				   }
				   else
				   {  
					  // Uncompress the file.  
					   out=new FileOutputStream(dirToUnzip+File.separator+strEntry);
					   // copyIWBFileData closes both the entry stream and the file stream.
					   BufferedOutputStream bos=new BufferedOutputStream(out);
					   InputStream is=zipFile.getInputStream(entry);	
					   IWBFileConverter.copyIWBFileData(is,bos);
				   }
			   }  
			   zipFile.close();

		   } catch (IOException ioe) {   
			   logger.error("openIWBZipFile():Unable_to_Un_Zip_IWB_Zip_File.   Exception is: ",ioe);	
		   } 
	}
	
	/**
	 * Method to create iwb sub folders
	 * @param dirName iwb directory
	 */
	private void createIWBFolderStructure(String dirName){
		  // Creates the thumbnails, images, videos, audio, flash and additional folders inside the
		  // working folder when they are missing.
		  String[] chkDirs = null;
		  File tempFile = null;
		  int len=0;

		  chkDirs=new String[6];
		  chkDirs[0]="thumbnails";
		  chkDirs[1]="images";
		  chkDirs[2]="videos";
		  chkDirs[3]="audio";
		  chkDirs[4]="flash";
		  chkDirs[5]="additional";

		  len=chkDirs.length;
		  for(int count=0;count<len;count++){
			  tempFile=new File(zipDir+File.separator+chkDirs[count]);
			  if (!tempFile.exists()){
				  tempFile.mkdir();
			  }
		  }

	}

	/**
	 * Static method to copy the stream data and close both streams
	 * @param in Input Stream
	 * @param out Output Stream
	 */
	public static final void copyIWBFileData(InputStream in, OutputStream out) throws IOException {
		  // Copies until end of stream and then closes both streams, so the caller must not use
		  // them afterwards.
		  byte[] buffer = new byte[1024];
		  int read;

		  while((read = in.read(buffer)) >= 0){
			  out.write(buffer, 0, read);
		  }

		  in.close();
		  out.close();
	}


	/**
	 *  Method to copy and move iwb-zip file from source to destination
	 * */

	 public static void copyIWBZipFile(File fileToCopy, File newFile) throws Exception{
		 
		// Copies a file byte for byte, closing both streams even on failure, and rethrows any
		// exception.
		FileInputStream iStream = new FileInputStream(fileToCopy);
		FileOutputStream oStream = new FileOutputStream(newFile);
 
		try{
			byte[] dataDuffer = new byte[1024];
			int bytesRead = 0;
			while((bytesRead = iStream.read(dataDuffer)) != -1){
				oStream.write(dataDuffer, 0, bytesRead);
			}
		}
		catch(Exception e){
			throw e;
		}
		finally{
			if(iStream != null){
				iStream.close();
			}
			if(oStream != null){
				oStream.close();
			}
		}

	}

	/**
	 * Method to retrieve the elements in IWB sequence
	 */
	private void parseIWBDoc(Document doc)
	{

		// Loads pages from the parsed document. The first svg element's viewbox sets the import
		// offsets. Each svg element then yields its pages: the page children of its pageset, or
		// the svg element itself. For every page a blank or background page is set up, the page's
		// elements are imported by processSVGEntities into the current image, and its thumbnail is
		// refreshed.
		IWImage pageIWImage = null;
		Element rootNode = doc.getRootElement();
		Element pageSet = null;
		List svgEntities = null;
		List<Element> svgPageEntities = null;

		rootElement = getDocument().getRootElement();

		svgEntities = rootNode.getChildren("svg", Namespace.getNamespace("http://www.w3.org/2000/svg"));

		    // Get the viewboxes
		String svgViewbox = ((Element)svgEntities.get(0)).getAttributeValue("viewbox");

		// The viewbox is split on single spaces and each part truncated; "-50 -20 800 600" gives
		// viewboxX -50 and translateX 50.
		String[] svgViewBoxArray = svgViewbox.split(" ");
		viewboxX = (int) Float.parseFloat(svgViewBoxArray[0]);
		viewboxY = (int) Float.parseFloat(svgViewBoxArray[1]);
		viewboxWidth = (int) Float.parseFloat(svgViewBoxArray[2]);
		viewboxHeight = (int) Float.parseFloat(svgViewBoxArray[3]);

		//translate the x and y coordinates
		if(viewboxX<0)
			translateX = (int)Math.abs(viewboxX);

		if(viewboxY<0)
			translateY = (int)Math.abs(viewboxY);

		    ProgressBar progressBar = null;
		    int pageElemCount;

		for(Element svgElement : (List<Element>)svgEntities) {
		    
		    pageSet = svgElement.getChild("pageset", Namespace.getNamespace("http://www.w3.org/2000/svg"));
	
		    // Without a pageset, the svg element is the only page.
		    if(pageSet == null) {
		    	svgPageEntities = new ArrayList<Element>();
		    	svgPageEntities.add(svgElement);
		    } else {
		    	svgPageEntities = pageSet.getChildren("page", Namespace.getNamespace("http://www.w3.org/2000/svg"));
		    }
			
			Element svgPageElement = null;
			int pageEntitiesCount = svgPageEntities.size();			
		    if(pageEntitiesCount > 0) {
		    	
		    	try {
		    		progressBar = new ProgressBar(res.getString("Open_File_"), res.getString("Reading_Pages_"), pageEntitiesCount, true);
		    		progressBar.show();
		    		progressBar.updateProgressBarFrame();
		    		
		    		logger.debug("Number of pages input IWB file is having " + pageEntitiesCount);
		    			    		
		    		// At most 100 pages are read, so a 150-page file loads its first 100.
		    		if(pageEntitiesCount > 100) {
		    			pageElemCount = 100;
		    		} else {
		    			pageElemCount = pageEntitiesCount;	
		    		}	    		
		    		
		    		IWBUtils.setIWBFileOpenRunning(true);
		    		// pages already in the document (an import adds after them)
		    		int firstPage = Constants.interwrite.currentWindow.drawingSlate.gwb3File.NumImages;
		    		    		
		    		for(int j=0; j< pageElemCount; j++) { 

		    	    	// A page with a background colour, or one without a background image, is
		    	    	// added as a blank page.
		    	    	svgPageElement = svgPageEntities.get(j);
		    	    	
			    		//To handle the page background color//
			    		if(IWBUtils.handlePageBackgroundColor(svgPageElement)){	
			    			Constants.interwrite.newPageBlank(false);
			    		}
			    		//To handle the page background image//
			    		else if(!IWBUtils.handlePageBackgroundImage(svgPageElement)){
			    			Constants.interwrite.newPageBlank(false);	
			    		}
			    		
			    		// A background image is prepared into a new IWImage. If the slate already
			    		// has a page at index firstPage + j, that page receives the background and
			    		// page type 1001; otherwise the new image is inserted there.
			    		if(IWBUtils.handlePageBackgroundImage(svgPageElement)){	
			    			pageIWImage = new IWImage();
			    			handleBackgroundImage(svgPageElement, pageIWImage);

							// If a page slot already exists at index firstPage + j, the current image is
							// reused and given the background; otherwise the new image is inserted
							// there and CurrentImage and NumImages move forward together.
							if (Constants.interwrite.currentWindow.drawingSlate.gwb3File.NumImages > firstPage + j) {							
								Constants.interwrite.currentWindow.drawingSlate.currentImage = Constants.interwrite.currentWindow.drawingSlate.gwb3File._IMG
										.get(Constants.interwrite.currentWindow.drawingSlate.gwb3File.CurrentImage);
								Constants.interwrite.currentWindow.drawingSlate.currentImage.SetBkgdImage(pageIWImage.getBkgdImage());
								Constants.interwrite.currentWindow.drawingSlate.currentImage.setBkgdImageArray(bufImg);
								Constants.interwrite.currentWindow.drawingSlate.currentImage.setPageType(1001);
							} else {

								Constants.interwrite.currentWindow.drawingSlate.gwb3File._IMG.add(firstPage + j, pageIWImage);
								Constants.interwrite.currentWindow.drawingSlate.gwb3File.CurrentImage++;

								Constants.interwrite.currentWindow.drawingSlate.gwb3File.NumImages++;
								Constants.interwrite.currentWindow.drawingSlate.currentImage = Constants.interwrite.currentWindow.drawingSlate.gwb3File._IMG
										.get(Constants.interwrite.currentWindow.drawingSlate.gwb3File.CurrentImage);
							}				     		 
				     		// The new image gets one layer, which becomes current.
				     		for(int layerCnt = 0; layerCnt < 1; layerCnt++){
				     			pageIWImage.createLayer(null, false);
				     		}
				     		pageIWImage.isLayerCreated = true;
				     		pageIWImage.currentLayer = 0;
			    		}
			    		progressBar.updateProgress();
						
						// Elements are imported into whichever image is current on the slate at
						// this point, which is the page just added or updated.
						iwImage = Constants.DRAWINGSLATE.currentImage;	
						currentPage = svgPageElement;
						
						processSVGEntities(svgPageElement);
						
						iwImage.SetTnImage(Constants.ScaleFactor);
		    		}
		    		
					IWBUtils.setIWBFileOpenRunning(false);
		    		progressBar.kill();
		    		
		    	} catch (Exception e) {
		    		// Any failure while reading pages is logged and closes the progress bar, and
		    		// later pages are not read.
		    		logger.error("newPageBlank(giveFocus): Exception is: ",e);	

		    		progressBar.kill(); 
		    	}
		    }
		}
	}


	/**
	 * Processes SVG entities
	 * @return True on success
	 */
	public final boolean processSVGEntities(Element element) {

		// Imports the children of one page element into the first layer of iwImage, in document
		// order. Elements already taken by a group are skipped, a group member met in document
		// order triggers import of its whole group, and svg a elements are opened so their
		// children can be imported. Layer thumbnails are refreshed at the end.
		Element entity = null;
		Element subEntity = null;
		List elements = null; 

		int count = 0;

		rootElement = getDocument().getRootElement();
		Element svgElement = null;
		Namespace svgNameSpace = Namespace.getNamespace("http://www.w3.org/2000/svg");
		svgElement = rootElement.getChild("svg", svgNameSpace);
		String strViewBox = svgElement.getAttributeValue("viewbox");

		String[] viewboxArray = strViewBox.split(" ");

		// All imported entities that are not group members go to layer 0.
		layer = (IWLayer) iwImage.layerList.get(0);


		for( Iterator itor = element.getChildren().iterator(); itor.hasNext() ; ) {		
			entity = ((Element)itor.next());
			entType = entity.getName();

			 dList = new DisplayList();
				
			 // Elements listed in groupRefs were imported with their group and must not be
			 // imported again.
			 if(isNotProcessedInGroup(entity)){
				continue;
			 }
				
			 // An anchor with several children imports each child on its own. With a single child,
			 // the anchor itself goes to processEntity, so processAnchor can treat it as a link.
			 if(entType.equalsIgnoreCase("a")){ 
				//get the anchor from container element 
			    elements = entity.getChildren();    
					
				for(Iterator it = elements.iterator(); it.hasNext() ; ) {    
				  subEntity = ((Element)it.next());
				  if(isNotProcessedInGroup(subEntity)){
					continue;
				  }
				  // A child belonging to an iwb group pulls in the whole group, whose members are
				  // then recorded in groupRefs.
				  if(isGroupElement(subEntity.getAttributeValue("id"))) { 
					  processGroupEntity(currentPage, subEntity.getAttributeValue("id")); 
				  }
				  else if(elements.size() > 1){ 
					  processEntity(subEntity.getName(), subEntity);      
				  }
				  else{        
					  processEntity(entType, entity);
				  }    
				}   
			  }
			  else if(isGroupElement(entity.getAttributeValue("id"))) {
				  processGroupEntity(currentPage, entity.getAttributeValue("id")); 
			  }else {
				  processEntity(entType, entity);
			  } 
		}
		iwImage.updateLayerThumbnails();
		return true;
	}
	
	/**
	 * This method is to process entity
	 */
	private void processEntity(String entType, Element entity){
		// Dispatches by element name, ignoring case. Unknown names are ignored, and video is not
		// imported on Linux.
		if(entType.equalsIgnoreCase("rect")) { 
			processRect(entity, false);
		}
		else if(entType.equalsIgnoreCase("polygon")) {
			processPolygon(entity,false);  
		}
		else if(entType.equalsIgnoreCase("ellipse")) {
			processEllipse(entity,false);
		}
		else if(entType.equalsIgnoreCase("circle")) { 
			processCircle(entity,false);
		}
		else if(entType.equalsIgnoreCase("line")) {  
			processLine(entity,false);
		}
		else if(entType.equalsIgnoreCase("polyline")) { 
			processPolyline(entity,false); 
		}
		else if(entType.equalsIgnoreCase("image")) {    
			processImage(entity,false); 
		}
	    else if(entType.equalsIgnoreCase("text") || entType.equalsIgnoreCase("textarea")) { 
			processText(entity,false);        
	    }
		else if (entType.equalsIgnoreCase("a")) { 
			//call the processAnchor 
			processAnchor(entity,false); 
		}      
		else if(entType.equalsIgnoreCase("g")) {        
			processContainer(entity,false);       	
		}
		else if(entType.equalsIgnoreCase("video")) {        
			if(!Constants.LINUX)
				processVideo(entity,false);       	
		}
		else if(entType.equalsIgnoreCase("switch")){
			processSwitch(entity,false);
		}

	}	
	
	/**
	 * Process Switch Tag: handles the first child with a supported or no required extension
	 */

	private void processSwitch(Element entityClone, boolean isParent) {
		// Imports the first child of a switch whose requiredExtensions IWBUtils accepts, or that
		// has no requiredExtensions; children with rejected requiredExtensions are skipped. After
		// importing a child without requiredExtensions, the loop continues only when
		// moveToNextEntity is set.
		Element entity;
		Object content;
		List<Content> children = entityClone.getChildren();
		for (Iterator<Content> it = children.iterator(); it.hasNext();) {
			content = it.next();
			if (!(content instanceof Element))
				continue;
			entity = (Element) content;
			String attrValue = entity.getAttributeValue("requiredExtensions");

			if (attrValue != null) {
				if (IWBUtils.isSupportedExtension(attrValue)) {
					String type = entity.getName();
					processEntity(type, entity);
					break;
				} else {
					continue;
				}
			} else {
				String type = entity.getName();
				processEntity(type, entity);
				if (!moveToNextEntity) {
					break;
				}
			}

		}

	}


	/**
	 * Imports an svg image as a bitmap. Its iwb record is searched among the root's iwb-namespace
	 * children selected by the element's ref attribute, keeping the last one whose ref equals the
	 * element's id. Background-flagged images are skipped here because page backgrounds come from
	 * handleBackgroundImage(Element, IWImage). The image is read from the images folder, opacity
	 * and flip are applied, rotation is parsed, and the bitmap is filed on the group or on the
	 * current layer.
	 */
	private void processImage(Element shape, boolean bErased) {
		Element xmlRef = null;
		IWBitmap bitmap = new IWBitmap();
		// never set in this method, so the background branch below is not taken
		int isBackground = 0;
		BufferedImage image = null;
		bitmap.isErased = bErased;
		bitmap.isMovedToBkg = false;

		List lstRefs = rootElement.getChildren(shape.getAttributeValue("ref"),
				Namespace.getNamespace("http://www.becta.org.uk/iwb"));

		for (Element e : (List<Element>) lstRefs) {
			String ref = e.getAttributeValue("ref");

			if (ref != null && ref.equalsIgnoreCase(shape.getAttributeValue("id"))) {
				xmlRef = e;
			}
		}

		// Set the original bounding rect coordinates
		bitmap.orgBR.x = (int) Float.parseFloat(shape.getAttributeValue("x"));
		// Numbers are parsed as floats and truncated, so "12.7" becomes 12; the position is not
		// shifted by translateX or translateY.
		bitmap.orgBR.y = (int) Float.parseFloat(shape.getAttributeValue("y"));
		bitmap.orgBR.height = (int) Float.parseFloat(shape.getAttributeValue("height"));
		bitmap.orgBR.width = (int) Float.parseFloat(shape.getAttributeValue("width"));

		// Checking for the tool's background flag
		if ((xmlRef != null) && (xmlRef.getAttributeValue("background") != null) && (xmlRef.getAttributeValue("background").equalsIgnoreCase("true"))) {
			return;
		}

		// A stretched-to-fill image is sized to the usable screen.
		if ((xmlRef != null) && (xmlRef.getAttributeValue("background-posture") != null) && (xmlRef.getAttributeValue("background-posture").equalsIgnoreCase("stretched-to-fill"))) {
			bitmap.orgBR.height = (int) Utilities.GetUsableScreen().getHeight();
			bitmap.orgBR.width = (int) Utilities.GetUsableScreen().getWidth();
		}

		// Creating Image
		String strURL = shape.getAttributeValue("href",	Namespace.getNamespace("http://www.w3.org/1999/xlink"));
		// Everything up to the first "/" is stripped, so "images/image1_0.png" becomes
		// "image1_0.png"; a reference without "/" is used whole.
		String strImagePath = strURL.substring(strURL.indexOf("/") + 1, strURL.length());
		try {

			if (strImagePath != null) {

				// ImageIO.read returns null when no reader accepts the file, and in that case
				// nothing is added below.
				image = ImageIO.read(resolveImageFile(strImagePath));

				// The unblended image and its opacity are kept on the bitmap so export can write
				// them back through imgWOTransluency and fill-opacity.
				if ((shape != null) && (shape.getAttributeValue("fill-opacity") != null)) {
					bitmap.imgWOTransluency = image;
					bitmap.setOpacity(Float.parseFloat(shape.getAttributeValue("fill-opacity")));
					image = processOpacityImage(image, Float.parseFloat(shape.getAttributeValue("fill-opacity")));
				}
				
				// The flip attribute of the iwb record accepts horizontal, vertical, both or none.
				if ((xmlRef != null) && (xmlRef.getAttributeValue("flip") != null)) {
					image = processFlippedImage(image, xmlRef.getAttributeValue("flip"));
				}

				bitmap.setImageUncmp(image);
			}

		} catch (IOException e) {
			logger.error("processImage():Unable_to_read_Image.   Exception is: ",e);
		}

		// Set the bounding rectangle according to SVG value
		bitmap.bitmapBR.setBounds(bitmap.orgBR);
		// Processing the transformation values
		String transformStr = shape.getAttributeValue("transform");
		if (transformStr != null && transformStr != "" && transformStr.length() > 0) {
			bitmap.angleRotated = IWBUtils.getRotationAngle(transformStr);
		}

		// The bitmap rotates about the centre of its original bounds, and bitmapBR becomes the
		// bounds of the rotated rectangle.
		bitmap.pointOfRotation.setLocation(Utilities.getRectCenterPoint(bitmap.orgBR));
		bitmap.bitmapBR.setBounds(bitmap.CalculateBoundaries(bitmap.angleRotated));

		if (image != null) {
			if ((isBackground != 0) && (bitmap.isMovedToBkgIWB)) {
				BufferedImage bkgImage = Constants.DRAWINGSLATE.currentImage .createBufferedImage();
				Constants.interwrite.currentWindow.drawingSlate.currentImage.SetBkgdImage(bkgImage);
				Constants.interwrite.currentWindow.drawingSlate.currentImage.setBkgdImageArray(bkgImage);
				iwImage.setPageType(1001);

			} else {
				// The bErased flag marks group membership here: when true, the bitmap and its
				// entry are filed on the current group iwg; when false, on the page and layer 0.
				if (bErased) {
					bitmap.bitmapImage = image;
					iwg._pBitmap.add(bitmap);
					this.dList.eType = 306;
					this.dList.ptr = this.iwg._pBitmap.size() - 1;
					this.iwg.dlArray.add(this.dList);

				} else {
					bitmap.bitmapImage = image;
					iwImage._pBitmap.add(bitmap);
					this.dList.eType = 306;
					this.dList.ptr = this.iwImage._pBitmap.size() - 1;
					this.layer.dlArray.add(this.dList);
				}
			}
		}

	}

	/**
	 * Resolves an image reference inside the images folder. Path.startsWith compares whole name
	 * elements, so "../content.xml" or a path into a sibling folder named images2 is rejected with
	 * an IOException.
	 */
	private File resolveImageFile(String imagePath) throws IOException {
		File baseDir = new File(zipImageDir + File.separator).getCanonicalFile();
		File imageFile = new File(zipImageDir + File.separator + imagePath).getCanonicalFile();
		if (!imageFile.toPath().startsWith(baseDir.toPath())) {
			throw new IOException("Image path outside image directory: " + imagePath);
		}
		return imageFile;
	}

	/**
	 * Imports an svg rect as a shape of entity type 109, or 110 with round joins, or as a hiliter
	 * with entity type 120 when its iwb record has highlight true. The defaults are width 2, fully
	 * opaque border and fill, and no fill; the attributes below override them in a fixed order.
	 */
	private void processRect(Element rect, boolean bErased) {
		Element xmlRef = null;
		IWShape shape = new IWShape();
		IWPolyline polyline = null;
		shape.isErased = bErased;
		shape.isMovedToBkg = false;
		shape.entityType = 109;
		shape.shapeWidth = 2;
		shape.borderTransperency = 255;
		shape.fillTransperency = 255;
		shape.shapeType = 0;

		List lstRefs = rootElement.getChildren(rect.getAttributeValue("ref"), Namespace.getNamespace("http://www.becta.org.uk/iwb"));

		for (Element e : (List<Element>) lstRefs) {
			String ref = e.getAttributeValue("ref");

			if (ref != null && ref.equalsIgnoreCase(rect.getAttributeValue("id"))) {
				xmlRef = e;
			}
		}

		// Checking for the tool's background flag
		if ((xmlRef != null) && (xmlRef.getAttributeValue("background") != null) && (xmlRef.getAttributeValue("background").equalsIgnoreCase("true"))) {
			// Background-flagged rects are not imported as shapes.
			polyline = null;
			return;
		}

		// The position is shifted by translateX and translateY; the width and height are not.
		shape.shapeXCoord = (int) Float.parseFloat(rect.getAttributeValue("x")) + translateX;
		shape.shapeYCoord = (int) Float.parseFloat(rect.getAttributeValue("y")) + translateY;
		int width = (int) Float.parseFloat(rect.getAttributeValue("width"));
		int height = (int) Float.parseFloat(rect.getAttributeValue("height"));
		shape.shapeBR = new Rectangle(shape.shapeXCoord, shape.shapeYCoord, width , height);
		
		shape.orgBR.setBounds(shape.shapeBR);

		shape.numOfCorners = 4;

		if (rect.getAttributeValue("stroke") != null) {
			shape.shapeColor = IWBUtils.getColor(rect.getAttributeValue("stroke"));
		}

		// A fill of none zeroes both transparencies. Any other fill sets the border width to 0,
		// which a stroke-width read afterwards can restore.
		if (rect.getAttributeValue("fill") != null) {
			String fillValue = rect.getAttributeValue("fill");
			shape.shapeType = 1;
			shape.innerColor = IWBUtils.getColor(fillValue);
			if (IWBUtils.getColorType(fillValue) == IWBUtils.COLORTYPE.NONE) {
				shape.fillTransperency = 0;
				shape.borderTransperency = 0;
			} else {
				shape.shapeWidth = 0;
			}
		}

		// A stroke-width of 0 makes both the border and the fill fully transparent.
		if (rect.getAttributeValue("stroke-width") != null) {
			int borderWidth = (int) Float.parseFloat(rect.getAttributeValue("stroke-width"));
			if (borderWidth == 0) {
				shape.fillTransperency = 0;
				shape.borderTransperency = 0;
			} else {
				shape.shapeWidth = borderWidth;
			}
		}

		// Opacity 0..1 is scaled to 0..255 and truncated, e.g. 0.5 gives 127.
		if (rect.getAttributeValue("stroke-opacity") != null) {
			shape.borderTransperency = (int) ((Float.parseFloat(rect.getAttributeValue("stroke-opacity"))) * 2.55 * 100.0);
		}

		if (rect.getAttributeValue("fill-opacity") != null) {
			shape.fillTransperency = (int) ((Float.parseFloat(rect.getAttributeValue("fill-opacity"))) * 2.55 * 100.0);

			// A fully transparent fill also hides the border.
			if (shape.fillTransperency == 0) {
				shape.borderTransperency = 0;
			}
		}

		shape.dashStyle = 0;

		if (rect.getAttributeValue("stroke-dasharray") != null) {
			shape.dashStyle = getDashArrayType(rect.getAttributeValue("stroke-dasharray"));
		}

		// Round joins select entity type 110 and set bRounded, matching the round joins export
		// writes for 0x6c and 0x6e shapes.
		if ((rect.getAttributeValue("stroke-linejoin") != null) && rect.getAttributeValue("stroke-linejoin").equalsIgnoreCase("round")) {
			shape.entityType = 110;
			shape.bRounded = true;
		}

		if ((xmlRef != null) && (xmlRef.getAttributeValue("background") != null) && (xmlRef.getAttributeValue("background").equalsIgnoreCase("true"))) {
			shape.isMovedToBkgIWB = true;
		}

		// Processing the transformation values
		String transformStr = rect.getAttributeValue("transform");
		if (transformStr != null && transformStr != "" && transformStr.length() > 0) {
			shape.setRotation(IWBUtils.getRotationAngle(transformStr));

			// With a non-negative viewbox, the shape rotates about its centre. With a negative
			// one, the point from IWBUtils.getCenterOfRotation is used. At angle 0 the rect is
			// only shifted by that point. Otherwise orgBR is moved by the viewbox origin and
			// rotated, either about (0,0) and then shifted by the point when the transform
			// contains translate, or about the point itself. It is then moved back before the
			// rotated bounds are recomputed.
			if ((viewboxX >= 0) && (viewboxY >= 0)) {
				shape.pointOfRotation.setLocation(Utilities.getRectCenterPoint(shape.orgBR));
				shape.shapeBR.setBounds(shape.CalculateBoundaries(shape.angleRotated));

			} else {

				if (shape.angleRotated == 0) {
					shape.shapeBR.x += IWBUtils.getCenterOfRotation().x;
					shape.shapeBR.y += IWBUtils.getCenterOfRotation().y;
					shape.orgBR.setBounds(shape.shapeBR);

				} else {

					shape.orgBR.translate(viewboxX, viewboxY);
					shape.pointOfRotation.setLocation(IWBUtils.getCenterOfRotation());

					if (transformStr.contains("translate")) {
						shape.rotateAboutPoint(shape.angleRotated, new Point(0, 0));
						shape.orgBR.translate(IWBUtils.getCenterOfRotation().x, IWBUtils.getCenterOfRotation().y);
					} else {
						shape.rotateAboutPoint(shape.angleRotated, shape.pointOfRotation);
					}

					shape.orgBR.translate(-viewboxX, -viewboxY);
					shape.shapeBR.setBounds(shape.orgBR);
					shape.pointOfRotation.setLocation(Utilities.getRectCenterPoint(shape.orgBR));
					shape.shapeBR.setBounds(shape.CalculateBoundaries(shape.angleRotated));
				}

			}
		}

		// A highlighted rect becomes a hiliter of entity type 120 wrapping the shape, which export
		// writes back as a hiliter rect with a highlight record.
		if ((xmlRef != null) && (xmlRef.getAttributeValue("highlight") != null) && (xmlRef.getAttributeValue("highlight").equalsIgnoreCase("true"))) {

			shape.entityType = 120;

			shape.isSelected = false;

			if (bErased == false) {
				shape.isErased = false;
			}

			shape.tScalePT.setLocation(1.0, 1.0);

			IWHiliter hiliter = new IWHiliter();

			hiliter.entityType = shape.entityType;

			polyline = new IWPolyline();

			polyline.setHLPolyline(true);
			polyline.setMCPolyline(false);
			polyline.isLineMode(false);
			polyline.hiliterType = 133;
			polyline.plMode = 102;
			polyline.plColor = shape.shapeColor;
			polyline.plTrans = shape.borderTransperency;
			polyline.plRect.setBounds(shape.orgBR);

			polyline.setRotation(shape.getRotation() * -1.0);

			if (bErased) {
				hiliter.iws = shape;
				this.iwg._pHiliter.add(hiliter);
				this.dList.eType = 315;
				this.dList.ptr = this.iwg._pHiliter.size() - 1;
				this.iwg.dlArray.add(this.dList);
			} else {
				hiliter.iws = shape;
				this.iwImage._pHiliter.add(hiliter);
				this.dList.eType = 315;
				this.dList.ptr = this.iwImage._pHiliter.size() - 1;
				this.layer.dlArray.add(this.dList);
			}

		} else {

			// Rects that are not highlighted are filed as shapes on the group or on layer 0.
			if (bErased) {
				this.iwg._pShape.add(shape);
				this.dList.eType = 312;
				this.dList.ptr = this.iwg._pShape.size() - 1;
				this.iwg.dlArray.add(this.dList);
			} else {
				this.iwImage._pShape.add(shape);
				this.dList.eType = 312;
				this.dList.ptr = this.iwImage._pShape.size() - 1;
				this.layer.dlArray.add(this.dList);
			}
		}

	}

	/**
	 * Imports an svg ellipse as a shape of entity type 112, or as a hiliter with entity type 121
	 * when its iwb record has highlight true. Defaults and attribute handling follow processRect,
	 * except that a fill of none leaves the transparencies unchanged and the viewbox offsets are
	 * not applied.
	 */
	private void processEllipse(Element ellipse, boolean bErased) {
		Element xmlRef = null;
		IWShape shape = new IWShape();
		IWPolyline polyline = null;
		shape.isErased = bErased;
		shape.entityType = 112;
		shape.shapeWidth = 2;
		shape.borderTransperency = 255;
		shape.fillTransperency = 255;
		shape.shapeType = 0;

		List lstRefs = rootElement.getChildren(ellipse.getAttributeValue("ref"), Namespace.getNamespace("http://www.becta.org.uk/iwb"));

		for (Element e : (List<Element>) lstRefs) {

			String ref = e.getAttributeValue("ref");

			if (ref != null && ref.equalsIgnoreCase(ellipse.getAttributeValue("id"))) {
				xmlRef = e;
			}
		}

		shape.shapeXCoord = (int) Float.parseFloat(ellipse.getAttributeValue("cx"));
		shape.shapeYCoord = (int) Float.parseFloat(ellipse.getAttributeValue("cy"));
		shape.shapeBR = new Rectangle(shape.shapeXCoord, shape.shapeYCoord,
				(2 * (int) Float.parseFloat(ellipse.getAttributeValue("rx"))),
				(2 * (int) Float.parseFloat(ellipse.getAttributeValue("ry"))));
		int x = shape.shapeXCoord;
		int y = shape.shapeYCoord;
		int rx = (int)Float.parseFloat(ellipse.getAttributeValue("rx"));
		int ry = (int)Float.parseFloat(ellipse.getAttributeValue("ry"));
		// The bounds are rebuilt from the centre and radii, so cx 100, cy 50, rx 30 and ry 20 give
		// (70, 30, 60, 40).
		shape.shapeBR = new Rectangle(x-rx, y-ry, 2*rx, 2*ry);  

		shape.orgBR.setBounds(shape.shapeBR);

		shape.numOfCorners = 0;

		shape.centerPt = new Point((int) shape.shapeBR.getCenterX(), (int) shape.shapeBR.getCenterY());

		if (ellipse.getAttributeValue("stroke") != null) {
			shape.shapeColor = IWBUtils.getColor(ellipse.getAttributeValue("stroke"));
		}

		if (ellipse.getAttributeValue("fill") != null) {
			String fillValue = ellipse.getAttributeValue("fill");
			shape.shapeType = 1;
			shape.innerColor = IWBUtils.getColor(fillValue);
			// A visible fill sets the border width to 0 unless the stroke-width read next is
			// non-zero.
			if (IWBUtils.getColorType(fillValue) != IWBUtils.COLORTYPE.NONE) {
				shape.shapeWidth = 0;
			}
		}

		if (ellipse.getAttributeValue("stroke-width") != null) {
			int borderWidth = (int) Float.parseFloat(ellipse.getAttributeValue("stroke-width"));
			if (borderWidth == 0) {
				shape.fillTransperency = 0;
				shape.borderTransperency = 0;
			} else {

				shape.shapeWidth = borderWidth;
			}
		}

		if (ellipse.getAttributeValue("stroke-opacity") != null) {
			shape.borderTransperency = (int) ((Float.parseFloat(ellipse.getAttributeValue("stroke-opacity"))) * 2.55 * 100.0);
		}

		if (ellipse.getAttributeValue("fill-opacity") != null) {
			double spiritOpacity = Float.parseFloat(ellipse.getAttributeValue("fill-opacity"));
			shape.fillTransperency = (int) (spiritOpacity * 2.55 * 100.0);

			if (spiritOpacity == 0) {
				shape.borderTransperency = 0;
			}
		}
		shape.dashStyle = 0;

		if (ellipse.getAttributeValue("stroke-dasharray") != null) {
			shape.dashStyle = getDashArrayType(ellipse.getAttributeValue("stroke-dasharray"));
		}

		// Processing the transformation values
		String transformStr = ellipse.getAttributeValue("transform");
		if (transformStr != null && transformStr != "" && transformStr.length() > 0) {
			shape.setRotation(IWBUtils.getRotationAngle(transformStr));
		}
		shape.pointOfRotation.setLocation(Utilities.getRectCenterPoint(shape.orgBR));
        shape.shapeBR.setBounds(shape.CalculateBoundaries(shape.angleRotated));

		// entityType 121 is not 120, so export writes this hiliter back as an ellipse.
		if ((xmlRef != null) && (xmlRef.getAttributeValue("highlight") != null) && (xmlRef.getAttributeValue("highlight").equalsIgnoreCase("true"))) {

			shape.entityType = 121;
			shape.isSelected = false;

			if (bErased == false) {
				shape.isErased = false;
			}

			shape.tScalePT.setLocation(1.0, 1.0);

			IWHiliter hiliter = new IWHiliter();

			hiliter.entityType = shape.entityType;

			polyline = new IWPolyline();

			polyline.setHLPolyline(true);
			polyline.setMCPolyline(false);
			polyline.isLineMode(false);
			polyline.hiliterType = 134;
			polyline.plMode = 102;
			polyline.plColor = shape.shapeColor;
			polyline.plTrans = shape.borderTransperency;
			polyline.plRect.setBounds(shape.orgBR);
			
			polyline.setRotation(shape.getRotation() * -1.0);

			if (bErased) {
				hiliter.iws = shape;
				this.iwg._pHiliter.add(hiliter);
				this.dList.eType = 315;
				this.dList.ptr = this.iwg._pHiliter.size() - 1;
				this.iwg.dlArray.add(this.dList);
			} else {
				hiliter.iws = shape;
				this.iwImage._pHiliter.add(hiliter);
				this.dList.eType = 315;
				this.dList.ptr = this.iwImage._pHiliter.size() - 1;
				this.layer.dlArray.add(this.dList);
			}

		} else {
			if (bErased) {
				this.iwg._pShape.add(shape);
				this.dList.eType = 312;
				this.dList.ptr = this.iwg._pShape.size() - 1;
				this.iwg.dlArray.add(this.dList);
			} else {
				this.iwImage._pShape.add(shape);
				this.dList.eType = 312;
				this.dList.ptr = this.iwImage._pShape.size() - 1;
				this.layer.dlArray.add(this.dList);
			}
		}

	}

	
	
	
	/**
	 * Imports an svg line as a polyline of plMode 106 (0x6A), which setPenAttributes writes back
	 * as a line element. With its group flag true the polyline goes to the current group;
	 * otherwise it goes to layer 0, where it is rotated through a temporary selection.
	 */
	private void processLine(Element currentElement, boolean isErasable) {

		IWPolyline iwPolyline = new IWPolyline();
		iwPolyline.isErased = isErasable;

		iwPolyline.plMode = 106;
		iwPolyline.plWidth = 2;
		iwPolyline.plTrans = 255;

		// The iwb record is searched among the root children selected by the element's ref
		// attribute, keeping the last one whose ref equals the element's id; it supplies the
		// line-end shapes and the highlight flag.
		List elementList = this.rootElement.getChildren(
				currentElement.getAttributeValue("ref"),
				Namespace.getNamespace("http://www.becta.org.uk/iwb"));

		Element elemDefault = null;
		for (Object obj : elementList) {
			Element referencedElem = null;
			referencedElem = (Element) obj;
			String elemId = referencedElem
					.getAttributeValue("ref");
			if (elemId != null
					&& elemId.equalsIgnoreCase(currentElement
							.getAttributeValue("id"))) {
				elemDefault = referencedElem;
			}
		}

		String attrValue = currentElement
				.getAttributeValue("stroke");

		// A stroke of none, or no stroke at all, leaves the line fully transparent; a stroke-width
		// of 0 does the same.
		if (attrValue != null) {
			if (IWBUtils.getColorType(attrValue) == IWBUtils.COLORTYPE.NONE) {
				iwPolyline.plTrans = 0;
			} else {
				iwPolyline.plColor = IWBUtils.getColor(attrValue);
			}
		} else {
			// A missing "stroke" attribute makes the line transparent.
			iwPolyline.plTrans = 0;
		}

		if (currentElement.getAttributeValue("stroke-width") != null) {
			int linewidth = (int) Float.parseFloat(currentElement
					.getAttributeValue("stroke-width"));
			if (linewidth == 0) {
				iwPolyline.plTrans = 0;
			} else {
				iwPolyline.plWidth = linewidth;
			}
		}

		if (currentElement.getAttributeValue("stroke-opacity") != null) {
			double opacity = Float.parseFloat(currentElement
					.getAttributeValue("stroke-opacity"));
			iwPolyline.plTrans = (int) (opacity * 2.55 * 100);
		}

		// Line-end shapes map circle to 18 and arrow to 20, with 2 as the default. The pair is
		// encoded as plLineEndStyle 0..8, the reverse of the table in setPenAttributes, so a
		// circle start and an arrow end give 5.
		int end1 = 2, end2 = 2;

		if (elemDefault != null
				&& elemDefault
						.getAttributeValue("stroke-lineshape-start") != null) {
			String attValue = elemDefault
					.getAttributeValue("stroke-lineshape-start");
			if (attValue.equalsIgnoreCase("circle")) {
				end1 = 18;
			} else if (attValue.equalsIgnoreCase("arrow")) {
				end1 = 20;
			}
		}
		if (elemDefault != null
				&& elemDefault
						.getAttributeValue("stroke-lineshape-end") != null) {
			String attValue = elemDefault
					.getAttributeValue("stroke-lineshape-end");
			if (attValue.equalsIgnoreCase("circle")) {
				end2 = 18;
			} else if (attValue.equalsIgnoreCase("arrow")) {
				end2 = 20;
			}
		}
		// The highlight flag sets transparency 108, replacing any stroke-opacity value read above.
		if (elemDefault != null
				&& elemDefault.getAttributeValue("highlight") != null
				&& elemDefault.getAttributeValue("highlight")
						.equalsIgnoreCase("true")) {
			iwPolyline.plTrans = 108;
		}
		if (end1 == 2 && end2 == 2) {
			iwPolyline.plLineEndStyle = 0;
		} else if (end1 == 2 && end2 == 18) {
			iwPolyline.plLineEndStyle = 1;
		} else if (end1 == 2 && end2 == 20) {
			iwPolyline.plLineEndStyle = 2;
		} else if (end1 == 18 && end2 == 2) {
			iwPolyline.plLineEndStyle = 3;
		} else if (end1 == 18 && end2 == 18) {
			iwPolyline.plLineEndStyle = 4;
		} else if (end1 == 18 && end2 == 20) {
			iwPolyline.plLineEndStyle = 5;
		} else if (end1 == 20 && end2 == 2) {
			iwPolyline.plLineEndStyle = 6;
		} else if (end1 == 20 && end2 == 18) {
			iwPolyline.plLineEndStyle = 7;
		} else if (end1 == 20 && end2 == 20) {
			iwPolyline.plLineEndStyle = 8;
		}
		iwPolyline.plDashStyle = 0;

		if (currentElement.getAttributeValue("stroke-dasharray") != null) {
			iwPolyline.plDashStyle = this.getDashArrayType(currentElement
					.getAttributeValue("stroke-dasharray"));
		}
		String rotateAngleAngle = currentElement
				.getAttributeValue("transform");
		if (rotateAngleAngle != null && rotateAngleAngle != ""
				&& rotateAngleAngle.length() > 0)
			iwPolyline
					.setRotation(IWBUtils.getRotationAngle(rotateAngleAngle));

		// Endpoints are taken as written, without the translateX and translateY offsets that
		// getPLVector adds.
		PLVector vector = new PLVector();
		vector.sPTd.x = Float.parseFloat(currentElement
				.getAttributeValue("x1"));
		vector.sPTd.y = Float.parseFloat(currentElement
				.getAttributeValue("y1"));
		vector.ePTd.x = Float.parseFloat(currentElement
				.getAttributeValue("x2"));
		vector.ePTd.y = Float.parseFloat(currentElement
				.getAttributeValue("y2"));

		iwPolyline.plVArray.add(vector);

		// Coordinates are made relative to the bounds' top-left corner, which is kept in
		// moveDeltaPT. If the bounds start at (10,20), a line (10,20)-(50,40) is stored as
		// (0,0)-(40,20), and export adds moveDeltaPT back.
		iwPolyline.orgPLrect = iwPolyline.CalculateBoundaries(false);
		iwPolyline.plRect.setBounds(iwPolyline.orgPLrect);

		iwPolyline.moveDeltaPT = new Point2D.Double(iwPolyline.orgPLrect.x,
				iwPolyline.orgPLrect.y);

		if (iwPolyline.plVArray.size() > 0) {
			for (int vIndx = 0; vIndx < iwPolyline.plVArray.size(); vIndx++) {

				PLVector varray = (PLVector) iwPolyline.plVArray.get(vIndx);

				double x = varray.sPTd.getX() - iwPolyline.moveDeltaPT.getX();
				double y = varray.sPTd.getY() - iwPolyline.moveDeltaPT.getY();
				varray.sPTd.setLocation(x, y);

				x = varray.ePTd.getX() - iwPolyline.moveDeltaPT.getX();
				y = varray.ePTd.getY() - iwPolyline.moveDeltaPT.getY();
				varray.ePTd.setLocation(x, y);

				iwPolyline.plVArray.set(vIndx, varray);
			}
		}

		if (isErasable) {
			iwg.getPLines().add(iwPolyline);
			DisplayList displayList = new DisplayList();
			displayList.eType = 301;
			displayList.ptr = iwg.getPLines().size() - 1;
			iwg.dlArray.add(displayList);
		} else {
			iwImage.getPLines().add(iwPolyline);
			DisplayList displayList = new DisplayList();
			displayList.eType = 301;
			displayList.ptr = iwImage.getPLines().size() - 1;
			layer.dlArray.add(displayList);

			// Select the file entity and rotate
			IWSelect.getSelectedDLArray().add(displayList);
			IWSelect.getSelectedEntities().add(displayList);

			IWSelect.orgSelectedBR = new Point();
			IWSelect.orgSelectedSize = new Dimension();
			// The line is selected alone and rotated by its parsed angle through IWSelect; the
			// selection is then cleared so the next entity starts from an empty selection.
			IWSelect.rotateSelectedEntitiesByAngle(iwPolyline.getRotation());

			// Clean up the selection, so that next entity is handled separately
			IWSelect.getSelectedDLArray().clear();
			IWSelect.getSelectedEntities().clear();

			// The current event is reset to 0 after the rotation.
			Constants.interwrite.currentWindow.drawingSlate.currentImage.iwEvent.currentEvent = 0;
		}

	}

	/**
	 * Imports an svg polyline as a pen polyline of plMode 101, or as a freehand hiliter
	 * (entityType 99, hiliterType 132) when its iwb record has highlight true. Stroke, width,
	 * opacity, line ends, dash and rotation are read as in processLine. The differences are that
	 * highlight is applied before stroke-opacity, so an explicit opacity wins, and a fully
	 * transparent line is recoloured white.
	 */
	private void processPolyline(Element currentElement, boolean isErasable) {

		IWPolyline iwPolyline = new IWPolyline();
		IWHiliter iwh = null;
		iwPolyline.isErased = isErasable;
		iwPolyline.plMode = 101;
		iwPolyline.plWidth = 2;
		iwPolyline.plTrans = 255;

		List templist = this.rootElement.getChildren(
				currentElement.getAttributeValue("ref"),
				Namespace.getNamespace("http://www.becta.org.uk/iwb"));

		Element elemDefault = null;
		for (Object obj : templist) {
			Element referencedElem = null;
			referencedElem = (Element) obj;
			String elemId = referencedElem
					.getAttributeValue("ref");
			if (elemId != null
					&& elemId.equalsIgnoreCase(currentElement
							.getAttributeValue("id"))) {
				elemDefault = referencedElem;
			}
		}

		String attrValue = currentElement
				.getAttributeValue("stroke");

		if (attrValue != null) {
			if (IWBUtils.getColorType(attrValue) == IWBUtils.COLORTYPE.NONE) {
				iwPolyline.plTrans = 0;
			} else {
				iwPolyline.plColor = IWBUtils.getColor(attrValue);
			}
		} else {
			// A missing "stroke" attribute makes the line transparent.
			iwPolyline.plTrans = 0;
		}

		if (currentElement.getAttributeValue("stroke-width") != null) {
			int linewidth = (int) Float.parseFloat(currentElement
					.getAttributeValue("stroke-width"));
			if (linewidth == 0) {
				iwPolyline.plTrans = 0;
			} else {
				iwPolyline.plWidth = linewidth;
			}
		}

		if (elemDefault != null
				&& elemDefault.getAttributeValue("highlight") != null
				&& elemDefault.getAttributeValue("highlight")
						.equalsIgnoreCase("true")) {
			iwPolyline.plTrans = 108;
		}

		if (currentElement.getAttributeValue("stroke-opacity") != null) {
			double opacity = Float.parseFloat(currentElement
					.getAttributeValue("stroke-opacity"));
			iwPolyline.plTrans = (int) (opacity * 2.55 * 100);
		}
		if (iwPolyline.plTrans == 0) {
			iwPolyline.plColor = new Color(255, 255, 255).getRGB();
		}
		int end1 = 2, end2 = 2;

		if (elemDefault != null
				&& elemDefault
						.getAttributeValue("stroke-lineshape-start") != null) {
			String attValue = elemDefault
					.getAttributeValue("stroke-lineshape-start");
			if (attValue.equalsIgnoreCase("circle")) {
				end1 = 18;
			} else if (attValue.equalsIgnoreCase("arrow")) {
				end1 = 20;
			}
		}
		if (elemDefault != null
				&& elemDefault
						.getAttributeValue("stroke-lineshape-end") != null) {
			String attValue = elemDefault
					.getAttributeValue("stroke-lineshape-end");
			if (attValue.equalsIgnoreCase("circle")) {
				end2 = 18;
			} else if (attValue.equalsIgnoreCase("arrow")) {
				end2 = 20;
			}
		}

		if (end1 == 2 && end2 == 2) {
			iwPolyline.plLineEndStyle = 0;
		} else if (end1 == 2 && end2 == 18) {
			iwPolyline.plLineEndStyle = 1;
		} else if (end1 == 2 && end2 == 20) {
			iwPolyline.plLineEndStyle = 2;
		} else if (end1 == 18 && end2 == 2) {
			iwPolyline.plLineEndStyle = 3;
		} else if (end1 == 18 && end2 == 18) {
			iwPolyline.plLineEndStyle = 4;
		} else if (end1 == 18 && end2 == 20) {
			iwPolyline.plLineEndStyle = 5;
		} else if (end1 == 20 && end2 == 2) {
			iwPolyline.plLineEndStyle = 6;
		} else if (end1 == 20 && end2 == 18) {
			iwPolyline.plLineEndStyle = 7;
		} else if (end1 == 20 && end2 == 20) {
			iwPolyline.plLineEndStyle = 8;
		}
		iwPolyline.plDashStyle = 0;

		if (currentElement.getAttributeValue("stroke-dasharray") != null) {
			iwPolyline.plDashStyle = this.getDashArrayType(currentElement
					.getAttributeValue("stroke-dasharray"));
		}		
		String rotateAngleAngle = currentElement
				.getAttributeValue("transform");		
		
		if (rotateAngleAngle != null && rotateAngleAngle != ""
				&& rotateAngleAngle.length() > 0)
			iwPolyline
					.setRotation(IWBUtils.getRotationAngle(rotateAngleAngle));

		String pointsData = currentElement.getAttributeValue("points");
		logger.debug("Points data" + pointsData);
		// Points must be "x,y" pairs separated by single spaces; a double space yields an empty
		// token that getPLVector cannot parse.
		String[] stringPoints = pointsData.split(" ");
		
		

		// Consecutive points are chained into vectors, and repeated neighbours, as export writes
		// them, are collapsed. For example, "0,0 5,5 5,5 10,0" gives (0,0)-(5,5) and then,
		// skipping the repeat, (5,5)-(10,0). A single point gives one zero-length vector.
		if (stringPoints.length > 1) {
			iwPolyline.plVArray.add(getPLVector(stringPoints[0],
					stringPoints[1]));
			for (int k = 1; k < stringPoints.length - 1; k++) {
				String startPoint = null;
				String endPoint = null;
				startPoint = stringPoints[k];
				endPoint = stringPoints[k + 1];
				if (endPoint.equalsIgnoreCase(startPoint) == false) {
					iwPolyline.plVArray.add(getPLVector(startPoint, endPoint));
				} else {
					// Two consecutive points are the same: if they are not the
					// last ones, the vector runs from that point to the
					// following point; otherwise it runs from the last point
					// to itself.
					if (k + 1 != stringPoints.length - 1) {
						iwPolyline.plVArray.add(getPLVector(endPoint,
								stringPoints[k + 2]));
						k = k + 1;
					} else {
						iwPolyline
								.plVArray.add(getPLVector(endPoint, endPoint));
					}
				}
			}
		}
		else
		{
			iwPolyline.plVArray.add(getPLVector(stringPoints[0],
					stringPoints[0]));
		}
		
		iwPolyline.orgPLrect = iwPolyline.CalculateBoundaries(false);
		iwPolyline.plRect.setBounds(iwPolyline.orgPLrect);

		// As in processLine, vectors become relative to the bounds' top-left corner, which is kept
		// in moveDeltaPT.
		iwPolyline.moveDeltaPT = new Point2D.Double(iwPolyline.orgPLrect.x,
				iwPolyline.orgPLrect.y);

		if (iwPolyline.plVArray.size() > 0) {
			for (int vIndx = 0; vIndx < iwPolyline.plVArray.size(); vIndx++) {

				PLVector varray = (PLVector) iwPolyline.plVArray.get(vIndx);

				double x = varray.sPTd.getX() - iwPolyline.moveDeltaPT.getX();
				double y = varray.sPTd.getY() - iwPolyline.moveDeltaPT.getY();
				varray.sPTd.setLocation(x, y);

				x = varray.ePTd.getX() - iwPolyline.moveDeltaPT.getX();
				y = varray.ePTd.getY() - iwPolyline.moveDeltaPT.getY();
				varray.ePTd.setLocation(x, y);

				iwPolyline.plVArray.set(vIndx, varray);
			}
		}

		// The hiliter holds a copy of the polyline; export writes entityType 99 hiliters as svg
		// polylines with a highlight record.
		if (elemDefault != null
				&& elemDefault.getAttributeValue("highlight") != null
				&& elemDefault.getAttributeValue("highlight")
						.equalsIgnoreCase("true")) {
			iwPolyline.setHLPolyline(true);
			iwPolyline.setMCPolyline(false);
			iwPolyline.isLineMode(false);
			iwPolyline.hiliterType = 132;
			iwPolyline.plMode = 102;

			iwh = new IWHiliter();
			iwh.isErased = isErasable;
			iwh.entityType = 99;
			iwh.iwp = new IWPolyline();
			iwh.iwp.Clear();
			iwh.iwp.Copy(iwPolyline);
			iwh.iwp.isErased = isErasable;
			if (isErasable) {
				iwg._pHiliter.add(iwh);
				dList.eType = 315;
				dList.ptr = iwg._pHiliter.size() - 1;
				iwg.dlArray.add(dList);
			} else {
				iwImage._pHiliter.add(iwh);
				dList.eType = 315;
				dList.ptr = iwImage._pHiliter.size() - 1;
			}
		} else {
			if (isErasable) {
				iwg.getPLines().add(iwPolyline);
				dList.eType = 301;
				dList.ptr = iwg.getPLines().size() - 1;
				iwg.dlArray.add(dList);
			} else {
				iwImage.getPLines().add(iwPolyline);
				dList.eType = 301;
				dList.ptr = iwImage.getPLines().size() - 1;
			}
		}
		// Outside a group, the entry is added to layer 0 and rotated through a temporary
		// selection, as in processLine.
		if (!isErasable) {
			layer.dlArray.add(dList);

			// Select the file entity and rotate
			IWSelect.getSelectedDLArray().add(dList);
			IWSelect.getSelectedEntities().add(dList);

			IWSelect.orgSelectedBR = new Point();
			IWSelect.orgSelectedSize = new Dimension();
			IWSelect.rotateSelectedEntitiesByAngle(iwPolyline.getRotation());

			// Clean up the selection, so that next entity is handled separately
			IWSelect.getSelectedDLArray().clear();
			IWSelect.getSelectedEntities().clear();

			// Reset the current event.
			Constants.interwrite.currentWindow.drawingSlate.currentImage.iwEvent.currentEvent = 0;

		}

	}

	/**
	 * Imports an svg polygon as a shape whose entity type depends on its corner count: 3 gives
	 * 115, or 116 if right-angled; 4 gives 114; 5 gives 117; 6 gives 118; 10 gives 113. Polygons
	 * with 8 points or more than 10 are ignored. Corner coordinates are truncated to int and
	 * stored in the shape's corner arrays, and the bounds are the min/max box of the corners.
	 */
	public void processPolygon(Element currentElement, boolean isErasable) {

		// Create a new shape and initialize the shape-specific attributes
		IWShape iwShape = new IWShape();
		iwShape.isErased = isErasable;
		iwShape.shapeWidth = 2;
		iwShape.borderTransperency = 255;
		iwShape.fillTransperency = 255;
		iwShape.shapeType = 0;

		List templist = this.rootElement.getChildren(
				currentElement.getAttributeValue("ref"),
				Namespace.getNamespace("http://www.becta.org.uk/iwb"));

		Element elemDefault = null;
		for (Object obj : templist) {
			Element referencedElem = null;
			referencedElem = (Element) obj;
			String elemId = referencedElem
					.getAttributeValue("ref");
			if (elemId != null
					&& elemId.equalsIgnoreCase(currentElement
							.getAttributeValue("id"))) {
				elemDefault = referencedElem;
			}
		}

		// To set the properties for the shape - border color, fill color,
		// border thickness, border transparency and fill transparency.

			String attrValue = currentElement
					.getAttributeValue("stroke");

			// A stroke of none leaves the default colour.
			if (attrValue != null && !attrValue.equalsIgnoreCase("none"))
				iwShape.shapeColor = IWBUtils.getColor(attrValue);

		// A visible fill makes the shape filled and sets the border width to 0, which a later
		// non-zero stroke-width restores.
		attrValue = currentElement.getAttributeValue("fill");

		if (attrValue != null && !attrValue.equalsIgnoreCase("none")) {
			attrValue = currentElement.getAttributeValue("fill");
			iwShape.shapeType = 1;
			iwShape.innerColor = IWBUtils.getColor(attrValue);
			if (IWBUtils.getColorType(attrValue) != IWBUtils.COLORTYPE.NONE) {
				iwShape.shapeWidth = 0;
			}
		}

		if (currentElement.getAttributeValue("stroke-width") != null) {
			int linewidth = (int) Float.parseFloat(currentElement
					.getAttributeValue("stroke-width"));
			if (linewidth == 0) {
				iwShape.fillTransperency = 0;
				iwShape.borderTransperency = 0;
			} else {
				iwShape.shapeWidth = linewidth;
			}
		}
		if (currentElement.getAttributeValue("stroke-opacity") != null) {
			double opacity = Float.parseFloat(currentElement.getAttributeValue(
					"stroke-opacity"));
			iwShape.borderTransperency = (int) (opacity * 2.55 * 100);
		}
		if (currentElement.getAttributeValue("fill-opacity") != null) {
			double opacity = Float.parseFloat(currentElement.getAttributeValue(
					"fill-opacity"));
			iwShape.fillTransperency = (int) (opacity * 2.55 * 100);
			if (opacity == 0) {
				iwShape.borderTransperency = 0;
			}
		}
		iwShape.dashStyle = 0;

		if (currentElement.getAttributeValue("stroke-dasharray") != null) {
			iwShape.dashStyle = this.getDashArrayType(currentElement
					.getAttributeValue("stroke-dasharray"));
		}

		String rotateAngle = currentElement
				.getAttributeValue("transform");
		if (rotateAngle != null && rotateAngle != ""
				&& rotateAngle.length() > 0) {
			iwShape.setRotation(IWBUtils.getRotationAngle(rotateAngle));
			if (iwShape.angleRotated == 0) {
				iwShape.shapeBR.x += IWBUtils.getCenterOfRotation().x;
				iwShape.shapeBR.y += IWBUtils.getCenterOfRotation().y;
				iwShape.orgBR.setBounds(iwShape.shapeBR);
			}
		}

		String pointsData = currentElement.getAttributeValue("points");
		logger.debug("Points data" + pointsData);
		// Points must be "x,y" pairs separated by single spaces, and the token count becomes the
		// corner count.
		String[] stringPoints = pointsData.split(" ");
		int maxX = 0;
		int maxY = 0;
		int minX = 0;
		int minY = 0;

		iwShape.numOfCorners = stringPoints.length;
		if (iwShape.numOfCorners > 10 || iwShape.numOfCorners == 8) {
			return;
		}

		// The first corner seeds the min/max box, and later corners widen it.
		for (int k = 0; k < iwShape.numOfCorners; k++) {
			String tempdata = stringPoints[k];

			String[] tempXY = new String[2];

			tempXY = tempdata.split(",");

			double xd = Double.parseDouble(tempXY[0]);
			double yd = Double.parseDouble(tempXY[1]);

			iwShape.xCooord[k] = (int) xd;
			iwShape.yCooord[k] = (int) yd;

			if (k == 0) {
				maxX = minX = iwShape.xCooord[k];
				maxY = minY = iwShape.yCooord[k];
			}
			if (minX > iwShape.xCooord[k]) {
				minX = iwShape.xCooord[k];
			}
			if (minY > iwShape.yCooord[k]) {
				minY = iwShape.yCooord[k];
			}
			if (maxX < iwShape.xCooord[k]) {
				maxX = iwShape.xCooord[k];
			}
			if (maxY < iwShape.yCooord[k]) {
				maxY = iwShape.yCooord[k];
			}
		}

		switch (iwShape.numOfCorners) {
		case 3:
			// Check if the traingle is right angled
			int isRightAngled = 0;

			float x1 = iwShape.xCooord[0];
			float y1 = iwShape.yCooord[0];

			float x2 = iwShape.xCooord[1];
			float y2 = iwShape.yCooord[1];

			float x3 = iwShape.xCooord[2];
			float y3 = iwShape.yCooord[2];

			float m1, m2, m3;
			// These are inverse slopes, dx over dy. A product near -1 still marks two
			// perpendicular edges, and a zero dy gives an infinite float instead of an error.
			m1 = (x1 - x2) / (y1 - y2);
			m2 = (x1 - x3) / (y1 - y3);
			m3 = (x3 - x2) / (y3 - y2);

			float m1m2 = m1 * m2;

			// A product between -1.1 and -0.9 counts as perpendicular, so nearly right triangles
			// also qualify.
			if (m1m2 < -(0.9) && m1m2 > -(1.1)) {
				isRightAngled = 1;
			}

			float m2m3 = m2 * m3;
			if (m2m3 < -(0.9) && m2m3 > -(1.1)) {
				isRightAngled = 1;
			}

			float m1m3 = m1 * m3;
			if (m1m3 < -(0.9) && m1m3 > -(1.1)) {
				isRightAngled = 1;
			}

			if (isRightAngled != 0) {
				iwShape.entityType = 116;
			} else {
				iwShape.entityType = 115;
			}

			// A triangle with one vertical and one horizontal edge is right
			// angled.
			int samex = -1;
			// If two corners share an x and two share a y after truncation, the triangle has a
			// vertical and a horizontal edge, e.g. (0,0), (0,10), (10,0).
			int samey = -1;

			int rounded_x1 = (int) x1;
			int rounded_x2 = (int) x2;
			int rounded_x3 = (int) x3;

			int rounded_y1 = (int) y1;
			int rounded_y2 = (int) y2;
			int rounded_y3 = (int) y3;

			if (rounded_x1 == rounded_x2) {
				samex = rounded_x1;
			}
			if (rounded_x2 == rounded_x3) {
				samex = rounded_x2;
			}
			if (rounded_x3 == rounded_x1) {
				samex = rounded_x3;
			}

			if (rounded_y1 == rounded_y2) {
				samey = rounded_y1;
			}
			if (rounded_y2 == rounded_y3) {
				samey = rounded_y2;
			}
			if (rounded_y3 == rounded_y1) {
				samey = rounded_y3;
			}

			if (samex != -1 && samey != -1) {
				iwShape.entityType = 116;
			}
			break;
		case 4:
			iwShape.entityType = 114;
			break;
		case 5:
			iwShape.entityType = 117;
			break;
		case 6:
			iwShape.entityType = 118;
			break;

		case 10:
			iwShape.entityType = 113;
			break;
		}

		// e.g. corners (10,20), (50,20) and (30,60) give orgBR (10, 20, 40, 40).
		iwShape.orgBR.setBounds(new Rectangle(minX, minY, maxX - minX, maxY
				- minY));
		iwShape.pointOfRotation
				.setLocation(Utilities.getRectCenterPoint(iwShape.orgBR));
		iwShape.shapeBR.setBounds(iwShape
				.CalculateBoundaries(iwShape.angleRotated));
		// Half the difference in size between the rotated bounds and the original bounds, passed
		// to CalculateCoordinates as the corner origin.
		int rotatedSlopX = iwShape.shapeBR.width / 2 - iwShape.orgBR.width / 2;
		int rotatedSlopY = iwShape.shapeBR.height / 2
				- iwShape.orgBR.height / 2;

		if (iwShape.numOfCorners > 2) {
			iwShape.CalculateCoordinates(rotatedSlopX, rotatedSlopY, 1.0, 1.0);
		}
		if (isErasable) {
			iwg._pShape.add(iwShape);
			dList.eType = 312;
			dList.ptr = iwg._pShape.size() - 1;
			iwg.dlArray.add(dList);
		} else {
			iwImage._pShape.add(iwShape);
			dList.eType = 312;
			dList.ptr = iwImage._pShape.size() - 1;
			layer.dlArray.add(dList);
		}
	}


	// Create a PLVector from a start and an end point, with translate values added
	private PLVector getPLVector(String startPT, String endPT) {
		// Parses two "x,y" strings and adds the import offsets, e.g. "10,20" with translateX 50
		// and translateY 0 gives a start of (60,20).
		PLVector vector = new PLVector();
		String[] linePointsStart = startPT.split(",");
		String[] linePointsEnd = endPT.split(",");

		vector.sPTd.x = Double.parseDouble(linePointsStart[0]) + translateX;
		vector.sPTd.y = Double.parseDouble(linePointsStart[1]) + translateY;
		vector.ePTd.x = Double.parseDouble(linePointsEnd[0]) + translateX;
		vector.ePTd.y = Double.parseDouble(linePointsEnd[1]) + translateY;

		return vector;
	}

	private int getDashArrayType(String dashArray) {
		// Classifies a dash string by how many values it has. Two values give 2 when the first
		// truncates to 1, and 1 otherwise; four values give 1 when the first and third agree after
		// truncation, and 3 otherwise; six give 4; any other count gives 0. For example, "1.0,3.0"
		// gives 2 and "6,3,1,3" gives 3.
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
	

	
	/**
	 * Tiles the image from the top-left corner over a transparent buffer the size of the usable
	 * screen; tiles that overlap the right or bottom edge are clipped.
	 */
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
			while (x <= screenW) {
				g.drawImage(image, x, y, null);
				x += image.getWidth(null);
			}
		    y += image.getHeight(null);
		}			
		return repeatedImage;
	}
	
	/**
	 * Mirrors the image by drawing it with swapped source corners: horizontal swaps the x corners,
	 * vertical swaps the y corners, and both applies both in turn, ending in an RGB buffer without
	 * alpha. none returns the input, and any other value returns a fully transparent image of the
	 * same size.
	 */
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
	
	
	/**
	 * Multiplies only the alpha channel by opacity through a RescaleOp, after copying into an ARGB
	 * buffer so there is an alpha channel to scale. Opacity 0.5 turns an alpha of 255 into about
	 * 128 and leaves the colours unchanged.
	 */
	public static BufferedImage processOpacityImage(BufferedImage image, float opacity) {
		int w = image.getWidth();
		int h = image.getHeight();
		BufferedImage opacityImage = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);   
		Graphics2D g2d = opacityImage.createGraphics();   		
		g2d.setColor(new Color(255, 255, 255, 0));
		g2d.fillRect(0, 0, w, h);
		g2d.drawImage(image, 0, 0, null);   
		g2d.dispose();   
	    float[] scales = { 1f, 1f, 1f, opacity };
	    float[] offsets = new float[4];
	    RescaleOp rop = new RescaleOp(scales, offsets, null);
	    return rop.filter(opacityImage, null);
	}
	
	/**
	 * Fits the image inside the usable screen, keeping its aspect ratio, centred on white. A
	 * 400×200 image on a 1280×800 screen has ratio 0.5, below 0.625, so it becomes 1280×640 with
	 * 80 pixels of white above and below.
	 */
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
	
	
	/**
	 * Scales the image to exactly the usable screen size, ignoring its aspect ratio, over the page
	 * background colour.
	 */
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
	
	
	
	/**
	 * Draws the image at its own size at the top-left of a white, screen-sized buffer, cropping
	 * whatever extends past the screen.
	 */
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
	
	
	
	/**
	 * Handles every image child of a page element whose iwb record marks it as background. Each
	 * one is read from the images folder; opacity, flip and one of the repeated, scaled-to-fit,
	 * stretched-to-fill or by-position postures are applied; and it is installed on iwImage as
	 * background image and array with page type 1001. With several background images the last one
	 * wins, and the result also stays in bufImg for parseIWBDoc.
	 */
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
					// The reference is cut after its first "/" and resolved through
					// resolveImageFile, so it cannot reach outside the images folder.
					String str = value.substring(value.indexOf("/") + 1, value.length());
					try {
						if (str != null) {
							bufImg = ImageIO.read(resolveImageFile(str));
							if (element != null && element.getAttributeValue("fill-opacity") != null) {
								bufImg = processOpacityImage(bufImg, Float.parseFloat(element
										.getAttributeValue("fill-opacity")));
							}
							if (refElement != null && refElement.getAttributeValue("flip") != null) {
								bufImg = processFlippedImage(bufImg, refElement.getAttributeValue("flip"));
							}
							// The postures are tested in turn, and at most one matches because the
							// attribute has a single value.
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
	 * Imports every iwb group on the root that lists ref. For each one, a new IWGroup replaces
	 * iwg, and each listed member is looked up on the current page, imported with its group flag
	 * true and recorded in groupRefs. Finally the group is added to the page's group list and
	 * layer 0's display list, and its bounds are calculated. groupRefs is replaced at the start,
	 * so it holds only the refs from this call.
	 */
	@SuppressWarnings("unchecked")
	private void processGroupEntity(Element groupElement, String ref) {
		rootElement = getDocument().getRootElement();
		List<Element> groupNodes = rootElement.getChildren("group", Namespace.getNamespace("http://www.becta.org.uk/iwb"));
		groupRefs = new ArrayList<String>();
		for (Element groupNode : groupNodes) {			
			List childNodes = groupNode.getChildren();
			if (isElementInList(childNodes, ref)) {
				iwg = new IWGroup();
				for (Element node : (List<Element>) childNodes) {					
					// Members are looked up by id on the current page, including one level inside
					// svg a elements; refs with no such element are ignored.
					Element elByRef = getElement(node.getAttributeValue("ref"));
					if (elByRef != null) {
						isElementInGroup = true;
						// The static isElementInGroup flag stays true while members are being
						// imported.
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
		// True only when the element's id is among the refs recorded by the last
		// processGroupEntity call.
		boolean isNotProcessed = false;
		if (groupRefs.size() > 0) {
			isNotProcessed = groupRefs.contains(currElement.getAttributeValue("id"))? true:false;
		}
		return isNotProcessed;
	}
	
	/* To check whether the element is in list containing reference text of group different elements */
	private boolean isElementInList(List<Element> elementsRef, String currentId) {
		// True when any element in the list has a ref equal to currentId, ignoring case; each
		// element must carry a ref attribute.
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
		// True when any iwb group on the root lists currentId.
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

	/**
	 * Like processEntity, but for group members. A fresh display-list entry is created, and the
	 * element's name picks the importer, which receives isErased; here that flag means the entity
	 * goes to the current group. Anchors, containers and switches are not handled here, and layer
	 * thumbnails are refreshed after each element.
	 */
	private void processElement(Element elByRef, boolean isErased) {
		entType = elByRef.getName();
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
				if(!Constants.LINUX){
				   processVideo(elByRef, isErased);
				}
		}
		iwImage.updateLayerThumbnails();
	}

	@SuppressWarnings("unchecked")
	private Element getElement(String identifier) {
		// Searches the current page's children, and the children of any svg a among them, for an
		// element whose id equals identifier, ignoring case; every element searched must carry an
		// id.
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
	 * Writes each member of a group through its handler with the group flag set, raising entNo
	 * once per member so members get ids that follow the group's own. When the group has more than
	 * one entry, each member that is not a group also gets an iwb element with its ref in
	 * groupElement, and true is returned. Nested groups recurse with the same groupElement, so
	 * their members are listed in the outer group. For example, a group at entity 4 with two
	 * members yields refs "0_5" and "0_6".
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
			// Setting groupObj makes the handlers read this group's entity lists instead of the
			// page's.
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
		// Renders an MCP polyline into a transparent PNG and adds an svg image element for it. The
		// area is the line's rect widened by half of both pen widths on each side, shifted by
		// movedOffset, padded by 19, grown by 2 and finally enlarged by 20. For example, plRect
		// (100,100,50,30) with plWidth 4, plInnerWidth 2 and no offset gives a 118×98 image placed
		// at (76,76). No property record is stored.
		Rectangle _modifyRect = new Rectangle();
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
		int extra = 19;
		rotRect.setRect(rotRect.x - extra, rotRect.y - extra, rotRect.width
				+ extra * 2, rotRect.height + extra * 2);
		
		Element refElement = null;
		
		refElement = new Element("image", "svg",
				"http://www.w3.org/2000/svg");
		
		
		refElement.setAttribute("id", String.format("%d_%d", pagesNo, entNo)
				.toString());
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
		// Drawing with the negated top-left corner as the offset places the line inside the image
		// at its page position relative to that corner.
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
		String zipImageDir = this.zipDir + File.separator + "images";
		File file = null;
		file = new File(zipImageDir);
		if (!file.exists()) {
			file.mkdirs();
		}

		// The file name follows the bitmap pattern, image<entNo>_<pagesNo>.png.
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

	/**
	 * Imports an svg circle as a shape of entity type 111 whose bounds are the square around the
	 * circle, e.g. centre (100,80) and r 25 give (75,55,50,50). Unlike processRect, fill is read
	 * after stroke-width, so a visible fill sets the border width to 0 even when stroke-width is
	 * given. No viewbox offset or rotation is applied.
	 */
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
			if (width == 0) {
				iwShape.fillTransperency = 0;
				iwShape.borderTransperency = 0;
			} else {
				iwShape.shapeWidth = width;
			}
		}

        if (elByRef.getAttributeValue("fill") != null) {
			String fillColor = elByRef.getAttributeValue("fill");
			iwShape.shapeType = 1;
			iwShape.innerColor = IWBUtils.getColor(fillColor);			
			if (IWBUtils.getColorType(fillColor) != IWBUtils.COLORTYPE.NONE) {
				iwShape.shapeWidth = 0;
			}
		}

		if (elByRef.getAttributeValue("stroke-opacity") != null) {
			iwShape.borderTransperency = (int) (Float.parseFloat(elByRef
					.getAttributeValue("stroke-opacity")) * 2.55 * 100);
		}

		if (elByRef.getAttributeValue("fill-opacity") != null) {
			double transperency = Float.parseFloat(elByRef
					.getAttributeValue("fill-opacity"));
			iwShape.fillTransperency = (int) (transperency * 2.55 * 100);
			if (transperency == 0) {
				iwShape.borderTransperency = 0;
			}
		}
		
		
		
		iwShape.dashStyle = 0;
		if (elByRef.getAttributeValue("stroke-dasharray") != null) {
			value = elByRef.getAttributeValue("stroke-dasharray");
			iwShape.dashStyle = getDashArrayType(value);
		}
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
		// Concatenates the text of the line's first numOfChars characters, dropping any character
		// that getValidChar empties.
		StringBuffer lineText=new StringBuffer();
		for(int cnt=0; cnt < rtfLine.numOfChars; cnt++) {
			IWRTFChar rtfChar = (IWRTFChar) rtfLine.rtfCharArray.get(cnt);
			lineText.append(getValidChar(rtfChar.text));
		}		
		return lineText.toString();
	}


    /**
     * To create a text item
     * @param t IWB Text object
     * @return a SVG textarea element which contains SVG tspan element.
     */
    public Element createTextElement(IWText t) {
        // Builds an svg textarea for a text object: id, original bounds and rotation first. The
        // characters of each line are then merged into tspans by runs of equal style, with a
        // tbreak after a line unless the next line is a wrapped continuation or a bullet line.
        // Bullet lines also get a TSPAN record of type list.
        Element textEle = new Element("textarea", "svg", "http://www.w3.org/2000/svg");

        String value = String.format("%d_%d", pagesNo, entNo).toString();
        textEle.setAttribute("id", value);
        value = String.format("%d", t.orgRect.x);
        textEle.setAttribute("x", value);
        value = String.format("%d", t.orgRect.y);
        textEle.setAttribute("y", value);
        value = String.format("%d", t.orgRect.width);
        textEle.setAttribute("width", value);
        value = String.format("%d", t.orgRect.height);
        textEle.setAttribute("height", value);


        if (t.angleRotated != 0) {
            Point Center = Utilities.getRectCenterPoint(t.orgRect);
            // convert the rotation angle to degrees
            double ang = (6.28318530718 - t.angleRotated * (-1.0)) * 57.29577951307855;
            String transVal = "rotate(" + ang + "," + Center.x + "," + Center.y + ")";
            textEle.setAttribute("transform", transVal);
        }
        // create Tspan element for each line
        for (int i = 0; i < t.rtfTextLineArray.size(); i++) {
            IWRTFLine l = (IWRTFLine) t.rtfTextLineArray.get(i);
            // List
            if (l.hasBullet) {
                // The record's ref is page_entity_tspan, the same id that createTSAPNElement gives
                // the line's tspans.
                IWBAdditionalItemProps items = new IWBAdditionalItemProps();

                items.setRef(String.format("%d_%d_%d", pagesNo, entNo, tspanNo).toString());
                items.setElementType("TSPAN");
                items.setType("list");
                gwbItems.add(items);
            }
            // Lines with no characters produce nothing and do not advance tspanNo.
            if (l.rtfCharArray.size() > 0) {
                // get first RTF Char
                IWRTFChar rtfchar1 = (IWRTFChar) l.rtfCharArray.get(0);

                // store strings and merge Strings which have same properties and
                // create a tspan element using the merged values
                dataToSet = new StringBuilder();
                dataToSet.append(rtfchar1.text);

                int last = i;
                IWRTFChar rtfchar2 = new IWRTFChar(rtfchar1);
                
                // Characters of equal style extend the run; a style change flushes the run as a
                // tspan and starts a new one. "ab" in bold followed by a plain "c" gives the
                // tspans "ab" and "c".
                for (int j = 1; j < l.rtfCharArray.size(); j++) {
                    rtfchar2 = (IWRTFChar) l.rtfCharArray.get(j);
                    if (areSameInProperties(rtfchar2, rtfchar1)) {
                        dataToSet.append(rtfchar2.text);
                        rtfchar1 = rtfchar2;
                    } else {
                        // create a new tspan with existing tpspan values and 
                        // with new line properties
                        createTSAPNElement(l,rtfchar1, rtfchar2, textEle);
                        rtfchar1 = rtfchar2;
                    }
                }
                // create a new tspan with current properties and new line properties
                createTSAPNElement(l,rtfchar1, rtfchar2, textEle);
                // last is the index of the next line, used to decide whether to add a tbreak.
                last++;
                // create a tbreak element
                if (last < t.rtfTextLineArray.size() &&
                        (((IWRTFLine) t.rtfTextLineArray.get(last)).alignmentType != Constants.WRAPPEDLINE_ALIGNMENT) &&
                        (!((IWRTFLine) t.rtfTextLineArray.get(last)).hasBullet)) {
                    Element tbreakElement = new Element("tbreak", "svg", "http://www.w3.org/2000/svg");
                    textEle.addContent(tbreakElement);
                }
                tspanNo++;
            }
        }
        return textEle;
    }

    /**
     * Writes the collected run as a tspan styled from rtfchar1, skipping runs that are exactly one
     * space or one newline, then starts a new run with rtfchar2's text. The final flush in
     * createTextElement passes the same character twice, and the run it reseeds is replaced when
     * the next line starts.
     */
    private void createTSAPNElement(IWRTFLine l, IWRTFChar rtfchar1, IWRTFChar rtfchar2, Element textEle) {
        // if there is "\n", then don't create a Tspan element
        // which contains new line character 
        if ((!dataToSet.toString().equalsIgnoreCase(" "))  && (!dataToSet.toString().equalsIgnoreCase("\n"))) {
            Element tspanEle = new Element("tspan", "svg", "http://www.w3.org/2000/svg");
            String value = String.format("%d_%d_%d", pagesNo, entNo, tspanNo).toString();
            tspanEle.setAttribute("id", value);
            value = IWBUtils.toRGBColorString(rtfchar1.fontColor.getRGB());
            tspanEle.setAttribute("fill", value);
            value = rtfchar1.fontName;
            tspanEle.setAttribute("font-family", value);
            value = String.format("%d", rtfchar1.fontSize);
            tspanEle.setAttribute("font-size", value);
            value = (rtfchar1.isItalic) ? "italic" : "normal";
            tspanEle.setAttribute("font-style", value);
            // Text that is not underlined gets an empty text-decoration value.
            value = (rtfchar1.isUnderLine) ? "underline" : "";
            tspanEle.setAttribute("text-decoration", value);
            value = (rtfchar1.isBold) ? "bold" : "normal";
            tspanEle.setAttribute("font-weight", value);
            // Alignment 1 maps to center, 2 to end, the wrapped-line constant to justify, and
            // anything else to start.
            if (l.alignmentType == 1) {
                value = "center";
            } else if (l.alignmentType == 2) {
                value = "end";
            }else if (l.alignmentType == Constants.WRAPPEDLINE_ALIGNMENT) {
                value = "justify";
            } else {
                value = "start";
            }
            tspanEle.setAttribute("text-align", value);

            try {
                String strEncoding = null;
                strEncoding = dataToSet.toString();
                tspanEle.setText(strEncoding);
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            textEle.addContent(tspanEle);
        }
        dataToSet = new StringBuilder();
        dataToSet.append(rtfchar2.text);
    }

    /**
     * This method constructs Text item from SVG text element
     * Assume IWRTFChar objects properties are set accordingly
     * i.e. bold, italic, underline and fontColor
     * This require to define order in which bold, italic
     * and underline properties are specified. 
     * @param t  SVG text element
     * @param isErased  
     */
    private void processText(Element t, boolean isErased) {

        // Imports an svg text or textarea as a rich text object. The element's attributes set a
        // base character style, Arial 11 by default. Text nodes, tspans, tbreaks and nested
        // anchors are then turned into lines of single-character entries, and each character is
        // measured with the slate's font metrics. The lines are loaded into a styled document,
        // added to the page with AddText, and run through the shared rich-text box to validate
        // wrapping. A parent anchor finally turns the text into an audio note or a hyperlink.
        IWText text = new IWText();

        text.isErased = isErased;
        text.entityType = 16;
        int x1=0, x2=0, y1=0, y2=0;
        int preStyle = 0;

        // create a line array
        currentLine = new IWRTFLine();
        rtfLineArray = new ArrayList<IWRTFLine>();
        rtfCharArray = new ArrayList<IWRTFChar>();

        IWRTFLine rtfTextLine = new IWRTFLine();
        //create RTF character object
        rtfChar = new IWRTFChar();

        //set some default properties for character
        rtfChar.fontName = "Arial";
        rtfChar.fontSize = 11;//default fontSize

        tabCount = 0;
        Element styleElement = null;

        List children = rootElement.getChildren(t.getAttributeValue("ref"), Namespace.getNamespace("http://www.becta.org.uk/iwb"));
        String styleType = null;
        for (Iterator it = children.iterator(); it.hasNext();) {
            Element currentEntity = (Element) it.next();
            styleType = currentEntity.getAttributeValue("ref");

            if (styleType != null) {
                if (styleType.equalsIgnoreCase(t.getAttributeValue("id"))) {
                    styleElement = currentEntity;
                }
            }
        }

        // Set some default properties for text or textarea item
        if (entType.equalsIgnoreCase("text") || entType.equalsIgnoreCase("textarea")) {
            // entType must have been set by the caller, and x and y are shifted by the import
            // offsets. For text, x2 and y2 are set to x1 + 700 and y1 + 30; a textarea sets them
            // to its width and height instead.
            x1 = (int) Float.parseFloat(t.getAttributeValue("x")) + translateX;
            y1 = (int) Float.parseFloat(t.getAttributeValue("y")) + translateY;
            x2 = x1 + 700;
            y2 = y1 + 30;
        }

        // get rectangle bounds for textarea item
        if (entType.equalsIgnoreCase("textarea")) {
            x1 = (int) Float.parseFloat(t.getAttributeValue("x")) + translateX;
            y1 = (int) Float.parseFloat(t.getAttributeValue("y")) + translateY;
            x2 = (int) Float.parseFloat(t.getAttributeValue("width"));
            y2 = (int) Float.parseFloat(t.getAttributeValue("height"));
        }

        // Set character style properties
        if (t.getAttributeValue("fill") != null) {
            String colorStr = t.getAttributeValue("fill");

            IWBUtils.COLORTYPE colorType = IWBUtils.getColorType(colorStr);
            if (colorType != IWBUtils.COLORTYPE.NONE) {
                rtfChar.fontColor = new Color(IWBUtils.getColor(colorStr));
            } else {
                rtfChar.fontColor = new Color(IWBUtils.hexToInt("000000"));
            }
        }
        if (t.getAttributeValue("font-family") != null) {
            rtfChar.fontName = t.getAttributeValue("font-family");
        }
        if (t.getAttributeValue("font-size") != null) {
            rtfChar.fontSize = (int) Float.parseFloat(t.getAttributeValue("font-size"));
        }
        // A numeric weight of 550 or more counts as bold (e.g. 600) and anything below does not
        // (e.g. 400); the keyword bold also counts.
        if (t.getAttributeValue("font-weight") != null) {
            String weight = t.getAttributeValue("font-weight");
            if (IWBUtils.isNumeric(weight)) {
                if (Integer.parseInt(weight) < 550) {
                    rtfChar.isBold = false;
                } else {
                    rtfChar.isBold = true;
                }
            } else {
                if (weight.equalsIgnoreCase("bold")) {
                    rtfChar.isBold = true;
                }
            }

            if (rtfChar.isBold) {
                preStyle++;
            }
        }
        
        // Element-level text-align sets the first line's alignment: start gives 0, center 1 and
        // end 2.
        if (t.getAttributeValue("text-align") != null) {
            String alignType = t.getAttributeValue("text-align");
            if (alignType.equalsIgnoreCase("start")) {
                currentLine.alignmentType = 0;
            } else if (alignType.equalsIgnoreCase("end")) {
                currentLine.alignmentType = 2;
            } else if (alignType.equalsIgnoreCase("center")) {
                currentLine.alignmentType = 1;
            }
        }

        if (t.getAttributeValue("font-style") != null) {
            if (t.getAttributeValue("font-style").equalsIgnoreCase("italic")) {
                rtfChar.isItalic = true;
                preStyle += 2;
            }
        }
        if (t.getAttributeValue("text-decoration") != null) {
            String decoration = t.getAttributeValue("text-decoration");
            if (decoration.equalsIgnoreCase("underline")) {
                rtfChar.isUnderLine = true;
                preStyle += 4;
            }
        }

        String rotation = t.getAttributeValue("transform");

        if (rotation != null && rotation != "" && rotation.length() > 0) {
            text.setRotation(IWBUtils.getRotationAngle(rotation));
        }


        // The rotation point is the box centre, textBR is the bounds of the rotated box, and its
        // top-left corner becomes the text location.
        text.orgRect.setBounds(new Rectangle(x1, y1, x2, y2));
        text.pointOfRotation.setLocation(Utilities.getRectCenterPoint(text.orgRect));
        text.textBR.setBounds(text.CalculateBoundaries(text.angleRotated, text.orgRect));
        text.textLocation.setLocation(new Point(text.textBR.x, text.textBR.y));

        // The base style becomes the last entry of rtfCharArray, which every text node and tspan
        // copies.
        rtfCharArray.add(rtfChar);
        //create RTF character object end



        List childElements = t.getChildren();
        List contentElements = t.getContent();
        parentElement = t.getParentElement();

        // create line arrays for the text
        // then create a text arrays for a text/textarea
        for (Object o : contentElements) {
            // get text elements and process it
            if (o instanceof Text) {
                // Text nodes that are blank after trimming are skipped; the others are added
                // untrimmed, one entry per character.
                Text txt = (Text) o;
                String textValue = txt.getText().trim();

                if (!textValue.equalsIgnoreCase("") && !textValue.equalsIgnoreCase("\n")) {
                    IWRTFChar currentRTFChar = new IWRTFChar();
                    currentRTFChar.copy(rtfCharArray.get(rtfCharArray.size() - 1));
                    currentRTFChar.text = txt.getText();

                    // list  
                    Element ele = getIWBElement(t);
                    // An iwb record of type list on the text element gives the current line a
                    // bullet.
                    if (ele != null) {
                        if (ele.getAttributeValue("type") != null) {
                            if (ele.getAttributeValue("type").equalsIgnoreCase("list")) {
                                currentLine.hasBullet = true;
                            }
                        }
                    }
                    populateLine(currentLine, currentRTFChar);
                }
            } else if (o instanceof Element) {
                // create line array when it finds tspan element
                // split strings to sub string by tab or space and create line array
                Element tempElement = (Element) o;

                //TSPAN Type. Typical SVG 
                if (tempElement.getName().equalsIgnoreCase("tspan")) {

                    processTSPANElement(tempElement);

                } else if (tempElement.getName().equalsIgnoreCase("tbreak")) {//ADOBE TYPE
                    // A tbreak closes the current line and starts a new one whose first entry is
                    // the base style's text plus a newline.
                    IWRTFChar currentRTFChar1 = new IWRTFChar();
                    currentRTFChar1.copy(rtfCharArray.get(rtfCharArray.size() - 1));
                    currentRTFChar1.text = currentRTFChar1.text + "\n";
                    rtfLineArray.add(currentLine);
                    currentLine = new IWRTFLine();
                    currentLine.addNewChar(currentRTFChar1);
                }  else if (tempElement.getName().equalsIgnoreCase("a")) {
                    // Text inside an anchor is added with the base style, and the anchor is
                    // remembered so the link can be applied at the end.
                    parentElement = tempElement;
                    List cont = tempElement.getContent();

                    for (Object eo : cont) {
                        if (eo instanceof Text) {
                            Text txt = (Text) eo;
                            String textValue = txt.getText().trim();

                            if (!textValue.equalsIgnoreCase("") && !textValue.equalsIgnoreCase("\n")) {
                                IWRTFChar currentRTFChar = new IWRTFChar();
                                currentRTFChar.copy(rtfCharArray.get(rtfCharArray.size() - 1));
                                currentRTFChar.text = txt.getText();
                                populateLine(currentLine, currentRTFChar);                               
                            }
                        }
                    }
                }
            }
        }
        // add the last line  to the line array
        rtfLineArray.add(currentLine);

        // calculate the maximum height and width of the text
        // if SVG don't have any child elements for TextArea i.e don't have any RTF char
        // the validate the text argument and set the location/cellBounds for the text
        if (childElements.size() == 0 || rtfCharArray.size() > 0) {

            // member tracks the pen position: x runs along the line, and y grows by each line's
            // tallest character.
            Point member = new Point(0, 0);// create a member for iterate through lines
            int memCharWidth = 0;

            for (int i = 0; i < rtfLineArray.size(); i++) {
                IWRTFLine line = rtfLineArray.get(i);
                // A line holding a single entry gets an empty companion entry with the same style.
                if (line.numOfChars == 1) {
                    IWRTFChar lastchar = (IWRTFChar) line.rtfCharArray.get(0);
                    IWRTFChar dummycharacter = new IWRTFChar(lastchar);
                    dummycharacter.text = "";
                    line.addNewChar(dummycharacter);
                }
                for (int j = 0; j < line.numOfChars; j++) {
                    IWRTFChar rtfChar = (IWRTFChar) line.rtfCharArray.get(j);
                    // Bold takes precedence, so bold italic is measured as Font.BOLD alone and
                    // italic alone as Font.ITALIC.
                    int fontStyle = 0;
                    if (rtfChar.isBold) {
                        fontStyle++;
                    } else if (rtfChar.isItalic) {
                        fontStyle = fontStyle + 2;
                    }
                    Graphics2D g = (Graphics2D) Constants.DRAWINGSLATE.getGraphics();
                    int fontSize = rtfChar.fontSize;
                    Font font = new Font(rtfChar.fontName, fontStyle, fontSize);
                    FontMetrics fm = g.getFontMetrics(font);
                    rtfChar.charAscent = fm.getAscent();
                    rtfChar.charDescent = fm.getDescent();
                    rtfChar.charHeight = fm.getHeight();

                    if (j == 0) {
                        if (i == 0) {
                            member = new Point(0, 0);
                        }
                        rtfChar.cellBounds.x = member.x;
                        rtfChar.cellBounds.y = member.y;

                        Rectangle2D.Float bounds = (Rectangle2D.Float) fm.getStringBounds(rtfChar.text, g);
                        if (rtfChar.text.equalsIgnoreCase("\t")) {
                            tabCount++;
                        }
                        // Each cell is as wide as the rounded string bounds of its text, and tab
                        // entries are counted so the box can be widened below.
                        rtfChar.cellBounds.width = Math.round(bounds.width);
                        rtfChar.cellBounds.height = Math.round(bounds.height);

                        member.x = member.x + rtfChar.cellBounds.width;
                    } else {
                        rtfChar.cellBounds.x = member.x;
                        rtfChar.cellBounds.y = member.y;

                        Rectangle2D.Float bounds = (Rectangle2D.Float) fm.getStringBounds(rtfChar.text, g);
                        if (rtfChar.text.equalsIgnoreCase("\t")) {
                            tabCount++;
                        }
                        rtfChar.cellBounds.width = Math.round(bounds.width);
                        rtfChar.cellBounds.height = Math.round(bounds.height);
                        
                        member.x = member.x + rtfChar.cellBounds.width;
                        memCharWidth = rtfChar.cellBounds.width;
                    }
                }
                // The line width adds the last measured width once more, and calculateCellBounds
                // then updates the line's height and ascent values.
                line.cellBounds.width = member.x + memCharWidth;
                //update Width/Height/Ascent/Descent for line and member if the last character is "\n"
                line.calculateCellBounds();
                member.x = 0;
                member.y += line.maxCharHeight;
            }

            text.styledDocument = getDocumentWithText(rtfLineArray);

            // validate the text arrays and create/copy them to line arrays
            // store the line arrays and text arrays to member arrays of IWText object after validation
            tabCount = (tabCount == 0) ? 1 : tabCount;

            // important to call method in below order
            text = iwImage.AddText(text.styledDocument, rtfLineArray, new Point(text.textBR.x, text.textBR.y), 200, text);
            // Bullet flags are refreshed on the text and appended to the rich-text box's list
            // before the box validates the document.
            text.updateBulletProperty();
            updateBulletProperty(text);

            text.textBR.setBounds(x1, y1, x2, y2);
            // the text box is widened so that the validated lines are returned,
            // otherwise the document has no validated text
            int bs = 5;
            // The box is widened by 5 pixels plus 5 per tab beyond the first (three tabs give x2 +
            // 15). The document is then validated, and the validated lines replace the text's
            // lines.
            Annotation.rtfTextboxJIF.setRTFTextBoxSizeAndLoadDocument(text, x2+5+((tabCount-1)*bs), y2);
            
            ArrayList nlineArray = Annotation.rtfTextboxJIF.validateRTFTextDocument();

            text.rtfTextLineArray.clear();
            text.copyRTFTextData(nlineArray);

            // The styled document is rebuilt from the validated lines, the bounds are
            // recalculated, and the shared box is reset for the next text.
            text.styledDocument = getDocumentWithText(nlineArray);
            text.CalculateBR();

            Annotation.rtfTextboxJIF.updateAlignmentANDBulletProperties(text);
            Annotation.rtfTextboxJIF.resetTextbox();
        }

        // Only anchors with at most one child are treated as links. The extension of href chooses
        // an audio note (not on Linux); otherwise the text becomes a hyperlink when an iwb record
        // refers to the anchor.
        if (parentElement != null && parentElement.getName().equalsIgnoreCase("a")) {
            if (parentElement.getChildren().size() < 2) {
                String refStr = parentElement.getAttributeValue("href", Namespace.getNamespace("http://www.w3.org/1999/xlink"));//"xlink:href"
                // get extension of file name to decide whether to accept audio link or web link
                String fileType = GalleryItem.getExtension(refStr);
                if (!Constants.LINUX && fileType != null && IWBUtils.isSupportedAudioFormat(fileType)) {
                    // set audio link
                    text.linkType =  404;
                    text.entityType = 202;
                    // href must contain a "/": "audio/note.wav" gives the folder audio and the
                    // name note.wav. The file is resolved in the working folder and copied to the
                    // application audio folder only when both paths stay inside their folders.
                    String audioFolder = refStr.substring(0, refStr.indexOf("/"));//get folder from svg path
                    String audioFileName = refStr.substring(refStr.lastIndexOf("/") + 1, refStr.length());
                    if (audioFileName != null) {
                        String audioDir = Constants.interwrite.getAudioDir();
                        File f = new File(audioDir + File.separator + audioFileName);
                        audioFileName = zipDir + File.separator + audioFolder + File.separator + audioFileName;
                        File srcFile = new File(audioFileName);
                        if (isWithinDirectory(new File(zipDir), srcFile)
                                && isWithinDirectory(new File(audioDir), f)) {
                            // copy the source file to destination.
                            IWBUtils.copyFile(srcFile, f);
                            text.setAudioNoteFile(new QTFile(f));
                        }
                    }
                } else if (isValidHyperlink(parentElement)) {
                    text.linkType =  401;
                    text.entityType = 201;
                    text.setHyperlink(refStr);
                }
            }
        }
    }

    /**
     * True when the canonical path of file lies under the canonical dir. The appended separator
     * keeps "/data/audio2/x" from counting as inside "/data/audio", and resolution failures count
     * as outside.
     */
    private static boolean isWithinDirectory(File dir, File file) {
        try {
            String base = dir.getCanonicalPath();
            String path = file.getCanonicalPath();
            String prefix = base.endsWith(File.separator) ? base : base + File.separator;
            return path.startsWith(prefix);
        } catch (IOException ex) {
            return false;
        }
    }

    /**
     * Splits the entry's text into one entry per character, each copying the entry's attributes,
     * so "Hi" adds two entries.
     */
    private void populateLine(IWRTFLine line, IWRTFChar currentRTFChar) {
        char[] chars = currentRTFChar.text.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            IWRTFChar tempChar = new IWRTFChar();
            tempChar.copyAttributes(currentRTFChar);
            tempChar.text = "" + chars[i];
            line.addNewChar(tempChar);
        }
    }

    /**
     * Imports the children of an svg g. Each presentation attribute of the g is copied onto any
     * child that lacks it, so the child's own values win, and the child is then imported through
     * processEntity. This changes the elements of the parsed document.
     */
    private void processContainer(Element gElement, boolean isErased) {

        String fill = gElement.getAttributeValue("fill");
        String stroke = gElement.getAttributeValue("stroke");
        String fillopacity = gElement.getAttributeValue("fill-opacity");
        String dasharry = gElement.getAttributeValue("stroke-dasharray");
        String linecap = gElement.getAttributeValue("stroke-linecap");
        String linejoin = gElement.getAttributeValue("stroke-linejoin");
        String strokeopacity = gElement.getAttributeValue("stroke-opacity");
        String strokewidth = gElement.getAttributeValue("stroke-width");
        String transform = gElement.getAttributeValue("transform");

        List list = gElement.getChildren();

        for (Iterator it = list.iterator(); it.hasNext();) {
            Element child = (Element) it.next();
            entType = child.getName();

            dList = new DisplayList();

            // update fill properties of child shape only if it's null
            if (child.getAttribute("fill") == null && fill != null) {
                child.setAttribute("fill", fill);
            }
            if (child.getAttribute("stroke") == null && stroke != null) {
                child.setAttribute("stroke", stroke);
            }
            if (child.getAttribute("fill-opacity") == null && fillopacity != null) {
                child.setAttribute("fill-opacity", fillopacity);
            }
            if (child.getAttribute("stroke-dasharray") == null && dasharry != null) {
                child.setAttribute("stroke-dasharray", dasharry);
            }
            if (child.getAttribute("stroke-linecap") == null && linecap != null) {
                child.setAttribute("stroke-linecap", linecap);
            }
            if (child.getAttribute("stroke-linejoin") == null && linejoin != null) {
                child.setAttribute("stroke-linejoin", linejoin);
            }
            if (child.getAttribute("stroke-opacity") == null && strokeopacity != null) {
                child.setAttribute("stroke-opacity", strokeopacity);
            }
            if (child.getAttribute("stroke-width") == null && strokewidth != null) {
                child.setAttribute("stroke-width", strokewidth);
            }
            if (child.getAttribute("transform") == null && transform != null) {
                child.setAttribute("transform", transform);
            }

            // Children are imported as page entities, outside any group.
            this.processEntity(entType, child);
        }
    }

    /**
     * Imports the children of an svg a. Text and textarea go to processText with entType set to
     * their name, because processText reads that field. Other children go to processElement unless
     * their requiredExtensions are unsupported; in that case moveToNextEntity is set and the child
     * is skipped.
     */
    private void processAnchor(Element gElement, boolean isErased) {
        List list = gElement.getChildren();
        for (Iterator it = list.iterator(); it.hasNext();) {
            Element child = (Element) it.next();
            if (child.getName().equalsIgnoreCase("text") || child.getName().equalsIgnoreCase("textarea")) {
                entType = child.getName();
                processText(child, isErased);
            } else {
                String ref = child.getAttributeValue("requiredExtensions");
                if (ref != null) {
                    if (ref == null || !IWBUtils.isSupportedExtension(ref)) {
                        // unsupported extension: skip this child
                        moveToNextEntity = true;
                        continue;
                    } else {
                        this.processElement(child, isErased);
                    }
                } else {
                    this.processElement(child, isErased);
                }
            }
        }
    }


    /**
     * The method builds a styled document from the given lines, applying the alignment of each line
     * and the font attributes of each character.
     * @param pDocumentLine is the list of <code>IWRTFLine</code> objects collected
     * while parsing the SVG xml file with JDOM.
     * @return DefaultStyledDocument object
     */
    private DefaultStyledDocument getDocumentWithText(ArrayList<IWRTFLine> pDocumentLine) {
        // Builds a styled document from lines, walking them from last to first and inserting each
        // line's characters at offsets 0, 1, 2 and so on. Each earlier line therefore lands before
        // the text already inserted, so the lines "ab\n" and "cd" give "ab\ncd". One style object
        // is refilled with each character's font, size, colour and flags before insertString and
        // setCharacterAttributes use it.
        StyleContext sc = new StyleContext();
        Style defStyle = sc.addStyle(null, null);
        DefaultStyledDocument defDoc = new DefaultStyledDocument(sc);
        for (int i = pDocumentLine.size() - 1; i >= 0; i--) {
            int startOffset = 0;
            IWRTFLine iwtl = new IWRTFLine(pDocumentLine.get(i));
            StyleConstants.setAlignment(defStyle, iwtl.alignmentType);

            // The paragraph alignment is applied at the start of the document before the line's
            // text is inserted.
            defDoc.setParagraphAttributes(startOffset, iwtl.rtfCharArray.size() - 1, defStyle, false);
            startOffset += iwtl.rtfCharArray.size();
            for (int charIndex = 0; charIndex < iwtl.numOfChars; charIndex++) {
                IWRTFChar rtfc = (IWRTFChar) iwtl.rtfCharArray.get(charIndex);
                StyleConstants.setFontFamily(defStyle, rtfc.fontName);
                StyleConstants.setFontSize(defStyle, rtfc.fontSize);
                StyleConstants.setForeground(defStyle, rtfc.fontColor);
                StyleConstants.setBold(defStyle, rtfc.isBold);
                StyleConstants.setItalic(defStyle, rtfc.isItalic);
                StyleConstants.setUnderline(defStyle, rtfc.isUnderLine);
                try {
                    defDoc.insertString(charIndex, rtfc.text + "", defStyle);
                    defDoc.setCharacterAttributes(charIndex, 1, defStyle, false);
                } catch (BadLocationException be) {
                    logger.error("getDocumentWithText():  Exception is: ", be);
                }

            }
        }
        return defDoc;
    }

    /**
     * Finds the iwb element among the root's children whose "ref" attribute points to the id of the given element.
     * @param pElement is the SVG element whose iwb element is searched.
     * @return the matching iwb element, or null when none is found
     */
    private Element getIWBElement(Element pElement) {
        // Returns the first root child, among those selected by the element's ref attribute in the
        // iwb namespace, whose ref equals the element's id, or null when none does.
        List childrenList = rootElement.getChildren(pElement.getAttributeValue("ref"),
                Namespace.getNamespace("http://www.becta.org.uk/iwb"));
        Element iwbElement = null;
        for (Element elemTmp : (List<Element>) childrenList) {
            String strRef = elemTmp.getAttributeValue("ref");
            if (strRef != null && strRef.equalsIgnoreCase(pElement.getAttributeValue("id"))) {
                iwbElement = elemTmp;
                break;
            }
        }
        return iwbElement;
    }

    /**
     * The method parses a tspan element of the SVG document through JDOM
     * and converts it into lines of styled characters.
     * @param pTspanElement is the tspan element in SVG document that will be converted.
     *
     */
    private void processTSPANElement(Element pTspanElement) {

        // Converts one tspan into characters on currentLine. The style starts from the base style
        // and is overridden by the tspan's own attributes, and an iwb record of type list or
        // normal may start a new line. The tspan's text, nested tspans, tbreaks and anchors are
        // then added in order, with nested tspans handled recursively.
        IWRTFChar newChar = new IWRTFChar();
        newChar.copy(rtfCharArray.get(rtfCharArray.size() - 1));
        if (pTspanElement.getAttributeValue("fill") != null) {
            String fillValue = pTspanElement.getAttributeValue("fill");
            if (IWBUtils.getColorType(fillValue) == IWBUtils.COLORTYPE.NONE) {
                newChar.fontColor = new Color(IWBUtils.hexToInt("000000"));
            } else {
                newChar.fontColor = new Color(IWBUtils.getColor(fillValue));
            }

        }
        if (pTspanElement.getAttributeValue("font-family") != null) {
            newChar.fontName = pTspanElement.getAttributeValue("font-family");
        }
        if (pTspanElement.getAttributeValue("font-size") != null) {
            newChar.fontSize = (int) Float.parseFloat(pTspanElement.getAttributeValue("font-size"));
            // The font size is also written to the base style, so later text of the same element
            // inherits it.
            rtfChar.fontSize = newChar.fontSize;
        }
        if (pTspanElement.getAttributeValue("font-weight") != null) {
            String fontWeight = pTspanElement.getAttributeValue("font-weight");
            if (IWBUtils.isNumeric(fontWeight)) {
                if (Integer.parseInt(fontWeight) < 550) {
                    newChar.isBold = false;
                } else {
                    newChar.isBold = true;
                }

            } else if (fontWeight.equalsIgnoreCase("bold")) {
                newChar.isBold = true;
            }
        }
        if (pTspanElement.getAttributeValue("text-align") != null) {
            String alignMent = pTspanElement.getAttributeValue("text-align");
            if (alignMent.equalsIgnoreCase("start")) {
                currentLine.alignmentType = StyleConstants.ALIGN_LEFT;
            } else if (alignMent.equalsIgnoreCase("end")) {
                currentLine.alignmentType = StyleConstants.ALIGN_RIGHT;
            } else if (alignMent.equalsIgnoreCase("center")) {
                currentLine.alignmentType = StyleConstants.ALIGN_CENTER;
            } else if (alignMent.equalsIgnoreCase("justify")) {
                // justify closes the current line and starts a new justified one.
                rtfLineArray.add(currentLine);
                currentLine = new IWRTFLine();
                currentLine.alignmentType = StyleConstants.ALIGN_JUSTIFIED;
            }
        }
        if (pTspanElement.getAttributeValue("font-style") != null) {
            if (pTspanElement.getAttributeValue("font-style").equalsIgnoreCase("italic")) {
                newChar.isItalic = true;
            }
        }
        if (pTspanElement.getAttributeValue("text-decoration") != null) {
            String underLine = pTspanElement.getAttributeValue("text-decoration");
            // underline and inherit both underline the text; any other value clears it.
            if (underLine.equalsIgnoreCase("underline") || underLine.equalsIgnoreCase("inherit")) {
                newChar.isUnderLine = true;
            } else {
                newChar.isUnderLine = false;
            }
        }
        Element iwElement = getIWBElement(pTspanElement);
        isTspanNormal = false;


        // For a list record, a non-empty current line is closed and a new one is started with a
        // newline entry; list and normal both set isTspanNormal.
        if (iwElement != null && iwElement.getAttributeValue("type") != null && (iwElement.getAttributeValue("type").equalsIgnoreCase("list") || iwElement.getAttributeValue("type").equalsIgnoreCase("normal"))) {

            //when tspan has an iwb element of list type and the current line has data then start a new line
            if (currentLine.rtfCharArray.size() > 0 && iwElement.getAttributeValue("type").equalsIgnoreCase("list")) {
                IWRTFChar modChar = new IWRTFChar();
                modChar.copy(newChar);
                modChar.text = "\n";
                rtfLineArray.add(currentLine);
                currentLine = new IWRTFLine();
                currentLine.addNewChar(modChar);
            }
            isTspanNormal = true;
            if (iwElement.getAttributeValue("type").equalsIgnoreCase("list")) {
                currentLine.hasBullet = true;
            }


        }


        // A tspan whose only content is non-empty text is added directly, untrimmed.
        if (pTspanElement.getText() != null && !pTspanElement.getText().equalsIgnoreCase("") && pTspanElement.getContent().size() == 1) {
            newChar.text = pTspanElement.getText();
            populateLine(currentLine, newChar);

        } else {

            List childTspanList = pTspanElement.getContent();
            for (int i = 0; i < childTspanList.size(); i++) {
                Object o = childTspanList.get(i);
                if (o instanceof Text) {
                    Text iwrTxt = (Text) o;
                    String strTmp = iwrTxt.getText().trim();

                    if (strTmp.equalsIgnoreCase("") || strTmp.equalsIgnoreCase("\n")) {
                        //do nothing
                    } else {
                        IWRTFChar rtNewChar = new IWRTFChar();
                        rtNewChar.copy(newChar);
                        rtNewChar.text = iwrTxt.getText();
                        populateLine(currentLine, rtNewChar);
                    }
                }
                if (o instanceof Element) {
                    Element childElement = (Element) o;
                    // A tbreak inside the tspan closes the line, and the new line's bullet comes
                    // from isLineHavingBullet. That call runs before the new line exists, so it
                    // may also set the bullet of the line just closed.
                    if (childElement.getName().equalsIgnoreCase("tbreak")) {
                        IWRTFChar modChar = new IWRTFChar();
                        modChar.copy(newChar);
                        modChar.text = "\n";
                        rtfLineArray.add(currentLine);
                        boolean listtype = isLineHavingBullet(childElement);
                        currentLine = new IWRTFLine();
                        currentLine.hasBullet = listtype;
                        currentLine.addNewChar(modChar);
                    } else if (childElement.getName().equalsIgnoreCase("tspan")) {
                        processTSPANElement(childElement);
                    } else if (childElement.getName().equalsIgnoreCase("a")) {
                        // Anchor text inside a tspan takes the base style, not this tspan's style.
                        parentElement = childElement;
                        List hyperList = childElement.getContent();
                        for (Object obj : hyperList) {
                            if (obj instanceof Text) {
                                Text iwrTxt = (Text) obj;
                                String strTmp = iwrTxt.getText().trim();

                                if (strTmp.equalsIgnoreCase("") || strTmp.equalsIgnoreCase("\n")) {
                                    //do nothing
                                } else {
                                    IWRTFChar rtNewChar = new IWRTFChar();
                                    rtNewChar.copy(rtfCharArray.get(rtfCharArray.size() - 1));
                                    rtNewChar.text = iwrTxt.getText();
                                    populateLine(currentLine, rtNewChar);
                                }
                            }

                        }
                    }
                }
            }

            // if line has bullet and isTspanNormal and tspan is the last element then need to add an extra new line character
            if (currentLine.hasBullet || isTspanNormal) {
                // After a bullet or list/normal tspan that is its parent's last child element, a
                // newline entry starts a new line when the parent's last content node is non-blank
                // text.
                boolean isNewLineToBeAdded = false;
                if (pTspanElement.getParentElement() != null && pTspanElement.getParentElement().getChildren().size() > 0) {
                    List tmpL = pTspanElement.getParentElement().getChildren();
                    if (((Element) tmpL.get(tmpL.size() - 1)).equals(pTspanElement)) {
                        Content tmpCon = pTspanElement.getParentElement().getContent(pTspanElement.getParentElement().getContentSize() - 1);
                        if ((tmpCon instanceof Text) && (!((Text) tmpCon).getText().trim().equalsIgnoreCase("\n") && !((Text) tmpCon).getText().trim().equalsIgnoreCase(""))) {
                            isNewLineToBeAdded = true;
                        }
                    }
                }
                if (isNewLineToBeAdded) {
                    IWRTFChar modChar = new IWRTFChar();
                    modChar.copy(newChar);
                    modChar.text = "\n";
                    rtfLineArray.add(currentLine);
                    currentLine = new IWRTFLine();
                    currentLine.addNewChar(modChar);
                }
            }
        }
    }

    /**
     * The method checks whether an iwb element refers to the given element, searching
     * the svg element and the root element of the document.
     * @param pHyperlinkElement is the SVG element whose reference has to be found.
     * @return boolean value which is true when a referring element is found else false
     */
    private boolean isValidHyperlink(Element pHyperlinkElement) {
        // True when an iwb element selected by the element's ref attribute, found either among the
        // svg element's children or among the root's, has a ref equal to the element's id.
        boolean returnVal = false;
        Element ElemTmp = null;
        Element metaElement = null;
        Element svgElement = rootElement.getChild("svg", Namespace.getNamespace("http://www.w3.org/2000/svg"));
        if (svgElement != null) {
            List childrenList = svgElement.getChildren(pHyperlinkElement.getAttributeValue("ref"), Namespace.getNamespace("http://www.becta.org.uk/iwb"));
            for (Iterator i = childrenList.iterator(); i.hasNext();) {
                ElemTmp = (Element) i.next();
                String strRef = ElemTmp.getAttributeValue("ref");
                if (strRef != null) {
                    if (strRef.equalsIgnoreCase(pHyperlinkElement.getAttributeValue("id"))) {
                        metaElement = ElemTmp;
                        returnVal = true;
                        break;
                    }
                }
            }
        }
        // searching in root document for meta element
        List childrenList = rootElement.getChildren(pHyperlinkElement.getAttributeValue("ref"), Namespace.getNamespace("http://www.becta.org.uk/iwb"));
        for (Iterator i = childrenList.iterator(); i.hasNext();) {
            ElemTmp = (Element) i.next();
            String strRef = ElemTmp.getAttributeValue("ref");
            if (strRef != null) {
                if (strRef.equalsIgnoreCase(pHyperlinkElement.getAttributeValue("id"))) {
                    metaElement = ElemTmp;
                    returnVal = true;
                    break;
                }
            }
        }
        return returnVal;
    }

    /**
     * Returns the static iwg, the group most recently started by processGroupEntity.
     */
    public static IWGroup getCurrentGroupObj() {
        return iwg;
    }

    /**
     * The method processes a video element from the SVG document contained in .iwb format.
     * A text object named after the media file is added and the media file is attached to it.
     * <p>swf video elements are ignored</p>
     * @param pVideoElement is the video element in the SVG document
     * @param isInsideGroup is true when the object is added to the current group
     */
    private void processVideo(Element pVideoElement, boolean isInsideGroup) {

        // Imports an svg video as a 202 text object labelled with the media file name without its
        // extension. The media file is copied from the working folder to the application audio
        // folder and attached to that text. SWF files are skipped, and references that resolve
        // outside the working folder or the audio folder are logged and skipped.
        int left = 0, top = 0, width = 0, height = 0;
        String strVideo = pVideoElement.getAttributeValue("href", Namespace.getNamespace("http://www.w3.org/1999/xlink"));
        // href must contain a "/": "videos/clip.mp4" gives the folder videos and the file
        // clip.mp4.
        String mediaID = strVideo.substring(0, strVideo.indexOf("/"));
        String strfileName = strVideo.substring(strVideo.lastIndexOf("/") + 1, strVideo.length());
        String strExt = GalleryItem.getExtension(new File(strfileName));
        // GalleryItem.getExtension is compared with ".swf", so its result includes the dot.
        if (strExt.equalsIgnoreCase(".swf")) {
            return;
        }
        File mediaBaseDir = new File(zipDir + File.separator);
        File mediaFile = new File(zipDir + File.separator + mediaID + File.separator + strfileName);
        File audioBaseDir = new File(Constants.interwrite.getAudioDir() + File.separator);
        File extractedFile = new File(Constants.interwrite.getAudioDir() + File.separator + strfileName);
        if (!isInsideDir(mediaBaseDir, mediaFile) || !isInsideDir(audioBaseDir, extractedFile)) {
            logger.error("processVideo(): media reference outside of its folder: " + strVideo);
            return;
        }

        IWText m = new IWText();
        left = (int) Float.parseFloat(pVideoElement.getAttributeValue("x")) + translateX;
        top = (int) Float.parseFloat(pVideoElement.getAttributeValue("y")) + translateY;
        width = (int) Float.parseFloat(pVideoElement.getAttributeValue("width"));
        height = (int) Float.parseFloat(pVideoElement.getAttributeValue("height"));
        // bounds on the output image
        m.orgRect.setBounds(new Rectangle(left, top, width, height));
        // text automatically rotates about its center
        m.pointOfRotation.setLocation(Utilities.getRectCenterPoint(m.orgRect));


        // bounding box for the text just rotated
        m.textBR.setBounds(m.CalculateBoundaries(m.angleRotated, m.orgRect));

        // final location on the output image
        m.textLocation.setLocation(new Point(m.textBR.x, m.textBR.y));

        // text object of type 202 for the media
        String mediaName = strVideo.substring(strVideo.lastIndexOf("/") + 1, strVideo.length());
        // The label drops the extension, so "clip.mp4" gives "clip"; a name without a dot makes
        // substring throw.
        mediaName = mediaName.substring(mediaName.lastIndexOf("/") + 1, mediaName.lastIndexOf("."));
        iwImage.AddText(mediaName, "Arial", 24, 0, new Color(0, 0, 0).getRGB(),
                m.textBR, m.textLocation, 202, isInsideGroup);


        // The text just added by AddText is the last entry of the group's text list or of the
        // current page's.
        IWText text = null;
        if (isInsideGroup) {
            text = (IWText) iwg._pText.get(iwg._pText.size() - 1);
        } else {
            text = Constants.interwrite.currentWindow.drawingSlate.currentImage._pText.get(Constants.interwrite.currentWindow.drawingSlate.currentImage._pText.size() - 1);
        }
        IWBUtils.copyFile(mediaFile, extractedFile);
        text.setAudioNoteFile(new QTFile(extractedFile));


    }

    /**
     * The same containment test as isWithinDirectory: canonical paths with a separator appended,
     * and failures count as outside.
     */
    private static boolean isInsideDir(File pBaseDir, File pFile) {
        try {
            String base = pBaseDir.getCanonicalPath();
            if (!base.endsWith(File.separator)) {
                base = base + File.separator;
            }
            return pFile.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }

    /*
    returns true when both chars have the same font name, font size, font color, bold, italic and underline
     */

    private boolean areSameInProperties(IWRTFChar pCharObj1, IWRTFChar pCharObj2) {
        // True when font name (ignoring case), size, colour, bold, italic and underline all match;
        // "arial" and "Arial" count as the same font.
        boolean isDifferent = false;
        if (pCharObj1.fontName.equalsIgnoreCase(pCharObj2.fontName) && pCharObj1.fontSize == pCharObj2.fontSize && pCharObj1.fontColor.equals(pCharObj2.fontColor) && pCharObj1.isBold == pCharObj2.isBold && pCharObj1.isItalic == pCharObj2.isItalic && pCharObj1.isUnderLine == pCharObj2.isUnderLine) {
            isDifferent = true;
        }
        return isDifferent;
    }

    /**
     * Returns an empty string when the input equals one of the two listed strings, ignoring case;
     * otherwise returns the input unchanged.
     */
    private static String getValidChar(String p_str) {
        String str = p_str;
        String allowedChars[] = {new String("\u00e2\u20ac\u00a2"), new String("\u00c2\u00a5")};
        for (String allowedChar : allowedChars) {
            if (p_str.equalsIgnoreCase(allowedChar)) {
                str = "";
                break;
            }
        }
        return str;
    }

    /**
     * Rebuilds the text's bullet list from its lines, one flag per line, and inserts the same
     * flags into the shared rich-text box's list at the same indexes.
     */
    private void updateBulletProperty(IWText textobject) {
        textobject.bulletList.clear();
        for (int j = 0; j < textobject.rtfTextLineArray.size(); j++) {
            IWRTFLine rtLnObj = (IWRTFLine) textobject.rtfTextLineArray.get(j);
            textobject.bulletList.add(j, Boolean.valueOf(rtLnObj.hasBullet));
            Annotation.rtfTextboxJIF.bulletList.add(j, Boolean.valueOf(rtLnObj.hasBullet));
        }
    }

    /**
     * Decides from iwb records whether the line starting at this element is a bullet line. A list
     * record means yes; a normal record means no unless a tspan parent says otherwise; with no
     * record, the tspan parent is asked. As a side effect, the list case sets the bullet flag of
     * currentLine, and a normal case without a tspan parent clears it.
     */
    public boolean isLineHavingBullet(Element parentTspan) {
        boolean havingBullet = false;
        Element iwElement = getIWBElement(parentTspan);
        if (iwElement != null && iwElement.getAttributeValue("type") != null && (iwElement.getAttributeValue("type").equalsIgnoreCase("list") || iwElement.getAttributeValue("type").equalsIgnoreCase("normal"))) {
            if (iwElement.getAttributeValue("type").equalsIgnoreCase("list")) {
                currentLine.hasBullet = true;
                havingBullet = true;
            } else if (parentTspan.getParentElement() != null && parentTspan.getParentElement().getName().equalsIgnoreCase("tspan")) {
                havingBullet = isLineHavingBullet(parentTspan.getParentElement());
            } else {
                currentLine.hasBullet = false;
            }
        } else if (parentTspan.getParentElement() != null && parentTspan.getParentElement().getName().equalsIgnoreCase("tspan")) {
            havingBullet = isLineHavingBullet(parentTspan.getParentElement());
        }

        return havingBullet;
    }

    // to check whether the parent tspan to tbreak having any text except \n
    public boolean isHavingTextContent(Element parentTspan) {
        // Returns true when the content is empty or its first node is non-blank text; a blank text
        // node or an element met before that makes it false. For example, ["  ", "abc"] gives
        // false and ["abc"] gives true.
        boolean isHavingText = true;
        List tspanContentList = parentTspan.getContent();
        for (Object o : tspanContentList) {
            if (o instanceof Text) {
                Text iwrTxt = (Text) o;
                String strTmp = iwrTxt.getText();
                if (strTmp.trim().equalsIgnoreCase("\n") || strTmp.trim().equalsIgnoreCase("")) {
                    isHavingText = false;
                } else {
                    break;
                }
            } else {
                isHavingText = false;
            }
        }
        return isHavingText;
    }

}
