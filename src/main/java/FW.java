/*
 * Sets up and starts the program: startApp builds an alert, the canvas M, and an off-screen image
 * the canvas's size with its Graphics, then shows the canvas and runs it on a new thread.
 */
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

public class FW
  extends MIDlet
{
  public static FW fw;
  public static Displayable current;
  public static Alert alert;

  public FW()
  {
    // Static handle on the running MIDlet, set as soon as it is constructed.
    fw = this;
  }

  public void startApp()
  {
    alert = new Alert("", "", null, AlertType.ALARM);
    M.canvas = new M();
    M.screen = Image.createImage(M.canvas.getWidth(), M.canvas.getHeight());
    M.gfx = M.screen.getGraphics();
    current = M.canvas;
    Display.getDisplay(this).setCurrent(current);
    new Thread(M.canvas).start();
  }

  public void pauseApp()
  {
  }

  public void destroyApp(boolean unconditional)
  {
    notifyDestroyed();
  }
}
