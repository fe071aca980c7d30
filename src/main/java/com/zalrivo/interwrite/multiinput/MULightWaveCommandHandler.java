package com.zalrivo.interwrite.multiinput;

import com.zalrivo.interwrite.Annotation;
import com.zalrivo.interwrite.Constants;
import com.zalrivo.interwrite.devicemanager.DeviceManagerIPC;
import com.zalrivo.interwrite.devicemanager.DeviceManagerMessageFactory;

import java.awt.Rectangle;
import java.io.IOException;
import java.util.Enumeration;

import org.apache.log4j.Logger;

/**
 * Singleton that puts the board into multi user mode, hands available non-presenter devices their
 * regions and requests a hijack of each.
 */
public class MULightWaveCommandHandler {
	
	private static final Logger logger = Logger.getLogger(MULightWaveCommandHandler.class);

	private static MULightWaveCommandHandler muCommandHandler = null;
	private MUDeviceListModel availableDevices;
	private MUDeviceListModel selectedMUDevices;
	private final int MAX_DEVICES_IN_MU = 9;
	
	MULightWaveCommandHandler(){}
	
	/**
	 * Synchronized so concurrent first calls share one lazily created instance.
	 */
	public static synchronized MULightWaveCommandHandler getInstance(){
		if(null==muCommandHandler){
			muCommandHandler = new MULightWaveCommandHandler();
		}
		return muCommandHandler;
	}
	
	/**
	 * This is to activate user in multi user sandbox mode.
	 */
	public void activateMultiUserSandBoxMode() {

		// A document with no pages gets a blank page first, so the drawing slate has a current
		// image before its layer is made visible below.
		if (Constants.DRAWINGSLATE.gwb3File.NumImages == 0) {

			Constants.interwrite.newPageBlank(false);
			Constants.interwrite.annotation.setVisible(false);
			Constants.interwrite.annotation.setVisible(true);
		}

		availableDevices = Constants.interwrite.getAvailableDevices();
		selectedMUDevices = Constants.interwrite.getSelectedMUDevices();

		Annotation.pbar.closeMUPopupMenu();

		Constants.interwrite.setMuModeType(1);

		int countDevice = 0;

		Constants.interwrite.annotation.drawingSlate.currentImage.makeCurrentLayerVisible();
		Annotation.gItems.layerManager.setVisible(false);

		// Sandbox mode: every device shares the whole visible area and only its index differs.
		if (availableDevices.size() > 0) {

			final Enumeration eDevices = availableDevices.getDevices();
			Rectangle grid = Constants.interwrite.annotation.drawingSlate.getSlateVisibleArea();
			while (eDevices.hasMoreElements()) {
				
				// Limiting the multi-user to only 9 devices.
				if(countDevice >= MAX_DEVICES_IN_MU){
					logger.debug(MAX_DEVICES_IN_MU + " devices already connected in MU. So stop connecting...");
					break;
				}
				
				final MUDevice device = (MUDevice) eDevices.nextElement();
				if (device != null && !device.isPresenter()) {
					selectedMUDevices.addDevice(device);
					device.initializeActiveDevice(countDevice++, grid);
					
					// Hijack all the devices that are added in MU.
					device.requestHijack();
					logger.debug("Sending Hijack Message for ID: " + device.getID());

				} else {
					logger.debug("Device is presenter or missing. So cannot be added to MU.");
				}
			}
			// Remove the selected devices from the available list
			final Enumeration selectedDevices = selectedMUDevices.getDevices();
			// Removal runs after device assignment is done, so the available list is not changed
			// while it is being enumerated.
			while (selectedDevices.hasMoreElements()) {
				final MUDevice device = (MUDevice) selectedDevices.nextElement();
				availableDevices.removeDevice(device.getID());
			}
		}

		// The scheduler may be absent, and is started only when present.
		if (Constants.interwrite.getMUDeviceInputScheduler() != null) {
			Constants.interwrite.getMUDeviceInputScheduler().start();
		}

		/* Switch the MU flag */
		Constants.interwrite.setMUMode(true);

		/* Turn scroll/Zoom OFF */
		Constants.interwrite.setScrollingAndResizing(false);         
		
		/* Set Current Defined area */
		Constants.interwrite.setDefinedArea(new DefinedArea(1, 1));
		
		try {
			// Sent after the local MU state is set; an IO failure is only logged and activation
			// still completes.
			DeviceManagerIPC.getInstance().sendMessage(DeviceManagerMessageFactory.buildMUSessionStatusMessage(true));
		} catch (IOException e) {
			
			logger.error("assignDevicesToGrids(): Exception is: ", e);
		}

		/* Repaint the annotation */
		Constants.interwrite.annotation.edtSafeRepaint();
	} /* End of activateMultiUserSandBoxMode() */
	
	/**
	 * Two users: 1 row by 2 columns.
	 */
	public void activateMU2UsersMode()
	{
		assignDevicesToGrids(2);
	}
	
	/**
	 * Four users: 2 rows by 2 columns.
	 */
	public void activateMU4UsersMode()
	{
		assignDevicesToGrids(4);
	}
	
	/**
	 * Six users: 2 rows by 3 columns.
	 */
	public void activateMU6UsersMode()
	{
		assignDevicesToGrids(6);
	}
	
	/**
	 * Nine users: 3 rows by 3 columns.
	 */
	public void activateMU9UsersMode()
	{
		assignDevicesToGrids(9);
	}
	
	
	/**
	 * Assigns the available devices to the grid regions of the given multi user mode.
	 */
	private void assignDevicesToGrids(int userMode) {

		// A document with no pages gets a blank page first, so the drawing slate has a current
		// image to work on.
		if (Constants.DRAWINGSLATE.gwb3File.NumImages == 0) {

			Constants.interwrite.newPageBlank(false);
			Constants.interwrite.annotation.setVisible(false);
			Constants.interwrite.annotation.setVisible(true);
		}

		availableDevices = Constants.interwrite.getAvailableDevices();
		selectedMUDevices = Constants.interwrite.getSelectedMUDevices();

		Annotation.pbar.closeMUPopupMenu();

		Constants.interwrite.setMuModeType(userMode);

		final int availableDeviceCount;
		availableDeviceCount = availableDevices.size();
		int countDevice = 0;
		int rows = -1;
		int columns = -1;
		boolean iBreakOut = false;
		boolean breakOuterLoop = false;

		/*
		 * After selecting Multi User mode all existing annotations to be made
		 * visible.
		 */

		Constants.interwrite.annotation.drawingSlate.currentImage.makeCurrentLayerVisible();
		Annotation.gItems.layerManager.setVisible(false);

		// Only 2, 4, 6 and 9 are mapped here, and the callers shown pass only these values.
		switch (userMode) {
		case 9:
			rows = 3;
			columns = 3;
			break;
		case 6:
			rows = 2;
			columns = 3;
			break;
		case 4:
			rows = 2;
			columns = 2;
			break;
		case 2:
			rows = 1;
			columns = 2;
			break;
		}

		logger.debug("assignDevicesToGrids(): Number of available devices --> " + availableDeviceCount);

		if (availableDeviceCount > 0) {
			MUDevice device = null;
			final Enumeration devices = availableDevices.getDevices();
			final int numberOfUsers = rows * columns;
			// The +1 makes up for integer division so the regions together cover the visible area:
			// 1000 / 3 = 333, +1 = 334, and 3 * 334 = 1002 ≥ 1000.
			final int width = Constants.interwrite.annotation.drawingSlate.getSlateVisibleArea().width / columns + 1;
			final int height = Constants.interwrite.annotation.drawingSlate.getSlateVisibleArea().height / rows + 1;
			// Regions are filled row by row, left to right, in the order the devices are
			// enumerated.
			for (int rowCount = 0; rowCount < rows; rowCount++) {
				if (iBreakOut) {
					break;
				}
				for (int columnCount = 0; columnCount < columns; columnCount++) {
					if (devices.hasMoreElements()) {

						logger.debug("assignDevicesToGrids(): Device exists. Fetch the device and process for MU request.");

						device = (MUDevice) devices.nextElement();
						if (null != device) {
							if (!device.isPresenter()) {

								logger.debug("assignDevicesToGrids(): Device is not a presenter. So adding into MU.");

								device.setDeviceInMUMode(true);
								selectedMUDevices.addDevice(device);
								Rectangle rect = new Rectangle();
								// Region origin is its index times the cell size, e.g. column 2
								// with width 334 gives x = 668.
								rect.x = columnCount * width;
								rect.y = rowCount * height;
								rect.width = width;
								rect.height = height;
								logger.debug("Sending Hijack Message for ID: " + device);
								device.initializeActiveDevice(countDevice++, rect);

								// Hijack all the devices that are added in MU.
								device.requestHijack();

								logger.debug("assignDevicesToGrids(): Number of device added in MU = " + countDevice);
							} else {
								/*
								 * If device does not get assigned to the user
								 * as the device is presenter then reduce the
								 * columnCount by 1, so that assigning the user
								 * is yet to be done.
								 */
								columnCount--; // reduce current column count to
												// retriever later.
								logger.debug("assignDevicesToGrids(): Device is presenter. So cannot be added to MU. " +
										"Reducing counter by 1 as current region is yet to be assigned.");
							}
						}
					} else {
						logger.debug("assignDevicesToGrids(): Device do not exist. So end assigning the MU regions and come out of loop.");
						breakOuterLoop = true;
						break;
					}
					
					//Break out if we have completed assigning to maximum number of allowed user in the given mode.
					if (countDevice == numberOfUsers) {
						iBreakOut = true;
						break;
					}
				}
				if (iBreakOut || breakOuterLoop) {
					break; // Break out the loop if break is set true, which
							// means all devices lesser than slots are added.
				}
			}

			final Enumeration selectedDevices = selectedMUDevices.getDevices();
			// Done after the grid loop so the available list is not changed while it is being
			// enumerated.
			while (selectedDevices.hasMoreElements()) {
				device = (MUDevice) selectedDevices.nextElement();
				availableDevices.removeDevice(device.getID());
			}
		}

		if (Constants.interwrite.getMUDeviceInputScheduler() != null) {
			Constants.interwrite.getMUDeviceInputScheduler().start();
		}

		/* Switch the MU flag */
		Constants.interwrite.setMUMode(true);

		/* Turn scroll/Zoom OFF */
		Constants.interwrite.setScrollingAndResizing(false);        
		
		/* Set Current Defined area */
		Constants.interwrite.setDefinedArea(new DefinedArea(rows, columns));
		
		try {
			DeviceManagerIPC.getInstance().sendMessage(DeviceManagerMessageFactory.buildMUSessionStatusMessage(true));
		} catch (IOException e) {
			
			logger.error("assignDevicesToGrids(): Exception is: ", e);
		}

		/* Repaint the annotation */
		Constants.interwrite.annotation.edtSafeRepaint();
		
	} /* End of assignDevicesToGrids() */
}
