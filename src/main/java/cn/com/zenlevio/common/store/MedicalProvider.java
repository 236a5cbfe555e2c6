/*
 * Abstract content provider that runs insert, bulk insert, query, update and delete against the
 * shared MedicalDbHelper, naming the table or view by the URI's first path segment. Subclasses
 * supply the database name and a UriMatcher. onCreate opens the helper with that name, and the
 * matcher codes decide which view URIs get extra change notifications. A write that reports
 * changed rows notifies its own URI plus the contact, patient or doctor view URIs tied to its
 * code. Queries register their cursors on their URI, so observers of both tables and views hear
 * about writes.
 */
package cn.com.zenlevio.common.store;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.support.v4.app.c;
import android.text.TextUtils;

import cn.com.lo.util.CrashHandler;
import cn.com.lo.util.Logger;
import cn.com.lo.util.util;
import cn.com.zenlevio.common.store.bean.ContactGroupView;
import cn.com.zenlevio.common.store.bean.DoctorView;
import cn.com.zenlevio.common.store.bean.PatientView;
import cn.com.zenlevio.common.store.utils.DBUtils;

import java.util.Arrays;
import java.util.List;

public abstract class MedicalProvider extends ContentProvider {

	private static final String tag = MedicalProvider.class.getSimpleName();
	/**
	 * Static, so every provider in the process shares the helper set in onCreate; every method
	 * below assumes onCreate has already run.
	 */
	private static MedicalDbHelper dbHelper;
	
	protected abstract String getDatabaseName();
	protected abstract UriMatcher getUriMatcher();
	
	@Override
	public int delete(Uri uri, String where, String[] whereArgs) {
		final StringBuffer whereBuffer = new StringBuffer();
		{
			if (!TextUtils.isEmpty(where)) {
				whereBuffer.append(where);
			}
		}
		
		int affectedRowCount = 0;
		final String tableName = getTableName(uri);
		// The matcher result is discarded; the table comes only from the first path segment.
		getUriMatcher().match(uri);
		if (tableName != null) {
			final List<String> uriSegments = uri.getPathSegments();
			if (uriSegments != null && !uriSegments.isEmpty()) {
				// A URI path such as table/42 adds an id filter. A selection "a = ?" with args [x]
				// becomes "(a = ?) AND _id = ?" with args [x, 42], so the caller's clause stays
				// grouped and the id fills the new last argument slot.
				if (uriSegments.size() == 2 && util.isNumber(uriSegments.get(1))) {
					final long id = ContentUris.parseId(uri);
					if (whereBuffer.length() > 0) {
						whereBuffer.insert(0, "(").append(") AND ");
					}
					whereBuffer.append("_id = ?");
					whereArgs = whereArgs == null ? new String[1] : Arrays.copyOf(whereArgs, whereArgs.length + 1);
					whereArgs[whereArgs.length - 1] = String.valueOf(id);
				}
			}
			
			final SQLiteDatabase db = dbHelper.getWritableDatabase();
			affectedRowCount = db.delete(tableName, whereBuffer.toString(), whereArgs);
		}
		
		if (affectedRowCount > 0) {
			// 通知其他通知数据库更新
			notifyChanges(uri);
		}
		
		// An id-only delete also reaches the log, because the id was appended to whereArgs above.
		if (where != null || whereArgs != null) {
			StringBuilder sb = new StringBuilder();
			sb.append("delete.uri = ");
			sb.append(uri);
			sb.append(", table= ");
			sb.append(tableName);
			sb.append(", selection = \"");
			sb.append(whereBuffer.toString());
			sb.append("\"");
			sb.append(", selectionArgs = ");
			sb.append(Arrays.toString(whereArgs));
			sb.append(", affectedRowCount = ");
			sb.append(affectedRowCount);
			Logger.log(tag, sb.toString());
		}
		
		return affectedRowCount;
	}
	
	@Override
	public String getType(Uri uri) {
		// No MIME type is reported for any URI.
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		// insertValues returns -1 when the URI has no path or the insert fails, which gives a row
		// URI ending in -1; the notification is sent either way.
		final long rowId = insertValues(uri, values);
		final Uri rowUri = ContentUris.withAppendedId(uri, rowId);
		notifyChanges(uri);
		return rowUri;
	}
	
	@Override
	public int bulkInsert(Uri uri, ContentValues[] valuesSet) {
		int insertedRowCount = 0;
		if (valuesSet != null && valuesSet.length != 0) {
			// Every supplied value set is counted as inserted without checking the row ids, and
			// one notification covers the whole batch.
			insertedRowCount = valuesSet.length;
			for (ContentValues values : valuesSet) {
				insertValues(uri, values);
			}
			// 通知数据库更新
			notifyChanges(uri);
		}
		return insertedRowCount;
	}
	
	@Override
	public boolean onCreate() {
		Logger.log(tag, "onCreate");
		c.b(getContext());
		
		// Unlike the service's handler, this one does nothing in onCrash and only kills the
		// process afterwards.
		if (!Logger.isDebug()) {
			// 安装崩溃处理器
			new CrashHandler(tag).install(2000L, new CrashHandler.CrashCallback() {
				
				@Override
				public void onCrash(Throwable ex) {
				}
				
				@Override
				public void onAfterCrash() {
					int myPid = android.os.Process.myPid();
					Logger.log(tag, "onTerminate.myPid = " + myPid);
					android.os.Process.killProcess(myPid);
				}
			});
		}
		
		// 初始化数据库
		dbHelper = MedicalDbHelper.getInstance(this, getDatabaseName());
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] columns, String where, String[] whereArgs, String orderBy) {
		// A GROUP BY can be packed into the sort order as {column}order. For example, "{type}
		// desc" gives groupBy "type" and orderBy " desc", while "{type}null" gives a null orderBy.
		String groupBy = null;
		/* 分组：{products} desc */
		if (orderBy != null && orderBy.startsWith("{")) {
			final int endIndex = orderBy.indexOf("}");
			groupBy = orderBy.substring(1, endIndex);
			orderBy = orderBy.substring(endIndex + 1);
			if (orderBy.equals("null")) {
				orderBy = null;
			}
		}
		
		final String tableName = getTableName(uri);
		getUriMatcher().match(uri);
		Cursor cursor = null;
		StringBuilder sb = new StringBuilder();
		sb.append("query.uri = ");
		sb.append(uri);
		sb.append(", table = ");
		sb.append(tableName);
		sb.append(", projection = ");
		sb.append(Arrays.toString(columns));
		sb.append(", selection = \"");
		sb.append(where);
		sb.append("\"");
		sb.append(", selectionArgs = ");
		sb.append(Arrays.toString(whereArgs));
		sb.append(", groupBy = ");
		sb.append(groupBy);
		
		if (tableName != null) {
			final SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
			queryBuilder.setTables(tableName);
			
			sb.append(", sortOrder = ");
			sb.append(orderBy);
			// buildQuery only renders the SQL text for the log; the query below runs with the same
			// arguments.
			String sql = queryBuilder.buildQuery(columns, where, whereArgs, groupBy, null, orderBy, null);
			sb.append(", sql = ");
			sb.append(sql);
			Logger.log(tag, sb.toString());
			
			final SQLiteDatabase db = dbHelper.getReadableDatabase();
			cursor = queryBuilder.query(db, columns, where, whereArgs, groupBy, null, orderBy);
		}
		
		if (cursor != null) {
			// Observers of this cursor are re-triggered whenever notifyChanges notifies this URI,
			// including the view URIs for view queries.
			cursor.setNotificationUri(getContext().getContentResolver(), uri);
		}
		
		return cursor;
	}
	
	@Override
	public int update(Uri uri, ContentValues values, String where, String[] whereArgs) {
		int affectedRowCount = 0;
		// Null or empty values skip the update and the log and return 0. Unlike delete, a trailing
		// id segment is not turned into a filter here.
		if (values != null && values.size() != 0) {
			final StringBuffer whereBuffer = new StringBuffer();
			{
				if (!TextUtils.isEmpty(where)) {
					whereBuffer.append(where);
				}
			}
			
			final String tableName = getTableName(uri);
			getUriMatcher().match(uri);
			if (tableName != null) {
				final SQLiteDatabase db = dbHelper.getWritableDatabase();
				affectedRowCount = db.update(tableName, values, whereBuffer.toString(), whereArgs);
			}
			
			if (affectedRowCount > 0) {
				notifyChanges(uri);
			}
			
			StringBuilder sb = new StringBuilder();
			sb.append("update.uri = ");
			sb.append(uri);
			sb.append(", table= ");
			sb.append(tableName);
			sb.append(", selection = \"");
			sb.append(whereBuffer.toString());
			sb.append("\"");
			sb.append(", selectionArgs = ");
			sb.append(Arrays.toString(whereArgs));
			sb.append(", values = ");
			sb.append(values);
			sb.append(", affectedRowCount = ");
			sb.append(affectedRowCount);
			Logger.log(tag, sb.toString());
		}
		return affectedRowCount;
	}
	
	/**
	 * For a path such as doctor/5 this returns doctor. A URI with no path gives null, and each
	 * caller then skips the database.
	 */
	private static String getTableName(Uri uri) {
		String tableName = null;
		final List<String> uriSegments = uri.getPathSegments();
		if (uriSegments != null && !uriSegments.isEmpty()) {
			tableName = uriSegments.get(0);
		}
		return tableName;
	}
	
	/* 执行插入数据库操作 */
	private long insertValues(Uri uri, ContentValues values) {
		long rowId = -1;
		final String tableName = getTableName(uri);
		if (tableName != null) {
			getUriMatcher().match(uri);
			final SQLiteDatabase db = dbHelper.getWritableDatabase();
			
			rowId = db.insert(tableName, null, values);
		}
		
		StringBuilder sb = new StringBuilder();
		sb.append("insert.uri = ");
		sb.append(uri);
		sb.append(", table= ");
		sb.append(tableName);
		sb.append(", values = ");
		sb.append(values);
		sb.append(", rowId = ");
		sb.append(rowId);
		Logger.log(tag, sb.toString());
		return rowId;
	}

	/* 通知有数据更新 */
	private void notifyChanges(Uri notifyUri) {
		// Always notifies the changed URI itself. Codes 1, 2 and 4 also refresh the contact group
		// view, codes 2 and 7 the patient view, and codes 1 and 8 the doctor view, so a code-2
		// write notifies both the contact and patient views.
		getContext().getContentResolver().notifyChange(notifyUri, null);
		
		boolean isGroupChanged = false;
		
		final int code = getUriMatcher().match(notifyUri);
		if (code == 4 
		 || code == 1
		 || code == 2) {
			isGroupChanged = true;
		}
		if (isGroupChanged) {
			getContext().getContentResolver().notifyChange(
					DBUtils.getInstance(getContext()).getUri(ContactGroupView.class), null);
		}
		boolean condition = false;
		final int code0 = getUriMatcher().match(notifyUri);
		if (code0 == 2 || code0 == 7) {
			condition = true;
		}
		if (condition) {
			getContext().getContentResolver().notifyChange(
					DBUtils.getInstance(getContext()).getUri(PatientView.class), null);
		}
		boolean condition0 = false;
		final int code1 = getUriMatcher().match(notifyUri);
		if (code1 == 1 || code1 == 8) {
			condition0 = true;
		}
		if (condition0) {
			getContext().getContentResolver().notifyChange(
					DBUtils.getInstance(getContext()).getUri(DoctorView.class), null);
		}
		
	}
}
