/*
 * Creates the local SQLite database "sin" with the tables t_video, t_favorite and t_msgh, and
 * offers static helpers that read and write them. Every helper reaches the database through the
 * instance from getSQLiteDBHelper, which is built on the first call with that call's Context and
 * reused afterwards. Video and favorite writes are upserts: a query on the key column decides
 * between updating content and u_time or inserting a new row. Message-history writes always
 * insert. Favorites can also be checked for existence and deleted by f_id.
 */
package app.sun0769.com.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.wellevio.android.util.MyDateUtil;

public class DatabaseOpenHelper extends SQLiteOpenHelper {

	/**
	 * Database file name passed to SQLiteOpenHelper; each helper call opens this same database.
	 */
	private static final String DBNAME = "sin";
	/**
	 * Cached single instance returned by getSQLiteDBHelper.
	 */
	private static DatabaseOpenHelper databaseOpenHelper;
	/**
	 * Raising this value makes onUpgrade run on existing installs, which drops and recreates every
	 * table and loses the stored rows.
	 */
	private static final int VERSION = 1;//数据库版本

	public final static String VIDEO_ID = "video_id";
	public final static String I_DATE = "i_time";
	public final static String U_DATE = "u_time";
	public final static String MSG_DATA = "content";
	public static String t_video = "t_video";

	public final static String MSG_F_ID = "f_id";
	/**
	 * Same column name as MSG_F_ID; both refer to the f_id column, which exists in t_favorite and
	 * t_msgh.
	 */
	public final static String FAVORITE_ID = "f_id";
	public final static String F_TYPE = "f_type";
	public static String t_favorite = "t_favorite";

	public final static String MSG_USER_ID = "muser_id";
	public final static String MSG_CHAT_TYPE = "chat_type";
	public static String t_msgh = "t_msgh";

	public DatabaseOpenHelper(Context context) {
		super(context, DBNAME, null, VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Column names in these statements must match the string constants above, since the
		// helpers address columns only through those constants.
		String video_sql = "create table t_video(_id integer primary key autoincrement,video_id text,i_time text,u_time text,content text)";

		db.execSQL(video_sql);

		String t_favorite_sql = "create table t_favorite(_id integer primary key autoincrement,f_id text,i_time text,u_time text,f_type integer,content text)";

		db.execSQL(t_favorite_sql);

		String t_msgh_sql = "create table t_msgh(_id integer primary key autoincrement,i_time text,u_time text,f_id text,muser_id text,chat_type integer ,content text)";
		db.execSQL(t_msgh_sql);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// 删除旧表后重建
		db.execSQL("DROP TABLE t_video");
		db.execSQL("DROP TABLE t_favorite");
		db.execSQL("DROP TABLE t_msgh");
		
		onCreate(db);
	}

	/**
	 * Lazily builds the instance on first use; later calls ignore their context argument.
	 */
	public static DatabaseOpenHelper getSQLiteDBHelper(Context context) {
		if (databaseOpenHelper == null) {
			databaseOpenHelper = new DatabaseOpenHelper(context);
		}
		return databaseOpenHelper;
	}

	/**
	 * Appends one t_msgh row with no duplicate check; i_time and u_time both come from
	 * MyDateUtil.getStringDate().
	 */
	public static void updateMsgHTable(Context context, String msg_s,
			int msg_t, String m_f_id, String m_user_id) {

		SQLiteDatabase database = getSQLiteDBHelper(context)
				.getWritableDatabase();

		ContentValues contentValues = new ContentValues();

		contentValues.put(MSG_CHAT_TYPE, msg_t);
		contentValues.put(MSG_F_ID, m_f_id);
		contentValues.put(MSG_USER_ID, m_user_id);
		contentValues.put(MSG_DATA, msg_s);
		contentValues.put(I_DATE, MyDateUtil.getStringDate());
		contentValues.put(U_DATE, MyDateUtil.getStringDate());

		database.insert(t_msgh, null, contentValues);
	}

	/**
	 * 收藏
	 */
	public static void updateFavoriteTable(Context context, String f_id,
			String msg_s, int msg_t) {

		SQLiteDatabase database = getSQLiteDBHelper(context)
				.getWritableDatabase();
		// Looks up rows whose f_id equals the argument; only whether any row exists is used.
		Cursor cursor = database.query(t_favorite,
				new String[] { "_id" },
				DatabaseOpenHelper.FAVORITE_ID + " =?", new String[] { f_id },
				null, null, null);
		if (cursor != null && cursor.getCount() > 0) {
			// The cursor's position is never read, so only the row count decides between update
			// and insert.
			cursor.moveToFirst();
			ContentValues updatevalue = new ContentValues();

			updatevalue.put(MSG_DATA, msg_s);
			updatevalue.put(F_TYPE, msg_t);
			updatevalue.put(U_DATE, MyDateUtil.getStringDate());
			// Updates every row with this f_id, refreshing content, f_type and u_time while
			// keeping i_time.
			database.update(t_favorite, updatevalue,
						FAVORITE_ID + "=?", new String[] { f_id });

		} else {
			// No existing row, so a new one is inserted with both timestamps set.
			ContentValues contentValues = new ContentValues();

			contentValues.put(FAVORITE_ID, f_id);
			contentValues.put(F_TYPE, msg_t);
			contentValues.put(MSG_DATA, msg_s);
			contentValues.put(I_DATE, MyDateUtil.getStringDate());
			contentValues.put(U_DATE, MyDateUtil.getStringDate());

			database.insert(t_favorite, null, contentValues);
		}

		// The cursor is closed after either branch.
		if (cursor != null)
			cursor.close();

	}

	/**
	 * Same upsert pattern as updateFavoriteTable, keyed on video_id and without a type column.
	 */
	public static void updateVideoTable(Context context, String video_id,
			String msg_s) {
		SQLiteDatabase database = getSQLiteDBHelper(context)
				.getWritableDatabase();
		Cursor cursor = database.query(t_video,
				new String[] { "_id" },
				 DatabaseOpenHelper.VIDEO_ID + " =?", new String[] { video_id },
				null, null, null);
		if (cursor != null && cursor.getCount() > 0) {
			cursor.moveToFirst();
			ContentValues updatevalue = new ContentValues();

			updatevalue.put(MSG_DATA, msg_s);
			updatevalue.put(U_DATE, MyDateUtil.getStringDate());
			database.update(t_video, updatevalue,
						VIDEO_ID + "=?", new String[] { video_id });

		} else {
			ContentValues contentValues = new ContentValues();

			contentValues.put(VIDEO_ID, video_id);
			contentValues.put(MSG_DATA, msg_s);
			contentValues.put(I_DATE, MyDateUtil.getStringDate());
			contentValues.put(U_DATE, MyDateUtil.getStringDate());

			database.insert(t_video, null, contentValues);
		}

		if (cursor != null)
			cursor.close();
	
	}

	/**
	 * 返回是否收藏该id数据...
	 */
	public static boolean queryFavoriteTable(Context context, String f_id) {
		// Stays false when the cursor is null or empty.
		boolean isQuery = false;

		SQLiteDatabase database = getSQLiteDBHelper(context)
				.getReadableDatabase();

		Cursor cursor = database.query(t_favorite, new String[] { "_id" },
				 DatabaseOpenHelper.FAVORITE_ID + "=?", new String[] { f_id },
				null, null, null);

		if (cursor != null && cursor.getCount() > 0) {

			isQuery = true;
		}

		if (cursor != null)
			cursor.close();

		return isQuery;
	}

	/**
	 * Deletes every row with this f_id and returns true when at least one row was removed.
	 */
	public static boolean deleteFavoriteById(Context context, String f_id) {
		SQLiteDatabase database = getSQLiteDBHelper(context)
				.getWritableDatabase();

		int i = database.delete(t_favorite,FAVORITE_ID + "=?" , new String[]{f_id});

		return i > 0;
	}
}
