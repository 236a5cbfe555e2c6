/*
 * Shows either a remote guide page or the bundled user agreement in a WebView, chosen by an
 * integer extra on the launching intent. The type read in initView sets the title and the page to
 * load, and onKeyDown reads it again to decide how the back key behaves. Links open inside the
 * same WebView. The page's load progress switches the base activity's network indicator on and
 * off.
 */
package cn.com.zenlevio.patient.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import cn.com.lorravel.patient.R;
import cn.com.zenlevio.common.activity.BaseActivity;
import cn.com.zenlevio.common.constant.IntentExtras;

public class OperationGuideActivity extends BaseActivity {

    /**
     * Type values compared against the extra; any other value, including the default 0, finishes
     * the activity.
     */
    private static final int PATIENT_USER = 1;
    private static final int PATIENT_CAREER = 2;
    private static final int USER_AGREEMENT = 3;//用户协议
    private int type;
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_operation_guide);
        initView();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initView() {
        // A missing extra yields 0, which matches no constant and reaches the finish() branch.
        type = getIntent().getIntExtra(IntentExtras.key, 0);
        if (type == PATIENT_USER) {
            setTitle(R.string.activity_patient_zhinan);
        } else if (type == USER_AGREEMENT) {
            setTitle(R.string.user_agreement);
            // The agreement screen hides the left title control and adds an agree button that
            // closes the screen.
            setLeftTitleEnable(false);
            setWindowTitleRight(initRightView());
        } else {
            // finish() does not return from initView, so the WebView below is still set up, but no
            // URL is loaded for this type.
            finish();
        }

        webView = (WebView) findViewById(R.id.web_view);


        WebSettings webSettings = webView.getSettings();   //获取webSettings
        webSettings.setJavaScriptEnabled(true);     //设置javaScript属性


        if (type == PATIENT_USER) {
            webView.loadUrl("http://www.patient-app.example/patientGuide/");   //加载网页
        } else if (type == USER_AGREEMENT) {
            webView.loadUrl("file:///android_asset/user_agreement.html");   //加载我们的项目下面的asset文件夹下的前端界面
        }
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the URL here and returning true keeps every followed link inside this
                // WebView instead of handing it to another app.
                view.loadUrl(url);     //在该网站进行跳转时，不进行跳转，继续在同一网页显示该网站
                return true;
            }
        });

        // A cached copy is used whenever one exists, even if expired; the network is used only
        // when nothing is cached.
        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        webView.setWebChromeClient(
                new WebChromeClient() {
                    @Override
                    public void onProgressChanged(WebView view, int newProgress) {
                        // Only 100 hides the indicator, so each new navigation that reports lower
                        // progress shows it again.
                        if (newProgress == 100) {
                            dissNetConnection();
                        } else {
                            showNetConnection();
                        }
                    }
                }
        );

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {//监听现在是否有上一个页面，如果有返回上一个页面
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            // Back first walks the WebView history, one page per press, before any leaving of the
            // screen is considered.
            if (webView.canGoBack()) {//判断是否还能返回）
                webView.goBack();//返回网页
                return true;//将依次返回历史记录中的页面
            } else {
                if (type == USER_AGREEMENT) {
                    // Returning false without calling super leaves the agreement screen open; the
                    // agree button in the title bar is the way this class closes it.
                    return false;
                } else {
                    // Other types finish here and then still fall through to super.onKeyDown
                    // below.
                    finish();
                }//退出该activity
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    //初始化右侧布局
    private View initRightView() {
        View view = LayoutInflater.from(this).inflate(R.layout.title_right, null);
        TextView msgView = (TextView) view.findViewById(R.id.tv_title_view);
        msgView.setVisibility(View.VISIBLE);
        msgView.setText(R.string.agree);
        // Tapping agree only finishes the activity; nothing is recorded here.
        msgView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        return view;
    }
}
