package com.zalrivo.interwrite.multiinput;

import com.zalrivo.interwrite.GenericBoundsListener;
import com.zalrivo.interwrite.LocalizedAbstractAction;
import com.zalrivo.interwrite.layer.IWJInternalFrame;
import com.zalrivo.iwtoolbar.IWTool;
import com.zalrivo.resources.LoadResource;

import java.awt.Color;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;

import javax.swing.AbstractButton;

import net.miginfocom.swing.MigLayout;

import org.apache.log4j.Logger;

/**
 * The MUDeviceToolbar displays tools that devices can use.
 */
public class MUDeviceToolbar extends IWJInternalFrame{
    
    /** Fun LOGGER reference. */
    private static final Logger logger = Logger.getLogger(MUDeviceToolbar.class);
    
    /** Owner of this object. */
    private MUDevice owner = null;
    
    /** The active area this will display in. */
    private Rectangle activeArea = null;
    
    /** The tool currently active. */
    private MUDeviceTool activeTool = null;
    
    /** Active padding for bounds checking. */
    private static final int ACTIVE_AREA_PADDING = 10;
    
    /** AbstractAction to set an MUDeviceTool active. */
    private SelectToolAction selectToolAction;
    
    /** AbstractAction to set an MUDeviceTool active. */
    private PenToolAction penToolAction;
    
    /** AbstractAction to set an MUDeviceTool active. */
    private EraserToolAction eraserToolAction;
    
    /** AbstractAction to cycle through available colors. */
    private ColorSelectAction colorSelectAction;
    
    /** AbstractAction to cycle through available line widths. */
    private LineWidthSelectAction lineWidthSelectAction;
    
    /** AbstractAction that will call the export method for the parent device. */
    private ExportAction exportAction;
    
    /** AbstractAction to toggle the input visibility of the parent device. */
    private SetVisibleAction setVisibleAction;
    
    /** AbstractAction to clear all line data for the parent device. */
    private ClearAllAction clearAllAction;
    
    /** Pen tool.  Default tool. */
    private MUDeviceTool penTool = null;
    
    /** Eraser tool. */
    private MUDeviceTool eraserTool = null;
    
    /** Selection tool. */
    private MUDeviceTool selectTool = null;
    
    /** Button reference for color selection. Used for updating the button's color. */
    private MUDeviceToolbarJButton colorButton = null;
    
    /** Button reference for line width. Used for updating the button's text. */
    private MUDeviceToolbarJButton lineWidthButton = null;
    
    /** Button reference for export feature. Used for enabling/disabling the button. */
    private MUDeviceToolbarJButton exportButton = null;
    
    /** Button reference for clear all feature. Used for enabling/disabling the button. */
    private MUDeviceToolbarJButton clearAllButton = null;
    
    /**
     * Constructs a MUDeviceToolbar object.
     * @param owner Owner of this object.
     */
    MUDeviceToolbar(MUDevice owner){
        super(false, true, false, false);
        
        // Checked before init(), because every init step dereferences owner.
        if(owner == null){
            String exception = "MUDeviceToolbar(MUDevice owner): " +
                    "owner cannot be null.";
            logger.error(exception);
            throw new IllegalArgumentException(exception);
        }
        
        this.owner = owner;
        // Order matters inside init(). The actions must exist before the buttons bind to them, and
        // the tools must exist before buildButtonPanel reads activeTool's colour and width.
        init();
    }
    
    /**
     * Initialization method.
     */
    private void init(){
        setTitle(owner.getName());
        initActions();
        initTools();
        buildButtonPanel();
    }
    
    
    /**
     * Instantiates tools used by the parent device.
     * Also, sets the default tool.
     */
    private void initTools(){
        penTool = MUDeviceTool.newInstance(MUDeviceTool.PEN_TYPE);
        eraserTool = MUDeviceTool.newInstance(MUDeviceTool.ERASER_TYPE);
        selectTool = MUDeviceTool.newInstance(MUDeviceTool.SELECT_TYPE);
        setDefaultTool();
    }
    
    /**
     * Sets the default tool for new devices.
     */
    private void setDefaultTool(){
        // Only the pen tool gets a colour and a width. The eraser and select tools keep a null
        // colour and a width of -1.
        penTool.setColor(owner.getDeviceColor());
        penTool.setWidth(MUDeviceTool.MIN_WIDTH);
        activeTool = penTool;
    }
    
    /**
     * Instantiate the AbstractAction instances.
     */
    private void initActions(){
        selectToolAction = new SelectToolAction();
        penToolAction = new PenToolAction();
        eraserToolAction = new EraserToolAction();
        colorSelectAction = new ColorSelectAction();
        lineWidthSelectAction = new LineWidthSelectAction();
        exportAction = new ExportAction();
        setVisibleAction = new SetVisibleAction();
        clearAllAction = new ClearAllAction();
    }
    
    /**
     * Sets the active area for the toolbar.
     * A bounds listener with padding is attached for this area, and the
     * toolbar is moved to the area's origin.
     * @param r The active region for the toolbar.
     */
    public void setActiveArea(Rectangle r){
        if(r == null){
            String exception = "setActiveArea(Rectangle activeArea): " +
                    "activeArea cannot be null for a MUDeviceToolbar object.";
            logger.error(exception);
            throw new IllegalArgumentException(exception);
        }
        
        activeArea = r;
        // Each call attaches one more bounds listener; earlier listeners stay attached.
        addComponentListener(GenericBoundsListener.newInstance(activeArea,
                ACTIVE_AREA_PADDING));
        
        setLocation(r.x, r.y);
    }
    
    /**
     * Sets the background of the internal JInternalFrameContent.
     * @param c Color to set.
     */
    public void setToolbarBackgroundColor(Color c){
        if(c != null){
            getContentPane().setBackground(c);
            logger.debug("setToolbarBackgroundColor(Color c): " +
                    "Setting toolbar background color to " +
                    c.toString() + " for device " + owner.getName());
        }
        else{
            logger.debug("setToolbarBackgroundColor(Color c): " +
                    "c was null, using default color for device " + owner.getName());
        }
    }
    
    /**
     * Sets the background of the Color Chooser button to the parameter c.
     * @param c Color to use as the background color.
     */
    public void setColorChooserButtonColor(Color c){
    
        // colorButton is only assigned in buildButtonPanel. Calling this earlier throws instead of
        // ignoring the colour.
        if(colorButton == null){
            throw new IllegalStateException("Attempting to set the background " +
                    "color of a button that doesn not exist.");
        }
        
        if(c != null){
            
             colorButton.setBackground(c);
            logger.debug("setColorChooserButtonColor(Color c): " +
                    "Setting background color to " + c.toString());
        }
        else{
            logger.debug("setColorChooserButtonColor(Color c): "+
                 "c was null, using default color.");
        }
        
    }

    /**
     * Builds the panel that contains the buttons for the toolbar.
     */
    private void buildButtonPanel(){
        
        //User Tools.
        MUDeviceToolbarJPanel userToolsPanel = new MUDeviceToolbarJPanel(
                new MigLayout("wrap 3, gap 2 2"));
        
        //State Tools - Button Group
        MUDeviceToolbarJToggleButton selectTool = new MUDeviceToolbarJToggleButton(selectToolAction);
        // The local names selectTool, eraserTool and penTool shadow the MUDeviceTool fields. Here
        // they are buttons; the fields still hold the tools.
        MUDeviceToolbarJToggleButton eraserTool = new MUDeviceToolbarJToggleButton(eraserToolAction);
        clearAllButton = new MUDeviceToolbarJButton(clearAllAction);
        // Export and clear-all start disabled until updateButtonEnabledState finds polyline
        // entities.
        clearAllButton.setEnabled(false);
        
        //Line Tools - Button Group
        MUDeviceToolbarJToggleButton penTool = new MUDeviceToolbarJToggleButton(penToolAction, true);
        colorButton = new MUDeviceToolbarSpinnerJButton(colorSelectAction);
        // This reads the pen tool set up by setDefaultTool, so the button starts out in the device
        // colour.
        colorButton.setBackground(activeTool.getColor());
        //Line width uses a spinner button.
        lineWidthButton = new MUDeviceToolbarWidthSpinnerButton(lineWidthSelectAction);
        // Shows MIN_WIDTH (1) at start, because setDefaultTool set the pen width to MIN_WIDTH.
        lineWidthButton.setText(String.valueOf(activeTool.getWidth()));
        
        //General Buttons - Button Group
        //Export Button
        exportButton = new MUDeviceToolbarJButton(exportAction);
        exportButton.setEnabled(false);
        //Input visibility toggle button.
        MUDeviceToolbarJButton setVisibleButton = new MUDeviceToolbarJButton(setVisibleAction);
        
        //Add the state tools.
        userToolsPanel.addToolButton(selectTool);
        // With "wrap 3", the layout fills three rows in the order buttons are added: select,
        // eraser, clear all; then pen, colour, width; then export and visibility. Changing the add
        // order moves buttons between rows.
        userToolsPanel.addToolButton(eraserTool);
        userToolsPanel.addGeneralButton(clearAllButton);
        
        //Add the line tools.  First add the pen tool then the color button.
        userToolsPanel.addToolButton(penTool);
        userToolsPanel.addGeneralButton(colorButton);
        userToolsPanel.addGeneralButton(lineWidthButton);
        
        //Finally, the general stuff.  Export and input visibility.
        userToolsPanel.addGeneralButton(exportButton);
        userToolsPanel.addGeneralButton(setVisibleButton);
        
        //Make it completely invisible other than the buttons.
        userToolsPanel.setOpaque(false);
        //Add the panel to the contentPane.
        getContentPane().add(userToolsPanel);
        
    }
    
    /**
     * Returns the active tool.
     * @return The active tool.
     */
    public MUDeviceTool getActiveTool(){
        return activeTool;
    }
    
    /**
     * Sets the active tool.
     * @param tool The active tool.
     */
    public void setActiveTool(MUDeviceTool tool){
        activeTool = tool;
    }
    
    /**
     * Enables the clear all and export buttons if there are PolylineEntity objects.  
     * Disables them otherwise.
     */
    public void updateButtonEnabledState(){
        // Both buttons are disabled first, then re-enabled only when the owner still has polyline
        // entities.
        exportButton.setEnabled(false);
        clearAllButton.setEnabled(false);
        
        if(owner.doAnyPolylineEntitiesExist()){
            exportButton.setEnabled(true);
            clearAllButton.setEnabled(true);
        }
    }
    
    /**
     * Sets the enabled state for the export and clear button.
     * @param isEnabled The enabled state.
     */
    public void setExportClearButtonEnabledState(boolean isEnabled){
        exportButton.setEnabled(isEnabled);
        clearAllButton.setEnabled(isEnabled);
    }
    
    /**
     * Resets the device input to visible, with the checked icon on the button.
     */
    public void resetInputVisibleButtonState(){
        // Forcing the state to invisible first makes the toggle below always land on visible, with
        // the checked icon. The null event is fine here because SetVisibleAction never reads its
        // event.
        owner.setInputVisible(false);
        setVisibleAction.actionPerformed(null);
    }
    
    //
    //Inner abstract action classes.
    //
    
    /**
     * InnerClass AbstractAction to set the selection tool active.
     */
    private class SelectToolAction extends LocalizedAbstractAction{
        
        /**
         * Constructs the action.
         */
        SelectToolAction(){
            super(IWTool.SELECT.getIcon(), IWTool.SELECT.toString());
        }

        //Action Implementation.
        public void actionPerformed(ActionEvent e) {
            activeTool = selectTool;
            owner.updateCursorImage(MUDeviceCursor.DEFAULT_CURSOR);
            // The colour and width actions edit activeTool, so they are enabled only while the pen
            // tool is active. This keeps them from changing the select or eraser tool.
            colorSelectAction.setEnabled(false);
            lineWidthSelectAction.setEnabled(false);

        }
    }
    
    /**
     * InnerClass AbstractAction to set the pen tool active.
     */
    private class PenToolAction extends LocalizedAbstractAction{
        
        /**
         * Constructs the action.
         */
        PenToolAction(){
            super(IWTool.PEN1.getIcon(), IWTool.PEN1.toString());
        }

        //Action Implementation
        public void actionPerformed(ActionEvent e) {
            activeTool = penTool;
            owner.updateCursorImage(MUDeviceCursor.PEN_CURSOR);
            colorSelectAction.setEnabled(true);
            lineWidthSelectAction.setEnabled(true);
        }
    }
    
    /**
     * InnerClass AbstractAction to set the eraser tool active.
     */
    private class EraserToolAction extends LocalizedAbstractAction{
        
        /**
         * Constructs the action.
         */
        EraserToolAction(){
            super(IWTool.ERASER.getIcon(), IWTool.ERASER.toString());
        }

        //Action Implementation
        public void actionPerformed(ActionEvent e) {

            activeTool = eraserTool;
            owner.updateCursorImage(MUDeviceCursor.ERASER_CURSOR);
            colorSelectAction.setEnabled(false);
            lineWidthSelectAction.setEnabled(false);
        }
    }
    
    //*******  ColorChooser AbstractAction for Line Tools.  All other tools are button groups.
    
    /**
     * InnerClass AbstractAction to invoke color selection.
     */
    private class ColorSelectAction extends LocalizedAbstractAction{
        
        /** Constructs the action.*/
        ColorSelectAction(){
            super(LoadResource.loadImageIcon("MUWidthUp_16x16.png"), "CHANGE_COLOR");
        }

        //ActionPerformed Definition.
        public void actionPerformed(ActionEvent e) {
            
            MUDeviceToolbarSpinnerJButton button = null;
            logger.debug("ColorSelectAction.actionPerformed(ActionEvent e): Increment/Decrement");      
            // Only spinner buttons carry a direction. Any other event source, or a direction other
            // than 0 or 1, does nothing.
            if(e.getSource() instanceof MUDeviceToolbarSpinnerJButton){
                button = (MUDeviceToolbarSpinnerJButton)e.getSource();

                //Direction 0 increments, 1 decrements.
                if(button.getDirection() == 0){
                    incrementColorSelection(button);
                }
                else if(button.getDirection() == 1){
                    decrementColorSelection(button);
                }
            }
        }
        
        private void incrementColorSelection(AbstractButton button){
            
            // The next colour is found from the index of activeTool's current colour in the shared
            // pool.
            Color nextColor = MUDevice.DEFAULT_COLOR_POOL.getNextColor(
                    MUDevice.DEFAULT_COLOR_POOL.getColorIndex(activeTool.getColor()));
            
            // The button background and the tool colour are set together so the button always
            // shows the colour the tool draws in.
            button.setBackground(nextColor);
            activeTool.setColor(nextColor);
        }
        
        private void decrementColorSelection(AbstractButton button){
            Color previousColor = MUDevice.DEFAULT_COLOR_POOL.getPreviousColor(
                    MUDevice.DEFAULT_COLOR_POOL.getColorIndex(activeTool.getColor()));
            
            button.setBackground(previousColor);
            activeTool.setColor(previousColor);
        }
        
    }
    
    /**
     * InnerClass AbstractAction to invoke width selection.
     */
    private class LineWidthSelectAction extends LocalizedAbstractAction{
        
        /** Constructs the action. */
        LineWidthSelectAction(){
            super(LoadResource.loadImageIcon("MUWidthUp_16x16.png"), "CHANGE_WIDTH");
        }

        //ActionPerformed Definition.
        public void actionPerformed(ActionEvent e) {
            
            MUDeviceToolbarSpinnerJButton button = null;
            logger.debug("LineWidthSelectAction.actionPerformed(ActionEvent e): Increment/Decrement");
            if(e.getSource() instanceof MUDeviceToolbarSpinnerJButton){
                button = (MUDeviceToolbarSpinnerJButton)e.getSource();

                //Direction 0 increments, 1 decrements.
                if(button.getDirection() == 0){
                    incrementWidth(button);
                }
                else if(button.getDirection() == 1){
                    decrementWidth(button);
                }
            }
        }
        
        private void incrementWidth(AbstractButton button){
            
            int width = activeTool.getWidth();

            // The width cycles. For example, 2 becomes 3, and MAX_WIDTH (4) wraps back to
            // MIN_WIDTH (1). An unset width of -1 becomes 0, which setWidth turns into 1.
            if(width < MUDeviceTool.MAX_WIDTH){
                activeTool.setWidth(++width);
            }
            else{
                if(width == MUDeviceTool.MAX_WIDTH){
                    activeTool.setWidth(MUDeviceTool.MIN_WIDTH);
                }
            }
                        
            button.setText(String.valueOf(activeTool.getWidth()));
        }
        
        private void decrementWidth(AbstractButton button){
                                   
            int width = activeTool.getWidth();
            
            // The width cycles the other way: 3 becomes 2, and MIN_WIDTH (1) wraps to MAX_WIDTH
            // (4).
            if(width > MUDeviceTool.MIN_WIDTH){
                activeTool.setWidth(--width);
            }
            else{
                if(width == MUDeviceTool.MIN_WIDTH){
                    activeTool.setWidth(MUDeviceTool.MAX_WIDTH);
                }
            }
            
            button.setText(String.valueOf(activeTool.getWidth()));
        }
    }
    
    //*******  AbstractActions For General Buttons
    /**
     * InnerClass AbstractAction to invoke export action.
     */
    private class ExportAction extends LocalizedAbstractAction{
        
        /** Constructs the action. */
        ExportAction(){
            super(LoadResource.loadImageIcon("exp_16x16.png"), "Export");
        }

        //ActionPerformed Definition.
        public void actionPerformed(ActionEvent e) {
            owner.exportMappedAreaContent();
        }
    }
    
    /**
     * Class that extends LocalizedAbstractAction. The method actionPerformed toggles
     * the owner's (MUDevice) input visibility: if it was visible, it becomes
     * not visible, and the other way round.
     * 
     * It also swaps the icon between a checked and an unchecked circle.
     */
    private class SetVisibleAction extends LocalizedAbstractAction{
        
        /** Constructs the action. */
        SetVisibleAction(){
            super(LoadResource.loadImageIcon("checked-circle-16x16.png"), "INPUT_VISIBILITY");
        }

        //ActionPerformed Definition.
        public void actionPerformed(ActionEvent e) {
            
            // Each call flips both the visibility and the icon, so the icon always matches the
            // visibility that was just set.
            if(owner.isInputVisible()){
                putValue(SMALL_ICON, LoadResource.loadImageIcon("unchecked-circle-16x16.png"));
                owner.setInputVisible(false);
            }
            else{
                 putValue(SMALL_ICON, LoadResource.loadImageIcon("checked-circle-16x16.png"));
                 owner.setInputVisible(true);
            }
            
        }
    }
    
    
    /**
     * InnerClass AbstractAction to invoke action to clear all line entities added
     * by the parent device.
     */
    private class ClearAllAction extends LocalizedAbstractAction{
        
        /** Constructs the action. */
        ClearAllAction(){
            super(IWTool.CLEAR_PAGE.getIcon(), IWTool.CLEAR_PAGE.toString());
        }

        //ActionPerformed Definition.
        public void actionPerformed(ActionEvent e) {
            owner.clearAllInput();
            // After clearing, this re-checks for polylines so that export and clear-all are
            // disabled once nothing is left.
            updateButtonEnabledState();
        }
    }
}//End of MUDeviceToolbar Class Definition.
