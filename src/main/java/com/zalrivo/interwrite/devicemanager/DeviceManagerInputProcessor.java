package com.zalrivo.interwrite.devicemanager;

import com.zalrivo.interwrite.Constants;
import com.zalrivo.interwrite.InterWrite;
import com.zalrivo.interwrite.LicenseProcessor;
import com.zalrivo.interwrite.multiinput.MUDevice;
import com.zalrivo.interwrite.multiinput.MUDeviceListModel;
import com.zalrivo.interwrite.multiinput.MUDeviceProperties;
import com.zalrivo.interwrite.multiinput.MUDualBoard;
import com.zalrivo.interwrite.tabletapp.TabletAppServer;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.io.IOException;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

/**
 * Handles one device manager message per processInput call, chosen by message id. Tablet commands
 * pass checks on dialog state, multi-user state and presenter role before they are run on the
 * Swing event thread.
 */
public class DeviceManagerInputProcessor {
	
	private static Logger logger = Logger.getLogger(DeviceManagerInputProcessor.class);
	
	private DeviceManagerIO dmIO;
	
	private MUDeviceListModel availableDevices;
	
	private MUDeviceListModel selectedMUDevices;
	
	/**
	 * Reset and recomputed for every tablet command, and read only within that same call.
	 */
	private volatile boolean isDeviceInMUMode = false;
	
	/**
	 * Static, so only one "MU already running" warning is shown at a time across all instances.
	 * The dialog thread clears it after the dialog closes.
	 */
	private static volatile boolean isMUAlreadyRunningWarningDialogVisible = false;
	
	/**
     * The constructor
     */
    public DeviceManagerInputProcessor(DeviceManagerIO dmIO, MUDeviceListModel availableDevices, MUDeviceListModel selectedMUDevices)
    {
        this.dmIO = dmIO;
        this.availableDevices = availableDevices;
        this.selectedMUDevices = selectedMUDevices;
    }

    /**
     * Get input from the Device Mgr IO and process commands
     */
    public void processInput()
    {
        // Reads one message per call. An id below zero means no tablet command arrived in this
        // poll.
        DeviceManagerMessage message = dmIO.getMessage();
        
        int messageId = message.getMessageId();
        if(messageId > -1)
        {
        	if(messageId == DEVICE_MANAGER_MESSAGE_ID.TABLET_STATUS.getMessageID())
        	{
        		processTabletStatus(message);
        		// Set only after the status has been handled, so the next idle poll (the else
        		// branch at the end) marks the available device list as received.
        		Constants.interwrite.statusRequestMessageReceivedAtDM = true;
        	}
        	else if(messageId == DEVICE_MANAGER_MESSAGE_ID.TABLET_INFO.getMessageID())
        	{
        		processTabletInfo(message);
        	}
        	else if(messageId == DEVICE_MANAGER_MESSAGE_ID.LOCALE.getMessageID())
        	{
        		processLocaleMessage(message);
        	}
        	else if(messageId == DEVICE_MANAGER_MESSAGE_ID.HIJACK.getMessageID())
        	{
        		processHijackMessage(message.getMessage());
        	}
        	else if(messageId == DEVICE_MANAGER_MESSAGE_ID.TABLET_COMMAND.getMessageID())
        	{
        		// While any modal dialog is open, tablet commands are dropped, not queued.
        		if(Constants.interwrite.isAnyModalDialogVisible== true)
        			return;
        		
        		isDeviceInMUMode = false;
				// check if the device is in MU or not
        		int deviceId = CommandMessage.getDeviceId(message.getMessage());
        		if(selectedMUDevices.getDevice(deviceId)!=null){
        			logger.debug("Device "+deviceId+" is in MU");
        			isDeviceInMUMode = true;
        		}
        		// Commands from devices in selectedMUDevices never reach the command path. They
        		// are only logged.
        		if(isDeviceInMUMode){
        			logger.debug("DeviceMangerInputProcessor: Do Not run any commands When Device is in MU Mode");
        		}
        		else{
        			logger.debug("Device "+deviceId+" is not in MU. So process the request.");
        			MUDevice device;
        			// The presenter is kept apart from availableDevices, because processTabletInfo
        			// and processTabletStatus move it between the two, so it is looked up
        			// separately.
        			if(deviceId==Constants.interwrite.getPresenterMUDeviceId()){
        				logger.debug("deviceId matched with presenter device id.");
        				device=Constants.interwrite.getPresenterMUDevice();
        			}
        			else{
        				logger.debug("deviceId not matched with presenter device id. So device must be in available devices list.");
        				device=this.availableDevices.getDevice(deviceId);
        			}
        			// Newlines are stripped because the name is compared with fixed strings below.
        			String actionCommand = WorkspaceCommandID.valueOfInt(CommandMessage.getValue(message.getMessage())).toString().replace("\n","");
        			logger.debug("Tablet Command Received: " + actionCommand);
        			
        			// While the MU setup dialog is open, every tablet command is ignored.
        			if(Constants.interwrite.isMUSetupDialogVisible()){
        				return;
        			}
        			else{
        				if(Constants.interwrite.isMUMode()){
        					
        					// A repeated start request while the warning is up is dropped, so
        					// repeated presses show only one dialog.
        					if(isMUAlreadyRunningWarningDialogVisible) {
        						return;
        					}

        					if(device.isPresenter()){
        						logger.debug("Device "+deviceId+" Presenter. Can run all commands.");
	        					// an MU start command while a session is running only shows a warning; anything else is processed
	        					if(actionCommand.equals("MultiUserSandBox") ||
	        							actionCommand.equals("MultiUser2") || 
	        							actionCommand.equals("MultiUser4") || 
	        							actionCommand.equals("MultiUser6") || 
	        							actionCommand.equals("MultiUser9")){
	        						logger.debug("MU sessoin is already running. So cannot start new session until current session is turned off.");
	        						// Both flags are set before the thread starts, so commands
	        						// arriving before the dialog appears are already dropped by
	        						// the checks above.
	        						isMUAlreadyRunningWarningDialogVisible = true;
	        						Constants.interwrite.isAnyModalDialogVisible = true;
	        						// The dialog runs on its own thread so that processInput
	        						// returns at once. showOptionDialog blocks that thread until
	        						// the dialog is closed, and only then are both flags cleared.
	        						new Thread() {
	        							public void run() {
	        								Object options[] = { Constants.interwrite.getRes().getString("OK") };
											JOptionPane.showOptionDialog(InterWrite.parentComponent, Constants.interwrite.getRes().getString("MU_ALREADY_RUNNING_1")+" "+Constants.interwrite.getMuModeType()+" "+Constants.interwrite.getRes().getString("MU_ALREADY_RUNNING_2"),
													Constants.interwrite.getRes().getString("WORKSPACE_WARNING"), JOptionPane.OK_OPTION, JOptionPane.WARNING_MESSAGE,
													null, options, options[0]);
											Constants.interwrite.isAnyModalDialogVisible = false;

											isMUAlreadyRunningWarningDialogVisible = false;
	        							}
	        						}.start();
	        					}
	        					else{
	        						logger.debug("Device is Presenter. So execute the MultiUserExit or any other commands.");
	        						processTabletCommandMessage(message);
	        					}
	        					
	        				}
	        				else{
	        					logger.debug("Device "+deviceId+" is not a Presenter. Can not run MU commands and cannot share the notes during MU. Can run other commands.");
	        					// check if the command is pastenote or MU command then just return or else process the command
	        					if(actionCommand.equals("MultiUserSandBox") ||
	        							actionCommand.equals("MultiUser2") || 
	        							actionCommand.equals("MultiUser4") || 
	        							actionCommand.equals("MultiUser6") || 
	        							actionCommand.equals("MultiUser9") || 
	        							actionCommand.equals("MultiUserExit") || 
	        							actionCommand.equals("PasteNote")){
	        						logger.debug("In MU, Non-presenter giving a MU/pastenote command. Cannot be processed. Simply returning");
	        						return;
	        					}
	        					else{
	        						logger.debug("In MU, Non-presenter giving other than MU/pastenote command. So sending for processing");
	        						processTabletCommandMessage(message);
	        					}
	        				}
        				}
        				else{
        					// MU commands are processed only for the presenter device; other commands for any device
        					logger.debug("No MU session is running. So allow all commands except MU for all devices");
        					logger.debug("No MU session is running. So allow all commands including MU for Presenter device");
        					if(actionCommand.equals("MultiUserSandBox") || 
        							actionCommand.equals("MultiUser2") || 
        							actionCommand.equals("MultiUser4") || 
        							actionCommand.equals("MultiUser6") || 
        							actionCommand.equals("MultiUser9") || 
        							actionCommand.equals("MultiUserExit")){
        						logger.debug("MU command -- "+actionCommand+ " is received.");
        						if(device.isPresenter()){
        							logger.debug("Device "+deviceId+" is a Presenter. So can run MU commands.. ");
        							processTabletCommandMessage(message);
        						}
        						else{
        							logger.debug("Device "+deviceId+" is not a Presenter. So can not run MU commands.. ");
        						}
        					} else {
        						logger.debug("No MU session and command is other than MU. So any device can run. Processing the command -- "+actionCommand);
        						processTabletCommandMessage(message);
        					}
        				}
        			}
        		}
        	}
        	else if (messageId==DEVICE_MANAGER_MESSAGE_ID.TABLET_CHANGED.getMessageID()){
        		processTabletChangedMessage(message.getMessage());
        	}
        	else if(messageId==DEVICE_MANAGER_MESSAGE_ID.SECONDARY_DEVICE_ID_REQUEST.getMessageID()){
        		processSecondaryDeviceIDRequestMessage(message.getMessage());
        	}
        	else if(messageId==DEVICE_MANAGER_MESSAGE_ID.TABLET_CONNECT.getMessageID()){
            	logger.debug("processInput(): -------------- Tablet connected -------------");
            	processTabletConnectMessage(message);
            }
            else if(messageId == DEVICE_MANAGER_MESSAGE_ID.TABLET_DISCONNECT.getMessageID()){
            	logger.debug("processInput(): -------------- Tablet disconnected -------------");
            	processTabletDisconnectMessage(message);
            }
        }
        else{
        	// this is the default message received from DM when no commands are given from the tablet.. 
        	// once the status requests have been answered, the available devices list is complete
        	if(Constants.interwrite.statusRequestMessageReceivedAtDM){
        		Constants.interwrite.availableDevicesListReceived = true;
        	}
        }
    }
    
    
    /**
     * Counts the new device for licensing, refreshes an open MU setup dialog and requests the
     * tablet info. The TABLET_INFO reply is handled by processTabletInfo, which builds the device
     * object.
     */
    private void processTabletConnectMessage(DeviceManagerMessage message)
    {
    	StatusMessage sMessage = StatusMessage.valueOf(message.getMessage());
    	logger.debug("processTabletConnectMessage received. Processing the message");
    	addToDeviceCount(sMessage);
    	// if the MU setup dialog is open, refresh its available devices list
    	if(Constants.interwrite.isMUSetupDialogVisible()){
    		Constants.interwrite.muDialog.resetAvailableDeviceListFromSelected();
    	}
  		try {
  			// set the flag true once we see the tablet connect message for the first time after the DM is started.
  			// this is needed so the the DM doesnt ignore the commands from the tablets which might have connected before 
  			// the DM.. in these cases the DM will receive connect message with its statuses if we are not registered for
  			// message callback, it will ignore another statuses reported from the tablet
  			Constants.interwrite.availableDevicesListReceived = true;
		    DeviceManagerIPC.getInstance().sendMessage(DeviceManagerMessageFactory.buildTabletInfoRequestMessage(sMessage.getDeviceId()));
		} catch (IOException e) {
			// A send failure is only printed. The device has already been counted at this point.
			e.printStackTrace();
		}

    }
    
    /**
     * A null status is ignored.
     */
    private void addToDeviceCount(StatusMessage sMessage)
    {
    	// devices of tablet type 214 are not counted
        if(sMessage != null){
        	if(sMessage.getTabletType()!= 214)
            LicenseProcessor.getInstance().addToDeviceCounter(true, sMessage.getDeviceId());
        }
    }
    
    /**
     * Decrements the license count, removes the device from an open MU setup dialog, then tells
     * the tablet app server that this client is gone.
     */
    private void processTabletDisconnectMessage(DeviceManagerMessage message)
    {
    	int disconnectedDeviceID = StatusMessage.valueOf(message.getMessage()).getDeviceId();
    	logger.debug("processTabletDisconnectMessage received with device Id = "+disconnectedDeviceID+". Processing the message.");
    	LicenseProcessor.getInstance().addToDeviceCounter(false, disconnectedDeviceID);
    	// we need to check if the MU settings is visible then we have to take care of changing the availability of the devices in the settings head
    	// first check if the MU dialog is visible
    	if(Constants.interwrite.isMUSetupDialogVisible()){
    		Constants.interwrite.muDialog.removeDisconnectedDevice(disconnectedDeviceID);
    	}
    	TabletAppServer.getInstance().handleClientDisconnect(disconnectedDeviceID, false);
    }
    
    /**
     * Builds an MUDevice from a tablet info reply. A presenter goes into the presenter slot, and
     * any other tablet is added to availableDevices.
     */
    private void processTabletInfo(DeviceManagerMessage message)
    {
    	logger.debug(" processTabletInfo -- called");
    	TabletInfo tInfo = TabletInfo.valueOf(message.getMessage());
    	
        // Only a reply whose connected field is 0 builds a device. Any other value returns here.
        if (tInfo.getConnected() != 0) {
            return;
        }

        MUDeviceProperties props = MUDeviceProperties.defaultInstance();
        props.setType(tInfo.getTabletType());
        props.setID(tInfo.getDeviceId());
        props.setSize(new Dimension(tInfo.getMaxXValue(), tInfo.getMaxYValue()));
        // workspace tablets use a fixed resolution of 1000
        props.setResolution(tInfo.getTabletType() == MUDevice.DEVICE_TYPE.TABLET_WORKSPACE_TABLET.getMyOrdinal() ? 1000 : tInfo.getResolutionX());
        props.setName(tInfo.getTabletName());
        props.setCanCalibrate(tInfo.getCanCalibrate());
        props.setIsPresenter(tInfo.getPresenterDeviceId());

        MUDevice device = null;
        if (tInfo.getTabletType() == MUDevice.DEVICE_TYPE.TABLET_WORKSPACE_TABLET.getMyOrdinal()) {
            // Records the workspace tablet's id with the tablet app server before the device
            // object is created.
            TabletAppServer.setClientDeviceId(tInfo.getDeviceId());
        }

        // Dual schoolboards and touchboards get an MUDualBoard, the only type
        // processSecondaryDeviceIDRequestMessage initializes with a secondary socket.
        if (props.getType() == MUDevice.DEVICE_TYPE.TABLET_DUAL_SCHOOLBOARD.getMyOrdinal() ||
                props.getType() == MUDevice.DEVICE_TYPE.TABLET_TOUCHBOARD.getMyOrdinal()) {
            device = new MUDualBoard(props);
        } else {
            device = MUDevice.newInstance(props);
        }
        
        // The presenter field works as a flag: 1 means presenter.
        if(tInfo.getPresenterDeviceId() == 1)
        	Constants.interwrite.setPresenterMUDevice(device);
        else{
        	// add this device to available tablets
        	availableDevices.addDevice(device);
        }
	}
    
    /**
     * Until the available device list is complete, a connected status only counts the device and
     * requests its info. After that, a status is read as a name change or a presenter change, and
     * the device is moved between availableDevices, selectedMUDevices and the presenter slot.
     */
    private void processTabletStatus(DeviceManagerMessage message)
    {
    	StatusMessage statusMessage = StatusMessage.valueOf(message.getMessage());
    	logger.debug("processTabletStatus message received. Processing the message");
    	if(statusMessage.getConnected()==0){
    		logger.debug("Device with deviceId "+statusMessage.getDeviceId()+" is not connected. So return and get the next device status.");
    		return;
    	}
        if(statusMessage.getConnected() == 1 && (!Constants.interwrite.availableDevicesListReceived))
        {
        	logger.debug("Device is connected. Sending message to get the TableInfo of device with deviceId "+statusMessage.getDeviceId());
        	addToDeviceCount(statusMessage);
        	try {
                DeviceManagerIPC.getInstance().sendMessage(DeviceManagerMessageFactory.buildTabletInfoRequestMessage(statusMessage.getDeviceId()));
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else{
        	/*The following scenarios are taken care by this 
        	 1. a device is made as presenter but still in its run time messaround.. cases like
        	 	a. device is messed up in MU session
        	 	b. device is in the available devices list
        	 2. some device's presenter status is changed*/
        	
        		// check if this message is for the available devices list
    		    // need to take care if this is a notification for the available devices..
        		int deviceId = statusMessage.getDeviceId();
        		logger.debug("Prsenter status of device "+deviceId+" seems to be changed. Updating the status");
        		// first check if its not the device name is changed only
        		if(Constants.interwrite.isDeviceNameChanged(deviceId, statusMessage.getTabletName())){
        			logger.debug(" device name is changed. so updating the device name and returnign the control");
        			return;
        		}
        		// With the setup dialog open, only the dialog's lists change. Device objects,
        		// selectedMUDevices and the presenter slot are left as they are.
        		if(Constants.interwrite.isMUSetupDialogVisible()){
                	// check if the tablet which has become presenter is in the availbale device list. 
    				if(statusMessage.getPresenterDeviceId()==1){
    					logger.debug("Device is set as presenter so remove the device from the available devices list.");
    					logger.debug("Device ID = "+deviceId+ "Device Name = "+statusMessage.getTabletName());
    					Constants.interwrite.muDialog.removePresenterDeviceFromList(deviceId);
    				}
    				else{
    					logger.debug("Device is unset as presenter so add the device back to the available devices list.");
    					logger.debug("Device ID = "+deviceId+ "Device Name = "+statusMessage.getTabletName());
    					Constants.interwrite.muDialog.addNonPresenterDeviceToList(deviceId);
    				}	
        		}
        		// check the MU Mode.. if MU is going on then check the MU status of the device.. based on presenter status add and remove
        		// the devices from MU session
        		else{
        			if(Constants.interwrite.isMUMode()){
        				// MU mode is enabled.. so check the status of device.. if it is presenter.. stop tracking it and remove it from MU session
        				// get the device from selected list...
        				MUDevice device  = this.selectedMUDevices.getDevice(deviceId);
        				if(device!=null){
        					logger.debug("Device "+deviceId+" is in selected devices list i.e. in MU.");
        					if(statusMessage.getPresenterDeviceId() == 1){
        						// remove the device from MU session
        						logger.debug(" Case 1 successful. i.e. device in MU is made as a presenter");
        						logger.debug("Device "+deviceId+" is in MU. As it is made Presenter, so removing from MU Session.");
        						// need to stop tracking it also and set the device Mu status as false
        						device.setDeviceInMUMode(false);
        						device.setPresenter(statusMessage.getPresenterDeviceId());
        						// Once removed from selectedMUDevices, later tablet commands from
        						// this device are no longer ignored by processInput.
        						selectedMUDevices.removeDevice(deviceId);
        						// the device may already be hijacked for MU when its presenter status changes,
        						// so release the hijack before closing the device
        						device.releaseHijack();
									device.close();
        						// device in MU and made as presenter.. that device is the presenter. so set this as the presenter for MU
        						Constants.interwrite.setPresenterMUDevice(device);
        					}
        				}
        				else{
        					logger.debug("Device "+deviceId+" is not in selected devices list. Check for device in available devices list");
        					MUDevice muDevice = Constants.interwrite.getPresenterMUDevice();
        					// check if this is the device kept as presenter for MU session during the mu session.. i.e.
        					// the device made as presenter once MU is started but on the go made a non-presenter and set as MU Device
        					if(muDevice!=null && deviceId==muDevice.getID()){
        						// Check whether the tablet is assigned to a region.
        						//When ever a tablet is made as a presenter it will removed from the selected list for MU
        						if(muDevice.getMappedArea()!=null){
        							if(statusMessage.getPresenterDeviceId() == 0){
	        							// if the device made as non-presenter.. add it back to MU region
	        							logger.debug("Case 2 successful. Device which was in MU, is now made as a non-presenter and need to be assigned back to MU region.");
	        							logger.debug("Device is made as non-presenter. Device was in MU. So adding back to MU region.");
	        							muDevice.setDeviceInMUMode(true);
	        							muDevice.setPresenter(statusMessage.getPresenterDeviceId());
	        							this.selectedMUDevices.addDevice(muDevice);
	        							// Restores the device with its own color index from the
	        							// default pool and its earlier mapped area, then requests
	        							// the hijack again, matching the release done when it
	        							// became presenter.
	        							muDevice.initializeActiveDevice(MUDevice.DEFAULT_COLOR_POOL.getColorIndex(muDevice.getDeviceColor()), muDevice.getMappedArea());
	        							muDevice.requestHijack();
	        							// Only one presenter is tracked. The slot is emptied
	        							// because this device is back in the MU session.
	        							Constants.interwrite.setPresenterMUDevice(null);
        							}
        						}// check for the tablet if it is already added to the available devices list
        						else if(statusMessage.getPresenterDeviceId() == 0){
        							// device that was kept as presenter for the MU session, is made as non-presenter.. add it back to availbale devices list..
    								logger.debug("Case 3 successful. Device which was not in MU is made as non-presenter. so need tobe added to available list");
    								muDevice.setPresenter(statusMessage.getPresenterDeviceId());
    								availableDevices.addDevice(muDevice);
    								// The device now lives in availableDevices, so the presenter
    								// slot is cleared to keep it out of both places.
    								Constants.interwrite.setPresenterMUDevice(null);
        						}
        					}	
        					else{
        						// check if the device which made as presenter in the available device list
        						MUDevice device1  = this.availableDevices.getDevice(deviceId);
        						// Only a presenter value of 1 moves a device out of
        						// availableDevices. A 0 for a device already listed changes
        						// nothing.
        						if(device1!=null && statusMessage.getPresenterDeviceId() == 1){
        							logger.debug("Case 4 successful. Device which was not in MU and not a presenter is made a presenter. So need to be removed from available list and set as a presenter.");
        							device1.setPresenter(statusMessage.getPresenterDeviceId());
        							Constants.interwrite.setPresenterMUDevice(device1);
        							availableDevices.removeDevice(device1.getID());
        						}
        					}
        				}
        			}
        			else{
        				// This is for case where MU mode is not enabled but need to check the status of the tablet
        				// check if the previous preseneter tablet is made as non-presenter and present tablet as
        				// presenter.. to take care of all this..
        				logger.debug("NO MU mode. Device Presenter status is changed. So updating the presenter status.");
        				if(statusMessage.getPresenterDeviceId() == 1){
        					logger.debug("Device is set as a presenter. So remove the device from available device list and made it as a presenter.");
            				// check if the device is in the available devices lists. if so.. getit added as presenter and remove it from available devices list
            				MUDevice device  = availableDevices.getDevice(deviceId);
            				// A new presenter that is not in availableDevices is not recorded in
            				// the presenter slot.
            				if(device!=null){
            					device.setPresenter(statusMessage.getPresenterDeviceId());
            					Constants.interwrite.setPresenterMUDevice(device);
            					availableDevices.removeDevice(device.getID());
	        				}
        				}
        				// Scenario:: device was the presenter earlier .. now made it as non-presenter.. then need to add it back to available devices list..
        				else{
        					logger.debug("Device is unset as a presenter. So add the device back to available device list.");
        					// need to check if there is any muDevice to be removed from presenter mode
	        				MUDevice muDevice = Constants.interwrite.getPresenterMUDevice();
	        				// If no presenter is tracked, nothing is added to availableDevices.
	        				if(muDevice != null){
	        					muDevice.setPresenter(statusMessage.getPresenterDeviceId());
	        					availableDevices.addDevice(muDevice);
	        					Constants.interwrite.setPresenterMUDevice(null);
	        				}
        				}
        			}
        		}
        	}	
    }
    
    /**
     * The locale id becomes an action command, so for example id 3 gives "Locale_3", which runs on
     * the Swing event thread.
     */
    private void processLocaleMessage(DeviceManagerMessage message) {
    	System.out.println("Locale message received");
    	logger.debug("Locale message received");
    	int localeID = CommandMessage.getValue(message.getMessage());
    	SwingUtilities.invokeLater(new Runnable() {
            public void run() {
		Constants.interwrite.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_FIRST, "Locale_"+localeID));
            }});
	}

    /**
     * Decodes the command value and device id again from the raw bytes, then runs the command on
     * the Swing event thread. Any state the command needs is set before actionPerformed is called.
     */
    private void processTabletCommandMessage(DeviceManagerMessage message)
    {
    	final int value =  CommandMessage.getValue(message.getMessage());
        final int deviceId = CommandMessage.getDeviceId(message.getMessage());
        final String actionCommand = WorkspaceCommandID.valueOfInt(value).toString().replace("\n","");
        
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
            	if (actionCommand.equals("PasteNote") || actionCommand.equals("SendNoteOverSocket")) {
            		// Stored before actionPerformed so the paste or send-note handling can tell
            		// which tablet issued it. On Mac the raw data is stored as well.
            		Constants.interwrite.setPasteNoteDeviceId(deviceId);
            		if(Constants.MAC) {
            			Constants.interwrite.setLWRawData(CommandMessage.getRawData(message.getMessage()));
         			}
                }
                else if (actionCommand.equals("SendKeyOverSocket")) {
                	Constants.interwrite.setLWRawData(CommandMessage.getRawData(message.getMessage()));
                }
            	else if (actionCommand.equals("SaveAs")) {
                	// Set before the action fires so the save handling sees it during the same
                	// event.
                	Constants.isSaveEventGeneratedFromWhiteBoard=true;
                }
            	
            	// Inside the Runnable, this is the Runnable, so it is the event source, not this
            	// processor.
            	Constants.interwrite.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_FIRST, actionCommand));
            }
        });
    }
    /**
     * This is called in case of a dual screen device.  The device manager sends the message
     * to multiInput with the device Id and Secondary Socket Id information from which the 
     * secondary device is called and initialized.
     * @param message CommandMessage
     */
    private void processSecondaryDeviceIDRequestMessage(byte[] message)
    {
        // Only devices in selectedMUDevices that are MUDualBoard instances get the secondary
        // socket. Other ids are ignored, and a socket id of 0 is only logged.
        if(message != null) {
            int deviceID = CommandMessage.getDeviceId(message);
            int socketID = CommandMessage.getValue(message);
            
            System.out.println("Hijack:Device ID: "+deviceID);
            System.out.println("Hijack:Secondary Socket ID: "+socketID);
            logger.debug("Hijack:Device ID: "+deviceID);
            logger.debug("Hijack:Secondary Socket ID: "+socketID);
            
            if(socketID != 0) {
                MUDevice device = selectedMUDevices.getDevice(deviceID);
                if(device instanceof MUDualBoard && device != null) {
                    MUDualBoard muDualBoard = (MUDualBoard)device;
                    muDualBoard.initializeSecondaryMouseInputProducer(socketID);
                }
            } else {
                System.out.println("Incomming hijack message returned a 0 for the Socket ID.");
                logger.debug("Incomming hijack message returned a 0 for the Socket ID.");
            }
            
        } else {
            System.out.println("Command message was null for the incomming hijack message.");
            logger.debug("Command message was null for the incomming hijack message.");
        }
        
    }
    
    /**
     * incoming hijack message will return both the device ID and Socket ID information
     * @param message
     */
    private void processHijackMessage(byte[] message)
    {
        if(message != null) {
            int deviceID = CommandMessage.getDeviceId(message);
            int socketID = CommandMessage.getValue(message);
            if(socketID == 0)
                socketID = -1;
            
            System.out.println("Hijack:Device ID: "+deviceID);
            System.out.println("Hijack:Socket ID: "+socketID);
            logger.debug("Hijack:Device ID: "+deviceID);
            logger.debug("Hijack:Socket ID: "+socketID);
            
            if(socketID != 0) {
                // Only devices in selectedMUDevices get an input producer. An id missing from that
                // list is ignored.
                MUDevice device = selectedMUDevices.getDevice(deviceID);
                if(device != null) {
                    device.initializeMouseInputProducer(socketID);
                }
            } else {
                System.out.println("Incomming hijack message returned a 0 for the Socket ID.");
                logger.debug("Incomming hijack message returned a 0 for the Socket ID.");
            }
            
        } else {
            System.out.println("Command message was null for the incomming hijack message.");
            logger.debug("Command message was null for the incomming hijack message.");
        }
        
    }
    
    private void processTabletChangedMessage(byte[] message)
    {
    	// For TABLET_CHANGED, the value field holds the transducer id.
    	int transducerID = CommandMessage.getValue(message);
    	Transducer.INSTANCE.setCurrentTransducer(transducerID);
    }	
}
