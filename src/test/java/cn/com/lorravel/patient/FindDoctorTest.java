/*
 * Drives the patient app through the contact tab's add-doctor entry, a search by name, a filter by
 * department, hospital or title, and a doctor's or patient's page. Each test builds its own
 * AppHarness and logs in with its own mobile number. The server behind the harness (LocalServer)
 * is seeded with doctors, groups and relations before the screens are opened. Every step that
 * waits on a reply polls the harness for the expected widget state or server record, with a time
 * limit, rather than sleeping.
 */
package cn.com.lorravel.patient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;
import android.widget.TextView;

import cn.com.lorravel.server.LocalServer;
import cn.com.zenlevio.circle.widget.AbPullListView;
import cn.com.zenlevio.patient.activity.ConversationActivity;
import cn.com.zenlevio.patient.activity.DoctorInfoActivity;
import cn.com.zenlevio.patient.activity.GetConditionDoctorActivity;
import cn.com.zenlevio.patient.activity.GroupDetailsActivity;
import cn.com.zenlevio.patient.activity.GroupListActivity;
import cn.com.zenlevio.patient.activity.MainActivity;
import cn.com.zenlevio.patient.activity.PatientInfoActivity;
import cn.com.zenlevio.patient.activity.SearchDoctorActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Finding doctors by name and by department, the doctor's and the patient's pages. */
public class FindDoctorTest extends AppTestBase
{
    /** Main screen, contact tab, its "add doctor" title button, then one of the three ways. */
    private static void addDoctorWay(AppHarness h, int way)
    {
        // The contact tab has to be selected first so that the add-doctor button exists in the
        // current view; the way argument is the id of one of the chooser's rows.
        h.tab(R.string.title_contact);
        h.click(R.id.btn_add_doctor);
        h.click(way);
    }

    private static TextView text(AppHarness h, int id)
    {
        return h.current().findViewById(id);
    }

    /** Scrolled to the end, the list's footer asks for more. */
    private static void pullUp(AppHarness h, ListView list)
    {
        // Selecting the last position and populating the shadow list lays out the footer as the
        // last child. Clicking that child's first view is what starts the next-page request.
        list.setSelection(list.getCount() - 1);
        org.robolectric.Shadows.shadowOf(list).populateItems();
        ((android.view.ViewGroup) list.getChildAt(list.getChildCount() - 1)).getChildAt(0).performClick();
        h.pump();
    }

    @Test
    public void searchRefusesEmptyNamePagesTwentyAtATimeAndOpensDoctorsPage()
    {
        AppHarness h = new AppHarness();
        for (int i = 0; i < 20; i++)
        {
            AppHarness.server().addDoctor("张医生" + i, "感染科");
        }
        h.toMain("13700000601");
        addDoctorWay(h, R.id.rl_search_select);
        SearchDoctorActivity search = h.waitFor(SearchDoctorActivity.class, 3000);
        AbPullListView list = search.findViewById(R.id.lv_contacts);
        h.type(R.id.et_search, "  ");
        ShadowToast.reset();
        h.click(R.id.btn_search);
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        // Header and footer views are counted by the adapter, so data rows are the adapter count
        // minus both. Zero here means the blank query produced no rows.
        assertEquals(0, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());

        h.type(R.id.et_search, "张");
        h.click(R.id.btn_search);
        // The header and footer count is taken once and added to every expected total below. For
        // example, with one footer the first page must reach 21.
        int frame = list.getHeaderViewsCount() + list.getFooterViewsCount();
        assertTrue(h.waitUntil(() -> list.getAdapter().getCount() == 20 + frame, 5000));
        pullUp(h, list);
        // The 20 added doctors fill the first page exactly. The seeded doctors whose names also
        // start with the searched character, three in this data, come on the second page: 20 + 3 =
        // 23.
        assertTrue(h.waitUntil(() -> list.getAdapter().getCount() == 23 + frame, 5000));
        // the last page said there is no next one: pulling up again asks nothing
        ShadowToast.reset();
        pullUp(h, list);
        // The condition is never true, so this only waits 500 ms to let any request started by the
        // second pull-up come back before the count is checked.
        h.waitUntil(() -> false, 500);
        assertEquals(0, ShadowToast.shownToastCount());
        assertEquals(23 + frame, list.getAdapter().getCount());

        // Back at the top, so that the seeded doctor's row is in the laid-out range when it is
        // tapped.
        list.setSelection(0);
        assertTrue(h.clickRow("张丽"));
        h.waitFor(DoctorInfoActivity.class, 3000);
        assertTrue(h.waitUntil(() -> "张丽".equals(text(h, R.id.tv_name).getText().toString()), 5000));
        assertEquals("上海中心医院", text(h, R.id.tv_hospital).getText().toString());
    }

    @Test
    public void sendMessageTappedBeforeTheDoctorsPageLoadsDoesNothing()
    {
        AppHarness h = new AppHarness();
        h.toMain("13700000606");
        addDoctorWay(h, R.id.rl_search_select);
        h.waitFor(SearchDoctorActivity.class, 3000);
        h.type(R.id.et_search, "张丽");
        h.click(R.id.btn_search);
        // The row tap is retried until the search reply has filled the list, and the send tap then
        // follows with no wait in between.
        assertTrue(h.waitUntil(() -> h.clickRow("张丽"), 5000));
        // tapped at once, before the page has its doctor
        assertTrue(h.current() instanceof DoctorInfoActivity);
        h.click(R.id.btn_doc_send_msg);
        // The send tap must leave the page in place; the name check that follows shows that the
        // load still completes afterwards.
        assertTrue(h.current() instanceof DoctorInfoActivity);
        assertTrue(h.waitUntil(() -> "张丽".equals(text(h, R.id.tv_name).getText().toString()), 5000));
    }

    @Test
    public void filterNeedsAConditionThenListsOnlyThatDepartmentsDoctors()
    {
        AppHarness h = new AppHarness();
        h.toMain("13700000602");
        addDoctorWay(h, R.id.rl_condition_select);
        GetConditionDoctorActivity filter = h.waitFor(GetConditionDoctorActivity.class, 3000);
        ShadowToast.reset();
        // The title view acts as the query button, so tapping it before any condition is picked
        // only shows the toast.
        h.click(R.id.tv_title_view);
        assertEquals("请选择查询条件", ShadowToast.getTextOfLatestToast());
        h.click(R.id.select_entity);
        assertTrue(h.clickRow("乙肝"));
        h.click(R.id.tv_title_view);
        ListView list = filter.findViewById(R.id.lv_contacts);
        // Waits for at least one data row beyond the header and footer frame, so that the
        // assertions below see the reply rather than an empty list.
        assertTrue(h.waitUntil(() -> list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount(), 5000));
        List<String> shown = AppHarness.visibleTexts(list);
        assertTrue(shown.toString(), shown.containsAll(List.of("张伟", "赵敏")));
        for (String other : new String[] {"张丽", "张建国", "李红", "王强"})
        {
            assertFalse(shown.toString(), shown.contains(other));
        }
    }

    @Test
    public void filterOffersAllHospitalsOnceAndTitleListsOnlyThatTitlesDoctors()
    {
        AppHarness h = new AppHarness();
        h.toMain("13700000605");
        // the start-up sync stores the hospitals the menu lists
        android.net.Uri hospitals = cn.com.zenlevio.common.store.utils.DBUtils.getInstance(h.app)
            .getUri(cn.com.zenlevio.common.store.bean.Hospital.class);
        // Polls the stored hospital table until it holds more than one row, so that the menu
        // opened below has hospitals to list.
        assertTrue(h.waitUntil(() -> {
            try (android.database.Cursor c = h.app.getContentResolver().query(hospitals, null, null, null, null))
            {
                return c.getCount() > 1;
            }
        }, 5000));
        addDoctorWay(h, R.id.rl_condition_select);
        GetConditionDoctorActivity filter = h.waitFor(GetConditionDoctorActivity.class, 3000);
        h.click(R.id.select_hospital);
        // The hospital menu is the first child of that layout; populating its shadow lays out the
        // rows so their texts can be read.
        ListView menu = (ListView) ((android.view.ViewGroup) filter.findViewById(R.id.liner_layout)).getChildAt(0);
        org.robolectric.Shadows.shadowOf(menu).populateItems();
        List<String> offered = AppHarness.visibleTexts(menu);
        assertTrue(offered.toString(), offered.contains("北京第一医院"));
        // The all-hospitals entry must appear exactly once, even though the stored list is merged
        // into the menu.
        assertEquals(offered.toString(), 1, java.util.Collections.frequency(offered, "全部医院"));
        assertTrue(h.clickRow("全部医院"));
        h.click(R.id.select_title);
        assertTrue(h.clickRow("主治医师"));
        h.click(R.id.tv_title_view);
        ListView list = filter.findViewById(R.id.lv_contacts);
        assertTrue(h.waitUntil(() -> list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount(), 5000));
        List<String> shown = AppHarness.visibleTexts(list);
        assertTrue(shown.toString(), shown.contains("李红"));
        for (String other : new String[] {"张伟", "张丽", "张建国", "王强", "赵敏"})
        {
            assertFalse(shown.toString(), shown.contains(other));
        }
    }

    @Test
    public void addDoctorAcceptedByServerShowsInContactTab()
    {
        AppHarness h = new AppHarness();
        LocalServer server = AppHarness.server();
        String mobile = "13700000603";
        h.toMain(mobile);
        String me = server.uidOfMobile(mobile);
        addDoctorWay(h, R.id.rl_search_select);
        h.waitFor(SearchDoctorActivity.class, 3000);
        h.type(R.id.et_search, "张建国");
        h.click(R.id.btn_search);
        assertTrue(h.waitUntil(() -> h.clickRow("张建国"), 5000));
        h.waitFor(DoctorInfoActivity.class, 3000);
        // The request button exists only once the doctor's page has loaded; its label is then
        // checked before it is tapped.
        assertTrue(h.waitUntil(() -> text(h, R.id.btn_send) != null, 5000));
        assertEquals("申请建立关系", text(h, R.id.btn_send).getText().toString());
        h.click(R.id.btn_send);
        // The request reaches the server's pending list for doctor 10003 under the patient's uid,
        // which was looked up by mobile number.
        assertTrue(h.waitUntil(() -> server.pendingRequestsTo("10003").contains(me), 5000));

        assertTrue(server.acceptRequest("10003", me));
        // The pages are closed in reverse order of opening (doctor page, search, add-doctor
        // chooser) so that the main screen is on top again.
        h.current().finish();
        h.waitFor(SearchDoctorActivity.class, 2000).finish();
        h.waitFor(cn.com.zenlevio.patient.activity.AddDoctorActivity.class, 2000).finish();
        h.waitFor(MainActivity.class, 2000);
        // Logging out and back in makes the contact tab load the relation accepted on the server.
        h.logout();
        h.login(mobile);
        MainActivity main = h.waitFor(MainActivity.class, 5000);
        h.tab(R.string.title_contact);
        assertTrue(h.waitUntil(() -> AppHarness.visibleTexts(main).contains("张建国"), 5000));
    }

    @Test
    public void patientsPageFromGroupSendsFriendRequest()
    {
        AppHarness h = new AppHarness();
        LocalServer server = AppHarness.server();
        String mobile = "13700000604";
        h.login(mobile);
        String me = server.uidOfMobile(mobile);
        // The group's owner is seed patient 20002 and this patient is a member; the group list
        // only shows it after the archive is saved.
        server.addGroup("20002", "丙肝病友群", me);
        h.saveArchive();
        h.tab(R.string.title_contact);
        h.click(R.id.contact_group_entry);
        h.waitFor(GroupListActivity.class, 3000);
        assertTrue(h.waitUntil(() -> h.clickRow("丙肝病友群"), 5000));
        h.waitFor(ConversationActivity.class, 3000);
        h.click(R.id.btn_group_details);
        h.waitFor(GroupDetailsActivity.class, 3000);
        // Tapping the member's name in the group details opens that patient's page, which is then
        // awaited until it shows the patient's nickname.
        assertTrue(h.waitUntil(() -> h.tapText("王芳"), 5000));
        PatientInfoActivity page = h.waitFor(PatientInfoActivity.class, 3000);
        assertTrue(AppHarness.visibleTexts(page).toString(), h.waitUntil(() -> AppHarness.visibleTexts(page).contains("芳芳"), 5000));
        h.click(R.id.btn_send);
        // The friend request is recorded as pending to 20002, the patient whose page was opened.
        assertTrue(h.waitUntil(() -> server.pendingRequestsTo("20002").contains(me), 5000));
    }
}
