/*
 * Shows one recommended book as a tappable row with cover, name, author and type. LoadData copies
 * the book's fields, fills the text views and asks the shared AbsAsyImageManager for the cover,
 * passing this view as callback. The bitmap it returns is shown at once, or the default cover is
 * shown when it is null. If the manager later calls imageLoaded with a bitmap, that bitmap is set
 * on the cover through AnimationUtil. A tap opens BookIntroductionActivity for the stored book.
 */
package com.norrobex.introduction;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norrobex.GlobalVar;
import com.norrobex.protocol.data.BookInfo;
import com.norrobex.stat.NorroBexStat;
import com.norrobex.util.AbsAsyImageManager;
import com.norrobex.util.AnimationUtil;
import com.evrotia.zeroreader.R;

public class BookIntroViewRecbookItemView extends RelativeLayout implements AbsAsyImageManager.AsyncImageLoadedCallBack, View.OnClickListener
{

	private LayoutInflater inflater = null;


	private int colorSel = 0xffbed9e7;
	private int colorUnSel = 0xfff3f3f3;
	
	/**
	 * Set only by LoadData; a tap before LoadData sends null as the book extra and 0 as the book
	 * id.
	 */
	BookInfo data;
	
	String strStyle;
	String strName;
	String strAuthor;
	int bookId;
	/**
	 * Passed on as the tabid extra when the row is tapped.
	 */
	int statKey;
	ImageView bookImg = null;
	TextView bookNameTextView = null;
	TextView bookAuthorTextView = null;
	TextView bookHitsTextView = null;
	View layoutView = null;
	View view = null;
	Context mContext;
	AbsAsyImageManager asyimageManager = null;

	public BookIntroViewRecbookItemView(Context context) 
	{
		super(context);

		asyimageManager = AbsAsyImageManager.GetInstance();
		inflater = LayoutInflater.from(context);
		mContext = context;
		initView();
	}

	private void initView() 
	{
		layoutView = inflater.inflate(R.layout.book_introduction_listview_item_layout,
				this);
		view = layoutView.findViewById(R.id.listview_item);
		bookImg = (ImageView)layoutView.findViewById(R.id.bookcover);
		bookNameTextView = (TextView)layoutView.findViewById(R.id.name);
		bookAuthorTextView = (TextView)layoutView.findViewById(R.id.author);
		bookHitsTextView = (TextView)layoutView.findViewById(R.id.hits);
		
		// The whole row is the click target; no child view gets its own listener here.
		setOnClickListener(this);
		setFocusable(true);
		setClickable(true);
	}
	
	public void LoadData( BookInfo data, int statKey)
	{
		this.data = data;
		// data must not be null, and getCover must return non-null for the image lookup below.
		bookId = data.getBookId();
		strName = data.getBookName();
		strAuthor = data.getAuthor();
		strStyle = data.getType();
		this.statKey = statKey;
		setBookAuthor();
		// Fills the view with id hits from the book's type string.
		setBookHits();
		setBookName();
		// Cover files are looked up under GlobalVar.bookCoverPath, with this row registered as the
		// callback for the load.
		Bitmap bim = asyimageManager.LoadImage(GlobalVar.bookCoverPath, data.getCover().getSrc(), this);
		setBookCover(bim);
	}



	public void setBookCover(Bitmap bm) 
	{
		try 
		{
			// A null bitmap, as when the manager has none yet, shows the bundled default cover.
			if (bm == null) {
				bookImg.setImageResource(R.drawable.default_norrobex_cover);
			} else {
				bookImg.setImageBitmap(bm);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}



	public void setBookName() 
	{
		bookNameTextView.setText(strName);
	}

	public void setBookAuthor() 
	{
		bookAuthorTextView.setText(strAuthor);
	}

	public void setBookHits() 
	{
		bookHitsTextView.setText(strStyle);
	}


	@Override
	public boolean isRecycle() 
	{
		return false;
	}


	@Override
	public void imageLoaded(final Bitmap imageBitmap,final String imgUrl) 
	{
		// A null bitmap is ignored, so the cover set during LoadData stays.
		if (imageBitmap != null) 
		{
			AnimationUtil.setAntStar(bookImg, imageBitmap);
		}
	}

	@Override
	public void onClick(View arg0) 
	{
		Intent i = new Intent(getContext(),
				BookIntroductionActivity.class);
		// With CLEAR_TOP, if BookIntroductionActivity is already in the task, the activities above
		// it are finished.
		i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		i.putExtra("BOOKINFO_KEY", data);
		i.putExtra("parent_book_id", bookId);
		// statKey is sent as a string under tabid, so 7 becomes "7".
		i.putExtra("tabid", ""+statKey);
		getContext().startActivity(i);
		// Counted on every tap, after the activity start is requested.
		NorroBexStat.countAction("intro_recom");
	}
}
