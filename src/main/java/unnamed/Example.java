/*
 * Shows a wrapped paragraph and a three-item menu on one full-screen canvas that is cleared to
 * black on every repaint.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

public class Example extends MIDlet
{
	public void startApp()
	{
		// The dollar sign forces a line break when wrapped.
		char[] paragraph = "Each line is wrapped to the width it is given, one word at a time. $A dollar starts a new line.".toCharArray();
		final Drawable text = WrappedText.wrapText(paragraph, 0, paragraph.length, 0, 150, 0, 4, false, false, (byte)0);
		// Offsets 0, 3, 7 and 11 cut the text into "New", "Open" and "Quit", and the index array
		// picks them in that order; per the tests these items are 140 wide, so the x below centres
		// them.
		final Drawable[] menu = WrappedText.fromSegments(3, "NewOpenQuit".toCharArray(), new short[] { 0, 3, 7, 11 }, new byte[] { 0, 1, 2 }, 2, (short)0);
		Display.getDisplay(this).setCurrent(new Canvas()
		{
			protected void paint(Graphics g)
			{
				g.setColor(0x0);
				g.fillRect(0, 0, getWidth(), getHeight());
				text.paint(g, 10, 10, 0xFF00, false, getHeight());
				for (int n = 0; n < menu.length; n++)
					menu[n].paint(g, (getWidth() - 140) / 2, 90 + n * 20, 0xFF00, n == 1, getHeight());
			}
		});
	}

	public void pauseApp()
	{
	}

	public void destroyApp(boolean unconditional)
	{
	}
}
