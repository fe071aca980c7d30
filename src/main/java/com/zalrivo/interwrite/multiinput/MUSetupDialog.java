/*
 * Builds the panel used to set up multi-user input: the user drags devices from a horizontal list
 * of available devices onto a table whose shape is chosen with five toggle buttons, one free-form
 * layout and four grid layouts. The drag and drop listeners work on the two device list models and
 * share one vector sized from the table, while the chosen layout is kept both in the static
 * free-form flag and in the program-wide mode type (1, 2, 4, 6 or 9). On OK each selected device
 * is given either the whole visible slate area or the rectangle of its table cell and asked to
 * hijack input, and the program enters multi-user mode; on Cancel the program's multi-user state
 * is reset. Either way the panel then detaches its listeners, clears shared references and
 * disposes the JDialog that contains it. Device manager callbacks for disconnection and presenter
 * changes first return every selected device to the available list.
 */
package com.zalrivo.interwrite.multiinput;

import com.zalrivo.interwrite.Annotation;
import com.zalrivo.interwrite.Constants;
import com.zalrivo.interwrite.devicemanager.DeviceManagerIPC;
import com.zalrivo.interwrite.devicemanager.DeviceManagerMessageFactory;
import com.zalrivo.interwrite.gallery.GalleryUtils;
import com.zalrivo.interwrite.tabletapp.TabletUtility;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureRecognizer;
import java.awt.dnd.DragSource;
import java.awt.dnd.DropTarget;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.io.IOException;
import java.util.Enumeration;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JToggleButton;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.border.BevelBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ListDataListener;
import javax.swing.table.DefaultTableModel;

import org.apache.log4j.Logger;
import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

public class MUSetupDialog extends javax.swing.JPanel {
    /**
     * Localized texts for the buttons, the hint label and the instruction label are looked up by
     * key in this bundle.
     */
    static private ResourceBundle res = ResourceBundle.getBundle("com.zalrivo.resources.localeBundles.RES");
    private static final Logger logger = Logger.getLogger(MUSetupDialog.class);
    
    /**
     * Holds the available-list model's data listeners between unRegisterListDataListener and
     * registerListDataListener; it is null again after they are restored.
     */
    ListDataListener[] listeners = null;
    /**
     * Models of devices not yet placed and of devices placed in the table; OK and Cancel read the
     * selected one, and the mode buttons and device callbacks add back into the available one.
     */
    private MUDeviceListModel availableDevices;
    private MUDeviceListModel selectedMUDevices;
    MUDeviceDropSource dropMUSourceForList = new MUDeviceDropSource(); // For updating source list
    MUDeviceDropSource dropMUSourceForTable = new MUDeviceDropSource(); // For updating target List
    MUDeviceDragSource dragMUSourceForList = new MUDeviceDragSource(); // For dragging elements from source list
    MUDeviceDragSource dragMUSourceForTable = new MUDeviceDragSource(); // For dragging elements from target table
    
    /**
     * DropTargets and gesture recognizers bound once to list1 and the JTable existing at that
     * time; they are kept so cleanup can detach the listeners.
     */
    DropTarget listDropTarget = null;
    DropTarget tableDropTarget = null;
    DragGestureRecognizer listDragRecognizer = null;
    DragGestureRecognizer tableDragRecognizer = null;
    DragSource dragSource = new DragSource();
    /**
     * Static, so the most recently built dialog's actions are the ones the static
     * setOkBtnEnableDisable toggles; cleanup sets both to null, so that method may only be called
     * while a dialog is set up.
     */
    private static OkayAction okayAction;
    private static CancelAction cancelAction;
    /**
     * Created by setDragDrop from the table's row and column counts and handed to both drop
     * sources, so list drops and table drops work on the same object.
     */
    private FastVector vect;
    
    
    
    private JPanel dialogPane;
    private JPanel contentPanel;
    private JScrollPane scrollPane1;
    private JList list1 = null;
    private JScrollPane scrollPane2;
    private JTable tblArea;
    private JToggleButton tblOne;
    private JToggleButton tblTwo;
    private JToggleButton tblFour;
    private JToggleButton tblSix;
    private JToggleButton tblNine;

     private JPanel buttonBar;
    private JLabel label1;
    private JButton okButton;
    private JButton cancelButton;
    private JLabel lblDragDrop;
    
    /**
     * bevelLower marks the toggle button of the active layout; the action listeners compare
     * against this exact instance to skip a click on the layout already shown.
     */
    BevelBorder bevelRaised, bevelLower;



    /**
     * Static, so it is shared by every instance and readable through the static getMode;
     * initComponents resets it to true for each new dialog.
     */
    static boolean freeFormMode = true;//For Freeform Mode =True and MultiZone Mode = false

    /**
     * This constructor creates default MUSetupDialog object, on the program's device lists.
     */
    public MUSetupDialog() {
        // Models must be set before initComponents, which binds list1 to availableDevices;
        // addActions must precede initActions, which sets text on the actions it creates and
        // leaves OK disabled until a device is placed.
        availableDevices = Constants.interwrite.getAvailableDevices();
        selectedMUDevices = Constants.interwrite.getSelectedMUDevices();
        initComponents();
        addActions();
        initActions();
    }

    /**
     * Same build order as the default constructor, but on the supplied models instead of the
     * program's own lists.
     */
    public  MUSetupDialog(MUDeviceListModel availableDevicesModel, MUDeviceListModel selectedMUDevicesModel) {
        availableDevices = availableDevicesModel;
        selectedMUDevices = selectedMUDevicesModel;
        initComponents();
        addActions();
        initActions();
    }

    /**
     * This method will return available device list from MUSetUp Dialog.
     * @return MUDeviceListModel object.
     */
    public MUDeviceListModel getavailableDevices() {
        return availableDevices;
    }

    /**
     * This method will return selected devices for setup in MUSetUp Dialog.
     * @return MUDeviceListModel object.
     */
    public MUDeviceListModel getselectedMUDevices() {
        return selectedMUDevices;
    }
 



    /**
     * This method will calculate the bounds of seleted device from available
     * multi user devices.
     * @param device, selected multi user device
     * @return Rectangle object.
     */
    private Rectangle calculateDeviceBounds(MUDevice device) {
        Rectangle deviceRect = null;
        // Each cell is the visible slate size divided by the table's count, plus one pixel; a 1200
        // by 900 area on a 2 by 3 table gives cells 401 by 451, so the device in row 1, column 2
        // gets x 802, y 451.
        int cellW = Constants.interwrite.annotation.drawingSlate.getSlateVisibleArea().width / tblArea.getModel().getColumnCount() + 1;
        int cellH = Constants.interwrite.annotation.drawingSlate.getSlateVisibleArea().height / tblArea.getModel().getRowCount() + 1;
        
        // Every cell is checked; devices match by ID, a later match overwrites an earlier one, and
        // null is returned when the device is in no cell.
        for (int row = 0; row < tblArea.getModel().getRowCount(); row++) {
            for (int column = 0; column < tblArea.getModel().getColumnCount(); column++) {
                MUDevice dev = (MUDevice) tblArea.getModel().getValueAt(row, column);
                if (dev != null) {
                    if (dev.getID() == device.getID()) {
                        deviceRect = new Rectangle();
                        deviceRect.x = column * cellW;
                        deviceRect.y = row * cellH;
                        deviceRect.width = cellW;
                        deviceRect.height = cellH;
                    }
                }
            }
        }
        return deviceRect;
    }

    /**
     * This method will do clean up of MUSetUp Dilog elements.
     */
    public void cleanUpMUSetupDialogObject() {

        // Rows are removed from the last index down so each removeRow index stays valid while the
        // model shrinks.
        for(int i=tblArea.getModel().getRowCount(); i>0 ;--i)
               ((DefaultTableModel)tblArea.getModel()).removeRow(i-1);
        vect = null;

        // This method nulls every field it reads here, so it must run only once for each built
        // dialog.
        listDropTarget.removeDropTargetListener(dropMUSourceForList);
        listDragRecognizer.removeDragGestureListener(dragMUSourceForList);

        tableDropTarget.removeDropTargetListener(dropMUSourceForTable);
        tableDragRecognizer.removeDragGestureListener(dragMUSourceForTable);

        dropMUSourceForList = null;
        dropMUSourceForTable = null;

        dragMUSourceForList = null;
        dragMUSourceForTable = null;

        listDropTarget = null;
        tableDropTarget = null;

        listDragRecognizer = null;
        tableDragRecognizer = null;

        list1 = null;
        tblArea = null;
        // Clears the program-wide reference to this dialog and the modal flag, so the rest of the
        // program sees no multi-user setup open.
        Constants.interwrite.muDialog = null;
        Constants.interwrite.isAnyModalDialogVisible = false;
        
        okayAction = null;
        cancelAction = null;
        /* Handling Multiple Modal Dialog in Linux */
        boolean isGalleryVisible = false;
        // On Linux a visible gallery window is disposed before the dialog and shown again
        // afterwards, to handle the multiple modal dialogs the comment above names.
        if (Constants.LINUX && GalleryUtils.galleryWinInstance != null && GalleryUtils.galleryWinInstance.isVisible()) {
            isGalleryVisible = true;
            GalleryUtils.galleryWinInstance.dispose();
        }
        //This method will call the dispose method of JDialog
        dispose();
        if(isGalleryVisible){
            GalleryUtils.galleryWinInstance.setVisible(true);
        }
    }

    /**
     * Walks up the container chain to the enclosing JDialog and disposes it; inside the loop the
     * first component tested is the parent's parent, and the panel must have a JDialog ancestor
     * for the walk to end.
     */
    private void dispose() {
        Component component = getParent();
	while (!(component instanceof JDialog)) {
	    component = component.getParent();
            if (component instanceof JDialog) {
                ((JDialog) component).dispose();
                break;
            }
	}
        component = null;
        okayAction = null;
        cancelAction = null;
    }

    /**
     * The actions replace the buttons' own text and handling; they are kept in the static fields
     * read by setOkBtnEnableDisable and by OkayAction when it falls back to cancel.
     */
    private void addActions() {
        okayAction = new OkayAction();
        okButton.setAction(okayAction);

        cancelAction = new CancelAction();
        cancelButton.setAction(cancelAction);
    }

    private void initActions() {
        okayAction.setText( res.getString("OK") );

        // OK stays disabled until a placement reports a positive selected-device count.
        okayAction.setEnabled(false);

        cancelAction.setText( res.getString("Cancel") );
    }

    private void initComponents() {
         dialogPane = new JPanel();
        contentPanel = new JPanel();
        scrollPane1 = new JScrollPane();
        // Every new dialog starts in free-form mode with mode type 1 and tblOne pressed, matching
        // the borderless 3 by 3 table built below.
        freeFormMode = true;
        list1 = new JList();
        bevelRaised = new BevelBorder(BevelBorder.RAISED);
        bevelLower = new BevelBorder(BevelBorder.LOWERED);
        MUPageSetupIcons icon = new MUPageSetupIcons();
        // scrollPane2 must exist before setTableSettings, whose displayTable puts the table into
        // it; the table must exist before setDragDrop reads its size and before the drop targets
        // are bound to it.
        scrollPane2 = new JScrollPane();
        setTableSettings(3, 3, false);
        setDragDrop();
        setDragDropJlistJTable();
        setMode(true);
        Constants.interwrite.setMuModeType(1);
        tblOne = new JToggleButton();
        tblOne.setIcon(new ImageIcon(icon.createIcon(0,0)));
        tblOne.setSelected(true);
        tblOne.setBorder(bevelLower);
        tblTwo = new JToggleButton();
        tblTwo.setIcon(new ImageIcon(icon.createIcon(0,1)));
        tblFour = new JToggleButton();
        tblFour.setIcon(new ImageIcon(icon.createIcon(1,1)));
        tblSix = new JToggleButton();
        tblSix.setIcon(new ImageIcon(icon.createIcon(1,2)));
        tblNine = new JToggleButton();
        tblNine.setIcon(new ImageIcon(icon.createIcon(2,2)));
        buttonBar = new JPanel();
        label1 = new JLabel();
        okButton = new JButton();
        cancelButton = new JButton();
        lblDragDrop = new JLabel();
        
        // availableDevices must already be set here; both constructors set it before
        // initComponents() runs.
        list1.setModel(availableDevices.getListModel());
        // While the pointer moves over the list, selection is cleared and the cursor shows move
        // only inside the bounds spanning cell 0 through the cell nearest the pointer, that is
        // over the occupied part of the list; a width of 10 pixels or less leaves the cursor
        // unchanged.
        list1.addMouseMotionListener(new MouseMotionAdapter() {
            @Override
            public void mouseMoved(final MouseEvent evt) {
                list1.clearSelection();
                int index = list1.locationToIndex(evt.getPoint());
                Rectangle r = list1.getCellBounds(0, index);
                if (r != null && r.width > 10) {
                    if (r.getBounds().contains(evt.getPoint())) {
                        list1.getRootPane().setCursor(Constants.MOVE_CURSOR);
                    } else {
                        list1.getRootPane().setCursor(Constants.DEFAULT_CURSOR);
                    }
                }
            }
        });
        
        // Leaving the list or releasing the button clears any selection, and leaving also restores
        // the default cursor, so no device stays highlighted after a drag.
        list1.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseExited(MouseEvent e) {
                list1.clearSelection();
                list1.getRootPane().setCursor(Constants.DEFAULT_CURSOR);
            }

            @Override
            public void mouseReleased(MouseEvent e) {
                list1.clearSelection();
            }
        });
        
        // Shows the move cursor only over a table cell that holds a device; points outside every
        // cell leave the cursor as it was. The cursor is set on list1's root pane, which is also
        // the table's, since both sit in this panel.
        tblArea.addMouseMotionListener(new MouseMotionAdapter(){
            @Override
            public void mouseMoved(final MouseEvent evt){
                Point p = evt.getPoint();
                int row = tblArea.rowAtPoint(p);
                int column = tblArea.columnAtPoint(p);
                if(row != -1 && column != -1){
                MUDevice dev = (MUDevice) tblArea.getModel().getValueAt(row, column);
                if(dev != null){
                    list1.getRootPane().setCursor(Constants.MOVE_CURSOR);
                }else{
                    list1.getRootPane().setCursor(Constants.DEFAULT_CURSOR);
                }
            }
            }
        });
        
        //Mouse listener to change cursor back to default
        tblArea.addMouseListener(new MouseAdapter(){
            @Override
            public void mouseExited(MouseEvent e){
                list1.getRootPane().setCursor(Constants.DEFAULT_CURSOR);
            }
        });

        //======== dialogPane ========
        {
            dialogPane.setBorder(new EmptyBorder(12, 12, 12, 12));
            dialogPane.setLayout(new BorderLayout());

            //======== contentPanel ========
            {

                //======== scrollPane1 ========
                {
                    // With horizontal wrap and one visible row, devices lie side by side, so only
                    // horizontal scrolling is needed.
                    scrollPane1.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER);
                    //---- availableDeviceList ----
                    list1.setLayoutOrientation(JList.HORIZONTAL_WRAP);
                    list1.setCellRenderer(new MUDeviceListCellRenderer());
                    list1.setVisibleRowCount(1);
                    list1.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
                    scrollPane1.setViewportView(list1);

                }

                GroupLayout contentPanelLayout = new GroupLayout(contentPanel);
                contentPanel.setLayout(contentPanelLayout);
                // The five toggle buttons, 111 pixels wide each, sit in a row under the two scroll
                // panes; scrollPane2 is 466 by 263, slightly taller than the 260 pixels
                // displayTable shares between rows.
                contentPanelLayout.setHorizontalGroup(
                    contentPanelLayout.createParallelGroup()
                        .add(contentPanelLayout.createSequentialGroup()
                            .add(contentPanelLayout.createParallelGroup()
                                .add(contentPanelLayout.createSequentialGroup()
                                    .addContainerGap()
                                    .add(tblOne, GroupLayout.PREFERRED_SIZE, 111, GroupLayout.PREFERRED_SIZE)
                                    .addPreferredGap(LayoutStyle.RELATED)
                                    .add(tblTwo, GroupLayout.PREFERRED_SIZE, 111, GroupLayout.PREFERRED_SIZE)
                                    .addPreferredGap(LayoutStyle.RELATED)
                                    .add(tblFour, GroupLayout.PREFERRED_SIZE, 111, GroupLayout.PREFERRED_SIZE)
                                    .addPreferredGap(LayoutStyle.RELATED)
                                    .add(tblSix, GroupLayout.PREFERRED_SIZE, 111, GroupLayout.PREFERRED_SIZE)
                                    .addPreferredGap(LayoutStyle.RELATED)
                                    .add(tblNine, GroupLayout.PREFERRED_SIZE, 111, GroupLayout.PREFERRED_SIZE))
                                .add(contentPanelLayout.createSequentialGroup()
                                    .addContainerGap()
                                    .add(scrollPane1, GroupLayout.DEFAULT_SIZE, 579, Short.MAX_VALUE))
                                .add(contentPanelLayout.createSequentialGroup()
                                    .add(69, 69, 69)
                                    .add(scrollPane2, GroupLayout.PREFERRED_SIZE, 466, GroupLayout.PREFERRED_SIZE)))
                            .addContainerGap())
                );
                contentPanelLayout.setVerticalGroup(
                    contentPanelLayout.createParallelGroup()
                        .add(contentPanelLayout.createSequentialGroup()
                            .addContainerGap()
                            .add(scrollPane1, GroupLayout.PREFERRED_SIZE, 104, GroupLayout.PREFERRED_SIZE)
                            .add(18, 18, 18)
                            .add(scrollPane2, GroupLayout.PREFERRED_SIZE, 263, GroupLayout.PREFERRED_SIZE)
                            .add(14, 14, 14)
                            .add(contentPanelLayout.createParallelGroup(GroupLayout.BASELINE)
                                .add(tblOne, GroupLayout.PREFERRED_SIZE, 85, GroupLayout.PREFERRED_SIZE)
                                .add(tblTwo, GroupLayout.PREFERRED_SIZE, 85, GroupLayout.PREFERRED_SIZE)
                                .add(tblFour, GroupLayout.PREFERRED_SIZE, 85, GroupLayout.PREFERRED_SIZE)
                                .add(tblSix, GroupLayout.PREFERRED_SIZE, 85, GroupLayout.PREFERRED_SIZE)
                                .add(tblNine, GroupLayout.PREFERRED_SIZE, 85, GroupLayout.PREFERRED_SIZE))
                            .addContainerGap())
                );
            }
            dialogPane.add(contentPanel, BorderLayout.CENTER);

            //======== buttonBar ========
            {
                buttonBar.setBorder(new EmptyBorder(12, 0, 0, 0));
                // Column 0 takes all spare width, pushing OK and Cancel to the right at 85 and 80
                // pixels.
                buttonBar.setLayout(new GridBagLayout());
                ((GridBagLayout)buttonBar.getLayout()).columnWidths = new int[] {0, 85, 80};
                ((GridBagLayout)buttonBar.getLayout()).columnWeights = new double[] {1.0, 0.0, 0.0};

                //---- label1 ----
                label1.setText(res.getString("SELECT_DESIGRED_MULTI_USER_SETUP"));
                buttonBar.add(label1, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                    GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                    new Insets(0, 0, 0, 5), 0, 0));

                //---- okButton ----
                okButton.setText(res.getString("OK")); //$NON-NLS-1$
                buttonBar.add(okButton, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
                    GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                    new Insets(0, 0, 0, 5), 0, 0));

                //---- cancelButton ----
                cancelButton.setText(res.getString("Cancel")); //$NON-NLS-1$
                buttonBar.add(cancelButton, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0,
                    GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                    new Insets(0, 0, 0, 0), 0, 0));
            }
            dialogPane.add(buttonBar, BorderLayout.SOUTH);
            
            //Drag and drop hint label
            lblDragDrop.setText(res.getString("DRAG_DROP_MAX_DEVICES"));
            lblDragDrop.setHorizontalAlignment(SwingConstants.CENTER);
            dialogPane.add(lblDragDrop, BorderLayout.NORTH);
        }
        add(dialogPane, BorderLayout.CENTER);
        // The ButtonGroup keeps one layout button selected, while the lowered border set by
        // setJTButtonOnOff tracks the same choice for the listeners below.
        ButtonGroup toggleButtons = new ButtonGroup();
        toggleButtons.add(tblOne);
        toggleButtons.add(tblTwo);
        toggleButtons.add(tblFour);
        toggleButtons.add(tblSix);
        toggleButtons.add(tblNine);
        
        // Each layout button returns the devices in the current table to the available list,
        // replaces only the table model so the drop target bound to the JTable keeps working,
        // restyles the table and records the mode. This free-form layout uses a 3 by 3 table
        // without grid and type 1, and is the only button that also rebuilds the shared vector.
        tblOne.addActionListener(new java.awt.event.ActionListener(){
            public void actionPerformed(java.awt.event.ActionEvent evt){
                if(tblOne.getBorder() != bevelLower){
                    addTableDeviceToJList();
                    ((DefaultTableModel)tblArea.getModel()).fireTableDataChanged();
                    tblArea.setModel(new DefaultTableModel(3,3));
                    displayTable(false, 3);
                    setDragDrop();
                    setJTButtonOnOff(tblOne);
                    setMode(true);
                    Constants.interwrite.setMuModeType(1);
                    
                    
                        
                }
            }
        });
        
        // Two areas side by side: a 1 by 2 grid in multi-zone mode, type 2.
        tblTwo.addActionListener(new java.awt.event.ActionListener(){
            public void actionPerformed(java.awt.event.ActionEvent evt){
                if(tblTwo.getBorder() != bevelLower){
                    addTableDeviceToJList();
                    ((DefaultTableModel)tblArea.getModel()).fireTableDataChanged();
                    tblArea.setModel(new DefaultTableModel(1,2));
                    displayTable(true,1);
                    setJTButtonOnOff(tblTwo);
                    setMode(false);
                    Constants.interwrite.setMuModeType(2);
                }
            }
        });
        
         // Four areas: a 2 by 2 grid, type 4.
         tblFour.addActionListener(new java.awt.event.ActionListener(){
            public void actionPerformed(java.awt.event.ActionEvent evt){
                if(tblFour.getBorder() != bevelLower){
                    addTableDeviceToJList();
                    ((DefaultTableModel)tblArea.getModel()).fireTableDataChanged();
                    tblArea.setModel(new DefaultTableModel(2,2));
                    displayTable(true, 2);
                    setJTButtonOnOff(tblFour);
                    setMode(false);
                    Constants.interwrite.setMuModeType(4);
                }
            }
        });
         // Six areas: 2 rows of 3, type 6, so displayTable gets the row count 2.
         tblSix.addActionListener(new java.awt.event.ActionListener(){
            public void actionPerformed(java.awt.event.ActionEvent evt){
                if(tblSix.getBorder() != bevelLower){
                    addTableDeviceToJList();
                    ((DefaultTableModel)tblArea.getModel()).fireTableDataChanged();
                    tblArea.setModel(new DefaultTableModel(2,3));
                    displayTable(true, 2);
                    setJTButtonOnOff(tblSix);
                    setMode(false);
                    Constants.interwrite.setMuModeType(6);
                }
            }
        });
        
         // Nine areas: the same 3 by 3 size as free-form, but with grid lines, multi-zone mode and
         // type 9.
         tblNine.addActionListener(new java.awt.event.ActionListener(){
            public void actionPerformed(java.awt.event.ActionEvent evt){
                if(tblNine.getBorder() != bevelLower){
                    addTableDeviceToJList();
                    ((DefaultTableModel)tblArea.getModel()).fireTableDataChanged();
                    tblArea.setModel(new DefaultTableModel(3,3));
                    displayTable(true, 3);
                    setJTButtonOnOff(tblNine);
                    setMode(false);
                    Constants.interwrite.setMuModeType(9);
                }
            }
        });
    } 
    
    /**
     * Builds a new non-editable JTable and replaces the field; the drop target and gesture
     * recognizer stay bound to the JTable existing when setDragDropJlistJTable ran, which is why
     * layout changes call setModel instead.
     */
    public void setTableSettings(int rows, int columns, boolean grid){
        tblArea = new JTable(new DefaultTableModel(rows,columns)){
            @Override
            public boolean isCellEditable(int rowIndex, int columnIndex) {
                return false;
            }
        };
        displayTable(grid, rows);
        
    }
    
    private void displayTable(boolean grid, int rows){
         
         // Grid lines are drawn in black only for the multi-zone layouts.
         if(grid == true){
             tblArea.setShowGrid(true);
         
             tblArea.setGridColor(Color.black);
         }else{
             tblArea.setShowGrid(false);

         }
         // Removing the header leaves only the drop cells in the scroll pane.
         tblArea.setTableHeader(null);
         
         // The 260 pixels are split evenly: 3 rows give 86 each, 2 give 130, 1 gives 260.
         tblArea.setRowHeight(260/rows);        
         tblArea.setDefaultRenderer(Object.class, new MUDeviceTableCellRenderer());
         
         tblArea.setRowSelectionAllowed(false);
         tblArea.setAutoscrolls(false);
         scrollPane2.setViewportView(tblArea);
        
        // Outside macOS, the third row of a 3 by 3 grid is made 88, so rows total 86 + 86 + 88 =
        // 260; the borderless free-form table keeps 86 each.
        if(grid == true && rows == 3 && !Constants.MAC ){
           tblArea.setRowHeight(2,88);

        }
        // On macOS with a grid, the one-row table gets 258 and the second row of a two-row table
        // gets 128, giving 130 + 128 = 258 in total.
        if(Constants.MAC && grid){
           if(rows == 1) tblArea.setRowHeight(0,258);
           if(rows == 2) tblArea.setRowHeight(1,128);

        }
    }
    
    /**
     *This method will detect the changes in table on change of the mode and add the
     * devices already available in table to available Devices. 
     */
    
    public void addTableDeviceToJList(){
        
        // Copies every device found in the table into the available list; the table itself is not
        // cleared here, as callers replace its model right after.
        for(int i = 0; i < tblArea.getRowCount(); i++){
            for(int j= 0; j < tblArea.getColumnCount(); j++){
                MUDevice dev = (MUDevice) tblArea.getModel().getValueAt(i, j);
                if(dev != null){
                       availableDevices.addDevice(dev);
                    }
                
            }
        }
            
    }
    
    /**
     * Moves every selected device back to the available list with its data listeners detached, so
     * they are not notified for each added device, then empties the selected list, rebuilds the
     * table for the current mode and restores the listeners. Nothing happens when nothing is
     * selected.
     */
    public void resetAvailableDeviceListFromSelected(){
        if(selectedMUDevices.getListModel().size() > 0){
            MUDevice dev = null;
            Enumeration devices = selectedMUDevices.getDevices();          
            if(devices.hasMoreElements()){
                 unRegisterListDataListener();
                 while (devices.hasMoreElements()) {
                     dev = (MUDevice) devices.nextElement();
                     availableDevices.addDevice(dev);
                 }
                 dev = null;
                 selectedMUDevices.getListModel().clear();
                 resetTable();
                 registerListDataListener();
            }
        }
    }
    /**
     * This method will set drag or drop support for both JList and JTable.
     */
    public void setDragDropJlistJTable() {

        // Both components accept copy or move drops and start drags on the platform's default
        // gesture; each has its own listener object, but the two drop listeners share vect.
        listDropTarget = new DropTarget(list1, DnDConstants.ACTION_COPY_OR_MOVE, dropMUSourceForList);
        tableDropTarget = new DropTarget(tblArea, DnDConstants.ACTION_COPY_OR_MOVE, dropMUSourceForTable);

        listDragRecognizer = dragSource.createDefaultDragGestureRecognizer(list1, DnDConstants.ACTION_COPY_OR_MOVE, dragMUSourceForList);
        tableDragRecognizer = dragSource.createDefaultDragGestureRecognizer(tblArea, DnDConstants.ACTION_COPY_OR_MOVE, dragMUSourceForTable);
	}

    /**
     * This method set drag drop source for JList and JTable for setup.
     */
    public void setDragDrop(){
        // Must run after the layout's table model is in place, since the vector takes the current
        // row and column counts, 3 by 3 at start.
        vect = new FastVector(tblArea.getRowCount(),tblArea.getColumnCount());
        dropMUSourceForList.setVector(vect);
        dropMUSourceForTable.setVector(vect);
    }


    
    /**
     * The lowered border marks the active layout and is what the action listeners check; OK is
     * disabled because the new table starts empty.
     */
    public void setJTButtonOnOff(JToggleButton button){
        tblOne.setBorder(bevelRaised);
        tblTwo.setBorder(bevelRaised);
        tblFour.setBorder(bevelRaised);
        tblSix.setBorder(bevelRaised);
        tblNine.setBorder(bevelRaised);
        button.setBorder(bevelLower);
        setOkBtnEnableDisable(0);
    }
    
    public void setMode(boolean mode) {
        freeFormMode = mode;
    }

    public static boolean  getMode() {
         return freeFormMode;
    }

    /**
     * This method Enable Disable Ok button on calculation from table, according to the device selection.
     * @param selectedDeviceCount
     */
    public static void setOkBtnEnableDisable(final int selectedDeviceCount){
        // Any positive count enables OK; zero or a negative count disables it.
        if(selectedDeviceCount > 0){
            okayAction.setEnabled(true);
        }else{
            okayAction.setEnabled(false);
        }
    }
    
    public JButton getOKButton(){
        return okButton;
    }
      
    public JList getMUDialogJList(){
        return list1;
    }
    public JTable getMUDialogJTable(){
        return tblArea;
    }
    
    /**
     * Clicking the button runs its listener as a user click would; a code other than 1, 2, 4, 6 or
     * 9, or the layout already active, changes nothing.
     */
    public void selectMUTable(int devSelectionOption){
        switch(devSelectionOption){
            case 1:{ if(tblOne != null) tblOne.doClick(); break;}
            case 2:{ if(tblTwo != null) tblTwo.doClick(); break;}
            case 4:{ if(tblFour != null) tblFour.doClick(); break;}
            case 6:{ if(tblSix != null) tblSix.doClick(); break;}
            case 9:{ if(tblNine != null) tblNine.doClick(); break;}
            default:{ break;}
        
        }
    }
    /**
     * This method removes all listeners added to JList model.
     */
    public void unRegisterListDataListener(){
        // Keeps the removed listeners in the field so registerListDataListener can add the same
        // ones back; they must not be cleared in between.
        listeners = availableDevices.getListModel().getListDataListeners();
        if(listeners.length != 0){
            for(ListDataListener eachListener : listeners)
                availableDevices.getListModel().removeListDataListener(eachListener);
        }

        //Note: Do not clean the listeners here.
    }
    /**
     * This method adds registered listeners to jList model.
     */
    public void registerListDataListener(){
        // Must follow unRegisterListDataListener, since it reads the saved array; the field is
        // reset to null only when there was at least one listener.
        if(listeners.length != 0){
            for(ListDataListener eachListener : listeners)
                availableDevices.getListModel().addListDataListener(eachListener);
            listeners = null;
        }
    }
    /**
     * This method performs a dummy repaint of available device list model to
     * immediately repaint the list boxes.
     */
public void repaintListModel() {

          // Replacing element 0 with itself makes the model report a change, so the list redraws
          // at once; an empty list is left alone.
          if(availableDevices.getListModel().size() > 0){
          
          MUDevice dev = (MUDevice) availableDevices.getListModel().getElementAt(0);
          availableDevices.getListModel().set(0, dev);
          }
    }

/**
 * Selected devices are first returned to the available list, so the device is looked for there; if
 * absent it may be the presenter, which is cleared when its ID matches. The list is redrawn only
 * when nothing was removed from it.
 */
public void removeDisconnectedDevice(final int deviceID) {
    boolean devicefound = false;
    //If the disconnection occurs during MU Dialog setup, then we have to reset available device
    //list from selected list, since we don't know whether the disconnected device was already
    //part of available device list or selected list.
    resetAvailableDeviceListFromSelected();
    MUDevice d = availableDevices.getDevice(deviceID);
    if (d != null) {
        devicefound = true;
        availableDevices.removeDevice(d);
    } else {
        //if the disconnected device was already selected and mode was already created.
        d = Constants.interwrite.getPresenterMUDevice();
        if (d != null && d.getID() == deviceID) {
            Constants.interwrite.setPresenterMUDevice(null);
        }
    }
    if (!devicefound) {
        repaintListModel();
    }
    d = null;
}

/**
 * A device made presenter is marked with presenter value 1, stored as the program's presenter and
 * taken out of the available list so it cannot be placed; an ID not in the list changes nothing
 * beyond the reset.
 */
public void removePresenterDeviceFromList(final int deviceID) {
System.out.println(" Device with deviceId = " + deviceID + " is made as a presenter. So updating the status.");
    resetAvailableDeviceListFromSelected();
    MUDevice d = availableDevices.getDevice(deviceID);
    if (d != null) {
        System.out.println("Device Name = " + d.getName() + " Device Id = " + d.getID());
        d.setPresenter(1);
        Constants.interwrite.setPresenterMUDevice(d);
        availableDevices.removeDevice(d);
    }
    d = null;
}
/**
 * Reverses the presenter change: the stored presenter is marked 0, returned to the available list
 * and cleared; the ID passed in is used only in the printed message.
 */
public void addNonPresenterDeviceToList(final int deviceID) {
System.out.println(" Device with deviceId = " + deviceID + " is made as a non-presenter. So updating the status.");
    resetAvailableDeviceListFromSelected();
    MUDevice d = Constants.interwrite.getPresenterMUDevice();
    if (d != null) {
        System.out.println("Device Name = " + d.getName() + " Device Id = " + d.getID());
        d.setPresenter(0);
        availableDevices.addDevice(d);
        Constants.interwrite.setPresenterMUDevice(null);
    }
    d = null;
}
    /**
     * Rebuilds an empty table for the recorded mode type in the same shapes as the layout buttons,
     * without touching the toggle buttons or the available list; as with the buttons, only type 1
     * rebuilds the shared vector. An unknown type keeps the current table, and OK is disabled in
     * every case.
     */
    public void resetTable(){
        final int modeType = Constants.interwrite.getMuModeType();
        switch(modeType){
            case 1:{
                
                ((DefaultTableModel)tblArea.getModel()).fireTableDataChanged();
                tblArea.setModel(new DefaultTableModel(3,3));
                displayTable(false, 3);
                setDragDrop();
                break;
            }
            case 2:{
                ((DefaultTableModel)tblArea.getModel()).fireTableDataChanged();
                tblArea.setModel(new DefaultTableModel(1,2));
                displayTable(true,1);
                break;
            }
            case 4:{
                ((DefaultTableModel)tblArea.getModel()).fireTableDataChanged();
                tblArea.setModel(new DefaultTableModel(2,2));
                displayTable(true, 2);
                break;
            }
            case 6:{
                ((DefaultTableModel)tblArea.getModel()).fireTableDataChanged();
                tblArea.setModel(new DefaultTableModel(2,3));
                displayTable(true, 2);
                break;
            }
            case 9:{
                
                ((DefaultTableModel)tblArea.getModel()).fireTableDataChanged();
                tblArea.setModel(new DefaultTableModel(3,3));
                displayTable(true, 3);
                break;
            }
             default:{break;}
        }
        
        setOkBtnEnableDisable(0);
   }

    public JList getList1() {
        return list1;
    }


    /**
     * This inner clsss will handled Cancel action.
     */
    private class CancelAction extends AbstractAction {


        public CancelAction() {
        }

        /**
         * Sets the same text as the button label and as its tooltip.
         */
        public void setText(final String text) {
            putValue(NAME, text);
            putValue(SHORT_DESCRIPTION, text);

        }

        /**
         * Resets the program's multi-user state and device lists through Constants.interwrite
         * before cleanup disposes the dialog; OkayAction also calls this with a null event when no
         * device is selected.
         */
        public void actionPerformed(final ActionEvent e) {
            Constants.interwrite.resetMUGlobalVariants();
            Constants.interwrite.resetAvailableDeviceListFromSelected();

            cleanUpMUSetupDialogObject();            
        }

    } //end CancelAction


    /**
     * This inner clsss will handled OK action.
     */
    private  class OkayAction extends AbstractAction {

       
        public OkayAction() {
        }

        public void setText(final String text) {
            putValue(NAME, text);
            putValue(SHORT_DESCRIPTION, text);

        }

        public void actionPerformed(final ActionEvent e) {
            //After the OK button is clicked, TabletUtility is flagged so that it
            //can map the selected devices to the following press event.
            TabletUtility.setMuOkButtonClicked(true);
            // The table and slate are read inside this branch before cleanUpMUSetupDialogObject
            // nulls tblArea, so device bounds and the defined area must be computed first.
            if (selectedMUDevices.size() > 0) {              
                Constants.interwrite.annotation.drawingSlate.currentImage.makeCurrentLayerVisible();   
                Annotation.gItems.layerManager.setVisible(false);                
                MUDevice mudevice;
                Rectangle r ;
                Enumeration devices = selectedMUDevices.getDevices();
                
                int cnt = 0;
                r = null;
                mudevice = null;
                // Devices get consecutive indexes from 0 in enumeration order; in free-form mode
                // all share the whole visible slate area, while in multi-zone mode each gets its
                // cell rectangle, which is null for a device in no cell.
                while (devices.hasMoreElements()) {
                    //Send hijack message
                    mudevice = (MUDevice) devices.nextElement();
                    System.out.println("Sending Hijack Message for ID: " + mudevice);
                    // set the device active.
                    if(freeFormMode){
                         r = Constants.interwrite.annotation.drawingSlate.getSlateVisibleArea();
                    }else{
                        r = calculateDeviceBounds(mudevice);
                    }
                    mudevice.initializeActiveDevice(cnt++, r);
                    mudevice.requestHijack();
                    r = null;
                }
                r = null;
                mudevice = null;
                // The input scheduler is started only if the program has one.
                if (Constants.interwrite.getMUDeviceInputScheduler() != null) {
                    Constants.interwrite.getMUDeviceInputScheduler().start();
                }

                Constants.interwrite.setMUMode(true);
                Constants.interwrite.setScrollingAndResizing(false);
                
                // Free-form records a 1 by 1 defined area, multi-zone one sized by the table's
                // rows and columns, such as 2 by 3 for six areas.
                if(freeFormMode){
                    Constants.interwrite.setDefinedArea(new DefinedArea(1,1));
                }

                if(!getMode()){
                    Constants.interwrite.setDefinedArea( new DefinedArea(tblArea.getModel().getRowCount(),tblArea.getModel().getColumnCount()));                
                }
                // Cleanup comes before the message to the device manager; a failure to send is
                // only logged and does not undo multi-user mode.
                cleanUpMUSetupDialogObject();
                // Tell the device manager that the multi-user session has started.
               try {
                    DeviceManagerIPC.getInstance().sendMessage(DeviceManagerMessageFactory.buildMUSessionStatusMessage(true));
                } catch (final IOException exception) {
                    logger.error("MUSetupDialog: actionPerformed(): Exception is: ", exception);
                }

                Constants.interwrite.annotation.edtSafeRepaint();


            } else {
               // With no device selected, OK behaves as Cancel.
               cancelAction.actionPerformed(null) ;

            }
            
        }


    }//end OkayAction

}
