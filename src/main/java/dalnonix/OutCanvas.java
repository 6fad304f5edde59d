package dalnonix;

import java.awt.Canvas;
import java.awt.Font;
import java.awt.Graphics;

/**
 * The hires display: draws the 24x80 video memory one character to a cell of a fixed grid.
 */
public class OutCanvas extends Canvas
{
  private Hardware hardware;

  public OutCanvas(Hardware h)
  {
    hardware = h;
    setFont(new Font("Monospaced", Font.PLAIN, 11));
  }

  // Cells are 7 pixels wide and 10 high
  public void realUpdate(Graphics g)
  {
    // The area is the 573x251 that dalnonix_2 gives the canvas. Column 79 starts at x=558, and row
    // 23's baseline is y=245.
    g.clearRect(0, 0, 573, 251);
    for (int i = 0; i < 24; i++)
      for (int j = 0; j < 80; j++)
        g.drawChars(hardware.cVideoX[i], j, 1, 5 + 7 * j, 10 * i + 15);
  }
}
