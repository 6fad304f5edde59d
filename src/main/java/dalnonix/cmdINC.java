/*
 * Increments an 8-bit register, a 16-bit pair or the byte at HL, chosen by the current opcode. The
 * byte forms read the value, add one with halfAdd, set the flags and write it back. The pair forms
 * only add one and leave the flags alone. log() reads sData and iData, so for INC A and INC (HL)
 * it reports values left by the last execute().
 */
package dalnonix;

class cmdINC extends opcode  {
    /**
     * Address taken from HL by the last INC (HL); log() prints it, so it means something only
     * after that case has run.
     */
    private int iData;
    /**
     * Byte result of the last 8-bit increment; log() for INC A uses it to show the new value of A.
     */
    private short sData;

    public cmdINC(CPU processor) {
	cpu = processor;
    }
    
    public String log() {
	switch(cpu.getCurrentOpcode()) {
	case 0x04:
	    return ("INC B");
	case 0x0c:
	    return ("INC C");
	case 0x14:
	    return ("INC D");
	case 0x1c:
	    return ("INC E");
	case 0x24:
	    return ("INC H");
	case 0x2c:
	    return ("INC L");
	case 0x3c:
	    return ("INC A: A=" + (Integer.toHexString(sData)));
	case 0x03:
	    return ("INC BC");
	case 0x13:
	    return ("INC DE");
	case 0x23:
	    return ("INC HL");
	case 0x33:
	    return ("INC SP");
	case 0x34:
	    return ("INC (HL), Data:" + (Integer.toHexString(iData)));
	default:
	    return ("Opcode error " + 5);
	}
    }
    
    public void execute() {
	switch(cpu.getCurrentOpcode()) {
	case 0x04:   // INC B
	    sData = cpu.getB();
	    // halfAdd sets H on a carry out of bit 3, e.g. 0x0F+1 gives 0x10; carry is
	    // never set here, so C keeps its old value.
	    sData = cpu.halfAdd(sData, (short)0x01);
	    cpu.setSf(cpu.getSignByte(sData));
	    cpu.setZf(cpu.getZeroByte(sData));
	    // N is cleared because this is an addition; S and Z come from the incremented value before
	    // it is stored back.
	    cpu.setNf(false);
	    cpu.setB(sData);
	    break;
	case 0x0c:   // INC C
	    sData = cpu.getC();
	    sData = cpu.halfAdd(sData, (short)0x01);
	    cpu.setSf(cpu.getSignByte(sData));
	    cpu.setZf(cpu.getZeroByte(sData));
	    cpu.setNf(false);
	    cpu.setC(sData);
	    break;
	case 0x14:   // INC D
	    sData = cpu.getD();
	    sData = cpu.halfAdd(sData, (short)0x01);
	    cpu.setSf(cpu.getSignByte(sData));
	    cpu.setZf(cpu.getZeroByte(sData));
	    cpu.setNf(false);
	    cpu.setD(sData);
	    break;
	case 0x1c:   // INC E
	    sData = cpu.getE();
	    sData = cpu.halfAdd(sData, (short)0x01);
	    cpu.setSf(cpu.getSignByte(sData));
	    cpu.setZf(cpu.getZeroByte(sData));
	    cpu.setNf(false);
	    cpu.setE(sData);
	    break;
	case 0x24:   // INC H
	    sData = cpu.getH();
	    sData = cpu.halfAdd(sData, (short)0x01);
	    cpu.setSf(cpu.getSignByte(sData));
	    cpu.setZf(cpu.getZeroByte(sData));
	    cpu.setNf(false);
	    cpu.setH(sData);
	    break;
	case 0x2c:   // INC L
	    sData = cpu.getL();
	    sData = cpu.halfAdd(sData, (short)0x01);
	    cpu.setSf(cpu.getSignByte(sData));
	    cpu.setZf(cpu.getZeroByte(sData));
	    cpu.setNf(false);
	    cpu.setL(sData);
	    break;
	case 0x3c:   // INC A
	    sData = cpu.getA();
	    sData = cpu.halfAdd(sData, (short)0x01);
	    cpu.setSf(cpu.getSignByte(sData));
	    cpu.setZf(cpu.getZeroByte(sData));
	    cpu.setNf(false);
	    cpu.setA(sData);
	    break;
	// Pair increments read the 16-bit value, add one and store it without touching any flag, e.g.
	// BC=0x12FF becomes 0x1300.
	case 0x03:  // INC BC
	    cpu.setBC(cpu.getBC() + 0x01);
	    break;
	case 0x13:  // INC DE
	    cpu.setDE(cpu.getDE() + 0x01);
	    break;
	case 0x23:  // INC HL
	    cpu.setHL(cpu.getHL() + 0x01);
	    break;
	case 0x33:  // INC SP
	    cpu.setSP(cpu.getSP() + 0x01);
	    break;
	case 0x34:   // INC (HL)
	    // The address is held in iData so the write-back goes to the same location that was read.
	    iData = cpu.getHL();
	    sData = cpu.h.ReadByte(iData);
	    sData = cpu.halfAdd(sData, (short)0x01);
	    cpu.setSf(cpu.getSignByte(sData));
	    cpu.setZf(cpu.getZeroByte(sData));
	    cpu.setNf(false);
	    cpu.h.WriteByte(iData, sData);
	    break;
	default:
	    cpu.illegal();
	}
    }	
}
