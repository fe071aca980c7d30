/*
 * Holds the gallery's shared state as public static fields: the window, its panels, popup menus,
 * database and application, plus icons, colours, cursors, format lists and flags for gallery
 * building. It also offers helpers that the panels call. These build buttons from resource keys,
 * check file extensions against the supported formats, and turn an image file into a gallery item
 * stored in galleryDB. Others centre components on the usable screen and probe image files with
 * ImageIO for a reader and their size. The panel, menu, database and application fields start null
 * and are assigned elsewhere, so helpers that use galleryApp, galleryDB or Constants.interwrite
 * need those set first.
 */
package com.zalrivo.interwrite.gallery;

import com.zalrivo.interwrite.Constants;
import com.zalrivo.interwrite.InterWrite;
import com.zalrivo.interwrite.Preferences;
import com.zalrivo.interwrite.Utilities;
import com.zalrivo.iwjfilechooser.IWFilterBySuffix;
import com.zalrivo.resources.LoadResource;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.IOException;
import java.util.Iterator;
import java.util.ResourceBundle;
import java.util.concurrent.atomic.AtomicInteger;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.stream.FileImageInputStream;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.border.Border;

import org.apache.log4j.Logger;

public class GalleryUtils {

    public static Preferences prefs = null;

    public static IWFilterBySuffix fileFilter = new IWFilterBySuffix();

    public static GalleryWindow galleryWinInstance = null;

    public static GalleryMenuBar galleryMenuBar = null;

    public static ContentsPanel contentsPanel = null;
    
    public static GalleryViewsPanel viewsMainPanel = null;
    
    public static GalleryNavigationAndSearchPanel navigationAndSearchpanel = null;
    
    public static GalleryShortKeysPanel shortKeysPanel = null;
    
    public static GalleryTabsPanel tabsPanel = null;
    
    public static AdvancedSearchPanel advancedSearchPanel = null;
    
    public static FavoritesPanel favoritesPanel = null;
    
    public static GalleryDatabase galleryDB = null;
    
    public static GalleryApplication galleryApp = null;
    
    public static GalleryProgressBar galleryProgressBar = null;
    
    public static ContentsRightClickPopupMenu contentsRightClickPopupMenu = null;
    
    public static ViewsRightClickPopupMenu viewsRightClickPopupMenu = null;    

    public static ResourceBundle res = null;

    /**
     * The screen size is read once, when the class loads, so later changes of resolution are not
     * reflected.
     */
    public static int screenWidth = Toolkit.getDefaultToolkit().getScreenSize().width;

    public static int screenHeight = Toolkit.getDefaultToolkit().getScreenSize().height;
            
    public static ImageIcon FOLDER = LoadResource.loadImageIcon("foldr_16x16.png");

    public static ImageIcon ADVANCE_SEARCH = LoadResource.loadImageIcon("srch_16x16.png");

    public static ImageIcon FAVORITES = LoadResource.loadImageIcon("favs_16x16.png");

    public static final ImageIcon CLEAR_SEARCH = LoadResource
    .loadImageIcon("ClearSearch_16x16.png");

    public static final ImageIcon HOME = LoadResource
    .loadImageIcon("home_16x16.png");

    public static final ImageIcon NEW_FOLDER = LoadResource
    .loadImageIcon("NewFolder_16x16.png");

    public static final ImageIcon REMOVE = LoadResource
    .loadImageIcon("remov_16x16.png");

    public static final ImageIcon SEARCH = LoadResource
    .loadImageIcon("srch_16x16.png");

    public static final ImageIcon ADD_TO_FAVORITES = LoadResource
    .loadImageIcon("adfav_16x16.png");
    
    public static Color GALLERY_ITEM_SELECTED_BACKGROUND_COLOR = new Color(255,
            227, 156);
    
    public static Color GALLERY_ITEM_DEFAULT_BACKGROUND_COLOR = new Color(180,
            206, 241);
    
    public static Color GALLERY_TAB_MOUSE_OVER_BACKGROUND_COLOR = new Color(255,
            203, 69);
    
    public static String GALLERY_HOME_DIR = "";
    
    /**
     * Takes whatever GALLERY_HOME_DIR holds when the class initialises; assigning GALLERY_HOME_DIR
     * later does not change this field.
     */
    public static String CURRENT_VISIBLE_GALLERY_DIR = GalleryUtils.GALLERY_HOME_DIR;
            
    public static final Cursor HAND_CURSOR = new Cursor(
            Cursor.HAND_CURSOR);

    public static final Cursor DEFAULT_CURSOR = new Cursor(
            Cursor.DEFAULT_CURSOR);

    /**
     * Image extensions only; SUPPORTED_FILE_FORMATS holds the same ten plus ilp and gwb.
     */
    public static final String[] SUPPORTED_IMG_FORMATS = { "png", "bmp", "jpg",
            "jpeg", "gif", "tiff" ,"tif", "dib", "jpe", "jfif"};

    public static final String[] SUPPORTED_FILE_FORMATS = { "png", "bmp", "jpg",
            "jpeg", "gif", "ilp", "tiff" ,"tif", "dib", "jpe", "jfif", "gwb"};

    public static final int IMAGE_TYPE = 1;

    public static final int CATEGORY_TYPE = 2;
    
    public static final int MAX_BREADCRUM_SIZE = 6;
    
    public static int buildGalleryTotalFiles = 0;
    
    public static boolean isBuildingGalleryCancelled = false;
    
    /**
     * Stays null until it is assigned; as an AtomicInteger it can be updated from several threads
     * without extra locking.
     */
    public static AtomicInteger buildGalleryFilesLeft;
    
    public static String progressBarLabelContentText = "Content";
    
    public static String selectedItemParentFolderPath = "";
    
    public static String selectedItemCategoryPath = "";
    
    public static boolean isWorkspaceContentExists = false;
    
    public static String currentSelectedItem = null;
    
    public static boolean galleryClosedByCapture = false;

    public static final boolean IMAGE_DIMENSIONS_SUPPORTED = true;
    public static final boolean IMAGE_DIMENSIONS_NOT_SUPPORTED = false;
    
    private static final Logger logger = Logger.getLogger(GalleryUtils.class);


    /**
     * Method for creating JButton and setting properties like preferred size,
     * icon, border, preferred size and tooltip
     * 
     */
    public static JButton createJButton(String text, String iconName,
            Dimension prefSize, Border border, String tooltipText, boolean saturationRequired) {

        JButton galleryJButton = null;

        // text and tooltipText are resource keys looked up in the bundle of Constants.interwrite,
        // and the text key itself becomes the button's name. With both text and an icon, the icon
        // is added to the text button; with only an icon, the button shows just the icon; with
        // neither, an empty button is made.
        if (text != null) {
            galleryJButton = new JButton(Constants.interwrite.getRes().getString(text));
            galleryJButton.setName(text);
        }
        if (iconName != null && galleryJButton == null) {
            galleryJButton = new JButton(LoadResource.loadImageIcon(iconName));
        } else if (iconName != null) {
            galleryJButton.setIcon(LoadResource.loadImageIcon(iconName));
        } else if (galleryJButton == null) {
            galleryJButton = new JButton();
        }

        if (tooltipText != null) {
            galleryJButton.setToolTipText(Constants.interwrite.getRes().getString(tooltipText));
        }

        // The border is set even when it is null, and prefSize sets both the preferred and the
        // current size.
        galleryJButton.setBorder(border);
        if (prefSize != null) {
            galleryJButton.setPreferredSize(prefSize);
            galleryJButton.setSize(prefSize);
        }
        if (saturationRequired) {
            addMouseListenerForButton(galleryJButton);
        }
        return galleryJButton;

    }

    /**
     * Shows GalleryConstants.lineborder while the pointer is over an enabled button and removes
     * the border on exit, which also drops any border createJButton had set.
     */
    public static void addMouseListenerForButton (final JButton button) {
        button.addMouseListener(new MouseAdapter() {
            public void mouseEntered(MouseEvent event) {
                if (button.isEnabled()) {
                    button.setBorder(GalleryConstants.lineborder);
                }
            }
            public void mouseExited(MouseEvent event) {
                button.setBorder(null);
            }
        });
    }    
    
    /**
     * Method for verifying whether the given file format is supported or not?
     * 
     */
    public static boolean isSupportedFileFormat (String[] supportedFormatsArray,
            String fileExtension) {
        // Case-insensitive linear search, so "PNG" matches "png"; a null extension throws
        // NullPointerException.
        boolean supportedFormat = false;
        for (int i = 0; i < supportedFormatsArray.length; i++) {
            if (fileExtension.equalsIgnoreCase(supportedFormatsArray[i])) {
                supportedFormat = true;
                break;
            }
        }
        return supportedFormat;
    }

    /**
     * Builds a gallery item for imgFile in the given category and stores it only when galleryDB
     * returns an item and GalleryDatabase.updateItem is set; a null or empty category does
     * nothing.
     */
    public static void generateILPFromFile(File imgFile, String category,
            boolean isMultipleItemsSelected) {

        String fileName = imgFile.toString();
        String filePath;
        String languageDisplayName;

        filePath = fileName;
        languageDisplayName = fileName;

        // The display name is the path's last component: for "/pics/sun.png" the last separator is
        // at index 5 and the name is "sun.png". A path with no separator, or one only at index 0,
        // keeps the whole path as the name.
        int seperatorLocation = fileName.lastIndexOf(File.separator);
        if (seperatorLocation > 0) {
            if (seperatorLocation < fileName.length()) {
                languageDisplayName = fileName.substring(seperatorLocation
                        + File.separator.length());
            }

        }

        // Needs galleryApp to be set; the item is created with the database's language code.
        String languageCode = galleryApp.getDatabaseLanguageCode();

        if ((category != null) && (!category.equalsIgnoreCase(""))) {
            GalleryItem itemSelectedFromExternalSave = galleryDB
            .createGalleryItem(filePath, languageDisplayName, languageDisplayName,
                    languageCode, category,isMultipleItemsSelected);

            if (GalleryDatabase.updateItem
                    && (itemSelectedFromExternalSave != null)) {
                galleryDB.addGalleryItemToDB(itemSelectedFromExternalSave);
            }

        }
    }



    /**
     * This method has code for setting Location for the any component when that
     * component has to display at center of the screen
     * 
     * @param container
     * @return the location centering the component on the usable screen
     */
    public static Point getScreenWiseCenterLocationOfComponent(
            Component container) {
        // Getting Usable Screen size
        Rectangle usableScreenRect = Utilities.GetUsableScreen();

        // Centres using only the usable area's width and height: for a 1920 by 1040 area and an
        // 800 by 600 component the point is (560, 220). A component larger than the area gives
        // negative coordinates.
        Point containerPt = new Point((usableScreenRect.width - container
                .getWidth())
                / 2, (usableScreenRect.height - container.getHeight()) / 2);
        return containerPt;
    }

    /**
     * Method to check whether file is supported by Gallery or not.
     * 
     */
    public static boolean isSupportedFileFormatOfGallery(String fileExtension) {

        // Accepts the same twelve extensions as SUPPORTED_FILE_FORMATS, ignoring case; a null
        // extension throws NullPointerException.
        boolean supportedFormat = true;
        if (fileExtension.equalsIgnoreCase("jpg")
                || fileExtension.equalsIgnoreCase("jpeg")
                || fileExtension.equalsIgnoreCase("png")
                || fileExtension.equalsIgnoreCase("bmp")
                || fileExtension.equalsIgnoreCase("tiff")
                || fileExtension.equalsIgnoreCase("tif")
                || fileExtension.equalsIgnoreCase("jpe")
                || fileExtension.equalsIgnoreCase("gif")
                || fileExtension.equalsIgnoreCase("jfif")
                || fileExtension.equalsIgnoreCase("dib")
                || fileExtension.equalsIgnoreCase("gwb")
                || fileExtension.equalsIgnoreCase("ilp")) {

            supportedFormat = true;
        } else {
            supportedFormat = false;
        }
        return supportedFormat;
    }

    public static boolean isGallerySupportedFileFormat(String filePath) {

        // The extension is the text after the last dot; with no dot, lastIndexOf gives -1 and the
        // whole path is tested.
        int seperatorLocation = filePath.lastIndexOf(".");
        String extension = filePath.substring(seperatorLocation + 1);
        if (!isSupportedFileFormatOfGallery(extension)) {
            // The warning is skipped only for eig files while the database is being built; the
            // result is false either way.
            if ((!GalleryProgressBar.buildDataBase)
                    || (!extension.equalsIgnoreCase("eig"))) {
                
                Component  component = null;
                // When a progress bar exists, its dialog becomes the warning's parent; otherwise
                // the gallery window does.
                if(GalleryUtils.galleryProgressBar != null){
                    component=GalleryUtils.galleryProgressBar.getGalleryProgressDialog();
                }else{
                    component=GalleryUtils.galleryWinInstance;
                }
                Utilities.displayWarningDialog(component,
                        Constants.interwrite.getRes().getString("UNSUPPORTED_FILE")
                                + "\n"
                                + Constants.interwrite.getRes().getString("SUPPORTED_FILES")
                                + " : " + "jpg, jpeg, png, bmp, tiff, tif, jpe, gif, jfif, dib, gwb, ilp.");
            }
            return false;
        }
        return true;
    }

    /**
     * Reads the stream through the first ImageReader that ImageIO offers and returns the size of
     * that reader's first image. It returns null when no reader fits or an IOException occurs, and
     * the reader is disposed and the stream closed in every case.
     */
    public static Dimension getImageDimensions(String filePath){
        Dimension d = null;
        // Create a FileImageInputStream
        ImageReader reader = null;
        FileImageInputStream fiis = null;
        try{
            fiis = new FileImageInputStream(new File(filePath));
                        // Obtain a list of image readers
                        Iterator it = ImageIO.getImageReaders(fiis);
                        // Check to see if at least one reader found
                        if (it.hasNext()) {
                            reader = (ImageReader) it.next();
                            reader.setInput(fiis);
                            // Read the size of the first image
                            int sourceWidth = reader.getWidth(reader.getMinIndex());
                            int sourceHeight = reader.getHeight(reader.getMinIndex());
                            d = new Dimension(sourceWidth, sourceHeight);   
                        } else {
                           logger.error("No reader found for given file path: " + filePath);
                        } 
        }catch(IOException e) {
            System.out.println("Exception " + e.getMessage());
        } finally {
            if(reader != null) { 
                reader.dispose();
            } 
            if(fiis != null) {
                try {
                    fiis.close();
                } catch(IOException e) {
                    System.out.println("Exception " + e.getMessage());
                }
            }
        }  
        return d;
    }
    
    
    /*
     * Checks if image dimensions are within the supported size of 5000 pixels
     */
    public static boolean isImageDimensionSupported(File imgFile) {
        // Rejects images wider or taller than 5000 pixels and shows the out-of-memory dialog, so
        // 6000 by 300 fails while 5000 by 5000 passes. When the size cannot be read, d is null and
        // the file counts as supported.
        boolean isValidImg = true;
        System.out.println("img File " +imgFile);        
        Dimension d = getImageDimensions(imgFile.getPath());
        if(d != null && (d.getWidth() > 5000 || d.getHeight() > 5000)) {
            isValidImg = false;
            Utilities.displayOutOfMemoryDialog(Constants.interwrite.getRes().getString("UNABLE_TO_INSERT_IMAGE"));
        }
        return isValidImg;
    }
    
    /**
     * Treats gwb and ilp files as valid without opening them. Any other file is valid when ImageIO
     * finds a reader for its stream; the pixel data is never decoded here. Invalid files produce a
     * warning that names the file.
     */
    public static boolean isValidImage(String imgFilePath, boolean isFromInterWrite) {
        
        boolean isValidImg = false;
        Component parentComp = null;
        // Create a FileImageInputStream
        ImageReader reader = null;
                   
        String extension = GalleryItem.getExtension(imgFilePath);
        if (extension.equalsIgnoreCase(".gwb") || extension.equalsIgnoreCase(".ilp")) {
           
            return true;
        }
            
        FileImageInputStream fiis = null;
        try{
            fiis = new FileImageInputStream(new File(imgFilePath));
            // Obtain a list of image readers
            Iterator it = ImageIO.getImageReaders(fiis);
            // Check to see if at least one reader found
            if (it.hasNext()) {
                reader = (ImageReader) it.next();
                if(reader != null) {
                    reader.setInput(fiis);
                    isValidImg = true;
                }               
            } else {
               logger.error("No reader found for given file path: " + imgFilePath);
            }       
            
        }catch(IOException e) {
            System.out.println("Exception " + e.getMessage());
        } finally {
            if(reader != null) { 
                reader.dispose();
            } 
            if(fiis != null) {
                try {
                    fiis.close();
                } catch(IOException e) {
                    System.out.println("Exception " + e.getMessage());
                }
            }
        }
        // For calls from InterWrite the warning's parent is InterWrite.parentComponent. Otherwise
        // it is the gallery window, replaced by the progress dialog while a build has not
        // finished, and null if neither exists.
        if(!isValidImg) {
            if(isFromInterWrite) {
                parentComp = InterWrite.parentComponent;
            } else {
                if(GalleryUtils.galleryWinInstance != null) {
                    parentComp = GalleryUtils.galleryWinInstance;
                }
                if (GalleryUtils.galleryProgressBar != null
                        && !GalleryProgressBar.isGalleryBuildingCompleted) {
                    parentComp = GalleryUtils.galleryProgressBar
                            .getGalleryProgressDialog();
                }
            }
            try {
            // Only the file name after the last separator is appended to the message. An exception
            // from showing the dialog is printed rather than thrown, so the method still returns
            // false.
            Utilities.displayWarningDialog(parentComp,
                    Constants.interwrite.getRes().getString("InvalidPicture") + 
                    imgFilePath.substring(imgFilePath.lastIndexOf(File.separator)+1));
            } catch(Exception e) {
                System.out.println("Exception issssssssssss");
                e.printStackTrace();
            }
        }
        return isValidImg;
    }
}
