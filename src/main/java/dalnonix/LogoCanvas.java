/*
 * Shows one image centred on the canvas, or a red 400 by 75 block while none is set; setImage()
 * marks one clear before the next draw, and update() skips the default background wipe.
 */
package dalnonix;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;

public class LogoCanvas extends Canvas
{
	Image image;
	boolean clear;

	public void setImage(Image i)
	{
		image = i;
		clear = true;
		repaint(); // Force the image to be displayed
	}

	public void update(Graphics g)
	{
		paint(g);
	}

	public void paint(Graphics g)
	{
		if (image == null)
		{
			g.setColor(Color.red);
			g.fillRect(0, 0, 400, 75);
		}
		else
		{
			if (clear)
			{
				g.clearRect(0, 0, 400, 75);
				clear = false;
			}
			int w = image.getWidth(this);
			int h = image.getHeight(this);
			// A 200-wide image on a 400-wide canvas is drawn from x = 100.
			g.drawImage(image, (this.getSize().width - w) / 2, (this.getSize().height - h) / 2, this);
		}
	}
}
