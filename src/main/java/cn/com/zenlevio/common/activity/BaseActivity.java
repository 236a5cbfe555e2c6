/*
 * Base screen that places every subclass layout inside a shared frame with an optional title bar,
 * and routes analytics, lifecycle tracking, outgoing actions and a process-exit broadcast through
 * one place. onCreate records an analytics event, creates the chat client and registers the exit
 * receiver. The subclass then calls setContentView, which inflates the frame, puts the subclass
 * layout into vg and, unless requestWindowNoTitle(true) was called first, looks up the title bar
 * views and wires the back view. The title helpers read those views later, so they depend on
 * setContentView having run with the title bar enabled. Every sendAction call is stamped with the
 * current user id before it is passed on.
 */
package cn.com.zenlevio.common.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.c;
import android.support.v4.app.e;
import android.support.v4.app.j;
import android.support.v4.app.q;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.lo.action.ActionCallback;
import cn.com.lo.activity.LoActivity;
import cn.com.lo.application.LoApplication;
import cn.com.lo.util.DensityUtil;
import cn.com.lo.util.StatusBarHelper;
import cn.com.zenlevio.common.constant.IntentExtras;
import cn.com.zenlevio.common.utils.MedicalDisplayUtils;
import cn.com.zenlevio.common.utils.UserInfoCache;
import cn.com.zenlevio.im.chat.ChatClient;

import com.umeng.analytics.MobclickAgent;

/**
 * 所有Activity父类
 */
public abstract class BaseActivity extends LoActivity {

    private static final String TAG = BaseActivity.class.getSimpleName();

    protected View mTitleViewLeft;
    protected View mTitleViewLeftButton;
    protected TextView mTitleTextView;
    /**
     * Progress indicator in the title bar, shown and hidden by showNetConnection and
     * dissNetConnection; it stays null when the screen has no title bar.
     */
    protected ProgressBar netConnection;

    protected View mTitleViewRightDivider;
    protected View mTitleBarView;
    protected View mTitleBarBackView;
    protected LinearLayout mTitleViewRight;

    protected ChatClient thirdHelper;
    /**
     * Set by requestWindowNoTitle. setContentView and the title helpers read it to decide whether
     * the title bar views exist.
     */
    protected boolean mIsNoTitle;

    private BroadcastReceiver mExitReceiver;

    /**
     * Content container inside the shared frame. Subclass layouts are inflated into it, and
     * setTranslucentNavigation changes its system-window padding.
     */
    public ViewGroup vg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The event id is the concrete subclass's simple name, so each screen is counted
        // separately.
        MobclickAgent.onEvent(this, this.getClass().getSimpleName());
        init();
    }

    @Override
    public void setContentView(int layoutResID) {
        // The caller's layout id is not set directly. The fixed frame layout is set instead, and
        // the caller's layout is inflated into vg below.
        super.setContentView(j.j);
        vg = (ViewGroup) findViewById(q.d.ai);

        setCloseState(true);
        if(!isCloseState()){
            setTranslucentNavigation(e.b.W);
        }
        // Inflating with vg as root attaches the subclass layout as vg's children, so a subclass's
        // findViewById calls find its own views after this returns.
        getLayoutInflater().inflate(layoutResID, vg);
        mTitleBarView = findViewById(q.d.ah);
        mTitleBarBackView = findViewById(q.d.aY);
        mTitleBarView.setVisibility(mIsNoTitle ? View.GONE : View.VISIBLE);

        if (!mIsNoTitle)// 不是自定义标题
        {
            mTitleBarView.setVisibility(View.VISIBLE);
            // These lookups happen only when the title bar is enabled. In no-title mode the fields
            // stay null, which is why the title helpers check mIsNoTitle before using them.
            mTitleViewLeft = findViewById(q.d.ak);
            netConnection = (ProgressBar) findViewById(q.d.az);
            mTitleViewLeftButton = findViewById(q.d.Q);
            mTitleTextView = (TextView) findViewById(q.d.aX);
            mTitleViewRightDivider = findViewById(q.d.R);
            mTitleViewRight = (LinearLayout) findViewById(q.d.am);
            mTitleViewLeft.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    onTitleBackPressed();

                }
            });
            mTitleViewLeft.setVisibility(View.VISIBLE);
            // Copies the activity's current title (the manifest label or an earlier setTitle) into
            // the custom title text view, which exists only from this point.
            setTitle(getTitle());
        } else {
            mTitleBarView.setVisibility(View.GONE);
        }
    }

    /**
     * 回退事件
     */
    protected void onTitleBackPressed() {
        // Triggered by the title bar's left view. A subclass can override this to change the back
        // behaviour without touching the listener set in setContentView.
        DensityUtil.hideKeyboard(this, null);
        finish();
    }

    @SuppressLint("NewApi")
    public void setTranslucentNavigation(int colorId) {
        // From KitKat on, the status bar becomes translucent and vg takes the system-window insets
        // as padding, so content is not drawn under the bar; clipping to padding keeps children
        // inside it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            vg.setFitsSystemWindows(true);
            vg.setClipToPadding(true);
            setTranslucentStatus(true);
        }
        StatusBarHelper navigationDrawerHelper = new StatusBarHelper(this);
        // -1 means no tint and switches the helper's translucency off; any other value is passed
        // to setStatusBarColor unchanged.
        if (-1 == colorId) {
            navigationDrawerHelper.setTranslucent(false);
        } else {
            navigationDrawerHelper.setTranslucent(true);
            navigationDrawerHelper.setStatusBarColor(colorId);
        }
    }

    private boolean closeState;

    public boolean isCloseState(){
        return closeState;
    }

    public void setCloseState(boolean state){
        this.closeState = state;
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        // Example: with on=true, a flags value of 0 gets FLAG_TRANSLUCENT_STATUS ORed in; with
        // on=false only that bit is cleared and all other flags are kept. The change takes effect
        // only through setAttributes.
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    private void init() {
        // Runs from onCreate, so each activity instance has its own ChatClient and its own exit
        // receiver.
        thirdHelper = new ChatClient();
        registerExitReceiver();
    }

    @Override
    protected void onResume() {
        ((LoApplication) getApplication()).resumeActivity(this);
        super.onResume();
        // The analytics resume and pause calls are paired so the SDK can time each screen's
        // session.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The receiver is unregistered once and the field is cleared, so a repeated call does not
        // try to unregister a receiver that is already gone.
        if (mExitReceiver != null) {
            unregisterReceiver(mExitReceiver);
            mExitReceiver = null;
        }
    }

    @Override
    public void finish() {
        ((LoApplication) getApplication()).destroyActivity(this);
        // The application is told before the framework finishes the activity. Every finish passes
        // through here, including the ones from the back view and the exit receiver.
        super.finish();
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        // mTitleTextView is looked up only when the title bar exists. With a title bar in use,
        // calling setTitle before setContentView would find the field still null.
        if (!mIsNoTitle)// 不是自定义标题
        {
            mTitleTextView.setText(title);
        }
    }

    public TextView getTitleTextView() {
        return mTitleTextView;
    }

    public View getTitleBarView() {
        return mTitleBarView;
    }

    /**
     * 设置左边按钮的图标
     */
    protected void setTitleViewLeftButtonDrawable(int drawableId) {
        // The left button may be an ImageView or any other view: an ImageView gets the drawable as
        // its image, and any other view gets it as its background.
        if (mTitleViewLeftButton instanceof ImageView) {
            ImageView imageView = (ImageView) mTitleViewLeftButton;
            imageView.setImageResource(drawableId);
        } else {
            mTitleViewLeftButton.setBackgroundResource(drawableId);
        }
    }

    /**
     * 用于替换抬头的背景图
     */
    protected void setTitleBarBackground(int drawableId) {
        // Null until setContentView has run.
        if (mTitleBarView != null) {
            mTitleBarView.setBackgroundResource(drawableId);
        }
    }

    @Override
    public void setTitle(int titleId) {
        // Routes through setTitle(CharSequence) so the custom title view is updated as well.
        setTitle(getText(titleId));
    }

    @Override
    public void setTitleColor(int textColor) {
        super.setTitleColor(textColor);
        if (!mIsNoTitle)// 不是自定义标题
        {
            mTitleTextView.setTextColor(textColor);
        }
    }

    /**
     * 使用自定义标题。需要在setContentView之前调用本方法
     */
    protected void requestWindowNoTitle(boolean hasNoTitle) {
        // setContentView reads this flag to decide whether to look up the title views. The
        // visibility changes below act only if the bar already exists.
        mIsNoTitle = hasNoTitle;
        if (hasNoTitle) {
            if (mTitleBarView != null) {
                mTitleBarView.setVisibility(View.GONE);
            }
        } else {
            if (mTitleBarView != null) {
                mTitleBarView.setVisibility(View.VISIBLE);
            }
        }
    }

    protected void requestWindowTitle(boolean showRightDivider, View... views) {
        if (!mIsNoTitle)// 不是自定义标题
        {

            // INVISIBLE rather than GONE keeps the divider's space in the layout.
            mTitleViewRightDivider
                    .setVisibility(showRightDivider ? View.VISIBLE : View.INVISIBLE);
            // 添加子view
            if (views != null) {
                // Passing views replaces all existing right-hand children, and null entries are
                // skipped. A call with no views gives an empty array, so the children are still
                // cleared; only an explicit null array leaves them alone.
                mTitleViewRight.removeAllViews();
                for (View view : views) {
                    if (view != null) {
                        mTitleViewRight.addView(view, new ViewGroup.LayoutParams(
                                LinearLayout.LayoutParams.WRAP_CONTENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT));

                        if (views.length == 1 && view instanceof ImageView) { // 单个图片按钮
                            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mTitleViewRight
                                    .getLayoutParams();
                            if (layoutParams.rightMargin != 0) {
                                layoutParams.setMargins(layoutParams.leftMargin,
                                        layoutParams.topMargin, layoutParams.rightMargin,
                                        layoutParams.bottomMargin);
                            }
                        }
                    }
                }
                // Holds the first right-hand child after the replacement, or null when every
                // passed view was null.
                rightView = mTitleViewRight.getChildAt(0);
            }
        }
    }

    private View rightView;

    public void setLeftTitleEnable(boolean enable) {
        mTitleViewLeft.setClickable(enable);
        // INVISIBLE keeps the left view's space, so the title does not shift.
        mTitleViewLeft.setVisibility(enable ? View.VISIBLE : View.INVISIBLE);
    }
    /**
     * 呼叫客服接口
     */
    public void callService(String act, int type) {
        // The action string selects the handler. The request carries the type extra, and
        // sendAction adds the owner id.
        Intent intent = new Intent(act);
        intent.putExtra(IntentExtras.type, type);
        final BaseActivity activity = this;
        sendAction(intent, new ActionCallback() {
            @Override
            public void callback(Intent intent) {
                // A missing status code also counts as failure, because only the exact string "0"
                // means success. On success the call dialog opens on whichever activity the
                // application reports as current, which may differ from this one.
                if (!"0".equals(intent.getStringExtra("business_status_code"))) {
                    activity.showToastShort(intent.getStringExtra("business_status_msg"));
                } else {
                    String mobile = intent.getStringExtra(IntentExtras.mobile);
                    MedicalDisplayUtils.showCallDialog(((LoApplication)activity.getApplication()).getCurrentActivity(),mobile);
                }
            }
        });
    }

    /**
     * 显示自定义tab
     *
     * @param titleMiddel 自定义tab的view
     */
    protected void setWindowTitleMiddle(View titleMiddel) {
        if (!mIsNoTitle && titleMiddel != null) {
            LinearLayout mTitleViewMiddle = (LinearLayout) findViewById(q.d.al);
            // addView throws if the view already has a parent, so a view already in this container
            // is removed first and then re-added at the end.
            if (mTitleViewMiddle.indexOfChild(titleMiddel) != -1) {
                mTitleViewMiddle.removeView(titleMiddel);
            }
            mTitleViewMiddle.addView(titleMiddel, new ViewGroup.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
        }
    }

    /**
     * 设置标题右边内容
     */
    protected void setWindowTitleRight(View view) {
        if (!mIsNoTitle && view != null) {
            // Same remove-then-add as setWindowTitleMiddle. Existing right-hand children stay, so
            // the view is added after them.
            LinearLayout mTitleViewRight = (LinearLayout) findViewById(q.d.am);
            if (mTitleViewRight.indexOfChild(view) != -1) {
                mTitleViewRight.removeView(view);
            }
            mTitleViewRight.addView(view, new ViewGroup.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
        }
    }

    /**
     * 设置标题右边内容显示与消失
     */
    protected void setWindowTitleRightVisble(boolean visble) {
        if (!mIsNoTitle) {
            findViewById(q.d.am).setVisibility(visble ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * 设置标题右边内容
     *
     * @param removeChild 是否要清除别的孩子
     */
    public void setWindowTitleRight(View view, boolean removeChild) {
        if (!mIsNoTitle && view != null) {
            LinearLayout mTitleViewRight = (LinearLayout) findViewById(q.d.am);
            // With removeChild true the new view becomes the only right-hand child. The container
            // is then made visible in case setWindowTitleRightVisble(false) hid it.
            if (removeChild) {
                mTitleViewRight.removeAllViews();
            }
            if (mTitleViewRight.indexOfChild(view) != -1) {
                mTitleViewRight.removeView(view);
            }
            mTitleViewRight.addView(view, new ViewGroup.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
            setWindowTitleRightVisble(true);
        }
    }

    /**
     * 显示网络连接
     */
    public void showNetConnection() {
        // netConnection is set only when the title bar was set up, so these two helpers need a
        // screen that has a title bar.
        netConnection.setVisibility(View.VISIBLE);
    }

    /**
     * 消失网络链接
     */
    public void dissNetConnection() {
        netConnection.setVisibility(View.GONE);
    }

    private void registerExitReceiver() {
        IntentFilter intentFilter = new IntentFilter("cn.com.zenlevio.exit");
        final BaseActivity activity = this;
        // Every BaseActivity registers its own receiver for "cn.com.zenlevio.exit". The first to
        // receive it finishes its screen and ends the whole process with System.exit(-1).
        mExitReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                activity.finish();
                System.exit(-1);
            }
        };
        // From API 33 a runtime receiver is registered with an export flag. RECEIVER_NOT_EXPORTED
        // limits delivery to broadcasts sent from within this app.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(mExitReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(mExitReceiver, intentFilter);
        }
    }

    /**
     * 短提示
     */
    public void showToastShort(String text) {
        c.a(this, text, Toast.LENGTH_SHORT).show();
    }

    /**
     * 长提示
     */
    public void showToastLong(String text) {
        c.a(this, text, Toast.LENGTH_LONG).show();
    }

    @Override
    public void sendAction(Intent intent) {
        // Every action sent from any screen carries the current user id under
        // IntentExtras.ownerId, replacing any value the caller put under that key.
        intent.putExtra(IntentExtras.ownerId, UserInfoCache.getUserId());
        super.sendAction(intent);
    }

    @Override
    public void sendAction(Intent intent, ActionCallback callback) {
        // Adds the same stamp to actions that expect a reply, such as the one in callService.
        intent.putExtra(IntentExtras.ownerId, UserInfoCache.getUserId());
        super.sendAction(intent, callback);
    }

    protected void moveTaskToBack(Activity activity) {
        LoApplication application = (LoApplication) getApplication();
        application.moveActivityToBack(activity);
    }

}
