package com.zalrivo.interwrite;

/**
 * The owner of an AppletViewer: the page whose applet tags the viewer shows. AppletViewer keeps
 * it only as a reference and drops it when its window closes.
 */
public class ParseHTML {
}
