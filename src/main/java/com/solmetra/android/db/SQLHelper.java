/*
 * Opens database.db at version 1 and creates the channel table on first use. Raising the version
 * drops the table and recreates it, so every stored channel is lost.
 */
package com.solmetra.android.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The channel table of database.db: one row per channel shown in the left menu.
 */
public class SQLHelper extends SQLiteOpenHelper {
	public static final String DB_NAME = "database.db";
	private static final int VERSION = 1;

	public SQLHelper(Context context) {
		super(context, DB_NAME, null, VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// _id is the local autoincrement key; id holds the server's channel id separately.
		db.execSQL("create table if not exists channel(_id integer primary key autoincrement,"
				+ "status integer,sort integer,code text,url text,remark text,model text,img2 text,"
				+ "targetwintype integer,customizable integer,img1 text,id integer)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("drop table if exists channel");
		onCreate(db);
	}
}
