/*
 * Starts the MIDlet in two phases. While VservManager.startMainApp is false, startApp builds an ad
 * configuration table once and asks a VservManager to show its start screen. Once the flag is set,
 * startApp and pauseApp forward to the main-app hooks. constructorMainApp records the shared
 * instance and puts a new MassagerCanvas on the display.
 */
package Main;

import java.util.Hashtable;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class GameMID extends MIDlet {
	
	Display display;
	private static MassagerCanvas canvas;
	
	static GameMID instance;
	
	protected void startApp() {
		if (VservManager.startMainApp){
			startMainApp();
 			return;
 		}
		// The MIDP lifecycle can call startApp again after a pause, and this static flag keeps a
		// second VservManager from being built.
		if(isStartInstanceRunning){
			return;
		}
		
		isStartInstanceRunning = true;
		
		configHashTable = new Hashtable();

		configHashTable.put("staticAdOnlyOnFailure", "false");
		configHashTable.put("staticAdTemplate", "staticAd_start.txt");
		configHashTable.put("zoneId", "YOUR_ZONE_ID");
		configHashTable.put("viewMandatory", "true");
		configHashTable.put("staticAdPosition", "0");
		configHashTable.put("showAt", "both");
		configHashTable.put("staticAdResource", "Your_Resource_Name.Extention");
		configHashTable.put("supportedScreens", "352x288|300x250|216x162|168x126|120x90");
		configHashTable.put("showAds", "true");

 		VservManager vservManager = new VservManager(this, configHashTable);
		vservManager.showAtStart();
		
	}
	
	public void constructorMainApp() {
		// GameScreen passes this static reference to VservManager from the exit screen, so it must
		// be set before that key press is handled.
		instance = this;
		display = Display.getDisplay(this);
		canvas = new MassagerCanvas(false);
		display.setCurrent(canvas);
	}

	protected void startMainApp() {
		
	}
	
	protected void pauseMainApp() {
		
	}
	
	protected void destroyApp(boolean unconditional) {
		
	}

	protected void pauseApp() {
		if (!VservManager.startMainApp){
			return;
		}
		pauseMainApp();
	}
	
	//Config values passed to the VservManager object.
 	static Hashtable configHashTable;
 	
 	//This flag will be used to ensure that only 1 instance is running at any point of time for the Main Midlet
 	static boolean isStartInstanceRunning;
}
