/*
 * Keeps a local SQLite store of humor content (pictures, stories, comic pages, comments and
 * per-comic display settings) behind one shared helper instance obtained through getInst. onCreate
 * builds the five tables. Each table then has its own group of methods that insert a bean, update
 * it by its id columns, count matching rows, read a page of rows back into beans and delete rows.
 * Most statements are scoped by the LOGINNAME column, so rows saved under one login are not
 * returned by queries made with another. The list readers fetch the newest matching rows by
 * insertion ID, up to a caller-given cap, and reverse them so callers get that page in insertion
 * order.
 */
package com.valtevel.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.valtevel.bean.CommentBean;
import com.valtevel.bean.HumorComicBean;
import com.valtevel.bean.HumorComicSubBean;
import com.valtevel.bean.HumorPictureBean;
import com.valtevel.bean.HumorStoryBean;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DBUtil extends SQLiteAssetHelper {

	// 数据库名
	private static final String DATABASE_NAME = "test_db";
	// 数据库表名
	private static final String DATABASE_TABLE = "table_name";
	// 数据库版本
	private static final int DB_VERSION = Integer.parseInt(SystemUtil
			.getVerion());
	// 单例
	private static DBUtil mInstance = null;

	private static SimpleDateFormat sdf = new SimpleDateFormat(
			"yyyyMMddhhmmss");

	private static final String TAG = SQLiteAssetHelper.class.getSimpleName();

	private static int LIMIT = 30;

	/**
	 * 获得DBUtil对象
	 */
	public static DBUtil getInst() {
		// The instance is created lazily on the first call, using the application context from
		// AppContext rather than a caller's context. Later calls return the same object, so every
		// method shares one helper.
		if (null == mInstance) {
			mInstance = new DBUtil(AppContext.getInst());
		}
		return mInstance;
	}

	private DBUtil(Context context) {// factory 传 null，version 用于数据库版本更新
		// DB_VERSION is parsed from SystemUtil.getVerion() when the class loads. That string must
		// be a plain decimal integer, because otherwise Integer.parseInt throws and the class
		// cannot be initialised. The null factory argument selects the default cursor.
		super(context, DATABASE_NAME, null, DB_VERSION);
	}

	/**
	 * 创建数据库表
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		// Every statement uses "if not exists", so running onCreate on a database that already
		// holds these tables leaves them and their rows untouched. ID is an AUTOINCREMENT key
		// assigned by SQLite, separate from the caller-supplied PIC_ID. The list queries order by
		// this ID, so it records insertion order. The counters are TEXT columns, and SUPPORT_ID
		// has no declared type, so SQLite stores a bound value without converting it.
		db.execSQL("create table if not exists T_B_FUNNY_PIC" + "("// 笑话图片表
				+ "ID INTEGER PRIMARY KEY AUTOINCREMENT, "// ID
				+ "PIC_ID TEXT NOT NULL, "// 图片ID
				+ "PIC_NAME TEXT, "// 图片名称
				+ "PIC_CONTENT TEXT , "// 图片内容文字说明
				+ "PIC_IMAGE_URL TEXT,"// 图片URL
				+ "U_TIME TEXT, " // 时间
				+ "SUPPORT_PRAISE TEXT,"// 点赞的数量
				+ "SUPPORT_COLLECT TEXT,"// 收藏的数量
				+ "SUPPORT_SHARE TEXT,"// 分享的数量
				+ "SUPPORT_COMMENT TEXT,"// 评论的数量
				+ "LOGINNAME TEXT,"// 当前登录人
				+ "SUPPORT_ID)");// 支持ID

		// This table has the same layout as the picture table, with the story audio URL and its
		// length in place of the image fields. STORY_ID is NOT NULL, so a story without it cannot
		// be inserted.
		db.execSQL("create table if not exists T_B_STORY" + "("// 笑话故事表
				+ "ID INTEGER PRIMARY KEY AUTOINCREMENT, "// ID
				+ "STORY_ID TEXT NOT NULL, "// STORY_ID
				+ "STORY_NAME TEXT, "// 故事的名称
				+ "STORY_CONTENT TEXT , "// 故事的内容
				+ "STORY_AUDIO_URL TEXT,"// 故事录音的URL
				+ "STORY_AUDIO_LENGTH TEXT," // 故事录音的时长
				+ "U_TIME TEXT, " // 时间
				+ "SUPPORT_PRAISE TEXT,"// 点赞的数量
				+ "SUPPORT_COLLECT TEXT,"// 收藏的数量
				+ "SUPPORT_SHARE TEXT,"// 分享的数量
				+ "SUPPORT_COMMENT TEXT,"// 评论的数量
				+ "LOGINNAME TEXT," // 当前登陆人
				+ "SUPPORT_ID)");// 支持ID

		// Each row is one sub-comic: COMIC_ID groups the pages of one work and COMIC_SUB_ID tells
		// them apart. That is why updates, counts and deletes on this table match on both.
		db.execSQL("create table if not exists T_B_COMIC" + "("// 笑话漫画表
				+ "ID INTEGER PRIMARY KEY AUTOINCREMENT, "// ID
				+ "COMIC_ID TEXT NOT NULL, "// 漫画ID(区分的作品)
				+ "COMIC_NAME TEXT, "// 漫画作品名称
				+ "COMIC_SUB_ID TEXT , "// 子漫画的ID
				+ "COMIC_SUB_NAME TEXT,"// 子漫画的名称
				+ "COMIC_SUB_CONTENT TEXT,"// 漫画内容的文字说明
				+ "COMIC_SUB_URL TEXT,"// 子漫画的URL
				+ "COMIC_SUB_INDEX TEXT,"// 子漫画的序号
				+ "COMIC_SUB_AUTHOR TEXT," // 子漫画作者的名字
				+ "U_TIME TEXT, " // 更新时间
				+ "SUPPORT_PRAISE TEXT,"// 点赞的数量
				+ "SUPPORT_COLLECT TEXT,"// 收藏的数量
				+ "SUPPORT_SHARE TEXT,"// 分享的数量
				+ "SUPPORT_COMMENT TEXT,"// 评论的数量
				+ "LOGINNAME TEXT," // 当前登陆人
				+ "SUPPORT_ID)"); // 支持ID

		// Comments link to a content row through SUPPORT_ID, which here is TEXT NOT NULL, unlike
		// the untyped SUPPORT_ID in the three content tables. Both it and COMMENT_ID must be
		// present for an insert to succeed.
		db.execSQL("create table if not exists T_B_COMMENT" + "(" // 笑话评论表
				+ "ID INTEGER PRIMARY KEY AUTOINCREMENT, "// ID
				+ "COMMENT_ID TEXT NOT NULL, "// 评论ID
				+ "SUPPORT_ID TEXT NOT NULL,"// 支持ID
				+ "COMMENT_CONTENT TEXT, "// 评论内容
				+ "COMMENT_AUDIO_LENGTH TEXT , "// 评论的音频的时长
				+ "COMMENT_AUDIO_URL TEXT,"// 评论音频的URL
				+ "C_TIME TEXT,"// 评论时间
				+ "C_USER_ID TEXT,"// 评论人ID
				+ "T_USER_ID TEXT,"// 被评论人ID
				+ "LOGINNAME TEXT)"); // 当前登录人

		// Holds display settings for a whole comic work, keyed by COMIC_ID. COMIC_NAME is also
		// required. It has no support counters and no SUPPORT_ID.
		db.execSQL("create table if not exists T_B_COMIC_STYLE" + "("// 笑话漫画设定表
				+ "ID INTEGER PRIMARY KEY AUTOINCREMENT, "// ID
				+ "COMIC_ID TEXT NOT NULL, "// 漫画ID
				+ "COMIC_NAME TEXT NOT NULL,"// 漫画名称
				+ "COMIC_CONTENT TEXT, "// 漫画内容
				+ "COMIC_BG_URL TEXT , "// 漫画背景（url）
				+ "COMIC_LAYOUT_FLAG TEXT,"// 漫画的布局标识（文字格式）
				+ "COMIC_BG_COLOR TEXT,"// 漫画纯色背景（颜色）
				+ "COMIC_TEXT_COLOR TEXT,"// 漫画内容文字显示的颜色
				+ "LOGINNAME TEXT)"); // 当前登录人
	}

	// ==========================================================================
	// 笑话漫画设定表
	// ==========================================================================

	/**
	 * 新增漫画作品设定
	 * 
	 */
	public void saveComicStyle(String loginName, HumorComicBean comicStyle) {
		SQLiteDatabase db = getWritableDatabase();

		ContentValues values = new ContentValues();

		values.put("COMIC_ID", comicStyle.getComicId());
		values.put("COMIC_NAME", comicStyle.getComicName());
		values.put("COMIC_CONTENT", comicStyle.getComicContent());
		values.put("COMIC_BG_URL", comicStyle.getComicGgUrl());
		values.put("COMIC_LAYOUT_FLAG", comicStyle.getComicLayoutFlag());
		values.put("COMIC_BG_COLOR", comicStyle.getComicBgColor());
		values.put("COMIC_TEXT_COLOR", comicStyle.getComicTextColor());
		values.put("LOGINNAME", loginName);

		// Each call inserts a fresh row and nothing checks for an existing COMIC_ID, so saving the
		// same comic twice gives two rows and getComicStyleCount then returns 2. If COMIC_ID or
		// COMIC_NAME is null, SQLiteDatabase.insert returns -1 instead of throwing, and that
		// result is not passed back to the caller.
		db.insert("T_B_COMIC_STYLE", null, values);
	}

	/**
	 * 修改漫画作品设定信息
	 */
	public void updateComicStyle(String loginName, HumorComicBean comicStyle) {
		SQLiteDatabase db = getWritableDatabase();
		// The WHERE clause matches on COMIC_ID alone, so the style of every row carrying that id
		// is rewritten, while COMIC_ID and LOGINNAME keep their saved values. The numeric id is
		// turned into a string with String.valueOf to fit the String[] argument array.
		db.execSQL(
						"update T_B_COMIC_STYLE set COMIC_NAME=?,COMIC_CONTENT=?,COMIC_BG_URL=?,COMIC_LAYOUT_FLAG=?,COMIC_BG_COLOR=?,COMIC_TEXT_COLOR=? where COMIC_ID=?",
						new String[] { comicStyle.getComicName(),
								comicStyle.getComicContent(),
								comicStyle.getComicGgUrl(),
								comicStyle.getComicLayoutFlag(),
								comicStyle.getComicBgColor(),
								comicStyle.getComicTextColor(),
								String.valueOf(comicStyle.getComicId()) });
	}

	/**
	 * 获取漫画作品设定的数量
	 * 
	 * @param loginName
	 *            登录名称
	 * @param COMIC_ID
	 *            漫画ID
	 */
	public int getComicStyleCount(String loginName, String COMIC_ID) {
		SQLiteDatabase db = getReadableDatabase();
		int count = 0;
		// count(1) always yields exactly one row, so the loop reads it once and returns 0 when
		// nothing matches. rawQuery rejects null bind strings, so both arguments must be non-null.
		Cursor cursor = db
				.rawQuery(
						"select count(1) from T_B_COMIC_STYLE where LOGINNAME=? and COMIC_ID=?",
						new String[] { loginName, COMIC_ID });
		while (cursor.moveToNext()) {
			count = cursor.getInt(0);
		}
		cursor.close();
		return count;
	}

	/**
	 * 获取漫画作品设定信息
	 *
	 * @param loginName
	 *            登录名称
	 */
	public List<HumorComicBean> getComicStyleList(String loginName) {

		SQLiteDatabase db = getReadableDatabase();
		List<HumorComicBean> comicStyleList = new ArrayList<HumorComicBean>();
		// Selects all rows of the table with an empty argument array. There is no ORDER BY, so the
		// row order is whatever SQLite returns, and the reverse below flips it.
		Cursor cursor = db
				.rawQuery(
						"select COMIC_ID,COMIC_NAME,COMIC_CONTENT,COMIC_BG_URL,COMIC_LAYOUT_FLAG,COMIC_BG_COLOR,COMIC_TEXT_COLOR"
								+ " from T_B_COMIC_STYLE ", new String[] {});
		HumorComicBean comicStyle;
		while (cursor.moveToNext()) {
			comicStyle = new HumorComicBean();
			// COMIC_ID is read back with getInt, so the stored text must be numeric. A non-numeric
			// value converts to 0 under SQLite's text-to-integer rule.
			comicStyle.setComicId(cursor.getInt(0));
			comicStyle.setComicName(cursor.getString(1));
			comicStyle.setComicContent(cursor.getString(2));
			comicStyle.setComicGgUrl(cursor.getString(3));
			comicStyle.setComicLayoutFlag(cursor.getString(4));
			comicStyle.setComicBgColor(cursor.getString(5));
			comicStyle.setComicTextColor(cursor.getString(6));
			comicStyleList.add(comicStyle);
		}
		cursor.close();
		Collections.reverse(comicStyleList);
		return comicStyleList;
	}

	/**
	 * 删除漫画作品设定
	 * 
	 * @param loginName
	 *            登录名
	 */
	public void delectComicStyle(String loginName, String SUPPORT_ID,
			String COMIC_ID) {
		SQLiteDatabase db = getWritableDatabase();
		// Removes every style row with this login and COMIC_ID, duplicates included. If nothing
		// matches, nothing is deleted and no error is raised.
		db.execSQL(
				"delete from T_B_COMIC_STYLE where LOGINNAME=? and COMIC_ID=?",
				new String[] { loginName, COMIC_ID });
	}

	// ==========================================================================
	// 笑话评论表
	// ==========================================================================

	/**
	 * 新增笑话评论
	 * 
	 */
	public void saveComment(String loginName, CommentBean comment) {
		SQLiteDatabase db = getWritableDatabase();

		ContentValues values = new ContentValues();

		values.put("COMMENT_ID", comment.getCommentId());
		values.put("SUPPORT_ID", comment.getSupportId());
		values.put("COMMENT_CONTENT", comment.getCommentContent());
		values.put("COMMENT_AUDIO_LENGTH", comment.getCommentAudioLength());
		values.put("COMMENT_AUDIO_URL", comment.getCommentAudioUrl());
		values.put("C_TIME", comment.getCTime());
		values.put("C_USER_ID", comment.getCUserId());
		values.put("T_USER_ID", comment.getTUserId());
		values.put("LOGINNAME", loginName);

		// As with the other save methods, each call inserts a new row. COMMENT_ID and SUPPORT_ID
		// are NOT NULL, so a comment lacking either is not stored and insert returns -1.
		db.insert("T_B_COMMENT", null, values);
	}

	/**
	 * 修改笑话评论
	 * 
	 * @param comment
	 *            评论实体类信息
	 */
	public void updateComment(String loginName, CommentBean comment) {
		SQLiteDatabase db = getWritableDatabase();
		// Rewrites the content, audio, time and user fields of the comments identified by
		// COMMENT_ID, SUPPORT_ID and login together. Numeric bean values go through
		// String.valueOf, so an id of 7 is bound as "7". If no row matches, the statement changes
		// nothing and raises no error.
		db.execSQL(
						"update T_B_COMMENT set COMMENT_CONTENT=?,COMMENT_AUDIO_LENGTH=?,COMMENT_AUDIO_URL=?,C_TIME=?,C_USER_ID=?,T_USER_ID=? where COMMENT_ID=? and SUPPORT_ID=? and LOGINNAME=?",
						new String[] {
								comment.getCommentContent(),
								String.valueOf(comment.getCommentAudioLength()),
								comment.getCommentAudioUrl(),
								comment.getCTime(),
								String.valueOf(comment.getCUserId()),
								String.valueOf(comment.getTUserId()),
								String.valueOf(comment.getCommentId()),
								String.valueOf(comment.getSupportId()),
								loginName });
	}

	/**
	 * 获取评论的数量
	 * 
	 * @param loginName
	 *            登录名称
	 * @param commentId
	 *            评论ID
	 */
	public int getCommentCount(String loginName, String commentId,
			String comicSubId) {
		SQLiteDatabase db = getReadableDatabase();
		int count = 0;
		// The count is 0 when the comment has not been stored, and more than 1 if it was saved
		// repeatedly, because saveComment never replaces an existing row.
		Cursor cursor = db.rawQuery(
				"select count(1) from T_B_COMMENT where LOGINNAME=? and COMMENT_ID=?",
				new String[] { loginName, commentId });
		while (cursor.moveToNext()) {
			count = cursor.getInt(0);
		}
		cursor.close();
		return count;
	}

	/**
	 * 获取指定评论ID区间内的评论数量
	 * 
	 * @param loginName
	 *            登录名称
	 * @param commentId
	 *            评论ID
	 * @param endCommentId
	 *            截止的评论ID
	 * @param supportId
	 *            支持ID
	 */
	public int getCommentCount(String loginName, String commentId,
			String endCommentId, String supportId) {
		SQLiteDatabase db = getReadableDatabase();
		int count = 0;
		// commentId is the inclusive upper bound and endCommentId the inclusive lower bound, and
		// only comments under the given SUPPORT_ID count. Bound strings compared against a TEXT
		// column use text ordering, so "9" sorts after "10".
		Cursor cursor = db
				.rawQuery(
						"select count(1) from T_B_COMMENT where LOGINNAME=? and SUPPORT_ID=? and COMMENT_ID <= ? and COMMENT_ID >=?",
						new String[] { loginName, supportId, commentId,
								endCommentId });
		while (cursor.moveToNext()) {
			count = cursor.getInt(0);
		}
		cursor.close();
		return count;
	}

	/**
	 * 获取评论列表
	 * 
	 * @param loginName
	 *            登录名称
	 */
	public List<CommentBean> getCommentList(String loginName,
			String supportId, String commentId, String count) {

		SQLiteDatabase db = getReadableDatabase();
		List<CommentBean> comments = new ArrayList<CommentBean>();
		// Selects comments under supportId whose COMMENT_ID is at or above commentId, newest
		// insertion first, capped at count rows. The reverse afterwards returns them oldest-first.
		// For example, with matching rows at ID 1 to 50 and count "30", the query yields IDs 50
		// down to 21 and the caller receives 21 through 50.
		Cursor cursor = db
				.rawQuery(
						"select COMMENT_ID,SUPPORT_ID,COMMENT_CONTENT,COMMENT_AUDIO_LENGTH,COMMENT_AUDIO_URL,C_TIME,C_USER_ID,T_USER_ID "
								+ "from T_B_COMMENT where LOGINNAME=? and SUPPORT_ID=? and COMMENT_ID >= ? "
								+ "order by id desc limit ? offset 0",
						new String[] { loginName, supportId, commentId,
								count });
		CommentBean comment;
		while (cursor.moveToNext()) {
			comment = new CommentBean();
			// Ids, user ids and audio length are read with getInt, while C_TIME stays the string
			// exactly as stored.
			comment.setCommentId(cursor.getInt(0));
			comment.setSupportId(cursor.getInt(1));
			comment.setCommentContent(cursor.getString(2));
			comment.setCommentAudioLength(cursor.getInt(3));
			comment.setCommentAudioUrl(cursor.getString(4));
			comment.setCTime(cursor.getString(5));
			comment.setCUserId(cursor.getInt(6));
			comment.setTUserId(cursor.getInt(7));
			comments.add(comment);
		}
		cursor.close();
		Collections.reverse(comments);
		return comments;
	}

	/**
	 * 删除评论
	 * 
	 * @param loginName
	 *            登录名
	 */
	public void delectComment(String loginName, String Supportid,
			String commentId) {
		SQLiteDatabase db = getWritableDatabase();
		// Deletes every row with this login, support id and comment id, so duplicates from
		// repeated saveComment calls are all removed at once.
		db.execSQL(
				"delete from T_B_COMMENT where LOGINNAME=? and SUPPORT_ID = ? and COMMENT_ID=?",
				new String[] { loginName, Supportid, commentId });
	}

	// ==========================================================================
	// 笑话漫画表
	// ==========================================================================

	/**
	 * 新增漫画内容
	 * 
	 */
	public void saveComic(String loginName, HumorComicSubBean comic) {
		SQLiteDatabase db = getWritableDatabase();

		ContentValues values = new ContentValues();

		values.put("COMIC_ID", comic.getComicId());
		values.put("COMIC_NAME", comic.getComicName());
		values.put("COMIC_SUB_ID", comic.getComicSubId());
		values.put("COMIC_SUB_NAME", comic.getComicSubName());
		values.put("COMIC_SUB_CONTENT", comic.getComicSubContent());
		values.put("COMIC_SUB_URL", comic.getComicSubUrl());
		values.put("COMIC_SUB_INDEX", comic.getComicSubIndex());
		values.put("COMIC_SUB_AUTHOR", comic.getComicSubAuthor());
		values.put("U_TIME", comic.getUTime());
		values.put("SUPPORT_PRAISE", comic.getSupportPraise());
		values.put("SUPPORT_COLLECT", comic.getSupportCollect());
		values.put("SUPPORT_SHARE", comic.getSupportShare());
		values.put("SUPPORT_COMMENT", comic.getSupportComment());
		// The key LoginName differs in case from the LOGINNAME column. This still fills that
		// column because SQLite column names are case-insensitive; the same holds in saveStory and
		// saveFunnyPic.
		values.put("LoginName", loginName);
		values.put("SUPPORT_ID", comic.getSupportId());

		// Nothing here checks for an existing row, so saving the same page twice stores two rows.
		// getComicCount with the same login, COMIC_ID and COMIC_SUB_ID would then return 2.
		db.insert("T_B_COMIC", null, values);
	}

	/**
	 * 修改漫画内容
	 */
	public void updateComic(String loginName, HumorComicSubBean comic) {
		SQLiteDatabase db = getWritableDatabase();
		// Matches on login, COMIC_ID and COMIC_SUB_ID, so only that page of that work is
		// rewritten. COMIC_NAME, COMIC_SUB_INDEX and SUPPORT_ID keep their saved values. The
		// support counters are already strings on the bean and are bound as they are.
		db.execSQL(
						"update T_B_COMIC set COMIC_SUB_NAME=?,COMIC_SUB_CONTENT=?,COMIC_SUB_URL=?,COMIC_SUB_AUTHOR=?,U_TIME=?,SUPPORT_PRAISE=?,SUPPORT_COLLECT=?,SUPPORT_SHARE=?,SUPPORT_COMMENT=? where LOGINNAME=? and COMIC_ID=? and COMIC_SUB_ID=?",
						new String[] { comic.getComicSubName(),
								comic.getComicSubContent(),
								comic.getComicSubUrl(),
								comic.getComicSubAuthor(), comic.getUTime(),
								comic.getSupportPraise(),
								comic.getSupportCollect(),
								comic.getSupportShare(),
								comic.getSupportComment(), loginName,
								String.valueOf(comic.getComicId()),
								String.valueOf(comic.getComicSubId()) });
	}

	/**
	 * 获取漫画的数量
	 * 
	 * @param loginName
	 *            登录名称
	 */
	public int getComicCount(String loginName, String comicId, String comicSubId) {
		SQLiteDatabase db = getReadableDatabase();
		int count = 0;
		// All three keys must match, so the result counts copies of one page of one work under one
		// login.
		Cursor cursor = db
				.rawQuery(
						"select count(1) from T_B_COMIC where LOGINNAME=? and COMIC_ID=? and COMIC_SUB_ID=? ",
						new String[] { loginName, comicId, comicSubId });
		while (cursor.moveToNext()) {
			count = cursor.getInt(0);
		}
		cursor.close();
		return count;
	}

	/**
	 * 获取指定子漫画ID区间内的漫画数量
	 * 
	 * @param loginName
	 *            登录名称
	 */
	public int getComicCount(String loginName, String comicSubId,
			String endComicSubId, String comicId) {
		SQLiteDatabase db = getReadableDatabase();
		int count = 0;
		// Bind order differs from the signature: comicId, the last parameter, is bound second to
		// fill COMIC_ID=?. comicSubId is then the inclusive upper bound and endComicSubId the
		// inclusive lower bound, compared as text.
		Cursor cursor = db
				.rawQuery(
						"select count(1) from T_B_COMIC where LOGINNAME=? and COMIC_ID=? and COMIC_SUB_ID <= ? and COMIC_SUB_ID >=?",
						new String[] { loginName, comicId, comicSubId,
								endComicSubId });
		while (cursor.moveToNext()) {
			count = cursor.getInt(0);
		}
		cursor.close();
		return count;
	}

	/**
	 * 获取漫画列表
	 * 
	 * @param loginName
	 *            登录名称
	 */
	public List<HumorComicSubBean> getComicList(String loginName,
			String comicId, String comicSubId, String count) {

		SQLiteDatabase db = getReadableDatabase();
		List<HumorComicSubBean> comics = new ArrayList<HumorComicSubBean>();
		// Pages the same way as getCommentList, within one COMIC_ID and from comicSubId upward. It
		// takes the newest insertions first up to count rows, then reverses them into insertion
		// order.
		Cursor cursor = db
				.rawQuery(
						"select COMIC_ID,COMIC_NAME,COMIC_SUB_ID,COMIC_SUB_NAME,COMIC_SUB_CONTENT,COMIC_SUB_URL,"
								+ "COMIC_SUB_INDEX,COMIC_SUB_AUTHOR,U_TIME,SUPPORT_PRAISE,SUPPORT_COLLECT,SUPPORT_SHARE,SUPPORT_COMMENT,"
								+ "LOGINNAME,SUPPORT_ID "
								+ "from T_B_COMIC where LOGINNAME=? and COMIC_ID=? and COMIC_SUB_ID >= ? "
								+ "order by id desc limit ? offset 0",
						new String[] { loginName, comicId, comicSubId,
								count });
		HumorComicSubBean comic;
		while (cursor.moveToNext()) {
			comic = new HumorComicSubBean();
			comic.setComicId(cursor.getInt(0));
			comic.setComicName(cursor.getString(1));
			comic.setComicSubId(cursor.getInt(2));
			comic.setComicSubName(cursor.getString(3));
			comic.setComicSubContent(cursor.getString(4));
			comic.setComicSubUrl(cursor.getString(5));
			comic.setComicSubIndex(cursor.getInt(6));
			comic.setComicSubAuthor(cursor.getString(7));
			comic.setUTime(cursor.getString(8));
			comic.setSupportPraise(cursor.getString(9));
			comic.setSupportCollect(cursor.getString(10));
			comic.setSupportShare(cursor.getString(11));
			comic.setSupportComment(cursor.getString(12));
			// Index 14 is SUPPORT_ID, the fifteenth selected column. The cursor is read by
			// position rather than by name, so these indexes must stay in step with the select
			// list above.
			comic.setSupportId(cursor.getInt(14));

			comics.add(comic);
		}
		cursor.close();
		Collections.reverse(comics);
		return comics;
	}

	/**
	 * 删除漫画
	 * 
	 * @param loginName
	 *            登录名
	 */
	public void delectComic(String loginName, String comicId, String comicSubId) {
		SQLiteDatabase db = getWritableDatabase();
		// Deletes every copy of that page for this login and work. Other pages of the same
		// COMIC_ID are kept.
		db.execSQL(
				"delete from T_B_COMIC where LOGINNAME=? and COMIC_ID = ? and COMIC_SUB_ID=?",
				new String[] { loginName, comicId, comicSubId });
	}

	// ==========================================================================
	// 笑话故事表
	// ==========================================================================

	/**
	 * 新增笑话故事
	 * 
	 */
	public void saveStory(String loginName, HumorStoryBean story) {
		SQLiteDatabase db = getWritableDatabase();

		ContentValues values = new ContentValues();

		values.put("STORY_ID", story.getStoryId());
		values.put("STORY_NAME", story.getStoryName());
		values.put("STORY_CONTENT", story.getStoryContent());
		values.put("STORY_AUDIO_URL", story.getStoryAudioUrl());
		values.put("STORY_AUDIO_LENGTH", story.getStoryAudioLength());
		values.put("U_TIME", story.getUTime());
		values.put("SUPPORT_PRAISE", story.getSupportPraise());
		values.put("SUPPORT_COLLECT", story.getSupportCollect());
		values.put("SUPPORT_SHARE", story.getSupportShare());
		values.put("SUPPORT_COMMENT", story.getSupportComment());
		values.put("LoginName", loginName);
		values.put("SUPPORT_ID", story.getSupportId());

		// Apart from the key, STORY_ID is the only NOT NULL column, so a story saved without it is
		// rejected and insert returns -1 rather than throwing.
		db.insert("T_B_STORY", null, values);
	}

	/**
	 * 修改笑话故事
	 */
	public void updateStory(String loginName, HumorStoryBean story) {
		SQLiteDatabase db = getWritableDatabase();
		// Matches on login and STORY_ID. The integer audio length and story id are converted with
		// String.valueOf before binding, and SUPPORT_ID is never changed by this update.
		db.execSQL(
				"update T_B_STORY set STORY_NAME=?,STORY_CONTENT=?,STORY_AUDIO_URL=?,STORY_AUDIO_LENGTH=?,U_TIME=?,SUPPORT_PRAISE=?,SUPPORT_COLLECT=?,SUPPORT_SHARE=?,SUPPORT_COMMENT=? where LOGINNAME=? and STORY_ID=?",
				new String[] { story.getStoryName(), story.getStoryContent(),
						story.getStoryAudioUrl(),
						String.valueOf(story.getStoryAudioLength()),
						story.getUTime(), story.getSupportPraise(),
						story.getSupportCollect(), story.getSupportShare(),
						story.getSupportComment(), loginName,
						String.valueOf(story.getStoryId()) });
	}

	/**
	 * 获取笑话故事的数量
	 * 
	 * @param loginName
	 *            登录名称
	 */
	public int getStoryCount(String loginName, String storyId) {
		SQLiteDatabase db = getReadableDatabase();
		int count = 0;
		// Returns the number of stored copies of one story under this login: 0 when absent, more
		// than 1 after repeated saves.
		Cursor cursor = db
				.rawQuery(
						"select count(1) from T_B_STORY where LOGINNAME=? and STORY_ID = ? ",
						new String[] { loginName, storyId });
		while (cursor.moveToNext()) {
			count = cursor.getInt(0);
		}
		cursor.close();
		return count;
	}

	/**
	 * 获取指定故事ID区间内的故事数量
	 * 
	 * @param loginName
	 *            登录名称
	 */
	public int getStoryCount(String loginName, String storyId,
			String endStoryId) {

		SQLiteDatabase db = getReadableDatabase();
		int count = 0;
		// storyId is the inclusive upper bound and endStoryId the inclusive lower bound, compared
		// as text against the TEXT STORY_ID column.
		Cursor cursor = db
				.rawQuery(
						"select count(1) from T_B_STORY where LOGINNAME=? and STORY_ID <= ? and STORY_ID >=?",
						new String[] { loginName, storyId, endStoryId });
		while (cursor.moveToNext()) {
			count = cursor.getInt(0);
		}
		cursor.close();
		return count;
	}

	/**
	 * 获取笑话故事列表
	 * 
	 * @param loginName
	 *            登录名称
	 */
	public List<HumorStoryBean> getStoryList(String loginName, String storyId,
			String count) {

		SQLiteDatabase db = getReadableDatabase();
		List<HumorStoryBean> stories = new ArrayList<HumorStoryBean>();
		// Takes stories at or above storyId, newest insertion first, capped at count rows. With
		// count "5" and matching rows inserted as IDs 3, 4, 7, 8, 9 and 12, the query returns 12,
		// 9, 8, 7 and 4, and the reverse hands back 4, 7, 8, 9 and 12.
		Cursor cursor = db
				.rawQuery(
						"select STORY_ID,STORY_NAME,STORY_CONTENT,STORY_AUDIO_URL,STORY_AUDIO_LENGTH,U_TIME,SUPPORT_PRAISE,"
								+ "SUPPORT_COLLECT,SUPPORT_SHARE,SUPPORT_COMMENT,LOGINNAME,SUPPORT_ID from T_B_STORY where LOGINNAME=? and STORY_ID >= ? "
								+ "order by id desc limit ? offset 0",
						new String[] { loginName, storyId, count });
		HumorStoryBean story;
		while (cursor.moveToNext()) {
			story = new HumorStoryBean();
			story.setStoryId(cursor.getInt(0));
			story.setStoryName(cursor.getString(1));
			story.setStoryContent(cursor.getString(2));
			story.setStoryAudioUrl(cursor.getString(3));
			story.setStoryAudioLength(cursor.getInt(4));
			story.setUTime(cursor.getString(5));
			story.setSupportPraise(cursor.getString(6));
			story.setSupportCollect(cursor.getString(7));
			story.setSupportShare(cursor.getString(8));
			story.setSupportComment(cursor.getString(9));
			// SUPPORT_ID is read from index 11, the twelfth selected column.
			story.setSupportId(cursor.getInt(11));

			stories.add(story);
		}
		cursor.close();
		Collections.reverse(stories);
		return stories;
	}

	/**
	 * 删除笑话故事
	 * 
	 * @param loginName
	 *            登录名
	 */
	public void delectStory(String loginName, String storyId) {
		SQLiteDatabase db = getWritableDatabase();
		// Removes every copy of the story for this login. Rows for the same STORY_ID saved under
		// other logins stay.
		db.execSQL(
				"delete from T_B_STORY where LOGINNAME=? and STORY_ID = ?",
				new String[] { loginName, storyId });
	}

	// ==========================================================================
	// 笑话图片表
	// ==========================================================================

	/**
	 * 新增笑话图片
	 * 
	 */
	public void saveFunnyPic(String loginName, HumorPictureBean picture) {
		SQLiteDatabase db = getWritableDatabase();

		ContentValues values = new ContentValues();

		values.put("PIC_ID", picture.getPicId());
		values.put("PIC_NAME", picture.getPicName());
		values.put("PIC_CONTENT", picture.getPicContent());
		values.put("PIC_IMAGE_URL", picture.getPicImageUrl());
		values.put("U_TIME", picture.getUTime());
		values.put("SUPPORT_PRAISE", picture.getSupportPraise());
		values.put("SUPPORT_COLLECT", picture.getSupportCollect());
		values.put("SUPPORT_SHARE", picture.getSupportShare());
		values.put("SUPPORT_COMMENT", picture.getSupportComment());
		values.put("LoginName", loginName);
		values.put("SUPPORT_ID", picture.getSupportId());

		// Inserts unconditionally, so duplicates are possible. PIC_ID is NOT NULL, and a null
		// there makes insert return -1 without storing the row.
		db.insert("T_B_FUNNY_PIC", null, values);
	}

	/**
	 * 修改笑话图片
	 */
	public void updateFunnyPic(String loginName, HumorPictureBean picture) {
		SQLiteDatabase db = getWritableDatabase();
		// picId + "" turns the int id into its string form, the same conversion String.valueOf
		// gives in the other updates. Only rows matching both login and PIC_ID change.
		db.execSQL(
				"update T_B_FUNNY_PIC set PIC_NAME=?,PIC_CONTENT=?,PIC_IMAGE_URL=?,U_TIME=?,SUPPORT_PRAISE=?,SUPPORT_COLLECT=?,SUPPORT_SHARE=?,SUPPORT_COMMENT=? where LOGINNAME=? and PIC_ID=?",
				new String[] { picture.getPicName(), picture.getPicContent(),
						picture.getPicImageUrl(), picture.getUTime(),
						picture.getSupportPraise(),
						picture.getSupportCollect(),
						picture.getSupportShare(),
						picture.getSupportComment(), loginName,
						picture.getPicId() + "" });

	}

	/**
	 * 获取笑话图片的数量
	 * 
	 * @param loginName
	 *            登录名称
	 * @param picId
	 *            图片ID
	 */
	public int getFunnyPicCount(String loginName, String picId) {
		SQLiteDatabase db = getReadableDatabase();
		int count = 0;
		// count(1) always returns one row, so the loop reads it once. The result is 0 when this
		// login has no row for picId.
		Cursor cursor = db
				.rawQuery(
						"select count(1) from T_B_FUNNY_PIC where LOGINNAME=? and PIC_ID = ? ",
						new String[] { loginName, picId });
		while (cursor.moveToNext()) {
			count = cursor.getInt(0);
		}
		cursor.close();
		return count;
	}

	/**
	 * 获取指定图片ID区间内的图片数量
	 * 
	 * @param loginName
	 *            登录名称
	 * @param picId
	 *            图片ID
	 */
	public int getFunnyPicCount(String loginName, String picId, String endPicId) {
		SQLiteDatabase db = getReadableDatabase();
		int count = 0;
		// picId is the inclusive upper bound and endPicId the inclusive lower bound, both compared
		// as text.
		Cursor cursor = db
				.rawQuery(
						"select count(1) from T_B_FUNNY_PIC where LOGINNAME=? and PIC_ID <= ? and PIC_ID >=?",
						new String[] { loginName, picId, endPicId });
		while (cursor.moveToNext()) {
			count = cursor.getInt(0);
		}
		cursor.close();
		return count;

	}

	/**
	 * 获取图片数据
	 * 
	 * @param loginName
	 *            登录名称
	 */
	public List<HumorPictureBean> getFunnyPicList(String loginName,
			String picId, String count) {

		SQLiteDatabase db = getReadableDatabase();
		List<HumorPictureBean> pics = new ArrayList<HumorPictureBean>();
		// Applies the same newest-first, capped-then-reversed paging as getStoryList, restricted
		// to PIC_ID values at or above picId.
		Cursor cursor = db
				.rawQuery(
						"select PIC_ID,PIC_NAME,PIC_CONTENT,PIC_IMAGE_URL,U_TIME,SUPPORT_PRAISE,SUPPORT_COLLECT,SUPPORT_SHARE,SUPPORT_COMMENT,LOGINNAME,SUPPORT_ID from T_B_FUNNY_PIC where LOGINNAME=? and PIC_ID >= ? "
								+ "order by id desc limit ? offset 0",
						new String[] { loginName, picId, count });
		HumorPictureBean pic;
		while (cursor.moveToNext()) {
			pic = new HumorPictureBean();
			pic.setPicId(cursor.getInt(0));
			pic.setPicName(cursor.getString(1));
			pic.setPicContent(cursor.getString(2));
			pic.setPicImageUrl(cursor.getString(3));
			pic.setUTime(cursor.getString(4));
			pic.setSupportPraise(cursor.getString(5));
			pic.setSupportCollect(cursor.getString(6));
			pic.setSupportShare(cursor.getString(7));
			pic.setSupportComment(cursor.getString(8));
			// SUPPORT_ID sits at index 10, the eleventh selected column.
			pic.setSupportId(cursor.getInt(10));

			pics.add(pic);
		}
		cursor.close();
		Collections.reverse(pics);
		return pics;
	}

	/**
	 * 删除笑话图片
	 * 
	 * @param loginName
	 *            登录名
	 */
	public void delectFunnPic(String loginName, String picId) {
		SQLiteDatabase db = getWritableDatabase();
		// Deletes every row for this login and PIC_ID. No match means nothing is removed.
		db.execSQL("delete from T_B_FUNNY_PIC where LOGINNAME=? and PIC_ID = ?",
				new String[] { loginName, picId });
	}

}
