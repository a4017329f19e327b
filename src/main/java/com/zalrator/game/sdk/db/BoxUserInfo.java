/*
 * Reads a user's phone, id, login token and login time from a content provider at a fixed URI into
 * a string map, and writes a user record back to the same provider. The first map read is cached
 * for the life of the process. getUserInfo and saveUserInfo share only the URI, and saving does
 * not refresh the cached map.
 */
package com.zalrator.game.sdk.db;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.zalrator.game.sdk.utils.LogUtil;

import java.util.HashMap;

public class BoxUserInfo {
	private static Uri uri = Uri
			.parse("content://com.dkw.dkwgames.DkwUserInfoProvider");
	private static HashMap<String, String> userMap;

	public static HashMap<String, String> getUserInfo(Context context) {
		// A cached map is returned without a new query, even one built from an empty cursor that
		// holds no keys.
		if (null != userMap) {
			return userMap;
		}

		ContentResolver cr = context.getContentResolver();
		Cursor cursor = cr.query(uri, null, null, null, null, null);

		if (null != cursor) {
			HashMap<String, String> map = new HashMap<String, String>();
			// With several rows, each row overwrites the same five keys, so the map holds the last
			// row.
			while (cursor.moveToNext()) {
				map.put("phone", cursor.getString(cursor
						.getColumnIndex("callNum")));
				map.put("userId",
						cursor.getString(cursor.getColumnIndex("userId")));
				map.put("password", "");
				map.put("loginToken", cursor.getString(cursor
						.getColumnIndex("accessToken")));
				map.put("logintime", cursor.getString(cursor
						.getColumnIndex("loginTime")));
			}
			cursor.close();
			// only the keys are logged, the values hold the login token
			LogUtil.d(map.keySet().toString());
			userMap = map;
			return map;
		} else {
			// A null cursor is not cached, so the next call queries the provider again.
			return null;
		}
	}

	public static void saveUserInfo(Context context, HashMap<String, String> map) {
		ContentResolver cr = context.getContentResolver();
		ContentValues values = new ContentValues();
		values.put("userId", map.get("userId"));
		values.put("callNum", map.get("callNum"));
		values.put("password", map.get("password"));
		values.put("accessToken", map.get("accesstoken"));
		values.put("loginTime", map.get("logintime"));
		cr.insert(uri, values);
	}

}
