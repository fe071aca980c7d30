// Stand-in for the QuickTime for Java media framework (quicktime.*, a host not available here): a component showing a movie, image or capture channel.
package quicktime.app.view;

public interface QTComponent {
}
