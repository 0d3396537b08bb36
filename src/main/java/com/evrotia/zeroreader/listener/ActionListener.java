package com.evrotia.zeroreader.listener;

/** Told when an action the caller waits for has happened. */
public interface ActionListener {
    void onAction();
}
