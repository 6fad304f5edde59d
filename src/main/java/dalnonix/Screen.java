package dalnonix;

import java.awt.Graphics;
import java.awt.Image;
import java.awt.Panel;

/**
 * Redraws the display on demand: refresh() wakes the thread, and it waits again after each frame.
 */
public class Screen extends Thread
{
  private Hardware hardware;
  private Panel screenp;
  private OutCanvas screenc;
  private String sOut;												  // Used for pasting video memory
  private boolean bOutputDone = true;
  private boolean bScreenReady = false;
  /**
   * True selects the text buffer, false the OutCanvas graphics.
   */
  private boolean bFastMode = true;								  // False if hires mode
  private boolean bBuffersInit = false;

  // Variables for Panel double buffer display
  Image offscreenImgF;
  Graphics offscreenGF;
  // Variables for OutCanvas graphics
  Graphics screencG;



  public Screen(Panel p, Hardware h, OutCanvas c)
  {
     screenp = p;
     hardware = h;
     screenc = c;
  }

  // used to decide if it's safe to enter other methods
  public synchronized boolean ready()
  {
    return bScreenReady;
  }

  /**
   * refresh() wakes the thread if it waits; while it draws, the flag makes it draw again.
   */
  public synchronized void refresh()
  {
    bOutputDone = false;
    notify();
  }

  // Selects fast (text) or hires display
  public synchronized void setMode(boolean Mode)
  {
    	bFastMode = Mode;
  }

  public void run()
  {
    Graphics g;

    // Get handle to Panel graphics
    while ((g = screenp.getGraphics()) == null)
    	Thread.yield();
    // Get handle to OutCanvas graphics
    while((screencG = screenc.getGraphics()) == null)
    	Thread.yield();

    // give awt time to catch up
    try
    {
      Thread.sleep(1000);
    }
    catch (InterruptedException e)
    {
    }

    // Allocate the double buffer for the Panel
    if(!bBuffersInit)
    {
    	  offscreenImgF = screenp.createImage(573, 251);
      offscreenGF = offscreenImgF.getGraphics();
      bBuffersInit = true;
    }

    // Set the thread running flag
    bScreenReady = true;

    while (true)
    {
      try
      {
	  // Debounce: a refresh arriving during the 50 ms sleep clears the flag again and extends the
	  // wait, so bursts of output give one redraw.
	  while(!bOutputDone)
	  {
	    Thread.sleep(50);
	    Thread.yield();
	    if(bOutputDone)		// Wait briefly before drawing
	    	break;
	    bOutputDone = true;
	  }
      }
      catch (InterruptedException e) {}

      // Check if hires or fast mode mode and display appropriately
      if(bFastMode)	// Fast mode display
      {
    	  offscreenGF.clearRect(0, 0, 573, 251);
          // Draws 24 rows of 80 characters from the video array, 10 pixels apart starting at y=15.
          for (short i = 0; i < 24; i++)
          {
              sOut = String.copyValueOf(hardware.cVideoX[i], 0, 80);

              offscreenGF.drawString(sOut, 5, 10 * i + 15);
          }
          g.drawImage(offscreenImgF, 0, 0, screenp);
      }
      else				// Hires mode display
      {
    	 screenc.realUpdate(screencG);
      }
      // The thread waits for the next refresh(), unless one came in while it drew. The test and
      // the wait hold the lock that refresh() takes, so no refresh falls between them.
      synchronized (this)
      {
        try
        {
          if (bOutputDone)
            wait();
        }
        catch (InterruptedException e) {}
      }
    }
  } // end of run method
}
