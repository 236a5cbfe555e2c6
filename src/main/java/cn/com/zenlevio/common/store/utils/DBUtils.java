/*
 * Maps annotated bean classes to rows behind a content provider by reflection: @Table names the
 * table path under a content URI, @Column names each column, @Id marks the key, and
 * @FieldAnnotation marks the field that update filters on. A constructor works out the provider
 * authority from the context and stores it in static fields, which getUri reads for every
 * operation. Queries turn a bean's non-null columns into an AND-joined equality selection and map
 * each result row back into a new bean. Update, delete and insert collect column values the same
 * way and hand them to the ContentResolver. Reflection failures are logged or printed rather than
 * thrown to the caller.
 */
package cn.com.zenlevio.common.store.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.support.v4.app.c;
import android.support.v4.app.r;

import cn.com.lo.util.Logger;
import cn.com.zenlevio.common.annotation.FieldAnnotation;
import cn.com.zenlevio.common.store.MedicalProvider;
import cn.com.zenlevio.common.utils.MedicalDisplayUtils;

import com.ab.db.orm.AbTableHelper;
import com.ab.db.orm.annotation.Column;
import com.ab.db.orm.annotation.Id;
import com.ab.db.orm.annotation.Table;

import java.lang.reflect.Field;
import java.sql.Blob;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

public class DBUtils {
    /**
     * Only ever read by getInstance here; nothing shown assigns it, so it stays null.
     */
    private static DBUtils instance;
    /**
     * Starts as the provider's package name and is overwritten by every public constructor call,
     * so the last DBUtils built decides the authority for all objects.
     */
    public static String AUTHORITY = MedicalProvider.class.getPackage().getName();

    /**
     * Kept in step with AUTHORITY; getUri builds every table URI from it.
     */
    public static Uri AUTHORITY_URI = Uri.parse("content://" + AUTHORITY);

    final String TAG = DBUtils.class.getSimpleName();

    /**
     * Serializes the reflection in update and delete and all of insert. Each DBUtils object has
     * its own lock, so it only orders calls made through the same object.
     */
    private final ReentrantLock lock = new ReentrantLock();

    private Context context;

    private static final int TYPE_NOT_INCREMENT = 0;
    private static final int TYPE_INCREMENT = 1;

    /**
     * Makes setContentValues build the "(cols) values(...)" text form.
     */
    private static final int METHOD_INSERT = 0;
    /**
     * Makes setContentValues build the "col='v'," text form instead.
     */
    private static final int METHOD_UPDATE = 1;

    /**
     * Leaves context null, so the query and write methods can't be used on such an object.
     */
    private DBUtils() {

    }

    public DBUtils(Context context) {
        super();
        this.context = context;
        // The authority is the provider package plus "." and a version-specific string resource.
        // If neither version check matches, the authority is just the provider package, and
        // the c.e() suffix is then appended to it. It is built in a local and stored
        // once: other threads construct DBUtils at the same time and must never read a half-built
        // authority.
        String authority = MedicalProvider.class.getPackage().getName();
        if (MedicalDisplayUtils.isPatientVersion(context)) {
            authority = MedicalProvider.class.getPackage().getName() + "."
                    + context.getString(r.g);
        } else if (MedicalDisplayUtils.isDoctorVersion(context)) {
            authority = MedicalProvider.class.getPackage().getName() + "."
                    + context.getString(r.o);
        }
        
        if (c.e()) {
        	authority = authority+"."+context.getString(r.j);
		}
        AUTHORITY = authority;
        AUTHORITY_URI = Uri.parse("content://" + authority);
    }

    /**
     * While instance is null this builds a new DBUtils on every call, and so the authority is
     * worked out again each time.
     */
    public static DBUtils getInstance(Context context) {
        if (instance == null) {
            return new DBUtils(context);
        }
        return instance;
    }

    public String getAuthority() {
        return AUTHORITY;
    }

    /**
     * 获取存储 Class 的 数据库URI
     */
    public Uri getUri(Class cls) {
        // The class must carry @Table; without it tb is null and the next line throws. For
        // RecentConversation the result is AUTHORITY_URI plus "/recent_conversation".
        Table tb = (Table) cls.getAnnotation(Table.class);
        return Uri.withAppendedPath(AUTHORITY_URI, tb.name());
    }

    /**
     * 根据Bean查询实体
     */
    private Cursor getCursor(Object entity) throws Exception {
        Cursor cursor;
        // Selection is built from every non-null @Column field except @Id, and @FieldAnnotation
        // fields are included too, so they narrow the query like any other column.
        StringBuffer sb = new StringBuffer();
        Uri uri = getUri(entity.getClass());

        List<String> params = new ArrayList<String>();
        int s = 0;

        // Only the class's own fields and its direct superclass's fields are scanned; fields
        // further up the hierarchy are ignored.
        List<Field> fillist =
                AbTableHelper.joinFields(entity.getClass().getDeclaredFields(), entity.getClass()
                        .getSuperclass().getDeclaredFields());

        for (int i = 0; i < fillist.size(); i++) {
            if (fillist.get(i).isAnnotationPresent(Column.class)
                    && !fillist.get(i).isAnnotationPresent(Id.class)) {

                Column column = fillist.get(i).getAnnotation(Column.class);
                Object object;
                fillist.get(i).setAccessible(true);
                object = fillist.get(i).get(entity);
                if (object != null) {
                    // Example: owerId "u1" and target "t9" set, the rest null, gives "ower_id =?
                    // AND target =? AND " with args ["u1", "t9"], in the field order returned by
                    // joinFields.
                    sb.append(column.name() + " =? AND ");
                    params.add(object.toString());
                    s++;
                }

            }
        }

        String selectionClause = null;
        if (sb.length() > 0) {
            // Cutting at the last "AND" leaves "ower_id =? AND target =? ". If no field was set,
            // the selection stays null and the array is empty, so every row of the table matches.
            selectionClause = sb.substring(0, sb.lastIndexOf("AND"));
        }
        String[] selectionArg = new String[s];
        for (int i = 0; i < params.size(); i++) {
            selectionArg[i] = params.get(i);
        }
        cursor =
                context.getContentResolver().query(uri, null, selectionClause,
                        selectionArg, null);

        return cursor;

    }

    /**
     * 把数据库里的记录映射成实体 Bean
     */
    private <T> T buildBean4Cursor(Cursor cursor, Class<T> cls) throws Exception {
        // The bean class needs an accessible no-argument constructor for newInstance to succeed.
        T model = cls.newInstance();
        List<Field> fillist =
                AbTableHelper.joinFields(model.getClass().getDeclaredFields(), model.getClass()
                        .getSuperclass().getDeclaredFields());

        for (Field f : fillist) {

            // @Id columns are not read back, so the returned bean keeps the default key value.
            if (!f.isAnnotationPresent(Id.class) && f.isAnnotationPresent(Column.class)) {

                Column column = f.getAnnotation(Column.class);
                f.setAccessible(true);
                int index = cursor.getColumnIndex(column.name());
                if (index != -1) {
                    // isAssignableFrom means a field typed String or any supertype of it takes
                    // getString. Fields of other types, such as long or Date, are left unset here.
                    if (f.getType().isAssignableFrom(String.class)) {
                        f.set(model, cursor.getString(index));
                    } else if (f.getType().isAssignableFrom(Integer.class)) {
                        // Integer fields get the boxed getInt value; primitive int fields don't
                        // match this test and are skipped.
                        f.set(model, cursor.getInt(index));
                    }
                }
            }
        }
        return model;
    }

    /**
     * 根据Bean查询实体单个实体
     */
    @SuppressWarnings("unchecked")
    public <T> T query(T entity) {
        T t = null;
        Cursor cursor = null;
        try {
            cursor = getCursor(entity);
            if (null != cursor) {
                // Only the first matching row is mapped; any further rows are ignored.
                if (cursor.moveToFirst()) {
                    t = (T) buildBean4Cursor(cursor, entity.getClass());
                }
            }
        } catch (Exception e) {
            // Any failure, including a bad @Table or a missing constructor, ends with null being
            // returned, the same as when no row matches.
            Logger.logException(TAG, "数据库查询异常", e);
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return t;
    }

    /**
     * 根据Bean查询实体集合
     */
    public <T> List<T> queryList(T entity) {

        List<T> list = new ArrayList<T>();

        Cursor cursor = null;
        try {
            cursor = getCursor(entity);

            // A null cursor or no rows gives an empty list. An exception partway through keeps the
            // beans already added.
            while (null != cursor && cursor.moveToNext()) {
                list.add((T) buildBean4Cursor(cursor, entity.getClass()));
            }

        } catch (Exception e) {
            Logger.logException(TAG, "数据库查询异常", e);
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }

        return list;
    }

    /**
     * 根据Bean更新实体
     */
    public int update(Object entity) {

        // Non-null plain columns become the new values, written as strings. The non-null
        // @FieldAnnotation column becomes the WHERE clause, and if several exist the last one
        // scanned wins. Only the reflection step holds the lock. The provider call runs after the
        // lock is released, and it still runs if reflection failed, with whatever was collected.
        // Without a filter value nothing is updated.
        ContentValues mContentValues = new ContentValues();
        Uri uri = getUri(entity.getClass());
        // 因为Update的对象难确定Where,所以不建议同时update多个对象
        String whereValue = null;
        String whereStr = null;
        try {
            lock.lock();
            List<Field> fillist =
                    AbTableHelper.joinFields(entity.getClass().getDeclaredFields(), entity
                            .getClass().getSuperclass().getDeclaredFields());
            for (Field f : fillist) {
                // FieldAnnotation不存到数据库,方便存放传递参数来过滤条件
                if (f.isAnnotationPresent(Column.class) && !f.isAnnotationPresent(Id.class)
                        && !f.isAnnotationPresent(FieldAnnotation.class)) {

                    Column column = f.getAnnotation(Column.class);

                    Object object;
                    f.setAccessible(true);
                    object = f.get(entity);
                    if (object != null) {
                        // Values go in as toString text, so an Integer 3 is stored as "3" and the
                        // column's declared type is left to the provider.
                        mContentValues.put(column.name(), object.toString());
                    }

                } else if (f.isAnnotationPresent(FieldAnnotation.class)
                        && f.isAnnotationPresent(Column.class)) {
                    Column column = f.getAnnotation(Column.class);

                    Object object;
                    f.setAccessible(true);
                    object = f.get(entity);
                    if (object != null) {
                        // Example: owerId "u1" and unreadCount 0 on a RecentConversation give
                        // values {unread_count: "0"} and where "ower_id = ?" with ["u1"], so every
                        // row owned by "u1" is changed.
                        whereStr = column.name() + " = ?";
                        whereValue = object.toString();
                    }

                }
            }

        } catch (Exception e) {
            Logger.logException(TAG, "更新数据异常", e);
        } finally {
            lock.unlock();
        }
        if (whereStr == null) {
            return 0;
        }
        // getUri and this provider call sit outside the try, so their exceptions reach the caller.
        // The returned count comes from the provider.
        return context.getContentResolver().update(uri, mContentValues, whereStr,
                new String[] {
                    whereValue
                });
    }

    /**
     * 根据Bean删除实体
     */
    public int delete(Object entity) {
        // Unlike update, every non-null non-@Id column, @FieldAnnotation included, becomes part of
        // the AND-joined filter.
        StringBuffer sb = new StringBuffer();
        Uri uri = getUri(entity.getClass());

        List<String> params = new ArrayList<String>();
        String[] selectionArg = null;
        try {
            lock.lock();

            int s = 0;
            List<Field> fillist =
                    AbTableHelper.joinFields(entity.getClass().getDeclaredFields(), entity
                            .getClass().getSuperclass().getDeclaredFields());

            for (int i = 0; i < fillist.size(); i++) {
                if (fillist.get(i).isAnnotationPresent(Column.class)
                        && !fillist.get(i).isAnnotationPresent(Id.class)) {

                    Column column = fillist.get(i).getAnnotation(Column.class);
                    Object object;
                    fillist.get(i).setAccessible(true);
                    object = fillist.get(i).get(entity);
                    if (object != null) {
                        sb.append(column.name() + " =? AND ");
                        params.add(object.toString());
                        s++;
                    }

                }
            }

            // 去掉末尾多余的 AND
            if (sb.length() > 0) {
                // Example: "ower_id =? AND target =? AND " becomes "ower_id =? AND target =? ".
                // With no non-null fields the clause is left empty.
                sb.delete(sb.lastIndexOf("AND"), sb.length());
            }
            selectionArg = new String[s];
            for (int i = 0; i < params.size(); i++) {
                selectionArg[i] = params.get(i);
            }

        } catch (Exception e) {
            Logger.logException(TAG, "删除数据异常", e);
        } finally {
            lock.unlock();
        }
        // Runs after the lock is released; the deleted-row count comes from the provider.
        return context.getContentResolver().delete(uri, sb.toString(), selectionArg);
    }

    /**
     * 从Cursor中获取Object
     */
    @SuppressWarnings({
            "unchecked", "rawtypes"
    })
    public <T> T getObjFromCursor(Cursor cursor, Class<T> cls) {
        // Unlike buildBean4Cursor, this also fills @Id fields and handles more types. Any
        // exception makes the whole result null; an SQL NULL leaves a primitive int field at
        // its default.
        T model = null;
        // Unlike buildBean4Cursor, this also fills @Id fields and handles more types. The caller
        // positions the cursor and keeps ownership of it; nothing here moves or closes it.
        try {
            model = cls.newInstance();
            List<Field> fillist =
                    AbTableHelper.joinFields(model.getClass().getDeclaredFields(), model.getClass()
                            .getSuperclass().getDeclaredFields());
            for (Field f : fillist) {
                if (f.isAnnotationPresent(Column.class)) {
                    Object object = null;
                    Column column = f.getAnnotation(Column.class);
                    f.setAccessible(true);
                    Class type = f.getType();
                    int index = cursor.getColumnIndex(column.name());
                    // Columns missing from the cursor are skipped, so the field keeps its default.
                    if (index < 0) {
                        continue;
                    }
                    if (int.class == type || Integer.class == type) {
                        // A primitive int can't hold null, so an SQL NULL leaves it at its
                        // default, while an Integer field is set to null.
                        if (int.class == type && cursor.isNull(index)) {
                            continue;
                        }
                        object = cursor.isNull(index) ? null : cursor.getInt(index);
                    } else if (String.class == type) {
                        object = cursor.getString(index);
                    } else if (long.class == type || Long.class == type) {
                        object = cursor.getLong(index);
                    } else if (f.getType() == float.class || f.getType() == Float.class) {
                        object = cursor.getFloat(index);
                    } else if (f.getType() == short.class || f.getType() == Short.class) {
                        object = cursor.getShort(index);
                    } else if (f.getType() == double.class || f.getType() == Double.class) {
                        object = cursor.getDouble(index);
                    } else if (Date.class == type) {
                        // The column is read as epoch milliseconds, the same form setContentValues
                        // writes for Date fields.
                        Date dateVal = new Date();
                        dateVal.setTime(cursor.getLong(index));
                        object = dateVal;
                    } else if (Blob.class == type) {
                        object = cursor.getBlob(index);
                    } else if (char.class == type) {
                        // Only a primitive char field reaches here, and it takes the first
                        // character of the text. A null or empty value leaves the field unchanged.
                        String txt = cursor.getString(index);
                        if (txt != null && txt.length() > 0) {
                            object = txt.charAt(0);
                        } else {
                            continue;
                        }
                    } else if (f.getType() == boolean.class || f.getType() == Boolean.class) {
                        String txt = cursor.getString(index);
                        // Only the text "true" or "1" maps to true; "0", any other text or NULL
                        // maps to false.
                        if ("true".equals(txt) || "1".equals(txt)) {
                            object = true;
                        } else {
                            object = false;
                        }
                    } else {
                        // Field types not listed above are left unset instead of failing the whole
                        // bean.
                        continue;
                    }
                    f.set(model, object);
                }
            }

        } catch (Exception e) {
            // Any failure discards the partly filled bean and returns null.
            e.printStackTrace();
            model = null;
        }

        return model;

    }

    /**
     * 把一个Bean实体插入数据库中
     */
    public long insert(Object object) {
        // Defaults to auto-increment, so the @Id field is left out and the database assigns the
        // key.
        return insert(object, true);
    }

    /**
     * 把一个Bean实体插入数据库中
     */
    public long insert(Object object, boolean isIncrement) {
        // 主键自增
        try {
            lock.lock();

            ContentValues contentValues = new ContentValues();
            // With isIncrement false, a primitive int @Id is boxed and never null, so it is always
            // sent, for example "0" for a bean whose key was never set.
            if (isIncrement) {
                setContentValues(object, contentValues, TYPE_INCREMENT, METHOD_INSERT);
            } else {
                setContentValues(object, contentValues, TYPE_NOT_INCREMENT, METHOD_INSERT);
            }
            // The provider's result is not read, so callers can't learn the new row's id. The
            // method returns -1 whether or not the insert worked.
            context.getContentResolver().insert(getUri(object.getClass()), contentValues);
        } catch (Exception e) {
            Logger.logError(TAG, "[insert] into DB Exception.");
            e.printStackTrace();
        } finally {
            lock.unlock();
        }

        return -1;
    }

    /** 拼装设置 content value 字段 （返回BUFFER拼装好的SQL语句） */
    private String setContentValues(Object object, ContentValues contentValues, int isIncrement,
            int method)
            throws IllegalAccessException {
        // Beside filling contentValues, this builds SQL-like text; insert ignores that text and
        // only uses contentValues.
        StringBuffer fieldSub = new StringBuffer("(");
        StringBuffer valueSub = new StringBuffer(" values(");
        StringBuffer sql = new StringBuffer(" ");

        List<Field> fillist =
                AbTableHelper.joinFields(object.getClass().getDeclaredFields(), object.getClass()
                        .getSuperclass().getDeclaredFields());

        for (Field f : fillist) {
            if (f.isAnnotationPresent(Column.class)) {
                Column column = f.getAnnotation(Column.class);

                Object object2;
                f.setAccessible(true);

                object2 = f.get(object);

                // Null fields are never written, so an insert leaves those columns to their
                // database defaults.
                if (object2 == null
                        || (isIncrement == TYPE_INCREMENT && f.isAnnotationPresent(Id.class))) {
                    continue;
                }

                Class<?> type = f.getType();
                if (Date.class == type) {
                    // Dates are stored as epoch milliseconds and are kept out of the SQL text
                    // forms.
                    contentValues.put(column.name(), ((Date) object2).getTime());
                } else {
                    String newVal = String.valueOf(object2);
                    contentValues.put(column.name(), newVal);
                    if (method == METHOD_INSERT) {
                        fieldSub.append(column.name()).append(",");
                        // Example for insert: ower_id "u1" and target "t9" give "(ower_id,target)
                        // values('u1','t9',"; the trailing commas are trimmed below.
                        valueSub.append("'").append(newVal).append("',");
                    } else {
                        sql.append(column.name()).append("='").append(newVal).append("',");
                    }
                }
            }
        }

        if (method == METHOD_INSERT) {
            // Each trim drops the last comma, which gives "(ower_id,target) values('u1','t9')".
            fieldSub.deleteCharAt(fieldSub.length() - 1).append(")");
            valueSub.deleteCharAt(valueSub.length() - 1).append(")");
            sql = fieldSub.append(valueSub);
        } else {
            // Update form example: " ower_id='u1'," becomes " ower_id='u1' ".
            sql.deleteCharAt(sql.length() - 1).append(" ");
        }

        return sql.toString();
    }

}
