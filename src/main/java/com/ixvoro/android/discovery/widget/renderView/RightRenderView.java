/*
 * Fills a chat message row that shows the local user's own avatar and the message's send state.
 * findViews looks up the avatar, description, progress bar and error icon, and setItem binds them
 * for each message after the base class has bound its own part. The avatar URL comes from the
 * shared CoreUserProfileInfo singleton, not from the message. A tap on the avatar opens a profile
 * screen unless the row is in checked mode. The send status switches the progress bar and the
 * error icon on or off, and a tap on the error icon asks the listener to resend.
 */
package com.ixvoro.android.discovery.widget.renderView;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixvoro.android.discovery.AppResIds;
import com.ixvoro.android.discovery.model.CoreUserProfileInfo;
import com.ixvoro.android.discovery.model.GroupMemberProfile;
import com.ixvoro.android.discovery.model.Message;
import com.ixvoro.android.discovery.ui.chat.MessageActionListener;
import com.ixvoro.android.discovery.ui.profile.GroupMemberProfileActivity;
import com.ixvoro.android.discovery.ui.profile.ProfileActivity;
import com.ixvoro.android.transportboss.util.JsonUtils;
import com.ixvoro.android.discovery.widget.RoundedCornersTransformation;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.tencent.TIMConversationType;
import com.tencent.TIMGroupMemberInfo;
import com.tencent.TIMMessage;
import com.tencent.TIMUserProfile;

public abstract class RightRenderView extends CheckableRenderView {
    protected ImageView avatarView;
    protected TextView descView;
    protected ProgressBar sendingView;
    protected ImageView sendErrorView;

    public RightRenderView(Context context) {
        super(context);
    }

    public RightRenderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Runs the base lookup first, then finds the four views in this view's own hierarchy; setItem
     * writes to all four, so it relies on this having run.
     */
    @Override
    protected void findViews() {
        super.findViews();
        avatarView = (ImageView) findViewById(AppResIds.id.rightAvatar);
        sendingView = (ProgressBar) findViewById(AppResIds.id.sending);
        sendErrorView = (ImageView) findViewById(AppResIds.id.sendError);
        descView = (TextView) findViewById(AppResIds.id.rightDesc);
    }

    @Override
    protected void setItem(Message msg, boolean checked, final MessageActionListener listener) {
        super.setItem(msg, checked, listener);

        final TIMMessage timMessage = msg.getMessage();
        String desc = msg.getDesc();
        // Both null and an empty string hide the description with GONE, so it takes no space in
        // the row; any other text is shown as is.
        if (desc != null && !desc.equals("")) {
            descView.setVisibility(VISIBLE);
            descView.setText(desc);
        } else {
            descView.setVisibility(GONE);
        }

        // Starts as an empty string so that a missing profile, or a null or empty face URL, falls
        // through to the default drawable below.
        String faceUrl = "";
        final TIMUserProfile userProfile = CoreUserProfileInfo.getInstance().getProfile();
        if (userProfile != null) {
            faceUrl = userProfile.getFaceUrl();
        }
        if (!TextUtils.isEmpty(faceUrl)) {
            Glide.with(getContext())
                    .c()
                    .load(faceUrl)
                    .apply(new RequestOptions()
                            .a(AppResIds.drawable.chat_default_user_portrait_corner)
                            .diskCacheStrategy(DiskCacheStrategy.a)
                            .e()
                            .a(new RoundedCornersTransformation(getContext(), 6, 0)))
                    .into(avatarView);
        } else {
            avatarView.setImageResource(AppResIds.drawable.chat_default_user_portrait_corner);
        }
        // In checked mode only the clickable flag is cleared; a listener attached by an earlier
        // binding stays set but no longer receives taps.
        if (checked) {
            avatarView.setClickable(false);
        } else {
            avatarView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // For a group conversation whose sender member info is present, that profile
                    // goes as JSON to GroupMemberProfileActivity, and the return skips the
                    // personal profile. Otherwise, or when the info is null, the current user's
                    // profile opens by identifier.
                    if (timMessage.getConversation().getType() == TIMConversationType.Group) {
                        TIMGroupMemberInfo info = timMessage.getSenderGroupMemberProfile();
                        if (info != null) {
                            Intent intent = new Intent(getContext(), GroupMemberProfileActivity.class);
                            intent.putExtra("data", JsonUtils.toJson(new GroupMemberProfile(info)));
                            getContext().startActivity(intent);
                            return;
                        }
                    }
                    if (userProfile != null) {
                        ProfileActivity.start(getContext(), userProfile.getIdentifier());
                    }
                }
            });
        }

        // Sending shows only the progress bar, SendSucc hides both, and SendFail shows only the
        // error icon; any other status leaves both visibilities as a previous binding set them.
        switch (timMessage.status()) {
            case Sending:
                sendErrorView.setVisibility(GONE);
                sendingView.setVisibility(VISIBLE);
                break;
            case SendSucc:
                sendErrorView.setVisibility(GONE);
                sendingView.setVisibility(GONE);
                break;
            case SendFail:
                sendErrorView.setVisibility(VISIBLE);
                sendingView.setVisibility(GONE);
                sendErrorView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // With a null listener, a tap on the error icon does nothing.
                        if (listener != null) {
                            listener.resend(msg);
                        }
                    }
                });
            default:
                break;
        }
    }
}
