/*
 * Stores saved portal logins in a SQLite database "urls_db", version 1, with one table, url_data.
 * insert_url adds a row, get_urls reads every row into url_data objects, delete and delete_all
 * remove rows, and check_duplicate_url reports whether a row with the same username, password and
 * portal address already exists.
 */
package zalvelio.metropoliptv.Model;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.widget.Toast;

import androidx.annotation.Nullable;

import java.util.ArrayList;

public class db_helper extends SQLiteOpenHelper {
    public db_helper(@Nullable Context context) {
        super(context, "urls_db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE url_data(id integer primary key autoincrement,streaming_portal_address text,Portal_address text,Username text,Password text,date text);");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Upgrading drops the table and all saved rows before recreating it, so raising the
        // version erases the stored logins.
        db.execSQL("DROP TABLE IF EXISTS url_data");
        onCreate(db);
    }

    public Boolean insert_url(String portal_address, String user, String pass, String streaming_portal_address, String date) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("date", date);
        cv.put("streaming_portal_address", streaming_portal_address);
        cv.put("Portal_address", portal_address);
        cv.put("Username", user);
        cv.put("Password", pass);
        // SQLiteDatabase.insert returns the new row id, or -1 on error, which is mapped to false.
        long result = db.insert("url_data", null, cv);
        if (result == -1)
            return false;
        else
            return true;
    }

    /**
     * Column order fixes the cursor indexes used in get_urls: 0 id, 1 streaming portal, 2 portal,
     * 3 username, 4 password, 5 date.
     */
    String[] columns = new String[]{"id", "streaming_portal_address", "Portal_address", "Username", "Password", "date"};

    public ArrayList<url_data> get_urls(Context context) throws SQLException {
        SQLiteDatabase db = this.getReadableDatabase();
        ArrayList<url_data> list = new ArrayList<>();
        Cursor cursor = db.query("url_data", columns, null, null, null, null, null);

        if (cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                String streaming_portal_address, date, user, pass, link;
                int id_ = -1;
                streaming_portal_address = cursor.getString(1);
                user = cursor.getString(3);
                pass = cursor.getString(4);
                date = cursor.getString(5);
                id_ = cursor.getInt(0);
                // Index 2 is Portal_address, which is passed as the constructor's last argument.
                link = cursor.getString(2);
                url_data obj = new url_data(streaming_portal_address, user, pass, date, id_, link);
                list.add(obj);
            }
        } else
            Toast.makeText(context, "No Data Found", Toast.LENGTH_LONG).show();
        cursor.close();

        return list;
    }

    public Integer delete(String id) {
        SQLiteDatabase db = this.getReadableDatabase();
        // Returns how many rows had this id: 0 if there were none, otherwise 1, since id is the
        // primary key.
        return db.delete("url_data", "id = ?", new String[]{id});
    }

    public void delete_all() {
        SQLiteDatabase db = this.getReadableDatabase();
        db.delete("url_data", null, null);
    }

    public Boolean check_duplicate_url(String username, String password, String portal_address) {
        SQLiteDatabase db = this.getReadableDatabase();
        // Only exact matches on these three columns count; the streaming portal address and the
        // date are ignored.
        Cursor cursor = db.query("url_data", columns, "Username = ? AND Password = ? AND Portal_address = ?", new String[]{username, password, portal_address}, null, null, null);
        int count = cursor.getCount();
        cursor.close();
        if (count > 0)
            return true;
        else
            return false;

    }


}
