/*
 * Shows a modal dialog where the user edits the list of folders searched when building the
 * gallery, then passes that list to a progress bar that runs the build. The constructor fills the
 * list first, from saved preferences or from the default folders when none are saved, and then
 * builds and shows the dialog. Because the dialog is modal, setVisible blocks, so the constructor
 * returns only after the dialog closes. The list model is the one piece of state that the add,
 * remove, restore and build handlers share. Flags in Constants and GalleryUtils record that a
 * modal dialog is open and whether the build was cancelled.
 */
package com.zalrivo.interwrite.gallery;

import com.zalrivo.interwrite.Constants;
import com.zalrivo.interwrite.localization.LocaleChangeListenerRegistrationFactory;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;
import javax.swing.border.TitledBorder;

public class BuildGallery {

    /**
     * Order matters: searchFolderList is created by its field initializer, so loadFolderList can
     * fill it before initComponents places it. initComponents ends by showing the modal dialog, so
     * the list must already be filled.
     */
    public BuildGallery() {
        loadFolderList();
        initComponents();
    }

    /**
     * Starts from an empty model, then copies each saved folder in preference order. An empty
     * saved array falls through to the default folders, so the list is not left empty when nothing
     * has been saved.
     */
    public void loadFolderList() {
        searchFolderList.setModel(new DefaultListModel());
        String FolderArrays[] = GalleryUtils.prefs.getBuildGalleyFolders();
        if (FolderArrays.length != 0) {
            DefaultListModel model = new DefaultListModel();
            for (String data : FolderArrays) {
                model.addElement(data);
            }
            searchFolderList.setModel(model);
        } else {
            restoreDefaultBuildFolders();
        }
    }

    /**
     * Yields two or three entries: the workspace content path only when it exists, then always the
     * default database path and the community content path. It replaces the whole model, so any
     * user edits in the list are discarded.
     */
    private void restoreDefaultBuildFolders() {
        DefaultListModel model = new DefaultListModel();
        if (GalleryUtils.isWorkspaceContentExists) {
            model.addElement(GalleryUtils.galleryApp.getContentPath());
        }
        String pathDB = GalleryApplication.getDefaultDatabasePath();
        String pickProPath = GalleryUtils.galleryApp.getCommunityContentPath();
        model.addElement(pathDB);
        model.addElement(pickProPath);
        searchFolderList.setModel(model);
    }

    private void removeButtonActionPerformed(ActionEvent event) {
        // getSelectedIndex returns -1 when nothing is selected, and the click then does nothing.
        if (searchFolderList.getSelectedIndex() != -1) {
            DefaultListModel model = (DefaultListModel) searchFolderList.getModel();
            model.remove(searchFolderList.getSelectedIndex());
        }
    }

    private void addButtonActionPerformed(ActionEvent event) {
        JFileChooser fileChooser = new JFileChooser();
        fileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        if (fileChooser.showOpenDialog(buildGallery) == JFileChooser.APPROVE_OPTION) {
            String path = fileChooser.getSelectedFile().toString();
            DefaultListModel model = (DefaultListModel) searchFolderList.getModel();
            // Duplicate paths are skipped: choosing a folder already listed, such as the database
            // path, leaves the model unchanged.
            if (model.contains(path) == false) {
                model.addElement(path);
                searchFolderList.setModel(model);
            }
        }
    }

    private void restoreDefaultButtonActionPerformed(ActionEvent event) {
        restoreDefaultBuildFolders();
    }

    /**
     * Besides clearing the modal flag and disposing, this also sets the cancelled flag that other
     * gallery code reads.
     */
    private void cancelButtonActionPerformed(ActionEvent event) {
        Constants.interwrite.isAnyModalDialogVisible = false;
        buildGallery.dispose();
        GalleryUtils.isBuildingGalleryCancelled = true;
    }

    /**
     * Copies the list in order into an array. An empty list yields a zero-length array, which is
     * still passed on. The dialog is disposed and the modal flag cleared before the build starts.
     */
    private void buildButtonActionPerformed(ActionEvent event) {
        DefaultListModel model = (DefaultListModel) searchFolderList.getModel();
        int size = model.getSize();
        String[] FolderArrays = new String[size];

        if (size != 0) {
            for (int i = 0; i < size; i++) {
                FolderArrays[i] = (String) model.getElementAt(i);
            }
        }
        Constants.interwrite.isAnyModalDialogVisible = false;
        buildGallery.dispose();
        GalleryUtils.galleryProgressBar = new GalleryProgressBar(FolderArrays, null, null, true, false);
        GalleryUtils.galleryProgressBar.startGalleryBuilding();
        GalleryUtils.galleryProgressBar = null; //while gallery rebuilding is completed, memory is released set to Null. 
    }

    private void initComponents() {
        // Raised here and lowered by each of the three ways out: Build, Cancel and the window
        // close button.
        Constants.interwrite.isAnyModalDialogVisible = true;
        buildGallery = new JDialog(GalleryUtils.galleryWinInstance);
        dialogPane = new JPanel();
        buildButton = new JButton();
        cancelButton = new JButton();
        folderListLabel = new JLabel();
        removeButton = new JButton();
        addButton = new JButton();
        restoreDefaultButton = new JButton();
        buildGallery.addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                Constants.interwrite.isAnyModalDialogVisible = false;
                buildGallery.dispose();
            }
        });
        buildGallery.setTitle(Constants.interwrite.getRes().getString("BUILD_GALLERY_PREFERENCES"));
        // Registering the resource key with the component lets the title follow later locale
        // changes; each control below is registered the same way.
        LocaleChangeListenerRegistrationFactory.registerLocaleChangeListener(buildGallery, 
                "BUILD_GALLERY_PREFERENCES");
        Container buildGalleryContentPane = buildGallery.getContentPane();
        // With a null layout every child is placed with setBounds, so the positions and the
        // preferred-size loops below depend on these fixed numbers.
        buildGalleryContentPane.setLayout(null);
        dialogPane.setBorder(new CompoundBorder(
                new TitledBorder(new EmptyBorder(0, 0, 0, 0),
                "", TitledBorder.CENTER, TitledBorder.BOTTOM, new Font("Dialog", Font.BOLD, 12),
                Color.red), dialogPane.getBorder()));
        dialogPane.addPropertyChangeListener(new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent e) {
                // Any later change to the panel's border throws a RuntimeException, so the
                // compound border set just above has to stay the last border assignment.
                if ("border".equals(e.getPropertyName())) {
                    throw new RuntimeException();
                }
            }
        });
        dialogPane.setLayout(null);
        buildButton.setText(Constants.interwrite.getRes().getString("BUILD"));
        LocaleChangeListenerRegistrationFactory.registerLocaleChangeListener(buildButton, "BUILD", 1);
        buildButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                buildButtonActionPerformed(e);
            }
        });
        dialogPane.add(buildButton);
        // Button heights come from each button's preferred size, while widths and positions are
        // fixed pixels.
        buildButton.setBounds(340, 260, 80, buildButton.getPreferredSize().height);

        cancelButton.setText(Constants.interwrite.getRes().getString("CANCEL"));
        LocaleChangeListenerRegistrationFactory.registerLocaleChangeListener(cancelButton, "CANCEL", 1);
        cancelButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                cancelButtonActionPerformed(e);
            }
        });
        dialogPane.add(cancelButton);
        cancelButton.setBounds(430, 260, 85, cancelButton.getPreferredSize().height);

        folderListLabel.setText(Constants.interwrite.getRes().getString("CONTENT_SEARCH_FOLDERS"));
        LocaleChangeListenerRegistrationFactory.registerLocaleChangeListener(folderListLabel, 
                "CONTENT_SEARCH_FOLDERS", 1);
        dialogPane.add(folderListLabel);
        folderListLabel.setBounds(new Rectangle(new Point(25, 20),
                folderListLabel.getPreferredSize()));

        searchFolderList.setBorder(LineBorder.createBlackLineBorder());
        dialogPane.add(searchFolderList);
        searchFolderList.setBounds(25, 45, 490, 150);

        removeButton.setText(Constants.interwrite.getRes().getString("REMOVE"));
        LocaleChangeListenerRegistrationFactory.registerLocaleChangeListener(removeButton, "REMOVE", 1);
        removeButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                removeButtonActionPerformed(e);
            }
        });
        dialogPane.add(removeButton);
        removeButton.setBounds(430, 210, 81, removeButton.getPreferredSize().height);

        addButton.setText(Constants.interwrite.getRes().getString("ADD"));
        LocaleChangeListenerRegistrationFactory.registerLocaleChangeListener(addButton, "ADD", 1);
        addButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                addButtonActionPerformed(e);
            }
        });
        dialogPane.add(addButton);
        addButton.setBounds(350, 210, 71, addButton.getPreferredSize().height);

        restoreDefaultButton.setText(Constants.interwrite.getRes().getString("RESTORE_DEFAULTS"));
        LocaleChangeListenerRegistrationFactory.registerLocaleChangeListener(restoreDefaultButton,
                "RESTORE_DEFAULTS", 1);
        restoreDefaultButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                restoreDefaultButtonActionPerformed(e);
            }
        });
        dialogPane.add(restoreDefaultButton);
        restoreDefaultButton.setBounds(170, 210, 133,
                restoreDefaultButton.getPreferredSize().height);

        {
            // A null layout gives no preferred size, so it is taken as the farthest right and
            // bottom edges of the children plus the right and bottom insets. With these bounds the
            // width is 515 (cancel at 430+85 and the list at 25+490), and the height is 260 plus
            // the taller of the build and cancel button heights.
            Dimension preferredSize = new Dimension();
            for (int i = 0; i < dialogPane.getComponentCount(); i++) {
                Rectangle bounds = dialogPane.getComponent(i).getBounds();
                preferredSize.width = Math.max(bounds.x + bounds.width, preferredSize.width);
                preferredSize.height = Math.max(bounds.y + bounds.height, preferredSize.height);
            }
            Insets insets = dialogPane.getInsets();
            preferredSize.width += insets.right;
            preferredSize.height += insets.bottom;
            dialogPane.setMinimumSize(preferredSize);
            dialogPane.setPreferredSize(preferredSize);
        }
        buildGalleryContentPane.add(dialogPane);
        // The fixed 540 by 325 bounds, not the computed preferred size, decide where the panel
        // sits in the content pane.
        dialogPane.setBounds(0, 0, 540, 325);

        {
            // Same edge calculation for the content pane. Its only child is dialogPane at 0,0, so
            // its preferred size is 540 by 325 plus insets, and pack uses that to size the window.
            Dimension preferredSize = new Dimension();
            for (int i = 0; i < buildGalleryContentPane.getComponentCount(); i++) {
                Rectangle bounds = buildGalleryContentPane.getComponent(i).getBounds();
                preferredSize.width = Math.max(bounds.x + bounds.width, preferredSize.width);
                preferredSize.height = Math.max(bounds.y + bounds.height, preferredSize.height);
            }
            Insets insets = buildGalleryContentPane.getInsets();
            preferredSize.width += insets.right;
            preferredSize.height += insets.bottom;
            buildGalleryContentPane.setMinimumSize(preferredSize);
            buildGalleryContentPane.setPreferredSize(preferredSize);
        }
        buildGallery.pack();
        // Centering comes after pack so that it uses the final window size.
        Point center = GalleryUtils.getScreenWiseCenterLocationOfComponent(buildGallery);

        buildGallery.setLocation(center);
        // Modal is set before setVisible, so showing the dialog blocks the calling thread until
        // the dialog is disposed.
        buildGallery.setModal(true);
        buildGallery.setResizable(false);
        buildGallery.setVisible(true);
    }
    private JDialog buildGallery;
    private JPanel dialogPane;
    private JButton buildButton;
    private JButton cancelButton;
    private JLabel folderListLabel;
    private JButton removeButton;
    private JButton addButton;
    private JButton restoreDefaultButton;
    JList searchFolderList = new JList();
    static String folderPathCategory = "";
}
