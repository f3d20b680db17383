/*
 * Static helpers that show toasts. Text and string-resource overloads cover short, long or
 * caller-chosen durations, each built with Toast.makeText and shown at once. Custom-view toasts
 * are placed at a given gravity, and the three showView wrappers differ only in the gravity they
 * pass on.
 */
package com.melritix.benchengsite.util;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

public class ToastUtils {

    public static boolean enabled = true;

    public static void showShort(Context context, CharSequence text){
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
    /**
     * resId must name a string resource, or makeText throws Resources.NotFoundException.
     */
    public static void showShort(Context context, int resId){
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }

    public static void showLong(Context context, CharSequence text){
        Toast.makeText(context, text, Toast.LENGTH_LONG).show();
    }
    public static void showLong(Context context, int resId){
        Toast.makeText(context, resId, Toast.LENGTH_LONG).show();
    }
    /**
     * duration goes straight to Toast, so it should be Toast.LENGTH_SHORT or Toast.LENGTH_LONG.
     */
    public static void show(Context context, CharSequence text, int duration){
        Toast.makeText(context, text, duration).show();
    }
    public static void show(Context context, int resId, int duration){
        Toast.makeText(context, resId, duration).show();
    }
    public static void showViewAtGravity(Context context, CharSequence text, View view, int gravity){
        // The view becomes the toast's whole content, shown at zero offset from the gravity edge
        // and always for the short duration.
        Toast toast = new Toast(context);
        toast.setGravity(gravity, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(view);
        toast.show();
    }
    public static void showViewTop(Context context, CharSequence text, View view){
        showViewAtGravity(context, text, view, Gravity.TOP);
    }
    public static void showViewCenter(Context context, CharSequence text, View view){
        showViewAtGravity(context, text, view, Gravity.CENTER);
    }
    public static void showViewBottom(Context context, CharSequence text, View view){
        showViewAtGravity(context, text, view, Gravity.BOTTOM);
    }
}
