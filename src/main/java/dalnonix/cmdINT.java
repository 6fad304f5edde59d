/*
 * Maps DI and EI to cpu.di() and cpu.ei(); any other opcode logs an error string and calls
 * cpu.illegal().
 */
package dalnonix;

class cmdINT extends opcode  {

    public cmdINT(CPU processor) {
	cpu = processor;
    }
    
    public String log() {
	switch(cpu.getCurrentOpcode()) {
	case 0xF3:
	    return ("DI");
	case 0xFB:
	    return ("EI");
	default:
	    return ("Opcode error " + 7);
	}
    }
    
    public void execute() {
	switch(cpu.getCurrentOpcode()) {
	case 0xF3:  // DI
	    cpu.di();
	    break;
	case 0xfb:  // EI
	    cpu.ei();
	    break;
	default:
	    cpu.illegal();
	}
    }
}
