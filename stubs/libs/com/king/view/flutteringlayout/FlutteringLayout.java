// Stand-in for FlutteringLayout's FlutteringLayout (not served on Maven Central): addHeart() floats
// a small red heart up from the bottom and removes it when the animation ends; it counts the
// hearts added so a run can read them.
package com.king.view.flutteringlayout;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.util.Random;

public class FlutteringLayout extends RelativeLayout {
    private final Random random = new Random();
    private int heartCount;

    public FlutteringLayout(Context context) {
        this(context, null);
    }

    public FlutteringLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** How many hearts addHeart() has floated so far. */
    public int getHeartCount() { return heartCount; }

    public void addHeart() {
        heartCount++;
        int size = (int) (24 * getResources().getDisplayMetrics().density);
        GradientDrawable heart = new GradientDrawable();
        heart.setShape(GradientDrawable.OVAL);
        heart.setColor(Color.RED);
        final ImageView iv = new ImageView(getContext());
        iv.setImageDrawable(heart);
        LayoutParams lp = new LayoutParams(size, size);
        lp.addRule(ALIGN_PARENT_BOTTOM);
        lp.addRule(CENTER_HORIZONTAL);
        addView(iv, lp);
        iv.animate().translationY(-getHeight()).translationX((random.nextFloat() - 0.5f) * size * 4)
                .alpha(0f).setDuration(2000).withEndAction(() -> removeView(iv));
    }
}
