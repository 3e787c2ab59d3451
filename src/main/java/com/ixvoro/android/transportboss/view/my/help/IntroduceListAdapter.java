/*
 * Shows a list of question-and-answer items in a RecyclerView, where each row can expand to show
 * its answer. setItems swaps in the list and refreshes every row. Each row's holder reads the
 * item's isOpen flag to set answer visibility, title color and arrow angle. A tap on the title
 * flips that flag on the item itself. Because the open state lives in QuestItemBean and not in the
 * holder, it carries across row recycling and comes back on the next bind.
 */
package com.ixvoro.android.transportboss.view.my.help;

import android.content.Context;
import android.graphics.Color;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixvoro.android.transportboss.R;
import com.ixvoro.android.transportboss.view.model.QuestItemBean;

import java.util.List;

public class IntroduceListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    private final LayoutInflater inflater;
    /**
     * Null until setItems is called, and getItemCount treats null as empty. The list is held by
     * reference, so outside changes show only after another notify.
     */
    private List<QuestItemBean> items;
    /**
     * Handed to every holder so a title tap can ask the whole list to redraw.
     */
    private RecyclerView recyclerView;

    public IntroduceListAdapter(Context context, RecyclerView recyclerView) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.recyclerView = recyclerView;
    }

    public void setItems(List<QuestItemBean> items) {
        this.items = items;
        // Rebinds all rows, because no per-item change is reported.
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses one layout and one holder type, so viewType is ignored.
        return new HelpListItemViewHolder(inflater.inflate(R.layout.view_help_list_item, parent, false), recyclerView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((HelpListItemViewHolder) holder).bindItem(items.get(position));
    }

    @Override
    public int getItemCount() {
        // Returns 0 before setItems, or after it is given null, so the list shows no rows instead
        // of failing.
        return items == null ? 0 : items.size();
    }

    static class HelpListItemViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.help_list_item_titleTv)
        TextView titleTv;
        @BindView(R.id.help_list_item_answerTv)
        TextView answerTv;
        @BindView(R.id.help_list_item_answerLayout)
        RelativeLayout answerLayout;
        @BindView(R.id.help_list_item_openImg)
        ImageView openImg;
        @BindView(R.id.help_list_item_titleLayout)
        RelativeLayout titleLayout;

        /**
         * The item currently shown by this row; the click listener writes isOpen back to it.
         */
        QuestItemBean item;
        /**
         * The arrow state this holder last applied. It starts false, which matches an arrow with
         * no rotation.
         */
        boolean expanded = false;
        private RecyclerView recyclerView;

        HelpListItemViewHolder(View itemView, RecyclerView recyclerView) {
            super(itemView);
            // Must run before the listener is attached, because titleLayout is null until the
            // views are bound.
            ButterKnife.bind(this, itemView);
            this.recyclerView = recyclerView;
            titleLayout.setOnClickListener(titleClickListener);
        }

        /**
         * Records the state in expanded and animates the arrow over 100 ms, to 90 degrees when
         * open and back to 0 when closed. Calling it with an unchanged state animates toward the
         * angle the arrow already has, so nothing visibly moves.
         */
        private void updateArrow(boolean isOpen) {
            this.expanded = isOpen;
            if (isOpen) {
                openImg.animate()
                        .rotation(90f)
                        .setDuration(100)
                        .start();
            } else {
                openImg.animate()
                        .rotation(0f)
                        .setDuration(100)
                        .start();
            }
        }

        public void bindItem(QuestItemBean questItemBean) {
            this.item = questItemBean;
            // Visibility and color are set on every bind, not only when they change, because a
            // recycled holder may still show the previous item's state.
            if (questItemBean.isOpen) {
                answerLayout.setVisibility(View.VISIBLE);
                titleTv.setTextColor(Color.parseColor("#57D1C2"));
            } else {
                titleTv.setTextColor(Color.parseColor("#333333"));
                answerLayout.setVisibility(View.GONE);
            }
            if (expanded != questItemBean.isOpen) {
                updateArrow(questItemBean.isOpen);
            }
            updateArrow(questItemBean.isOpen);
            titleTv.setText(questItemBean.problem);
            answerTv.setText(questItemBean.answer);
        }

        /**
         * A field initializer runs before the constructor body, so this listener already exists
         * when the constructor attaches it to titleLayout.
         */
        private View.OnClickListener titleClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Toggles on the current answer visibility, not on item.isOpen; the two agree as
                // long as bindItem last ran for this item. For example, a collapsed row (GONE)
                // becomes VISIBLE, isOpen turns true, the title takes the highlight color and the
                // arrow turns to 90 degrees.
                if (answerLayout.getVisibility() == View.VISIBLE) {
                    answerLayout.setVisibility(View.GONE);
                    openImg.setSelected(false);
                    item.isOpen = false;
                    titleTv.setTextColor(Color.parseColor("#333333"));
                } else {
                    answerLayout.setVisibility(View.VISIBLE);
                    openImg.setSelected(true);
                    item.isOpen = true;
                    titleTv.setTextColor(Color.parseColor("#57D1C2"));
                }
                // Asks the list to redraw after this row's answer visibility has changed.
                recyclerView.invalidate();
                updateArrow(item.isOpen);
            }
        };
    }
}
