/*
 * Shows the current user's recent conversations of two message categories in a list, newest first,
 * with a tappable network-status banner. It plugs into BaseListFragment by supplying a cursor
 * factory whose adapter and CursorLoader feed the list, while this class swaps in its own layout
 * and wires the item listeners. The banner follows NetWorkEvent posts received through EventBus
 * between onActivityCreated and onDestroyView, and every onResume posts a request event for all
 * recent messages. Subclasses must supply the item click and long-click handlers.
 */
package cn.com.zenlevio.common.fragment;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.j;
import android.support.v4.app.q;
import android.support.v4.app.r;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.lo.util.DensityUtil;
import cn.com.zenlevio.common.activity.BaseListActivity;
import cn.com.zenlevio.common.adapter.AdvisoryAdapter;
import cn.com.zenlevio.common.store.bean.RecentConversation;
import cn.com.zenlevio.common.store.utils.DBUtils;
import cn.com.zenlevio.common.utils.AppUtils;
import cn.com.zenlevio.common.utils.UserInfoCache;
import cn.com.zenlevio.im.event.AnyEvent;
import cn.com.zenlevio.im.event.ConnectionEvent;
import cn.com.zenlevio.im.event.NetWorkEvent;
import cn.com.zenlevio.im.type.BroadcastActions;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.ThreadMode;
import de.greenrobot.event.annotation.EventHandler;

public abstract class AdvisorySupportFragment extends BaseListFragment implements AdapterView.OnItemClickListener,
        AdapterView.OnItemLongClickListener {

    private String TAG = AdvisorySupportFragment.class.getSimpleName();
    /**
     * Assigned only inside createAdapter below, so it holds the most recently built adapter, or
     * null before the first one.
     */
    private AdvisoryAdapter mAdapter;
    protected View mNetworkStatus;
    protected TextView mNetTextView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // ListFragment's default view is kept with its surrounding containers, but its list is
        // removed so the inflated layout can take its place in the same parent.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        View listView = view.findViewById(android.R.id.list);
        ViewGroup parent = (ViewGroup) listView.getParent();
        parent.removeView(listView);
        // ListFragment later finds the list by android.R.id.list, so this layout must contain a
        // ListView with that id.
        inflater.inflate(j.D, parent);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // The superclass call starts the loader, so the query is under way before the banner is
        // set up.
        super.onActivityCreated(savedInstanceState);
        // Undone in onDestroyView; between the two calls, NetWorkEvent posts reach the handler
        // below.
        EventBus.getDefault().register(this);
        mNetworkStatus = getView().findViewById(q.d.af);
        mNetTextView = (TextView) mNetworkStatus.findViewById(q.d.aW);
        mNetTextView.setText(r.i);
        mNetworkStatus.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                DensityUtil.openNetworkSettings(getActivity());
            }
        });
        // Only the disconnected case is handled here; when connected, the banner keeps whatever
        // visibility the layout gives it until a network event arrives.
        if (!AppUtils.isNetworkConnected(getActivity())) {
            mNetworkStatus.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Runs on the main thread, so it may change view visibility directly.
     */
    @EventHandler(ThreadMode.MainThread)
    public void onEventMainThread(NetWorkEvent event) {
        int statusCode = event.getStatusCode();
        // Code 10 hides the banner; code 11 shows it unless the error code equals
        // ConnectionEvent.CONFLICT, which leaves it unchanged; any other code changes nothing.
        if (10 == statusCode) {
            mNetworkStatus.setVisibility(View.GONE);
        } else if (11 == statusCode) {
            if (ConnectionEvent.CONFLICT != event.getErrorCode()) {
                mNetworkStatus.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected BaseListActivity.CursorLoadFactory getCursorLoadFactory(final Activity activity) {
        // BaseListFragment calls createAdapter from onViewCreated and createLoad from
        // onCreateLoader.
        return new BaseListActivity.CursorLoadFactory() {
            @Override
            public final CursorAdapter createAdapter() {
                return mAdapter = new AdvisoryAdapter(activity, j.v);
            }

            @Override
            public final Loader<Cursor> createLoad() {
                // Selects every column of recent conversations owned by the cached user id whose
                // category is 1 or 4, highest sort key first; for a user id of "42" the arguments
                // become "42", "1" and "4".
                return new CursorLoader(activity, DBUtils.getInstance(activity).getUri(RecentConversation.class),
                        null,
                        "ower_id =? AND (message_category =? OR message_category =? )",
                        new String[]{UserInfoCache.getUserId(), String.valueOf(0x00000001), String.valueOf(0x00000004)},
                        "send_sort_key DESC");
            }
        };
    }

    @Override
    protected void setupListView(ListView listView) {
        // BaseListFragment.onViewCreated calls this before it builds its adapter, then sets that
        // adapter on the list itself.
        super.setupListView(listView);
        setListAdapter(mAdapter);
        // Both listener methods come from the interfaces this abstract class declares and are left
        // to subclasses.
        getListView().setOnItemClickListener(this);
        getListView().setOnItemLongClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Fires on every resume, not only the first, so returning to the screen posts the request
        // again.
        initData();
    }

    private void initData() {
        AnyEvent event = new AnyEvent();
        event.setAction(BroadcastActions.allRecentMessageAction);
        event.setContext(getActivity());
        EventBus.getDefault().post(event);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the register call in onActivityCreated.
        EventBus.getDefault().unregister(this);
    }
}
