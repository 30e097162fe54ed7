/*
 * Click listener for a like button that passes its fixed row position to
 * ExerciseListAdapter.toggleLike.
 */
package com.DalvoMex.repeating.views;

import android.view.View;

class LikeClickListener implements View.OnClickListener
{
    ///////////////////////////////////////////////////////////////////////////
    // 基本設定
    ///////////////////////////////////////////////////////////////////////////
    final ExerciseListAdapter adapter;
    /**
     * Set when getView binds the row; it is only resolved to an entry when the button is clicked.
     */
    final int position;
    LikeClickListener(ExerciseListAdapter adapter, int pos) {
        this.adapter = adapter;
        position = pos;
    }

    ///////////////////////////////////////////////////////////////////////////
    // Viewイベント制御
    ///////////////////////////////////////////////////////////////////////////
    @Override
    public void onClick(View view) {
        adapter.toggleLike(position);
    }
}
