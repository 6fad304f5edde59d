/*
 * Performs the bitwise AND of A with a register, the byte at address HL, or an immediate byte, and
 * gives each opcode's mnemonic. Every case writes the result into A, then sets H, clears N and C,
 * and derives S, Z and P/V from the result.
 */
package dalnonix;

class cmdAND extends opcode {

	/**
	 * Holds the latest operand and then the AND result; log also reads it for the immediate form.
	 */
	private short sData;

	public cmdAND(CPU c) {
		cpu = c;
	}

	public String log() {
		switch (cpu.getCurrentOpcode()) {
		case 0xA0:
			return "AND B";
		case 0xA1:
			return "AND C";
		case 0xA2:
			return "AND D";
		case 0xA3:
			return "AND E";
		case 0xA4:
			return "AND H";
		case 0xA5:
			return "AND L";
		case 0xA6:
			return "AND(HL)";
		case 0xA7:
			return "AND A";

		case 0xE6:
			return "AND " + Integer.toHexString(sData);
		default:
			return "Opcode error 10";
		}
	}

	public void execute() {
		switch (cpu.getCurrentOpcode()) {
		case 0xA0:
			sData = cpu.getB();
			// AND can only clear bits of A; for example, A=0x3C with B=0x0F gives 0x0C. No carry
			// can come out, which is why C is cleared below.
			sData = (short) (sData & (cpu.getA()));
			cpu.setA(sData);
			cpu.setHf(true);
			cpu.setNf(false);
			cpu.setCf(false);
			cpu.setSf(cpu.getSignByte(sData));
			cpu.setZf(cpu
					.getZeroByte(sData));
			cpu.setPVf((cpu
					.getParityByte(sData)));
			break;
		case 0xA1:
			sData = cpu.getC();
			sData = (short) (sData & (cpu.getA()));
			cpu.setA(sData);
			cpu.setHf(true);
			cpu.setNf(false);
			cpu.setCf(false);
			cpu.setSf(cpu
					.getSignByte(sData));
			cpu.setZf(cpu
					.getZeroByte(sData));
			cpu.setPVf((cpu
					.getParityByte(sData)));

			break;
		case 0xA2:
			sData = cpu.getD();
			sData = (short) (sData & (cpu.getA()));
			cpu.setA(sData);
			cpu.setHf(true);
			cpu.setNf(false);
			cpu.setCf(false);
			cpu.setSf(cpu
					.getSignByte(sData));
			cpu.setZf(cpu
					.getZeroByte(sData));
			cpu.setPVf((cpu
					.getParityByte(sData)));
			break;
		case 0xA3:
			sData = cpu.getE();
			sData = (short) (sData & (cpu.getA()));
			cpu.setA(sData);
			cpu.setHf(true);
			cpu.setNf(false);
			cpu.setCf(false);
			cpu.setSf(cpu
					.getSignByte(sData));
			cpu.setZf(cpu
					.getZeroByte(sData));
			cpu.setPVf((cpu
					.getParityByte(sData)));
			break;
		case 0xA4:
			sData = cpu.getH();
			sData = (short) (sData & (cpu.getA()));
			cpu.setA(sData);
			cpu.setHf(true);
			cpu.setNf(false);
			cpu.setCf(false);
			cpu.setSf(cpu
					.getSignByte(sData));
			cpu.setZf(cpu
					.getZeroByte(sData));
			cpu.setPVf((cpu
					.getParityByte(sData)));
			break;
		case 0xA5:
			sData = cpu.getL();
			sData = (short) (sData & (cpu.getA()));
			cpu.setA(sData);
			cpu.setHf(true);
			cpu.setNf(false);
			cpu.setCf(false);
			cpu.setSf(cpu
					.getSignByte(sData));
			cpu.setZf(cpu
					.getZeroByte(sData));
			cpu.setPVf((cpu
					.getParityByte(sData)));
			break;

		case 0xA6:
			// The operand is the memory byte at the address in HL, read through cpu.h.
			sData = cpu.h.ReadByte(cpu.getHL());

			sData = (short) (sData & (cpu.getA()));
			cpu.setA(sData);
			cpu.setHf(true);
			cpu.setNf(false);
			cpu.setCf(false);
			cpu.setSf(cpu
					.getSignByte(sData));
			cpu.setZf(cpu
					.getZeroByte(sData));
			cpu.setPVf((cpu
					.getParityByte(sData)));
			break;

		case 0xA7:
			// ANDing A with itself leaves its value as it was, but every flag is still set from
			// it.
			sData = cpu.getA();

			sData = (short) (sData & (cpu.getA()));
			cpu.setA(sData);
			cpu.setHf(true);
			cpu.setNf(false);
			cpu.setCf(false);
			cpu.setSf(cpu
					.getSignByte(sData));
			cpu.setZf(cpu
					.getZeroByte(sData));
			cpu.setPVf((cpu
					.getParityByte(sData)));
			break;

		case 0xE6: {
			// The immediate byte is fetched into a local first, so afterwards sData holds the
			// result, not the operand.
			final short sTemp = cpu.getByte();
			sData = (short) (sTemp & (cpu.getA()));
			cpu.setA(sData);
			cpu.setHf(true);
			cpu.setNf(false);
			cpu.setCf(false);
			cpu.setSf(cpu
					.getSignByte(sData));
			cpu.setZf(cpu
					.getZeroByte(sData));
			cpu.setPVf((cpu
					.getParityByte(sData)));
		}
			break;
		default:
			// Unhandled opcode: A and the flags are not touched here, and the CPU's illegal
			// routine takes over.
			cpu.illegal();
		}

	}

}
