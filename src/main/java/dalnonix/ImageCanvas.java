package dalnonix;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.net.URL;

/**
 * Slideshow canvas that loads eight GIFs (kp1..kp8) and shows the next one each second once all
 * have loaded.
 */
class ImageCanvas extends Canvas implements Runnable
{
	Thread thread;
	MediaTracker tracker;
	Image kaimages[] = new Image[8];
	int currentimg = 0;
	private int iRunMode = 0;
	private String sImageLocal;
	private String sImageURL;

	/**
	 * Run mode 0 builds the image URLs from sIU; any other mode reads files named by prefixing
	 * sIL. Both prefixes must end with their own separator.
	 */
	public void start(int iRM,String sIU,String sIL)
	{
		this.iRunMode = iRM;
		sImageURL = sIU;
		sImageLocal = sIL;

		// Every image is registered under tracker ID 0, so run() and paint() treat the eight as
		// one group.
		tracker = new MediaTracker(this);
		// Get images
		if (iRunMode == 0)
		{
			// A malformed URL leaves the remaining slots null and the thread still starts; paint()
			// then never sees the group complete.
			try
			{
				URL ImageFile0 = new URL(sImageURL+"kp1.gif");
				URL ImageFile1 = new URL(sImageURL+"kp2.gif");
				URL ImageFile2 = new URL(sImageURL+"kp3.gif");
				URL ImageFile3 = new URL(sImageURL+"kp4.gif");
				URL ImageFile4 = new URL(sImageURL+"kp5.gif");
				URL ImageFile5 = new URL(sImageURL+"kp6.gif");
				URL ImageFile6 = new URL(sImageURL+"kp7.gif");
				URL ImageFile7 = new URL(sImageURL+"kp8.gif");

				kaimages[0] = this.getToolkit().getImage(ImageFile0);
				tracker.addImage(kaimages[0], 0);
				kaimages[1] = this.getToolkit().getImage(ImageFile1);
				tracker.addImage(kaimages[1], 0);
				kaimages[2] = this.getToolkit().getImage(ImageFile2);
				tracker.addImage(kaimages[2], 0);
				kaimages[3] = this.getToolkit().getImage(ImageFile3);
				tracker.addImage(kaimages[3], 0);
				kaimages[4] = this.getToolkit().getImage(ImageFile4);
				tracker.addImage(kaimages[4], 0);
				kaimages[5] = this.getToolkit().getImage(ImageFile5);
				tracker.addImage(kaimages[5], 0);
				kaimages[6] = this.getToolkit().getImage(ImageFile6);
				tracker.addImage(kaimages[6], 0);
				kaimages[7] = this.getToolkit().getImage(ImageFile7);
				tracker.addImage(kaimages[7], 0);
			}
			catch (Exception e) {} // Not too much we can do here
		}
		else
		{
			kaimages[0] = this.getToolkit().getImage(sImageLocal + "kp1.gif");
			tracker.addImage(kaimages[0], 0);
			kaimages[1] = this.getToolkit().getImage(sImageLocal + "kp2.gif");
			tracker.addImage(kaimages[1], 0);
			kaimages[2] = this.getToolkit().getImage(sImageLocal + "kp3.gif");
			tracker.addImage(kaimages[2], 0);
			kaimages[3] = this.getToolkit().getImage(sImageLocal + "kp4.gif");
			tracker.addImage(kaimages[3], 0);
			kaimages[4] = this.getToolkit().getImage(sImageLocal + "kp5.gif");
			tracker.addImage(kaimages[4], 0);
			kaimages[5] = this.getToolkit().getImage(sImageLocal + "kp6.gif");
			tracker.addImage(kaimages[5], 0);
			kaimages[6] = this.getToolkit().getImage(sImageLocal + "kp7.gif");
			tracker.addImage(kaimages[6], 0);
			kaimages[7] = this.getToolkit().getImage(sImageLocal + "kp8.gif");
			tracker.addImage(kaimages[7], 0);
		} // End of local image fetch

		// Create and run the thread
		thread = new Thread(this);
		// The thread is started only after all images are registered, so waitForID(0) covers the
		// full set.
		thread.start();
	} // End of start() method

	/**
	 * Calling stop() before start() throws NullPointerException because thread is still null.
	 * The interrupt ends the thread in its wait or its sleep.
	 */
	public void stop()
	{
		thread.interrupt();
		thread = null;
	}

	public void run()
	{
		try
		{
			// Blocks until all eight images are loaded or have errored; an interrupt here ends the
			// thread without animating.
			tracker.waitForID(0);
		}
		catch (InterruptedException e)
		{
			return;
		}

		while (true)
		{
			try
			{
				Thread.sleep(1000);
			}
			catch (InterruptedException e)
			{
				return;
			}

			// Wraps 0..7 to match the eight-slot kaimages array.
			if (currentimg == 7)
				currentimg = 0;
			else
				currentimg = currentimg + 1;
			// The repaint is only queued, so it comes after the index moves on.
			repaint();
		} // End of while loop
	} // End of run() method

	public void paint(Graphics g)
	{
		// Any errored image in the group turns the whole canvas into a red 75x75 block.
		if ((tracker.statusID(0, true) & MediaTracker.ERRORED) != 0)
		{
			// loading failed, do something...
			g.setColor(Color.red);
			g.fillRect(0, 0, 75, 75);
		}
		else if ((tracker.statusID(0, true) & MediaTracker.COMPLETE) != 0)
		{
			// image loaded so paint it
			g.drawImage(kaimages[currentimg], 0, 0, this);
		}
		else
		{
			Font f = new Font("Helvetica", Font.BOLD, 10);
			FontMetrics fm = g.getFontMetrics(f);
			String str = "Loading Images...";
			g.setFont(f);
			// Centres the text: x is half the spare width, y is the centred box top plus the
			// ascent, because drawString takes the baseline.
			g.drawString(str, (this.getSize().width - fm.stringWidth(str)) / 2, (this.getSize().height - fm.getHeight()) / 2 + fm.getAscent());
		}
	}
} // End of ImageCanvas class
