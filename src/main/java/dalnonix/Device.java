package dalnonix;

/**
 * Base class of the devices on the CPU's I/O ports. A device overrides what it does; the rest
 * reads as 0xFF and ignores writes.
 */
public class Device
{
  public void writeCPU(short port, short value)
  {
  }

  public short readCPU(short port)
  {
    return 0xFF;
  }

  /**
   * Hardware.in and out check these first. False makes a read 0xff and drops a write.
   */
  public boolean CPUCanWrite()
  {
    return true;
  }

  public boolean CPUCanRead()
  {
    return true;
  }
}
