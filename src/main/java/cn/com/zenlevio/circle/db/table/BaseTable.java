package cn.com.zenlevio.circle.db.table;

import android.database.sqlite.SQLiteDatabase;

/**
 * Each table creates, upgrades and drops itself on the database handle it is given. The handle is
 * not stored.
 */
public abstract class BaseTable {
    /**
     * 初始化数据表
     *
     * @param db
     */
    public abstract void onCreate(SQLiteDatabase db);

    /**
     * 更新数据表
     *
     * @param db
     * @param oldVersion
     */
    public abstract void onUpgrade(SQLiteDatabase db, int oldVersion);

    /**
     * 删除
     *
     * @param db
     */
    public abstract void onDelete(SQLiteDatabase db);

}
