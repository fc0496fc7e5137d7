/*
 * Shows species cards in a RecyclerView and records the chosen one in the static
 * SubmitReportActivity.SELECTED_SPECIES. Binding colors a card white when its id equals that
 * static value and gives it the unselected color otherwise. A click first clears the selection and
 * recolors every sibling card, then marks the clicked card and stores its id, so at most one
 * attached card looks selected.
 */
package com.norrinix.app.ui.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.norrinix.app.R;
import com.norrinix.app.SubmitReportActivity;
import com.norrinix.app.db.entities.ui.SpeciesCard;

import java.util.List;

public class SpeciesCardAdapter extends RecyclerView.Adapter<SpeciesCardAdapter.SpeciesViewHolder> {

    private Context mContext;
    private List<SpeciesCard> data;

    public SpeciesCardAdapter(Context context, List<SpeciesCard> data) {
        this.data = data;
        this.mContext = context;
    }

    /**
     * Only swaps the list; the caller must notify the adapter itself.
     */
    public void setData(List<SpeciesCard> data) {
        this.data = data;
    }

    @Override
    public SpeciesViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.species_card, parent, false);
        return new SpeciesViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final SpeciesViewHolder holder, final int position) {

        Glide.with(holder.itemView.getContext())
                .load(data.get(position).getImage())
                .into(holder.image);

        holder.topText.setText(data.get(position).getName());
        // Selection state lives only in the static id, so a recycled holder gets the right color
        // each time it is rebound.
        holder.cardView.setBackgroundColor(data.get(position).getId() == SubmitReportActivity.SELECTED_SPECIES ? Color.WHITE : Color.parseColor("#3B1C3587"));

        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                declickAll(view);
                // Order matters: declickAll sets the id to 0 before click stores the new one.
                // position is the index captured at bind time.
                click(view, position);
            }
        });
    }

    private void click(View view, int position){
        view.setBackgroundColor(Color.WHITE);
        SubmitReportActivity.SELECTED_SPECIES = data.get(position).getId();
    }

    /**
     * Recolors only the children currently attached to the parent; cards off screen take the reset
     * color when rebound, because the static id no longer matches them.
     */
    public void declickAll(View view){
        SubmitReportActivity.SELECTED_SPECIES = 0;
        for (int i=0; i<((ViewGroup)view.getParent()).getChildCount(); i++){
            ((ViewGroup)view.getParent()).getChildAt(i).setBackgroundColor(Color.parseColor("#3B1C3587"));
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    class SpeciesViewHolder extends RecyclerView.ViewHolder {

        private ImageView image;
        private TextView topText;
        private final CardView cardView;

        public SpeciesViewHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.species_imageView);
            topText = (TextView) itemView.findViewById(R.id.textSpeciesTop);
            cardView = (CardView) itemView.findViewById(R.id.species_card);
        }
    }
}
