package com.evrotia.zeroreader.ui.main.bookView;

import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Observer;

import com.evrotia.zeroreader.R;
import com.evrotia.zeroreader.network.apiRequestBody.GetChapterRequestBody;
import com.evrotia.zeroreader.network.responsebody.ChapterResponseBody;
import com.evrotia.zeroreader.network.responsebody.VolcanonovleResponseBody;
import com.evrotia.zeroreader.network.vo.Resource;
import com.evrotia.zeroreader.network.vo.Status;

/**
 * The reading screen as the book pages open it: extras "bookid" (String) and "chapterindex"
 * (int, chapter 1 when absent). It fetches that chapter and shows its title and its text, one
 * paragraph per '§'.
 */
public class BookViewActivity extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bookview);
        final TextView title = findViewById(R.id.bookview_title);
        final TextView content = findViewById(R.id.bookview_content);
        Bundle extras = getIntent().getExtras() != null ? getIntent().getExtras() : new Bundle();
        GetChapterRequestBody body = new GetChapterRequestBody(this);
        body.setBookid(extras.getString("bookid"));
        body.setChapter_id(String.valueOf(extras.getInt("chapterindex", 1)));
        new ReadActivityRepository().getChapterById(body).observe(this,
                new Observer<Resource<VolcanonovleResponseBody<ChapterResponseBody>>>() {
                    @Override
                    public void onChanged(Resource<VolcanonovleResponseBody<ChapterResponseBody>> resource) {
                        if (resource.status == Status.SUCCESS && resource.data != null && resource.data.getData() != null) {
                            title.setText(resource.data.getData().getMenu_name());
                            content.setText(resource.data.getData().getMenu_content().replace("§", "\n"));
                        }
                    }
                });
    }
}
