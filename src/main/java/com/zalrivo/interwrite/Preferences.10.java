package com.zalrivo.interwrite;
import com.zalrivo.resources.LoadResource;
import java.awt.CardLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.File;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import org.apache.log4j.Logger;

public class Preferences extends JDialog implements ActionListener,
		AutoSave {

	private static Logger logger = Logger.getLogger(Preferences.class);	

	private CardLayout cl;
	public JDialog prefDialog;

	private JPanel cards; //a panel that uses CardLayout
	private PreferencesFile prefFile;

    private JComboBox hstyle;
    private JComboBox vstyle;
    private JComboBox excludemenubar;
    private JComboBox hspacing;
    private JComboBox  vspacing;
    private JComboBox hidewindow;
    private JComboBox hidetoolbar;
    private JComboBox showtooltips;
	private JComboBox toolbarorigin;
	private JComboBox tbarposition;
	private JComboBox imageposition;
	private JComboBox slShape;
	private JComboBox bitmapTransparency;
	private JComboBox windowSizingCombo;
    private JComboBox galleryOrient;
    private JComboBox selectLanguageMenuBar;

    private JComboBox lineSmoothingOnOff;

    private JButton bitmapTransparentColorButton;

	private ImageIcon GridPageIcon;
	private ImageIcon GeneralIcon;
	private ImageIcon toolbarIcon;
	private ImageIcon toolbarSettingIcon;
	private ImageIcon optionsSettingIcon;
	private ImageIcon tabletLayoutIcon;

	private String preferencesDir;

    private JComboBox autoSaveDelayComboBox;


    //flag to detect if Language has been changed
    private static boolean isLanguageChanged = false;

    private static int currentRecentFileIndex;

    private static String BUILD_GALLERY_PATH = "buildGalleryPath";
    private static String PATH_DELIM = "&&&";

    private static String DEFAULT_GWB_FOLDER = "DEFAULT_GWB_FOLDER";
	private static String DEFAULT_EXPORT_FOLDER = "DEFAULT_EXPORT_FOLDER";
	private static String USER_STAMPS_FOLDER = "USER_STAMPS_FOLDER";
	private static String USER_PICTURES_FOLDER = "USER_PICTURES_FOLDER";
	private static String USER_RECORDINGS_FOLDER = "USER_RECORDINGS_FOLDER";
	private static String USER_GALLERY_DATABASE_FOLDER = "USER_GALLERY_DATABASE_FOLDER";
	
	private static String defaultGwbFolder = "";
	private static String defaultExportFolder = "";
	private static String userStampsFolder = "";
	private static String userPicturesFolder = "";
	private static String userRecordingsFolder = "";
	private static String userGalleryDBFolder = "";

    private static String ENABLE_TABLET = "ENABLE_TABLET";
    private static String PASSWORD = "PASSWORD";

	/**
	 * Splits on any character in delim, not on the whole string, and parses each token as an int;
	 * "3*5*7" with "*" gives {3, 5, 7}. An empty source gives a zero-length array, and any token
	 * that is not an integer makes it log and return null.
	 */
	public int[] splitString(String source, String delim) {
		Vector v1 = null;
		int[] token = null;
		try {
			v1 = new Vector();
			StringTokenizer st = new StringTokenizer(source, delim);

			while(st.hasMoreElements())
				v1.addElement(st.nextElement());

			int count = v1.size();
			token = new int[count];
			for(int wCntr = 0; wCntr < count; wCntr++)
				token[wCntr] = Integer.parseInt(v1.elementAt(wCntr).toString());
		} catch(Exception e) {
			logger.error("splitString(): ", new RuntimeException("Unable to split the request"));
			return null;
		}
		return token;
	}
	
	/**
	 * Joins with "*" so splitString(result, "*") reads it back: {3, 5, 7} gives "3*5*7". The array
	 * must not be empty, since removing the trailing "*" from an empty buffer throws.
	 */
	public String convertToString(int[] numbers) {
		StringBuffer sb = new StringBuffer();
		for(int i=0; i<numbers.length; i++) {
			sb.append(numbers[i]);
			sb.append("*");
		}
		sb.deleteCharAt(sb.length()-1);
		return sb.toString();
	}

	/**
	 * Besides testing existence, this advances currentRecentFileIndex once for each existing file,
	 * so callers must call it exactly once per entry. An empty name returns false without touching
	 * the counter.
	 */
	private final boolean verifyFile(String filename) {
		if(filename.equals("")){
			//protect against empty name preference values
			return false;
		}
		//check to see if the file exists
		File recentFile = new File( filename);
		if (recentFile.exists()){
			currentRecentFileIndex++;
		}

		return (recentFile.exists());
	}


    /**
     * Every folder, including the last, is followed by PATH_DELIM, so "a" and "b" are stored as
     * "a&&&b&&&". A folder name containing "&&&" would read back as several folders.
     */
    public void setBuildGalleryFolders(String[] folders) {
        StringBuffer sb = new StringBuffer();
        for (String folder : folders) {
            sb.append(folder).append(PATH_DELIM);
        }

        String fodlerStr = sb.toString();
        prefFile.putString(BUILD_GALLERY_PATH,fodlerStr);
    }

    /**
     * String.split drops trailing empty strings, so the trailing delimiter written by
     * setBuildGalleryFolders adds no empty entry: "a&&&b&&&" gives {"a", "b"}. An unset or empty
     * value gives a zero-length array, never null.
     */
    public String[] getBuildGalleyFolders() {
        String[] folders = new String[0];
        String foldersStr = prefFile.getString(BUILD_GALLERY_PATH, "");
        if (!foldersStr.equals("")) {
            folders = foldersStr.split(PATH_DELIM);
        }
        return folders;
    }

    /**
     * 
     * @return the selected option for the gallery view
     */
    public int getGalleryViewOption() {
    	return prefFile.getInt("GALLERY_VIEW_OPTION",0);
    }
    
    /**
     * 
     * Sets the selected option for the gallery view
     */
    public void setGalleryViewOption(int value) {
    	prefFile.putInt("GALLERY_VIEW_OPTION",value);
    }
    
    /**
     * 
     * @return the selected option for the gallery layout
     */
    public int getGalleryLayoutOption() {
    	return prefFile.getInt("GALLERY_LAYOUT_OPTION",0);
    }
    
    /**
     * 
     * Sets the selected option for the gallery layout
     */
    public void setGalleryLayoutOption(int value) {
    	prefFile.putInt("GALLERY_LAYOUT_OPTION",value);
    }
	
	
	public final String getDefaultExportFolder() {
		return prefFile.getString(DEFAULT_EXPORT_FOLDER,defaultExportFolder);
	}
	
	/**
	 * The value also goes into the static fallback, so later reads in this process return it even
	 * when the stored key is absent. The other folder setters below do the same.
	 */
	public void setDefaultExportFolder(String value) {
		prefFile.putString(DEFAULT_EXPORT_FOLDER,defaultExportFolder = value);
	}
	
	public final String getDefaultGwbFolder() {
		return prefFile.getString(DEFAULT_GWB_FOLDER,defaultGwbFolder);
	}
	
	public void setDefaultGwbFolder(String value) {
		prefFile.putString(DEFAULT_GWB_FOLDER,defaultGwbFolder = value);
	}
	
	public final String getUserGalleryDBFolder() {
		return prefFile.getString(USER_GALLERY_DATABASE_FOLDER,userGalleryDBFolder);
	}
	
	public void setUserGalleryDBFolder(String value) {
		prefFile.putString(USER_GALLERY_DATABASE_FOLDER,userGalleryDBFolder = value);
	}
	
	public final String getUserPicturesFolder() {
		return prefFile.getString(USER_PICTURES_FOLDER, userPicturesFolder);
	}
	
	public void setUserPicturesFolder(String value) {
		prefFile.putString(USER_PICTURES_FOLDER,userPicturesFolder = value);
	}
	
	public final String getUserRecordingsFolder() {
		return prefFile.getString(USER_RECORDINGS_FOLDER,userRecordingsFolder);
	}
	
	public void setUserRecordingsFolder(String value) {
		prefFile.putString(USER_RECORDINGS_FOLDER,userRecordingsFolder = value);
	}
	
	public final String getUserStampsFolder() {
		return prefFile.getString(USER_STAMPS_FOLDER,userStampsFolder );
	}
	
	public void setUserStampsFolder(String value) {
		prefFile.putString(USER_STAMPS_FOLDER,userStampsFolder = value);
	}
	
	public String getLANGUAGE() {
		return "Language";
	}

	public String getCOUNTRY() {
		return "Country";
	}

	public String getPreferencesDir() {
		return preferencesDir;
	}

	/**
	 * Stored as 1 or 0; getEnableChckBox returns 0 when the key has never been written.
	 */
	public void setEnableChckBox(boolean checkTablet) {
		if(checkTablet){
			prefFile.putInt(ENABLE_TABLET, 1);
		}
		else{
			prefFile.putInt(ENABLE_TABLET, 0);
		}
	}

	public int getEnableChckBox() {
		int checkTablet;
		checkTablet = prefFile.getInt(ENABLE_TABLET,0);
		return checkTablet;
	}

	public  void setPassword(String str){
		prefFile.putString(PASSWORD, str);
	}

	/**
	 * Returns the literal "NO_PASSWORD" when none has been stored, so callers compare against that
	 * rather than null.
	 */
	public String getPassword(){
		String password;
		password = prefFile.getString(PASSWORD, "NO_PASSWORD");
		return password;
	}

	public CustomizeToolbarPanel ctp = null;

	/**
	 * Row of buttons that switch the CardLayout. The names "panel1", "panel2", "panel4" to
	 * "panel7" must match the names the cards were added under. The icons are read when this
	 * constructor runs, so they must be loaded before it.
	 */
	private final class ControlPanel extends JPanel {
		private Logger logger = Logger.getLogger(ControlPanel.class);

		public ControlPanel() {

			JButton btn1 = new JButton(Constants.interwrite.getRes().getString("General"), GeneralIcon);
			btn1.setBorderPainted(false);
			btn1.setFocusPainted(false);
			btn1.setVerticalTextPosition(SwingConstants.BOTTOM);
			btn1.setHorizontalTextPosition(SwingConstants.CENTER);
			btn1.setFont( btn1.getFont().deriveFont(11f) );

			JButton btn2 = new JButton(Constants.interwrite.getRes().getString("GridPage"), GridPageIcon);
			btn2.setBorderPainted(false);
			btn2.setFocusPainted(false); 
			btn2.setVerticalTextPosition(SwingConstants.BOTTOM);
			btn2.setHorizontalTextPosition(SwingConstants.CENTER);
			btn2.setFont( btn2.getFont().deriveFont(11f) );

			JButton btn4 = new JButton(Constants.interwrite.getRes().getString("CUSTOMIZE_TOOLBAR"), toolbarIcon);
			btn4.setBorderPainted(false);
			btn4.setFocusPainted(false); 
			btn4.setVerticalTextPosition(SwingConstants.BOTTOM);
			btn4.setHorizontalTextPosition(SwingConstants.CENTER);
			btn4.setFont( btn4.getFont().deriveFont(11f) );

			toolbarSettingIcon = LoadResource.loadImageIcon("confg_32x32.png");
			JButton btn5 = new JButton(Constants.interwrite.getRes().getString("Toolbar_Settings"), toolbarSettingIcon);
			btn5.setBorderPainted(false);
			btn5.setFocusPainted(false);
			btn5.setVerticalTextPosition(SwingConstants.BOTTOM);
			btn5.setHorizontalTextPosition(SwingConstants.CENTER);
			btn5.setFont( btn5.getFont().deriveFont(11f) );

			optionsSettingIcon = LoadResource.loadImageIcon("prefs_32x32.png");
			JButton btn6 = new JButton(Constants.interwrite.getRes().getString("OPTION_SETTINGS"), optionsSettingIcon);
			btn6.setBorderPainted(false);
			btn6.setFocusPainted(false);
			btn6.setVerticalTextPosition(SwingConstants.BOTTOM);
			btn6.setHorizontalTextPosition(SwingConstants.CENTER);
			btn6.setFont( btn5.getFont().deriveFont(11f) );

			tabletLayoutIcon = LoadResource.loadImageIcon("tabletLayout_32x32.png");
			JButton btn7 = new JButton(Constants.interwrite.getRes().getString("TABLET_LAYOUT"), tabletLayoutIcon);
			btn7.setBorderPainted(false);
			btn7.setFocusPainted(false);
			btn7.setVerticalTextPosition(SwingConstants.BOTTOM);
			btn7.setHorizontalTextPosition(SwingConstants.CENTER);
			btn7.setFont( btn5.getFont().deriveFont(11f) );


			this.setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
			this.add(btn1);
			this.add(btn2);
			this.add(btn4);
			this.add(btn5);
			this.add(btn6);
			this.add(btn7);

			//Respond to events from the control-panel buttons. This
			//listener simply tells the cl CardLayout object to display
			//the named card.

			btn1.addActionListener( new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// The customize toolbar panel can veto leaving it: the card only changes when
					// there is no ctp or sip, or when sip reports a true result.
					checkCustomizeToolbarPanelStatus();
					if(ctp==null || ctp.sip==null || ctp.sip.getResult()== true) {
						cl.show(cards, "panel1");
						prefDialog.setTitle(Constants.interwrite.getRes().getString("General"));
					}
				}
			});

			btn2.addActionListener( new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					checkCustomizeToolbarPanelStatus();
					if(ctp==null || ctp.sip==null || ctp.sip.getResult()== true) {
						cl.show(cards, "panel2");
						prefDialog.setTitle(Constants.interwrite.getRes().getString("GridPage"));
					}
				}
			});

			btn4.addActionListener( new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// No veto check here because this opens the customize toolbar panel itself.
					// ctp must already be set, since it is dereferenced unconditionally.
					cl.show(cards, "panel4");
					prefDialog.setTitle(Constants.interwrite.getRes().getString("CUSTOMIZE_TOOLBAR"));
					ctp.checkRightClickAndPrimaryPanels();
				}
			});

			btn5.addActionListener( new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					checkCustomizeToolbarPanelStatus();
					if(ctp==null || ctp.sip==null || ctp.sip.getResult()== true) {
						cl.show(cards, "panel5");
						prefDialog.setTitle(Constants.interwrite.getRes().getString("Toolbar_Settings"));
					}
				}
			});
			btn6.addActionListener( new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					checkCustomizeToolbarPanelStatus();
					if(ctp==null || ctp.sip==null || ctp.sip.getResult()== true) {
						cl.show(cards, "panel6");
						prefDialog.setTitle(Constants.interwrite.getRes().getString("OPTION_SETTINGS"));
					}
				}
			});

			btn7.addActionListener( new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					checkCustomizeToolbarPanelStatus();
					if(ctp==null || ctp.sip==null || ctp.sip.getResult()== true) {
						cl.show(cards, "panel7");
						prefDialog.setTitle(Constants.interwrite.getRes().getString("TABLET_LAYOUT"));
					}
				}
			});
		}
	}

	/**
	 * Applies each combo box change to the matching preference as soon as it is picked, with no
	 * separate apply step.
	 */
	class MyListener implements ItemListener {
		private Logger logger = Logger.getLogger(MyListener.class);

		public void itemStateChanged(ItemEvent e){
			Object item;
			JComboBox cb = (JComboBox)e.getSource();

			// A selection change fires DESELECTED for the old item and SELECTED for the new one;
			// only SELECTED is acted on, so each change is stored once.
			if(e.getStateChange()== ItemEvent.SELECTED){
				if (Constants.DEBUG) {
					Constants.MSGWINDOW.writeMessage("CB selected: " + e.getItem());
				}
				logger.debug("itemStateChanged(): CB selected: " + e.getItem());
				int stype = cb.getSelectedIndex();

				if(cb == hstyle){
					// Raised before the new style is stored so the grid page is known to need
					// refreshing.
					Constants.interwrite.isGridPagePrefsUpdated = true;
					setGridPageHLinesStyle(stype);
				} else if(cb == vstyle) {
					Constants.interwrite.isGridPagePrefsUpdated = true;
					setGridPageVLinesStyle(stype);
				} else if(cb == imageposition) {
					setImagePosition(stype);
				} else if(cb == tbarposition) {
					setToolbarLocation(stype);
					// The toolbar is moved before the curtain bounds are taken from annotation, so
					// the curtain follows the new toolbar position.
					Constants.interwrite.annotation.MoveToolBar(stype);
					if(Constants.interwrite.curtain != null){
						Constants.interwrite.curtain.setCurtainBounds(Constants.interwrite.annotation.getCurtainRect());
					}
				} else if(cb == toolbarorigin) {
					setToolbarOrigin(stype);
					// The origin is stored first so that moving the toolbar to its current
					// location applies the new origin.
					Constants.interwrite.annotation.MoveToolBar(getToolbarLocation());
				} else if(cb == showtooltips) {
					setShowToolTips(stype);
				} else if(cb == galleryOrient) {
					setGalleryOrientation(stype);
				} else if(cb == hidetoolbar) {
					setHideToolbar(stype);
				} else if(cb == excludemenubar) {
					setExcludeMenubar(stype);
				}else if(cb == bitmapTransparency) {
					setBitmapTransparency(stype);
					item = bitmapTransparency.getSelectedItem();
					// Compares the visible text, so the colour button only enables while the item
					// reads exactly "Yes".
					if(item.equals("Yes")){
						bitmapTransparentColorButton.setEnabled(true);
					}
					else {
						bitmapTransparentColorButton.setEnabled(false);
					}
				} else if(cb == hidewindow) {
					setHideWindow(stype);
				} else if (cb == windowSizingCombo){
					setWindowSizing(stype);
					//show warning
					if(InterWrite.jUnitFlag == false) {
						JOptionPane.showMessageDialog(Constants.interwrite.prefs.prefDialog,
							Constants.interwrite.getRes().getString("Restart"),
							Constants.interwrite.getRes().getString("InterWrite_Mac1"),
							JOptionPane.WARNING_MESSAGE);
					}
                } else if (cb == Preferences.this.slShape) {
                    setSpotlightShape(stype);
                } else 	if(cb == hspacing) {
					String spacing = (String) hspacing.getItemAt(stype);
					logger.debug("itemStateChanged(): item = " + spacing);
					// Spacing stores the item's text as a number, not the index, so these combo
					// items must be integer strings or parseInt throws.
					int value = Integer.parseInt(spacing);
					Constants.interwrite.isGridPagePrefsUpdated = true;
					setGridPageHLinesSpacing(value);
				} else if(cb == vspacing) {
					String spacing = (String) vspacing.getItemAt(stype);
					logger.debug("itemStateChanged(): item = " + spacing);					
					Constants.interwrite.isGridPagePrefsUpdated = true;
					setGridPageVLinesSpacing(Integer.parseInt(spacing));
				} else if (cb == selectLanguageMenuBar) {
					// The language is only flagged here; nothing is stored on selection.
					isLanguageChanged = true;
				} else if (cb == lineSmoothingOnOff) {
					setLineSmoothing(cb.getSelectedIndex());
				} else if(cb==autoSaveDelayComboBox) {
                    // The combo index maps to an interval; minutes are stored and the running task
                    // is rescheduled in milliseconds.
                    AutoSave.AUTOSAVE_INTERVAL interval = AutoSave.AUTOSAVE_INTERVAL.valueAtIndex(cb.getSelectedIndex());
                    setAutoSaveInterval(interval.getMinutes());
                    Constants.interwrite.scheduleAutoSaveTask(interval.getMilliSeconds());
                }

			}else if(e.getStateChange()== ItemEvent.DESELECTED) {
			}
		}
	}

}
