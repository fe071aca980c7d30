package com.zalrivo.interwrite;

import com.zalrivo.resources.LoadResource;

import java.awt.Font;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.KeyStroke;

import org.apache.log4j.Logger;

/**
 * Builds the application's menus: the edit, whiteboard edit and order menus with their
 * popup counterparts, and records which tool is selected in the tools menu.
 */
public class MenuHandler implements ActionListener
{
  private static Logger  logger =  Logger.getLogger( MenuHandler.class );
  
  /**
   * Receives the actions of every menu item built here, identified by action command.
   */
  private ActionListener       appLevelListener;

  /*
   * Menu bar holding the system menus.
   */
  public static final JMenuBar  systemMenuBar =   new JMenuBar( );
  
  //system menus
  static int  buttonSize;
  static Font buttonFont;
  /**
   * Static and final: one edit menu, filled by whichever setup method runs.
   */
  protected static final JMenu    editMenu;

  protected JMenuItem   miUndo;
  protected JMenuItem   miRedo;
  
  //cut, copy and paste have accelerators
  protected JMenuItem   miCut;
  protected JMenuItem   miCopy;
  protected JMenuItem   miPaste;
  
  protected JMenuItem   miUndoPopup;
  protected JMenuItem   miRedoPopup;
  protected JMenuItem   miCutPopup;
  protected JMenuItem   miCopyPopup;
  protected JMenuItem   miPastePopup;

  //clear all and delete page have size dependent buttons
  protected JMenuItem   miClear;
  protected JMenuItem   miSelectAll;
  protected JMenuItem   miDeletePage;
  protected JMenuItem   miExportEntity;
  protected JMenuItem   miExportEntityPopup;
  
  protected JMenuItem   miChangeAuthorization;
  
  /**
   * Labels are read when the instance is created, so Constants.interwrite must already be set by
   * then.
   */
  protected JMenu       groupMenu =     new JMenu(Constants.interwrite.getRes().getString("Group"))  ;
  protected JMenuItem   miGroup;
  protected JMenuItem   miUnGroup;
  
  protected JMenu       groupMenuPopup =     new JMenu(Constants.interwrite.getRes().getString("Group"))  ;
  protected JMenuItem   miGroupPopup;
  protected JMenuItem   miUnGroupPopup;
  
  protected JMenu       orderMenu =     new JMenu(Constants.interwrite.getRes().getString("Order"))  ;
  protected JMenuItem   miToFront;
  protected JMenuItem   miToBack;
  protected JMenuItem   miForward;
  protected JMenuItem   miBackward;
           
  protected JPopupMenu  orderMenuPopup =     new JPopupMenu(Constants.interwrite.getRes().getString("Order"))  ;
  protected JMenuItem   miToFrontPopup;
  protected JMenuItem   miToBackPopup;
  protected JMenuItem   miForwardPopup;
  protected JMenuItem   miBackwardPopup;

  /**
   * Indexed by the mode number passed to SetMenu; slots may be null.
   */
  protected JMenuItem   []toolsMenuItems; //1 menu item for each tool on the 'Tools' menu  
    /*
     * builds the edit menu and the matching popup menu items
     */
    public final void setupEditMenu( ) 
    {
      //set the font of the hierarchical menu items
      groupMenu.setFont(buttonFont );
      orderMenu.setFont(buttonFont );

      // The icon size follows buttonSize: 0 gives the 16x16 file, 1 the 24x24 file, and any other
      // value, such as 2 or -1, the 32x32 file.
      miUndo  = new JMenuItem( Constants.interwrite.getRes().getString("Undo"       ), LoadResource.loadImageIcon(buttonSize == 0 ? "undo_16x16.png" : buttonSize == 1 ? "undo_24x24.png" : "undo_32x32.png") );
      miUndo.setActionCommand( "Undo" );
      miUndo.setFont(buttonFont );
      miUndo.addActionListener( appLevelListener);
      miUndo.setAccelerator(KeyStroke.getKeyStroke( KeyEvent.VK_Z, mask ) );
      // The key matches the one used for the initial label.
      registerLocaleChangeListener(miUndo, "Undo", false);
      // add returns the item itself, so it is added and disabled in one step; it stays disabled
      // until enabled elsewhere.
      editMenu.add(miUndo).setEnabled(false);
      // Popup twins carry no icon and are not added to any menu in this method; they share the
      // action command, so appLevelListener cannot tell them apart from the menu-bar item by
      // command.
      miUndoPopup= new JMenuItem( Constants.interwrite.getRes().getString("Undo"      ));
      miUndoPopup.setActionCommand( "Undo" );
      miUndoPopup.setFont(buttonFont);
      miUndoPopup.addActionListener( appLevelListener );
      registerLocaleChangeListener(miUndoPopup, "Undo", false);
      miUndoPopup.setAccelerator(KeyStroke.getKeyStroke( KeyEvent.VK_Z, mask ) );
      miUndoPopup.setEnabled(false);

      miRedo  = new JMenuItem(( Constants.interwrite.getRes().getString("Redo"       )), LoadResource.loadImageIcon(buttonSize == 0 ? "redo_16x16.png" : buttonSize == 1 ? "redo_24x24.png" : "redo_32x32.png") );
      miRedo.setActionCommand(( "Redo"));
      miRedo.setFont(buttonFont );
      miRedo.addActionListener( appLevelListener );
      miRedo.setAccelerator(KeyStroke.getKeyStroke( KeyEvent.VK_Y, mask ) );
      registerLocaleChangeListener(miRedo, "Redo", false);
      editMenu.add(miRedo).setEnabled(false);
      miRedoPopup = new JMenuItem( ( Constants.interwrite.getRes().getString("Redo"      )));
      miRedoPopup.setActionCommand(( "Redo"));
      miRedoPopup.setFont(buttonFont);
      miRedoPopup.addActionListener( appLevelListener );
      registerLocaleChangeListener(miRedoPopup, "Redo", false);
      miRedoPopup.setAccelerator(KeyStroke.getKeyStroke( KeyEvent.VK_Y, mask ) );
      miRedoPopup.setEnabled(false);
      
      editMenu.addSeparator();
      miCut   = new JMenuItem(( Constants.interwrite.getRes().getString("Cut"        )), LoadResource.loadImageIcon(buttonSize == 0 ? "cut_16x16.png" : buttonSize == 1 ? "cut_24x24.png" : "cut_32x32.png") );
      miCut.setActionCommand(( "Cut"));
      miCut.setFont(buttonFont );
      miCut.addActionListener( appLevelListener );
      miCut.setAccelerator(KeyStroke.getKeyStroke( KeyEvent.VK_X, mask ) );
      registerLocaleChangeListener(miCut, "Cut", false);
      editMenu.add(miCut).setEnabled(false);
      miCutPopup = new JMenuItem( ( Constants.interwrite.getRes().getString("Cut"      )));
      miCutPopup.setActionCommand(( "Cut"));
      miCutPopup.setFont(buttonFont);
      miCutPopup.addActionListener( appLevelListener );
      registerLocaleChangeListener(miCutPopup, "Cut", false);
      miCutPopup.setAccelerator(KeyStroke.getKeyStroke( KeyEvent.VK_X, mask ) );
      miCutPopup.setEnabled(false);

      miCopy  = new JMenuItem(( Constants.interwrite.getRes().getString("Copy"       )), LoadResource.loadImageIcon(buttonSize == 0 ? "copy_16x16.png" : buttonSize == 1 ? "copy_24x24.png" : "copy_32x32.png") );
      miCopy.setActionCommand(( "Copy"));
      miCopy.setFont(buttonFont );
      miCopy.addActionListener( appLevelListener );
      miCopy.setAccelerator(KeyStroke.getKeyStroke( KeyEvent.VK_C, mask ) );
      registerLocaleChangeListener(miCopy, "Copy", false);
      editMenu.add(miCopy).setEnabled(false);
      miCopyPopup = new JMenuItem( ( Constants.interwrite.getRes().getString("Copy"      )));
      miCopyPopup.setActionCommand(( "Copy"));
      miCopyPopup.setFont(buttonFont);
      miCopyPopup.addActionListener( appLevelListener );
      registerLocaleChangeListener(miCopyPopup, "Copy", false);
      miCopyPopup.setAccelerator(KeyStroke.getKeyStroke( KeyEvent.VK_C, mask ) );
      miCopyPopup.setEnabled(false);
      
      // The clipboard is read once, while the menu is built, so the Paste popup state reflects the
      // clipboard at that moment only.
      Clipboard clipboard =      Toolkit.getDefaultToolkit().getSystemClipboard();
      Transferable contents =    clipboard.getContents( null );

      miPaste  = new JMenuItem(( Constants.interwrite.getRes().getString("Paste"       )), LoadResource.loadImageIcon(buttonSize == 0 ? "paste_16x16.png" : buttonSize == 1 ? "paste_24x24.png" : "paste_32x32.png") );
      miPaste.setActionCommand(( "Paste"));
      miPaste.setFont(buttonFont );
      miPaste.addActionListener( appLevelListener);
      miPaste.setAccelerator(KeyStroke.getKeyStroke( KeyEvent.VK_V, mask ) );
      registerLocaleChangeListener(miPaste, "Paste", false);
      editMenu.add(miPaste).setEnabled(false);
      miPastePopup = new JMenuItem( ( Constants.interwrite.getRes().getString("Paste"      )));
      miPastePopup.setActionCommand(( "Paste"));
      miPastePopup.setFont(buttonFont);
      miPastePopup.addActionListener( appLevelListener );
      registerLocaleChangeListener(miPastePopup, "Paste", false);
      miPastePopup.setAccelerator(KeyStroke.getKeyStroke( KeyEvent.VK_V, mask ) );
      // getContents may return null when the clipboard is empty, so check for null first. Only the
      // popup item is enabled here, for text or image content; miPaste above always starts
      // disabled.
      if (contents != null &&( contents.isDataFlavorSupported( DataFlavor.stringFlavor ) || contents.isDataFlavorSupported( DataFlavor.imageFlavor )) ) 
      {
        miPastePopup.setEnabled( true );
      } 
      else 
      {
        miPastePopup.setEnabled( false );
      }

      editMenu.addSeparator();
      miExportEntity   = new JMenuItem(( Constants.interwrite.getRes().getString("Export_Entity")), LoadResource.loadImageIcon(buttonSize == 0 ? "ExportEntity_16x16.png" : buttonSize == 1 ? "ExportEntity_24x24.png" : "ExportEntity_32x32.png") );
      miExportEntity.setActionCommand(( "ExportEntity"));
      miExportEntity.setFont(buttonFont );
      miExportEntity.addActionListener( appLevelListener );
      registerLocaleChangeListener(miExportEntity, "Export_Entity", false);
      editMenu.add(miExportEntity).setEnabled(false);
      miExportEntityPopup = new JMenuItem( ( Constants.interwrite.getRes().getString("Export_Entity"      )));
      miExportEntityPopup.setActionCommand(( "ExportEntity"));
      miExportEntityPopup.addActionListener( appLevelListener );
      miExportEntityPopup.setEnabled(false);
  
      registerLocaleChangeListener(miExportEntityPopup, "Export_Entity", false);

      editMenu.addSeparator();
      
      miGroup  = new JMenuItem(( Constants.interwrite.getRes().getString("Group_Entities"        )), LoadResource.loadImageIcon(buttonSize == 0 ? "group_16x16.png" : buttonSize == 1 ? "group_24x24.png" : "group_32x32.png") );
      miGroup.setActionCommand(( "GroupEntities"));
      miGroup.setFont(buttonFont );
      miGroup.addActionListener( appLevelListener );
      miGroup.setAccelerator(KeyStroke.getKeyStroke( KeyEvent.VK_G, mask ) );
      registerLocaleChangeListener(miGroup, "Group_Entities", false);
      groupMenu.add(miGroup).setEnabled(false);
      miGroupPopup = new JMenuItem( ( Constants.interwrite.getRes().getString("Group_Entities"      )));
      miGroupPopup.setActionCommand(( "GroupEntities"));
      miGroupPopup.setFont(buttonFont);
      miGroupPopup.addActionListener( appLevelListener );
      miGroupPopup.setAccelerator(KeyStroke.getKeyStroke( KeyEvent.VK_G, mask ) );
      registerLocaleChangeListener(miGroupPopup, "Group_Entities", false);
      groupMenuPopup.add(miGroupPopup).setEnabled(false);
      
      miUnGroup  = new JMenuItem(( Constants.interwrite.getRes().getString("UnGroup_Entities"        )), LoadResource.loadImageIcon(buttonSize == 0 ? "ungroup_16x16.png" : buttonSize == 1 ? "ungroup_24x24.png" : "ungroup_32x32.png") );
      miUnGroup.setActionCommand( "UnGroupEntities" );
      miUnGroup.setFont(buttonFont );
      miUnGroup.addActionListener( appLevelListener );
      registerLocaleChangeListener(miUnGroup, "UnGroup_Entities", false);
      groupMenu.add(miUnGroup).setEnabled(false);
      miUnGroupPopup = new JMenuItem( ( Constants.interwrite.getRes().getString("UnGroup_Entities"      )));
      miUnGroupPopup.setActionCommand(( "UnGroupEntities"));
      miUnGroupPopup.setFont(buttonFont);
      miUnGroupPopup.addActionListener( appLevelListener );
      registerLocaleChangeListener(miUnGroupPopup, "UnGroup_Entities", false);
      groupMenuPopup.add(miUnGroupPopup).setEnabled(false);
      
      // Disabling the submenu itself blocks access to Group and Ungroup, whatever their own state.
      editMenu.add(groupMenu).setEnabled(false);
     
      miSelectAll  = new JMenuItem(( Constants.interwrite.getRes().getString("Select_All"        )), LoadResource.loadImageIcon(buttonSize == 0 ? "selectall_16x16.png" : buttonSize == 1 ? "selectall_24x24.png" : "selectall_32x32.png") );
      miSelectAll.setActionCommand(( "SelectAll"));
      miSelectAll.setFont(buttonFont );
      miSelectAll.addActionListener( appLevelListener );
      miSelectAll.setAccelerator(KeyStroke.getKeyStroke( KeyEvent.VK_A, mask ) );
      registerLocaleChangeListener(miSelectAll, "Select_All", false);
      editMenu.add(miSelectAll).setEnabled(false);
      
      // The Select All controls held by Annotation start disabled to match miSelectAll; both must
      // already exist, or this throws a NullPointerException.
      Annotation.gItems.selectAll.setEnabled( false );
      Annotation.rightClickSettingsDialog.selectAll.setEnabled( false );
      
      miToFront  = new JMenuItem(( Constants.interwrite.getRes().getString("Bring_To_Front"        )), LoadResource.loadImageIcon(buttonSize == 0 ? "SelBF_16x16.png" : buttonSize == 1 ? "SelBF_24x24.png" : "SelBF_32x32.png") );
      miToFront.setActionCommand(( "ToFront"));
      miToFront.setFont(buttonFont );
      miToFront.addActionListener( appLevelListener );
      registerLocaleChangeListener(miToFront, "Bring_To_Front", false);
      orderMenu.add(miToFront).setEnabled(false);
      // The order popup items reuse the menu-bar icons, unlike the edit popup items.
      miToFrontPopup = new JMenuItem( Constants.interwrite.getRes().getString("Bring_To_Front" ),LoadResource.loadImageIcon(buttonSize == 0 ? "SelBF_16x16.png" : buttonSize == 1 ? "SelBF_24x24.png" : "SelBF_32x32.png"));
      miToFrontPopup.setActionCommand(( "ToFront"));
      miToFrontPopup.setFont(buttonFont);
      miToFrontPopup.addActionListener( appLevelListener );
      registerLocaleChangeListener(miToFrontPopup, "Bring_To_Front", false);
      orderMenuPopup.add(miToFrontPopup).setEnabled(false);
     
      miToBack  = new JMenuItem(( Constants.interwrite.getRes().getString("Send_To_Back"        )), LoadResource.loadImageIcon(buttonSize == 0 ? "SelSB_16x16.png" : buttonSize == 1 ? "SelSB_24x24.png" : "SelSB_32x32.png") );
      miToBack.setActionCommand(( "ToBack"));
      miToBack.setFont(buttonFont );
      miToBack.addActionListener( appLevelListener );
      registerLocaleChangeListener(miToBack, "Send_To_Back", false);
      orderMenu.add(miToBack).setEnabled(false);
      miToBackPopup = new JMenuItem( Constants.interwrite.getRes().getString("Send_To_Back"   ),LoadResource.loadImageIcon(buttonSize == 0 ? "SelSB_16x16.png" : buttonSize == 1 ? "SelSB_24x24.png" : "SelSB_32x32.png"));
      miToBackPopup.setActionCommand(( "ToBack"));
      miToBackPopup.setFont(buttonFont);
      miToBackPopup.addActionListener( appLevelListener );
      registerLocaleChangeListener(miToBackPopup, "Send_To_Back", false);
      orderMenuPopup.add(miToBackPopup).setEnabled(false);
     
      miForward  = new JMenuItem(( Constants.interwrite.getRes().getString("Bring_Forward"        )), LoadResource.loadImageIcon(buttonSize == 0 ? "SelBTF_16x16.png" : buttonSize == 1 ? "SelBTF_24x24.png" : "SelBTF_32x32.png") );
      miForward.setActionCommand(( "Forward"));
      miForward.setFont(buttonFont );
      miForward.addActionListener( appLevelListener );
      registerLocaleChangeListener(miForward, "Bring_Forward", false);
      orderMenu.add(miForward).setEnabled(false);
      miForwardPopup = new JMenuItem( Constants.interwrite.getRes().getString("Bring_Forward" ),LoadResource.loadImageIcon(buttonSize == 0 ? "SelBTF_16x16.png" : buttonSize == 1 ? "SelBTF_24x24.png" : "SelBTF_32x32.png"));
      miForwardPopup.setActionCommand(( "Forward"));
      miForwardPopup.setFont(buttonFont);
      miForwardPopup.addActionListener( appLevelListener );
      registerLocaleChangeListener(miForwardPopup, "Bring_Forward", false);
      orderMenuPopup.add(miForwardPopup).setEnabled(false);
      
      miBackward  = new JMenuItem(( Constants.interwrite.getRes().getString("Send_Backward" )), LoadResource.loadImageIcon(buttonSize == 0 ? "SelSTB_16x16.png" : buttonSize == 1 ? "SelSTB_24x24.png" : "SelSTB_32x32.png") );
      miBackward.setActionCommand(( "Backward"));
      miBackward.setFont(buttonFont );
      miBackward.addActionListener( appLevelListener);
      registerLocaleChangeListener(miBackward, "Send_Backward", false);
      orderMenu.add(miBackward).setEnabled(false);
      miBackwardPopup = new JMenuItem( Constants.interwrite.getRes().getString("Send_Backward"   ),LoadResource.loadImageIcon(buttonSize == 0 ? "SelSTB_16x16.png" : buttonSize == 1 ? "SelSTB_24x24.png" : "SelSTB_32x32.png"));
      miBackwardPopup.setActionCommand(( "Backward"));
      miBackwardPopup.setFont(buttonFont);
      miBackwardPopup.addActionListener( appLevelListener );
      registerLocaleChangeListener(miBackwardPopup, "Send_Backward", false);
      orderMenuPopup.add(miBackwardPopup).setEnabled(false);
     

      // The order submenu goes in after its four items and is disabled as a whole.
      editMenu.add(orderMenu).setEnabled(false);
      
      editMenu.addSeparator();

      miClear = new JMenuItem(( Constants.interwrite.getRes().getString("Clear_All")), LoadResource.loadImageIcon(buttonSize == 0 ? "remov_16x16.png" : buttonSize == 1 ? "remov_24x24.png" : "remov_32x32.png") );
      miClear.setActionCommand(( "ClearAll"));
      miClear.setFont(buttonFont );
      miClear.addActionListener( appLevelListener);
      registerLocaleChangeListener(miClear, "Clear_All", false);
      editMenu.add(miClear).setEnabled(false);
      
      miDeletePage   = new JMenuItem(( Constants.interwrite.getRes().getString("Delete_Page")), LoadResource.loadImageIcon(buttonSize == 0 ? "DeletePage_16x16.png" : buttonSize == 1 ? "DeletePage_24x24.png" : "DeletePage_32x32.png") );
      miDeletePage.setActionCommand(( "DeletePage"));
      miDeletePage.setFont(buttonFont );
      miDeletePage.addActionListener( appLevelListener);
      registerLocaleChangeListener(miDeletePage, "Delete_Page", false);
      editMenu.add(miDeletePage).setEnabled(false);      

      miChangeAuthorization   = new JMenuItem(( Constants.interwrite.getRes().getString("Change_Authorization")));
      miChangeAuthorization.setActionCommand(( "ChangeAuthorization"));
      miChangeAuthorization.setFont(buttonFont );
      miChangeAuthorization.addActionListener( appLevelListener);
      registerLocaleChangeListener(miChangeAuthorization, "Change_Authorization", false);
      // Change Authorization is the only edit entry enabled from the start.
      editMenu.add(miChangeAuthorization).setEnabled( true );

      // editMenu is static and shared by every instance, so each call appends another set of
      // items; calling this twice, or together with setupWBEditMenu, duplicates entries and the mi
      // fields keep only the newest ones.
      systemMenuBar.add(editMenu );
      
      // Each call registers the listener again on the shared editMenu.
      editMenu.addMenuListener(Constants.interwrite);
      
      logger.debug("setupEditMenu(): Done!");
    }
    
    /**
     * Modifier mask for every accelerator built here; being static final it is set once and shared
     * by all instances.
     */
    private static final int mask;
    
    /**
     * Builds a reduced edit menu holding only Clear All and Delete Page, without icons; unlike
     * setupEditMenu, Delete Page starts enabled here.
     */
    public final void setupWBEditMenu( ) 
    {
      miClear = new JMenuItem(( Constants.interwrite.getRes().getString("Clear_All")));
      miClear.setActionCommand(( "ClearAll"));
      miClear.setFont(buttonFont );
      miClear.addActionListener( appLevelListener);
      registerLocaleChangeListener(miClear, "Clear_All", false);
      editMenu.add(miClear).setEnabled(false);
      
      miDeletePage   = new JMenuItem(( Constants.interwrite.getRes().getString("Delete_Page")));
      miDeletePage.setActionCommand(( "DeletePage"));
      miDeletePage.setFont(buttonFont );
      miDeletePage.addActionListener( appLevelListener);
      // The key string is read from the localized bundle and parsed by
      // KeyStroke.getKeyStroke(String), so translations must keep KeyStroke syntax such as
      // "DELETE"; an unparsable value yields null, leaving the item with no accelerator.
      miDeletePage.setAccelerator(KeyStroke.getKeyStroke( Constants.interwrite.getRes().getString("Delete") ) );
      registerLocaleChangeListener(miDeletePage, "Delete_Page", false);
      editMenu.add(miDeletePage).setEnabled(true);      

      editMenu.addMenuListener(Constants.interwrite);
      
      systemMenuBar.add(editMenu);
     
      logger.debug("setupWBEditMenu(): Done!");
    }

    /**
     * Starts at 8, one of the modes SetMenu accepts as a shapes tool.
     */
    int    shapesTool = 8;//last selected tool among the drawing tools checked in SetMenu
    /**
     * MODE indexes toolsMenuItems directly, so it must lie between 0 and length - 1; an empty slot
     * is skipped. shapesTool is recorded even when pressed is false.
     */
    public final void SetMenu( int MODE, boolean pressed )
    {
      if( toolsMenuItems[MODE] != null)
        toolsMenuItems[MODE].setSelected( pressed );

      // Only modes 4, 5, 6, 8, 9 and 15 to 21 are remembered; 7 and 10 to 14 leave shapesTool
      // unchanged.
      if(MODE == 4 || MODE == 5 || MODE == 6  || 
        MODE == 8 || MODE == 9 || 
        MODE == 15 || MODE == 16  || 
        MODE == 17   || MODE == 18  || 
        MODE == 19 ||     MODE == 20 || 
        MODE == 21 )
          shapesTool = MODE;
      logger.debug("SetMenu(): Done!");
    }
}
