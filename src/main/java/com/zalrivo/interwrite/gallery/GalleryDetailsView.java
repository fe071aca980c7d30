/*
 * Shows the gallery's items in a three-column Swing table: the display name with a small
 * thumbnail, the media type, and the GalleryItem itself under a blank header. updateTableData
 * sorts the shared gallery database list, builds the row array and loads it into the sortable
 * model; the constructor calls it before it creates the JTable. Mouse presses on rows, on the
 * empty scroll area and on the header feed the main panel's shared selection list, show the
 * right-click popup, or re-sort by a column. Releasing the Delete key asks the main panel to
 * remove view items.
 */
package com.zalrivo.interwrite.gallery;

import com.zalrivo.interwrite.Constants;

import java.awt.BorderLayout;
import java.awt.Image;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.Collections;

import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumnModel;

public class GalleryDetailsView extends JPanel {
	
	/**
	 * These two fields are static, so every instance of the view shares them; sortByNewDisplayName
	 * re-sorts with them, which by default means column 0 with the order flag false.
	 */
	static boolean sortingOrder = false;
    static int sortingColumn = 0;
    public JTable table = null;
    public GalleryDetailsSortableTableModel sortedTableModel = null;
    /**
     * The labels come from the application's resource bundle. The third column's label is a single
     * space, and its cells hold the GalleryItem that the selection code reads back from column 2.
     */
    String [] headers = {Constants.interwrite.getRes().getString("DETAILS_NAME"), Constants.interwrite.getRes().getString("DETAILS_TYPE")," "};
    /**
     * Holds the rows built by updateTableData. It stays null until the first build with a
     * non-empty database.
     */
    Object[][] data = null;
   
    /**
     * Holds the non-null items in sorted order, one per row of data. Each update rebuilds it, and
     * clearGalleryItemList drops it.
     */
    public ArrayList galleryItemList = null;  

    
    public GalleryDetailsView() {
        super();
        this.setLayout(new BorderLayout());      
        
        /* The following code sets the widths of all the columns */        
        int[] columnWidths = {80, 40, 40};
        
        // set these fields appropriately from the database 
        
        sortedTableModel = new GalleryDetailsSortableTableModel();
        // This must run before setDataVector below so that data holds the rows; with an empty
        // database list, data stays null.
        updateTableData();
        sortedTableModel.setDataVector(data, headers);
        table = new JTable(sortedTableModel);
        table.setShowVerticalLines(false);
        table.setShowHorizontalLines(false);
        table.setSelectionModel(new SingleSelectionModel());
        table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        table.addMouseListener(new GalleryDetailsListMouseListener());
        // Cells whose column class is TextWithIcon are drawn by IconCellRenderer, which shows the
        // name with its thumbnail.
        table.setDefaultRenderer(TextWithIcon.class, new IconCellRenderer()) ;
        table.addKeyListener(new KeyAdapter() {
			public void keyReleased(KeyEvent e) {
				if (e.getKeyCode() == KeyEvent.VK_DELETE) {
					GalleryUtils.viewsMainPanel.removeViewItem();
				}
			}
    	});
        
        // A single renderer instance serves every header cell, so the header listener can set the
        // pressed and selected column on it.
        GalleryDetailsSortButtonRenderer renderer = new GalleryDetailsSortButtonRenderer();        
        TableColumnModel model = table.getColumnModel();
        int n = headers.length;
        // n is 3 and matches the length of columnWidths; a new header without a matching width
        // would throw ArrayIndexOutOfBoundsException.
        for(int i = 0;i < n; i++){
             model.getColumn(i).setHeaderRenderer(renderer);
             model.getColumn(i).setPreferredWidth(columnWidths[i]);
        } 
                
        JTableHeader header = table.getTableHeader();
        header.addMouseListener(new GalleryDetailsHeaderMouseListener(header, renderer));
        JScrollPane scrollPane = new JScrollPane(table);
        
        // Presses that reach the scroll pane rather than the table clear the main panel's
        // selection. A right click, or a control-click on Mac, opens the popup only when the table
        // has rows.
        scrollPane.addMouseListener(new MouseListener(){
        	public void mouseClicked(MouseEvent e) {}
        	public void mouseEntered(MouseEvent e) {}
        	public void mouseExited(MouseEvent e) {}
        	public void mousePressed(MouseEvent e) { 
        		GalleryUtils.viewsMainPanel.clearSelection();
        		if((e.getButton()==MouseEvent.BUTTON3 || (Constants.MAC && e.isControlDown())) && table.getRowCount()>0){    
        			GalleryUtils.viewsRightClickPopupMenu.show(e.getComponent(),e.getX(), e.getY());
        		}                                    
        	}
        	public void mouseReleased(MouseEvent e) {}
        });
        
        this.add(scrollPane,BorderLayout.CENTER);
        this.setPreferredSize(GalleryConstants.defaultGalleryWindowDim);
        this.setSize(GalleryConstants.defaultGalleryWindowDim);
    }
    
    /**
     * Re-applies the shared static column and order to the model.
     */
    public void sortByNewDisplayName() {
    	sortedTableModel.sortByColumn(sortingColumn, sortingOrder);
    }
        
    
    /**
     * Rebuilds the table rows from the gallery database items.
     */
    public void updateTableData() {
    	GalleryItem item;
    	GalleryItemLanguage languageItem = null;
    	String fileName = null;
    	String extension = null;
    	Image image = null;
    	String mediaType = null;
    	    	
        ArrayList tempList = null;
        // Collections.sort reorders the database's own list in place, using GalleryItem's natural
        // ordering.
        tempList = (ArrayList)GalleryUtils.galleryDB.galleryItemList;
        Collections.sort(tempList);
        int listSize = tempList.size();
        
        if(listSize > 0) {
        	ArrayList displayNameList = new ArrayList();
        	ArrayList mediaTypeList = new ArrayList();
        	galleryItemList = new ArrayList();
        	for(int i = 0; i < listSize; i++){
                item = (GalleryItem)tempList.get(i);
            	if(item != null){
            		fileName = item.getFileNameWithExtension();
                	// The extension is the text after the last dot, so "photo.PNG" gives "png". A
                	// name with no dot makes lastIndexOf return -1, and the whole name becomes the
                	// extension.
                	extension = fileName.substring(fileName.lastIndexOf(".") + 1);
            		extension = extension.toLowerCase();
            		mediaType = getMediaType(extension);            		
            		            		
            		// With the file-name option on, the row shows the language item's display
            		// name. Otherwise it shows the item's 1-based position, so the third entry
            		// shows "3". Because i also counts null entries, the numbers can skip.
            		if(GalleryViewsPanel.isShowFileNameOptionEnabled) {
            			languageItem = GalleryUtils.galleryDB.getGalleryItemLanguageObject(item);
            			displayNameList.add(languageItem.getDisplayName());
            		} else {          			  
            			displayNameList.add(Integer.toString(i+1));	            				          			
            		}
            		mediaTypeList.add(mediaType);
            		galleryItemList.add(item);
            	} 
        	}
        	
            // The array is sized by the count of non-null items, so null list entries leave no
            // empty rows.
            data = new Object[galleryItemList.size()][3];
            
        	for(int i=0, j=0;j<galleryItemList.size();i++,j++) {
        		// Each thumbnail is scaled to 10 by 10 pixels with fast scaling, for the icon
        		// beside the name.
        		image = GalleryUtils.viewsMainPanel.createBufferedImageForThumbnailData((GalleryItem)galleryItemList.get(j))
        		.getScaledInstance(10, 10,Image.SCALE_FAST);
        		data[i][0] = new TextWithIcon((String)displayNameList.get(j), new ImageIcon(image));
        		data[i][1] = (String)mediaTypeList.get(j);
        		data[i][2] = (GalleryItem)galleryItemList.get(j);
        	}
        	// This is reached only for a non-empty list; otherwise the model keeps its previous
        	// rows.
        	sortedTableModel.setDataVector(data, headers);
        }       
    } 
    
    /**
     * Clears the GalleryItem list
     */    
    public void clearGalleryItemList() {
    	// Only the item list and data are dropped; the model's rows stay on screen until
    	// updateTableData runs again.
    	if(galleryItemList != null) {
    		galleryItemList.clear();
			galleryItemList = null;
		}
		data = null;
    }    
        
    /**
     * Selects all rows and adds their items to the selected gallery items.
     */
    public void selectAllViewItems(){
    	int listSize = table.getModel().getRowCount();
    	if(listSize == 0) {
    		return;
    	}
    	// This selects every row. The loop then rewrites the array as 0 to listSize-1, so all
    	// model rows are added.
    	table.setRowSelectionInterval(0, listSize-1);
    	int[] selectedRows = table.getSelectedRows();
    	for(int i = 0;i< selectedRows.length;i++) {
			selectedRows[i] = i;
		}
    	addGalleryItemsToSelectedGalleryItems(selectedRows);
    }
    
    /**
     * Adds the gallery items of the given rows to the selected gallery items.
     * @param selectedRows
     */
    public void addGalleryItemsToSelectedGalleryItems(int[] selectedRows) {
    	GalleryItem item = null;
    	for(int i=0 ;i < selectedRows.length;i++){
    		// Items are appended, not replaced; the row mouse listener clears the shared list
    		// before it calls this.
    		item = (GalleryItem) table.getModel().getValueAt(selectedRows[i], 2);
        	GalleryUtils.viewsMainPanel.selectedGalleryViewItems.add(item);
    	}
    }
    
    /**
     * Returns the localized IMAGES label for supported formats other than gwb, and the workspace
     * lesson label for "gwb". It returns null for any unsupported extension.
     */
    public String getMediaType(String extension) {
		String mediaType = null;
		if(GalleryUtils.isSupportedFileFormatOfGallery(extension)){
			if(!extension.equalsIgnoreCase("gwb")) {
				mediaType = Constants.interwrite.getRes().getString("IMAGES");	
			} else {
				mediaType = Constants.interwrite.getRes().getString("WORKSPACE_LESSON");
			}  			  
		} 
		return mediaType;
	}
    
    /**
     * Mouse event listener for column header. This handler is responsible for changing the renderer's state when the
     * button is pressed The renderer should appear pressed-down so that the user
     * is given the illusion of control. In addition, it calls the table model's
     * sortByColumn() method.
     */
    class GalleryDetailsHeaderMouseListener extends MouseAdapter {

        JTableHeader        header;
        GalleryDetailsSortButtonRenderer renderer;

        GalleryDetailsHeaderMouseListener(JTableHeader header, GalleryDetailsSortButtonRenderer renderer) {
            this.header = header;
            this.renderer = renderer;
        }

               
        public void mousePressed(MouseEvent e){
        	int columnAtPoint = header.columnAtPoint(e.getPoint());
        	// The view index drives the renderer's highlighting, while the model index drives
        	// sorting.
        	int modelIndex = header.getTable().convertColumnIndexToModel(columnAtPoint);
        	
        	/* Header Looks like a pressed button. */
        	renderer.setPressedColumn(columnAtPoint);
            renderer.setSelectedColumn(columnAtPoint);
            
            // Replace on screen.
            header.repaint();

            // Cancel any editing.
            if(header.getTable().isEditing()){
                header.getTable().getCellEditor().stopCellEditing();
            }
            
            boolean isAscent;
            // The state is read after setSelectedColumn for this click. A state of 1 sorts
            // ascending; any other value sorts descending.
            if(1 == renderer.getState(columnAtPoint)) {
                isAscent = true;
            } else {
                isAscent = false;
            }
            
            sortedTableModel.sortByColumn(modelIndex,isAscent);
        }

        /**
         * This only restores the unpressed look, because sorting already ran on press.
         */
        public void mouseReleased(MouseEvent e){
        	// Header Looks normal.
        	renderer.setPressedColumn(-1);

            // Replace on screen.
            header.repaint();
        }
    }
    
    /**
     * Mouse listener for the table rows. Updates the selected gallery items and
     * shows the popup menu on right click.
     */
        
    class GalleryDetailsListMouseListener extends MouseAdapter {
        public void mousePressed(MouseEvent e) {
        	
        	// The hyperlink directory and the shared selected items are reset first, so the list
        	// reflects only the rows chosen by this press.
        	GalleryUtils.contentsPanel.setRightClickedHyperLinkDir(null);
    		GalleryUtils.viewsMainPanel.selectedGalleryViewItems.clear();
    		int[] rows = table.getSelectedRows();	 
    		// Any button other than the right one hides an open popup.
    		if(e.getButton()!=MouseEvent.BUTTON3) {
        		if(GalleryUtils.viewsRightClickPopupMenu!=null && GalleryUtils.viewsRightClickPopupMenu.isVisible()) {
        			GalleryUtils.viewsRightClickPopupMenu.setVisible(false);
        		} 
        	}     		
        	// A right click keeps an existing selection when the clicked row is part of it;
        	// otherwise only that row becomes selected. For example, with rows {1,2} selected, a
        	// right click on row 2 keeps both, while a right click on row 5 leaves just {5}.
        	if((e.getButton()==MouseEvent.BUTTON3 || (Constants.MAC && e.isControlDown())) && table.getModel().getRowCount()>0){ 

        		/* Select the row under the cursor unless it is already selected */  
        		int rowIndex = table.rowAtPoint(e.getPoint());
        		boolean containsRow = false;
        		if(rows.length > 0) {
        			for(int i =0;i<rows.length;i++) {
            			if(rows[i] == rowIndex) {
            				containsRow = true;
            			}
            		}
        		}
        		if(!containsRow) {
        			table.setRowSelectionInterval(rowIndex,rowIndex);
            		rows = table.getSelectedRows();  
        		}
        		addGalleryItemsToSelectedGalleryItems(rows);
        		GalleryUtils.viewsRightClickPopupMenu.show(e.getComponent(),e.getX(), e.getY());
        	} else {          		
        		addGalleryItemsToSelectedGalleryItems(rows);
        	}
    		
        	// The main panel updates its options and component states using the number of selected
        	// rows.
        	if(rows!=null){
        		GalleryUtils.viewsMainPanel.updateOptionsInMousePress(rows.length);
    			GalleryUtils.viewsMainPanel.updateAllComponentsState(rows.length);
    		}
        }
    }     
}
