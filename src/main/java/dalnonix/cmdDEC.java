package dalnonix;

class cmdDEC extends opcode {
	private int address;
	private short value;
	
	public cmdDEC(CPU c) {
		cpu=c;
	}
	
	public String log() {
		switch (cpu.getCurrentOpcode()) {
			case 0x05: return "DEC B";
			case 0x0b: return "DEC BC";
			case 0x0d: return "DEC C";
			case 0x15: return "DEC D";
			case 0x1b: return "DEC DE";
			case 0x1d: return "DEC E";
			case 0x25: return "DEC H";
			case 0x2b: return "DEC HL";
			case 0x2d: return "DEC L";
			case 0x35: return "DEC (HL)"+", Data:"+Integer.toHexString(address);
			case 0x3b: return "DEC SP";
			case 0x3d: return "DEC A";
		}
		return "Opcode error 6";
	}

	/**
	 * Decrements the register, register pair or memory byte selected by the current opcode; log()
	 * must be called after this so the (HL) case shows the address just used.
	 */
	public void execute() {
		switch (cpu.getCurrentOpcode()) {
			case 0x05: // DEC B
					value = cpu.getB(); // B
					// halfSub does the 8-bit subtraction and sets the half-carry and
					// overflow flags; carry is never touched by any DEC case.
					value = cpu.halfSub(value,(short)1);
					cpu.setSf(cpu.getSignByte(value));
					cpu.setZf(cpu.getZeroByte(value));
					// DEC is a subtraction, so N is set in every 8-bit case.
					cpu.setNf(true);
					cpu.setB(value); // Write to B		
					break;
			case 0x0b: // DEC BC
					// The 16-bit forms change no flags; the value handed to setBC can be -1 when
					// BC is 0, so any wrap to 0xffff rests on setBC.
					cpu.setBC(cpu.getBC() - 1);
					break;
			case 0x0d: // DEC C
					value = cpu.getC(); // C
					value = cpu.halfSub(value,(short)1);
					cpu.setSf(cpu.getSignByte(value));
					cpu.setZf(cpu.getZeroByte(value));
					cpu.setNf(true);
					cpu.setC(value);
					break;
			case 0x15: // DEC D
					value = cpu.getD();// D
					value = cpu.halfSub(value,(short)1);
					cpu.setSf(cpu.getSignByte(value));
					cpu.setZf(cpu.getZeroByte(value));
					cpu.setNf(true);
					cpu.setD(value);
					break;
			case 0x1b: // DEC DE
					cpu.setDE(cpu.getDE() - 1);
					break;
			case 0x1d: // DEC E
					value = cpu.getE();// E
					value = cpu.halfSub(value,(short)1);
					cpu.setSf(cpu.getSignByte(value));
					cpu.setZf(cpu.getZeroByte(value));
					cpu.setNf(true);
					cpu.setE(value);
					break;
			case 0x25: // DEC H
					value = cpu.getH();// H
					value = cpu.halfSub(value,(short)1);
					cpu.setSf(cpu.getSignByte(value));
					cpu.setZf(cpu.getZeroByte(value));
					cpu.setNf(true);
					cpu.setH(value);
					break;
			case 0x2b: // DEC HL
					cpu.setHL(cpu.getHL() - 1);
					break;
			case 0x2d: // DEC L
					value = cpu.getL();// L
					value = cpu.halfSub(value,(short)1);
					cpu.setSf(cpu.getSignByte(value));
					cpu.setZf(cpu.getZeroByte(value));
					cpu.setNf(true);
					cpu.setL(value);
					break;
			case 0x35: // DEC (HL)
					// Keep the address in the field so the same byte is written back and log() can
					// report it.
					address = cpu.getHL();
					value=cpu.h.ReadByte(address);// Read (HL)
					value = cpu.halfSub(value,(short)1);
					cpu.setSf(cpu.getSignByte(value));
					cpu.setZf(cpu.getZeroByte(value));
					cpu.setNf(true);
					cpu.h.WriteByte(address, value);
					break;
			case 0x3b: // DEC SP
					cpu.setSP(cpu.getSP()-1); break;
			case 0x3D: // DEC A
					value=cpu.getA();// A
					value = cpu.halfSub(value,(short)1);
					cpu.setSf(cpu.getSignByte(value));
					cpu.setZf(cpu.getZeroByte(value));
					cpu.setNf(true);
					cpu.setA(value);
					break;

		default:
			cpu.illegal();					break;
		}
	}
}
