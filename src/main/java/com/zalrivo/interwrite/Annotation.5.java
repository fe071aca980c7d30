package com.zalrivo.interwrite;

import com.zalrivo.interwrite.devicemanager.DeviceManagerIPC;
import com.zalrivo.iwtoolbar.IWTool;
import com.zalrivo.iwtoolbar.IWToolBarLayout;
import com.zalrivo.resources.LoadResource;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Image;
import java.awt.event.FocusListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JToggleButton;
import javax.swing.ToolTipManager;
import javax.swing.border.Border;

import org.apache.log4j.Logger;

/**
 * Builds and owns the floating document toolbar: an undecorated, always-on-top frame whose buttons
 * follow the main toolbar layout.
 */
public final class Annotation extends DocumentView implements MouseListener, MouseMotionListener, FocusListener {

   //Variables required to display Toolbar
   public JButton[] buttons;
   public JToggleButton[] toolBarButtons;
   private ToolBarAction[] buttonAction;
   /**
    * Must be assigned before setupToolbar runs, which reads the button size and pen colour from it
    * whatever the branch.
    */
   public static Preferences pref = null;
   /**
    * Loaded once when the class is initialised; setupToolbar replaces basePenIconSL with the image
    * matching the current button size.
    */
   public static Image basePenIconSL = LoadResource.loadImage("pen_16x16.png");
   public static Image baseHiliterIconSL = LoadResource.loadImage("highlighter_16x16.png");
   Border compound = BorderFactory.createCompoundBorder(BorderFactory.createRaisedBevelBorder(), BorderFactory
            .createLoweredBevelBorder());
   private boolean isToolsInToolbarUpdated = false;
   private boolean isMouseEnteredFirstTimeInToolbar = false;
   private static Logger logger = Logger.getLogger(Annotation.class);
   /**
    * Packed ARGB int, so the default highlighter colour is opaque yellow until another colour is
    * loaded.
    */
   public static int hColor = Color.YELLOW.getRGB();
   /**
    * Holds the last size code passed to setupToolbar: 0 for 16 px, 1 for 24 px, anything else for
    * 32 px icons.
    */
   static int currentSizeOfToolBars = 1;
   /**
    * While true, setupToolbar takes its layouts from the properties scheme file; otherwise it
    * takes them from the preferences.
    */
   boolean firstTimeMainToolbarGenerated=true;
	
   //Initial enabled state of toolbar buttons
   boolean mouseStatus = false;
   boolean prevStatus = false;
   boolean nextStatus = false;
   boolean undoStatus = false;
   boolean redoStatus = false;
   boolean saveStatus = false;
   boolean pageSorterStatus = false;
   boolean clearPageStatus = false;
   boolean duplicatePageStatus=false;
    
   public IWToolBarLayout mainIWTBLayout=null;
   public IWToolBarLayout toolBoxIWTBLayout=null;
   @SuppressWarnings(value = {"MS_PKGPROTECT"})
   JPanel toolbarPanel=null;
   ButtonGroup buttonGroup = null;
   ImageIcon img = null;
   JButton titleBarBtn;
   JToggleButton refButton;
   private int numberOfToolsInToolbar;

   public void setupToolbar() {
      // These settings apply to every tooltip in the application: tooltips appear at once and
      // close after 500 ms.
      ToolTipManager.sharedInstance().setInitialDelay(0);
      ToolTipManager.sharedInstance().setDismissDelay(500);
      // Reset so that the first mouse entry into the rebuilt toolbar is again treated as the first
      // one.
      isMouseEnteredFirstTimeInToolbar = false;
      buttonGroup = new ButtonGroup();
      documentToolbar = new JFrame();
      documentToolbar.setAlwaysOnTop(true);
      documentToolbar.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
      documentToolbar.setIconImage(LoadResource.loadImage("Workspace_16x16.png"));      
      documentToolbar.setTitle(Constants.interwrite.getRes().getString("APPLICATION_DIALOG_TITLE"));      
      documentToolbar.addWindowListener(new WindowAdapter() {
         public void windowClosing(WindowEvent e) {
             // Closing the toolbar frame quits the application rather than only hiding the
             // toolbar.
             Utilities.fireActionEvent("Quit");
         }

         public void windowActivated(WindowEvent e) {
         }

         public void windowDeactivated(WindowEvent e) {
            // On Mac, except OS X 10.4, losing focus pushes the toolbar back on top of other
            // windows.
            if(Constants.MAC && !Constants.OS_VERSION_IS_10_4) {
               Utilities.putDialogOnTopForMac(2, documentToolbar.getContentPane());
            }
         }
      });
      toolbarPanel = (JPanel) documentToolbar.getContentPane();
      if(Constants.MAC) {
         Utilities.putDialogOnTopForMac(2, documentToolbar.getContentPane());
      }

      // Drag and drop of the document toolbar
      documentToolbarDragAndDropFunctionality();
      // Kept hidden while the buttons are built and the frame is packed.
      documentToolbar.setVisible(false);
      IWToolBarLayout tmpToolBoxLayout = null;
      
            if(firstTimeMainToolbarGenerated){ //if the main toolbar is generated for the first time then take the values from the properties scheme file
                readPropertiesSchemeFile();
                // Read after readPropertiesSchemeFile so that it picks up the toolbox layout from
                // the scheme file.
                tmpToolBoxLayout=toolBoxIWTBLayout;
                } 
            else //if the main toolbar is not generated for the first time, take the layouts from the preferences
            {  
                // When the preferences hold no main layout, the current layouts stay as they are
                // and tmpToolBoxLayout remains null.
                if(pref.ctp.getMainToolbarIWToolBarLayout()!=null)      
                {
                    mainIWTBLayout=pref.ctp.getMainToolbarIWToolBarLayout();
                    tmpToolBoxLayout=pref.ctp.getToolBoxIWToolBarLayout();
                }
            }                 
            
        // the toolbox button is needed when the toolbox holds other than the default tools
        if(tmpToolBoxLayout.isHavingOtherThanDefault())
        { 
            // The contains check keeps TOOLBOX from being added twice on rebuilds. It must run
            // before the arrays below are sized so the toolbox slot is counted.
            if(!mainIWTBLayout.contains(IWTool.TOOLBOX))
                mainIWTBLayout.addTool(IWTool.TOOLBOX);
        }
        
      // Each slot index is shared by buttons and toolBarButtons. A slot is filled in only one of
      // the two arrays, so the other holds null at that index.
      toolIndex = 0;
      toolBarButtons = null;
      buttonAction = null;
      buttons = null;      
      // Sized for the layout plus five, which leaves room for the three fixed leading buttons. For
      // example, 10 layout tools give arrays of 15, and at most 13 are filled.
      toolBarButtons = new JToggleButton[mainIWTBLayout.numOfTools() + 5];
      buttonAction = new ToolBarAction[mainIWTBLayout.numOfTools() + 5];
      buttons = new JButton[mainIWTBLayout.numOfTools() + 5];
      int currentSize = pref.getToolbarButtonSize();
      // Size code 0 gives 16, 1 gives 24, and any other value gives 32.
      TOOLBAR_DEFAULT_WIDTH = currentSize == 0 ? 16 : currentSize == 1 ? 24 : 32;
      titleBarBtn = new JButton("");
      addTitleBarButtonFunctionality();
      currentSizeOfToolBars = currentSize;
      // img is reused: each branch below replaces it before building its button.
      img = LoadResource.loadImageIcon(currentSize == 0 ? "minimize_16x16.png" : currentSize == 1 ? "minimize_24x24.png" : "minimize_32x32.png");
			
      // The first three slots are fixed in every build: 0 minimise, 1 menu, 2 mouse mode.
      buttons[toolIndex] = generateNormalButton(toolIndex, img, "MinimizeToolbar", "MinMax", true);
      toolIndex++;
      img = LoadResource.loadImageIcon(currentSize == 0 ? "menu_new_16x16.png" : currentSize == 1 ? "menu_new_24x24.png": "menu_new_32x32.png");
      buttons[toolIndex] = generateNormalButton(toolIndex, img, IWTool.IW_MENU.toString(), "iwmenu", true);
      addIWMenuFunctionality(buttons[toolIndex]);
      // Post-increment stores the menu's slot (1) and then moves on to the next free slot.
      Constants.InterWriteMenuIndex = toolIndex++;

      img = LoadResource.loadImageIcon(currentSize == 0 ? "mouse_16x16.png" : currentSize == 1 ? "mouse_24x24.png" : "mouse_32x32.png");

      toolBarButtons[toolIndex] = generateToggleButton(toolIndex, img, IWTool.MOUSE_MODE.toString(), "mouse");
      // Runs before the increment, so it targets the mouse button just created.
      EnableToolbarButton(toolIndex, mouseStatus);

      Constants.MouseIndex = toolIndex++;

      // Create a button for each tool of the main toolbar layout
      for(int i = 0; i < mainIWTBLayout.numOfTools(); i++) {
         if(mainIWTBLayout.peekAtTool(i) == IWTool.PEN1) {
            // Replaces the shared static base image with the size-specific one before the pen
            // colour is applied to it.
            basePenIconSL = LoadResource.loadImage(currentSize == 0 ? "pen_16x16.png" : currentSize == 1 ? "pen_24x24.png" : "pen_32x32.png");
            img = ConvertPenIcon(pref.getPen1Color(), basePenIconSL);
            toolBarButtons[toolIndex] = generateToggleButton(toolIndex, img, IWTool.PEN1.toString(), "pen1");
            Constants.Pen1Index = toolIndex++;
      }
         else if(mainIWTBLayout.peekAtTool(i) == IWTool.MULTICOLOR_PEN) {
				img = LoadResource.loadImageIcon(currentSize == 0 ? "multicolordpen_16x16.png" : currentSize == 1 ? "multicolordpen_24x24.png" : 
				"multicolordpen_32x32.png");
            toolBarButtons[toolIndex] = generateToggleButton(toolIndex, img, IWTool.MULTICOLOR_PEN.toString(), "Multi-ColorPen");
            Constants.MultiColorPenIndex = toolIndex++;
         }
         else if(mainIWTBLayout.peekAtTool(i) == IWTool.LINES) {
            img = LoadResource.loadImageIcon(currentSize == 0 ? "Lines_16x16.png" : currentSize == 1 ? "Lines_24x24.png" : "Lines_32x32.png" );
            toolBarButtons[toolIndex] = generateToggleButton(toolIndex, img, IWTool.LINES.toString(), "line");
            Constants.LineIndex = toolIndex++;
         }
         else if(mainIWTBLayout.peekAtTool(i) == IWTool.SHAPES) {
            img = LoadResource.loadImageIcon(currentSize == 0 ? "Shapes_16x16.png" : currentSize == 1 ? "Shapes_24x24.png" : "Shapes_32x32.png" );
            toolBarButtons[toolIndex] = generateToggleButton(toolIndex, img, IWTool.SHAPES.toString(), "Shapes");
            Constants.ShapeIndex = toolIndex++;
         }
         else if(mainIWTBLayout.peekAtTool(i) == IWTool.HIGHLIGHTER) {
            // Runs before the icon is built from hColor and baseHiliterIconSL.
            loadHiliterColorAndImage();
            img = ConvertPenIcon(hColor, baseHiliterIconSL);
            toolBarButtons[toolIndex] = generateToggleButton(toolIndex, img, IWTool.HIGHLIGHTER.toString(), "hiliter");
            Constants.HiliterIndex = toolIndex++;
         }
         else if(mainIWTBLayout.peekAtTool(i) == IWTool.ERASER) {
            img = LoadResource.loadImageIcon(currentSize == 0 ? "eraser_16x16.png" : currentSize == 1 ? "eraser_24x24.png" : "eraser_32x32.png" );
            toolBarButtons[toolIndex] = generateToggleButton(toolIndex, img, IWTool.ERASER.toString(), "eraser");
            Constants.EraserIndex = toolIndex++;
         }
         else if(mainIWTBLayout.peekAtTool(i) == IWTool.SELECT) {
            img = LoadResource.loadImageIcon(currentSize == 0 ? "select_16x16.png" : currentSize == 1 ? "select_24x24.png" : "select_32x32.png" );
            toolBarButtons[toolIndex] = generateToggleButton(toolIndex, img, IWTool.SELECT.toString(), "select");
            Constants.SelectIndex = toolIndex++;
            // Uses the index stored before the increment, so the select button follows the mouse
            // button's enabled state.
            EnableToolbarButton(Constants.SelectIndex, mouseStatus);
         }
         else if(mainIWTBLayout.peekAtTool(i) == IWTool.INSERT_TEXT) {
            img = LoadResource.loadImageIcon(currentSize == 0 ? "addtext_16x16.png" : currentSize == 1 ? "addtext_24x24.png" : "addtext_32x32.png" );
            toolBarButtons[toolIndex] = generateToggleButton(toolIndex, img, IWTool.INSERT_TEXT.toString(), "text");
            Constants.TextIndex = toolIndex++;
         }
         else if(mainIWTBLayout.peekAtTool(i) == IWTool.STAMP) {
            img = LoadResource.loadImageIcon(currentSize == 0 ? "stamper_16x16.png" : currentSize == 1 ? "stamper_24x24.png" : "stamper_32x32.png" );
            toolBarButtons[toolIndex] = generateToggleButton(toolIndex, img, IWTool.STAMP.toString(), "stamp");
            Constants.StampIndex = toolIndex++;
         }
         else if(mainIWTBLayout.peekAtTool(i) == IWTool.SPOTLIGHT) {
            // Spotlight, curtain and audio note buttons are created only on Mac; elsewhere these
            // layout entries get no slot.
            if(Constants.MAC) {
               img = LoadResource.loadImageIcon(currentSize == 0 ? "spotlight_16x16.png" : currentSize == 1 ? "spotlight_24x24.png" : "spotlight_32x32.png" );
              buttons[toolIndex] = generateNormalButton(toolIndex, img, IWTool.SPOTLIGHT.toString(), "spotlight", true);
              Constants.SpotLightIndex = toolIndex++;
            }
         }
         else if(mainIWTBLayout.peekAtTool(i) == IWTool.GALLERY) { 
            img = LoadResource.loadImageIcon(currentSize == 0 ? "Gallery_16x16.png" : currentSize == 1 ? "Gallery_24x24.png" : "Gallery_32x32.png" );
            buttons[toolIndex] = generateNormalButton(toolIndex, img, IWTool.GALLERY.toString(), "Gallery", true);
            addGalleryFunctionality(buttons[toolIndex]);
            Constants.GalleryIndex = toolIndex++;
         }
         else if(mainIWTBLayout.peekAtTool(i) == IWTool.CLEAR_PAGE) {
            img = LoadResource.loadImageIcon(currentSize == 0 ? "remov_16x16.png" : currentSize == 1 ? "remov_24x24.png" :"remov_32x32.png" );
            buttons[toolIndex] = generateNormalButton(toolIndex, img, IWTool.CLEAR_PAGE.toString(), "clear", clearPageStatus);
            Constants.ClearToolIndex = toolIndex++;
         }
         else if(mainIWTBLayout.peekAtTool(i) == IWTool.NEW_PAGE) {
            img = LoadResource.loadImageIcon(currentSize == 0 ? "blankpage_16x16.png" : currentSize == 1 ? "blankpage_24x24.png" : "blankpage_32x32.png" );
            buttons[toolIndex] = generateNormalButton(toolIndex, img, IWTool.NEW_PAGE.toString(), "newPage", true);
            Constants.BlankPageIndex = toolIndex++;
         }
         else if(mainIWTBLayout.peekAtTool(i) == IWTool.NEW_GRID_PAGE) {
            img = LoadResource.loadImageIcon(currentSize == 0 ? "creategridpage_16x16.png" : currentSize == 1 ?"creategridpage_24x24.png" : "creategridpage_32x32.png" );
            buttons[toolIndex] = generateNormalButton(toolIndex, img, IWTool.NEW_GRID_PAGE.toString(), "gridPage", true);
            Constants.GridPageIndex = toolIndex++;
         }
         else if(mainIWTBLayout.peekAtTool(i) == IWTool.IMAGE_PAGE) {
            img = LoadResource.loadImageIcon(currentSize == 0 ? "Createimagepage_16x16.png" : currentSize == 1 ? "Createimagepage_24x24.png" : 
				"Createimagepage_32x32.png" );
            buttons[toolIndex] = generateNormalButton(toolIndex, img, IWTool.IMAGE_PAGE.toString(), "ImagePage", true);
				Constants.ImagePageIndex = toolIndex++;
         }
         else if(mainIWTBLayout.peekAtTool(i) == IWTool.PREVIOUS) {
            img = LoadResource.loadImageIcon(currentSize == 0 ? "back_16x16.png" : currentSize == 1 ? "back_24x24.png" : "back_32x32.png" );
            buttons[toolIndex] = generateNormalButton(toolIndex, img, IWTool.PREVIOUS.toString(), "prev", prevStatus);
            Constants.PrevToolIndex = toolIndex++;
         }
         else if(mainIWTBLayout.peekAtTool(i) == IWTool.NEXT) {
            img = LoadResource.loadImageIcon(currentSize == 0 ? "forwd_16x16.png" : currentSize == 1 ? "forwd_24x24.png" : "forwd_32x32.png" );
            buttons[toolIndex] = generateNormalButton(toolIndex, img, IWTool.NEXT.toString(), "next", nextStatus);
            Constants.NextToolIndex = toolIndex++;
         }
         else if(mainIWTBLayout.peekAtTool(i) == IWTool.UNDO) {
            img = LoadResource.loadImageIcon(currentSize == 0 ? "undo_16x16.png" : currentSize == 1 ? "undo_24x24.png" : "undo_32x32.png" );
            buttons[toolIndex] = generateNormalButton(toolIndex, img, IWTool.UNDO.toString(),  "Undo", undoStatus);
            Constants.UndoToolIndex = toolIndex++;
         }
         else if(mainIWTBLayout.peekAtTool(i) == IWTool.REDO) {
            img = LoadResource.loadImageIcon(currentSize == 0 ? "redo_16x16.png" : currentSize == 1 ? "redo_24x24.png" : "redo_32x32.png" );
            buttons[toolIndex] = generateNormalButton(toolIndex, img, IWTool.REDO.toString(), "Redo", redoStatus);
            Constants.RedoToolIndex = toolIndex++;
         }
         else if(mainIWTBLayout.peekAtTool(i) == IWTool.PAGE_SORTER) {
            img = LoadResource.loadImageIcon(currentSize == 0 ? "smicn_16x16.png" : currentSize == 1 ? "smicn_24x24.png" : "smicn_32x32.png" );
            toolBarButtons[toolIndex] = generateToggleButton(toolIndex, img, IWTool.PAGE_SORTER.toString(), "viewer");
            Constants.ViewerToolIndex = toolIndex++;
            // The page sorter starts with pageSorterStatus as its enabled state.
            EnableToolbarButton(Constants.ViewerToolIndex, pageSorterStatus);
         }
         else if(mainIWTBLayout.peekAtTool(i) == IWTool.SAVE) {
            img = LoadResource.loadImageIcon(currentSize == 0 ? "save_16x16.png" : currentSize == 1 ? "save_24x24.png" : "save_32x32.png" );
            buttons[toolIndex] = generateNormalButton(toolIndex, img, IWTool.SAVE.toString(), "save", saveStatus);
            Constants.SaveToolIndex = toolIndex++;
         }
         else if(mainIWTBLayout.peekAtTool(i) == IWTool.TOOLBOX) {
            img = LoadResource.loadImageIcon(currentSize == 0 ? "tools_16x16.png" : currentSize == 1 ? "tools_24x24.png" : "tools_32x32.png" );
            buttons[toolIndex] = generateNormalButton(toolIndex, img, IWTool.TOOLBOX.toString(), "Toolbox" , true);
            addToolBoxFunctionlaity(buttons[toolIndex]);
            Constants.ToolboxIndex = toolIndex++;
         }
         else if(mainIWTBLayout.peekAtTool(i) == IWTool.PRS) {
            img = LoadResource.loadImageIcon(currentSize == 0 ? "startprssm_16x16.png" : currentSize == 1 ? "startprssm_24x24.png" : "startprssm_32x32.png" );
					  // The label is "StartPRS" only when PRS was found and Response was not. The
					  // button is enabled only when either one is installed.
					  buttons[toolIndex] = generateNormalButton(toolIndex, img,
							  !Constants.interwrite.responseFoundFlag && Constants.interwrite.prsFoundFlag ? "StartPRS" : "START_RESPONSE_MENU_ITEM", "prs",
							  Constants.interwrite.isResponse_OR_PRS_Installed);
            addPRSFunctionality(buttons[toolIndex]);//PRS/Response tool functionality
            Constants.PRSToolIndex = toolIndex++;
         }
         else if(mainIWTBLayout.peekAtTool(i) == IWTool.EXIT) {
            img = LoadResource.loadImageIcon(currentSize == 0 ? "close_16x16.png" : currentSize == 1 ? "close_24x24.png" : "close_32x32.png" );
            buttons[toolIndex] = generateNormalButton(toolIndex, img, IWTool.EXIT.toString(), "exit", true);
            Constants.ExitIndex = toolIndex++;
         }
         else if(mainIWTBLayout.peekAtTool(i) == IWTool.CURTAIN) {
            if(Constants.MAC) {
               img = LoadResource.loadImageIcon(currentSize == 0 ? "curtain_16x16.png" : currentSize == 1 ? "curtain_24x24.png" : "curtain_32x32.png" );
               buttons[toolIndex] = generateNormalButton(toolIndex, img, IWTool.CURTAIN.toString(), "Curtain", true);
               Constants.CurtainToolIndex = toolIndex++;
            }
         }
         else if(mainIWTBLayout.peekAtTool(i) == IWTool.CAPTURE) {
            img = LoadResource.loadImageIcon(currentSize == 0 ? "stillcamera_16x16.png" : currentSize == 1 ? "stillcamera_24x24.png" : "stillcamera_32x32.png" );
            buttons[toolIndex] = generateNormalButton(toolIndex, img, IWTool.CAPTURE.toString(), "CaptureDialog", true);
            Constants.CaptureToolIndex = toolIndex++;
         }
         else if(mainIWTBLayout.peekAtTool(i) == IWTool.RECORD_PLAYBACK) {
            img = LoadResource.loadImageIcon(currentSize == 0 ? "videocam_16x16.png" : currentSize == 1 ? "videocam_24x24.png" : "videocam_32x32.png" );
            buttons[toolIndex] = generateNormalButton(toolIndex, img, IWTool.RECORD_PLAYBACK.toString(), "RECORD_PLAYBACK", true);
            Constants.RecordPlayBackToolIndex = toolIndex++;
         }
         else if(Constants.KEYBOARD && mainIWTBLayout.peekAtTool(i) == IWTool.KEYBOARD) {
            img = LoadResource.loadImageIcon(currentSize == 0 ? "onscreenkeyboard_16x16.png" : currentSize == 1 ? "onscreenkeyboard_24x24.png" : 
				"onscreenkeyboard_32x32.png" );
            buttons[toolIndex] = generateNormalButton(toolIndex, img, IWTool.KEYBOARD.toString(), "Keyboard", true);
            Constants.KeyboardToolIndex = toolIndex++;
         }
         // insert a picture into the document pane
         else if(mainIWTBLayout.peekAtTool(i) == IWTool.INSERT_PICTURE) {
            img = LoadResource.loadImageIcon(currentSize == 0 ? "image_16x16.png" : currentSize == 1 ? "image_24x24.png" : "image_32x32.png" );
            buttons[toolIndex] = generateNormalButton(toolIndex, img, IWTool.INSERT_PICTURE.toString(), "InsertPicture", duplicatePageStatus);
            Constants.InsertPictureToolIndex = toolIndex++;
         }
         else if(mainIWTBLayout.peekAtTool(i) == IWTool.DUPLICATE_PAGE) {
            img = LoadResource.loadImageIcon(currentSize == 0 ? "Createduplicatepage_16x16.png" : currentSize == 1 ? "Createduplicatepage_24x24.png" : "Createduplicatepage_32x32.png" );
            buttons[toolIndex] = generateNormalButton(toolIndex, img, IWTool.DUPLICATE_PAGE.toString(), "DuplicatePage", duplicatePageStatus);
            Constants.DuplicatePageIndex = toolIndex++;
         }
         else if(mainIWTBLayout.peekAtTool(i) == IWTool.CALENDAR_PAGE) {
            img = LoadResource.loadImageIcon(currentSize == 0 ? "CalendarLG_16x16.png" : currentSize == 1 ? "CalendarLG_24x24.png" : "CalendarLG_32x32.png" );
            buttons[toolIndex] = generateNormalButton(toolIndex, img, IWTool.CALENDAR_PAGE.toString(), "CalendarPage", true);
            Constants.CalendarIndex = toolIndex++;
         }
         else if(mainIWTBLayout.peekAtTool(i) == IWTool.PREFERENCES) {
            img = LoadResource.loadImageIcon(currentSize == 0 ? "prefs_16x16.png" : currentSize == 1 ? "prefs_24x24.png" : "prefs_32x32.png" );
            buttons[toolIndex] = generateNormalButton(toolIndex, img, IWTool.PREFERENCES.toString(), "Preferences", true);
            Constants.PreferencesIndex = toolIndex++;
         }
         else if(mainIWTBLayout.peekAtTool(i) == IWTool.AUDIO_NOTE) {
            if(Constants.MAC) {
               img = LoadResource.loadImageIcon(currentSize == 0 ? "audio_16x16.png" : currentSize == 1 ? "audio_24x24.png" : "audio_32x32.png" );
               buttons[toolIndex] = generateNormalButton(toolIndex, img, IWTool.AUDIO_NOTE.toString(), "AudioNotes",
                       duplicatePageStatus);
               Constants.AudioNoteIndex = toolIndex++;
            }
         }
         else if(mainIWTBLayout.peekAtTool(i) == IWTool.TIMER) {
            img = LoadResource.loadImageIcon(currentSize == 0 ? "timer_16x16.png" : currentSize == 1 ? "timer_24x24.png" : "timer_32x32.png" );
            buttons[toolIndex] = generateNormalButton(toolIndex, img, IWTool.TIMER.toString(), "Timer", true);
            Constants.TimerIndex = toolIndex++;
         }
         else if(mainIWTBLayout.peekAtTool(i) == IWTool.IW_SIMS) {
            img = LoadResource.loadImageIcon(currentSize == 0 ? "flash_icon_16x16.png" : currentSize == 1 ? "flash_icon_24x24.png" : "flash_icon_32x32.png" );
            buttons[toolIndex] = generateNormalButton(toolIndex, img, IWTool.IW_SIMS.toString(), "INTERWRITE_SIMS", true);
            Constants.InterWriteSimsIndex = toolIndex++;
         }
         else if(mainIWTBLayout.peekAtTool(i) == IWTool.HYPERLINK) {
            img = LoadResource.loadImageIcon(currentSize == 0 ? "interwritelinks_16x16.png" : currentSize == 1 ? "interwritelinks_24x24.png" : "interwritelinks_32x32.png" );
            buttons[toolIndex] = generateNormalButton(toolIndex, img, IWTool.HYPERLINK.toString(), "Hyperlink",duplicatePageStatus);
            Constants.HypeLinkIndex = toolIndex++;
         }
         else if(mainIWTBLayout.peekAtTool(i) == IWTool.DEVICE_MANAGER) {
            img = LoadResource.loadImageIcon(currentSize == 0 ? "StartDM_16x16.png" : currentSize == 1 ? "StartDM_24x24.png" : "StartDM_32x32.png" );
            // Enabled only if the device manager process is alive when the toolbar is built; this
            // is not re-checked here.
            buttons[toolIndex] = generateNormalButton(toolIndex, img, IWTool.DEVICE_MANAGER.toString(), "DeviceManager",DeviceManagerIPC.getInstance().isAlive());
            Constants.DeviceManagerIndex = toolIndex++;
         }
         else if(mainIWTBLayout.peekAtTool(i) == IWTool.EXPORT_PDF) {
            img = LoadResource.loadImageIcon(currentSize == 0 ? "Export_to_PDF_16x16.png" : currentSize == 1 ? "Export_to_PDF_24x24.png" : "Export_to_PDF_32x32.png" );
            // The enabled state is copied from the menu item's current state when the toolbar is
            // built.
            buttons[toolIndex] = generateNormalButton(toolIndex, img, IWTool.EXPORT_PDF.toString(), "PDFExport", menuHandler.miExportHTML.isEnabled());
            Constants.ExportPDFIndex = toolIndex++;
         }
         else if(mainIWTBLayout.peekAtTool(i) == IWTool.EMAIL_PDF) {
            img = LoadResource.loadImageIcon(currentSize == 0 ? "MailPDFLG_16x16.png" : currentSize == 1 ? "MailPDFLG_24x24.png" : "MailPDFLG_32x32.png" );
            buttons[toolIndex] = generateNormalButton(toolIndex, img, IWTool.EMAIL_PDF.toString(), "EmailPDF",menuHandler.miEmailPDF.isEnabled());
            Constants.EmailPDFIndex = toolIndex++;
         }
         else if(Constants.HWR && (mainIWTBLayout.peekAtTool(i) == IWTool.HANDWRITING_RECOGNITION)) {
            img = LoadResource.loadImageIcon(currentSize == 0 ? "handwriting-recognition-tool-16x16.png" : currentSize == 1 ? 
						"handwriting-recognition-tool-24x24.png" : "handwriting-recognition-tool-32x32.png" );
            toolBarButtons[toolIndex] = generateToggleButton(toolIndex, img, IWTool.HANDWRITING_RECOGNITION.toString(),"HANDWRITING_RECOGNITION");
            Constants.HandwritingRecognitionIndex = toolIndex++;
         }
         else if(mainIWTBLayout.peekAtTool(i) == IWTool.PAN) {
            img = LoadResource.loadImageIcon(currentSize == 0 ? "pan_16x16.png" : currentSize == 1 ? "pan_24x24.png" : "pan_32x32.png" );
            toolBarButtons[toolIndex] = generateToggleButton(toolIndex, img, IWTool.PAN.toString(), "pan");
            Constants.PanIndex = toolIndex++;
            EnableToolbarButton(Constants.PanIndex, mouseStatus);
         }
         else if(mainIWTBLayout.peekAtTool(i) == IWTool.SHAPE_RECOGNITION) {
            img = LoadResource.loadImageIcon(currentSize == 0 ? "shaperecog-icon-16x16.png" : currentSize == 1 ? "shaperecog-icon-24x24.png" : 
				"shaperecog-icon-32x32.png" );
            toolBarButtons[toolIndex] = generateToggleButton(toolIndex, img, IWTool.SHAPE_RECOGNITION.toString(), "SHAPE_RECOGNITION");
            Constants.ShapeRecognitionIndex = toolIndex++;
         }
         else if(Constants.EQN_RECOGNITION && (mainIWTBLayout.peekAtTool(i) == IWTool.EQUATION_RECOGNITION)) {
            img = LoadResource.loadImageIcon(currentSize == 0 ? "EquationPenTool16x16Enabled.png" : currentSize == 1 ? 
						"EquationPenTool24x24Enabled.png" : "EquationPenTool32x32Enabled.png" );
            toolBarButtons[toolIndex] = generateToggleButton(toolIndex, img, IWTool.EQUATION_RECOGNITION.toString(),
                      "EQUATION_RECOGNITION");
            Constants.EquationRecognitionIndex = toolIndex++;
         }
         else if(Constants.EQN_EDITOR && (mainIWTBLayout.peekAtTool(i) == IWTool.EQUATION_EDITOR)) {
            img = LoadResource.loadImageIcon(currentSize == 0 ? "EquationTool16x16Enabled.png" : currentSize == 1 ? "EquationTool24x24Enabled.png" : 
				"EquationTool32x32Enabled.png" );
            toolBarButtons[toolIndex] = generateToggleButton(toolIndex, img, IWTool.EQUATION_EDITOR.toString(), "EQUATION");
            Constants.EquationEditorIndex = toolIndex++;
         }
         else if(mainIWTBLayout.peekAtTool(i) == null) {
            throw new NullPointerException("Null IWTool");
         }
      }

      // Selecting refButton through the group clears the selection of every other member of
      // buttonGroup.
      refButton = new JToggleButton();
      buttonGroup.add(refButton);

      // Both loops run over every filled slot, so each one also passes the null entries belonging
      // to the other array.
      for(int i = 0; i < toolIndex; i++) {
         setButtonInsets(buttons[i]);
      }
      for(int i = 0; i < toolIndex; i++) {
         setButtonInsets(toolBarButtons[i]);
      }
      toolbarPanel.setBorder(compound);
      // Must come before pack: JFrame rejects setUndecorated once the frame is displayable, and
      // pack makes it displayable.
      documentToolbar.setUndecorated(true);      
      documentToolbar.pack();
      // One more than the number of filled slots. For example, 3 fixed buttons plus 10 tools give
      // toolIndex 13 and a count of 14.
      numberOfToolsInToolbar = (toolIndex + 1);
      // The factors are copied only while isToolsInToolbarUpdated is false.
      if(!isToolsInToolbarUpdated) {
         copyFactorsIntoArray();
      }
      // Runs after pack and after the count is set, so both the packed frame and
      // numberOfToolsInToolbar are current.
      calculateColumnsANDRowsOfToolbar();
      logger.debug("setupToolbar(): Done!");
   }

}
