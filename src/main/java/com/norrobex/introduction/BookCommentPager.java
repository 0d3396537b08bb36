/*
 * Builds and runs the comment tab for one book. It inflates a comment list inside a
 * pull-to-refresh, pull-to-load layout with a text input bar, and turns user actions into network
 * requests. Each request goes through RequestManager with this object as the callback. The list
 * request (4573), posting a comment or reply (4572) and liking a comment (4574) are told apart in
 * every callback by funId. Callbacks move to the UI thread and then update the adapter, the footer
 * text, the send and cancel buttons and the count badge. Paging state (currectPager, isEnd,
 * isFCLE) is set when a request starts, and the result and finish callbacks read it.
 */
package com.norrobex.introduction;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.norrobex.GlobalVar;
import com.norrobex.introduction.BookCommentAdapter.OnListButtonClickListener;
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
import com.norrobex.util.ToastUtil;
import com.norrobex.view.SwipeRefreshLayout;
import com.norrobex.view.SwipeRefreshLayout.OnLoadListener;
import com.norrobex.view.SwipeRefreshLayout.OnRefreshListener;
import com.norrobex.view.SwipeRefreshLayout.OnScrollDirectionChangedListener;
import com.norrobex.view.SwipeRefreshLayout.ScrollState;
import com.evrotia.zeroreader.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * 书籍评论
 */
@SuppressLint("InflateParams") 
public class BookCommentPager implements IRequstListenser {

    /**
     * Intent extra keys used when opening CommentReplyActivity for a tapped comment.
     */
    public static final String BOOKID = "bookid";
    public static final String DATA = "comment";
    /**
     * Sent as commentlisttype on every list request; the refresh listener also passes it as the
     * page number, where its value 1 means the first page.
     */
    private static final int CODE_COMMEND_TYPE_NEW = 0x01;     // 最新评论类型

    /**
     * Self reference so anonymous listeners can register this object as the request callback.
     */
    private BookCommentPager bcp = this;
    private Context context;                                    // 上下文
    private int bookid;                                         // 书籍ID
    private DCCommentListNew commentsList;                      // 评论列表实体类
    private BookCommentAdapter adapter;                           // 评论列表适配器
    private View pager;
    private TextView viewFooter, tvTag;
    private EditText edtContent;                                // 评论内容输入框
    private Button btnSend, btnCancel;                          // 发送&取消按钮
    private ListView lvComments;                                // 评论的列表
    private LinearLayout llytInputBar;                          // 键盘输入栏
    private SwipeRefreshLayout srflyt;                          // 自定义下拉刷新/上拉加载控件
    /**
     * Page number of the most recent list request; handleCommentList and finish read it to choose
     * between replacing and appending, and between first-page and later-page footer texts.
     */
    private int currectPager;                                   // 当前分页
    /**
     * Queue of comments whose like request is in flight; each failure or result removes the oldest
     * entry, so outcomes are matched to likes in the order they were sent.
     */
    private List<CommentInfoNew> listCommentInfoNews = new ArrayList<CommentInfoNew>();   // 等待点赞结果的评论列表
    private boolean isLogin = true, isFCLE = false;             // 是否登陆&是否获取不到数据
    private Animation show, hide;                               // 动画
    /**
     * Set together with commentid by the reply button, and posted by sendComments only while
     * isReply is true.
     */
    private long commentKey;                                    // 指定回复的评论key
    private String commentid;                                   // 指定回复的评论ID
    private boolean isEnd;                                      // 分页是否到头
    private CommentListener commentListener;                    // 评论数监听接口
    private boolean isReply;                                    // 是否是回复
    
    /**
     * The context is cast to Activity in several callbacks, so it must be an Activity. Views and
     * the adapter are created before listeners are attached to them, and the first page is
     * requested last.
     */
    public BookCommentPager(Context context, int bookid, TextView tvTag) {
        this.context = context;
        this.bookid = bookid;
        this.tvTag = tvTag;
        initRes();
        setListener();
        findCommentsList(1);
    }

    /**
     * 初始资资源文件
     */
    private void initRes() {
        pager = LayoutInflater.from(context).inflate(R.layout.introduction_vp_comments, null);
        
        edtContent = (EditText) pager.findViewById(R.id.introduction_vpc_edt_content);
        btnSend = (Button) pager.findViewById(R.id.introduction_vpc_btn_send);
        btnCancel = (Button) pager.findViewById(R.id.introduction_vpc_btn_cancel);
        btnCancel.setVisibility(View.GONE);
        srflyt = (SwipeRefreshLayout) pager.findViewById(R.id.introduction_vpc_srf_list);
        srflyt.setColorSchemeColors(0xffffbb82, 0xffffa458, 0xffe76c07, 0xffffa458);
        lvComments = (ListView) pager.findViewById(R.id.introduction_vpc_lv_comments);
        
        viewFooter = new TextView(context);
        viewFooter.setGravity(Gravity.CENTER);
        viewFooter.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        viewFooter.setPadding((int) (1 * 10 * dm.density), (int) (10 * dm.density), 
                (int) (10 * dm.density), (int) (10 * dm.density));
        // The footer serves as the status line for loading, empty and end-of-list states; it sits
        // after the adapter's items, which the item click handler relies on.
        lvComments.addFooterView(viewFooter);
        
        llytInputBar = (LinearLayout) pager.findViewById(R.id.introduction_vpc_llyt_inputbar);
        
        // A null or empty GGNum is treated as logged out: the input is disabled with a login hint,
        // and the adapter receives the same flag.
        if (GlobalVar.getGGNum() == null || "".equals(GlobalVar.getGGNum())) {
            isLogin = false;
            edtContent.setHint(R.string.introduction_textHint_login);
            edtContent.setEnabled(false);
        }
        
        // No list has been loaded yet at this point; data reaches the adapter later through the
        // notify calls in handleCommentList.
        adapter = new BookCommentAdapter(context, commentsList, isLogin);
        lvComments.setAdapter(adapter);
        
        // Slide animations the scroll listener plays when hiding and showing the input bar.
        show = AnimationUtils.loadAnimation(context, R.anim.in_from_bottom);
        hide = AnimationUtils.loadAnimation(context, R.anim.out_to_bottom);
    }
    
    /**
     * 设置监听
     */
    private void setListener() {
        edtContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // In reply mode an empty box shows Cancel in place of Send, and the first typed
                // character swaps them back; outside reply mode only the enabled state of Send
                // changes.
                if (s.length() > 0) {
                    btnSend.setEnabled(true);
                    if (isReply && btnCancel.isShown()) {
                        btnCancel.setVisibility(View.GONE);
                        btnSend.setVisibility(View.VISIBLE);
                    }
                } else {
                    btnSend.setEnabled(false);
                    if (isReply && !btnCancel.isShown()) {
                        btnCancel.setVisibility(View.VISIBLE);
                        btnSend.setVisibility(View.GONE);
                    }
                }
            }
            
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                
            }
            
            @Override
            public void afterTextChanged(Editable s) {
                
            }
        });
        
        btnSend.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The stripped text is what gets posted, so typing "a b" sends "ab"; input made
                // only of spaces and line breaks becomes empty and is rejected with a toast.
                String comment = chickText();
                if (comment != null && !"".equals(comment)) {
                    sendComments(comment);
                } else {
                    btnSend.setEnabled(false);
                    edtContent.setText(null);
                    ToastUtil.show(context, "不能只发空格或回车", 0);
                }
            }
        });
        
        btnCancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaves reply mode; commentKey and commentid keep their values but are not posted
                // while isReply is false.
                btnCancel.setVisibility(View.GONE);
                btnSend.setVisibility(View.VISIBLE);
                isReply = false;
                edtContent.setHint(R.string.introduction_textHint_content);
                closeImm();
            }
        });
        
        srflyt.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                closeImm();
                // CODE_COMMEND_TYPE_NEW is 1 here, so a pull-down always reloads the first page.
                findCommentsList(CODE_COMMEND_TYPE_NEW);
            }
        });
        
        srflyt.setOnLoadListener(new OnLoadListener() {
            @Override
            public void onLoad() {
                closeImm();
                // Requests the page after the one the last list response reported; for example a
                // current page of 2 requests page 3.
                findCommentsList(commentsList.getCurrentPage() + 1);
            }
        });
        
        srflyt.setOnScrollDirectionChangedListener(new OnScrollDirectionChangedListener() {
            @Override
            public void onDirectionChanged(SwipeRefreshLayout srl, ScrollState last, ScrollState currect) {
                // Scrolling toward the bottom hides the input bar. Any other direction shows it
                // again, except when the previous state is NULL, so the first reported direction
                // does not animate the bar in.
                switch (currect) {
                    case BOTTOM:
                        llytInputBar.startAnimation(hide);
                        llytInputBar.setVisibility(View.GONE);
                        break;
                    default:
                        if (last != ScrollState.NULL) {
                            llytInputBar.setVisibility(View.VISIBLE);
                            llytInputBar.startAnimation(show);
                        }
                        break;
                }
            }
        });
        
        adapter.setOnAgreeButtonClickListener(new OnListButtonClickListener() {
            
            @Override
            public void onClick(Button v, CommentInfoNew dto) {
                // Queued before posting so the failure and result callbacks can find which like to
                // roll back; goodorbad is always 1.
                listCommentInfoNews.add(dto);
                Request request = new Request(4574);
                request.setParserType(ProtocolParserType.PROTOCOL_JSON_PARSRE);
                request.setUrlData("bookid", bookid);
                request.setUrlData("commendkey", "" + dto.getKey());
                request.setUrlData("goodorbad", 1);
                request.setRequestCallBack(bcp);
                RequestManager.getInstance().PostRequest(request);
            }
        });
        
        adapter.setOnReplyButtonClickListener(new OnListButtonClickListener() {
            
            @Override
            public void onClick(Button v, CommentInfoNew dto) {
                // With an empty box, Cancel replaces Send so the user can leave reply mode without
                // typing.
                isReply = true;
                if (edtContent.getText() == null || "".equals(edtContent.getText().toString())) {
                    btnCancel.setVisibility(View.VISIBLE);
                    btnSend.setVisibility(View.GONE);
                }
                
                // Switching to a different comment clears any draft, while tapping reply on the
                // same comment keeps it.
                if (commentKey != dto.getKey()) edtContent.setText("");
                edtContent.setHint(context.getString(R.string.introduction_txt_comment_reply) + dto.getUserName() + ":");
                commentKey = dto.getKey();
                commentid = String.valueOf(dto.getId());
                edtContent.requestFocus();
                // Sets the layout's scroll state to TOP; every state other than BOTTOM is one in
                // which the direction listener shows the input bar.
                srflyt.setScrollDirectionChangedTo(ScrollState.TOP, true);
                showImm();
            }
        });
        
        lvComments.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions at or past getCount belong to the footer, so taps on it are ignored;
                // entries whose key is 0 also open nothing.
                if (position < adapter.getCount()) {
                    CommentInfoNew dto = (CommentInfoNew) adapter.getItem(position);
                    if (dto.getKey() != 0) {
                        Intent intent = new Intent(context, CommentReplyActivity.class);
                        intent.putExtra(DATA, dto);
                        // Started for a result with request code 0, so the hosting Activity
                        // receives the outcome in its onActivityResult.
                        intent.putExtra(BOOKID, bookid);
                        ((Activity) context).startActivityForResult(intent, 0);
                        
                    }
                }
            }
        });
    }

    /**
     * 检测文字 (去掉空格和回车)
     * @return
     */
    private String chickText() {
        // Removes every space and newline anywhere in the text, not only at the ends; tabs and
        // other whitespace are kept.
        String text = edtContent.getText().toString().replaceAll(" ", "").replaceAll("\n", "");
        return text;
    }
    
    /**
     * 发表评论
     * @param comment
     */
    private void sendComments(String comment) {
        // Send stays disabled until a failure callback or a code 0 result re-enables it, or until
        // new text is typed after a successful post.
        btnSend.setEnabled(false);
        closeImm();
        Request request = new Request(4572);
        request.setParserType(ProtocolParserType.PROTOCOL_JSON_PARSRE);
        request.setUrlData("bookid", bookid);
        request.setUrlData("cont", comment);
        // Reply fields are added only in reply mode; otherwise the post is a top-level comment.
        if (isReply) {
            request.setUrlData("commendkey", "" + commentKey);
            request.setUrlData("commentid", commentid);
        }
        request.setRequestCallBack(this);
        RequestManager.getInstance().PostRequest(request);
    }
    
    /**
     * 获取评论列表
     * @param page
     */
    private void findCommentsList(int page) {
        // Page numbers of zero or below are ignored. Page 1 resets the end and error flags and
        // blocks load-more while the refresh spinner runs. Later pages block pull-to-refresh and
        // pass the previous result's lcommentkey, when a list exists, along with the page number.
        if (page > 0) {
            viewFooter.setText("正在加载数据，请稍等...");
            currectPager = page;
            Request request = new Request(4573);
            request.setUrlData("bookid", bookid);
            request.setUrlData("commentlisttype", CODE_COMMEND_TYPE_NEW);
            request.setUrlData("pn", currectPager);
            if (currectPager == 1) {
                isEnd = false;
                isFCLE = false;
                srflyt.setLoadable(false);
                srflyt.setRefreshing(true);
            } else {
                srflyt.setRefreshable(false);
                if (commentsList != null) request.setUrlData("lcommentkey", "" + commentsList.getLcommentkey());
            }
            request.setRequestCallBack(this);
            RequestManager.getInstance().PostRequest(request);
        }
    }
    
    /**
     * 设置评论数
     * @param commentNum
     */
    void setCommentTag(int commentNum) {
        // A missing badge view skips everything, including the listener. Counts above 99999 show
        // as 10W+, so 100000 shows 10W+. Counts from 1 to 99999 show the number, so 42 shows 42.
        // Zero or negative hides the badge and does not notify the listener.
        if (tvTag != null) {
            if (commentNum > 0) {
                tvTag.setVisibility(View.VISIBLE);
                if (commentNum > 99999) {
                    tvTag.setText("10W+");
                } else {
                    if (commentNum > 0) {
                        tvTag.setText("" + commentNum);
                    }
                }
                
                // 通知评论数量
                if (commentListener != null) commentListener.sendStatic(commentNum);
            } else {
                tvTag.setVisibility(View.GONE);
            }
        }
    }
    
    public void setCommentListener(CommentListener commentListener) {
        this.commentListener = commentListener;
    }
    
    public View getPager() {
        return pager;
    }
    
    /*
     * (non-Javadoc)
     * @see com.norrobex.net.IRequstListenser#isRecycle()
     */
    @Override
    public boolean isRecycle() {
        return false;
    }
    
    /*
     * (non-Javadoc)
     * @see com.norrobex.net.IRequstListenser#notNetConnection(com.norrobex.net.Request)
     */
    @Override
    public void notNetConnection(final Request request) {
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The network-error toast appears for every request type; only the send and like
                // cases undo UI state, and the list request changes nothing here.
                ToastUtil.show(context, R.string.net_error_tip, 0);
                switch (request.funId()) {
                    case 4573:
                        break;
                    case 4572:
                        btnSend.setEnabled(true);
                        break;
                    case 4574:
                        // Rolls back the oldest pending like in the adapter; an empty queue means
                        // there is nothing to undo.
                        if (listCommentInfoNews.size() > 0) {
                            CommentInfoNew dto = listCommentInfoNews.get(0);
                            adapter.agreeFailure(dto.getKey());
                            listCommentInfoNews.remove(0);
                        }
                        break;
                }
            }
        });
    }
    
    /*
     * (non-Javadoc)
     * @see com.norrobex.net.IRequstListenser#error(com.norrobex.net.Request)
     */
    @Override
    public void error(final Request request) {
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                switch (request.funId()) {
                    case 4573:
                        // Only flags the failure; finish turns it into the footer message when the
                        // request was for the first page.
                        isFCLE = true;
                        break;
                    case 4572:
                        btnSend.setEnabled(true);
                        ToastUtil.show(context, R.string.introduction_txt_comment_reply_failure, 0);
                        break;
                    case 4574:
                        if (listCommentInfoNews.size() > 0) {
                            CommentInfoNew dto = listCommentInfoNews.get(0);
                            adapter.agreeFailure(dto.getKey());
                            listCommentInfoNews.remove(0);
                            ToastUtil.show(context, R.string.introduction_txt_comment_applaud_failure, 0);
                        }
                        break;
                }
            }
        });
    }
    
    /*
     * (non-Javadoc)
     * @see com.norrobex.net.IRequstListenser#handleData(com.norrobex.net.Request, com.norrobex.protocol.control.IControl)
     */
    @Override
    public void handleData(final Request request, final IControl control) {
        // A null result is only logged, and no adapter or button state changes for it.
        if (control == null) {
            Log.e("Comments-handleData", "null");
        } else {
            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The control is cast to DCCommentListNew only for the list request; the send
                    // and like handlers cast it to RawControl.
                    switch (request.funId()) {
                        case 4573:
                            handleCommentList(request, (DCCommentListNew) control);
                            break;
                        case 4572:
                            handleSendCommentData(request, control);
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
     * 处理点赞数据
     * @param request
     * @param control
     */
    private void handleAgreeCommentData(Request request, IControl control) {
        // The oldest pending like is dequeued whatever the outcome, which keeps the queue aligned
        // with the likes still in flight.
        if (listCommentInfoNews.size() > 0) {
            listCommentInfoNews.remove(0);
        }
        RawControl rawControl = (RawControl) control;
        if (rawControl != null && rawControl.getDatas() != null && !rawControl.getDatas().equals("")) {
            AgreeComment dcsc = null;
            try {
                dcsc = new AgreeComment(rawControl.getDatas());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (dcsc != null) {
                // On code 0 the adapter's agreeFailure is called with the key named in the
                // response; any other code leaves the like in place. Every parsed response shows
                // its message.
                switch (dcsc.getCode()) {
                    case 0:
                        adapter.agreeFailure(dcsc.getCommendkey());
                        break;
                }
                Toast.makeText(context, dcsc.getMsg(), 0).show();
            }
        }
    }

    /**
     * 处理评论列表数据
     * @param request
     * @param control
     */
    private void handleCommentList(Request request, DCCommentListNew control) {
        // A response counts as data when either the regular or the hot list is non-empty.
        // Otherwise the stored list is kept and paging is marked as ended.
        if (control != null && ((control.getCommentList() != null && control.getCommentList().size() > 0) || (control.getHotcommentList() != null && control.getHotcommentList().size() > 0))) {
            commentsList = control;
            setCommentTag(commentsList.getTotal());
            // Page 1 replaces the adapter's content, and later pages append to it.
            if (currectPager == 1) {
                adapter.notifyDataSetChanged(commentsList);
            } else {
                adapter.notifyDataSetChangedAdd(commentsList);
            }
            // Fewer than 10 regular comments marks the last page; for example, 7 comments on page
            // 2 stop further loading.
            if (commentsList.getCommentList() == null || commentsList.getCommentList().size() < 10) {
                isEnd = true;
            }
        } else {
            isEnd = true;
        }
    }

    /**
     * 处理发表评论数据
     * @param request
     * @param control
     */
    private void handleSendCommentData(Request request, IControl control) {
        RawControl rawControl = (RawControl) control;
        if (rawControl != null && rawControl.getDatas() != null && !rawControl.getDatas().equals("")) {
            SendComment dcsc = null;
            try {
                dcsc = new SendComment(rawControl.getDatas());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (dcsc != null) {
                // Code 0 re-enables Send so the user can retry. Code 1 clears the box and either
                // leaves reply mode or reloads page 1 so a new top-level comment appears. Other
                // codes only show the message.
                switch (dcsc.getCode()) {
                    case 0:
                        btnSend.setEnabled(true);
                        break;
                    case 1:
                        if (isReply) {
                            isReply = false;
                            edtContent.setHint(R.string.introduction_textHint_content);
                            btnCancel.setVisibility(View.GONE);
                            btnSend.setVisibility(View.VISIBLE);
                        } else {
                            findCommentsList(1);
                        }
                        edtContent.setText("");
                        // The box is now empty, so Send stays disabled until the text watcher sees
                        // new input.
                        btnSend.setEnabled(false);
                        break;
                }
                Toast.makeText(context, dcsc.getMsg(), 0).show();
            }
        }
    }
    
    /*
     * (non-Javadoc)
     * @see com.norrobex.net.IRequstListenser#finish(com.norrobex.net.Request)
     */
    @Override
    public void finish(final Request request) {
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                switch (request.funId()) {
                    case 4573:
                        // Refresh is re-enabled after every list request, but load-more is
                        // re-enabled only when the stored list has regular comments.
                        srflyt.setRefreshing(false);
                        srflyt.setLoading(false);
                        srflyt.setRefreshable(true);
                        if (commentsList != null && commentsList.getCommentList() != null && commentsList.getCommentList().size() > 0) {
                            srflyt.setLoadable(true);
                        }
                        // isFCLE is cleared here and when a first-page request starts, so an error
                        // on a later page does not carry over into a first-page result.
                        if (isFCLE && currectPager == 1) {
                            viewFooter.setText("获取不到数据，下拉刷新一下...");
                            isFCLE = false;
                        } else {
                            // On page 1 with no regular and no hot comments, the footer invites
                            // the first comment. Otherwise it offers load-more, which is replaced
                            // by the end text, with load-more disabled, once isEnd is set.
                            if ((commentsList == null || ((commentsList.getCommentList() == null || commentsList.getCommentList().size() < 1) && (commentsList.getHotcommentList() == null || commentsList.getHotcommentList().size() < 1))) && currectPager == 1) {
                                viewFooter.setText("还没人评论，赶紧发一条吧...");
                            } else {
                                viewFooter.setText("上滑，加载更多...");
                                if (isEnd) {
                                    viewFooter.setText("没有更多评论了...");
                                    srflyt.setLoadable(false);
                                }
                            }
                        }
                        break;
                }
            }
        });
    }
    
    /**
     * 关闭软键盘
     */
    private void closeImm() {
        InputMethodManager imm = (InputMethodManager) (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the keyboard only when edtContent is the active input target; otherwise nothing
        // happens.
        if (imm != null && imm.isActive(edtContent)) {
            imm.hideSoftInputFromWindow(edtContent.getWindowToken(), 0);
        }
    }
    
    /**
     * 打开软键盘
     */
    private void showImm() {
        InputMethodManager imm = (InputMethodManager) (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_IMPLICIT asks for the keyboard without forcing it, so the system may leave it
        // closed.
        imm.showSoftInput(edtContent, InputMethodManager.SHOW_IMPLICIT);
    }
    
    /**
     * 更新评论列表状态
     */
    public void updateComment(long key, int replySum) {
        // Lets outside code push a like and a new reply count for one comment, found by its key,
        // into the loaded list without reloading it.
        adapter.agree(key);
        adapter.reply(key, replySum);
    }
}
