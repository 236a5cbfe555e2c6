/*
 * Each test logs in a fresh patient through patient(), which relates that patient to doctor 10001
 * on the local server and lets the caller seed server records before the archive is saved. The
 * test then opens the chat with that doctor, delivers a card with card(), and taps a control on
 * it. The checks read either the server's records (rating, reply, pending request) or the screen
 * the tap opened. Lambdas cannot assign captured locals, so the seeded case id and consultation
 * number come back through one-element arrays.
 */
package cn.com.lorravel.patient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.zenlevio.im.util.MessageUtils;
import cn.com.zenlevio.patient.activity.ConversationActivity;
import cn.com.zenlevio.patient.activity.NewLiverCaseHistoryActivity;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.google.gson.JsonObject;

import org.junit.Test;

/** Issues 5 and 8: the consultation cards a doctor's chat shows, and where a tap on them leads. */
public class CaseCardTest extends AppTestBase
{
    /** A new patient related to 张伟 (10001); before the main screen, the server gets what setUp adds. */
    private static String patient(AppHarness h, String mobile, java.util.function.Consumer<String> setUp)
    {
        h.login(mobile);
        // The uid is looked up from the mobile number, so everything the callback seeds belongs to
        // this patient and no other test's.
        String me = AppHarness.server().uidOfMobile(mobile);
        AppHarness.server().relate(me, "10001");
        // The callback runs after the relation exists and before saveArchive, so a seeded
        // consultation can already refer to doctor 10001.
        setUp.accept(me);
        h.saveArchive();
        return me;
    }

    /** The doctor's card (a text message whose attributes say what it is) arrives; returns its row. */
    private static View card(AppHarness h, ConversationActivity chat, String text, String... attributes)
    {
        EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
        message.addBody(new TextMessageBody(text));
        // Attributes are read as name/value pairs: for ("type","1","name","x") i takes 0 and 2,
        // setting type=1 and name=x. An odd count makes attributes[i + 1] throw
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < attributes.length; i += 2)
        {
            message.setAttribute(attributes[i], attributes[i + 1]);
        }
        // Delivered as coming from 10001, the same id the open chat belongs to, so the card lands
        // in that list.
        EMChatManager.deliverMessage("10001", message);
        ListView list = chat.getListView();
        // Exactly one row is expected because each test uses a new mobile number, so the chat is
        // empty before this card.
        assertTrue(h.waitUntil(() -> list.getCount() == 1, 3000));
        // Child 0 is the card's row only while the list holds this single item and has not
        // scrolled.
        return list.getChildAt(0);
    }

    /** The chat's first row as it is drawn now. */
    private static View shown(ConversationActivity chat)
    {
        // populateItems makes the shadow list lay out its rows again, so a row redrawn after a tap
        // is read fresh rather than the stale view card() returned.
        org.robolectric.Shadows.shadowOf(chat.getListView()).populateItems();
        return chat.getListView().getChildAt(0);
    }

    @Test
    public void reviewedCaseCardShowsTheDoctorsAnswers()
    {
        AppHarness h = new AppHarness();
        // One-element holders let the setUp lambda hand back the consultation number and case id.
        String[] number = new String[1];
        int[] caseId = new int[1];
        patient(h, "13700000801", me -> {
            number[0] = consultation(me, 1, caseId);
            // The three stored answers are among the texts later expected on the review screen.
            AppHarness.server().answerConsultation(number[0], "暂不需要", "三个月复查", "少饮酒");
        });
        ConversationActivity chat = h.chatWith("张伟");
        // caseId and consulationNumber must match the seeded records for the tap to open this case
        // and its answers.
        View row = card(h, chat, "病历回复", "type", "1", "name", "周洁", "prime", "乙肝五年",
            "caseId", String.valueOf(caseId[0]), "consulationNumber", number[0]);
        assertTrue(AppHarness.visibleTexts(row).contains("病历咨询【回复】"));

        row.findViewById(R.id.rl_case_advisory).performClick();
        NewLiverCaseHistoryActivity review = h.waitFor(NewLiverCaseHistoryActivity.class, 5000);
        // The visible texts are the failure message, so a failed wait shows what the screen did
        // hold.
        assertTrue(AppHarness.visibleTexts(review).toString(), h.waitUntil(() -> AppHarness.visibleTexts(review)
            .containsAll(java.util.List.of("姓名: 周洁", "需要换药吗", "暂不需要", "三个月复查", "少饮酒", "乙肝五年")), 5000));
        // a case the patient only looks at: no editing rows
        assertEquals(View.GONE, review.findViewById(R.id.in_root_edit_case).getVisibility());
    }

    /** A case of the patient with one question, in a paid consultation of this type with 张伟; its number. */
    private static String consultation(String me, int type, int[] caseId)
    {
        JsonObject info = new JsonObject();
        // caseType 1 with a single q1 gives a case with one question; realname and medicalHistory
        // reappear on the review screen.
        info.addProperty("caseType", 1);
        info.addProperty("realname", "周洁");
        info.addProperty("q1", "需要换药吗");
        info.addProperty("medicalHistory", "乙肝五年");
        caseId[0] = AppHarness.server().addCase(me, info);
        // The returned number is the one the server assigned, and cards must carry it to reach
        // this consultation.
        return AppHarness.server().addPaidConsultation(me, "10001", type, caseId[0]);
    }

    @Test
    public void caseTheDoctorAsksToCompleteOpensForEditingAndIsSentBack()
    {
        AppHarness h = new AppHarness();
        String[] number = new String[1];
        int[] caseId = new int[1];
        patient(h, "13700000802", uid -> {
            number[0] = consultation(uid, 1, caseId);
            // With status 4 set on the server, the same tap is expected to open the case with its
            // editing rows visible, unlike the reviewed case above.
            AppHarness.server().setConsultationStatus(number[0], 4);
        });
        ConversationActivity chat = h.chatWith("张伟");
        View row = card(h, chat, "病历回复", "type", "1", "name", "周洁",
            "caseId", String.valueOf(caseId[0]), "consulationNumber", number[0]);
        row.findViewById(R.id.rl_case_advisory).performClick();
        NewLiverCaseHistoryActivity edit = h.waitFor(NewLiverCaseHistoryActivity.class, 5000);
        assertEquals(View.VISIBLE, edit.findViewById(R.id.in_root_edit_case).getVisibility());
        assertTrue(h.waitUntil(() -> "周洁".equals(((TextView) edit.findViewById(R.id.in_root_name)
            .findViewById(R.id.tv_middle)).getText().toString()), 5000));

        // the title's send button saves the case (2117); once saved, the doctor is told in the chat
        h.click(R.id.btn_send);
        // After sending, the app returns to the chat; the second row must be a new message to
        // 10001.
        h.waitFor(ConversationActivity.class, 5000);
        assertTrue(h.waitUntil(() -> chat.getListView().getCount() == 2, 3000));
        EMMessage told = (EMMessage) chat.getListView().getItemAtPosition(1);
        assertEquals("10001", told.getTo());
        assertTrue(((TextMessageBody) told.getBody()).getMessage().startsWith("病历咨询【申请】已补充完整"));
    }

    @Test
    public void ratingOnTheFinishedCardReachesTheServerOnce()
    {
        AppHarness h = new AppHarness();
        String[] number = new String[1];
        // The case id is not needed here, so a throwaway array takes it.
        String me = patient(h, "13700000803", uid -> number[0] = consultation(uid, 1, new int[1]));
        ConversationActivity chat = h.chatWith("张伟");
        View row = card(h, chat, "病历咨询完成", "type", "5", "doctorName", "张伟", "consulationNumber", number[0]);
        assertTrue(AppHarness.visibleTexts(row).contains("请您为张医生对于您本次的病情咨询进行打分"));

        row.findViewById(R.id.btn_satisfied).performClick();
        // The satisfied button is expected to store satisfyType 2 on the patient's only
        // consultation.
        assertTrue(h.waitUntil(() -> AppHarness.server().consultationsOf(me).get(0).get("satisfyType").getAsInt() == 2, 5000));
        // rated: the buttons take no second rating
        assertTrue(h.waitUntil(() -> !shown(chat).findViewById(R.id.btn_general).hasOnClickListeners(), 3000));
    }

    @Test
    public void outpatientFinishedCardTakesThePatientsReply()
    {
        AppHarness h = new AppHarness();
        String[] number = new String[1];
        // Type 4 seeds the consultation this outpatient card refers to.
        String me = patient(h, "13700000804", uid -> number[0] = consultation(uid, 4, new int[1]));
        ConversationActivity chat = h.chatWith("张伟");
        View row = card(h, chat, "门诊加号完成", "type", "15", "doctorName", "张伟", "plusType", "1",
            "consulationNumber", number[0]);
        assertTrue(AppHarness.visibleTexts(row).contains("门诊加号【完成单】"));

        row.findViewById(R.id.btn_yes).performClick();
        assertTrue(h.waitUntil(() -> AppHarness.server().consultationsOf(me).get(0).has("reply"), 5000));
        // The yes button must store reply 1, not just any reply.
        assertEquals(1, AppHarness.server().consultationsOf(me).get(0).get("reply").getAsInt());
        // the answer is kept on the card
        assertTrue(h.waitUntil(() -> "1".equals(MessageUtils.getAttribute((EMMessage) chat.getListView().getItemAtPosition(0), "finish")), 3000));
    }

    @Test
    public void acceptingATransferAsksTheNewDoctor()
    {
        AppHarness h = new AppHarness();
        // No consultation is needed; only the relation to 10001 made in patient().
        String me = patient(h, "13700000805", uid -> { });
        ConversationActivity chat = h.chatWith("张伟");
        // uid 10003 is the recommended doctor and trans_doc the current one; msg1 and msg2 are the
        // lines the card shows.
        View row = card(h, chat, "转诊", "type", "22", "uid", "10003", "trans_doc", "10001",
            "msg1", "张伟医生为您推荐张建国医生", "msg2", "是否接受转诊");
        assertTrue(AppHarness.visibleTexts(row).containsAll(java.util.List.of("张伟医生为您推荐张建国医生", "是否接受转诊")));

        // Clearing the toast record makes the toast checked below the one this tap raised.
        org.robolectric.shadows.ShadowToast.reset();
        row.findViewById(R.id.btn_yes).performClick();
        // Accepting must leave a request from this patient pending with doctor 10003 on the
        // server.
        assertTrue(h.waitUntil(() -> AppHarness.server().pendingRequestsTo("10003").contains(me), 5000));
        assertEquals("您已申请与该医生建立咨询关系,请耐心等待确认", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        // finish set to "1" marks the transfer card as answered.
        assertEquals("1", MessageUtils.getAttribute((EMMessage) chat.getListView().getItemAtPosition(0), "finish"));
    }
}
