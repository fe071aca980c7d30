package com.zalrivo.interwrite;

import com.zalrivo.interwrite.layer.IWJInternalFrame;
import com.zalrivo.resources.LoadResource;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JToggleButton;
import javax.swing.border.BevelBorder;
import javax.swing.border.LineBorder;
import javax.swing.plaf.basic.BasicInternalFrameUI;

import org.apache.log4j.Logger;

public class GeneralItems implements ActionListener
{
	private static org.apache.log4j.Logger logger = org.apache.log4j.Logger.getLogger(GeneralItems.class);

	private boolean isPenPanelCreated = false;
	private boolean isSelectPanelCreated = false;
	private boolean isHilighterPanelCreated = false;
	private boolean isLinePanelCreated = false;
	private boolean isShapePanelCreated = false;
	private boolean isEraserPanelCreated = false;
	private boolean isStamperPanelCreated = false;

	BevelBorder bevelLower = new BevelBorder(BevelBorder.LOWERED);

	Dimension optionDimension = new Dimension(OptionWidth, OptionHeight);

	public JPanel GenSelectPanel = new JPanel();
	public JPanel GenPen1Panel = new JPanel();
	public JPanel GenHltrPenPanel = new JPanel();
	public JPanel GenLinePanel = new JPanel();
	public JPanel GenShapePanel = new JPanel();

	public int EraserWidth = 12;
	public int StampIndex = 1;

	public String selectedToolBar ="GeneralPen1" ;

	public JToggleButton GenSelect = new JToggleButton();
	public JToggleButton GenPen1 = new JToggleButton();
	public JToggleButton GenHltrPen = new JToggleButton();
	public JToggleButton GenLine = new JToggleButton();
	public JToggleButton GenShape = new JToggleButton();
	public JToggleButton GenEraser = new JToggleButton();
	public JToggleButton GenButton = new JToggleButton();

	public JPanel MCPanel = new JPanel();
	public JPanel EraserPanel = new JPanel();
	public JPanel fontPanel = new JPanel();
	public JButton pen1PreviewButton = null;
	public JButton LinePreview = null;

	public JPanel LeftGapPanel = new JPanel();
	public JPanel RightGapPanel = new JPanel();
	public JPanel StamperPanel = new JPanel();
	
	/**
	 * These are static, so every instance shares one drag origin.
	 */
	public static int startX;
	public static int startY;
	
	JIFBoundsListener internalFrameListener =  null;

	//Layer Manager variables
	JPanel layerManagerControlsPanel = null;
	static boolean isLMMinimized = false;
	Point currentPositionOfLM = new Point();
	/**
	 * This is static and shared. It is set on the first drag event and cleared when the mouse is
	 * released.
	 */
	public static boolean startLMMove = false;
	
	JButton moveUpLayerButton;
	JButton moveDownLayerButton;
	JPanel layerManagerNavigationPanel = null;
	
	JPanel layerPanel = null;
	
	public	IWJInternalFrame layerManager = null;
	Container layerManagerContentPane = null;
	
	private void createLMNavigationPanel()
	{
		layerManagerNavigationPanel = new JPanel();
		
		moveUpLayerButton = new JButton();
		moveDownLayerButton = new JButton();
		
		layerManagerNavigationPanel.setLayout(new GridBagLayout());
		
		//Navigation Buttons Panel
		JPanel tempUpDown = new JPanel(new GridLayout(2,0,0,10));
		moveUpLayerButton.setPreferredSize(optionDimension);		
		moveUpLayerButton.setIcon(LoadResource.loadImageIcon("up_16x16.png"));
		moveUpLayerButton.setToolTipText(Constants.interwrite.getRes().getString("MOVE_LAYER_UP"));
		registerLocaleChangeListener(moveUpLayerButton, "MOVE_LAYER_UP");
		GeneralItems.this.addMouseListenerToLayerComponents(moveUpLayerButton);
		moveUpLayerButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				// navigateLayer gets +1 for up and -1 for down.
				Constants.interwrite.currentWindow.drawingSlate.currentImage.navigateLayer(1);			
			}			
		});
		tempUpDown.add(moveUpLayerButton);

		moveDownLayerButton.setPreferredSize(optionDimension);		
		moveDownLayerButton.setIcon(LoadResource.loadImageIcon("down_16x16.png"));
		moveDownLayerButton.setToolTipText(Constants.interwrite.getRes().getString("MOVE_LAYER_DOWN"));
		registerLocaleChangeListener(moveDownLayerButton, "MOVE_LAYER_DOWN");
		GeneralItems.this.addMouseListenerToLayerComponents(moveDownLayerButton);
		moveDownLayerButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				Constants.interwrite.currentWindow.drawingSlate.currentImage.navigateLayer(-1);			
			}			
		});
		tempUpDown.add(moveDownLayerButton);	
	
		layerManagerNavigationPanel.add(tempUpDown);
			
		logger.debug("createLMNavigationPanel(): Done!");
	}
	
	public void createLayerManager()
	{
		layerManager = new IWJInternalFrame("Layer Manager", false,false, false, false);
		layerManager.setName("Layer Manager");
		layerManagerContentPane = layerManager.getContentPane();
		layerManagerContentPane.setLayout(new BorderLayout());
		layerManagerContentPane.setBackground(new Color(226, 227, 233));
		layerManager.setFocusable(true);
		layerManager.addKeyListener(Constants.interwrite);
		Constants.interwrite.annotation.layeredPane.add(layerManager);
		((BasicInternalFrameUI) layerManager.getUI()).setNorthPane(null);
		layerManager.setBorder(null);
		layerManager.setBorder(new LineBorder(Color.BLACK));

		createLMNavigationPanel();
		layerManagerContentPane.add(layerManagerNavigationPanel, BorderLayout.WEST);
		
		createLMControlsPanel();
		layerManagerContentPane.add(layerManagerControlsPanel, BorderLayout.SOUTH);

		// Children of this null-layout panel are placed by hand and may overlap, so optimized
		// drawing is turned off. Swing then repaints overlapping siblings in z-order instead of
		// assuming they don't overlap.
		layerPanel = new JPanel(null)
		{
			public boolean isOptimizedDrawingEnabled()
			{
				return false;
			}
		};
		// With a null layout, both the preferred size (for pack) and the actual size are set.
		layerPanel.setPreferredSize(new Dimension(150, 125));
		layerPanel.setSize(150, 125);
		
		layerManagerContentPane.add(layerPanel, BorderLayout.CENTER);
			
		addMouseListenerToLayerComponents(layerManager);
		layerManager.addComponentListener(internalFrameListener);
			
		// Packing comes after all children are added, so the frame sizes to their preferred sizes.
		layerManager.pack();
		layerManager.setVisible(true);
		
		logger.debug("createLayerManager(): Done!");
	}
	
	//// Making the Layer Manager draggable
	void addMouseListenerToLayerComponents(final JComponent c)
	{
		c.addMouseListener(
			new MouseAdapter()
			{
				public void mousePressed(MouseEvent event)
				{
					// Only presses on the layer manager frame itself start a drag. Events from the
					// other components given these listeners fall through with no effect.
					if(event.getSource() ==layerManager)
					{
						startX = event.getX();
						startY = event.getY();
						currentPositionOfLM = c.getLocation();
					}
				}

				public void mouseReleased(MouseEvent event)
				{
					if(event.getSource() == layerManager )
					{
						// The position is saved only after a real drag. A plain click leaves the
						// preferences untouched.
						if(startLMMove == true)
						{
							// The frame returns to the last position computed while dragging.
							c.setLocation(currentPositionOfLM);
							// This saves IWImage.layerX/layerY, including any hy offset, rather
							// than the frame's own location.
							Constants.interwrite.prefs.setLayerManagerX(IWImage.layerX);
							Constants.interwrite.prefs.setLayerManagerY(IWImage.layerY);
							startLMMove = false;
						}
					}
				}
				public void mouseEntered(MouseEvent e)
				{
					// do nothing
				}
				public void mouseExited(MouseEvent e)
				{
					// do nothing
				}
			}
		);
		c.addMouseMotionListener(
			new MouseMotionAdapter()
			{
				public void mouseDragged(MouseEvent event)
				{
					if(event.getSource() == layerManager)
					{
						startLMMove = true;

						currentPositionOfLM = c.getLocation();

						// Event coordinates are relative to the frame, which moves while dragging,
						// so the offset from the grab point is added to the current location. For
						// example, a frame at (100,50) grabbed at (10,5) and dragged to (30,8)
						// moves to (120,53).
						currentPositionOfLM.x += event.getX() - startX;
						currentPositionOfLM.y += event.getY() - startY;

						IWImage.layerX = currentPositionOfLM.x;
						IWImage.layerY = currentPositionOfLM.y;

						// When the manager isn't minimized, the saved Y is the frame's Y plus the
						// current image's hy. So layerY differs from the on-screen position in
						// that state.
						if(!Annotation.gItems.isLMMinimized)
							IWImage.layerY += Constants.DRAWINGSLATE.currentImage.hy;

						c.setLocation(currentPositionOfLM);
					}
				}
			}
		);
		logger.debug("addMouseListenerToLayerComponents(): Done!");
	}
	
	public void makeAllPanelsInvisible()
	{
		GenHltrPenPanel.setVisible(false);
		GenLinePanel.setVisible(false);
		StamperPanel.setVisible(false);
		fontPanel.setVisible(false);
		EraserPanel.setVisible(false);
		MCPanel.setVisible(false);
		GenPen1Panel.setVisible(false);
		GenShapePanel.setVisible(false);
		GenSelectPanel.setVisible(false);
		logger.debug("makeAllPanelsInvisible(): Done!");
	}

	/**
	 * Index codes: 2 pen, 10 highlighter, 98 line, 131 shape, 14 select, 12 eraser. 16, 18 and 104
	 * clear all six borders, and any other value leaves the borders unchanged. At most one tool
	 * button is ever left lowered.
	 */
	public void setBorderForTools(int index)
	{
		switch (index)
		{
			case 2:
				GenPen1.setBorder(bevelLower);
				GenSelect.setBorder(null);
				GenHltrPen.setBorder(null);
				GenLine.setBorder(null);
				GenShape.setBorder(null);
				GenEraser.setBorder(null);
				break;

			case 10:
				GenHltrPen.setBorder(bevelLower);
				GenPen1.setBorder(null);
				GenSelect.setBorder(null);
				GenLine.setBorder(null);
				GenShape.setBorder(null);
				GenEraser.setBorder(null);
				break;

			case 98:
				GenLine.setBorder(bevelLower);
				GenPen1.setBorder(null);
				GenSelect.setBorder(null);
				GenHltrPen.setBorder(null);
				GenShape.setBorder(null);
				GenEraser.setBorder(null);
				break;

			case 131:
				GenShape.setBorder(bevelLower);
				GenPen1.setBorder(null);
				GenSelect.setBorder(null);
				GenHltrPen.setBorder(null);
				GenLine.setBorder(null);
				GenEraser.setBorder(null);
				break;

			case 14:
				GenSelect.setBorder(bevelLower);
				GenPen1.setBorder(null);
				GenHltrPen.setBorder(null);
				GenLine.setBorder(null);				
				GenShape.setBorder(null);
				GenEraser.setBorder(null);
				break;

			case 12:
				GenEraser.setBorder(bevelLower);
				GenPen1.setBorder(null);
				GenSelect.setBorder(null);
				GenHltrPen.setBorder(null);
				GenLine.setBorder(null);
				GenShape.setBorder(null);
				break;

			case 16:
				GenPen1.setBorder(null);
				GenSelect.setBorder(null);
				GenHltrPen.setBorder(null);
				GenLine.setBorder(null);				
				GenShape.setBorder(null);
				GenEraser.setBorder(null);				
				break;

			case 18:
				GenPen1.setBorder(null);
				GenSelect.setBorder(null);
				GenHltrPen.setBorder(null);
				GenLine.setBorder(null);				
				GenShape.setBorder(null);
				GenEraser.setBorder(null);				
				break;

			case 104:
				GenPen1.setBorder(null);
				GenSelect.setBorder(null);
				GenHltrPen.setBorder(null);
				GenLine.setBorder(null);				
				GenShape.setBorder(null);
				GenEraser.setBorder(null);				
				break;

			default:
				break;

		}
		logger.debug("setBorderForTools(): Done!");
	}

	////////enable panels
	
	public void enableSelectPanel()
	{
		if(!isSelectPanelCreated)
		{
			// The flag is set before creation, so a creation that throws is logged and never
			// retried. Later calls go on with whatever was built.
			isSelectPanelCreated = true;			
			try
			{
			createSelectPanel();
			Annotation.rightClickSettingsDialog.createSelectPanel();			
			}
			catch (Exception ex)
			{
				logger.error("enableSelectPanel(): ", ex);
			}
		}

		selectedToolBar = "GeneralSelect";
		makeAllPanelsInvisible();
		setBorderForTools(14);
		setPrimaryToolbarFocus();		
		GenSelect.setSelected(true);
		GenSelect.requestFocusInWindow();

		Annotation.rightClickSettingsDialog.addCurrentSettingsPanel(selectedToolBar);
		GenSelectPanel.setVisible(true);
		// Select goes WEST so the tool panels, which go CENTER, can show beside it.
		Annotation.pbar.add(GenSelectPanel, BorderLayout.WEST);
		logger.debug("enableSelectPanel(): Done!");
	}

	public void enablePen1Panel()
	{
		selectedToolBar = "GeneralPen1";

		if(!isPenPanelCreated)
		{
			isPenPanelCreated = true;
			try
			{
			createPen1Panel();
			Annotation.rightClickSettingsDialog.createPen1Panel();
			}
			catch(Exception ex)
			{
				logger.error("createPen1Panel(): ",ex);
			}			
		}

		setPrimaryToolbarFocus();
		makeAllPanelsInvisible();
		
		// 14 is the code setBorderForTools gives to GenSelect. While it is the current tool, the
		// select toolbar stays shown and highlighted, and this tool's panel is added beside it.
		if(Constants.currentTool != 14)
		{
			GenSelectPanel.setVisible(false);
			// pen1PreviewButton starts null, so it must be assigned before this point.
			pen1PreviewButton.setVisible(true);
			GenPen1.setSelected(true);
			GenPen1.requestFocusInWindow();

			setBorderForTools(2);
			Annotation.rightClickSettingsDialog.addCurrentSettingsPanel(selectedToolBar);
		}
		else
		{
			GenSelect.setBorder(bevelLower);
			GenSelect.setSelected(true);
			GenSelect.requestFocusInWindow();

			GenSelectPanel.setVisible(true);
			GenPen1.setBorder(null);
			pen1PreviewButton.setVisible(false);
			setBorderForTools(14);		
		}

		GenPen1Panel.setVisible(true);
		setPen1PropertyBar();
		Annotation.pbar.add(GenPen1Panel, BorderLayout.CENTER);
		logger.debug("enablePen1Panel(): Done!");
	}

	public void enableShapePanel()
	{
		if(!isShapePanelCreated)
		{
			isShapePanelCreated = true;	
			try
			{
				createShapesPanel();
				Annotation.rightClickSettingsDialog.createShapesPanel();
			}
			catch(Exception ex)
			{
				logger.error("createShapesPanel(): ",ex);
			}			
		}

		selectedToolBar = "GeneralShape";
		setPrimaryToolbarFocus();
		makeAllPanelsInvisible();
		if( Constants.currentTool != 14)
		{
			GenSelectPanel.setVisible(false);
			// The gap panels flank the shape panel only when select is not the current tool.
			// makeAllPanelsInvisible does not touch them, so each branch sets them itself.
			RightGapPanel.setVisible(true);
			LeftGapPanel.setVisible(true);
			GenShape.setSelected(true);
			GenShape.requestFocusInWindow();

			setBorderForTools(131);
			Annotation.rightClickSettingsDialog.addCurrentSettingsPanel(selectedToolBar);
		}
		else
		{
			GenSelect.setBorder(bevelLower);
			GenSelect.setSelected(true);
			GenSelect.requestFocusInWindow();

			GenSelectPanel.setVisible(true);
			GenShape.setBorder(null);
			LeftGapPanel.setVisible(false);
			RightGapPanel.setVisible(false);
			setBorderForTools(14);
		}
		GenShapePanel.setVisible(true);

		setShapePropertyBar();

		Annotation.pbar.add(GenShapePanel, BorderLayout.CENTER);
		Constants.DRAWINGSLATE.repaint();
		logger.debug("enableShapePanel(): Done!");
	}

	public void enableHltrPenPanel()
	{
		if(!isHilighterPanelCreated)
		{
			isHilighterPanelCreated = true;
			try
			{
				createHighlighterPanel();
				Annotation.rightClickSettingsDialog.createHighlighterPanel();
			}
			catch(Exception ex)
			{
				logger.error("createHighlighterPenPanel(): ",ex);
			}			
		}

		selectedToolBar = "GeneralHltrPen";
		setPrimaryToolbarFocus();
		makeAllPanelsInvisible();
		if(Constants.currentTool != 14)
		{
			GenSelectPanel.setVisible(false);
			GenHltrPen.setSelected(true);
			GenHltrPen.requestFocusInWindow();

			setBorderForTools(10);
			Annotation.rightClickSettingsDialog.addCurrentSettingsPanel(selectedToolBar);
		}
		else
		{
			GenSelect.setBorder(bevelLower);
			GenSelect.setSelected(true);
			GenSelect.requestFocusInWindow();

			GenSelectPanel.setVisible(true);
			GenHltrPen.setBorder(null);
			setBorderForTools(14);

		}		
		GenHltrPenPanel.setVisible(true);
		setHiliterPenPropertyBar();
		Annotation.pbar.add(GenHltrPenPanel, BorderLayout.CENTER);
		logger.debug("enableHltrPenPanel(): Done!");
	}

	public void enableLinePanel()
	{
		if(!isLinePanelCreated)
		{
			isLinePanelCreated = true;
			try
			{
			createLinePanel();
			Annotation.rightClickSettingsDialog.createLinePanel();
			}
			catch(Exception ex)
			{
				logger.error("createHighlighterPenPanel(): ",ex);
			}					
		}

		selectedToolBar = "GeneralLinePen";
		setPrimaryToolbarFocus();
		makeAllPanelsInvisible();
		if(Constants.currentTool !=14)
		{
			GenSelectPanel.setVisible(false);
			// LinePreview starts null, so it must be assigned before this point.
			LinePreview.setVisible(true);
			GenLine.setSelected(true);
			GenLine.requestFocusInWindow();

			setBorderForTools(98);
			Annotation.rightClickSettingsDialog.addCurrentSettingsPanel(selectedToolBar);
		}
		else
		{
			GenSelect.setBorder(bevelLower);
			GenSelect.setSelected(true);
			GenSelect.requestFocusInWindow();

			GenSelectPanel.setVisible(true);
			GenLine.setBorder(null);
			LinePreview.setVisible(false);
			setBorderForTools(14);

		}
		GenLinePanel.setVisible(true);
		setLinePropertyBar();
		Annotation.pbar.add(GenLinePanel, BorderLayout.CENTER);
		logger.debug("enableLinePanel(): Done!");
	}

	public void enableEraserPanel()
	{
		if(!isEraserPanelCreated )
		{
			isEraserPanelCreated = true;
			try
			{			
			createEraserPanel();
			Annotation.rightClickSettingsDialog.createEraserPanel();
			}
			catch(Exception ex)
			{
				logger.error("createEraserPanel(): ",ex);
			}			
		}

		selectedToolBar = "GenEraserPan";
		setPrimaryToolbarFocus();
		GenEraser.setSelected(true);
		GenEraser.requestFocusInWindow();

		makeAllPanelsInvisible();
		setBorderForTools(12);
		EraserPanel.setVisible(true);
		// The width is reloaded from preferences on every activation and copied to
		// Constants.CustomWidth for drawing.
		EraserWidth = Constants.interwrite.prefs.getEraserWidth();
		Constants.CustomWidth = EraserWidth;
		Annotation.rightClickSettingsDialog.addCurrentSettingsPanel(selectedToolBar);
		Annotation.pbar.add(EraserPanel, BorderLayout.CENTER);
		logger.debug("enableEraserPanel(): Done!");
	}

	public void enableStamperPanel()
	{
		if(!isStamperPanelCreated )
		{
			try
			{			
				createStamperPanel();
				Annotation.rightClickSettingsDialog.createStamperPanel();
			}
			catch(Exception ex)
			{
				logger.error("createStamperPanel(): ",ex);
			}			
			// This is set even when creation threw, so creation is attempted only once.
			isStamperPanelCreated = true;
		}
		selectedToolBar = "GenStamper";
		setPrimaryToolbarFocus();
		GenButton.setSelected(true);
		makeAllPanelsInvisible();
		if( Constants.currentTool != 14)
		{
			GenSelectPanel.setVisible(false);
			setBorderForTools(104);
			// The stamp index is reloaded only when select is not the current tool.
			StampIndex = Constants.interwrite.prefs.getStampIndex();
			Annotation.rightClickSettingsDialog.addCurrentSettingsPanel(selectedToolBar);

		}
		else{
			GenSelect.setBorder(bevelLower);
			GenSelect.setSelected(true);
			GenSelect.requestFocusInWindow();

			GenSelectPanel.setVisible(true);
			setBorderForTools(14);
		}				
		StamperPanel.setVisible(true);
		Annotation.pbar.add(StamperPanel, BorderLayout.CENTER);
		logger.debug("enableStamperPanel(): Done!");
	}
}
