/*
 * Drives the shared MIDlet through each job in turn, with each test picking up the app from
 * wherever the previous one left it. The tests run in name order, job1 to job6, because job6 ends
 * the MIDlet and has to come last. Each test sends key codes through the base class and then reads
 * or writes the canvas and screens fields by reflection.
 */
package Main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Vector;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletBridge;

/** One test a job of the app, in the order of the jobs; the last one ends the MIDlet. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class JobsTest extends PhoneTest {

	@Test
	public void job1_startShowsBothLogosThenTheModeScreen() throws Exception {
		// startPhone records each new screens state once, so the first two entries must be 21 and
		// then 22, and recording stops when the canvas reaches state 13.
		assertEquals(Arrays.asList(21, 22), startStates.subList(0, 2));
		assertEquals(13, num(canvas, "state"));
		assertEquals(0, num(canvas, "mode"));
	}

	@Test
	public void job2_modeScreenChoosesTheModeAndStartsTheMassager() throws Exception {
		openEntry(1);
		// Leaving the mode screen with -7 returns to the menu without starting the massager.
		press(-7);
		await("the menu", () -> num(canvas, "state") == 0 && num(screens, "state") == 0);
		openEntry(1);
		press(-2);
		await("Rhythmic", () -> num(canvas, "mode") == 1);
		press(56);
		await("Calm", () -> num(canvas, "mode") == 0);
		press(-1);
		await("Rhythmic", () -> num(canvas, "mode") == 1);
		// This is the canvas's own array, not a copy, so writing into it dirties the live levels
		// that starting the massager must clear.
		int[] levels = (int[]) get(canvas, "levels");
		levels[5] = 3;
		set(canvas, "pulseCount", 4);
		press(-6);
		await("the massager", () -> num(canvas, "state") == 1);
		// Starting keeps the chosen mode 1 in savedMode and resets pulseCount and every level to
		// 0.
		assertEquals(1, num(canvas, "savedMode"));
		assertEquals(0, num(canvas, "pulseCount"));
		for (int level : levels)
			assertEquals(0, level);
	}

	@Test
	public void job3_massagerVibratesAndHoldsIntensity() throws Exception {
		openEntry(1);
		press(-5);
		await("the massager", () -> num(canvas, "state") == 1);
		// Taken before vibration starts, so the later check proves that a new vibration was fired
		// rather than an old one read.
		long before = ((Long) get(canvas, "lastVibrateTime")).longValue();
		press(-5);
		await("vibration", () -> (Boolean) get(canvas, "vibrating"));
		await("vibration to be fired again", () -> ((Long) get(canvas, "lastVibrateTime")).longValue() > before);
		await("the water pulse", () -> num(canvas, "pulseCount") > 0);
		// Holding for longer moves intensity further, so the 300 ms down hold is checked only as
		// below 100, and the raise is checked against the lowered value.
		hold(-2, 300);
		int lowered = num(canvas, "intensity");
		assertTrue(lowered < 100);
		hold(-1, 150);
		assertTrue(num(canvas, "intensity") > lowered);
		// Intensity lowered while the pulse rises above the new peak of 5: the pulse falls back.
		set(canvas, "intensity", 30);
		set(canvas, "rising", true);
		set(canvas, "pulseCount", 7);
		await("the pulse to fall below its new peak", () -> num(canvas, "pulseCount") < 5);
		press(53);
		await("vibration to stop", () -> !(Boolean) get(canvas, "vibrating"));
		// Key 53 stops vibration, -7 restarts it, and -6 leaves for the menu, which also clears
		// vibrating.
		press(-7);
		await("vibration", () -> (Boolean) get(canvas, "vibrating"));
		press(-6);
		await("the menu", () -> num(canvas, "state") == 0 && num(screens, "state") == 0);
		assertEquals(false, get(canvas, "vibrating"));
	}

	@Test
	public void job4_menuOpensEachEntry() throws Exception {
		for (int entry = 4; entry >= 1; entry--)
			openEntry(entry);
		// Opening entry 1 puts the canvas in state 13 while screens stays at 0.
		assertEquals(0, num(screens, "state"));
	}

	@Test
	public void job5_textScreensShowTheTextsAndScroll() throws Exception {
		openEntry(2);
		String lines = "";
		for (Object line : (Vector<?>) get(screens, "wrappedLines"))
			lines += line;
		// The joined lines equal the text without its newlines, so wrapping drops only the
		// newlines.
		assertEquals(((String) get(screens, "aboutText")).replace("\n", ""), lines);
		openEntry(3);
		hold(-2, 300);
		assertTrue(num(screens, "scrollOffset") > 0);
		// The 1500 ms up hold is longer than the 300 ms down hold, so the offset must stop at 0
		// rather than go below it.
		hold(-1, 1500);
		assertEquals(0, num(screens, "scrollOffset"));
		press(-7);
		await("the menu", () -> num(screens, "state") == 0);
	}

	@Test
	public void job6_exitScreenEndsTheMidlet() throws Exception {
		openEntry(4);
		// -7 cancels the exit screen, and -6 confirms it.
		press(-7);
		await("the menu", () -> num(screens, "state") == 0);
		openEntry(4);
		press(-6);
		await("the emulator's launcher", () -> !(MIDletBridge.getCurrentMIDlet().getClass().getName().equals("Main.GameMID")));
	}
}
