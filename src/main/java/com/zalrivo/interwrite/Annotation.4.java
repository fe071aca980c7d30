package com.zalrivo.interwrite;
import com.zalrivo.iwtoolbar.IWTool;
import com.zalrivo.iwtoolbar.IWToolBarLayout;
import com.zalrivo.runtimelocalizationmanager.LocaleChangeEvent;
import com.zalrivo.runtimelocalizationmanager.LocaleChangeListener;
import com.zalrivo.runtimelocalizationmanager.LocaleChangeManager;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.KeyboardFocusManager;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.FocusListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.SortedSet;
import java.util.TreeSet;
import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JToggleButton;
import javax.swing.UIManager;
import javax.swing.border.LineBorder;

import org.apache.log4j.Logger;

public final class Annotation extends DocumentView implements MouseListener, MouseMotionListener, FocusListener {

    public static Preferences pref = null;

	public IWToolBarLayout mainIWTBLayout = null;
	public IWToolBarLayout toolBoxIWTBLayout = null;
	public IWToolBarLayout rightClickIWTBLayout = null;
	public IWToolBarLayout primaryIWTBLayout = null;

	LineBorder lineBorder = new LineBorder(new Color(153,153,153));

    // Used for Popup menu             
    Point popupLoc = new Point();

	public final void setButtonInsets(JButton autobut) {
        if (autobut != null) {
        
            autobut.setMargin(new Insets(2,2,2,2));
            
            if (Constants.MAC) {
            	autobut.setBorder(lineBorder);
				try {
					UIManager.setLookAndFeel(
							UIManager.getCrossPlatformLookAndFeelClassName());
				} catch (Exception ex) {
					logger.error("setButtonInsets() : Unable to set look and feel",ex);
				}
            }
            
            //Added to handle Context menu Keyboard event
            autobut.addKeyListener(Constants.interwrite);
            
        }
    
    }
    
    public final void setButtonInsets(JToggleButton autobut) {
        if (autobut != null) {
        
            autobut.setMargin(new Insets(2,2,2,2));
            
            if (Constants.MAC) {
                autobut.setBorder(lineBorder);
                try {
                    UIManager.setLookAndFeel(
                            UIManager.getSystemLookAndFeelClassName());
                } catch (Exception ex) {
                	logger.error("setButtonInsets(): Unable to set look and feel",ex);
                }
            }
            
            //Added to handle Context menu Keyboard event
            autobut.addKeyListener(Constants.interwrite);
        
        }
    
    }

	public static RTFTextbox rtfTextboxJIF = null;

	public final void SetupAnnotationWindow(int ctbwPos) {
		setTitle(Constants.interwrite.getRes().getString("InterWrite_Annotation"));
		// set up the toolbar and move it to its position
        
        setupToolbar();
		MoveToolBar(ctbwPos);

		slideSorter.Init(this, getSize());
		slideSorter.setBackground(new Color(0xFF80FFFF));
		slideSorter.setVisible(false);

		if (Constants.MAC){
			xBoarderOffset = 5;
			yBoarderOffset = 25;
		}
		else{
			xBoarderOffset = 7;
			yBoarderOffset = 47;
		}
			

		// Initialize depending on screen width
		largeEraserWidth = (int) (((double) GetUsableScreenWidth() / (double) wbWidth) * 2.625);
		smallEraserWidth = (int) (((double) GetUsableScreenWidth() / (double) wbWidth) * 0.5);		
		
		drawingSlate.setSize((int)usableScreen.getWidth(), (int)usableScreen.getHeight());
		drawingSlate.setPreferredSize(new Dimension((int)usableScreen.getWidth(),(int)usableScreen.getHeight()));
		drawingSlate.setLocation(usableScreen.getLocation());
		
		// Added to handle Context menu Keyboard event
		drawingSlate.addKeyListener(Constants.interwrite);

        Component contentContainer = null;

		if ( !Constants.USE_GLASS_PANE)  {
			scroller = new JScrollPane(drawingSlate);
		} else {
			scroller = new JScrollPane(contentContainer);
		}
		Constants.SCROLLWINDOW = scroller;

		cp = getContentPane();
		layeredPane = this.getRootPane().getLayeredPane();
		
		layeredPane.add(rtfTextboxJIF,JLayeredPane.DRAG_LAYER);

		this.contentPane = cp;

		cp.setLayout(new BorderLayout());

		if (prefs.getWindowSizing() == 1) {
			
			cp.add(scroller, BorderLayout.CENTER);
			
		} else {
			cp.setLayout(new BorderLayout());
            if ( !Constants.USE_GLASS_PANE ) {
                
                cp.add(scroller, BorderLayout.CENTER);
                
                scroller
                        .setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_NEVER);
                scroller
                        .setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
            } else {
                
                cp.add(contentContainer, BorderLayout.CENTER);
            }
		}

        if (Constants.USE_GLASS_PANE) {
            // generate a drawing area for the glass pane
            drawingSlate.setupGlassPane(this);
        }

		// turn on mouse processing
		Constants.DRAWINGSLATE.setHandleMouseEvents(true);

        this.addWindowListener(this);
        
        initialBounds = this.getBounds();
        
        m_prevGlassPane = this.getGlassPane();

        IWSelect.setMenuHandler(menuHandler);
        IWEvent.setMenuHandler(menuHandler);
        
		logger.debug("SetupAnnotationWindow(): Done!");

		
	}
    
    public final void SetToolbarIcon(int toolButton,Icon icon){
        if ((toolButton == -1)||(toolButton >= toolBarButtons.length)) {
            return;
        }
            
        if (toolBarButtons[toolButton] == null){
            return;
        }        
        toolBarButtons[toolButton].setIcon(icon);
    }
    
    public final void SetToolbarIconRCT(int toolButton,Icon icon){
        if ((toolButton == -1)) {
            return;
        }
        
        if (ToolsRightClick.buttonsRightClick[toolButton] != null) {
            ToolsRightClick.buttonsRightClick[toolButton].setIcon(icon);
        }else if (ToolsRightClick.rightClickToolButtons[toolButton] != null) {
            ToolsRightClick.rightClickToolButtons[toolButton].setIcon(icon);
        }
    }
    
    public final void SetToolbarTooltip(int toolButton, String toolTip){
        if ((toolButton == -1)||(toolButton >= toolBarButtons.length)) {
            return;
        }
        
        toolBarButtons[toolButton]
                .setToolTipText(Constants.interwrite.getRes().getString(toolTip));
    }    
    
	public void registerToolTip(final JComponent component) {
		component.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseEntered(MouseEvent e) {
                if (!GeneralItems.isPopupVisible) {
                        if (Constants.MAC && !Constants.interwrite.isAnyModalDialogVisible ) {
                        	KeyboardFocusManager currentKeyboardFocusManager = KeyboardFocusManager.getCurrentKeyboardFocusManager();
                        	currentKeyboardFocusManager.focusNextComponent((JComponent) e.getComponent());
                        }
                }

                if (Constants.OS_VERSION_IS_10_7) {
                	documentToolbar.setCursor(Constants.DEFAULT_CURSOR);                	
                }
                
                gItems.GenSelect.setFocusable(true);
                gItems.GenPen1.setFocusable(true);
                gItems.GenHltrPen.setFocusable(true);
                gItems.GenEraser.setFocusable(true);
                gItems.GenShape.setFocusable(true);
                gItems.GenLine.setFocusable(true);
			}
		});
	}

	public Point setPopupLocation(MouseEvent me, Component component,
			int xOffset, int yOffset) {

        popupLoc.setLocation(component.getWidth(), 0);

        int swidth = GetUsableScreenWidth();
        logger.debug("setPopupLocation(): screenWidth= " + swidth);
        
        int sheight = GetUsableScreenHeight();
        logger.debug("setPopupLocation(): screenHeight= " + sheight);
        
        int checkWidth = (int)(xOffset
                + component.getLocationOnScreen().getX() + component
                .getWidth());
        logger.debug("setPopupLocation(): widthLimit= "
                + checkWidth);
        
        int checkHeight = (int)(yOffset
                + component.getLocationOnScreen().getY() + MBarHeight);
        logger.debug("setPopupLocation(): heightLimit= "
                + checkHeight);

        boolean isToolboxScreenFlipped = false;

        if (checkWidth > swidth) {
            popupLoc.x = -xOffset;
            isToolboxScreenFlipped = true;
        }

        if (checkHeight > sheight) {
            popupLoc.y = -yOffset;
            if (isToolboxScreenFlipped) {
                popupLoc.x = popupLoc.x + component.getWidth();
            } else {
                popupLoc.x = popupLoc.x - component.getWidth();
            }
        }
        if ((component.getLocationOnScreen().getY() - yOffset < 0.0d)
                && (component.getLocationOnScreen().getY() + yOffset > sheight)) {
            if (isToolboxScreenFlipped) {
                popupLoc.x = popupLoc.x - component.getWidth();
            } else {
                popupLoc.x = popupLoc.x + component.getWidth();
            }
        }
        return popupLoc;
    }
    
	private SortedSet FindFactorsOfTools(int value) {
		int factor1 = 1;
		int factor2 = value;
		int index = factor1;

		SortedSet ss = new TreeSet();
		ss.add(factor1);

		for (index = 1; index <= value / 2 + 1; index++) {

			factor1 = value / index;

			if (value % index != 0) {
				factor1++;
				if (!ss.contains(factor1)) {
					ss.add(factor1);
				}
			} else {
				ss.add(factor1);
			}
		}
		ss.add(factor2);

		return ss;
	}

	public void registerLocaleChangeListener(final JComponent component,
			final String resString) {
		LocaleChangeManager.getInstance().addLocaleChangeListener(
				new LocaleChangeListener() {
					public void localeChanged(LocaleChangeEvent e) {
						component.setToolTipText(Constants.interwrite.getRes()
								.getString(resString));
					}
				});
	}

	public void registerLocaleChangeListener(final JLabel label,
			final String resString) {
		LocaleChangeManager.getInstance().addLocaleChangeListener(
				new LocaleChangeListener() {
					public void localeChanged(LocaleChangeEvent e) {
						label.setText(Constants.interwrite.getRes()
								.getString(resString));
					}
				});
	}

	public void registerLocaleChangeListener(final JButton button,
			final String resString, final int Case) {
		LocaleChangeManager.getInstance().addLocaleChangeListener(
				new LocaleChangeListener() {
					public void localeChanged(LocaleChangeEvent e) {
						if (Case == 1) {
							button.setText(Constants.interwrite.getRes()
									.getString(resString));
						} else if (Case == 2) {
							button.setToolTipText(Constants.interwrite.getRes()
									.getString(resString));
						} else if (Case == 3) {
							button.setText(Constants.interwrite.getRes()
									.getString(resString));
							button.setToolTipText(Constants.interwrite.getRes()
									.getString(resString));
						}
					}
				});
	}
	public void registerLocaleChangeListener(final JDialog frame,
			final String resString) {
		LocaleChangeManager.getInstance().addLocaleChangeListener(
				new LocaleChangeListener() {
					public void localeChanged(LocaleChangeEvent e) {
						frame.setTitle(Constants.interwrite.getRes().getString(
								resString));
					}
				});
	}
        
    public JToggleButton generateToggleButton(final int toolIndex, ImageIcon imageIcon, String resString, final String actionCommand){
        logger.info(" index : "+toolIndex+", Adding Tool: "+resString);
        buttonAction[toolIndex] = new ToolBarAction("", imageIcon);
        
        JToggleButton toolButton = new JToggleButton(buttonAction[toolIndex]);
        toolButton.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseEntered(java.awt.event.MouseEvent evt) {
                if (!isMouseEnteredFirstTimeInToolbar) {
                    // toggle always-on-top to bring the toolbar to the front
                    documentToolbar.setAlwaysOnTop(false);
                    documentToolbar.setAlwaysOnTop(true);
                    isMouseEnteredFirstTimeInToolbar = true;
                    if (Constants.MAC && !Constants.OS_VERSION_IS_10_4) { 
                    	Utilities.putDialogOnTopForMac(2, documentToolbar.getContentPane());
                    }
                }
            }
        });
        toolButton.setMargin(new Insets(2,2,2,2));
		toolButton
				.setToolTipText(Constants.interwrite.getRes().getString(
						resString));
        registerToolTip(toolButton);
		registerLocaleChangeListener(toolButton,
				resString);

        toolButton.setActionCommand(actionCommand); 
        toolButton.setRolloverEnabled(true);
        buttonGroup.add(toolButton);
        toolbarPanel.add(toolButton);
        return toolButton;
    }
    
    public JButton generateNormalButton(final int toolIndex, ImageIcon imageIcon, String resString, final String actionCommand,final boolean enableStatus){
        logger.info(" index : "+toolIndex+", Adding Tool: "+resString);
        buttonAction[toolIndex] = new ToolBarAction("", imageIcon);
        JButton toolButton = new JButton(buttonAction[toolIndex]);
        toolButton.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseEntered(java.awt.event.MouseEvent evt) {
                if (!isMouseEnteredFirstTimeInToolbar) {
                    // toggle always-on-top to bring the toolbar to the front
                    documentToolbar.setAlwaysOnTop(false);
                    documentToolbar.setAlwaysOnTop(true);
                    isMouseEnteredFirstTimeInToolbar = true;
                    
                    if (Constants.MAC && !Constants.OS_VERSION_IS_10_4) { 
                    	Utilities.putDialogOnTopForMac(2, documentToolbar.getContentPane());
                    }
                }
            }
        });
        toolButton.setMargin(new Insets(2,2,2,2));
        
        
        registerToolTip(toolButton);
        this.EnableToolbarButton(toolIndex, enableStatus);
		toolButton
				.setToolTipText(Constants.interwrite.getRes().getString(
						resString));
		registerLocaleChangeListener(toolButton,
				resString);

		toolButton.setActionCommand(actionCommand);        
        toolbarPanel.add(toolButton);
        return toolButton;
    }
    
    private void destroyToolbar(){
        documentToolbar.removeAll();
        documentToolbar.dispose();
        documentToolbar = null;
    }
    
    public void loadStateOfComponents() {
        mouseStatus = menuHandler.miMouse.isEnabled();
        prevStatus = Constants.interwrite.miPreviousPage.isEnabled();
        nextStatus = Constants.interwrite.miNextPage.isEnabled();
        undoStatus = menuHandler.miUndo.isEnabled();
        redoStatus = menuHandler.miRedo.isEnabled();
        saveStatus = menuHandler.miSave.isEnabled();
        pageSorterStatus = Constants.interwrite.miSorterView.isEnabled(); 
        // For Page Toolbar.
        clearPageStatus = menuHandler.miClear.isEnabled();
        savePageStatus = menuHandler.miSave.isEnabled();
        duplicatePageStatus = menuHandler.miDuplicatePage.isEnabled();
    }
    
    public void setupMainToolbarButtonsIndexVariablesToInitial() {
        Constants.ClearToolIndex = -1;
        Constants.PrevToolIndex = -1;
        Constants.NextToolIndex = -1;
        Constants.ViewerToolIndex = -1;
        Constants.PRSToolIndex = -1;
        Constants.BlankPageIndex = -1;
        Constants.DuplicatePageIndex = -1;
        Constants.GridPageIndex = -1;
        Constants.ImagePageIndex = -1;
        Constants.ExitIndex = -1;
        Constants.Pen1Index = -1;
        Constants.CalendarIndex = -1;
        Constants.MultiColorPenIndex = -1;
        Constants.LineIndex = -1;
        Constants.RectangleIndex = -1;
        Constants.ShapeIndex = -1;
        Constants.HiliterIndex = -1;
        Constants.EraserIndex = -1;
        Constants.MouseIndex = -1;
        Constants.InterWriteMenuIndex = -1;
        Constants.SelectIndex = -1;
        Constants.TextIndex = -1;
        Constants.EllipseIndex = -1;
        Constants.SpotLightIndex = -1;
        Constants.ToolboxIndex = -1;
        Constants.StampIndex = -1;
        Constants.UtilsIndex = -1;
        Constants.GalleryIndex = -1;
        Constants.UndoToolIndex = -1;
        Constants.RedoToolIndex = -1;
        Constants.InsertPictureToolIndex = -1;
        Constants.KeyboardToolIndex = -1;
        Constants.CaptureToolIndex = -1;
        Constants.RecordPlayBackToolIndex = -1;
        Constants.CurtainToolIndex = -1;
        Constants.SaveToolIndex = -1;
        Constants.PreferencesIndex = -1;
        Constants.AudioNoteIndex = -1;
        Constants.TimerIndex = -1;
        Constants.InterWriteSimsIndex = -1;
        Constants.HypeLinkIndex = -1;
        Constants.CalibrateIndex = -1;
        Constants.DeviceManagerIndex = -1;
        Constants.ExportPDFIndex = -1;
        Constants.HandwritingRecognitionIndex = -1;
        Constants.PanIndex = -1;
        Constants.ShapeRecognitionIndex = -1;
        Constants.EquationRecognitionIndex = -1;
        Constants.EquationEditorIndex = -1;
        firstTimeMainToolbarGenerated = false;
        destroyToolbar();
        setupToolbar();
        isToolsInToolbarUpdated = true;
        documentToolbar.setLocation(prefs.getToolbarXY());
        showToolBar();
        
        if ( mouseStatus) {
            Constants.interwrite.setCurrentTool(Constants.currentTool, false, false);
        } else {
            SetToolbarButton(Constants.MouseIndex, true);
        }
        
    }

    public void readPropertiesSchemeFile() {
        try {
            String layoutFileName = prefs.getLayoutfilename("Layoutfilename", "SCHEME1.layout").trim();
            if (layoutFileName.equals("SCHEME1.layout")) {
                pref.setToolbarSchemeName("FACTORY_BASIC_SCHEME_OPTION");
                pref.setLayoutfilename("SCHEME1.layout");
            }
            FileInputStream fileIn = new FileInputStream(Constants.interwrite.getInterWriteDir() + File.separator
                    + layoutFileName.trim());
            ObjectInputStream objectIn = new ObjectInputStream(fileIn);
            List layoutList = (ArrayList) objectIn.readObject();
            // a list of tools holds only the main toolbar; otherwise it holds one list per toolbar
            if (!(layoutList.get(0) instanceof IWTool)) {
                mainIWTBLayout = new IWToolBarLayout((List) layoutList.get(0));
                toolBoxIWTBLayout = new IWToolBarLayout((List) layoutList.get(1));
                if (((List) layoutList.get(2)).size() > 0) {
                    rightClickIWTBLayout = new IWToolBarLayout((List) layoutList.get(2));
                } else {
                    rightClickIWTBLayout = new IWToolBarLayout(IWToolBarLayout.INTERMEDIATE_RIGHTCLICK_LIST);
                }
                if (((List) layoutList.get(3)).size() > 0) {
                    primaryIWTBLayout = new IWToolBarLayout((List) layoutList.get(3));
                } else {
                    primaryIWTBLayout = new IWToolBarLayout(IWToolBarLayout.INTERMEDIATE_PRIMARY_LIST);
                }
            } else {
                mainIWTBLayout = new IWToolBarLayout(layoutList);
                toolBoxIWTBLayout = new IWToolBarLayout(IWToolBarLayout.INTERMEDIATE_TOOLBOX_LIST);
                rightClickIWTBLayout = new IWToolBarLayout(IWToolBarLayout.INTERMEDIATE_RIGHTCLICK_LIST);
                primaryIWTBLayout = new IWToolBarLayout(IWToolBarLayout.INTERMEDIATE_PRIMARY_LIST);
            }
            objectIn.close();
            fileIn.close();
        } catch (FileNotFoundException ex) {
            mainIWTBLayout = new IWToolBarLayout(IWToolBarLayout.INTERMEDIATE_MAINTOOLBAR_LIST);
            toolBoxIWTBLayout = new IWToolBarLayout(IWToolBarLayout.INTERMEDIATE_TOOLBOX_LIST);
            rightClickIWTBLayout = new IWToolBarLayout(IWToolBarLayout.INTERMEDIATE_RIGHTCLICK_LIST);
            primaryIWTBLayout = new IWToolBarLayout(IWToolBarLayout.INTERMEDIATE_PRIMARY_LIST);
            prefs.setToolbarSchemeName("FACTORY_BASIC_SCHEME_OPTION");
            prefs.setLayoutfilename("SCHEME1.layout");
            logger.error("readPropertiesSchemeFile():", ex);
        } catch (IOException ex) {
            logger.error("readPropertiesSchemeFile():", ex);
        } catch (ClassNotFoundException ex) {
            logger.error("readPropertiesSchemeFile():", ex);
        }
    }
    
    JScrollPane scroller;
    public Rectangle initialBounds = null;

    Container cp = null; 

    public Container contentPane = null;
    public JLayeredPane layeredPane = null;
    private ToolBarAction[] buttonAction;   
    public JToggleButton[] toolBarButtons;
	public static Component m_prevGlassPane = null;
	private int wbWidth;
	private int smallEraserWidth;
	private int largeEraserWidth;
	public static GeneralItems gItems = null;

	private boolean isToolsInToolbarUpdated = false;

    private boolean isMouseEnteredFirstTimeInToolbar = false;

	public static int xBoarderOffset;

	public static int yBoarderOffset;

	private static Logger logger = Logger.getLogger(Annotation.class);

    boolean firstTimeMainToolbarGenerated = true;
    boolean mouseStatus = false;
    
    boolean prevStatus = false;
    boolean nextStatus = false;
    boolean undoStatus = false;
    boolean redoStatus = false;
    boolean saveStatus = false;
    boolean pageSorterStatus = false;    
    //For PageToolbar
    boolean clearPageStatus = false;
    boolean savePageStatus = false;
    boolean duplicatePageStatus = false;
    
	JPanel toolbarPanel = null;
    ButtonGroup buttonGroup = null;

}
