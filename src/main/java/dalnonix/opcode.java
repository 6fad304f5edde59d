/*
 * Instruction handler base: execute does nothing and log returns an empty string.
 */
package dalnonix;

class opcode {
	protected CPU	cpu;

	public opcode() {
	}

	public void execute() {
	}

	public String log() {
		return ( "" );
	}

}
