package com.zalrivo.interwrite;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;

// imports: core
// imports: files
import com.zalrivo.interwrite.gallery.GalleryItem;
import com.zalrivo.iwjfilechooser.IWFilterBySuffix;
import com.zalrivo.resources.LoadResource;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.io.File;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
// imports: gallery
import com.zalrivo.interwrite.gallery.GalleryConstants;
import com.zalrivo.interwrite.gallery.GalleryUtils;
import com.zalrivo.interwrite.gallery.GalleryWindow;
import com.zalrivo.interwrite.localization.SupportedLocales;
import java.awt.image.BufferedImage;
import java.io.File;
// imports: recognition
// imports: devices
// imports: tablet
// imports: prs

/**
 * The application: starts the program and dispatches every command of its menus, toolbox, toolbars and devices.
 */
public class InterWrite implements ActionListener, KeyListener, MenuListener, FocusListener {

    // ==== core (issue 3) ====

    public void actionPerformed(ActionEvent e) {
        String cmd = e.getActionCommand();
        if (fileCommand(cmd) || galleryCommand(cmd) || recognitionCommand(cmd) || deviceCommand(cmd)
                || tabletCommand(cmd) || prsCommand(cmd)) {
            return;
        }
    }

    public void keyPressed(KeyEvent e) {
    }

    public void keyReleased(KeyEvent e) {
    }

    public void keyTyped(KeyEvent e) {
    }

    public void menuSelected(MenuEvent e) {
    }

    public void menuDeselected(MenuEvent e) {
    }

    public void menuCanceled(MenuEvent e) {
    }

    public void focusGained(FocusEvent e) {
    }

    public void focusLost(FocusEvent e) {
    }

    // ==== end core ====

    // ==== files (issue 7) ====

    /** Timer running the auto-save task at the interval set in Preferences. */
    private java.util.Timer autoSaveTimer = null;
    private boolean autoSaveInProgress = false;

    /** Markers drawn on hyperlink and audio-note texts (IWText). */
    public java.awt.Image hyperlinkImage = LoadResource.loadImage("interwritelinks_16x16.png");
    public java.awt.Image audioNoteImage = LoadResource.loadImage("audio_16x16.png");

    /** Icon of the stamp tool; Annotation centres the stamp on the click point with it. */
    public java.awt.Image stampIcon = LoadResource.loadImage("stamper_32x32.png");

    /** The screen curtain, null until it is launched. */
    public Curtain curtain = null;

    /** The calendar-page dialog ToolBarAction creates; Utilities closes it on low memory. */
    public CalendarEntity calendarEntity = null;

    /** True during a partial screen capture; Annotation then does not draw. */
    public boolean isCapturing = false;

    private DialogAudioNotes audioNotesDialog = null;
    private ExportEntity exportEntityDialog = null;

    boolean fileCommand(String cmd) {
        if (cmd.equals("New")) {
            newFile();
        } else if (cmd.equals("Open")) {
            openFile();
        } else if (cmd.equals("ClearRecent")) {
            DocumentView.menuHandler.clearOpenRecentMenu();
        } else if (cmd.equals("Save")) {
            saveFile(false);
        } else if (cmd.equals("SaveAs")) {
            saveFile(true);
        } else if (cmd.equals("Import")) {
            importFile();
        } else if (cmd.equals("Email")) {
            if (saveFile(false)) {
                new SendMail().initComponents("email");
            }
        } else if (cmd.equals("EmailPDF") || cmd.equals("PDFMail")) {
            if (saveFile(false)) {
                new SendMail().initComponents("emailPDF");
            }
        } else if (cmd.equals("Print")) {
            printFile();
        } else if (cmd.equals("ExportHTML")) {
            exportPages(".hjpg", "Export_to_HTML_");
        } else if (cmd.equals("ExportJPG")) {
            exportPages(".jpg", "Export_to_JPG_");
        } else if (cmd.equals("PDFExport")) {
            exportPDF();
        } else if (cmd.equals("ExportIWB")) {
            exportIWB();
        } else if (cmd.equals("ExportEntity")) {
            exportEntityDialog = new ExportEntity();
            exportEntityDialog.initComponents(true);
        } else if (cmd.equals("InsertPicture")) {
            insertPicture();
        } else if (cmd.equals("ImagePage")) {
            newPageBackgroundImage(0);
        } else if (cmd.equals("Hyperlink")) {
            Hyperlink();
        } else if (cmd.equals("AudioNotes")) {
            AudioNotes();
        } else if (cmd.equals("CaptureDialog")) {
            toolbaraction.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "CaptureDialog"));
        } else if (cmd.equals("Capture")) {
            newPageCapture(false);
        } else if (cmd.equals("CaptureWindow")) {
            initiateLinuxScreenCapture(1, 1);
        } else if (cmd.equals("PartialCapturePage") || cmd.equals("DoPartial")) {
            if (Constants.MAC) {
                initiatePartial(1);
            } else {
                initiateLinuxScreenCapture(0, 1);
            }
        } else if (cmd.equals("CalendarPage")) {
            toolbaraction.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "CalendarPage"));
        } else if (cmd.equals("Curtain") || cmd.equals("StartCurtain")) {
            if (Constants.MAC) {
                StartNativeCurtain();
            } else {
                CurtainLaunch();
            }
        } else if (cmd.equals("Timer")) {
            timer();
        } else if (cmd.equals("INTERWRITE_SIMS")) {
            interWriteSims();
        } else if (cmd.equals("RECORD_PLAYBACK")) {
            recordAndPlayback();
        } else if (cmd.equals("Keyboard") || cmd.equals("StartKeyboard")) {
            startKeyboard(true);
        } else if (cmd.equals("StopKeyboard")) {
            ApplicationLauncher.closeOnScreenKeyboard();
        } else if (cmd.equals("Quit")) {
            quit();
        } else {
            return false;
        }
        return true;
    }

    /** The document of the current window. */
    private GWB3 currentDocument() {
        return currentWindow.drawingSlate.gwb3File;
    }

    /**
     * Asks whether a changed document should be saved first.
     * Returns false when the user cancels (or the save fails), so the caller stops.
     */
    private boolean askToSaveChanges() {
        if (!currentDocument().isFileDirty()) {
            return true;
        }
        isAnyModalDialogVisible = true;
        int answer = JOptionPane.showConfirmDialog(currentWindow, getRes().getString("SAVE_CHANGES_MSG"),
                getRes().getString("APPLICATION_DIALOG_TITLE"), JOptionPane.YES_NO_CANCEL_OPTION,
                JOptionPane.QUESTION_MESSAGE);
        isAnyModalDialogVisible = false;
        if (answer == JOptionPane.YES_OPTION) {
            return saveFile(false);
        }
        return answer == JOptionPane.NO_OPTION;
    }

    /** A file chooser for the given suffixes, starting in dir. */
    private JFileChooser createFileChooser(String titleKey, String dir, String... suffixes) {
        JFileChooser chooser = new JFileChooser(dir);
        chooser.setDialogTitle(getRes().getString(titleKey));
        for (String suffix : suffixes) {
            IWFilterBySuffix filter = new IWFilterBySuffix();
            filter.addSuffix(suffix);
            filter.setDescription(suffix.toUpperCase() + " (*." + suffix + ")");
            chooser.addChoosableFileFilter(filter);
        }
        if (suffixes.length > 0) {
            chooser.setFileFilter(chooser.getChoosableFileFilters()[1]);
        }
        return chooser;
    }

    /** Shows the chooser as an open or save dialog; returns the chosen file or null. */
    private File chooseFile(JFileChooser chooser, boolean save) {
        isAnyModalDialogVisible = true;
        int result = save ? chooser.showSaveDialog(currentWindow) : chooser.showOpenDialog(currentWindow);
        isAnyModalDialogVisible = false;
        return result == JFileChooser.APPROVE_OPTION ? chooser.getSelectedFile() : null;
    }

    /** Removes every page of the current window and starts an empty untitled document. */
    private GWB3 clearDocument() {
        IWSelect.CancelSelection();
        IWSelect.ClearSelection();
        GWB3 gwb = new GWB3(getRes().getString("UNTITLED_FILE_NAME") + ".GWB", getUserGWBDir());
        currentWindow.drawingSlate.gwb3File = gwb;
        currentWindow.drawingSlate.currentImage = null;
        currentWindow.slideSorter.reset();
        return gwb;
    }

    /** New: asks to save a changed document, then starts an empty one with one blank page. */
    void newFile() {
        if (!askToSaveChanges()) {
            return;
        }
        clearDocument();
        newPageBlank(false);
        currentDocument().setFileDirty(false);
    }

    /** Open: asks to save a changed document, then opens a chosen .GWB or .IWB file. */
    public void openFile() {
        if (!askToSaveChanges()) {
            return;
        }
        File file = chooseFile(createFileChooser("Open_", getUserGWBDir(), "gwb", "iwb"), false);
        if (file != null) {
            openDocument(file);
        }
    }

    /** Open Recent: the same as Open for the given path, without the chooser. */
    public void openRecentFile(String path) {
        if (!askToSaveChanges()) {
            return;
        }
        openDocument(new File(path));
    }

    /** Import: opens an .IWB (or .GWB) file into the program. */
    void importFile() {
        if (!askToSaveChanges()) {
            return;
        }
        File file = chooseFile(createFileChooser("Open_", getUserGWBDir(), "iwb", "gwb"), false);
        if (file != null) {
            openDocument(file);
        }
    }

    /** Reads a .GWB or .IWB file into the current window and shows its first page. */
    private boolean openDocument(File file) {
        if (!file.exists()) {
            Utilities.displayWarningDialog(getRes().getString("FILE_DOES_NOT_EXIST") + " " + file.getPath());
            return false;
        }
        GWB3 gwb = clearDocument();
        boolean iwb = IWBUtils.isIWBZipFile(file.getPath());
        // the IWB reader reports its own failures and adds the file to the recent list itself
        if (!(iwb ? new IWBFileConverter().openIWBZipFile(file, file.getName()) : gwb.ReadFromFile(file))
                || gwb.NumImages == 0) {
            if (!iwb) {
                Utilities.displayWarningDialog(getRes().getString("Unable_to_open_file"));
            }
            newPageBlank(false);
            return false;
        }
        if (!iwb) {
            DocumentView.menuHandler.addToOpenRecentMenu(file.getPath());
        }
        gwb.GWBFile = file;
        gwb.GWBFileName = file.getName();
        gwb.GWBDirName = file.getParent();
        currentWindow.slideSorter.reset();
        fillSlideSorter(false);
        gotoImage(1);
        gwb.setFileDirty(false);
        return true;
    }

    /**
     * Save (saveAs false) writes to the document's file, asking for a name only when it has none;
     * Save As always asks. .GWB and .IWB are written. Returns false when cancelled or failed.
     */
    public boolean saveFile(boolean saveAs) {
        GWB3 gwb = currentDocument();
        File file = gwb.GWBFile;
        if (saveAs || file == null) {
            JFileChooser chooser = createFileChooser("Save_As_", getUserGWBDir(), "gwb", "iwb");
            chooser.setSelectedFile(new File(getUserGWBDir(), gwb.GWBFileName));
            file = chooseFile(chooser, true);
            if (file == null) {
                return false;
            }
            String ext = GalleryItem.getExtension(file);
            if (ext == null || !(ext.equals(".gwb") || ext.equals(".iwb"))) {
                boolean iwb = chooser.getFileFilter().accept(new File("a.iwb")) && !chooser.getFileFilter().accept(new File("a.gwb"));
                file = new File(file.getPath() + (iwb ? ".IWB" : ".GWB"));
            }
            if (file.exists() && showPromptForFileOverWriting(file, currentWindow) != 0) {
                return false;
            }
        }
        if (!gwb.WriteToFile(file, true)) {
            return false;
        }
        gwb.GWBFile = file;
        gwb.GWBDirName = file.getParent();
        gwb.setFileDirty(false);
        DocumentView.menuHandler.addToOpenRecentMenu(file.getPath());
        return true;
    }

    /** "File exists, overwrite?": 0 means overwrite. */
    public int showPromptForFileOverWriting(File f, Component parent) {
        isAnyModalDialogVisible = true;
        int answer = Utilities.displayConfirmationDialog(parent, f.getPath() + "\n" + getRes().getString("FILE_OVERWRITE_MSG"));
        isAnyModalDialogVisible = false;
        return answer;
    }

    /** Auto-save: writes a changed document that already has a file, without dialogs. */
    public void autoSaveFile() {
        GWB3 gwb = currentDocument();
        if (gwb.GWBFile != null && gwb.isFileDirty() && gwb.WriteToFile(gwb.GWBFile, false)) {
            gwb.setFileDirty(false);
        }
    }

    /** (Re)schedules the auto-save task every ms milliseconds; a negative or zero interval stops it. */
    public void scheduleAutoSaveTask(int ms) {
        if (autoSaveTimer != null) {
            autoSaveTimer.cancel();
            autoSaveTimer = null;
        }
        if (ms > 0) {
            autoSaveTimer = new java.util.Timer("AutoSave", true);
            autoSaveTimer.schedule(new AutoSaveTimerTask(), ms, ms);
        }
    }

    public boolean isAutoSaveInProgress() {
        return autoSaveInProgress;
    }

    public void setAutoSaveInProgress(boolean b) {
        autoSaveInProgress = b;
    }

    /** Export HTML / JPG: FileFunctions writes the pages (and the HTML pages) into a chosen folder. */
    private void exportPages(String type, String titleKey) {
        JFileChooser chooser = createFileChooser(titleKey, getUserExportDir());
        chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        File dir = chooseFile(chooser, true);
        if (dir != null) {
            dir.mkdirs();
            FileFunctions.ExportAs(currentDocument(), type, dir.getPath() + File.separator);
        }
    }

    /** Export PDF: one PDF page for each page, into a chosen file. */
    public void exportPDF() {
        GWB3 gwb = currentDocument();
        JFileChooser chooser = createFileChooser("EXPORT_TO_PDF", getUserExportDir(), "pdf");
        String name = gwb.GWBFileName;
        chooser.setSelectedFile(new File(getUserExportDir(), name.substring(0, name.lastIndexOf('.') > 0 ? name.lastIndexOf('.') : name.length()) + ".pdf"));
        File file = chooseFile(chooser, true);
        if (file == null) {
            return;
        }
        if (!file.getName().toLowerCase().endsWith(".pdf")) {
            file = new File(file.getPath() + ".pdf");
        }
        if (file.exists() && showPromptForFileOverWriting(file, currentWindow) != 0) {
            return;
        }
        FileFunctions.ExportAsPDF(gwb, file.getPath());
    }

    /** Export IWB: the pages as an .IWB file, chosen by the user. */
    private void exportIWB() {
        JFileChooser chooser = createFileChooser("EXPORT_TO_IWB", getUserExportDir(), "iwb");
        File file = chooseFile(chooser, true);
        if (file == null) {
            return;
        }
        if (!file.getName().toLowerCase().endsWith(".iwb")) {
            file = new File(file.getPath() + ".IWB");
        }
        FileFunctions.exportAsIWB(currentDocument(), file.getParent() + File.separator, file.getName());
    }

    /** The ExportEntity dialog finished: writes the selected entities to the file it names. */
    public void exportEntity(boolean b) {
        IWSelect.ExportSelectedEntities(exportEntityDialog.dirPath + File.separator + exportEntityDialog.fileName,
                exportEntityDialog.rdbblkBkg.isSelected());
    }

    /** Print: every page through the slate (Pageable/Printable). */
    private void printFile() {
        PrinterJob job = PrinterJob.getPrinterJob();
        currentWindow.drawingSlate.getNumberOfPages();
        job.setPageable(currentWindow.drawingSlate);
        isAnyModalDialogVisible = true;
        try {
            if (job.printDialog()) {
                job.print();
            }
        } catch (PrinterException e) {
            Utilities.displayWarningDialog(e.getMessage());
        } finally {
            isAnyModalDialogVisible = false;
        }
    }

    /** Image chooser (BMP, PNG, JPG, GIF) starting in the user's pictures folder. */
    private File choosePicture(String titleKey) {
        JFileChooser chooser = new JFileChooser(prefs.getUserPicturesFolder());
        chooser.setDialogTitle(getRes().getString(titleKey));
        IWFilterBySuffix filter = new IWFilterBySuffix();
        for (String suffix : new String[] { "bmp", "png", "jpg", "jpeg", "gif" }) {
            filter.addSuffix(suffix);
        }
        filter.setDescription(getRes().getString("IMAGES"));
        chooser.setFileFilter(filter);
        return chooseFile(chooser, false);
    }

    /** Insert Picture: a chosen image becomes an object on the current page. */
    public void insertPicture() {
        File file = choosePicture("InsertPicture");
        if (file != null) {
            currentWindow.drawingSlate.currentImage.AddNewPicture(file.getPath());
            currentDocument().setFileDirty(true);
        }
    }

    /** Image page: a new page whose background is a chosen image. */
    public void newPageBackgroundImage(int n) {
        File file = choosePicture("Image_Page_");
        if (file == null) {
            return;
        }
        java.awt.Image image = file.getName().toLowerCase().endsWith(".bmp")
                ? Utilities.convertImage(file.getPath(), "png") : Utilities.createImage(file.getPath());
        if (image != null) {
            newPageWithBackground(image, Constants.BITMAPPAGE);
        }
    }

    /** Appends a page after the current one and gives it the image as background. */
    private void newPageWithBackground(java.awt.Image image, int pageType) {
        newPageBlank(false);
        IWImage page = currentWindow.drawingSlate.currentImage;
        page.SetBkgdImage(image);
        page.setBkgdImageArray(image);
        page.setPageType(pageType);
        page.SetTnImage(Constants.ScaleFactor);
        currentWindow.slideSorter.reset();
        fillSlideSorter(false);
        gotoImage(currentDocument().CurrentImage + 1);
        currentDocument().setFileDirty(true);
    }

    /** Calendar page: a new page with the rendered calendar as background. */
    public void newPageCalendar(java.awt.Image img, boolean b) {
        newPageWithBackground(img, Constants.CALENDARPAGE);
    }

    /** The page limit is reached: warn, and check the memory the operation needs. */
    public void CheckForMaxPages(long memNeeded) {
        isMaxPageLimitDialogBoxVisible = true;
        isAnyModalDialogVisible = true;
        JOptionPane.showMessageDialog(currentWindow, getRes().getString("MAX_PAGE_LIMIT_MSG"),
                getRes().getString("APPLICATION_DIALOG_TITLE"), JOptionPane.WARNING_MESSAGE);
        isAnyModalDialogVisible = false;
        isMaxPageLimitDialogBoxVisible = false;
        Utilities.isAvailableFreeMemoryLimitReached(memNeeded);
    }

    /** Full-screen capture into a new page. */
    public void newPageCapture(boolean b) {
        java.awt.Image image = annotation.captureScreen();
        annotation.showToolBar();
        showApplets();
        showGallery();
        if (image != null) {
            newPageWithBackground(image, Constants.CAPTUREDPAGE);
        }
    }

    /** Puts a captured image on the current page (insertType 0) or on a new page (1). */
    private void insertCapture(java.awt.Image image, int insertType) {
        if (image == null) {
            return;
        }
        if (insertType == 1) {
            newPageWithBackground(image, Constants.CAPTUREDPAGE);
        } else {
            currentWindow.drawingSlate.currentImage.AddNewPicture(image, 0, 0, false, false);
            currentDocument().setFileDirty(true);
        }
    }

    /** Mac partial capture: the see-through capture frame marks the area. */
    public void initiatePartial(int insertType) {
        isCapturing = true;
        Utilities.createCaptureFrame();
        Utilities.showCaptureFrame();
        isAnyModalDialogVisible = true;
        JOptionPane.showMessageDialog(currentWindow, getRes().getString("Capture"));
        isAnyModalDialogVisible = false;
        Utilities.hideCaptureFrame();
        Rectangle area = Utilities.captureFrame != null ? Utilities.captureFrame.getBounds()
                : annotation.getCurtainRect();
        java.awt.Image image = annotation.CaptureScreen(area.x, area.y, area.width, area.height);
        isCapturing = false;
        insertCapture(image, insertType);
    }

    /**
     * Linux capture: the install's "import" tool writes the area (0 partial, 1 window) to the
     * image path Constants names, which is then inserted.
     */
    public void initiateLinuxScreenCapture(int captureType, int insertType) {
        File image = new File(Constants.LINUX_SCREEN_CAPTURE_IMAGE_PATH);
        image.delete();
        isCapturing = true;
        hideAppletsAndGallery();
        try {
            String[] command = captureType == 1
                    ? new String[] { Constants.LAUNCH_LINUX_SCREEN_CAPTURE_PATH, "-frame", image.getPath() }
                    : new String[] { Constants.LAUNCH_LINUX_SCREEN_CAPTURE_PATH, image.getPath() };
            Runtime.getRuntime().exec(command).waitFor();
        } catch (Exception e) {
            Utilities.displayWarningDialog(getRes().getString("Error_Creating_screen"));
        } finally {
            isCapturing = false;
            showApplets();
            showGallery();
        }
        if (image.exists()) {
            if (insertType == 1) {
                insertCapture(Utilities.createImage(image.getPath()), 1);
            } else {
                currentWindow.drawingSlate.currentImage.AddNewPictureForLinux(image.getPath());
                currentDocument().setFileDirty(true);
            }
        }
    }

    /** Insert a hyperlink text through DialogHyperlink. */
    public void Hyperlink() {
        DialogHyperlink dialog = new DialogHyperlink(annotation, getRes().getString("Hyperlink"));
        if (dialog.getAddress() != null && !dialog.getAddress().equals("")) {
            annotation.AddHyperlinkText(dialog.getAddress(), dialog.getName());
            currentDocument().setFileDirty(true);
        }
        dialog.dispose();
    }

    /** Open the audio-note recorder. */
    public void AudioNotes() {
        if (audioNotesDialog == null) {
            audioNotesDialog = new DialogAudioNotes(annotation, getRes().getString("AudioNote2"));
        } else {
            audioNotesDialog.showWindow();
        }
    }

    /** The recorder is done: the note goes on the page as an audio-note text. */
    public void AddAudioNote() {
        annotation.AddAudioNoteText(audioNotesDialog.getFile(), audioNotesDialog.getAudioNoteName());
        currentDocument().setFileDirty(true);
    }

    /** Stamp tool: the selected stamp image at x, y on the current page. */
    public void Stamp(int x, int y) {
        currentWindow.drawingSlate.currentImage.AddNewPicture(GeneralItems.getStampImage(), x, y, true, false);
        currentDocument().setFileDirty(true);
    }

    /** Curtain: shows the screen curtain in the preferences' colour. */
    public void CurtainLaunch() {
        if (curtain == null) {
            curtain = new Curtain(annotation, prefs.getCurtainColor());
        } else {
            curtain.setCurtainBounds(annotation.getCurtainRect());
            curtain.curtainShow();
        }
    }

    /** Spotlight: darkens the page outside the spotlight rectangle now (old is the one drawn before). */
    public void DrawCurtain(Graphics2D g, Rectangle old, Rectangle now) {
        java.awt.geom.Area dark = new java.awt.geom.Area(Constants.DRAWINGSLATE.getBounds());
        dark.subtract(new java.awt.geom.Area(Annotation.pref.getSpotlightShape() == 0 ? now
                : new java.awt.geom.Ellipse2D.Double(now.x, now.y, now.width, now.height)));
        g.setColor(Color.black);
        g.fill(dark);
    }

    /** The programs the launcher starts; each is a host program in the install folder. */
    private void launchProgram(String path) {
        if (!ApplicationLauncher.openApplication(path)) {
            Utilities.displayWarningDialog(getRes().getString("FILE_DOES_NOT_EXIST") + " " + path);
        }
    }

    public void timer() {
        launchProgram(getInstallPath() + File.separator + "timer" + File.separator + "timer.sh");
    }

    public void interWriteSims() {
        launchProgram(Constants.INTERWRITE_SIMS_PATH);
    }

    public void recordAndPlayback() {
        launchProgram(getInstallPath() + File.separator + "recorder" + File.separator + "recorder.sh");
    }

    public void startKeyboard(boolean b) {
        ApplicationLauncher.openOnScreenKeyboard();
    }

    /** Quit: asks to save a changed document, stops the timers, saves the preferences and ends. */
    void quit() {
        if (!askToSaveChanges()) {
            return;
        }
        scheduleAutoSaveTask(-1);
        prefs.setCurrentTool(Constants.currentTool);
        ApplicationLauncher.closeOnScreenKeyboard();
        new IWBFileConverter().deleteIWBWorkingFolder();
        System.exit(0);
    }

    // ==== end files ====

    // ==== gallery (issue 8) ====

    /** Folder of the gallery database, as set from the preferences. */
    private static String userGalleryDBDir = "";

    boolean galleryCommand(String cmd) {
        if ("Gallery".equals(cmd)) {
            launchGalleryWindow();
        } else if ("GalleryUserSupplied".equals(cmd)) {
            prefs.setShowUserGallery(1);
            launchGalleryWindow();
        } else if ("GalleryPreInstalled".equals(cmd)) {
            prefs.setShowUserGallery(0);
            launchGalleryWindow();
        } else {
            return false;
        }
        return true;
    }

    /**
     * Opens the gallery window on its database (offering to build a missing one); the gallery command stays
     * disabled until the window closes. An open gallery is brought to the front.
     */
    public void launchGalleryWindow() {
        if (GalleryConstants.isGalleryWindowVisible && GalleryUtils.galleryWinInstance != null) {
            GalleryUtils.galleryWinInstance.toFront();
            return;
        }
        GalleryUtils.prefs = prefs;
        GalleryUtils.galleryWinInstance = new GalleryWindow(parentComponent);
        GalleryUtils.galleryWinInstance.initGalleryComponents();
        GalleryUtils.galleryWinInstance.checkDatabase(true);
        annotation.setGalleryEnabled(false);
    }

    /** Closes an open gallery and opens it again, in the language now set in the preferences. */
    public void reLaunchGalleryWindow(SupportedLocales.LOCALE_ID id) {
        if (GalleryConstants.isGalleryWindowVisible && GalleryUtils.galleryWinInstance != null) {
            GalleryUtils.galleryWinInstance.closeGalleryWindow();
            launchGalleryWindow();
        }
    }

    /** Shows the gallery again after a screen capture hid it. */
    public void showGallery() {
        if (GalleryConstants.isGalleryWindowVisible && GalleryUtils.galleryWinInstance != null) {
            GalleryUtils.galleryWinInstance.setVisible(true);
        }
    }

    /** Hides an open gallery during a screen capture. */
    public void hideGallery() {
        if (GalleryConstants.isGalleryWindowVisible && GalleryUtils.galleryWinInstance != null) {
            GalleryUtils.galleryWinInstance.setVisible(false);
        }
    }

    /** False (after the out-of-memory warning) when there is no room for a picture of that many MB. */
    public boolean canInsertImageOnPage(double sizeInMB) {
        return !Utilities.isAvailableFreeMemoryLimitReached((long) (sizeInMB * 1048576));
    }

    /** A new blank page with the gallery picture as its background. */
    public void newPageWithGalleryBackgroundImage(BufferedImage img, int insertType) {
        newPageBlank(false);
        drawingSlate.currentImage.SetBkgdImage(img);
        drawingSlate.currentImage.setBkgdImageArray(img);
        drawingSlate.currentImage.setTNdirty(true);
        drawingSlate.gwb3File.setFileDirty(true);
        drawingSlate.repaint();
    }

    /** A .gwb gallery item: offers to save the current document, then opens the item's file. */
    public void saveCurrentGWBAndOpenNewGWBFile(File f) {
        openRecentFile(f.getAbsolutePath());
    }

    /** Factory default folder of the gallery database. */
    public String getDefaultUserGalleryDBDir() {
        String home = System.getProperty("user.home");
        if (Constants.MAC) {
            return home + File.separator + "Documents" + File.separator + "Interwrite Content Gallery";
        } else if (Constants.LINUX) {
            return home + File.separator + "Interwrite_Learning" + File.separator + "Interwrite_Content_Gallery";
        }
        return home + File.separator + "Interwrite Learning" + File.separator + "Interwrite Content Gallery";
    }

    public static void setUserGalleryDBDir(String dir) {
        userGalleryDBDir = dir;
    }

    // ==== end gallery ====

    // ==== recognition (issue 9) ====

    boolean recognitionCommand(String cmd) {
        return false;
    }

    // ==== end recognition ====

    // ==== devices (issue 10) ====

    boolean deviceCommand(String cmd) {
        return false;
    }

    // ==== end devices ====

    // ==== tablet (issue 11) ====

    boolean tabletCommand(String cmd) {
        return false;
    }

    // ==== end tablet ====

    // ==== prs (issue 12) ====

    boolean prsCommand(String cmd) {
        return false;
    }

    // ==== end prs ====
}
