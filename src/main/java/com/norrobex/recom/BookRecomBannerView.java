/*
 * Shows a header banner of up to two recommendation images side by side, filled from a rec list
 * whose style is 1. setData uses a bitmap already held in memory by the image manager when there
 * is one. Otherwise it shows a default drawable, tags the ImageView with the image URL, queues the
 * view in imgList and asks the manager to load the image with this view as callback. imageLoaded
 * and RefreshImg then drain imgList by matching each view's tag against the loaded URL, so a
 * view's tag must hold its URL for as long as it waits.
 */
package com.norrobex.recom;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.norrobex.GlobalVar;
import com.norrobex.protocol.control.dataControl.DCRecList;
import com.norrobex.protocol.data.RecInfo;
import com.norrobex.stat.Static;
import com.norrobex.util.AbsAsyImageManager;
import com.norrobex.util.AnimationUtil;
import com.norrobex.util.Util;
import com.evrotia.zeroreader.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * <p>为推荐页头图设计的view</p>
 */
public class BookRecomBannerView extends LinearLayout implements AbsAsyImageManager.AsyncImageLoadedCallBack, IBookRecomItemView {

	private LayoutInflater inflater;
	private View layout = null;
	private ImageView ldef, rdef;
	private Context context;

	private AbsAsyImageManager imgManager = AbsAsyImageManager.GetInstance();
	
	/**
	 * 等待异步加载图片的ImageView
	 */
	private List<ImageView> imgList = new ArrayList<ImageView>();

	Resources res = getResources();
	/**
	 * Last list passed to setData; it stays null until a non-null list arrives.
	 */
	private DCRecList mData = null;

	public BookRecomBannerView(Context context) {
		super(context);
		this.context = context;
		init();
	}

	protected void init() {
		inflater = LayoutInflater.from(context);
		layout = inflater.inflate(R.layout.book_recom_bannerview, this);
		ldef = (ImageView) layout.findViewById(R.id.book_recom_head_l_def);
		rdef = (ImageView) layout.findViewById(R.id.book_recom_head_r_def);

	}

	@Override
	public DCRecList getData() {
		return mData;
	}

	@Override
	public void setData(DCRecList data) {
		// A null list is ignored, so the previous images, listeners and mData stay as they were.
		if (data != null) {
			mData = data;
			// A new Static per call carries the list's stat key as tab id and is shared by both
			// click listeners.
			Static statistic =  new Static();
			statistic.setTabId("" + data.getStatkey());
			
			// Only style 1 is drawn; for other styles mData is updated but the images and
			// listeners are left as they were.
			if (data.getStyle() == 1) {
				ArrayList<RecInfo> recInfoList = (ArrayList<RecInfo>) data.getRecList();
				if (recInfoList.size() > 0 && recInfoList.get(0) != null) {
					RecInfo recInfo = recInfoList.get(0);

					Bitmap bim = imgManager.LoadImgFromMemery(recInfo.getImgsrc());
					if (bim != null) {
						ldef.getLayoutParams().width = LinearLayout.LayoutParams.FILL_PARENT;
						ldef.getLayoutParams().height = LinearLayout.LayoutParams.FILL_PARENT;
						rdef.getLayoutParams().width = LinearLayout.LayoutParams.FILL_PARENT;
						rdef.getLayoutParams().height = LinearLayout.LayoutParams.FILL_PARENT;
						// removeAll drops every occurrence of ldef, because earlier setData calls
						// can queue it more than once; remove would drop only the first.
						imgList.removeAll(Collections.singletonList(ldef));
						ldef.setImageDrawable(Util.newSelector(bim, bim));
					} else {
						ldef.setImageDrawable(getResources().getDrawable(R.drawable.book_recom_banner_def_2));
						// imageLoaded and RefreshImg compare against this tag, so it must be the
						// same URL string that is passed to LoadImage.
						ldef.setTag(recInfo.getImgsrc());
						imgList.add(ldef);
						imgManager.LoadImage(GlobalVar.bookCoverPath, recInfo.getImgsrc(), this, true);
					}
					recInfo.setImagUseable(0);
					ldef.setOnClickListener(new RecomOnClickListener(context, recInfo, statistic));
				}

				// The second item fills the right image the same way the first fills the left one.
				if (recInfoList.size() > 1 && recInfoList.get(1) != null) {
					RecInfo recInfo = recInfoList.get(1);
					ldef.getLayoutParams().width = LinearLayout.LayoutParams.FILL_PARENT;
					ldef.getLayoutParams().height = LinearLayout.LayoutParams.FILL_PARENT;
					rdef.getLayoutParams().width = LinearLayout.LayoutParams.FILL_PARENT;
					rdef.getLayoutParams().height = LinearLayout.LayoutParams.FILL_PARENT;
					Bitmap bim = imgManager.LoadImgFromMemery(recInfo.getImgsrc());
					if (bim != null) {
						rdef.getLayoutParams().width = LinearLayout.LayoutParams.FILL_PARENT;
						rdef.getLayoutParams().height = LinearLayout.LayoutParams.FILL_PARENT;
						ldef.getLayoutParams().width = LinearLayout.LayoutParams.FILL_PARENT;
						ldef.getLayoutParams().height = LinearLayout.LayoutParams.FILL_PARENT;
						imgList.removeAll(Collections.singletonList(rdef));
						rdef.setImageDrawable(Util.newSelector(bim, bim));
					} else {
						rdef.setImageDrawable(getResources().getDrawable(R.drawable.book_recom_banner_def_2));
						rdef.setTag(recInfo.getImgsrc());
						imgList.add(rdef);
						imgManager.LoadImage(GlobalVar.bookCoverPath, recInfo.getImgsrc(), this);
					}
					recInfo.setImagUseable(0);
					rdef.setOnClickListener(new RecomOnClickListener(context, recInfo, statistic));
				}
			}
		}
	}

	@Override
	public void imageLoaded(Bitmap imageBitmap, String imgUrl) {
		if (imageBitmap != null) {
			 // Only the first waiting view whose tag equals the URL gets the bitmap and leaves the
			 // list; a second view waiting on the same URL stays queued.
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

	@Override
	public void RefreshImg() {
		try {
			// Iterates over a copy because matched views are removed from imgList inside the loop.
			List<ImageView> tmpList = new ArrayList<ImageView>();
			tmpList.addAll(imgList);
			for (int i = 0; i < tmpList.size(); i++) {
				ImageView v = tmpList.get(i);
				String url = (String) v.getTag();
				Bitmap bim = imgManager.LoadImgFromMemery(url);
				if (bim != null) {
					v.setImageBitmap(bim);
					imgList.remove(v);
				} else {
					// A view still not in memory is requested again with this view as callback and
					// stays in imgList until imageLoaded takes it out.
					imgManager.LoadImage(GlobalVar.bookCoverPath, url , this, true);
				}
			}
		} catch (Exception ex) {
			// Any exception ends the pass early, and the views not yet reached stay queued.
			ex.printStackTrace();
		}
	}

	@Override
	public int getItemType() {
		// Matches style 1, so the fragment's pool reuses this view only for style-1 lists.
		return 1;
	}

	@Override
	public boolean isRecycle() {
		return false;
	}
}
