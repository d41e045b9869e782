/*
 * getView caches each lookup by id, so the typed setters reuse the same views each time a row is
 * bound.
 */
package com.chad.library.adapter.base;

import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * Stand-in for the BaseViewHolder of the com.chad.library RecyclerView helper library, which no
 * registry here serves: only the members this app calls. Looked-up views are cached per row.
 */
public class BaseViewHolder extends RecyclerView.ViewHolder {

    private final SparseArray<View> views = new SparseArray<>();

    public BaseViewHolder(View view) {
        super(view);
    }

    /**
     * The view with the given id inside this row.
     */
    @SuppressWarnings("unchecked")
    public <V extends View> V getView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (V) view;
    }

    /**
     * The whole row view.
     */
    public View getConvertView() {
        return itemView;
    }

    /**
     * Sets the text of a TextView.
     */
    public void setText(int viewId, CharSequence text) {
        // This returns nothing, while the library's setters return the holder so calls can be
        // chained.
        TextView view = getView(viewId);
        view.setText(text);
    }

    /**
     * Sets the text colour (a colour value, not a resource id) of a TextView.
     */
    public void setTextColor(int viewId, int color) {
        TextView view = getView(viewId);
        view.setTextColor(color);
    }

    /**
     * Shows a drawable in an ImageView.
     */
    public void setImageDrawable(int viewId, Drawable drawable) {
        ImageView view = getView(viewId);
        view.setImageDrawable(drawable);
    }

    /**
     * Loads an image address into a SimpleDraweeView through Fresco.
     */
    public void setImageUrl(int viewId, String imageUrl) {
        SimpleDraweeView view = getView(viewId);
        view.setImageURI(imageUrl);
    }
}
