/*
 * Drives a full-screen massager display on its own thread, which repeatedly polls keys, updates
 * intensity and pulse counters, draws one screen, flushes and sleeps 20 ms. The state field
 * selects the screen: 0 hands updating and painting to GameScreen, 1 is the running massager, and
 * 13 is the mode chooser. keyPressed runs on the event thread and moves between these states,
 * toggles vibrating and flips mode. Vibration is made of 20 ms pulses on GameMID.instance.display,
 * spaced by an interval that grows as intensity falls. The mode saved on start picks either a
 * water animation indexed by pulseCount or a scrolling bar chart built from intensity.
 */
package Main;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;

public final class MassagerCanvas extends GameCanvas implements Runnable {

    /**
     * The index, 0 or 1, of the mode chosen on the mode screen.
     */
    int state, mode = 0;

    private int canvasWidth = Constants.screenWidth;
    private int canvasHeight = Constants.screenHeight;

    private Image selectImage;
    private Image arrowImage;

    private Image modeImage;

    private Image waterFrame1;
    private Image waterFrame2;
    private Image waterFrame3;
    private Image waterFrame4;
    private Image waterFrame5;
    private Image waterFrame6;
    private Image waterFrame7;
    private Image waterFrame8;
    /**
     * Indexed directly by pulseCount, 0 to 8, so the constructor stores the frames in reverse file
     * order after "/8".
     */
    private Image[] waterFrames;
    private Image waterFrame0;

    private Image axisImage;

    //Bar images
    private Image barImage1;
    private Image barImage2;
    private Image barImage3;
    private Image barImage4;
    private Image barImage5;

    /**
     * Indexed by chart level minus one, so level 1 shows "/e" and level 5 shows "/a".
     */
    private Image[] barImages;

    /**
     * X of the leftmost chart column; it rises 4 px per frame and drops by the width of each newly
     * inserted column, so it stays at or below 0 between frames.
     */
    private int scrollOffset = 0;

    int savedMode;

    /**
     * One entry per chart column: 0 draws a 4 px axis strip, 1 to 5 draws the matching bar image.
     */
    private int[] levels;

    private Image knobBase;
    private Image knob;
    private Image knobFill;

    private Image calmImage;
    private Image rhythmicImage;

    private GameScreen screens = new GameScreen(this);

    /**
     * Peak of the pulse count, 4 to 8, derived from intensity; the counter also steps once every
     * 10 - pulseLevel frames, so higher levels both climb higher and move faster.
     */
    private int pulseLevel = 0;

    private boolean rising = true;
    private int pulseCount = 0;

    private boolean vibrating = false;
    /**
     * Ranges over 0 to 100 and is changed only by held up or down keys while state is 1.
     */
    private int intensity = 100;
    private long lastVibrateTime = 0;
    /**
     * Milliseconds between the starts of successive 20 ms vibration pulses, recomputed in
     * updateVibration.
     */
    private int vibrateInterval = 20;
    private int frameCounter = 0;

    /**
     * When true, the left and right soft key images swap sides.
     */
    private static boolean mirrored = false;

    static {
        //Loads the default font
        Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
    }

    protected MassagerCanvas(boolean arg0) {
        // Passing false keeps key events flowing to keyPressed while run also polls getKeyStates.
        super(false);
        this.setFullScreenMode(true);
        // With the 240 px default width this gives 80 chart columns.
        levels = new int[canvasWidth / 3];
        for (int idx = 0; idx < levels.length; idx++) {
            levels[idx] = 0;
        }

        MassagerCanvas me = this;
       
        me.waterFrame0 = Util.loadImage("/8");
        me.waterFrame1 = Util.loadImage("/water1");
        me.waterFrame2 = Util.loadImage("/water2");
        me.waterFrame3 = Util.loadImage("/water3");
        me.waterFrame4 = Util.loadImage("/water4");
        me.waterFrame5 = Util.loadImage("/water5");
        me.waterFrame6 = Util.loadImage("/water6");
        me.waterFrame7 = Util.loadImage("/water7");
        me.waterFrame8 = Util.loadImage("/water8");

        // Reversed order puts "/8" at index 0 and water1 at index 8, matching pulseCount values.
        me.waterFrames = new Image[]{me.waterFrame0, me.waterFrame8, me.waterFrame7,
            me.waterFrame6, me.waterFrame5, me.waterFrame4, me.waterFrame3, me.waterFrame2, me.waterFrame1};
        // The separate fields are cleared once the array holds the images.
        me.waterFrame0 = null;
        me.waterFrame1 = null;
        me.waterFrame2 = null;
        me.waterFrame3 = null;
        me.waterFrame4 = null;
        me.waterFrame5 = null;
        me.waterFrame6 = null;
        me.waterFrame7 = null;

        me.selectImage = Util.loadImage("/select_1");
        me.arrowImage = Util.loadImage("/1");
        me.knobBase = Util.loadImage("/kd");
        me.knob = Util.loadImage("/kd1");
        me.knobFill = Util.loadImage("/kd2");

        me.modeImage = Util.loadImage("/mode");
        me.calmImage = Util.loadImage("/Calm");
        me.rhythmicImage = Util.loadImage("/Rythmic");

        me.axisImage = Util.loadImage("/_axis");
        me.barImage1 = Util.loadImage("/a");
        me.barImage2 = Util.loadImage("/b");
        me.barImage3 = Util.loadImage("/c");
        me.barImage4 = Util.loadImage("/d");
        me.barImage5 = Util.loadImage("/e");

        // Reversed so that a chart level of 1 maps to "/e" and 5 to "/a".
        me.barImages = new Image[]{me.barImage5, me.barImage4, me.barImage3, me.barImage2,
            me.barImage1};

        me.barImage1 = null;
        me.barImage2 = null;
        me.barImage3 = null;
        me.barImage4 = null;
        me.barImage5 = null;

        state = 0;
        // The canvas starts on the GameScreen-driven screens, with GameScreen set to its state 21.
        screens.state = 21;

        Thread thread = new Thread(this);
        // Started last, so every image above is loaded before the loop draws its first frame.
        thread.start();
    }

    protected final void keyPressed(int keyCode) {
			switch (state) {
				case 0:
					// While state is 0 all keys go to GameScreen, which is expected to set state
					// when it leaves the menus.
					screens.handleKey(keyCode);
					return;

				case 1:
					switch (keyCode) {
						case -7:
						case -5:
						case Canvas.KEY_NUM5:
							// Each of these keys toggles vibration: starting fires one pulse at
							// once through updateVibration, and stopping cancels any pulse in
							// progress with vibrate(0).
							if (vibrating) {
								vibrating = false;
							} else {
								vibrating = true;
							}
							if (vibrating) {
								updateVibration();
							} else {
								GameMID.instance.display.vibrate(0);
							}
						
						break;
						case Canvas.KEY_POUND:
						return;
						case -6:
						// Key -6 always stops vibration and clears pulseCount so the water
						// animation restarts from frame 0 next time.
						if (vibrating) {
							vibrating = false;
						}
						if (!vibrating) {
							pulseCount =0;
							GameMID.instance.display.vibrate(0);
						}
						break;

					}

					// After the inner switch, -6 also leaves the massager for the menu; in state
					// 13 the same code instead starts the massager.
					if (keyCode == -6) {
						screens.state = 0;
						state = 0;
					}
					return;
				case 13:
					switch (keyCode) {

						case Canvas.KEY_NUM2:
						case Canvas.KEY_NUM8:
						case -2:
						case -1:
							// There are only two modes, so both the up and down keys simply flip
							// between 0 and 1.
							if (mode == 0) {
								mode = 1;
							} else {
								mode = 0;
							}
						return;
						case -6:
						case -5:
							// Starting saves the chosen mode for drawing, blanks the chart and
							// resets the pulse so the session begins flat.
							state = 1;
							savedMode = mode;
							for (int idx = 0; idx < levels.length; idx++) {
								levels[idx] = 0;
							}

							pulseCount = 0;
							rising = true;
							return;
						case -7:
							state = 0;
							screens.state = 0;
							break;
					}
			}
        return;
    }

    public final void run() {
        // Runs until the application ends; each pass is one frame of about 20 ms plus drawing
        // time.
        while (true) {
            Graphics g = this.getGraphics();
            int keyStates = this.getKeyStates();
			//Gameplay logic
            MassagerCanvas me = this;
            if (state == 1) {
					// Held keys change intensity by one unit per frame, clamped to 0 to 100, so a
					// full sweep takes about 100 frames.
					if ((keyStates & GameCanvas.DOWN_PRESSED) != 0) {
						me.intensity--;
						if (me.intensity < 0) {
							me.intensity = 0;
						}
					}
					if ((keyStates & GameCanvas.UP_PRESSED) != 0) {
						me.intensity++;
						if (me.intensity > 100) {
							me.intensity = 100;
						}
				}

				//Restart the vibration once its interval has passed
            if (me.vibrating) {
                // Each pulse lasts 20 ms, so at intensity 100 (interval 20) the pulses run back to
                // back, and at 50 (interval 70) each is followed by about 50 ms of quiet.
                if ((System.currentTimeMillis() - me.lastVibrateTime) >= me.vibrateInterval) {
                    me.updateVibration();
                    me.lastVibrateTime = System.currentTimeMillis();
                }
            }

						//The pulse counter steps once every (10 - pulseLevel) frames.
						//While vibrating it rises up to pulseLevel and falls back to 1;
						//when stopped it falls back to 0.

            me.frameCounter = me.frameCounter + 1;
            // Wrapping keeps the counter bounded; it is only ever used modulo 10 - pulseLevel.
            if (me.frameCounter == 10000) {
                me.frameCounter = 0;
            }
            // When stopped, the count falls at the speed of the last pulseLevel; reaching 0 sets
            // rising again so the next start climbs from the bottom.
            if (!me.vibrating) {
                if (me.pulseCount > 0) {
                    if (me.frameCounter % (10 - me.pulseLevel) == 0) {
                        me.pulseCount--;
                        if (me.pulseCount == 0) {
                            me.rising = true;
                        }
                    }
                }
            } else {
                // Maps intensity in steps of 20 to a level: 100 gives 8 with a step every 2
                // frames, 50 gives 6 with a step every 4, and 20 gives 4 with a step every 6.
                if (me.intensity > 80) {
                    me.pulseLevel = 8;
                } else if (me.intensity > 60) {
                    me.pulseLevel = 7;
                } else if (me.intensity > 40) {
                    me.pulseLevel = 6;
                } else if (me.intensity > 20) {
                    me.pulseLevel = 5;
                } else {
                    me.pulseLevel = 4;
                }
                // Turning down at the peak and up again at 1 makes the count cycle between 1 and
                // pulseLevel, for example 1 to 8 and back at full intensity.
                if (me.pulseCount >= me.pulseLevel) {
                    me.rising = false;
                } else if (me.pulseCount == 1) {
                    me.rising = true;
                    if(!me.vibrating){
                    	 me.pulseCount = 0;
                    }
                   
                }
                if (me.rising) {
                    if (me.frameCounter % (10 - me.pulseLevel) == 0) {
                        me.pulseCount++;
                    }
                } else {
                    if (me.frameCounter % (10 - me.pulseLevel) == 0) {
                        me.pulseCount--;
                    }
                }
            }
        } else if (state == 13) {
            } else if (state == 0) {
                // Only state 0 hands the polled keys to GameScreen; the mode screen relies on
                // keyPressed alone.
                me.screens.update(keyStates);
            }
                //End gameplay logic
            if (state == 0) { //Main menu
                // GameScreen paints the whole frame for state 0, so none of the drawing below
                // runs.
                screens.paintBackground(g);
                screens.paintContent(g);
                screens.paintSoftKeys(g);
            } else {
                int iw, ih, px, py;
                // Resets the clip to the whole canvas, since the previous frame left it set to a
                // small image area.
                g.setClip(0, 0, canvasWidth, canvasHeight);

                switch (state) {
                    case 1: //Gameplay
                        iw = (screens.backImage.getWidth());
                        ih = (screens.backImage.getHeight());
                        px = (canvasWidth - iw) / 2;
                        py = (canvasHeight - ih) / 2;
                        g.setClip(px, py, iw, ih);
                        // The background is centred, so on a canvas larger than the image the area
                        // outside keeps the previous frame's pixels.
                        g.drawImage(screens.backImage, px, py, 0);
                        break;
                    case 13:
                        g.drawImage(screens.backImage, 0, 0, 0);
                        iw = screens.frameImage.getWidth();
                        ih = screens.frameImage.getHeight();
                        px = (canvasWidth - iw) / 2;
                        py = (canvasHeight - ih) / 2;
                        g.setClip(px, py, iw, ih);
                        g.drawImage(screens.frameImage, px, py, 0);
                        g.setColor(0);
                        //title text
                        ih = modeImage.getHeight() / 3;
                        iw = modeImage.getWidth();
                        px = (canvasWidth - iw) / 2;
                        py += (ih) / 4;
                        g.setClip(px, py, iw, ih);
                        g.drawImage(modeImage, px, py - ih * 2, 0);
                        break;
                }

                switch (state) {
                    case 1: //Gameplay

                        switch (savedMode) {
                            case 0: {
                                iw = (waterFrames[0].getWidth());
                                ih = (waterFrames[0].getHeight());
                                px = (canvasWidth - iw) / 2;
                                // pulseLevel can reach 8 and the array has 9 frames, so clamping
                                // the shared counter keeps the index in range.
                                if (pulseCount > 8) {
                                    pulseCount = 8;//Clamp to the last frame
                                }
                                g.setClip(px, 0, iw, ih);
                                g.drawImage(waterFrames[pulseCount], px, 0, 0);
                            }
                            break;
                            case 1: {
                                int barWidth;
                                int x = scrollOffset;
                                ih = (axisImage.getHeight());
                                py = (canvasHeight - ih) / 2;
                                // Columns are laid out left to right from scrollOffset, each as
                                // wide as its image, so the chart width depends on the levels it
                                // holds.
                                for (int idx = 0; idx < levels.length; idx++) {
                                    if (levels[idx] == 0) {
                                        barWidth = 4;
                                        g.setClip(x, py, barWidth, ih);
                                        g.drawImage(axisImage, x, py, 0);
                                    } else {
                                        barWidth = barImages[levels[idx] - 1].getWidth();
                                        g.setClip(x, py, barWidth, ih);
                                        g.drawImage(barImages[levels[idx] - 1], x, py, 0);
                                    }
                                    x = x + barWidth;
                                }

                                // The chart slides right 4 px per frame; once the left edge passes
                                // 0, every level moves one column right, the oldest is dropped,
                                // and a new column is inserted at the left.
                                scrollOffset = scrollOffset + 4;
                                if (scrollOffset > 0) {
                                    MassagerCanvas cnvs = this;
                                    for (int idx = (levels.length - 1); idx > 0; idx--) {
                                        cnvs.levels[idx] = levels[idx - 1];
                                    }

                                    if (cnvs.vibrating) {
                                        // Maps intensity to a level from 1 to 5: 100 gives 1 + 99
                                        // / 20 = 5, 21 gives 2, 20 gives 1, and 0 gives 1 + (-1) /
                                        // 20 = 1 because integer division truncates toward zero.
                                        cnvs.levels[0] = 1 + (cnvs.intensity - 1) / 20;
                                    } else {
                                        cnvs.levels[0] = 0;
                                    }

                                    if (cnvs.levels[0] == 0) {
                                        // Pulling the offset back by the new column's width puts
                                        // that column just left of the visible edge, so it slides
                                        // in over the following frames.
                                        cnvs.scrollOffset = cnvs.scrollOffset - 4;
                                    } else {
                                        cnvs.scrollOffset = cnvs.scrollOffset - cnvs.barImages[cnvs.levels[0] - 1].getWidth();
                                    }
                                }
                            }
                            break;
                        }

                        iw = (screens.bottomBarImage.getWidth());
                        ih = (screens.bottomBarImage.getHeight());
                        px = (canvasWidth - iw) / 2;
                        py = canvasHeight - ih;
                        g.setClip(px, py, iw, ih);
                        g.drawImage(screens.bottomBarImage, px, py, 0);

                        //Draw knob
                        iw = knobBase.getWidth();
                        ih = knobBase.getHeight();
                        px = (Constants.knobX);
                        // The knob base sits directly on top of the bottom bar at a fixed x.
                        py = canvasHeight - screens.bottomBarImage.getHeight() - ih;
                        g.setClip(px, py, iw, ih);
                        g.drawImage(knobBase, px, py, 0);

                        px = px + (iw - knob.getWidth()) / 2;
                        py = py + (ih - knob.getHeight()) / 2;
                        iw = knob.getWidth();
                        ih = knob.getHeight();
                        g.setClip(px, py, iw, ih);
                        g.drawImage(knob, px, py, 0);

                        // The fill is clipped to the bottom fraction of the knob equal to
                        // intensity; for a 50 px knob at intensity 40 the clip starts 30 px down
                        // and is 20 px tall.
                        g.setClip(px, py + ih * (100 - intensity) / 100, iw, ih * intensity / 100);
                        g.drawImage(knobFill, px, py, 0);


                        iw = (arrowImage.getWidth());
                        ih = (arrowImage.getHeight()) / 2;
                        int refHeight = ih;
                        px = (canvasWidth - iw) / 2;
                        py = ih / 4;
                        g.setClip(px, py, iw, ih);
                        // arrowImage holds two rows of equal height. Shifting the draw up by
                        // mode rows shows the row for the chosen mode inside the clip.
                        g.drawImage(arrowImage, px, py - mode * refHeight, 0);

                        break;
                    case 13:
                        iw = (arrowImage.getWidth());
                        ih = (arrowImage.getHeight());
                        refHeight = (ih / 2);
                        px = (canvasWidth - iw) / 2;
                        // The two option rows are centred as a block two rows tall, then moved up
                        // half a row.
                        py = (canvasHeight - (refHeight << 1)) / 2 - refHeight / 2;
                        g.setClip(px, py, iw, refHeight);
                        g.drawImage(arrowImage, px, py, 0);

                        // The lower option is drawn two rows below the upper one and shows the
                        // image's second row; py is then restored for placing the highlight.
                        py = py + (refHeight << 1);
                        g.setClip(px, py, iw, refHeight);
                        g.drawImage(arrowImage, px, py - refHeight, 0);
                        py -= (refHeight << 1);

                        // The highlight is centred on the option's column and row.
                        int tx = px + (iw - selectImage.getWidth()) / 2;
                        // mode decides which option the highlight sits on: 0 is the upper one
                        // and 1 the lower one.
                        int ty = py + (refHeight << 1) * mode + (refHeight - selectImage.getHeight()) / 2;
                        g.setClip(tx, ty, selectImage.getWidth(), selectImage.getHeight());
                        g.drawImage(selectImage, tx, ty, 0);



                        //Calm
                        iw = calmImage.getWidth();
                        ih = calmImage.getHeight();
                        px = (canvasWidth - iw) / 2;
                        py = Constants.calmY;
                        g.setClip(px, py, iw, ih);
                        g.drawImage(calmImage, px, py, 0);
                        //Rhythmic
                        iw = rhythmicImage.getWidth();
                        ih = rhythmicImage.getHeight();
                        px = (canvasWidth - iw) / 2;
                        py = Constants.rhythmicY;
                        g.setClip(px, py, iw, ih);
                        g.drawImage(rhythmicImage, px, py, 0);

                        iw = (screens.bottomBarImage.getWidth());
                        ih = (screens.bottomBarImage.getHeight());
                        px = (canvasWidth - iw) / 2;
                        py = canvasHeight - ih;
                        g.setClip(px, py, iw, ih);
                        g.drawImage(screens.bottomBarImage, px, py, 0);
                        break;
                }

                //Initial value of x on screen
                px = 0;
                //Initial value of y on screen
                py = canvasHeight - screens.bottomBarImage.getHeight();

                //Width of each soft key image
                iw = screens.softRightImage.getWidth();
                //Height of each soft key image
                ih = (screens.softRightImage.getHeight()) / (3);

                //Alignment offset
                py = py + (screens.bottomBarImage.getHeight() - ih) / 2;

                if (mirrored) {
                    px = canvasWidth - iw;
                }
                g.setClip(px, py, iw, ih);
                switch (state) {
                    case 1: //Gameplay
                        // The left soft key shows label 1 while the massager runs and label 0 on
                        // the mode screen.
                        g.drawImage(screens.softLeftImage, px, py - ih, 0);
                        break;
                    case 13:
                        g.drawImage(screens.softLeftImage, px, py, 0);
                        break;
                }

                px = canvasWidth - iw;
                if (mirrored) {
                    px = 0;
                }
                g.setClip(px, py, iw, ih);
                switch (state) {
                    case 1: //Gameplay
                        // The right key shows label 0 while vibrating and label 1 when stopped, so
                        // it follows the start and stop toggle; the mode screen uses label 2.
                        if (vibrating) {
                            g.drawImage(screens.softRightImage, px, py, 0);
                        } else {
                            g.drawImage(screens.softRightImage, px, py - ih, 0);
                        }
                        break;
                    case 13://Mode screen
                        g.drawImage(screens.softRightImage, px, py - ih * 2, 0);
                        break;
                }
            }


            // Everything above draws into the GameCanvas off-screen buffer and appears only when
            // flushed here.
            this.flushGraphics();
            Util.sleep(20);
        }
    }

    /**
     * Cancels any pulse in progress, recomputes the spacing from the current intensity and starts
     * a fresh 20 ms pulse; run calls it again after each interval while vibrating.
     */
    private void updateVibration() {
	GameMID.instance.display.vibrate(0);

        // The base spacing is 20 ms plus one per missing intensity point: 100 gives 20 and 50
        // gives 70.
        vibrateInterval = 20 + (100 - intensity);
        if (intensity < 20) {
            // Below intensity 20 the gaps stretch sharply: 10 gives 110 + (90 * 10) / 4 = 335 ms,
            // and 0 gives 120 + (100 * 20) / 4 = 620 ms.
            vibrateInterval = vibrateInterval + ((100 - intensity) * (20 - intensity)) / 4;
        }
        GameMID.instance.display.vibrate(20);
    }

}
