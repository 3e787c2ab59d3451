/*
 * Full-screen pager for browsing a list of image URLs, with optional deletion, that hands the
 * remaining list back to its caller when it closes. The list arrives as a JSON string array in the
 * bundle read by initData. The activity shares that same list object with PictureViewerAdapter, so
 * removing an entry here changes what the adapter pages over. Deletions and taps arrive through
 * adapter callbacks, and the page indicator shows current page over total, for example "2/5" on
 * the second of five.
 */
package com.ixvoro.android.transportboss.view.widget.pictureviewer;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.ixvoro.android.transportboss.util.JsonUtils;
import com.ixvoro.android.transportboss.R;
import com.ixvoro.android.transportboss.view.base.BaseActivity;
import com.fasterxml.jackson.core.type.TypeReference;

import java.util.ArrayList;
import java.util.List;

public class PictureViewerActivity extends BaseActivity {

    public static String EXTRA_IS_DELETABLE = "big_pic_is_delete";
    public static String EXTRA_POSITION = "pic_position";
    public static String EXTRA_DATA = "data_pic";

    HackyViewPager viewPager;
    TextView deleteButton;
    TextView pageIndicator;

    private PictureViewerAdapter adapter;
    private List<String> pictures;
    private int currentPosition = 0;
    public boolean deletable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_picture_viewer);
        viewPager = (HackyViewPager) findViewById(R.id.pager);
        deleteButton = (TextView) findViewById(R.id.delete_btn);
        pageIndicator = (TextView) findViewById(R.id.page_indicator);

        // An empty list is set before the pager gets the adapter so getCount has a list to size
        // before initData supplies the real one.
        pictures = new ArrayList<>();
        adapter = new PictureViewerAdapter(this);
        adapter.setImageUrls(pictures);
        viewPager.setAdapter(adapter);
        adapter.setOnDeleteListener(new PictureViewerAdapter.OnItemActionListener() {
            @Override
            public void onItemAction(Object v, int position) {
                // Runs after the user confirms deletion in the adapter's dialog; the adapter
                // removes the page view and notifies itself after this returns. Removing the last
                // picture closes the viewer, which returns an empty list.
                if (pictures.size() > 0 && position <= pictures.size()) {
                    pictures.remove(position);
                    adapter.setImageUrls(pictures);
                    pageIndicator.setText((viewPager.getCurrentItem() + 1) + "/" + pictures.size());

                    if (pictures.size() == 0) {
                        onBackPressed();
                    }
                }
            }
        });

        // A tap outside the delete region closes the viewer.
        adapter.setOnPhotoTapListener(new PictureViewerAdapter.OnItemActionListener() {
            @Override
            public void onItemAction(Object v, int position) {
                onBackPressed();
            }
        });

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                pageIndicator.setText((position + 1) + "/" + pictures.size());
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // This replaces the placeholder list, so the adapter is handed the new list below;
        // otherwise deletions here would edit a list the adapter no longer reads.
        pictures = JsonUtils.fromJson(savedInstanceState.getString(EXTRA_DATA), new TypeReference<List<String>>() {
        });
        deletable = savedInstanceState.getBoolean(EXTRA_IS_DELETABLE);
        currentPosition = savedInstanceState.getInt(EXTRA_POSITION);
        adapter.setImageUrls(pictures);

        if (deletable) {
            deleteButton.setVisibility(View.VISIBLE);
        } else {
            deleteButton.setVisibility(View.GONE);
        }
        adapter.setDeletable(deletable);

        // An out-of-range start position is ignored, and the pager stays on its first page.
        if (currentPosition < pictures.size()) {
            viewPager.setCurrentItem(currentPosition);
        }

        pageIndicator.setText((viewPager.getCurrentItem() + 1) + "/" + pictures.size());

        // With one picture or none the indicator is hidden; nothing here shows it again if the
        // count changes later.
        if (pictures.size() <= 1) {
            pageIndicator.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBackPressed() {
        // On every exit through back, including after deletions, the caller receives the remaining
        // URLs as a JSON array under "data" with RESULT_OK.
        Intent intent = new Intent();
        intent.putExtra("data", JsonUtils.toJson(pictures));
        setResult(RESULT_OK, intent);
        super.onBackPressed();
    }
}
