/*
 * Robolectric tests that walk the account screens by typing into their fields and clicking their
 * buttons. They then check what the app saved to SharedPreferences, what text and visibility the
 * screens show, which activity each screen starts next, and which toast appears. Steps that depend
 * on a server reply go through waitFor, while checks on purely local UI assert at once. SMS codes
 * are read back from NewsServer.state(), and each registration uses a random phone so tests do not
 * share one number.
 */
package com.lornelor.cloudhenan.cloudhenan;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.sdk.android.feedback.impl.FeedbackAPI;
import com.lornelor.cloudhenan.cloudhenan.activity.AlreadyLoginActivity;
import com.lornelor.cloudhenan.cloudhenan.activity.ForgePassWord1tActivity;
import com.lornelor.cloudhenan.cloudhenan.activity.ForgetPassWord2Activity;
import com.lornelor.cloudhenan.cloudhenan.activity.ForgetPassWord3Activity;
import com.lornelor.cloudhenan.cloudhenan.activity.RegisterActivity;
import com.lornelor.cloudhenan.cloudhenan.activity.UserfeedbackActivity;
import com.lornelor.cloudhenan.cloudhenan.activity.XiaoxiActivity;
import com.lornelor.cloudhenan.cloudhenan.bean.EventBusNameBean;
import com.lornelor.cloudhenan.cloudhenan.fragment.MainRecommendFragment;
import com.lornelor.cloudhenan.cloudhenan.fragment.ThirdpartyLoginsActivity;
import com.lornelor.cloudhenan.cloudhenan.pysh.SharePreferenceU;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Objects;
import java.util.Random;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import de.greenrobot.event.EventBus;
import stubs.server.NewsServer;

import static com.lornelor.cloudhenan.cloudhenan.TestSupport.next;
import static com.lornelor.cloudhenan.cloudhenan.TestSupport.scrollToEnd;
import static com.lornelor.cloudhenan.cloudhenan.TestSupport.start;
import static com.lornelor.cloudhenan.cloudhenan.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Log in, profile, register, forgotten and changed password, messages, feedback. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
    private static final Random RANDOM = new Random();

    /**
     * Gives 11 digits: "1770" plus seven zero-padded ones, so nextInt returning 42 yields
     * 17700000042. Repeats are possible but unlikely among ten million values.
     */
    private static String freshPhone() {
        return String.format("1770%07d", RANDOM.nextInt(10000000));
    }

    /**
     * An absent key comes back as "", which is what the failed-login check tests with isEmpty.
     */
    private static String pref(String key) {
        return SharePreferenceU.getInstance(RuntimeEnvironment.getApplication()).read(key, "");
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void type(Activity a, int id, String s) {
        ((EditText) a.findViewById(id)).setText(s);
    }

    /**
     * Takes the intent that from started next (via TestSupport.next), checks that it names class
     * c, and starts c with that same intent so its extras reach the new screen.
     */
    private static <T extends Activity> T started(Activity from, Class<T> c) {
        Intent i = next(from);
        assertEquals(c.getName(), i.getComponent().getClassName());
        return start(c, i);
    }

    /**
     * Waits instead of asserting at once, since these toasts follow a server reply.
     */
    private static void toast(String s) throws Exception {
        waitFor("toast " + s, () -> s.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The login screen with phone and password entered and 登录 tapped. */
    private static ThirdpartyLoginsActivity login(String phone, String password) {
        // Does not wait for the result; callers wait for the screen to finish or for a toast.
        ThirdpartyLoginsActivity l = start(ThirdpartyLoginsActivity.class, new Intent());
        type(l, R.id.edittext_admin, phone);
        type(l, R.id.edittext_password, password);
        l.findViewById(R.id.button).performClick();
        return l;
    }

    private static void loggedIn(String phone, String password) throws Exception {
        ThirdpartyLoginsActivity l = login(phone, password);
        // Success is taken to be the login screen finishing; the stored "ipone" then confirms
        // which account logged in.
        waitFor("login", l::isFinishing);
        assertEquals(phone, pref("ipone"));
    }

    /** Asks for the SMS code on a's form and enters the one the server sent. */
    private static void code(Activity a, String phone, int codeField) throws Exception {
        // before is null for a phone that was never sent a code. Waiting for any change also
        // catches a new code sent to a phone that already had one.
        String before = NewsServer.state().codeFor(phone);
        type(a, R.id.edittext_01, phone);
        a.findViewById(R.id.icode).performClick();
        waitFor("code", () -> !Objects.equals(before, NewsServer.state().codeFor(phone)));
        // The code is read again after the wait, so the field gets the new one.
        type(a, codeField, NewsServer.state().codeFor(phone));
    }

    private static void register(RegisterActivity r, String phone, String password) throws Exception {
        // Registration takes the code in edittext_02 and the password in edittext_03.
        code(r, phone, R.id.edittext_02);
        type(r, R.id.edittext_03, password);
        r.findViewById(R.id.button).performClick();
        waitFor("registered", r::isFinishing);
    }

    @Test
    public void logInByPhoneThenProfileAndPersonIconShowTheUser() throws Exception {
        AlreadyLoginActivity profile = start(AlreadyLoginActivity.class, new Intent());
        // Logged out, the profile header offers login. After login, the same activity instance
        // shows the account name without being restarted.
        assertEquals("立即登录", text(profile, R.id.denglu));
        profile.findViewById(R.id.denglu).performClick();
        ThirdpartyLoginsActivity l = started(profile, ThirdpartyLoginsActivity.class);
        type(l, R.id.edittext_admin, "13800000000");
        type(l, R.id.edittext_password, "123456");
        l.findViewById(R.id.button).performClick();
        waitFor("login closes", l::isFinishing);
        // The account with phone 13800000000 is expected to be stored with id "1".
        assertEquals("1", pref("id"));
        assertEquals("河南网友", text(profile, R.id.denglu));
        assertEquals(View.VISIBLE, profile.findViewById(R.id.tuichu).getVisibility());

        // The home fragment's person icon must open a profile that now shows the logged-in name.
        AppCompatActivity home = TestSupport.host(new MainRecommendFragment());
        home.findViewById(R.id.jia_person).performClick();
        assertEquals("河南网友", text(started(home, AlreadyLoginActivity.class), R.id.denglu));
    }

    @Test
    public void qqAndWeiboLogInThroughTheSignInService() throws Exception {
        // Each pass uses a fresh login screen. ShareSDK.accounts gives the provider's expected
        // name at index 1 and icon at index 2.
        for (String name : new String[]{QQ.NAME, SinaWeibo.NAME}) {
            ThirdpartyLoginsActivity l = start(ThirdpartyLoginsActivity.class, new Intent());
            l.findViewById(name.equals(QQ.NAME) ? R.id.imageview_qq : R.id.imageview_weibo).performClick();
            waitFor(name + " login closes", l::isFinishing);
            String[] account = ShareSDK.accounts.get(name);
            assertEquals("yes", pref("third"));
            assertEquals(account[1], pref("weibousername"));
            assertEquals(account[2], pref("usericon"));
            assertEquals("yes", pref("islogin"));
        }
    }

    @Test
    public void profileEntriesAndLogOut() throws Exception {
        loggedIn("13800000000", "123456");
        AlreadyLoginActivity p = start(AlreadyLoginActivity.class, new Intent());
        assertEquals("河南网友", text(p, R.id.denglu));
        p.findViewById(R.id.shoucang).performClick();
        // These two entries show their toast synchronously, so no wait is needed.
        assertEquals("暂无收藏内容", ShadowToast.getTextOfLatestToast());
        p.findViewById(R.id.pinglun).performClick();
        assertEquals("暂无评论内容", ShadowToast.getTextOfLatestToast());
        // FeedbackAPI.openCount counts calls into the feedback service, so the test compares
        // against the count taken before the tap.
        int feedback = FeedbackAPI.openCount;
        p.findViewById(R.id.alogin_rela_03).performClick();
        assertEquals(feedback + 1, FeedbackAPI.openCount);

        p.findViewById(R.id.tuichu).performClick();
        assertEquals("立即登录", text(p, R.id.denglu));
        assertEquals(View.GONE, p.findViewById(R.id.tuichu).getVisibility());
        // After logging out, the messages entry sends the user to the login screen instead of
        // XiaoxiActivity.
        p.findViewById(R.id.xiaoxi).performClick();
        assertEquals(ThirdpartyLoginsActivity.class.getName(), next(p).getComponent().getClassName());
    }

    /** A name changed before the profile opens (a sticky event) shows on it. */
    @Test
    public void profileShowsANamePostedBeforeItOpened() {
        EventBus.getDefault().postSticky(new EventBusNameBean("改过的名字"));
        try {
            assertEquals("改过的名字", text(start(AlreadyLoginActivity.class, new Intent()), R.id.denglu));
        } finally {
            // Sticky events live in the process-wide EventBus, so removing them keeps this name
            // from reaching later tests.
            EventBus.getDefault().removeAllStickyEvents();
        }
    }

    @Test
    public void registeredAccountLogsIn() throws Exception {
        ThirdpartyLoginsActivity l = start(ThirdpartyLoginsActivity.class, new Intent());
        l.findViewById(R.id.zhuche).performClick();
        String phone = freshPhone();
        // The phone is fresh, so registration must succeed before the login with the new password
        // can.
        register(started(l, RegisterActivity.class), phone, "reg-pass");
        loggedIn(phone, "reg-pass");
    }

    /** Logged in as someone else (the id stays after logging out), the reset still goes to the verified phone. */
    @Test
    public void forgottenPasswordIsResetForTheVerifiedPhone() throws Exception {
        String other = freshPhone(), phone = freshPhone();
        register(start(RegisterActivity.class, new Intent()), other, "other-pass");
        register(start(RegisterActivity.class, new Intent()), phone, "old-pass");
        loggedIn(other, "other-pass");

        ThirdpartyLoginsActivity l = start(ThirdpartyLoginsActivity.class, new Intent());
        l.findViewById(R.id.textView28).performClick();
        ForgePassWord1tActivity f1 = started(l, ForgePassWord1tActivity.class);
        code(f1, phone, R.id.edittext_02);
        f1.findViewById(R.id.button2).performClick();
        waitFor("code checked", f1::isFinishing);
        ForgetPassWord2Activity f2 = started(f1, ForgetPassWord2Activity.class);
        type(f2, R.id.new_password_01, "new-pass");
        type(f2, R.id.new_password_02, "new-pass");
        f2.findViewById(R.id.button).performClick();
        waitFor("password set", f2::isFinishing);

        // Both logins are checked: phone now takes the new password and other still takes its own,
        // so the reset changed only the verified account.
        loggedIn(phone, "new-pass");
        loggedIn(other, "other-pass");
    }

    @Test
    public void changedPasswordLogsIn() throws Exception {
        String phone = freshPhone();
        register(start(RegisterActivity.class, new Intent()), phone, "old-pass");
        loggedIn(phone, "old-pass");
        // The password is changed right after loggedIn with an empty intent, so the screen must
        // act on the logged-in account.
        ForgetPassWord3Activity f3 = start(ForgetPassWord3Activity.class, new Intent());
        type(f3, R.id.new_password_01, "changed");
        type(f3, R.id.new_password_02, "changed");
        f3.findViewById(R.id.button).performClick();
        waitFor("password changed", f3::isFinishing);
        loggedIn(phone, "changed");
    }

    @Test
    public void messagesArePagedOnScrolling() throws Exception {
        loggedIn("13800000000", "123456");
        AlreadyLoginActivity p = start(AlreadyLoginActivity.class, new Intent());
        p.findViewById(R.id.xiaoxi).performClick();
        XiaoxiActivity x = started(p, XiaoxiActivity.class);
        ListView list = (ListView) x.findViewById(R.id.litview);
        // The first page holds exactly 8 messages, and scrolling to the end must load more.
        waitFor("page 1", () -> list.getCount() == 8);
        scrollToEnd(list);
        waitFor("page 2", () -> list.getCount() > 8);
    }

    @Test
    public void feedbackScreenAsksForTheFeedbackService() {
        // Opening the feedback activity alone must call into the feedback service once.
        int before = FeedbackAPI.openCount;
        start(UserfeedbackActivity.class, new Intent());
        assertEquals(before + 1, FeedbackAPI.openCount);
    }

    /** An 11-digit phone for the code, a wrong SMS code, a wrong password, two passwords that differ. */
    @Test
    public void formsCheckTheirFields() throws Exception {
        RegisterActivity r = start(RegisterActivity.class, new Intent());
        String phone = freshPhone();
        // Dropping the first digit leaves 10 digits, e.g. 17700000042 becomes 7700000042. The form
        // rejects this itself, so the server never issues a code for it.
        type(r, R.id.edittext_01, phone.substring(1));
        r.findViewById(R.id.icode).performClick();
        assertEquals("手机号错误", ShadowToast.getTextOfLatestToast());
        assertNull(NewsServer.state().codeFor(phone.substring(1)));
        code(r, phone, R.id.edittext_02);
        // Prefixing "x" guarantees a wrong code, whatever the real one is.
        type(r, R.id.edittext_02, "x" + NewsServer.state().codeFor(phone));
        type(r, R.id.edittext_03, "pass");
        r.findViewById(R.id.button).performClick();
        toast("验证码错误");
        assertFalse(r.isFinishing());

        // 654321 is a wrong password for the account that logs in elsewhere with 123456.
        ThirdpartyLoginsActivity l = login("13800000000", "654321");
        toast("手机号或密码错误");
        assertFalse(l.isFinishing());
        // A failed login leaves "islogin" empty.
        assertTrue(pref("islogin").isEmpty());

        ForgetPassWord3Activity f3 = start(ForgetPassWord3Activity.class, new Intent());
        type(f3, R.id.new_password_01, "one");
        type(f3, R.id.new_password_02, "two");
        f3.findViewById(R.id.button).performClick();
        toast("两次密码不一致");
        assertFalse(f3.isFinishing());
    }
}
