/*
 * Turns group-change callbacks from the chat SDK into GroupEvent objects posted on the default
 * EventBus, building a fresh object for each callback. Only the invitation and destruction
 * callbacks fill in a type from GroupNotifyType; the application and accept/decline callbacks set
 * just the group id, and the removal callback posts nothing.
 */
package cn.com.zenlevio.im.listener;

import cn.com.zenlevio.im.event.GroupEvent;
import cn.com.zenlevio.im.type.GroupNotifyType;

import com.easemob.EMGroupChangeListener;

import de.greenrobot.event.EventBus;

public final class GroupEventListener implements EMGroupChangeListener {

    /**
     * This is triggered upon receiving an invitation to join a group
     */
    @Override
    public final void onInvitationReceived(final String groupId, String groupName, String inviter,
                                     String reason) {
        GroupEvent event = new GroupEvent();
        event.setGroupId(groupId);
        // The type is the string "1"; subscribers compare it against GroupNotifyType values to
        // tell an invite from a destroy.
        event.setType(GroupNotifyType.GROUP_NOTIFY_INVITE.getValue());
        event.setGroupName(groupName);
        event.setInviter(inviter);
        EventBus.getDefault().post(event);
    }

    /**
     * This is triggered upon receiving an application to join in a group from
     * another user
     */
    @Override
    public final void onApplicationReceived(String groupId, String groupName, String applyer,
                                      String reason) {
        // Only the group id is filled in; the applicant, reason and type are not carried, the same
        // shape the next four callbacks post.
        GroupEvent event = new GroupEvent();
        event.setGroupId(groupId);
        EventBus.getDefault().post(event);
    }

    @Override
    public final void onApplicationAccept(String groupId, String groupName, String accepter) {
        GroupEvent event = new GroupEvent();
        event.setGroupId(groupId);
        EventBus.getDefault().post(event);
    }

    @Override
    public final void onApplicationDeclined(String groupId, String groupName, String decliner,
                                      String reason) {
        GroupEvent event = new GroupEvent();
        event.setGroupId(groupId);
        EventBus.getDefault().post(event);
    }

    @Override
    public final void onInvitationAccpted(String groupId, String groupName, String inviter) {
        // Same shape as the application events: only the group id travels, so the inviter passed
        // in is dropped.
        GroupEvent event = new GroupEvent();
        event.setGroupId(groupId);
        EventBus.getDefault().post(event);
    }

    @Override
    public final void onInvitationDeclined(String groupId, String groupName, String invitee) {
        GroupEvent event = new GroupEvent();
        event.setGroupId(groupId);
        EventBus.getDefault().post(event);
    }

    /**
     * Posts no event, so subscribers get no notice of this callback.
     */
    @Override
    public final void onUserRemoved(String groupId, String groupName) {
        // user has been removed from this group
    }

    @Override
    public final void onGroupDestroy(String groupId, String groupName) {
        // group now is destroyed
        GroupEvent event = new GroupEvent();
        event.setGroupId(groupId);
        event.setGroupName(groupName);
        // The type is "2", and unlike the other callbacks the group name is carried along with the
        // id.
        event.setType(GroupNotifyType.GROUP_NOTIFY_DESTROY.getValue());
        EventBus.getDefault().post(event);
    }

}
