/*
 * Shows the themes won in the lucky draw as a two-column grid. loadThemes reads every RewardTheme
 * row and converts it to a ThemeInfo. Each one is also handed to ThemeManager to load, and the
 * list is passed to the adapter. Tapping an item asks ThemeManager to apply that theme.
 */
package com.dravidor.feedlucky.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import common.app.lib.core.ThemeManager;

import com.dravidor.feedlucky.R;
import com.dravidor.feedlucky.adapter.MainAdapter;
import com.dravidor.feedlucky.adapter.ThemeInfo;
import com.dravidor.feedlucky.data.RewardTheme;
import com.dravidor.feedlucky.db.DBHelper;
import com.dravidor.feedlucky.view.ThemeItemView;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class PrizeListActivity extends Activity implements ThemeItemView.OnThemeItemClickListener {
    private RecyclerView prizeList;
    private MainAdapter adapter;
    private ArrayList<ThemeInfo> themes;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_prize_list);
        prizeList = findViewById(R.id.list_prize);
        prizeList.setLayoutManager(new GridLayoutManager(this,2));
        adapter = new MainAdapter();
        adapter.setThemeItemClickListener(this);
        prizeList.setAdapter(adapter);
        loadThemes();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Redraws the existing items each time the screen returns to the front. It does not query
        // the database again.
        adapter.notifyDataSetChanged();
    }

    /**
     * 列出已有的主题奖品
     */
    private void loadThemes() {
        Dao<RewardTheme, Integer> dao = DBHelper.getHelper(this).getDao(RewardTheme.class);
        try {
            List<RewardTheme> themes = dao.queryForAll();
            // An empty table leaves the adapter without data and this.themes null.
            if (themes == null || themes.size() == 0) {
                return;
            }
            this.themes = new ArrayList<>();
            for (RewardTheme theme : themes) {
                ThemeInfo themeInfo = new ThemeInfo();
                themeInfo.setResourceId(theme.getResId());
                themeInfo.setPreviewSmall(theme.getPreviewUrl());
                themeInfo.setResourceUrl(theme.getResourceUrl());
                this.themes.add(themeInfo);
                Log.d("myl", "themeInfo id："+themeInfo.getResourceId());
                // Loading starts per item while the list is still being built, before the adapter
                // receives it.
                ThemeManager.getInstance().load(themeInfo, getApplicationContext());
            }
            adapter.setNewData(this.themes);
        } catch (SQLException e) {
            e.printStackTrace();
            // A query failure closes the screen instead of showing a partial grid.
            finish();
        }
    }

    public void goBack(View view){
        finish();
    }

    @Override
    public void onThemeClick(ThemeInfo item) {
        ThemeManager.getInstance().apply(getApplicationContext(), item);
    }
}
