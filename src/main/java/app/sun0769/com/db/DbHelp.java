/*
 * Reads every favorite row of one f_type from the shared database and turns each stored JSON
 * content string into a NewsVo with Gson. Each object is tagged with the requested type before it
 * is added to the list.
 */
package app.sun0769.com.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.sun0769.com.news.vo.NewsVo;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class DbHelp {
	/**
	 * 按类型得到全部收藏记录...
	 */
	public static List<NewsVo> getFavoriteVo2Table(Context context, String f_type) {

		SQLiteDatabase database = DatabaseOpenHelper.getSQLiteDBHelper(context)
				.getWritableDatabase();
		// The string argument is compared with the integer f_type column; SQLite applies the
		// column's integer affinity, so "1" matches rows stored with 1.
		Cursor cursor = database.query(DatabaseOpenHelper.t_favorite, null,

		DatabaseOpenHelper.F_TYPE + " =? ", new String[] { f_type }, null,
				null, null);

		NewsVo newsVo = null;
		List<NewsVo> list = new ArrayList<NewsVo>();
		Gson gson = new Gson();
		String msg_data = null;
		if (cursor != null && cursor.getCount() > 0) {
			cursor.moveToFirst();
			// Visits rows in the order the query returns them, since no ordering is given.
			for (int i = 0; i < cursor.getCount(); i++) {
				cursor.moveToPosition(i);
				msg_data = cursor.getString(cursor
						.getColumnIndex(DatabaseOpenHelper.MSG_DATA));
				// 获取到对象一一对应内容...
				newsVo = gson.fromJson(msg_data,
						new TypeToken<NewsVo>() {
						}.getType());
				// Overwrites whatever type the JSON held with the requested one.
				newsVo.setType(f_type);
				list.add(newsVo);
			}
		}

		if (cursor != null)
			cursor.close();

		// Empty list when no rows match.
		return list;
	}
}
