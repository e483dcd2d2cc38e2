package com.welbelia.utils.view;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.util.AttributeSet;

/**
 * An EditText whose content is limited by a size: by default its size in bytes, where a character
 * outside ASCII counts two bytes (as Chinese text is stored by the server); after
 * {@link #setMode2CalculateStringLength()} its plain string length. Input that would pass the
 * limit is cut to fit, and the listener hears the new size after every change, including
 * {@link #setText(CharSequence)}.
 */
public class EditTextByBytes extends AppCompatEditText {

    /** Hears the size of the content (bytes or length, by the mode) after every change. */
    public interface Listener {
        void onTextChange(int count);
    }

    /**
     * A negative limit means no limit: LimitFilter lets all input through until setBytesLimit is
     * called.
     */
    private int mLimit = -1;
    private boolean mCountStringLength;
    private Listener mListener;

    public EditTextByBytes(Context context) {
        super(context);
        init();
    }

    public EditTextByBytes(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public EditTextByBytes(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (mListener != null) {
                    // This is a TextWatcher, so the listener also hears setText and filtered
                    // input, with the size counted under the mode at that moment.
                    mListener.onTextChange(count(s));
                }
            }
        });
    }

    /** Counts the plain string length from now on instead of bytes. */
    public EditTextByBytes setMode2CalculateStringLength() {
        mCountStringLength = true;
        return this;
    }

    /** The largest size the content may have; input past it is cut off. */
    public EditTextByBytes setBytesLimit(int limit) {
        mLimit = limit;
        // An earlier LimitFilter is dropped and the other filters are kept, so calling this again
        // replaces the limit instead of stacking two.
        InputFilter[] others = getFilters();
        int kept = 0;
        for (InputFilter filter : others) {
            if (!(filter instanceof LimitFilter)) {
                kept++;
            }
        }
        InputFilter[] filters = new InputFilter[kept + 1];
        int i = 0;
        for (InputFilter filter : others) {
            if (!(filter instanceof LimitFilter)) {
                filters[i++] = filter;
            }
        }
        filters[i] = new LimitFilter();
        setFilters(filters);
        return this;
    }

    public void setListener(Listener listener) {
        mListener = listener;
    }

    /** The size of {@code text} under the current mode. */
    public int count(CharSequence text) {
        if (text == null) {
            return 0;
        }
        if (mCountStringLength) {
            // In this mode a character outside the Basic Multilingual Plane counts 2, one for each
            // UTF-16 unit.
            return text.length();
        }
        int bytes = 0;
        for (int i = 0; i < text.length(); i++) {
            bytes += charSize(text.charAt(i));
        }
        return bytes;
    }

    private int charSize(char c) {
        if (mCountStringLength) {
            return 1;
        }
        // "ab中" counts 1 + 1 + 2 = 4. Each half of a surrogate pair is at least 0x80, so an emoji
        // counts 4.
        return c < 0x80 ? 1 : 2;
    }

    /** Lets through as much of the new input as still fits under the limit. */
    private class LimitFilter implements InputFilter {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            if (mLimit < 0) {
                return null;
            }
            // The size the text keeps once the replaced range dstart..dend is gone. With dest
            // "abcd", limit 6, and "cd" replaced by "中中": kept 2, room 4, inserted 4, so it all
            // fits.
            int kept = count(dest) - count(dest.subSequence(dstart, dend));
            int room = mLimit - kept;
            int inserted = count(source.subSequence(start, end));
            if (inserted <= room) {
                // null leaves the source as typed. "" below drops it all.
                return null;
            }
            if (room <= 0) {
                return "";
            }
            // Takes whole characters while they fit. With room 3 and source "中中", the first takes
            // 2, the second would make 4, so one is kept.
            int used = 0;
            int cut = start;
            while (cut < end) {
                int size = charSize(source.charAt(cut));
                if (used + size > room) {
                    break;
                }
                used += size;
                cut++;
            }
            // never split a surrogate pair
            if (cut > start && Character.isHighSurrogate(source.charAt(cut - 1))) {
                cut--;
            }
            return source.subSequence(start, cut);
        }
    }
}
