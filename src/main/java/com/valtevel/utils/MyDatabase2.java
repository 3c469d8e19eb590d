/*
 * Keeps the app's local SQLite cache and a few login settings behind one SQLiteOpenHelper.
 * onCreate builds every table once, and each content kind then gets its own insert, update, count,
 * list and delete helpers. Callers usually check a count for a key and then choose the insert or
 * the update helper. Picture, story, comic, comment, comic style, tag, dialect, subject and
 * message box rows carry a LOGINNAME column that the caller fills, and most of their lookups
 * filter on it. Many methods close the database handle they used; the next getReadableDatabase or
 * getWritableDatabase call opens it again.
 */
package com.valtevel.utils;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.valtevel.bean.CommentBean;
import com.valtevel.bean.DialectBean;
import com.valtevel.bean.HumorComicBean;
import com.valtevel.bean.HumorComicSubBean;
import com.valtevel.bean.HumorPictureBean;
import com.valtevel.bean.HumorStoryBean;
import com.valtevel.bean.MessageboxBean;
import com.valtevel.bean.NoticeMsgBean;
import com.valtevel.bean.RegionBean;
import com.valtevel.bean.SubjectBean;
import com.valtevel.bean.TagBean;
import com.valtevel.bean.User;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A single helper opens the database file named by DATABASE_NAME. Its schema version is the value
 * held in DATABASE_VERSION when the constructor runs, and getInst replaces that value with the
 * app's versionCode first.
 */
public class MyDatabase2 extends SQLiteOpenHelper {
	/**
	 * File name of the SQLite database in the app's database directory. Changing it makes the
	 * helper start an empty database under the new name.
	 */
	private static final String DATABASE_NAME = "text";
	// 实际版本号取自应用的 versionCode
	private static int DATABASE_VERSION = 1;

	/**
	 * Set on the first getInst call and returned on every later one. The public constructor can
	 * still build separate helpers over the same file.
	 */
	private static MyDatabase2 mInstance = null;

	/**
	 * Reads the installed package's versionCode before building the helper, because the
	 * constructor passes DATABASE_VERSION to SQLiteOpenHelper. When the database file already
	 * holds a lower version, the next open therefore runs onUpgrade. Later calls return the cached
	 * instance and skip the package lookup.
	 */
	public static MyDatabase2 getInst() {
		if (mInstance == null) {
			try {
				PackageInfo info = AppContext.getInst().getPackageManager()
						.getPackageInfo(AppContext.getInst().getPackageName(), 0);
				DATABASE_VERSION = info.versionCode;
			} catch (PackageManager.NameNotFoundException e) {
				// When the package lookup fails, DATABASE_VERSION keeps its previous value (1 on a
				// fresh process), and the helper is still created with it.
				e.printStackTrace();
			}

			mInstance = new MyDatabase2(AppContext.getInst());
		}
		return mInstance;
	}

	/**
	 * Uses whatever DATABASE_VERSION holds at the moment of the call. A direct call made before
	 * getInst therefore opens with version 1.
	 */
	public MyDatabase2(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	/**
	 * SQLiteOpenHelper calls this only when the database file is first created, starting with the
	 * T_B_FUNNY_PIC picture table. The "if not exists" clauses leave any table that is already
	 * there untouched. Every table has an autoincrement ID. Most server identifiers are stored in
	 * TEXT columns, so the >= and <= filters used further down compare them as strings: '10' sorts
	 * before '9'.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		// 数据库的创建
		db.execSQL("create table if not exists T_B_FUNNY_PIC("
				+ "ID INTEGER PRIMARY KEY AUTOINCREMENT, " + "PIC_ID TEXT NOT NULL, "
				+ "PIC_NAME TEXT, " + "PIC_CONTENT TEXT , "
				+ "PIC_IMAGE_URL TEXT," + "U_TIME TEXT,"
				+ "SUPPORT_PRAISE TEXT," + "SUPPORT_COLLECT TEXT,"
				+ "SUPPORT_SHARE TEXT," + "SUPPORT_COMMENT TEXT,"
				+ "LOGINNAME TEXT,"
				+ "SUPPORT_ID TEXT"
				+ ")");
		// Audio story rows per login name. STORY_AUDIO_LENGTH is TEXT here even though updateStory
		// passes it through String.valueOf and getStoryList reads it back with getInt.
		db.execSQL("create table if not exists T_B_STORY("
				+ "ID INTEGER PRIMARY KEY AUTOINCREMENT, " + "STORY_ID TEXT NOT NULL, "
				+ "STORY_NAME TEXT, " + "STORY_CONTENT TEXT , "
				+ "STORY_AUDIO_URL TEXT," + "STORY_AUDIO_LENGTH TEXT,"
				+ "U_TIME TEXT," + "SUPPORT_PRAISE TEXT,"
				+ "SUPPORT_COLLECT TEXT," + "SUPPORT_SHARE TEXT,"
				+ "SUPPORT_COMMENT TEXT,"
				+ "LOGINNAME TEXT,"
				+ "SUPPORT_ID TEXT"
				+ ")");
		
		// One row per comic sub entry. Update, count and delete identify a row by LOGINNAME,
		// COMIC_ID and COMIC_SUB_ID together.
		db.execSQL("create table if not exists T_B_COMIC("
				+ "ID INTEGER PRIMARY KEY AUTOINCREMENT, " + "COMIC_ID TEXT NOT NULL, "
				+ "COMIC_NAME TEXT, " + "COMIC_SUB_ID TEXT , "
				+ "COMIC_SUB_NAME TEXT," + "COMIC_SUB_CONTENT TEXT,"
				+ "COMIC_SUB_URL TEXT,"
				+ "COMIC_SUB_INDEX TEXT,"
				+ "COMIC_SUB_AUTHOR TEXT,"
				+ "U_TIME TEXT," + "SUPPORT_PRAISE TEXT,"
				+ "SUPPORT_COLLECT TEXT," + "SUPPORT_SHARE TEXT,"
				+ "SUPPORT_COMMENT TEXT,"
				+ "LOGINNAME TEXT,"
				+ "SUPPORT_ID TEXT"
				+ ")");
		
		// Comments hang off an item through SUPPORT_ID. Because that column is NOT NULL, an insert
		// with a null support id is rejected, and SQLiteDatabase.insert reports that by returning
		// -1 rather than throwing.
		db.execSQL("create table if not exists T_B_COMMENT("
				+ "ID INTEGER PRIMARY KEY AUTOINCREMENT, " + "COMMENT_ID TEXT NOT NULL, "
				+ "SUPPORT_ID TEXT NOT NULL,"+"COMMENT_CONTENT TEXT, " 
				+ "COMMENT_AUDIO_LENGTH TEXT , " + "COMMENT_AUDIO_URL TEXT,"
				+ "C_TIME TEXT,"+ "C_USER_ID TEXT," + "T_USER_ID TEXT,"
				+ "LOGINNAME TEXT"
				+ ")");	
		// Display style per comic. COMIC_NAME is NOT NULL, so saveComicStyle with a null name does
		// not add a row.
		db.execSQL("create table if not exists T_B_COMIC_STYLE("
				+ "ID INTEGER PRIMARY KEY AUTOINCREMENT, " + "COMIC_ID TEXT NOT NULL, "
				+ "COMIC_NAME TEXT NOT NULL,"+"COMIC_CONTENT TEXT, " 
				+ "COMIC_BG_URL TEXT , " + "COMIC_LAYOUT_FLAG TEXT,"
				+ "COMIC_BG_COLOR TEXT,"
				+ "LOGINNAME TEXT"
				+ ")");	
		// Tag rows with a parent tag id. saveTag never writes TAG_TYPE, so that column stays null
		// for rows inserted by this class.
		db.execSQL("create table if not exists T_B_TAG("
				+ "ID INTEGER PRIMARY KEY AUTOINCREMENT, " + "TAG_ID TEXT NOT NULL, "
				+ "P_TAG_ID TEXT NOT NULL,"+"TAG_NAME TEXT, " 
				+ "TAG_BG_URL TEXT , " + "TAG_ORDER TEXT,"
				+ "TAG_TYPE TEXT,"
				+ "LOGINNAME TEXT"
				+ ")");	
		// Dialect posts with subject, region, author and praise/collect data copied into each row.
		// The count and list queries below read them without any join.
		db.execSQL("create table if not exists T_B_DIALECT("
				+ "ID INTEGER PRIMARY KEY AUTOINCREMENT, " + "DIALECT_ID TEXT NOT NULL, "
				+ "SUBJECT_ID TEXT NOT NULL,"+"DIALECT_CONTENT TEXT, " 
				+ "DIALECT_AUDIO_LENGTH TEXT , " + "DIALECT_AUDIO_URL TEXT,"
				+ "DIALECT_AUDIT_STATE TEXT,"+ "REGION_ID TEXT," + "REGION_NAME TEXT,"
				+ "IS_PUBLISH_TOP TEXT,"+ "U_TIME TEXT," + "U_USER_ID TEXT,"
				+ "SUBJECT_NAME TEXT," + "TAG_NAME TEXT," +  "USER_SEX TEXT,"
				+ "USER_AGE TEXT," + "USER_NAME TEXT," +  "USER_IMAGE_URL TEXT,"
				+ "IS_PRAISE TEXT," + "IS_COLLECT TEXT," +  "SUPPORT_PRAISE TEXT,"
				+ "SUPPORT_COLLECT TEXT," + "SUPPORT_SHARE TEXT," +  "SUPPORT_COMMENT TEXT,"
				+ "LOGINNAME TEXT,"
				+ "SUPPORT_ID TEXT"
				+ ")");	
		// Subject rows per login name, holding a comment count kept as text.
		db.execSQL("create table if not exists T_B_SUBJECT("
				+ "ID INTEGER PRIMARY KEY AUTOINCREMENT, " + "SUBJECT_ID TEXT NOT NULL, "
				+ "SUBJECT_NAME TEXT NOT NULL,"+"SUBJECT_BG_URL TEXT, " 
				+ "SUBJECT_AUDIO_LENGTH TEXT , " + "SUBJECT_AUDIO_URL TEXT,"
				+ "U_TIME TEXT,"+ "COMMENT_NUM TEXT,"
				+ "LOGINNAME TEXT"
				+ ")");
		// Region catalogue, shared by all users (there is no LOGINNAME column).
		// REGION_PINYIN_FIRST drives the sort order and the letter headers built in getCities.
		db.execSQL("create table if not exists T_B_REGION("
				+ "ID INTEGER PRIMARY KEY AUTOINCREMENT, " + "REGION_ID TEXT NOT NULL, "
				+ "P_REGION_CODE TEXT NOT NULL,"+"REGION_NAME TEXT, "
				+ "REGION_LEVEL TEXT , " + "REGION_PINYIN_FIRST TEXT , "
				+ "REGION_PINYIN TEXT , "+ "ISTOP TEXT , "
				+ "REGION_CODE TEXT," + "U_TIME TEXT"
				+ ")");
		// Conversation entries per login name and partner (TO_USER_ID). COUNT and SEQUENCE have
		// INTEGER affinity, which lets the COUNT+1 and SEQUENCE+1 updates further down do
		// arithmetic inside SQL.
		db.execSQL("create table if not exists T_B_MESSAGEBOX("
				+ "ID INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ "LOGINNAME TEXT,"
				+ "TYPE TEXT,"
				+ "NAME TEXT,"
				+ "CONTENT TEXT,"
				+ "COUNT INTEGER,"
				+ "TIME TEXT,"
				+ "ICON_ID TEXT,"
				+ "RECORD_NUMBER INTEGER,"
				+ "IMG_URL TEXT,"
				+ "SEQUENCE INTEGER,"
				+ "TO_USER_ID INTEGER"
				+ ")");
		// Notice messages. Several methods below match NOTICE_ID against a value their parameter
		// names call a user id.
		db.execSQL("create table if not exists T_B_NOTICEMSG("
				+ "ID INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ "IMG_URL TEXT,"
				+ "USER_NAME TEXT,"
				+ "NOTICE_STATE TEXT,"
				+ "NOTICE_TIME TEXT,"
				+ "NOTICE_CONTENT TEXT,"
				+ "NOTICE_ID TEXT,"
				+ "TO_USER_ID TEXT"
				+ ")");
		// Login code and password pairs, written exactly as saveUserInfo receives them.
		db.execSQL("create table if not exists T_B_USERINFO("
				+ "ID INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ "LOGIN_CODE TEXT,"
				+ "PASSWORD TEXT"
				+ ")");
		// Key/value/name settings. The only key the shown readers query is "region".
		db.execSQL("create table if not exists T_B_PARAM("
				+ "ID INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ "KEY TEXT,"
				+ "VALUE TEXT,"
				+ "NAME TEXT"
				+ ")");
		// Holds the login flag. The getter reads the last row it sees and the updater rewrites all
		// rows.
		db.execSQL("create table if not exists T_B_LOGINFLAG("
				+ "ID INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ "FLAG TEXT "
				+ ")");
		// Holds a login name with the same read-last and update-all pattern as T_B_LOGINFLAG.
		db.execSQL("create table if not exists T_B_LOGINNAME("
				+ "ID INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ "LOGIN_NAME TEXT"
				+ ")");
		// Only the number of rows matters here: getWelFlag returns the row count, not FLAG.
		db.execSQL("create table if not exists T_B_WELPAGE("
				+ "ID INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ "FLAG INTEGER"
				+ ")");
		// Recently chosen regions, newest last by ID. onUpgrade repeats this exact statement.
		db.execSQL("create table if not exists T_B_RECENTLY("
				+ "ID INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ "REGION_NAME TEXT,"
				+ "REGION_ID TEXT"
				+ ")");
	}

	/**
	 * The only schema change applied on upgrade is creating T_B_RECENTLY when it is missing. Any
	 * column or table added to onCreate later will not reach installs that upgrade, unless a
	 * matching statement is added here as well.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// 数据库的更新
		db.execSQL("create table if not exists T_B_RECENTLY("
				+ "ID INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ "REGION_NAME TEXT,"
				+ "REGION_ID TEXT"
				+ ")");
	}
	
	/**
	 * 获取最后登录的用户登录名称
	 */
	public String getLastLoginName() {
		// The last login name lives in the "user_info" SharedPreferences, not in SQLite. It
		// returns "" when saveSelfLogonName has never run.
		SharedPreferences userInfos = AppContext.getInst()
				.getSharedPreferences("user_info", Context.MODE_PRIVATE);
		return userInfos.getString("SELF_LOGON_NAME","");
	}
	
	/**
	 * commit writes synchronously on the calling thread. Its boolean success result is not
	 * checked.
	 */
	public void saveSelfLogonName(String userLogonName) {
		SharedPreferences userInfos = AppContext.getInst()
				.getSharedPreferences("user_info", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = userInfos.edit();
		editor.putString("SELF_LOGON_NAME", userLogonName);
		editor.commit();
	}
	
	/**
	 * Inserts a region row without checking for duplicates. Callers avoid repeats only by checking
	 * getCityCount(regionId) first. getReadableDatabase normally hands back the same writable
	 * handle, which is why the insert succeeds.
	 */
	public void saveRegion(RegionBean msg){
		SQLiteDatabase db = getReadableDatabase();
		ContentValues values = new ContentValues();
		values.put("REGION_ID", msg.getRegionId());
		values.put("P_REGION_CODE", msg.getPRegionCode());
		values.put("REGION_NAME", msg.getRegionName());
		values.put("REGION_LEVEL", msg.getRegionLevel());
		values.put("REGION_PINYIN_FIRST", msg.getRegionPinyinFirst());
		values.put("REGION_PINYIN", msg.getRegionPinyin());
		values.put("ISTOP", msg.getIstop());
		values.put("REGION_CODE", msg.getRegionCode());
		values.put("U_TIME", msg.getUTime());
		db.insert("T_B_REGION", null, values);
	}
	
	/**
	 * Matches rows by REGION_CODE and writes the same getRegionCode value back into that column,
	 * so a row's code never changes here; to re-key a region, delete and insert it instead.
	 * REGION_ID is not part of the SET list and keeps its old value.
	 */
	public void updateRegion(RegionBean msg){
		SQLiteDatabase db = getWritableDatabase();
		db.execSQL("update T_B_REGION set P_REGION_CODE=?,REGION_NAME=?,REGION_LEVEL=?,REGION_PINYIN_FIRST=?,REGION_PINYIN=?,ISTOP=?,REGION_CODE=?,U_TIME=?where " +
					"REGION_CODE=?",new String[] {msg.getPRegionCode(),msg.getRegionName(),msg.getRegionLevel(),msg.getRegionPinyinFirst(),msg.getRegionPinyin(),msg.getIstop(),msg.getRegionCode(),msg.getUTime(),msg.getRegionCode()});		
	}
	
	/**
	 * count(1) always returns exactly one row, so the loop runs once and yields 0 when no region
	 * has this REGION_ID.
	 */
	public int getCityCount(String regionId){
		int count = 0;
		SQLiteDatabase db = getWritableDatabase();
		Cursor cursor = db.rawQuery("select count(1) from T_B_REGION where " +
				"REGION_ID=? ", new String[] { regionId});
		while (cursor.moveToNext()) {
			count = cursor.getInt(0);
			
		}
		cursor.close();
		return count;
	}
	
	/**
	 * Counts every region row. The empty argument array binds nothing because the statement has no
	 * placeholders.
	 */
	public int getCityCount(){
		int count =0;
		SQLiteDatabase db = getWritableDatabase();
		Cursor cursor = db.rawQuery("select count(1) from T_B_REGION ",new String[] {});
		 while(cursor.moveToNext()) {
			 count = cursor.getInt(0);
		}
		 cursor.close();
		 return count;
	}
	
	/**
	 * Builds a flat list for an alphabetic city picker, ordered by REGION_PINYIN_FIRST. Type 9 is
	 * a leading "#" entry, type 1 is a letter header, type 2 is the first city under a header and
	 * type 0 is any other city. Example rows with pinyin "bj", "bd", "cd" give #(9), b(1), bj(2),
	 * bd(0), c(1), cd(2). The handle is closed before returning.
	 */
	public  List<RegionBean> getCities(){
		List<RegionBean> list = new ArrayList<RegionBean>();
		SQLiteDatabase db = getReadableDatabase();
		String lastJC="";
		int type=1;
		RegionBean regionBean=new RegionBean();
		// The "#" entry is added before the query, so the list has one element even when
		// T_B_REGION is empty.
		regionBean.setType(9);
		regionBean.setRegionPinyinFirst("#");
		list.add(regionBean);
		Cursor cursor = db
				.rawQuery(
						"select REGION_ID, P_REGION_CODE, REGION_NAME, REGION_LEVEL, REGION_PINYIN_FIRST,REGION_PINYIN,ISTOP,REGION_CODE from T_B_REGION order by REGION_PINYIN_FIRST",
						null);
		while (cursor.moveToNext()) {
 			String city_pyjc = cursor.getString(4);
 			// Headers come from the first character of REGION_PINYIN_FIRST as stored. A null or
 			// empty value makes charAt or equals throw here. Two rows whose first letters differ
 			// only in case produce separate headers.
 			if(!lastJC.equals(String.valueOf(city_pyjc.charAt(0)))){
 				regionBean = new RegionBean();				
 				lastJC = String.valueOf(city_pyjc.charAt(0));
 				regionBean.setRegionName(lastJC);
 				regionBean.setRegionPinyinFirst(lastJC);
 				regionBean.setType(1);
 				list.add(regionBean);
 				type=1;
 			}
 			if(type==1){
 				type=2;
 			}else{
 				type=0;
 			}
			regionBean = new RegionBean();
			regionBean.setRegionId(cursor.getString(0));
			regionBean.setPRegionCode(cursor.getString(1));
			regionBean.setRegionName(cursor.getString(2));
			regionBean.setRegionLevel(cursor.getString(3));
			regionBean.setRegionPinyinFirst(city_pyjc);
			regionBean.setRegionPinyin(cursor.getString(5));
			regionBean.setIstop(cursor.getString(6));
			regionBean.setRegionCode(cursor.getString(7));
			regionBean.setType(type);
			list.add(regionBean);
			type=0;
		}
		cursor.close();
		// Closes the shared handle; later calls on this helper reopen it through
		// getReadableDatabase or getWritableDatabase.
		db.close();
		return list;
	}
	
	/**
	 * 根据搜索查询匹配城市
	 * 
	 * @param searchText
	 * @return
	 */
	public List<RegionBean> getCitiesByQuery(String searchText) {
        List<RegionBean> list = new ArrayList<RegionBean>();
        SQLiteDatabase db = getReadableDatabase();
        
		// Search text becomes an uppercase prefix pattern, for example "sh" becomes "SH%". SQLite
		// LIKE ignores case for ASCII letters, so the match also finds lowercase stored pinyin.
		// Unlike getCities, the result has no leading "#" entry.
		String searchKey = searchText.toUpperCase();
		searchKey = searchKey + "%";
		String lastJC="";
		int type=1;
		Cursor cursor = db
				.rawQuery(
						"select REGION_ID, P_REGION_CODE, REGION_NAME, REGION_LEVEL, REGION_PINYIN_FIRST,REGION_PINYIN,ISTOP,REGION_CODE from T_B_REGION where REGION_NAME like ? or REGION_PINYIN_FIRST like ? or REGION_PINYIN like ? order by REGION_PINYIN_FIRST",
						new String[] {searchKey,searchKey,searchKey});
		RegionBean regionBean;
		while (cursor.moveToNext()) {
 			String city_pyjc = cursor.getString(4);
 			// Same header and type rules as in getCities, applied only to the matched rows. A
 			// matching row with a null or empty REGION_PINYIN_FIRST throws here as well.
 			if(!lastJC.equals(String.valueOf(city_pyjc.charAt(0)))){
 				regionBean = new RegionBean();				
 				lastJC = String.valueOf(city_pyjc.charAt(0));
 				regionBean.setRegionName(lastJC);
 				regionBean.setRegionPinyinFirst(lastJC);
 				regionBean.setType(1);
 				list.add(regionBean);
 				type=1;
 			}
 			if(type==1){
 				type=2;
 			}else{
 				type=0;
 			}
			regionBean = new RegionBean();
			regionBean.setRegionId(cursor.getString(0));
			regionBean.setPRegionCode(cursor.getString(1));
			regionBean.setRegionName(cursor.getString(2));
			regionBean.setRegionLevel(cursor.getString(3));
			regionBean.setRegionPinyinFirst(city_pyjc);
			regionBean.setRegionPinyin(cursor.getString(5));
			regionBean.setIstop(cursor.getString(6));
			regionBean.setRegionCode(cursor.getString(7));
			regionBean.setType(type);
			list.add(regionBean);
			type=0;
		}

		cursor.close();
        db.close();

        return list;
    }
	
	/**
	 * Takes a comma-separated list of region codes and returns the matching rows in no defined
	 * order, as an untyped list of RegionBean.
	 */
	public  List getCitysByCodes(String codes){
		List list = new ArrayList();
		SQLiteDatabase db = getReadableDatabase();
		// String.split drops trailing empty pieces, so "a,b," gives two codes. An empty input
		// gives one empty code, which only matches rows whose REGION_CODE is ''.
		String[] codeList = codes.split(",");
		Cursor cursor = db
				.rawQuery(
						"select REGION_ID, P_REGION_CODE, REGION_NAME, REGION_LEVEL, REGION_PINYIN_FIRST,REGION_PINYIN,ISTOP,REGION_CODE from T_B_REGION where REGION_CODE in("
						+ TextUtils.join(",", Collections.nCopies(codeList.length, "?")) + ")",
						codeList);
			while (cursor.moveToNext()) {
			RegionBean regionBean = new RegionBean();
			regionBean.setRegionId(cursor.getString(0));
			regionBean.setPRegionCode(cursor.getString(1));
			regionBean.setRegionName(cursor.getString(2));
			regionBean.setRegionLevel(cursor.getString(3));
			regionBean.setRegionPinyinFirst(cursor.getString(4));
			regionBean.setRegionPinyin(cursor.getString(5));
			regionBean.setIstop(cursor.getString(6));
			regionBean.setRegionCode(cursor.getString(7));
			list.add(regionBean);
		}
		cursor.close();
		db.close();
		return list;
	}
	
	/**
	 * The LIKE is reversed: the argument is the left operand, so a row matches when the given name
	 * starts with REGION_NAME. "Shanghai City" matches a stored "Shanghai". When several rows
	 * match, the last one in cursor order wins. With no match, the result is an empty RegionBean
	 * rather than null. A % or _ inside a stored REGION_NAME acts as a wildcard.
	 */
	public RegionBean getCityByCityName(String cityname){
		SQLiteDatabase db = getReadableDatabase();
		RegionBean regionBean;
		Cursor cursor = db
				.rawQuery(
						"select  REGION_ID, P_REGION_CODE, REGION_NAME, REGION_LEVEL, REGION_PINYIN_FIRST,REGION_PINYIN,ISTOP,REGION_CODE from T_B_REGION where ? like REGION_NAME||'%'",
						new String[] { cityname});
			regionBean = new RegionBean();
			while (cursor.moveToNext()) {
			regionBean = new RegionBean();
			regionBean.setRegionId(cursor.getString(0));
			regionBean.setPRegionCode(cursor.getString(1));
			regionBean.setRegionName(cursor.getString(2));
			regionBean.setRegionLevel(cursor.getString(3));
			regionBean.setRegionPinyinFirst(cursor.getString(4));
			regionBean.setRegionPinyin(cursor.getString(5));
			regionBean.setIstop(cursor.getString(6));
			regionBean.setRegionCode(cursor.getString(7));
		}
		cursor.close();
		db.close();
		return regionBean;
	}
	
	/**
	 * Inserts unconditionally. Use getSubjectCount first to choose between this method and
	 * updateSubject.
	 */
	public void saveSubject(String selfLoginName,SubjectBean msg){
		SQLiteDatabase db = getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("SUBJECT_ID", msg.getSubjectId());
		values.put("SUBJECT_NAME", msg.getSubjectName());
		values.put("SUBJECT_BG_URL", msg.getSubjectBgUrl());
		values.put("SUBJECT_AUDIO_LENGTH", msg.getSubjectAudioLength());
		values.put("SUBJECT_AUDIO_URL", msg.getSubjectAudioUrl());
		values.put("U_TIME", msg.getCPublishTime());
		values.put("COMMENT_NUM", msg.getCommentNum());
		values.put("LOGINNAME", selfLoginName);
		db.insert("T_B_SUBJECT", null, values);
		
	}
	/**
	 * Matches on SUBJECT_ID alone, so the selfLoginName argument is not used and rows with that
	 * subject id under every login name are updated.
	 */
	public void updateSubject(String selfLoginName,SubjectBean msg){
		SQLiteDatabase db = getWritableDatabase();
		db.execSQL("update T_B_SUBJECT set SUBJECT_NAME=?,SUBJECT_BG_URL=?,SUBJECT_AUDIO_LENGTH=?,SUBJECT_AUDIO_URL=?,U_TIME=? ,COMMENT_NUM=?where " +
					"SUBJECT_ID=?",new String[] {msg.getSubjectName(),msg.getSubjectBgUrl(),
					msg.getSubjectAudioLength(),msg.getSubjectAudioUrl(),msg.getCPublishTime(),msg.getCommentNum(),String.valueOf(msg.getSubjectId())});		
	}
	/**
	 * Number of rows for this login name and subject id: 0 means not cached yet, and more than 1
	 * means it was inserted more than once.
	 */
	public int getSubjectCount(String selfLoginName,String subjectId){
		int count = 0;
		SQLiteDatabase db = getReadableDatabase();
		Cursor cursor = db.rawQuery("select count(1) from T_B_SUBJECT where " +
				"LOGINNAME=? and SUBJECT_ID=?", new String[] { selfLoginName, subjectId });
		while (cursor.moveToNext()) {
			count = cursor.getInt(0);
			
		}
		cursor.close();
		return count;
	}

	/**
	 * Returns every subject row, whatever the login name. The query has no ORDER BY, so the
	 * reversed list is the opposite of SQLite's scan order.
	 */
	public List<SubjectBean> getSubjectList(String selfLoginName){
		SQLiteDatabase db = getReadableDatabase();
		List<SubjectBean> list = new ArrayList<SubjectBean>();
		Cursor cursor = db
				.rawQuery(
						"select SUBJECT_ID,SUBJECT_NAME,SUBJECT_BG_URL," +
						"SUBJECT_AUDIO_LENGTH,SUBJECT_AUDIO_URL," +
						"U_TIME,COMMENT_NUM " +
						"from T_B_SUBJECT ",
						new String[] {  });
		while (cursor.moveToNext()) {
			SubjectBean msg = new SubjectBean();
			// SUBJECT_ID is stored as text, and getInt converts it; text that is not numeric reads
			// back as 0.
			msg.setSubjectId(cursor.getInt(0));//subjectId
			msg.setSubjectName(cursor.getString(1));//subjectName
			msg.setSubjectBgUrl(cursor.getString(2));//subjectBgUrl
			msg.setSubjectAudioLength(cursor.getString(3));//subjectAudioLabdth
			msg.setSubjectAudioUrl(cursor.getString(4));//subjectAudio_url
			msg.setCPublishTime(cursor.getString(5));//cPublishTime
			msg.setCommentNum(cursor.getString(6));//COMMENT_NUM
			list.add(msg);
		}
		cursor.close();
		Collections.reverse(list);
		return list;
	}
	
	/**
	 * Removes every row for this login name and subject id, including duplicates.
	 */
	public void delectSubject(String selfLoginName,String subjectId){
		SQLiteDatabase db = getWritableDatabase();
		db.execSQL("delete from T_B_SUBJECT where LOGINNAME=? and SUBJECT_ID = ? ", new String[] { selfLoginName,subjectId });
	}
	
	/**
	 * Inserts every column of the dialect bean. Pair it with getDialectCount to avoid duplicates,
	 * because the table has no unique key on DIALECT_ID.
	 */
	public void saveDialect(String selfLoginName,DialectBean msg){
		SQLiteDatabase db = getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("DIALECT_ID", msg.getDialectId());
		values.put("SUBJECT_ID", msg.getSubjectId());
		values.put("DIALECT_CONTENT", msg.getDialectContent());
		values.put("DIALECT_AUDIO_LENGTH", msg.getDialectAudioLength());
		values.put("DIALECT_AUDIO_URL", msg.getDialectAudioUrl());
		values.put("DIALECT_AUDIT_STATE", msg.getDialectAuditState());
		values.put("REGION_ID", msg.getRegionId());
		values.put("REGION_NAME", msg.getRegionName());
		values.put("IS_PUBLISH_TOP", msg.getIsPublishTop());
		values.put("U_TIME", msg.getUTime());
		values.put("U_USER_ID", msg.getUserId());
		values.put("SUBJECT_NAME", msg.getSubjectName());
		values.put("TAG_NAME", msg.getTagName());
		values.put("USER_SEX", msg.getUserSex());
		values.put("USER_AGE", msg.getUserAge());
		values.put("USER_NAME", msg.getUserName());
		values.put("USER_IMAGE_URL", msg.getUserImageUrl());
		values.put("IS_PRAISE", msg.getIsPraise());
		values.put("IS_COLLECT", msg.getIsCollect());
		values.put("SUPPORT_PRAISE", msg.getSupportPraise());
		values.put("SUPPORT_COLLECT", msg.getSupportCollect());
		values.put("SUPPORT_SHARE", msg.getSupportShare());
		values.put("SUPPORT_COMMENT", msg.getSupportComment());
		// SQLite column names are case-insensitive, so "LoginName" fills the LOGINNAME column.
		values.put("LoginName", selfLoginName);
		values.put("SUPPORT_ID", msg.getSupportId());
		db.insert("T_B_DIALECT", null, values);
		
	}
	/**
	 * Rewrites every stored field of one login name's dialect row, matched by DIALECT_ID. Numeric
	 * bean values go through String.valueOf, and the last two bound values are the login name and
	 * dialect id for the WHERE clause.
	 */
	public void updateDialect(String selfLoginName,DialectBean msg){
		SQLiteDatabase db = getWritableDatabase();
		db.execSQL("update T_B_DIALECT set SUBJECT_ID=?,DIALECT_CONTENT=?,DIALECT_AUDIO_LENGTH=?," +
				"DIALECT_AUDIO_URL=?,DIALECT_AUDIT_STATE=?," +
				"REGION_ID=?,REGION_NAME=?," +
				"IS_PUBLISH_TOP=?,U_TIME=?," +
				"U_USER_ID=?,SUBJECT_NAME=?,TAG_NAME=?," +
				"USER_SEX=?,USER_AGE=?,USER_NAME=?," +
				"USER_IMAGE_URL=?,IS_PRAISE=?,IS_COLLECT=?," +
				"SUPPORT_PRAISE=?,SUPPORT_COLLECT=?,SUPPORT_SHARE=?,SUPPORT_COMMENT=?,SUPPORT_ID=? where " +
				"LOGINNAME=? and DIALECT_ID=?",new String[] {String.valueOf(msg.getSubjectId()),msg.getDialectContent(),msg.getDialectAudioLength(),
				msg.getDialectAudioUrl(),msg.getDialectAuditState(),String.valueOf(msg.getRegionId()),msg.getRegionName(),
				String.valueOf(msg.getIsPublishTop()),msg.getUTime(),String.valueOf(msg.getUserId()),msg.getSubjectName(),msg.getTagName(),String.valueOf(msg.getUserSex()),String.valueOf(msg.getUserAge()),
				String.valueOf(msg.getUserName()),msg.getUserImageUrl(),String.valueOf(msg.getIsPraise()),String.valueOf(msg.getIsCollect()),msg.getSupportPraise(),
				msg.getSupportCollect(),msg.getSupportShare(),msg.getSupportComment(),String.valueOf(msg.getSupportId()),selfLoginName,String.valueOf(msg.getDialectId())});		
	}
	
	/**
	 * Counts cached copies of one dialect for one login name; 0 means the insert path is needed.
	 */
	public int getDialectCount(String selfLoginName,String dialectId){
		int count = 0;
		SQLiteDatabase db = getReadableDatabase();
		Cursor cursor = db.rawQuery("select count(1) from T_B_DIALECT where " +
				"LOGINNAME=? and DIALECT_ID=? ", new String[] { selfLoginName, dialectId });
		while (cursor.moveToNext()) {
			count = cursor.getInt(0);
			
		}
		cursor.close();
		return count;
	}
	/**
	 * Counts rows whose DIALECT_ID lies between endDialectId and dialectId inclusive, so dialectId
	 * is the upper bound. The comparison is on text, so dialectId "20" with endDialectId "3"
	 * matches nothing, because "3" is greater than "20" as a string.
	 */
	public int getDialectCount(String selfLoginName,String dialectId,String endDialectId){
		int count = 0;
		SQLiteDatabase db = getReadableDatabase();
		Cursor cursor = db.rawQuery("select count(1) from T_B_DIALECT where " +
				"LOGINNAME=? " +
				"and DIALECT_ID <= ? " +
				"and DIALECT_ID >=?", new String[] { selfLoginName, dialectId,endDialectId });
		while (cursor.moveToNext()) {
			count = cursor.getInt(0);
			
		}
		cursor.close();
		return count;
	}
	/**
	 * Returns up to count rows for this login name with DIALECT_ID at or above dialectId. Rows are
	 * taken newest first by insertion ID, then reversed so the oldest of them comes first.
	 * Example: count "10" with 25 matches gives the last 10 inserted, in insertion order.
	 */
	public List<DialectBean> getDialectList(String selfLoginName,String dialectId,String endDialectId,String count){
		SQLiteDatabase db = getReadableDatabase();
		List<DialectBean> list = new ArrayList<DialectBean>();
		Cursor cursor = db
				.rawQuery(
						"select DIALECT_ID,SUBJECT_ID," +
						"DIALECT_CONTENT,DIALECT_AUDIO_LENGTH," +
						"DIALECT_AUDIO_URL,DIALECT_AUDIT_STATE," +
						"REGION_ID,REGION_NAME," +
						"IS_PUBLISH_TOP,U_TIME," +
						"U_USER_ID,SUBJECT_NAME," +
						"TAG_NAME,USER_SEX," +
						"USER_AGE,USER_NAME," +
						"USER_IMAGE_URL," +
						"IS_PRAISE,IS_COLLECT," +
						"SUPPORT_PRAISE,SUPPORT_COLLECT," +
						"SUPPORT_SHARE,SUPPORT_COMMENT,SUPPORT_ID " +
						"from T_B_DIALECT where LOGINNAME=? and DIALECT_ID >= ? " +
						"order by id desc limit "+Integer.parseInt(count.trim())+" offset 0",
						new String[] { selfLoginName,dialectId });
		while (cursor.moveToNext()) {
			DialectBean msg = new DialectBean();
			msg.setDialectId(cursor.getInt(0));//dialectId
			msg.setSubjectId(cursor.getInt(1));//subjectId
			msg.setDialectContent(cursor.getString(2));//dialectContent
			msg.setDialectAudioLength(cursor.getString(3));//dialectAudio_length
			msg.setDialectAudioUrl(cursor.getString(4));//dialectAudio_url
			msg.setDialectAuditState(cursor.getString(5));//dialectAudit_State
			msg.setRegionId(cursor.getInt(6));//REGION_ID
			msg.setRegionName(cursor.getString(7));//REGION_NAME
			msg.setIsPublishTop(cursor.getInt(8));//IS_PUBLISH_TOP
			msg.setUTime(cursor.getString(9));//uTime
			msg.setUserId(cursor.getInt(10));//uUserId
			msg.setSubjectName(cursor.getString(11));//SUBJECT_NAME
			msg.setTagName(cursor.getString(12));//TAG_NAME
			msg.setUserSex(cursor.getInt(13));//userSex
			msg.setUserAge(cursor.getInt(14));//userAge
			msg.setUserName(cursor.getString(15));//userName
			msg.setUserImageUrl(cursor.getString(16));//userImage_url
			msg.setIsPraise(cursor.getInt(17));//isPraise
			msg.setIsCollect(cursor.getInt(18));//isCollect
			msg.setSupportPraise(cursor.getString(19));//supportPraise
			msg.setSupportCollect(cursor.getString(20));//supportCollect
			msg.setSupportShare(cursor.getString(21));//supportShare
			msg.setSupportComment(cursor.getString(22));//supportComment
			msg.setSupportId(cursor.getInt(23));//supportId
			
			list.add(msg);
		}
		cursor.close();
		Collections.reverse(list);
		return list;
	}
	
	/**
	 * Removes all cached rows of this dialect for the login name.
	 */
	public void delectDialect(String selfLoginName,String dialectId){
		SQLiteDatabase db = getWritableDatabase();
		db.execSQL("delete from T_B_DIALECT where LOGINNAME=? and DIALECT_ID = ?", new String[] { selfLoginName,dialectId });
	}
	
	
	/**
	 * Writes everything except TAG_TYPE. Inserting the same tag twice creates two rows.
	 */
	public void saveTag(String selfLoginName,TagBean msg){
		SQLiteDatabase db = getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("TAG_ID", msg.getTagId());
		values.put("P_TAG_ID", msg.getPTagId());
		values.put("TAG_NAME", msg.getTagName());
		values.put("TAG_BG_URL", msg.getTagBgUrl());
		values.put("TAG_ORDER", msg.getTagOrder());
		values.put("LOGINNAME", selfLoginName);
		db.insert("T_B_TAG", null, values);
		
	}
	/**
	 * Matches on TAG_ID only, so the tag is updated under every login name.
	 */
	public void updateTag(String selfLoginName,TagBean msg){
		SQLiteDatabase db = getWritableDatabase();
		db.execSQL("update T_B_TAG set P_TAG_ID=?,TAG_NAME=?,TAG_BG_URL=?," +
				   "TAG_ORDER=? where TAG_ID=?"
				,new String[] {String.valueOf(msg.getPTagId()),msg.getTagName(),msg.getTagBgUrl(),
					String.valueOf(msg.getTagOrder()),String.valueOf(msg.getTagId())});		
	}
	
	/**
	 * Counts one tag's rows for one login name.
	 */
	public int getTagCount(String selfLoginName,String tagId){
		int count = 0;
		SQLiteDatabase db = getReadableDatabase();
		Cursor cursor = db.rawQuery("select count(1) from T_B_TAG where " +
				"LOGINNAME=? and TAG_ID=?", new String[] { selfLoginName, tagId });
		while (cursor.moveToNext()) {
			count = cursor.getInt(0);
			
		}
		cursor.close();
		return count;
	}
	
	/**
	 * Returns all tag rows for every login name, reversed from scan order. TAG_ORDER is read but
	 * not used for sorting.
	 */
	public List<TagBean> getTagList(String selfLoginName){
		SQLiteDatabase db = getReadableDatabase();
		List<TagBean> list = new ArrayList<TagBean>();
		Cursor cursor = db
				.rawQuery(
						"select TAG_ID,P_TAG_ID,TAG_NAME,TAG_BG_URL,TAG_ORDER " +
						"from T_B_TAG ",
						new String[] {});
		while (cursor.moveToNext()) {
			TagBean msg = new TagBean();
			msg.setTagId(cursor.getInt(0));//tagId
			msg.setPTagId(cursor.getInt(1));
			msg.setTagName(cursor.getString(2));//TAG_name
			msg.setTagBgUrl(cursor.getString(3));//tagBg_url
			msg.setTagOrder(cursor.getInt(4));//TAG_order
			list.add(msg);
		}
		cursor.close();
		Collections.reverse(list);
		return list;
	}
	
	/**
	 * Removes this login name's rows for the tag.
	 */
	public void delectTag(String selfLoginName,String tagId){
		SQLiteDatabase db = getWritableDatabase();
		db.execSQL("delete from T_B_TAG where LOGINNAME=? and TAG_ID = ? ", new String[] { selfLoginName,tagId });
	}
	
	/**
	 * Inserts a comic style. A null comic name violates NOT NULL, and insert then returns -1
	 * without adding a row.
	 */
	public void saveComicStyle(String selfLoginName,HumorComicBean msg){
		SQLiteDatabase db = getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("COMIC_ID", msg.getComicId());
		values.put("COMIC_NAME", msg.getComicName());
		values.put("COMIC_CONTENT", msg.getComicContent());
		values.put("COMIC_BG_URL", msg.getComicGgUrl());
		values.put("COMIC_LAYOUT_FLAG", msg.getComicLayoutFlag());
		values.put("COMIC_BG_COLOR", msg.getComicBgColor());
		values.put("LOGINNAME", selfLoginName);
		db.insert("T_B_COMIC_STYLE", null, values);
		
	}
	/**
	 * Matches on COMIC_ID only, so selfLoginName plays no part and every login name's copy
	 * changes.
	 */
	public void updateComicStyle(String selfLoginName,HumorComicBean msg){
		SQLiteDatabase db = getWritableDatabase();
		db.execSQL("update T_B_COMIC_STYLE set COMIC_NAME=?,COMIC_CONTENT=?,COMIC_BG_URL=?," +
				   "COMIC_LAYOUT_FLAG=?,COMIC_BG_COLOR=? where COMIC_ID=?",new String[] {msg.getComicName(),msg.getComicContent(),
					msg.getComicGgUrl(),msg.getComicLayoutFlag(),msg.getComicBgColor(),String.valueOf(msg.getComicId())});		
	}
	/**
	 * Counts one comic style's rows for one login name.
	 */
	public int getComicStyleCount(String selfLoginName,String comicId){
		int count = 0;
		SQLiteDatabase db = getReadableDatabase();
		Cursor cursor = db.rawQuery("select count(1) from T_B_COMIC_STYLE where " +
				"LOGINNAME=? and COMIC_ID=?", new String[] { selfLoginName, comicId });
		while (cursor.moveToNext()) {
			count = cursor.getInt(0);
			
		}
		cursor.close();
		return count;
	}
	
	/**
	 * Returns all comic style rows for every login name, reversed from scan order.
	 */
	public List<HumorComicBean> getComicStyleList(String selfLoginName){
		SQLiteDatabase db = getReadableDatabase();
		List<HumorComicBean> list = new ArrayList<HumorComicBean>();
		Cursor cursor = db
				.rawQuery(
						"select COMIC_ID,COMIC_NAME,COMIC_CONTENT,COMIC_BG_URL," +
						"COMIC_LAYOUT_FLAG,COMIC_BG_COLOR " +
						"from T_B_COMIC_STYLE ",
						new String[] {  });
		while (cursor.moveToNext()) {
			HumorComicBean msg = new HumorComicBean();
			msg.setComicId(cursor.getInt(0));//comicId
			msg.setComicName(cursor.getString(1));
			msg.setComicContent(cursor.getString(2));//COMIC_content
			msg.setComicGgUrl(cursor.getString(3));//comicBg_url
			msg.setComicLayoutFlag(cursor.getString(4));//comic_layoutFlag
			msg.setComicBgColor(cursor.getString(5));//comic_bg_color
			list.add(msg);
		}
		cursor.close();
		Collections.reverse(list);
		return list;
	}
	
	/**
	 * Deletes by login name and COMIC_ID. supportId is accepted but not bound.
	 */
	public void delectComicStyle(String selfLoginName,String supportId,String comicId){
		SQLiteDatabase db = getWritableDatabase();
		db.execSQL("delete from T_B_COMIC_STYLE where LOGINNAME=? and COMIC_ID=?", new String[] { selfLoginName,comicId });
	}
	
	/**
	 * Inserts a comment. A null support id is rejected by the NOT NULL column.
	 */
	public void saveComment(String selfLoginName,CommentBean msg){
		SQLiteDatabase db = getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("COMMENT_ID", msg.getCommentId());
		values.put("SUPPORT_ID", msg.getSupportId());
		values.put("COMMENT_CONTENT", msg.getCommentContent());
		values.put("COMMENT_AUDIO_LENGTH", msg.getCommentAudioLength());
		values.put("COMMENT_AUDIO_URL", msg.getCommentAudioUrl());
		values.put("C_TIME", msg.getCTime());
		values.put("C_USER_ID", msg.getCUserId());
		values.put("T_USER_ID", msg.getTUserId());
		values.put("LOGINNAME", selfLoginName);
		db.insert("T_B_COMMENT", null, values);
		
	}
	/**
	 * Identifies the row by comment id, support id and login name together. Those three columns
	 * are not in the SET list and stay unchanged.
	 */
	public void updateComment(String selfLoginName,CommentBean msg){
		SQLiteDatabase db = getWritableDatabase();
		db.execSQL("update T_B_COMMENT set COMMENT_CONTENT=?,COMMENT_AUDIO_LENGTH=?," +
				   "COMMENT_AUDIO_URL=?,C_TIME=?,C_USER_ID=?," +
				   "T_USER_ID=? where COMMENT_ID=? and SUPPORT_ID=? and LOGINNAME=?",new String[] {msg.getCommentContent(),String.valueOf(msg.getCommentAudioLength()),
					msg.getCommentAudioUrl(),msg.getCTime(),String.valueOf(msg.getCUserId()),String.valueOf(msg.getTUserId()),String.valueOf(msg.getCommentId()),
					String.valueOf(msg.getSupportId()),selfLoginName});		
	}
	
	/**
	 * Counts a comment id for a login name across every support id.
	 */
	public int getCommentCount(String selfLoginName,String commentId){
		int count = 0;
		SQLiteDatabase db = getReadableDatabase();
		Cursor cursor = db.rawQuery("select count(1) from T_B_COMMENT where " +
				"LOGINNAME=? and COMMENT_ID=?", new String[] { selfLoginName, commentId });
		while (cursor.moveToNext()) {
			count = cursor.getInt(0);
			
		}
		cursor.close();
		return count;
	}
	/**
	 * Note the order: commentId is the upper bound and endCommentId the lower bound, while
	 * supportId is bound second even though it is the last parameter. The bounds compare as text.
	 */
	public int getCommentCount(String selfLoginName,String commentId,String endCommentId,String supportId){
		int count = 0;
		SQLiteDatabase db = getReadableDatabase();
		Cursor cursor = db.rawQuery("select count(1) from T_B_COMMENT where " +
				"LOGINNAME=? " +
				"and SUPPORT_ID=? and COMMENT_ID <= ? " +
				"and COMMENT_ID >=?", new String[] { selfLoginName, supportId, commentId, endCommentId});
		while (cursor.moveToNext()) {
			count = cursor.getInt(0);
			
		}
		cursor.close();
		return count;
	}
	/**
	 * Parameters come as supportId then commentId, the reverse of the count method above. It
	 * returns up to count comments at or above commentId, newest inserted first in SQL, then
	 * reversed to insertion order.
	 */
	public List<CommentBean> getCommentList(String selfLoginName,String supportId,String commentId,String count){
		SQLiteDatabase db = getReadableDatabase();
		List<CommentBean> list = new ArrayList<CommentBean>();
		Cursor cursor = db
				.rawQuery(
						"select COMMENT_ID,SUPPORT_ID," +
						"COMMENT_CONTENT,COMMENT_AUDIO_LENGTH," +
						"COMMENT_AUDIO_URL,C_TIME," +
						"C_USER_ID,T_USER_ID " +
						"from T_B_COMMENT where LOGINNAME=? and SUPPORT_ID=? and COMMENT_ID >= ? " +
						"order by id desc limit "+Integer.parseInt(count.trim())+" " +
						"offset 0",
						new String[] { selfLoginName,supportId,commentId });
		while (cursor.moveToNext()) {
			CommentBean msg = new CommentBean();
			msg.setCommentId(cursor.getInt(0));
			msg.setSupportId(cursor.getInt(1));
			msg.setCommentContent(cursor.getString(2));
			msg.setCommentAudioLength(cursor.getInt(3));
			msg.setCommentAudioUrl(cursor.getString(4));
			msg.setCTime(cursor.getString(5));
			msg.setCUserId(cursor.getInt(6));
			msg.setTUserId(cursor.getInt(7));
			list.add(msg);
		}
		cursor.close();
		Collections.reverse(list);
		return list;
	}
	/**
	 * Removes one comment for a login name and support id.
	 */
	public void delectComment(String selfLoginName,String supportId,String commentId){
		SQLiteDatabase db = getWritableDatabase();
		db.execSQL("delete from T_B_COMMENT where LOGINNAME=? and SUPPORT_ID = ? and COMMENT_ID=?", new String[] { selfLoginName,supportId,commentId });
	}
	
	/**
	 * Inserts one comic sub entry. "LoginName" fills LOGINNAME because column names ignore case.
	 */
	public void saveComic(String selfLoginName,HumorComicSubBean msg){
		SQLiteDatabase db = getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("COMIC_ID", msg.getComicId());
		values.put("COMIC_NAME", msg.getComicName());
		values.put("COMIC_SUB_ID", msg.getComicSubId());
		values.put("COMIC_SUB_NAME", msg.getComicSubName());
		values.put("COMIC_SUB_CONTENT", msg.getComicSubContent());
		values.put("COMIC_SUB_URL", msg.getComicSubUrl());
		values.put("COMIC_SUB_INDEX", msg.getComicSubIndex());
		values.put("COMIC_SUB_AUTHOR", msg.getComicSubAuthor());
		values.put("U_TIME", msg.getUTime());
		values.put("SUPPORT_PRAISE", msg.getSupportPraise());
		values.put("SUPPORT_COLLECT", msg.getSupportCollect());
		values.put("SUPPORT_SHARE", msg.getSupportShare());
		values.put("SUPPORT_COMMENT", msg.getSupportComment());
		values.put("LoginName", selfLoginName);
		values.put("SUPPORT_ID", msg.getSupportId());
		db.insert("T_B_COMIC", null, values);
		
	}
	/**
	 * Matches by login name, comic id and sub id. COMIC_NAME, COMIC_SUB_INDEX and SUPPORT_ID are
	 * not in the SET list and keep their inserted values.
	 */
	public void updateComic(String selfLoginName,HumorComicSubBean msg){
		SQLiteDatabase db = getWritableDatabase();
		db.execSQL("update T_B_COMIC set COMIC_SUB_NAME=?,COMIC_SUB_CONTENT=?,COMIC_SUB_URL=?," +
				"COMIC_SUB_AUTHOR=?,U_TIME=?,SUPPORT_PRAISE=?," +
				"SUPPORT_COLLECT=?,SUPPORT_SHARE=?," +
				"SUPPORT_COMMENT=? where LOGINNAME=? and COMIC_ID=? and COMIC_SUB_ID=?",new String[] {msg.getComicSubName(),
					msg.getComicSubContent(),msg.getComicSubUrl(),msg.getComicSubAuthor(),msg.getUTime(),
					msg.getSupportPraise(),msg.getSupportCollect(),msg.getSupportShare(),
					msg.getSupportComment(),selfLoginName,String.valueOf(msg.getComicId()),String.valueOf(msg.getComicSubId())});
	}
	
	/**
	 * Counts one sub entry of one comic for a login name.
	 */
	public int getComicCount(String selfLoginName,String comicId,String comicSubId){
		int count = 0;
		SQLiteDatabase db = getReadableDatabase();
		Cursor cursor = db.rawQuery("select count(1) from T_B_COMIC where " +
				"LOGINNAME=? and COMIC_ID=? and COMIC_SUB_ID=? ", new String[] { selfLoginName, comicId,comicSubId});
		while (cursor.moveToNext()) {
			count = cursor.getInt(0);
			
		}
		cursor.close();
		return count;
	}
	/**
	 * comicSubId is the upper bound and endComicSubId the lower. comicId, the last parameter, is
	 * bound second. The bounds compare as text.
	 */
	public int getComicCount(String selfLoginName,String comicSubId,String endComicSubId,String comicId){
		int count = 0;
		SQLiteDatabase db = getReadableDatabase();
		Cursor cursor = db.rawQuery("select count(1) from T_B_COMIC where " +
				"LOGINNAME=? " +
				"and COMIC_ID=? and COMIC_SUB_ID <= ? " +
				"and COMIC_SUB_ID >=?", new String[] { selfLoginName, comicId, comicSubId, endComicSubId});
		while (cursor.moveToNext()) {
			count = cursor.getInt(0);
			
		}
		cursor.close();
		return count;
	}
	/**
	 * Returns up to count sub entries of one comic at or above comicSubId, newest inserted first
	 * in SQL, then reversed to insertion order.
	 */
	public List<HumorComicSubBean> getComicList(String selfLoginName,String comicId,String comicSubId,String count){
		SQLiteDatabase db = getReadableDatabase();
		List<HumorComicSubBean> list = new ArrayList<HumorComicSubBean>();
		Cursor cursor = db
				.rawQuery(
						"select COMIC_ID,COMIC_NAME," +
						"COMIC_SUB_ID,COMIC_SUB_NAME,COMIC_SUB_CONTENT," +
						"COMIC_SUB_URL,COMIC_SUB_INDEX," +
						"COMIC_SUB_AUTHOR,U_TIME," +
						"SUPPORT_PRAISE,SUPPORT_COLLECT," +
						"SUPPORT_SHARE,SUPPORT_COMMENT," +
						"LOGINNAME,SUPPORT_ID " +
						"from T_B_COMIC where LOGINNAME=? and COMIC_ID=? and COMIC_SUB_ID >= ? " +
						"order by id desc limit "+Integer.parseInt(count.trim())+" " +
						"offset 0",
						new String[] { selfLoginName, comicId,comicSubId });
		while (cursor.moveToNext()) {
			HumorComicSubBean msg = new HumorComicSubBean();
			msg.setComicId(cursor.getInt(0));
			msg.setComicName(cursor.getString(1));
			msg.setComicSubId(cursor.getInt(2));
			msg.setComicSubName(cursor.getString(3));
			msg.setComicSubContent(cursor.getString(4));
			msg.setComicSubUrl(cursor.getString(5));
			msg.setComicSubIndex(cursor.getInt(6));
			msg.setComicSubAuthor(cursor.getString(7));
			msg.setUTime(cursor.getString(8));
			msg.setSupportPraise(cursor.getString(9));
			msg.setSupportCollect(cursor.getString(10));
			msg.setSupportShare(cursor.getString(11));
			msg.setSupportComment(cursor.getString(12));
			// Index 14 is SUPPORT_ID; column 13 (LOGINNAME) is selected but not read.
			msg.setSupportId(cursor.getInt(14));
			list.add(msg);
		}
		cursor.close();
		Collections.reverse(list);
		return list;
	}
	/**
	 * Removes one sub entry of one comic for a login name.
	 */
	public void delectComic(String selfLoginName,String comicId,String comicSubId){
		SQLiteDatabase db = getWritableDatabase();
		db.execSQL("delete from T_B_COMIC where LOGINNAME=? and COMIC_ID = ? and COMIC_SUB_ID=?", new String[] { selfLoginName,comicId,comicSubId });
	}
	
	/**
	 * 保存Story
	 * @param selfLoginName
	 * @param msg
	 */
	public void saveStory(String selfLoginName,HumorStoryBean msg){
		SQLiteDatabase db = getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("STORY_ID", msg.getStoryId());
		values.put("STORY_NAME", msg.getStoryName());
		values.put("STORY_CONTENT", msg.getStoryContent());
		values.put("STORY_AUDIO_URL", msg.getStoryAudioUrl());
		values.put("STORY_AUDIO_LENGTH", msg.getStoryAudioLength());
		values.put("U_TIME", msg.getUTime());
		values.put("SUPPORT_PRAISE", msg.getSupportPraise());
		values.put("SUPPORT_COLLECT", msg.getSupportCollect());
		values.put("SUPPORT_SHARE", msg.getSupportShare());
		values.put("SUPPORT_COMMENT", msg.getSupportComment());
		values.put("LOGINNAME", selfLoginName);
		values.put("SUPPORT_ID", msg.getSupportId());
		db.insert("T_B_STORY", null, values);
	}
	/**
	 * 更新Story
	 * @param selfLoginName
	 * @param msg
	 */
	public void updateStory(String selfLoginName,HumorStoryBean msg){
		// Matches by login name and STORY_ID, and converts the numeric audio length to text before
		// binding.
		SQLiteDatabase db = getWritableDatabase();
		db.execSQL("update T_B_STORY set STORY_NAME=?,STORY_CONTENT=?,STORY_AUDIO_URL=?," +
				"STORY_AUDIO_LENGTH=?,U_TIME=?," +
				"SUPPORT_PRAISE=?,SUPPORT_COLLECT=?," +
				"SUPPORT_SHARE=?,SUPPORT_COMMENT=? " +
				"where LOGINNAME=? and STORY_ID=?",new String[] {msg.getStoryName(),
					msg.getStoryContent(),msg.getStoryAudioUrl(),String.valueOf(msg.getStoryAudioLength()),
					msg.getUTime(),msg.getSupportPraise(),msg.getSupportCollect(),msg.getSupportShare(),
					msg.getSupportComment(),selfLoginName,String.valueOf(msg.getStoryId())});
	}
	/**
	 * 查询Story条数
	 * @param selfLoginName
	 * @param storyId
	 * @return
	 */
	public int getStoryCount(String selfLoginName,String storyId){
		// Counts one story's rows for a login name.
		int count = 0;
		SQLiteDatabase db = getReadableDatabase();
		Cursor cursor = db.rawQuery("select count(1) from T_B_STORY where " +
				"LOGINNAME=? and STORY_ID = ? ", new String[] { selfLoginName, storyId });
		while (cursor.moveToNext()) {
			count = cursor.getInt(0);
			
		}
		cursor.close();
		return count;
	}
	/**
	 * storyId is the upper bound and endStoryId the lower, compared as text.
	 */
	public int getStoryCount(String selfLoginName,String storyId,String endStoryId){
		int count = 0;
		SQLiteDatabase db = getReadableDatabase();
		Cursor cursor = db.rawQuery("select count(1) from T_B_STORY where " +
				"LOGINNAME=? " +
				"and STORY_ID <= ? " +
				"and STORY_ID >=?", new String[] { selfLoginName, storyId,endStoryId });
		while (cursor.moveToNext()) {
			count = cursor.getInt(0);
			
		}
		cursor.close();
		return count;
	}
	/**
	 * 查询Stoery列表
	 * @param selfLoginName
	 * @param storyId
	 * @param count
	 * @return
	 */
	public List<HumorStoryBean> getStoryList(String selfLoginName,String storyId,String count){
		// The count parameter is not used: the query always takes at most 10 rows at or above
		// storyId, newest inserted first, and then reverses them.
		SQLiteDatabase db = getReadableDatabase();
		List<HumorStoryBean> list = new ArrayList<HumorStoryBean>();
		Cursor cursor = db
				.rawQuery(
						"select STORY_ID,STORY_NAME," +
						"STORY_CONTENT,STORY_AUDIO_URL," +
						"STORY_AUDIO_LENGTH,U_TIME," +
						"SUPPORT_PRAISE,SUPPORT_COLLECT," +
						"SUPPORT_SHARE,SUPPORT_COMMENT," +
						"LOGINNAME,SUPPORT_ID " +
						"from T_B_STORY where LOGINNAME=? and STORY_ID>=? " +
						"order by id desc limit 10 offset 0",
						new String[] { selfLoginName, storyId });
		while (cursor.moveToNext()) {
			HumorStoryBean msg = new HumorStoryBean();
			msg.setStoryId(cursor.getInt(0));
			msg.setStoryName(cursor.getString(1));
			msg.setStoryContent(cursor.getString(2));
			msg.setStoryAudioUrl(cursor.getString(3));
			msg.setStoryAudioLength(cursor.getInt(4));
			msg.setUTime(cursor.getString(5));
			msg.setSupportPraise(cursor.getString(6));
			msg.setSupportCollect(cursor.getString(7));
			msg.setSupportShare(cursor.getString(8));
			msg.setSupportComment(cursor.getString(9));
			// Index 11 is SUPPORT_ID; index 10 (LOGINNAME) is skipped.
			msg.setSupportId(cursor.getInt(11));
			list.add(msg);
		}
		cursor.close();
		Collections.reverse(list);
		return list;
	}
	/**
	 * 删除Story
	 * @param selfLoginName
	 * @param storyId
	 */
	public void delectStory(String selfLoginName,String storyId){
		// Removes all of this login name's rows for the story.
		SQLiteDatabase db = getWritableDatabase();
		db.execSQL("delete from T_B_STORY where LOGINNAME=? and STORY_ID = ?", new String[] { selfLoginName,storyId });
	}

	/**
	 * 保存FunnyPic
	 * @param selfLoginName
	 * @param msg
	 */
	public void saveFunnyPic(String selfLoginName,HumorPictureBean msg){
		// Inserts a picture row. Check getFunnyPicCount first to avoid duplicates.
		SQLiteDatabase db = getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("PIC_ID", msg.getPicId());
		values.put("PIC_NAME", msg.getPicName());
		values.put("PIC_CONTENT", msg.getPicContent());
		values.put("PIC_IMAGE_URL", msg.getPicImageUrl());
		values.put("U_TIME", msg.getUTime());
		values.put("SUPPORT_PRAISE", msg.getSupportPraise());
		values.put("SUPPORT_COLLECT", msg.getSupportCollect());
		values.put("SUPPORT_SHARE", msg.getSupportShare());
		values.put("SUPPORT_COMMENT", msg.getSupportComment());
		values.put("LOGINNAME", selfLoginName);
		values.put("SUPPORT_ID", msg.getSupportId());
		db.insert("T_B_FUNNY_PIC", null, values);
	}
	
	/**
	 * 更新FunnyPic
	 * @param selfLoginName
	 * @param msg
	 */
	public void updateFunnyPic(String selfLoginName,HumorPictureBean msg){
		// Matches by login name and PIC_ID, with the id turned into text by appending "".
		SQLiteDatabase db = getWritableDatabase();
		db.execSQL("update T_B_FUNNY_PIC set " +
				"PIC_NAME=?,PIC_CONTENT=?," +
				"PIC_IMAGE_URL=?,U_TIME=?," +
				"SUPPORT_PRAISE=?,SUPPORT_COLLECT=?," +
				"SUPPORT_SHARE=?,SUPPORT_COMMENT=? " +
				"where LOGINNAME=? and PIC_ID=?",new String[] {
				msg.getPicName(),msg.getPicContent(),msg.getPicImageUrl(),msg.getUTime(),
				msg.getSupportPraise(),msg.getSupportCollect(),msg.getSupportShare(),msg.getSupportComment(),
						selfLoginName,msg.getPicId()+""
		});
	}
	
	/**
	 * 查询FunnyPic条数
	 * @param selfLoginName
	 * @param picId
	 * @return
	 */
	public int getFunnyPicCount(String selfLoginName,String picId){
		// Counts one picture's rows for a login name.
		int count = 0;
		SQLiteDatabase db = getReadableDatabase();
		Cursor cursor = db.rawQuery("select count(1) from T_B_FUNNY_PIC where " +
				"LOGINNAME=? and PIC_ID = ? ", new String[] { selfLoginName, picId });
		while (cursor.moveToNext()) {
			count = cursor.getInt(0);
			
		}
		cursor.close();
		return count;
	}
	
	/**
	 * picId is the upper bound and endPicId the lower, compared as text.
	 */
	public int getFunnyPicCount(String selfLoginName,String picId,String endPicId){
		int count = 0;
		SQLiteDatabase db = getReadableDatabase();
		Cursor cursor = db.rawQuery("select count(1) from T_B_FUNNY_PIC where " +
				"LOGINNAME=? " +
				"and PIC_ID <= ? " +
				"and PIC_ID >=?", new String[] { selfLoginName, picId,endPicId });
		while (cursor.moveToNext()) {
			count = cursor.getInt(0);
			
		}
		cursor.close();
		return count;
	}
	
	/**
	 * 查询FunnyPic列表
	 * @param selfLoginName
	 * @param picId
	 * @param count
	 * @return
	 */
	public List<HumorPictureBean> getFunnyPicList(String selfLoginName,String picId,String count){
		// Returns up to count pictures at or above picId, newest inserted first in SQL and
		// reversed before returning. The count string must parse as an integer.
		SQLiteDatabase db = getReadableDatabase();
		List<HumorPictureBean> list = new ArrayList<HumorPictureBean>();
		Cursor cursor = db
				.rawQuery(
						"select PIC_ID,PIC_NAME," +
						"PIC_CONTENT,PIC_IMAGE_URL," +
						"U_TIME,SUPPORT_PRAISE," +
						"SUPPORT_COLLECT,SUPPORT_SHARE," +
						"SUPPORT_COMMENT,LOGINNAME,SUPPORT_ID " +
						"from T_B_FUNNY_PIC where LOGINNAME=? and PIC_ID >= ? " +
						"order by id desc limit "+Integer.parseInt(count.trim())+" offset 0",
						new String[] { selfLoginName,picId});
		while (cursor.moveToNext()) {
			HumorPictureBean msg = new HumorPictureBean();
			msg.setPicId(cursor.getInt(0));
			msg.setPicName(cursor.getString(1));
			msg.setPicContent(cursor.getString(2));
			msg.setPicImageUrl(cursor.getString(3));
			msg.setUTime(cursor.getString(4));
			msg.setSupportPraise(cursor.getString(5));
			msg.setSupportCollect(cursor.getString(6));
			msg.setSupportShare(cursor.getString(7));
			msg.setSupportComment(cursor.getString(8));
			// Index 10 is SUPPORT_ID; index 9 (LOGINNAME) is skipped.
			msg.setSupportId(cursor.getInt(10));
			list.add(msg);
		}
		cursor.close();
		Collections.reverse(list);
		return list;
	}
	
	/**
	 * 删除FunnyPic
	 * @param selfLoginName
	 * @param picId
	 */
	public void delectFunnPic(String selfLoginName,String picId){
		// Removes all of this login name's rows for the picture.
		SQLiteDatabase db = getWritableDatabase();
		db.execSQL("delete from T_B_FUNNY_PIC where LOGINNAME=? and PIC_ID = ?", new String[] { selfLoginName,picId });
	}
	
	/**
	 * userId is stored in LOGINNAME. Each call inserts a new row, so getMessageBoxCount is the way
	 * to tell insert from update. The handle is closed afterwards.
	 */
	public void saveMessageBox(MessageboxBean msgbox,String userId)
	{
		SQLiteDatabase db = getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("LOGINNAME", userId);
		values.put("TYPE", msgbox.getType());
		values.put("NAME", msgbox.getName());
		values.put("CONTENT", msgbox.getContent());
		values.put("COUNT", msgbox.getCount());
		values.put("TIME", msgbox.getTime());
		values.put("ICON_ID", msgbox.getIconid());
		values.put("RECORD_NUMBER", msgbox.getRecordnumber());
		values.put("IMG_URL", msgbox.getImgUrl());
		values.put("SEQUENCE", msgbox.getSequence());
		values.put("TO_USER_ID", msgbox.getToUserId());
		db.insert("T_B_MESSAGEBOX", null, values);
		db.close();
	}
	
	public void delectMessageBox(String UserId,String toUserId,String type)
	{
		SQLiteDatabase db = getWritableDatabase();
		// The bind order is toUserId, UserId, type, which differs from the parameter order; this
		// matches the WHERE clause.
		db.execSQL("delete from T_B_MESSAGEBOX where TO_USER_ID=? AND LOGINNAME=? AND TYPE=?", new String[] { toUserId,UserId,type });
		db.close();
	}
	/**
	 * The WHERE clause uses the type argument, but TYPE is set from msgbox, so the row can move to
	 * a different type. Example: type "1" with msgbox.getType() "2" turns the matching row into
	 * type 2. TO_USER_ID is set to the value it is matched on.
	 */
	public void updateMessageBox(String UserId,MessageboxBean msgbox,String type)
	{
		SQLiteDatabase db = getWritableDatabase();
		db.execSQL("update T_B_MESSAGEBOX set TYPE=?,NAME=?,CONTENT=?,COUNT=?,TIME=?,ICON_ID=?,RECORD_NUMBER=?,IMG_URL=?,SEQUENCE=?,TO_USER_ID=? " +
					"where LOGINNAME=? AND TYPE=? AND TO_USER_ID=?", new String[]{
					String.valueOf(msgbox.getType()),msgbox.getName(),msgbox.getContent(),String.valueOf(msgbox.getCount()),String.valueOf(msgbox.getTime()),
					msgbox.getIconid(),String.valueOf(msgbox.getRecordnumber()),msgbox.getImgUrl(),String.valueOf(msgbox.getSequence()),
					String.valueOf(msgbox.getToUserId()),String.valueOf(UserId),type,String.valueOf(msgbox.getToUserId())
				});
		db.close();
	}
	
	/**
	 * Renames every entry of this login name with the given partner, across all types.
	 */
	public void updateMessageBoxName(String userId,String userName,String toUserId)
	{
		SQLiteDatabase db = getWritableDatabase();
		db.execSQL("update T_B_MESSAGEBOX set NAME=? WHERE LOGINNAME=? AND TO_USER_ID=?", new String[] { userName,userId,toUserId});
		db.close();
	}
	/**
	 * Replaces the image URL on every entry of this login name with the given partner, across all
	 * types.
	 */
	public void updateMessageBoxImg(String userId,String img,String toUserId)
	{
		SQLiteDatabase db = getWritableDatabase();
		db.execSQL("update T_B_MESSAGEBOX set IMG_URL=? WHERE LOGINNAME=? AND TO_USER_ID=?", new String[] { img,userId,toUserId});
		db.close();
	}
	
	/**
	 * Returns this login name's entries reversed from scan order. SEQUENCE is read but not used
	 * for sorting.
	 */
	public List<MessageboxBean> getMessageBoxList(String UserId)
	{
		SQLiteDatabase db = getReadableDatabase();
		List<MessageboxBean> list = new ArrayList<MessageboxBean>();
		Cursor cursor = db.rawQuery("select TYPE,NAME,CONTENT,COUNT,TIME,ICON_ID,RECORD_NUMBER,IMG_URL,SEQUENCE,TO_USER_ID from T_B_MESSAGEBOX where LOGINNAME=?",
								new String[] {UserId});
		while (cursor.moveToNext()) {
			MessageboxBean msgbox = new MessageboxBean();
			msgbox.setType(cursor.getString(0));
			msgbox.setName(cursor.getString(1));
			msgbox.setContent(cursor.getString(2));
			msgbox.setCount(cursor.getInt(3));
			msgbox.setTime(cursor.getString(4));
			msgbox.setIconid(cursor.getString(5));
			msgbox.setRecordnumber(cursor.getInt(6));
			msgbox.setImgUrl(cursor.getString(7));
			msgbox.setSequence(cursor.getInt(8));
			msgbox.setToUserId(cursor.getInt(9));
			list.add(msgbox);
				
		}
		cursor.close();
		Collections.reverse(list);
		return list;
	}
	
	/**
	 * Counts matching rows, not the COUNT column; see getMessageBoxCountValue for that.
	 */
	public int getMessageBoxCount(String userId,String type,String toUserId)
	{
		int count = 0;
		SQLiteDatabase db = getReadableDatabase();
		Cursor cursor = db.rawQuery("select count(1) from T_B_MESSAGEBOX where " +
				"LOGINNAME=? and TYPE = ? and TO_USER_ID = ?", new String[] { userId,type,toUserId });
		while (cursor.moveToNext()) {
			count = cursor.getInt(0);
			
		}
		cursor.close();
		return count;
	}
	
	/**
	 * Reads the COUNT column of the first matching row.
	 */
	public int getMessageBoxCountValue(String userId,String type,String toUserId){
		SQLiteDatabase db = getReadableDatabase();
		Cursor cursor = db.rawQuery("select COUNT from T_B_MESSAGEBOX where " +
				"LOGINNAME=? and TYPE = ? and TO_USER_ID=?", new String[] { userId,type,toUserId });
		// With no matching row, moveToNext returns false and getInt(0) throws, so callers should
		// check getMessageBoxCount first.
		cursor.moveToNext();
		int count = cursor.getInt(0);
		cursor.close();
		return count;
	}
	
	public void setMessageBoxCountValue(String userId,String type,String toUserId)
	{
		SQLiteDatabase db = getReadableDatabase();
		// The increment runs inside SQL, so no value is read back into Java. A handle from
		// getReadableDatabase accepts the write because it is normally the writable one.
		db.execSQL("update T_B_MESSAGEBOX set COUNT = COUNT+1 WHERE LOGINNAME=? AND TYPE = ? AND TO_USER_ID=?", new String[] { userId,type,toUserId});
		db.close();
	}
	/**
	 * Sets the counter to 0 for the matching entry of this login name, type and partner.
	 */
	public void setMessageBoxCountReset(String userId,String type,String toUserId)
	{
		SQLiteDatabase db = getReadableDatabase();
		db.execSQL("update T_B_MESSAGEBOX set COUNT = 0 WHERE LOGINNAME=? AND TYPE = ? AND TO_USER_ID=?", new String[] { userId,type,toUserId});
		db.close();
	}
	/**
	 * Raises SEQUENCE by one on every entry of this type for the login name, whatever the partner.
	 */
	public void setMessageBoxSequence(String userId,String type)
	{
		SQLiteDatabase db = getReadableDatabase();
		db.execSQL("update T_B_MESSAGEBOX set SEQUENCE = SEQUENCE+1 WHERE LOGINNAME=? AND TYPE = ?", new String[] { userId,type});
		db.close();
	}
	
	
	/**
	 * Inserts a notice each time it is called. The handle is closed afterwards.
	 */
	public void saveNoticeMsg(NoticeMsgBean notice)
	{		
		SQLiteDatabase db = getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("IMG_URL", notice.getImageUrl());
		values.put("USER_NAME", notice.getUserName());
		values.put("NOTICE_STATE", notice.getNoticeState());
		values.put("NOTICE_TIME", notice.getNoticeTime());
		values.put("NOTICE_CONTENT", notice.getNoticeContent());
		values.put("NOTICE_ID", notice.getNoticeId());
		values.put("TO_USER_ID", notice.getToUserId());
		db.insert("T_B_NOTICEMSG", null, values);
		db.close();
		
	}
	
	public void delectNoticeMsg(String userId,String toUserId)
	{
		SQLiteDatabase db = getWritableDatabase();
		// The userId parameter is matched against NOTICE_ID, not against a user column.
		db.execSQL("delete from T_B_NOTICEMSG where NOTICE_ID=? AND TO_USER_ID=?", new String[] { userId,toUserId});
		db.close();
	}
	/**
	 * Marks every notice addressed to toUserId with state '1'.
	 */
	public void updateNoticeState(String toUserId)
	{
		SQLiteDatabase db = getWritableDatabase();
		db.execSQL("update T_B_NOTICEMSG set NOTICE_STATE='1' where TO_USER_ID=?", new String[] { toUserId});
		db.close();
	}
	/**
	 * The row is picked by NOTICE_ID equal to UserId. TO_USER_ID and NOTICE_ID are left unchanged.
	 */
	public void updateNoticeMsg(String UserId,NoticeMsgBean noticemsg)
	{
		SQLiteDatabase db = getWritableDatabase();
		db.execSQL("update T_B_NOTICEMSG set IMG_URL=?,USER_NAME=?,NOTICE_STATE=?,NOTICE_TIME=?," +
					"NOTICE_CONTENT=? where NOTICE_ID=? ", new String[]{
					noticemsg.getImageUrl(),noticemsg.getUserName(),noticemsg.getNoticeState(),noticemsg.getNoticeTime(),
					noticemsg.getNoticeContent(),UserId
				});
		db.close();
	}
	
	/**
	 * Filters on NOTICE_ID equal to the argument and returns rows in scan order, without the
	 * reversal the other lists use.
	 */
	public List<NoticeMsgBean> getNoticeMsgList(String UserId)
	{
		SQLiteDatabase db = getReadableDatabase();
		List<NoticeMsgBean> list = new ArrayList<NoticeMsgBean>();
		Cursor cursor = db.rawQuery("select IMG_URL,USER_NAME,NOTICE_STATE,NOTICE_TIME,NOTICE_CONTENT,TO_USER_ID,NOTICE_ID from T_B_NOTICEMSG where NOTICE_ID=?",
								new String[] {UserId});
		while (cursor.moveToNext()) {
			NoticeMsgBean noticemsg = new NoticeMsgBean();
			noticemsg.setImageUrl(cursor.getString(0));
			noticemsg.setUserName(cursor.getString(1));
			noticemsg.setNoticeState(cursor.getString(2));
			noticemsg.setNoticeTime(cursor.getString(3));
			noticemsg.setNoticeContent(cursor.getString(4));
			noticemsg.setToUserId(cursor.getString(5));
			noticemsg.setNoticeId(cursor.getString(6));
			list.add(noticemsg);
				
		}
		cursor.close();
		return list;
	}
	
	/**
	 * Appends a row on every call, so the same login code can appear several times.
	 */
	public void saveUserInfo(String userCode,String password)
	{
		SQLiteDatabase db = getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("LOGIN_CODE", userCode);
		values.put("PASSWORD", password);
		db.insert("T_B_USERINFO", null, values);
		db.close();
	}
	
	/**
	 * Returns every row for the login code, one User per stored row, including repeats.
	 */
	public List<User> getUserInfoList(String userCode)
	{
		SQLiteDatabase db = getReadableDatabase();
		List<User> list = new ArrayList<User>();
		Cursor cursor = db.rawQuery("select LOGIN_CODE,PASSWORD from T_B_USERINFO where LOGIN_CODE=?",
								new String[] {userCode});
		while (cursor.moveToNext()) {
			User user = new User();
			user.setUserCode(cursor.getString(0));
			user.setUserPassword(cursor.getString(1));
			list.add(user);
		}
		cursor.close();
		return list;
	}
	/**
	 * The UPDATE has no WHERE clause, so every T_B_PARAM row is overwritten with this key, value
	 * and name, whatever its old key. This acts as a single setting only while the table holds one
	 * row.
	 */
	public void updateRegion(String key,String value,String regionName)
	{
		SQLiteDatabase db = getWritableDatabase();
		db.execSQL("update T_B_PARAM set KEY=?,VALUE=?,NAME=?", new String[]{
						key,value,regionName
					});
		db.close();
	}
	/**
	 * Adds a settings row. Calling it again instead of the updater leaves several "region" rows.
	 */
	public void saveRegion(String key,String value,String regionName)
	{
		SQLiteDatabase db = getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("KEY", key);
		values.put("VALUE", value);
		values.put("NAME", regionName);
		db.insert("T_B_PARAM", null, values);
		db.close();
	}
	
	/**
	 * Returns VALUE of the last "region" row in cursor order, or null when there is none.
	 */
	public String getRegionId()
	{
		SQLiteDatabase db = getReadableDatabase();
		String regionId = null;
		Cursor cursor = db.rawQuery("select VALUE FROM T_B_PARAM WHERE KEY=?",
								new String[] {"region"});
		while (cursor.moveToNext()) {
			regionId = cursor.getString(0);
				
		}
		cursor.close();
		return regionId;
	}
	
	/**
	 * Returns NAME of the last "region" row in cursor order, or null when there is none.
	 */
	public String getRegionName()
	{
		SQLiteDatabase db = getReadableDatabase();
		String regionName = null;
		Cursor cursor = db.rawQuery("select NAME FROM T_B_PARAM WHERE KEY=?",
								new String[] {"region"});
		while (cursor.moveToNext()) {
			regionName = cursor.getString(0);
				
		}
		cursor.close();
		return regionName;
	}
	
	/**
	 * Appends a flag row. getLoginFlag reads the last one it sees.
	 */
	public void saveLoginFlag(String flag)
	{
		SQLiteDatabase db = getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("FLAG", flag);
		db.insert("T_B_LOGINFLAG", null, values);
		db.close();
	}
	
	/**
	 * Returns "" when the table is empty; otherwise the loop leaves the flag of the last row in
	 * cursor order.
	 */
	public String getLoginFlag()
	{
		SQLiteDatabase db = getReadableDatabase();
		String flag = "";
		Cursor cursor = db.rawQuery("select FLAG FROM T_B_LOGINFLAG",null);
		while (cursor.moveToNext()) {
			flag = cursor.getString(0);
		}
		cursor.close();
		return flag;
	}
	
	/**
	 * Overwrites the flag in every row. With an empty table nothing changes, so saveLoginFlag must
	 * run first.
	 */
	public void updateLoginFlag(String flag)
	{
		SQLiteDatabase db = getWritableDatabase();
		db.execSQL("update T_B_LOGINFLAG set FLAG=?", new String[]{
						flag
					});
		db.close();
	}
	
	/**
	 * Appends a login name row, kept separately from the SharedPreferences value used by
	 * getLastLoginName.
	 */
	public void saveLoginName(String loginName)
	{
		SQLiteDatabase db = getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("LOGIN_NAME", loginName);
		db.insert("T_B_LOGINNAME", null, values);
		db.close();
	}
	
	/**
	 * Overwrites every row, and does nothing while the table is empty.
	 */
	public void updateLoginName(String loginName)
	{
		SQLiteDatabase db = getWritableDatabase();
		db.execSQL("update T_B_LOGINNAME set LOGIN_NAME=?", new String[]{
						loginName
					});
		db.close();
	}
	
	/**
	 * Returns "" when no row exists, otherwise the last row in cursor order.
	 */
	public String getLoginName()
	{
		SQLiteDatabase db = getReadableDatabase();
		String loginName = "";
		Cursor cursor = db.rawQuery("select LOGIN_NAME FROM T_B_LOGINNAME",null);
		while (cursor.moveToNext()) {
			loginName = cursor.getString(0);
		}
		cursor.close();
		return loginName;
	}
	
	/**
	 * COUNT(*) always yields one row, so getInt(0) has a value to read. The result is 0 until
	 * saveWelFlag has run and grows by one with each call.
	 */
	public int getWelFlag(){
		SQLiteDatabase db = getReadableDatabase();
		Cursor cursor = db.rawQuery("select COUNT(*) FROM T_B_WELPAGE",null);
		cursor.moveToNext();
		int count=cursor.getInt(0);
		cursor.close();
		return count;
	}
	
	/**
	 * Each call adds a row with FLAG 0; only the row count is read back.
	 */
	public void saveWelFlag(){
		SQLiteDatabase db = getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("FLAG", 0);
		db.insert("T_B_WELPAGE", null, values);
		db.close();
	}
	
	/**
	 * Adds a recent region without removing an older entry of the same name. delectRecentlyByName
	 * can be called first for that.
	 */
	public void saveRecently(String regionName,String regionId)
	{
		SQLiteDatabase db = getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("REGION_NAME", regionName);
		values.put("REGION_ID", regionId);
		db.insert("T_B_RECENTLY", null, values);
		db.close();
	}
	/**
	 * COUNT(*) returns one row, giving 0 for an empty list.
	 */
	public int getRecentlyCount()
	{
		SQLiteDatabase db = getReadableDatabase();
		Cursor cursor = db.rawQuery("select COUNT(*) FROM T_B_RECENTLY",null);
		cursor.moveToNext();
		int count=cursor.getInt(0);
		cursor.close();
		return count;
	}
	public void delectRecentlyLast()
	{
		SQLiteDatabase db = getWritableDatabase();
		// Removes a single row: the first one the unordered subquery returns. Does nothing when
		// the table is empty.
		db.execSQL(" delete from T_B_RECENTLY WHERE ID=(SELECT ID FROM T_B_RECENTLY  LIMIT 1 OFFSET 0)");
		db.close();
		
	}
	
	/**
	 * Removes every recent entry with this exact name.
	 */
	public void delectRecentlyByName(String RegionName){
		SQLiteDatabase db = getWritableDatabase();
		db.execSQL(" delete from T_B_RECENTLY WHERE REGION_NAME = ?",new String[]{RegionName});
		db.close();
	}
	/**
	 * Returns recent regions newest first, by descending ID, with only name and id filled.
	 */
	public List<RegionBean> getRecentlyList()
	{
		SQLiteDatabase db = getReadableDatabase();
		List<RegionBean> list = new ArrayList<RegionBean>();
		Cursor cursor = db.rawQuery("select REGION_NAME,REGION_ID from T_B_RECENTLY order by ID DESC",null);
		while (cursor.moveToNext()) {
			RegionBean region = new RegionBean();
			region.setRegionName(cursor.getString(0));
			region.setRegionId(cursor.getString(1));
			list.add(region);
		}
		cursor.close();
		return list;
	}
}
