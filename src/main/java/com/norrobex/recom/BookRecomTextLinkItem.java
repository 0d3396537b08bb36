/*
 * Shows a single text link: the name and detail of the first RecInfo in a recommendation list,
 * each passed through BookRecomFragment.stringFilter and then BytesTool.ToDBC. A click on the text
 * area is handled by RecomOnClickListener. The whole view is hidden when there is nothing to show.
 * It also keeps an imgList queue with an imageLoaded callback and a RefreshImg retry, finding
 * ImageViews by the URL in their tag.
 */
package com.norrobex.recom;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norrobex.GlobalVar;
import com.norrobex.protocol.control.dataControl.DCRecList;
import com.norrobex.protocol.data.RecInfo;
import com.norrobex.stat.Static;
import com.norrobex.util.AbsAsyImageManager;
import com.norrobex.util.AnimationUtil;
import com.jb.book.parse.epub.BytesTool;
import com.evrotia.zeroreader.R;

import java.util.ArrayList;
import java.util.List;

public class BookRecomTextLinkItem extends FrameLayout implements AbsAsyImageManager.AsyncImageLoadedCallBack, IBookRecomItemView {
	/**
	 * Holds what inflate returns with this as root, which is this view itself, so hiding ly hides
	 * the whole item.
	 */
	private ViewGroup ly;
	private LinearLayout lin;
	private TextView text = null;
	private TextView title_text = null;
	AbsAsyImageManager imgManager = AbsAsyImageManager.GetInstance();
	private List<ImageView> imgList = new ArrayList<ImageView>();
	Resources res = getResources();
	private DCRecList mData = null;
	private Context context;

	public BookRecomTextLinkItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init();
	}
	
	protected void init(){
		ly = (ViewGroup) this.inflate(getContext(),
				R.layout.book_recom_textslink_layout, this);
		text = (TextView) findViewById(R.id.book_recom_textlink_text);
		title_text = (TextView) findViewById(R.id.book_recom_title_text);
		lin = (LinearLayout) findViewById(R.id.book_recom_textlink_ly);
	}

	public DCRecList getData() {
		return mData;
	}

	public void setData(DCRecList data) {
		mData = data;
		imgList.clear();
		// Only the first entry is used. The view is hidden when the list is empty, the first entry
		// is null, or both its name and detail are empty.
		if (!data.getRecList().isEmpty()&&data.getRecList().get(0) != null) {
			RecInfo recInfo = data.getRecList().get(0);//取一条数据
			if(TextUtils.isEmpty(recInfo.getName())&&TextUtils.isEmpty(recInfo.getDetail())){
				ly.setVisibility(View.GONE);
				return;
			}else{
				// Visibility is set back explicitly because a reused view may have been hidden by
				// an earlier call.
				ly.setVisibility(View.VISIBLE);
			}
				title_text.setText(BytesTool.ToDBC(BookRecomFragment.stringFilter(recInfo.getName())));
				text.setText(BytesTool.ToDBC(BookRecomFragment.stringFilter(recInfo.getDetail())));
				// Static carries the list's statkey as tab id for the click statistics.
				Static stat = new Static();
				stat.setTabId(""+data.getStatkey());
				lin.setOnClickListener(new RecomOnClickListener(context,recInfo,stat));
		} else {
			ly.setVisibility(View.GONE);
		}
	}

	public void imageLoaded(Bitmap imageBitmap, String imgUrl) {
		// Applies the bitmap to the first queued view whose tag equals the loaded URL and stops
		// there; a null bitmap is ignored.
		if (imageBitmap != null) {
			ImageView v = null;
			for (int i = 0; i < imgList.size(); i++) {
				v = imgList.get(i);
				if (v.getTag().equals(imgUrl)) {
					AnimationUtil.setAntStar(v, imageBitmap);
					v = null;
					break;
				}
			}
			if (v != null) {
				imgList.remove(v);
			}
		}

	}

	public void RefreshImg() {
		try {
			// Iterates over a copy because imgList.remove runs inside the loop. Images found in
			// memory are applied and dequeued, and the others are requested again.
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
					imgManager.LoadImage(GlobalVar.bookCoverPath, url, this,
							true);
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	@Override
	public int getItemType() {
		// Returns the constant 7 as this view's item type.
		return 7;
	}

	@Override
	public boolean isRecycle() {
		return false;
	}
	
}
