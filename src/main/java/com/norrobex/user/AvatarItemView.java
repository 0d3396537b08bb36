/*
 * Builds one row of three avatar slots for the avatar screen. The constructor inflates
 * avtaritemlayout into this vertical layout and looks up each slot's icon, selection mark, buy
 * button and caption. It wraps each slot's views into an AvatarHolder, in slot order. Callers read
 * holderList to bind data and attach listeners, hide devideline on the last row, and use
 * setTextshowOrBtnshow to choose whether every slot shows its caption or its buy button.
 */
package com.norrobex.user;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrotia.zeroreader.R;

import java.util.ArrayList;

/**
 * <p>Description: (Avatar view)</p>
 */

public class AvatarItemView extends LinearLayout{
	private LayoutInflater inflater = null;
	private Context context;
	/**
	 * Holds exactly three holders after construction, slot 1 first. The visibility methods below
	 * tolerate a holder whose views were not found.
	 */
	public ArrayList<AvatarHolder> holderList;
	
	/**
	 * Public so the owner can hide the separator under the final row.
	 */
	public LinearLayout devideline=null;
	public AvatarItemView(Context context) {
		super(context);
		this.context=context;
		initView();
	}
	private void initView(){
		inflater = LayoutInflater.from(context);
		setOrientation(LinearLayout.VERTICAL);
		holderList = new ArrayList<AvatarHolder>();
		View view = inflater.inflate(R.layout.avtaritemlayout, this);
		
		ImageView avatarIcon1=(ImageView)view.findViewById(R.id.avataricon1);
		ImageView selIcon1=(ImageView)view.findViewById(R.id.selicon1);
		TextView btnBuy1=(TextView)view.findViewById(R.id.tobuy1);
		TextView textShow1=(TextView)view.findViewById(R.id.textShow1);
		
		ImageView avatarIcon2=(ImageView)view.findViewById(R.id.avataricon2);
		ImageView selIcon2=(ImageView)view.findViewById(R.id.selicon2);
		TextView btnBuy2=(TextView)view.findViewById(R.id.tobuy2);
		TextView textShow2=(TextView)view.findViewById(R.id.textShow2);
		
		ImageView avatarIcon3=(ImageView)view.findViewById(R.id.avataricon3);
		ImageView selIcon3=(ImageView)view.findViewById(R.id.selicon3);
		TextView btnBuy3=(TextView)view.findViewById(R.id.tobuy3);
		TextView textShow3=(TextView)view.findViewById(R.id.textShow3);
		devideline=(LinearLayout)view.findViewById(R.id.devideline);
		
		AvatarHolder holder1=new AvatarHolder(avatarIcon1, selIcon1, btnBuy1, textShow1);
		AvatarHolder holder2=new AvatarHolder(avatarIcon2, selIcon2, btnBuy2, textShow2);
		AvatarHolder holder3=new AvatarHolder(avatarIcon3, selIcon3, btnBuy3, textShow3);
		holderList.add(holder1);
		holderList.add(holder2);
		holderList.add(holder3);
	}
	/**
	 * Hides every slot's buy button, skipping any slot whose button was not found.
	 */
	public void setBtnBuyGone()
	{
		if (holderList != null) {
			for (int i = 0; i < holderList.size(); i++) {
				TextView btn =holderList.get(i).btnBuy;
				if (btn!=null)
					btn.setVisibility(View.GONE);
			}
		}
	}
	
	/**
	 * A flag of 1 shows captions and hides buy buttons. Any other value, such as the 0 the
	 * purchase section passes, does the reverse. The choice applies to all three slots at once.
	 */
	public void setTextshowOrBtnshow(int flag)
	{
		if (holderList != null) {
			for (int i = 0; i < holderList.size(); i++) {
				TextView tmp1 =holderList.get(i).btnBuy;
				TextView tmp2 =holderList.get(i).textShow;
				if (flag == 1) {
					if (tmp1!=null) {
						tmp1.setVisibility(View.GONE);
					}
					if (tmp2!=null) {
						tmp2.setVisibility(View.VISIBLE);
					}
				}
				else
				{
					if (tmp1!=null) {
						tmp1.setVisibility(View.VISIBLE);
					}
					if (tmp2!=null) {
						tmp2.setVisibility(View.GONE);
					}
				}
			}
		}
	}
}
