package com.melritix.benchengsite.testutil;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import java.lang.reflect.Field;

/** Gestures as the user makes them. */
public final class Gestures {
    private Gestures() {
    }

    /**
     * Where a pull to refresh ends: the spinner shows and the layout's listener is called. (Robolectric
     * runs the spinner's animation without telling the view that it ended, so a dragged pull never gets there.)
     */
    public static void pullToRefresh(View layout) {
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) layout;
        // The spinner is turned on before the listener runs, as a finished pull would leave it.
        swipe.setRefreshing(true);
        try {
            // The private field is read by name; if SwipeRefreshLayout has no mListener, this
            // fails as an AssertionError.
            Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
            listener.setAccessible(true);
            ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
