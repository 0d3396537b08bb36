/*
 * Builds the messages of a red-packet group as a new list on each call. Each of the 30 items has a
 * null avatar, is unopened and is sent by the members in turn.
 */
package com.evrotia.zeroreader.redpackui.group;

import com.evrotia.zeroreader.redpackui.group.adapter.RedPackAdapter;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The red packets of the three groups (family, city, novel): the members of a group send them in
 * turn, one packet each message.
 */
public class RedPackRepository {
    private static final int MESSAGES = 30;

    private static final String[] FAMILY = {"大伯", "二姑", "小舅", "表哥", "堂妹", "三叔", "奶奶", "小姨"};
    private static final String[] CITY = {"街角老王", "楼下小李", "跑步达人", "幸运星", "早起的鸟", "城南阿杰", "晴天", "夜猫子", "阿梅", "老张"};
    private static final String[] NOVEL = {"书虫", "追更狂人", "夜读者", "墨香", "剧荒患者", "番外控", "字里行间"};

    public static CopyOnWriteArrayList<RedPackAdapter.RedPackItem> getFamilyGroups() {
        return messages(FAMILY);
    }

    public static CopyOnWriteArrayList<RedPackAdapter.RedPackItem> getCityGroups() {
        return messages(CITY);
    }

    public static CopyOnWriteArrayList<RedPackAdapter.RedPackItem> getNovelGroups() {
        return messages(NOVEL);
    }

    private static CopyOnWriteArrayList<RedPackAdapter.RedPackItem> messages(String[] members) {
        // A fresh list per call, so changes made by one screen never reach another.
        CopyOnWriteArrayList<RedPackAdapter.RedPackItem> list = new CopyOnWriteArrayList<>();
        for (int i = 0; i < MESSAGES; i++) {
            // Member i % length sends message i. With the eight family members, message 8 is from
            // the first member again, and the 30 messages run three full turns plus six.
            list.add(new RedPackAdapter.RedPackItem(null, members[i % members.length]));
        }
        return list;
    }
}
