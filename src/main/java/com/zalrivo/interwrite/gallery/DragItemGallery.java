/*
 * Lets gallery items be dragged from the thumbnail list or the details table and dropped onto the
 * drawing slate as pictures, as background pages or as opened board files. A drag gesture first
 * resolves the selected item through initDrag, which can offer to remove items whose backing file
 * is missing. It then decodes the item's data into a temporary file on a worker thread and hands
 * that file to the drag as a file list or a URI list. On drop, the current gallery selection, not
 * the dropped data, decides what is placed: each selected item is reloaded from its file, .GWB
 * content is opened as a new board, and other content is rendered to an image. Static volatile
 * flags carry the worker thread's success or failure back to the polling drag thread.
 */
package com.zalrivo.interwrite.gallery;

import com.zalrivo.interwrite.Constants;
import com.zalrivo.interwrite.Utilities;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragSource;
import java.awt.dnd.DragSourceDragEvent;
import java.awt.dnd.DragSourceDropEvent;
import java.awt.dnd.DragSourceEvent;
import java.awt.dnd.DragSourceListener;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.awt.dnd.InvalidDnDOperationException;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import javax.swing.DefaultListModel;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;

import org.apache.log4j.Logger;

/**
 * Registered as both drag source listener and drop target listener, so one instance sees the whole
 * gesture from start to drop.
 */
public class DragItemGallery implements DragSourceListener, DragGestureListener, DropTargetListener {
	private static final Logger logger = Logger.getLogger(DragItemGallery.class);
	/**
	 * Receives the files named by a dropped transferable, read through either its file list flavor
	 * or its URI list flavor.
	 */
	private DefaultListModel listModel = new DefaultListModel();
	/**
	 * Drag source for the thumbnail list; created only when the view option is 0 or 1.
	 */
	DragSource dsList;

	/**
	 * Drag source for the details table; created only when the view option is 2.
	 */
	DragSource dtTable;
	DropTarget drawingSlate;

	/**
	 * Item resolved by initDrag at drag start; drop overwrites it once for each selected item.
	 */
	GalleryItem gItem = null;
	StringSelection transferable;
	Transferable t;
	BufferedImage orgGalleryImage;
	/**
	 * Static, so every instance shares it; it holds the last File built by getTransferData or
	 * textURIListToFileList.
	 */
	static File file;
	/**
	 * Temporary files for the current drag, replaced by each createTempFile call.
	 */
	List<File> files;
	File draggedILPFile;
	File output;
	/**
	 * Stays null if the flavor class cannot be resolved; FileTransferable advertises this shared
	 * value.
	 */
	static DataFlavor uriListFlavor = null;
	/**
	 * True from the drag gesture until dragDropEnd; public so other code can tell a gallery drag
	 * is in progress.
	 */
	public static boolean dragInitiatedFromGallery = false;
	/**
	 * Decoded bytes of the last item written by a createTempFile worker thread.
	 */
	static byte[] fileData = null;
	/**
	 * Volatile because the worker thread sets these flags while the drag thread polls them.
	 */
	static volatile boolean isTempFileCreated = false;
	static volatile boolean isTempFileFailed = false;

	static {
		try {
			uriListFlavor = new DataFlavor("text/uri-list;class=java.lang.String");
		} catch (ClassNotFoundException e) {
			logger.error("DragItemGallery: static block: Exception is: ", e);
		}
	}

	static void setTempFileStatus(boolean Status) {
		isTempFileCreated = Status;
	}

	static boolean getTempFileStatus() {
		return isTempFileCreated;
	}

	static void setFileData(byte[] data) {
		fileData = data;
	}

	/**
	 * Only the view that is current when the object is built gets a drag recognizer; a view option
	 * other than 0, 1 or 2 registers no drag source, but the drop target is still installed.
	 */
	public DragItemGallery() {

		switch (GalleryConstants.CURRENT_VIEW_OPTION_SELECTED) {
		case 0:
		case 1:
			// allow only one item to be selected at a time in the list...
			GalleryUtils.viewsMainPanel.thumbViewPanel.thumbList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			dsList = new DragSource();
			// ...with drag enabled
			dsList.createDefaultDragGestureRecognizer(GalleryUtils.viewsMainPanel.thumbViewPanel.thumbList,
					DnDConstants.ACTION_COPY, this);
			break;

		case 2:
			dtTable = new DragSource();
			// specify what drag source the panel will register with
			// DragGestureEvent
			dtTable.createDefaultDragGestureRecognizer(GalleryUtils.viewsMainPanel.detailsViewPanel.table,
					DnDConstants.ACTION_COPY, this);
			break;
		}

		// The slate accepts copy or move drops, while gallery drags are started only as copies.
		drawingSlate = new DropTarget(Constants.interwrite.annotation.drawingSlate, DnDConstants.ACTION_COPY_OR_MOVE,
				this);

	}

	/**
	 * This is the drag gesture listener method
	 */
	public void dragGestureRecognized(DragGestureEvent dge) {
		// Set before anything else; only dragDropEnd clears it.
		dragInitiatedFromGallery = true;
		// Runs before the file check below, so an item with a missing file gets the delete prompt
		// and the gesture then returns without starting a drag.
		initDrag((JComponent) dge.getComponent());

		if (dge.getComponent() instanceof javax.swing.JList) {
			// Reads the thumbnail list's own selection rather than asking the event's component.
			GalleryItem item = (GalleryItem) GalleryUtils.viewsMainPanel.thumbViewPanel.thumbList.getSelectedValue();

			if (item != null) {
				// Don't allow dragging when the ILP file doesn't exist
				if (!(new File(item.getILPFileName())).exists())
					return;

				String fileExt = GalleryItem.getExtension(item.getFileName());

				files = new ArrayList<File>();
				// Both branches build the same temp-file transferable; only the non-GWB branch
				// catches InvalidDnDOperationException, so in the GWB branch that exception
				// reaches the caller.
				if (!fileExt.equalsIgnoreCase(".GWB")) {// Not GWB

					try {
						// Blocks until the worker thread has written the file or failed; on
						// failure the list is empty and the drag still starts with it.
						files = createTempFile(item);

						t = new FileTransferable(files);

						// Passing this as the listener is what routes dragDropEnd back here to
						// clear the flag.
						dsList.startDrag(dge, DragSource.DefaultCopyDrop, t, this);
					} catch (InvalidDnDOperationException idnd) {
						logger.error("dragGestureRecognized(): Exception is: ", idnd);
					}
				} else { // IT IS A GWB
					files = createTempFile(item);
					t = new FileTransferable(files);
					dsList.startDrag(dge, DragSource.DefaultCopyDrop, t, this);
				}
			}
		}

		else if (dge.getComponent() instanceof JTable) {
			int row = ((JTable) dge.getComponent()).getSelectedRow();

			// Column 2 of the table model holds the GalleryItem itself.
			GalleryItem item = (GalleryItem) ((JTable) dge.getComponent()).getModel().getValueAt(row, 2);

			if (item != null) {
				// Don't allow dragging when the ILP file doesn't exist
				if (!(new File(item.getILPFileName())).exists())
					return;

				String fileExt = GalleryItem.getExtension(item.getFileName());

				if (!fileExt.equalsIgnoreCase(".GWB")) {// Not GWB
					files = createTempFile(item);
				} else { // IT IS A GWB
					files = createTempFile(item);
				}

				t = new FileTransferable(files);
				dtTable.startDrag(dge, DragSource.DefaultCopyDrop, t, this);
			}
		}
	}

	/**
	 * Resolves the selected item from the list or table; if its file exists nothing more happens,
	 * otherwise the user is asked whether to delete, and a yes removes every selected item, not
	 * only this one.
	 */
	public void initDrag(JComponent dragsrc) {

		if (dragsrc instanceof JList) {
			gItem = (GalleryItem) ((JList) dragsrc).getSelectedValue();
		} else if (dragsrc instanceof JTable) {
			int row = ((JTable) dragsrc).getSelectedRow();
			gItem = (GalleryItem) ((JTable) dragsrc).getModel().getValueAt(row, 2);
		}

		if (gItem != null) {
			String ILPfile = gItem.getILPFileName();
			File ILPf = null;
			ILPf = new File(ILPfile);
			if (!ILPf.exists()) {
				Object[] buttons = { Constants.interwrite.getRes().getString("Yes"),
						Constants.interwrite.getRes().getString("No") };
				// Marked true only for the dialog's lifetime, so other code can tell a modal
				// dialog is showing.
				Constants.interwrite.isAnyModalDialogVisible = true;
				int value = JOptionPane.showOptionDialog(GalleryUtils.galleryWinInstance, ILPfile + " "
						+ Constants.interwrite.getRes().getString("FILE_DOES_NOT_EXIST") + " "
						+ Constants.interwrite.getRes().getString("ARE_YOU_SURE_YOU_WANT_TO_DELETE_THESE")
						+ Constants.interwrite.getRes().getString("ITEM(S)"),
						Constants.interwrite.getRes().getString("Delete"), JOptionPane.YES_NO_OPTION,
						JOptionPane.PLAIN_MESSAGE, null, buttons, buttons[0]);
				Constants.interwrite.isAnyModalDialogVisible = false;
				if (value == JOptionPane.YES_OPTION) {
					// DELETE IT FROM THE GALLERY ONLY
					// DELETE FAVORITE DATA FROM FAVORITES DB
					// First check if the view is not set to DETAILS

					if (GalleryConstants.CURRENT_VIEW_OPTION_SELECTED != 2) {
						Object[] selectedItems = GalleryUtils.viewsMainPanel.thumbViewPanel.thumbList
								.getSelectedValues();

						if (selectedItems.length > 0) {
							GalleryUtils.viewsMainPanel.disableCurrentViewPanel();

							GalleryUtils.galleryWinInstance.showUpdateViewStatusMsg();

							GalleryItem itemToRemove = null;

							// Each item leaves the database, the favorites panel and the list
							// model; the database is committed once after the loop.
							for (int index = 0; index < selectedItems.length; index++) {
								itemToRemove = (GalleryItem) selectedItems[index];

								GalleryUtils.galleryDB.removeGalleryItemFromDB(itemToRemove);

								GalleryUtils.favoritesPanel.updateFavoriteListItems(itemToRemove);

								GalleryUtils.viewsMainPanel.thumbViewPanel.galleryListModel
										.removeElement(selectedItems[index]);
							}
							GalleryUtils.galleryDB.commitDatabase();

							GalleryUtils.galleryMenuBar.updateAddToFavAndDeleteOptions(false);

							GalleryUtils.viewsMainPanel.enableCurrentViewPanel();

							// The lead index is set to the model size, one past the last remaining
							// index.
							GalleryUtils.viewsMainPanel.thumbViewPanel.thumbList.getSelectionModel()
									.setLeadSelectionIndex(
											GalleryUtils.viewsMainPanel.thumbViewPanel.thumbList.getModel().getSize());

						}
					} else { // if view is set to details

						int selectedItemIndices[] = GalleryUtils.viewsMainPanel.detailsViewPanel.table.getSelectedRows();

						if (selectedItemIndices.length > 0) {
							GalleryUtils.viewsMainPanel.disableCurrentViewPanel();

							GalleryUtils.galleryWinInstance.showUpdateViewStatusMsg();

							GalleryItem itemToRemove = null;

							// Walks the selected rows from last to first so a removal never shifts
							// rows still to be removed; with rows 1 and 3 selected, removing 3
							// first leaves row 1 in place, whereas removing 1 first would move old
							// row 3 to 2.
							for (int index = selectedItemIndices.length - 1; index >= 0; index--) {
								itemToRemove = (GalleryItem) GalleryUtils.viewsMainPanel.detailsViewPanel.table
										.getModel().getValueAt(selectedItemIndices[index], 2);

								GalleryUtils.galleryDB.removeGalleryItemFromDB(itemToRemove);

								GalleryUtils.favoritesPanel.updateFavoriteListItems(itemToRemove);

								// remove the item from table
								GalleryUtils.viewsMainPanel.detailsViewPanel.sortedTableModel
										.removeRow(selectedItemIndices[index]);
							}
							GalleryUtils.galleryDB.commitDatabase();

							GalleryUtils.galleryMenuBar.updateAddToFavAndDeleteOptions(false);

							GalleryUtils.viewsMainPanel.enableCurrentViewPanel();

							GalleryUtils.viewsMainPanel.detailsViewPanel.table.getSelectionModel()
									.setLeadSelectionIndex(
											GalleryUtils.viewsMainPanel.detailsViewPanel.table.getModel().getRowCount());
						}
					}
				}
			}
		}
	}

	public void dragEnter(DragSourceDragEvent dsde) {
	}

	public void dragExit(DragSourceEvent dse) {
	}

	public void dragOver(DragSourceDragEvent dsde) {

	}

	public void dragDropEnd(DragSourceDropEvent dsde) {
		// Runs whether the drop succeeded or not.
		dragInitiatedFromGallery = false;
	}

	/**
	 * This is the drag source listener method
	 */
	public void dropActionChanged(DragSourceDragEvent dsde) {
	}

	/**
	 * Starts the application if it isn't running and opens the gallery window on the event thread
	 * with invokeAndWait, so the view panels exist before the constructor reads them.
	 */
	public static void main(String[] args) throws Exception {
		if (Constants.interwrite == null) com.zalrivo.interwrite.InterWrite.main(args);
		if (GalleryUtils.viewsMainPanel == null) javax.swing.SwingUtilities.invokeAndWait(() -> Constants.interwrite.launchGalleryWindow());
		new DragItemGallery();
	}

	// ************************
	// DROP TARGET LISTENERS
	// ************************

	public void dragEnter(DropTargetDragEvent DropTargetDragEvent) {
	}

	public void dragExit(DropTargetEvent DropTargetEvent) {
	}

	public void dragOver(DropTargetDragEvent DropTargetDragEvent) {
	}

	/**
	 * This is the drop target listener method
	 */
	public void drop(DropTargetDropEvent dtde) {
		// The drop is accepted with the proposed action before anything is inspected.
		dtde.acceptDrop(dtde.getDropAction());
		int selectedItems = -1;
		Object selectedItemsArray[] = null;
		int selectedIndices[] = null;

		// This local flavor hides the static one for the rest of the method and is rebuilt on each
		// drop.
		DataFlavor uriListFlavor = null;
		try {
			uriListFlavor = new DataFlavor("text/uri-list;class=java.lang.String");
		} catch (ClassNotFoundException e) {
			logger.error("drop(): Exception is: ", e);
		}

		// NOTE - if your target drop is a list then check for list and if a table then check for table
		if (GalleryConstants.CURRENT_VIEW_OPTION_SELECTED == 2
				&& GalleryUtils.viewsMainPanel.detailsViewPanel != null) {
			selectedIndices = GalleryUtils.viewsMainPanel.detailsViewPanel.table.getSelectedRows();
			selectedItems = selectedIndices.length;
		} else if ((GalleryUtils.viewsMainPanel.thumbViewPanel != null)
				&& (GalleryUtils.viewsMainPanel.thumbViewPanel.thumbList != null)) {
			selectedItemsArray = GalleryUtils.viewsMainPanel.thumbViewPanel.thumbList.getSelectedValues();
			selectedItems = selectedItemsArray.length;
		}

		// Every item selected in the gallery is placed; the transferable only feeds listModel.
		for (int index = 0; index < selectedItems; index++) {

			if (GalleryConstants.CURRENT_VIEW_OPTION_SELECTED == 2) {
				gItem = ((GalleryItem) GalleryUtils.viewsMainPanel.detailsViewPanel.table.getModel().getValueAt(
						selectedIndices[index], 2));
			} else {
				gItem = ((GalleryItem) selectedItemsArray[index]);
			}

			String ILPfile = gItem.getILPFileName();

			draggedILPFile = new File(ILPfile);

			Transferable tr = dtde.getTransferable();
			// Items whose file no longer exists are skipped silently.
			if (draggedILPFile.exists()) {
				GalleryItem itemToDrop = gItem;

				// Reloads the item from its file to get the full item data.
				GalleryItem loadedItem = GalleryItem.loadItem(draggedILPFile);
				if (loadedItem != null) {
					String fileName = loadedItem.FileName;
					// Only the exact endings .gwb and .GWB open as a board; any other case, such
					// as .Gwb, takes the image path.
					if (fileName.endsWith(".gwb") || fileName.endsWith(".GWB")) {
						openGWBFromGalleryItem(loadedItem);
					} else {
						// A null image means the item is skipped with nothing placed.
						orgGalleryImage = GalleryUtils.viewsMainPanel.createBufferedImageForItemData(loadedItem);
						if (orgGalleryImage != null) {
							tr.getTransferDataFlavors();

							try {
								// Dropped files are appended to listModel.
								if (tr.isDataFlavorSupported(DataFlavor.javaFileListFlavor)) {
									for (File file : (List<File>) tr.getTransferData(DataFlavor.javaFileListFlavor)) {
										// each dropped file is put into the list
										listModel.addElement(file);
									}
								} else if (tr.isDataFlavorSupported(uriListFlavor)) {
									String data = (String) tr.getTransferData(uriListFlavor);
									files = textURIListToFileList(data);

									for (File file : files) {
										listModel.addElement(file);
									}
								}
							} catch (UnsupportedFlavorException ufe) {
								logger.error("drop(): Exception is: ", ufe);
							} catch (IOException ioe) {
								logger.error("drop(): Exception is: ", ioe);
							}

							// A true result from the warning dialog returns from the whole drop,
							// so any remaining selected items are not placed either.
							if (itemToDrop.IsBackgroundImage) {
								if (Utilities.displayWarningDialog()) {
									return;
								}
								Constants.interwrite.newPageWithGalleryBackgroundImage(orgGalleryImage, 0);
							} else {
								// The drop point is taken in the slate's coordinates; marking the
								// thumbnail and file dirty flags the change as unsaved.
								Constants.DRAWINGSLATE.currentImage.AddNewPicture(orgGalleryImage, dtde.getLocation().x,
										dtde.getLocation().y, true, false);
								Constants.DRAWINGSLATE.currentImage.setTNdirty(true);
								Constants.DRAWINGSLATE.gwb3File.setFileDirty(true);
							}
						}

					}

				}

			}
		}
	}

	public void dropActionChanged(DropTargetDragEvent DropTargetDragEvent) {

	}

	// *****************************
	// End of DROP TARGET LISTENERS
	// *****************************

	/*
	 * Private inner Transferable carrying the dragged temp files.
	 */
	private class FileTransferable implements Transferable {
		/**
		 * Keeps the caller's list reference as given.
		 */
		private List<File> files;

		public FileTransferable(List<File> files) {
			this.files = files;
		}

		// *******************
		// TRANSFERABLE METHODS
		// *******************

		public DataFlavor[] getTransferDataFlavors() {
			// The file list flavor is listed first, then the URI list flavor.
			return new DataFlavor[] { DataFlavor.javaFileListFlavor, uriListFlavor };
		}

		public boolean isDataFlavorSupported(DataFlavor flavor) {
			if (flavor.equals(DataFlavor.javaFileListFlavor) || flavor.equals(uriListFlavor)) {
				return true;
			}
			return false;
		}

		/**
		 * The file list flavor returns the whole list; the URI flavor returns only the first file
		 * as one CRLF-terminated URI line, and an empty list makes files.get(0) throw
		 * IndexOutOfBoundsException.
		 */
		public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException, IOException {
			if (isDataFlavorSupported(flavor) && flavor.equals(DataFlavor.javaFileListFlavor)) {
				return files;
			} else if (isDataFlavorSupported(flavor) && flavor.equals(uriListFlavor)) {
				file = new File(files.get(0).getAbsolutePath());
				return (file.toURI() + "\r\n");
			} else {
				throw new UnsupportedFlavorException(flavor);
			}
		}
	}

	// *******************
	// End of TRANSFERABLE METHODS
	// *******************

	public void openGWBFromGalleryItem(GalleryItem selectedItem) {
		// Renames the current board to the localized untitled name plus .GWB, writes the decoded
		// item data under that name in the system temp directory and opens it, saving the current
		// board first.
		try {
			// Create the new file and OPEN it
			Constants.DRAWINGSLATE.gwb3File.GWBFileName = Constants.interwrite.getRes().getString("UNTITLED_FILE_NAME") + ".GWB";
			// The created temp file is used only to find the temp directory's path.
			String gwb = File.createTempFile("temp", "file").getParent() + File.separator
					+ Constants.DRAWINGSLATE.gwb3File.GWBFileName;
			byte[] pB = selectedItem.decoder.decode(selectedItem.ItemData);
			File fileF = new File(gwb);
			FileOutputStream fo = new FileOutputStream(fileF);
			fo.write(pB, 0, pB.length);
			fo.close();
			// Marking the new board dirty makes it count as unsaved even though it was just
			// opened.
			Constants.interwrite.saveCurrentGWBAndOpenNewGWBFile(fileF);
			Constants.DRAWINGSLATE.currentImage.setTNdirty(true);
			Constants.DRAWINGSLATE.gwb3File.setFileDirty(true);

		} catch (java.io.IOException fnfe1) {
			logger.error("openGWBFromGalleryItem(): Exception is: ", fnfe1);
		}

	}

	// converts a text/uri-list into a list of java.io.File objects
	private static List textURIListToFileList(String data) {
		// The tokenizer treats CR and LF each as delimiters, so blank lines vanish; # lines are
		// skipped, and malformed or non-file URIs are logged and skipped, e.g.
		// "#x\r\nfile:/tmp/a.png\r\n" yields one File, /tmp/a.png.
		List list = new ArrayList(1);
		for (StringTokenizer st = new StringTokenizer(data, "\r\n"); st.hasMoreTokens();) {
			String s = st.nextToken();
			if (s.startsWith("#")) {
				// the line is a comment
				continue;
			}
			try {
				URI uri = new URI(s);
				file = new File(uri);
				list.add(file);
			} catch (URISyntaxException e) {
				logger.error("textURIListToFileList(): Exception is: ", e);
			} catch (IllegalArgumentException e) {
				logger.error("textURIListToFileList(): Exception is: ", e);
			}
		}
		return list;
	}

	public List<File> createTempFile(GalleryItem item) {
		// Both flags are reset before the worker starts so leftovers from an earlier drag cannot
		// end the wait below early.
		setTempFileStatus(false);
		isTempFileFailed = false;
		files = new ArrayList<File>();
		String ILPfile = item.getILPFileName();
		String s;
		draggedILPFile = new File(ILPfile);
		// If the item cannot be loaded the method returns an empty list.
		final GalleryItem galleryItemData = GalleryItem.loadItem(draggedILPFile);
		if (galleryItemData != null) {
			try {
				// The temp copy keeps the item's own file name, so dragging the same item again
				// writes over the earlier copy.
				s = File.createTempFile("temp", "file").getParent() + File.separator + item.getFileNameWithoutPath();
				final File tmpFile = new File(s);

				// Worker thread decodes and writes the data; success sets the created flag, while
				// an IOException or any other Throwable sets the failed flag, and a
				// non-ThreadDeath Throwable also shows the out-of-memory dialog.
				new Thread() {
					public void run() {
						try {
							byte[] pB = galleryItemData.decoder.decode(galleryItemData.ItemData);
							setFileData(pB);
							// Writes byte[] to temporary file
							FileOutputStream out = new FileOutputStream(tmpFile);
							out.write(pB, 0, pB.length);
							out.close();
							setTempFileStatus(true);
						} catch (IOException e) {
							isTempFileFailed = true;
							e.printStackTrace();
						} catch (Throwable t) {
							isTempFileFailed = true;
							if (!(t instanceof ThreadDeath)) {
								Utilities.displayOutOfMemoryDialog();
								Utilities.cleanUpGarbageMemory();
								System.out.println("Create Temp File");
							}
						}
					}
				}.start();

				// wait until the writer thread has created the temp file
				while (true) {
					// Polls every 100 ms on the calling thread; on success the file is added, the
					// flag reset, and the thread sleeps another 200 ms before returning.
					if (getTempFileStatus()) {
						files.add(tmpFile);
						setTempFileStatus(false);
						try {
							Thread.sleep(200);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						break;
					} else if (isTempFileFailed) {
						break;
					} else {
						try {
							Thread.sleep(100);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				}

			} catch (IOException ioe) {
				logger.error("createTempFile(): Drag Exception is: ", ioe);
			}
		}
		// Empty when loading, temp path creation or the worker's write failed.
		return files;
	}

}
