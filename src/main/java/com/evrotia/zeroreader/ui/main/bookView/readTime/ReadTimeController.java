package com.evrotia.zeroreader.ui.main.bookView.readTime;

/**
 * Control of the reading-time ring (ReadTimeView implements it).
 */
public interface ReadTimeController {
    void start();

    void stop();

    void pause();

    void resume();
}
