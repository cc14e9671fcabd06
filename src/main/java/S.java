public class S
{
  public static int parseInt(String str)
  {
    return Integer.parseInt(str);
  }
}
