/*
 * Shows one comment as a list header with its replies below it, lets a logged-in user applaud that
 * comment and post a reply, and pages through replies with pull-to-refresh and pull-up loading.
 * Each action builds a Request with its own function id: 4572 in sendComments, 4573 in
 * findNewCommentsList and 4574 in agree. RequestManager carries the request, with this activity as
 * callback. The callbacks move to the UI thread and switch on funId. Applause is shown at once and
 * rolled back if the request fails. When a reply was posted or applause accepted, finish() hands
 * the comment key and reply count back to the caller.
 */
package com.norrobex.introduction;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.norrobex.BaseActivity;
import com.norrobex.GlobalVar;
import com.norrobex.net.IRequstListenser;
import com.norrobex.net.Request;
import com.norrobex.net.RequestManager;
import com.norrobex.protocol.ProtocolParserType;
import com.norrobex.protocol.control.IControl;
import com.norrobex.protocol.control.RawControl;
import com.norrobex.protocol.control.dataControl.DCCommentListNew;
import com.norrobex.protocol.data.AgreeComment;
import com.norrobex.protocol.data.CommentInfoNew;
import com.norrobex.protocol.data.SendComment;
import com.norrobex.util.AbsAsyImageManager;
import com.norrobex.util.SystemTool;
import com.norrobex.util.ToastUtil;
import com.norrobex.view.SwipeRefreshLayout;
import com.norrobex.view.TitleTopView;
import com.evrotia.zeroreader.R;

import org.json.JSONException;

@SuppressLint("InflateParams")
public class CommentReplyActivity extends BaseActivity implements
		IRequstListenser, AbsAsyImageManager.AsyncImageLoadedCallBack {
	/**
	 * Extra keys under which finish() returns the comment key and the number of replies posted
	 * during this screen's life.
	 */
	public static final String COMMENTKEY = "key";
	public static final String COMMENTREPLY = "reply";

	/**
	 * Sent as commentlisttype in every list request built by findNewCommentsList.
	 */
	private static final int CODE_COMMEND_TYPE_REPLY = 0x2;

	private CommentReplyActivity me = this;
	private TitleTopView topView;
	private SwipeRefreshLayout srflyt;
	private ListView lvComments;
	private LinearLayout llytInputBar;

	private EditText edtContent;
	private Button btnSend;

	private View listHeader;
	private ImageView ivHead;

	private Button btnAgree;

	private TextView listFooter;

	private CommentInfoNew comment;
	private CommentReplyAdapter adapter;
	private int bookid;

	/**
	 * Latest page of replies accepted by handleCommentListReply; its current page and lcommentkey
	 * drive the next load-more request.
	 */
	private DCCommentListNew commentsReply; // 回复的评论列表

	/**
	 * Set when a page comes back empty or with fewer than 10 regular replies; finish(Request) then
	 * shows the end text and turns off load-more.
	 */
	private boolean isEnd;
	/**
	 * Page number of the last list request; 1 marks a refresh, which decides between replacing and
	 * appending rows and which footer text is shown.
	 */
	private int currectPager;

	private boolean isLogin = true;
	/**
	 * Set only by a failed list request and cleared on each page-1 request; the footer reports it
	 * only when the failed page was page 1.
	 */
	private boolean isFCLE = false; // 是否获取列表有异常

	private Animation animationUp, animationDown;
	private Animation show, hide;

	/**
	 * updateParent is set by a posted reply or accepted applause; replyNo counts successful
	 * replies, and both feed the result set in finish().
	 */
	private boolean updateParent;
	private int replyNo = 0;

	/**
	 * OnCreate
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.introduction_vp_comments);
		super.onCreate(savedInstanceState);
		// initRes must run first, because setListener and findNewCommentsList use the views and
		// the comment that it loads.
		initRes();
		setListener();
		findNewCommentsList(1);
		// A null or empty GGNum counts as logged out; this runs after setHeaderData, so it
		// replaces the reply hint and locks the input field.
		if (GlobalVar.getGGNum() == null || "".equals(GlobalVar.getGGNum())) {
			isLogin = false;
			edtContent.setHint(R.string.introduction_textHint_loginR);
			edtContent.setEnabled(false);
		}
	}

	/**
	 * 初始化资源
	 */
	private void initRes() {
		topView = (TitleTopView) findViewById(R.id.introduction_vpc_tpv_top);
		topView.setVisibility(View.VISIBLE);
		topView.setTitle(getString(R.string.introduction_txt_comment_reply));
		topView.getBack().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		topView.findViewById(R.id.tvTitle).setFocusable(true);
		topView.findViewById(R.id.tvTitle).setFocusableInTouchMode(true);

		// The comment and book id come from the launching intent; bookid is 0 when the extra is
		// absent.
		comment = (CommentInfoNew) getIntent().getSerializableExtra("comment");
		bookid = getIntent().getIntExtra("bookid", 0);

		edtContent = (EditText) findViewById(R.id.introduction_vpc_edt_content);
		btnSend = (Button) findViewById(R.id.introduction_vpc_btn_send);

		srflyt = (SwipeRefreshLayout) findViewById(R.id.introduction_vpc_srf_list);
		srflyt.setColorSchemeColors(0xFFFFBB82, 0xFFFFA458, 0xFFE76C07,
				0xFFFFA458);
		lvComments = (ListView) findViewById(R.id.introduction_vpc_lv_comments);
		// Inflated without a parent, hence the InflateParams suppression on the class;
		// setHeaderData then adapts this item view for use as the header.
		listHeader = LayoutInflater.from(me).inflate(
				R.layout.introduction_vpc_commentitem, null);
		setHeaderData();

		listFooter = new TextView(me);
		listFooter.setGravity(Gravity.CENTER);
		listFooter.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
		DisplayMetrics dm = getResources().getDisplayMetrics();
		// 10dp padding is converted to pixels with the screen density, e.g. density 2.0 gives 20
		// px on each side.
		listFooter.setPadding((int) (10 * dm.density),
				(int) (10 * dm.density), (int) (10 * dm.density),
				(int) (10 * dm.density));

		// The header and footer are added before setAdapter below, which older ListView versions
		// require.
		lvComments.addHeaderView(listHeader);
		lvComments.addFooterView(listFooter);

		llytInputBar = (LinearLayout) findViewById(R.id.introduction_vpc_llyt_inputbar);
		// commentsReply is still null here; data reaches the adapter later through
		// notifyDataSetChanged(data, append).
		adapter = new CommentReplyAdapter(me, commentsReply);
		animationUp = AnimationUtils.loadAnimation(me, R.anim.zoom_up);
		animationDown = AnimationUtils.loadAnimation(me, R.anim.zoom_down);
		// When the zoom-up animation ends, the zoom-down one starts, so a tap on the applause
		// button plays the two in sequence.
		animationUp.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				btnAgree.startAnimation(animationDown);
			}
		});

		lvComments.setAdapter(adapter);

		show = AnimationUtils.loadAnimation(me, R.anim.in_from_bottom);
		hide = AnimationUtils.loadAnimation(me, R.anim.out_to_bottom);
	}
	

	/**
	 * 设置评论头信息
	 */
	private void setHeaderData() {
		// With no comment, the header keeps its layout defaults and btnAgree and ivHead stay null.
		if (comment != null) {
			ivHead = (ImageView) listHeader
					.findViewById(R.id.introduction_vpc_iv_head);
			loadImageViewByURL(ivHead, R.drawable.dialog_icon,
					comment.getImgsrc());

			TextView tvName = (TextView) listHeader
					.findViewById(R.id.introduction_vpc_tv_username);
			tvName.setText(comment.getUserName() == null ? "" : comment
					.getUserName());
			TextView tvLevel = (TextView) listHeader
					.findViewById(R.id.introduction_vpc_tv_level);
			tvLevel.setText(comment.getLevelname() == null ? "" : comment
					.getLevelname());
			TextView tvComment = (TextView) listHeader
					.findViewById(R.id.introduction_vpc_tv_comments);
			tvComment.setText(comment.getCommentContent() == null ? ""
					: comment.getCommentContent());
			TextView tvDate = (TextView) listHeader
					.findViewById(R.id.introduction_vpc_tv_date);
			// Keeps the first 16 characters of the publish time; a null or shorter value throws,
			// and the catch leaves the date empty.
			String date = "";
			try {
				date = comment.getPubTime().substring(0, 16);
			} catch (Exception e) {
			}
			tvDate.setText(date);
			btnAgree = (Button) listHeader
					.findViewById(R.id.introduction_vpc_btn_agree);

			// A zero count shows the applaud label instead of "0".
			btnAgree
					.setText(comment.getUpCount() == 0 ? getString(R.string.introduction_txt_comment_applaud) : comment
							.getUpCount() + "");
			// Any isAgreed value other than 1 disables the button, so 1 means the user may still
			// applaud.
			if (comment.getIsAgreed() != 1) {
				btnAgree.setEnabled(false);
			}

			btnAgree.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (isLogin) {
						btnAgree.setEnabled(false);
						// The count is read back from the button text; when it shows the label,
						// parsing fails, agreeNum stays 0 and the button then shows 1.
						int agreeNum = 0;
						try {
							agreeNum = Integer.parseInt(btnAgree.getText()
									.toString());
						} catch (Exception e) {
						}
						btnAgree.setText((++agreeNum) + "");
						btnAgree.startAnimation(animationUp);

						// The comment is marked agreed and its count raised before the request; no
						// network, error, or a server code of 0 reverse both changes.
						comment.setIsAgreed(0);
						comment.setUpCount(agreeNum);
						agree();
					} else {
						ToastUtil.show(me,
								R.string.introduction_txt_comment_applaud_login,
								Toast.LENGTH_SHORT);
					}
				}
			});

			// The header hides its own reply button, since the input bar already replies to this
			// comment.
			listHeader.findViewById(R.id.introduction_vpc_btn_reply)
					.setVisibility(View.GONE);

			// The divider under the header is restyled as a 10dp band with no padding or side
			// margins.
			View vDivider = listHeader
					.findViewById(R.id.introduction_vpc_v_divider);
			vDivider.setPadding(0, 0, 0, 0);
			ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) vDivider
					.getLayoutParams();
			lp.height = (int) (10 * getResources().getDisplayMetrics().density);
			lp.leftMargin = 0;
			lp.rightMargin = 0;
			vDivider.setLayoutParams(lp);
			vDivider.setBackgroundResource(R.drawable.introduction_divider_reply);

			edtContent
					.setHint(getString(R.string.introduction_txt_comment_reply)
							+ comment.getUserName() + ":");
		}

	}

	/**
	 * 点赞评论
	 */
	private void agree() {
		// Sends bookid as an int and goodorbad as 1 with the comment key and id; the result comes
		// back to handleAgreeCommentData.
		Request request = new Request(4574);
		request.setParserType(ProtocolParserType.PROTOCOL_JSON_PARSRE);
		request.setUrlData("bookid", bookid);
		request.setUrlData("commendkey", comment.getKey() + "");
		request.setUrlData("commentid", comment.getId());
		request.setUrlData("goodorbad", 1);
		request.setRequestCallBack(me);
		RequestManager.getInstance().PostRequest(request);
	}

	/**
	 * 设置控件监听
	 */
	private void setListener() {
		// Any non-empty text enables sending, including text of only spaces or newlines, which the
		// click handler then rejects.
		edtContent.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (s.length() > 0) {
					btnSend.setEnabled(true);
				} else {
					btnSend.setEnabled(false);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		btnSend.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The stripped text, with its spaces and newlines removed, is what gets sent; if
				// nothing remains, the field is cleared and a toast is shown.
				String comment = chickText();
				if (comment == null || "".equals(comment)) {
					btnSend.setEnabled(false);
					edtContent.setText(null);
					ToastUtil.show(me, "不能只发空格或回车", Toast.LENGTH_SHORT);
					return;
				}

				sendComments(comment);
			}
		});

		// 列表刷新
		srflyt.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

			@Override
			public void onRefresh() {
				findNewCommentsList(1);
			}
		});

		// 加载更多
		srflyt.setOnLoadListener(new SwipeRefreshLayout.OnLoadListener() {

			@Override
			public void onLoad() {
				// Adds one to the page of the last accepted list; load-more is switched on only in
				// finish(Request) once a non-empty list exists.
				findNewCommentsList(commentsReply.getCurrentPage() + 1);
			}
		});

		/*
		 * 列表滑动监听器
		 */
		srflyt.setOnScrollDirectionChangedListener(new SwipeRefreshLayout.OnScrollDirectionChangedListener() {

			@Override
			public void onDirectionChanged(SwipeRefreshLayout srl,
					SwipeRefreshLayout.ScrollState last,
					SwipeRefreshLayout.ScrollState currect) {
				// The input bar slides out when the scroll state reaches BOTTOM and slides back in
				// for every other state.
				switch (currect) {
				case BOTTOM:
					llytInputBar.startAnimation(hide);
					llytInputBar.setVisibility(View.GONE);
					break;
				default:
					llytInputBar.setVisibility(View.VISIBLE);
					llytInputBar.startAnimation(show);
					break;
				}
			}
		});

	}

	/**
	 * 检测内容文本，去掉空格和换行
	 */
	private String chickText() {
		// Only ASCII spaces and "\n" are removed; tabs and "\r" stay in the text.
		String text = edtContent.getText().toString().replaceAll(" ", "")
				.replaceAll("\n", "");
		return text;
	}

	/**
	 * 发表回复
	 * 
	 * @param reply
	 */
	private void sendComments(String reply) {
		// The button stays disabled while the request is out; error, no network, or server code 0
		// enable it again.
		btnSend.setEnabled(false);
		SystemTool.closeImm(me);

		Request request = new Request(4572);
		request.setParserType(ProtocolParserType.PROTOCOL_JSON_PARSRE);
		request.setUrlData("bookid", bookid + "");
		request.setUrlData("cont", reply);
		request.setUrlData("commendkey", comment.getKey() + "");
		request.setRequestCallBack(this);
		RequestManager.getInstance().PostRequest(request);
	}

	/**
	 * 
	 * 加载评论
	 * 
	 * @param pager
	 */
	private void findNewCommentsList(int pager) {
		// A page number of zero or less is ignored.
		if (pager > 0) {
			listFooter.setText("正在加载数据，请稍等...");

			currectPager = pager;
			Request request;

			request = new Request(4573);

			request.setUrlData("bookid", bookid + "");

			request.setUrlData("commentlisttype", CODE_COMMEND_TYPE_REPLY);

			request.setUrlData("commendkey", comment.getKey() + "");

			request.setUrlData("pn", pager);

			// Page 1 resets the end and error flags, turns off load-more and shows the spinner;
			// later pages turn off pull-to-refresh and send the lcommentkey of the last accepted
			// page.
			if (currectPager == 1) {
				isEnd = false;
				isFCLE = false;
				srflyt.setLoadable(false);
				srflyt.setRefreshing(true);
			} else {
				srflyt.setRefreshable(false);
				if (commentsReply != null) {
					request.setUrlData("lcommentkey",
							commentsReply.getLcommentkey() + "");
				}
			}

			request.setRequestCallBack(this);
			RequestManager.getInstance().PostRequest(request);
		}
	}

	/********************************** 数据获取 ******************************************/

	@Override
	public boolean isRecycle() {
		return false;
	}

	@Override
	public void notNetConnection(final Request request) {
		// Results may arrive off the main thread, so view changes are posted to it.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				ToastUtil.show(me, R.string.net_error_tip, Toast.LENGTH_SHORT);
				switch (request.funId()) {
				case 4572:
					btnSend.setEnabled(true);
					break;
				case 4574:
					comment.setIsAgreed(1);
					comment.setUpCount(comment.getUpCount() - 1);
					btnAgree
							.setText(comment.getUpCount() == 0 ? getString(R.string.introduction_txt_comment_applaud) : comment
									.getUpCount() + "");
					btnAgree.setEnabled(true);
					break;
				}
			}
		});
	}

	@Override
	public void error(final Request request) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				switch (request.funId()) {
				case 4572:
					btnSend.setEnabled(true);
					ToastUtil.show(me, R.string.introduction_txt_comment_reply_failure, Toast.LENGTH_SHORT);
					break;
				case 4573:
					// A failed list request only sets the flag; finish(Request) turns it into
					// footer text.
					isFCLE = true;
					break;
				case 4574:
					comment.setIsAgreed(1);
					comment.setUpCount(comment.getUpCount() - 1);
					btnAgree
							.setText(comment.getUpCount() == 0 ? getString(R.string.introduction_txt_comment_applaud) : comment
									.getUpCount() + "");
					btnAgree.setEnabled(true);
					ToastUtil.show(me, R.string.introduction_txt_comment_applaud_failure, Toast.LENGTH_SHORT);
					break;
				}
			}
		});
	}

	@Override
	public void handleData(final Request request, final IControl control) {
		// A null result is only logged, so no handler runs for that request.
		if (control == null) {
			Log.e("Comments-handleData", "null");
		} else {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					switch (request.funId()) {
					case 4572:
						handleSendCommentData(request, control);
						break;
					case 4573:
						DCCommentListNew data = (DCCommentListNew) control;
						handleCommentListReply(request, data);
						break;
					case 4574:
						handleAgreeCommentData(request, control);
						break;
					}
				}
			});
		}
	}

	/**
	 * 评论回复列表
	 * 
	 * @param request
	 * @param control
	 */
	private void handleCommentListReply(Request request,
			DCCommentListNew control) {
		// A page counts when either its regular or its hot list has items; otherwise commentsReply
		// keeps the previous page and the end is marked.
		if (control != null
				&& ((control.getCommentList() != null && control
						.getCommentList().size() > 0) || (control
						.getHotcommentList() != null && control
						.getHotcommentList().size() > 0))) {
			commentsReply = control;
			// Rows are appended for any page after 1 and replaced on page 1.
			adapter.notifyDataSetChanged(commentsReply, currectPager != 1);
			// A page of fewer than 10 regular replies ends paging, e.g. 7 replies sets isEnd.
			if(commentsReply.getCommentList() == null || commentsReply.getCommentList().size() < 10) isEnd = true;
		} else {
			isEnd = true;
		}
	}

	private void handleAgreeCommentData(Request request, IControl control) {
		RawControl rawControl = (RawControl) control;
		if (rawControl != null && rawControl.getDatas() != null
				&& !rawControl.getDatas().equals("")) {
			AgreeComment dcsc = null;
			try {
				dcsc = new AgreeComment(rawControl.getDatas());
			} catch (JSONException e) {
				e.printStackTrace();
			}
			if (dcsc != null) {
				// Code 0 reverses the applause shown at tap time, code 1 flags the caller for an
				// update, and the server message is shown for every code.
				switch (dcsc.getCode()) {
				case 0:
					comment.setIsAgreed(1);
					comment.setUpCount(comment.getUpCount() - 1);
					btnAgree
							.setText(comment.getUpCount() == 0 ? getString(R.string.introduction_txt_comment_applaud) : comment
									.getUpCount() + "");
					btnAgree.setEnabled(true);
					break;
				case 1:
					updateParent = true;
					break;
				}
				Toast.makeText(me, dcsc.getMsg(), Toast.LENGTH_SHORT).show();
			}
		}
	}

	private void handleSendCommentData(Request request, IControl control) {
		RawControl rawControl = (RawControl) control;
		if (rawControl != null && rawControl.getDatas() != null
				&& !rawControl.getDatas().equals("")) {
			SendComment dcsc = null;
			try {
				dcsc = new SendComment(rawControl.getDatas());
			} catch (JSONException e) {
				e.printStackTrace();
			}
			if (dcsc != null) {
				switch (dcsc.getCode()) {
				case 0:
					btnSend.setEnabled(true);
					break;
				// On success the list reloads from page 1, the field is cleared, and the button
				// stays disabled until new text is typed.
				case 1:
					btnSend.setEnabled(false);
					findNewCommentsList(1);
					edtContent.setText(null);
					++replyNo;
					updateParent = true;
					break;
				}
				Toast.makeText(me, dcsc.getMsg(), Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	public void finish(final Request request) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				switch (request.funId()) {
				case 4573:
					// Stops both spinners and restores pull-to-refresh; load-more comes back only
					// when the current list has regular replies.
					srflyt.setRefreshing(false);
					srflyt.setLoading(false);
					srflyt.setRefreshable(true);
					if (commentsReply != null
							&& commentsReply.getCommentList() != null
							&& commentsReply.getCommentList().size() > 0)
						srflyt.setLoadable(true);

					// Footer order: a page-1 error first, then an empty list (an invite on page 1,
					// end or load-more text otherwise), then the end or load-more text for a
					// non-empty list.
					if (isFCLE && currectPager == 1) {
						listFooter.setText("获取不到数据，下拉刷新一下...");
					} else if (commentsReply == null
							|| commentsReply.getCommentList() == null
							|| commentsReply.getCommentList().size() < 1) {
						if (currectPager == 1) {
							listFooter.setText("还没人回复，赶紧发一条吧...");
						} else {
							listFooter.setText("上拉，加载更多...");
							if (isEnd) {
								listFooter.setText("没有更多回复了...");
								srflyt.setLoadable(false);
							}
						}
					} else {
						listFooter.setText("上拉，加载更多...");
						if (isEnd) {
							listFooter.setText("没有更多回复了...");
							srflyt.setLoadable(false);
						}
					}
					break;
				}
			}
		});
	}

	/********************************** 图片加载 ******************************************/

	/**
	 * 图片加载
	 * 
	 * @param iv
	 * @param defaultCover
	 * @param bookCover
	 */
	private void loadImageViewByURL(ImageView iv, int defaultCover,
			String bookCover) {
		AbsAsyImageManager asyImageManager = AbsAsyImageManager.GetInstance();
		// The memory cache is tried first; on a miss the default image is shown, the view is
		// tagged with the URL, and the loader later calls imageLoaded.
		Bitmap bm = asyImageManager.LoadImgFromMemery(bookCover);
		if (bm != null) {
			iv.setImageBitmap(bm);
		} else {
			iv.setImageResource(defaultCover);
			iv.setTag(bookCover);
			asyImageManager.LoadImage(GlobalVar.bookCoverPath, bookCover,
										this, true);
		}
	}

	@Override
	public void finish() {
		// A result is set only when something changed, so the caller receives RESULT_OK with the
		// comment key and reply count only in that case.
		if(updateParent) {
			Intent intent = getIntent();
			intent.putExtra(COMMENTKEY, comment.getKey());
			intent.putExtra(COMMENTREPLY, replyNo);
			setResult(Activity.RESULT_OK, intent);
		}
		super.finish();
	}

	/**
	 * 头像异步加载完成
	 */
	@Override
	public void imageLoaded(Bitmap imageBitmap, String imgUrl) {
		// The header avatar is the only image loaded here, so the bitmap goes to ivHead whatever
		// the URL.
		ivHead.setImageBitmap(imageBitmap);
	}

}
