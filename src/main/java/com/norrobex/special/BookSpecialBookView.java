/*
 * Renders one recommendation block as a header title plus a vertical list of book rows built from
 * a DCRecList. setData inflates one row for each non-null RecInfo, filling in name, author,
 * detail, the html badge, the cover and a click listener tagged with the list's statkey. A cover
 * found in the AbsAsyImageManager memory cache is drawn at once. Otherwise the ImageView is tagged
 * with the URL, queued in imgList and loaded asynchronously; imageLoaded and RefreshImg find
 * queued views by that tag and drop them once drawn. A static counter alternates the header accent
 * colour between blocks.
 */
package com.norrobex.special;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.Html;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norrobex.GlobalVar;
import com.norrobex.protocol.control.dataControl.DCRecList;
import com.norrobex.protocol.data.RecInfo;
import com.norrobex.recom.BookRecomFragment;
import com.norrobex.recom.IBookRecomItemView;
import com.norrobex.recom.RecomOnClickListener;
import com.norrobex.stat.Static;
import com.norrobex.util.AbsAsyImageManager;
import com.norrobex.util.AnimationUtil;
import com.jb.book.parse.epub.BytesTool;
import com.evrotia.zeroreader.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class BookSpecialBookView extends FrameLayout implements AbsAsyImageManager.AsyncImageLoadedCallBack,IBookRecomItemView
{
	private LinearLayout title_lay;
	private TextView title;
	private LinearLayout lay;
	private TextView bookName;
	private TextView bookAuthor;
	private TextView bookDetail;
	private ImageView bookCover;
	private LinearLayout bookly;
	private ImageView html_img;
	private View title_v;
	private RecInfo recInfo;
	private Context context;
	private Resources rsc;
	/**
	 * Static, so the count is shared by every block; each setPace call advances it.
	 */
	private static int pace = 1;
	private AbsAsyImageManager imgManager = AbsAsyImageManager
			.GetInstance();
	/**
	 * Covers still waiting for a bitmap; each view's tag holds its image URL.
	 */
	private List<ImageView> imgList = new ArrayList<ImageView>();
	private DCRecList mData = null;
	

	public BookSpecialBookView(Context context,
			AttributeSet attrs)
	{
		super(context, attrs);
		this.context = context;
		rsc = context.getResources();
		init();
	}

	protected void init()
	{
		inflate(getContext(),
				R.layout.book_special_books, this);
		lay = (LinearLayout) findViewById(R.id.book_special_lay);
		title_lay  =(LinearLayout)findViewById(R.id.book_special_title_lay);
		title = (TextView) findViewById(R.id.book_special_title);
		title_v = findViewById(R.id.book_special_title_v);

	}


	@Override
	public DCRecList getData()
	{
		return mData;
	}


	@Override
	public void setData(DCRecList data)
	{
		// Null data is ignored, and any previously set mData is kept.
		if(data != null)
		{
			mData = data;
			String titleStr = data.getTitle();
			// A null or empty title hides the whole title row.
			if(titleStr != null&&!titleStr.equals(""))
			{
				title.setText(Html.fromHtml(titleStr));
			}else
			{
				title_lay.setVisibility(View.GONE);
			}
			List<RecInfo> list = data.getRecList();
			if(list != null&&list.size()!=0)
			{
				for(int i=0;i<list.size();i++)
				{
					// These fields are overwritten for every row and end up pointing at the last
					// row's views; each click listener keeps the RecInfo it was built with.
					recInfo = list.get(i);
					if(recInfo != null)
					{
						 View item = inflate(context,R.layout.book_special_book_item, null);
						 bookly = (LinearLayout) item.findViewById(R.id.book_special_bookly);
						 bookName = (TextView)item.findViewById(R.id.book_special_name);
						 bookAuthor = (TextView)item.findViewById(R.id.book_special_author);
						 bookCover = (ImageView)item.findViewById(R.id.book_special_bookCover);
						 bookDetail = (TextView)item.findViewById(R.id.book_special_detail);
						 html_img = (ImageView) item.findViewById(R.id.book_recom_html);
						 setText(bookName, recInfo.getName());
						 setText(bookAuthor,recInfo.getAuthor());
						 
						 int buyedCount = recInfo.getBuyCount();
						 if (buyedCount>0 && (buyedCount<=0||buyedCount>=10000))
							new BigDecimal(buyedCount/10000f).setScale(1,BigDecimal.ROUND_HALF_UP).floatValue(); 
						 if ("0".equals(recInfo.getAllpriceStr()) || 1 != recInfo.getIsfree())
						 {
						 }
						 if (recInfo.getIshtml() == 1) {
								html_img.setVisibility(View.VISIBLE);
							} else {
								html_img.setVisibility(View.GONE);
							}
						 // The detail text has "§" removed, then goes through stringFilter and
						 // ToDBC, and is wrapped as "简介：" + text + "...".
						 setText(bookDetail,"简介："+BytesTool.ToDBC(BookRecomFragment.stringFilter(recInfo.getDetail().replace("§", "")))+"...");
						 // A null or empty image source leaves the layout's default cover.
						 if(recInfo.getImgsrc() != null&&!"".equals(recInfo.getImgsrc()))
							{
								Bitmap bim = imgManager
										.LoadImgFromMemery(recInfo.getImgsrc());
								if (bim != null)
								{
									bookCover.setImageBitmap(bim);
								} else
								{
									// The tag is set before the request so that imageLoaded can
									// match the returned URL to this view.
									bookCover.setTag(recInfo.getImgsrc());
									imgList.add(bookCover);
									imgManager.LoadImage(
											GlobalVar.bookCoverPath,
											recInfo.getImgsrc(),
											this);
								}
							}
						Static stat = new Static();
						stat.setTabId(""+data.getStatkey());
						bookly.setOnClickListener(new RecomOnClickListener(context, recInfo,stat));
						lay.addView(item);
					}
				}
				// The accent colour is applied only when the list has rows.
				setPace();
				
					
			}else
			{
				// With no rows the title gets 20 px padding on the left, top and right, 15-unit
				// text, and the accent bar is hidden.
				title.setPadding(20, 20, 20, 0);
				title.setTextSize(15);
				title_v.setVisibility(View.GONE);

			}
		}
	}

	@Override
	public void imageLoaded(Bitmap imageBitmap, String imgUrl)
	{
		// A null bitmap is ignored, so the view stays queued for RefreshImg.
		if (imageBitmap != null)
		{
			for (int i = 0; i < imgList.size(); i++)
			{
				ImageView v = (ImageView) imgList.get(i);
				// Matches by the URL tag; AnimationUtil.setAntStar puts the bitmap on the view.
				if (v.getTag().equals(imgUrl))
				{
					AnimationUtil.setAntStar(v, imageBitmap);
					imgList.remove(v);
				}
			}
		}
	}


	@Override
	public boolean isRecycle()
	{
		return false;
	}

	private void setText(TextView tv, String s) {
		// Null or empty strings leave the view's current text unchanged.
		if (tv != null && null != s && !"".equals(s)) {
			tv.setText(s);
		}
	}
	
	public int getItemType()
	{
		return 13;
	}

	public void RefreshImg()
	{
		try
		{
			// The loop works on a copy, so removing drawn views from imgList does not disturb it.
			List<ImageView> tmpList = new ArrayList<ImageView>();
			tmpList.addAll(imgList);
			for (int i = 0; i < tmpList.size(); i++)
			{
				ImageView v = (ImageView) tmpList.get(i);
				String url = (String) v.getTag();
				Bitmap bim = imgManager.LoadImgFromMemery(url);
				if (bim != null)
				{
					v.setImageBitmap(bim);
					imgList.remove(v);
				} else
				{
					// On a cache miss the cover is requested again; the result arrives later
					// through imageLoaded.
					imgManager.LoadImage(GlobalVar.bookCoverPath,
							url, this,true);
				}
			}
		} catch (Exception ex)
		{
			// Any exception is printed, and the refresh stops at that view.
			ex.printStackTrace();
		}
	}
	public void setPace()
	{
		if(title_v!=null)
		{
			// pace 1 gives "#ff1daec7" and pace 2 gives "#ffff9000", so consecutive blocks
			// alternate; the counter advances only when title_v exists.
			if(pace%2==0)
			{
				title_v.setBackgroundColor(Color.parseColor("#ffff9000"));
			}else
			{
				title_v.setBackgroundColor(Color.parseColor("#ff1daec7"));
			}
			pace++;
		}
	}
}
