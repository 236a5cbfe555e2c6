/*
 * Bridges the app's event bus and the chat SDK for text messaging. getAllRecentMessage reads the
 * non-empty conversations from the chat manager, orders them newest first by last message time,
 * turns each into a ConversationInfo and posts the list in a RecentMessageEvent. sendMessage and
 * sendGroupMessage build a text message from an AnyEvent's attributes, hand it to the chat
 * manager, and report the asynchronous outcome by posting a ContactEvent whose status code is 10
 * on success and 11 on error. No state is kept between calls.
 */
package cn.com.zenlevio.im.logic;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import cn.com.zenlevio.im.event.AnyEvent;
import cn.com.zenlevio.im.event.ContactEvent;
import cn.com.zenlevio.im.event.RecentMessageEvent;
import cn.com.zenlevio.im.model.ConversationInfo;
import cn.com.zenlevio.im.type.BroadcastActions;
import cn.com.zenlevio.im.util.MessageUtils;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Hashtable;
import java.util.List;

/**
 * 环信消息逻辑处理
 * <br/>发送消息，获取最近消息
 */
public class HXMessageLogic {
	private static final String TAG = HXMessageLogic.class.getSimpleName();

	/**
	 * 获取最近消息
	 * @param event
	 */
	public void getAllRecentMessage(AnyEvent event){
		// The context is used only to render each last message as summary text.
		Context context = event.getContext();
		
		// Conversations arrive already sorted newest first, and each held at least one message
		// when it was loaded.
		List<EMConversation> conversations = loadConversationsWithRecentChat();
		List<ConversationInfo> infos = new ArrayList<ConversationInfo>();
		for(EMConversation conversation : conversations){
			ConversationInfo info = new ConversationInfo();
			info.setTitle(conversation.getUserName());
			info.setCount(conversation.getUnreadMsgCount());
			EMMessage lastMessage = conversation.getLastMessage();
			String msgId = lastMessage.getMsgId();
			info.setSummary(MessageUtils.describeMessage(lastMessage,context));
			// The unread field is set to 1, 4 or 6 by chat type; any other type leaves it unset
			// here.
			switch(lastMessage.getChatType()){
			case Chat:
				info.setUnread(1);
				break;
			case GroupChat:
				info.setUnread(4);
				break;
			case ChatRoom:
				info.setUnread(6);
				break;
			default:
				break;				
			}
			info.setTimestamp(lastMessage.getMsgTime());
			infos.add(info);
		}
		// The list, possibly empty, is posted under the extraMessage key, so the receiver must
		// read that same key.
		RecentMessageEvent anyEvent = new RecentMessageEvent();
		anyEvent.setAttribute(BroadcastActions.extraMessage, infos);
		EventBus.getDefault().post(anyEvent);
	}
	
	
    /**
     * 获取所有会话
     * @return 按最后消息时间排序的非空会话
     */
    private List<EMConversation> loadConversationsWithRecentChat() {
        // 获取所有会话，包括陌生人
        Hashtable<String, EMConversation> conversations = EMChatManager.getInstance().getAllConversations();
        // Pairs each conversation with its last message time, so the sort compares a snapshot of
        // times taken under the lock.
        List<Pair<Long, EMConversation>> sortList = new ArrayList<Pair<Long, EMConversation>>();
        /**
         * 防止并发
         */
        synchronized (conversations) {
            // Hashtable methods lock on the table itself, so holding its monitor while iterating
            // keeps other threads from changing it mid-loop.
            for (EMConversation conversation: conversations.values()) {
                // Empty conversations are skipped, so getLastMessage on the next line is called
                // only on conversations that have messages.
                if (conversation.getAllMessages().size() != 0) {
                    sortList.add(new Pair<Long, EMConversation>(conversation.getLastMessage().getMsgTime(), conversation));
                }
            }
        }
        // A sort failure is printed and ignored; the list is then returned in the order the table
        // yielded it.
        try {
            sortConversationByLastChatTime(sortList);
        } catch (Exception e) {
        	e.printStackTrace();
        }
        List<EMConversation> list = new ArrayList<EMConversation>();
        for (Pair<Long, EMConversation> sortItem : sortList) {
            list.add(sortItem.second);
        }
        return list;
    }
    
    /**
     * 根据最后一条消息的时间排序
     * 
     * @param conversationList
     */
    private void sortConversationByLastChatTime(List<Pair<Long, EMConversation>> conversationList) {
        // Sorts in place in descending time: for times 100 and 200, compare returns 1, putting 200
        // first; equal times return 0 and keep their relative order because Collections.sort is
        // stable.
        Collections.sort(conversationList, new Comparator<Pair<Long, EMConversation>>() {
            @Override
            public int compare(final Pair<Long, EMConversation> con1, final Pair<Long, EMConversation> con2) {
                if (con1.first.longValue() == con2.first.longValue()) {
                    return 0;
                }else if(con2.first > con1.first) {
                    return 1;
                } else {
                    return -1;
                }
            }
        });
    }
	
	/**
	 * 发送消息
	 * @param event
	 */
	public void sendMessage(AnyEvent event){
		// The same extraMessage value is stored both as the "msg" attribute and as the text body;
		// the chat type is left as created.
		EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);

		String action = (String)event.getAttribute(BroadcastActions.extraAction);
		//设置接收者
		message.setReceipt((String)event.getAttribute(BroadcastActions.extraReceiver));
		//设置CMD
		if(!TextUtils.isEmpty(action)){
			// cmd is attached only when an action is given, so plain chats carry no cmd attribute.
			message.setAttribute("cmd", action);
		}
		
		//设置消息内容
		message.setAttribute("msg", (String)event.getAttribute(BroadcastActions.extraMessage));
		//addBody
		String body = (String)event.getAttribute(BroadcastActions.extraMessage);
		message.addBody(new TextMessageBody(body));
				
		EMChatManager.getInstance().sendMessage(message,new EMCallBack() {
			// One ContactEvent is created per send and posted from whichever callback the chat
			// manager invokes.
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
	 * 发送群消息
	 * @param event
	 */
	public void sendGroupMessage(AnyEvent event){
		EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);

		// This line is the only difference from sendMessage; receiver, cmd, "msg" and body are
		// filled from the same keys.
		message.setChatType(EMMessage.ChatType.GroupChat);
		String action = (String)event.getAttribute(BroadcastActions.extraAction);
		//设置接收者
		message.setReceipt((String)event.getAttribute(BroadcastActions.extraReceiver));
		//设置CMD
		if(!TextUtils.isEmpty(action)){
			message.setAttribute("cmd", action);
		}
		
		//设置群消息内容
		message.setAttribute("msg", (String)event.getAttribute(BroadcastActions.extraMessage));
		//addBody
		String body = (String)event.getAttribute(BroadcastActions.extraMessage);
		message.addBody(new TextMessageBody(body));
				
		EMChatManager.getInstance().sendMessage(message,new EMCallBack() {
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
