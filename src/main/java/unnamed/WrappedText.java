/*
 * Word-wraps character text into lines measured with the small proportional font and paints those
 * lines. fromSegments copies each indexed slice out of a shared char array and hands it to
 * wrapText at a width of 140. wrapText fills the line boundary offsets and pixel widths, and paint
 * reads them back, so lineStarts, lineWidths and lineCount must agree with one another.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class WrappedText implements Drawable
{
	public char[] text;
	public int[] lineStarts;
	public int[] lineWidths;
	public int lineCount;
	public int width;
	public int align;
	public boolean selected;
	public byte style;
	public boolean doubleSpaced;

	public static WrappedText[] fromSegments(int N, char[] text, short[] offsets, byte[] indices, int flags, short unusedParam)
	{
		System.gc();

		WrappedText[] narrowWrapped = new WrappedText[N];
		int textLen = 0;
		for (int n=0; n<N; n++)
		{
			// Segment n spans offsets[indices[n]] up to offsets[indices[n]+1], so offsets needs an
			// entry one past the largest index used.
			textLen = offsets[indices[n]+1] - offsets[indices[n]];
			char[] textTmp = new char[textLen];
			
			System.arraycopy(text, offsets[indices[n]], textTmp, 0, textTmp.length);
			// Bit n of flags becomes the selected flag of entry n. For example, flags 5 selects
			// entries 0 and 2.
			narrowWrapped[n] = WrappedText.wrapText(textTmp, 0, textLen, 0, 140, 0, 1, (flags & (1 << n)) != 0, false, (byte)0);
		}

		System.gc();
		
		return narrowWrapped;
	}

	public static WrappedText wrapText(char[] text, int start, int stop, int lineStart, int width, int lineOffset, int align, boolean selected, boolean doubleSpaced, byte style)
	{
		Font currentFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);
		int totalLen = stop - start;

		int textWidth = 0;
		for (int n = 0; n < totalLen; n++)
			textWidth += currentFont.charWidth(text[start + n]);

		int[] starts, widths;
		WrappedText out;
		if (textWidth > width)
		{
			int lineCount = -1;
			int spaceWidth = currentFont.charWidth(' ');

			// Capacity is estimated from total pixel width. For example, 300 px of text at width
			// 140 gives 300*3/140+3 = 9 starts and 8 widths.
			starts = new int[textWidth * 3 / width + 3];
			widths = new int[starts.length - 1];

			// Each entry holds the index of the space that ended the previous line, with -1 before
			// the first. paint draws from starts[line]+1 for starts[line+1]-starts[line]-1 chars,
			// so that separator is skipped.
			starts[0] = -1;
			int wordLen = 0;
			// Set when a word ends at a '$': the next word opens a new line.
			boolean lineBreak = false;
			for (int character = 0; character < totalLen; character++)
			{
				boolean dollar = text[start + character] == '$';
				if (dollar)
				{
					// '$' is rewritten to a space in the caller's array itself, so it ends its word.
					text[start + character] = ' ';
				}

				if (text[start + character] != ' ')
					wordLen += currentFont.charWidth(text[start + character]);

				if ((character == totalLen - 1) || (text[start + character] == ' '))
				{
					// The first word always opens line 0; later words start a new line after a '$' or
					// when they don't fit after a space. A word wider than width still gets its own line.
					if ((lineCount == -1) || lineBreak || ((widths[lineCount] + wordLen + spaceWidth) > width))
						lineCount++;
					else
						widths[lineCount] += spaceWidth;
					widths[lineCount] += wordLen;
					// The final character is kept by pointing one past it. Otherwise the boundary
					// is the space itself, which paint leaves out.
					starts[lineCount + 1] = character == totalLen - 1 ? character + 1 : character;
					wordLen = 0;
					lineBreak = dollar;
				}
			}
			out = new WrappedText();

			out.width = width;
			out.text = new char[totalLen];
			System.arraycopy(text, start, out.text, 0, totalLen);
	
			out.lineStarts = starts;
			out.lineWidths = widths;
			out.lineCount = lineCount + 1;
			out.align = align;
		}
		else
		{
			// The text fits on one line, so -1 and totalLen cover all of it. '$' is not rewritten
			// on this path.
			starts = new int[] { -1, totalLen };
			widths = new int[] { textWidth };

			out = new WrappedText();

			out.width = width;
			out.text = new char[totalLen];
			System.arraycopy(text, start, out.text, 0, totalLen);
	
			out.lineStarts = starts;
			out.lineWidths = widths;
			out.lineCount = 1;
			out.align = align;
		}
		out.style = style;
		out.doubleSpaced = doubleSpaced;
		out.selected = selected;
		
		return out;
	}

	public void paint(Graphics g, int x, int y, int highlightedColor, boolean highlighted, int heightLimit)
	{
		Font currentFont;

		y--;
		g.setColor(0xFFFFFF);
		int line = 0;

		currentFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);
		g.setFont(currentFont);

		int textSize = 14;
		int topLimit = 0;
		int bottomLimit = 0;


		// Styles 1 and 6 take the caller's colour, style 3 depends on selected, and every other
		// style depends on highlighted.
		switch (style)
		{
			case 6:
			case 1:
				g.setColor(highlightedColor);
				break;
			case 3:
				if (selected)
					g.setColor(0x9F0C);
				else
					g.setColor(0x0);
				break;
			case 0:
			case 2:
			case 4:
			case 5:
			default:
				if (highlighted)
					g.setColor(0xFFFFFF);
				else
					g.setColor(0xFFFF00);
		}

		// multiplier of half the free space: 0 = left, 1 = centred, 2 = right
		int alignCode = 0;
		switch (align)
		{
			case 1:
				alignCode = 1;
				break;
			case 4:
				alignCode = 0;
				break;
			default:
				alignCode = 2;
		}

		while (line < lineCount)
		{
			// Only lines whose top lies strictly between -14 and heightLimit are drawn, but every
			// line still advances y.
			if ((y > topLimit - textSize) && (y < bottomLimit + heightLimit))
				g.drawChars(text, this.lineStarts[line] + 1, this.lineStarts[line + 1] - this.lineStarts[line] - 1, x + (((this.width - this.lineWidths[line]) * (alignCode) >> 1)), y, Graphics.LEFT | Graphics.TOP);
			// Lines are 14 px apart, or 28 px when doubleSpaced.
			y += textSize * (doubleSpaced ? 2 : 1);
			line++;
		}
	}
}
