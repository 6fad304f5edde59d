/*
 * Implements unconditional and conditional CALL: the target word is fetched, and if the condition
 * holds, the current PC is pushed and PC is set to the target.
 */
package dalnonix;

class cmdCALL extends opcode {

	/**
	 * Target address read by getWord; every case reuses it.
	 */
	int iTemp;

	public cmdCALL(CPU c) {
		cpu = c;
	}

	public String log() {
		switch (cpu.getCurrentOpcode()) {
		case 0xc4:
			return "CALL NZ, nn";
		case 0xcc:
			return "CALL Z, nn";
		case 0xcd:
			return "CALL " + Integer.toHexString(cpu.getPC());
		case 0xd4:
			return "CALL NC, nn";
		case 0xdc:
			return "CALL C, nn";
		case 0xe4:
			return "CALL PO, nn";
		case 0xec:
			return "CALL PE, nn";
		case 0xf4:
			return "CALL P, nn";
		case 0xFC:
			return "CALL M, nn";
		default:
			return "Opcode error 3";
		}
	}

	public void execute() {
		switch (cpu.getCurrentOpcode()) {
		case 0xc4:
			// Every conditional case reads the target before the test, so the operand fetch
			// happens whether or not the call is taken.
			iTemp = cpu.getWord();
			if (cpu.getZf() == false) {
				// PC is pushed after getWord has run, so the saved value is whatever getPC returns
				// once the operand has been fetched.
				cpu.push(cpu.getPC());
				cpu.setPC(iTemp);
			}
			break;
		case 0xcc:
			iTemp = cpu.getWord();
			if (cpu.getZf() == true) {
				cpu.push(cpu.getPC());
				cpu.setPC(iTemp);
			}
			break;
		case 0xcd: {

			iTemp = cpu.getWord();
			cpu.push(cpu.getPC());
			cpu.setPC(iTemp);
		}
			break;
		case 0xd4:
			iTemp = cpu.getWord();
			if (cpu.getCf() != true) {
				cpu.push(cpu.getPC());
				cpu.setPC(iTemp);
			}
			break;
		case 0xdc:
			iTemp = cpu.getWord();
			if (cpu.getCf() == true) {
				cpu.push(cpu.getPC());
				cpu.setPC(iTemp);
			}
			break;
		case 0xe4:
			iTemp = cpu.getWord();
			// PO branch: calls only when P/V is clear; 0xec is its inverse, PE.
			if (cpu.getPVf() != true) {
				cpu.push(cpu.getPC());
				cpu.setPC(iTemp);
			}
			break;
		case 0xec:
			iTemp = cpu.getWord();
			if (cpu.getPVf() == true) {
				cpu.push(cpu.getPC());
				cpu.setPC(iTemp);
			}
			break;
		case 0xf4:
			iTemp = cpu.getWord();
			if (cpu.getSf() != true) {
				cpu.push(cpu.getPC());
				cpu.setPC(iTemp);
			}
			break;
		case 0xfc:
			iTemp = cpu.getWord();
			if (cpu.getSf() == true) {
				cpu.push(cpu.getPC());
				cpu.setPC(iTemp);
			}
			break;
		default:
			cpu.illegal();
		}
	}
}
