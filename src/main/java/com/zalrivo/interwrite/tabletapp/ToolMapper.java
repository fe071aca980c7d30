/*
 * Maps a fixed set of numeric tool IDs to WorkspaceCommandID command IDs and looks them up for
 * callers such as TabletUtility.sendCurrentTool. The private constructor fills a static map, so
 * the table is populated when getInstance first creates the single instance, and later calls
 * return that same instance.
 */
package com.zalrivo.interwrite.tabletapp;

import com.zalrivo.interwrite.devicemanager.WorkspaceCommandID;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * This class implements the map of tools between the tools available in the workspace command ID and the softkeys available in the tablet/ipad
 * 
 *
 */

public class ToolMapper {
	/**
	 * Keys are the numeric IDs accepted by getSoftkeyId; values are WorkspaceCommandID command
	 * IDs.
	 */
	private static Map<Integer, Integer> tools =   new HashMap<Integer, Integer>();

	private static ToolMapper instance;
	
	private ToolMapper() {
		mapTools();
	}
	
	
	public static ToolMapper getInstance() {
		if(instance != null) {
			return instance;
		}
		
		instance = new ToolMapper();
		return instance;
	}

	private void mapTools() {
		
		tools.put(122, WorkspaceCommandID.FHTR.getCommandId());
		tools.put(135, WorkspaceCommandID.FREEHANDSHAPE.getCommandId());
		tools.put(136, WorkspaceCommandID.FREEHANDEQUATION.getCommandId());
		tools.put(16,  WorkspaceCommandID.TEXT.getCommandId());
		tools.put(141, WorkspaceCommandID.EQUATION_EDITOR.getCommandId());
		tools.put(98,  WorkspaceCommandID.LINE.getCommandId());
		tools.put(2,   WorkspaceCommandID.PEN1.getCommandId());
		tools.put(18, WorkspaceCommandID.MCPEN.getCommandId());
		tools.put(99, WorkspaceCommandID.HIGHLIGHTER.getCommandId());
		tools.put(12, WorkspaceCommandID.ERASER.getCommandId());
		tools.put(104, WorkspaceCommandID.STAMP.getCommandId());
		tools.put(119, WorkspaceCommandID.PAN.getCommandId());
		tools.put(109, WorkspaceCommandID.SHAPES.getCommandId());
		tools.put(14, WorkspaceCommandID.SELECT.getCommandId());
	}
	
	public Integer getSoftkeyId(int toolId) {
		Iterator<Map.Entry<Integer, Integer>> 
        it = tools.entrySet().iterator();
		Map.Entry<Integer, Integer> entry;
		// Entries are scanned one by one and the first value whose key equals toolId is returned;
		// an unmapped id returns -1, e.g. 98 gives LINE's command id and 5 gives -1.
		Integer keyId = -1;
		if(it != null) {
				while (it.hasNext()) {
					entry = it.next();
					if (entry != null) {
						if (toolId == entry.getKey()) {
							keyId = entry.getValue();
							break;
						}
					}
					}
				}
	
					return keyId;
					
}
}
