/*
 * Walks FW through its menu screens, judging each step by M's static fields, pixels of the
 * off-screen image and the record stores. Sound signals are counted by swapping in an alert whose
 * type counts playSound calls instead of sounding.
 */
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.rms.RecordStore;

import org.junit.Assert;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

// the screens of one start, in a fixed order: each begins and ends on the menu
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MTest
  extends Phone
{
  /**
   * Top-picture colours indexed by how many signals the tasbih counter has given; index 3, after
   * the third signal, repeats index 0's colour.
   */
  static final int[] PICTURES = {0x40c0c0, 0xc040c0, 0xc0c040, 0x40c0c0};
  static final int SALAVAT = 0x40a040;
  static final int SAVE = 0xffd0d0;
  /**
   * Colour of the bar under the digits; shows accepts it or BACKGROUND just past the last digit.
   */
  static final int BAR = 0x303030;
  /**
   * Incremented by the alert's playSound and read by the polling checks, so volatile keeps each
   * read current.
   */
  static volatile int sounds;

  @BeforeClass
  public static void startUp() throws Exception
  {
    start();
  }

  // the count print1 shows: one picture a digit, on the bar
  static boolean shows(int n)
  {
    String digits = String.valueOf(n);
    int y = height() - 48;
    for (int k = 0; k < digits.length(); k++)
    {
      int d = digits.charAt(k) - '0';
      // Each digit d has its own colour, red 40+20d, green 240-20d, blue 200, so digit 3 must read
      // 100, 180, 200.
      if (pixel(width() / 2 + 10 * k + 5, y) != ((40 + 20 * d) << 16 | (240 - 20 * d) << 8 | 200))
      {
        return false;
      }
    }
    // The next slot must hold no digit, so shows(12) fails on a screen showing 123 instead of
    // matching its prefix.
    int after = pixel(width() / 2 + 10 * digits.length() + 5, y);
    return after == BAR || after == BACKGROUND;
  }

  static int top()
  {
    // The colour at the top middle tells which counter picture is drawn.
    return pixel(width() / 2, 30);
  }

  @Test
  public void test1Start() throws Exception
  {
    // record throws while the store is missing; until's check treats that as false and keeps
    // polling, so this waits for the store to be created.
    until("the theme store made with 0", () -> "0".equals(record("theme")));
    until("the border of theme 3 and the logo", () -> pixel(width() / 2, 5) == BORDER3 && pixel(width() / 2, height() / 2) == LOGO);
    Thread.sleep(500);
    Assert.assertEquals("the logo stays until a key", LOGO, pixel(width() / 2, height() / 2));
    press(Canvas.KEY_NUM5, "the menu on any key", Phone::menuShown);
  }

  @Test
  public void test2Menu() throws Exception
  {
    shown("the menu", Phone::menuShown);
    // With no row highlighted, mnunum 1, FIRE only has to be taken; the next step still finds the
    // menu.
    press(action(Canvas.FIRE), "FIRE taken", Phone::taken);
    int x = width() / 2;
    // mnunum runs one ahead of the highlighted row: 2 highlights row 1, sampled at y 25 + 0 * dis
    // + 6.
    press(action(Canvas.DOWN), "row 1 highlighted", () -> M.mnunum == 2 && row(x, 25, 1) == HIGHLIGHT);
    press(action(Canvas.DOWN), "row 2 highlighted", () -> M.mnunum == 3 && row(x, 25, 1) == PLAIN && row(x, 25, 2) == HIGHLIGHT);
    press(action(Canvas.UP), "row 1 highlighted again", () -> M.mnunum == 2 && row(x, 25, 1) == HIGHLIGHT && row(x, 25, 2) == PLAIN);
    press(action(Canvas.FIRE), "row 1 opened", () -> top() == PICTURES[0]);
    shown("the tasbih counter", () -> top() == PICTURES[0]);
    press(action(Canvas.FIRE), "back to the menu", Phone::menuShown);
  }

  @Test
  public void test3Tasbih() throws Exception
  {
    sounds = 0;
    // Replaces the alert FW made so each signal adds to sounds.
    FW.alert = new Alert("", "", null, new AlertType()
    {
      public boolean playSound(Display display)
      {
        sounds++;
        return true;
      }
    });
    open(1, "the tasbih counter", () -> top() == PICTURES[0] && M.totalcounter == 0);
    shown("the tasbih counter", () -> top() == PICTURES[0]);
    for (int i = 1; i <= 100; i++)
    {
      final int total = i % 100;
      // zakrcounter restarts at 34 and 67 and both counters read 0 at 100: i = 50 expects total
      // 50, count 16, one signal and PICTURES[1].
      final int count = (i < 34) ? i : (i < 67) ? i - 34 : (i < 100) ? i - 67 : 0;
      final int signals = (i >= 34 ? 1 : 0) + (i >= 67 ? 1 : 0) + (i >= 100 ? 1 : 0);
      press(action(Canvas.UP), "count " + i, () -> M.totalcounter == total && M.zakrcounter == count && sounds == signals && top() == PICTURES[signals]);
    }
    press(action(Canvas.FIRE), "back to the menu", Phone::menuShown);
  }

  @Test
  public void test4Salavat() throws Exception
  {
    open(2, "the salavat counter from a new store", () -> "0".equals(record("sal_Count")) && top() == SALAVAT && shows(0));
    press(action(Canvas.UP), "count 1", () -> shows(1));
    press(action(Canvas.UP), "count 2", () -> shows(2));
    press(action(Canvas.FIRE), "the save picture", () -> pixel(width() / 2, height() / 2) == SAVE);
    press(Canvas.KEY_POUND, "# stores the count", () -> Phone.menuShown() && "2".equals(record("sal_Count")));
    open(2, "the salavat counter from the stored count", () -> top() == SALAVAT && shows(2));
    press(action(Canvas.FIRE), "the save picture", () -> pixel(width() / 2, height() / 2) == SAVE);
    press(Canvas.KEY_STAR, "* stores 0", () -> Phone.menuShown() && "0".equals(record("sal_Count")));
    // Writing the store directly makes the next open start at 99999, so one UP checks that the
    // six-digit 100000 is drawn and stored.
    RecordStore.openRecordStore("sal_Count", false).setRecord(1, "99999".getBytes(), 0, 5);
    open(2, "the salavat counter from a stored 99999", () -> top() == SALAVAT && shows(99999));
    press(action(Canvas.UP), "count 100000", () -> shows(100000));
    press(action(Canvas.FIRE), "the save picture", () -> pixel(width() / 2, height() / 2) == SAVE);
    press(Canvas.KEY_POUND, "# stores 100000", () -> Phone.menuShown() && "100000".equals(record("sal_Count")));
  }

  @Test
  public void test5Days() throws Exception
  {
    int x = width() - 40;
    // The days list spaces eight rows over height - 50: at height 320, dis is 33 and row 8 is
    // sampled at y 262.
    open(3, "the days", () -> M.dis == (height() - 50) / 8 && row(x, 25, 1) == PLAIN && row(x, 25, 8) == PLAIN);
    shown("the days", () -> M.dis == (height() - 50) / 8);
    press(action(Canvas.FIRE), "FIRE taken", Phone::taken);
    press(action(Canvas.DOWN), "day 1 highlighted", () -> M.mnunum == 2 && row(x, 25, 1) == HIGHLIGHT);
    press(action(Canvas.DOWN), "day 2 highlighted", () -> M.mnunum == 3 && row(x, 25, 1) == PLAIN && row(x, 25, 2) == HIGHLIGHT);
    press(action(Canvas.FIRE), "day 2's counter", () -> top() == (224 << 16 | 120 << 8 | 160) && shows(0));
    final int before = sounds;
    for (int i = 1; i < 100; i++)
    {
      final int count = i;
      press(action(Canvas.UP), "count " + i, () -> shows(count));
    }
    // The hundredth UP gives one signal and the salavat picture, after which the program returns
    // to the menu with no further key.
    press(action(Canvas.UP), "the signal and the salavat picture at 100", () -> sounds == before + 1 && top() == SALAVAT);
    until("back to the menu", Phone::menuShown);
    open(3, "the days", () -> M.dis == (height() - 50) / 8 && row(x, 25, 8) == PLAIN);
    // Eight DOWNs reach row 8, mnunum 9, whose FIRE leads back to the menu.
    for (int i = 1; i <= 8; i++)
    {
      final int next = i + 1;
      press(action(Canvas.DOWN), "row " + i + " highlighted", () -> M.mnunum == next && row(x, 25, next - 1) == HIGHLIGHT);
    }
    press(action(Canvas.FIRE), "row 8 goes back to the menu", Phone::menuShown);
  }

  @Test
  public void test6Theme() throws Exception
  {
    int x = width() / 2;
    // The theme list starts at y 50 with five row slots; moving the highlight previews each
    // theme's border at once.
    open(4, "the themes", () -> M.dis == (height() - 50) / 5 && row(x, 50, 1) == PLAIN && row(x, 50, 3) == PLAIN);
    press(action(Canvas.DOWN), "theme 1", () -> pixel(x, 5) == BORDER1 && row(x, 50, 1) == HIGHLIGHT);
    press(action(Canvas.DOWN), "theme 2", () -> pixel(x, 5) == BORDER2 && row(x, 50, 1) == PLAIN && row(x, 50, 2) == HIGHLIGHT);
    press(action(Canvas.DOWN), "theme 3", () -> pixel(x, 5) == BORDER3 && row(x, 50, 3) == HIGHLIGHT);
    press(action(Canvas.UP), "theme 2 again", () -> pixel(x, 5) == BORDER2 && row(x, 50, 2) == HIGHLIGHT && row(x, 50, 3) == PLAIN);
    // FIRE keeps the previewed theme and writes its number to the theme store.
    press(action(Canvas.FIRE), "theme 2 stored", () -> Phone.menuShown() && pixel(x, 5) == BORDER2 && "2".equals(record("theme")));
    // the program has closed the store: leave it closed, as reading it opened it again
    RecordStore.openRecordStore("theme", false).closeRecordStore();
    open(4, "the themes", () -> M.dis == (height() - 50) / 5);
    press(action(Canvas.DOWN), "theme 1", () -> pixel(x, 5) == BORDER1);
    // Storing a second time checks the store can be opened again after the program closed it.
    press(action(Canvas.FIRE), "theme 1 stored too", () -> Phone.menuShown() && pixel(x, 5) == BORDER1 && "1".equals(record("theme")));
  }

  @Test
  public void test7HelpAndAbout() throws Exception
  {
    int x = width() / 2;
    open(5, "the help picture", () -> pixel(x, 5) == 0xc0c0ff);
    // each frame clears the screen before it draws: a moved picture leaves the top clear in two looks a frame apart
    press(action(Canvas.UP), "the picture moves while UP is held", () ->
    {
      boolean clear = pixel(x, 5) == BACKGROUND;
      Thread.sleep(60);
      return clear && pixel(x, 5) == BACKGROUND;
    });
    // Once UP is released the picture must stay where it moved rather than return to the top.
    Thread.sleep(150);
    Assert.assertEquals("the picture stays where it moved", BACKGROUND, pixel(x, 5));
    press(action(Canvas.FIRE), "back to the menu", Phone::menuShown);
    open(6, "the about picture", () -> pixel(x, 5) == 0xc0ffc0);
    press(action(Canvas.FIRE), "back to the menu", Phone::menuShown);
  }
}
