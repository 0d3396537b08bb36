package com.norrobex.adapter;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.norrobex.GlobalVar;
import com.norrobex.util.AbsAsyImageManager;

import java.util.ArrayList;
import java.util.List;

/**
 * A list adapter whose rows show images from the server (covers, heads). A row's image view shows
 * the image at once when it is cached, else its default image until the image has loaded. Rows
 * are recycled, so a loaded image goes only to the views still tagged with its URL.
 */
public abstract class ImageScrollableAdapter extends ScrollableAdapter implements
		AbsAsyImageManager.AsyncImageLoadedCallBack {
	private final List<ImageView> waiting = new ArrayList<ImageView>();

	protected void loadImageViewByURL(ImageView iv, int defaultRes, String url) {
		iv.setTag(url);
		Bitmap bm = null;
		if (url != null && url.length() > 0) {
			bm = AbsAsyImageManager.GetInstance().LoadImage(GlobalVar.bookCoverPath, url, this);
		}
		if (bm != null) {
			iv.setImageBitmap(bm);
			waiting.remove(iv);
		} else {
			iv.setImageResource(defaultRes);
			if (url != null && url.length() > 0 && !waiting.contains(iv)) {
				waiting.add(iv);
			}
		}
	}

	public void imageLoaded(Bitmap imageBitmap, String imgUrl) {
		for (int i = waiting.size() - 1; i >= 0; i--) {
			ImageView iv = waiting.get(i);
			if (imgUrl.equals(iv.getTag())) {
				if (imageBitmap != null) {
					iv.setImageBitmap(imageBitmap);
				}
				waiting.remove(i);
			}
		}
	}

	public boolean isRecycle() {
		return false;
	}
}
