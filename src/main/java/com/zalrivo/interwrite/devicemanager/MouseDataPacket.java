/*
 * Holds one pointer sample of ten ints, each -1 until it is set. valueOf decodes 40 little-endian
 * bytes in field order. The tablet path fills the fields through setters instead, leaving
 * pressure, command, battery and menu at -1. toString writes one line per field and is used for
 * debug logging.
 */
package com.zalrivo.interwrite.devicemanager;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class MouseDataPacket {

	/**
	 * -1 marks a field that no decoder or setter has filled in.
	 */
	private int deviceID = -1;
	private int x = -1;
	private int y = -1;
	private int pressure = -1;
	private int transducer = -1;
	private int button = -1;
	private int proximity = -1;
	private int command = -1;
	private int battery = -1;
	private int menu = -1;

	/**
	 * The array must hold at least 40 bytes, or getInt throws BufferUnderflowException; any extra
	 * bytes are ignored. For example, bytes 0-3 hold deviceID, 20-23 hold button and 24-27 hold
	 * proximity.
	 */
	public static MouseDataPacket valueOf(byte[] packet) {

		MouseDataPacket output = new MouseDataPacket();
		ByteBuffer bb = ByteBuffer.wrap(packet);

		bb.order(ByteOrder.LITTLE_ENDIAN);

		output.setDeviceID(bb.getInt());
		output.setX(bb.getInt());
		output.setY(bb.getInt());
		output.setPressure(bb.getInt());
		output.setTransducer(bb.getInt());
		output.setButton(bb.getInt());
		output.setProximity(bb.getInt());
		output.setCommand(bb.getInt());
		output.setBattery(bb.getInt());
		output.setMenu(bb.getInt());

		return output;
	}

	public void setDeviceID(int deviceID) {
		this.deviceID = deviceID;
	}

	public int getDeviceID() {
		return this.deviceID;
	}

	public void setX(int x) {
		this.x = x;
	}

	public int getX() {
		return this.x;
	}

	public void setY(int y) {
		this.y = y;
	}

	public int getY() {
		return this.y;
	}

	public void setPressure(int pressure) {
		this.pressure = pressure;
	}

	public int getPressure() {
		return this.pressure;
	}

	public void setTransducer(int transducer) {
		this.transducer = transducer;
	}

	public int getTransducer() {
		return this.transducer;
	}

	public void setButton(int button) {
		this.button = button;
	}

	public int getButton() {
		return this.button;
	}

	public void setProximity(int proximity) {
		this.proximity = proximity;
	}

	public int getProximity() {
		return this.proximity;
	}

	public void setCommand(int command) {
		this.command = command;
	}

	public int getCommand() {
		return this.command;
	}

	public void setBattery(int battery) {
		this.battery = battery;
	}

	public int getBattery() {
		return this.battery;
	}

	public void setMenu(int menu) {
		this.menu = menu;
	}

	public int getMenu() {
		return this.menu;
	}
	
	/**
	 * Fields appear in the same order valueOf decodes them, which makes a logged packet easy to
	 * match against its raw bytes.
	 */
	@Override
	public String toString() {

		StringBuilder output = new StringBuilder();

		output.append("DeviceID (" + getDeviceID() + ")\n");
		output.append(" X (" + getX() + ")\n");
		output.append(" Y (" + getY() + ")\n");
		output.append(" Pressure (" + getPressure() + ")\n");
		output.append(" Transducer (" + getTransducer() + ")\n");
		output.append(" Button (" + getButton() + ")\n");
		output.append(" Proximity (" + getProximity() + ")\n");
		output.append(" Command (" + getCommand() + ")\n");
		output.append(" Battery (" + getBattery() + ")\n");
		output.append(" Menu (" + getMenu() + ")\n");

		return output.toString();
	}
}
