/*
 * Carries out absolute and relative jumps, both conditional and unconditional, chosen by the
 * current opcode. The absolute forms fetch a 16-bit target with getWord. The relative forms fetch
 * one byte and add it, sign-extended, to the PC value read after that fetch. Each conditional case
 * fetches its operand before it tests S, P/V, C or Z, so the fetch happens whether or not the jump
 * is taken. setPC is called only when the test is true.
 */
package dalnonix;

class cmdJPJR extends opcode  {
    /**
     * Jump target: the fetched word, HL, or PC plus the signed offset.
     */
    private int iData;
    /**
     * Relative offset as a signed byte; the cast maps 0x80–0xFF to -128..-1, e.g. 0xFE becomes -2.
     */
    private byte byData;

    public cmdJPJR(CPU processor) {
	cpu = processor;
    }
    
    public String log() {
	switch(cpu.getCurrentOpcode()) {
	case 0xC3:
	    return ("JP " + Integer.toHexString(cpu.getPC()));
	case 0xc2:
	    return ("JP NZ," + Integer.toHexString(cpu.getPC()));
	case 0xC2 + 0x08:
	    return ("JP Z," + Integer.toHexString(cpu.getPC()));
	case 0xD2:
	    return ("JP NC," + Integer.toHexString(cpu.getPC()));
	case 0xD2 + 0x08:
	    return ("JP C," + Integer.toHexString(cpu.getPC()));
	case 0xe2:
	    return ("JP PO," + Integer.toHexString(cpu.getPC()));
	case 0xea:
	    return ("JP PE," + Integer.toHexString(cpu.getPC()));
	case 0xf2:
	    return ("JP P," + Integer.toHexString(cpu.getPC()));
	case 0xfa:
	    return ("JP M," + Integer.toHexString(cpu.getPC()));
	case 0xe9:
	    return ("JMP " + Integer.toHexString(cpu.getPC()));
	case 0x18:
	    return ("JR " + Integer.toHexString(cpu.getPC()));
	case 0x20:
	    return ("JR NZ," + Integer.toHexString(cpu.getPC()));
	case 0x20 + 0x08:
	    return ("JR Z," + Integer.toHexString(cpu.getPC()));
	case 0x20 + 0x10:
	    return ("JR NC," + Integer.toHexString(cpu.getPC()));
	case 0x20 + 0x18:
	    return ("JR C," + Integer.toHexString(cpu.getPC()));
	default:
	    return ("Opcode error " + 11);
	}
    }
    
    public void execute() {
	switch(cpu.getCurrentOpcode()) {
	// JP M jumps when S is set and JP P when it is clear; PE and PO below test the P/V flag the
	// same way.
	case 0xfa:  // JP M,nn
	    iData = cpu.getWord();
	    if (cpu.getSf() == true) {
		cpu.setPC(iData);
	    }
	    break;
	case 0xf2:  // JP P,nn
	    iData = cpu.getWord();
	    if (cpu.getSf() == false) {
		cpu.setPC(iData);
	    }
	    break;
	case 0xea:  // JP PE,nn
	    iData = cpu.getWord();
	    if (cpu.getPVf() == true) {
		cpu.setPC(iData);
	    }
	    break;
	case 0xe2:  // JP PO,nn
	    iData = cpu.getWord();
	    if (cpu.getPVf() == false) {
		cpu.setPC(iData);
	    }
	    break;
	// The target is the value in HL itself, not a word read from memory at HL, and no operand is
	// fetched.
	case 0xe9:  // JMP (HL)
	    iData = cpu.getHL();
	    cpu.setPC(iData);
	    break;
	case 0xd2 + 0x08:  // JP C,nn
	    iData = cpu.getWord();
	    if (cpu.getCf() == true) {
		cpu.setPC(iData);
	    }
	    break;
	case 0xd2:  // JP NC,nn
	    iData = cpu.getWord();
	    if (cpu.getCf() == false) {
		cpu.setPC(iData);
	    }
	    break;
	case 0xc2 + 0x08:  // JP Z,nn
	    iData = cpu.getWord();
	    if (cpu.getZf() == true) {
		cpu.setPC(iData);
	    }
	    break;
	case 0xc2:  // JP NZ,nn
	    iData = cpu.getWord();
	    if (cpu.getZf() == false) {
		cpu.setPC(iData);
	    }
	    break;
	case 0xc3:  // JP nn
	    iData = cpu.getWord();
	    cpu.setPC(iData);
	    break;
	case 0x20 + 0x18: // JR C,$+2
	    // The offset is read before the carry test, and the sum uses getPC() as it stands after
	    // that read, e.g. PC 0x0102 with byte 0xFC gives 0x0102 + (-4) = 0x00FE.
	    byData = (byte)cpu.getByte();
	    if (cpu.getCf() == true) {
		iData = cpu.getPC() + (int)byData;
	    cpu.setPC(iData);
	    }
	    break;
	case 0x20 + 0x10: // JR NC,$+2
	    byData = (byte)cpu.getByte();
	    if (cpu.getCf() == false) {
		iData = cpu.getPC() + (int)byData;
		cpu.setPC(iData);
	    }
	    break;
	case 0x20 + 0x08: // JR Z,$+2
	    byData = (byte)cpu.getByte();
	    if (cpu.getZf() == true) {
		iData = cpu.getPC() + (int)byData;
		cpu.setPC(iData);
	    }
	    break;
	case 0x20: // JR NZ,$+2
	    byData = (byte)cpu.getByte();
	    if (cpu.getZf() == false) {
		iData = cpu.getPC() + (int)byData;
		cpu.setPC(iData);
	    }
	    break;
	case 0x18:   // JR $+2
	    byData = (byte)cpu.getByte();
	    iData = cpu.getPC() + (int)byData;
	    cpu.setPC(iData);
	    break;
	default:
	    cpu.illegal();
	}
    }	
}
