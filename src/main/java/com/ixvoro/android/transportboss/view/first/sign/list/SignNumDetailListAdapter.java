/*
 * Shows a list of sign detail records, one row per SignNumDetailItemResModel, with each row
 * showing its code, sending site name and accept address. Callers replace the whole list with
 * setItems or add a page to the end with appendItems. Both copy the given elements into the
 * adapter's own list and redraw every row. Rows are inflated from view_sign_num_detail_list_item,
 * and ButterKnife finds their views in the holder's constructor.
 */
package com.ixvoro.android.transportboss.view.first.sign.list;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixvoro.android.transportboss.R;
import com.ixvoro.android.transportboss.model.response.SignNumDetailItemResModel;

import java.util.LinkedList;
import java.util.List;

public class SignNumDetailListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

  private final LayoutInflater inflater;
  /**
   * The adapter owns this list. Incoming lists are copied into it and never kept, so later changes
   * to a caller's list do not show until the next call.
   */
  private List<SignNumDetailItemResModel> items;

  public SignNumDetailListAdapter(Context context) {
    inflater = LayoutInflater.from(context);
    items = new LinkedList<>();
  }

  public void setItems(List<SignNumDetailItemResModel> items) {
    // A null list is ignored, which leaves the current rows on screen instead of clearing them.
    if (items != null) {
      this.items.clear();
      this.items.addAll(items);
      notifyDataSetChanged();
    }
  }

  public void appendItems(List<SignNumDetailItemResModel> items) {
    if (items != null) {
      this.items.addAll(items);
      notifyDataSetChanged();
    }
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    return new SignNumDetailListViewHolder(inflater.inflate(R.layout.view_sign_num_detail_list_item, parent, false));
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    SignNumDetailListViewHolder v = (SignNumDetailListViewHolder) holder;
    v.bindItem(items.get(position));
  }

  @Override
  public int getItemCount() {
    return items == null ? 0 : items.size();
  }

  static class SignNumDetailListViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.view_sign_num_detail_list_item_numTV)
    TextView numTV;
    @BindView(R.id.view_sign_num_detail_list_item_sendSiteNameTV)
    TextView sendSiteNameTV;
    @BindView(R.id.view_sign_num_detail_list_item_addressTV)
    TextView addressTV;

    SignNumDetailListViewHolder(View itemView) {
      super(itemView);
      ButterKnife.bind(this, itemView);
    }

    public void bindItem(SignNumDetailItemResModel item) {
      numTV.setText(item.code);
      sendSiteNameTV.setText(item.sendSiteName);
      addressTV.setText(item.acceptAddress);
    }

  }
}
