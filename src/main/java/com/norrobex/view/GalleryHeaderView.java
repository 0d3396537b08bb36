/*
 * Banner header inflated from gallery_header: an AutoGallery of images plus a row of indicator
 * dots. LoadData copies the items into a GalleryAdapter that reports a near-endless count and maps
 * positions back with modulo, so the banner wraps around, and then starts auto-rolling. Each
 * bitmap comes from the memory cache or, when absent, from an async load whose callback fills the
 * adapter's array and refreshes the gallery. Selecting a position lights the dot for that position
 * modulo the item count.
 */
package com.norrobex.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.norrobex.GlobalVar;
import com.norrobex.util.AbsAsyImageManager;
import com.norrobex.util.Measurement;
import com.evrotia.zeroreader.R;

import java.util.ArrayList;
import java.util.List;

public class GalleryHeaderView extends FrameLayout implements AdapterView.OnItemSelectedListener {

    AutoGallery gallery = null;
    GalleryAdapter adapter = null;
    ViewGroup lyslide = null;

    public GalleryHeaderView(Context context) {
        super(context);
        init();
    }

    public GalleryHeaderView(Context context, AttributeSet attr) {
        super(context, attr);
        init();
    }

    public AutoGallery getGallery() {
        return gallery;
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        gallery.setOnItemClickListener(listener);
    }

    protected void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.gallery_header, this);

        gallery = (AutoGallery) findViewById(R.id.gallery);
        gallery.setHorizontalFadingEdgeEnabled(false);
        gallery.setUnselectedAlpha(100);
        lyslide = (ViewGroup) findViewById(R.id.slideitem);

        gallery.setOnItemSelectedListener(this);
    }

    public void LoadData(List<ItemWrapper> infos) {
        // The adapter is created and attached once; later calls only replace its data and restart
        // the roll timer.
        if (adapter == null) {
            adapter = new GalleryAdapter(getContext());
            gallery.setAdapter(adapter);
        }
        adapter.LoadData(infos);
        gallery.StartRoll();
    }

    /**
     * Adds one ImageView per item, each with weight 1 so the dots share the row width; setSlide
     * supplies their images.
     */
    private void loadSlideView(int size) {
        lyslide.removeAllViews();
        for (int i = 0; i < size; i++) {
            LinearLayout.LayoutParams textViewParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            textViewParams.weight = 1;
        
            ImageView iv = new ImageView(getContext());
            iv.setScaleType(ImageView.ScaleType.FIT_XY);
            lyslide.addView(iv, textViewParams);
        }
    }

    private void setSlide(int index) {
        // Lights the dot at index and resets every other dot to the background image.
        for (int i = 0; i < lyslide.getChildCount(); i++) {
            ImageView v = (ImageView) lyslide.getChildAt(i);
            if (index == i) {
                v.setImageResource(R.drawable.banner_slide_item);
            } else {
                v.setImageResource(R.drawable.banner_slide_bg);
            }
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
        // Positions come from the endless range, so taking them modulo the item count gives the
        // dot; with 3 items, position 7 lights dot 1.
        setSlide(arg2 % adapter.infos.size());
    }

    @Override
    public void onNothingSelected(AdapterView<?> arg0) {
    }

    public class GalleryAdapter extends BaseAdapter implements AbsAsyImageManager.AsyncImageLoadedCallBack {

        /**
         * Copy of the current items; adapter positions map onto it with modulo.
         */
        protected List<ItemWrapper> infos = new ArrayList<ItemWrapper>();
        /**
         * Bitmaps by item index, with the same length as infos. A null entry shows a placeholder
         * until imageLoaded fills it.
         */
        private Bitmap[] bms = null;
        private Context mContext = null;
        private LayoutInflater inflater = null;
        private int screenWidth = 0;

        public class Holder {
            public ImageView iv;
            public String id;
        }

        public GalleryAdapter(Context context) {
            mContext = context;
            inflater = LayoutInflater.from(mContext);
            screenWidth = Measurement.screenWitthPx(mContext);
        }

        public void LoadData(List<ItemWrapper> data) {
            // Replaces all items and rebuilds the bitmap array. Cached images are stored at once,
            // and each missing one is requested asynchronously.
            infos.clear();
            infos.addAll(data);
            bms = new Bitmap[infos.size()];
            for (int i = 0; i < infos.size(); i++) {
                Bitmap bm = AbsAsyImageManager.GetInstance().LoadImgFromMemery(infos.get(i).img);
                if (bm != null) {
                    bms[i] = bm;
                } else {
                    AbsAsyImageManager.GetInstance().LoadImage(GlobalVar.bookCoverPath,
                            infos.get(i).img, this);
                }
            }
            loadSlideView(infos.size());
            setSlide(0);
            // With more than one item the gallery starts at 1073741823, about half of
            // Integer.MAX_VALUE, so it can scroll far in both directions. 1073741823 % 3 is 0, so
            // with 3 items the first item shows, matching setSlide(0).
            if (infos.size() > 1) {
                gallery.setSelection(1073741823);
            }
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // Returns 0 for no items and 1 for a single item, so one banner does not wrap;
            // otherwise it returns Integer.MAX_VALUE for the endless strip.
            if (null != infos && infos.size() > 0) {
                if (infos.size() != 1){
                    return Integer.MAX_VALUE;
                } else {
                    return 1;
                }
            } else {
                return 0;
            }
        }

        public Object getItem(int arg0) {
            return infos != null ? infos.get(arg0 % infos.size()).item : null;
        }

        public long getItemId(int arg0) {
            // Every position reports id 0.
            return 0;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            // Views are reused through Holder. A new view gets an image width of the screen width
            // minus 2 px and a height of 120 dp.
            Holder holder = null;
            int i = position % infos.size();
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.gallery_header_item, null);
                ImageView iv = (ImageView) convertView.findViewById(R.id.iv);
                LinearLayout.LayoutParams fParams = new LinearLayout.LayoutParams(screenWidth -2, Measurement.dip2px(
                        mContext, 120));
                iv.setLayoutParams(fParams);
                holder = new Holder();
                holder.iv = iv;
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }
            if (bms[i] != null) {
                holder.iv.setImageBitmap(bms[i]);
            } else {
                holder.iv.setImageResource(R.drawable.recom_place_default_bg);
            }

            return convertView;
        }

        @Override
        public boolean isRecycle() {
            return false;
        }

        @Override
        public void imageLoaded(Bitmap imageBitmap, String imgUrl) {
            // Stores the bitmap at the first item whose img equals the loaded URL, then refreshes
            // the views.
            for (int i = 0; i < infos.size(); i++) {
                if (infos.get(i).img.equals(imgUrl)) {
                    bms[i] = imageBitmap;
                    notifyDataSetChanged();
                    break;
                }
            }
        }

    }
}
