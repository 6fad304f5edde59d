package dalnonix;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class FlagsTest
{
  // Runs the code from the given AF, BC and HL (IX=8000h, I=80h) and returns the flags
  static String flags(String sCode, int iAF, int iBC, int iHL) throws Exception
  {
    Z80 z = new Z80(sCode);
    z.cpu.setAF(iAF);
    z.cpu.setBC(iBC);
    z.cpu.setHL(iHL);
    z.cpu.setIX(0x8000);
    z.cpu.setI((short)0x80);
    return z.run().flags();
  }

  @Test
  public void overflowFollowsTheSignsOfBothOperands() throws Exception
  {
    // F5h+DCh=1D1h. Both operands and the result are negative, so there is no overflow.
    assertEquals("S=1 Z=0 H=1 PV=0 N=0 C=1 ", flags("80", 0xf500, 0xdc00, 0));      // ADD A,B
    // 7Fh+1=80h: a positive sum turns negative.
    assertEquals("S=1 Z=0 H=1 PV=1 N=0 C=0 ", flags("C6 01", 0x7f00, 0, 0));       // ADD A,n
    assertEquals("S=0 Z=0 H=1 PV=0 N=1 C=1 ", flags("D6 FF", 0x0000, 0, 0));       // SUB n
    assertEquals("S=0 Z=0 H=1 PV=0 N=1 C=1 ", flags("FE FF", 0x0000, 0, 0));       // CP n
    assertEquals("S=1 Z=0 H=0 PV=0 N=0 C=1 ", flags("ED 4A", 0x0000, 0xf000, 0xf000)); // ADC HL,BC
    assertEquals("S=0 Z=0 H=1 PV=1 N=1 C=0 ", flags("ED 42", 0x0000, 0x0001, 0x8000)); // SBC HL,BC
  }

  @Test
  public void adcAndSbcTakeTheCarryWithTheOperand() throws Exception
  {
    assertEquals("S=0 Z=0 H=1 PV=0 N=0 C=1 ", flags("CE FF", 0x0101, 0, 0));       // ADC A,n
    assertEquals("S=0 Z=0 H=1 PV=0 N=1 C=1 ", flags("DE FF", 0x0101, 0, 0));       // SBC A,n
    assertEquals("S=0 Z=1 H=1 PV=0 N=1 C=1 ", flags("ED 42", 0x0001, 0xffff, 0));  // SBC HL,BC
    // ADC HL sets Z
    assertEquals("S=0 Z=1 H=1 PV=0 N=0 C=1 ", flags("ED 4A", 0x0000, 0x0001, 0xffff));
  }

  @Test
  public void decNegAndCcfFlags() throws Exception
  {
    assertEquals("S=0 Z=1 H=0 PV=0 N=1 C=0 ", flags("05", 0x0000, 0x0100, 0));     // DEC B
    assertEquals("S=1 Z=0 H=1 PV=0 N=1 C=0 ", flags("DD 35 00", 0x0000, 0, 0));    // DEC (IX+0)
    // IY=0, so the byte is the FDh prefix in ROM. FCh has S set and no half borrow.
    assertEquals("S=1 Z=0 H=0 PV=0 N=1 C=0 ", flags("FD 35 00", 0x0000, 0, 0));    // DEC (IY+0) of FDh
    // F=81h starts with S and C set. NEG of 0 clears both.
    assertEquals("S=0 Z=1 H=0 PV=0 N=1 C=0 ", flags("ED 44", 0x0081, 0, 0));       // NEG of 00h
    assertEquals("S=1 Z=0 H=0 PV=1 N=1 C=1 ", flags("ED 44", 0x8000, 0, 0));       // NEG of 80h
    assertEquals("S=0 Z=0 H=1 PV=0 N=0 C=0 ", flags("3F", 0x0001, 0, 0));          // CCF
  }

  @Test
  public void inAndLoadsFromIAndRFlags() throws Exception
  {
    // Port 40h has no device. F=D7h has every shown flag set, and IN A,(n) keeps them.
    assertEquals("S=1 Z=1 H=1 PV=1 N=1 C=1 ", flags("DB 40", 0x00d7, 0, 0));       // IN A,(n)
    // Only H starts set. PV shows the interrupt enable, which is on here without an EI.
    assertEquals("S=1 Z=0 H=0 PV=1 N=0 C=0 ", flags("ED 57", 0x00d7 & 0x10, 0, 0)); // LD A,I
    // C is kept from D7h. The DI makes PV 0.
    assertEquals("S=0 Z=1 H=0 PV=0 N=0 C=1 ", flags("F3 ED 5F", 0x00d7, 0, 0));    // DI, LD A,R
  }

  @Test
  public void blockCompareAndOutputFlags() throws Exception
  {
    assertEquals("S=0 Z=1 H=0 PV=1 N=1 C=0 ", flags("ED A1", 0x0000, 0x0002, 0x8000)); // CPI
    assertEquals("S=0 Z=1 H=0 PV=1 N=1 C=0 ", flags("ED A9", 0x0000, 0x0002, 0x8000)); // CPD
    // None of the three zero bytes matches A=01h, so BC reaches 0 and PV is 0.
    assertEquals("S=0 Z=0 H=0 PV=0 N=1 C=0 ", flags("ED B1", 0x0190, 0x0003, 0x8000)); // CPIR
    assertEquals("S=0 Z=1 H=0 PV=1 N=1 C=0 ", flags("ED B9", 0x0000, 0x0002, 0x8000)); // CPDR
    for (String s : new String[] { "ED A3", "ED AB", "ED B3", "ED BB" })              // OUTI OUTD OTIR OTDR
      assertEquals(s, "N=1", flags(s, 0x0000, 0x0240, 0x8000).split(" ")[4]);
  }
}
