/*
 * Stand-in for the VservManager ad SDK, which no registry serves. It shows no ad: the start-up
 * call hands over to the app at once and the exit call ends the MIDlet.
 */
package Main;

import java.util.Hashtable;

import javax.microedition.midlet.MIDlet;

public class VservManager {

	static boolean startMainApp;

	private MIDlet midlet;

	public VservManager(MIDlet midlet, Hashtable config) {
		this.midlet = midlet;
	}

	public void showAtStart() {
		startMainApp = true;
		((GameMID) midlet).constructorMainApp();
	}

	public void showAtEnd() {
		midlet.notifyDestroyed();
	}
}
