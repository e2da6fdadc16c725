/*
 * Holds package-wide static settings: screen size, text and layout values, animation speeds, and
 * the about and instructions texts. MassagerCanvas reads screenWidth and screenHeight for its
 * canvas size, knobX for the intensity knob, and calmY and rhythmicY for the mode labels. The
 * fields are non-final statics, so any class in the package can change them while the program
 * runs.
 */
package Main;

import javax.microedition.lcdui.Font;

public final class Constants {

	/**
	 * Same system, plain, small font that MassagerCanvas requests in its static block.
	 */
	static Font defaultFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        /**
         * MassagerCanvas copies these into its own fields when it is constructed, so changing them
         * afterwards does not resize a canvas that already exists.
         */
        static int screenWidth = 240;
        static int screenHeight = 320;

        static int textColor = 0xCCFF00;
        static int scrollStep = 8;
        static int textWidth = 118;
        static int textHeight = 172;
        static int menuY = 250;
        static int slideSpeed = 7;

        static int originX = 0;

        static int textOffsetY = -15;

        static int fadeColumns = 19;



        static int fadeRows = 15;
        static int knobX = 10;

        /**
         * Absolute y positions in pixels (147 and 240) at which the mode screen draws the Calm and
         * Rhythmic label images, each centred horizontally.
         */
        static int calmY = 0x93;
        static int rhythmicY = 0xf0;



        static int menuLineWidth = 0xb8;

        static int menuLineY = 110;

        static int menuLineSpeed = 3;



        static String aboutText="Palm Massager v1.0\nMobile Application \nCopyright, 2010 \nAcme Mobile Works\nwww.acmemobile.example\nAll rights reserved.\n";
        static String instructionsText=
            "We have just set up Acme Research to research and unlock hidden features in potentially all phones."+
                "  This little app will unleash the power of your phone as a vibrating palm massager."+
                " Use it on any part of you as you deem fit.  Warning: do not drive or operate heavy machinery"+
                " when you have it turned on, and on you.\n"+
                "Instructions – Choose the Calming or Rythmic Mode."+
                " Then click Start to turn the massager on."+
                " Click Stop to shut down. Go to Menu for other options.\n";

        static boolean enabled=false;
		/**
		 * The flag and step are plain statics with no locking, so every reader sees whatever was
		 * last written from any thread.
		 */
		static int sleepStep = 10;
}
