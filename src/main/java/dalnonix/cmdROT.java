/*
 * Implements the four accumulator rotates, with log giving the mnemonic and execute applying the
 * rotate, both keyed by cpu.getCurrentOpcode(). Each case sets C from the bit shifted out, clears
 * H and N, masks the result to eight bits and leaves S, Z and P/V as they were.
 */
package dalnonix;

class cmdROT extends opcode {
	private short			sData;

	public cmdROT(CPU c) {
		cpu = c;
	}

//RLCA : Rotiert die Bits im A-Regsiter nach links
//RRCA : Rotiert die Bits im A-Register nach rechts
//RlA : Rotiert die Bits im A-Register nach links durch den Carry
//RRA : Rotiert die Bits im A-Register nach rechts durch den Carry
	public String log() {
		switch (cpu.getCurrentOpcode()) {
			case 0x07 : return "RLCA";
			case 0x0f : return "RRCA";
			case 0x17 : return "RlA";
			case 0x1f : return "RRA";
		}
		return ("Opcode error 22");
	}

	public void execute() {
		switch (cpu.getCurrentOpcode()) {
			case 0x07 : {  sData = cpu.getA();
			               // RLCA sends bit 7 to both C and bit 0; for example A = 0x81 gives
			               // 0x102 | 1 = 0x103, masked to 0x03 with C set.
			               int iTemp = sData * 2;
			               if ((sData & 0x80) == 0x80) {
			               		cpu.setCf(true);
			               		iTemp |= 1;
			               } else { 
			               		cpu.setCf(false);
			               		// Doubling already cleared bit 0, so this mask changes nothing.
			               		iTemp &= 0xfe;
			               }
			               cpu.setHf(false);
			               cpu.setNf(false);
			               cpu.setA((short) (iTemp & 0xff) );
			               break; }
			case 0x0f : {  sData = cpu.getA();
			               // For non-negative A, halving shifts right; for example A = 0x01 gives
			               // 0, then bit 7 is set from the old bit 0, so A = 0x80 with C set.
			               int iTemp = (sData / 2) & 0x7f;
			               if ((sData & 0x01) == 1) {
			               		cpu.setCf(true);
			               		iTemp |= 0x80;
			               } else {
			               		cpu.setCf(false);
			               }
			               cpu.setHf(false);
			               cpu.setNf(false);
			               cpu.setA((short) (iTemp & 0xff) );
			               break; }
   		    case 0x17 : {  sData = cpu.getA();
   		    			   short sTemp;
   		    			   // The old carry is captured before C is overwritten; swapping these
   		    			   // steps would rotate the new carry in. For example A = 0x80 with C = 1
   		    			   // gives A = 0x01 with C = 1.
   		    			   if (cpu.getCf()) { sTemp = 1; } else { sTemp = 0; }
        		           if ((sData & 0x80) == 0x80) {
        		           		cpu.setCf(true); 
        		           } else {
        		           		cpu.setCf(false);
        		           }
   		    			   int iTemp = (sData * 2) & 0xfe;
   		    			   iTemp |= sTemp;
   		    			   cpu.setHf(false);
   		    			   cpu.setNf(false);
   		    			   cpu.setA((short) (iTemp & 0xff) );
   		    			   break;
   		    			}
            case 0x1f : {  sData = cpu.getA();
            			   short sTemp;
			               // RRA follows the same order, with the old carry becoming bit 7: A =
			               // 0x01 with C = 0 gives A = 0x00 with C set.
			               if (cpu.getCf()) { sTemp = 128; } else { sTemp = 0; }
			               if ((sData & 0x01) == 0x01) {
			               		cpu.setCf(true);
			               } else {
			               		cpu.setCf(false);
			               }
			               int iTemp = (sData / 2) | sTemp;
			               cpu.setHf(false);
			               cpu.setNf(false);
			               cpu.setA((short) (iTemp & 0xff) );
			               break; }
			default : cpu.illegal();
		}
	}
}
