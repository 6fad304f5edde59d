/*
 * Runs the second byte of an FD-prefixed instruction against the shared CPU. Any displacement,
 * immediate or CB sub-opcode bytes are read through cpu.getByte in the order they follow the
 * opcode. Each case works directly on CPU registers, flags and memory through cpu.h. The fields
 * hold scratch values and the opcode bytes last decoded, so log describes whatever instruction
 * execute handled most recently. A second byte with no case goes to cpu.illegal, and so does a CB
 * sub-opcode with no case.
 */
package dalnonix;

/**
 * Handles the instructions that follow an FD prefix byte, all of which use IY as the index
 * register; execute fetches the second opcode byte, and log names the one it fetched last.
 */
class cmdFD extends opcode {

	private int		iData;
	private short	sData;
	/**
	 * Holds either the memory operand of the arithmetic cases or, after an FD CB instruction, the
	 * sub-opcode byte that log reads back.
	 */
	private short	sTemp;
	private int		iTemp;
	/**
	 * Displacement d, kept as a signed byte so that adding it to IY moves the address back by up
	 * to 128 or forward by up to 127.
	 */
	private byte	byData;
	private boolean	bTemp;
	/**
	 * Second opcode byte saved by execute; log switches on it, and for 0xCB it also switches on
	 * sTemp.
	 */
	private short	sOpcode2;

	/**
	 * Keeps the CPU whose registers, flags, instruction stream and memory every case uses.
	 */
	public cmdFD(CPU c) {
		cpu = c;
	}

	/**
	 * Builds no state of its own; the text depends only on sOpcode2 and, for 0xCB, sTemp as the
	 * last execute left them.
	 */
	public String log() {
		switch (this.sOpcode2) {
			case 0x09:
				return ("ADC IY,BC");
			case 0x19:
				return ("ADC IY,DE");
			case 0x21:
				return ("LD IY,nn");
			case 0x22:
				return ("LD(nn),IY");
			case 0x23:
				return ("INC IY");
			case 0x29:
				return ("ADC IY,IY");
			case 0x2A:
				return ("LD IY,(nn)");
			case 0x2B:
				return ("DEC IY");
			case 0x34:
				return ("INC (IY+d)");
			case 0x35:
				return ("DEC (IY+d)");
			case 0x36:
				return ("LD(IY+d),n");
			case 0x39:
				return ("ADC IY,SP");
			case 0x46:
				return ("LD B,(IY+d)");
			case 0x4e:
				return ("LD C,(IY+d)");
			case 0x56:
				return ("LD D,(IY+d)");
			case 0x5e:
				return ("LD E,(IY+d)");
			case 0x66:
				return ("LD H,(IY+d)");
			case 0x6e:
				return ("LD L,(IY+d)");
			case 0x70:
				return ("LD(IY+d),B");
			case 0x71:
				return ("LD(IY+d),C");
			case 0x72:
				return ("LD(IY+d),D");
			case 0x73:
				return ("LD(IY+d),E");
			case 0x74:
				return ("LD(IY+d),H");
			case 0x75:
				return ("LD(IY+d),L");
			case 0x77:
				return ("LD(IY+d),A");
			case 0x7E:
				return ("LD A,(IY+d)");
			case 0x86:
				return ("ADD A,(IY+d)");
			case 0x8e:
				return ("ADC A,(IY+d)");
			case 0x96:
				return ("SUB (IY+d)");
			case 0x9e:
				return ("SBC A,(IY+d)");
			case 0xa6:
				return ("AND(IY+d)");
			case 0xae:
				return ("XOR (IY+d)");
			case 0xb6:
				return ("OR (IY+d)");
			case 0xbe:
				return ("CP(IY+d)");
			case 0xcb:
				// The CB sub-opcode picks the mnemonic; an unmatched one breaks out and falls to
				// the error text below.
				switch (this.sTemp) {
					case 0x06:
						return ("RLC,(IY+d)");
					case 0x0E:
						return ("RRC,(IY+d)");
					case 0x16:
						return ("RL,(IY+d)");
					case 0x1E:
						return ("RR,(IY+d)");
					case 0x26:
						return ("SLA,(IY+d)");
					case 0x2E:
						return ("SRA,(IY+d)");
					case 0x3E:
						return ("SRL,(IY+d)");
					case 0x46:
						return ("Bit 0,(IY+d)");
					case 0x4E:
						return ("Bit 1,(IY+d)");
					case 0x56:
						return ("Bit 2,(IY+d)");
					case 0x5E:
						return ("Bit 3,(IY+d)");
					case 0x66:
						return ("Bit 4,(IY+d)");
					case 0x6E:
						return ("Bit 5,(IY+d)");
					case 0x76:
						return ("Bit 6,(IY+d)");
					case 0x7E:
						return ("Bit 7,(IY+d)");
					case 0x86:
						return ("Res 0,(IY+d)");
					case 0x8E:
						return ("Res 1,(IY+d)");
					case 0x96:
						return ("Res 2,(IY+d)");
					case 0x9E:
						return ("Res 3,(IY+d)");
					case 0xA6:
						return ("Res 4,(IY+d)");
					case 0xAE:
						return ("Res 5,(IY+d)");
					case 0xB6:
						return ("Res 6,(IY+d)");
					case 0xBE:
						return ("Res 7,(IY+d)");
					case 0xC6:
						return ("Set 0,(IY+d)");
					case 0xCE:
						return ("Set 1,(IY+d)");
					case 0xD6:
						return ("Set 2,(IY+d)");
					case 0xDE:
						return ("Set 3,(IY+d)");
					case 0xE6:
						return ("Set 4,(IY+d)");
					case 0xEE:
						return ("Set 5,(IY+d)");
					case 0xF6:
						return ("Set 6,(IY+d)");
					case 0xFE:
						return ("Set 7,(IY+d)");
				}
				break;
			case 0xe1:
				return ("POP IY");
			case 0xe3:
				return ("EX(SP),IY");
			case 0xe5:
				return ("PUSH IY");
			case 0xe9:
				return ("JP(IY)");
			case 0xf9:
				return ("LD SP,IY");
		}
		// Returned for any second byte not listed, and for a CB sub-opcode with no mnemonic.
		return ("Opcode error 25");
	}

	/**
	 * Each case fetches its own remaining bytes after the second opcode byte, so the order of
	 * getByte and getWord calls inside a case must stay as it is.
	 */
	public void execute() {
		this.sOpcode2 = cpu.getByte();
		switch (this.sOpcode2) {
			case 0x09:
				// P/V is saved before addCarry and put back afterwards, so this 16-bit add leaves
				// P/V as it was whatever addCarry does to it; N is then cleared.
				this.bTemp = cpu.getPVf();
				cpu.setIY((cpu.addCarry(cpu.getIY(), cpu.getBC())));
				cpu.setPVf(this.bTemp);
				cpu.setNf(false);
				break;
			case 0x19:
				this.bTemp = cpu.getPVf();
				cpu.setIY((cpu.addCarry(cpu.getIY(), cpu.getDE())));
				cpu.setPVf(this.bTemp);
				cpu.setNf(false);
				break;
			case 0x21:
				// getWord supplies the 16-bit immediate that IY is loaded with.
				cpu.setIY(cpu.getWord());
				break;
			case 0x22:
				// The address word is fetched from the stream first, then IY is stored there as a
				// word.
				cpu.h.WriteWord(cpu.getWord(), cpu.getIY());
				break;
			case 0x23:
				// Masking with 0xffff wraps IY from 0xFFFF to 0 rather than 0x10000.
				cpu.setIY((cpu.getIY() + 1) & 0xffff);
				break;
			case 0x29:
				this.bTemp = cpu.getPVf();
				// Adding IY to itself doubles it, with the same P/V save and restore as the other
				// 16-bit adds.
				cpu.setIY((cpu.addCarry(cpu.getIY(), cpu.getIY())));
				cpu.setPVf(this.bTemp);
				cpu.setNf(false);
				break;

			case 0x2A:
				// The immediate is an address; the word read from it becomes IY.
				cpu.setIY(cpu.h.ReadWord(cpu.getWord()));
				break;
			case 0x2B:
				cpu.setIY(cpu.getIY() - 1);
				break;

			case 0x34:
				// Casting to byte makes 0xFE mean -2, so with IY = 0x1000 the target is 0x0FFE.
				this.byData = ((byte) cpu.getByte());
				this.iData = cpu.getIY() + this.byData;
				this.sData = cpu.h.ReadByte(this.iData);
			// halfAdd does the 8-bit increment; this case itself sets only S, Z and N from the
			// result and leaves carry untouched.
			this.sData = cpu.halfAdd(this.sData, (short) 1);
			cpu.setSf(cpu.getSignByte(this.sData));
			cpu.setZf(cpu.getZeroByte(this.sData));
			cpu.setNf(false);
			// The result goes back to the same address that was read.
			cpu.h.WriteByte(this.iData, this.sData);
			break;
			case 0x35:
				this.byData = ((byte) cpu.getByte());
				// The address is masked to 16 bits here, so IY = 0x0001 with d = -2 gives 0xFFFF.
				this.iData = (cpu.getIY() + this.byData) & 0xffff;
				this.sData = cpu.h.ReadByte(this.iData);
			this.sData = cpu.halfSub(this.sData, (short) 1);
			cpu.setSf(cpu.getSignByte(this.sData));
			cpu.setZf(cpu.getZeroByte(this.sData));
			// N is set to mark a subtraction.
			cpu.setNf(true);
			cpu.h.WriteByte(this.iData, this.sData);
			break;
			case 0x36:
				// The displacement comes before the immediate, so it is fetched first and the
				// second getByte supplies the byte to store.
				this.byData = (byte) cpu.getByte();
				cpu.h.WriteByte(cpu.getIY() + this.byData, cpu.getByte());
				break;
			case 0x39:
				this.bTemp = cpu.getPVf();
				// SP is added to IY with the same P/V save and restore.
				cpu.setIY((cpu.addCarry(cpu.getIY(), cpu.getSP())));
				cpu.setPVf(this.bTemp);
				cpu.setNf(false);
				break;
			case 0x46:
				// Each load below fetches d, then copies the byte at IY+d into the named register;
				// no flags change.
				this.byData = (byte) cpu.getByte();
				cpu.setB(cpu.h.ReadByte(cpu.getIY() + this.byData));
				break;
			case 0x4e:
				this.byData = (byte) cpu.getByte();
				cpu.setC(cpu.h.ReadByte(cpu.getIY() + this.byData));
				break;
			case 0x56:
				this.byData = (byte) cpu.getByte();
				cpu.setD(cpu.h.ReadByte(cpu.getIY() + this.byData));
				break;
			case 0x5e:
				this.byData = (byte) cpu.getByte();
				cpu.setE(cpu.h.ReadByte(cpu.getIY() + this.byData));
				break;
			case 0x66:
				this.byData = (byte) cpu.getByte();
				cpu.setH(cpu.h.ReadByte(cpu.getIY() + this.byData));
				break;
			case 0x6e:
				this.byData = (byte) cpu.getByte();
				cpu.setL(cpu.h.ReadByte(cpu.getIY() + this.byData));
				break;
			case 0x70:
				// Each store below fetches d, then writes the named register to IY+d; no flags
				// change.
				this.byData = (byte) cpu.getByte();
				cpu.h.WriteByte(cpu.getIY() + this.byData, cpu.getB());
				break;
			case 0x71:
				this.byData = (byte) cpu.getByte();
				cpu.h.WriteByte(cpu.getIY() + this.byData, cpu.getC());
				break;
			case 0x72:
				this.byData = (byte) cpu.getByte();
				cpu.h.WriteByte(cpu.getIY() + this.byData, cpu.getD());
				break;
			case 0x73:
				this.byData = (byte) cpu.getByte();
				cpu.h.WriteByte(cpu.getIY() + this.byData, cpu.getE());
				break;
			case 0x74:
				this.byData = (byte) cpu.getByte();
				cpu.h.WriteByte(cpu.getIY() + this.byData, cpu.getH());
				break;
			case 0x75:
				this.byData = (byte) cpu.getByte();
				cpu.h.WriteByte(cpu.getIY() + this.byData, cpu.getL());
				break;
			case 0x77:
				this.byData = (byte) cpu.getByte();
				cpu.h.WriteByte(cpu.getIY() + this.byData, cpu.getA());
				break;
			case 0x7E:
				this.byData = (byte) cpu.getByte();
				cpu.setA(cpu.h.ReadByte(cpu.getIY() + this.byData));
				break;
			case 0x86:
				this.byData = (byte) cpu.getByte();
				// sTemp holds the memory operand; this case uses the two-argument halfAddCarry,
				// while ADC below passes the carry flag as a third argument.
				this.sTemp = cpu.h.ReadByte(cpu.getIY() + this.byData);
				this.sData = cpu.halfAddCarry(cpu.getA(), this.sTemp);
				cpu.setNf(false);
				cpu.setSf(cpu.getSignByte(this.sData));
				cpu.setZf(cpu.getZeroByte(this.sData));
				// A is written only after S and Z are taken from the result.
				cpu.setA(this.sData);
				break;
			case 0x8e:
				this.byData = (byte) cpu.getByte();
				this.sTemp = cpu.h.ReadByte(cpu.getIY() + this.byData);
				this.sData = cpu.halfAddCarry(cpu.getA(), this.sTemp, cpu.getCf());
				cpu.setNf(false);
				cpu.setSf(cpu.getSignByte(this.sData));
				cpu.setZf(cpu.getZeroByte(this.sData));
				cpu.setA(this.sData);
				break;
			case 0x96:
				this.byData = (byte) cpu.getByte();
				this.sTemp = cpu.h.ReadByte(cpu.getIY() + this.byData);
				// SUB uses the two-argument halfSubCarry, while SBC below also passes the carry
				// flag.
				this.sData = cpu.halfSubCarry(cpu.getA(), this.sTemp);
				cpu.setNf(true);
				cpu.setSf(cpu.getSignByte(this.sData));
				cpu.setZf(cpu.getZeroByte(this.sData));
				cpu.setA(this.sData);
				break;
			case 0x9e:
				this.byData = (byte) cpu.getByte();
				this.sTemp = cpu.h.ReadByte(cpu.getIY() + this.byData);
				this.sData = cpu.halfSubCarry(cpu.getA(), this.sTemp, cpu.getCf());
				cpu.setNf(true);
				cpu.setSf(cpu.getSignByte(this.sData));
				cpu.setZf(cpu.getZeroByte(this.sData));
				cpu.setA(this.sData);
				break;
			case 0xa6:
				this.byData = (byte) cpu.getByte();
				this.sData = cpu.h.ReadByte(cpu.getIY() + this.byData);
				// AND sets H and clears N and C, and P/V comes from getParityByte of the result;
				// for example 0x0F AND 0x3C gives 0x0C.
				this.sData = (short) (this.sData & cpu.getA());
				cpu.setA(this.sData);
				cpu.setHf(true);
				cpu.setNf(false);
				cpu.setCf(false);
				cpu.setSf(cpu.getSignByte(this.sData));
				cpu.setZf(cpu.getZeroByte(this.sData));
				cpu.setPVf(cpu.getParityByte(this.sData));
				break;
			case 0xae:
				this.byData = (byte) cpu.getByte();
				this.sData = cpu.h.ReadByte(cpu.getIY() + this.byData);
				// XOR and OR clear H, N and C, unlike AND, which sets H.
				this.sData = (short) (this.sData ^ cpu.getA());
				cpu.setA(this.sData);
				cpu.setHf(false);
				cpu.setNf(false);
				cpu.setCf(false);
				cpu.setSf(cpu.getSignByte(this.sData));
				cpu.setZf(cpu.getZeroByte(this.sData));
				cpu.setPVf(cpu.getParityByte(this.sData));
				break;
			case 0xb6:
				this.byData = (byte) cpu.getByte();
				this.sData = cpu.h.ReadByte(cpu.getIY() + this.byData);
				this.sData = (short) (this.sData | cpu.getA());
				cpu.setA(this.sData);
				cpu.setHf(false);
				cpu.setNf(false);
				cpu.setCf(false);
				cpu.setSf(cpu.getSignByte(this.sData));
				cpu.setZf(cpu.getZeroByte(this.sData));
				cpu.setPVf(cpu.getParityByte(this.sData));
				break;

			case 0xbe:
				this.byData = (byte) cpu.getByte();
				// CP subtracts the operand from A only to set flags; A is not written back.
				this.sData = cpu.halfSubCarry(cpu.getA(), cpu.h.ReadByte(cpu.getIY() + this.byData));
				cpu.setNf(true);
				cpu.setSf(cpu.getSignByte(this.sData));
				cpu.setZf(cpu.getZeroByte(this.sData));
				break;

			case 0xcb:
				// In this form the displacement comes before the sub-opcode, so d is fetched first
				// and sTemp then holds the sub-opcode.
				this.byData = (byte) cpu.getByte();
				this.sTemp = cpu.getByte();
				switch (this.sTemp) {
					case 0x06:
						sData = cpu.h.ReadByte(cpu.getIY() + this.byData);
						// Bit 7 goes to carry and into bit 0; for example 0x81 gives 0x102, then
						// 0x103, masked to 0x03 with carry set.
						this.iTemp = sData * 2;
						if ((sData & 128) == 128) {
							cpu.setCf(true);
							this.iTemp = this.iTemp | 1;
						} else {
							cpu.setCf(false);
							this.iTemp = this.iTemp & 0xfe;
						}
						this.sData = (short) (this.iTemp & 255);
						cpu.setSf(cpu.getSignByte(this.sData));
						cpu.setZf(cpu.getZeroByte(this.sData));
						cpu.setPVf(cpu.getParityByte(this.sData));
						cpu.setHf(false);
						cpu.setNf(false);
						cpu.h.WriteByte(cpu.getIY() + this.byData, this.sData);
						break;
					case 0x0E:
						sData = cpu.h.ReadByte(cpu.getIY() + this.byData);
						// Bit 0 goes to carry and into bit 7; for example 0x01 gives 0, then 0x80
						// with carry set.
						this.iTemp = (sData / 2) & 127;
						if ((sData & 1) == 1) {
							cpu.setCf(true);
							this.iTemp = this.iTemp | 128;
						} else
							cpu.setCf(false);
						this.sData = (short) (this.iTemp & 255);
						cpu.setSf(cpu.getSignByte(this.sData));
						cpu.setZf(cpu.getZeroByte(this.sData));
						cpu.setPVf(cpu.getParityByte(this.sData));
						cpu.setHf(false);
						cpu.setNf(false);
						cpu.h.WriteByte(cpu.getIY() + this.byData, this.sData);
						break;
					case 0x16:
						sData = cpu.h.ReadByte(cpu.getIY() + this.byData);
						// The old carry is captured before Cf is overwritten from bit 7, so it can
						// enter bit 0; for example 0x80 with carry set gives 0x01 with carry set.
						if (cpu.getCf())
							this.iData = 1;
						else
							this.iData = 0;
						if ((sData & 128) == 128)
							cpu.setCf(true);
						else
							cpu.setCf(false);
						this.iTemp = (sData * 2) & 254;
						this.iTemp = this.iTemp | this.iData;
						this.sData = (short) (this.iTemp & 255);
						cpu.setSf(cpu.getSignByte(this.sData));
						cpu.setZf(cpu.getZeroByte(this.sData));
						cpu.setPVf(cpu.getParityByte(this.sData));
						cpu.setHf(false);
						cpu.setNf(false);
						cpu.h.WriteByte(cpu.getIY() + this.byData, this.sData);
						break;
					case 0x1E:
						sData = cpu.h.ReadByte(cpu.getIY() + this.byData);
						// The old carry becomes bit 7 after Cf takes bit 0; for example 0x01 with
						// carry clear gives 0x00 with carry set.
						if (cpu.getCf())
							this.iData = 128;
						else
							this.iData = 0;
						if ((sData & 1) == 1)
							cpu.setCf(true);
						else
							cpu.setCf(false);
						this.iTemp = (sData / 2) | this.iData;
						this.sData = (short) (this.iTemp & 255);
						cpu.setSf(cpu.getSignByte(this.sData));
						cpu.setZf(cpu.getZeroByte(this.sData));
						cpu.setPVf(cpu.getParityByte(this.sData));
						cpu.setHf(false);
						cpu.setNf(false);
						cpu.h.WriteByte(cpu.getIY() + this.byData, this.sData);
						break;
					case 0x26:
						sData = cpu.h.ReadByte(cpu.getIY() + this.byData);
						// Bit 7 goes to carry and bit 0 is filled with zero; for example 0x81
						// gives 0x02 with carry set.
						this.iTemp = sData * 2;
						if ((sData & 128) == 128)
							cpu.setCf(true);
						else
							cpu.setCf(false);
						this.iTemp = this.iTemp & 0xfe;
						this.sData = (short) (this.iTemp & 255);
						cpu.setSf(cpu.getSignByte(this.sData));
						cpu.setZf(cpu.getZeroByte(this.sData));
						cpu.setPVf(cpu.getParityByte(this.sData));
						cpu.setHf(false);
						cpu.setNf(false);
						cpu.h.WriteByte(cpu.getIY() + this.byData, this.sData);
						break;
					case 0x2E:
						sData = cpu.h.ReadByte(cpu.getIY() + this.byData);
						if ((sData & 1) == 1)
							cpu.setCf(true);
						else
							cpu.setCf(false);
						// Bit 7 is kept while the byte shifts right; for example 0x81 gives 0x40 |
						// 0x80 = 0xC0 with carry set.
						this.iTemp = (sData / 2) | (sData & 128);
						this.sData = (short) (this.iTemp & 255);
						cpu.setSf(cpu.getSignByte(this.sData));
						cpu.setZf(cpu.getZeroByte(this.sData));
						cpu.setPVf(cpu.getParityByte(this.sData));
						cpu.setHf(false);
						cpu.setNf(false);
						cpu.h.WriteByte(cpu.getIY() + this.byData, this.sData);
						break;
					case 0x3E:
						sData = cpu.h.ReadByte(cpu.getIY() + this.byData);
						if ((sData & 1) == 1)
							cpu.setCf(true);
						else
							cpu.setCf(false);
						// Bit 7 is filled with zero; for example 0x81 gives 0x40 with carry set.
						this.iTemp = sData / 2;
						this.sData = (short) (this.iTemp & 255);
						cpu.setSf(cpu.getSignByte(this.sData));
						cpu.setZf(cpu.getZeroByte(this.sData));
						cpu.setPVf(cpu.getParityByte(this.sData));
						cpu.setHf(false);
						cpu.setNf(false);
						cpu.h.WriteByte(cpu.getIY() + this.byData, this.sData);
						break;
					case 0x46:
						// The BIT cases only test the byte: Z is set when the chosen bit is 0, H
						// is set, N is cleared and memory is not written; masks 1 to 128 select
						// bits 0 to 7.
						sData = cpu.h.ReadByte(cpu.getIY() + this.byData);
						if ((sData & 1) == 0)
							cpu.setZf(true);
						else
							cpu.setZf(false);
						cpu.setHf(true);
						cpu.setNf(false);
						break;
					case 0x4E:
						sData = cpu.h.ReadByte(cpu.getIY() + this.byData);
						if ((sData & 2) == 0)
							cpu.setZf(true);
						else
							cpu.setZf(false);
						cpu.setHf(true);
						cpu.setNf(false);
						break;
					case 0x56:
						sData = cpu.h.ReadByte(cpu.getIY() + this.byData);
						if ((sData & 4) == 0)
							cpu.setZf(true);
						else
							cpu.setZf(false);
						cpu.setHf(true);
						cpu.setNf(false);
						break;
					case 0x5E:
						sData = cpu.h.ReadByte(cpu.getIY() + this.byData);
						if ((sData & 8) == 0)
							cpu.setZf(true);
						else
							cpu.setZf(false);
						cpu.setHf(true);
						cpu.setNf(false);
						break;
					case 0x66:
						sData = cpu.h.ReadByte(cpu.getIY() + this.byData);
						if ((sData & 16) == 0)
							cpu.setZf(true);
						else
							cpu.setZf(false);
						cpu.setHf(true);
						cpu.setNf(false);
						break;
					case 0x6E:
						sData = cpu.h.ReadByte(cpu.getIY() + this.byData);
						if ((sData & 32) == 0)
							cpu.setZf(true);
						else
							cpu.setZf(false);
						cpu.setHf(true);
						cpu.setNf(false);
						break;
					case 0x76:
						sData = cpu.h.ReadByte(cpu.getIY() + this.byData);
						if ((sData & 64) == 0)
							cpu.setZf(true);
						else
							cpu.setZf(false);
						cpu.setHf(true);
						cpu.setNf(false);
						break;
					case 0x7E:
						sData = cpu.h.ReadByte(cpu.getIY() + this.byData);
						if ((sData & 128) == 0)
							cpu.setZf(true);
						else
							cpu.setZf(false);
						cpu.setHf(true);
						cpu.setNf(false);
						break;
					case 0x86:
						// The RES cases write the byte back with one bit cleared, using masks 254
						// down to 127 for bits 0 to 7; no flags change.
						sData = cpu.h.ReadByte(cpu.getIY() + this.byData);
					cpu.h.WriteByte(cpu.getIY() + this.byData, ((short) (sData & 254)));
					break;
					case 0x8E:
						sData = cpu.h.ReadByte(cpu.getIY() + this.byData);
					cpu.h.WriteByte(cpu.getIY() + this.byData, ((short) (sData & 253)));
					break;
					case 0x96:
						sData = cpu.h.ReadByte(cpu.getIY() + this.byData);
					cpu.h.WriteByte(cpu.getIY() + this.byData, ((short) (sData & 251)));
					break;
					case 0x9E:
						sData = cpu.h.ReadByte(cpu.getIY() + this.byData);
					cpu.h.WriteByte(cpu.getIY() + this.byData, ((short) (sData & 247)));
					break;
					case 0xA6:
						sData = cpu.h.ReadByte(cpu.getIY() + this.byData);
					cpu.h.WriteByte(cpu.getIY() + this.byData, ((short) (sData & 239)));
					break;
					case 0xAE:
						sData = cpu.h.ReadByte(cpu.getIY() + this.byData);
					cpu.h.WriteByte(cpu.getIY() + this.byData, ((short) (sData & 223)));
					break;
					case 0xB6:
						sData = cpu.h.ReadByte(cpu.getIY() + this.byData);
					cpu.h.WriteByte(cpu.getIY() + this.byData, ((short) (sData & 191)));
					break;
					case 0xBE:
						sData = cpu.h.ReadByte(cpu.getIY() + this.byData);
					cpu.h.WriteByte(cpu.getIY() + this.byData, ((short) (sData & 127)));
					break;
					case 0xC6:
						// The SET cases OR in 1 to 128 to set bits 0 to 7 and write the byte back;
						// no flags change.
						sData = cpu.h.ReadByte(cpu.getIY() + this.byData);
					cpu.h.WriteByte(cpu.getIY() + this.byData, ((short) (sData | 1)));
					break;
					case 0xCE:
						sData = cpu.h.ReadByte(cpu.getIY() + this.byData);
					cpu.h.WriteByte(cpu.getIY() + this.byData, ((short) (sData | 2)));
					break;
					case 0xD6:
						sData = cpu.h.ReadByte(cpu.getIY() + this.byData);
					cpu.h.WriteByte(cpu.getIY() + this.byData, ((short) (sData | 4)));
					break;
					case 0xDE:
						sData = cpu.h.ReadByte(cpu.getIY() + this.byData);
					cpu.h.WriteByte(cpu.getIY() + this.byData, ((short) (sData | 8)));
					break;
					case 0xE6:
						sData = cpu.h.ReadByte(cpu.getIY() + this.byData);
					cpu.h.WriteByte(cpu.getIY() + this.byData, ((short) (sData | 16)));
					break;
					case 0xEE:
						sData = cpu.h.ReadByte(cpu.getIY() + this.byData);
					cpu.h.WriteByte(cpu.getIY() + this.byData, ((short) (sData | 32)));
					break;
					case 0xF6:
						sData = cpu.h.ReadByte(cpu.getIY() + this.byData);
					cpu.h.WriteByte(cpu.getIY() + this.byData, ((short) (sData | 64)));
					break;
					case 0xFE:
						sData = cpu.h.ReadByte(cpu.getIY() + this.byData);
					cpu.h.WriteByte(cpu.getIY() + this.byData, ((short) (sData | 128)));
					break;
					default:
						// Reached for any CB sub-opcode without a case.
						cpu.illegal();
				}

				break;

			case 0xe1:
				// The word popped from the stack becomes IY.
				cpu.setIY(cpu.pop());
				break;
			case 0xe3: {
				// IY is split into its low and high bytes first, because IY is overwritten before
				// they are stored; for example IY = 0x1234 with 0x78 at SP and 0x56 at SP+1 gives
				// IY = 0x5678 and stores 0x34 and 0x12.
				short sTmpl = (short) (cpu.getIY() & 255);
				short sTmph = (short) (cpu.getIY() / 256);
				iData = cpu.getSP();
				cpu.setIY((cpu.h.ReadByte((iData + 1) & 0xffff) * 256) +
						  (cpu.h.ReadByte(iData)));
				cpu.h.WriteByte(iData, sTmpl);
				// SP+1 is masked so the high byte wraps to address 0 when SP is 0xFFFF.
				cpu.h.WriteByte((iData + 1) & 0xffff, sTmph);
				break;
			}

			case 0xe5:
				// IY is pushed as a word onto the stack.
				cpu.push(cpu.getIY());
				break;

			case 0xe9: {
				// The jump target is the value of IY itself, not a word read from memory at IY.
				iData = cpu.getIY();
				cpu.setPC(iData);
				break;
			}

			case 0xf9: {
				// SP is loaded from IY.
				cpu.setSP(cpu.getIY());
				break;
			}

			default:
				// Reached for any second byte without a case.
				cpu.illegal();
		}

	}
}
