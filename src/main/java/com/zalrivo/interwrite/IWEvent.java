/*
 * Keeps a linear undo and redo history for drawing edits on polylines, highlighters, text, shapes,
 * lines, bitmaps, groups, display-list order and layers. Each Event... recorder first drops any
 * undone entries at or beyond currentEvent. It then inserts an EventTable entry at currentEvent
 * carrying a numeric kind code, a direct-event flag and a small per-kind record holding the edited
 * object plus its before and after values. UndoLastEvent walks back from currentEvent to the
 * nearest entry flagged direct and writes the before values back, newest entry first;
 * RedoLastEvent walks forward from currentEvent, writing the after values until the next direct
 * entry. Entries below currentEvent are applied, and those from currentEvent up to numEvents can
 * be redone. The static menuHandler must be set through setMenuHandler before recording, clearing
 * or replaying, because many of these methods use it to enable or disable the mirrored undo and
 * redo controls without a null check.
 */
package com.zalrivo.interwrite;

import java.awt.Color;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.Point2D;
import java.util.ArrayList;

import javax.swing.text.DefaultStyledDocument;

import org.apache.log4j.Logger;

/** The IWEvent class stores the changes (events) made to the current
  drawing. If a change is UNDOne by the user, the original state of
  the drawing is restored. The user can REDO the last UNDO
  operation to restore the last changes back.
*/
public class IWEvent
{
   //Main event table.

   /** Main table to store all the events.
    */
   private ArrayList<EventTable> eventTable = new ArrayList<>();

   /** Saves the number of events currently in the table.
    */
   private int numEvents;

   /** Saves the last found event from the table.
    */
   public int currentEvent;

   /**
    * Snapshot of miUndo's enabled flag, taken by SaveUndoRedoState and written back to every undo
    * control by RestoreUndoRedoState; it stays false until the first save.
    */
   private boolean undoState;
   /**
    * Snapshot of miRedo's enabled flag, paired with undoState; RestoreUndoRedoState copies it onto
    * all the redo controls, including the popup item, both toolbars and the two dialog panels.
    */
   private boolean redoState;

   /**
    * Static, so one handler is shared by every IWEvent instance. The constructor and
    * HandleGrayedButtons check it for null, but ClearEventTable, the save and restore pair, both
    * replay methods and every recorder that updates buttons dereference it directly, so
    * setMenuHandler must run before any of them or a NullPointerException follows.
    */
   private static MenuHandler menuHandler;

   private static final Logger logger = Logger.getLogger(IWEvent.class);

   /** Constructor for the IWEvent class.
    */
   public IWEvent() {
      // The handler is static and may still be unset when an instance is built, so the controls
      // are only reset when it exists. A new instance starts with an empty table and both counters
      // at zero, which matches all undo and redo controls being disabled.
      if(menuHandler!=null) {
         menuHandler.miUndo.setEnabled(false);
         menuHandler.miRedo.setEnabled(false);
         menuHandler.miUndoPopup.setEnabled(false);
         Annotation.gItems.undo.setEnabled(false);
         Annotation.rightClickSettingsDialog.undo.setEnabled(false);
         menuHandler.miRedoPopup.setEnabled(false);
         Annotation.gItems.redo.setEnabled(false);
         Annotation.rightClickSettingsDialog.redo.setEnabled(false);
      }
      logger.debug("IWEvent(): object created");
   }

    /**
     * Replaces the handler for all instances at once, because the field is static. It has to run
     * before any recorder, ClearEventTable, SaveUndoRedoState, RestoreUndoRedoState or replay
     * call, since those dereference menuHandler and would otherwise throw NullPointerException.
     */
    public static final void setMenuHandler(MenuHandler mh) {
        menuHandler = mh;

        logger.debug("setMenuHandler(): menuHandler object initialized");
    }

    /** This method clears the global event table.
     */
    public final void ClearEventTable() {
        // Drops every entry, including those still waiting to be redone; the drawing objects the
        // records pointed to keep whatever state they have at this moment, visible or erased.
        eventTable.clear();

        // Every mirrored control, meaning the menu items, both toolbars, the popup items and the
        // two dialog panels, is disabled here whatever InterWrite.mode is, unlike
        // HandleUnReDoBtns, which only acts in that mode.
        menuHandler.miUndo.setEnabled(false);
        menuHandler.miRedo.setEnabled(false);
        Constants.interwrite.annotation.EnableToolbarButton(Constants.UndoToolIndex, false);
        Constants.interwrite.annotation.EnableToolbarButton(Constants.RedoToolIndex, false);
        Constants.interwrite.annotation.EnableToolbarButtonRCT(Constants.UndoToolIndexRCT, false);
        Constants.interwrite.annotation.EnableToolbarButtonRCT(Constants.RedoToolIndexRCT, false);
        menuHandler.miUndoPopup.setEnabled(false);
        Annotation.gItems.undo.setEnabled(false);
        Annotation.rightClickSettingsDialog.undo.setEnabled(false);
        menuHandler.miRedoPopup.setEnabled(false);
        Annotation.gItems.redo.setEnabled(false);
        Annotation.rightClickSettingsDialog.redo.setEnabled(false);

        // Both counters go to zero together, so the next recorder inserts at index 0 and
        // RemoveUnwantedEvents finds nothing to erase.
        currentEvent = 0;
        numEvents = 0;

        logger.debug("ClearEventTable(): Done!");
    }

    /** Saves the current or original state of the Undo/Redo
    buttons.
    */
    public final void SaveUndoRedoState()
    {
        // Only the two main menu items are read, so the saved pair reflects those alone;
        // RestoreUndoRedoState later copies the pair onto all the mirrored controls.
        undoState = menuHandler.miUndo.isEnabled();
        redoState = menuHandler.miRedo.isEnabled();

        logger.debug("SaveUndoRedoState(): Done!");
    }

    /** Restores the undo and redo states to the previously saved
    states.
    */
    public final void RestoreUndoRedoState()
    {
        // Writes the pair captured by the latest SaveUndoRedoState onto every undo and redo
        // control; without an earlier save both flags are still false and all controls end up
        // disabled. The table and counters are not consulted, so if entries were recorded or
        // replayed between save and restore the controls can disagree with currentEvent and
        // numEvents.
        menuHandler.miUndo.setEnabled(undoState);
        menuHandler.miRedo.setEnabled(redoState);
        Constants.interwrite.annotation.EnableToolbarButton(Constants.UndoToolIndex, undoState);
        Constants.interwrite.annotation.EnableToolbarButton(Constants.RedoToolIndex, redoState);
        Constants.interwrite.annotation.EnableToolbarButtonRCT(Constants.UndoToolIndexRCT, undoState);
        Constants.interwrite.annotation.EnableToolbarButtonRCT(Constants.RedoToolIndexRCT, redoState);
        menuHandler.miUndoPopup.setEnabled(undoState);
        Annotation.gItems.undo.setEnabled(undoState);
        Annotation.rightClickSettingsDialog.undo.setEnabled(undoState);
        menuHandler.miRedoPopup.setEnabled(redoState);
        Annotation.gItems.redo.setEnabled(redoState);
        Annotation.rightClickSettingsDialog.redo.setEnabled(redoState);

        logger.debug("RestoreUndoRedoState(): Done!");
    }

    /** EventPLCREATED will store an event when the user creates a
     * new polyline.
     */
    public final void EventPLCREATED(IWPolyline pPLine, boolean directEvent)
    {
        // Must run before the insert: it erases every undone entry from currentEvent upward, so
        // the table then holds exactly currentEvent entries and the add below lands at the end.
        // Example: with numEvents 5 and currentEvent 3 after undoing two entries, entries 4 and 3
        // are erased and the new entry becomes index 3.
        RemoveUnwantedEvents();

        //Put the object in the table.
        EventTable et1 = new EventTable();
        et1.timeStamp = System.currentTimeMillis();
        // 1001 is the kind code that UndoLastEvent and RedoLastEvent switch on for this record;
        // undo marks the polyline erased and redo marks it visible again, so the object itself is
        // never discarded by the history.
        et1.flags = 1001;
        // directEvent true starts a new undoable operation; false attaches this entry to the
        // nearest earlier direct entry, so one undo or redo call handles both together.
        et1.directEvent = directEvent;
        eventTable.add(currentEvent, et1);

        //Create an object for this event.
        EPLCREATED pPLCreated = new EPLCREATED();
        pPLCreated.pPLine = pPLine;

        //Put it in EvenTable.
        et1.editInfo = pPLCreated;

        // currentEvent moves past the new entry and numEvents follows it, because nothing beyond
        // remains to redo after a fresh edit.
        currentEvent++;
        numEvents = currentEvent;

        // Turns undo on and redo off across all mirrors and refreshes the file-level buttons, but
        // only while InterWrite.mode is set.
        HandleUnReDoBtns();

        logger.debug("EventPLCREATED(): Done!");
    }

    /** EventPLEDITBR will store an event whenever, polyline is
    moved to diff position. Both original position and new
    position will be saved.
    */
    public final void EventPLEDITBR(IWPolyline pPLine, Point2D.Double orgMoveDeltaPT, Point2D.Double newMoveDeltaPT,
                                    boolean DirectEvent) {
        // Discards redo history first, so the insert at currentEvent appends to the list instead
        // of landing in front of stale undone entries.
        RemoveUnwantedEvents();

        logger.debug("EventPLEDITBR(): orgMoveDeltaPT = " + orgMoveDeltaPT + " ," +
                     "newMoveDeltaPT = " + newMoveDeltaPT + " ,DirectEvent = " + DirectEvent);

        //Put the object in the table.
        EventTable et1 = new EventTable();
        et1.timeStamp = System.currentTimeMillis();
        // Code 1002: undo resets the polyline's oldOrigin to the zero point and restores the
        // original move delta, while redo applies the new delta and leaves oldOrigin as it is;
        // both then recompute plRect and copy it into orgPLrect.
        et1.flags = 1002;
        et1.directEvent = DirectEvent;
        eventTable.add(currentEvent, et1);

        //Create an object for this event.
        EPLEDITBR pEPLEDITBR = new EPLEDITBR();
        pEPLEDITBR.pPLine = pPLine;
        // The record's delta fields are integer Points, so setLocation rounds each double
        // coordinate to the nearest integer; a delta of (2.6, -1.4) is kept as (3, -1). The
        // caller's points are copied, not referenced, so changing them later leaves the record
        // intact.
        pEPLEDITBR.orgMoveDeltaPT.setLocation(orgMoveDeltaPT);
        pEPLEDITBR.newMoveDeltaPT.setLocation(newMoveDeltaPT);

        //Put it in EvenTable.
        et1.editInfo = pEPLEDITBR;

        currentEvent++;
        numEvents = currentEvent;

        HandleUnReDoBtns();

        logger.debug("EventPLEDITBR(): Done!");
    }

    /** EventPLSTRETCHBR will store an event whenever, polyline is
    both expanded or shrunk. Both original size and new size will
    be saved.
    */
    public final void EventPLSTRETCHBR(IWPolyline pPLine, ArrayList orgPLVArray,  ArrayList newPLVArray,
                                       Point2D.Double orgMoveDeltaPT, Point2D.Double newMoveDeltaPT, boolean DirectEvent)
    {
        // Erases undone entries so that the new one is appended at index currentEvent and the
        // counters stay equal to the list size.
        RemoveUnwantedEvents();

        logger.debug("EventPLSTRETCHBR(): orgMoveDeltaPT = " + orgMoveDeltaPT + " ," +
                     "newMoveDeltaPT = " + newMoveDeltaPT + " ,DirectEvent = " + DirectEvent);

        //Put the object in the table.
        EventTable et1 = new EventTable();
        et1.timeStamp = System.currentTimeMillis();
        // Code 1016: undo and redo each replace the polyline's vertex list with a copy of the
        // stored original or new list, reset moveDeltaPT to the matching delta, then recompute
        // plRect and mirror it into orgPLrect.
        et1.flags = 1016;
        et1.directEvent = DirectEvent;
        eventTable.add(currentEvent, et1);

        //Create an object for this event.
        EPLSTRETCHBR pEPLSTRETCHBR = new EPLSTRETCHBR();
        pEPLSTRETCHBR.pPLine = pPLine;
        // Both vertex lists pass through the polyline's copyPLVArray before they are kept, and
        // undo and redo pass the stored list through copyPLVArray again when restoring, so the
        // stored lists are never handed to the polyline as they are.
        pEPLSTRETCHBR.orgPLVArray = pPLine.copyPLVArray(orgPLVArray);
        pEPLSTRETCHBR.newPLVArray = pPLine.copyPLVArray(newPLVArray);
        // These record fields are Point2D.Double, so the deltas keep their fractional part here,
        // unlike the integer fields of the plain move record.
        pEPLSTRETCHBR.orgMoveDeltaPT.setLocation(orgMoveDeltaPT);
        pEPLSTRETCHBR.newMoveDeltaPT.setLocation(newMoveDeltaPT);

        //Put it in EvenTable.
        et1.editInfo = pEPLSTRETCHBR;

        currentEvent++;
        numEvents = currentEvent;

        HandleUnReDoBtns();

        logger.debug("EventPLSTRETCHBR(): Done!");
    }

    /** EventPLEDITCLR will store an event whenever, polyline color
     * is changed. Old color and new color will be saved.
     */
    public final void EventPLEDITCLR(IWPolyline pPLine, int OrgColor, int newColor, boolean DirectEvent)
    {
        // Redo history is dropped before the insert, so a color change made after an undo ends any
        // chance of redoing the undone entries.
        RemoveUnwantedEvents();

        logger.debug("EventPLEDITCLR(): OrgColor = " + OrgColor + " ," +
                     "NewColor = " + newColor + " ,DirectEvent = " + DirectEvent);

        //Put the object in the table.
        EventTable et1 = new EventTable();
        et1.timeStamp = System.currentTimeMillis();
        // Code 1003: during undo and redo, a polyline whose plMode is 105 gets the stored value as
        // mcPenColor1 wrapped in a Color, and any other mode gets it as the int plColor. The
        // branch follows the polyline's mode at replay time, not its mode when the change was
        // recorded.
        et1.flags = 1003;
        et1.directEvent = DirectEvent;
        eventTable.add(currentEvent, et1);

        //Create an object for this event.
        EPLEDITCLR pEPLEDITCLR = new EPLEDITCLR();
        pEPLEDITCLR.pPLine = pPLine;
        // Colors are kept as packed ints; when replay wraps one with new Color(int) the result is
        // opaque, because that constructor ignores the alpha bits.
        pEPLEDITCLR.orgColor = OrgColor;
        pEPLEDITCLR.newColor = newColor;

        //Put it in EvenTable.
        et1.editInfo = pEPLEDITCLR;

        currentEvent++;
        numEvents = currentEvent;

        HandleUnReDoBtns();
        logger.debug("EventPLEDITCLR(): Done!");
    }

    /**
     * Records a change of a polyline's inner color under code 1010. Replay acts only when the
     * polyline's plMode is 105, where the value becomes mcPenColor2 as an opaque Color; in any
     * other mode undo and redo leave the polyline unchanged, though the entry still takes a slot
     * in the history and in its operation group.
     */
    public final void EventPLEDITINNERCLR(IWPolyline pPLine, int OrgInnerColor, int newInnerColor, boolean DirectEvent) {
        RemoveUnwantedEvents();

        logger.debug("EventPLEDITINNERCLR(): OrgColor = " + OrgInnerColor + " ," +
                     "NewColor = " + newInnerColor + " ,DirectEvent = " + DirectEvent);

        //Put the object in the table.
        EventTable et1 = new EventTable();
        et1.timeStamp = System.currentTimeMillis();
        et1.flags = 1010;
        et1.directEvent = DirectEvent;
        eventTable.add(currentEvent, et1);

        //Create an object for this event.
        EPLEDITINNERCLR pEPLEDITINNERCLR = new EPLEDITINNERCLR();
        pEPLEDITINNERCLR.pPLine = pPLine;
        pEPLEDITINNERCLR.orgInnerColor = OrgInnerColor;
        pEPLEDITINNERCLR.newInnerColor = newInnerColor;

        //Put it in EvenTable.
        et1.editInfo = pEPLEDITINNERCLR;

        currentEvent++;
        numEvents = currentEvent;

        HandleUnReDoBtns();
    }

    /** EventPLEDITWID will store an event whenever, polyline line
    width is changed. Old width and new width will be saved.
    */
    public final void EventPLEDITWID(IWPolyline pPLine,  int OrgWidth, int newWidth, boolean DirectEvent)
    {
        // Redo history is discarded before recording, so a width change made after an undo
        // replaces the undone entries rather than sitting before them.
        RemoveUnwantedEvents();

        logger.debug("EventPLEDITWID(): OrgWid = " + OrgWidth + " ," +
                     "NewWid = " + newWidth + " ,DirectEvent = " + DirectEvent);

        //Put the object in the table.
        EventTable et1 = new EventTable();
        et1.timeStamp = System.currentTimeMillis();
        // Code 1004: undo and redo only assign plWidth, and neither replay path recomputes plRect
        // for this kind.
        et1.flags = 1004;
        et1.directEvent = DirectEvent;
        eventTable.add(currentEvent, et1);

        //Create an object for this event.
        EPLEDITWID pEPLEDITWID = new EPLEDITWID();
        pEPLEDITWID.pPLine = pPLine;
        pEPLEDITWID.orgWidth = OrgWidth;
        pEPLEDITWID.newWidth = newWidth;

        //Put it in EvenTable.
        et1.editInfo = pEPLEDITWID;

        currentEvent++;
        numEvents = currentEvent;

        HandleUnReDoBtns();
    }

    /**
     * Records a change of the polyline's plInnerWidth under code 1011; undo writes orgWidth back
     * and redo newWidth, with no bounds recalculation in either path. It follows the same table
     * steps as the other recorders: discard redo history, insert at currentEvent, advance both
     * counters, refresh the controls.
     */
    public final void EventPLEDITINNERWID(IWPolyline pPLine,  int orgWidth, int newWidth, boolean DirectEvent) {
        RemoveUnwantedEvents();

        logger.debug("EventPLEDITINNERWID(): OrgWid = " + orgWidth + " ," +
                     "NewWid = " + newWidth + " ,DirectEvent = " + DirectEvent);

        //Put the object in the table.
        EventTable et1 = new EventTable();
        et1.timeStamp = System.currentTimeMillis();
        et1.flags = 1011;
        et1.directEvent = DirectEvent;
        eventTable.add(currentEvent, et1);

        //Create an object for this event.
        EPLEDITINNERWID pEPLEDITINNERWID = new EPLEDITINNERWID();
        pEPLEDITINNERWID.pPLine = pPLine;
        pEPLEDITINNERWID.orgWidth = orgWidth;
        pEPLEDITINNERWID.newWidth = newWidth;

        //Put it in EvenTable.
        et1.editInfo = pEPLEDITINNERWID;

        currentEvent++;
        numEvents = currentEvent;

        HandleUnReDoBtns();
    }

    /**
     * Records a change of the polyline's plMCStyle under code 2010, the only polyline kind code
     * outside the 1000 range; undo writes orgStyle and redo newStyle into that field, and nothing
     * else on the polyline changes.
     */
    public final void EventPLEDITSTYLE(IWPolyline pPLine, int OrgStyle, int newStyle, boolean DirectEvent) {
        RemoveUnwantedEvents();

        logger.debug("EventPLEDITSTYLE(): OrgSty = " + OrgStyle + " ," +
                     "NewSty = " + newStyle + " ,DirectEvent = " + DirectEvent);

        //Put the object in the table.
        EventTable et1 = new EventTable();
        et1.timeStamp = System.currentTimeMillis();
        et1.flags = 2010;
        et1.directEvent = DirectEvent;
        eventTable.add(currentEvent, et1);

        //Create an object for this event.
        EPLEDITSTYLE pEPLEDITSTYLE = new EPLEDITSTYLE();
        pEPLEDITSTYLE.pPLine = pPLine;
        pEPLEDITSTYLE.orgStyle = OrgStyle;
        pEPLEDITSTYLE.newStyle = newStyle;

        //Put it in EvenTable.
        et1.editInfo = pEPLEDITSTYLE;

        currentEvent++;
        numEvents = currentEvent;

        HandleUnReDoBtns();
    }

    /**
     * Records a change of the polyline's plTrans under code 1012; the two ints are copied into the
     * record, undo writes back the original and redo the new one.
     */
    public final void EventPLEDITTRANSPARENCY(IWPolyline pPLine, int OrgTrans, int newTrans, boolean DirectEvent) {
        RemoveUnwantedEvents();

        logger.debug("EventPLEDITTRANSPARENCY(): OrgTrans = " + OrgTrans + " ," +
                     "NewTrans = " + newTrans + " ,DirectEvent = " + DirectEvent);

        //Put the object in the table.
        EventTable et1 = new EventTable();
        et1.timeStamp = System.currentTimeMillis();
        et1.flags = 1012;
        et1.directEvent = DirectEvent;
        eventTable.add(currentEvent, et1);

        //Create an object for this event.
        EPLEDITTRANSPARENCY pEPLEDITTRANSPARENCY = new EPLEDITTRANSPARENCY();
        pEPLEDITTRANSPARENCY.pPLine = pPLine;
        pEPLEDITTRANSPARENCY.orgTrans = OrgTrans;
        pEPLEDITTRANSPARENCY.newTrans = newTrans;

        //Put it in EvenTable.
        et1.editInfo = pEPLEDITTRANSPARENCY;

        currentEvent++;
        numEvents = currentEvent;

        HandleUnReDoBtns();
    }

    /**
     * Code 1013 covers plInnerTransparency; unlike the inner color entry, its replay does not
     * depend on plMode, so it takes effect in every mode.
     */
    public final void EventPLEDITINNERTRANSPARENCY(IWPolyline pPLine, int OrgTrans, int newTrans, boolean DirectEvent) {
        RemoveUnwantedEvents();

        logger.debug("EventPLEDITINNERTRANSPARENCY(): OrgTrans = " + OrgTrans + " ," +
                     "NewTrans = " + newTrans + " ,DirectEvent = " + DirectEvent);

        //Put the object in the table.
        EventTable et1 = new EventTable();
        et1.timeStamp = System.currentTimeMillis();
        et1.flags = 1013;
        et1.directEvent = DirectEvent;
        eventTable.add(currentEvent, et1);

        //Create an object for this event.
        EPLEDITINNERTRANSPARENCY pEPLEDITINNERTRANSPARENCY = new EPLEDITINNERTRANSPARENCY();
        pEPLEDITINNERTRANSPARENCY.pPLine = pPLine;
        pEPLEDITINNERTRANSPARENCY.orgTrans = OrgTrans;
        pEPLEDITINNERTRANSPARENCY.newTrans = newTrans;

        //Put it in EvenTable.
        et1.editInfo = pEPLEDITINNERTRANSPARENCY;

        currentEvent++;
        numEvents = currentEvent;

        HandleUnReDoBtns();
    }

    /**
     * Code 1014 covers plDashStyle; replay only assigns the stored int and leaves the bounds as
     * they are.
     */
    public final void EventPLEDITDASHSTYLE(IWPolyline pPLine, int orgDashStyle, int newDashStyle, boolean DirectEvent) {
        RemoveUnwantedEvents();

        logger.debug("EventPLEDITDASHSTYLE(): OrgDashStyle = " + orgDashStyle + " ," +
                     "NewDashStyle = " + newDashStyle + " ,DirectEvent = " + DirectEvent);

        //Put the object in the table.
        EventTable et1 = new EventTable();
        et1.timeStamp = System.currentTimeMillis();
        et1.flags = 1014;
        et1.directEvent = DirectEvent;
        eventTable.add(currentEvent, et1);

        //Create an object for this event.
        EPLEDITDASHSTYLE pEPLEDITDASHSTYLE = new EPLEDITDASHSTYLE();
        pEPLEDITDASHSTYLE.pPLine = pPLine;
        pEPLEDITDASHSTYLE.orgDashStyle = orgDashStyle;
        pEPLEDITDASHSTYLE.newDashStyle = newDashStyle;

        //Put it in EvenTable.
        et1.editInfo = pEPLEDITDASHSTYLE;

        currentEvent++;
        numEvents = currentEvent;

        HandleUnReDoBtns();
    }

    /**
     * Code 1015 covers plLineEndStyle; replay only assigns the stored int, undo the original and
     * redo the new value.
     */
    public final void EventPLEDITLINEENDS(IWPolyline pPLine, int orgLineEnds, int newLineEnds, boolean DirectEvent) {
        RemoveUnwantedEvents();

        logger.debug("EventPLEDITLINEENDS(): OrgLineEnds = " + orgLineEnds + " ," +
                     "NewLineEnds = " + newLineEnds + " ,DirectEvent = " + DirectEvent);

        //Put the object in the table.
        EventTable et1 = new EventTable();
        et1.timeStamp = System.currentTimeMillis();
        et1.flags = 1015;
        et1.directEvent = DirectEvent;
        eventTable.add(currentEvent, et1);

        //Create an object for this event.
        EPLEDITLINEENDS pEPLEDITLINEENDS = new EPLEDITLINEENDS();
        pEPLEDITLINEENDS.pPLine = pPLine;
        pEPLEDITLINEENDS.orgLineEnds = orgLineEnds;
        pEPLEDITLINEENDS.newLineEnds = newLineEnds;

        //Put it in EvenTable.
        et1.editInfo = pEPLEDITLINEENDS;

        currentEvent++;
        numEvents = currentEvent;

        HandleUnReDoBtns();
    }

    /** EventPLEDITER will store an event whenever, polyline is
    erased. This will be logged but not deleted.
    */
    public final void EventPLEDITER(IWPolyline pPLine, boolean DirectEvent)
    {
        // Erasure is recorded, not performed here: the record keeps the same polyline object, undo
        // clears its isErased flag and redo sets it again, so the entry changes visibility instead
        // of re-creating anything.
        RemoveUnwantedEvents();

        logger.debug("EventPLEDITER(): Done!");

        //Put the object in the table.
        EventTable et1 = new EventTable();
        et1.timeStamp = System.currentTimeMillis();
        et1.flags = 1005;
        et1.directEvent = DirectEvent;
        eventTable.add(currentEvent, et1);

        //Create an object for this event.
        EPLEDITER pEPLEDITER = new EPLEDITER();
        pEPLEDITER.pPLine = pPLine;

        //Put it in EvenTable.
        et1.editInfo = pEPLEDITER;

        currentEvent++;
        numEvents = currentEvent;

        HandleUnReDoBtns();
    }

    /** EventPLEDITERV will store an event whenever, the "delete
    vertex" command is executed to erase a vertex from the
    original polyline.
    */
    public final void EventPLEDITERV(IWPolyline pPLine, int vNum, boolean DirectEvent)
    {
        // Only the vertex index is kept, and replay looks the vertex up by vNum in the polyline's
        // current plVArray, so vNum has to lead to the same vertex at replay time; reverse-order
        // undo and forward-order redo keep that true for vertex inserts and removals that were
        // themselves recorded.
        RemoveUnwantedEvents();

        logger.debug("EventPLEDITERV(): VNum = " + vNum);

        //Put the object in the table.
        EventTable et1 = new EventTable();
        et1.timeStamp = System.currentTimeMillis();
        // Code 1006: undo clears isErased on both the vertex and the whole polyline, while redo
        // sets it only on the vertex.
        et1.flags = 1006;
        et1.directEvent = DirectEvent;
        eventTable.add(currentEvent, et1);

        //Create an object for this event.
        EPLEDITERV pEPLEDITERV = new EPLEDITERV();
        pEPLEDITERV.pPLine = pPLine;
        pEPLEDITERV.vNum = vNum;

        //Put it in EvenTable.
        et1.editInfo = pEPLEDITERV;

        currentEvent++;
        numEvents = currentEvent;

        HandleUnReDoBtns();
    }

    /** EventPLEDITMDV will store an event whenever, the "move
    vertex" command is executed to move a vertex from one
    position to another in the original polyline.
    */
    public final void EventPLEDITMDV(IWPolyline pPLine, int vNum,
                                     Point2D.Double orgsPT, Point2D.Double orgePT,
                                     Point2D.Double newsPT, Point2D.Double newePT, boolean DirectEvent)
    {
        // Records a moved vertex: the original and new point pairs are copied into the record's
        // Point2D.Double fields, so later edits of the caller's points leave the record intact.
        RemoveUnwantedEvents();

        logger.debug("EventPLEDITMDV(): VNum = " + vNum + "," +
                     "OrgsPT = " + orgsPT + "," +
                     "OrgePT = " + orgePT + "," +
                     "NewsPT = " + newsPT + "," +
                     "DirectEvent = " + DirectEvent);

        //Put the object in the table.
        EventTable et1 = new EventTable();
        et1.timeStamp = System.currentTimeMillis();
        // Code 1007: replay writes the chosen pair into the vertex's sPTd and ePTd, recomputes its
        // rectangle with CalculateVRect, then recomputes plRect and grows it by plWidth on each
        // side; bounds at (10,10) of 50 by 20 with plWidth 3 become (7,7) of 56 by 26.
        et1.flags = 1007;
        et1.directEvent = DirectEvent;
        eventTable.add(currentEvent, et1);

        //Create an object for this event.
        EPLEDITMDV pEPLEDITMDV = new EPLEDITMDV();
        pEPLEDITMDV.pPLine = pPLine;
        pEPLEDITMDV.vNum = vNum;
        pEPLEDITMDV.orgsPT.setLocation(orgsPT);
        pEPLEDITMDV.orgePT.setLocation(orgePT);
        pEPLEDITMDV.newsPT.setLocation(newsPT);
        pEPLEDITMDV.newePT.setLocation(newePT);

        //Put it in EvenTable.
        et1.editInfo = pEPLEDITMDV;

        // This recorder ends after advancing the counters; it neither calls HandleUnReDoBtns nor
        // changes any undo or redo control.
        currentEvent++;
        numEvents = currentEvent;
    }

    /** EventPLEDITADV will store an event whenever, the "add
    vertex" command is executed to add a vertex to the original
    polyline.
    */
    public final void EventPLEDITADV(IWPolyline pPLine,  int vNum,
                                     Point2D.Double sPT, Point2D.Double ePT, boolean DirectEvent)
    {
        // Records an inserted vertex by its index and the two points it was built from; the
        // PLVector object itself is not kept in the record.
        RemoveUnwantedEvents();

        logger.debug("EventPLEDITADV(): VNum = " + vNum + "," +
                     "sPT = " + sPT + "," +
                     "ePT = " + ePT + "," +
                     "DirectEvent = " + DirectEvent);

        //Put the object in the table.
        EventTable et1 = new EventTable();
        et1.timeStamp = System.currentTimeMillis();
        // Code 1008: undo removes whatever element sits at position vNum, and redo builds a fresh
        // PLVector from the stored points, recomputes its rectangle and inserts it at vNum, so the
        // redone vertex is a new object rather than the original.
        et1.flags = 1008;
        et1.directEvent = DirectEvent;
        eventTable.add(currentEvent, et1);

        //Create an object for this event.
        EPLEDITADV pEPLEDITADV = new EPLEDITADV();
        pEPLEDITADV.pPLine = pPLine;
        pEPLEDITADV.vNum = vNum;
        pEPLEDITADV.sPTd.setLocation(sPT);
        pEPLEDITADV.ePTd.setLocation(ePT);

        //Put it in EvenTable.
        et1.editInfo = pEPLEDITADV;

        // Like the vertex move recorder, this one leaves the undo and redo controls as they are.
        currentEvent++;
        numEvents = currentEvent;
    }

    //Highlighter Events

    /** eventHPL_EDIT_ERV will store an event whenever, the "delete highlighter
    vertex" command is executed to erase a vertex from the
    original highlighter polyline.
    */
    public final void eventHPL_EDIT_ERV(IWHiliter pHPLine, int vNum, boolean DirectEvent) {
        // Same scheme as the polyline vertex erase, but the vertex list belongs to the
        // highlighter's iwp polyline, which replay dereferences directly, so iwp has to be set for
        // any highlighter recorded here.
        RemoveUnwantedEvents();

        logger.debug("eventHPL_EDIT_ERV(): VNum = " + vNum + "," + "DirectEvent = " + DirectEvent);

        //Put the object in the table.
        EventTable et1 = new EventTable();
        et1.timeStamp = System.currentTimeMillis();
        // Code 4003: undo clears isErased on vertex vNum of iwp and on iwp itself, while redo sets
        // it only on that vertex.
        et1.flags = 4003;
        et1.directEvent = DirectEvent;
        eventTable.add(currentEvent, et1);

        //Create an object for this event.
        EHILITEREDITERV pEHILITEREDITERV = new EHILITEREDITERV();
        pEHILITEREDITERV.pHPLine = pHPLine;
        pEHILITEREDITERV.vNum = vNum;

        //Put it in EvenTable.
        et1.editInfo = pEHILITEREDITERV;

        currentEvent++;
        numEvents = currentEvent;

        HandleUnReDoBtns();
    }

    /** eventHPL_EDIT_MDV will store an event whenever, the "move highlighter
    vertex" command is executed to move a vertex from one
    position to another in the original highlighter polyline.
    */
    public final void eventHPL_EDIT_MDV(IWHiliter pHPLine, int vNum, Point2D.Double orgsPT, Point2D.Double orgePT,
                                        Point2D.Double newsPT, Point2D.Double newePT, boolean DirectEvent) {
        // Copies the original and new point pairs for vertex vNum of the highlighter's iwp
        // polyline; code 4004 replays them the way 1007 does for plain polylines, including
        // growing iwp's plRect by its plWidth.
        RemoveUnwantedEvents();

        logger.debug("eventHPL_EDIT_MDV(): VNum = " + vNum + "," + "OrgsPT = " + orgsPT + "," +
                     "NewsPT = " + newsPT + "," + "NewePT = " + newePT + "," + "DirectEvent = " + DirectEvent );

        //Put the object in the table.
        EventTable et1 = new EventTable();
        et1.timeStamp = System.currentTimeMillis();
        et1.flags = 4004;
        et1.directEvent = DirectEvent;
        eventTable.add(currentEvent, et1);

        //Create an object for this event.
        EHILITEREDITMDV pEHILITEREDITMDV = new EHILITEREDITMDV();
        pEHILITEREDITMDV.pHPLine = pHPLine;
        pEHILITEREDITMDV.vNum = vNum;
        pEHILITEREDITMDV.orgsPT.setLocation(orgsPT);
        pEHILITEREDITMDV.orgePT.setLocation(orgePT);
        pEHILITEREDITMDV.newsPT.setLocation(newsPT);
        pEHILITEREDITMDV.newePT.setLocation(newePT);

        //Put it in EvenTable.
        et1.editInfo = pEHILITEREDITMDV;

        // Like the polyline vertex move, this recorder does not touch the undo or redo controls.
        currentEvent++;
        numEvents = currentEvent;
    }

    /** eventHPL_EDIT_ADV will store an event whenever, the "add
    vertex" command is executed to add a vertex to the original
    highlighter polyline.
    */
    public final void eventHPL_EDIT_ADV(IWHiliter pHPLine, int vNum, Point2D.Double sPT,
                                        Point2D.Double ePT, boolean DirectEvent) {
        // Code 4005 mirrors the polyline add-vertex entry on the highlighter's iwp: undo removes
        // the element at vNum and redo inserts a newly built PLVector there. The controls are not
        // updated by this recorder either.
        RemoveUnwantedEvents();

        logger.debug("eventHPL_EDIT_ADV(): VNum = " + vNum + "," + "sPT = " + sPT + "," + "ePT = " + ePT + "," + "DirectEvent = " + DirectEvent);

        //Put the object in the table.
        EventTable et1 = new EventTable();
        et1.timeStamp = System.currentTimeMillis();
        et1.flags = 4005;
        et1.directEvent = DirectEvent;
        eventTable.add(currentEvent, et1);

        //Create an object for this event.
        EHILITEREDITADV pEHILITEREDITADV = new EHILITEREDITADV();
        pEHILITEREDITADV.pHPLine = pHPLine;
        pEHILITEREDITADV.vNum = vNum;
        pEHILITEREDITADV.sPTd.setLocation(sPT);
        pEHILITEREDITADV.ePTd.setLocation(ePT);

        //Put it in EvenTable.
        et1.editInfo = pEHILITEREDITADV;

        currentEvent++;
        numEvents = currentEvent;
    }

    /** Store the event whenever a user rotates a polyline.
    */
    public final void EventPLROTATE(IWPolyline pPLine, ArrayList orgPLVArray,  ArrayList newPLVArray,
                                    Point2D.Double orgMoveDeltaPT, Point2D.Double newMoveDeltaPT,
                                    boolean DirectEvent) {
        // A rotation keeps whole before and after vertex lists plus both move deltas, the same
        // layout as the stretch record, and code 1009 replays them through the same steps as 1016.
        RemoveUnwantedEvents();

        logger.debug("EventPLROTATE(): " + "orgMoveDeltaPT = " + orgMoveDeltaPT + "," +
                     "newMoveDeltaPT = " + newMoveDeltaPT + "," + "DirectEvent = " + DirectEvent );

        //Put the object in the table.
        EventTable et1 = new EventTable();
        et1.timeStamp = System.currentTimeMillis();
        et1.flags = 1009;
        et1.directEvent = DirectEvent;
        eventTable.add(currentEvent, et1);

        //Create an object for this event.
        EPLROTATE pEPLROTATE = new EPLROTATE();
        pEPLROTATE.pPLine = pPLine;
        // The vertex lists go through copyPLVArray before being kept, and each replay passes them
        // through copyPLVArray again, so every undo or redo hands the polyline a fresh result of
        // that call rather than the stored list.
        pEPLROTATE.orgPLVArray = pPLine.copyPLVArray(orgPLVArray);
        pEPLROTATE.newPLVArray = pPLine.copyPLVArray(newPLVArray);
        pEPLROTATE.orgMoveDeltaPT.setLocation(orgMoveDeltaPT);
        pEPLROTATE.newMoveDeltaPT.setLocation(newMoveDeltaPT);

        //Put it in EvenTable.
        et1.editInfo = pEPLROTATE;

        currentEvent++;
        numEvents = currentEvent;

        HandleUnReDoBtns();
    }

    /** EventTXCREATED will store an event when the user creates
    text input.
    */
    public final void EventTXCREATED(IWText pText, boolean DirectEvent)
    {
        // A text creation is undone by hiding the text object through isErased; under code 1101,
        // redo clears that flag again and the same object reappears.
        RemoveUnwantedEvents();

        logger.debug("EventTXCREATED(): Done!");

        //Put the object in the table.
        EventTable et1 = new EventTable();
        et1.timeStamp = System.currentTimeMillis();
        et1.flags = 1101;
        et1.directEvent = DirectEvent;
        eventTable.add(currentEvent, et1);

        //Create an object for this event.
        ETXCREATED pETXCREATED = new ETXCREATED();
        pETXCREATED.pText = pText;

        //Put it in EvenTable.
        et1.editInfo = pETXCREATED;

        currentEvent++;
        numEvents = currentEvent;

        HandleUnReDoBtns();
    }

    /** EventTXEDITFONT will store an event when the user changes
    the font information for existing text.
    */
    public final void EventTXEDITFONT(IWText pText, String szOrgFontName, String szNewFontName, boolean DirectEvent)
    {
        // The two font names are kept as given, and Strings cannot change, so references are
        // enough; code 1102 writes the chosen name into the text's font field and then calls
        // CalculateBR.
        RemoveUnwantedEvents();

        logger.debug("EventTXEDITFONT(): szOrgFontName = " + szOrgFontName + "," +
                     "szNewFontName = " + szNewFontName + "," +
                     "DirectEvent = " + DirectEvent);

        //Put the object in the table.
        EventTable et1 = new EventTable();
        et1.timeStamp = System.currentTimeMillis();
        et1.flags = 1102;
        et1.directEvent = DirectEvent;
        eventTable.add(currentEvent, et1);

        //Create an object for this event.
        ETXEDITFONT pETXEDITFONT = new ETXEDITFONT();
        pETXEDITFONT.pText = pText;
        pETXEDITFONT.orgFontName = szOrgFontName;
        pETXEDITFONT.newFontName = szNewFontName;

        //Put it in EvenTable.
        et1.editInfo = pETXEDITFONT;

        currentEvent++;
        numEvents = currentEvent;

        HandleUnReDoBtns();
    }

    /** EventTXEDITSIZE will store an event when the user changes
    the font size for existing text.
    */
    public final void EventTXEDITSIZE(IWText pText,  int OrgSize, int newSize, boolean DirectEvent)
    {
        // Code 1103 assigns fontSize and then calls CalculateBR, so the text's bounds are
        // recomputed after the size is restored or reapplied.
        RemoveUnwantedEvents();

        logger.debug("EventTXEDITSIZE(): OrgSize = " + OrgSize + "," +
                     "NewSize = " + newSize + "," +
                     "DirectEvent = " + DirectEvent);

        //Put the object in the table.
        EventTable et1 = new EventTable();
        et1.timeStamp = System.currentTimeMillis();
        et1.flags = 1103;
        et1.directEvent = DirectEvent;
        eventTable.add(currentEvent, et1);

        //Create an object for this event.
        ETXEDITSIZE pETXEDITSIZE = new ETXEDITSIZE();
        pETXEDITSIZE.pText = pText;
        pETXEDITSIZE.orgSize = OrgSize;
        pETXEDITSIZE.newSize = newSize;

        //Put it in EvenTable.
        et1.editInfo = pETXEDITSIZE;

        currentEvent++;
        numEvents = currentEvent;

        HandleUnReDoBtns();
    }

    /** EventTXEDITCOLOR will store an event when the user changes
    text color for existing text.
    */
    public final void EventTXEDITCOLOR(IWText pText,  int OrgColor, int newColor, boolean DirectEvent)
    {
        // Code 1104 only assigns textColor; replay of this kind does not call CalculateBR.
        RemoveUnwantedEvents();

        logger.debug("EventTXEDITCOLOR(): OrgColor = " + OrgColor + "," +
                     "NewColor = " + newColor + "," +
                     "DirectEvent = " + DirectEvent);

        //Put the object in the table.
        EventTable et1 = new EventTable();
        et1.timeStamp = System.currentTimeMillis();
        et1.flags = 1104;
        et1.directEvent = DirectEvent;
        eventTable.add(currentEvent, et1);

        //Create an object for this event.
        ETXEDITCOLOR pETXEDITCOLOR = new ETXEDITCOLOR();
        pETXEDITCOLOR.pText = pText;
        pETXEDITCOLOR.orgColor = OrgColor;
        pETXEDITCOLOR.newColor = newColor;

        //Put it in EvenTable.
        et1.editInfo = pETXEDITCOLOR;

        currentEvent++;
        numEvents = currentEvent;

        HandleUnReDoBtns();
    }

    /** EventTXEDITBR will store an event when the user changes
    location for existing text.
    */
    public final void EventTXEDITBR(IWText pText, Point orgPT, Point newPT, boolean DirectEvent)
    {
        // The positions are copied into the record's own Points. Code 1105 moves the text's
        // orgRect to the chosen point, keeping its width and height, and then calls MoveBR.
        RemoveUnwantedEvents();

        logger.debug("EventTXEDITBR(): orgLocation = " + orgPT + "," +
                     "newLocation = " + newPT + "," +
                     "DirectEvent = " + DirectEvent);

        //Put the object in the table.
        EventTable et1 = new EventTable();
        et1.timeStamp = System.currentTimeMillis();
        et1.flags = 1105;
        et1.directEvent = DirectEvent;
        eventTable.add(currentEvent, et1);

        //Create an object for this event.
        ETXEDITBR pETXEDITBR = new ETXEDITBR();
        pETXEDITBR.pText = pText;
        pETXEDITBR.orgPT.setLocation(orgPT);
        pETXEDITBR.newPT.setLocation(newPT);

        //Put it in EvenTable.
        et1.editInfo = pETXEDITBR;

        currentEvent++;
        numEvents = currentEvent;

        HandleUnReDoBtns();
    }

    /** EventTXEDITTEXT will store an event when the user changes
    text for existing text.
    */
    public final void EventTXEDITTEXT(IWText pText, String szOrgText, String szNewText, boolean DirectEvent)
    {
        // Code 1106 replaces the text string and recomputes bounds with CalculateBR; since Strings
        // are immutable, keeping references to both versions is enough.
        RemoveUnwantedEvents();

        logger.debug("EventTXEDITTEXT(): szOrgText = " + szOrgText + "," +
                     "szNewText = " + szNewText + "," +
                     "DirectEvent = " + DirectEvent);

        //Put the object in the table.
        EventTable et1 = new EventTable();
        et1.timeStamp = System.currentTimeMillis();
        et1.flags = 1106;
        et1.directEvent = DirectEvent;
        eventTable.add(currentEvent, et1);

        //Create an object for this event.
        ETXEDITTEXT pETXEDITTEXT = new ETXEDITTEXT();
        pETXEDITTEXT.pText = pText;
        pETXEDITTEXT.orgText = szOrgText;
        pETXEDITTEXT.newText = szNewText;

        //Put it in EvenTable.
        et1.editInfo = pETXEDITTEXT;

        currentEvent++;
        numEvents = currentEvent;

        HandleUnReDoBtns();
    }

    /** EventTXEDITCONTENTS will store an event when the user changes
     text contents for existing text.
     */
    public final void EventTXEDITCONTENTS(IWText pText, ArrayList orgRTFLineArray, ArrayList newRTFLineArray,
                                          DefaultStyledDocument orgStyleDoc, DefaultStyledDocument newStyleDoc,
                                          boolean directEvent) {
        // The debug message calls size() on both line lists before anything is recorded, and Java
        // builds the message whatever the log level, so a null list throws NullPointerException
        // here and no entry is added.
        RemoveUnwantedEvents();

        logger.debug("EventTXEDITCONTENTS(): orgRTFLineArray.size() = " + orgRTFLineArray.size() + ","
                     + "newRTFLineArray.size() = " + newRTFLineArray.size() + "," + "DirectEvent = " + directEvent);

        //Put the object in the table.
        EventTable et1 = new EventTable();
        et1.timeStamp = System.currentTimeMillis();
        // Code 1113: replay assigns rtfTextLineArray and styledDocument together from the same
        // side of the record and then calls CalculateBR, so the line list and its styled document
        // always come from the same state.
        et1.flags = 1113;
        et1.directEvent = directEvent;

        eventTable.add(currentEvent, et1);

        //Create an object for this event.
        ETXEDITCONTENTS pETXEDITCONTENTS = new ETXEDITCONTENTS();
        pETXEDITCONTENTS.pText = pText;
        // The lists and documents are kept by reference, not copied; if the caller keeps changing
        // those same objects after recording, undo and redo will write back the changed state.
        pETXEDITCONTENTS.orgRTFLineArray = orgRTFLineArray;
        pETXEDITCONTENTS.orgStyleDoc = orgStyleDoc;
        pETXEDITCONTENTS.newRTFLineArray = newRTFLineArray;
        pETXEDITCONTENTS.newStyleDoc = newStyleDoc;

        //Put it in EvenTable.
        et1.editInfo = pETXEDITCONTENTS;

        currentEvent++;
        numEvents = currentEvent;

        HandleUnReDoBtns();
    }

    /**
     * Records a font name change under code 1112. It writes the same font field as
     * EventTXEDITFONT, but replay of this kind does not call CalculateBR, so bounds are not
     * recomputed.
     */
    public final void EventTXEDITFONTNAME(IWText pText, String OrgFontName,
                                          String newFontName, boolean DirectEvent) {
        RemoveUnwantedEvents();

        logger.debug("EventTXEDITFONTNAME(): OrgFontName = " + OrgFontName + "," +
                     "NewFontName = " + newFontName + "," + "DirectEvent = " + DirectEvent);

        //Put the object in the table.
        EventTable et1 = new EventTable();
        et1.timeStamp = System.currentTimeMillis();
        et1.flags = 1112;
        et1.directEvent = DirectEvent;
        eventTable.add(currentEvent, et1);

        //Create an object for this event.
        ETXEDITFONTNAME pETXEDITFONTNAME = new ETXEDITFONTNAME();
        pETXEDITFONTNAME.pText = pText;
        pETXEDITFONTNAME.orgFontName = OrgFontName;
        pETXEDITFONTNAME.newFontName = newFontName;

        //Put it in EvenTable.
        et1.editInfo = pETXEDITFONTNAME;

        currentEvent++;
        numEvents = currentEvent;

        HandleUnReDoBtns();
    }

    /** EventTXEDITER will store an event when the user erases
    existing text.
    */
    public final void EventTXEDITER(IWText pText, boolean DirectEvent)
    {
        // Code 1107 only toggles isErased: undo shows the text again and redo hides it, with the
        // same object kept throughout.
        RemoveUnwantedEvents();

        logger.debug("EventTXEDITER(): DirectEvent = " + DirectEvent);

        //Put the object in the table.
        EventTable et1 = new EventTable();
        et1.timeStamp = System.currentTimeMillis();
        et1.flags = 1107;
        et1.directEvent = DirectEvent;
        eventTable.add(currentEvent, et1);

        //Create an object for this event.
        ETXEDITER pETXEDITER = new ETXEDITER();
        pETXEDITER.pText = pText;

        //Put it in EvenTable.
        et1.editInfo = pETXEDITER;

        currentEvent++;
        numEvents = currentEvent;

        HandleUnReDoBtns();
    }

    /** EventTXEDITSTYLE will store an event when the user changes
    text styles (italics, bold, strike, etc.).
    */
    public final void EventTXEDITSTYLE(IWText pText,  int OrgStyle, int newStyle, boolean DirectEvent)
    {
        // Code 1110 assigns style, applies it through setTextProperties and then calls
        // CalculateBR; setTextProperties runs first, so the bounds are computed after the style
        // has been applied.
        RemoveUnwantedEvents();

        logger.debug("EventTXEDITSTYLE(): orgStyle = " + OrgStyle + "," +
                     "newStyle = " + newStyle + "," +
                     "DirectEvent = " + DirectEvent);

        //Put the object in the table.
        EventTable et1 = new EventTable();
        et1.timeStamp = System.currentTimeMillis();
        et1.flags = 1110;
        et1.directEvent = DirectEvent;
        eventTable.add(currentEvent, et1);

        //Create an object for this event.
        ETXEDITSTYLE pETXEDITSTYLE = new ETXEDITSTYLE();
        pETXEDITSTYLE.pText = pText;
        pETXEDITSTYLE.orgStyle = OrgStyle;
        pETXEDITSTYLE.newStyle = newStyle;

        //Put it in EvenTable.
        et1.editInfo = pETXEDITSTYLE;

        currentEvent++;
        numEvents = currentEvent;

        HandleUnReDoBtns();
    }

    /** Stores an event whenever text is rotated and then put in
    the event stack so that user can undo it.
    */
    public final void EventTXROTATE(IWText pText,  double orgRotation, double newRotation,
                                    Rectangle oldOrgBR, Rectangle newOrgBR, boolean DirectEvent)
    {
        // Records both the rotation angle and the text's orgRect before and after the rotation;
        // the rectangles are copied into the record with setBounds.
        RemoveUnwantedEvents();

        logger.debug("EventTXROTATE(): nOrgRotation = " + orgRotation + "," +
                     "nNewRotation = " + newRotation);
        logger.debug("EventTXROTATE(): nOldOrgBR = " + oldOrgBR + "," +
                     "nNewOrgBR = " + newOrgBR + "," +
                     "DirectEvent = " + DirectEvent);

        //Put the object in the table.
        EventTable et1 = new EventTable();
        et1.timeStamp = System.currentTimeMillis();
        // Code 1111: replay sets orgRect from the chosen rectangle, calls setRotation, then
        // recomputes textBR from the chosen angle and orgRect, so the new bounds are based on the
        // restored rectangle.
        et1.flags = 1111;
        et1.directEvent = DirectEvent;
        eventTable.add(currentEvent, et1);

        //Create an object for this event.
        ETXROTATE pETXROTATE = new ETXROTATE();
        pETXROTATE.pText = pText;
        pETXROTATE.orgRotation = orgRotation;
        pETXROTATE.newRotation = newRotation;
        pETXROTATE.oldOrgBR.setBounds(oldOrgBR);
        pETXROTATE.newOrgBR.setBounds(newOrgBR);

        //Put it in EvenTable.
        et1.editInfo = pETXROTATE;

        currentEvent++;
        numEvents = currentEvent;

        // The controls are set inline instead of through HandleUnReDoBtns: undo on and redo off in
        // every mirror, whatever InterWrite.mode is, and without touching the clear tool or
        // calling HandleGrayedButtons.
        menuHandler.miUndo.setEnabled(true);
        menuHandler.miRedo.setEnabled(false);
        Constants.interwrite.annotation.EnableToolbarButton(Constants.UndoToolIndex, true);
        Constants.interwrite.annotation.EnableToolbarButton(Constants.RedoToolIndex, false);
        Constants.interwrite.annotation.EnableToolbarButtonRCT(Constants.UndoToolIndexRCT, true);
        Constants.interwrite.annotation.EnableToolbarButtonRCT(Constants.RedoToolIndexRCT, false);
        menuHandler.miUndoPopup.setEnabled(true);
        Annotation.gItems.undo.setEnabled(true);
        Annotation.rightClickSettingsDialog.undo.setEnabled(true);
        menuHandler.miRedoPopup.setEnabled(false);
        Annotation.gItems.redo.setEnabled(false);
        Annotation.rightClickSettingsDialog.redo.setEnabled(false);
    }

    /** EventSHAPECREATED will store an event when the user creates
    new shape entity.
    */
    public final void EventSHAPECREATED(IWShape pShape, boolean DirectEvent)
    {
        // Code 1201: undo hides the new shape through isErased and redo shows it again.
        RemoveUnwantedEvents();

        logger.debug("EventSHAPECREATED(): DirectEvent = " + DirectEvent);

        //Put the object in the table.
        EventTable et1 = new EventTable();
        et1.timeStamp = System.currentTimeMillis();
        et1.flags = 1201;
        et1.directEvent = DirectEvent;
        eventTable.add(currentEvent, et1);

        //Create an object for this event.
        ESHAPECREATED pESHAPECREATED = new ESHAPECREATED();
        pESHAPECREATED.pShape = pShape;

        //Put it in EvenTable.
        et1.editInfo = pESHAPECREATED;

        currentEvent++;
        numEvents = currentEvent;

        HandleUnReDoBtns();
    }

    /** EventSHAPESTRETCHBR will store an event when the user changes
    size for the object.
    */
    public final void EventSHAPESTRETCHBR(IWShape pShape, Rectangle oldOrgBR, Rectangle newOrgBR, boolean DirectEvent)
    {
        // Copies the shape's orgBR as it was before and after the resize into rectangles owned by
        // the record.
        RemoveUnwantedEvents();

        logger.debug("EventSHAPESTRETCHBR(): oldOrgBR = " + oldOrgBR + "," +
                     "newOrgBR = " + newOrgBR + " DirectEvent = " + DirectEvent);

        //Put the object in the table.
        EventTable et1 = new EventTable();
        et1.timeStamp = System.currentTimeMillis();
        // Code 1207: replay sets orgBR to the chosen rectangle and recomputes shapeBR with the
        // shape's angleRotated at replay time, not with an angle stored in the record.
        et1.flags = 1207;
        et1.directEvent = DirectEvent;
        eventTable.add(currentEvent, et1);

        //Create an object for this event.
        ESHAPESTRETCHBR pESHAPESTRETCHBR = new ESHAPESTRETCHBR();
        pESHAPESTRETCHBR.pShape = pShape;
        pESHAPESTRETCHBR.oldOrgBR.setBounds(oldOrgBR);
        pESHAPESTRETCHBR.newOrgBR.setBounds(newOrgBR);

        //Put it in EvenTable.
        et1.editInfo = pESHAPESTRETCHBR;

        currentEvent++;
        numEvents = currentEvent;

        // Controls are set inline, independent of InterWrite.mode: undo enabled and redo disabled
        // in every mirror.
        menuHandler.miUndo.setEnabled(true);
        menuHandler.miRedo.setEnabled(false);
        Constants.interwrite.annotation.EnableToolbarButton(Constants.UndoToolIndex, true);
        Constants.interwrite.annotation.EnableToolbarButton(Constants.RedoToolIndex, false);
        Constants.interwrite.annotation.EnableToolbarButtonRCT(Constants.UndoToolIndexRCT, true);
        Constants.interwrite.annotation.EnableToolbarButtonRCT(Constants.RedoToolIndexRCT, false);
        menuHandler.miUndoPopup.setEnabled(true);
        Annotation.gItems.undo.setEnabled(true);
        Annotation.rightClickSettingsDialog.undo.setEnabled(true);
        menuHandler.miRedoPopup.setEnabled(false);
        Annotation.gItems.redo.setEnabled(false);
        Annotation.rightClickSettingsDialog.redo.setEnabled(false);
    }

    /** EventSHAPEEDITBR will store an event when the object is moved
    to a different position.
    */
    public final void EventSHAPEEDITBR(IWShape pShape,  Point orgPT, Point newPT, boolean DirectEvent)
    {
        // Copies the original and new points. Code 1202 moves orgBR to the chosen one, keeping its
        // size, and then calls MoveBR.
        RemoveUnwantedEvents();

        logger.debug("EventSHAPEEDITBR(): orgLocation = " + orgPT + "," +
                     "newLocation = " + newPT + " DirectEvent = " + DirectEvent);

        //Put the object in the table.
        EventTable et1 = new EventTable();
        et1.timeStamp = System.currentTimeMillis();
        et1.flags = 1202;
        et1.directEvent = DirectEvent;
        eventTable.add(currentEvent, et1);

        //Create an object for this event.
        ESHAPEEDITBR pESHAPEEDITBR = new ESHAPEEDITBR();
        pESHAPEEDITBR.pShape = pShape;
        pESHAPEEDITBR.orgPT.setLocation(orgPT);
        pESHAPEEDITBR.newPT.setLocation(newPT);

        //Put it in EvenTable.
        et1.editInfo = pESHAPEEDITBR;

        currentEvent++;
        numEvents = currentEvent;

        // Inline control update with the same outcome as the other shape geometry recorders: undo
        // on and redo off, whatever InterWrite.mode is.
        menuHandler.miUndo.setEnabled(true);
        menuHandler.miRedo.setEnabled(false);

        Constants.interwrite.annotation.EnableToolbarButton(Constants.UndoToolIndex, true);
        Constants.interwrite.annotation.EnableToolbarButton(Constants.RedoToolIndex, false);
        Constants.interwrite.annotation.EnableToolbarButtonRCT(Constants.UndoToolIndexRCT, true);
        Constants.interwrite.annotation.EnableToolbarButtonRCT(Constants.RedoToolIndexRCT, false);

        menuHandler.miUndoPopup.setEnabled(true);
        Annotation.gItems.undo.setEnabled(true);
        Annotation.rightClickSettingsDialog.undo.setEnabled(true);
        menuHandler.miRedoPopup.setEnabled(false);
        Annotation.gItems.redo.setEnabled(false);
        Annotation.rightClickSettingsDialog.redo.setEnabled(false);
    }

    /** EventSHAPEEDITCLR will store an event when the object's
    color changes.
    */
    public final void EventSHAPEEDITCLR(IWShape pShape,  int OrgColor, int newColor, boolean DirectEvent)
    {
        // Code 1203 writes the stored int into shapeColor during replay.
        RemoveUnwantedEvents();

        logger.debug("EventSHAPEEDITCLR(): OrgColor = " + OrgColor + "," +
                     "NewColor = " + newColor + " DirectEvent = " + DirectEvent);

        //Put the object in the table.
        EventTable et1 = new EventTable();
        et1.timeStamp = System.currentTimeMillis();
        et1.flags = 1203;
        et1.directEvent = DirectEvent;
        eventTable.add(currentEvent, et1);

        //Create an object for this event.
        ESHAPEEDITCLR pESHAPEEDITCLR = new ESHAPEEDITCLR();
        pESHAPEEDITCLR.pShape = pShape;
        pESHAPEEDITCLR.orgColor = OrgColor;
        pESHAPEEDITCLR.newColor = newColor;

        //Put it in EvenTable.
        et1.editInfo = pESHAPEEDITCLR;

        currentEvent++;
        numEvents = currentEvent;

        HandleUnReDoBtns();
    }

    /** EventSHAPEEDITWID will store an event when the object's
    border line changes.
    */
    public final void EventSHAPEEDITWID(IWShape pShape,  int OrgWidth, int newWidth, boolean DirectEvent)
    {
        // Code 1204 writes the stored int into shapeWidth; replay of this kind does not recompute
        // any bounds.
        RemoveUnwantedEvents();

        logger.debug("EventSHAPEEDITWID(): OrgWid = " + OrgWidth + "," +
                     "NewWid = " + newWidth + " DirectEvent = " + DirectEvent);

        //Put the object in the table.
        EventTable et1 = new EventTable();
        et1.timeStamp = System.currentTimeMillis();
        et1.flags = 1204;
        et1.directEvent = DirectEvent;
        eventTable.add(currentEvent, et1);

        //Create an object for this event.
        ESHAPEEDITWID pESHAPEEDITWID = new ESHAPEEDITWID();
        pESHAPEEDITWID.pShape = pShape;
        pESHAPEEDITWID.orgWidth = OrgWidth;
        pESHAPEEDITWID.newWidth = newWidth;

        //Put it in EvenTable.
        et1.editInfo = pESHAPEEDITWID;

        currentEvent++;
        numEvents = currentEvent;

        HandleUnReDoBtns();
    }

    /** EventSHAPEEDITER will store an event when the object is
    erased by the user.
    */
    public final void EventSHAPEEDITER(IWShape pShape, int location, boolean DirectEvent)
    {
        // Code 1205: undo clears the shape's isErased flag and redo sets it, so the erased shape
        // object stays in the drawing.
        RemoveUnwantedEvents();

        logger.debug("EventSHAPEEDITER(): location = " + location + " DirectEvent = " + DirectEvent);

        //Put the object in the table.
        EventTable et1 = new EventTable();
        et1.timeStamp = System.currentTimeMillis();
        et1.flags = 1205;
        et1.directEvent = DirectEvent;
        eventTable.add(currentEvent, et1);

        //Create an object for this event.
        ESHAPEEDITER pESHAPEEDITER = new ESHAPEEDITER();
        pESHAPEEDITER.pShape = pShape;

        //Put it in EvenTable.
        et1.editInfo = pESHAPEEDITER;

        currentEvent++;
        numEvents = currentEvent;

        HandleUnReDoBtns();
    }

    /** Stores an event when the object is rotated.
    */
    public final void EventSHAPEROTATE(IWShape pShape,   double orgRotation, double newRotation,
                                       Rectangle oldOrgBR, Rectangle newOrgBR, boolean DirectEvent)
    {
        // Keeps the angles and copies of orgBR on both sides; code 1206 sets orgBR, calls
        // setRotation and recomputes shapeBR from the chosen angle and rectangle, in that order.
        RemoveUnwantedEvents();

        logger.debug("EventSHAPEROTATE(): nOrgRotation = " + orgRotation + "," +
                     "nNewRotation = " + newRotation +
                     "," + "DirectEvent = " + DirectEvent);
        logger.debug("EventSHAPEROTATE(): nOldOrgBR = " + newOrgBR + "," +
                     "nNewOrgBR = " + newRotation);

        //Put the object in the table.
        EventTable et1 = new EventTable();
        et1.timeStamp = System.currentTimeMillis();
        et1.flags = 1206;
        et1.directEvent = DirectEvent;
        eventTable.add(currentEvent, et1);

        //Create an object for this event.
        ESHAPEROTATE pESHAPEROTATE = new ESHAPEROTATE();
        pESHAPEROTATE.pShape = pShape;
        pESHAPEROTATE.orgRotation = orgRotation;
        pESHAPEROTATE.newRotation = newRotation;
        pESHAPEROTATE.oldOrgBR.setBounds(oldOrgBR);
        pESHAPEROTATE.newOrgBR.setBounds(newOrgBR);

        //Put it in EvenTable.
        et1.editInfo = pESHAPEROTATE;

        currentEvent++;
        numEvents = currentEvent;

        // Controls are updated inline, as in the other rotate and stretch recorders, rather than
        // through HandleUnReDoBtns.
        menuHandler.miUndo.setEnabled(true);
        menuHandler.miRedo.setEnabled(false);
        Constants.interwrite.annotation.EnableToolbarButton(Constants.UndoToolIndex, true);
        Constants.interwrite.annotation.EnableToolbarButton(Constants.RedoToolIndex, false);
        Constants.interwrite.annotation.EnableToolbarButtonRCT(Constants.UndoToolIndexRCT, true);
        Constants.interwrite.annotation.EnableToolbarButtonRCT(Constants.RedoToolIndexRCT, false);
        menuHandler.miUndoPopup.setEnabled(true);
        Annotation.gItems.undo.setEnabled(true);
        Annotation.rightClickSettingsDialog.undo.setEnabled(true);
        menuHandler.miRedoPopup.setEnabled(false);
        Annotation.gItems.redo.setEnabled(false);
        Annotation.rightClickSettingsDialog.redo.setEnabled(false);
    }

    /**
     * Records an inner color change together with a shapeType pair under code 3302, because replay
     * always writes both innerColor and shapeType. When the type did not change, passing the same
     * value for orgType and newType leaves shapeType where it was.
     */
    public final void EventSHAPEEDITINNERCLR(IWShape pShape, int orgColor, int newColor,
                                             int orgType, int newType, boolean DirectEvent) {
        RemoveUnwantedEvents();

        logger.debug("EventSHAPEEDITINNERCLR(): orgType = " + orgType + "," +
                     "newType = " + newType);
        logger.debug("EventSHAPEEDITINNERCLR(): OrgColor = " + orgColor + "," +
                     "NewColor = " + newColor + "," +
                     "DirectEvent = " + DirectEvent);

        //Put the object in the table.
        EventTable et1 = new EventTable();
        et1.timeStamp = System.currentTimeMillis();
        et1.flags = 3302;
        et1.directEvent = DirectEvent;
        eventTable.add(currentEvent, et1);

        //Create an object for this event.
        ESHAPEEDITINNERCLR pESHAPEEDITINNERCLR = new ESHAPEEDITINNERCLR();
        pESHAPEEDITINNERCLR.pShape = pShape;
        pESHAPEEDITINNERCLR.orgColor = orgColor;
        pESHAPEEDITINNERCLR.newColor = newColor;
        pESHAPEEDITINNERCLR.orgType = orgType;
        pESHAPEEDITINNERCLR.newType = newType;

        //Put it in EvenTable.
        et1.editInfo = pESHAPEEDITINNERCLR;

        currentEvent++;
        numEvents = currentEvent;
        HandleUnReDoBtns();
    }

    /**
     * Code 3301 writes the stored value into shapeType, the same field that the inner color entry
     * 3302 writes, so replaying either kind can change the other's result.
     */
    public final void EventSHAPEEDITSTYLE(IWShape pShape,  int orgStyle, int newStyle, boolean DirectEvent) {
        RemoveUnwantedEvents();

        logger.debug("EventSHAPEEDITSTYLE(): OrgSty = " + orgStyle + "," +
                     "NewSty = " + newStyle + "," +
                     "DirectEvent = " + DirectEvent);

        //Put the object in the table.
        EventTable et1 = new EventTable();
        et1.timeStamp = System.currentTimeMillis();
        et1.flags = 3301;
        et1.directEvent = DirectEvent;
        eventTable.add(currentEvent, et1);

        //Create an object for this event.
        ESHAPEEDITSTYLE pESHAPEEDITSTYLE = new ESHAPEEDITSTYLE();
        pESHAPEEDITSTYLE.pShape = pShape;
        pESHAPEEDITSTYLE.orgStyle = orgStyle;
        pESHAPEEDITSTYLE.newStyle = newStyle;

        //Put it in EvenTable.
        et1.editInfo = pESHAPEEDITSTYLE;

        currentEvent++;
        numEvents = currentEvent;

        HandleUnReDoBtns();
    }

    /**
     * Code 3303 writes the stored int into borderTransperency during replay.
     */
    public final void EventSHAPEEDITBORDERTRANSPARENCY(IWShape pShape, int orgTrans, int newTrans, boolean DirectEvent) {
        RemoveUnwantedEvents();

        logger.debug("EventSHAPEEDITBORDERTRANSPARENCY(): OrgTrans = " + orgTrans + "," +
                     "NewTrans = " + newTrans + "," + "DirectEvent = " + DirectEvent);

        //Put the object in the table.
        EventTable et1 = new EventTable();
        et1.timeStamp = System.currentTimeMillis();
        et1.flags = 3303;
        et1.directEvent = DirectEvent;
        eventTable.add(currentEvent, et1);

        //Create an object for this event.
        ESHAPEEDITBORDERTRANS pESHAPEEDITBORDERTRANS = new ESHAPEEDITBORDERTRANS();
        pESHAPEEDITBORDERTRANS.pShape = pShape;
        pESHAPEEDITBORDERTRANS.orgTrans = orgTrans;
        pESHAPEEDITBORDERTRANS.newTrans = newTrans;

        //Put it in EvenTable.
        et1.editInfo = pESHAPEEDITBORDERTRANS;

        currentEvent++;
        numEvents = currentEvent;
        HandleUnReDoBtns();
    }

    /**
     * Code 3304 writes the stored int into fillTransperency during replay.
     */
    public final void EventSHAPEEDITINNERTRANSPARENCY(IWShape pShape,  int orgTrans, int newTrans, boolean DirectEvent) {
        RemoveUnwantedEvents();

        logger.debug("EventSHAPEEDITINNERTRANSPARENCY(): OrgTrans = " + orgTrans + "," +
                     "NewTrans = " + newTrans + "," + "DirectEvent = " + DirectEvent);

        //Put the object in the table.
        EventTable et1 = new EventTable();
        et1.timeStamp = System.currentTimeMillis();
        et1.flags = 3304;
        et1.directEvent = DirectEvent;
        eventTable.add(currentEvent, et1);

        //Create an object for this event.
        ESHAPEEDITINNERTRANS pESHAPEEDITINNERTRANS = new ESHAPEEDITINNERTRANS();
        pESHAPEEDITINNERTRANS.pShape = pShape;
        pESHAPEEDITINNERTRANS.orgTrans = orgTrans;
        pESHAPEEDITINNERTRANS.newTrans = newTrans;

        //Put it in EvenTable.
        et1.editInfo = pESHAPEEDITINNERTRANS;

        currentEvent++;
        numEvents = currentEvent;
        HandleUnReDoBtns();
    }

    /**
     * Code 3305 writes the stored value into the shape's dashStyle field.
     */
    public final void EventSHAPEEDITBORDERSTYLE(IWShape pShape, int orgBorderStyle, int newBorderStyle, boolean DirectEvent) {
        RemoveUnwantedEvents();

        logger.debug("EventSHAPEEDITBORDERSTYLE(): OrgSty = " + orgBorderStyle + "," +
                     "NewSty = " + newBorderStyle + "," + "DirectEvent = " + DirectEvent);

        //Put the object in the table.
        EventTable et1 = new EventTable();
        et1.timeStamp = System.currentTimeMillis();
        et1.flags = 3305;
        et1.directEvent = DirectEvent;
        eventTable.add(currentEvent, et1);

        //Create an object for this event.
        ESHAPEEDITBORDERSTYLE pESHAPEEDITBORDERSTYLE = new ESHAPEEDITBORDERSTYLE();
        pESHAPEEDITBORDERSTYLE.pShape = pShape;
        pESHAPEEDITBORDERSTYLE.orgBorderStyle = orgBorderStyle;
        pESHAPEEDITBORDERSTYLE.newBorderStyle = newBorderStyle;

        //Put it in EvenTable.
        et1.editInfo = pESHAPEEDITBORDERSTYLE;

        currentEvent++;
        numEvents = currentEvent;
        HandleUnReDoBtns();
    }

    /**
     * Code 3306 replays a whole attribute snapshot: nine shape fields, from the two transparencies
     * through dashStyle, are copied from orgObj during undo and from newObj during redo. Both
     * objects are kept by reference, so changing them after recording changes what replay writes.
     */
    public final void EventSHAPEEDITENTITYTYPE(IWShape pShape, ShapeAttributes orgObj, ShapeAttributes newObj, boolean DirectEvent) {
        RemoveUnwantedEvents();

        logger.debug("EventSHAPEEDITENTITYTYPE(): DirectEvent = " + DirectEvent);

        //Put the object in the table.
        EventTable et1 = new EventTable();
        et1.timeStamp = System.currentTimeMillis();
        et1.flags = 3306;
        et1.directEvent = DirectEvent;
        eventTable.add(currentEvent, et1);

        //Create an object for this event.
        ESHAPEEDITENTITYTYPE pESHAPEEDITENTITYTYPE = new ESHAPEEDITENTITYTYPE();
        pESHAPEEDITENTITYTYPE.pShape = pShape;
        pESHAPEEDITENTITYTYPE.orgObj = orgObj;
        pESHAPEEDITENTITYTYPE.newObj = newObj;

        //Put it in EvenTable.
        et1.editInfo = pESHAPEEDITENTITYTYPE;

        currentEvent++;
        numEvents = currentEvent;
        HandleUnReDoBtns();
    }

    /** EventLNCREATED will store an event when the user creates
    a new line.
    */
    public final void EventLNCREATED(IWLine pLine, boolean DirectEvent)
    {
        // Code 1701: undo hides the line through isErased and redo shows it again.
        RemoveUnwantedEvents();

        logger.debug("EventLNCREATED(): DirectEvent = " + DirectEvent);

        //Put the object in the table.
        EventTable et1 = new EventTable();
        et1.timeStamp = System.currentTimeMillis();
        et1.flags = 1701;
        et1.directEvent = DirectEvent;
        eventTable.add(currentEvent, et1);

        //Create an object for this event.
        ELNCREATED pELNCREATED = new ELNCREATED();
        pELNCREATED.pLine = pLine;

        //Put it in EvenTable.
        et1.editInfo = pELNCREATED;

        currentEvent++;
        numEvents = currentEvent;
        HandleUnReDoBtns();
    }

    /** EventLNEDITBR will store an event when the line object is
    moved to a different place.
    */
    public final void EventLNEDITBR(IWLine pLine,  Point orgMoveOffset,
                                    Point newMoveOffset, Point2D.Double orgTScale,  Point2D.Double newTScale, boolean DirectEvent)
    {
        // Copies both offsets and both scale points into the record. Code 1702 replay writes the
        // chosen offset into orgBR.x and orgBR.y and then calls MoveBR.
        RemoveUnwantedEvents();

        logger.debug("EventLNEDITBR(): nOrgMoveOffset = " + orgMoveOffset + "," +
                     "nNewMoveOffset = " + newMoveOffset);
        logger.debug("EventLNEDITBR(): nOrgTScale = " + orgTScale + "," +
                     "nNewTScale = " + newTScale + "," +
                     "DirectEvent = " + DirectEvent);

        //Put the object in the table.
        EventTable et1 = new EventTable();
        et1.timeStamp = System.currentTimeMillis();
        et1.flags = 1702;
        et1.directEvent = DirectEvent;
        eventTable.add(currentEvent, et1);

        //Create an object for this event.
        ELNEDITBR pELNEDITBR = new ELNEDITBR();
        pELNEDITBR.pLine = pLine;
        pELNEDITBR.orgMoveOffset.setLocation(orgMoveOffset);
        pELNEDITBR.newMoveOffset.setLocation(newMoveOffset);
        pELNEDITBR.orgTScale.setLocation(orgTScale);
        pELNEDITBR.newTScale.setLocation(newTScale);

        //Put it in EvenTable.
        et1.editInfo = pELNEDITBR;

        currentEvent++;
        numEvents = currentEvent;
        HandleUnReDoBtns();
    }

    /** EventLNEDITCLR will store an event when the user changes
    line color for the existing line object.
    */
    public final void EventLNEDITCLR(IWLine pLine,  int OrgColor, int newColor, boolean DirectEvent)
    {
        // Code 1703 writes the stored int into lineColor during replay.
        RemoveUnwantedEvents();

        logger.debug("EventLNEDITCLR(): OrgColor = " + OrgColor + "," +
                     "NewColor = " + newColor + "," +
                     "DirectEvent = " + DirectEvent);

        //Put the object in the table.
        EventTable et1 = new EventTable();
        et1.timeStamp = System.currentTimeMillis();
        et1.flags = 1703;
        et1.directEvent = DirectEvent;
        eventTable.add(currentEvent, et1);

        //Create an object for this event.
        ELNEDITCLR pELNEDITCLR = new ELNEDITCLR();
        pELNEDITCLR.pLine = pLine;
        pELNEDITCLR.orgColor = OrgColor;
        pELNEDITCLR.newColor = newColor;

        //Put it in EvenTable.
        et1.editInfo = pELNEDITCLR;

        currentEvent++;
        numEvents = currentEvent;
        HandleUnReDoBtns();
    }

    /** EventLNEDITWID will store an event when the user changes
    line width for the existing line object.
    */
    public final void EventLNEDITWID(IWLine pLine,  int OrgWidth, int newWidth, boolean DirectEvent)
    {
        // Code 1704 writes the stored int into lineWidth during replay.
        RemoveUnwantedEvents();

        logger.debug("EventLNEDITWID(): OrgWid = " + OrgWidth + "," +
                     "NewWid = " + newWidth + "," +
                     "DirectEvent = " + DirectEvent);

        //Put the object in the table.
        EventTable et1 = new EventTable();
        et1.timeStamp = System.currentTimeMillis();
        et1.flags = 1704;
        et1.directEvent = DirectEvent;
        eventTable.add(currentEvent, et1);

        //Create an object for this event.
        ELNEDITWID pELNEDITWID = new ELNEDITWID();
        pELNEDITWID.pLine = pLine;
        pELNEDITWID.orgWidth = OrgWidth;
        pELNEDITWID.newWidth = newWidth;

        //Put it in EvenTable.
        et1.editInfo = pELNEDITWID;

        currentEvent++;
        numEvents = currentEvent;
        HandleUnReDoBtns();
    }

    /** EventLNEDITER will store an event when the user erases
    existing line entity.
    */
    public final void EventLNEDITER(IWLine pLine, boolean DirectEvent)
    {
        // Code 1705 toggles isErased on the line: undo clears it and redo sets it.
        RemoveUnwantedEvents();

        logger.debug("EventLNEDITER(): DirectEvent = " + DirectEvent);

        //Put the object in the table.
        EventTable et1 = new EventTable();
        et1.timeStamp = System.currentTimeMillis();
        et1.flags = 1705;
        et1.directEvent = DirectEvent;
        eventTable.add(currentEvent, et1);

        //Create an object for this event.
        ELNEDITER pELNEDITER = new ELNEDITER();
        pELNEDITER.pLine = pLine;

        //Put it in EvenTable.
        et1.editInfo = pELNEDITER;

        currentEvent++;
        numEvents = currentEvent;
        HandleUnReDoBtns();
    }

    /** EventLNROTATE will store an event when the user rotates
    the existing line entity.
    */
    public final void EventLNROTATE(IWLine pLine,  double orgRotation, double newRotation,
                                    Point orgRotateAbout, Point newRotateAbout, boolean DirectEvent)
    {
        // Keeps the angles and copies of both pivot points; code 1706 calls setRotation and then
        // setRotateAbout with the chosen side's values.
        RemoveUnwantedEvents();

        logger.debug("EventLNROTATE(): nOrgRotation = " + orgRotation + "," + "nNewRotation = " + newRotation );
        logger.debug("EventLNROTATE(): nOrgRotateAbout = " + orgRotateAbout + "," + "nNewRotateAbout = " + newRotateAbout + "," + "DirectEvent = " + DirectEvent);

        //Put the object in the table.
        EventTable et1 = new EventTable();
        et1.timeStamp = System.currentTimeMillis();
        et1.flags = 1706;
        et1.directEvent = DirectEvent;
        eventTable.add(currentEvent, et1);

        //Create an object for this event.
        ELNROTATE pELNROTATE = new ELNROTATE();
        pELNROTATE.pLine = pLine;
        pELNROTATE.orgRotation = orgRotation;
        pELNROTATE.newRotation = newRotation;
        pELNROTATE.orgRotateAbout.setLocation(orgRotateAbout);
        pELNROTATE.newRotateAbout.setLocation(newRotateAbout);

        //Put it in EvenTable.
        et1.editInfo = pELNROTATE;

        currentEvent++;
        numEvents = currentEvent;

        // Controls are set inline rather than through HandleUnReDoBtns, so this update also runs
        // outside InterWrite.mode.
        menuHandler.miUndo.setEnabled(true);
        menuHandler.miRedo.setEnabled(false);
        Constants.interwrite.annotation.EnableToolbarButton(Constants.UndoToolIndex, true);
        Constants.interwrite.annotation.EnableToolbarButton(Constants.RedoToolIndex, false);
        Constants.interwrite.annotation.EnableToolbarButtonRCT(Constants.UndoToolIndexRCT, true);
        Constants.interwrite.annotation.EnableToolbarButtonRCT(Constants.RedoToolIndexRCT, false);
        menuHandler.miUndoPopup.setEnabled(true);
        Annotation.gItems.undo.setEnabled(true);
        Annotation.rightClickSettingsDialog.undo.setEnabled(true);
        menuHandler.miRedoPopup.setEnabled(false);
        Annotation.gItems.redo.setEnabled(false);
        Annotation.rightClickSettingsDialog.redo.setEnabled(false);
    }

    //Bitmap EVENTS

    public final void EventBMPCREATED(IWBitmap pBitmap, boolean DirectEvent) {
        // Code 1301: undo hides the bitmap through isErased, redo shows it again.
        RemoveUnwantedEvents();

        logger.debug("EventBMPCREATED(): DirectEvent = " + DirectEvent);

        //Put the object in the table.
        EventTable et1 = new EventTable();
        et1.timeStamp = System.currentTimeMillis();
        et1.flags = 1301;
        et1.directEvent = DirectEvent;
        eventTable.add(currentEvent, et1);

        //Create an object for this event.
        EBMPCREATED pEBMPCREATED = new EBMPCREATED();
        pEBMPCREATED.pBitmap = pBitmap;

        //Put it in EvenTable.
        et1.editInfo = pEBMPCREATED;

        currentEvent++;
        numEvents = currentEvent;
        HandleUnReDoBtns();
    }

    /**
     * Records a bitmap move under code 1302; replay moves orgBR to the chosen point and calls the
     * no-argument CalculateBoundaries. The button update below is inline and independent of
     * InterWrite.mode.
     */
    public final void EventBMPEDITBR(IWBitmap pBitmap,  Point orgPT, Point newPT, boolean DirectEvent) {
        RemoveUnwantedEvents();

        logger.debug("EventBMPEDITBR(): orgLocation = " + orgPT + "," +
                     "newLocation = " + newPT + "," +
                     "DirectEvent = " + DirectEvent);

        //Put the object in the table.
        EventTable et1 = new EventTable();
        et1.timeStamp = System.currentTimeMillis();
        et1.flags = 1302;
        et1.directEvent = DirectEvent;
        eventTable.add(currentEvent, et1);

        //Create an object for this event.
        EBMPEDITBR pEBMPEDITBR = new EBMPEDITBR();
        pEBMPEDITBR.pBitmap = pBitmap;
        pEBMPEDITBR.orgPT.setLocation(orgPT);
        pEBMPEDITBR.newPT.setLocation(newPT);

        //Put it in EvenTable.
        et1.editInfo = pEBMPEDITBR;

        currentEvent++;
        numEvents = currentEvent;

        menuHandler.miUndo.setEnabled(true);
        menuHandler.miRedo.setEnabled(false);
        Constants.interwrite.annotation.EnableToolbarButton(Constants.UndoToolIndex, true);
        Constants.interwrite.annotation.EnableToolbarButton(Constants.RedoToolIndex, false);
        Constants.interwrite.annotation.EnableToolbarButtonRCT(Constants.UndoToolIndexRCT, true);
        Constants.interwrite.annotation.EnableToolbarButtonRCT(Constants.RedoToolIndexRCT, false);
        menuHandler.miUndoPopup.setEnabled(true);
        Annotation.gItems.undo.setEnabled(true);
        Annotation.rightClickSettingsDialog.undo.setEnabled(true);
        menuHandler.miRedoPopup.setEnabled(false);
        Annotation.gItems.redo.setEnabled(false);
        Annotation.rightClickSettingsDialog.redo.setEnabled(false);
    }

    /**
     * Records a resize under code 1306 with copies of orgBR; replay sets orgBR and recomputes
     * bitmapBR using the bitmap's angleRotated at replay time. Controls are set inline as in the
     * other geometry recorders.
     */
    public final void EventBMPSTRETCHBR(IWBitmap pBitmap, Rectangle oldOrgBR, Rectangle newOrgBR, boolean DirectEvent) {
        RemoveUnwantedEvents();

        logger.debug("EventBMPSTRETCHBR(): oldOrgBR = " + oldOrgBR + "," + "newOrgBR = " + newOrgBR + "," + "DirectEvent = " + DirectEvent);

        //Put the object in the table.
        EventTable et1 = new EventTable();
        et1.timeStamp = System.currentTimeMillis();
        et1.flags = 1306;
        et1.directEvent = DirectEvent;
        eventTable.add(currentEvent, et1);

        //Create an object for this event.
        EBMPSTRETCHBR pEBMPSTRETCHBR = new EBMPSTRETCHBR();
        pEBMPSTRETCHBR.pBitmap = pBitmap;
        pEBMPSTRETCHBR.oldOrgBR.setBounds(oldOrgBR);
        pEBMPSTRETCHBR.newOrgBR.setBounds(newOrgBR);

        //Put it in EvenTable.
        et1.editInfo = pEBMPSTRETCHBR;

        currentEvent++;
        numEvents = currentEvent;

        menuHandler.miUndo.setEnabled(true);
        menuHandler.miRedo.setEnabled(false);
        Constants.interwrite.annotation.EnableToolbarButton(Constants.UndoToolIndex, true);
        Constants.interwrite.annotation.EnableToolbarButton(Constants.RedoToolIndex, false);
        Constants.interwrite.annotation.EnableToolbarButtonRCT(Constants.UndoToolIndexRCT, true);
        Constants.interwrite.annotation.EnableToolbarButtonRCT(Constants.RedoToolIndexRCT, false);
        menuHandler.miUndoPopup.setEnabled(true);
        Annotation.gItems.undo.setEnabled(true);
        Annotation.rightClickSettingsDialog.undo.setEnabled(true);
        menuHandler.miRedoPopup.setEnabled(false);
        Annotation.gItems.redo.setEnabled(false);
        Annotation.rightClickSettingsDialog.redo.setEnabled(false);
    }

    /**
     * Code 1304: replay sets orgBR from the record, calls setRotation and recomputes bitmapBR from
     * the chosen angle and that rectangle; controls are updated inline below.
     */
    public final void EventBMPROTATE(IWBitmap pBitmap, double orgRotation, double newRotation,
                                     Rectangle oldOrgBR, Rectangle newOrgBR, boolean DirectEvent) {
        RemoveUnwantedEvents();

        logger.debug("EventBMPROTATE(): nOldOrgBR = " + oldOrgBR + "," + "nNewOrgBR = " + newOrgBR);
        logger.debug("EventBMPROTATE(): nOrgRotation = " + orgRotation + "," + "nNewRotation = " + newRotation + "," + "DirectEvent = " + DirectEvent);

        //Put the object in the table.
        EventTable et1 = new EventTable();
        et1.timeStamp = System.currentTimeMillis();
        et1.flags = 1304;
        et1.directEvent = DirectEvent;
        eventTable.add(currentEvent, et1);

        //Create an object for this event.
        EBMPROTATE pEBMPROTATE = new EBMPROTATE();
        pEBMPROTATE.pBitmap = pBitmap;
        pEBMPROTATE.orgRotation = orgRotation;
        pEBMPROTATE.newRotation = newRotation;
        pEBMPROTATE.oldOrgBR.setBounds(oldOrgBR);
        pEBMPROTATE.newOrgBR.setBounds(newOrgBR);

        //Put it in EvenTable.
        et1.editInfo = pEBMPROTATE;

        currentEvent++;
        numEvents = currentEvent;

        menuHandler.miUndo.setEnabled(true);
        menuHandler.miRedo.setEnabled(false);
        Constants.interwrite.annotation.EnableToolbarButton(Constants.UndoToolIndex, true);
        Constants.interwrite.annotation.EnableToolbarButton(Constants.RedoToolIndex, false);
        Constants.interwrite.annotation.EnableToolbarButtonRCT(Constants.UndoToolIndexRCT, true);
        Constants.interwrite.annotation.EnableToolbarButtonRCT(Constants.RedoToolIndexRCT, false);
        menuHandler.miUndoPopup.setEnabled(true);
        Annotation.gItems.undo.setEnabled(true);
        Annotation.rightClickSettingsDialog.undo.setEnabled(true);
        menuHandler.miRedoPopup.setEnabled(false);
        Annotation.gItems.redo.setEnabled(false);
        Annotation.rightClickSettingsDialog.redo.setEnabled(false);
    }

    /**
     * Code 1303 toggles the bitmap's isErased flag: undo clears it and redo sets it.
     */
    public final void EventBMPEDITER(IWBitmap pBitmap, boolean DirectEvent) {
        RemoveUnwantedEvents();

        logger.debug("EventBMPEDITER(): DirectEvent = " + DirectEvent);

        //Put the object in the table.
        EventTable et1 = new EventTable();
        et1.timeStamp = System.currentTimeMillis();
        et1.flags = 1303;
        et1.directEvent = DirectEvent;
        eventTable.add(currentEvent, et1);

        //Create an object for this event.
        EBMPEDITER pEBMPEDITER = new EBMPEDITER();
        pEBMPEDITER.pBitmap = pBitmap;

        //Put it in EvenTable.
        et1.editInfo = pEBMPEDITER;

        currentEvent++;
        numEvents = currentEvent;
        HandleUnReDoBtns();
    }

    /**
     * Code 1305 swaps the bitmapImage reference; both Image objects are kept by reference, so the
     * old and new images stay reachable for as long as the entry exists.
     */
    public final void EventBMPEDITIMAGE(IWBitmap pBitmap,  Image orgImage, Image newImage, boolean DirectEvent) {
        RemoveUnwantedEvents();

        logger.debug("EventBMPEDITIMAGE(): DirectEvent = " + DirectEvent);

        //Put the object in the table.
        EventTable et1 = new EventTable();
        et1.timeStamp = System.currentTimeMillis();
        et1.flags = 1305;
        et1.directEvent = DirectEvent;
        eventTable.add(currentEvent, et1);

        //Create an object for this event.
        EBMPEDITIMAGE pEBMPEDITIMAGE = new EBMPEDITIMAGE();
        pEBMPEDITIMAGE.pBitmap = pBitmap;
        pEBMPEDITIMAGE.orgImage = orgImage;
        pEBMPEDITIMAGE.newImage = newImage;

        //Put it in EvenTable.
        et1.editInfo = pEBMPEDITIMAGE;

        currentEvent++;
        numEvents = currentEvent;
        HandleUnReDoBtns();
    }

    //Group EVENTS

    /** EventGRPCREATED will store an event when the user creates
    a new group consisting of various types of objects.
    */
    public final void EventGRPCREATED(IWGroup pGroup, boolean DirectEvent) {
        // Code 1401 hides or shows the group through isErased; replay changes only the group's own
        // flag, not its members.
        RemoveUnwantedEvents();

        logger.debug("EventGRPCREATED(): DirectEvent = " + DirectEvent);

        //Put the object in the table.
        EventTable et1 = new EventTable();
        et1.timeStamp = System.currentTimeMillis();
        et1.flags = 1401;
        et1.directEvent = DirectEvent;
        eventTable.add(currentEvent, et1);

        //Create an object for this event.
        EGRPCREATED pEGRPCREATED = new EGRPCREATED();
        pEGRPCREATED.pGroup = pGroup;

        //Put it in EvenTable.
        et1.editInfo = pEGRPCREATED;

        currentEvent++;
        numEvents = currentEvent;
        HandleUnReDoBtns();
    }

    /** Stores an event when the group object is moved
    from one location to another.
    */
    public final void EventGRPEDITBR(IWGroup pGroup, Point orgPT,  Point newPT, boolean DirectEvent)
    {
        // Code 1402 moves both groupBR and orgRect to the chosen point, each keeping its own size.
        RemoveUnwantedEvents();

        logger.debug("EventGRPEDITBR(): orgLocation = " + orgPT + "," +
                     "newLocation = " + newPT + "," +
                     "DirectEvent = " + DirectEvent);

        //Put the object in the table.
        EventTable et1 = new EventTable();
        et1.timeStamp = System.currentTimeMillis();
        et1.flags = 1402;
        et1.directEvent = DirectEvent;
        eventTable.add(currentEvent, et1);

        //Create an object for this event.
        EGRPEDITBR pEGRPEDITBR = new EGRPEDITBR();
        pEGRPEDITBR.pGroup = pGroup;
        pEGRPEDITBR.orgPT.setLocation(orgPT);
        pEGRPEDITBR.newPT.setLocation(newPT);

        //Put it in EvenTable.
        et1.editInfo = pEGRPEDITBR;

        currentEvent++;
        numEvents = currentEvent;
        HandleUnReDoBtns();
    }

    /** Stores the event whenever the group is rotated.
    */
    public final void EventGRPROTATE(IWGroup pGroup, Rectangle oldOrgBR,  Rectangle newOrgBR, boolean DirectEvent)
    {
        // No angle is kept for groups: code 1404 sets groupBR and orgRect to the chosen rectangle
        // and nothing else.
        RemoveUnwantedEvents();

        logger.debug("EventGRPEDITBR(): nOldOrgBR = " + oldOrgBR + "," +
                     "nNewOrgBR = " + newOrgBR + "," +
                     "DirectEvent = " + DirectEvent);

        //Put the object in the table.
        EventTable et1 = new EventTable();
        et1.timeStamp = System.currentTimeMillis();
        et1.flags = 1404;
        et1.directEvent = DirectEvent;
        eventTable.add(currentEvent, et1);

        //Create an object for this event.
        EGRPROTATE pEGRPROTATE = new EGRPROTATE();
        pEGRPROTATE.pGroup = pGroup;

        pEGRPROTATE.oldOrgBR.setBounds(oldOrgBR);
        pEGRPROTATE.newOrgBR.setBounds(newOrgBR);

        //Put it in EvenTable.
        et1.editInfo = pEGRPROTATE;

        currentEvent++;
        numEvents = currentEvent;

        // Controls are set inline, as in the other rotate and stretch recorders, independent of
        // InterWrite.mode.
        menuHandler.miUndo.setEnabled(true);
        menuHandler.miRedo.setEnabled(false);
        Constants.interwrite.annotation.EnableToolbarButton(Constants.UndoToolIndex, true);
        Constants.interwrite.annotation.EnableToolbarButton(Constants.RedoToolIndex, false);
        Constants.interwrite.annotation.EnableToolbarButtonRCT(Constants.UndoToolIndexRCT, true);
        Constants.interwrite.annotation.EnableToolbarButtonRCT(Constants.RedoToolIndexRCT, false);
        menuHandler.miUndoPopup.setEnabled(true);
        Annotation.gItems.undo.setEnabled(true);
        Annotation.rightClickSettingsDialog.undo.setEnabled(true);
        menuHandler.miRedoPopup.setEnabled(false);
        Annotation.gItems.redo.setEnabled(false);
        Annotation.rightClickSettingsDialog.redo.setEnabled(false);
    }

    /**
     * Code 1405 sets orgRect to the chosen rectangle and then copies it into groupBR, so both end
     * up equal. Controls are updated inline below.
     */
    public final void EventGRPSTRETCHBR(IWGroup pGroup, Rectangle oldOrgBR, Rectangle newOrgBR, boolean DirectEvent) {
        RemoveUnwantedEvents();

        logger.debug("EventGRPSTRETCHBR(): oldOrgBR = " + oldOrgBR + "," +
                     "newOrgBR = " + newOrgBR + "," +
                     "DirectEvent = " + DirectEvent);

        //Put the object in the table.
        EventTable et1 = new EventTable();
        et1.timeStamp = System.currentTimeMillis();
        et1.flags = 1405;
        et1.directEvent = DirectEvent;
        eventTable.add(currentEvent, et1);

        //Create an object for this event.
        EGRPSTRETCHBR pEGRPSTRETCHBR = new EGRPSTRETCHBR();
        pEGRPSTRETCHBR.pGroup = pGroup;
        pEGRPSTRETCHBR.oldOrgBR.setBounds(oldOrgBR);
        pEGRPSTRETCHBR.newOrgBR.setBounds(newOrgBR);

        //Put it in EvenTable.
        et1.editInfo = pEGRPSTRETCHBR;

        currentEvent++;
        numEvents = currentEvent;

        menuHandler.miUndo.setEnabled(true);
        menuHandler.miRedo.setEnabled(false);
        Constants.interwrite.annotation.EnableToolbarButton(Constants.UndoToolIndex, true);
        Constants.interwrite.annotation.EnableToolbarButton(Constants.RedoToolIndex, false);
        Constants.interwrite.annotation.EnableToolbarButtonRCT(Constants.UndoToolIndexRCT, true);
        Constants.interwrite.annotation.EnableToolbarButtonRCT(Constants.RedoToolIndexRCT, false);
        menuHandler.miUndoPopup.setEnabled(true);
        Annotation.gItems.undo.setEnabled(true);
        Annotation.rightClickSettingsDialog.undo.setEnabled(true);
        menuHandler.miRedoPopup.setEnabled(false);
        Annotation.gItems.redo.setEnabled(false);
        Annotation.rightClickSettingsDialog.redo.setEnabled(false);
    }

    /**
     * Code 1403 toggles the group's isErased flag: undo clears it and redo sets it.
     */
    public final void EventGRPEDITER(IWGroup pGroup, boolean DirectEvent) {
        RemoveUnwantedEvents();

        logger.debug("EventGRPEDITER(): DirectEvent = " + DirectEvent);

        //Put the object in the table.
        EventTable et1 = new EventTable();
        et1.timeStamp = System.currentTimeMillis();
        et1.flags = 1403;
        et1.directEvent = DirectEvent;
        eventTable.add(currentEvent, et1);

        //Create an object for this event.
        EGRPEDITER pEGRPEDITER = new EGRPEDITER();
        pEGRPEDITER.pGroup = pGroup;

        //Put it in EvenTable.
        et1.editInfo = pEGRPEDITER;

        currentEvent++;
        numEvents = currentEvent;
        HandleUnReDoBtns();
    }

    /**
     * Records a change of drawing order in dlArray. The caller passes the kind code itself as
     * flags; the replay methods handle ordering under codes 1601 to 1604. index is dList's
     * position before the change, and resultIndexToMFB is the target position used by 1603 and
     * 1604. Nothing is copied, and the controls are left as they are.
     */
    public final void EventORDEDIT(ArrayList dlArray, DisplayList dList, int index, int flags, boolean DirectEvent, int resultIndexToMFB) {
        RemoveUnwantedEvents();

        logger.debug("EventORDEDIT(): index = " + index + "," +
                     "flag = " + flags + " DirectEvent = " + DirectEvent);

        //Put the object in the table.
        EventTable et1 = new EventTable();
        et1.timeStamp = System.currentTimeMillis();
        // Here the kind code comes from the argument, so the caller's flags value alone decides
        // which ordering case replays this entry.
        et1.flags = flags;
        et1.directEvent = DirectEvent;
        eventTable.add(currentEvent, et1);

        //Create an object for this event.
        EORDEDIT pEORDEDIT = new EORDEDIT();
        pEORDEDIT.dlArray = dlArray;
        pEORDEDIT.dList = dList;
        pEORDEDIT.index = index;
        pEORDEDIT.resultIndexToMFB = resultIndexToMFB;

        //Put it in EvenTable.
        et1.editInfo = pEORDEDIT;

        currentEvent++;
        numEvents = currentEvent;
    }

    //Data logging events...Copied into new array for future reference.

    /** Splits the data to new data to be partial data.
    */
    public final void SplitEventEPLEDITERV(EventTable et, ArrayList pSPLArray)
    {
        // The cast expects a vertex erase record, code 1006, so any other record type throws
        // ClassCastException. When the record and its polyline exist, the polyline passes itself
        // to AddToSPLArray together with the target list; otherwise pSPLArray is left unchanged.
        EPLEDITERV pEPLEDITERV = (EPLEDITERV) et.editInfo;
        if (pEPLEDITERV != null) {
            if (pEPLEDITERV.pPLine != null) {
                IWPolyline pObj = pEPLEDITERV.pPLine;
                pObj.AddToSPLArray(pSPLArray, pObj);
            }
        }

        logger.debug("SplitEventEPLEDITERV(): Done!");
    }

    /**
     * Same as the vertex erase split, but the cast expects a vertex move record, code 1007; a null
     * record or polyline leaves pSPLArray unchanged.
     */
    public final void SplitEventEPLEDITMDV(EventTable et, ArrayList pSPLArray)
    {
        EPLEDITMDV pEPLEDITMDV = (EPLEDITMDV) et.editInfo;
        if (pEPLEDITMDV != null) {
            if (pEPLEDITMDV.pPLine != null) {
                IWPolyline pObj = pEPLEDITMDV.pPLine;
                pObj.AddToSPLArray(pSPLArray, pObj);
            }
        }

        logger.debug("SplitEventEPLEDITMDV(): Done!");
    }

    /**
     * Same pattern for the add-vertex record, code 1008, with the same null checks on the record
     * and its polyline.
     */
    public final void SplitEventEPLEDITADV(EventTable et, ArrayList pSPLArray)
    {
        EPLEDITADV pEPLEDITADV = (EPLEDITADV) et.editInfo;
        if (pEPLEDITADV != null) {
            if (pEPLEDITADV.pPLine != null) {
                IWPolyline pObj = pEPLEDITADV.pPLine;
                pObj.AddToSPLArray(pSPLArray, pObj);
            }
        }

        logger.debug("SplitEventEPLEDITADV(): Done!");
    }

    //Hilite EVENTS

    /** Splits the data to the new data to be partial data.
    */
    public final void splitEventHPL_ERV(EventTable et, ArrayList pHPLSplitArray)
    {
        // Expects a highlighter vertex erase record, code 4003. Before handing the highlighter to
        // iwp's AddToSHPLArray it sets entityType to 99 on the highlighter itself, so the live
        // object keeps that value afterwards.
        EHILITEREDITERV pEHILITEREDITERV = (EHILITEREDITERV) et.editInfo;
        if (pEHILITEREDITERV != null) {
            IWHiliter pObj = pEHILITEREDITERV.pHPLine;
            pObj.entityType = 99;
            pObj.iwp.AddToSHPLArray(pHPLSplitArray, pObj);
        }

        logger.debug("splitEventHPL_ERV(): Done!");
    }

    /** Splits the data to the new data to be partial data.
    */
    public final void splitEventHPL_MDV(EventTable pEvent, ArrayList pHPLIneSplitArray)
    {
        // Same as the erase split for a highlighter vertex move record, code 4004, with an extra
        // null check on pHPLine before entityType is set.
        EHILITEREDITMDV pEHILITEREDITMDV = (EHILITEREDITMDV) pEvent.editInfo;
        if (pEHILITEREDITMDV != null) {
            if (pEHILITEREDITMDV.pHPLine != null) {
                IWHiliter pObj = pEHILITEREDITMDV.pHPLine;
                pObj.entityType = 99;
                pObj.iwp.AddToSHPLArray(pHPLIneSplitArray, pObj);
            }
        }

        logger.debug("splitEventHPL_MDV(): Done!");
    }

    /** Splits the data to the new data to be partial data.
    */
    public final void splitEventHPL_ADV(EventTable et, ArrayList pHPLIneSplitArray)
    {
        // Same pattern for a highlighter add-vertex record, code 4005; a null record or
        // highlighter skips both the entityType change and the add.
        EHILITEREDITADV pEHILITEREDITADV = (EHILITEREDITADV) et.editInfo;
        if (pEHILITEREDITADV != null) {
            IWHiliter pObj = pEHILITEREDITADV.pHPLine;
            if (pObj != null) {
                pObj.entityType = 99;
                pObj.iwp.AddToSHPLArray(pHPLIneSplitArray, pObj);
            }
        }
        logger.debug("splitEventHPL_ADV(): Done!");
    }

    /** EventHILITERCREATED will store an event when a hiliter
    entity is created.
    */
    public final void EventHILITERCREATED(IWHiliter pHiliter, boolean directEvent)
    {
        // Code 4001: undo sets isErased on the highlighter and redo clears it; its iwp and iws are
        // not touched by this kind.
        RemoveUnwantedEvents();

        //Put the object in the table.
        EventTable et1 = new EventTable();
        et1.timeStamp = System.currentTimeMillis();
        et1.flags = 4001;
        et1.directEvent = directEvent;
        eventTable.add(currentEvent, et1);

        //Create an object for this event.
        EHILITERCREATED pEHILITERCREATED = new EHILITERCREATED();
        pEHILITERCREATED.pHiliter = pHiliter;

        //Put it in EvenTable.
        et1.editInfo = pEHILITERCREATED;

        currentEvent++;
        numEvents = currentEvent;

        HandleUnReDoBtns();

        logger.debug("EventHILITERCREATED(): Done!");
    }

    /** EventHILITEREDITER will store an event when a hiliter
    entity is deleted.
    */
    public final void EventHILITEREDITER(IWHiliter pHiliter, boolean directEvent)
    {
        // Code 4002 toggles isErased on the highlighter and on whichever of iwp or iws holds its
        // lines, checking iwp first.
        RemoveUnwantedEvents();

        //Put the object in the table.
        EventTable et1 = new EventTable();
        et1.timeStamp = System.currentTimeMillis();
        et1.flags = 4002;
        et1.directEvent = directEvent;
        eventTable.add(currentEvent, et1);

        //Create an object for this event.
        EHILITEREDITER pEHILITEREDITER = new EHILITEREDITER();
        pEHILITEREDITER.pHiliter = pHiliter;

        //Put it in EvenTable.
        et1.editInfo = pEHILITEREDITER;

        currentEvent++;
        numEvents = currentEvent;

        HandleUnReDoBtns();

        logger.debug("EventHILITEREDITER(): Done!");
    }

    /**
     * Records a layer move for the entities in dList under code 1801. Replay calls the current
     * image's changeLayerForSelectedEntities with the two layer numbers, undo passing the new one
     * first and redo the original one first. The controls are not updated by this recorder.
     */
    public final void EventCHNGLAYER(DisplayList dList, int orgLayerNum, int newLayerNum, boolean directEvent) {
        RemoveUnwantedEvents();

        logger.debug("EventCHNGLAYER(): orgLayerNum = " + orgLayerNum + "," +
                     "newLayerNum = " + newLayerNum + "," + "DirectEvent = " + directEvent);

        //Put the object in the table.
        EventTable et1 = new EventTable();
        et1.timeStamp = System.currentTimeMillis();
        et1.flags = 1801;
        et1.directEvent = directEvent;
        eventTable.add(currentEvent, et1);

        //Create an object for this event.
        ECHNGLAYER pECHNGLAYER = new ECHNGLAYER();
        pECHNGLAYER.dList = dList;
        pECHNGLAYER.orgLayerNum = orgLayerNum;
        pECHNGLAYER.newLayerNum = newLayerNum;

        //Put it in EvenTable.
        et1.editInfo = pECHNGLAYER;

        currentEvent++;
        numEvents = currentEvent;
    }

    /** UndoLastEvent will undo all the events happened due to last
    operation on the drawing. When the last operation consists of
    several events, all the parts of the operation get undone,
    back to its direct event.
    */
    public final boolean UndoLastEvent() {
        // When InterWrite.mode is on and something is selected, the selection is cancelled,
        // cleared and its panels disabled before any state is reverted.
        if (InterWrite.mode && IWSelect.selectedDLArray.size() > 0) {
            IWSelect.CancelSelection();
            IWSelect.ClearSelection();
            Annotation.disableEnabledPanels();
        }

        // This runs before the currentEvent check, so it also happens when there is nothing to
        // undo.
        Constants.DRAWINGSLATE.currentImage.setTNdirty(true);

        new PLVector();

        logger.debug("UndoLastEvent(): currentEvent = " + currentEvent);

        // currentEvent counts the applied entries; zero means nothing to undo, and the method
        // skips to returning false.
        if (currentEvent > 0) {
            //Loop back to check if this operation had any direct
            //operations related to it.
            int first;
            // Scans back from the newest applied entry to the nearest one flagged direct, and
            // first ends at that index. Example: directEvent flags true, false, false at indexes 0
            // to 2 with currentEvent 3 give first = 0, so all three are undone together.
            for (first = currentEvent - 1; (first >= 0) && (eventTable.get(first) != null)
                    && (!eventTable.get(first).directEvent); first--)
                ;

            //If No such event is found (wrong event setup)...return.
            if ((first < 0) || (eventTable.get(first) == null))
                return true;

            // Entries are reverted newest first, from currentEvent - 1 down to first, so each one
            // sees the state that existed right after it was recorded; vertex indexes stored by
            // later inserts are reverted before earlier entries use their own.
            for (int j = currentEvent - 1; j >= first; j--) {
                logger.debug("UndoLastEvent(): eventTable.get(i).flags = " + eventTable.get(j).flags);

                // Each case casts editInfo to the record type its recorder stored, so the kind
                // code and record must match; a code with no case here is passed over but still
                // counted in the group.
                switch(eventTable.get(j).flags) {
                    //Polyline events.
                    case 1001: {
                        IWPolyline pPLine = ((EPLCREATED) eventTable.get(j).editInfo).pPLine;
                        pPLine.isErased = true;
                        break;
                    }

                    case 1002: {
                        EPLEDITBR pPLIneEditBR = (EPLEDITBR) eventTable.get(j).editInfo;
                        IWPolyline pPLine = pPLIneEditBR.pPLine;
                        // Undo zeroes oldOrigin before restoring the original delta, then
                        // recomputes plRect and mirrors it into orgPLrect so both rectangles
                        // agree.
                        pPLine.oldOrigin.setLocation(Constants.ZERO_POINT);
                        pPLine.moveDeltaPT.setLocation(pPLIneEditBR.orgMoveDeltaPT);
                        pPLine.plRect.setBounds(pPLine.CalculateBoundaries(true));
                        pPLine.orgPLrect.setBounds(pPLine.plRect);
                        break;
                    }

                    case 1016: {
                        EPLSTRETCHBR pPLineStretch = (EPLSTRETCHBR) eventTable.get(j).editInfo;
                        IWPolyline pPLine = pPLineStretch.pPLine;
                        // clear() empties the list object the polyline held before the field is
                        // pointed at a copy of the stored original list, so any other holder of
                        // that old list sees it empty.
                        pPLine.plVArray.clear();
                        pPLine.plVArray = pPLine.copyPLVArray(pPLineStretch.orgPLVArray);
                        pPLine.moveDeltaPT.setLocation(pPLineStretch.orgMoveDeltaPT);
                        pPLine.plRect.setBounds(pPLine.CalculateBoundaries(true));
                        pPLine.orgPLrect.setBounds(pPLine.plRect);
                        break;
                    }

                    case 1003: {
                        EPLEDITCLR pPLineEditClr = (EPLEDITCLR) eventTable.get(j).editInfo;
                        IWPolyline pPLine = pPLineEditClr.pPLine;
                        // The branch uses the polyline's mode at undo time: in mode 105 the color
                        // goes back as the Color mcPenColor1, in any other mode as the int
                        // plColor.
                        if (pPLine.plMode != 105)
                            pPLine.plColor = pPLineEditClr.orgColor;
                        else
                            pPLine.mcPenColor1 = new Color(pPLineEditClr.orgColor);
                        break;
                    }

                    case 1010: {
                        EPLEDITINNERCLR pPLineInnerClr = (EPLEDITINNERCLR) eventTable.get(j).editInfo;
                        IWPolyline pPLine = pPLineInnerClr.pPLine;
                        // Outside mode 105 this case changes nothing on the polyline.
                        if (pPLine.plMode == 105)
                            pPLine.mcPenColor2 = new Color(pPLineInnerClr.orgInnerColor);
                        break;
                    }

                    case 1004: {
                        EPLEDITWID pPLineEditWid = (EPLEDITWID) eventTable.get(j).editInfo;
                        IWPolyline pPLine = pPLineEditWid.pPLine;
                        pPLine.plWidth = pPLineEditWid.orgWidth;
                        break;
                    }

                    case 1011: {
                        EPLEDITINNERWID pPLineInnerWid = (EPLEDITINNERWID) eventTable.get(j).editInfo;
                        IWPolyline pPLine = pPLineInnerWid.pPLine;
                        pPLine.plInnerWidth = pPLineInnerWid.orgWidth;
                        break;
                    }

                    case 1013: {
                        EPLEDITINNERTRANSPARENCY pPLineInnerTransparency = (EPLEDITINNERTRANSPARENCY) eventTable.get(j).editInfo;
                        IWPolyline pPLine = pPLineInnerTransparency.pPLine;
                        pPLine.plInnerTransparency = pPLineInnerTransparency.orgTrans;
                        break;
                    }

                    case 1014: {
                        EPLEDITDASHSTYLE pPLineDashStyle = (EPLEDITDASHSTYLE) eventTable.get(j).editInfo;
                        IWPolyline pPLine = pPLineDashStyle.pPLine;
                        pPLine.plDashStyle = pPLineDashStyle.orgDashStyle;
                        break;
                    }

                    case 1015: {
                        EPLEDITLINEENDS pPLineLineEnd = (EPLEDITLINEENDS) eventTable.get(j).editInfo;
                        IWPolyline pPLine = pPLineLineEnd.pPLine;
                        pPLine.plLineEndStyle = pPLineLineEnd.orgLineEnds;
                        break;
                    }

                    case 1005: {
                        EPLEDITER pPLineEditer = (EPLEDITER) eventTable.get(j).editInfo;
                        IWPolyline pPLine = pPLineEditer.pPLine;
                        pPLine.isErased = false;
                        break;
                    }

                    case 1006: {
                        EPLEDITERV pPLineEV = (EPLEDITERV) eventTable.get(j).editInfo;
                        IWPolyline pPLine = pPLineEV.pPLine;
                        PLVector pPLV = new PLVector();
                        // Because later entries were reverted first, vNum leads to the same
                        // position it had when recorded, as long as every vertex insert and
                        // removal on this polyline was recorded too.
                        pPLV = ((PLVector) pPLine.plVArray.get(pPLineEV.vNum));
                        pPLV.isErased = false;
                        // Undo also clears the polyline's own isErased flag, which redo of this
                        // kind does not set again.
                        pPLine.isErased = false;
                        break;
                    }

                    case 4003: {
                        EHILITEREDITERV pHPLineEV = (EHILITEREDITERV) eventTable.get(j).editInfo;
                        IWHiliter pHPLine = pHPLineEV.pHPLine;
                        PLVector pPLV = new PLVector();
                        // Highlighter vertices live in the iwp polyline, so this case needs iwp to
                        // be set; the vertex and iwp itself are both made visible.
                        pPLV = ((PLVector) pHPLine.iwp.plVArray.get(pHPLineEV.vNum));
                        pPLV.isErased = false;
                        pHPLine.iwp.isErased = false;
                        break;
                    }

                    case 1007: {
                        EPLEDITMDV pPLineMDV = (EPLEDITMDV) eventTable.get(j).editInfo;
                        IWPolyline pPLine = pPLineMDV.pPLine;
                        PLVector pPLV = new PLVector();
                        pPLV = ((PLVector) pPLine.plVArray.get(pPLineMDV.vNum));
                        // The stored pair is written first, then the vertex rectangle is
                        // recomputed before plRect, and plRect is finally grown by plWidth on each
                        // side.
                        pPLV.sPTd.setLocation(pPLineMDV.orgsPT);
                        pPLV.ePTd.setLocation(pPLineMDV.orgePT);
                        pPLV.CalculateVRect(pPLine.GetPLineHWidth(), pPLine.tScalePT, pPLine.plWidth);
                        pPLine.plRect.setBounds(pPLine.CalculateBoundaries(true));
                        pPLine.plRect.grow(pPLine.plWidth, pPLine.plWidth);
                        break;
                    }

                    case 4004: {
                        EHILITEREDITMDV pHPlineMDV = (EHILITEREDITMDV) eventTable.get(j).editInfo;
                        IWHiliter pHPLine = pHPlineMDV.pHPLine;
                        PLVector pPLV = new PLVector();
                        pPLV = ((PLVector) pHPLine.iwp.plVArray.get(pHPlineMDV.vNum));
                        pPLV.sPTd.setLocation(pHPlineMDV.orgsPT);
                        pPLV.ePTd.setLocation(pHPlineMDV.orgePT);
                        pPLV.CalculateVRect(pHPLine.iwp.GetPLineHWidth(),  pHPLine.iwp.tScalePT, pHPLine.iwp.plWidth);
                        pHPLine.iwp.plRect.setBounds(pHPLine.iwp.CalculateBoundaries(true));
                        pHPLine.iwp.plRect.grow(pHPLine.iwp.plWidth, pHPLine.iwp.plWidth);
                        break;
                    }

                    case 1008: {
                        EPLEDITADV pPLineEAV = (EPLEDITADV) eventTable.get(j).editInfo;
                        // Removal is by position vNum, the index the vertex was inserted at;
                        // recorded inserts and removals that came after it on this polyline have
                        // already been reverted by the time this runs.
                        IWPolyline pPLine = pPLineEAV.pPLine;
                        //Remove the added vertex.
                        pPLine.plVArray.remove(pPLineEAV.vNum);
                        break;
                    }

                    case 4005: {
                        EHILITEREDITADV pHPLDV = (EHILITEREDITADV) eventTable.get(j).editInfo;
                        IWHiliter pHPLine = pHPLDV.pHPLine;
                        //Remove the added vertex.
                        pHPLine.iwp.plVArray.remove(pHPLDV.vNum);
                        break;
                    }

                    case 1009: {
                        EPLROTATE pPLineRotate = (EPLROTATE) eventTable.get(j).editInfo;
                        IWPolyline pPLine = pPLineRotate.pPLine;
                        // Same replay as a stretch: the old list object is emptied, the field gets
                        // a copy of the stored original list, and the delta and both rectangles
                        // follow.
                        pPLine.plVArray.clear();
                        pPLine.plVArray = pPLine.copyPLVArray(pPLineRotate.orgPLVArray);
                        pPLine.moveDeltaPT.setLocation(pPLineRotate.orgMoveDeltaPT);
                        pPLine.plRect.setBounds(pPLine.CalculateBoundaries(true));
                        pPLine.orgPLrect.setBounds(pPLine.plRect);
                        break;
                    }

                    case 1012: {
                        EPLEDITTRANSPARENCY pPLineTransparency = (EPLEDITTRANSPARENCY) eventTable.get(j).editInfo;
                        IWPolyline pPLine = pPLineTransparency.pPLine;
                        pPLine.plTrans = pPLineTransparency.orgTrans;
                        break;
                    }

                    case 2010: {
                        EPLEDITSTYLE pPLineEditStyle = (EPLEDITSTYLE) eventTable.get(j).editInfo;
                        IWPolyline pPLine = pPLineEditStyle.pPLine;
                        pPLine.plMCStyle = pPLineEditStyle.orgStyle;
                        break;
                    }

                    //Text Events.
                    case 1101: {
                        ETXCREATED pETXCREATED = (ETXCREATED) eventTable.get(j).editInfo;
                        IWText pText = pETXCREATED.pText;
                        pText.isErased = true;
                        break;
                    }

                    case 1102: {
                        ETXEDITFONT pTextFont = ( ETXEDITFONT) eventTable.get(j).editInfo;
                        IWText pText = pTextFont.pText;
                        // CalculateBR follows each text change that affects extent here (font,
                        // size, string, contents, style) but not color, position or the
                        // font-name-only kind.
                        pText.font = pTextFont.orgFontName;
                        pText.CalculateBR();
                        break;
                    }

                    case 1103: {
                        ETXEDITSIZE pTextSize = (ETXEDITSIZE) eventTable.get(j).editInfo;
                        IWText pText = pTextSize.pText;
                        pText.fontSize = pTextSize.orgSize;
                        pText.CalculateBR();
                        break;
                    }

                    case 1104: {
                        ETXEDITCOLOR pTextColor = (ETXEDITCOLOR) eventTable.get(j).editInfo;
                        IWText pText = pTextColor.pText;
                        pText.textColor = pTextColor.orgColor;
                        break;
                    }

                    case 1105: {
                        ETXEDITBR pTextEditBR = (ETXEDITBR) eventTable.get(j).editInfo;
                        IWText pText = pTextEditBR.pText;
                        // Only the location of orgRect changes, to a copy of the stored point;
                        // MoveBR is then called with width and height unchanged.
                        pText.orgRect.setLocation(pTextEditBR.orgPT.getLocation());
                        pText.MoveBR();
                        break;
                    }

                    case 1106: {
                        ETXEDITTEXT pTextName = (ETXEDITTEXT) eventTable.get(j).editInfo;
                        IWText pText = pTextName.pText;
                        pText.text = pTextName.orgText;
                        pText.CalculateBR();
                        break;
                    }

                    case 1113: {
                        ETXEDITCONTENTS pTextContentsName = (ETXEDITCONTENTS) eventTable.get(j).editInfo;
                        IWText pText = pTextContentsName.pText;
                        // Line list and styled document are restored as a pair from the same
                        // record before the bounds are recomputed.
                        pText.rtfTextLineArray = pTextContentsName.orgRTFLineArray;
                        pText.styledDocument = pTextContentsName.orgStyleDoc;
                        pText.CalculateBR();
                        break;
                    }

                    case 1107: {
                        ETXEDITER pTextEditer = (ETXEDITER) eventTable.get(j).editInfo;
                        IWText pText = pTextEditer.pText;
                        pText.isErased = false;
                        break;
                    }

                    case 1111: {
                        ETXROTATE pTextRotate = (ETXROTATE) eventTable.get(j).editInfo;
                        IWText pText = pTextRotate.pText;
                        // orgRect is set before setRotation and before textBR is recomputed, so
                        // the new bounds come from the restored rectangle and the stored angle.
                        pText.orgRect.setBounds(pTextRotate.oldOrgBR);
                        pText.setRotation(pTextRotate.orgRotation);
                        pText.textBR.setBounds(pText.CalculateBoundaries(pTextRotate.orgRotation, pText.orgRect));
                        break;
                    }

                    case 1110: {
                        ETXEDITSTYLE pTextStyle = (ETXEDITSTYLE) eventTable.get(j).editInfo;
                        IWText pText = pTextStyle.pText;
                        // setTextProperties runs before CalculateBR, so the bounds are measured
                        // with the restored style applied.
                        pText.style = pTextStyle.orgStyle;
                        pText.setTextProperties(pText.style);
                        pText.CalculateBR();
                        break;
                    }

                    case 1112: {
                        ETXEDITFONTNAME pTextFontName = (ETXEDITFONTNAME) eventTable.get(j).editInfo;
                        IWText pText = pTextFontName.pText;
                        // This kind writes the same font field as 1102 but does not call
                        // CalculateBR afterwards.
                        pText.font = pTextFontName.orgFontName;
                        break;
                    }

                    //Shape Events.
                    case 1201: {
                        ESHAPECREATED pShapeCreated = (ESHAPECREATED) eventTable.get(j).editInfo;
                        IWShape pShape = pShapeCreated.pShape;
                        pShape.isErased = true;
                        break;
                    }

                    case 1202: {
                        ESHAPEEDITBR pShapeEditBR = (ESHAPEEDITBR) eventTable.get(j).editInfo;
                        IWShape pShape = pShapeEditBR.pShape;
                        // orgBR keeps its size; only its location returns to the stored point
                        // before MoveBR.
                        pShape.orgBR.setLocation(pShapeEditBR.orgPT);
                        pShape.MoveBR();
                        break;
                    }

                    case 1203: {
                        ESHAPEEDITCLR pShapeEditClr = (ESHAPEEDITCLR) eventTable.get(j).editInfo;
                        IWShape pShape = pShapeEditClr.pShape;
                        pShape.shapeColor = pShapeEditClr.orgColor;
                        break;
                    }

                    case 1204: {
                        ESHAPEEDITWID pShapeEditWid = (ESHAPEEDITWID) eventTable.get(j).editInfo;
                        IWShape pShape = pShapeEditWid.pShape;
                        pShape.shapeWidth = pShapeEditWid.orgWidth;
                        break;
                    }

                    case 1207: {
                        ESHAPESTRETCHBR pShapeStretch = (ESHAPESTRETCHBR) eventTable.get(j).editInfo;
                        IWShape pShape = pShapeStretch.pShape;
                        // The whole rectangle is restored, and shapeBR is recomputed with
                        // angleRotated as it is now, not an angle from the record.
                        pShape.orgBR.setBounds(pShapeStretch.oldOrgBR);
                        pShape.shapeBR.setBounds(pShape.CalculateBoundaries(pShape.angleRotated, pShape.orgBR));
                        break;
                    }

                    case 1205: {
                        ESHAPEEDITER pShapeEditer = (ESHAPEEDITER) eventTable.get(j).editInfo;
                        IWShape pShape = pShapeEditer.pShape;
                        pShape.isErased = false;
                        break;
                    }

                    case 1206: {
                        ESHAPEROTATE pShapeRotate = (ESHAPEROTATE) eventTable.get(j).editInfo;
                        IWShape pShape = pShapeRotate.pShape;
                        pShape.orgBR.setBounds(pShapeRotate.oldOrgBR);
                        // Rectangle, angle and derived bounds are restored in that order, so
                        // shapeBR is based on the restored orgBR and angle.
                        pShape.setRotation(pShapeRotate.orgRotation);
                        pShape.shapeBR.setBounds(pShape.CalculateBoundaries(pShapeRotate.orgRotation,
                                                                            pShape.orgBR));
                        break;
                    }

                    case 3305: {
                        ESHAPEEDITBORDERSTYLE pShapeBorderStyle = (ESHAPEEDITBORDERSTYLE) eventTable.get(j).editInfo;
                        IWShape pShape = pShapeBorderStyle.pShape;
                        pShape.dashStyle = pShapeBorderStyle.orgBorderStyle;
                        break;
                    }

                    case 3303: {
                        ESHAPEEDITBORDERTRANS pShapeBorderTransparency = (ESHAPEEDITBORDERTRANS) eventTable.get(j).editInfo;
                        IWShape pShape = pShapeBorderTransparency.pShape;
                        pShape.borderTransperency = pShapeBorderTransparency.orgTrans;
                        break;
                    }

                    case 3302: {
                        ESHAPEEDITINNERCLR pShapeInnerClr = (ESHAPEEDITINNERCLR) eventTable.get(j).editInfo;
                        IWShape pShape = pShapeInnerClr.pShape;
                        // Both the inner color and the shape type go back, since the record
                        // carries both pairs.
                        pShape.innerColor = pShapeInnerClr.orgColor;
                        pShape.shapeType = pShapeInnerClr.orgType;
                        break;
                    }

                    case 3304: {
                        ESHAPEEDITINNERTRANS pShapeInnerTransparency = (ESHAPEEDITINNERTRANS) eventTable.get(j).editInfo;
                        IWShape pShape = pShapeInnerTransparency.pShape;
                        pShape.fillTransperency = pShapeInnerTransparency.orgTrans;
                        break;
                    }

                    case 3301: {
                        ESHAPEEDITSTYLE pShapeStyle = (ESHAPEEDITSTYLE) eventTable.get(j).editInfo;
                        IWShape pShape = pShapeStyle.pShape;
                        // Writes shapeType, the same field that case 3302 also restores.
                        pShape.shapeType = pShapeStyle.orgStyle;
                        break;
                    }

                    case 3306: {
                        ESHAPEEDITENTITYTYPE pShapeEditEntityType = (ESHAPEEDITENTITYTYPE) eventTable.get(j).editInfo;
                        IWShape pShape = pShapeEditEntityType.pShape;
                        // All nine attributes come from the orgObj snapshot; fields of the shape
                        // not listed here keep their current values.
                        pShape.borderTransperency = pShapeEditEntityType.orgObj.getBorderTransperency();
                        pShape.fillTransperency = pShapeEditEntityType.orgObj.getFillTransperency();
                        pShape.shapeColor = pShapeEditEntityType.orgObj.getShapeColor();
                        pShape.innerColor = pShapeEditEntityType.orgObj.getInnerColor();
                        pShape.shapeWidth = pShapeEditEntityType.orgObj.getShapeWidth();
                        pShape.shapeType = pShapeEditEntityType.orgObj.getShapeType();
                        pShape.entityType = pShapeEditEntityType.orgObj.getEntityType();
                        pShape.numOfCorners = pShapeEditEntityType.orgObj.getNumOfCorners();
                        pShape.dashStyle = pShapeEditEntityType.orgObj.getDashStyle();

                        break;
                    }

                    //Line events.
                    case 1701: {
                        ELNCREATED pLineCreated = (ELNCREATED) eventTable.get(j).editInfo;
                        IWLine pLine = pLineCreated.pLine;
                        pLine.isErased = true;
                        break;
                    }

                    case 1702: {
                        ELNEDITBR pLineEditBR = (ELNEDITBR) eventTable.get(j).editInfo;
                        IWLine pLine = pLineEditBR.pLine;
                        // Only x and y of orgBR are set, so its size stays as it is before MoveBR.
                        pLine.orgBR.x = pLineEditBR.orgMoveOffset.x;
                        pLine.orgBR.y = pLineEditBR.orgMoveOffset.y;
                        pLine.MoveBR();
                        break;
                    }

                    case 1703: {
                        ELNEDITCLR pLineEditClr = (ELNEDITCLR) eventTable.get(j).editInfo;
                        IWLine pLine = pLineEditClr.pLine;
                        pLine.lineColor = pLineEditClr.orgColor;
                        break;
                    }

                    case 1704: {
                        ELNEDITWID pLineEditWid = (ELNEDITWID) eventTable.get(j).editInfo;
                        IWLine pLine = pLineEditWid.pLine;
                        pLine.lineWidth = pLineEditWid.orgWidth;
                        break;
                    }

                    case 1705: {
                        ELNEDITER pLIneEditer = (ELNEDITER) eventTable.get(j).editInfo;
                        IWLine pLine = pLIneEditer.pLine;
                        pLine.isErased = false;
                        break;
                    }

                    case 1706: {
                        ELNROTATE pLineRotate = (ELNROTATE) eventTable.get(j).editInfo;
                        IWLine pLine = pLineRotate.pLine;
                        // setRotation runs before setRotateAbout, and the pivot comes from the
                        // record's own copy of the original point.
                        pLine.setRotation(pLineRotate.orgRotation);
                        pLine.setRotateAbout(pLineRotate.orgRotateAbout);
                        break;
                    }

                    //Bitmap Events.
                    case 1301: {
                        EBMPCREATED pBitmapCreated = (EBMPCREATED) eventTable.get(j).editInfo;
                        IWBitmap pBitmap = pBitmapCreated.pBitmap;
                        pBitmap.isErased = true;
                        break;
                    }

                    case 1302: {
                        EBMPEDITBR pBitmapEditBR = (EBMPEDITBR) eventTable.get(j).editInfo;
                        IWBitmap pBitmap = pBitmapEditBR.pBitmap;
                        // Only orgBR's location changes; the no-argument CalculateBoundaries then
                        // runs, unlike the stretch and rotate cases, which store its result in
                        // bitmapBR.
                        pBitmap.orgBR.setLocation(pBitmapEditBR.orgPT.getLocation());
                        pBitmap.CalculateBoundaries();
                        break;
                    }

                    case 1306: {
                        EBMPSTRETCHBR pBitmapStretch = (EBMPSTRETCHBR) eventTable.get(j).editInfo;
                        IWBitmap pBitmap = pBitmapStretch.pBitmap;
                        pBitmap.orgBR.setBounds(pBitmapStretch.oldOrgBR);
                        pBitmap.bitmapBR.setBounds(pBitmap.CalculateBoundaries(pBitmap.angleRotated, pBitmap.orgBR));
                        break;
                    }

                    case 1303: {
                        EBMPEDITER pBitmapEditer = (EBMPEDITER) eventTable.get(j).editInfo;
                        IWBitmap pBitmap = pBitmapEditer.pBitmap;
                        pBitmap.isErased = false;
                        break;
                    }

                    case 1304: {
                        EBMPROTATE pBitmapRotate = (EBMPROTATE) eventTable.get(j).editInfo;
                        IWBitmap pBitmap = pBitmapRotate.pBitmap;
                        pBitmap.orgBR.setBounds(pBitmapRotate.oldOrgBR);
                        pBitmap.setRotation(pBitmapRotate.orgRotation);
                        pBitmap.bitmapBR.setBounds(pBitmap.CalculateBoundaries(pBitmapRotate.orgRotation, pBitmap.orgBR));
                        break;
                    }

                    case 1305: {
                        EBMPEDITIMAGE pBitmapImage = (EBMPEDITIMAGE) eventTable.get(j).editInfo;
                        IWBitmap pBitmap = pBitmapImage.pBitmap;
                        // The original Image object goes back into bitmapImage; it is the same
                        // reference that was passed when the change was recorded.
                        pBitmap.bitmapImage = pBitmapImage.orgImage;
                        break;
                    }

                    //Group Events
                    case 1401: {
                        EGRPCREATED pGroupCreated = (EGRPCREATED) eventTable.get(j).editInfo;
                        IWGroup pGroup = pGroupCreated.pGroup;
                        // Only the group's own flag changes; its member entities are not touched
                        // here.
                        pGroup.isErased = true;
                        break;
                    }

                    case 1403: {
                        EGRPEDITER pGroupEditer = (EGRPEDITER) eventTable.get(j).editInfo;
                        IWGroup pGroup = pGroupEditer.pGroup;
                        pGroup.isErased = false;
                        break;
                    }

                    case 1402: {
                        EGRPEDITBR pGroupEditBR = (EGRPEDITBR) eventTable.get(j).editInfo;
                        IWGroup pGroup = pGroupEditBR.pGroup;
                        // groupBR and orgRect are moved to the same stored point and keep their
                        // own sizes.
                        pGroup.groupBR.setLocation(pGroupEditBR.orgPT);
                        pGroup.orgRect.setLocation(pGroupEditBR.orgPT);
                        break;
                    }

                    case 1404: {
                        EGRPROTATE pGroupRotate = (EGRPROTATE) eventTable.get(j).editInfo;
                        IWGroup pGroup = pGroupRotate.pGroup;
                        // No angle is restored for groups; both rectangles are set to the stored
                        // original one.
                        pGroup.groupBR.setBounds(pGroupRotate.oldOrgBR);
                        pGroup.orgRect.setBounds(pGroupRotate.oldOrgBR);
                        break;
                    }

                    case 1405: {
                        EGRPSTRETCHBR pGroupStretchBR = (EGRPSTRETCHBR) eventTable.get(j).editInfo;
                        IWGroup pGroup = pGroupStretchBR.pGroup;
                        // orgRect is set first and groupBR is copied from it, so both end equal to
                        // the stored rectangle.
                        pGroup.orgRect.setBounds(pGroupStretchBR.oldOrgBR);
                        pGroup.groupBR.setBounds(pGroup.orgRect);
                        break;
                    }

                    //Ordering Events
                    case 1601: {
                        // Redo of this kind removes dList from index and appends it, so undo drops
                        // the last element, which is dList while nothing was appended after it,
                        // and reinserts dList at index. Example: [A,B,C] with index 1 became
                        // [A,C,B]; undo removes B from the end and inserts it at 1, giving
                        // [A,B,C].
                        EORDEDIT pOrdedit = (EORDEDIT) eventTable.get(j).editInfo;
                        pOrdedit.dlArray.remove(pOrdedit.dlArray.size() - 1); // size back 1 element since added
                        pOrdedit.dlArray.add(pOrdedit.index, pOrdedit.dList); // restoring back to the place where it was
                        break;
                    }

                    case 1602: {
                        EORDEDIT pOrdedit = (EORDEDIT) eventTable.get(j).editInfo;
                        // dList itself is taken out wherever send-to-back or redo put it, and then
                        // goes back to its recorded index.
                        pOrdedit.dlArray.remove(pOrdedit.dList);
                        // Example: [A,B,C] with index 2 for C, after redo put C at 0, is [C,A,B];
                        // removing C and inserting it at 2 gives back [A,B,C].
                        pOrdedit.dlArray.add(pOrdedit.index, pOrdedit.dList);
                        break;
                    }

                    case 1603: {
                        EORDEDIT pOrdedit = (EORDEDIT) eventTable.get(j).editInfo;
                        // The loop stops with index at resultIndexToMFB - 1 when the target lies
                        // more than one place ahead, so index + 1 is where redo put dList;
                        // otherwise index stays and index + 1 is the slot right after the
                        // original. Example: index 2 and resultIndexToMFB 5 make index climb to 4,
                        // the element at 5 is removed and dList is reinserted at 2.
                        int index = pOrdedit.index;
                        while (pOrdedit.resultIndexToMFB - index > 1)
                            index++; // moving forward to the position just behind the result index
                        pOrdedit.dlArray.remove(index + 1);
                        pOrdedit.dlArray.add(pOrdedit.index, pOrdedit.dList);
                        break;
                    }

                    case 1604: {
                        EORDEDIT pOrdedit = (EORDEDIT) eventTable.get(j).editInfo;
                        // Mirror of 1603 for backward moves: index descends to resultIndexToMFB +
                        // 1, so index - 1 is the target position. Example: index 5 and
                        // resultIndexToMFB 2 make index drop to 3, the element at 2 is removed and
                        // dList goes back to 5.
                        int index = pOrdedit.index;
                        while (index - pOrdedit.resultIndexToMFB > 1)
                            index--; // moving back to the position just in front of the result index
                        pOrdedit.dlArray.remove(index - 1);
                        pOrdedit.dlArray.add(pOrdedit.index, pOrdedit.dList);
                        break;
                    }

                    //Hilite Events
                    case 4002: {
                        EHILITEREDITER pHiliterEditer = (EHILITEREDITER) eventTable.get(j).editInfo;
                        pHiliterEditer.pHiliter.isErased = false;
                        // iwp is checked first, so when both iwp and iws are set only iwp's flag
                        // changes.
                        if (pHiliterEditer.pHiliter.iwp != null)
                            pHiliterEditer.pHiliter.iwp.isErased = false; // highlighter lines are kept in iwp or iws
                        else if (pHiliterEditer.pHiliter.iws !=null)
                            pHiliterEditer.pHiliter.iws.isErased = false;
                        break;
                    }

                    case 4001: {
                        EHILITERCREATED pHilite = (EHILITERCREATED) eventTable.get(j).editInfo;
                        // Only the highlighter's own flag is set; iwp or iws keep theirs.
                        pHilite.pHiliter.isErased = true;
                        break;
                    }

                    case 1801: {
                        ECHNGLAYER pECHNGLAYER = (ECHNGLAYER) eventTable.get(j).editInfo;
                        // Passes the new layer number before the original one; redo passes them in
                        // the opposite order.
                        Constants.DRAWINGSLATE.currentImage.changeLayerForSelectedEntities(pECHNGLAYER.dList, pECHNGLAYER.newLayerNum, pECHNGLAYER.orgLayerNum);
                        break;
                    }
                }
                // Selection is cancelled after every reverted entry, not once per call.
                IWSelect.CancelSelection();
            }
            // One repaint and one thumbnail refresh cover the whole group instead of each entry.
            Constants.DRAWINGSLATE.repaint();
            Constants.DRAWINGSLATE.currentImage.updateLayerThumbnails();

            IWSelect.entitySelected = false;
            IWSelect.DisableSelectMenus();

            // currentEvent drops to the group's direct entry, so these entries become the first
            // ones redo will reapply. Example: numEvents 5, currentEvent 5 and first 3 leave
            // currentEvent 3 with entries 3 and 4 redoable.
            currentEvent = first;
            logger.debug("UndoLastEvent(): just handling UnReDoBtns state");

            // Undo stays enabled while any applied entry remains below currentEvent.
            if (currentEvent == 0) {
                menuHandler.miUndo.setEnabled(false);
                Constants.interwrite.annotation.EnableToolbarButton(Constants.UndoToolIndex, false);
                Constants.interwrite.annotation.EnableToolbarButtonRCT(Constants.UndoToolIndexRCT, false);
                menuHandler.miUndoPopup.setEnabled(false);
                Annotation.gItems.undo.setEnabled(false);
                Annotation.rightClickSettingsDialog.undo.setEnabled(false);
            } else {
                menuHandler.miUndo.setEnabled(true);
                Constants.interwrite.annotation.EnableToolbarButton(Constants.UndoToolIndex, true);
                Constants.interwrite.annotation.EnableToolbarButtonRCT(Constants.UndoToolIndexRCT, true);
                menuHandler.miUndoPopup.setEnabled(true);
                Annotation.gItems.undo.setEnabled(true);
                Annotation.rightClickSettingsDialog.undo.setEnabled(true);
            }

            // first is at most currentEvent - 1 and currentEvent was at most numEvents, so after
            // the loop currentEvent is below numEvents and this branch enables redo.
            if (currentEvent != numEvents) {
                menuHandler.miRedo.setEnabled(true);
                Constants.interwrite.annotation.EnableToolbarButton(Constants.RedoToolIndex, true);
                Constants.interwrite.annotation.EnableToolbarButtonRCT(Constants.RedoToolIndexRCT, true);
                menuHandler.miRedoPopup.setEnabled(true);
                Annotation.gItems.redo.setEnabled(true);
                Annotation.rightClickSettingsDialog.redo.setEnabled(true);
            } else {
                menuHandler.miRedo.setEnabled(false);
                Constants.interwrite.annotation.EnableToolbarButton(Constants.RedoToolIndex, false);
                Constants.interwrite.annotation.EnableToolbarButtonRCT(Constants.RedoToolIndexRCT, false);
                menuHandler.miRedoPopup.setEnabled(false);
                Annotation.gItems.redo.setEnabled(false);
                Annotation.rightClickSettingsDialog.redo.setEnabled(false);
            }
            // true is returned whenever there was at least one applied entry, including the early
            // return when no direct entry was found and nothing changed.
            return true;
        }
        return false;
    }

    /** Gets the event table entry based on the entry number.
    */
    public final EventTable GetEventByNumber(int nEvent)
    {
        // The upper bound is numEvents, not currentEvent, so undone entries still waiting for redo
        // are returned too; any index outside 0 to numEvents - 1 gives null.
        if ((nEvent >= 0) && (nEvent < numEvents))
            return (EventTable) eventTable.get(nEvent);
        else
            return null;
    }

    /** Sets the direct-event flag of event table entry number nEvent.
    */
    public final void SetEventByNumber(int nEvent, boolean newDepth)
    {
        // No range check: an index outside the list throws IndexOutOfBoundsException. Setting
        // false folds entry nEvent into the group of the nearest earlier direct entry for both
        // undo and redo; setting true starts a new group at that entry.
        eventTable.get(nEvent).directEvent = newDepth;
    }

    /** Returns the current event index.
    */
    public final int GetCurrentEvent()
    {
        // Equals the number of entries currently applied, which is also the position where the
        // next recorded event will be inserted.
        return currentEvent;
    }

    /** Removes all the unwanted events away from the
    currentEvent.
    */
    public final void RemoveUnwantedEvents()
    {
        // Entries from currentEvent to numEvents - 1 are the undone ones; erasing them from the
        // top down means each removal is at the current end, so lower indexes stay valid. Example:
        // numEvents 6 and currentEvent 4 erase 5 then 4 and leave numEvents 4.
        if (currentEvent < numEvents) {
            int i;
            for (i = numEvents - 1; i >= currentEvent; i--)
                EraseEventByNumber(i);
            // Afterwards numEvents and the list size both equal currentEvent, which the recorders
            // rely on when they insert at currentEvent.
            numEvents = currentEvent;
        }
    }

    /** Erase an event by number. This will erase an
    unwanted event.
    */
    public final void EraseEventByNumber(int nEvent)
    {
        // Whatever the kind, the net effect is removal of entry nEvent, which shifts every later
        // entry down by one. nEvent has to lie within the list, and numEvents is not changed here,
        // so a caller other than RemoveUnwantedEvents has to adjust it itself.
        if (eventTable.get(nEvent) != null) {
            switch (eventTable.get(nEvent).flags) {
                case 1001:
                    EPLCREATED pPLCreated = (EPLCREATED) eventTable.get(nEvent).editInfo;
                    if (pPLCreated != null) {

                    }
                    break;

                case 1002:
                    EPLEDITBR pPLEditBR = (EPLEDITBR) eventTable.get(nEvent).editInfo;
                    if (pPLEditBR != null) {

                    }
                    break;

                case 1005:
                    EPLEDITER pPLEditer = (EPLEDITER) eventTable.get(nEvent).editInfo;
                    if (pPLEditer != null) {

                    }
                    break;

                case 1006:
                    EPLEDITERV pPLEditerv = (EPLEDITERV) eventTable.get(nEvent).editInfo;
                    if (pPLEditerv != null) {

                    }
                    break;

                case 1007:
                    EPLEDITMDV pPLEditmdv = (EPLEDITMDV) eventTable.get(nEvent).editInfo;
                    if (pPLEditmdv != null) {

                    }
                    break;

                case 1008:
                    EPLEDITADV pPLEditadv = (EPLEDITADV) eventTable.get(nEvent).editInfo;
                    if (pPLEditadv != null) {

                    }
                    break;

                case 4003:
                    EHILITEREDITERV pHPLEditerv = (EHILITEREDITERV) eventTable.get(nEvent).editInfo;
                    if (pHPLEditerv != null) {

                    }
                    break;

                case 4004:
                    EHILITEREDITMDV pHPLEditMDV = (EHILITEREDITMDV) eventTable.get(nEvent).editInfo;
                    if (pHPLEditMDV != null) {

                    }
                    break;

                case 4005:
                    EHILITEREDITADV pHPLEditADV = (EHILITEREDITADV) eventTable.get(nEvent).editInfo;
                    if (pHPLEditADV != null) {

                    }
                    break;

                case 1101:
                    ETXCREATED pTXCreated = (ETXCREATED) eventTable.get(nEvent).editInfo;
                    if (pTXCreated != null) {

                    }
                    break;

                case 1105:
                    ETXEDITBR pTXEditBR = (ETXEDITBR) eventTable.get(nEvent).editInfo;
                    if (pTXEditBR != null) {

                    }
                    break;

                case 1107:
                    ETXEDITER pTextEditer = (ETXEDITER) eventTable.get(nEvent).editInfo;
                    if (pTextEditer != null) {

                    }
                    break;

                case 1301:
                    EBMPCREATED pBMPCreated = (EBMPCREATED) eventTable.get(nEvent).editInfo;
                    if (pBMPCreated != null) {

                    }
                    break;

                case 1302:
                    EBMPEDITBR pBMPEditBR = (EBMPEDITBR) eventTable.get(nEvent).editInfo;
                    if (pBMPEditBR != null) {

                    }
                    break;

                case 1303:
                    EBMPEDITER pBMPEditer = (EBMPEDITER) eventTable.get(nEvent).editInfo;
                    if (pBMPEditer != null) {

                    }
                    break;

                case 1304:
                    EBMPROTATE pBMPRotate = (EBMPROTATE) eventTable.get(nEvent).editInfo;
                    if (pBMPRotate != null) {

                    }
                    break;

                case 1401:
                    EGRPCREATED pGRPCreated = (EGRPCREATED) eventTable.get(nEvent).editInfo;
                    if (pGRPCreated != null) {

                    }
                    break;

                case 1402:
                    EGRPEDITBR pGRPEditBR = (EGRPEDITBR) eventTable.get(nEvent).editInfo;
                    if (pGRPEditBR != null) {

                    }
                    break;

                case 1403:
                    EGRPEDITER pGRPEditer = (EGRPEDITER) eventTable.get(nEvent).editInfo;
                    if (pGRPEditer != null) {

                    }
                    break;
            }
            // remove with an int removes by position; entries above nEvent move down one index.
            eventTable.remove(nEvent);
        }
    }

    /** RedoLastEvent will redo all the events of the next
    operation on the drawing, up to the next direct event.
    */
    public final boolean RedoLastEvent() {
        // i is advanced only by the 1602 ordering case, which inserts at i and then increments it,
        // so within one call the first such entry goes to position 0, the next to 1, and so on.
        int i = 0;
        int j = 0;

        if (InterWrite.mode && IWSelect.selectedDLArray.size() > 0) {
            IWSelect.CancelSelection();
            IWSelect.ClearSelection();
            Annotation.disableEnabledPanels();
        }

        Constants.DRAWINGSLATE.currentImage.setTNdirty(true);
        PLVector pAddPLV = new PLVector();

        logger.debug("RedoLastEvent(): currentEvent = " + currentEvent +
                     ",numEvents = " + numEvents);

        // Only entries from currentEvent to numEvents - 1 can be redone; with none left, the
        // method returns false.
        if (currentEvent < numEvents) {
            if ((currentEvent < 0) || (eventTable.get(currentEvent) == null))
                return true;
            // The entry at currentEvent is redone whatever its directEvent flag, then the loop
            // continues through following entries until it meets the next direct one or the end of
            // the list.
            j = currentEvent;
            do {
                logger.debug("RedoLastEvent(): eventTable.get(i).flags = " + eventTable.get(j).flags);

                // Each case casts editInfo to the record its recorder stored and applies the new
                // side of the change.
                switch(eventTable.get(j).flags) {
                    //Polyline events.
                    case 1001: {
                        EPLCREATED pPLCreated = (EPLCREATED) eventTable.get(j).editInfo;
                        IWPolyline pPLine = pPLCreated.pPLine;
                        pPLine.isErased = false;
                        break;
                    }

                    case 1002: {
                        EPLEDITBR pPLineEditBR = (EPLEDITBR) eventTable.get(j).editInfo;
                        IWPolyline pPLine = pPLineEditBR.pPLine;
                        // Unlike undo of this kind, oldOrigin is left as it is here.
                        pPLine.moveDeltaPT.setLocation(pPLineEditBR.newMoveDeltaPT);
                        pPLine.plRect.setBounds(pPLine.CalculateBoundaries(true));
                        pPLine.orgPLrect.setBounds(pPLine.plRect);
                        break;
                    }

                    case 1016: {
                        EPLSTRETCHBR pPLineStretch = (EPLSTRETCHBR) eventTable.get(j).editInfo;
                        IWPolyline pPLine = pPLineStretch.pPLine;
                        pPLine.plVArray.clear();
                        // The old list object is emptied before the field takes a copy of the
                        // stored new list.
                        pPLine.plVArray = pPLine.copyPLVArray(pPLineStretch.newPLVArray);
                        pPLine.moveDeltaPT.setLocation(pPLineStretch.newMoveDeltaPT);
                        pPLine.plRect.setBounds(pPLine.CalculateBoundaries(true));
                        pPLine.orgPLrect.setBounds(pPLine.plRect);
                        break;
                    }

                    case 1003: {
                        EPLEDITCLR pPLineEditClr = (EPLEDITCLR) eventTable.get(j).editInfo;
                        IWPolyline pPLine = pPLineEditClr.pPLine;
                        // The mode is read at redo time, just as in undo, so the same stored color
                        // can land in different fields depending on the current mode.
                        if (pPLine.plMode != 105)
                            pPLine.plColor = pPLineEditClr.newColor;
                        else
                            pPLine.mcPenColor1 = new Color(pPLineEditClr.newColor);
                        break;
                    }

                    case 1010: {
                        EPLEDITINNERCLR pPLineEditClr = (EPLEDITINNERCLR) eventTable.get(j).editInfo;
                        IWPolyline pPLine = pPLineEditClr.pPLine;
                        if (pPLine.plMode == 105)
                            pPLine.mcPenColor2 = new Color(pPLineEditClr.newInnerColor);
                        break;
                    }

                    case 1004: {
                        EPLEDITWID pPLineEditWid = (EPLEDITWID) eventTable.get(j).editInfo;
                        IWPolyline pPLine = pPLineEditWid.pPLine;
                        pPLine.plWidth = pPLineEditWid.newWidth;
                        break;
                    }

                    case 1011: {
                        EPLEDITINNERWID pPLineInnerWid = (EPLEDITINNERWID) eventTable.get(j).editInfo;
                        IWPolyline pPLine = pPLineInnerWid.pPLine;
                        pPLine.plInnerWidth = pPLineInnerWid.newWidth;
                        break;
                    }

                    case 1013: {
                        EPLEDITINNERTRANSPARENCY pPLineInnerTransparency = (EPLEDITINNERTRANSPARENCY) eventTable.get(j).editInfo;
                        IWPolyline pPLine = pPLineInnerTransparency.pPLine;
                        pPLine.plInnerTransparency = pPLineInnerTransparency.newTrans;
                        break;
                    }

                    case 1014: {
                        EPLEDITDASHSTYLE pPLineDashStyle = (EPLEDITDASHSTYLE) eventTable.get(j).editInfo;
                        IWPolyline pPLine = pPLineDashStyle.pPLine;
                        pPLine.plDashStyle = pPLineDashStyle.newDashStyle;
                        break;
                    }

                    case 1015: {
                        EPLEDITLINEENDS pPLineLineEnds = (EPLEDITLINEENDS) eventTable.get(j).editInfo;
                        IWPolyline pPLine = pPLineLineEnds.pPLine;
                        pPLine.plLineEndStyle = pPLineLineEnds.newLineEnds;
                        break;
                    }

                    case 1005: {
                        EPLEDITER pPLineEditer = (EPLEDITER) eventTable.get(j).editInfo;
                        IWPolyline pPLine = pPLineEditer.pPLine;
                        pPLine.isErased = true;
                        break;
                    }

                    case 1006: {
                        EPLEDITERV pPLineEV = (EPLEDITERV) eventTable.get(j).editInfo;
                        IWPolyline pPLine = pPLineEV.pPLine;
                        PLVector pPLV = new PLVector();
                        pPLV = ((PLVector) pPLine.plVArray.get(pPLineEV.vNum));
                        // Only the vertex is marked erased; the polyline's own flag, which undo
                        // cleared, is not set back.
                        pPLV.isErased = true;
                        break;
                    }

                    case 4003: {
                        EHILITEREDITERV pHPLineEV = (EHILITEREDITERV) eventTable.get(j).editInfo;
                        IWHiliter pHPLine = pHPLineEV.pHPLine;
                        PLVector pPLV = new PLVector();
                        pPLV = ((PLVector) pHPLine.iwp.plVArray.get(pHPLineEV.vNum));
                        pPLV.isErased = true;
                        break;
                    }

                    case 1007: {
                        EPLEDITMDV pPLineMDV = (EPLEDITMDV) eventTable.get(j).editInfo;
                        IWPolyline pPLine = pPLineMDV.pPLine;
                        PLVector pPLV = new PLVector();
                        pPLV = ((PLVector) pPLine.plVArray.get(pPLineMDV.vNum));
                        pPLV.sPTd.setLocation(pPLineMDV.newsPT);
                        pPLV.ePTd.setLocation(pPLineMDV.newePT);
                        pPLV.CalculateVRect(pPLine.GetPLineHWidth(), pPLine.tScalePT, pPLine.plWidth);
                        pPLine.plRect.setBounds(pPLine.CalculateBoundaries(true));
                        pPLine.plRect.grow(pPLine.plWidth, pPLine.plWidth);
                        break;
                    }

                    case 4004: {
                        EHILITEREDITMDV pHPLineMDV = (EHILITEREDITMDV) eventTable.get(j).editInfo;
                        IWHiliter pHPLine = pHPLineMDV.pHPLine;
                        PLVector pPLV = new PLVector();
                        pPLV = ((PLVector) pHPLine.iwp.plVArray.get(pHPLineMDV.vNum));
                        pPLV.sPTd.setLocation(pHPLineMDV.newsPT);
                        pPLV.ePTd.setLocation(pHPLineMDV.newePT);
                        pPLV.CalculateVRect(pHPLine.iwp.GetPLineHWidth(), pHPLine.iwp.tScalePT,
                                            pHPLine.iwp.plWidth);
                        pHPLine.iwp.plRect.setBounds(pHPLine.iwp.CalculateBoundaries(true));
                        pHPLine.iwp.plRect.grow(pHPLine.iwp.plWidth, pHPLine.iwp.plWidth);
                        break;
                    }

                    case 1008: {
                        EPLEDITADV pPLineEAV = (EPLEDITADV) eventTable.get(j).editInfo;
                        IWPolyline pPLine = pPLineEAV.pPLine;
                        // A fresh vertex is built from the stored points and its rectangle
                        // computed before it is inserted at vNum, so the elements from vNum onward
                        // shift up by one.
                        pAddPLV = new PLVector();
                        pAddPLV.sPTd.setLocation(pPLineEAV.sPTd);
                        pAddPLV.ePTd.setLocation(pPLineEAV.ePTd);
                        pAddPLV.isErased = false;
                        pAddPLV.CalculateVRect(pPLine.GetPLineHWidth(), pPLine.tScalePT, pPLine.plWidth);
                        pPLine.plVArray.add(pPLineEAV.vNum, pAddPLV);
                        break;
                    }

                    case 4005: {
                        EHILITEREDITADV pHPLDV = (EHILITEREDITADV) eventTable.get(j).editInfo;
                        IWHiliter pHPLine = pHPLDV.pHPLine;
                        pAddPLV = new PLVector();
                        pAddPLV.sPTd.setLocation(pHPLDV.sPTd);
                        pAddPLV.ePTd.setLocation(pHPLDV.ePTd);
                        pAddPLV.isErased = false;
                        pAddPLV.CalculateVRect(pHPLine.iwp.GetPLineHWidth(), pHPLine.iwp.tScalePT,
                                               pHPLine.iwp.plWidth);
                        pHPLine.iwp.plVArray.add(pHPLDV.vNum, pAddPLV);
                        break;
                    }

                    case 1009: {
                        EPLROTATE pPLineRotate = (EPLROTATE) eventTable.get(j).editInfo;
                        IWPolyline pPLine = pPLineRotate.pPLine;
                        pPLine.plVArray.clear();
                        pPLine.plVArray = pPLine.copyPLVArray(pPLineRotate.newPLVArray);
                        pPLine.moveDeltaPT.setLocation(pPLineRotate.newMoveDeltaPT);
                        pPLine.plRect.setBounds(pPLine.CalculateBoundaries(true));
                        pPLine.orgPLrect.setBounds(pPLine.plRect);
                        break;
                    }

                    case 1012: {
                        EPLEDITTRANSPARENCY pPLineTransparency = (EPLEDITTRANSPARENCY) eventTable.get(j).editInfo;
                        IWPolyline pPLine = pPLineTransparency.pPLine;
                        pPLine.plTrans = pPLineTransparency.newTrans;
                        break;
                    }

                    case 2010: {
                        EPLEDITSTYLE pPLineEditStyle = (EPLEDITSTYLE) eventTable.get(j).editInfo;
                        IWPolyline pPLine = pPLineEditStyle.pPLine;
                        pPLine.plMCStyle = pPLineEditStyle.newStyle;
                        break;
                    }

                    //Text Events.
                    case 1101: {
                        ETXCREATED pETXCREATED = (ETXCREATED) eventTable.get(j).editInfo;
                        IWText pText = pETXCREATED.pText;
                        pText.isErased = false;
                        break;
                    }

                    case 1102: {
                        ETXEDITFONT pTextFont = (ETXEDITFONT) eventTable.get(j).editInfo;
                        IWText pText = pTextFont.pText;
                        pText.font = pTextFont.newFontName;
                        pText.CalculateBR();
                        break;
                    }

                    case 1103: {
                        ETXEDITSIZE pTextSize = (ETXEDITSIZE) eventTable.get(j).editInfo;
                        IWText pText = pTextSize.pText;
                        pText.fontSize = pTextSize.newSize;
                        pText.CalculateBR();
                        break;
                    }

                    case 1104: {
                        ETXEDITCOLOR pTextColor = (ETXEDITCOLOR) eventTable.get(j).editInfo;
                        IWText pText = pTextColor.pText;
                        pText.textColor = pTextColor.newColor;
                        break;
                    }

                    case 1105: {
                        ETXEDITBR pTextEditBR = (ETXEDITBR) eventTable.get(j).editInfo;
                        IWText pText = pTextEditBR.pText;
                        pText.orgRect.setLocation(pTextEditBR.newPT.getLocation());
                        pText.MoveBR();
                        break;
                    }

                    case 1106: {
                        ETXEDITTEXT pTextName = (ETXEDITTEXT) eventTable.get(j).editInfo;
                        IWText pText = pTextName.pText;
                        pText.text = pTextName.newText;
                        pText.CalculateBR();
                        break;
                    }

                    case 1113: {
                        ETXEDITCONTENTS pTextContentsName = (ETXEDITCONTENTS) eventTable.get(j).editInfo;
                        IWText pText = pTextContentsName.pText;
                        pText.rtfTextLineArray = pTextContentsName.newRTFLineArray;
                        pText.styledDocument = pTextContentsName.newStyleDoc;
                        pText.CalculateBR();
                        break;
                    }

                    case 1107: {
                        ETXEDITER pTextEditer = (ETXEDITER) eventTable.get(j).editInfo;
                        IWText pText = pTextEditer.pText;
                        pText.isErased = true;
                        break;
                    }

                    case 1111: {
                        ETXROTATE pTextRotate = (ETXROTATE) eventTable.get(j).editInfo;
                        IWText pText = pTextRotate.pText;
                        // As in undo, orgRect is set before setRotation and before textBR is
                        // recomputed from the new angle.
                        pText.orgRect.setBounds(pTextRotate.newOrgBR);
                        pText.setRotation(pTextRotate.newRotation);
                        pText.textBR.setBounds(pText.CalculateBoundaries(pTextRotate.newRotation, pText.orgRect));
                        break;
                    }

                    case 1110: {
                        ETXEDITSTYLE pTextStyle = (ETXEDITSTYLE) eventTable.get(j).editInfo;
                        IWText pText = pTextStyle.pText;
                        pText.style = pTextStyle.newStyle;
                        pText.setTextProperties(pText.style);
                        pText.CalculateBR();
                        break;
                    }

                    case 1112: {
                        ETXEDITFONTNAME pTextFontName = (ETXEDITFONTNAME) eventTable.get(j).editInfo;
                        IWText pText = pTextFontName.pText;
                        pText.font = pTextFontName.newFontName;
                        break;
                    }

                    //Shape Events.
                    case 1201: {
                        ESHAPECREATED pShapeCreated = (ESHAPECREATED) eventTable.get(j).editInfo;
                        IWShape pShape = pShapeCreated.pShape;
                        pShape.isErased = false;
                        break;
                    }

                    case 1202: {
                        ESHAPEEDITBR pShapeEditBR = (ESHAPEEDITBR) eventTable.get(j).editInfo;
                        IWShape pShape = pShapeEditBR.pShape;
                        pShape.orgBR.setLocation(pShapeEditBR.newPT);
                        pShape.MoveBR();
                        break;
                    }

                    case 1203: {
                        ESHAPEEDITCLR pShapeEditClr = (ESHAPEEDITCLR) eventTable.get(j).editInfo;
                        IWShape pShape = pShapeEditClr.pShape;
                        pShape.shapeColor = pShapeEditClr.newColor;
                        break;
                    }

                    case 1204: {
                        ESHAPEEDITWID pShapeEditWid = (ESHAPEEDITWID) eventTable.get(j).editInfo;
                        IWShape pShape = pShapeEditWid.pShape;
                        pShape.shapeWidth = pShapeEditWid.newWidth;
                        break;
                    }

                    case 1207: {
                        ESHAPESTRETCHBR pShapeStretch = (ESHAPESTRETCHBR) eventTable.get(j).editInfo;
                        IWShape pShape = pShapeStretch.pShape;
                        // As in undo, shapeBR uses the shape's angleRotated at redo time.
                        pShape.orgBR.setBounds(pShapeStretch.newOrgBR);
                        pShape.shapeBR.setBounds(pShape.CalculateBoundaries(pShape.angleRotated, pShape.orgBR));
                        break;
                    }

                    case 1205: {
                        ESHAPEEDITER pShapeEditer = (ESHAPEEDITER) eventTable.get(j).editInfo;
                        IWShape pShape = pShapeEditer.pShape;
                        pShape.isErased = true;
                        break;
                    }

                    case 1206: {
                        ESHAPEROTATE pShapeRotate = (ESHAPEROTATE) eventTable.get(j).editInfo;
                        IWShape pShape = pShapeRotate.pShape;
                        pShape.orgBR.setBounds(pShapeRotate.newOrgBR);
                        pShape.setRotation(pShapeRotate.newRotation);
                        pShape.shapeBR.setBounds(pShape.CalculateBoundaries(pShapeRotate.newRotation,
                                                 pShape.orgBR));
                        break;
                    }

                    case 3305: {
                        ESHAPEEDITBORDERSTYLE pShapeBorderStyle = (ESHAPEEDITBORDERSTYLE) eventTable.get(j).editInfo;
                        IWShape pShape = pShapeBorderStyle.pShape;
                        pShape.dashStyle = pShapeBorderStyle.newBorderStyle;
                        break;
                    }

                    case 3303: {
                        ESHAPEEDITBORDERTRANS pShapeBorderTransparency = (ESHAPEEDITBORDERTRANS) eventTable.get(j).editInfo;
                        IWShape pShape = pShapeBorderTransparency.pShape;
                        pShape.borderTransperency = pShapeBorderTransparency.newTrans;
                        break;
                    }

                    case 3302: {
                        ESHAPEEDITINNERCLR pShapeInnerClr = (ESHAPEEDITINNERCLR) eventTable.get(j).editInfo;
                        IWShape pShape = pShapeInnerClr.pShape;
                        pShape.innerColor = pShapeInnerClr.newColor;
                        pShape.shapeType = pShapeInnerClr.newType;
                        break;
                    }

                    case 3304: {
                        ESHAPEEDITINNERTRANS pShapeInnerTransparency = (ESHAPEEDITINNERTRANS) eventTable.get(j).editInfo;
                        IWShape pShape = pShapeInnerTransparency.pShape;
                        pShape.fillTransperency = pShapeInnerTransparency.newTrans;
                        break;
                    }

                    case 3301: {
                        ESHAPEEDITSTYLE pShapeStyle = (ESHAPEEDITSTYLE) eventTable.get(j).editInfo;
                        IWShape pShape = pShapeStyle.pShape;
                        pShape.shapeType = pShapeStyle.newStyle;
                        break;
                    }

                    case 3306: {
                        ESHAPEEDITENTITYTYPE pShapeEditEntityType = (ESHAPEEDITENTITYTYPE) eventTable.get(j).editInfo;
                        IWShape pShape = pShapeEditEntityType.pShape;

                        // Copies the same nine attributes from the newObj snapshot that undo takes
                        // from orgObj.
                        pShape.borderTransperency = pShapeEditEntityType.newObj.getBorderTransperency();
                        pShape.fillTransperency = pShapeEditEntityType.newObj.getFillTransperency();
                        pShape.shapeColor = pShapeEditEntityType.newObj.getShapeColor();
                        pShape.innerColor = pShapeEditEntityType.newObj.getInnerColor();
                        pShape.shapeWidth = pShapeEditEntityType.newObj.getShapeWidth();
                        pShape.shapeType = pShapeEditEntityType.newObj.getShapeType();
                        pShape.entityType = pShapeEditEntityType.newObj.getEntityType();
                        pShape.numOfCorners = pShapeEditEntityType.newObj.getNumOfCorners();
                        pShape.dashStyle = pShapeEditEntityType.newObj.getDashStyle();
                        break;
                    }

                    //Line events.
                    case 1701: {
                        ELNCREATED pLineCreated = (ELNCREATED) eventTable.get(j).editInfo;
                        IWLine pLine = pLineCreated.pLine;
                        pLine.isErased = false;
                        break;
                    }

                    case 1702: {
                        ELNEDITBR pLineEditBR = (ELNEDITBR) eventTable.get(j).editInfo;
                        IWLine pLine = pLineEditBR.pLine;
                        pLine.orgBR.x = pLineEditBR.newMoveOffset.x;
                        pLine.orgBR.y = pLineEditBR.newMoveOffset.y;
                        pLine.MoveBR();
                        break;
                    }

                    case 1703: {
                        ELNEDITCLR pLineEditClr = (ELNEDITCLR) eventTable.get(j).editInfo;
                        IWLine pLine = pLineEditClr.pLine;
                        pLine.lineColor = pLineEditClr.newColor;
                        break;
                    }

                    case 1704: {
                        ELNEDITWID pLineEditWid = (ELNEDITWID) eventTable.get(j).editInfo;
                        IWLine pLine = pLineEditWid.pLine;
                        pLine.lineWidth = pLineEditWid.newWidth;
                        break;
                    }

                    case 1705: {
                        ELNEDITER pLineEditer = (ELNEDITER) eventTable.get(j).editInfo;
                        IWLine pLine = pLineEditer.pLine;
                        pLine.isErased = true;
                        break;
                    }

                    case 1706: {
                        ELNROTATE pLineRotate = (ELNROTATE) eventTable.get(j).editInfo;
                        IWLine pLine = pLineRotate.pLine;
                        pLine.setRotation(pLineRotate.newRotation);
                        pLine.setRotateAbout(pLineRotate.newRotateAbout);
                        break;
                    }

                    //Bitmap Events.
                    case 1301: {
                        EBMPCREATED pBitmapCreated = (EBMPCREATED) eventTable.get(j).editInfo;
                        IWBitmap pBitmap = pBitmapCreated.pBitmap;
                        pBitmap.isErased = false;
                        break;
                    }

                    case 1302: {
                        EBMPEDITBR pBitmapEditBR = (EBMPEDITBR) eventTable.get(j).editInfo;
                        IWBitmap pBitmap = pBitmapEditBR.pBitmap;
                        pBitmap.orgBR.setLocation(pBitmapEditBR.newPT.getLocation());
                        pBitmap.CalculateBoundaries();
                        break;
                    }

                    case 1306: {
                        EBMPSTRETCHBR pBitmapStretch = (EBMPSTRETCHBR) eventTable.get(j).editInfo;
                        IWBitmap pBitmap = pBitmapStretch.pBitmap;
                        pBitmap.orgBR.setBounds(pBitmapStretch.newOrgBR);
                        pBitmap.bitmapBR.setBounds(pBitmap.CalculateBoundaries(pBitmap.angleRotated, pBitmap.orgBR));
                        break;
                    }

                    case 1303: {
                        EBMPEDITER pBitmapEditer = (EBMPEDITER) eventTable.get(j).editInfo;
                        IWBitmap pBitmap = pBitmapEditer.pBitmap;
                        pBitmap.isErased = true;
                        break;
                    }

                    case 1304: {
                        EBMPROTATE pBitmapRotate = (EBMPROTATE) eventTable.get(j).editInfo;
                        IWBitmap pBitmap = pBitmapRotate.pBitmap;
                        pBitmap.orgBR.setBounds(pBitmapRotate.newOrgBR);
                        pBitmap.setRotation(pBitmapRotate.newRotation);
                        pBitmap.bitmapBR.setBounds(pBitmap.CalculateBoundaries(pBitmapRotate.newRotation,
                                                   pBitmap.orgBR));
                        break;
                    }

                    case 1305: {
                        EBMPEDITIMAGE pBitmapImage = (EBMPEDITIMAGE) eventTable.get(j).editInfo;
                        IWBitmap pBitmap = pBitmapImage.pBitmap;
                        pBitmap.bitmapImage = pBitmapImage.newImage;
                        break;
                    }

                    //Group Events.
                    case 1401: {
                        EGRPCREATED pGroupCreated = (EGRPCREATED) eventTable.get(j).editInfo;
                        IWGroup pGroup = pGroupCreated.pGroup;
                        pGroup.isErased = false;
                        break;
                    }

                    case 1403: {
                        EGRPEDITER pGroupEditer = (EGRPEDITER) eventTable.get(j).editInfo;
                        IWGroup pGroup = pGroupEditer.pGroup;
                        pGroup.isErased = true;
                    }
                    break;

                    case 1402: {
                        EGRPEDITBR pGroupEditBR = (EGRPEDITBR) eventTable.get(j).editInfo;
                        IWGroup pGroup = pGroupEditBR.pGroup;
                        pGroup.groupBR.setLocation(pGroupEditBR.newPT);
                        pGroup.orgRect.setLocation(pGroupEditBR.newPT);
                        break;
                    }

                    case 1404: {
                        EGRPROTATE pGroupRotate = (EGRPROTATE) eventTable.get(j).editInfo;
                        IWGroup pGroup = pGroupRotate.pGroup;
                        pGroup.groupBR.setBounds(pGroupRotate.newOrgBR);
                        pGroup.orgRect.setBounds(pGroupRotate.newOrgBR);
                        break;
                    }

                    case 1405: {
                        EGRPSTRETCHBR pGroupStretchBR = (EGRPSTRETCHBR) eventTable.get(j).editInfo;
                        IWGroup pGroup = pGroupStretchBR.pGroup;
                        pGroup.orgRect.setBounds(pGroupStretchBR.newOrgBR);
                        pGroup.groupBR.setBounds(pGroup.orgRect);
                        break;
                    }

                    //Ordering events
                    case 1601: {
                        EORDEDIT pOrdedit = (EORDEDIT) eventTable.get(j).editInfo;
                        // The entry's index is where dList sat before the move; redo removes that
                        // position and appends dList, placing it last. Example: [A,B,C] with index
                        // 0 becomes [B,C,A].
                        pOrdedit.dlArray.remove(pOrdedit.index);
                        pOrdedit.dlArray.add(pOrdedit.dList);
                        break;
                    }

                    case 1602: {
                        EORDEDIT pOrdedit = (EORDEDIT) eventTable.get(j).editInfo;
                        // Removes position index, then inserts dList at i, which starts at 0 for
                        // each call; two 1602 entries redone in one call therefore land at 0 and 1
                        // in that order.
                        pOrdedit.dlArray.remove(pOrdedit.index);
                        pOrdedit.dlArray.add(i++, pOrdedit.dList);
                        break;
                    }

                    case 1603: {
                        EORDEDIT pOrdedit = (EORDEDIT) eventTable.get(j).editInfo;
                        int index = pOrdedit.index;
                        // index climbs to resultIndexToMFB - 1, so after dList is removed from its
                        // original position it is reinserted at resultIndexToMFB. Example: index 1
                        // and resultIndexToMFB 4 turn [A,X,B,C,D] into [A,B,C,D,X].
                        while (pOrdedit.resultIndexToMFB - index > 1)
                            index++; // moving forward to the position just behind the result index
                        pOrdedit.dlArray.remove(pOrdedit.index);
                        pOrdedit.dlArray.add(index + 1, pOrdedit.dList);
                        break;
                    }

                    case 1604: {
                        EORDEDIT pOrdedit = (EORDEDIT) eventTable.get(j).editInfo;
                        int index = pOrdedit.index;
                        // index falls to resultIndexToMFB + 1, so dList ends at resultIndexToMFB.
                        // Example: index 3 and resultIndexToMFB 0 turn [A,B,C,X] into [X,A,B,C].
                        while (index - pOrdedit.resultIndexToMFB > 1)
                            index--; // moving back to the position just in front of the result index
                        pOrdedit.dlArray.remove(pOrdedit.index);
                        pOrdedit.dlArray.add(index - 1, pOrdedit.dList);
                        break;
                    }

                    //Hilite events.
                    case 4001: {
                        EHILITERCREATED pHilite = (EHILITERCREATED) eventTable.get(j).editInfo;
                        pHilite.pHiliter.isErased = false;
                        break;
                    }

                    case 4002: {
                        EHILITEREDITER pHiliterEditer = (EHILITEREDITER) eventTable.get(j).editInfo;
                        pHiliterEditer.pHiliter.isErased = true;
                        // Mirrors undo: iwp takes precedence over iws.
                        if (pHiliterEditer.pHiliter.iwp != null)
                            pHiliterEditer.pHiliter.iwp.isErased = true;
                        else if (pHiliterEditer.pHiliter.iws !=null)
                            pHiliterEditer.pHiliter.iws.isErased = true;
                        break;
                    }

                    case 1801: {
                        ECHNGLAYER pECHNGLAYER = (ECHNGLAYER) eventTable.get(j).editInfo;
                        // Layer numbers are passed with the original one first, the reverse of
                        // undo.
                        Constants.DRAWINGSLATE.currentImage.changeLayerForSelectedEntities(pECHNGLAYER.dList, pECHNGLAYER.orgLayerNum, pECHNGLAYER.newLayerNum);
                        break;
                    }
                }

                // Selection is cancelled after each redone entry.
                IWSelect.CancelSelection();
                // j moves past the entry just redone; the loop condition then stops at the list
                // end or at the next entry flagged direct, which begins another operation.
                j++;
            } while ((j < eventTable.size()) && (eventTable.get(j) != null) && (!eventTable.get(j).directEvent));

            Constants.DRAWINGSLATE.repaint();
            Constants.DRAWINGSLATE.currentImage.updateLayerThumbnails();

            IWSelect.entitySelected = false;
            IWSelect.DisableSelectMenus();

            // currentEvent moves past the redone group. Example: flags true, false, true, false at
            // indexes 0 to 3 with currentEvent 0 redo entries 0 and 1 and leave currentEvent 2.
            currentEvent = j;

            if (currentEvent == 0) {
                menuHandler.miUndo.setEnabled(false);
                Constants.interwrite.annotation.EnableToolbarButton(Constants.UndoToolIndex, false);
                Constants.interwrite.annotation.EnableToolbarButtonRCT(Constants.UndoToolIndexRCT, false);
                menuHandler.miUndoPopup.setEnabled(false);
                Annotation.gItems.undo.setEnabled(false);
                Annotation.rightClickSettingsDialog.undo.setEnabled(false);
            } else {
                menuHandler.miUndo.setEnabled(true);
                Constants.interwrite.annotation.EnableToolbarButton(Constants.UndoToolIndex, true);
                Constants.interwrite.annotation.EnableToolbarButtonRCT(Constants.UndoToolIndexRCT, true);
                menuHandler.miUndoPopup.setEnabled(true);
                Annotation.gItems.undo.setEnabled(true);
                Annotation.rightClickSettingsDialog.undo.setEnabled(true);
            }

            logger.debug("RedoLastEvent(): just handling UnReDoBtns state ");
            // Redo stays enabled while currentEvent has not reached numEvents; the loop bound
            // above uses the list size, which equals numEvents as long as entries are only added
            // and removed through this class's methods.
            if (currentEvent != numEvents) {
                menuHandler.miRedo.setEnabled(true);
                Constants.interwrite.annotation.EnableToolbarButton(Constants.RedoToolIndex, true);
                Constants.interwrite.annotation.EnableToolbarButtonRCT(Constants.RedoToolIndexRCT, true);
                menuHandler.miRedoPopup.setEnabled(true);
                Annotation.gItems.redo.setEnabled(true);
                Annotation.rightClickSettingsDialog.redo.setEnabled(true);
            } else {
                menuHandler.miRedo.setEnabled(false);
                Constants.interwrite.annotation.EnableToolbarButton(Constants.RedoToolIndex, false);
                Constants.interwrite.annotation.EnableToolbarButtonRCT(Constants.RedoToolIndexRCT, false);
                menuHandler.miRedoPopup.setEnabled(false);
                Annotation.gItems.redo.setEnabled(false);
                Annotation.rightClickSettingsDialog.redo.setEnabled(false);
            }
            // true is returned whenever at least one entry was available, including the early
            // return for a negative currentEvent.
            return true;
        }

        return false;
    }

    /**
     * Enables file-level commands only when the current drawing file holds at least one image.
     * Menu items are updated only when a handler is set, toolbar buttons only in InterWrite.mode,
     * and the optional second save entries are skipped when absent. Example: NumImages 0 disables
     * save, export, print, email, clear, delete-page and paste.
     */
    public static final void HandleGrayedButtons() {
        int numberOfImages = Constants.interwrite.currentWindow.drawingSlate.gwb3File.NumImages;
        // Any positive image count enables; zero or a negative count disables.
        boolean enable = (numberOfImages > 0) ? true : false;

        logger.debug("HandleGrayedButtons(): numberOfImages = " + numberOfImages);

        if (menuHandler != null) {
            menuHandler.miSave.setEnabled(enable);
            menuHandler.miSaveAs.setEnabled(enable);
            if (menuHandler.miSave2 != null)
                menuHandler.miSave2.setEnabled(enable);
            if (menuHandler.miSaveAs2 != null)
                menuHandler.miSaveAs2.setEnabled(enable);

            menuHandler.miSaveAs.setEnabled(enable);
            menuHandler.miExportHTML.setEnabled(enable);
            menuHandler.miExportJPG.setEnabled(enable);
            menuHandler.miExportPDF.setEnabled(enable);
            menuHandler.miExportIWB.setEnabled(enable);
            menuHandler.miPrint.setEnabled(enable);
            menuHandler.miEmail.setEnabled(enable);
            menuHandler.miEmailPDF.setEnabled(enable);
            menuHandler.miClear.setEnabled(enable);

            menuHandler.miDeletePage.setEnabled(enable);
            menuHandler.miPaste.setEnabled(enable);
        }

        if (InterWrite.mode) {
            Constants.interwrite.annotation.EnableToolbarButton(Constants.SaveToolIndex, enable);
            Constants.interwrite.annotation.EnableToolbarButtonRCT(Constants.SaveToolIndexRCT, enable);
            Constants.interwrite.annotation.EnableToolbarButton(Constants.ExportPDFIndex, enable);
            Constants.interwrite.annotation.EnableToolbarButtonRCT(Constants.ExportPDFIndexRCT, enable);
            Constants.interwrite.annotation.EnableToolbarButton(Constants.PanIndex, enable);
            Constants.interwrite.annotation.EnableToolbarButtonRCT(Constants.PanIndexRCT, enable);
        }
    }

    /**
     * Called by many recorders: it switches undo on and redo off in every mirror, enables the
     * clear tool on both toolbars and then refreshes the file-level buttons through
     * HandleGrayedButtons. Outside InterWrite.mode it does nothing, and inside it the static
     * menuHandler must already be set.
     */
    public static final void HandleUnReDoBtns()
    {
        if (InterWrite.mode) {
            menuHandler.miUndo.setEnabled(true);
            Constants.interwrite.annotation.EnableToolbarButton(Constants.UndoToolIndex, true);
            Constants.interwrite.annotation.EnableToolbarButton(Constants.RedoToolIndex, false);
            Constants.interwrite.annotation.EnableToolbarButtonRCT(Constants.UndoToolIndexRCT, true);
            Constants.interwrite.annotation.EnableToolbarButtonRCT(Constants.RedoToolIndexRCT, false);
            menuHandler.miRedo.setEnabled(false);
            menuHandler.miUndoPopup.setEnabled(true);
            Annotation.gItems.undo.setEnabled(true);
            Annotation.rightClickSettingsDialog.undo.setEnabled(true);
            menuHandler.miRedoPopup.setEnabled(false);
            Annotation.gItems.redo.setEnabled(false);
            Annotation.rightClickSettingsDialog.redo.setEnabled(false);
            Constants.interwrite.annotation.EnableToolbarButton(Constants.ClearToolIndex, true);
            Constants.interwrite.annotation.EnableToolbarButtonRCT(Constants.ClearToolIndexRCT, true);
            HandleGrayedButtons();
        }
    }

    /**
     * Record for a created polyline; like the other record classes it is a non-static inner class,
     * so each instance also holds a reference to the IWEvent that made it.
     */
    class EPLCREATED {
        IWPolyline pPLine;
    }

    /**
     * Move record whose deltas are integer Points, so values copied in through setLocation are
     * rounded to the nearest integer.
     */
    class EPLEDITBR {
        IWPolyline pPLine;
        Point orgMoveDeltaPT = new Point();
        Point newMoveDeltaPT = new Point();
    }

    class EPLEDITCLR {
        IWPolyline pPLine;
        int orgColor;
        int newColor;
    }

    class EPLEDITINNERCLR {
        IWPolyline pPLine;
        int orgInnerColor;
        int newInnerColor;
    }

    class EPLEDITWID {
        IWPolyline pPLine;
        int orgWidth;
        int newWidth;
    }

    class EPLEDITINNERWID {
        IWPolyline pPLine;
        int orgWidth;
        int newWidth;
    }

    class EPLEDITTRANSPARENCY {
        IWPolyline pPLine;
        int orgTrans;
        int newTrans;
    }

    class EPLEDITINNERTRANSPARENCY {
        IWPolyline pPLine;
        int orgTrans;
        int newTrans;
    }

    class EPLEDITDASHSTYLE {
        IWPolyline pPLine;
        int orgDashStyle;
        int newDashStyle;
    }

    class EPLEDITLINEENDS {
        IWPolyline pPLine;
        int orgLineEnds;
        int newLineEnds;
    }

    class EPLEDITSTYLE {
        IWPolyline pPLine;
        int orgStyle;
        int newStyle;
    }

    class EPLEDITER {
        IWPolyline pPLine;
    }

    /**
     * Keeps only the vertex position; replay looks the vertex up again in the polyline's live
     * list.
     */
    class EPLEDITERV {
        IWPolyline pPLine;
        int vNum;
    }

    /**
     * Holds the original and new sPTd and ePTd pair of vertex vNum; the four points belong to the
     * record and are filled by copying.
     */
    class EPLEDITMDV {
        IWPolyline pPLine;
        int vNum;
        Point2D.Double orgsPT = new Point2D.Double();
        Point2D.Double orgePT = new Point2D.Double();
        Point2D.Double newsPT = new Point2D.Double();
        Point2D.Double newePT = new Point2D.Double();
    }

    /**
     * Keeps the data needed to rebuild the inserted vertex on redo rather than the vertex object
     * itself.
     */
    class EPLEDITADV {
        IWPolyline pPLine;
        int vNum;
        Point2D.Double sPTd = new Point2D.Double();
        Point2D.Double ePTd = new Point2D.Double();
    }

    /**
     * The initial empty lists are replaced by the recorder with the results of copyPLVArray.
     */
    class EPLSTRETCHBR {
        IWPolyline pPLine;
        ArrayList orgPLVArray = new ArrayList();
        ArrayList newPLVArray = new ArrayList();
        Point2D.Double orgMoveDeltaPT = new Point2D.Double();
        Point2D.Double newMoveDeltaPT = new Point2D.Double();
    }

    /**
     * Same layout as the stretch record, and both are handled by identical replay steps.
     */
    class EPLROTATE {
        IWPolyline pPLine;
        ArrayList orgPLVArray = new ArrayList();
        ArrayList newPLVArray = new ArrayList();
        Point2D.Double orgMoveDeltaPT = new Point2D.Double();
        Point2D.Double newMoveDeltaPT = new Point2D.Double();
    }

    class ESHAPECREATED {
        IWShape pShape;
    }

    class ESHAPEEDITBR {
        IWShape pShape;
        Point orgPT = new Point();
        Point newPT = new Point();
    }

    class ESHAPESTRETCHBR {
        IWShape pShape;
        Rectangle oldOrgBR = new Rectangle();
        Rectangle newOrgBR = new Rectangle();
    }

    class ESHAPEEDITCLR {
        IWShape pShape;
        int orgColor;
        int newColor;
    }

    class ESHAPEEDITWID {
        IWShape pShape;
        int orgWidth;
        int newWidth;
    }

    class ESHAPEEDITER {
        IWShape pShape;
    }

    class ESHAPEROTATE {
        IWShape pShape;
        double orgRotation;
        double newRotation;
        Rectangle oldOrgBR = new Rectangle();
        Rectangle newOrgBR = new Rectangle();
    }

    class ESHAPEEDITBORDERSTYLE {
        IWShape pShape;
        int orgBorderStyle;
        int newBorderStyle;
    }

    class ESHAPEEDITBORDERTRANS {
        IWShape pShape;
        int orgTrans;
        int newTrans;
    }

    /**
     * Carries a shape type pair next to the color pair because replay restores both.
     */
    class ESHAPEEDITINNERCLR {
        IWShape pShape;
        int orgColor;
        int newColor;
        int orgType;
        int newType;
    }

    class ESHAPEEDITINNERTRANS {
        IWShape pShape;
        int orgTrans;
        int newTrans;
    }

    class ESHAPEEDITSTYLE {
        IWShape pShape;
        int orgStyle;
        int newStyle;
    }

    /**
     * The ShapeAttributes created here are replaced by the caller's objects when the entry is
     * recorded, so the record ends up sharing them.
     */
    class ESHAPEEDITENTITYTYPE {
        IWShape pShape;
        ShapeAttributes newObj = new ShapeAttributes();
        ShapeAttributes orgObj = new ShapeAttributes();
    }

    class ELNCREATED {
        IWLine pLine;
    }

    /**
     * Move record holding offsets and scale points copied from the caller; its Point fields hold
     * integer offsets, while the scale points keep doubles.
     */
    class ELNEDITBR {
        IWLine pLine;
        Point orgMoveOffset = new Point();
        Point newMoveOffset = new Point();
        Point2D.Double orgTScale = new Point2D.Double();
        Point2D.Double newTScale = new Point2D.Double();
    }

    class ELNEDITCLR {
        IWLine pLine;
        int orgColor;
        int newColor;
    }

    class ELNEDITWID {
        IWLine pLine;
        int orgWidth;
        int newWidth;
    }

    class ELNEDITER {
        IWLine pLine;
    }

    class ELNROTATE {
        IWLine pLine;
        double orgRotation;
        double newRotation;
        Point orgRotateAbout = new Point();
        Point newRotateAbout = new Point();
    }

    class EBMPCREATED {
        IWBitmap pBitmap;
    }

    class EBMPEDITBR {
        IWBitmap pBitmap;
        Point orgPT = new Point();
        Point newPT = new Point();
    }

    class EBMPSTRETCHBR {
        IWBitmap pBitmap;
        Rectangle oldOrgBR = new Rectangle();
        Rectangle newOrgBR = new Rectangle();
    }

    class EBMPROTATE {
        IWBitmap pBitmap;
        double orgRotation;
        double newRotation;
        Rectangle oldOrgBR = new Rectangle();
        Rectangle newOrgBR = new Rectangle();
    }

    class EBMPEDITER {
        IWBitmap pBitmap;
    }

    /**
     * Keeps both Image references, so both images stay reachable while the entry is in the table.
     */
    class EBMPEDITIMAGE {
        IWBitmap pBitmap;
        Image orgImage;
        Image newImage;
    }

    class ETXCREATED {
        IWText pText;
    }

    class ETXEDITBR {
        IWText pText;
        Point orgPT = new Point();
        Point newPT = new Point();
    }

    class ETXEDITER {
        IWText pText;
    }

    class ETXEDITFONT {
        IWText pText;
        String orgFontName;
        String newFontName;
    }

    class ETXEDITCOLOR {
        IWText pText;
        int orgColor;
        int newColor;
    }

    class ETXEDITSIZE {
        IWText pText;
        int orgSize;
        int newSize;
    }

    /**
     * Unlike most records, these fields start null and are set to the caller's own objects, not
     * copies.
     */
    class ETXEDITCONTENTS {
        IWText pText;
        ArrayList orgRTFLineArray;
        ArrayList newRTFLineArray;
        DefaultStyledDocument orgStyleDoc;
        DefaultStyledDocument newStyleDoc;
    }

    class ETXEDITTEXT {
        IWText pText;
        String orgText;
        String newText;
    }

    class ETXEDITSTYLE {
        IWText pText;
        int orgStyle;
        int newStyle;
    }

    class ETXEDITFONTNAME {
        IWText pText;
        String orgFontName;
        String newFontName;
    }

    /**
     * Rectangles belong to the record and are filled with setBounds copies.
     */
    class ETXROTATE {
        IWText pText;
        double orgRotation;
        double newRotation;
        Rectangle oldOrgBR = new Rectangle();
        Rectangle newOrgBR = new Rectangle();
    }

    class EGRPCREATED {
        IWGroup pGroup;
    }

    class EGRPEDITBR {
        IWGroup pGroup;
        Point orgPT = new Point();
        Point newPT = new Point();
    }

    class EGRPROTATE {
        IWGroup pGroup;
        Rectangle oldOrgBR = new Rectangle();
        Rectangle newOrgBR = new Rectangle();
    }

    class EGRPSTRETCHBR {
        IWGroup pGroup;
        Rectangle oldOrgBR = new Rectangle();
        Rectangle newOrgBR = new Rectangle();
    }

    class EGRPEDITER {
        IWGroup pGroup;
    }

    /**
     * index is dList's position in dlArray before the change; resultIndexToMFB is the target
     * position used by the 1603 and 1604 cases. Both dlArray and dList are live references.
     */
    class EORDEDIT {
        ArrayList dlArray;
        DisplayList dList;
        int index;
        int resultIndexToMFB;
    }

    class EHILITERCREATED {
        IWHiliter pHiliter;
    }

    class EHILITEREDITMDV {
        IWHiliter pHPLine;
        int vNum;
        Point2D.Double orgsPT = new Point2D.Double();
        Point2D.Double orgePT = new Point2D.Double();
        Point2D.Double newsPT = new Point2D.Double();
        Point2D.Double newePT = new Point2D.Double();
    }

    class EHILITEREDITADV {
        IWHiliter pHPLine;
        int vNum;
        Point2D.Double sPTd = new Point2D.Double();
        Point2D.Double ePTd = new Point2D.Double();
    }

    class EHILITEREDITER {
        IWHiliter pHiliter;
    }

    class EHILITEREDITERV {
        IWHiliter pHPLine;
        int vNum;
    }

    /**
     * dList is the entity list passed to changeLayerForSelectedEntities; undo and redo pass the
     * two layer numbers in opposite orders.
     */
    class ECHNGLAYER {
        DisplayList dList;
        int orgLayerNum;
        int newLayerNum;
    }
}
