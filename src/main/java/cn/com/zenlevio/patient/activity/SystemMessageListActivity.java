/*
 * Lists the current user's system messages, meaning recent-conversation rows with message_category
 * 5, loaded through a CursorLoader with the newest first by send_sort_key. cursorLoad hands the
 * base list class a factory for the cursor adapter and the loader, and that factory is also where
 * mAdapter and dbUtils are assigned. Swiping a row shows one delete button that removes that
 * conversation through the content resolver. Whenever the screen resumes or stops, the unread
 * count of the user's category-5 rows is reset to 0.
 */
package cn.com.zenlevio.patient.activity;

import android.app.Activity;
import android.content.ContentValues;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.widget.CursorAdapter;
import android.text.TextUtils;
import android.util.TypedValue;

import cn.com.lorravel.patient.R;
import cn.com.lo.widget.swipemenulist.SwipeMenuCreator;
import cn.com.lo.widget.swipemenulist.SwipeMenuListView;
import cn.com.zenlevio.common.activity.BaseListActivity;
import cn.com.zenlevio.common.store.bean.RecentConversation;
import cn.com.zenlevio.common.store.utils.DBUtils;
import cn.com.zenlevio.common.utils.UserInfoCache;
import cn.com.zenlevio.patient.adapter.SystemtMessageAdapter;

import com.nostra13.universalimageloader.b.SwipeMenu;
import com.swipe.menu.list.item.SwipeMenuItem;

public class SystemMessageListActivity extends BaseListActivity {

    private DBUtils dbUtils;
    private SwipeMenuListView mListView;
    private SystemtMessageAdapter mAdapter;
    private static final String TAG = SystemMessageListActivity.class.getSimpleName();


    @Override
    protected CursorLoadFactory cursorLoad(final Activity activity) {
        return new CursorLoadFactory() {
            @Override
            public CursorAdapter createAdapter() {
                // The delete handler in setListener reads row targets from this adapter, so it
                // relies on this assignment.
                mAdapter = new SystemtMessageAdapter(activity, R.layout.system_message_list_item);
                return mAdapter;
            }

            @Override
            public Loader<Cursor> createLoad() {
                // dbUtils is assigned only here, yet the delete handler and updateUnreadMsgCount
                // both use it to build the provider URI.
                dbUtils = new DBUtils(activity);
                return new CursorLoader(activity, dbUtils
                        .getUri
                                (RecentConversation.class), null,
                        "message_category = 5", null,
                        "send_sort_key DESC");
            }
        };
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_system_message_list);
        initViews();
        initData();
        setListener();
    }

    private void setListener() {

        mListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                switch (index) {
                    case 0:// 删除消息列表
                        // Deletes every row whose target matches the swiped item and whose owner
                        // is the logged-in user, not just a single message.
                        getContentResolver().delete(dbUtils.getUri(RecentConversation.class),
                                "target =? AND ower_id =? ",
                                new String[]{mAdapter.getItem(position).getTarget(), UserInfoCache
                                        .getUserId()});
                        break;
                }
                return false;
            }
        });
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        super.onLoadFinished(loader, data);
    }

    private void initData() {
        new RecentConversation();
        // A missing user id only shows a toast; the screen stays open.
        if (TextUtils.isEmpty(UserInfoCache.getUserId())) {
            showToastShort("请登陆");
        }
    }

    /**
     * 更新未读消息数，设为0
     */
    private void updateUnreadMsgCount() {
        ContentValues values = new ContentValues();
        values.put("unread_count", 0);
        // Uses the same category value "5" as the loader's selection, so only the rows shown here
        // are cleared.
        getContentResolver().update(dbUtils.getUri(RecentConversation.class), values,
                "ower_id =? AND message_category =? ",
                new String[]{UserInfoCache.getUserId(), "5"});
    }

    private void initViews() {
        setTitle(R.string.activity_new_message);
        mListView = (SwipeMenuListView) findViewById(R.id.lv_sys_msg);
        mListView.setAdapter(mAdapter);
        SwipeMenuCreator menuCreator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                SwipeMenuItem item = new SwipeMenuItem(
                        SystemMessageListActivity.this);
                // The single menu item, at index 0, matches case 0 in setListener; its width is
                // 90dp converted to pixels.
                item.setBackground(new ColorDrawable(Color.rgb(0xF9,
                        0x3F, 0x25)));
                item.setWidth(dp2px(90));
                item.setIcon(R.drawable.menu_msg_delete);
                menu.addMenuItem(item);
            }
        };
        // set creator
        mListView.setMenuCreator(menuCreator);
    }

    /**
     * 转换dp为px
     */
    private int dp2px(int dp) {
        // Multiplies by the screen density and truncates, e.g. 90dp at density 2.0 gives 180px and
        // at 1.5 gives 135px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dp, getResources().getDisplayMetrics());
    }

    @Override
    protected void onResume() {
        // Runs on resume and again on stop, so messages that arrive while the list is visible are
        // also marked read when the user leaves.
        updateUnreadMsgCount();
        super.onResume();
    }

    @Override
    public void onStop() {
        updateUnreadMsgCount();
        super.onStop();
    }

}
