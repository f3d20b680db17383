/*
 * Creates and lists groups only on this device. The SDK's createGroup goes to the server, which
 * assigns the group id and applies the options and reason. Here the id comes from System.nanoTime,
 * and option and reason are ignored.
 */
package com.hyphenate.chat;

import com.hyphenate.EMError;
import com.hyphenate.exceptions.HyphenateException;

import java.util.ArrayList;
import java.util.List;

/*
 * Stand-in for the Hyphenate (Easemob) IM SDK: com.hyphenate.chat.EMGroupManager. Groups are kept in
 * the local store of this device; the logged-in user sees the groups they are a member of.
 */

/**
 * 群组管理
 */
public class EMGroupManager {

    /** 群组类型 */
    public enum EMGroupStyle {
        EMGroupStylePrivateOnlyOwnerInvite, EMGroupStylePrivateMemberCanInvite,
        EMGroupStylePublicJoinNeedApproval, EMGroupStylePublicOpenJoin
    }

    /** 建群选项 */
    public static class EMGroupOptions {
        public int maxUsers = 200;
        public EMGroupStyle style = EMGroupStyle.EMGroupStylePrivateOnlyOwnerInvite;
    }

    private final EMClient client;
    private List<EMGroup> groups;

    EMGroupManager(EMClient client) {
        this.client = client;
    }

    void reset() {
        groups = null;
    }

    /**
     * 从本地加载当前用户所在的群组
     */
    public void loadAllGroups() {
        String me = client.getCurrentUser();
        groups = me == null ? new ArrayList<EMGroup>() : client.store().loadGroups(null, me);
    }

    /**
     * 当前用户所在的所有群组
     */
    public List<EMGroup> getAllGroups() {
        if (groups == null) {
            loadAllGroups();
        }
        return new ArrayList<EMGroup>(groups);
    }

    /**
     * 按id取群组, 没有时为null
     */
    public EMGroup getGroup(String groupId) {
        for (EMGroup group : getAllGroups()) {
            if (group.getGroupId().equals(groupId)) {
                return group;
            }
        }
        return null;
    }

    /**
     * 建群, 当前用户为群主
     */
    public EMGroup createGroup(String groupName, String desc, String[] allMembers, String reason,
                               EMGroupOptions option) throws HyphenateException {
        String me = client.getCurrentUser();
        if (me == null) {
            throw new HyphenateException(EMError.USER_NOT_LOGIN, "User is not login");
        }
        List<String> members = new ArrayList<String>();
        members.add(me);
        if (allMembers != null) {
            for (String member : allMembers) {
                if (!members.contains(member)) {
                    members.add(member);
                }
            }
        }
        EMGroup group = new EMGroup(String.valueOf(Math.abs(System.nanoTime())),
                groupName, desc, me, members);
        client.store().saveGroup(group);
        loadAllGroups();
        return group;
    }
}
