/*
 * Starts the patient app through AppHarness and checks the main screen's tab bar, the doctor row
 * on the contact tab, and the screen that each manage entry opens. Tabs are found by tags equal to
 * their title strings and are switched with performClick followed by pump. Hidden tabs keep views
 * with the same ids, so lists are looked up with shown and their texts gathered with textsOf;
 * MyQRTest uses shown too. Screenshots are written under target/screens and nothing is asserted on
 * them.
 */
package cn.com.zenlevio.patient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.lorravel.patient.AppHarness;
import cn.com.lorravel.patient.R;
import cn.com.zenlevio.common.constant.IntentExtras;
import cn.com.zenlevio.patient.activity.DoctorInfoActivity;
import cn.com.zenlevio.patient.activity.MainActivity;

import org.junit.Test;

/**
 * The main screen after login, its tabs, the contact tab and the doctor's page.
 */
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
public class MainScreenTest extends cn.com.lorravel.patient.AppTestBase
{
    @Test
    public void tabsAndContacts() throws Exception
    {
        AppHarness h = new AppHarness();
        String mobile = "13700000101";
        // the doctor related to this patient on the server before the start-up sync
        h.login(mobile);
        String uid = AppHarness.server().uidOfMobile(mobile);
        AppHarness.server().relate(uid, "10001");
        // the first login goes through the health archive, which opens the main screen with login=true
        h.start(new Intent(h.app, MainActivity.class).putExtra(IntentExtras.login, true), -1);
        MainActivity main = h.waitFor(MainActivity.class, 8000);
        // The condition is never true, so this call only lets the app run for 1.5 s.
        h.waitUntil(() -> false, 1500);
        TextView title = main.getTitleTextView();
        // The first tab shown is the advisory one.
        assertEquals(main.getString(R.string.title_advisory), title.getText().toString());
        android.view.ViewGroup tabs = (android.view.ViewGroup) main.findViewById(R.id.tab_bar);
        assertNotNull(tabs);
        // pump runs the queued work so that the title follows the tab.
        tabs.findViewWithTag(main.getString(R.string.title_manage)).performClick();
        h.pump();
        assertEquals(main.getString(R.string.title_manage), title.getText().toString());
        tabs.findViewWithTag(main.getString(R.string.title_contact)).performClick();
        h.pump();
        assertEquals(main.getString(R.string.title_contact), title.getText().toString());
        AppHarness.screenshot(main, new java.io.File("target/screens/screensA"));
        // The related doctor's name must be among the visible texts.
        assertTrue(AppHarness.visibleTexts(main).contains("张伟"));
        // tapping the doctor's row opens the doctor's page with the server's data
        ListView list = (ListView) shown(main.getWindow().getDecorView(), android.R.id.list);
        // position stays -1 if no row matches; the assertion after the loop needs a match above
        // position 0, so a match in the first row fails it.
        int position = -1;
        for (int i = 0; i < list.getChildCount(); i++)
        {
            if (textsOf(list.getChildAt(i)).contains("张伟"))
            {
                position = list.getFirstVisiblePosition() + i;
                list.performItemClick(list.getChildAt(i), position, list.getItemIdAtPosition(position));
            }
        }
        assertTrue(position > 0);
        h.pump();
        DoctorInfoActivity doctor = h.waitFor(DoctorInfoActivity.class, 3000);
        // The name field fills asynchronously, hence the wait; if the wait fails, the assertion
        // message lists the page's texts.
        boolean loaded = h.waitUntil(() -> "张伟".equals(((TextView) doctor.findViewById(R.id.tv_name)).getText().toString()), 5000);
        assertTrue("doctor page: " + AppHarness.visibleTexts(h.current()), loaded);
        h.waitUntil(() -> false, 2000);
        AppHarness.screenshot(doctor, new java.io.File("target/screens/screensA"));
    }

    @Test
    public void manageEntriesOpenTheirScreens() throws Exception
    {
        AppHarness h = new AppHarness();
        h.login("13700000102");
        h.start(new Intent(h.app, MainActivity.class), -1);
        MainActivity main = h.waitFor(MainActivity.class, 8000);
        ((android.view.ViewGroup) main.findViewById(R.id.tab_bar)).findViewWithTag(main.getString(R.string.title_manage)).performClick();
        h.pump();
        ListView list = (ListView) shown(main.getWindow().getDecorView(), android.R.id.list);
        Class<?>[] screens = {cn.com.zenlevio.patient.activity.CaseHistoryActivity.class,
            cn.com.zenlevio.patient.activity.HealthArchiveActivity.class,
            cn.com.zenlevio.patient.activity.PersonalSettingActivity.class,
            cn.com.zenlevio.patient.activity.CostActivity.class,
            cn.com.zenlevio.patient.activity.ConsultingManagementActivity.class,
            cn.com.zenlevio.patient.activity.OperationGuideActivity.class,
            cn.com.zenlevio.patient.activity.SystemSettingActivity.class};
        // The manage list must hold exactly these seven entries, in this order.
        assertEquals(screens.length, list.getAdapter().getCount());
        for (int i = 0; i < screens.length; i++)
        {
            // No row view is passed, and position and id are both i. getNextStartedActivity takes
            // each intent off the shadow's queue, so each pass sees only its own.
            list.performItemClick(null, i, i);
            Intent started = org.robolectric.Shadows.shadowOf(main).getNextStartedActivity();
            assertNotNull(started);
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
            // Entry 5 is OperationGuideActivity, the only one actually started here; its title
            // must be the patient guide string, and it must not finish itself.
            if (i == 5)
            {
                // the patient guide stays open under its title
                Activity guide = h.start(started, -1);
                assertEquals(guide.getString(R.string.activity_patient_zhinan), guide.getTitle().toString());
                assertFalse(guide.isFinishing());
            }
        }
    }

    /**
     * Collects TextView texts depth first in child order; a leaf that is not a TextView adds
     * nothing.
     */
    static java.util.List<String> textsOf(android.view.View view)
    {
        java.util.List<String> texts = new java.util.ArrayList<>();
        if (view instanceof TextView)
        {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof android.view.ViewGroup)
        {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++)
            {
                texts.addAll(textsOf(group.getChildAt(i)));
            }
        }
        return texts;
    }

    /** The shown view with this id (hidden tabs hold views with the same ids). */
    static android.view.View shown(android.view.View view, int id)
    {
        // The search is depth first: the first matching view that is shown wins, and null means no
        // match is shown.
        if (view.getId() == id && view.isShown())
        {
            return view;
        }
        if (view instanceof android.view.ViewGroup)
        {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++)
            {
                android.view.View found = shown(group.getChildAt(i), id);
                if (found != null)
                {
                    return found;
                }
            }
        }
        return null;
    }
}
