// Stand-in for Apple's MRJ toolkit (com.apple.mrj, Mac OS only): file type, creator, special folders and URL opening, done as far as a non-Mac system allows.
package com.apple.mrj;

import java.awt.Desktop;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.Locale;

/**
 * Off a Mac files carry no type or creator codes: the type is read from the file name's
 * extension and the creator is the empty code.
 */
public class MRJFileUtils {

	public static final MRJOSType kPreferencesFolderType = new MRJOSType("pref");

	/** The code of a file with no type or creator. */
	private static final MRJOSType NONE = new MRJOSType("\0\0\0\0");

	private MRJFileUtils() {
	}

	public static MRJOSType getFileType(File file) throws IOException {
		if (!file.exists())
			throw new FileNotFoundException(file.getPath());
		String name = file.getName().toLowerCase(Locale.ENGLISH);
		if (name.endsWith(".jpg") || name.endsWith(".jpeg"))
			return new MRJOSType("JPEG");
		if (name.endsWith(".png"))
			return new MRJOSType("PNGf");
		if (name.endsWith(".gif"))
			return new MRJOSType("GIFf");
		if (name.endsWith(".bmp"))
			return new MRJOSType("BMPf");
		return NONE;
	}

	public static MRJOSType getFileCreator(File file) throws IOException {
		if (!file.exists())
			throw new FileNotFoundException(file.getPath());
		return NONE;
	}

	/**
	 * The user's preferences folder: ~/Library/Preferences on a Mac, else the XDG configuration
	 * folder (~/.config unless XDG_CONFIG_HOME names another).
	 */
	public static File findFolder(MRJOSType folderType) throws FileNotFoundException {
		// Only the preferences folder type is served here and any other type throws
		// FileNotFoundException, unlike MRJ, which looks up the Mac OS special folder of any type.
		if (!kPreferencesFolderType.equals(folderType))
			throw new FileNotFoundException("no folder of type " + folderType);
		File folder;
		if (System.getProperty("os.name", "").startsWith("Mac OS")) {
			folder = new File(System.getProperty("user.home"), "Library" + File.separator + "Preferences");
		} else {
			String xdg = System.getenv("XDG_CONFIG_HOME");
			folder = (xdg != null && xdg.length() > 0) ? new File(xdg) : new File(System.getProperty("user.home"), ".config");
		}
		if (!folder.isDirectory() && !folder.mkdirs())
			throw new FileNotFoundException(folder.getPath());
		return folder;
	}

	/**
	 * Opens the URL in the desktop's browser (xdg-open where the desktop API has none).
	 */
	public static void openURL(String url) throws IOException {
		if (Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.BROWSE)) {
			try {
				Desktop.getDesktop().browse(new URI(url));
				return;
			} catch (URISyntaxException e) {
				throw new IOException(e);
			}
		}
		Runtime.getRuntime().exec(new String[] { "xdg-open", url });
	}
}
