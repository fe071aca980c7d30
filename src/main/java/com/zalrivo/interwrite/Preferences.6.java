package com.zalrivo.interwrite;

import java.awt.Color;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JDialog;

import org.apache.log4j.Logger;

/**
 * Preferences is a GUI dialog that allows the user to customize certain
 * settings.
 */

public class Preferences extends JDialog implements ActionListener, AutoSave {
	/**
	 * Most settings here are static, so every Preferences instance reads and writes the same
	 * values. Each setter also writes to prefFile straight away.
	 */
	private static org.apache.log4j.Logger logger = Logger.getLogger(Preferences.class);
	//color default values for fill color
	private static int FifthShapeColor;	

	private static int FirstFillShapeColor;	
	private static int SecondFillShapeColor;	
	private static int ThirdFillShapeColor;	
	private static int FourthFillShapeColor;	
	private static int FifthFillShapeColor;

	private static int Pen1Transparency;
	private static int LineTransparency;
	private static int HiliterPenTransparency;
	private static int hiliterRectInnerColor;
	private static int hiliterOvalInnerColor;	

	private static int hiliterRectInnerTransparency;
	private static int hiliterOvalInnerTransparency;

	private static int Pen1DashStyle;
	private static int LineDashStyle;
	private static int HiliterPenDashStyle;

	private static int Pen1LineEndStyle;
	private static int LineToolLineEndStyle;

	private Image baseColorIcon;

	private PreferencesFile prefFile;

	private JButton gridHLineColorButton;
	private JButton gridVLineColorButton;
	private JButton gridPageButton;
	private JButton blankPageButton;
	private JButton imagePageButton;
	private JButton bitmapTransparentColorButton;
	private IntSpinControl gridHLineWidth;
	private IntSpinControl gridVLineWidth;

	/**
	 * Getters in this group read prefFile on every call and use the static field only as the
	 * fallback when the key is absent. Their setters write only to prefFile and never change the
	 * static field.
	 */
	public final int	getShapeFifthButtoncolor(){ 
		
			return prefFile.getInt("FifthShapeColor", Preferences.FifthShapeColor); 	
		}
	public final void	setShapeFifthButtoncolor( int currentColor ) 
	{ 
		prefFile.putInt("FifthShapeColor", currentColor); 
	}
	
	public final int	getFillShapeFirstButtoncolor(){ 
		
		return prefFile.getInt("FirstFillShapeColor", Preferences.FirstFillShapeColor); 	
	}
	public final void	setFillShapeFirstButtoncolor( int currentColor ) 
	{ 
		prefFile.putInt("FirstFillShapeColor", currentColor); 
	}
	public final int	getFillShapeSecondButtoncolor(){ 
		
		return prefFile.getInt("SecondFillShapeColor", Preferences.SecondFillShapeColor); 	
	}
	public final void	setFillShapeSecondButtoncolor( int currentColor ) 
	{ 
		prefFile.putInt("SecondFillShapeColor", currentColor); 
	}
	public final int	getFillShapeThirdButtoncolor(){ 
		
		return prefFile.getInt("ThirdFillShapeColor", Preferences.ThirdFillShapeColor); 	
	}
	public final void	setFillShapeThirdButtoncolor( int currentColor ) 
	{ 
		prefFile.putInt("ThirdFillShapeColor", currentColor); 
	}
	public final int	getFillShapeFourthButtoncolor(){ 
		
		return prefFile.getInt("FourthFillShapeColor", Preferences.FourthFillShapeColor); 	
	}
	public final void	setFillShapeFourthButtoncolor( int currentColor ) 
	{ 
		prefFile.putInt("FourthFillShapeColor", currentColor); 
	}
	public final int	getFillShapeFifthButtoncolor(){ 
			
		return prefFile.getInt("FifthFillShapeColor", Preferences.FifthFillShapeColor); 	
	}
	public final void	setFillShapeFifthButtoncolor( int currentColor ) 
	{ 
		prefFile.putInt("FifthFillShapeColor", currentColor); 
	}
	public final int getPen1Transparency() { 
			return prefFile.getInt("Pen1Transparency", Preferences.Pen1Transparency); 
		}
	public final void	setPen1Transparency( int Translevel ) 
	{ 
		prefFile.putInt("Pen1Transparency", Translevel); 
	}
	public final int getMultiColorPenInnerTransparency() { 
		return prefFile.getInt("MultiColorPenInnerTransparency", Preferences.multiColorPenInnerTransparency); 
	}
public final void	setMultiColorPenInnerTransparency( int Translevel ) 
{ 
	prefFile.putInt("MultiColorPenInnerTransparency", Translevel); 
}
	
	public final int	getLineTransparency(){ 
			return prefFile.getInt("LineTransparency", Preferences.LineTransparency); 
		}
	public final void	setLineTransparency( int Translevel ) 
	{ 
		prefFile.putInt("LineTransparency", Translevel); 
	}
	
	public final int	getHiliterPenTransparency(){ 
				return prefFile.getInt("HiliterPenTransparency", Preferences.HiliterPenTransparency); 
			}
	public final void	setHiliterPenTransparency( int Translevel ) 
	{ 
			prefFile.putInt("HiliterPenTransparency", Translevel); 
		}

	public final int	getPen1DashStyle(){ 
			return prefFile.getInt("Pen1DashStyle", Preferences.Pen1DashStyle); 
		}
	public final void	setPen1DashStyle( int DashStyle ) 
	{ 
		prefFile.putInt("Pen1DashStyle", DashStyle); 
	}
	public final int	getMultiColorPenStyle(){ 
		return prefFile.getInt("MultiColorPenStyle", Preferences.multiColorPenStyle); 
	}
	public final void	setMultiColorPenStyle( int DashStyle ) 
	{ 
	prefFile.putInt("MultiColorPenStyle", DashStyle); 
}
	public final int	getLineDashStyle(){ 
			return prefFile.getInt("LineDashStyle", Preferences.LineDashStyle); 
		}
	public final void	setLineDashStyle( int DashStyle ) 
	{ 
		prefFile.putInt("LineDashStyle", DashStyle); 
	}
	public final int	getHiliterPenDashStyle(){ 
				return prefFile.getInt("HiliterPenDashStyle", Preferences.HiliterPenDashStyle); 
			}
	public final void	setHiliterPenDashStyle( int DashStyle ) 
	{ 
			prefFile.putInt("HiliterPenDashStyle", DashStyle); 
		}
	
	public final int	getPen1LineEndStyle(){ 
			return prefFile.getInt("Pen1LineEndStyle", Preferences.Pen1LineEndStyle); 
		}
	public final void	setPen1LineEndStyle( int EndStyle ) 
	{ 
		prefFile.putInt("Pen1LineEndStyle", EndStyle); 
	}
	
	public final int	getLineToolLineEndStyle(){ 
					return prefFile.getInt("LineToolLineEndStyle", Preferences.LineToolLineEndStyle); 
				}
	public final void	setLineToolLineEndStyle( int EndStyle ) 
	{ 
			prefFile.putInt("LineToolLineEndStyle", EndStyle); 
		}
	
	/**
	 * Each command is tested with its own if. The strings are distinct, so at most one branch runs
	 * per event. When JColorChooser returns null the user cancelled, and nothing is stored or
	 * redrawn.
	 */
	public final void actionPerformed(ActionEvent event) {
		String actionCommand = event.getActionCommand();
		if (Constants.DEBUG) {
			Constants.MSGWINDOW.writeMessage(actionCommand);
		}
		logger.debug("actionPerformed(): ac = " + actionCommand);
		// Both spinner arrows do the same thing: copy both width spinners into the preferences.
		if (actionCommand.equals("Up")) {
			getSpinnerValues();
		}
		if (actionCommand.equals("Down")) {
			getSpinnerValues();
		}
		if (actionCommand.equals("reset")) {
			resetPrefs();
		}
		if (actionCommand.equals("blankcolor")) {
			if (Constants.DEBUG) {
				Constants.MSGWINDOW.writeMessage("Blank Color button selected");
			}
			logger.info("actionPerformed(): Blank Color button selected");
			// The chooser opens on a fixed start color, not on the stored one.
			Color color = JColorChooser.showDialog(Constants.interwrite.prefs.prefDialog,
					Constants.interwrite.getRes().getString("Choose_Background"), Color.white);
			if (color != null) {
				// getRGB packs alpha into the top byte, so opaque white is stored as 0xFFFFFFFF,
				// which reads back as the int -1.
				this.setBlankPageColor(color.getRGB());
				// The icon is rebuilt from the value read back, so the button shows what the
				// preferences now hold.
				blankPageButton.setIcon(ConvertColorIcon(this.getBlankPageColor(), baseColorIcon));
			}
		}
		if (actionCommand.equals("transparentcolor")) {
			if (Constants.DEBUG) {
				Constants.MSGWINDOW.writeMessage("Tranaparent Color button selected");
			}
			logger.info("actionPerformed(): Tranaparent Color button selected");
			Color color = JColorChooser.showDialog(Constants.interwrite.prefs.prefDialog,
					Constants.interwrite.getRes().getString("Choose_Transparent"), Color.white);
			if (color != null) {
				this.setBitmapTransparentColor(color.getRGB());
				bitmapTransparentColorButton.setIcon(ConvertColorIcon(this.getBitmapTransparentColor(), baseColorIcon));
			}
		}
		if (actionCommand.equals("gridcolor")) {
			if (Constants.DEBUG) {
				Constants.MSGWINDOW.writeMessage("Grid Color button selected");
			}
			logger.info("actionPerformed(): Grid Color button selected");
			Color color = JColorChooser.showDialog(Constants.interwrite.prefs.prefDialog,
					Constants.interwrite.getRes().getString("Choose_Background"), Color.green);
			if (color != null) {
				// Only the grid page color and the two grid line colors raise this flag. The
				// blank, image and transparent colors do not.
				Constants.interwrite.isGridPagePrefsUpdated = true;
				this.setGridPageColor(color.getRGB());
				gridPageButton.setIcon(ConvertColorIcon(this.getGridPageColor(), baseColorIcon));
			}
		}
		if (actionCommand.equals("imagecolor")) {
			if (Constants.DEBUG) {
				Constants.MSGWINDOW.writeMessage("Image Color button selected");
			}
			logger.info("actionPerformed(): Image Color button selected");
			Color color = JColorChooser.showDialog(Constants.interwrite.prefs.prefDialog,
					Constants.interwrite.getRes().getString("Choose_Background"), Color.green);
			if (color != null) {
				this.setImagePageColor(color.getRGB());
				imagePageButton.setIcon(ConvertColorIcon(this.getImagePageColor(), baseColorIcon));
			}
		}
		if (actionCommand.equals("gridVcolor")) {
			if (Constants.DEBUG) {
				Constants.MSGWINDOW.writeMessage("Color V button selected");
			}
			logger.info("actionPerformed(): Color V button selected");
			Color color = JColorChooser.showDialog(Constants.interwrite.prefs.prefDialog,
					Constants.interwrite.getRes().getString("Choose_Vline_Color"), Color.black);
			if (color != null) {
				Constants.interwrite.isGridPagePrefsUpdated = true;
				this.setGridPageVLinesColor(color.getRGB());
				gridVLineColorButton.setIcon(ConvertColorIcon(this.getGridPageVLinesColor(), baseColorIcon));
			}
		}
		if (actionCommand.equals("gridHcolor")) {
			if (Constants.DEBUG) {
				Constants.MSGWINDOW.writeMessage("Color H button selected");
			}
			logger.info("actionPerformed(): Color H button selected");
			Color color = JColorChooser.showDialog(Constants.interwrite.prefs.prefDialog,
					Constants.interwrite.getRes().getString("Choose_Hline_Color"), Color.black);
			if (color != null) {
				Constants.interwrite.isGridPagePrefsUpdated = true;
				this.setGridPageHLinesColor(color.getRGB());
				gridHLineColorButton.setIcon(ConvertColorIcon(this.getGridPageHLinesColor(), baseColorIcon));
			}
		}
	}
	
	/**
	 * The flag is raised even when neither width changed.
	 */
	private final void getSpinnerValues() {
		// mark the grid page preferences as changed
		Constants.interwrite.isGridPagePrefsUpdated = true;
		this.setGridPageHLinesWidth(gridHLineWidth.getValue());
    	this.setGridPageVLinesWidth(gridVLineWidth.getValue());
	}


	private final void destroyDialog() {
   		this.dispose();
	}

	/**
	 * The spinner widths are saved on close, so typed values are kept even if no arrow was
	 * pressed.
	 */
	private final void close() {
    	setVisible(false);
		Constants.interwrite.isAnyModalDialogVisible = false;
		getSpinnerValues();
	}

	/**
	 * From here on, setters keep a static copy and write it to prefFile. Their getters return only
	 * that copy and never read prefFile back.
	 */
	public final void setPen1Color( int color ) { 
			Preferences.pen1Color = color;
			prefFile.putInt("Pen1Color", color); 
		}
	
	public final int getPen1Color() { return Preferences.pen1Color; }
	/**
	 * Expects exactly two colors, first then second.
	 */
	public final void setMultiColorPenColors(int[] penColors) { 
		// invalid input stores the default colors without changing the current ones
		if (penColors == null || penColors.length != 2) {
			prefFile.putInt("MultiColorPenColor1", new Color(0, 175, 0).getRGB());
		} else {
			Preferences.multiColorPenColor1 = penColors[0];
			prefFile.putInt("MultiColorPenColor1", Preferences.multiColorPenColor1);
		}
		// This is the same test as above, so both colors come from the array or both fall back to
		// the defaults. An array of length 1 or 3 counts as invalid for both.
		if (penColors == null || penColors.length != 2) {
			prefFile.putInt("MultiColorPenColor2", Color.YELLOW.getRGB());
		} else {
			Preferences.multiColorPenColor2 = penColors[1];
			prefFile.putInt("MultiColorPenColor2", Preferences.multiColorPenColor2);
		}
	}
	
	/**
	 * A new array is built on each call, so changing it leaves the stored colors untouched.
	 */
	public final int[] getMultiColorPenColors()  { 
		return new int[]{Preferences.multiColorPenColor1, Preferences.multiColorPenColor2}; 
	}
	
	
	private static int pen1Color;
	
	private static String language;
	private static String country;
	private static int lineSmoothing;
	private static int autoSaveInterval;
	/**
	 * Unlike most fields here, these two belong to each instance, so another Preferences object
	 * keeps its own values.
	 */
	private int registrationCompleted;
	private int notRegisteredCounter;
	private static String toolbarSchemeName;
	private static String layoutFileName;
	
	private static int lineColor;
	private static int rectColor;
	private static int rightTriColor;
	private static int roundedSquColor;
	private static int roundedRectColor;
	
	private static int triColor;
	private static int squColor;
	private static int pentaColor;
	private static int hexaColor;
	private static int starColor;
	
	private static int diamondColor;
	private static int circleColor;
	private static int ellipseColor;
	
	private static int hiliterColor;
	private static int pen1Width;
	
	private static int multiColorPenColor1;
	private static int multiColorPenColor2;
	private static int multiColorPenStyle;
	private static int multiColorPenInnerTransparency;
	
	private static int rightTriInnerColor;
	private static int roundedSquInnerColor;
	private static int roundedRectInnerColor;
	private static int ellipseInnerColor;
	private static int rectInnerColor;
	
	public final void setLanguage(String lan) {
		Preferences.language = lan;
		prefFile.putString("Language", Preferences.language);
	}
	
	public final void setLineSmoothing(int smooth) {
		Preferences.lineSmoothing = smooth;
		prefFile.putInt("LineSmoothing", Preferences.lineSmoothing);
		
		// A stored 0 turns smoothing on and any other value turns it off; for example, 1 disables
		// it.
		if(lineSmoothing == 0) {
			Constants.ENABLE_LINE_SMOOTHING = true;
		}
		else {
			Constants.ENABLE_LINE_SMOOTHING = false;
		}
	}
	
	public final void setCountry(String con) {
		Preferences.country = con;
		prefFile.putString("Country", Preferences.country);
	}
	
	public final String getLanguage() {
		return Preferences.language;
	}
	
	public final int getLineSmoothing() {
		return Preferences.lineSmoothing;
	}
	
	public final String getCountry() {
		return Preferences.country;
	}
	
	public int getAutoSaveInterval() {
		return Preferences.autoSaveInterval;
	}
	
	public void setAutoSaveInterval(int val) {
		Preferences.autoSaveInterval = val;
		prefFile.putInt("AutoSaveInterval", Preferences.autoSaveInterval);
	}
	
	public final void setNotRegisteredCounter(int count) {
		this.notRegisteredCounter = count;
		prefFile.putInt("NOT_REGISTERED_COUNTER", this.notRegisteredCounter);
	}
	
	public final int getNotRegisteredCounter() {
		return this.notRegisteredCounter;
	}
	
	public final void setRegistrationCompletedFlag(int flag) {
		// Only 0 and 1 are kept. Any other value, for example 2 or -1, is stored as 0.
		if(flag == 0 || flag == 1) {
			this.registrationCompleted = flag;
		}
		else {
			this.registrationCompleted = 0;
		}
		prefFile.putInt("REGISTRATION_COMPLETED_FLAG", this.registrationCompleted);
	}
	
	public final int getRegistrationCompletedFlag() {
		return this.registrationCompleted;
	}
	
	public final void setToolbarSchemeName(String schemeName) {
		Preferences.toolbarSchemeName = schemeName;
		prefFile.putString("ToolbarSchemeName", Preferences.toolbarSchemeName);
	}
	
	/**
	 * This getter also replaces the cached scheme name with what prefFile returns, including
	 * defVal when the key is missing. name selects the key, so it can differ from the one
	 * setToolbarSchemeName writes.
	 */
	public final String getToolbarSchemeName(String name,String defVal) {
		Preferences.toolbarSchemeName = prefFile.getString(name, defVal);
		return Preferences.toolbarSchemeName;
	}
	
	public final void setLayoutfilename(String schemeName) {
		Preferences.layoutFileName = schemeName;
		prefFile.putString("Layoutfilename", Preferences.layoutFileName);
	}
	
	/**
	 * Unlike getToolbarSchemeName, this leaves the cached layout name unchanged and only reads
	 * prefFile.
	 */
	public final String getLayoutfilename(String name,String defVal) {
		return prefFile.getString(name, defVal);
	}
	
	public final void setRightTriColor(int color) {
		Preferences.rightTriColor = color;
		prefFile.putInt("RightTriangleColor", Preferences.rightTriColor);
	}
	
	public final int getRightTriColor() {
		return Preferences.rightTriColor;
	}
	
	public final void setRoundedSquareColor(int color) {
		Preferences.roundedSquColor = color;
		prefFile.putInt("RoundedSquareColor", Preferences.roundedSquColor);
	}
	
	public final int getRoundedSquareColor() {
		return Preferences.roundedSquColor;
	}
	
	public final void setRoundedRectColor(int color) {
		Preferences.roundedRectColor = color;
		prefFile.putInt("RoundedRectColor", Preferences.roundedRectColor);
	}
	
	public final int getRoundedRectColor() {
		return Preferences.roundedRectColor;
	}
	
	public final void setLineColor(int color) {
		Preferences.lineColor = color;
		prefFile.putInt("RectColor", Preferences.lineColor);
	}
	
	public final int getLineColor() {
		return Preferences.lineColor;
	}
	
	//ellipse
	public final void setEllipseColor(int color) {
		Preferences.ellipseColor = color;
		prefFile.putInt("EllipseColor", Preferences.ellipseColor);
	}
	
	public final int getEllipseColor() {
		return Preferences.ellipseColor;
	}
	
	public final void setTriColor(int color) {
		Preferences.triColor = color;
		prefFile.putInt("TriangleColor", Preferences.triColor);
	}
	
	public final int getTriColor() {
		return Preferences.triColor;
	}
	
	public final void setSquareColor(int color) {
		Preferences.squColor = color;
		prefFile.putInt("SquareColor", Preferences.squColor);
	}
	
	public final int getSquareColor() {
		return Preferences.squColor;
	}
	
	public final void setPentaColor(int color) {
		Preferences.pentaColor = color;
		prefFile.putInt("PentagonColor", Preferences.pentaColor);
	}
	
	public final int getPentaColor() {
		return Preferences.pentaColor;
	}
	
	public final void setHexaColor(int color) {
		Preferences.hexaColor = color;
		prefFile.putInt("HexagonColor", Preferences.hexaColor);
	}
	
	public final int getHexaColor() {
		return Preferences.hexaColor;
	}
	
	public final void setStarColor(int color) {
		Preferences.starColor = color;
		prefFile.putInt("StarColor", Preferences.starColor);
	}
	
	public final int getStarColor() {
		return Preferences.starColor;
	}
	
	public final void setDiamondColor(int color) {
		Preferences.diamondColor = color;
		prefFile.putInt("DiamondColor", Preferences.diamondColor);
	}
	
	public final int getDiamondColor() {
		return Preferences.diamondColor;
	}
	
	public final void setCircleColor(int color) {
		Preferences.circleColor = color;
		prefFile.putInt("CircleColor", Preferences.circleColor);
	}
	
	public final int getCircleColor() {
		return Preferences.circleColor;
	}
	
	public final void setRectColor(int color) {
		Preferences.rectColor = color;
		prefFile.putInt("RectColor", Preferences.rectColor);
	}
	
	public final int getRectColor() {
		return Preferences.rectColor;
	}
	
	public final void setHiliterColor(int color) {
		Preferences.hiliterColor = color;
		prefFile.putInt("HiliterColor", Preferences.hiliterColor);
	}
	
	public final int getHiliterColor() {
		return Preferences.hiliterColor;
	}
	
	public final void setPen1Width(int width) {	
		Preferences.pen1Width= width; 
		prefFile.putInt("Pen1Width", Preferences.pen1Width); 
	}
	
	public final int getPen1Width() {	
		return Preferences.pen1Width; 
	}
	//Transparent color of hiliter
	public final void setHiliterRectInnerColor(int color) {
		Preferences.hiliterRectInnerColor = color;
		prefFile.putInt("HiliterRectInnerColor", Preferences.hiliterRectInnerColor);
	}
	
	public final int getHiliterRectInnerColor() {
		return Preferences.hiliterRectInnerColor;
	}
	
	public final void setHiliterOvalInnerColor(int color) {
		Preferences.hiliterOvalInnerColor = color;
		prefFile.putInt("HiliterOvalinnerColor", Preferences.hiliterOvalInnerColor);
	}
	
	public final int getHiliterOvalInnerColor() {
		return Preferences.hiliterOvalInnerColor;
	}
	
	//Transparent Rect of hiliter
	public final void setHiliterRectInnerTransparency(int trans) {
		Preferences.hiliterRectInnerTransparency = trans;
		prefFile.putInt("HiliterRectInnerTransparency", Preferences.hiliterRectInnerTransparency);
	}
	
	public final int getHiliterRectInnerTransparency() {
		return Preferences.hiliterRectInnerTransparency;
	}
	
	public final void setHiliterOvalInnerTransparency(int trans) {
		Preferences.hiliterOvalInnerTransparency = trans;
		prefFile.putInt("HiliterOvalInnerTransparency", Preferences.hiliterOvalInnerTransparency);
	}
	
	public final int getHiliterOvalInnerTransparency() {
		return Preferences.hiliterOvalInnerTransparency;
	}
	
	public final void setRightTriInnerColor(int color) {
		Preferences.rightTriInnerColor = color;
		prefFile.putInt("RightTriangleInnerColor", Preferences.rightTriInnerColor);
	}
	
	public final int getRightTriInnerColor() {
		return Preferences.rightTriInnerColor;
	}
	
	public final void setRoundedSquareInnerColor(int color) {
		Preferences.roundedSquInnerColor = color;
		prefFile.putInt("RoundedSquareInnerColor", Preferences.roundedSquInnerColor);
	}
	
	public final int getRoundedSquareInnerColor() {
		return Preferences.roundedSquInnerColor;
	}
	
	public final void setRoundedRectInnerColor(int color) {
		Preferences.roundedRectInnerColor = color;
		prefFile.putInt("RoundedRectInnerColor", Preferences.roundedRectInnerColor);
	}
	
	public final int getRoundedRectInnerColor() {
		return Preferences.roundedRectInnerColor;
	}
	
	//ellipse
	public final void setEllipseInnerColor(int color) {
		Preferences.ellipseInnerColor = color;
		prefFile.putInt("EllipseInnerColor", Preferences.ellipseInnerColor);
	}
	
	public final int getEllipseInnerColor() {
		return Preferences.ellipseInnerColor;
	}
	
	public final void setRectInnerColor(int color) {
		Preferences.rectInnerColor = color;
		prefFile.putInt("RectInnerColor", Preferences.rectInnerColor);
	}
	
	public final int getRectInnerColor() {
		return Preferences.rectInnerColor;
	}
	
	
	
}
