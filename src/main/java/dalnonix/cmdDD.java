/*
 * Decodes and runs the instructions that follow a DD prefix byte, which work on the IX register
 * and on memory at IX plus a signed displacement. execute() reads the second byte into sOpcode2
 * and switches on it. It fetches any displacement, immediate or CB sub-opcode bytes with
 * cpu.getByte() or cpu.getWord() in the order they follow, then acts through the CPU's register,
 * flag and memory (cpu.h) accessors. log() turns the bytes stored by that call into a mnemonic, so
 * it describes an instruction only after execute() has run for it. Most working values are
 * instance fields that each execute() call overwrites.
 */
package dalnonix;

/**
 * Bound to one CPU. Its scratch fields keep the last decoded instruction until the next execute()
 * call.
 */
class cmdDD extends opcode {

  /**
   * Scratch int with several uses: the effective address in INC and DEC (IX+d), the incoming carry
   * bit in RL and RR, SP in EX (SP),IX, and IX in JP (IX).
   */
  private int		iData;
  private short	sData;
  /**
   * Signed displacement d. The (byte) cast turns a fetched 0xFE into -2, so IX+d reaches from 128
   * below IX to 127 above it.
   */
  private byte	byData;
  /**
   * Holds the memory operand in the 0x86 to 0x9E arithmetic cases, and in the 0xCB case the
   * sub-opcode that log() switches on. Those arithmetic cases never run with sOpcode2 equal to
   * 0xCB, so the two uses do not clash.
   */
  private short 	sTemp;
  /**
   * Shift or rotate result held as an int before it is masked back to 8 bits.
   */
  private int     iTemp;
  /**
   * PV flag saved before a 16-bit addition and put back after it.
   */
  private boolean	bTemp;
  private short   sOpcode2; // the byte after the prefix, fetched by execute()

    
  /**
   * Stores the CPU in the inherited cpu field, which every fetch, register, flag and memory access
   * goes through.
   */
  public cmdDD(CPU c) {
    cpu = c;
  }  
  
  /**
   * Maps sOpcode2, and in the 0xCB case the sub-opcode in sTemp, to a mnemonic. Both are left by
   * the last execute(), so before any execute() sOpcode2 is 0 and the error text below is
   * returned.
   */
  public String log() {
    switch(sOpcode2) {
      case 0x09: return "ADC IX,BC";
      case 0x19: return "ADC IX,DE";
      case 0x21: return "LD IX,nn";
      case 0x22: return "LD(nn),IX";
      case 0x23: return "INC IX";
      case 0x29: return "ADC IX,IX";
      case 0x2A: return "LD IX,(nn)";
      case 0x2B: return "DEC IX";
      case 0x34: return "INC (IX+d)";
      case 0x35: return "DEC (IX+d)";
      case 0x36: return "LD(IX+d),n";
      case 0x39: return "ADC IX,SP";
      case 0x46: return "LD B,(IX+d)";
      case 0x4E: return "LD C,(IX+d)";
      case 0x56: return "LD D,(IX+d)";
      case 0x5E: return "LD E,(IX+d)";
      case 0x66: return "LD H,(IX+d)";
      case 0x6E: return "LD L,(IX+d)";
      case 0x70: return "LD(IX+d),B";
      case 0x71: return "LD(IX+d),C";
      case 0x72: return "LD(IX+d),D";
      case 0x73: return "LD(IX+d),E";
      case 0x74: return "LD(IX+d),H";
      case 0x75: return "LD(IX+d),L";
      case 0x77: return "LD(IX+d),A";
      case 0x7E: return "LD A,(IX+d)";
      case 0x86: return "ADC A,(IX+d)";
      case 0x8E: return "ADC A,(IX+d)";
      case 0x96: return "SUB (IX+d)";
      case 0x9E: return "SBC A,(IX+d)";
      case 0xA6: return "AND(IX+d)";
      case 0xAE: return "XOR (IX+d)";
      case 0xB6: return "OR (IX+d)";
      case 0xBE: return "CP(IX+d)";
     
      case 0xE1: return "POP IX";
      case 0xE3: return "EX (SP),IX";
      case 0xE5: return "PUSH IX";
      case 0xE9: return "JP(IX)";
      case 0xF9: return "LD SP,IX";

 
      // The CB group's text depends on its fourth byte, kept in sTemp. An unknown one returns the
      // error text here instead of falling out of the outer switch.
      case 0xCB: switch(sTemp) {
          case 0x06: return "RLC,(IX+d)";
          case 0x0E: return "RRC,(IX+d)";
          case 0x16: return "RL,(IX+d)";
          case 0x1E: return "RR,(IX+d)";
          case 0x26: return "SLA,(IX+d)";
          case 0x2E: return "SRA,(IX+d)";
          case 0x3E: return "SRL,(IX+d)";
  
          case 0x46: return "Bit 0,(IX+d)";
          case 0x4E: return "Bit 1,(IX+d)";
          case 0x56: return "Bit 2,(IX+d)";
          case 0x5E: return "Bit 3,(IX+d)";
          case 0x66: return "Bit 4,(IX+d)";
          case 0x6E: return "Bit 5,(IX+d)";
          case 0x76: return "Bit 6,(IX+d)";
          case 0x7E: return "Bit 7,(IX+d)";
  
          case 0x86: return "Res 0,(IX+d)";
          case 0x8E: return "Res 1,(IX+d)";
          case 0x96: return "Res 2,(IX+d)";
          case 0x9E: return "Res 3,(IX+d)";
          case 0xA6: return "Res 4,(IX+d)";
          case 0xAE: return "Res 5,(IX+d)";
          case 0xB6: return "Res 6,(IX+d)";
          case 0xBE: return "Res 7,(IX+d)";
  
          case 0xC6: return "Set 0,(IX+d)";
          case 0xCE: return "Set 1,(IX+d)";
          case 0xD6: return "Set 2,(IX+d)";
          case 0xDE: return "Set 3,(IX+d)";
          case 0xE6: return "Set 4,(IX+d)";
          case 0xEE: return "Set 5,(IX+d)";
          case 0xF6: return "Set 6,(IX+d)";
          case 0xFE: return "Set 7,(IX+d)";
  
          default: return "Opcode error 24";
        }
       
    }
    // Reached for any second byte not listed above; these are the same bytes for which execute()
    // calls cpu.illegal().
    return "Opcode error 24";
  }
  
  
  /**
   * Fetches the second byte, then any operand bytes in stream order, and carries out the
   * instruction. An unknown second byte, or an unknown CB sub-opcode, goes to cpu.illegal().
   */
  public void execute() {
    
    sOpcode2 = cpu.getByte();
    switch(sOpcode2) {
    
      case 0x09:
        // PV is saved and restored around addCarry, so whatever addCarry does to PV is undone, and
        // N is then cleared. The cases 0x19, 0x29 and 0x39 follow the same steps with DE, IX and
        // SP.
        bTemp=cpu.getPVf();
        cpu.setIX(cpu.addCarry(cpu.getIX(),cpu.getBC())); 
        cpu.setPVf(bTemp);
        cpu.setNf(false);
      break;
      case 0x19:
        bTemp=cpu.getPVf();
        cpu.setIX(cpu.addCarry(cpu.getIX(),cpu.getDE())); 
        cpu.setPVf(bTemp);
        cpu.setNf(false);
      break;
      case 0x21:
        cpu.setIX(cpu.getWord());
      break;
      case 0x22:
        // getWord() is evaluated first and gives the target address; IX is then written there as a
        // word.
        cpu.h.WriteWord(cpu.getWord(),cpu.getIX());
      break;
      case 0x23:
        // Masked to 16 bits, so IX=0xFFFF wraps to 0.
        cpu.setIX((cpu.getIX()+1) & 0xFFFF);
      break;
      case 0x29:
        bTemp=cpu.getPVf();
        cpu.setIX(cpu.addCarry(cpu.getIX(),cpu.getIX())); 
        cpu.setPVf(bTemp);
        cpu.setNf(false);
      break;
      case 0x2A:
        cpu.setIX(cpu.h.ReadWord(cpu.getWord()));
      break;
      case 0x2B:
        cpu.setIX(cpu.getIX()-1); 
      break;
      case 0x34:
        byData=(byte) cpu.getByte();
        // Effective address IX+d: with IX=0x2000 and a d byte of 0x05 it is 0x2005. The byte there
        // is read, incremented by halfAdd, used to set S and Z, and written back to the same
        // address.
        iData=cpu.getIX()+byData;
	sData=cpu.h.ReadByte(iData); 
	sData=cpu.halfAdd(sData,(short)1);
	cpu.setSf(cpu.getSignByte(sData)); cpu.setZf(cpu.getZeroByte(sData)); cpu.setNf(false); 
	cpu.h.WriteByte(iData,sData);
      break;
      case 0x35:
        byData=(byte) cpu.getByte();
        // Masked to 16 bits: IX=0x0001 with d=0xFE (-2) gives -1 & 0xFFFF = 0xFFFF.
        iData=(cpu.getIX()+byData)& 0xFFFF ;
	sData=cpu.h.ReadByte(iData); 
	sData=cpu.halfSub(sData,(short)1);
	cpu.setSf(cpu.getSignByte(sData)); cpu.setZf(cpu.getZeroByte(sData)); cpu.setNf(true);
	cpu.h.WriteByte(iData,sData);
      break;
      case 0x36:
        byData=(byte) cpu.getByte();
        // Java evaluates arguments left to right. The address uses the d fetched above, and this
        // getByte() then fetches the immediate n that follows d in the stream.
        cpu.h.WriteByte(cpu.getIX()+byData,cpu.getByte());
      break;
      
      case 0x39:
        bTemp=cpu.getPVf();
        cpu.setIX(cpu.addCarry(cpu.getIX(),cpu.getSP())); 
        cpu.setPVf(bTemp);
        cpu.setNf(false);
      break;
      // Each of these loads reads the byte at IX+d into one register and leaves the flags alone.
      case 0x46:
        byData=(byte) cpu.getByte();
        cpu.setB(cpu.h.ReadByte(cpu.getIX()+byData));
      break;
      case 0x4E:
        byData=(byte) cpu.getByte();
        cpu.setC(cpu.h.ReadByte(cpu.getIX()+byData));
      break;
      case 0x56:
        byData=(byte) cpu.getByte();
        cpu.setD(cpu.h.ReadByte(cpu.getIX()+byData));
      break;
      case 0x5E:
        byData=(byte) cpu.getByte();
        cpu.setE(cpu.h.ReadByte(cpu.getIX()+byData));
      break;
      case 0x66:
        byData=(byte) cpu.getByte();
        cpu.setH(cpu.h.ReadByte(cpu.getIX()+byData));
      break;
      case 0x6E:
        byData=(byte) cpu.getByte();
        cpu.setL(cpu.h.ReadByte(cpu.getIX()+byData));
      break;
      
      // Each of these stores writes one register to IX+d and leaves the flags alone.
      case 0x70:
        byData=(byte) cpu.getByte();
        cpu.h.WriteByte(cpu.getIX()+byData,cpu.getB()); 
      break;  
      case 0x71:
        byData=(byte) cpu.getByte();
        cpu.h.WriteByte(cpu.getIX()+byData,cpu.getC()); 
      break; 
      case 0x72:
        byData=(byte) cpu.getByte();
        cpu.h.WriteByte(cpu.getIX()+byData,cpu.getD()); 
      break; 
      case 0x73:
        byData=(byte) cpu.getByte();
        cpu.h.WriteByte(cpu.getIX()+byData,cpu.getE()); 
      break; 
      case 0x74:
        byData=(byte) cpu.getByte();
        cpu.h.WriteByte(cpu.getIX()+byData,cpu.getH()); 
      break; 
      case 0x75:
        byData=(byte) cpu.getByte();
        cpu.h.WriteByte(cpu.getIX()+byData,cpu.getL()); 
      break;
      case 0x77:
        byData=(byte) cpu.getByte();
        cpu.h.WriteByte(cpu.getIX()+byData,cpu.getA()); 
      break; 
      
      case 0x7E:
        byData=(byte) cpu.getByte();
        cpu.setA(cpu.h.ReadByte(cpu.getIX()+byData));
      break;
      case 0x86:
        byData=(byte)cpu.getByte();
        // The operand is kept in sTemp. halfAddCarry is called with two arguments here, while 0x8E
        // below also passes the carry flag.
        sTemp=cpu.h.ReadByte(cpu.getIX()+byData);	
        sData=cpu.halfAddCarry(cpu.getA(),sTemp);
	cpu.setNf(false);
        cpu.setSf(cpu.getSignByte(sData));
        cpu.setZf(cpu.getZeroByte(sData));
	cpu.setA(sData); 
      break;
      case 0x8E:
        byData=(byte)cpu.getByte();
        sTemp=cpu.h.ReadByte(cpu.getIX()+byData);
        sData=cpu.halfAddCarry(cpu.getA(),sTemp,cpu.getCf());
	cpu.setNf(false);
        cpu.setSf(cpu.getSignByte(sData));
        cpu.setZf(cpu.getZeroByte(sData));
	cpu.setA(sData); 
      break;
      case 0x96:
	byData=(byte)cpu.getByte();
        sTemp=cpu.h.ReadByte(cpu.getIX()+byData);
        // N is set for the subtraction; S and Z come from the result, which replaces A.
        sData=cpu.halfSubCarry(cpu.getA(),sTemp);
	cpu.setNf(true);
	cpu.setSf(cpu.getSignByte(sData));
        cpu.setZf(cpu.getZeroByte(sData));
	cpu.setA(sData);
	
      break;
      case 0x9E:
	byData=(byte)cpu.getByte();
        sTemp=cpu.h.ReadByte(cpu.getIX()+byData);
        sData=cpu.halfSubCarry(cpu.getA(),sTemp,cpu.getCf());
	cpu.setNf(true);
	cpu.setSf(cpu.getSignByte(sData));
        cpu.setZf(cpu.getZeroByte(sData));
	cpu.setA(sData);
      break;
      
      case 0xA6:
	byData=(byte)cpu.getByte();
        // The logic ops set S and Z from the result, store its parity in PV and clear C. AND sets
        // H, while XOR and OR clear it.
        sData=cpu.h.ReadByte(cpu.getIX()+byData);  
        sData&=cpu.getA();
        cpu.setA(sData);cpu.setHf(true);cpu.setNf(false);cpu.setCf(false);
        cpu.setSf(cpu.getSignByte(sData));
        cpu.setZf(cpu.getZeroByte(sData));
        cpu.setPVf(cpu.getParityByte(sData));
      break;
      case 0xAE:
	byData=(byte)cpu.getByte();
        sData=cpu.h.ReadByte(cpu.getIX()+byData);  
	sData^=cpu.getA();
        cpu.setA(sData); cpu.setHf(false); cpu.setNf(false); cpu.setCf(false);
        cpu.setSf(cpu.getSignByte(sData));
        cpu.setZf(cpu.getZeroByte(sData));
        cpu.setPVf(cpu.getParityByte(sData));
      break;
      case 0xB6:
	byData=(byte)cpu.getByte();
        sData=cpu.h.ReadByte(cpu.getIX()+byData); 
	sData|=cpu.getA();
        cpu.setA(sData); cpu.setHf(false); cpu.setNf(false); cpu.setCf(false);
        cpu.setSf(cpu.getSignByte(sData));
        cpu.setZf(cpu.getZeroByte(sData));
        cpu.setPVf(cpu.getParityByte(sData));
      break;
      case 0xBE:
	
	byData=(byte)cpu.getByte();
	// Compare uses the same subtraction as SUB, but only the flags are set; A is not written.
	sData=cpu.halfSubCarry(cpu.getA(),cpu.h.ReadByte(cpu.getIX()+byData));
	cpu.setNf(true);
	cpu.setSf(cpu.getSignByte(sData));
        cpu.setZf(cpu.getZeroByte(sData));
      break;
      
      case 0xCB:
        // In the CB group the displacement comes before the sub-opcode, so d has to be fetched
        // first. sTemp keeps the sub-opcode for log().
        byData=(byte) cpu.getByte();
        sTemp=cpu.getByte();
	switch(sTemp) {
	  case 0x06:  // Rotate Left ,value in (IX+d)
            sData=cpu.h.ReadByte(cpu.getIX()+byData);
	    // For 0x81, iTemp is 0x102. Bit 7 is set, so C is set and bit 0 becomes 1 (0x103), which
	    // masks to 0x03.
	    iTemp = sData * 2;
	    if ((sData & 0x80)==0x80) { cpu.setCf(true); iTemp = iTemp | 0x01; }
	    else { cpu.setCf(false); iTemp = iTemp & 0xFE; }
	    sData=(short) (iTemp & 0xFF);
	    cpu.setSf(cpu.getSignByte(sData));
            cpu.setZf(cpu.getZeroByte(sData));
            cpu.setPVf(cpu.getParityByte(sData));cpu.setHf(false); cpu.setNf(false);
	    cpu.h.WriteByte(cpu.getIX()+byData,sData);
	  break;
	  case 0x0E:  // Rotate right ,value in (IX+d)
            sData=cpu.h.ReadByte(cpu.getIX()+byData);
	    // For 0x01, iTemp is 0. Bit 0 is set, so C is set and bit 7 becomes 1, giving 0x80.
	    iTemp = (sData / 2) & 0x7F;
	    if ((sData & 0x01)==0x01) { cpu.setCf(true); iTemp = iTemp | 0x80; }
	    else { cpu.setCf(false); }
	    sData=(short) (iTemp & 0xFF);
	    cpu.setSf(cpu.getSignByte(sData));
            cpu.setZf(cpu.getZeroByte(sData));
            cpu.setPVf(cpu.getParityByte(sData));cpu.setHf(false); cpu.setNf(false);
	    cpu.h.WriteByte(cpu.getIX()+byData,sData);
	  break;
	  case 0x16:  // Rotate Left through carry,value in (IX+d)
            sData=cpu.h.ReadByte(cpu.getIX()+byData);
	    // The old carry has to be captured before bit 7 overwrites it, because it is shifted into
	    // bit 0; iData holds it as 0 or 1, as sTemp keeps the sub-opcode for log().
	    if (cpu.getCf()) { iData=1; } else { iData=0; };
	    if ((sData & 0x80)==0x80) cpu.setCf(true); else cpu.setCf(false);
	    // For 0x80 with C set: iData is 1 and C becomes 1 from bit 7. Then 0x100 & 0xFE = 0, and
	    // OR 1 gives 0x01.
	    iTemp = (sData * 2) & 0xFE;
	    iTemp = iTemp | iData;
	    sData = (short) (iTemp & 0xFF);
	    cpu.setSf(cpu.getSignByte(sData));
            cpu.setZf(cpu.getZeroByte(sData));
            cpu.setPVf(cpu.getParityByte(sData));cpu.setHf(false); cpu.setNf(false);
	    cpu.h.WriteByte(cpu.getIX()+byData,sData);
	  break;
	  case 0x1E:   // Rotate right through carry,value in (IX+d)
            sData=cpu.h.ReadByte(cpu.getIX()+byData);
            // For 0x02 with C set: iData is 128 and C becomes 0 from bit 0. Then 0x01 | 0x80 =
            // 0x81.
            if (cpu.getCf()) { iData=128; } else { iData=0; };
	    if ((sData & 0x01)==0x1) cpu.setCf(true); else cpu.setCf(false);
            iTemp = ((sData / 2) | iData);
	    sData = (short) (iTemp & 0xFF);
	    cpu.setSf(cpu.getSignByte(sData));
            cpu.setZf(cpu.getZeroByte(sData));
            cpu.setPVf(cpu.getParityByte(sData));cpu.setHf(false); cpu.setNf(false);
	    cpu.h.WriteByte(cpu.getIX()+byData,sData);
	  break;
	  case 0x26:   // SLA value in (IX+d)
            sData=cpu.h.ReadByte(cpu.getIX()+byData);
	    // For 0xC1: C is set from bit 7 and 0x182 & 0xFE = 0x82, so bit 0 is always 0 after SLA.
	    iTemp = sData * 2;
	    if ((sData & 0x80)==0x80) cpu.setCf(true); else cpu.setCf(false);
	    iTemp = iTemp & 0xFE;
	    sData = (short) (iTemp & 0xFF);
	    cpu.setSf(cpu.getSignByte(sData));
            cpu.setZf(cpu.getZeroByte(sData));
            cpu.setPVf(cpu.getParityByte(sData));cpu.setHf(false); cpu.setNf(false);
	    cpu.h.WriteByte(cpu.getIX()+byData,sData);
	  break;
	  case 0x2E:   // SRA value in (IX+d)
            sData=cpu.h.ReadByte(cpu.getIX()+byData);
	    if ((sData & 0x01)==0x01) cpu.setCf(true); else cpu.setCf(false);
	    // Bit 7 is kept, so the sign survives: 0x81 gives 0x40 | 0x80 = 0xC0, with C set from bit
	    // 0.
	    iTemp = (sData / 2) | (sData & 0x80);
	    sData = (short) (iTemp & 0xFF);
	    cpu.setSf(cpu.getSignByte(sData));
            cpu.setZf(cpu.getZeroByte(sData));
            cpu.setPVf(cpu.getParityByte(sData));
            cpu.setHf(false); cpu.setNf(false);
	    cpu.h.WriteByte(cpu.getIX()+byData,sData);
	  break;
	  case 0x3E:   // SRL value in (IX+d)
            sData=cpu.h.ReadByte(cpu.getIX()+byData);
	    if ((sData & 0x01)==0x01) cpu.setCf(true); else cpu.setCf(false);
	    // Bit 7 becomes 0: 0x81 gives 0x40, with C set from bit 0.
	    iTemp = sData / 2;
	    sData = (short) (iTemp & 0xFF);
	    cpu.setSf(cpu.getSignByte(sData));
            cpu.setZf(cpu.getZeroByte(sData));
            cpu.setPVf(cpu.getParityByte(sData));cpu.setHf(false); cpu.setNf(false);
	    cpu.h.WriteByte(cpu.getIX()+byData,sData);
	  break;
    
	  // BIT n tests bit n (mask 1<<n), where the sub-opcode is 0x46+8n. Z is set when the bit is
	  // 0, H is set and N cleared. Memory and the other flags stay as they were.
	  case 0x46:   
	    sData=cpu.h.ReadByte(cpu.getIX()+byData);
	    if ((sData & 0x01)==0) cpu.setZf(true); else cpu.setZf(false);
	    cpu.setHf(true); cpu.setNf(false);
	  break;
	  case 0x4E:   
	    sData=cpu.h.ReadByte(cpu.getIX() +byData);
	    if ((sData & 0x02)==0) cpu.setZf(true); else cpu.setZf(false);
	    cpu.setHf(true); cpu.setNf(false);
	  break;
	  case 0x56:   
	    sData=cpu.h.ReadByte(cpu.getIX() +byData);
	    if ((sData & 0x04)==0) cpu.setZf(true); else cpu.setZf(false);
	    cpu.setHf(true); cpu.setNf(false);
	  break;
	  case 0x5E:  
	    sData=cpu.h.ReadByte(cpu.getIX() +byData);
	    if ((sData & 0x08)==0) cpu.setZf(true); else cpu.setZf(false);
	    cpu.setHf(true); cpu.setNf(false);
	  break;
	  case 0x66:  
	    sData=cpu.h.ReadByte(cpu.getIX() +byData);
	    if ((sData & 0x10)==0) cpu.setZf(true); else cpu.setZf(false);
	    cpu.setHf(true); cpu.setNf(false);
	  break;
	  case 0x6E:  
	    sData=cpu.h.ReadByte(cpu.getIX() +byData);
	    if ((sData & 0x20)==0) cpu.setZf(true); else cpu.setZf(false);
	    cpu.setHf(true); cpu.setNf(false);
	  break;
	  case 0x76:  
	    sData=cpu.h.ReadByte(cpu.getIX() +byData);
	    if ((sData & 0x40)==0) cpu.setZf(true); else cpu.setZf(false);
	    cpu.setHf(true); cpu.setNf(false);
	  break;
	  case 0x7E:  
	    sData=cpu.h.ReadByte(cpu.getIX() +byData);
	    if ((sData & 0x80)==0) cpu.setZf(true); else cpu.setZf(false);
	    cpu.setHf(true); cpu.setNf(false);
	  break;
	 
	  // RES n writes back the byte ANDed with the complement of 1<<n; the sub-opcode is 0x86+8n.
	  // RES 0 turns 0xAF into 0xAE. No flags change.
	  case 0x86: 
	    sData=cpu.h.ReadByte(cpu.getIX() +byData);
	    cpu.h.WriteByte(cpu.getIX() +byData, (short)(sData & 0xFE));
	  break;
	  case 0x8E: 
	    sData=cpu.h.ReadByte(cpu.getIX() +byData);
	    cpu.h.WriteByte(cpu.getIX() +byData, (short)(sData & 0xFD));
	  break;
	  case 0x96: 
	    sData=cpu.h.ReadByte(cpu.getIX() +byData);
	    cpu.h.WriteByte(cpu.getIX() +byData, (short)(sData & 0xFB));
	  break;
	  case 0x9E: 
	    sData=cpu.h.ReadByte(cpu.getIX() +byData);
	    cpu.h.WriteByte(cpu.getIX() +byData, (short)(sData & 0xF7));
	  break;
	  case 0xA6: 
	    sData=cpu.h.ReadByte(cpu.getIX() +byData);
	    cpu.h.WriteByte(cpu.getIX() +byData, (short)(sData & 0xEF));
	  break;
	  case 0xAE: 
	    sData=cpu.h.ReadByte(cpu.getIX() +byData);
	    cpu.h.WriteByte(cpu.getIX() +byData, (short)(sData & 0xDF));
	  break;
	  case 0xB6: 
	    sData=cpu.h.ReadByte(cpu.getIX() +byData);
	    cpu.h.WriteByte(cpu.getIX() +byData, (short)(sData & 0xBF));
	  break;
	  case 0xBE: 
	    sData=cpu.h.ReadByte(cpu.getIX() +byData);
	    cpu.h.WriteByte(cpu.getIX() +byData, (short)(sData & 0x7F));
	  break;
	  
	  // SET n writes back the byte ORed with 1<<n; the sub-opcode is 0xC6+8n. SET 0 turns 0x10
	  // into 0x11. No flags change.
	  case 0xC6:
	    sData=cpu.h.ReadByte(cpu.getIX() +byData);
	    cpu.h.WriteByte(cpu.getIX() +byData, (short)(sData | 0x01));
	  break;
	  case 0xCE:
	    sData=cpu.h.ReadByte(cpu.getIX() +byData);
	    cpu.h.WriteByte(cpu.getIX() +byData, (short)(sData | 0x02));
	  break;
	  case 0xD6:
	    sData=cpu.h.ReadByte(cpu.getIX() +byData);
	    cpu.h.WriteByte(cpu.getIX() +byData, (short)(sData | 0x04));
	  break;
	  case 0xDE:
	    sData=cpu.h.ReadByte(cpu.getIX() +byData);
	    cpu.h.WriteByte(cpu.getIX() +byData, (short)(sData | 0x08));
	  break;
	  case 0xE6:
	    sData=cpu.h.ReadByte(cpu.getIX() +byData);
	    cpu.h.WriteByte(cpu.getIX() +byData, (short)(sData | 0x10));
	  break;
	  case 0xEE:
	    sData=cpu.h.ReadByte(cpu.getIX() +byData);
	    cpu.h.WriteByte(cpu.getIX() +byData, (short)(sData | 0x20));
	  break;
	  case 0xF6:
	    sData=cpu.h.ReadByte(cpu.getIX() +byData);
	    cpu.h.WriteByte(cpu.getIX() +byData, (short)(sData | 0x40));
	  break;
	  case 0xFE:
	    sData=cpu.h.ReadByte(cpu.getIX() +byData);
	    cpu.h.WriteByte(cpu.getIX() +byData, (short)(sData | 0x80));
	  break;
	  
	  default:
	    // By this point both d and the sub-opcode have been read from the stream.
	    cpu.illegal();
        }
      break;
      
      
      case 0xE1:
        cpu.setIX(cpu.pop());
      break;
      
      case 0xE3:
        short sTmpl,sTmph;
      
        // The old IX halves are taken before setIX replaces IX. Example: IX=0x1234, with 0x78 at
        // SP and 0x56 at SP+1, leaves IX=0x5678, 0x34 at SP and 0x12 at SP+1.
        sTmpl=(short) (cpu.getIX() & 0xFF);
        sTmph=(short) (cpu.getIX() / 256);
        iData=cpu.getSP();  
        // The new IX is the word at SP with its low byte first: the byte at SP+1 (wrapped to 16
        // bits) times 256, plus the byte at SP.
        cpu.setIX(cpu.h.ReadByte((iData+1)& 0xFFFF)*256+cpu.h.ReadByte(iData));
        cpu.h.WriteByte(iData,sTmpl);
        cpu.h.WriteByte((iData+1)&0xFFFF,sTmph);
	
      break;
      case 0xE5:
        cpu.push(cpu.getIX());
      break;
      case 0xE9:
        {iData=cpu.getIX();
	 // PC is loaded with IX itself, not with the word stored at IX.
	 cpu.setPC(iData);}
      break;
      
      // Copies IX into SP; no flags change.
      case 0xF9:
       {cpu.setSP(cpu.getIX());}
      break;
           
      default:
        // Any second byte not handled above is passed to cpu.illegal().
        cpu.illegal();
    }
  }
}
