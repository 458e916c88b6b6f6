/*
 * Lets the user pick an app theme from a fixed list. Picking a row previews the theme by
 * relaunching this screen, and the apply button saves it and restarts from the welcome screen. A
 * preview passes between instances through AppConfig's temporary theme: a row click stores it and
 * recreates the activity, onCreate reads it back into currentTheme and applies it before any view
 * is inflated, and onStop clears it. The adapter puts a check icon on the previewed theme, or on
 * the saved one when no preview exists.
 */
package com.selnoza.supermemory.java.ui.main.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selnoza.supermemory.databinding.ActivityThemeBinding;
import com.selnoza.supermemory.databinding.ThemeHolderBinding;
import com.selnoza.supermemory.java.ad.BannerAdHelper;
import com.selnoza.supermemory.java.ad.BannerTimerView;
import com.selnoza.supermemory.java.common.BaseActivity;
import com.selnoza.supermemory.java.common.ListenerRegistry;
import com.selnoza.supermemory.java.ui.welcome.WelcomeActivity;

import app.util.Utilities;

import ads.AdHandle;

import app.widget.ThrottledClickListener;
import config.AppConfig;

public class ThemeActivity extends BaseActivity {
    public ActivityThemeBinding binding = null;
    /**
     * Style id of the theme being previewed on this screen; 0 means no preview, so the saved theme
     * is the one in effect.
     */
    public int currentTheme = 0;
    public RecyclerView recyclerView = null;
    public ImageView backButton = null;
    public Button applyButton = null;
    public ThemeItem[] themes = null;
    public BannerTimerView bannerView;
    public AdHandle adHandle;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        currentTheme = AppConfig.getThemeTemp();
        // setTheme has to come before the layout inflation below, because views take their
        // attributes from the theme when they are inflated.
        if (currentTheme != 0) {
            setTheme(currentTheme);
        }

        // initThemes must run before the default check below, which reads themes[0], and before
        // the adapter is attached.
        initThemes();

        // With no saved theme yet, the first list entry becomes the saved default, so the apply
        // button and the check mark have a real theme to fall back on.
        if (AppConfig.getTheme() == 0) {
            AppConfig.setTheme(themes[0].themeId);
        }

        binding = ActivityThemeBinding.inflate(getLayoutInflater());
        backButton = binding.image;
        backButton.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                requestFinish();
            }
        });

        recyclerView = binding.recyclerView;
        // In landscape the list is laid out as a two-column grid; in portrait it is a single
        // vertical column.
        if (Utilities.isLandscape(this)) {
            recyclerView.setLayoutManager(new GridLayoutManager(this, 2, GridLayoutManager.VERTICAL, false));
        }
        else {
            recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        }
        recyclerView.setAdapter(new ThemeAdapter());

        applyButton = binding.actionButton;
        applyButton.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                // The apply button saves whichever theme is shown now; with no preview that is the
                // saved theme.
                switchTheme(currentTheme != 0 ? currentTheme : AppConfig.getTheme(), true);
            }
        });

        bannerView = binding.banner;
        // The returned handle is kept so onDestroy can release the banner with it.
        adHandle = BannerAdHelper.postBannerAd(this, binding.getRoot(), bannerView, "YOUR_BANNER_AD_ID");
        setContentView(binding.getRoot());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        BannerAdHelper.release(adHandle, bannerView);
    }

    @Override
    public void onCreateContinue(Bundle savedInstanceState) {
        // The status bar takes the colorPrimary resolved from this activity's theme, so it follows
        // a previewed theme as well.
        Utilities.setStatusBarColorRes(this, Utilities.getThemeColorResourceId(this, android.R.attr.colorPrimary));
    }

    @Override
    public void onNewBackPressed() {
        super.onNewBackPressed();
        overridePendingTransition(2130772053, 2130772058);
    }

    @Override
    public void onStop() {
        super.onStop();

        // Drops the preview once the screen is no longer visible, so a later visit starts from the
        // saved theme. When switchTheme recreates the screen, Android creates the new instance
        // before stopping this one, so the new onCreate has already read the preview by the time
        // it is cleared here.
        AppConfig.setThemeTemp(0);
    }

    private void requestFinish() {
        onNewBackPressed();
    }

    // Saves the theme and restarts the app, or only previews it by recreating this screen
    public final void switchTheme(int themeId, boolean updateAppConfig) {
        // Saving writes the real theme and clears the preview before the welcome activity is
        // restarted, so the restarted flow reads only the saved value.
        if (updateAppConfig) {
            AppConfig.setTheme(themeId);
            AppConfig.setThemeTemp(0);
            ListenerRegistry.notifyAllListeners();

            Utilities.restartActivity(ThemeActivity.this, WelcomeActivity.class);
            onNewBackPressed();
            overridePendingTransition(2130772053, 2130772058);
        } else {
            // Preview path: the theme id is parked in AppConfig, and a fresh ThemeActivity starts
            // while this one finishes, because setTheme only affects views inflated after it is
            // called.
            AppConfig.setThemeTemp(themeId);
            startActivity(new Intent(this, ThemeActivity.class));
            this.finish();
            overridePendingTransition(2130772026, 2130772027);
        }
    }

    /**
     * One selectable entry: a display name, a swatch color resolved from a color resource, and the
     * style resource id that setTheme and AppConfig store.
     */
    public class ThemeItem {
        public String name;
        public int color;
        public int themeId;

        public ThemeItem(String name, int color, int themeId) {
            this.name = name;
            this.color = color;
            this.themeId = themeId;
        }
    }

    public final void initThemes() {
        // Order matters: index 0 becomes the saved default when none exists, and the adapter maps
        // list positions straight onto this array. Several entries share a name and differ only in
        // color and style.
        themes = new ThemeItem[] {
                new ThemeItem("默认主题", ContextCompat.getColor(ThemeActivity.this, 2131100548), 2132017842),
                new ThemeItem("莫兰迪色", ContextCompat.getColor(ThemeActivity.this, 2131100570), 2132017853),
                new ThemeItem("莫兰迪色", ContextCompat.getColor(ThemeActivity.this, 2131100573), 2132017854),
                new ThemeItem("莫兰迪色", ContextCompat.getColor(ThemeActivity.this, 2131100579), 2132017852),
                new ThemeItem("莫兰迪色", ContextCompat.getColor(ThemeActivity.this, 2131100567), 2132017851),
                new ThemeItem("莫兰迪色", ContextCompat.getColor(ThemeActivity.this, 2131100576), 2132017855),
                new ThemeItem("马卡龙色", ContextCompat.getColor(ThemeActivity.this, 2131100558), 2132017847),
                new ThemeItem("马卡龙色", ContextCompat.getColor(ThemeActivity.this, 2131100555), 2132017846),
                new ThemeItem("马卡龙色", ContextCompat.getColor(ThemeActivity.this, 2131100552), 2132017845),
                new ThemeItem("系统色", ContextCompat.getColor(ThemeActivity.this, 2131100586), 2132017857),
                new ThemeItem("系统色", ContextCompat.getColor(ThemeActivity.this, 2131100589), 2132017858),
                new ThemeItem("系统色", ContextCompat.getColor(ThemeActivity.this, 2131100592), 2132017859),
                new ThemeItem("系统色", ContextCompat.getColor(ThemeActivity.this, 2131100582), 2132017856),
        };
    }

    /**
     * Shows one row per ThemeItem. Row clicks start a preview, and binding decides which row gets
     * the check mark.
     */
    public class ThemeAdapter extends RecyclerView.Adapter<ThemeAdapter.ThemeViewHolder> {
        public class ThemeViewHolder extends RecyclerView.ViewHolder {
            public ImageView swatch;
            public TextView titleView;
            public ImageView checkIcon;

            public ThemeViewHolder(ThemeHolderBinding binding) {
                super(binding.getRoot());

                swatch = binding.secondIcon;
                titleView = binding.label;

                checkIcon = binding.firstIcon;
                // Hidden until bindTheme decides whether this row holds the active theme.
                checkIcon.setVisibility(View.INVISIBLE);

                binding.getRoot().setOnClickListener(new ThrottledClickListener() {
                    @Override
                    public void onThrottledClick(View v) {
                        // The layout position indexes themes directly, which works because the
                        // adapter shows the array in order with no extra rows.
                        ThemeItem ti = themes[getLayoutPosition()];
                        // Clicking the theme already being previewed does nothing. For example,
                        // with currentTheme 0 and the saved theme clicked, the ids differ, so the
                        // saved theme is still relaunched as a preview.
                        if (currentTheme != ti.themeId) {
                            currentTheme = ti.themeId;
                            switchTheme(ti.themeId, false);
                        }
                    }
                });
            }
        }

        public void bindTheme(@NonNull ThemeViewHolder holder, int position) {
            ThemeItem ti = themes[position];

            holder.titleView.setText(ti.name);

            holder.swatch.setColorFilter(ti.color);
            // The title and check icon share one color, derived from the swatch color by
            // Utilities.contrastTextColor.
            holder.titleView.setTextColor(Utilities.contrastTextColor(ti.color));
            holder.checkIcon.setColorFilter(Utilities.contrastTextColor(ti.color));

            // Is currently selected theme?
            if (ti.themeId == currentTheme) {
                holder.checkIcon.setVisibility(View.VISIBLE);
            }
            else if (currentTheme == 0
                && ti.themeId == AppConfig.getTheme()) { // no previewed theme, so mark the saved one
                holder.checkIcon.setVisibility(View.VISIBLE);
            }
            else {
                // Rows are recycled, so the icon has to be hidden explicitly here, or a reused
                // view would keep an old check mark.
                holder.checkIcon.setVisibility(View.INVISIBLE);
            }
        }

        @NonNull
        @Override
        public ThemeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            ThemeHolderBinding binding = ThemeHolderBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
            return new ThemeViewHolder(binding);
        }

        @Override
        public void onBindViewHolder(@NonNull ThemeViewHolder holder, int position) {
            bindTheme(holder, position);
        }

        @Override
        public int getItemCount() {
            // The row count is the theme array length; themes is already set because initThemes
            // runs before the adapter is attached.
            return themes.length;
        }
    }
}
