/*
 * Classifies a fling by how far the finger moved between the down and up events, not by its
 * velocity. It reports one of four directions to onSwipe, which subclasses override, and onSwipe's
 * return value becomes onFling's.
 */
package com.zalsatix.utils;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * A gesture listener that turns a fling into a swipe in its main direction.
 */
public class OnSwipeListener extends GestureDetector.SimpleOnGestureListener {

    public enum Direction {
        up, down, left, right
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // A fling without its first event is not consumed.
        if (e1 == null) return false;
        float dx = e2.getX() - e1.getX();
        float dy = e2.getY() - e1.getY();
        // A tie counts as vertical: dx 30 with dy -30 gives up, because screen y grows downward.
        if (Math.abs(dx) > Math.abs(dy)) {
            return onSwipe(dx > 0 ? Direction.right : Direction.left);
        }
        return onSwipe(dy > 0 ? Direction.down : Direction.up);
    }

    public boolean onSwipe(Direction direction) {
        return false;
    }
}
