package com.zalrivo.interwrite;

import com.zalrivo.interwrite.devicemanager.DeviceManagerIPC;
import java.awt.event.ActionListener;
import javax.swing.JMenu;
import javax.swing.JMenuItem;

/*
 * Holds the menu item and toolbox menu fields, and sets the enabled state of the toolbox popup
 * menu items from the current annotation and PRS status.
 */
public class MenuHandler implements ActionListener {
  protected JMenuItem miExportPDF;
  protected JMenuItem miEmailPDF;
  protected JMenuItem miStartPRS;
  protected JMenuItem miGallery;
  protected JMenuItem miNewQuestion;
  protected JMenuItem[] toolsMenuItems;
  protected JMenuItem miInsertQuestion;
  protected JMenuItem miEditQuestion;
  protected JMenuItem miDeleteQuestion;
  public JMenu[] toolBoxJMenus = null;
  protected JMenuItem miStartSession;
  protected JMenuItem miEndSession;

  /**
   * Copies enabled states into the toolbox popup menus. The main menu items read here must already
   * exist and hold their current state.
   */
  public final void setToolboxPopupMenuItemsState() {
    // Insert picture and hyperlink share the duplicate-page status.
    setToolboxMenuItem(Constants.DuplicatePageIndexTB,
        Constants.interwrite.annotation.duplicatePageStatus);
    setToolboxMenuItem(Constants.InsertPictureToolIndexTB,
        Constants.interwrite.annotation.duplicatePageStatus);
    setToolboxMenuItem(Constants.HypeLinkIndexTB,
        Constants.interwrite.annotation.duplicatePageStatus);
    setToolboxMenuItem(Constants.ExportPDFIndexTB, miExportPDF.isEnabled());
    setToolboxMenuItem(Constants.EmailPDFIndexTB, miEmailPDF.isEnabled());
    setToolboxMenuItem(Constants.DeviceManagerIndexTB, DeviceManagerIPC.getInstance().isAlive());
    setToolboxMenuItem(Constants.ClearToolIndexTB, Constants.interwrite.annotation.clearPageStatus);
    setToolboxMenuItem(Constants.UndoToolIndexTB, Constants.interwrite.annotation.undoStatus);
    setToolboxMenuItem(Constants.RedoToolIndexTB, Constants.interwrite.annotation.redoStatus);
    setToolboxMenuItem(Constants.PrevToolIndexTB, Constants.interwrite.annotation.prevStatus);
    setToolboxMenuItem(Constants.NextToolIndexTB, Constants.interwrite.annotation.nextStatus);
    setToolboxMenuItem(Constants.ViewerToolIndexTB,
        Constants.interwrite.annotation.pageSorterStatus);
    setToolboxMenuItem(Constants.SaveToolIndexTB, Constants.interwrite.annotation.savePageStatus);
    // Pan and select both follow the mouse status.
    setToolboxMenuItem(Constants.PanIndexTB, Constants.interwrite.annotation.mouseStatus);
    setToolboxMenuItem(Constants.SelectIndexTB, Constants.interwrite.annotation.mouseStatus);
    setToolboxMenuItem(Constants.PRSToolIndexTB,
        toolsMenuItems[Constants.PRSIndexT].isEnabled());
    setToolboxMenuItem(Constants.GalleryIndexTB, miGallery.isEnabled());

    // The audio note and spotlight entries are set only on Mac.
    if (Constants.MAC) {
      setToolboxMenuItem(Constants.AudioNoteIndexTB,
          Constants.interwrite.annotation.duplicatePageStatus);
      setToolboxMenuItem(Constants.SpotLightIndexTB,
          toolsMenuItems[Constants.SpotLightIndexT].isEnabled());
    }

    if (Constants.interwrite.isResponse_OR_PRS_Installed == true) {
      // An index of -1 means the toolbox has no PRS menu, and it is tested first so the array is
      // never indexed with -1.
      if ((Constants.PRSToolIndexTB != -1)
          && (toolBoxJMenus[Constants.PRSToolIndexTB] != null)) {
        // Runs before the copies below, which read the enabled state of the main PRS items.
        Constants.interwrite.annotation.setPRSMenuItemsState();
        miStartPRSTB.setEnabled(miStartPRS.isEnabled());
        miStartSessionTB.setEnabled(miStartSession.isEnabled());
        miNewQuestionTB.setEnabled(miNewQuestion.isEnabled());
        miDeleteQuestionTB.setEnabled(miDeleteQuestion.isEnabled());
        miEditQuestionTB.setEnabled(miEditQuestion.isEnabled());
        miInsertQuestionTB.setEnabled(miInsertQuestion.isEnabled());
        miEndSessionTB.setEnabled(miEndSession.isEnabled());
      }
    }
  }

  /**
   * Toolbox copies of the PRS items. They are updated only when PRS is installed and the toolbox
   * has a PRS menu.
   */
  protected JMenuItem miStartSessionTB;
  protected JMenuItem miEndSessionTB;
  protected JMenuItem miNewQuestionTB;
  protected JMenuItem miInsertQuestionTB;
  protected JMenuItem miEditQuestionTB;
  protected JMenuItem miDeleteQuestionTB;
  protected JMenuItem miStartPRSTB;
}
