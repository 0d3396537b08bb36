package com.jb.reader.scroller;

import android.content.Context;
import android.widget.OverScroller;

/** Scroller type 2: flings by the finger's velocity (the platform's OverScroller). */
public class VelocityScroller extends OverScroller implements IScroller {
	public VelocityScroller(Context context) {
		super(context);
	}
}
