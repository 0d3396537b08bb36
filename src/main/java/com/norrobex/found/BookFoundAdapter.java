/*
 * Adapter for the list of discovery entries. Each row shows a BookFoundItemInfo's title and icon.
 * The icon comes from the image manager's memory cache if present; otherwise it is loaded
 * asynchronously, and the adapter is called back through imageLoaded. Clicking a row sends
 * statistics and then parses the item's href: rtype 14 opens BookFirstActivity, and any other
 * rtype becomes a RecInfo handed to BookRecomFragment. The adapter is also the list's click
 * listener, and ptabid must be set before clicks so it appears in statistics.
 */
package com.norrobex.found;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.norrobex.GlobalVar;
import com.norrobex.activity.BookFirstActivity;
import com.norrobex.adapter.ScrollableAdapter;
import com.norrobex.protocol.data.RecInfo;
import com.norrobex.recom.BookRecomFragment;
import com.norrobex.stat.NorroBexStat;
import com.norrobex.stat.Static;
import com.norrobex.util.AbsAsyImageManager;
import com.norrobex.util.AnimationUtil;
import com.norrobex.util.PageBussinessTool;
import com.evrotia.zeroreader.R;

import java.util.ArrayList;
import java.util.List;

public class BookFoundAdapter extends ScrollableAdapter implements AdapterView.OnItemClickListener,
        AbsAsyImageManager.AsyncImageLoadedCallBack {
    private Context mContext = null;
    private LayoutInflater inflater = null;
    private List<BookFoundItemInfo> infos = new ArrayList<BookFoundItemInfo>();
    private AbsAsyImageManager asyImageManager = AbsAsyImageManager.GetInstance();
    /**
     * Icon views waiting for an asynchronous image; each holds its image URL in its tag until
     * imageLoaded matches it and removes it.
     */
    private List<ImageView> imgList = new ArrayList<ImageView>();
    /**
     * Title passed to BookFirstActivity. It keeps the last non-empty clicked title, so an untitled
     * item reuses the previous click's title, or the default if there was none.
     */
    private String title = "发现";
    private int ptabid;

    class MyHolder {
        private ImageView icon;
        private TextView title;
    }

    public BookFoundAdapter(Context context) {
        mContext = context;
        inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void setPTabId(int ptabid) {
        this.ptabid = ptabid;
    }

    /**
     * A null or empty list is ignored, so the rows already shown stay; otherwise the given list is
     * kept by reference.
     */
    public void setInfos(List<BookFoundItemInfo> infos) {
        if (infos != null && infos.size() > 0) {
            this.infos = infos;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return infos != null ? infos.size() : 0;
    }

    /**
     * Items aren't exposed through the adapter; onItemClick reads infos directly by position.
     */
    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BookFoundItemInfo info = infos.get(position);
        MyHolder holder = null;

        // A recycled view with no tag is treated as unusable and a fresh row is inflated.
        if (convertView == null || convertView.getTag() == null) {
            holder = new MyHolder();
            View ly = inflater.inflate(R.layout.found_item, null);
            holder.icon = (ImageView) ly.findViewById(R.id.found_item_icon);
            holder.title = (TextView) ly.findViewById(R.id.found_item_title);
            convertView = ly;
        } else {
            holder = (MyHolder) convertView.getTag();
        }
        convertView.setTag(holder);

        holder.title.setText(info.getTitle());

        // Reset to the default image first, so a recycled row doesn't keep the previous item's
        // picture while its own loads or when it has no image source.
        holder.icon.setImageDrawable(mContext.getResources().getDrawable(R.drawable.found_default));
        if (info.getImageSrc() != null && !info.getImageSrc().equals("")) {
            Bitmap bm = asyImageManager.LoadImgFromMemery(info.getImageSrc());
            if (bm != null) {
                // Clearing the tag stops a pending load for this view's old URL from matching it
                // later in imageLoaded.
                holder.icon.setTag(null);
                AnimationUtil.setAntStar(holder.icon, bm);
            } else {
                // The tag marks which URL this view now waits for; a recycled view gets the new
                // URL, so a late bitmap for its old URL no longer matches.
                holder.icon.setTag(info.getImageSrc());
                if (!imgList.contains(holder.icon)) {
                    imgList.add(holder.icon);
                }
                asyImageManager.LoadImage(GlobalVar.bookCoverPath, info.getImageSrc(), this);
            }
        }
        return convertView;
    }

    /**
     * Every click sends the item's statkey and ptabid; only positions 0, 1 and 2 are also counted
     * as found_item1 to found_item3, and later positions send only the first event.
     */
    private void statistics(int pos) {
        NorroBexStat.sendStaticInfo(mContext, "", "h000", infos.get(pos).getStatkey() + "", ptabid + "", "");
        switch (pos) {
        case 0:
            NorroBexStat.countAction("found_item1");
            break;
        case 1:
            NorroBexStat.countAction("found_item2");
            break;
        case 2:
            NorroBexStat.countAction("found_item3");
            break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        statistics(position);
        BookFoundItemInfo info = null;
        info = infos.get(position);
        if (!TextUtils.isEmpty(info.getTitle()))
            title = info.getTitle();

        int statKey = info.getStatkey();
        if (info != null) {
            // An item with a null or empty href does nothing beyond the statistics.
            if (info.getHref() != null && !info.getHref().equals("")) {
                MyHolder tag = (MyHolder) view.getTag();
                int RType = PageBussinessTool.getIntValueFromUrl(info.getHref(), "rtype");

                // For example, when the href's rtype is 14 and its nested href parameter carries
                // funid=4300, BookFirstActivity opens with funid 4300, tab 3 and p_tab_id set to
                // the item's statkey.
                if (RType == 14) {
                    Intent i = new Intent(mContext, BookFirstActivity.class);
                    i.putExtra("title", title);
                    String href = PageBussinessTool.getCodeValueFromUrl(info.getHref(), "href");
                    int funid = PageBussinessTool.getIntValueFromUrl(href, "funid");
                    i.putExtra("funid", funid);
                    i.putExtra("tab", 3);
                    i.putExtra("p_tab_id", statKey);
                    mContext.startActivity(i);
                } else {// 推荐
                    // Any other rtype is described by parameters of the href itself, and name
                    // falls back to the item's title when the href has none.
                    RecInfo recInfo = new RecInfo();
                    recInfo.setrType(PageBussinessTool.getIntValueFromUrl(info.getHref(), "rtype"));
                    String detail = PageBussinessTool.getCodeValueFromUrl(info.getHref(), "desc");
                    int Sid = PageBussinessTool.getIntValueFromUrl(info.getHref(), "id");
                    String specname = PageBussinessTool.getCodeValueFromUrl(info.getHref(), "specname");
                    String pubtime = PageBussinessTool.getCodeValueFromUrl(info.getHref(), "pubtime");
                    int number = PageBussinessTool.getIntValueFromUrl(info.getHref(), "number");
                    String name = PageBussinessTool.getCodeValueFromUrl(info.getHref(), "name");
                    if (name == null || name.length() == 0) {
                        name = info.getTitle();
                    }
                    recInfo.setrType(RType);
                    recInfo.setId(Sid);
                    recInfo.setSpecname(specname);
                    recInfo.setPubtime(pubtime);
                    recInfo.setNumber(number);
                    recInfo.setDetail(detail);
                    recInfo.setHref(info.getHref());
                    recInfo.setName(name);
                    Static stat = new Static();
                    stat.setTabId("" + statKey);
                    BookRecomFragment.handleRecInfoHerf(mContext, recInfo, stat, false);

                }

            }
        }
    }

    /**
     * Uses the first waiting view whose tag is the same String object as imgUrl, since == compares
     * references. It removes that view so it isn't updated again; with no match, the bitmap is not
     * shown anywhere.
     */
    @Override
    public void imageLoaded(Bitmap imageBitmap, String imgUrl) {
        ImageView iv = null;
        for (int i = 0; i < imgList.size(); i++) {
            if (imgList.get(i) != null && imgList.get(i).getTag() == imgUrl) {
                iv = imgList.get(i);
                break;
            }
        }
        if (iv != null) {
            AnimationUtil.setAntStar(iv, imageBitmap);
            imgList.remove(iv);
        }
    }

    @Override
    public boolean isRecycle() {
        return false;
    }
}
