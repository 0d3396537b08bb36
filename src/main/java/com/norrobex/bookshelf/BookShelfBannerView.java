/*
 * Shows a rotating image banner on the bookshelf and reacts to taps on it. requestBanner fills the
 * list from JSON cached in shared preferences, then asks the network until a reply arrives;
 * handleData replaces the list, stores the new JSON and starts loading. loadBanner fetches each
 * entry as a still image or a GIF, and each cache hit or load callback calls runBanner. One
 * Runnable on the main Handler cycles banners about every five seconds and steps GIF frames by
 * their own delays.
 */
package com.norrobex.bookshelf;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.norrobex.GlobalVar;
import com.norrobex.download.UpdateManager;
import com.norrobex.net.IRequstListenser;
import com.norrobex.net.Request;
import com.norrobex.net.RequestManager;
import com.norrobex.protocol.control.IControl;
import com.norrobex.protocol.control.dataControl.DCRecList;
import com.norrobex.protocol.data.RecInfo;
import com.norrobex.stat.NorroBexStat;
import com.norrobex.util.AbsAsyImageManager;
import com.norrobex.util.AsyGifLoader;
import com.norrobex.util.GifDecoder;
import com.norrobex.util.Util;
import com.evrotia.zeroreader.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class BookShelfBannerView extends LinearLayout implements IRequstListenser, AbsAsyImageManager.AsyncImageLoadedCallBack, AsyGifLoader.AsyncGifLoadedCallBack, View.OnClickListener{
	
	private String SP_KEY="sp_bookshelfbannerdata";
	private String KEY_DATA="banner";
	private Context mContext=null;
	private SharedPreferences sp=null;
	private Handler handler=new Handler();
	private AbsAsyImageManager imageManager=AbsAsyImageManager.GetInstance();
	private AsyGifLoader gifLoader=AsyGifLoader.GetInstance();
	private ImageView ivGif=null;
	private Runnable gifRunnable=null;
	/**
	 * Set when a network reply arrives; after that requestBanner stops posting requests.
	 */
	private boolean netloaded =false;
	
	private List<RecInfo> bannerList = new ArrayList<RecInfo>();
	/**
	 * Time of the last banner switch; 0 makes the next run switch at once.
	 */
	private long st = 0;
	private int bannerIndex = 0;
	private int gifIndex = 0;
	private int statKey;
	
	public BookShelfBannerView(Context context,AttributeSet attrs,BookShelfFragment bookShelfFragment) {
		super(context,attrs);
		mContext=context;
		gifLoader.init(context);
		sp=context.getSharedPreferences(SP_KEY, Context.MODE_PRIVATE);
		inflate(getContext(), R.layout.book_shelf_banner_layout, this);
		ivGif=(ImageView)findViewById(R.id.bookshelf_banner_img);
		ivGif.setOnClickListener(this);
	}

	/**
	 * The cache is read only while the list is empty, so a later call never replaces a list
	 * already in use.
	 */
	public void requestBanner(){
		if(bannerList.size() == 0){
			String bannerCache=sp.getString(KEY_DATA, "");
			if(bannerCache!=null&&bannerCache.length()>0){
				try {
					DCRecList dclist=new DCRecList(bannerCache);
					bannerList.clear();
					bannerList.addAll(dclist.getRecList());
					loadBanner();
				} catch (JSONException e) {e.printStackTrace();}
			}
		}
		
		if(!netloaded){
			Request request=new Request(4492);
			request.setRequestCallBack(this);
			RequestManager.getInstance().PostRequest(request);
		}
	}

	protected void loadBanner() {
		if(bannerList!=null){
			for(RecInfo info:bannerList){
				if(info.getImgsrc()!=null && info.getImgsrc().length()>0){
					// Anime 1 is a still image and 2 is a GIF; entries with other values or no
					// imgsrc are never drawn. When the loader returns null, the callbacks below
					// fill the cache later.
					if(info.getAnime() == 1){
						Bitmap bm = imageManager.LoadImage(GlobalVar.bookCoverPath,info.getImgsrc(),this,true);
						if(bm!=null){
							info.bmCache=bm;
							runBanner();
						}
					}else if(info.getAnime()==2){
						GifDecoder gd=gifLoader.LoadGif(GlobalVar.bookCoverPath,info.getImgsrc(),this);
						if(gd!=null){
							info.gifCache=gd;
							runBanner();
						}
					}
				}
			}
		}
	}

	protected void runBanner() {
		// The Runnable is built once, and pending posts are removed before each post, so only one
		// loop runs however many loads complete.
		if(gifRunnable == null){
			gifRunnable=new Runnable(){
				@Override
				public void run() {
					RecInfo banner =null;
					
					if(bannerList.size()>0){
						banner=bannerList.get(bannerIndex);
						// Example with three banners, index 0 and st 0: the check passes and the
						// index moves to 1, then 2, then 0, until an entry with a cached picture
						// is found, for at most six steps. If none is found, banner stays null and
						// the loop stops until a load callback restarts it.
						if(System.currentTimeMillis()-st>5000){
							st= System.currentTimeMillis();
							gifIndex = 0;
							int tryTime = 6;
							while(tryTime-->0){
								bannerIndex++;
								bannerIndex = bannerIndex % bannerList.size();
								banner=bannerList.get(bannerIndex);
								if(banner.bmCache==null && banner.gifCache==null){
									banner = null;
								}else{
									break;
								}
							}
						}
					}
					
					if(banner!=null){
						if(banner.gifCache!=null){
							GifDecoder decoder=banner.gifCache;
							if(decoder.getFrameCount()>gifIndex){
								Bitmap bm=null;
								long delay=1000l;
								try {
									bm = decoder.getFrame(gifIndex);
									delay=decoder.getDelay(gifIndex);
								} catch (Exception ex){ex.printStackTrace();}
								gifIndex++;
								// Wraps to frame 0 after the last frame; each frame is rescheduled
								// by its own delay, or by 1000 ms if reading it failed.
								gifIndex =gifIndex%decoder.getFrameCount();
								if(bm != null){
									ivGif.setImageDrawable(Util.newSelector(bm, bm));
								}
								handler.postDelayed(this,delay);
							}
						}else if(banner.bmCache!=null){
							ivGif.setImageDrawable(Util.newSelector(banner.bmCache, banner.bmCache));
							// A still image is reposted after 5000 ms, so the next run normally
							// switches banner.
							handler.postDelayed(this,5000);
						}
					}
				}
			};
		}
		handler.removeCallbacks(gifRunnable);
		handler.post(gifRunnable);
	}

	/**
	 * Stops the loop, recycles every GIF frame bitmap and empties the list; still images are
	 * dropped with the list but not recycled.
	 */
	protected void recycleBannerImg() {
		handler.removeCallbacks(gifRunnable);
		for(RecInfo info:bannerList){
			if(info.gifCache!=null){
				for(int j=0;j<info.gifCache.getFrameCount();j++){
					info.gifCache.getFrame(j).recycle();
				}
				info.gifCache=null;
			}
		}
		st = 0;
		bannerList.clear();
		bannerIndex = 0;
		gifIndex = 0;
		System.gc();
	}
	

	@Override
	public boolean isRecycle() {
		return false;
	}

	@Override
	public void notNetConnection(Request request) {
	}

	@Override
	public void error(Request request) {
	}

	@Override
	public void handleData(Request request, final IControl control) {
		if(control instanceof DCRecList){
			((Activity)getContext()).runOnUiThread(new Runnable(){
				@Override
				public void run() {
					netloaded=true;
					DCRecList dclist=(DCRecList)control;
					statKey=dclist.getStatkey();
					// Saved so a later requestBanner with an empty list can show this data before
					// the network answers.
					sp.edit().putString(KEY_DATA, dclist.jStringCache).commit();
					bannerList.clear();
					bannerList.addAll(dclist.getRecList());
					bannerIndex = 0;
					loadBanner();
				}
			});
		}
	}

	@Override
	public void finish(Request request) {
	}

	@Override
	public void imageLoaded(Bitmap imageBitmap, String imgUrl) {
		for(RecInfo info:bannerList){
			// Only the first entry with a matching URL is updated; a null bitmap keeps the old
			// cache but still restarts the loop.
			if(info.getImgsrc()!=null && info.getImgsrc().equals(imgUrl)){
				if(imageBitmap!=null){
					info.bmCache=imageBitmap;
				}
				runBanner();
				break;
			}
		}
	}

	@Override
	public void gifLoaded(GifDecoder gifDecoder, String imgUrl) {
		for(RecInfo info:bannerList){
			if(info.getImgsrc()!=null && info.getImgsrc().equals(imgUrl)){
				info.gifCache=gifDecoder;
				runBanner();
				break;
			}
		}
	}

	@Override
	public void onClick(View view) {
		NorroBexStat.countAction("shelf_banner");
		// Every tap is counted; only a tap on the image with a valid index checks whether a fixed
		// package is installed and, if it is not, starts a download through UpdateManager.
		if(view==ivGif&&bannerList.size()>bannerIndex){
			boolean flag = Util.checkApkExist(mContext, "com.evrotia.bookv4");
			if(!flag){
				UpdateManager update = new UpdateManager(mContext);
				update.downloadApk();
			}
		}
	}
	
}
