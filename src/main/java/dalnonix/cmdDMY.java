/*
 * Runs opcode 0 as a no-op with an empty log line and sends any other opcode to cpu.illegal.
 */
package dalnonix;

class cmdDMY extends opcode {
	
	public cmdDMY(CPU c) {
		cpu=c;
	}
	
	public String log() {
		switch (cpu.getCurrentOpcode()) {
			case 0x000: 		return ""; // NOP

		}
		return "Opcode error nnn";
	}
	public void execute() {
		switch (cpu.getCurrentOpcode()) {
			case 0x000: 		return; // NOP
			default:cpu.illegal();			break;
		}
	}
}
