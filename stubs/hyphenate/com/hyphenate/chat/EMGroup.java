/*
 * Unlike the SDK's group, this stub keeps only id, name, description, owner and members, fixed
 * when built, with no admins or member limit.
 */
package com.hyphenate.chat;

import java.util.ArrayList;
import java.util.List;

/*
 * Stand-in for the Hyphenate (Easemob) IM SDK: com.hyphenate.chat.EMGroup, a group kept in the local
 * store with its owner and members.
 */

/**
 * 群组
 */
public class EMGroup {

    private final String groupId;
    private final String groupName;
    private final String description;
    private final String owner;
    private final List<String> members;

    EMGroup(String groupId, String groupName, String description, String owner, List<String> members) {
        this.groupId = groupId;
        this.groupName = groupName;
        this.description = description;
        this.owner = owner;
        this.members = members;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getDescription() {
        return description;
    }

    public String getOwner() {
        return owner;
    }

    /**
     * 成员(含群主)
     */
    public List<String> getMembers() {
        return new ArrayList<String>(members);
    }

    public int getMemberCount() {
        return members.size();
    }

    @Override
    public String toString() {
        return groupName;
    }
}
