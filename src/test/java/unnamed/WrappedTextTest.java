/*
 * Exercises WrappedText on an emulated device: strings are wrapped and read back line by line
 * through the lineStarts array, then painted onto a grey image whose pixels are checked for
 * colour, horizontal offset and line spacing. The device must be started once before any font or
 * image call, which the class setup does.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import org.junit.BeforeClass;
import org.junit.Test;

public class WrappedTextTest
{
	static final int BACKGROUND = 0xFF808080;
	static Font font;

	@BeforeClass
	public static void startDevice()
	{
		// Starting the headless emulator makes the Font and Image calls below usable.
		org.microemu.app.Headless.main(new String[] { "--appclassloader", "system", "unnamed.Example" });
		// Width assertions compare against this small plain proportional font.
		font = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);
	}

	static WrappedText wrap(String s, int width, int align, boolean doubleSpaced, byte style)
	{
		return WrappedText.wrapText(s.toCharArray(), 0, s.length(), 0, width, 0, align, false, doubleSpaced, style);
	}

	static String[] lines(WrappedText t)
	{
		String[] out = new String[t.lineCount];
		for (int i = 0; i < t.lineCount; i++)
			out[i] = new String(t.text, t.lineStarts[i] + 1, t.lineStarts[i + 1] - t.lineStarts[i] - 1);
		return out;
	}

	// Paints t at (x, y) on a grey 200x100 image and returns its pixels.
	static int[] paint(WrappedText t, int x, int y, boolean highlighted, int heightLimit)
	{
		Image image = Image.createImage(200, 100);
		Graphics g = image.getGraphics();
		g.setColor(BACKGROUND);
		g.fillRect(0, 0, 200, 100);
		// The highlight colour passed in is always 0xFF, which the colour test relies on.
		t.paint(g, x, y, 0xFF, highlighted, heightLimit);
		int[] pixels = new int[200 * 100];
		image.getRGB(pixels, 0, 200, 0, 0, 200, 100);
		return pixels;
	}

	static int leftmostInk(int[] pixels)
	{
		int left = 200;
		for (int i = 0; i < pixels.length; i++)
			if (pixels[i] != BACKGROUND)
				left = Math.min(left, i % 200);
		// Stays 200 when nothing was painted.
		return left;
	}

	// The rows where ink starts after a blank row: the tops of the painted lines.
	static String lineTops(int[] pixels)
	{
		String tops = "";
		boolean above = false;
		for (int row = 0; row < 100; row++)
		{
			boolean ink = false;
			for (int col = 0; col < 200; col++)
				ink |= pixels[row * 200 + col] != BACKGROUND;
			if (ink && !above)
				tops += row + " ";
			above = ink;
		}
		return tops.trim();
	}

	@Test
	public void wrapTextBreaksIntoLinesThatFit()
	{
		String sentence = "The quick brown fox jumps over the lazy dog again";
		WrappedText t = wrap(sentence, 60, 4, false, (byte)0);
		// A width of 60 forces this sentence onto more than two lines.
		assertTrue(t.lineCount > 2);
		for (int i = 0; i < t.lineCount; i++)
			assertTrue(t.lineWidths[i] <= 60 && t.lineWidths[i] == font.stringWidth(lines(t)[i]));
		// Joining with single spaces restores the sentence, so each break consumes exactly one
		// space.
		assertEquals(sentence, String.join(" ", lines(t)));
		assertArrayEquals(new String[] { "Hi" }, lines(wrap("Hi", 60, 4, false, (byte)0)));
	}

	@Test
	public void wrapTextGivesAWideWordItsOwnLineAndBreaksAtDollar()
	{
		// One pixel short of "Go on" breaks at the space; a word wider than 30 gets a line to
		// itself rather than being split.
		assertArrayEquals(new String[] { "Go", "on" }, lines(wrap("Go on", font.stringWidth("Go on") - 1, 4, false, (byte)0)));
		assertArrayEquals(new String[] { "a", "wwwwwwwwww", "b" }, lines(wrap("a wwwwwwwwww b", 30, 4, false, (byte)0)));
		int width = font.stringWidth("Go on and on and on") - 1;
		// A dollar forces a break and is dropped, while a space before it stays on the first line.
		assertArrayEquals(new String[] { "Go ", "on and on and on" }, lines(wrap("Go $on and on and on", width, 4, false, (byte)0)));
		assertArrayEquals(new String[] { "Go", "on and on and on" }, lines(wrap("Go$on and on and on", width, 4, false, (byte)0)));
	}

	@Test
	public void fromSegmentsWrapsSegmentIndicesNCentredAndSelectsByFlagBit()
	{
		// Index 2 picks "Quit" and index 0 picks "New"; flag 1 marks only item 0 selected.
		WrappedText[] items = WrappedText.fromSegments(2, "NewOpenQuit".toCharArray(), new short[] { 0, 3, 7, 11 }, new byte[] { 2, 0 }, 1, (short)0);
		assertArrayEquals(new String[] { "Quit" }, lines(items[0]));
		assertArrayEquals(new String[] { "New" }, lines(items[1]));
		assertTrue(items[0].width == 140 && items[0].align == 1 && items[0].selected && !items[1].selected);
	}

	@Test
	public void paintColourFollowsStyleSelectedAndHighlighted()
	{
		// Each case is style, selected, highlighted and the single RGB colour every painted pixel
		// must have.
		Object[][] cases = { { 1, false, false, 0xFF }, { 3, true, false, 0x9F0C }, { 3, false, false, 0x0 }, { 0, false, true, 0xFFFFFF }, { 5, false, false, 0xFFFF00 } };
		for (Object[] c : cases)
		{
			WrappedText t = wrap("Hi", 100, 4, false, (byte)(int)(Integer)c[0]);
			t.selected = (Boolean)c[1];
			int[] pixels = paint(t, 0, 10, (Boolean)c[2], 100);
			assertTrue(leftmostInk(pixels) < 200);
			for (int p : pixels)
				assertTrue(p == BACKGROUND || p == (0xFF000000 | (Integer)c[3]));
		}
	}

	@Test
	public void paintOffsetsLinesByAlign()
	{
		int left = leftmostInk(paint(wrap("Hi", 100, 4, false, (byte)0), 10, 10, false, 100));
		WrappedText centred = wrap("Hi", 100, 1, false, (byte)0);
		// Align 4 gives the reference left edge; align 1 shifts by half the spare width and align
		// 0 by all of it, so a 10-pixel line in 100 moves 45 and 90.
		assertEquals(left + (100 - centred.lineWidths[0]) / 2, leftmostInk(paint(centred, 10, 10, false, 100)));
		assertEquals(left + 100 - centred.lineWidths[0], leftmostInk(paint(wrap("Hi", 100, 0, false, (byte)0), 10, 10, false, 100)));
	}

	@Test
	public void paintSpacesLinesAndStopsAtHeightLimit()
	{
		// Width 1 puts each "Hi" on its own line.
		int[] single = paint(wrap("Hi Hi Hi", 1, 4, false, (byte)0), 0, 1, false, 100);
		int top = Integer.parseInt(lineTops(single).split(" ")[0]);
		assertEquals(top + " " + (top + 14) + " " + (top + 28), lineTops(single));
		// Single spacing puts line tops 14 rows apart and double spacing 28.
		assertEquals(top + " " + (top + 28) + " " + (top + 56), lineTops(paint(wrap("Hi Hi Hi", 1, 4, true, (byte)0), 0, 1, false, 100)));
		// A height limit of 28 leaves only the first two lines painted.
		assertEquals(top + " " + (top + 14), lineTops(paint(wrap("Hi Hi Hi", 1, 4, false, (byte)0), 0, 1, false, 28)));
	}
}
