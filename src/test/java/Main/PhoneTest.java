package Main;

import static org.junit.Assert.assertTrue;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import javax.microedition.lcdui.Display;

import org.junit.BeforeClass;
import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Starts GameMID once per test class in MicroEmulator, as the phone runs it, and drives it with
 * the emulator's key events. The MIDlet's classes live in the emulator's class loader, so their
 * fields are read by reflection.
 */
public abstract class PhoneTest {

	static Object canvas, screens;

	/** The GameScreen states seen while the app started, in order, without repeats. */
	static List<Integer> startStates = new ArrayList<Integer>();

	@BeforeClass
	public static void startPhone() throws Exception {
		System.setProperty("java.awt.headless", "true");
		Headless.main(new String[] { "--appclasspath", new File("target/classes").getAbsolutePath(),
				"--resizableDevice", "240", "320", "Main.GameMID" });
		long end = System.currentTimeMillis() + 20000;
		while ((canvas == null || num(canvas, "state") != 13) && System.currentTimeMillis() < end) {
			canvas = Display.getDisplay(MIDletBridge.getCurrentMIDlet()).getCurrent();
			if (canvas != null) {
				screens = get(canvas, "screens");
				Integer state = num(screens, "state");
				if (startStates.isEmpty() || !startStates.get(startStates.size() - 1).equals(state))
					startStates.add(state);
			}
			Thread.sleep(5);
		}
	}

	private static Field field(Object owner, String name) throws Exception {
		Field field = owner.getClass().getDeclaredField(name);
		field.setAccessible(true);
		return field;
	}

	static Object get(Object owner, String name) throws Exception {
		return field(owner, name).get(owner);
	}

	static int num(Object owner, String name) throws Exception {
		return ((Number) get(owner, name)).intValue();
	}

	static void set(Object owner, String name, Object value) throws Exception {
		field(owner, name).set(owner, value);
	}

	static void press(int keyCode) throws Exception {
		hold(keyCode, 0);
	}

	/** Holds a key for some frames, as the emulator does while a key is down. */
	static void hold(int keyCode, long millis) throws Exception {
		DisplayAccess display = MIDletBridge.getMIDletAccess().getDisplayAccess();
		display.keyPressed(keyCode);
		Thread.sleep(millis);
		display.keyReleased(keyCode);
		Thread.sleep(100);
	}

	interface Condition {
		boolean holds() throws Exception;
	}

	static void await(String what, Condition condition) throws Exception {
		long end = System.currentTimeMillis() + 5000;
		while (!condition.holds()) {
			assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
			Thread.sleep(10);
		}
	}

	/** Goes back to the main menu from any screen with the screen's own key. */
	static void toMenu() throws Exception {
		int canvasState = num(canvas, "state");
		if (canvasState == 1)
			press(-6);
		else if (canvasState == 13 || num(screens, "state") != 0)
			press(-7);
		await("the menu", () -> num(canvas, "state") == 0 && num(screens, "state") == 0);
	}

	/**
	 * Slides the menu to an entry with the right key, opens it once the slide has ended and waits
	 * for its screen: the canvas's mode screen for entry 1, else the GameScreen state of the entry.
	 */
	static void openEntry(int entry) throws Exception {
		toMenu();
		while (num(screens, "menuIndex") != entry)
			press(-4);
		await("the slide to end", () -> num(screens, "slideOffset") == 0);
		press(-5);
		await("entry " + entry, () -> entry == 1 ? num(canvas, "state") == 13 : num(screens, "state") == entry);
	}
}
