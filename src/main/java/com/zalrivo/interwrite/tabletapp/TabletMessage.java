/*
 * Subclass of DeviceManagerMessage that adds nothing; getMessage fills its id, size and payload.
 */
package com.zalrivo.interwrite.tabletapp;

import com.zalrivo.interwrite.devicemanager.DeviceManagerMessage;

public class TabletMessage extends DeviceManagerMessage{

}
