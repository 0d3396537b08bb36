/*
 * Spaces the record list rows by giving every item equal top and bottom insets and no side insets.
 */
package com.evrotia.zeroreader.ui.main.readRecord;

import android.graphics.Rect;
import android.support.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import com.evrotia.zeroreader.R;

public class BookRecordItemDivide extends RecyclerView.ItemDecoration {

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // getDimension returns pixels as a float and the cast truncates. Neighbouring rows end up
        // separated by twice this margin.
        int margin = (int) (parent.getContext().getResources().getDimension(R.dimen.dp_9));
        outRect.set(0, margin, 0, margin);
    }


}
