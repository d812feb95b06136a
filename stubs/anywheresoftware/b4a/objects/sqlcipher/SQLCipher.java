// Stand-in for the SQLCipher (encrypted SQLite) library, on Android's own SQLite: NO encryption,
// the password is accepted and not used.
package anywheresoftware.b4a.objects.sqlcipher;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import anywheresoftware.b4a.objects.collections.List;

public class SQLCipher {
    private SQLiteDatabase db;

    public void Initialize(String dir, String fileName, boolean createIfNecessary, String password, String unused) {
        int flags = SQLiteDatabase.OPEN_READWRITE | (createIfNecessary ? SQLiteDatabase.CREATE_IF_NECESSARY : 0);
        db = SQLiteDatabase.openDatabase(new java.io.File(dir, fileName).getPath(), null, flags);
    }

    public Cursor ExecQuery2(String sql, String[] args) {
        return db.rawQuery(sql, args);
    }

    public void ExecNonQuery2(String sql, List args) {
        db.execSQL(sql, args.getObject().toArray());
    }
}
