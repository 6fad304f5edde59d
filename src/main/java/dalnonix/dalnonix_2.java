/*
 * Builds one emulated machine and its AWT front panel and connects the two. Fields are made in an
 * order where each takes the ones before it. init() loads the ROM, gives the Hardware its Screen
 * and a printer, lays out the panels and only then starts the CPU, the Screen and a UIMonitor. The
 * buttons, the breakpoint field and both checkboxes all report to this object, which turns them
 * into Hardware line raises or CPU step and breakpoint calls.
 */
package dalnonix;

import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextArea;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * The start: builds the machine and its front panel. As an applet (run mode 0) the ROM (parameter
 * ROM) and the pictures come from the code base; main() puts it in a Frame (run mode 1) with the
 * ROM file from the command line and the pictures from images/.
 */
public class dalnonix_2 extends Applet implements ActionListener, ItemListener
{
  public Panel OutputPanel = new Panel();
  public TextArea TARegOp = new TextArea(8, 70);
  public Button BStepMode = new Button("Run Mode");

  /**
   * 0 when hosted as an applet and 1 when started through main(); init() and start() read it to
   * choose between code-base URLs and local paths.
   */
  private int iRunMode = 0;
  private String sROM;
  /**
   * Field initializers run top to bottom, so h must precede the OutCanvas and Screen that take it,
   * and OutputPanel and outcanvas must precede the Screen.
   */
  private Hardware h = new Hardware();
  private CPU cpu = new CPU();
  private OutCanvas outcanvas = new OutCanvas(h);
  private Screen screen = new Screen(OutputPanel, h, outcanvas);
  private ImageCanvas images = new ImageCanvas();
  private LogoCanvas logo = new LogoCanvas();
  private TextArea TAPrinter = new TextArea(8, 70);
  private Button BReset = new Button("Reset");
  private Button BNMI = new Button("NMI");
  private Button BINT = new Button("INT");
  private Button BStep = new Button("Step");
  private TextField TFBreak = new TextField(4);
  private Checkbox CBBreak = new Checkbox("Break");
  private Checkbox CBFast = new Checkbox("Fast mode", true);

  public static void main(String[] args)
  {
    if (args.length < 1)
    {
      System.out.println("usage: java dalnonix.dalnonix_2 ROM-file");
      System.exit(1);
    }
    dalnonix_2 kp = new dalnonix_2();
    // Both are set before init(), which opens sROM as a file only in run mode 1.
    kp.iRunMode = 1;
    kp.sROM = args[0];
    Frame f = new Frame("dalnonix");
    f.addWindowListener(new WindowAdapter()
    {
      public void windowClosing(WindowEvent e)
      {
        System.exit(0);
      }
    });
    kp.init();
    f.add(kp);
    f.pack();
    f.setVisible(true);
    kp.start();
  }

  public void init()
  {
    try
    {
      InputStream in = iRunMode == 0 ? new URL(getCodeBase(), getParameter("ROM")).openStream() : new FileInputStream(sROM);
      h.LoadROM(in);
    }
    catch (IOException e)
    {
      // A ROM that cannot be read ends the program with status 1 before any component is laid out
      // or any thread is started.
      System.out.println("Cannot read the ROM: " + e.getMessage());
      System.exit(1);
    }
    // Set before the CPU starts, so the ROM's first video writes already find a Screen to refresh.
    h.screen = screen;
    h.pio.SetPortObject("A", new Printer(TAPrinter));
    logo.setImage(iRunMode == 0 ? getImage(getCodeBase(), "images/logo.gif") : getToolkit().getImage("images/logo.gif"));

    // Typed keys go to the keyboard's serial channel
    OutputPanel.addKeyListener(new KeyAdapter()
    {
      // Only keys that produce a character raise keyTyped, so keys without one, such as arrows,
      // never reach the SIO.
      public void keyTyped(KeyEvent e)
      {
        h.sio.SendKey((short)e.getKeyChar());
      }
    });
    OutputPanel.setPreferredSize(new Dimension(573, 251));
    outcanvas.setPreferredSize(new Dimension(573, 251));
    logo.setPreferredSize(new Dimension(400, 75));
    images.setPreferredSize(new Dimension(75, 75));

    Panel top = new Panel();
    top.add(logo);
    top.add(images);
    Panel screens = new Panel();
    screens.add(OutputPanel);
    screens.add(outcanvas);
    Panel controls = new Panel();
    Button buttons[] = { BReset, BNMI, BINT, BStepMode, BStep };
    for (int i = 0; i < buttons.length; i++)
    {
      controls.add(buttons[i]);
      buttons[i].addActionListener(this);
    }
    controls.add(new Label("Breakpoint (hex):"));
    controls.add(TFBreak);
    controls.add(CBBreak);
    controls.add(CBFast);
    // Enter in this field lands in the final else of actionPerformed, which calls SetBreak.
    TFBreak.addActionListener(this);
    CBBreak.addItemListener(this);
    CBFast.addItemListener(this);
    Panel texts = new Panel(new GridLayout(1, 2));
    texts.add(TARegOp);
    texts.add(TAPrinter);
    Panel bottom = new Panel(new BorderLayout());
    bottom.add(controls, BorderLayout.NORTH);
    bottom.add(texts, BorderLayout.CENTER);
    setLayout(new BorderLayout());
    add(top, BorderLayout.NORTH);
    add(screens, BorderLayout.CENTER);
    add(bottom, BorderLayout.SOUTH);

    // Started last, once the ROM, the Screen link, the printer and the layout are all in place.
    cpu.start(h);
    screen.start();
    new UIMonitor(this, cpu).start();
  }

  public void start()
  {
    String sImages = iRunMode == 0 ? getCodeBase() + "images/" : "images/";
    images.start(iRunMode, sImages, sImages);
  }

  public void stop()
  {
    images.stop();
  }

  public void actionPerformed(ActionEvent e)
  {
    Object o = e.getSource();
    if (o == BReset)
      h.Reset();
    else if (o == BNMI)
      h.NMI();
    else if (o == BINT)
      h.INT();
    else if (o == BStepMode)
      cpu.SetStepMode(!cpu.GetStepMode());
    else if (o == BStep)
    {
      cpu.Step();
      // Give the CPU thread time to take the step before its state is shown
      try
      {
        Thread.sleep(50);
      }
      catch (InterruptedException ie) {}
      // Three lines in the order opcode, registers, flags; the window test's pattern expects a PC=
      // line followed by an S= line.
      TARegOp.append(cpu.Opcode2String() + "\n" + cpu.Registers2String() + "\n" + cpu.Flags2String() + "\n");
    }
    else
      SetBreak();
  }

  public void itemStateChanged(ItemEvent e)
  {
    if (e.getSource() == CBFast)
    {
      screen.setMode(CBFast.getState());
      screen.refresh();
    }
    else
      SetBreak();
  }

  // Takes the breakpoint from the field and arms it while Break is checked
  private void SetBreak()
  {
    try
    {
      // The text is trimmed and parsed as hex, so " 93" gives 93h; a return of 1 means the CPU
      // rejected the address, as it does 1000h in the window test.
      if (cpu.SetBreakPoint(Integer.parseInt(TFBreak.getText().trim(), 16)) == 1)
        TARegOp.append("Breakpoint out of range: " + TFBreak.getText() + "\n");
    }
    catch (NumberFormatException e)
    {
      TARegOp.append("Breakpoint is not a hex address: " + TFBreak.getText() + "\n");
    }
    // Runs even when parsing failed, so the Break box still takes effect with whatever breakpoint
    // the CPU already holds.
    cpu.SetBreak(CBBreak.getState());
  }
}
