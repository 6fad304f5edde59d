/*
 * Carries out the second byte of a two-byte extended instruction set, then describes it for
 * logging. execute() fetches that byte with cpu.getByte() into sOpcode2 and runs the matching case
 * against the CPU's registers, flags, memory and ports, all reached through cpu and cpu.h. The
 * block instructions (LDIR, CPIR, INIR, OTIR and their downward forms) loop inside a single
 * execute() call instead of repeating the instruction. log() reads sOpcode2 and the operand fields
 * that execute() last wrote, so it is only meaningful after an execute() call.
 */
package dalnonix;

class cmdED extends opcode {

    /* Extended opcodes continued */
    private int iStart;
    private int iEnd;
    private int iSource;
    /**
     * iSource, iDest and iCount keep HL, DE and BC as they were before an LDI, LDD, LDIR or LDDR
     * moved any byte.
     */
    private int iDest;
    private int iCount;
    /**
     * The second opcode byte. Both execute() and log() switch on it.
     */
    private short sOpcode2;
    /**
     * The port number, always taken from register C by the cases that set it.
     */
    private short sPort;
    /**
     * For 0x43 and 0x53 this holds the address nn that was written to. The SBC cases overwrite it
     * with their 16-bit result.
     */
    private int iData;

    public cmdED(CPU c) {
        // Stores the CPU in the inherited cpu field. Both execute() and log() reach registers,
        // memory and ports through it.
        cpu = c;
    }

    public String log() {
        // Any byte without a case here, including the initial sOpcode2 of 0 before the first
        // execute(), returns "Opcode error 1".
        switch (sOpcode2) {
            case 0x40:
                return "IN B,(C): Port:" + Integer.toHexString(sPort);
            case 0x41:
                return "OUT (C),B";
            case 0x42:
                return "SBC HL,BC";
            case 0x43:
                return "LD(" + Integer.toHexString(iData) + "),BC";
            case 0x44:
                return "NEG";
            case 0x45:
                return "RETN <Implemented same as a RET>";
            case 0x46:
                return "IM 0";
            case 0x47:
                return "LD I,A";
            case 0x48:
                return "IN C,(C): Port:" + Integer.toHexString(sPort);
            case 0x49:
                return "OUT (C),C";
            case 0x4A:
                return "ADC HL,BC";
            case 0x4B:
                return "LD BC,(nn)";
            case 0x4D:
                return "RETI <Implemented same as a RET>";
            case 0x4F:
                return "LD R,A";
            case 0x50:
                return "IN D,(C): Port:" + Integer.toHexString(sPort);
            case 0x51:
                return "OUT (C),D";
            case 0x52:
                return "SBC HL,DE";
            case 0x53:
                return "LD(" + Integer.toHexString(iData) + "),DE";
            case 0x56:
                return "IM 1";
            case 0x57:
                return "LD A,I";
            case 0x58:
                return "IN E,(C): Port:" + Integer.toHexString(sPort);
            case 0x59:
                return "OUT (C),E";
            case 0x5A:
                return "ADC HL,DE";
            case 0x5B:
                return "LD DE,(nn)";
            case 0x5E:
                return "IM 2";
            case 0x5F:
                return "LD A,R";
            case 0x60:
                return "IN H,(C): Port:" + Integer.toHexString(sPort);
            case 0x61:
                return "OUT (C),H";
            case 0x62:
                return "SBC HL,HL";
            case 0x67:
                return "RRD";
            case 0x68:
                return "IN L,(C): Port:" + Integer.toHexString(sPort);
            case 0x69:
                return "OUT (C),L";
            case 0x6A:
                return "ADC HL,HL";
            case 0x6F:
                return "RLD";
            case 0x72:
                return "SBC HL,HL";
            case 0x73:
                return "LD (nn),SP";
            case 0x78:
                return "IN A,(C)";
            case 0x79:
                return "OUT (C),A";
            case 0x7A:
                return "ADC HL,SP";
            case 0x7B:
                return "LD SP,(nn)";
            case 0xA0:
                return "LDI Source:" + Integer.toHexString(iSource) + " Dest:" + Integer.toHexString(iDest);
            case 0xA1:
                return "CPI";
            case 0xA2:
                return "INI Port:" + Integer.toHexString(sPort) + " Memory write:" + Integer.toHexString(iStart);
            case 0xA3:
                return "OUTI";
            case 0xA8:
                return "LDD Source:" + Integer.toHexString(iSource) + " Dest:" + Integer.toHexString(iDest);
            case 0xA9:
                return "CPD";
            case 0xAA:
                return "IND Port:" + Integer.toHexString(sPort) + " Memory write:" + Integer.toHexString(iStart);
            case 0xAB:
                return "OUTD";
            case 0xB0:
                return "LDIR Source:" + Integer.toHexString(iSource) + " Dest:" + Integer.toHexString(iDest) + " Count:" + Integer.toHexString(iCount);
            case 0xB1:
                return "CPIR";
            case 0xB2:
                return "INIR Port:" + sPort + " Memory start:" + Integer.toHexString(iStart) + " Memory end:" + Integer.toHexString(iEnd);
            case 0xB3:
                return "OUTIR";
            case 0xB8:
                return "LDDR Source:" + Integer.toHexString(iSource) + " Dest:" + Integer.toHexString(iDest) + " Count:" + Integer.toHexString(iCount);
            case 0xB9:
                return "CPDR";
            case 0xBA:
                return "INDR Port:" + Integer.toHexString(sPort) + " Memory start:" + Integer.toHexString(iStart) + " Memory end:" + Integer.toHexString(iEnd);
            case 0xBB:
                return "OUTDR";
            default:
                return "Opcode error 1";
        }
    }

    // LD A,I and LD A,R: S and Z from the value, H and N cleared, P/V the interrupt-enable flag
    private void ldAFlags() {
        // Must run after A has been loaded, because every flag it sets is read from the new A or
        // from getIFF().
        cpu.setSf(cpu.getSignByte(cpu.getA()));
        cpu.setZf(cpu.getZeroByte(cpu.getA()));
        cpu.setHf(false);
        cpu.setNf(false);
        cpu.setPVf(cpu.getIFF());
    }

    public void execute() {
        // Scratch locals shared by the cases. Every case that reads one assigns it first, so no
        // value carries over between instructions.
        int iHL, iDE, iBC;
        short sData, sA;
        boolean bTemp;
        short sTemp, sB, sC;
        // Reads the next byte as the second opcode. The operand bytes for the (nn) forms are
        // fetched later, inside their cases, with cpu.getWord().
        sOpcode2 = cpu.getByte();
        switch (sOpcode2) {
            case 0x40:
                sPort = cpu.getC();
                // Stores the byte returned by cpu.h.in for port C in B. S, Z and P/V are computed
                // from that byte, H and N are cleared, and carry is not written.
                sData = cpu.h.in(sPort);
                cpu.setB(sData);
                cpu.setSf(cpu.getSignByte(sData));
                cpu.setZf(cpu.getZeroByte(sData));
                cpu.setHf(false);
                cpu.setPVf(cpu.getParityByte(sData));
                cpu.setNf(false);
                break;
            case 0x41:
                sPort = cpu.getC();
                // Sends B to port C. No flag is changed by any OUT (C),r case.
                cpu.h.out(sPort, cpu.getB());
                break;
            // SubCarry subtracts the 16-bit operand and the carry in one step.
            case 0x42: { // SBC HL,BC
                int iTemp = cpu.getBC();
                // HL minus BC minus the current carry. Only N, S and Z are written here, and the
                // result goes to both HL and iData.
                iData = cpu.SubCarry(cpu.getHL(), iTemp, cpu.getCf());
                cpu.setNf(true);
                cpu.setSf(cpu.getSignWord(iData));
                cpu.setZf(cpu.getZeroByte(iData));

                cpu.setHL(iData);
                break;
            }
            case 0x43:
                // The address nn comes from the instruction stream. BC is stored as a word at that
                // address, and nn stays in iData for log().
                iData = cpu.getWord();
                cpu.h.WriteWord(iData, cpu.getBC());
                break;
            case 0x44: // NEG
                // NEG computes 0 minus A with halfSubCarry and puts the difference back in A. S
                // and Z are then read from the new A, and N is set.
                cpu.setA(cpu.halfSubCarry((short) 0, cpu.getA()));
                cpu.setSf(cpu.getSignByte(cpu.getA()));
                cpu.setZf(cpu.getZeroByte(cpu.getA()));
                cpu.setNf(true);
                break;
            case 0x45: { // RETN
                // Only PC is reloaded from the stack through cpu.pop(). Nothing else, such as an
                // interrupt flag, is changed here.
                cpu.setPC(cpu.pop());
                break;
            }
            case 0x46: // IM 0
                // 0x46, 0x56 and 0x5E select interrupt modes 0, 1 and 2 through setIntMode. No
                // flags are touched.
                cpu.setIntMode((short) 0);
                break;
            case 0x47: // LD I,A
                cpu.setI(cpu.getA());
                break;
            case 0x48:
                sPort = cpu.getC();
                sData = cpu.h.in(sPort);
                cpu.setC(sData);
                cpu.setSf(cpu.getSignByte(sData));
                cpu.setZf(cpu.getZeroByte(sData));
                cpu.setHf(false);
                cpu.setPVf(cpu.getParityByte(sData));
                cpu.setNf(false);
                break;
            case 0x49:
                sPort = cpu.getC();
                cpu.h.out(sPort, cpu.getC());
                break;
            // The carry is added with the second operand, and the sum is masked back to 16
            // bits. For example, HL=0xffff and BC=0x0001 give 0x0000.
            case 0x4A: { // ADC HL,BC
                int iTemp = cpu.getBC();
                iTemp = cpu.addCarry(cpu.getHL(), iTemp, cpu.getCf());
                iTemp &= 0xffff;
                // N is cleared for an add. S is taken from bit 15 of the masked sum through
                // getSignWord.
                cpu.setNf(false);
                cpu.setSf(cpu.getSignWord(iTemp));
                cpu.setZf(cpu.getZeroByte(iTemp));
                cpu.setHL(iTemp);
                break;
            }
            case 0x4B: // LD BC,(nn)
                // Reads the word at address nn into BC. Unlike 0x43, nn is not kept in iData.
                cpu.setBC(cpu.h.ReadWord(cpu.getWord()));
                break;
            case 0x4D: // RETI
                cpu.setPC(cpu.pop());
                break;
            case 0x4F: // LD R,A
                // Copies A into R with no flag change.
                cpu.setR(cpu.getA());
                break;
            case 0x50:
                sPort = cpu.getC();
                sData = cpu.h.in(sPort);
                cpu.setD(sData);
                cpu.setSf(cpu.getSignByte(sData));
                cpu.setZf(cpu.getZeroByte(sData));
                cpu.setHf(false);
                cpu.setPVf(cpu.getParityByte(sData));
                cpu.setNf(false);
                break;
            case 0x51:
                sPort = cpu.getC();
                // Sends D to port C.
                cpu.h.out(sPort, cpu.getD());
                break;
            case 0x52: { // SBC HL,DE
                int iTemp = cpu.getDE();
                // The same subtract as SBC HL,BC, with DE as the operand.
                iData = cpu.SubCarry(cpu.getHL(), iTemp, cpu.getCf());
                cpu.setNf(true);
                cpu.setSf(cpu.getSignWord(iData));
                cpu.setZf(cpu.getZeroByte(iData));

                cpu.setHL(iData);
                break;
            }
            case 0x53: // LD (nn),DE
                // Writes DE as a word at nn and keeps nn in iData for the log text.
                iData = cpu.getWord();
                cpu.h.WriteWord(iData, cpu.getDE());
                break;
            case 0x56:
                // Selects interrupt mode 1.
                cpu.setIntMode((short) 1);
                break;
            case 0x57: // LD A,I
                cpu.setA(cpu.getI());
                // The flags come from the value just copied out of I, with P/V taken from
                // getIFF().
                ldAFlags();
                break;
            case 0x58:
                sPort = cpu.getC();
                sData = cpu.h.in(sPort);
                // Reads port C into E, with the same flag rules as the other IN r,(C) cases.
                cpu.setE(sData);
                cpu.setSf(cpu.getSignByte(sData));
                cpu.setZf(cpu.getZeroByte(sData));
                cpu.setHf(false);
                cpu.setPVf(cpu.getParityByte(sData));
                cpu.setNf(false);
                break;
            case 0x59: // OUT (C),E
                sPort = cpu.getC();
                cpu.h.out(sPort, cpu.getE());
                break;
            case 0x5A: { // ADC HL,DE
                int iTemp = cpu.getDE();
                // The same add with carry as ADC HL,BC, with DE as the second operand.
                iTemp = cpu.addCarry(cpu.getHL(), iTemp, cpu.getCf());
                iTemp &= 0xffff;
                cpu.setNf(false);
                cpu.setSf(cpu.getSignWord(iTemp));
                cpu.setZf(cpu.getZeroByte(iTemp));
                cpu.setHL(iTemp);
                break;
            }
            case 0x5B: // LD DE,(nn)
                // Loads DE from the word at address nn.
                cpu.setDE(cpu.h.ReadWord(cpu.getWord()));
                break;

            case 0x5E:
                // Selects interrupt mode 2.
                cpu.setIntMode((short) 2);
                break;
            case 0x5F: // LD A,R memory refresh counter
                cpu.setA(cpu.getR());
                // Same flag rules as LD A,I, applied to the value copied from R.
                ldAFlags();
                break;

            case 0x60:
                sPort = cpu.getC();
                sData = cpu.h.in(sPort);
                // Reads port C into H.
                cpu.setH(sData);
                cpu.setSf(cpu.getSignByte(sData));
                cpu.setZf(cpu.getZeroByte(sData));
                cpu.setHf(false);
                cpu.setPVf(cpu.getParityByte(sData));
                cpu.setNf(false);
                break;
            case 0x61:
                sPort = cpu.getC();
                cpu.h.out(sPort, cpu.getH());
                break;
            case 0x62: { // SBC HL,HL
                // Both operands are HL, so the difference is 0 when carry is clear and -1 before
                // wrapping when carry is set.
                int iTemp = cpu.getHL();
                iData = cpu.SubCarry(cpu.getHL(), iTemp, cpu.getCf());
                cpu.setNf(true);
                cpu.setSf(cpu.getSignWord(iData));
                cpu.setZf(cpu.getZeroByte(iData));

                cpu.setHL(iData);
                break;
            }
            case 0x67: // RRD
                // RRD keeps A's high nibble. A's low nibble takes the byte's low nibble, and the
                // byte becomes A's old low nibble followed by the byte's old high nibble. Example:
                // A=0x12 and (HL)=0x34 give sA = 0x04 + 0x10 = 0x14 and sTemp = 0x20 + 3 = 0x23.
                iHL = cpu.getHL();
                sData = cpu.h.ReadByte(iHL);
                sA = (short) ((sData & 0x0f) + (cpu.getA() & 0xf0));
                sTemp = (short) ((cpu.getA() & 0x0f) * 16);
                sTemp = (short) (sTemp + (sData / 16));

                // The flags are computed from sA before A is written, and memory is written last.
                // All three steps use values captured above, so this order does not change the
                // result.
                cpu.setNf(false);
                cpu.setHf(false);
                cpu.setSf(cpu.getSignByte(sA));
                cpu.setZf(cpu.getZeroByte(sA));
                cpu.setPVf(cpu.getParityByte(sA));
                cpu.setA(sA);
                cpu.h.WriteByte(iHL, sTemp);
                break;
            case 0x68:
                sPort = cpu.getC();
                sData = cpu.h.in(sPort);
                // Reads port C into L.
                cpu.setL(sData);
                cpu.setSf(cpu.getSignByte(sData));
                cpu.setZf(cpu.getZeroByte(sData));
                cpu.setHf(false);
                cpu.setPVf(cpu.getParityByte(sData));
                cpu.setNf(false);
                break;
            case 0x69:
                sPort = cpu.getC();
                cpu.h.out(sPort, cpu.getL());
                break;

            case 0x6A: { // ADC HL,HL
                int iTemp = cpu.getHL();
                // Adds HL to itself plus carry, which doubles it with the carry in bit 0. For
                // example, HL=0x4000 with carry set gives 0x8001, which sets S.
                iTemp = cpu.addCarry(cpu.getHL(), iTemp, cpu.getCf());
                iTemp &= 0xffff;
                cpu.setNf(false);
                cpu.setSf(cpu.getSignWord(iTemp));
                cpu.setZf(cpu.getZeroByte(iTemp));
                cpu.setHL(iTemp);
                break;
            }

            case 0x6F: { // RLD
                // RLD keeps A's high nibble and moves the nibbles the other way from RRD. Example:
                // A=0x12 and (HL)=0x34 give sA = 3 + 0x10 = 0x13 and memory 0x40 + 2 = 0x42.
                // Dividing by 16 takes the high nibble of a byte in 0..255.
                iHL = cpu.getHL();
                sData = cpu.h.ReadByte(iHL);
                sA = (short) (sData / 16 + (cpu.getA() & 0xf0));
                sTemp = (short) ((sData & 0x0f) * 16);
                sTemp = (short) ((cpu.getA() & 0x0f) + sTemp);

                cpu.setNf(false);
                cpu.setHf(false);
                cpu.setSf(cpu.getSignByte(sA));
                cpu.setZf(cpu.getZeroByte(sA));
                cpu.setPVf(cpu.getParityByte(sA));
                cpu.setA(sA);
                cpu.h.WriteByte(iHL, sTemp);
                break;
            }
            case 0x72: { // SBC HL,SP
                int iTemp = cpu.getSP();
                // The same subtract with carry, with SP as the operand.
                iData = cpu.SubCarry(cpu.getHL(), iTemp, cpu.getCf());
                cpu.setNf(true);
                cpu.setSf(cpu.getSignWord(iData));
                cpu.setZf(cpu.getZeroByte(iData));

                cpu.setHL(iData);
                break;
            }
            case 0x73: // LD (nn),SP
                // nn is used directly and is not stored in iData.
                cpu.h.WriteWord(cpu.getWord(), cpu.getSP());
                break;
            case 0x78:
                sPort = cpu.getC();
                sData = cpu.h.in(sPort);
                // Reads port C into A. S, Z and P/V come from the byte, and H and N are cleared.
                cpu.setA(sData);
                cpu.setSf(cpu.getSignByte(sData));
                cpu.setZf(cpu.getZeroByte(sData));
                cpu.setHf(false);
                cpu.setPVf(cpu.getParityByte(sData));
                cpu.setNf(false);
                break;
            case 0x79:
                sPort = cpu.getC();
                // Sends A to port C.
                cpu.h.out(sPort, cpu.getA());
                break;
            case 0x7A: { // ADC HL,SP
                int iTemp = cpu.getSP();
                // The same add with carry, with SP as the second operand.
                iTemp = cpu.addCarry(cpu.getHL(), iTemp, cpu.getCf());
                iTemp &= 0xffff;
                cpu.setNf(false);
                cpu.setSf(cpu.getSignWord(iTemp));
                cpu.setZf(cpu.getZeroByte(iTemp));

                cpu.setHL(iTemp);
                break;
            }
            case 0x7B: // LD SP,(nn)
                // Loads SP from the word at address nn.
                cpu.setSP(cpu.h.ReadWord(cpu.getWord()));
                break;
            case 0xA0: // LDI
                iHL = cpu.getHL();
                iDE = cpu.getDE();
                iBC = cpu.getBC();
                // Keeps the starting HL, DE and BC so that log() can show them after the registers
                // have moved.
                iSource = iHL;
                iDest = iDE;
                iCount = iBC;
                sData = cpu.h.ReadByte(iHL);
                cpu.h.WriteByte(iDE, sData);
                // All three pairs wrap modulo 65536. For example, HL=0xffff becomes 0, and BC=0
                // becomes 0xffff.
                iHL = (iHL + 1) & 0xffff;
                iDE = (iDE + 1) & 0xffff;
                iBC = (iBC - 1) & 0xffff;
                cpu.setBC(iBC);
                cpu.setDE(iDE);
                cpu.setHL(iHL);
                cpu.setHf(false);
                // P/V reports whether BC is still nonzero after the decrement. BC=1 on entry ends
                // at 0 and clears P/V, while BC=0 on entry ends at 0xffff and sets it.
                if (iBC == 0) {
                    cpu.setPVf(false);
                } else {
                    cpu.setPVf(true);
                }
                cpu.setNf(false);
                break;
            // The carry is saved before the compare and restored after it, so CPI leaves C as it
            // was. S, Z, H and N reflect the compare, and P/V is set while BC is not 0.
            case 0xA1: // CPI
                bTemp = cpu.getCf();
                // A is compared with the byte at the HL from before the increment. The difference
                // only feeds S and Z, and A is left unchanged.
                sData = cpu.halfSubCarry(cpu.getA(), cpu.h.ReadByte(cpu.getHL()));
                cpu.setHL((cpu.getHL() + 1) & 0xffff);
                cpu.setBC((cpu.getBC() - 1) & 0xffff);
                cpu.setNf(true);
                cpu.setSf(cpu.getSignByte(sData));
                cpu.setZf(cpu.getZeroByte(sData));
                cpu.setPVf(cpu.getBC() != 0);
                cpu.setCf(bTemp);
                break;
            case 0xA2: // INI
                iHL = cpu.getHL();
                sB = cpu.getB();
                sC = cpu.getC();

                sPort = sC;
                iStart = iHL;
                // The byte read from port C is stored at HL. B is then decremented modulo 256, so
                // B=1 ends at 0 and sets Z, while B=0 wraps to 0xff and clears Z.
                sData = cpu.h.in(sC);
                cpu.h.WriteByte(iHL, sData);
                sB = (short) ((sB - 1) & 0xff);
                cpu.setZf(cpu.getZeroByte(sB));
                cpu.setB(sB);
                // HL is written back as iHL + 1.
                cpu.setHL(iHL + 1);
                cpu.setNf(true);
                break;
            case 0xA3: // OUTI
                iHL = cpu.getHL();
                // Sends the byte at HL to port C. B is then decremented modulo 256, with Z set
                // only when it reaches 0, and HL is incremented modulo 65536.
                cpu.h.out(cpu.getC(), cpu.h.ReadByte(iHL));
                sB = (short) ((cpu.getB() - 1) & 0xff);
                iHL = (iHL + 1) & 0xffff;
                if (sB == 0) {
                    cpu.setZf(true);
                } else {
                    cpu.setZf(false);
                }
                cpu.setNf(true);
                cpu.setB(sB);
                cpu.setHL(iHL);
                break;
            case 0xA8: // LDD
                iHL = cpu.getHL();
                iDE = cpu.getDE();
                iBC = cpu.getBC();
                // The same as LDI, except that HL and DE step down and wrap from 0 to 0xffff.
                iSource = iHL;
                iDest = iDE;
                iCount = iBC;
                sData = cpu.h.ReadByte(iHL);
                cpu.h.WriteByte(iDE, sData);
                iHL = (iHL - 1) & 0xffff;
                iDE = (iDE - 1) & 0xffff;
                iBC = (iBC - 1) & 0xffff;
                cpu.setBC(iBC);
                cpu.setDE(iDE);
                cpu.setHL(iHL);
                cpu.setHf(false);
                // P/V is set while BC remains nonzero, as in LDI.
                if (iBC == 0) {
                    cpu.setPVf(false);
                } else {
                    cpu.setPVf(true);
                }
                cpu.setNf(false);
                break;
            case 0xA9: // CPD
                bTemp = cpu.getCf();
                // The same as CPI, except that HL steps down. The carry is saved before the
                // compare and restored at the end.
                sData = cpu.halfSubCarry(cpu.getA(), cpu.h.ReadByte(cpu.getHL()));
                cpu.setHL((cpu.getHL()-1) & 0xffff);
                cpu.setBC((cpu.getBC() - 1) & 0xffff);
                cpu.setNf(true);
                cpu.setSf(cpu.getSignByte(sData));
                cpu.setZf(cpu.getZeroByte(sData));
                cpu.setPVf(cpu.getBC() != 0);
                cpu.setCf(bTemp);
                break;
            case 0xAA: // IND
                iHL = cpu.getHL();
                sB = cpu.getB();
                sC = cpu.getC();

                sPort = sC;
                iStart = iHL;
                // The same as INI, except that HL is written back as iHL - 1.
                sData = cpu.h.in(sC);
                cpu.h.WriteByte(iHL, sData);
                sB = (short) ((sB - 1) & 0xff);
                cpu.setZf(cpu.getZeroByte(sB));
                cpu.setB(sB);
                cpu.setHL(iHL - 1);
                cpu.setNf(true);
                break;
            case 0xAB: // OUTD
                iHL = cpu.getHL();
                // The same as OUTI, except that HL steps down modulo 65536.
                cpu.h.out(cpu.getC(), cpu.h.ReadByte(iHL));
                sB = (short) ((cpu.getB() - 1) & 0xff);
                iHL = (iHL - 1) & 0xffff;
                if (sB == 0) {
                    cpu.setZf(true);
                } else {
                    cpu.setZf(false);
                }
                cpu.setNf(true);
                cpu.setB(sB);
                cpu.setHL(iHL);
                break;
            // LDIR copies the whole block in one execute() call. The test comes after each byte, so
            // BC=0 on entry copies 65536 bytes. HL and DE wrap at 0xffff.
            case 0xB0: // LDIR
                iHL = cpu.getHL();
                iDE = cpu.getDE();
                iBC = cpu.getBC();
                // These entry values are recorded for log(). iCount shows 0 for a BC=0 entry that
                // copied 65536 bytes.
                iSource = iHL;
                iDest = iDE;
                iCount = iBC;
                do {
                    sData = cpu.h.ReadByte(iHL);
                    cpu.h.WriteByte(iDE, sData);
                    iHL = (iHL + 1) & 0xffff;
                    iDE = (iDE + 1) & 0xffff;
                    iBC = (iBC - 1) & 0xffff;
                } while (iBC != 0);
                cpu.setBC(iBC);
                cpu.setDE(iDE);
                cpu.setHL(iHL);
                cpu.setHf(false);
                // P/V is cleared without a test because the loop only exits when BC has reached 0.
                cpu.setPVf(false);
                cpu.setNf(false);
                break;
            // CPIR steps HL and BC past each byte it compares, the matching one included.
            case 0xB1: // CPIR
                iHL = cpu.getHL();
                iBC = cpu.getBC();
                sA = cpu.getA();
                // Z is cleared first so it stays clear when BC runs out without a match. Example:
                // A=0x20 with bytes 0x10 and 0x20 at HL and BC=5 stops after two bytes, leaving
                // HL+2, BC=3, Z set and P/V set.
                cpu.setZf(false);
                while (true) {
                    sData = cpu.halfSub(sA, cpu.h.ReadByte(iHL));
                    iHL = (iHL + 1) & 0xffff;
                    iBC = (iBC - 1) & 0xffff;
                    if (sData == 0) {
                        cpu.setZf(true);
                        break;
                    }
                    // BC is tested after its decrement, so BC=0 on entry scans 65536 bytes unless
                    // a match stops it first.
                    if (iBC == 0) {
                        break;
                    }
                }
                cpu.setSf(cpu.getSignByte(sData));
                // P/V is set only when a match stopped the scan before BC reached 0. A match on
                // the very last byte leaves P/V clear.
                cpu.setPVf(iBC != 0);
                cpu.setHL(iHL);
                cpu.setBC(iBC);
                cpu.setNf(true);
                break;
            // INIR reads port C B times into consecutive addresses. B=0 on entry transfers
            // 256 bytes. Z is always set at the end.
            case 0xB2: // INIR
                iHL = cpu.getHL();
                sB = cpu.getB();
                sC = cpu.getC();

                sPort = sC;
                iStart = iHL;
                // iEnd is used only by log().
                iEnd = (iHL + sB) & 0xffff;;
                // The body runs before the test, which is what lets B=0 wrap to 0xff and go round
                // 256 times.
                do {
                    sData = cpu.h.in(sC);
                    cpu.h.WriteByte(iHL, sData);
                    sB = (short) ((sB - 1) & 0xff);
                    iHL = (iHL + 1) & 0xffff;
                } while (sB != 0);

                // B always leaves the loop as 0.
                cpu.setB(sB);
                cpu.setHL(iHL);
                cpu.setZf(true);
                cpu.setNf(true);
                break;
            case 0xB3: // OTIR
                // Sends bytes from HL upward to port C until B reaches 0. B=0 on entry becomes
                // 0xff after the first byte, so 256 bytes are sent.
                iHL = cpu.getHL();
                sB = cpu.getB();
                while (true) {
                    cpu.h.out(cpu.getC(), cpu.h.ReadByte(iHL));
                    sB = (short) ((sB - 1) & 0xff);
                    iHL = (iHL + 1) & 0xffff;

                    if (sB == 0) {
                        break;
                    }
                }
                // Z is set without a test because the loop only breaks when B is 0.
                cpu.setZf(true);
                cpu.setNf(true);
                cpu.setB(sB);
                cpu.setHL(iHL);
                break;
                
               // LDDR copies from high addresses downward. This keeps overlapping moves with DE>HL
               // intact. BC=0 on entry copies 65536 bytes.
               case 0xB8: // LDDR
                iHL = cpu.getHL();
                iDE = cpu.getDE();
                iBC = cpu.getBC();
                iSource = iHL;
                iDest = iDE;
                iCount = iBC;
                // Each byte is read before it is written, one at a time, so a downward copy never
                // reads a destination byte that has already been overwritten when DE is above HL.
                do {
                    sData = cpu.h.ReadByte(iHL);
                    cpu.h.WriteByte(iDE, sData);
                    iHL = (iHL - 1) & 0xffff;
                    iDE = (iDE - 1) & 0xffff;
                    iBC = (iBC - 1) & 0xffff;
                } while (iBC != 0);
                cpu.setBC(iBC);
                cpu.setDE(iDE);
                cpu.setHL(iHL);
                cpu.setHf(false);
                // BC is always 0 on exit, so P/V is cleared.
                cpu.setPVf(false);
                cpu.setNf(false);
                break;
            case 0xB9: // CPDR
                // The carry is kept across the compares and restored at the end. The loop reads HL
                // and BC through the CPU on each step instead of using locals.
                bTemp = cpu.getCf();
                do {
                    sData = cpu.halfSubCarry(cpu.getA(), cpu.h.ReadByte(cpu.getHL()));
                    cpu.setHL((cpu.getHL() - 1) & 0xffff);
                    cpu.setBC((cpu.getBC() - 1) & 0xffff);
                } while (sData != 0 && cpu.getBC() != 0);
                cpu.setNf(true);
                cpu.setSf(cpu.getSignByte(sData));
                // Z comes from the last difference, so it is set only when the final compared byte
                // matched A.
                cpu.setZf(cpu.getZeroByte(sData));
                cpu.setPVf(cpu.getBC() != 0);
                cpu.setCf(bTemp);
                break;
            case 0xBA: // INDR
                iHL = cpu.getHL();
                sB = cpu.getB();
                sC = cpu.getC();

                sPort = sC;
                iStart = iHL;
                // iEnd is computed as HL plus B, even though this loop moves HL downward. It only
                // feeds the log text.
                iEnd = (iHL + sB) & 0xffff;;
                do {
                    sData = cpu.h.in(sC);
                    cpu.h.WriteByte(iHL, sData);
                    sB = (short) ((sB - 1) & 0xff);
                    // HL steps down modulo 65536, and B=0 on entry transfers 256 bytes.
                    iHL = (iHL - 1) & 0xffff;
                } while (sB != 0);

                cpu.setB(sB);
                cpu.setHL(iHL);
                // Z is set without a test because B is always 0 on exit.
                cpu.setZf(true);
                cpu.setNf(true);
                break;
            case 0xBB: // OUTDR
                // The downward counterpart of OTIR. Bytes from HL, HL-1 and so on go to port C
                // until B reaches 0, and B=0 on entry sends 256 bytes.
                iHL = cpu.getHL();
                sB = cpu.getB();
                while (true) {
                    cpu.h.out(cpu.getC(), cpu.h.ReadByte(iHL));
                    sB = (short) ((sB - 1) & 0xff);
                    iHL = (iHL - 1) & 0xffff;
                    if (sB == 0) {
                        break;
                    }
                }
                // B is 0 here, so Z is set without a test.
                cpu.setZf(true);
                cpu.setNf(true);
                cpu.setB(sB);
                cpu.setHL(iHL);
                break;
            default:
                // Any second byte without a case, for example 0x4C, is passed to cpu.illegal().
                // log() then reports "Opcode error 1" for it.
                cpu.illegal();
        }
    }
}
