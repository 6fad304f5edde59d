/*
 * Executes and names the four ADD HL,rr opcodes: addCarry sums HL with BC, DE, HL or SP, and the
 * result goes back into HL.
 */
package dalnonix;

class cmdADD16 extends opcode {

	public cmdADD16(CPU c) {
		cpu = c;
	}

	public String log() {
		switch (cpu.getCurrentOpcode()) {

		case 0x09:
			return ("ADD HL,BC");
		case 0x19:
			return ("ADD HL,DE");
		case 0x29:
			return ("ADD HL,HL");
		case 0x39:
			return ("ADD HL,SP");

		default:
			return ("Opcode error 20");
		}
	}

	public void execute() {
		switch (cpu.getCurrentOpcode()) {
		case 0x09:{
			// P/V is saved before addCarry and restored after it, so anything addCarry does to P/V
			// is undone and this add leaves that flag as it was; N is then cleared.
			final boolean bTemp = cpu.getPVf();
			cpu.setHL(cpu.addCarry(cpu.getHL(), cpu.getBC()));
			cpu.setPVf(bTemp);
			cpu.setNf(false);
		}
			break;
		case 0x19:{
				final boolean bTemp = cpu.getPVf();
				cpu.setHL(cpu.addCarry(cpu.getHL(), cpu.getDE()));
				cpu.setPVf(bTemp);
				cpu.setNf(false);
		}
			break;
		case 0x29: {
			final boolean bTemp = cpu.getPVf();
			cpu.setHL(cpu.addCarry(cpu.getHL(), cpu.getHL()));
			cpu.setPVf(bTemp);
			cpu.setNf(false);
		}
		   break;
		case 0x39: {
			final boolean bTemp = cpu.getPVf();
			cpu.setHL(cpu.addCarry(cpu.getHL(), cpu.getSP()));
			cpu.setPVf(bTemp);
			cpu.setNf(false);
		}
		   break;

		default:
			cpu.illegal();
		}

	}

}
