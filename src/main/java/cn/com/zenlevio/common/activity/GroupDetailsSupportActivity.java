/*
 * Shows a chat group's details screen and the actions on it. Two cursor loaders read the group row
 * and its member rows for the current user from local storage. The group row fills the ID, name
 * and intro rows and picks the exit or delete button, and the member rows feed a grid that gets an
 * add cell and a delete cell after the members. Server work (fetching details, exiting, deleting,
 * removing a member) goes out through sendAction as intents named from the subclass's getPackage()
 * prefix. The adapter's isInDeleteMode flag is shared by the grid's touch listener and every cell
 * binder.
 */
package cn.com.zenlevio.common.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.app.c;
import android.support.v4.app.e;
import android.support.v4.app.j;
import android.support.v4.app.q;
import android.support.v4.app.r;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.lo.action.ActionCallback;
import cn.com.lo.util.Logger;
import cn.com.zenlevio.common.adapter.JavaBeanBaseAdapter;
import cn.com.zenlevio.common.constant.IntentExtras;
import cn.com.zenlevio.common.store.bean.Group;
import cn.com.zenlevio.common.store.bean.GroupMember;
import cn.com.zenlevio.common.store.bean.RecentConversation;
import cn.com.zenlevio.common.store.utils.DBUtils;
import cn.com.zenlevio.common.utils.MedicalDisplayUtils;
import cn.com.zenlevio.common.utils.UserInfoCache;
import cn.com.zenlevio.common.widget.NoneScrollGridView;
import cn.com.zenlevio.common.widget.PopUpDialog;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroupManager;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 群聊详情
 */

public abstract class GroupDetailsSupportActivity extends BaseActivity
        implements LoaderManager.LoaderCallbacks<Cursor>, View.OnClickListener {
    /**
     * Request code constant made available to subclasses; nothing in this class reads it.
     */
    protected static final int REQUEST_CODE_ADD_USER = 0;
    private static final String TAG = GroupDetailsSupportActivity.class
            .getSimpleName();
    /**
     * Loader ids come from the bean classes' hash codes, and onLoadFinished tells the two loaders
     * apart only by comparing against these values.
     */
    private final int LOADER_ID_GROUP = Group.class.hashCode();
    private final int LOADER_ID_GROUP_MEMBER = GroupMember.class.hashCode();
    /**
     * Group being shown, taken from the launching intent; it must be set before the loaders start,
     * because onCreateLoader puts it into both selections.
     */
    private String groupId;
    /**
     * Group type copied from the group row in updateView; bindAddView reads it to decide whether
     * the add cell is shown.
     */
    private int groupType;
    private NoneScrollGridView mMemberGridView;
    private MemberAdapter mMemberAdapter;
    private TextView tvGroupId;
    private RelativeLayout clearAllHistory;
    private Button btnExit;
    private Button btnDelete;


    private RelativeLayout rl_switch_block_groupmsg;

    private ImageView iv_switch_block_groupmsg;
    private ImageView iv_switch_unblock_groupmsg;
    private TextView tvGroupName;
    private TextView tvGroupIntro;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initViews runs first, because initData immediately uses mMemberGridView and attaches the
        // adapter to it.
        super.onCreate(savedInstanceState);
        setContentView(j.m);
        initViews();
        initData();
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    /**
     * Sets the group id, wires the adapter, starts both loaders, asks the server for fresh
     * details, and installs the touch listener that leaves delete mode.
     */
    private void initData() {
        // Must happen before initLoader below, since the loader selections read getGroupId().
        setGroupId(getIntent()
                .getStringExtra(IntentExtras.clusterId));

        mMemberAdapter = new MemberAdapter(GroupDetailsSupportActivity.this);
        mMemberGridView.setAdapter(mMemberAdapter);

        // The local rows show up through onLoadFinished. The details request below only reports
        // failures here, so the screen changes only when those rows change.
        getSupportLoaderManager().initLoader(LOADER_ID_GROUP, null, this);
        getSupportLoaderManager().initLoader(LOADER_ID_GROUP_MEMBER, null, this);

        // 查询后台服务获取具体的Group详情信息
        final Intent getGroupDetailsIntent = new Intent(getPackage()
                + ":doGetGroupDetails");
        getGroupDetailsIntent.putExtra(IntentExtras.clusterId, getGroupId());
        getGroupDetailsIntent.putExtra(IntentExtras.userId,
                UserInfoCache.getUserId());
        // A status code other than "0" counts as failure and the server's message is shown as a
        // short toast. A "0" needs no handling here.
        sendAction(getGroupDetailsIntent, new ActionCallback() {
            @Override
            public void callback(Intent action) {
                if (!"0".equals(action.getStringExtra("business_status_code"))) {
                    showToastShort(action.getStringExtra("business_status_msg"));
                }
            }
        });

        // 触摸成员列表时退出删除模式
        mMemberGridView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Only ACTION_DOWN is checked: a touch while in delete mode turns delete mode off
                // and redraws the cells. Returning true consumes the touch, so the cell under the
                // finger does not also get a click that would delete a member.
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        if (mMemberAdapter.isInDeleteMode) {
                            mMemberAdapter.isInDeleteMode = false;
                            mMemberAdapter.notifyDataSetChanged();
                            return true;
                        }
                        break;
                }
                return false;
            }
        });

    }

    /**
     * The ID, name and intro rows share one item layout and are reached through the same child
     * ids, so only their titles differ. The ID row also hides one child and gets no click
     * listener, which leaves it read-only.
     */
    private void initViews() {
        View tvGroupIdItem = findViewById(q.d.T);
        tvGroupIdItem.findViewById(q.d.bn).setVisibility(View.INVISIBLE);
        TextView tvTitle = (TextView) tvGroupIdItem.findViewById(q.d.bh);
        tvTitle.setText("群ID");
        tvGroupId = (TextView) tvGroupIdItem.findViewById(q.d.bi);
        View tvGroupNameItem = findViewById(q.d.V);
        tvTitle = (TextView) tvGroupNameItem.findViewById(q.d.bh);
        tvTitle.setText("群名称");
        tvGroupName = (TextView) tvGroupNameItem.findViewById(q.d.bi);
        View tvGroupIntroItem = findViewById(q.d.U);
        tvTitle = (TextView) tvGroupIntroItem.findViewById(q.d.bh);
        tvTitle.setText("群简介");
        tvGroupIntro = (TextView) tvGroupIntroItem.findViewById(q.d.bi);
        clearAllHistory = (RelativeLayout) findViewById(q.d.D);
        mMemberGridView = (NoneScrollGridView) findViewById(q.d.M);
        btnExit = (Button) findViewById(q.d.p);
        btnDelete = (Button) findViewById(q.d.q_2);


        rl_switch_block_groupmsg = (RelativeLayout) findViewById(q.d.aM);

        iv_switch_block_groupmsg = (ImageView) findViewById(q.d.aa);
        iv_switch_unblock_groupmsg = (ImageView) findViewById(q.d.ab);

        // Every clickable view here is routed to onClick, which dispatches on the view id.
        tvGroupNameItem.setOnClickListener(this);
        tvGroupIntroItem.setOnClickListener(this);
        rl_switch_block_groupmsg.setOnClickListener(this);
        clearAllHistory.setOnClickListener(this);
        btnExit.setOnClickListener(this);
        btnDelete.setOnClickListener(this);
    }

    /**
     * Reads one Group from the cursor's current row, which onLoadFinished has already moved to the
     * first row. A null result leaves the screen untouched.
     */
    private void updateView(Cursor cursor) {
        Group group = DBUtils.getInstance(this).getObjFromCursor(
                cursor, Group.class);
        if (group == null) {
            return;
        }
        setTitle("群组详情");

        tvGroupId.setText(groupId);
        tvGroupName.setText(group.getName());
        tvGroupIntro.setText(group.getIntro());
        // Identity 1 swaps the two buttons: with identity 1 only the delete button shows, and with
        // any other value only the exit button shows.
        btnExit.setVisibility(1 == group.getIdentity().intValue()
                ? View.GONE : View.VISIBLE);
        btnDelete.setVisibility(1 == group.getIdentity().intValue()
                ? View.VISIBLE : View.GONE);

        // The type is stored before the adapter is notified so that bindAddView checks the add
        // cell's visibility against the new value.
        setGroupType(group.getGroupType());
        mMemberAdapter.notifyDataSetChanged();
    }

    public int getGroupType() {
        return groupType;
    }

    public void setGroupType(int groupType) {
        this.groupType = groupType;
    }

    /**
     * Both loaders filter on group_id and ower_id using the current group and user. Any other id
     * yields null.
     */
    @Override
    public Loader onCreateLoader(int id, Bundle bundle) {
        if (LOADER_ID_GROUP == id) {
            return new CursorLoader(
                    this,
                    DBUtils.getInstance(this).getUri(Group.class), null,
                    "group_id =? AND ower_id =? ",
                    new String[]{getGroupId(), UserInfoCache.getUserId()}, null);
        } else if (LOADER_ID_GROUP_MEMBER == id) {
            return new CursorLoader(this, DBUtils
                    .getInstance(this).getUri(GroupMember.class), null,
                    "group_id =? AND ower_id =? ",
                    new String[]{getGroupId(), UserInfoCache.getUserId()}, null);
        }
        return null;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        // A null or empty result is ignored, so the previous views and member cursor stay as they
        // are. moveToFirst also places the group cursor on the row that updateView reads.
        if (cursor == null || (!cursor.moveToFirst())) {
            return;
        }
        if (LOADER_ID_GROUP == loader.getId()) {
            updateView(cursor);
        } else if (LOADER_ID_GROUP_MEMBER == loader.getId()) {
            // The adapter's swapCursor override also keeps this cursor so getView can tell member
            // positions from the extra cells.
            mMemberAdapter.swapCursor(cursor);
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Dispatches by view id to the handlers below. The ids match the views registered in
        // initViews.
        if (id == q.d.aM) {
            blockGroupMsg();
        } else if (id == q.d.D) {
            clearConversation();
        } else if (id == q.d.V) {
            changeGroupName();
        } else if (id == q.d.U) {
            changeGroupIntro();
        } else if (id == q.d.p) {
            exitGroup();
        } else if (id == q.d.q_2) {
            deleteGroup();
        }
    }

    /**
     * Block group message
     */
    private void blockGroupMsg() {
        // The toggle's state is the block icon's visibility: if it is visible, the group is
        // unblocked and the icons swap the other way. The SDK call runs before the icons change,
        // so a thrown exception is logged and leaves the icons as they were.
        try {
            if (iv_switch_block_groupmsg.getVisibility() == View.VISIBLE) {
                EMGroupManager.getInstance().unblockGroupMessage(groupId);
                iv_switch_block_groupmsg.setVisibility(View.INVISIBLE);
                iv_switch_unblock_groupmsg.setVisibility(View.VISIBLE);
            } else {
                EMGroupManager.getInstance().blockGroupMessage(groupId);
                iv_switch_block_groupmsg.setVisibility(View.VISIBLE);
                iv_switch_unblock_groupmsg.setVisibility(View.INVISIBLE);
            }
        } catch (Exception e) {
            Logger.error(TAG, e.getMessage());
        }
    }

    private void exitGroup() {
        // The confirmation dialog sends the exit request only from its first button. The intent
        // carries the current user both as the member leaving and as the owner.
        new PopUpDialog.Builder(this)
                .setFirstButton(r.r,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                Intent exitGroupIntent = new Intent(
                                        getPackage() + ":doExitGroup"
                                );
                                exitGroupIntent.putExtra(
                                        IntentExtras.clusterId, getGroupId());
                                exitGroupIntent.putExtra(
                                        IntentExtras.userId,
                                        UserInfoCache.getUserId());
                                exitGroupIntent.putExtra(
                                        IntentExtras.ownerId,
                                        UserInfoCache.getUserId());
                                sendAction(
                                        exitGroupIntent,
                                        new ActionCallback() {
                                            @Override
                                            public void callback(Intent action) {
                                                // On success, the local chat history and the
                                                // recent-conversation row for this group are removed
                                                // before the screen closes. If the subclass supplies
                                                // a result intent, its requestCode extra (default
                                                // -1) becomes the result code.
                                                if (!"0".equals(action
                                                        .getStringExtra("business_status_code"))) {
                                                    showToastShort(action
                                                            .getStringExtra("business_status_msg"));
                                                } else {
                                                    EMChatManager
                                                            .getInstance()
                                                            .clearConversation(
                                                                    getGroupId());
                                                    updateRecent();
                                                    if (getExitResultIntent() != null) {
                                                        setResult(
                                                                getExitResultIntent()
                                                                        .getIntExtra(
                                                                                IntentExtras.requestCode,
                                                                                -1),
                                                                getExitResultIntent());
                                                    }
                                                    finish();
                                                }
                                            }
                                        });
                            }
                        }).setThirdVisible(true).create();
    }

    /**
     * Deletes the recent-conversation rows whose target is this group, whose message_category is
     * "4" and whose ower_id is the current user. It is called after exiting, deleting or clearing
     * history.
     */
    final void updateRecent() {
        getContentResolver().delete(
                DBUtils.getInstance(this).getUri(RecentConversation.class),
                "target =? AND message_category =? AND ower_id =? ",
                new String[]{getGroupId(), "4",
                        UserInfoCache.getUserId()});
    }

    /**
     * Same flow as exitGroup, with two differences: the request carries only the owner and group
     * ids, and the dialog is dismissed as soon as any reply arrives, before the status is checked.
     */
    private void deleteGroup() {
        new PopUpDialog.Builder(this).setFirstButton(r.r,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, int which) {
                        Intent deleteGroupIntent = new Intent(getPackage()
                                + ":doDeleteGroup");
                        deleteGroupIntent.putExtra(IntentExtras.ownerId,
                                UserInfoCache.getUserId());
                        deleteGroupIntent.putExtra(IntentExtras.clusterId,
                                getGroupId());
                        sendAction(deleteGroupIntent, new ActionCallback() {
                            @Override
                            public void callback(Intent action) {
                                dialog.dismiss();
                                if (!"0".equals(action
                                        .getStringExtra("business_status_code"))) {
                                    showToastShort(action
                                            .getStringExtra("business_status_msg"));
                                } else {
                                    EMChatManager.getInstance()
                                            .clearConversation(getGroupId());
                                    updateRecent();
                                    if (getExitResultIntent() != null) {
                                        setResult(getExitResultIntent()
                                                .getIntExtra(
                                                        IntentExtras.requestCode,
                                                        -1),
                                                getExitResultIntent());
                                    }
                                    finish();
                                }
                            }
                        });
                    }
                }).setThirdVisible(true).create();
    }

    private void addMembersToGroup(final String[] newmembers) {
    }

    /**
     * Runs only on the local side: after confirmation it clears the chat SDK's conversation and
     * the recent row, with no server request.
     */
    private void clearConversation() {
        new PopUpDialog.Builder(this).setFirstButton(r.r,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        EMChatManager.getInstance().clearConversation(getGroupId());
                        updateRecent();
                        dialog.dismiss();
                    }
                }
        ).setThirdVisible(true).create();
    }

    private void changeGroupName() {
        // A null intent from the subclass means renaming is unavailable, so the tap does nothing.
        // The current displayed name is passed so the editor can start from it.
        if (getChangeGroupNameIntent(tvGroupName.getText().toString()) != null) {
            startActivity(getChangeGroupNameIntent(tvGroupName.getText()
                    .toString()));
            startAnimotion();
        }
    }

    private void changeGroupIntro() {
        // Same pattern as changeGroupName, passing the current intro text.
        if (getChangeGroupIntroIntent(tvGroupIntro.getText().toString()) != null) {
            startActivity(getChangeGroupIntroIntent(tvGroupIntro.getText()
                    .toString()));
            startAnimotion();
        }
    }

    private void startAnimotion() {
        // Replaces the default transition for the activity just started: the incoming screen fades
        // in.
        overridePendingTransition(android.R.anim.fade_in,
                c.aW);
    }

    @Override
    protected void onStop() {
        // Loaders are destroyed only when the activity is really finishing, not when it is
        // recreated for a configuration change, so a rotation keeps their cursors.
        if (isFinishing() && !isChangingConfigurations()) {
            getSupportLoaderManager().destroyLoader(LOADER_ID_GROUP);
            getSupportLoaderManager().destroyLoader(LOADER_ID_GROUP_MEMBER);
        }
        super.onStop();
    }

    /**
     * Each of these intent factories may return null, and every caller then skips the action.
     */
    protected abstract Intent getDoctorInfoIntent(GroupMember groupMember);

    protected abstract Intent getPatientInfoIntent(GroupMember groupMember);

    protected abstract Intent getSelectContactIntent();

    protected abstract Intent getChangeGroupIntroIntent(String groupIntro);

    protected abstract Intent getChangeGroupNameIntent(String groupName);

    /**
     * Prefix for the action names used with sendAction, for example getPackage() + ":doExitGroup".
     */
    protected abstract String getPackage();

    protected abstract Intent getExitResultIntent();

    /**
     * Cursor adapter for the member grid. Member rows are followed by an add cell and a delete
     * cell, and the isInDeleteMode flag changes how every cell is drawn and how it reacts to
     * clicks.
     */
    class MemberAdapter extends JavaBeanBaseAdapter.BaseCursorAdapter {
        private Context mContext;
        /**
         * The same cursor the base class holds, kept here so getView can test whether a position
         * has a member row.
         */
        private Cursor mCursor;
        /**
         * True while the user is picking members to remove. It is set by the delete cell and
         * cleared by the grid's touch listener.
         */
        public boolean isInDeleteMode;
        /**
         * User id of the last bound member with identity 1. It stays null until such a row has
         * been bound, and until then bindDeleteView keeps the delete cell visible.
         */
        private String adminUserId;

        public MemberAdapter(Context context) {
            super(context, j.K, true);
            mContext = context;
        }

        @Override
        public Cursor swapCursor(Cursor newCursor) {
            mCursor = newCursor;
            return super.swapCursor(newCursor);
        }

        /**
         * The add and delete cells inflate the same item layout as the member rows and keep a view
         * holder in the tag so the bind methods can look up child views.
         */
        public View newAddView(Context context) {
            JavaBeanBaseAdapter.JavaBeanViewHolder holder = new JavaBeanBaseAdapter.JavaBeanViewHolder(
                    LayoutInflater.from(context).inflate(j.K,
                            null));
            View view = holder.getRootView();
            view.setTag(holder);
            return view;
        }

        public void bindAddView(View view) {
            final JavaBeanBaseAdapter.JavaBeanViewHolder viewHolder = (JavaBeanBaseAdapter.JavaBeanViewHolder) view
                    .getTag();
            TextView userNameView = (TextView) viewHolder
                    .findCachedView(q.d.bl);
            ImageView headImg = (ImageView) viewHolder
                    .findCachedView(q.d.W);
            View contentView = viewHolder.findCachedView(q.d.u);

            userNameView.setText("");
            headImg.setImageResource(e.b.bk);

            // In the doctor version the add cell is removed unless the group type is 2. Otherwise
            // it is hidden but keeps its space while in delete mode, and shows with the per-member
            // marker hidden when not.
            if (MedicalDisplayUtils
                    .isDoctorVersion(GroupDetailsSupportActivity.this)
                    && 2 != getGroupType()) {
                viewHolder.getRootView().setVisibility(View.GONE);
            } else {
                if (isInDeleteMode) {
                    viewHolder.getRootView().setVisibility(View.INVISIBLE);
                } else {
                    viewHolder.getRootView().setVisibility(View.VISIBLE);
                    viewHolder.getRootView().findViewById(q.d.m)
                            .setVisibility(View.INVISIBLE);
                }
                contentView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The contact picker is started for a result, using the request code
                        // stored in that intent's own extras (default -1).
                        if (getSelectContactIntent() != null) {
                            startActivityForResult(
                                    getSelectContactIntent(),
                                    getSelectContactIntent().getIntExtra(
                                            IntentExtras.requestCode, -1));
                        }
                    }
                });
            }
        }

        public View newDeleteView(Context context) {
            JavaBeanBaseAdapter.JavaBeanViewHolder holder = new JavaBeanBaseAdapter.JavaBeanViewHolder(
                    LayoutInflater.from(context).inflate(j.K,
                            null));
            View view = holder.getRootView();
            view.setTag(holder);
            return view;
        }

        public void bindDeleteView(View view) {
            final JavaBeanBaseAdapter.JavaBeanViewHolder viewHolder = (JavaBeanBaseAdapter.JavaBeanViewHolder) view
                    .getTag();
            TextView userNameView = (TextView) viewHolder
                    .findCachedView(q.d.bl);
            ImageView headImg = (ImageView) viewHolder
                    .findCachedView(q.d.W);
            View contentView = viewHolder.findCachedView(q.d.u);

            userNameView.setText("");
            headImg.setImageResource(e.b.bl);

            // The delete cell is removed when a member with identity 1 is known and is not the
            // current user. If no such member has been bound yet, or it is the current user, the
            // cell stays.
            if (!TextUtils.isEmpty(adminUserId) && !adminUserId.equals(UserInfoCache.getUserId())) {
                viewHolder.getRootView().setVisibility(View.GONE);
            } else {
                if (isInDeleteMode) {
                    viewHolder.getRootView().setVisibility(View.INVISIBLE);
                } else {
                    viewHolder.getRootView().setVisibility(View.VISIBLE);
                    viewHolder.findCachedView(q.d.m)
                            .setVisibility(View.INVISIBLE);
                }
                contentView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping the delete cell turns on delete mode and redraws, so bindView
                        // shows the marker on the removable members.
                        isInDeleteMode = true;
                        notifyDataSetChanged();
                    }
                });
            }
        }

        @Override
        protected void bindView(final JavaBeanBaseAdapter.JavaBeanViewHolder holder, Cursor cursor) {
            final GroupMember member = DBUtils
                    .getInstance(mContext).getObjFromCursor(cursor,
                            GroupMember.class);

            ImageView headImg = (ImageView) holder
                    .findCachedView(q.d.W);
            TextView userNameView = (TextView) holder
                    .findCachedView(q.d.bl);
            LinearLayout listContentView = (LinearLayout) holder
                    .findCachedView(q.d.u);
            // Each bound row with identity 1 records its user as adminUserId, which bindDeleteView
            // then uses.
            if(1 == member.getIdentity().intValue()){
                adminUserId = member.getUserId();
            }
            userNameView.setText(member.getName());
            // A member with an avatar gets its image loaded from the cached image address plus the
            // avatar path. A null avatar uses the default picture.
            if (member.getAvatar() != null) {
                ImageLoader.getInstance().displayImage(
                        UserInfoCache.getImgAddress() + member.getAvatar(),
                        headImg);
            } else {
                headImg.setImageResource(e.b.ai);
            }
            // In delete mode the marker shows on every member except the current user, so users
            // cannot remove themselves.
            if (isInDeleteMode
                    && !UserInfoCache.getUserId().equals(member.getUserId())) {
                holder.findCachedView(q.d.m).setVisibility(
                        View.VISIBLE);
            } else {
                holder.findCachedView(q.d.m)
                        .setVisibility(View.INVISIBLE);
            }
            listContentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The marker's visibility also decides the click: in delete mode only a marked
                    // member (anyone but the current user) is removed. Outside delete mode the
                    // click opens a profile chosen by user type, "patient" or "doctor", when the
                    // subclass gives an intent.
                    if (isInDeleteMode) {// 删除模式下，只删除显示删除标记的成员
                        if (holder.findCachedView(q.d.m).getVisibility() == View.VISIBLE) {
                            deleteMembersFromGroup(member.getUserId());// 删除目标成员
                        }
                    } else {// 正常情况下点击用户，进入用户详情
                        if ("patient".equals(member.getUserType())
                                && getPatientInfoIntent(member) != null) {
                            startActivity(getPatientInfoIntent(member));
                        } else if ("doctor".equals(member.getUserType())
                                && getDoctorInfoIntent(member) != null) {
                            startActivity(getDoctorInfoIntent(member));
                        }
                    }
                }

                /**
                 * 删除群成员
                 */
                protected void deleteMembersFromGroup(
                        final String toDeleteUser) {
                    // Sends the removal with the current user as owner and the tapped member as
                    // the user. Only a failure status is reported, as a toast.
                    final Intent removeGroupMemberIntent = new Intent(
                            getPackage() + ":doRemoveGroupMember");
                    removeGroupMemberIntent.putExtra(
                            IntentExtras.ownerId, UserInfoCache.getUserId());
                    removeGroupMemberIntent.putExtra(
                            IntentExtras.clusterId,
                            getGroupId());
                    removeGroupMemberIntent.putExtra(IntentExtras.userId,
                            toDeleteUser);

                    sendAction(removeGroupMemberIntent,
                            new ActionCallback() {
                                @Override
                                public void callback(Intent action) {
                                    if (!"0".equals(action
                                            .getStringExtra("business_status_code"))) {
                                        showToastShort(action
                                                .getStringExtra("business_status_msg"));
                                    }
                                }
                            });
                }
            });
            listContentView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Returning false leaves long presses unconsumed, so they have no effect of
                    // their own here.
                    return false;
                }
            });
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = null;
            // Positions past the cursor rows are the extra cells. With 3 members getCount() is 5:
            // moveToPosition fails for 3 and 4, so 4 (getCount()-1) becomes the delete cell and 3
            // (getCount()-2) the add cell. Positions 0 to 2 bind members.
            if (null != mCursor && !mCursor.moveToPosition(position)) {
                if (position == getCount() - 1) {// 点击减号,变成删除用户模式
                    view = newAddView(mContext);
                    bindDeleteView(view);
                } else if (position == getCount() - 2) {// 点击加号，进入添加用户界面
                    view = newDeleteView(mContext);
                    bindAddView(view);
                }
            } else {
                // A position with a cursor row is inflated and bound fresh each time, with
                // convertView ignored. The same holds for the extra cells.
                view = newView(mContext, mCursor, parent);
                bindView(view, mContext, mCursor);
            }
            return view;
        }

        @Override
        public int getCount() {
            // The two extra cells are added only when there is at least one member row, so an
            // empty or missing member cursor shows no cells at all.
            return super.getCount() > 0 ? super.getCount() + 2 : super
                    .getCount();
        }
    }

}
