package Main;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class Util {

	private static int callCount = 0;
	/**
	 * Returns a value in ge..le inclusive, or 0 when ge > le. callCount grows by 3 per call, so
	 * calls in the same millisecond get different seeds: time + 4, then time + 10.
	 */
	public static int randomInt(int ge, int le) {

		// Add calls count to ensure we do not return the same value in some cases where
		// call condition does not happen to change between calls.
		callCount += 2;
		Random random = new Random(System.currentTimeMillis() + (callCount << 1));
		int t = 0, ret = 0;
		if (ge <= le) {
			int range = le + 1 - ge;
			// The remainder can be negative; flipping it keeps t in 0..range-1, e.g. ge 2 and le 3
			// give 2 or 3.
			t = random.nextInt() % range;
			if (t < 0)
				t = -t;
			ret = ge + t;
		}

		callCount++;

		return ret;
	}

	public static void sleep(long milliseconds) {
		try {
			long oldTime = System.currentTimeMillis();
			long currentTime = oldTime;

			// Sleeps in steps of Constants.sleepStep, so it can overshoot by up to one step; an
			// interrupt ends it early without notice.
			while ((currentTime - oldTime) < milliseconds) {
				Thread.sleep(Constants.sleepStep);
				currentTime = System.currentTimeMillis();
			}
		} catch (InterruptedException exception) {
		}
	}

	public static Image loadImage(String res) {
		Image image = null;
		try {
			// Resource bytes are stored in reverse order and flipped back before decoding. On
			// IOException null is returned.
			DataInputStream ds = new DataInputStream(Object.class.getResourceAsStream(res));
			// available() and one read may give less than the whole resource, so it is read to the end.
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] chunk = new byte[1024];
			for (int n; (n = ds.read(chunk)) != -1;)
				out.write(chunk, 0, n);
			ds.close();
			byte[] bytes = out.toByteArray();
			byte[] bytes2 = new byte[bytes.length];
			for (int i = 0; i < bytes.length; i++) {
				bytes2[i] = bytes[bytes.length - 1 - i];
			}
			ByteArrayInputStream is = new ByteArrayInputStream(bytes2);
			image = Image.createImage(is);

		} catch (IOException exception) {
			exception.printStackTrace();
		}
		return image;
	}

	public static Vector wrapText(String unmodifiedText, Font font, int width, String delimiters) {
		Vector wrappedText = new Vector();
		String text = unmodifiedText;
		int a, b;
		int chars = 1;
		try {
			while (!text.equals("")) {
				a = -1;
				b = 0;

				// A newline at index 0 is not taken here, so b stays 0 and an empty line is added.
				if ((b = text.indexOf("\n")) > 0)
					if ((font.stringWidth(text.substring(0, b))) > width) {
						b = -1;
					}
				if (b == -1) {

					if (chars > text.length() && font.stringWidth(text) <= width)
						b = text.length();
					else {
						// chars carries the previous line's length as the first guess, kept below
						// the text's length; a moves the guess down while too wide, up while one more
						// character fits.
						b = Math.min(chars, text.length() - 1);

						if (font.stringWidth(text.substring(0, b)) > width)
							a = -1;
						else
							a = 1;
						if (b < text.length())
							while (font.stringWidth(text.substring(0, b)) > width || font.stringWidth(text.substring(0, b + 1)) <= width) {
								b += a;
								if (b == text.length())
									break;
							}
					}

					// A break moves back to just after the last delimiter; with none in the line
					// it stays at the width limit.
					if (!delimiters.equals("")) {
						int s = b;
						if (b < text.length()) {
							do {

								if (delimiters.indexOf(text.substring(b - 1, b)) != -1)
									break;

								b--;

							} while (b != 0);

							if (b == 0)
								b = s;
						}
					}
				}

				chars = b;

				wrappedText.addElement(text.substring(0, b));
				if (b == text.length()) {
					text = "";
				} else {
					text = text.substring(b);
					if (text.substring(0, 1).equals("\n"))
						text = text.substring(1);
				}
			}
		} catch (Exception p) {
			// Errors, null text included, end wrapping and the lines so far are returned.
			System.out.println("getSubsection:" + p);
		}

		return wrappedText;
	}
	
	public static void drawText(String str, int x, int y, int alignment, Graphics g) {
		g.setColor(Constants.textColor);
		// alignment is not used; text is always anchored top-left.
		g.drawString(str, x, y, Graphics.LEFT | Graphics.TOP);
	}
}
