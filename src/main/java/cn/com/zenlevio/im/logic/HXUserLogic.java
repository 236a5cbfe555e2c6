/*
 * Carries out user-level requests from AnyEvent attributes against the chat SDK: fetching the
 * contact list, logging in and out, and sending command messages that announce a contact being
 * added or removed. Each asynchronous call reports back by posting an event on the default
 * EventBus, with status code 10 from onSuccess and 11 from onError. The contact-list fetch is
 * synchronous and posts its result directly. No state is kept between calls.
 */
package cn.com.zenlevio.im.logic;

import android.text.TextUtils;

import cn.com.zenlevio.im.event.AnyEvent;
import cn.com.zenlevio.im.event.ContactEvent;
import cn.com.zenlevio.im.event.LoginEvent;
import cn.com.zenlevio.im.event.LogoutEvent;
import cn.com.zenlevio.im.type.BroadcastActions;

import com.easemob.EMCallBack;
import com.easemob.chat.CmdMessageBody;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMContactManager;
import com.easemob.chat.EMMessage;
import com.easemob.exceptions.EaseMobException;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 环信用户逻辑交互
 * 
 * <br/>包括：登陆,登出,通讯录，添加/删除好友通知
 */
public class HXUserLogic {

	/**
	 * 获取好友列表
	 */
	public void getContactUserNames(AnyEvent event){
    	// Stays null if the SDK throws, and the null list is still posted under "names", so
    	// receivers must handle null.
    	List<String> contactUserNames = null;
		try {
			contactUserNames = EMContactManager.getInstance().getContactUserNames();
		} catch (EaseMobException e) {
			e.printStackTrace();
		}
		
    	AnyEvent anyEvent = new AnyEvent();
    	anyEvent.setAction(BroadcastActions.contactUserNamesAction);
    	anyEvent.setAttribute("names", contactUserNames);
    	
    	EventBus.getDefault().post(anyEvent);
    }

	/**
	 * 登录
	 * @param event
	 */
	public void login(AnyEvent event){		
		// Both values are read with toString, so each attribute must be present; userId is final
		// so the callback can copy it into the success event.
		final String userId = event.getAttribute(BroadcastActions.extraUserId).toString();
		String password = event.getAttribute(BroadcastActions.extraPassword).toString();
		
		EMChatManager.getInstance().login(userId, password, new EMCallBack() {//回调 
			// This field shadows the method parameter; the error path posts it without a user id.
			LoginEvent event = new LoginEvent();
				@Override  
				public void onSuccess() {
					event.setStatusCode(10);
					event.setUserId(userId);
					EventBus.getDefault().post(event);
				}
				@Override
				public void onProgress(int progress, String status) {}
				@Override
				public void onError(int code, String message) {
					event.setStatusCode(11);
					EventBus.getDefault().post(event);
				}  
		});
	}
	
	/**
	 * 登出
	 * @param event
	 */
	public void logout(AnyEvent event){
		EMChatManager.getInstance().logout(new EMCallBack() {
				LogoutEvent logoutEvent = new LogoutEvent();
				@Override
				public void onSuccess() {
					logoutEvent.setStatusCode(10);
					EventBus.getDefault().post(logoutEvent);
				}
				@Override
				public void onProgress(int progress, String status) {}
				@Override
				public void onError(int code, String message) {
					logoutEvent.setStatusCode(11);
					EventBus.getDefault().post(logoutEvent);
				}
		});
	}
	
	/**
	 * 将好友申请消息发送给被查询人
	 * @param anyEvent
	 */
	public void addContactNotify(AnyEvent anyEvent){
		// Starts true and becomes false as soon as any of the seven profile attributes below is
		// non-empty.
		boolean isReply = true;//消息是否为回复信息
		/**
		 * 系统透传
		 */
		final EMMessage cmdMessage = EMMessage.createSendMessage(EMMessage.Type.CMD);
		//设置消息body
		String action = (String)anyEvent.getAttribute(BroadcastActions.extraAction);
		// The action string travels as the command body rather than as an attribute.
		CmdMessageBody body = new CmdMessageBody(action);
		//设置接收者
		cmdMessage.setReceipt((String)anyEvent.getAttribute(BroadcastActions.extraReceiver));
		//设置消息属性
		String head = (String)anyEvent.getAttribute("head");
		String name = (String)anyEvent.getAttribute("name");
		String msg = (String)anyEvent.getAttribute("msg");
		String applyType = (String)anyEvent.getAttribute("applyType");
		String style = (String)anyEvent.getAttribute("style");
		String uid = (String)anyEvent.getAttribute("uid");
		String trans_doc = (String)anyEvent.getAttribute("trans_doc");
		// These checks are separate ifs, not else-ifs, so every non-empty attribute is copied, not
		// just the first.
		if(!TextUtils.isEmpty(head)){
			cmdMessage.setAttribute("head", head);
			isReply = false;//有名片信息即为申请加为好友消息
		}if(!TextUtils.isEmpty(name)){
			cmdMessage.setAttribute("name", name);
			isReply = false;
		}if(!TextUtils.isEmpty(msg)){
			cmdMessage.setAttribute("msg", msg);
			isReply = false;
		}if(!TextUtils.isEmpty(applyType)){
			cmdMessage.setAttribute("applyType", applyType);
			isReply = false;
		}if(!TextUtils.isEmpty(uid)){
			cmdMessage.setAttribute("uid", uid);
			isReply = false;
		}if(!TextUtils.isEmpty(style)){
			cmdMessage.setAttribute("style", style);
			isReply = false;
		}if(!TextUtils.isEmpty(trans_doc)){
			cmdMessage.setAttribute("trans_doc", trans_doc);
			isReply = false;
		}
		//将是否为回复消息填充
		if(isReply){
			// Example: an event carrying only the action and receiver sets no profile attributes,
			// so the message gets "c" = "c" to mark it as a reply.
			cmdMessage.setAttribute("c", "c");
		}
		//发送透传消息
		cmdMessage.addBody(body);
		// The outcome is reported as a ContactEvent: 10 on success, 11 on error.
		EMChatManager.getInstance().sendMessage(cmdMessage, new EMCallBack() {
			ContactEvent contactEvent = new ContactEvent();
			@Override
			public void onSuccess() {
				contactEvent.setStatusCode(10);
				EventBus.getDefault().post(contactEvent);
			}
			@Override
			public void onProgress(int progress, String status) {}
			@Override
			public void onError(int code, String message) {
				contactEvent.setStatusCode(11);
				EventBus.getDefault().post(contactEvent);
			}
		});
	}
	
	
	/**
	 * 将删除申请消息发送给被删除人
	 * @param anyEvent
	 */
	public void deleteContactNotify(AnyEvent anyEvent){
		/**
		 * 系统透传
		 */
		final EMMessage cmdMessage = EMMessage.createSendMessage(EMMessage.Type.CMD);
		//设置消息body
		String action = (String)anyEvent.getAttribute(BroadcastActions.extraAction);
		// Unlike addContactNotify, only the action and receiver are sent; no attributes, including
		// "c", are set.
		CmdMessageBody body = new CmdMessageBody(action);
		//设置接收者
		cmdMessage.setReceipt((String)anyEvent.getAttribute(BroadcastActions.extraReceiver));
		
		//发送透传消息
		cmdMessage.addBody(body);
		EMChatManager.getInstance().sendMessage(cmdMessage, new EMCallBack() {
			ContactEvent contactEvent = new ContactEvent();
			@Override
			public void onSuccess() {
				contactEvent.setStatusCode(10);
				EventBus.getDefault().post(contactEvent);
			}
			@Override
			public void onProgress(int progress, String status) {}
			@Override
			public void onError(int code, String message) {
				contactEvent.setStatusCode(11);
				EventBus.getDefault().post(contactEvent);
			}
		});
	}	
}
