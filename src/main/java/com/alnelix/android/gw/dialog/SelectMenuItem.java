/*
 * Holds one entry of the select menu popup: an id, a title, an optional icon, a checked state and
 * an indent depth, where -1 means no depth.
 */
package com.alnelix.android.gw.dialog;

import android.graphics.drawable.Drawable;

public class SelectMenuItem {
    private String title;
    private Drawable icon;
    private String id;
    /**
     * Read and written by the popup's adapter, which leaves exactly one item checked after a row
     * tap.
     */
    private boolean checked;
    /**
     * Only the five-argument constructor sets it; hasDepth is true from 0 up.
     */
    private int depth = -1;

    public SelectMenuItem(Drawable icon) {
        this.icon = icon;
    }

    public SelectMenuItem(String id, Drawable icon, String title, int depth, boolean checked) {
        this.id = id;
        this.icon = icon;
        this.title = title;
        this.depth = depth;
        this.checked = checked;
    }

    /** Constructor */
    public SelectMenuItem(String id, Drawable icon, String title, boolean checked) {
        this.id = id;
        this.icon = icon;
        this.title = title;
        this.checked = checked;
    }

    public SelectMenuItem(String id, String title) {
        // Chains to the four-argument constructor with no icon and unchecked, so depth stays -1.
        this(id, null, title, false);
    }

    public SelectMenuItem(String id, String title, boolean checked) {
        this(id, null, title, checked);
    }

    public SelectMenuItem(String id, Drawable icon, String title) {
        this(id, icon, title, false);
    }

    /**
     * @return Our title text value
     */
    public String getTitle() {
        return this.title;
    }

    /**
     * @return Our icon drawable
     */
    public Drawable getIcon() {
        return this.icon;
    }

    public void setChecked(boolean bo) {
        checked = bo;
    }

    public boolean isChecked() {
        return checked;
    }

    public String getId() {
        return id;
    }

    public boolean hasDepth() { return depth > -1; }

    public int getDepth() { return depth; }
}
