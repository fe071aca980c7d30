package com.zalrivo.interwrite;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Image;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.ArrayList;
import javax.swing.JButton;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.SwingConstants;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;
import javax.swing.border.LineBorder;

import org.apache.log4j.Logger;

/**
 * Builds the stamper and multi-color pen property bars and manages the text and fill-shape color
 * boxes. Each selection change is mirrored into the right-click settings dialog.
 */
public class GeneralItems implements ActionListener {
private static Logger logger = Logger.getLogger(GeneralItems.class);

	 int stamperPanelWidth= 200;
	 int MCPanelWidth= 300;
	 
	 int propertiesBarHeight= 40;
	 int ItemWidth= 22;
	 int ItemHeight= 22;
	 
	 int previewWidth= 250;
	 int previewHeight= 35;
	 
	// dialog Previews
	public MouseAdapter MCPInnerWidthMouseListener=null;
	public MouseAdapter MCPOuterWidthMouseListener=null;
	public MouseAdapter MCPInnerTransMouseListener=null;
	public MouseAdapter MCPOuterTransMouseListener=null;

	public Color propertiesBarBGColor= new Color(102, 153, 255);
	BevelBorder bevelRaised= new BevelBorder(BevelBorder.RAISED);
    Color selectedMenuItemBackgroundColor= new Color(125,139,155);
	/**
	 * Built from the field values at construction, 22x22. Changing ItemWidth or ItemHeight later
	 * does not resize it.
	 */
	Dimension ItemDimension= new Dimension(ItemWidth, ItemHeight);
	Dimension optionDimension= new Dimension(OptionWidth, OptionHeight);
	FlowLayout panelLayout= new FlowLayout(java.awt.FlowLayout.CENTER, buttonWidth, buttonHeight);
	
	// Stamper Panel

    public static int totalStamps;
	public static int selectedStampIndex=0;
	
	/**
	 * -1 means no fill color box is selected.
	 */
	public int SelectedFillShapeCB = -1;
	public int SelectedTextCB = 1;

    //MultiColorPen Panel
	public JPanel MCPanel= new JPanel();
	
	public JButton FirstMCCB1= null;		//inside/end
	public JButton MCCBInnerWidthChooser= null;
	public JButton MCCBInnerTransparency= null;
	
	public JButton MCPStyle1Button= null;
	public JButton MCPStyle2Button= null;
	
	public static Color MCPenColor1;
    public static Color MCPenColor2;
    // 1: gradient, 2: color on color
    public static int MCPStyle;
    		
	public MCPreviewStyle1 MCPStyle1;
	public MCPreviewStyle1 MCPStyle2;

	public JButton SecondMCCB2= null;		//border/start
	public JButton MCCBOuterWidthChooser= null;
	public JButton MCCBOuterTransparency= null;

	public JButton MCPPreview= null;
	public JButton MCPPreviewButton= null;
	
	// Text Panel
    public JButton FirstTextCB= null;		
	public JButton SecondTextCB= null;
	public JButton ThirdTextCB= null;
	public JButton FourthTextCB= null;
	public JButton FifthTextCB= null;
		
	public ToolPreviewPanel mcptoolPreview=new ToolPreviewPanel();
	
	//FillShape Panel
	public JButton FirstFillShapeCB= null;
	public JButton SecondFillShapeCB= null;
	public JButton ThirdFillShapeCB= null;
	public JButton FourthFillShapeCB= null;
	public JButton FifthFillShapeCB= null;

	
	// Misc
	Border lineborder= new LineBorder(Color.BLACK, 1);

	// Stamper Panel Stuff

	public JPanel StamperPanel= new JPanel();
		
	public JButton currentStampButton;
	public JPopupMenu stampsPopupMenu= null;
	public JMenuItem[] stampsPopupMenuItems= null;
	IWPopupMenuListener iwPopupMenuListener= new IWPopupMenuListener();

	int[] currentMCPenColors= new int[2];

	static boolean firstStampPopup= true;

	ArrayList<Image> stampImages=new ArrayList<>();

	/**
	 * Clears both this panel's boxes and the matching boxes in the right-click settings dialog.
	 * Annotation.rightClickSettingsDialog must already exist.
	 */
	public void deselectAllFillShapeCB(){
		deselectColorBox(FirstFillShapeCB);
		deselectColorBox(SecondFillShapeCB);
		deselectColorBox(ThirdFillShapeCB);
		deselectColorBox(FourthFillShapeCB);
		deselectColorBox(FifthFillShapeCB);
		//update right-click settings dialog
		deselectColorBox(Annotation.rightClickSettingsDialog.FirstFillShapeCB);
		deselectColorBox(Annotation.rightClickSettingsDialog.SecondFillShapeCB);
		deselectColorBox(Annotation.rightClickSettingsDialog.ThirdFillShapeCB);
		deselectColorBox(Annotation.rightClickSettingsDialog.FourthFillShapeCB);
		deselectColorBox(Annotation.rightClickSettingsDialog.FifthFillShapeCB);
		
		logger.debug("deselectAllFillShapeCB(): Done!");
	}

	public void selectFillShapeCB(){
		// Only values 1..5 select a box. The initial -1, or any other value, selects nothing and
		// writes no preference.
		switch(SelectedFillShapeCB){
			case 1: {
				selectColorBox(FirstFillShapeCB);
				//update right-click settings dialog
				selectColorBox(Annotation.rightClickSettingsDialog.FirstFillShapeCB);
				
				// Persists the chosen box's background as a packed ARGB int from Color.getRGB.
				Constants.interwrite.prefs.setFillShapeFirstButtoncolor(FirstFillShapeCB.getBackground().getRGB());
				break;
			}
			case 2: {
				selectColorBox(SecondFillShapeCB);
				//update right-click settings dialog
				selectColorBox(Annotation.rightClickSettingsDialog.SecondFillShapeCB);
				
				Constants.interwrite.prefs.setFillShapeSecondButtoncolor(SecondFillShapeCB.getBackground().getRGB());
				break;
			}
			case 3: {
				selectColorBox(ThirdFillShapeCB);
				//update right-click settings dialog
				selectColorBox(Annotation.rightClickSettingsDialog.ThirdFillShapeCB);
				
				Constants.interwrite.prefs.setFillShapeThirdButtoncolor(ThirdFillShapeCB.getBackground().getRGB());
				break;
			}
			case 4: {
				selectColorBox(FourthFillShapeCB);
				//update right-click settings dialog
				selectColorBox(Annotation.rightClickSettingsDialog.FourthFillShapeCB);
				
				Constants.interwrite.prefs.setFillShapeFourthButtoncolor(FourthFillShapeCB.getBackground().getRGB());
				break;
			}
			case 5: {
				selectColorBox(FifthFillShapeCB);
				//update right-click settings dialog
				selectColorBox(Annotation.rightClickSettingsDialog.FifthFillShapeCB);
				
				Constants.interwrite.prefs.setFillShapeFifthButtoncolor(FifthFillShapeCB.getBackground().getRGB());
				break;
			}
			
		}
		logger.debug("selectFillShapeCB(): Done!");
	}
	
	public void deselectAllTextCB(){
		deselectColorBox(FirstTextCB);
		deselectColorBox(SecondTextCB);
		deselectColorBox(ThirdTextCB);
		deselectColorBox(FourthTextCB);
		deselectColorBox(FifthTextCB);
		//update right-click settings dialog
		deselectColorBox(Annotation.rightClickSettingsDialog.FirstTextCB);
		deselectColorBox(Annotation.rightClickSettingsDialog.SecondTextCB);
		deselectColorBox(Annotation.rightClickSettingsDialog.ThirdTextCB);
		deselectColorBox(Annotation.rightClickSettingsDialog.FourthTextCB);
		deselectColorBox(Annotation.rightClickSettingsDialog.FifthTextCB);
		
		logger.debug("deselectAllTextCB(): Done!");
	}

	public void selectTextCB(){
		// Defaults to 1, so the first text box is selected until changed. Values outside 1..5
		// select nothing.
		switch(SelectedTextCB){
			case 1: {
				selectColorBox(FirstTextCB);
				//update right-click settings dialog
				selectColorBox(Annotation.rightClickSettingsDialog.FirstTextCB);
				
				// Persists the chosen text box's background as a packed ARGB int.
				Constants.interwrite.prefs.setTextFirstButtoncolor(FirstTextCB.getBackground().getRGB());
				break;
			}
			case 2: {
				selectColorBox(SecondTextCB);
				//update right-click settings dialog
				selectColorBox(Annotation.rightClickSettingsDialog.SecondTextCB);
				
				Constants.interwrite.prefs.setTextSecondButtoncolor(SecondTextCB.getBackground().getRGB());
				break;
			}
			case 3: {
				selectColorBox(ThirdTextCB);
				//update right-click settings dialog
				selectColorBox(Annotation.rightClickSettingsDialog.ThirdTextCB);
				
				Constants.interwrite.prefs.setTextThirdButtoncolor(ThirdTextCB.getBackground().getRGB());
				break;
			}
			case 4: {
				selectColorBox(FourthTextCB);
				//update right-click settings dialog
				selectColorBox(Annotation.rightClickSettingsDialog.FourthTextCB);
				
				Constants.interwrite.prefs.setTextFourthButtoncolor(FourthTextCB.getBackground().getRGB());
				break;
			}
			case 5: {
				selectColorBox(FifthTextCB);
				//update right-click settings dialog
				selectColorBox(Annotation.rightClickSettingsDialog.FifthTextCB);
				
				Constants.interwrite.prefs.setTextFifthButtoncolor(FifthTextCB.getBackground().getRGB());
				break;
			}
		}
		logger.debug("selectTextCB(): Done!");
	}
	
	
	/**
	 * Return the image of currently selected stamp as an image.
	 * @return Image
	 */
	public final static Image getStampImage() {
		// Uses the static selectedStampIndex, which is shared by every instance and set by
		// createStamperPanel.
		return getStampImage(selectedStampIndex);
	}
	
	/**
	 * Return the image of stamp at specified index as an image. 
	 * @param n The index to get the stamp image from.
	 * @return Image
	 */
	public final static Image getStampImage(int n) {
		// Reads from the shared Annotation.gItems instance, not from this object, so any
		// GeneralItems instance returns the same list. n must be in 0..size-1, or ArrayList.get
		// throws IndexOutOfBoundsException.
		return (Image)Annotation.gItems.stampImages.get(n);
		
	}

	public void createMCPanel(){
		                         
		FirstMCCB1= new JButton();
		MCCBInnerWidthChooser= new JButton();
		MCCBInnerTransparency= new JButton();

		MCPStyle1Button= new JButton();
		MCPStyle2Button= new JButton();

		SecondMCCB2= new JButton();
		MCCBOuterWidthChooser= new JButton();
		MCCBOuterTransparency= new JButton();
	
		MCPPreview= new JButton();
		MCPPreviewButton= new JButton();

		// Replaces the two-element array created at line 111.
		currentMCPenColors=Annotation.multiColorPenTool.getMultiColorPenColors();
		
		MCPanel.setBackground(propertiesBarBGColor);
		MCPanel.setPreferredSize(new java.awt.Dimension(MCPanelWidth, propertiesBarHeight));
		MCPanel.setLayout(panelLayout);

		// Color swatches are 5 px smaller than items: 22-5 gives 17x17.
		SecondMCCB2.setPreferredSize(new java.awt.Dimension(ItemWidth-5, ItemHeight-5));
		SecondMCCB2.setOpaque(true);
		// The border/start swatch shows MCPenColor1 and the inside/end swatch at line 355 shows
		// MCPenColor2. Keep this pairing in step with the COLOR1/COLOR2 action commands.
		SecondMCCB2.setBackground(MCPenColor1);
		// The tooltip key is picked once from MCPStyle (1 gradient, 2 color on color). The same
		// key goes to registerLocaleChangeListener, so a locale change keeps the style-specific
		// text. A later style change does not switch keys here.
		if(MCPStyle==1)
			SecondMCCB2.setToolTipText(Constants.interwrite.getRes().getString("STARTING_COLOR"));
		else
			SecondMCCB2.setToolTipText(Constants.interwrite.getRes().getString("BORDER_COLOR"));
		SecondMCCB2.setBorder(lineborder);
		SecondMCCB2.setActionCommand("COLOR2");
		registerLocaleChangeListener(SecondMCCB2,MCPStyle==1? "STARTING_COLOR":"BORDER_COLOR");
		SecondMCCB2.addActionListener(this);
		MCPanel.add(SecondMCCB2);
		
		MCCBOuterWidthChooser.setIcon(com.zalrivo.resources.LoadResource.loadImageIcon((String)"widthup1.png"));
		MCCBOuterWidthChooser.setPreferredSize(optionDimension);
		MCCBOuterWidthChooser.setBackground(propertiesBarBGColor);
		if(MCPStyle==1)	
			MCCBOuterWidthChooser.setToolTipText(Constants.interwrite.getRes().getString("STARTING_COLOR_WIDTH"));
		else	
			MCCBOuterWidthChooser.setToolTipText(Constants.interwrite.getRes().getString("BORDER_COLOR_WIDTH"));
		MCCBOuterWidthChooser.setBorder(null);
		registerLocaleChangeListener(MCCBOuterWidthChooser,MCPStyle==1?"STARTING_COLOR_WIDTH":"BORDER_COLOR_WIDTH");
		MCCBOuterWidthChooser.setName("mcpWidth");
		// The assignment both attaches the listener and keeps it in the public field read by the
		// dialog previews.
		MCCBOuterWidthChooser.addMouseListener(MCPOuterWidthMouseListener= new WidthMouseListener(MCCBOuterWidthChooser));
		MCPanel.add(MCCBOuterWidthChooser);

		MCCBOuterTransparency.setIcon(com.zalrivo.resources.LoadResource.loadImageIcon((String)"TransSM.png"));
		MCCBOuterTransparency.setPreferredSize(optionDimension);
		MCCBOuterTransparency.setBackground(propertiesBarBGColor);
		if(MCPStyle==1)	
			MCCBOuterTransparency.setToolTipText(Constants.interwrite.getRes().getString("STARTING_COLOR_TRANSPARENCY"));
		else
			MCCBOuterTransparency.setToolTipText(Constants.interwrite.getRes().getString("BORDER_COLOR_TRANSPARENCY"));
		MCCBOuterTransparency.setBorder(null);
		registerLocaleChangeListener(MCCBOuterTransparency,MCPStyle==1?"STARTING_COLOR_TRANSPARENCY":"BORDER_COLOR_TRANSPARENCY");
		MCCBOuterTransparency.setName("mcpTrans");
		MCCBOuterTransparency.addMouseListener(MCPOuterTransMouseListener= new TransMouseListener(MCCBOuterTransparency));
		MCPanel.add(MCCBOuterTransparency);

		// MCPStyle1 and MCPStyle2 are not created in this method. They must be set before
		// createMCPanel runs, or this throws NullPointerException.
		MCPStyle1.setPreferredSize(ItemDimension);
		// The raised bevel marks the currently active style; the other style button gets no
		// border.
		if(MCPStyle==1)	
			MCPStyle1Button.setBorder(bevelRaised);
		else
			MCPStyle1Button.setBorder(null);
		MCPStyle1Button.setContentAreaFilled(false);
		MCPStyle1Button.setOpaque(true);
		MCPStyle1Button.setPreferredSize(ItemDimension);
		MCPStyle1Button.setActionCommand("MCPStyle1Button");
		MCPStyle1Button.setToolTipText(Constants.interwrite.getRes().getString("GRADIENT_LABEL"));
		MCPStyle1Button.addActionListener(this);
		registerLocaleChangeListener(MCPStyle1Button, "GRADIENT_LABEL");
		MCPStyle1Button.add(MCPStyle1);
		MCPanel.add(MCPStyle1Button);
		
		MCPStyle2.setPreferredSize(ItemDimension);
		if(MCPStyle==2)	
			MCPStyle2Button.setBorder(bevelRaised);
		else
			MCPStyle2Button.setBorder(null);
		MCPStyle2Button.setContentAreaFilled(false);
		MCPStyle2Button.setBackground(new Color(100, 130, 60));
		MCPStyle2Button.setOpaque(true);
		MCPStyle2Button.setPreferredSize(ItemDimension);
		MCPStyle2Button.setActionCommand("MCPStyle2Button");
		MCPStyle2Button.setToolTipText(Constants.interwrite.getRes().getString("COLOR_ON_COLOR"));
		MCPStyle2Button.addActionListener(this);
		registerLocaleChangeListener(MCPStyle2Button, "COLOR_ON_COLOR");
		MCPStyle2Button.add(MCPStyle2);
		MCPanel.add(MCPStyle2Button);
		
		FirstMCCB1.setPreferredSize(new java.awt.Dimension(ItemWidth-5, ItemHeight-5));
		FirstMCCB1.setOpaque(true);
		FirstMCCB1.setBackground(MCPenColor2);
		if(MCPStyle==1)	
			FirstMCCB1.setToolTipText(Constants.interwrite.getRes().getString("ENDING_COLOR"));
		else
			FirstMCCB1.setToolTipText(Constants.interwrite.getRes().getString("INSIDE_COLOR"));
		FirstMCCB1.setBorder(lineborder);
		FirstMCCB1.setActionCommand("COLOR1");
		registerLocaleChangeListener(FirstMCCB1, MCPStyle==1?"ENDING_COLOR":"INSIDE_COLOR");
		FirstMCCB1.addActionListener(this);
		MCPanel.add(FirstMCCB1);
	
		MCCBInnerWidthChooser.setIcon(com.zalrivo.resources.LoadResource.loadImageIcon((String)"widthup1.png"));
		MCCBInnerWidthChooser.setPreferredSize(optionDimension);
		MCCBInnerWidthChooser.setBackground(propertiesBarBGColor);
		if(MCPStyle==1)
			MCCBInnerWidthChooser.setToolTipText(Constants.interwrite.getRes().getString("ENDING_COLOR_WIDTH"));
		else
			MCCBInnerWidthChooser.setToolTipText(Constants.interwrite.getRes().getString("INSIDE_COLOR_WIDTH"));
		MCCBInnerWidthChooser.setBorder(null);
		registerLocaleChangeListener(MCCBInnerWidthChooser,MCPStyle==1?"ENDING_COLOR_WIDTH":"INSIDE_COLOR_WIDTH");
		MCCBInnerWidthChooser.setName("mcpInnerWidth");
		MCCBInnerWidthChooser.addMouseListener(MCPInnerWidthMouseListener= new WidthMouseListener(MCCBInnerWidthChooser));
		MCPanel.add(MCCBInnerWidthChooser);

		MCCBInnerTransparency.setIcon(com.zalrivo.resources.LoadResource.loadImageIcon((String)"TransSM.png"));
		MCCBInnerTransparency.setPreferredSize(optionDimension);
		MCCBInnerTransparency.setBackground(propertiesBarBGColor);
		if(MCPStyle==1)
			MCCBInnerTransparency.setToolTipText(Constants.interwrite.getRes().getString("ENDING_COLOR_TRANSPARENCY"));
		else
			MCCBInnerTransparency.setToolTipText(Constants.interwrite.getRes().getString("INSIDE_COLOR_TRANSPARENCY"));
		MCCBInnerTransparency.setBorder(null);
		registerLocaleChangeListener(MCCBInnerTransparency,MCPStyle==1?"ENDING_COLOR_TRANSPARENCY":"INSIDE_COLOR_TRANSPARENCY");
		MCCBInnerTransparency.setName("mcpInnerTrans");
		MCCBInnerTransparency.addMouseListener(MCPInnerTransMouseListener= new TransMouseListener(MCCBInnerTransparency));
		MCPanel.add(MCCBInnerTransparency);

		// 250 wide by 35-2 = 33 high, so the preview fits inside the 40 px properties bar.
		MCPPreviewButton.setPreferredSize(new java.awt.Dimension(previewWidth, previewHeight-2));
		MCPPreviewButton.setBorder(LineBorder.createBlackLineBorder());
		MCPPreviewButton.setBackground(propertiesBarBGColor);
		MCPPreviewButton.setOpaque(true);
		MCPPreviewButton.setContentAreaFilled(true);

		// The preview is refreshed before it is added, so the panel first shows the current pen
		// settings.
		updatePenPreview();
		MCPPreviewButton.add(mcptoolPreview);
		
		MCPanel.add(MCPPreviewButton);
		
		logger.debug("getStampImage(): Done!");
	}



	public void createStamperPanel(){
        stampsPopupMenu= new JPopupMenu();
		stampsPopupMenu.addPopupMenuListener(iwPopupMenuListener);

		// This is a JMenuItem that we use at the start to set up the menu
		JMenuItem setupPopupMenuItem= new JMenuItem();
		setupPopupMenuItem.setSize(0,0);
		setupPopupMenuItem.setVisible(false);
		stampsPopupMenu.add(setupPopupMenuItem);
		
        currentStampButton= new JButton();
		currentStampButton.setPreferredSize(new java.awt.Dimension(25, 25));
		currentStampButton.setBorder(null);
		currentStampButton.setBackground(propertiesBarBGColor);
		currentStampButton.setToolTipText(Constants.interwrite.getRes().getString("CURRENT_PICTURE"));
		registerLocaleChangeListener(currentStampButton, "CURRENT_PICTURE");

		// show a progress bar while rebuilding if the number of user stamps has changed
		int oldNumStamps=Stamps.numUserStamps;
		// The user stamp count is refreshed only when a user stamp directory is set and exists.
		// Otherwise the old count stands, and no progress bar is shown.
		if (Stamps.userStampDir!=null) {
			// users stamp dir
			File checkPreviousToolGroup= new File(Stamps.userStampDir);

			// check if that directory exists
			if (checkPreviousToolGroup.exists())
				Stamps.NumStampsDir(checkPreviousToolGroup, true);
		}

		// The progress bar appears only when the user stamp count changed during the rescan above.
		// BuildList runs in both branches.
		if ( oldNumStamps != Stamps.numUserStamps ) {
			ProgressBar progress= new ProgressBar(
					Constants.interwrite.getRes().getString("PleaseWait"),
					Constants.interwrite.getRes().getString("RebuildingStamps"),
					1,false);
			progress.show();
			Stamps.BuildList( Stamps.stampDir, Stamps.userStampDir);
			progress.kill();
		} else
			Stamps.BuildList( Stamps.stampDir, Stamps.userStampDir);

        // The count comes from Stamps.pics, but the loop below indexes Stamps.stampList. stampList
        // must hold at least totalStamps entries.
        totalStamps= Stamps.pics.length;
		stampsPopupMenuItems = new JMenuItem[totalStamps];
        StamperPanel.setBackground(propertiesBarBGColor);
		StamperPanel.setPreferredSize(new java.awt.Dimension(stamperPanelWidth, propertiesBarHeight));
		StamperPanel.setLayout(panelLayout);

		for(int i = 0; i < totalStamps; i++){

			stampsPopupMenuItems[i] = new JMenuItem();
			stampsPopupMenuItems[i].setPreferredSize(new java.awt.Dimension(60, 40));
			// The index is carried as the action command text and parsed back to an int at line
			// 464.
			stampsPopupMenuItems[i].setActionCommand(""+i);
			stampsPopupMenuItems[i].setBorder(lineborder);
			stampsPopupMenuItems[i].setVisible(true);
			stampsPopupMenu.add(stampsPopupMenuItems[i]);

			stampsPopupMenuItems[i].addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent evt) {
					setSelectedStamp(Integer.parseInt(evt.getActionCommand()));
				}
			});

			stampsPopupMenuItems[i].setHorizontalAlignment(SwingConstants.CENTER);
			
				stampsPopupMenuItems[i].setIcon(scaleImageIcon((String)Stamps.stampList.get(i), 32, 32));
				
			// Matches by exact path string against the saved last stamp. If several entries match,
			// the last one wins.
			if(((String)Stamps.stampList.get(i)).equals(Constants.interwrite.prefs.getLastStamp())){
				selectedStampIndex= i;
				stampsPopupMenuItems[selectedStampIndex].setBackground(selectedMenuItemBackgroundColor);
				currentStampButton.setIcon(scaleImageIcon(stampImages.get(i), 16, 16));	
			}
		}
		// No stamp found, default to first one
		if(selectedStampIndex==0) {
			stampsPopupMenuItems[selectedStampIndex].setBackground(selectedMenuItemBackgroundColor);
			currentStampButton.setIcon(scaleImageIcon((String)Stamps.stampList.get(0), 16, 16));
			Constants.interwrite.prefs.setLastStamp((String)Stamps.stampList.get(selectedStampIndex));
			Constants.interwrite.prefs.setStampIndex(selectedStampIndex);	
		}

		StamperPanel.add(currentStampButton);

		currentStampButton.addMouseListener(
			new MouseAdapter() {
				public void mousePressed(MouseEvent e) {
					raiseON(currentStampButton);
				}
				
				public void mouseReleased(MouseEvent e) {
					// firstStampPopup is static, so only the very first release in the program
					// passes true. That lets showPopuMenu do its one-time setup with the hidden
					// zero-size item.
					showPopuMenu(e,stampsPopupMenu, currentStampButton, firstStampPopup);
					firstStampPopup= false;
					
					raiseOFF(currentStampButton);
				}

				public void mouseEntered(MouseEvent e) {
					raiseON(currentStampButton);
				}
		
				public void mouseExited(MouseEvent e) {
					raiseOFF(currentStampButton);
				}
			}
		);
        logger.debug("createStamperPanel(): Done!");
	}

	
	/**
     * Reset selection for the stamps popup menu
     */
	public void resetSelectionForStampsPopupMenu(){
		// Every item, the selected one included, goes white, so the caller must re-highlight the
		// current stamp. This throws NullPointerException if createStamperPanel has not run yet.
		for(int p= 0; p<stampsPopupMenuItems.length; p++){
			stampsPopupMenuItems[p].setBackground(Color.white);
		}
	}
	
}
