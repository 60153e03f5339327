/*
 * Draws the 27 LETTERS in equal vertical cells and highlights the one at index choose.
 * onTouchEvent maps the finger's Y to a cell. When that cell changes it updates choose, calls the
 * listener and shows the letter in the optional TextView. On release or cancel it clears choose
 * and hides the TextView. Every touch ends with invalidate, so onDraw repaints from the updated
 * choose.
 */
package cc.md.peregrine.search.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * The letter index bar beside the brand list: touching a letter reports it and shows it in the
 * given TextView.
 */
public class SideBar extends View {

    public static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    private OnTouchingLetterChangedListener listener;
    private TextView textView;
    /**
     * -1 means no letter is touched, so nothing is highlighted.
     */
    private int choose = -1;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public SideBar(Context context) {
        super(context);
    }

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTextView(TextView textView) {
        this.textView = textView;
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Example: a height of 540 gives cells of 20. With a width of 30 the text size is min(16,
        // 18) = 16, so each letter fits its cell both ways.
        float cell = (float) getHeight() / LETTERS.length;
        paint.setTextSize(Math.min(cell * 0.8f, getWidth() * 0.6f));
        for (int i = 0; i < LETTERS.length; i++) {
            paint.setColor(i == choose ? Color.parseColor("#FF5722") : Color.parseColor("#666666"));
            paint.setFakeBoldText(i == choose);
            // Centers each letter horizontally using its own measured width.
            float x = (getWidth() - paint.measureText(LETTERS[i])) / 2;
            // The baseline sits at 80% of the cell, leaving room for descenders below it.
            canvas.drawText(LETTERS[i], x, cell * i + cell * 0.8f, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Example: y = 100 on a height of 540 gives (int)(100 / 540 * 27) = 5, which is "F". A
        // touch just above the top truncates to 0, and a touch below the bottom gives 27 or more,
        // which the range check drops.
        int c = (int) (event.getY() / getHeight() * LETTERS.length);
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            choose = -1;
            if (textView != null) textView.setVisibility(INVISIBLE);
        } else if (c != choose && c >= 0 && c < LETTERS.length) {
            choose = c;
            if (listener != null) listener.onTouchingLetterChanged(LETTERS[c]);
            if (textView != null) {
                textView.setText(LETTERS[c]);
                textView.setVisibility(VISIBLE);
            }
        }
        invalidate();
        // Always consuming the event keeps the move and up events of the gesture coming to this
        // view.
        return true;
    }

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String s);
    }
}
