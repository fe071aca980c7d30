package com.zalrivo.interwrite;

import com.zalrivo.iwtoolbar.IWTool;
import com.zalrivo.iwtoolbar.IWToolBarLayout;
import com.zalrivo.resources.LoadResource;
import java.awt.Color;
import java.awt.Image;
import java.awt.event.FocusListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JToggleButton;

/**
 * A document view that also listens for mouse, mouse-motion and focus events. The toolbar icon
 * state lives in static fields shared by all instances.
 */
public final class Annotation extends DocumentView implements MouseListener,
		MouseMotionListener, FocusListener {
	public JButton[] buttons;

	public JToggleButton[] toolBarButtons;

	/**
	 * Null until assigned. setupToolbarButtonIcons reads it without a check.
	 */
	public static Preferences pref = null;
	/**
	 * Starts at 16x16 and is replaced by setupToolbarButtonIcons whenever the pen icon is rebuilt.
	 */
	public static Image basePenIconSL = LoadResource.loadImage("pen_16x16.png");

	public static Image baseHiliterIconSL = LoadResource
			.loadImage("highlighter_16x16.png");
	/**
	 * The highlighter colour as a packed ARGB int, starting as opaque yellow.
	 */
	public static int hColor = Color.YELLOW.getRGB();;
	/**
	 * The last size code applied, using the same codes as the preferences: 0, 1, or anything else
	 * for 32x32.
	 */
	static int currentSizeOfToolBars = 1;
	public IWToolBarLayout mainIWTBLayout = null;
	JButton titleBarBtn;

	/*
	 * Reloads the icons of the toolbar buttons in the size chosen in the preferences,
	 * walking the tools of the main toolbar layout in order.
	 */
	public final void setupToolbarButtonIcons() {
		// One counter serves both buttons and toolBarButtons, so each slot number belongs to
		// exactly one of the two arrays. Both arrays must be long enough for the highest slot
		// reached.
		int cnt = 0;
		Icon mmIcon = null;
		ImageIcon tmpImg = null;
		// pref is static and starts as null, so it must be assigned before this method runs.
		int sizeOfButtons = pref.getToolbarButtonSize();
	
		String temp ;
		// Size code 0 selects 16x16, 1 selects 24x24, and any other value selects 32x32. For
		// example, 2 gives "Workspace_32x32.png".
		temp= sizeOfButtons==0?"Workspace_16x16.png":(sizeOfButtons==1?"Workspace_24x24.png":"Workspace_32x32.png");
		titleBarBtn.setIcon(LoadResource.loadImageIcon(temp));
		// The same image is set as the disabled icon, so Swing does not substitute its own greyed
		// version when the button is disabled.
		titleBarBtn.setDisabledIcon(LoadResource.loadImageIcon(temp));
		temp= sizeOfButtons==0?"minimize_16x16.png":(sizeOfButtons==1?"minimize_24x24.png":"minimize_32x32.png");
		// Slots 0 to 2 are fixed and filled before the loop, so the loop always starts at cnt = 3.
		// Slots 0 and 1 are JButtons and slot 2 is a JToggleButton.
		buttons[cnt++].setIcon(new ImageIcon(LoadResource.loadImage(temp)));
		
		temp= sizeOfButtons==0?"menu_new_16x16.png":(sizeOfButtons==1?"menu_new_24x24.png":"menu_new_32x32.png");
		buttons[cnt++].setIcon(new ImageIcon(LoadResource.loadImage(temp)));
		
		temp= sizeOfButtons==0?"mouse_16x16.png":(sizeOfButtons==1?"mouse_24x24.png":"mouse_32x32.png");
		toolBarButtons[cnt++].setIcon(new ImageIcon(LoadResource.loadImage(temp)));
		// Recorded before the loop, so the shared static reflects the new size even if a later
		// step throws.
		currentSizeOfToolBars = sizeOfButtons;
		for (int i = 0; i < mainIWTBLayout.numOfTools(); i++) {
			if (mainIWTBLayout.peekAtTool(i) == IWTool.PEN1) {
				// A tool's icon is set only when its index constant equals the running slot count.
				// When they differ the tool is skipped and cnt does not advance, so every later
				// tool is compared against the same slot. The layout order must therefore match
				// the numbering of the index constants.
				if (Constants.Pen1Index == cnt) {
					temp = sizeOfButtons == 0 ? "pen_16x16.png" : (sizeOfButtons == 1 ? "pen_24x24.png" : "pen_32x32.png");
					// The shared base pen image is replaced at the new size before tinting. Later
					// tints of pen icons then start from the same size.
					basePenIconSL = LoadResource.loadImage(sizeOfButtons == 0 ? "pen_16x16.png" : (sizeOfButtons == 1 ? "pen_24x24.png" : "pen_32x32.png"));
					// The pen icon is the base image tinted with the current pen 1 colour, not a
					// fixed file.
					SetToolbarIcon(cnt++, ConvertPenIcon(pref.getPen1Color(), basePenIconSL));
				}
			} else if (mainIWTBLayout.peekAtTool(i) == IWTool.MULTICOLOR_PEN) {
				if (Constants.MultiColorPenIndex == cnt) {
					temp = sizeOfButtons == 0 ? "multicolordpen_16x16.png" : (sizeOfButtons == 1 ? "multicolordpen_24x24.png" : "multicolordpen_32x32.png");
					tmpImg = LoadResource.loadImageIcon(temp);
					toolBarButtons[cnt++].setIcon(tmpImg);
				}
			} else if (mainIWTBLayout.peekAtTool(i) == IWTool.LINES) {
				if (Constants.LineIndex == cnt) {
					temp = sizeOfButtons == 0 ? "Lines_16x16.png" : (sizeOfButtons == 1 ? "Lines_24x24.png" : "Lines_32x32.png");
					tmpImg = LoadResource.loadImageIcon(temp);
					toolBarButtons[cnt++].setIcon(tmpImg);
				}
			} else if (mainIWTBLayout.peekAtTool(i) == IWTool.SHAPES) {
				if (Constants.ShapeIndex == cnt) {
					temp = sizeOfButtons == 0 ? "Shapes_16x16.png"
							: (sizeOfButtons == 1 ? "Shapes_24x24.png"
									: "Shapes_32x32.png");
					tmpImg = LoadResource.loadImageIcon(temp);
					toolBarButtons[cnt++].setIcon(tmpImg);
				}
			} else if (mainIWTBLayout.peekAtTool(i) == IWTool.HIGHLIGHTER) {
				if (Constants.HiliterIndex == cnt) {
					// Called before the icon is built, so ConvertPenIcon sees hColor and
					// baseHiliterIconSL as that call leaves them.
					loadHiliterColorAndImage();
					SetToolbarIcon(cnt++, ConvertPenIcon(hColor, baseHiliterIconSL));
				}
			} else if (mainIWTBLayout.peekAtTool(i) == IWTool.ERASER) {
				if (Constants.EraserIndex == cnt) {
					temp = sizeOfButtons == 0 ? "eraser_16x16.png" : (sizeOfButtons == 1 ? "eraser_24x24.png" : "eraser_32x32.png");
					tmpImg = LoadResource.loadImageIcon(temp);
					toolBarButtons[cnt++].setIcon(tmpImg);
				}
			} else if (mainIWTBLayout.peekAtTool(i) == IWTool.SELECT) {
				if (Constants.SelectIndex == cnt) {
					temp = sizeOfButtons == 0 ? "select_16x16.png" : (sizeOfButtons == 1 ? "select_24x24.png" : "select_32x32.png");
					tmpImg = LoadResource.loadImageIcon(temp);
					toolBarButtons[cnt++].setIcon(tmpImg);
				}
			} else if (mainIWTBLayout.peekAtTool(i) == IWTool.INSERT_TEXT) {
				if (Constants.TextIndex == cnt) {
					temp = sizeOfButtons == 0 ? "addtext_16x16.png" : (sizeOfButtons == 1 ? "addtext_24x24.png" : "addtext_32x32.png");
					mmIcon = LoadResource.loadImageIcon(temp);
					toolBarButtons[cnt++].setIcon(mmIcon);
				}
			} else if (Constants.HWR && mainIWTBLayout.peekAtTool(i) == IWTool.HANDWRITING_RECOGNITION) {
				// This branch has no index check and takes whatever slot cnt holds. It also only
				// matches when Constants.HWR is set; otherwise the tool falls through every later
				// branch and is skipped without advancing cnt.
				temp = sizeOfButtons == 0 ? "handwriting-recognition-tool-16x16.png"
						: (sizeOfButtons == 1 ? "handwriting-recognition-tool-24x24.png"
								: "handwriting-recognition-tool-32x32.png");
				tmpImg = LoadResource.loadImageIcon(temp);
				toolBarButtons[cnt++].setIcon(tmpImg);
			} else if (mainIWTBLayout.peekAtTool(i) == IWTool.STAMP) {
				if (Constants.StampIndex == cnt) {
					temp = sizeOfButtons == 0 ? "stamper_16x16.png" : (sizeOfButtons == 1 ? "stamper_24x24.png" : "stamper_32x32.png");
					tmpImg = LoadResource.loadImageIcon(temp);
					toolBarButtons[cnt++].setIcon(tmpImg);
				}
			} else if (mainIWTBLayout.peekAtTool(i) == IWTool.SPOTLIGHT) {
				// The spotlight icon is set only on Mac. Elsewhere the tool is skipped and cnt
				// stays put.
				if (Constants.MAC) {
					if (Constants.SpotLightIndex == cnt) {
						temp = sizeOfButtons == 0 ? "spotlight_16x16.png"
								: (sizeOfButtons == 1 ? "spotlight_24x24.png"
										: "spotlight_32x32.png");
						mmIcon = LoadResource.loadImageIcon(temp);
						buttons[cnt++].setIcon(mmIcon);
					}
				}
			} else if (mainIWTBLayout.peekAtTool(i) == IWTool.GALLERY) {
				if (Constants.GalleryIndex == cnt) {
					temp = sizeOfButtons == 0 ? "Gallery_16x16.png"
							: (sizeOfButtons == 1 ? "Gallery_24x24.png"
									: "Gallery_32x32.png");
					mmIcon = LoadResource.loadImageIcon(temp);
					buttons[cnt++].setIcon(mmIcon);
				}
			} else if (mainIWTBLayout.peekAtTool(i) == IWTool.CLEAR_PAGE) {
				if (Constants.ClearToolIndex == cnt) {
					temp = sizeOfButtons == 0 ? "remov_16x16.png"
							: (sizeOfButtons == 1 ? "remov_24x24.png"
									: "remov_32x32.png");
					mmIcon = LoadResource.loadImageIcon(temp);
					buttons[cnt++].setIcon(mmIcon);
				}
			} else if (mainIWTBLayout.peekAtTool(i) == IWTool.NEW_PAGE) {
				if (Constants.BlankPageIndex == cnt) {
					temp = sizeOfButtons == 0 ? "blankpage_16x16.png"
							: (sizeOfButtons == 1 ? "blankpage_24x24.png"
									: "blankpage_32x32.png");
					mmIcon = LoadResource.loadImageIcon(temp);
					buttons[cnt++].setIcon(mmIcon);
				}
			} else if (mainIWTBLayout.peekAtTool(i) == IWTool.DUPLICATE_PAGE) {
				if (Constants.DuplicatePageIndex == cnt) {
					temp = sizeOfButtons == 0 ? "Createduplicatepage_16x16.png"
							: (sizeOfButtons == 1 ? "Createduplicatepage_24x24.png"
									: "Createduplicatepage_32x32.png");
					mmIcon = LoadResource.loadImageIcon(temp);
					buttons[cnt++].setIcon(mmIcon);
				}
			} else if (mainIWTBLayout.peekAtTool(i) == IWTool.NEW_GRID_PAGE) {
				if (Constants.GridPageIndex == cnt) {
					temp = sizeOfButtons == 0 ? "creategridpage_16x16.png"
							: (sizeOfButtons == 1 ? "creategridpage_24x24.png"
									: "creategridpage_32x32.png");
					mmIcon = LoadResource.loadImageIcon(temp);
					buttons[cnt++].setIcon(mmIcon);
				}
			} else if (mainIWTBLayout.peekAtTool(i) == IWTool.IMAGE_PAGE) {
				if (Constants.ImagePageIndex == cnt) {
					temp = sizeOfButtons == 0 ? "Createimagepage_16x16.png"
							: (sizeOfButtons == 1 ? "Createimagepage_24x24.png"
									: "Createimagepage_32x32.png");
					mmIcon = LoadResource.loadImageIcon(temp);
					buttons[cnt++].setIcon(mmIcon);
				}
			} else if (mainIWTBLayout.peekAtTool(i) == IWTool.CALENDAR_PAGE) {
				if (Constants.CalendarIndex == cnt) {
					temp = sizeOfButtons == 0 ? "CalendarLG_16x16.png"
							: (sizeOfButtons == 1 ? "CalendarLG_24x24.png"
									: "CalendarLG_32x32.png");
					mmIcon = LoadResource.loadImageIcon(temp);
					buttons[cnt++].setIcon(mmIcon);
				}
			} else if (mainIWTBLayout.peekAtTool(i) == IWTool.PREVIOUS) {
				if (Constants.PrevToolIndex == cnt) {
					temp = sizeOfButtons == 0 ? "back_16x16.png"
							: (sizeOfButtons == 1 ? "back_24x24.png"
									: "back_32x32.png");
					mmIcon = LoadResource.loadImageIcon(temp);
					buttons[cnt++].setIcon(mmIcon);
				}
			} else if (mainIWTBLayout.peekAtTool(i) == IWTool.NEXT) {
				if (Constants.NextToolIndex == cnt) {
					temp = sizeOfButtons == 0 ? "forwd_16x16.png"
							: (sizeOfButtons == 1 ? "forwd_24x24.png"
									: "forwd_32x32.png");
					mmIcon = LoadResource.loadImageIcon(temp);
					buttons[cnt++].setIcon(mmIcon);
				}
			} else if (mainIWTBLayout.peekAtTool(i) == IWTool.UNDO) {
				if (Constants.UndoToolIndex == cnt) {
					temp = sizeOfButtons == 0 ? "undo_16x16.png"
							: (sizeOfButtons == 1 ? "undo_24x24.png"
									: "undo_32x32.png");
					mmIcon = LoadResource.loadImageIcon(temp);
					buttons[cnt++].setIcon(mmIcon);
				}
			} else if (mainIWTBLayout.peekAtTool(i) == IWTool.REDO) {
				if (Constants.RedoToolIndex == cnt) {
					temp = sizeOfButtons == 0 ? "redo_16x16.png"
							: (sizeOfButtons == 1 ? "redo_24x24.png"
									: "redo_32x32.png");
					mmIcon = LoadResource.loadImageIcon(temp);
					buttons[cnt++].setIcon(mmIcon);
				}
			} else if (mainIWTBLayout.peekAtTool(i) == IWTool.PAGE_SORTER) {
				if (Constants.ViewerToolIndex == cnt) {
					temp = sizeOfButtons == 0 ? "smicn_16x16.png"
							: (sizeOfButtons == 1 ? "smicn_24x24.png"
									: "smicn_32x32.png");
					mmIcon = LoadResource.loadImageIcon(temp);
					toolBarButtons[cnt++].setIcon(mmIcon);
				}
			} else if (mainIWTBLayout.peekAtTool(i) == IWTool.SAVE) {
				if (Constants.SaveToolIndex == cnt) {
					temp = sizeOfButtons == 0 ? "save_16x16.png"
							: (sizeOfButtons == 1 ? "save_24x24.png"
									: "save_32x32.png");
					mmIcon = LoadResource.loadImageIcon(temp);
					buttons[cnt++].setIcon(mmIcon);
				}
			} else if (mainIWTBLayout.peekAtTool(i) == IWTool.TOOLBOX) {
				if (Constants.ToolboxIndex == cnt) {
					temp = sizeOfButtons == 0 ? "tools_16x16.png"
							: (sizeOfButtons == 1 ? "tools_24x24.png"
									: "tools_32x32.png");
					mmIcon = LoadResource.loadImageIcon(temp);
					buttons[cnt++].setIcon(mmIcon);
				}
			} else if (mainIWTBLayout.peekAtTool(i) == IWTool.PRS) {
				if (Constants.PRSToolIndex == cnt) {
					temp = sizeOfButtons == 0 ? "startprssm_16x16.png"
							: (sizeOfButtons == 1 ? "startprssm_24x24.png"
									: "startprssm_32x32.png");
					mmIcon = LoadResource.loadImageIcon(temp);
					buttons[cnt++].setIcon(mmIcon);
				}
			} else if (mainIWTBLayout.peekAtTool(i) == IWTool.EXIT) {
				if (Constants.ExitIndex == cnt) {
					temp = sizeOfButtons == 0 ? "close_16x16.png"
							: (sizeOfButtons == 1 ? "close_24x24.png"
									: "close_32x32.png");
					mmIcon = LoadResource.loadImageIcon(temp);
					buttons[cnt++].setIcon(mmIcon);
				}
			} else if (mainIWTBLayout.peekAtTool(i) == IWTool.CURTAIN) {
				// Mac only. On other platforms cnt is not advanced for this tool.
				if (Constants.MAC) {
					if (Constants.CurtainToolIndex == cnt) {
						temp = sizeOfButtons == 0 ? "curtain_16x16.png"
								: (sizeOfButtons == 1 ? "curtain_24x24.png"
										: "curtain_32x32.png");
						mmIcon = LoadResource.loadImageIcon(temp);
						buttons[cnt++].setIcon(mmIcon);
					}
				}
			} else if (mainIWTBLayout.peekAtTool(i) == IWTool.CAPTURE) {
				if (Constants.CaptureToolIndex == cnt) {
					temp = sizeOfButtons == 0 ? "stillcamera_16x16.png"
							: (sizeOfButtons == 1 ? "stillcamera_24x24.png"
									: "stillcamera_32x32.png");
					mmIcon = LoadResource.loadImageIcon(temp);
					buttons[cnt++].setIcon(mmIcon);
				}
			} else if (mainIWTBLayout.peekAtTool(i) == IWTool.RECORD_PLAYBACK) {
				if (Constants.RecordPlayBackToolIndex == cnt) {
					temp = sizeOfButtons == 0 ? "videocam_16x16.png"
							: (sizeOfButtons == 1 ? "videocam_24x24.png"
									: "videocam_32x32.png");
					mmIcon = LoadResource.loadImageIcon(temp);
					buttons[cnt++].setIcon(mmIcon);
				}
			} else if (Constants.KEYBOARD && mainIWTBLayout.peekAtTool(i) == IWTool.KEYBOARD) {
				if (Constants.KeyboardToolIndex == cnt) {
					temp = sizeOfButtons == 0 ? "onscreenkeyboard_16x16.png"
							: (sizeOfButtons == 1 ? "onscreenkeyboard_24x24.png"
									: "onscreenkeyboard_32x32.png");
					mmIcon = LoadResource.loadImageIcon(temp);
					buttons[cnt++].setIcon(mmIcon);
				}
			} else if (mainIWTBLayout.peekAtTool(i) == IWTool.INSERT_PICTURE) {
				if (Constants.InsertPictureToolIndex == cnt) {
					temp = sizeOfButtons == 0 ? "image_16x16.png"
							: (sizeOfButtons == 1 ? "image_24x24.png"
									: "image_32x32.png");
					mmIcon = LoadResource.loadImageIcon(temp);
					buttons[cnt++].setIcon(mmIcon);
				}
			} else if (mainIWTBLayout.peekAtTool(i) == IWTool.PREFERENCES) {
				if (Constants.PreferencesIndex == cnt) {
					temp = sizeOfButtons == 0 ? "prefs_16x16.png"
							: (sizeOfButtons == 1 ? "prefs_24x24.png"
									: "prefs_32x32.png");
					mmIcon = LoadResource.loadImageIcon(temp);
					buttons[cnt++].setIcon(mmIcon);
				}
			} else if (mainIWTBLayout.peekAtTool(i) == IWTool.AUDIO_NOTE) {
				// Mac only. On other platforms cnt is not advanced for this tool.
				if (Constants.MAC) {
					if (Constants.AudioNoteIndex == cnt) {
						temp = sizeOfButtons == 0 ? "audio_16x16.png"
								: (sizeOfButtons == 1 ? "audio_24x24.png"
										: "audio_32x32.png");
						mmIcon = LoadResource.loadImageIcon(temp);
						buttons[cnt++].setIcon(mmIcon);
					}
				}
			} else if (mainIWTBLayout.peekAtTool(i) == IWTool.TIMER) {
				if (Constants.TimerIndex == cnt) {
					temp = sizeOfButtons == 0 ? "timer_16x16.png"
							: (sizeOfButtons == 1 ? "timer_24x24.png"
									: "timer_32x32.png");
					mmIcon = LoadResource.loadImageIcon(temp);
					buttons[cnt++].setIcon(mmIcon);
				}
			} else if (mainIWTBLayout.peekAtTool(i) == IWTool.IW_SIMS) {
				if (Constants.InterWriteSimsIndex == cnt) {
					temp = sizeOfButtons == 0 ? "flash_icon_16x16.png"
							: (sizeOfButtons == 1 ? "flash_icon_24x24.png"
									: "flash_icon_32x32.png");
					mmIcon = LoadResource.loadImageIcon(temp);
					buttons[cnt++].setIcon(mmIcon);
				}
			} else if (mainIWTBLayout.peekAtTool(i) == IWTool.HYPERLINK) {
				if (Constants.HypeLinkIndex == cnt) {
					temp = sizeOfButtons == 0 ? "interwritelinks_16x16.png"
							: (sizeOfButtons == 1 ? "interwritelinks_24x24.png"
									: "interwritelinks_32x32.png");
					mmIcon = LoadResource.loadImageIcon(temp);
					buttons[cnt++].setIcon(mmIcon);
				}
			} else if (mainIWTBLayout.peekAtTool(i) == IWTool.DEVICE_MANAGER) {
				if (Constants.DeviceManagerIndex == cnt) {
					temp = sizeOfButtons == 0 ? "StartDM_16x16.png"
							: (sizeOfButtons == 1 ? "StartDM_24x24.png"
									: "StartDM_32x32.png");
					mmIcon = LoadResource.loadImageIcon(temp);
					buttons[cnt++].setIcon(mmIcon);
				}
			} else if (mainIWTBLayout.peekAtTool(i) == IWTool.EXPORT_PDF) {
				if (Constants.ExportPDFIndex == cnt) {
					temp = sizeOfButtons == 0 ? "Export_to_PDF_16x16.png"
							: (sizeOfButtons == 1 ? "Export_to_PDF_24x24.png"
									: "Export_to_PDF_32x32.png");
					mmIcon = LoadResource.loadImageIcon(temp);
					buttons[cnt++].setIcon(mmIcon);
				}
			} else if (mainIWTBLayout.peekAtTool(i) == IWTool.EMAIL_PDF) {
				if (Constants.EmailPDFIndex == cnt) {
					temp = sizeOfButtons == 0 ? "MailPDFLG_16x16.png"
							: (sizeOfButtons == 1 ? "MailPDFLG_24x24.png"
									: "MailPDFLG_32x32.png");
					mmIcon = LoadResource.loadImageIcon(temp);
					buttons[cnt++].setIcon(mmIcon);
				}
			} else if (mainIWTBLayout.peekAtTool(i) == IWTool.PAN) {
				if (Constants.PanIndex == cnt) {
					temp = sizeOfButtons == 0 ? "pan_16x16.png"
							: (sizeOfButtons == 1 ? "pan_24x24.png"
									: "pan_32x32.png");
					tmpImg = LoadResource.loadImageIcon(temp);
					toolBarButtons[cnt++].setIcon(tmpImg);
				}
			} else if (mainIWTBLayout.peekAtTool(i) == IWTool.SHAPE_RECOGNITION) {
				// Like handwriting recognition, this writes into the current slot without
				// comparing it to any index constant.
				temp = sizeOfButtons == 0 ? "shaperecog-icon-16x16.png"
						: (sizeOfButtons == 1 ? "shaperecog-icon-24x24.png"
								: "shaperecog-icon-32x32.png");
				tmpImg = LoadResource.loadImageIcon(temp);
				toolBarButtons[cnt++].setIcon(tmpImg);
			} else if (Constants.EQN_RECOGNITION && mainIWTBLayout.peekAtTool(i) == IWTool.EQUATION_RECOGNITION) {
				// Reached only when Constants.EQN_RECOGNITION is set. The slot is not checked
				// against an index constant.
				temp = sizeOfButtons == 0 ? "EquationPenTool16x16Enabled.png"
						: (sizeOfButtons == 1 ? "EquationPenTool24x24Enabled.png"
								: "EquationPenTool32x32Enabled.png");
				tmpImg = LoadResource.loadImageIcon(temp);
				toolBarButtons[cnt++].setIcon(tmpImg);
			} else if (Constants.EQN_EDITOR && mainIWTBLayout.peekAtTool(i) == IWTool.EQUATION_EDITOR) {
				// Reached only when Constants.EQN_EDITOR is set. The slot is not checked against
				// an index constant.
				temp = sizeOfButtons == 0 ? "EquationTool16x16Enabled.png"
						: (sizeOfButtons == 1 ? "EquationTool24x24Enabled.png"
								: "EquationTool32x32Enabled.png");
				tmpImg = LoadResource.loadImageIcon(temp);
				toolBarButtons[cnt++].setIcon(tmpImg);
			}

		}

		// Packing after all icons change lets the toolbar resize to the new button size.
		documentToolbar.pack();
		// Must follow pack so the column and row count is computed from the resized toolbar.
		calculateColumnsANDRowsOfToolbar();
		// The right-click toolbar is refreshed only once its layout exists.
		if (ToolsRightClick.currentLayout2RC != null) {
			ToolsRightClick.setupRightToolbarButtonIcons();
		}
	}


}
