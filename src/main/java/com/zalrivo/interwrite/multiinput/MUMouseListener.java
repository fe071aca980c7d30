/*
 * Receives multi-user pointer input with one callback per event kind; each event carries the ID of
 * the device that produced it.
 */
package com.zalrivo.interwrite.multiinput;

import java.util.EventListener;

public interface MUMouseListener extends EventListener{
	public void mousePressed(MUMouseEvent muMouseEvent);
	public void mouseReleased(MUMouseEvent muMouseEvent);
	public void mouseClicked(MUMouseEvent muMouseEvent);
	public void mouseDragged(MUMouseEvent muMouseEvent);
	public void mouseMove(MUMouseEvent muMouseEvent);
	
}
