/*
 * Binds a list of Item objects to picker cards. Each row inflates the card layout, ViewHolder
 * caches its image and two text views, and onBindViewHolder fills them from the item at that
 * position, loading the image through Glide. The list is held by reference and can be swapped with
 * setData, after which the caller must notify the adapter, as HomeFragment does.
 */
package com.norrinix.app.ui.home;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.norrinix.app.R;
import com.norrinix.app.db.entities.ui.Item;

import java.util.List;

public class MeduseLoadPickAdapter extends RecyclerView.Adapter<MeduseLoadPickAdapter.ViewHolder> {

  private List<Item> data;

  public MeduseLoadPickAdapter(List<Item> data) {

    this.data = data;
  }

  /**
   * Only replaces the reference; the RecyclerView does not redraw until a notify call follows.
   */
  public void setData(List<Item> data) {
    this.data = data;
  }

  @NonNull
  @Override
  public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    View view = LayoutInflater.from(parent.getContext())
        .inflate(R.layout.item_shopcard, parent, false);
    return new ViewHolder(view);
  }

  @Override
  public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
      Glide.with(holder.itemView.getContext())
        .load(data.get(position).getImage())
        .into(holder.image);
      holder.topText.setText(data.get(position).getTopText(holder.itemView.getContext()));
      holder.bottomText.setText(data.get(position).getBottomText(holder.itemView.getContext()));
  }

  @Override
  public int getItemCount() {
    // A null list throws here, so the constructor and setData need a non-null list.
    return data.size();
  }

  class ViewHolder extends RecyclerView.ViewHolder {

    private ImageView image;
    private TextView topText;
    private TextView bottomText;

    public ViewHolder(@NonNull View itemView) {
      super(itemView);
      image  = itemView.findViewById(R.id.image);
      topText  = itemView.findViewById(R.id.textPickerTop);
      bottomText  = itemView.findViewById(R.id.textPickerBottom);
    }
  }
}
