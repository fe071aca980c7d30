package com.zalrivo.interwrite;

import com.zalrivo.iwtoolbar.IWTool;
import com.zalrivo.iwtoolbar.IWToolBarLayout;
import com.zalrivo.resources.LoadResource;
import java.awt.event.ActionListener;
import javax.swing.ImageIcon;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import org.apache.log4j.Logger;

/**
 * Builds and holds the toolbox popup menu. toolBoxJMenuItems and toolBoxJMenus share one index
 * space: each tool that yields an entry takes the next value of toolBoxItemIndex, and the matching
 * Constants.*IndexTB field records that index.
 */
public class MenuHandler implements ActionListener {
    private static Logger logger = Logger.getLogger(MenuHandler.class);

    /**
     * Chooses the icon file size for every loaded tool icon: 0 picks the 16x16 file, 1 the 24x24
     * file, and any other value the 32x32 file. It is static, so one setting applies to all
     * instances, and it starts at 0.
     */
    static int buttonSize;

    protected JPopupMenu toolboxPopupMenu;
    public JMenu[] toolBoxJMenus = null;
    public JMenuItem[] toolBoxJMenuItems = null;
    /**
     * Index of the last generated toolbox entry, or -1 when none exists yet. After setup it equals
     * the number of entries minus one, which is below numOfTools() - 1 whenever tools are skipped.
     */
    public int toolBoxItemIndex = -1;


    /**
     * Builds the toolbox popup menu from the tools of the given toolbar layout.
     */
    public final void setupToolboxPopupMenu(IWToolBarLayout toolBarLayout) {

        // This runs before any index is assigned below, so only tools present in this layout get
        // their Constants index overwritten afterwards.
        setupToolBoxMenuItemsIndexVariablesToInitial();
        // The increments below are prefix, so starting at -1 gives the first generated entry index
        // 0.
        toolBoxItemIndex = -1;  // set index to -1 before each iteration of ToolBoxMenuItems setup.
        ImageIcon iconToolBoxJmenuItem = null; // create Icon to be set for Menu items of Toolbox Popup

        // Each tool yields at most one entry, so sizing both arrays to the tool count keeps every
        // index in bounds. Slots past the final toolBoxItemIndex stay null when tools are skipped.
        // An empty layout gives empty arrays and no loop passes.
        toolBoxJMenuItems = new JMenuItem[toolBarLayout.numOfTools()];
        toolBoxJMenus = new JMenu[toolBarLayout.numOfTools()];
        // Each call replaces the popup with a new one, so no earlier items are carried over.
        toolboxPopupMenu = new JPopupMenu();

	    /*
	     * adding a popupmenulistener to the toolbox popupmenu
	     */
        toolboxPopupMenu.addPopupMenuListener(Annotation.gItems.iwPopupMenuListener);

        // On OS X 10.4, add a disabled empty item as the first entry of the popup menu

        if (Constants.OS_VERSION_IS_10_4) {
            // This placeholder goes straight into the popup. It is not stored in either array and
            // not counted by toolBoxItemIndex, so the array indices never account for it.
            JMenuItem tbMenu = new JMenuItem();
            // JPopupMenu.add returns the item it added, and that is the item disabled next.
            tbMenu = toolboxPopupMenu.add(tbMenu);
            tbMenu.setEnabled(false);
        }

        ImageIcon pen1Icon = null;
        ImageIcon multiColorPenIcon = null;

        ImageIcon shapesIcon = null;
        ImageIcon hiliterIcon = null;
        ImageIcon undoIcon = null;
        ImageIcon redoIcon = null;
        ImageIcon prsIcon = null;

        ImageIcon multiViewerIcon = null;

        ImageIcon handwritingRecognitionIcon = null;
        ImageIcon equationMathIcon = null;

        // Each tool is tested against the branches in order. A tool that matches no branch, or
        // whose branch is gated off by a flag or by platform, produces no entry and consumes no
        // index.
        for (int i = 0; i < toolBarLayout.numOfTools(); i++) {
            // The flag is raised when the second tool starts, before that tool's entry is
            // generated. It is never raised here when the layout has fewer than two tools.
            if (i == 1) {
                Constants.interwrite.annotation.isToolBoxPopupMenuGenerated = true;
            }

            // Pen 1 and the highlighter take their icons from the preference colours at the time
            // of this call, not from buttonSize.
            if (toolBarLayout.peekAtTool(i) == IWTool.PEN1) {

                // Create a new ImageIcon for the Pen 1 tool, coloured with the Pen 1 colour

                pen1Icon = DocumentView.ConvertPenIcon(Annotation.pref.getPen1Color(), Annotation.basePenIconSL);

                generateToolBoxJMenuItem(++toolBoxItemIndex, pen1Icon, "PEN", "Pen1", false);

                Constants.Pen1IndexTB = toolBoxItemIndex;

            } else if (toolBarLayout.peekAtTool(i) == IWTool.MULTICOLOR_PEN) {
                // Every loaded icon below follows the same size rule. For example, buttonSize 0
                // gives "multicolordpen_16x16.png", 1 gives the 24x24 file, and 2 or any larger
                // value gives "multicolordpen_32x32.png".
                multiColorPenIcon = LoadResource.loadImageIcon((buttonSize == 0) ? "multicolordpen_16x16.png" : ((buttonSize == 1)
                        ? "multicolordpen_24x24.png" : "multicolordpen_32x32.png"));
                generateToolBoxJMenuItem(++toolBoxItemIndex, multiColorPenIcon, "Pen_Multicolor", "Multi-ColorPen", false);
                Constants.MultiColorPenIndexTB = toolBoxItemIndex;

            } else if (toolBarLayout.peekAtTool(i) == IWTool.LINES) {

                // Create new ImageIcon for the Lines tool

                shapesIcon = LoadResource.loadImageIcon((buttonSize == 0) ? "Lines_16x16.png" : ((buttonSize == 1)
                        ? "Lines_24x24.png" : "Lines_32x32.png"));
                generateToolBoxJMenuItem(++toolBoxItemIndex, shapesIcon, "Line", "Line", false);
                Constants.LineIndexTB = toolBoxItemIndex;

            } else if (toolBarLayout.peekAtTool(i) == IWTool.SHAPES) {

                // Create a new ImageIcon for the Shapes tool

                shapesIcon = LoadResource.loadImageIcon((buttonSize == 0) ? "Shapes_16x16.png" : ((buttonSize == 1)
                        ? "Shapes_24x24.png" : "Shapes_32x32.png"));
                generateToolBoxJMenuItem(++toolBoxItemIndex, shapesIcon, "Shapes", "Shapes", false);
                Constants.ShapeIndexTB = toolBoxItemIndex;

            } else if (toolBarLayout.peekAtTool(i) == IWTool.HIGHLIGHTER) {

                // As with Pen 1, the icon is derived from the current highlighter preference
                // colour and not from buttonSize.
                hiliterIcon = DocumentView.ConvertPenIcon(Annotation.pref.getHiliterColor(), Annotation.baseHiliterIconSL);
                generateToolBoxJMenuItem(++toolBoxItemIndex, hiliterIcon, "Highlighter_Pen", "Highlighter", false);

                Constants.HiliterIndexTB = toolBoxItemIndex;

            } else if (toolBarLayout.peekAtTool(i) == IWTool.INSERT_TEXT) {

                // Create a new ImageIcon for the Insert Text tool

                iconToolBoxJmenuItem = LoadResource.loadImageIcon((buttonSize == 0) ? "addtext_16x16.png" : ((buttonSize == 1)
                        ? "addtext_24x24.png" : "addtext_32x32.png"));
                generateToolBoxJMenuItem(++toolBoxItemIndex, iconToolBoxJmenuItem, "Text", "Text", false);
                Constants.TextIndexTB = toolBoxItemIndex;

            } else if (toolBarLayout.peekAtTool(i) == IWTool.STAMP) {

                iconToolBoxJmenuItem = LoadResource.loadImageIcon((buttonSize == 0) ? "stamper_16x16.png" : ((buttonSize == 1)
                        ? "stamper_24x24.png" : "stamper_32x32.png"));
                generateToolBoxJMenuItem(++toolBoxItemIndex, iconToolBoxJmenuItem, "Stamper", "Stamp", false);
                Constants.StampIndexTB = toolBoxItemIndex;

            } else if (toolBarLayout.peekAtTool(i) == IWTool.SELECT) {

                // Create a new ImageIcon for the Selection tool

                iconToolBoxJmenuItem = LoadResource.loadImageIcon((buttonSize == 0) ? "select_16x16.png" : ((buttonSize == 1)
                        ? "select_24x24.png" : "select_32x32.png"));
                generateToolBoxJMenuItem(++toolBoxItemIndex, iconToolBoxJmenuItem, "SELECTION", "Select", false);
                Constants.SelectIndexTB = toolBoxItemIndex;

            } else if (toolBarLayout.peekAtTool(i) == IWTool.ERASER) {

                // Create a new ImageIcon for the Eraser tool

                iconToolBoxJmenuItem = LoadResource.loadImageIcon((buttonSize == 0) ? "eraser_16x16.png" : ((buttonSize == 1)
                        ? "eraser_24x24.png" : "eraser_32x32.png"));
                generateToolBoxJMenuItem(++toolBoxItemIndex, iconToolBoxJmenuItem, "Eraser", "Eraser", false);
                Constants.EraserIndexTB = toolBoxItemIndex;

            } else if (toolBarLayout.peekAtTool(i) == IWTool.NEW_PAGE) {

                // Create a new ImageIcon for the Blank tool

                iconToolBoxJmenuItem = LoadResource.loadImageIcon((buttonSize == 0) ? "blankpage_16x16.png" : ((buttonSize == 1)
                        ? "blankpage_24x24.png" : "blankpage_32x32.png"));
                generateToolBoxJMenuItem(++toolBoxItemIndex, iconToolBoxJmenuItem, "New", "New", false);
                Constants.BlankPageIndexTB = toolBoxItemIndex;

            } else if (toolBarLayout.peekAtTool(i) == IWTool.NEW_GRID_PAGE) {

                // Create a new ImageIcon for the Grid Page tool

                // set the image icon based on the button size.

                iconToolBoxJmenuItem = LoadResource.loadImageIcon((buttonSize == 0) ? "creategridpage_16x16.png" : ((buttonSize == 1)
                        ? "creategridpage_24x24.png" : "creategridpage_32x32.png"));
                generateToolBoxJMenuItem(++toolBoxItemIndex, iconToolBoxJmenuItem, "Grid_Page", "GridPage", false);
                Constants.GridPageIndexTB = toolBoxItemIndex;

            } else if (toolBarLayout.peekAtTool(i) == IWTool.IMAGE_PAGE) {

                // Create a new ImageIcon for the Image Page tool

                // set the image icon based on the button size.

                iconToolBoxJmenuItem = LoadResource.loadImageIcon((buttonSize == 0) ? "Createimagepage_16x16.png" : ((buttonSize == 1)
                        ? "Createimagepage_24x24.png" : "Createimagepage_32x32.png"));
                generateToolBoxJMenuItem(++toolBoxItemIndex, iconToolBoxJmenuItem, "Image_Page_", "ImagePage", false);
                Constants.ImagePageIndexTB = toolBoxItemIndex;

            } else if (toolBarLayout.peekAtTool(i) == IWTool.DUPLICATE_PAGE) {

                // Create a new ImageIcon for the Create Duplication tool

                // set the image icon based on the button size.

                iconToolBoxJmenuItem = LoadResource.loadImageIcon((buttonSize == 0) ? "Createduplicatepage_16x16.png" : ((buttonSize == 1)
                        ? "Createduplicatepage_24x24.png" : "Createduplicatepage_32x32.png"));
                generateToolBoxJMenuItem(++toolBoxItemIndex, iconToolBoxJmenuItem, "Duplicate_Page_", "DuplicatePage", false);
                Constants.DuplicatePageIndexTB = toolBoxItemIndex;

            } else if (toolBarLayout.peekAtTool(i) == IWTool.CALENDAR_PAGE) {

                // Create a new ImageIcon for the Calendar Page tool

                iconToolBoxJmenuItem = LoadResource.loadImageIcon((buttonSize == 0) ? "CalendarLG_16x16.png" : ((buttonSize == 1)
                        ? "CalendarLG_24x24.png" : "CalendarLG_32x32.png"));
                generateToolBoxJMenuItem(++toolBoxItemIndex, iconToolBoxJmenuItem, "Create_Calendar_Page", "CalendarPage", false);
                Constants.CalendarIndexTB = toolBoxItemIndex;

            } else if (toolBarLayout.peekAtTool(i) == IWTool.GALLERY) {

                // Create a new ImageIcon for the Gallery

                iconToolBoxJmenuItem = LoadResource.loadImageIcon((buttonSize == 0) ? "Gallery_16x16.png" : ((buttonSize == 1)
                        ? "Gallery_24x24.png" : "Gallery_32x32.png"));
                generateToolBoxJMenuItem(++toolBoxItemIndex, iconToolBoxJmenuItem, "Gallery", "Gallery", false);
                Constants.GalleryIndexTB = toolBoxItemIndex;

            } else if (toolBarLayout.peekAtTool(i) == IWTool.CLEAR_PAGE) {

                // Create a new ImageIcon for the Clear tool and insert its menu item in toolbox menu

                iconToolBoxJmenuItem = LoadResource.loadImageIcon((buttonSize == 0) ? "remov_16x16.png" : ((buttonSize == 1)
                        ? "remov_24x24.png" : "remov_32x32.png"));
                generateToolBoxJMenuItem(++toolBoxItemIndex, iconToolBoxJmenuItem, "Clear_All", "ClearAll", false);
                Constants.ClearToolIndexTB = toolBoxItemIndex;

            } else if (toolBarLayout.peekAtTool(i) == IWTool.UNDO) {

                // Create a new ImageIcon for the Undo tool

                undoIcon = LoadResource.loadImageIcon((buttonSize == 0) ? "undo_16x16.png" : ((buttonSize == 1)
                        ? "undo_24x24.png" : "undo_32x32.png"));
                generateToolBoxJMenuItem(++toolBoxItemIndex, undoIcon, "Undo", "Undo", false);
                Constants.UndoToolIndexTB = toolBoxItemIndex;

            } else if (toolBarLayout.peekAtTool(i) == IWTool.REDO) {

                // Create a new ImageIcon for the Redo tool

                redoIcon = LoadResource.loadImageIcon((buttonSize == 0) ? "redo_16x16.png" : ((buttonSize == 1)
                        ? "redo_24x24.png" : "redo_32x32.png"));
                generateToolBoxJMenuItem(++toolBoxItemIndex, redoIcon, "Redo", "Redo", false);
                Constants.RedoToolIndexTB = toolBoxItemIndex;

            } else if (toolBarLayout.peekAtTool(i) == IWTool.PRS) {

                // Create a new ImageIcon for the PRS tool

                prsIcon = LoadResource.loadImageIcon((buttonSize == 0) ? "startprssm_16x16.png" : ((buttonSize == 1)
                        ? "startprssm_24x24.png" : "startprssm_32x32.png"));

                // The label key is "StartPRS" only when prsFoundFlag is set and responseFoundFlag
                // is not. In every other case, including when both are set, it is
                // "START_RESPONSE_MENU_ITEM".
                String startPRSDesc = (!Constants.interwrite.responseFoundFlag && Constants.interwrite.prsFoundFlag)
                        ? "StartPRS" : "START_RESPONSE_MENU_ITEM";
                // PRS is the only tool built with generateToolBoxJMenu, and its entry is read back
                // from toolBoxJMenus at this shared index.
                generateToolBoxJMenu(++toolBoxItemIndex, prsIcon, startPRSDesc, false);

                Constants.PRSToolIndexTB = toolBoxItemIndex;
                // PRSToolIndexTB has to be assigned before this lookup, because it selects the
                // submenu that was just generated.
                setupPRSPopupMenuTB(toolBoxJMenus[Constants.PRSToolIndexTB]);

            } else if (toolBarLayout.peekAtTool(i) == IWTool.INSERT_PICTURE) {

                //Create a new ImageIcon for the Insert Picture tool

                iconToolBoxJmenuItem = LoadResource.loadImageIcon((buttonSize == 0) ? "image_16x16.png" : ((buttonSize == 1)
                        ? "image_24x24.png" : "image_32x32.png"));
                generateToolBoxJMenuItem(++toolBoxItemIndex, iconToolBoxJmenuItem, "InsertPicture", "InsertPicture", false);
                Constants.InsertPictureToolIndexTB = toolBoxItemIndex;

            } else if (toolBarLayout.peekAtTool(i) == IWTool.PREVIOUS) {

                // Create  a new ImageIcon for the Previous Page tool

                // set the image icon based on the button size.

                iconToolBoxJmenuItem = LoadResource.loadImageIcon((buttonSize == 0) ? "back_16x16.png" : ((buttonSize == 1)
                        ? "back_24x24.png" : "back_32x32.png"));
                generateToolBoxJMenuItem(++toolBoxItemIndex, iconToolBoxJmenuItem, "Previous_Page", "PreviousPage", false);
                Constants.PrevToolIndexTB = toolBoxItemIndex;

            } else if (toolBarLayout.peekAtTool(i) == IWTool.NEXT) {

                // Create a new ImageIcon for the Next Page tool

                // set the image icon based on the button size.

                iconToolBoxJmenuItem = LoadResource.loadImageIcon((buttonSize == 0) ? "forwd_16x16.png" : ((buttonSize == 1)
                        ? "forwd_24x24.png" : "forwd_32x32.png"));
                generateToolBoxJMenuItem(++toolBoxItemIndex, iconToolBoxJmenuItem, "Next_Page", "NextPage", false);
                Constants.NextToolIndexTB = toolBoxItemIndex;

            } else if (toolBarLayout.peekAtTool(i) == IWTool.PAGE_SORTER) {

                // Create a new ImageIcon for the Page Sorter tool

                multiViewerIcon = LoadResource.loadImageIcon((buttonSize == 0) ? "smicn_16x16.png" : ((buttonSize == 1)
                        ? "smicn_24x24.png" : "smicn_32x32.png"));
                generateToolBoxJMenuItem(++toolBoxItemIndex, multiViewerIcon, "Page_Sorter_View", "PageSorter", false);
                Constants.ViewerToolIndexTB = toolBoxItemIndex;


            } else if (toolBarLayout.peekAtTool(i) == IWTool.CURTAIN) {

                // Create a new ImageIcon for the Curtain tool (Mac only)

                if (Constants.MAC) {
                    // Curtain, spotlight and audio notes produce an entry only when Constants.MAC
                    // is true. On other platforms no index is consumed and this call does not set
                    // their Constants index.
                    iconToolBoxJmenuItem = LoadResource.loadImageIcon((buttonSize == 0) ? "curtain_16x16.png" : ((buttonSize == 1)
                            ? "curtain_24x24.png" : "curtain_32x32.png"));
                    generateToolBoxJMenuItem(++toolBoxItemIndex, iconToolBoxJmenuItem, "Curtain", "Curtain", false);
                    Constants.CurtainToolIndexTB = toolBoxItemIndex;
                }

            } else if (toolBarLayout.peekAtTool(i) == IWTool.CAPTURE) {

                // Create a new ImageIcon for the Capture tool

                iconToolBoxJmenuItem = LoadResource.loadImageIcon((buttonSize == 0) ? "stillcamera_16x16.png" : ((buttonSize == 1)
                        ? "stillcamera_24x24.png" : "stillcamera_32x32.png"));
                // The final argument is true only for this entry and for the keyboard, timer,
                // IW_SIMS and EXPORT_PDF entries; all the others pass false.
                generateToolBoxJMenuItem(++toolBoxItemIndex, iconToolBoxJmenuItem, IWTool.CAPTURE.toString(), "CaptureDialog", true);
                Constants.CaptureToolIndexTB = toolBoxItemIndex;

            } else if (toolBarLayout.peekAtTool(i) == IWTool.RECORD_PLAYBACK) {

                // Create new ImageIcon for the RecordPlayback(videocam) tool

                iconToolBoxJmenuItem = LoadResource.loadImageIcon((buttonSize == 0) ? "videocam_16x16.png" : ((buttonSize == 1)
                        ? "videocam_24x24.png" : "videocam_32x32.png"));
                generateToolBoxJMenuItem(++toolBoxItemIndex, iconToolBoxJmenuItem, "RECORD_PLAYBACK2", "RECORD_PLAYBACK", false);
                Constants.RecordPlayBackToolIndexTB = toolBoxItemIndex;

            } else if ((Constants.KEYBOARD) && (toolBarLayout.peekAtTool(i) == IWTool.KEYBOARD)) {

                // Create a new ImageIcon for the Keyboard tool

                iconToolBoxJmenuItem = LoadResource.loadImageIcon((buttonSize == 0) ? "onscreenkeyboard_16x16.png" : ((buttonSize == 1)
                        ? "onscreenkeyboard_24x24.png" : "onscreenkeyboard_32x32.png"));
                // This is reached only when Constants.KEYBOARD is true. Otherwise a KEYBOARD tool
                // matches no branch and is skipped.
                generateToolBoxJMenuItem(++toolBoxItemIndex, iconToolBoxJmenuItem, "StartKeyboard", "Keyboard", true);
                Constants.KeyboardToolIndexTB = toolBoxItemIndex;
                // The keyboard entry is enabled here after generation, so it ends up enabled
                // whatever state it was created with.
                toolBoxJMenuItems[Constants.KeyboardToolIndexTB].setEnabled(true);


            } else if (toolBarLayout.peekAtTool(i) == IWTool.SPOTLIGHT) {

                // Create  a new ImageIcon for the Spotlight tool (Mac only)

                if (Constants.MAC) {
                    iconToolBoxJmenuItem = LoadResource.loadImageIcon((buttonSize == 0) ? "spotlight_16x16.png" : ((buttonSize == 1)
                            ? "spotlight_24x24.png" : "spotlight_32x32.png"));
                    generateToolBoxJMenuItem(++toolBoxItemIndex, iconToolBoxJmenuItem, "SpotLight", "SpotLight", false);
                    Constants.SpotLightIndexTB = toolBoxItemIndex;
                }
            } else if (toolBarLayout.peekAtTool(i) == IWTool.SAVE) {

                // Create a new ImageIcon for the Save tool

                iconToolBoxJmenuItem = LoadResource.loadImageIcon((buttonSize == 0) ? "save_16x16.png" : ((buttonSize == 1)
                        ? "save_24x24.png" : "save_32x32.png"));
                generateToolBoxJMenuItem(++toolBoxItemIndex, iconToolBoxJmenuItem, "Save", "Save", false);
                Constants.SaveToolIndexTB = toolBoxItemIndex;

            } else if (toolBarLayout.peekAtTool(i) == IWTool.EXIT) {

                // Create a new ImageIcon for the Exit tool

                iconToolBoxJmenuItem = LoadResource.loadImageIcon((buttonSize == 0) ? "close_16x16.png" : ((buttonSize == 1)
                        ? "close_24x24.png" : "close_32x32.png"));
                generateToolBoxJMenuItem(++toolBoxItemIndex, iconToolBoxJmenuItem, "Quit", "Quit", false);
                Constants.ExitIndexTB = toolBoxItemIndex;

            } else if (toolBarLayout.peekAtTool(i) == IWTool.PREFERENCES) {

                // Create a new ImageIcon for the Preferences tool

                iconToolBoxJmenuItem = LoadResource.loadImageIcon((buttonSize == 0) ? "prefs_16x16.png" : ((buttonSize == 1)
                        ? "prefs_24x24.png" : "prefs_32x32.png"));
                generateToolBoxJMenuItem(++toolBoxItemIndex, iconToolBoxJmenuItem, "Prefs", "Preferences", false);
                Constants.PreferencesIndexTB = toolBoxItemIndex;

            } else if (toolBarLayout.peekAtTool(i) == IWTool.AUDIO_NOTE) {

                // Create a new ImageIcon for the Audio Notes tool (Mac only)
                if (Constants.MAC) {
                    iconToolBoxJmenuItem = LoadResource.loadImageIcon((buttonSize == 0) ? "audio_16x16.png" : ((buttonSize == 1)
                            ? "audio_24x24.png" : "audio_32x32.png"));
                    generateToolBoxJMenuItem(++toolBoxItemIndex, iconToolBoxJmenuItem, "InsertAudioNote", "AudioNotes", false);
                    Constants.AudioNoteIndexTB = toolBoxItemIndex;
                }
            } else if (toolBarLayout.peekAtTool(i) == IWTool.TIMER) {

                // Create a new ImageIcon for the Timer tool

                iconToolBoxJmenuItem = LoadResource.loadImageIcon((buttonSize == 0) ? "timer_16x16.png" : ((buttonSize == 1)
                        ? "timer_24x24.png" : "timer_32x32.png"));
                generateToolBoxJMenuItem(++toolBoxItemIndex, iconToolBoxJmenuItem, "TIMER_LABEL", "Timer", true);
                Constants.TimerIndexTB = toolBoxItemIndex;

            } else if (toolBarLayout.peekAtTool(i) == IWTool.IW_SIMS) {

                // Create a new ImageIcon for the Interwrite Sims tool

                iconToolBoxJmenuItem = LoadResource.loadImageIcon((buttonSize == 0) ? "flash_icon_16x16.png" : ((buttonSize == 1)
                        ? "flash_icon_24x24.png" : "flash_icon_32x32.png"));
                generateToolBoxJMenuItem(++toolBoxItemIndex, iconToolBoxJmenuItem, "INTERWRITE_SIMS", "INTERWRITE_SIMS", true);
                Constants.InterWriteSimsIndexTB = toolBoxItemIndex;

            } else if (toolBarLayout.peekAtTool(i) == IWTool.HYPERLINK) {

                // Create a new ImageIcon for the Interwrite Links tool

                iconToolBoxJmenuItem = LoadResource.loadImageIcon((buttonSize == 0) ? "interwritelinks_16x16.png" : ((buttonSize == 1)
                        ? "interwritelinks_24x24.png" : "interwritelinks_32x32.png"));
                generateToolBoxJMenuItem(++toolBoxItemIndex, iconToolBoxJmenuItem, "InsertHyperlink", "Hyperlink", false);
                Constants.HypeLinkIndexTB = toolBoxItemIndex;

            } else if (toolBarLayout.peekAtTool(i) == IWTool.DEVICE_MANAGER) {
                // Create a new ImageIcon for the DM tool

                iconToolBoxJmenuItem = LoadResource.loadImageIcon((buttonSize == 0) ? "StartDM_16x16.png" : ((buttonSize == 1)
                        ? "StartDM_24x24.png" : "StartDM_32x32.png"));
                generateToolBoxJMenuItem(++toolBoxItemIndex, iconToolBoxJmenuItem, "DeviceManager", "DeviceManager", false);
                Constants.DeviceManagerIndexTB = toolBoxItemIndex;

            } else if (toolBarLayout.peekAtTool(i) == IWTool.EXPORT_PDF) {

                // Create a new ImageIcon for the PDF tool

                iconToolBoxJmenuItem = LoadResource.loadImageIcon((buttonSize == 0) ? "Export_to_PDF_16x16.png" : ((buttonSize == 1)
                        ? "Export_to_PDF_24x24.png" : "Export_to_PDF_32x32.png"));
                generateToolBoxJMenuItem(++toolBoxItemIndex, iconToolBoxJmenuItem, "EXPORT_TO_PDF", "PDFExport", true);
                Constants.ExportPDFIndexTB = toolBoxItemIndex;

            } else if (toolBarLayout.peekAtTool(i) == IWTool.EMAIL_PDF) {

                // Create a new ImageIcon for the mail PDF tool

                iconToolBoxJmenuItem = LoadResource.loadImageIcon((buttonSize == 0) ? "MailPDFLG_16x16.png"
                        : ((buttonSize == 1) ? "MailPDFLG_24x24.png" : "MailPDFLG_32x32.png"));
                generateToolBoxJMenuItem(++toolBoxItemIndex, iconToolBoxJmenuItem, "EMAIL_TO_PDF", "EmailPDF", false);
                Constants.EmailPDFIndexTB = toolBoxItemIndex;

            } else if (Constants.HWR && (toolBarLayout.peekAtTool(i) == IWTool.HANDWRITING_RECOGNITION)) {

                // Create a new ImageIcon for the handwriting recognition tool

                handwritingRecognitionIcon = LoadResource.loadImageIcon((buttonSize == 0) ? "handwriting-recognition-tool-16x16.png" : ((buttonSize == 1)
                        ? "handwriting-recognition-tool-24x24.png" : "handwriting-recognition-tool-32x32.png"));
                // Handwriting recognition, equation recognition and the equation editor each need
                // their Constants flag. With the flag off, the tool matches no branch and gets no
                // entry or index.
                generateToolBoxJMenuItem(++toolBoxItemIndex, handwritingRecognitionIcon, IWTool.HANDWRITING_RECOGNITION.toString(), "HANDWRITING_RECOGNITION", false);
                Constants.HandwritingRecognitionIndexTB = toolBoxItemIndex;

            } else if (Constants.EQN_RECOGNITION && (toolBarLayout.peekAtTool(i) == IWTool.EQUATION_RECOGNITION)) {

                // This shares equationMathIcon with the equation editor branch, but only one of
                // the two runs for a given tool.
                equationMathIcon = LoadResource.loadImageIcon((buttonSize == 0) ? "EquationPenTool16x16Enabled.png" : ((buttonSize == 1)
                        ? "EquationPenTool24x24Enabled.png" : "EquationPenTool32x32Enabled.png"));
                generateToolBoxJMenuItem(++toolBoxItemIndex, equationMathIcon, IWTool.EQUATION_RECOGNITION.toString(), "EQUATION_RECOGNITION", false);
                Constants.EquationRecognitionIndexTB = toolBoxItemIndex;

            } else if (Constants.EQN_EDITOR && (toolBarLayout.peekAtTool(i) == IWTool.EQUATION_EDITOR)) {

                // Create a new ImageIcon for the equation math tool

                equationMathIcon = LoadResource.loadImageIcon((buttonSize == 0) ? "EquationTool16x16Enabled.png" : ((buttonSize == 1)
                        ? "EquationTool24x24Enabled.png" : "EquationTool32x32Enabled.png"));
                generateToolBoxJMenuItem(++toolBoxItemIndex, equationMathIcon, IWTool.EQUATION_EDITOR.toString(), "EQUATION", false);
                Constants.EquationEditorIndexTB = toolBoxItemIndex;

            } else if (toolBarLayout.peekAtTool(i) == IWTool.PAN) {

                // Create a new ImageIcon for the Pan tool

                iconToolBoxJmenuItem = LoadResource.loadImageIcon((buttonSize == 0) ? "pan_16x16.png" : ((buttonSize == 1)
                        ? "pan_24x24.png" : "pan_32x32.png"));
                // Pan, capture, handwriting, equation and shape recognition pass the tool's own
                // toString() as the first key. The other tools pass a literal string.
                generateToolBoxJMenuItem(++toolBoxItemIndex, iconToolBoxJmenuItem, IWTool.PAN.toString(), "pan", false);
                Constants.PanIndexTB = toolBoxItemIndex;

            } else if (toolBarLayout.peekAtTool(i) == IWTool.SHAPE_RECOGNITION) {
                iconToolBoxJmenuItem = LoadResource.loadImageIcon((buttonSize == 0) ? "shaperecog-icon-16x16.png" : ((buttonSize == 1)
                        ? "shaperecog-icon-24x24.png" : "shaperecog-icon-32x32.png"));
                generateToolBoxJMenuItem(++toolBoxItemIndex, iconToolBoxJmenuItem, IWTool.SHAPE_RECOGNITION.toString(), "SHAPE_RECOGNITION", false);
                Constants.ShapeRecognitionIndexTB = toolBoxItemIndex;

            } else if (toolBarLayout.peekAtTool(i) == null) {
                // This is reached only for a null tool, because the == comparisons against null
                // fall through every branch above. Unknown non-null tools are skipped silently
                // instead. When thrown mid-loop, the new popup, the arrays and any Constants
                // indices already assigned stay in place.
                throw new NullPointerException("Null IWTool");
            }
        } //  end of - for toolBarLayout.numOfTools() //

        // This is logged only after every tool in the layout has been processed without the
        // exception above.
        logger.debug("setupToolboxPopupMenu(): Done!");
    }


}
