/*
 * Compares A with a register, the byte at HL, or an immediate byte by running the subtraction
 * through halfSubCarry and keeping only the flags. Unlike a subtraction, the result is never
 * written back to A. N is set, and S and Z come from the difference.
 */
package dalnonix;

class cmdCP extends opcode {

	/**
	 * Holds the HL address, used only by the memory form.
	 */
	private int iData;
	/**
	 * Difference from the last compare; it is used for S and Z and never stored into a register.
	 */
	private short sData;

	public cmdCP(CPU c) {
		cpu = c;
	}

	public String log() {
		switch (cpu.getCurrentOpcode()) {
		case 0xB8:
			return "CP B";
		case 0xB9:
			return "CP C";
		case 0xBA:
			return "CP D";
		case 0xBB:
			return "CP E";
		case 0xBC:
			return "CP H";
		case 0xBD:
			return "CP L";
		case 0xbe:
			return "CP(HL)";
		case 0xbf:
			return "CP A";

		case 0xFE:
			return "CP n";
		default:
			return "Opcode error 15";
		}
	}

	public void execute() {
		switch (cpu.getCurrentOpcode()) {
		case 0xb8:
			// A is the minuend and the operand the subtrahend, so a zero difference means the two
			// were equal, and Z is derived from that value.
			sData = cpu.halfSubCarry(cpu.getA(), cpu.getB());
			cpu.setNf(true);
			cpu.setSf(cpu.getSignByte(sData));
			cpu.setZf(cpu.getZeroByte(sData));

			break;
		case 0xb9:
			sData = cpu.halfSubCarry(cpu.getA(), cpu.getC());
			cpu.setNf(true);
			cpu.setSf(cpu.getSignByte(sData));
			cpu.setZf(cpu.getZeroByte(sData));
			break;
		case 0xba:
			sData = cpu.halfSubCarry(cpu.getA(), cpu.getD());
			cpu.setNf(true);
			cpu.setSf(cpu.getSignByte(sData));
			cpu.setZf(cpu.getZeroByte(sData));

			break;
		case 0xbb:
			sData = cpu.halfSubCarry(cpu.getA(), cpu.getE());
			cpu.setNf(true);
			cpu.setSf(cpu.getSignByte(sData));
			cpu.setZf(cpu.getZeroByte(sData));
			break;
		case 0xbc:
			sData = cpu.halfSubCarry(cpu.getA(), cpu.getH());
			cpu.setNf(true);
			cpu.setSf(cpu.getSignByte(sData));
			cpu.setZf(cpu.getZeroByte(sData));
			break;
		case 0xbd:
			sData = cpu.halfSubCarry(cpu.getA(), cpu.getL());
			cpu.setNf(true);
			cpu.setSf(cpu.getSignByte(sData));
			cpu.setZf(cpu.getZeroByte(sData));
			break;

		case 0xbe:
			iData = cpu.getHL();
			sData = cpu.halfSubCarry(cpu.getA(), cpu.h.ReadByte(iData));
			cpu.setNf(true);
			cpu.setSf(cpu.getSignByte(sData));
			cpu.setZf(cpu.getZeroByte(sData));
			break;

		case 0xbf:
			// Comparing A with itself always gives a zero difference.
			sData = cpu.halfSubCarry(cpu.getA(), cpu.getA());
			cpu.setNf(true);
			cpu.setSf(cpu.getSignByte(sData));
			cpu.setZf(cpu.getZeroByte(sData));
			break;

		case 0xFE:
			// getByte fetches the immediate operand that follows the opcode.
			sData = cpu.halfSubCarry(cpu.getA(), cpu.getByte());
			cpu.setNf(true);
			cpu.setSf(cpu.getSignByte(sData));
			cpu.setZf(cpu.getZeroByte(sData));
			break;
		default:
			// Unhandled opcode goes to the CPU's illegal routine; no flag is set here.
			cpu.illegal();
		}

	}

}
