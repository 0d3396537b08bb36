package com.norrobex.introduction;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.norrobex.BaseActivity;
import com.norrobex.protocol.data.RecInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The book detail screen: hosts a BookIntroductionPageView (introduction, directory, comments)
 * for the book of the intent, given as a BookInfo or RecInfo under BOOKINFO_KEY or only by its id
 * under bookid.
 */
public class BookIntroductionActivity extends BaseActivity {

	private BookIntroductionPageView pageView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		showBook(getIntent());
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		showBook(intent);
	}

	private void showBook(Intent intent) {
		Object data = intent.getParcelableExtra("BOOKINFO_KEY");
		int mode = 1;
		if (data == null) {
			// only the id is known: a book item holding just it (texts empty, price 0) until the
			// page's own request brings the book
			RecInfo rec = null;
			try {
				rec = new RecInfo(new JSONObject().put("allprice", "0"));
			} catch (JSONException e) {
			}
			rec.setId(intent.getIntExtra("bookid", 0));
			data = rec;
			mode = 0;
		}
		pageView = new BookIntroductionPageView(this, data, 0, mode);
		setContentView(pageView);
		pageView.onLoadedNotify(null);
	}

	/** A reply screen's result: how many replies the comment got. */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK && data != null)
			pageView.updateComment(data.getLongExtra("key", 0), data.getIntExtra("reply", 0));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && pageView.getBookIntroductionView() != null
				&& pageView.getBookIntroductionView().handleBackKeyEvent())
			return true;
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public int getFunid() {
		return 4015;
	}
}
