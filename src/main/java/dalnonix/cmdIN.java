package dalnonix;

/**
 * Handles IN A,(n): reads one port byte into A; the flags are left as they were.
 */
class cmdIN extends opcode  {
    private short sData;
    short sPort;

    public cmdIN(CPU processor) {
	cpu = processor;
    }
    
    public String log() {
	switch(cpu.getCurrentOpcode()) {
	case 0xdb:
	    return ("IN A,(" + (Integer.toHexString(sPort)) + ")");
	default:
	    return ("Opcode error " + 21);
	}
    }
    
    public void execute() {
	switch(cpu.getCurrentOpcode()) {
	case 0xdb:   // IN A,(n)
	    // The port number is the operand byte after the opcode, so this fetch must come before the
	    // read.
	    sPort = cpu.getByte();
	    sData = cpu.h.in(sPort);
	    cpu.setA(sData);
	    break;
	default:
	    cpu.illegal();
	}
    }    
}
