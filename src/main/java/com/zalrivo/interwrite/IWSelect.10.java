package com.zalrivo.interwrite;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.util.ArrayList;

import javax.imageio.ImageIO;

import org.apache.commons.io.FilenameUtils;
import org.apache.log4j.Logger;

/**
 * This class stores the Selected Entities
 */
public class IWSelect {

	/**
	 * Area exported by ExportSelectedEntities; its corner is subtracted from every draw position.
	 */
	private static Rectangle exportBR = new Rectangle();

	// contains the DisplayList entries (eType and ptr) of the selected
	// entities
	public static ArrayList selectedDLArray = new ArrayList();

	public static ArrayList selectedEntities = new ArrayList(); // contains the
																// actual
																// objects
																// selected

	private static Rectangle rotateBR = new Rectangle();

	static final Logger logger = Logger.getLogger(IWSelect.class);

	/**
	 * setVariables only sets the multiple-selection flags when this is above 1.
	 */
	public static int numEntitiesSelected;

	/*
	 * Variable added to handle the conditions in which the color box button
	 * becomes disabled when all the entities selected belong ONLY to one of
	 * these kinds
	 * 
	 * i.e. shapes, pen1 polylines, line polylines, hiliters or texts
	 * 
	 * it is set in setVariables()
	 */

	public static boolean colorBoxCaseInMultipleSameEntitiesSelection = true;

	/*
	 * Variable added for disabling the fill pattern box in multiple same (shapes)
	 * entities selected
	 */
	public static boolean fillColorBoxCaseInMultipleSameEntitiesSelection = true;

	static Image i;

	/*
	 * This variable is used to keep track that whether the selected 
	 * entity is selected for shape conversion purpose or not 
	 */
	public static boolean shapeConversion = false;

	/**
	 * Check if the cursor is on an entity of the current layer that lies in
	 * the background
	 * 
	 * @param ptInDoc
	 * @return true if such an entity is under the cursor
	 */
	public static boolean isCursorOnBkgEntity(Point ptInDoc) {
		int ptr = 0;
		IWLayer currentLayer = null;

		if (Constants.DRAWINGSLATE.currentImage != null)
			currentLayer = (IWLayer) Constants.DRAWINGSLATE.currentImage.layerList
					.get(Constants.DRAWINGSLATE.currentImage.currentLayer);

		// No image, no current layer or a hidden layer means nothing can be hit.
		if (currentLayer == null || currentLayer.isVisible == false)
			return false;

		// lets dlArray from end to start so we get result as though they are
		// rendered
		for (int i = currentLayer.dlArray.size() - 1; i >= 0; i--) {
			DisplayList tmpDL = (DisplayList) currentLayer.dlArray.get(i);

			switch (tmpDL.eType) {
			case 301: // polyline
				IWPolyline line;
				// Only checks that the list is non-empty; tmpDL.ptr is assumed to be a valid index
				// into it.
				if (Constants.DRAWINGSLATE.currentImage.getPLines().size() > 0) {
					// stores the current polyline in a temporary variable.
					line = (IWPolyline) Constants.DRAWINGSLATE.currentImage
							.getPLines().get(tmpDL.ptr);

					if (line.isMovedToBkgIWB) {
						return true;
					}

				}
				break;
			case 302: // text
				if (Constants.DRAWINGSLATE.currentImage._pText.size() > 0) {
					IWText text = (IWText) Constants.DRAWINGSLATE.currentImage._pText
							.get(tmpDL.ptr);

					if ((!text.isErased) && text.contains(ptInDoc)) {
						return true;
					} else if ((!text.isErased)
							&& ((text.entityType == 201) || (text.entityType == 202))
							&& text.getActionBR().contains(ptInDoc)) {
						return false;
					}
				}
				break;

			case 306: // bitmap
				if (Constants.DRAWINGSLATE.currentImage._pBitmap.size() > 0) {
					IWBitmap bm = (IWBitmap) Constants.DRAWINGSLATE.currentImage._pBitmap
							.get(tmpDL.ptr);
					if ((!bm.isErased) && bm.contains(ptInDoc)) {
						return true;
					}
				}
				break;
			case 307: // group
				if (Constants.DRAWINGSLATE.currentImage._pGroup.size() > 0) {
					IWGroup group = (IWGroup) Constants.DRAWINGSLATE.currentImage._pGroup
							.get(tmpDL.ptr);
					boolean isPtInsideGroup = group.contains(ptInDoc);
					if ((!group.isErased) && isPtInsideGroup == true) {
						return true;
					}

					else if ((!group.isErased) && group.groupBR.contains(ptInDoc)
							&& group._pText.size() > 0) {
						for (int j = group._pText.size() - 1; j >= 0; j--) {
							IWText text = (IWText) group._pText.get(j);

							if (((text.entityType == 201) || (text.entityType == 202))
									&& text.getActionBR().contains(ptInDoc)) {
								// A group text whose action area holds the point ends the search
								// with false, so nothing lower in the display list is reported
								// under that action area.
								return false;
							}
						}

					}
				}
				break;
			case 312: // shape
				if (Constants.DRAWINGSLATE.currentImage._pShape.size() > 0) {
					IWShape shape = (IWShape) Constants.DRAWINGSLATE.currentImage._pShape
							.get(tmpDL.ptr);
					if ((!shape.isErased) && shape.contains(ptInDoc)) {
						return true;
					}
				}
				break;
			case 315: // hiliter
				if (Constants.DRAWINGSLATE.currentImage._pHiliter.size() > 0) {
					IWHiliter hlt = (IWHiliter) Constants.DRAWINGSLATE.currentImage._pHiliter
							.get(tmpDL.ptr);
					if ((!hlt.isErased) && hlt.contains(ptInDoc)) {
						return true;
					}
				}
				break;
			default:
				break;
			} // switch
		}// for
		return false;
	}

	/**
	 * Check if the cursor is on any of the entities
	 * 
	 * @param ptInDoc
	 * @return true if an entity is under the cursor
	 */
	public static boolean isCursorOnAnyEntity(Point ptInDoc) {
		int ptr = 0;
		IWLayer currentLayer = null;

		if (Constants.DRAWINGSLATE.currentImage != null)
			currentLayer = (IWLayer) Constants.DRAWINGSLATE.currentImage.layerList
					.get(Constants.DRAWINGSLATE.currentImage.currentLayer);

		if (currentLayer == null || currentLayer.isVisible == false)
			return false;

		// lets dlArray from end to start so we get result as though they are
		// rendered
		for (int i = currentLayer.dlArray.size() - 1; i >= 0; i--) {
			DisplayList tmpDL = (DisplayList) currentLayer.dlArray.get(i);

			switch (tmpDL.eType) {
			case 301: // polyline
				if (Constants.DRAWINGSLATE.currentImage.getPLines().size() > 0) {
					IWPolyline line = (IWPolyline) Constants.DRAWINGSLATE.currentImage
							.getPLines().get(tmpDL.ptr);
					/*
					 * By checking isErase and isMovedToBkgIWB the entity will
					 * only be getting selected if it isn't erased and moved
					 */
					if ((!line.isErased) && (!line.isMovedToBkgIWB)
							&& line.contains(ptInDoc)) {
						return true;
					}
				}
				break;

			case 302: // text
				if (Constants.DRAWINGSLATE.currentImage._pText.size() > 0) {
					IWText text = (IWText) Constants.DRAWINGSLATE.currentImage._pText
							.get(tmpDL.ptr);
					if ((!text.isErased) && text.contains(ptInDoc)) {
						return true;
					} else if ((!text.isErased)
							&& ((text.entityType == 201) || (text.entityType == 202))
							&& text.getActionBR().contains(ptInDoc)) {
						return false;
					}
				}
				break;

			case 306: // bitmap
				if (Constants.DRAWINGSLATE.currentImage._pBitmap.size() > 0) {
					IWBitmap bm = (IWBitmap) Constants.DRAWINGSLATE.currentImage._pBitmap
							.get(tmpDL.ptr);
					// Bitmaps moved to the background are skipped here, as with polylines, shapes
					// and hiliters.
					if ((!bm.isErased) && (!bm.isMovedToBkgIWB)
							&& bm.contains(ptInDoc)) {
						return true;
					}
				}
				break;

			case 307: // group
				if (Constants.DRAWINGSLATE.currentImage._pGroup.size() > 0) {
					IWGroup group = (IWGroup) Constants.DRAWINGSLATE.currentImage._pGroup
							.get(tmpDL.ptr);
					boolean isPtInsideGroup = group.contains(ptInDoc);
					if ((!group.isErased) && isPtInsideGroup == true) {
						return true;
					} else if ((!group.isErased)
							&& group.groupBR.contains(ptInDoc)
							&& group._pText.size() > 0) {
						for (int j = group._pText.size() - 1; j >= 0; j--) {
							IWText text = (IWText) group._pText.get(j);

							if (((text.entityType == 201) || (text.entityType == 202))
									&& text.getActionBR().contains(ptInDoc)) {
								return false;
							}
						}

					}
				}
				break;
			case 312: // shape
				if (Constants.DRAWINGSLATE.currentImage._pShape.size() > 0) {
					IWShape shape = (IWShape) Constants.DRAWINGSLATE.currentImage._pShape
							.get(tmpDL.ptr);
					/*
					 * By checking isErase and isMovedToBkgIWB the entity will
					 * only be getting selected if it isn't erased and moved
					 */
					if ((!shape.isErased) && (!shape.isMovedToBkgIWB)
							&& shape.contains(ptInDoc)) {
						return true;
					}
				}
				break;
			case 315: // hiliter
				if (Constants.DRAWINGSLATE.currentImage._pHiliter.size() > 0) {
					IWHiliter hlt = (IWHiliter) Constants.DRAWINGSLATE.currentImage._pHiliter
							.get(tmpDL.ptr);
					/*
					 * By checking isErase and isMovedToBkgIWB the entity will
					 * only be getting selected if it isn't erased and moved
					 */
					if ((!hlt.isErased) && (!hlt.isMovedToBkgIWB)
							&& hlt.contains(ptInDoc)) {
						return true;
					}
				}
				break;

			default:
				break;
			} // switch
		}// for
		return false;
	}

	private static boolean isSelectedDLArrayContains(int elemType, int elemPtr) {

		for (int i = 0; i < selectedDLArray.size(); i++) {
			DisplayList tmpDL = (DisplayList) selectedDLArray.get(i);

			// An entry matches only when both eType and ptr are equal.
			if (tmpDL.eType == elemType && tmpDL.ptr == elemPtr) {
				logger.debug("isSelectedDLArrayContains(): return TRUE");
				return true;
			}

		}
		logger.debug("isSelectedDLArrayContains(): return FALSE");
		return false;

	}

	/**
	 * This method sets the variables if multiple same entities are selected in
	 * selection tools.
	 */
	private static void setVariables() {

		// All flags are reset on every call, so a previous selection cannot leave them set. With
		// zero or one entity selected, both colour flags stay true.
		shapeConversion = false;

		colorBoxCaseInMultipleSameEntitiesSelection = true;
		fillColorBoxCaseInMultipleSameEntitiesSelection = true;

		logger.debug("setVariables(): Done!");

		if (numEntitiesSelected > 1) {

			if (IWSelect.isShapeEntitiesOnlySelected()
					|| IWSelect.isPen1PolylineEntitiesOnlySelected()
					|| IWSelect.isHiliterEntitiesOnlySelected()
					|| IWSelect.isLinePolylineEntitiesOnlySelected()
					|| IWSelect.isTextEntitiesOnlySelected()) {

				// Cleared when every selected entity is of one of these kinds.
				colorBoxCaseInMultipleSameEntitiesSelection = false;

			}

			if (IWSelect.isShapeEntitiesOnlySelected()) {
				// Only an all-shape selection clears the fill flag.
				fillColorBoxCaseInMultipleSameEntitiesSelection = false;
			}

		}

	}

	// =========================================================================
	// Methods related to selection tool/ erasing entities/ Pen2
	// =========================================================================

	public static final void editWidth(int plWidth) {

		int size = selectedDLArray.size();
		boolean first = true; // used to indicate start of compound undo block

		Object selectedEntityObject = null;
		int oldPLWidth;

		for (int i = 0; i < size; i++) {
			DisplayList tmpDL = (DisplayList) selectedDLArray.get(i);
			if (tmpDL.eType == 301) {
				// The old width is kept before overwriting so the undo event can restore it.
				oldPLWidth = ((IWPolyline) Constants.DRAWINGSLATE.currentImage
						.getPLines().get(tmpDL.ptr)).plWidth;
				((IWPolyline) Constants.DRAWINGSLATE.currentImage.getPLines()
						.get(tmpDL.ptr)).plWidth = plWidth;

				((IWPolyline) Constants.DRAWINGSLATE.currentImage.getPLines()
						.get(tmpDL.ptr)).plRect.setBounds(((IWPolyline) Constants.DRAWINGSLATE.currentImage
						.getPLines().get(tmpDL.ptr)).CalculateBoundaries(true));

				// Called for every changed entity so the selection rectangle follows each new
				// width.
				updateCurrentBoundingRect();

				Constants.DRAWINGSLATE.currentImage.iwEvent
						.EventPLEDITWID(
								(IWPolyline) Constants.DRAWINGSLATE.currentImage
										.getPLines().get(tmpDL.ptr),
								oldPLWidth, plWidth, first);
			}
			if (tmpDL.eType == 312) {
				IWShape sh = (IWShape) Constants.DRAWINGSLATE.currentImage._pShape
						.get(tmpDL.ptr);
				int oldWidth = sh.shapeWidth;
				(sh).shapeWidth = plWidth;
				// Shape boundaries are not recomputed here, unlike polylines.
				updateCurrentBoundingRect();
				Constants.DRAWINGSLATE.currentImage.iwEvent
						.EventSHAPEEDITWID(
								(IWShape) Constants.DRAWINGSLATE.currentImage._pShape
										.get(tmpDL.ptr), oldWidth, plWidth,
								first);
			}
			if (tmpDL.eType == 315) {
				IWHiliter hl = (IWHiliter) Constants.DRAWINGSLATE.currentImage._pHiliter
						.get(tmpDL.ptr);

				// Only hiliters of entity type 99 are resized, through their inner polyline, which
				// also gets its boundaries recomputed.
				if (hl.entityType == 99) {
					oldPLWidth = hl.iwp.plWidth;
					hl.iwp.plWidth = plWidth;
					hl.iwp.plRect.setBounds(hl.iwp.CalculateBoundaries(true));

					updateCurrentBoundingRect();

					Constants.DRAWINGSLATE.currentImage.iwEvent
							.EventPLEDITWID(hl.iwp, oldPLWidth, plWidth, first);

				}

			}

			// Cleared after the first entry whatever its type, so only the first event passed in
			// can open the compound undo block and later ones join it.
			first = false;
		}

		logger.debug("editWidth(): width = " + plWidth);
		Constants.DRAWINGSLATE.repaint();
		Constants.DRAWINGSLATE.currentImage.updateActiveLayerThumbnail();
	} 

	/**
	 * Checks if the selected polylines have same plWidth
	 * 
	 * @return 0 if the selected PL's do not have same width else returns the
	 *         plWidth
	 */
	public static final int getSelectedPLWidthMultiple() {
		int width = 0;
		int size = selectedDLArray.size();
		Object selectedEntityObject = null;

		// Needs at least one selected entry, since get(0) throws on an empty list. Non-polyline
		// entries are skipped. If the first entry is not a polyline, width stays 0 and any later
		// polyline returns 0. Widths 4, 4 give 4; widths 3, 3, 5 give 0.
		DisplayList tmpDL = (DisplayList) selectedDLArray.get(0);
		if (tmpDL.eType == 301) {
			width = ((IWPolyline) Constants.DRAWINGSLATE.currentImage
					.getPLines().get(tmpDL.ptr)).plWidth;
		}
		for (int i = 1; i < size; i++) {
			tmpDL = (DisplayList) selectedDLArray.get(i);
			if (tmpDL.eType == 301) {
				if (((IWPolyline) Constants.DRAWINGSLATE.currentImage
						.getPLines().get(tmpDL.ptr)).plWidth != width) {
					return 0;
				}
			}
		}
		return width;

	} 

	/**
	 * 
	 * Returns the plWidth of the first selected entity if it is a polyline
	 * 
	 * @return plWidth of the first selected polyline else returns 0
	 */
	public static final int getSelectedPLWidth() {
		Object selectedEntityObject = null;

		// Needs a non-empty selection; only the first entry is looked at.
		DisplayList tmpDL = (DisplayList) selectedDLArray.get(0);
		if (tmpDL.eType == 301) {
			return ((IWPolyline) Constants.DRAWINGSLATE.currentImage.getPLines().get(tmpDL.ptr)).plWidth;
		}
		return 0;
	}

	/**
	 * Checks if the selected polylines and texts are of the same color
	 * 
	 * @return 0 if false, the color if true
	 */
	public static final int getSelectedPLColorMultiple() {
		int lcolor = 0;
		int size = selectedDLArray.size();
		Object selectedEntityObject = null;

		// Needs a non-empty selection. Only polylines and texts are compared, and a shared colour
		// of 0 reads the same as a mismatch. Colours 7, 7 give 7; colours 7, 9 give 0.
		DisplayList tmpDL = (DisplayList) selectedDLArray.get(0);
		if (tmpDL.eType == 301) {
			lcolor = ((IWPolyline) Constants.DRAWINGSLATE.currentImage
					.getPLines().get(tmpDL.ptr)).plColor;
		} else if (tmpDL.eType == 302) {
			lcolor = (Constants.DRAWINGSLATE.currentImage._pText
					.get(tmpDL.ptr)).textColor;
		}

		for (int i = 1; i < size; i++) {
			tmpDL = (DisplayList) selectedDLArray.get(i);
			if (tmpDL.eType == 301) {
				if (((IWPolyline) Constants.DRAWINGSLATE.currentImage.getPLines().get(tmpDL.ptr)).plColor != lcolor) {
					return 0;
				}
			} else if (tmpDL.eType == 302) {
				if ((Constants.DRAWINGSLATE.currentImage._pText.get(tmpDL.ptr)).textColor != lcolor) {
					return 0;
				}
			}
		}
		return lcolor;

	} 

	/**
	 * 
	 * Returns the color of the first selected entity if it is a polyline,
	 * shape or text
	 * 
	 * @return the color of the first selected entity else returns 0
	 */
	public static final int getSelectedPLColor() {

		Object selectedEntityObject = null;

		DisplayList tmpDL = (DisplayList) selectedDLArray.get(0);
		if (tmpDL.eType == 301) {
			return ((IWPolyline) Constants.DRAWINGSLATE.currentImage
					.getPLines().get(tmpDL.ptr)).plColor;
		} else if (tmpDL.eType == 312) {
			return ((IWShape) Constants.DRAWINGSLATE.currentImage._pShape
					.get(tmpDL.ptr)).shapeColor;
		} else if (tmpDL.eType == 302) {
			return (Constants.DRAWINGSLATE.currentImage._pText
					.get(tmpDL.ptr)).textColor;
		}
		return 0;
	}

	/**
	 * 
	 * Returns the text object that is at position 0 within the array and
	 * marks it as erased
	 * 
	 * @return the text, or null if the first selected entity is not a text
	 */
	public static final Object getSelectedText() {

		Object selectedEntityObject = null;

		if (selectedDLArray.size() > 0) {
			DisplayList tmpDL = (DisplayList) selectedDLArray.get(0);
			if (tmpDL.eType == 302) {
				// Getter with a side effect: the stored text itself is flagged erased before it is
				// returned.
				Constants.DRAWINGSLATE.currentImage._pText.get(tmpDL.ptr).isErased = true;
				return (IWText) Constants.DRAWINGSLATE.currentImage._pText
						.get(tmpDL.ptr);
			}
		}
		return null;

	}

	/**
	 * Runs the action of a selected text (or a text inside a selected group)
	 * whose action area contains the given point
	 * 
	 * @return true if an action was triggered
	 */
	public static final boolean getSelectedText(int x, int y) {
		boolean result = false;
		int size = selectedEntities.size();

		if (size > 0) {
			Object selectedEntityObject = null;
			Rectangle tempBR = new Rectangle();

			for (int i = 0; i < size; i++) {
				// Indexes selectedDLArray while counting selectedEntities, so the two lists must
				// stay parallel: same length, with entry i of each describing the same entity.
				DisplayList tmpDL = (DisplayList) selectedDLArray.get(i);

				switch (tmpDL.eType) {
				case 302:
					tempBR.setBounds((Constants.DRAWINGSLATE.currentImage._pText
							.get(tmpDL.ptr)).getActionBR());
					if (tempBR.contains(x, y)) {
						result = true;
						(Constants.DRAWINGSLATE.currentImage._pText
								.get(tmpDL.ptr)).DoAction();
					}
					break;
				case 307:
					// A group entry replaces result with its own hit test.
					result = (Constants.DRAWINGSLATE.currentImage._pGroup
							.get(tmpDL.ptr)).getGroupText(x, y);
					break;
				}
				// Only the first entry whose action is hit runs; the rest are not checked.
				if (result == true) {
					return result;
				}
			}
		}
		return result;
	}

	public static final Rectangle getRotateBR() {
		// Returns the live rectangle, so changes made by the caller affect this class.
		return rotateBR;
	}

	public static final Object getSelectedBitmap() {
		Object selectedEntityObject = null;

		// Needs a non-empty selection; returns null if the first entry is not a bitmap.
		DisplayList tmpDL = (DisplayList) selectedDLArray.get(0);
		if (tmpDL.eType == 306) {
			return (Constants.DRAWINGSLATE.currentImage._pBitmap.get(tmpDL.ptr));
		}
		return null;

	}

	public static final ArrayList getSelectedEntities() {
		// The live list is returned; changes made by the caller alter the selection.
		return selectedEntities;
	}

	public static final int getNumSelected() {
		// Counts display list entries, not numEntitiesSelected.
		return selectedDLArray.size();
	}

	public static final ArrayList getSelectedDLArray() {
		return selectedDLArray;
	}

	/** **************************************************************************** */
	/** Export Selected Entities to an image file * */
	/** **************************************************************************** */
	public static final boolean ExportSelectedEntities(String filename, boolean whiteBackground) {

		// A 10 pixel margin on each side, so an exportBR of 200 by 80 gives a 220 by 100 image.
		int newImageWidth = exportBR.width + 10 + 10;
		int newImageHeight = exportBR.height + 10 + 10;
		BufferedImage tempImg;
		Graphics2D g2;

		// If true the entities are drawn on a white background with a margin,
		// else on the exported area of the current slate image
		if (whiteBackground == true) {
			tempImg = new BufferedImage(newImageWidth, newImageHeight,
					BufferedImage.TYPE_INT_ARGB);

			g2 = tempImg.createGraphics();
			g2.setColor(Color.WHITE);
			g2.fillRect(0, 0, newImageWidth, newImageHeight);

		} else {

			// getSubimage throws if exportBR reaches outside the slate image, so exportBR must lie
			// inside it.
			tempImg = Constants.interwrite.currentWindow.drawingSlate.currentImage.createBufferedImage()
					.getSubimage(exportBR.x, exportBR.y, exportBR.width, exportBR.height);
			IWImage currentImage = Constants.interwrite.currentWindow.drawingSlate.currentImage;

			// Added for compressing the image
			byte[] imageInBytes = IWImage.CompressImagePNG(tempImg);

			try {
				tempImg = ImageIO.read(new ByteArrayInputStream(imageInBytes));
			} catch (Exception e) {
				logger.error("ExportSelectedEntities(): Exception is: ", e);
			}

			g2 = tempImg.createGraphics();
		}

		// Entities are drawn in selectedEntities order, so later ones paint over earlier ones. The
		// offset moves the exportBR corner to the image origin.
		for (int i = 0; i < selectedEntities.size(); i++) {
			Object localEntityObject = (Object) selectedEntities.get(i);

			if (localEntityObject instanceof IWBitmap) {

				((IWBitmap) selectedEntities.get(i)).Draw(g2, 1.0, 1.0,
						new Point(-exportBR.x, -exportBR.y));
			} else if (localEntityObject instanceof IWShape) {

				((IWShape) selectedEntities.get(i)).Draw(g2, 1.0, 1.0,
						new Point(-exportBR.x, -exportBR.y));
			} else if (localEntityObject instanceof IWHiliter) {

				((IWHiliter) selectedEntities.get(i)).Draw(g2, 1.0, 1.0,
						new Point(-exportBR.x, -exportBR.y));
			} else if (localEntityObject instanceof IWGroup) {

				((IWGroup) selectedEntities.get(i)).Draw(g2, 1.0, 1.0,
						new Point(-exportBR.x, -exportBR.y));
			} else if (localEntityObject instanceof IWLine) {

				((IWLine) selectedEntities.get(i)).Draw(g2, 1.0, 1.0,
						new Point(-exportBR.x, -exportBR.y));
			} else if (localEntityObject instanceof IWPolyline) {

				((IWPolyline) selectedEntities.get(i)).Draw(g2, 1.0, 1.0,
						new Point(-exportBR.x, -exportBR.y));
			} else if (localEntityObject instanceof IWText) {

				((IWText) selectedEntities.get(i)).Draw(g2, 1.0, 1.0,
						new Point(-exportBR.x, -exportBR.y));
			}

		}

		try {

			// Formats other than PNG get an opaque RGB copy of the image
			if (FilenameUtils.getExtension(filename).equalsIgnoreCase("png")) {

			} else {

				// Formats without alpha need an RGB copy. Fully transparent pixels become black,
				// because the new image starts all zero.
				BufferedImage bi2 = new BufferedImage(tempImg.getWidth(null),
						tempImg.getHeight(null), BufferedImage.TYPE_INT_RGB);
				Graphics2D bg = bi2.createGraphics();
				bg.drawImage(tempImg, 0, 0, null);
				tempImg = bi2;

			}

			// The format name is taken from the file extension.
			ImageIO.write(tempImg, FilenameUtils.getExtension(filename), new File(
					filename));

			logger.debug("ExportSelectedEntities(): Done!");
			return true;
		} catch (Exception e) {
			logger.error("ExportSelectedEntities(): Exception is: ", e);
			return false;
		}

	}

}
