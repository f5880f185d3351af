package app.lormedex.Utils;

import android.view.View;

/**
 * A click less than 500 ms after a single click runs onDoubleClick. Every other click runs
 * onSingleClick, so a double click runs onSingleClick first, and a third quick click is single.
 */
public abstract class DoubleClickListener implements View.OnClickListener {
    private static final long DOUBLE_CLICK_TIME_DELTA = 500;
    long lastClickTime = 0;

    public abstract void onDoubleClick(View view);

    public abstract void onSingleClick(View view);

    public void onClick(View v) {
        long clickTime = System.currentTimeMillis();
        if (clickTime - this.lastClickTime < DOUBLE_CLICK_TIME_DELTA) {
            onDoubleClick(v);
            this.lastClickTime = 0;
        } else {
            onSingleClick(v);
            this.lastClickTime = clickTime;
        }
    }
}
