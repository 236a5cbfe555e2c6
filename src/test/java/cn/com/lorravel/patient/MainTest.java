/*
 * Checks what the main screen does around start-up. Contacts and groups added on the server appear
 * only after a fresh login runs the sync. The update dialog appears only when the server reports a
 * newer version. Each entry of the title-bar popup opens its screen. The update test restores
 * version 0 in finally, because later tests share the server.
 */
package cn.com.lorravel.patient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.PopupWindow;

import cn.com.lorravel.server.LocalServer;
import cn.com.zenlevio.patient.activity.AddDoctorActivity;
import cn.com.zenlevio.patient.activity.GroupListActivity;
import cn.com.zenlevio.patient.activity.InviteFriendsActivity;
import cn.com.zenlevio.patient.activity.MainActivity;
import cn.com.zenlevio.patient.activity.MyQRActivity;
import cn.com.zenlevio.patient.activity.SelectContactActivity;

import org.junit.Test;

/** The main screen's start-up sync, update check and "more" menu. */
public class MainTest extends AppTestBase
{
    /**
     * Exact text of the update dialog as it is matched against dialogTexts().
     */
    private static final String UPDATE = "App有版本更新了,请您及时升级！";

    @Test
    public void relationAndGroupAddedOnServerShowAfterNextStartupSync()
    {
        AppHarness h = new AppHarness();
        LocalServer server = AppHarness.server();
        String mobile = "13700000401";
        MainActivity main = h.toMain(mobile);
        h.tab(R.string.title_contact);
        // Gives the contact tab a second to load, so the absence check below cannot pass just
        // because nothing had loaded yet.
        h.waitUntil(() -> false, 1000);
        assertFalse(AppHarness.visibleTexts(main).contains("李红"));

        // The relation and group are added after the first sync, so only the new login can bring
        // them in.
        String me = server.uidOfMobile(mobile);
        server.relate(me, "10004");
        server.addGroup("20001", "肝友互助群", me);
        h.logout();
        h.login(mobile);
        MainActivity next = h.waitFor(MainActivity.class, 5000);
        h.tab(R.string.title_contact);
        assertTrue(h.waitUntil(() -> AppHarness.visibleTexts(next).contains("李红"), 5000));
        h.click(R.id.contact_group_entry);
        GroupListActivity groups = h.waitFor(GroupListActivity.class, 3000);
        assertTrue(h.waitUntil(() -> AppHarness.visibleTexts(groups).contains("肝友互助群"), 5000));
    }

    @Test
    public void updateDialogShowsOnlyWhenServerHasNewerVersion()
    {
        AppHarness h = new AppHarness();
        MainActivity main = h.toMain("13700000402");
        h.waitUntil(() -> false, 1000);
        assertFalse(AppHarness.dialogTexts().contains(UPDATE));
        AppHarness.server().setLatestVersion(Integer.MAX_VALUE, false);
        try
        {
            h.launch();
            h.idleFor(1100);
            // The relaunch must produce a new MainActivity instance, since only a fresh one runs
            // the start-up check against the raised version.
            assertTrue(h.waitUntil(() -> h.current() instanceof MainActivity && h.current() != main, 5000));
            assertTrue(h.waitUntil(() -> AppHarness.dialogTexts().contains(UPDATE), 5000));
        }
        finally
        {
            // Back to 0 so later tests see no dialog, even when an assertion above failed.
            AppHarness.server().setLatestVersion(0, false);
        }
    }

    @Test
    public void moreMenuEntriesOpenTheirScreens()
    {
        AppHarness h = new AppHarness();
        MainActivity main = h.toMain("13700000403");
        // entries and screens pair by index; after share the current screen is still MainActivity.
        int[] entries = {R.id.btn_add_doctor, R.id.btn_create_group, R.id.btn_two_code, R.id.btn_invite, R.id.btn_share};
        Class<?>[] screens = {AddDoctorActivity.class, SelectContactActivity.class, MyQRActivity.class,
            InviteFriendsActivity.class, MainActivity.class};
        for (int i = 0; i < entries.length; i++)
        {
            h.click(R.id.title_right_image);
            // The popup is fetched again after each click, so each round checks the window that
            // click opened.
            PopupWindow more = shadowOf(h.app).getLatestPopupWindow();
            assertTrue(more.isShowing());
            more.getContentView().findViewById(entries[i]).performClick();
            h.pump();
            Activity shown = h.current();
            assertEquals(screens[i], shown.getClass());
            // Every entry must also dismiss the popup.
            assertFalse(more.isShowing());
            if (shown != main)
            {
                // Finishing the opened screen brings back main, so the next round clicks the
                // title-bar button there.
                shown.finish();
                h.pump();
            }
        }
    }
}
