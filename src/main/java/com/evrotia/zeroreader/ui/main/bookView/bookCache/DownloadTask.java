package com.evrotia.zeroreader.ui.main.bookView.bookCache;

/**
 * The state of one book's download, as DownloadBookService shows it to listeners: 0 to 99 while
 * downloading, 100 once the file is in place, -1 on failure.
 */
public class DownloadTask {
    public int progress;
}
