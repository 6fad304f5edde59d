package dalnonix;

import java.awt.Toolkit;

/**
 * Serial controller with channels A and B; channel B receives keystrokes through SendKey.
 */
public class SIO extends Device
{
  public class SIOPort
  {
    public final short CONTROL = 0x0a;
    public final short DATA = 0x0b;

    public bitmanip bits = new bitmanip();

    private short WR[] = new short[8];
    private short RD[] = new short[8]; // RR0-RR2; a pointer of 3..7 reads 0

    /**
     * WR0 low bits 0-2 (mask 0x07) select the register for the next control access; bits 3-5
     * (0x38) hold the command.
     */
    private short FIRST3 = (short)0x07;
    private short NEXT3 = (short)0x38;

    private boolean reset = true;

    private Queue buffer = new Queue(10);


       public  SIOPort()
    {
      Reset();
    }


    /**
     * Used for keyboard input. A full 10-entry buffer beeps and drops the key.
     */
    public void WriteDirect(short bite)
    {
      if (buffer.Full())
      {
	Toolkit.getDefaultToolkit().beep();
      }
      else
      {
        // Line feed is stored as carriage return.
        if(bite==(short)0xa)
            bite = 0x0d;

	// RD0 bit 0 (character available) is set and bit 2 (transmit empty) is cleared, and both are
	// restored when the buffer drains.
	RD[0] = bits.SetBit(RD[0], 0);
	RD[0] = bits.ClearBit(RD[0], 2);
	buffer.EnQueue(bite);
      }
    }


    public void Reset()
    {
      for (short c = 0; c < 8; c++)
      {
	WR[c] = 0;
      }

      for (short c = 0; c < 3; c++)
      {
	RD[c] = 0;
      }

      // After reset RD0 reads 0x04, with only bit 2 set.
      RD[0] = bits.SetBit(RD[0], 2);

      reset = true;
    }

    public short Read(short C_D)
    {
      // read the control reg
      if (C_D == CONTROL)
      {
	// WR0 = 0x02 makes this return RD[2]; the pointer is back at 0 after each register read or
	// write, and the next control write is WR0.
	short index = (short)(FIRST3 & WR[0]);
	WR[0] &= ~FIRST3;
	reset = true;
	return RD[index];
      }
      else if (C_D == DATA)
      {
	if (!buffer.Empty())
	{
	  short back = (short)buffer.DeQueue();
	  if (buffer.Empty())
	    {
	      RD[0] = bits.SetBit(RD[0], 2);
	      RD[0] = bits.ClearBit(RD[0], 0);
	    }
	  return back;
	}
	else
	{
	  RD[0] = bits.SetBit(RD[0], 2);
	  RD[0] = bits.ClearBit(RD[0], 0);
	  return 0;
	}
      }
      else
      {
	return (short)1;
      }
    }

    public void Write(short C_D, short bite)
    {
      // write control reg
      if (C_D == CONTROL)
      {
	// A command field of 0x18 forces the next byte to be taken as WR0 again.
	if ((bite & NEXT3) == 0x18)

	  reset = true;

	// Control writes alternate: the first goes to WR0 as the pointer, and the second goes to the
	// register it selects, then the pointer resets.
	if (reset)
	{
	  WR[0] = bite;
	  reset = (bite & FIRST3) == 0; // a pointer of 0 keeps the next write in WR0
	}
	else
	{
	  short index = (short)(FIRST3 & WR[0]);
	  WR[index] = bite;
	  WR[0] &= ~FIRST3;

	  // which registers are writable
	  if (index == 2)
	    RD[index] = WR[index];

	  reset = true;
	}

      }
      // write to data reg
      else if (C_D == DATA)
      {
	if (buffer.Full())
	{
	  Toolkit.getDefaultToolkit().beep();
	}
	else
	{
          if(bite==(short)0xa)
            bite = 0x0d;

	  RD[0] = bits.SetBit(RD[0], 0);
	  RD[0] = bits.ClearBit(RD[0], 2);
	  buffer.EnQueue(bite);
	}
      }
    }
  } // end of class SIOPort**************************************************************


    private SIOPort A = new SIOPort();
  private SIOPort B = new SIOPort();
  private Hardware h;




  public SIO()
  {

  }

  public SIO(Hardware hardptr)
  {
    h = hardptr;
  }

  public synchronized void Reset()
  {
    A.Reset();
    B.Reset();
  }

  public synchronized void writeCPU(short port, short bite)
  {
    switch (port)
    {
    // SIOA data
    case 0x04:
      A.Write(A.DATA, bite);
      break;

    // SIOB data
    case 0x05:
      // Data written to channel B only beeps and is not stored.
      Toolkit.getDefaultToolkit().beep();
      break;

    // SIOA control
    case 0x06:
      A.Write(A.CONTROL, bite);
      break;

    // SIOB control
    case 0x07:
      B.Write(B.CONTROL, bite);
      break;

    default:
      break;
    }
  }

  public synchronized short readCPU(short port)
  {
    switch (port)
    {
    // SIOA data
    case 0x04:
      return A.Read(A.DATA);

    // SIOB data
    case 0x05:
      return B.Read(B.DATA);

    // SIOA control
    case 0x06:
      return A.Read(A.CONTROL);

    // SIOB control
    case 0x07:
      return B.Read(B.CONTROL);

    // Unknown ports read as 1, not 0.
    default:
      return (short)1;
    }
  }

  // Feeds a key code into the receive buffer of SIOB
  public synchronized void SendKey(short keycode)
  {
    B.WriteDirect(keycode);
  }

  public synchronized boolean CPUCanWrite()
  {
    return true;
  }


  public synchronized boolean CPUCanRead()
  {
    return true;
  }

}
