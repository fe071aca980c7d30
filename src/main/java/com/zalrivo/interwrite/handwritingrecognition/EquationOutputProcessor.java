/*
 * Renders handwritten equations as images on the current drawing slate. processEquation takes the
 * recognizer's parse tree, reads the MathML produced from it and passes that to
 * convertMathMLToImage in mode 1. The conversion adds style attributes from the preferences,
 * rewrites some content markup, renders the result with JEuclid, makes the background transparent
 * and adds the picture at the annotation's equation coordinates. It then records the picture for
 * undo and marks it as an equation holding its MathML. Mode 2 edits the equation persisted in
 * Utilities by reading its angle and position first, and both Constants.EQN_ANGLE_ROTATED and the
 * equation coordinates are reset after every attempt that reaches rendering.
 */
package com.zalrivo.interwrite.handwritingrecognition;

import com.zalrivo.interwrite.Constants;
import com.zalrivo.interwrite.IWBUtils;
import com.zalrivo.interwrite.IWBitmap;
import com.zalrivo.interwrite.IWSelect;
import com.zalrivo.interwrite.Utilities;
import com.zensatro.myscript.equation.Equation;
import com.zensatro.myscript.equation.EquationNode;

import java.awt.Color;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.IOException;

import javax.swing.JOptionPane;
import javax.xml.parsers.ParserConfigurationException;

import net.sourceforge.jeuclid.MathMLParserSupport;
import net.sourceforge.jeuclid.MutableLayoutContext;
import net.sourceforge.jeuclid.context.LayoutContextImpl;
import net.sourceforge.jeuclid.context.Parameter;
import net.sourceforge.jeuclid.converter.Converter;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.xml.sax.SAXException;

public class EquationOutputProcessor {

	/**
	 * Created on the first getInstance call; later calls return the same object.
	 */
	private static EquationOutputProcessor equationOutputProcessor = null;
	private static final Logger logger = Logger.getLogger(EquationOutputProcessor.class);
	/**
	 * White with alpha 0, used in place of the rendered white background.
	 */
	private final Color WHITE_TRANS_COLOR = new java.awt.Color(255, 255, 255, 0);
	/**
	 * Used as the render background when the text itself is white, so background pixels can be
	 * told apart from text pixels.
	 */
	private final Color NEAREST_TO_WHITE_COLOR = new java.awt.Color(255, 255, 254);
	private final Color NEAREST_TO_WHITE_TRANS_COLOR = new java.awt.Color(255, 255, 254,0);


	private EquationOutputProcessor() {

	}

	public static EquationOutputProcessor getInstance() {

		if (equationOutputProcessor != null)
			return equationOutputProcessor;

		equationOutputProcessor = new EquationOutputProcessor();

		return equationOutputProcessor;

	}

	/**
	 * Returns true only when a parse tree exists and its MathML was rendered and placed.
	 */
	public boolean processEquation(Equation equation) {
		boolean result;
		try {

			if (equation.hasParseTree()) {

				EquationNode node = equation.getParseTree();

				// The root is set before getMathMLString is called, and the MathML is read from
				// FreehandInputRecognitionIO.
				FreehandInputRecognitionIO.root = node;

				logger.debug(" . parse tree retrieved successfully");
				logger.debug("8) exploring the recognition parse tree");
				logger.debug(" . equation recognized as LaTeX string: ");
				logger.debug(" . equation recognized as MathML string: ");
				String mathMLString = FreehandInputRecognitionIO.getMathMLString();
				logger.debug("processEquation() : MathML String : "+mathMLString);
				result = convertMathMLToImage(mathMLString, 1);
				// The node is disposed only after conversion has finished with the MathML.
				node.dispose();

			} else {

				logger.error(" . no recognition result");
				result = false;
			}
		} catch (IllegalStateException e) {
			logger.error(" . no recognition result");
			result = false;
			logger.error(e);
		}
		// Runs after both branches and after the IllegalStateException path, so the equation is
		// released whether or not recognition produced a tree.
		equation.dispose();
		return result;
	}

    /**
     * Mode 1 inserts a new equation, mode 2 replaces the persisted equation, and mode 3 handles a
     * tap on another equation. The method returns false only when parsing or rendering threw; the
     * early returns for null or empty MathML report true although nothing was drawn.
     */
    public boolean convertMathMLToImage(String mathMLString, int mode) {

		boolean isImageConverted = true;
		IWBitmap iwBitmap = null;
		MutableLayoutContext localContext = new LayoutContextImpl(LayoutContextImpl.getDefaultLayoutContext());
		Image image = null;
		String currentMathMLString = new String();
		BufferedImage IMAGE_BUFFER = null;
		//click on equation anywhere : empty mathml
		logger.debug("1: From Obnotia : " + mode + " " + mathMLString);
		if (mode == 2) {
			// To handle existing equations
			if (mathMLString == null) {

				iwBitmap = null;

				return isImageConverted;
			}
			// An empty identifier means the existing equation was erased, so the persisted image
			// is cleared and nothing new is drawn.
			if (mathMLString != null && mathMLString.equalsIgnoreCase("<math><mrow><mi></mi></mrow></math>")) {
				clearEquationImage();
				iwBitmap = null;
				return isImageConverted;
			} else {

				// The new image takes the old equation's rotation and top-left corner, so an
				// edited equation stays where it was.
				setPrevPropertiesForNewEqn();
			}
		}
		//click on another equation - empty mathml
		
		if(mode ==3){
			// In mode 3, empty MathML only resets the pending coordinates and returns true.
			if(mathMLString.equalsIgnoreCase("<math><mrow><mi></mi></mrow></math>")){
			    iwBitmap = null;

			    
			    HWRConversionTimerTask.resetXYCoardinates();
			    
				return isImageConverted;
			}
		}
			try {

			// Style attributes must be inserted before the rewrites below, because the
			// white-colour check further down looks for the mathcolor value added here.
			mathMLString = prepareMathMLString(mathMLString,mode);
			logger.debug("2: " + mathMLString);
			currentMathMLString = mathMLString;
			currentMathMLString = getMacMathMl(currentMathMLString);
			logger.debug("3: MAC 10.7.3: " + currentMathMLString);
			if(mode==2 || mode==3)
			{
				currentMathMLString=mathMLForTrigonometry(currentMathMLString);
			// Sums and products become munderover operators, and each closing uplimit or condition
			// tag also closes the munderover. This is skipped whenever an integral is present.
			if((currentMathMLString.contains("<sum/>") ||currentMathMLString.contains("<product/>")) && !currentMathMLString.contains("<int/>"))
			{
				currentMathMLString=currentMathMLString.replaceAll("<sum/>", "<munderover><mo> &#x2211;<!--n-ary summation--> </mo>");
				currentMathMLString=currentMathMLString.replaceAll("<product/>", "<munderover><mo> &#x220F;<!--n-ary product--> </mo>");
				currentMathMLString=currentMathMLString.replaceAll("</uplimit>", "</uplimit></munderover>");
				currentMathMLString=currentMathMLString.replaceAll("</condition>", "</condition></munderover>");
			}
			}
			// With white text, a white background would be made transparent along with the glyphs,
			// so the background is set to a near-white colour that can be made transparent on its
			// own.
			if(currentMathMLString.contains("mathcolor=\"rgb(255,255,255)\"")){
				localContext.setParameter(Parameter.MATHBACKGROUND, NEAREST_TO_WHITE_COLOR);
			}

			Document element = null;
			element = MathMLParserSupport.parseString(currentMathMLString);
			final Converter conv = Converter.getInstance();
			// Renders at parameter 5; the image is then rebuilt at the buffer's width and height
			// with the background colour made transparent.
			IMAGE_BUFFER = conv.render(element, localContext, 5);
			if(currentMathMLString.contains("mathcolor=\"rgb(255,255,255)\"")){
				image = Utilities.transformColorToTransparency(IMAGE_BUFFER, NEAREST_TO_WHITE_COLOR, NEAREST_TO_WHITE_TRANS_COLOR);
			}
			else{
				image = Utilities.transformColorToTransparency(IMAGE_BUFFER, Color.WHITE, WHITE_TRANS_COLOR);
			}
			IMAGE_BUFFER = Utilities.imageToBufferedImage(image, IMAGE_BUFFER.getWidth(), IMAGE_BUFFER.getHeight());
		} catch (IOException e1) {
			isImageConverted = false;
			logger.error("EquationOutputProcesssor: convertMathMLToImage", e1);
		} catch (SAXException e) {
			isImageConverted = false;
			logger.error("EquationOutputProcesssor: convertMathMLToImage", e);
		} catch (ParserConfigurationException e) {
			isImageConverted = false;
			logger.error("EquationOutputProcesssor: convertMathMLToImage", e);
		} catch (IndexOutOfBoundsException e)
	    {
	        isImageConverted = false;
	        logger.error("EquationOutputProcesssor: convertMathMLToImage", e);
	    }

		// The old equation is erased only after the new one rendered, so a failed edit keeps the
		// original.
		if (mode == 2 && isImageConverted) {
			clearEquationImage();
		}

		if (isImageConverted) {

			processEqnAlignment();
			Constants.INSERT_EQUATION_IMAGE = true;
			// The picture is added at the coordinates that processEqnAlignment may just have
			// snapped, and the new bitmap is the last entry of _pBitmap.
			Constants.interwrite.currentWindow.drawingSlate.currentImage.AddNewPicture(image,
					Constants.interwrite.annotation.eqnMouseX, Constants.interwrite.annotation.eqnMouseY, false, false);
			if( mode == 3)
			{
				iwBitmap = Constants.interwrite.currentWindow.drawingSlate.currentImage._pBitmap
						.get(Constants.interwrite.currentWindow.drawingSlate.currentImage._pBitmap.size() -1 );

				// Record into undo/redo stack
        		Constants.interwrite.currentWindow.drawingSlate.currentImage.iwEvent.EventBMPCREATED(iwBitmap, false);
			}
			else{
				// Outside mode 3, currentEvent is stepped back one before the creation event is
				// recorded.
				iwBitmap = Constants.interwrite.currentWindow.drawingSlate.currentImage._pBitmap
						.get(Constants.interwrite.currentWindow.drawingSlate.currentImage._pBitmap.size() -1 );

				// Record into undo/redo stack
        		Constants.interwrite.currentWindow.drawingSlate.currentImage.iwEvent.currentEvent--;
        		Constants.interwrite.currentWindow.drawingSlate.currentImage.iwEvent.EventBMPCREATED(iwBitmap, false);
			
			}
        		
			iwBitmap.setEquationImage(true);
			iwBitmap.setUseTransparency(true);

			// Applies the angle copied from the old equation in mode 2; otherwise it is whatever
			// Constants.EQN_ANGLE_ROTATED currently holds.
			rotateEqnToAngle(iwBitmap, Constants.EQN_ANGLE_ROTATED);

			if(currentMathMLString.contains("mathcolor=\"rgb(255,255,255)\"")){
				iwBitmap.setTransparentColor(NEAREST_TO_WHITE_COLOR.getRGB());
			}
			else{
				iwBitmap.setTransparentColor(Color.WHITE.getRGB());
			}
			logger.debug("4: Saved MathML : " +mathMLString);
			// This stores the styled MathML before the trigonometry and summation rewrites, not
			// the rendered string.
			iwBitmap.setMathMLContent(mathMLString);

			HWRConversionTimerTask.resetXYCoardinates();
			// The angle is reset on success and on failure, so it never carries over to the next
			// equation.
			Constants.EQN_ANGLE_ROTATED=0.0;



		} else
		{
			// invalid equation on the drawing slate
			JOptionPane.showMessageDialog(Constants.interwrite.currentWindow,Constants.interwrite.res.getString("INVALID_EQUATION_INSERTION_FAILED"));
			HWRConversionTimerTask.resetXYCoardinates();
			Constants.EQN_ANGLE_ROTATED=0.0;
		}
		// The new bitmap becomes the persisted equation for later edits.
		if(mode==2 && isImageConverted)
			Utilities.setPersistedIwBitmap(iwBitmap);

		if(image!=null){
			image.flush();
			image = null;
		}
		if(IMAGE_BUFFER!=null){
			IMAGE_BUFFER.flush();
			IMAGE_BUFFER = null;
		}
		iwBitmap =null;
		currentMathMLString = null;


		return isImageConverted;

	}

    /**
     * Rewrites function applications into presentation form. For example,
     * <apply><sin/><ci>x</ci></apply> becomes <apply><mi>sin</mi><mfenced>x</mfenced></apply>.
     * A </ci></apply> becomes </mfenced></apply> only when it closes an opened mfenced.
     */
    private static String mathMLForTrigonometry(String mathMLString) {


		mathMLString=mathMLString.replaceAll("<apply><sin/><ci>", "<apply><mi>sin</mi><mfenced>");
		mathMLString=mathMLString.replaceAll("<apply><cos/><ci>", "<apply><mi>cos</mi><mfenced>");
		mathMLString=mathMLString.replaceAll("<apply><tan/><ci>", "<apply><mi>tan</mi><mfenced>");
		mathMLString=mathMLString.replaceAll("<apply><csc/><ci>", "<apply><mi>csc</mi><mfenced>");
		mathMLString=mathMLString.replaceAll("<apply><sec/><ci>", "<apply><mi>sec</mi><mfenced>");
		mathMLString=mathMLString.replaceAll("<apply><cot/><ci>", "<apply><mi>cot</mi><mfenced>");
		mathMLString=mathMLString.replaceAll("<apply><arcsin/><ci>", "<apply><mi>arcsin</mi><mfenced>");
		mathMLString=mathMLString.replaceAll("<apply><arccos/><ci>", "<apply><mi>arccos</mi><mfenced>");
		mathMLString=mathMLString.replaceAll("<apply><arctan/><ci>", "<apply><mi>arctan</mi><mfenced>");
		mathMLString=mathMLString.replaceAll("<apply><divergence/><ci>", "<apply><divergence/><mfenced>");
        mathMLString=mathMLString.replaceAll("<apply><grad/><ci>", "<apply><grad/><mfenced>");
        mathMLString=mathMLString.replaceAll("<apply><curl/><ci>", "<apply><curl/><mfenced>");

		// The captured text may not contain another </ci>, so only the first </ci></apply> after
		// an mfenced is rewritten.
		mathMLString=mathMLString.replaceAll("(<mfenced>(?:(?!</ci>).)*)</ci></apply>", "$1</mfenced></apply>");

		// Drops a cn wrapper around an mrow and keeps the mrow itself.
		mathMLString=mathMLString.replaceAll("<cn><mrow>", "<mrow>");
		mathMLString=mathMLString.replaceAll("</mrow></cn>", "</mrow>");

		return mathMLString;



	}

	private static void rotateEqnToAngle(IWBitmap iwBitmap, double angleToRotate) {
		// Rotation starts from the bitmap's original bounds and its current angle.
		iwBitmap.tempBmpBR.setBounds(iwBitmap.orgBR);
		iwBitmap.startAngle = iwBitmap.angleRotated;
		iwBitmap.rotateEntityByAngle(angleToRotate, false);
	}

	/**
	 * This method handles a case when equation is placed near ruled line
	 *
	 */
	private static void processEqnAlignment() {
		// Snaps X to the left margin when it lies in the first quarter of the margin width. For
		// example, with left 100 and right 500 the quarter is 100, so X 150 becomes 100 and X 250
		// stays.
		if (Constants.interwrite.annotation.eqnMouseX > Utilities.getLeftX()) {
			int rangePerQuarter = (Utilities.getRightX() - Utilities.getLeftX()) / 4;

			if (Constants.interwrite.annotation.eqnMouseX >= Utilities.getLeftX()
					&& Constants.interwrite.annotation.eqnMouseX <= (Utilities.getLeftX() + rangePerQuarter)) {
				Constants.interwrite.annotation.eqnMouseX = Utilities.getLeftX();
			}
		}

		// Any Y from just below the top to the bottom snaps to the top.
		if (Constants.interwrite.annotation.eqnMouseY > Utilities.getTopY()) {
			if (Constants.interwrite.annotation.eqnMouseY >= Utilities.getTopY()
					&& Constants.interwrite.annotation.eqnMouseY <= Utilities.getBottomY()) {
				Constants.interwrite.annotation.eqnMouseY = Utilities.getTopY();
			}
		}

		// Negative coordinates are moved to 15 so the equation starts on the slate.
		if (Constants.interwrite.annotation.eqnMouseX < 0) {
			Constants.interwrite.annotation.eqnMouseX = 15;
		}

		if (Constants.interwrite.annotation.eqnMouseY < 0) {
			Constants.interwrite.annotation.eqnMouseY = 15;
		}
	}

	/**
	 *
	 * Clears the persisted equation image
	 */
	private static void clearEquationImage() {
		IWBitmap persistedEquation = Utilities.getPersistedIwBitmap();
		// The old equation is flagged as erased and recorded as an edit event, the selection is
		// cancelled and cleared, and the slate is repainted.
		persistedEquation.isErased = true;
		Constants.interwrite.annotation.drawingSlate.currentImage.iwEvent.EventBMPEDITER(persistedEquation, true);
		IWSelect.CancelSelection();
    	IWSelect.ClearSelection();
		Constants.interwrite.annotation.drawingSlate.repaint();

	}

	/**
	 * Sets prev properties angle and x,y position
	 */
	private static void setPrevPropertiesForNewEqn() {
		// Copies the persisted equation's angle and the top-left corner of its original bounds
		// into the shared state that convertMathMLToImage reads.
		IWBitmap equationIWBitmap = Utilities.getPersistedIwBitmap();
		Constants.EQN_ANGLE_ROTATED = equationIWBitmap.angleRotated;
		Constants.interwrite.annotation.eqnMouseX = (int) equationIWBitmap.orgBR.getX();
		Constants.interwrite.annotation.eqnMouseY = (int) equationIWBitmap.orgBR.getY();

	}

	/**
	 * MAC 10.7.3 Handle mathml
	 */
	private static String getMacMathMl(String mathMLString) {
		String osName = System.getProperty("os.name");
	    String osVer = System.getProperty("os.version");

	    // On this OS name and version, the two phi character references are swapped. Placeholders
	    // are needed because replacing one directly with the other would make both end up the
	    // same.
	    if(osName.equalsIgnoreCase("MAC OS X"))
	    {
	    	if(osVer.equalsIgnoreCase("10.7.3"))
	    	{
	    		mathMLString = mathMLString.replaceAll("&#x03C6;", "varCharacter");
	    		mathMLString = mathMLString.replaceAll("&#x03D5;", "phiCharacter");

	    		mathMLString = mathMLString.replaceAll("varCharacter", "&#x03D5;");
	    		mathMLString = mathMLString.replaceAll("phiCharacter", "&#x03C6;");

	    	}

	    }

		return mathMLString;
	}

	/**
	 * Inserts mathcolor, mathsize and mathvariant attributes just after the first "<mstyle " tag.
	 */
	public static String prepareMathMLString(String mathMLString,int mode) {

		StringBuffer stringBuff = new StringBuffer(mathMLString);
		int textSize = Constants.interwrite.prefs.getHWRTextSize();
		String textColor = IWBUtils.toRGBColorString(Constants.interwrite.prefs.getHWRTextColor());
		String textStyle = "";
		String variant = "";
		String fontFamily = Constants.interwrite.prefs.getHWREqFamily();



    	final int style = Constants.interwrite.prefs.getHWRTextStyle();
        // 5, 6 and 7 map to the same styles as 1, 2 and 3
        switch (style) {
            case 1:
            case 5:
            	textStyle = "BOLD";
            	break;
            case 2:
            case 6:
            	textStyle = "ITALIC";
            	break;
            case 3:
            case 7:
            	textStyle = "BOLD-ITALIC";
            	break;
            default:
            	break;
        }
        // Worked cases: sans-serif with style 1 gives "BOLD-sans-serif", sans-serif with style 2
        // gives "sans-serif-ITALIC", and a family not listed below with style 0 gives an empty
        // variant.
        fontFamily = fontFamily.toLowerCase();
        if (fontFamily.equalsIgnoreCase("sans-serif")
			&& textStyle.equalsIgnoreCase("BOLD"))
		{
			variant = textStyle + "-" + fontFamily;
		}
		else
		if (fontFamily.equalsIgnoreCase("sans-serif")
			&& (textStyle.equalsIgnoreCase("ITALIC") || textStyle.equalsIgnoreCase("BOLD-ITALIC")))
		{
			variant = fontFamily + "-" + textStyle;
		}
		else if(fontFamily.equalsIgnoreCase("script")
			&& textStyle.equalsIgnoreCase("BOLD"))
		{
			variant = textStyle + "-" + fontFamily;
		}
		else if(fontFamily.equalsIgnoreCase("fraktur")
			&& textStyle.equalsIgnoreCase("BOLD"))
		{
			variant = textStyle + "-" + fontFamily;
		}
		else if(fontFamily.equalsIgnoreCase("sans-serif"))
		{
			variant = fontFamily;
		}
		else if(fontFamily.equalsIgnoreCase("monospace"))
		{
			variant = fontFamily;
		}
		else if(fontFamily.equalsIgnoreCase("double-struck"))
		{
			variant = fontFamily;
		}
		else if(fontFamily.equalsIgnoreCase("script"))
		{
			variant = fontFamily;
		}
		else if(fontFamily.equalsIgnoreCase("fraktur"))
		{
			variant = fontFamily;
		}
		else
		{
			variant = textStyle;
		}

        String color_size_style;

        if(mode == 2 ||mode == 3)
        {
			// In modes 2 and 3 the persisted style is used unchanged, unless it is "nostyle", in
			// which case it is rebuilt from the preferences.
			color_size_style = Utilities.getPersistedStyle();

			if(color_size_style != null && color_size_style.length() > 0 && color_size_style.equals( "nostyle"))
			{

				color_size_style = "mathcolor=\"" + textColor + "\" " + "mathsize=\"" + textSize + "\" " + "mathvariant=\""+ variant +"\" ";

			}
        }
        else
        {
			color_size_style = "mathcolor=\"" + textColor + "\" " + "mathsize=\"" + textSize + "\" " + "mathvariant=\""+ variant +"\" ";

        }

		// When "<mstyle " is missing, indexOf returns -1, so the insert happens at index 7. If the
		// string is shorter than that, the insert throws.
		int indexOfStyle = stringBuff.indexOf("<mstyle ") +8 ;
		stringBuff.insert(indexOfStyle, " " + color_size_style);

		return stringBuff.toString();
	}
}
