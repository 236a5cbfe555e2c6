/*
 * Drives the patient app from the chat with a doctor into the three-step booking screen: step one
 * chooses a case, step two a time or slot, and step three leads on to payment. Each test then
 * checks what the harness's server recorded and the card sent back into the chat. Every test
 * starts with loginWithCase, which creates a fresh patient, relates them to a seed doctor and
 * gives them a case. The private helpers are then chained in the order the screens demand:
 * consult, pickCase, openNineOClock for phone bookings, defray and cardSent. Helpers poll views
 * with timeouts because the screens load in the background, and payment outcomes are switched by
 * static setters that the tests restore in finally blocks.
 */
package cn.com.lorravel.patient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.widget.ListView;

import cn.com.zenlevio.im.util.MessageUtils;
import cn.com.zenlevio.patient.activity.CallTimeManagementActivity;
import cn.com.zenlevio.patient.activity.CaseHistoryActivity;
import cn.com.zenlevio.patient.activity.ConsultProcedureActivity;
import cn.com.zenlevio.patient.activity.ConversationActivity;
import cn.com.zenlevio.patient.activity.DefrayActivity;
import cn.com.zenlevio.patient.activity.NewLiverCaseHistoryActivity;
import cn.com.zenlevio.patient.activity.PlusOutpatientAppointmentActivity;
import cn.com.zenlevio.patient.activity.SelectTimeActivity;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Issues 7 and 15: booking a consultation (case, phone, outpatient number) from the chat with a doctor, paying for it, and its card. */
public class ConsultTest extends AppTestBase
{
    @Test
    public void phoneConsultWithFreeDoctorBooksTheHourAndItIsNoLongerOffered()
    {
        AppHarness h = new AppHarness();
        // The returned uid is the key for reading this patient's consultations from the server
        // afterwards.
        String me = loginWithCase(h, "13700000701", "10001");
        h.chatWith("张伟");
        consult(h, R.id.btn_call_consult);
        pickCase(h);
        openNineOClock(h, 1);
        // Row 1 of the hour's six slots is the one chosen; the server's beginTime then ending in "
        // 09:10" shows which slot that row stands for.
        h.clickItem((ListView) h.current().findViewById(R.id.lv_select_time), 1);
        h.click(R.id.btn_send);
        h.waitFor(ConsultProcedureActivity.class, 3000);
        // Step three is reachable only once a case and a time are chosen
        // (goingOnWithoutACaseIsRefused checks the refusals); it opens the payment screen.
        h.click(R.id.in_root_three);
        defray(h);
        // With this doctor no payment method is tapped: btn_send alone completes the application
        // and returns to the chat.
        h.click(R.id.btn_send);
        h.waitFor(ConversationActivity.class, 5000);
        List<JsonObject> booked = AppHarness.server().consultationsOf(me);
        assertEquals(1, booked.size());
        // Type 2 is what the server records for a phone consultation; the case and outpatient
        // tests expect 1 and 4.
        assertEquals(2, booked.get(0).get("type").getAsInt());
        assertTrue(booked.get(0).get("beginTime").getAsString().endsWith(" 09:10"));

        // A second booking of the same hour by the same patient: the hour still lists six rows,
        // but row 1 must no longer count as a chosen slot.
        consult(h, R.id.btn_call_consult);
        // The case list now shows the doctor who took the case.
        pickCase(h, "受理医生 - 张伟 乙肝");
        openNineOClock(h, 1);
        h.clickItem((ListView) h.current().findViewById(R.id.lv_select_time), 1);
        // Cleared so that the assertion below reads the toast raised by this click and not one
        // left from an earlier step.
        ShadowToast.reset();
        h.click(R.id.btn_send);
        assertEquals("请选择预约电话咨询的时间段!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void phoneConsultNextWeekOffersTheDoctorsHoursAtTheirOwnRows()
    {
        AppHarness h = new AppHarness();
        loginWithCase(h, "13700000707", "10001");
        h.chatWith("张伟");
        consult(h, R.id.btn_call_consult);
        pickCase(h);
        h.click(R.id.in_root_two);
        RecyclerView grid = (RecyclerView) h.waitFor(SelectTimeActivity.class, 3000).findViewById(R.id.rv_time);
        // Cell 2 * 8 + 1 = 17 is row 2 (09:00), column 1 (Monday) of this week; waiting for its
        // listener ensures the grid has loaded before switching weeks.
        assertTrue(h.waitUntil(() -> AppHarness.cell(grid, 2 * 8 + 1).hasOnClickListeners(), 5000));
        h.click(R.id.tv_next_week);
        // His Monday hours begin at 09:00 and 10:00: rows 2 and 3, not the 08:00 row 1.
        assertTrue(AppHarness.cell(grid, 3 * 8 + 1).hasOnClickListeners());
        // After the switch, cell 3 * 8 + 1 = 25 (row 3, Monday) must be clickable and cell 8 + 1 =
        // 9 (row 1, Monday) must not.
        assertFalse(AppHarness.cell(grid, 8 + 1).hasOnClickListeners());
    }

    @Test
    public void outpatientNumberWithFreeDoctorIsAppliedAndItsCardShowsTheTime()
    {
        AppHarness h = new AppHarness();
        String me = loginWithCase(h, "13700000702", "10001");
        h.chatWith("张伟");
        consult(h, R.id.btn_plus_consult);
        pickCase(h);
        h.click(R.id.in_root_two);
        PlusOutpatientAppointmentActivity slots = h.waitFor(PlusOutpatientAppointmentActivity.class, 3000);
        RecyclerView grid = (RecyclerView) slots.findViewById(R.id.rv_type);
        // Row 2 is Tuesday, column 1 its morning (an ordinary number with this doctor).
        assertTrue(h.waitUntil(() -> AppHarness.cell(grid, 2 * 3 + 1).hasOnClickListeners(), 5000));
        // The cell is clicked directly, since it is a grid child rather than a ListView item.
        AppHarness.cell(grid, 2 * 3 + 1).performClick();
        h.waitFor(ConsultProcedureActivity.class, 3000);
        h.click(R.id.in_root_three);
        defray(h);
        h.click(R.id.btn_send);
        // The card is awaited first: once the chat shows it, the application has been stored and
        // the server can be read.
        List<String> card = cardSent(h, "10001");
        JsonObject applied = AppHarness.server().consultationsOf(me).get(0);
        assertEquals(4, applied.get("type").getAsInt());
        assertEquals(1, applied.get("plusType").getAsInt());
        // The half-day label must match the morning column that was tapped.
        assertTrue(applied.get("plusTime").getAsString().endsWith(" 上午"));
        // The card's texts serve as the failure message, so a mismatch shows everything the card
        // displayed.
        assertTrue(card.toString(), card.containsAll(List.of("门诊加号【申请】", "门诊加号时间  " + applied.get("plusTime").getAsString())));
    }

    @Test
    public void freeCaseConsultSendsItsApplicationCardToTheDoctor()
    {
        AppHarness h = new AppHarness();
        String me = loginWithCase(h, "13700000706", "10003");
        h.chatWith("张建国");
        consult(h, R.id.btn_case_consult);
        pickCase(h);
        h.click(R.id.in_root_three);
        defray(h);
        h.click(R.id.btn_send);
        List<String> card = cardSent(h, "10003");
        assertTrue(card.toString(), card.containsAll(List.of("病历咨询【申请】", "姓名: 王明", "病史描述: 乙肝五年")));
        JsonObject applied = AppHarness.server().consultationsOf(me).get(0);
        assertEquals(1, applied.get("type").getAsInt());
        // The chat's last message to this doctor must be marked as a case-history message and
        // carry the same consultation number the server stored, which ties the card to its
        // application.
        EMMessage sent = EMChatManager.getInstance().getConversation("10003").getLastMessage();
        assertTrue(MessageUtils.isCaseHistory(sent));
        assertEquals(applied.get("consulationNumber").getAsString(), MessageUtils.getAttribute(sent, "consulationNumber"));
    }

    @Test
    public void paidPhoneConsultByWeChatIsAppliedAndItsCardSentOnlyOncePaid()
    {
        AppHarness h = new AppHarness();
        String me = loginWithCase(h, "13700000703", "10002");
        h.chatWith("张丽");
        consult(h, R.id.btn_call_consult);
        pickCase(h);
        // Tuesday, her first hour.
        openNineOClock(h, 2);
        h.clickItem((ListView) h.current().findViewById(R.id.lv_select_time), 1);
        h.click(R.id.btn_send);
        h.waitFor(ConsultProcedureActivity.class, 3000);
        h.click(R.id.in_root_three);
        defray(h);
        // Cleared so getLatestDialog stays null until btn_more opens its dialog.
        ShadowDialog.reset();
        h.click(R.id.btn_more);
        assertTrue(h.waitUntil(() -> ShadowDialog.getLatestDialog() != null, 5000));
        // The dialog must show this number among its visible texts.
        assertTrue(AppHarness.visibleTexts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("4000000000"));
        ShadowDialog.getLatestDialog().dismiss();
        ShadowToast.reset();
        // Under the default pay answer the payment fails: a toast, still on the payment screen, no
        // consultation stored and no chat message. This shows that both the application and the
        // card wait for payment.
        h.click(R.id.btn_chat_pay);
        assertTrue(h.waitUntil(() -> "支付失败！".equals(ShadowToast.getTextOfLatestToast()), 5000));
        assertTrue(h.current() instanceof DefrayActivity);
        assertTrue(AppHarness.server().consultationsOf(me).isEmpty());
        assertEquals(0, EMChatManager.getInstance().getConversation("10002").getAllMsgCount());

        // The try/finally puts the answer back to -2 even if the wait fails, so the altered answer
        // never carries over into another test.
        com.c.a.a.g.c.setPayAnswer(0);
        try
        {
            h.click(R.id.btn_chat_pay);
            h.waitFor(ConversationActivity.class, 5000);
        }
        finally
        {
            com.c.a.a.g.c.setPayAnswer(-2);
        }
        assertTrue(cardSent(h, "10002").containsAll(List.of("电话咨询【申请】", "姓名: 王明")));
        JsonObject applied = AppHarness.server().consultationsOf(me).get(0);
        assertEquals(2, applied.get("type").getAsInt());
        // This doctor's phone fee (40) and payment type 2 with an order number beginning "WX"; the
        // UnionPay test expects 30, 1 and "UP".
        assertEquals(40, applied.get("price").getAsInt());
        assertEquals(2, applied.get("payType").getAsInt());
        assertTrue(applied.get("orderNo").getAsString().startsWith("WX"));
    }

    @Test
    public void paidCaseConsultByUnionPayIsAppliedOnlyOncePaid()
    {
        AppHarness h = new AppHarness();
        String me = loginWithCase(h, "13700000704", "10002");
        h.chatWith("张丽");
        consult(h, R.id.btn_case_consult);
        pickCase(h);
        h.click(R.id.in_root_three);
        defray(h);
        ShadowToast.reset();
        h.click(R.id.btn_card_pay);
        assertTrue(h.waitUntil(() -> "支付失败！".equals(ShadowToast.getTextOfLatestToast()), 5000));
        assertTrue(h.current() instanceof DefrayActivity);
        assertTrue(AppHarness.server().consultationsOf(me).isEmpty());

        // Same pattern as the WeChat test: "success" holds only for this click, and "fail" is
        // restored in finally.
        com.unionpay.UPPayAssistEx.setPayResult("success");
        try
        {
            h.click(R.id.btn_card_pay);
            h.waitFor(ConversationActivity.class, 5000);
        }
        finally
        {
            com.unionpay.UPPayAssistEx.setPayResult("fail");
        }
        JsonObject applied = AppHarness.server().consultationsOf(me).get(0);
        assertEquals(30, applied.get("price").getAsInt());
        assertEquals(1, applied.get("payType").getAsInt());
        assertTrue(applied.get("orderNo").getAsString().startsWith("UP"));
    }

    @Test
    public void goingOnWithoutACaseIsRefused()
    {
        AppHarness h = new AppHarness();
        // The case has only a name and no q1 question, so it is the kind the case screen refuses.
        JsonObject noQuestion = new JsonObject();
        noQuestion.addProperty("realname", "王明");
        loginWithCase(h, "13700000705", "10001", noQuestion);
        h.chatWith("张伟");
        consult(h, R.id.btn_call_consult);
        // A case without any question can't be chosen; backing out chooses nothing.
        h.click(R.id.in_root_one);
        ListView rows = (ListView) h.waitFor(CaseHistoryActivity.class, 3000).findViewById(R.id.lv_case_history);
        assertTrue(h.waitUntil(() -> rows.getAdapter().getCount() > 0, 5000));
        h.clickItem(rows, 0);
        caseShown(h);
        h.click(R.id.btn_send);
        assertEquals("咨询的病历至少填写一个问题", ShadowToast.getTextOfLatestToast());
        // The first back leaves the case screen; pump lets the case list resume before the second
        // back returns to the booking screen with no case chosen.
        h.current().onBackPressed();
        h.pump();
        h.current().onBackPressed();
        h.waitFor(ConsultProcedureActivity.class, 3000);

        // With no case chosen, step two asks for a case and step three asks for both a time and a
        // case; neither leaves the booking screen.
        h.click(R.id.in_root_two);
        assertEquals("请先选择病历", ShadowToast.getTextOfLatestToast());
        h.click(R.id.in_root_three);
        assertEquals("请先选择时间和病历", ShadowToast.getTextOfLatestToast());
        assertTrue(h.current() instanceof ConsultProcedureActivity);
    }

    /**
     * The default case is caseType 1 with history and one question, q1; its row shows the name
     * text that pickCase looks for by default.
     */
    private static String loginWithCase(AppHarness h, String mobile, String doctor)
    {
        JsonObject info = new JsonObject();
        info.addProperty("caseType", 1);
        info.addProperty("realname", "王明");
        info.addProperty("gender", 1);
        info.addProperty("age", 40);
        info.addProperty("prime", "乏力");
        info.addProperty("medicalHistory", "乙肝五年");
        info.addProperty("q1", "需要复查吗？");
        return loginWithCase(h, mobile, doctor, info);
    }

    /** A new patient with this case, related to the doctor, on the main screen after the archive; his uid. */
    private static String loginWithCase(AppHarness h, String mobile, String doctor, JsonObject info)
    {
        // Login comes first so the server has a uid for the mobile; the relation and the case are
        // then added on the server's side before saveArchive.
        h.login(mobile);
        String me = AppHarness.server().uidOfMobile(mobile);
        AppHarness.server().relate(me, doctor);
        AppHarness.server().addCase(me, info);
        h.saveArchive();
        return me;
    }

    /** In the chat with a doctor, the entry (case, phone, outpatient number) opens the booking. */
    private static void consult(AppHarness h, int entry)
    {
        // The entry must be visible in this chat, which fails the test early if the doctor does
        // not offer that consultation.
        assertTrue(h.waitFor(ConversationActivity.class, 3000).findViewById(entry).isShown());
        h.click(entry);
        h.waitFor(ConsultProcedureActivity.class, 3000);
    }

    /** The payment screen once it has read the chosen case (a loader in the background; until then a tap on it only asks to try again). */
    private static void defray(AppHarness h)
    {
        DefrayActivity pay = h.waitFor(DefrayActivity.class, 5000);
        // A tap during loading only asks the user to try again, so tests wait until no loader is
        // running.
        assertTrue(h.waitUntil(() -> !pay.getSupportLoaderManager().hasRunningLoaders(), 5000));
    }

    /** Back in the chat once its application card to the doctor is sent; the texts the card shows. */
    private static List<String> cardSent(AppHarness h, String doctor)
    {
        ListView list = h.waitFor(ConversationActivity.class, 5000).getListView();
        // The chat must hold exactly one message, the card, with status SUCCESS; a second message
        // or one still sending keeps the wait going until it fails after 3 s.
        assertTrue(h.waitUntil(() -> list.getCount() == 1
            && ((EMMessage) list.getItemAtPosition(0)).status == EMMessage.Status.SUCCESS, 3000));
        assertEquals(doctor, ((EMMessage) list.getItemAtPosition(0)).getTo());
        // Makes the ListView create its row views, so getChildAt(0) has a view to read the texts
        // from.
        shadowOf(list).populateItems();
        return AppHarness.visibleTexts(list.getChildAt(0));
    }

    private static void pickCase(AppHarness h)
    {
        // The two spaces after the colon are part of the row's text.
        pickCase(h, "姓名:  王明");
    }

    /** Picks the patient's case in step one once its row shows the text. */
    private static void pickCase(AppHarness h, String shown)
    {
        h.click(R.id.in_root_one);
        CaseHistoryActivity list = h.waitFor(CaseHistoryActivity.class, 3000);
        ListView rows = (ListView) list.findViewById(R.id.lv_case_history);
        // getView(0, null, rows) builds row 0 afresh on each poll. This lets the wait also catch
        // text that changes after loading, such as the accepting doctor on a second booking.
        assertTrue(h.waitUntil(() -> rows.getAdapter().getCount() > 0
            && AppHarness.visibleTexts(rows.getAdapter().getView(0, null, rows)).contains(shown), 5000));
        h.clickItem(rows, 0);
        caseShown(h);
        // btn_send on the case screen confirms the choice and returns to step one of the booking.
        h.click(R.id.btn_send);
        h.waitFor(ConsultProcedureActivity.class, 3000);
    }

    /** The chosen case's screen once it shows the case (it loads in the background; a person waits for it). */
    private static void caseShown(AppHarness h)
    {
        NewLiverCaseHistoryActivity screen = h.waitFor(NewLiverCaseHistoryActivity.class, 3000);
        android.widget.TextView name = (android.widget.TextView) screen.findViewById(R.id.in_root_name).findViewById(R.id.tv_middle);
        // An empty name field means the case has not loaded yet; its length turning non-zero ends
        // the wait.
        assertTrue(h.waitUntil(() -> name.length() > 0, 5000));
    }

    /** Step two of a phone consultation with 张伟 or 张丽: the hour 09:00-10:00 of a day (1 Monday, 2 Tuesday). */
    private static void openNineOClock(AppHarness h, int day)
    {
        h.click(R.id.in_root_two);
        SelectTimeActivity select = h.waitFor(SelectTimeActivity.class, 3000);
        // The grid's title names the doctor the chat is with.
        assertTrue(AppHarness.visibleTexts(select).contains("张医生电话咨询"));
        RecyclerView grid = (RecyclerView) select.findViewById(R.id.rv_time);
        // Column 1 is Monday; row 2 is the hour 09:00-10:00 (row 0 is the header).
        assertTrue(h.waitUntil(() -> AppHarness.cell(grid, 2 * 8 + day).hasOnClickListeners(), 5000));
        AppHarness.cell(grid, 2 * 8 + day).performClick();
        CallTimeManagementActivity hour = h.waitFor(CallTimeManagementActivity.class, 3000);
        ListView slots = (ListView) hour.findViewById(R.id.lv_select_time);
        // The hour's screen is ready only once its list holds six rows.
        assertTrue(h.waitUntil(() -> slots.getAdapter().getCount() == 6, 5000));
    }
}
