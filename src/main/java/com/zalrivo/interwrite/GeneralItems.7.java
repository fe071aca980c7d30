package com.zalrivo.interwrite;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Rectangle;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;
import javax.swing.border.LineBorder;

import org.apache.log4j.Logger;

public class GeneralItems implements ActionListener {
	private static Logger logger = Logger.getLogger(GeneralItems.class);
	public ShapesPanel shP;

	int GenHltrPanelWidth = 300;
	int GenShapePanelWidth = 400;
	int propertiesBarHeight = 40;
	
	public MouseAdapter shapeWidthMouseListener= null ;
	public MouseAdapter shapeTransparencyMouseListener= null ;
	public MouseAdapter shapeDashStyleMouseListener= null ;
	public MouseAdapter fillShapeTransMouseListener = null ;
	public MouseAdapter HltrPenWidthListener = null;
	public MouseAdapter HltrPenTransListener = null;
	public MouseAdapter highlighterMouseListener = null;
	public Color propertiesBarBGColor = new Color(102,153,255);
	BevelBorder bevelRaised = new BevelBorder(BevelBorder.RAISED);
	Color selectedMenuItemBackgroundColor = new Color(125, 139, 155);

	Dimension ItemDimension = new Dimension(ItemWidth,ItemHeight);

	/**
	 * The second and third arguments are FlowLayout's horizontal and vertical gaps between
	 * components, not component sizes.
	 */
	FlowLayout panelLayout = new FlowLayout(FlowLayout.CENTER,buttonWidth,buttonHeight);

	// Highlighter and shapes panels
	public JPanel GenHltrPenPanel = new JPanel();
	public JPanel GenShapePanel = new JPanel();

	/**
	 * -1 means no fill color box has been chosen yet.
	 */
	public int SelectedFillShapeCB = -1;

	Rectangle shapeRect = new Rectangle(1,1,19,19) ;
	shapeObject so = new shapeObject();
	JPanel shapePreview;
	public JPopupMenu fontNamePopupMenu = new JPopupMenu();
	public JPopupMenu fontSizePopupMenu = new JPopupMenu();
	public JPopupMenu transPopupMenu = new JPopupMenu();
	public JPopupMenu widthPopupMenu = new JPopupMenu();
	public JPopupMenu DashStylePopupMenu = new JPopupMenu();
	public JPopupMenu LineEndsPopupMenu = new JPopupMenu();

	public JButton FirstHPCB = null;
	public JButton SecondHPCB = null;
	public JButton ThirdHPCB = null;
	public JButton FourthHPCB = null;
	public JButton FifthHPCB = null;	
	public JButton HltrPenColorChooser = null;
	
	public JPopupMenu highlighterPopupmenu = null;
	public JMenuItem[] highlighterPopupMenuItems = null;
	public JButton highlighterPreviewDisplay = null;
	public JButton HltrPenWidthChooser = null;
	public JButton HltrPenTransparency = null;
	public JButton FirstShapeCB = null;
	public JButton SecondShapeCB = null;
	public JButton ThirdShapeCB = null;
	public JButton FourthShapeCB = null;
	public JButton FifthShapeCB = null;
    public JButton ShapeColorChooser = null;
	public JButton ShapeWidthChooser = null;
	public JButton ShapeTransparency = null;
	public JButton ShapeBorderStyle = null;
	public JPanel LeftGapPanel = new JPanel();
	public JButton ShapePreviewDisplay = null;
	public JPanel RightGapPanel = new JPanel();
	public JButton FillShape = null;
	public JButton FirstFillShapeCB = null;
	public JButton SecondFillShapeCB = null;
	public JButton ThirdFillShapeCB = null;
	public JButton FourthFillShapeCB = null;
	public JButton FifthFillShapeCB = null;
	public JButton FillShapeColorChooser = null;
	public JButton FillShapeTransparency = null;
	
	Border lineborder = new LineBorder(Color.BLACK, 1);
	
	public ButtonGroup generalFillShapeCBGroup = new ButtonGroup();
	public ButtonGroup generalShapeCBGroup = new ButtonGroup();
	public ButtonGroup generalHltrPenCBGroup = new ButtonGroup();
	
	IWPopupMenuListener iwPopupMenuListener = new IWPopupMenuListener();
	
	BevelBorder raisedMode = bevelRaised;
	
		public void createShapesPanel(){
		ShapePreviewDisplay = new JButton();
		FillShapeTransparency  = new JButton();
		
		GenShapePanel.setBackground(propertiesBarBGColor);
		// 400 by 40, the same bar height as the highlighter panel's 300 by 40.
		GenShapePanel.setPreferredSize(new Dimension(GenShapePanelWidth, propertiesBarHeight));
		GenShapePanel.setLayout(panelLayout);
			
		FirstShapeCB = createColorBox("LINE_COLOR","FirstShapeCB",this,Constants.interwrite.prefs.getShapeFirstButtoncolor() ,GenShapePanel,generalShapeCBGroup);

		SecondShapeCB = createColorBox("LINE_COLOR","SecondShapeCB",this,Constants.interwrite.prefs.getShapeSecondButtoncolor() ,GenShapePanel,generalShapeCBGroup);
			
		ThirdShapeCB = createColorBox("LINE_COLOR","ThirdShapeCB",this,Constants.interwrite.prefs.getShapeThirdButtoncolor() ,GenShapePanel,generalShapeCBGroup);
		FourthShapeCB = createColorBox("LINE_COLOR","FourthShapeCB",this,Constants.interwrite.prefs.getShapeFourthButtoncolor() ,GenShapePanel,generalShapeCBGroup);
			
		FifthShapeCB = createColorBox("LINE_COLOR","FifthShapeCB",this,Constants.interwrite.prefs.getShapeFifthButtoncolor() ,GenShapePanel,generalShapeCBGroup);
		
		ShapeColorChooser = createChooseColorBox("CHANGE_LINE_COLOR","ShapeBorderColorChooser",this,GenShapePanel);
		ShapeWidthChooser = createSettingsButton("LINE_WIDTH","widthup1.png","shapeWidth",GenShapePanel);
		ShapeBorderStyle = createSettingsButton("LINE_TYPE","lineType.png",null,GenShapePanel);
			
		ShapeTransparency = createSettingsButton("LINE_TRANSPARENCY","TransSM.png","shapeBorderTrans",GenShapePanel);
	
		// Add Listeners to above created components
		ShapeWidthChooser.addMouseListener(shapeWidthMouseListener = new WidthMouseListener(ShapeWidthChooser));
		ShapeBorderStyle.addMouseListener(shapeDashStyleMouseListener = new DashStylesMouseListener(ShapeBorderStyle));
		ShapeTransparency.addMouseListener(shapeTransparencyMouseListener = new TransMouseListener(ShapeTransparency));
	
		// The preview is built once here from the shape tool's settings at this moment.
		shapePreview = so.getShapeObject(shapeRect,getCurrentToolObj(Preferences.ShapeTool));
		LeftGapPanel.setPreferredSize(ItemDimension);
		LeftGapPanel.setBackground(propertiesBarBGColor);
		LeftGapPanel.setVisible(true);
		GenShapePanel.add(LeftGapPanel);
		
			ShapePreviewDisplay.setBorderPainted(false);
			ShapePreviewDisplay.setPreferredSize(new Dimension(35,35));
			ShapePreviewDisplay.setBorder(null);
			ShapePreviewDisplay.setBackground(propertiesBarBGColor);
			ShapePreviewDisplay.setToolTipText(Constants.interwrite.getRes().getString("Shapes"));
			ShapePreviewDisplay.setContentAreaFilled(false);
			ShapePreviewDisplay.setOpaque(false);
			ShapePreviewDisplay.setActionCommand("shapePreview");
			registerLocaleChangeListener(ShapePreviewDisplay,"Shapes");
			ShapePreviewDisplay.add(shapePreview);
			// Clicking the preview opens the shapes popup menu
					shP = new ShapesPanel();
					ShapesPanel.shapesPopupmenu.addPopupMenuListener(iwPopupMenuListener);
					ShapePreviewDisplay.addMouseListener(new MouseAdapter(){
						public void mousePressed(MouseEvent e) {
							// shapeCase is reset on press, before the popup is prepared on
							// release.
							Constants.shapeCase = 0;
							raiseON(ShapePreviewDisplay);
						}
						public void mouseReleased(MouseEvent e) {
							// The shapes panel is prepared with the click position before the
							// shared popup is shown. The border is dropped only after the popup
							// call.
							shP.displayPopup(e.getX(), e.getY());							
							showPopuMenu(e, ShapesPanel.shapesPopupmenu, ShapePreviewDisplay, false);							
							raiseOFF(ShapePreviewDisplay);
						}
						public void mouseEntered(MouseEvent e) {
							// The preview rectangle is at (5,5) while hovered and returns to
							// (1,1), its starting position, on exit.
							shapeRect.setLocation(5,5);
							raiseON(ShapePreviewDisplay);
						}
						public void mouseExited(MouseEvent e) {
							shapeRect.setLocation(1,1);							
							raiseOFF(ShapePreviewDisplay);
						}
					});
			GenShapePanel.add(ShapePreviewDisplay);
			RightGapPanel.setPreferredSize(ItemDimension);
			RightGapPanel.setBackground(propertiesBarBGColor);
			RightGapPanel.setVisible(true);
			GenShapePanel.add(RightGapPanel);
		
		FillShape = createSettingsButton("FILL_SHAPE","Paint_Can_16x16.png",null,GenShapePanel);
		FillShape.setBorderPainted(false);
		FillShape.setActionCommand("FillShape");
		FillShape.addActionListener(this);
			
			
		FirstFillShapeCB = createColorBox("FILL_COLOR","FirstFillShapeCB",this,Constants.interwrite.prefs.getFillShapeFirstButtoncolor() ,GenShapePanel,generalFillShapeCBGroup);
			
		SecondFillShapeCB = createColorBox("FILL_COLOR","SecondFillShapeCB",this,Constants.interwrite.prefs.getFillShapeSecondButtoncolor() ,GenShapePanel,generalFillShapeCBGroup);
			
		ThirdFillShapeCB = createColorBox("FILL_COLOR","ThirdFillShapeCB",this,Constants.interwrite.prefs.getFillShapeThirdButtoncolor() ,GenShapePanel,generalFillShapeCBGroup);
			
		FourthFillShapeCB = createColorBox("FILL_COLOR","FourthFillShapeCB",this,Constants.interwrite.prefs.getFillShapeFourthButtoncolor() ,GenShapePanel,generalFillShapeCBGroup);
			
		FifthFillShapeCB = createColorBox("FILL_COLOR","FifthFillShapeCB",this,Constants.interwrite.prefs.getFillShapeFifthButtoncolor() ,GenShapePanel,generalFillShapeCBGroup);
			
		FillShapeColorChooser= createChooseColorBox("CHANGE_FILL_COLOR","ShapeFillColorChooser",this,GenShapePanel);
		FillShapeTransparency = createSettingsButton("FILL_TRANSPARENCY","TransSM.png","shapeFillTrans",GenShapePanel);
				
			
			
		FillShapeTransparency.addMouseListener(fillShapeTransMouseListener = new TransMouseListener(FillShapeTransparency));
		logger.debug("createShapesPanel(): Done!");	
	}
	
	public void fillShapeEvent(){
		Object s = null ;
		ToolStructure t = getCurrentToolObj(Preferences.ShapeTool);
		// Style 1 switches back to 0. Any other style, including values other than 0, switches to
		// 1. The fill color is pushed to the shape tool only when fill is being turned on.
		if(t.currentStyle == 1){
			t.SetCurrentStyle(0);
		}
		else{
			t.SetCurrentStyle(1);
			//set the fill color
			int color = t.GetCurrentInnerColor();
			// Cases 1 to 5 pick the First to Fifth fill color box. For the initial -1, or any
			// value outside 1..5, the tool's current inner color is kept.
			switch(SelectedFillShapeCB){
				// The fill color is taken from the box's background, so whatever was last painted
				// on the box is what gets applied.
				case 1:	color = FirstFillShapeCB.getBackground().getRGB();
						break;
				case 2:	color = SecondFillShapeCB.getBackground().getRGB();
						break;
				case 3: color = ThirdFillShapeCB.getBackground().getRGB();
						break;
				case 4: color = FourthFillShapeCB.getBackground().getRGB();
						break;
				case 5: color = FifthFillShapeCB.getBackground().getRGB();
						break;
			}
			Constants.interwrite.changeShapeTool(4, color);	
		}
		logger.debug("fillShapeEvent(): Done!");	
	}
	
	public void raiseON(JButton b) {
		// The raised border is shown only while none of these six popups is open. Otherwise
		// hovering another button during an open popup would raise it.
		if(!widthPopupMenu.isVisible() && !transPopupMenu.isVisible() && !DashStylePopupMenu.isVisible() && !LineEndsPopupMenu.isVisible() && !fontNamePopupMenu.isVisible() && !fontSizePopupMenu.isVisible()) {
			b.setBorderPainted(true);
			b.setBorder(raisedMode);
		}
	}
	
	/**
	 * This runs unconditionally, unlike raiseON, so a border raised before a popup opened is still
	 * removed.
	 */
	public void raiseOFF(JButton b) {
		b.setBorderPainted(false);
		b.setBorder(null);
	}
	
	public void addMouseListenerForButton(final JButton b) {
		b.addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent e) {
				// Press and release skip the raise when currentTool is 104 or only BMP entities
				// are selected. Enter and exit below always raise and lower.
				if (Constants.currentTool != 104 && !IWSelect.isBMPEntitiesOnlySelected())
					raiseON(b);
			}
			public void mouseReleased(MouseEvent e) {
				if (Constants.currentTool != 104 && !IWSelect.isBMPEntitiesOnlySelected())
					raiseOFF(b);
			}
			public void mouseEntered(MouseEvent e) {
				raiseON(b);;
			}
			public void mouseExited(MouseEvent e) {
				raiseOFF(b);;
			}
		});
		logger.debug("addMouseListenerForButton(): Done!");
	}

	/**
	 * Only the border changes here; the background keeps the box's color.
	 */
	public void selectFillShapeButton(JButton b){
		b.setBorderPainted(true);
		b.setBorder(bevelRaised);
		
	}
	/**
	 * This resets the background to the bar color. fillShapeEvent reads a color box's fill from
	 * its background, so calling this on a fill color box changes the color that box supplies.
	 */
	public void deselectFillShapeButton(JButton b){
		b.setBorderPainted(false);
		b.setBackground(propertiesBarBGColor);
		b.setBorder(null);
	}
	
	
	public void createHighlighterPanel(){
		highlighterPopupmenu = new JPopupMenu();
		highlighterPopupmenu.addPopupMenuListener(iwPopupMenuListener);
		highlighterPopupMenuItems = new JMenuItem[3];
		highlighterPreviewDisplay = new JButton();	
	
		String[] HiliterButtonNmes = new String[] {"HiliterPen",
												   "HiliterRect",
												   "HiliterOval"};

		// A hidden zero-size item is added ahead of the three real items, so each entry of
		// highlighterPopupMenuItems sits one position later in the popup's own component list
		// (array index 0 is popup index 1). Code that reads the popup by position must allow for
		// this offset.
		JMenuItem menuItem = new JMenuItem();
		menuItem.setSize(0,0);
		menuItem.setVisible(false);
		highlighterPopupmenu.add(menuItem);		
		
		// The order pen, rect, oval must stay the same here, in updateHighlighterPopupMenuItems
		// and in setHiliterPopupSelection. Those methods address items 0, 1 and 2 directly and
		// pair them with tool values 99, 120 and 121.
		for(int i=0; i<3; i++){
			// New Items data
			highlighterPopupMenuItems[i] = new JMenuItem();
			highlighterPopupMenuItems[i].setPreferredSize(new Dimension(50,50));
			highlighterPopupMenuItems[i].setActionCommand(HiliterButtonNmes[i]);
			highlighterPopupMenuItems[i].addActionListener(Constants.interwrite.toolbaraction);
			highlighterPopupMenuItems[i].setBorder(lineborder);
            highlighterPopupMenuItems[i].setVisible(true);
            
            highlighterPopupmenu.add(highlighterPopupMenuItems[i]);			
									
		}		
		highlighterPopupmenu.setSize(50,150);
		
			
		GenHltrPenPanel.setBackground(propertiesBarBGColor);
		GenHltrPenPanel.setPreferredSize(new Dimension(GenHltrPanelWidth, propertiesBarHeight));
		GenHltrPenPanel.setLayout(panelLayout);
		
		FirstHPCB = createColorBox("HIGHLIGHTER_COLOR","FirstHPCB",this,Constants.interwrite.prefs.getHltrPenFirstButtoncolor() ,GenHltrPenPanel,generalHltrPenCBGroup);
		
		SecondHPCB = createColorBox("HIGHLIGHTER_COLOR","SecondHPCB",this,Constants.interwrite.prefs.getHltrPenSecondButtoncolor() ,GenHltrPenPanel,generalHltrPenCBGroup);
		
		ThirdHPCB = createColorBox("HIGHLIGHTER_COLOR","ThirdHPCB",this,Constants.interwrite.prefs.getHltrPenThirdButtoncolor() ,GenHltrPenPanel,generalHltrPenCBGroup);
		
		FourthHPCB = createColorBox("HIGHLIGHTER_COLOR","FourthHPCB",this,Constants.interwrite.prefs.getHltrPenFourthButtoncolor() ,GenHltrPenPanel,generalHltrPenCBGroup);
		
		FifthHPCB = createColorBox("HIGHLIGHTER_COLOR","FifthHPCB",this,Constants.interwrite.prefs.getHltrPenFifthButtoncolor() ,GenHltrPenPanel,generalHltrPenCBGroup);
		
		// This chooser reports to Constants.interwrite, not to this class. Its clicks never reach
		// this class's actionPerformed, unlike the shape and fill choosers.
		HltrPenColorChooser= createChooseColorBox("CHANGE_COLOR","ChooseColor",Constants.interwrite,GenHltrPenPanel);
				
		highlighterPreviewDisplay.setPreferredSize(new Dimension(30,30));
		highlighterPreviewDisplay.setBorderPainted(false);
		highlighterPreviewDisplay.setBorder(null);
		highlighterPreviewDisplay.setBackground(propertiesBarBGColor);
		highlighterPreviewDisplay.setToolTipText(Constants.interwrite.getRes().getString("Shapes"));
		highlighterPreviewDisplay.setActionCommand("HighlighterShapes");
		// Clicks fire the "HighlighterShapes" action on Constants.interwrite, in addition to the
		// mouse listener below that opens the popup on release.
		highlighterPreviewDisplay.addActionListener(Constants.interwrite);
		registerLocaleChangeListener(highlighterPreviewDisplay,"Shapes");
		highlighterPreviewDisplay.addMouseListener(highlighterMouseListener = new MouseAdapter(){
			public void mousePressed(MouseEvent e) {
				raiseON(highlighterPreviewDisplay);
			}
			public void mouseReleased(MouseEvent e) {
				raiseOFF(highlighterPreviewDisplay);
				// Icons and selection are refreshed before the popup is shown, so it opens with
				// the current colors and tool rather than those from the last opening.
				updateHighlighterPopupMenuItems();
				setHiliterPopupSelection();
				showPopuMenu(e, highlighterPopupmenu, highlighterPreviewDisplay,false);							
			}
			public void mouseEntered(MouseEvent e) {
				raiseON(highlighterPreviewDisplay);
			}
			public void mouseExited(MouseEvent e) {
				raiseOFF(highlighterPreviewDisplay);
			}
		});			
		
			
		GenHltrPenPanel.add(highlighterPreviewDisplay);
			
		HltrPenWidthChooser = createSettingsButton("CHANGE_WIDTH","widthup1.png","hilighterWidth",GenHltrPenPanel);
		HltrPenTransparency = createSettingsButton("CHANGE_TRANSPARENCY","TransSM.png","hilighterTrans",GenHltrPenPanel);
		
		HltrPenWidthChooser.addMouseListener(HltrPenWidthListener = new WidthMouseListener(HltrPenWidthChooser));
		HltrPenTransparency.addMouseListener(HltrPenTransListener = new TransMouseListener(HltrPenTransparency));
		logger.debug("createHighlighterPanel(): Done!");		
	 }	

	public void updateHighlighterPopupMenuItems(){
		// The pen item uses currentColor, while the rect and oval items use currentInnerColor.
		highlighterPopupMenuItems[0].setIcon(Annotation.ConvertPenIcon(Annotation.hiliterTool.currentColor,Annotation.baseHiliterIconLG));
		highlighterPopupMenuItems[1].setIcon(Annotation.ConvertPenIcon(Annotation.hiliterRectTool.currentInnerColor,Annotation.baseHiliterRectIconLG));		
		highlighterPopupMenuItems[2].setIcon(Annotation.ConvertPenIcon(Annotation.hiliterOvalTool.currentInnerColor,Annotation.baseHiliterOvalIconLG));
		logger.debug("updateHighlighterPopupMenuItems(): Done!");		
	 }
	public void setHiliterPopupSelection(){
		// If the tool value matches none of the three, every item is painted white and nothing
		// shows as selected.
		int t = Preferences.HiliterTool;
		if(t == 99)
		highlighterPopupMenuItems[0].setBackground(selectedMenuItemBackgroundColor);
		else
		highlighterPopupMenuItems[0].setBackground(Color.white);
		if(t == 120)
		highlighterPopupMenuItems[1].setBackground(selectedMenuItemBackgroundColor);
		else
		highlighterPopupMenuItems[1].setBackground(Color.white);
		if(t == 121)
		highlighterPopupMenuItems[2].setBackground(selectedMenuItemBackgroundColor);
		else
		highlighterPopupMenuItems[2].setBackground(Color.white);
		logger.debug("setHiliterPopupSelection(): Done!");		
	}
}
