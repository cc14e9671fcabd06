/*
 * Starts FW, waits for the logo, opens the menu with key 5 and chooses row 7, expecting the MIDlet
 * to end.
 */
import javax.microedition.lcdui.Canvas;

import org.junit.Test;

public class ExitTest
  extends Phone
{
  @Test
  public void exitEndsTheMidlet() throws Exception
  {
    start();
    until("the border and the logo", () -> pixel(width() / 2, 5) == BORDER3 && pixel(width() / 2, height() / 2) == LOGO);
    press(Canvas.KEY_NUM5, "the menu", Phone::menuShown);
    open(7, "the MIDlet ended through the host", Phone::ended);
  }
}
