/*
 * Checks BoxUserInfo against the provider stub: before the provider is registered getUserInfo
 * gives null, two saves become two provider rows with renamed columns, a read returns the last row
 * under other key names, and that result is cached so a later save leaves it unchanged.
 */
package com.zalrator.game.sdk.db;

import static org.junit.Assert.*;

import android.content.ContentValues;
import android.content.Context;

import com.zalrator.game.stubs.DkwUserInfoProviderStub;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;

/** Login records through the other app's provider stand-in; null without it, then the cached last row. */
@RunWith(RobolectricTestRunner.class)
public class BoxUserInfoTest {

    private static HashMap<String, String> record(int i) {
        HashMap<String, String> m = new HashMap<>();
        m.put("userId", "u" + i);
        m.put("callNum", "p" + i);
        m.put("password", "pw");
        m.put("accesstoken", "t" + i);
        // The login time is i times 100, so record(2) carries "200", as asserted below.
        m.put("logintime", "" + i * 100);
        return m;
    }

    @Test
    public void noProviderGivesNullThenSavedLastRowIsReadAndCached() {
        Context c = RuntimeEnvironment.getApplication();
        assertNull(BoxUserInfo.getUserInfo(c));

        DkwUserInfoProviderStub p = Robolectric.setupContentProvider(
                DkwUserInfoProviderStub.class, DkwUserInfoProviderStub.AUTHORITY);
        BoxUserInfo.saveUserInfo(c, record(1));
        BoxUserInfo.saveUserInfo(c, record(2));
        // Index 1 is the second insert, record(2), because the stub keeps rows in insertion order.
        ContentValues row = p.getRows().get(1);
        assertEquals("p2", row.getAsString("callNum"));
        assertEquals("t2", row.getAsString("accessToken"));
        assertEquals("200", row.getAsString("loginTime"));
        assertEquals("pw", row.getAsString("password"));

        HashMap<String, String> m = BoxUserInfo.getUserInfo(c);
        assertEquals("u2", m.get("userId"));
        assertEquals("p2", m.get("phone"));
        assertEquals("t2", m.get("loginToken"));
        assertEquals("200", m.get("logintime"));
        // The password is read back as an empty string, not the saved "pw".
        assertEquals("", m.get("password"));

        BoxUserInfo.saveUserInfo(c, record(3));
        // assertSame shows the map from the first successful read is reused: the third save
        // neither replaces it nor changes its contents.
        assertSame(m, BoxUserInfo.getUserInfo(c));
        assertEquals("u2", m.get("userId"));
    }
}
