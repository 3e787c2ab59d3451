/*
 * Renders a chat message as a single article card with a title, a time, text and an optional
 * image. inflateLayout inflates the layout into this view, findViews looks up the card's views,
 * and setItem binds them only when the message is an ArticleMessage, reading its first article.
 * Outside checked mode, a tap on the card opens the article's link in WebActivity. A long press
 * there shows a PopupMenu whose share and copy actions go to the message and whose delete and more
 * actions go to the listener. In checked mode both gestures are switched off and the background
 * changes.
 */
package com.ixvoro.android.discovery.widget.renderView;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvoro.android.discovery.AppResIds;
import com.ixvoro.android.discovery.model.Article;
import com.ixvoro.android.discovery.model.ArticleMessage;
import com.ixvoro.android.discovery.model.Message;
import com.ixvoro.android.discovery.ui.chat.MessageActionListener;
import com.ixvoro.android.discovery.ui.chat.WebActivity;
import com.ixvoro.android.discovery.util.TimeUtils;
import com.ixvoro.android.discovery.widget.customPopup.PopupMenu;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

public class SingleCardRenderView extends CheckableRenderView {
    public LinearLayout mixPanel;
    public TextView titleView;
    public TextView textView;
    public ImageView imageView;
    public TextView timeView;

    public SingleCardRenderView(Context context) {
        super(context);
    }

    public SingleCardRenderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Passing this as the root with attach set to true makes the layout's views children of this
     * card, where findViews then finds them.
     */
    @Override
    public void inflateLayout(Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(AppResIds.layout.chat_item_single_card_message, this, true);
    }

    /**
     * Factory for a parent container: the card takes the parent's context, matches the parent in
     * both directions and stacks its children vertically.
     */
    public static SingleCardRenderView create(ViewGroup parent) {
        SingleCardRenderView view = new SingleCardRenderView(parent.getContext());
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        view.setOrientation(VERTICAL);
        return view;
    }

    @Override
    protected void findViews() {
        super.findViews();
        mixPanel = (LinearLayout) findViewById(AppResIds.id.mixPanel);
        titleView = (TextView) findViewById(AppResIds.id.tvTitle);
        imageView = (ImageView) findViewById(AppResIds.id.ivImage);
        timeView = (TextView) findViewById(AppResIds.id.tvTime);
        textView = (TextView) findViewById(AppResIds.id.tvText);
    }

    @Override
    public void setItem(Message msg, boolean checked, final MessageActionListener listener) {
        super.setItem(msg, checked, listener);
        // Other message types get only the base binding, so the card views keep whatever an
        // earlier binding left in them.
        if (msg instanceof ArticleMessage) {
            bindArticle((ArticleMessage) msg, checked, listener);
        }
    }

    private void bindArticle(final ArticleMessage msg, boolean checked, final MessageActionListener listener) {
        final Context context = getContext();
        // Only the first article is shown; an empty list makes get(0) throw
        // IndexOutOfBoundsException.
        final Article article = msg.articles.get(0);
        titleView.setText(article.title);
        // The timestamp is scaled from seconds to milliseconds for TimeUtils, e.g. 90 becomes
        // 90000; the L suffix keeps the product in long arithmetic.
        timeView.setText(TimeUtils.format(msg.getMessage().timestamp() * 1000L));
        textView.setText(article.desc);
        // An empty or null image link hides the image with GONE instead of loading anything.
        if (!TextUtils.isEmpty(article.imgLink)) {
            imageView.setVisibility(VISIBLE);
            Glide.with(context)
                    .c()
                    .load(article.imgLink)
                    .apply(new RequestOptions().e().g().a(AppResIds.drawable.chat_link_default_image))
                    .into(imageView);
        } else {
            imageView.setVisibility(GONE);
        }
        if (!checked) {
            final String name = msg.getName();
            mixPanel.setBackgroundResource(AppResIds.drawable.discovery_searchbar_background);
            mixPanel.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no text link, the tap is taken but nothing opens.
                    if (!TextUtils.isEmpty(article.textLink)) {
                        WebActivity.start(context, article.title, article.desc, article.imgLink, article.textLink, name);
                    }
                }
            });
            mixPanel.setLongClickable(true);
            // Returning true below consumes the long press, so no click fires after the menu
            // opens.
            mixPanel.setOnLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    new PopupMenu.PopupMenuBuilder(context)
                            .setAnchor(v)
                            .setType(msg.type)
                            .setGravity(Gravity.TOP)
                            .setListener(new PopupMenu.PopupMenuListener() {
                                @Override
                                public void onShareClick() {
                                    msg.share(context, 0);
                                }

                                @Override
                                public void onCopyClick() {
                                    msg.copy(context, 0);
                                }

                                @Override
                                public void onDeleteClick() {
                                    listener.delete(msg);
                                }

                                @Override
                                public void onMoreClick() {
                                    listener.more(msg);
                                }
                            }).create().show();
                    return true;
                }
            });
        } else {
            // Checked mode clears both gesture flags; listeners set by an earlier binding stay
            // attached but stop receiving taps while the flags are false.
            mixPanel.setClickable(false);
            mixPanel.setLongClickable(false);
            mixPanel.setBackgroundResource(AppResIds.drawable.chat_mix_message_list_background);
        }
    }
}
