/*
 * A GestureDetector classifies the touches that the RecyclerView lets this listener intercept. A
 * single tap is reported from onInterceptTouchEvent and a long press from the detector's callback,
 * both with the row found under the touch point. The RecyclerView is captured on each intercepted
 * event, so a long press can only be resolved after the listener has seen a touch.
 */
package com.garnero.garnero.utility;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Turns a tap on a RecyclerView row into onItemClick and a long press into onItemLongPress, each
 * with the row's view and adapter position.
 */
public class RecyclerItemClickListener implements RecyclerView.OnItemTouchListener {

    public interface OnItemClickListener {
        void onItemClick(View view, int position);

        void onItemLongPress(View view, int position);
    }

    private OnItemClickListener mListener;
    private GestureDetector mGestureDetector;
    /**
     * Set in onInterceptTouchEvent and null until the first touch arrives.
     */
    private RecyclerView mRecyclerView;

    public RecyclerItemClickListener(Context context, OnItemClickListener listener) {
        mListener = listener;
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Returning true makes the detector report true on the up event of a tap, which is
                // what triggers onItemClick.
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                View child = mRecyclerView.findChildViewUnder(e.getX(), e.getY());
                if (child != null) {
                    mListener.onItemLongPress(child, mRecyclerView.getChildAdapterPosition(child));
                }
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView view, MotionEvent e) {
        mRecyclerView = view;
        View child = view.findChildViewUnder(e.getX(), e.getY());
        if (child != null && mGestureDetector.onTouchEvent(e)) {
            // Returning true consumes the event so the row's own views do not get it; the position
            // can be RecyclerView.NO_POSITION for a row that is being removed.
            mListener.onItemClick(child, view.getChildAdapterPosition(child));
            return true;
        }
        // Touches outside any row, or not yet a tap, pass on to the list unchanged.
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView view, MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
