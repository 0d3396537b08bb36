package com.evrotia.zeroreader.ui.main.bookView.bookCache;

import com.evrotia.zeroreader.app.BaseApplication;

import java.io.File;

/**
 * Where a downloaded book lives: one file per book id under the app's files, written first to a
 * temp path and renamed to the target path once complete.
 */
public class BookCacheManager {

    private static BookCacheManager cache;
    private final File dir;

    private BookCacheManager(File dir) {
        this.dir = dir;
        dir.mkdirs();
    }

    public static synchronized BookCacheManager getCache() {
        if (cache == null) {
            cache = new BookCacheManager(new File(BaseApplication.getInstance().getFilesDir(), "book"));
        }
        return cache;
    }

    public String getTempPath(String bookId) {
        return new File(dir, bookId + ".tmp").getPath();
    }

    public String getTargetPath(String bookId) {
        return new File(dir, bookId + ".txt").getPath();
    }

    /** Drops the book's chapters cached one by one, now that the whole book is in its file. */
    public void clear(String bookId) {
        File[] chapters = new File(dir, bookId).listFiles();
        if (chapters != null) {
            for (File chapter : chapters) {
                chapter.delete();
            }
        }
        new File(dir, bookId).delete();
    }
}
