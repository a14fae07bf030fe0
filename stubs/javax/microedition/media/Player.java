/* Stand-in for the phone's Player (JSR-135), with only the members that P calls; see Manager. */
package javax.microedition.media;

/**
 * Only a few of the JSR-135 Player members are declared here.
 */
public interface Player {
	void realize() throws MediaException;

	void start() throws MediaException;

	void close();

	long getDuration();
}
