package com.baidu.navisdk.module.locationshare.model;

/**
 * The location-share group the user is in: its member count and whether the user owns it.
 */
public class GroupInfoManager {
    private static final GroupInfoManager INSTANCE = new GroupInfoManager();
    /**
     * Never null; the empty string means no group.
     */
    private String groupMemberCount = "";
    private boolean groupOwner;

    public static GroupInfoManager getInstance() {
        return INSTANCE;
    }

    /**
     * Records the current group; a null count means no group.
     */
    public void setGroupInfo(String memberCount, boolean isOwner) {
        groupMemberCount = memberCount == null ? "" : memberCount;
        // Ownership is stored even when the count is null.
        groupOwner = isOwner;
    }

    public String getGroupMemberCount() {
        return groupMemberCount;
    }

    public boolean isGroupOwner() {
        return groupOwner;
    }
}
