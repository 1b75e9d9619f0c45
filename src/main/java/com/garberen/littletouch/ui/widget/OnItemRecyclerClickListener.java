/*
 * Callbacks for a tap on a row view with its position, a selected position, and a delete request
 * for a position.
 */
package com.garberen.littletouch.ui.widget;

import android.view.View;

public interface OnItemRecyclerClickListener {
    void onItemClick(View view, int position);
    void onPositionSelected(int position);
    void onDeleteClick(int position);
}
