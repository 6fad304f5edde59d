/*
 * Runs a Hardware either on the ROM image in stubs/rom or by poking memory and ports directly, and
 * checks cVideoX and a printer text area. startRom waits for Ready on row 0. key sends one
 * character to the SIO and waits for the printer text to grow, so each key has been handled before
 * the next one is sent.
 */
package dalnonix;

import static dalnonix.Z80.waitFor;
import static org.junit.Assert.assertEquals;

import java.awt.TextArea;
import java.io.ByteArrayInputStream;
import java.io.FileInputStream;

import org.junit.Test;

public class MachineTest
{
  static String row(Hardware h, int r)
  {
    return new String(h.cVideoX[r]).trim();
  }

  static CPU startRom(Hardware h) throws Exception
  {
    h.LoadROM(new FileInputStream("stubs/rom/rom.bin"));
    CPU cpu = new CPU();
    // Daemon, so the CPU thread cannot keep the JVM alive after the tests.
    cpu.setDaemon(true);
    cpu.start(h);
    waitFor(() -> row(h, 0).equals("Ready"));
    assertEquals("Ready", row(h, 0));
    return cpu;
  }

  static void key(Hardware h, char c, TextArea printer) throws InterruptedException
  {
    int n = printer.getText().length();
    h.sio.SendKey((short)c);
    waitFor(() -> printer.getText().length() > n);
  }

  @Test
  public void romShowsKeysOnScreenAndPrinter() throws Exception
  {
    Hardware h = new Hardware();
    TextArea printer = new TextArea();
    h.pio.SetPortObject("A", new Printer(printer));
    startRom(h);
    for (char c : "hi\rok".toCharArray())
      key(h, c, printer);
    assertEquals("hi", row(h, 1));
    assertEquals("ok", row(h, 2));
    assertEquals("hi\nok", printer.getText());
    // CR on the last row goes back to the first
    for (int i = 2; i < 24; i++)
      key(h, '\r', printer);
    // Rows 2 to 23 take 21 CRs and the 22nd wraps to row 0, so w replaces the R of Ready.
    key(h, 'w', printer);
    assertEquals("weady", row(h, 0));
  }

  @Test
  public void bankBitPagesRomAndVideoIn() throws Exception
  {
    Hardware h = new Hardware();
    h.LoadROM(new ByteArrayInputStream(new byte[] { 0x31, 0x00 }));
    // The bank bit is set at power-on, so this write hits ROM and is dropped; 10000h masks to
    // 0000h and reads the ROM's 31h.
    h.WriteByte(0x0000, (short)0x12);
    assertEquals(0x31, h.ReadByte(0x10000));
    h.WriteByte(0x3000 + 2 * 128 + 5, (short)'A');
    // Column 80 and row 24, at 3C00h, are kept in video memory but fall outside cVideoX, so row 2
    // shows only the A.
    h.WriteByte(0x3000 + 2 * 128 + 80, (short)'B');
    h.WriteByte(0x3000 + 24 * 128, (short)'C');
    assertEquals('A', h.cVideoX[2][5]);
    assertEquals("A", row(h, 2));
    assertEquals('B', h.ReadByte(0x3000 + 2 * 128 + 80));
    h.WriteWord(0x8fff, 0x1234);
    assertEquals(0x34, h.ReadByte(0x8fff));
    assertEquals(0x1234, h.ReadWord(0x8fff));

    // Clearing bit 7 of port 1Ch maps RAM everywhere: 0000h and 3105h read as zeroed RAM, and a
    // write at 3000h leaves cVideoX alone.
    h.out((short)0x1c, (short)0x00);
    assertEquals(0, h.ReadByte(0x0000));
    h.WriteByte(0x0000, (short)0x12);
    assertEquals(0x12, h.ReadByte(0x0000));
    assertEquals(0, h.ReadByte(0x3000 + 2 * 128 + 5));
    h.WriteByte(0x3000, (short)'D');
    assertEquals(0, h.cVideoX[0][0]);

    // Setting the bit again brings back the ROM and the video bytes written earlier, untouched by
    // the RAM writes.
    h.out((short)0x1c, (short)0x80);
    assertEquals(0x31, h.ReadByte(0x0000));
    assertEquals('A', h.ReadByte(0x3000 + 2 * 128 + 5));
  }

  @Test
  public void portsReachTheirDevices() throws Exception
  {
    Hardware h = new Hardware();
    TextArea printer = new TextArea();
    h.pio.SetPortObject("A", new Printer(printer));
    h.out((short)0x08, (short)'P');
    assertEquals("P", printer.getText());
    h.out((short)0x09, (short)0x4f);
    assertEquals(0x4f, h.in((short)0x09));
    // SysPIO reads 81h on port 1Ch after power-on, bank bit included.
    assertEquals(0x81, h.in((short)0x1c));
    h.out((short)0x1f, (short)0x07);
    assertEquals(0x07, h.in((short)0x1f));
    h.sio.SendKey((short)'k');
    assertEquals(1, h.in((short)0x07) & 1);
    assertEquals('k', h.in((short)0x05));
    assertEquals(0, h.in((short)0x07) & 1);
    assertEquals(0xff, h.in((short)0x40));
    // 1Bh masks to 18h, a block with no device, so like 40h it reads FFh.
    assertEquals(0xff, h.in((short)0x1b));
    // After a register write the SIO pointer is back at 0: the status read is RR0
    h.out((short)0x07, (short)5);
    h.out((short)0x07, (short)0xe8);
    assertEquals(0x04, h.in((short)0x07));
    // A read takes the pointer back to 0 too, also from a register that RR0-RR2 don't cover
    h.out((short)0x07, (short)3);
    assertEquals(0, h.in((short)0x07));
    assertEquals(0x04, h.in((short)0x07));
    // A command with a pointer of 0 leaves the next write in WR0: here the pointer to WR2
    h.out((short)0x07, (short)0x10);
    h.out((short)0x07, (short)2);
    h.out((short)0x07, (short)0xab);
    h.out((short)0x07, (short)2);
    assertEquals(0xab, h.in((short)0x07));
  }

  @Test
  public void nmiIntAndResetReturnToTheRom() throws Exception
  {
    Hardware h = new Hardware();
    TextArea printer = new TextArea();
    h.pio.SetPortObject("A", new Printer(printer));
    CPU cpu = startRom(h);
    key(h, 'a', printer);
    h.INT();
    waitFor(() -> !h.INTStatus());
    h.NMI();
    waitFor(() -> !h.NMIStatus());
    key(h, 'b', printer);
    assertEquals("ab", row(h, 1));
    // SP back at 0 shows that both handlers returned.
    assertEquals(0, cpu.getSP());

    // 1Dh reads 0 after the Reset because ResetReset builds a new SysPIO.
    h.out((short)0x1d, (short)0x55);
    h.Reset();
    waitFor(() -> row(h, 1).isEmpty() && row(h, 0).equals("Ready"));
    assertEquals("", row(h, 1));
    assertEquals(0, h.in((short)0x1d));
    key(h, 'c', printer);
    assertEquals("c", row(h, 1));
  }
}
