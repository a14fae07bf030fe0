/*
 * Drives the running game inside MicroEmulator: startPhone boots FW headless, keys sends presses
 * one at a time and waits for each to clear, newGame resets the game, and lay replaces the field
 * with chosen mines. All tests share one emulator and one game, so each starts with newGame.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.fail;

import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Canvas;

import org.junit.BeforeClass;
import org.junit.Test;

// The game as the phone runs it: MicroEmulator starts FW, the player gives keys and commands.
public class GameTest {
	/**
	 * Device key codes for the arrows, read once from the live canvas.
	 */
	static int L, R, U, D;

	@BeforeClass
	public static void startPhone() throws Exception {
		org.microemu.app.Headless.main(new String[] {"--appclassloader", "system", "FW"});
		// Later steps must not run before M.T is on screen and M.ok has a label.
		until(() -> M.T != null && M.T.isShown() && M.ok.getLabel().length() > 0);
		L = M.T.getKeyCode(Canvas.LEFT);
		R = M.T.getKeyCode(Canvas.RIGHT);
		U = M.T.getKeyCode(Canvas.UP);
		D = M.T.getKeyCode(Canvas.DOWN);
	}

	static void until(BooleanSupplier done) throws Exception {
		for (int i = 0; !done.getAsBoolean(); i++) {
			// 300 polls of 100 ms give each wait about 30 seconds.
			if (i == 300) fail("the game did not get there");
			Thread.sleep(100);
		}
	}

	// one key at a time, as the game takes them; key 0 last: once it is taken, all before it is done
	static void keys(int... codes) throws Exception {
		// Runs one step past the array to send KEY_NUM0; with no codes only that key is sent,
		// which is how newGame waits for the game.
		for (int i = 0; i <= codes.length; i++) {
			M.T.keyPressed(i < codes.length ? codes[i] : Canvas.KEY_NUM0);
			// The next press waits until M.KC is back at 0.
			until(() -> M.KC == 0);
		}
	}

	static void newGame() throws Exception {
		// Clearing x first means that only a new game setting it to 1 ends the wait.
		M.x = 0;
		FW.fw.commandAction(M.ok, FW.CD);
		until(() -> M.x == 1);
		keys();
	}

	// a known field: mines on the cells named ("b2"), every other cell hidden and empty
	static void lay(String... mines) {
		for (int x = 1; x <= 8; x++) {
			for (int y = 1; y <= 8; y++) M.pole1[x][y] = -1;
		}
		// "b2" maps to column 'b'-'a'+1 = 2 and row '2'-'0' = 2.
		for (String c : mines) M.pole1[c.charAt(0) - 'a' + 1][c.charAt(1) - '0'] = -2;
		// Counts names, so a repeated name counts twice but lays one mine.
		M.kolmin = mines.length;
	}

	@Test
	public void newGameLaysTenMines() throws Exception {
		newGame();
		int mines = 0;
		for (int x = 1; x <= 8; x++) {
			for (int y = 1; y <= 8; y++) mines += M.pole1[x][y] == -2 ? 1 : 0;
		}
		assertEquals(10, mines);
		assertEquals(10, M.kolmin);
		assertEquals(3, M.oshibka);
		assertEquals("1,1 -1 -1", M.x + "," + M.y + " " + M.igra + " " + M.zhiv);
	}

	@Test
	public void arrowsMoveTheCursorAndStopAtTheEdges() throws Exception {
		newGame();
		// From 1,1: left and up stay at the edge, right gives 2,1, two downs give 2,3.
		keys(L, U, R, D, D);
		assertEquals("2,3", M.x + "," + M.y);
		M.x = 8;
		M.y = 8;
		keys(R, D);
		assertEquals("8,8 -1", M.x + "," + M.y + " " + M.igra);
	}

	@Test
	public void openCountsTheMinesAroundAndAMineLoses() throws Exception {
		newGame();
		lay("b2");
		keys(Canvas.KEY_NUM5);
		assertEquals(1, M.pole1[1][1]);
		keys(R, D, Canvas.KEY_NUM5);
		assertEquals(11, M.pole1[2][2]);
		assertEquals(0, M.pole1[1][1]);
		assertEquals("0 -1", M.zhiv + " " + M.igra);
	}

	@Test
	public void defuseMinesAndMistakesTheLastMineWins() throws Exception {
		newGame();
		lay("a1", "c1");
		keys(Canvas.KEY_NUM1);
		assertEquals(10, M.pole1[1][1]);
		assertEquals(1, M.kolmin);
		keys(R, Canvas.KEY_NUM1);
		// Defusing b1, which has no mine, leaves 9 and uses up one of three mistakes.
		assertEquals(9, M.pole1[2][1]);
		assertEquals(2, M.oshibka);
		assertEquals(-1, M.zhiv);
		keys(R, Canvas.KEY_NUM1);
		assertEquals("0 0 -1", M.kolmin + " " + M.zhiv + " " + M.igra);
	}

	@Test
	public void minesLeftKeepsTheGameOn() throws Exception {
		newGame();
		lay("a1", "c1");
		Object spoken = P.pl;
		keys(Canvas.KEY_NUM3);
		// Key 3 must open a new player in P.pl.
		assertNotSame(spoken, P.pl);
		assertEquals("-1 -1 2", M.igra + " " + M.zhiv + " " + M.kolmin);
	}

	@Test
	public void theThirdMistakeLosesAndThenKeysChangeNothing() throws Exception {
		newGame();
		lay("h8");
		keys(Canvas.KEY_NUM1, R, Canvas.KEY_NUM1, R, Canvas.KEY_NUM1);
		assertEquals("0 0 -1", M.oshibka + " " + M.zhiv + " " + M.igra);
		// After the loss the cursor reaches d1, and opening, defusing and key 3 there change
		// nothing.
		keys(R, Canvas.KEY_NUM5, Canvas.KEY_NUM1, Canvas.KEY_NUM3);
		assertEquals(-1, M.pole1[4][1]);
		assertEquals("0 1", M.oshibka + " " + M.kolmin);
	}
}
