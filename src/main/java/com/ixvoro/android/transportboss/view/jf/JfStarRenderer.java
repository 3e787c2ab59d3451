package com.ixvoro.android.transportboss.view.jf;

import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ixvoro.android.transportboss.R;
import com.ixvoro.android.transportboss.util.DisplayUtils;

/**
 * Draws the site's star rows and picks the level medal for the mine tab's header and the star
 * rule screen.
 */
public class JfStarRenderer {

    /**
     * Level names run from the newest sites to the oldest, for example "精英网点" or "精英门店".
     */
    private static final String[] LEVEL_PREFIXES = {"初创", "新锐", "精英", "资深", "元老"};

    private static final int[] BLUE_LEVEL_ICONS = {
            R.drawable.site_level_1_blue,
            R.drawable.site_level_2_blue,
            R.drawable.site_level_3_blue,
            R.drawable.site_level_4_blue,
            R.drawable.site_level_5_blue,
    };

    private static final int[] ORANGE_LEVEL_ICONS = {
            R.drawable.site_level_1_orange,
            R.drawable.site_level_2_orange,
            R.drawable.site_level_3_orange,
            R.drawable.site_level_4_orange,
            R.drawable.site_level_5_orange,
    };

    /**
     * Appends count icons of iconId to layout, each itemWidth x itemHeight dp. A count of 0 or less
     * adds nothing.
     */
    public void addStars(LinearLayout layout, int count, int iconId, int itemWidth, int itemHeight) {
        for (int i = 0; i < count; i++) {
            ImageView star = new ImageView(layout.getContext());
            star.setImageResource(iconId);
            star.setScaleType(ImageView.ScaleType.FIT_CENTER);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    DisplayUtils.dpToPx(itemWidth), DisplayUtils.dpToPx(itemHeight));
            layout.addView(star, params);
        }
    }

    /**
     * The medal of a level name: blue for contract areas ("承包区"), orange for the others. An
     * unknown or empty name gives 0, which shows no image.
     */
    public int getLevelIcon(String levelName, boolean isBlue) {
        if (levelName == null) {
            return 0;
        }
        for (int i = 0; i < LEVEL_PREFIXES.length; i++) {
            if (levelName.startsWith(LEVEL_PREFIXES[i])) {
                return isBlue ? BLUE_LEVEL_ICONS[i] : ORANGE_LEVEL_ICONS[i];
            }
        }
        return 0;
    }
}
