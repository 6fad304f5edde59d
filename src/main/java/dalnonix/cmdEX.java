/*
 * Handles the exchange instructions: the two register-set swaps go to CPU helpers, while EX
 * (SP),HL and EX DE,HL swap through the address and value fields.
 */
package dalnonix;

class cmdEX extends opcode {
	private int address;
	private short value;
	
	public cmdEX(CPU c) {
		cpu=c;
	}
	
	public String log() {
		switch (cpu.getCurrentOpcode()) {
			case 0x08: return "EX AF,AF'";
			case 0xd9: return "EXX";
			case 0xe3: return "EX (SP),HL";
			case 0xeb: return "EX DE,HL";

		}
		return "Opcode error 14";
	}

	public void execute() {
		switch (cpu.getCurrentOpcode()) {
			case 0x08: // EX AF,AF'
					cpu.exAFAF();
					break;
			case 0xd9: // EXX
					cpu.exBCDEHL();
					break;
			case 0xe3: // EX (SP),HL
					address=cpu.getSP(); // (SP)
					// L swaps with the byte at SP, then H with the byte above it, keeping the low
					// byte first in memory.
					value=cpu.getL(); cpu.setL(cpu.h.ReadByte(address)); cpu.h.WriteByte(address,value);
					// Masking wraps SP 0xFFFF to 0x0000, so the high byte stays within 16-bit
					// addresses.
					address=(address+1) & 0xffff; // (SP)+
					value=cpu.getH(); cpu.setH(cpu.h.ReadByte(address)); cpu.h.WriteByte(address,value);
					break;
			case 0xeb: // EX DE,HL
					// address holds the old HL here so it survives the overwrite.
					address=cpu.getHL(); // HL
					cpu.setHL(cpu.getDE()); // HL=DE
					cpu.setDE(address); // DE=old HL
					break;

		default:
			cpu.illegal();					break;
		}
	}
}
