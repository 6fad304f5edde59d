/*
 * Decrements B and, while the result is non-zero, adds a signed offset byte to the program
 * counter; the target is kept so log can show it.
 */
package dalnonix;

class cmdDJNZ extends opcode {
	private int target;
	private short value;
	private byte offset;
	
	public cmdDJNZ(CPU c) {
		cpu=c;
	}
	
	public String log() {
		switch (cpu.getCurrentOpcode()) {
			case 0x10: return "DJNZ "+Integer.toHexString(target);
		}
		return "Opcode error 12";
	}
	public void execute() {
		switch (cpu.getCurrentOpcode()) {
			case 0x10: // DJNZ nn
					// The byte cast makes the offset signed, so 0xFE gives -2; it is added to PC
					// as it stands after this fetch.
					offset=(byte)cpu.getByte();
					value=(short)(cpu.getB()-1); // B
					cpu.setB(value); // Write back to B
					target = cpu.getPC() + offset;
					if (value!=0) cpu.setPC(target);  // Branch while B is non-zero
					break;

		default:
			cpu.illegal();					break;
		}
	}
}
