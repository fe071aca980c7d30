/*
 * Handles toolbar button presses by dispatching on the event's action command string. Each press
 * first resets shared state. It clears the shape-conversion flag, the spotlight rectangle, pending
 * layer text and the toolbox. It commits any open rich-text box and, for most commands, drops the
 * current selection. A long if/else chain then either passes a tool id to setCurrentTool on the
 * shared Constants.interwrite object or calls one of its operations. Last, the tablet layer is
 * told the resulting Constants.currentTool and the raw command. Branches that return early skip
 * this step.
 */
package com.zalrivo.interwrite;

import com.zalrivo.interwrite.tabletapp.TabletUtility;

import java.awt.event.ActionEvent;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.Icon;

import org.apache.log4j.Logger;

public class ToolBarAction extends AbstractAction{    
    
    /**
     * Loaded once during class initialisation; if the bundle cannot be found, getBundle throws
     * MissingResourceException and the class fails to load.
     */
    private static ResourceBundle res = java.util.ResourceBundle.getBundle("com.zalrivo.resources.localeBundles.RES");
    
    private static Logger logger= Logger.getLogger(ToolBarAction.class);
        
    public ToolBarAction()
    {
        super();
    }
    
    /**
     * AbstractAction stores the string as the action's NAME and the icon as its SMALL_ICON.
     */
    public ToolBarAction( String s, Icon icon )
    {
        super( s, icon );        
    }
	    
	/**
	 * Every button on the toolbar shares this single handler; the command string alone decides the
	 * behaviour.
	 */
	public void actionPerformed(ActionEvent evt){    	
        // Presses during an equation conversion are ignored completely: no state is reset and no
        // tablet notification is sent.
        if(Constants.EQUATION_CONVERSION_IN_PROGRESS) return;
		
		String ac = evt.getActionCommand();		
        logger.debug("actionPerformed(): Action command ac = " + ac);                      
                
        //if not select -> forget about shape conversion
        if(!ac.equals("select") && IWSelect.shapeConversion) IWSelect.shapeConversion = false;
        // Every command except "Toolbox" clears the spotlight rectangle.
        if(!ac.equals("Toolbox")) Constants.interwrite.resetSpotLightRect();
        // Runs before the toolbox is cancelled and before the text box below is committed.
        stopTimer();
        Constants.interwrite.cancelToolbox(true);
        
        //To check the rtfTextbox is visible or not, based on that calling the methods.
		if(Annotation.rtfTextboxJIF.isVisible()){
                        // isTextEdit chooses between updating the selected text object and
                        // creating a new one. getSelectedText must return an IWText or null here,
                        // or the cast throws ClassCastException.
                        if(Constants.interwrite.annotation.isTextEdit){
                            IWText objIWText = (IWText)IWSelect.getSelectedText();
                            Annotation.rtfTextboxJIF.editIWText(objIWText);
                        }else {
                            Annotation.rtfTextboxJIF.createIWText();
                        }
                        // Resets the edit flag and repaints the slate so the committed text is
                        // shown.
                        Constants.interwrite.annotation.textEdit = false;
                        Constants.DRAWINGSLATE.repaint();
		}
		
		//unless the action is iwmenu or clear, the selected array gets cleared and panels get disabled
        if(!ac.equals("iwmenu")) {
            // "iwmenu" and "clear" keep the selection. Any other command cancels and clears it
            // only when it is non-empty, so an empty selection causes no extra repaint.
            if(!ac.equals("clear")) {
                if(IWSelect.selectedDLArray.size() > 0){
                    IWSelect.CancelSelection();
                    IWSelect.ClearSelection();
                    Annotation.disableEnabledPanels();
                    Constants.DRAWINGSLATE.repaint();
                }
            }
        }

		// The first matching branch wins. Matching is case-sensitive, except for "stamp",
		// "Hyperlink" and "AudioNotes", which use equalsIgnoreCase. An unrecognised command
		// changes nothing here and still reaches the tablet notification at the end.
		if(ac.equals("pen1")){
			// With the glass pane enabled, "pen1" also adds a text entity holding a fixed string
			// before the tool switch.
			if(Constants.USE_GLASS_PANE){
                Constants.interwrite.annotation.addTextEntity("this is a test:");
            }

			Constants.interwrite.setCurrentTool(2);
		}//if ends
		else if(ac.equals("line")){
			Constants.interwrite.setCurrentTool(98);
		}
		else if(ac.equals("Multi-ColorPen")){
			Constants.interwrite.setCurrentTool(18);
		}
		else if(ac.equals("Shapes")){
			// "Shapes" and "hiliter" take their tool id from preference fields rather than from a
			// literal.
			Constants.interwrite.setCurrentTool(Preferences.ShapeTool);			
		}
		else if(ac.equals("hiliter")){
			Constants.interwrite.setCurrentTool(Annotation.pref.HiliterTool);
        }
		else if(ac.equals("HiliterPen")){
			Constants.interwrite.setCurrentTool(99);
		}
		else if(ac.equals("HiliterRect")){
			Constants.interwrite.setCurrentTool(120);
		}
		else if(ac.equals("HiliterOval")){
			Constants.interwrite.setCurrentTool(121);
		}
        else if(ac.equals("select")){
			Constants.interwrite.setCurrentTool(14);
		}
		else if(ac.equals("eraser")){
			Constants.interwrite.setCurrentTool(12);
		}
		else if(ac.equals("text")){
			Constants.interwrite.setCurrentTool(16);
		}
		else if(ac.equals("spotlight")){
			// On Mac the native spotlight is started instead of switching tools.
			if(Constants.MAC){
                Constants.interwrite.StartNativeSpotlight();
            }else{
                Constants.interwrite.setCurrentTool(103);
            }
		}
		else if(ac.equals("CaptureDialog")){
            // A true result from the warning dialog aborts the command. The return also skips the
            // tablet notification.
            if(Utilities.displayWarningDialog()) return;
            if(Constants.MAC){
                Constants.interwrite.annotation.toggleFocus();
            }
            if(IWSelect.selectedDLArray.size() > 0){
                IWSelect.CancelSelection();
                IWSelect.ClearSelection();
                Annotation.disableEnabledPanels();
                Constants.DRAWINGSLATE.repaint();
            }
            // The panel is told whether the current window is visible.
            ScreenCapturePanel objScreenCapturePanel = new ScreenCapturePanel(Constants.interwrite.currentWindow.isVisible());
            Utilities.showCaptureDialog(objScreenCapturePanel);
            // Only exit status 1 is acted on. values[0] holds the capture type and values[1] the
            // insert type, and both must be Integers. Type 0 calls initiatePartial on Mac and the
            // Linux capture on Linux; other platforms do nothing. Type 1 always calls the Linux
            // capture path. Type 2 captures into a new page.
            if(objScreenCapturePanel.getExitStatus() == 1){                      
                Object [] values = objScreenCapturePanel.getResults();
                int captureType = ((Integer)values[0]).intValue();
                logger.debug("actionPerformed(): captureType = " + captureType);
                int insertType = ((Integer)values[1]).intValue();
                logger.debug("actionPerformed(): insertType = " + insertType);
                if(captureType == 0) {
                    if(Constants.MAC) {
                        Constants.interwrite.initiatePartial(insertType);
                    }else if(Constants.LINUX) {
                        Constants.interwrite.initiateLinuxScreenCapture(captureType, insertType);
                    }
                }else if(((Integer)values[0]).intValue() == 1) {
                    Constants.interwrite.initiateLinuxScreenCapture(captureType, insertType);
                }else if(captureType == 2) {		   
                    Constants.interwrite.annotation.toggleFocus();
                    Constants.interwrite.newPageCapture(false);                       
                    // The pen tool is selected with two false flags only when the file then holds
                    // exactly one image.
                    if(Constants.DRAWINGSLATE.gwb3File.NumImages == 1){
                        Constants.interwrite.setCurrentTool(2,false,false);		
                    }
                }
            }
		}
		else if(ac.equals("newPage")){
			Constants.interwrite.newPageBlank(false);
		}
                else if(ac.equals("clear")){
                    Constants.interwrite.clear();
                }
                else if(ac.equals("gridPage")){
                    Constants.interwrite.newPageGrid(false);
                }                
                else if(ac.equals("insertImage") || ac.equals("ImagePage")){
                    Constants.interwrite.newPageBackgroundImage(0);
                }
                else if(ac.equals("insertPartial")){
                    Constants.interwrite.initiatePartial(1);
                }
                else if(ac.equals("save")){
                    Constants.interwrite.saveFile(false);
                }
                else if(ac.equals("prev")){
                    // 14 is the id that "select" sets; enabled panels are disabled before the page
                    // changes.
                    if(Constants.currentTool == 14) Annotation.disableEnabledPanels();
                    Constants.interwrite.previousImage();
                }
                else if(ac.equals("next")){
                    if(Constants.currentTool == 14) Annotation.disableEnabledPanels();                       
                    Constants.interwrite.nextImage();
                }
                else if(ac.equals("interwrite")){
                    Constants.interwrite.openFile();
                }
                else if(ac.equals("mouse")){
                    Constants.interwrite.runMouseMode();
                }
                else if(ac.equals("exit")){
                    // The IWB working folder is deleted before the Quit event is fired.
                    new IWBFileConverter().deleteIWBWorkingFolder();
                    Utilities.fireActionEvent("Quit");
                }
                else if(ac.equalsIgnoreCase("stamp")){
                    Constants.interwrite.setCurrentTool(104);
                }else if(ac.equals("viewer")){
                    if(Utilities.displayWarningDialog()) return;
                    Constants.interwrite.toggleViewer();
                }else if(ac.equals("Curtain")){
                    if(Constants.MAC){
                        Constants.interwrite.StartNativeCurtain();
                    }else{
                        Constants.interwrite.CurtainLaunch();
                    }
                }
                else if(ac.equals("Keyboard")){
                    Constants.interwrite.startKeyboard(true);
                }
                else if(ac.equals("InsertPicture")){
                    Constants.interwrite.insertPicture();
                }
                else if(ac.equals("Undo")){
                    Constants.interwrite.undoEvent();
                }
                else if(ac.equals("Redo")){
                    Constants.interwrite.redoEvent();
                }
                else if(ac.equals("MinMax")){
                    Constants.interwrite.annotation.minimizeRestoreToolbar();
                }
                else if(ac.equals("DuplicatePage")){
                    Constants.interwrite.newPageDuplicate();
                }
                else if(ac.equals("CalendarPage")){
                    if(Utilities.displayWarningDialog()) return;
                    // The limit is 31457280 bytes (30 × 1024 × 1024). A new CalendarEntity
                    // replaces any earlier one on each press.
                    if(!Utilities.isAvailableFreeMemoryLimitReached(31457280L)) {                           
                        Constants.interwrite.calendarEntity = new CalendarEntity();
                        Constants.interwrite.calendarEntity.initComponents(false);
                        Constants.interwrite.calendarEntity.setCalendarVisible(true);
                    }
                }
                else if(ac.equals("Preferences")){                        
                    Constants.interwrite.handlePrefs();
                }
                else if(ac.equalsIgnoreCase("Hyperlink")){
                     Constants.interwrite.Hyperlink();
                }
                else if(ac.equalsIgnoreCase("AudioNotes")){
                    Constants.interwrite.AudioNotes();
                }
                else if(ac.equals("Timer")){
                    Constants.interwrite.timer();
                }
                else if(ac.equals("INTERWRITE_SIMS")){
                    Constants.interwrite.interWriteSims();
                } 
                else if(ac.equals("DeviceManager")){
                    Constants.interwrite.launchDeviceManager();
                }
                else if(ac.equals("PDFExport")){
                    if(Utilities.displayWarningDialog()) return;
                    Constants.interwrite.startKeyboard(true);
                    Constants.interwrite.exportPDF();
                }
                else if(ac.equals("EmailPDF")){
                    if(Utilities.displayWarningDialog()) return;
                    // The mail dialog opens only if saveFile reports success.
                    if(Constants.interwrite.saveFile(false)){
                        new SendMail().initComponents("emailPDF");
                    }
                }
                else if(ac.equals("HANDWRITING_RECOGNITION")){
                    Constants.interwrite.setCurrentTool(122);
                }
                else if(ac.equals("SHAPE_RECOGNITION")){
                    Constants.interwrite.setCurrentTool(135);
                }
                else if(ac.equals("EQUATION_RECOGNITION")){
                    Constants.interwrite.setCurrentTool(136);
                }
                else if(ac.equals("EQUATION")){
                    Constants.interwrite.setCurrentTool(141);
                }
                else if(ac.equals("RECORD_PLAYBACK")){
                    Constants.interwrite.recordAndPlayback();
                }
                else if(ac.equals("pan")){
                    Constants.interwrite.setCurrentTool(119);
                }
           
       // Reached by every command that did not return early. It sends whatever
       // Constants.currentTool holds after the branch ran, plus the unmodified command.
       TabletUtility.sendCurrentTool( Constants.currentTool );    
       TabletUtility.sendClearCommand( ac );
       
	}

        /**
         * Each link in the chain is null-checked. updateText runs only when the window is visible
         * and the visible layer is flagged visible; otherwise the call does nothing.
         */
        public void stopTimer(){
            if(Constants.interwrite != null && 
                    Constants.interwrite.currentWindow != null && 
                    Constants.interwrite.currentWindow.isVisible() && 
                    Constants.interwrite.currentWindow.drawingSlate != null && 
                    Constants.interwrite.currentWindow.drawingSlate.currentImage != null &&
                    Constants.interwrite.currentWindow.drawingSlate.currentImage.visibleLayer != null &&
                    Constants.interwrite.currentWindow.drawingSlate.currentImage.visibleLayer.isVisible){
                Constants.interwrite.currentWindow.drawingSlate.currentImage.visibleLayer.updateText();
        }
  }
}
