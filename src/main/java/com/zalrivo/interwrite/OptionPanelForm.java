/*
 * Builds a panel where the user reviews and changes six folder locations. Each folder's localized
 * label from the resource bundle is mapped to its current path from prefs, and the labels fill a
 * list. Selecting a label shows its path in a read-only text field under a border titled with that
 * label. The browse button opens a directory chooser, stores the chosen path in the map, and
 * passes it with the list index to updatePrefs, which writes it both to prefs and to the matching
 * directory setter on Constants.interwrite.
 */
package com.zalrivo.interwrite;

import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.BevelBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Draws the Options Panel
 */
public class OptionPanelForm extends JPanel {

    private static org.apache.log4j.Logger logger = org.apache.log4j.Logger.getLogger(com.zalrivo.interwrite.OptionPanelForm.class);
    /**
     * Maps each localized label to its shown path; keys are label strings, so two equal labels
     * would share one entry.
     */
    private Map<String, String> folderNames = null;
    /**
     * Static, so every instance shares the bundle and preferences last assigned by a constructor.
     */
    private static ResourceBundle res = null;
    private static Preferences prefs = null;

    /**
     * These indices match the order of the keys array in setMapEntries, and so the list positions;
     * updatePrefs relies on that match.
     */
    final int DEFAULT_GWB_FOLDER = 0;
    final int DEFAULT_EXPORT_FOLDER = 1;
    final int USER_STAMPS_FOLDER = 2;
    final int USER_PICTURES_FOLDER = 3;
    final int USER_RECORDINGS_FOLDER = 4;
    final int USER_GALLERY_DATABASE_FOLDER = 5;

    /**
     * Rebuilds the map from current preferences, clearing it on later calls so stale paths are
     * replaced.
     */
    public void setMapEntries() {
	if (folderNames == null) {
	    folderNames = new HashMap<String, String>();
	} else {
	    folderNames.clear();
	}

	folderNames.put(res.getString("DEFAULT_GWB_FOLDER"), prefs.getDefaultGwbFolder());
	folderNames.put(res.getString("DEFAULT_EXPORT_FOLDER"), prefs.getDefaultExportFolder());
	folderNames.put(res.getString("USER_STAMPS_FOLDER"), prefs.getUserStampsFolder());
	folderNames.put(res.getString("USER_PICTURES_FOLDER"), prefs.getUserPicturesFolder());
	folderNames.put(res.getString("USER_RECORDINGS_FOLDER"), prefs.getUserRecordingsFolder());
	folderNames.put(res.getString("USER_GALLERY_DATABASE_FOLDER"), prefs.getUserGalleryDBFolder());

	String[] keys = new String[]{
	    res.getString("DEFAULT_GWB_FOLDER"),
	    res.getString("DEFAULT_EXPORT_FOLDER"),
	    res.getString("USER_STAMPS_FOLDER"),
	    res.getString("USER_PICTURES_FOLDER"),
	    res.getString("USER_RECORDINGS_FOLDER"),
	    res.getString("USER_GALLERY_DATABASE_FOLDER")
	};
	folderList.setListData(keys);
	// Selecting index 0 fires the selection listener, which fills the text field and border title
	// for the first folder.
	folderList.setSelectedIndex(0);
    }

    public OptionPanelForm() {
	// res and prefs must be set before initComponents reads labels from res, and the components
	// must exist before setMapEntries fills the list.
	res = Constants.interwrite.getRes();
	prefs = Constants.interwrite.prefs;
	initComponents();

	setMapEntries();
    }

    /**
     * Mirrors folderListValueChanged for bound property changes of the list, such as new list
     * data.
     */
    private void folderListPropertyChange(PropertyChangeEvent e) {
	String key = (String) folderList.getSelectedValue();
	String path = folderNames.get(key);
	pathTextField.setText(path);
	folderPathPanel.setBorder(new TitledBorder(key));
    }

    private void browseActionPerformed(ActionEvent e) {
	int index = folderList.getSelectedIndex();
	// -1 means nothing is selected, in which case no dialog opens.
	if (index != -1) {
	    String key = (String) folderList.getSelectedValue();
	    JFileChooser fileChooser = new JFileChooser();
	    fileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
	    int returnVal = fileChooser.showOpenDialog(this);
	    // Cancelling leaves the map, field and preferences untouched.
	    if (returnVal == JFileChooser.APPROVE_OPTION) {
		File file = fileChooser.getSelectedFile();
		String path = file.toString();
		folderNames.put(key, path);
		// Reselects the same label without scrolling, so the index passed below is that label's
		// position; choosing the third entry sends index 2, USER_STAMPS_FOLDER.
		folderList.setSelectedValue(key, false);
		pathTextField.setText(path);
		updatePrefs(folderList.getSelectedIndex(), path);
	    }
	}
    }

    /**
     * key is a list index, not a map key; any value outside 0 to 5 falls to the default case and
     * changes nothing.
     */
    public void updatePrefs(int key, String path) {
	switch (key) {
	    case DEFAULT_GWB_FOLDER:
		prefs.setDefaultGwbFolder(path);
		Constants.interwrite.setUserGWBDir(path);
		break;
	    case DEFAULT_EXPORT_FOLDER:
		prefs.setDefaultExportFolder(path);
		Constants.interwrite.setUserExportDir(path);
		break;
	    case USER_STAMPS_FOLDER:
		prefs.setUserStampsFolder(path);
		Constants.interwrite.setUserStampsDir(path);
		break;
	    case USER_PICTURES_FOLDER:
		prefs.setUserPicturesFolder(path);
		Constants.interwrite.setUserPicturesDir(path);
		break;
	    case USER_RECORDINGS_FOLDER:
		prefs.setUserRecordingsFolder(path);
		Constants.interwrite.setUserRecordingDir(path);
		break;
	    case USER_GALLERY_DATABASE_FOLDER:
		prefs.setUserGalleryDBFolder(path);
		Constants.interwrite.setUserGalleryDBDir(path);
		break;
	    default:
		break;
	}
    }

    private void folderListValueChanged(ListSelectionEvent e) {
	String key = (String) folderList.getSelectedValue();
	String path = folderNames.get(key);
	pathTextField.setText(path);
	folderPathPanel.setBorder(new TitledBorder(key));
    }

    private void initComponents() {
	// GEN-BEGIN:initComponents
	userSelectableFoldersPanel = new JPanel();
	folderPathPanel = new JPanel();
	pathTextField = new JTextField();
	folderList = new JList();
	browse = new JButton();

	//======== this ========
	setLayout(null);

	//======== userSelectableFoldersPanel ========
	{
	    userSelectableFoldersPanel.setBorder(new TitledBorder(res.getString("USER_SELECTABLE_FOLDERS")));
	    // Layouts are null here, so each child needs explicit bounds.
	    userSelectableFoldersPanel.setLayout(null);

	    //======== folderPathPanel ========
	    {
		// Placeholder title of two quote characters, replaced by the label once a folder is
		// selected.
		folderPathPanel.setBorder(new TitledBorder("\"\""));
		folderPathPanel.setLayout(null);

		//---- pathTextField ----
		pathTextField.setEditable(false);
		folderPathPanel.add(pathTextField);
		pathTextField.setBounds(20, 25, 560, 30);
	    }
	    userSelectableFoldersPanel.add(folderPathPanel);
	    folderPathPanel.setBounds(0, 165, 605, 95);

	    //---- folderList ----
	    folderList.setBorder(new BevelBorder(BevelBorder.LOWERED));
	    folderList.addPropertyChangeListener(new PropertyChangeListener() {
		@Override
		public void propertyChange(PropertyChangeEvent e) {
		    folderListPropertyChange(e);
		}
	    });
	    folderList.addListSelectionListener(new ListSelectionListener() {
		@Override
		public void valueChanged(ListSelectionEvent e) {
		    folderListValueChanged(e);
		}
	    });
	    userSelectableFoldersPanel.add(folderList);
	    folderList.setBounds(20, 35, 285, 115);

	    //---- browse ----
	    browse.setText(res.getString("Export_Browse"));
	    browse.addActionListener(new ActionListener() {
		@Override
		public void actionPerformed(ActionEvent e) {
		    browseActionPerformed(e);
		}
	    });
	    userSelectableFoldersPanel.add(browse);
	    // Height follows the button's preferred size so the localized text fits; width stays fixed
	    // at 90.
	    browse.setBounds(330, 35, 90, browse.getPreferredSize().height);

	}
	add(userSelectableFoldersPanel);
	userSelectableFoldersPanel.setBounds(15, 15, 605, 260);

	// compute preferred size
	Dimension preferredSize = new Dimension();
	// Preferred size is the farthest right and bottom child edge plus the right and bottom insets;
	// the single child at 15,15 sized 605 by 260 gives 620 by 275 before insets.
	for (int i = 0; i < getComponentCount(); i++) {
	    Rectangle bounds = getComponent(i).getBounds();
	    preferredSize.width = Math.max(bounds.x + bounds.width, preferredSize.width);
	    preferredSize.height = Math.max(bounds.y + bounds.height, preferredSize.height);
	}
	Insets insets = getInsets();
	preferredSize.width += insets.right;
	preferredSize.height += insets.bottom;
	// Minimum is set to the same size so a layout that honors it keeps all the absolutely placed
	// content visible.
	setMinimumSize(preferredSize);
	setPreferredSize(preferredSize);
	// GEN-END:initComponents
    }
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JPanel userSelectableFoldersPanel;
    private JPanel folderPathPanel;
    private JTextField pathTextField;
    private JList folderList;
    private JButton browse;
    // Variables declaration - do not modify//GEN-END:variables
}
