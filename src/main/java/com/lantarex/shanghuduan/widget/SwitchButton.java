/*
 * Custom toggle drawn straight onto the canvas. The state lives in one field and every change goes
 * through setChecked, which redraws and notifies the single listener. A tap reaches performClick
 * because the view is made clickable, and performClick flips the state before the normal click
 * handling. The default size is 52 by 30 dp.
 */
package com.lantarex.shanghuduan.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * On/off switch: a rounded track with a round thumb; a tap flips it.
 */
public class SwitchButton extends View {

    public interface OnCheckedChangeListener {
        void onCheckedChanged(SwitchButton view, boolean isChecked);
    }

    private boolean checked;
    private OnCheckedChangeListener listener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF track = new RectF();

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Without this, View's touch handling would not turn a tap into a performClick call.
        setClickable(true);
    }

    /**
     * Tells the listener only on a real change, so setting it before the listener is attached
     * sends nothing.
     */
    public void setChecked(boolean checked) {
        // An equal value returns before invalidate, so repeated calls neither redraw nor notify.
        if (this.checked == checked) return;
        this.checked = checked;
        invalidate();
        if (listener != null) listener.onCheckedChanged(this, checked);
    }

    /**
     * Only one listener is kept; a new one replaces the old, and null stops the notices.
     */
    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean performClick() {
        // The state flips before super.performClick, so the change listener runs before any plain
        // OnClickListener set on this view.
        setChecked(!checked);
        return super.performClick();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float d = getResources().getDisplayMetrics().density;
        // resolveSize keeps 52 x 30 dp when the parent allows it. For example, at density 2
        // wrap_content gives 104 x 60 px, while an exact size from the layout wins.
        setMeasuredDimension(resolveSize((int) (52 * d), widthMeasureSpec), resolveSize((int) (30 * d), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // r is half the height, so the track's ends are semicircles. For example, 104 x 60 gives r
        // 30, with the thumb centred at x 30 when off and x 74 when on, and a radius of 25.5.
        float w = getWidth(), h = getHeight(), r = h / 2;
        track.set(0, 0, w, h);
        paint.setColor(checked ? 0xFF4CD964 : 0xFFCCCCCC);
        canvas.drawRoundRect(track, r, r, paint);
        paint.setColor(Color.WHITE);
        canvas.drawCircle(checked ? w - r : r, r, r * 0.85f, paint);
    }
}
