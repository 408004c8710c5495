/*
 * Runs a daily lucky-draw wheel. On creation it builds six wheel slots, where an even index means
 * a loss and an odd index a win. It restores the day's draw count from a JSON string in
 * preferences and posts the user's details to the prize endpoint. Spinning is allowed only after
 * the parsed prize list has been shown in a preview dialog. A tap spends one draw and spins
 * LuckPanLayout, which calls back onAnimationEnd with the chosen slot. A win stores the first
 * prize not yet in the RewardTheme table, and the draw count is written back in onPause.
 */
package com.dravidor.feedlucky.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import common.app.lib.core.DisplayUtil;
import common.app.lib.core.HttpEngine;
import common.app.lib.core.PreferenceValue;
import common.app.lib.core.PrizePreviewDialog;
import common.app.lib.core.RequestHelper;
import common.app.lib.core.TryAgainDialog;
import common.app.lib.core.WinDialog;

import com.dravidor.app_base.logic.PreferencesManager;
import com.dravidor.app_base.util.ThreadUtil;
import com.dravidor.feedlucky.ApiUrls;
import com.dravidor.feedlucky.R;
import com.dravidor.feedlucky.data.PrizeData;
import com.dravidor.feedlucky.data.RewardTheme;
import com.dravidor.feedlucky.db.DBHelper;
import com.dravidor.feedlucky.view.LuckPanLayout;
import com.dravidor.feedlucky.view.PanItem;
import com.dravidor.feedlucky.view.RotatePan;
import com.dravidor.utils.LogUtils;
import com.dravidor.utils.UserUtils;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.j256.ormlite.dao.Dao;
import com.obviro.buychannel.BuyChannelManager;
import com.obviro.country.CountryUtils;

import java.sql.SQLException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Random;

import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 幸运抽奖页
 */

public class FeelLuckActivity extends Activity implements LuckPanLayout.OnAnimationEndListener{

    private ArrayList<PanItem> panItems;
    private LuckPanLayout luckPanLayout;
    private PrizePreviewDialog prizeDialog;
    private int[] firstGiftIds = new int[]{R.drawable.gift_1,R.drawable.gift_2,R.drawable.gift_3};
    private int[] secondGiftIds = new int[]{R.drawable.gift_4,R.drawable.gift_5,R.drawable.gift_6};
    private Random random;
    private TextView luckInfoText;
    /**
     * Holds "times" (draws left) and "date" (millis of the last reset). It changes only in memory
     * and reaches luckDataStore in onPause.
     */
    private JSONObject luckData;
    private PreferenceValue<String> luckDataStore;
    private TryAgainDialog tryAgainDialog;
    private WinDialog winDialog;
    /**
     * Assigned on the network callback; null when the response body does not parse as a prize
     * array.
     */
    private List<PrizeData> prizes;
    /**
     * True only after a list of two or more prizes has been shown while the screen is resumed;
     * startGoLuck refuses to spin until then.
     */
    private boolean prizesReady;
    private Dao<RewardTheme, Integer> themeDao;
    /**
     * Set in onResume and cleared in onStop, not onPause, so a paused but still visible screen
     * still counts as resumed.
     */
    private boolean resumed;

    public static void start(Context context) {
        Intent intent = new Intent(context, FeelLuckActivity.class);
        // FLAG_ACTIVITY_NEW_TASK lets callers start this screen from a non-activity context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feel_luck);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        initViews();
    }

    private void initViews() {
        luckPanLayout = findViewById(R.id.luckpan_layout);
        luckInfoText = findViewById(R.id.tv_luck_info);
        luckPanLayout.setAnimationEndListener(this);
        RotatePan rotatePan = findViewById(R.id.view_rotatepan);
        panItems = new ArrayList<>();
        // Slot type is the index parity, and the icon comes from index % 3. For example, i=0 gives
        // type 0 with secondGiftIds[0], i=1 gives type 1 with firstGiftIds[1], and i=4 gives type
        // 0 with secondGiftIds[1]. So even slots use the second icon set and odd slots the first.
        for (int i = 0; i < 6; i++) {
            PanItem item = new PanItem();
            int flag = i%2;
            item.setType(flag);
            int resIndex = i%3;
            if(flag==0){
                item.setIconRes(secondGiftIds[resIndex]);
            }else{
                item.setIconRes(firstGiftIds[resIndex]);
            }
            panItems.add(item);
        }
        rotatePan.setPrizeItems(panItems);
        random = new Random();

        themeDao = DBHelper.getHelper(this).getDao(RewardTheme.class);
        PreferencesManager manager = new PreferencesManager(this);
        // Preference key "lucky_deals_count" stores the whole luckData object as JSON text.
        luckDataStore = manager.getString("lucky_deals_count", "");
        try {
            luckData = new JSONObject(luckDataStore.get());
        } catch (JSONException e) {
            LogUtils.e("FeelLuckActivity", MessageFormat.format("read data from xml failed,data:{0},error:{1}", luckDataStore.get(), e.getMessage()));
            // When the stored text does not parse, a fresh record with three draws dated now is
            // used.
            luckData = new JSONObject();
            try {
                luckData.put("date", System.currentTimeMillis());
                luckData.put("times", 3);
            } catch (JSONException e1) {
                LogUtils.e("FeelLuckActivity", "init lucky json data failed:");
            }
        }

        try {
            long lastLuckSaveDate = luckData.getLong("date");
            Calendar today = Calendar.getInstance();
            Calendar lastCalendar = Calendar.getInstance();
            lastCalendar.setTimeInMillis(lastLuckSaveDate);
            // Resets to three draws when the saved date falls on an earlier calendar day. For
            // example, a save on day 40 read on day 41 of the same year resets, and a save from
            // any earlier year also resets. A clock moved backwards leaves the count untouched.
            // The reset is stored only at the next onPause.
            if (today.get(Calendar.YEAR) > lastCalendar.get(Calendar.YEAR)
                    || (today.get(Calendar.YEAR) == lastCalendar.get(Calendar.YEAR)
                    && today.get(Calendar.DAY_OF_YEAR) > lastCalendar.get(Calendar.DAY_OF_YEAR))) {
                luckData.put("times", 3);
                luckData.put("date", System.currentTimeMillis());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        prizeDialog = new PrizePreviewDialog(this);
        refreshTimesText();

        // Called last, after the dialog and text exist, because the callback uses prizeDialog.
        requestPrizes();
    }

    /**
     * 从远端服务器获取奖品数据
     */
    private void requestPrizes(){
        JSONObject object = new JSONObject();
        try {
            object.put("packageName", getPackageName());
            object.put("userId", UserUtils.getUserId(this));
            object.put("country", CountryUtils.getCountry(this));
            // userType must be numeric text, because it is sent as an int.
            object.put("userType", Integer.parseInt(BuyChannelManager.getInstance(this).getUserType()));
            LogUtils.d("FeelLuckActivity", "request params:" + object.toString());
            // The callback touches views only through ThreadUtil.postOnUIThread. An empty body
            // shows a retry toast and sets prizesReady to false.
            RequestHelper.post(ApiUrls.getPrizesUrl(), object, new HttpEngine.Callback<String>() {
                @Override
                public void onResult(Response response, final String s, Exception e) {
                    LogUtils.d("FeelLuckActivity", MessageFormat.format("response:{0},error:{1}", s, e != null ? e.getMessage() : ""));
                    if (TextUtils.isEmpty(s)) {
                        ThreadUtil.postOnUIThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(FeelLuckActivity.this, R.string.try_again, Toast.LENGTH_LONG).show();
                            }
                        });
                        prizesReady = false;
                        return;
                    }

                    Gson gson = new Gson();
                    // The body is parsed as a JSON array of PrizeData. Any other body leaves no
                    // prizes, which is answered below like too few prizes.
                    try {
                        prizes = gson.fromJson(s, new TypeToken<ArrayList<PrizeData>>(){}.getType());
                    } catch (JsonParseException ex) {
                        prizes = null;
                    }
                    LogUtils.i("FeelLuckActivity", String.valueOf(prizes));
                    ThreadUtil.postOnUIThread(new Runnable() {
                        @Override
                        public void run() {
                            // Fewer than two prizes, or none parsed, only shows a toast;
                            // prizesReady keeps its previous value.
                            if(prizes==null||prizes.size()<2){
                                ThreadUtil.postOnUIThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Toast.makeText(FeelLuckActivity.this, R.string.try_again, Toast.LENGTH_LONG).show();
                                    }
                                });
                                return;
                            }

                            // 页面未处于前台时不展示奖品
                            if(!resumed) return;

                            // Reached only while resumed. If the response arrived in the
                            // background, prizes is kept but prizesReady stays false, so the wheel
                            // stays locked.
                            prizeDialog.setPrizes(prizes);
                            if (!isFinishing()) {
                                prizeDialog.show();
                            }
                            prizesReady = true;
                        }
                    });
                }
            });

        }catch (JSONException ex){
            ex.printStackTrace();
        }
    }

    /**
     * Formats the count into R.string.luck_info, then enlarges and recolours characters 8 and 9
     * (end index 10 is exclusive). The size is DisplayUtil.toPixels(this, 30) taken as pixels,
     * since dip is false. If the formatted text is shorter than 10 characters, setSpan throws, the
     * exception is caught, and the text is shown unstyled.
     */
    private void refreshTimesText() {
        int times = getRemainingTimes();
        String text = getString(R.string.luck_info, times);
        SpannableString spannableString = new SpannableString(text);
        try {
            int startPos = 8;
            int endPos = 10;
            AbsoluteSizeSpan span = new AbsoluteSizeSpan((int) DisplayUtil.toPixels(this, 30), false);
            spannableString.setSpan(span, startPos, endPos, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#fcf250"));
            spannableString.setSpan(colorSpan, startPos, endPos, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }catch (Exception ex){
            ex.printStackTrace();
        }
        luckInfoText.setText(spannableString);
    }

    /**
     * Returns 0 when "times" is missing or unreadable, which startGoLuck treats as no draws left.
     */
    private int getRemainingTimes() {
        int times = 0;
        try {
            times = luckData.getInt("times");
        } catch (JSONException e) {
            LogUtils.e("FeelLuckActivity", "get cur time failed," + luckData);
        }
        return times;
    }

    /**
     * Returns the count before decrementing. For example, 3 is stored as 2 and 3 is returned,
     * while 0 is left as it is. The text is refreshed only when the count changes.
     */
    private int consumeTimes() {
        int times = 0;
        try {
            times = luckData.getInt("times");
            if(times > 0) {
                luckData.put("times", times - 1);
                refreshTimesText();
            }
        } catch (JSONException e) {
            LogUtils.e("FeelLuckActivity", "Decrease cur time failed," + luckData);
        }
        return times;
    }

    /**
     * Checks run in order: the prize list must be ready, then at least one draw must remain. Each
     * failure shows its own toast and does not spin.
     */
    public void startGoLuck(View view){
        if(!prizesReady){
            Toast.makeText(this,R.string.try_again,Toast.LENGTH_LONG).show();
            return;
        }
        if (getRemainingTimes() <= 0) {
            LogUtils.d("FeelLuckActivity", "no chance today");
            Toast.makeText(this, R.string.no_chance, Toast.LENGTH_LONG).show();
            return;
        }

        // Picks the target slot from the parity rule. For example, startIndex 2 gives slot 5 on a
        // win and slot 4 on a loss, so every win lands on an odd slot.
        int startIndex = random.nextInt(3);
        boolean win = shouldWin();
        //一定0不中奖
        luckPanLayout.startRotate(startIndex * 2 + (win ? 1 : 0), 100);
        // The draw is spent as soon as the spin starts, so onAnimationEnd already sees the lowered
        // count.
        consumeTimes();
    }

    /**
     * With no recorded themes, or on a database error, the result is a coin flip. Otherwise it
     * flips a coin as soon as it meets a prize whose id is not yet recorded. For example, with
     * prizes 11 and 12 and only 11 stored, prize 12 leads to a flip. With both stored, the result
     * is false, so a spin cannot win.
     */
    private boolean shouldWin() {
        try {
            List<RewardTheme> themes = themeDao.queryForAll();
            if (themes != null && themes.size() != 0) {
                for (PrizeData data : prizes) {
                    int prizeId = Integer.parseInt(data.getPrizeName());
                    RewardTheme rewardTheme = themeDao.queryForId(prizeId);
                    if (rewardTheme == null) {
                        return random.nextBoolean();
                    }
                }
                return false;
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return random.nextBoolean();
    }

    public void goBack(View view){
        finish();
    }
    public void goPrizeList(View view){
        startActivity(new Intent(this,PrizeListActivity.class));
    }

    @Override
    public void onAnimationEnd(int prizeIndex) {
        // The same parity rule as startGoLuck: an odd slot is a win.
        boolean win = (prizeIndex % 2 != 0);
        if (!win) {
            if(tryAgainDialog != null) {
                if(tryAgainDialog.isShowing()){
                    tryAgainDialog.dismiss();
                }
                tryAgainDialog = null;
            }
            // A new dialog replaces any earlier one. Its button calls startGoLuck again, so the
            // ready and draw-count checks apply to the retry.
            tryAgainDialog = new TryAgainDialog(this);
            tryAgainDialog.findView(R.id.btn_try_again).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startGoLuck(v);
                    tryAgainDialog.dismiss();
                }
            });
            // The count shown is already reduced by the spin that just ended.
            tryAgainDialog.setRemainingTimes(getRemainingTimes());
            if (!isFinishing()) {
                tryAgainDialog.show();
            }
        }else{
            if(winDialog != null) {
                if(winDialog.isShowing()) {
                    winDialog.dismiss();
                }
                winDialog = null;
            }
            winDialog = new WinDialog(this);
            winDialog.findView(R.id.btn_go).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(FeelLuckActivity.this, PrizeListActivity.class));
                    winDialog.dismiss();
                }
            });
            // Picks the first prize whose id has no RewardTheme row. A SQLException on the lookup
            // falls through, so that prize is picked as if it were unrecorded.
            PrizeData targetPrize = null;
            for(PrizeData data : prizes){
                int prizeId = Integer.parseInt(data.getPrizeName());
                try {
                    RewardTheme theme = themeDao.queryForId(prizeId);
                    if (theme != null) {
                        continue;
                    }
                } catch (SQLException e) {
                    e.printStackTrace();
                }
                targetPrize = data;
                break;
            }
            // When every prize is already recorded, the win ends with no record and no dialog.
            if (targetPrize == null) {
                return;
            }
            // The prize is stored before the dialog opens, so PrizeListActivity and later
            // shouldWin calls see it.
            recordPrize(targetPrize);
            winDialog.setPreview(targetPrize.getPreview());
            if (!isFinishing()) {
                winDialog.show();
            }
        }
    }

    /**
     * The row's id is the prize name parsed as an int, which throws on non-numeric names. Nothing
     * is stored when themeDao is null.
     */
    private void recordPrize(PrizeData targetPrize) {
        if (themeDao != null) {
            RewardTheme theme = new RewardTheme();
            theme.setResId(Integer.parseInt(targetPrize.getPrizeName()));
            theme.setPreviewUrl(targetPrize.getPreview());
            theme.setResourceUrl(targetPrize.getResourceUrl());
            try {
                themeDao.create(theme);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        resumed = false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (luckDataStore != null) {
            // Writes the in-memory count back, including any daily reset made in initViews, so
            // spent draws survive a restart.
            luckDataStore.set(luckData.toString());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissed so the dialogs' windows do not outlive the activity.
        if (prizeDialog != null && prizeDialog.isShowing()) {
            prizeDialog.dismiss();
        }
        if (tryAgainDialog != null && tryAgainDialog.isShowing()) {
            tryAgainDialog.dismiss();
        }
        if (winDialog != null && winDialog.isShowing()) {
            winDialog.dismiss();
        }
    }
}
