/*
 * Loads short hex programs as ROM through the Z80 helper and checks registers, memory and flags
 * once the CPU reaches the appended HALT. Tests that act mid-program start the CPU themselves and
 * wait on the PC or on memory with waitPC and waitFor.
 */
package dalnonix;

import static dalnonix.Z80.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class CpuTest
{
  @Test
  public void indexedInstructionsFetchTheByteAfterThePrefix() throws Exception
  {
    Z80 z = new Z80("DD 21 00 80  DD 36 05 81  DD CB 05 06  FD 21 00 90  FD 77 FE").run();
    assertEquals(0x8000, z.cpu.getIX());
    assertEquals(0x03, z.h.ReadByte(0x8005));
    assertTrue(z.cpu.getCf());
    assertEquals(0x9000, z.cpu.getIY());
    assertEquals(z.cpu.getA(), z.h.ReadByte(0x8ffe));
  }

  @Test
  public void daaAdjustsAfterAddAndSubtract() throws Exception
  {
    Z80 z = new Z80("27");
    // AF=4603h starts DAA with A=46h and F=03h; the expected E6h keeps N and C set.
    z.cpu.setAF(0x4603);
    z.run();
    assertEquals(0xe6, z.cpu.getA());
    assertEquals("S=1 Z=0 H=0 PV=0 N=1 C=1 ", z.flags());
    z = new Z80("3E 15 C6 27 27").run();
    assertEquals(0x42, z.cpu.getA());
    assertEquals("S=0 Z=0 H=1 PV=1 N=0 C=0 ", z.flags());
  }

  @Test
  public void spStaysSixteenBits() throws Exception
  {
    Z80 z = new Z80("C5");
    z.cpu.setBC(0x1234);
    z.run();
    // SP starts at 0, so one push wraps to FFFEh; the second program ends at 0 by wrapping upward
    // past FFFFh.
    assertEquals(0xfffe, z.cpu.getSP());
    assertEquals(0x1234, z.h.ReadWord(0xfffe));
    z = new Z80("31 FF FF 33").run();
    assertEquals(0, z.cpu.getSP());
  }

  @Test
  public void cpirStepsPastTheMatch() throws Exception
  {
    Z80 z = new Z80("ED B1");
    // Ten bytes, D7DEh to D7E7h, are compared up to the 24h match, so BC falls from 0Fh to 05h and
    // HL stops one past the match.
    z.cpu.setAF(0x2400);
    z.cpu.setBC(0x000f);
    z.cpu.setHL(0xd7de);
    z.h.WriteByte(0xd7e7, (short)0x24);
    z.run();
    assertEquals(0x0005, z.cpu.getBC());
    assertEquals(0xd7e8, z.cpu.getHL());
    assertTrue(z.cpu.getZf());
  }

  // Block instructions with a count of 0 run 256 (B) or 65536 (BC) times
  static Z80 block(String sCode, int iBC, int iHL) throws Exception
  {
    Z80 z = new Z80(sCode);
    z.cpu.setBC(iBC);
    z.cpu.setHL(iHL);
    z.cpu.setDE(0x9000);
    z.h.WriteByte(0x8000, (short)0x55);
    return z.run();
  }

  @Test
  public void zeroCountRunsTheWholeBlock() throws Exception
  {
    // B=0 with C=1Ch gives 256 reads of port 1Ch, each returning the 81h that SysPIO answers,
    // which moves HL from 8000h to 8100h.
    Z80 z = block("ED B2", 0x001c, 0x8000);
    assertEquals(0x8100, z.cpu.getHL());
    assertEquals(0x81, z.h.ReadByte(0x80ff));
    z = block("ED BA", 0x001c, 0x8100);
    assertEquals(0x8000, z.cpu.getHL());
    assertEquals(0x81, z.h.ReadByte(0x8001));
    // With BC=0 the copy runs 65536 times, so DE wraps round to the 9000h it started from.
    z = block("ED B0", 0, 0x8000);
    assertEquals(0x55, z.h.ReadByte(0x9000));
    assertEquals(0x9000, z.cpu.getDE());
    z = block("ED B8", 0, 0x8000);
    assertEquals(0x55, z.h.ReadByte(0x9000));
  }

  // A pending INT (vector FFh from Hardware) with NOPs up to a HALT at 0038h
  static Z80 interrupt(int iMode) throws Exception
  {
    // The 38h NOPs put the appended HALT at 0038h, so run() returns only after the interrupt has
    // led there; the word at 80FEh is the mode 2 entry in the page that I=80h selects.
    String s = "";
    for (int i = 0; i < 0x38; i++)
      s += "00";
    Z80 z = new Z80(s);
    z.cpu.setIntMode((short)iMode);
    z.cpu.setI((short)0x80);
    z.h.WriteWord(0x80fe, 0x0038);
    z.h.INT();
    return z.run();
  }

  @Test
  public void interruptsPushPcAndTakeTheirVector() throws Exception
  {
    for (int i = 0; i < 3; i++)
    {
      Z80 z = interrupt(i);
      assertEquals(0xfffe, z.cpu.getSP());
      assertEquals(0x0000, z.h.ReadWord(0xfffe));
      assertTrue(!z.h.INTStatus());
      assertTrue(!z.cpu.getIFF());   // taking the INT disables interrupts
    }
  }

  @Test
  public void intEndsHaltOnlyWithInterruptsEnabled() throws Exception
  {
    String s = "";
    for (int i = 4; i < 0x38; i++)
      s += "00";
    Z80 z = new Z80("FB 76 3C 76" + s + "C9");   // EI, HALT, INC A, HALT ... RET at 0038h
    z.cpu.start(z.h);
    // PC 2 is where the HALT waits; the INT runs the RET at 0038h, so PC 4 means INC A ran and the
    // next HALT was reached.
    z.waitPC(2);
    z.h.INT();
    z.waitPC(4);
    assertEquals(1, z.cpu.getA());
    assertEquals(0, z.cpu.getSP());
    z = new Z80("F3 76 3C 76" + s + "C9");       // DI: the INT stays pending
    z.cpu.start(z.h);
    z.waitPC(2);
    z.h.INT();
    Thread.sleep(200);
    assertEquals(2, z.cpu.getPC());
    assertTrue(z.h.INTStatus());
  }

  // The debugger's Step shows the instruction just run, as the window's Step button does
  @Test
  public void stepShowsTheInstructionJustRun() throws Exception
  {
    Z80 z = new Z80("DD CB 05 16  FD CB 05 1E");
    z.cpu.setIX(0x8000);
    z.cpu.setIY(0x8000);
    z.h.WriteByte(0x8005, (short)0x81);
    z.cpu.SetStepMode(true);
    z.cpu.start(z.h);
    // The first rotate runs before step mode pauses: 81h rotated left is 02h with bit 7 moved into
    // carry, and the stepped rotate right brings 81h back.
    waitFor(() -> z.h.ReadByte(0x8005) == 0x02);
    assertEquals("RL,(IX+d)", z.cpu.Opcode2String());
    z.cpu.Step();
    waitFor(() -> z.h.ReadByte(0x8005) == 0x81);
    assertEquals("RR,(IY+d)", z.cpu.Opcode2String());
    Z80 y = new Z80("ED B2");
    y.cpu.setBC(0x1000);
    y.cpu.setHL(0x8000);
    y.cpu.SetStepMode(true);
    y.cpu.start(y.h);
    // B=10h and port C=0 give 16 reads, moving HL from 8000h to 8010h, and the whole repeat is
    // reported as a single step.
    waitFor(() -> y.cpu.getHL() == 0x8010);
    assertEquals("INIR Port:0 Memory start:8000 Memory end:8010", y.cpu.Opcode2String());
  }
}
