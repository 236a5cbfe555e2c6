/*
 * Intent action strings and extra keys shared by the IM code; most are a class's fully qualified
 * name plus a suffix, so they stay distinct from other apps' actions. MessageUtils compares
 * against cmdBroadcastAction and writes the sender and receiver keys.
 */
package cn.com.zenlevio.im.type;

import cn.com.zenlevio.im.logic.HXMessageLogic;
import cn.com.zenlevio.im.logic.HXUserLogic;

import com.easemob.chat.EMChatManager;

/**
 * Actions and extra keys used in broadcasts
 */

public interface BroadcastActions {

    /**
     * For example this yields "cn.com.zenlevio.im.logic.HXUserLogic.login".
     */
    String loginAction = HXUserLogic.class.getName() + ".login";
    String logoutAction = HXUserLogic.class.getName() + ".logout";

    String deleteContactAction = HXUserLogic.class.getName()
            + ".deleteContactNotify";

    // HuanXin SDK actions
    String cmdBroadcastAction = EMChatManager.getInstance()
            .getCmdMessageBroadcastAction();
    /**
     * Like the command action above, this is read from the SDK once, when the interface is first
     * initialized, so both keep the value the SDK returned at that moment.
     */
    String newMessageBroadcastAction = EMChatManager.getInstance()
            .getNewMessageBroadcastAction();

    String conversationMessageAction = BroadcastActions.class.getName()
            + ".HX_CONVERSATION_MESSAGE";
    String groupMessageAction = HXUserLogic.class.getName()
            + ".HX_GROUP_MESSAGE";

    String contactUserNamesAction = HXUserLogic.class.getName()
            + ".getContactUserNames";

    String sendGroupAction = HXMessageLogic.class.getName()
            + ".sendGroupMessage";

    String allRecentMessageAction = HXMessageLogic.class.getName()
            + ".getAllRecentMessage";

    //extras
    String extraAction = BroadcastActions.class.getName()
            + ".EXTRA_ACTION";

    /**
     * Extra keys use this interface's own name, e.g.
     * "cn.com.zenlevio.im.type.BroadcastActions.EXTRA_USER_ID".
     */
    String extraUserId = BroadcastActions.class.getName()
            + ".EXTRA_USER_ID";

    String extraPassword = BroadcastActions.class.getName()
            + ".EXTRA_PASSWORD";

    String extraSender = BroadcastActions.class.getName()
            + ".EXTRA_SENDER";

    String extraReceiver = BroadcastActions.class.getName()
            + ".EXTRA_RECEIVER";

    String extraMessage = BroadcastActions.class.getName()
            + ".EXTRA_MESSAGE";
}
