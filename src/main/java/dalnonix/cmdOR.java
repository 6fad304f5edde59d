/*
 * Implements the 8-bit OR instructions, where each opcode ORs one operand into A: a register, the
 * byte at address HL, or an immediate byte. log turns the current opcode into its mnemonic and
 * execute performs it. Both switch on cpu.getCurrentOpcode(), so they must be called while that
 * opcode is current. Every handled case writes the result to A, clears H, N and C, and sets S, Z
 * and P/V from the result through CPU helper methods.
 */
package dalnonix;

class cmdOR extends opcode {
	/**
	 * Scratch value that holds the operand and then the result during one execute call; log never
	 * reads it, so its value between calls does not matter.
	 */
	private short			sData;

	public cmdOR(CPU c) {
		// Keeps the CPU from which both log and execute read the current opcode, registers and
		// flags.
		cpu = c;
	}

//OR B : Läßt Register oder Register B mit Akku
//OR C : Läßt Register oder Register C mit Akku
//OR D : Läßt Register oder Register D mit Akku
//OR E : Läßt Register oder Register E mit Akku
//OR H : Läßt Register oder Register H mit Akku
//OR L : Läßt Register oder Register L mit Akku
//OR(HL) : Läßt Register oder (HL) mit dem Akku
//OR n : Läßt Register oder ein Value mit Akku
	public String log() {
		// Maps opcode to mnemonic; 0xb7 (OR A) is handled here even though the German list above
		// does not include it.
		switch (cpu.getCurrentOpcode()) {
			case 0xb0 : return "OR B";
			case 0xb1 : return "OR C";
			case 0xb2 : return "OR D";
			case 0xb3 : return "OR E";
			case 0xb4 : return "OR H";
			case 0xb5 : return "OR L";
			case 0xb6 : return "OR(HL)";
			case 0xb7 : return "OR A";
			case 0xf6 : return "OR n";
		}
		// Any opcode other than the nine listed falls through to this marker text instead of
		// throwing.
		return ("Opcode error 9");
	}

	public void execute() {
		// Each case fetches the operand first, ORs A into it, stores the result in A, then sets
		// flags; storing A before the flags does not change them because they are computed from
		// sData.
		switch (cpu.getCurrentOpcode()) {
			case 0xb0 : {  sData = cpu.getB();
                           // Example: B = 0xF0 and A = 0x0F give sData = 0xFF, which becomes the
                           // new A; no masking is applied to the result.
                           sData |= cpu.getA();
                           cpu.setA( sData );
                           // OR has no carry or half carry, so H, N and C are cleared
                           // unconditionally here and in every case below.
                           cpu.setHf( false );
                           cpu.setNf( false );
                           cpu.setCf( false );
                           // S, Z and P/V are all derived from the stored result, with P/V taken
                           // from getParityByte rather than from any overflow check.
                           cpu.setSf( cpu.getSignByte( sData ) );
                           cpu.setZf( cpu.getZeroByte( sData ) );
                           cpu.setPVf( cpu.getParityByte( sData ) );
                           break; }
           	case 0xb1 : {  sData = cpu.getC();
                           sData |= cpu.getA();
                           cpu.setA( sData );
                           cpu.setHf( false );
                           cpu.setNf( false );
                           cpu.setCf( false );
                           cpu.setSf( cpu.getSignByte( sData ) );
                           cpu.setZf( cpu.getZeroByte( sData ) );
                           cpu.setPVf( cpu.getParityByte( sData ) );
                           break; }
            case 0xb2 : {  sData = cpu.getD();
                           sData |= cpu.getA();
                           cpu.setA( sData );
                           cpu.setHf( false );
                           cpu.setNf( false );
                           cpu.setCf( false );
                           cpu.setSf( cpu.getSignByte( sData ) );
                           cpu.setZf( cpu.getZeroByte( sData ) );
                           cpu.setPVf( cpu.getParityByte( sData ) );
                           break; }
            case 0xb3 : {  sData = cpu.getE();
                           sData |= cpu.getA();
                           cpu.setA( sData );
                           cpu.setHf( false );
                           cpu.setNf( false );
                           cpu.setCf( false );
                           cpu.setSf( cpu.getSignByte( sData ) );
                           cpu.setZf( cpu.getZeroByte( sData ) );
                           cpu.setPVf( cpu.getParityByte( sData ) );
                           break; }
            case 0xb4 : {  sData = cpu.getH();
                           sData |= cpu.getA();
                           cpu.setA( sData );
                           cpu.setHf( false );
                           cpu.setNf( false );
                           cpu.setCf( false );
                           cpu.setSf( cpu.getSignByte( sData ) );
                           cpu.setZf( cpu.getZeroByte( sData ) );
                           cpu.setPVf( cpu.getParityByte( sData ) );
                           break; }
            case 0xb5 : {  sData = cpu.getL();
                           sData |= cpu.getA();
                           cpu.setA( sData );
                           cpu.setHf( false );
                           cpu.setNf( false );
                           cpu.setCf( false );
                           cpu.setSf( cpu.getSignByte( sData ) );
                           cpu.setZf( cpu.getZeroByte( sData ) );
                           cpu.setPVf( cpu.getParityByte( sData ) );
                           break; }
            // Memory operand: reads the byte at the address held in HL through cpu.h.ReadByte; HL
            // itself is left unchanged.
            case 0xb6 : {  sData = cpu.h.ReadByte(cpu.getHL());
                           sData |= cpu.getA();
                           cpu.setA( sData );
                           cpu.setHf( false );
                           cpu.setNf( false );
                           cpu.setCf( false );
                           cpu.setSf( cpu.getSignByte( sData ) );
                           cpu.setZf( cpu.getZeroByte( sData ) );
                           cpu.setPVf( cpu.getParityByte( sData ) );
                           break; }
           	// OR A leaves A's value as it was (A | A = A) but still rewrites all six flags from
           	// that value.
           	case 0xb7 : {  sData = cpu.getA();
                           sData |= cpu.getA();
                           cpu.setA( sData );
                           cpu.setHf( false );
                           cpu.setNf( false );
                           cpu.setCf( false );
                           cpu.setSf( cpu.getSignByte( sData ) );
                           cpu.setZf( cpu.getZeroByte( sData ) );
                           cpu.setPVf( cpu.getParityByte( sData ) );
                           break; }
           	// Immediate form: the operand comes from cpu.getByte(), the same call cmdOUT uses to
           	// get its port number.
           	case 0xf6 : {  sData = cpu.getByte();
                           sData |= cpu.getA();
                           cpu.setA( sData );
                           cpu.setHf( false );
                           cpu.setNf( false );
                           cpu.setCf( false );
                           cpu.setSf( cpu.getSignByte( sData ) );
                           cpu.setZf( cpu.getZeroByte( sData ) );
                           cpu.setPVf( cpu.getParityByte( sData ) );
                           break; }
			// For unhandled opcodes this class changes neither A nor the flags itself; it only
			// hands off to cpu.illegal().
			default : cpu.illegal();
		}
	}
}
