/*
 * Renders one search-result row for a single RecInfo: name, author, filtered summary, a rounded
 * search-count label, up to six tag labels and a cover. setData fills the widgets and wires the
 * row click to RecomOnClickListener. Each shown tag label sends its click to onClick, which opens
 * SearchBookActivity with that tag's text as the keyword. The cover's tag records load state: a
 * String URL while a load is pending, Boolean false once a bitmap is shown.
 */
package com.norrobex.recom;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norrobex.GlobalVar;
import com.norrobex.protocol.control.dataControl.DCRecList;
import com.norrobex.protocol.data.RecInfo;
import com.norrobex.search.SearchBookActivity;
import com.norrobex.stat.Static;
import com.norrobex.util.AbsAsyImageManager;
import com.norrobex.util.AnimationUtil;
import com.evrotia.zeroreader.R;

import java.math.BigDecimal;

public class BookRecomSearchItemView extends FrameLayout implements AbsAsyImageManager.AsyncImageLoadedCallBack, View.OnClickListener {
	private LinearLayout itemly;
	private TextView bookName = null;
	private TextView author = null;
	private TextView searchCountTextView = null;
	private TextView detail = null;
	/**
	 * Six fixed tag slots; any tags beyond the sixth are not shown.
	 */
	private TextView tag1, tag2, tag3, tag4,tag5,tag6;
	private LinearLayout ly;
	private Drawable itemlyBg;

	private ImageView image = null;
	private ImageView html_img = null;

	private AbsAsyImageManager imgManager = AbsAsyImageManager.GetInstance();
	private Resources res = getResources();
	private DCRecList mData = null;
	private String keyWord;
	private Context context;
	private RecInfo recInfo;
	private Resources rsc;

	public BookRecomSearchItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init();
	}
	
	protected void init(){
		this.inflate(getContext(), R.layout.search_list_item_layout, this);
		bookName = (TextView) findViewById(R.id.search_item_bookName);
		author = (TextView) findViewById(R.id.search_item_author);
		searchCountTextView = (TextView) findViewById(R.id.search_item_searchcount);
		itemly = (LinearLayout) findViewById(R.id.search_item);
		// The row's original background is captured before anything changes it, so rows with tags
		// can restore it after a row without tags swapped in the selector.
		itemlyBg = itemly.getBackground();
		html_img = (ImageView) findViewById(R.id.book_recom_html);
		detail = (TextView) findViewById(R.id.search_item_detail);
		image = (ImageView) findViewById(R.id.search_item_img);
		ly = (LinearLayout)findViewById(R.id.search_item_labely);
		tag1 = (TextView) ly.findViewById(R.id.search_item_labely_1);
		tag2 = (TextView) ly.findViewById(R.id.search_item_labely_2);
		tag3 = (TextView) ly.findViewById(R.id.search_item_labely_3);
		tag4 = (TextView) ly.findViewById(R.id.search_item_labely_4);
		tag5 = (TextView) ly.findViewById(R.id.search_item_labely_5);
		tag6 = (TextView) ly.findViewById(R.id.search_item_labely_6);
		rsc = context.getResources();
	}
	
	public DCRecList getData() {
		return mData;
	}

	/**
	 * A null recInfo leaves every widget as it was and returns before the cover logic runs.
	 */
	public void setData(RecInfo recInfo, int statKey) {
		this.recInfo = recInfo;
		if(recInfo != null){
			bookName.setText(recInfo.getName());
			author.setText(recInfo.getAuthor());
			detail.setText("简介："+BookRecomFragment.stringFilter(recInfo.getDetail()));
			float searchCount = recInfo.getSearchcount();
			// A count of 0 or less hides the label.
			if(searchCount > 0){
				String s = "" + searchCount;
				// From 10000 up, the count is divided by 10000 and rounded half-up to one decimal,
				// and then the million and searched-times strings are appended, so 123456 shows as
				// 12.3. Below that it is rounded to a whole number, so 2345.6 shows as 2346.
				if(searchCount >= 10000){
				    searchCount = new BigDecimal(searchCount/10000).setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
					@SuppressWarnings("static-access")
                    String CountStr = "" + searchCount + rsc.getString(R.string.million);
					searchCountTextView.setText(CountStr+ rsc.getString(R.string.search_searched_times));
				}else{
					searchCountTextView.setText("" + new BigDecimal(searchCount).setScale(0, BigDecimal.ROUND_HALF_UP).intValue()+ rsc.getString(R.string.search_searched_times));
				}
				searchCountTextView.setVisibility(View.VISIBLE);
			}else{
				searchCountTextView.setVisibility(View.GONE);
			}
			String[] tags = recInfo.getTags();
			if (tags != null && tags.length > 0) {
				// Rows with tags restore the original background and show the label row; rows
				// without tags use the textlink selector and hide the label row.
				itemly.setBackgroundDrawable(itemlyBg);
				ly.setVisibility(View.VISIBLE);
				// All slots are hidden first so a reused view does not keep tags from an earlier
				// item.
				for (TextView t : new TextView[]{tag1, tag2, tag3, tag4, tag5, tag6}) {
					t.setVisibility(View.GONE);
				}
				for (int i = 0; i < tags.length; i++) {
					if (i == 0) {
						setTextFortTag(tag1, tags[i]);
					} else if(i == 1){
						setTextFortTag(tag2, tags[i]);
					}else if(i == 2){
						setTextFortTag(tag3, tags[i]);
					}else if(i == 3){
						setTextFortTag(tag4, tags[i]);
					}else if(i == 4){
						setTextFortTag(tag5, tags[i]);
					}else if(i == 5){
						setTextFortTag(tag6, tags[i]);
					}
				}
			}else{
				itemly.setBackgroundResource(R.drawable.book_recom_textlink_selector);
				ly.setVisibility(View.GONE);
			}
			// The statKey given by the caller becomes the tab id for this row's click statistics.
			Static stat = new Static();
			stat.setTabId("" + statKey);
			itemly.setOnClickListener(new RecomOnClickListener(context,recInfo,stat));
		}
		if (recInfo == null) {
			return;
		}
		if (recInfo.getIshtml() == 1) {
			html_img.setVisibility(View.VISIBLE);
		} else {
			html_img.setVisibility(View.GONE);
		}

		// On a cache miss the default cover is shown until the bitmap arrives. The URL tag lets
		// imageLoaded ignore results for an item this view no longer shows.
		Bitmap bim = imgManager.LoadImgFromMemery(recInfo.getImgsrc());
		if (bim != null) {
			image.setImageBitmap(bim);
			image.setTag(false);
		} else {
			image.setImageResource(R.drawable.default_norrobex_cover);
			image.setTag(recInfo.getImgsrc());
			imgManager.LoadImage(GlobalVar.bookCoverPath, recInfo.getImgsrc(),this, true);
		}
	}

	private void setTextFortTag(TextView textView, String text) {
		textView.setText(text);
		textView.setVisibility(View.VISIBLE);
		textView.setOnClickListener(this);
	}

	@Override
	public void imageLoaded(Bitmap imageBitmap, String imgUrl) {
		// Comparing against the current tag drops callbacks meant for an earlier recInfo; setting
		// the tag to false marks the load as done.
		if (imageBitmap != null && imgUrl != null && imgUrl.equals(image.getTag())) {
			AnimationUtil.setAntStar(image, imageBitmap);
			image.setTag(false);
		}
	}

	public void RefreshImg() {
		// Acts only while a load is still pending (the tag is a String): it retries the memory
		// cache and then requests the file again.
		if(image.getTag() instanceof String){
			Bitmap bim = imgManager.LoadImgFromMemery(recInfo.getImgsrc());
			if (bim != null) {
				image.setImageBitmap(bim);
				image.setTag(false);
			} else {
				image.setImageResource(R.drawable.default_norrobex_cover);
				image.setTag(recInfo.getImgsrc());
				imgManager.LoadImage(GlobalVar.bookCoverPath, recInfo.getImgsrc(),this, true);
			}
		}
	}

	@Override
    public boolean isRecycle() {
	    return false;
    }

	@Override
	public void onClick(View v) {
		// Only the tag labels register this listener, through setTextFortTag. Their text becomes
		// the search keyword, and search_st is fixed at 3.
		if (v instanceof TextView) {
			keyWord = ((TextView) v).getText().toString();
			Intent i = new Intent(this.getContext(), SearchBookActivity.class);
			i.putExtra("search_key_word", keyWord);
			i.putExtra("search_st", 3);
			this.getContext().startActivity(i);
		}
	}

}
