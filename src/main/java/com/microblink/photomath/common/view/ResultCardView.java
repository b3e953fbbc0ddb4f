/*
 * Card that can be swiped sideways to dismiss it. onTouchEvent records the down point and starts a
 * velocity tracker. On the first move past the touch slop it decides the gesture's axis: a
 * horizontal drag makes the card follow the finger and stops the parent from intercepting, while a
 * vertical one only clears the pressed state. On up or cancel after a horizontal drag, the card
 * either animates off in the drag direction and notifies the removed listener, or animates back to
 * zero translation. Dismissal needs a drag of more than half the width, or more than a fifth with
 * a same-direction fling within the system fling velocity bounds.
 */
package com.microblink.photomath.common.view;

import android.content.Context;
import android.support.v4.view.MotionEventCompat;
import android.support.v7.widget.CardView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

import com.microblink.photomath.common.util.AnimUtil;

/**
 * This class represents a card view in main activity that responds to horizontal scroll with
 * dismiss effect and animation.
 */
public class ResultCardView extends CardView {

  private VelocityTracker mVelocityTracker;
  private float mStartX;
  private float mStartY;
  /**
   * mDragging is set once the gesture's axis is decided; mDraggingX is set only when that axis is
   * horizontal.
   */
  private boolean mDragging;
  private boolean mDraggingX;
  private int mTouchSlop;
  private int mMinFlingVelocity;
  private int mMaxFlingVelocity;
  private ResultCardViewRemovedListener removedListener;

  public ResultCardView(Context context) {
    super(context);
    init();
  }

  public ResultCardView(Context context, AttributeSet attrs) {
    super(context, attrs);
    init();
  }

  public ResultCardView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    init();
  }

  public void setResultCardViewRemovedListener(ResultCardViewRemovedListener listener) {
    removedListener = listener;
  }

  private void init() {
    ViewConfiguration vc = ViewConfiguration.get(getContext());
    mTouchSlop = vc.getScaledTouchSlop();
    mMinFlingVelocity = vc.getScaledMinimumFlingVelocity();
    mMaxFlingVelocity = vc.getScaledMaximumFlingVelocity();
  }

  @Override
  public boolean onTouchEvent(MotionEvent ev) {
    int actionCode = MotionEventCompat.getActionMasked(ev);
    // Adding the card's translation makes the local coordinates, seen by the velocity tracker and
    // CardView, follow the finger rather than the moving card.
    ev.offsetLocation(getTranslationX(), 0.0f);
    switch (actionCode) {
      case MotionEvent.ACTION_DOWN:
        // Deltas use raw screen coordinates, so the card's own translation does not affect them.
        mStartX = ev.getRawX();
        mStartY = ev.getRawY();
        mVelocityTracker = VelocityTracker.obtain();
        mVelocityTracker.addMovement(ev);
        break;
      case MotionEvent.ACTION_CANCEL:
      case MotionEvent.ACTION_UP:
        mDragging = false;
        float velocityX = 0f;
        if (mVelocityTracker != null) {
          mVelocityTracker.addMovement(ev);
          // Velocity is in pixels per second, the same unit as the fling limits from
          // ViewConfiguration.
          mVelocityTracker.computeCurrentVelocity(1000);
          velocityX = mVelocityTracker.getXVelocity();
          // The tracker is recycled and cleared at the end of each gesture, and a new one is
          // obtained on the next down.
          mVelocityTracker.recycle();
          mVelocityTracker = null;
        }

        if (mDraggingX) {
          mDraggingX = false;
          setPressed(false);
          float deltaX = ev.getRawX() - mStartX;
          float proportionX = Math.abs(deltaX) / getWidth();

          float absVelocityX = Math.abs(velocityX);

          boolean dismiss = false;
          // A cancelled gesture never dismisses, so the card always returns to place.
          boolean cancel = actionCode == MotionEvent.ACTION_CANCEL;

          if (!cancel) {
            // Example: on a 1000 px wide card, a 600 px drag dismisses outright, a 300 px drag
            // dismisses only with a same-direction fling inside the velocity bounds, and a 150 px
            // drag never does.
            if (proportionX > .5f) {
              dismiss = true;
            } else if (proportionX > .2f && Math.signum(deltaX) == Math.signum(velocityX)
                && mMinFlingVelocity <= absVelocityX && absVelocityX <= mMaxFlingVelocity) {
              dismiss = true;
            }
          }

          if (dismiss) {
            // The card slides by its full measured width in the drag direction over 300 ms, and
            // the listener is called right away, not when the animation ends.
            animate().
                translationX(Math.signum(deltaX) * getMeasuredWidth()).
                setInterpolator(AnimUtil.decelerateInterpolator).
                setStartDelay(0).
                setDuration(300).
                start();
            if (removedListener != null) {
              removedListener.OnResultCardViewRemoved(ResultCardView.this);
            }
          } else {
            animate().
                translationX(0).
                setInterpolator(AnimUtil.decelerateInterpolator).
                setStartDelay(0).
                setDuration(100).
                start();
          }
        }
        break;
      case MotionEvent.ACTION_MOVE:
        float deltaX = Math.abs(ev.getRawX() - mStartX);
        float deltaY = Math.abs(ev.getRawY() - mStartY);

        mVelocityTracker.addMovement(ev);

        // The axis is decided once per gesture, and horizontal wins when both deltas pass the slop
        // in the same event.
        if (!mDragging) {
          if (deltaX > mTouchSlop) {
            mDraggingX = true;
            mDragging = true;
            // Stops a scrolling parent from taking over the horizontal drag.
            getParent().requestDisallowInterceptTouchEvent(true);
          } else if (deltaY > mTouchSlop) {
            setPressed(false);
            mDragging = true;
          }
        }

        if (mDraggingX) {
          // Returning here consumes the move, so CardView does not also receive it.
          setTranslationX(ev.getRawX() - mStartX);
          return true;
        }
        break;
    }
    // Down, up, cancel, and undecided or vertical moves are also passed on to CardView.
    return super.onTouchEvent(ev);
  }

  /**
   * Interface used for listening to ResultCardView removing event
   */
  public interface ResultCardViewRemovedListener {
    void OnResultCardViewRemoved(ResultCardView resultCardView);
  }
}
