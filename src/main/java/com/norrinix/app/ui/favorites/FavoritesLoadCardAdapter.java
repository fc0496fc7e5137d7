/*
 * Binds favorite LocationInfo entries to cards that show the flag image and the location name,
 * with the level text hidden. Tapping a card asks the owning fragment to switch to that location
 * through changeCity. Tapping the trash button removes the entry from the list held here, redraws
 * the grid and removes the location from the stored favorites through GeneralConfig.
 */
package com.norrinix.app.ui.favorites;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.norrinix.app.R;
import com.norrinix.app.config.GeneralConfig;
import com.norrinix.app.db.entities.Location;
import com.norrinix.app.db.entities.ui.LocationInfo;
import com.norrinix.app.ui.MedFragment;

import java.util.List;

public class FavoritesLoadCardAdapter extends RecyclerView.Adapter<FavoritesLoadCardAdapter.FavoriteViewHolder> {

    private MedFragment srcFrag;
    private Context mContext;
    private List<LocationInfo> data;

    /**
     * The list is kept by reference, so a removal here also changes the list the caller passed in.
     */
    public FavoritesLoadCardAdapter(Context context, MedFragment srcFrag, List<LocationInfo> data) {
        this.data = data;
        this.mContext = context;
        this.srcFrag = srcFrag;
    }

    /**
     * Only swaps the list; the caller must notify the adapter itself.
     */
    public void setData(List<LocationInfo> data) {
        this.data = data;
    }

    @Override
    public FavoriteViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.favorites_card, parent, false);
        return new FavoriteViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final FavoriteViewHolder holder, final int position) {

        Glide.with(holder.itemView.getContext())
                .load(data.get(position).getImage())
                .into(holder.image);

        // For a LocationInfo the top text is the location name and the bottom text is the level
        // string.
        holder.topText.setText(data.get(position).getTopText(mContext));
        holder.bottomText.setText(data.get(position).getBottomText(mContext));

        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                srcFrag.changeCity(data.get(position).getLocation().id);
            }
        });

        holder.trashBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.d("ADAPT", "click");
                // The location is read before removal because the index no longer points to it
                // afterwards; notifyDataSetChanged then rebinds every row, so each listener
                // captures a current position.
                Location loc = data.get(position).getLocation();
                data.remove(position);
                notifyDataSetChanged();
                GeneralConfig.removeFavoritesLocationsId(mContext, loc);
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    class FavoriteViewHolder extends RecyclerView.ViewHolder {

        private ImageView image;
        private TextView topText;
        private TextView bottomText;
        private final CardView cardView;
        private ImageButton trashBtn;

        public FavoriteViewHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.favorite_imageView);
            topText = (TextView) itemView.findViewById(R.id.textFavoriteTop);
            bottomText = (TextView) itemView.findViewById(R.id.textFavoriteBottom);
            cardView = (CardView) itemView.findViewById(R.id.favorites_cardView);
            trashBtn = (ImageButton) itemView.findViewById(R.id.favoritesCardViewTrashBtn);

            // The level text stays hidden, so each card shows only the flag and the name.
            bottomText.setVisibility(View.GONE);
        }
    }
}
