/*
 * Checks limits and edge cases in the same running MIDlet that JobsTest drives. No method order is
 * fixed here, so each test first reaches its screen through openEntry, toMenu or toMassager.
 */
package Main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Method;
import java.util.Vector;

import javax.microedition.lcdui.Font;

import org.junit.Test;

/** The rules that the jobs rest on, checked in the running MIDlet. */
public class RulesTest extends PhoneTest {

	/**
	 * Presses -2 only for mode 1. For mode 0 it relies on the mode the mode screen already shows.
	 */
	static void toMassager(int mode) throws Exception {
		openEntry(1);
		if (mode == 1)
			press(-2);
		press(-5);
		await("the massager", () -> num(canvas, "state") == 1);
	}

	@Test
	public void intensityStaysWithinZeroToHundred() throws Exception {
		toMassager(0);
		set(canvas, "intensity", 2);
		hold(-2, 500);
		assertEquals(0, num(canvas, "intensity"));
		set(canvas, "intensity", 98);
		hold(-1, 500);
		assertEquals(100, num(canvas, "intensity"));
	}

	@Test
	public void barLevelAndVibrationIntervalFollowIntensity() throws Exception {
		toMassager(1);
		// Each row gives an intensity, the bar level expected in levels[0] and the expected
		// vibrateInterval. For example, 21 gives level 2 and interval 99, while 20 gives level 1
		// and interval 100.
		int[][] expected = { { 100, 5, 20 }, { 21, 2, 99 }, { 20, 1, 100 }, { 0, 1, 620 } };
		for (int[] row : expected) {
			set(canvas, "intensity", row[0]);
			press(-5);
			int[] levels = (int[]) get(canvas, "levels");
			await("bar level " + row[1] + " at intensity " + row[0], () -> levels[0] == row[1]);
			assertEquals(row[2], num(canvas, "vibrateInterval"));
			// Stops vibration again so that each row starts with the massager idle.
			press(-5);
			await("vibration to stop", () -> !(Boolean) get(canvas, "vibrating"));
		}
	}

	@Test
	public void menuWrapsOverFourEntriesAndIgnoresSelectWhileSliding() throws Exception {
		toMenu();
		while (num(screens, "menuIndex") != 4)
			press(-4);
		// Starting from entry 4, -4 wraps to 1, 52 goes back to 4, 54 wraps to 1 and -3 returns to
		// 4.
		int[] keys = { -4, 52, 54, -3 };
		int[] entries = { 1, 4, 1, 4 };
		for (int i = 0; i < keys.length; i++) {
			press(keys[i]);
			assertEquals(entries[i], num(screens, "menuIndex"));
		}
		press(-4);
		assertTrue(num(screens, "slideOffset") != 0);
		// The select arrives while slideOffset is not 0, and once the slide ends both states are
		// still 0, so the select was ignored.
		press(-5);
		await("the slide to end", () -> num(screens, "slideOffset") == 0);
		assertEquals(0, num(screens, "state"));
		assertEquals(0, num(canvas, "state"));
	}

	@Test
	public void textWrapFitsTheWidthAndScrollStopsAtTheLimit() throws Exception {
		Font font = (Font) get(screens, "font");
		int width = num(screens, "textWidth");
		Method wrapText = canvas.getClass().getClassLoader().loadClass("Main.Util")
				.getMethod("wrapText", String.class, Font.class, int.class, String.class);
		// The last line ends where its last character passes the width.
		String tooWide = "a";
		// A word one character wider than the width checks that a single overlong word is still
		// broken to fit.
		while (font.stringWidth(tooWide) <= width)
			tooWide += "a";
		String[] texts = { (String) get(screens, "aboutText"), (String) get(screens, "instructionsText"), tooWide + "\n" };
		for (String text : texts)
			for (Object line : (Vector<?>) wrapText.invoke(null, text, font, width, " "))
				assertTrue("too wide: " + line, font.stringWidth((String) line) <= width);

		int viewHeight = num(screens, "viewHeight");
		for (int entry = 2; entry <= 3; entry++) {
			openEntry(entry);
			hold(-2, 3000);
			// Each line takes one and a half font heights. For example, 10 lines at height 16 give
			// 240, and with a viewHeight of 200 the offset must stop at 40.
			int textHeight = ((Vector<?>) get(screens, "wrappedLines")).size() * font.getHeight() * 3 / 2;
			assertEquals(Math.max(0, textHeight - viewHeight), num(screens, "scrollOffset"));
		}
	}
}
