/*
 * Stores chat messages as rows of one SQLite table and reads them back a page at a time. AddChat
 * flattens a ChatInfo into columns, booleans as 1 or 0; getChatInfoByRoomId filters by owner CC
 * and room, takes the newest rows and rebuilds ChatInfo objects in time order.
 */
package com.mibevik.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.mibevik.entity.ChatInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The circle chats (group and private), kept in their own SQLite database. A room is a circle id
 * or a friend's name; rows belong to the logged-in user's CC. Each call opens and closes the
 * database, one call at a time: AddChat is also called from the chat connection's thread.
 */
public class CircleChatDBService {
	/**
	 * Rows per page; the query limit is the page number times this.
	 */
	private static final int PAGE_SIZE = 10;
	/**
	 * This column order fixes the cursor indexes read back in getChatInfoByRoomId, so changing one
	 * means changing the other.
	 */
	private static final String[] COLUMNS = { "cc", "fromCC", "fromName", "message", "roomID",
			"time", "toCC", "toName", "userName", "isMySend", "isImage" };

	private static SQLiteDatabase open(Context context) {
		// A fresh helper on every call, over the application context; the table is created the
		// first time the file is opened.
		return new SQLiteOpenHelper(context.getApplicationContext(), "circlechat.db", null, 1) {
			@Override
			public void onCreate(SQLiteDatabase db) {
				db.execSQL("CREATE TABLE chat (_id INTEGER PRIMARY KEY AUTOINCREMENT, cc TEXT,"
						+ " fromCC TEXT, fromName TEXT, message TEXT, roomID TEXT, time TEXT,"
						+ " toCC TEXT, toName TEXT, userName TEXT, isMySend INTEGER, isImage INTEGER)");
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			}
		}.getWritableDatabase();
	}

	/**
	 * Synchronized on the class, like the reader, so an insert never overlaps a read of the same
	 * file.
	 */
	public static synchronized void AddChat(Context context, ChatInfo chat) {
		ContentValues values = new ContentValues();
		values.put("cc", chat.getCc());
		values.put("fromCC", chat.getFromCC());
		values.put("fromName", chat.getFromName());
		values.put("message", chat.getMessage());
		values.put("roomID", chat.getRoomID());
		values.put("time", chat.getTime());
		values.put("toCC", chat.getToCC());
		values.put("toName", chat.getToName());
		values.put("userName", chat.getUserName());
		values.put("isMySend", chat.isMySend() ? 1 : 0);
		values.put("isImage", chat.isImage() ? 1 : 0);
		SQLiteDatabase db = open(context);
		db.insert("chat", null, values);
		db.close();
	}

	/**
	 * The newest page * 10 messages of the room, oldest first; asked past the oldest, the same
	 * first message comes back, which the chat screens read as "no more". Logged out (no CC),
	 * nothing is found.
	 */
	public static synchronized List<ChatInfo> getChatInfoByRoomId(Context context, String myCC, String roomId, int page) {
		List<ChatInfo> list = new ArrayList<ChatInfo>();
		SQLiteDatabase db = open(context);
		// Page 2 gives limit 20: the 20 highest _ids for this CC and room, newest first; page 0
		// gives no rows.
		Cursor c = db.query("chat", COLUMNS, "cc = ? AND roomID = ?",
				new String[] { String.valueOf(myCC), String.valueOf(roomId) }, null, null, "_id DESC", String.valueOf(page * PAGE_SIZE));
		while (c.moveToNext()) {
			ChatInfo chat = new ChatInfo();
			chat.setCc(c.getString(0));
			chat.setFromCC(c.getString(1));
			chat.setFromName(c.getString(2));
			chat.setMessage(c.getString(3));
			chat.setRoomID(c.getString(4));
			chat.setTime(c.getString(5));
			chat.setToCC(c.getString(6));
			chat.setToName(c.getString(7));
			chat.setUserName(c.getString(8));
			chat.setMySend(c.getInt(9) == 1);
			chat.setImage(c.getInt(10) == 1);
			list.add(chat);
		}
		c.close();
		db.close();
		// Reversing puts the oldest of the fetched rows first.
		Collections.reverse(list);
		return list;
	}
}
