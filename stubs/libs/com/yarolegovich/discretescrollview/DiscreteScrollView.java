package com.yarolegovich.discretescrollview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the DiscreteScrollView library, which no registry here serves: a RecyclerView that
 * lays its items out in a line, settles on the item nearest the centre and tells its listeners
 * when the settled item changes.
 */
public class DiscreteScrollView extends RecyclerView {

    public interface OnItemChangedListener {
        void onCurrentItemChanged(RecyclerView.ViewHolder viewHolder, int adapterPosition);
    }

    private final List<OnItemChangedListener> listeners = new ArrayList<>();
    private final LinearSnapHelper snapHelper = new LinearSnapHelper();
    private DiscreteScrollItemTransformer itemTransformer;
    private int currentItem = NO_POSITION;

    public DiscreteScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(DSVOrientation.HORIZONTAL);
        setClipToPadding(false);
        snapHelper.attachToRecyclerView(this);
    }

    /**
     * This replaces the layout manager with a new LinearLayoutManager on each call, unlike the
     * library, which keeps its own layout manager and only changes that manager's orientation.
     */
    public void setOrientation(DSVOrientation orientation) {
        setLayoutManager(new LinearLayoutManager(getContext(), orientation.recyclerViewOrientation, false));
    }

    public void addOnItemChangedListener(OnItemChangedListener listener) {
        listeners.add(listener);
    }

    /**
     * The settling animation keeps RecyclerView's own speed.
     */
    public void setItemTransitionTimeMillis(int millis) {
    }

    public void setOverScrollEnabled(boolean enabled) {
        setOverScrollMode(enabled ? OVER_SCROLL_ALWAYS : OVER_SCROLL_NEVER);
    }

    public void setItemTransformer(DiscreteScrollItemTransformer transformer) {
        itemTransformer = transformer;
    }

    @Override
    public void scrollToPosition(int position) {
        super.scrollToPosition(position);
        post(new Runnable() {
            @Override
            public void run() {
                View item = getLayoutManager().findViewByPosition(position);
                if (item != null) {
                    int[] distance = snapHelper.calculateDistanceToFinalSnap(getLayoutManager(), item);
                    scrollBy(distance[0], distance[1]);
                }
                setCurrentItem(position);
            }
        });
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        View settled = snapHelper.findSnapView(getLayoutManager());
        if (state == SCROLL_STATE_IDLE && settled != null) {
            setCurrentItem(getChildAdapterPosition(settled));
        }
    }

    private void setCurrentItem(int position) {
        if (position != currentItem) {
            currentItem = position;
            for (OnItemChangedListener listener : listeners) {
                listener.onCurrentItemChanged(findViewHolderForAdapterPosition(position), position);
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Padding of half the free width lets the first and last items reach the centre.
        if (getChildCount() > 0) {
            int padding = Math.max(0, (getWidth() - getChildAt(0).getWidth()) / 2);
            if (padding != getPaddingLeft()) {
                setPadding(padding, 0, padding, 0);
            }
        }
        transformItems();
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        transformItems();
    }

    private void transformItems() {
        if (itemTransformer == null) {
            return;
        }
        float centre = getWidth() / 2f;
        for (int i = 0; i < getChildCount(); i++) {
            View item = getChildAt(i);
            float itemCentre = (item.getLeft() + item.getRight()) / 2f;
            itemTransformer.transformItem(item, (itemCentre - centre) / Math.max(1, item.getWidth()));
        }
    }
}
