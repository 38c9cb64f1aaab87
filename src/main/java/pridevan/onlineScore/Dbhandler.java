/*
 * Stores the player's local scores in an SQLite table of names and integer scores, and reads back
 * the best ten. The constructor opens the database and creates the table when sqlite_master does
 * not list it. insert_Details adds one row taken from UserName. GetRecordFromDb fills the static
 * localScoreList, which Localtop reads. Each method opens the database if it is not open and
 * closes it before returning.
 */
package pridevan.onlineScore;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

import pridevan.fourcardpokers.UserName;

public class Dbhandler {

	private static final String DATABASE_NAME = "PridevanThreeCardCasinoDb";
	private static final String Table_Name = "ThreeCard";
	private static final int DATABASE_VERSION = 1;
	private static final String CREATE_TABLE = "create table ThreeCard"
			+ "(_id integer primary key autoincrement, "
			+ " Name String ,"
			+ "  SCORE integer "
			+ ")";
	private SQLiteDatabase db = null;
	String _id_key = "_id";
	String _Score_Key = "SCORE";
	String _User_Name = "Name";
	Context ctx;
	/**
	 * Static, so Localtop can read it without a Dbhandler. It holds name and score strings in
	 * turn, two entries per row.
	 */
	public static ArrayList <String> localScoreList=new ArrayList<String>();
	public Dbhandler(Context ctx) {
		this.ctx = ctx;
		try {

			// isTableExists closes db, so the create branch below finds it closed and reopens it
			// before running CREATE_TABLE.
			if (dbExists() != true) {
				if (db == null || !db.isOpen()) {

					db = ctx.openOrCreateDatabase(DATABASE_NAME, Context.MODE_WORLD_READABLE, null);
					db.execSQL(CREATE_TABLE);

				}
			} else {
				if (isTableExists(Table_Name) == false) {
					if (db == null || !db.isOpen()) {

						db = ctx.openOrCreateDatabase(DATABASE_NAME, Context.MODE_WORLD_READABLE, null);
						db.execSQL(CREATE_TABLE);

					}
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Returns true whenever openOrCreateDatabase returns a handle, which also happens when the
	 * file is newly created. db is left open.
	 */
	public boolean dbExists() {
		try {
			db = ctx.openOrCreateDatabase(DATABASE_NAME, Context.MODE_WORLD_READABLE, null);
			if (db == null) {
				System.out.println("Database not exists");
				return false;
			} else {
				System.out.println("Database already exists");
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;

	}

	/**
	 * Closes db on every path, so any later use has to reopen it.
	 */
	public boolean isTableExists(String tableName) {
		boolean isExist = false;
		try {
			if (db == null || !db.isOpen()) {
				db = ctx.openOrCreateDatabase(DATABASE_NAME, Context.MODE_WORLD_READABLE, null);
			}
			Cursor cursor = db.rawQuery(
					"select DISTINCT tbl_name from sqlite_master where tbl_name = ?",
					new String[] { tableName });
			if (cursor != null) {
				if (cursor.getCount() > 0) {
					isExist = true;

				}
				cursor.close();
			}
		} catch (Exception ex) {
			System.out.println(ex);
			close();
		}

		close();
		System.out.println("Calling from IsTable Exists function");

		return isExist;
	}

	public void close() {
		if (db != null && db.isOpen()) {
			db.close();
		}
	}

	/**
	 * Returns the row id from SQLiteDatabase.insert, which is -1 when the insert fails. It returns
	 * 0 if an exception is thrown first.
	 */
	public long insert_Details() {
		long row = 0;
		try {

			if (db == null || !db.isOpen()) {
				db = ctx.openOrCreateDatabase(DATABASE_NAME, Context.MODE_WORLD_READABLE, null);

			}
			ContentValues contentValues = new ContentValues();
			contentValues.put(_User_Name, UserName.userName);
			contentValues.put(_Score_Key, UserName.score_);
			System.out.println("Inert In DB");
			row = db.insert(Table_Name, null, contentValues);

			close();

		} catch (Exception e) {
			System.out.println("Error Inert In DB");
			close();
		}

		return row;
	}

	/**
	 * Clears the list first, so repeated calls do not append. Both branches run the same query
	 * (highest SCORE first, at most "10" rows) and differ only in opening db first.
	 */
	public void GetRecordFromDb() {
		try {
			System.out.println("Call record from db1");
			localScoreList.clear();
			if (db != null && db.isOpen()) {
				System.out.println("else part");
				Cursor c = db.query(Table_Name, null, null, null, null, null,
						_Score_Key + " DESC", "10");
				if (c.getCount() > 0) {
					c.moveToFirst();
					for (int i = 0; i < c.getCount(); i++) {
						// Index 0 is _id, because null columns select every column in table order.
						// So 1 is Name and 2 is SCORE. Three rows leave six list entries.
						String local_name = c.getString(1);
						String local_score = c.getString(2);
						localScoreList.add(local_name);
						localScoreList.add(local_score);
						c.moveToNext();
						
					}
				}
				c.close();
			} else {
				db = ctx.openOrCreateDatabase(DATABASE_NAME, Context.MODE_WORLD_READABLE, null);
				Cursor c = db.query(Table_Name, null, null, null, null, null,
						_Score_Key + " DESC", "10");
				if (c.getCount() > 0) {
					c.moveToFirst();
					for (int i = 0; i < c.getCount(); i++) {
						String local_name = c.getString(1);
						String local_score = c.getString(2);
						localScoreList.add(local_name);
						localScoreList.add(local_score);
						
						c.moveToNext();
					}
				}
				c.close();

			}
			close();
		} catch (Exception ex) {
			System.out.println(ex);
			close();
		}
	}

}
