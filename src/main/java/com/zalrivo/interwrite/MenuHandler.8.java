package com.zalrivo.interwrite;
import com.zalrivo.resources.LoadResource;

import java.awt.Font;
import java.awt.event.ActionListener;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;

import org.apache.log4j.Logger;

/**
 * Builds the application's tools menu. Every item forwards its action to appLevelListener rather
 * than to this class, so the action command strings set here are what that listener receives.
 */
public class MenuHandler implements ActionListener {

    private static Logger logger = Logger.getLogger(MenuHandler.class);

    /**
     * Gets every tools menu item's action events. It must be set before setupToolsMenu runs,
     * because each item captures the value at creation.
     */
    private ActionListener appLevelListener;

    public static final JMenuBar systemMenuBar = new JMenuBar();
        
    /**
     * Selects the icon size for every tool: 0 picks the 16x16 image, 1 picks 24x24, and any other
     * value picks 32x32.
     */
    static int buttonSize;
    
    static Font buttonFont;

    /**
     * Static and shared by all instances. Each setupToolsMenu call appends its items to this same
     * menu, so a second call adds a second full set of items.
     */
    protected static final JMenu toolsMenu;
    
    /**
     * Indexed by the values stored in the Constants.*IndexT fields. This is an array index, not a
     * position in toolsMenu.
     */
    protected JMenuItem toolsMenuItems[];

    /**
     * Builds the tools menu: creates each tool's menu item with its icon, command, font and listener,
     * records each item's index and adds the menu to the system menu bar.
     */
    public final void setupToolsMenu() {
        // Running slot counter. Every item after the first is stored with ++i, so slots are filled
        // densely from 0 whatever optional items are skipped.
        int i = 0;
        // Holds 21 fixed items plus at most 6 optional ones (handwriting, equation recognition,
        // equation editor, audio notes, curtain, spotlight), so 27 at most. Adding items beyond 30
        // would overflow the array.
        toolsMenuItems = new JMenuItem[30];

        // The dummy item shifts every menu position by one, so there toolsMenu index = array index
        // + 1. Code using the *IndexT values must read toolsMenuItems, not toolsMenu.getItem.
        if (Constants.OS_VERSION_IS_10_4) {
            // Mac OS X 10.4: a disabled dummy item goes first
            JMenuItem j = new JMenuItem();
            toolsMenu.add(j).setEnabled(false);
        }

        // Mouse button
        toolsMenuItems[i] = new JMenuItem(Constants.interwrite.getRes().getString("Mouse_mode"),
                LoadResource.loadImageIcon(buttonSize == 0 ? "mouse_16x16.png" : buttonSize == 1 ? "mouse_24x24.png"
                        : "mouse_32x32.png"));
        // The action command is not always the resource key: "SELECTION" sends "Select", "Capture"
        // sends "CaptureDialog", "Stamper" sends "Stamp". Renaming a command changes what
        // appLevelListener receives.
        toolsMenuItems[i].setActionCommand("Mouse");
        toolsMenuItems[i].setFont(buttonFont);
        toolsMenuItems[i].addActionListener(appLevelListener);
        // The key given here must be the same one used for the label above, or a locale change
        // swaps in different text.
        this.registerLocaleChangeListener(toolsMenuItems[i], "Mouse_mode", false);
        // Mouse, Pan, Audio Notes, Selection, Previous and Next Page start disabled; every other
        // item starts enabled, and Start Response/PRS depends on installation.
        toolsMenu.add(toolsMenuItems[i]).setEnabled(false);
        // Later optional items move every following slot, e.g. with HWR off Shape Recognition is
        // slot 5 instead of 6. Read the slot from these fields instead of hard-coding it.
        Constants.MouseIndexT = i;
        // Pan
        toolsMenuItems[++i] = new JMenuItem(Constants.interwrite.getRes().getString("PAN_PAGE"), LoadResource
                .loadImageIcon(buttonSize == 0 ? "pan_16x16.png" : buttonSize == 1 ? "pan_24x24.png" : "pan_32x32.png"));
        toolsMenuItems[i].setActionCommand("pan");
        toolsMenuItems[i].setFont(buttonFont);
        toolsMenuItems[i].addActionListener(appLevelListener);
        this.registerLocaleChangeListener(toolsMenuItems[i], "PAN_PAGE", false);
        toolsMenu.add(toolsMenuItems[i]).setEnabled(false);
        Constants.PanIndexT = i;
        // Pen1
        // loads the base design for the pen icons
        Annotation.basePenIconSL = LoadResource.loadImage((buttonSize == 0) ? "pen_16x16.png"
                : (buttonSize == 1) ? "pen_24x24.png" : "pen_32x32.png");
        // The base pen image must be stored in Annotation before this call, because ConvertPenIcon
        // is handed that field together with the preferred pen 1 color.
        toolsMenuItems[++i] = new JMenuItem(Constants.interwrite.getRes().getString("PEN"), Annotation
                .ConvertPenIcon(Constants.interwrite.prefs.getPen1Color(), Annotation.basePenIconSL));
        toolsMenuItems[i].setActionCommand("Pen1");
        toolsMenuItems[i].setFont(buttonFont);
        toolsMenuItems[i].addActionListener(appLevelListener);
        this.registerLocaleChangeListener(toolsMenuItems[i], "PEN", false);
        toolsMenu.add(toolsMenuItems[i]).setEnabled(true);
        Constants.Pen1IndexT = i;
        // MultiColor Pen
        toolsMenuItems[++i] = new JMenuItem(Constants.interwrite.getRes().getString("Pen_Multicolor"), LoadResource
                .loadImageIcon(buttonSize == 0 ? "multicolordpen_16x16.png" : buttonSize == 1 ? "multicolordpen_24x24.png"
                        : "multicolordpen_32x32.png"));
        toolsMenuItems[i].setActionCommand("Multi-ColorPen");
        toolsMenuItems[i].setFont(buttonFont);
        toolsMenuItems[i].addActionListener(appLevelListener);
        this.registerLocaleChangeListener(toolsMenuItems[i], "Pen_Multicolor", false);
        toolsMenu.add(toolsMenuItems[i]).setEnabled(true);
        Constants.MultiColorPenIndexT = i;
        // Line
        toolsMenuItems[++i] = new JMenuItem(Constants.interwrite.getRes().getString("Line"), LoadResource.loadImageIcon(
                buttonSize == 0 ? "Lines_16x16.png" : buttonSize == 1 ? "Lines_24x24.png" : "Lines_32x32.png"));
        toolsMenuItems[i].setActionCommand("Line");
        toolsMenuItems[i].setFont(buttonFont);
        toolsMenuItems[i].addActionListener(appLevelListener);
        this.registerLocaleChangeListener(toolsMenuItems[i], "Line", false);
        toolsMenu.add(toolsMenuItems[i]).setEnabled(true);
        Constants.LineIndexT = i;

        // When a flag is off, no slot is used and its *IndexT field is not written here, so it
        // keeps whatever value it held before.
        if (Constants.HWR) {
            // Handwriting Recognition
            toolsMenuItems[++i] = new JMenuItem(Constants.interwrite.getRes().getString("HANDWRITING_RECOGNITION"),
                    LoadResource.loadImageIcon((buttonSize == 0) ? "handwriting-recognition-tool-16x16.png"
                            : ((buttonSize == 1) ? "handwriting-recognition-tool-24x24.png"
                                    : "handwriting-recognition-tool-32x32.png")));
            toolsMenuItems[i].setActionCommand("HANDWRITING_RECOGNITION");
            toolsMenuItems[i].setFont(buttonFont);
            toolsMenuItems[i].addActionListener(appLevelListener);
            this.registerLocaleChangeListener(toolsMenuItems[i], "HANDWRITING_RECOGNITION", false);
            toolsMenu.add(toolsMenuItems[i]).setEnabled(true);
            Constants.HandwritingRecognitionIndexT = i;
        }

        // Shape Recognition
        toolsMenuItems[++i] = new JMenuItem(Constants.interwrite.getRes().getString("SHAPE_RECOGNITION"), LoadResource
                .loadImageIcon((buttonSize == 0) ? "shaperecog-icon-16x16.png" : ((buttonSize == 1) ? "shaperecog-icon-24x24.png"
                        : "shaperecog-icon-32x32.png")));
        toolsMenuItems[i].setActionCommand("SHAPE_RECOGNITION");
        toolsMenuItems[i].setFont(buttonFont);
        toolsMenuItems[i].addActionListener(appLevelListener);
        this.registerLocaleChangeListener(toolsMenuItems[i], "SHAPE_RECOGNITION", false);
        toolsMenu.add(toolsMenuItems[i]).setEnabled(true);
        Constants.ShapeRecognitionIndexT = i;

        if (Constants.EQN_RECOGNITION) {
            // --------------------------------------------------------------------
            // ADD EQN RECOGNITION MENU ITEM.
            // --------------------------------------------------------------------
            toolsMenuItems[++i] = new JMenuItem(Constants.interwrite.getRes().getString("EQUATION_RECOGNITION"), LoadResource
                    .loadImageIcon((buttonSize == 0) ? "EquationPenTool16x16Enabled.png" : ((buttonSize == 1) ? "EquationPenTool24x24Enabled.png"
                            : "EquationPenTool32x32Enabled.png")));
            toolsMenuItems[i].setActionCommand("EQUATION_RECOGNITION");
            toolsMenuItems[i].setFont(buttonFont);
            toolsMenuItems[i].addActionListener(appLevelListener);
            this.registerLocaleChangeListener(toolsMenuItems[i], "EQUATION_RECOGNITION", false);
            toolsMenu.add(toolsMenuItems[i]).setEnabled(true);
            Constants.EquationRecognitionIndexT = i;
        }
        
        if (Constants.EQN_EDITOR) {
            // --------------------------------------------------------------------
            // ADD EQN TOOL MENU ITEM.
            // --------------------------------------------------------------------
            toolsMenuItems[++i] = new JMenuItem(Constants.interwrite.getRes().getString("EQUATION"), LoadResource
                    .loadImageIcon((buttonSize == 0) ? "EquationTool16x16Enabled.png" : ((buttonSize == 1) ? "EquationTool24x24Enabled.png"
                            : "EquationTool32x32Enabled.png")));
            toolsMenuItems[i].setActionCommand("EQUATION");
            toolsMenuItems[i].setFont(buttonFont);
            toolsMenuItems[i].addActionListener(appLevelListener);
            this.registerLocaleChangeListener(toolsMenuItems[i], "EQUATION", false);
            toolsMenu.add(toolsMenuItems[i]).setEnabled(true);
            Constants.EquationEditorIndexT = i;
            // --------------------------------------------------------------------
            // END OF ADD EQN.
            // --------------------------------------------------------------------
        }

        // Highlighter
        // loads the base design for the hilighter icons
        Annotation.baseHiliterIconSL = LoadResource.loadImage((buttonSize == 0) ? "highlighter_16x16.png"
                : (buttonSize == 1) ? "highlighter_24x24.png" : "highlighter_32x32.png");
        // The same order applies as for the pen: the base highlighter image is stored first, then
        // tinted with the preferred highlighter color.
        toolsMenuItems[++i] = new JMenuItem(Constants.interwrite.getRes().getString("Highlighter_Pen"), Annotation
                .ConvertPenIcon(Constants.interwrite.prefs.getHiliterColor(), Annotation.baseHiliterIconSL));
        toolsMenuItems[i].setActionCommand("Highlighter");
        toolsMenuItems[i].setFont(buttonFont);
        toolsMenuItems[i].addActionListener(appLevelListener);
        this.registerLocaleChangeListener(toolsMenuItems[i], "Highlighter_Pen", false);
        toolsMenu.add(toolsMenuItems[i]).setEnabled(true);
        Constants.HiliterIndexT = i;
        // Shapes
        toolsMenuItems[++i] = new JMenuItem(Constants.interwrite.getRes().getString("Shapes"),
                LoadResource.loadImageIcon(buttonSize == 0 ? "Shapes_16x16.png" : buttonSize == 1 ? "Shapes_24x24.png"
                        : "Shapes_32x32.png"));

        toolsMenuItems[i].setActionCommand("Shapes");
        toolsMenuItems[i].setFont(buttonFont);
        toolsMenuItems[i].addActionListener(appLevelListener);
        this.registerLocaleChangeListener(toolsMenuItems[i], "Shapes", false);
        toolsMenu.add(toolsMenuItems[i]).setEnabled(true);
        Constants.ShapeIndexT = i;
        // The "..." is appended to the translated text. The locale listener is given only the bare
        // key.
        toolsMenuItems[++i] = new JMenuItem(Constants.interwrite.getRes().getString("INTERWRITE_SIMS") + "...",
                LoadResource.loadImageIcon((buttonSize == 0) ? "flash_icon_16x16.png" : ((buttonSize == 1) ? "flash_icon_24x24.png"
                        : "flash_icon_32x32.png")));
        toolsMenuItems[i].setActionCommand("INTERWRITE_SIMS");
        toolsMenuItems[i].setFont(buttonFont);
        toolsMenuItems[i].addActionListener(appLevelListener);
        this.registerLocaleChangeListener(toolsMenuItems[i], "INTERWRITE_SIMS", false);
        toolsMenu.add(toolsMenuItems[i]).setEnabled(true);
        Constants.InterWriteSIMSIndexT = i;
        // Timer
        toolsMenuItems[++i] = new JMenuItem(Constants.interwrite.getRes().getString("StartStopwatch") + "...",
                LoadResource.loadImageIcon(buttonSize == 0 ? "timer_16x16.png" : buttonSize == 1 ? "timer_24x24.png"
                        : "timer_32x32.png"));
        toolsMenuItems[i].setActionCommand("Timer");
        toolsMenuItems[i].setFont(buttonFont);
        toolsMenuItems[i].addActionListener(appLevelListener);
        this.registerLocaleChangeListener(toolsMenuItems[i], "StartStopwatch", false);
        toolsMenu.add(toolsMenuItems[i]).setEnabled(true);
        Constants.TimerIndexT = i;
        // Text
        toolsMenuItems[++i] = new JMenuItem(Constants.interwrite.getRes().getString("Text"), LoadResource.loadImageIcon(
                buttonSize == 0 ? "addtext_16x16.png" : buttonSize == 1 ? "addtext_24x24.png" : "addtext_32x32.png"));
        toolsMenuItems[i].setActionCommand("Text");
        toolsMenuItems[i].setFont(buttonFont);
        toolsMenuItems[i].addActionListener(appLevelListener);
        this.registerLocaleChangeListener(toolsMenuItems[i], "Text", false);
        toolsMenu.add(toolsMenuItems[i]).setEnabled(true);
        Constants.TextIndexT = i;
        // Stamp
        toolsMenuItems[++i] = new JMenuItem(Constants.interwrite.getRes().getString("Stamper"), LoadResource
                .loadImageIcon(buttonSize == 0 ? "stamper_16x16.png" : buttonSize == 1 ? "stamper_24x24.png"
                        : "stamper_32x32.png"));
        toolsMenuItems[i].setActionCommand("Stamp");
        toolsMenuItems[i].setFont(buttonFont);
        toolsMenuItems[i].addActionListener(appLevelListener);
        this.registerLocaleChangeListener(toolsMenuItems[i], "Stamper", false);
        toolsMenu.add(toolsMenuItems[i]).setEnabled(true);
                Constants.StampIndexT = i;
        
        // Audio Notes exists only on the Mac and, like Mouse and Pan, is added disabled.
        if (Constants.MAC) {
        // Audio Notes
        toolsMenuItems[++i] = new JMenuItem(Constants.interwrite.getRes().getString("AudioNote"), LoadResource
                .loadImageIcon(buttonSize == 0 ? "audio_16x16.png" : buttonSize == 1 ? "audio_24x24.png" : "audio_32x32.png"));
        toolsMenuItems[i].setActionCommand("AudioNotes");
        toolsMenuItems[i].setFont(buttonFont);
        toolsMenuItems[i].addActionListener(appLevelListener);
        this.registerLocaleChangeListener(toolsMenuItems[i], "AudioNote", false);
        toolsMenu.add(toolsMenuItems[i]).setEnabled(false);
        Constants.AudioNoteIndexT = i;
        }
        
        // Eraser
        toolsMenuItems[++i] = new JMenuItem(Constants.interwrite.getRes().getString("Eraser"), LoadResource
                .loadImageIcon(buttonSize == 0 ? "eraser_16x16.png" : buttonSize == 1 ? "eraser_24x24.png"
                        : "eraser_32x32.png"));
        toolsMenuItems[i].setActionCommand("Eraser");
        toolsMenuItems[i].setFont(buttonFont);
        toolsMenuItems[i].addActionListener(appLevelListener);
        this.registerLocaleChangeListener(toolsMenuItems[i], "Eraser", false);
        toolsMenu.add(toolsMenuItems[i]).setEnabled(true);
        Constants.EraserIndexT = i;
        // Selection
        toolsMenuItems[++i] = new JMenuItem(Constants.interwrite.getRes().getString("SELECTION"), LoadResource
                .loadImageIcon(buttonSize == 0 ? "select_16x16.png" : buttonSize == 1 ? "select_24x24.png"
                        : "select_32x32.png"));
        toolsMenuItems[i].setActionCommand("Select");
        toolsMenuItems[i].setFont(buttonFont);
        toolsMenuItems[i].addActionListener(appLevelListener);
        this.registerLocaleChangeListener(toolsMenuItems[i], "SELECTION", false);
        // Added disabled. Unlike the neighbouring tools, it cannot be chosen from this menu until
        // something enables it.
        toolsMenu.add(toolsMenuItems[i]).setEnabled(false);
        Constants.SelectIndexT = i;
        // Capture
        toolsMenuItems[++i] = new JMenuItem(Constants.interwrite.getRes().getString("Capture"), LoadResource
                .loadImageIcon(buttonSize == 0 ? "stillcamera_16x16.png" : buttonSize == 1 ? "stillcamera_24x24.png"
                        : "stillcamera_32x32.png"));
        toolsMenuItems[i].setActionCommand("CaptureDialog");
        toolsMenuItems[i].setFont(buttonFont);
        toolsMenuItems[i].addActionListener(appLevelListener);
        this.registerLocaleChangeListener(toolsMenuItems[i], "Capture", false);
        toolsMenu.add(toolsMenuItems[i]).setEnabled(true);
        Constants.CaptureIndexT = i;
        // Previous Page
        toolsMenuItems[++i] = new JMenuItem(Constants.interwrite.getRes().getString("Previous_Page"), LoadResource
                .loadImageIcon(buttonSize == 0 ? "back_16x16.png" : buttonSize == 1 ? "back_24x24.png" : "back_32x32.png"));
        toolsMenuItems[i].setActionCommand("PreviousPage");
        toolsMenuItems[i].setFont(buttonFont);
        toolsMenuItems[i].addActionListener(appLevelListener);
        this.registerLocaleChangeListener(toolsMenuItems[i], "Previous_Page", false);
        // Previous and Next Page both start disabled.
        toolsMenu.add(toolsMenuItems[i]).setEnabled(false);
        Constants.PreviousIndexT = i;
        // Next Page
        toolsMenuItems[++i] = new JMenuItem(Constants.interwrite.getRes().getString("Next_Page"), LoadResource
                .loadImageIcon(buttonSize == 0 ? "forwd_16x16.png" : buttonSize == 1 ? "forwd_24x24.png" : "forwd_32x32.png"));
        toolsMenuItems[i].setActionCommand("NextPage");
        toolsMenuItems[i].setFont(buttonFont);
        toolsMenuItems[i].addActionListener(appLevelListener);
        this.registerLocaleChangeListener(toolsMenuItems[i], "Next_Page", false);
        toolsMenu.add(toolsMenuItems[i]).setEnabled(false);
        Constants.NextIndexT = i;

        // Curtain and Spotlight are added only on the Mac, so on other platforms Gallery and
        // everything after it take lower slots.
        if (Constants.MAC) {
        // Curtain
        toolsMenuItems[++i] = new JMenuItem(Constants.interwrite.getRes().getString("Curtain"), LoadResource.loadImageIcon(
                buttonSize == 0 ? "curtain_16x16.png" : buttonSize == 1 ? "curtain_24x24.png" : "curtain_32x32.png"));
        toolsMenuItems[i].setActionCommand("Curtain");
        toolsMenuItems[i].setFont(buttonFont);
        toolsMenuItems[i].addActionListener(appLevelListener);
        this.registerLocaleChangeListener(toolsMenuItems[i], "Curtain", false);
        toolsMenu.add(toolsMenuItems[i]).setEnabled(true);
        Constants.CurtainIndexT = i;
        //Spotlight
        toolsMenuItems[++i] = new JMenuItem(Constants.interwrite.getRes().getString("SpotLight"), LoadResource.loadImageIcon(
                buttonSize == 0 ? "spotlight_16x16.png" : buttonSize == 1 ? "spotlight_24x24.png" : "spotlight_32x32.png"));
        toolsMenuItems[i].setActionCommand("SpotLight");
        toolsMenuItems[i].setFont(buttonFont);
        toolsMenuItems[i].addActionListener(appLevelListener);
        this.registerLocaleChangeListener(toolsMenuItems[i], "SpotLight", false);
        toolsMenu.add(toolsMenuItems[i]).setEnabled(true);
        Constants.SpotLightIndexT = i;
        }

        // Gallery
        toolsMenuItems[++i] = new JMenuItem(Constants.interwrite.getRes().getString("Gallery") + "...",
                LoadResource.loadImageIcon(buttonSize == 0 ? "Gallery_16x16.png" : buttonSize == 1 ? "Gallery_24x24.png"
                        : "Gallery_32x32.png"));
        toolsMenuItems[i].setActionCommand("Gallery");
        toolsMenuItems[i].setFont(buttonFont);
        toolsMenuItems[i].addActionListener(appLevelListener);
        this.registerLocaleChangeListener(toolsMenuItems[i], "Gallery", false);
        toolsMenu.add(toolsMenuItems[i]).setEnabled(true);
        Constants.GalleryIndexT = i;
        // Record and Playback
        toolsMenuItems[++i] = new JMenuItem(Constants.interwrite.getRes().getString("RECORD_PLAYBACK2"), LoadResource
                .loadImageIcon(buttonSize == 0 ? "videocam_16x16.png" : buttonSize == 1 ? "videocam_24x24.png"
                        : "videocam_32x32.png"));
        toolsMenuItems[i].setActionCommand("RECORD_PLAYBACK");
        toolsMenuItems[i].setFont(buttonFont);
        toolsMenuItems[i].addActionListener(appLevelListener);
        this.registerLocaleChangeListener(toolsMenuItems[i], "RECORD_PLAYBACK2", false);
        toolsMenu.add(toolsMenuItems[i]).setEnabled(true);
        Constants.RecordAndPlaybackIndexT = i;
        
        toolsMenuItems[++i] = new JMenuItem(Constants.interwrite.getRes().getString("StartKeyboard") + "...", LoadResource
                .loadImageIcon(buttonSize == 0 ? "onscreenkeyboard_16x16.png" : buttonSize == 1 ? "onscreenkeyboard_24x24.png"
                        : "onscreenkeyboard_32x32.png"));
        toolsMenuItems[i].setActionCommand("Keyboard");
        toolsMenuItems[i].setFont(buttonFont);
        toolsMenuItems[i].addActionListener(appLevelListener);
        // This is the only item that passes true as the last argument.
        this.registerLocaleChangeListener(toolsMenuItems[i], "StartKeyboard", true);
        toolsMenu.add(toolsMenuItems[i]).setEnabled(true);
        Constants.KeyboardIndexT = i;
        
        // The label key depends on which of the two add-ons was found: "StartPRS" only when PRS
        // was found and Response was not, otherwise "START_RESPONSE_MENU_ITEM". The action command
        // is "StartPRS" in both cases.
        toolsMenuItems[++i] = new JMenuItem(
                Constants.interwrite.getRes().getString(
                        (!Constants.interwrite.responseFoundFlag && Constants.interwrite.prsFoundFlag) ? "StartPRS"
                                : "START_RESPONSE_MENU_ITEM"), LoadResource
                        .loadImageIcon(buttonSize == 0 ? "startprssm_16x16.png"
                                : buttonSize == 1 ? "startprssm_24x24.png" : "startprssm_32x32.png"));
        toolsMenuItems[i].setActionCommand("StartPRS");
        toolsMenuItems[i].setFont(buttonFont);
        toolsMenuItems[i].addActionListener(appLevelListener);
        // This condition must stay identical to the one choosing the label above, so the locale
        // listener reloads the same key the item was built with.
        this
                .registerLocaleChangeListener(toolsMenuItems[i],
                        (!Constants.interwrite.responseFoundFlag && Constants.interwrite.prsFoundFlag) ? "StartPRS"
                                : "START_RESPONSE_MENU_ITEM", false);
        // Enabled only when Constants.interwrite reports Response or PRS as installed. Otherwise
        // the item is visible but greyed out.
        toolsMenu.add(toolsMenuItems[i]).setEnabled(Constants.interwrite.isResponse_OR_PRS_Installed);
        Constants.PRSIndexT = i;

        // Registered after all items are added. Constants.interwrite is used as the MenuListener
        // for the whole tools menu.
        toolsMenu.addMenuListener(Constants.interwrite);

        // The menu is attached to the shared static menu bar only once fully populated, so a
        // partly built menu is never placed on the bar.
        systemMenuBar.add(toolsMenu);
        logger.debug("setupToolsMenu(): Done!");
    }

}
