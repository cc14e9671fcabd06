/*
 * Starts FW on a 120 by 150 resizable device, waits for the sorry picture and expects FIRE to end
 * the MIDlet.
 */
import javax.microedition.lcdui.Canvas;

import org.junit.Test;

public class SorryTest
  extends Phone
{
  @Test
  public void smallScreenShowsSorryAndEnds() throws Exception
  {
    start("--resizableDevice", "120", "150");
    until("the sorry picture", () -> pixel(width() / 2, height() / 2) == 0xff4040);
    press(action(Canvas.FIRE), "the MIDlet ended", Phone::ended);
  }
}
