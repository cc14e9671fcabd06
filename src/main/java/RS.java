import javax.microedition.rms.RecordStore;

public class RS
{
  public static RecordStore j(String name)
    throws Exception
  {
    return RecordStore.openRecordStore(name, true);
  }

  public static int Lja(RecordStore rs)
    throws Exception
  {
    return rs.getNextRecordID();
  }

  public static int L(RecordStore rs, String str)
    throws Exception
  {
    byte[] data = str.getBytes();
    return rs.addRecord(data, 0, data.length);
  }

  public static String j(RecordStore rs, int id)
    throws Exception
  {
    return new String(rs.getRecord(id));
  }

  public static void L(RecordStore rs, String str, int id)
    throws Exception
  {
    byte[] data = str.getBytes();
    rs.setRecord(id, data, 0, data.length);
  }

  public static void L(RecordStore rs)
    throws Exception
  {
    rs.closeRecordStore();
  }
}
