/*
 * Shows the filter options as selectable text rows and drives both highlighting and data loading
 * from one selected index. A click records the new index, clears the requested marker and forces a
 * full rebind. The rebind of the selected row then asks the host, through ClassifyFilterInterface,
 * to load data for that option's stype and ftype ids. mRequestedIndex remembers which row has
 * already triggered a load, so later rebinds don't repeat it. setInterface must be called before
 * any row is bound or clicked, because both paths call the interface without a null check.
 */
package com.evrotia.zeroreader.ui.main.classify.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evrotia.zeroreader.R;
import com.evrotia.zeroreader.network.responsebody.ClassifyFilterResponseBody;

import java.util.ArrayList;
import java.util.List;

public class ClassifyFilterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    private View itemView;
    /**
     * Starts empty, so getItemCount is 0 until setData is called. setData keeps the caller's list
     * rather than a copy.
     */
    private List<ClassifyFilterResponseBody.DataBean.StypeBean> mDataSource=new ArrayList<>();
    /**
     * Defaults to the first row, so the first display requests data for option 0 without a click.
     */
    private int mSelectIndex=0;
    /**
     * -1 means no row has triggered a load yet. Otherwise it holds the index whose load was
     * already sent.
     */
    private int mRequestedIndex=-1;
    private ClassifyFilterInterface mClassifyFilterInterface;

    public ClassifyFilterAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * Clearing mRequestedIndex makes the selected row issue a fresh load on its next bind. The
     * adapter doesn't notify itself here, so the caller must call a notify method for that bind to
     * happen. The selected index is kept as it was.
     */
    public void setData(List<ClassifyFilterResponseBody.DataBean.StypeBean> dataBeans){
        this.mDataSource = dataBeans;
        mRequestedIndex = -1;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        itemView = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.classify_filterbar_item, viewGroup, false);
        return new Holder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        Holder holder = (Holder) viewHolder;
        holder.optionTV.setText(mDataSource.get(position).getStypeName());
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is the value captured at bind time. Example: with rows 0-2 showing and
                // row 0 already loaded, clicking row 2 sets mSelectIndex to 2 and mRequestedIndex
                // to -1. The rebind then highlights row 2 and sends clickToRequestData with row
                // 2's ids once.
                mSelectIndex = position;
                mRequestedIndex = -1;
                notifyDataSetChanged();
                // The name callback runs right after the rebind is scheduled, before the load for
                // the new row is sent during that rebind.
                mClassifyFilterInterface.getFilterName(mDataSource.get(position).getStypeName());
            }
        });

        // The request is sent while binding, not on click. It fires when the selected row is first
        // bound after first display, a click or setData, and not on later rebinds of that row.
        if (position ==mSelectIndex){
            holder.itemView.setSelected(true);
            if (mRequestedIndex != position) {
                mRequestedIndex = position;
                mClassifyFilterInterface.clickToRequestData(mDataSource.get(position).getStypeId(), mDataSource.get(position).getFtypeId());
            }
        }else {
            holder.itemView.setSelected(false);
        }
    }

    @Override
    public int getItemCount() {
        return mDataSource.size();
    }

    public void setInterface(ClassifyFilterInterface classifyFilterInterface){
        this.mClassifyFilterInterface=classifyFilterInterface;
    }

    class Holder extends RecyclerView.ViewHolder {
        private TextView optionTV;

        public Holder(@NonNull View view) {
            super(view);
            optionTV = view.findViewById(R.id.classify_filterbar_text);
        }
    }

    /**
     * 筛选项选中与点击回调
     */
    public interface ClassifyFilterInterface {
        void getFilterName(String filterName);
        void clickToRequestData(int sType, int fType);
    }
}
