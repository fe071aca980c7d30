package com.zalrivo.interwrite;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.List;

import javax.imageio.ImageIO;

import org.apache.log4j.Logger;
import org.jdom.Element;
import org.jdom.Namespace;

/**
 * Turns image, rect and ellipse elements of an iwb document into IW objects and appends each to a
 * display list. Erased items go to the shared group, others to iwImage and layer. rootElement,
 * dList, iwImage, layer and zipImageDir must be set before any process method runs.
 */
public class IWBFileConverter {
    private int viewboxX;
    private int viewboxY;
    private int translateX;
    private int translateY;
    public DisplayList dList;
    Element rootElement = null;
    /**
     * Static, so every converter instance appends erased items to the same group.
     */
    private static IWGroup iwg=null;
    IWImage iwImage = null;
    IWLayer layer = null;
    private String zipImageDir;
    private static final Logger logger = Logger.getLogger(IWBFileConverter.class);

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

		// There is no break, so the last reference element whose "ref" matches the shape id,
		// ignoring case, wins. If none matches, xmlRef stays null and the reference-based flags
		// are skipped.
		for (Element e : (List<Element>) lstRefs) {
			String ref = e.getAttributeValue("ref");

			if (ref != null && ref.equalsIgnoreCase(shape.getAttributeValue("id"))) {
				xmlRef = e;
			}
		}

		// Set the original bounding rect coordinates
		bitmap.orgBR.x = (int) Float.parseFloat(shape.getAttributeValue("x"));
		bitmap.orgBR.y = (int) Float.parseFloat(shape.getAttributeValue("y"));
		bitmap.orgBR.height = (int) Float.parseFloat(shape.getAttributeValue("height"));
		bitmap.orgBR.width = (int) Float.parseFloat(shape.getAttributeValue("width"));

		// Checking for the tool's background flag
		if ((xmlRef != null) && (xmlRef.getAttributeValue("background") != null) && (xmlRef.getAttributeValue("background").equalsIgnoreCase("true"))) {
			// Background images return before loading, so they are added to no list.
			return;
		}

		if ((xmlRef != null) && (xmlRef.getAttributeValue("background-posture") != null) && (xmlRef.getAttributeValue("background-posture").equalsIgnoreCase("stretched-to-fill"))) {
			// Only the size is replaced by the usable screen size. x and y keep their SVG values.
			bitmap.orgBR.height = (int) Utilities.GetUsableScreen().getHeight();
			bitmap.orgBR.width = (int) Utilities.GetUsableScreen().getWidth();
		}

		// Creating Image
		String strURL = shape.getAttributeValue("href",	Namespace.getNamespace("http://www.w3.org/1999/xlink"));
		// Drops everything up to and including the first "/". For example, "images/a.png" becomes
		// "a.png". With no "/", indexOf gives -1 and the whole string is kept.
		String strImagePath = strURL.substring(strURL.indexOf("/") + 1, strURL.length());
		try {

			if (strImagePath != null) {

				image = ImageIO.read(resolveImageFile(strImagePath));

				if ((shape != null) && (shape.getAttributeValue("fill-opacity") != null)) {
					// The unmodified image is kept before opacity is applied. Flipping happens
					// later, so this copy is never flipped.
					bitmap.imgWOTransluency = image;
					bitmap.setOpacity(Float.parseFloat(shape.getAttributeValue("fill-opacity")));
					image = processOpacityImage(image, Float.parseFloat(shape.getAttributeValue("fill-opacity")));
				}
				
				if ((xmlRef != null) && (xmlRef.getAttributeValue("flip") != null)) {
					image = processFlippedImage(image, xmlRef.getAttributeValue("flip"));
				}

				bitmap.setImageUncmp(image);
			}

		} catch (IOException e) {
			// When reading fails, image stays null and the bitmap is not added below.
			logger.error("processImage():Unable_to_read_Image.   Exception is: ",e);
		}

		// Set the bounding rectangle according to SVG value
		bitmap.bitmapBR.setBounds(bitmap.orgBR);
		// Processing the transformation values
		String transformStr = shape.getAttributeValue("transform");
		if (transformStr != null && transformStr != "" && transformStr.length() > 0) {
			bitmap.angleRotated = IWBUtils.getRotationAngle(transformStr);
		}

		// The pivot must be set before CalculateBoundaries, which reads it. It is always the
		// centre of the unrotated box.
		bitmap.pointOfRotation.setLocation(Utilities.getRectCenterPoint(bitmap.orgBR));
		bitmap.bitmapBR.setBounds(bitmap.CalculateBoundaries(bitmap.angleRotated));

		if (image != null) {
			if ((isBackground != 0) && (bitmap.isMovedToBkgIWB)) {
				BufferedImage bkgImage = Constants.DRAWINGSLATE.currentImage .createBufferedImage();
				Constants.interwrite.currentWindow.drawingSlate.currentImage.SetBkgdImage(bkgImage);
				Constants.interwrite.currentWindow.drawingSlate.currentImage.setBkgdImageArray(bkgImage);
				iwImage.setPageType(1001);

			} else {
				if (bErased) {
					bitmap.bitmapImage = image;
					iwg._pBitmap.add(bitmap);
					this.dList.eType = 306;
					// ptr is the index of the entry just appended to the list named by eType: 306
					// pairs with _pBitmap, 312 with _pShape and 315 with _pHiliter. ptr and the
					// list it indexes must come from the same object, iwg when erased and iwImage
					// otherwise.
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
	 * Returns the image file under zipImageDir, or throws if the resolved path falls outside it.
	 */
	private File resolveImageFile(String imagePath) throws IOException {
		File baseDir = new File(zipImageDir + File.separator).getCanonicalFile();
		File imageFile = new File(zipImageDir + File.separator + imagePath).getCanonicalFile();
		// Canonical paths resolve ".." and links, so an entry such as "../x.png" lands outside
		// zipImageDir and is rejected. Path.startsWith compares whole name elements, so a sibling
		// directory like "img2" does not pass as a child of "img".
		if (!imageFile.toPath().startsWith(baseDir.toPath())) {
			throw new IOException("Image path outside image directory: " + imagePath);
		}
		return imageFile;
	}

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
			polyline = null;
			return;
		}

		// The translate offset moves only the position. Width and height are taken as given.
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

		// A fill of type NONE makes both fill and border transparent. Any other fill sets the
		// border width to 0.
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

		// This runs after the fill block, so an explicit stroke-width replaces the 0 width set for
		// filled shapes. A width of 0 makes both fill and border fully transparent.
		if (rect.getAttributeValue("stroke-width") != null) {
			int borderWidth = (int) Float.parseFloat(rect.getAttributeValue("stroke-width"));
			if (borderWidth == 0) {
				shape.fillTransperency = 0;
				shape.borderTransperency = 0;
			} else {
				shape.shapeWidth = borderWidth;
			}
		}

		if (rect.getAttributeValue("stroke-opacity") != null) {
			// Scales opacity from 0..1 to 0..255 and truncates. For example, 0.5 gives 127 and 1.0
			// gives 255.
			shape.borderTransperency = (int) ((Float.parseFloat(rect.getAttributeValue("stroke-opacity"))) * 2.55 * 100.0);
		}

		// This runs after stroke-opacity, so a fill opacity that truncates to 0 (anything below
		// about 0.004) also clears the border, overriding stroke-opacity.
		if (rect.getAttributeValue("fill-opacity") != null) {
			shape.fillTransperency = (int) ((Float.parseFloat(rect.getAttributeValue("fill-opacity"))) * 2.55 * 100.0);

			if (shape.fillTransperency == 0) {
				shape.borderTransperency = 0;
			}
		}

		shape.dashStyle = 0;

		if (rect.getAttributeValue("stroke-dasharray") != null) {
			shape.dashStyle = getDashArrayType(rect.getAttributeValue("stroke-dasharray"));
		}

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

			// With a non-negative viewbox origin, the rectangle rotates about its own centre.
			if ((viewboxX >= 0) && (viewboxY >= 0)) {
				shape.pointOfRotation.setLocation(Utilities.getRectCenterPoint(shape.orgBR));
				shape.shapeBR.setBounds(shape.CalculateBoundaries(shape.angleRotated));

			} else {

				// An unrotated shape is only shifted by the centre returned from IWBUtils. Its
				// bounds are not recalculated.
				if (shape.angleRotated == 0) {
					shape.shapeBR.x += IWBUtils.getCenterOfRotation().x;
					shape.shapeBR.y += IWBUtils.getCenterOfRotation().y;
					shape.orgBR.setBounds(shape.shapeBR);

				} else {

					// With a negative viewbox origin, the box is moved by the viewbox offset while
					// it is rotated, then moved back at line 258. Only a transform containing
					// "translate" also gets the rotation centre added.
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

		// A highlighted rectangle is stored as a hiliter wrapping the shape instead of as a plain
		// shape.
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
		// SVG gives the centre and radii, so the box is rebuilt from its top-left corner. For
		// example, cx=50, cy=40, rx=10, ry=5 gives (40, 35, 20, 10).
		shape.shapeBR = new Rectangle(x-rx, y-ry, 2*rx, 2*ry);  

		shape.orgBR.setBounds(shape.shapeBR);

		shape.numOfCorners = 0;

		// Computed after the box is rebuilt, so it equals (cx, cy) up to integer halving. For
		// example, 40 + 20/2 = 50.
		shape.centerPt = new Point((int) shape.shapeBR.getCenterX(), (int) shape.shapeBR.getCenterY());

		if (ellipse.getAttributeValue("stroke") != null) {
			shape.shapeColor = IWBUtils.getColor(ellipse.getAttributeValue("stroke"));
		}

		if (ellipse.getAttributeValue("fill") != null) {
			String fillValue = ellipse.getAttributeValue("fill");
			shape.shapeType = 1;
			shape.innerColor = IWBUtils.getColor(fillValue);
			// Unlike processRect, a NONE fill here leaves both transparencies as they are.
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

			// This tests the raw value, not the scaled one. A small positive opacity such as 0.001
			// gives fill 0 but keeps the border.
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
		// The ellipse always pivots on its box centre, and its bounds are recalculated even
		// without a transform.
		shape.pointOfRotation.setLocation(Utilities.getRectCenterPoint(shape.orgBR));
        shape.shapeBR.setBounds(shape.CalculateBoundaries(shape.angleRotated));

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

}
