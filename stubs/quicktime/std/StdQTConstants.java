// Stand-in for the QuickTime for Java media framework (quicktime.*, a host not available here): the toolbox constants; the classes implementing it use none.
package quicktime.std;

public interface StdQTConstants {
}
