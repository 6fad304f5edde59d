/*
 * Implements the load instructions chosen by the current opcode: register to register, register to
 * or from memory, immediate bytes and words, and 16-bit pair loads. Register values move through
 * CPU getters and setters. Memory goes through cpu.h ReadByte, WriteByte, ReadWord and WriteWord,
 * and immediates come from getByte and getWord. No case sets or clears a flag. log() mostly
 * returns fixed text; only the two HL-memory forms print an address, taken from iData as left by
 * execute().
 */
package dalnonix;

class cmdLD extends opcode  {
    /**
     * Address fetched by the last LD (nn),HL or LD HL,(nn). No other case assigns it, so log() for
     * those two opcodes is accurate only after execute().
     */
    private int iData;

    public cmdLD(CPU processor) {
	cpu = processor;
    }
    
    /**
     * An opcode with no case here returns the default error text; execute() sends such opcodes to
     * cpu.illegal().
     */
    public String log() {
	switch(cpu.getCurrentOpcode()) {
	case 0x47:
	    return ("LD B,A");
	case 0x46:
	    return ("LD B,(HL)");
	case 0x67:
	    return ("LD H,A");
	case 0x66:
	    return ("LD H,(HL)");
	case 0x77:
	    return ("LD(HL),A");
	case 0x7f:
	    return ("LD A,A");
	case 0x7e:
	    return ("LD A(HL)");
	case 0x7d:
	    return ("LD A,L");
	case 0x7c:
	    return ("LD A,H");
	case 0x7b:
	    return ("LD A,E");
	case 0x7a:
	    return ("LD A,D");
	case 0x79:
	    return ("LD A,C");
	case 0x78:
	    return ("LD A,B");
	case 0x74:
	    return ("LD(HL),H");
	case 0x75:
	    return ("LD(HL),L");
	case 0x6f:
	    return ("LD L,A");
	case 0x6e:
	    return ("LD L,(HL)");
	case 0x70:
	    return ("LD(HL),B");
	case 0x71:
	    return ("LD(HL),C");
	case 0x6c:
	    return ("LD L,H");
	case 0x6b:
	    return ("LD L,E");
	case 0x6a:
	    return ("LD L,D");
	case 0x69:
	    return ("LD L,C");
	case 0x68:
	    return ("LD L,B");
	case 0x26:
	    return ("LD H,n");
	case 0x2e:
	    return ("LD L,n");
	case 0x72:
	    return ("LD(HL),D");
	case 0x73:
	    return ("LD(HL),E");
	case 0x6d:
	    return ("LD L,L");
	case 0x65:
	    return ("LD H,L");
	case 0x64:
	    return ("LD H,H");
	case 0x63:
	    return ("LD H,E");
	case 0x62:
	    return ("LD H,D");
	case 0x61:
	    return ("LD H,C");
	case 0x60:
	    return ("LD H,B");
	case 0x5F:
	    return ("LD E,A");
	case 0x5E:
	    return ("LD E,(HL)");
	case 0x57:
	    return ("LD D,A");
	case 0x56:
	    return ("LD D,(HL)");
	case 0x4f:
	    return ("LD C,A");
	case 0x4e:
	    return ("LD C,(HL)");
	case 0x45:
	    return ("LD B,L");
	case 0x44:
	    return ("LD B,H");
	case 0x5d:
	    return ("LD E,L");
	case 0x5c:
	    return ("LD E,H");
	case 0x5b:
	    return ("LD E,E");
	case 0x53:
	    return ("LD D,E");
	case 0x55:
	    return ("LD D,L");
	case 0x54:
	    return ("LD D,H");
	case 0x4d:
	    return ("LD C,L");
	case 0x4c:
	    return ("LD C,H");
	case 0x4b:
	    return ("LD C,E");
	case 0x4a:
	    return ("LD C,D");
	case 0x49:
	    return ("LD C,C");
	case 0x48:
	    return ("LD C,B");
	case 0x43:
	    return ("LD B,E");
	case 0x42:
	    return ("LD B,D");
	case 0x41:
	    return ("LD B,C");
	case 0x5a:
	    return ("LD E,D");
	case 0x59:
	    return ("LD E,C");
	case 0x58:
	    return ("LD E,B");
	case 0x52:
	    return ("LD D,D");
	case 0x51:
	    return ("LD D,C");
	case 0x50:
	    return ("LD D,B");
	case 0x40:
	    return ("LD B,B");
	case 0x3e:
	    return ("LD A,n");
	case 0x01:
	    return ("LD BC,nn");
	case 0x11:
	    return ("LD DE,nn");
	case 0x21:
	    return ("LD HL,nn");
	case 0x31:
	    return ("LD SP,nn");
	case 0x0e:
	    return ("LD C,n");
	case 0x16:
	    return ("LD D,n");
	case 0x1e:
	    return ("LD E,n");
	case 0x22:
	    return ("LD(" + Integer.toHexString(iData) + "),HL");
	case 0x2a:
	    return ("LD HL,(" + Integer.toHexString(iData) + ")");
	case 0x32:
	    return ("LD(nn),A");
	case 0x36:
	    return ("LD(HL),n");
	case 0x3a:
	    return ("LD A,(nn)");
	case 0x06:
	    return ("LD B,n");
	case 0xf9:
	    return ("LD SP,HL");
	case 0x0a:
	    return ("LD A,(BC)");
	case 0x1a:
	    return ("LD A,(DE)");
	case 0x12:
	    return ("LD(DE),A");
	case 0x02:
	    return ("LD(BC),A");
	default:
	    return ("Opcode error " + 8);
	}
    }
    
    public void execute() {
	switch(cpu.getCurrentOpcode()) {
	// In 0x40–0x7F, bits 5–3 pick the destination and bits 2–0 pick the source, in the order
	// B,C,D,E,H,L,(HL),A. For example, 0x47 = 01 000 111 is LD B,A and 0x74 = 01 110 100 is LD
	// (HL),H.
	case 0x47:
	    cpu.setB(cpu.getA());
	    break;
	// Memory forms read the byte at the address in HL through cpu.h; HL itself is not changed.
	case 0x46:
	    cpu.setB(cpu.h.ReadByte(cpu.getHL()));
	    break;
	case 0x67:
	    cpu.setH(cpu.getA());
	    break;
	case 0x66:
	    cpu.setH(cpu.h.ReadByte(cpu.getHL()));
	    break;
	case 0x77:
	    cpu.h.WriteByte(cpu.getHL(), cpu.getA());
	    break;
	// Same-register loads such as LD A,A still call the setter with the value just read, so the
	// register ends up unchanged.
	case 0x7f:
	    cpu.setA(cpu.getA());
	    break;
	case 0x7e:
	    cpu.setA(cpu.h.ReadByte(cpu.getHL()));
	    break;
	case 0x7d:
	    cpu.setA(cpu.getL());
	    break;
	case 0x7c:
	    cpu.setA(cpu.getH());
	    break;
	case 0x7b:
	    cpu.setA(cpu.getE());
	    break;
	case 0x7a:
	    cpu.setA(cpu.getD());
	    break;
	case 0x79:
	    cpu.setA(cpu.getC());
	    break;
	case 0x78:
	    cpu.setA(cpu.getB());
	    break;
	case 0x74:
	    cpu.h.WriteByte(cpu.getHL(), cpu.getH());
	    break;
	case 0x75:
	    cpu.h.WriteByte(cpu.getHL(), cpu.getL());
	    break;
	case 0x6f:
	    cpu.setL(cpu.getA());
	    break;
	case 0x6e:
	    cpu.setL(cpu.h.ReadByte(cpu.getHL()));
	    break;
	case 0x70:
	    cpu.h.WriteByte(cpu.getHL(), cpu.getB());
	    break;
	case 0x71:
	    cpu.h.WriteByte(cpu.getHL(), cpu.getC());
	    break;
	case 0x6c:
	    cpu.setL(cpu.getH());
	    break;
	case 0x6b:
	    cpu.setL(cpu.getE());
	    break;
	case 0x6a:
	    cpu.setL(cpu.getD());
	    break;
	case 0x69:
	    cpu.setL(cpu.getC());
	    break;
	case 0x68:
	    cpu.setL(cpu.getB());
	    break;
	// LD r,n takes its operand from getByte(), and the value is stored as returned, with no
	// masking in this class.
	case 0x26:
	    cpu.setH(cpu.getByte());
	    break;
	case 0x2e:
	    cpu.setL(cpu.getByte());
	    break;
	case 0x72:
	    cpu.h.WriteByte(cpu.getHL(), cpu.getD());
	    break;
	case 0x73:
	    cpu.h.WriteByte(cpu.getHL(), cpu.getE());
	    break;
	case 0x6d:
	    cpu.setL(cpu.getL());
	    break;
	case 0x65:
	    cpu.setH(cpu.getL());
	    break;
	case 0x64:
	    cpu.setH(cpu.getH());
	    break;
	case 0x63:
	    cpu.setH(cpu.getE());
	    break;
	case 0x62:
	    cpu.setH(cpu.getD());
	    break;
	case 0x61:
	    cpu.setH(cpu.getC());
	    break;
	case 0x60:
	    cpu.setH(cpu.getB());
	    break;
	case 0x5F:
	    cpu.setE(cpu.getA());
	    break;
	case 0x5E:
	    cpu.setE(cpu.h.ReadByte(cpu.getHL()));
	    break;
	case 0x57:
	    cpu.setD(cpu.getA());
	    break;
	case 0x56:
	    cpu.setD(cpu.h.ReadByte(cpu.getHL()));
	    break;
	case 0x4f:
	    cpu.setC(cpu.getA());
	    break;
	case 0x4e:
	    cpu.setC(cpu.h.ReadByte(cpu.getHL()));
	    break;
	case 0x45:
	    cpu.setB(cpu.getL());
	    break;
	case 0x44:
	    cpu.setB(cpu.getH());
	    break;
	case 0x5d:
	    cpu.setE(cpu.getL());
	    break;
	case 0x5c:
	    cpu.setE(cpu.getH());
	    break;
	case 0x5b:
	    cpu.setE(cpu.getE());
	    break;
	case 0x53:
	    cpu.setD(cpu.getE());
	    break;
	case 0x55:
	    cpu.setD(cpu.getL());
	    break;
	case 0x54:
	    cpu.setD(cpu.getH());
	    break;
	case 0x4d:
	    cpu.setC(cpu.getL());
	    break;
	case 0x4c:
	    cpu.setC(cpu.getH());
	    break;
	case 0x4b:
	    cpu.setC(cpu.getE());
	    break;
	case 0x4a:
	    cpu.setC(cpu.getD());
	    break;
	case 0x49:
	    cpu.setC(cpu.getC());
	    break;
	case 0x48:
	    cpu.setC(cpu.getB());
	    break;
	case 0x43:
	    cpu.setB(cpu.getE());
	    break;
	case 0x42:
	    cpu.setB(cpu.getD());
	    break;
	case 0x41:
	    cpu.setB(cpu.getC());
	    break;
	case 0x5a:
	    cpu.setE(cpu.getD());
	    break;
	case 0x59:
	    cpu.setE(cpu.getC());
	    break;
	case 0x58:
	    cpu.setE(cpu.getB());
	    break;
	case 0x52:
	    cpu.setD(cpu.getD());
	    break;
	case 0x51:
	    cpu.setD(cpu.getC());
	    break;
	case 0x50:
	    cpu.setD(cpu.getB());
	    break;
	case 0x40:
	    cpu.setB(cpu.getB());
	    break;
	case 0x3e:
	    cpu.setA(cpu.getByte());
	    break;
	// 16-bit immediate loads pass the word from getWord() straight to the pair setter, so both
	// halves change in one call.
	case 0x01:
	    cpu.setBC(cpu.getWord());
	    break;
	case 0x11:
	    cpu.setDE(cpu.getWord());
	    break;
	case 0x21:
	    cpu.setHL(cpu.getWord());
	    break;
	case 0x31:   // LD SP,NN
	    cpu.setSP(cpu.getWord());
	    break;
	case 0x0e:
	    cpu.setC(cpu.getByte());
	    break;
	case 0x16:
	    cpu.setD(cpu.getByte());
	    break;
	case 0x1e:
	    cpu.setE(cpu.getByte());
	    break;
	// LD (nn),HL stores the whole pair with one WriteWord at the fetched address; the address is
	// kept in iData for log().
	case 0x22:   // LD (NN),HL
	    iData = cpu.getWord();
	    cpu.h.WriteWord(iData, cpu.getHL());
	    break;
	// LD HL,(nn) reads a word at the fetched address and loads it into HL in one setter call.
	case 0x2a: // LD HL,(nn)
	    iData = cpu.getWord();
	    cpu.setHL(cpu.h.ReadWord(iData));
	    break;
	case 0x32:   // LD (nn),A
	    // Java evaluates arguments left to right, so getWord() fetches the address before getA()
	    // is read.
	    cpu.h.WriteByte(cpu.getWord(), cpu.getA());
	    break;
	case 0x36:   // LD (HL),n
	    // getHL() runs before getByte(), so the address comes from HL and only the immediate byte
	    // is fetched as an operand.
	    cpu.h.WriteByte(cpu.getHL(), cpu.getByte());
	    break;
	case 0x3a: // LD A,(nn)
	    // The address from getWord() is used directly. Unlike in 0x22 and 0x2a it is not saved, so
	    // log() prints a fixed label.
	    cpu.setA(cpu.h.ReadByte(cpu.getWord()));
	    break;
	case 0x06:
	    cpu.setB(cpu.getByte());
	    break;   // load immediate data to B
	case 0xf9:
	    // SP takes HL's value; HL is left as it was.
	    cpu.setSP(cpu.getHL());
	    break;
	case 0x0a:
	    // These four forms address memory through BC or DE instead of HL, and A is the only
	    // register moved.
	    cpu.setA(cpu.h.ReadByte(cpu.getBC()));
	    break;
	case 0x1a:
	    cpu.setA(cpu.h.ReadByte(cpu.getDE()));
	    break;
	case 0x12:
	    cpu.h.WriteByte(cpu.getDE(), cpu.getA());
	    break;
	case 0x02:
	    cpu.h.WriteByte(cpu.getBC(), cpu.getA());
	    break;
	default:
	    cpu.illegal();
	}
    }	
}
