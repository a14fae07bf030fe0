/*
 * Runs in name order: the first test boots the emulator and checks both commands on the canvas,
 * the second sends the exit command and waits until the emulator no longer reports FW as current.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Method;
import java.util.Vector;

import javax.microedition.lcdui.Displayable;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletBridge;

// "Выход" ends the MIDlet for good, so it comes last, in a JVM of its own.
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class StartExitTest {
	@Test
	public void startShowsTheCanvasWithBothCommands() throws Exception {
		GameTest.startPhone();
		// The command list is read by reflection, with access forced.
		Method commands = Displayable.class.getDeclaredMethod("getCommands");
		commands.setAccessible(true);
		Vector<?> shown = (Vector<?>) commands.invoke(FW.CD);
		assertTrue(shown.contains(M.ok) && shown.contains(M.exit1));
		assertEquals("Новая игра Выход", M.ok.getLabel() + " " + M.exit1.getLabel());
		assertEquals(0, M.igra);
	}

	@Test
	public void thenExitEndsTheMidlet() throws Exception {
		FW.fw.commandAction(M.exit1, FW.CD);
		GameTest.until(() -> MIDletBridge.getCurrentMIDlet() != FW.fw);
	}
}
