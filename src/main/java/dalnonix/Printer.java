package dalnonix;

import java.awt.TextArea;

/**
 * Echoes CPU output bytes into a text area as 7-bit ASCII.
 */
public class Printer extends Device
{
  TextArea ta;

  public Printer(TextArea pta)
  {
	  ta = pta;
  }

  public synchronized void writeCPU(short sPortIn, short sData)    // Called from CPU for writing to device
  {
	 // Carriage returns are dropped so a CR/LF pair produces a single line break.
	 if (sData != (short)0x0D)
	 {
		 ta.append(String.valueOf((char)(sData & 0x007F)));
	 }
   }

}
