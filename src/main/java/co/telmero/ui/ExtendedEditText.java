/*
 * Mirrors every added watcher in a list so clearTextWatchers() can detach them all without the
 * caller keeping references. Adding the same watcher twice stores it twice, and remove drops only
 * the first copy.
 */
package co.telmero.ui;

import android.content.Context;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.List;

/**
 * An EditText that remembers its text watchers so a recycled row can drop them all at once.
 */
public class ExtendedEditText extends EditText {
    public final List<TextWatcher> watchers = new ArrayList<>();

    public ExtendedEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void addTextChangedListener(TextWatcher watcher) {
        watchers.add(watcher);
        super.addTextChangedListener(watcher);
    }

    @Override
    public void removeTextChangedListener(TextWatcher watcher) {
        watchers.remove(watcher);
        super.removeTextChangedListener(watcher);
    }

    public void clearTextWatchers() {
        for (TextWatcher watcher : watchers) {
            // super is called so that the list is not changed while it is being iterated, which
            // would throw ConcurrentModificationException. The list is cleared only after the
            // loop.
            super.removeTextChangedListener(watcher);
        }
        watchers.clear();
    }
}
