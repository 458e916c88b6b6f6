/*
 * Shows a scrollable help page for one of two plan kinds, chosen by the launching intent's action.
 * onCreate inflates the layout and wires the close button, the list and a banner ad.
 * onCreateContinue then posts loadContent, which fills the items list with HTML text and image
 * rows and notifies the adapter. HelpItemAdapter reads that same list for its count and binds each
 * row through HelpItem.bind. The close button and back both finish with a custom transition, and
 * onDestroy releases the banner ad.
 */
package com.selnoza.supermemory.java.ui.main.plan.creator;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selnoza.supermemory.databinding.ActivityPlanCreatorHelpBinding;
import com.selnoza.supermemory.databinding.TextImageListItemBinding;
import com.selnoza.supermemory.java.ad.BannerAdHelper;
import com.selnoza.supermemory.java.ad.BannerTimerView;
import com.selnoza.supermemory.java.common.BaseActivity;

import app.util.Logger;
import app.util.Utilities;

import analytics.ScreenTracker;

import ads.AdHandle;

import java.util.ArrayList;
import java.util.List;

public class PlanCreatorHelpActivity extends BaseActivity {
    /**
     * Backing list for the adapter, shown in insertion order; loadContent only appends, so each
     * call adds its rows after any already present.
     */
    public List<HelpItem> items = new ArrayList<>();
    public ActivityPlanCreatorHelpBinding binding;
    public ImageView closeButton;
    public TextView titleView;
    public HelpItemAdapter adapter;
    public RecyclerView recyclerView;
    /**
     * Replaced by the intent's action in loadContent, even when that action is null.
     */
    public String action = "ACTION_HELP_EBBINGHAUS";
    public BannerTimerView bannerView;
    public AdHandle adHandle;

    public static List<HelpItem> getItems(PlanCreatorHelpActivity planCreatorHelpActivity) {
        return planCreatorHelpActivity.items;
    }

    private void onCloseClick(View view) {
        close();
    }

    @Override
    public void onCreateContinue(Bundle savedInstanceState) {
        // Uses binding, so it relies on onCreate having inflated it already; post defers loading
        // to a later pass of the UI thread's message queue instead of running it inside this call.
        binding.getRoot().post(this::loadContentLater);
    }

    @Override
    public void onNewBackPressed() {
        close();
    }

    public class HelpItem {
        public HelpItemType type;
        public String text;
        public int imageResId;

        public HelpItem(HelpItemType type, String text, int imageResId) {
            this.type = type;
            this.text = text;
            this.imageResId = imageResId;
        }

        /**
         * Both views are hidden first because holders are recycled: a holder that last showed an
         * image must not keep it visible when it is rebound to a text row.
         */
        public void bind(HelpItemAdapter.HelpItemViewHolder viewHolder) {
            viewHolder.titleView.setVisibility(View.GONE);
            viewHolder.imageView.setVisibility(View.GONE);
            // Only the view matching the type is made visible; text rows are converted from HTML
            // to a Spanned before display.
            switch (type) {
                case FullWidthText:
                    viewHolder.titleView.setText(Utilities.toSpanned(text));
                    viewHolder.titleView.setVisibility(View.VISIBLE);
                    break;
                case CenteredBigImage:
                    viewHolder.imageView.setImageResource(imageResId);
                    viewHolder.imageView.setVisibility(View.VISIBLE);
                    break;
            }
        }

    }

    public enum HelpItemType {
        FullWidthText,
        CenteredBigImage,
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ScreenTracker.track(this, "PlanCreatorHelpActivity");

        Utilities.setStatusBarColorRes(this, Utilities.getThemeColorResourceId(this, 2130969156));
        // Inflated without a parent and set as the content view only at the end, after the list,
        // close button and banner are wired.
        binding = ActivityPlanCreatorHelpBinding.inflate(getLayoutInflater(), null, false);
        titleView = binding.titleText;
        closeButton = binding.imageView;
        closeButton.setOnClickListener(this::onCloseClick);
        recyclerView = binding.recyclerView;
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new HelpItemAdapter();
        recyclerView.setAdapter(adapter);
        bannerView = binding.bannerTimerView;
        // The returned handle is kept so onDestroy can release this same banner.
        adHandle = BannerAdHelper.postBannerAd(this, binding.getRoot(), bannerView, "BANNER_AD_SLOT_ID");
        setContentView(binding.getRoot());
    }

    private void loadContentLater() {
        loadContent();
    }

    private void close() {
        finish();
        // Called right after finish so the exit uses these animations instead of the default
        // transition.
        overridePendingTransition(2130772026, 2130772056);
    }

    /**
     * Adds three rows: one text block followed by two example images.
     */
    public final void addCustomHelpItems() {
        String text = "<p>自定义计划的应用范围更为广泛，无论是计划任务的数量，还是计划任务的频率，您都可以按需自行设计。</p>"
                + "<p>您可以理解为，有一张空白的时间表，你可以把为完成一个目标所要做的事情逐一填写进去。</p>"
                + "<h5>参考示例</h5>";
        items.add(new HelpItem(HelpItemType.FullWidthText, text, 0));
        items.add(new HelpItem(HelpItemType.CenteredBigImage, "", 2131231058));
        items.add(new HelpItem(HelpItemType.CenteredBigImage, "", 2131231059));
    }

    /**
     * Adds five rows in this order: text, image, image, text, image; for example, adapter position
     * 3 binds the second text block.
     */
    public final void addEbbinghausHelpItems() {
        String text = "<p>艾宾浩斯计划就是根据艾宾浩斯记忆曲线，通过周期性复习，进而巩固知识的长久记忆。</p>"
                + "<p>针对某知识点，按照间隔<b>1</b>、<b>2</b>、<b>4</b>、<b>7</b>、<b>15</b>天的频率反复巩固复习。</p>"
                + "<h5>经典示例</h5>"
                + "<p>与常用的计划任务表类似，艾宾浩斯计划将自动为您生成如下的计划任务。</p>"
                + "<p>&#10071;您将注意到，每次计划任务都是针对<b>相同</b>内容开展的，这就是选择艾宾浩斯计划的特征。</p>";
        items.add(new HelpItem(HelpItemType.FullWidthText, text, 0));
        items.add(new HelpItem(HelpItemType.CenteredBigImage, "", 2131231080));
        items.add(new HelpItem(HelpItemType.CenteredBigImage, "", 2131231081));

        text = "<br/><h5>不建议的用法</h5>"
                + "<p>为计划任务安排的内容过多，每次执行需要很长时间才能完成，这会影响复习的效果。</p>"
                + "<p>&#10004;您应该考虑将一个大的复习计划，分割为多个艾宾浩斯计划，以提升复习巩固的效率。</p>";
        items.add(new HelpItem(HelpItemType.FullWidthText, text, 0));
        items.add(new HelpItem(HelpItemType.CenteredBigImage, "", 2131231082));
    }

    /**
     * Picks the title and rows from the intent action; a missing intent, or an action that matches
     * neither help kind, is logged and closes the screen without touching the list.
     */
    public final void loadContent() {
        Intent intent = getIntent();
        if (intent == null) {
            Logger.log("PlanCreatorHelpActivity", "loadContent: no intent");
            close();
            return;
        }

        action = intent.getAction();
        if ("ACTION_HELP_EBBINGHAUS".equals(action)) {
            titleView.setText(getResources().getString(2131951941));
            addEbbinghausHelpItems();
        } else if ("ACTION_HELP_CUSTOM".equals(action)) {
            titleView.setText(getResources().getString(2131951900));
            addCustomHelpItems();
        } else {
            Logger.log("PlanCreatorHelpActivity", "loadContent: invalid action = " + action);
            close();
            return;
        }

        // Needed because the rows were added after the adapter was attached, and the adapter keeps
        // no copy of the list.
        adapter.notifyDataSetChanged();
    }

    /**
     * An inner class, so it reads the activity's items list directly; each adapter position maps
     * to the same index in that list.
     */
    public class HelpItemAdapter extends RecyclerView.Adapter<HelpItemAdapter.HelpItemViewHolder> {

        @NonNull
        @Override
        public HelpItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Inflated against the parent with attachToRoot false, because RecyclerView attaches
            // the row itself.
            TextImageListItemBinding binding = TextImageListItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
            return new HelpItemViewHolder(binding);
        }

        @Override
        public void onBindViewHolder(@NonNull HelpItemViewHolder holder, int position) {
            bindItem(holder, position);
        }

        public void bindItem(HelpItemAdapter.HelpItemViewHolder viewHolder, int position) {
            HelpItem helpItem = items.get(position);
            helpItem.bind(viewHolder);
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        public class HelpItemViewHolder extends RecyclerView.ViewHolder {

            public TextView titleView;
            public ImageView imageView;

            public HelpItemViewHolder(TextImageListItemBinding binding) {
                super(binding.getRoot());
                titleView = binding.text;
                imageView = binding.image;
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        BannerAdHelper.release(adHandle, bannerView);
    }
}
