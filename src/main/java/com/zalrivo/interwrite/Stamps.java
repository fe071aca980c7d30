/*
 * Scans a default stamp directory and a user stamp directory for image files and fills the shared
 * static arrays names and pics plus stampList. BuildList first counts matching files in each
 * directory with NumStampsDir so both arrays can be sized, then fills default stamps from slot 0
 * and user stamps from slot numDefaultStamps. RebuildList recounts only the user directory and
 * rebuilds everything when that count changed, showing a progress bar meanwhile. All state is
 * static, so every caller shares one set of lists and directories.
 */
package com.zalrivo.interwrite;

import com.apple.mrj.MRJFileUtils;
import com.apple.mrj.MRJOSType;

import java.io.File;
import java.util.ArrayList;
import java.util.ResourceBundle;

import javax.swing.JFrame;

import org.apache.log4j.Logger;

/**
 * <p> Builds the lists of default and user stamp images. </p>
 */
public class Stamps {

    private static boolean prefPopupVisible = false;

    public static ArrayList stampList = new ArrayList();

    /**
     * names and pics are parallel: the same index gives a stamp's display name and its file name.
     */
    public static String[] names = null;
    public static String[] pics = null;
    /**
     * Besides the count, numDefaultStamps is the first array index used for user stamps.
     */
    public static int     numDefaultStamps       = 0;
    public static int     numUserStamps       = 0;
    public static String  stampDir       = null;
    public static String  userStampDir   = null;
    public static String  stampTitle     = null;
    public static JFrame  stampOwner     = null;
    public static int     stampX         = 0;
    public static int     stampY         = 0;

	// The class' Logger
	private static final Logger logger = Logger.getLogger(Stamps.class);

    public static ResourceBundle res = ResourceBundle.getBundle("com.zalrivo.resources.localeBundles.RES");

    //******************************************************************************
    //******************************************************************************
    public static final void BuildDialog(String stampDir,
                                         String userStampDir ) {
        Stamps.stampDir = stampDir;
        Stamps.userStampDir = userStampDir;
        BuildList(stampDir, userStampDir);
        logger.debug("BuildDialog(): Done!");
    }

    //******************************************************************************
    //******************************************************************************
    public static final void NumStampsDir(File dirfiles, boolean userStamps) {
        MRJOSType type = null;

        // Resets only the chosen group's count, so repeated calls do not accumulate.
        if(userStamps)
            numUserStamps = 0;
        else
            numDefaultStamps = 0;
        String[] list = null;
        // A missing path or a plain file leaves list null, so the count stays zero.
        if (dirfiles != null  &&  dirfiles.isDirectory()) {
            list = dirfiles.list();
        }

        if (list != null) {
            for (int i = 0; i < list.length; i++) {
                // Lower-cased for the extension tests only, so "STAR.PNG" also counts.
                String s = list[i].toLowerCase();

                File f = new File(dirfiles, list[i]);

                // On Mac, a file also counts when its type code matches one of four Constants
                // types, even without an image extension.
                if(Constants.MAC) {
	                try {
	                	type = MRJFileUtils.getFileType(f);
					} catch (Exception ex) {
						logger.error("NumStampsDir(): getFileType failed, Exception = ", ex);
					} // try-catch                	

                    if(s.endsWith(".gif") || s.endsWith(".jpg") ||
                       s.endsWith(".png") || s.endsWith(".bmp") ||
                       type.equals(Constants.PNGf) || type.equals(Constants.GIFf) ||
                       type.equals(Constants.GIF) || type.equals(Constants.JPEG) ) {
                        if(userStamps)
                            numUserStamps++;
                        else
                            numDefaultStamps++;
                    }
                } else {
                    if(s.endsWith(".gif") || s.endsWith(".jpg") || s.endsWith(".bmp") || s.endsWith(".png")) {
                        if(userStamps)
                            numUserStamps++;
                        else
                            numDefaultStamps++;
                    }
                }
            }
        }
        logger.debug("NumStampsDir(): Done!");
    }

    //******************************************************************************
    //******************************************************************************
    public static final void RebuildList() {
        // Kept to detect whether user stamps were added or removed since the last count.
        int oldUserStamps = numUserStamps;

        File f = new File(userStampDir);
        NumStampsDir(f, true);

        if(oldUserStamps != numUserStamps) {
            ProgressBar progressBar =
                new ProgressBar(res.getString("PleaseWait"),
                                res.getString("RebuildingStamps"), 1, false);

            progressBar.show();
            BuildDialog(stampDir, userStampDir);
            progressBar.kill();
        }
        logger.debug("RebuildList(): Done!");
    }

    //******************************************************************************
    //******************************************************************************
    public static final void BuildList(
    		String stampDir, String userStampDir) {
        File staticdir   = new File(stampDir);
        File dyndir      = new File(userStampDir);

        NumStampsDir(staticdir, false);
        NumStampsDir(dyndir, true);

        // Sized from both counts. For example, 10 default and 3 user stamps give 13 slots, with
        // user stamps at 10 to 12.
        names = new String[ numDefaultStamps + numUserStamps ];
        pics = new String[ numDefaultStamps + numUserStamps ];
        // Cleared because BuildList only appends. Since the user directory is scanned first, user
        // paths come before default ones in stampList, unlike in names and pics.
        stampList.clear();

        // Add both user and default stamps; user stamps go after the default ones
        BuildList(dyndir, true, numDefaultStamps);
        BuildList(staticdir, false, 0);
        logger.debug("BuildList(): Done!");
    }

    //******************************************************************************
    //******************************************************************************
    private static final void BuildList(File f, boolean userStamps, int index) {
        // f.list() gives null when f is not a directory, so nothing is added.
        String[] list = f.list();
        MRJOSType type = null;

        if (list != null) {
            // Counts the slots filled from this directory. It is added to index to find the next
            // free slot.
            int     numstamps = 0;

            for (int i = 0; i < list.length; i++) {
                String s = list[i].toLowerCase();

                File picf = new File(f, list[i]);

                if(Constants.MAC) {
	                try {
	                	type = MRJFileUtils.getFileType(picf);
					} catch (Exception ex) {
						logger.error("BuildList(): getFileType failed, Exception = ", ex);
					} // try-catch                	
                }

                if (s.endsWith(".gif") || s.endsWith(".jpg") ||
                    s.endsWith(".png") || s.endsWith(".bmp")) {
                    // Drops the last four characters, so "star.png" becomes "star". This assumes a
                    // dot plus a three-letter extension.
                    names[numstamps + index] = list[i].substring(0, list[i].length() - 4);
                    pics[numstamps + index] = list[i];
                    numstamps++;
                    stampList.add(picf.toString());

                } else if (Constants.MAC  &&
                 		   (type.equals(Constants.PNGf) || type.equals(Constants.GIFf) ||
                            type.equals(Constants.GIF) || type.equals(Constants.JPEG)) ) {
                    // Matched by type code only, so the whole file name is kept as the display
                    // name.
                    names[numstamps + index] = list[i];
                    pics[numstamps + index] = list[i];
                    numstamps++;
                    stampList.add(picf.toString());
                }
            }
        }        
        logger.debug("BuildList(): Done!");
    }

    //******************************************************************************
    //******************************************************************************
    public static final int getNumDefaultStamps() {
        return numDefaultStamps;
    }
}
