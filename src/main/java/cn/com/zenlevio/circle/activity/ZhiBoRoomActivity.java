/*
 * Runs a live-broadcast room screen: it fetches live info, shows a banner that can be tapped to
 * stream the video in a Vitamio VideoView, keeps an hour/minute clock on screen, polls the online
 * viewer count, and joins a chat room whose messages are listed and can be sent from a bottom bar.
 * getPlayData is the hub. Its success callback stores url, hour, min and GroupID, starts playback
 * only when a tap set shouldPlay, restarts the clock display and calls initGroup, which needs
 * GroupID to be set first. The conversation and adapter exist only after the room join succeeds,
 * so sending and refreshing check for them. Player sizes are computed per video in onPrepared and
 * swapped on rotation, and onDestroy releases the player, timer, clock callbacks and room
 * membership.
 */
package cn.com.zenlevio.circle.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.c;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.zenlevio.circle.CircleConstant;
import cn.com.zenlevio.circle.R;
import cn.com.zenlevio.circle.adapter.ZhiBoMessageAdapter;
import cn.com.zenlevio.circle.domain.LiveInfo;
import cn.com.zenlevio.circle.domain.Result;
import cn.com.zenlevio.circle.domain.UpdataOlineItem;
import cn.com.zenlevio.circle.net.ApiCallback;
import cn.com.zenlevio.circle.net.GetZhiboInfo;
import cn.com.zenlevio.circle.net.UpdataOnlineData;
import cn.com.zenlevio.circle.utils.CommonUtils;
import cn.com.zenlevio.circle.utils.ImageUtil;
import cn.com.zenlevio.common.utils.MedicalDisplayUtils;
import cn.com.zenlevio.common.utils.UserInfoCache;

import com.easemob.EMCallBack;
import com.easemob.EMChatRoomChangeListener;
import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;
import com.easemob.EMValueCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMChatRoom;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.umeng.analytics.MobclickAgent;

import io.vov.vitamio.LibsChecker;
import io.vov.vitamio.MediaPlayer;
import io.vov.vitamio.widget.CenterLayout;
import io.vov.vitamio.widget.VideoView;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Receives chat SDK events through onEvent, but only while registered, which is from onResume
 * until onStop or exitGrop.
 */
public class ZhiBoRoomActivity extends XBaseActivity implements EMEventListener {
    public EMChatRoom room;
    private CenterLayout cl;
    private CountDownTimer cdt;
    private VideoView vv;
    private ImageView ivVideo;
    private LinearLayout ll1, ll2;
    private Timer timer;
    private String url;
    /**
     * Set to true only by a tap on the banner, so other getPlayData calls refresh the data without
     * starting playback; playVideo clears it again.
     */
    private boolean shouldPlay = false;
    /**
     * Stays null until the first successful getPlayData, so initGroup, sendText and exitGrop all
     * depend on that call having completed.
     */
    private String GroupID = null;
    private EditText et;
    private ListView lvZhiBo;
    private EMConversation conversation;
    private ZhiBoMessageAdapter adapter;
    private InputMethodManager imm;
    private TextView tvSend, tvFansNo;
    /**
     * Sent as the type argument to both the live-info request and the online-count request.
     */
    private String UserType = "0";
    private String OnlineFans;
    /**
     * Screen width and height read once in init; every player size below is derived from them.
     */
    private int sw, sh;
    /**
     * One pair of params per orientation for the CenterLayout container and the VideoView;
     * onConfigurationChanged swaps between them.
     */
    private FrameLayout.LayoutParams clParamsLand;
    private FrameLayout.LayoutParams clParamsPortrait;
    private CenterLayout.LayoutParams vvParamsPortrait;
    private CenterLayout.LayoutParams vvParamsLand;
    public static final int TIMECHANGE = 10;
    /**
     * Period in milliseconds of the room clock, so each tick adds one minute to min.
     */
    private int intervalTime = 60000;
    private int hour, min;//播放视频之后直播间给定的时间
    /**
     * Created by the first TIMECHANGE message only; once it is non-null, later messages do not
     * schedule a second chain of ticks.
     */
    private myRun run;
    private EMChatRoomChangeListener roomListener;
    private long exitTime = 0;//退出系统时间

    @Override
    @SuppressLint("NewApi")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If the library check fails, the method returns before setContentView, so no views,
        // timers or requests are set up.
        if (!LibsChecker.checkVitamioLibs(this))
            return;
        UserType = CircleConstant.CIRCLE_TYPE + "";
        MobclickAgent.onEvent(this, "播放视频");
        setContentView(R.layout.zhibo_activity);
        setTitleBarVisible(true);
        setLeftTitleEnable(false);
        init();
        initZhibo();
        // A 3-second timer with 1-second ticks that keeps the send button unclickable while it
        // shows the remaining whole seconds, then restores the send label and clickability.
        cdt = new CountDownTimer(3 * 1000, 1000) {
            public void onTick(long millisUntilFinished) {
                tvSend.setText(millisUntilFinished / 1000 + "s");
                tvSend.setClickable(false);
            }

            public void onFinish() {
                tvSend.setText("发送");
                tvSend.setClickable(true);
            }
        };
    }

    public void click(View v) {
        if (v.getId() == R.id.fl_video) {
            // When c.e(this) is true, the play data is fetched at once; otherwise the same fetch
            // runs only after the user confirms the dialog.
            if (c.e(this)) {
                shouldPlay = true;
                getPlayData();
            } else {
                ZhiBoRoomActivity.this.showDialog("观看视频会产生较大流量\n建议在WiFi环境下观看", "依然要看", "取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ZhiBoRoomActivity.this.dissDialog();
                        shouldPlay = true;
                        getPlayData();
                    }
                });
            }
        } else if (v.getId() == R.id.btn_send) {
            // The text is checked only when c.c(this) is true. Text that is blank after trimming
            // is rejected, and so is text longer than 140 chars, so "   " and a 141-char message
            // never reach sendText.
            if (c.c(this)) {
                String text = et.getText().toString();
                if ("".equals(text.trim())) {
                    showToastShort(getString(R.string.cannotbenull));
                } else if (text.length() > 140) {
                    showToastShort("发送内容不能超过140个字符");
                } else {
                    sendText(text);
                }
            } else {
                showToastShort("当前网络不可用");
            }
        }
    }


    /**
     * Callers include the banner tap, initZhibo on create, and sendText when no conversation
     * exists yet. Every success overwrites url, the clock values and GroupID with the server's
     * latest values.
     */
    private void getPlayData() {
        showProgress();
        GetZhiboInfo.getInstance(this).getData(UserType, new ApiCallback<LiveInfo>() {

            @Override
            public void onSuccess(LiveInfo model) {
                dissProgress();
                // The count is shown here once; after that, the 30-second poll in updataOnline
                // overwrites it.
                tvFansNo.setText(model.getAct().getOnlineFans() + "人正在观看");
                url = model.getAct().getLiveURL();
                hour = model.getAct().getH();
                min = model.getAct().getM();
                GroupID = model.getAct().getGroupid();
                ImageUtil.display(model.getAct().getActBanner(), ivVideo);
                // Playback needs both a pending tap and a URL containing "http"; an empty or null
                // URL only shows the not-ready toast and leaves shouldPlay set for the next fetch.
                if (shouldPlay) {
                    if (url != null && url.length() > 0 && url.contains("http")) {
                        ZhiBoRoomActivity.this.playVideo();
                    } else {
                        showToastShort("视频未准备就绪，请稍候");
                    }
                }
                // Redraws the clock from the server's hour and min; the run guard in the handler
                // keeps a repeated fetch from starting a second tick chain.
                handler.sendEmptyMessage(TIMECHANGE);
                // INIT IM群聊室
                initGroup();
            }


            @Override
            public void onFailure(Result<LiveInfo> data) {
                dissProgress();
                // A failure shows the server text only when there is some; otherwise it fails
                // silently after hiding the progress indicator.
                if (!TextUtils.isEmpty(data.text)) {
                    showToastShort(data.text);
                }
            }

        });
    }

    private void playVideo() { // 播放视频
        // Cleared first so that a later getPlayData, such as the one from sendText, does not
        // restart the stream.
        shouldPlay = false;
        findViewById(R.id.fl_video).setVisibility(View.GONE);
        findViewById(R.id.fl_vv).setVisibility(View.VISIBLE);
        showProgress();
        // The progress indicator shown above is dismissed in onPrepared or onError, whichever the
        // player reaches.
        vv.setVideoPath(url);
        vv.requestFocus();
    }

    private void init() {
        setTitle("直播间");
        tvFansNo = (TextView) findViewById(R.id.tv_zhibofansNo);
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        ll1 = (LinearLayout) findViewById(R.id.llDayContainer);
        ll2 = (LinearLayout) findViewById(R.id.llHourContainer);
        //实现listview操作逻辑
        lvZhiBo = (ListView) findViewById(R.id.lvZhiBo);
        //评论操作模块
        et = (EditText) findViewById(R.id.et_zhibojian);
        tvSend = (TextView) findViewById(R.id.btn_send);
        // Scrolls the root view so that the comment bar stays above the soft keyboard; see
        // controlKeyboardLayout.
        controlKeyboardLayout(findViewById(R.id.ll_rootView), findViewById(R.id.comment_bottom_bar));
        sw = CommonUtils.getScreenWidth(this);
        sh = CommonUtils.getScreenHeight(this);
        ivVideo = (ImageView) findViewById(R.id.iv_zhibo);
        // A 16:9 box across the full width; for a width of 1080 px the height is 1080*9/16 = 607
        // after integer division.
        FrameLayout.LayoutParams fParamsPortrait = new FrameLayout.LayoutParams(sw, sw * 9 / 16);
        clParamsLand = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        clParamsPortrait = new FrameLayout.LayoutParams(
                sw, sw * 9 / 16);
        clParamsLand.gravity = Gravity.CENTER;
        clParamsPortrait.gravity = Gravity.CENTER;
        // set size of the playing video
        vvParamsPortrait = new CenterLayout.LayoutParams(
                sw, sw * 9 / 16, 0, 0);
        // The landscape default is sh by sw, which treats the portrait height as the landscape
        // width; onPrepared replaces it with a size fitted to the video.
        vvParamsLand = new CenterLayout.LayoutParams(sh,
                sw, 0, 0);
        ivVideo.setLayoutParams(fParamsPortrait);
        // find vitamio VideoView and CenterLayout
        vv = (VideoView) findViewById(R.id.vv);
        cl = (CenterLayout) findViewById(R.id.cl);
        cl.setLayoutParams(clParamsPortrait);
        vv.setKeepScreenOn(true);
        // if true, disable all default layout params
        vv.setUseCustomerLayoutParams(true);
        vv.setLayoutParams(vvParamsPortrait);
        // Sets the player buffer to 128 KiB.
        vv.setBufferSize(128 * 1024);
        vv.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                //set vv orientation auto
                ZhiBoRoomActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                int videoWidth = vv.getVideoWidth();
                int videoHeight = vv.getVideoHeight();
                dissProgress();
                // Returning on a zero height avoids dividing by zero below, and leaves the default
                // params in place.
                if (videoHeight == 0)
                    return;

                // find next size that matches cl
                if (((float) videoWidth / videoHeight) >= (16.0f / 9.0f)) {
                    vvParamsPortrait.width = sw;
                    vvParamsPortrait.height = sw * videoHeight / videoWidth;
                } else {
                    vvParamsPortrait.width = videoWidth * (sw * 9 / 16) / videoHeight;
                    vvParamsPortrait.height = sw * 9 / 16;
                }

                // Fit the video inside an sh-by-sw landscape screen. With 1920x1080, a 640x480
                // video (1.78 >= 1.33) gets 640*1080/480 = 1440 x 1080. A 1920x800 video (ratio
                // 2.4) gets 1920 x 800*1920/1920 = 1920x800.
                if ((float) sh / sw >= (float) videoWidth / videoHeight) {
                    vvParamsLand.width = videoWidth * sw / videoHeight;
                    vvParamsLand.height = sw;
                } else {
                    vvParamsLand.width = sh;
                    vvParamsLand.height = videoHeight * sh / videoWidth;
                }
                // Only the portrait params are applied here; onConfigurationChanged applies
                // vvParamsLand when the device turns.
                vv.setLayoutParams(vvParamsPortrait);
            }
        });
        vv.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Shows the banner again in place of the player, so another tap can start a new
                // getPlayData and playback.
                findViewById(R.id.fl_video).setVisibility(View.VISIBLE);
                findViewById(R.id.fl_vv).setVisibility(View.GONE);
                ZhiBoRoomActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        });
        vv.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                findViewById(R.id.fl_video).setVisibility(View.VISIBLE);
                findViewById(R.id.fl_vv).setVisibility(View.GONE);
                ZhiBoRoomActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                dissProgress();//点击播放时加载进度
                showToastShort("视频错误");
                return false;
            }
        });

    }

    @Override
    @SuppressLint("NewApi")
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Landscape hides the title bar and info panel and goes full screen, using the params that
        // onPrepared computed; portrait restores all of them.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            findViewById(R.id.ll_rootView).setBackgroundColor(getResources().getColor(R.color.black));
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            this.setTitleBarVisible(false);
            findViewById(R.id.ll_zhiboinfo).setVisibility(View.GONE);
            cl.setLayoutParams(clParamsLand);
            vv.setLayoutParams(vvParamsLand);
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            findViewById(R.id.ll_rootView).setBackgroundColor(getResources().getColor(R.color.main_bg));
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            this.setTitleBarVisible(true);
            findViewById(R.id.ll_zhiboinfo).setVisibility(View.VISIBLE);
            cl.setLayoutParams(clParamsPortrait);
            vv.setLayoutParams(vvParamsPortrait);
        }
    }

    @Override
    public void onBackPressed() {
        // While the video plays, leaving needs two presses through ExitPlay; otherwise a single
        // press stops the player and finishes.
        if (vv.isPlaying()) {
            ExitPlay();
        } else {
            vv.stopPlayback();
            vv.setUseCustomerLayoutParams(false);
            finish();
        }
    }

    //再按一次退出播放
    public void ExitPlay() {
        // exitTime starts at 0, so the first press always shows the toast. A second press within
        // 2000 ms finishes: for example, a press 1500 ms later fails the > 2000 test and exits.
        if ((System.currentTimeMillis() - exitTime) > 2000) {
            showToastShort("再按一次退出播放");
            exitTime = System.currentTimeMillis();
        } else {
            vv.stopPlayback();
            vv.setUseCustomerLayoutParams(false);
            finish();
        }
    }

    //直播间计时Handler
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case TIMECHANGE:
                    // Clears both containers before each redraw so the digits replace the old ones
                    // instead of piling up.
                    ll1.removeAllViews();
                    ll2.removeAllViews();
                    // Pads single digits, so min = 5 is drawn as "05"; ll2 holds minutes and ll1
                    // holds hours.
                    if (min < 10) {
                        CommonUtils.addSmallerNumberView(ZhiBoRoomActivity.this, "0" + min, ll2);
                    } else {
                        CommonUtils.addSmallerNumberView(ZhiBoRoomActivity.this, min + "", ll2);
                    }
                    if (hour < 10) {
                        CommonUtils.addSmallerNumberView(ZhiBoRoomActivity.this, "0" + hour, ll1);
                    } else {
                        CommonUtils.addSmallerNumberView(ZhiBoRoomActivity.this, hour + "", ll1);
                    }
                    // Only the first message starts the chain; after that, change() reposts run
                    // itself every intervalTime.
                    if (run == null) {
                        run = new myRun();
                        handler.postDelayed(run, intervalTime);
                    }
                    break;
            }
        }
    };

    private void initZhibo() {
        timer = new Timer();
        // The viewer-count poll starts at once and then repeats every 30 seconds, separately from
        // the live-info fetch.
        updataOnline(30);
        getPlayData();
    }

    private void change() {
        // Rolls minutes into hours, so 1:59 becomes 2:00; hours are not wrapped.
        if (min == 59) {
            min = 0;
            hour++;
        } else {
            min++;
        }
        handler.sendEmptyMessage(TIMECHANGE);
        // Reposts the same runnable, which is what keeps the clock ticking after the first delay
        // from the handler.
        handler.postDelayed(run, intervalTime);
    }

    //直播间计时Runnable
    class myRun implements Runnable {
        @Override
        public void run() {
            change();
        }
    }

    private void updataOnline(int time) {
        // The first run has no delay, and the period is time seconds, so 30 gives one request
        // every 30000 ms on the Timer's thread.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                UpdataOnlineData.getInstance(ZhiBoRoomActivity.this).getData(UserType, new ApiCallback<UpdataOlineItem>() {
                    @Override
                    public void onSuccess(UpdataOlineItem item) {
                        tvFansNo.setText(item.getOnlineFans() + "粉丝正在观看");
                    }

                    @Override
                    public void onFailure(Result<UpdataOlineItem> result) {

                    }
                });
            }
        }, 0, time * 1000);
    }

    /**
     * INIT IM群聊室
     */
    private void initGroup() {
        CommonUtils.setMsgSpeaker(false);
        // 加入群聊室
        EMChatManager.getInstance().joinChatRoom(GroupID, new EMValueCallBack<EMChatRoom>() {
            @Override
            public void onSuccess(final EMChatRoom value) {
                // The join callback is not assumed to be on the UI thread, so the list and adapter
                // setup is posted to it.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        room = EMChatManager.getInstance().getChatRoom(GroupID);
                        // 聊天室会话
                        conversation = EMChatManager.getInstance().getConversationByType(
                                GroupID, EMConversation.EMConversationType.ChatRoom);
                        // Marks the history as read before the adapter is built from the
                        // conversation.
                        conversation.markAllMessagesAsRead();
                        // 获取聊天消息
                        final List<EMMessage> msgs = conversation.getAllMessages();
                        int msgCount = msgs != null ? msgs.size() : 0;
                        // Preloads history only when memory holds fewer messages than the total
                        // and fewer than 20. For example, with 3 in memory and 50 in total, it
                        // loads 20 more older than the first one in memory; with none in memory it
                        // passes a null id.
                        if (msgCount < conversation.getAllMsgCount() && msgCount < 20) {
                            String msgId = null;
                            if (msgs != null && msgs.size() > 0) {
                                msgId = msgs.get(0).getMsgId();
                            }
                            conversation.loadMoreGroupMsgFromDB(msgId, 20);
                        }
                        adapter = new ZhiBoMessageAdapter(ZhiBoRoomActivity.this, conversation, GroupID);
                        lvZhiBo.setAdapter(adapter);
                        // 聊天室监听器
                        if (roomListener == null) {
                        roomListener = new EMChatRoomChangeListener() {
                            @Override
                            public void onChatRoomDestroyed(String roomId, String roomName) {
                                // Only events for this room's GroupID matter; a destroyed room
                                // closes the screen.
                                if (roomId.equals(GroupID)) {
                                    ZhiBoRoomActivity.this.finish();//群聊被销毁时，退出activity
                                }
                            }

                            @Override
                            public void onMemberJoined(String roomId, String participant) {
                            }

                            @Override
                            public void onMemberExited(String roomId, String roomName, String participant) {
                            }

                            @Override
                            public void onMemberKicked(String roomId, String roomName, String participant) {
                                // Leaves the room and closes only when the kicked participant is
                                // the current user.
                                if (roomId.equals(GroupID)) {
                                    String currentUser = EMChatManager.getInstance().getCurrentUser();
                                    if (currentUser.equals(participant)) {
                                        EMChatManager.getInstance().leaveChatRoom(GroupID);
                                        ZhiBoRoomActivity.this.finish();
                                    }
                                }
                            }
                        };
                        EMChatManager.getInstance().addChatRoomChangeListener(roomListener);
                        }
                    }
                });

            }

            @Override
            public void onError(int error, String errorMsg) {
            }
        });
    }

    private void exitGrop() {
        // Leaving is skipped when no GroupID was ever received; event unregistration runs in
        // either case.
        if (GroupID != null) {
            //如果当前在群聊天窗口，则退出群聊
            EMChatManager.getInstance().leaveChatRoom(GroupID);
        }
        EMChatManager.getInstance().unregisterEventListener(this);
    }

    /////new IM msg
    @Override
    public void onEvent(EMNotifierEvent event) {
        // All four subscribed event types, namely new, offline, delivery-ack and read-ack
        // messages, lead to the same list refresh.
        switch (event.getEvent()) {
            case EventNewMessage: {
                refreshUIWithNewMessage();
                break;
            }
            case EventDeliveryAck: {
                refreshUIWithNewMessage();
                break;
            }
            case EventReadAck: {
                refreshUIWithNewMessage();
                break;
            }
            case EventOfflineMessage: {
                refreshUIWithNewMessage();
                break;
            }
            default:
                break;
        }
    }

    private void sendText(String content) {
        // Without a conversation the text is not sent; it stays in the box, and getPlayData is run
        // again so that its success can join the room for a later attempt.
        if (conversation == null) {
            getPlayData();//由于现在播放时取得群GroupID
        } else if (content.length() > 0) {
            EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
            message.setChatType(EMMessage.ChatType.ChatRoom);
            TextMessageBody txtBody = new TextMessageBody(content);
            // 设置消息body
            message.addBody(txtBody);
            // 设置要发给谁,用户username或者群聊groupid
            message.setReceipt(GroupID);
            // The nickname attribute comes from the display name in the patient version and from
            // the partner name otherwise.
            if (MedicalDisplayUtils.isPatientVersion(this)) {
                message.setAttribute("FromNickname", UserInfoCache.getDisplayName());
            } else {
                message.setAttribute("FromNickname", UserInfoCache.getPartnerName());
            }
            message.setAttribute("isLiveGroup", "TRUE");
            // Added to the conversation before sending, so the message is already in the data the
            // adapter shows when the callback refreshes.
            conversation.addMessage(message);
            // Both success and error refresh the list, scroll to the last row and clear the input,
            // on the UI thread.
            EMChatManager.getInstance().sendMessage(message, new EMCallBack() {
                @Override
                public void onSuccess() {
                    runOnUiThread(new Runnable() {
                        public void run() {
                            // clear the editview
                            adapter.refresh();
                            lvZhiBo.setSelection(lvZhiBo.getCount() - 1);
                            et.setText("");
                        }
                    });
                }

                @Override
                public void onError(int arg0, String arg1) {
                    runOnUiThread(new Runnable() {
                        public void run() {
                            adapter.refresh();
                            lvZhiBo.setSelection(lvZhiBo.getCount() - 1);
                            et.setText("");
                        }
                    });
                }

                @Override
                public void onProgress(int arg0, String arg1) {

                }
            });
        }
        // The keyboard is hidden on every path, including the one where no conversation exists
        // yet.
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(
                Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(et.getWindowToken(), 0);
    }

    private void refreshUIWithNewMessage() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // 聊天室尚未加入时没有adapter
                if (adapter == null) {
                    return;
                }
                adapter.refresh();
                // Scrolls to the last row so the newest message is visible.
                lvZhiBo.setSelection(lvZhiBo.getCount() - 1);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registers for four event types each time the screen resumes; onStop unregisters, so
        // messages that arrive while stopped do not refresh the list.
        EMChatManager.getInstance().registerEventListener(this,
                new EMNotifierEvent.Event[]{EMNotifierEvent.Event.EventNewMessage,
                        EMNotifierEvent.Event.EventOfflineMessage,
                        EMNotifierEvent.Event.EventDeliveryAck, EMNotifierEvent.Event.EventReadAck,});
    }

    @Override
    protected void onStop() {
        EMChatManager.getInstance().unregisterEventListener(this);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Releases the player, cancels the viewer-count poll and removes all pending clock
        // messages and runnables before leaving the room.
        if (vv != null) {
            vv.stopPlayback();
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        handler.removeCallbacksAndMessages(null);
        if (roomListener != null) {
            // Removed here so that a destroyed activity no longer receives room destruction or
            // kick events.
            EMChatManager.getInstance().removeChatRoomChangeListener(roomListener);
            roomListener = null;
        }
        exitGrop();
        super.onDestroy();
    }

    /**
     * 处理软键盘显示时，判断是否盖住了布局，如果盖住了就滚动
     */
    private void controlKeyboardLayout(final View root, final View scrollToView) {
        root.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // If more than 100 px of the root view falls below the visible frame, the keyboard
                // is treated as shown. For example, a root view 1920 px high with rect.bottom =
                // 1100 leaves 820 px hidden; a bar at y = 1700 that is 120 px high then scrolls
                // the root by 1820 - 1100 = 720 px.
                Rect rect = new Rect();
                // 获取root在窗体的可视区域
                root.getWindowVisibleDisplayFrame(rect);
                // 获取root在窗体的不可视区域高度(被其他View遮挡的区域高度)
                int rootInvisibleHeight = root.getRootView().getHeight() - rect.bottom;
                // 若不可视区域高度大于100，则键盘显示
                if (rootInvisibleHeight > 100) {
                    int[] location = new int[2];
                    // 获取scrollToView在窗体的坐标
                    scrollToView.getLocationInWindow(location);
                    // 计算root滚动高度，使scrollToView在可见区域的底部
                    int srollHeight = (location[1] + scrollToView.getHeight())
                            - rect.bottom;
                    // Scrolls so that the bottom edge of scrollToView lines up with the bottom of
                    // the visible area; when the keyboard hides, the scroll goes back to 0.
                    root.scrollTo(0, srollHeight);
                } else {
                    // 键盘隐藏
                    root.scrollTo(0, 0);
                }
            }
        });
    }
}
