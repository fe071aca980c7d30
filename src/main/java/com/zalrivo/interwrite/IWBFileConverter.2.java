package com.zalrivo.interwrite;

import com.zalrivo.interwrite.gallery.GalleryItem;

import java.awt.BasicStroke;
import java.awt.Image;
import java.awt.Point;
import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import javax.imageio.ImageIO;

import org.apache.log4j.Logger;
import org.jdom.Element;
import org.jdom.Namespace;

/**
 * Turns one page's entities into svg elements under pageElem and collects extra item properties in
 * gwbItems. dList.ptr selects the current entity, and ids take the form <pagesNo>_<entNo>.
 */
public class IWBFileConverter {

	public ArrayList<IWPolyline> _pLines = null;
	public ArrayList<IWText> _pText = null;
	public ArrayList<IWShape> _pShape = null;
	public ArrayList<IWBitmap> _pBitmap = null;
	public ArrayList<IWGroup> _pGroup = null;
	public ArrayList<IWBAdditionalItemProps> gwbItems = null;
	public int pagesNo;
	public int entNo;
	public static boolean isImageFolderExists;
	public DisplayList dList;
	Element pageElem;
	Element iwbElem;
	IWImage image = null;
	File xmlFile = null;
	private String data = null;
	private String zipDir;
	private String zipFileName;
	private int plWidth;

	private static final Logger logger = Logger.getLogger(IWBFileConverter.class);
	private IWGroup groupObj;
	Element groupElement;

	private void handleIWBPolyLineEntities(boolean isGroup) {

		int plMode = 0, shapeType = 0, sLineStyle = 0, eLineStyle = 0;

		if (isGroup)
			_pLines = groupObj._pLines;
		else
			_pLines = image.getPLines();

		IWBAdditionalItemProps itemprops = new IWBAdditionalItemProps();

		// to determine whether it is a line or freehand drawing
		if (_pLines != null) {
			// Only 0x69, 0x65 and 0x6A set a shape type. Other modes leave it 0.
			if (_pLines.get(dList.ptr).plMode == 0x69) {
				shapeType = 0x0134;
			} else if (_pLines.get(dList.ptr).plMode == 0x65) {

				shapeType = 0x012d;
			} else if (_pLines.get(dList.ptr).plMode == 0x6A) {

				shapeType = 0x012f;
			}
		}

		if (_pLines.get(dList.ptr) != null) {
			// skip erased lines outside groups
			if (!isGroup && !_pLines.get(dList.ptr).isErased || isGroup) {

				IWPolyline pLine = _pLines.get(dList.ptr);
				// Entities moved to the background are never written here.
				if (pLine.isMovedToBkgIWB || pLine.isMovedToBkg) {
					return;
				}
				plMode = pLine.plMode;

				// Mode 0x66 writes nothing. 0x69 goes to the MCP handler. Every other mode goes
				// through setPenAttributes.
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
	 * Adds one svg line or polyline to pageElem. startStyle and endStyle are replaced when
	 * plLineEndStyle is between 0 and 8.
	 */
	private void setPenAttributes(IWPolyline pLine, IWBAdditionalItemProps itemprops, int st, int startStyle,
			int endStyle, boolean isMCPEntity) {

		// Maps the 0 to 255 transparency to a 0 to 1 opacity: 255 gives 1.0 and 128 gives about
		// 0.502.
		double trans = pLine.plTrans / 2.55 / 100;
		PLVector vs = null;
		Element newChild = null;

		// A 0x6A mode with fewer than two vectors is written as a single svg line from its first
		// vector.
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

			// Device point = raw point * tScalePT + movedOffset + moveDeltaPT, truncated toward
			// zero. For example, x 10 with scale 2, offset 5 and delta 0.7 gives 25.7, written as
			// 25.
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
					// Each vector adds both its start and end point, so the shared point of
					// adjacent vectors appears twice, e.g. "0,0 10,10 10,10 20,5". The separator
					// is left off only after the last pair.
					data = data + ps.x + "," + ps.y + " " + pe.x + "," + pe.y;
					if (i != pLine.plVArray.size() - 1) {
						data = data + " ";
					}
				}
			}
			newChild.setAttribute("points", data);
		}

		// MCP entities use the second pen colour, and their width is inner plus outer width.
		if (isMCPEntity) {
			newChild.setAttribute("stroke", IWBUtils.toRGBColorString(pLine.mcPenColor2.getRGB()));
			plWidth = pLine.plInnerWidth + pLine.plWidth;
		} else {
			newChild.setAttribute("stroke", IWBUtils.toRGBColorString(pLine.plColor));
			plWidth = pLine.plWidth;
		}
		// The dash pattern is always derived from plWidth alone, even for MCP entities whose
		// stroke-width is inner plus outer width.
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

		if (pLine.getRotation() != 0.0) {
			// negate to convert the rotation order, then radians to degrees
			double angle = (6.28318530718 - (pLine.getRotation() * -1.0)) * 57.29577951307855;
			newChild.setAttribute("transform",
					String.format("rotate(%d,%d,%d)", (int) angle,  pLine.getRotateAbout().x,
							pLine.getRotateAbout().y).toString());
		}
		// plLineEndStyle 0 to 8 is a 3x3 grid: start comes from index / 3 and end from index % 3,
		// over the codes 2 (plain), 18 (circle) and 20 (arrow). For example, 5 gives start 18 and
		// end 20. Any other value keeps the start and end styles passed in.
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

		// Item props reach gwbItems only for background lines, lines with a styled end, or
		// freehand lines. Every polyline is marked freehand, so only a plain two-point line with
		// no end styles is left without props.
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

		pageElem.addContent(newChild);

	}

	private void handleIWBAVEntities() {

	}

	private void handleIWBTextEntities(boolean isGroup) {
		IWBAdditionalItemProps itemprops = new IWBAdditionalItemProps();
		if (isGroup) {
			_pText = groupObj._pText;
			if (_pText.get(dList.ptr) != null) {
				// Inside a group the text is flagged erased before it is written, so a later
				// non-group pass over the same entry skips it.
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

				// 0xc9 wraps the text in an xlink anchor with id link_<page>_<entity>. 0xca is an
				// audio or video note. Anything else becomes plain svg text.
				if (text.entityType == 0xc9) {

					// handling hyperlinks
					newChild = new Element("a", "svg", "http://www.w3.org/2000/svg");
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
                        File audioFile = text.getAudioNoteFile();
                        boolean isAudio = IWBUtils.isSupportedAudioFormat(GalleryItem.getExtension(audioFile));
                        if (isAudio) {

                            newChild = new Element("a", "svg", "http://www.w3.org/2000/svg");
                            newChild.setAttribute("id", String.format("audio%d_%d", pagesNo, entNo).toString());
                            // The href is built with File.separator, so its separator follows the
                            // platform.
                            newChild.setAttribute("href", "audio" + File.separator + text.getAudioNoteFile().getName(),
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

                            newChild = new Element("video", "svg", "http://www.w3.org/2000/svg");
                            newChild.setAttribute("href", "videos" + File.separator + audioFile.getName(), Namespace
                                    .getNamespace("xlink", "http://www.w3.org/1999/xlink"));
                            newChild.setAttribute("id", String.format("%d_%d", pagesNo, entNo).toString());

                            newChild.setAttribute("x", String.format("%d", text.orgRect.x));
                            newChild.setAttribute("y", String.format("%d", text.orgRect.y));
                            newChild.setAttribute("width", String.format("%d", text.orgRect.width));
                            newChild.setAttribute("height", String.format("%d", text.orgRect.height));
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

				// Props always go to the image's list, including for shapes inside groups.
				gwbItems = image.getGWBItems();

				IWBAdditionalItemProps itemprops = new IWBAdditionalItemProps();

				Element newChild = null;
				int shapeMode = shape.entityType;
				int[] xC = null;
				int[] yC = null;

				switch (shapeMode) {

				// Types 0x6b to 0x6e become a rect spanning orgBR. 0x6c and 0x6e also get round
				// line joins further down.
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

					// The centre adds half of the width truncated to int: x 10.6 with width 7
					// gives (int)(10.6 + 3) = 13. rx is (int)(7 / 2.0) = 3.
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

				// Only shapeType 1 gets a fill colour. Other shapes get no fill attribute.
				if (shape.shapeType == 1) {

					newChild.setAttribute("fill", IWBUtils.toRGBColorString(shape.innerColor));
				}

				// Both opacities use the same 0 to 255 to 0 to 1 scale as lines.
				newChild.setAttribute("stroke-opacity", shape.borderTransperency / 2.55 / 100 + "");
				newChild.setAttribute("fill-opacity", shape.fillTransperency / 2.55 / 100 + "");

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

				// The file name is image<entNo>_<pagesNo>, the reverse of the id order. It must
				// match the name written to the images folder below.
				newChild.setAttribute(
						"href",
						String.format("images/image%d_%d.png", entNo, pagesNo).toString(),
						Namespace.getNamespace("xlink", "http://www.w3.org/1999/xlink"));
				newChild.setAttribute("x", String.format("%d", bitmap.orgBR.x));
				newChild.setAttribute("y", String.format("%d", bitmap.orgBR.y));
				newChild.setAttribute("width", String.format("%d", bitmap.orgBR.width));
				newChild.setAttribute("height", String.format("%d", bitmap.orgBR.height));

				if (bitmap.angleRotated != 0.0) {

					// negate to convert the rotation order, then radians to degrees
					Point pOfRotation = Utilities.getRectCenterPoint(bitmap.bitmapBR);
					// The turn is about the centre of bitmapBR, while position and size come from
					// orgBR. The angle is written unrounded.
					double angle = (6.28318530718 - (bitmap.angleRotated * -1.0)) * 57.29577951307855;
					newChild.setAttribute("transform", "rotate(" + angle + "," + pOfRotation.x + "," + pOfRotation.y
							+ ")");

				}

				Image img = null;
				// When a copy without translucency exists, that copy is saved and the opacity is
				// carried by fill-opacity instead.
				if (bitmap.imgWOTransluency != null) {
					img = bitmap.imgWOTransluency;
					newChild.setAttribute("fill-opacity", String.format("%f", bitmap.getOpacity()));

				} else {
					img = bitmap.getBitmapImage();
				}

				// Redrawing into an ARGB buffer gives ImageIO a RenderedImage to encode as PNG.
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
				// A failed write is only logged. The element and item props are still added, so
				// the href can name a file that was not written.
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

	private void handleIWBGroupEntities(boolean isGroup) {

		IWGroup group = null;
		// Always looked up in the top-level image list, even for nested groups.
		_pGroup = image._pGroup;
		group = _pGroup.get(dList.ptr);
		boolean isNotEmptyGrpFlag = false;
		if (group != null) {
			if (!group.isErased) {
				if (!isGroup) {
					// Only a top-level group starts a new element. Nested calls keep adding to the
					// current groupElement field.
					groupElement = new Element("group", "iwb", "http://www.becta.org.uk/iwb");
				}
				isNotEmptyGrpFlag = handleGroup(group);

			}

		}

		// The group is appended only when it was rendered and handleGroup reported content, so
		// empty groups are dropped.
		if (group != null && !group.isErased && groupElement != null && isNotEmptyGrpFlag)
			iwbElem.addContent(groupElement);

	}

}
