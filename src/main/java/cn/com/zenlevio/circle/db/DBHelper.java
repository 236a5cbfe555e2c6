package cn.com.zenlevio.circle.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import cn.com.zenlevio.circle.CircleConstant;
import cn.com.zenlevio.circle.db.table.CircleSearchKeyTable;

import java.util.List;

/**
 * The circle's own database; it holds the saved search keys.
 */
public class DBHelper extends SQLiteOpenHelper {
	private static DBHelper instance;
	private final CircleSearchKeyTable searchKeyTable = new CircleSearchKeyTable();
	private final Context context;

	private DBHelper(Context context) {
		super(context, CircleConstant.DB_NAME, null, CircleConstant.DB_VERSION);
		this.context = context;
	}

	public static synchronized DBHelper getInstance(Context context) {
		if (instance == null || instance.context != context.getApplicationContext()) {
			instance = new DBHelper(context.getApplicationContext());
		}
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		searchKeyTable.onCreate(db);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		searchKeyTable.onUpgrade(db, oldVersion);
	}

	public void insertCircleSearchKey(String key) {
		searchKeyTable.insertKey(key, getWritableDatabase());
	}

	public List<String> getCircleSearchKeys() {
		return searchKeyTable.getSearchKeys(getReadableDatabase());
	}

	public void clearCircleSearchRecord() {
		searchKeyTable.clearRecord(getWritableDatabase());
	}
}
