/*
 * Holds one ordered, editable list of IWTool entries for a toolbar, along with fixed preset tool
 * groups exposed as read-only lists. Each preset group is wrapped once at class load: defaults,
 * all available tools, and intermediate and advanced sets for the main toolbar, toolbox,
 * right-click menu and primary tools. Array constructors copy into a fresh ArrayList, and the
 * instance methods then reorder, append, remove and read entries by index. Layout and tool
 * comparisons here match tools by their toString text, except addTool, which relies on
 * List.contains.
 */
package com.zalrivo.iwtoolbar;

import com.zalrivo.interwrite.Constants;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.apache.log4j.Logger;

public final class IWToolBarLayout
{
	  /**
	   * Read once when the class loads; the OS name must match "MAC OS X" ignoring case, and it
	   * only decides which array backs DEFAULT_VALUES.
	   */
	  private static boolean isMAC = System.getProperty("os.name").equalsIgnoreCase("MAC OS X");

	  private static final Logger logger = Logger.getLogger(IWToolBarLayout.class);
	  private List layout = null;

	  private static final IWTool[] PRIVATE_DEFAULT_VALUES = { IWTool.MOUSE_MODE, IWTool.SELECT, IWTool.PEN1, IWTool.ERASER, IWTool.CLEAR_PAGE, IWTool.NEW_PAGE, IWTool.GALLERY, IWTool.PREVIOUS, IWTool.NEXT, IWTool.PAGE_SORTER, IWTool.SAVE, IWTool.TOOLBOX, IWTool.EXIT };

	  /**
	   * Holds the same entries in the same order as PRIVATE_DEFAULT_VALUES, so DEFAULT_VALUES has
	   * identical contents on either platform branch.
	   */
	  private static final IWTool[] PRIVATE_DEFAULT_VALUES_LINUX = { IWTool.MOUSE_MODE, IWTool.SELECT, IWTool.PEN1, IWTool.ERASER, IWTool.CLEAR_PAGE, IWTool.NEW_PAGE, IWTool.GALLERY, IWTool.PREVIOUS, IWTool.NEXT, IWTool.PAGE_SORTER, IWTool.SAVE, IWTool.TOOLBOX, IWTool.EXIT };

	  private static final IWTool[] AVAILABLE_TOOLS = { IWTool.MOUSE_MODE, IWTool.PEN1, IWTool.MULTICOLOR_PEN, IWTool.LINES, IWTool.HIGHLIGHTER, IWTool.SHAPES, IWTool.INSERT_TEXT, IWTool.STAMP, IWTool.SELECT, IWTool.ERASER, IWTool.NEW_PAGE, IWTool.NEW_GRID_PAGE, IWTool.IMAGE_PAGE, IWTool.DUPLICATE_PAGE, IWTool.CALENDAR_PAGE, IWTool.GALLERY, IWTool.CLEAR_PAGE, IWTool.REDO, IWTool.UNDO, IWTool.PRS, IWTool.INSERT_PICTURE, IWTool.PREVIOUS, IWTool.NEXT, IWTool.PAGE_SORTER, IWTool.CURTAIN, IWTool.CAPTURE, IWTool.RECORD_PLAYBACK, IWTool.KEYBOARD, IWTool.SPOTLIGHT, IWTool.TOOLBOX, IWTool.SAVE, IWTool.EXIT, IWTool.PREFERENCES, IWTool.AUDIO_NOTE, IWTool.TIMER, IWTool.IW_SIMS, IWTool.HYPERLINK, IWTool.DEVICE_MANAGER, IWTool.EXPORT_PDF, IWTool.EMAIL_PDF, IWTool.HANDWRITING_RECOGNITION, IWTool.EQUATION_RECOGNITION, IWTool.EQUATION_EDITOR, IWTool.PAN, IWTool.SHAPE_RECOGNITION };

	  /**
	   * Consulted by isMacTool, which isHavingOtherThanDefault uses to ignore these tools when
	   * Constants.MAC is false.
	   */
	  private static final IWTool[] MAC_SPECIFIC_TOOLS = { IWTool.SPOTLIGHT, IWTool.CURTAIN, IWTool.AUDIO_NOTE };

	  /**
	   * The only tool isHavingOtherThanDefault treats as a default entry.
	   */
	  private static final IWTool[] DEFAULT_TOOLS = { IWTool.MOUSE_MODE };

	  private static final IWTool[] INTERMEDIATE_MAINTOOLBAR_TOOLS = { IWTool.SELECT, IWTool.PEN1, IWTool.HIGHLIGHTER, IWTool.ERASER, IWTool.SHAPES, IWTool.LINES, IWTool.INSERT_TEXT, IWTool.UNDO, IWTool.CLEAR_PAGE, IWTool.NEW_PAGE, IWTool.NEW_GRID_PAGE, IWTool.GALLERY, IWTool.PREVIOUS, IWTool.NEXT, IWTool.PAGE_SORTER, IWTool.SAVE, IWTool.TOOLBOX, IWTool.PRS, IWTool.EXIT };

	  private static final IWTool[] INTERMEDIATE_TOOLBOX_TOOLS = { IWTool.CURTAIN, IWTool.CAPTURE, IWTool.RECORD_PLAYBACK, IWTool.STAMP, IWTool.HANDWRITING_RECOGNITION, IWTool.EQUATION_RECOGNITION, IWTool.EQUATION_EDITOR, IWTool.SHAPE_RECOGNITION, IWTool.MULTICOLOR_PEN, IWTool.IMAGE_PAGE, IWTool.SPOTLIGHT, IWTool.HYPERLINK, IWTool.DUPLICATE_PAGE, IWTool.CALENDAR_PAGE, IWTool.IW_SIMS, IWTool.AUDIO_NOTE, IWTool.EXPORT_PDF, IWTool.EMAIL_PDF, IWTool.PAN, IWTool.KEYBOARD, IWTool.INSERT_PICTURE, IWTool.DEVICE_MANAGER, IWTool.REDO, IWTool.PREFERENCES, IWTool.TIMER };

	  private static final IWTool[] INTERMEDIATE_RIGHTCLICK_TOOLS = { IWTool.SELECT, IWTool.PEN1, IWTool.HANDWRITING_RECOGNITION, IWTool.SHAPE_RECOGNITION, IWTool.EQUATION_RECOGNITION, IWTool.EQUATION_EDITOR,IWTool.MULTICOLOR_PEN, IWTool.HIGHLIGHTER, IWTool.ERASER, IWTool.INSERT_TEXT, IWTool.SHAPES, IWTool.LINES, IWTool.STAMP, IWTool.UNDO, IWTool.REDO, IWTool.CLEAR_PAGE, IWTool.MOUSE_MODE };

	  private static final IWTool[] INTERMEDIATE_PRIMARY_TOOLS = { IWTool.SELECT, IWTool.PEN1, IWTool.HIGHLIGHTER, IWTool.LINES, IWTool.SHAPES, IWTool.ERASER };

	  private static final IWTool[] ADVANCED_MAINTOOLBAR_TOOLS = { IWTool.SELECT, IWTool.PEN1, IWTool.MULTICOLOR_PEN, IWTool.HANDWRITING_RECOGNITION, IWTool.SHAPE_RECOGNITION, IWTool.EQUATION_RECOGNITION, IWTool.EQUATION_EDITOR, IWTool.HIGHLIGHTER, IWTool.SHAPES, IWTool.LINES, IWTool.STAMP, IWTool.ERASER, IWTool.INSERT_TEXT, IWTool.UNDO, IWTool.CLEAR_PAGE, IWTool.GALLERY, IWTool.CURTAIN, IWTool.CAPTURE, IWTool.RECORD_PLAYBACK, IWTool.NEW_PAGE, IWTool.NEW_GRID_PAGE, IWTool.PREVIOUS, IWTool.NEXT, IWTool.PAGE_SORTER, IWTool.SAVE, IWTool.TOOLBOX, IWTool.PRS, IWTool.EXIT };

	  private static final IWTool[] ADVANCED_TOOLBOX_TOOLS = { IWTool.IMAGE_PAGE, IWTool.SPOTLIGHT, IWTool.HYPERLINK, IWTool.DUPLICATE_PAGE, IWTool.CALENDAR_PAGE, IWTool.IW_SIMS, IWTool.AUDIO_NOTE, IWTool.EXPORT_PDF, IWTool.EMAIL_PDF, IWTool.PAN, IWTool.KEYBOARD, IWTool.INSERT_PICTURE, IWTool.DEVICE_MANAGER, IWTool.REDO, IWTool.PREFERENCES, IWTool.TIMER };

	  private static final IWTool[] ADVANCED_RIGHTCLICK_TOOLS = { IWTool.SELECT, IWTool.PEN1, IWTool.HANDWRITING_RECOGNITION, IWTool.SHAPE_RECOGNITION, IWTool.EQUATION_RECOGNITION, IWTool.EQUATION_EDITOR,IWTool.MULTICOLOR_PEN, IWTool.HIGHLIGHTER, IWTool.ERASER, IWTool.INSERT_TEXT, IWTool.SHAPES, IWTool.LINES, IWTool.STAMP, IWTool.UNDO, IWTool.REDO, IWTool.CLEAR_PAGE, IWTool.MOUSE_MODE };

	  private static final IWTool[] ADVANCED_PRIMARY_TOOLS = { IWTool.SELECT, IWTool.PEN1, IWTool.HIGHLIGHTER, IWTool.LINES, IWTool.SHAPES, IWTool.ERASER };
	  /**
	   * Each public list is a read-only view over its private array, so callers cannot add, remove
	   * or set entries; none of these arrays is written anywhere in this class.
	   */
	  public static final List DEFAULT_VALUES = isMAC ? Collections.unmodifiableList(Arrays.asList(PRIVATE_DEFAULT_VALUES)) : Collections.unmodifiableList(Arrays.asList(PRIVATE_DEFAULT_VALUES_LINUX));
	  public static final List AVAILABLE_LIST = Collections.unmodifiableList(Arrays.asList(AVAILABLE_TOOLS));
	  public static final List INTERMEDIATE_MAINTOOLBAR_LIST = Collections.unmodifiableList(Arrays.asList(INTERMEDIATE_MAINTOOLBAR_TOOLS));
	  public static final List INTERMEDIATE_TOOLBOX_LIST = Collections.unmodifiableList(Arrays.asList(INTERMEDIATE_TOOLBOX_TOOLS));
	  public static final List INTERMEDIATE_RIGHTCLICK_LIST = Collections.unmodifiableList(Arrays.asList(INTERMEDIATE_RIGHTCLICK_TOOLS));
	  public static final List INTERMEDIATE_PRIMARY_LIST = Collections.unmodifiableList(Arrays.asList(INTERMEDIATE_PRIMARY_TOOLS));
	  public static final List ADVANCED_MAINTOOLBAR_LIST = Collections.unmodifiableList(Arrays.asList(ADVANCED_MAINTOOLBAR_TOOLS));
	  public static final List ADVANCED_TOOLBOX_LIST = Collections.unmodifiableList(Arrays.asList(ADVANCED_TOOLBOX_TOOLS));
	  public static final List ADVANCED_RIGHTCLICK_LIST = Collections.unmodifiableList(Arrays.asList(ADVANCED_RIGHTCLICK_TOOLS));
	  public static final List ADVANCED_PRIMARY_LIST = Collections.unmodifiableList(Arrays.asList(ADVANCED_PRIMARY_TOOLS));

	  public IWToolBarLayout()
	  {
	    // Copies the defaults into a new modifiable list, so edits to this layout never reach the
	    // shared array.
	    this.layout = createLayout(PRIVATE_DEFAULT_VALUES);
	  }

	  public IWToolBarLayout(IWTool[] tools) {
	    this.layout = createLayout(tools);
	  }

	  /**
	   * getToolList builds a new array, so the new layout's list is independent of the source
	   * layout's list.
	   */
	  public static IWToolBarLayout newInstance(IWToolBarLayout tools) {
	    return new IWToolBarLayout(tools.getToolList());
	  }

	  /**
	   * Swaps the entry at index with the one before it; only indexes 1 through size-1 qualify,
	   * otherwise nothing changes and false is returned. Example: [A,B,C] with index 2 becomes
	   * [A,C,B].
	   */
	  public boolean moveUP(int index) {
	    boolean moved = false;
	    if ((index > 0) && (index <= numOfTools() - 1)) {
	      IWTool tool = null;
	      // The earlier entry is saved first because the next set overwrites its slot.
	      tool = peekAtTool(index - 1);
	      this.layout.set(index - 1, peekAtTool(index));
	      this.layout.set(index, tool);
	      moved = true;
	    }
	    // Logged whether or not the move happened.
	    logger.debug("moveUP(): index = " + index);
	    return moved;
	  }

	  /**
	   * Swaps the entry at index with the one after it; only indexes 0 through size-2 qualify, so
	   * an empty or one-entry layout never moves. Example: [A,B,C] with index 0 becomes [B,A,C].
	   */
	  public boolean moveDown(int index) {
	    boolean moved = false;
	    if ((index < numOfTools() - 1) && (index >= 0)) {
	      IWTool tool = null;
	      tool = peekAtTool(index + 1);
	      this.layout.set(index + 1, peekAtTool(index));
	      this.layout.set(index, tool);
	      moved = true;
	    }
	    logger.debug("moveDown(): index = " + index);
	    return moved;
	  }

	  /**
	   * Appends at the end only when List.contains, which uses IWTool.equals rather than the
	   * toString matching of contains below, finds no equal entry; a duplicate returns false and
	   * leaves the list unchanged.
	   */
	  public boolean addTool(IWTool tool) {
	    boolean added = false;
	    if (!this.layout.contains(tool)) {
	      this.layout.add(tool);
	      added = true;
	    }
	    return added;
	  }

	  public void removeTool(int index) {
	    // For the ArrayList built by createLayout, an index outside 0 to size-1 throws
	    // IndexOutOfBoundsException.
	    this.layout.remove(index);
	  }

	  public IWTool peekAtTool(int index) {
	    // The cast assumes every element is an IWTool, which the list constructor does not check.
	    return (IWTool)this.layout.get(index);
	  }

	  public int numOfTools() {
	    return this.layout.size();
	  }

	  public IWTool[] getToolList() {
	    // The zero-length array lets toArray allocate a new array of the right size, so callers
	    // can change it without touching this layout.
	    return (IWTool[])this.layout.toArray(new IWTool[0]);
	  }

	  private List createLayout(IWTool[] tool) {
	    // Arrays.asList returns a fixed-size view, so it is copied into an ArrayList to let
	    // addTool and removeTool change the size.
	    return new ArrayList(Arrays.asList(tool));
	  }

	  public String toString() {
	    return this.layout.toString();
	  }

	  /**
	   * Keeps the caller's list itself rather than a copy, so later changes through either
	   * reference show in both; an unmodifiable list here makes the editing methods throw.
	   */
	  public IWToolBarLayout(List layout) {
	    this.layout = layout;
	  }

	  /**
	   * Layouts are equal only with the same size and the same tool text at every position, so
	   * order matters: [A,B] and [B,A] differ. Passing null throws NullPointerException at the
	   * size check.
	   */
	  public boolean equals(IWToolBarLayout other) {
	    if (numOfTools() != other.numOfTools()) return false;
	    for (int i = 0; i < numOfTools(); i++) {
	      IWTool tool1 = peekAtTool(i);
	      IWTool tool2 = other.peekAtTool(i);
	      if (!tool1.toString().equals(tool2.toString())) return false;
	    }

	    return true;
	  }

	  public boolean equals(Object o)
	  {
	    // Identity only; this overload is chosen when the argument's static type is Object, so
	    // collections that call equals(Object) treat two layouts with identical tools as
	    // different.
	    return this == o;
	  }

	  public boolean contains(IWTool tool)
	  {
	    // Linear scan matching on toString text rather than equals.
	    for (int i = 0; i < this.layout.size(); i++) {
	      if (peekAtTool(i).toString().equals(tool.toString())) {
	        return true;
	      }
	    }
	    return false;
	  }

	  public boolean isMacTool(IWTool tool) {
	    for (int i = 0; i < MAC_SPECIFIC_TOOLS.length; i++) {
	      // Doesn't read instance state; it checks the tool's text against SPOTLIGHT, CURTAIN and
	      // AUDIO_NOTE.
	      if (tool.toString().equals(MAC_SPECIFIC_TOOLS[i].toString())) {
	        return true;
	      }
	    }
	    return false;
	  }

	  public boolean isHavingOtherThanDefault() {
	    // Starts at 1, so the first entry is never examined; [PEN1] alone returns false.
	    for (int i = 1; i < numOfTools(); i++) {
	      for (int j = 0; j < DEFAULT_TOOLS.length; j++) {
	        if (!peekAtTool(i).toString().equals(DEFAULT_TOOLS[j].toString())) {
	          // Any later entry other than MOUSE_MODE counts on a Mac; elsewhere, Mac-specific
	          // tools are ignored. Example: off Mac, [MOUSE_MODE, SPOTLIGHT, CURTAIN] gives false,
	          // while [MOUSE_MODE, PEN1] gives true.
	          if (Constants.MAC) {
	            return true;
	          }
	          if (!isMacTool(peekAtTool(i))) {
	            return true;
	          }
	        }
	      }
	    }
	    // Reached only when no entry after the first counted as non-default.
	    logger.debug("isHavingOtherThanDefault(): Done!");
	    return false;
	  }
	}
