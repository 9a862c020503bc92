/*
 * On the search key, trimmed and lower-cased text is handed to the board's station search and the
 * keyboard is hidden.
 */
package com.mellerix.mmab;

import android.view.KeyEvent;
import android.widget.TextView;

/**
 * The search key scrolls the board to the station whose name holds the typed text.
 */
final class SearchActionListener implements TextView.OnEditorActionListener {

    private final MontrealMetroBusActivity activity;

    SearchActionListener(MontrealMetroBusActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        String text = view.getText().toString().trim();
        RoutesFragment fragment = this.activity.getRoutesFragment();
        // Returning false for blank text, or while the centre slot holds no board, leaves the key
        // to the field's default handling.
        if (text.length() == 0 || fragment == null)
            return false;
        fragment.scrollToStation(text.toLowerCase());
        App.hideKeyboard(this.activity);
        return true;
    }
}
