package com.zalrivo.interwrite;
import com.zalrivo.resources.LoadResource;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Image;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;
import javax.swing.border.LineBorder;

import org.apache.log4j.Logger;

/**
 * Builds the select panel and the PEN1 panel. The create methods fill the public component fields,
 * so those fields stay null until createSelectPanel and createPen1Panel have run.
 */
public class GeneralItems implements ActionListener 
{

	/**
	 * This class contains the select panel and the PEN1 related properties configuration items.
	 *
	 */
	private static Logger logger = Logger.getLogger(GeneralItems.class);
	
	int selectPanelWidth = 350;
	int GenPenPanelWidth = 300;
	int propertiesBarHeight = 40;
	int buttonWidth = 4;
	int buttonHeight = 5;
	
	int previewWidth = 250;
	int previewHeight = 35;
	
	public MouseAdapter pen1WidthMouseListener = null;
	public MouseAdapter pen1TransMouseListener = null;
	public MouseAdapter pen1DashStyleMouseListener = null;
	public MouseAdapter pen1LineEndMouseListener = null;
	public MouseAdapter colorButtonMouseListener = null;
	
	public Color propertiesBarBGColor = new Color(102, 153, 255);
	
	Dimension raisedItemDimension = new Dimension(raisedItemWidth, raisedItemHeight);
	
	Dimension colorBoxDimension = new Dimension(ColorBoxItemWidth, ColorBoxItemHeight);
	
	BevelBorder bevelRaised = new BevelBorder(BevelBorder.RAISED);
	
	Color selectedMenuItemBackgroundColor = new Color(125, 139, 155); 
	
	
	//Used for select panel buttons
	Dimension ItemDimension = new Dimension(ItemWidth, ItemHeight);
	
	//This is used for other property items such as width, transparency etc
	Dimension optionDimension = new Dimension(OptionWidth, OptionHeight);
	
	/**
	 * buttonWidth and buttonHeight are passed to FlowLayout as the horizontal and vertical gaps,
	 * so items sit 4 px apart across and 5 px apart down. This one layout instance is used for the
	 * PEN1 panel.
	 */
	FlowLayout panelLayout = new FlowLayout(FlowLayout.CENTER, buttonWidth, buttonHeight);
	
	//------------------------------------------------------------- Select Panel items -------------------------------------------------------
	public JPanel GenSelectPanel = new JPanel();
	
	/********************************************Stamp Related Fields***********************************/
	public static int selectedStampIndex = 0;
	/**********************************************************************************************************/
	
	public JButton undo=new JButton();
	public JButton redo=new JButton();
	public JButton cut=new JButton();
	public JButton copy=new JButton();
	public JButton paste=new JButton();
	public JButton selectAll=new JButton();
	public JButton order=new JButton();
	public JButton rotate= new JButton();
	public JButton group=new JButton();
	public JButton unGroup=new JButton();
	public JButton moveBG=new JButton();
	public JButton export=new JButton();
	
	//Capture or Gallery button
	public JButton addToGallery=new JButton();
	
	public JSeparator separator1 = new JSeparator();
	
	
	//------------------------------------------------------------- Select Panel items end -------------------------------------------------------
	
	
	//------------------------------------------------------------- Pen1 Panel related items -------------------------------------------------------
	
	
	public JPanel GenPen1Panel = new JPanel();
	public ToolPreviewPanel pen1toolPreview = new ToolPreviewPanel();
	//Color Boxes
	public JButton FirstP1CB = null;
	public JButton SecondP1CB = null;
	public JButton ThirdP1CB = null;
	public JButton FourthP1CB = null;
	public JButton FifthP1CB = null;
	
	//Pen1 items
	public JButton Pen1ColorChooser = null;
	public JButton Pen1WidthChooser = null;
	public JButton Pen1Transparency = null;
	public JButton Pen1LineEnds = null;
	public JButton Pen1DashStyles = null;
	
	public JButton pen1PreviewButton = null;
	
	//used as the border of deselected color boxes
	Border lineborder = new LineBorder(Color.BLACK, 1);
	
	//-------------------------------------------------------
	//Used for showing the current stamp icon
	public JButton currentStampButton;
	//Stores all the Stamp items in the Stamps popup menu for any updates or resets
	public JMenuItem[] stampsPopupMenuItems = null;
	//-------------------------------------------------------
	
	//----------------------------------------------------------- Pen1 Panel related items END --------------------------------------------
	
	
	//-----------------------------------------------------------Fields ---------------------------------------------
	//Groups the pen1 color boxes
	public ButtonGroup generalPen1CBGroup = new ButtonGroup();
	
	
	//List for storing stamp image, we are storing so that we don't need to reload any time
	ArrayList<Image> stampImages = new ArrayList<Image>();
	
	//------------------------------------------------------------------End ---------------------------------------------
	
	//Used to set the current stamp
	public void setSelectedStamp(int stampIndex){
		
		// The index is static, so it is shared by every instance. It must be a valid position in
		// Stamps.stampList, stampsPopupMenuItems and stampImages, or the lookups below throw.
		selectedStampIndex = stampIndex;
		
		// Clearing all highlights first means only the newly chosen menu item keeps the selected
		// background.
		resetSelectionForStampsPopupMenu();
		
		//If the tool is Stamp tool then we don't apply any preferences for stamp, else we apply the preference for stamp.
		if(Constants.currentTool != 14){
			// Preferences are saved only when the current tool is not 14. In the other branch,
			// only the icons and the highlight change.
			Constants.interwrite.prefs.setLastStamp((String) Stamps.stampList.get(selectedStampIndex));
			Constants.interwrite.prefs.setStampIndex(selectedStampIndex);
			stampsPopupMenuItems[selectedStampIndex].setBackground(selectedMenuItemBackgroundColor);
			// This branch takes the icon from the cached stampImages list, so that list must
			// already hold an image at selectedStampIndex.
			currentStampButton.setIcon(scaleImageIcon(stampImages.get(selectedStampIndex),16,16));
			Annotation.rightClickSettingsDialog.currentStampButton.setIcon(scaleImageIcon(stampImages.get(selectedStampIndex),16,16));
		}
		else{

			// Selected entities are converted only when the selection is non-empty and holds
			// nothing but bitmap entities.
			if(IWSelect.selectedDLArray.size() > 0){
				
				if(IWSelect.isBMPEntitiesOnlySelected()){
				
					IWSelect.ConvertSelectedEntities(getStampImage(selectedStampIndex));
				}	
			
			}
			
			// The String overload reads the file again on every call. Until isStamperPanelCreated
			// is set, it also appends another image to stampImages.
			currentStampButton.setIcon(scaleImageIcon((String) Stamps.stampList.get(selectedStampIndex),16,16));
			Annotation.rightClickSettingsDialog.currentStampButton.setIcon(scaleImageIcon((String) Stamps.stampList.get(selectedStampIndex),16,16));
			stampsPopupMenuItems[selectedStampIndex].setBackground(selectedMenuItemBackgroundColor);
		}
		
		
	}
	
	//Used for loading the image and converting it to a scaled ImageIcon (16x16 when the size is 16, otherwise 32x32).
	public static ImageIcon scaleImageIcon(String imgPath,int size,int unusedSize){
		
		ImageIcon origImgIcon = null;
		Image smallImg = null;
		
		// Each image loaded while isStamperPanelCreated is false is added to stampImages. Lookups
		// by stamp index rely on images being loaded in stamp-list order.
		Image origImg = Utilities.convertImage(imgPath, "png");
		
		if(!Annotation.gItems.isStamperPanelCreated){
			Annotation.gItems.stampImages.add(origImg);
		}
		
		// Any size other than 16 gives 32; for example, 24 becomes 32. The third parameter is
		// never read.
		int newSize = (size == 16) ? 16 : 32;
		
		//Used to smoothen the image
		BufferedImage scaledImg = new BufferedImage(newSize, newSize, BufferedImage.TYPE_INT_ARGB);
		
		// Drawing into a TYPE_INT_ARGB buffer keeps the image's transparency at the new size.
		scaledImg.createGraphics().drawImage(origImg, 0, 0, newSize, newSize, null);
		
		origImgIcon = new ImageIcon(scaledImg);
		
		return origImgIcon;
		
	}
	
	/**
	 * Same scaling as the String overload, but without adding to the stampImages cache.
	 */
	public static ImageIcon scaleImageIcon(Image origImg,int size,int unusedSize){
		
		ImageIcon origImgIcon = null;
		
		int newSize = (size == 16) ? 16 : 32;
		
		//Used to smoothen the image
		BufferedImage scaledImg = new BufferedImage(newSize, newSize, BufferedImage.TYPE_INT_ARGB);
		
		scaledImg.createGraphics().drawImage(origImg, 0, 0, newSize, newSize, null);
		origImgIcon = new ImageIcon(scaledImg);
		return origImgIcon;
		
	}
	
	//=======================================================SelectPanel  Related Items Starts========================================
	public void createSelectPanel(){
		
		GenSelectPanel.setBackground(propertiesBarBGColor);
		 
		GenSelectPanel.setPreferredSize(new Dimension(selectPanelWidth, propertiesBarHeight));
		// The select panel has its own left-aligned layout, while the PEN1 panel uses the shared
		// centered panelLayout.
		GenSelectPanel.setLayout(new FlowLayout(FlowLayout.LEFT, buttonWidth, buttonHeight));
		 
		//Create all the select panel buttons
		undo = createSelectPanelButton(undo, "Undo", "undo_16x16.png", "Undo", Constants.interwrite, GenSelectPanel);
		
		redo = createSelectPanelButton(redo, "Redo", "redo_16x16.png", "Redo", Constants.interwrite, GenSelectPanel);
		
		cut = createSelectPanelButton(cut, "Cut", "cut_16x16.png", "Cut", Constants.interwrite, GenSelectPanel);
		
		copy = createSelectPanelButton(copy, "Copy", "copy_16x16.png", "Copy", Constants.interwrite, GenSelectPanel);
		
		paste = createSelectPanelButton(paste, "Paste", "paste_16x16.png", "Paste", Constants.interwrite, GenSelectPanel);
		
		selectAll = createSelectPanelButton(selectAll, "Select_All", "selectall_16x16.png", "SelectAll", Constants.interwrite, GenSelectPanel);
		
		// With a null action command, createSelectPanelButton adds no ActionListener. Clicks reach
		// this button only through the mouse listener below.
		order = createSelectPanelButton(order, "ORDER_SELECTED_ENTITIES", "order_16x16.png", null, null, GenSelectPanel);
		
		order.addMouseListener(new MouseAdapter(){
		
			//Nothing happens on press
			@Override
			public void mousePressed(MouseEvent mouseEvent){
			}
			
			//Used for changing back from mouse mode and displaying the Order Menu
			@Override
			public void mouseReleased(MouseEvent mouseEvent){
				
				// Mouse mode is left on every release, even when the button is disabled.
				Constants.interwrite.resumeFromMouseMode();
				
				// A disabled JButton still delivers mouse events to its listeners, so the popup
				// needs its own enabled check.
				if(order.isEnabled()){
					showPopuMenu(mouseEvent, Annotation.menuHandler.orderMenuPopup, mouseEvent.getComponent(), false);
				}
			}
			
		});
		
		rotate = createSelectPanelButton(rotate, "ROTATE_SELECTED_ENTITIES", "rotate_16x16.png", null, null, GenSelectPanel);
		
		//rotate is a cascading style menu
		rotate.addMouseListener(new MouseAdapter(){

			//Used for displaying the Rotate Menu
			@Override
			public void mouseReleased(MouseEvent mouseEvent){
				
				Constants.interwrite.resumeFromMouseMode();
				
				if(rotate.isEnabled()){
					showPopuMenu(mouseEvent, Annotation.menuHandler.rotatePopupMenu, mouseEvent.getComponent(), false);
				}
			}
			
		});
		
		group = createSelectPanelButton(group, "Group", "group_16x16.png", "GroupEntities", Constants.interwrite, GenSelectPanel);		
		
		unGroup = createSelectPanelButton(unGroup, "UNGROUP", "ungroup_16x16.png", "UnGroupEntities", Constants.interwrite, GenSelectPanel);		
		
		moveBG = createSelectPanelButton(moveBG, "MOVE_TO_BACKGROUND", "movetobkgd_16x16.png", "Background", Constants.interwrite, GenSelectPanel);		
		
		export = createSelectPanelButton(export, "Export_Entities", "exp_16x16.png", "ExportEntity", Constants.interwrite, GenSelectPanel);		
		
		// Unlike the other buttons, this one sends its action to this class's own actionPerformed
		// rather than to Constants.interwrite.
		addToGallery = createSelectPanelButton(addToGallery, "ADD_TO_GALLERY", "AddToMyGallerySM.png", "GeneralAddtoGallery", this, GenSelectPanel);
		
		// The button is built and laid out but starts hidden.
		addToGallery.setVisible(false);
		
		separator1.setOrientation(JSeparator.VERTICAL);
		// The separator matches the 40 px bar height. Opacity plus a black background make it
		// paint as a solid line.
		separator1.setPreferredSize(new Dimension(2, propertiesBarHeight));
		separator1.setOpaque(true);
		separator1.setBackground(Color.black);
		GenSelectPanel.add(separator1);
		
		logger.debug("createSelectPanel(): Done!");
		
	}
	
	//To create the Color Filter Boxes.
	public JButton createColorBox(String nameKey, String actionCommand,	ActionListener actionListener,
			int color, JPanel panel, ButtonGroup CBGroup) {
			
		JButton button = new JButton();
		button.setContentAreaFilled(false);
		button.setOpaque(true);
		
		button.setToolTipText(Constants.interwrite.getRes().getString(nameKey));
		button.setActionCommand(actionCommand);
		
		//A single mouse listener is shared by all color boxes
		if(colorButtonMouseListener == null){
			
			// Created once, on the first color box, and shared by all later ones. Each box is told
			// apart by its action command.
			colorButtonMouseListener = new MouseAdapter(){
			
				@Override
				public void mouseReleased(MouseEvent mouseEvent){
							
					// This listener is attached only to JButtons in this method, so the cast holds
					// for its events.
					doColorBoxAction(((JButton)mouseEvent.getComponent()).getActionCommand());
				}
			};
		}
		
		button.addMouseListener(colorButtonMouseListener);
		// The int is read as packed 0xRRGGBB with full opacity; for example, 0xFF0000 gives red.
		button.setBackground(new Color(color));
		panel.add(button);
		registerLocaleChangeListener(button, nameKey);
		// The ButtonGroup keeps at most one color box selected at a time.
		CBGroup.add(button);
		
		logger.debug("createColorBox(): Done!");
		
		return button;
		
	}
	
	/**
	 * Reverses selectColorBox. It restores the 1 px black line border and the smaller
	 * colorBoxDimension in place of the bevel and raisedItemDimension.
	 */
	public void deselectColorBox(JButton CBButton){
					
		//Update the Colorbox's border
		CBButton.setBorder(lineborder);
		CBButton.setSelected(false); 
		CBButton.setPreferredSize(colorBoxDimension);
		
		logger.debug("deselectColorBox(): Done!");
		
	}

	public void selectColorBox(JButton CBButton){
		
		CBButton.setBorder(bevelRaised);
		CBButton.setOpaque(true);
		CBButton.setVisible(true);
		CBButton.setContentAreaFilled(false);
		CBButton.setPreferredSize(raisedItemDimension);
		
		logger.debug("selectColorBox(): Done!");
		
	}
	
	public JButton createChooseColorBox(String nameKey, String actionCommand, ActionListener actionListener, JPanel panel){
		
		JButton button = new JButton();
		button.setIcon(LoadResource.loadImageIcon("colorpicker_16x16.png"));
		button.setBorderPainted(false);
		button.setPreferredSize(optionDimension);
		button.setBorder(null);
		button.setBackground(propertiesBarBGColor);
		
		button.setToolTipText(Constants.interwrite.getRes().getString("CHANGE_LINE_COLOR"));
		button.setActionCommand(actionCommand);
		button.addActionListener(actionListener);
		addMouseListenerForButton(button);
		
		registerLocaleChangeListener(button, nameKey);
	
		panel.add(button);
		
		logger.debug("createChooseColorBox(): Done!");
		
		return button;
		
	} 
	
	public JButton createSettingsButton(String nameKey, String imageName,String componentName, JPanel panel){
		
		JButton button = new JButton();
		button.setIcon(LoadResource.loadImageIcon(imageName));
		
		// Only buttons given a component name get one. Here that is the width and transparency
		// buttons.
		if(componentName != null){
			button.setName(componentName);
		}
		
		button.setPreferredSize(optionDimension);
		button.setBorderPainted(false);
		button.setToolTipText(Constants.interwrite.getRes().getString(nameKey));
		button.setBackground(propertiesBarBGColor);
		button.setBorder(null);
		
		registerLocaleChangeListener(button, nameKey);
	
		panel.add(button);
		
		logger.debug("createSettingsButton(): Done!");
		
		return button;
		
	}
	
	public JButton createSelectPanelButton(JButton button, String nameKey, String imageName, String actionCommand,
			ActionListener actionListener, JPanel panel) {
			
		button.setIcon(LoadResource.loadImageIcon(imageName));
		button.setPreferredSize(ItemDimension);
		
		//Only Undo, Redo and Select All start enabled
		if(nameKey.equals("Undo") || nameKey.equals("Redo") || nameKey.equals("Select_All")){
		}
		else{
			// The initial enabled state depends on nameKey, so renaming the Undo, Redo or
			// Select_All key changes whether that button starts enabled.
			button.setEnabled(false);
		}
		
		button.setToolTipText(Constants.interwrite.getRes().getString(nameKey));
		button.setBackground(propertiesBarBGColor);
		button.setBorder(null);
		
		//Set ActionCommand for all the buttons here!
		if (actionCommand != null) {
			button.setActionCommand(actionCommand);
			button.addActionListener(actionListener);
		}

		// Registered with the same nameKey used for the tooltip above, so the tooltip can be
		// refreshed when the locale changes.
		registerLocaleChangeListener(button, nameKey);
		panel.add(button);

		logger.debug("createSelectPanelButton(): Done!");
		
		return button;
		}
	
	//=======================================================SelectPanel Items Ends========================================
	
	
	//=======================================================Pen1Panel  Related Items Starts===============================
	public void createPen1Panel(){
		
		//This is used to show and update setting previews.
		pen1PreviewButton = new JButton();
		
		GenPen1Panel.setBackground(propertiesBarBGColor);
		 
		GenPen1Panel.setPreferredSize(new Dimension(GenPenPanelWidth, propertiesBarHeight));
		
		GenPen1Panel.setLayout(panelLayout);
		
		// The creation order sets the left-to-right order in the FlowLayout. Each box's starting
		// color comes from the saved preferences.
		FirstP1CB = createColorBox("LINE_COLOR", "FirstP1CB", this, Constants.interwrite.prefs.getPen1FirstButtoncolor(), GenPen1Panel, generalPen1CBGroup);
		SecondP1CB = createColorBox("LINE_COLOR", "SecondP1CB", this, Constants.interwrite.prefs.getPen1SecondButtoncolor(), GenPen1Panel, generalPen1CBGroup);
		ThirdP1CB = createColorBox("LINE_COLOR", "ThirdP1CB", this, Constants.interwrite.prefs.getPen1ThirdButtoncolor(), GenPen1Panel, generalPen1CBGroup);		
		FourthP1CB = createColorBox("LINE_COLOR", "FourthP1CB", this, Constants.interwrite.prefs.getPen1FourthButtoncolor(), GenPen1Panel, generalPen1CBGroup);		
		FifthP1CB = createColorBox("LINE_COLOR", "FifthP1CB", this, Constants.interwrite.prefs.getPen1FifthButtoncolor(), GenPen1Panel, generalPen1CBGroup);
	
		Pen1ColorChooser = createChooseColorBox("CHANGE_LINE_COLOR", "ChooseColor", Constants.interwrite, GenPen1Panel);
	
		Pen1WidthChooser = createSettingsButton("LINE_WIDTH", "widthup1.png", "pen1Width", GenPen1Panel);
		Pen1Transparency = createSettingsButton("LINE_TRANSPARENCY", "TransSM.png", "pen1Trans", GenPen1Panel);
		Pen1LineEnds = createSettingsButton("LINE_ENDS", "LineEndsSM.png", null, GenPen1Panel);
		Pen1DashStyles = createSettingsButton("DASH_STYLES", "lineType.png", null, GenPen1Panel);
		
		// Each listener is kept in its public field as it is added, so the same instance can be
		// found again later.
		Pen1WidthChooser.addMouseListener(pen1WidthMouseListener = new WidthMouseListener(Pen1WidthChooser));
		Pen1Transparency.addMouseListener(pen1TransMouseListener = new TransMouseListener(Pen1Transparency)); 
		Pen1LineEnds.addMouseListener(pen1LineEndMouseListener = new LineEndsMouseListener(Pen1LineEnds));
		Pen1DashStyles.addMouseListener(pen1DashStyleMouseListener = new DashStylesMouseListener(Pen1DashStyles));
		
		//=============================================================================================================================
		
		
		
		pen1PreviewButton.setPreferredSize(new Dimension(previewWidth, previewHeight-2));
		pen1PreviewButton.setBorder(LineBorder.createBlackLineBorder());
		pen1PreviewButton.setBackground(propertiesBarBGColor);
		pen1PreviewButton.setOpaque(true);
		pen1PreviewButton.setContentAreaFilled(true);
		// The tool preview is placed inside the preview button, which supplies the black border
		// and the background.
		pen1PreviewButton.add(pen1toolPreview);
		GenPen1Panel.add(pen1PreviewButton);
		
		logger.debug("createPen1Panel(): Done!");
			
	}
	
	//=======================================================Pen1Panel Items Ends========================================
}
