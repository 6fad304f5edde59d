package dalnonix;

/**
 * Executes the XOR group: 0xa8-0xaf take B, C, D, E, H, L, (HL) or A, and 0xee takes the byte
 * following the opcode.
 */
class cmdXOR extends opcode {
	private short			sData;

	public cmdXOR(CPU c) {
		cpu = c;
	}

//XOR B : Führt mit Akku und Register B XOR aus, Ergebnis im Akku
//XOR C : Führt mit Akku und Register C XOR aus, Ergebnis im Akku
//XOR D : Führt mit Akku und Register D XOR aus, Ergebnis im Akku
//XOR E : Führt mit Akku und Register E XOR aus, Ergebnis im Akku
//XOR H : Führt mit Akku und Register H XOR aus, Ergebnis im Akku
//XOR L : Führt mit Akku und Register L XOR aus, Ergebnis im Akku
//XOR (HL) : Führt mit Akku und Speicherstelle HL XOR aus, Ergebnis im Akku
//XOR A : Führt mit Akku und Register A XOR aus, Ergebnis im Akku
//XOR n : Führt mit Value und Akku XOR aus, Ergebnis im Akku
	public String log() {
		// The mnemonic is picked from the opcode that is currently being executed.
		switch (cpu.getCurrentOpcode()) {
			case 0xa8 : return "XOR B";
			case 0xa9 : return "XOR C";
			case 0xaa : return "XOR D";
			case 0xab : return "XOR E";	
			case 0xac : return "XOR H";
			case 0xad : return "XOR L";
			case 0xae : return "XOR (HL)";
			case 0xaf : return "XOR A";
			case 0xee : return "XOR n";
		}
		// Reached only for an opcode outside this group; the number tells this class's error text
		// apart from the other groups'.
		return ("Opcode error 13");
	}

	public void execute() {
		// Every case XORs the operand into A, then sets the flags from the result.
		switch (cpu.getCurrentOpcode()) {
			case 0xa8 : {  sData = cpu.getB();
                           // XOR of two values in 0..255 stays within 0..255, so no masking is
                           // needed before the result is stored in A.
                           sData ^= cpu.getA();
                           cpu.setA( sData );
                           // H, N and C are always cleared by XOR; only S, Z and P/V depend on the
                           // result.
                           cpu.setHf( false );
                           cpu.setNf( false );
                           cpu.setCf( false );
                           // The flags are computed from sData rather than read back from A, so
                           // they match the value that was just stored.
                           cpu.setSf( cpu.getSignByte( sData ) );
                           cpu.setZf( cpu.getZeroByte( sData ) );
                           cpu.setPVf( cpu.getParityByte( sData ) );
                           break; }
           	case 0xa9 : {  sData = cpu.getC();
                           sData ^= cpu.getA();
                           cpu.setA( sData );
                           cpu.setHf( false );
                           cpu.setNf( false );
                           cpu.setCf( false );
                           cpu.setSf( cpu.getSignByte( sData ) );
                           cpu.setZf( cpu.getZeroByte( sData ) );
                           cpu.setPVf( cpu.getParityByte( sData ) );
                           break; }
            case 0xaa : {  sData = cpu.getD();
                           sData ^= cpu.getA();
                           cpu.setA( sData );
                           cpu.setHf( false );
                           cpu.setNf( false );
                           cpu.setCf( false );
                           cpu.setSf( cpu.getSignByte( sData ) );
                           cpu.setZf( cpu.getZeroByte( sData ) );
                           cpu.setPVf( cpu.getParityByte( sData ) );
                           break; }
            case 0xab : {  sData = cpu.getE();
                           sData ^= cpu.getA();
                           cpu.setA( sData );
                           cpu.setHf( false );
                           cpu.setNf( false );
                           cpu.setCf( false );
                           cpu.setSf( cpu.getSignByte( sData ) );
                           cpu.setZf( cpu.getZeroByte( sData ) );
                           cpu.setPVf( cpu.getParityByte( sData ) );
                           break; }
            case 0xac : {  sData = cpu.getH();
                           sData ^= cpu.getA();
                           cpu.setA( sData );
                           cpu.setHf( false );
                           cpu.setNf( false );
                           cpu.setCf( false );
                           cpu.setSf( cpu.getSignByte( sData ) );
                           cpu.setZf( cpu.getZeroByte( sData ) );
                           cpu.setPVf( cpu.getParityByte( sData ) );
                           break; }
            case 0xad : {  sData = cpu.getL();
                           sData ^= cpu.getA();
                           cpu.setA( sData );
                           cpu.setHf( false );
                           cpu.setNf( false );
                           cpu.setCf( false );
                           cpu.setSf( cpu.getSignByte( sData ) );
                           cpu.setZf( cpu.getZeroByte( sData ) );
                           cpu.setPVf( cpu.getParityByte( sData ) );
                           break; }
 		    // The operand comes from memory at the address in HL; HL itself is left unchanged.
 		    case 0xae : {  sData = cpu.h.ReadByte(cpu.getHL());
                           sData ^= cpu.getA();
                           cpu.setA( sData );
                           cpu.setHf( false );
                           cpu.setNf( false );
                           cpu.setCf( false );
                           cpu.setSf( cpu.getSignByte( sData ) );
                           cpu.setZf( cpu.getZeroByte( sData ) );
                           cpu.setPVf( cpu.getParityByte( sData ) );
                           break; }
            // XOR A always gives 0, so A becomes 0 with Z set, S clear and C clear.
            case 0xaf : {  sData = cpu.getA();
                           sData ^= cpu.getA();
                           cpu.setA( sData );
                           cpu.setHf( false );
                           cpu.setNf( false );
                           cpu.setCf( false );
                           cpu.setSf( cpu.getSignByte( sData ) );
                           cpu.setZf( cpu.getZeroByte( sData ) );
                           cpu.setPVf( cpu.getParityByte( sData ) );
                           break; }
            // getByte fetches the immediate operand and must be called exactly once per execution.
            case 0xee : {  sData = cpu.getByte();
                           sData ^= cpu.getA();
                           cpu.setA( sData );
                           cpu.setHf( false );
                           cpu.setNf( false );
                           cpu.setCf( false );
                           cpu.setSf( cpu.getSignByte( sData ) );
                           cpu.setZf( cpu.getZeroByte( sData ) );
                           cpu.setPVf( cpu.getParityByte( sData ) );
                           break; }
			// Any opcode not listed here is passed to cpu.illegal.
			default : cpu.illegal();
		}
	}
}
