/*
 * Shows a vertically paged annual summary for a site, and can save every page to the device as a
 * JPEG. onCreate wires the views, then loadBill asks AnnualBillRepo for the data. onBillLoaded
 * stores the result in billData, picks which page kinds to show and attaches PageAdapter. The
 * adapter builds each page on demand by passing its kind to buildPages, whose builders read
 * billData and assemble styled TextViews and rows through createTextView, createRow and SpanUtils.
 * The next button runs saveAllPages, which draws each attached page into a bitmap with captureView
 * and writes it through saveBitmap.
 */
package com.ixvoro.android.transportboss.view.annualbill;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Environment;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ixvoro.android.androidlibs.common.view.ToastUtil;
import com.ixvoro.android.transportboss.R;
import com.ixvoro.android.transportboss.config.model.UserModel;
import com.ixvoro.android.transportboss.api.service.annualbill.AnnualBillRepo;
import com.ixvoro.android.transportboss.model.annualbill.AnnualBillData;
import com.ixvoro.android.transportboss.model.annualbill.PageItem;
import com.ixvoro.android.transportboss.model.response.BaseResModel;
import com.ixvoro.android.transportboss.session.PrefsStore;
import com.ixvoro.android.transportboss.util.ConvertUtils;
import com.ixvoro.android.transportboss.util.DisplayUtils;
import com.ixvoro.android.transportboss.util.MediaUtils;
import com.ixvoro.android.transportboss.util.SpanUtils;
import com.ixvoro.android.transportboss.view.base.BaseActivity;
import com.ixvoro.android.transportboss.view.widget.SingleChoiceSelector;
import com.ixvoro.android.transportboss.view.widget.VerticalViewPager;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AnnualBillActivity extends BaseActivity {
    VerticalViewPager viewPager;
    PageAdapter pageAdapter;
    ImageView nextButton;
    ImageView prevButton;
    ImageView closeButton;
    SpanUtils spanHelper;
    AnnualBillRepo billRepository;
    /**
     * Set only in onBillLoaded. Every page builder reads it, and pages are built only after the
     * adapter is attached, so it is never read before the load succeeds.
     */
    private AnnualBillData billData;

    /**
     * Keeps the two arrow buttons in step with the pager's current position while it scrolls.
     * saveAllPages applies the same last-page rule when it restores the next button.
     */
    ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // The previous button is shown only while position is 0 and is hidden on every other
            // page.
            if (position != 0) {
                prevButton.setVisibility(View.GONE);
            } else {
                prevButton.setVisibility(View.VISIBLE);
            }
            // The next button is shown only on the last index. For example, with 7 pages it
            // appears at position 6 and stays hidden at 0 to 5.
            if (position == pageAdapter.pages.size() - 1) {
                nextButton.setVisibility(View.VISIBLE);
            } else {
                nextButton.setVisibility(View.GONE);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onPageSelected(int position) {
        }
    };

    /**
     * Only the next and close buttons are given this listener in initViews. The previous button
     * gets no click handler.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == nextButton.getId()) {
                saveAllPages();
            } else if (v.getId() == closeButton.getId()) {
                finish();
            }
        }
    };

    /**
     * Turns the PageItem list into pager pages. pages must be assigned before the adapter is
     * attached, because getCount reads its size.
     */
    class PageAdapter extends PagerAdapter {
        public List<PageItem> pages;
        LayoutInflater inflater = LayoutInflater.from(context);
        View.OnLongClickListener longClickListener = new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                actionSheet
                        .setItems(Arrays.asList("保存当前页"))
                        .createDialog(context, "保存操作", (index) -> {

                        }).show();

                return true;
            }
        };

        /**
         * Equals the number of PageItems that onBillLoaded added, which is 6 or 7 depending on
         * newType.
         */
        @Override
        public int getCount() {
            return pages.size();
        }

        /**
         * instantiateItem returns the page view itself as the key object, so identity comparison
         * is enough.
         */
        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The layout is inflated without a parent and then added at MATCH_PARENT in both
            // directions. Its root must be a LinearLayout for the cast below.
            View view = inflater.inflate(R.layout.annual_bill_page_layout, null);
            container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // The tag holds the pager position. This is not the page kind, which comes from
            // item.index.
            view.setTag(position);

            LinearLayout contentView = (LinearLayout) view;
            // Drops whatever the inflated layout declared, so the page holds only the background
            // and the views built below.
            contentView.removeAllViews();

            PageItem item = pages.get(position);
            contentView.setBackgroundResource(item.bgImageResId);

            // Passes the page kind, not the position. When page 6 is skipped, position 5 holds
            // kind 7, so looking up by position would build the wrong page.
            for (View page : buildPages(item.index)) {
                contentView.addView(page);
            }
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The object is the view returned by instantiateItem, so it can be removed directly.
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            // Reports every item as gone, so a data-set change makes the pager destroy and rebuild
            // each page from the current list.
            return POSITION_NONE;
        }
    }

    /**
     * The items are plain strings, so each label is the string itself.
     */
    SingleChoiceSelector<String> actionSheet = new SingleChoiceSelector<String>() {
        @Override
        protected String getLabel(String s) {
            return s;
        }
    };

    /**
     * The spinner shown here is hidden at the start of onBillLoaded, whatever the outcome.
     */
    private void loadBill() {
        showWaiting();
        billRepository.fetchAnnualBill(this::onBillLoaded);
    }

    /**
     * Kind 1 is one white text block, 20dp in from the left and 40dp down. The site name and the
     * day count are enlarged 1.5 times, and the day count and name are drawn in yellow.
     */
    private List<View> buildIntroPage() {
        TextView textView = createTextView(null, Color.WHITE, 17, 22f, 20, 40, null, null);

        SpannableStringBuilder fullSpan = new SpannableStringBuilder();
        fullSpan.append("网点名称：");
        fullSpan.append(spanHelper.createStyledText(billData.siteName, "#fff100", 1.5f));
        fullSpan.append("\n截止");

        Spannable yearSpan = spanHelper.createStyledText("2023", "#FFFFFF", 1.5f);
        Spannable monthSpan = spanHelper.createStyledText("12", "#FFFFFF", 1.5f);

        fullSpan.append(yearSpan);
        fullSpan.append("年");
        fullSpan.append(monthSpan);
        fullSpan.append("月\n");
        fullSpan.append("您已经陪伴百世快运");

        // The %s format accepts openDays whatever its type, and a null value prints as null.
        Spannable dayCountSpan = spanHelper.createStyledText(String.format("%s", billData.openDays), "#fff100", 1.5f);
        fullSpan.append(dayCountSpan);
        fullSpan.append("个日日夜夜...\n记得给努力奋斗的自己");
        fullSpan.append(spanHelper.createStyledText(" ", "#FFFFFF", 1.5f));
        fullSpan.append("\n一个大大的");
        fullSpan.append(spanHelper.createStyledText("赞", "#FFFFFF", 1.5f));

        textView.setText(fullSpan);

        return Arrays.asList(textView);
    }

    /**
     * Kind 2 returns three stacked views: the score line, a horizontal row of star icons, and the
     * volume summary. They are added to the page's LinearLayout in that order.
     */
    private List<View> buildStarPage() {
        List<View> pageList = new ArrayList<>();

        // The user record decides which icon the stars use.
        UserModel currentUser = PrefsStore.getInstance().getUserInfo();

        TextView textView = createTextView(null, Color.WHITE, 17, null, 20, 40, null, null);

        SpannableStringBuilder contentBuilder = new SpannableStringBuilder("恭喜您成为百世快运");
        contentBuilder.append(spanHelper.createStyledText(billData.siteScore, "#f6b267", 1.5f));

        textView.setText(contentBuilder);
        pageList.add(textView);

        // The row is placed 20dp from the left and from the previous view.
        ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.leftMargin = DisplayUtils.dpToPx(20f);
        layoutParams.topMargin = DisplayUtils.dpToPx(20f);

        LinearLayout starContainer = new LinearLayout(context);
        starContainer.setLayoutParams(layoutParams);
        starContainer.setGravity(Gravity.CENTER_VERTICAL);

        TextView promptLabel = createTextView(null, Color.WHITE, 17, null, null, null, null, null);
        promptLabel.setText("您的网点星级已达到 ");
        starContainer.addView(promptLabel);

        // Every icon shares one 20dp by 20dp params object, and a LinearLayout accepts that for
        // each child.
        LinearLayout.LayoutParams starIconLayoutParams = new LinearLayout.LayoutParams(DisplayUtils.dpToPx(20f), DisplayUtils.dpToPx(20f));

        // ConvertUtils converts siteStar, with 5 as the last argument, and the loop adds one icon
        // per unit of the result. A result of 0 leaves only the two text labels in the row.
        int starCount = ConvertUtils.parseIntOr(billData.siteStar, true, 5);
        for (int index = 0; index < starCount; index++) {
            ImageView starImageView = new ImageView(context);
            // Sites whose ownerSiteType equals 承包区 get a different drawable for each star. All
            // other types get the star icon.
            if ("承包区".equals(currentUser.ownerSiteType)) {
                starImageView.setImageResource(R.drawable.not_highcustomer_icon);
            } else {
                starImageView.setImageResource(R.drawable.star_icon);
            }
            starContainer.addView(starImageView, starIconLayoutParams);
        }

        TextView starLabel = createTextView(null, Color.WHITE, 17, null, null, null, null, null);
        starLabel.setText(" 星");
        starContainer.addView(starLabel);

        pageList.add(starContainer);

        TextView summaryTextView = createTextView(null, Color.WHITE, 17, 22f, 20, 25, null, null);

        // sendOrSign is inserted as received. Cars and kilometres are appended as enlarged amber
        // spans.
        SpannableStringBuilder summaryBuilder = new SpannableStringBuilder(String.format("%s年\n您%s的货量相当于", "2023", billData.sendOrSign));
        summaryBuilder.append(spanHelper.createStyledText(billData.cars, "#f6b267", 1.5f));
        summaryBuilder.append("辆货车\n车子连起来，绵延");
        summaryBuilder.append(spanHelper.createStyledText(billData.convertKm, "#f6b267", 1.5f));
        summaryBuilder.append("公里");

        summaryTextView.setText(summaryBuilder);
        pageList.add(summaryTextView);

        return pageList;
    }

    /**
     * Kind 3 is one amber text block giving the peak day, its weight and the rank rate.
     */
    private List<View> buildPeakPage() {
        TextView peakTextView = createTextView(null, Color.parseColor("#f08300"), 17, 22f, 20, 50, null, null);

        SpannableStringBuilder peakBuilder = new SpannableStringBuilder();
        peakBuilder.append("巅峰时刻\n");
        peakBuilder.append(spanHelper.createStyledText(String.format("在%s", billData.maxDay), "#f08300", 1.5f));
        // If sendOrSign begins with 寄, the sending label is used. Any other value, including an
        // empty one, gives the delivery label.
        peakBuilder.append(String.format("\n单日%s", billData.sendOrSign.startsWith("寄") ? "寄件" : "派件"));
        peakBuilder.append(spanHelper.createStyledText(billData.maxWeight, "#f08300", 1.5f));
        peakBuilder.append("吨\n超过全网");
        // %% writes a literal percent sign after sortRate.
        peakBuilder.append(spanHelper.createStyledText(String.format("%s%%", billData.sortRate), "#f08300", 1.5f));
        peakBuilder.append("的网点");

        peakTextView.setText(peakBuilder);

        return Arrays.asList(peakTextView);
    }

    /**
     * Kind 4 returns five rows. In each row a weight-1 label fills the free width, so the value
     * sits at the right edge, 55dp in from either side. The top margins are fractions of the
     * screen height. On a 2000px screen, for example, the first row starts 630px down and the rest
     * follow at 120, 92, 92 and 116px.
     */
    private List<View> buildCoverPage() {
        int displayHeight = DisplayUtils.getScreenHeight();
        List<View> pageList = new ArrayList<>();

        LinearLayout siteCoverRow = createRow(ViewGroup.LayoutParams.MATCH_PARENT, LinearLayout.HORIZONTAL, (int) (displayHeight * 0.315), DisplayUtils.dpToPx(55), DisplayUtils.dpToPx(55));

        TextView labelTextView = createTextView(1, Color.BLACK, 17, null, null, null, null, null);
        labelTextView.setText("合作网点");
        siteCoverRow.addView(labelTextView);

        SpannableStringBuilder siteCountBuilder = new SpannableStringBuilder();
        // formatInteger gets "-" as its second argument for the site count. The city count gets it
        // too.
        siteCountBuilder.append(spanHelper.createStyledText(ConvertUtils.formatInteger(billData.siteAmt, "-"), "#f08300", 1.5f));
        siteCountBuilder.append("个");

        TextView siteCountTextView = createTextView(null, Color.BLACK, 17, null, null, null, null, null);
        siteCountTextView.setText(siteCountBuilder);
        siteCoverRow.addView(siteCountTextView);
        pageList.add(siteCoverRow);

        LinearLayout cityCoverRow = createRow(ViewGroup.LayoutParams.MATCH_PARENT, LinearLayout.HORIZONTAL, (int) (displayHeight * 0.06), DisplayUtils.dpToPx(55), DisplayUtils.dpToPx(55));

        TextView cityLabelTextView = createTextView(1, Color.BLACK, 17, null, null, null, null, null);
        cityLabelTextView.setText("点亮城市");
        cityCoverRow.addView(cityLabelTextView);

        // One builder is reused for several rows, and clear() empties it before each row appends
        // its own number.
        siteCountBuilder.clear();
        siteCountBuilder.append(spanHelper.createStyledText(ConvertUtils.formatInteger(billData.coverCity, "-"), "#f08300", 1.5f));
        siteCountBuilder.append("个");

        TextView cityCountTextView = createTextView(null, Color.BLACK, 17, null, null, null, null, null);
        cityCountTextView.setText(siteCountBuilder);
        cityCoverRow.addView(cityCountTextView);
        pageList.add(cityCoverRow);

        LinearLayout areaCoverRow = createRow(ViewGroup.LayoutParams.MATCH_PARENT, LinearLayout.HORIZONTAL, (int) (displayHeight * 0.046), DisplayUtils.dpToPx(55), DisplayUtils.dpToPx(55));
        TextView areaLabelTextView = createTextView(1, Color.BLACK, 17, null, null, null, null, null);
        areaLabelTextView.setText("覆盖面积");
        areaCoverRow.addView(areaLabelTextView);

        // The value and its unit are stacked in a right-aligned vertical column, unlike the other
        // rows, which place one value beside the label.
        LinearLayout areaValueRow = createRow(ViewGroup.LayoutParams.WRAP_CONTENT, LinearLayout.VERTICAL, null, null, null);
        areaValueRow.setGravity(Gravity.RIGHT);
        areaCoverRow.addView(areaValueRow);

        // The area is set as plain text at 25sp rather than as a styled span.
        TextView areaValueTextView = createTextView(null, Color.parseColor("#f08300"), 25, null, null, null, null, null);
        areaValueTextView.setText(billData.coverArea);
        areaValueRow.addView(areaValueTextView);

        TextView areaUnitTextView = createTextView(null, Color.BLACK, 17, null, null, null, null, null);
        areaUnitTextView.setText("万平方公里");
        areaValueRow.addView(areaUnitTextView);
        pageList.add(areaCoverRow);


        LinearLayout coverageRateRow = createRow(ViewGroup.LayoutParams.MATCH_PARENT, LinearLayout.HORIZONTAL, (int) (displayHeight * 0.046), DisplayUtils.dpToPx(55), DisplayUtils.dpToPx(55));

        TextView coverageRateLabelTextView = createTextView(1, Color.BLACK, 17, null, null, null, null, null);
        coverageRateLabelTextView.setText("相当于国土面积");
        coverageRateRow.addView(coverageRateLabelTextView);

        siteCountBuilder.clear();
        siteCountBuilder.append(spanHelper.createStyledText(billData.coverAreaRate, "#f08300", 1.5f));
        siteCountBuilder.append("%");

        TextView coverageRatePercentageTextView = createTextView(null, Color.BLACK, 17, null, null, null, null, null);
        coverageRatePercentageTextView.setText(siteCountBuilder);
        coverageRateRow.addView(coverageRatePercentageTextView);
        pageList.add(coverageRateRow);

        LinearLayout farthestCityRow = createRow(ViewGroup.LayoutParams.MATCH_PARENT, LinearLayout.HORIZONTAL, (int) (displayHeight * 0.058), DisplayUtils.dpToPx(55), DisplayUtils.dpToPx(55));

        TextView farthestCityLabelTextView = createTextView(1, Color.BLACK, 17, null, null, null, null, null);
        farthestCityLabelTextView.setText("最远到达城市");
        farthestCityRow.addView(farthestCityLabelTextView);

        // The city name is shown bold at 25sp with no span.
        TextView farthestCityNameTextView = createTextView(null, Color.BLACK, 25, null, null, null, null, null);
        farthestCityNameTextView.setTypeface(null, Typeface.BOLD);
        farthestCityNameTextView.setText(billData.farCity);
        farthestCityRow.addView(farthestCityNameTextView);
        pageList.add(farthestCityRow);
        return pageList;
    }

    /**
     * Kind 5 for sending customers, chosen in buildPages when customerSendOrSign begins with 发货.
     * onBillLoaded makes the same test to pick the background, so the two must stay in step.
     */
    private List<View> buildSendCustomerPage() {
        TextView customerInfoTextView = createTextView(null, Color.WHITE, 17, 22f, 20, 50, null, null);

        SpannableStringBuilder customerInfoBuilder = new SpannableStringBuilder();
        customerInfoBuilder.append("2023年");
        customerInfoBuilder.append(spanHelper.createStyledText(billData.customerName, "#fff100", 1.5f));
        customerInfoBuilder.append("\n是您亲密的客户\n占全年发货量的");
        customerInfoBuilder.append(spanHelper.createStyledText(billData.customerWeightRate, "#fff100", 1.5f));
        customerInfoBuilder.append("%\n最好的关系是");
        // The styled space carries the line break, so the closing phrase starts on its own line at
        // normal size.
        customerInfoBuilder.append(spanHelper.createStyledText(" \n", "#fff100", 1.5f));
        customerInfoBuilder.append(spanHelper.createStyledText("有幸遇见，恰好合拍", "#fff100", 1.0f));
        customerInfoBuilder.append(spanHelper.createStyledText(" ", "#fff100", 1.5f));

        customerInfoTextView.setText(customerInfoBuilder);

        return Arrays.asList(customerInfoTextView);
    }

    /**
     * Kind 5 for every customerSendOrSign that does not begin with 发货. It uses the same data
     * fields as the sending version, with a 30dp top margin instead of 50dp.
     */
    private List<View> buildSignCustomerPage() {
        TextView customerInfoTextView = createTextView(null, Color.WHITE, 17, 22f, 20, 30, null, null);

        SpannableStringBuilder customerInfoBuilder = new SpannableStringBuilder();
        customerInfoBuilder.append("2023年");
        customerInfoBuilder.append(spanHelper.createStyledText(billData.customerName, "#fff100", 1.5f));
        customerInfoBuilder.append("\n是您的亲密战友");
        customerInfoBuilder.append(spanHelper.createStyledText(" ", "#fff100", 1.5f));
        customerInfoBuilder.append("\n全年派件量");
        customerInfoBuilder.append(spanHelper.createStyledText(billData.customerWeightRate, "#fff100", 1.5f));
        customerInfoBuilder.append("%都是来自于远方的TA");
        customerInfoBuilder.append(spanHelper.createStyledText(" ", "#fff100", 1.5f));
        customerInfoBuilder.append("\n最好的关系是");
        customerInfoBuilder.append(spanHelper.createStyledText(" \n", "#fff100", 1.5f));
        customerInfoBuilder.append(spanHelper.createStyledText("有幸遇见，恰好合拍", "#fff100", 1.0f));
        customerInfoBuilder.append(spanHelper.createStyledText(" ", "#fff100", 1.5f));

        customerInfoTextView.setText(customerInfoBuilder);

        return Arrays.asList(customerInfoTextView);
    }

    /**
     * Kind 6 is built only when newType is non-empty, because onBillLoaded adds the page only in
     * that case.
     */
    private List<View> buildNewTypePage() {
        TextView newTypeTextView = createTextView(null, Color.parseColor("#f08300"), 17, 22f, 20, 40, null, null);

        SpannableStringBuilder newTypeBuilder = new SpannableStringBuilder();
        newTypeBuilder.append(spanHelper.createStyledText(billData.newDay, "#f08300", 1.5f));
        String eventDescription = "";

        // The exact newType value picks the phrase placed before it. For example, 代收货款 and 橙异提
        // share the third phrase, and any value that matches none of the listed strings gets 新业务.
        if (billData.newType.equals("百世跨境货")) {
            eventDescription = "发了第一票";
        } else if (billData.newType.equals("发了第一票")) {
            eventDescription = "第一次尝试";
        } else if (billData.newType.equals("代收货款") || billData.newType.equals("橙异提")) {
            eventDescription = "第一次使用V5发了";
        } else {
            eventDescription = "新业务";
        }

        newTypeBuilder.append("您开启了新篇章\n" + eventDescription);
        newTypeBuilder.append(spanHelper.createStyledText(billData.newType, "#f08300", 1.5f));
        newTypeBuilder.append("\n又给您带来了新的商机");
        newTypeBuilder.append(spanHelper.createStyledText(" ", "#f08300", 1.5f));
        // The two closing lines are drawn in black at normal size, each with a styled space after
        // it.
        newTypeBuilder.append(spanHelper.createStyledText("\n有路，就大胆去走", "#000000", 1.0f));
        newTypeBuilder.append(spanHelper.createStyledText(" ", "#f08300", 1.5f));
        newTypeBuilder.append(spanHelper.createStyledText("\n有钱，必然大胆去赚", "#000000", 1.0f));
        newTypeBuilder.append(spanHelper.createStyledText(" ", "#f08300", 1.5f));

        newTypeTextView.setText(newTypeBuilder);

        return Arrays.asList(newTypeTextView);
    }

    /**
     * Writes at JPEG quality 90. Open and write errors are printed, and the result tells the
     * caller whether the file was written.
     */
    private boolean saveBitmap(Bitmap bitmap, String absPath) {
        try (FileOutputStream fileOutputStream = new FileOutputStream(new File(absPath))) {
            boolean written = bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fileOutputStream);
            fileOutputStream.flush();
            fileOutputStream.close();
            return written;
        } catch (FileNotFoundException ex) {
            ex.printStackTrace();
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        return false;
    }

    /**
     * Captures and writes every page in list order, then shows a toast if at least one was
     * written. No message appears when all of them fail.
     */
    private void saveAllPages() {
        nextButton.setVisibility(View.GONE);
        int successCount = 0;

        // getChildAt assumes that each page is attached to the pager. setOffscreenPageLimit with
        // the full page count in onBillLoaded keeps them all attached.
        for (int index = 0; index < pageAdapter.pages.size(); ++index) {
            View pageView = viewPager.getChildAt(index);
            Bitmap pageBitmap = captureView(pageView);

            if (pageBitmap == null) {
                continue;
            }

            // Files are numbered from 1 under DCIM in external storage. The first child becomes
            // suffix _1, and an existing file with the same name is overwritten.
            String imagePath = String.format("%s/DCIM/annualbill2023_%d.jpg", Environment.getExternalStorageDirectory(), index + 1);
            if (!saveBitmap(pageBitmap, imagePath)) {
                continue;
            }
            // The path is passed to MediaUtils only after the file has been written.
            MediaUtils.scanMedia(context, imagePath);
            // Counts a page only once saveBitmap has written it.
            successCount++;
        }

        if (successCount > 0) {
            ToastUtil.show(context, "已成功保存到相册");
        }

        // Puts back the next button only on the last page, matching the rule in onPageScrolled.
        if (viewPager.getCurrentItem() == pageAdapter.pages.size() - 1) {
            nextButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Width takes MATCH_PARENT or WRAP_CONTENT. The margins are already in pixels, unlike those in
     * createTextView, and the height is always WRAP_CONTENT.
     */
    private LinearLayout createRow(int width, int orientation, Integer topMargin, Integer leftMargin, Integer rightMargin) {
        LinearLayout row = new LinearLayout(context);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);

        if (topMargin != null) {
            layoutParams.topMargin = topMargin;
        }

        if (leftMargin != null) {
            layoutParams.leftMargin = leftMargin;
        }

        if (rightMargin != null) {
            layoutParams.rightMargin = rightMargin;
        }

        row.setLayoutParams(layoutParams);
        row.setOrientation(orientation);
        row.setGravity(Gravity.CENTER_VERTICAL);
        return row;
    }

    /**
     * Text size is in sp. The line spacing and all margins are given in dp and converted here, and
     * a null margin means 0. Labels pass weight 1 so that they take the free width and push the
     * value to the right edge.
     */
    private TextView createTextView(Integer weight, int textColor, int textSize, Float lineSpacingDp, Integer marginLeft, Integer marginTop, Integer marginRight, Integer marginBottom) {
        TextView textView = new TextView(context);

        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        textView.setTextColor(textColor);
        if (lineSpacingDp != null) {
            // The dp value becomes extra spacing added to each line, with the multiplier left at
            // 1.0.
            textView.setLineSpacing(DisplayUtils.dpToPx(lineSpacingDp), 1.0f);
        }

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        if (weight != null) {
            layoutParams.weight = weight;
        }

        int margin_left = 0;
        int margin_top = 0;
        int margin_right = 0;
        int margin_bottom = 0;

        if (marginLeft != null) {
            margin_left = DisplayUtils.dpToPx(marginLeft);
        }
        if (marginTop != null) {
            margin_top = DisplayUtils.dpToPx(marginTop);
        }
        if (marginRight != null) {
            margin_right = DisplayUtils.dpToPx(marginRight);
        }
        if (marginBottom != null) {
            margin_bottom = DisplayUtils.dpToPx(marginBottom);
        }

        // Example: marginLeft 20 and marginTop 40 become dpToPx(20) and dpToPx(40), and the right
        // and bottom margins stay 0.
        layoutParams.setMargins(margin_left, margin_top, margin_right, margin_bottom);
        textView.setLayoutParams(layoutParams);
        return textView;
    }

    /**
     * Maps a page kind to its builder. Kind 5 is split by customerSendOrSign, and kind 7 returns
     * no views, so that page shows only its background. Any other number, for example 0 or 8,
     * falls back to the intro page.
     */
    private List<View> buildPages(int pageIndex) {
        if (pageIndex == 1) {
            return buildIntroPage();
        }
        if (pageIndex == 2) {
            return buildStarPage();
        }
        if (pageIndex == 3) {
            return buildPeakPage();
        }
        if (pageIndex == 4) {
            return buildCoverPage();
        }
        if (pageIndex == 5) {
            if (billData.customerSendOrSign.startsWith("发货")) {
                return buildSendCustomerPage();
            }
            return buildSignCustomerPage();
        }
        if (pageIndex == 6) {
            return buildNewTypePage();
        }
        if (pageIndex == 7) {
            return new ArrayList<>();
        }
        return buildIntroPage();
    }

    /**
     * The view must already be laid out, because Bitmap.createBitmap rejects a width or height of
     * 0. The bitmap has the view's own size and is drawn with all its children.
     */
    private Bitmap captureView(View view) {
        Bitmap viewBitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(viewBitmap);
        view.draw(canvas);
        return viewBitmap;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initViews runs before loadBill because onBillLoaded needs viewPager and pageAdapter to
        // exist.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_annual_bill);
        spanHelper = new SpanUtils();
        billRepository = new AnnualBillRepo();

        initViews();
        loadBill();
    }

    private void initViews() {
        viewPager = (VerticalViewPager) findViewById(R.id.viewPager);
        pageAdapter = new PageAdapter();

        nextButton = (ImageView) findViewById(R.id.next_btn);
        prevButton = (ImageView) findViewById(R.id.pre_btn);
        closeButton = (ImageView) findViewById(R.id.close_btn);
        // Hidden until the pager reaches the last page.
        nextButton.setVisibility(View.GONE);

        viewPager.addOnPageChangeListener(pageChangeListener);
        nextButton.setOnClickListener(clickListener);
        closeButton.setOnClickListener(clickListener);
    }

    /**
     * On failure, the server message is shown as a toast and the activity stays open with no
     * adapter. On success with no data, the activity closes.
     */
    private void onBillLoaded(BaseResModel<AnnualBillData> result) {
        hideWaiting();

        if (!result.isSuccess) {
            // 显示错误信息
            ToastUtil.show(context, result.serverMessage);
            return;
        }

        billData = result.responseData;
        if (billData == null) {
            finish();
            return;
        }

        // Kinds 1 to 4 and 7 are always added. Kind 5's background depends on customerSendOrSign,
        // and kind 6 is added only when newType is non-empty. That gives 7 pages, or 6 without
        // newType.
        List<PageItem> annualPages = new ArrayList<>();
        annualPages.add(new PageItem(1, R.drawable.annual_bill_page_1));
        annualPages.add(new PageItem(2, R.drawable.annual_bill_page_2));
        annualPages.add(new PageItem(3, R.drawable.annual_bill_page_3));
        annualPages.add(new PageItem(4, R.drawable.annual_bill_page_4));
        if (billData.customerSendOrSign.startsWith("发货")) {
            annualPages.add(new PageItem(5, R.drawable.annual_bill_page_5));
        } else {
            annualPages.add(new PageItem(5, R.drawable.annual_bill_page_5_v2));
        }
        if (!TextUtils.isEmpty(billData.newType)) {
            annualPages.add(new PageItem(6, R.drawable.annual_bill_page_6));
        }
        annualPages.add(new PageItem(7, R.drawable.annual_bill_page_7));

        pageAdapter.pages = annualPages;
        // Keeping every page alive lets saveAllPages reach each one with getChildAt.
        viewPager.setOffscreenPageLimit(annualPages.size());
        // pages is assigned before this call, because attaching the adapter makes the pager read
        // getCount.
        viewPager.setAdapter(pageAdapter);
    }

    @Override
    protected void onDestroy() {
        // Detaches the listener added in initViews before the activity is torn down.
        viewPager.removeOnPageChangeListener(pageChangeListener);
        super.onDestroy();
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }
}
