package dalnonix;

import java.io.IOException;
import java.io.InputStream;

/**
 * The machine around the CPU: 64K RAM, the ROM and video memory that the SysPIO bank bit pages
 * in, the devices on the I/O ports and the Reset, NMI and INT lines of the front panel.
 */
public class Hardware
{
  /**
   * The array is updated only on writes to a shown video address, so a test can read the visible
   * text from it without the CPU.
   */
  public char cVideoX[][] = new char[24][80];
  public SIO sio = new SIO(this);
  public PIO pio = new PIO(this);
  public SysPIO syspio = new SysPIO(this);
  public Screen screen;

  private short ram[] = new short[0x10000];
  private short rom[] = new short[0x1000];
  private short video[] = new short[0x1000];
  private volatile boolean bReset = false;
  private volatile boolean bNMI = false;
  private volatile boolean bINT = false;

  /**
   * While the bank bit (port 0x1c data bit 7) is set, the ROM sits at 0x0000-0x0fff and the video
   * memory at 0x3000-0x3fff; with it clear, all 64K is RAM.
   */
  private short[] Memory(int addr)
  {
    // A fresh SysPIO reads 0x81 on port 0x1c, so the ROM and video are paged in at power-on and
    // again after ResetReset.
    if ((syspio.readCPU((short)0x1c) & 0x80) == 0 || (addr >= 0x1000 && (addr & 0xf000) != 0x3000))
      return ram;
    return addr < 0x1000 ? rom : video;
  }

  public short ReadByte(int addr)
  {
    // The mask is assigned, so the index below uses the wrapped address: 0x10000 reads as 0x0000.
    short mem[] = Memory(addr &= 0xffff);
    // ROM and video are 4K, so they take only the low 12 bits: 0x3205 is video[0x205].
    return mem[mem == ram ? addr : addr & 0xfff];
  }

  // Writes to the ROM are ignored
  public void WriteByte(int addr, short value)
  {
    short mem[] = Memory(addr &= 0xffff);
    if (mem == ram)
      ram[addr] = value;
    else if (mem == video)
    {
      video[addr & 0xfff] = value;
      // Rows are 128 bytes apart; the first 80 bytes of the first 24 rows are shown
      if ((addr & 0xfff) < 24 * 128 && (addr & 0x7f) < 80)
      {
        // Example: 0x3000 + 2 * 128 + 5 is row 2, column 5.
        cVideoX[(addr & 0xfff) / 128][addr & 0x7f] = (char)value;
        // The screen is null until dalnonix_2.init attaches it, and tests run without one.
        if (screen != null && screen.ready())
          screen.refresh();
      }
    }
  }

  public int ReadWord(int addr)
  {
    // Little-endian: the word 0x1234 at 0x8fff has 0x34 at 0x8fff. Each byte is paged on its own.
    return ReadByte(addr) + ReadByte(addr + 1) * 256;
  }

  public void WriteWord(int addr, int value)
  {
    WriteByte(addr, (short)(value & 0xff));
    WriteByte(addr + 1, (short)((value >> 8) & 0xff));
  }

  // Ports 0x04-0x07 are the SIO, 0x08-0x0b the PIO and 0x1c-0x1f the SysPIO
  private Device Port(short port)
  {
    // Only bits 2-7 choose the device, and bits 8 and up are dropped, so 0x1f reaches the SysPIO.
    // Ports 0x00-0x03 have no device.
    switch (port & 0xfc)
    {
    case 0x04:
      return sio;
    case 0x08:
      return pio;
    case 0x1c:
      return syspio;
    default:
      return null;
    }
  }

  // Ports with no device read as 0xff
  public short in(short port)
  {
    Device d = Port(port);
    // The device gets the whole low byte, such as 0x05 and not 1, and picks its register from it.
    return d != null && d.CPUCanRead() ? d.readCPU((short)(port & 0xff)) : 0xff;
  }

  public void out(short port, short value)
  {
    Device d = Port(port);
    if (d != null && d.CPUCanWrite())
      d.writeCPU((short)(port & 0xff), value);
  }

  // The front panel's buttons raise the lines that the CPU polls
  public void Reset()
  {
    bReset = true;
  }

  public void NMI()
  {
    bNMI = true;
  }

  public void INT()
  {
    bINT = true;
  }

  public boolean ResetStatus()
  {
    return bReset;
  }

  // The CPU has taken the reset; the SIO and SysPIO go back to their power-on state with it
  public void ResetReset()
  {
    sio.Reset();
    syspio = new SysPIO(this);
    // This is cleared last, so a thread that sees ResetStatus false sees the devices already
    // reset.
    bReset = false;
  }

  public boolean NMIStatus()
  {
    return bNMI;
  }

  public void NMIReset()
  {
    bNMI = false;
  }

  public boolean INTStatus()
  {
    return bINT;
  }

  public void INTReset()
  {
    bINT = false;
  }

  // No device drives the data bus during the interrupt acknowledge, so the vector reads 0xff
  public int GetINTVector()
  {
    return 0xff;
  }

  // Loads a ROM image of up to 4K
  public void LoadROM(InputStream in) throws IOException
  {
    int b;
    // Reading stops at 4096 bytes or at the end of the stream. The rest of a shorter image stays
    // 0.
    for (int i = 0; i < rom.length && (b = in.read()) >= 0; i++)
      rom[i] = (short)b;
    in.close();
  }
}
