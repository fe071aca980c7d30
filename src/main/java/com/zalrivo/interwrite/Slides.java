/*
 * Shows the open document's pages as thumbnails in a grid seven cells wide, above which sits a
 * button strip for moving and deleting pages and closing the view. Init must run first: it builds
 * the table, the control panel and the listeners, and the other methods reach them through static
 * fields. AddThumb places images left to right, growing the first row column by column and
 * buffering later rows in rowdata until AddRow appends them. Selections and clicks turn a cell
 * into a 1-based page number, row*7+col+1, which sets the buttons' enabled state and the window
 * title and drives navigation, moves and deletes through Constants.interwrite. After a move or
 * delete, reset and fillSlideSorter are called.
 */
package com.zalrivo.interwrite;

import com.zalrivo.prs.IWPRSSession;
import com.zalrivo.runtimelocalizationmanager.LocaleChangeEvent;
import com.zalrivo.runtimelocalizationmanager.LocaleChangeListener;
import com.zalrivo.runtimelocalizationmanager.LocaleChangeManager;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.image.ImageObserver;
import java.util.Vector;

import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;

import org.apache.log4j.Logger;

public class Slides extends JPanel {

	/**
	 * Static fields are initialised before any instance, so this model starts with 1 row and 7
	 * columns even though the fields are declared below it.
	 */
	private MyTableModel mymodel = new MyTableModel( numRows , numCols );
	/**
	 * Grid width; getSlide multiplies by it and getRow/getCol divide by it, so it fixes the
	 * mapping between cells and pages.
	 */
	private static int numCols = 7;
	private static int numRows = 1;
	/**
	 * Last selected cell, written by SelectionListener and read by the click handler, the buttons,
	 * deletePage and movePage.
	 */
	private static int rowIndex = 0;
	private static int colIndex = 0;
	/**
	 * 1-based column for the next thumbnail; totalCells counts thumbnails since the last reset.
	 */
	private static int addtoCol = 1;
	private static int addRow = 0;
	private static int totalCells = 0;

	private static JTable table;

	/**
	 * Holds one row of thumbnails beyond the first until AddRow appends it to the model.
	 */
	private static Object[] rowdata = new Object[numCols];
	
	private static ControlPanel controlpanel = null;

	private static Logger logger = Logger.getLogger(Slides.class);

	/**
	 * Cell of the last successful click; the listener snaps the selection back here when it lands
	 * past the last page.
	 */
	static int saveRow = -1;
	static int saveCol = -1;

	/**
	 * Must be called before any other method here, since they all dereference table and
	 * controlpanel.
	 */
	public final void Init(JFrame frame, Dimension size) {

		setLayout(new BorderLayout());
		setLocation(0, 0);
		Dimension dim = new Dimension((int) size.getWidth(), (int) (size.getHeight()-10));
		setSize(dim);
		setPreferredSize (dim);

		// Returning the full preferred size lets the scroll pane size its viewport to the whole
		// table.
		table = new JTable(mymodel){
		    public Dimension getPreferredScrollableViewportSize() {
		        return getPreferredSize();
		    }
		};

		// Auto-resize is off so the fixed widths from packColumns hold.
		table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		table.setCellSelectionEnabled(true);
		table.setGridColor(new Color(128, 128, 128));
		table.setRowHeight(120);
		table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		table.setShowGrid(false);
		table.setTableHeader(null);

		add(table.createScrollPaneForTable(table));

		controlpanel = new ControlPanel();
		LocaleChangeManager.getInstance().addLocaleChangeListener(controlpanel);
		controlpanel.setVisible(false);
		add(controlpanel, BorderLayout.NORTH);
		frame.getContentPane().add(this);

		// The same listener is on both the row and the column selection models, so a move within a
		// row, which changes only the column, is also seen.
		final SelectionListener listener = new SelectionListener(table);	
		table.getSelectionModel().addListSelectionListener(listener);
		table.getColumnModel().getSelectionModel().addListSelectionListener(listener);

		table.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				// The cell comes from the indices the listener stored, not from the click point;
				// getSlide clamps to the last page, e.g. row 1, col 2 gives 2+7+1 = 10.
				int slide=getSlide(rowIndex, colIndex);
				if (slide>0) {
					Constants.interwrite.gotoImageDontSwitch(slide);
					saveRow = table.getSelectedRow();
					saveCol = table.getSelectedColumn();
					logger.debug("valueChanged(): saveRow, saveCol = " + saveRow +","+ saveCol);
					if (e.getClickCount() == 2) {
						Constants.interwrite.toggleViewer();
						// With no braces, this condition governs the gotoImage call below, so a
						// double click switches view but skips the jump while voting runs.
						if(!IWPRSSession.isPRSVotingRunning())
							
						Constants.interwrite.gotoImage(slide);
					}
				}	
			}
		});

		logger.debug("Init(): Done! ");

	}
	/**
	 * Reporting ImageIcon as the column class makes the default renderer draw the icons.
	 */
	private class MyTableModel extends DefaultTableModel {

		private Class myClass;

		public MyTableModel(int r, int c) {
			super(r, c);
		}

		public Class getColumnClass(int col) {
			return ImageIcon.class;
		}

		public boolean isCellEditable(int row, int col) {
			return false;
		}

		/**
		 * Resizes only data row row-1 (so row is a count, not an index, and must be at least 1)
		 * plus the column identifiers, then signals a structure change.
		 */
		public void setColumnCount(int nNewCount, int row) {

			((Vector) dataVector.elementAt(row-1)).setSize(nNewCount);
			columnIdentifiers.setSize(nNewCount);
			fireTableStructureChanged();
		}
	}
	public class SelectionListener implements ListSelectionListener {
		JTable table;

		SelectionListener(JTable table) {
			this.table = table;
		}

		public void valueChanged(ListSelectionEvent e) {

			if (!e.getValueIsAdjusting()) {
				
				rowIndex = table.getSelectedRow();
				colIndex = table.getSelectedColumn();
				logger.debug("valueChanged(): rowIndex, colIndex = " + rowIndex +","+ colIndex);

				// Unclamped, so cells past the last page can be spotted: with 9 pages, cell (1,3)
				// gives 11; a cleared selection (-1,-1) gives -7.
				int absslide = getAbsoluteSlide (rowIndex, colIndex);

				logger.debug("valueChanged(): absSlide = " + absslide);

				// Selection outside the existing pages: go back to the last clicked cell
				if(absslide>Constants.interwrite.currentWindow.drawingSlate.gwb3File.NumImages || absslide<=0)
					table.changeSelection(saveRow, saveCol, false, false);

				// Rereads the static indices, which a nested valueChanged from changeSelection
				// above may have updated.
				int slide = getSlide(rowIndex, colIndex);

				if (Constants.DEBUG) Constants.MSGWINDOW.writeMessage("valueChanged: " + slide);
				logger.debug("valueChanged: " + slide);
				// All three buttons are enabled first, then up is disabled on the first page and
				// down on the last.
				controlpanel.SetButton(1, true);
				controlpanel.SetButton(2, true);
				controlpanel.SetButton(3, true);
				
				if (slide==1) 
					controlpanel.SetButton(1, false);
				if (slide==Constants.interwrite.currentWindow.drawingSlate.gwb3File.NumImages) 
					controlpanel.SetButton(2, false);
				String fName = Constants.interwrite.currentWindow.drawingSlate.gwb3File.GWBFileName;
				// Title ends in slide/total, e.g. "5/12".
				Constants.interwrite.currentWindow.setTitle(Constants.interwrite.getRes().getString("InterWrite_Page")+fName+Constants.interwrite.getRes().getString("_Page_1")+slide+"/"
						+Constants.interwrite.currentWindow.drawingSlate.gwb3File.NumImages);
			}

			if (table.getCellEditor() != null) {
				table.getCellEditor().cancelCellEditing();
				table.getCellEditor().stopCellEditing();
			}

			// Runs for adjusting events too, so the indices track a drag on the row model.
			if (e.getSource() == table.getSelectionModel()
					&& table.getCellSelectionEnabled()) {
				rowIndex = table.getSelectedRow();
				colIndex = table.getSelectedColumn();
			}

			logger.debug("valueChanged(): Done! ");
		}
	}

	public final void visible(boolean bShow) {
		setVisible(bShow);
		table.setVisible(bShow);
		controlpanel.setVisible(bShow);
	}

	/**
	 * Returns a 1-based page, capped at the page count but with no lower bound.
	 */
	private final int getSlide(int row,int col) {
		int i = (col) + (row * numCols) + 1;
		if (i > Constants.interwrite.currentWindow.drawingSlate.gwb3File.NumImages) {
			i = Constants.interwrite.currentWindow.drawingSlate.gwb3File.NumImages;
		}
		return i;
	}

	/**
	 * Takes a 0-based page index: index 9 gives row 1, col 2.
	 */
	private final int getRow(int i) {
		return (i / (numCols));
	}

	private final int getCol(int i) {
		return (i % (numCols));
	}

	private final int getAbsoluteSlide(int row,int col) {
			return (col) + (row * numCols) + 1; 
	}

	/**
	 * Removes rows from the last down to index 1, keeping the first row. Working from the end
	 * keeps the remaining indices valid.
	 */
	public final void reset() {
		addtoCol = 1;
		addRow = 0;
		totalCells = 0;
		for(int i = mymodel.getRowCount(); i>1; i--) {
			mymodel.removeRow(i-1);
			if (Constants.DEBUG) Constants.MSGWINDOW.writeMessage("Remove Row: " + i);
			logger.debug("Remove Row: " + i);
		}
	}

	//add rows

	public final void AddRow(int row) {

		// Appends the buffer only if its first cell is filled; when the first row completes, the
		// buffer is still empty, so nothing is added then.
		if (!(rowdata[0] == null)) {
			if (Constants.DEBUG) Constants.MSGWINDOW.writeMessage("Add Row");
			logger.debug("Add Row ");
			mymodel.addRow(rowdata); 
		}

		for (int i = 0; i < numCols; i++) {
			rowdata[i] = null;
		}
		
		addRow = 0;

		// Selects the cell of 0-based page index row; AddThumb passes 0, the first cell.
		table.changeSelection(getRow(row), getCol(row), false, false);

		packColumns(2);
	}

	public final void packColumn(int c, int margin) {
		DefaultTableColumnModel tcol = (DefaultTableColumnModel)table.getColumnModel();
		TableColumn col = tcol.getColumn(c);
		// Fixed width, e.g. margin 2 gives 129 pixels.
		col.setPreferredWidth(125 + 2*margin);
	}

	public final void packColumns(int margin) {
		for (int c = 0; c < table.getColumnCount(); c++) {
			packColumn(c, margin);
		}
	}

	public final void AddThumb(Image image) {

		ImageIcon img = new ImageIcon(image);
		int row = 1;

		// For the first seven thumbnails, row is the row count (1). The model is truncated to
		// addtoCol-1 columns, the image is appended as a new column in row 0, and it is padded
		// back to seven, so the kth image lands in column k-1.
		if (totalCells < numCols) {
			row = mymodel.getRowCount();
			mymodel.setColumnCount((addtoCol - 1), row);
			mymodel.addColumn("C", new Object[] { img });
			if (mymodel.getColumnCount() < numCols)
				mymodel.setColumnCount(numCols, row);
		} else {
			rowdata[addtoCol - 1] = img;
		}

		addtoCol++;
		totalCells++;

		// Once a row fills, the column counter wraps and AddRow clears the buffer.
		if (addtoCol > numCols) {
			addtoCol = 1;
			addRow = 1;
			AddRow(0);
		}

		img.setImageObserver(new CellImageObserver(table, row, numCols));
	}

	class CellImageObserver implements ImageObserver {
		JTable table;
		int row;
		int col;

		CellImageObserver(JTable table, int row, int col) {
			this.table = table;
			this.row = row;
			this.col = col;
		}

		/**
		 * Repaints the stored cell as frame or full image data arrives; returning false once
		 * ALLBITS or ABORT is set stops further updates.
		 */
		public boolean imageUpdate(Image img, int infoflags, int x, int y,
				int width, int height) {
			if ((infoflags & (FRAMEBITS | ALLBITS)) != 0) {
				Rectangle rect = table.getCellRect(row, col, false);
				table.repaint(rect);
			}
			return (infoflags & (ALLBITS | ABORT)) == 0;
		}
	}

	public final void deletePage() {

		// 0-based index of the selected page.
		int page = getSlide(rowIndex, colIndex)-1;
		if(Constants.interwrite.currentWindow.drawingSlate.gwb3File.NumImages>1){
			if(Constants.interwrite.deletePage(page, false))
			{
				reset();
				Constants.interwrite.fillSlideSorter(false);
				// Selects the page before the deleted one, or the first: deleting index 4 selects
				// index 3, row 0 col 3, page 4.
				table.changeSelection(getRow(Math.max(page - 1, 0)), getCol(Math.max(page - 1, 0)), false, false);
				int slide = getSlide(rowIndex, colIndex);
				Constants.interwrite.gotoImageDontSwitch(slide);
				Constants.interwrite.updateViewmenubar(false);
			}
		}else{
			// With a single page, the last argument is true and the grid is not rebuilt here.
			Constants.interwrite.deletePage(page, true);
		}
		
		logger.debug("deletePage(): Done! ");
	}

	private class ControlPanel extends JPanel implements LocaleChangeListener{
		private JButton upButton = new JButton(Constants.interwrite.getRes().getString("MOVE_UP_BUTTON"));
		private JButton downButton = new JButton(Constants.interwrite.getRes().getString("MOVE_DOWN_BUTTON"));
		private JButton delButton = new JButton(Constants.interwrite.getRes().getString("Delete"));
		private JButton closeButton = new JButton(Constants.interwrite.getRes().getString("Close"));
		private JButton setButton = new JButton("set");

		/**
		 * Codes 1, 2 and 3 are up, down and delete; other codes do nothing, and GetButton returns
		 * false for them.
		 */
		public void SetButton(int i, boolean enb) {

			switch (i) {

			case 1:
				upButton.setEnabled(enb);
				break;

			case 2:
				downButton.setEnabled(enb);
				break;

			case 3:
				delButton.setEnabled(enb);
				break;

			}	
		}

		public boolean GetButton(int i) {

			boolean s = false;

			switch (i) {

			case 1:
				s = upButton.isEnabled();
				break;

			case 2:
				s = downButton.isEnabled();
				break;

			case 3:
				s = delButton.isEnabled();
				break;

			}	

			return s;

		}

		public ControlPanel() {
			setLayout(new BoxLayout(this, BoxLayout.X_AXIS));

			add(upButton);
			add(downButton);
			add(delButton);
			add(closeButton);
			closeButton.addActionListener(new ActionListener() {

				public void actionPerformed(ActionEvent e) {

					// Closing stops if the warning dialog returns true.
					if (Utilities.displayWarningDialog()) return;
					Constants.interwrite.toggleViewer();
					int slide=getSlide(rowIndex, colIndex);
					Constants.interwrite.gotoImage(slide);
				}
			});

			upButton.addActionListener(new ActionListener() {

				public void actionPerformed(ActionEvent e) {

					if(getSlide(rowIndex, colIndex)>1){
						if (Constants.DEBUG) Constants.MSGWINDOW.writeMessage(Constants.interwrite.getRes().getString("Move_page_up_"));
						logger.debug(Constants.interwrite.getRes().getString("Move_page_up_"));
						movePage(-1);
					}
				}
			});

			downButton.addActionListener(new ActionListener() {

				public void actionPerformed(ActionEvent e) {

					if(getSlide(rowIndex, colIndex)<Constants.interwrite.currentWindow.drawingSlate.gwb3File.NumImages){
						if (Constants.DEBUG) Constants.MSGWINDOW.writeMessage(Constants.interwrite.getRes().getString("Move_page_down_"));
						logger.debug(Constants.interwrite.getRes().getString("Move_page_down_"));
						movePage(1);
					}
				}
			});

			delButton.addActionListener(new ActionListener() {

				public void actionPerformed(ActionEvent e) {

					deletePage();	
				}
			});

			setButton.addActionListener(new ActionListener() {

				public void actionPerformed(ActionEvent e) {

					table.changeSelection(0, 7, false, false);
				}
			});
		}
		/**
		 * Relabels the buttons from the resource bundle; Init registers this panel for locale
		 * changes.
		 */
		@Override
		 public void localeChanged(LocaleChangeEvent event) {
			 upButton.setText(Constants.interwrite.getRes().getString("MOVE_UP_BUTTON"));
			 downButton.setText(Constants.interwrite.getRes().getString("MOVE_DOWN_BUTTON"));
			 delButton.setText(Constants.interwrite.getRes().getString("Delete"));
			 closeButton.setText(Constants.interwrite.getRes().getString("Close"));
		 }
	} 

	/**
	 * -1 moves up and any other value moves down; the matching button must be enabled. E.g. page 8
	 * selected: index 7, up gives i=6, then cell (0,6), page 7 is shown.
	 */
	public final void movePage(int nDirection) {

		int slide = getSlide( rowIndex, colIndex)-1;
		int i;

		if (nDirection == -1) {
			if(controlpanel.GetButton(1)){
				i=slide-1;
				Constants.interwrite.movePage(i, slide, true);
			}else return;
		} else if(controlpanel.GetButton(2)){
			i=slide+1;
			Constants.interwrite.movePage(i, slide, false);
		} else return;

		reset();
		Constants.interwrite.fillSlideSorter(false);
		int rIndex = getRow(i);
		int cIndex = getCol(i);

		table.changeSelection(rIndex, cIndex, false, false);

		if (Constants.DEBUG) {
			Constants.MSGWINDOW.writeMessage("select row,col=" + rIndex
					+ "," + cIndex);
		}
		logger.debug("select row,col=" + rIndex
				+ "," + cIndex);
		int newslide = getSlide(rIndex, cIndex);
		Constants.interwrite.gotoImageDontSwitch(newslide);
	}

}
