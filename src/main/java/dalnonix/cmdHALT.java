/*
 * Runs the HALT instruction through cpu.halt and logs its mnemonic.
 */
package dalnonix;

class cmdHALT extends opcode {

	public cmdHALT(CPU c) {
		cpu = c;
	}

	public String log() {
		return ("HALT");
	}

	public void execute() {
		cpu.halt();
	}
}
