package symeto.appdataanalysis.dbhelper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Stores objects as rows of a table named after their class, one column per field; the int field
 * "id" is the row id. Only int and String fields are kept.
 */
public class SqlImpl extends SQLiteOpenHelper {
	private static final String ID = "id";
	private final Set<Class<?>> created = new HashSet<Class<?>>();

	public SqlImpl(Context context) {
		super(context, "appdataanalysis.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	private static List<Field> columns(Class<?> cls) {
		List<Field> fields = new ArrayList<Field>();
		for (Field field : cls.getDeclaredFields()) {
			if (!Modifier.isStatic(field.getModifiers()) && !ID.equals(field.getName())
					&& (field.getType() == int.class || field.getType() == String.class)) {
				field.setAccessible(true);
				fields.add(field);
			}
		}
		return fields;
	}

	/** The database, with the class's table created on its first use. */
	private synchronized SQLiteDatabase table(Class<?> cls) {
		SQLiteDatabase db = getWritableDatabase();
		if (!created.add(cls)) {
			return db;
		}
		StringBuilder sql = new StringBuilder("create table if not exists ").append(cls.getSimpleName())
				.append('(').append(ID).append(" integer primary key autoincrement");
		for (Field field : columns(cls)) {
			sql.append(',').append(field.getName()).append(field.getType() == int.class ? " integer" : " text");
		}
		db.execSQL(sql.append(')').toString());
		return db;
	}

	/** Adds a row holding the object's current field values. */
	public void insert(Object object) {
		ContentValues values = new ContentValues();
		try {
			for (Field field : columns(object.getClass())) {
				Object value = field.get(object);
				values.put(field.getName(), value == null ? null : value.toString());
			}
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
		table(object.getClass()).insert(object.getClass().getSimpleName(), null, values);
	}

	/** Every row of the class's table, oldest first. */
	public <T> List<T> searchAllData(Class<T> cls) {
		List<T> list = new ArrayList<T>();
		Cursor cursor = table(cls).query(cls.getSimpleName(), null, null, null, null, null, ID);
		try {
			List<Field> columns = columns(cls);
			Field id = cls.getDeclaredField(ID);
			id.setAccessible(true);
			while (cursor.moveToNext()) {
				T row = cls.newInstance();
				id.setInt(row, cursor.getInt(cursor.getColumnIndex(ID)));
				for (Field field : columns) {
					int index = cursor.getColumnIndex(field.getName());
					if (field.getType() == int.class) {
						field.setInt(row, cursor.getInt(index));
					} else {
						field.set(row, cursor.getString(index));
					}
				}
				list.add(row);
			}
		} catch (Exception e) {
			throw new IllegalStateException(e);
		} finally {
			cursor.close();
		}
		return list;
	}

	/** Removes the row with this id. */
	public void deleteById(Class<?> cls, int id) {
		table(cls).delete(cls.getSimpleName(), ID + "=?", new String[] { String.valueOf(id) });
	}
}
