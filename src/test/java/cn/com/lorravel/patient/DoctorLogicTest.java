package cn.com.lorravel.patient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.widget.TextView;

import cn.com.lo.application.LoApplication;
import cn.com.lo.util.PrefsUtil;
import cn.com.zenlevio.common.constant.IntentExtras;
import cn.com.zenlevio.common.store.bean.User;
import cn.com.zenlevio.common.store.bean.doctor.DoctorUser;
import cn.com.zenlevio.common.store.bean.patient.PatientUser;
import cn.com.zenlevio.common.store.utils.DBUtils;
import cn.com.zenlevio.common.utils.MedicalDisplayUtils;
import cn.com.zenlevio.logic.core.doctor.DoctorLogic;
import cn.com.zenlevio.logic.core.doctor.DoctorUserLogic;
import cn.com.zenlevio.patient.activity.DoctorInfoActivity;
import cn.com.zenlevio.patient.activity.MainActivity;
import cn.com.zenlevio.patient.activity.SearchDoctorActivity;

import org.junit.Test;

/** Issue 12: the doctor-side logic, called through the app's dispatch as a doctor program would. */
public class DoctorLogicTest extends AppTestBase
{
    /** Hands a "<logic class>:<method>" intent to MedicalService and returns the broadcast result. */
    private static Intent call(AppHarness h, Intent action)
    {
        Intent[] result = new Intent[1];
        BroadcastReceiver receiver = new BroadcastReceiver()
        {
            @Override
            public void onReceive(Context context, Intent intent)
            {
                result[0] = intent;
            }
        };
        h.app.registerReceiver(receiver, new IntentFilter(action.getAction()));
        ((LoApplication) h.app).sendIntent(action);
        assertTrue("no result for " + action.getAction(), h.waitUntil(() -> result[0] != null, 8000));
        h.app.unregisterReceiver(receiver);
        return result[0];
    }

    /** SMS code then login (1102) through DoctorUserLogic, as the README example does. */
    private static Intent doctorLogin(AppHarness h, String mobile, boolean rightCode)
    {
        call(h, new Intent(DoctorLogic.class.getName() + ":doGetCode").putExtra(IntentExtras.mobile, mobile));
        String code = AppHarness.server().lastSmsCode(mobile);
        if (!rightCode)
        {
            code = code.startsWith("1") ? "2" + code.substring(1) : "1" + code.substring(1);
        }
        return call(h, new Intent(DoctorUserLogic.class.getName() + ":doNewLogin")
            .putExtra(IntentExtras.mobile, mobile).putExtra(IntentExtras.password, code));
    }

    /** The names in a table's rows owned by owner. */
    private static String names(AppHarness h, Class<?> table, String owner)
    {
        StringBuilder names = new StringBuilder();
        try (Cursor c = h.app.getContentResolver().query(DBUtils.getInstance(h.app).getUri(table),
            new String[] {"user_id", "real_name"}, "ower_id =? ", new String[] {owner}, null))
        {
            while (c.moveToNext())
            {
                names.append(c.getString(0)).append(':').append(c.getString(1)).append(' ');
            }
        }
        return names.toString();
    }

    @Test
    public void doctorLogsInWithSmsCodeAndListsRelatedPatients()
    {
        AppHarness h = new AppHarness();
        String mobile = "13900000001";
        Intent login = doctorLogin(h, mobile, true);
        assertEquals("0", login.getStringExtra("business_status_code"));
        String doctor = login.getStringExtra(IntentExtras.userId);
        assertEquals(AppHarness.server().uidOfMobile(mobile), doctor);
        assertEquals(login.getStringExtra(IntentExtras.token), MedicalDisplayUtils.getTokenByMobile(h.app, mobile));
        assertEquals(login.getStringExtra(IntentExtras.key), MedicalDisplayUtils.getKeyByMobile(h.app, mobile));
        assertTrue(names(h, DoctorUser.class, doctor).contains(doctor + ":张伟"));

        Intent list = call(h, new Intent(DoctorLogic.class.getName() + ":doGetDPRelationList")
            .putExtra(IntentExtras.owerId, doctor).putExtra(IntentExtras.type, 1));
        assertEquals("0", list.getStringExtra("business_status_code"));
        assertTrue(names(h, PatientUser.class, doctor).contains("20001:李明"));
    }

    @Test
    public void patientRequestAcceptedByDoctorShowsInPatientsContacts()
    {
        AppHarness h = new AppHarness();
        String mobile = "13700001201";
        h.login(mobile);
        String patient = AppHarness.server().uidOfMobile(mobile);
        h.start(new Intent(h.app, MainActivity.class).putExtra(IntentExtras.login, true), -1);
        MainActivity main = h.waitFor(MainActivity.class, 8000);
        main.findViewById(R.id.tab_bar).findViewWithTag(main.getString(R.string.title_contact)).performClick();
        h.click(R.id.btn_add_doctor);
        h.click(R.id.rl_search_select);
        h.waitFor(SearchDoctorActivity.class, 3000);
        h.type(R.id.et_search, "王强");
        h.click(R.id.btn_search);
        assertTrue(h.waitUntil(() -> h.clickRow("王强"), 5000));
        DoctorInfoActivity page = h.waitFor(DoctorInfoActivity.class, 3000);
        assertTrue(h.waitUntil(() -> "王强".equals(((TextView) page.findViewById(R.id.tv_name)).getText().toString()), 5000));
        h.click(R.id.btn_send);
        assertTrue(h.waitUntil(() -> AppHarness.server().pendingRequestsTo("10005").contains(patient), 5000));

        // the doctor's program: log in, accept (3011), list the related patients
        Intent login = doctorLogin(h, "13900000005", true);
        String doctor = login.getStringExtra(IntentExtras.userId);
        Intent reply = call(h, new Intent(DoctorUserLogic.class.getName() + ":doReplyRelation")
            .putExtra(IntentExtras.owerId, doctor).putExtra(IntentExtras.userId, patient)
            .putExtra(IntentExtras.replyType, 1));
        assertEquals("0", reply.getStringExtra("business_status_code"));
        assertTrue(AppHarness.server().related(doctor, patient));
        call(h, new Intent(DoctorLogic.class.getName() + ":doGetDPRelationList")
            .putExtra(IntentExtras.owerId, doctor).putExtra(IntentExtras.type, 1));
        assertTrue(names(h, PatientUser.class, doctor).contains(patient + ":"));

        // back on the patient's side (the doctor's program is another device): the next start-up sync
        PrefsUtil.putString(IntentExtras.mobile, mobile);
        h.start(new Intent(h.app, MainActivity.class).putExtra(IntentExtras.login, true), -1);
        MainActivity next = h.waitFor(MainActivity.class, 8000);
        next.findViewById(R.id.tab_bar).findViewWithTag(next.getString(R.string.title_contact)).performClick();
        assertTrue(h.waitUntil(() -> AppHarness.visibleTexts(next).contains("王强"), 5000));
    }

    @Test
    public void secondLoginReplacesTokenAndUpdatesTheDoctorsRow()
    {
        AppHarness h = new AppHarness();
        String mobile = "13900000002";
        String first = doctorLogin(h, mobile, true).getStringExtra(IntentExtras.token);
        Intent again = doctorLogin(h, mobile, true);
        String doctor = again.getStringExtra(IntentExtras.userId);
        assertTrue(!first.equals(again.getStringExtra(IntentExtras.token)));
        assertEquals(again.getStringExtra(IntentExtras.token), MedicalDisplayUtils.getTokenByMobile(h.app, mobile));
        assertEquals(1, count(h, User.class, "mobile =? ", mobile));
        assertEquals(1, count(h, DoctorUser.class, "user_id =? AND ower_id =? ", doctor, doctor));
    }

    private static int count(AppHarness h, Class<?> table, String selection, String... args)
    {
        try (Cursor c = h.app.getContentResolver().query(DBUtils.getInstance(h.app).getUri(table), null,
            selection, args, null))
        {
            return c.getCount();
        }
    }

    @Test
    public void wrongSmsCodeBringsServerMessageBackAndStoresNothing()
    {
        AppHarness h = new AppHarness();
        String mobile = "13900000003";
        Intent login = doctorLogin(h, mobile, false);
        assertEquals("2", login.getStringExtra("business_status_code"));
        assertEquals("验证码错误", login.getStringExtra("business_status_msg"));
        assertNull(login.getStringExtra(IntentExtras.token));
        assertNull(MedicalDisplayUtils.getTokenByMobile(h.app, mobile));
    }
}
