/*
 * Keeps one shared instance over an SQLite table of saved time-format entries, plus a marker file
 * whose presence flags the feature as disabled. init must run before getInstance returns anything
 * but null; release closes the database and clears the instance so a later init can reopen it.
 * getEntries returns the built-in presets, marked enabled false, followed by stored rows, marked
 * true. save writes or replaces a row by Name, while delete needs both Name and Format to match.
 */
package my.zenberio.timeunlock.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;

public final class HistoryDatabase extends HistoryOpenHelper {
  /**
   * Null until init runs and again after release.
   */
  private static HistoryDatabase instance;

  /**
   * Opened in the constructor and set to null by release; while null, save and delete return false
   * and loadHistory adds nothing.
   */
  private SQLiteDatabase database;

  // Sets mode 0755 (owner/group 0) through the hidden android.os.FileUtils API
  private static void applyPermissions(String path) {
    try {
      Class.forName("android.os.FileUtils").getMethod("setPermissions", String.class, Integer.TYPE, Integer.TYPE, Integer.TYPE)
              .invoke(null, path, 0755, 0, 0);
    } catch (Throwable e) {
      e.printStackTrace();
    }
  }

  private HistoryDatabase(Context context) {
    super(context);
    // Opening the database here runs the helper's onCreate on first use, so the History table
    // exists before any query.
    database=getWritableDatabase();
  }

  public static void init(Context c) {
    if(instance==null) {
      // Holding the application context keeps the long-lived singleton from pinning a
      // shorter-lived context such as an Activity.
      instance = new HistoryDatabase(c.getApplicationContext());
    }
  }

  private void loadHistory(ArrayList<HistoryEntry> list) {
    try {
      if (database != null) {
        // Columns are read by position, so their order must stay Name, Summary, Format as created
        // in onCreate; there is no ORDER BY.
        Cursor cursor = database.rawQuery("SELECT * FROM History", null);
        while(cursor.moveToNext()) {
          // The true flag tells stored rows apart from the built-in presets.
          list.add(new HistoryEntry(cursor.getString(0), cursor.getString(1), cursor.getString(2), true));
        }
        cursor.close();
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public static void setDisabled(boolean disabled) {
    // The path is built under the data directory on each call, and isDisabled rebuilds the same
    // path, so the two strings must stay identical.
    File file = new File(Environment.getDataDirectory(),"data/my.zenberio.timeunlock/conf/disabled");
    try {
      if(disabled) {
        File dir = file.getParentFile();
        dir.mkdirs();
        // Permissions are widened on the directory first and then on the file once it exists.
        applyPermissions(dir.getAbsolutePath());
        file.createNewFile();
        applyPermissions(file.getAbsolutePath());
      } else file.delete();
    } catch (Throwable e){

    }
  }
  public static boolean isDisabled() {
    // Only the file's existence counts; its contents are never written or read.
    return (new File(Environment.getDataDirectory(),"data/my.zenberio.timeunlock/conf/disabled")).exists();
  }

  public static HistoryDatabase getInstance() {
    return instance;
  }

  public static void release() {
    if(instance!=null) {
      try {
        instance.close();
        instance.database=null;
      } catch (Throwable e) {
        e.printStackTrace();
      }
      // Cleared even if close threw, so the next init always builds a fresh instance.
      instance=null;
    }
  }

  public final boolean save(HistoryEntry entry) {
    boolean ret=true;
    // Summary may be empty, but name and format are required.
    if (entry == null ||
        TextUtils.isEmpty(entry.name) ||
        TextUtils.isEmpty(entry.format)) {
      ret=false;
    } else if (database != null) {
      try {
        ContentValues contentValues = new ContentValues();
        contentValues.put("Name", entry.name);
        contentValues.put("Summary", entry.summary);
        contentValues.put("Format", entry.format);
        // Works as an upsert: rows with this Name are updated, and only if none matched is a new
        // row inserted, so saving "A" twice leaves one row holding the latest summary and format.
        if (database.update("History", contentValues, "Name=?", new String[] { entry.name }) == 0) database.insert("History", "Summary", contentValues);
      } catch (Exception e) {
        e.printStackTrace();
        ret=false;
      }
    } else ret=false;
    return ret;
  }

  public final boolean delete(HistoryEntry history) {
    boolean ret=true;
    if (history == null ||
        TextUtils.isEmpty(history.name) ||
        TextUtils.isEmpty(history.format)) {
      ret=false;
    } else if (database != null) {
      try {
        // Returns true even when no row matched, since the deleted count is ignored.
        database.delete("History", "Name=? AND Format=?", new String[] { history.name, history.format });
      } catch (Exception e) {
        e.printStackTrace();
        ret=false;
      }
    } else ret=false;
    return ret;
  }

  public final ArrayList<HistoryEntry> getEntries() {
    ArrayList<HistoryEntry> list=new ArrayList<HistoryEntry>();
    // The first preset works as a heading row, with an empty summary and format.
    list.add(new HistoryEntry("内置和已保存格式", "", "", false));
    list.add(new HistoryEntry("当前时间(默认值)", "24小时制的当前时间，如01:03处理后为0103", "HHmm", false));
    list.add(new HistoryEntry("交换小时分钟", "将时间小时和分钟交换位置，如01:03处理后为0301", "mmHH", false));
    list.add(new HistoryEntry("倒置", "将时间小时和分钟倒过来，如01:03处理后为3010", "(m%10)\"(m/10)\"(H%10)\"(H/10)", false));
    list.add(new HistoryEntry("十位与十位个位与个位", "将小时的十位和分钟的十位连接，将小时的个位和分钟的个位连接，如01:03处理后为0013", "(H/10)\"(m/10)\"(H%10)\"(m%10)", false));
    list.add(new HistoryEntry("十位与个位个位与十位", "将小时的十位和分钟的个位连接，将小时的个位和分钟的十位连接，如01:03处理后为0310", "(H/10)\"(m%10)\"(H%10)\"(m/10)", false));
    list.add(new HistoryEntry("星期开头忽略分钟个位", "用星期开头，最后忽略分钟的个位数", "#\"(H/10)\"(H%10)\"(m/10)", false));
    list.add(new HistoryEntry("时间加星期", "将时间加上星期，星期日～六=0～6", "(HHmm+#)/1000\"\n(HHmm+#)/100%10\"\n(HHmm+#)/10%10\"\n(HHmm+#)%10", false));
    list.add(new HistoryEntry("时间每一位加1仅保留个位", "将小时、分钟每一个字符加上1，大于等于10时仅保留个位，如19:09处理后为2010", "($(H/10)+1)%10\"\n((H%10)+1)%10\"\n($(m/10)+1)%10\"\n((m%10)+1)%10", false));
    list.add(new HistoryEntry("十位个位相乘", "将小时的十位与个位相乘、将分钟的十位个位相乘，如19:09处理后为0900", "($(H/10)*(H%10))/10\"\n($(H/10)*(H%10))%10\"\n($(m/10)*(m%10))/10\"\n($(m/10)*(m%10))%10", false));
    list.add(new HistoryEntry("时间前三位，末位0与时间周期变化", "取当前时间的前3位，分钟的最后一位等于0～4时保持不变，5～9时恒定为0，即时间为19:15～19:19时结果都是1910，时间为19:10～19:14时结果就是1910～1914", "HH\"m/10\"$('sin'(36*m+2)+1)*(m%10)", false));

    // Stored rows are appended after the eleven built-ins, so the presets always come first.
    loadHistory(list);
    return list;
  }
}
