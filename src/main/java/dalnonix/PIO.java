/*
 * Emulates a parallel port chip with two ports, A and B, each an inner PIOPort that holds one
 * control byte and an optional attached Device. writeCPU() and readCPU() map CPU port numbers 0x08
 * to 0x0b onto these ports, and a data write to port A is handed on to the attached device.
 * SetPortObject() picks the port by the name "A" or "B".
 */
package dalnonix;

public class PIO extends Device
{
  public class PIOPort
  {
    private short bitport = 0;
    public final int CONTROL = 0;
	public final int DATA = 1;
	public Device portobject;

	public   PIOPort()			// Constructor
    {
    }

  	/**
  	 * Only the control register keeps state; data reads give 0.
  	 */
  	public short Read(int C_D)
    {
      switch (C_D)
      {
      	case CONTROL:
        {
          return bitport;
        }
        case DATA:
        {
          return 0;
        }
        default:
          return 0;
       }
    }

    public void Write(int C_D, short bite)
    {
      switch (C_D)
      {
      	case CONTROL:
        {
          bitport = bite;
          break;
        }
        case DATA:
        {
          // The byte goes to the attached device with 0 as its port number; with no device
          // attached the byte is dropped.
          if (portobject != null)
          	portobject.writeCPU((short)CONTROL,bite);
          break;
        }
        default:
          break;
      }
    }


    public void SetPortObject(Device pobj)
    {
      portobject = pobj;
    }
  } // End of class PIOPort ************************************************************



  private PIOPort A = new PIOPort();
  private PIOPort B = new PIOPort();
  private Hardware hardware;

  public PIO(Hardware hptr)
  {
    hardware = hptr;
  }


  // writes to the data and control ports
  public synchronized void writeCPU(short port, short bite)
  {
    switch (port)
    {
    // Port A
    case 0x08:
      A.Write(A.DATA, bite);
      break;

    case 0x09:
      A.Write(A.CONTROL, bite);
      break;

    // Port B
    case 0x0a:
      B.Write(B.CONTROL, bite);
      break;

    case 0x0b:
      B.Write(B.CONTROL, bite);
      break;

    default:
      break;
    }
  }

  /**
   * Names other than "A" or "B" are ignored, and a null name throws NullPointerException.
   */
  public synchronized void SetPortObject(String port, Device pobj)
  {
    if(port.equals("A"))
    	A.SetPortObject(pobj);
    else if(port.equals("B"))
    	B.SetPortObject(pobj);
  }

  public synchronized short readCPU(short port)
  {
    switch (port)
    {
    // Port A
    case 0x08:
      return A.Read(A.DATA);

    case 0x09:
      return A.Read(A.CONTROL);

    // Port B
    case 0x0a:
      return B.Read(B.CONTROL);

    case 0x0b:
      return B.Read(B.CONTROL);

    // Port numbers outside 0x08 to 0x0b read as 0.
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

}
