package dalnonix;

/**
 * Executes RET and its conditional forms. A return pops the address from the stack into PC.
 */
class cmdRET extends opcode {
	public cmdRET(CPU c) {
		cpu = c;
	}

//RET : Kehrt aus einem Programm nach der Rückkehr wieder zum 16-Bit Adreßbuchs des Programms zurück
//RET NZ : Kehrt aus Prgramm nach Rückkehr zurück wenn Zero-Flag nicht gesetzt ist
//RET Z : Kehrt aus Programm nach Rückkehr zurück wenn Zero-Flag gesetzt ist
//RET NC : Kehrt aus Programm nach Rückkehr zurück wenn Carry-Flag nicht gesetzt ist
//RET C : Kehrt aus Programm nach Rückkehr zurück wenn Carry-Flag gesetzt ist
//RET PO : Kehrt aus Programm nach Rückkehr zurück wenn Parity/Off-Flag nicht gesetzt ist
//RET PE : Kehrt aus Programm nach Rückkehr zurück wenn Parity/Off-Flag gesetzt ist
//RET P : Kehrt aus Programm nach Rückkehr zurück wenn Sign-Flag nicht gesetzt ist
//RET M : Kehrt aus Programm nach Rückkehr zurück wenn Sign-Flag gesetzt ist
	public String log() {
		// The mnemonic is picked from the opcode that is currently being executed.
		switch (cpu.getCurrentOpcode()) {
			case 0xc0 : return "RET NZ";
			case 0xc8 : return "RET Z";
			case 0xc9 : return "RET";
			case 0xd0 : return "RET NC";
			case 0xd8 : return "RET C";
			case 0xe0 : return "RET PO";
			case 0xe8 : return "RET PE";
			case 0xf0 : return "RET P";
			case 0xf8 : return "RET M";
		}
		return ("Opcode error 4");
	}
	
	public void execute() {
		switch (cpu.getCurrentOpcode()) {
			// When the condition fails, nothing is popped, so the stack and PC stay as they were
			// and execution goes on after this opcode.
			case 0xc0 : {  if (!cpu.getZf()) { cpu.setPC(cpu.pop() ); }
			               break;
			            }
			case 0xc8 : {  if (cpu.getZf()) { cpu.setPC(cpu.pop() ); }
					       break;
					    }
			// The plain RET at 0xc9 always pops, with no flag test.
			case 0xc9 : {  cpu.setPC( cpu.pop() );
			               break; }
  		    case 0xd0 : {  if (!cpu.getCf()) { cpu.setPC(cpu.pop() ); }
    	    	           break;
    	    	        }
            case 0xd8 : {  if (cpu.getCf()) { cpu.setPC(cpu.pop() ); }
	    		    	   break;
	    		    	}
			// PO and PE test the P/V flag: PO returns when it is clear, PE when it is set.
			case 0xe0 : {  if (!cpu.getPVf()) { cpu.setPC(cpu.pop() ); }
         			       break;
         				}
			case 0xe8 : {  if (cpu.getPVf()) { cpu.setPC(cpu.pop() ); }
         			       break;
         		    	}
			// P and M test the sign flag: P returns when it is clear, M when it is set.
			case 0xf0 : {  if (!cpu.getSf()) { cpu.setPC(cpu.pop() ); }
			               break;
			            }
			case 0xf8 : {  if (cpu.getSf()) { cpu.setPC(cpu.pop() ); }
			               break;
			            }
			// Any opcode not listed here is passed to cpu.illegal.
			default : cpu.illegal();			
		}
	}
}
