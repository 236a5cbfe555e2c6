/*
 * Tests drive the patient app against the local server and the IM library's chat manager. main()
 * logs in a fresh patient, waits for the health archive screen, lets the caller seed the server,
 * then starts the main screen as saving the archive does, so the main screen's sync picks up the
 * seeded relation or group. Doctors' messages are injected with EMChatManager.deliverMessage.
 * text() builds plain messages; command() builds CMD messages whose action codes (3010, 3013)
 * carry name/value attributes. Checks read list rows, shadow notifications, conversation unread
 * counts and the server's relation and request records, with pump and waitUntil between each
 * action and its checks.
 */
package cn.com.lorravel.patient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.zenlevio.common.constant.IntentExtras;
import cn.com.zenlevio.common.utils.MedicalDisplayUtils;
import cn.com.zenlevio.patient.activity.ConversationActivity;
import cn.com.zenlevio.patient.activity.HealthArchiveActivity;
import cn.com.zenlevio.patient.activity.MainActivity;
import cn.com.zenlevio.patient.activity.SystemMessageListActivity;

import com.easemob.chat.CmdMessageBody;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Chat with a doctor, incoming messages and their notification, the system messages. */
public class ChatTest extends AppTestBase
{
    /** A new patient related to the doctor on the server, on the main screen after the archive. */
    private static MainActivity main(AppHarness h, String mobile, String doctor)
    {
        // Relating to one doctor is the common setup, so this delegates to the seeding overload.
        return main(h, mobile, me -> AppHarness.server().relate(me, doctor));
    }

    /** As above, with what the server holds for this patient before the main screen's sync. */
    private static MainActivity main(AppHarness h, String mobile, java.util.function.Consumer<String> onServer)
    {
        h.login(mobile);
        // Seeding has to happen after this wait and before the main screen starts, since the main
        // screen's sync is what loads relations and groups.
        h.waitFor(HealthArchiveActivity.class, 15000);
        onServer.accept(AppHarness.server().uidOfMobile(mobile));
        // the start the health archive makes once it is saved
        h.start(new Intent(h.app, MainActivity.class).putExtra(IntentExtras.login, true), -1);
        return h.waitFor(MainActivity.class, 8000);
    }

    @Test
    public void sendTextFromDoctorPageShowsSentAndInRecentList()
    {
        AppHarness h = new AppHarness();
        MainActivity main = main(h, "13700000501", "10001");
        ConversationActivity chat = h.chatWith("张伟");
        h.type(R.id.et_sendmessage, "医生您好");
        h.click(R.id.btn_send);
        assertEquals("张伟", chat.getTitleTextView().getText().toString());
        ListView list = chat.getListView();
        // Waiting for SUCCESS as well as one row ensures the send finished before the row's
        // progress bar is checked.
        assertTrue(h.waitUntil(() -> list.getCount() == 1
            && ((EMMessage) list.getItemAtPosition(0)).status == EMMessage.Status.SUCCESS, 3000));
        h.pump();
        View row = list.getChildAt(0);
        assertEquals("医生您好", ((TextView) row.findViewById(R.id.tv_chatcontent)).getText().toString());
        assertEquals(View.GONE, row.findViewById(R.id.pb_sending).getVisibility());
        // The input is expected to be emptied once the message is sent.
        assertEquals("", ((TextView) chat.findViewById(R.id.et_sendmessage)).getText().toString());

        // Two back presses leave the chat and the screen it was opened from, returning to the main
        // screen.
        h.back();
        h.back();
        h.waitFor(MainActivity.class, 3000);
        h.tab(R.string.title_advisory);
        // The advisory tab lists recent conversations, so the sent text must appear there.
        assertTrue(AppHarness.visibleTexts(main).toString(),
            h.waitUntil(() -> AppHarness.visibleTexts(main).contains("医生您好"), 5000));
    }

    private static EMMessage text(String content)
    {
        EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
        message.addBody(new TextMessageBody(content));
        return message;
    }

    private static EMMessage command(String action, String... attributes)
    {
        EMMessage message = EMMessage.createSendMessage(EMMessage.Type.CMD);
        message.addBody(new CmdMessageBody(action));
        for (int i = 0; i < attributes.length; i += 2)
        {
            message.setAttribute(attributes[i], attributes[i + 1]);
        }
        return message;
    }

    @Test
    public void doctorsMessageShowsInOpenChatElseNotifiesAndOpensChat() throws Exception
    {
        AppHarness h = new AppHarness();
        MainActivity main = main(h, "13700000502", "10001");
        ConversationActivity chat = h.chatWith("张伟");
        NotificationManager notifications = (NotificationManager) h.app.getSystemService(Context.NOTIFICATION_SERVICE);

        // While the chat is open, an incoming message joins its list, raises no notification and
        // leaves no unread count.
        EMChatManager.deliverMessage("10001", text("请讲"));
        assertTrue(h.waitUntil(() -> chat.getListView().getCount() == 1, 3000));
        assertEquals(0, shadowOf(notifications).size());
        assertEquals(0, EMChatManager.getInstance().getConversation("10001").getUnreadMsgCount());

        h.back();
        h.back();
        h.waitFor(MainActivity.class, 3000);
        h.tab(R.string.title_advisory);
        // With only the main screen shown, the same delivery raises one notification titled with
        // the doctor's name and counts one unread.
        EMChatManager.deliverMessage("10001", text("在吗"));
        h.pump();
        assertEquals(1, shadowOf(notifications).size());
        assertEquals(1, EMChatManager.getInstance().getConversation("10001").getUnreadMsgCount());
        Notification notification = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("张伟", shadowOf(notification).getContentTitle().toString());

        // the recent list shows the message with one unread
        assertTrue(AppHarness.visibleTexts(main).toString(), h.waitUntil(
            () -> AppHarness.visibleTexts(main).containsAll(List.of("张伟", "在吗", "1")), 5000));

        // Sending the notification's pending intent opens the chat, which then holds both messages
        // and clears the unread count.
        notification.contentIntent.send();
        h.pump();
        ConversationActivity opened = h.waitFor(ConversationActivity.class, 3000);
        assertTrue(h.waitUntil(() -> opened.getListView().getCount() == 2, 3000));
        assertEquals(0, EMChatManager.getInstance().getConversation("10001").getUnreadMsgCount());
        h.back();
        h.waitFor(MainActivity.class, 3000);
        // The badge check looks for any visible text equal to "1", so it fails if another view
        // shows that text.
        assertTrue(AppHarness.visibleTexts(main).toString(), h.waitUntil(
            () -> !AppHarness.visibleTexts(main).contains("1"), 5000));
    }

    @Test
    public void failedMessageIsSentAgainOnceTheResendIsConfirmed()
    {
        AppHarness h = new AppHarness();
        main(h, "13700000508", "10001");
        ConversationActivity chat = h.chatWith("张伟");
        h.type(R.id.et_sendmessage, "医生您好");
        h.click(R.id.btn_send);
        ListView list = chat.getListView();
        assertTrue(h.waitUntil(() -> list.getCount() == 1
            && ((EMMessage) list.getItemAtPosition(0)).status == EMMessage.Status.SUCCESS, 3000));
        // the IM server dropped it: the row offers the resend
        EMMessage message = (EMMessage) list.getItemAtPosition(0);
        // The failure is set by hand, and invalidateViews redraws the rows so the status icon for
        // a failed message appears.
        message.status = EMMessage.Status.FAIL;
        list.invalidateViews();
        h.pump();
        View status = list.getChildAt(0).findViewById(R.id.msg_status);
        assertEquals(View.VISIBLE, status.getVisibility());

        // Tapping the status icon asks for confirmation; only after OK must the message reach
        // SUCCESS again and the chat stay current.
        status.performClick();
        h.pump();
        assertTrue(AppHarness.visibleTexts(h.current()).contains(chat.getString(R.string.confirm_resend)));
        assertTrue(h.tapText(chat.getString(R.string.ok)));
        assertTrue(h.waitUntil(() -> message.status == EMMessage.Status.SUCCESS, 3000));
        assertEquals(chat, h.current());
    }

    @Test
    public void longPressOnTextAsksThenDeletes()
    {
        AppHarness h = new AppHarness();
        main(h, "13700000503", "10002");
        ConversationActivity chat = h.chatWith("张丽");
        EMChatManager.deliverMessage("10002", text("复查结果已出"));
        ListView list = chat.getListView();
        assertTrue(h.waitUntil(() -> list.getCount() == 1, 3000));

        // The first long press is cancelled and must keep the message; the second is confirmed and
        // must delete it from both the list and the stored conversation.
        list.getChildAt(0).findViewById(R.id.tv_chatcontent).performLongClick();
        h.clickInDialog(chat.getString(R.string.cancel));
        assertEquals(1, list.getCount());
        list.getChildAt(0).findViewById(R.id.tv_chatcontent).performLongClick();
        h.clickInDialog(chat.getString(R.string.sure));
        assertTrue(h.waitUntil(() -> list.getCount() == 0, 3000));
        assertEquals(0, EMChatManager.getInstance().getConversation("10002").getAllMsgCount());
    }

    @Test
    public void friendRequestNoticeIsAcceptedAndSwipedAway()
    {
        AppHarness h = new AppHarness();
        String mobile = "13700000504";
        MainActivity main = main(h, mobile, "10001");
        String me = AppHarness.server().uidOfMobile(mobile);
        // the doctor asks; the IM server relays his request as a command message
        AppHarness.server().requestRelation("10003", me);
        // Command 3010 from 10003 is expected to add a notice to the new friends list, showing the
        // name and msg attributes.
        EMChatManager.deliverMessage("10003", command("3010", "uid", "10003", "name", "张建国", "msg", "请加我为好友", "style", "1"));
        h.pump();

        h.tab(R.string.title_contact);
        h.click(R.id.contact_new_friends);
        SystemMessageListActivity notices = h.waitFor(SystemMessageListActivity.class, 3000);
        ListView list = (ListView) notices.findViewById(R.id.lv_sys_msg);
        assertTrue(h.waitUntil(() -> list.getCount() == 1, 3000));
        shadowOf(list).populateItems();
        View row = list.getChildAt(0);
        assertTrue(AppHarness.visibleTexts(row).toString(), AppHarness.visibleTexts(row).containsAll(List.of("张建国", "请加我为好友")));

        // Accepting must relate the two on the server and switch the row to the accepted text.
        row.findViewById(R.id.btn_sys_msg_accept).performClick();
        assertTrue(h.waitUntil(() -> AppHarness.server().related(me, "10003"), 5000));
        assertTrue(h.waitUntil(() -> AppHarness.visibleTexts(list).contains(notices.getString(R.string.text_is_accept)), 3000));

        // a swipe to the left shows the delete item
        long t = SystemClock.uptimeMillis();
        int y = row.getTop() + row.getHeight() / 2;
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 250, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, y, 0));
        ViewGroup menu = (ViewGroup) ((ViewGroup) list.getChildAt(0)).getChildAt(1);
        assertEquals(View.VISIBLE, menu.getVisibility());
        // The menu's first item deletes the notice, emptying the list.
        menu.getChildAt(0).performClick();
        assertTrue(h.waitUntil(() -> list.getCount() == 0, 3000));

        h.back();
        h.waitFor(MainActivity.class, 3000);
        // Once accepted, the new doctor is expected in the main screen's contacts.
        assertTrue(h.waitUntil(() -> AppHarness.visibleTexts(main).contains("张建国"), 5000));
    }

    @Test
    public void refusedRequestAndOneTheServerNoLongerHas()
    {
        AppHarness h = new AppHarness();
        String mobile = "13700000505";
        MainActivity main = main(h, mobile, "10001");
        String me = AppHarness.server().uidOfMobile(mobile);
        // Only the request from 10002 is put on the server; the one from 10003 has no record
        // there.
        AppHarness.server().requestRelation("10002", me);
        EMChatManager.deliverMessage("10002", command("3010", "uid", "10002", "name", "张丽", "msg", "加我", "style", "1"));
        h.pump();
        // a request the server never had (or has already closed)
        EMChatManager.deliverMessage("10003", command("3010", "uid", "10003", "name", "张建国", "msg", "加我", "style", "1"));
        h.tab(R.string.title_contact);
        h.click(R.id.contact_new_friends);
        SystemMessageListActivity notices = h.waitFor(SystemMessageListActivity.class, 3000);
        ListView list = (ListView) notices.findViewById(R.id.lv_sys_msg);
        assertTrue(h.waitUntil(() -> list.getCount() == 2, 3000));

        // Refusing must leave nothing pending for this patient and no relation, and mark the row
        // as refused.
        row(list, "张丽").findViewById(R.id.btn_sys_msg_not_accept).performClick();
        assertTrue(h.waitUntil(() -> AppHarness.server().pendingRequestsTo(me).isEmpty(), 5000));
        assertFalse(AppHarness.server().related(me, "10002"));
        assertTrue(h.waitUntil(() -> AppHarness.visibleTexts(row(list, "张丽"))
            .contains(notices.getString(R.string.text_is_refuse)), 3000));

        ShadowToast.reset();
        // Accepting a request the server lacks must raise a toast, create no relation and leave
        // the accept button on the row.
        row(list, "张建国").findViewById(R.id.btn_sys_msg_accept).performClick();
        assertTrue(h.waitUntil(() -> ShadowToast.getTextOfLatestToast() != null, 5000));
        assertFalse(AppHarness.server().related(me, "10003"));
        assertEquals(View.VISIBLE, row(list, "张建国").findViewById(R.id.btn_sys_msg_accept).getVisibility());
    }

    /**
     * Rows are laid out again before the search so matches reflect what is drawn now; no matching
     * row fails the test with AssertionError.
     */
    private static View row(ListView list, String text)
    {
        shadowOf(list).populateItems();
        for (int i = 0; i < list.getChildCount(); i++)
        {
            if (AppHarness.visibleTexts(list.getChildAt(i)).contains(text))
            {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + text);
    }

    @Test
    public void groupMessageNotifiesUnderGroupNameAndOpensGroupChat() throws Exception
    {
        AppHarness h = new AppHarness();
        String mobile = "13700000506";
        String[] group = new String[1];
        main(h, mobile, me -> {
            AppHarness.server().relate(me, "10001");
            // The group is created with this patient as a member before the main screen's sync.
            group[0] = AppHarness.server().addGroup("10001", "肝病随访群", me);
        });
        // the groups arrive with the main screen's sync
        assertTrue(h.waitUntil(() -> "肝病随访群".equals(MedicalDisplayUtils.getDisplayName(h.app, group[0], 4)), 5000));

        EMMessage message = text("今晚八点答疑");
        // A group message is addressed to the group id while its sender stays 10001.
        message.setChatType(EMMessage.ChatType.GroupChat);
        message.setReceipt(group[0]);
        EMChatManager.deliverMessage("10001", message);
        h.pump();
        NotificationManager notifications = (NotificationManager) h.app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("肝病随访群", shadowOf(notification).getContentTitle().toString());
        // Group notifications show the group as title and the sender's display name, a colon and
        // the text as content.
        assertEquals("张伟:今晚八点答疑", shadowOf(notification).getContentText().toString());

        notification.contentIntent.send();
        h.pump();
        ConversationActivity chat = h.waitFor(ConversationActivity.class, 3000);
        assertTrue(h.waitUntil(() -> chat.getListView().getCount() == 1, 3000));
        assertEquals("肝病随访群", chat.getTitleTextView().getText().toString());
        // Unread is counted on the group's conversation, keyed by the group id rather than the
        // doctor.
        assertEquals(0, EMChatManager.getInstance().getConversation(group[0]).getUnreadMsgCount());
    }

    @Test
    public void doctorWhoEndsTheRelationLeavesTheContacts()
    {
        AppHarness h = new AppHarness();
        String mobile = "13700000507";
        MainActivity main = main(h, mobile, "10001");
        h.tab(R.string.title_contact);
        assertTrue(h.waitUntil(() -> AppHarness.visibleTexts(main).contains("张伟"), 5000));
        // Command 3013 from 10001 is expected to remove that doctor from the contacts shown on the
        // main screen.
        EMChatManager.deliverMessage("10001", command("3013", "msg", "解除关系"));
        assertTrue(h.waitUntil(() -> !AppHarness.visibleTexts(main).contains("张伟"), 5000));
    }
}
