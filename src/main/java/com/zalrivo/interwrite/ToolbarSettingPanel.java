/*
 * Builds a preferences panel for toolbar settings: the size of toolbar button icons (16, 24 or 32
 * px), a tool settings check box stored as the RCT dialogs option, and whether the primary toolbar
 * shows. The controls are loaded from Constants.interwrite.prefs when the panel is built, and
 * their listeners write each change straight back to prefs. A size change also goes through
 * changeToolbar, which refreshes the toolbar icons, the menu icons and fonts, the default toolbar
 * width and, under automatic window sizing, the window. Every container places its children at
 * fixed positions, and preferred sizes are summed from the children's bounds. Most controls sit in
 * static fields, so the static setToolbarSizingOptions acts on whichever panel was built last.
 */
package com.zalrivo.interwrite;

import com.zalrivo.resources.LoadResource;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;
import javax.swing.border.TitledBorder;

import org.apache.log4j.Logger;

public class ToolbarSettingPanel extends JPanel {

    boolean isPreferenceDlgCreatedNewly = true;
    
    private static Logger logger = Logger.getLogger(ToolbarSettingPanel.class);       

    private JPanel mainPanel;
    private JPanel buttonOptionsPanel;
    private JPanel previewPanel;
    /**
     * Static, like the check boxes and radio buttons below. Each constructor call replaces them,
     * so setToolbarSizingOptions works on the controls of the most recently built panel, and it
     * throws a NullPointerException if no panel has been built yet.
     */
    private static JLabel previewLabel;
    private JPanel sizePanel;
    private JPanel optionsPanel;
    private static JCheckBox hideToolSettings;
    private static JCheckBox showPrimaryToolbar;
    private static JRadioButton size16Button;
    private static JRadioButton size24Button;
    private static JRadioButton size32Button;

	public ToolbarSettingPanel() 
	{
		initComponents();
	}//end constructor
	
	private void initComponents() 
	{
		mainPanel = new JPanel();
		buttonOptionsPanel = new JPanel();
		previewPanel = new JPanel();
		
		previewLabel = new JLabel();
		sizePanel = new JPanel();
		size16Button = new JRadioButton();
		size24Button = new JRadioButton();
		size32Button = new JRadioButton();
		optionsPanel = new JPanel();
		hideToolSettings = new JCheckBox();
		
		logger.debug("initComponents(): ShowPrimaryToolbar = " + Constants.interwrite.prefs.getShowPrimaryToolbar());
		
		// Only a stored value of 1 starts the box checked, and any other value leaves it clear.
		// The state is fixed here, before the item listener is attached, so building the panel
		// does not write this preference back.
		if (Constants.interwrite.prefs.getShowPrimaryToolbar() == 1) 
			showPrimaryToolbar = new JCheckBox(Constants.interwrite.getRes().getString("showPrimaryToolbar"),true);
		else
			showPrimaryToolbar = new JCheckBox(Constants.interwrite.getRes().getString("showPrimaryToolbar"),false);
		
		// Wraps whatever border the panel already has in an outer titled border that has an empty
		// title and no insets of its own.
		setBorder(new CompoundBorder(
		new TitledBorder(
		new EmptyBorder(0, 0, 0, 0),"", TitledBorder.CENTER, TitledBorder.BOTTOM, new Font("Dialog", Font.BOLD, 12), 
		Color.red), getBorder()));

		// Added after the setBorder call above, so that call does not trigger it. Any later change
		// of this panel's border property throws a RuntimeException out of the property-change
		// notification.
		addPropertyChangeListener(new PropertyChangeListener() {
		public void propertyChange(PropertyChangeEvent e) {
			if ("border".equals(e.getPropertyName()))
				throw new RuntimeException();
			}
		});

		// With no layout manager, every child is placed by setBounds and no preferred size is
		// worked out for these panels, so the loops below sum each panel's minimum and preferred
		// size by hand.
		setLayout(null);

		mainPanel.setLayout(null);

		buttonOptionsPanel.setBorder(new TitledBorder(Constants.interwrite.getRes().getString("Toolbar_Button_Options")));
		buttonOptionsPanel.setLayout(null);

		previewPanel.setBorder(new TitledBorder(Constants.interwrite.getRes().getString("Preview")));
		previewPanel.setLayout(null);

		previewPanel.add(previewLabel);
		// Only the location is set here. The label stays 0 by 0 until setToolbarSizingOptions, at
		// the end of initComponents, gives it bounds that match the stored size.
		previewLabel.setLocation(130, 15);
		previewLabel.setBorder(LineBorder.createGrayLineBorder());
		Dimension previewPanelSize = new Dimension();
		// Takes the farthest right and bottom edges over all children, then adds the right and
		// bottom insets. The label is still 0 by 0 at (130, 15), so this gives a width of 130 and
		// a height of 15 before insets; the setBounds call below still fixes the panel at 640 by
		// 58.
		for (int i = 0; i < previewPanel.getComponentCount(); i++) {
			Rectangle bounds = previewPanel.getComponent(i).getBounds();
			previewPanelSize.width = Math.max(bounds.x + bounds.width, previewPanelSize.width);
			previewPanelSize.height = Math.max(bounds.y + bounds.height, previewPanelSize.height);
		}
		Insets previewPanelInsets = previewPanel.getInsets();
		previewPanelSize.width += previewPanelInsets.right;
		previewPanelSize.height += previewPanelInsets.bottom;
		previewPanel.setMinimumSize(previewPanelSize);
		previewPanel.setPreferredSize(previewPanelSize);
		buttonOptionsPanel.add(previewPanel);
		previewPanel.setBounds(15, 30, 640, 58);

		sizePanel.setBorder(new TitledBorder(Constants.interwrite.getRes().getString("Toolbar_Button_Size_Options")));
		sizePanel.setLayout(null);

		size16Button.setText(Constants.interwrite.getRes().getString("Option_16x16"));
		sizePanel.add(size16Button);
		// Each radio button keeps its own preferred size and starts 25 px below the one before it,
		// at y = 23, 48 and 73.
		size16Button.setBounds(new Rectangle(new Point(15, 23), size16Button.getPreferredSize()));
		size16Button.addActionListener(new ActionListener() 
		{
			public void actionPerformed(ActionEvent e) {

				previewLabel.setIcon(LoadResource.loadImageIcon("stamper_16x16.png"));
				// The label is 2 px larger than the icon, one per side for the 1 px gray line
				// border: 16 + 2 = 18. A completed click or a keyboard selection applies the
				// size through changeToolbar.
				previewLabel.setBounds(130, 15, 
						18, 18);
				changeToolbar(0);
			}
		});

		size24Button.setText(Constants.interwrite.getRes().getString("Option_24x24"));
		sizePanel.add(size24Button);
		size24Button.setBounds(new Rectangle(new Point(15, 48), size24Button.getPreferredSize()));
		size24Button.addActionListener(new ActionListener() 
		{
			public void actionPerformed(ActionEvent e) {

				previewLabel.setIcon(LoadResource.loadImageIcon("stamper_24x24.png"));
				previewLabel.setBounds(130, 15, 
						26, 26);
				// Code 1 is the middle size, which changeToolbar turns into a default toolbar
				// width of 24.
				changeToolbar(1);
			}
		});

		size32Button.setText(Constants.interwrite.getRes().getString("Option_32x32"));
		sizePanel.add(size32Button);
		size32Button.setBounds(new Rectangle(new Point(15, 73), size32Button.getPreferredSize()));
		size32Button.addActionListener(new ActionListener() 
		{
			public void actionPerformed(ActionEvent e) {

				previewLabel.setIcon(LoadResource.loadImageIcon("stamper_32x32.png"));
				previewLabel.setBounds(130, 15, 
						34, 34);
				changeToolbar(2);
			}
		});

		// Same extent rule as the preview panel: the lowest button starts at y = 73, so the height
		// is 73 plus that button's height plus the bottom inset.
		Dimension sizePanelSize = new Dimension();
		for (int i = 0; i < sizePanel.getComponentCount(); i++) {
			Rectangle bounds = sizePanel.getComponent(i).getBounds();
			sizePanelSize.width = Math.max(bounds.x + bounds.width, sizePanelSize.width);
			sizePanelSize.height = Math.max(bounds.y + bounds.height, sizePanelSize.height);
		}
		Insets sizePanelInsets = sizePanel.getInsets();
		sizePanelSize.width += sizePanelInsets.right;
		sizePanelSize.height += sizePanelInsets.bottom;
		sizePanel.setMinimumSize(sizePanelSize);
		sizePanel.setPreferredSize(sizePanelSize);
		buttonOptionsPanel.add(sizePanel);
		// Placed below the preview panel, which ends at 30 + 58 = 88 inside buttonOptionsPanel.
		sizePanel.setBounds(15, 105, 640, 100);

		Dimension buttonOptionsPanelSize = new Dimension();
		for (int i = 0; i < buttonOptionsPanel.getComponentCount(); i++) {
			Rectangle bounds = buttonOptionsPanel.getComponent(i).getBounds();
			buttonOptionsPanelSize.width = Math.max(bounds.x + bounds.width, buttonOptionsPanelSize.width);
			buttonOptionsPanelSize.height = Math.max(bounds.y + bounds.height, buttonOptionsPanelSize.height);
		}
		Insets buttonOptionsPanelInsets = buttonOptionsPanel.getInsets();
		buttonOptionsPanelSize.width += buttonOptionsPanelInsets.right;
		buttonOptionsPanelSize.height += buttonOptionsPanelInsets.bottom;
		buttonOptionsPanel.setMinimumSize(buttonOptionsPanelSize);
		buttonOptionsPanel.setPreferredSize(buttonOptionsPanelSize);
		mainPanel.add(buttonOptionsPanel);
		buttonOptionsPanel.setBounds(10, 4, 670, 240);

		optionsPanel.setBorder(new TitledBorder(null, Constants.interwrite.getRes().getString("Toolbar_Options")));
		optionsPanel.setLayout(null);

		hideToolSettings.setText(Constants.interwrite.getRes().getString("Hide_Tool_Settings"));
		hideToolSettings.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				hideToolSettingsItemStateChanged();
			}
		});
		
		optionsPanel.add(hideToolSettings);
		hideToolSettings.setBounds(new Rectangle(new Point(20, 21),hideToolSettings.getPreferredSize()));

        showPrimaryToolbar.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				// Both check boxes use item listeners, so they respond to setSelected calls as
				// well as to clicks. The radio buttons use action listeners, which setSelected
				// does not fire.
				primaryTBItemStateChanged(e);
			}
		});
        
		optionsPanel.add(showPrimaryToolbar);
		showPrimaryToolbar.setBounds(new Rectangle(new Point(20, 45),showPrimaryToolbar.getPreferredSize()));

		Dimension optionsPanelSize = new Dimension();
		for (int i = 0; i < optionsPanel.getComponentCount(); i++) {
			Rectangle bounds = optionsPanel.getComponent(i).getBounds();
			optionsPanelSize.width = Math.max(bounds.x + bounds.width, optionsPanelSize.width);
			optionsPanelSize.height = Math.max(bounds.y + bounds.height, optionsPanelSize.height);
		}
		Insets optionsPanelInsets = optionsPanel.getInsets();
		optionsPanelSize.width += optionsPanelInsets.right;
		optionsPanelSize.height += optionsPanelInsets.bottom;
		optionsPanel.setMinimumSize(optionsPanelSize);
		optionsPanel.setPreferredSize(optionsPanelSize);
		mainPanel.add(optionsPanel);
		// Starts just under buttonOptionsPanel, which ends at 4 + 240 = 244.
		optionsPanel.setBounds(10, 250, 670, 80);

		Dimension mainPanelSize = new Dimension();
		for (int i = 0; i < mainPanel.getComponentCount(); i++) {
			Rectangle bounds = mainPanel.getComponent(i).getBounds();
			mainPanelSize.width = Math.max(bounds.x + bounds.width, mainPanelSize.width);
			mainPanelSize.height = Math.max(bounds.y + bounds.height, mainPanelSize.height);
		}
		Insets mainPanelInsets = mainPanel.getInsets();
		mainPanelSize.width += mainPanelInsets.right;
		mainPanelSize.height += mainPanelInsets.bottom;
		mainPanel.setMinimumSize(mainPanelSize);
		mainPanel.setPreferredSize(mainPanelSize);
		add(mainPanel);
		mainPanel.setBounds(5, 10, 680, 560);

		Dimension mainPanel1Size = new Dimension();
		// This panel's own preferred size comes from mainPanel's bounds (5, 10, 680, 560), giving
		// 685 by 570 plus this panel's right and bottom insets.
		for (int i = 0; i < getComponentCount(); i++) {
			Rectangle bounds = getComponent(i).getBounds();
			mainPanel1Size.width = Math.max(bounds.x + bounds.width, mainPanel1Size.width);
			mainPanel1Size.height = Math.max(bounds.y + bounds.height, mainPanel1Size.height);
		}
		Insets mainPanel1Insets = getInsets();
		mainPanel1Size.width += mainPanel1Insets.right;
		mainPanel1Size.height += mainPanel1Insets.bottom;
		setMinimumSize(mainPanel1Size);
		setPreferredSize(mainPanel1Size);

		// The group makes the three radio buttons exclusive, so selecting one, whether by the user
		// or in setToolbarSizingOptions, clears the other two.
		ButtonGroup buttonGroup1 = new ButtonGroup();
		buttonGroup1.add(size16Button);
		buttonGroup1.add(size24Button);
		buttonGroup1.add(size32Button);
		
		// Syncs the controls to the stored prefs. setSelected fires no action event, so loading
		// the size does not call changeToolbar. The tool settings box already has its item
		// listener, so checking it here writes the same value back to prefs.
		setToolbarSizingOptions();
		setRightClickDialogOptions();
		
	} //end initComponents()
	
	/**
	 * @param size 0 = 16x16, 1 = 24x24, otherwise 32x32
	 */
	public void changeToolbar(int size) {

		// Stores the size code first, then rebuilds only the parts whose current size differs from
		// it.
		logger.debug("changeToolbar(): size = " + size);
		
		// giving the chosen size to prefs		
		Constants.interwrite.prefs.setToolbarButtonSizing(size);

		// change the toolbar icons of the annotation toolbar
		if (size != Annotation.currentSizeOfToolBars) {
			// Toolbar icons are rebuilt only when the size code differs from
			// Annotation.currentSizeOfToolBars.
			Constants.interwrite.annotation.setupToolbarButtonIcons();
		}

		// change the icons of the menu - menuhandler.	
		if (size != Annotation.menuHandler.currentSizeOfMH) {
			// Menu icons, menu fonts and menu sizes are redone together, and only when the code
			// differs from the menu handler's current size.
			Constants.interwrite.annotation.menuHandler.setupMenuItemsIconSize();

			// change the font of the menu - menuhandler.
			Constants.interwrite.annotation.menuHandler.setupMenuItemsFontSize();

			// set menu sizes
			Constants.interwrite.annotation.menuHandler.resetMenuSizes();
		}

		// set toolbar default width
		DocumentView.TOOLBAR_DEFAULT_WIDTH = 
			(size == 0) ? 16 : (size == 1) ? 24 : 32;					
		// The width mapping above matches setToolbarSizingOptions: 0 gives 16, 1 gives 24, and any
		// other code, such as 2 or 7, gives 32.
		logger.debug("changeToolbar(): TOOLBAR_DEFAULT_WIDTH = " + DocumentView.TOOLBAR_DEFAULT_WIDTH);
		logger.debug("changeToolbar(): WindowSizing = " + Constants.interwrite.prefs.getWindowSizing());
		
		// Only a window-sizing pref of 1 moves and resizes the window from the stored toolbar
		// location; any other value leaves the window as it is.
		if ( Constants.interwrite.prefs.getWindowSizing() == 1 ) {
			// automatic
			Constants.interwrite.annotation.SetWindowLocation( Constants.interwrite.prefs.getToolbarLocation(), true );
			Constants.interwrite.annotation.SetWindowSizes( Constants.interwrite.prefs.getToolbarLocation() );
		}

	}	
	
	public void setRightClickDialogOptions() {

		int setRCTOption = Constants.interwrite.prefs.getRCTDialogsOption();
		logger.debug("setRightClickDialogOptions(): setRCTOption = " + setRCTOption);

		// Only a stored 1 checks the box, and any other value clears it.
		if ( (setRCTOption == 1 ) ) 
			hideToolSettings.setSelected(true);
		else 
			hideToolSettings.setSelected(false);			        

	}

	public void setPrimaryToolbarOptions() {

        int setPrimaryToolbarOption = Constants.interwrite.prefs.getShowPrimaryToolbar();
        logger.debug("setPrimaryToolbarOptions(): setPrimaryToolbarOption = " + setPrimaryToolbarOption);

        // Same rule: only a stored 1 checks the box.
        if ( (setPrimaryToolbarOption == 1 ) ) 
        	showPrimaryToolbar.setSelected(true);
        else 
        	showPrimaryToolbar.setSelected(false);			        
                    
        showPrimaryToolbar.addItemListener(
				new ItemListener() {
					public void itemStateChanged(ItemEvent e) {
						primaryTBItemStateChanged(e);
					}
				});

	}	
	
	public void hideToolSettingsItemStateChanged() 
	{
		// Maps the box to the 0 or 1 form the prefs store, with a checked box giving 1.
		final int hideFRCD = (hideToolSettings.isSelected() ? 
				1 : 0 );
		logger.debug("hideToolSettingsItemStateChanged(): hideFRCD = " + hideFRCD);
		
		Constants.interwrite.prefs.setRCTDialogsOption( hideFRCD );
	}	
	
	/**
	 * @param evt
	 */
	private void primaryTBItemStateChanged(java.awt.event.ItemEvent evt) {

		final int primaryTBState = (showPrimaryToolbar.isSelected() ? 1 : 0);
		logger.debug("primaryTBItemStateChanged(): primaryTBState = " + primaryTBState);
		
		// The pref is stored before any visibility check. A checked box is therefore saved as 1
		// even when the toolbar stays hidden because the mouse menu item is disabled or the slide
		// sorter is showing. Hiding, by contrast, is applied without any condition.
		Constants.interwrite.prefs.setShowPrimaryToolbar(primaryTBState);
		if (primaryTBState == 1) {
			// 1 - Show the PrimaryToolbar
			// MenuHandler has to be in Mouse mode
			if (Constants.MENUHANDLER.miMouse.isEnabled()) {
				// Do not disturb the slide sorter screen setting
				if (!Constants.interwrite.isSlideSorterShowing()) {
					Annotation.gItems.primaryToolbar.setVisible(true);
				}
			}
		} else if (primaryTBState == 0) {
			// 0 - Hide the PrimaryToolbar
			Annotation.gItems.primaryToolbar.setVisible(false);
		}
	}	
	
	public static void setToolbarSizingOptions() 
	{

		// Codes match changeToolbar: 0 is 16, 1 is 24, and anything else, including negative or
		// unknown values, falls to 32. Each branch makes the label 2 px larger than its icon, as
		// the radio buttons do.
		int buttonSize = Constants.interwrite.prefs.getToolbarButtonSize();
		logger.debug("setToolbarSizingOptions(): buttonSize = " + buttonSize);

		if (buttonSize == 0) {
			previewLabel.setIcon(LoadResource.loadImageIcon("stamper_16x16.png"));
			previewLabel.setBounds(130, 15, 18, 18);
			size16Button.setSelected(true);
		}
		else if (buttonSize == 1) {
			previewLabel.setIcon(LoadResource.loadImageIcon("stamper_24x24.png"));
			previewLabel.setBounds(130, 15, 26, 26);
			size24Button.setSelected(true);
		} else {
			previewLabel.setIcon(LoadResource.loadImageIcon("stamper_32x32.png"));
			previewLabel.setBounds(130, 15, 34, 34);
			size32Button.setSelected(true);
		}

	}
		
}
