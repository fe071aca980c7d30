package com.zalrivo.interwrite;

import com.zalrivo.interwrite.layer.IWJInternalFrame;
import com.zalrivo.resources.LoadResource;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JSlider;
import javax.swing.JToggleButton;
import javax.swing.border.LineBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.plaf.basic.BasicInternalFrameUI;

import org.apache.log4j.Logger;

/**
 * Builds the primary tool toolbar, the draggable trash box and the layer manager controls, and
 * hooks the shared bounds, focus and popup listeners onto the internal frames.
 */
public class GeneralItems implements ActionListener {

	private static Logger logger = Logger.getLogger(GeneralItems.class);
	public Color propertiesBarBGColor = new Color(102, 153, 255);
	Dimension genItemDimension = new Dimension(GenItemWidth, GenItemHeight);
	Dimension ItemDimension = new Dimension(ItemWidth, ItemHeight);
	Dimension optionDimension = new Dimension(OptionWidth, OptionHeight);

	public static boolean isLoaded = false;

	public JPanel GenPanel = new JPanel();
	public JToggleButton GenSelect = new JToggleButton();
	public JToggleButton GenPen1 = new JToggleButton();
	public JToggleButton GenHltrPen = new JToggleButton();
	public JToggleButton GenLine = new JToggleButton();
	public JToggleButton GenShape = new JToggleButton();
	public JToggleButton GenEraser = new JToggleButton();
	public JToggleButton GenButton = new JToggleButton(); // dummy button, never added to the panel

	// Multicolor Pen fields //preview Styles
	public static Color MCPenColor1;
	public static Color MCPenColor2;
	public static int MCPStyle;
	public MCPreviewStyle1 MCPStyle1;
	public MCPreviewStyle1 MCPStyle2;

	public JPopupMenu fontNamePopupMenu = new JPopupMenu();
	public JPopupMenu fontSizePopupMenu = new JPopupMenu();
	public JPopupMenu transPopupMenu = new JPopupMenu();
	public JPopupMenu widthPopupMenu = new JPopupMenu();
	// choose line style
	public JPopupMenu DashStylePopupMenu = new JPopupMenu();
	public JPopupMenu LineEndsPopupMenu = new JPopupMenu();

	public SListener sliderListener = null;
	DialogFocusListener dfl = null;

	public ButtonGroup generalButtonGroup = new ButtonGroup();

	public IWJInternalFrame primaryToolbar = null;
	public static boolean startMove = false;
	public static int startX, startY;
	public static Point currentPosition = new Point();
	IWJInternalFrame trashBox = null;
	public JToggleButton trashBoxBtn = null;
	IWPopupMenuListener iwPopupMenuListener = new IWPopupMenuListener();
	JIFBoundsListener internalFrameListener = null;

	// layer manager controls
	JButton addLayerButton, deleteLayerButton;
	private JButton editLayerButton, minimizeRestoreLayerButton;
	JPanel layerManagerControlsPanel = null;
	public JPanel lmGapPanel = null;
	static boolean isLMMinimized = false;
	JPanel layerManagerNavigationPanel = null;
	JPanel layerPanel = null;
	public IWJInternalFrame layerManager = null;

	/**
	 * Builds the toolbar, trash box and layer manager once and sets isLoaded. isLoaded is set
	 * before anything else, so it stays true even if a later step throws.
	 */
	public void LoadItems() {

		isLoaded = true;
		Annotation.pbar.LoadNavigationPanel();

		// Preparing the properties bar for adding other components to it.
		if (!Constants.interwrite.pbarCreated) {
			Constants.interwrite.createPropertiesBar();
			Constants.interwrite.prop.pack();
			Constants.interwrite.pbarCreated = true;
		}

		// basic toolbar panel (General Items)
		internalFrameListener = new JIFBoundsListener();
		primaryToolbar = new IWJInternalFrame("", false, true, false, false);
		Constants.interwrite.annotation.layeredPane.add(primaryToolbar);

		trashBox = new IWJInternalFrame("", false, false, false, false);
		Constants.interwrite.annotation.layeredPane.add(trashBox);
		((BasicInternalFrameUI) trashBox.getUI()).setNorthPane(null);
		trashBox.setBorder(null);
		// Right-aligns the trash box to the properties bar and puts it 60 px above its top. With
		// width 800 and y 700 the bounds start at (760, 640).
		trashBox.setBounds(Constants.interwrite.prop.getWidth() - 40,
				Constants.interwrite.prop.getY() - 60, 40, 60);
		trashBoxBtn = new JToggleButton();
		trashBoxBtn.setIcon(LoadResource.loadImageIcon("trash_32x32.png"));
		trashBoxBtn.setBorder(new LineBorder(Color.BLACK));
		trashBox.getContentPane().add(trashBoxBtn);
		// pack() replaces the 40x60 size set above with the button's preferred size; only the
		// location set above is kept.
		trashBox.pack();

		trashBox.setVisible(true);

		// startX/startY and currentPosition are static, so every GeneralItems instance shares one
		// drag state.
		trashBoxBtn.addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent me) {
				trashBox.moveToFront();
				startMove = true;
				startX = me.getX();
				startY = me.getY();
				currentPosition = trashBox.getLocation();
			}

			public void mouseReleased(MouseEvent me) {
				trashBox.setLocation(currentPosition);
			}
		});

		trashBoxBtn.addMouseMotionListener(new MouseMotionAdapter() {
			public void mouseDragged(MouseEvent me) {
				// The location is re-read on every drag event instead of accumulating into
				// currentPosition, so a move made elsewhere is not undone.
				currentPosition = trashBox.getLocation();
				// Event coordinates are relative to the button, which moves with the frame, so
				// each event adds only the step since the last one. Pressed at (10,20) and dragged
				// to (15,22), the frame moves by (+5,+2).
				currentPosition.x += me.getX() - startX;
				currentPosition.y += me.getY() - startY;
				trashBox.setLocation(currentPosition);
			}
		});

		generalButtonGroup.add(GenSelect);
		generalButtonGroup.add(GenPen1);
		generalButtonGroup.add(GenHltrPen);
		generalButtonGroup.add(GenLine);
		generalButtonGroup.add(GenShape);
		generalButtonGroup.add(GenEraser);
		// GenButton is in the group but never shown, so selecting it leaves every visible tool
		// button unselected, since a ButtonGroup keeps one member selected once any has been.
		generalButtonGroup.add(GenButton);

		GenSelect.addKeyListener(Constants.interwrite);
		GenPen1.addKeyListener(Constants.interwrite);
		GenHltrPen.addKeyListener(Constants.interwrite);
		GenLine.addKeyListener(Constants.interwrite);
		GenShape.addKeyListener(Constants.interwrite);
		GenEraser.addKeyListener(Constants.interwrite);
		GenButton.addKeyListener(Constants.interwrite);

		// Adding elements into basic toolbar panel
		Container contentPane = primaryToolbar.getContentPane();
		contentPane.setLayout(new BorderLayout());

		GenPanel.setBackground(propertiesBarBGColor);
		// Zero gaps keep the tool buttons edge to edge.
		GenPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 0, 0));
		GenSelect.setPreferredSize(genItemDimension);
		GenSelect.setBorder(null);
		GenSelect.setIcon(LoadResource.loadImageIcon("select_32x32.png"));
		GenSelect.setActionCommand("select");
		GenSelect.setToolTipText(Constants.interwrite.getRes().getString("SELECTION"));
		Constants.interwrite.annotation.registerToolTip(GenSelect);
		GenSelect.addActionListener(Constants.interwrite.toolbaraction);
		registerLocaleChangeListener(GenSelect, "SELECTION");
		GenPanel.add(GenSelect);

		GenPen1.setIcon(Annotation.ConvertPenIcon(Annotation.pref.getPen1Color(),
				Annotation.basePenIconLG));
		GenPen1.setPreferredSize(genItemDimension);
		GenPen1.setBorder(null);
		GenPen1.setActionCommand("pen1");
		GenPen1.setToolTipText(Constants.interwrite.getRes().getString("PEN"));
		Constants.interwrite.annotation.registerToolTip(GenPen1);
		GenPen1.addActionListener(Constants.interwrite.toolbaraction);
		registerLocaleChangeListener(GenPen1, "PEN");
		GenPanel.add(GenPen1);

		GenHltrPen.setBorder(null);
		GenHltrPen.setPreferredSize(genItemDimension);
		updatedHiliterSettings(Annotation.pref.HiliterTool);
		GenHltrPen.setActionCommand("hiliter");
		GenHltrPen.setToolTipText(Constants.interwrite.getRes().getString("Highlighter_Pen"));
		Constants.interwrite.annotation.registerToolTip(GenHltrPen);
		GenHltrPen.addActionListener(Constants.interwrite.toolbaraction);
		registerLocaleChangeListener(GenHltrPen, "Highlighter_Pen");
		GenPanel.add(GenHltrPen);

		GenLine.setIcon(LoadResource.loadImageIcon("Lines_32x32.png"));
		GenLine.setPreferredSize(genItemDimension);
		GenLine.setBorder(null);
		GenLine.setActionCommand("line");
		GenLine.setToolTipText(Constants.interwrite.getRes().getString("Line"));
		Constants.interwrite.annotation.registerToolTip(GenLine);
		GenLine.addActionListener(Constants.interwrite.toolbaraction);
		registerLocaleChangeListener(GenLine, "Line");
		GenPanel.add(GenLine);

		GenShape.setIcon(LoadResource.loadImageIcon("Shapes_32x32.png"));
		GenShape.setPreferredSize(genItemDimension);
		GenShape.setBorder(null);
		GenShape.setActionCommand("Shapes");
		GenShape.setToolTipText(Constants.interwrite.getRes().getString("Shapes"));
		Constants.interwrite.annotation.registerToolTip(GenShape);
		GenShape.addActionListener(Constants.interwrite.toolbaraction);
		registerLocaleChangeListener(GenShape, "Shapes");
		GenPanel.add(GenShape);

		GenEraser.setIcon(LoadResource.loadImageIcon("eraser_32x32.png"));
		GenEraser.setPreferredSize(genItemDimension);
		GenEraser.setBorder(null);
		GenEraser.setActionCommand("eraser");
		GenEraser.setToolTipText(Constants.interwrite.getRes().getString("Eraser"));
		Constants.interwrite.annotation.registerToolTip(GenEraser);
		GenEraser.addActionListener(Constants.interwrite.toolbaraction);
		registerLocaleChangeListener(GenEraser, "Eraser");
		GenPanel.add(GenEraser);

		contentPane.add(GenPanel, BorderLayout.CENTER);

		// multi color pen
		int[] mcolor = Constants.interwrite.annotation.multiColorPenTool.getMultiColorPenColors();
		// The array needs at least two entries. Index 0 goes to MCPenColor2 and index 1 to
		// MCPenColor1, in that crossed order. Color(int) keeps only the RGB bits and makes the
		// colour opaque.
		MCPenColor2 = new Color(mcolor[0]);
		MCPenColor1 = new Color(mcolor[1]);
		MCPStyle = Constants.interwrite.prefs.getMultiColorPenStyle();
		// preview styles
		MCPStyle1 = new MCPreviewStyle1().setValues(1, MCPenColor2, MCPenColor1);
		MCPStyle2 = new MCPreviewStyle1().setValues(2, MCPenColor2, MCPenColor1);

		sliderListener = new SListener();
		dfl = new DialogFocusListener();
		// Pack first: the y below uses the packed height to put the toolbar's bottom edge on the
		// top of the properties bar. With bar y 700 and height 40 the toolbar sits at y 660.
		primaryToolbar.pack();
		primaryToolbar
				.setLocation(0, Constants.interwrite.prop.getY() - primaryToolbar.getHeight());

		// register listener:

		Constants.interwrite.annotation.layeredPane
				.add(Annotation.rightClickSettingsDialog.rightClickSettingsFrame);
		Constants.interwrite.annotation.layeredPane
				.add(Annotation.rightClickSettingsDialog.rightClickPropertiesFrame);
		primaryToolbar.addComponentListener(internalFrameListener);
		trashBox.addComponentListener(internalFrameListener);
		Annotation.rightClickSettingsDialog.rightClickSettingsFrame
				.addComponentListener(internalFrameListener);
		Annotation.rightClickSettingsDialog.rightClickPropertiesFrame
				.addComponentListener(internalFrameListener);

		primaryToolbar.addFocusListener(dfl);
		trashBox.addFocusListener(dfl);
		Annotation.rightClickSettingsDialog.rightClickSettingsFrame.addFocusListener(dfl);
		Annotation.rightClickSettingsDialog.rightClickPropertiesFrame.addFocusListener(dfl);

		fontNamePopupMenu.addPopupMenuListener(iwPopupMenuListener);
		fontSizePopupMenu.addPopupMenuListener(iwPopupMenuListener);
		transPopupMenu.addPopupMenuListener(iwPopupMenuListener);
		widthPopupMenu.addPopupMenuListener(iwPopupMenuListener);
		DashStylePopupMenu.addPopupMenuListener(iwPopupMenuListener);
		LineEndsPopupMenu.addPopupMenuListener(iwPopupMenuListener);
		Annotation.menuHandler.orderMenuPopup.addPopupMenuListener(iwPopupMenuListener);
		Annotation.menuHandler.rotatePopupMenu.addPopupMenuListener(iwPopupMenuListener);

		createLayerManager();
		enableFontPanel();

		logger.debug("loadItems(): All the general items are loaded...");
	}

	/**
	 * Builds the row of layer buttons: a gap panel of ItemDimension, then add, delete, edit and
	 * minimize/restore, each given the layer mouse listener.
	 */
	private void createLMControlsPanel() {

		layerManagerControlsPanel = new JPanel();
		addLayerButton = new JButton();
		deleteLayerButton = new JButton();
		editLayerButton = new JButton();
		minimizeRestoreLayerButton = new JButton();
		lmGapPanel = new JPanel(); // placeholder occupying a spot before the buttons

		layerManagerControlsPanel.setLayout(new FlowLayout(FlowLayout.LEFT));

		lmGapPanel.setPreferredSize(ItemDimension);
		lmGapPanel.setVisible(true);
		layerManagerControlsPanel.add(lmGapPanel);

		addLayerButton.setPreferredSize(optionDimension);
		addLayerButton.setIcon(LoadResource.loadImageIcon("add_16x16.png"));
		addLayerButton.setToolTipText(Constants.interwrite.getRes().getString("ADD_LAYER"));
		registerLocaleChangeListener(addLayerButton, "ADD_LAYER");
		addLayerButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Adding a layer while minimized restores the manager first.
				if (isLMMinimized) {
					minimizeRestoreLayerManager("minimize_16x16.png", "MINIMIZE_LAYER_CONTROLS",
							false);
				}
				stopTimer();
				Constants.interwrite.currentWindow.drawingSlate.currentImage.createLayer(null, false);
			}
		});
		layerManagerControlsPanel.add(addLayerButton);

		deleteLayerButton.setPreferredSize(optionDimension);
		deleteLayerButton.setIcon(LoadResource.loadImageIcon("del_16x16.png"));
		deleteLayerButton.setToolTipText(Constants.interwrite.getRes().getString("DELETE_LAYER"));
		registerLocaleChangeListener(deleteLayerButton, "DELETE_LAYER");
		deleteLayerButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				stopTimer();
				int value;
				// On Mac an option dialog with localized Yes/No labels is shown, with "No" as the
				// default. It returns the chosen index, so Yes is 0.
				if (Constants.MAC) {
					Constants.interwrite.isAnyModalDialogVisible = true;
					String obj[] = { Constants.interwrite.getRes().getString("Yes"),
							Constants.interwrite.getRes().getString("No") };
					value = JOptionPane.showOptionDialog(
							Constants.interwrite.currentWindow,
							Constants.interwrite.getRes().getString("DELETE_CONFIRMATION_MSG1")
									+ "\n"
									+ Constants.interwrite.getRes().getString("ARE_YOU_SURE"),
							Constants.interwrite.getRes().getString("WORKSPACE_WARNING"),
							JOptionPane.YES_NO_OPTION, JOptionPane.PLAIN_MESSAGE, null, obj, obj[1]);
					Constants.interwrite.isAnyModalDialogVisible = false;
				} else {
					Constants.interwrite.isAnyModalDialogVisible = true;
					value = JOptionPane.showConfirmDialog(
							Constants.interwrite.currentWindow,
							Constants.interwrite.getRes().getString("DELETE_CONFIRMATION_MSG1")
									+ "\n"
									+ Constants.interwrite.getRes().getString("ARE_YOU_SURE"),
							"Interwrite WorkSpace", JOptionPane.YES_NO_OPTION,
							JOptionPane.QUESTION_MESSAGE, Constants.interwrite.IWIcon48);
					Constants.interwrite.isAnyModalDialogVisible = false;
				}
				// OK_OPTION and YES_OPTION are both 0, so either dialog's Yes deletes. Closing the
				// dialog returns CLOSED_OPTION (-1) and deletes nothing.
				if (value == JOptionPane.OK_OPTION) {
					Constants.interwrite.currentWindow.drawingSlate.currentImage.deleteLayer();
				}
			}
		});
		// Starts disabled. minimizeRestoreLayerManager enables it only when more than one layer
		// exists.
		deleteLayerButton.setEnabled(false);
		layerManagerControlsPanel.add(deleteLayerButton);

		editLayerButton.setPreferredSize(optionDimension);
		editLayerButton.setIcon(LoadResource.loadImageIcon("edit_16x16.png"));
		editLayerButton.setToolTipText(Constants.interwrite.getRes().getString("EDIT_LAYER"));
		registerLocaleChangeListener(editLayerButton, "EDIT_LAYER");
		editLayerButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				Constants.interwrite.currentWindow.drawingSlate.currentImage.editNameOfLayer();
			}
		});
		layerManagerControlsPanel.add(editLayerButton);

		minimizeRestoreLayerButton.setPreferredSize(optionDimension);
		minimizeRestoreLayerButton.setIcon(LoadResource.loadImageIcon("minimize_16x16.png"));
		minimizeRestoreLayerButton.setToolTipText(Constants.interwrite.getRes().getString(
				"MinimizeToolbar"));
		registerLocaleChangeListener(minimizeRestoreLayerButton, "MinimizeToolbar");
		minimizeRestoreLayerButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (!isLMMinimized) {
					minimizeRestoreLayerManager("maximize_16x16.png", "MAXIMIZE_LAYER_CONTROLS",
							true);
				} else {
					minimizeRestoreLayerManager("minimize_16x16.png", "MINIMIZE_LAYER_CONTROLS",
							false);
				}
			}
		});
		layerManagerControlsPanel.add(minimizeRestoreLayerButton);

		addMouseListenerToLayerComponents(addLayerButton);
		addMouseListenerToLayerComponents(deleteLayerButton);
		addMouseListenerToLayerComponents(editLayerButton);
		addMouseListenerToLayerComponents(minimizeRestoreLayerButton);
		logger.debug("createLMControlsPanel(): Done!");

	}

	/**
	 * Calls updateText on the visible layer only when the whole chain down to a visible layer
	 * exists. Otherwise it does nothing, so the layer buttons can call it at any time.
	 */
	public void stopTimer() {
		if (Constants.interwrite != null
				&& Constants.interwrite.currentWindow != null
				&& Constants.interwrite.currentWindow.isVisible()
				&& Constants.interwrite.currentWindow.drawingSlate != null
				&& Constants.interwrite.currentWindow.drawingSlate.currentImage != null
				&& Constants.interwrite.currentWindow.drawingSlate.currentImage.visibleLayer != null
				&& Constants.interwrite.currentWindow.drawingSlate.currentImage.visibleLayer.isVisible) {
			Constants.interwrite.currentWindow.drawingSlate.currentImage.visibleLayer.updateText();
		}
	}

	/**
	 * isMinimized true hides the navigation and layer panels and disables all controls except this
	 * toggle. False shows them again and re-enables add and delete only within the layer limits.
	 */
	void minimizeRestoreLayerManager(String imgString, String tooltipBundleString,
			boolean isMinimized) {
		boolean isVisible = !isMinimized;
		minimizeRestoreLayerButton.setIcon(LoadResource.loadImageIcon(imgString));
		minimizeRestoreLayerButton.setToolTipText(Constants.interwrite.getRes().getString(
				tooltipBundleString));
		layerManagerNavigationPanel.setVisible(isVisible);
		layerPanel.setVisible(isVisible);

		if (isVisible) {
			// Add is allowed only below 9 thumbnails, and delete only above 1, so the last layer
			// cannot be deleted. Neither is set false in this branch; after a minimize both are
			// already disabled.
			if (Constants.DRAWINGSLATE.currentImage.layerThumbnails.size() < 9) {
				addLayerButton.setEnabled(true);

			}
			if (Constants.DRAWINGSLATE.currentImage.layerThumbnails.size() > 1) {
				deleteLayerButton.setEnabled(true);

			}
		} else {
			addLayerButton.setEnabled(isVisible);
			deleteLayerButton.setEnabled(isVisible);
		}
		editLayerButton.setEnabled(isVisible);
		// making it false/true depending on the parameter.

		// If called say from minimizeRestoreLayerButton action listener, it'd
		// be minimized
		if (isMinimized) {
			// layerPanel still reports its last laid-out height here because pack() comes later.
			// Shifting down by that height keeps the frame's bottom edge in place.
			layerManager.setLocation(layerManager.getX(), layerManager.getY() + layerPanel.getHeight());
		} else {

			layerManager.setLocation(IWImage.layerX, IWImage.layerY
					- Constants.DRAWINGSLATE.currentImage.hy);
		}
		// Packing after the visibility changes shrinks or grows the frame to the panels still
		// shown.
		layerManager.pack();
		isLMMinimized = isMinimized; // isMinimized is 'true' if invisible but minimized.
	}

	/**
	 * Keeps both erase sliders and the eraser width in step with whichever slider moved.
	 */
	class SListener implements ChangeListener {
		// This method is called whenever the slider's value changes.
		public void stateChanged(ChangeEvent e) {
			JSlider source = (JSlider) e.getSource();
			eraseSlider.setToolTipText(source.getValue() + "");
			Annotation.rightClickSettingsDialog.eraseSlider.setToolTipText(source.getValue() + "");
			// Setting the other slider to the same value fires no further change event, so the two
			// sliders do not call each other endlessly.
			eraseSlider.setValue(source.getValue());
			Annotation.rightClickSettingsDialog.eraseSlider.setValue(source.getValue());
			int width = source.getValue();
			// A slider value of 0 becomes width 1, so the eraser width is never zero.
			if (width == 0)
				width = 1;
			Constants.CustomWidth = width;
			Constants.interwrite.annotation.eraserTool.SetCurrentWidth(width);
		}
	}
	
}
