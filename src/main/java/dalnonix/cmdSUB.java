package dalnonix;

/**
 * Executes SUB and SBC on A; cpu.halfSubCarry does the subtraction and sets the flags that this
 * class does not set.
 */
class cmdSUB extends opcode {
	private short			sData;

	public cmdSUB(CPU c) {
		cpu = c;
	}

//SUB B : zieht vom Akku Register B ab, Ergebis im Akku
//SUB ,C : zieht vom Akku Register C ab, Ergebis im Akku
//SUB D : zieht vom Akku Register D ab, Ergebis im Akku
//SUB E : zieht vom Akku Register E ab, Ergebis im Akku
//SUB H : zieht vom Akku Register H ab, Ergebis im Akku
//SUB L : zieht vom Akku Register L ab, Ergebis im Akku
//SUB (HL) : zieht vom Akku die Adresse (HL) ab, Ergebis im Akku
//SUB A : zieht vom Akku Register A ab, Ergebis im Akku
//SBC A,B : Zieht Inhalt Komplement Flag vom Akku ab
//SBC A,C : Zieht Inhalt Komplement Flag vom Akku ab
//SBC A,D : Zieht Inhalt Komplement Flag vom Akku ab
//SBC A,E : Zieht Inhalt Komplement Flag vom Akku ab
//SBC A,H : Zieht Inhalt Komplement Flag vom Akku ab
//SBC A,L : Zieht Inhalt Komplement Flag vom Akku ab
//SBC A,(HL) : Zieht Inhalt Adresse Komplement Flag vom Akku ab
//SBC A,A : Zieht Inhalt Komplement Flag vom Akku ab
//SUB N : Zieht vom Akku Wert ab, Ergebnis im Akku
//SBC A, N : Zieht vom Akku Wert ab, Ergebnis im Akku
	public String log() {
		// The mnemonic is picked from the opcode that is currently being executed.
		switch (cpu.getCurrentOpcode()) {
			case 0x90 : return "SUB B";
			case 0x91 : return "SUB ,C";
			case 0x92 : return "SUB D";
			case 0x93 : return "SUB E";
			case 0x94 : return "SUB H";
			case 0x95 : return "SUB L";
			case 0x96 : return "SUB (HL)";
			case 0x97 : return "SUB A";
			case 0x98 : return "SBC A,B";
			case 0x99 : return "SBC A,C";
			case 0x9a : return "SBC A,D";
			case 0x9b : return "SBC A,E";
			case 0x9c : return "SBC A,H";
			case 0x9d : return "SBC A,L";
			case 0x9e : return "SBC A,(HL)";
			case 0x9f : return "SBC A,A";
			case 0xd6 : return "SUB n";
			case 0xde : return "SBC A,n";
		}
		return ("Opcode error 16");
	}
	
	public void execute() {
		switch (cpu.getCurrentOpcode()) {
			// halfSubCarry returns the result that is stored in A. Only N, S and Z are set here,
			// and N is always set because this is a subtraction.
			case 0x90 : {  sData = cpu.halfSubCarry(cpu.getA(), cpu.getB() );
			               cpu.setNf(true);
			               cpu.setSf( cpu.getSignByte( sData ) );
			               cpu.setZf( cpu.getZeroByte( sData ) );
			               // A is written last. The flags are taken from sData, so the order of
			               // these lines does not change their values.
			               cpu.setA( sData );
			               break; }
			case 0x91 : {  sData = cpu.halfSubCarry(cpu.getA(), cpu.getC() );
			               cpu.setNf(true);
			               cpu.setSf( cpu.getSignByte( sData ) );
			               cpu.setZf( cpu.getZeroByte( sData ) );
			               cpu.setA( sData );
			               break; }
  		    case 0x92 : {  sData = cpu.halfSubCarry(cpu.getA(), cpu.getD() );
  		                   cpu.setNf(true);
  		                   cpu.setSf( cpu.getSignByte( sData ) );
  		                   cpu.setZf( cpu.getZeroByte( sData ) );
  		                   cpu.setA( sData );
  		                   break; }
            case 0x93 : {  sData = cpu.halfSubCarry(cpu.getA(), cpu.getE() );
		                   cpu.setNf(true);
		                   cpu.setSf( cpu.getSignByte( sData ) );
		                   cpu.setZf( cpu.getZeroByte( sData ) );
		                   cpu.setA( sData );
		                   break; }
            case 0x94 : {  sData = cpu.halfSubCarry(cpu.getA(), cpu.getH() );
		                   cpu.setNf(true);
		                   cpu.setSf( cpu.getSignByte( sData ) );
		                   cpu.setZf( cpu.getZeroByte( sData ) );
		                   cpu.setA( sData );
		                   break; }
            case 0x95 : {  sData = cpu.halfSubCarry(cpu.getA(), cpu.getL() );
		                   cpu.setNf(true);
		                   cpu.setSf( cpu.getSignByte( sData ) );
		                   cpu.setZf( cpu.getZeroByte( sData ) );
		                   cpu.setA( sData );
		                   break; }
            // The operand is read from memory at the address in HL, and HL itself is left
            // unchanged.
            case 0x96 : {  short sTemp = cpu.h.ReadByte(cpu.getHL() );
                           sData = cpu.halfSubCarry(cpu.getA(), sTemp);
                           cpu.setNf(true);
                           cpu.setSf( cpu.getSignByte( sData ) );
                           cpu.setZf( cpu.getZeroByte( sData ) );
                           cpu.setA( sData );
                           break; }
			// SUB A always yields 0, so Z ends up set.
			case 0x97 : {  sData = cpu.halfSubCarry(cpu.getA(), cpu.getA() );
			               cpu.setNf(true);
			               cpu.setSf( cpu.getSignByte( sData ) );
			               cpu.setZf( cpu.getZeroByte( sData ) );
			               cpu.setA( sData );
			               break; }
			// SBC subtracts the operand and the carry in one step.
			case 0x98 : {  short sTemp = cpu.getB();
               			   sData = cpu.halfSubCarry(cpu.getA(), sTemp, cpu.getCf());
               			   cpu.setNf(true);
               			   cpu.setSf( cpu.getSignByte( sData ) );
               			   cpu.setZf( cpu.getZeroByte( sData ) );
               			   cpu.setA( sData );
               			   break; }
 		    case 0x99 : {  short sTemp = cpu.getC();
              			   sData = cpu.halfSubCarry(cpu.getA(), sTemp, cpu.getCf());
              			   cpu.setNf(true);
              			   cpu.setSf( cpu.getSignByte( sData ) );
              			   cpu.setZf( cpu.getZeroByte( sData ) );
              			   cpu.setA( sData );
              			   break; }
            case 0x9a : {  short sTemp = cpu.getD();
             			   sData = cpu.halfSubCarry(cpu.getA(), sTemp, cpu.getCf());
             			   cpu.setNf(true);
             			   cpu.setSf( cpu.getSignByte( sData ) );
             			   cpu.setZf( cpu.getZeroByte( sData ) );
             			   cpu.setA( sData );
             			   break; }
            case 0x9b : {  short sTemp = cpu.getE();
             			   sData = cpu.halfSubCarry(cpu.getA(), sTemp, cpu.getCf());
             			   cpu.setNf(true);
             			   cpu.setSf( cpu.getSignByte( sData ) );
             			   cpu.setZf( cpu.getZeroByte( sData ) );
             			   cpu.setA( sData );
             			   break; }
            case 0x9c : {  short sTemp = cpu.getH();
             			   sData = cpu.halfSubCarry(cpu.getA(), sTemp, cpu.getCf());
             			   cpu.setNf(true);
             			   cpu.setSf( cpu.getSignByte( sData ) );
             			   cpu.setZf( cpu.getZeroByte( sData ) );
             			   cpu.setA( sData );
             			   break; }
            case 0x9d : {  short sTemp = cpu.getL();
             			   sData = cpu.halfSubCarry(cpu.getA(), sTemp, cpu.getCf());
             			   cpu.setNf(true);
             			   cpu.setSf( cpu.getSignByte( sData ) );
             			   cpu.setZf( cpu.getZeroByte( sData ) );
             			   cpu.setA( sData );
             			   break; }
            case 0x9e : {  short sTemp = cpu.h.ReadByte(cpu.getHL() );
             			   sData = cpu.halfSubCarry(cpu.getA(), sTemp, cpu.getCf());
             			   cpu.setNf(true);
             			   cpu.setSf( cpu.getSignByte( sData ) );
             			   cpu.setZf( cpu.getZeroByte( sData ) );
             			   cpu.setA( sData );
             			   break; }
            // SBC A,A with the carry set subtracts A+1 from A.
            case 0x9f : {  short sTemp = cpu.getA();
             			   sData = cpu.halfSubCarry(cpu.getA(), sTemp, cpu.getCf());
             			   cpu.setNf(true);
             			   cpu.setSf( cpu.getSignByte( sData ) );
             			   cpu.setZf( cpu.getZeroByte( sData ) );
             			   cpu.setA( sData );
             			   break; }
            // getByte must be called exactly once, because fetching it moves past the immediate
            // operand.
            case 0xd6 : {  sData = cpu.halfSubCarry(cpu.getA(), cpu.getByte() );
                           cpu.setNf(true);
                           cpu.setSf( cpu.getSignByte( sData ) );
                           cpu.setZf( cpu.getZeroByte( sData ) );
                           cpu.setA( sData );
                           break; }
            // SBC A,n subtracts the immediate byte and the carry.
            case 0xde : {  short sTemp = cpu.getByte();
                           sData = cpu.halfSubCarry( cpu.getA(), sTemp, cpu.getCf());
                           cpu.setNf( true);
                           cpu.setSf( cpu.getSignByte( sData ) );
                           cpu.setZf( cpu.getZeroByte( sData ) );
                           cpu.setA( sData );
                           break; }
			// Any opcode not listed here is passed to cpu.illegal.
			default : cpu.illegal();
		}
	}
}
