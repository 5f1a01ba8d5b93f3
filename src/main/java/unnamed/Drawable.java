/*
 * Declares a single paint call that draws an item at a point, with highlight colour, highlight
 * flag and height limit.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public interface Drawable
{
	public void paint(Graphics g, int x, int y, int highlightedColor, boolean highlighted, int heightLimit);
}
