package dalnonix;

/** Central Processing Unit.  This is a Z80 CPU that uses a Hardware interface for all of it's IO and memory needs.
  */
public class  CPU extends Thread
{ final short maxopcodes=500;
  private volatile boolean bStepMode = false;   //false=no debug or normal mode   
  private volatile boolean bStep     = false;   //true = Step has been called.
  private volatile boolean bBroken   = false;   //true whe we hit break in debugger
  
  protected Hardware h;
  private int     iSP = 0;
  private int     iPC = 0;
  private int     iIX = 0;
  private int     iIY = 0;

  private short sA = 0; // Registers
  private short sB = 0;
  private short sC = 0;
  private short sD = 0;
  private short sE = 0;
  private short sH = 0;
  private short sL = 0;
  private short sA1= 0; // Alternate Registers
  private short sB1= 0;
  private short sC1= 0;
  private short sD1= 0;
  private short sE1= 0;
  private short sH1= 0;
  private short sL1= 0;
  private short sR = 0; //Memory Refresh
  private short sI = 0; // Interrupt vector
  
  private boolean bS  = false; // Flag Registers
  private boolean bZ  = false;
  private boolean bH  = false;
  private boolean bPV = false;
  private boolean bN  = false;
  private boolean bC  = false;

  private boolean bS1  = false; // Alternate Flag
  private boolean bZ1  = false;
  private boolean bH1  = false;
  private boolean bPV1 = false;
  private boolean bN1  = false;
  private boolean bC1  = false;

  private boolean bIFF = true;//Interrupts start out enabled
  private short sIntMode = 0;
  private short sOpcode = 0;
  private boolean bIllegal = false;
  private boolean bHalt    = false;
  private boolean bBreak   = false;
  private int     iBreakPt = -1;
  private int     iINTVector = 0;
  private int    MAR; /** Memory Address Register: Holds the address the processor means to use */
  private short  MBR; /** Memory Buffer Register:  Holds the byte that was read or is going to be written */  

  private opcode cmd[]=new opcode[maxopcodes];
  
  //Constructor
  public CPU()
  {  int i;
    // Every slot starts as an illegal-opcode handler, so any byte value without a real handler
    // below stops the run loop with bIllegal. Slots from 0x100 up are never reached by the main
    // fetch, because a fetched byte is at most 0xFF.
    for(i=0;i<maxopcodes;i++)//zero all to one type: illegal
    {cmd[i]=new cmdIllegal(this);
    }

	cmd[0x00]=new cmdNOP(this);
	cmd[0x01]=new cmdLD(this);
	// Several opcodes share one handler object. The handler tells the forms apart with
	// getCurrentOpcode(), so replacing a shared slot with a new instance is safe only if that
	// instance decodes every opcode mapped to it.
	cmd[0x02]=cmd[0x01];
	cmd[0x03]=new cmdINC(this);
	cmd[0x04]=cmd[0x03];
	cmd[0x05]=new cmdDEC(this);
	cmd[0x06]=cmd[0x01];//LD nn
	cmd[0x07]=new cmdROT(this);
	cmd[0x08]=new cmdEX(this);
	cmd[0x09]=new cmdADD16(this);
	cmd[0x0A]=cmd[0x01];
	cmd[0x0B]=cmd[0x05];
	cmd[0x0C]=cmd[0x03];
	cmd[0x0D]=cmd[0x05];
	cmd[0x0E]=cmd[0x01];//LD nn
	cmd[0x0F]=cmd[0x07];
	
	cmd[0x10]=new cmdDJNZ(this);
	cmd[0x11]=cmd[0x01];
	cmd[0x12]=cmd[0x01];
	cmd[0x13]=cmd[0x03];
	cmd[0x14]=cmd[0x03];
	cmd[0x15]=cmd[0x05];
	cmd[0x16]=cmd[0x01];//LD nn
	cmd[0x17]=cmd[0x07];
	cmd[0x18]=new cmdJPJR(this);
	cmd[0x19]=cmd[0x09];
	cmd[0x1A]=cmd[0x01];
	cmd[0x1B]=cmd[0x05];
	cmd[0x1C]=cmd[0x03];
	cmd[0x1D]=cmd[0x05];
	cmd[0x1E]=cmd[0x01];//LD nn
	cmd[0x1F]=cmd[0x07];
	
    // Slots 0x18, 0x20, 0x28, 0x30 and 0x38, and later the JP forms and 0xE9, all go to the one
    // cmdJPJR object, which chooses relative or absolute and the condition from the opcode.
    cmd[0x20]=cmd[0x18];
    cmd[0x21]=cmd[0x01];
    cmd[0x22]=cmd[0x01];
    cmd[0x23]=cmd[0x03];
    cmd[0x24]=cmd[0x03];
    cmd[0x25]=cmd[0x05];
    cmd[0x26]=cmd[0x01];//LD nn
    cmd[0x27]=new cmdDAA(this);
    cmd[0x28]=cmd[0x18];
    cmd[0x29]=cmd[0x09];
    cmd[0x2A]=cmd[0x01];
    cmd[0x2B]=cmd[0x05];
    cmd[0x2C]=cmd[0x03];
    cmd[0x2D]=cmd[0x05];
    cmd[0x2E]=cmd[0x01];//LD nn
    cmd[0x2F]=new cmdLOGIC(this);
    
    cmd[0x30]=cmd[0x18];
    cmd[0x31]=cmd[0x01];
    cmd[0x32]=cmd[0x01];
    cmd[0x33]=cmd[0x03];
    cmd[0x34]=cmd[0x03];
    cmd[0x35]=cmd[0x05];
    cmd[0x36]=cmd[0x01];//LD nn
    cmd[0x37]=cmd[0x2F];
    cmd[0x38]=cmd[0x18];
    cmd[0x39]=cmd[0x09];
    cmd[0x3A]=cmd[0x01];
    cmd[0x3B]=cmd[0x05];
    cmd[0x3C]=cmd[0x03];
    cmd[0x3D]=cmd[0x05];
    cmd[0x3E]=cmd[0x01];//LD nn
    cmd[0x3F]=cmd[0x2F];

    cmd[0x40]=cmd[0x01];
    cmd[0x41]=cmd[0x01];
    cmd[0x42]=cmd[0x01];
    cmd[0x43]=cmd[0x01];
    cmd[0x44]=cmd[0x01];
    cmd[0x45]=cmd[0x01];
    cmd[0x46]=cmd[0x01];
    cmd[0x47]=cmd[0x01];
    cmd[0x48]=cmd[0x01];
    cmd[0x49]=cmd[0x01];
    cmd[0x4A]=cmd[0x01];
    cmd[0x4B]=cmd[0x01];
    cmd[0x4C]=cmd[0x01];
    cmd[0x4D]=cmd[0x01];
    cmd[0x4E]=cmd[0x01];
    cmd[0x4F]=cmd[0x01];

    cmd[0x50]=cmd[0x01];
    cmd[0x51]=cmd[0x01];
    cmd[0x52]=cmd[0x01];
    cmd[0x53]=cmd[0x01];
    cmd[0x54]=cmd[0x01];
    cmd[0x55]=cmd[0x01];
    cmd[0x56]=cmd[0x01];
    cmd[0x57]=cmd[0x01];
    cmd[0x58]=cmd[0x01];
    cmd[0x59]=cmd[0x01];
    cmd[0x5A]=cmd[0x01];
    cmd[0x5B]=cmd[0x01];
    cmd[0x5C]=cmd[0x01];
    cmd[0x5D]=cmd[0x01];
    cmd[0x5E]=cmd[0x01];
    cmd[0x5F]=cmd[0x01];

    cmd[0x60]=cmd[0x01];
    cmd[0x61]=cmd[0x01];
    cmd[0x62]=cmd[0x01];
    cmd[0x63]=cmd[0x01];
    cmd[0x64]=cmd[0x01];
    cmd[0x65]=cmd[0x01];
    cmd[0x66]=cmd[0x01];
    cmd[0x67]=cmd[0x01];
    cmd[0x68]=cmd[0x01];
    cmd[0x69]=cmd[0x01];
    cmd[0x6A]=cmd[0x01];
    cmd[0x6B]=cmd[0x01];
    cmd[0x6C]=cmd[0x01];
    cmd[0x6D]=cmd[0x01];
    cmd[0x6E]=cmd[0x01];
    cmd[0x6F]=cmd[0x01];

    cmd[0x70]=cmd[0x01];
    cmd[0x71]=cmd[0x01];
    cmd[0x72]=cmd[0x01];
    cmd[0x73]=cmd[0x01];
    cmd[0x74]=cmd[0x01];
    cmd[0x75]=cmd[0x01];
    cmd[0x76]=new cmdHALT(this);
    cmd[0x77]=cmd[0x01];
    cmd[0x78]=cmd[0x01];
    cmd[0x79]=cmd[0x01];
    cmd[0x7A]=cmd[0x01];
    cmd[0x7B]=cmd[0x01];
    cmd[0x7C]=cmd[0x01];
    cmd[0x7D]=cmd[0x01];
    cmd[0x7E]=cmd[0x01];
    cmd[0x7F]=cmd[0x01];

    cmd[0x80]=new cmdADD(this);//ADD A,r
    cmd[0x81]=cmd[0x80];
    cmd[0x82]=cmd[0x80];
    cmd[0x83]=cmd[0x80];
    cmd[0x84]=cmd[0x80];
    cmd[0x85]=cmd[0x80];
    cmd[0x86]=cmd[0x80];
    cmd[0x87]=cmd[0x80];

    cmd[0x88]=cmd[0x80];//ADC A,r
    cmd[0x89]=cmd[0x80];
    cmd[0x8A]=cmd[0x80];
    cmd[0x8B]=cmd[0x80];
    cmd[0x8C]=cmd[0x80];
    cmd[0x8D]=cmd[0x80];
    cmd[0x8E]=cmd[0x80];
    cmd[0x8F]=cmd[0x80];

    cmd[0x90]=new cmdSUB(this);//SUB r
    cmd[0x91]=cmd[0x90];
    cmd[0x92]=cmd[0x90];
    cmd[0x93]=cmd[0x90];
    cmd[0x94]=cmd[0x90];
    cmd[0x95]=cmd[0x90];
    cmd[0x96]=cmd[0x90];
    cmd[0x97]=cmd[0x90];

    cmd[0x98]=cmd[0x90];//SBC A,r
    cmd[0x99]=cmd[0x90];
    cmd[0x9A]=cmd[0x90];
    cmd[0x9B]=cmd[0x90];
    cmd[0x9C]=cmd[0x90];
    cmd[0x9D]=cmd[0x90];
    cmd[0x9E]=cmd[0x90];
    cmd[0x9F]=cmd[0x90];

    cmd[0xA0]=new cmdAND(this);//AND r
    cmd[0xA1]=cmd[0xA0];
    cmd[0xA2]=cmd[0xA0];
    cmd[0xA3]=cmd[0xA0];
    cmd[0xA4]=cmd[0xA0];
    cmd[0xA5]=cmd[0xA0];
    cmd[0xA6]=cmd[0xA0];
    cmd[0xA7]=cmd[0xA0];

    cmd[0xA8]=new cmdXOR(this);//XOR r
    cmd[0xA9]=cmd[0xA8];
    cmd[0xAA]=cmd[0xA8];
    cmd[0xAB]=cmd[0xA8];
    cmd[0xAC]=cmd[0xA8];
    cmd[0xAD]=cmd[0xA8];
    cmd[0xAE]=cmd[0xA8];
    cmd[0xAF]=cmd[0xA8];

    cmd[0xB0]=new cmdOR(this);//OR r
    cmd[0xB1]=cmd[0xB0];
    cmd[0xB2]=cmd[0xB0];
    cmd[0xB3]=cmd[0xB0];
    cmd[0xB4]=cmd[0xB0];
    cmd[0xB5]=cmd[0xB0];
    cmd[0xB6]=cmd[0xB0];
    cmd[0xB7]=cmd[0xB0];

    cmd[0xB8]=new cmdCP(this);//CP r
    cmd[0xB9]=cmd[0xB8];
    cmd[0xBA]=cmd[0xB8];
    cmd[0xBB]=cmd[0xB8];
    cmd[0xBC]=cmd[0xB8];
    cmd[0xBD]=cmd[0xB8];
    cmd[0xBE]=cmd[0xB8];
    cmd[0xBF]=cmd[0xB8];

    cmd[0xC0]=new cmdRET(this);
    cmd[0xC1]=new cmdPUSHPOP(this);
    cmd[0xC2]=cmd[0x18];
    cmd[0xC3]=cmd[0x18];
    cmd[0xC4]=new cmdCALL(this);
    cmd[0xC5]=cmd[0xC1];//PUSH
    cmd[0xC6]=cmd[0x80];//Flags 
    cmd[0xC7]=new cmdRST(this);

    cmd[0xC8]=cmd[0xC0];
    cmd[0xC9]=cmd[0xC0];
    cmd[0xCA]=cmd[0x18];
    cmd[0xCB]=new cmdCB(this);
    cmd[0xCC]=cmd[0xC4];
    cmd[0xCD]=cmd[0xC4];//CALL
    cmd[0xCE]=cmd[0x80];
    cmd[0xCF]=cmd[0xC7];

    cmd[0xD0]=cmd[0xC0];
    cmd[0xD1]=cmd[0xC1];//POP
    cmd[0xD2]=cmd[0x18];
    cmd[0xD3]=new cmdOUT(this);
    cmd[0xD4]=cmd[0xC4];
    cmd[0xD5]=cmd[0xC1];//PUSH
    cmd[0xD6]=cmd[0x90];
    cmd[0xD7]=cmd[0xC7];

    cmd[0xD8]=cmd[0xC0];
    // EXX shares the cmdEX handler with EX AF,AF' at 0x08, so cmdEX must tell the two apart by
    // opcode.
    cmd[0xD9]=cmd[0x08];//EXX
    cmd[0xDA]=cmd[0x18];
    cmd[0xDB]=new cmdIN(this);
    cmd[0xDC]=cmd[0xC4];
    cmd[0xDD]=new cmdDD(this);
    cmd[0xDE]=cmd[0x90];
    cmd[0xDF]=cmd[0xC7];

    cmd[0xE0]=cmd[0xC0];
    cmd[0xE1]=cmd[0xC1];//POP
    cmd[0xE2]=cmd[0x18];
    cmd[0xE3]=cmd[0x08];//EX
    cmd[0xE4]=cmd[0xC4];
    cmd[0xE5]=cmd[0xC1];//PUSH
    cmd[0xE6]=cmd[0xA0];
    cmd[0xE7]=cmd[0xC7];

    cmd[0xE8]=cmd[0xC0];
    cmd[0xE9]=cmd[0x18];
    cmd[0xEA]=cmd[0x18];
    cmd[0xEB]=cmd[0xE3];
    cmd[0xEC]=cmd[0xC4];
    cmd[0xED]=new cmdED(this);
    cmd[0xEE]=cmd[0xA8];
    cmd[0xEF]=cmd[0xC7];

    cmd[0xF0]=cmd[0xC0];
    cmd[0xF1]=cmd[0xC1];//POP
    cmd[0xF2]=cmd[0x18];
    cmd[0xF3]=new cmdINT(this);
    cmd[0xF4]=cmd[0xC4];
    cmd[0xF5]=cmd[0xC1];//PUSH
    cmd[0xF6]=cmd[0xB0];
    cmd[0xF7]=cmd[0xC7];

    cmd[0xF8]=cmd[0xC0];
    cmd[0xF9]=cmd[0x01];
    cmd[0xFA]=cmd[0x18];
    // DI (0xF3) and EI (0xFB) share one handler, which calls di() or ei() depending on
    // the opcode.
    cmd[0xFB]=cmd[0xF3];//EI
    cmd[0xFC]=cmd[0xC4];
    cmd[0xFD]=new cmdFD(this);
    cmd[0xFE]=cmd[0xB8];
    cmd[0xFF]=cmd[0xC7];
  }


  /**
   * h is assigned before the thread starts, so run() always sees it.
   */
  public synchronized void start(Hardware hin)
  { h=hin;
  	super.start();
  }

  //Main fetch/execute loop
  public void run()
  { super.run();
  	
  	int   iYield=0; //Counts executed instructions between yields
    
  	while(true)
    {	
  	  // An illegal opcode parks the thread until a reset is seen. The reset branch below then
  	  // clears bIllegal and sets PC to 0.
  	  if (bIllegal)
      { //Report the illegal opcode and wait for a reset
    	// PC has already moved past the offending byte, so PC-1 is re-read to show it.
    	System.out.println("System halted on an illegal command=" + Integer.toHexString(sOpcode) + " at PC=" + Integer.toHexString(iPC) + " Next byte=" + Integer.toHexString(h.ReadByte(iPC - 1)));
  		while (!h.ResetStatus())
  		  yield();
  	  }
      // While halted, NMI, reset or an INT with interrupts enabled wake the CPU.
      if(bHalt)
      { while (!h.NMIStatus()&&!h.ResetStatus()&&!(bIFF&&h.INTStatus())) 
        { yield();
        }
      }
      //Interrupt Trap
      if(h.ResetStatus())
      { iPC=0x0000;
        h.ResetReset();
        h.NMIReset();
        bHalt=false;
        bIllegal=false;
      }

      if(h.NMIStatus())
      { push(iPC);
        iPC=0x66;
        h.NMIReset();
        bHalt=false;
      }
      
      if(h.INTStatus())
      { iINTVector=h.GetINTVector();
        if(bIFF)
        { bIFF=false; // accepting an INT disables interrupts until the handler's EI
          switch(sIntMode)
          { case 0:
                sOpcode=(short)iINTVector;
                cmd[sOpcode].execute();
                h.INTReset();
                bHalt=false;
                break;
  		 case 1:
               push(iPC);
               iPC=0x38;
               h.INTReset();
               bHalt=false;
               break;
 		 case 2:
              int iTemp;
              iTemp=((sI&0x00FF)*256)+(iINTVector&0x00FE);
              push(iPC);
              iPC=h.ReadWord(iTemp);
              h.INTReset();
              bHalt=false;
              break;
  		 default:
                 System.out.println("Unsupported INT encountered (vector=" + printhex(iINTVector,4) + ")");
          }
          // INTReset runs again after every case, so the unsupported-mode path also clears the
          // request instead of retrying forever. When bIFF is false, the request stays pending
          // until interrupts are enabled again.
          h.INTReset();
        }
      }
      
      // The breakpoint only fires while bBreak is set. It switches to step mode, so this
      // instruction waits for Step() before it runs.
      if (iPC==iBreakPt&&bBreak)
      { SetStepMode(true);
        bStep=false;
        bBroken=true;
      }
      if(bStepMode)
      { while(!bStep)
        { yield();
        }
        // Each Step() lets exactly one instruction through. The breakpoint clears the bStep that
        // SetStepMode(true) sets, so the instruction at a break waits for Step() too.
        bStep=false;
      } 
      //Fetch the opcode byte and execute it
      MAR=iPC++;
      // sOpcode comes from ReadByte, which is used here as 0..0xFF. A negative or larger value
      // would index the table out of range.
      MBR=h.ReadByte(MAR);
      sOpcode=MBR;
      iPC&=0xffff;
      cmd[sOpcode].execute();
      //Yield periodically
      if(iYield++>200)
      { yield();
        iYield=0;
  	  }
    }

  	
  }
  public void push(int iValue)
  { h.WriteByte(--(iSP)&0xffff,(short)(iValue>>>8));
    h.WriteByte(--(iSP)&0xffff,(short)(iValue&(0x00ff)));
    iSP&=0xffff;
  }
  
  public short getIntMode()
  { return sIntMode; }
  public void setIntMode(short s)
  { sIntMode=s; }

  public int pop()
  { int iTemp;
    // The low byte is read first, the mirror of push.
    iTemp=h.ReadByte(iSP++)&0xff;
    iSP&=0xffff;
    iTemp+=(h.ReadByte(iSP++)&0xff)*256;
    iSP&=0xffff;
    return iTemp;
  }

  /** @return short is the next byte.
    * After executing this method the iPC will be incremented
    * to hold the address of the byte after the one returned.
    */
  public short getByte()
  { int iTemp;
  	iTemp=iPC++;
  	iPC&=0xffff;
  	return h.ReadByte(iTemp);
  }
  //For those needing 2 bytes
  public int getWord()
  { short sTemp=(h.ReadByte(iPC++));
    iPC&=0xffff;
    int iTemp=iPC++;
    iPC&=0xffff;
    // Little-endian: the first byte is the low one. Bytes at 0x0100=0x34 and 0x0101=0x12 give
    // 0x1234.
    return (h.ReadByte(iTemp))*256+sTemp;
  }

  public int preIncPC()
  { iPC++;
    iPC&=0xffff;
    return iPC;
  }
  public int postIncPC()
  { int iTemp;
  	iTemp=iPC++;
  	iPC&=0xffff;
  	return iTemp;
  }
  public int getPC()
  { return iPC;
  }
  public int setPC(int i)
  { iPC=i&0xffff;
    return iPC;
  }
  public int preIncSP()
  { iSP++;
    iSP&=0xffff;
    return iSP;
  }
  public int postIncSP()
  { int iTemp;
  	iTemp=iSP++;
  	iSP&=0xffff;
  	return iTemp;
  }
  public int getSP()
  { return iSP;
  }
  public int setSP(int i)
  { iSP=i&0xffff;
    return iSP;
  }
  public short getCurrentOpcode()
  { return sOpcode;
  }

  public int preIncBC()
  { setBC(getBC()+1);
    return getBC();
  }

  public int postIncBC()
  { int iTemp;
  	iTemp=getBC();
    setBC(iTemp+1);
    return iTemp;
  }

  public int getBC()
  { int iBC=sC;
  	iBC+=(sB*256);
  	return iBC;
  }
  public void setBC(int iBC)
  { iBC&=0xffff;
    sB=(short)(iBC/256);
    sC=(short)(iBC%256);
  }

  public int preIncDE()
  { setDE(getDE()+1);
    return getDE();
  }

  public int postIncDE()
  { int iTemp;
  	iTemp=getDE();
    setDE(iTemp+1);
    return iTemp;
  }

  public int  getDE()
  { int iDE=sE;
  	iDE+=(sD*256);
  	return iDE;
  }
  public void setDE(int iDE)
  { iDE&=0xffff;
    sD=(short)(iDE/256);
    sE=(short)(iDE%256);
  }

  public int preIncHL()
  { setHL(getHL()+1);
    return getHL();
  }

  public int postIncHL()
  { int iTemp;
  	iTemp=getHL();
    setHL(iTemp+1);
    return iTemp;
  }

  public int  getHL()
  { int iHL=sL;
  	iHL+=(sH*256);
  	return iHL;
  }

  public int getIX() {
    return this.iIX;
  }

  public void setIX(int iIX) {
    this.iIX = (iIX & 0xFFFF);
  }

  public void setIY(int iIY) {
    this.iIY = (iIY & 0xFFFF);
  }

  public int getIY() {
    return this.iIY;
  }

  public void setHL(int iHL)
  { iHL&=0xffff;
    sH=(short)(iHL/256);
    sL=(short)(iHL%256);
  }


  //Getters and Setters
  public short  getA() { return(sA); }
  /**
   * All 8-bit setters keep only the low byte, so callers may pass unmasked arithmetic results.
   */
  public void   setA(short a) { sA= (short)(a&0x00ff); }

  public short  getR() { return(sR); }
  public void   setR(short r) { sR= (short)(r&0x00ff); }

  public short  getI() { return(sI); }
  public void   setI(short i) { sI= (short)(i&0x00ff); }

  public short  getB() { return(sB); }
  public void   setB(short b) { sB= (short)(b&0x00ff); }

  public short  getC() { return(sC); }
  public void   setC(short c) { sC= (short)(c&0x00ff); }

  public short  getD() { return(sD); }
  public void   setD(short d) { sD= (short)(d&0x00ff); }

  public short  getE() { return(sE); }
  public void   setE(short e) { sE= (short)(e&(0x00ff)); }
  
  public short  getH() { return(sH); }
  public void   setH(short h) { sH= (short)(h&0x00ff); }
  
  public short  getL() { return(sL); }
  public void   setL(short l) { sL= (short)(l&0x00ff); }
  
  public boolean  getSf() { return(bS); }
  public void   setSf(boolean s) { bS=s; }
  
  public boolean  getZf() { return(bZ); }
  public void   setZf(boolean z) { bZ=z; }
  
  public boolean  getNf() { return(bN); }
  public void   setNf(boolean n) { bN=n; }
  
  public boolean  getHf() { return(bH); }
  public void   setHf(boolean h) { bH=h; }
  
  public boolean  getPVf() { return(bPV); }
  public void   setPVf(boolean pv) { bPV=pv; }

  public boolean  getCf() { return(bC); }
  public void   setCf(boolean c) { bC=c; }

  public void illegal() { bIllegal = true; }
  public void halt() { bHalt = true; }
  
  //Support Functions
  public boolean getParityByte(short sData)
  //if there are an odd number of bits then
  //set Parity (PV) by returning false
  { short ones =0;
    short mask = 1;
    for (short i = 0;i<8 ;i++)
    { if((sData&mask)==mask) ones++;
      mask*=2;
    }
    // An even count of 1 bits returns true, which is the Z80 meaning of PV set for parity. For
    // example, 0x03 returns true and 0x07 returns false.
    if ((ones&1)==1)  return false;
    return true;
  }
  //Returns the sign flag for a byte
  public boolean getSignByte(short sData)
  { if ((sData&128)==128)  return true;
    return false;
  }
  //Returns the sign flag for a word
  public boolean getSignWord(int iData)
  { if ((iData&32768)==32768)  return true;
    return false;
  }
  public boolean getZeroByte(short sData)
  { if (sData==0)  return true;
    return false;
  }
  public boolean getZeroByte(int iData)
  { if (iData==0)  return true;
    return false;
  }

  

  public short halfAdd(short a,short b)
  //Add 2 bytes and set HF and PV
  //Return the byte result
  { short a1,b1,sHalf;
    a1 = (short)(a&0x0f);
    b1 = (short)(b&0x0f);
    sHalf = (short)(a1 + b1);
    if ((sHalf & 0x10) == 16) bH=true;
    else bH=false;
    byte byTemp = (byte) a;
    byte byResults = (byte) (byTemp + (byte)b);
    // Overflow: the signed byte result differs from the true signed sum.
    if (byResults != byTemp + (byte)b) bPV = true;
    else bPV = false;
    return (short)(byResults&0xff);
  }

  public short halfAddCarry(short a,short b)
  //Add 2 bytes and set HF, Carry and PV
  //Return the Result
  { return halfAddCarry(a,b,false);
  }

  public short halfSub(short a,short b)
  //Subtract 2 bytes and set HF and PV
  //Return the byte result
  { short a1,b1,sHalf;
    a1 = (short)(a&0x0f);
    b1 = (short)(b&0x0f);
    sHalf = (short)(a1 - b1);
    if (sHalf<0) bH=true;
    else bH=false;
    byte byTemp = (byte) a;
    byte byResults = (byte) (byTemp - (byte)b);
    // As in the add: the signed byte result differs from the true signed difference.
    if (byResults != byTemp - (byte)b) bPV = true;
    else bPV = false;
    return (short)(byResults&0xff);
  }

  public short halfSubCarry(short a,short b)
  //Posistive Carry flag means carry!
  //Subtract 2 bytes and set HF, Carry and PV
  //Return the Result
  { return halfSubCarry(a,b,false);
  }

  public int addCarry(int a,int b)
  //Posistive Carry flag means carry!
  //Add 2 words and set Carry/Half Carry and PV
  //Return the Result
  { return addCarry(a,b,false);
  }

  //ADC and SBC: add or subtract b and the carry together in the bits of iMask (0xff or 0xffff),
  //set HF, Carry and PV and return the result. A subtraction adds ~b and the inverted carry,
  //so its borrows are the inverted carries.
  private int carryOp(int a,int b,boolean bCarry,int iMask,boolean bSub)
  { if (bSub) { b=~b; bCarry=!bCarry; }
    a&=iMask;
    b&=iMask;
    int c=bCarry?1:0;
    int iResult=a+b+c;
    bH=((a&(iMask>>4))+(b&(iMask>>4))+c>(iMask>>4))!=bSub;
    bC=(iResult>iMask)!=bSub;
    bPV=(~(a^b)&(a^iResult)&((iMask+1)>>1))!=0;
    return iResult&iMask;
  }
  public short halfAddCarry(short a,short b,boolean bCarry)
  { return (short)carryOp(a,b,bCarry,0xff,false); }
  public short halfSubCarry(short a,short b,boolean bCarry)
  { return (short)carryOp(a,b,bCarry,0xff,true); }
  public int addCarry(int a,int b,boolean bCarry)
  { return carryOp(a,b,bCarry,0xffff,false); }
  public int SubCarry(int a,int b,boolean bCarry)
  { return carryOp(a,b,bCarry,0xffff,true); }

  public String Opcode2String()
  { //Create a string that represents the opcode for the log
  	return(cmd[sOpcode].log());
  }

  public String Registers2String()
  //Creates a string that can be logged or shown in Dbg
  { String sTemp;
    sTemp ="PC=" + Integer.toHexString(iPC) + " ";
    sTemp+="A=" + Integer.toHexString(sA) + " ";
    sTemp+="BC=" + Integer.toHexString(getBC()) + " ";
    sTemp+="DE=" + Integer.toHexString(getDE()) + " ";
    sTemp+="HL=" + Integer.toHexString(getHL()) + " ";
    sTemp+="IX=" + Integer.toHexString(iIX) + " ";
    sTemp+="IY=" + Integer.toHexString(iIY) + " ";
    sTemp+="SP=" + Integer.toHexString(iSP) + " ";
    return(sTemp);
  }

  public String Flags2String()
  //Creates a string that can be logged or shown in Dbg
  { String sTemp;
    short sFlag=0;
    short zFlag=0;
    short hFlag=0;
    short pVFlag=0;
    short nFlag=0;
    short cFlag=0;

    if(bS) sFlag = 1;
    if(bZ) zFlag = 1;
    if(bH) hFlag = 1;
    if(bPV) pVFlag = 1;
    if(bN) nFlag = 1;
    if(bC) cFlag = 1;

    sTemp="S=" + sFlag + " ";
    sTemp+="Z=" + zFlag + " ";
    sTemp+="H=" + hFlag + " ";
    sTemp+="PV=" + pVFlag + " ";
    sTemp+="N=" + nFlag + " ";
    sTemp+="C=" + cFlag + " ";

    return(sTemp);
  }
  public boolean GetBreak() { return(bBreak); }
  public void SetBreak(boolean b) { bBreak = b; }
  //Returns 0 when the break point was accepted, 1 when out of range
  public short SetBreakPoint(int i)
  { if (i>4095 || i<0) return 1;
    iBreakPt=i;
    return 0;
  }
  public boolean GetStepMode() { return(bStepMode); }
  public void SetStepMode(boolean b)
  //Turns on/off stepping in debug mode
  //Turning this off also clears bBroken
  { bStepMode=b;    
    // bStep is set so that a thread waiting in run() is released on every mode change, including
    // leaving step mode.
    bStep   =true;
    if (!bStepMode) 
    { bBroken=false; }
  }
  public void Step()
  { bStep=true;
  }
  /**
   * This reports true while a requested step has not yet been taken by the run loop.
   */
  public boolean Busy()
  { return(bStep);
  }
  public boolean Broken()
  { return(bBroken);
  }
  public void ei() { bIFF=true; }
  public void di() { bIFF=false; }
  public boolean getIFF() { return bIFF; }

  public int getAF()
  { int iF=0;
    // Bits 5 and 3 of F are always 0 here, and setAF drops them, so they do not survive a round
    // trip.
    if(bS)iF|=128;
    if(bZ)iF|=64;
    if(bH)iF|=16;
    if(bPV)iF|=4;
    if(bN)iF|=2;
    if(bC)iF|=1;
    iF+=sA*256;
    return iF;
  }

  public void setAF(int iAF)
  { //This basically takes the data in iAF and copies it to the registers
    iAF&=0xffff;
    // The high byte goes to A. All flags are cleared first so that a bit missing in the low byte
    // reads as false.
    sA=(short)(iAF/256);
    int iF=iAF%256;
    bC=false;
    bN=false;
    bPV=false;
    bH=false;
    bZ=false;
    bS=false;
    if((iF&0x80)==0x80)bS=true;
    if((iF&0x40)==0x40)bZ=true;
    if((iF&0x10)==0x10)bH=true;
    if((iF&0x04)==0x04)bPV=true;
    if((iF&0x02)==0x02)bN=true;
    if((iF&0x01)==0x01)bC=true;
  }

  public void exAFAF()
  //Move all primary to alternate and vice versa
  { short sTemp;
    // Only A and the flags are swapped. B, C, D, E, H and L are handled by exBCDEHL.
    sTemp=sA;
    sA   =sA1;
    sA1  =sTemp;
    boolean bTemp;
    bTemp=bS;
    bS   =bS1;
    bS1  =bTemp;
    bTemp=bZ;
    bZ   =bZ1;
    bZ1  =bTemp;
    bTemp=bH;
    bH   =bH1;
    bH1  =bTemp;
    bTemp=bPV;
    bPV   =bPV1;
    bPV1  =bTemp;
    bTemp=bN;
    bN   =bN1;
    bN1  =bTemp;
    bTemp=bC;
    bC   =bC1;
    bC1  =bTemp;
  }
  public void exBCDEHL()
  //Move all primary to alternate and vice versa
  { short sTemp;
    sTemp=sB;
    sB   =sB1;
    sB1  =sTemp;
    sTemp=sC;
    sC   =sC1;
    sC1  =sTemp;
    sTemp=sD;
    sD   =sD1;
    sD1  =sTemp;
    sTemp=sE;
    sE   =sE1;
    sE1  =sTemp;
    sTemp=sH;
    sH   =sH1;
    sH1  =sTemp;
    sTemp=sL;
    sL   =sL1;
    sL1  =sTemp;
  }
  
  public String printhex(int i,int iLength)
  //Returns <iLength> of HEX formatted output as a string for the supplied <i>
  { String s=Integer.toHexString(i);
  	int k=s.length();
  	for(;k<iLength;k++)
    { s="0"+s;
    }
    return s;
  }

}
