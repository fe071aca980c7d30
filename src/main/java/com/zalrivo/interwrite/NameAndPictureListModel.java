/*
 * List model for the stamp sidebar. It loads each named stamp image, scales it into a 50 by 50
 * thumbnail and stores each entry as a two-element array holding the name and the ImageIcon. The
 * first Stamps.getNumDefaultStamps() indexes load from the default directory and later ones from
 * the user directory. getName and getIcon unpack the arrays for the cell renderer.
 */
package com.zalrivo.interwrite;

import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.image.BufferedImage;

import javax.swing.DefaultListModel;
import javax.swing.Icon;
import javax.swing.ImageIcon;

import org.apache.log4j.Logger;

/**
 * This class provides a ListModel of the Stamp Names together with their ImageIcons for the
 * Stamp Sidebar.
 */
class NameAndPictureListModel extends DefaultListModel {

	/**
	 * Static and reused for each entry in turn; each added array keeps its own reference to the
	 * icon built for it.
	 */
	private static ImageIcon imageIcon;

	/**
	 * Icons larger than 100 pixels on either side are left out. A sized thumbnail is 50 by 50, so
	 * this only drops images returned unscaled after a sizing failure.
	 */
	private static final int maxIconHeight = 100, maxIconWidth = 100;

	private static final Logger logger = Logger.getLogger(NameAndPictureListModel.class);

	public NameAndPictureListModel(String defaultPath, String userPath, String[] names,
												String[] files) {
		// A null names array or a null name is skipped. i indexes both arrays, so files[i] must
		// exist for each non-null name.
		if (names != null) {
			for (int i = 0; i < names.length; i++) {
				if (names[i] != null) {
					if (i < Stamps.getNumDefaultStamps()) { // Image from defaults directory
						// Directory and file name are joined by plain concatenation, so the path
						// separator has to come from one of them.
						imageIcon = new ImageIcon(sizeImage(defaultPath + files[i]));
					}
					else {// Image from own uploaded directory
						imageIcon = new ImageIcon(sizeImage(userPath + files[i]));
					}

					if (imageIcon.getIconHeight() <= maxIconHeight
								&& imageIcon.getIconWidth() <= maxIconWidth) {
						addElement(new Object[] { names[i], imageIcon }); // Add to JList.
					}
				}
			}
		}

		logger.debug("NameAndPictureListModel(): Done!");
	}

	/**
	 * Scales the image to fit into a 50x50 thumbnail, centered where smaller. Returns the
	 * unscaled image if loading or scaling fails.
	 */
	private static final Image sizeImage(String imagePath) {
		BufferedImage bufImage= new BufferedImage(50, 50, BufferedImage.TYPE_INT_ARGB);

		Graphics bufImgG2D= bufImage.createGraphics();
		Image homeBtnImage = null;

		Image thumbImage = Utilities.createImage(imagePath);

		try {
			// Waiting on the tracker lets the image finish loading, so getWidth and getHeight
			// return real sizes instead of -1.
			MediaTracker mt = new MediaTracker(Constants.DRAWINGSLATE);
			mt.addImage(thumbImage, 0);
			mt.waitForID(0);

			int w = thumbImage.getWidth(null);
			int h = thumbImage.getHeight(null);
			double scale = 1.0;
			int max_width = 50, max_height = 50;
			int new_w = max_width, new_h = max_height;

			// Examples: 30x40 keeps its size; 80x80 becomes 50x50; 100x200 scales by 0.25 to
			// 25x50; 200x100 reaches the last branch and scales by 0.25 to 50x25.
			if (w < max_width && h < max_height) { // Keep the original size.
				new_w = w;
				new_h = h;
			}
			else if (w < h && h < max_height) {
				scale = (double) max_height / (double) h;
				new_w = (int) (w * scale);
			}
			else if (w > h && w < max_width) {
				scale = (double) max_width / (double) w;
				new_h = (int) (h * scale);				
			}
			else if (w < h) {
				scale = (double) max_height / (double) h;
				new_w = (int) (w * scale);				
			}
			else if (w == h && w > max_width) {
				new_w = max_width;
				new_h = max_height;	
			}
			else {
				scale = (double) max_width / (double) w;
				new_h = (int) (h * scale);				
			}

			// A second tracker ID waits for the scaled version, whose size is then read back for
			// centring.
			Image scaledImage = thumbImage.getScaledInstance(new_w, new_h, Image.SCALE_SMOOTH);
			mt.addImage(scaledImage, 1);
			mt.waitForID(1);

			int modelWidth = scaledImage.getWidth(null);
			int modelHeight = scaledImage.getHeight(null);

			// The thumbnail is centred on any axis where it is under 50 pixels. A 50x25 image is
			// drawn at (0, 12) and a 30x40 one at (10, 5).
			if ((max_width == modelWidth) && (max_height == modelHeight)) {
				bufImgG2D.drawImage(scaledImage, 0, 0, null);
			}
			else if ((max_width > modelWidth) && (max_height > modelHeight)) {
				bufImgG2D.drawImage(scaledImage, (max_width - scaledImage.getWidth(null)) / 2,
						(max_height - scaledImage.getHeight(null)) / 2, null);
			}
			else if (max_width > modelWidth) {
				bufImgG2D.drawImage(scaledImage, (max_width - scaledImage.getWidth(null)) / 2, 0,
						null);
			}
			else if (max_height > modelHeight) {
				bufImgG2D.drawImage(scaledImage, 0,
						(max_height - scaledImage.getHeight(null)) / 2, null);
			}
			else
				bufImgG2D.drawImage(scaledImage, 0, 0, null);

			homeBtnImage = bufImage;
		}
		catch (Exception except) {
			logger.error("sizeImage(): Exception = ", except);
			homeBtnImage = thumbImage;
		}

		return homeBtnImage;
	}

	/**
	 * Values must be the {name, icon} arrays added by the constructor.
	 */
	public String getName(Object value) {
		return (String) ((Object[]) value)[0];
	}

	public Icon getIcon(Object value) {
		return (Icon) ((Object[]) value)[1];
	}
}
