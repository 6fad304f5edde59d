package dalnonix;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.util.function.BooleanSupplier;

/** Test helper: a machine whose ROM holds the given code, run on its CPU up to a HALT */
class Z80
{
  Hardware h = new Hardware();
  CPU cpu = new CPU();
  private int iEnd;

  // sCode: hex bytes; a HALT is added after them
  Z80(String sCode) throws Exception
  {
    // HALT (76h) ends the code. Spaces are dropped, so bytes may be grouped freely.
    String s = (sCode + "76").replace(" ", "");
    byte b[] = new byte[s.length() / 2];
    for (int i = 0; i < b.length; i++)
      b[i] = (byte)Integer.parseInt(s.substring(2 * i, 2 * i + 2), 16);
    h.LoadROM(new ByteArrayInputStream(b));
    // The HALT is the last byte, so PC equals this after it is fetched: "00" gives 2.
    iEnd = b.length;
    cpu.setDaemon(true);
  }

  // Starts the CPU at 0000h and waits until it has fetched the HALT
  Z80 run() throws InterruptedException
  {
    cpu.start(h);
    return waitPC(iEnd);
  }

  Z80 waitPC(int pc) throws InterruptedException
  {
    waitFor(() -> cpu.getPC() == pc);
    // waitFor never fails itself. Hex strings make the failure readable.
    assertEquals(Integer.toHexString(pc), Integer.toHexString(cpu.getPC()));
    return this;
  }

  // Waits up to 3 s for a condition
  static void waitFor(BooleanSupplier b) throws InterruptedException
  {
    // 300 tries of 10 ms is 3 s. A timeout returns without failing.
    for (int i = 0; i < 300 && !b.getAsBoolean(); i++)
      Thread.sleep(10);
  }

  String flags()
  {
    return cpu.Flags2String();
  }
}
