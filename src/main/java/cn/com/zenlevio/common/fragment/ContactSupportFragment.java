package cn.com.zenlevio.common.fragment;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.app.j;
import android.support.v4.app.q;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.com.zenlevio.common.adapter.ContactAdapter;
import cn.com.zenlevio.common.store.bean.ContactGroupView;
import cn.com.zenlevio.common.store.bean.RecentConversation;
import cn.com.zenlevio.common.store.utils.DBUtils;
import cn.com.zenlevio.common.utils.UserInfoCache;

public abstract class ContactSupportFragment extends ListFragment implements LoaderManager.LoaderCallbacks<Cursor>,
        View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

    private String TAG = ContactSupportFragment.class.getSimpleName();
    private final int LOADER_ID_RECENT_APPLY = RecentConversation.class.hashCode();
    private final int LOADER_ID_CONTACT = ContactGroupView.class.hashCode();
    private ContactAdapter mAdapter;
    protected EditText etSearch;
    protected Button btnClear;
    protected TextView tvUnreadMsg;

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupListView();
        mAdapter = new ContactAdapter(getActivity());
        setListAdapter(mAdapter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        View listView = view.findViewById(android.R.id.list);
        ViewGroup parent = (ViewGroup) listView.getParent();
        parent.removeView(listView);
        inflater.inflate(j.E, parent);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setListShown(false);
        getLoaderManager().initLoader(LOADER_ID_RECENT_APPLY, null, this);
        getLoaderManager().initLoader(LOADER_ID_CONTACT, null, this);
        getView().findViewById(q.d.L).setVisibility(View.GONE);
        etSearch = (EditText) getView().findViewById(q.d.J);
        tvUnreadMsg = (TextView) getView().findViewById(q.d.bs);
        btnClear = (Button) getView().findViewById(q.d.o);
        getView().findViewById(q.d.aL).setOnClickListener(this);
        getView().findViewById(q.d.aK).setOnClickListener(this);
        btnClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (etSearch != null) {
                    etSearch.setText("");
                }
            }
        });
        final ContactSupportFragment fragment = this;
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public final void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!TextUtils.isEmpty(s)) {
                    fragment.btnClear.setVisibility(View.VISIBLE);
                } else {
                    fragment.btnClear.setVisibility(View.GONE);
                }
            }
            @Override
            public final void beforeTextChanged(CharSequence s, int start, int count,
                                                int after) {
            }
            @Override
            public final void afterTextChanged(Editable s) {
                Cursor cursor = fragment.mAdapter.runQueryOnBackgroundThread(s);
                if (cursor != null) {
                    fragment.mAdapter.swapCursor(cursor);
                }
            }
        });
    }

    private void setUnreadCount(TextView unreadTextView, Cursor cursor) {
        int count = 0;
        if (cursor != null && cursor.getCount() > 0) {
            if (cursor.getCount() > 1) {
                while (cursor.moveToNext()) {
                    int countTemp = cursor.getInt(cursor.getColumnIndex("unread_count"));
                    count += countTemp;
                }
            } else {
                cursor.moveToFirst();
                int countTemp = cursor.getInt(cursor.getColumnIndex("unread_count"));
                count = countTemp;
            }
        }
        if (count != 0) {
            unreadTextView.setText(count + "");
            unreadTextView.setVisibility(View.VISIBLE);
        } else {
            unreadTextView.setVisibility(View.GONE);
        }
    }

    protected void setupListView() {
        final View headerView = getLayoutInflater(getArguments()).inflate(j.F, null);
        getListView().addHeaderView(headerView);
        setListAdapter(mAdapter);
        getListView().setOnItemClickListener(this);
        getListView().setOnItemLongClickListener(this);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        Loader<Cursor> loader = null;
        if (LOADER_ID_RECENT_APPLY == id) {
            loader = new CursorLoader(getActivity(), DBUtils.getInstance(getActivity()).getUri(RecentConversation.class),
                    new String[]{"unread_count"},
                    "message_category = ? AND unread_count <> ? AND ower_id =? ",
                    new String[]{"5", "0",
                            UserInfoCache.getUserId()}, null);
        } else if (LOADER_ID_CONTACT == id) {
            loader = new CursorLoader(getActivity(), DBUtils.getInstance(getActivity()).getUri(ContactGroupView.class),
                    null,
                    "ower_id =? ",
                    new String[]{UserInfoCache.getUserId()},
                    null);
        }
        return loader;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        if (LOADER_ID_RECENT_APPLY == loader.getId()) {
            setUnreadCount(tvUnreadMsg, data);
        } else if (LOADER_ID_CONTACT == loader.getId()) {
            mAdapter.swapCursor(data);
            if (isResumed()) {
                setListShown(true);
            } else {
                setListShownNoAnimation(true);
            }
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        if (LOADER_ID_CONTACT == loader.getId()) {
            mAdapter.swapCursor(null);
        }
    }

    @Override
    public void onStop() {
        final boolean isChangingConfiguration = getActivity().isChangingConfigurations();
        if (getActivity().isFinishing() && !isChangingConfiguration) {
            getLoaderManager().destroyLoader(LOADER_ID_RECENT_APPLY);
            getLoaderManager().destroyLoader(LOADER_ID_CONTACT);
        }
        super.onStop();
    }
}
