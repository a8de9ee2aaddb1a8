/*
 * Keeps the frame categories in an SQLite table that the helper creates and seeds the first time
 * the database file is made. open must run before the other calls, as both read the database field
 * it sets. getAllCategories reads every row into an array of Category in _id order.
 * update_category writes back only the unblock and price columns of one row, matched by its id.
 * SQLite numbers the seeded rows 1, 2, 3… in insert order, so slot i of the array is entry i of
 * R.array.category.
 */
package welmelin.app.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import welmelin.app.instantpurikura.R;

/** The frame categories in SQLite, one row each in the order of NewCard's ALL_CATEGORY. */
public class CategoriesDataSource {
    private static final String TABLE = "categories";
    private final MySQLiteHelper helper;
    private SQLiteDatabase database;

    public CategoriesDataSource(Context context) {
        helper = new MySQLiteHelper(context);
    }

    public void open() {
        // Stays null until this runs; getAllCategories and update_category dereference it, so
        // calling either first throws a NullPointerException.
        database = helper.getWritableDatabase();
    }

    /** All categories in id order. */
    public Category[] getAllCategories() {
        Cursor cursor = database.query(TABLE, new String[] { "_id", "name", "unblock", "price" },
                null, null, null, null, "_id");
        // The array is sized from the row count, and getPosition runs from 0 to count-1 as
        // moveToNext steps, so each slot is filled exactly once; with no rows the array is empty.
        Category[] categories = new Category[cursor.getCount()];
        while (cursor.moveToNext()) {
            categories[cursor.getPosition()] = new Category(cursor.getLong(0),
                    cursor.getString(1), cursor.getInt(2), cursor.getString(3));
        }
        cursor.close();
        return categories;
    }

    /** Stores the category's unblock and price. */
    public void update_category(Category category) {
        ContentValues values = new ContentValues();
        values.put("unblock", category.getUnblock());
        values.put("price", category.getPrice());
        // Matches on _id only; an id not in the table changes no row, and the returned count is
        // ignored. The name column is never written here.
        database.update(TABLE, values, "_id = ?",
                new String[] { String.valueOf(category.getId()) });
    }

    /** Creates the table and seeds it from R.array.category: the first ten unlocked. */
    private static class MySQLiteHelper extends SQLiteOpenHelper {
        private final Context context;

        MySQLiteHelper(Context context) {
            // Version 1 with an empty onUpgrade: onCreate runs only when the file does not exist
            // yet, so a changed R.array.category reaches only a freshly created database.
            super(context, "categories.db", null, 1);
            this.context = context;
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE " + TABLE
                    + " (_id INTEGER PRIMARY KEY, name TEXT, unblock INTEGER, price TEXT)");
            // No _id is given, so SQLite assigns 1, 2, 3… in array order, and price stays NULL,
            // which Category carries as null.
            String[] names = context.getResources().getStringArray(R.array.category);
            for (int i = 0; i < names.length; i++) {
                ContentValues values = new ContentValues();
                values.put("name", names[i]);
                // Rows 0 to 9 start unlocked and the rest locked; an array of 21 names gives 10
                // unlocked and 11 locked rows.
                values.put("unblock", i < 10 ? 1 : 0);
                db.insert(TABLE, null, values);
            }
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
