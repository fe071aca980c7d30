package com.zalrivo.interwrite.multiinput;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;

import javax.swing.DefaultListModel;
import javax.swing.SwingUtilities;

/**
 * List model holding the MUDevice objects.
 */
public class MUDeviceListModel {

    /** The list model. */
    private DefaultListModel listModel = null;

    
    /** Constructs a MUDeviceListModel object. */
    public MUDeviceListModel(){
        // Created once here; getListModel hands out this same instance, so a view bound to it sees
        // every later add, remove and clear.
        listModel = new DefaultListModel();
    }
    
    /**
     * Returns the list model.
     * @return The list model.
     */
    public DefaultListModel getListModel() {
        return listModel;
    }

    /**
     * Adds a device to the model.
     * @param device Device to add.
     * @return This method will return false if the device was not added to the
     * list model.
     */
    public boolean addDevice(MUDevice device){
        boolean b = true;
        
        // Duplicates are tested with the model's contains, which compares by equals. Null and
        // already-present devices are rejected with false, and the model is left unchanged.
        if(device != null && !listModel.contains(device)){
            listModel.addElement(device);
        }
        else{
            b = false;
        }
        
        return b;
    }
    
    /**
     * Removes a device from the model.
     * @param deviceID Ordinal ID of the device to remove.
     * @return This method will return the removed device, if present.  Null otherwise.
     */
    public MUDevice removeDevice(int deviceID){
        MUDevice myDevice = null;
        Enumeration e = listModel.elements();
        Object o = null;
                
        // Only the first device whose ID matches is removed. The method returns straight after the
        // removal, so the enumeration is not advanced over the changed model.
        while(e.hasMoreElements()){
            o = e.nextElement();
            
            myDevice = (MUDevice)o;
            if(myDevice.getID() == deviceID){
                listModel.removeElement(myDevice);
                return myDevice;
            }
        }
        
        return null;
    }
    
    /**
     * Removes a device from the list model.
     * This is just a convenience method for the other removeDevice() method.
     * @param device The device to remove.
     * @return Returns true if the device was passed to the list model to remove.
     * This does not mean that the device existed in the list model.  If the 
     * input was null, or the device reference was not in the list model, then
     * this method will return false.
     */
    public boolean removeDevice(MUDevice device){
        boolean b = true;
        
        // Returns false for null or for a device that is not present, so true means an element was
        // actually removed.
        if(device != null && listModel.contains(device)){
            listModel.removeElement(device);
        }
        else{
            b = false;
        }
        
        return b;
    }
    
    /**
     * Returns a device from the model.
     * @param deviceID Ordinal ID of the device to return.
     * @return This method will return the device if found.  If the device is not found, then
     * null is returned.
     */
    public MUDevice getDevice(int deviceID){
        Enumeration e = listModel.elements();
        Object o = null;
        MUDevice device = null;
        
        while(e.hasMoreElements()){
            o = e.nextElement();
            device = (MUDevice)o;
            if(device.getID() == deviceID){
                return device;
            }
            else{
                
                //Attempt to check for dual input boards.
                if(device instanceof MUDualBoard){
                    // A dual board answers for two IDs: its own ID and the ID of its secondary
                    // input. A lookup for the second ID returns the secondary input, not the
                    // board.
                    if(((MUDualBoard)device).getSecondaryInput().getID() == deviceID){
                        //Dual input pen accounts for the extra ID.
                        return ((MUDualBoard)device).getSecondaryInput();
                    }
                }
            }
        }
        
        return null;
    }
    
    /**
     * Return the number of devices stored in this model.
     * @return The number of devices stored in this model.
     */
    public int size(){
        return listModel.size();
    }
    
    /** Clears the list model. */
    public void clear(){
        
        // When called off the event thread, this call re-posts itself to the event thread and
        // returns at once. The model may therefore still hold its devices, and size() still count
        // them, right after clear() returns.
        if(SwingUtilities.isEventDispatchThread()){
            listModel.clear();
        }
        else{
            SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                            clear();
                        }
                    });            
        }
    }
    
    /**
     * Returns an enumeration of the devices.
     * @return An enumeration of the devices.
     */
    public Enumeration<MUDevice> getDevices(){
        // This enumerates the live model, so devices added or removed during the walk show up in
        // it.
        return listModel.elements();
    }
    
    /**
     * Returns an iterator of the device IDs.
     * @return An iterator of the device IDs.
     */
    public Iterator<Integer> getDeviceIDs(){
        Enumeration e = listModel.elements();
        Object o = null;
        MUDevice device = null;
        // The IDs are copied into a separate list. The returned iterator does not reflect later
        // changes to the model, and only top-level device IDs are listed.
        ArrayList<Integer> deviceIds = new ArrayList<Integer>(listModel.size());
        
        while(e.hasMoreElements()){
            o = e.nextElement();
            
            device = (MUDevice)o;
            deviceIds.add(device.getID());
        }
        
        return deviceIds.iterator();
    }
    
    /**
     * Returns a unique device ID. This is accomplished by iterating
     * over existing device IDs and returning one that is guaranteed unique.
     * @return A unique device ID.
     */
    public int getUniqueDeviceID(){
        // The result is one above the highest listed ID, moved further up past any ID that a dual
        // board's secondary input already holds. An empty model gives 0, and IDs {0, 3, 1}
        // give 4. Gaps are never reused, and secondary-input IDs of dual boards are not among the
        // listed IDs.
        int highestValue = -1;
        int id = highestValue;
        
        for (Iterator<Integer> it = getDeviceIDs() ; it.hasNext() ;) {
            id = it.next();
            
            if(id > highestValue){
                highestValue = id;
            }
        }
        
        int candidate = highestValue + 1;
        while(getDevice(candidate) != null){
            candidate++;
        }
        return candidate;
    }
    
    /**
     * Prints all the device IDs to STDOUT.
     */
    public void printDeviceIDs(){
        Enumeration e = listModel.elements();
        Object o = null;
        MUDevice device = null;
        
        while(e.hasMoreElements()){
            o = e.nextElement();
            
            device = (MUDevice)o;
            // Copied into a final local so the Runnable posted below can read it. When running off
            // the event thread, each line is printed later, on that thread.
            final int id = device.getID();
            if(SwingUtilities.isEventDispatchThread()){
                System.out.println("Device Id = " + id);
            }
            else{
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        System.out.println("Device Id = " + id);
                    }
                });                        
            }
        }
        
    }
    
}
