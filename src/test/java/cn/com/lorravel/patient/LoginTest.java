/*
 * Exercises SMS-code login end to end against the local server behind AppHarness. The cases are a
 * first login that lands on the health archive and stores a token and key, a wrong code, a
 * malformed mobile, and two ways a missing or refused token sends the user back to login. Tests
 * that start at the login screen first mark the guide as seen, then pass the splash with
 * idleFor(1100). The server is shared through AppHarness.server(), so each test uses its own
 * mobile number to keep its records apart.
 */
package cn.com.lorravel.patient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import cn.com.zenlevio.common.constant.IntentExtras;
import cn.com.zenlevio.common.utils.MedicalDisplayUtils;
import cn.com.zenlevio.patient.activity.HealthArchiveActivity;
import cn.com.zenlevio.patient.activity.LaunchActivity;
import cn.com.zenlevio.patient.activity.LoginActivity;
import cn.com.zenlevio.patient.activity.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Logging in by SMS code through every layer, against the local server. */
public class LoginTest extends AppTestBase
{
    @Test
    public void newUserLogsInToHealthArchiveAndNextStartSkipsLogin()
    {
        AppHarness h = new AppHarness();
        String mobile = "13700000001";
        Activity next = h.login(mobile);
        assertTrue("first login opens the archive, on " + next, next instanceof HealthArchiveActivity);
        // The archive is told by this extra that a first login opened it.
        assertTrue(next.getIntent().getBooleanExtra("FLAG_FIRST_LOGIN", false));
        assertFalse(TextUtils.isEmpty(MedicalDisplayUtils.getTokenByMobile(h.app, mobile)));
        assertFalse(TextUtils.isEmpty(MedicalDisplayUtils.getKeyByMobile(h.app, mobile)));
        assertTrue(AppHarness.server().uidOfMobile(mobile) != null);

        // Relaunching with the stored token: the splash must move on, and not to the login screen.
        h.launch();
        h.idleFor(1100);
        // waitUntil gives false on timeout, so the assert fails instead of the test hanging.
        assertTrue(h.waitUntil(() -> !(h.current() instanceof LaunchActivity), 3000));
        assertFalse(h.current() instanceof LoginActivity);
    }

    @Test
    public void wrongCodeShowsServerMessageAndStays()
    {
        AppHarness h = new AppHarness().guideSeen();
        h.launch();
        h.idleFor(1100);
        h.waitFor(LoginActivity.class, 3000);
        String mobile = "13700000002";
        h.type(R.id.et_ui_username, mobile);
        h.click(R.id.btn_login_code);
        assertTrue(h.waitUntil(() -> AppHarness.server().lastSmsCode(mobile) != null, 5000));
        // Builds a code that cannot match by making its first digit differ from the sent one: a
        // sent code starting with 1 gives "200000", any other gives "100000".
        String wrong = "1".equals(AppHarness.server().lastSmsCode(mobile).substring(0, 1)) ? "2" : "1";
        h.type(R.id.et_login_code, wrong + "00000");
        // Cleared so that the toast checked below can only come from this click.
        ShadowToast.reset();
        h.click(R.id.btn_login);
        assertTrue(h.waitUntil(() -> ShadowToast.getTextOfLatestToast() != null, 5000));
        assertTrue(h.current() instanceof LoginActivity);
        assertTrue(ShadowToast.getTextOfLatestToast().length() > 0);
    }

    @Test
    public void malformedMobileIsRefusedWithoutRequest()
    {
        AppHarness h = new AppHarness().guideSeen();
        h.launch();
        h.idleFor(1100);
        h.waitFor(LoginActivity.class, 3000);
        ShadowToast.reset();
        h.type(R.id.et_ui_username, "1370000");
        h.click(R.id.btn_login_code);
        // Waits 300 ms on a condition that is never true, which gives a request time to reach the
        // server if one were sent.
        h.waitUntil(() -> false, 300);
        assertEquals(1, ShadowToast.shownToastCount());
        assertNull(AppHarness.server().lastSmsCode("1370000"));
        // An empty mobile is refused as well; the count goes from 1 to 2 with no wait in between,
        // so the refusal happens on the click itself.
        h.type(R.id.et_ui_username, "");
        h.click(R.id.btn_login_code);
        assertEquals(2, ShadowToast.shownToastCount());
        assertTrue(h.current() instanceof LoginActivity);
    }

    @Test
    public void requestWithoutTokenReturnsToLogin()
    {
        AppHarness h = new AppHarness().guideSeen();
        // Opens the main screen directly with the login extra and no login done, so its first
        // request carries no token.
        h.start(new Intent(h.app, MainActivity.class).putExtra(IntentExtras.login, true), -1);
        h.waitFor(LoginActivity.class, 8000);
    }

    @Test
    public void tokenTheServerRefusesReturnsToLogin()
    {
        AppHarness h = new AppHarness();
        String mobile = "13700000005";
        h.toMain(mobile);
        // the server no longer knows the token the app holds
        android.content.ContentValues expired = new android.content.ContentValues();
        // Rewrites the token only in this mobile's User row, through the app's own content
        // provider URI for that bean.
        expired.put("token", "expired");
        h.app.getContentResolver().update(cn.com.zenlevio.common.store.utils.DBUtils.getInstance(h.app)
            .getUri(cn.com.zenlevio.common.store.bean.User.class), expired, "mobile =? ", new String[] {mobile});
        // Searching for a doctor makes a request with the rewritten token, and the server's
        // refusal must bring up the login screen.
        h.tab(R.string.title_contact);
        h.click(R.id.btn_add_doctor);
        h.click(R.id.rl_search_select);
        h.waitFor(cn.com.zenlevio.patient.activity.SearchDoctorActivity.class, 3000);
        h.type(R.id.et_search, "张");
        h.click(R.id.btn_search);
        h.waitFor(LoginActivity.class, 8000);
    }
}
