package com.norrobex.user;

import android.widget.ImageView;
import android.widget.TextView;

import com.norrobex.protocol.data.UserAvatar;

/**
 * One head-image cell of the avatar screen: its views, the avatar it shows and its place in the list.
 */
public class AvatarHolder {
	public ImageView avatarIcon;
	public ImageView selIcon;
	public TextView btnBuy;
	public TextView textShow;
	public UserAvatar userAvatar;
	public int position;

	public AvatarHolder(ImageView avatarIcon, ImageView selIcon, TextView btnBuy, TextView textShow) {
		this.avatarIcon = avatarIcon;
		this.selIcon = selIcon;
		this.btnBuy = btnBuy;
		this.textShow = textShow;
	}
}
