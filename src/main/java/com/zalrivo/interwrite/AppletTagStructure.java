package com.zalrivo.interwrite;

import java.util.ArrayList;

/**
 * Holds one applet tag's size, code, codebase, archive and parameter list as plain fields.
 */
class AppletTagStructure {

	protected int appletWidth;

	protected int appletHeight;

	protected String appletCode;

	protected String appletCodebase;

	protected String appletArchive;

	protected ArrayList params = new ArrayList();
}
