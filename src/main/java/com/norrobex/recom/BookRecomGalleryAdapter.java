/*
 * Feeds a gallery that appears endless: getCount reports Integer.MAX_VALUE and getView wraps each
 * position onto recList. Each ImageView is tagged with its image URL. Covers missing from memory
 * are requested with this adapter as callback, and imageLoaded applies a bitmap only to a waiting
 * view whose tag still equals the loaded URL.
 */
package com.norrobex.recom;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.norrobex.GlobalVar;
import com.norrobex.protocol.data.RecInfo;
import com.norrobex.util.AbsAsyImageManager;
import com.norrobex.util.AnimationUtil;
import com.norrobex.util.Util;
import com.evrotia.zeroreader.R;

import java.util.ArrayList;
import java.util.List;

public class BookRecomGalleryAdapter extends BaseAdapter implements AbsAsyImageManager.AsyncImageLoadedCallBack {

	private Context _context;

	private List<RecInfo> recList;
	
	AbsAsyImageManager imgManager = AbsAsyImageManager.GetInstance();
	
	/**图片列表*/
	private List<ImageView> imgList = new ArrayList<ImageView>();

	public BookRecomGalleryAdapter(Context context, List<RecInfo> recList) {
		this._context = context;
		this.recList = recList;
	}
	@Override
	public int getCount() {
		return Integer.MAX_VALUE;
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the RecInfo.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(_context).inflate(R.layout.item_boutique_gallery_iv,null);
			viewHolder.gallery_iv = (ImageView) convertView.findViewById(R.id.gallery_iv);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Wraps positions onto the list; for example, position 7 with 3 items shows item 1. The
		// list must not be empty.
		RecInfo bookInfo = recList.get(position % recList.size());
		
		Bitmap bim = imgManager.LoadImgFromMemery(bookInfo.getImgsrc());
		if (bim != null) {
			// The tag is set in both branches, so a recycled view carries its current URL and a
			// late bitmap for its old URL no longer matches.
			viewHolder.gallery_iv.setTag(bookInfo.getImgsrc());
			imgList.remove(viewHolder.gallery_iv);
			viewHolder.gallery_iv.setImageDrawable(Util.newSelector(bim, bim));
		} else {
			viewHolder.gallery_iv.setTag(bookInfo.getImgsrc());
			// The contains check keeps a recycled view from being queued twice.
			if (!imgList.contains(viewHolder.gallery_iv))
				imgList.add(viewHolder.gallery_iv);
			imgManager.LoadImage(GlobalVar.bookCoverPath, bookInfo.getImgsrc(), this , true);
		}
		
		bookInfo.setImagUseable(0);
		return convertView;
	}
	
	private class ViewHolder {
		ImageView gallery_iv;
	}

	@Override
	public boolean isRecycle() {
		return false;
	}
	
	@Override
	public void imageLoaded(Bitmap imageBitmap, String imgUrl) {
		if (imageBitmap != null) {
			 int k = -1;
			 for (int i = 0; i < imgList.size(); i++) {
				ImageView v = imgList.get(i);
			     if (v.getTag().equals(imgUrl)) {
			    	 AnimationUtil.setAntStar(v, imageBitmap);
			         k = i;
			         break;
			     }
			 }
			 if (k > -1 && k < imgList.size()) {
			     imgList.remove(k);
			 } 
		}
	}
}
