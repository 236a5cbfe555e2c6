/*
 * Follows screens reached from the main screen's menu and manage tab, plus the login agreement and
 * the doctor image viewer, all against the local server behind AppHarness. Most tests log in with
 * their own mobile, seed the server with relations, cases, paid consultations or a latest version,
 * and open MainActivity through main(). They then move through screens with manage() and the
 * harness. Here h.outside runs an action and yields the intent it sent out of the app, or null
 * when none was sent. PhoneContacts, registered under the contacts authority and filled by
 * addContact, gives the invite list real rows to read.
 */
package cn.com.lorravel.patient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.ContactsContract;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.webkit.WebView;

import cn.com.zenlevio.common.activity.BrowseImageActivity;
import cn.com.zenlevio.common.constant.IntentExtras;
import cn.com.zenlevio.common.utils.UserInfoCache;
import cn.com.zenlevio.patient.activity.ConsultingManagementActivity;
import cn.com.zenlevio.patient.activity.ConsultingManagerParticularActivity;
import cn.com.zenlevio.patient.activity.CostActivity;
import cn.com.zenlevio.patient.activity.CostParticularActivity;
import cn.com.zenlevio.patient.activity.DoctorInfoActivity;
import cn.com.zenlevio.patient.activity.InviteFriendsActivity;
import cn.com.zenlevio.patient.activity.LoginActivity;
import cn.com.zenlevio.patient.activity.MainActivity;
import cn.com.zenlevio.patient.activity.OperationGuideActivity;
import cn.com.zenlevio.patient.activity.RegisterActivity;
import cn.com.zenlevio.patient.activity.SystemContactActivity;
import cn.com.zenlevio.patient.activity.SystemSettingActivity;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/** Invitations, spending and consultation statistics, settings, the agreement, the image viewer. */
public class MoreScreensTest extends AppTestBase
{
    @Test
    public void inviteListsPhoneContactsByInitialAndOpensSmsWithAppAddress()
    {
        // Registered before any screen queries contacts, so the invite list reads these four rows.
        Robolectric.setupContentProvider(PhoneContacts.class, ContactsContract.AUTHORITY);
        // Inserted out of alphabetical order so that the sorting seen below comes from the app;
        // Carl gets no phone row.
        addContact(org.robolectric.RuntimeEnvironment.getApplication(), "Bob", "13611110002");
        addContact(org.robolectric.RuntimeEnvironment.getApplication(), "Amy", "13611110001");
        addContact(org.robolectric.RuntimeEnvironment.getApplication(), "Anna", "13611110003");
        addContact(org.robolectric.RuntimeEnvironment.getApplication(), "Carl", null);
        AppHarness h = new AppHarness();
        MainActivity main = main(h, "13710100001");
        // the menu's share leaves the app by Android's share chooser with the content the app set
        h.click(R.id.title_right_image);
        android.widget.PopupWindow menu = shadowOf(h.app).getLatestPopupWindow();
        // Share leaves the app, so its chooser intent is caught here instead of a new screen
        // opening.
        Intent chooser = h.outside(() -> menu.getContentView().findViewById(R.id.btn_share).performClick(), 1000);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The real send intent travels inside the chooser as EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(main.getString(R.string.share), send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("我是分享文本 http://sharesdk.cn", send.getStringExtra(Intent.EXTRA_TEXT));
        // After sharing, the popup is closed and main is still the current screen.
        assertTrue(!menu.isShowing() && h.current() == main);
        h.click(R.id.title_right_image);
        // The popup from before shows again on this click, so the same window object is reused.
        assertTrue(menu.isShowing());
        menu.getContentView().findViewById(R.id.btn_invite).performClick();
        h.pump();
        h.waitFor(InviteFriendsActivity.class, 3000);
        h.click(R.id.rl_invite_patient);
        SystemContactActivity contacts = h.waitFor(SystemContactActivity.class, 3000);
        ListView list = contacts.findViewById(R.id.contact_list);
        // The adapter counts four contacts; the initials A, B and C show inside the rendered rows,
        // so the texts below number seven.
        assertTrue(h.waitUntil(() -> list.getCount() == 4, 3000));
        // Makes the ListView build its child views, which visibleTexts and getChildAt need.
        shadowOf(list).populateItems();
        List<String> shown = AppHarness.visibleTexts(list);
        assertEquals(List.of("A", "Amy", "Anna", "B", "Bob", "C", "Carl"), shown);
        // a contact without a number opens no SMS
        assertEquals(null, h.outside(() -> list.performItemClick(list.getChildAt(3), 3, list.getItemIdAtPosition(3)), 300));

        // In sorted order Amy is 0, Anna 1, Bob 2 and Carl 3, so position 2 is Bob and his number
        // becomes the smsto address.
        Intent sms = h.outside(() -> list.performItemClick(list.getChildAt(2), 2, list.getItemIdAtPosition(2)), 1000);
        assertNotNull(sms);
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("smsto:13611110002", sms.getData().toString());
        // The SMS body must end with the address the app reads from its cached nav values under
        // patientAppAddress.
        String address = UserInfoCache.queryNavValue(contacts, "patientAppAddress");
        assertTrue(address.startsWith("http"));
        assertTrue(sms.getStringExtra("sms_body").endsWith(address));
    }

    @Test
    public void afterPaidConsultationSpendingAndStatisticsListIt()
    {
        AppHarness h = new AppHarness();
        String mobile = "13710100002";
        h.login(mobile);
        String me = AppHarness.server().uidOfMobile(mobile);
        JsonObject info = new JsonObject();
        info.addProperty("realname", "王明");
        // The case gets a real name, and the paid consultation links this patient, doctor 10001
        // and that case.
        int caseId = AppHarness.server().addCase(me, info);
        assertNotNull(AppHarness.server().addPaidConsultation(me, "10001", 1, caseId));
        // The cost list's single row starts with the current month, so today's date is formatted
        // the same way to compare.
        String month = new SimpleDateFormat("yyyy-MM").format(new Date());

        MainActivity main = main(h, null);
        manage(h, main, R.string.activity_cost);
        CostActivity cost = h.waitFor(CostActivity.class, 3000);
        ListView months = cost.findViewById(R.id.lv_info_people);
        assertTrue(h.waitUntil(() -> months.getCount() == 1, 5000));
        shadowOf(months).populateItems();
        assertEquals(List.of(month, "1", "1", "50"), AppHarness.visibleTexts(months.getChildAt(0)));
        // Opening the month lists its orders: one row for the single paid consultation.
        h.clickItem(months, 0);
        ListView orders = h.waitFor(CostParticularActivity.class, 3000).findViewById(R.id.lv_info_people);
        assertTrue(h.waitUntil(() -> orders.getCount() == 1, 5000));
        shadowOf(orders).populateItems();
        assertEquals(List.of("张伟", "病历咨询", "50"), AppHarness.visibleTexts(orders.getChildAt(0)));

        // Backs out of the order list and the cost screen to reach main before the next manage
        // entry.
        h.current().onBackPressed();
        h.waitFor(CostActivity.class, 3000).onBackPressed();
        h.waitFor(MainActivity.class, 3000);
        manage(h, main, R.string.activity_consulting_management);
        ListView doctors = h.waitFor(ConsultingManagementActivity.class, 3000).findViewById(R.id.lv_info_people);
        assertTrue(h.waitUntil(() -> doctors.getCount() == 1, 5000));
        shadowOf(doctors).populateItems();
        assertEquals(List.of("张伟", "1", "50"), AppHarness.visibleTexts(doctors.getChildAt(0)));
        h.clickItem(doctors, 0);
        ConsultingManagerParticularActivity detail = h.waitFor(ConsultingManagerParticularActivity.class, 3000);
        ListView rows = detail.findViewById(R.id.lv_info_people);
        assertTrue(h.waitUntil(() -> rows.getCount() == 1, 5000));
        shadowOf(rows).populateItems();
        List<String> row = AppHarness.visibleTexts(rows.getChildAt(0));
        assertEquals("张伟", detail.getTitle().toString());
        // Checked before the full comparison so that a failure prints the row; the second text is
        // a time within this month, so it is taken from the row itself.
        assertTrue(row.toString(), row.size() == 4 && row.get(1).startsWith(month));
        assertEquals(List.of("病历咨询", row.get(1), "50", "无评价"), row);
    }

    @Test
    public void logoutReturnsToLoginClosingAllAndNextStartShowsLogin()
    {
        AppHarness h = new AppHarness();
        MainActivity main = main(h, "13710100003");
        manage(h, main, R.string.activity_system_set);
        SystemSettingActivity settings = h.waitFor(SystemSettingActivity.class, 3000);
        h.click(R.id.btn_logout);
        h.waitFor(LoginActivity.class, 5000);
        // Logout must finish every screen above login, not just the settings screen.
        assertTrue(main.isFinishing() || main.isDestroyed());
        assertTrue(settings.isFinishing() || settings.isDestroyed());

        // A fresh launch after logout must land on login again, so the stored login is gone.
        h.launch();
        h.idleFor(1100);
        h.waitFor(LoginActivity.class, 3000);
    }

    @Test
    public void newerVersionIsOfferedForDownloadAtStartAndBySettingsCheck()
    {
        AppHarness h = new AppHarness();
        h.login("13710100004");
        // 999 is above the app's version, so both the start-up check and the settings check offer
        // it, and the download URL ends in that number.
        AppHarness.server().setLatestVersion(999, false);
        try
        {
            MainActivity main = main(h, null);
            assertTrue(h.waitUntil(() -> AppHarness.dialogTexts().contains("App有版本更新了,请您及时升级！"), 5000));
            // findViewsWithText matches on contained text, so contentEquals keeps only the button
            // whose label is exactly the upgrade text before clicking it.
            Intent download = h.outside(() -> {
                java.util.ArrayList<View> found = new java.util.ArrayList<>();
                org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView()
                    .findViewsWithText(found, "升级", View.FIND_VIEWS_WITH_TEXT);
                for (View button : found)
                {
                    if ("升级".contentEquals(((android.widget.TextView) button).getText()))
                    {
                        button.performClick();
                    }
                }
            }, 1000);
            assertNotNull(download);
            assertEquals(Intent.ACTION_VIEW, download.getAction());
            assertTrue(download.getDataString(), download.getDataString().endsWith("/999.apk"));

            manage(h, main, R.string.activity_system_set);
            h.waitFor(SystemSettingActivity.class, 3000);
            // The settings update button runs the same check on request and must send the same
            // download intent.
            download = h.outside(() -> h.current().findViewById(R.id.btn_update).performClick(), 5000);
            assertNotNull(download);
            assertEquals(Intent.ACTION_VIEW, download.getAction());
            assertTrue(download.getDataString(), download.getDataString().endsWith("/999.apk"));
        }
        finally
        {
            AppHarness.server().setLatestVersion(0, false);
        }
    }

    @Test
    public void agreementLinkOnLoginShowsTheAgreement() throws Exception
    {
        AppHarness h = new AppHarness().guideSeen();
        h.launch();
        h.idleFor(1100);
        h.waitFor(LoginActivity.class, 3000);
        h.click(R.id.tv_user_agreement);
        OperationGuideActivity guide = h.waitFor(OperationGuideActivity.class, 3000);
        assertEquals(guide.getString(R.string.user_agreement), guide.getTitle().toString());
        // The agreement is loaded from a bundled asset, not from the network.
        String url = shadowOf((WebView) guide.findViewById(R.id.web_view)).getLastLoadedUrl();
        assertEquals("file:///android_asset/user_agreement.html", url);
        // The WebView here only records the URL, so the asset is read directly to prove the file
        // exists and carries the agreement title.
        try (InputStream in = guide.getAssets().open("user_agreement.html"))
        {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("<title>用户协议</title>"));
        }
        // Tapping the title bar goes back to the login screen.
        h.click(R.id.tv_title_view);
        h.waitFor(LoginActivity.class, 2000);
    }

    @Test
    public void imageViewerPagesThroughDoctorsImagesAndTapCloses()
    {
        AppHarness h = new AppHarness();
        String mobile = "13710100005";
        h.login(mobile);
        // Relating the patient to doctor 10001 puts that doctor in the contact list.
        AppHarness.server().relate(AppHarness.server().uidOfMobile(mobile), "10001");
        MainActivity main = main(h, null);
        ((ViewGroup) main.findViewById(R.id.tab_bar)).findViewWithTag(main.getString(R.string.title_contact)).performClick();
        h.pump();
        assertTrue(h.waitUntil(() -> h.clickRow("张伟"), 5000));
        DoctorInfoActivity doctor = h.waitFor(DoctorInfoActivity.class, 3000);
        android.widget.GridView grid = doctor.findViewById(R.id.gv_edit_image);
        // Doctor 10001 has two images on the server, so the viewer titles read "1/2" and then
        // "2/2".
        assertTrue(h.waitUntil(() -> grid.getCount() == 2, 5000));
        h.clickItem(grid, 0);
        BrowseImageActivity viewer = h.waitFor(BrowseImageActivity.class, 3000);
        assertEquals("1/2", viewer.getTitle().toString());
        ViewPager pager = viewer.findViewById(R.id.browse_pager);
        pager.setCurrentItem(1);
        h.pump();
        assertEquals("2/2", viewer.getTitle().toString());
        // The second page's view is looked up by the id 1, its position in the pager.
        ImageView photo = pager.findViewById(1).findViewById(R.id.browse_photo);
        assertTrue(h.waitUntil(() -> photo.getDrawable() != null, 5000));

        // A down and up at one point 50 ms apart is a tap, and a tap must close the viewer.
        long now = SystemClock.uptimeMillis();
        photo.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        photo.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        h.idleFor(500);
        h.waitFor(DoctorInfoActivity.class, 2000);
    }

    /** Nothing starts the registration screen; started, it registers with the code the login screen had sent. */
    @Test
    public void registerScreenRegistersThePatientAndOpensLogin()
    {
        AppHarness h = new AppHarness().guideSeen();
        h.launch();
        h.idleFor(1100);
        h.waitFor(LoginActivity.class, 3000);
        String mobile = "13710100006";
        h.type(R.id.et_ui_username, mobile);
        h.click(R.id.btn_login_code);
        assertTrue(h.waitUntil(() -> AppHarness.server().lastSmsCode(mobile) != null, 5000));
        // Started directly, and filled with the code the login screen had the server send for this
        // mobile.
        Activity register = h.start(new Intent(h.app, RegisterActivity.class), -1);
        h.type(R.id.et_ui_username, mobile);
        h.type(R.id.et_ui_password, "abc123");
        h.type(R.id.et_ui_passwords, "abc123");
        h.type(R.id.et_ui_authcode, AppHarness.server().lastSmsCode(mobile));
        h.click(R.id.btn_ui_register);
        assertTrue(h.waitUntil(register::isFinishing, 5000));
        h.waitFor(LoginActivity.class, 3000);
        String uid = AppHarness.server().uidOfMobile(mobile);
        assertNotNull(uid);
        // The password is checked as the server stored it for the new uid.
        assertEquals("abc123", AppHarness.server().user(uid).get("pwd").getAsString());
        assertEquals("注册成功，医生id为：" + uid, org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    /** The main screen as the first login's archive opens it (mobile null: already logged in). */
    private static MainActivity main(AppHarness h, String mobile)
    {
        if (mobile != null)
        {
            h.login(mobile);
        }
        h.start(new Intent(h.app, MainActivity.class).putExtra(IntentExtras.login, true), -1);
        return h.waitFor(MainActivity.class, 8000);
    }

    /**
     * Opens the manage tab and clicks the row titled by the given string resource; the assert
     * fails when no row shows that text.
     */
    private static void manage(AppHarness h, MainActivity main, int entry)
    {
        h.tab(R.string.title_manage);
        assertTrue(h.clickRow(main.getString(entry)));
    }

    /** Saves a contact as the phone's contacts app does: a raw contact, its name row and its phone row. */
    private static void addContact(android.content.Context context, String name, String number)
    {
        android.content.ContentResolver resolver = context.getContentResolver();
        // Each contact is one raw_contacts row, and its id ties the name and phone rows in data to
        // it.
        long raw = ContentUris.parseId(resolver.insert(ContactsContract.RawContacts.CONTENT_URI, new ContentValues()));
        ContentValues values = new ContentValues();
        values.put(ContactsContract.Data.RAW_CONTACT_ID, raw);
        values.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE);
        values.put(ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME, name);
        resolver.insert(ContactsContract.Data.CONTENT_URI, values);
        // Without a number the contact keeps only its name row, so the phones view finds nothing
        // for it.
        if (number == null)
        {
            return;
        }
        // values is reused, so RAW_CONTACT_ID stays; the mimetype is replaced, and Phone.NUMBER
        // overwrites the name because both constants name the column data1.
        values.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE);
        values.put(ContactsContract.CommonDataKinds.Phone.NUMBER, number);
        resolver.insert(ContactsContract.Data.CONTENT_URI, values);
    }

    /** The phone's contacts store, reduced to what the contact list reads (contacts, phones). */
    public static class PhoneContacts extends ContentProvider
    {
        private SQLiteDatabase db;

        @Override
        public boolean onCreate()
        {
            // A null path gives an in-memory database that lasts as long as this provider.
            db = SQLiteDatabase.create(null);
            // raw_contacts has only column x, which the insert below names as its null-column
            // hack, so an empty ContentValues still adds a row.
            db.execSQL("CREATE TABLE raw_contacts (_id INTEGER PRIMARY KEY AUTOINCREMENT, x TEXT)");
            db.execSQL("CREATE TABLE data (_id INTEGER PRIMARY KEY AUTOINCREMENT, raw_contact_id INTEGER, mimetype TEXT, data1 TEXT)");
            // Both views select data rows by mimetype; display_name and sort_key both read the
            // name, so ordering by sort_key orders by name.
            db.execSQL("CREATE VIEW contacts AS SELECT raw_contact_id AS _id, data1 AS display_name, data1 AS sort_key"
                + " FROM data WHERE mimetype = '" + ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE + "'");
            // phones exposes the raw contact id as contact_id, so a contact's number is found by
            // its contacts _id.
            db.execSQL("CREATE VIEW phones AS SELECT raw_contact_id AS contact_id, data1 FROM data WHERE mimetype = '"
                + ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE + "'");
            return true;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values)
        {
            // The URI's last segment names the table, raw_contacts or data, for the two URIs
            // addContact uses.
            String table = uri.getLastPathSegment();
            // The new row id is appended to the URI so that ContentUris.parseId in addContact can
            // read it back.
            return ContentUris.withAppendedId(uri, db.insert(table, "x", values));
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order)
        {
            // The last segment picks the view: contacts for the contacts URI, phones for the phone
            // data URI.
            String view = uri.getLastPathSegment();
            return db.query(view, projection, selection, args, null, null, order);
        }

        @Override
        public String getType(Uri uri)
        {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args)
        {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args)
        {
            return 0;
        }
    }
}
