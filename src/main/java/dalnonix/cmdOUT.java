package dalnonix;

/**
 * Executes OUT (n),A: the value in A is written to an 8-bit port whose number comes from the byte
 * after the opcode.
 */
class cmdOUT extends opcode {
	private short	sPort;

	public cmdOUT(CPU c) {
		cpu = c;
	}

//OUT (n), A : Legt Inhalt des Akkumulators auf Port
	public String log() {
		// sPort is only set in execute, so this text shows the last port written and is stale if
		// called before execute.
		return ("OUT (" + Integer.toHexString(sPort) + "), A");
	}

	public void execute() {
		// The port byte must be fetched before the write, because fetching it is what moves past
		// the operand.
		sPort = cpu.getByte();
		cpu.h.out(sPort, cpu.getA() );
	}
}
