/*
 * Static helpers for reading documents. They turn colour strings (#hex, rgb(), colour names, none)
 * into packed 0xRRGGBB ints, parse rotate/translate transform strings into an angle and a centre,
 * test a file for the zip signature, sort media files by extension and copy files. The page
 * methods walk a JDOM page element's children and match each rect or image to an attribute element
 * in the iwb namespace under the root of the document that IWBFileConverter supplies. State is
 * shared through static fields. getRotationAngle writes centerOfRotation, which
 * getCenterOfRotation reads back, so for each transform the angle must be fetched before the
 * centre. handlePageBackgroundColor writes pageBackgroundColor, which starts from the blank-page
 * preference.
 */
package com.zalrivo.interwrite;

import com.zalrivo.interwrite.gallery.GalleryItem.MediaType;

import java.awt.Color;
import java.awt.Point;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.NumberFormat;
import java.text.ParsePosition;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.Namespace;

public class IWBUtils {
	/**
	 * Upper-case colour names without spaces, each mapped to '#' plus six hex digits; it is filled
	 * once by the static block below, and getColor strips the '#' before parsing.
	 */
	private static HashMap<String,String> colorMap = new HashMap<String , String>();
	/**
	 * Holds only the centre of the last transform parsed by getRotationAngle, shared by every
	 * caller rather than kept per element.
	 */
	private static Point centerOfRotation = new Point(0,0);	
	public enum COLORTYPE {HEXADECIMAL,RGB,COLOR_TEXT,NONE};
	/**
	 * Public and also reachable through the accessors further down; no method in this class reads
	 * it.
	 */
	public static boolean isIWBFileOpenRunning = false;
	/**
	 * Set from the blank-page preference when the class loads; handlePageBackgroundColor
	 * overwrites it for each page it handles.
	 */
	public static int pageBackgroundColor = Constants.interwrite.prefs.getBlankPageColor();
	/**
	 * Opaque white; its getRGB value is the fallback stored by handlePageBackgroundColor.
	 */
	public static final Color WHITE_COLOR = new Color(255,255,255);
	private static final Logger logger = Logger.getLogger(IWBUtils.class);
	
	static {
		// Static initializers run in textual order, so colorMap already exists here; moving this
		// block above that field would call put on a null map.
		loadColorMap();
	}
	
	/**
	 * The lookup is case-insensitive because the name is upper-cased first, so 'navy' gives
	 * '#000080'; an unknown name gives null, and a null argument throws NullPointerException.
	 */
	public static String getColorHex(String color){
		return colorMap.get(color.toUpperCase());
	}

	public static String getColorHex(int r,int g, int b){
		// Masking drops the alpha byte that getRGB sets, so the string has no leading zeros:
		// (0,0,255) gives 'ff' and (255,0,0) gives 'ff0000', and hexToInt reads both. A component
		// outside 0-255 makes the Color constructor throw IllegalArgumentException.
		return Integer.toHexString(new Color(r,g,b).getRGB() & 0x00ffffff);  
	}

    public static COLORTYPE getColorType(String color){

    	COLORTYPE colorType = null;

    	// Tests run in this order, and any string that fails the first three, including an empty
    	// one, is treated as a colour name.
    	if(color.startsWith("#"))
    		colorType = COLORTYPE.HEXADECIMAL;
    	else if(color.toLowerCase().startsWith("rgb"))
    		colorType = COLORTYPE.RGB;
    	else if(color.equalsIgnoreCase("NONE"))
    		colorType = COLORTYPE.NONE;
    	else
    		colorType = COLORTYPE.COLOR_TEXT;

    	return colorType;
    }

    public static int hexToInt(String inputcolor){
    	// Both '0' and the empty string give 0. Anything else must be plain hex digits or
    	// Integer.valueOf throws NumberFormatException; for example 'ff00aa' gives 16711850.
    	return (inputcolor.equalsIgnoreCase("0") || inputcolor.equalsIgnoreCase("")) ? 0 : Integer.valueOf(inputcolor, 16).intValue();
    }

    /**
     * Returns a packed 0xRRGGBB value with no alpha. An unknown name, or a '#' string whose length
     * is neither 4 nor 7, leaves the result at 0, the same value as black.
     */
    public static int getColor(String color){

    	COLORTYPE colorType = null;
    	int colorIntVal = 0;

    	colorType = getColorType(color);
    	switch(colorType){
	    	case HEXADECIMAL : {
	    		// In the short form each digit is doubled, so '#f0a' becomes 'ff00aa' and then
	    		// 16711850.
	    		if(color.length() == 4){//replicating the color string.
	    			String attVal = color.substring(1);
	    			StringBuilder sb = new StringBuilder();
	    			for(char c : attVal.toCharArray()) {
						sb.append(c);
						sb.append(c);
					}
	    			attVal = sb.toString();
	    			
	    			logger.debug("Stroke Color " + attVal);
	    			
	    			colorIntVal = hexToInt(attVal);
	    		}
	    		else if(color.length() == 7)
	    			colorIntVal = hexToInt(color.substring(1));
	    		break;
	    	}
	    	case RGB : {
	    		String rgb = "";
	        	// The substring(4) assumes a four-character prefix such as "rgb(". Components are
	        	// trimmed and parsed with parseInt, so "rgb(1, 2, 3)" parses. More than
	        	// three components overflow rgbval. A percentage is scaled to 0-255, so 50%
	        	// becomes 127.
	        	String rgbarray [] = color.substring(4, color.lastIndexOf(")")).split(",");
		    	int rgbval[] = new int[3];
		    	for(int i=0;i<rgbarray.length;i++){
		    		rgbarray[i] = rgbarray[i].trim();
		    		if(rgbarray[i].contains("%"))
		    			rgbval[i] = (Integer.parseInt(rgbarray[i].substring(0, rgbarray[i].length()-1)) * 255) / 100;
		    		else
		    			rgbval[i] = Integer.parseInt(rgbarray[i]);
		    	}
		    	// Going out through getColorHex and back through hexToInt packs the three parts,
		    	// so rgb(255,128,0) ends as 0xFF8000, which is 16744448.
		    	rgb = getColorHex(rgbval[0],rgbval[1],rgbval[2]);
		    	colorIntVal = hexToInt(rgb);
		    	break;
	    	}
	    	case COLOR_TEXT : {
	    		// getColorHex returns null for a name that is no key of colorMap, which leaves the
	    		// result at 0, as an unreadable hexadecimal value does.
	    		String hex = getColorHex(color);
	    		if(hex != null)
	    			colorIntVal = hexToInt(hex.substring(1));
	    		break;
	    	}
	    	case NONE : {
	    		// 'none' maps to white, 0xFFFFFF or 16777215; as the last case it needs no break.
	    		colorIntVal = hexToInt("FFFFFF");
	    	}
    	}

    	return colorIntVal;
    }

	/**
	 * CYAN/AQUA and FUCHSIA/MAGENTA share values. Keys must stay upper case because getColorHex
	 * upper-cases the name before the lookup.
	 */
	private static void loadColorMap(){
		colorMap.put("BLACK" , "#000000");
		colorMap.put("NAVY" , "#000080");
		colorMap.put("DARKBLUE" , "#00008B");
		colorMap.put("MEDIUMBLUE" , "#0000CD");
		colorMap.put("BLUE" , "#0000FF");
		colorMap.put("DARKGREEN" , "#006400");
		colorMap.put("GREEN" , "#008000");
		colorMap.put("TEAL" , "#008080");
		colorMap.put("DARKCYAN" , "#008B8B");
		colorMap.put("DEEPSKYBLUE" , "#00BFFF");
		colorMap.put("DARKTURQUOISE" , "#00CED1");
		colorMap.put("MEDIUMSPRINGGREEN" , "#00FA9A");
		colorMap.put("LIME" , "#00FF00");
		colorMap.put("SPRINGGREEN" , "#00FF7F");
		colorMap.put("CYAN" , "#00FFFF");
		colorMap.put("AQUA" , "#00FFFF");
		colorMap.put("MIDNIGHTBLUE" , "#191970");
		colorMap.put("DODGERBLUE" , "#1E90FF");
		colorMap.put("LIGHTSEAGREEN" , "#20B2AA");
		colorMap.put("FORESTGREEN" , "#228B22");
		colorMap.put("SEAGREEN" , "#2E8B57");
		colorMap.put("DARKSLATEGRAY" , "#2F4F4F");
		colorMap.put("LIMEGREEN" , "#32CD32");
		colorMap.put("MEDIUMSEAGREEN" , "#3CB371");
		colorMap.put("TURQUOISE" , "#40E0D0");
		colorMap.put("ROYALBLUE" , "#4169E1");
		colorMap.put("STEELBLUE" , "#4682B4");
		colorMap.put("DARKSLATEBLUE" , "#483D8B");
		colorMap.put("MEDIUMTURQUOISE" , "#48D1CC");
		colorMap.put("INDIGO" , "#4b0082");
		colorMap.put("DARKOLIVEGREEN" , "#556B2F");
		colorMap.put("CADETBLUE" , "#5F9EA0");
		colorMap.put("CORNFLOWERBLUE" , "#6495ED");
		colorMap.put("MEDIUMAQUAMARINE" , "#66CDAA");
		colorMap.put("DIMGREY" , "#696969");
		colorMap.put("SLATEBLUE" , "#6A5ACD");
		colorMap.put("OLIVEDRAB" , "#6B8E23");
		colorMap.put("SLATEGREY" , "#708090");
		colorMap.put("LIGHTSLATEGREY" , "#778899");
		colorMap.put("MEDIUMSLATEBLUE" , "#7B68EE");
		colorMap.put("LAWNGREEN" , "#7CFC00");
		colorMap.put("CHARTREUSE" , "#7FFF00");
		colorMap.put("AQUAMARINE" , "#7FFFD4");
		colorMap.put("MAROON" , "#800000");
		colorMap.put("PURPLE" , "#800080");
		colorMap.put("OLIVE" , "#808000");
		colorMap.put("GREY" , "#808080");
		colorMap.put("SKYBLUE" , "#87CEEB");
		colorMap.put("LIGHTSKYBLUE" , "#87CEFA");
		colorMap.put("BLUEVIOLET" , "#8A2BE2");
		colorMap.put("DARKRED" , "#8B0000");
		colorMap.put("DARKMAGENTA" , "#8B008B");
		colorMap.put("SADDLEBROWN" , "#8B4513");
		colorMap.put("DARKSEAGREEN" , "#8FBC8F");
		colorMap.put("LIGHTGREEN" , "#90EE90");
		colorMap.put("MEDIUMPURPLE" , "#9370DB");
		colorMap.put("DARKVIOLET" , "#9400D3");
		colorMap.put("PALEGREEN" , "#98FB98");
		colorMap.put("DARKORCHID" , "#9932CC");
		colorMap.put("YELLOWGREEN" , "#9ACD32");
		colorMap.put("SIENNA" , "#A0522D");
		colorMap.put("BROWN" , "#A52A2A");
		colorMap.put("DARKGRAY" , "#A9A9A9");
		colorMap.put("LIGHTBLUE" , "#ADD8E6");
		colorMap.put("GREENYELLOW" , "#ADFF2F");
		colorMap.put("PALETURQUOISE" , "#AFEEEE");
		colorMap.put("LIGHTSTEELBLUE" , "#B0C4DE");
		colorMap.put("POWDERBLUE" , "#B0E0E6");
		colorMap.put("FIREBRICK" , "#B22222");
		colorMap.put("DARKGOLDENROD" , "#B8860B");
		colorMap.put("MEDIUMORCHID" , "#BA55D3");
		colorMap.put("ROSYBROWN" , "#BC8F8F");
		colorMap.put("DARKKHAKI" , "#BDB76B");
		colorMap.put("SILVER" , "#C0C0C0");
		colorMap.put("MEDIUMVIOLETRED" , "#C71585");
		colorMap.put("INDIANRED" , "#CD5C5C");
		colorMap.put("PERU" , "#CD853F");
		colorMap.put("CHOCOLATE" , "#D2691E");
		colorMap.put("TAN" , "#D2B48C");
		colorMap.put("LIGHTGRAY" , "#D3D3D3");
		colorMap.put("THISTLE" , "#D8BFD8");
		colorMap.put("ORCHID" , "#DA70D6");
		colorMap.put("GOLDENROD" , "#DAA520");
		colorMap.put("PALEVIOLETRED" , "#DB7093");
		colorMap.put("CRIMSON" , "#DC143C");
		colorMap.put("GAINSBORO" , "#DCDCDC");
		colorMap.put("PLUM" , "#DDA0DD");
		colorMap.put("BURLYWOOD" , "#DEB887");
		colorMap.put("LIGHTCYAN" , "#E0FFFF");
		colorMap.put("LAVENDER" , "#E6E6FA");
		colorMap.put("DARKSALMON" , "#E9967A");
		colorMap.put("VIOLET" , "#EE82EE");
		colorMap.put("PALEGOLDENROD" , "#EEE8AA");
		colorMap.put("LIGHTCORAL" , "#F08080");
		colorMap.put("KHAKI" , "#F0E68C");
		colorMap.put("ALICEBLUE" , "#F0F8FF");
		colorMap.put("HONEYDEW" , "#F0FFF0");
		colorMap.put("AZURE" , "#F0FFFF");
		colorMap.put("SANDYBROWN" , "#F4A460");
		colorMap.put("WHEAT" , "#F5DEB3");
		colorMap.put("BEIGE" , "#F5F5DC");
		colorMap.put("WHITESMOKE" , "#F5F5F5");
		colorMap.put("MINTCREAM" , "#F5FFFA");
		colorMap.put("GHOSTWHITE" , "#F8F8FF");
		colorMap.put("SALMON" , "#FA8072");
		colorMap.put("ANTIQUEWHITE" , "#FAEBD7");
		colorMap.put("LINEN" , "#FAF0E6");
		colorMap.put("LIGHTGOLDENRODYELLOW" , "#FAFAD2");
		colorMap.put("OLDLACE" , "#FDF5E6");
		colorMap.put("RED" , "#FF0000");
		colorMap.put("FUCHSIA" , "#FF00FF");
		colorMap.put("MAGENTA" , "#FF00FF");
		colorMap.put("DEEPPINK" , "#FF1493");
		colorMap.put("ORANGERED" , "#FF4500");
		colorMap.put("TOMATO" , "#FF6347");
		colorMap.put("HOTPINK" , "#FF69B4");
		colorMap.put("CORAL" , "#FF7F50");
		colorMap.put("DARKORANGE" , "#FF8C00");
		colorMap.put("LIGHTSALMON" , "#FFA07A");
		colorMap.put("ORANGE" , "#FFA500");
		colorMap.put("LIGHTPINK" , "#FFB6C1");
		colorMap.put("PINK" , "#FFC0CB");
		colorMap.put("GOLD" , "#FFD700");
		colorMap.put("PEACHPUFF" , "#FFDAB9");
		colorMap.put("NAVAJOWHITE" , "#FFDEAD");
		colorMap.put("MOCCASIN" , "#FFE4B5");
		colorMap.put("BISQUE" , "#FFE4C4");
		colorMap.put("MISTYROSE" , "#FFE4E1");
		colorMap.put("BLANCHEDALMOND" , "#FFEBCD");
		colorMap.put("PAPAYAWHIP" , "#FFEFD5");
		colorMap.put("LAVENDERBLUSH" , "#FFF0F5");
		colorMap.put("SEASHELL" , "#FFF5EE");
		colorMap.put("CORNSILK" , "#FFF8DC");
		colorMap.put("LEMONCHIFFON" , "#FFFACD");
		colorMap.put("FLORALWHITE" , "#FFFAF0");
		colorMap.put("SNOW" , "#FFFAFA");
		colorMap.put("YELLOW" , "#FFFF00");
		colorMap.put("LIGHTYELLOW" , "#FFFFE0");
		colorMap.put("IVORY" , "#FFFFF0");
		colorMap.put("WHITE" , "#FFFFFF");
	}
		
	/**
	 * Returns degrees times pi/180 minus a full turn, in radians, and 0 when the string has no
	 * rotate. For 'rotate(90)': 6.28318530718 - 1.5707963 = 4.7123890, negated to -4.7123890,
	 * which is +pi/2 less one full turn. As a side effect it sets the shared centre.
	 */
	public static double getRotationAngle(String rotation){		
		double rotationAngle = 0;
		String strTemp;
		
		String strOriginalRotation = new String(rotation);
		
		// The reset comes first, so a string with neither translate nor a three-part rotate leaves
		// the centre at the origin. The current Point is changed in place, so a reference a caller
		// got earlier from getCenterOfRotation can change with it.
		centerOfRotation.setLocation(0, 0);
		
		if(strOriginalRotation.contains("translate")) {
			int ndx = strOriginalRotation.indexOf("translate");
			// Only the text before 'translate' is kept for the rotate test, so a rotate written
			// after translate is ignored.
			rotation = rotation.substring(0,ndx);
			// Skips the word and one more character, taken to be '('. The two comma-separated
			// values are truncated toward zero, so 'translate(10.7,20)' gives (10,20).
			strTemp = strOriginalRotation.substring(ndx+"translate".length()+1);
			strTemp = strTemp.substring(0,strTemp.indexOf(")"));
			String[] angleSplit = strTemp.split(",");
			centerOfRotation = new Point((int)(Float.parseFloat(angleSplit[0])),(int)(Float.parseFloat(angleSplit[1])));
		}
		
		// full turn minus the angle converted from degrees to radians, then negated
		if(rotation.contains("rotate")){								
			// A three-part rotate(angle, cx, cy) also sets the centre and replaces any centre from
			// translate, so 'rotate(45, 100, 50)' gives the centre (100,50).
			if(rotation.indexOf(",") != -1){
				strTemp = rotation.substring(rotation.indexOf("(")+1);
				strTemp = strTemp.substring(0, strTemp.indexOf(")"));
				String[] angleSplit = strTemp.split(",");
				// For 45 degrees: 6.28318530718 - 0.7853982 = 5.4977871, then negated to
				// -5.4977871.
				rotationAngle = 6.28318530718 - (Double.parseDouble(angleSplit[0]) * 0.017453292519944444);
				rotationAngle *= -1;
												
				centerOfRotation = new Point((int)Float.parseFloat(angleSplit[1].trim()),(int)Float.parseFloat(angleSplit[2].trim()));
			}
			else{					
				strTemp = rotation.substring(rotation.indexOf("(")+1);					
				rotationAngle  = 6.28318530718 - (Double.parseDouble(strTemp.substring(0, strTemp.indexOf(")"))) * 0.017453292519944444);
				rotationAngle *= -1;
			}										
		}
		return rotationAngle;
	}
	
	public static Point getCenterOfRotation() {
		// Returns the static Point itself, so it reflects whichever transform getRotationAngle
		// parsed last.
		return centerOfRotation;
	}
    
	/**
	 * The answer depends only on whether the first four bytes of the file match the zip signature.
	 */
	public static boolean isIWBZipFile(String  strFilePath)
	{
		boolean isIWBZipFile= false;

		File f = new File(strFilePath);
		// None of these three checks returns early, and the read below sets the final value. A
		// file shorter than four bytes still ends as false, because readInt then throws
		// EOFException, which is an IOException.
		if(f.isDirectory())
		{
			isIWBZipFile= false;
		}
		if(!f.canRead())
		{
			isIWBZipFile= false;
			logger.error("isIWBZipFile():Unabele_to_Read_IWB_File");
		}
		if(f.length() < 4)
			isIWBZipFile= false;

		FileInputStream fis    = null;
		DataInputStream dis    = null;
        BufferedInputStream bis = null;
        try {
	        fis = new FileInputStream(f);
	        bis = new BufferedInputStream(fis);
	        dis = new DataInputStream(bis);

			// zip local file header signature "PK\3\4"
			int iZipMagicFileNumberDecHex=1347093252;

			   try {
				   // readInt joins the first four bytes big-endian, so it equals the constant only
				   // when the file starts with that signature.
				   if(dis.readInt() == iZipMagicFileNumberDecHex)
					   isIWBZipFile= true;
				   else
					   isIWBZipFile= false;
			   }
			   catch (java.io.IOException IOE)
			   {			   
				   isIWBZipFile= false;					   
				   logger.error("isIWBZipFile():Unabele_to_Read_zip_integer_value_to_validate.   Exception is: " + IOE);
			   }			   
		} catch (FileNotFoundException e1) {
			// A missing or unopenable file keeps the false it started with.
			logger.error("isIWBZipFile():Unabele_to_Find_the_IWB_file.   Exception is: " + e1);
		}
		
        finally{
			try {
				// Closing the DataInputStream also closes the buffered and file streams it wraps;
				// dis stays null when the file could not be opened.
				if(dis != null)
					dis.close();
			} catch (IOException e) {	
				logger.error("isIWBZipFile():Failed_to_clode_the_datainputstream.   Exception is: " + e);
			}
        }
		return isIWBZipFile;
	}
	
	/**
	 * Returns true, and sets pageBackgroundColor from the fill, for the first rect flagged as
	 * background. Otherwise it sets white and returns false.
	 */
	public static boolean handlePageBackgroundColor(Element page){
		List pageElements = page.getChildren();
		Iterator it = pageElements.iterator();
		boolean isBackgroundColor = false;
		
		while(it.hasNext()){
			Element pageElement = (Element)it.next();
			if(pageElement.getName().equalsIgnoreCase("rect")){
				Document doc = IWBFileConverter.getDocument();
				Element root = doc.getRootElement();
				
				// Attribute elements sit under the document root in the iwb namespace and are
				// named by the rect's ref value; a match is then made on id.
				List pageAttributes = root.getChildren(pageElement.getAttributeValue("ref"),Namespace.getNamespace("http://www.becta.org.uk/iwb"));
				Iterator itPageAttributes = pageAttributes.iterator();
				Element pageAttribute = null;
				
				// The loop does not stop at a match, so when several attribute elements refer to
				// the same id, the last one wins.
				while(itPageAttributes.hasNext()){
					Element attribute = (Element)itPageAttributes.next();				
					String reference = attribute.getAttributeValue("ref");
					if(reference != null && reference.equalsIgnoreCase(pageElement.getAttributeValue("id")))
						pageAttribute = attribute;				
				}
								
				// A flagged rect without a fill is skipped, and the search goes on to later rects.
				if(pageAttribute != null && pageAttribute.getAttributeValue("background") != null 
						&& pageAttribute.getAttributeValue("background").equalsIgnoreCase("true")){					
					
					if(pageElement.getAttributeValue("fill") != null){
						pageBackgroundColor = IWBUtils.getColor(pageElement.getAttributeValue("fill"));
						isBackgroundColor = true;
						break;
					}
				}
			}
		}

		if(!isBackgroundColor){
			// getRGB includes full alpha, so this fallback is -1 (0xFFFFFFFF), while getColor on
			// '#FFFFFF' gives 0xFFFFFF without alpha.
			pageBackgroundColor = WHITE_COLOR.getRGB();	
		}
		
		logger.debug("Background Color of the page " + page.getAttributeValue("id") + " is " + pageBackgroundColor);
		
		return isBackgroundColor;
	}
	
	public static void setIWBFileOpenRunning(boolean isIWBFileOpenRunning){
		IWBUtils.isIWBFileOpenRunning = isIWBFileOpenRunning;
	}
	
	public static boolean isIWBFileOpenRunning(){
		return isIWBFileOpenRunning;
	}

	/**
	 * new Color(int) ignores the top byte, so 0xFF8000 gives rgb(255,128,0) and -1 gives
	 * rgb(255,255,255); getColor's RGB case reads this format back.
	 */
	public static String toRGBColorString(int rgb) {
		Color color = new Color(rgb);
		return "rgb(" + color.getRed() + "," + color.getGreen() + "," + color.getBlue() + ")"; 
	}
	
	/**
	 * Uses the same matching as handlePageBackgroundColor but on image children. It changes no
	 * state and only reports whether a flagged image exists.
	 */
	public static boolean handlePageBackgroundImage(Element page){
		List pageElements = page.getChildren();
		Iterator it = pageElements.iterator();
		boolean isBackgroundImage = false;
		
		while(it.hasNext()){
			Element pageElement = (Element)it.next();
			if(pageElement.getName().equalsIgnoreCase("image")){
				Document doc = IWBFileConverter.getDocument();
				Element root = doc.getRootElement();
				
				List pageAttributes = root.getChildren(pageElement.getAttributeValue("ref"),Namespace.getNamespace("http://www.becta.org.uk/iwb"));
				Iterator itPageAttributes = pageAttributes.iterator();
				Element pageAttribute = null;
				
				while(itPageAttributes.hasNext()){
					Element attribute = (Element)itPageAttributes.next();				
					String reference = attribute.getAttributeValue("ref");
					if(reference != null && reference.equalsIgnoreCase(pageElement.getAttributeValue("id")))
						pageAttribute = attribute;				
				}
								
				if(pageAttribute != null && pageAttribute.getAttributeValue("background") != null 
						&& pageAttribute.getAttributeValue("background").equalsIgnoreCase("true")){										
						isBackgroundImage = true;
						break;				
				}
			}
		}
		return isBackgroundImage;
	}
	
	/**
	 * The default locale's format stops at the first character it cannot use, and the string
	 * counts as numeric only if parsing used all of it. '12a' stops at index 2 and gives false; an
	 * empty string gives true, since 0 equals 0.
	 */
	public static boolean isNumeric(String numericString) {
		NumberFormat formatter = NumberFormat.getInstance();
		ParsePosition pos = new ParsePosition(0);
		formatter.parse(numericString, pos);
		return numericString.length() == pos.getIndex();
	}
	
	public static boolean isSupportedAudioFormat(String extension){
		boolean isSupportedAudioFormat = false;
		
		// The extension must include its leading dot and is matched case-insensitively. This list
		// holds more audio types than determineMediaType, which counts only .mp3 and .wma as
		// Audio.
		if(extension.equalsIgnoreCase(".mp3") || extension.equalsIgnoreCase(".mp2") || extension.equalsIgnoreCase(".mov") ||
		   extension.equalsIgnoreCase(".mpa") || extension.equalsIgnoreCase(".snd") || extension.equalsIgnoreCase(".wav") || extension.equalsIgnoreCase(".wma"))
			isSupportedAudioFormat = true;
		
		return isSupportedAudioFormat;
	}
	
	public static MediaType determineMediaType(String filePath)
    {		
        MediaType mediaType = MediaType.Undefined;        
        // With no dot, lastIndexOf returns -1 and the whole path follows the added dot, so
        // 'readme' becomes '.readme' and stays Undefined; 'a.tar.gz' gives '.gz'.
        String extension = "." + filePath.substring(filePath.lastIndexOf(".")+1, filePath.length());
       //Checking if the current file is a Video
       if (extension.equalsIgnoreCase(".avi")
           || extension.equalsIgnoreCase(".wmv")
           || extension.equalsIgnoreCase(".mp4")
           || extension.equalsIgnoreCase(".mpg")
           || extension.equalsIgnoreCase(".mpeg"))
       {
           mediaType = MediaType.Video;
       }            
        
       else if (extension.equalsIgnoreCase(".mp3")
           || extension.equalsIgnoreCase(".wma"))
       {
           mediaType = MediaType.Audio;
       }
        //Checking if the current file is a Picture
       else if (extension.equalsIgnoreCase( ".bmp" )
           || extension.equalsIgnoreCase(".jpg")
           || extension.equalsIgnoreCase(".jpeg")
           || extension.equalsIgnoreCase(".gif")
           || extension.equalsIgnoreCase(".png")
           || extension.equalsIgnoreCase(".pcx")
           || extension.equalsIgnoreCase(".tif")
           || extension.equalsIgnoreCase(".tiff")
           || extension.equalsIgnoreCase(".tga")
           || extension.equalsIgnoreCase(".wmf")
           || extension.equalsIgnoreCase(".dib"))
       {
           mediaType = MediaType.Picture;
       }
       else if (extension.equalsIgnoreCase(".bnk")
    		   || extension.equalsIgnoreCase(".tst"))
       {
           mediaType = MediaType.ExamView;
       }
       else if(extension.equalsIgnoreCase(".url")){
    	   mediaType = MediaType.URL;
       }
       else if(extension.equalsIgnoreCase(".swf")){
    	   mediaType = MediaType.Flash;
       }
       else if(extension.equalsIgnoreCase(".gwb")){
    	   mediaType = MediaType.WorkspaceDocument;
       }
       else if(extension.equalsIgnoreCase(".pdf")){
    	   mediaType = MediaType.PDF;
       } 
       
       // Any extension not listed, .ilp included, leaves the type Undefined.
       return mediaType;
    }
	
	//To be used for Video, Audio, Animation, Pictures only. If a new format is there, please add it accordingly.
	public static boolean isSupportedExtension(String fileName){
		boolean isSupportedExtension = false;
		MediaType mediaType = null;
		
		// The media type is used only for the platform test below; acceptance itself comes from
		// the extensions list.
		mediaType = determineMediaType(fileName);
		
		//avi and swf are not supported in Linux version.
		//However, there can be some files with wrong extension.
		if((mediaType == MediaType.Audio || mediaType == MediaType.Video || mediaType == MediaType.Flash || mediaType == MediaType.Undefined) && Constants.LINUX)
			return false;
		
		// The list entries carry no dot and the test is case-sensitive, so 'photo.JPG' gives false
		// while any name that merely ends in 'png' gives true. Because .wmv, .mp4, .mpeg and .swf
		// are not in the list, they give false on every platform.
		for(String extension : extensions){
			if(fileName.endsWith(extension)){
				isSupportedExtension = true;
				break;
			}
		}		
		
		return isSupportedExtension;
	}
	
	/**
	 * Reads as many bytes as available() reports into one array with a single read, then writes
	 * that array in one call. An IOException is logged rather than thrown, so the caller gets no
	 * sign of failure.
	 */
	public static void copyFile(File source, File dest) {		
		try {
			FileInputStream fistr = new FileInputStream(source);
			FileOutputStream fostr = new FileOutputStream(dest);

			DataInputStream distr = new DataInputStream(fistr);
			BufferedInputStream bistr = new BufferedInputStream(distr);			

			byte[] destByte = new byte[bistr.available()];			
			bistr.read(destByte);			

			bistr.close();

			DataOutputStream dostr = new DataOutputStream(fostr);
			BufferedOutputStream bostr = new BufferedOutputStream(dostr);			
			bostr.write(destByte);

			// Closing the buffered stream flushes it and closes the DataOutputStream and
			// FileOutputStream under it.
			bostr.close();

			fistr.close();
			fostr.close();
		} catch (IOException e) {
			logger.error("handleIWBTextEntities():Unabele_to_copy file from source to destination.   Exception is: " , e);
		}		
	}
	
	/**
	 * Only isSupportedExtension reads this list; 'snd' appears twice, which just repeats a match.
	 */
	private static String[] extensions = {"mpg", "bmp", "mp3", "mp2", "mov", "mpa", "snd", "wav", "wma", "jpg", "jpeg", "gif", "png", "tif", "tiff", "pcx", "tga", "dib","ilp","avi","snd"};	
}
