/*
 * Shows a book's comments as one scrolling list, with the hot comments first and the newest
 * comments after them, each section under its own title. The constructor and
 * notifyDataSetChanged(DCCommentListNew) merge both lists into listCommentInfoNews and record the
 * section boundary in hotItem. getView binds rows through ViewHolder, whose reply and agree
 * buttons share one click listener. That listener checks the login flag and then forwards to
 * reply() or agree(), which update the local data before calling the listeners the host
 * registered. The host then reports the server's result through reply(long,int), agree(long) or
 * agreeFailure(long), which change counts in place by comment key.
 */
package com.norrobex.introduction;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.norrobex.adapter.ImageScrollableAdapter;
import com.norrobex.protocol.control.dataControl.DCCommentListNew;
import com.norrobex.protocol.data.CommentInfoNew;
import com.norrobex.util.ToastUtil;
import com.evrotia.zeroreader.R;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("InflateParams")
public class BookCommentAdapter extends ImageScrollableAdapter {
    /**评论内容最大行数*/
    private static final int MAXLINE = 5;
    /**上下文 */
    private Context context;
    /**通过布局文件去构建 View对象 */
    private LayoutInflater inflater;
    /**列表数据 */
    private List<CommentInfoNew> listCommentInfoNews;
    /**热门评论与最新评论的分界，列表中大于等于此角标均算为新数据 */
    private int hotItem;
    /**最新评论列表标题*/
    private String newTilte;
    /**热门评论列表标题*/
    private String hotTitle;
    /**回复点击接口  */
    private OnListButtonClickListener replyClick;
    /**赞点击接口  */
    private OnListButtonClickListener agreeClick;
    /**item中点击事件   包含 回复按钮与赞按钮 */
    private View.OnClickListener itemClick;
    /**“赞”按钮上放动画 */
    private Animation animationUp;
    /**“赞”按钮下方动画 */
    private Animation animationDown;

    /**
     * @param context 上下文
     * @param commentsList 评论列表对象
     * @param isLogin 是否已登录
     */
    public BookCommentAdapter(final Context context, DCCommentListNew commentsList, final boolean isLogin) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        //获取标题字符串
        hotTitle = context.getString(R.string.introduction_text_comment_hot);
        newTilte = context.getString(R.string.introduction_text_comment_new);

        // One listener serves both buttons of every row. The agree button's tag holds the row
        // position as an Integer, and the reply button's tag holds the CommentInfoNew, so each
        // branch casts the tag its button was given in setData.
        itemClick = new View.OnClickListener() {

            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.introduction_vpc_btn_agree:
                        if (isLogin) {
                            int position = (Integer) v.getTag();
                            agree((Button) v, listCommentInfoNews.get(position), position);
                        } else {
                            ToastUtil.show(context, R.string.introduction_txt_comment_applaud_login, Toast.LENGTH_SHORT);
                        }
                    break;
                // Any view other than the agree button is taken to be the reply button, because
                // only these two buttons get this listener.
                default:
                    if (isLogin) {
                        reply((Button) v, (CommentInfoNew)v.getTag());
                    } else {
                        ToastUtil.show(context, R.string.introduction_txt_comment_reply_login, Toast.LENGTH_SHORT);
                    }
                    break;
                }
            }
        };
        // 初始化动画
        animationUp = AnimationUtils.loadAnimation(context, R.anim.zoom_up);
        animationDown = AnimationUtils.loadAnimation(context, R.anim.zoom_down);

        listCommentInfoNews = new ArrayList<CommentInfoNew>();
        //将热门评论列表数据与最新评论列表数据整合至列表中
        if (commentsList != null) {
            // Hot comments go first, so hotItem equals their count. For example, 3 hot and 5 new
            // comments give indexes 0 to 2 for hot, hotItem = 3, and indexes 3 to 7 for new.
            listCommentInfoNews.addAll(commentsList.getHotcommentList());
            hotItem = listCommentInfoNews.size();
            listCommentInfoNews.addAll(commentsList.getCommentList());  
        }
    }

    /**
     * 回复按钮的点击事件
     * 
     * @param btn 被点击的按钮
     * @param dto 当前按钮所对应item的数据         
     */
    private void reply(Button btn, CommentInfoNew dto) {
        if (replyClick != null) {
            replyClick.onClick(btn, dto);
        }
    }

    /**
     * 点赞按钮点击事件
     * 
     * @param btn 被点击的按钮
     * @param dto 当前按钮所对应item的数据
     * @param position 当前按钮所对应item的位置
     */
    private void agree(final Button btn, CommentInfoNew dto, int position) {
        //匹配key值检测如果为0 说明是本地添加的评论不能点赞回复
        if (dto.getKey() != 0) {
            // The button stays disabled so the same comment can't be agreed twice while the
            // request is pending. agreeFailure sets isAgreed back to 1, and the next bind enables
            // the button again.
            btn.setEnabled(false);
            //执行点赞动画
            
            btn.startAnimation(animationUp);
            // When the up animation ends, this listener starts the down animation, so the button
            // zooms up and then back down.
            animationUp.setAnimationListener(new Animation.AnimationListener() {
                
                @Override
                public void onAnimationStart(Animation animation) {
                    
                }
                
                @Override
                public void onAnimationRepeat(Animation animation) {
                    
                }
                
                @Override
                public void onAnimationEnd(Animation animation) {
                    //上移动画后执行下移动画
                    btn.startAnimation(animationDown);
                }
            });
            //获取当前item对应的赞数加1并且设置给按钮
            int agreeNum = 0;
            // When the count is 0, setData shows a label string instead of a number. Parsing then
            // fails and agreeNum stays 0, so the button shows 1. A button showing "12" becomes
            // "13".
            try {
                agreeNum = Integer.parseInt(btn.getText().toString());
            } catch (Exception e) {
                
            }
            btn.setText(""+ ++agreeNum);
            dto.setIsAgreed(0);//设置为不可赞
            dto.setUpCount(agreeNum);//赞加一
            //判断当前的item是热门还是最新,更新列表中的数据
            if (position < hotItem) {
                // The same comment can appear in both the hot and new sections. A hot row searches
                // the rows after it, and a new row searches the hot section, so the other copy
                // gets the same +1 and the disabled state.
                for (int i = position + 1; i < listCommentInfoNews.size(); i++) {
                    if (dto.getKey() == listCommentInfoNews.get(i).getKey()) {
                        CommentInfoNew dto2 = listCommentInfoNews.get(i);
                        dto2.setIsAgreed(0);
                        dto2.setUpCount(dto2.getUpCount() + 1);
                        notifyDataSetChanged();
                        break;
                    }
                }            
            } else {
                for (int i = 0; i < hotItem; i++) {
                    if (dto.getKey() == listCommentInfoNews.get(i).getKey()) {
                        CommentInfoNew dto2 = listCommentInfoNews.get(i);
                        dto2.setIsAgreed(0);
                        dto2.setUpCount(dto2.getUpCount() + 1);
                        notifyDataSetChanged();
                        break;
                    }
                }                
            }

            // The host receives the local increment first. Its result later arrives through
            // agree(long) or agreeFailure(long).
            if (agreeClick != null) {
                agreeClick.onClick(btn, dto);
            }
        }

    }

    /**
     * 提交回复成功 把回复数加上新增的回复数
     * 
     * @param commendkey 当前评论的key值
     * @param reply 新增的回复数
     */
    public void reply(long commendkey, int reply) {
        // Only the first entry whose key matches gets the added replies, because the loop stops
        // there.
        for (CommentInfoNew dto : listCommentInfoNews) {
            if (dto.getKey() == commendkey) {
                dto.setCommentCount(dto.getCommentCount() + reply);
                break;
            }            
        }
        // The list is redrawn even when no key matched.
        this.notifyDataSetChanged();
    }

    /**
     * 提交赞成功赞数加一
     * 
     * @param commendkey 当前评论key值
     */
    public void agree(long commendkey) {
        // Marks the first matching entry as agreed and adds one to it.
        for (CommentInfoNew dto : listCommentInfoNews) {
            if (dto.getKey() == commendkey) {
                dto.setIsAgreed(0);
                dto.setUpCount(dto.getUpCount() + 1);
                break;
            }
        }
        this.notifyDataSetChanged();
    }  
    
    /**
     * 提交赞失败赞数减一,恢复为可赞
     * 
     * @param commendkey 当前评论key值
     */
    public void agreeFailure(long commendkey) {
        // There is no break here, so every entry with this key is restored to agreeable and
        // decremented, including a copy in the other section.
        for (CommentInfoNew dto : listCommentInfoNews) {
            if (dto.getKey() == commendkey) {
                dto.setIsAgreed(1);
                dto.setUpCount(dto.getUpCount() - 1);
            }
        }
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return listCommentInfoNews.size();
    }

    @Override
    public Object getItem(int position) {
        return listCommentInfoNews.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position is used as the id, so ids are not stable when rows are inserted or the
        // list is reloaded.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Each row view is inflated and gets its ViewHolder only once; a recycled view reuses the
        // holder stored in its tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.introduction_vpc_commentitem, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        //显示item标题
        int snum = 0;
        // The hot title is shown on row 0 only when hot comments exist. The new title is shown on
        // row hotItem only when new comments follow. With no hot comments, hotItem is 0, so row 0
        // shows the new title instead. With 3 hot and 5 new, the titles appear on rows 0 and 3.
        if(0 == position && hotItem>snum){
            holder.showTitle(true, hotTitle);
        }else if (position == hotItem&&listCommentInfoNews.size()-hotItem>snum) {
            holder.showTitle(true, newTilte);
        }else {
            holder.showTitle(false, null);
        }
        //显示item分界线
        if (position == hotItem-1&&listCommentInfoNews.size()-hotItem>snum) {
            // The divider is hidden on the last hot row when new comments follow (row 2 in the 3+5
            // example), because the next row starts with a title.
            holder.showDivider(false);
        }else {
            holder.showDivider(true);
        }
        //将数据设置给holder
        holder.setData(listCommentInfoNews.get(position), position);
        return convertView;
    }

    /**
     * 刷新列表数据
     * 
     * @param commentsList 列表对象
     */
    public void notifyDataSetChanged(DCCommentListNew commentsList) {
        // A null argument leaves an empty list with hotItem at 0.
        listCommentInfoNews.clear();
        hotItem = 0;
        if (commentsList != null) {
            listCommentInfoNews.addAll(commentsList.getHotcommentList());
            hotItem = listCommentInfoNews.size();
            listCommentInfoNews.addAll(commentsList.getCommentList());  
        }
        notifyDataSetChanged();
    }
    
    /**
     * 刷新列表数据
     * 
     * @param commentsList 列表对象
     */
    public void notifyDataSetChangedAdd(DCCommentListNew commentsList) {
        if (commentsList != null) {
            // Only the new-comment list is appended, at the end. The hot list is not read, and
            // hotItem stays the same, so the hot section is unchanged.
            listCommentInfoNews.addAll(commentsList.getCommentList()); 
        }
        notifyDataSetChanged();
    }
    
    /**
     * Builds a comment from the given user data and shows it in the list without server data.
     */
    public void notifyDataSetChangedAdd(String userName, String levelname, String imgsrc, String commentContent) {
        CommentInfoNew dto = new CommentInfoNew(null);
        dto.setUserName(userName);
        dto.setLevelname(levelname);
        dto.setImgsrc(imgsrc);
        dto.setCommentContent(commentContent);
        // isAgreed is 1, but setData still makes both buttons unclickable whenever the entry's key
        // is 0.
        dto.setIsAgreed(1);
        // Inserting at hotItem puts the comment at the top of the new section, right under its
        // title, and leaves the hot rows and the boundary unchanged.
        listCommentInfoNews.add(hotItem, dto);
        notifyDataSetChanged();
    }

    /**
     * item控件
     */
    private class ViewHolder {
        /**标题、分界线*/
        private TextView tvTitle;
        private View divider;
        
        /**头像、用户名、日期、等级*/
        private ImageView ivHead;
        private TextView tvUserName,tvDate,tvLevel;
        /**评价内容*/
        private TextView tvComments;
        /**回复、崇拜数*/
        private Button btnReply,btnAgree;

        /**从布局文件直接获取控件 设置点击事件 设置最大行数 */
        private ViewHolder(View holder) {
            tvTitle =  (TextView)holder.findViewById(R.id.introduction_vpc_tc_title);
            divider = holder.findViewById(R.id.introduction_vpc_v_divider);
            ivHead = (ImageView) holder.findViewById(R.id.introduction_vpc_iv_head);
            tvComments = (TextView) holder.findViewById(R.id.introduction_vpc_tv_comments);
            btnReply = (Button) holder.findViewById(R.id.introduction_vpc_btn_reply);
            btnAgree = (Button)  holder.findViewById(R.id.introduction_vpc_btn_agree);
            tvUserName = (TextView) holder.findViewById(R.id.introduction_vpc_tv_username);
            tvDate = (TextView) holder.findViewById(R.id.introduction_vpc_tv_date);
            tvLevel = (TextView) holder.findViewById(R.id.introduction_vpc_tv_level);
            
            // Long comments are cut to MAXLINE (5) lines.
            tvComments.setMaxLines(MAXLINE);

            // The listeners are attached once per inflated row. Which comment a click refers to
            // comes from the button tags, which setData refreshes on every bind.
            btnReply.setOnClickListener(itemClick);
            btnAgree.setOnClickListener(itemClick);

        }
        /**
         * 为每个item的背景设置数据
         * 
         * @param dto 数据载体
         * @param position 当前holder所在item的角标
         */
        private void setData(CommentInfoNew dto, int position){
            if(dto != null) {
                // The reply button's tag holds the data object, and the agree button's tag holds
                // the position. agree() needs the position to find the copy of the comment in the
                // other section.
                btnReply.setTag(dto);
                btnAgree.setTag(position);
                tvUserName.setText(dto.getUserName());
                tvComments.setText(dto.getCommentContent()==null?"":dto.getCommentContent());

                String date = dto.getPubTime();
                try {
                    // Keeps only the first 16 characters of the publish time. A shorter or null
                    // value makes substring throw, so the original value is kept, and a null is
                    // shown as an empty string.
                    date = date.substring(0, 16);                
                } catch (Exception e) {
                    
                }
                tvDate.setText(date==null?"":date);
                // A count of 0 shows the label string instead of a number. That label is why
                // agree() has to handle text that isn't a number.
                btnReply.setText(dto.getCommentCount()==0?context.getString(R.string.introduction_txt_comment_reply):""+dto.getCommentCount());
                btnAgree.setText(dto.getUpCount()==0?context.getString(R.string.introduction_txt_comment_applaud):""+dto.getUpCount());
	            // When no level name is present, the level shows "1".
	            tvLevel.setText(dto.getLevelname()==null?"1":dto.getLevelname());
	            if (dto.getIsAgreed()==1) {
	                btnAgree.setEnabled(true);
				} else {
				    btnAgree.setEnabled(false);
				}
	            // The avatar is loaded from the comment's image URL, with dialog_icon as the
	            // fallback drawable.
	            loadImageViewByURL(ivHead, R.drawable.dialog_icon, dto.getImgsrc());
	            // A key of 0 marks a locally added comment, so both buttons stay unclickable.
	            // Because recycled rows keep their old state, the clickable flag is set in both
	            // branches.
	            if (dto.getKey()==0) {
                    btnAgree.setClickable(false);
                    btnReply.setClickable(false);
                } else {
                    btnAgree.setClickable(true);
                    btnReply.setClickable(true);
                }
            }
        }
        
        /**
         * 设置标题显示
         * 
         * @param isShow 是否显示
         * @param content 标题内容
         */
        private void showTitle(boolean isShow, String content){
            if(isShow){
                tvTitle.setVisibility(View.VISIBLE);
                tvTitle.setText(content);
            }else {
                // GONE removes the title's space from the row, so rows without a title stay
                // compact.
                tvTitle.setVisibility(View.GONE);
            }
        }
        
        /**
         * 设置分割线显示
         * 
         * @param isShow 是否显示分割线
         */
        private void showDivider(boolean isShow){
            if(isShow){
                divider.setVisibility(View.VISIBLE);
            }else {
                // INVISIBLE keeps the divider's space, so the row height doesn't change when the
                // divider is hidden.
                divider.setVisibility(View.INVISIBLE);
            }
        }
        
    }

    /**
     * 设置回复点击监听器
     * 
     * @param listener 回复点击监听
     */
    public void setOnReplyButtonClickListener(OnListButtonClickListener listener) {
        // reply() only forwards a click when this listener is set; without it, a logged-in reply
        // click does nothing.
        replyClick = listener;
    }
    /**
     * 设置点赞点击监听器
     * 
     * @param listener 点赞点击监听
     */
    public void setOnAgreeButtonClickListener(OnListButtonClickListener listener) {
        // agree() still updates the count and disables the button when no listener is set, but
        // nothing reports the agree to the host.
        agreeClick = listener;
    }
    /**
     * 列表中按钮的点击接口
     *
     */
    interface OnListButtonClickListener{
        /**按钮的点击事件 */
        void onClick(Button btn, CommentInfoNew dto);
    }

}
