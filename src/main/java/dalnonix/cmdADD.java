/*
 * Implements the 8-bit add group: log maps the current opcode to its mnemonic, and execute applies
 * that opcode to the CPU given at construction. ADD opcodes 0x80 to 0x87 take a register or, for
 * 0x86, the byte at address HL. ADC opcodes 0x88 to 0x8F do the same but also pass the carry flag
 * in. 0xC6 and 0xCE use an immediate byte. Each case runs its sum through halfAddCarry, stores it
 * in A and sets N, S and Z from it.
 */
package dalnonix;

class cmdADD extends opcode {

	/**
	 * Holds the sum from the most recent execute; each case overwrites it before using it.
	 */
	private short sData;

	/**
	 * Keeps the CPU whose current opcode, registers and flags both methods read and write.
	 */
	public cmdADD(CPU c) {
		cpu = c;
	}

	/**
	 * Returns only a text mnemonic and changes no state; any opcode outside this group yields the
	 * error string instead of throwing.
	 */
	public String log() {

		switch (cpu.getCurrentOpcode()) {
		case 0x80:
			return ("ADD A,B");
		case 0x81:
			return ("ADD A,C");
		case 0x82:
			return ("ADD A,D");
		case 0x83:
			return ("ADD A,E");
		case 0x84:
			return ("ADD A,H");
		case 0x85:
			return ("ADD A,L");
		case 0x86:
			return ("ADD A,(HL)");
		case 0x87:
			return ("ADD A,A");

		case 0x88:
			return ("ADC A,B");
		case 0x89:
			return ("ADC A,C");
		case 0x8A:
			return ("ADC A,D");
		case 0x8B:
			return ("ADC A,E");
		case 0x8C:
			return ("ADC A,H");
		case 0x8D:
			return ("ADC A,L");
		case 0x8E:
			return ("ADC A,(HL)");
		case 0x8f:
			return ("ADC A,A");

		case 0xC6:
			return ("ADD A,n");
		case 0xCE:
			return ("ADC A,n");

		default:
			return ("Opcode error 17");
		}
	}

	/**
	 * Every case runs in the same order: compute the sum, clear N, derive S and Z from that sum,
	 * then write it into A. The flags are taken from sData rather than from A, so they reflect
	 * exactly what halfAddCarry returned. N, S and Z are the only flags written directly in this
	 * method.
	 */
	public void execute() {
		
		switch (cpu.getCurrentOpcode()) {
		case 0x80:
			sData = cpu.halfAddCarry(cpu.getA(), cpu.getB());
			cpu.setNf(false);
			cpu.setSf(cpu.getSignByte(sData));
			cpu.setZf(cpu.getZeroByte(sData));
			cpu.setA(sData);
			break;
		case 0x81:
			sData = cpu.halfAddCarry(cpu.getA(), cpu.getC());
			cpu.setNf(false);
			cpu.setSf(cpu.getSignByte(sData));
			cpu.setZf(cpu.getZeroByte(sData));
			cpu.setA(sData);
			break;
		case 0x82:
			sData = cpu.halfAddCarry(cpu.getA(), cpu.getD());
			cpu.setNf(false);
			cpu.setSf(cpu.getSignByte(sData));
			cpu.setZf(cpu.getZeroByte(sData));
			cpu.setA(sData);
			break;
		case 0x83:
			sData = cpu.halfAddCarry(cpu.getA(), cpu.getE());
			cpu.setNf(false);
			cpu.setSf(cpu.getSignByte(sData));
			cpu.setZf(cpu.getZeroByte(sData));
			cpu.setA(sData);
			break;
		case 0x84:
			sData = cpu.halfAddCarry(cpu.getA(), cpu.getH());
			cpu.setNf(false);
			cpu.setSf(cpu.getSignByte(sData));
			cpu.setZf(cpu.getZeroByte(sData));
			cpu.setA(sData);
			break;
		case 0x85:
			sData = cpu.halfAddCarry(cpu.getA(), cpu.getL());
			cpu.setNf(false);
			cpu.setSf(cpu.getSignByte(sData));
			cpu.setZf(cpu.getZeroByte(sData));
			cpu.setA(sData);
			break;
		case 0x86: {
			// Memory operand: the byte at the address held in HL is read through cpu.h and added
			// to A.
			sData = cpu.halfAddCarry(cpu.getA(), cpu.h.ReadByte(cpu.getHL()));
			cpu.setNf(false);
			cpu.setSf(cpu.getSignByte(sData));
			cpu.setZf(cpu
					.getZeroByte(sData));
			cpu.setA(sData);

		}
			break;
		case 0x87:
			// A is passed as both operands, so this adds A to itself; for example, 0x21 gives a
			// sum of 0x42.
			sData = cpu.halfAddCarry(cpu.getA(), cpu.getA());
			cpu.setNf(false);
			cpu.setSf(cpu.getSignByte(sData));
			cpu.setZf(cpu.getZeroByte(sData));
			cpu.setA(sData);
			break;

			// ADC: the carry is added with the operand
		case 0x88: {
			// The carry flag is read before halfAddCarry runs, so the incoming carry is the one
			// used, not the carry this addition produces.
			sData = cpu.halfAddCarry(cpu.getA(), cpu.getB(), cpu.getCf());
			cpu.setNf(false);
			cpu.setSf(cpu.getSignByte(sData));
			cpu.setZf(cpu.getZeroByte(sData));
			cpu.setA(sData);
		}
			break;
		case 0x89: {
			sData = cpu.halfAddCarry(cpu.getA(), cpu.getC(), cpu.getCf());
			cpu.setNf(false);
			cpu.setSf(cpu.getSignByte(sData));
			cpu.setZf(cpu.getZeroByte(sData));
			cpu.setA(sData);
		}
			break;
		case 0x8A: {
			sData = cpu.halfAddCarry(cpu.getA(), cpu.getD(), cpu.getCf());
			cpu.setNf(false);
			cpu.setSf(cpu.getSignByte(sData));
			cpu.setZf(cpu.getZeroByte(sData));
			cpu.setA(sData);
		}
			break;
		case 0x8B: {
			sData = cpu.halfAddCarry(cpu.getA(), cpu.getE(), cpu.getCf());
			cpu.setNf(false);
			cpu.setSf(cpu.getSignByte(sData));
			cpu.setZf(cpu.getZeroByte(sData));
			cpu.setA(sData);
		}
			break;
		case 0x8C: {
			sData = cpu.halfAddCarry(cpu.getA(), cpu.getH(), cpu.getCf());
			cpu.setNf(false);
			cpu.setSf(cpu.getSignByte(sData));
			cpu.setZf(cpu.getZeroByte(sData));
			cpu.setA(sData);
		}
			break;
		case 0x8D: {
			sData = cpu.halfAddCarry(cpu.getA(), cpu.getL(), cpu.getCf());
			cpu.setNf(false);
			cpu.setSf(cpu.getSignByte(sData));
			cpu.setZf(cpu.getZeroByte(sData));
			cpu.setA(sData);
		}
			break;
		case 0x8E: {
			sData = cpu.halfAddCarry(cpu.getA(), cpu.h.ReadByte(cpu.getHL()), cpu.getCf());
			cpu.setNf(false);
			cpu.setSf(cpu.getSignByte(sData));
			cpu.setZf(cpu.getZeroByte(sData));
			cpu.setA(sData);
		}
			break;
		case 0x8F: {
			sData = cpu.halfAddCarry(cpu.getA(), cpu.getA(), cpu.getCf());
			cpu.setNf(false);
			cpu.setSf(cpu.getSignByte(sData));
			cpu.setZf(cpu.getZeroByte(sData));
			cpu.setA(sData);
		}
			break;



		case 0xC6:
			// getByte supplies the immediate operand that follows the opcode; only this case and
			// 0xCE call it.
			sData = cpu.halfAddCarry(cpu.getA(), cpu.getByte());
			cpu.setNf(false);
			cpu.setSf(cpu.getSignByte(sData));
			cpu.setZf(cpu
					.getZeroByte(sData));
			cpu.setA(sData);
			break;

		case 0xCE: {
			sData = cpu.halfAddCarry(cpu.getA(), cpu.getByte(), cpu.getCf());
			cpu.setNf(false);
			cpu.setSf(cpu.getSignByte(sData));
			cpu.setZf(cpu.getZeroByte(sData));
			cpu.setA(sData);

		}
			break;

		default:
			// Reached for an opcode this class does not handle; the CPU's illegal routine takes
			// over, and nothing here touches A or the flags.
			cpu.illegal();
		}

	}

}
