/*
 * Lists the device's contacts using BaseListActivity's loader handling. The factory that
 * cursorLoad returns builds a SystemContactAdapter and a CursorLoader over the contacts provider,
 * sorted by sort_key. Subclasses supply onItemClick to act on a chosen contact.
 */
package cn.com.zenlevio.common.activity;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.v4.app.j;
import android.support.v4.app.q;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.widget.CursorAdapter;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.zenlevio.common.adapter.SystemContactAdapter;
import cn.com.zenlevio.common.widget.Sidebar;

public abstract class ContactSupportActivity extends BaseListActivity implements AdapterView.OnItemClickListener {
    private ListView mListView;
    private Sidebar mSidebar;
    private SystemContactAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate, where the factory has already created mAdapter, so initData
        // can attach that adapter to the list.
        setContentView(j.u);
        initViews();
        initData();
    }

    private void initViews(){
        mListView = (ListView) findViewById(q.d.at);
        mSidebar = (Sidebar) findViewById(q.d.aO);
        // The sidebar is given the list and a text view.
        mSidebar.setListView(mListView);
        mSidebar.setTextView((TextView) findViewById(q.d.bg));
    }

    private void initData(){
        setTitle("邀请好友");
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(this);
    }

    @Override
    protected CursorLoadFactory cursorLoad(final Activity activity) {
        return new CursorLoadFactory() {
            @Override
            public CursorAdapter createAdapter() {
                // Also stored in this class's field, so initData attaches the same adapter that
                // receives the loader's cursor.
                mAdapter = new SystemContactAdapter(activity, j.y);
                return mAdapter;
            }

            @Override
            public Loader<Cursor> createLoad() {

                // Querying ContactsContract requires the READ_CONTACTS permission.
                return new CursorLoader(
                        activity,
                        ContactsContract.Contacts.CONTENT_URI,
                        null,// 要返回的数据字段信息
                        null,// 查询条件
                        null,// 查询条件的参数
                        /**
                         * 查找的数据排序
                         * 1.查找那一列，即通过该列排序。列名，不带括号
                         * 2.排序规则("DESC"反向，默认正向)
                         * 例如: " sort_key COLLATE LOCALIZED asc"
                         */
                        "sort_key"
                );
            }
        };
    }
}
