package com.zalrivo.interwrite.multiinput;

import com.zalrivo.interwrite.tabletapp.TabletUtility;

import java.awt.Dimension;

/**
 * The MUDeviceProperties class contains basic properties about the device.
 */
public class MUDeviceProperties {

    /** Type of the device. @see MUDevice.DEVICE_TYPE */
    private int type = -1;
    
    /** Ordinal ID of the device. */
    private int id = -1;
    
    /** Size of the device in pixels. */
    private Dimension size = null;
    
    /** Resolution of the device. */
    private int resolution = -1;
    
    /** Name of the device. */
    private String name = "";
    
    /** Integer (0/1) representing if the device supports calibrating. */
    private int canCalibrate = -1;
    
    /** Representation of the device to the internal Interwrite session. */
    private int isPresenter = -1;
    
    //
    //Private Construction
    //
    
    /**
     * Private constructor.
     * @param type Type of the device.
     * @param ID Ordinal ID of the device.
     * @param size Device size in pixels.
     * @param resolution Resolution of the device.
     * @param name Name of the device.
     */
    private MUDeviceProperties(int type, int ID, Dimension size, int resolution, String name){
        // Type must be set before size, because setSize reads the type to decide whether to use
        // the tablet dimension.
        setType(type);
        setID(ID);
        setSize(size);
        setResolution(resolution);
        setName(name);
    }
    
    /**
     * Private constructor meant to be used internally.
     */
    private MUDeviceProperties(){
        /*This is meant to be used internally.*/
    }
    
    //
    //New Instances
    //
    
    /**
     * Creates a new instance of this class using the developer-defined values.
     * @param type Type of the device.
     * @param ID Ordinal ID of the device.
     * @param size Device size in pixels.
     * @param resolution Resolution of the device.
     * @param name Name of the device.
     * @return An instance of this class using the developer-defined values.
     */
    public static MUDeviceProperties newInstance(int type, int ID, Dimension size, int resolution, String name){
        return new MUDeviceProperties(type, ID, size, resolution, name);
    }
    
    /**
     * Creates a new instance of this class.  The values for the instance is
     * defined internally.
     * @return A new instance of this class.  The values for the instance is
     * defined internally.
     */
    public static MUDeviceProperties defaultInstance(){
        return new MUDeviceProperties();
    }
    
    /**
     * Creates a duplicate instance of the input.
     * @param properties The object to duplicate.
     * @return A duplicate instance of the input.
     */
    public static MUDeviceProperties duplicateInstance(MUDeviceProperties properties){
        // The duplicate gets the same Dimension reference as the source, not a copy. Calling
        // setSize here also re-applies the tablet-dimension rule for the copied type.
        MUDeviceProperties dup = MUDeviceProperties.defaultInstance();
        dup.setType(properties.getType());
        dup.setID(properties.getID());
        dup.setSize(properties.getSize());
        dup.setResolution(properties.getResolution());
        dup.setName(properties.getName());
        // The stored flag is inverted: 0 means the device can calibrate. An unset source value
        // (-1) reads as false, so the duplicate stores 1.
        dup.setCanCalibrate(properties.canCalibrate() ? 0 : 1);
        // An unset source value (-1) reads as false and is stored as 0 in the duplicate.
        dup.setIsPresenter(properties.isPresenter() ? 1 : 0);
        
        return dup;
    }
    
    //
    //Accessor/Mutators
    //
    
    /**
     * Returns the ordinal type of the device.
     * @return The ordinal type of the device.
     */
    public int getType(){
        return type;
    }
    
    /**
     * Returns the device ordinal ID.
     * @return The device ordinal ID.
     */
    public int getID(){
        return id;
    }
    
    /**
     * Returns the size of the device.
     * @return The size of the device.
     */
    public Dimension getSize(){
        return size;
    }
    
    /**
     * Returns the device resolution.
     * @return The device resolution.
     */
    public int getResolution(){
        return resolution;
    }
    
    /**
     * Returns the device name.
     * @return The device name.
     */
    public String getName(){
        return name;
    }
    
    /**
     * Returns a boolean representing if the device can be calibrated.
     * @return If true, then the device is calibratable.
     */
    public boolean canCalibrate(){
        // Only 0 means true; the unset default of -1, and 1, both give false.
        return (canCalibrate == 0);
    }
    
    /**
     * Sets the ordinal type of the device.
     * @param type Device ordinal type.  @see MUDevice.DEVICE_TYPE
    */
    public void setType(int type){
        this.type = type;
    }
    
    /**
     * Sets the ID of the device.
     * @param id The ID of the device.
     */
    public void setID(int id){
        this.id = id;
    }
    
    /**
     * Sets the size of the device in pixels.
     * @param size The new dimension of the device in pixels.
     */
    public void setSize(Dimension size){
        // For the tablet workspace tablet the argument is ignored and the size comes from
        // TabletUtility. Changing the type afterwards does not recompute the size.
        if(type == MUDevice.DEVICE_TYPE.TABLET_WORKSPACE_TABLET.getMyOrdinal()){
            //This particular device is a bit different, and takes its size from the tablet utility.
            this.size = TabletUtility.getDimension();
        }
        else{
            this.size = size;
        }
    }
    
    /**
     * Sets the resolution of the device.
     * @param resolution The resolution of the device.
     */
    public void setResolution(int resolution){
        this.resolution = resolution;
    }
    
    /**
     * Sets the name of the device.
     * @param name The name of the device.
     */
    public void setName(String name){
        this.name = name;
    }
    
    /**
     * Sets the integer value of whether the device supports calibrating.
     * @param canCalibrate 0 If the device supports calibrating; 1 otherwise.
     */
    public void setCanCalibrate(int canCalibrate){
        this.canCalibrate = canCalibrate;
    }
    
    //
    //Object Overrides
    //
    
    /**
     * The basic information of the device is returned by this method in a String representation.
     * @return A String representation.
     */
    @Override
    public String toString(){
        StringBuffer buffer = new StringBuffer();
        
        buffer.append("Device ID (").append(getID()).append(")").append(" ");
        buffer.append("Name (").append(getName()).append(")").append(" ");
        buffer.append("Type (").append(getType()).append(")").append(" ");
        buffer.append("Size (").append(getSize()).append(")").append(" ");
        buffer.append("Resolution (").append(getResolution()).append(")").append(" ");
        buffer.append("Can Calibrate (").append(canCalibrate()).append(")").append(" ");
        buffer.append("Is Presenter (").append(isPresenter()).append(")");
        
        return buffer.toString();
    }
    
    /**
     * Returns if this device object represents a presenter to the Interwrite session.
     * @return If true, then this device represents a presenter to the Interwrite session.
     * Presenters tend to be shared devices between multiple input devices.  Therefore, this
     * device object represents a virtual device that is controlled by an actual device object.
     */
    public boolean isPresenter(){
        // Only 1 means true; the unset default of -1 gives false.
        return (isPresenter == 1);
    }
    
    /**
     * Mark this device as representing a presenter to the Interwrite session.
     * @param p 0/1 indicating if this device represents a presenter to the internal Interwrite
     * session.  1 indicating true.
     */
    public final void setIsPresenter(int p){
        isPresenter = p;
    }
            
}//End of MUDeviceProperties Class Definition.
