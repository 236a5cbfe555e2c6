// Stand-in for the EaseMob IM SDK (com.easemob): group change listener (the SDK's own spelling
// "onInvitationAccpted" kept).
package com.easemob;

public interface EMGroupChangeListener {
    void onInvitationReceived(String groupId, String groupName, String inviter, String reason);

    void onApplicationReceived(String groupId, String groupName, String applyer, String reason);

    void onApplicationAccept(String groupId, String groupName, String accepter);

    void onApplicationDeclined(String groupId, String groupName, String decliner, String reason);

    void onInvitationAccpted(String groupId, String groupName, String inviter);

    void onInvitationDeclined(String groupId, String groupName, String invitee);

    void onUserRemoved(String groupId, String groupName);

    void onGroupDestroy(String groupId, String groupName);
}
