/*
 * Opens the History database at an absolute path under the app's data directory rather than the
 * default location, and creates a three-column table on first creation; upgrades change nothing.
 */
package my.zenberio.timeunlock.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Environment;

import java.io.File;

public class HistoryOpenHelper extends SQLiteOpenHelper {
  public HistoryOpenHelper(Context context) {
    super(context, new File(Environment.getDataDirectory(),"data/my.zenberio.timeunlock/History/History.db").getAbsolutePath(), null, 20);
  }
  @Override
  public void onCreate(SQLiteDatabase db) {
    // Columns carry no types; HistoryDatabase reads them by index in this order.
    db.execSQL("CREATE TABLE IF NOT EXISTS History (Name,Summary,Format)");

  }
  @Override
  public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

  }
}
