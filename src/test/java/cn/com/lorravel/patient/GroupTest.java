/*
 * Drives group features of the patient app end to end: creating a group from the main menu,
 * listing it, reading and editing its details, adding and removing members, exiting, disbanding,
 * muting, and chatting. Each test logs in a fresh patient, relates him on the server to seed
 * patients 20001 and 20002, and usually seeds a group with LocalServer.addGroup, whose arguments
 * are the owner, the name and one member, and which returns the group id. main then starts the
 * main screen. openGroup waits until the group and its details are stored locally before tapping
 * it, and details waits until the details screen shows the group id. Server state is checked
 * directly through LocalServer; incoming chat is simulated with EMChatManager.deliverMessage.
 */
package cn.com.lorravel.patient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.zenlevio.common.constant.IntentExtras;
import cn.com.zenlevio.common.store.bean.Group;
import cn.com.zenlevio.common.store.utils.DBUtils;
import cn.com.zenlevio.patient.activity.ConversationActivity;
import cn.com.zenlevio.patient.activity.EditInfoActivity;
import cn.com.zenlevio.patient.activity.GroupDetailsActivity;
import cn.com.zenlevio.patient.activity.GroupListActivity;
import cn.com.zenlevio.patient.activity.MainActivity;
import cn.com.zenlevio.patient.activity.SelectContactActivity;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

/** Groups made from the main menu, their list, details, members, name, exit and chat. */
public class GroupTest extends AppTestBase
{
    /** Logs in a new patient whose contacts (on the server) are the seed patients 小明 and 芳芳; his uid. */
    private static String login(AppHarness h, String mobile)
    {
        // Both relations are made on the server after login, and are only picked up when the main
        // screen is started by main.
        h.login(mobile);
        String me = AppHarness.server().uidOfMobile(mobile);
        AppHarness.server().relate(me, "20001");
        AppHarness.server().relate(me, "20002");
        return me;
    }

    /** The main screen, as the health archive starts it once saved. */
    private static MainActivity main(AppHarness h)
    {
        // The login extra starts the main screen as it is after a fresh login; the longer 8 s wait
        // covers the start-up work that follows.
        h.start(new Intent(h.app, MainActivity.class).putExtra(IntentExtras.login, true), -1);
        return h.waitFor(MainActivity.class, 8000);
    }

    /** The main menu's "create group": the contact picker. */
    private static SelectContactActivity menuCreateGroup(AppHarness h)
    {
        h.click(R.id.title_right_image);
        // The create-group button lives in the popup opened by the title's right image, so it is
        // found through the latest popup window rather than through the activity.
        shadowOf(h.app).getLatestPopupWindow().getContentView()
            .findViewById(R.id.btn_create_group).performClick();
        h.pump();
        return h.waitFor(SelectContactActivity.class, 3000);
    }

    /** Main menu "create group", the named contacts ticked, confirm: the new group's chat. */
    private static ConversationActivity createGroup(AppHarness h, String... names)
    {
        SelectContactActivity select = menuCreateGroup(h);
        ListView list = (ListView) select.findViewById(R.id.select_contact_list);
        // Exactly two rows are expected, one for each contact related in login; the picker has
        // loaded once both are present.
        assertTrue(h.waitUntil(() -> list.getCount() == 2, 5000));
        for (String name : names)
        {
            assertTrue(AppHarness.visibleTexts(list).toString(), h.clickRow(name));
        }
        // The title's right text is the confirm action. It is shown only while at least one
        // contact is ticked, as the exit test checks.
        h.click(R.id.title_right_text);
        return h.waitFor(ConversationActivity.class, 5000);
    }

    private static GroupListActivity groupList(AppHarness h, MainActivity main)
    {
        h.tab(R.string.title_contact);
        h.click(R.id.contact_group_entry);
        return h.waitFor(GroupListActivity.class, 3000);
    }

    /** The group's details screen, once it shows the stored details (its id line filled). */
    private static GroupDetailsActivity details(AppHarness h)
    {
        h.click(R.id.btn_group_details);
        GroupDetailsActivity details = h.waitFor(GroupDetailsActivity.class, 3000);
        TextView id = (TextView) details.findViewById(R.id.group_details_id_row).findViewById(R.id.info_row_value);
        // An empty id line means the stored details have not reached the screen yet, so callers
        // could otherwise read stale rows.
        assertTrue(h.waitUntil(() -> id.getText().length() > 0, 5000));
        return details;
    }

    private static boolean membersShown(AppHarness h, GroupDetailsActivity details, String... names)
    {
        AdapterView<?> grid = grid(details);
        // The grid is repopulated on each poll because its adapter changes as replies arrive. The
        // size check makes an extra member fail as well as a missing one. It returns the result
        // instead of asserting, so the caller can wrap it in its own assertion.
        return h.waitUntil(() -> {
            shadowOf(grid).populateItems();
            List<String> texts = AppHarness.visibleTexts(grid);
            return texts.size() == names.length && texts.containsAll(Arrays.asList(names));
        }, 5000);
    }

    /** The group's chat, opened from the contact tab's group list. */
    private static ConversationActivity openGroup(AppHarness h, MainActivity main, String name)
    {
        groupList(h, main);
        // the list's reply stores the group; its details reply (owner or member) follows
        assertTrue(h.waitUntil(() -> detailsStored(h, name), 5000));
        assertTrue(h.waitUntil(() -> h.clickRow(name), 5000));
        return h.waitFor(ConversationActivity.class, 3000);
    }

    private static boolean detailsStored(AppHarness h, String name)
    {
        // A stored group counts as having its details only when the identity column, the
        // owner-or-member field, is filled for that name.
        try (Cursor c = h.app.getContentResolver().query(DBUtils.getInstance(h.app).getUri(Group.class),
            null, "name =? AND identity IS NOT NULL", new String[] {name}, null))
        {
            // A null cursor is treated as not stored yet, so the poll keeps waiting instead of
            // failing.
            return c != null && c.getCount() > 0;
        }
    }

    private static AdapterView<?> grid(GroupDetailsActivity details)
    {
        return (AdapterView<?>) details.findViewById(R.id.group_details_members);
    }

    /** Taps a cell of the member grid (a member, or the add and delete cells after them). */
    private static void tapCell(AppHarness h, GroupDetailsActivity details, int position)
    {
        AdapterView<?> grid = grid(details);
        shadowOf(grid).populateItems();
        // Cells are laid out as members first, then the add cell, then the delete cell. With two
        // members, position 2 is add; with three, position 3 is add and position 4 is delete.
        grid.getChildAt(position).findViewById(R.id.item_content).performClick();
        h.pump();
    }

    private static EMMessage groupText(String group, String content)
    {
        // The message is built as if sent to the group: it is a group chat and its receipt is the
        // group id, so deliverMessage can route it to that group's conversation.
        EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
        message.setChatType(EMMessage.ChatType.GroupChat);
        message.addBody(new TextMessageBody(content));
        message.setReceipt(group);
        return message;
    }

    @Test
    public void createdGroupIsListedWithItsThreeMembers()
    {
        AppHarness h = new AppHarness();
        login(h, "13700000901");
        MainActivity main = main(h);
        ConversationActivity created = createGroup(h, "小明", "芳芳");
        // the new group's chat opens with the notice that it can be used
        assertTrue(h.waitUntil(() -> AppHarness.visibleTexts(created).contains("您可以进行群聊了"), 3000));
        h.back();
        h.waitFor(MainActivity.class, 3000);

        // The expected name is the creator's display name followed by the two ticked contacts,
        // joined with the list separator.
        String name = "用户0901、李明、王芳";
        ConversationActivity chat = openGroup(h, main, name);
        assertTrue(AppHarness.visibleTexts(chat).contains(name));
        // a group chat offers no booking
        assertFalse(chat.findViewById(R.id.ll_consult).isShown());
        assertTrue(membersShown(h, details(h), "用户0901", "李明", "王芳"));
    }

    @Test
    public void renamedGroupShowsInDetailsChatTitleAndListAndIntroInDetails()
    {
        AppHarness h = new AppHarness();
        String me = login(h, "13700000902");
        String group = AppHarness.server().addGroup(me, "病友群", "20001");
        MainActivity main = main(h);
        ConversationActivity chat = openGroup(h, main, "病友群");
        GroupDetailsActivity details = details(h);
        assertTrue(h.waitUntil(() -> AppHarness.visibleTexts(details).contains("病友群"), 3000));

        h.click(R.id.group_details_name_row);
        h.waitFor(EditInfoActivity.class, 3000);
        h.type(R.id.et_edit_name, "肝友之家");
        h.click(R.id.tv_title_view);
        h.waitFor(GroupDetailsActivity.class, 5000);
        // The server holds the new name as soon as the edit screen returns, before the details
        // screen is checked.
        assertEquals("肝友之家", AppHarness.server().groupName(group));
        assertTrue(h.waitUntil(() -> AppHarness.visibleTexts(details).contains("肝友之家"), 3000));
        h.click(R.id.group_details_intro_row);
        h.waitFor(EditInfoActivity.class, 3000);
        h.type(R.id.et_content, "每周三聊复查");
        h.click(R.id.tv_title_view);
        h.waitFor(GroupDetailsActivity.class, 5000);
        assertTrue(h.waitUntil(() -> AppHarness.visibleTexts(details).contains("每周三聊复查"), 3000));
        h.back();
        h.waitFor(ConversationActivity.class, 3000);
        // The chat and the group list must pick up the rename when they are returned to, not only
        // the details screen.
        assertTrue(AppHarness.visibleTexts(chat).contains("肝友之家"));
        h.back();
        GroupListActivity list = h.waitFor(GroupListActivity.class, 3000);
        assertTrue(h.waitUntil(() -> AppHarness.visibleTexts(list).contains("肝友之家"), 3000));
    }

    @Test
    public void addedAndRemovedMembersFollowTheServer()
    {
        AppHarness h = new AppHarness();
        String me = login(h, "13700000903");
        String group = AppHarness.server().addGroup(me, "复查群", "20001");
        MainActivity main = main(h);
        openGroup(h, main, "复查群");
        GroupDetailsActivity details = details(h);
        assertTrue(membersShown(h, details, "用户0903", "李明"));

        tapCell(h, details, 2);
        SelectContactActivity select = h.waitFor(SelectContactActivity.class, 3000);
        ListView list = (ListView) select.findViewById(R.id.select_contact_list);
        // who is in the group already is not offered
        assertTrue(h.waitUntil(() -> list.getCount() == 1, 5000));
        assertTrue(h.clickRow("芳芳"));
        h.click(R.id.title_right_text);
        h.waitFor(GroupDetailsActivity.class, 5000);
        // Members are listed owner first, then in order of joining: the seeded 20001, then the one
        // just added.
        assertEquals(Arrays.asList(me, "20001", "20002"), AppHarness.server().groupMembers(group));

        // Three members put the delete cell at position 4. In delete mode, position 1 is the
        // second member, 20001, whose removal leaves the owner and 20002.
        tapCell(h, details, 4);
        tapCell(h, details, 1);
        assertTrue(h.waitUntil(() -> AppHarness.server().groupMembers(group).equals(Arrays.asList(me, "20002")), 5000));
        h.back();
        // The details are reopened so that the member grid is rebuilt from the server's current
        // member list.
        assertTrue(membersShown(h, details(h), "用户0903", "王芳"));
    }

    @Test
    public void messageSentInGroupChatShowsThere()
    {
        AppHarness h = new AppHarness();
        String me = login(h, "13700000904");
        String group = AppHarness.server().addGroup(me, "聊天群", "20001");
        MainActivity main = main(h);
        ConversationActivity chat = openGroup(h, main, "聊天群");
        h.type(R.id.et_sendmessage, "大家好");
        h.click(R.id.btn_send);
        ListView list = chat.getListView();
        assertTrue(h.waitUntil(() -> list.getCount() == 1
            && ((EMMessage) list.getItemAtPosition(0)).status == EMMessage.Status.SUCCESS, 3000));
        shadowOf(list).populateItems();
        assertEquals("大家好", ((TextView) list.getChildAt(0).findViewById(R.id.tv_chatcontent)).getText().toString());

        // a member's message to the group shows in the open chat
        EMChatManager.deliverMessage("20001", groupText(group, "欢迎"));
        assertTrue(h.waitUntil(() -> list.getCount() == 2, 3000));
        assertEquals("欢迎", ((TextMessageBody) ((EMMessage) list.getItemAtPosition(1)).getBody()).getMessage());
    }

    @Test
    public void exitedGroupLeavesListAndCreateNeedsAContact()
    {
        AppHarness h = new AppHarness();
        String me = login(h, "13700000905");
        // 20001 owns this group and the patient is only a member, so the details offer exit rather
        // than disband.
        String group = AppHarness.server().addGroup("20001", "乙肝病友", me);
        MainActivity main = main(h);
        openGroup(h, main, "乙肝病友");
        GroupDetailsActivity details = details(h);
        assertTrue(h.waitUntil(() -> details.findViewById(R.id.group_details_exit).isShown(), 3000));
        h.click(R.id.group_details_exit);
        h.clickInDialog("确定");
        GroupListActivity list = h.waitFor(GroupListActivity.class, 5000);
        // After the exit only the owner is left on the server, and the group list must drop the
        // group.
        assertEquals(Arrays.asList("20001"), AppHarness.server().groupMembers(group));
        assertTrue(h.waitUntil(() -> !AppHarness.visibleTexts(list).contains("乙肝病友"), 3000));

        h.back();
        h.waitFor(MainActivity.class, 3000);
        h.tab(R.string.title_advisory);
        // nothing ticked, nothing to confirm: a tick shows the confirm, taking it back hides it
        View confirm = menuCreateGroup(h).findViewById(R.id.title_right_text);
        // With nothing ticked, the confirm is hidden; one tick shows it and un-ticking the same
        // row hides it again.
        assertFalse(confirm.isShown());
        assertTrue(h.waitUntil(() -> h.clickRow("小明"), 5000));
        assertTrue(confirm.isShown());
        assertTrue(h.clickRow("小明"));
        assertFalse(confirm.isShown());
    }

    @Test
    public void ownerDisbandsGroupAndItLeavesServerAndList()
    {
        AppHarness h = new AppHarness();
        String me = login(h, "13700000906");
        String group = AppHarness.server().addGroup(me, "随访群", "20001");
        MainActivity main = main(h);
        openGroup(h, main, "随访群");
        GroupDetailsActivity details = details(h);
        // the owner may disband, not exit
        assertTrue(h.waitUntil(() -> details.findViewById(R.id.group_details_delete).isShown(), 3000));
        assertFalse(details.findViewById(R.id.group_details_exit).isShown());
        h.click(R.id.group_details_delete);
        h.clickInDialog("确定");
        GroupListActivity list = h.waitFor(GroupListActivity.class, 5000);
        // A disbanded group is gone from the server, so its name lookup gives null.
        assertEquals(null, AppHarness.server().groupName(group));
        assertTrue(h.waitUntil(() -> !AppHarness.visibleTexts(list).contains("随访群"), 3000));
    }

    @Test
    public void emptyNameIsRefusedByServerAndNameStays()
    {
        AppHarness h = new AppHarness();
        String me = login(h, "13700000907");
        String group = AppHarness.server().addGroup(me, "家属群", "20001");
        MainActivity main = main(h);
        openGroup(h, main, "家属群");
        GroupDetailsActivity details = details(h);
        assertTrue(h.waitUntil(() -> AppHarness.visibleTexts(details).contains("家属群"), 3000));
        h.click(R.id.group_details_name_row);
        h.waitFor(EditInfoActivity.class, 3000);
        h.type(R.id.et_edit_name, "");
        h.click(R.id.tv_title_view);
        h.waitFor(GroupDetailsActivity.class, 5000);
        // The blank name is refused with a toast, and both the server's name and the shown name
        // stay as before.
        assertEquals("群名称不能为空", ShadowToast.getTextOfLatestToast());
        assertEquals("家属群", AppHarness.server().groupName(group));
        assertTrue(AppHarness.visibleTexts(details).contains("家属群"));
    }

    @Test
    public void mutedGroupsMessagesAreKeptOutUntilUnmuted()
    {
        AppHarness h = new AppHarness();
        String me = login(h, "13700000908");
        String group = AppHarness.server().addGroup("20001", "静音群", me);
        MainActivity main = main(h);
        ConversationActivity chat = openGroup(h, main, "静音群");
        details(h);
        // The first tap mutes the group, so the first delivered message is dropped. The second tap
        // unmutes it, so the second message is kept.
        h.click(R.id.group_details_block_layout);
        EMChatManager.deliverMessage("20001", groupText(group, "一"));
        h.click(R.id.group_details_block_layout);
        EMChatManager.deliverMessage("20001", groupText(group, "二"));
        h.back();
        h.waitFor(ConversationActivity.class, 3000);
        // Only the message sent after unmuting is in the chat, at position 0.
        assertTrue(h.waitUntil(() -> chat.getListView().getCount() == 1, 3000));
        assertEquals("二", ((TextMessageBody) ((EMMessage) chat.getListView().getItemAtPosition(0)).getBody()).getMessage());
    }
}
