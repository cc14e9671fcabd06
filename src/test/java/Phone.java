import java.util.concurrent.Callable;

import javax.microedition.lcdui.Canvas;
import javax.microedition.rms.RecordStore;

import org.junit.Assert;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

// starts FW in MicroEmulator's Headless host and works its keys as the host's event thread does
public class Phone
{
  public static final int BORDER1 = 0xa02020;
  public static final int BORDER2 = 0x20a040;
  public static final int BORDER3 = 0xc8a000;
  public static final int BACKGROUND = 0x196198;
  public static final int PLAIN = 0xd0d0d0;
  public static final int HIGHLIGHT = 0xff8000;
  public static final int LOGO = 0xffffff;

  public static void start(String... device) throws Exception
  {
    // The flag goes first and the MIDlet class last, with any device options between them.
    String[] args = new String[device.length + 2];
    // Loads the MIDlet through the test's own class loader, so the statics read here are the ones
    // it sets.
    args[0] = "--usesystemclassloader";
    System.arraycopy(device, 0, args, 1, device.length);
    args[args.length - 1] = "FW";
    Headless.main(args);
  }

  public static void until(String what, Callable<Boolean> done) throws Exception
  {
    // Polls every 2 ms, for at most 20 s.
    long end = System.currentTimeMillis() + 20000;
    while (!test(done))
    {
      if (System.currentTimeMillis() > end)
      {
        Assert.fail("waited 20 s for: " + what);
      }
      Thread.sleep(2);
    }
  }

  // a screen that clears pending keys when it has drawn itself: wait until it is drawn, then let it clear them
  public static void shown(String what, Callable<Boolean> done) throws Exception
  {
    until(what, done);
    Thread.sleep(200);
  }

  private static boolean test(Callable<Boolean> done)
  {
    try
    {
      return done.call().booleanValue();
    }
    catch (Exception e)
    {
      // A check that throws, for example on a store not made yet, counts as not done, so polling
      // goes on.
      return false;
    }
  }

  // holds the key until its effect is seen, then lets it go
  public static void press(int keyCode, String what, Callable<Boolean> effect) throws Exception
  {
    // Calls the canvas directly from the test thread; the key stays down until its effect shows.
    M.canvas.keyPressed(keyCode);
    until(what, effect);
    M.canvas.keyReleased(keyCode);
  }

  public static int action(int gameAction)
  {
    // Key codes for game actions depend on the device, so the canvas is asked.
    return M.canvas.getKeyCode(gameAction);
  }

  public static int width()
  {
    return M.screen.getWidth();
  }

  public static int height()
  {
    return M.screen.getHeight();
  }

  public static int pixel(int x, int y)
  {
    int[] rgb = new int[1];
    M.screen.getRGB(rgb, 0, 1, x, y, 1, 1);
    // Drops the alpha byte so values compare with the 0xRRGGBB constants.
    return rgb[0] & 0xffffff;
  }

  // row r (from 1) of a list whose first row is at top
  public static int row(int x, int top, int r)
  {
    // Samples 6 pixels into the row; with top 25, r 3 and M.dis 40, y is 111.
    return pixel(x, top + (r - 1) * M.dis + 6);
  }

  public static String record(String store) throws Exception
  {
    // Record 1 holds the value as text.
    return new String(RecordStore.openRecordStore(store, false).getRecord(1));
  }

  public static boolean taken()
  {
    synchronized (M.class)
    {
      // A pressedKey of 0 is taken to mean the key was consumed.
      return M.pressedKey == 0;
    }
  }

  public static boolean ended()
  {
    // The host has no context for the MIDlet once it has ended.
    return MIDletBridge.getMIDletContext(FW.fw) == null;
  }

  public static boolean menuShown()
  {
    // The menu has 7 rows, each (height - 50) / 7 high, with mnunum 1 and no row highlighted.
    if ((M.dis != (height() - 50) / 7) || (M.mnunum != 1))
    {
      return false;
    }
    for (int r = 1; r <= 7; r++)
    {
      if (row(width() / 2, 25, r) != PLAIN)
      {
        return false;
      }
    }
    return true;
  }

  // from the menu, highlights row r and chooses it
  public static void open(int r, String what, Callable<Boolean> opened) throws Exception
  {
    shown("the menu", Phone::menuShown);
    for (int i = 1; i <= r; i++)
    {
      final int next = i + 1;
      press(action(Canvas.DOWN), "menu row " + i + " highlighted", () -> M.mnunum == next);
    }
    press(action(Canvas.FIRE), what, opened);
  }
}
