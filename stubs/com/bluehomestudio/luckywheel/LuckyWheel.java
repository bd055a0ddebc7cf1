// Stand-in for the LuckyWheel library (com.bluehomestudio.luckywheel), which no package registry
// serves: a view that draws its WheelItems as sectors, item 1 first, clockwise from the top, and
// turns on rotateWheelTo(n) until item n (1-based) stands at the top, then tells the listener.
package com.bluehomestudio.luckywheel;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import java.util.ArrayList;
import java.util.List;

public class LuckyWheel extends View {
    private final List<WheelItem> items = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnLuckyWheelReachTheTarget target;

    public LuckyWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addWheelItems(List<WheelItem> wheelItems) {
        items.addAll(wheelItems);
        invalidate();
    }

    public void setLuckyWheelReachTheTarget(OnLuckyWheelReachTheTarget target) {
        this.target = target;
    }

    public void rotateWheelTo(int number) {
        float sweep = 360f / items.size();
        // Item n is drawn centred (n - 0.5) sectors clockwise from the top; turning the view
        // clockwise by the rest of the circle brings that centre back to the top.
        float stop = 360f - (number - 0.5f) * sweep;
        float from = getRotation();
        float to = from - from % 360f + 3 * 360f + stop;
        ObjectAnimator animator = ObjectAnimator.ofFloat(this, "rotation", from, to);
        animator.setDuration(3000);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                target.onReachTarget();
            }
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float radius = Math.min(cx, cy);
        RectF oval = new RectF(cx - radius, cy - radius, cx + radius, cy + radius);
        float sweep = 360f / items.size();
        paint.setTextSize(radius / 6f);
        paint.setTextAlign(Paint.Align.CENTER);
        for (int i = 0; i < items.size(); i++) {
            WheelItem item = items.get(i);
            float start = -90f + i * sweep;
            paint.setColor(item.color);
            canvas.drawArc(oval, start, sweep, true, paint);

            double middle = Math.toRadians(start + sweep / 2f);
            float cos = (float) Math.cos(middle);
            float sin = (float) Math.sin(middle);
            float size = radius / 6f;
            float bx = cx + cos * radius * 0.45f;
            float by = cy + sin * radius * 0.45f;
            canvas.drawBitmap(item.bitmap, null, new RectF(bx - size / 2, by - size / 2, bx + size / 2, by + size / 2), null);
            paint.setColor(Color.WHITE);
            canvas.drawText(item.text, cx + cos * radius * 0.75f, cy + sin * radius * 0.75f + size / 3, paint);
        }
    }
}
