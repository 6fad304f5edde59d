/*
 * Fixed-size ring buffer of shorts: head is the next item to take, tail the next free slot, cnt
 * the number held. EnQueue drops the item when full and DeQueue returns -1 when empty, so callers
 * test Full() and Empty() first.
 */
package dalnonix;

class Queue
{
  private short queue[];
  private int head = 0;
  private int tail = 0;
  private int cnt = 0;
  private int sz = 0;
  private boolean full = false;
  private boolean empty = true;

    public Queue(int size)
  {
    queue = new short[size];
    sz = size;
    for (int c = 0; c < sz; c++)
    {
      queue[c] = -1;
    }
  }

  public void EnQueue(short in)
  {
    if (full)
      return;

    queue[tail] = in;
    empty = false;

    tail++;
    cnt++;
    if (tail == sz)
      tail = 0;

    // Tail meeting head after an insert means every slot is used; with size 10 this happens on the
    // tenth item from empty.
    if (tail == head)
      full = true;
  }

  public int DeQueue()
  {
    if (empty)
      return -1;
    empty = false;

    int back = queue[head];
    head++;

    if(head==sz)
    	head=0;

    cnt--;
    if(cnt == 0)
    	empty = true;
    full = false;

    return back;
  }

  public boolean Full()
  {
    return full;
  }

  public boolean Empty()
  {
    return empty;
  }

  public void Dump()
  {
    System.out.print(cnt + ":Dump ->");

    for (int c = 0, h = head; c < cnt; c++, h++)
    {
      if(h == sz)
	h = 0;

      System.out.print(queue[h]);
    }
    System.out.println("");
  }

}
