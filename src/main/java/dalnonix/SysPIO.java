/*
 * Emulates the system parallel chip with two ports, each a SysPIOPort keeping a control byte and a
 * data byte that read back as last written. writeCPU() and readCPU() map CPU ports 0x1c to 0x1f
 * onto the data and control registers of A and B. Port A's data starts as 0x81, and each CPU write
 * to it also sets bits 3 and 4.
 */
package dalnonix;

public class SysPIO extends Device
{
  private Hardware hardware;


  class SysPIOPort
  {
    private short bitport = 0;
    private short control = 0;

    public final short CONTROL = 0;
    public final short DATA = 1;

  	private short BANK = 0x80;
    private short DRIVEA = 0x01;
    private short DRIVEB = 0x02;



    /**
     * BANK (0x80) and DRIVEA (0x01) make 0x81 the data byte before any write.
     */
    public SysPIOPort()
    {
      bitport |= BANK;
      bitport |= DRIVEA;
    }

		  public void Write(short C_D, short bite)
    {
      // A C_D other than CONTROL or DATA is ignored.
      if (C_D == CONTROL)
      {
				control = bite;
      }
      else if (C_D == DATA)
      {
				bitport = bite;
      }
    }

	   public short Read(short C_D)
    {
      if (C_D == CONTROL)
      {
				return control;
      }
      else if (C_D == DATA)
      {
				return bitport;
      }
      else
      	return 0;
    }
  } // End of class SysPIOPort *************************************************************

  private SysPIOPort A = new SysPIOPort();
  private SysPIOPort B = new SysPIOPort();


  public SysPIO(Hardware hptr)
  {
    hardware = hptr;
  }


  // writes to the data and control ports
  public synchronized void writeCPU(short port, short bite)
  {
    switch (port)
    {
    // SysPIOA
    case 0x1c:
      // OR-ing in 0x08 and 0x10 means writing 0x00 reads back as 0x18, and 0x81 as 0x99.
      A.Write(A.DATA, (short)(bite | 0x08 | 0x10));
      break;

    case 0x1d:
      A.Write(A.CONTROL, bite);
      break;


    // SysPIOB
    case 0x1e:
      B.Write(B.DATA, bite);
      break;

    case 0x1f:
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
    // SysPIOA
    case 0x1c:
      // return *actual* value of DATA reg
      return A.Read(A.DATA);

    case 0x1d:
      return A.Read(A.CONTROL);

    // SysPIOB
    case 0x1e:
      return B.Read(B.DATA);

    case 0x1f:
      return B.Read(B.CONTROL);

    // Unknown ports read as 0.
    default:
      return 0;
    }
  }


  public synchronized boolean CPUCanWrite()
  {
    return true;
  }


  public synchronized boolean CPUCanRead()
  {
    return true;
  }

} // End of class SysPIO
