/*
 * Draws and drives a small menu system on a canvas. The integer state picks what paintBackground,
 * paintContent and paintSoftKeys draw, handleKey switches states on key codes, and update advances
 * the per-frame animation of the current state. State 0 is a four-item sliding menu with a
 * scrolling line strip, 2 and 3 show scrollable wrapped text, and 4 shows an exit image. States 20
 * to 22 run grid fades that end by setting fields on the owning MassagerCanvas.
 */
package Main;

import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.lcdui.game.Sprite;

final public class GameScreen {

	Image backImage, frameImage;

	private Image mainBackImage;

	Image bottomBarImage, softRightImage, softLeftImage;

	private Image menuStrImage;
	private Image logo1Image,logo2Image;

	private Image exitImage;

	private Image[] menuLineImages;

	private String aboutText = Constants.aboutText, instructionsText = Constants.instructionsText;

	private Vector wrappedLines = new Vector();

	private int scrollOffset = 0, scrollStep = Constants.scrollStep;

	private int textWidth = Constants.textWidth;

	private int viewHeight = Constants.textHeight;

	private int screenWidth = Constants.screenWidth;

	private int screenHeight = Constants.screenHeight;

	private static boolean mirrored = false;

	private static Font font = Constants.defaultFont;

	/**
	 * Screen selector: 0 is the menu, 1 to 4 match the menu items (1 is handed straight back to
	 * the canvas), and 20 to 22 are fades. Any other value draws only backImage.
	 */
	int state;
	private int gridCols = Constants.fadeColumns;
	private int gridRows = Constants.fadeRows;
	/**
	 * Each cell holds a random threshold from 0 to 15, and a fade shows that logo cell only once
	 * fadingCounter reaches it, so cells appear in random order.
	 */
	private int[][] grid = new int[gridRows][gridCols];
	private int menuIndex = 1;
	private int slideOffset = 0, slideSpeed = Constants.slideSpeed;
	private int menuY = Constants.menuY;
	private MassagerCanvas canvas;
	private int lineOffset = 0;
	private int numTiles = 0;
	/**
	 * Each entry is 0 for an empty slot or a 1-based index into menuLineImages, and entry i is
	 * drawn one tile width right of entry i-1.
	 */
	private int[] tiles;
	private boolean isFadingIn = true;
	private int fadingCounter = 1;
	static Hashtable configHashTable;

	GameScreen(MassagerCanvas canvas) {
		this.canvas = canvas;
		for (int col = gridCols - 1; col >= 0; col--) {
			for (int row = gridRows - 1; row >= 0; row--) {
				grid[row][col] = Util.randomInt(0, 15);
			}
		}

		logo1Image = Util.loadImage("/logo1");
		logo2Image = Util.loadImage("/logo2");

		backImage = Util.loadImage("/back");
		frameImage = Util.loadImage("/frame");
		mainBackImage = Util.loadImage("/mainback");
		bottomBarImage = Util.loadImage("/softBh");
		softLeftImage = Util.loadImage("/softL");
		softRightImage = Util.loadImage("/softR");
		menuStrImage = Util.loadImage("/menuStr");
		exitImage = Util.loadImage("/exit");
		Image temp = Util.loadImage("/menuLine");
		int lineWidth = temp.getWidth();
		lineWidth /= 3;

		int lineHeight = temp.getHeight();
		// Cuts the strip into three equal-width slices. In menuLineImages the slice from x 0 ends
		// up last and the one from 2*lineWidth first, so tile value 1 draws the rightmost slice.
		Image tempRight = Image.createImage(temp, 0, 0, lineWidth, lineHeight, Sprite.TRANS_NONE);

		Image tempMiddle = Image.createImage(temp, lineWidth, 0, lineWidth, lineHeight, Sprite.TRANS_NONE);
		Image tempLeft = Image.createImage(temp, lineWidth * 2, 0, lineWidth, lineHeight, Sprite.TRANS_NONE);

		menuLineImages = new Image[] { tempLeft, tempMiddle, tempRight };

		lineWidth = menuLineImages[0].getWidth();
		// Tiles to cover menuLineWidth, rounded up and at least 1, plus one off the left edge. E.g.
		// menuLineWidth 100 and width 30 give 4 + 1 = 5.
		numTiles = Constants.menuLineWidth / lineWidth;
		if (numTiles == 0)
			numTiles = 1;
		else if ((Constants.menuLineWidth % lineWidth) != 0)
			numTiles = (Constants.menuLineWidth / lineWidth) + 1;

		numTiles++; // Added one extra tile at the start
		tiles = new int[numTiles];

		state = 0;
	}

	/**
	 * imgX and imgY start at the bottom bar's bottom-centred position, which states 2 to 4 reuse.
	 * State 0 overwrites them for the centred main backdrop.
	 */
	final void paintBackground(Graphics g) {
		int imgHeight = bottomBarImage.getHeight();
		int imgWidth = bottomBarImage.getWidth();
		int imgX = (screenWidth - imgWidth) / 2;
		int imgY = screenHeight - imgHeight;
		g.setClip(0, 0, screenWidth, screenHeight);
		g.drawImage(backImage, 0, 0, Graphics.LEFT | Graphics.TOP);
		switch (state) {
		case 0:

			imgHeight = mainBackImage.getHeight();
			imgWidth = mainBackImage.getWidth();
			imgX = (screenWidth - imgWidth) / 2;
			imgY = (screenHeight - imgHeight) / 2;
			g.setClip(imgX, imgY, imgWidth, imgHeight);
			g.drawImage(mainBackImage, imgX, imgY, Graphics.LEFT | Graphics.TOP);

			int lineX = (screenWidth - Constants.menuLineWidth) / 2;
			int lineY = Constants.menuLineY;

			int lineImgHeight = menuLineImages[0].getHeight();
			int lineImgWidth = menuLineImages[0].getWidth();

			g.setClip(lineX, lineY, Constants.menuLineWidth, lineImgHeight);
			for (int i = 0; i < numTiles; i++) {

				// Tile i sits (i-1) widths plus lineOffset from lineX, so tile 0 starts one width
				// left of the clip and slides in. With width 30 and lineOffset 10, tile 0 is at
				// lineX-20 and tile 1 at lineX+10.
				if (tiles[i] != 0)
					g.drawImage(menuLineImages[tiles[i] - 1], lineX + lineOffset + ((i - 1) * lineImgWidth), lineY, Graphics.LEFT | Graphics.TOP);

			}
			break;
		case 2:
		case 3:
		case 4:
			g.setClip(imgX, imgY, imgWidth, imgHeight);
			g.drawImage(bottomBarImage, imgX, imgY, Graphics.LEFT | Graphics.TOP);
			break;
		}
	}

	final void paintSoftKeys(Graphics g) {
		int imgHeight = bottomBarImage.getHeight();
		int imgY = screenHeight - imgHeight;
		int imgWidth = softRightImage.getWidth();
		int softWidth = imgWidth;
		// softRightImage stacks three frames, each a third of its height, centred vertically in
		// the bottom bar. Drawing it two frame heights higher puts the third frame inside the
		// clip.
		imgHeight = softRightImage.getHeight() / 3;
		int imgX = 0;
		imgY = imgY + (bottomBarImage.getHeight() - imgHeight) / 2;

		// When mirrored, the left image moves to the right edge, and the right image below moves
		// to the left edge.
		if (mirrored)
			imgX = screenWidth - imgWidth;
		else
			imgX = 0;
		g.setClip(imgX, imgY, imgWidth, imgHeight);
		switch (state) {
		case 4:
			g.drawImage(softLeftImage, imgX, imgY, Graphics.LEFT | Graphics.TOP);
			break;
		}

		if (mirrored)
			imgX = 0;
		else
			imgX = screenWidth - imgWidth;
		g.setClip(imgX, imgY, softWidth, imgHeight);
		switch (state) {
		case 2:
		case 3:
		case 4:
			g.drawImage(softRightImage, imgX, imgY - (imgHeight << 1), Graphics.LEFT | Graphics.TOP);
			break;
		}
	}

	final void paintContent(Graphics g) {

		int imgHeight, imgWidth, imgX, imgY;

		switch (state) {
		case 0:

			// menuStrImage stacks four labels, each a quarter of its height, with row k-1
			// belonging to menuIndex k. Drawing at strImgY - r*height shows row r in the clip.
			int strImgY = menuY, strImgWidth = menuStrImage.getWidth(), strImgHeight = menuStrImage.getHeight() / 4;

			int strImgX = (screenWidth - strImgWidth) / 2;

			g.setClip(strImgX, strImgY, strImgWidth, strImgHeight);

			// Draws the previous, current and next labels side by side, shifted by slideOffset,
			// and wraps at the ends. For menuIndex 1 the left neighbour is row 3, and for
			// menuIndex 4 the right neighbour is row 0.
			if ((menuIndex - 2) >= 0) {
				g.drawImage(menuStrImage, strImgX - strImgWidth - slideOffset, strImgY - ((menuIndex - 2) * strImgHeight), Graphics.LEFT | Graphics.TOP);

			} else {
				g.drawImage(menuStrImage, strImgX - strImgWidth - slideOffset, strImgY - (strImgHeight * 3), Graphics.LEFT | Graphics.TOP);
			}
			g.drawImage(menuStrImage, strImgX - slideOffset, strImgY - ((menuIndex - 1) * strImgHeight), Graphics.LEFT | Graphics.TOP);
			
			if (menuIndex < 4) {
				g.drawImage(menuStrImage, strImgX + strImgWidth - slideOffset, strImgY - (menuIndex * strImgHeight), Graphics.LEFT | Graphics.TOP);

			}
			else {
				g.drawImage(menuStrImage, strImgX + strImgWidth - slideOffset, strImgY, Graphics.LEFT | Graphics.TOP);
			}
			break;
		case 1:
			break;

		case 2:
		case 3:
		case 4:

			imgHeight = frameImage.getHeight();
			imgWidth = frameImage.getWidth();
			imgX = (screenWidth - imgWidth) / 2;
			imgY = (screenHeight - imgHeight) / 2;
			g.setClip(imgX, imgY, imgWidth, imgHeight);
			g.drawImage(frameImage, imgX, imgY, Graphics.LEFT | Graphics.TOP);

			strImgWidth = menuStrImage.getWidth();
			strImgHeight = menuStrImage.getHeight() / 4;
			strImgX = (screenWidth - strImgWidth) / 2;
			strImgY = imgY + strImgHeight / 4;
			g.setClip(strImgX,strImgY,strImgWidth,strImgHeight);
			// State k draws row k-1 as its title, the same label the menu showed for that item.
			g.drawImage(menuStrImage, strImgX, strImgY - ((state - 1) * strImgHeight), Graphics.LEFT | Graphics.TOP);

			int y = strImgY - (strImgHeight << 1) / 3;
			
			switch (state) {
			case 2:
			case 3:
				imgX = (screenWidth - textWidth) / 2;
				// The text band starts below the title by its height, two font lines and
				// textOffsetY, and the clip confines it to viewHeight.
				y += strImgHeight + 2 * font.getHeight() + Constants.textOffsetY;
				g.setClip(0, y, screenWidth, viewHeight);
				int lineY = y - scrollOffset;
				for (int i = 0; i < wrappedLines.size(); i++) {
					// Lines are centred within textWidth and spaced 1.5 font heights apart, the
					// spacing update uses to bound scrollOffset.
					Util.drawText((String) wrappedLines.elementAt(i), imgX + (textWidth - font.stringWidth((String) wrappedLines.elementAt(i))) / 2, lineY, Graphics.LEFT | Graphics.TOP, g);
					lineY += (font.getHeight() * 3) >> 1;
				}
				break;
			case 4:
				imgHeight = exitImage.getHeight();
				imgWidth = exitImage.getWidth();
				imgX = (screenWidth - imgWidth) / 2;
				imgY = (screenHeight - imgHeight) / 2;
				g.setClip(imgX, imgY, imgWidth, imgHeight);
				g.drawImage(exitImage, imgX, imgY, Graphics.LEFT | Graphics.TOP);
				break;
			}
			break;
		case 20:
			break;

		case 21:
			g.setColor(255,255,255);
			g.fillRect(0, 0, screenWidth, screenHeight);
			imgX = (screenWidth - logo1Image.getWidth()) / 2;
			imgY = (screenHeight - logo1Image.getHeight()) / 2;
			g.drawImage(logo1Image, imgX, imgY, Graphics.LEFT | Graphics.TOP);
			// At fadingCounter 1 only cells with threshold 0 or 1 show, and by 15 every cell
			// shows.
			for (int col = gridCols - 1; col >= 0; col--) {
				for (int row = gridRows - 1; row >= 0; row--) {
					if (grid[row][col] <= fadingCounter)
						continue;
					//	Cover this cell of the logo with white
					g.fillRect(imgX + col * logo1Image.getWidth() / gridCols, imgY + row * logo1Image.getHeight() / gridRows, logo1Image.getWidth() / gridCols + 1,
						logo1Image.getHeight() / gridRows + 1);
				}
			}
			break;

		case 22:
			g.setColor(255,255,255);
			g.fillRect(0, 0, screenWidth, screenHeight);
			imgX = (screenWidth - logo2Image.getWidth()) / 2;
			imgY = (screenHeight - logo2Image.getHeight()) / 2;
			g.drawImage(logo2Image, imgX, imgY, Graphics.LEFT | Graphics.TOP);
			for (int col = gridCols - 1; col >= 0; col--) {
				for (int row = gridRows - 1; row >= 0; row--) {
					if (grid[row][col] <= fadingCounter)
						continue;
					//	Cover this cell of the logo with white
					g.fillRect(imgX + col * logo2Image.getWidth() / gridCols, imgY + row * logo2Image.getHeight() / gridRows, logo2Image.getWidth() / gridCols + 1,
						logo2Image.getHeight() / gridRows + 1);
				}
			}
			break;
		}
	}

	final void handleKey(int keyCode) {

		switch (state) {
		case 0:
			switch (keyCode) {
			case -4:
			// menuIndex wraps within 1..4.
			case Canvas.KEY_NUM6:
				menuIndex++;
				if(menuIndex==5)
					menuIndex = 1;
				// A negative offset draws the new label one label width to the right, and update
				// slides it into the centre.
				slideOffset = -menuStrImage.getWidth();
				break;
			case -3:
			case Canvas.KEY_NUM4:
				menuIndex--;
				if(menuIndex<=0)
					menuIndex = 4 ;
				slideOffset = menuStrImage.getWidth();
				break;
			case -5:
			case Canvas.KEY_NUM5:
				// Selection is ignored while a slide runs. Item 1 hands the canvas state 13 with
				// mode 0 and stays on the menu, while items 2 and 3 rewrap their text and scroll
				// to the top.
				if(slideOffset==0)
					state = menuIndex;
				if (state == 1) {
					canvas.state = 13;
					canvas.mode = 0;
					state = 0;
					}
				else if (state == 2) {
					wrappedLines = Util.wrapText(aboutText, font, textWidth, " ");
					scrollOffset = 0;
				} else if (state == 3) {
					wrappedLines = Util.wrapText(instructionsText, font, textWidth, " ");
					scrollOffset = 0;
				}
				// Set on every select press, so the line strip restarts on the next menu update,
				// including after returning from another screen.
				firstFrame = true;
				break;
			case -6:
				break;
			case -7:
				break;
			case -2:
			case Canvas.KEY_NUM8:
				break;
			case -1:
			case Canvas.KEY_NUM2:
				break;
			}
			break;
		case 2:
		case 3:
			switch (keyCode) {
			case -7:
				state = 0;
				break;
			}
			break;

		case 4:
			// Builds a fresh end configuration and hands it, with the MIDlet set in
			// constructorMainApp, to a new VservManager's showAtEnd.
			if (keyCode == -6) {
				configHashTable = new Hashtable();

				configHashTable.put("staticAdOnlyOnFailure", "false");
				configHashTable.put("zoneId", "YOUR_ZONE_ID");
				configHashTable.put("viewMandatory", "true");
				configHashTable.put("showAt", "both");
				configHashTable.put("staticAdResource", "Your_Resource_Name.Extention");
				configHashTable.put("supportedScreens", "352x288|300x250|216x162|168x126|120x90");
				configHashTable.put("staticAdPosition", "0");
				configHashTable.put("staticAdTemplate", "staticAd_end.txt");
				configHashTable.put("showAds", "true");

				VservManager vservManager = new VservManager(GameMID.instance, configHashTable);
				vservManager.showAtEnd();
				
			} else if (keyCode == -7) {
				state = 0;
			}
			break;
		}
	}
	
	private boolean firstFrame = true; 
	final void update(int keyStates) {

		switch (state) {
		case 0:
			// Moves slideOffset toward 0 by slideSpeed and clamps it, so it lands exactly on 0,
			// which handleKey requires before a selection.
			if(slideOffset>0){
				slideOffset-=slideSpeed;
				if(slideOffset<0)
					slideOffset = 0;
			}
			else if(slideOffset<0){
				slideOffset+=slideSpeed;
				if(slideOffset>0)
					slideOffset = 0;
			}
			if(firstFrame){
				lineOffset = 0;
				firstFrame = !firstFrame;
				for(int i = 0; i < tiles.length; i++)
					tiles[i] = 0;
				tiles[0] = 1;	
			}
			lineOffset+=Constants.menuLineSpeed;
			// Once the strip has moved more than one tile width, every tile shifts one slot right
			// and the last drops off. Slot 0 then gets value 2 or 3, and the offset restarts.
			if(lineOffset > menuLineImages[0].getWidth()){
				for(int i = tiles.length -1; i > 0; i--){
					tiles[i] = tiles[i - 1];
				}
				tiles[0] = Util.randomInt(2, 3);
				lineOffset = 0;
			}
			break;
		case 2:
		case 3:
			if ((keyStates & GameCanvas.UP_PRESSED) != 0) {
				scrollOffset -= scrollStep;
				if (scrollOffset < 0)
					scrollOffset = 0;
			}
			if ((keyStates & GameCanvas.DOWN_PRESSED) != 0) {
				scrollOffset += scrollStep;
				// The text is lines * 1.5 font heights tall, so scrolling stops at that height
				// minus viewHeight, or at 0 if the text fits. With 20 lines, font height 12 and
				// viewHeight 200, the limit is 360 - 200 = 160.
				if (scrollOffset > ((wrappedLines.size() * font.getHeight() * 3) >> 1) - viewHeight) {
					if (wrappedLines.size() * font.getHeight() * 3 / 2 > viewHeight)
						scrollOffset = ((wrappedLines.size() * font.getHeight() * 3) >> 1) - (viewHeight);
					else
						scrollOffset = 0;
				}
			}
			break;
		case 20:
		case 21:
		case 22:
			animateFade();
			break;
		}
	}
	
	private void animateFade(){
		// State 20 rises to 60 before turning back, while 21 and 22 turn at 15 after blocking for
		// at least 1200 ms. Reaching 0 flips the direction back to rising on the next call.
		if(state == 20 && fadingCounter == 60){
				isFadingIn = false;
		}
		else if (fadingCounter == 15 && state != 20) //pause before the fade out starts
			{
			Util.sleep(1200);
			isFadingIn = false;
		}
		else if (fadingCounter == 0)
			isFadingIn = true;
		
		if (isFadingIn) 
			fadingCounter++;
		else 
			fadingCounter--;
	
		// At 0 each fade moves on: 20 returns the canvas to state 1 and opens the menu, 21 goes to
		// 22, and 22 hands the canvas state 13 with mode 0.
		if (fadingCounter == 0) {
			switch (state) {
			case 20:
				this.canvas.state = 1;
				canvas.savedMode = 13;
				state = 0;
				break;
			case 21: 
				logo1Image = null;
				// Returns with fadingCounter at 0, so the next call fades the second logo in from
				// the start.
				state = 22;
				return;
			case 22: 
				canvas.state = 13;
				canvas.mode = 0;
				state = 0;
				logo2Image = null;
				break;
			}
		}
	}
}
