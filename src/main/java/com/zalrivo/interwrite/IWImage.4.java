package com.zalrivo.interwrite;

import java.awt.Image;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.ResourceBundle;
import javax.swing.JOptionPane;

import org.apache.log4j.Logger;

/**
 * One page: entity lists, layers whose display-list entries index into those lists, and page
 * properties that WriteToFile saves as one size-prefixed record.
 */
public final class IWImage
{

	public ArrayList<IWText>		_pText		= null;

	public ArrayList<IWShape>		_pShape		= null;

	public ArrayList<IWHiliter>	_pHiliter	= null;

	public ArrayList<IWBitmap>	_pBitmap	= null;
	
	public ArrayList<IWGroup>		_pGroup		= null;


	public String				savedTime;


	public int					pageWidth;	
	public int					pageHeight;

	private Image				bkgdImage				= null;
	/**
	 * Cached PNG bytes of the background. Bitmap and exam pages write this directly.
	 */
	private byte[]				bkgdImageArray;
	private byte[]				tnImage;
	/**
	 * Shared by all instances; both AddGroup and WriteToFile overwrite it.
	 */
	private static DisplayList	dList;

	public int					pageType;
	String						evFileName					= null;
	int							evPageNum					= 0;
	int							evFileSize					= 0;



	IWLayer						visibleLayer				= null;
	/**
	 * Holds IWLayer objects. currentLayer indexes into it.
	 */
	public ArrayList			layerList					= new ArrayList();
	public IWLayer				layer						= null;
	public int					currentLayer				= 0;

	private static final Logger logger						=
																Logger
																	.getLogger(IWImage.class);

	/**
	 * Supplies the title and message of the save-error dialog.
	 */
	private static ResourceBundle	res						= ResourceBundle.getBundle("com.zalrivo.resources.localeBundles.RES");

	float						pageExtensionScale			= 1;
	int							pageTransparency			= 0;
	int							pageTransition				= 0;
	int							transitionDuration			= 0;
	int							pageBackGroundColor;


	boolean						gridPageUseGridPageVerticalLine			= true;
	boolean						gridPageUseGridPageHorizontalLine		= true;
	int							gridPageVerticalLineSpacing				= 0;
	int							gridPageHorizontalLineSpacing			= 0;
	int							gridPageLineColor;
	int							gridPageLineWidth;
	int							gridPageLineStyle;
	int							gridPageVerticalLineColor;
	int							gridPageVerticalLineWidth;
	int							gridPageVerticalLineStyle;
	boolean						gridPageCenterGridStatus;
	boolean						gridPageAddTitleBoxStatus;

	int							bitMapPageBackGroundType				= 2;


	int							calendarPageType							= 1;						
	int							calendarPageLineColor;
																	
	int							calendarPageTextColor;
	boolean						calendarPageStartOnMonday				= true;
	int							calendarPage_Month;
	int							calendarPage_Year;
	/**
	 * Written as exactly seven ints.
	 */
	int[]						calendarPage_Week						= {1, 2, 3, 4, 5, 6, 7};



	int							gradientPageColor1;
	int							gradientPageColor2;
	int							gradientPageQuadColor1;
	int							gradientPageQuadColor2;
	int							gradientPageQuadColor3;
	int							gradientPageQuadColor4;
	int							gradientType;	
	public boolean				snapToGrid							=
																	false;	
	public boolean				allowSizing							=
																	true;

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
					dList = (DisplayList) layer.dlArray.get(i);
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

}
