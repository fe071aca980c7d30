/*
 * Builds and drives a modal dialog of eight rows, each pairing a percentage slider with a preview
 * of three overlapping translucent ovals, to edit one drawing tool's eight preset transparencies.
 * A caller builds it once, then calls updateComponentSettings with a tool code and menu row, which
 * loads the built-in defaults or that tool's stored array and shows the dialog. The shared change
 * listener records touched rows and repaints their previews. OK applies the chosen row's alpha to
 * the current tool and writes touched rows back to the tool's static array and the preferences.
 * Slider percentages (0–100) become alphas by multiplying by 2.55 and truncating.
 */
package com.zalrivo.interwrite;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.SwingConstants;
import javax.swing.border.EtchedBorder;
import javax.swing.border.LineBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.apache.log4j.Logger;

/**
 * 
 * This is the 'Transparency Settings' window.<br>
 * Contains, 8 sliders that set the Values of the Transparency of each of the
 * given menu items, and, a tool tip showing the current alpha value of the same
 * 
 */
public class TransparencySettings {

	/**
	 * Set to menuIndex by the change listener when the row that moved is the row the dialog was
	 * opened for.
	 */
	int selectedItem = 0;

	/**
	 * Row (0–7) whose slider value saveSettings applies to the current tool; set by
	 * updateComponentSettings.
	 */
	int menuIndex = 0;

	/**
	 * Per-tool presets shared by every instance, holding slider percentages (0–100) rather than
	 * alphas; the setters below replace each array with the one read from preferences, and
	 * saveSettings writes touched rows back.
	 */
	public static int pen1TransSlider[] = new int[8];

	public static int lineTransSlider[] = new int[8];

	public static int hilighterTransSlider[] = new int[8];

	public static int mcPenTransSlider[] = new int[8];

	public static int mcPenInnerTransSlider[] = new int[8];

	public static int shapeBorderTransSlider[] = new int[8];

	public static int shapeFillTransSlider[] = new int[8];

	/**
	 * Tool codes compared against transToolNum in the switches below; being final with constant
	 * initializers they can serve as case labels. A code matching no case loads and saves no row.
	 */
	public final int pen1Trans = 0;

	public final int hilighterTrans = 4;

	public final int lineTrans = 5;

	public final int mcpInnerTrans = 6;

	public final int mcpTrans = 7;

	public final int shapeBorderTrans = 8;

	public final int shapeFillTrans = 9;

	/**
	 * Tool code from the last updateComponentSettings call; selects which preset array is loaded
	 * and saved.
	 */
	public int transToolNum;

	public Color ovalColorRed = null;

	public Color ovalColorGreen = null;

	public Color ovalColorBlue = null;

	/**
	 * Static and starting true, so the first open shows the built-in defaults; Defaults sets it,
	 * while OK and Cancel clear it so later opens load the tool's stored array.
	 */
	public static boolean isdefaultSettings = true;

	public JDialog transparencySettingsDialog = null;

	public JPanel[] parentPanel = new JPanel[8];

	public JLabel[] numLabel = new JLabel[8];

	public JSlider[] transparencySlider = new JSlider[8];

	/**
	 * Static, so each newly built dialog replaces the previews reached through this array.
	 */
	public static TrasparencyPreview[] displayPanel = new TrasparencyPreview[8];

	/**
	 * Default slider percentages for rows 1–8, used while isdefaultSettings is true.
	 */
	public static int[] defaultTransValues = { 4, 14, 28, 42, 56, 70, 82, 100 };

	/**
	 * Alphas (0–255) shown in the previews in default mode, written out directly rather than
	 * computed; row 1 shows 10, matching (int) (4 * 2.55).
	 */
	public static int[] defaultDisplayTransValues = { 10, 36, 72, 108, 144, 180, 206, 255 };

	public JButton btnDefaults = new JButton();

	public JButton btnCancel = new JButton();

	public JButton btnOk = new JButton();

	/**
	 * Raw set of Integer row indices whose sliders fired a change; being a set, a row moved many
	 * times is recorded once, and saveSettings copies only these rows.
	 */
	private Set changedItems = new HashSet();

	/**
	 * Raised once a constructor has finished building the dialog.
	 */
	public static boolean transparencySettingsDialogCreated = false;

	private static Logger logger = Logger.getLogger(TransparencySettings.class);

	/**
	 * Initializes this class's variables and adds listeners to JComponents. It
	 * also create the UI with the events listeners for the same.
	 * 
	 * 
	 */
	public TransparencySettings() {
		// Modal and owned by the application's current window, so showing it blocks the caller
		// until it is hidden.
		transparencySettingsDialog = new JDialog(
				Constants.interwrite.currentWindow, true);
		// Raised on construction; each way out (window close, OK, Cancel) lowers it again.
		Constants.interwrite.isAnyModalDialogVisible = true;
		// Closing from the title bar disposes the dialog without saving and without changing
		// isdefaultSettings.
		transparencySettingsDialog.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				Constants.interwrite.isAnyModalDialogVisible = false;
				transparencySettingsDialog.dispose();
			}
		});

		transparencySettingsDialog.setAlwaysOnTop(true);
		transparencySettingsDialog.setResizable(false);
		transparencySettingsDialog.setTitle(Constants.interwrite.getRes()
				.getString("PRESET_TRANSPARENCY"));
		Annotation.gItems.registerLocaleChangeListener(
				transparencySettingsDialog, "PRESET_TRANSPARENCY");
		Container JdialogContentpane = transparencySettingsDialog
				.getContentPane();
		// Absolute layout: every component below is placed by setBounds, and preferred sizes are
		// computed by hand from those bounds.
		JdialogContentpane.setLayout(null);

		// Each row panel holds, in add order, the number label, the slider and the preview; the
		// change listener relies on that order.
		for (int i = 0; i < 8; i++) {
			parentPanel[i] = new JPanel();
			parentPanel[i].setLayout(null);
			parentPanel[i].setName("parentPanel" + i);

			numLabel[i] = new JLabel();
			numLabel[i].setText("" + (1 + i));
			numLabel[i].setHorizontalAlignment(SwingConstants.CENTER);
			numLabel[i].setHorizontalTextPosition(SwingConstants.CENTER);
			numLabel[i].setVerticalAlignment(SwingConstants.BOTTOM);
			parentPanel[i].add(numLabel[i]);
			numLabel[i].setBounds(75, 10, 40, 35);

			transparencySlider[i] = new JSlider();
			transparencySlider[i].setName("Slider" + i);
			transparencySlider[i].setBorder(new EtchedBorder());
			transparencySlider[i].setCursor(Cursor
					.getPredefinedCursor(Cursor.DEFAULT_CURSOR));

			// One listener serves all eight sliders and finds its row through the slider's parent
			// and name.
			transparencySlider[i].addChangeListener(listener);
			parentPanel[i].add(transparencySlider[i]);
			transparencySlider[i].setBounds(120, 10, 215, 35);

			displayPanel[i] = new TrasparencyPreview();
			displayPanel[i].setBackground(Color.white);
			displayPanel[i].setBorder(LineBorder.createBlackLineBorder());
			displayPanel[i].setLayout(null);
			displayPanel[i].setName("displayPanel1");
			{
				// Minimum and preferred size is the far corner of the children plus the right and
				// bottom insets; the preview has no children, so this yields only its border
				// insets.
				Dimension minimumSizeComponent = new Dimension();
				for (int j = 0; j < displayPanel[i].getComponentCount(); j++) {
					Rectangle bounds = displayPanel[i].getComponent(j)
							.getBounds();
					minimumSizeComponent.width = Math.max(bounds.x
							+ bounds.width, minimumSizeComponent.width);
					minimumSizeComponent.height = Math.max(bounds.y
							+ bounds.height, minimumSizeComponent.height);
				}
				Insets insets = displayPanel[i].getInsets();
				minimumSizeComponent.width += insets.right;
				minimumSizeComponent.height += insets.bottom;
				displayPanel[i].setMinimumSize(minimumSizeComponent);
				displayPanel[i].setPreferredSize(minimumSizeComponent);
			}
			parentPanel[i].add(displayPanel[i]);
			displayPanel[i].setBounds(10, 10, 60, 35);
			{
				// Same computation for the row: the slider ends at 120 + 215 = 335 and every child
				// at 10 + 35 = 45, giving 335 by 45 plus insets.
				Dimension minimumSizeComponent = new Dimension();
				for (int j = 0; j < parentPanel[i].getComponentCount(); j++) {
					Rectangle bounds = parentPanel[i].getComponent(j)
							.getBounds();
					minimumSizeComponent.width = Math.max(bounds.x
							+ bounds.width, minimumSizeComponent.width);
					minimumSizeComponent.height = Math.max(bounds.y
							+ bounds.height, minimumSizeComponent.height);
				}
				Insets insets = parentPanel[i].getInsets();
				minimumSizeComponent.width += insets.right;
				minimumSizeComponent.height += insets.bottom;
				parentPanel[i].setMinimumSize(minimumSizeComponent);
				parentPanel[i].setPreferredSize(minimumSizeComponent);
			}

			JdialogContentpane.add(parentPanel[i]);
			// Rows sit 51 pixels apart from y 1: row 0 at 1, row 1 at 52, row 7 at 358, ending at
			// 408 above the buttons at 420.
			parentPanel[i].setBounds(0, (i + 1) * 1 + i * 50, 370, 50);
		}

		
		btnDefaults.setText(Constants.interwrite.getRes().getString("DEFAULTS"));
		Constants.interwrite.annotation
				.registerLocaleChangeListener(btnDefaults,
						"DEFAULTS", 1);
		
		btnDefaults.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				defaultSettings();
			}
		});

		JdialogContentpane.add(btnDefaults);
		// When Constants.MAC is set the Defaults button is 20 pixels wider and 20 further left, so
		// its right edge stays at 335 in both cases, in line with the sliders.
		if (Constants.MAC) {
			btnDefaults.setBounds(233, 420, 102, 20);
		} else {
			btnDefaults.setBounds(253, 420, 82, 20);
		}
		btnCancel.setText(Constants.interwrite.getRes().getString("CANCEL"));
		Constants.interwrite.annotation
				.registerLocaleChangeListener(btnCancel, "CANCEL",
						1);
		// Cancel hides without saving; the static arrays and preferences are left as they were.
		btnCancel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				Constants.interwrite.isAnyModalDialogVisible = false;
				btnCancelActionPerformed();
			}
		});

		JdialogContentpane.add(btnCancel);
		btnCancel.setBounds(110, 420, 90, 21);
		btnOk.setText(Constants.interwrite.getRes().getString("OK"));
		Constants.interwrite.annotation
				.registerLocaleChangeListener(btnOk, "OK", 1);
		// saveSettings runs before the dialog hides; hiding rather than disposing lets
		// updateComponentSettings show the same dialog again.
		btnOk.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				saveSettings();
				Constants.interwrite.isAnyModalDialogVisible = false;
				transparencySettingsDialog.setVisible(false);
			}
		});

		JdialogContentpane.add(btnOk);
		btnOk.setBounds(10, 420, 80, 21);
		{
			// The rows are 370 wide and the lowest button ends at 420 + 21 = 441, so the content
			// pane gets 370 by 441 plus insets; the setSize call below sets the window's own size.
			Dimension contentpaneMinimumSizeComponent = new Dimension();
			for (int i = 0; i < JdialogContentpane.getComponentCount(); i++) {
				Rectangle bounds = JdialogContentpane.getComponent(i)
						.getBounds();
				contentpaneMinimumSizeComponent.width = Math.max(bounds.x
						+ bounds.width, contentpaneMinimumSizeComponent.width);
				contentpaneMinimumSizeComponent.height = Math.max(bounds.y
						+ bounds.height,
						contentpaneMinimumSizeComponent.height);
			}
			Insets insets = JdialogContentpane.getInsets();
			contentpaneMinimumSizeComponent.width += insets.right;
			contentpaneMinimumSizeComponent.height += insets.bottom;
			JdialogContentpane
					.setMinimumSize(contentpaneMinimumSizeComponent);
			JdialogContentpane.setPreferredSize(contentpaneMinimumSizeComponent);
		}

		transparencySettingsDialog.setSize(350, 480);
		transparencySettingsDialog
				.setLocationRelativeTo(transparencySettingsDialog.getOwner());
		transparencySettingsDialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		// Raised last, once the dialog is fully built.
		transparencySettingsDialogCreated = true;
	}

	/**
	 * @param currVal
	 * @return The current intensity of the currently selected tool
	 */
	public static int getTransIndexValue(int[] currVal, int X) {
		// Returns the first index whose percentage, scaled by 2.55 and truncated, equals the alpha
		// X, or -1 if none does; with {4, 14, …} and X = 10, 4 * 2.55 = 10.2 truncates to 10, so 0
		// is returned. Duplicates resolve to the lowest index.
		for (int j = 0; j < currVal.length; j++) {
			if (((int) ((currVal[j]) * 2.55)) == X) {
				return j;
			}
		}
		return -1;
	}

	/**
	 * Initializes <b>pen1TransSlider[]</b> array from preferences
	 */
	public static  void setPen1TransSliderValues() {
		// Replaces the array reference with the one the preferences return, so saveSettings later
		// writes into that array.
		pen1TransSlider = Constants.interwrite.prefs.getPen1CustomTransparencies();
		logger.debug("setPen1TransSliderValues(): pen1TransSlider = " + pen1TransSlider);
	}

	/**
	 * Initializes <b>lineTransSlider[]</b> array from preferences
	 */
	public static  void setLineTransSliderValues() {
		lineTransSlider = Constants.interwrite.prefs
				.getLineCustomTransparencies();
		logger.debug("setLineTransSliderValues(): lineTransSlider = " + lineTransSlider);
	}

	/**
	 * Initializes <b>hilighterTransSlider[]</b> array from preferences
	 */
	public static  void setHiliterTransSliderValues() {
		hilighterTransSlider = Constants.interwrite.prefs
				.getHiliterCustomTransparencies();
		logger.debug("setHiliterTransSliderValues(): hilighterTransSlider = " + hilighterTransSlider);
	}

	/**
	 * Initializes <b>mcPenTransSlider[]</b> array from preferences
	 */
	public static  void setMcPenTransSliderValues() {
		mcPenTransSlider = Constants.interwrite.prefs
				.getMcpCustomTransparencies();
		logger.debug("setMcPenTransSliderValues(): mcPenTransSlider = " + mcPenTransSlider);
	}

	/**
	 * Initializes <b>mcPenInnerTransSlider[]</b> array from preferences
	 */
	public static  void setMcPenInnerTransSliderValues() {
		mcPenInnerTransSlider = Constants.interwrite.prefs
				.getMcpInnerCustomTransparencies();
		logger.debug("setMcPenInnerTransSliderValues(): mcPenInnerTransSlider = " + mcPenInnerTransSlider);
	}

	/**
	 * Initializes <b>shapeBorderTransSlider[]</b> array from preferences
	 */
	public static  void setShapeBorderTransSliderValues() {
		shapeBorderTransSlider = Constants.interwrite.prefs
				.getShapesCustomTransparencies();
		logger.debug("setShapeBorderTransSliderValues(): shapeBorderTransSlider = " + shapeBorderTransSlider);
	}

	/**
	 * Initializes <b>shapeFillTransSlider[]</b> array from preferences
	 */
	public static  void setShapeFillTransSliderValues() {
		shapeFillTransSlider = Constants.interwrite.prefs
				.getShapesInnerCustomTransparencies();
		logger.debug("setShapeFillTransSliderValues(): shapeFillTransSlider = " + shapeFillTransSlider);
	}

	/**
	 * Updates the values in the 'slider panels' of the currently selected menu
	 * item.<br>
	 * It can be used to write the JUnit by passing the selected tool parameter
	 * 
	 * @param transToolNum
	 * @param menuIndex
	 */
	public void updateComponentSettings(int transToolNum, int menuIndex) {
		// Stored so that saveSettings and defaultSettings later act on the same tool and row.
		this.menuIndex = menuIndex;
		this.transToolNum = transToolNum;
		// Default mode loads the same percentages and preview alphas whatever the tool.
		if (isdefaultSettings) {
			/* According to the required default value of each menu items */
			for (int i = 0; i < 8; i++) {
				transparencySlider[i].setValue(defaultTransValues[i]);
				displayPanel[i].setValue(defaultDisplayTransValues[i]);
			}
		} else {
			// Each slider setValue that changes the value fires the shared listener, which marks
			// the row changed and recolors its preview; the preview is then set again from the
			// same percentage scaled by 2.55, so 50 gives alpha 127.
			switch (transToolNum) {
			case pen1Trans:
				for (int i = 0; i < 8; i++) {

					transparencySlider[i].setValue(pen1TransSlider[i]);
					displayPanel[i]
							.setValue((int) ((pen1TransSlider[i]) * 2.55));
				}
				break;
			case hilighterTrans:
				for (int i = 0; i < 8; i++) {
					transparencySlider[i].setValue(hilighterTransSlider[i]);
					displayPanel[i]
							.setValue((int) ((hilighterTransSlider[i]) * 2.55));
				}
				break;
			case lineTrans:
				for (int i = 0; i < 8; i++) {
					transparencySlider[i].setValue(lineTransSlider[i]);
					displayPanel[i]
							.setValue((int) ((lineTransSlider[i]) * 2.55));
				}
				break;
			case mcpInnerTrans:
				for (int i = 0; i < 8; i++) {
					transparencySlider[i].setValue(mcPenInnerTransSlider[i]);
					displayPanel[i]
							.setValue((int) ((mcPenInnerTransSlider[i]) * 2.55));
				}
				break;
			case mcpTrans:
				for (int i = 0; i < 8; i++) {
					transparencySlider[i].setValue(mcPenTransSlider[i]);
					displayPanel[i]
							.setValue((int) ((mcPenTransSlider[i]) * 2.55));
				}
				break;
			case shapeBorderTrans:
				for (int i = 0; i < 8; i++) {
					transparencySlider[i].setValue(shapeBorderTransSlider[i]);
					displayPanel[i]
							.setValue((int) ((shapeBorderTransSlider[i]) * 2.55));
				}
				break;
			case shapeFillTrans:
				for (int i = 0; i < 8; i++) {
					transparencySlider[i].setValue(shapeFillTransSlider[i]);
					displayPanel[i]
							.setValue((int) ((shapeFillTransSlider[i]) * 2.55));
				}
				break;
			}
		}
		// Under tests the dialog is filled but not shown, so the call returns instead of blocking
		// on the modal dialog.
		if (!InterWrite.jUnitFlag) {
			Constants.interwrite.isAnyModalDialogVisible = true;
			transparencySettingsDialog.show();
		}
	}

	/**
	 * Groups the states of all the <b>changed</b> JSlider's to <b>changedItems</b>,
	 * So that only those changed values are processed when the settings are
	 * saved.</br>
	 * 
	 * When there are any component values changed, then the values are updated and
	 * also the preview panel's color is set.
	 */
	public ChangeListener listener = new ChangeListener() {
		public void stateChanged(ChangeEvent e) {
			JSlider slider = null;
			TrasparencyPreview tp = null;
			// The parent is the row panel; in add order its children are the label, the slider and
			// the preview.
			Component components[] = ((JSlider) e.getSource()).getParent().getComponents();
			// Only the first three children are examined: index 1 is the slider, whose value
			// becomes the source's tooltip, and index 2 is the preview, the only JPanel among
			// them.
			for (int i = 0; i < 3; i++) {
				if (components[i] instanceof JSlider) {
					slider = (JSlider) components[i];
					((JSlider) e.getSource()).setToolTipText("" + slider.getValue());
				}
				if (components[i] instanceof JPanel) {
					tp = (TrasparencyPreview) components[i];
				}
			}
			// Maps the slider name "Slider" + i back to its row index i.
			for (int i = 0; i < 9; i++) {
				if (((JSlider) e.getSource()).getName()
						.equals("Slider" + i)) {
					// Autoboxed to Integer; saveSettings turns it back into an int through its
					// string form.
					changedItems.add(i);
					if (menuIndex == i) {
						selectedItem = menuIndex;
					}
				}
			}
			// All three ovals share the slider's alpha: 50 percent gives (int) (50 * 2.55) = 127.
			ovalColorRed = new Color(255, 0, 0, (int) (slider.getValue() * 2.55));
			ovalColorGreen = new Color(0, 255, 0, (int) (slider.getValue() * 2.55));
			ovalColorBlue = new Color(0, 0, 255, (int) (slider.getValue() * 2.55));
			tp.setValues(ovalColorRed, ovalColorGreen, ovalColorBlue);
		}
	};

	/**
	 * Handle the JButton's action event
	 */
	public void btnCancelActionPerformed() {
		// Leaving default mode means the next open shows the tool's stored array, not the
		// defaults.
		isdefaultSettings = false;
		transparencySettingsDialog.setVisible(false);
	}

	/**
	 * Un-Groups the states of all the <b>selected</b> JSlider's and set their
	 * values to their default states.
	 */
	public void defaultSettings() {
		// Reloads the default percentages through updateComponentSettings; sliders that move are
		// marked changed, so a following OK stores the defaults for those rows, while the stored
		// arrays stay as they are until then.
		isdefaultSettings = true;
		updateComponentSettings(transToolNum, menuIndex);
	}

	/**
	 * Applies the selected transparency to the current tool and stores the
	 * changed slider values in the preferences.
	 * 
	 */
	public void saveSettings() {
		// Cleared first so the next open loads the arrays just saved.
		isdefaultSettings = false;
		// The mcp-inner and shape-fill codes set the tool's inner transparency, every other code
		// its main transparency, both as the alpha of the menuIndex row, so 50 percent gives 127.
		if ((transToolNum == mcpInnerTrans) || (transToolNum == shapeFillTrans)) 
			Annotation.gItems.getCurrentToolObj(Constants.currentTool)
			.SetCurrentInnerTransparency((int) ((transparencySlider[menuIndex]
					.getValue()) * 2.55));
		else 
			Annotation.gItems.getCurrentToolObj(Constants.currentTool)
				.SetCurrentTransparency((int) ((transparencySlider[menuIndex]
					.getValue()) * 2.55));
		// Only rows recorded in changedItems are copied; the other entries of the tool's array
		// keep their previous values.
		Iterator e = changedItems.iterator();
		switch (transToolNum) {
		case pen1Trans:
			while (e.hasNext()) {
				// The element is an Integer; concatenating it with "" and parsing yields its int
				// value.
				int index = Integer.parseInt((e.next()) + "");
				pen1TransSlider[index] = transparencySlider[index].getValue();
			}
			
			
			Constants.interwrite.prefs.setPen1CustomTransparencies(pen1TransSlider);
			break;

		case hilighterTrans:
			while (e.hasNext()) {
				int index = Integer.parseInt((e.next()) + "");
				hilighterTransSlider[index] = transparencySlider[index]
						.getValue();
			}
			Constants.interwrite.prefs
					.setHiliterCustomTransparencies(hilighterTransSlider);
			break;
		case lineTrans:
			while (e.hasNext()) {
				int index = Integer.parseInt((e.next()) + "");
				lineTransSlider[index] = transparencySlider[index].getValue();
			}
			Constants.interwrite.prefs.setLineCustomTransparencies(lineTransSlider);
			break;
		case mcpInnerTrans:
			while (e.hasNext()) {
				int index = Integer.parseInt((e.next()) + "");
				mcPenInnerTransSlider[index] = transparencySlider[index]
						.getValue();
			}
			Constants.interwrite.prefs
					.setMcpInnerCustomTransparencies(mcPenInnerTransSlider);
			break;
		case mcpTrans:
			while (e.hasNext()) {
				int index = Integer.parseInt((e.next()) + "");
				mcPenTransSlider[index] = transparencySlider[index].getValue();
			}
			Constants.interwrite.prefs.setMcpCustomTransparencies(mcPenTransSlider);
			break;
		case shapeBorderTrans:
			while (e.hasNext()) {
				int index = Integer.parseInt((e.next()) + "");
				shapeBorderTransSlider[index] = transparencySlider[index]
						.getValue();
			}
			
			Constants.interwrite.prefs
					.setShapesCustomTransparencies(shapeBorderTransSlider);
			break;
		case shapeFillTrans:
			while (e.hasNext()) {
				int index = Integer.parseInt((e.next()) + "");
				shapeFillTransSlider[index] = transparencySlider[index]
						.getValue();
			}
			Constants.interwrite.prefs
					.setShapesInnerCustomTransparencies(shapeFillTransSlider);
			break;
		}
	}
}
