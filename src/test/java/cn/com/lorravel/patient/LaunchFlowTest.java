/*
 * Drives the app from a cold launch through the splash screen and checks where it lands: the guide
 * on a first run, the login screen once the first-run preference holds false, and no screen at all
 * if back is pressed during the splash. Each test builds its own AppHarness and moves the clock
 * with idleFor, so the splash delay is checked in steps.
 */
package cn.com.lorravel.patient;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.q;
import android.support.v4.view.ViewPager;

import cn.com.lo.util.PrefsUtil;
import cn.com.zenlevio.common.utils.StorageUtils;
import cn.com.zenlevio.patient.activity.GuideActivity;
import cn.com.zenlevio.patient.activity.LaunchActivity;
import cn.com.zenlevio.patient.activity.LoginActivity;

import org.junit.Test;

/** The splash routes to the guide on a first run and to the login screen later. */
public class LaunchFlowTest extends AppTestBase
{
    @Test
    public void firstRunShowsGuideThenLogin()
    {
        AppHarness h = new AppHarness();
        assertTrue(h.launch() instanceof LaunchActivity);
        // 500 ms and then 600 ms bracket the splash delay: the app is still on the splash after
        // 500 ms and past it after 1100 ms in total.
        h.idleFor(500);
        assertTrue("splash waits about a second", h.current() instanceof LaunchActivity);
        h.idleFor(600);
        GuideActivity guide = h.waitFor(GuideActivity.class, 2000);
        ViewPager pager = (ViewPager) guide.findViewById(q.d.bw);
        assertTrue(pager.getAdapter().getCount() > 1);

        h.click(q.d.r);
        LoginActivity login = h.waitFor(LoginActivity.class, 2000);
        // Leaving the guide must have stored false under the first-run key; the default of true
        // makes a missing value fail this check.
        assertFalse(PrefsUtil.getBoolean(StorageUtils.firstLoginKey, true));
        for (int id : new int[] {R.id.et_ui_username, R.id.et_login_code, R.id.btn_login,
            R.id.btn_login_code, R.id.tv_user_agreement})
        {
            assertNotNull(login.findViewById(id));
        }
    }

    @Test
    public void laterRunWithoutLoginOpensLogin()
    {
        AppHarness h = new AppHarness();
        // Marks the first run as done before launch, so the splash goes straight to login instead
        // of the guide.
        PrefsUtil.putFalse(StorageUtils.firstLoginKey, false);
        h.launch();
        h.idleFor(1100);
        h.waitFor(LoginActivity.class, 2000);
    }

    @Test
    public void backDuringSplashOpensNothing()
    {
        AppHarness h = new AppHarness();
        h.launch();
        h.back();
        h.idleFor(1100);
        // Back finishes the splash before its delay ends, so nothing opens after it.
        assertNull(h.current());
    }
}
