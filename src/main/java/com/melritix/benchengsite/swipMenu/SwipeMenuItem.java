/*
 * Holds the display data for one swipe menu entry (id, width, height, title, type, icon and
 * background). Each text or image value can be set directly, or from a resource id that is
 * resolved through the Context given to the constructor.
 */
package com.melritix.benchengsite.swipMenu;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class SwipeMenuItem {
    /**
     * Used only by the *Resource setters to look up strings and drawables, so it must be non-null
     * before any of them is called.
     */
    private Context context;
    private int id;
    private int width;
    private String title;
    private int type;
    private Drawable icon;
    private Drawable background;
    private int height;

    public SwipeMenuItem(Context context) {
        this.context = context;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitleResource(int resId) {
        // The string is resolved once and stored, so getTitle returns plain text with no later
        // lookup.
        setTitle(this.context.getString(resId));
    }

    public Drawable getIcon() {
        return icon;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public void setIconResource(int resId) {
        // Resolves the drawable at once through Resources.getDrawable(int) and replaces any icon
        // set before.
        this.icon = this.context.getResources().getDrawable(resId);
    }

    public Drawable getBackground() {
        return background;
    }

    public void setBackground(Drawable background) {
        this.background = background;
    }

    public void setBackgroundResource(int resId) {
        this.background = context.getResources().getDrawable(resId);
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
