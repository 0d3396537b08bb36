/*
 * Builds each scroller kind on first request and caches it per instance. Kind 2 gives a
 * VelocityScroller, kind 1 an RScroller, and any other value returns null.
 */
package com.jb.reader.scroller;

import android.content.Context;

import java.util.HashMap;

public class ScrollerHelper {
	
	private HashMap<Integer,IScroller> mScrollers = new HashMap<Integer, IScroller>();
	private Context context;
	public ScrollerHelper(Context c)
	{
		this.context = c;
	}
	
	
	public IScroller getScroller(int i)
	{
		IScroller s = null;
		if(i == 2){
			s = mScrollers.get(2);
			if (s == null) {
				s = new VelocityScroller(context);
				mScrollers.put(2,s);
			}
		} else if (i == 1) {
			s = mScrollers.get(1);
			if (s == null) {
				s = new RScroller(context);
				mScrollers.put(1,s);
			}
		}
		return s;
	}
	
}
