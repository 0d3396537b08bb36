package com.evrotia.zeroreader.eventcenter;

/**
 * Hears the events sent through EventCenter.
 */
public interface EventLisener {
    void onEvent(int eventCode, Object data);
}
