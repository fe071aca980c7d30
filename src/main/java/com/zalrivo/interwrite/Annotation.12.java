package com.zalrivo.interwrite;
import com.zalrivo.iwtoolbar.IWToolBarLayout;
import com.zalrivo.prs.IWPRSSession;
import com.zalrivo.prs.PRSQuestion;
import java.awt.Point;
import java.awt.event.FocusListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.geom.Rectangle2D;
import javax.swing.JButton;

public final class Annotation extends DocumentView implements MouseListener, MouseMotionListener, FocusListener
{
	private ToolBarAction[] buttonAction;
	private int sizeEntity;
	private final Point SCROLLOFFSET = new Point();
	public static Preferences pref = null;
	public Rectangle2D.Double selectRect = new Rectangle2D.Double();
	public static int cornerUsed;
	boolean isToolBoxPopupMenuGenerated = false;
	public IWToolBarLayout toolBoxIWTBLayout = null;
	boolean bToolbox = true;
	boolean bPrs = true;
	public int oldMouseX;
	public int oldMouseY;
	Rectangle2D.Double tempRect = new Rectangle2D.Double();
	Rectangle2D.Double shapeTempRect = new Rectangle2D.Double();
	public static double tempW;
	public static double tempH;
	public static double diff;
	double movePos = 0, movePosX = 0, movePosY = 0, aspectRatioW = 1, aspectRatioH = 1;
	int strechDirection = -1;

	public void addToolBoxFunctionlaity(final javax.swing.JButton toolBoxButton)
	{
		toolBoxButton.addMouseListener(new MouseAdapter()
		{
			@Override
			public void mousePressed(MouseEvent e)
			{
			}

			@Override
			public void mouseReleased(MouseEvent e)
			{


				if (Utilities.displayWarningDialog())
				{
					return;
				}
				loadStateOfComponents();
				// Rebuild the popup on first use, or when the toolbar layout held by pref.ctp no
				// longer equals the one the menu was built from.
				if (!isToolBoxPopupMenuGenerated || (pref.ctp != null && !toolBoxIWTBLayout.equals(pref.ctp.getToolBoxIWToolBarLayout())))
				{
					if (pref.ctp != null)
					{
						toolBoxIWTBLayout = pref.ctp.getToolBoxIWToolBarLayout();
					}
					menuHandler.setupToolboxPopupMenu(toolBoxIWTBLayout);
					bToolbox = true;
				}
				menuHandler.setToolboxPopupMenuItemsState();
				if (bToolbox)
				{
					// The first show at 0,0 lays the popup out so getWidth and getHeight return
					// its real size for setPopupLocation. It runs once per built menu, since
					// bToolbox is set true again whenever the menu is rebuilt.
					menuHandler.toolboxPopupMenu.setVisible(false);
					menuHandler.toolboxPopupMenu.show(e.getComponent(), 0, 0);
					menuHandler.toolboxPopupMenu.setVisible(true);
					bToolbox = false;
				}

				Point p = setPopupLocation(e, e.getComponent(), menuHandler.toolboxPopupMenu.getWidth(), menuHandler.toolboxPopupMenu.getHeight());
				menuHandler.toolboxPopupMenu.show(e.getComponent(), (int) p.getX(), (int) p.getY());
			}
		});

	}


	public void addPRSFunctionality(final javax.swing.JButton prsLFPopupTrigger)
	{
		prsLFPopupTrigger.addMouseListener(new MouseAdapter()
		{
			@Override
			public void mousePressed(MouseEvent e)
			{
			}

			@Override
			public void mouseReleased(MouseEvent e)
			{


				if (Utilities.displayWarningDialog())
				{
					return;
				}
				if (isPRSLaunchOptionEnabled())
				{
					setPRSMenuItemsState();
					if (bPrs)
					{
						menuHandler.prsPopupMenu.setVisible(false);
						menuHandler.prsPopupMenu.show(e.getComponent(), 0, 0);
						menuHandler.prsPopupMenu.setVisible(true);
						bPrs = false;
					}
					Point pt = setPopupLocation(e, e.getComponent(), menuHandler.prsPopupMenu.getWidth(), menuHandler.prsPopupMenu.getHeight());
					menuHandler.prsPopupMenu.show(e.getComponent(), (int) pt.getX(), (int) pt.getY());
				}
			}
		});
	}

	public boolean isPRSLaunchOptionEnabled()
	{
		boolean prsButtonEnableOrNot = false;

		// A value of -1 means the PRS button is absent from that toolbar. The main toolbar is
		// checked before the right-click one, and the result is false when neither has it.
		if (Constants.PRSToolIndex != -1)
		{
			prsButtonEnableOrNot = buttonAction[Constants.PRSToolIndex].isEnabled();
		}
		else if (Constants.PRSToolIndexRCT != -1)
		{
			prsButtonEnableOrNot = ToolsRightClick.buttonActionRightClick[Constants.PRSToolIndexRCT].isEnabled();
		}
		return prsButtonEnableOrNot;

	}

	public void setPRSLaunchOptions(boolean flag)
	{
		EnableToolbarButton(Constants.PRSToolIndex, flag);
		EnableToolbarButtonRCT(Constants.PRSToolIndexRCT, flag);
		menuHandler.toolsMenuItems[Constants.PRSIndexT].setEnabled(flag);
	}

	public void setGalleryEnabled(boolean flag)
	{
		menuHandler.miGallery.setEnabled(flag);
		EnableToolbarButton(Constants.GalleryIndex, flag);
		EnableToolbarButtonRCT(Constants.GalleryIndexRCT, flag);
		menuHandler.toolsMenuItems[Constants.GalleryIndexT].setEnabled(flag);

	}

	public void setPRSMenuItemsState()
	{
		menuHandler.miStartPRS.setEnabled(false);

		menuHandler.miNewQuestion.setEnabled(false);
		menuHandler.miInsertQuestion.setEnabled(false);
		menuHandler.miEditQuestion.setEnabled(false);
		menuHandler.miDeleteQuestion.setEnabled(false);

		menuHandler.miStartSession.setEnabled(false);
		menuHandler.miEndSession.setEnabled(false);

		int i = 0;

		if (PRSUtilities.isPRSRunning())
		{
			i += 16; //PRS Running
		}
		if (Constants.interwrite.currentWindow.isVisible())
		{
			i += 8;
			if (Constants.interwrite.currentWindow.drawingSlate.currentImage != null
			&& PRSUtilities.containsPRSQuestion(Constants.interwrite.currentWindow.drawingSlate.currentImage))
			{
				i += 4;
			}
		}
		// Bit flags packed into i: 16 PRS running, 8 current window visible, 4 current image holds
		// a PRS question, 2 session running with a question asked, 1 at least one slide. Example:
		// 8+4+1 = 13 means window visible, question present, slides exist, PRS not running.
		if (IWPRSSession.isPRSSessionRunning() && Constants.interwrite.currentWindow.drawingSlate.currentImage.IS_ASKQ_CLICKED)
		{
			i += 2;
		}

		if (PRSQuestion.getSlideCount() > 0)
		{
			i += 1;
		}

		//Decide the enabled state of the PRS menu items
		switch (i)
		{
			case 13:
			{
				menuHandler.miStartPRS.setEnabled(true);
				menuHandler.miStartSession.setEnabled(true);

				menuHandler.miDeleteQuestion.setEnabled(true);
				menuHandler.miEditQuestion.setEnabled(true);
				menuHandler.miInsertQuestion.setEnabled(true);
				break;
			}
			// 31 is every flag set, and 27 is the same without the question flag; both allow only
			// ending the session.
			case 31:
			{
				menuHandler.miEndSession.setEnabled(true);
				break;
			}
			case 27:
			{
				menuHandler.miEndSession.setEnabled(true);
				break;
			}
			case 29:
			{
				menuHandler.miInsertQuestion.setEnabled(true);
				menuHandler.miEditQuestion.setEnabled(true);
				menuHandler.miDeleteQuestion.setEnabled(true);
				menuHandler.miStartSession.setEnabled(true);
				break;
			}
			case 9:
			{
				menuHandler.miNewQuestion.setEnabled(true);
				menuHandler.miInsertQuestion.setEnabled(true);
				menuHandler.miStartSession.setEnabled(true);
				break;
			}
			case 8:
			{
				menuHandler.miNewQuestion.setEnabled(true);
				menuHandler.miInsertQuestion.setEnabled(true);
				break;
			}
			case 24:
			{
				menuHandler.miNewQuestion.setEnabled(true);
				menuHandler.miInsertQuestion.setEnabled(true);
				break;
			}
			case 25:
			{
				menuHandler.miNewQuestion.setEnabled(true);
				menuHandler.miInsertQuestion.setEnabled(true);
				menuHandler.miStartSession.setEnabled(true);
				break;
			}
		}
	}

	/**
	 * Resizes selectRect and IWSelect.entityBoundingRect for the handle in sizeEntity. Corners 5
	 * to 8 keep the same change on both axes, and sides 1 to 4 move one edge. Neither rect may
	 * shrink below 20. Any other sizeEntity changes nothing and leaves strechDirection at -1.
	 */
	private void strechCorner(MouseEvent e)
	{
		// Adds the scroll offset so the pointer is compared with the rects in the same
		// coordinates.
		int newX = e.getX() + SCROLLOFFSET.x;
		int newY = e.getY() + SCROLLOFFSET.y;
		cornerUsed = 0;

		double octDiffW = 0, octDiffH = 0;


		// Measured before any setRect below, so these are the distances from the old top-left
		// edge.
		octDiffH = newY - this.selectRect.y;
		octDiffW = newX - this.selectRect.x;
		strechDirection = -1;


		switch (sizeEntity)
		{
			case 5:
			{
				// strechDirection is 3 for corners, 1 for left and right sides, and 2 for top and
				// bottom sides.
				strechDirection = 3;
				cornerUsed = 2;



				// tempW and tempH change only while the pointer stays at least 20 inside the
				// anchored edges. Otherwise they keep their last, static values.
				if (newX <= tempRect.x + tempRect.width - 20.0)
				{

					tempW = tempRect.x + tempRect.width - newX;
					tempH = tempRect.y + tempRect.height - newY;
					movePosX = newX - oldMouseX;

				}
				if (newY <= tempRect.y + tempRect.height - 20.0)
				{

					tempW = tempRect.x + tempRect.width - newX;
					tempH = tempRect.y + tempRect.height - newY;
					movePosY = newY - oldMouseY;

				}

				if (tempW < 20.0)
				{
					tempW = 20.0;
				}
				if (tempH < 20.0)
				{
					tempH = 20.0;
				}

				// The smaller extent drives both axes. Example, bottom-right corner: tempRect at
				// (100,100), pointer at (180,160) gives tempW 80 and tempH 60, so diff is 60. A
				// 50x50 selectRect then gets movePos 10 and becomes 60x60.
				diff = Math.min(tempW, tempH);

				if (diff == tempW)
				{
					movePos = diff - selectRect.width;
				}
				else
				{
					movePos = diff - selectRect.height;
				}
				// Top-left handle: origin moves back by movePos, so the bottom-right corner stays
				// fixed.
				selectRect.setRect(
					selectRect.x - movePos,
					selectRect.y - movePos,
					selectRect.width + movePos,
					selectRect.height + movePos);

				// The entity grows by movePos scaled by aspectRatioW and aspectRatioH. The update
				// is skipped entirely if either side would fall under 20.
				if ((IWSelect.entityBoundingRect.width + (movePos * aspectRatioW)) >= 20.0
				&& (IWSelect.entityBoundingRect.height + (movePos * aspectRatioH)) >= 20.0)
				{
					IWSelect.entityBoundingRect.setRect(
						(IWSelect.entityBoundingRect.x - (movePos * aspectRatioW)),
						(IWSelect.entityBoundingRect.y - (movePos * aspectRatioH)),
						(IWSelect.entityBoundingRect.width + (movePos * aspectRatioW)),
						(IWSelect.entityBoundingRect.height + (movePos * aspectRatioH)));
				}

				break;
			}
			case 6:
			{
				strechDirection = 3;
				cornerUsed = 3;

				if (newX >= tempRect.x - 20.0)
				{

					tempW = newX - tempRect.x;
					tempH = tempRect.y + tempRect.height - newY;
					movePosX = newX - oldMouseX;

				}
				if (newY <= tempRect.y + tempRect.height - 20.0)
				{

					tempW = newX - tempRect.x;
					tempH = tempRect.y + tempRect.height - newY;
					movePosY = newY - oldMouseY;

				}


				if (tempW < 20.0)
				{
					tempW = 20.0;
				}
				if (tempH < 20.0)
				{
					tempH = 20.0;
				}
				diff = Math.min(tempW, tempH);
				if (diff == tempW)
				{
					movePos = diff - selectRect.width;
				}
				else
				{
					movePos = diff - selectRect.height;
				}
				// Top-right handle: x stays at the drag-start left edge, and only y moves.
				selectRect.setRect(
					tempRect.x,
					(selectRect.y - movePos),
					(selectRect.width + movePos),
					(selectRect.height + movePos));

				if ((IWSelect.entityBoundingRect.width + movePos * aspectRatioW) >= 20.0
				&& (IWSelect.entityBoundingRect.height + movePos * aspectRatioH) >= 20.0)
				{
					IWSelect.entityBoundingRect.setRect(
						shapeTempRect.x,
						IWSelect.entityBoundingRect.y - movePos * aspectRatioH,
						IWSelect.entityBoundingRect.width + movePos * aspectRatioW,
						IWSelect.entityBoundingRect.height + movePos * aspectRatioH);
				}

				break;
			}
			case 7:
			{
				cornerUsed = 1;
				strechDirection = 3;


				if (newX < tempRect.x + tempRect.width - 20.0)
				{

					tempW = tempRect.x + tempRect.width - newX;
					tempH = newY - tempRect.y;
					movePosX = newX - oldMouseX;

				}
				if (newY > tempRect.y + 20.0)
				{

					tempW = tempRect.x + tempRect.width - newX;
					tempH = newY - tempRect.y;
					movePosY = newY - oldMouseY;

				}

				if (tempW < 20.0)
				{
					tempW = 20.0;
				}
				if (tempH < 20.0)
				{
					tempH = 20.0;
				}
				diff = Math.min(tempW, tempH);

				if (diff == tempW)
				{
					movePos = diff - selectRect.width;
				}
				else
				{
					movePos = diff - selectRect.height;
				}
				// Bottom-left handle: y stays at the drag-start top edge, and only x moves.
				selectRect.setRect(
					(selectRect.x - movePos),
					tempRect.y,
					(selectRect.width + movePos),
					(selectRect.height + movePos));
				if ((IWSelect.entityBoundingRect.width + movePos * aspectRatioW) >= 20.0
				&& (IWSelect.entityBoundingRect.height + movePos * aspectRatioH) >= 20.0)
				{
					IWSelect.entityBoundingRect.setRect(
						(IWSelect.entityBoundingRect.x - movePos * aspectRatioW),
						shapeTempRect.y,
						IWSelect.entityBoundingRect.width + movePos * aspectRatioW,
						IWSelect.entityBoundingRect.height + movePos * aspectRatioH);
				}
				break;
			}
			case 8:
			{
				cornerUsed = 0;
				strechDirection = 3;

				if (newX > tempRect.x + 20.0)
				{

					tempW = newX - tempRect.x;
					tempH = newY - tempRect.y;
					movePosX = newX - oldMouseX;

				}
				if (newY > tempRect.y + 20.0)
				{

					tempW = newX - tempRect.x;
					tempH = newY - tempRect.y;
					movePosY = newY - oldMouseY;

				}

				if (tempW < 20.0)
				{
					tempW = 20.0;
				}
				if (tempH < 20.0)
				{
					tempH = 20.0;
				}
				diff = Math.min(tempW, tempH);

				if (diff == tempW)
				{
					movePos = diff - selectRect.width;
				}
				else
				{
					movePos = diff - selectRect.height;
				}
				// Bottom-right handle: the origin is unchanged, and only the size grows.
				selectRect.setRect(
					selectRect.x,
					selectRect.y,
					(selectRect.width + movePos),
					(selectRect.height + movePos));

				if ((IWSelect.entityBoundingRect.width + movePos * aspectRatioW) >= 20.0
				&& (IWSelect.entityBoundingRect.height + movePos * aspectRatioH) >= 20.0)
				{
					IWSelect.entityBoundingRect.setRect(
						IWSelect.entityBoundingRect.x,
						IWSelect.entityBoundingRect.y,
						(IWSelect.entityBoundingRect.width + movePos * aspectRatioW),
						(IWSelect.entityBoundingRect.height + movePos * aspectRatioH));
				}

				break;
			}
			case 1: // Upper Side..
			{
				cornerUsed = 2;
				strechDirection = 2;

				// The top edge follows the pointer, and the entity top moves by the same octDiffH.
				if (newY <= selectRect.y + (selectRect.height - 20.0))
				{
					selectRect.setRect(
						selectRect.x,
						newY,
						selectRect.width,
						selectRect.y + selectRect.height - newY);

					if (IWSelect.entityBoundingRect.height - octDiffH >= 20.0)
					{
						IWSelect.entityBoundingRect.setRect(
							IWSelect.entityBoundingRect.x,
							IWSelect.entityBoundingRect.y + octDiffH,
							IWSelect.entityBoundingRect.width,
							IWSelect.entityBoundingRect.height - octDiffH);
					}
				}

				break;
			}

			case 2: // Left Side
			{
				cornerUsed = 2;
				strechDirection = 1;

				if (newX <= selectRect.x + selectRect.width - 20.0)
				{
					selectRect.setRect(
						newX,
						selectRect.y,
						selectRect.x + selectRect.width - newX,
						selectRect.height);

					if (IWSelect.entityBoundingRect.width - octDiffW >= 20.0)
					{
						IWSelect.entityBoundingRect.setRect(
							IWSelect.entityBoundingRect.x + octDiffW,
							IWSelect.entityBoundingRect.y,
							IWSelect.entityBoundingRect.width - octDiffW,
							IWSelect.entityBoundingRect.height);
					}
				}

				break;
			}
			case 3: //Right Side.
			{
				cornerUsed = 0;
				strechDirection = 1;
				if (newX >= selectRect.x + 20.0)
				{
					// Must run before setRect changes width. It turns the offset from the left
					// edge into how far the right edge moves.
					octDiffW = octDiffW - selectRect.width;
					selectRect.setRect(
						selectRect.x,
						selectRect.y,
						newX - selectRect.x,
						selectRect.height);

					if (IWSelect.entityBoundingRect.width + octDiffW >= 20.0)
					{
						IWSelect.entityBoundingRect.setRect(
							IWSelect.entityBoundingRect.x,
							IWSelect.entityBoundingRect.y,
							IWSelect.entityBoundingRect.width + octDiffW,
							IWSelect.entityBoundingRect.height);
					}
				}

				break;
			}
			case 4: // Down Side
			{
				cornerUsed = 0;
				strechDirection = 2;

				if (newY >= selectRect.y + 20.0)
				{
					// Must run before setRect changes height, for the same reason as the right
					// side.
					octDiffH = octDiffH - selectRect.height;

					selectRect.setRect(
						selectRect.x,
						selectRect.y,
						selectRect.width,
						newY - selectRect.y);

					if (IWSelect.entityBoundingRect.height + octDiffH >= 20.0)
					{
						IWSelect.entityBoundingRect.setRect(
							IWSelect.entityBoundingRect.x,
							IWSelect.entityBoundingRect.y,
							IWSelect.entityBoundingRect.width,
							IWSelect.entityBoundingRect.height + octDiffH);
					}
				}

				break;
			}
		}
	}

}
