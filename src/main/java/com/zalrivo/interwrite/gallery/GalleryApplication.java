package com.zalrivo.interwrite.gallery;

import com.zalrivo.interwrite.ApplicationProperties;
import com.zalrivo.interwrite.Constants;
import com.zalrivo.interwrite.localization.SupportedLocales;

import java.io.File;

/**
 * Holds the gallery's content, database, community and export paths and language codes for the
 * current platform.
 */
public class GalleryApplication {
	
	/**
	 * the location of the app with content
	 */
	private String contentPath = "";
	
	/**
	 * location of db stored to disk
	 */
	private static String defaultDatabasePath = "";
	
	/**
	 * location where INterwrie Gallery db is loaded into memory from
	 */
	private String databasePath = "";
	
	/**
	 * the (back up) path to the user database path specified by user
	 * by default same as the default database loaded but can be different
	 * if user creates a new database type from preferences
	 */
	private String userContentPath = "";
	
	/**
	 * location to community gallery extracted to disk
	 */
	private String communityContentPath = "";
	
	/**
	 * default export folder
	 */
	private String exportFolderPath = "";

	private String databaseFileName = "InterwriteGallery.eIG";

	/**
	 * Language code the app is currently set to display content in
	 * e.g. enu, dea
	 */
	private String languageCode = "ENU";
	
	/**
	 * Language code used when db has been 'localized', e.g. dea, ita, dan
	 */
	private String databaseLanguageCode = "ENU";
	
	static {
		// Builds the folder list that gallery content is loaded from. Platform paths here must
		// stay in step with the constructor's.
		String galleryloc = null;

		String userGallery = null;
		String communityGallery = null;
		String[] galleryfolders = null;
		String userHomePath = null;

		int index = 0;

		//Sets the default paths
		userHomePath = System.getProperty("user.home");

		if (Constants.MAC) {
			galleryloc = ApplicationProperties.getInstance().getApplicationProperty("WORKSPACE_CONTENT_GALLERY_LOCATION");
			userGallery = userHomePath + File.separator + "Documents" + File.separator + "Interwrite Content Gallery";
			communityGallery = userHomePath + File.separator + "Documents" + File.separator + "Community Content Gallery";
		} else if (Constants.LINUX) {
			galleryloc = ApplicationProperties.getInstance().getApplicationProperty("WORKSPACE_CONTENT_GALLERY_LOCATION");
			userGallery = userHomePath + File.separator + "Interwrite_Learning" + File.separator + "Interwrite_Content_Gallery";
			communityGallery = userHomePath + File.separator + "Interwrite_Learning" + File.separator + "Community_Content_Gallery";
		} else {
			// On Windows the install location is fixed, so the list always has three entries.
			galleryloc = "C:\\Program Files\\Interwrite Learning\\Interwrite Content Gallery";
			userGallery = userHomePath + File.separator + "Interwrite Learning" + File.separator + "Interwrite Content Gallery";
			communityGallery = userHomePath + File.separator + "Interwrite Learning" + File.separator + "Community Content Gallery";
		}

		// On Mac and Linux the install location comes from an application property and may be
		// null. For example, Linux with it unset gives two entries: user gallery, then community
		// gallery.
		if (galleryloc == null) {
			galleryfolders = new String[2];
		} else {
			galleryfolders = new String[3];
		}

		// The install location, when present, is always first, ahead of the user gallery and then
		// the community gallery.
		if (galleryloc == null) {
			galleryfolders[index++] = userGallery;
			galleryfolders[index] = communityGallery;
		} else {
			galleryfolders[index++] = galleryloc;
			galleryfolders[index++] = userGallery;
			galleryfolders[index] = communityGallery;
		}
		
		// Set up an array of folders from which to load content from
		GalleryUtils.prefs.setBuildGalleryFolders(galleryfolders);
	}

	/**
	 * Each construction overwrites the static defaultDatabasePath shared by all instances.
	 */
	GalleryApplication() {
		String userHomePath = null;

		//Sets the default paths
		userHomePath = System.getProperty("user.home");

		if (Constants.MAC) {
			contentPath = ApplicationProperties.getInstance().getApplicationProperty("WORKSPACE_CONTENT_GALLERY_LOCATION");
			defaultDatabasePath = userHomePath + File.separator + "Documents" + File.separator + "Interwrite Content Gallery";
			userContentPath = GalleryUtils.prefs.getUserGalleryDBFolder();
			communityContentPath = userHomePath + File.separator + "Documents" + File.separator + "Community Content Gallery";
			exportFolderPath = userHomePath + File.separator + "Documents"; 
		} else if (Constants.LINUX) {
			contentPath = ApplicationProperties.getInstance().getApplicationProperty("WORKSPACE_CONTENT_GALLERY_LOCATION");
			defaultDatabasePath = userHomePath + File.separator + "Interwrite_Learning" + File.separator + "Interwrite_Content_Gallery";
			userContentPath = GalleryUtils.prefs.getUserGalleryDBFolder();
			communityContentPath = userHomePath + File.separator + "Interwrite_Learning" + File.separator + "Community_Content_Gallery";
			exportFolderPath = userHomePath + File.separator + "Interwrite_Learning";
		} else {
			contentPath  = "C:\\Program Files\\Interwrite Learning\\Interwrite Content Gallery";
			defaultDatabasePath = userHomePath + File.separator + "Interwrite Learning" + File.separator + "Interwrite Content Gallery";
			userContentPath = GalleryUtils.prefs.getUserGalleryDBFolder();
			communityContentPath = userHomePath + File.separator + "Interwrite Learning" + File.separator + "Community Content Gallery";
			exportFolderPath = userHomePath + File.separator + "Interwrite Learning";
		}
		
		// Set current Language ID
		databaseLanguageCode = SupportedLocales.LOCALE_ID.findAlpha3LanguageCode(
				GalleryUtils.prefs.getLanguage(), GalleryUtils.prefs.getCountry()); // ENU, DEA
		
		// Set current DB in use ID
		databasePath = userContentPath;
	}

	public String getContentPath() {
		return contentPath;
	}

	public void setContentPath(String contentPath) {
		this.contentPath = contentPath;
	}
	
	public static String getDefaultDatabasePath() {
		return defaultDatabasePath;
	}

	public static void setDefaultDatabasePath(String defaultDatabasePath) {
		GalleryApplication.defaultDatabasePath = defaultDatabasePath;
	}

	public String getCommunityContentPath() {
		return communityContentPath;
	}

	public void setCommunityContentPath(String communityContentPath) {
		this.communityContentPath = communityContentPath;
	}

	public String getDatabasePath() {
		return databasePath;
	}

	public void setDatabasePath(String databasePath) {
		this.databasePath = databasePath;
	}

	public String getExportFolderPath() {
		return exportFolderPath;
	}
	public void setExportFolderPath(String exportFolderPath) {
		this.exportFolderPath = exportFolderPath;
	}

	public String getUserContentPath() {
		return userContentPath;
	}

	public void setUserContentPath(String userContentPath) {
		this.userContentPath = userContentPath;
	}

	public String getDatabaseFileName() {
		return databaseFileName;
	}

	public void setDatabaseFileName(String databaseFileName) {
		this.databaseFileName = databaseFileName;
	}

	public String getLanguageCode() {
		return languageCode;
	}

	public void setLanguageCode(String languageCode) {
		this.languageCode = languageCode;
	}

	public String getDatabaseLanguageCode() {
		return databaseLanguageCode;
	}

	public void setDatabaseLanguageCode(String databaseLanguageCode) {
		this.databaseLanguageCode = databaseLanguageCode;
	}
}
