/*
 * Robolectric tests drive the community screens as a patient would: each test starts a new patient
 * by mobile number through community(), then taps, types and waits on what is shown, and checks
 * the test server's stored circle data. Views are found by their text, since shown() and showing()
 * search the current activity's window and every window above it, read from WindowManagerGlobal by
 * reflection. tap() climbs from a found view to whatever handles the click and then pumps the
 * harness. answered() wraps a join or leave tap and waits until both the server and a new toast
 * confirm it. The @Before method resets static flags that the circle screens share.
 */
package cn.com.lorravel.patient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import cn.com.zenlevio.circle.CircleConstant;
import cn.com.zenlevio.circle.activity.CircleContentActivity;
import cn.com.zenlevio.circle.activity.CircleListActivity;
import cn.com.zenlevio.circle.activity.CircleSearchActivity;
import cn.com.zenlevio.circle.activity.CircleSearchResultActivity;
import cn.com.zenlevio.circle.activity.CircleTieziDetailsActivity;
import cn.com.zenlevio.circle.activity.CircleTieziPublishActivity;
import cn.com.zenlevio.circle.activity.CircleTieziPublishedActivity;
import cn.com.zenlevio.circle.activity.CommentTieziFloorActivity;
import cn.com.zenlevio.circle.activity.ReplyOwnerTieziActivity;
import cn.com.zenlevio.circle.activity.VideoPlayActivity;
import cn.com.zenlevio.circle.activity.ZhiBoRoomActivity;
import cn.com.zenlevio.circle.album.PicPickActivity;
import cn.com.zenlevio.circle.domain.TieBaBean;
import cn.com.zenlevio.circle.fragment.CircleFragment;
import cn.com.zenlevio.common.utils.UserInfoCache;
import cn.com.zenlevio.patient.activity.DoctorInfoActivity;
import cn.com.zenlevio.patient.activity.MainActivity;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The community ("circle") reached from the main screen's community tab. */
public class CircleTest extends AppTestBase
{
    /**
     * JUnit builds a new test instance for each test, so each test gets its own harness; the
     * server is reached through the static AppHarness.server(), so a test that changes its
     * settings restores them itself (see the live-session test).
     */
    private final AppHarness h = new AppHarness();

    /** The circle screens' shared flags as a new process has them (earlier tests leave them changed). */
    @Before
    public void freshProcess()
    {
        // Static fields outlive a single test in one JVM, so a refresh flag or type value left by
        // an earlier test could change what the next test's screens load.
        CircleFragment.shouldRefresh = true;
        CircleListActivity.shouldRefresh = false;
        CircleContentActivity.shouldRefresh = false;
        CircleContentActivity.allType = 0;
        CircleConstant.CIRCLE_TYPE = -1;
        CircleConstant.USER_TYPE = -1;
    }

    @Test
    public void joinMovesCircleToMineAndLeaveMovesItBack()
    {
        // Each test uses a mobile number no other test uses, so the patient starts with no joined
        // circles and no saved search keys.
        community("13700001101");
        assertTrue(h.waitUntil(() -> shown("关注更多圈子") != null, 5000));
        assertNull(shown("丙肝圈"));
        tap(shown("关注更多圈子"));
        h.waitFor(CircleListActivity.class, 3000);
        assertTrue(h.waitUntil(() -> shown("丙肝圈") != null, 5000));
        // The test pairs this circle with group id 2; the wait covers both the server membership
        // and the app's toast before the screen is left.
        answered("2", true, () -> tap(row("丙肝圈").findViewById(cn.com.zenlevio.circle.R.id.btn_circle_status)));
        h.back();
        assertTrue(h.waitUntil(() -> shown("丙肝圈") != null, 5000));
        tap(shown("关注更多圈子"));
        h.waitFor(CircleListActivity.class, 3000);
        assertTrue(h.waitUntil(() -> shown("丙肝圈") != null, 5000));
        // Leaving goes through a confirmation, so this tap alone changes nothing; answered() wraps
        // the confirm tap instead.
        tap(row("丙肝圈").findViewById(cn.com.zenlevio.circle.R.id.btn_circle_status));
        answered("2", false, () -> tap(shown("确定")));
        h.back();
        // Both conditions are needed: the tab's own link being shown proves the tab has loaded, so
        // the circle's absence is not just a page that has not loaded yet.
        assertTrue(h.waitUntil(() -> shown("丙肝圈") == null && shown("关注更多圈子") != null, 5000));
    }

    @Test
    public void circleListsItsPostsAndPostShowsItsReplies()
    {
        community("13700001102");
        openCircle("乙肝圈");
        assertTrue(h.waitUntil(() -> shown("抗病毒药需要长期吃吗") != null && shown("乙肝复查指标解读") != null, 5000));
        tap(shown("抗病毒药需要长期吃吗"));
        h.waitFor(CircleTieziDetailsActivity.class, 3000);
        assertTrue(h.waitUntil(() -> shown("多数需要长期服用，请遵医嘱。") != null, 5000));
    }

    @Test
    public void postWithTwoPicturesIsStoredAndHeadsTheCircle() throws Exception
    {
        // Two solid-colour PNGs give the album two distinct files.
        String[] pictures = {picture("a.png", 0xffcc0000), picture("b.png", 0xff0000cc)};
        // The fake media provider must be registered before the picker queries the album.
        album(pictures);
        community("13700001103");
        openCircle("脂肪肝圈");
        h.waitUntil(() -> shown("脂肪肝饮食建议") != null, 5000);
        // The first publish tap offers to join instead of opening the editor; only after the join
        // is stored does the second tap open it.
        tap(shown(h.app.getString(R.string.publish)));
        answered("3", true, () -> tap(shown("加入")));
        tap(shown(h.app.getString(R.string.publish)));
        h.waitFor(CircleTieziPublishActivity.class, 3000);
        // A label must be chosen or publishing is refused (see the refusal test below).
        tap(shown("经验"));
        write(cn.com.zenlevio.circle.R.id.et_circle_tiezi_title, "我的食谱");
        write(cn.com.zenlevio.circle.R.id.et_circle_tiezi_content, "每天一份蔬菜沙拉");
        AdapterView<?> grid = h.current().findViewById(cn.com.zenlevio.circle.R.id.gv_publish);
        // Grid item 0 opens the picture chooser while no picture has been picked.
        h.clickItem(grid, 0);
        tap(shown("从相册中选择"));
        h.waitFor(PicPickActivity.class, 3000);
        AdapterView<?> pick = h.current().findViewById(cn.com.zenlevio.circle.R.id.gv_pic_pick);
        // Robolectric lays out no list rows by itself; without populateItems, getChildAt would
        // return null.
        shadowOf(pick).populateItems();
        tap(pick.getChildAt(0).findViewById(cn.com.zenlevio.circle.R.id.image));
        tap(pick.getChildAt(1).findViewById(cn.com.zenlevio.circle.R.id.image));
        // The done button's label carries the count of picks, here 2.
        tap(shown("完成(2)"));
        h.waitFor(CircleTieziPublishActivity.class, 3000);
        // Two picked pictures plus one more cell make 3 items.
        assertEquals(3, grid.getCount());
        tap(shown(h.app.getString(R.string.publish)));
        h.waitFor(CircleContentActivity.class, 5000);
        // The server keeps circle 3's newest post at index 0, so the post just published is found
        // there.
        JsonObject stored = AppHarness.server().circle().postsOf("3").get(0);
        assertEquals("我的食谱", stored.get("Title").getAsString());
        assertEquals(2, stored.getAsJsonArray("Images").size());
        AdapterView<?> posts = h.current().findViewById(cn.com.zenlevio.circle.R.id.lv_tiezi);
        // The count guard keeps getItemAtPosition(2) from running on an unfilled list; the new
        // post is expected at position 2, after two entries that come before it in this list.
        assertTrue(h.waitUntil(() -> posts.getCount() > 3 && "我的食谱".equals(((TieBaBean) posts.getItemAtPosition(2)).getTitle()), 5000));
        tap(shown("我的食谱"));
        h.waitFor(CircleTieziDetailsActivity.class, 3000);
        assertTrue(h.waitUntil(() -> shown("每天一份蔬菜沙拉") != null, 5000));
        ViewGroup images = h.current().findViewById(cn.com.zenlevio.circle.R.id.flowlaytou);
        // Each stored image becomes one child of the post's flow layout, so 2 pictures give 2
        // children.
        assertEquals(2, images.getChildCount());
    }

    @Test
    public void replyWithPictureAndFloorCommentShowUnderThePost() throws Exception
    {
        album(picture("c.png", 0xff00cc00));
        community("13700001104");
        openCircle("乙肝圈");
        assertTrue(h.waitUntil(() -> shown("抗病毒药需要长期吃吗") != null, 5000));
        tap(shown("抗病毒药需要长期吃吗"));
        h.waitFor(CircleTieziDetailsActivity.class, 3000);
        assertTrue(h.waitUntil(() -> shown("多数需要长期服用，请遵医嘱。") != null, 5000));
        // not yet a member: the reply button offers to join first
        tap(shown(h.app.getString(R.string.reply_tiezi)));
        // This circle is group id 1 on the server; replying needs membership, just as publishing
        // does.
        answered("1", true, () -> tap(shown("加入")));
        tap(shown(h.app.getString(R.string.reply_tiezi)));
        h.waitFor(ReplyOwnerTieziActivity.class, 3000);
        write(cn.com.zenlevio.circle.R.id.et_publish, "我也在吃恩替卡韦");
        // The cast is needed because clickItem takes an AdapterView and findViewById's result type
        // is inferred here.
        h.clickItem((AdapterView<?>) h.current().findViewById(cn.com.zenlevio.circle.R.id.gv_publish), 0);
        tap(shown("从相册中选择"));
        // waitFor returns the activity it waited for, so the grid is looked up on it directly.
        AdapterView<?> pick = h.waitFor(PicPickActivity.class, 3000).findViewById(cn.com.zenlevio.circle.R.id.gv_pic_pick);
        shadowOf(pick).populateItems();
        tap(pick.getChildAt(0).findViewById(cn.com.zenlevio.circle.R.id.image));
        tap(shown("完成(1)"));
        h.waitFor(ReplyOwnerTieziActivity.class, 3000);
        tap(shown(h.app.getString(R.string.reply_tiezi)));
        h.waitFor(CircleTieziDetailsActivity.class, 5000);
        assertTrue(h.waitUntil(() -> shown("我也在吃恩替卡韦") != null, 5000));
        // row() climbs to this reply's list row, so the picture container found belongs to this
        // reply and not to another row.
        ViewGroup pictures = row("我也在吃恩替卡韦").findViewById(cn.com.zenlevio.circle.R.id.flowlaytou);
        assertEquals(1, pictures.getChildCount());
        // a comment on the doctor's floor
        tap(shown("多数需要长期服用，请遵医嘱。"));
        h.waitFor(CommentTieziFloorActivity.class, 3000);
        write(cn.com.zenlevio.circle.R.id.et_comment, "谢谢张医生");
        tap(shown("发送"));
        // showing() matches part of a text, because the floor line joins the commenter's name and
        // the comment with a colon.
        assertTrue(h.waitUntil(() -> showing("周洁：谢谢张医生") != null, 5000));
        // Leaving twice and reopening the post shows that the comment was stored on the server and
        // reloaded, not only added on screen; the check matches any name before the colon.
        h.back();
        h.back();
        tap(shown("抗病毒药需要长期吃吗"));
        h.waitFor(CircleTieziDetailsActivity.class, 3000);
        assertTrue(h.waitUntil(() -> showing("：谢谢张医生") != null, 5000));
    }

    @Test
    public void searchFindsPostsHoldingTheWordAndKeepsTheKey()
    {
        community("13700001105");
        openCircle("乙肝圈");
        assertTrue(h.waitUntil(() -> shown("抗病毒药需要长期吃吗") != null, 5000));
        tap(shown(h.app.getString(R.string.search)));
        h.waitFor(CircleSearchActivity.class, 3000);
        h.type(cn.com.zenlevio.circle.R.id.et_circle_search, "病毒载量");
        h.click(cn.com.zenlevio.circle.R.id.btn_circle_search);
        h.waitFor(CircleSearchResultActivity.class, 3000);
        assertTrue(h.waitUntil(() -> shown("乙肝复查指标解读") != null, 5000));
        // The other post does not hold the word, so the result list must not show it.
        assertNull(shown("抗病毒药需要长期吃吗"));
        // Two backs return to the circle; reopening search shows the saved key as a tappable
        // entry, and tapping it runs the search again.
        h.back();
        h.back();
        tap(shown(h.app.getString(R.string.search)));
        h.waitFor(CircleSearchActivity.class, 3000);
        tap(shown("病毒载量"));
        h.waitFor(CircleSearchResultActivity.class, 3000);
        assertTrue(h.waitUntil(() -> shown("乙肝复查指标解读") != null, 5000));
    }

    @Test
    public void videoPostPlaysAndLiveRoomOpensFromTheCommunityTab()
    {
        community("13700001106");
        assertTrue(h.waitUntil(() -> shown("丙肝可以治愈") != null, 5000));
        // The view count is read before the tap so the expected count after playback is exactly
        // one more.
        int views = AppHarness.server().circle().postsOf("2").get(0).get("ViewAmount").getAsInt();
        tap(shown("丙肝可以治愈"));
        VideoPlayActivity player = h.waitFor(VideoPlayActivity.class, 3000);
        // The player's path is the server's base address followed by the seeded file's path.
        assertEquals(AppHarness.server().base() + "/files/seed/video_1.mp4",
            shadowOf((android.widget.VideoView) player.findViewById(cn.com.zenlevio.circle.R.id.vv)).getVideoPath());
        assertTrue(h.waitUntil(() -> AppHarness.server().circle().postsOf("2").get(0).get("ViewAmount").getAsInt() == views + 1, 5000));
        h.back();
        h.back();
        h.waitFor(MainActivity.class, 3000);
        tap(shown("进入直播间"));
        ZhiBoRoomActivity room = h.waitFor(ZhiBoRoomActivity.class, 3000);
        // the room's count of viewers: from its info ("人正在观看") or from its polling, whichever answers last
        assertTrue(h.waitUntil(() -> showing("正在观看") != null, 5000));
        tap(room.findViewById(cn.com.zenlevio.circle.R.id.fl_video));
        // A prompt may or may not come up before playback; tapping its continue button only when
        // shown lets the test go on either way.
        if (shown("依然要看") != null)
        {
            tap(shown("依然要看"));
        }
        assertTrue(h.waitUntil(() -> (AppHarness.server().base() + "/files/seed/live.mp4").equals(
            shadowOf((android.widget.VideoView) room.findViewById(cn.com.zenlevio.circle.R.id.vv)).getVideoPath()), 5000));
        // another viewer's line arrives in the room: it shows there and raises no notification
        assertTrue(h.waitUntil(() -> room.room != null, 5000));
        // A text message for chat room "zhibo-1" carrying a sender nickname attribute is built and
        // delivered as if from user 20002.
        com.easemob.chat.EMMessage line = com.easemob.chat.EMMessage.createSendMessage(com.easemob.chat.EMMessage.Type.TXT);
        line.addBody(new com.easemob.chat.TextMessageBody("几点开始答疑"));
        line.setChatType(com.easemob.chat.EMMessage.ChatType.ChatRoom);
        line.setReceipt("zhibo-1");
        line.setAttribute("FromNickname", "王芳");
        com.easemob.chat.EMChatManager.deliverMessage("20002", line);
        assertTrue(h.waitUntil(() -> showing("几点开始答疑") != null, 3000));
        // An empty notification list shows the room handled the line itself instead of passing it
        // on as a notification.
        assertEquals(0, shadowOf((android.app.NotificationManager) h.app.getSystemService(android.content.Context.NOTIFICATION_SERVICE)).size());
    }

    @Test
    public void avatarTapLeadsToTheDoctorsPublishedPosts()
    {
        community("13700001107");
        openCircle("乙肝圈");
        assertTrue(h.waitUntil(() -> shown("抗病毒药需要长期吃吗") != null, 5000));
        tap(shown("抗病毒药需要长期吃吗"));
        h.waitFor(CircleTieziDetailsActivity.class, 3000);
        // the reply's author is the doctor 10001: his avatar opens his page
        assertTrue(h.waitUntil(() -> shown("多数需要长期服用，请遵医嘱。") != null, 5000));
        // The avatar is looked up inside the reply's own row so the doctor's avatar is tapped, not
        // the post owner's.
        tap(row("多数需要长期服用，请遵医嘱。").findViewById(cn.com.zenlevio.circle.R.id.tiezi_owner_avater));
        h.waitFor(DoctorInfoActivity.class, 3000);
        assertTrue(h.waitUntil(() -> shown("张伟") != null, 5000));
        // This view on the doctor's page opens the list of posts he has published.
        h.click(R.id.in_root_circle);
        h.waitFor(CircleTieziPublishedActivity.class, 3000);
        assertTrue(h.waitUntil(() -> shown("乙肝复查指标解读") != null, 5000));
        assertNull(shown("抗病毒药需要长期吃吗"));
        // a load-more past his last post brings an empty page: the count and the posts stay
        TextView total = (TextView) h.current().findViewById(cn.com.zenlevio.circle.R.id.tv_buy_count);
        String count = total.getText().toString();
        // The count text is the failure message, so a failing run shows what the screen held.
        assertFalse(count, count.contains("共发布0个"));
        tap(shown("加载更多"));
        // The footer's label shows again once the load-more request has finished, which marks the
        // end of the wait.
        assertTrue(h.waitUntil(() -> shown("加载更多") != null, 5000));
        assertEquals(count, total.getText().toString());
        assertNotNull(shown("乙肝复查指标解读"));
    }

    @Test
    public void publishingWithoutLabelTitleOrContentIsRefusedAsTheScreenSays()
    {
        community("13700001108");
        openCircle("肝癌康复圈");
        tap(shown(h.app.getString(R.string.publish)));
        answered("4", true, () -> tap(shown("加入")));
        tap(shown(h.app.getString(R.string.publish)));
        h.waitFor(CircleTieziPublishActivity.class, 3000);
        // The publish button is taken once the editor is open and reused for each of the three
        // refused taps below.
        View publish = shown(h.app.getString(R.string.publish));
        write(cn.com.zenlevio.circle.R.id.et_circle_tiezi_content, "内容");
        write(cn.com.zenlevio.circle.R.id.et_circle_tiezi_title, "标题");
        // Title and content are both filled, so the refusal can only come from the missing label.
        tap(publish);
        assertEquals("请选择标签", ShadowToast.getTextOfLatestToast());
        tap(shown("提问"));
        // A title of only spaces is refused like an empty one.
        write(cn.com.zenlevio.circle.R.id.et_circle_tiezi_title, "  ");
        tap(publish);
        assertEquals("标题不能为空", ShadowToast.getTextOfLatestToast());
        write(cn.com.zenlevio.circle.R.id.et_circle_tiezi_title, "标题");
        write(cn.com.zenlevio.circle.R.id.et_circle_tiezi_content, "");
        tap(publish);
        assertEquals("帖子内容不能为空", ShadowToast.getTextOfLatestToast());
        // A condition that is never true just lets 500 ms of queued work run, so a late submission
        // or screen change would be seen by the checks below.
        h.waitUntil(() -> false, 500);
        assertTrue(h.current() instanceof CircleTieziPublishActivity);
        // The server holds no post for circle 4 after all three refusals.
        assertTrue(AppHarness.server().circle().postsOf("4").isEmpty());
    }

    @Test
    public void blankSearchIsRefusedAndClearingForgetsTheKeys()
    {
        community("13700001109");
        openCircle("丙肝圈");
        tap(shown(h.app.getString(R.string.search)));
        h.waitFor(CircleSearchActivity.class, 3000);
        // A key of only spaces is refused with a toast and nothing is saved, so no history heading
        // appears.
        h.type(cn.com.zenlevio.circle.R.id.et_circle_search, "  ");
        h.click(cn.com.zenlevio.circle.R.id.btn_circle_search);
        assertEquals("请输入关键字", ShadowToast.getTextOfLatestToast());
        assertTrue(h.current() instanceof CircleSearchActivity);
        assertNull(shown("搜索记录"));
        h.type(cn.com.zenlevio.circle.R.id.et_circle_search, "治愈");
        h.click(cn.com.zenlevio.circle.R.id.btn_circle_search);
        h.waitFor(CircleSearchResultActivity.class, 3000);
        assertTrue(h.waitUntil(() -> shown("丙肝可以治愈") != null, 5000));
        h.back();
        // Back on the search screen, the key just used is listed in the history.
        assertTrue(h.waitUntil(() -> shown("治愈") != null, 3000));
        tap(shown("清除搜索记录"));
        // Clearing removes the key at once; reopening search below shows that the removal was also
        // kept.
        assertNull(shown("治愈"));
        h.back();
        tap(shown(h.app.getString(R.string.search)));
        h.waitFor(CircleSearchActivity.class, 3000);
        assertNull(shown("治愈"));
        assertNull(shown("搜索记录"));
    }

    @Test
    public void noLiveBlockWhileTheServerListsNoLiveSession()
    {
        // The finally block turns live sessions back on so later tests still find the live block.
        AppHarness.server().circle().setLive(false);
        try
        {
            community("13700001110");
            assertTrue(h.waitUntil(() -> shown("关注更多圈子") != null, 5000));
            assertNull(shown("进入直播间"));
        }
        finally
        {
            AppHarness.server().circle().setLive(true);
        }
    }

    @Test
    public void ownerOnlyViewLoadsNoOtherRepliesOnLoadMore()
    {
        community("13700001111");
        openCircle("乙肝圈");
        assertTrue(h.waitUntil(() -> shown("抗病毒药需要长期吃吗") != null, 5000));
        tap(shown("抗病毒药需要长期吃吗"));
        h.waitFor(CircleTieziDetailsActivity.class, 3000);
        assertTrue(h.waitUntil(() -> shown("多数需要长期服用，请遵医嘱。") != null, 5000));
        // the post's owner has not replied: only the doctor has
        tap(shown(h.app.getString(R.string.tiezi_all_title)));
        tap(shown(h.app.getString(R.string.title_circle_tiezi_owner)));
        // Since the owner has no replies, the doctor's reply must go while the load-more footer
        // stays.
        assertTrue(h.waitUntil(() -> shown("多数需要长期服用，请遵医嘱。") == null && shown("加载更多") != null, 5000));
        tap(shown("加载更多"));
        assertTrue(h.waitUntil(() -> shown("加载更多") != null, 5000));
        assertNull(shown("多数需要长期服用，请遵医嘱。"));
    }

    @Test
    public void communityShowsItsPostsAgainAfterLoggingOutAndIn()
    {
        community("13700001112");
        assertTrue(h.waitUntil(() -> shown("丙肝可以治愈") != null, 5000));
        // Logging out and back in with the same number tests the community tab again after a fresh
        // login, with the flags as the app then leaves them.
        h.logout();
        h.login("13700001112");
        h.waitFor(MainActivity.class, 5000);
        h.tab(R.string.title_community);
        assertTrue(h.waitUntil(() -> shown("丙肝可以治愈") != null, 5000));
    }

    // ---------------------------------------------------------------- a person's moves

    /** A new patient on the main screen (through the health archive), community tab open. */
    private void community(String mobile)
    {
        h.toMain(mobile);
        h.tab(R.string.title_community);
    }

    /** From the community tab: the list of all circles, then the named circle. */
    private void openCircle(String name)
    {
        assertTrue(h.waitUntil(() -> shown("关注更多圈子") != null, 5000));
        tap(shown("关注更多圈子"));
        h.waitFor(CircleListActivity.class, 3000);
        // The circle's row must show in the list of all circles before it can be tapped.
        assertTrue(h.waitUntil(() -> shown(name) != null, 5000));
        tap(shown(name));
        h.waitFor(CircleContentActivity.class, 3000);
        // its head (name, follow state, search) shows once the circle's page has loaded
        assertTrue(h.waitUntil(() -> shown(name) != null, 5000));
    }

    /** The phone's album (the media store) holding these picture files. */
    private static void album(String... paths)
    {
        // Registered under the authority "media", this provider answers the album queries; each
        // query returns every path whatever the projection, selection or order asked.
        org.robolectric.shadows.ShadowContentResolver.registerProviderInternal("media", new android.content.ContentProvider()
        {
            public android.database.Cursor query(android.net.Uri uri, String[] projection, String selection, String[] args, String order)
            {
                android.database.MatrixCursor cursor = new android.database.MatrixCursor(new String[] {"_id", "_data"});
                for (int i = 0; i < paths.length; i++)
                {
                    // Ids count from 1, so two paths give rows with ids "1" and "2", in the order
                    // the paths were given.
                    cursor.addRow(new Object[] {String.valueOf(i + 1), paths[i]});
                }
                return cursor;
            }

            // The other provider operations are stubs: nothing is inserted, deleted or updated.
            public boolean onCreate() { return true; }
            public String getType(android.net.Uri uri) { return "image/png"; }
            public android.net.Uri insert(android.net.Uri uri, android.content.ContentValues values) { return null; }
            public int delete(android.net.Uri uri, String selection, String[] args) { return 0; }
            public int update(android.net.Uri uri, android.content.ContentValues values, String selection, String[] args) { return 0; }
        });
    }

    /** A picture file on the phone. */
    private String picture(String name, int color) throws Exception
    {
        // A 64 by 48 ARGB bitmap filled with one colour is enough for a readable picture file.
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(64, 48, android.graphics.Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        // The file goes into the app's external files directory, and its absolute path is what the
        // album lists.
        java.io.File file = new java.io.File(h.app.getExternalFilesDir(null), name);
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(file))
        {
            // PNG is lossless, so the quality argument of 100 has no effect on the written file.
            bitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getAbsolutePath();
    }

    /** Lays out every shown list at full length, as scrolling through it would show each row. */
    private static void unroll(View v)
    {
        // Only shown lists are populated, and the walk does not go inside a list once it has
        // reached one.
        if (v instanceof AdapterView && v.isShown())
        {
            shadowOf((AdapterView<?>) v).populateItems();
        }
        else if (v instanceof ViewGroup)
        {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
            {
                unroll(((ViewGroup) v).getChildAt(i));
            }
        }
    }

    /** Taps into a field and types. */
    private void write(int id, String text)
    {
        View field = h.current().findViewById(id);
        // Focus is requested before typing so the field receives the text as it would from a
        // finger.
        field.requestFocus();
        // Robolectric keeps the activity's focus apart from the window's
        shadowOf(h.current()).setCurrentFocus(field);
        h.type(id, text);
    }

    /**
     * Joins or leaves by the tap and waits until the server holds it and the app has its answer
     * (each screen shows a toast when the change succeeded; it acts on the new state only then).
     */
    private void answered(String groupId, boolean joined, Runnable tap)
    {
        // Toasts are counted before the tap so a toast shown earlier cannot satisfy the wait.
        int toasts = ShadowToast.shownToastCount();
        tap.run();
        // UserInfoCache.getUserId() gives the logged-in patient whose membership the server is
        // asked about.
        assertTrue(h.waitUntil(() -> AppHarness.server().circle().isJoined(UserInfoCache.getUserId(), groupId) == joined
            && ShadowToast.shownToastCount() > toasts, 5000));
    }

    /** The first shown text view holding this text, on the current screen or a dialog over it. */
    private View shown(String text)
    {
        // Roots come topmost first, so a dialog's text is found before text on the screen beneath
        // it.
        for (View root : roots())
        {
            // Each root is unrolled first so rows of shown lists exist to be searched.
            unroll(root);
            View v = find(root, text, true);
            if (v != null)
            {
                return v;
            }
        }
        return null;
    }

    /** The first shown text view whose text holds this part. */
    private View showing(String part)
    {
        // Unlike shown(), this does not unroll lists, so only rows already laid out are searched.
        for (View root : roots())
        {
            View v = find(root, part, false);
            if (v != null)
            {
                return v;
            }
        }
        return null;
    }

    /** The current screen's window and the windows opened over it, topmost first. */
    @SuppressWarnings("unchecked")
    private java.util.List<View> roots()
    {
        java.util.List<View> l;
        try
        {
            // The list of all open window roots sits in WindowManagerGlobal's private field
            // mViews, read by reflection; a failure becomes an IllegalStateException.
            java.lang.reflect.Field f = android.view.WindowManagerGlobal.class.getDeclaredField("mViews");
            f.setAccessible(true);
            // The list is copied so that subList and reverse below never change the framework's
            // own list.
            l = new java.util.ArrayList<>((java.util.List<View>) f.get(android.view.WindowManagerGlobal.getInstance()));
        }
        catch (ReflectiveOperationException e)
        {
            throw new IllegalStateException(e);
        }
        // Windows opened before the current activity's window are dropped; if its decor view is
        // absent, indexOf gives -1 and max keeps the whole list.
        l = l.subList(Math.max(0, l.indexOf(h.current().getWindow().getDecorView())), l.size());
        // Newer windows come later in the list, so reversing puts the topmost first.
        java.util.Collections.reverse(l);
        return l;
    }

    /**
     * Searches depth first, children in order, and skips any subtree that is not shown; whole asks
     * for the exact text, otherwise any text containing the part matches.
     */
    private static View find(View v, String text, boolean whole)
    {
        if (!v.isShown())
        {
            return null;
        }
        if (v instanceof TextView && (whole ? ((TextView) v).getText().toString().equals(text) : ((TextView) v).getText().toString().contains(text)))
        {
            return v;
        }
        if (v instanceof ViewGroup)
        {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
            {
                View f = find(((ViewGroup) v).getChildAt(i), text, whole);
                if (f != null)
                {
                    return f;
                }
            }
        }
        return null;
    }

    /** The list row that shows this text. */
    private View row(String text)
    {
        View v = shown(text);
        assertNotNull(text, v);
        // The text must lie inside a list row; the loop climbs until the view's parent is the
        // list, so the row itself is returned.
        while (!(v.getParent() instanceof AdapterView))
        {
            v = (View) v.getParent();
        }
        return v;
    }

    /** Taps a view as a finger would: the view or the first ancestor that reacts, or its list row. */
    private void tap(View v)
    {
        assertNotNull(v);
        // Climbs until it reaches a view with a click listener or a direct child of a list,
        // whichever comes first.
        while (!v.hasOnClickListeners() && !(v.getParent() instanceof AdapterView))
        {
            v = (View) v.getParent();
        }
        if (v.hasOnClickListeners())
        {
            v.performClick();
        }
        else
        {
            // No listener was found, so the view is a list row and is clicked as an item with its
            // position and id, as a finger on the row would.
            AdapterView<?> list = (AdapterView<?>) v.getParent();
            int position = list.getPositionForView(v);
            list.performItemClick(v, position, list.getItemIdAtPosition(position));
        }
        // Pumping lets the work posted by the click run before the caller checks the result.
        h.pump();
    }
}
