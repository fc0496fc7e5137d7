package com.yarolegovich.discretescrollview;

import android.view.View;

/**
 * Stand-in for DiscreteScrollView's item transformer, a library no registry here serves.
 * position is the item's distance from the centre in item sizes: 0 centred, -1 or 1 one item off.
 */
public interface DiscreteScrollItemTransformer {
    void transformItem(View item, float position);
}
