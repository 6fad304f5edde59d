/*
 * Stand-in for the applet host (stub): JDK 17 has no applet viewer and no browser here runs
 * applets, so this small host runs dalnonix_2 as an applet (run mode 0). The code base and the
 * document base are the current folder, the parameter ROM is the first command-line argument, and
 * the applet context loads images through the Toolkit; its other members answer nothing. From the
 * project folder, after the build:
 *   java -cp target/classes stubs/applet/AppletHost.java stubs/rom/rom.bin
 */
import dalnonix.dalnonix_2;
import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.Enumeration;
import java.util.Iterator;

@SuppressWarnings("removal")
public class AppletHost implements AppletStub, AppletContext
{
  private URL base;
  private String sROM;

  public static void main(String[] args) throws Exception
  {
    AppletHost host = new AppletHost();
    host.base = new File("").getAbsoluteFile().toURI().toURL();
    host.sROM = args.length > 0 ? args[0] : null;
    dalnonix_2 kp = new dalnonix_2();
    kp.setStub(host);
    Frame f = new Frame("dalnonix");
    f.addWindowListener(new WindowAdapter()
    {
      public void windowClosing(WindowEvent e)
      {
        kp.stop();
        System.exit(0);
      }
    });
    f.add(kp);
    kp.init();
    f.pack();
    f.setVisible(true);
    kp.start();
  }

  /**
   * Always true here, also after stop. An applet's real stub answers false once stop is due.
   */
  public boolean isActive()
  {
    return true;
  }

  public URL getDocumentBase()
  {
    return base;
  }

  public URL getCodeBase()
  {
    return base;
  }

  public String getParameter(String name)
  {
    return name.equals("ROM") ? sROM : null;
  }

  public AppletContext getAppletContext()
  {
    return this;
  }

  public void appletResize(int width, int height) {}

  public Image getImage(URL url)
  {
    return Toolkit.getDefaultToolkit().getImage(url);
  }

  public AudioClip getAudioClip(URL url)
  {
    return null;
  }

  public Applet getApplet(String name)
  {
    return null;
  }

  public Enumeration<Applet> getApplets()
  {
    // Null here. A real context gives an enumeration holding at least the applet itself.
    return null;
  }

  public void showDocument(URL url) {}

  public void showDocument(URL url, String target) {}

  public void showStatus(String status) {}

  public void setStream(String key, InputStream stream) {}

  public InputStream getStream(String key)
  {
    return null;
  }

  public Iterator<String> getStreamKeys()
  {
    return null;
  }
}
