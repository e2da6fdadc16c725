package Main;

import javax.microedition.lcdui.Font;

public final class Constants {

	/**
	 * Same system, plain, medium font that MassagerCanvas requests in its static block.
	 */
	static Font defaultFont = Font.getFont(0, 0, 8);
        /**
         * Canvas size in pixels. MassagerCanvas sizes its bar history from the width: 240 / 3 = 80
         * columns.
         */
        static int screenWidth = 240;
        static int screenHeight = 320;

        static int accentColor = 0xCCFF00;
        static int marginTop    =   8          ;
        static int buttonTop    =   118          ;
        static int buttonBottom =     172        ;
        static int labelTop     =   250           ;
        static int labelGap     =    7         ;

        static int  originX	=      0          ;

        static int offsetNegative = -15;

        static int barSpacing	= 18+1	;



        static int knobLeft		= 15 			    ;
        /**
         * Left edge of the knob base in gameplay; the knob and its fill are centred inside the
         * base.
         */
        static int knobX         = 10;

        /**
         * Y positions of the Calm and Rhythmic labels on the mode screen: 0x93 is 147 px and 0xf0
         * is 240 px from the top.
         */
        static int calmY         = 0x93             ;
        static int rhythmicY     = 0xf0                ;



        static int lowerY         = 0xb8           ;

        static int lowerOffset   = 110;

        static int lineCount	=		3       	;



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
		static int defaultLevel = 10;
}
