/*
 * Runs minesweeper on an 8 by 8 board, driven by keys and by named .mp3 cues. run calls R, which
 * sets up the shared static state and calls start. start registers the exit and new-game commands
 * and enters waitgame, which polls FW.LC for commands and KC for keys. The new-game command calls
 * stavimminy, which lays ten mines and re-enters waitgame, so each game runs one call deeper than
 * the one before. Arrow keys move the cursor and call ozvuchka; keys 1, 5 and 3 call razminir,
 * otkryvaem and skolkomin, and each cue is followed by a pause in dlp.
 */
import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class M extends Canvas implements Runnable {
	public static M                 T;
	public static Image             I;
	public static Graphics          G;
	/**
	 * KC holds the last pressed key code until waitgame consumes it; KP holds the key currently
	 * down and is zeroed on release.
	 */
	public static int               KC, KP;
	public static int[]             IC;
	public static Random            RNG;
	public static String[]          abc;
	/**
	 * x and y are the cursor column and row, 1..8. kolmin counts mines neither defused nor
	 * exploded, and oshibka counts the wrong defuses still allowed. igra -1 enables key handling,
	 * and zhiv -1 enables keys 1, 5 and 3.
	 */
	public static int               x, y, kolmin, oshibka, igra, zhiv;
	public static Command           exit1, ok;

	// Cell codes: -2 hidden mine, -1 hidden empty, 0..8 opened (mines around),
	// 9 wrong defuse attempt, 10 defused mine, 11 exploded mine
	public static int[][] pole1;

	public void paint(Graphics g) {
		g.drawImage(I, 0, 0, Graphics.TOP | Graphics.LEFT);
	}

	public void run() {
		try {
			// Any exception from the game loop is swallowed here, and run then returns.
			R();
		} catch (Exception e) {
		}
	}

	public void keyPressed(int keyCode) {
		KC = keyCode;
		KP = keyCode;
	}

	public void keyReleased(int keyCode) {
		KP = 0;
	}

	public static void dlp() throws Exception {
		// Pauses P.c() minus 250 milliseconds; Thread.sleep throws if that difference is negative.
		Thread.sleep(P.c() - 250);
	}

	public static void proigr() throws Exception {
		// Clearing zhiv disables keys 1, 5 and 3, while igra still lets the cursor move and
		// announce.
		zhiv = 0;
		// ~v != 0 holds for every v except -1, so start is re-entered whenever P.a returns
		// anything else.
		if (~P.a("proigr.mp3", "audio/mpeg") != 0) start();
		if (~P.a() != 0) start();

		dlp();
	}

	public static void vyigrysh() throws Exception {
		zhiv = 0;
		// The results of P.a are tested with empty bodies, so unlike proigr this never re-enters
		// start.
		if (~P.a("vyigr.mp3", "audio/mpeg") != 0) ;
		if (~P.a() != 0) ;

		dlp();
	}

	public static void ozvuchka() throws Exception {
		// The column letter comes from abc, so x must be 1..8; x = 3 gives c.mp3, followed by the
		// row number, such as 5.mp3.
		String _string = abc[x - 1];

		if (~P.a(_string + ".mp3", "audio/mpeg") != 0) start();
		if (~P.a() != 0) start();

		dlp();

		_string = String.valueOf(y);

		if (~P.a(_string + ".mp3", "audio/mpeg") != 0) start();
		if (~P.a() != 0) start();

		dlp();

		// (v >= 0 ? 0 : -1) != 0 holds only for negative v, so hidden cells (-1 and -2) both get
		// zak.mp3 and reveal no mine.
		if (((pole1[x - 0][y - 0] >= 0 ? 0 : -1)) != 0) {
			if (~P.a("zak.mp3", "audio/mpeg") != 0) start();
			if (~P.a() != 0) start();

			dlp();
		}

		// Each half is -1 only when the value is above -1 or below 9, so this matches opened
		// counts 0..8.
		if ((
			((pole1[x - 0][y - 0] <= (-1) ? 0 : -1))
			&
			((pole1[x - 0][y - 0] >= (9) ? 0 : -1))
		) != 0) {
			if (~P.a("otk.mp3", "audio/mpeg") != 0) start();
			if (~P.a() != 0) start();

			dlp();
			if (~P.a("ryadom.mp3", "audio/mpeg") != 0) start();
			if (~P.a() != 0) start();

			dlp();
			// A count of 1 uses odna and mina, 2 uses dve and miny, 3 or 4 use the digit and miny,
			// and 0 or 5..8 use the digit and min; a 6, for example, plays 6.mp3 then min.mp3.
			if (((pole1[x - 0][y - 0] != (1) ? 0 : -1)) != 0) {
				if (~P.a("odna.mp3", "audio/mpeg") != 0) start();
				if (~P.a() != 0) start();

				dlp();
				if (~P.a("mina.mp3", "audio/mpeg") != 0) start();
				if (~P.a() != 0) start();

				dlp();
			} else if (((pole1[x - 0][y - 0] != (2) ? 0 : -1)) != 0) {

				if (~P.a("dve.mp3", "audio/mpeg") != 0) start();
				if (~P.a() != 0) start();

				dlp();
				if (~P.a("miny.mp3", "audio/mpeg") != 0) start();
				if (~P.a() != 0) start();

				dlp();
			} else if ((
				((pole1[x - 0][y - 0] != (3) ? 0 : -1))
				|
				((pole1[x - 0][y - 0] != (4) ? 0 : -1))
			) != 0) {
				_string = String.valueOf(pole1[x - 0][y - 0]);
				if (~P.a(_string + ".mp3", "audio/mpeg") != 0) start();
				if (~P.a() != 0) start();

				dlp();
				if (~P.a("miny.mp3", "audio/mpeg") != 0) start();
				if (~P.a() != 0) start();

				dlp();
			} else {
				_string = String.valueOf(pole1[x - 0][y - 0]);
				if (~P.a(_string + ".mp3", "audio/mpeg") != 0) start();
				if (~P.a() != 0) start();

				dlp();
				if (~P.a("min.mp3", "audio/mpeg") != 0) start();
				if (~P.a() != 0) start();

				dlp();

			}
		}
		// ~~v equals v, so this reads as value == 9, a wrong defuse.
		if (~(
			~((pole1[x - 0][y - 0] != (9) ? 0 : -1))
		) != 0) {
			if (~P.a("otk.mp3", "audio/mpeg") != 0) start();
			if (~P.a() != 0) start();

			dlp();

		}
		if (~(
			~((pole1[x - 0][y - 0] != (10) ? 0 : -1))
		) != 0) {
			if (~P.a("razmin.mp3", "audio/mpeg") != 0) start();
			if (~P.a() != 0) start();

			dlp();

		}
		if (~(
			~((pole1[x - 0][y - 0] != (11) ? 0 : -1))
		) != 0) {
			if (~P.a("vzrmina.mp3", "audio/mpeg") != 0) start();
			if (~P.a() != 0) start();

			dlp();

		}
	}

	public static void stavimminy() throws Exception {
		int number;
		// Breaks once number exceeds 8, so only cells 1..8 are reset to -1; index 0 and 9 keep the
		// 0 from allocation.
		for (number = 1; ; number++) {
			if (~(
				~((8 >= number ? 0 : -1))
			) != 0) break;

			int _i;
			for (_i = 1; ; _i++) {
				if (~(
					~((8 >= _i ? 0 : -1))
				) != 0) break;

				pole1[number - 0][_i - 0] = -1;
			}
		}
		// place 10 mines on distinct cells
		int _p;
		// A duplicate cell decrements _p so that pass repeats, giving exactly ten distinct mines.
		for (_p = 1; ; _p++) {
			if (~(
				~((10 >= _p ? 0 : -1))
			) != 0) break;

			int row, col;
			RNG = new Random();
			// Masking with Integer.MAX_VALUE clears the sign bit, so % 8 + 1 lands in 1..8.
			col = ((RNG.nextInt() & Integer.MAX_VALUE) % 8 + 1);
			row = ((RNG.nextInt() & Integer.MAX_VALUE) % 8 + 1);
			if (~(
				~((pole1[col - 0][row - 0] == (-2) ? 0 : -1))
			) != 0) {
				pole1[col - 0][row - 0] = (-2);
			} else {
				_p--;
			}
		}
		oshibka = 3;
		kolmin = 0;

		// Recounts the -2 cells, which gives kolmin 10 after placement.
		for (number = 1; ; number++) {
			if (~(
				~((8 >= number ? 0 : -1))
			) != 0) break;

			for (int _i = 1; ; _i++) {
				if (~(
					~((8 >= _i ? 0 : -1))
				) != 0) break;

				if (~(
					~((pole1[number - 0][_i - 0] != (-2) ? 0 : -1))
				) != 0) {
					kolmin++;
				}
			}
		}
		// The cursor starts at a1 and both flags enable play; the first cell is announced before
		// play continues in a nested waitgame.
		x = 1;
		y = 1;
		zhiv = -1;
		igra = -1;
		ozvuchka();

		waitgame();

	}

	public static void otkryvaem() throws Exception {

		int _i, p;
		if (~(
			~((pole1[x - 0][y - 0] != (-2) ? 0 : -1))
		) != 0) {
			// An exploded mine becomes 11, so the -1 check below is skipped for this cell.
			pole1[x - 0][y - 0] = 11;

			if (~P.a("vzryv.mp3", "audio/mpeg") != 0) start();
			if (~P.a() != 0) start();

			for (_i = -1; ; _i++) {
				if (~(
					~((_i <= 1 ? 0 : -1))
				) != 0) break;

				for (p = -1; ; p++) {
					if (~(
						~((p <= 1 ? 0 : -1))
					) != 0) break;

					// Only opened counts 1..8 are lowered; an opened 2 beside this mine becomes 1.
					// Zeros, hidden cells and the zero border stay as they are.
					if ((
						((pole1[x + _i - 0][y + p - 0] <= 0 ? 0 : -1))
						&
						((pole1[x + _i - 0][y + p - 0] >= (9) ? 0 : -1))
					) != 0) {
						pole1[x + _i - 0][y + p - 0] = pole1[x + _i - 0][y + p - 0] - 1;
					}
				}
			}
			kolmin--;
			dlp();

			proigr();
		}

		if (~(
			~((pole1[x - 0][y - 0] != (-1) ? 0 : -1))
		) != 0) {
			int num;
			num = 0;
			for (_i = -1; ; _i++) {
				if (~(
					~((_i <= 1 ? 0 : -1))
				) != 0) break;

				for (p = -1; ; p++) {
					if (~(
						~((p <= 1 ? 0 : -1))
					) != 0) break;

					// Counts only -2 cells, so defused (10) and exploded (11) mines drop out,
					// matching the decrements elsewhere.
					if (~(
						~((pole1[x + _i - 0][y + p - 0] != (-2) ? 0 : -1))
					) != 0) {
						num++;
					}
				}
			}
			// Only this cell opens; a zero does not spread to its neighbours.
			pole1[x - 0][y - 0] = num;
			ozvuchka();

		}
	}

	public static void razminir() throws Exception {

		int _i, p;
		if (~(
			~((pole1[x - 0][y - 0] != (-2) ? 0 : -1))
		) != 0) {
			// A real mine becomes 10, and its opened neighbours lose one from their counts, as
			// after an explosion.
			pole1[x - 0][y - 0] = 10;
			if (~P.a("razmin.mp3", "audio/mpeg") != 0) start();
			if (~P.a() != 0) start();

			dlp();
			for (_i = -1; ; _i++) {
				if (~(
					~((_i <= 1 ? 0 : -1))
				) != 0) break;

				for (p = -1; ; p++) {
					if (~(
						~((p <= 1 ? 0 : -1))
					) != 0) break;

					if ((
						((pole1[x + _i - 0][y + p - 0] <= 0 ? 0 : -1))
						&
						((pole1[x + _i - 0][y + p - 0] >= (9) ? 0 : -1))
					) != 0) {
						pole1[x + _i - 0][y + p - 0] = pole1[x + _i - 0][y + p - 0] - 1;
					}
				}
			}
			kolmin--;

			// The game is won once kolmin reaches 0; explosions also lower it, but they end the
			// game first.
			if (~(
				~((kolmin != 0 ? 0 : -1))
			) != 0) {
				vyigrysh();
			}
		}
		if (~(
			~((pole1[x - 0][y - 0] != (-1) ? 0 : -1))
		) != 0) {
			// A hidden empty cell is marked 9; with oshibka starting at 3, the third wrong defuse
			// loses. Opened cells are ignored.
			pole1[x - 0][y - 0] = 9;

			if (~P.a("oshibka.mp3", "audio/mpeg") != 0) start();
			if (~P.a() != 0) start();

			dlp();
			oshibka--;

			if (~(
				~((oshibka != 0 ? 0 : -1))
			) != 0) {
				proigr();
			}
		}
	}

	public static void skolkomin() throws Exception {
		String _string;
		// A kolmin of 7 gives 7.mp3.
		_string = String.valueOf(kolmin);

		if ((~P.a(_string + ".mp3", "audio/mpeg")) != 0) ;
		if ((~P.a()) != 0) ;

		dlp();
	}

	public static void waitgame() throws Exception {
		int key;
		Command c;
		do {
			key = 0;

			// The command is read and cleared on every tick, so each one is handled once, and the
			// loop ends only when one was present.
			c = FW.LC;
			FW.LC = null;
			if (~(
				~((igra != (-1) ? 0 : -1))
			) != 0) {
				// KC is zeroed after reading, so a press acts once even though the loop repeats
				// every 100 ms.
				key = KC;
				KC = 0;
				// True when the game action is LEFT; at column 1 the cursor stays put and nothing
				// is announced.
				if (((key != 0 ? T.getGameAction(key) : 0) != LEFT ? 0 : -1) != 0) {
					if (((x != 1 ? 0 : -1)) != 0) {
						x = 1;
					} else {
						x = x - 1;
						ozvuchka();
					}
				}

				if (((key != 0 ? T.getGameAction(key) : 0) != RIGHT ? 0 : -1) != 0) {
					if (((x != 8 ? 0 : -1)) != 0) {
						x = 8;
					} else {
						x = x + 1;
						ozvuchka();
					}
				}

				if (((key != 0 ? T.getGameAction(key) : 0) != UP ? 0 : -1) != 0) {
					if (((y != 1 ? 0 : -1)) != 0) {
						y = 1;
					} else {
						y = y - 1;
						ozvuchka();
					}
				}

				if (((key != 0 ? T.getGameAction(key) : 0) != DOWN ? 0 : -1) != 0) {
					if (((y != 8 ? 0 : -1)) != 0) {
						y = 8;
					} else {
						y = y + 1;
						ozvuchka();
					}
				}
				// keys 1, 5, 3: defuse, open, announce mines left
				if (~(
					~((zhiv != (-1) ? 0 : -1))
				) != 0) {
					// These compare the raw key code, not a game action.
					if (~(
						~((key != KEY_NUM1 ? 0 : -1))
					) != 0) {
						razminir();
					}
					if (~(
						~((key != KEY_NUM5 ? 0 : -1))
					) != 0) {
						otkryvaem();
					}
					if (~(
						~((key != KEY_NUM3 ? 0 : -1))
					) != 0) {
						skolkomin();
					}
				}
			}
			Thread.sleep(100);

		} while ((c == null ? 0 : -1) == 0);
		if ((c != ok ? 0 : -1) != 0) {
			stavimminy();
		}
		if ((c != exit1 ? 0 : -1) != 0) {
			FW.fw.destroyApp(true);
			// A thread joining itself waits for its own end, so unless it is interrupted this does
			// not return.
			Thread.currentThread().join();
			Thread.sleep(1000);
		}
	}

	public static void start() throws Exception {

		// Each call adds a new pair of commands to FW.CD.
		exit1 = new Command("Выход", Command.EXIT, 1);
		FW.CD.addCommand(exit1);

		ok = new Command("Новая игра", Command.OK, 1);
		FW.CD.addCommand(ok);

		abc[0] = "a";
		abc[1] = "b";
		abc[2] = "c";
		abc[3] = "d";
		abc[4] = "e";
		abc[5] = "f";
		abc[6] = "g";
		abc[7] = "h";
		// With igra at 0, keys are ignored and only commands act until a new game begins.
		igra = 0;
		zhiv = -1;
		waitgame();

	}

	public static void R() throws Exception {
		RNG = new Random();
		IC = new int[25];
		KC = 0;
		KP = 0;
		// The 10 by 10 array leaves rows and columns 0 and 9 as a zero border, so neighbour scans
		// from cells 1..8 stay in bounds.
		pole1 = new int[8 + 2][8 + 2];
		abc = new String[8];
		// IC[0] serves as the loop counter that fills abc with eight empty strings, which start
		// replaces with the letters.
		IC[0] = 0;
		do {
			abc[IC[0]] = new String();
			IC[0] = IC[0] + 1;
		} while (IC[0] <= 7);
		x = 0;
		y = 0;
		kolmin = 0;
		oshibka = 0;
		igra = 0;
		zhiv = 0;
		ok = new Command(new String(), Command.SCREEN, 1);
		exit1 = new Command(new String(), Command.SCREEN, 1);

		start();
		// Reached only after start returns.
		FW.fw.destroyApp(true);
	}
}
