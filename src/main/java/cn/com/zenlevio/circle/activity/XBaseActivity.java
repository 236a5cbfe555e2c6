/*
 * Base activity over BaseActivity that adds a lazily created progress dialog, one reusable message
 * dialog and Volley request cancellation. onStop cancels every queued request tagged with the
 * concrete subclass name. The message dialog is created and styled once by setDialogLayoutParams,
 * and each show call inflates a fresh content view into it. As a result only one message shows at
 * a time, and dissDialog closes whichever was shown last.
 */
package cn.com.zenlevio.circle.activity;

import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import cn.com.zenlevio.circle.R;
import cn.com.zenlevio.circle.net.VolleyRequestClient;
import cn.com.zenlevio.circle.utils.CommonUtils;
import cn.com.zenlevio.circle.widget.CustomerProgressDialog;
import cn.com.zenlevio.common.activity.BaseActivity;

public class XBaseActivity extends BaseActivity {
	private CustomerProgressDialog pd;
	private Dialog dialog;
	private Dialog bottomDialog;
	
	/**
	 * 请求队列数据监听, 销毁所有属于该Activity的请求
	 */
	@Override
	protected void onStop() {//请求释放
		// Only requests tagged with the subclass's fully qualified class name are cancelled. This
		// happens before super.onStop().
		VolleyRequestClient.getInstance(this).getRequestQueue().cancelAll(getClass().getName());
		super.onStop();
	}
	
	
	/**
	 * 是否有权限发言 
	 */
	protected boolean isAuthorization(){
		// Returns true unconditionally; subclasses can override it.
		return true;
	}
	protected void showAuthorizationFaiulreDialog(){
		// Shares the dialog field with showDialog. The OK button and divider are hidden on a
		// freshly inflated view, so a later showDialog shows OK again.
		if(dialog == null) {
			dialog = new Dialog(this);
			setDialogLayoutParams(dialog, 140, Gravity.CENTER);
		}
		View dlgView = getLayoutInflater().inflate(R.layout.dialog_view, null);
		TextView msgView = (TextView) dlgView.findViewById(R.id.tv_dialog_msg);
		Button btnOk= (Button ) dlgView.findViewById(R.id.btn_ok);
		Button btnCancle = (Button) dlgView.findViewById(R.id.btn_cancle);
		msgView.setText("您当前无权限进行此操作");
		btnCancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		btnOk.setVisibility(View.GONE);
		dlgView.findViewById(R.id.line).setVisibility(View.GONE);
		dialog.setContentView(dlgView, new ViewGroup.LayoutParams(CommonUtils.getScreenWidth(this)-140, ViewGroup.LayoutParams.WRAP_CONTENT));
		dialog.show();
	}
	
	
	public void showProgress(){
		// Created once and reused; touches outside do not dismiss it.
		if(pd == null){
			pd = CustomerProgressDialog.createDialog(this);
			pd.setCanceledOnTouchOutside(false);
		}
		pd.show();
	}
	public void dissProgress(){
		// Does nothing when showProgress was never called.
		if(pd != null){
			pd.dismiss();
		}
	}
	
	/**
	 * dialog提示框:msg提示语，dlgBtnListener监听器
	 */
	public void showDialog(String msg,View.OnClickListener dlgBtnListener){
		// Window feature and size are applied only on first creation, since requestWindowFeature
		// must run before any content is set.
		if(dialog == null){
			dialog = new Dialog(this);
			setDialogLayoutParams(dialog, 140, Gravity.CENTER);
		}
		View dlgView = getLayoutInflater().inflate(R.layout.dialog_view, null);
		TextView msgView = (TextView) dlgView.findViewById(R.id.tv_dialog_msg);
		Button btnOk= (Button ) dlgView.findViewById(R.id.btn_ok);
		Button btnCancle = (Button) dlgView.findViewById(R.id.btn_cancle);
		msgView.setText(msg);
		btnCancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		// Cancel always just dismisses, while OK runs only the caller's listener, which has to
		// close the dialog itself, as ReplyOwnerTieziActivity does through dissDialog.
		btnOk.setOnClickListener(dlgBtnListener);
		// Content width is the screen width minus 140 px, for example 1080 gives 940.
		dialog.setContentView(dlgView, new ViewGroup.LayoutParams(CommonUtils.getScreenWidth(this)-140, ViewGroup.LayoutParams.WRAP_CONTENT));
		dialog.show();
	}
	/**
	 * Same as the two-argument form but with caller-supplied button captions.
	 */
	public void showDialog(String msg,String btn1Txt,String btn2Txt,View.OnClickListener dlgBtnListener){
		if(dialog == null){
			dialog = new Dialog(this);
			setDialogLayoutParams(dialog, 140, Gravity.CENTER);
		}
		View dlgView = getLayoutInflater().inflate(R.layout.dialog_view, null);
		TextView msgView = (TextView) dlgView.findViewById(R.id.tv_dialog_msg);
		Button btnOk= (Button ) dlgView.findViewById(R.id.btn_ok);
		Button btnCancle = (Button) dlgView.findViewById(R.id.btn_cancle);
		msgView.setText(msg);
		btnOk.setText(btn1Txt);
		btnCancle.setText(btn2Txt);
		btnCancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		btnOk.setOnClickListener(dlgBtnListener);
		dialog.setContentView(dlgView, new ViewGroup.LayoutParams(CommonUtils.getScreenWidth(this)-140, ViewGroup.LayoutParams.WRAP_CONTENT));
		dialog.show();
	}
	public void dissDialog(){
		if(dialog != null){
			dialog.dismiss();
		}
	}

	protected void dissmissBottomDialog() {
		if(bottomDialog != null){
			bottomDialog.dismiss();
		}
	}
	/**
	 * @param gravity 设置dialog出现的位置  
	 * @param horizontalMargin 两边的空隙
	 */
	private void setDialogLayoutParams(Dialog dia,int horizontalMargin,int gravity){
		dia.requestWindowFeature(Window.FEATURE_NO_TITLE);
		Window window = dia.getWindow();
		WindowManager.LayoutParams wl = window.getAttributes();
		window.setGravity(gravity);
		// Width is the screen width minus horizontalMargin. A dimAmount of 0 leaves the activity
		// behind undimmed, and outside touches do not cancel.
		wl.width = CommonUtils.getScreenWidth(this) - horizontalMargin;
		wl.type = WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG;
		wl.dimAmount = 0.0f;
		window.setAttributes(wl);
		window.setWindowAnimations(android.R.style.Animation_Dialog);
		dia.setCanceledOnTouchOutside(false);
	}

	protected void setTitleBarVisible(boolean visible){
		this.getTitleBarView().setVisibility(visible?View.VISIBLE:View.GONE);
	}
	/**
	 * Returns the view already cast to the type the caller expects; a mismatch throws
	 * ClassCastException at the call site.
	 */
	protected <T extends View> T $(int id) {
		return super.findViewById(id);
	}
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}
}
