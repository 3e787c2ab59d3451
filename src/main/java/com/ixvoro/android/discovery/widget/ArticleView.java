/*
 * Builds one row of a multi-article chat message. The constructor inflates a layout, using the top
 * layout only for position 0, and attaches click and long-click listeners. setData then binds the
 * view to a message, index and handler. It shows the title of the article at that index and either
 * loads its image or shows the default drawable.
 */
package com.ixvoro.android.discovery.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.discovery.resources.R;

import com.ixvoro.android.discovery.model.Article;
import com.ixvoro.android.discovery.model.ArticleMessage;
import com.ixvoro.android.discovery.ui.chat.ChatItemHandler;

public class ArticleView extends ConstraintLayout {

    int position;
    TextView titleView;
    ImageView imageView;
    ArticleMessage message;
    ChatItemHandler chatLoop;

    public ArticleView(Context context, int position, ArticleMessage message) {
        super(context);
        this.position = position;
        this.message = message;

        initViews();
    }

    private void initViews() {
        // The layout is chosen once, from the position given at construction; a later setData with
        // another position keeps the same layout.
        int layout = position == 0 ? R.layout.chat_public_mix_message_list_item_top : R.layout.chat_public_mix_message_list_item_common;
        LayoutInflater.from(getContext()).inflate(layout, this, true);
        imageView = findViewById(R.id.image);
        titleView = findViewById(R.id.tvTitle);

        // Both listeners are given the view itself rather than the current message, so the view
        // must stay bound to its data through setData.
        this.setOnClickListener(new ArticleClickListener(this));
        this.setOnLongClickListener(new ArticleLongClickListener(this));

    }

    public void setData(ArticleMessage message, int position, ChatItemHandler chatLoop) {
        this.message = message;
        this.position = position;
        this.chatLoop = chatLoop;

        // position must be a valid index into message.articles, otherwise get throws
        // IndexOutOfBoundsException.
        Article article = message.articles.get(position);
        titleView.setText(article.title);

        if (!TextUtils.isEmpty(article.imgLink)) {
            // The default drawable serves as the placeholder while the image loads.
            com.ixvoro.android.discovery.util.ImageLoader.load(getContext(), article.imgLink, com.ixvoro.android.discovery.util.ImageLoader.defaultOptions().placeholder(R.drawable.chat_link_default_image), imageView);
        } else {
            // No image link: drop any pending load and show the default image
            com.bumptech.glide.Glide.with(getContext()).clear(imageView);
            imageView.setImageResource(R.drawable.chat_link_default_image);
        }
    }

}
