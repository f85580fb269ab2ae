package com.garnero.garnero.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Tables are created only when Lida.db is first opened. Raising DB_VERSION calls onUpgrade, which
 * here leaves the existing tables as they are.
 */
public class DBHelper extends SQLiteOpenHelper {
	private static final String DB_NAME = "Lida.db";
	private static final int DB_VERSION = 1;
	private Context context;

	public DBHelper(Context _context) {
		super(_context, DB_NAME, null, DB_VERSION);
		
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
				
		// Ids are TEXT with UNIQUE ... ON CONFLICT REPLACE, so inserting an existing id replaces
		// the whole row instead of failing. Prices and flags are stored as text.
		String sCreateHarbalProduct = " CREATE TABLE IF NOT EXISTS  harbalproduct("
				+ "harbalproduct_id TEXT PRIMARY KEY, "
				+ "harbalproduct_name TEXT, " 
				+ "harbalproduct_price TEXT, "
				+ "harbalproduct_image TEXT,"
				+ "description TEXT,"
				+ "other_details TEXT,"
				+ "show_add_to_cart TEXT "
				+ ", UNIQUE(harbalproduct_id) ON CONFLICT REPLACE) ";
		db.execSQL(sCreateHarbalProduct);

		// The table is named "greantea" while its columns use "greentea_", and queries must spell
		// both that way.
		String sCreateGreenTea = " CREATE TABLE IF NOT EXISTS  greantea("
				+ "greentea_id TEXT PRIMARY KEY, "
				+ "greentea_name TEXT, " 
				+ "greentea_price TEXT, "
				+ "greentea_image TEXT,"
				+ "description TEXT,"
				+ "other_details TEXT,"
				+ "show_add_to_cart TEXT"
				+ ", UNIQUE(greentea_id) ON CONFLICT REPLACE) ";
		db.execSQL(sCreateGreenTea);

		String sCreateImageSlider = " CREATE TABLE IF NOT EXISTS  image_slider("
				+ "image_id TEXT PRIMARY KEY,"
				+ "image TEXT"
				+ ", UNIQUE(image_id) ON CONFLICT REPLACE) ";
		db.execSQL(sCreateImageSlider);

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {}

	/**
	 * 
	 * @param sSql: SQL search query. 
	 * @return cursor
	 */
	public Cursor getLocalData(String sSql) {
		SQLiteDatabase db = getWritableDatabase();
		Cursor cursor = db.rawQuery(sSql, null);
		cursor.moveToLast();
		// The database stays open: the cursor refills its window from it as the caller moves.
		return cursor;
	}
	
	/**
	 * 
	 * @param sSql: SQL Query.
	 */
	public void executeSql(String sSql) {
		SQLiteDatabase db = getWritableDatabase();
		try {
			// A failing statement is only printed and the database is still closed. The caller
			// gets no signal.
			db.execSQL(sSql);
			db.close();
		} catch (Exception e) {
			db.close();
			e.printStackTrace();
		}
	}
	
	/**
	 * This method is used to delete values from local db
	 * @param tblName: table name
	 * @param pkFieldName: primary field name.
	 * @param pkID: primary key value.
	 */
	public void DeleteLocalSqlDb(String tblName, String pkFieldName, String pkID) {
		try {
			SQLiteDatabase localDb = getWritableDatabase();
			// Only pkID is bound as an argument. The table and column names are concatenated into
			// the clause, so they must come from code. An id with no matching row deletes nothing.
			localDb.delete(tblName, pkFieldName + " = ?", new String[]{pkID});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}	

}
