package cn.com.lorravel.patient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;

import cn.com.zenlevio.common.constant.IntentExtras;
import cn.com.zenlevio.patient.activity.CallTimeManagementActivity;
import cn.com.zenlevio.patient.activity.CaseHistoryActivity;
import cn.com.zenlevio.patient.activity.ConsultProcedureActivity;
import cn.com.zenlevio.patient.activity.DefrayActivity;
import cn.com.zenlevio.patient.activity.NewLiverCaseHistoryActivity;
import cn.com.zenlevio.patient.activity.PlusOutpatientAppointmentActivity;
import cn.com.zenlevio.patient.activity.SelectTimeActivity;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Issue 7: booking a consultation (case, phone, outpatient number) and paying for it. */
public class ConsultTest extends AppTestBase
{
    @Test
    public void phoneConsultWithFreeDoctorBooksTheHourAndItIsNoLongerOffered()
    {
        AppHarness h = new AppHarness();
        String me = loginWithCase(h, "13700000701");
        ConsultProcedureActivity consult = startConsult(h, 2, "10001");
        pickCase(h);
        openMondayNineOClock(h);
        h.clickItem((ListView) h.current().findViewById(R.id.lv_select_time), 1);
        h.click(R.id.btn_send);
        h.waitFor(ConsultProcedureActivity.class, 3000);
        h.click(R.id.in_root_three);
        h.waitFor(DefrayActivity.class, 5000);
        h.click(R.id.btn_send);
        assertTrue(h.waitUntil(consult::isFinishing, 5000));
        assertEquals(Activity.RESULT_OK, shadowOf(consult).getResultCode());
        List<JsonObject> booked = AppHarness.server().consultationsOf(me);
        assertEquals(1, booked.size());
        assertEquals(2, booked.get(0).get("type").getAsInt());
        assertTrue(booked.get(0).get("beginTime").getAsString().endsWith(" 09:10"));

        startConsult(h, 2, "10001");
        // The case list now shows the doctor who took the case.
        pickCase(h, "受理医生 - 张伟 乙肝");
        openMondayNineOClock(h);
        h.clickItem((ListView) h.current().findViewById(R.id.lv_select_time), 1);
        ShadowToast.reset();
        h.click(R.id.btn_send);
        assertEquals("请选择预约电话咨询的时间段!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void outpatientNumberWithFreeDoctorIsApplied()
    {
        AppHarness h = new AppHarness();
        String me = loginWithCase(h, "13700000702");
        ConsultProcedureActivity consult = startConsult(h, 4, "10001");
        pickCase(h);
        h.click(R.id.in_root_two);
        PlusOutpatientAppointmentActivity slots = h.waitFor(PlusOutpatientAppointmentActivity.class, 3000);
        RecyclerView grid = (RecyclerView) slots.findViewById(R.id.rv_type);
        // Row 2 is Tuesday, column 1 its morning (an ordinary number with this doctor).
        assertTrue(h.waitUntil(() -> AppHarness.cell(grid, 2 * 3 + 1).hasOnClickListeners(), 5000));
        AppHarness.cell(grid, 2 * 3 + 1).performClick();
        h.waitFor(ConsultProcedureActivity.class, 3000);
        h.click(R.id.in_root_three);
        h.waitFor(DefrayActivity.class, 5000);
        h.click(R.id.btn_send);
        assertTrue(h.waitUntil(consult::isFinishing, 5000));
        assertEquals(Activity.RESULT_OK, shadowOf(consult).getResultCode());
        JsonObject applied = AppHarness.server().consultationsOf(me).get(0);
        assertEquals(4, applied.get("type").getAsInt());
        assertEquals(1, applied.get("plusType").getAsInt());
        assertTrue(applied.get("plusTime").getAsString().endsWith(" 上午"));
    }

    @Test
    public void paidCaseConsultByWeChatIsAppliedOnlyOncePaid()
    {
        AppHarness h = new AppHarness();
        String me = loginWithCase(h, "13700000703");
        ConsultProcedureActivity consult = startConsult(h, 1, "10001");
        pickCase(h);
        h.click(R.id.in_root_three);
        h.waitFor(DefrayActivity.class, 5000);
        ShadowDialog.reset();
        h.click(R.id.btn_more);
        assertTrue(h.waitUntil(() -> ShadowDialog.getLatestDialog() != null, 5000));
        assertTrue(AppHarness.visibleTexts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("4000000000"));
        ShadowDialog.getLatestDialog().dismiss();
        ShadowToast.reset();
        h.click(R.id.btn_chat_pay);
        assertTrue(h.waitUntil(() -> "支付失败！".equals(ShadowToast.getTextOfLatestToast()), 5000));
        assertTrue(h.current() instanceof DefrayActivity);
        assertTrue(AppHarness.server().consultationsOf(me).isEmpty());

        com.c.a.a.g.c.setPayAnswer(0);
        try
        {
            h.click(R.id.btn_chat_pay);
            assertTrue(h.waitUntil(consult::isFinishing, 5000));
        }
        finally
        {
            com.c.a.a.g.c.setPayAnswer(-2);
        }
        assertEquals(Activity.RESULT_OK, shadowOf(consult).getResultCode());
        JsonObject applied = AppHarness.server().consultationsOf(me).get(0);
        assertEquals(1, applied.get("type").getAsInt());
        assertEquals(50, applied.get("price").getAsInt());
        assertEquals(2, applied.get("payType").getAsInt());
        assertTrue(applied.get("orderNo").getAsString().startsWith("WX"));
    }

    @Test
    public void paidCaseConsultByUnionPayIsAppliedOnlyOncePaid()
    {
        AppHarness h = new AppHarness();
        String me = loginWithCase(h, "13700000704");
        ConsultProcedureActivity consult = startConsult(h, 1, "10002");
        pickCase(h);
        h.click(R.id.in_root_three);
        h.waitFor(DefrayActivity.class, 5000);
        ShadowToast.reset();
        h.click(R.id.btn_card_pay);
        assertTrue(h.waitUntil(() -> "支付失败！".equals(ShadowToast.getTextOfLatestToast()), 5000));
        assertTrue(h.current() instanceof DefrayActivity);
        assertTrue(AppHarness.server().consultationsOf(me).isEmpty());

        com.unionpay.UPPayAssistEx.setPayResult("success");
        try
        {
            h.click(R.id.btn_card_pay);
            assertTrue(h.waitUntil(consult::isFinishing, 5000));
        }
        finally
        {
            com.unionpay.UPPayAssistEx.setPayResult("fail");
        }
        assertEquals(Activity.RESULT_OK, shadowOf(consult).getResultCode());
        JsonObject applied = AppHarness.server().consultationsOf(me).get(0);
        assertEquals(30, applied.get("price").getAsInt());
        assertEquals(1, applied.get("payType").getAsInt());
        assertTrue(applied.get("orderNo").getAsString().startsWith("UP"));
    }

    @Test
    public void goingOnWithoutACaseIsRefused()
    {
        AppHarness h = new AppHarness();
        h.login("13700000705");
        JsonObject noQuestion = new JsonObject();
        noQuestion.addProperty("realname", "王明");
        AppHarness.server().addCase(AppHarness.server().uidOfMobile("13700000705"), noQuestion);
        startConsult(h, 2, "10001");
        // A case without any question can't be chosen; backing out chooses nothing.
        h.click(R.id.in_root_one);
        ListView rows = (ListView) h.waitFor(CaseHistoryActivity.class, 3000).findViewById(R.id.lv_case_history);
        assertTrue(h.waitUntil(() -> rows.getAdapter().getCount() > 0, 5000));
        h.clickItem(rows, 0);
        caseShown(h);
        h.click(R.id.btn_send);
        assertEquals("咨询的病历至少填写一个问题", ShadowToast.getTextOfLatestToast());
        h.current().onBackPressed();
        h.pump();
        h.current().onBackPressed();
        h.waitFor(ConsultProcedureActivity.class, 3000);

        h.click(R.id.in_root_two);
        assertEquals("请先选择病历", ShadowToast.getTextOfLatestToast());
        h.click(R.id.in_root_three);
        assertEquals("请先选择时间和病历", ShadowToast.getTextOfLatestToast());
        assertTrue(h.current() instanceof ConsultProcedureActivity);
    }

    private static String loginWithCase(AppHarness h, String mobile)
    {
        h.login(mobile);
        String me = AppHarness.server().uidOfMobile(mobile);
        JsonObject info = new JsonObject();
        info.addProperty("realname", "王明");
        info.addProperty("gender", 1);
        info.addProperty("age", 40);
        info.addProperty("prime", "乏力");
        info.addProperty("q1", "需要复查吗？");
        AppHarness.server().addCase(me, info);
        return me;
    }

    /** Nothing in the app starts the booking screen; it is started as its callers would. */
    private static ConsultProcedureActivity startConsult(AppHarness h, int type, String doctor)
    {
        Intent intent = new Intent(h.app, ConsultProcedureActivity.class);
        intent.putExtra(IntentExtras.type, type);
        intent.putExtra(IntentExtras.userId, doctor);
        return (ConsultProcedureActivity) h.start(intent, 7);
    }

    private static void pickCase(AppHarness h)
    {
        pickCase(h, "姓名:  王明");
    }

    /** Picks the patient's case in step one once its row shows the text. */
    private static void pickCase(AppHarness h, String shown)
    {
        h.click(R.id.in_root_one);
        CaseHistoryActivity list = h.waitFor(CaseHistoryActivity.class, 3000);
        ListView rows = (ListView) list.findViewById(R.id.lv_case_history);
        assertTrue(h.waitUntil(() -> rows.getAdapter().getCount() > 0
            && AppHarness.visibleTexts(rows.getAdapter().getView(0, null, rows)).contains(shown), 5000));
        h.clickItem(rows, 0);
        caseShown(h);
        h.click(R.id.btn_send);
        h.waitFor(ConsultProcedureActivity.class, 3000);
    }

    /** The chosen case's screen once it shows the case (it loads in the background; a person waits for it). */
    private static void caseShown(AppHarness h)
    {
        NewLiverCaseHistoryActivity screen = h.waitFor(NewLiverCaseHistoryActivity.class, 3000);
        android.widget.TextView name = (android.widget.TextView) screen.findViewById(R.id.in_root_name).findViewById(R.id.tv_middle);
        assertTrue(h.waitUntil(() -> name.length() > 0, 5000));
    }

    private static void openMondayNineOClock(AppHarness h)
    {
        h.click(R.id.in_root_two);
        SelectTimeActivity select = h.waitFor(SelectTimeActivity.class, 3000);
        RecyclerView grid = (RecyclerView) select.findViewById(R.id.rv_time);
        // Column 1 is Monday; row 2 is the hour 09:00-10:00 (row 0 is the header).
        assertTrue(h.waitUntil(() -> AppHarness.cell(grid, 2 * 8 + 1).hasOnClickListeners(), 5000));
        AppHarness.cell(grid, 2 * 8 + 1).performClick();
        CallTimeManagementActivity hour = h.waitFor(CallTimeManagementActivity.class, 3000);
        ListView slots = (ListView) hour.findViewById(R.id.lv_select_time);
        assertTrue(h.waitUntil(() -> slots.getAdapter().getCount() == 6, 5000));
    }
}
