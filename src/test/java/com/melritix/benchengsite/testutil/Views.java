package com.melritix.benchengsite.testutil;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.TextView;

/** Finds the shown view of a text, as the user sees it. */
public final class Views {
    private Views() {
    }

    /** The first shown TextView under {@code root} whose text is {@code text}, or null. */
    public static TextView withText(View root, String text) {
        // A hidden root means nothing under it counts, so this returns null without descending.
        if (!root.isShown()) {
            return null;
        }
        // The match is exact and case-sensitive after trimming.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString().trim())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = withText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Scrolling in a list: binds {@code position} into the view that showed {@code shown}, which the list hands
     * back only when the adapter gives both the same view type.
     */
    public static View rebind(Adapter adapter, int position, int shown, ViewGroup list) {
        // A fresh view for shown is reused as convertView only when view types match, like the
        // list's recycler; otherwise the adapter builds a new one.
        View old = adapter.getView(shown, null, list);
        return adapter.getView(position, adapter.getItemViewType(position) == adapter.getItemViewType(shown) ? old : null, list);
    }

    /** The text the user sees under {@code root}. */
    public static String shown(View root) {
        return Screenshots.shownTexts(root);
    }
}
