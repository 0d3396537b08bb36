/*
 * Shows the user's avatars in two sections and handles choosing or purchasing one. onCreate posts
 * request 4487, and its DCUserAvatar response reaches handleData. handleData splits the avatars by
 * ifrec into a system list and a purchase list, builds rows of three AvatarItemView slots for
 * each, and records every slot's AvatarHolder in sysAvatarList or buyAvatarList. A tap on an
 * avatar icon or buy button posts request 4488 with the face id and an operatype, and the
 * DCActionResult that comes back updates the purchase labels and selection marks. Images come from
 * the shared AbsAsyImageManager, either at once or later through imageLoaded.
 */
package com.norrobex.user;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import com.norrobex.BaseActivity;
import com.norrobex.GlobalVar;
import com.norrobex.net.IRequstListenser;
import com.norrobex.net.Request;
import com.norrobex.protocol.control.IControl;
import com.norrobex.protocol.control.dataControl.DCActionResult;
import com.norrobex.protocol.control.dataControl.DCUserAvatar;
import com.norrobex.protocol.data.UserAvatar;
import com.norrobex.util.AbsAsyImageManager;
import com.norrobex.util.AnimationUtil;
import com.norrobex.util.ToastUtil;
import com.norrobex.view.LoadingView;
import com.norrobex.view.NetFailShowView;
import com.norrobex.view.TitleTopView;
import com.evrotia.zeroreader.R;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>Description: (switch the Avatars)</p>
 */

public class UserAvatarActivity extends BaseActivity implements View.OnClickListener,IRequstListenser,AbsAsyImageManager.AsyncImageLoadedCallBack{

	TitleTopView topview = null;
	private LinearLayout sysGroup=null;
	private LinearLayout buyGroup=null;
	private ScrollView scrollView=null;
	private NetFailShowView netfailView = null;
	private LoadingView loadingView=null;
	/**
	 * Holders for every system slot in row order, filler slots included. Filled by
	 * setSysDataToView and scanned by setSysAllUnSel and imageLoaded.
	 */
	private ArrayList<AvatarHolder> sysAvatarList=new ArrayList<AvatarHolder>();
	/**
	 * Same for the purchase section. These are the only holders searched when a 4488 result with
	 * flag 1 arrives.
	 */
	private ArrayList<AvatarHolder> buyAvatarList=new ArrayList<AvatarHolder>();
	private AbsAsyImageManager asyImageManager=AbsAsyImageManager.GetInstance();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_avatarlayout);
		this.topview = (TitleTopView)this.findViewById(R.id.topview);
		topview.setTitle("返回");
		topview.getBack().setOnClickListener(this);	
		
		sysGroup=(LinearLayout)findViewById(R.id.group1);
		buyGroup=(LinearLayout)findViewById(R.id.group2);
		scrollView=(ScrollView)findViewById(R.id.scrollview);
		netfailView = (NetFailShowView)findViewById(R.id.netFailView);
		loadingView=(LoadingView)findViewById(R.id.loading);
		
		LoadData();
		
	}
	/**
	 * Posts function 4487 with this activity as callback. The fail, loading and scroll view
	 * visibilities are switched later, in handleData or notNetConnection.
	 */
	protected void LoadData(){
		Request request = new Request(4487);
		request.setRequestCallBack(this);
		request.postItSelf();	
	}
	@Override
	public void onClick(View v) {
		// Only the back control and views tagged with an AvatarHolder are handled. Icons and buy
		// buttons get their holder as tag in the set...DataToView methods.
		if(v == topview.getBack()) this.finish();
		else
		{
			if (v.getTag() instanceof AvatarHolder) {
				AvatarHolder holder=(AvatarHolder)v.getTag();
				// An icon can be chosen directly if it is already bought (ifbuy 1) or is a system
				// avatar (ifrec 0). The selection marks move before the server replies, and
				// operatype 1 is sent with score 0.
				if (v==holder.avatarIcon) {
					if ((1==holder.userAvatar.getIfbuy()) ||
							(0 ==(holder.userAvatar.getIfrec()))
							) {	
						setSysAllUnSel();
						setBuyAllUnsel();
						holder.selIcon.setVisibility(View.VISIBLE);
						//sync the score after select the avatar
						UserAccount.getInstance().loadData();
						int faceId=holder.userAvatar.getFaceid();
						Request request = new Request(4488);
						request.setUrlData("faceid", ""+faceId);
						request.setUrlData("score", "0");
						request.setUrlData("operatype", "1");
						request.setRequestCallBack(this);
						request.postItSelf();	
					}
					else if (holder.userAvatar.getIfrec()==1) {
						ToastUtil.show(this, R.string.avatar_unbuy_toast,Toast.LENGTH_SHORT);
					}
				}
				else if (v==holder.btnBuy) {					
					UserAvatar userAvatar=holder.userAvatar;
					if (userAvatar!=null) {
						userAvatar.getScore();
						int buyFlag=userAvatar.getIfbuy();
						int faceId=userAvatar.getFaceid();
						// Not yet bought: sends operatype 2 and leaves the selection marks alone.
						// handleData moves the mark if the reply has flag 1 and a matching id.
						if (1!=buyFlag) {
							Request request = new Request(4488);
							request.setUrlData("faceid", ""+faceId);
							request.setUrlData("score", "0");
							request.setUrlData("operatype", "2");
							request.setRequestCallBack(this);
							request.postItSelf();	
						}
						else
						{																					
							Request request = new Request(4488);
							request.setUrlData("faceid", ""+faceId);
							request.setUrlData("score", "0");
							request.setUrlData("operatype", "1");
							request.setRequestCallBack(this);
							request.postItSelf();	
							setBuyAllUnsel();
							setSysAllUnSel();
							if (holder.selIcon!=null) {
								holder.selIcon.setVisibility(View.VISIBLE);
							}
						}
					}
				}
			}
		}
	}

	@Override
	public boolean isRecycle() {
		return false;
	}

	@Override
	public void notNetConnection(Request request) {
		// View changes are posted through runOnUiThread, as in handleData, because Android views
		// may only be touched on the UI thread.
		runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				netfailView.setVisibility(View.VISIBLE);
				loadingView.setVisibility(View.GONE);
				scrollView.setVisibility(View.GONE);
			}
		});
	}

	@Override
	public void error(Request request) {
		
	}

	/**
	 * Returns the same function id that LoadData posts.
	 */
	@Override
	public int getFunid() {
		return 4487;
	}
	@Override
	public void handleData(Request request, IControl control) 
	{
		// Both responses are dispatched by the type of the control object, not by the request that
		// produced it.
		this.runOnUiThread(new Runnable() {	
			
			@Override
			public void run() {
				if (control instanceof DCUserAvatar) {
					DCUserAvatar dcUserAvatar=(DCUserAvatar)control;
					List<UserAvatar> list=dcUserAvatar.getAvatarlist();
					// A null avatar list leaves both sections as they were, but the scroll view is
					// still revealed below.
					if (list!=null) {
						ArrayList<UserAvatar> sysList=new ArrayList<UserAvatar>();
						ArrayList<UserAvatar> buyList=new ArrayList<UserAvatar>();
						for (int i = 0; i < list.size(); i++) {
							UserAvatar userAvatar=list.get(i);
							int ifrec=userAvatar.getIfrec();
							// ifrec 0 goes to the system section and any other value to the
							// purchase section. For example, ifrec values 0, 1, 0 give a two-item
							// system list and a one-item purchase list.
							if (ifrec==0) {
								sysList.add(userAvatar);
							}
							else		
								buyList.add(userAvatar);
						}		
						setSysDataToView(sysList);
						setBuyDataToView(buyList);
					}	
					netfailView.setVisibility(View.GONE);
					loadingView.setVisibility(View.GONE);
					scrollView.setVisibility(View.VISIBLE);
				}
				else if (control instanceof DCActionResult) {
					DCActionResult dcActionResult=(DCActionResult)control;
					int funidTmp=dcActionResult.getFunid();
					int flagTmp=dcActionResult.getFlag();
					String buyOkString=getString(R.string.avatar_buyok);
					String buyed2String=getString(R.string.avatar_buyed2);
					String msgTmp=dcActionResult.getMsg();
					// Only results for function 4488 are acted on; any other funid is ignored.
					if (funidTmp==4488) {
						// For flag 1 with a non-empty id, the purchase holder whose face id as a
						// decimal string equals id is marked bought and labelled with
						// avatar_buyok. It then gets the selection mark and the account is
						// reloaded. Every other bought purchase holder is relabelled with
						// avatar_buyed2. System holders are not scanned.
						if (1==flagTmp) {
							String idTmp=dcActionResult.getId();
							if (idTmp!=null && !idTmp.equals("")) {
								for (int i = 0; i < buyAvatarList.size(); i++) {
									AvatarHolder holder=buyAvatarList.get(i);
									if (holder.userAvatar!=null) {
										UserAvatar userAvatar=holder.userAvatar;
										String faceIdTmp=""+userAvatar.getFaceid();
										if (faceIdTmp.equals(idTmp)) {
											userAvatar.setIfbuy(1);
											holder.btnBuy.setText(buyOkString);
											ToastUtil.show(UserAvatarActivity.this, msgTmp,Toast.LENGTH_SHORT);
										
											
											setSysAllUnSel();
											setBuyAllUnsel();
											holder.selIcon.setVisibility(View.VISIBLE);
											//sync the score after buy the avatar
											UserAccount.getInstance().loadData();
										}
										else { 
											if (1==userAvatar.getIfbuy()) 
											{
												holder.btnBuy.setText(buyed2String);
											}
										}
									}
								}
							}						
						}
						else if (-1==flagTmp) {
							showTipDialog(-2024, null, 
									"你的积分不足，请选择其他头像，充值100"+getResources().getString(R.string.guli)+"可获得1积分", 
									"温馨提示", getString(R.string.sure), getString(R.string.cancel), "", "");
						}
						else if (-2==flagTmp) {
							ToastUtil.show(UserAvatarActivity.this, msgTmp,Toast.LENGTH_SHORT);
						}
						else 
						{
							ToastUtil.show(UserAvatarActivity.this, msgTmp,Toast.LENGTH_SHORT);
						}
					} 
				}
			}
		});		
	}
	public void clearSysInfo()
	{	
		sysGroup.removeAllViews();
		buyAvatarList.clear();
	}
	/**
	 * Removes the purchase rows and their holders, so the rebuild in setBuyDataToView starts from
	 * index 0.
	 */
	public void clearBuyInfo()
	{
		buyGroup.removeAllViews();
		buyAvatarList.clear();
	}
	/**
	 * Hides every system selection mark, skipping null holders or marks. setBuyAllUnsel does the
	 * same for the purchase section.
	 */
	public void setSysAllUnSel()
	{
		if (sysAvatarList!=null) {
			for (int i = 0; i < sysAvatarList.size(); i++) {
				AvatarHolder holder=sysAvatarList.get(i);
				if (holder!=null) {
					if (holder.selIcon!=null) {
						holder.selIcon.setVisibility(View.GONE);
					}
				}
			}
		}
	}
	public void setBuyAllUnsel()
	{
		if (buyAvatarList!=null) {
			for (int j = 0; j < buyAvatarList.size(); j++) {
				AvatarHolder holder=buyAvatarList.get(j);
				if (holder!=null) {
					if (holder.selIcon!=null) {
						holder.selIcon.setVisibility(View.GONE);
					}
				}
			}
		}
	}
	
	@Override
	public void finish(Request request) {
		
	}

	/**
	 * Builds the system rows with captions visible and buy buttons hidden. Only the icons get the
	 * click listener and tag.
	 */
	public void setSysDataToView(ArrayList<UserAvatar> sysList)
	{
		if (sysList!=null) {
			clearSysInfo();
			int sysSize=sysList.size();
			// The row count is size/3 rounded up, but never below one. For example, 7 avatars give
			// 7/3+1 = 3 rows, 6 give 6/3+1-1 = 2, and 0 give one row.
			int sysGroupSize=sysSize/3+1;
			if (sysSize!=0&&sysSize%3==0) {
				sysGroupSize-=1;
			}
			// New holders are appended after any already in sysAvatarList, so data item j binds to
			// holder j+sizePre.
			int sizePre=sysAvatarList.size();
			for (int i = 0; i < sysGroupSize; i++) {
				AvatarItemView sysItem=new AvatarItemView(UserAvatarActivity.this);
				if (i==sysGroupSize-1) {
					sysItem.devideline.setVisibility(View.GONE);
				}
				sysItem.setTextshowOrBtnshow(1);
				if (sysItem.holderList!=null) {
					sysAvatarList.addAll(sysItem.holderList);
					sysGroup.addView(sysItem);
				}
			}
			int sizeNext=sysAvatarList.size();
			for (int j = 0; j < sysSize; j++) {
				int index=j+sizePre;
				AvatarHolder holder=sysAvatarList.get(index);
				UserAvatar userAvatar;
				holder.avatarIcon.setOnClickListener(this);
				userAvatar=sysList.get(j);
				holder.userAvatar=userAvatar;
				// ifuse 1 shows this slot's selection mark; any other value hides it.
				if (1==userAvatar.getIfuse()) {
					holder.selIcon.setVisibility(View.VISIBLE);
				}
				else
					holder.selIcon.setVisibility(View.GONE);
				holder.avatarIcon.setTag(holder);
				holder.textShow.setText(""+userAvatar.getFacename());
				holder.position=index;
				if (holder.userAvatar!=null) {									
					// A non-null bitmap is shown at once. Otherwise the icon is left as is, and
					// imageLoaded matches holders by image URL when a bitmap is delivered.
					Bitmap bm = asyImageManager.LoadImage(GlobalVar.bookCoverPath,holder.userAvatar.getFaceimgSrc(), this);
					if (bm != null)
					{
						holder.avatarIcon.setImageBitmap(bm);
					}
				}
			}
			// Slots beyond the data are set INVISIBLE, not GONE, so they still take layout space
			// and the remaining slots keep their positions. For example, 7 avatars create 9 slots
			// and the last 2 are hidden.
			int diff=sizeNext-sizePre-sysSize;
			if (diff>=0) {
				for (int k = 0; k < diff; k++) {
					int size=sysAvatarList.size()-1-k;
					AvatarHolder holder=sysAvatarList.get(size);
					holder.avatarIcon.setVisibility(View.INVISIBLE);
					holder.btnBuy.setVisibility(View.INVISIBLE);
					holder.selIcon.setVisibility(View.INVISIBLE);
					holder.textShow.setVisibility(View.INVISIBLE);
				}
			}
		}
	}
	/**
	 * Builds rows the same way as setSysDataToView, but shows buy buttons instead of captions.
	 * Both the icon and the button get the listener and the holder tag.
	 */
	public void setBuyDataToView(ArrayList<UserAvatar> buyList)
	{
		if (buyList!=null) {
			clearBuyInfo();
			int buySize=buyList.size();
			int sysGroupSize=buySize/3+1;
			if (buySize!=0&&buySize%3==0) {
				sysGroupSize-=1;
			}
			int sizePre=buyAvatarList.size();
			for (int i = 0; i < sysGroupSize; i++) {
				AvatarItemView sysItem=new AvatarItemView(UserAvatarActivity.this);
				if (i==sysGroupSize-1) {
					sysItem.devideline.setVisibility(View.GONE);
				}
				sysItem.setTextshowOrBtnshow(0);//to set the buy button visiable
				if (sysItem.holderList!=null) {
					buyAvatarList.addAll(sysItem.holderList);
					buyGroup.addView(sysItem);
				}
			}
			int sizeNext=buyAvatarList.size();
			for (int j = 0; j < buySize; j++) {
				int index=j+sizePre;
				AvatarHolder holder=buyAvatarList.get(index);
				UserAvatar userAvatar;
				holder.avatarIcon.setOnClickListener(this);
				holder.btnBuy.setOnClickListener(this);
				userAvatar=buyList.get(j);
				if (1==userAvatar.getIfuse()) {
					holder.selIcon.setVisibility(View.VISIBLE);
				}
				else
					holder.selIcon.setVisibility(View.GONE);
				holder.userAvatar=userAvatar;
				holder.avatarIcon.setTag(holder);
				holder.btnBuy.setTag(holder);
				holder.position=index;
				holder.textShow.setText(userAvatar.getFacename());
			}
			
			// For example, 4 purchase avatars give 2 rows and 6 slots, and the last 2 are hidden.
			int diff=sizeNext-sizePre-buySize;
			if (diff>0) {
				for (int k = 0; k < diff; k++) {
					int size=buyAvatarList.size()-1-k;
					AvatarHolder holder=buyAvatarList.get(size);
					holder.avatarIcon.setVisibility(View.INVISIBLE);
					holder.btnBuy.setVisibility(View.INVISIBLE);
					holder.selIcon.setVisibility(View.INVISIBLE);
					holder.textShow.setVisibility(View.INVISIBLE);
				}
			}

			// Button labels are set in a separate pass over all purchase holders, skipping holders
			// without a userAvatar. Not bought shows the score followed by a fixed suffix. Bought
			// and ifuse 1 shows avatar_buyok, and bought otherwise shows avatar_buyed2.
			for (int jj = 0; jj < buyAvatarList.size(); jj++) {
				AvatarHolder holder=buyAvatarList.get(jj);
				UserAvatar userAvatarTmp=holder.userAvatar;
				if (userAvatarTmp!=null) {
					float scores=userAvatarTmp.getScore();
					int buyFlag=userAvatarTmp.getIfbuy();
					int useFlag=userAvatarTmp.getIfuse();
					if (1!=buyFlag) {
						holder.btnBuy.setText(scores+"积分");
					}
					else
					{
						if (1!=useFlag) 
						{
							String textMsg=getString(R.string.avatar_buyed2);
							holder.btnBuy.setText(textMsg);
						}
						else {
							String textOkMsg=getString(R.string.avatar_buyok);
							holder.btnBuy.setText(textOkMsg);
						}
					}
					Bitmap bm = asyImageManager.LoadImage(GlobalVar.bookCoverPath,userAvatarTmp.getFaceimgSrc(), this);
					if (bm != null)
					{
						holder.avatarIcon.setImageBitmap(bm);
					}
				}
			}
		}
	}

	@Override
	public void imageLoaded(Bitmap imageBitmap, String imgUrl) {
		AvatarHolder tagHolder = null;
		for(int i=0;i<buyAvatarList.size();i++)
		{
			AvatarHolder holder = buyAvatarList.get(i);
			if(holder.userAvatar!=null&&holder.userAvatar.getFaceimgSrc().equals(imgUrl))
			{
				tagHolder = holder;
				break;
			}
		}
		if(tagHolder==null)
		{
			for(int i=0;i<sysAvatarList.size();i++)
			{
				AvatarHolder holder = sysAvatarList.get(i);
				if(holder.userAvatar!=null&&holder.userAvatar.getFaceimgSrc().equals(imgUrl))
				{
					tagHolder = holder;
					break;
				}
			}
		}
		if(tagHolder!=null&&imageBitmap!=null) AnimationUtil.setAntStar(tagHolder.avatarIcon, imageBitmap);
	}
	
}
