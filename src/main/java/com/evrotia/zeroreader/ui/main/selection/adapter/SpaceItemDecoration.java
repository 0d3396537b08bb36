/*
 * Puts half of dp_10 on every side of each grid cell, so two neighbouring cells end up a full
 * dp_10 apart and the outer edges get half.
 */
package com.evrotia.zeroreader.ui.main.selection.adapter;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evrotia.zeroreader.R;

/**
 * Even space around the cells of the store list's grid.
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

    private final int space;

    public SpaceItemDecoration(Context context) {
        // Integer division: a dimension of 25 px gives 12 on each side and 24 between cells.
        space = context.getResources().getDimensionPixelSize(R.dimen.dp_10) / 2;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        outRect.set(space, space, space, space);
    }
}
