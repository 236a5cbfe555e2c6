/*
 * Keeps search history in the SQLite table circle_search. Each row holds one key and an
 * auto-incrementing id, and a larger id means a later insert. Every method takes an already open
 * SQLiteDatabase, and the only state the class holds is the create statement. insertKey calls
 * isExistKey to skip duplicates, then removes the oldest row once there are more than ten.
 * getSearchKeys reads the rows newest first, clearRecord empties the table, and onUpgrade calls
 * onDelete then onCreate to rebuild it.
 */
package cn.com.zenlevio.circle.db.table;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

/**
 * 搜索历史数据表
 */
public class CircleSearchKeyTable extends BaseTable {
    /**
     * id is autoincrement, so SQLite does not reuse an id after deletes, and the ordering by id
     * stays true to insertion order; SQLite does not enforce the varchar(100) length.
     */
    private String sql_create = "create table if not exists circle_search(" + //如果不存在就创建
            " id integer not null default 0 primary key autoincrement," + //主键、递增
            "searchKey varchar(100) not null default ''" + //键信息
            ")";

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(sql_create);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion) {
        // The table is dropped and recreated whatever oldVersion is, so every upgrade discards all
        // saved keys.
        onDelete(db);
        onCreate(db);
    }

    @Override
    public void onDelete(SQLiteDatabase db) {
        db.execSQL("drop table if exists circle_search");
    }

    public void clearRecord(SQLiteDatabase db){
        // Rows are removed but the table stays; because of AUTOINCREMENT, ids issued after
        // clearing continue upward from the previous maximum.
        db.execSQL("delete from circle_search");
    }

    public ArrayList<String> getSearchKeys(SQLiteDatabase db) {
        ArrayList<String> keys = new ArrayList<String>();
        Cursor cs = null;

        try {
            // Newest first: keys inserted as a, b, c get ids 1, 2, 3 and come back as c, b, a.
            cs = db.rawQuery("select * from circle_search order by id desc", null);
            if (cs != null && cs.getCount() > 0) {
                cs.moveToFirst();
                do {
                    int index = cs.getColumnIndex("searchKey");
                    keys.add(cs.getString(index));
                } while (cs.moveToNext());
            }
        } catch (Exception e) {
            // A failure while reading is printed, and whatever rows were already read are still
            // returned; an empty table gives an empty list.
            e.printStackTrace();
        } finally {
            if (cs != null) {
                cs.close();
            }
        }

        return keys;
    }

    /**
     * 检查是否已有同名的搜索键
     *
     * @param key
     * @return
     */
    public boolean isExistKey(String key, SQLiteDatabase db) {
        boolean isExist = false;
        // The key is an exact match through a bound argument, and SQLite's default BINARY
        // collation makes it case-sensitive, so "Cat" and "cat" are distinct. This query runs
        // outside the try, so its exceptions reach the caller.
        Cursor cursor = db.rawQuery("select * from circle_search where searchKey = ?;", new String[]{key});
        if (cursor != null) {
            try {
                int num = cursor.getCount();
                if (num > 0) {
                    isExist = true;
                }
            } catch (Exception e) {
                isExist = false;
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }

        }
        return isExist;
    }

    public void insertKey(String key, SQLiteDatabase db) {
        // A duplicate returns here without updating its row, so a repeated search keeps its old id
        // and its old place in the order.
        if (isExistKey(key, db)) {

            return;
        }
        db.execSQL("insert into circle_search(searchKey)values(?);", new Object[]{key});

        //保持最多十条搜索记录，多的记录需要删除
        Cursor cursor = db.rawQuery("select * from circle_search", null);
        if (cursor != null) {
            try {
                int size = cursor.getCount();
                // Each call adds at most one row, so deleting the single smallest id brings the
                // count back to ten: ids 1 to 10 plus the new 11 make 11 rows, and id 1 is
                // removed.
                if (size > 10) {
                    db.execSQL("delete from circle_search where id = (select min(id) from circle_search)");
                }
            } catch (Exception e) {

            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
    }


}
