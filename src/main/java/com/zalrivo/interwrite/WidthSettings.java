/*
 * Builds a modal dialog of eight rows for editing the preset widths of one drawing tool at a time.
 * Each row holds a number label, a width slider from 1 to 32 and a preview.
 * updateComponentSettings fills the sliders and then shows the dialog. The values are either the
 * defaults 4, 8, … 32 or the static per-tool arrays that the setXSliderValues methods load from
 * prefs. OK runs saveSettings, which gives the current tool the width of the row at menuIndex and
 * writes all eight values back to the matching array and to prefs. The shared static flag
 * isdefaultSettings picks defaults or stored arrays on each opening.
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

public class WidthSettings {
	/**
	 * Set by the slider listener to menuIndex when the slider moved is the one in that row.
	 */
	int selectedItem = 0;
	/**
	 * Row whose slider value saveSettings applies to the current tool; stored by
	 * updateComponentSettings.
	 */
	int menuIndex = 0;
	/**
	 * Stored presets, eight per tool and indexed by row; the static loaders replace these arrays
	 * with ones from prefs, and saveSettings overwrites them in place.
	 */
	public static int[] pen1WidthSlider = new int[8];
	public static int[] lineWidthSlider = new int[8];
	public static int[] hilighterWidthSlider = new int[8];
	public static int[] mcPenWidthSlider = new int[8];
	public static int[] mcPenInnerWidthSlider = new int[8];
	public static int[] shapeWidthSlider = new int[8];
	/**
	 * Tool numbers handled by the switches in updateComponentSettings and saveSettings, which use
	 * the same values as literals.
	 */
	public final int pen1Width = 0;
	public final int hilighterWidth = 4;
	public final int lineWidth = 5;
	public final int mcpInnerWidth = 6;
	public final int mcpWidth = 7;
	public final int shapeWidth = 8;
	/**
	 * Tool number from the last updateComponentSettings call; picks the array and the prefs setter
	 * in saveSettings.
	 */
	public int toolNum;
	/**
	 * Static, so shared by every instance: true means the next opening shows the defaults; OK and
	 * Cancel set it false, and Defaults sets it true.
	 */
	public static boolean isdefaultSettings = true;
	public JDialog widthSettingsDialog = null;
	/**
	 * Row i, counting from 0, holds numLabel[i], widthSlider[i] and displayPanel[i] inside
	 * parentPanel[i].
	 */
	public JPanel[] parentPanel = new JPanel[8];
	public JLabel[] numLabel = new JLabel[8];
	public JSlider[] widthSlider = new JSlider[8];
	public WidthPreview[] displayPanel = new WidthPreview[8];

	private JButton btnDefaults = new JButton();
	private JButton btnCancel = new JButton();
	private JButton btnOk = new JButton();
	public JButton getOkButton() {return btnOk;}
	public JButton getCancelButton() {return btnCancel;}
	public JButton getDefaultsButton() {return btnDefaults;}
	/**
	 * Set at the end of the constructor.
	 */
	public static boolean widthSettingsDialogCreated = false;
	static int i;

    private static Logger logger = Logger
    	.getLogger(WidthSettings.class);

	// Keeps the tooltip and the preview of a row in step with its slider
	private ChangeListener listener = new ChangeListener(){
		public void stateChanged(ChangeEvent e)
		{
			JSlider tempSlider = null;
			WidthPreview tempDisplay = null;
			// Expects the row panel to hold its slider and preview among its first three children,
			// as the constructor adds label, slider and preview in that order; the JPanel child is
			// taken as the preview.
			Component[] componentArray = ((JSlider)e.getSource()).getParent().getComponents();
			for(int i = 0;i < 3;i++){
				if(componentArray[i] instanceof JSlider){
					// The slider found in the row is the source slider itself, so the tooltip
					// shows its own current value.
					tempSlider = (JSlider)componentArray[i];
					((JSlider)e.getSource()).setToolTipText(""+tempSlider.getValue());
				}
				if(componentArray[i] instanceof JPanel)
					tempDisplay = (WidthPreview)componentArray[i];
			}
			// Marks selectedItem when the moved slider's name matches the row at menuIndex; e.g.
			// with menuIndex 3, moving Slider3 sets selectedItem to 3.
			for(int i=0;i<9;i++) {
				if(((JSlider)e.getSource()).getName().equals("Slider"+i)) {
					if(menuIndex == i) {
						selectedItem = menuIndex;		
					}
				}
			}

			// Runs on every value change, including setValue calls from updateComponentSettings,
			// so the preview also follows values set in code.
			tempDisplay.setValue(tempSlider.getValue());
		}
	};

	/**
	 * Creates the dialog modal over the current window and raises the application's modal-dialog
	 * flag; closing, OK or Cancel clears it.
	 */
	WidthSettings(){
		widthSettingsDialog = new JDialog(Constants.interwrite.currentWindow,true);

		Constants.interwrite.isAnyModalDialogVisible = true;

		widthSettingsDialog.addWindowListener(new WindowAdapter()
        {
            public void windowClosing(WindowEvent evt)
						{
							Constants.interwrite.isAnyModalDialogVisible = false;
							// Closing by the title bar disposes the dialog rather than only hiding
							// it as OK and Cancel do.
							widthSettingsDialog.dispose();
						}
        });

		widthSettingsDialog.setAlwaysOnTop(true);
		widthSettingsDialog.setResizable(false);
		widthSettingsDialog.setTitle(Constants.interwrite.getRes().getString(
			"PRESET_WIDTHS"));
		// Keeps the title in step with later locale changes.
		Annotation.gItems.registerLocaleChangeListener(widthSettingsDialog,
			"PRESET_WIDTHS");
		Container contentPane = widthSettingsDialog.getContentPane();
		// Null layout: every component is placed by setBounds at fixed pixel positions.
		contentPane.setLayout(null);

		for(int i=0;i<8;i++) {
			parentPanel[i] = new JPanel();

			parentPanel[i].setLayout(null);
			parentPanel[i].setName("parentPanel"+i);

			numLabel[i] = new JLabel();
			numLabel[i].setText(""+(i+1));
			numLabel[i].setHorizontalAlignment(SwingConstants.CENTER);
			numLabel[i].setHorizontalTextPosition(SwingConstants.CENTER);
			numLabel[i].setVerticalAlignment(SwingConstants.BOTTOM);
			parentPanel[i].add(numLabel[i]);
			// Row layout at y 10, 35 pixels high: preview from x 10 to 170, label 175 to 215,
			// slider 220 to 435.
			numLabel[i].setBounds(175, 10, 40, 35);


			widthSlider[i] = new JSlider();
			widthSlider[i].setName("Slider"+i);
			widthSlider[i].setBorder(new EtchedBorder());
			widthSlider[i].setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			// The default presets 4 to 32 all fall in this range, and the last row's default
			// equals the maximum.
			widthSlider[i].setMinimum(1);
			widthSlider[i].setMaximum(32);
			// The listener is added only after the range is set: narrowing the maximum to 32
			// clamps the default value and fires a change while the slider has no parent yet,
			// which the listener's getParent call could not handle.
			widthSlider[i].addChangeListener(listener);
			parentPanel[i].add(widthSlider[i]);
			widthSlider[i].setBounds(220, 10, 215, 35);

			displayPanel[i] = new WidthPreview();
			displayPanel[i].setBackground(new Color(255, 255, 255));
			displayPanel[i].setBorder(LineBorder.createBlackLineBorder());
			displayPanel[i].setLayout(null);
			displayPanel[i].setName("displayPanel1");
			Dimension displayPanelSize = new Dimension();
			// Preferred size is the farthest right and bottom edge of any child plus the right and
			// bottom insets; with no children it is just the insets.
			for (int j = 0; j < displayPanel[i].getComponentCount() ; j++) {
				Rectangle bounds = displayPanel[i].getComponent(j).getBounds();
				displayPanelSize.width = Math.max(
					(bounds.x + bounds.width), displayPanelSize.width);
				displayPanelSize.height = Math.max(
					(bounds.y + bounds.height), displayPanelSize.height);
			}
			Insets insets = displayPanel[i].getInsets();
			displayPanelSize.width += insets.right;
			displayPanelSize.height += insets.bottom;
			displayPanel[i].setMinimumSize(displayPanelSize);
			displayPanel[i].setPreferredSize(displayPanelSize);

			parentPanel[i].add(displayPanel[i]);
			displayPanel[i].setBounds(10, 10, 160, 35);

			// For a row this reaches x 435 from the slider and y 45 from all three children,
			// before insets.
			Dimension parentPanelSize = new Dimension();
			for (int j = 0; j < parentPanel[i].getComponentCount() ; j++) {
				Rectangle bounds = parentPanel[i].getComponent(j).getBounds();
				parentPanelSize.width = Math.max(
					(bounds.x + bounds.width), parentPanelSize.width);
				parentPanelSize.height = Math.max(
					(bounds.y + bounds.height), parentPanelSize.height);
			}
			Insets dpanelInsets = parentPanel[i].getInsets();
			parentPanelSize.width += dpanelInsets.right;
			parentPanelSize.height += dpanelInsets.bottom;
			parentPanel[i].setMinimumSize(parentPanelSize);
			parentPanel[i].setPreferredSize(parentPanelSize);
			contentPane.add(parentPanel[i]);
			// Rows are 51 pixels apart starting at y 1: row 0 at 1, row 7 at 358 and ending at
			// 408, above the buttons at y 420.
			parentPanel[i].setBounds(0, (i+1)*1+i*50, 470, 50);

		}
		//Settings for btnDefaults
		btnDefaults.setText(Constants.interwrite.getRes().getString(
		"DEFAULTS"));
		Constants.interwrite.annotation.registerLocaleChangeListener(btnDefaults,
	    "DEFAULTS", 1);
		btnDefaults.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Refills all eight rows with 4 to 32 without saving; nothing reaches prefs until
				// OK.
				defaultSettings();
			}
		});
		contentPane.add(btnDefaults);
		btnDefaults.setBounds(333, 420, 102, 20);


		//Settings for btnCancel
		btnCancel.setText(Constants.interwrite.getRes().getString(
			"CANCEL"));
		Constants.interwrite.annotation.registerLocaleChangeListener(btnCancel,
	    "CANCEL", 1);
		btnCancel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				Constants.interwrite.isAnyModalDialogVisible = false;
				// Leaves the arrays and prefs untouched but clears isdefaultSettings, so the next
				// opening shows the stored arrays instead of defaults.
				btnCancelActionPerformed();
			}
		});
		contentPane.add(btnCancel);
		btnCancel.setBounds(195, 420, 90, 21);

		//Settings for btnOk
		btnOk.setText(Constants.interwrite.getRes().getString("OK"));
		Constants.interwrite.annotation.registerLocaleChangeListener(btnOk,
	    "OK", 1);
		btnOk.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				saveSettings();
				Constants.interwrite.isAnyModalDialogVisible = false;
				widthSettingsDialog.setVisible(false);
			}
		});
		contentPane.add(btnOk);
		btnOk.setBounds(110, 420, 70, 21);

		// Measured over the eight rows and three buttons: 470 wide from the rows and 441 high from
		// the buttons, before insets; the dialog itself is then set to 450 by 480.
		Dimension contentPaneSize = new Dimension();
		for (int i = 0; i < contentPane.getComponentCount() ; i++) {
			Rectangle bounds = contentPane.getComponent(i).getBounds();
			contentPaneSize.width = Math.max(
				(bounds.x + bounds.width), contentPaneSize.width);
			contentPaneSize.height = Math.max(
				(bounds.y + bounds.height), contentPaneSize.height);
		}
		Insets insets = contentPane.getInsets();
		contentPaneSize.width += insets.right;
		contentPaneSize.height += insets.bottom;
		contentPane.setMinimumSize(contentPaneSize);
		contentPane.setPreferredSize(contentPaneSize);

		widthSettingsDialog.setSize(450, 480);
		widthSettingsDialog.setLocationRelativeTo(widthSettingsDialog.getOwner());
		widthSettingsDialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		widthSettingsDialogCreated = true;
	}

	/**
	 * Must run before a non-default opening for tool 0, since updateComponentSettings reads
	 * pen1WidthSlider as it stands.
	 */
	public static void	setPen1SliderValues() {
		pen1WidthSlider = Constants.interwrite.prefs.getPen1CustomWidths();
		logger.debug("setPen1SliderValues(): pen1WidthSlider = "+pen1WidthSlider);
	}

	/**
	 * Same as setPen1SliderValues, for tool 5.
	 */
	public static void setLineSliderValues() {
		lineWidthSlider = Constants.interwrite.prefs.getLineCustomWidths();
		logger.debug("setLineSliderValues(): lineWidthSlider = "+lineWidthSlider);
	}

	public static void setHiliterSliderValues() {
		hilighterWidthSlider = Constants.interwrite.prefs.getHiliterCustomWidths();
		logger.debug("setHiliterSliderValues(): hilighterWidthSlider = "+hilighterWidthSlider);
	}


	public static void setShapeSliderValues() {
		shapeWidthSlider = Constants.interwrite.prefs.getShapesCustomWidths();
		logger.debug("setShapeSliderValues(): shapeWidthSlider = "+shapeWidthSlider);
	}

	public static void setMcpSliderValues() {
		mcPenWidthSlider = Constants.interwrite.prefs.getMcpCustomWidths();
		logger.debug("setMcpSliderValues(): mcPenWidthSlider = "+mcPenWidthSlider);
	}

	public static void setMcpInnerSliderValues() {
		mcPenInnerWidthSlider = Constants.interwrite.prefs.getMcpInnerCustomWidths();
		logger.debug("setMcpInnerSliderValues(): mcPenInnerWidthSlider = "+mcPenInnerWidthSlider);
	}

	/**
	 * Loads the eight sliders for tool_num, then shows the dialog; being modal, show returns only
	 * after OK, Cancel or closing hides it. When not in default mode, a tool_num other than 0, 4,
	 * 5, 6, 7 or 8 leaves the sliders as they were.
	 */
	public void updateComponentSettings(int tool_num,int menu_Index) {
		menuIndex = menu_Index;
		toolNum = tool_num;
		if(isdefaultSettings) {
			for(int i=0;i<8;i++) {
				// Defaults grow by 4 per row: row 0 gets 4 and row 7 gets 32.
				widthSlider[i].setValue((i+1)*4);
				displayPanel[i].setValue((i+1)*4);
			}
		}
		else {
			switch(tool_num)	{

				case  0 :
					for(int i=0;i<8;i++){
				   		widthSlider[i].setValue(pen1WidthSlider[i]);
				   		displayPanel[i].setValue(pen1WidthSlider[i]);
					}
				break;

				case  4 :
					for(int i=0;i<8;i++){
				   		widthSlider[i].setValue(hilighterWidthSlider[i]);
				   		displayPanel[i].setValue(hilighterWidthSlider[i]);
					}
				break;

				case  5 :
					for(int i=0;i<8;i++){
				  		widthSlider[i].setValue(lineWidthSlider[i]);
				  		displayPanel[i].setValue(lineWidthSlider[i]);
					}
				break;

				case  6 :
					for (int i = 0; i < 8;i++){
				 		widthSlider[i].setValue(mcPenInnerWidthSlider[i]);
				 		displayPanel[i].setValue(mcPenInnerWidthSlider[i]);
					}
				break;

				case  7 :
					for(int i=0;i<8;i++){
				 		widthSlider[i].setValue(mcPenWidthSlider[i]);
				 		displayPanel[i].setValue(mcPenWidthSlider[i]);
					}
				break;

				case  8 :
					for(int i=0;i<8;i++){
				 		widthSlider[i].setValue(shapeWidthSlider[i]);
				 		displayPanel[i].setValue(shapeWidthSlider[i]);
					}
				break;
			}
		}
		// Skipped under unit tests so values can be set without blocking on a modal dialog.
		if(InterWrite.jUnitFlag == false)	{
			Constants.interwrite.isAnyModalDialogVisible = true;
		   	widthSettingsDialog.show();
		}
	}

	private void btnCancelActionPerformed() {
		isdefaultSettings = false;
		widthSettingsDialog.setVisible(false);
   	}

	/**
	 * Reruns updateComponentSettings with the stored tool and row, which refills the defaults and
	 * shows the dialog again.
	 */
	public void defaultSettings() {
		isdefaultSettings = true;
		updateComponentSettings(toolNum,menuIndex);
	}

	/**
	 * Tool 6 sets the inner width and every other tool the main width; e.g. toolNum 5 with
	 * menuIndex 2 and slider 2 at 12 gives the current tool width 12 and stores all eight line
	 * values. For an unmatched tool number the width is still applied but nothing is stored.
	 */
	public void saveSettings() {
		isdefaultSettings = false;
		if(toolNum == 6)
			Annotation.gItems.getCurrentToolObj(Constants.currentTool).SetCurrentInnerWidth(
			widthSlider[menuIndex].getValue());
		else
			Annotation.gItems.getCurrentToolObj(Constants.currentTool).SetCurrentWidth(
			widthSlider[menuIndex].getValue());
		switch(toolNum)	{

			case  0:
				// Overwrites the shared static array in place, then hands that same array to
				// prefs.
				for(int i=0;i<8;i++) {
					pen1WidthSlider[i]= widthSlider[i].getValue();
				}
				Constants.interwrite.prefs.setPen1CustomWidths(pen1WidthSlider);
			break;
			case  4:
				for(int i=0;i<8;i++) {
					hilighterWidthSlider[i]= widthSlider[i].getValue();
				}
				Constants.interwrite.prefs.setHiliterCustomWidths(hilighterWidthSlider);
			break;
			case  5:
				for(int i=0;i<8;i++) {
					lineWidthSlider[i]= widthSlider[i].getValue();
				}
				Constants.interwrite.prefs.setLineCustomWidths(lineWidthSlider);
			break;
			case  6:
				for(int i=0;i<8;i++) {
					mcPenInnerWidthSlider[i]= widthSlider[i].getValue();
				}
				Constants.interwrite.prefs.setMcpInnerCustomWidths(
					mcPenInnerWidthSlider);
			break;
			case  7:
				for(int i=0;i<8;i++) {
					mcPenWidthSlider[i]= widthSlider[i].getValue();
				}
				Constants.interwrite.prefs.setMcpCustomWidths(mcPenWidthSlider);
			break;
			case  8:
				for(int i=0;i<8;i++) {
					shapeWidthSlider[i]= widthSlider[i].getValue();
				}
				Constants.interwrite.prefs.setShapesCustomWidths(shapeWidthSlider);
			break;
		}
	}
}
