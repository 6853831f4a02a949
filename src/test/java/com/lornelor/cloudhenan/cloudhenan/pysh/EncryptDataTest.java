/*
 * Checks that EncryptData.auth and NewMainActivity.auth sign a request path, and that EncryptData
 * converts date strings to epoch millis and back. The default time zone is set to Asia/Shanghai
 * before each test and restored after, so fixed date strings map to fixed instants whatever zone
 * the machine running the tests uses.
 */
package com.lornelor.cloudhenan.cloudhenan.pysh;

import com.lornelor.cloudhenan.cloudhenan.activity.NewMainActivity;

import org.apache.commons.codec.digest.DigestUtils;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class EncryptDataTest {

    /**
     * Holds the JVM default zone from before the test, so that restoreZone can put it back.
     */
    private TimeZone zone;

    @Before
    public void setZone() {
        zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
    }

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    /** path?timestamp=T&appID=ID&token=sha1(path?timestamp=T&appID=ID&appSecret=S), and no secret. */
    private static void assertSigned(String signed, String path, char sep, String id, String secret) {
        // The separator is '?' for a path with no query and '&' for a path that already has one;
        // the token must be 40 lowercase hex digits, the length of a SHA-1 hex digest.
        Matcher m = Pattern.compile(Pattern.quote(path + sep)
                + "timestamp=(\\d+)&appID=" + Pattern.quote(id) + "&token=([0-9a-f]{40})").matcher(signed);
        assertTrue(signed, m.matches());
        // The secret-bearing string is rebuilt from the captured timestamp and hashed with
        // commons-codec; a different field order or separator would give a different digest.
        String withSecret = path + sep + "timestamp=" + m.group(1) + "&appID=" + id + "&appSecret=" + secret;
        assertEquals(DigestUtils.sha1Hex(withSecret), m.group(2));
        assertFalse(signed.contains(secret));
        // The timestamp must be in milliseconds and within one minute of now.
        assertTrue(Math.abs(System.currentTimeMillis() - Long.parseLong(m.group(1))) < 60000);
    }

    @Test
    public void requestsAreSignedWithTheSecretLeftOut() {
        // Each signer has its own key pair: EncryptData uses appID and appSecret, and
        // NewMainActivity uses new_appid and new_appSecret.
        assertSigned(EncryptData.auth(CONSTANT.code), CONSTANT.code, '?', CONSTANT.appID, CONSTANT.appSecret);
        assertSigned(EncryptData.auth("/api/x?uid=1"), "/api/x?uid=1", '&', CONSTANT.appID, CONSTANT.appSecret);
        assertSigned(NewMainActivity.auth(CONSTANT.verson), CONSTANT.verson, '?',
                CONSTANT.new_appid, CONSTANT.new_appSecret);
        assertSigned(NewMainActivity.auth("/api/x?uid=1"), "/api/x?uid=1", '&',
                CONSTANT.new_appid, CONSTANT.new_appSecret);
    }

    @Test
    public void datesTurnIntoMillisAndBack() {
        // 2018-12-01 00:00 +08:00
        assertEquals(1543593600000L, EncryptData.dataOne("2018-12-01"));
        // Adding "10:00" adds 10 × 3600000 ms to the midnight value, so the minute format is
        // parsed in the same zone.
        assertEquals(1543593600000L + 10 * 3600000L, EncryptData.dataOne("2018-12-01 10:00"));
        // a comment's create_time
        assertEquals("2018-11-27 11:54", EncryptData.stampToDate(1543290840000L));
        // stampToDate keeps only minutes, so only millis divisible by 60000 survive the round
        // trip; 1543290840000 is 25721514 × 60000.
        assertEquals(1543290840000L, EncryptData.dataOne(EncryptData.stampToDate(1543290840000L)));
    }
}
