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
		// Adds (or after a subtraction, N set, takes away) 06h for a low digit over 9 or a half
		// carry, and 60h for a value over 99h or a carry.
		case 0x27:
			sData = cpu.getA();
			iData = 0;
			if (cpu.getHf() || (sData & 0x0f) > 9)
				iData = 0x06;
			if (cpu.getCf() || sData > 0x99) {
				iData |= 0x60;
				cpu.setCf(true);
			}
			if (cpu.getNf()) {
				cpu.setHf(cpu.getHf() && (sData & 0x0f) < 6);
				sData = (short) ((sData - iData) & 0xff);
			} else {
				cpu.setHf((sData & 0x0f) > 9);
				sData = (short) ((sData + iData) & 0xff);
			}
			cpu.setA(sData);
			cpu.setSf(cpu.getSignByte(sData));
			cpu.setZf(cpu.getZeroByte(sData));
			cpu.setPVf(cpu.getParityByte(sData));
			break;
		default:
			cpu.illegal();

		}

	}

}
