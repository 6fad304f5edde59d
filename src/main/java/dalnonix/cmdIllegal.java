/*
 * Catch-all handler: logs a fixed error string and calls cpu.illegal().
 */
package dalnonix;

class cmdIllegal extends opcode  {
    
    public cmdIllegal(CPU processor) {
	cpu = processor;
    }
    
    public String log() {
	return ("Opcode error " + 2);
    }
    
    public void execute() {
	cpu.illegal();
    }
}
