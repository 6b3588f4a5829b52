/*
 * Measures text with a shared anti-aliased TextPaint and keeps that paint in step with a
 * TextAppearance. setFont applies the appearance's measure state to the paint, copies the
 * callback's drawable state into it, then applies the draw state, marks measurements dirty and
 * notifies the callback. Width and ascent stay cached until dirty is set again by setFont,
 * setDirty or a later font-load result. The callback is held weakly, so each notification first
 * checks that it is still reachable.
 */
package com.google.android.material.internal;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;

import java.lang.ref.WeakReference;

import com.google.android.material.resources.TextAppearanceFontCallback;
import com.google.android.material.resources.TextAppearance;

public class TextStyleHelper {
    public interface StateChangeCallback {
        void invalidate();
        int[] getState();
        boolean onStateChange(int[] state);
    }
    private final TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Font results that arrive later mark the cached measurements stale and ask the callback to
     * invalidate.
     */
    private final TextAppearanceFontCallback fontCallback = new TextAppearanceFontCallback() {
        @Override
        public void onFontRetrievalFailed(int reason) {
            dirty = true;
            StateChangeCallback cb = callbackRef.get();
            if (cb != null) {
                cb.invalidate();
            }
        }
        @Override
        public void onFontRetrieved(Typeface font, boolean directFallback) {
            // When directFallback is true, nothing is marked dirty and no callback runs.
            if (!directFallback) {
                dirty = true;
                StateChangeCallback cb = callbackRef.get();
                if (cb != null) {
                    cb.invalidate();
                }
            }
        }
    };
    private TextAppearance font;
    private float textWidth;
    private float textAscent;
    // Should only be false when updateMeasurements is called
    private boolean dirty = true;
    /**
     * A weak reference does not keep the callback reachable; it starts empty, so get() returns
     * null until a callback is set.
     */
    private WeakReference<StateChangeCallback> callbackRef =
            new WeakReference<>(null);
    public TextAppearance getFont() {
        return font;
    }
    public TextStyleHelper(StateChangeCallback callback) {
        setCallback(callback);
    }
    public TextPaint getTextPaint() {
        return textPaint;
    }
    /**
     * While clean, the cached width is returned and the text argument is not read; otherwise the
     * width and ascent are both remeasured and dirty is cleared.
     */
    public float getTextWidth(String text) {
        if (!dirty) {
            return textWidth;
        }
        updateMeasurements(text);
        return textWidth;
    }
    private void updateMeasurements(String text) {
        textWidth = measureText(text);
        textAscent = measureAscent(text);
        dirty = false;
    }

    private float measureAscent(String text) {
        if (text == null) {
            return 0;
        }
        // Paint.FontMetrics reports ascent as a negative offset above the baseline, so its
        // magnitude is stored.
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        return Math.abs(metrics.ascent);
    }

    private float measureText(CharSequence text) {
        if (text == null) {
            return 0;
        }
        return textPaint.measureText(text, 0, text.length());
    }
    public void setCallback(
            StateChangeCallback callback) {
        callbackRef = new WeakReference<>(callback);
    }
    public void setFont(TextAppearance textAppearance,
                        Context context) {
        // Passing the same instance again does nothing; passing null clears the font and still
        // notifies the callback without changing the paint.
        if (this.font != textAppearance) {
            this.font = textAppearance;
            if (textAppearance != null) {
                textAppearance.updateMeasureState(context, textPaint, fontCallback);
                StateChangeCallback callback = callbackRef.get();
                if (callback != null) {
                    // Copied before updateDrawState so the draw state applied next can read the
                    // callback's current state.
                    textPaint.drawableState = callback.getState();
                }
                textAppearance.updateDrawState(context, textPaint, fontCallback);
                this.dirty = true;
            }
            StateChangeCallback callback = callbackRef.get();
            if (callback != null) {
                callback.invalidate();
                callback.onStateChange(callback.getState());
            }
        }
    }
    public void setDirty(boolean dirty) {
        this.dirty = dirty;
    }
    /**
     * Reapplies only the draw state; font is dereferenced directly, so setFont must have set a
     * non-null appearance first.
     */
    public void refreshFont(Context context) {
        this.font.updateDrawState(context, textPaint, fontCallback);
    }
}
