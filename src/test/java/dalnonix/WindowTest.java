/*
 * Starts the real window, or the class as an applet behind a proxy host, and drives it with AWT
 * events sent straight to its components. It checks the printer text, the register log and pixels
 * captured from the screen. all collects every nested component depth-first, and named finds a
 * button or checkbox by its label. dispatchEvent delivers synchronously, so a click's listener has
 * finished when click returns. ink captures pixels with a Robot and so needs a real display; the
 * last test runs a separate JVM.
 */
package dalnonix;

import static dalnonix.Z80.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.TextArea;
import java.awt.TextField;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Proxy;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class WindowTest
{
  static List<Component> all(Container c, List<Component> l)
  {
    for (Component k : c.getComponents())
    {
      l.add(k);
      if (k instanceof Container)
        all((Container)k, l);
    }
    return l;
  }

  static Component named(List<Component> l, String s)
  {
    for (Component k : l)
      if (k instanceof Button && ((Button)k).getLabel().equals(s) || k instanceof Checkbox && ((Checkbox)k).getLabel().equals(s))
        return k;
    return null;
  }

  static void click(Component b)
  {
    b.dispatchEvent(new ActionEvent(b, ActionEvent.ACTION_PERFORMED, ""));
  }

  // Counts the dark pixels that a component shows
  static int ink(Component c) throws Exception
  {
    BufferedImage i = new Robot().createScreenCapture(new Rectangle(c.getLocationOnScreen(), c.getSize()));
    int n = 0;
    // Only the low byte of each packed RGB value, the blue channel, is tested, and anything below
    // 80h counts as dark.
    for (int x = 0; x < i.getWidth(); x++)
      for (int y = 0; y < i.getHeight(); y++)
        if ((i.getRGB(x, y) & 0xff) < 0x80)
          n++;
    return n;
  }

  @Test
  public void windowRunsTheMachine() throws Exception
  {
    dalnonix_2.main(new String[] { "stubs/rom/rom.bin" });
    dalnonix_2 kp = null;
    // main titles its Frame dalnonix and adds the applet as its first component.
    for (Frame f : Frame.getFrames())
      if (f.getTitle().equals("dalnonix"))
        kp = (dalnonix_2)f.getComponent(0);
    List<Component> l = all(kp, new ArrayList<Component>());
    TextArea printer = null;
    OutCanvas hires = null;
    TextField breakpoint = null;
    for (Component k : l)
    {
      // Excluding TARegOp leaves the printer as the only other TextArea; the breakpoint field is
      // the only TextField.
      if (k instanceof TextArea && k != kp.TARegOp)
        printer = (TextArea)k;
      if (k instanceof OutCanvas)
        hires = (OutCanvas)k;
      if (k instanceof TextField)
        breakpoint = (TextField)k;
    }
    final dalnonix_2 w = kp;
    final TextArea p = printer;
    waitFor(() -> w.OutputPanel.isShowing());
    Thread.sleep(1500);

    // A KEY_TYPED event reaches the listener that init() added, which passes the character to the
    // SIO.
    kp.OutputPanel.dispatchEvent(new KeyEvent(kp.OutputPanel, KeyEvent.KEY_TYPED, 0, 0, KeyEvent.VK_UNDEFINED, 'q'));
    waitFor(() -> p.getText().equals("q"));
    assertEquals("q", p.getText());
    assertTrue(ink(kp.OutputPanel) > 0);

    // Fast mode off draws the same text on the hires canvas
    assertEquals(0, ink(hires));
    // The hires canvas starts with no dark pixels in fast mode and shows text only once the box is
    // cleared.
    Checkbox fast = (Checkbox)named(l, "Fast mode");
    fast.setState(false);
    // setState alone sends no event, so the ItemEvent is dispatched by hand to reach
    // itemStateChanged.
    fast.dispatchEvent(new ItemEvent(fast, ItemEvent.ITEM_STATE_CHANGED, fast, ItemEvent.DESELECTED));
    final OutCanvas c = hires;
    waitFor(() -> { try { return ink(c) > 0; } catch (Exception e) { return false; } });
    assertTrue(ink(hires) > 0);

    click(kp.BStepMode);
    waitFor(() -> w.TARegOp.getText().contains("Entering Step Mode"));
    assertEquals("Step Mode", kp.BStepMode.getLabel());
    kp.TARegOp.setText("");
    // Step sleeps 50 ms and appends its three lines before returning, so the log can be checked
    // without waiting.
    click(named(l, "Step"));
    assertTrue(kp.TARegOp.getText(), kp.TARegOp.getText().matches("(?s).+\nPC=\\w+ A=.*\nS=. Z=.*"));
    click(kp.BStepMode);
    waitFor(() -> w.TARegOp.getText().contains("Exiting Step Mode"));

    // Each click on the field reaches SetBreak through the final else of actionPerformed.
    breakpoint.setText("zz");
    click(breakpoint);
    assertTrue(kp.TARegOp.getText().contains("not a hex address: zz"));
    breakpoint.setText("1000");
    click(breakpoint);
    assertTrue(kp.TARegOp.getText().contains("out of range: 1000"));
    // The ROM's key loop reads a key at 0093h
    breakpoint.setText("93");
    Checkbox brk = (Checkbox)named(l, "Break");
    brk.setState(true);
    // setText alone armed nothing; this item event makes SetBreak read the field, now holding 93.
    brk.dispatchEvent(new ItemEvent(brk, ItemEvent.ITEM_STATE_CHANGED, brk, ItemEvent.SELECTED));
    kp.OutputPanel.dispatchEvent(new KeyEvent(kp.OutputPanel, KeyEvent.KEY_TYPED, 0, 0, KeyEvent.VK_UNDEFINED, 'r'));
    waitFor(() -> w.TARegOp.getText().contains("CPU encountered breakpoint"));
    assertTrue(kp.TARegOp.getText().contains("CPU encountered breakpoint"));
    click(named(l, "Step"));
    // The stepped instruction is the read of port 5, the SIO data port, after which PC has moved
    // to 95h.
    assertTrue(kp.TARegOp.getText(), kp.TARegOp.getText().contains("IN A,(5)\nPC=95"));
    brk.setState(false);
    brk.dispatchEvent(new ItemEvent(brk, ItemEvent.ITEM_STATE_CHANGED, brk, ItemEvent.DESELECTED));
    click(kp.BStepMode);
    waitFor(() -> p.getText().equals("qr"));
    assertEquals("qr", p.getText());

    click(named(l, "NMI"));
    click(named(l, "INT"));
    click(named(l, "Reset"));
    // Nothing is left to poll for after Reset, so a short sleep precedes the next key, which must
    // still reach the printer.
    Thread.sleep(200);
    kp.OutputPanel.dispatchEvent(new KeyEvent(kp.OutputPanel, KeyEvent.KEY_TYPED, 0, 0, KeyEvent.VK_UNDEFINED, 's'));
    waitFor(() -> p.getText().equals("qrs"));
    assertEquals("qrs", p.getText());
  }

  @Test
  public void appletReadsItsRomFromTheCodeBase() throws Exception
  {
    // The test is the applet host: the code base is this folder and ROM names the stand-in ROM
    dalnonix_2 kp = new dalnonix_2();
    // One proxy serves as both stub and context: getAppletContext returns the proxy itself, and
    // calls not listed here return null.
    kp.setStub((AppletStub)Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { AppletStub.class, AppletContext.class }, (o, m, a) ->
    {
      switch (m.getName())
      {
      case "getCodeBase":
        // With the working folder as code base, the relative ROM and images paths resolve as they
        // do for main().
        return new File("").getAbsoluteFile().toURI().toURL();
      case "getParameter":
        return a[0].equals("ROM") ? "stubs/rom/rom.bin" : null;
      case "getAppletContext":
        return o;
      case "getImage":
        return Toolkit.getDefaultToolkit().getImage((URL)a[0]);
      }
      return null;
    }));
    Frame f = new Frame();
    f.add(kp);
    // iRunMode keeps its default 0, so init() reads the ROM through the stub's code base and ROM
    // parameter.
    kp.init();
    f.pack();
    f.setVisible(true);
    kp.start();
    // The ready line is the only text before a key
    waitFor(() -> { try { return ink(kp.OutputPanel) > 0; } catch (Exception e) { return false; } });
    assertTrue(ink(kp.OutputPanel) > 0);
    TextArea printer = null;
    for (Component k : all(kp, new ArrayList<Component>()))
      if (k instanceof TextArea && k != kp.TARegOp)
        printer = (TextArea)k;
    final TextArea p = printer;
    kp.OutputPanel.dispatchEvent(new KeyEvent(kp.OutputPanel, KeyEvent.KEY_TYPED, 0, 0, KeyEvent.VK_UNDEFINED, 'a'));
    waitFor(() -> p.getText().equals("a"));
    assertEquals("a", p.getText());
    kp.stop();
    f.dispose();
  }

  @Test
  public void missingRomIsReportedAndEnds() throws Exception
  {
    // A separate JVM is needed because the failure path calls System.exit, which would end the
    // test run itself.
    Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp", "target/classes", "dalnonix.dalnonix_2", "no-such.rom").redirectErrorStream(true).start();
    InputStream in = p.getInputStream();
    String s = "";
    for (int b; (b = in.read()) >= 0; )
      s += (char)b;
    assertEquals(1, p.waitFor());
    // The output must be a single line starting with the message, which for a missing file begins
    // with its path.
    assertTrue(s, s.startsWith("Cannot read the ROM: no-such.rom") && s.indexOf('\n') == s.length() - 1);
  }
}
