/*
 * Reads city rows from table T_CITY in the "city" database opened through SQLiteAssetHelper, with
 * one shared instance created lazily from AppContext. Two methods return lists sorted by CITY_PYJC
 * with a header entry each time the first letter changes: getCities returns all rows, and
 * getCitiesByQuery returns prefix matches. Entry types: 9 for the leading "#" row, 1 for letter
 * headers, 2 for the first city under a header, and 0 for the rest. Every method opens a readable
 * database and closes it before returning.
 */
package com.valtevel.utils;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.valtevel.bean.IndexCity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MyDatabase extends SQLiteAssetHelper {

	private static final String DATABASE_NAME = "city";// 数据库名称
	private static final int DATABASE_VERSION = 1;// 版本
	
	/**
	 * Created on the first getInst call and reused after that.
	 */
	private static MyDatabase mInstance = null;
	
	public static MyDatabase getInst() {
		if (mInstance == null) {
			mInstance = new MyDatabase(AppContext.getInst());
		}
		return mInstance;
	}

	public MyDatabase(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	/**
	 * Returns every city in CITY_PYJC order, grouped under letter headers, with a "#" entry first.
	 */
	public List<IndexCity> getCities() {
		List<IndexCity> list = new ArrayList<IndexCity>();
		SQLiteDatabase db = this.getReadableDatabase();// 可读Database

		String ID;
		String CITY_NAME;
		String CITY_PY;
		String CITY_PYJC;
		String CODE_FOUR;

		String lastJC = "";
		int type = 1;

		// The "#" entry has type 9 and no name; only getCities adds it.
		IndexCity item = new IndexCity();
		item.setType(9);
		item.setCity_pyjc("#");
		list.add(item);

		// 查询结果并支持按照指定格式排序
		Cursor cursor = db
				.rawQuery(
						"select ID, CITY_NAME, CITY_PY, CITY_PYJC, CODE_FOUR from T_CITY order by CITY_PYJC",
						null);
		while (cursor.moveToNext()) {

			ID = cursor.getString(0);
			CITY_NAME = cursor.getString(1);
			CITY_PY = cursor.getString(2);
			CITY_PYJC = cursor.getString(3);
			CODE_FOUR = cursor.getString(4);
			
			// CITY_PYJC must be non-null and non-empty for charAt(0). Because rows come sorted by
			// CITY_PYJC, each first letter gets one header.
			if (!lastJC.equals(String.valueOf(CITY_PYJC.charAt(0)))) {
				item = new IndexCity();
				lastJC = String.valueOf(CITY_PYJC.charAt(0));
				item.setCity_name(lastJC);
				item.setCity_pyjc(lastJC);
				item.setType(1);
				list.add(item);
				type = 1;
			}

			// Example: rows BJ, BD, CD give header B (1), BJ (2), BD (0), header C (1), CD (2).
			type = type == 1 ? 2 : 0;

			item = new IndexCity();
			item.setId(ID);
			item.setCity_name(CITY_NAME);
			item.setCity_py(CITY_PY);
			item.setCity_pyjc(CITY_PYJC);
			item.setType(type);
			item.setCode_four(CODE_FOUR);
			list.add(item);

			type = 0;
		}

		cursor.close();
		// The database is closed after every query, and the next call reopens it through
		// getReadableDatabase.
		db.close();
		return list;
	}
	
	/**
	 * Same grouping as getCities but limited to rows whose name, pinyin or initials start with
	 * searchText, and without the "#" entry.
	 */
	public List<IndexCity> getCitiesByQuery(String searchText) {
		List<IndexCity> list = new ArrayList<IndexCity>();
		SQLiteDatabase db = this.getReadableDatabase();// 可读Database

		String ID;
		String CITY_NAME;
		String CITY_PY;
		String CITY_PYJC;
		String CODE_FOUR;

		String lastJC = "";
		int type = 1;
		
		// Upper-cased and given a trailing %, so "bj" becomes "BJ%", a prefix pattern bound to all
		// three LIKE placeholders.
		searchText = searchText.toUpperCase() + "%";

		// 查询结果并支持按照指定格式排序
		Cursor cursor = db.rawQuery(
				"select ID, CITY_NAME, CITY_PY, CITY_PYJC, CODE_FOUR from T_CITY where CITY_NAME like ? or CITY_PY like ? or CITY_PYJC like ? order by CITY_PYJC",
				new String[] {searchText, searchText, searchText});
		
		while (cursor.moveToNext()) {

			ID = cursor.getString(0);
			CITY_NAME = cursor.getString(1);
			CITY_PY = cursor.getString(2);
			CITY_PYJC = cursor.getString(3);
			CODE_FOUR = cursor.getString(4);
			
			if (!lastJC.equals(String.valueOf(CITY_PYJC.charAt(0)))) {
				IndexCity item = new IndexCity();
				lastJC = String.valueOf(CITY_PYJC.charAt(0));
				item.setCity_name(lastJC);
				item.setCity_pyjc(lastJC);
				item.setType(1);
				list.add(item);
				type = 1;
			}

			type = type == 1 ? 2 : 0;

			IndexCity item = new IndexCity();
			item.setId(ID);
			item.setCity_name(CITY_NAME);
			item.setCity_py(CITY_PY);
			item.setCity_pyjc(CITY_PYJC);
			item.setType(type);
			item.setCode_four(CODE_FOUR);
			list.add(item);

			type = 0;
		}

		cursor.close();
		db.close();
		return list;
	}
	
	/** 结果list<IndexCity> **/
	public List getCitysByCodes(String codes) {
		// Returns the cities whose CODE_FOUR is in a comma-separated list, e.g. "0101,0102". The
		// list is ungrouped, has no type set and no ORDER BY. An empty string splits to one empty
		// code.
		List<IndexCity> list = new ArrayList<IndexCity>();

		SQLiteDatabase db = this.getReadableDatabase();// 可读Database

		String ID;
		String CITY_NAME;
		String CITY_PY;
		String CITY_PYJC;
		String CODE_FOUR;

		// One ? for each of the comma-separated codes, each bound as its own value.
		String[] codeList = codes.split(",");
		Cursor cursor = db
				.rawQuery(
						"select ID, CITY_NAME, CITY_PY, CITY_PYJC, CODE_FOUR from T_CITY where CODE_FOUR in("
								+ TextUtils.join(",", Collections.nCopies(codeList.length, "?")) + ")",
						codeList);
		while (cursor.moveToNext()) {

			ID = cursor.getString(0);
			CITY_NAME = cursor.getString(1);
			CITY_PY = cursor.getString(2);
			CITY_PYJC = cursor.getString(3);
			CODE_FOUR = cursor.getString(4);

			IndexCity item = new IndexCity();
			item.setId(ID);
			item.setCity_name(CITY_NAME);
			item.setCity_py(CITY_PY);
			item.setCity_pyjc(CITY_PYJC);
			item.setCode_four(CODE_FOUR);
			list.add(item);
		}

		cursor.close();
		db.close();

		return list;
	}

	/** 结果IndexCity **/
	public IndexCity getCityByCityName(String cityname) {

		// Finds a city whose short name is a prefix of the given name, or whose CITY_NAME_FULL
		// equals it.
		SQLiteDatabase db = this.getReadableDatabase();// 可读Database

		String ID;
		String CITY_NAME;
		String CITY_PY;
		String CITY_PYJC;
		String CODE_FOUR;

		// Returned as-is when no row matches, so the result is never null; if several rows match,
		// the last one read is returned.
		IndexCity item = new IndexCity();

		Cursor cursor = db
				.rawQuery(
						"select ID, CITY_NAME, CITY_PY, CITY_PYJC, CODE_FOUR from T_CITY where ? like CITY_NAME||'%' or CITY_NAME_FULL = ?",
						new String[] { cityname, cityname });
		while (cursor.moveToNext()) {

			ID = cursor.getString(0);
			CITY_NAME = cursor.getString(1);
			CITY_PY = cursor.getString(2);
			CITY_PYJC = cursor.getString(3);
			CODE_FOUR = cursor.getString(4);

			item = new IndexCity();
			item.setId(ID);
			item.setCity_name(CITY_NAME);
			item.setCity_py(CITY_PY);
			item.setCity_pyjc(CITY_PYJC);
			item.setCode_four(CODE_FOUR);
		}

		cursor.close();
		db.close();

		return item;
	}
}
