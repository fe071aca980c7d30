/*
 * Maps each mouse and key action to a fixed integer code, 1 through 6, which getMouseCommand
 * returns.
 */
package com.zalrivo.interwrite.tabletapp;

public enum TabletMouseCommands {
	MOUSE_PRESS(1), MOUSE_RELEASE(2),KEY_PRESS(3),KEY_RELEASE(4),MOUSE_MOVE(5),MOUSE_DRAG(6);

	private int mouseCommand;

	private TabletMouseCommands(int mouseCommand) {
		this.mouseCommand = mouseCommand;
	}

	public int getMouseCommand() {
		return mouseCommand;
	}
}
