package dalnonix;

/**
 * Executes RST n: the current PC is pushed and execution jumps to a fixed low address.
 */
class cmdRST extends opcode {

	public cmdRST(CPU c) {
		cpu = c;
	}

//RST 00H : Unterbrechung, springt nach 0000h
//RST 08H : Unterbrechung, springt nach 0008h
//RST 10H : Unterbrechung, springt nach 0010h
//RST 18H : Unterbrechung, springt nach 0018h
//RST 20H : Unterbrechung, springt nach 0020h
//RST 28H : Unterbrechung, springt nach 0028h
//RST 30H : Unterbrechung, springt nach 0030h
//RST 38H : Unterbrechung, springt nach 0038h
	public String log() {
		switch (cpu.getCurrentOpcode()) {
			case 0xc7 : return "RST 00H";
			case 0xcf : return "RST 08H";
			case 0xd7 : return "RST 10H";
			case 0xdf : return "RST 18H";
			case 0xe7 : return "RST 20H";
			case 0xef : return "RST 28H";
			case 0xf7 : return "RST 30H";
			case 0xff : return "RST 38H";
		}
		return ("Opcode error 26");
	}
	
	public void execute() {
		switch (cpu.getCurrentOpcode()) {
			// The push must happen before setPC, so that the address after the RST is what gets
			// saved for a later RET.
			case 0xc7 : {  cpu.push(cpu.getPC() );
			               // The target is the opcode's bits 3-5 times 8, so for example 0xcf
			               // gives 0x08.
			               cpu.setPC(0x00);
			               break; }
			case 0xcf : {  cpu.push(cpu.getPC() );
		                   cpu.setPC(0x08);
		                   break; }
   		    case 0xd7 : {  cpu.push(cpu.getPC() );
   		                   cpu.setPC(0x10);
   		                   break; }
            case 0xdf : {  cpu.push(cpu.getPC() );
		                   cpu.setPC(0x18);
		                   break; }
            case 0xe7 : {  cpu.push(cpu.getPC() );
		                   cpu.setPC(0x20);
		                   break; }
            case 0xef : {  cpu.push(cpu.getPC() );
		                   cpu.setPC(0x28);
		                   break; }
            case 0xf7 : {  cpu.push(cpu.getPC() );
		                   cpu.setPC(0x30);
		                   break; }
            case 0xff : {  cpu.push(cpu.getPC() );
		                   cpu.setPC(0x38);
		                   break; }
			// Any opcode not listed here is passed to cpu.illegal.
			default : cpu.illegal();
		}
	}
}
