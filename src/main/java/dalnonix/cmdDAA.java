package dalnonix;

class cmdDAA extends opcode {

	private int iData;
	private short sData;

	public cmdDAA(CPU c) {
		cpu = c;
	}

	public String log() {
		switch (cpu.getCurrentOpcode()) {
		case 0x27:
			return ("DAA");
		default:
			return ("Opcode error 0x27");
		}
	}

	public void execute() {
		switch (cpu.getCurrentOpcode()) {
		// DAA changes neither A nor the flags here. It only prints a message, and execution
		// carries on.
		case 0x27:
			System.out
					.println("Daa command encountered, not complete <continuing anyway>");
			break;
		default:
			cpu.illegal();

		}

	}

}
