/*
 * Starts the game once: the first startApp keeps this MIDlet in fw, builds M.T with an off-screen
 * image of its size, shows it with this object as command listener, and runs it on its own thread.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

public class FW extends MIDlet implements CommandListener {
	public static FW                fw;
	public static Displayable       CD;
	public static Command           LC;

	public void startApp() {
		// A later startApp, as on resume, would otherwise build a second game and start a second
		// thread.
		if (fw != null) return;
		fw = this;
		M.T = new M();
		M.I = Image.createImage(M.T.getWidth(), M.T.getHeight());
		CD = M.T;
		CD.setCommandListener(this);
		Display.getDisplay(this).setCurrent(CD);
		new Thread(M.T).start();
	}

	public void pauseApp() {
	}

	public void destroyApp(boolean unconditional) {
		notifyDestroyed();
	}

	public void commandAction(Command c, Displayable d) {
		// Only records the command; a newer one overwrites it.
		LC = c;
	}
}
