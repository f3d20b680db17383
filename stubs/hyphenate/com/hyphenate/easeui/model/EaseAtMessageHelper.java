package com.hyphenate.easeui.model;

import java.util.HashSet;
import java.util.Set;

/*
 * Stand-in for EaseUI (the Hyphenate/Easemob UI kit): com.hyphenate.easeui.model.EaseAtMessageHelper.
 * Keeps the ids of the groups with an unread @-mention of the user; the stand-in's messages carry no
 * @-mentions, so nothing adds to it here and removeAtMeGroup only forgets an id.
 */

/**
 * 群聊@消息帮助类
 */
public class EaseAtMessageHelper {

    private static EaseAtMessageHelper instance;

    private final Set<String> atMeGroupList = new HashSet<String>();

    public static synchronized EaseAtMessageHelper get() {
        if (instance == null) {
            instance = new EaseAtMessageHelper();
        }
        return instance;
    }

    /**
     * 移除@我的群
     */
    public void removeAtMeGroup(String groupId) {
        atMeGroupList.remove(groupId);
    }
}
