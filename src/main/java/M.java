/*
 * Runs a full-screen, key-driven counter application on a MIDP canvas. start resets the shared
 * static state, draws the stored theme border and a logo, then calls menu again and again; menu
 * hands off to counting screens, a theme picker and scrollable picture viewers. Every screen draws
 * through the static gfx and shows the result by forcing paint with repaint and serviceRepaints.
 * Key events reach the polling loops through two fields: pressedKey, which takeKey reads and
 * clears, and heldKey, which stays set while a key is down. The theme number and one counter are
 * kept in record stores as decimal text.
 */
import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.rms.RecordStore;

/**
 * Serves both as the displayed canvas, the instance referenced by canvas, and, through its static
 * members, as all of the screen logic; the instance methods only relay paint and key events.
 */
public class M
  extends GameCanvas
  implements Runnable
{
  public static Random RNG;
  /**
   * Off-screen image that paint copies to the display. Its width and height drive all layout, and
   * start ends the application when it is smaller than 128x160.
   */
  public static Image screen;
  public static M canvas;
  /**
   * Graphics shared by every screen method for all drawing; nothing drawn shows until the
   * following repaint and serviceRepaints.
   */
  public static Graphics gfx;
  /**
   * Last key code pressed and not yet consumed, 0 when none. keyPressed writes it and takeKey
   * reads and clears it, both under the M.class lock, so each press is seen by one poll.
   */
  public static int pressedKey;
  /**
   * Key code currently held, 0 after release; volatile so the polling loops see the writes from
   * keyPressed and keyReleased without taking a lock.
   */
  public static volatile int heldKey;
  public static int[] buffer;
  public static Image img;
  /**
   * Exit flag of the counting and picture loops: reset to 0 on entry, set to -1 by FIRE.
   */
  public static int ctrl;
  public static int check;
  public static int ayam;
  /**
   * Current theme number as read from or written to the theme store; 0 means none chosen yet, and
   * move_pic redraws the border from it.
   */
  public static int countint1;
  /**
   * Set to 1 whenever a theme is drawn or a screen finishes; start keeps re-entering menu while it
   * is 1.
   */
  public static int control;
  public static int countint2;
  public static int countint3;
  public static String countstr1;
  public static String countstr2;
  public static String countstr3;
  /**
   * Vertical step between list rows, recomputed by each list screen from the screen height.
   */
  public static int dis;
  /**
   * Interior fill colour, set once in start and used by every clear inside the border.
   */
  public static int cur_r;
  public static int cur_g;
  public static int cur_b;
  public static Image img1;
  public static Image img2;
  public static Image img3;
  public static Image img_besm;
  /**
   * Presses counted in the current tasbihat cycle, 0 to 100.
   */
  public static int totalcounter;
  /**
   * In list screens, the y of the row just below the highlighted one, or of the first row while
   * nothing is highlighted.
   */
  public static int pos;
  /**
   * One more than the highlighted row number in list screens; 1 means no row is highlighted yet.
   */
  public static int mnunum;
  public static int index;
  public static int key;
  public static int nextid;
  public static int salavat;
  /**
   * Y cursor used while redrawing every row of a list.
   */
  public static int row_pos;
  public static RecordStore rs1;
  public static RecordStore rs2;
  public static RecordStore rs3;
  public static RecordStore rs_theme;
  /**
   * Presses within the current segment of the tasbihat cycle.
   */
  public static int zakrcounter;
  public static int whatday;

  /**
   * Passing false to GameCanvas keeps key events going to keyPressed and keyReleased; full-screen
   * mode gives the whole display to the canvas.
   */
  public M()
  {
    super(false);
    setFullScreenMode(true);
  }

  /**
   * Copies the whole screen image to the display at the origin. Every visible change comes from
   * drawing via gfx followed by repaint and serviceRepaints.
   */
  public void paint(Graphics g)
  {
    g.drawImage(screen, 0, 0, Graphics.TOP | Graphics.LEFT);
  }

  /**
   * Runs the whole application through start. Any exception, such as a missing image resource or a
   * record store failure, ends this method silently.
   */
  public void run()
  {
    try
    {
      start();
    }
    catch (Exception e)
    {
    }
  }

  /**
   * Publishes the code twice: as a one-shot press for takeKey and as the held key for loops that
   * react while a key stays down.
   */
  public void keyPressed(int keyCode)
  {
    synchronized (M.class)
    {
      pressedKey = keyCode;
    }
    heldKey = keyCode;
  }

  // reads the pressed key and clears it in one step
  public static synchronized int takeKey()
  {
    // Being static synchronized, this locks M.class, the same lock keyPressed takes, so a press
    // cannot arrive between the read and the clear and be lost.
    int taken = pressedKey;
    pressedKey = 0;
    return taken;
  }

  public void keyReleased(int keyCode)
  {
    // Only the held key is cleared. A press not yet taken stays in pressedKey, so a quick tap is
    // still seen by the next takeKey.
    heldKey = 0;
  }

  /**
   * Draws the frame for theme 1, 2 or 3 along the screen edges from GIF resources named by edge
   * and theme number. It leaves the interior as it was, shows the result and sets control to 1.
   */
  public static void theme(int number) throws Exception
  {
    Image img;

    // unknown theme numbers fall back to theme 3
    if ((number != 1) & (number != 2) & (number != 3))
    {
      number = 3;
    }
    String str = "";

    // Makes the canvas current first, so the drawing is visible even if another displayable was
    // current.
    Display.getDisplay(FW.fw).setCurrent(canvas);
    FW.current = canvas;
    int offset = 0;
    // Tiles the top edge from left to right while offset <= width, so the last tile can run past
    // the right edge and is clipped. With a 176-pixel width and 16-pixel tiles it draws 12 tiles,
    // at x = 0, 16, ..., 176; the image is reloaded on each pass.
    while (offset <= screen.getWidth())
    {
      str = "/up" + number;
      img = Image.createImage(str + ".gif");
      gfx.drawImage(img, offset, 0, Graphics.TOP | Graphics.LEFT);
      offset += img.getWidth();
    }
    offset = 0;
    // The bottom edge is placed so that each tile's bottom meets the screen's bottom.
    while (offset <= screen.getWidth())
    {
      str = "/down" + number;
      img = Image.createImage(str + ".gif");
      gfx.drawImage(img, offset, screen.getHeight() - img.getHeight(), Graphics.TOP | Graphics.LEFT);
      offset += img.getWidth();
    }
    offset = 0;
    // The left and right edges tile downward in the same way, stepping by tile height.
    while (offset <= screen.getHeight())
    {
      str = "/left" + number;
      img = Image.createImage(str + ".gif");
      gfx.drawImage(img, 0, offset, Graphics.TOP | Graphics.LEFT);
      offset += img.getHeight();
    }
    offset = 0;
    while (offset <= screen.getHeight())
    {
      str = "/right" + number;
      img = Image.createImage(str + ".gif");
      gfx.drawImage(img, screen.getWidth() - img.getWidth(), offset, Graphics.TOP | Graphics.LEFT);
      offset += img.getHeight();
    }
    // Corners are drawn after the edges, so they cover the tile ends that meet there.
    str = "/up_right" + number;
    img = Image.createImage(str + ".gif");
    gfx.drawImage(img, screen.getWidth() - img.getWidth(), 0, Graphics.TOP | Graphics.LEFT);
    str = "/down_right" + number;
    img = Image.createImage(str + ".gif");
    gfx.drawImage(img, screen.getWidth() - img.getWidth(), screen.getHeight() - img.getHeight(), Graphics.TOP | Graphics.LEFT);
    str = "/up_left" + number;
    img = Image.createImage(str + ".gif");
    gfx.drawImage(img, 0, 0, Graphics.TOP | Graphics.LEFT);
    str = "/down_left" + number;
    img = Image.createImage(str + ".gif");
    gfx.drawImage(img, 0, screen.getHeight() - img.getHeight(), Graphics.TOP | Graphics.LEFT);
    // repaint queues a paint and serviceRepaints waits until it has run, so the frame is on screen
    // before the method returns; this pair follows every drawing step in the class.
    canvas.repaint();
    canvas.serviceRepaints();
    // Because control is set here, any path that redraws the theme also marks its screen as
    // finished for the menu loop in start.
    control = 1;
  }

  /**
   * Lists the three theme previews and shows each one as the border while it is highlighted. On
   * FIRE it stores the highlighted number in record 1 of the "theme" store.
   */
  public static void theme_select()
    throws Exception
  {
    Display.getDisplay(FW.fw).setCurrent(canvas);
    FW.current = canvas;
    // Opened here and closed only when FIRE confirms a theme, so it stays open while browsing.
    rs_theme = RecordStore.openRecordStore("theme", true);
    String str = "";
    mnunum = 1;
    boolean done = false;
    // Highlighted theme number, 0 until the first DOWN press; mnunum stays one ahead of it.
    int choice = 0;
    // Rows start at y=50, spaced a fifth of the height left below that. With a 208-pixel height,
    // dis is 31 and the rows sit at 50, 81 and 112.
    dis = (screen.getHeight() - 50) / 5;
    pos = 50;
    gfx.setColor(cur_r, cur_g, cur_b);
    gfx.fillRect(3, 20, screen.getWidth() - 6, screen.getHeight() - 40);
    for (int i = 1; i <= 3; i++)
    {
      str = "/thm" + i;
      img = Image.createImage(str + ".gif");
      gfx.drawImage(img, (screen.getWidth() - img.getWidth()) / 2, pos, Graphics.TOP | Graphics.LEFT);
      pos += dis;
    }
    canvas.repaint();
    canvas.serviceRepaints();
    // pos now marks the first row; after each DOWN it points one row below the highlight.
    pos = 50;
    do
    {
      key = takeKey();
      // The mnunum <= 3 guard stops at the third row. From choice 2 (mnunum 3), one more DOWN
      // gives choice 3 and mnunum 4, and after that DOWN is ignored.
      if ((key != 0) && (canvas.getGameAction(key) == Canvas.DOWN) & (mnunum <= 3))
      {
        // Redraws all three plain rows first, erasing the old highlight, then draws the
        // highlighted version of row mnunum at pos.
        gfx.setColor(cur_r, cur_g, cur_b);
        gfx.fillRect(3, 20, screen.getWidth() - 6, screen.getHeight() - 40);
        row_pos = 50;
        for (int i = 1; i <= 3; i++)
        {
          str = "/thm" + i;
          img = Image.createImage(str + ".gif");
          gfx.drawImage(img, (screen.getWidth() - img.getWidth()) / 2, row_pos, Graphics.TOP | Graphics.LEFT);
          row_pos += dis;
        }
        canvas.repaint();
        canvas.serviceRepaints();
        if (mnunum != 1)
        {
          str = "/thm" + (mnunum - 1);
          img2 = Image.createImage(str + ".gif");
          gfx.drawImage(img2, (screen.getWidth() - img2.getWidth()) / 2, pos - dis, Graphics.TOP | Graphics.LEFT);
        
        }
        canvas.repaint();
        canvas.serviceRepaints();
        str = "/thm_pup" + mnunum;
        img1 = Image.createImage(str + ".gif");
        gfx.drawImage(img1, (screen.getWidth() - img1.getWidth()) / 2, pos, Graphics.TOP | Graphics.LEFT);
        choice += 1;
        canvas.repaint();
        canvas.serviceRepaints();
        pos += dis;
        // The border is redrawn at once, so the highlighted theme is previewed before it is
        // confirmed.
        theme(choice);
        canvas.repaint();
        canvas.serviceRepaints();
        mnunum += 1;
      }
      // UP needs a highlighted row below the first (mnunum > 2). Example from choice 2, mnunum 3,
      // pos 50+2*dis: pos becomes 50+dis, row 2 is drawn plain there, row 1 is highlighted at 50,
      // and choice and mnunum drop to 1 and 2.
      if ((key != 0) && (canvas.getGameAction(key) == Canvas.UP) & (mnunum > 2))
      {
        gfx.setColor(cur_r, cur_g, cur_b);
        gfx.fillRect(3, 20, screen.getWidth() - 6, screen.getHeight() - 40);
        row_pos = 50;
        for (int i = 1; i <= 3; i++)
        {
          str = "/thm" + i;
          img = Image.createImage(str + ".gif");
          gfx.drawImage(img, (screen.getWidth() - img.getWidth()) / 2, row_pos, Graphics.TOP | Graphics.LEFT);
          row_pos += dis;
        }
        canvas.repaint();
        canvas.serviceRepaints();
        pos -= dis;
        str = "/thm" + (mnunum - 1);
        img2 = Image.createImage(str + ".gif");
        str = "/thm_pup" + (mnunum - 2);
        img1 = Image.createImage(str + ".gif");
        choice -= 1;
        gfx.drawImage(img2, (screen.getWidth() - img2.getWidth()) / 2, pos, Graphics.TOP | Graphics.LEFT);
        gfx.drawImage(img1, (screen.getWidth() - img1.getWidth()) / 2, pos - dis, Graphics.TOP | Graphics.LEFT);
        mnunum -= 1;
        theme(choice);
        canvas.repaint();
        canvas.serviceRepaints();
      }
      // FIRE with choice 0 is ignored, so a theme must be highlighted before the loop can end. The
      // number is stored as its one-character decimal text.
      if ((key != 0) && (canvas.getGameAction(key) == Canvas.FIRE))
      {
        if (choice == 1)
        {
          // countint1 is updated as well, so later redraws from move_pic use the new theme.
          countint1 = 1;
          countstr1 = String.valueOf(countint1);
          rs_theme.setRecord(1, countstr1.getBytes(), 0, countstr1.length());
          rs_theme.closeRecordStore();
          done = true;
        }
        if (choice == 2)
        {
          countint1 = 2;
          countstr1 = String.valueOf(countint1);
          rs_theme.setRecord(1, countstr1.getBytes(), 0, countstr1.length());
          rs_theme.closeRecordStore();
          done = true;
        }
        if (choice == 3)
        {
          countint1 = 3;
          countstr1 = String.valueOf(countint1);
          rs_theme.setRecord(1, countstr1.getBytes(), 0, countstr1.length());
          rs_theme.closeRecordStore();
          done = true;
        }
      }
    }
    while (done != true);
    check = -1;
    // Redraws the chosen border once more on the way out.
    theme(choice);
    control = 1;
  }

  /**
   * Draws number as a row of digit images on the counter bar near the bottom, going right from the
   * screen's horizontal centre, then shows the result.
   */
  public static void print1(int number)
    throws Exception
  {
    Image img;
    String str = "";
    int digit_number = 0;
    int first = 0;
    int digit = 0;
    int last_x = 0;
    Display.getDisplay(FW.fw).setCurrent(canvas);
    FW.current = canvas;
    img = Image.createImage("/bar.gif");
    gfx.setColor(cur_r, cur_g, cur_b);
    // Clears a 95-pixel band starting one pixel left of the bar, so digits of a longer previous
    // number do not remain.
    gfx.fillRect(screen.getWidth() / 2 - 35, screen.getHeight() - img.getHeight() - 22 - 18, 95, img.getHeight());
    // The digit count comes from the decimal text of number; for 0 that is one digit.
    digit_number = String.valueOf(number).length();
    first = digit_number;
    gfx.drawImage(img, screen.getWidth() / 2 - 34, screen.getHeight() - img.getHeight() - 22 - 18, Graphics.TOP | Graphics.LEFT);

    last_x = screen.getWidth() / 2;
    // draw the number digit by digit, most significant first
    for (int i = 1; digit_number >= i; i++)
    {
      // For six or more digits, p becomes 10^(first-1). With 1234567, first = 7 gives p = 1000000,
      // digit 1 and remainder 234567; the next pass has first = 6 and p = 100000.
      if (first > 5)
      {
        int p = 100000;
        for (int j = 6; j < first; j++)
        {
          p *= 10;
        }
        digit = number / p;
        number %= p;
      }
      // Shorter counts use fixed divisors. Each pass peels off the leading digit and keeps the
      // remainder, so zeros inside the number are kept: 305 gives 3, then 0, then 5.
      if (first == 5)
      {
        digit = number / 10000;
        number %= 10000;
      }
      if (first == 4)
      {
        digit = number / 1000;
        number %= 1000;
      }
      if (first == 3)
      {
        digit = number / 100;
        number %= 100;
      }
      if (first == 2)
      {
        digit = number / 10;
        number %= 10;
      }
      if (first == 1)
      {
        digit = number / 1;
        number %= 1;
      }
      first -= 1;
      str = "/my" + digit;
      img = Image.createImage(str + ".gif");
      gfx.drawImage(img, last_x, screen.getHeight() - img.getHeight() - 22 - 18, Graphics.TOP | Graphics.LEFT);
      // Each digit image is placed right after the one before, so digits may differ in width.
      last_x += img.getWidth();
      // The loop runs at least once, since the digit count is at least 1, so these two
      // bottom-corner images are drawn on every call.
      img = Image.createImage("/inner_help2.gif");
      gfx.drawImage(img, 3, screen.getHeight() - img.getHeight() - 21, Graphics.TOP | Graphics.LEFT);
      img = Image.createImage("/inner_help3.gif");
      gfx.drawImage(img, screen.getWidth() - img.getWidth() - 3, screen.getHeight() - img.getHeight() - 21, Graphics.TOP | Graphics.LEFT);
    }
    canvas.repaint();
    canvas.serviceRepaints();
  }

  /**
   * Counts UP presses in a repeating cycle of 100, split into segments of 34, 33 and 33. It shows
   * the segment count and switches the header image at each boundary until FIRE.
   */
  public static void tasbihat() throws Exception
  {
    Display.getDisplay(FW.fw).setCurrent(canvas);
    FW.current = canvas;
    ctrl = 0;
    gfx.setColor(cur_r, cur_g, cur_b);
    gfx.fillRect(3, 20, screen.getWidth() - 6, screen.getHeight() - 40);
    totalcounter = 0;
    zakrcounter = 0;
    print1(zakrcounter);
    img_besm = Image.createImage("/1.gif");
    gfx.drawImage(img_besm, (screen.getWidth() - img_besm.getWidth()) / 2, 20, Graphics.TOP | Graphics.LEFT);
    canvas.repaint();
    canvas.serviceRepaints();
    // Drops any press made while the screen was being drawn.
    key = takeKey();
    while (ctrl != -1)
    {
      key = takeKey();
      if ((key != 0) && (canvas.getGameAction(key) == Canvas.FIRE))
      {
        ctrl = -1;
      }
      if ((key != 0) && (canvas.getGameAction(key) == Canvas.UP))
      {
        totalcounter += 1;
        zakrcounter += 1;
        // At 34 presses it shows 34, plays a sound, restarts the segment and shows the second
        // header. At 67 the segment has reached 33 and the third header appears; at 100, again 33,
        // the total restarts as well and the first header returns.
        if (totalcounter == 34)
        {
          print1(zakrcounter);
          // Plays the sound of FW.alert's alert type on the current display.
          FW.alert.getType().playSound(Display.getDisplay(FW.fw));
          zakrcounter = 0;
          img_besm = Image.createImage("/2.gif");
          gfx.drawImage(img_besm, (screen.getWidth() - img_besm.getWidth()) / 2, 20, Graphics.TOP | Graphics.LEFT);
        }
        if (totalcounter == 67)
        {
          print1(zakrcounter);
          FW.alert.getType().playSound(Display.getDisplay(FW.fw));
          zakrcounter = 0;
          img_besm = Image.createImage("/3.gif");
          gfx.drawImage(img_besm, (screen.getWidth() - img_besm.getWidth()) / 2, 20, Graphics.TOP | Graphics.LEFT);
        }
        if (totalcounter == 100)
        {
          print1(zakrcounter);
          FW.alert.getType().playSound(Display.getDisplay(FW.fw));
          totalcounter = 0;
          zakrcounter = 0;
          img_besm = Image.createImage("/1.gif");
          gfx.drawImage(img_besm, (screen.getWidth() - img_besm.getWidth()) / 2, 20, Graphics.TOP | Graphics.LEFT);
        }
        // This also runs after a boundary, so right after a reset the display shows 0 in place of
        // the segment total printed just above.
        print1(zakrcounter);
        canvas.repaint();
        canvas.serviceRepaints();
      }
    }
    // Tells start to show the menu again.
    control = 1;
  }

  /**
   * Shows picture 1, 2 or 3 full screen and lets held direction keys scroll it until FIRE. Picture
   * 1 then ends the application; the others redraw the theme border and return.
   */
  public static void move_pic(int picture) throws Exception
  {
    Display.getDisplay(FW.fw).setCurrent(canvas);
    FW.current = canvas;
    ctrl = 0;
    gfx.setColor(cur_r, cur_g, cur_b);
    gfx.fillRect(0, 0, screen.getWidth(), screen.getHeight());
    // Any other number keeps whatever image img_besm last held.
    if (picture == 1) {
      img_besm = Image.createImage("/sorry.gif");
    }
    if (picture == 2) {
      img_besm = Image.createImage("/about.gif");
    }
    if (picture == 3) {
      img_besm = Image.createImage("/help.gif");
    }
    // Starts centred horizontally with its top at the screen's top; the position has no limits.
    int picX = (screen.getWidth() - img_besm.getWidth()) / 2;
    int picY = 0;
    // the picture scrolls while a direction key is held
    while (ctrl != -1)
    {
      int pressed = takeKey();
      if ((pressed != 0) && (canvas.getGameAction(pressed) == Canvas.FIRE))
      {
        ctrl = -1;
      }
      // Scrolling reads heldKey, not takeKey, so the picture keeps moving while the key stays
      // down: 10 pixels per 50 ms step, 200 pixels a second. UP moves the picture down, bringing
      // its upper part into view.
      int held = heldKey;
      if ((held != 0) && (canvas.getGameAction(held) == Canvas.UP))
      {
        picY += 10;
      }
      if ((held != 0) && (canvas.getGameAction(held) == Canvas.DOWN))
      {
        picY -= 10;
      }
      if ((held != 0) && (canvas.getGameAction(held) == Canvas.LEFT))
      {
        picX += 10;
      }
      if ((held != 0) && (canvas.getGameAction(held) == Canvas.RIGHT))
      {
        picX -= 10;
      }
      // The sleep sets the scroll rate and paces the redraws.
      Thread.sleep(50);
      // Clears the whole screen, border included, which is why the theme is redrawn after the
      // loop.
      gfx.setColor(cur_r, cur_g, cur_b);
      gfx.fillRect(0, 0, screen.getWidth(), screen.getHeight());
      gfx.drawImage(img_besm, picX, picY, Graphics.TOP | Graphics.LEFT);
      canvas.repaint();
      canvas.serviceRepaints();
    }
    if (picture == 1) {
      // After destroyApp, the current thread joins itself and so waits indefinitely, and this path
      // does not reach theme().
      FW.fw.destroyApp(true);
      Thread.currentThread().join();
      Thread.sleep(1000L);
    }
    // theme() turns an unset countint1 of 0 into theme 3 and sets control, so start shows the menu
    // next.
    theme(countint1);
  }

  /**
   * Counts UP presses toward 100 under the header image for day, which ayyam passes as 0 to 6. At
   * 100 it plays a sound, shows a closing image for two seconds and returns; FIRE returns earlier,
   * and the count is not stored.
   */
  public static void ayyamconter(int day) throws Exception
  {
    boolean done = false;
    Display.getDisplay(FW.fw).setCurrent(canvas);
    FW.current = canvas;
    ctrl = 0;
    gfx.setColor(cur_r, cur_g, cur_b);
    gfx.fillRect(3, 20, screen.getWidth() - 6, screen.getHeight() - 40);
    int count = 0;
    print1(count);
    String str = "/sh" + day;
    img_besm = Image.createImage(str + ".gif");
    gfx.drawImage(img_besm, (screen.getWidth() - img_besm.getWidth()) / 2, 20, Graphics.TOP | Graphics.LEFT);
    img_besm = Image.createImage("/100.gif");
    gfx.drawImage(img_besm, 3, 20, Graphics.TOP | Graphics.LEFT);
    canvas.repaint();
    canvas.serviceRepaints();
    // The loop ends when the count reaches 100 (done) or on FIRE (ctrl = -1).
    while ((done != true) & (ctrl != -1))
    {
      key = takeKey();
      if ((key != 0) && (canvas.getGameAction(key) == Canvas.FIRE))
      {
        ctrl = -1;
      }
      if ((key != 0) && (canvas.getGameAction(key) == Canvas.UP))
      {
        count++;
        // The 100th UP press lands here; print1 is skipped for it, so the closing image stays on
        // screen until the return.
        if (count == 100)
        {
          FW.alert.getType().playSound(Display.getDisplay(FW.fw));
          gfx.setColor(cur_r, cur_g, cur_b);
          gfx.fillRect(3, 20, screen.getWidth() - 6, screen.getHeight() - 40);
          img_besm = Image.createImage("/salavat.gif");
          gfx.drawImage(img_besm, (screen.getWidth() - img_besm.getWidth()) / 2, 20, Graphics.TOP | Graphics.LEFT);
          canvas.repaint();
          canvas.serviceRepaints();
          Thread.sleep(2000L);
          done = true;
        }
        if (done != true)
        {
          print1(count);
          canvas.repaint();
          canvas.serviceRepaints();
        }
      }
    }
    control = 1;
  }

  /**
   * Shows a menu of eight rows, right-aligned beside a side image. Rows 1 to 7 open ayyamconter
   * with 0 to 6, and row 8 returns to the main menu.
   */
  public static void ayyam() throws Exception
  {
    Display.getDisplay(FW.fw).setCurrent(canvas);
    FW.current = canvas;
    mnunum = 1;
    boolean done = false;
    int theday = 0;
    // Eight rows from y=25, each step an eighth of the height minus 50. A 208-pixel height gives
    // dis = 19 and rows at 25, 44, ..., 158.
    dis = (screen.getHeight() - 50) / 8;
    pos = 25;
    gfx.setColor(cur_r, cur_g, cur_b);
    gfx.fillRect(3, 20, screen.getWidth() - 6, screen.getHeight() - 40);
    img = Image.createImage("/day.gif");
    gfx.drawImage(img, 5, (screen.getHeight() - img.getHeight()) / 2, Graphics.TOP | Graphics.LEFT);
    for (int i = 1; i <= 8; i++)
    {
      String str = "/mnu_sh" + i;
      img = Image.createImage(str + ".gif");
      gfx.drawImage(img, screen.getWidth() - img.getWidth() - 5, pos, Graphics.TOP | Graphics.LEFT);
      pos += dis;
      // Repainting inside the loop shows the rows appearing one by one.
      canvas.repaint();
      canvas.serviceRepaints();
    }
    // Drops any press made while the rows were drawn.
    key = takeKey();
    pos = 25;
    do
    {
      key = takeKey();
      if ((key != 0) && (canvas.getGameAction(key) == Canvas.DOWN) & (mnunum <= 8))
      {
        // No full redraw here: the previously highlighted row is restored by drawing its plain
        // image over it at pos - dis.
        if (mnunum != 1)
        {
          String str = "/mnu_sh" + (mnunum - 1);
          img2 = Image.createImage(str + ".gif");
          gfx.drawImage(img2, screen.getWidth() - img2.getWidth() - 5, pos - dis, Graphics.TOP | Graphics.LEFT);
        }
        canvas.repaint();
        canvas.serviceRepaints();
        String str = "/pup_sh" + mnunum;
        img1 = Image.createImage(str + ".gif");
        gfx.drawImage(img1, screen.getWidth() - img1.getWidth() - 5, pos, Graphics.TOP | Graphics.LEFT);
        theday += 1;
        canvas.repaint();
        canvas.serviceRepaints();
        pos += dis;

        canvas.repaint();
        canvas.serviceRepaints();
        mnunum += 1;
      }
      if ((key != 0) && (canvas.getGameAction(key) == Canvas.UP) & (mnunum > 2))
      {
        pos -= dis;
        String str = "/mnu_sh" + (mnunum - 1);
        img2 = Image.createImage(str + ".gif");
        str = "/pup_sh" + (mnunum - 2);
        img1 = Image.createImage(str + ".gif");
        theday -= 1;
        gfx.drawImage(img2, screen.getWidth() - img2.getWidth() - 5, pos, Graphics.TOP | Graphics.LEFT);
        gfx.drawImage(img1, screen.getWidth() - img1.getWidth() - 5, pos - dis, Graphics.TOP | Graphics.LEFT);
        mnunum -= 1;
        canvas.repaint();
        canvas.serviceRepaints();
      }
      // FIRE with no row highlighted (theday 0) matches neither branch and is ignored.
      if ((key != 0) && (canvas.getGameAction(key) == Canvas.FIRE) & (theday == 8))
      {
        control = 1;
        done = true;
      }
      if ((key != 0) && (canvas.getGameAction(key) == Canvas.FIRE) & (theday >= 1) & (theday <= 7))
      {
        // Row N passes N-1, so the header resources are numbered from 0; ayyamconter sets control
        // itself.
        ayyamconter(theday - 1);
        done = true;
      }
    }
    while (done != true);
  }

  /**
   * Shows the count stored in the "sal_Count" store and adds one per UP press until FIRE. It then
   * waits for '#' to keep the new total or '*' to reset the stored value to zero.
   */
  public static void sal()
    throws Exception
  {
    boolean done = false;
    int sal_count = 0;
    String str = "";
    Display.getDisplay(FW.fw).setCurrent(canvas);
    FW.current = canvas;
    ctrl = 0;
    gfx.setColor(cur_r, cur_g, cur_b);
    gfx.fillRect(3, 20, screen.getWidth() - 6, screen.getHeight() - 40);
    RecordStore rs_sal = RecordStore.openRecordStore("sal_Count", true);
    // A new store has no records, so a next ID of 1 means empty; seeding "0" makes sure record 1
    // exists before it is read.
    if (rs_sal.getNextRecordID() == 1) {
      rs_sal.addRecord("0".getBytes(), 0, 1);
    }
    // The record holds the count as decimal text: "42" parses to 42, and three UP presses then
    // show 45.
    str = new String(rs_sal.getRecord(1));
    sal_count = Integer.parseInt(str);
    print1(sal_count);
    img_besm = Image.createImage("/salavat.gif");
    gfx.drawImage(img_besm, (screen.getWidth() - img_besm.getWidth()) / 2, 20, Graphics.TOP | Graphics.LEFT);
    canvas.repaint();
    canvas.serviceRepaints();
    while (ctrl != -1)
    {
      key = takeKey();
      if ((key != 0) && (canvas.getGameAction(key) == Canvas.FIRE))
      {
        ctrl = -1;
      }
      if ((key != 0) && (canvas.getGameAction(key) == Canvas.UP))
      {
        sal_count++;
        print1(sal_count);
      }
    }
    gfx.setColor(cur_r, cur_g, cur_b);
    gfx.fillRect(3, 20, screen.getWidth() - 6, screen.getHeight() - 40);
    img_besm = Image.createImage("/save.gif");
    gfx.drawImage(img_besm, (screen.getWidth() - img_besm.getWidth()) / 2, (screen.getHeight() - img_besm.getHeight()) / 2, Graphics.TOP | Graphics.LEFT);
    canvas.repaint();
    canvas.serviceRepaints();
    // '#' keeps the count, '*' resets it to zero
    while (done != true)
    {
      key = takeKey();
      // Compares heldKey with raw key codes for '#' and '*' rather than game actions; takeKey only
      // drains one-shot presses here. The key must still be down when a pass reads heldKey, and
      // any other key leaves the loop waiting.
      if (heldKey == Canvas.KEY_POUND)
      {
        str = String.valueOf(sal_count);
        // For digit text the byte count equals str.length(), so the whole number is written; the
        // store is closed on either path.
        rs_sal.setRecord(1, str.getBytes(), 0, str.length());
        rs_sal.closeRecordStore();
        done = true;
      }
      if (heldKey == Canvas.KEY_STAR)
      {
        str = "0";
        rs_sal.setRecord(1, str.getBytes(), 0, str.length());
        rs_sal.closeRecordStore();
        done = true;
      }
    }
    control = 1;
  }

  /**
   * Main menu of seven rows. UP and DOWN move a highlight drawn with "/popupN" images, and FIRE
   * runs the screen for the highlighted row and returns after it.
   */
  public static void menu() throws Exception
  {
    Display.getDisplay(FW.fw).setCurrent(canvas);
    FW.current = canvas;
    mnunum = 1;
    boolean done = false;
    int choice = 0;
    // Seven rows from y=25. A 208-pixel height gives dis = 22 and rows at 25, 47, ..., 157.
    dis = (screen.getHeight() - 50) / 7;
    pos = 25;
    gfx.setColor(cur_r, cur_g, cur_b);
    gfx.fillRect(3, 20, screen.getWidth() - 6, screen.getHeight() - 40);
    for (int i = 1; i <= 7; i++)
    {
      String str = "/menu" + i;
      img = Image.createImage(str + ".gif");
      gfx.drawImage(img, (screen.getWidth() - img.getWidth()) / 2, pos, Graphics.TOP | Graphics.LEFT);
      pos += dis;
    }
    canvas.repaint();
    canvas.serviceRepaints();
    // Drops the key that dismissed the logo, or any press made while the rows were drawn.
    key = takeKey();

    pos = 25;
    do
    {
      key = takeKey();
      // choice tracks the highlighted row (0 before the first DOWN) and mnunum stays one ahead, so
      // mnunum <= 7 lets choice reach 7 and no further.
      if ((key != 0) && (canvas.getGameAction(key) == Canvas.DOWN) & (mnunum <= 7))
      {
        gfx.setColor(cur_r, cur_g, cur_b);
        gfx.fillRect(3, 20, screen.getWidth() - 6, screen.getHeight() - 40);
        row_pos = 25;
        for (int i = 1; i <= 7; i++)
        {
          String str = "/menu" + i;
          img = Image.createImage(str + ".gif");
          gfx.drawImage(img, (screen.getWidth() - img.getWidth()) / 2, row_pos, Graphics.TOP | Graphics.LEFT);
          row_pos += dis;
        }
        canvas.repaint();
        canvas.serviceRepaints();
        if (mnunum != 1)
        {
          String str = "/menu" + (mnunum - 1);
          img2 = Image.createImage(str + ".gif");
          gfx.drawImage(img2, (screen.getWidth() - img2.getWidth()) / 2, pos - dis, Graphics.TOP | Graphics.LEFT);
        }
        canvas.repaint();
        canvas.serviceRepaints();
        String str = "/popup" + mnunum;
        img1 = Image.createImage(str + ".gif");
        gfx.drawImage(img1, (screen.getWidth() - img1.getWidth()) / 2, pos, Graphics.TOP | Graphics.LEFT);
        choice += 1;
        canvas.repaint();
        canvas.serviceRepaints();
        pos += dis;
        canvas.repaint();
        canvas.serviceRepaints();
        mnunum += 1;
      }
      // Moves back the same way as theme_select: pos steps up a row, the old row is drawn plain,
      // and row mnunum - 2 is highlighted one row higher.
      if ((key != 0) && (canvas.getGameAction(key) == Canvas.UP) & (mnunum > 2))
      {
        gfx.setColor(cur_r, cur_g, cur_b);
        gfx.fillRect(3, 20, screen.getWidth() - 6, screen.getHeight() - 40);
        row_pos = 25;
        for (int i = 1; i <= 7; i++)
        {
          String str = "/menu" + i;
          img = Image.createImage(str + ".gif");
          gfx.drawImage(img, (screen.getWidth() - img.getWidth()) / 2, row_pos, Graphics.TOP | Graphics.LEFT);
          row_pos += dis;
        }
        canvas.repaint();
        canvas.serviceRepaints();
        pos -= dis;
        String str = "/menu" + (mnunum - 1);
        img2 = Image.createImage(str + ".gif");
        str = "/popup" + (mnunum - 2);
        img1 = Image.createImage(str + ".gif");
        choice -= 1;
        gfx.drawImage(img2, (screen.getWidth() - img2.getWidth()) / 2, pos, Graphics.TOP | Graphics.LEFT);
        gfx.drawImage(img1, (screen.getWidth() - img1.getWidth()) / 2, pos - dis, Graphics.TOP | Graphics.LEFT);
        mnunum -= 1;
        canvas.repaint();
        canvas.serviceRepaints();
      }

      // Each branch runs its screen to completion before done ends this call. When start calls
      // menu again, the list is redrawn from the top with nothing highlighted.
      if ((key != 0) && (canvas.getGameAction(key) == Canvas.FIRE))
      {
        if (choice == 1)
        {
          tasbihat();
          done = true;
        }
        if (choice == 2)
        {
          sal();
          done = true;
        }
        if (choice == 3)
        {
          ayyam();
          done = true;
        }
        if (choice == 4)
        {
          theme_select();
          done = true;
        }
        if (choice == 5)
        {
          move_pic(3);
          done = true;
        }
        if (choice == 6)
        {
          move_pic(2);
          done = true;
        }
        if (choice == 7)
        {
          // Row 7 ends the application; the join then blocks this thread indefinitely.
          FW.fw.destroyApp(true);
          Thread.currentThread().join();
          Thread.sleep(1000L);
          done = true;
        }
      }
    }
    while (done != true);
    check = -1;
  }

  /**
   * Resets all shared state, checks the screen size and loads or seeds the stored theme. It then
   * shows the logo until a key is held and loops on menu.
   */
  public static void start()
    throws Exception
  {
    RNG = new Random();
    buffer = new int[25];
    pressedKey = 0;
    heldKey = 0;

    // 1x1 placeholders, so the shared image fields are non-null before any screen loads its own.
    img = Image.createImage(1, 1);
    img1 = Image.createImage(1, 1);
    img2 = Image.createImage(1, 1);
    img3 = Image.createImage(1, 1);
    img_besm = Image.createImage(1, 1);
    ctrl = 0;
    check = 0;
    totalcounter = 0;
    zakrcounter = 0;
    pos = 0;
    dis = 0;
    salavat = 0;
    ayam = 0;
    mnunum = 0;
    countint1 = 0;
    countint2 = 0;
    countint3 = 0;
    index = 0;
    nextid = 0;
    key = 0;
    whatday = 0;
    control = 0;
    row_pos = 0;
    cur_r = 0;
    cur_g = 0;
    cur_b = 0;
    countstr1 = "";
    countstr2 = "";
    countstr3 = "";
    // screens smaller than 128x160 are not supported
    if ((screen.getWidth() < 128) | (screen.getHeight() < 160))
    {
      // On smaller screens, move_pic(1) shows its picture and then ends the application instead of
      // returning here.
      move_pic(1);
    }

    // Fill colour for the interior, used by every later clear.
    cur_r = 25;
    cur_g = 97;
    cur_b = 152;
    rs_theme = RecordStore.openRecordStore("theme", true);
    nextid = rs_theme.getNextRecordID();
    // A next ID of 1 means an empty store, so record 1 is seeded with "0": no theme chosen, which
    // is drawn as theme 3.
    if (nextid == 1) {
      index = rs_theme.addRecord("0".getBytes(), 0, 1);
    }
    countstr1 = new String(rs_theme.getRecord(1));
    countint1 = Integer.parseInt(countstr1);
    if (countint1 == 0) {
      theme(3);
    }
    else {
      theme(countint1);
    }
    Display.getDisplay(FW.fw).setCurrent(canvas);
    FW.current = canvas;
    gfx.setColor(cur_r, cur_g, cur_b);
    // Clears the interior inside the border: 3 pixels in from each side and 20 from the top and
    // bottom.
    gfx.fillRect(3, 20, screen.getWidth() - 6, screen.getHeight() - 40);
    img_besm = Image.createImage("/logo.gif");
    gfx.drawImage(img_besm, (screen.getWidth() - img_besm.getWidth()) / 2, (screen.getHeight() - img_besm.getHeight()) / 2, Graphics.TOP | Graphics.LEFT);
    canvas.repaint();
    canvas.serviceRepaints();
    // wait on the logo until a key is pressed
    do
    {
      // Polls heldKey every 5 ms; any key works, and its press is later dropped by menu's takeKey.
      Thread.sleep(5L);
    }
    while (heldKey == 0);

    // Each menu call returns after one chosen screen, and the screens set control to 1, so the
    // menu appears again after each one.
    do
    {
      menu();
    }
    while (control == 1);

    // Reached when control is not 1 after a menu call.
    FW.fw.destroyApp(true);
  }
}
