/*
 * RecyclerView adapter that shows a list of ThemeInfo as ThemeItemView rows. Each bind gives the
 * row its item and the adapter's click listener, so taps reach whoever called
 * setThemeItemClickListener.
 */
package com.dravidor.feedlucky.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.dravidor.feedlucky.view.ThemeItemView;

import java.util.List;

/**
 * Adapter of the prize list: one ThemeItemView per won theme.
 */
public class MainAdapter extends RecyclerView.Adapter<MainAdapter.ThemeHolder> {
    private List<ThemeInfo> data;
    private ThemeItemView.OnThemeItemClickListener themeItemClickListener;

    /**
     * The list is kept by reference, not copied; every row is rebound, and later changes to the
     * list show only after another notify.
     */
    public void setNewData(List<ThemeInfo> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    public void setThemeItemClickListener(ThemeItemView.OnThemeItemClickListener listener) {
        this.themeItemClickListener = listener;
    }

    @Override
    public ThemeHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ThemeItemView view = new ThemeItemView(parent.getContext());
        // RecyclerView needs RecyclerView.LayoutParams on its children; rows fill the width and
        // wrap their height.
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return new ThemeHolder(view);
    }

    @Override
    public void onBindViewHolder(ThemeHolder holder, int position) {
        holder.view.bind(data.get(position));
        holder.view.setOnThemeItemClickListener(themeItemClickListener);
    }

    @Override
    public int getItemCount() {
        // Until setNewData is called there is no list, so nothing is shown.
        return data == null ? 0 : data.size();
    }

    public static class ThemeHolder extends RecyclerView.ViewHolder {
        final ThemeItemView view;

        ThemeHolder(ThemeItemView view) {
            super(view);
            this.view = view;
        }
    }
}
