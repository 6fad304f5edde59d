/*
 * Executes one opcode byte, fetched with cpu.getByte(), from a table of 8-bit rotate, shift,
 * bit-test, bit-reset and bit-set operations on the cpu object's registers and flags. execute()
 * stores that byte in sOpcode2 and dispatches on it. Each case loads an operand from a register
 * getter, or through cpu.h at the HL value. It then computes the new byte, updates flags and
 * writes the result back. log() only reads sOpcode2 and turns it into a mnemonic, so it describes
 * whatever byte the most recent execute() call fetched.
 */
package dalnonix;

/**
 * Keeps no state of its own beyond three scratch fields. The cpu reference it works on is
 * inherited from opcode and is set once in the constructor, so every case reads and writes the
 * registers and flags of that same processor object.
 */
class cmdCB extends opcode {
   /**
    * Holds the HL value in the (HL) cases between the read and the write, so the result is written
    * back to exactly the value it was read from. Register-only cases and the BIT cases never touch
    * it.
    */
   private int iData;                     // Byte 16 bit
   /**
    * Working copy of the 8-bit operand. Each case that uses it loads it first and then overwrites
    * it with the masked result, so nothing left from an earlier execute() call is ever read.
    */
   private short sData;               // Byte to read
   /**
    * Set at the start of execute() and read by log(). Because a short field defaults to zero,
    * calling log() before any execute() finds 0x00 and returns "RLC B" rather than an error text.
    */
   private short sOpcode2;
 

   /**
    * Stores the processor reference only; nothing is fetched or executed until execute() is
    * called.
    */
   public cmdCB(CPU processor)    // Constructor
    {
        // Every case in execute() dereferences cpu, starting with cpu.getByte(), so a null
        // processor makes the first execute() call fail with a NullPointerException.
        cpu = processor;
      
    } 
    
  
   /**
    * Maps the stored sOpcode2 to its assembler text without fetching anything. It has no side
    * effects and can be called any number of times. Its cases mirror the cases in execute(),
    * including which byte values have none.
    */
   public String log()
     {        
         // The low three bits choose the operand in the order B, C, D, E, H, L, (HL), A, and the
         // bits above choose the operation. For 0x5E, binary 01 011 110, bits 7-6 are 01 (BIT),
         // bits 5-3 are 3 and bits 2-0 are 6, giving "BIT 3,(HL)".
         switch(sOpcode2)
         {
             // Bytes 0x00 to 0x07 are the left circular rotates, one per operand in the order
             // given above.
             case 0x00: return ("RLC B");                        
             case 0x01: return ("RLC C");                        
             case 0x02: return ("RLC D");                        
             case 0x03: return ("RLC E");                        
             case 0x04: return ("RLC H");                        
             case 0x05: return ("RLC L");                        
             case 0x06: return ("RLC (HL)");                        
             case 0x07: return ("RLC A");                        
             // Bytes 0x08 to 0x0F rotate right circularly. Adding 8 to an RLC byte gives the RRC
             // byte for the same operand; for example 0x03 (RLC E) becomes 0x0B (RRC E).
             case 0x08: return ("RRC B");                        
             case 0x09: return ("RRC C");                        
             case 0x0A: return ("RRC D");                        
             case 0x0B: return ("RRC E");                        
             case 0x0C: return ("RRC H");                        
             case 0x0D: return ("RRC L");                        
             case 0x0E: return ("RRC (HL)");                        
             case 0x0F: return ("RRC A");                        
             // Bytes 0x10 to 0x17 rotate left through the carry flag, with operands in the same
             // B-to-A order.
             case 0x10: return ("RL B");                        
             case 0x11: return ("RL C");                        
             case 0x12: return ("RL D");                        
             case 0x13: return ("RL E");                        
             case 0x14: return ("RL H");                        
             case 0x15: return ("RL L");                        
             case 0x16: return ("RL (HL)");                        
             case 0x17: return ("RL A");                        
             // Bytes 0x18 to 0x1F rotate right through the carry flag.
             case 0x18: return ("RR B");                        
             case 0x19: return ("RR C");                        
             case 0x1A: return ("RR D");                        
             case 0x1B: return ("RR E");                        
             case 0x1C: return ("RR H");                        
             case 0x1D: return ("RR L");                        
             case 0x1E: return ("RR (HL)");                        
             case 0x1F: return ("RR A");                        
             // Bytes 0x20 to 0x27 are the left shifts that fill bit 0 with zero.
             case 0x20: return ("SLA B");                        
             case 0x21: return ("SLA C");                        
             case 0x22: return ("SLA D");                        
             case 0x23: return ("SLA E");                        
             case 0x24: return ("SLA H");                        
             case 0x25: return ("SLA L");                        
             case 0x26: return ("SLA (HL)");                        
             case 0x27: return ("SLA A");                        
             // Bytes 0x28 to 0x2F are the right shifts that keep bit 7.
             case 0x28: return ("SRA B");                        
             case 0x29: return ("SRA C");                        
             case 0x2A: return ("SRA D");                        
             case 0x2B: return ("SRA E");                        
             case 0x2C: return ("SRA H");                        
             case 0x2D: return ("SRA L");                        
             case 0x2E: return ("SRA (HL)");                        
             case 0x2F: return ("SRA A");                        
             // The table jumps from 0x2F to 0x38. Bytes 0x30 to 0x37 have no case, so they reach
             // the default below, and execute() hands the same values to cpu.illegal().
             case 0x38: return ("SRL B");                        
             case 0x39: return ("SRL C");                        
             case 0x3A: return ("SRL D");                        
             case 0x3B: return ("SRL E");                        
             case 0x3C: return ("SRL H");                        
             case 0x3D: return ("SRL L");                        
             case 0x3E: return ("SRL (HL)");                        
             case 0x3F: return ("SRL A");                        
             // From 0x40 on, bits 5-3 hold the bit number. Bytes 0x40 to 0x7F test a bit; for
             // example 0x7C, binary 01 111 100, reads as bit 7 of H.
             case 0x40: return ("BIT 0,B");                        
             case 0x41: return ("BIT 0,C");                        
             case 0x42: return ("BIT 0,D");                        
             case 0x43: return ("BIT 0,E");                        
             case 0x44: return ("BIT 0,H");                        
             case 0x45: return ("BIT 0,L");                        
             case 0x46: return ("BIT 0,(HL)");                        
             case 0x47: return ("BIT 0,A");                        
             case 0x48: return ("BIT 1,B");                        
             case 0x49: return ("BIT 1,C");                        
             case 0x4A: return ("BIT 1,D");                        
             case 0x4B: return ("BIT 1,E");                        
             case 0x4C: return ("BIT 1,H");                        
             case 0x4D: return ("BIT 1,L");                        
             case 0x4E: return ("BIT 1,(HL)");                        
             case 0x4F: return ("BIT 1,A");                        
             case 0x50: return ("BIT 2,B");                        
             case 0x51: return ("BIT 2,C");                        
             case 0x52: return ("BIT 2,D");                        
             case 0x53: return ("BIT 2,E");                        
             case 0x54: return ("BIT 2,H");                        
             case 0x55: return ("BIT 2,L");                        
             case 0x56: return ("BIT 2,(HL)");                        
             case 0x57: return ("BIT 2,A");                        
             case 0x58: return ("BIT 3,B");                        
             case 0x59: return ("BIT 3,C");                        
             case 0x5A: return ("BIT 3,D");                        
             case 0x5B: return ("BIT 3,E");                        
             case 0x5C: return ("BIT 3,H");                        
             case 0x5D: return ("BIT 3,L");                        
             case 0x5E: return ("BIT 3,(HL)");                        
             case 0x5F: return ("BIT 3,A");                        
             case 0x60: return ("BIT 4,B");                        
             case 0x61: return ("BIT 4,C");                        
             case 0x62: return ("BIT 4,D");                        
             case 0x63: return ("BIT 4,E");                        
             case 0x64: return ("BIT 4,H");                        
             case 0x65: return ("BIT 4,L");                        
             case 0x66: return ("BIT 4,(HL)");                        
             case 0x67: return ("BIT 4,A");                        
             case 0x68: return ("BIT 5,B");                        
             case 0x69: return ("BIT 5,C");                        
             case 0x6A: return ("BIT 5,D");                        
             case 0x6B: return ("BIT 5,E");                        
             case 0x6C: return ("BIT 5,H");                        
             case 0x6D: return ("BIT 5,L");                        
             case 0x6E: return ("BIT 5,(HL)");                        
             case 0x6F: return ("BIT 5,A");                        
             case 0x70: return ("BIT 6,B");                        
             case 0x71: return ("BIT 6,C");                        
             case 0x72: return ("BIT 6,D");                        
             case 0x73: return ("BIT 6,E");                        
             case 0x74: return ("BIT 6,H");                        
             case 0x75: return ("BIT 6,L");                        
             case 0x76: return ("BIT 6,(HL)");                        
             case 0x77: return ("BIT 6,A");                        
             case 0x78: return ("BIT 7,B");                        
             case 0x79: return ("BIT 7,C");                        
             case 0x7A: return ("BIT 7,D");                        
             case 0x7B: return ("BIT 7,E");                        
             case 0x7C: return ("BIT 7,H");                        
             case 0x7D: return ("BIT 7,L");                        
             case 0x7E: return ("BIT 7,(HL)");                        
             case 0x7F: return ("BIT 7,A");                        
             // Bytes 0x80 to 0xBF clear one bit. For example 0x8E, binary 10 001 110, names bit 1
             // of (HL).
             case 0x80: return ("RES 0,B");                        
             case 0x81: return ("RES 0,C");                        
             case 0x82: return ("RES 0,D");                        
             case 0x83: return ("RES 0,E");                        
             case 0x84: return ("RES 0,H");                        
             case 0x85: return ("RES 0,L");                        
             case 0x86: return ("RES 0,(HL)");                        
             case 0x87: return ("RES 0,A");                        
             case 0x88: return ("RES 1,B");                        
             case 0x89: return ("RES 1,C");                        
             case 0x8A: return ("RES 1,D");                        
             case 0x8B: return ("RES 1,E");                        
             case 0x8C: return ("RES 1,H");                        
             case 0x8D: return ("RES 1,L");                        
             case 0x8E: return ("RES 1,(HL)");                        
             case 0x8F: return ("RES 1,A");                        
             case 0x90: return ("RES 2,B");                        
             case 0x91: return ("RES 2,C");                        
             case 0x92: return ("RES 2,D");                        
             case 0x93: return ("RES 2,E");                        
             case 0x94: return ("RES 2,H");                        
             case 0x95: return ("RES 2,L");                        
             case 0x96: return ("RES 2,(HL)");                        
             case 0x97: return ("RES 2,A");                        
             case 0x98: return ("RES 3,B");                        
             case 0x99: return ("RES 3,C");                        
             case 0x9A: return ("RES 3,D");                        
             case 0x9B: return ("RES 3,E");                        
             case 0x9C: return ("RES 3,H");                        
             case 0x9D: return ("RES 3,L");                        
             case 0x9E: return ("RES 3,(HL)");                        
             case 0x9F: return ("RES 3,A");                        
             case 0xA0: return ("RES 4,B");                        
             case 0xA1: return ("RES 4,C");                        
             case 0xA2: return ("RES 4,D");                        
             case 0xA3: return ("RES 4,E");                        
             case 0xA4: return ("RES 4,H");                        
             case 0xA5: return ("RES 4,L");                        
             case 0xA6: return ("RES 4,(HL)");                        
             case 0xA7: return ("RES 4,A");                        
             case 0xA8: return ("RES 5,B");                        
             case 0xA9: return ("RES 5,C");                        
             case 0xAA: return ("RES 5,D");                        
             case 0xAB: return ("RES 5,E");                        
             case 0xAC: return ("RES 5,H");                        
             case 0xAD: return ("RES 5,L");                        
             case 0xAE: return ("RES 5,(HL)");                        
             case 0xAF: return ("RES 5,A");                        
             case 0xB0: return ("RES 6,B");                        
             case 0xB1: return ("RES 6,C");                        
             case 0xB2: return ("RES 6,D");                        
             case 0xB3: return ("RES 6,E");                        
             case 0xB4: return ("RES 6,H");                        
             case 0xB5: return ("RES 6,L");                        
             case 0xB6: return ("RES 6,(HL)");                        
             case 0xB7: return ("RES 6,A");                        
             case 0xB8: return ("RES 7,B");                        
             case 0xB9: return ("RES 7,C");                        
             case 0xBA: return ("RES 7,D");                        
             case 0xBB: return ("RES 7,E");                        
             case 0xBC: return ("RES 7,H");                        
             case 0xBD: return ("RES 7,L");                        
             case 0xBE: return ("RES 7,(HL)");                        
             case 0xBF: return ("RES 7,A");                        
             // Bytes 0xC0 to 0xFF set one bit. For example 0xF8, binary 11 111 000, names bit 7 of
             // B.
             case 0xC0: return ("SET 0,B");                        
             case 0xC1: return ("SET 0,C");                        
             case 0xC2: return ("SET 0,D");                        
             case 0xC3: return ("SET 0,E");                        
             case 0xC4: return ("SET 0,H");                        
             case 0xC5: return ("SET 0,L");                        
             case 0xC6: return ("SET 0,(HL)");                        
             case 0xC7: return ("SET 0,A");                        
             case 0xC8: return ("SET 1,B");                        
             case 0xC9: return ("SET 1,C");                        
             case 0xCA: return ("SET 1,D");                        
             case 0xCB: return ("SET 1,E");                        
             case 0xCC: return ("SET 1,H");                        
             case 0xCD: return ("SET 1,L");                        
             case 0xCE: return ("SET 1,(HL)");                        
             case 0xCF: return ("SET 1,A");                        
             case 0xD0: return ("SET 2,B");                        
             case 0xD1: return ("SET 2,C");                        
             case 0xD2: return ("SET 2,D");                        
             case 0xD3: return ("SET 2,E");                        
             case 0xD4: return ("SET 2,H");                        
             case 0xD5: return ("SET 2,L");                        
             case 0xD6: return ("SET 2,(HL)");                        
             case 0xD7: return ("SET 2,A");                        
             case 0xD8: return ("SET 3,B");                        
             case 0xD9: return ("SET 3,C");                        
             case 0xDA: return ("SET 3,D");                        
             case 0xDB: return ("SET 3,E");                        
             case 0xDC: return ("SET 3,H");                        
             case 0xDD: return ("SET 3,L");                        
             case 0xDE: return ("SET 3,(HL)");                        
             case 0xDF: return ("SET 3,A");                        
             case 0xE0: return ("SET 4,B");                        
             case 0xE1: return ("SET 4,C");                        
             case 0xE2: return ("SET 4,D");                        
             case 0xE3: return ("SET 4,E");                        
             case 0xE4: return ("SET 4,H");                        
             case 0xE5: return ("SET 4,L");                        
             case 0xE6: return ("SET 4,(HL)");                        
             case 0xE7: return ("SET 4,A");                        
             case 0xE8: return ("SET 5,B");                        
             case 0xE9: return ("SET 5,C");                        
             case 0xEA: return ("SET 5,D");                        
             case 0xEB: return ("SET 5,E");                        
             case 0xEC: return ("SET 5,H");                        
             case 0xED: return ("SET 5,L");                        
             case 0xEE: return ("SET 5,(HL)");                        
             case 0xEF: return ("SET 5,A");                        
             case 0xF0: return ("SET 6,B");                        
             case 0xF1: return ("SET 6,C");                        
             case 0xF2: return ("SET 6,D");                        
             case 0xF3: return ("SET 6,E");                        
             case 0xF4: return ("SET 6,H");                        
             case 0xF5: return ("SET 6,L");                        
             case 0xF6: return ("SET 6,(HL)");                        
             case 0xF7: return ("SET 6,A");                        
             case 0xF8: return ("SET 7,B");                        
             case 0xF9: return ("SET 7,C");                        
             case 0xFA: return ("SET 7,D");                        
             case 0xFB: return ("SET 7,E");                        
             case 0xFC: return ("SET 7,H");                        
             case 0xFD: return ("SET 7,L");                        
             case 0xFE: return ("SET 7,(HL)");                        
             case 0xFF: return ("SET 7,A");                        
             // Any value the cases do not cover yields this fixed text instead of a mnemonic. That
             // includes 0x30 to 0x37 and any stored value outside 0 to 255.
             default: return ("Opcode error 18");
         }
     }   
  
/**
 * Fetches one byte and carries out the operation it names on a register or on the byte reached
 * through cpu.h at the HL value. Rotates and shifts set carry from the bit that leaves the byte,
 * pass the result through getSignByte, getZeroByte and getParityByte into setSf, setZf and setPVf,
 * and clear H and N. BIT changes only Z, H and N. RES and SET change no flag.
 */
public void execute()
{    
     // The byte is stored in the field before dispatch so that log() can report it afterwards.
     // This must stay the first step, since the switch and every case depend on it.
     sOpcode2 = cpu.getByte();
     // Case order inside the switch does not affect dispatch, which is why BIT 0,(HL) can sit
     // among the RL cases without changing behaviour.
     switch(sOpcode2)
     {
          // RLC B sends bit 7 both to carry and to bit 0. For B = 0x85, iTemp = 0x10A. Bit 7 is
          // set, so Cf becomes true and iTemp becomes 0x10B, and masking leaves 0x0B.
          case 0x00:                    // RLC B
               sData = cpu.getB();                              
               // iTemp is declared here, but Java scopes it to the whole switch block, so every
               // later case reuses this declaration. Each case assigns it before reading it, as
               // definite assignment requires. Removing this case, or moving it below a case that
               // uses iTemp, stops those later cases compiling.
               int iTemp = sData * 2;

               // The test looks at the operand before the shift, because after doubling, the old
               // bit 7 sits in bit 8 of iTemp.
               if((sData & 0x80) == 0x80)                 
               {
                   cpu.setCf(true);
                   // Copying the old bit 7 into bit 0 is what makes this a circular rotate rather
                   // than a plain shift.
                   iTemp |= 0x01; 
               }
               else
               {
                   cpu.setCf(false);
                   iTemp &= 0xFE;
               }                     
                                               
               // Masking with 0xFF drops the bit that doubling pushed into bit 8, keeping the
               // result within 0 to 255 before it is cast to short.
               sData = (short)(iTemp & 0xFF);

               // The flag helpers receive the final byte, not the operand, so these calls must run
               // after the mask.
               cpu.setSf(cpu.getSignByte(sData));
               cpu.setZf(cpu.getZeroByte(sData));
               cpu.setPVf(cpu.getParityByte(sData));        
               // H and N are cleared in every rotate and shift case of this switch, whatever the
               // operand.
               cpu.setHf(false);
               cpu.setNf(false);
                                                   
               // The register is written last; until this line B still holds its old value.
               cpu.setB(sData);
               break;           
              
          // RLC C: for C = 0x01, iTemp = 0x02 and bit 7 is clear. Cf becomes false and C becomes
          // 0x02.
          case 0x01:                     // RLC C
                sData = cpu.getC();   
                iTemp = sData * 2;  

                if((sData & 0x80) == 0x80)                 
                {
                    cpu.setCf(true);
                    iTemp |= 0x01; 
                }
                else
                {
                    cpu.setCf(false);
                    iTemp &= 0xFE;
                }                     

                sData = (short)(iTemp & 0xFF);

                cpu.setSf(cpu.getSignByte(sData));
                cpu.setZf(cpu.getZeroByte(sData));
                cpu.setPVf(cpu.getParityByte(sData));        
                cpu.setHf(false);
                cpu.setNf(false);                                                                  

                cpu.setC(sData);
                break;

           // RLC D: 0xFF maps to itself. Doubling gives 0x1FE, the set bit 7 adds 1 for 0x1FF, and
           // the mask leaves 0xFF with carry set.
           case 0x02:                    // RLC D
                sData = cpu.getD();   
                iTemp = sData * 2;
                 
                if((sData & 0x80) == 0x80)                 
                {
                    cpu.setCf(true);
                    iTemp |= 0x01; 
                }
                else
                {
                    cpu.setCf(false);
                    iTemp &= 0xFE;
                }                     

                sData = (short)(iTemp & 0xFF);

                cpu.setSf(cpu.getSignByte(sData));
                cpu.setZf(cpu.getZeroByte(sData));
                cpu.setPVf(cpu.getParityByte(sData));        
                cpu.setHf(false);
                cpu.setNf(false);                                                                  

                cpu.setD(sData);
                break;

           // RLC E: an operand of 0x00 stays 0x00 with carry clear. Since a rotate only moves bits
           // around, this is the one input whose result is zero.
           case 0x03:                    // RLC E
                sData = cpu.getE();  
                iTemp = sData * 2;
                
                if((sData & 0x80) == 0x80)                 
                {
                    cpu.setCf(true);
                    iTemp |= 0x01; 
                }
                else
                {
                    cpu.setCf(false);
                    iTemp &= 0xFE;
                }                     

                sData = (short)(iTemp & 0xFF);               

                cpu.setSf(cpu.getSignByte(sData));
                cpu.setZf(cpu.getZeroByte(sData));
                cpu.setPVf(cpu.getParityByte(sData));        
                cpu.setHf(false);
                cpu.setNf(false);                
                                
                cpu.setE(sData);
                break; 

            // RLC H: for H = 0x80, iTemp = 0x100. The set bit 7 makes it 0x101, and the mask
            // leaves 0x01 with carry set.
            case 0x04:                    // RLC H
                sData = cpu.getH();  
                iTemp = sData * 2; 
                 
                if((sData & 0x80) == 0x80)                 
                {
                    cpu.setCf(true);
                    iTemp |= 0x01; 
                }
                else
                {
                    cpu.setCf(false);
                    iTemp &= 0xFE;
                }                     

                sData = (short)(iTemp & 0xFF);

                cpu.setSf(cpu.getSignByte(sData));
                cpu.setZf(cpu.getZeroByte(sData));
                cpu.setPVf(cpu.getParityByte(sData));        
                cpu.setHf(false);
                cpu.setNf(false); 
                
                cpu.setH(sData);
                break;

             // RLC L: for L = 0x40 the result is 0x80 with carry clear, so the new byte has bit 7
             // set even though no carry came out.
             case 0x05:                    // RLC L
                sData = cpu.getL();  
                iTemp = sData * 2;    
                
                if((sData & 0x80) == 0x80)                 
                {
                    cpu.setCf(true);
                    iTemp |= 0x01; 
                }
                else
                {
                    cpu.setCf(false);
                    iTemp &= 0xFE;
                }                     

                sData = (short)(iTemp & 0xFF);                                 

                cpu.setSf(cpu.getSignByte(sData));
                cpu.setZf(cpu.getZeroByte(sData));
                cpu.setPVf(cpu.getParityByte(sData));        
                cpu.setHf(false);
                cpu.setNf(false);
                
                cpu.setL(sData);
                break;   

             // RLC (HL): iData keeps the HL value so the same value is passed to cpu.h.ReadByte
             // here and to cpu.h.WriteByte at the end. The arithmetic in between matches the
             // register cases.
             case 0x06:                    // RLC (HL)
                iData = cpu.getHL();
                // The value returned by cpu.h.ReadByte goes straight into sData, so the same
                // doubling, bit-7 test and 0xFF mask apply as for a register operand.
                sData = cpu.h.ReadByte(iData);
                iTemp = sData * 2;
                
                 if((sData & 0x80) == 0x80)                 
                {
                    cpu.setCf(true);
                    iTemp |= 0x01; 
                }
                else
                {
                    cpu.setCf(false);
                    iTemp &= 0xFE;
                }                     

                sData = (short)(iTemp & 0xFF);                              

                cpu.setSf(cpu.getSignByte(sData));
                cpu.setZf(cpu.getZeroByte(sData));
                cpu.setPVf(cpu.getParityByte(sData));        
                cpu.setHf(false);
                cpu.setNf(false);
                
                // The write comes after the flags are set, matching the register cases where the
                // setter call comes last.
                cpu.h.WriteByte(iData,sData);
                break;

             // RLC A: for A = 0xC3, iTemp = 0x186. The set bit 7 adds 1 to give 0x187, and the
             // mask leaves 0x87 with carry set.
             case 0x07:                    // RLC A
               sData = cpu.getA();                
               
               iTemp = sData * 2;
                              
                if((sData & 0x80) == 0x80)                 
                {
                    cpu.setCf(true);
                    iTemp |= 0x01; 
                }
                else
                {
                    cpu.setCf(false);
                    iTemp &= 0xFE;
                }                     

                sData = (short)(iTemp & 0xFF);
                
                cpu.setSf(cpu.getSignByte(sData));
                cpu.setZf(cpu.getZeroByte(sData));
                cpu.setPVf(cpu.getParityByte(sData));        
                cpu.setHf(false);
                cpu.setNf(false); 
                 
                cpu.setA(sData);
                break;

             // RRC B sends bit 0 both to carry and to bit 7. For B = 0x01, iTemp = 0x00; bit 0 is
             // set, so Cf becomes true and the result is 0x80.
             case 0x08:                    // RRC B
                sData = cpu.getB();    
                // For an operand in 0 to 255, dividing by 2 is a one-bit right shift that drops
                // bit 0.
                iTemp = sData / 2;
                // The 0x7F mask keeps bit 7 clear, so that only the OR below can set it.
                iTemp &= 0x7F;
              
                if ((sData & 0x01)==0x01)                                
                {                   
                    cpu.setCf(true);
                    // The old bit 0 is copied into bit 7, closing the rotation.
                    iTemp |= 0x80;
                }
                else
                {
                    cpu.setCf(false);                    
                }
                
                sData = (short)(iTemp & 0xFF);  

                cpu.setSf(cpu.getSignByte(sData));
                cpu.setZf(cpu.getZeroByte(sData));
                cpu.setPVf(cpu.getParityByte(sData));        
                cpu.setHf(false);
                cpu.setNf(false); 
                 
                cpu.setB(sData);              
                break;

             // RRC C: for C = 0x84, iTemp = 0x42 and bit 0 is clear. Cf becomes false and C
             // becomes 0x42.
             case 0x09:                    // RRC C
                sData = cpu.getC();    
                iTemp = sData / 2;
                iTemp &= 0x7F;
              
                if ((sData & 0x01)==0x01)                                
                {                   
                    cpu.setCf(true);
                    iTemp |= 0x80;
                }
                else
                {
                    cpu.setCf(false);                    
                }
              
                sData = (short)(iTemp & 0xFF);   

                cpu.setSf(cpu.getSignByte(sData));
                cpu.setZf(cpu.getZeroByte(sData));
                cpu.setPVf(cpu.getParityByte(sData));        
                cpu.setHf(false);
                cpu.setNf(false); 
        
                cpu.setC(sData);      
                break;

            // RRC D: 0xFF halves to 0x7F, then the set bit 0 adds 0x80, giving 0xFF again with
            // carry set.
            case 0x0A:                    // RRC D
                sData = cpu.getD();    
                iTemp = sData / 2;
                iTemp &= 0x7F;
              
                if ((sData & 0x01)==0x01)                                
                {                   
                    cpu.setCf(true);
                    iTemp |= 0x80;
                }
                else
                {
                    cpu.setCf(false);                    
                }               

                sData = (short)(iTemp & 0xFF);   

                cpu.setSf(cpu.getSignByte(sData));
                cpu.setZf(cpu.getZeroByte(sData));
                cpu.setPVf(cpu.getParityByte(sData));        
                cpu.setHf(false);
                cpu.setNf(false); 
                 
                cpu.setD(sData);                   
                break;

            // RRC E: for E = 0x02 the result is 0x01 with carry clear.
            case 0x0B:                    // RRC E
                sData = cpu.getE();    
                iTemp = sData / 2;
                iTemp &= 0x7F;
              
                if ((sData & 0x01) == 0x01)                                
                {                   
                    cpu.setCf(true);
                    iTemp |= 0x80;
                }
                else
                {
                    cpu.setCf(false);                    
                }               

                sData = (short)(iTemp & 0xFF);   

                cpu.setSf(cpu.getSignByte(sData));
                cpu.setZf(cpu.getZeroByte(sData));
                cpu.setPVf(cpu.getParityByte(sData));        
                cpu.setHf(false);
                cpu.setNf(false);
                
                cpu.setE(sData);  
                break;

             // RRC H: for H = 0x03, iTemp = 0x01. Bit 0 is set, so the result is 0x81 with carry
             // set.
             case 0x0C:                    // RRC H   
                 sData = cpu.getH();
                 iTemp = sData / 2;
                 iTemp &= 0x7F;
              
                 if((sData & 0x01)==0x01)                                
                 {                   
                    cpu.setCf(true);
                    iTemp |= 0x80; 
                 }
                 else
                 {
                    cpu.setCf(false);  
                 }               

                 sData = (short)(iTemp & 0xFF);   

                 cpu.setSf(cpu.getSignByte(sData));
                 cpu.setZf(cpu.getZeroByte(sData));
                cpu.setPVf(cpu.getParityByte(sData));        
                cpu.setHf(false);
                cpu.setNf(false); 
                 
                cpu.setH(sData);
                break;

             // RRC L: an operand of 0x00 stays 0x00 with carry clear, the only input giving a zero
             // result.
             case 0x0D:                    // RRC L
                sData = cpu.getL();   
                iTemp = sData / 2;
                iTemp &= 0x7F;
              
                if ((sData & 0x01)==0x01)                                
                {                   
                    cpu.setCf(true);
                    iTemp |= 0x80;
                }
                else
                {
                    cpu.setCf(false);                    
                }               

                sData = (short)(iTemp & 0xFF);   

                cpu.setSf(cpu.getSignByte(sData));
                cpu.setZf(cpu.getZeroByte(sData));
                cpu.setPVf(cpu.getParityByte(sData));        
                cpu.setHf(false);
                cpu.setNf(false);
                
                cpu.setL(sData);
                break;

             // RRC (HL): reads through cpu.h at the HL value held in iData and writes back to that
             // same value. The arithmetic is the same as in the register cases.
             case 0x0E:                    // RRC (HL)
                iData = cpu.getHL();
                sData = cpu.h.ReadByte(iData);
              
                iTemp = sData / 2;
                iTemp &= 0x7F;
              
                if ((sData & 0x01)==0x01)                                
                {                   
                    cpu.setCf(true);
                    iTemp |= 0x80;
                }
                else
                {
                    cpu.setCf(false);                    
                }               

                sData = (short)(iTemp & 0xFF);   

                cpu.setSf(cpu.getSignByte(sData));
                cpu.setZf(cpu.getZeroByte(sData));
                cpu.setPVf(cpu.getParityByte(sData));        
                cpu.setHf(false);
                cpu.setNf(false);
               
                cpu.h.WriteByte(iData,sData);
                break;

             // RRC A: for A = 0x81, iTemp = 0x40. Bit 0 is set, so the result is 0xC0 with carry
             // set.
             case 0x0F:                    // RRC A
                sData = cpu.getA();    
                iTemp = sData / 2;
                iTemp &= 0x7F;
              
                if ((sData & 0x01)==0x01)                                
                {                   
                    cpu.setCf(true);
                    iTemp |= 0x80;
                }
                else
                {
                    cpu.setCf(false);                    
                }              

                sData = (short)(iTemp & 0xFF);
                cpu.setSf(cpu.getSignByte(sData));
                cpu.setZf(cpu.getZeroByte(sData));
                cpu.setPVf(cpu.getParityByte(sData));        
                cpu.setHf(false);
                cpu.setNf(false); 
                 
                cpu.setA(sData);
                break;

             // RL B: the old carry enters bit 0 and bit 7 leaves into carry. For Cf = 1 and B =
             // 0x80, sTemp = 1 and Cf stays true. iTemp = 0x100 & 0xFE = 0x00, and the OR gives
             // 0x01.
             case 0x10:                    // RL B
                sData = cpu.getB();                                                        
                // sTemp, like iTemp, is scoped to the rest of the switch block. The RL and RR
                // cases that follow reuse this declaration, and each assigns it before use.
                short sTemp;           
                 
                // The old carry must be copied into sTemp before the next test overwrites Cf.
                // Swapping these two steps would feed the new carry back into the result instead
                // of the old one.
                if (cpu.getCf() == true)
                    sTemp = 0x01;
                else
                    sTemp = 0x00;
              
                if((sData & 0x80)==0x80)
                {
                    cpu.setCf(true);                
                }
                else
                {
                    cpu.setCf(false);
                }            
                // Masking with 0xFE does two things: it clears bit 0 for the incoming carry and
                // drops bit 8. After that, the later 0xFF mask changes nothing more.
                iTemp = (sData * 2) & 0xFE;            
                iTemp |= sTemp;                 
                sData = (short)(iTemp & 0xFF); 

                cpu.setSf(cpu.getSignByte(sData));
                cpu.setZf(cpu.getZeroByte(sData));
                cpu.setPVf(cpu.getParityByte(sData));        
                cpu.setHf(false);
                cpu.setNf(false); 
                 
                cpu.setB(sData);
                break;

            // RL C: for Cf = 0 and C = 0x7F, sTemp = 0 and Cf becomes false. The result is 0xFE.
            case 0x11:                    // RL C
                sData = cpu.getC();                                        
                
                if (cpu.getCf() == true)
                    sTemp = 0x01;
                else
                    sTemp = 0x00;
              
                if((sData & 0x80)==0x80)
                {
                    cpu.setCf(true);                    
                }
                else
                {
                    cpu.setCf(false);  
                }
                
                iTemp = (sData * 2) & 0xFE;
                iTemp |= sTemp;                   
                sData = (short)(iTemp & 0xFF); 

                cpu.setSf(cpu.getSignByte(sData));
                cpu.setZf(cpu.getZeroByte(sData));
                cpu.setPVf(cpu.getParityByte(sData));        
                cpu.setHf(false);
                cpu.setNf(false); 
                
                cpu.setC(sData); 
                break;

            // RL D: for Cf = 1 and D = 0x00 the result is 0x01 and carry becomes false, so the
            // incoming carry alone can make the byte non-zero.
            case 0x12:                    // RL D
                sData = cpu.getD();                        
                                
                if (cpu.getCf() == true)
                    sTemp = 0x01;
                else
                    sTemp = 0x00;
              
                if((sData & 0x80)==0x80)
                {
                    cpu.setCf(true);                    
                }
                else
                {
                    cpu.setCf(false);  
                }
               
                iTemp = (sData * 2) & 0xFE;
                iTemp |= sTemp; 
                sData = (short)(iTemp & 0xFF); 

                cpu.setSf(cpu.getSignByte(sData));
                cpu.setZf(cpu.getZeroByte(sData));
                cpu.setPVf(cpu.getParityByte(sData));        
                cpu.setHf(false);
                cpu.setNf(false); 

                cpu.setD(sData); 
                break;

            // RL E: for Cf = 0 and E = 0xFF, iTemp = 0x1FE & 0xFE = 0xFE. Carry becomes true and
            // the result is 0xFE.
            case 0x13:                    // RL E
                sData = cpu.getE();                                            
                
                if (cpu.getCf() == true)
                    sTemp = 0x01;
                else
                    sTemp = 0x00;
              
                if ((sData & 0x80)==0x80)
                {
                    cpu.setCf(true);                    
                }
                else
                {
                    cpu.setCf(false);  
                }                                                  
                
                iTemp = (sData * 2) & 0xFE;
                iTemp |= sTemp; 
                sData = (short)(iTemp & 0xFF); 

                cpu.setSf(cpu.getSignByte(sData));
                cpu.setZf(cpu.getZeroByte(sData));
                cpu.setPVf(cpu.getParityByte(sData));        
                cpu.setHf(false);
                cpu.setNf(false);                

                cpu.setE(sData); 
                break;

            // RL H: for Cf = 1 and H = 0x55, doubling gives 0xAA and the carry adds 1 for 0xAB.
            // Carry becomes false.
            case 0x14:                    // RL H
                sData = cpu.getH();                                            
                
                if (cpu.getCf() == true)
                    sTemp = 0x01;
                else
                    sTemp = 0x00;
              
                if ((sData & 0x80)==0x80)
                {
                    cpu.setCf(true);                    
                }
                else
                {
                    cpu.setCf(false);  
                }                                                  
                
                iTemp = (sData * 2) & 0xFE;
                iTemp |= sTemp; 
                sData = (short)(iTemp & 0xFF); 

                cpu.setSf(cpu.getSignByte(sData));
                cpu.setZf(cpu.getZeroByte(sData));
                cpu.setPVf(cpu.getParityByte(sData));        
                cpu.setHf(false);
                cpu.setNf(false);               

                cpu.setH(sData); 
                break;

            // RL L: for Cf = 0 and L = 0x80 the result is 0x00 with carry true, so getZeroByte is
            // handed a zero byte.
            case 0x15:                    // RL L
                sData = cpu.getL();                                            
                
                if (cpu.getCf() == true)
                    sTemp = 0x01;
                else
                    sTemp = 0x00;
              
                if ((sData & 0x80)==0x80)
                {
                    cpu.setCf(true);                    
                }
                else
                {
                    cpu.setCf(false);  
                }                                                  
                
                iTemp = (sData * 2) & 0xFE;
                iTemp |= sTemp; 
                sData = (short)(iTemp & 0xFF); 

                cpu.setSf(cpu.getSignByte(sData));
                cpu.setZf(cpu.getZeroByte(sData));
                cpu.setPVf(cpu.getParityByte(sData));        
                cpu.setHf(false);
                cpu.setNf(false);                

                cpu.setL(sData); 
                break;

            // RL (HL): same steps as the register forms. The operand is read through cpu.h at the
            // HL value kept in iData, and the result is written back to that same value.
            case 0x16:                    // RL (HL)                   
                iData = cpu.getHL();
                sData = cpu.h.ReadByte(iData);
               
                if (cpu.getCf() == true)
                    sTemp = 0x01;
                else
                    sTemp = 0x00;
          
                 if ((sData & 0x80)==0x80)
                 {
                    cpu.setCf(true);                    
                 }
                 else
                 {
                    cpu.setCf(false);  
                 }
                
                iTemp = (sData * 2) & 0xFE;
                iTemp |= sTemp;     
                sData = (short)(iTemp & 0xFF); 
                  
                cpu.setSf(cpu.getSignByte(sData));
                cpu.setZf(cpu.getZeroByte(sData));
                cpu.setPVf(cpu.getParityByte(sData));        
                cpu.setHf(false);
                cpu.setNf(false);                

                cpu.h.WriteByte(iData,sData); 
                break;
             
            // BIT 0,(HL): only reads through cpu.h. Nothing is written back, and neither iData nor
            // sData is touched. Z becomes true when bit 0 of the byte read is clear.
            case 0x46:                    // BIT 0,(HL)
               if ((cpu.h.ReadByte(cpu.getHL())&0x01) == 0)                                    
                   cpu.setZf(true);                                         
                else                                         
                   cpu.setZf(false);
               
               // H is set and N cleared in every BIT case; S, P/V and C keep whatever earlier
               // instructions left in them.
               cpu.setHf(true);
               cpu.setNf(false);
                   
               break;

            // RL A: for Cf = 1 and A = 0xAA, 0x154 & 0xFE = 0x54 and the carry makes it 0x55. The
            // old bit 7 sets carry.
            case 0x17:                    // RL A            
               sData = cpu.getA();
                                                                 
               if (cpu.getCf() == true)
                    sTemp = 0x01;
               else
                    sTemp = 0x00;
              
               if ((sData & 0x80)==0x80)
               {
                    cpu.setCf(true);                    
               }
               else
               {
                    cpu.setCf(false);  
               }                                              
                
               iTemp = (sData * 2) & 0xFE;
               iTemp |= sTemp; 
               sData = (short)(iTemp & 0xFF); 

               cpu.setSf(cpu.getSignByte(sData));
               cpu.setZf(cpu.getZeroByte(sData));
               cpu.setPVf(cpu.getParityByte(sData));        
               cpu.setHf(false);
               cpu.setNf(false);      
               
               cpu.setA(sData);                   
               break;

            // RR B: the old carry enters bit 7 and bit 0 leaves into carry. For Cf = 1 and B =
            // 0x01, sTemp = 0x80 and Cf stays true. The result is 0x80.
            case 0x18:                    // RR B
               sData = cpu.getB();
                                     
               // In the right rotates sTemp holds 0x80 rather than 1, because the saved carry
               // lands in bit 7.
               if (cpu.getCf() == true)
                  sTemp = 0x80;
               else
                    sTemp = 0x00;
              
               // The carry test reads bit 0 of the unshifted operand, since the division below
               // discards that bit.
               if ((sData & 0x01)==0x01)
               {
                    cpu.setCf(true);                    
               }
               else
               {
                    cpu.setCf(false);  
               }                
                
                // Halving a value in 0 to 255 leaves bit 7 clear, so the OR can place the saved
                // carry there without a mask first.
                iTemp = (sData / 2) | sTemp; 
                sData = (short)(iTemp & 0xFF); 

                cpu.setSf(cpu.getSignByte(sData));
                cpu.setZf(cpu.getZeroByte(sData));
                cpu.setPVf(cpu.getParityByte(sData));        
                cpu.setHf(false);
                cpu.setNf(false);      
                
                cpu.setB(sData); 
                break;

            // RR C: for Cf = 0 and C = 0x02 the result is 0x01 with carry false.
            case 0x19:                    // RR C
                sData = cpu.getC();
                                
                if (cpu.getCf() == true)
                    sTemp = 0x80;
                else
                    sTemp = 0x00;
              
                if((sData & 0x01)==0x01)
                {
                    cpu.setCf(true);                    
                }
                else
                {
                    cpu.setCf(false);  
                }
               
                iTemp = (sData / 2) | sTemp; 
                sData = (short)(iTemp & 0xFF); 

                cpu.setSf(cpu.getSignByte(sData));
                cpu.setZf(cpu.getZeroByte(sData));
                cpu.setPVf(cpu.getParityByte(sData));        
                cpu.setHf(false);
                cpu.setNf(false);     
              
                cpu.setC(sData);              
                break;

            // RR D: for Cf = 1 and D = 0xFE, 0x7F OR 0x80 gives 0xFF, and carry becomes false.
            case 0x1A:                    // RR D
                sData = cpu.getD();
                                                                
                if (cpu.getCf() == true)
                    sTemp = 0x80;
                else
                    sTemp = 0x00;
              
                if ((sData & 0x01)==0x01)
                {
                    cpu.setCf(true);                    
                }
                else
                {
                    cpu.setCf(false);  
                }                                                              
                
                iTemp = (sData / 2) | sTemp; 
                sData = (short)(iTemp & 0xFF); 

                cpu.setSf(cpu.getSignByte(sData));
                cpu.setZf(cpu.getZeroByte(sData));
                cpu.setPVf(cpu.getParityByte(sData));        
                cpu.setHf(false);
                cpu.setNf(false);     
                
                cpu.setD(sData);                  
                break;

            // RR E: for Cf = 0 and E = 0x01 the result is 0x00 with carry true.
            case 0x1B:                    // RR E            
                sData = cpu.getE();                                
               
                if (cpu.getCf() == true)
                    sTemp = 0x80;
                else
                    sTemp = 0x00;
              
                if ((sData & 0x01)==0x01)
                {
                    cpu.setCf(true);                    
                }
               else
                {
                    cpu.setCf(false);  
                }
                
                iTemp = (sData / 2) | sTemp; 
                sData = (short)(iTemp & 0xFF); 

                cpu.setSf(cpu.getSignByte(sData));
                cpu.setZf(cpu.getZeroByte(sData));
                cpu.setPVf(cpu.getParityByte(sData));        
                cpu.setHf(false);
                cpu.setNf(false);  
               
                cpu.setE(sData);     
                break;

            // RR H: for Cf = 1 and H = 0x00 the result is 0x80 with carry false.
            case 0x1C:                    // RR H           
                sData = cpu.getH();
               
                if (cpu.getCf() == true)
                   sTemp=0x80;
                else
                   sTemp=0x00;
              
                if ((sData & 0x01)==0x01)
                {
                    cpu.setCf(true);                    
                }
                else
                {
                    cpu.setCf(false);  
                }               
                
                iTemp = (sData/2) | sTemp; 
                sData = (short)(iTemp & 0xFF); 

                cpu.setSf(cpu.getSignByte(sData));
                cpu.setZf(cpu.getZeroByte(sData));
                cpu.setPVf(cpu.getParityByte(sData));        
                cpu.setHf(false);
                cpu.setNf(false);    
               
                cpu.setH(sData);     
                break;

            // RR L: for Cf = 0 and L = 0xFF the result is 0x7F with carry true.
            case 0x1D:                    // RR L
                sData=cpu.getL();
                
                if (cpu.getCf() == true)
                    sTemp = 0x80;
                else
                    sTemp = 0x00;
              
                if ((sData & 0x01)==0x01)
                {
                    cpu.setCf(true);                    
                }
                else
                {
                    cpu.setCf(false);  
                }
               
                iTemp = (sData / 2) | sTemp; 
                sData = (short)(iTemp & 0xFF); 

                cpu.setSf(cpu.getSignByte(sData));
                cpu.setZf(cpu.getZeroByte(sData));
                cpu.setPVf(cpu.getParityByte(sData));        
                cpu.setHf(false);
                cpu.setNf(false);    
                
                cpu.setL(sData);  
                break;

            // RR (HL): the operand is read and the result written through cpu.h at the HL value in
            // iData. Carry is saved and replaced in the same order as in the register cases.
            case 0x1E:                    // RR (HL)       
                iData = cpu.getHL();
                sData = cpu.h.ReadByte(iData);
              
                if (cpu.getCf() == true)
                    sTemp = 0x80;
                else
                    sTemp = 0x00;                              

                if ((sData & 0x01)==0x01)
                {
                    cpu.setCf(true);                    
                }
                else
                {
                    cpu.setCf(false);  
                }
                
                iTemp = (sData / 2) | sTemp;    
                sData = (short)(iTemp & 0xFF); 

                cpu.setSf(cpu.getSignByte(sData));
                cpu.setZf(cpu.getZeroByte(sData));
                cpu.setPVf(cpu.getParityByte(sData));        
                cpu.setHf(false);
                cpu.setNf(false);     
                
                cpu.h.WriteByte(iData,sData);  
                break;

            // RR A: for Cf = 1 and A = 0x55, halving gives 0x2A and the carry adds 0x80 for 0xAA.
            // The old bit 0 sets carry.
            case 0x1F:                    // RR A
                sData = cpu.getA();                                                                   
                
                if (cpu.getCf() == true)
                    sTemp = 0x80;
                else
                    sTemp = 0x00;                              

                if ((sData & 0x01)==0x01)
                {
                    cpu.setCf(true);                    
                }
                else
                {
                    cpu.setCf(false);  
                }
                
                iTemp = (sData / 2) | sTemp;    
                sData = (short)(iTemp & 0xFF); 

                cpu.setSf(cpu.getSignByte(sData));
                cpu.setZf(cpu.getZeroByte(sData));
                cpu.setPVf(cpu.getParityByte(sData));        
                cpu.setHf(false);
                cpu.setNf(false);     
              
                cpu.setA(sData);     
                break;

            // SLA B: bit 7 goes to carry and bit 0 becomes 0. For B = 0xC1, iTemp = 0x182 and
            // carry becomes true. The masks leave 0x82.
            case 0x20:                    // SLA B               
                sData = cpu.getB();
                iTemp = sData * 2;
                
                if((sData & 0x80)==0x80)
                {
                    cpu.setCf(true);                 
                }
                else
                {
                    cpu.setCf(false);  
                } 
                
                // Unlike RLC and RL, nothing is ORed into bit 0 here, so it stays clear.
                iTemp = iTemp & 0xFE;                  
                sData = (short)(iTemp & 0xFF);
                cpu.setSf(cpu.getSignByte(sData));
                cpu.setZf(cpu.getZeroByte(sData));
                cpu.setPVf(cpu.getParityByte(sData));        
                cpu.setHf(false);
                cpu.setNf(false);     
                
                cpu.setB(sData);     
                break;

            // SLA C: for C = 0x40 the result is 0x80 with carry false.
            case 0x21:                    // SLA C                
                sData = cpu.getC();
                iTemp = sData * 2;
              
                if ((sData & 0x80)==0x80)
                {
                     cpu.setCf(true);                 
                }
                else
                {
                     cpu.setCf(false);  
                }               
                
                iTemp = iTemp & 0xFE; 
                sData = (short)(iTemp & 0xFF);
                cpu.setSf(cpu.getSignByte(sData));
                cpu.setZf(cpu.getZeroByte(sData));
                cpu.setPVf(cpu.getParityByte(sData));        
                cpu.setHf(false);
                cpu.setNf(false);      
                
                cpu.setC(sData);             
                break; 

            // SLA D: for D = 0x80 the result is 0x00 with carry true.
            case 0x22:                    // SLA D                  
                sData = cpu.getD();
                iTemp = sData * 2;
                            
                if ((sData & 0x80)==0x80)
                {
                     cpu.setCf(true);                 
                }
                else
                {
                     cpu.setCf(false);  
                }
                
                iTemp = iTemp & 0xFE;
                sData = (short)(iTemp & 0xFF);
                cpu.setSf(cpu.getSignByte(sData));
                cpu.setZf(cpu.getZeroByte(sData));
                cpu.setPVf(cpu.getParityByte(sData));        
                cpu.setHf(false);
                cpu.setNf(false);     
              
                cpu.setD(sData);   
                break;

            // SLA E: for E = 0x01 the result is 0x02 with carry false.
            case 0x23:                    // SLA E               
                sData = cpu.getE();
                iTemp = sData * 2;
               
                if ((sData & 0x80)==0x80)
                {
                     cpu.setCf(true);                 
                }
                else
                {
                     cpu.setCf(false);  
                }
                
                iTemp = iTemp & 0xFE;
                sData = (short)(iTemp & 0xFF);
                cpu.setSf(cpu.getSignByte(sData));
                cpu.setZf(cpu.getZeroByte(sData));
                cpu.setPVf(cpu.getParityByte(sData));        
                cpu.setHf(false);
                cpu.setNf(false);  
              
                cpu.setE(sData);     
                break;

            // SLA H: for H = 0xFF, iTemp = 0x1FE. The masks leave 0xFE and carry becomes true.
            case 0x24:                   // SLA H               
                sData = cpu.getH();
                iTemp = sData * 2;
               
                if ((sData & 0x80)==0x80)
                {
                     cpu.setCf(true);                 
                }
                else
                {
                     cpu.setCf(false);  
                }
                
                iTemp = iTemp & 0xFE; 
                sData = (short)(iTemp & 0xFF);
                cpu.setSf(cpu.getSignByte(sData));
                cpu.setZf(cpu.getZeroByte(sData));
                cpu.setPVf(cpu.getParityByte(sData));        
                cpu.setHf(false);
                cpu.setNf(false);  
                
                cpu.setH(sData);     
                break;

            // SLA L: 0x00 stays 0x00 with carry false.
            case 0x25:                    // SLA L                
                sData = cpu.getL();
                iTemp = sData * 2;
               
                if ((sData & 0x80)==0x80)
                {
                     cpu.setCf(true);                 
                }
                else
                {
                     cpu.setCf(false);  
                }
                
                iTemp = iTemp & 0xFE; 
                sData = (short)(iTemp & 0xFF);
                cpu.setSf(cpu.getSignByte(sData));
                cpu.setZf(cpu.getZeroByte(sData));
                cpu.setPVf(cpu.getParityByte(sData));        
                cpu.setHf(false);
                cpu.setNf(false);      
               
                cpu.setL(sData);        
                break;

            // SLA (HL): the same shift is applied to the byte read through cpu.h at the HL value
            // in iData. It is written back after the flags.
            case 0x26:                    // SLA (HL)            
                iData = cpu.getHL();
                sData = cpu.h.ReadByte(iData);
                iTemp = sData*2;
                
                if ((sData & 0x80)==0x80)
                {
                     cpu.setCf(true);                 
                }
                else
                {
                     cpu.setCf(false);  
                }
                
                iTemp = iTemp & 0xFE; 
                sData = (short)(iTemp & 0xFF);
               
                cpu.setSf(cpu.getSignByte(sData));
                cpu.setZf(cpu.getZeroByte(sData));
                cpu.setPVf(cpu.getParityByte(sData));        
                cpu.setHf(false);
                cpu.setNf(false);         
                    
               cpu.h.WriteByte(iData,sData);            
               break;

            // SLA A: for A = 0x7F the result is 0xFE with carry false.
            case 0x27:                   // SLA A           
               sData = cpu.getA();
               iTemp = sData * 2;
               
               if ((sData & 0x80)==0x80)
               {
                    cpu.setCf(true);                 
               }
               else
               {
                    cpu.setCf(false);  
               }
                
               iTemp = iTemp & 0xFE;                   
               sData = (short)(iTemp & 0xFF);
               cpu.setSf(cpu.getSignByte(sData));
               cpu.setZf(cpu.getZeroByte(sData));
               cpu.setPVf(cpu.getParityByte(sData));        
               cpu.setHf(false);
               cpu.setNf(false);         
             
               cpu.setA(sData);         
               break;

            // SRA B: bit 0 goes to carry and bit 7 is kept. For B = 0x81, carry becomes true and
            // the result is 0x40 OR 0x80 = 0xC0.
            case 0x28:                   // SRA B           
               sData = cpu.getB();
              
               // Carry is taken first from the unshifted operand; sData is replaced only after the
               // formula below.
               if ((sData &0x01)==0x01)
               {
                    cpu.setCf(true);                 
               }
               else
               {
                    cpu.setCf(false);  
               }
              
               // Halving clears bit 7, so ORing in the operand's own bit 7 restores it. For
               // operands below 0x80 the OR adds nothing.
               iTemp = (sData / 2) | (sData & 0x80);                  
               sData = (short)(iTemp & 0xFF);
               cpu.setSf(cpu.getSignByte(sData));
               cpu.setZf(cpu.getZeroByte(sData));
               cpu.setPVf(cpu.getParityByte(sData));        
               cpu.setHf(false);
               cpu.setNf(false);         
                 
               cpu.setB(sData);      
               break;

            // SRA C: for C = 0x80 the result is 0xC0 with carry false.
            case 0x29:                   // SRA C
               sData = cpu.getC();
               
               if ((sData &0x01)==0x01)
               {
                    cpu.setCf(true);                 
               }
               else
               {
                    cpu.setCf(false);  
               }
               
               iTemp = (sData / 2) | (sData & 0x80);                   
               sData = (short)(iTemp & 0xFF);
               cpu.setSf(cpu.getSignByte(sData));
               cpu.setZf(cpu.getZeroByte(sData));
               cpu.setPVf(cpu.getParityByte(sData));        
               cpu.setHf(false);
               cpu.setNf(false);              
               
               cpu.setC(sData);               
               break;

            // SRA D: for D = 0x7F the result is 0x3F with carry true.
            case 0x2A:                   // SRA D
               sData = cpu.getD();
               
               if ((sData & 0x01)==0x01)
               {
                    cpu.setCf(true);                 
               }
               else
               {
                    cpu.setCf(false);  
               }
               
               iTemp = (sData / 2) | (sData & 0x80);                  
               sData = (short)(iTemp & 0xFF);
               cpu.setSf(cpu.getSignByte(sData));
               cpu.setZf(cpu.getZeroByte(sData));
               cpu.setPVf(cpu.getParityByte(sData));        
               cpu.setHf(false);
               cpu.setNf(false);         
             
               cpu.setD(sData);              
               break;

            // SRA E: 0xFF stays 0xFF with carry true, since the kept bit 7 refills the top.
            case 0x2B:                   // SRA E
               sData = cpu.getE();
               
               if((sData & 0x01)==0x01)
               {
                    cpu.setCf(true);                 
               }
               else
               {
                    cpu.setCf(false);  
               }
              
               iTemp = (sData / 2) | (sData & 0x80);                  
               sData = (short)(iTemp & 0xFF);
               cpu.setSf(cpu.getSignByte(sData));
               cpu.setZf(cpu.getZeroByte(sData));
               cpu.setPVf(cpu.getParityByte(sData));        
               cpu.setHf(false);
               cpu.setNf(false);         
               
               cpu.setE(sData);               
               break;

            // SRA H: for H = 0x01 the result is 0x00 with carry true.
            case 0x2C:                   // SRA H
               sData = cpu.getH();
               
               if((sData & 0x01)==0x01)
               {
                    cpu.setCf(true);                 
               }
               else
               {
                    cpu.setCf(false);  
                }
               
               iTemp = (sData / 2) | (sData & 0x80);                   
               sData = (short)(iTemp & 0xFF);
               cpu.setSf(cpu.getSignByte(sData));
               cpu.setZf(cpu.getZeroByte(sData));
               cpu.setPVf(cpu.getParityByte(sData));        
               cpu.setHf(false);
               cpu.setNf(false);         
            
               cpu.setH(sData);   
               break;

            // SRA L: for L = 0x02 the result is 0x01 with carry false.
            case 0x2D:                   // SRA L
               sData = cpu.getL();
               
               if ((sData & 0x01)==0x01)
               {
                    cpu.setCf(true);                 
               }
               else
               {
                    cpu.setCf(false);  
               }
              
               iTemp = (sData / 2) | (sData & 0x80);                   
               sData = (short)(iTemp & 0xFF);
               cpu.setSf(cpu.getSignByte(sData));
               cpu.setZf(cpu.getZeroByte(sData));
               cpu.setPVf(cpu.getParityByte(sData));        
               cpu.setHf(false);
               cpu.setNf(false);         
             
               cpu.setL(sData);              
               break;

            // SRA (HL): same steps, with the operand read and the result written through cpu.h at
            // the HL value in iData.
            case 0x2E:                   // SRA (HL)
               iData = cpu.getHL();
               sData = cpu.h.ReadByte(iData);
             
               if ((sData & 0x01)==0x01)
               {
                    cpu.setCf(true);                 
               }
               else
               {
                    cpu.setCf(false);  
               }
                
               iTemp = (sData / 2) | (sData & 0x80);                   
               sData = (short)(iTemp & 0xFF);
               cpu.setSf(cpu.getSignByte(sData));
               cpu.setZf(cpu.getZeroByte(sData));
               cpu.setPVf(cpu.getParityByte(sData));        
               cpu.setHf(false);
               cpu.setNf(false);         
              
               cpu.h.WriteByte(iData,sData);        
               break;

            // SRA A: for A = 0xFE, 0x7F OR 0x80 gives 0xFF with carry false.
            case 0x2F:                   // SRA A            
               sData = cpu.getA();
              
               if((sData & 0x01)==0x01)
               {
                    cpu.setCf(true);                 
               }
               else
               {
                    cpu.setCf(false);  
               }
               
               iTemp = (sData / 2) | (sData & 0x80);                   
               sData = (short)(iTemp & 0xFF);
               cpu.setSf(cpu.getSignByte(sData));
               cpu.setZf(cpu.getZeroByte(sData));
               cpu.setPVf(cpu.getParityByte(sData));        
               cpu.setHf(false);
               cpu.setNf(false);         
                
               cpu.setA(sData);     
               break;

            // SRL B: bit 0 goes to carry and bit 7 becomes 0. For B = 0x81, carry becomes true and
            // the result is 0x40.
            case 0x38:                   // SRL B             
               sData = cpu.getB();
              
               if((sData & 0x01)==0x01)
               {
                    cpu.setCf(true);                 
               }
               else
               {
                    cpu.setCf(false);  
               }                
                
               // No bit is ORed back in, the one step that differs from SRA. For an operand in 0
               // to 255 the result is at most 0x7F.
               iTemp = (sData / 2);                  
               sData = (short)(iTemp & 0xFF);
               cpu.setSf(cpu.getSignByte(sData));
               cpu.setZf(cpu.getZeroByte(sData));
               cpu.setPVf(cpu.getParityByte(sData));        
               cpu.setHf(false);
               cpu.setNf(false);      
               
               cpu.setB(sData); 
               break;

            // SRL C: for C = 0x80 the result is 0x40 with carry false.
            case 0x39:                   // SRL C              
               sData = cpu.getC();
              
               if ((sData & 0x01)==0x01)
               {
                    cpu.setCf(true);                 
               }
               else
               {
                    cpu.setCf(false);  
               }                
                
               iTemp = (sData / 2);                  
               sData = (short)(iTemp & 0xFF);
               cpu.setSf(cpu.getSignByte(sData));
               cpu.setZf(cpu.getZeroByte(sData));
               cpu.setPVf(cpu.getParityByte(sData));        
               cpu.setHf(false);
               cpu.setNf(false);           
              
               cpu.setC(sData);
               break;

            // SRL D: for D = 0x01 the result is 0x00 with carry true.
            case 0x3A:                   // SRL D               
               sData = cpu.getD();             

               if ((sData & 0x01)==0x01)
               {
                    cpu.setCf(true);                 
               }
               else
               {
                    cpu.setCf(false);  
               }
               
               iTemp = (sData /2);                  
               sData = (short)(iTemp & 0xFF);
               cpu.setSf(cpu.getSignByte(sData));
               cpu.setZf(cpu.getZeroByte(sData));
               cpu.setPVf(cpu.getParityByte(sData));        
               cpu.setHf(false);
               cpu.setNf(false);         
                
               cpu.setD(sData);            
               break;

            // SRL E: for E = 0xFF the result is 0x7F with carry true.
            case 0x3B:                   // SRL E            
               sData = cpu.getE();
             
               if ((sData & 0x01)==0x01)
               {
                    cpu.setCf(true);                 
               }
               else
               {
                    cpu.setCf(false);  
               }
              
               iTemp = (sData / 2);                   
               sData = (short)(iTemp & 0xFF);
               cpu.setSf(cpu.getSignByte(sData));
               cpu.setZf(cpu.getZeroByte(sData));
               cpu.setPVf(cpu.getParityByte(sData));        
               cpu.setHf(false);
               cpu.setNf(false);      
                
               cpu.setE(sData);  
               break;

            // SRL H: for H = 0x02 the result is 0x01 with carry false.
            case 0x3C:                   // SRL H           
               sData = cpu.getH();           
             
               if ((sData & 0x01)==0x01)
               {
                    cpu.setCf(true);                 
               }
               else
               {
                    cpu.setCf(false);  
               }
              
               iTemp = (sData / 2);                   
               sData = (short)(iTemp & 0xFF);
               cpu.setSf(cpu.getSignByte(sData));
               cpu.setZf(cpu.getZeroByte(sData));
               cpu.setPVf(cpu.getParityByte(sData));        
               cpu.setHf(false);
               cpu.setNf(false);         
                 
               cpu.setH(sData);            
               break;

            // SRL L: for L = 0xAA the result is 0x55 with carry false.
            case 0x3D:                   // SRL L              
               sData = cpu.getL();                                           
               
               if ((sData & 0x01)==0x01)
               {
                    cpu.setCf(true);                 
               }
               else
               {
                    cpu.setCf(false);  
               }
                
               iTemp = (sData / 2);                   
               sData = (short)(iTemp & 0xFF);
               cpu.setSf(cpu.getSignByte(sData));
               cpu.setZf(cpu.getZeroByte(sData));
               cpu.setPVf(cpu.getParityByte(sData));        
               cpu.setHf(false);
               cpu.setNf(false);         
                
               cpu.setL(sData);  
               break;

            // SRL (HL): the operand is read and the result written through cpu.h at the HL value
            // in iData.
            case 0x3E:                   // SRL (HL)
               iData = cpu.getHL();
               sData = cpu.h.ReadByte(iData);
             
               if ((sData & 0x01)==0x01)
               {
                    cpu.setCf(true);                 
               }
               else
               {
                    cpu.setCf(false);  
               }
                
               iTemp = (sData / 2);                   
               sData = (short)(iTemp & 0xFF);
               cpu.setSf(cpu.getSignByte(sData));
               cpu.setZf(cpu.getZeroByte(sData));
               cpu.setPVf(cpu.getParityByte(sData));        
               cpu.setHf(false);
               cpu.setNf(false);         
              
               cpu.h.WriteByte(iData,sData);           
               break;

            // SRL A: for A = 0x03 the result is 0x01 with carry true.
            case 0x3F:                   // SRL A
               sData = cpu.getA();             

               if ((sData & 0x01)==0x01)
               {
                    cpu.setCf(true);                 
               }
               else
               {
                    cpu.setCf(false);  
               }
                
               iTemp = (sData / 2);                   
               sData = (short)(iTemp & 0xFF);
               cpu.setSf(cpu.getSignByte(sData));
               cpu.setZf(cpu.getZeroByte(sData));
               cpu.setPVf(cpu.getParityByte(sData));        
               cpu.setHf(false);
               cpu.setNf(false);     
              
               cpu.setA(sData);         
               break;            

            // BIT 0,B: Z reports whether bit 0 of B is clear. The register itself is never
            // written, and sData is not used.
            case 0x40:                   // BIT 0,B                 
               if((cpu.getB() & 0x01) == 0)
                   cpu.setZf(true);                
               else                 
                   cpu.setZf(false);
               
               cpu.setHf(true);
               cpu.setNf(false);               
               break;

            // BIT 0,C: for C = 0x02 bit 0 is clear, so Z becomes true even though C as a whole is
            // non-zero.
            case 0x41:                   // BIT 0,C             
               if ((cpu.getC() & 0x01) == 0)
                   cpu.setZf(true);                                     
               else
                   cpu.setZf(false);
               
               cpu.setHf(true);
               cpu.setNf(false);               
               break;

            case 0x42:                   // BIT 0,D
               if ((cpu.getD() & 0x01) == 0)
                   cpu.setZf(true);                                     
               else
                   cpu.setZf(false);
               
               cpu.setHf(true);
               cpu.setNf(false); 
               break;

            case 0x43:                   // BIT 0,E
               if ((cpu.getE() & 0x01) == 0)
                   cpu.setZf(true);                                     
               else
                   cpu.setZf(false);
               
               cpu.setHf(true);
               cpu.setNf(false); 
               break;

            case 0x44:                   // BIT 0,H
               if ((cpu.getH() & 0x01) == 0)
                   cpu.setZf(true);                                     
               else
                   cpu.setZf(false);
               
               cpu.setHf(true);
               cpu.setNf(false); 
               break;

            case 0x45:                   // BIT 0,L           
               if ((cpu.getL() & 0x01) == 0)
                   cpu.setZf(true);                                     
               else
                   cpu.setZf(false);
               
               cpu.setHf(true);
               cpu.setNf(false); 
               break;
   
            // BIT 0,A: the (HL) form of bit 0, byte 0x46, is handled earlier in the switch among
            // the RL cases.
            case 0x47:                   // BIT 0,A            
               if ((cpu.getA() & 0x01) == 0)
                   cpu.setZf(true);                                     
               else
                   cpu.setZf(false);
               
               cpu.setHf(true);
               cpu.setNf(false);    
               break;

            // BIT 1 uses mask 0x02. For B = 0x03 the masked value is 0x02, which is non-zero, so Z
            // becomes false.
            case 0x48:                    // BIT 1,B             
               if ((cpu.getB() & 0x02)==0)                                    
                   cpu.setZf(true);                                         
                else                                         
                   cpu.setZf(false);
               
               cpu.setHf(true);
               cpu.setNf(false);     
               break;

            case 0x49:                    // BIT 1,C                
               if ((cpu.getC() & 0x02)==0)                                    
                   cpu.setZf(true);                                         
                else                                         
                   cpu.setZf(false);
               
               cpu.setHf(true);
               cpu.setNf(false);      
               break;

            case 0x4A:                    // BIT 1,D              
               if((cpu.getD()&0x02) == 0)                                    
                   cpu.setZf(true);                                         
                else                                         
                   cpu.setZf(false);
               
               cpu.setHf(true);
               cpu.setNf(false);       
               break;

            case 0x4B:                    // BIT 1,E  
                if ((cpu.getE() & 0x02)==0)                                    
                   cpu.setZf(true);                                         
                else                                         
                   cpu.setZf(false);
               
               cpu.setHf(true);
               cpu.setNf(false);         
               break;

            case 0x4C:                    // BIT 1,H                         
                if ((cpu.getH() & 0x02)==0)                                    
                   cpu.setZf(true);                                         
                else                                         
                   cpu.setZf(false);
               
               cpu.setHf(true);
               cpu.setNf(false); 
               break;

            case 0x4D:                    // BIT 1,L                 
               if ((cpu.getL() & 0x02)==0)                                    
                   cpu.setZf(true);                                         
                else                                         
                   cpu.setZf(false);
               
               cpu.setHf(true);
               cpu.setNf(false);  
               break;

            // BIT 1,(HL): reads only. The HL value is passed straight to cpu.h.ReadByte and is not
            // stored in iData.
            case 0x4E:                    // BIT 1,(HL)
               if ((cpu.h.ReadByte(cpu.getHL()) & 0x02)==0)                                    
                   cpu.setZf(true);                                         
                else                                         
                   cpu.setZf(false);
               
               cpu.setHf(true);
               cpu.setNf(false);         
               break;

            case 0x4F:                    // BIT 1,A
               if ((cpu.getA() & 0x02)==0)                                    
                   cpu.setZf(true);                                         
                else                                         
                   cpu.setZf(false);
               
               cpu.setHf(true);
               cpu.setNf(false); 
               break;

            // BIT 2 uses mask 0x04. For B = 0xFB the masked value is 0, so Z becomes true.
            case 0x50:                    // BIT 2,B           
               if ((cpu.getB()&0x04)==0)                                    
                   cpu.setZf(true);                                         
                else                                         
                   cpu.setZf(false);
               
               cpu.setHf(true);
               cpu.setNf(false);  
               break;

            case 0x51:                    // BIT 2,C            
               if ((cpu.getC() & 0x04)==0)                                    
                   cpu.setZf(true);                                         
                else                                         
                   cpu.setZf(false);
               
               cpu.setHf(true);
               cpu.setNf(false);            
               break;

            case 0x52:                    // BIT 2,D           
               if ((cpu.getD() &0x04)==0)                                    
                   cpu.setZf(true);                                         
                else                                         
                   cpu.setZf(false);
               
               cpu.setHf(true);
               cpu.setNf(false);   
               break;

            case 0x53:                    // BIT 2,E               
               if ((cpu.getE()&0x04)==0)                                    
                   cpu.setZf(true);                                         
                else                                         
                   cpu.setZf(false);
               
               cpu.setHf(true);
               cpu.setNf(false); 
               break;

            case 0x54:                    // BIT 2,H            
               if ((cpu.getH() & 0x04)==0)                                    
                   cpu.setZf(true);                                         
                else                                         
                   cpu.setZf(false);
               
               cpu.setHf(true);
               cpu.setNf(false);    
               break;

            case 0x55:                    // BIT 2,L          
               if ((cpu.getL() & 0x04)==0)                                    
                   cpu.setZf(true);                                         
                else                                         
                   cpu.setZf(false);
               
               cpu.setHf(true);
               cpu.setNf(false);  
               break;

            // BIT 2,(HL): read-only test of the byte returned through cpu.h for the HL value.
            case 0x56:                   // BIT 2,(HL)
               if ((cpu.h.ReadByte(cpu.getHL()) & 0x04)==0)                                    
                   cpu.setZf(true);                                         
                else                                         
                   cpu.setZf(false);
               
               cpu.setHf(true);
               cpu.setNf(false);      
               break;

            case 0x57:                    // BIT 2,A
                if ((cpu.getA() & 0x04)==0)                                    
                   cpu.setZf(true);                                         
                else                                         
                   cpu.setZf(false);
               
               cpu.setHf(true);
               cpu.setNf(false);  
               break;

            // BIT 3 uses mask 0x08. For B = 0x08, Z becomes false.
            case 0x58:                   // BIT 3,B                
               if ((cpu.getB() & 0x08)==0)                                    
                   cpu.setZf(true);                                         
                else                                         
                   cpu.setZf(false);
               
               cpu.setHf(true);
               cpu.setNf(false);  
               break;

            case 0x59:                    // BIT 3,C                
                if ((cpu.getC() & 0x08)==0)                                    
                   cpu.setZf(true);                                         
                else                                         
                   cpu.setZf(false);
               
               cpu.setHf(true);
               cpu.setNf(false);    
               break;

            case 0x5A:                    // BIT 3,D
               if ((cpu.getD() & 0x08)==0)                                    
                   cpu.setZf(true);                                         
                else                                         
                   cpu.setZf(false);
               
               cpu.setHf(true);
               cpu.setNf(false);      
               break;

            case 0x5B:                    // BIT 3,E
               if ((cpu.getE() & 0x08)==0)                                    
                   cpu.setZf(true);                                         
                else                                         
                   cpu.setZf(false);
               
               cpu.setHf(true);
               cpu.setNf(false);     
               break;

            case 0x5C:                    // BIT 3,H
               if ((cpu.getH() & 0x08)==0)                                    
                   cpu.setZf(true);                                         
                else                                         
                   cpu.setZf(false);
               
               cpu.setHf(true);
               cpu.setNf(false);   
               break;

            case 0x5D:                    // BIT 3,L
               if ((cpu.getL() & 0x08)==0)                                    
                   cpu.setZf(true);                                         
                else                                         
                   cpu.setZf(false);
               
               cpu.setHf(true);
               cpu.setNf(false);   
               break;

            // BIT 3,(HL): same read-only pattern; for a byte of 0xF7, Z becomes true.
            case 0x5E:                    // BIT 3,(HL)
               if ((cpu.h.ReadByte(cpu.getHL()) & 0x08)==0)                                    
                   cpu.setZf(true);                                         
                else                                         
                   cpu.setZf(false);
               
               cpu.setHf(true);
               cpu.setNf(false);     
               break;

            case 0x5F:                    // BIT 3,A
                if ((cpu.getA() & 0x08)==0)                                    
                   cpu.setZf(true);                                         
                else                                         
                   cpu.setZf(false);
               
               cpu.setHf(true);
               cpu.setNf(false);    
               break;

            // BIT 4 uses mask 0x10. For B = 0x0F the masked value is 0, so Z becomes true.
            case 0x60:                    // BIT 4,B    
               if ((cpu.getB() & 0x10)==0)                                    
                   cpu.setZf(true);                                         
                else                                         
                   cpu.setZf(false);
               
               cpu.setHf(true);
               cpu.setNf(false);           
               break;

            case 0x61:                    // BIT 4,C  
               if ((cpu.getC() & 0x10)==0)                                    
                   cpu.setZf(true);                                         
                else                                         
                   cpu.setZf(false);
               
               cpu.setHf(true);
               cpu.setNf(false);     
               break;

            case 0x62:                    // BIT 4,D                
               if ((cpu.getD() & 0x10)==0)                                    
                   cpu.setZf(true);                                         
                else                                         
                   cpu.setZf(false);
               
               cpu.setHf(true);
               cpu.setNf(false);      
               break;

            case 0x63:                    // BIT 4,E    
               if ((cpu.getE() & 0x10)==0)                                    
                   cpu.setZf(true);                                         
                else                                         
                   cpu.setZf(false);
               
               cpu.setHf(true);
               cpu.setNf(false);      
               break;

            case 0x64:                    // BIT 4,H                 
               if ((cpu.getH() & 0x10)==0)                                    
                   cpu.setZf(true);                                         
                else                                         
                   cpu.setZf(false);
               
               cpu.setHf(true);
               cpu.setNf(false);       
               break;

            case 0x65:                    // BIT 4,L    
               if ((cpu.getL() & 0x10)==0)                                    
                   cpu.setZf(true);                                         
                else                                         
                   cpu.setZf(false);
                   
               cpu.setHf(true);
               cpu.setNf(false);     
               break;

            // BIT 4,(HL): there is no write, so the byte read through cpu.h stays as it was.
            case 0x66:                    // BIT 4,(HL)   
               if((cpu.h.ReadByte(cpu.getHL()) & 0x10)==0)                                    
                   cpu.setZf(true);                                         
                else                                         
                   cpu.setZf(false);
               
               cpu.setHf(true);
               cpu.setNf(false);         
               break;

            case 0x67:                    // BIT 4,A
               if ((cpu.getA() & 0x10)==0)                                    
                   cpu.setZf(true);                                         
                else                                         
                   cpu.setZf(false);
               
               cpu.setHf(true);
               cpu.setNf(false);         
               break;

            // BIT 5 uses mask 0x20. For B = 0x20, Z becomes false.
            case 0x68:                    // BIT 5,B        
               if ((cpu.getB() & 0x20)==0)                                    
                   cpu.setZf(true);                                         
                else                                         
                   cpu.setZf(false);
               
               cpu.setHf(true);
               cpu.setNf(false);              
               break;

            case 0x69:                    // BIT 5,C
               if ((cpu.getC() & 0x20)==0)                                    
                   cpu.setZf(true);                                         
                else                                         
                   cpu.setZf(false);
               
               cpu.setHf(true);
               cpu.setNf(false);               
               break;

            case 0x6A:                    // BIT 5,D
                if ((cpu.getD() & 0x20)==0)                                    
                   cpu.setZf(true);                                         
                else                                         
                   cpu.setZf(false);
               
               cpu.setHf(true);
               cpu.setNf(false);           
               break;

            case 0x6B:                    // BIT 5,E
               if ((cpu.getE() & 0x20)==0)                                    
                   cpu.setZf(true);                                         
                else                                         
                   cpu.setZf(false);
               
               cpu.setHf(true);
               cpu.setNf(false);              
               break;

            case 0x6C:                    // BIT 5,H
               if ((cpu.getH() & 0x20)==0)                                    
                   cpu.setZf(true);                                         
                else                                         
                   cpu.setZf(false);
               
               cpu.setHf(true);
               cpu.setNf(false);        
               break;

            case 0x6D:                    // BIT 5,L           
               if ((cpu.getL() & 0x20) == 0)                                    
                   cpu.setZf(true);                                         
                else                                         
                   cpu.setZf(false);
               
               cpu.setHf(true);
               cpu.setNf(false);     
                
               break;

            case 0x6E:                    // BIT 5,(HL)
               if ((cpu.h.ReadByte(cpu.getHL())&0x20)==0)                                    
                   cpu.setZf(true);                                         
                else                                         
                   cpu.setZf(false);
               
               cpu.setHf(true);
               cpu.setNf(false);        
               break;

            case 0x6F:                    // BIT 5,A
               if ((cpu.getA() & 0x20) == 0)                                    
                   cpu.setZf(true);                                         
                else                                         
                   cpu.setZf(false);
               
               cpu.setHf(true);
               cpu.setNf(false);  
               break;

            // BIT 6 uses mask 0x40. For B = 0xBF the masked value is 0, so Z becomes true.
            case 0x70:                    // BIT 6,B
               if ((cpu.getB() & 0x40)==0)                                    
                   cpu.setZf(true);                                         
                else                                         
                   cpu.setZf(false);
               
               cpu.setHf(true);
               cpu.setNf(false);          
               break;

            case 0x71:                    // BIT 6,C
               if ((cpu.getC() & 0x40)==0)                                    
                   cpu.setZf(true);                                         
                else                                         
                   cpu.setZf(false);
               
               cpu.setHf(true);
               cpu.setNf(false);             
               break;

            case 0x72:                    // BIT 6,D      
               if ((cpu.getD() & 0x40)==0)                                    
                   cpu.setZf(true);                                         
                else                                         
                   cpu.setZf(false);
               
               cpu.setHf(true);
               cpu.setNf(false);             
               break;

            case 0x73:                    // BIT 6,E
               if ((cpu.getE() & 0x40) == 0)                                    
                   cpu.setZf(true);                                         
                else                                         
                   cpu.setZf(false);
               
               cpu.setHf(true);
               cpu.setNf(false);              
               break;

            case 0x74:                    // BIT 6,H                
               if ((cpu.getH() & 0x40)==0)                                    
                   cpu.setZf(true);                                         
                else                                         
                   cpu.setZf(false);
               
               cpu.setHf(true);
               cpu.setNf(false);            
               break;

            case 0x75:                    // BIT 6,L
               if ((cpu.getL() & 0x40)==0)                                    
                   cpu.setZf(true);                                         
                else                                         
                   cpu.setZf(false);
               
               cpu.setHf(true);
               cpu.setNf(false);   
               break;

            // BIT 6,(HL): for a byte of 0x40 read through cpu.h, Z becomes false.
            case 0x76:                    // BIT 6,(HL)             
               if ((cpu.h.ReadByte(cpu.getHL()) & 0x40)==0)                                                           
                   cpu.setZf(true);                                         
                else                                                                
                   cpu.setZf(false);
               
               cpu.setHf(true);
               cpu.setNf(false);            
               break;

            case 0x77:                    // BIT 6,A 
               if ((cpu.getA() & 0x40) == 0)                                    
                   cpu.setZf(true);                                         
                else                                         
                   cpu.setZf(false);
               
               cpu.setHf(true);
               cpu.setNf(false); 
               break;

            // BIT 7 uses mask 0x80. S is not updated here even though the tested bit is bit 7;
            // only Z, H and N change.
            case 0x78:                    // BIT 7,B
               if ((cpu.getB() & 0x80)==0)                                    
                   cpu.setZf(true);                                         
                else                                         
                   cpu.setZf(false);
               
               cpu.setHf(true);
               cpu.setNf(false); 
               break;

            case 0x79:                    // BIT 7,C  
               if ((cpu.getC() & 0x80) == 0)                                    
                   cpu.setZf(true);                                         
                else                                         
                   cpu.setZf(false);
               
               cpu.setHf(true);
               cpu.setNf(false); 
               break;

            case 0x7A:                    // BIT 7,D
               if ((cpu.getD() & 0x80) == 0)                                    
                   cpu.setZf(true);                                         
                else                                         
                   cpu.setZf(false);
               
               cpu.setHf(true);
               cpu.setNf(false);               
               break;

            case 0x7B:                    // BIT 7,E
               if ((cpu.getE() & 0x80) == 0)                                    
                   cpu.setZf(true);                                         
                else                                         
                   cpu.setZf(false);
               
               cpu.setHf(true);
               cpu.setNf(false);            
               break;

            case 0x7C:                    // BIT 7,H
               if ((cpu.getH() & 0x80) == 0)                                    
                   cpu.setZf(true);                                         
                else                                         
                   cpu.setZf(false);
               
               cpu.setHf(true);
               cpu.setNf(false);   
               break;

            case 0x7D:                    // BIT 7,L 
               if ((cpu.getL() & 0x80) == 0)                                    
                   cpu.setZf(true);                                         
                else                                         
                   cpu.setZf(false);
               
               cpu.setHf(true);
               cpu.setNf(false); 
               break;

            // BIT 7,(HL): for a byte in 0 to 255, Z becomes true exactly when the byte read
            // through cpu.h is below 0x80.
            case 0x7E:                   // BIT 7,(HL)
               if ((cpu.h.ReadByte(cpu.getHL()) & 0x80)==0)                                    
                   cpu.setZf(true);                                         
                else                                         
                   cpu.setZf(false);
               
               cpu.setHf(true);
               cpu.setNf(false);           
               break;

            case 0x7F:                    // BIT 7,A                
               if ((cpu.getA() & 0x80) == 0)                                    
                   cpu.setZf(true);                                         
                else                                         
                   cpu.setZf(false);
               
               cpu.setHf(true);
               cpu.setNf(false);               
               break;

            // RES 0,B: AND with 0xFE clears bit 0 and leaves the other seven bits alone; no flag
            // changes. For B = 0xFF, B becomes 0xFE.
            case 0x80:                    // RES 0,B
                // The AND yields an int, so it is cast back to short before being passed. For
                // inputs in 0 to 255 the cast loses nothing.
                cpu.setB((short)(cpu.getB() & 0xFE));              
                break;
                 
            case 0x81:                    // RES 0,C
                cpu.setC((short)(cpu.getC() & 0xFE));              
                break;

            case 0x82:                    // RES 0,D
                cpu.setD((short)(cpu.getD() & 0xFE));                               
                break;

            case 0x83:                    // RES 0,E                  
                cpu.setE((short)(cpu.getE() & 0xFE));               
                break;

            case 0x84:                    // RES 0,H             
                cpu.setH((short)(cpu.getH() & 0xFE));                
                break;

            case 0x85:                    // RES 0,L
                cpu.setL((short)(cpu.getL() & 0xFE));                
                break;

            // RES 0,(HL): a read-modify-write through cpu.h at the HL value kept in iData. Flags
            // are untouched.
            case 0x86:                    // RES 0,(HL)               
                iData = cpu.getHL();
                sData = cpu.h.ReadByte(iData);
                // The AND applies to the whole short. For a byte in 0 to 255 it only clears bit 0.
                sData  = (short)(sData & 0xFE);
                
                cpu.h.WriteByte(iData, sData);                
                break;

            case 0x87:                    // RES 0,A
                cpu.setA((short)(cpu.getA() & 0xFE));               
                break;                

            // RES 1 uses mask 0xFD, which is 0xFF with bit 1 removed. For B = 0x03, B becomes
            // 0x01.
            case 0x88:                    // RES 1,B
                cpu.setB((short)(cpu.getB() & 0xFD));
                break; 

             case 0x89:                    // RES 1,C
                cpu.setC((short)(cpu.getC() & 0xFD));               
                break;

             case 0x8A:                    // RES 1,D              
                cpu.setD((short)(cpu.getD() & 0xFD));                
                break;

             case 0x8B:                    // RES 1,E               
                cpu.setE((short)(cpu.getE() & 0xFD));              
                break;

             case 0x8C:                    // RES 1,H
                cpu.setH((short)(cpu.getH() &0xFD));
                break;

             case 0x8D:                    // RES 1,L
                cpu.setL((short)(cpu.getL() &0xFD));
                break;

             case 0x8E:                   // RES 1,(HL)
                iData = cpu.getHL();
                sData = cpu.h.ReadByte(iData);
                sData  = (short)(sData &0xFD);
                
                cpu.h.WriteByte(iData, sData);                
                break;

             case 0x8F:                    // RES 1,A
                cpu.setA((short)(cpu.getA() & 0xFD));                 
                break; 

             // RES 2 uses mask 0xFB. For B = 0x04, B becomes 0x00.
             case 0x90:                    // RES 2,B
                cpu.setB((short)(cpu.getB() & 0xFB));                  
                break;                  

            case 0x91:                    // RES 2,C
                cpu.setC((short)(cpu.getC() & 0xFB));              
                break;

            case 0x92:                    // RES 2,D               
                cpu.setD((short)(cpu.getD() & 0xFB));  
                break;                

            case 0x93:                   // RES 2,E
                cpu.setE((short)(cpu.getE() & 0xFB)); 
                break;

            case 0x94:                   // RES 2,H
                cpu.setH((short)(cpu.getH() & 0xFB));
                break;

            case 0x95:                  // RES 2,L
                cpu.setL((short)(cpu.getL() & 0xFB));
                break;

            // RES 2,(HL): same read, mask and write sequence through cpu.h at the HL value in
            // iData.
            case 0x96:                 // RES 2,(HL)
                iData = cpu.getHL();
                sData = cpu.h.ReadByte(iData);
                sData = (short)(sData & 0xFB);
              
                cpu.h.WriteByte(iData, sData);                
                break;                

            case 0x97:                 // RES 2,A
                cpu.setA( (short)(cpu.getA() &0xFB));
                break;

            // RES 3 uses mask 0xF7. For B = 0x0F, B becomes 0x07.
            case 0x98:                 // RES 3,B
                cpu.setB((short)(cpu.getB() & 0xF7));
                break;

            case 0x99:                 // RES 3,C
                cpu.setC((short)(cpu.getC() & 0xF7));
                break;

            case 0x9A :               // RES 3,D
                cpu.setD((short)(cpu.getD() & 0xF7));
                break;                

            case 0x9B:               // RES 3,E
                cpu.setE((short)(cpu.getE() & 0xF7));
                break;

            case 0x9C:               // RES 3,H
                cpu.setH((short)(cpu.getH() & 0xF7));
                break;

            case 0x9D:              // RES 3,L
                cpu.setL((short)(cpu.getL() & 0xF7));
                break;

            case 0x9E:             // RES 3,(HL)
                iData = cpu.getHL();
                sData = cpu.h.ReadByte(iData);
                sData = (short)(sData & 0xF7);

                cpu.h.WriteByte(iData, sData);
                break;   

            case 0x9F:                 // RES 3,A
                cpu.setA((short)(cpu.getA() & 0xF7));
                break;

            // RES 4 uses mask 0xEF. For B = 0xFF, B becomes 0xEF.
            case 0xA0:                 // RES 4,B
                cpu.setB((short)(cpu.getB() & 0xEF));
                break;

            case 0xA1:                 // RES 4,C
                cpu.setC((short)(cpu.getC() & 0xEF));
                break;

            case 0xA2:               // RES 4,D
                cpu.setD((short)(cpu.getD() & 0xEF));
                break;

            case 0xA3:               // RES 4,E
                cpu.setE((short)(cpu.getE() & 0xEF));
                break;

            case 0xA4:               // RES 4,H
                cpu.setH((short)(cpu.getH() & 0xEF));
                break;

            case 0xA5:               // RES 4,L               
                cpu.setL((short)(cpu.getL() & 0xEF));
                break;

            case 0xA6:               // RES 4,(HL)
                iData = cpu.getHL();
                sData = cpu.h.ReadByte(iData);
                sData = (short)(sData & 0xEF);
               
                cpu.h.WriteByte(iData, sData);                
                break;                
  
              case 0xA7:               // RES 4,A
                cpu.setA((short)(cpu.getA() & 0xEF));
                break;
              
              // RES 5 uses mask 0xDF. For B = 0x20, B becomes 0x00.
              case 0xA8:               // RES 5,B
                cpu.setB((short)(cpu.getB() & 0xDF));
                break;

              case 0xA9:               // RES 5,C
                cpu.setC((short)(cpu.getC() & 0xDF));
                break;

              case 0xAA:               // RES 5,D
                cpu.setD((short)(cpu.getD() & 0xDF));
                break;

              case 0xAB:               // RES 5,E
                cpu.setE((short)(cpu.getE() & 0xDF));
                break;

              case 0xAC:               // RES 5,H
                cpu.setH((short)(cpu.getH() & 0xDF));
                break;                

              case 0xAD:               // RES 5,L
                cpu.setL((short)(cpu.getL() & 0xDF));
                break;

              case 0xAE:               // RES 5,(HL)
                iData = cpu.getHL();
                sData = cpu.h.ReadByte(iData);
                sData = (short)(sData &0xDF);
               
                cpu.h.WriteByte(iData, sData);                
                break;  

              case 0xAF:                // RES 5,A
                cpu.setA((short)(cpu.getA() & 0xDF));
                break;

              // RES 6 uses mask 0xBF. For B = 0xC0, B becomes 0x80.
              case 0xB0:                 // RES 6,B
                cpu.setB((short)(cpu.getB() & 0xBF));
                break;

              case 0xB1:                 // RES 6,C
                cpu.setC((short)(cpu.getC() & 0xBF));
                break;

              case 0xB2:                 // RES 6,D
                cpu.setD((short)(cpu.getD() & 0xBF));
                break;

              case 0xB3:                 // RES 6,E
                cpu.setE((short)(cpu.getE() & 0xBF));
                break;

              case 0xB4:                 // RES 6,H
                cpu.setH( (short)(cpu.getH() & 0xBF));
                break;

              case 0xB5:                 // RES 6,L 
                cpu.setL((short)(cpu.getL() & 0xBF));
                break;

              case 0xB6:                 // RES 6,(HL)
                iData = cpu.getHL();
                sData = cpu.h.ReadByte(iData);
                sData = (short)(sData & 0xBF);

                cpu.h.WriteByte(iData, sData);                
                break; 

              case 0xB7:               // RES 6,A
                cpu.setA((short)(cpu.getA() & 0xBF));
                break;

              // RES 7 uses mask 0x7F. For B = 0x80, B becomes 0x00; clearing a bit that is already
              // clear leaves the byte unchanged.
              case 0xB8:               // RES 7,B
                cpu.setB((short)(cpu.getB() & 0x7F));
                break;

              case 0xB9:               // RES 7,C
                cpu.setC((short)(cpu.getC() & 0x7F));
                break;

              case 0xBA:               // RES 7,D
                cpu.setD((short)(cpu.getD() & 0x7F));
                break;

              case 0xBB:               // RES 7,E
                cpu.setE((short)(cpu.getE() & 0x7F));
                break;

              case 0xBC:               // RES 7,H
                cpu.setH((short)(cpu.getH() & 0x7F));
                break;

              case 0xBD:               // RES 7,L
                cpu.setL( (short)(cpu.getL() &0x7F));
                break;

              // RES 7,(HL): the same read, mask and write pattern as the other (HL) RES cases.
              case 0xBE:               // RES 7,(HL)
                iData = cpu.getHL();
                sData = cpu.h.ReadByte(iData);
                sData = (short)(sData &0x7F);
               
                cpu.h.WriteByte(iData, sData);              
                break;                

              case 0xBF:               // RES 7,A
                cpu.setA((short)(cpu.getA() & 0x7F));
                break;

              // SET 0,B: OR with 0x01 sets bit 0 and keeps the rest; no flag changes. For B =
              // 0x00, B becomes 0x01, and setting a bit that is already set changes nothing.
              case 0xC0:               // SET 0,B
                cpu.setB((short)(cpu.getB() | 0x01));
                break;

              case 0xC1:               // SET 0,C
                cpu.setC((short)(cpu.getC() | 0x01));
                break;

              case 0xC2:               // SET 0,D
                cpu.setD( (short)(cpu.getD() | 0x01));
                break;

              case 0xC3:               // SET 0,E
                cpu.setE((short)(cpu.getE() | 0x01));
                break;

              case 0xC4:               // SET 0,H
                cpu.setH((short)(cpu.getH() | 0x01));
                break;

              case 0xC5:               // SET 0,L
                cpu.setL((short)(cpu.getL() | 0x01));
                break;

              // SET 0,(HL): read through cpu.h at the HL value in iData, OR the bit in, then write
              // back to the same value.
              case 0xC6:               // SET 0,(HL)
                iData = cpu.getHL();
                sData = cpu.h.ReadByte(iData);
                sData = (short)(sData | 0x01);
               
                cpu.h.WriteByte(iData, sData);                
                break;  

              case 0xC7:               // SET 0,A
                cpu.setA((short)(cpu.getA() | 0x01));
                break;

              // SET 1 uses 0x02. For B = 0x01, B becomes 0x03.
              case 0xC8:               // SET 1,B
                cpu.setB((short)(cpu.getB() | 0x02));
                break;

              case 0xC9:               // SET 1,C
                cpu.setC((short)(cpu.getC() | 0x02));
                break;

              case 0xCA:               // SET 1,D
                cpu.setD((short)(cpu.getD() | 0x02));
                break;

              // SET 1,E: the byte value 0xCB here is an ordinary entry in the table and gets no
              // special handling.
              case 0xCB:               // SET 1,E
                cpu.setE((short)(cpu.getE() | 0x02));
                break;

              case 0xCC:              // SET 1,H
                cpu.setH((short)(cpu.getH() | 0x02));
                break;

              case 0xCD:              //SET 1,L
                cpu.setL((short)(cpu.getL() | 0x02));
                break;

              case 0xCE:              // SET 1,(HL)
                iData = cpu.getHL();
                sData = cpu.h.ReadByte(iData);
                sData = (short)(sData | 0x02);
              
                cpu.h.WriteByte(iData, sData);             
                break;      

              case 0xCF:              // SET 1,A
                cpu.setA((short)(cpu.getA() | 0x02));
                break;                

              // SET 2 uses 0x04. For B = 0x03, B becomes 0x07.
              case 0xD0:              // SET 2,B
                cpu.setB((short)(cpu.getB() | 0x04));
                break;

              case 0xD1:              // SET 2,C
                cpu.setC((short)(cpu.getC() | 0x04));               
                break;

              case 0xD2:              // SET 2,D
                cpu.setD((short)(cpu.getD() | 0x04));                
                break;

              case 0xD3:              // SET 2,E
                cpu.setE((short)(cpu.getE() | 0x04));               
                break;

              case 0xD4:              // SET 2,H
                cpu.setH((short)(cpu.getH() | 0x04));               
                break;

              case 0xD5:              // SET 2,L
                cpu.setL((short)(cpu.getL() | 0x04));                
                break;

              case 0xD6:              // SET 2,(HL)
                iData = cpu.getHL();
                sData = cpu.h.ReadByte(iData);
                sData = (short)(sData | 0x04);
                
                cpu.h.WriteByte(iData, sData);                
                break;  

              case 0xD7:              // SET 2,A
                cpu.setA((short)(cpu.getA() | 0x04));                
                break;                

              // SET 3 uses 0x08. For B = 0x07, B becomes 0x0F.
              case 0xD8:              // SET 3,B
                cpu.setB((short)(cpu.getB() | 0x08));               
                break;

              case 0xD9:              // SET 3,C
                
                cpu.setC((short)(cpu.getC() | 0x08));                
                break;

              case 0xDA:              // SET 3,D
                cpu.setD((short)(cpu.getD() | 0x08));               
                break;

              case 0xDB:              // SET 3,E
                cpu.setE((short)(cpu.getE() | 0x08));                
                break;

              case 0xDC:              // SET 3,H
                cpu.setH((short)(cpu.getH() | 0x08));                
                break;

              case 0xDD:              // SET 3,L
                cpu.setL((short)(cpu.getL() | 0x08));
                break;

              case 0xDE:              // SET 3,(HL)
                iData = cpu.getHL();
                sData = cpu.h.ReadByte(iData);
                sData = (short)(sData | 0x08);
               
                cpu.h.WriteByte(iData, sData);                
                break;   

              case 0xDF:              // SET 3,A
                cpu.setA((short)(cpu.getA() | 0x08));               
                break;

              // SET 4 uses 0x10. For B = 0x0F, B becomes 0x1F.
              case 0xE0:              // SET 4,B
                cpu.setB((short)(cpu.getB() | 0x10));
                break;

              case 0xE1:              // SET 4,C
                cpu.setC((short)(cpu.getC() | 0x10));
                break;

              case 0xE2:              // SET 4,D
                cpu.setD((short)(cpu.getD() | 0x10));               
                break;

              case 0xE3:              // SET 4,E
                cpu.setE((short)(cpu.getE() | 0x10));                
                break;

              case 0xE4:              // SET 4,H
                cpu.setH((short)(cpu.getH() | 0x10));                
                break;

              case 0xE5:              // SET 4,L
                cpu.setL((short)(cpu.getL() | 0x10));                
                break;

              case 0xE6:              // SET 4,(HL)
                iData = cpu.getHL();
                sData = cpu.h.ReadByte(iData);
                sData = (short)(sData | 0x10);
               
                cpu.h.WriteByte(iData, sData);                
                break;  

              case 0xE7:              // SET 4,A          
                cpu.setA((short)(cpu.getA() | 0x10));               
                break;

              // SET 5 uses 0x20. For B = 0x1F, B becomes 0x3F.
              case 0xE8:              // SET 5,B
                cpu.setB((short)(cpu.getB() | 0x20));               
                break;

              case 0xE9:              // SET 5,C
                cpu.setC((short)(cpu.getC() | 0x20));              
                break;

              case 0xEA:              // SET 5,D
                cpu.setD((short)(cpu.getD() | 0x20));                
                break;

              case 0xEB:             // SET 5,E
                cpu.setE((short)(cpu.getE() | 0x20));                
                break;

              case 0xEC:             //SET 5,H
                cpu.setH((short)(cpu.getH() | 0x20));                
                break;

              case 0xED:             // SET 5,L
                cpu.setL((short)(cpu.getL() | 0x20));               
                break;

              case 0xEE:             // SET 5,(HL)
                iData = cpu.getHL();
                sData = cpu.h.ReadByte(iData);
                sData = (short)(sData | 0x20);
               
                cpu.h.WriteByte(iData, sData);                
                break; 

              case 0xEF:             // SET 5,A
                cpu.setA((short)(cpu.getA() | 0x20));               
                break;                 

              // SET 6 uses 0x40. For B = 0x3F, B becomes 0x7F.
              case 0xF0:             // SET 6,B
                 cpu.setB((short)(cpu.getB() | 0x40));                
                 break;

              case 0xF1:             // SET 6,C
                cpu.setC((short)(cpu.getC() | 0x40));                
                break;

              case 0xF2:             // SET 6,D
                cpu.setD((short)(cpu.getD() | 0x40));               
                break;

              case 0xF3:             // SET 6,E
                cpu.setE((short)(cpu.getE() | 0x40));               
                break; 

              case 0xF4:             // SET 6,H
                cpu.setH((short)(cpu.getH() | 0x40));               
                break;

              case 0xF5:             // SET 6,L
                cpu.setL((short)(cpu.getL() | 0x40));                
                break;

              case 0xF6:             // SET 6,(HL)
                iData = cpu.getHL();
                sData = cpu.h.ReadByte(iData);
                sData = (short)(sData | 0x40);
                
                cpu.h.WriteByte(iData, sData);                
                break;  

              case 0xF7:             // SET 6,A
                cpu.setA( (short)(cpu.getA() | 0x40));               
                break;

              // SET 7 uses 0x80. For B = 0x7F, B becomes 0xFF.
              case 0xF8:             // SET 7,B
                cpu.setB((short)(cpu.getB() | 0x80));               
                break;

              case 0xF9:             // SET 7,C
                
                cpu.setC((short)(cpu.getC() | 0x80));               
                break;

              case 0xFA:             // SET 7,D
                
                cpu.setD((short)(cpu.getD() | 0x80));                
                break;

              case 0xFB:             // SET 7,E
                cpu.setE((short)(cpu.getE() | 0x80));                
                break;

              case 0xFC:             // SET 7,H
                cpu.setH((short)(cpu.getH() | 0x80));               
                break;

              case 0xFD:             // SET 7,L
                cpu.setL((short)(cpu.getL() | 0x80));               
                break; 

              // SET 7,(HL): read, OR with 0x80, then write back at the HL value held in iData.
              case 0xFE:             // SET 7,(HL)
                iData = cpu.getHL();
                sData = cpu.h.ReadByte(iData);
                sData = (short)(sData | 0x80);
               
                cpu.h.WriteByte(iData, sData);                
                break;  

              // SET 7,A: for A = 0x01, A becomes 0x81, and the flags stay as they were.
              case 0xFF:             // SET 7,A
                cpu.setA((short)(cpu.getA() | 0x80));
                break;                 

              // Reached for any fetched value without a case, such as 0x30 to 0x37. No register,
              // flag or value through cpu.h is changed here before the handoff.
              default:
                // What happens next is up to cpu.illegal(). sOpcode2 already holds the byte, so a
                // later log() call for 0x30 to 0x37 returns "Opcode error 18".
                cpu.illegal();                        
                break;
                } 
        
    }        
  
}
