/*
 * Integer codes passed to EventCenter.sendEvent and received as eventCode in onEvent. The values
 * are all different: 1 to 30 without 10, plus 101. A new code must take an unused value, or
 * listeners of the existing code would react to it too.
 */
package com.evrotia.zeroreader.eventcenter;

/**
 * The event codes sent through EventCenter; each is distinct.
 */
public class EventType {
    public static final int LOGIN_SUCCESSFUL = 1;
    public static final int LOG_OUT = 2;
    public static final int MISSION_COMPELETED = 3;
    public static final int DO_READ_MISSION = 4;
    public static final int REFRESH_USER_INFO_DATA = 5;
    public static final int USER_BIND_WECHAT = 6;
    /**
     * Out of the running sequence. Declaration order does not matter; only the value's difference
     * from every other code does.
     */
    public static final int COIN_CHANGED = 101;
    public static final int BOOKRACK_UPDATE_READBOOKTIME = 7;
    public static final int BOOKRACK_ITEM_UPDATE = 8;
    public static final int WX_PAY_SUCCESS = 9;
    public static final int TURNTABLE_EXIT = 11;
    public static final int SHELF_ADDED = 12;
    public static final int LOAD_BOOK = 13;
    public static final int SELECT_TAB = 14;
    public static final int SWITCH_TO_FIRST_TAB = 15;
    public static final int SWITCH_TO_EARN_TAB = 16;
    public static final int REQUEST_READ_TIPS = 17;
    public static final int USER_LOGGED_IN = 18;
    public static final int BOOKSHELF_REFRESH = 19;
    public static final int ACCOUNT_CHANGED = 20;
    public static final int BOOKSHELF_SHOWN = 21;
    public static final int PREFERENCE_SAVED = 22;
    public static final int REWARD_SENT = 23;
    public static final int WITHDRAW_SUCCESS = 24;
    public static final int NICK_NAME_CHANGED = 25;
    public static final int PHONE_BOUND = 26;
    public static final int USER_INFO_REFRESHED = 27;
    public static final int COMPETITION_SIGNED = 28;
    public static final int TYPEFACE_CHANGE = 29;
    /**
     * The data passed with any code is a plain Object, so the sender and its listeners must agree
     * on its type.
     */
    public static final int DOWNLOAD_PROGRESS = 30;
}
