// Stand-in for the QuickTime for Java media framework (quicktime.*, a host not available here): an area of a drawing port.
package quicktime.qd;

import quicktime.QTObject;

public class Region extends QTObject {
}
