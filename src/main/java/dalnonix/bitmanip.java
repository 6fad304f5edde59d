/*
 * Builds single-bit tables at construction and uses them to test, set and clear bits in shorts and
 * ints, and to print a value in binary. MASK[d] is 1 shifted left d times and INVMASK[d] its
 * complement, covering bits 0 to 15.
 */
package dalnonix;

class bitmanip
{
  private int INVMASK[] = new int[16];
  private int MASK[] = new int[16];

  public bitmanip()
  {
    int INV = 0xffffffff;
    int c = 1;

    // used for checkbit and set and clearbit
    for (int d = 0; d < 16; d++)
    {
      MASK[d] = c;
      c = c * 2;
    }

    int c1 = 1;

    // used for clearbit
    for (int d = 0; d < 16; d++)
    {
      // For d = 2 this gives MASK 0x4 and INVMASK 0xFFFFFFFB.
      INVMASK[d] = INV ^ c1;
      c1 = c1 * 2;
    }
  }

  public boolean GetBit(short bite, int bit)
  {
    short back = (short)MASK[bit];
    back = (short)(back & bite);
    if (back > 0)
      return true;
    else if (back==0)
      return false;

    return false;
  }

  public short SetBit(short bite, int bit)
  {
    if(bit > 15)
    	System.out.println("Error: INvalid bit selection SetBit()");
    short ret = (short)MASK[bit];
    bite |= ret;

    return bite;
  }


  public short ClearBit(short bite, int bit)
  {
    if(bit > 7)
    	System.out.println("ErrorInvalid bit selection ClearBit())");

    // The cast keeps the low 16 bits, so clearing bit 2 ANDs with 0xFFFB; a bit above 15 indexes
    // past the table and throws ArrayIndexOutOfBoundsException after the message.
    short ret = (short)INVMASK[bit];
    bite &= ret;
    return bite;
  }


     public int ClearBit(int word, int bit)
  {
    if(bit > 15)
    	System.out.println("Error: Invalid bit selection ClearBit()");

    return INVMASK[bit] & word;
  }

  public int SetBit(int word, int bit)
  {
    if(bit > 15)
    	System.out.println("Error: INvalid bit selection SetBit()");

    return MASK[bit] | word;
  }

  public void Print(short value)
  {
    short mask = (short)0x80;
    short val = 0;

    // Prints only the low 8 bits, highest first: 0x05 prints 00000101.
    for (int c = 0; c < 8; c++, mask >>= 1)
    {
      val = (short)(value & mask);
      if (val > 0)
	System.out.print(1);
      else
	System.out.print(0);
      val = 0;
    }

    System.out.print("\n");
  }


    public void Print(int value)
  {
    int mask = 0x8000;
    int val = 0;

    // Prints the low 16 bits, highest first.
    for (int c = 0; c < 16; c++, mask >>= 1)
    {
      val = value & mask;
      if (val > 0)
	System.out.print(1);
      else
	System.out.print(0);
      val = 0;
    }
    System.out.print("\n");
  }


}
