// Stands in for andbase (com.ab, not served): builds and drops the tables of annotated model classes.
package com.ab.db.orm;

import android.database.sqlite.SQLiteDatabase;

import com.ab.db.orm.annotation.Column;
import com.ab.db.orm.annotation.Id;
import com.ab.db.orm.annotation.Table;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class AbTableHelper {

	/** The @Column fields of a class and of its superclass, one per column name (the class's own wins), the @Id field first. */
	public static List<Field> joinFields(Field[] fields1, Field[] fields2) {
		Map<String, Field> map = new LinkedHashMap<String, Field>();
		for (Field[] fields : new Field[][] { fields1, fields2 }) {
			for (Field field : fields) {
				Column column = field.getAnnotation(Column.class);
				if (column != null && !map.containsKey(column.name())) {
					map.put(column.name(), field);
				}
			}
		}
		List<Field> list = new ArrayList<Field>();
		for (Field field : map.values()) {
			if (field.isAnnotationPresent(Id.class)) {
				list.add(0, field);
			} else {
				list.add(field);
			}
		}
		return list;
	}

	public static void createTablesByClasses(SQLiteDatabase db, Class<?>[] clazzs) {
		for (Class<?> clazz : clazzs) {
			StringBuilder sb = new StringBuilder("CREATE TABLE ").append(tableName(clazz)).append(" (");
			for (Field field : joinFields(clazz.getDeclaredFields(), clazz.getSuperclass().getDeclaredFields())) {
				sb.append(field.getAnnotation(Column.class).name()).append(' ').append(columnType(field.getType()));
				if (field.isAnnotationPresent(Id.class)) {
					sb.append(" primary key autoincrement");
				}
				sb.append(", ");
			}
			sb.setLength(sb.length() - 2);
			db.execSQL(sb.append(")").toString());
		}
	}

	public static void dropTablesByClasses(SQLiteDatabase db, Class<?>[] clazzs) {
		for (Class<?> clazz : clazzs) {
			db.execSQL("DROP TABLE IF EXISTS " + tableName(clazz));
		}
	}

	private static String tableName(Class<?> clazz) {
		return clazz.getAnnotation(Table.class).name();
	}

	private static String columnType(Class<?> type) {
		if (type == int.class || type == Integer.class || type == long.class || type == Long.class
				|| type == short.class || type == Short.class) {
			return "INTEGER";
		}
		if (type == float.class || type == Float.class || type == double.class || type == Double.class) {
			return "REAL";
		}
		if (type == byte[].class) {
			return "BLOB";
		}
		return "TEXT";
	}
}
