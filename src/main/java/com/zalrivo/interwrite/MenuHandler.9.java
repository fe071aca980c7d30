package com.zalrivo.interwrite;
import com.zalrivo.resources.LoadResource;
import java.awt.event.ActionListener;
import javax.swing.JMenu;
import javax.swing.JMenuItem;

import org.apache.log4j.Logger;

/**
 * Holds the application's menu items and resizes their icons to the toolbar button size
 * preference.
 */
public class MenuHandler implements ActionListener {

	private static Logger logger = Logger.getLogger(MenuHandler.class);

	/**
	 * Shared by all MenuHandler instances and overwritten on each setup call. Only 0 and 1 select
	 * the 16x16 and 24x24 files. Every other value, including negative numbers or 3, falls through
	 * to the 32x32 files.
	 */
	static int buttonSize;

	/**
	 * Each of these items shares its icon file name with its "2" counterpart below.
	 * setupMenuItemsIconSize gives both the same icon, so a new icon for one needs the same change
	 * for the other.
	 */
	protected JMenuItem miNew;
	protected JMenuItem miOpen;
	protected JMenuItem miSave;
	protected JMenuItem miSaveAs;
	protected JMenuItem miPrint;
	protected JMenuItem miEmail;
	protected JMenuItem miEmailPDF;
	protected JMenuItem miExit;
	protected JMenuItem miPrefs;
	protected JMenuItem miDeviceManager;

	protected JMenuItem miNew2;
	protected JMenuItem miOpen2;
	protected JMenuItem miSave2;
	protected JMenuItem miSaveAs2;
	protected JMenuItem miPrint2;
	protected JMenuItem miExit2;
	protected JMenuItem miPrefs2;
	protected JMenuItem miUndo;
	protected JMenuItem miRedo;
	protected JMenuItem miCut;
	protected JMenuItem miCopy;
	protected JMenuItem miPaste;
	protected JMenuItem miClear;
	protected JMenuItem miSelectAll;
	protected JMenuItem miDeletePage;
	protected JMenuItem miExportEntity;
	protected JMenuItem miGroup;
	protected JMenuItem miUnGroup;
	protected JMenuItem miToFront;
	protected JMenuItem miToBack;
	protected JMenuItem miForward;
	protected JMenuItem miBackward;

	/**
	 * These popup items use the same SelBF, SelSB, SelBTF and SelSTB files as miToFront, miToBack,
	 * miForward and miBackward.
	 */
	protected JMenuItem miToFrontPopup; // Brings the shape to the front
	protected JMenuItem miToBackPopup; // Brings the shape to the back
	protected JMenuItem miForwardPopup; // Brings the shape one unit forward
	protected JMenuItem miBackwardPopup; // Sends the shape one unit backward

	protected JMenuItem miBlankPage;
	protected JMenuItem miGridPage;
	protected JMenuItem miImagePage;
	protected JMenuItem miDuplicatePage;
	protected JMenuItem miCalendarImage;
	protected JMenuItem miInsertPicture;
	protected JMenuItem miInsertHyperlink;
	protected JMenuItem miInsertAudioNotes; // Mac only
	
	protected JMenuItem miFloating;
	protected JMenuItem miMouse;
	protected JMenuItem miStopWatch;
	protected JMenuItem miGallery;
	
	protected JMenuItem miCurtainWindow;
	protected JMenuItem miSimsWindowMenuItem;
	protected JMenuItem miStartPRS;
	protected JMenuItem miNewQuestion;
	protected JMenuItem miInsertQuestion;
	protected JMenuItem miEditQuestion;
	protected JMenuItem miDeleteQuestion;
	
	/**
	 * Holds the size code from the most recent setupMenuItemsIconSize call. Before the first call
	 * it keeps the int default of 0, which is also the 16x16 code, so the value alone cannot tell
	 * "never set up" apart from "set up at 16x16".
	 */
	public static int currentSizeOfMH;
	
	protected JMenuItem miStartPRSTB;
	protected JMenuItem miNewQuestionTB;
	protected JMenuItem miInsertQuestionTB;
	protected JMenuItem miEditQuestionTB;
	protected JMenuItem miDeleteQuestionTB;
	/**
	 * Indexed by the Constants ...IndexT values, which are a separate index set from the
	 * ...IndexTB values used for the toolbox. Every slot used without a flag guard in
	 * setupMenuItemsIconSize must be non-null.
	 */
	protected JMenuItem[] toolsMenuItems;

	protected JMenuItem miRotateCCW90;
	protected JMenuItem miRotateCW90;
	protected JMenuItem miRotate180;
	protected JMenuItem miFlipHorizontal;
	protected JMenuItem miFlipVertical;
	
	/**
	 * Indexed by the Constants ...IndexTB values. It starts null and must be filled before
	 * setupMenuItemsIconSize runs. As the PRS check shows, individual slots may still be null.
	 */
	public JMenu toolBoxJMenus[] = null;
	
	/**
	 * Reads the toolbar button size preference on every call and reapplies icons for that size to
	 * the toolbox menus, the tools menu and the other menu items. Every item used here without a
	 * guard must already exist, or the call stops with a NullPointerException partway through. It
	 * changes Swing components, so call it on the event dispatch thread.
	 */
	public void setupMenuItemsIconSize() {
		// Sets the icons of the toolbox, tools and menu items to match the toolbar button size.

		buttonSize = Constants.interwrite.prefs.getToolbarButtonSize(); //Get the new button size (0 is 16x16, 1 is 24x24 and 2 is 32x32)
		// Both size fields are written before any icon is changed. If a later setIcon or icon
		// lookup throws, currentSizeOfMH already reports the new size although only the items
		// handled up to that point carry it.
		currentSizeOfMH = buttonSize; //Remember the button size the menus were set up with.
		
		setToolboxMenuItemIcon(Constants.Pen1IndexTB,DocumentView.ConvertPenIcon(Annotation.pref.getPen1Color(), Annotation.basePenIconSL)); 
		// Example of the file choice: buttonSize 1 gives "multicolordpen_24x24.png", and
		// buttonSize 2 or 7 gives "multicolordpen_32x32.png". Every icon lookup in this method
		// uses the same three-way pattern.
		setToolboxMenuItemIcon(Constants.MultiColorPenIndexTB,LoadResource.loadImageIcon((buttonSize == 0) ? "multicolordpen_16x16.png" : (buttonSize == 1) ? "multicolordpen_24x24.png" : "multicolordpen_32x32.png" ));
		setToolboxMenuItemIcon(Constants.LineIndexTB,LoadResource.loadImageIcon((buttonSize == 0) ? "Lines_16x16.png" : (buttonSize == 1) ? "Lines_24x24.png" : "Lines_32x32.png" ));
		// This call must stay ahead of the next line, which reads the hiliter color and
		// baseHiliterIconSL to build the toolbox hiliter icon.
		Annotation.loadHiliterColorAndImage();
		setToolboxMenuItemIcon(Constants.HiliterIndexTB,DocumentView.ConvertPenIcon(Annotation.pref.getHiliterColor(), Annotation.baseHiliterIconSL));
		setToolboxMenuItemIcon(Constants.ShapeIndexTB,LoadResource.loadImageIcon((buttonSize == 0) ? "Shapes_16x16.png" : (buttonSize == 1) ? "Shapes_24x24.png" : "Shapes_32x32.png" ));
		setToolboxMenuItemIcon(Constants.TextIndexTB,LoadResource.loadImageIcon((buttonSize == 0) ? "addtext_16x16.png" : (buttonSize == 1) ? "addtext_24x24.png" : "addtext_32x32.png" ));
		setToolboxMenuItemIcon(Constants.StampIndexTB,LoadResource.loadImageIcon((buttonSize == 0) ? "stamper_16x16.png" : (buttonSize == 1) ? "stamper_24x24.png" : "stamper_32x32.png" ));
		setToolboxMenuItemIcon(Constants.SelectIndexTB,LoadResource.loadImageIcon((buttonSize == 0) ? "select_16x16.png" : (buttonSize == 1) ? "select_24x24.png" : "select_32x32.png" ));
		setToolboxMenuItemIcon(Constants.EraserIndexTB,LoadResource.loadImageIcon((buttonSize == 0) ? "eraser_16x16.png" : (buttonSize == 1) ? "eraser_24x24.png" : "eraser_32x32.png" ));
				
		setToolboxMenuItemIcon(Constants.BlankPageIndexTB,LoadResource.loadImageIcon((buttonSize == 0) ? "blankpage_16x16.png" : (buttonSize == 1) ? "blankpage_24x24.png" : "blankpage_32x32.png" ));
		setToolboxMenuItemIcon(Constants.GridPageIndexTB,LoadResource.loadImageIcon((buttonSize == 0) ? "creategridpage_16x16.png" : (buttonSize == 1) ? "creategridpage_24x24.png" : "creategridpage_32x32.png" ));
		setToolboxMenuItemIcon(Constants.ImagePageIndexTB,LoadResource.loadImageIcon((buttonSize == 0) ? "Createimagepage_16x16.png" : (buttonSize == 1) ? "Createimagepage_24x24.png" : "Createimagepage_32x32.png" ));
		setToolboxMenuItemIcon(Constants.DuplicatePageIndexTB,LoadResource.loadImageIcon((buttonSize == 0) ? "Createduplicatepage_16x16.png" : (buttonSize == 1) ? "Createduplicatepage_24x24.png" : "Createduplicatepage_32x32.png" ));
		setToolboxMenuItemIcon(Constants.CalendarIndexTB,LoadResource.loadImageIcon((buttonSize == 0) ? "CalendarLG_16x16.png" : (buttonSize == 1) ? "CalendarLG_24x24.png" : "CalendarLG_32x32.png" ));
		setToolboxMenuItemIcon(Constants.GalleryIndexTB,LoadResource.loadImageIcon((buttonSize == 0) ? "Gallery_16x16.png" : (buttonSize == 1) ? "Gallery_24x24.png" : "Gallery_32x32.png" ));
		
		setToolboxMenuItemIcon(Constants.ClearToolIndexTB,LoadResource.loadImageIcon((buttonSize == 0) ? "remov_16x16.png" : (buttonSize == 1) ? "remov_24x24.png" : "remov_32x32.png" ));
		setToolboxMenuItemIcon(Constants.UndoToolIndexTB,LoadResource.loadImageIcon((buttonSize == 0) ? "undo_16x16.png" : (buttonSize == 1) ? "undo_24x24.png" : "undo_32x32.png" ));
		setToolboxMenuItemIcon(Constants.RedoToolIndexTB,LoadResource.loadImageIcon((buttonSize == 0) ? "redo_16x16.png" : (buttonSize == 1) ? "redo_24x24.png" : "redo_32x32.png" ));
		setToolboxMenuItemIcon(Constants.PRSToolIndexTB,LoadResource.loadImageIcon((buttonSize == 0) ? "startprssm_16x16.png" : (buttonSize == 1) ? "startprssm_24x24.png" : "startprssm_32x32.png" ));
		setToolboxMenuItemIcon(Constants.InsertPictureToolIndexTB,LoadResource.loadImageIcon((buttonSize == 0) ? "image_16x16.png" : (buttonSize == 1) ? "image_24x24.png" : "image_32x32.png" ));
		setToolboxMenuItemIcon(Constants.PrevToolIndexTB,LoadResource.loadImageIcon((buttonSize == 0) ? "back_16x16.png" : (buttonSize == 1) ? "back_24x24.png" : "back_32x32.png" ));
		setToolboxMenuItemIcon(Constants.NextToolIndexTB,LoadResource.loadImageIcon((buttonSize == 0) ? "forwd_16x16.png" : (buttonSize == 1) ? "forwd_24x24.png" : "forwd_32x32.png" ));
		
		setToolboxMenuItemIcon(Constants.ViewerToolIndexTB,LoadResource.loadImageIcon((buttonSize == 0) ? "smicn_16x16.png" : (buttonSize == 1) ? "smicn_24x24.png" : "smicn_32x32.png" ));
		setToolboxMenuItemIcon(Constants.CurtainToolIndexTB,LoadResource.loadImageIcon((buttonSize == 0) ? "curtain_16x16.png" : (buttonSize == 1) ? "curtain_24x24.png" : "curtain_32x32.png" ));
		setToolboxMenuItemIcon(Constants.CaptureToolIndexTB,LoadResource.loadImageIcon((buttonSize == 0) ? "stillcamera_16x16.png" : (buttonSize == 1) ? "stillcamera_24x24.png" : "stillcamera_32x32.png" ));
		setToolboxMenuItemIcon(Constants.RecordPlayBackToolIndexTB,LoadResource.loadImageIcon((buttonSize == 0) ? "videocam_16x16.png" : (buttonSize == 1) ? "videocam_24x24.png" : "videocam_32x32.png" ));
		// The keyboard toolbox icon is set only when Constants.KEYBOARD is true. The other feature
		// flags below (HWR, EQN_RECOGNITION, EQN_EDITOR) work the same way: with the flag off, the
		// matching index and item are never touched here.
		if(Constants.KEYBOARD)
		{
			setToolboxMenuItemIcon(Constants.KeyboardToolIndexTB,LoadResource.loadImageIcon((buttonSize == 0) ? "onscreenkeyboard_16x16.png" : (buttonSize == 1) ? "onscreenkeyboard_24x24.png" : "onscreenkeyboard_32x32.png" ));
		}
		
		setToolboxMenuItemIcon(Constants.SpotLightIndexTB,LoadResource.loadImageIcon((buttonSize == 0) ? "spotlight_16x16.png" : (buttonSize == 1) ? "spotlight_24x24.png" : "spotlight_32x32.png" ));
		setToolboxMenuItemIcon(Constants.SaveToolIndexTB,LoadResource.loadImageIcon((buttonSize == 0) ? "save_16x16.png" : (buttonSize == 1) ? "save_24x24.png" : "save_32x32.png" ));
		setToolboxMenuItemIcon(Constants.ExitIndexTB,LoadResource.loadImageIcon((buttonSize == 0) ? "close_16x16.png" : (buttonSize == 1) ? "close_24x24.png" : "close_32x32.png" ));
		setToolboxMenuItemIcon(Constants.PreferencesIndexTB,LoadResource.loadImageIcon((buttonSize == 0) ? "prefs_16x16.png" : (buttonSize == 1) ? "prefs_24x24.png" : "prefs_32x32.png" ));
		setToolboxMenuItemIcon(Constants.AudioNoteIndexTB,LoadResource.loadImageIcon((buttonSize == 0) ? "audio_16x16.png" : (buttonSize == 1) ? "audio_24x24.png" : "audio_32x32.png" ));
		
		setToolboxMenuItemIcon(Constants.TimerIndexTB,LoadResource.loadImageIcon((buttonSize == 0) ? "timer_16x16.png" : (buttonSize == 1) ? "timer_24x24.png" : "timer_32x32.png" ));
		setToolboxMenuItemIcon(Constants.InterWriteSimsIndexTB,LoadResource.loadImageIcon((buttonSize == 0) ? "flash_icon_16x16.png" : (buttonSize == 1) ? "flash_icon_24x24.png" : "flash_icon_32x32.png" )); 
		setToolboxMenuItemIcon(Constants.HypeLinkIndexTB,LoadResource.loadImageIcon((buttonSize == 0) ? "interwritelinks_16x16.png" : (buttonSize == 1) ? "interwritelinks_24x24.png" : "interwritelinks_32x32.png" )); 
		setToolboxMenuItemIcon(Constants.DeviceManagerIndexTB,LoadResource.loadImageIcon((buttonSize == 0) ? "StartDM_16x16.png" : (buttonSize == 1) ? "StartDM_24x24.png" : "StartDM_32x32.png" ));
		setToolboxMenuItemIcon(Constants.CalibrateIndexTB,LoadResource.loadImageIcon((buttonSize == 0) ? "calibrate_16x16.png" : (buttonSize == 1) ? "calibrate_24x24.png" : "calibrate_32x32.png" )); 
		setToolboxMenuItemIcon(Constants.ExportPDFIndexTB,LoadResource.loadImageIcon((buttonSize == 0) ? "Export_to_PDF_16x16.png" : (buttonSize == 1) ? "Export_to_PDF_24x24.png" : "Export_to_PDF_32x32.png" ));
		setToolboxMenuItemIcon(Constants.EmailPDFIndexTB,LoadResource.loadImageIcon((buttonSize == 0) ? "MailPDFLG_16x16.png" : (buttonSize == 1) ? "MailPDFLG_24x24.png" : "MailPDFLG_32x32.png" )); 
		setToolboxMenuItemIcon(Constants.PanIndexTB,LoadResource.loadImageIcon((buttonSize == 0) ? "pan_16x16.png" : (buttonSize == 1) ? "pan_24x24.png" : "pan_32x32.png" ));
		// With HWR off, neither the toolbox entry nor the tools menu entry for handwriting
		// recognition is changed.
		if (Constants.HWR)
			setToolboxMenuItemIcon(Constants.HandwritingRecognitionIndexTB,LoadResource.loadImageIcon((buttonSize == 0) ? "handwriting-recognition-tool-16x16.png" : (buttonSize == 1) ? "handwriting-recognition-tool-24x24.png" : "handwriting-recognition-tool-32x32.png" ));
		setToolboxMenuItemIcon(Constants.ShapeRecognitionIndexTB,LoadResource.loadImageIcon((buttonSize == 0) ? "shaperecog-icon-16x16.png" : (buttonSize == 1) ? "shaperecog-icon-24x24.png" : "shaperecog-icon-32x32.png" ));
		// The equation recognition and equation editor icons each depend on their own flag, in
		// both the toolbox and the tools menu.
		if (Constants.EQN_RECOGNITION)
			setToolboxMenuItemIcon(Constants.EquationRecognitionIndexTB,LoadResource.loadImageIcon((buttonSize == 0) ? "EquationPenTool16x16Enabled.png" : (buttonSize == 1) ? "EquationPenTool24x24Enabled.png" : "EquationPenTool32x32Enabled.png" ));
		if (Constants.EQN_EDITOR)
			setToolboxMenuItemIcon(Constants.EquationEditorIndexTB,LoadResource.loadImageIcon((buttonSize == 0) ? "EquationTool16x16Enabled.png" : (buttonSize == 1) ? "EquationTool24x24Enabled.png" : "EquationTool32x32Enabled.png" ));
		
		miNew.setIcon(LoadResource.loadImageIcon((buttonSize == 0) ? "new_16x16.png" : (buttonSize == 1) ? "new_24x24.png" : "new_32x32.png" ));
		miNew2.setIcon(LoadResource.loadImageIcon((buttonSize == 0) ? "new_16x16.png" : (buttonSize == 1) ? "new_24x24.png" : "new_32x32.png" ));
		miOpen.setIcon(LoadResource.loadImageIcon((buttonSize == 0) ? "open_16x16.png" : (buttonSize == 1) ? "open_24x24.png" : "open_32x32.png" ));
		miOpen2.setIcon(LoadResource.loadImageIcon((buttonSize == 0) ? "open_16x16.png" : (buttonSize == 1) ? "open_24x24.png" : "open_32x32.png" ));
		miSave.setIcon(LoadResource.loadImageIcon((buttonSize == 0) ? "save_16x16.png" : (buttonSize == 1) ? "save_24x24.png" : "save_32x32.png" ));
		miSave2.setIcon(LoadResource.loadImageIcon((buttonSize == 0) ? "save_16x16.png" : (buttonSize == 1) ? "save_24x24.png" : "save_32x32.png" ));
		miSaveAs.setIcon(LoadResource.loadImageIcon((buttonSize == 0) ? "savas_16x16.png" : (buttonSize == 1) ? "savas_24x24.png" : "savas_32x32.png" ));
		miSaveAs2.setIcon(LoadResource.loadImageIcon((buttonSize == 0) ? "savas_16x16.png" : (buttonSize == 1) ? "savas_24x24.png" : "savas_32x32.png" ));
		miPrint.setIcon(LoadResource.loadImageIcon((buttonSize == 0) ? "print_16x16.png" : (buttonSize == 1) ? "print_24x24.png" : "print_32x32.png" ));
		miEmail.setIcon(LoadResource.loadImageIcon((buttonSize == 0) ? "Email_16x16.png" : (buttonSize == 1) ? "Email_24x24.png" : "Email_32x32.png" ));
		miEmailPDF.setIcon(LoadResource.loadImageIcon((buttonSize == 0) ? "MailPDFLG_16x16.png" : (buttonSize == 1) ? "MailPDFLG_24x24.png" : "MailPDFLG_32x32.png" ));
		miPrint2.setIcon(LoadResource.loadImageIcon((buttonSize == 0) ? "print_16x16.png" : (buttonSize == 1) ? "print_24x24.png" : "print_32x32.png" ));
		miPrefs.setIcon(LoadResource.loadImageIcon((buttonSize == 0) ? "prefs_16x16.png" : (buttonSize == 1) ? "prefs_24x24.png" : "prefs_32x32.png" ));
		miPrefs2.setIcon(LoadResource.loadImageIcon((buttonSize == 0) ? "prefs_16x16.png" : (buttonSize == 1) ? "prefs_24x24.png" : "prefs_32x32.png" ));
		miDeviceManager.setIcon(LoadResource.loadImageIcon((buttonSize == 0) ? "StartDM_16x16.png" : (buttonSize == 1) ? "StartDM_24x24.png" : "StartDM_32x32.png" ));    
		miExit.setIcon(LoadResource.loadImageIcon((buttonSize == 0) ? "close_16x16.png" : (buttonSize == 1) ? "close_24x24.png" : "close_32x32.png" ));
		miExit2.setIcon(LoadResource.loadImageIcon((buttonSize == 0) ? "close_16x16.png" : (buttonSize == 1) ? "close_24x24.png" : "close_32x32.png" ));
		miUndo.setIcon(LoadResource.loadImageIcon((buttonSize == 0) ? "undo_16x16.png" : (buttonSize == 1) ? "undo_24x24.png" : "undo_32x32.png" ));
		miRedo.setIcon(LoadResource.loadImageIcon((buttonSize == 0) ? "redo_16x16.png" : (buttonSize == 1) ? "redo_24x24.png" : "redo_32x32.png" ));
		miCut.setIcon(LoadResource.loadImageIcon((buttonSize == 0) ? "cut_16x16.png" : (buttonSize == 1) ? "cut_24x24.png" : "cut_32x32.png" ));
		miCopy.setIcon(LoadResource.loadImageIcon((buttonSize == 0) ? "copy_16x16.png" : (buttonSize == 1) ? "copy_24x24.png" : "copy_32x32.png" ));
		miPaste.setIcon(LoadResource.loadImageIcon((buttonSize == 0) ? "paste_16x16.png" : (buttonSize == 1) ? "paste_24x24.png" : "paste_32x32.png" ));
		miExportEntity.setIcon(LoadResource.loadImageIcon((buttonSize == 0) ? "ExportEntity_16x16.png" : (buttonSize == 1) ? "ExportEntity_24x24.png" : "ExportEntity_32x32.png" ));
		miGroup.setIcon(LoadResource.loadImageIcon((buttonSize == 0) ? "group_16x16.png" : (buttonSize == 1) ? "group_24x24.png" : "group_32x32.png" ));
		miUnGroup.setIcon(LoadResource.loadImageIcon((buttonSize == 0) ? "ungroup_16x16.png" : (buttonSize == 1) ? "ungroup_24x24.png" : "ungroup_32x32.png" ));
		miSelectAll.setIcon(LoadResource.loadImageIcon((buttonSize == 0) ? "selectall_16x16.png" : (buttonSize == 1) ? "selectall_24x24.png" : "selectall_32x32.png" ));
		
		miToFront.setIcon(LoadResource.loadImageIcon((buttonSize == 0) ? "SelBF_16x16.png" : (buttonSize == 1) ? "SelBF_24x24.png" : "SelBF_32x32.png" ));
		miToBack.setIcon(LoadResource.loadImageIcon((buttonSize == 0) ? "SelSB_16x16.png" : (buttonSize == 1) ? "SelSB_24x24.png" : "SelSB_32x32.png" ));
		miForward.setIcon(LoadResource.loadImageIcon((buttonSize == 0) ? "SelBTF_16x16.png" : (buttonSize == 1) ? "SelBTF_24x24.png" : "SelBTF_32x32.png" ));
		miBackward.setIcon(LoadResource.loadImageIcon((buttonSize == 0) ? "SelSTB_16x16.png" : (buttonSize == 1) ? "SelSTB_24x24.png" : "SelSTB_32x32.png" ));

		// The popup ordering items get the same icons as the menu ordering items just above, so
		// the two sets stay visually matched.
		miToFrontPopup.setIcon(LoadResource.loadImageIcon((buttonSize == 0) ? "SelBF_16x16.png" : (buttonSize == 1) ? "SelBF_24x24.png" : "SelBF_32x32.png" ));
		miToBackPopup.setIcon(LoadResource.loadImageIcon((buttonSize == 0) ? "SelSB_16x16.png" : (buttonSize == 1) ? "SelSB_24x24.png" : "SelSB_32x32.png" ));
		miForwardPopup.setIcon(LoadResource.loadImageIcon((buttonSize == 0) ? "SelBTF_16x16.png" : (buttonSize == 1) ? "SelBTF_24x24.png" : "SelBTF_32x32.png" ));
		miBackwardPopup.setIcon(LoadResource.loadImageIcon((buttonSize == 0) ? "SelSTB_16x16.png" : (buttonSize == 1) ? "SelSTB_24x24.png" : "SelSTB_32x32.png" ));

		miClear.setIcon(LoadResource.loadImageIcon((buttonSize == 0) ? "remov_16x16.png" : (buttonSize == 1) ? "remov_24x24.png" : "remov_32x32.png" ));
		miDeletePage.setIcon(LoadResource.loadImageIcon((buttonSize == 0) ? "DeletePage_16x16.png" : (buttonSize == 1) ? "DeletePage_24x24.png" : "DeletePage_32x32.png" ));
		miSimsWindowMenuItem.setIcon(LoadResource.loadImageIcon((buttonSize == 0) ? "flash_icon_16x16.png" : (buttonSize == 1) ? "flash_icon_24x24.png" : "flash_icon_32x32.png" ));
		miStopWatch.setIcon(LoadResource.loadImageIcon((buttonSize == 0) ? "timer_16x16.png" : (buttonSize == 1) ? "timer_24x24.png" : "timer_32x32.png" ));		
		
		// Tools menu items are reached only through toolsMenuItems and the ...IndexT constants,
		// not through named fields. A wrong constant sets the icon on a different tool without any
		// error.
		toolsMenuItems[Constants.MouseIndexT].setIcon(LoadResource.loadImageIcon((buttonSize == 0) ? "mouse_16x16.png" : (buttonSize == 1) ? "mouse_24x24.png" : "mouse_32x32.png" ));
		toolsMenuItems[Constants.PanIndexT].setIcon(LoadResource.loadImageIcon((buttonSize == 0) ? "pan_16x16.png" : (buttonSize == 1) ? "pan_24x24.png" : "pan_32x32.png" ));
		//Set pen icon color from current preferences
		Annotation.basePenIconSL  = LoadResource.loadImage((buttonSize == 0) ? "pen_16x16.png" : (buttonSize == 1) ? "pen_24x24.png" : "pen_32x32.png");
		toolsMenuItems[Constants.Pen1IndexT].setIcon(Annotation.ConvertPenIcon(Constants.interwrite.prefs.getPen1Color(), Annotation.basePenIconSL));
		toolsMenuItems[Constants.MultiColorPenIndexT].setIcon(LoadResource.loadImageIcon((buttonSize == 0) ? "multicolordpen_16x16.png" : (buttonSize == 1) ? "multicolordpen_24x24.png" : "multicolordpen_32x32.png" ));
		toolsMenuItems[Constants.LineIndexT].setIcon(LoadResource.loadImageIcon((buttonSize == 0) ? "Lines_16x16.png" : (buttonSize == 1) ? "Lines_24x24.png" : "Lines_32x32.png" ));
		
		if (Constants.HWR){
			toolsMenuItems[Constants.HandwritingRecognitionIndexT].setIcon(LoadResource.loadImageIcon((buttonSize == 0) ? "handwriting-recognition-tool-16x16.png" : (buttonSize == 1) ? "handwriting-recognition-tool-24x24.png" : "handwriting-recognition-tool-32x32.png" ));
		}
		toolsMenuItems[Constants.ShapeRecognitionIndexT].setIcon(LoadResource.loadImageIcon((buttonSize == 0) ? "shaperecog-icon-16x16.png" : (buttonSize == 1) ? "shaperecog-icon-24x24.png" : "shaperecog-icon-32x32.png" ));
		if (Constants.EQN_RECOGNITION)
			toolsMenuItems[Constants.EquationRecognitionIndexT].setIcon(LoadResource.loadImageIcon((buttonSize == 0) ? "EquationPenTool16x16Enabled.png" : (buttonSize == 1) ? "EquationPenTool24x24Enabled.png" : "EquationPenTool32x32Enabled.png" ));
		if (Constants.EQN_EDITOR)
			toolsMenuItems[Constants.EquationEditorIndexT].setIcon(LoadResource.loadImageIcon((buttonSize == 0) ? "EquationTool16x16Enabled.png" : (buttonSize == 1) ? "EquationTool24x24Enabled.png" : "EquationTool32x32Enabled.png" ));
	
		// baseHiliterIconSL is replaced here, after the toolbox hiliter icon was already built
		// from the value set earlier in this method. Only the tools menu hiliter icon below uses
		// this newly sized image.
		Annotation.baseHiliterIconSL = LoadResource.loadImage((buttonSize == 0) ? "highlighter_16x16.png" : (buttonSize == 1) ? "highlighter_24x24.png" : "highlighter_32x32.png");
		toolsMenuItems[Constants.HiliterIndexT].setIcon(Annotation.ConvertPenIcon(Constants.interwrite.prefs.getHiliterColor(), Annotation.baseHiliterIconSL));
		
		toolsMenuItems[Constants.ShapeIndexT].setIcon(LoadResource.loadImageIcon((buttonSize == 0) ? "Shapes_16x16.png" : (buttonSize == 1) ? "Shapes_24x24.png" : "Shapes_32x32.png" ));
		toolsMenuItems[Constants.InterWriteSIMSIndexT].setIcon(LoadResource.loadImageIcon((buttonSize == 0) ? "flash_icon_16x16.png" : (buttonSize == 1) ? "flash_icon_24x24.png" : "flash_icon_32x32.png" )); 
		toolsMenuItems[Constants.TimerIndexT].setIcon(LoadResource.loadImageIcon((buttonSize == 0) ? "timer_16x16.png" : (buttonSize == 1) ? "timer_24x24.png" : "timer_32x32.png" ));
		toolsMenuItems[Constants.TextIndexT].setIcon(LoadResource.loadImageIcon((buttonSize == 0) ? "addtext_16x16.png" : (buttonSize == 1) ? "addtext_24x24.png" : "addtext_32x32.png" ));
		toolsMenuItems[Constants.StampIndexT].setIcon(LoadResource.loadImageIcon((buttonSize == 0) ? "stamper_16x16.png" : (buttonSize == 1) ? "stamper_24x24.png" : "stamper_32x32.png" ));
		// The audio note tools menu icon is set only when Constants.MAC is true, as is
		// miInsertAudioNotes further down.
		if(Constants.MAC) 
		 toolsMenuItems[Constants.AudioNoteIndexT].setIcon(LoadResource.loadImageIcon((buttonSize == 0) ? "audio_16x16.png" : (buttonSize == 1) ? "audio_24x24.png" : "audio_32x32.png" ));
		toolsMenuItems[Constants.EraserIndexT].setIcon(LoadResource.loadImageIcon((buttonSize == 0) ? "eraser_16x16.png" : (buttonSize == 1) ? "eraser_24x24.png" : "eraser_32x32.png" ));
		toolsMenuItems[Constants.SelectIndexT].setIcon(LoadResource.loadImageIcon((buttonSize == 0) ? "select_16x16.png" : (buttonSize == 1) ? "select_24x24.png" : "select_32x32.png" ));
		toolsMenuItems[Constants.CaptureIndexT].setIcon(LoadResource.loadImageIcon((buttonSize == 0) ? "stillcamera_16x16.png" : (buttonSize == 1) ? "stillcamera_24x24.png" : "stillcamera_32x32.png" ));
		toolsMenuItems[Constants.PreviousIndexT].setIcon(LoadResource.loadImageIcon((buttonSize == 0) ? "back_16x16.png" : (buttonSize == 1) ? "back_24x24.png" : "back_32x32.png" ));
		toolsMenuItems[Constants.NextIndexT].setIcon(LoadResource.loadImageIcon((buttonSize == 0) ? "forwd_16x16.png" : (buttonSize == 1) ? "forwd_24x24.png" : "forwd_32x32.png" ));
		// Curtain and spotlight tools menu icons are set only on MAC. The toolbox curtain and
		// spotlight icons above have no such guard.
		if(Constants.MAC)
			{    
			toolsMenuItems[Constants.CurtainIndexT].setIcon(LoadResource.loadImageIcon((buttonSize == 0) ? "curtain_16x16.png" : (buttonSize == 1) ? "curtain_24x24.png" : "curtain_32x32.png" ));
			toolsMenuItems[Constants.SpotLightIndexT].setIcon(LoadResource.loadImageIcon((buttonSize == 0) ? "spotlight_16x16.png" : (buttonSize == 1) ? "spotlight_24x24.png" : "spotlight_32x32.png" ));
			}
		toolsMenuItems[Constants.GalleryIndexT].setIcon(LoadResource.loadImageIcon((buttonSize == 0) ? "Gallery_16x16.png" : (buttonSize == 1) ? "Gallery_24x24.png" : "Gallery_32x32.png" ));

		toolsMenuItems[Constants.RecordAndPlaybackIndexT].setIcon(LoadResource.loadImageIcon((buttonSize == 0) ? "videocam_16x16.png" : (buttonSize == 1) ? "videocam_24x24.png" : "videocam_32x32.png" ));
		toolsMenuItems[Constants.KeyboardIndexT].setIcon(LoadResource.loadImageIcon((buttonSize == 0) ? "onscreenkeyboard_16x16.png" : (buttonSize == 1) ? "onscreenkeyboard_24x24.png" : "onscreenkeyboard_32x32.png" ));
		
		//PRS Insert Question
		toolsMenuItems[Constants.PRSIndexT].setIcon(LoadResource.loadImageIcon((buttonSize == 0) ? "prs_Insertq_new_16x16.png" : (buttonSize == 1) ? "prs_Insertq_new_24x24.png" : "prs_Insertq_new_32x32.png" ));
		
		// View menu items
		if(Constants.interwrite.miNormalView != null) {
			 // Only miNormalView is tested for null. The other three view items are dereferenced
			 // under the same test, so they must be created together with it, or this block throws
			 // NullPointerException.
			 Constants.interwrite.miNormalView.setIcon(LoadResource.loadImageIcon((buttonSize == 0) ? "Workspace_16x16.png" : (buttonSize == 1) ? "Workspace_24x24.png" : "Workspace_32x32.png" ));
			 Constants.interwrite.miSorterView.setIcon(LoadResource.loadImageIcon((buttonSize == 0) ? "smicn_16x16.png" : (buttonSize == 1) ? "smicn_24x24.png" : "smicn_32x32.png" ));
			 Constants.interwrite.miPreviousPage.setIcon(LoadResource.loadImageIcon((buttonSize == 0) ? "back_16x16.png" : (buttonSize == 1) ? "back_24x24.png" : "back_32x32.png" ));
			 Constants.interwrite.miNextPage.setIcon(LoadResource.loadImageIcon((buttonSize == 0) ? "forwd_16x16.png" : (buttonSize == 1) ? "forwd_24x24.png" : "forwd_32x32.png" ));
		}

		miBlankPage.setIcon(LoadResource.loadImageIcon((buttonSize == 0) ? "blankpage_16x16.png" : (buttonSize == 1) ? "blankpage_24x24.png" : "blankpage_32x32.png" ));
		miGridPage.setIcon(LoadResource.loadImageIcon((buttonSize == 0) ? "creategridpage_16x16.png" : (buttonSize == 1) ? "creategridpage_24x24.png" : "creategridpage_32x32.png" ));
		miImagePage.setIcon(LoadResource.loadImageIcon((buttonSize == 0) ? "Createimagepage_16x16.png" : (buttonSize == 1) ? "Createimagepage_24x24.png" : "Createimagepage_32x32.png" ));
		miDuplicatePage.setIcon(LoadResource.loadImageIcon((buttonSize == 0) ? "Createduplicatepage_16x16.png" : (buttonSize == 1) ? "Createduplicatepage_24x24.png" : "Createduplicatepage_32x32.png" ));
		miCalendarImage.setIcon(LoadResource.loadImageIcon((buttonSize == 0) ? "CalendarLG_16x16.png" : (buttonSize == 1) ? "CalendarLG_24x24.png" : "CalendarLG_32x32.png" ));
		miInsertPicture.setIcon(LoadResource.loadImageIcon((buttonSize == 0) ? "image_16x16.png" : (buttonSize == 1) ? "image_24x24.png" : "image_32x32.png" ));
		miInsertHyperlink.setIcon(LoadResource.loadImageIcon((buttonSize == 0) ? "interwritelinks_16x16.png" : (buttonSize == 1) ? "interwritelinks_24x24.png" : "interwritelinks_32x32.png" ));
		if (Constants.MAC)
		 miInsertAudioNotes.setIcon(LoadResource.loadImageIcon((buttonSize == 0) ? "audio_16x16.png" : (buttonSize == 1) ? "audio_24x24.png" : "audio_32x32.png" ));
		miMouse.setIcon(LoadResource.loadImageIcon((buttonSize == 0) ? "mouse_16x16.png" : (buttonSize == 1) ? "mouse_24x24.png" : "mouse_32x32.png" ));
		miGallery.setIcon(LoadResource.loadImageIcon((buttonSize == 0) ? "Gallery_16x16.png" : (buttonSize == 1) ? "Gallery_24x24.png" : "Gallery_32x32.png" ));
		if(Constants.KEYBOARD)
			miFloating.setIcon(LoadResource.loadImageIcon((buttonSize == 0) ? "onscreenkeyboard_16x16.png" : (buttonSize == 1) ? "onscreenkeyboard_24x24.png" : "onscreenkeyboard_32x32.png" ));
		if(Constants.MAC)
		 miCurtainWindow.setIcon(LoadResource.loadImageIcon((buttonSize == 0) ? "curtain_16x16.png" : (buttonSize == 1) ? "curtain_24x24.png" : "curtain_32x32.png" ));
		miPrefs.setIcon(LoadResource.loadImageIcon((buttonSize == 0) ? "prefs_16x16.png" : (buttonSize == 1) ? "prefs_24x24.png" : "prefs_32x32.png" ));
		miExit.setIcon(LoadResource.loadImageIcon((buttonSize == 0) ? "close_16x16.png" : (buttonSize == 1) ? "close_24x24.png" : "close_32x32.png" ));
		
		miStartPRS.setIcon(LoadResource.loadImageIcon((buttonSize == 0) ? "startprssm_16x16.png" : (buttonSize == 1) ? "startprssm_24x24.png" : "startprssm_32x32.png" ));
		miNewQuestion.setIcon(LoadResource.loadImageIcon((buttonSize == 0) ? "PRSNewQ_16x16.png" : (buttonSize == 1) ? "PRSNewQ_24x24.png" : "PRSNewQ_32x32.png" ));
		miInsertQuestion.setIcon(LoadResource.loadImageIcon((buttonSize == 0) ? "prs_Insertq_new_16x16.png" : (buttonSize == 1) ? "prs_Insertq_new_24x24.png" : "prs_Insertq_new_32x32.png" ));
		miEditQuestion.setIcon(LoadResource.loadImageIcon((buttonSize == 0) ? "PRSEditQ_16x16.png" : (buttonSize == 1) ? "PRSEditQ_24x24.png" : "PRSEditQ_32x32.png" ));
		miDeleteQuestion.setIcon(LoadResource.loadImageIcon((buttonSize == 0) ? "PRSDeleteQ_16x16.png" : (buttonSize == 1) ? "PRSDeleteQ_24x24.png" : "PRSDeleteQ_32x32.png" ));

		//Set the toolbar buttons for PRS if they are in the toolbar
		if(Constants.PRSToolIndexTB != -1 && toolBoxJMenus[Constants.PRSToolIndexTB] != null)
		{
			miStartPRSTB.setIcon(LoadResource.loadImageIcon((buttonSize == 0) ? "startprssm_16x16.png" : (buttonSize == 1) ? "startprssm_24x24.png" : "startprssm_32x32.png" ));
			miNewQuestionTB.setIcon(LoadResource.loadImageIcon((buttonSize == 0) ? "PRSNewQ_16x16.png" : (buttonSize == 1) ? "PRSNewQ_24x24.png" : "PRSNewQ_32x32.png" ));
			miInsertQuestionTB.setIcon(LoadResource.loadImageIcon((buttonSize == 0) ? "prs_Insertq_new_16x16.png" : (buttonSize == 1) ? "prs_Insertq_new_24x24.png" : "prs_Insertq_new_32x32.png" ));
			miEditQuestionTB.setIcon(LoadResource.loadImageIcon((buttonSize == 0) ? "PRSEditQ_16x16.png" : (buttonSize == 1) ? "PRSEditQ_24x24.png" : "PRSEditQ_32x32.png" ));
			miDeleteQuestionTB.setIcon(LoadResource.loadImageIcon((buttonSize == 0) ? "PRSDeleteQ_16x16.png" : (buttonSize == 1) ? "PRSDeleteQ_24x24.png" : "PRSDeleteQ_32x32.png" ));
		}

		//Rotation and flip
		miRotateCCW90.setIcon(LoadResource.loadImageIcon((buttonSize == 0) ? "RotCCW90_16x16.png" : (buttonSize == 1) ? "RotCCW90_24x24.png" : "RotCCW90_32x32.png" ));
		miRotateCW90.setIcon(LoadResource.loadImageIcon((buttonSize == 0) ? "RotCW90_16x16.png" : (buttonSize == 1) ? "RotCW90_24x24.png" : "RotCW90_32x32.png" ));
		miRotate180.setIcon(LoadResource.loadImageIcon((buttonSize == 0) ? "Rot180_16x16.png" : (buttonSize == 1) ? "Rot180_24x24.png" : "Rot180_32x32.png" ));
		miFlipHorizontal.setIcon(LoadResource.loadImageIcon((buttonSize == 0) ? "FlipHorz_16x16.png" : (buttonSize == 1) ? "FlipHorz_24x24.png" : "FlipHorz_32x32.png" ));
		miFlipVertical.setIcon(LoadResource.loadImageIcon((buttonSize == 0) ? "FlipVert_16x16.png" : (buttonSize == 1) ? "FlipVert_24x24.png" : "FlipVert_32x32.png" ));
		
		// Reached only if every icon step above completed without throwing.
		logger.debug("setupMenuItemsIconSize(): Done!");
	}
	
}
