/*
 * Exercises doctor-side calls and a few patient calls without screens by sending
 * "<class>:<method>" intents through the application's sendIntent. The reply is caught as the
 * broadcast carrying the same action. call is the single path: it registers a receiver for the
 * action, sends, waits up to eight seconds and returns the reply. In that reply
 * "business_status_code" is "0" on success and another code with the server's message otherwise.
 * doctorLogin chains the SMS-code call and the login, and most doctor calls come right after such
 * a login. Results are checked against the harness server and against the app's provider tables,
 * read by names and count; one test also drives the patient screens before and after the doctor
 * calls.
 */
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
import cn.com.zenlevio.common.store.bean.ContactRelation;
import cn.com.zenlevio.common.store.bean.User;
import cn.com.zenlevio.common.store.bean.doctor.DoctorUser;
import cn.com.zenlevio.common.store.bean.patient.PatientUser;
import cn.com.zenlevio.common.store.utils.DBUtils;
import cn.com.zenlevio.common.utils.MedicalDisplayUtils;
import cn.com.zenlevio.logic.core.doctor.DoctorLogic;
import cn.com.zenlevio.logic.core.doctor.DoctorUserLogic;
import cn.com.zenlevio.logic.core.patient.PatientUserLogic;
import cn.com.zenlevio.logic.network.http.protocol.common.bean.DoctorTelTimeInfo;
import cn.com.zenlevio.logic.network.http.protocol.common.bean.PatientConsulationInfo;
import cn.com.zenlevio.logic.network.http.protocol.patient.AffirmSendMessageDoctorReqMsg;
import cn.com.zenlevio.patient.activity.DoctorInfoActivity;
import cn.com.zenlevio.patient.activity.MainActivity;
import cn.com.zenlevio.patient.activity.SearchDoctorActivity;

import com.google.gson.JsonObject;

import org.junit.Test;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.temporal.TemporalAdjusters;
import java.util.List;

/** The doctor-side logic, called through the app's dispatch as a doctor program would. */
public class DoctorLogicTest extends AppTestBase
{
    /** Hands a "<logic class>:<method>" intent to MedicalService and returns the broadcast result. */
    private static Intent call(AppHarness h, Intent action)
    {
        // A one-element array because the anonymous receiver can only capture effectively final
        // locals; onReceive writes the reply into it.
        Intent[] result = new Intent[1];
        BroadcastReceiver receiver = new BroadcastReceiver()
        {
            @Override
            public void onReceive(Context context, Intent intent)
            {
                result[0] = intent;
            }
        };
        // Filtering on the request's own action means only the reply to this call is captured,
        // since the reply carries that same action.
        h.app.registerReceiver(receiver, new IntentFilter(action.getAction()));
        ((LoApplication) h.app).sendIntent(action);
        // On timeout the failure names the action that got no reply; 8 s is the limit for every
        // call.
        assertTrue("no result for " + action.getAction(), h.waitUntil(() -> result[0] != null, 8000));
        h.app.unregisterReceiver(receiver);
        return result[0];
    }

    /** SMS code then login (1102) through DoctorUserLogic, as the README example does. */
    private static Intent doctorLogin(AppHarness h, String mobile, boolean rightCode)
    {
        call(h, new Intent(DoctorLogic.class.getName() + ":doGetCode").putExtra(IntentExtras.mobile, mobile));
        // The code is read from the last SMS the server issued for this mobile; with rightCode
        // false it is altered by wrong before login.
        String code = AppHarness.server().lastSmsCode(mobile);
        return call(h, new Intent(DoctorUserLogic.class.getName() + ":doNewLogin")
            .putExtra(IntentExtras.mobile, mobile).putExtra(IntentExtras.password, rightCode ? code : wrong(code)));
    }

    private static String wrong(String code)
    {
        // Changes only the first character, so the result always differs from the code: "123456"
        // becomes "223456" and "654321" becomes "154321". The code must be non-empty.
        return code.startsWith("1") ? "2" + code.substring(1) : "1" + code.substring(1);
    }

    /** A doctor added on the server's side (seed doctor 10001's settings: free phone and message consultations). */
    private static String newDoctor(String name)
    {
        return AppHarness.server().addDoctor(name, "感染科");
    }

    private static String mobileOf(String uid)
    {
        return AppHarness.server().user(uid).get("mobile").getAsString();
    }

    /** The patient's own logic call (PatientUserLogic:method), as the patient's screens make it. */
    private static Intent patientCall(String method)
    {
        return new Intent(PatientUserLogic.class.getName() + ":" + method);
    }

    private static Intent doctorCall(String method)
    {
        return new Intent(DoctorUserLogic.class.getName() + ":" + method);
    }

    /** The names in a table's rows owned by owner. */
    private static String names(AppHarness h, Class<?> table, String owner)
    {
        StringBuilder names = new StringBuilder();
        // Selects the rows whose ower_id is the owner and joins each as "uid:name " so that
        // contains checks an id and its name from the same row, e.g. "20001:李明".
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
        // A successful login returns the doctor's uid, and the token and key stored under the
        // mobile must equal those in the reply.
        assertEquals("0", login.getStringExtra("business_status_code"));
        String doctor = login.getStringExtra(IntentExtras.userId);
        assertEquals(AppHarness.server().uidOfMobile(mobile), doctor);
        assertEquals(login.getStringExtra(IntentExtras.token), MedicalDisplayUtils.getTokenByMobile(h.app, mobile));
        assertEquals(login.getStringExtra(IntentExtras.key), MedicalDisplayUtils.getKeyByMobile(h.app, mobile));
        // The doctor's own row is stored with himself as owner.
        assertTrue(names(h, DoctorUser.class, doctor).contains(doctor + ":张伟"));

        // Relation list type 1 stores the related patients as PatientUser rows owned by the
        // doctor; the seed patient 20001 must be among them.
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
        // The contact tab is found by the tag equal to its title string.
        main.findViewById(R.id.tab_bar).findViewWithTag(main.getString(R.string.title_contact)).performClick();
        h.click(R.id.btn_add_doctor);
        h.click(R.id.rl_search_select);
        h.waitFor(SearchDoctorActivity.class, 3000);
        h.type(R.id.et_search, "王强");
        h.click(R.id.btn_search);
        // clickRow is retried until the search result row exists and is clicked.
        assertTrue(h.waitUntil(() -> h.clickRow("王强"), 5000));
        DoctorInfoActivity page = h.waitFor(DoctorInfoActivity.class, 3000);
        assertTrue(h.waitUntil(() -> "王强".equals(((TextView) page.findViewById(R.id.tv_name)).getText().toString()), 5000));
        h.click(R.id.btn_send);
        // The request is awaited on the server before the doctor's side acts on it.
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
        // Matching on "uid:" only checks that the patient's row is there, whatever name it
        // carries.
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
        // A second login must issue a different token, store that new one and still leave exactly
        // one User row for the mobile and one DoctorUser self row, so the rows are updated rather
        // than added.
        assertTrue(!first.equals(again.getStringExtra(IntentExtras.token)));
        assertEquals(again.getStringExtra(IntentExtras.token), MedicalDisplayUtils.getTokenByMobile(h.app, mobile));
        assertEquals(1, count(h, User.class, "mobile =? ", mobile));
        assertEquals(1, count(h, DoctorUser.class, "user_id =? AND ower_id =? ", doctor, doctor));
    }

    private static int count(AppHarness h, Class<?> table, String selection, String... args)
    {
        // A null projection is enough because only the row count is read; the cursor is closed by
        // the try.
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
        // The refusal keeps the server's code "2" and message, and no token is returned or stored
        // under the mobile.
        assertEquals("2", login.getStringExtra("business_status_code"));
        assertEquals("验证码错误", login.getStringExtra("business_status_msg"));
        assertNull(login.getStringExtra(IntentExtras.token));
        assertNull(MedicalDisplayUtils.getTokenByMobile(h.app, mobile));
    }

    // The doctor calls answered from the server's state.

    @Test
    public void phoneHoursSetByTheDoctorAreReadBack()
    {
        AppHarness h = new AppHarness();
        String doctor = newDoctor("钱医生");
        doctorLogin(h, mobileOf(doctor), true);
        // Sets the two-hour span 15:00-17:00 on Saturday; the read-back expects it as two
        // afternoon entries and no morning entry, in both weeks it lists.
        Intent set = call(h, doctorCall("doSetTelPhoneAdvisoryTime").putExtra(IntentExtras.type, 1)
            .putExtra(IntentExtras.weekType, 1).putExtra(IntentExtras.week, "周六").putExtra(IntentExtras.dateType, 2)
            .putExtra(IntentExtras.beginTime, "15:00").putExtra(IntentExtras.endTime, "17:00"));
        assertEquals("0", set.getStringExtra("business_status_code"));
        Intent read = call(h, doctorCall("doQueryTelPhoneAvisoryTime"));
        assertEquals("0", read.getStringExtra("business_status_code"));
        int saturdays = 0;
        for (DoctorTelTimeInfo day : (List<DoctorTelTimeInfo>) read.getSerializableExtra(IntentExtras.listObject))
        {
            if ("周六".equals(day.getWeek()))
            {
                saturdays++;
                assertEquals(0, day.getMorning().size());
                assertEquals(2, day.getAfternoon().size());
            }
        }
        assertEquals(2, saturdays);    // this week and next
    }

    @Test
    public void patientsPhoneBookingIsListedForItsHour()
    {
        AppHarness h = new AppHarness();
        String doctor = newDoctor("孙医生");
        String mobile = "13700001701";
        h.login(mobile);
        String patient = AppHarness.server().uidOfMobile(mobile);
        JsonObject info = new JsonObject();
        info.addProperty("q1", "需要复查吗？");
        int caseId = AppHarness.server().addCase(patient, info);
        // next(MONDAY) is strictly after today, so the booking is always in the future; on a
        // Monday it gives the following week's.
        String monday = LocalDate.now().with(TemporalAdjusters.next(DayOfWeek.MONDAY)).toString();
        // A type 2 booking at 09:10 on that Monday, which falls inside the 09:00-10:00 hour
        // queried below.
        Intent booked = call(h, patientCall("doApplyConsulting").putExtra(IntentExtras.userId, patient)
            .putExtra(IntentExtras.doctor, doctor).putExtra(IntentExtras.type, 2).putExtra(IntentExtras.caseId, caseId)
            .putExtra(IntentExtras.beginTime, monday + " 09:10").putExtra(IntentExtras.dateType, 1));
        assertEquals("0", booked.getStringExtra("business_status_code"));

        doctorLogin(h, mobileOf(doctor), true);
        Intent hour = call(h, doctorCall("doQueryMakeTelPhoneAvisoryTime").putExtra(IntentExtras.date, monday)
            .putExtra(IntentExtras.beginTime, "09:00").putExtra(IntentExtras.endTime, "10:00"));
        assertEquals("0", hour.getStringExtra("business_status_code"));
        assertEquals(1, ((List<?>) hour.getSerializableExtra(IntentExtras.listObject)).size());
        // The following hour, 10:00-11:00, holds no booking, so the server's "no booking yet"
        // message comes back.
        Intent next = call(h, doctorCall("doQueryMakeTelPhoneAvisoryTime").putExtra(IntentExtras.date, monday)
            .putExtra(IntentExtras.beginTime, "10:00").putExtra(IntentExtras.endTime, "11:00"));
        assertEquals("当前时段还没有患者预约电话咨询", next.getStringExtra("business_status_msg"));
    }

    @Test
    public void patientsEvaluationIsListedUnderItsSatisfactionType()
    {
        AppHarness h = new AppHarness();
        String doctor = newDoctor("周医生");
        String mobile = "13700001702";
        h.login(mobile);
        // A type 3 application without a case; its consultation number links the evaluation (type
        // 1) that follows.
        Intent applied = call(h, patientCall("doApplyConsulting").putExtra(IntentExtras.type, 3)
            .putExtra(IntentExtras.userId, AppHarness.server().uidOfMobile(mobile)).putExtra(IntentExtras.doctor, doctor));
        Intent evaluated = call(h, patientCall("doAdvisoryEvaluate")
            .putExtra(IntentExtras.consultNumber, applied.getStringExtra(IntentExtras.consultNumber))
            .putExtra(IntentExtras.type, 1));
        assertEquals("0", evaluated.getStringExtra("business_status_code"));

        doctorLogin(h, mobileOf(doctor), true);
        // Satisfaction type 1 must list exactly that one consultation with its type 3, and type 2
        // must answer that there is none.
        Intent verySatisfied = call(h, doctorCall("doSatisfaction").putExtra(IntentExtras.type, 1));
        assertEquals("0", verySatisfied.getStringExtra("business_status_code"));
        List<PatientConsulationInfo> infos =
            (List<PatientConsulationInfo>) verySatisfied.getSerializableExtra(IntentExtras.listObject);
        assertEquals(1, infos.size());
        assertEquals(3, infos.get(0).getConsulationType());
        Intent satisfied = call(h, doctorCall("doSatisfaction").putExtra(IntentExtras.type, 2));
        assertEquals("还没有满意度信息", satisfied.getStringExtra("business_status_msg"));
    }

    @Test
    public void mobileChangesWithTheCodesSentAndNotWithAWrongOne()
    {
        AppHarness h = new AppHarness();
        String doctor = newDoctor("吴医生");
        String old = mobileOf(doctor);
        String fresh = "13800001703";
        doctorLogin(h, old, true);
        call(h, new Intent(DoctorLogic.class.getName() + ":doGetCode").putExtra(IntentExtras.mobile, old));
        // The current mobile is verified with a fresh code before the change is asked for.
        Intent verified = call(h, doctorCall("doVerifyPhone").putExtra(IntentExtras.mobile, old)
            .putExtra(IntentExtras.verifyCode, AppHarness.server().lastSmsCode(old)));
        assertEquals("0", verified.getStringExtra("business_status_code"));

        call(h, new Intent(DoctorLogic.class.getName() + ":doGetCode").putExtra(IntentExtras.mobile, fresh));
        String code = AppHarness.server().lastSmsCode(fresh);
        // The wrong code is refused and the old mobile still maps to the doctor; the right code
        // then moves the mapping to the new mobile and drops the old one.
        Intent refused = call(h, doctorCall("doChangePhoneNumber").putExtra(IntentExtras.mobile, fresh)
            .putExtra(IntentExtras.verifyCode, wrong(code)));
        assertEquals("2", refused.getStringExtra("business_status_code"));
        assertEquals("验证码错误", refused.getStringExtra("business_status_msg"));
        assertEquals(doctor, AppHarness.server().uidOfMobile(old));
        Intent changed = call(h, doctorCall("doChangePhoneNumber").putExtra(IntentExtras.mobile, fresh)
            .putExtra(IntentExtras.verifyCode, code));
        assertEquals("0", changed.getStringExtra("business_status_code"));
        assertEquals(doctor, AppHarness.server().uidOfMobile(fresh));
        assertNull(AppHarness.server().uidOfMobile(old));
    }

    @Test
    public void passwordChangesOnlyWithTheOldPassword()
    {
        AppHarness h = new AppHarness();
        String mobile = "13800001704";
        call(h, new Intent(DoctorLogic.class.getName() + ":doGetCode").putExtra(IntentExtras.mobile, mobile));
        // Registration returns the new uid, which is used later to read the stored password on the
        // server.
        String doctor = call(h, doctorCall("doRegister").putExtra(IntentExtras.mobile, mobile)
            .putExtra(IntentExtras.password, "old123").putExtra(IntentExtras.verifyCode,
                AppHarness.server().lastSmsCode(mobile))).getStringExtra(IntentExtras.userId);
        doctorLogin(h, mobile, true);
        // A wrong old password is refused with the server's message, and only the right one
        // changes the stored password.
        Intent refused = call(h, doctorCall("doChangePwd").putExtra(IntentExtras.password, "wrong1")
            .putExtra(IntentExtras.newPassword, "new456"));
        assertEquals("2", refused.getStringExtra("business_status_code"));
        assertEquals("原密码错误", refused.getStringExtra("business_status_msg"));
        Intent changed = call(h, doctorCall("doChangePwd").putExtra(IntentExtras.password, "old123")
            .putExtra(IntentExtras.newPassword, "new456"));
        assertEquals("0", changed.getStringExtra("business_status_code"));
        assertEquals("new456", AppHarness.server().user(doctor).get("pwd").getAsString());
    }

    @Test
    public void doctorAcceptingADoctorsRequestStoresTheRelation()
    {
        AppHarness h = new AppHarness();
        String from = newDoctor("冯医生");
        String to = newDoctor("陈医生");
        doctorLogin(h, mobileOf(from), true);
        // The first doctor sends the request; the second then logs in and accepts it with addType
        // 1, which must store one ContactRelation row for the sender with group_type "1".
        call(h, doctorCall("doAddDoctor").putExtra(IntentExtras.userId, to));
        doctorLogin(h, mobileOf(to), true);
        Intent reply = call(h, doctorCall("doReplyAddDoctor").putExtra(IntentExtras.userId, from)
            .putExtra(IntentExtras.addType, 1));
        assertEquals("0", reply.getStringExtra("business_status_code"));
        assertEquals(1, count(h, ContactRelation.class, "user_id =? AND group_type =? ", from, "1"));
    }

    // Patient calls that no screen makes.

    @Test
    public void patientPasswordChangesToTheNewOne()
    {
        AppHarness h = new AppHarness();
        String mobile = "13700002401";
        // The SMS code for a patient's mobile is also obtained through DoctorLogic:doGetCode.
        call(h, new Intent(DoctorLogic.class.getName() + ":doGetCode").putExtra(IntentExtras.mobile, mobile));
        String patient = call(h, patientCall("doRegister").putExtra(IntentExtras.mobile, mobile)
            .putExtra(IntentExtras.password, "lh2026").putExtra(IntentExtras.verifyCode,
                AppHarness.server().lastSmsCode(mobile))).getStringExtra(IntentExtras.userId);
        h.login(mobile);
        Intent changed = call(h, patientCall("doChangePwd").putExtra(IntentExtras.password, "lh2026")
            .putExtra(IntentExtras.newPassword, "gan888"));
        assertEquals("0", changed.getStringExtra("business_status_code"));
        assertEquals("gan888", AppHarness.server().user(patient).get("pwd").getAsString());
    }

    @Test
    public void patientRegistrationWithAWrongCodeBringsTheServersMessageBack()
    {
        AppHarness h = new AppHarness();
        String mobile = "13700002403";
        call(h, new Intent(DoctorLogic.class.getName() + ":doGetCode").putExtra(IntentExtras.mobile, mobile));
        Intent refused = call(h, patientCall("doRegister").putExtra(IntentExtras.mobile, mobile)
            .putExtra(IntentExtras.password, "lh2026").putExtra(IntentExtras.verifyCode,
                wrong(AppHarness.server().lastSmsCode(mobile))));
        assertEquals("2", refused.getStringExtra("business_status_code"));
        assertEquals("验证码错误", refused.getStringExtra("business_status_msg"));
        // A refused registration leaves no user for the mobile.
        assertNull(AppHarness.server().uidOfMobile(mobile));
    }

    private static Intent affirmMessage(AppHarness h, String doctor)
    {
        AffirmSendMessageDoctorReqMsg req = new AffirmSendMessageDoctorReqMsg();
        req.setDoctorId(doctor);
        req.setMsgType(0);
        return call(h, patientCall("doAffirmSendMessageDoctor").putExtra(IntentExtras.data, req));
    }

    @Test
    public void confirmedMessagesUseTheFreeOnesThenAskTheDoctorsFee()
    {
        AppHarness h = new AppHarness();
        String doctor = newDoctor("郑医生");
        doctorLogin(h, mobileOf(doctor), true);
        // Message consultation is opened and charged, with 2 free messages and a fee of 15.
        assertEquals("0", call(h, doctorCall("doMessageSet").putExtra(IntentExtras.consultOpen, 1)
            .putExtra(IntentExtras.consultCharge, 1).putExtra(IntentExtras.consultFreeNum, 2)
            .putExtra(IntentExtras.fee, 15)).getStringExtra("business_status_code"));
        h.login("13700002402");
        // left goes 1 then 0: each of the two confirmations is free (type 0) and reports the free
        // messages still left after it.
        for (int left = 1; left >= 0; left--)
        {
            Intent free = affirmMessage(h, doctor);
            assertEquals("0", free.getStringExtra("business_status_code"));
            assertEquals(0, free.getIntExtra(IntentExtras.type, -1));
            assertEquals(left, free.getIntExtra(IntentExtras.consultFreeNum, -1));
        }
        // The third confirmation has no free message left, so it is charged: type 1 at the
        // doctor's price of 15, and the free count queried afterwards is 0.
        Intent paid = affirmMessage(h, doctor);
        assertEquals(1, paid.getIntExtra(IntentExtras.type, -1));
        assertEquals(15, paid.getIntExtra(IntentExtras.price, -1));
        assertEquals(0, call(h, patientCall("doGetFreeMessageNumber").putExtra(IntentExtras.userId, doctor))
            .getIntExtra(IntentExtras.consultFreeNum, -1));
        // Seed doctor 10005 has message consultation closed, so confirmation is refused with code
        // "1" and the server's message.
        Intent closed = affirmMessage(h, "10005");
        assertEquals("1", closed.getStringExtra("business_status_code"));
        assertEquals("医生未开通消息咨询", closed.getStringExtra("business_status_msg"));
    }
}
