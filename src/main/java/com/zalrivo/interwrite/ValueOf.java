/*
 * Holds shared constants for layout, cursors, dialog button and case codes and toolbar
 * identifiers, plus static fields for dialog state and the resource bundle. Its getters and
 * setters are instance methods acting on static fields, so every instance sees the same status,
 * case and bundle.
 */
package com.zalrivo.interwrite;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.util.ResourceBundle;

import org.apache.log4j.Logger;

/**
 * 
 * This class contains constants that are useful to the class.
 * Frequently used constants and default values of Interwrite.java
 * 
 */
class ValueOf {

	public static final Color BGColor = new Color(238, 238, 238);

	public static final Dimension optionDimension = new Dimension ( 26, 26 );


	public static final Insets margin = new Insets ( 2, 2, 2, 2 );
	
	
	/**
	 * A single left-aligned FlowLayout instance with 2-pixel gaps, shared by everything that uses
	 * this field.
	 */
	public static final FlowLayout myLayout =
	    new FlowLayout ( FlowLayout.LEFT, 2, 2 );


	/**
	 * The default cursor to be used over any non tool areas<p>
	 * Cursors can be given another Image to paint with
	 */
	public static final Cursor defaultCursor =
	    new Cursor ( Cursor.DEFAULT_CURSOR );


	public static final int PREFERRED_CURSOR_WIDTH = 16;
	public static final int PREFERRED_CURSOR_HEIGHT = 16;
	public static final int YES = 0;
	public static final int SCHEME_INPUT_MAX_LENGTH  = 50 ;


	public static final int OK_BUTTON         = 1;
	public static final int SAVE_SCHEME_BUTTON= 2;
	public static final int TAB               = 3;
	public static final int SCHEME_COMBO_BOX  = 4;


	public static final int CLOSE_PREFS_DIALOG_CASE = 1;
	public static final int SCHME_CHANGE_SPECIAL_CASE = 2;
	public static final int DEFAULT_CASE = 3;

    /**
     * Read when the class is first initialized, so Constants.interwrite must already be set by
     * then; setRES replaces it later.
     */
    public static ResourceBundle res = Constants.interwrite.getRes ();
	public static int cameFROM = -1;

	private static boolean DIALOG_STATUS = false;

	/**
	 * Starts at 1, the same value as CLOSE_PREFS_DIALOG_CASE.
	 */
	private static int CASE = 1;

	public static final int MAINTOOLBAR       = 0;
	public static final int TOOLBOX           = 1;
	public static final int RIGHTCLICKTOOLBAR = 2;
	public static final int PRIMARYTOOLBAR    = 3;
	
	private static final Logger logger = Logger.getLogger ( ValueOf.class );

public static final int NUMOFTOOLSPERROW = 10;
public static final int NUMOFTOOLSPERCOL = 5;


	public void setDialogStatus(boolean b){
		ValueOf.DIALOG_STATUS = b;
	}
	
	
	public boolean getDialogStatus(){
		return ValueOf.DIALOG_STATUS;
	}


	public void setCase(int n){
		ValueOf.CASE = n;
	}

	public int getCase(){
		return ValueOf.CASE;
	}
	
	/**
	 * Assigns the static field, so the new bundle is seen through every instance and by direct
	 * reads of res.
	 */
	public void setRES(ResourceBundle r) {
		res=r;
	}
	

}
