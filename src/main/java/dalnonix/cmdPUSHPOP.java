package dalnonix;

/**
 * Moves a 16-bit register pair to or from the stack; all stack pointer handling is left to
 * cpu.push and cpu.pop.
 */
class cmdPUSHPOP extends opcode {

	public cmdPUSHPOP(CPU c) {
		cpu = c;
	}

//POP BC : Stack nach Register BC
//PUSH BC : Regsiter BC auf Stack
//POP DE : Stack nach Register DE
//PUSH DE : Register DE auf Stack
//POP HL : Stack nach Register HL
//PUSH HL : Register HL auf Stack
//POP AF : Stack nach Akku,Register F
//PUSH AF : Akku, Register F auf Stack
	public String log() {
		switch (cpu.getCurrentOpcode()) {
			case 0xc1 : return "POP BC";
			case 0xc5 : return "PUSH BC";
			case 0xd1 : return "POP DE";
			case 0xd5 : return "PUSH DE";
			case 0xe1 : return "POP HL";
			case 0xe5 : return "PUSH HL";
			case 0xf1 : return "POP AF";
			case 0xf5 : return "PUSH AF";
		}
		return ("Opcode error 19");
	}

	public void execute() {
		switch (cpu.getCurrentOpcode()) {
			// POP loads the pair from the stack, and PUSH stores the pair onto it.
			case 0xc1 : {  cpu.setBC(cpu.pop());
			               break; }
           	case 0xc5 : {  cpu.push(cpu.getBC());
                           break; }
            case 0xd1 : {  cpu.setDE(cpu.pop());
                           break; }
           	case 0xd5 : {  cpu.push(cpu.getDE());
                           break; }
           	case 0xe1 : {  cpu.setHL(cpu.pop());
           				   break; }
           	case 0xe5 : {  cpu.push(cpu.getHL());
                           break; }
           	// POP AF overwrites the flags register as well as A.
           	case 0xf1 : {  cpu.setAF(cpu.pop());
                           break; }
           	case 0xf5 : {  cpu.push(cpu.getAF());
                           break; }
			// Any opcode not listed here is passed to cpu.illegal.
			default : cpu.illegal();
		}
	}
}
