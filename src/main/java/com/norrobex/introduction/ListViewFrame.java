/*
 * A full-size frame that inflates one layout holding three overlapping parts: a progress area, a
 * content box that callers fill through getViewBox or addViewToBox, and a no-record panel with a
 * text and an image. The visibility setters switch between states by giving each part VISIBLE (0),
 * INVISIBLE (4) or GONE (8), and setTheme recolours the parts. Every setter dereferences the views
 * found in init, so it needs the inflation there to have succeeded.
 */
package com.norrobex.introduction;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jb.book.readerui.Theme;
import com.evrotia.zeroreader.R;

public class ListViewFrame extends FrameLayout{
    private View layout = null;
    private TextView noRecordText;
    private ImageView nodata = null;
    private LinearLayout pregressShow;
    private LinearLayout bgImg;
    private FrameLayout box;
    private ViewGroup.LayoutParams nodataLayoutParams;
    LayoutInflater inflater;
    Context context;
    
    @SuppressWarnings("static-access")
	public ListViewFrame(Context context)
    {
        super(context);
        this.context = context;
        init();
    }

    public ListViewFrame(Context context, AttributeSet attribute)
    {
        super(context, attribute);
        this.context = context;
        init();
    }

    private void init()
    {
        // -1 for both sizes is MATCH_PARENT. The same params object is later given to the
        // no-record panel and the progress area, so both fill the whole frame.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, -1);
        setLayoutParams(params);
        inflater = LayoutInflater.from(this.context);
        try
        {
            // Passing this as the root attaches the inflated views to the frame and returns the
            // frame itself. If inflation throws, layout stays null and so does every view field.
            layout = inflater.inflate(R.layout.listview_frame_layout, this);
        }
        catch(Exception exception) { }
        if(layout != null)
        {
            pregressShow = (LinearLayout)layout.findViewById(R.id.progressshow);
            noRecordText = (TextView)layout.findViewById(R.id.text_norecord);
            box = (FrameLayout)layout.findViewById(R.id.view_box);
            bgImg = (LinearLayout)layout.findViewById(R.id.imgview);
            bgImg.setLayoutParams(params);
            pregressShow.setLayoutParams(params);
            nodata = (ImageView)bgImg.findViewById(R.id.norecord);
            nodataLayoutParams = nodata.getLayoutParams();
            // A null listener still marks the view clickable, so taps on the frame are consumed
            // instead of reaching views behind it.
            layout.setOnClickListener(null);
        }
    }

    public FrameLayout getViewBox()
    {
        return box;
    }

    /**
     * 设置提示
     */
    public void setNoRecordText(String text)
    {
    	noRecordText.setText(text);
    }

    public void setProgressBarVisibility(boolean isVisibility)
    {
        // true shows only the progress area. The content box is INVISIBLE, not GONE, so it keeps
        // its size.
        if(isVisibility)
        {
            pregressShow.setVisibility(0);
            box.setVisibility(4);
            bgImg.setVisibility(View.INVISIBLE);
        } else
        {
            pregressShow.setVisibility(4);
            box.setVisibility(0);
            bgImg.setVisibility(View.INVISIBLE);
        }
    }

    public void setProgressBarAndBottonBarVisibility(boolean isVisibility)
    {
    	if(isVisibility)
        {
            pregressShow.setVisibility(0);
            box.setVisibility(4);
            bgImg.setVisibility(View.INVISIBLE);
        } else
        {
            pregressShow.setVisibility(4);
            box.setVisibility(0);
            bgImg.setVisibility(View.INVISIBLE);
        }
    }
    
    public void setProgressBarLoadingVisibility(boolean isVisibility)
    {
        // Unlike setProgressBarVisibility, true leaves the content box visible, so progress shows
        // alongside content already loaded.
        if(isVisibility)
        {
            pregressShow.setVisibility(0);
            box.setVisibility(0);
            bgImg.setVisibility(View.INVISIBLE);
        } else
        {
            pregressShow.setVisibility(4);
            box.setVisibility(0);
            bgImg.setVisibility(View.INVISIBLE);
        }
    }

    public void setProgressBarLoadingVisibility(boolean isVisibility, int bar_boxVisibility)
    {
    	// bar_boxVisibility sets the content box while loading, such as 8 for GONE or 0 for
    	// VISIBLE; false always restores the box to VISIBLE.
    	if(isVisibility)
        {
            pregressShow.setVisibility(0);
            box.setVisibility(bar_boxVisibility);
            bgImg.setVisibility(View.INVISIBLE);
        } else
        {
            pregressShow.setVisibility(4);
            box.setVisibility(0);
            bgImg.setVisibility(View.INVISIBLE);
        }
    }

    public void setNoRecordView(boolean isVisibility)
    {
        // true shows the no-record panel and hides the rest. false removes the panel with GONE and
        // the progress with INVISIBLE, leaving only the box.
        if(isVisibility)
        {
        	bgImg.setVisibility(0);
            pregressShow.setVisibility(8);
            box.setVisibility(4);
        } else
        {
            pregressShow.setVisibility(4);
            bgImg.setVisibility(8);
            box.setVisibility(0);
        }
        invalidate();
    }

    public void setBoxViewShow()
    {
    	bgImg.setVisibility(4);
        pregressShow.setVisibility(8);
        box.setVisibility(0);
    }

    public void addViewToBox(View child)
    {
        box.addView(child);
    }
    
    public void setTheme(Theme theme)
    {
    	bgImg.setBackgroundDrawable(theme.getBackgroudDrawable());
    	// Colour 0 is fully transparent ARGB, clearing any background on the box and the progress
    	// area.
    	box.setBackgroundColor(0);
    	pregressShow.setBackgroundColor(0);
    	noRecordText.setTextColor(theme.mDAM_textColor);
    	
    	nodata.setBackgroundDrawable(theme.mDAM_nodata);
    	if(nodataLayoutParams != null)
    	{
    		// Layout params are in pixels, so the no-record image is forced to 169 wide by 179
    		// high whatever the layout file set.
    		nodataLayoutParams.height = 179;
    		nodataLayoutParams.width = 169;
    		nodata.setLayoutParams(nodataLayoutParams);
    	}
    }
    
}
