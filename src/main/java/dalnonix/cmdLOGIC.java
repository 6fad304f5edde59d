/*
 * Carries out CCF, SCF and CPL on the carry flag and A, chosen by the current opcode; none of them
 * reads memory or fetches an operand.
 */
package dalnonix;

class cmdLOGIC extends opcode  {
    private short sData;

    public cmdLOGIC(CPU processor) {
	cpu = processor;
    }
    
    public String log() {
	switch(cpu.getCurrentOpcode()) {
	case 0x3f:  // CCF
	    return ("CCF");
	case 0x2f:
	    return ("CPL");
	case 0x37:
	    return ("SCF");
	default:
	    return ("Opcode error " + 23);
	}
    }
    
    public void execute() {
	switch(cpu.getCurrentOpcode()) {
	case 0x3f: // CCF
	    // CCF inverts carry and clears N; H takes the old carry.
	    cpu.setHf(cpu.getCf());
	    if(cpu.getCf())
		cpu.setCf(false);
	    else
		cpu.setCf(true);
	    cpu.setNf(false);
	    break;
	case 0x37: // SCF
	    cpu.setCf(true);
	    cpu.setNf(false);
	    cpu.setHf(false);
	    break;
	case 0x2f: // CPL
	    sData = cpu.getA();
	    // The complement covers all 16 bits of the short, e.g. 0x000F becomes 0xFFF0, whose low
	    // byte 0xF0 is the CPL result.
	    sData = (short)(~sData);
	    cpu.setA(sData);
	    cpu.setHf(true);
	    cpu.setNf(true);
	    break;
	default:
	    cpu.illegal();
	}
    }
}
