package com.zalrivo.interwrite;

import com.zalrivo.interwrite.devicemanager.DEVICE_MANAGER_MESSAGE_ID;
import com.zalrivo.interwrite.devicemanager.DeviceManagerIPC;
import com.zalrivo.interwrite.devicemanager.DeviceManagerMessageFactory;
import com.zalrivo.interwrite.localization.LocalizedListCellRenderer;
import com.zalrivo.interwrite.localization.SupportedLocales;
import com.zalrivo.resources.LoadResource;
import com.zalrivo.runtimelocalizationmanager.LocaleChangeEvent;
import com.zalrivo.runtimelocalizationmanager.LocaleChangeManager;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.IOException;
import java.util.Locale;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SpringLayout;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

/**
 * This builds the preferences dialog as a set of cards switched from a control panel, and reads
 * and writes settings through prefFile.
 */
public class Preferences extends JDialog implements ActionListener, AutoSave {

    static private Logger logger = Logger.getLogger(Preferences.class);


    private JComboBox hstyle;
    private JComboBox vstyle;
    private JComboBox imageposition;
    private JComboBox bitmapTransparency;
    private JComboBox windowSizingCombo;
    private JComboBox galleryOrient;
    private JComboBox selectLanguageMenuBar;


    public CustomizeToolbarPanel ctp = null;
    public ToolbarSettingPanel tsp = null;
    public OptionPanelForm optionPanelForm = null;
    public Locale newLocale = null;
    public TabletLayoutForm tabletLayoutForm = null;

    public final JDialog CreateDialog(JFrame frame) {
        // The dialog is modal and opens titled "General", the same card that
        // setPrefsDialogToGeneral() returns to.
        prefDialog = new JDialog(frame,
                Constants.interwrite.getRes().getString("General"), true); // modal

        baseColorIcon = LoadResource.loadImage("red.png");

        try {
            // This waits until the base icon is fully loaded, so the colour buttons are built from
            // a complete image. A failure is only logged, and the dialog is still built.
            MediaTracker m = new MediaTracker(prefDialog);

            m.addImage(baseColorIcon, 0);
            m.waitForID(0);
        } catch (Exception e) {
            logger.error("CreateDialog(): Exception = ", e);
        }


        GridPageIcon = LoadResource.loadImageIcon("creategridpage_32x32.png");
        GeneralIcon = LoadResource.loadImageIcon("general.png");
        toolbarIcon = LoadResource.loadImageIcon("tools_32x32.png");

        // The dialog is kept above other windows. On Mac the activation handler asks the main
        // window to highlight instead of re-asserting always-on-top.
        prefDialog.setAlwaysOnTop(true);
        prefDialog.addWindowListener(new WindowAdapter() {
            public void windowActivated(WindowEvent e) {
                if (Constants.MAC) {
                    Constants.interwrite.highlightRequiredWindow(2);
                } else {
                    if (!prefDialog.isAlwaysOnTop()) {
                        prefDialog.setAlwaysOnTop(true);
                    }
                }

            }

            // The order matters here. Always-on-top is dropped before the toolbar panel may show
            // its confirmation box. Tablet and toolbar settings are saved before close(). The
            // language update runs only after the dialog is closed.
            public void windowClosing(WindowEvent e) {
                prefDialog.setAlwaysOnTop(false);
                validateTabletSettings();
                if (ctp != null) {
                    if (ctp.value.getDialogStatus()) {
                        ctp.showSaveConfirmDialogBox();
                    }
                    ctp.saveSettings();
                }
                close();

                // The flag is static, so it is shared by every instance. It is cleared after the
                // update so the next close does not apply the language again.
                if (Preferences.isLanguageChanged) {
                    doLanguageUpdate();

                    Annotation.menuHandler.setupMenuItemsIconSize();
                    Annotation.menuHandler.setupMenuItemsFontSize();
                    Annotation.menuHandler.resetMenuSizes();
                    Preferences.isLanguageChanged = false;

                }

            }
        });

        // Close the dialog on Esc
        prefDialog.addKeyListener(new KeyAdapter() {
            // Esc calls close() directly and skips the windowClosing steps. No tablet validation,
            // toolbar save or language update happens on this path. The listener only gets keys
            // while the dialog itself has focus.
            public void keyPressed(KeyEvent e) {
                if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
                    close();
                }
            }
        });

        cards = new JPanel(new CardLayout());
        JPanel comboBoxPane = new ControlPanel();
        comboBoxPane.setVisible(true);
        actionListener = new MyListener();

        // The card names are the keys passed to cl.show(). There is no "panel3", so any caller
        // must use these exact names.
        cards.add(getContentsOfGeneralTab(), "panel1");
        cards.add(getContentsOfGridTab(), "panel2");
        cards.add(getContentsOfCustomizeToolbarTab(), "panel4");
        cards.add(getContentsOfToolbarSettingTab(), "panel5");
        cards.add(getContentsOptionTab(), "panel6");
        cards.add(getContentsPageLayoutTab(), "panel7");
        cl = (CardLayout) (cards.getLayout());

        Container pane = prefDialog.getContentPane();

        mainPnel = new JPanel(new BorderLayout());

        mainPnel.add(comboBoxPane, BorderLayout.NORTH);
        mainPnel.add(cards, BorderLayout.CENTER);

        pane.add(new JScrollPane(mainPnel));

        prefDialog.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        // Width is padded beyond the cards' preferred size: by 60 on Mac and by 155 elsewhere.
        // Height is unchanged. The size is fixed because resizing is turned off below.
        Dimension d2 = cards.getPreferredSize();
        if (Constants.MAC)
            d2.setSize(d2.getWidth() + 60, d2.getHeight());
        else
            d2.setSize(d2.getWidth() + 155, d2.getHeight());

        prefDialog.setSize(d2);
        prefDialog.setLocationRelativeTo(frame);
        prefDialog.setResizable(false);
        prefDialog.setVisible(false);
        d2 = null;

        return prefDialog;
    }

    /**
     * This does nothing until the page layout tab has been built.
     */
    private void validateTabletSettings() {
        if (tabletLayoutForm != null) {
            tabletLayoutForm.validateOnClose();
        }
    }


    /**
     * The form is kept in a field so other code can reach it after the dialog is built.
     */
    public final JPanel getContentsOptionTab() {

        optionPanelForm = new OptionPanelForm();

        return optionPanelForm;

    }

    public final JPanel getContentsPageLayoutTab() {

        tabletLayoutForm = new TabletLayoutForm();
        return tabletLayoutForm;
    }

    public final JPanel getContentsOfGridTab() {
        JPanel pane = new JPanel(new SpringLayout());

        pane.add(new JLabel(Constants.interwrite.getRes().getString("BackColor") + space2), "gridwidth=REL;anchor=W;insets=2,0,2,0");
        gridPageButton = new JButton(ConvertColorIcon(getGridPageColor(), baseColorIcon));
        gridPageButton.setActionCommand("gridcolor");
        gridPageButton.addActionListener(this);
        pane.add(gridPageButton, "gridwidth=REM;anchor=E;insets=2,0,2,0");

        pane.add(new JLabel(Constants.interwrite.getRes().getString("HGridLineColor") + space2), "gridwidth=REL;anchor=W;insets=2,0,2,0");
        gridHLineColorButton = new JButton(ConvertColorIcon(getGridPageHLinesColor(), baseColorIcon));
        gridHLineColorButton.setActionCommand("gridHcolor");
        gridHLineColorButton.addActionListener(this);
        pane.add(gridHLineColorButton, "gridwidth=REM;anchor=E;insets=2,0,2,0");

        pane.add(new JLabel(Constants.interwrite.getRes().getString("VGridLineColor") + space2), "gridwidth=REL;anchor=W;insets=2,0,2,0");
        gridVLineColorButton = new JButton(ConvertColorIcon(getGridPageVLinesColor(), baseColorIcon));
        gridVLineColorButton.setActionCommand("gridVcolor");
        gridVLineColorButton.addActionListener(this);
        pane.add(gridVLineColorButton, "gridwidth=REM;anchor=E;insets=2,0,2,0");

        pane.add(new JLabel(Constants.interwrite.getRes().getString("HGridLineStyle") + space2), "gridwidth=REL;anchor=W;insets=2,0,2,0");
        // The index order solid, dash, dashdot, dot must match the style values returned by the
        // getters. Both style combos share this array.
        String st[] = {Constants.interwrite.getRes().getString("solid"), Constants.interwrite.getRes().getString("dash"), Constants.interwrite.getRes().getString("dashdot"), Constants.interwrite.getRes().getString("dot")};
        hstyle = new JComboBox(st);

        hstyle.setSelectedIndex(getGridPageHLinesStyle());
        pane.add(hstyle, "gridwidth=REM;anchor=E;insets=2,0,2,0");

        pane.add(new JLabel(Constants.interwrite.getRes().getString("VGridLineStyle") + space2), "gridwidth=REL;anchor=W;insets=2,0,2,0");
        vstyle = new JComboBox(st);

        vstyle.setSelectedIndex(getGridPageVLinesStyle());
        pane.add(vstyle, "gridwidth=REM;anchor=E;insets=2,0,2,0");
        hstyle.addItemListener(actionListener);
        vstyle.addItemListener(actionListener);

        pane.add(new JLabel(Constants.interwrite.getRes().getString("HGridLineWidth") + space2), "gridwidth=REL;anchor=W;insets=2,0,2,0");
        int width = getGridPageHLinesWidth();
        // A negative stored width is raised to 0. The spinner only offers 0 to 9.
        gridHLineWidth = new IntSpinControl(0, 9, (width > 0) ? width : 0, this);
        pane.add(gridHLineWidth, "gridwidth=REM;anchor=E;insets=2,0,2,0");

        pane.add(new JLabel(Constants.interwrite.getRes().getString("VGridLineWidth") + space2), "gridwidth=REL;anchor=W;insets=2,0,2,0");
        width = getGridPageVLinesWidth();
        gridVLineWidth = new IntSpinControl(0, 9, (width > 0) ? width : 0, this);
        pane.add(gridVLineWidth, "gridwidth=REM;anchor=E;insets=2,0,2,0");

        pane.add(new JLabel(Constants.interwrite.getRes().getString("HGridLineSpacing") + space2), "gridwidth=REL;anchor=W;insets=2,0,2,0");

        String sp[] = {"5", "10", "15", "20", "25", "30", "35", "40", "45", "50", "55", "60", "65", "70", "75", "80"};
        hspacing = new JComboBox(sp);

        // The stored spacing maps to a list index by dividing by 5 and subtracting 1, so 20 gives
        // 4 - 1 = 3, which is "20". Only multiples of 5 from 5 to 80 land on their own entry.
        // Other values are truncated first, so 22 also selects "20".
        int spacing = getGridPageHLinesSpacing() / 5;
        spacing = spacing - 1;
        hspacing.setSelectedIndex(spacing);
        pane.add(hspacing, "gridwidth=REM;anchor=E;insets=2,0,2,0");

        pane.add(new JLabel(Constants.interwrite.getRes().getString("VGridLineSpacing") + space2), "gridwidth=REL;anchor=W;insets=2,0,2,0");
        vspacing = new JComboBox(sp);

        spacing = getGridPageVLinesSpacing() / 5;
        spacing = spacing - 1;
        vspacing.setSelectedIndex(spacing);
        pane.add(vspacing, "gridwidth=REM;anchor=E;insets=2,0,2,0");
        hspacing.addItemListener(actionListener);
        vspacing.addItemListener(actionListener);

        // There are 9 rows of label and control pairs (three colours, two styles, two widths and
        // two spacings). The row count must change whenever a pair is added or removed here.
        SpringUtilities.makeCompactGrid(pane, 9, 2, 40, 15, 10, 7);
        logger.debug("getContents2(): Done!");

        return pane;
    }

    public final JPanel getContentsOfGeneralTab() {
        JPanel pane = new JPanel(new SpringLayout());

        // Index 0 is "No" and index 1 is "Yes". The 0/1 values from the getters below are used
        // directly as indexes.
        String st1[] = {Constants.interwrite.getRes().getString("No"), Constants.interwrite.getRes().getString("Yes")};

        pane.add(new JLabel(Constants.interwrite.getRes().getString("AllowWindowSizing") + ":" + space3));
        windowSizingCombo = new JComboBox(st1);

        // On Linux, window sizing is forced to "Yes" (index 1) and locked.
        if (Constants.LINUX) {
            windowSizingCombo.setSelectedIndex(1);
            windowSizingCombo.setEnabled(false);
        } else {
            windowSizingCombo.setSelectedIndex(getWindowSizing());
        }
        pane.add(windowSizingCombo);
        windowSizingCombo.addItemListener(actionListener);

        pane.add(new JLabel(Constants.interwrite.getRes().getString("BlankBackColor") + space3));
        blankPageButton = new JButton(ConvertColorIcon(getBlankPageColor(), baseColorIcon));
        blankPageButton.setActionCommand("blankcolor");
        blankPageButton.addActionListener(this);
        pane.add(blankPageButton);
        JButton dummy = new JButton();
        dummy.setVisible(false);

        pane.add(new JLabel(Constants.interwrite.getRes().getString("ImageBackColor") + space3));
        imagePageButton = new JButton(ConvertColorIcon(getImagePageColor(), baseColorIcon));
        imagePageButton.setActionCommand("imagecolor");
        imagePageButton.addActionListener(this);
        pane.add(imagePageButton);
        dummy = new JButton();
        dummy.setVisible(false);

        pane.add(new JLabel(Constants.interwrite.getRes().getString("ImagePagePosition") + space3));
        // The entry order must match the index stored for the image position.
        String str[] = {Constants.interwrite.getRes().getString("center"), Constants.interwrite.getRes().getString("tile"), Constants.interwrite.getRes().getString("stretchwindow"), Constants.interwrite.getRes().getString("stretchscreen"), Constants.interwrite.getRes().getString("upperleft")};
        imageposition = new JComboBox(str);

        imageposition.setSelectedIndex(getImagePosition());
        pane.add(imageposition);
        imageposition.addItemListener(actionListener);
        dummy = new JButton();
        dummy.setVisible(false);

        pane.add(new JLabel(Constants.interwrite.getRes().getString("Transparency") + space3));
        bitmapTransparency = new JComboBox(st1);
        bitmapTransparency.setSelectedIndex(getBitmapTransparency());
        pane.add(bitmapTransparency);
        bitmapTransparency.addItemListener(actionListener);
        dummy = new JButton();
        dummy.setVisible(false);

        pane.add(new JLabel(Constants.interwrite.getRes().getString("TransparentColor") + space3));
        bitmapTransparentColorButton = new JButton(ConvertColorIcon(getBitmapTransparentColor(), baseColorIcon));
        bitmapTransparentColorButton.setActionCommand("transparentcolor");
        bitmapTransparentColorButton.addActionListener(this);
        pane.add(bitmapTransparentColorButton);
        dummy = new JButton();
        dummy.setVisible(false);

        if (bitmapTransparency.getSelectedItem().equals("Yes"))
            bitmapTransparentColorButton.setEnabled(true);
        else
            bitmapTransparentColorButton.setEnabled(false);

        if (!Constants.LINUX) {
            pane.add(new JLabel(Constants.interwrite.getRes().getString("ExcludeMenubar") + space3));
            excludemenubar = new JComboBox(st1);
            excludemenubar.setSelectedIndex(getExcludeMenubar());
            pane.add(excludemenubar);
            excludemenubar.addItemListener(actionListener);
            dummy = new JButton();
            dummy.setVisible(false);
        }

        String galleryOrientation[] = {Constants.interwrite.getRes().getString("Horizontal"), Constants.interwrite.getRes().getString("Vertical")};
        galleryOrient = new JComboBox(galleryOrientation);
        galleryOrient.setSelectedIndex(getGalleryOrientation());
        galleryOrient.addItemListener(actionListener);


        pane.add(new JLabel(Constants.interwrite.getRes().getString("SelectLanguage") + ":" + space3));
        selectLanguageMenuBar = new JComboBox(SupportedLocales.LOCALE_ID.getLocalizedLanguageNameArray());
        selectLanguageMenuBar.setRenderer(new LocalizedListCellRenderer());
        selectLanguageMenuBar.setSelectedItem(SupportedLocales.LOCALE_ID.valueOfInt((Constants.interwrite.getCurrentLocaleID())));

        pane.add(selectLanguageMenuBar);
        selectLanguageMenuBar.addItemListener(actionListener);

        // Auto save interval
        pane.add(new JLabel(Constants.interwrite.getRes().getString("AUTOSAVE_LABEL") + ":" + space3));

        String autoSaveDelay[] = {Constants.interwrite.getRes().getString("AUTOSAVE_INTERVAL_DISABLED"), Constants.interwrite.getRes().getString("AUTOSAVE_INTERVAL_1"), Constants.interwrite.getRes().getString("AUTOSAVE_INTERVAL_5"), Constants.interwrite.getRes().getString("AUTOSAVE_INTERVAL_15"), Constants.interwrite.getRes().getString("AUTOSAVE_INTERVAL_30")};
        autoSaveDelayComboBox = new JComboBox(autoSaveDelay);
        autoSaveDelayComboBox.setSelectedItem(AutoSave.AUTOSAVE_INTERVAL.valueOfInt(getAutoSaveInterval()).toString());
        pane.add(autoSaveDelayComboBox);
        autoSaveDelayComboBox.addItemListener(actionListener);

        JButton resetButton = new JButton(Constants.interwrite.getRes().getString("Reset") + space3);
        resetButton.setActionCommand("reset");
        resetButton.addActionListener(this);
        pane.add(resetButton);
        JButton label = new JButton();// invisible spacer
        label.setVisible(false);
        pane.add(label);
        dummy = new JButton();
        dummy.setVisible(false);

        // The row count must equal the label and control pairs actually added. Linux has 9 pairs
        // because the exclude-menubar row is not added there. Other platforms have 10. The gallery
        // orientation combo is never added to this pane, so it takes no row.
        if (Constants.LINUX)
            SpringUtilities.makeCompactGrid(pane, 9, 2, 40, 15, 10, 7);
        else
            SpringUtilities.makeCompactGrid(pane, 10, 2, 40, 15, 10, 7);

        return pane;
    }

    public final JPanel getContentsOfToolbarSettingTab() {
        tsp = new ToolbarSettingPanel();
        return tsp;
    }

    public void setPrefsDialogToGeneral() {
        cl.show(cards, "panel1");
        prefDialog.setTitle(Constants.interwrite.getRes().getString("General"));
    }

    /**
     * The panel object is kept in ctp, and only its inner panel goes into the cards. The closing
     * handler needs ctp to save toolbar settings.
     */
    public final JPanel getContentsOfCustomizeToolbarTab() {
        ctp = new CustomizeToolbarPanel();
        return ctp.getPanel();

    }

    /**
     * This does nothing until the customize-toolbar tab has been built.
     */
    private final void checkCustomizeToolbarPanelStatus() {
        if (ctp != null) {
            ctp.doFinalOperationBeforeChangingTab();
        }
    }

    /**
     * This reads the language combo as it stands when the dialog closes. It persists the choice,
     * notifies the device manager, updates the app locale and relaunches the gallery.
     */
    private void doLanguageUpdate() {
        SupportedLocales.LOCALE_ID selectedLocale = (SupportedLocales.LOCALE_ID) selectLanguageMenuBar.getSelectedItem();

        newLocale = new Locale(selectedLocale.getLanguage(), selectedLocale.getCountry());
        // Only the language code is compared. A selection that differs in country alone changes
        // nothing.
        if (!getLanguage().equals(newLocale.getLanguage())) {
            // The system-default choice is stored as an empty language and country rather than as
            // a concrete locale.
            if (selectedLocale.equals(SupportedLocales.LOCALE_ID.LOCALE_ID_SYS_DEFAULT)) {
                setLanguage("");
                setCountry("");
            } else {
                setLanguage(newLocale.getLanguage());
                setCountry(newLocale.getCountry());
            }

            try {
                // The locale travels as the enum ordinal. Reordering LOCALE_ID therefore changes
                // the number the device manager receives. A send failure is only logged, and the
                // local update still goes ahead.
                DeviceManagerIPC.getInstance().sendMessage(
                        DeviceManagerMessageFactory.buildCommandMessage(DEVICE_MANAGER_MESSAGE_ID.LOCALE.getMessageID(),
                        		-1, selectedLocale.ordinal()));
            } catch (IOException ex) {
                logger.error("itemStateChanged(): ", ex);
            }
            
            Constants.interwrite.updateLocale(newLocale);
            // Listeners are notified after the current event finishes. If the device manager
            // process is not running, the locale is set up locally instead.
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
            	 LocaleChangeManager.getInstance().fireLocaleChanged(new LocaleChangeEvent(this));
            	 if (!DeviceManagerIPC.getInstance().isAlive()) {
                     Constants.interwrite.setupRPLocale(true);
                 }
                }
            });
            Constants.interwrite.reLaunchGalleryWindow(selectedLocale);
        }
    }

    /**
     * If no key is stored, the value falls back to a static default shared by all instances. The
     * same pattern applies to each getter below.
     */
    public final int getPen1TransIndex() {
        int pen1Trans = prefFile.getInt("Pen1TransIndex", pen1TransIndex);
        return pen1Trans;
    }

    public final void setPen1TransIndex(int index) {
        prefFile.putInt("Pen1TransIndex", index);
    }

    public final int getLineTransIndex() {
        int lineTrans = prefFile.getInt("LineTransIndex", lineTransIndex);
        return lineTrans;
    }

    public final void setLineTransIndex(int index) {
        prefFile.putInt("LineTransIndex", index);
    }

    public final int getHiliterTransIndex() {
        int hiliterTrans = prefFile.getInt("HiliterTransIndex", hiliterTransIndex);
        return hiliterTrans;
    }

    public final void setHiliterTransIndex(int index) {
        prefFile.putInt("HiliterTransIndex", index);
    }

    public final int getHiliterRectInnerTransIndex() {
        int rectInnerTrans = prefFile.getInt("HiliterRectInnerTransIndex", hiliterRectInnerTransIndex);
        return rectInnerTrans;
    }

    public final void setHiliterRectInnerTransIndex(int index) {
        prefFile.putInt("HiliterRectInnerTransIndex", index);
    }

    public final int getHiliterOvalInnerTransIndex() {
        int ovalInnerTrans = prefFile.getInt("HiliterOvalInnerTransIndex", hiliterOvalInnerTransIndex);
        return ovalInnerTrans;
    }

    public final void setHiliterOvalInnerTransIndex(int index) {
        prefFile.putInt("HiliterOvalInnerTransIndex", index);
    }

    public final int getMcpTransIndex() {
        int mcpTrans = prefFile.getInt("McpTransIndex", mcpTransIndex);
        return mcpTrans;
    }

    public final void setMcpTransIndex(int index) {
        prefFile.putInt("McpTransIndex", index);
    }

    public final int getMcpInnerTransIndex() {
        int mcpInnerTrans = prefFile.getInt("McpInnerTransIndex", mcpInnerTransIndex);
        return mcpInnerTrans;
    }

    public final void setMcpInnerTransIndex(int index) {
        prefFile.putInt("McpInnerTransIndex", index);
    }

    public final int getRightTriBorderTransIndex() {
        // This key starts with a lower-case letter, unlike its neighbours. Stored files use this
        // exact spelling.
        int rightTriBorderTrans = prefFile.getInt("rightTriBorderTransIndex", rightTriBorderTransIndex);
        return rightTriBorderTrans;
    }

    public final void setRightTriBorderTransIndex(int index) {
        prefFile.putInt("rightTriBorderTransIndex", index);
    }

    private static boolean isLanguageChanged = false;
    private ImageIcon GridPageIcon;
    private ImageIcon GeneralIcon;
    private ImageIcon toolbarIcon;

    private CardLayout cl;
    public JDialog prefDialog;
    private JPanel cards;
    private JComboBox autoSaveDelayComboBox;
    private Image baseColorIcon;
    private MyListener actionListener;
    /**
     * The padding is appended to the label text to widen the label column.
     */
    private String space2 = "                                 ";
    private String space3 = "          ";
    private PreferencesFile prefFile;

    private JButton gridPageButton;
    private JButton gridHLineColorButton;
    private JButton gridVLineColorButton;
    private JButton blankPageButton;
    private JButton imagePageButton;
    private JButton bitmapTransparentColorButton;
    private JComboBox excludemenubar;
    private JComboBox hspacing;
    private JComboBox vspacing;
    private IntSpinControl gridHLineWidth;
    private IntSpinControl gridVLineWidth;
    public JPanel mainPnel = null;
    private static int pen1TransIndex;
    private static int lineTransIndex;
    private static int hiliterTransIndex;
    private static int hiliterRectInnerTransIndex;
    private static int hiliterOvalInnerTransIndex;
    private static int mcpTransIndex;
    private static int mcpInnerTransIndex;
    private static int rightTriBorderTransIndex;
}
