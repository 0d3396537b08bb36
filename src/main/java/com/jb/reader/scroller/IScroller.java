package com.jb.reader.scroller;

/** A scroller that ScrollerHelper hands out by type (1 plain, 2 by fling velocity). */
public interface IScroller {
}
