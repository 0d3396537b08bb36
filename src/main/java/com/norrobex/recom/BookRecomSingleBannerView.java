/*
 * Shows a banner gallery filled from a style-14 recommendation list. setData copies the list into
 * bookInfoList, and loadBanner binds it to BookRecomGalleryAdapter, creating the adapter once and
 * notifying it on later loads. A selection listener tracks the selected position, so a click acts
 * only on the item that is already selected. Such a click starts an APK download through
 * UpdateManager when a specific app package is not installed.
 */
package com.norrobex.recom;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.norrobex.download.UpdateManager;
import com.norrobex.protocol.control.dataControl.DCRecList;
import com.norrobex.protocol.data.RecInfo;
import com.norrobex.util.Util;
import com.evrotia.zeroreader.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 单推荐位
 */
public class BookRecomSingleBannerView extends LinearLayout implements IBookRecomItemView {
	private Context context;
	private BookRecomReaderGallery myGallery;
	private BookRecomGalleryAdapter galleryAdapter;
	/**
	 * Position of the selected gallery item, written by the selection listener and compared in the
	 * click listener.
	 */
	private int selectionIndex = 1;
	private SharedPreferences sp = null;
	private String SP_KEY = "sp_bookrecombannerdata";
	/**
	 * Refilled in place by setData and never replaced, so it stays the same list object handed to
	 * the adapter.
	 */
	private List<RecInfo> bookInfoList = new ArrayList<RecInfo>();
	public BookRecomSingleBannerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initUI();
	}

	private void initUI() {
		LayoutInflater inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.view_recommand_head, this);
		myGallery = (BookRecomReaderGallery)findViewById(R.id.banner_gallery);
		sp = context.getSharedPreferences(SP_KEY, Context.MODE_PRIVATE);
		myGallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,int position, long id) {
			    selectionIndex = position;
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		myGallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
			    // A click on an item that is not selected only selects it; clicking it again, now
			    // selected, runs the install check.
			    if (selectionIndex == position) {
				boolean flag = Util.checkApkExist(context, "com.evrotia.bookv4");
				if (!flag) {
				    UpdateManager updateManager = new UpdateManager( context);
				    updateManager.downloadApk();
				}
			    }
			}
		});
	}
	
	private void loadBanner(){
		if(galleryAdapter==null){
			galleryAdapter=new BookRecomGalleryAdapter(context,bookInfoList);
			myGallery.setAdapter(galleryAdapter);
		}else{
			galleryAdapter.notifyDataSetChanged();
		}
		// Every load resets the gallery selection to position 200.
		myGallery.setSelection(200);
	}
	
	int statKey;

	@Override
    public void setData(DCRecList data) {
		statKey = data.getStatkey();
    	// Other styles, an empty list or a null first entry leave the current banner unchanged;
    	// the cast requires getRecList to return an ArrayList.
    	if(data.getStyle() == 14){
    		@SuppressWarnings("unchecked")
			ArrayList<RecInfo> recInfoList = (ArrayList<RecInfo>) data.getRecList();
    		if(recInfoList.size() > 0){
    			RecInfo recInfo = recInfoList.get(0);
    			if(recInfo != null){
    				bookInfoList.clear();
    				bookInfoList.addAll(recInfoList);
    				loadBanner();
    			}
    		}
    	}
    }

	@Override
	public DCRecList getData() {
		return null;
	}

	@Override
	public int getItemType() {
		// Returns 14, the same style value that setData accepts.
		return 14;
	}

	@Override
    public void RefreshImg() {
    }
}
