/*
 * The Builder gathers options, and the constructor turns them into two overlay window layouts plus
 * a Rebound spring that moves only the icon's x. show() attaches both windows, and onTouch does
 * the work. A touch that passes the slop becomes a drag that moves the icon window, shows the
 * remove bar and reports positions. Release then reports a click, reports a fling-away, or springs
 * the icon to a wall. Every position change goes through layoutParams and update(), which reaches
 * the window manager only while shown, and destroy() detaches both windows and stops the spring.
 */
package com.zentanex.Magnet;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.facebook.rebound.SimpleSpringListener;
import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringConfig;
import com.facebook.rebound.SpringSystem;

/**
 * Replacement for the Magnet floating-icon library, which no registry serves, with only the
 * members prime_MyService calls. A floating icon in its own overlay window. It follows the
 * finger, springs to the nearest side wall, and is flung away when it is dropped on, or thrown
 * down at, the remove target (x_button_holder) that slides up from the bottom while the icon is
 * dragged.
 */
public class Magnet implements View.OnTouchListener {

    // Downward speed, in px per second, from which a release counts as flinging the icon away
    private static final float FLING_AWAY_VELOCITY = 2500f;

    protected final Context context;
    /**
     * Attached as the icon window; the constructor makes this class its touch listener, replacing
     * any earlier one.
     */
    protected final View iconView;
    protected final IconCallback iconCallback;
    protected final boolean shouldStickToWall;
    /**
     * The fraction of the icon width left off-screen at a wall: 0 keeps it flush with the edge,
     * and 0.5 hides half.
     */
    protected final float hideFactor;
    /**
     * When true, the icon jumps to the centre of the remove button while the finger is over it.
     */
    protected final boolean removeIconShouldBeResponsive;
    protected final WindowManager windowManager;
    /**
     * The one record of the icon window's position and size; every move writes here and then calls
     * update().
     */
    protected final WindowManager.LayoutParams layoutParams;
    protected final WindowManager.LayoutParams removeParams;
    protected final View removeView;
    // The button slides, not the window's root view: Android plays no animation on a root view
    protected final View xButton;
    protected final ImageView xButtonImg;
    /**
     * Drives layoutParams.x only; y is never animated.
     */
    protected final Spring xSpring;
    /**
     * How far, in px, a finger must move before a touch counts as a drag rather than a tap.
     */
    protected final int touchSlop;
    /**
     * Lives only from ACTION_DOWN to release and is null otherwise, which the move and release
     * branches check.
     */
    protected VelocityTracker velocityTracker;
    /**
     * Finger position at ACTION_DOWN; during a drag the window sits at its start position plus the
     * finger's offset from here.
     */
    protected float touchStartX, touchStartY;
    protected int startX, startY;
    /**
     * dragging holds from the moment the slop is passed until release; shown tracks whether both
     * windows are attached.
     */
    protected boolean dragging, shown;

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    protected Magnet(Builder builder) {
        context = builder.context;
        iconView = builder.iconView;
        iconCallback = builder.iconCallback;
        shouldStickToWall = builder.shouldStickToWall;
        hideFactor = builder.hideFactor;
        removeIconShouldBeResponsive = builder.removeIconShouldBeResponsive;
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // From API 26, apps must use TYPE_APPLICATION_OVERLAY for overlay windows; earlier
        // releases use TYPE_PHONE.
        int type = Build.VERSION.SDK_INT >= 26
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE;

        // NOT_FOCUSABLE leaves key input to the window underneath. LAYOUT_NO_LIMITS lets x go
        // negative or past the right edge, which goToWall needs when hideFactor is above 0.
        layoutParams = new WindowManager.LayoutParams(builder.iconWidth, builder.iconHeight, type,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                PixelFormat.TRANSLUCENT);
        // TOP|LEFT makes x and y the window's top-left corner in screen pixels, the same space as
        // the raw touch coordinates in onTouch.
        layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
        layoutParams.x = builder.initialX;
        layoutParams.y = builder.initialY;
        iconView.setOnTouchListener(this);

        // Inflated without a parent because it becomes the root of its own window.
        removeView = LayoutInflater.from(context).inflate(R.layout.x_button_holder, null);
        xButton = removeView.findViewById(R.id.xButton);
        xButtonImg = (ImageView) removeView.findViewById(R.id.xButtonImg);
        // 0 means no image was given, so the layout's own image stays.
        if (builder.removeIconResId != 0) {
            xButtonImg.setImageResource(builder.removeIconResId);
        }
        // Hidden until a drag starts; the window itself stays attached for as long as the icon is
        // shown.
        removeView.setVisibility(View.INVISIBLE);
        // NOT_TOUCHABLE lets touches pass through the full-width bar, so it never takes the drag;
        // isOverRemoveTarget finds hits from coordinates instead.
        removeParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT, type,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                        | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                PixelFormat.TRANSLUCENT);
        removeParams.gravity = Gravity.BOTTOM;

        // Each Magnet creates its own SpringSystem.
        xSpring = SpringSystem.create().createSpring().setSpringConfig(builder.springConfig);
        xSpring.addListener(new SimpleSpringListener() {
            @Override
            public void onSpringUpdate(Spring spring) {
                // Each spring frame writes the new x and pushes it to the window.
                layoutParams.x = (int) spring.getCurrentValue();
                update();
            }
        });
    }

    public void show() {
        if (shown) {
            return;
        }
        // The remove window goes in first, so the icon window added after it with the same type
        // sits above it.
        windowManager.addView(removeView, removeParams);
        windowManager.addView(iconView, layoutParams);
        shown = true;
    }

    /**
     * Springs the icon to the side wall nearer its centre, hideFactor of its width past the edge.
     */
    public void goToWall() {
        // For example, with a screen 1080 wide, width 100 and hideFactor 0.3, hidden is 30. At x
        // 400 the centre 450 is at most 540, so the target is -30; at x 600 it is 1080 - 100 + 30
        // = 1010.
        int screenWidth = metrics().widthPixels;
        int hidden = (int) (layoutParams.width * hideFactor);
        int target = layoutParams.x + layoutParams.width / 2 <= screenWidth / 2
                ? -hidden : screenWidth - layoutParams.width + hidden;
        // Setting the current x at rest makes the animation start where the icon is now, not where
        // an earlier spring stopped.
        xSpring.setCurrentValue(layoutParams.x, true);
        xSpring.setEndValue(target);
    }

    public void setIconSize(int width, int height) {
        layoutParams.width = width;
        layoutParams.height = height;
        // Before show() this only stores the size, which addView then uses.
        update();
    }

    public void setPosition(int x, int y) {
        // Stopping the spring first keeps a running wall animation from overwriting the new x on
        // its next frame.
        xSpring.setAtRest();
        layoutParams.x = x;
        layoutParams.y = y;
        update();
    }

    public void destroy() {
        if (shown) {
            // The icon is removed before the remove bar; both are detached only if show() ran.
            windowManager.removeView(iconView);
            windowManager.removeView(removeView);
            shown = false;
        }
        // The spring is destroyed even when the icon was never shown, so it cannot animate after
        // destroy.
        xSpring.destroy();
        if (iconCallback != null) {
            // This runs on every destroy call, including when the icon was never shown.
            iconCallback.onIconDestroyed();
        }
    }

    protected void update() {
        // updateViewLayout throws for a view that is not attached, so changes made before show()
        // or after destroy() only update layoutParams.
        if (shown) {
            windowManager.updateViewLayout(iconView, layoutParams);
        }
    }

    protected DisplayMetrics metrics() {
        return context.getResources().getDisplayMetrics();
    }

    // The remove button sits centred at the bottom, default_padding_bottom above the edge
    protected float removeCenterY() {
        // For example, with a height of 1920, padding 48 and an image 60 high, this gives 1920 -
        // 48 - 30 = 1842.
        return metrics().heightPixels - context.getResources().getDimensionPixelSize(R.dimen.default_padding_bottom)
                - xButtonImg.getLayoutParams().height / 2f;
    }

    protected boolean isOverRemoveTarget(float rawX, float rawY) {
        // The hit box reaches one image width each way from the button centre on both axes. With
        // width 60 on a screen 1080 wide, x must lie strictly between 480 and 600.
        int size = xButtonImg.getLayoutParams().width;
        return Math.abs(rawX - metrics().widthPixels / 2f) < size && Math.abs(rawY - removeCenterY()) < size;
    }

    protected void showRemoveTarget(boolean show) {
        if (show) {
            removeView.setVisibility(View.VISIBLE);
            // The bar becomes visible before the slide-up starts, so the animation can be seen.
            new SimpleAnimator(xButton, R.anim.slide_up).startAnimation();
        } else {
            // The bar turns invisible only when the slide-down ends; hiding it at once would cut
            // the animation off.
            new SimpleAnimator(xButton, R.anim.slide_down).startAnimation(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    removeView.setVisibility(View.INVISIBLE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        float rawX = event.getRawX();
        float rawY = event.getRawY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Each gesture gets a fresh tracker, which is recycled and cleared on release.
                velocityTracker = VelocityTracker.obtain();
                velocityTracker.addMovement(event);
                // Stops any wall animation so it does not pull the icon away from the finger.
                xSpring.setAtRest();
                touchStartX = rawX;
                touchStartY = rawY;
                startX = layoutParams.x;
                startY = layoutParams.y;
                dragging = false;
                // Returning true on DOWN is what makes the view receive the MOVE and UP events
                // that follow.
                return true;
            case MotionEvent.ACTION_MOVE:
                if (velocityTracker != null) {
                    velocityTracker.addMovement(event);
                }
                // With a slop of 24, a move of 10 by 10 px (about 14) stays a tap; once the slop
                // is passed, the gesture stays a drag until release.
                if (!dragging && Math.hypot(rawX - touchStartX, rawY - touchStartY) > touchSlop) {
                    dragging = true;
                    showRemoveTarget(true);
                }
                if (dragging) {
                    // Checked on every move, so the button's scale follows the finger in and out
                    // of the box.
                    boolean over = isOverRemoveTarget(rawX, rawY);
                    if (over && removeIconShouldBeResponsive) {
                        // The icon snaps into the remove button, which grows to show it will take it
                        layoutParams.x = metrics().widthPixels / 2 - layoutParams.width / 2;
                        layoutParams.y = (int) removeCenterY() - layoutParams.height / 2;
                    } else {
                        // Offsets are relative to the start, so the point where the icon was
                        // grabbed stays under the finger.
                        layoutParams.x = startX + (int) (rawX - touchStartX);
                        layoutParams.y = startY + (int) (rawY - touchStartY);
                    }
                    xButtonImg.setScaleX(over ? 1.2f : 1f);
                    xButtonImg.setScaleY(over ? 1.2f : 1f);
                    update();
                    if (iconCallback != null) {
                        // Reports the finger's raw screen position, not the icon window's corner.
                        iconCallback.onMove(rawX, rawY);
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                float velocityY = 0;
                if (velocityTracker != null) {
                    velocityTracker.addMovement(event);
                    // 1000 gives the velocity in px per second, the unit of FLING_AWAY_VELOCITY;
                    // positive y points down.
                    velocityTracker.computeCurrentVelocity(1000);
                    velocityY = velocityTracker.getYVelocity();
                    velocityTracker.recycle();
                    velocityTracker = null;
                }
                // A gesture that never passed the slop is a tap: CANCEL reports nothing, and UP
                // reports a click with the raw finger position.
                if (!dragging) {
                    if (event.getActionMasked() == MotionEvent.ACTION_UP && iconCallback != null) {
                        iconCallback.onIconClick(view, rawX, rawY);
                    }
                    return true;
                }
                dragging = false;
                // The bar is hidden before the fling-away decision, so it slides down whatever the
                // outcome.
                showRemoveTarget(false);
                xButtonImg.setScaleX(1f);
                xButtonImg.setScaleY(1f);
                // A drop inside the hit box or a downward release faster than 2500 px/s flings the
                // icon away; an upward throw has negative velocity and never does. Without a
                // callback, nothing is reported and the icon just goes back to the wall.
                if ((isOverRemoveTarget(rawX, rawY) || velocityY > FLING_AWAY_VELOCITY) && iconCallback != null) {
                    iconCallback.onFlingAway();
                }
                // The owner may have destroyed the icon in onFlingAway
                if (shown && shouldStickToWall) {
                    goToWall();
                }
                return true;
            default:
                return false;
        }
    }

    /**
     * The defaults stick the icon to walls, use hideFactor 0, a wrap-content size, the layout's
     * remove image, the default spring, no snapping and a start at 0,0. setIconView must be called
     * before build, because the constructor sets the touch listener on that view.
     */
    public static class Builder {
        protected final Context context;
        protected View iconView;
        protected IconCallback iconCallback;
        protected int removeIconResId;
        protected boolean shouldStickToWall = true;
        protected float hideFactor;
        protected int iconWidth = WindowManager.LayoutParams.WRAP_CONTENT;
        protected int iconHeight = WindowManager.LayoutParams.WRAP_CONTENT;
        protected SpringConfig springConfig = SpringConfig.defaultConfig;
        protected boolean removeIconShouldBeResponsive;
        protected int initialX, initialY;

        protected Builder(Context context) {
            this.context = context;
        }

        public Builder setIconView(View iconView) {
            this.iconView = iconView;
            return this;
        }

        public Builder setIconCallback(IconCallback iconCallback) {
            this.iconCallback = iconCallback;
            return this;
        }

        public Builder setRemoveIconResId(int removeIconResId) {
            this.removeIconResId = removeIconResId;
            return this;
        }

        public Builder setShouldStickToWall(boolean shouldStickToWall) {
            this.shouldStickToWall = shouldStickToWall;
            return this;
        }

        public Builder setHideFactor(float hideFactor) {
            this.hideFactor = hideFactor;
            return this;
        }

        public Builder setIconHeight(int iconHeight) {
            this.iconHeight = iconHeight;
            return this;
        }

        public Builder setIconWidth(int iconWidth) {
            this.iconWidth = iconWidth;
            return this;
        }

        public Builder withSpringConfig(SpringConfig springConfig) {
            this.springConfig = springConfig;
            return this;
        }

        public Builder setRemoveIconShouldBeResponsive(boolean removeIconShouldBeResponsive) {
            this.removeIconShouldBeResponsive = removeIconShouldBeResponsive;
            return this;
        }

        public Builder setInitialPosition(int x, int y) {
            this.initialX = x;
            this.initialY = y;
            return this;
        }

        /**
         * Each call makes a new Magnet from the current values, so the builder can be reused.
         */
        public Magnet build() {
            return new Magnet(this);
        }
    }
}
