/*
 * Binds cursor rows of friend-request system messages to list items and handles accept, refuse and
 * avatar taps on them. bindView reads each row as a RecentConversation and shows the sender,
 * content and avatar. It shows accept and refuse buttons or a result text depending on message
 * status, and stores the message type and target user id as tags on the clickable views. Button
 * taps go through doAcceptOrNot to doYesAddFriends, which sends a reply action via the hosting
 * BaseActivity. When the reply reports status "0", it updates the message status and, on accept,
 * adds a contact relation, all in one content-provider batch. Avatar taps post a JumpEvent on
 * EventBus instead.
 */
package cn.com.zenlevio.patient.adapter;

import android.content.ContentProviderOperation;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.lorravel.patient.R;
import cn.com.lo.action.ActionCallback;
import cn.com.lo.util.Logger;
import cn.com.zenlevio.common.activity.BaseActivity;
import cn.com.zenlevio.common.adapter.JavaBeanBaseAdapter;
import cn.com.zenlevio.common.constant.IntentExtras;
import cn.com.zenlevio.common.store.bean.ContactRelation;
import cn.com.zenlevio.common.store.bean.RecentConversation;
import cn.com.zenlevio.common.store.utils.DBUtils;
import cn.com.zenlevio.common.utils.MedicalDisplayUtils;
import cn.com.zenlevio.common.utils.UserInfoCache;
import cn.com.zenlevio.im.event.JumpEvent;
import cn.com.zenlevio.logic.core.patient.PatientLogic;

import com.nostra13.universalimageloader.core.ImageLoader;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class SystemtMessageAdapter extends JavaBeanBaseAdapter.BaseCursorAdapter implements View.OnClickListener {


	private String TAG = SystemtMessageAdapter.class.getSimpleName();
	/**
	 * Must be a BaseActivity, because doYesAddFriends casts it to show the progress indicator and
	 * send the action.
	 */
	private Context mContext;
	public SystemtMessageAdapter(Context context,int layoutRes) {
		super(context,layoutRes);
		mContext = context;
	}

	@Override
	public RecentConversation getItem(int position) {
		// Converts the cursor row at this position into a RecentConversation through DBUtils
		// instead of returning the raw cursor.
		return DBUtils.getInstance(mContext).getObjFromCursor((Cursor)super.getItem(position), RecentConversation.class);
	}
	@Override
	protected void bindView(JavaBeanBaseAdapter.JavaBeanViewHolder holder, Cursor cursor) {
		ImageView imageView = (ImageView) holder.findCachedViewById(R.id.im_sys_msg_image);
		TextView name = (TextView) holder.findCachedViewById(R.id.tv_sys_msg_name);
		Button btnAgree = (Button)  holder.findCachedViewById(R.id.btn_sys_msg_accept);
		Button refuse = (Button)  holder.findCachedViewById(R.id.btn_sys_msg_not_accept);
		TextView  applytext = (TextView) holder.findCachedViewById(R.id.tv_sys_msg_apply);
		TextView  tvicon = (TextView) holder.findCachedViewById(R.id.tv_sys_msg_text);
		// One listener serves every row, so the tags set below are how onClick knows which message
		// and user a tap belongs to. They are set on every bind because row views are recycled.
		imageView.setOnClickListener(this);
		btnAgree.setOnClickListener(this);
		refuse.setOnClickListener(this);
		RecentConversation recent = DBUtils.getInstance(mContext).getObjFromCursor(cursor, RecentConversation.class);
		Integer state = recent.getMessageStatus();
		Integer messageType = recent.getMessageType();
		String userId = recent.getTarget();
		imageView.setTag(R.id.msg_type_tag, messageType);
		imageView.setTag(R.id.contact_user_id, userId);
		
		btnAgree.setTag(R.id.msg_type_tag, messageType);
		btnAgree.setTag(R.id.contact_user_id, userId);
		refuse.setTag(R.id.msg_type_tag, messageType);
		refuse.setTag(R.id.contact_user_id, userId);
		
		
		
		//1 已同意 0 不同意 -1 待审核
		if(1 == state){//同意
			btnAgree.setVisibility(View.GONE);
			refuse.setVisibility(View.GONE);
			applytext.setVisibility(View.VISIBLE);
			applytext.setText(R.string.text_is_accept);
		}else if(state == 0){//不同意
			btnAgree.setVisibility(View.GONE);
			refuse.setVisibility(View.GONE);
			applytext.setVisibility(View.VISIBLE);
			applytext.setText(R.string.text_is_refuse);
		}else if(-1 == state){//待审核
			btnAgree.setVisibility(View.VISIBLE);
			refuse.setVisibility(View.VISIBLE);
			applytext.setVisibility(View.GONE);
		}
		
		  // Type 3 shows the nickname as is and type 2 appends 患者. These are the same two types
		  // that doAcceptOrNot and jump handle.
		  if(3==messageType)
		   {
			   name.setText(recent.getSenderNickname());
			   
		   }
		   else if(2==messageType)
		   {
			   name.setText(String.format("%s 患者",recent.getSenderNickname()));
		   }
		  
		  tvicon.setText(recent.getContent());
		  // The avatar field is a path appended to the image base URL. An empty or null path falls
		  // back to the default drawable.
		  if(!TextUtils.isEmpty(recent.getAvatar()))
		  ImageLoader.getInstance().displayImage(UserInfoCache.getImageBaseUrl()+recent.getAvatar(), imageView);
		  else
			  imageView.setImageResource(R.drawable.default_avatar);
	}
	@Override
	public void onClick(View view) {
		// Accept passes state 1 and refuse passes 0; on success these same values are written back
		// into message_status.
		int viewid = view.getId();
		if(viewid == R.id.btn_sys_msg_accept){//同意按钮
			doAcceptOrNot(view,1);
		}else if(viewid == R.id.btn_sys_msg_not_accept){//不同意按钮
			doAcceptOrNot(view,0);
		}else if(viewid == R.id.im_sys_msg_image){//头像跳转
			jump(view);
		}
	}
	
	private void jump(View view){
		// Reads the tags set in bindView. Message type 3 becomes type extra 2 and type 2 becomes
		// 1; any other type sends only the user id. The intent is not started here but travels
		// inside the event to whatever subscribes to JumpEvent.
		int msgType = (int)view.getTag(R.id.msg_type_tag);
		String senderId  = (String) view.getTag(R.id.contact_user_id);
		JumpEvent event  = new JumpEvent();
		Intent intent =  new Intent();
		intent.putExtra(IntentExtras.userId, senderId);
		if(3==msgType){
			intent.putExtra(IntentExtras.type, 2);
		}else if(2==msgType){
			intent.putExtra(IntentExtras.type, 1);
		}
		event.setIntent(intent);
		EventBus.getDefault().post(event);
	}
	private void doAcceptOrNot(View view,int state){
		// Stores the chosen state on the clicked button so doYesAddFriends can read it back from
		// the same view. Message types other than 3 and 2 do nothing.
		view.setTag(R.id.msg_state, state);
		int msgType = (int)view.getTag(R.id.msg_type_tag);
		String actionCode = null;
		switch (msgType) {
		case 3:
			//同意加好友
			//或拒绝
			actionCode= "3011";
			doYesAddFriends(view,actionCode);
			break;
		case 2:
			//同意加好友
			//或拒绝
			actionCode= "2114";
			doYesAddFriends(view,actionCode);
			break;
		default:
			break;
		}
	}
	
	/**
	 * 同意或拒绝加好友
	 * @param view
	 * @param code 2114 患者加好友，3011 医生加好友
	 */
	private void doYesAddFriends(final View view,final String code){
		 // Both values come from tags on the clicked button; state is only ever 1 or 0 because
		 // onClick passes nothing else.
		 final String contactUserId  = (String) view.getTag(R.id.contact_user_id);
		 final int state  = (int)view.getTag(R.id.msg_state);
		  //更新加好友的状态
		  Logger.d(TAG, contactUserId);
		  Intent  requestIntent = new Intent(PatientLogic.class.getName()+":doReplyFriends");
		  requestIntent.putExtra(IntentExtras.userId, contactUserId);
		  // addType 1 means accept and 2 means refuse; relationType below is 2 for code 2114 and 3
		  // for 3011.
		  if(1 == state){
			  requestIntent.putExtra(IntentExtras.addType, 1);
			  
		  }else if(state == 0){
			  requestIntent.putExtra(IntentExtras.addType, 2);
				  
			  
		  }
		  if("2114".equals(code)){//患者加好友
			  requestIntent.putExtra(IntentExtras.relationType, 2);
			  
		  }else if("3011".equals(code)){//医生加好友
			  requestIntent.putExtra(IntentExtras.relationType, 3);
			  
		  }
		  ((BaseActivity)mContext).showNetConnection();
		  ((BaseActivity)mContext).sendAction(requestIntent, new ActionCallback() {
			// 同意加好友之后要更新数据库
			@Override
			public final void callback(Intent brocastIntent) {
		    ((BaseActivity)mContext).dissNetConnection();
			// The progress indicator shown before sending is dismissed first, whatever the
			// outcome. Any status code other than "0" passes business_status_msg on with a short
			// duration and leaves the database untouched.
			String statusCode = brocastIntent.getStringExtra("business_status_code");
			if(!"0".equals(statusCode)){
				String statusType = brocastIntent.getStringExtra("business_status_msg");
				android.support.v4.app.c.a(mContext, statusType, Toast.LENGTH_SHORT).show();
			}else{
				try {
					// On success, the message row and, for an accept, the contact row are written
					// together in one applyBatch call.
					ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();
					ContentValues cv = new ContentValues();
					if(1 == state){
						cv.put("message_status", 1);
					}else if(state == 0){
						cv.put("message_status", 0);
					}
					// Selects this user's system message from the contact: target is the contact,
					// ower_id is the signed-in user, and message_category is "5".
					ContentProviderOperation operation = ContentProviderOperation.newUpdate(DBUtils.getInstance(mContext).getUri(RecentConversation.class))
	    									.withSelection("target =? AND ower_id =? AND message_category =? ", new String[]{contactUserId,UserInfoCache.getUserId(),"5"})
	    									.withValues(cv).build();
	    			operations.add(operation);
					// Accepting adds a ContactRelation row owned by the current user, with
					// group_type 2 for code 2114 and 1 for 3011.
					if(1 == state){
							Uri uri = DBUtils.getInstance(mContext).getUri(ContactRelation.class);
							ContentValues values = new ContentValues();
							values.put("user_id", contactUserId);
							values.put("ower_id", UserInfoCache.getUserId());		
						if("2114".equals(code)){//患者加好友
							values.put("group_type", 2);
							String[] selectionArgs = new String[]{contactUserId,"2",UserInfoCache.getUserId()};
							// The existence check runs before the batch. An existing row with the
							// same user, group and owner prevents a duplicate insert, while the
							// message status update still goes ahead.
							if(!MedicalDisplayUtils.existsWithSelection(mContext, uri, "user_id =? AND group_type =? AND ower_id =? ", selectionArgs)){
						           operation = ContentProviderOperation.newInsert(uri).withValues(values).build();
								   operations.add(operation);
							}
							
						}else if("3011".equals(code)){//医生加好友
							values.put("group_type", 1);
							String[] selectionArgs = new String[]{contactUserId,"1",UserInfoCache.getUserId()};
							if(!MedicalDisplayUtils.existsWithSelection(mContext, uri, "user_id =? AND group_type =? AND ower_id =? ", selectionArgs)){
						           operation = ContentProviderOperation.newInsert(uri).withValues(values).build();
								   operations.add(operation);
							}
						}
					}
					// Any exception from the existence checks or from applying the batch is caught
					// and only logged.
					mContext.getContentResolver().applyBatch(DBUtils.getInstance(mContext).getAuthority(), operations);
				} catch (Exception e) {
					Logger.e(TAG, e.getMessage());
				}
			}
			}
		} );
	}
	
}
