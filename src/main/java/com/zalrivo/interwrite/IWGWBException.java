package com.zalrivo.interwrite;

import java.util.ResourceBundle;

import javax.swing.JOptionPane;

/** 
 * exception handler regarding gwb.
 * 
 */
public class IWGWBException extends Exception {

	/** The res. */
	private static ResourceBundle res = ResourceBundle.getBundle("com.zalrivo.resources.localeBundles.RES");
	
	/** The msg. */
	private String msg = "Page";
	
	/** The file name. */
	private String fileName = "";
	
	/** The cause. */
	private int cause = 1000;	
	
	/** The category. */
	private int category = 1;	//category 1 = exception loading, 2 = exception saving
	/**
	 * Instantiates a new iWGWB exception.
	 */
	public IWGWBException(){}
	
	/**
	 * Instantiates a new iWGWB exception.
	 * 
	 * @param cause the cause
	 */
	public IWGWBException(int cause){
		// Codes 301 to 315 match the entity eType values. 1000 is the default and suppresses the
		// dialog.
		this.cause = cause;
	}
	
	/**
	 * Sets the value.
	 * 
	 * @param cause the new value
	 */
	public void setValue(int cause){
		this.cause = cause;
	}
	
	/**
	 * Sets the category.
	 * 
	 * @param category the new category
	 */
	public void setCategory(int category){
		this.category = category;
	}
	
	/**
	 * To string.
	 * 
	 * @return the string
	 */
	@Override
	public String toString(){
		// This returns "Page" until getExceptionMsg has built a message.
		return msg;
	}
	
	public void setFileName(String fileName){
		this.fileName = fileName;
	}
	
	/**
	 * Gets the error msg.
	 * 
	 * @return the error msg
	 */
	private String getErrorMsg(){
		String msg = "Entity";
		// Unlisted codes use the key "Entity". getString throws MissingResourceException for a key
		// the bundle lacks.
		switch (cause){
		case 101:
			msg = "IWBADPAGEBKGDSIZE";
			break;
		case 102:
			msg = "IWBADPAGETNSIZE";
			break;
		case 301:
			msg = "PolylineEntity";
			break;

		case 302:
			msg = "TextEntity";
			break;

		case 303:
			msg = "LineEntity";
			break;

		case 304:
			msg = "RectangleEntity";
			break;

		case 305:
			msg = "EllipseEntity";
			break;

		case 306:
			msg = "BitmapEntity";
			break;

		case 307:
			msg = "GroupEntity";
			break;

		case 308:
			msg = "MULTICOLORPENENTITY";
			break;

		case 310:
			msg = "PRSQENTITY";
			break;

		case 312:
			msg = "SHAPEENTITY";
			break;

		case 314:
			msg = "VideoEntity";
			break;

		case 315:
			msg = "HILITERENTITY";
			break;
		case 1000:
			msg = "ERROR";
			break;
		case 1001: 
			msg = "ENTITY_TYPE_IS_INVALID";
			break;
		case 1002:
			msg = "LAYER";
			break;
		}
		// The spaces keep the entity name apart from the "Reading"/"Writing" and "FAILED" texts
		// around it.
		return " " + res.getString(msg) + " ";
	}
	
	/**
	 * Gets the title msg.
	 * 
	 * @return the title msg
	 */
	private String getTitleMsg(){
		String msg = res.getString("InterWrite_Error");
		switch (category){
		// For loading, the default cause 1000 gets its own title.
		case 1: //title is loading
			if (cause == 1000){
				return res.getString("ATTEMPT_LOAD_GWB_FILE_FAILED");
			}else{
				return res.getString("File") + " " + res.getString("ERROR");
			}
		case 2:
			return res.getString("ExceptionWriting");
		}
		// Reached only for categories other than 1 and 2.
		return res.getString(msg);
	}
	
	/**
	 * Gets the exception msg.
	 * 
	 * @return the exception msg
	 */
	private String getExceptionMsg(){
		if (category == 1){
			if (cause == 1000){
				// This overwrites the msg field, so toString returns the last message built.
				msg = getErrorMsg();
			}else if (cause == 1001){
				msg = "[" + fileName + "] \n" + getErrorMsg();
			}else{
				msg = "[" + fileName + "] \n" + res.getString("Reading") + getErrorMsg() + res.getString("FAILED"); 
			}
		}else if (category == 2){
			msg = res.getString("Writing") + getErrorMsg() + res.getString("FAILED"); 
		}
		return msg;
	}
	
	public void showMsgDialog(){
		// The default cause 1000 shows no dialog.
		if (cause != 1000){
			// res is static, so this bundle replaces the one read at class load for every instance
			// from now on.
			res = Constants.interwrite.getRes();
			// The flag stays true while the dialog is open, because showMessageDialog blocks until
			// it is closed.
			Constants.interwrite.isAnyModalDialogVisible = true;
			JOptionPane.showMessageDialog(InterWrite.parentComponent, 
				getExceptionMsg(),
				getTitleMsg(),
				JOptionPane.ERROR_MESSAGE );	
			Constants.interwrite.isAnyModalDialogVisible = false;
		}
	}
}
