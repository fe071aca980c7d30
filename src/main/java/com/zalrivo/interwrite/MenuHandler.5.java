package com.zalrivo.interwrite;

import com.zalrivo.interwrite.devicemanager.DeviceManagerIPC;
import com.zalrivo.interwrite.gallery.GalleryItem;
import com.zalrivo.resources.LoadResource;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.KeyStroke;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;

import org.apache.log4j.Logger;

/**
 * Builds the shared File menu and, when mode is true, a parallel popup menu. It also listens for
 * the Open Recent entries, whose action command is the file path itself.
 */
public class MenuHandler implements ActionListener  {
	
	private static Logger logger = Logger.getLogger(MenuHandler.class);
	private ActionListener appLevelListener;
	protected JMenu openRecentMenu;
	static int buttonSize;
	static Font buttonFont;
	protected static final JMenu fileMenu;
	protected JPopupMenu filePopupMenu;
	
	
	protected JMenuItem miNew, miOpen, miClose, miSave, miSaveAs, miPrint, miEmail,miEmailPDF,
	miExportHTML,miExportJPG, miExportPDF, miExportIWB, miImport, miExit, miPrefs, miDeviceManager,
	miClearRecent;
	
	protected JMenuItem miNew2, miOpen2, miClose2, miSave2, miSaveAs2, miPrint2,
	miExportHTML2,miExportJPG2, miExit2, miAbout2, miPrefs2, miClearRecent2;//Popup menu items
	
	protected JMenuItem[] recentFiles;
	private boolean mode = true;
	private Preferences prefs;
	private static final int mask;
	
	/**
	 * Only appends items to fileMenu and never empties it. Callers must call fileMenu.removeAll()
	 * first, as addToOpenRecentMenu does, or every item appears twice.
	 */
	public final void addFileMenu() {
		// If the menus already exist, wipe them out and re-create them
				miNew = null;
				miOpen = null;
				miClose = null;
				miSave = null;
				miSaveAs = null;
				miPrint = null;
				
				miEmail=null;
				miEmailPDF=null;
				
				miExportHTML = null;
				miExportIWB = null;
				miImport = null;
				miExit = null;
				miPrefs = null;
				miDeviceManager = null;
				miClearRecent = null;

				miNew2 = null;
				miOpen2 = null;
				miClose2 = null;
				miSave2 = null;
				miSaveAs2 = null;
				miPrint2 = null;
				miExportHTML2 = null;
				miExit2 = null;
				miAbout2 = null;
				miPrefs2 = null;
				miClearRecent2 = null;
				
				// File menu.
				miNew = new JMenuItem(Constants.interwrite.getRes().getString("New"), LoadResource.loadImageIcon((buttonSize == 0) ? "new_16x16.png" :
				(buttonSize == 1) ? "new_24x24.png" : "new_32x32.png"));
				miNew.setFont(buttonFont);
				miNew.setActionCommand("New");
				miNew.addActionListener(appLevelListener);
				miNew.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_N, mask));
				registerLocaleChangeListener(miNew, "New",false);
				fileMenu.add(miNew).setEnabled(true);
				
				// The popup copy is always built, but it is only attached to filePopupMenu when
				// mode is true.
				miNew2 = new JMenuItem(Constants.interwrite.getRes().getString("New"), LoadResource.loadImageIcon((buttonSize == 0) ? "new_16x16.png" :
					(buttonSize == 1) ? "new_24x24.png" : "new_32x32.png"));
					miNew2.setActionCommand("New");
					miNew2.setFont(buttonFont);
					miNew2.addActionListener(appLevelListener);
					miNew2.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_N, mask));
					registerLocaleChangeListener(miNew2, "New",false);
				if(this.mode){
					filePopupMenu.add(miNew2).setEnabled(true);
				}
				
				miOpen = new JMenuItem(Constants.interwrite.getRes().getString("Open_"), LoadResource.loadImageIcon((buttonSize == 0) ? "open_16x16.png" :
				(buttonSize == 1) ? "open_24x24.png" : "open_32x32.png"));
				miOpen.setActionCommand("Open");
				miOpen.setFont(buttonFont);
				miOpen.addActionListener(appLevelListener);
				miOpen.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_O, mask));
				registerLocaleChangeListener(miOpen, "Open_",false);
				fileMenu.add(miOpen).setEnabled(true);
				
				miOpen2 = new JMenuItem(Constants.interwrite.getRes().getString("Open_"), LoadResource.loadImageIcon((buttonSize == 0) ? "open_16x16.png" :
					(buttonSize == 1) ? "open_24x24.png" : "open_32x32.png"));
					miOpen2.setActionCommand("Open");
					miOpen2.setFont(buttonFont);
					miOpen2.addActionListener(appLevelListener);
					miOpen2.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_O, mask));
					registerLocaleChangeListener(miOpen2, "Open_",false);
				if(this.mode){
					filePopupMenu.add(miOpen2).setEnabled(true);
				}
				
				// "Open Recent" submenu of the "File" menu option
				openRecentMenu = null;
				openRecentMenu = new JMenu(Constants.interwrite.getRes().getString("Open_Recent"));
				openRecentMenu.setFont(buttonFont);
				openRecentMenu.addActionListener(this);
				openRecentMenu.addMenuListener(new MenuListener(){
					public void menuSelected(MenuEvent e) {
					}

					public void menuDeselected(MenuEvent e) {
					}

					public void menuCanceled(MenuEvent e) {
					}
					
				});
				initRecentMenu();
				registerLocaleChangeListener(openRecentMenu, "Open_Recent",false);
				fileMenu.add(openRecentMenu).setEnabled(true);
				
				fileMenu.addSeparator();
				
				// When mode is true, Save and the items that follow start disabled. When mode is
				// false, they start enabled.
				miSave = new JMenuItem(Constants.interwrite.getRes().getString("Save"), LoadResource.loadImageIcon((buttonSize == 0) ? "save_16x16.png" :
				(buttonSize == 1) ? "save_24x24.png" : "save_32x32.png"));
				miSave.setActionCommand("Save");
				miSave.setFont(buttonFont);
				miSave.addActionListener(appLevelListener);
				miSave.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_S, mask));
				registerLocaleChangeListener(miSave, "Save",false);
				fileMenu.add(miSave);
				if(!this.mode){
					miSave.setEnabled(true);
				}else{
					miSave.setEnabled(false);
				}
				
				miSave2 = new JMenuItem(Constants.interwrite.getRes().getString("Save"), LoadResource.loadImageIcon((buttonSize == 0) ? "save_16x16.png" :
					(buttonSize == 1) ? "save_24x24.png" : "save_32x32.png"));
					miSave2.setActionCommand("Save");
					miSave2.setFont(buttonFont);
					miSave2.addActionListener(appLevelListener);
					miSave2.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_S, mask));
					registerLocaleChangeListener(miSave2, "Save",false);
				if(this.mode){
					// The popup Save and Save As entries are added disabled whatever the file menu
					// state is.
					filePopupMenu.add(miSave2).setEnabled(false);
				}
				
				miSaveAs = new JMenuItem(Constants.interwrite.getRes().getString("Save_As_"), LoadResource.loadImageIcon((buttonSize == 0) ? "savas_16x16.png" :
				(buttonSize == 1) ? "savas_24x24.png" : "savas_32x32.png"));
				miSaveAs.setActionCommand("SaveAs");
				miSaveAs.setFont(buttonFont);
				miSaveAs.addActionListener(appLevelListener);
				registerLocaleChangeListener(miSaveAs, "Save_As_" ,false);
				fileMenu.add(miSaveAs);
				if(!this.mode){
					miSaveAs.setEnabled(true);
				}else{
					miSaveAs.setEnabled(false);
				}
				
				fileMenu.addSeparator();
				miSaveAs2 = new JMenuItem(Constants.interwrite.getRes().getString("Save_As_"), LoadResource.loadImageIcon((buttonSize == 0) ? "savas_16x16.png" :
					(buttonSize == 1) ? "savas_24x24.png" : "savas_32x32.png"));
					miSaveAs2.setActionCommand("SaveAs");
					miSaveAs2.setFont(buttonFont);
					miSaveAs2.addActionListener(appLevelListener);
					registerLocaleChangeListener(miSaveAs2, "Save_As_",false);
					// This runs on mouse press, so the flag is cleared before the item's action
					// fires, since Swing fires that action on release. Only the popup Save As does
					// this; the file menu Save As leaves the flag untouched.
					miSaveAs2.addMouseListener(new MouseAdapter(){
						public void mousePressed(MouseEvent e){
							Constants.isSaveEventGeneratedFromWhiteBoard = false;
						}
					});
				if(this.mode){
					filePopupMenu.add(miSaveAs2).setEnabled(false);
				}
				
				miEmail = new JMenuItem(Constants.interwrite.getRes().getString("Email"), LoadResource.loadImageIcon((buttonSize == 0) ? "Email_16x16.png" :
				(buttonSize == 1) ? "Email_24x24.png" : "Email_32x32.png"));
				miEmail.setActionCommand("Email");
				miEmail.setFont(buttonFont);
				if(!this.mode){
					miEmail.setEnabled(true);
				}else{
					miEmail.setEnabled(false);
				}
				miEmail.addActionListener(appLevelListener);
				registerLocaleChangeListener(miEmail, "Email" ,false);
				fileMenu.add(miEmail);
				
				miEmailPDF = new JMenuItem(Constants.interwrite.getRes().getString("EMAIL_TO_PDF"), LoadResource.loadImageIcon((buttonSize == 0) ? "MailPDFLG_16x16.png" :
				(buttonSize == 1) ? "MailPDFLG_24x24.png" : "MailPDFLG_32x32.png"));
				miEmailPDF.setActionCommand("EmailPDF");
				miEmailPDF.setFont(buttonFont);
				if(!this.mode){
					miEmailPDF.setEnabled(true);
				}else{
					miEmailPDF.setEnabled(false);
				}
				miEmailPDF.addActionListener(appLevelListener);
				registerLocaleChangeListener(miEmailPDF, "EMAIL_TO_PDF",false);
				fileMenu.add(miEmailPDF);
				
				miPrint = new JMenuItem(Constants.interwrite.getRes().getString("Print_"), LoadResource.loadImageIcon((buttonSize == 0) ? "print_16x16.png" :
				(buttonSize == 1) ? "print_24x24.png" : "print_32x32.png"));
				miPrint.setActionCommand("Print");
				miPrint.setFont(buttonFont);
				miPrint.addActionListener(appLevelListener);
				miPrint.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_P, mask));
				registerLocaleChangeListener(miPrint, "Print_",false);
				fileMenu.add(miPrint);
				if(!this.mode){
					miPrint.setEnabled(true);
				}else{
					miPrint.setEnabled(false);
				}
				
				fileMenu.addSeparator();
				
				miPrint2 = new JMenuItem(Constants.interwrite.getRes().getString("Print_"), LoadResource.loadImageIcon((buttonSize == 0) ? "print_16x16.png" :
					(buttonSize == 1) ? "print_24x24.png" : "print_32x32.png"));
					miPrint2.setActionCommand("Print");
					miPrint2.setFont(buttonFont);
					miPrint2.addActionListener(appLevelListener);
					registerLocaleChangeListener(miPrint2, "Print_",false);
					miPrint2.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_P, mask));
				
				miExportHTML = new JMenuItem(Constants.interwrite.getRes().getString("Export_to_HTML_"));
				miExportHTML.setActionCommand("ExportHTML");
				miExportHTML.setFont(buttonFont);
				miExportHTML.addActionListener(appLevelListener);
				registerLocaleChangeListener(miExportHTML, "Export_to_HTML_", false);
				fileMenu.add(miExportHTML);
				if(!this.mode){
					miExportHTML.setEnabled(true);
				}else{
					miExportHTML.setEnabled(false);
				}
				
				miExportHTML2 = new JMenuItem(Constants.interwrite.getRes().getString("Export_to_HTML_"));
				miExportHTML2.setActionCommand("ExportHTML");
				miExportHTML2.setFont(buttonFont);
				miExportHTML2.addActionListener(appLevelListener);
				registerLocaleChangeListener(miExportHTML2, "Export_to_HTML_",false);
				
				miExportJPG = new JMenuItem(Constants.interwrite.getRes().getString("Export_to_JPG_"));
				miExportJPG.setActionCommand("ExportJPG");
				miExportJPG.setFont(buttonFont);
				miExportJPG.addActionListener(appLevelListener);
				registerLocaleChangeListener(miExportJPG, "Export_to_JPG_",false);
				fileMenu.add(miExportJPG);
				if(!this.mode){
					miExportJPG.setEnabled(true);
				}else{
					miExportJPG.setEnabled(false);
				}
				
				miExportJPG2 = new JMenuItem(Constants.interwrite.getRes().getString("Export_to_JPG_"));
				miExportJPG2.setActionCommand("ExportJPG");
				miExportJPG2.setFont(buttonFont);
				miExportJPG2.addActionListener(appLevelListener);
				registerLocaleChangeListener(miExportJPG2, "Export_to_JPG_",false);
				
				// This is the only label built with "..." appended to the resource string. It is
				// also the only item registered with true as the last argument.
				miExportPDF = new JMenuItem(Constants.interwrite.getRes().getString("EXPORT_TO_PDF")+"...");
				miExportPDF.setActionCommand("PDFExport");
				miExportPDF.setFont(buttonFont);
				miExportPDF.addActionListener(appLevelListener);
				registerLocaleChangeListener(miExportPDF, "EXPORT_TO_PDF", true);
				fileMenu.add(miExportPDF);
				if(!this.mode){
					miExportPDF.setEnabled(true);
				}else{
					miExportPDF.setEnabled(false);
				}
				
				miExportIWB = new JMenuItem(Constants.interwrite.getRes().getString("EXPORT_TO_IWB"));
				miExportIWB.setActionCommand("ExportIWB");
				miExportIWB.setFont(buttonFont);
				miExportIWB.addActionListener(appLevelListener);
				registerLocaleChangeListener(miExportIWB, "EXPORT_TO_IWB", false);
				fileMenu.add(miExportIWB);
				// When mode is false, IWB export is hidden rather than disabled. When mode is
				// true, it stays visible but disabled.
				if(!this.mode){
					miExportIWB.setVisible(false);
				}else{
					miExportIWB.setEnabled(false);
				}
				fileMenu.addSeparator();
				
				miImport = new JMenuItem(Constants.interwrite.getRes().getString("IMPORT"),LoadResource.loadImageIcon((buttonSize == 0) ? "open_16x16.png" :
				(buttonSize == 1) ? "open_24x24.png" : "open_32x32.png"));
				miImport.setActionCommand("Import");
				miImport.setFont(buttonFont);
				miImport.addActionListener(appLevelListener);
				registerLocaleChangeListener(miImport, "IMPORT", false);
				fileMenu.add(miImport);
				// Import is hidden when mode is false. When mode is true, it keeps its default
				// enabled state.
				if(!this.mode){
					miImport.setVisible(false);
				}
				
				// Preferences exist only when mode is true. Only the popup copy is attached,
				// between two separators.
				if(this.mode){
					miPrefs = new JMenuItem(Constants.interwrite.getRes().getString("Prefs"), LoadResource.loadImageIcon((buttonSize == 0) ? "prefs_16x16.png" :
						(buttonSize == 1) ? "prefs_24x24.png" : "prefs_32x32.png"));
						miPrefs.setActionCommand("Preferences");
						miPrefs.setFont(buttonFont);
						miPrefs.addActionListener(appLevelListener);
						registerLocaleChangeListener(miPrefs, "Prefs",false);
					filePopupMenu.addSeparator();
						miPrefs2 = new JMenuItem(Constants.interwrite.getRes().getString("Prefs"), LoadResource.loadImageIcon((buttonSize == 0) ? "prefs_16x16.png" :
							(buttonSize == 1) ? "prefs_24x24.png" : "prefs_32x32.png"));
							miPrefs2.setActionCommand("Preferences");
							miPrefs2.setFont(buttonFont);
							miPrefs2.addActionListener(appLevelListener);
							registerLocaleChangeListener(miPrefs2, "Prefs",false);
							filePopupMenu.add(miPrefs2).setEnabled(true);
					filePopupMenu.addSeparator();
				}
				
				miDeviceManager = new JMenuItem(Constants.interwrite.getRes().getString("DeviceManager"), LoadResource.loadImageIcon((buttonSize == 0) ? "StartDM_16x16.png" :
				(buttonSize == 1) ? "StartDM_24x24.png" : "StartDM_32x32.png"));
				miDeviceManager.setActionCommand("DeviceManager");
				miDeviceManager.setFont(buttonFont);
				miDeviceManager.addActionListener(appLevelListener);
				registerLocaleChangeListener(miDeviceManager, "DeviceManager", false);
				// The enabled state reflects whether the device manager process was alive at
				// rebuild time. It is not re-checked here afterwards.
				miDeviceManager.setEnabled(DeviceManagerIPC.getInstance().isAlive());
				
				miExit = new JMenuItem(Constants.interwrite.getRes().getString("Quit"), LoadResource.loadImageIcon((buttonSize == 0) ? "close_16x16.png" :
				(buttonSize == 1) ? "close_24x24.png" : "close_32x32.png"));
				miExit.setActionCommand("Quit");
				miExit.setFont(buttonFont);
				miExit.addActionListener(appLevelListener);
				registerLocaleChangeListener(miExit, "Quit", false);
				// Quit goes in the file menu only when mode is false, and in the popup only when
				// mode is true.
				if(!this.mode){
					fileMenu.add(miExit).setEnabled(true);
				}
				miExit2 = new JMenuItem(Constants.interwrite.getRes().getString("Quit"), LoadResource.loadImageIcon((buttonSize == 0) ? "close_16x16.png" :
					(buttonSize == 1) ? "close_24x24.png" : "close_32x32.png"));
					miExit2.setActionCommand("Quit");
					miExit2.setFont(buttonFont);
					miExit2.addActionListener(appLevelListener);
					registerLocaleChangeListener(miExit2, "Quit", false);
					if(this.mode){
						filePopupMenu.add(miExit2).setEnabled(true);
					}
				// This runs after every item has been rebuilt, and only once a current window
				// exists.
				if(Constants.interwrite.currentWindow != null) {
					IWEvent.HandleGrayedButtons();
				}
				logger.debug("addFileMenu(): Done!");
	}
	
	
	/**
	 * Receives events from the recent-file items, and the command is the path to open. Clear
	 * Recent uses appLevelListener, so its "ClearRecent" command never arrives here. An empty
	 * command is ignored.
	 */
	public final void actionPerformed(ActionEvent e) {
		
		/**
		 * Handles the "Open Recent" submenu
		 */   
		String inBoundCMD = e.getActionCommand();

		if(!inBoundCMD.equals("")) {
			Constants.interwrite.openRecentFile(inBoundCMD);
		}
		
	}
	
	/**
	 * Initialize Recent files
	 */
	public final void initRecentMenu() {
		// The array holds 10 slots, but only indexes 0 to 4 are filled. Preference slots 1 to 5
		// map to index i-1, so slot 3 fills recentFiles[2]. Slots whose preference value is ""
		// stay null.
		recentFiles = null;
		recentFiles = new JMenuItem[10];
		for(int i=1; i <= 5; i++) {
			String recentFile = prefs.getRecentFile(i); // get the recent file from preferences
			if(!recentFile.equals("")) {
				if(this.mode){
					recentFiles[i-1] = new JMenuItem(recentFile);
					recentFiles[i-1].setActionCommand(recentFile);
					recentFiles[i-1].setFont(buttonFont);
					recentFiles[i-1].addActionListener(this);
					openRecentMenu.add(recentFiles[i-1]).setEnabled(true);
				}else{
					// When mode is false, recent files with the ".iwb" extension are skipped,
					// compared ignoring case. Their array slot is left null.
					if(recentFile != null){
						if(!GalleryItem.getExtension(recentFile).equalsIgnoreCase(".iwb")){
							recentFiles[i-1] = new JMenuItem(recentFile);
							recentFiles[i-1].setActionCommand(recentFile);
							recentFiles[i-1].setFont(buttonFont);
							recentFiles[i-1].addActionListener(this);
							openRecentMenu.add(recentFiles[i-1]).setEnabled(true);
						}
					}
				}
			}
		}
		// The separator and Clear Recent are always appended, even when no recent files exist.
		openRecentMenu.addSeparator();
		miClearRecent = new JMenuItem(Constants.interwrite.getRes().getString("Clean_Recent"));
		miClearRecent.setActionCommand("ClearRecent");
		miClearRecent.setFont(buttonFont);
		miClearRecent.addActionListener(appLevelListener);
		registerLocaleChangeListener(miClearRecent, "Clean_Recent",false);
		openRecentMenu.add(miClearRecent);
		// Clear Recent is enabled only when the stored recent-file index is greater than 0.
		if(prefs.getRecentFileIndex() > 0)
			miClearRecent.setEnabled(true);
		else
			miClearRecent.setEnabled(false);

		logger.debug("initRecentMenu(): Done!");
	}
	
	/**
	 * Adds the file to the recent files and rebuilds the file menu.
	 */
	public final void addToOpenRecentMenu(String fileName) {
		if(this.mode){
			fileMenu.removeAll();
			prefs.addRecentFile(fileName);
			addFileMenu();
			// Only when mode is true is the popup set up again after the rebuild.
			setupInterWritePopupMenu();
		}else{
			fileMenu.removeAll();
			prefs.addRecentFile(fileName);
			addFileMenu();
		}
		logger.debug("addOpenRecentMenu(): Done!");
		
	}
	
	/**
	 * Clears the Recent menu
	 */
	public final void clearOpenRecentMenu() {
		// removeAll also drops the separator and the file entries, so only Clear Recent is put
		// back. The recentFiles array keeps its old items.
		if(this.mode){
			openRecentMenu.removeAll();
			openRecentMenu.add(miClearRecent);
			miClearRecent.setEnabled(false);
			prefs.clearRecentMenu();
			resetOpenRecentMenuSize();
		}else{
			// When mode is false, Clear Recent keeps whatever enabled state it had, and the menu
			// size is not reset.
			prefs.clearRecentMenu();
			openRecentMenu.removeAll();
			openRecentMenu.add(miClearRecent);
		}
		logger.debug("clearOpenRecentMenu(): Done!");
	}
	

}
