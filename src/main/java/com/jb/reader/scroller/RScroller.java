package com.jb.reader.scroller;

import android.content.Context;
import android.widget.Scroller;

/** Scroller type 1: the platform's plain scroller. */
public class RScroller extends Scroller implements IScroller {
	public RScroller(Context context) {
		super(context);
	}
}
