/*
 * Does nothing on execute and logs NOP; no state is touched.
 */
package dalnonix;

class cmdNOP extends opcode  {

    public cmdNOP(CPU processor) {
	cpu = processor;
    }
    
    public String log() {
	return ("NOP");
    }
    
    public void execute() {

    }
}
