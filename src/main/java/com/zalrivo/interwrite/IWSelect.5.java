package com.zalrivo.interwrite;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;
import java.awt.event.MouseEvent;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import org.apache.log4j.Logger;

/**
 * The IWSelect class provides Interwrite object selection capabilities,
 * including rotation and cut/copy of the selected objects.
 */
public class IWSelect {
	////////////////////////////////////////////////
	//member data                                 //
	////////////////////////////////////////////////
	public static Rectangle2D.Double lastCurrentSelectRect = new Rectangle2D.Double();
	public static Rectangle2D.Double currentBoundingRect = new Rectangle2D.Double();
	static private Rectangle exportBR = new Rectangle();
	public static Point orgSelectedBR;
	public static MenuHandler menuHandler;
	/**
	 * Selected entities as DisplayList entries. Each entry's eType picks the entity list and its
	 * ptr indexes it.
	 */
	public static ArrayList selectedDLArray = new ArrayList();
	/**
	 * Selected entity objects, drawn in this order by getSelectedEntitiesAsImage; its size bounds
	 * the loop in CutCopySelection.
	 */
	public static ArrayList selectedEntities = new ArrayList();
	final static Logger logger = Logger.getLogger(IWSelect.class);
	static Image i;
	/**
	 * Collects the text of the selected text entities during CutCopySelection.
	 */
	static String str = "";
	/**
	 * True until the first non-empty cut or copy; it governs the second clipboard set on Linux.
	 */
	static boolean isFirstCutCopyEvent = true;

	////////////////////////////////////////////////
	/**
	 * Rotates the selected entities towards the mouse position.
	 * @param g2D graphics context used for the rotation
	 * @param pt point used for the erase rectangle when done
	 * @param bDone whether the rotation is finished
	 * @param me mouse event giving the rotation point
	 */
	public static final void rotateSelectedEntities(Graphics2D g2D,
	Point pt, boolean bDone, MouseEvent me) {
		DisplayList dl = null;
		IWHiliter ih = null;
		int iSelected = getNumSelected();
		boolean isMultiSelect = false;
		if (iSelected > 0) {
			if (iSelected > 1)
				isMultiSelect = true;

			// isMultiSelect is true only when more than one entity is selected, and it is passed
			// to every rotate call in the loop.
			for (int i = 0; i < iSelected; i++) {  //could be more than one
				dl = ((DisplayList) selectedDLArray.get(i));
				Object obj = null;
				switch (dl.eType) {
					case 301:
						obj = (IWPolyline) Constants.DRAWINGSLATE.currentImage.getPLines().get(dl.ptr);
						((IWPolyline) obj).RotateVectorPoints(isMultiSelect, me.getPoint());
						break;
					case 302:
						obj = (IWText)Constants.DRAWINGSLATE.currentImage._pText.get(dl.ptr);
						// Text whose entityType is 202 is not rotated.
						if (((IWText)obj).entityType != 202)
							((IWText)obj).rotateEntity(g2D, me.getPoint(), isMultiSelect);
						break;
					// Lines (303) are left unrotated.
					case 303:
						break;
					case 306: //IWBITMAP_ENTITY:
						obj = (IWBitmap)Constants.DRAWINGSLATE.currentImage._pBitmap.get(dl.ptr);
						((IWBitmap)obj).rotateEntity(g2D, me.getPoint(), isMultiSelect);
						break;
					case 307: //IWGROUP_ENTITY:
						obj = (IWGroup)Constants.DRAWINGSLATE.currentImage._pGroup.get(dl.ptr);
						((IWGroup)obj).rotateEntity(g2D, me.getPoint(), isMultiSelect);
						break;
					case 312: //IWSHAPE_ENTITY:
						obj = (IWShape)Constants.DRAWINGSLATE.currentImage._pShape.get(dl.ptr);
						((IWShape)obj).rotateEntity(g2D, me.getPoint(), isMultiSelect);
						break;
					case 315: //IWHILITER_ENTITY:
						obj = (IWHiliter)Constants.DRAWINGSLATE.currentImage._pHiliter.get(dl.ptr);
						ih = (IWHiliter)obj;
						// A hiliter with entityType 99 is rotated through its iwp member; any
						// other hiliter is rotated through iws.
						if (ih.entityType == 99) {//Polyline
							ih.iwp.RotateVectorPoints(isMultiSelect, me.getPoint());
						}
						else {
							ih.iws.rotateEntity(g2D, me.getPoint(), isMultiSelect);
						}
						break;
					default:
						break;
				}
			}

			Constants.interwrite.annotation.setFirstDragOff();
		}

		// bDone is handled even when nothing is selected.
		if (bDone) {
			IWStretchRect.setEraseRect(pt.x,pt.y,-1,-1);
		}
	}

	/**
	 * Rotates the selected entities by the given angle.
	 * @param angle rotation angle
	 */
	public static final void rotateSelectedEntitiesByAngle(double angle) {
		IWGroup grp = null;
		IWHiliter ih = null;
		DisplayList dl = null;
		int size = selectedEntities.size();
		int iSelected = getNumSelected();
		boolean isMultiSelect = false;
		if (iSelected > 0) {
			if (iSelected > 1)
				isMultiSelect = true;

			for (int i = 0; i < iSelected; i++) {  //could be more than one
				dl = ((DisplayList) selectedDLArray.get(i));
				Object obj = null;
				// The starting bounds, vector points and angle are stored into each entity's temp
				// and start fields just before its rotate call; keep that order for every type.
				switch (dl.eType) {
					case 301:
						obj = (IWPolyline) Constants.DRAWINGSLATE.currentImage.getPLines().get(dl.ptr);
						((IWPolyline) obj).tempPLrect.setBounds(((IWPolyline) obj).plRect);
						((IWPolyline) obj).tempPlVArray =
								((IWPolyline) obj).copyPLVArray(((IWPolyline) obj).plVArray);
						((IWPolyline) obj).tempMoveDeltaPT.setLocation(((IWPolyline) obj).moveDeltaPT);
						((IWPolyline) obj).RotateVectorPointsByAngle(isMultiSelect, angle);
						break;
					case 302:
						obj = (IWText)Constants.DRAWINGSLATE.currentImage._pText.get(dl.ptr);
						if (((IWText)obj).entityType != 202) {
							((IWText)obj).tempOrgRect.setBounds(((IWText)obj).orgRect);
							((IWText)obj).startAngle = ((IWText)obj).angleRotated;
							((IWText)obj).rotateEntityByAngle(angle, isMultiSelect);
						}
						break;
					case 303:
						break;
					case 306: //IWBITMAP_ENTITY:
						obj = (IWBitmap)Constants.DRAWINGSLATE.currentImage._pBitmap.get(dl.ptr);
						
						((IWBitmap)obj).tempBmpBR.setBounds(((IWBitmap)obj).orgBR);
						((IWBitmap)obj).startAngle = ((IWBitmap)obj).angleRotated;
						((IWBitmap)obj).rotateEntityByAngle(angle, isMultiSelect);
						break;
					case 307: //IWGROUP_ENTITY:
						obj = (IWGroup)Constants.DRAWINGSLATE.currentImage._pGroup.get(dl.ptr);
						grp = (IWGroup)obj;
						grp.setStartValues();
						grp.tempGroupBR.setBounds(((IWGroup)obj).groupBR);
						grp.rotateEntityByAngle(angle, isMultiSelect);
						break;
					case 312: //IWSHAPE_ENTITY:
						obj = (IWShape)Constants.DRAWINGSLATE.currentImage._pShape.get(dl.ptr);
						((IWShape)obj).tempOrgBR.setBounds(((IWShape)obj).orgBR);
						((IWShape)obj).startAngle = ((IWShape)obj).angleRotated;
						((IWShape)obj).rotateEntityByAngle(angle, isMultiSelect);
						break;
					case 315: //IWHILITER_ENTITY:
						obj = (Object)Constants.DRAWINGSLATE.currentImage._pHiliter.get(dl.ptr);
						ih = (IWHiliter)obj;
						if (ih.entityType == 99) {//Polyline
							ih.iwp.tempPLrect.setBounds(ih.iwp.plRect);
							ih.iwp.tempPlVArray =
									ih.iwp.copyPLVArray(ih.iwp.plVArray);
							ih.iwp.tempMoveDeltaPT.setLocation(ih.iwp.moveDeltaPT);
							ih.iwp.RotateVectorPointsByAngle(isMultiSelect, angle);
						}
						else {
							ih.iws.tempOrgBR.setBounds(ih.iws.orgBR);
							ih.iws.startAngle = ih.iws.angleRotated;
							ih.iws.rotateEntityByAngle(angle, isMultiSelect);
						}
						break;
					default:
						break;
				}
			}

			Constants.interwrite.annotation.setFirstDragOff();
		}
		
				// Boundaries are refreshed and the slate repainted even when nothing is selected.
				updateEntityBoundaries();
				updateCurrentBoundingRect();
		Constants.DRAWINGSLATE.repaint();
		Constants.DRAWINGSLATE.currentImage
						.drawLayerImage(Constants.DRAWINGSLATE.currentImage.currentLayer);
		logger.debug("rotateSelectedEntitiesByAngle(): Done!");
	}

	////////////////////////////////////////////////////////////////////
	/**
	 * Copies the selected entities to the clipboard and, when cutting,
	 * erases them from the current image.
	 * @param isCut true to cut, false to copy
	 */
	public static final void CutCopySelection(boolean isCut) {
		IWClipboard.Clear();

		boolean isUndoItem = true;
		int size = selectedEntities.size();
		DisplayList dl = null;
		IWPolyline iwp = null;
		IWLine iwl = null;
		IWText iwt = null;
		IWBitmap bmp = null;
		IWShape shp = null;
		IWGroup grp = null;
		IWHiliter ih = null;
		
		//no select rectangle yet, use the current bounding rectangle
		if (lastCurrentSelectRect.height == 0 && lastCurrentSelectRect.width == 0
			&& lastCurrentSelectRect.height == 0 && lastCurrentSelectRect.width == 0) {
			lastCurrentSelectRect.setRect(currentBoundingRect.x, currentBoundingRect.y, currentBoundingRect.width, currentBoundingRect.height);
		}
		
		if (size > 0) {
			// str is reset only when something is selected, and it is only read inside this block.
			str = "";
			// Each entry of selectedDLArray up to size must exist; its ptr indexes the current
			// image's list for its eType, and entities already marked erased are skipped.
			for (int i = 0; i <= (size - 1); i++) {  //could be more than one
				dl = (DisplayList) selectedDLArray.get(i);
				switch (dl.eType) {
					case 301:
						iwp = new IWPolyline((IWPolyline)Constants.DRAWINGSLATE.currentImage.getPLines().get(dl.ptr));
						if (iwp != null && !iwp.isErased) {
							IWClipboard.AddPLineToCB(iwp, lastCurrentSelectRect.getBounds(), orgSelectedBR);
							if (isCut) {
								// Only the first entity erased by a cut passes isUndoItem as true;
								// every later entity in the same cut passes false. The edit event
								// is raised before isErased is set, so keep that order.
								Constants.DRAWINGSLATE.currentImage.iwEvent
												.EventPLEDITER(
														((IWPolyline)Constants.DRAWINGSLATE.currentImage.getPLines().
														get(dl.ptr)),
												isUndoItem);
								isUndoItem = false;
								//delete the selected polyline
								((IWPolyline)Constants.DRAWINGSLATE.currentImage.getPLines().get(dl.ptr)).isErased =
										true;
							}
						}
						break;
					case 302:
						iwt = new IWText(Constants.DRAWINGSLATE.currentImage._pText.get(dl.ptr));
						if (iwt != null && !iwt.isErased) {
							iwt.text = iwt.getText();
							IWClipboard.AddTextToCB(iwt, lastCurrentSelectRect.getBounds(), orgSelectedBR);
							// Each text is prefixed with a blank line. For example, texts "a" and
							// "b" give "\n\na\n\nb".
							str = str + "\n\n" + iwt.text;
							if (isCut) {
								Constants.DRAWINGSLATE.currentImage.iwEvent
												.EventTXEDITER(Constants.DRAWINGSLATE.currentImage._pText.get(dl.ptr),
												isUndoItem);
								isUndoItem = false;
								//delete the selected textitem 
								Constants.DRAWINGSLATE.currentImage._pText.get(dl.ptr).isErased = true;
							}
						}
						break; 
					case 303:
						iwl = new IWLine(Constants.DRAWINGSLATE.currentImage._pLine.get(dl.ptr));
						if (iwl != null && !iwl.isErased) {
							IWClipboard.AddLineToCB(iwl, orgSelectedBR);
							if (isCut) {
								Constants.DRAWINGSLATE.currentImage.iwEvent
												.EventLNEDITER(Constants.DRAWINGSLATE.currentImage._pLine.get(dl.ptr),
												isUndoItem);
								isUndoItem = false;
								//delete the selected line
								Constants.DRAWINGSLATE.currentImage._pLine.get(dl.ptr).isErased = true;
							}
						}
						break;
					case 306: //IWBITMAP_ENTITY:
						bmp = new IWBitmap(Constants.DRAWINGSLATE.currentImage._pBitmap.get(dl.ptr));
						if (bmp != null && !bmp.isErased) {
							if (Constants.DEBUG)
								Constants.MSGWINDOW.writeMessage("in cut, orgSelectedBR x,y"+ orgSelectedBR.x);
							IWClipboard.AddBMPToCB(bmp, lastCurrentSelectRect.getBounds(), orgSelectedBR);
							if (isCut) {
								Constants.DRAWINGSLATE.currentImage.iwEvent
												.EventBMPEDITER(Constants.DRAWINGSLATE.currentImage._pBitmap.get(dl.ptr),
												isUndoItem);
								isUndoItem = false;
								//delete the selected bitmap
								Constants.DRAWINGSLATE.currentImage._pBitmap.get(dl.ptr).isErased = true;
							}
						}
						break;
					case 307: //IWGROUP_ENTITY:
						grp = new IWGroup(Constants.DRAWINGSLATE.currentImage._pGroup.get(dl.ptr));
						if (grp != null && !grp.isErased) {
							IWClipboard.AddGroupToCB(grp, lastCurrentSelectRect.getBounds(), orgSelectedBR);
							if (isCut) {
								Constants.DRAWINGSLATE.currentImage.iwEvent
												.EventGRPEDITER(Constants.DRAWINGSLATE.currentImage._pGroup.get(dl.ptr),
												isUndoItem);
								isUndoItem = false;
								//delete the selected group
								Constants.DRAWINGSLATE.currentImage._pGroup.get(dl.ptr).isErased = true;
							}
						}
						break;
					case 312: //IWSHAPE_ENTITY:
						shp = new IWShape(Constants.DRAWINGSLATE.currentImage._pShape.get(dl.ptr));
						if (shp != null && !shp.isErased) {
							IWClipboard.AddShapeToCB(shp, lastCurrentSelectRect.getBounds(), orgSelectedBR);
							if (isCut) {
								Constants.DRAWINGSLATE.currentImage.iwEvent
												.EventSHAPEEDITER(Constants.DRAWINGSLATE.currentImage._pShape.get(dl.ptr),
												0,
												isUndoItem);
								isUndoItem = false;
								//delete the selected shape
								Constants.DRAWINGSLATE.currentImage._pShape.get(dl.ptr).isErased = true;
							}
						}
						break;
					case 315: //IWHILITER_ENTITY:
						ih = new IWHiliter(Constants.DRAWINGSLATE.currentImage._pHiliter.get(dl.ptr));
						if (ih != null && !ih.isErased) {
							IWClipboard.AddHiliterToCB(ih, lastCurrentSelectRect.getBounds(), orgSelectedBR);
							if (isCut) {
								Constants.DRAWINGSLATE.currentImage.iwEvent
												.EventHILITEREDITER(Constants.DRAWINGSLATE.currentImage._pHiliter.get(dl.ptr),
																	isUndoItem);
								isUndoItem = false;
								//delete the selected hiliter
								Constants.DRAWINGSLATE.currentImage._pHiliter.get(dl.ptr).isErased = true;
							}
						}
						break;
					default:
						break;
				}
			}

			//copy the selected entities to the system clipboard
			if (!areAllSelectedEntitiesText()) {
				i = getSelectedEntitiesAsImage();
				
				ImageSelection iSele = new ImageSelection(i);
				Toolkit.getDefaultToolkit().getSystemClipboard().setContents(iSele, null);
				// On Linux the first non-empty cut or copy hands the same contents to the system
				// clipboard a second time; every later call sets them once.
				if(Constants.LINUX && isFirstCutCopyEvent) {
					Toolkit.getDefaultToolkit().getSystemClipboard().setContents(iSele, null);
				}
			} else {
				StringSelection strSelect = new StringSelection(str);
				Toolkit.getDefaultToolkit().getSystemClipboard().setContents(strSelect, null);
				if(Constants.LINUX && isFirstCutCopyEvent) {
					Toolkit.getDefaultToolkit().getSystemClipboard().setContents(strSelect, null);
				}
			}
			
			// The flag is cleared only after a non-empty cut or copy.
			isFirstCutCopyEvent = false;
		}

		// Cutting cancels and clears the selection after the system clipboard has been filled from
		// it, and does so even when nothing was selected.
		if (isCut) {
			
			CancelSelection();
			ClearSelection();

			Annotation.disableEnabledPanels();
		}

		//enable menu/popup menu and palette buttons
		if (IWClipboard.GetNumEntities() >= 1 || IWClipboard.DLArray.size() != 0) {
			menuHandler.miPaste.setEnabled(true);
			menuHandler.miPastePopup.setEnabled(true);
			Annotation.gItems.paste.setEnabled(true);
			Annotation.rightClickSettingsDialog.paste.setEnabled(true);
		}
		Constants.DRAWINGSLATE.currentImage.updateActiveLayerThumbnail();
		Constants.DRAWINGSLATE.repaint();
		Constants.interwrite.setCurrentCursor(InterWrite.defaultCursor);
		
		logger.debug("CutCopySelection(): Done!");
	}

	/**
	 * Returns selected entities as an image to be placed in the clipboard
	 */
	public static Image getSelectedEntitiesAsImage() {
		//widen the export rect by a 20 pixel margin on each side
		exportBR.x = exportBR.x - 20;
		exportBR.y = exportBR.y - 20;
		int imageWidth = exportBR.width + 40;
		int imageHeight = exportBR.height + 40;
		BufferedImage image =
			new BufferedImage(imageWidth, imageHeight, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g2d = image.createGraphics();
		g2d.setColor(Color.WHITE);
		g2d.fillRect(0, 0, imageWidth, imageHeight);
		//draw all selected on this image of the screen rectangle
		for (int i = 0; i < selectedEntities.size(); i++) {
			Object entObj = selectedEntities.get(i);
			if (entObj instanceof IWBitmap) {
				((IWBitmap) selectedEntities.get(i)).Draw(g2d, 1.0, 1.0, new Point(-exportBR.x, -exportBR.y));
			}
			else
				if (entObj instanceof IWHiliter) {
					((IWHiliter) selectedEntities.get(i)).Draw(g2d, 1.0, 1.0, new Point(-exportBR.x, -exportBR.y));
				}
				else
					if (entObj instanceof IWShape) {
						((IWShape) selectedEntities.get(i)).Draw(g2d, 1.0, 1.0, new Point(-exportBR.x, -exportBR.y));
					}
					else
						if (entObj instanceof IWGroup) {
							((IWGroup) selectedEntities.get(i)).Draw(g2d, 1.0, 1.0, new Point(-exportBR.x, -exportBR.y));
						}
						else
							if (entObj instanceof IWLine) {
								((IWLine) selectedEntities.get(i)).Draw(g2d, 1.0, 1.0, new Point(-exportBR.x, -exportBR.y));
							}
							else
								if (entObj instanceof IWPolyline) {
									((IWPolyline) selectedEntities.get(i)).Draw(g2d, 1.0, 1.0, new Point(-exportBR.x, -exportBR.y));
								}
								else
									if (entObj instanceof IWText) {
										((IWText) selectedEntities.get(i)).Draw(g2d, 1.0, 1.0, new Point(-exportBR.x, -exportBR.y));
									}
		}
		logger.debug("getSelectedEntitiesAsImage(): Done!");
		return image;
	}
}
