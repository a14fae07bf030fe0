import javax.microedition.media.Manager;
import javax.microedition.media.Player;

public class P {
	public static Player            pl;

	// open the resource as a realized player: -1 when it worked, 0 when not
	public static int a(String name, String type) {
		try {
			// Closes the earlier sound first, so only one player is open.
			if (pl != null) pl.close();
			pl = Manager.createPlayer(P.class.getResourceAsStream("/" + name), type);
			pl.realize();
			return -1;
		} catch (Exception e) {
			return 0;
		}
	}

	public static int a() {
		try {
			pl.start();
			return -1;
		} catch (Exception e) {
			return 0;
		}
	}

	// the opened sound's length, ms
	public static int c() {
		// getDuration gives microseconds, so 2,500,000 becomes 2500 ms.
		return (int) (pl.getDuration() / 1000);
	}
}
