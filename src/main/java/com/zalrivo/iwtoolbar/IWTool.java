/*
 * Defines a fixed set of toolbar tools, each pairing a resource key with a 16x16 icon that is
 * loaded while the class initializes. Each constant takes the next value of a static counter as
 * its ordinal, so declaration order fixes its identity. Ordering, equality, hashing and
 * deserialization all rest on that ordinal alone. PRIVATE_VALUES must list the constants in that
 * same order, because readResolve uses the ordinal as an index into it to hand back the shared
 * instance. VALUES gives a read-only view of every constant except the first.
 */
package com.zalrivo.iwtoolbar;

import com.zalrivo.resources.LoadResource;

import java.io.ObjectStreamException;
import java.io.Serializable;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;

import org.apache.log4j.Logger;

    /**
     * The private constructor limits creation to the constants declared below, and readResolve
     * swaps any deserialized copy for the matching constant.
     */
    public class IWTool implements Serializable, Comparable {
        /**
         * Transient, so a serialized tool carries only its ordinal; the key and icon come back
         * because readResolve returns the constant itself.
         */
        private final transient String resourceKey;
        private final transient ImageIcon icon;
        /**
         * Must stay declared above the constants: static initializers run in textual order, so the
         * counter is 0 when IW_MENU is built and each later constant gets the next number.
         */
        private static int nextOrdinal = 0;
        /**
         * Assigned during construction, so IW_MENU gets 0, MOUSE_MODE 1 and EQUATION_EDITOR 49.
         * Reordering or inserting constants shifts these numbers and changes which tool a stream
         * written earlier resolves to.
         */
        private final int ordinal = nextOrdinal++;
        /**
         * Kept fixed so that streams written earlier still match this class during
         * deserialization.
         */
        private static final long serialVersionUID = -6164695551617059326L;
        private static final ResourceBundle res = ResourceBundle.getBundle("com.zalrivo.resources.localeBundles.RES");
        
		private static final Logger logger = Logger.getLogger(IWTool.class);
		
		
         /**
          * Ordinal 0; this is the one constant that VALUES leaves out.
          */
         public static final IWTool IW_MENU	=	 new IWTool(
												"InterWriteMenu",
												LoadResource.loadImageIcon("menu1LG_16x16.png")
											 );
         public static final IWTool MOUSE_MODE = new IWTool(
												"Mouse_mode",
												LoadResource.loadImageIcon("mouse_16x16.png")
											 );
        /**
         * PEN1 to PEN4 load the same icon file but have distinct keys and ordinals (2 to 5), so
         * they never compare equal.
         */
        public static final IWTool PEN1  =  new IWTool(
												"PEN",
												LoadResource.loadImageIcon("pen_16x16.png")
											 );
        public static final IWTool PEN2 =  new IWTool(
												"Pen_2",
												LoadResource.loadImageIcon("pen_16x16.png")
											 );
        public static final IWTool PEN3 = new IWTool(
												"Pen_3",
												LoadResource.loadImageIcon("pen_16x16.png")
											 );
        public static final IWTool PEN4 = new IWTool(
        										"Pen_4",
        										LoadResource.loadImageIcon("pen_16x16.png")
        									 );
        public static final IWTool MULTICOLOR_PEN	= new IWTool( 
								            			"Pen_Multicolor",
        												LoadResource.loadImageIcon("multicolordpen_16x16.png")
        											 );
        public static final IWTool SHAPES	=	new IWTool(
													"Shapes",
													LoadResource.loadImageIcon("Shapes_16x16.png")
												 );
        public static final IWTool HIGHLIGHTER = new IWTool(
        											"Highlighter_Pen",
        											LoadResource.loadImageIcon("highlighter_16x16.png")
        										 );
        public static final IWTool ERASER = new IWTool( 
        										"Eraser",
        										LoadResource.loadImageIcon("eraser_16x16.png")
        									 );
        public static final IWTool SELECT = new IWTool( 
        										"SELECTION",
        										LoadResource.loadImageIcon("select_16x16.png")
        									 );
        public static final IWTool INSERT_TEXT = new IWTool( 
													"Text_",
													LoadResource.loadImageIcon("addtext_16x16.png")
												 );
        public static final IWTool STAMP	=	new IWTool(
													"Stamper",
													LoadResource.loadImageIcon("stamper_16x16.png")
												 );
        public static final IWTool SPOTLIGHT =	new IWTool(
													"Spotlight",
													LoadResource.loadImageIcon("spotlight_16x16.png")
												 );
        public static final IWTool GALLERY = new IWTool( 
        										"Gallery",
        										LoadResource.loadImageIcon("Gallery.png") 
        									 );
        public static final IWTool CLEAR_PAGE = new IWTool( 
        										"Clear_All",
        										LoadResource.loadImageIcon("remov_16x16.png")
        									 );
        public static final IWTool NEW_PAGE	=	new IWTool(
													"Blank_Page",
													LoadResource.loadImageIcon("blankpage_16x16.png")
												);
        public static final IWTool NEW_GRID_PAGE =	new IWTool(
														"Grid_Page",
														LoadResource.loadImageIcon("creategridpage_16x16.png")
												 );
        /**
         * The regex removes any run of dots; this literal has none, so the key stays
         * "Image_Page_".
         */
        public static final IWTool IMAGE_PAGE	 =	new IWTool(
														"Image_Page_".replaceAll("\\.*", ""),
														LoadResource.loadImageIcon("Createimagepage_16x16.png")
												 );
        public static final IWTool PREVIOUS = new IWTool( 
        												"Previous_Page",
        												LoadResource.loadImageIcon("back_16x16.png") 
        									   );
        public static final IWTool NEXT = new IWTool( 
        										"Next_Page",
        										LoadResource.loadImageIcon("forwd_16x16.png") 
        									 );
        public static final IWTool PAGE_SORTER	=	new IWTool(
        													"Page_Sorter_View",
        													LoadResource.loadImageIcon("smicn_16x16.png")
        											 );
        public static final IWTool TOOLBOX	= new IWTool( 
														"Toolbox",
														LoadResource.loadImageIcon("tools_16x16.png")
                                                 );
        public static final IWTool PRS	=	new IWTool(
        											"StartPRS",
        											LoadResource.loadImageIcon("startprssm.png")
        									 );
        public static final IWTool EXIT	=	new IWTool(
        											"Quit",
        											LoadResource.loadImageIcon("close_16x16.png")  
        									 );
        public static final IWTool CURTAIN	=	new IWTool(
      													"Curtain",
      													LoadResource.loadImageIcon("curtain_16x16.png")
      											 );

        public static final IWTool CAPTURE =	new IWTool(
      													"Capture",
      													LoadResource.loadImageIcon("stillcamera_16x16.png")
      										     );
        public static final IWTool KEYBOARD	 =	new IWTool(
													"StartKeyboard",
													LoadResource.loadImageIcon("onscreenkeyboard_16x16.png")
											 );
        public static final IWTool INSERT_PICTURE =	new IWTool(
														"InsertPictureHeader",
														LoadResource.loadImageIcon("image_16x16.png")
												 );
        public static final IWTool UNDO		= new IWTool( 
        										"Undo", 
        										LoadResource.loadImageIcon("undo_16x16.png")
        									 );
        public static final IWTool REDO	= 	new IWTool( 
        										"Redo", 
        										LoadResource.loadImageIcon("redo_16x16.png")
        									 );
        public static final IWTool SAVE = new IWTool( 
        										"Save",
        										LoadResource.loadImageIcon("save_16x16.png") 
        									);
        public static final IWTool LINES	=	new IWTool(
        											 "Line",
        											 LoadResource.loadImageIcon("Lines_16x16.png")
        									 );
        public static final IWTool DUPLICATE_PAGE	=	new IWTool(
        													"Duplicate_Page_",
        													LoadResource.loadImageIcon("Createduplicatepage_16x16.png")
        											 );
        public static final IWTool CALENDAR_PAGE	=	new IWTool(
        													"Create_Calendar_Page",
        													LoadResource.loadImageIcon("CalendarLG_16x16.png")
        											 );
        public static final IWTool PREFERENCES = new IWTool( 
        											"Prefs",
        											LoadResource.loadImageIcon("prefs_16x16.png")
        									 );
        public static final IWTool AUDIO_NOTE= new IWTool( 
        											"InsertAudioNote",
        											LoadResource.loadImageIcon("audio_16x16.png")
        									 );
        public static final IWTool TIMER = new IWTool(  
        											"TIMER_LABEL",
        											LoadResource.loadImageIcon("timer_16x16.png")
        									 );
        public static final IWTool IW_SIMS =	new IWTool(
        											"INTERWRITE_SIMS",
        											LoadResource.loadImageIcon("flash_icon_16x16.png") 
        									 );        
        public static final IWTool HYPERLINK =	new IWTool(
											    	"Hyperlink",
        											LoadResource.loadImageIcon("interwritelinks_16x16.png")
        									 );
        public static final IWTool CALIBRATE = new IWTool( 
        											"IWCalibrate",
        											LoadResource.loadImageIcon("calibrate_16x16.png")
        									 );
        public static final IWTool DEVICE_MANAGER	=	new IWTool(
															"DeviceManager",
															LoadResource.loadImageIcon("StartDM_16x16.png")
													 );
        public static final IWTool EXPORT_PDF	=	new IWTool(
        										 		"EXPORT_TO_PDF",
														LoadResource.loadImageIcon("Export_to_PDF_16x16.png")
        											);
        public static final IWTool EMAIL_PDF	=	new IWTool(
        												"EMAIL_TO_PDF",
														LoadResource.loadImageIcon("MailPDFLG_16x16.png")
        											);
		
        public static final IWTool HANDWRITING_RECOGNITION	=	new IWTool(
																"HANDWRITING_RECOGNITION",
																LoadResource.loadImageIcon("handwriting-recognition-tool-16x16.png")
        										            );
        public static final IWTool RECORD_PLAYBACK	=	new IWTool(
																"RECORD_PLAYBACK2",
																LoadResource.loadImageIcon("videocam_16x16.png")
        										    );
        public static final IWTool PAN	=	new IWTool(
																"PAN_PAGE",
																LoadResource.loadImageIcon("pan_16x16.png")
								            );
		public static final IWTool SHAPE_RECOGNITION	=  new IWTool( 
																"SHAPE_RECOGNITION",
																LoadResource.loadImageIcon("shaperecog-icon-16x16.png")
											 );
        public static final IWTool EQUATION_RECOGNITION	=  new IWTool( 
																"EQUATION_RECOGNITION",
																LoadResource.loadImageIcon("EquationPenTool16x16Enabled.png")
											 );
        public static final IWTool EQUATION_EDITOR	=	new IWTool( 
																"EQUATION",
																LoadResource.loadImageIcon("EquationTool16x16Enabled.png")
										);
        

        
        /**
         * Index i must hold the constant whose ordinal is i, since readResolve indexes by ordinal.
         * A new constant has to be added here at the same position as its declaration, and this
         * array has to follow all the constants so that none of its entries is still null.
         */
        private static final IWTool[] PRIVATE_VALUES =
            { IW_MENU, MOUSE_MODE, PEN1, PEN2, PEN3, PEN4, MULTICOLOR_PEN, SHAPES, HIGHLIGHTER, ERASER, 
                SELECT, INSERT_TEXT, STAMP, SPOTLIGHT, GALLERY, CLEAR_PAGE, NEW_PAGE, NEW_GRID_PAGE, IMAGE_PAGE,
                PREVIOUS, NEXT,PAGE_SORTER, TOOLBOX, PRS, EXIT, CURTAIN, CAPTURE, KEYBOARD, INSERT_PICTURE, UNDO,REDO, SAVE, LINES,DUPLICATE_PAGE,
                CALENDAR_PAGE, PREFERENCES, AUDIO_NOTE, TIMER, IW_SIMS, HYPERLINK, CALIBRATE, DEVICE_MANAGER, EXPORT_PDF, EMAIL_PDF, 
                HANDWRITING_RECOGNITION, RECORD_PLAYBACK, PAN, SHAPE_RECOGNITION, EQUATION_RECOGNITION, EQUATION_EDITOR
            };

        /**
         * The sublist starts at index 1, so it skips IW_MENU and holds 49 tools; a tool's index
         * here is its ordinal minus one, so MOUSE_MODE is at 0. The view sits on an unmodifiable
         * list, so add, remove and set throw UnsupportedOperationException.
         */
        public static final List VALUES = Collections.unmodifiableList(Arrays.asList(PRIVATE_VALUES)).subList(1, Arrays.asList(PRIVATE_VALUES).size());
     
        /**
         * Called only by the constant initializers above; the ordinal field is filled in before
         * this body runs.
         */
        private IWTool (String resourceKey,ImageIcon icon) {
            this.resourceKey = resourceKey;
            this.icon = icon;
        }

        /**
         * Serialization calls this in place of the freshly read object, so == identity holds and
         * the transient key and icon are available again. An ordinal past the table, such as 50,
         * yields null instead of an exception.
         */
        private Object readResolve () throws ObjectStreamException {
            return (ordinal > PRIVATE_VALUES.length-1) ? null : PRIVATE_VALUES[ordinal];
        }

        /**
         * Orders by declaration: PEN1 (2) against ERASER (9) gives 2 - 9 = -7. Ordinals are small,
         * so the subtraction cannot overflow. A non-IWTool argument throws ClassCastException and
         * null throws NullPointerException.
         */
        public int compareTo (Object o) {
            return ordinal - ((IWTool)o).ordinal;
        }

        /**
         * Depends only on the ordinal, which keeps it consistent with equals; PEN1 hashes to 31 *
         * 1 + 2 = 33.
         */
        public int hashCode () {
            final int prime = 31;
            int result = 1;
            result = prime * result + ordinal;
            return result;
        }

        public boolean equals (Object obj) {
            if (this == obj)
                return true;
            if (obj == null)
                return false;
            // Uses the exact runtime class rather than instanceof, so an object of any other class
            // is never equal even if it has the same ordinal.
            if (getClass() != obj.getClass())
                return false;
            final IWTool other = (IWTool) obj;
            // Identity is the ordinal alone; the key and icon are not compared, which keeps equals
            // in line with compareTo and hashCode.
            if (ordinal != other.ordinal)
                return false;
            return true;
        }

        /**
         * Returns the raw resource key, such as "Pen_2", not text looked up in the resource
         * bundle.
         */
        public String toString () {
			return (resourceKey);
        }

		/**
		 * @return the icon of this tool
		 */
		public ImageIcon getIcon() {
			// This is the icon loaded during class initialization; a deserialized tool exposes it
			// only because readResolve substitutes the constant.
			return icon;
		}
	}
