/*
 * Pages through image URLs with one zoomable PhotoView per page loaded by Glide, and reports taps
 * to the host. When deletion is enabled and a delete listener is set, a tap in the top-right
 * corner of the screen opens a confirm dialog; any other tap goes to the tap listener.
 * getItemPosition answers POSITION_NONE, so every notifyDataSetChanged makes the pager destroy and
 * rebuild all its pages, which keeps page indexes in step after a removal.
 */
package com.ixvoro.android.transportboss.view.widget.pictureviewer;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.appcompat.app.AlertDialog;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.github.chrisbanes.photoview.OnViewTapListener;
import com.github.chrisbanes.photoview.PhotoView;

import java.util.List;

public class PictureViewerAdapter extends PagerAdapter {

    private Context context;
    /**
     * Holds the caller's list object, not a copy, so the caller's removals are what shrink
     * getCount. It must be set before the pager first asks for the count.
     */
    private List<String> imageUrls;
    private OnItemActionListener deleteListener;
    private boolean deletable;
    private OnItemActionListener tapListener;

    /**
     * Captured once from the default display at construction and used only to place the delete hit
     * region.
     */
    private int screenWidth = 0;
    private int screenHeight = 0;

    public PictureViewerAdapter(Context context) {
        this.context = context;
        initScreenSize();
    }

    private void initScreenSize() {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        screenWidth = wm.getDefaultDisplay().getWidth();
        screenHeight = wm.getDefaultDisplay().getHeight();
    }

    @Override
    public int getCount() {
        return imageUrls.size();
    }

    /**
     * instantiateItem returns the PhotoView itself as the page key, so identity comparison matches
     * a view to its page.
     */
    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public View instantiateItem(final ViewGroup container, final int position) {
        final PhotoView photoView = new PhotoView(container.getContext());

        Glide.with(context).load(imageUrls.get(position)).into(photoView);// 使用Glide

        container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);// 设置大小

        // The delete region compares PhotoView's tap coordinates with fractions of the screen
        // size. Example: on a 1080 by 1920 screen, a tap qualifies when x exceeds 864 and y is
        // below 230.4.
        photoView.setOnViewTapListener(new OnViewTapListener() {
            @Override
            public void onViewTap(final View view, float x, float y) {
                // 可删除时点击右上角区域弹出删除确认
                if (deletable && deleteListener != null && x > screenWidth * .8 && y < screenHeight * .12) {
                    AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
                    dialogBuilder.setTitle("提示");
                    dialogBuilder.setMessage("确定删除当前照片?");
                    dialogBuilder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The host listener runs first, so the URL is already gone from the
                            // shared list when the view is dropped and the pager rebuilds from the
                            // shorter list.
                            if (deleteListener != null) {
                                deleteListener.onItemAction(view, position);
                                container.removeView(view);
                                notifyDataSetChanged();
                            }
                        }
                    });

                    dialogBuilder.setNegativeButton("关闭", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
                    dialogBuilder.show();
                } else {
                    if (tapListener != null) {
                        tapListener.onItemAction(view, position);
                    }
                }
            }
        });

        return photoView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    public void setOnPhotoTapListener(OnItemActionListener tapListener) {
        this.tapListener = tapListener;
    }

    /**
     * Notifies at once so the pager recounts and, through POSITION_NONE, rebuilds every page.
     */
    public void setImageUrls(List<String> imageUrls) {
        this.imageUrls = imageUrls;
        notifyDataSetChanged();
    }

    public void setDeletable(boolean deletable) {
        this.deletable = deletable;
    }

    public void setOnDeleteListener(OnItemActionListener deleteListener) {
        this.deleteListener = deleteListener;
    }

    public interface OnItemActionListener {
        public void onItemAction(Object v, int position);
    }

}
