/*
 * Turns a book's chapter directory entries into list rows showing a chapter name, an optional
 * purchase-state icon and colours. The colours depend on whether the chapter is cached locally and
 * whether its pid equals lastPid. Callers fill the list returned by getInfos, set the highlighted
 * chapter with setLastPid, and may pass a Theme to updateTheme, which redraws all rows. getView
 * recycles rows through a holder tag and checks the local cache each time it binds a row.
 */
package com.norrobex.bookdir;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jb.book.readerui.Theme;
import com.jb.readlib.LocalCacheManager;
import com.evrotia.zeroreader.R;

import java.util.ArrayList;
import java.util.List;

public class BookDirAdapter extends BaseAdapter {
	/**
	 * getInfos hands out this same list, so edits through it show only after the adapter is
	 * notified.
	 */
	private List<DirectoryInfo>	dirs			= new ArrayList<DirectoryInfo>();
	private Context				context			= null;
	private LayoutInflater		inflater		= null;
	private String				loadingString	= null;
	private int					lastPid			= -1;
	/**
	 * dirType 1 turns on loading-text names and uncached colouring in getView. Other values show
	 * plain names.
	 */
	private int					dirType;
	private int					bookId;
	private int					textColor_cached, textColor_uncached;
	private Theme theme = null;

	public BookDirAdapter(Context context, int dirType, int bookId) {
		this.context = context;
		this.dirType = dirType;
		this.bookId = bookId;
		inflater = LayoutInflater.from(context);
		loadingString = context.getResources().getString(R.string.dir_loading);
		textColor_cached = context.getResources().getColor(R.color.dir_text_cached);
		textColor_uncached = context.getResources().getColor(R.color.dir_text_uncached);
	}
	
	public void updateTheme(Theme theme) {
		this.theme = theme;
		this.notifyDataSetChanged();
	}

	public void setLastPid(int pid) {
		lastPid = pid;
	}

	public List<DirectoryInfo> getInfos() {
		return dirs;
	}

	/**
	 * Returns null for positions at or past the end. A negative position would throw.
	 */
	public DirectoryInfo getInfo(int position) {
		if (dirs != null && position < dirs.size()) {
			return dirs.get(position);
		}
		return null;
	}

	@Override
	public int getCount() {
		return dirs.size();
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	class MyHolder {
		ImageView	isFreeImg;
		TextView	chapterName;
		boolean		isCached	= false;
		int			position;
		ImageView linear;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		DirectoryInfo dirInfo = getInfo(position);
		MyHolder holder = null;
		// A recycled view without a holder tag is treated like no view and inflated again.
		if (convertView == null || convertView.getTag() == null) {
			holder = new MyHolder();
			RelativeLayout relativeLayout = (RelativeLayout) inflater.inflate(R.layout.book_directory_listview_item_layout, null);
			// With a theme, the row background is cleared and the divider is set to 1 px when the
			// row is inflated.
			if(theme != null) {
				relativeLayout.setBackgroundDrawable(null);
				holder.linear = (ImageView) relativeLayout.findViewById(R.id.liner_v);
				if(holder.linear.getLayoutParams() != null) {
					holder.linear.getLayoutParams().height = 1;
				}
			}
			holder.isFreeImg = (ImageView) relativeLayout.findViewById(R.id.img);
			holder.chapterName = (TextView) relativeLayout.findViewById(R.id.chaptername);
			convertView = relativeLayout;
			convertView.setTag(holder);
		} else {
			holder = (MyHolder) convertView.getTag();
		}
		holder.position = position;
		if(theme != null) {
			// A row inflated before any theme was set has no divider reference yet, so it is
			// looked up here.
			if(holder.linear == null) {
				holder.linear = (ImageView) convertView.findViewById(R.id.liner_v);
			}
			holder.linear.setBackgroundColor(theme.mDAM_lineColor);
		}
		if (dirInfo != null) {
			if (dirType == 1) {
				// isfree picks the icon background: 2 means to-buy, 3 means bought, and anything
				// else means none. The icon itself stays GONE in every case.
				holder.isFreeImg.setVisibility(View.GONE);
				if (dirInfo.isfree == 1) {
					holder.isFreeImg.setBackgroundDrawable(null);
				} else if (dirInfo.isfree == 2) {
					holder.isFreeImg.setBackgroundResource(R.drawable.tobuy_icon);
				} else if (dirInfo.isfree == 3) {
					holder.isFreeImg.setBackgroundResource(R.drawable.havebuy_icon);
				} else {
					holder.isFreeImg.setBackgroundDrawable(null);
				}
			} else {
				holder.isFreeImg.setVisibility(View.GONE);
			}
			if (dirType == 1) {
				// For dirType 1, a null or empty name shows the pid followed by the loading
				// string; pid 12, for example, gives "12" plus dir_loading.
				if (dirInfo.chaptername == null)
					holder.chapterName.setText(dirInfo.pid + loadingString);
				else if (dirInfo.chaptername.equals(""))
					holder.chapterName.setText(dirInfo.pid + loadingString);
				else
					holder.chapterName.setText(dirInfo.chaptername);
			} else {
				if (dirInfo.chaptername == null)
					holder.chapterName.setText("");
				else
					holder.chapterName.setText(dirInfo.chaptername);
			}
			// The context is cast to Activity for the cache lookup, so the adapter must be built
			// with an Activity.
			holder.isCached = LocalCacheManager.isFileExist((Activity) context, bookId, dirInfo.pid);
			// The lastPid row takes the theme's select colour, or the cached/uncached colour when
			// there is no theme, plus a fixed opaque background colour.
			if (dirInfo.pid == lastPid) {
				if(theme != null) {
					holder.chapterName.setTextColor(theme.mDAM_selectColor);
				} else {
					if (!holder.isCached && dirType == 1) {
						holder.chapterName.setTextColor(textColor_uncached);
					} else {
						holder.chapterName.setTextColor(textColor_cached);
					}
				}
				convertView.setBackgroundColor(0xffbed9e7);
			} else {
				if (theme != null) {
					if (!holder.isCached && dirType == 1) {
						holder.chapterName.setTextColor(theme.mDAM_text_uncached_Color);
					} else {
						holder.chapterName.setTextColor(theme.mDAM_textColor);
					}
				} else {
					if (!holder.isCached && dirType == 1) {
						if (dirType == 1) {
							holder.chapterName.setTextColor(textColor_uncached);
						}
					} else {
						holder.chapterName.setTextColor(textColor_cached);
					}
				}
				convertView.setBackgroundResource(R.drawable.listview_style_one_item_selector);
			}
			// With a theme, these calls replace the backgrounds set above, so the lastPid
			// background highlight appears only when there is no theme.
			if(theme != null) {
				convertView.setBackgroundColor(Color.parseColor("#00FFFFFF"));
				convertView.setBackgroundResource(theme.mDAM_item_selector);
			}
		}
		// When dirInfo is null, the row is returned with whatever content it held before.
		return convertView;
	}

}
