/*
 * Keeps a copy of the amounts list and the index of the chosen cell. setData and each tap update
 * that index and call report, which sends the chosen amount to both listener methods. Binding
 * draws the chosen cell with the active background and the others with the inactive one.
 */
package com.evrotia.zeroreader.ui.main.goldCenter.withdraw.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evrotia.zeroreader.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The withdrawal amounts (yuan) of the init reply, one selectable cell each. The chosen amount goes
 * to the slider listener: the first one as soon as the list arrives, then each tapped one. The
 * reply's list holds amounts only, so no minimum reading time and no bonus go with them (0).
 */
public class MoneyListAdapter extends RecyclerView.Adapter<MoneyListAdapter.Holder> {

    public interface SliderListener {
        void onSliderChange(float amount, int requiredMinutes, int bonusValue);

        void onSliderStop(float amount, int requiredMinutes, int bonusValue);
    }

    private final Context context;
    private final List<Integer> amounts = new ArrayList<>();
    private SliderListener sliderListener;
    /**
     * Index into amounts; each setData resets it to 0.
     */
    private int selected = 0;

    public MoneyListAdapter(Context context) {
        this.context = context;
    }

    public void setSliderListener(SliderListener sliderListener) {
        this.sliderListener = sliderListener;
    }

    public void setData(List<Integer> list) {
        amounts.clear();
        // A null list leaves the amounts empty, and report then sends nothing.
        if (list != null) {
            amounts.addAll(list);
        }
        selected = 0;
        report();
    }

    private void report() {
        // The bound check covers an empty list. For amounts [1, 5, 10] the first report sends 1.0
        // to onSliderChange and then to onSliderStop, both with 0 minutes and 0 bonus.
        if (sliderListener != null && selected < amounts.size()) {
            float amount = amounts.get(selected);
            sliderListener.onSliderChange(amount, 0, 0);
            sliderListener.onSliderStop(amount, 0, 0);
        }
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.withdraw_money_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final Holder holder, int position) {
        holder.money.setText(amounts.get(position) + "元");
        holder.money.setSelected(position == selected);
        holder.money.setBackgroundResource(position == selected ? R.drawable.withdraw_item_active_bg : R.drawable.withdraw_item_inactive_bg);
        // The click reads the holder's position at tap time, not the position it was bound at.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selected = holder.getAdapterPosition();
                report();
                // Rebinding every cell is what moves the active background from the old cell to
                // the new one.
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return amounts.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView money;

        Holder(View itemView) {
            super(itemView);
            money = itemView.findViewById(R.id.withdraw_money_item);
        }
    }
}
