/*
 * Lists the workspace commands a tablet can trigger, each tied to a text label that ends in a
 * newline. The position of each constant is its numeric command id, so getCommandId, valueOfInt
 * and buildMessage all depend on declaration order; inserting, removing or reordering a constant
 * changes the id of every constant after it. valueOfString maps a label back to a constant and
 * valueOfInt maps a number back, and both fall back to UNKNOWN when nothing matches. buildMessage
 * packs the id into a tablet command message through DeviceManagerMessageFactory.
 */
package com.zalrivo.interwrite.devicemanager;

public enum WorkspaceCommandID
{

	/**
	 * UNKNOWN must stay first: its ordinal 0 is an id in its own right, and it is also what both
	 * lookup methods return when nothing matches.
	 */
	UNKNOWN("Unknown\n")/* 0 */,
	CAPTURE("Capture\n")/* 1 */,
	CLEARALL("ClearAll\n")/* 2 */,
	SAVE("Save\n")/* 3 */,
	PRINT("Print\n")/* 4 */,
	MOUSE("Mouse\n")/* 5 */,
	HIGHLIGHTER("Highlighter\n")/* 6 */,
	ERASER("Eraser\n")/* 7 */,
	BLANKPAGE("BlankPage\n")/* 8 */,
	KEYBOARD("Keyboard\n")/* 9 */,
	PEN1("Pen1\n")/* 10 */,
	PEN2("Pen2\n")/* 11 */,
	PEN3("Pen3\n")/* 12 */,
	PEN4("Pen4\n")/* 13 */,
	NEW("New\n")/* 14 */,
	OPEN("Open\n")/* 15 */,
	DELETEPAGE("DeletePage\n")/* 16 */,
	GALLERY("Gallery\n")/* 17 */,
	HYPERLINK("Hyperlink\n")/* 18 */,
	LINE("Line\n")/* 19 */,
	RECTANGLE("Rectangle\n")/* 20 */,
	SPOTLIGHT("Spotlight\n")/* 21 */,
	TEXT("Text\n")/* 22 */,
	PADLOCKING("PadLocking\n")/* 23 */,
	CUT("Cut\n")/* 24 */,
	COPY("Copy\n")/* 25 */,
	/**
	 * Placeholder entries such as this one and NOTUSED keep their slots, so the ids after them
	 * stay where the trailing comments show.
	 */
	DONOTUSE_26("Do Not Use\n")/* 26 */,
	PASTE("Paste\n")/* 27 */,
	STAMP("Stamp\n")/* 28 */,
	AUDIONOTES("AudioNotes\n")/* 29 */,
	GRIDPAGE("GridPage\n")/* 30 */,
	IMAGEPAGE("ImagePage\n")/* 31 */,
	NEXTPAGE("NextPage\n")/* 32 */,
	PREVIOUSPAGE("PreviousPage\n")/* 33 */,
	UNDO("Undo\n")/* 34 */,
	REDO("Redo\n")/* 35 */,
	SELECT("Select\n")/* 36 */,
	SELECTALL("SelectAll\n")/* 37 */,
	GROUPENTITIES("GroupEntities\n")/* 38 */,
	UNGROUPENTITIES("UnGroupEntities\n")/* 39 */,
	PARTIALCAPTUREPAGE("PartialCapturePage\n")/* 40 */,
	EXPORTJPG("ExportJPG\n")/* 41 */,
	PAGESORTER("PageSorter\n")/* 42 */,
	QUIT("Quit\n")/* 43 */,
	DUPLICATEPAGE("DuplicatePage\n")/* 44 */,
	INSERTPICTURE("InsertPicture\n")/* 45 */,
	RESUMEWINDOW("ResumeWindow\n")/* 46 */,
	CURTAIN("Curtain\n")/* 47 */,
	TOFRONT("ToFront\n")/* 48 */,
	TOBACK("ToBack\n")/* 49 */,
	FORWARD("Forward\n")/* 50 */,
	BACKWARD("Backward\n")/* 51 */,
	TIMER("Timer\n")/* 52 */,
	EXPORTHTML("ExportHTML\n")/* 53 */,
	CAPTURE_DLG("CaptureDialog\n")/* 54 */,
	CAPTURE_WINDOW("CaptureWindow\n")/* 55 */,
	CALENDAR("CalendarPage\n")/* 56 */,
	FHTR("FreehandTextRecognition\n")/* 57 */,
	MCPEN("Multi-ColorPen\n")/* 58 */,
	PAGEUP("PageUp\n")/* 59 */,
	PAGEDOWN("PageDown\n")/* 60 */,
	PAN("PanPage\n")/* 61 */,
	PDF_EXPORT("PDFExport\n")/* 62 */,
	PDF_MAIL("PDFMail\n")/* 63 */,
	PICTUREPEN("PicturePen\n")/* 64 */,
	SAVEAS("SaveAs\n")/* 65 */,
	ZOOM("Zoom\n")/* 66 */,
	SHAPES("Shapes\n")/* 67 */,
	PREFERENCES("Preferences\n")/* 68 */,
	VIDEO_FILE("VideoFile\n")/* 69 */,
    AUDIO_FILE("AudioFile\n")/* 70 */,
    FILL("Fill\n")/* 71 */,
    OPEN_EXAMVIEW("OpenExamView\n")/* 72 */,
    PROTRACTOR180("Protractor180\n")/* 73 */,
    PROTRACTOR360("Protractor360\n")/* 74 */,
    RULER("Ruler\n")/* 75 */,
    LEFT_TRIANGLE("LeftTriangle\n")/* 76 */,
    RIGHT_TRIANGLE("RightTriangle\n")/* 77 */,
    ANNOTATE_OVER_DESKTOP("AnnotateOverDesktop\n")/* 78 */,
    COMPASS("Compass\n")/* 79 */,
    STARTKEYBOARD("StartKeyboard\n")/* 80 */,
    STOPKEYBOARD("StopKeyboard\n")/* 81 */,
    DOPARTIAL("DoPartial\n")/* 82 */,
    CALIBRATE("Calibrate\n")/* 83 */,
    TOGGLEPADLOCKING("TogglePadLocking\n")/* 84 */,
    SESSIONMANAGER("SessionManager\n")/* 85 */,
    DEVICEMANAGER("DeviceManager\n")/* 86 */,
    REDISCOVER("Rediscover\n")/* 87 */,
    HIDEFT("HideFT\n")/* 88 */,
    SHOWFT("ShowFT\n")/* 89 */,
    POSITION("Position\n")/* 90 */,
    RESET("Reset\n")/* 91 */,
    STARTSPOTLIGHT("StartSpotlight\n")/* 92 */,
    STARTCURTAIN("StartCurtain\n")/* 93 */,
    SAVEFRONTPROCESS("SaveFrontProcess\n")/* 94 */,
    RESTOREFRONTPROCESS("RestoreFrontProcess\n")/* 95 */,
    RIGHTCLICK("RightClick\n")/* 96 */,
    DOUBLECLICK("DoubleClick\n")/* 97 */,
    FREEHANDSHAPE("FreehandShapeRecognition\n")/* 98 */,
    /**
     * Its label is only the newline, so valueOfString("\n") returns this constant rather than
     * UNKNOWN.
     */
    NOTUSED("\n")/* 99 */,
    MUSANDBOX("MultiUserSandBox\n")/* 100 */,
    MUUSERS2("MultiUser2\n")/* 101 */,
    MUUSERS4("MultiUser4\n")/* 102 */,
    MUUSERS6("MultiUser6\n")/* 103 */,
    MUUSERS9("MultiUser9\n")/* 104 */,
    MUEXIT("MultiUserExit\n")/* 105 */,
    CUSTOMIZE_WS_TOOL("CustomizeWSTool\n")/* 106 */,
    ADD_FAVORITES_TOOL("AddFavoritesTool\n")/* 107 */,
    PADUNLOCKING("UnlockAllPads\n")/* 108 */,
    PASTENOTE("PasteNote\n")/* 109 */,
    FHTRDIALOG("FreehandTextRecognitionDialog\n")/* 110 */,
    SENDNOTE("SendNoteOverSocket\n")/* 111 */,
    SENDKEY("SendKeyOverSocket\n")/* 112 */,
    RECORD_AND_PLAYBACK("RecordAndPlayback\n")/* 113 */,
    LESSON_MODE("LessonMode\n")/* 114 */,
    FLASH_PLAYER("FlashPlayer\n")/* 115 */,
    GRADIENT_PAGE("GradientPage\n")/* 116 */,
    NEW_PAGE_SETUP("NewPageSetup\n")/* 117 */,
    IMPORT_FROM_DEVICE("ImportFromDevice\n")/* 118 */,
    INTERNET_BROWSER("InternetBrowser\n")/* 119 */,
    START_SRS("StartSRS\n")/* 120 */,
    LINK_HISTORY("LinkHistory\n")/* 121 */,
    SRS_FUNCTIONS("SRSFunctions\n")/* 122 */,
    FREEHANDEQUATION("FreehandEquationRecognition\n")/* 123 */,
    EQUATION_EDITOR("EquationEditor\n")/* 124 */;

	/**
	 * Label including the trailing newline; it is separate from Enum.name(), which still returns
	 * the constant's identifier, such as PEN1.
	 */
	private String name;

	WorkspaceCommandID(String name)
    {
        this.name = name;
    }

	public int getCommandId()
	{
		// Equals the number in each constant's trailing comment; for example, PEN2 gives 11.
		return ordinal();
	}

	public static WorkspaceCommandID valueOfInt(int id)
	{
		// Ids outside 0 to 124, such as -1 or 125, match nothing and leave UNKNOWN.
		WorkspaceCommandID toReturn = UNKNOWN;
		WorkspaceCommandID cmds[] = WorkspaceCommandID.values();
		// Because values() is in declaration order, the match for an in-range id is always at
		// index id.
		for (int i = 0; i < cmds.length; i++)
		{
			if (id == cmds[i].ordinal())
			{
				toReturn = cmds[i];
				break;
			}
		}
		return toReturn;
	}

    public static WorkspaceCommandID valueOfString(String id)
	{
		WorkspaceCommandID toReturn = UNKNOWN;
		WorkspaceCommandID cmds[] = WorkspaceCommandID.values();
		for (int i = 0; i < cmds.length; i++)
		{
			// The comparison includes the newline, so "pen1\n" matches PEN1 while "Pen1" without
			// it yields UNKNOWN; a null id throws NullPointerException.
			if (id.equalsIgnoreCase(cmds[i].name))
			{
				toReturn = cmds[i];
				break;
			}
		}
		return toReturn;
	}

    @Override
    public String toString()
    {
        // Returns the label with its newline, so printing a constant ends the line.
        return this.name;
    }
	public byte[] buildMessage(int msTime)
	{
		byte[] rv;
		try {
			// The TABLET_COMMAND message id, msTime and this constant's ordinal are handed to the
			// factory together; PEN2 sends command id 11.
			rv = DeviceManagerMessageFactory.buildCommandMessage(DEVICE_MANAGER_MESSAGE_ID.TABLET_COMMAND.getMessageID(), msTime, this.getCommandId());
		}
		catch(Exception e){
			// Any exception from the factory is caught and shows up only as a zero-length array,
			// so callers should check the length before sending.
			rv = new byte[0];
		}
		return rv;
	}
}
