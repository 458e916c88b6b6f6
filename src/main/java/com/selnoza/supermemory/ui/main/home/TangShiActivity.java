/*
 * Shows a list of poems read from an XML resource named by the launching intent, and opens a
 * single poem in TangShiViewerActivity, passing it through that activity's static setter rather
 * than through extras. onCreate checks the intent and builds the views, and onCreateContinue
 * parses the XML and attaches a filled adapter. With the action ACTION_SELECT, each row has a
 * check box that adds or removes its poem in the static selectedPoems list. On close, back or the
 * VIP dialog, sortAndFinish sorts that list by title and returns RESULT_OK, so the caller then
 * reads it through getSelected. In every other mode the list is shown for reading only.
 */
package com.selnoza.supermemory.ui.main.home;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.os.Bundle;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selnoza.supermemory.R;
import com.selnoza.supermemory.ad.AdManager;
import com.selnoza.supermemory.ad.BannerTimerView;
import com.selnoza.supermemory.common.BaseActivity;
import com.selnoza.supermemory.common.ConfirmDialog;
import com.selnoza.supermemory.databinding.ActivityTangshiBinding;
import com.selnoza.supermemory.databinding.TangShiItemHolderBinding;
import com.selnoza.supermemory.ui.login.BuyVipActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import app.util.Logger;
import AppLogger.AppUtils;

import ads.AdHandle;

import org.xmlpull.v1.XmlPullParser;

import session.AppSettings;
import session.ClickListener;

public class TangShiActivity extends BaseActivity {
    private static final String TAG = "TangShiActivity";
    private String action = "";
    /**
     * Replaced in onCreate by EXTRA_XML_RSC_ID; when that extra is missing or 0, the activity
     * finishes.
     */
    private int xmlResId = 2132279305;
    private ActivityTangshiBinding binding;
    private TextView titleView;
    private RecyclerView recyclerView;
    private PoemAdapter adapter;
    private BannerTimerView bannerView;
    private AdHandle adController;

    private List<Poem> poems = new ArrayList<>();

    /**
     * Static, so the selection outlives this instance and reaches the caller. Each new onCreate
     * empties it. Poem does not override equals, so contains and remove match by reference.
     */
    private static List<Poem> selectedPoems = new ArrayList<>();
    public static List<Poem> getSelected() {
        return selectedPoems;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Cleared before the intent checks, so even an instance that finishes at once leaves no
        // earlier selection behind.
        selectedPoems.clear();

        Intent intent = getIntent();
        if (intent == null) {
            Logger.warn(TAG, "onCreate: intent should not be NULL");
            finish();
            return;
        }

        action = intent.getAction();
        if (TextUtils.isEmpty(action)) {
            Logger.warn(TAG, "onCreate: action should not be NULL");
            finish();
            return;
        }

        // getIntExtra returns 0 when the extra is absent, which is the value the next check
        // rejects.
        xmlResId = intent.getIntExtra("EXTRA_XML_RSC_ID", 0);
        if (xmlResId == 0) {
            Logger.warn(TAG, "onCreate: EXTRA_XML_RSC_ID should be set");
            finish();
            return;
        }

        // The binding is created only after all three extras pass their checks; onCreateContinue
        // relies on recyclerView existing.
        binding = ActivityTangshiBinding.inflate(getLayoutInflater());
        binding.close.setOnClickListener(this::onCloseClicked);

        titleView = binding.title;
        String strTitle = intent.getStringExtra("EXTRA_TITLE");
        titleView.setText(strTitle);

        recyclerView = binding.recyclerView;
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

        // This adapter starts with an empty list; onCreateContinue loads the poems and swaps in a
        // new adapter.
        adapter = new PoemAdapter();
        recyclerView.setAdapter(adapter);

        setContentView(binding.getRoot());

        bannerView = binding.banner;
        // The returned handle is kept so onDestroy can release the banner with destroyBanner.
        adController = AdManager.showBanner(this, binding.getRoot(), bannerView, "YOUR_AD_UNIT_ID");
    }

    @Override
    public void onCreateContinue(Bundle savedInstanceState) {
        initTangShiData();
        adapter = new PoemAdapter();
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Posted so the dialog is shown after pending work on the UI thread. It runs on every
        // resume, so the prompt can appear again each time the user returns.
        binding.getRoot().post(this::showVipPromptIfExpired);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        AdManager.destroyBanner(adController, bannerView);
    }

    private void onCloseClicked(View v) {
        onBackPressed();
    }


    private boolean isSelectAction() {
        // isEmpty also covers a null action, so equals is never called on null.
        return !TextUtils.isEmpty(action) && action.equals("ACTION_SELECT");
    }

    public static class Poem {
        String title;
        String author;
        String dynasty;
        String translation;

        /**
         * The line must hold exactly three space-separated fields. "A B C" gives title A, author B
         * and dynasty C. "A  B C" splits into four fields because of the empty string between the
         * two spaces, so it only logs a warning and leaves all three fields null.
         */
        Poem(String strLine, String translation) {
            String[] ss = strLine.split(" ");
            if (ss.length != 3) {
                Logger.warn(TAG, "TangShi: split expects 3 fields => " + strLine);
            } else {
                title = ss[0];
                author = ss[1];
                dynasty = ss[2];
            }

            this.translation = translation;
        }

        public String getAuthor() {
            return author;
        }

        public String getTranslation() {
            return translation;
        }

        public Spanned getTranslationHtml() {
            return AppUtils.fromHtml(translation);
        }

        public String getTitle() {
            return title;
        }

        public String getDynasty() {
            return dynasty;
        }

        /**
         * Builds a heading such as "<h5>A&nbsp;B&nbsp;C</h5>" from the three fields, leaving out
         * the translation.
         */
        public String toHtml() {
            // StringBuilder appends a null field as the text "null".
            StringBuilder sb = new StringBuilder();
            sb.append("<h5>");
            sb.append(title);
            sb.append("&nbsp;");
            sb.append(author);
            sb.append("&nbsp;");
            sb.append(dynasty);
            sb.append("</h5>");
            return sb.toString();
        }
    }

    private void initTangShiData() {
        @NonNull Resources resources = getResources();

        XmlResourceParser xr = resources.getXml(xmlResId);
        int poetId = 0;
        try {
            // Walks the parser event by event until END_DOCUMENT, and each branch below advances
            // it at least once.
            while (xr.getEventType() != XmlPullParser.END_DOCUMENT) {
                String tag = xr.getName();
                // Events with no name, such as text, are stepped over.
                if (TextUtils.isEmpty(tag)) {
                    xr.next();
                    continue;
                }

                // Each <title> child under a <titles> start tag becomes a Poem with an empty
                // translation. The titles must come before <poets>, which fills the translations
                // by index.
                if (tag.equals("titles") && xr.getEventType() == XmlPullParser.START_TAG) {
                    xr.next();

                    String name = xr.getName();
                    while (xr.getEventType() == XmlPullParser.START_TAG) {
                        if (TextUtils.isEmpty(tag)) {
                            break;
                        }
                        if (!name.equals("title")) {
                            break;
                        }

                        // nextText leaves the parser on the </title> end tag. The next() below
                        // moves on, and the loop stops at the first event that is not a start tag.
                        String title = xr.nextText();
                        poems.add(new Poem(title, ""));

                        xr.next();
                    }
                } else if (tag.equals("poets")) {
                    xr.next();

                    String name = xr.getName();
                    while (xr.getEventType() == XmlPullParser.START_TAG) {
                        if (TextUtils.isEmpty(tag)) {
                            break;
                        }
                        if (!name.equals("poet")) {
                            break;
                        }

                        // Poets come in the same order as the titles read before
                        String translation = xr.nextText();
                        // If there are more poet entries than titles, get throws, and the catch
                        // below stops parsing with the poems read so far.
                        Poem poem = poems.get(poetId);
                        poem.translation = translation;

                        xr.next();
                        poetId ++;
                    }
                } else {
                    // Any other named event just advances one step.
                    xr.next();
                }
            }
        } catch (Exception e) {
            Logger.error(TAG, "initTangShiData: failed", e);
        }
    }

    private void startViewer(Poem poem) {
        // The viewer reads the poem from this static field during its own onCreateContinue, so it
        // must be set before startActivity.
        TangShiViewerActivity.setCurrentPoem(poem);

        Intent intent = new Intent(this, TangShiViewerActivity.class);
        if (getIntent() != null) {
            // Copies this activity's extras so the viewer can read options such as
            // EXTRA_POET_ALIGNMENT.
            intent.putExtras(getIntent().getExtras());
        }
        startActivity(intent);
        overridePendingTransition(R.anim.activity_open_enter, R.anim.activity_open_exit);
    }

    private void sortAndFinish() {
        if (isSelectAction()) {
            // Sorts by title with String.compareTo, which compares character codes one by one, not
            // by locale.
            Collections.sort(selectedPoems, new Comparator<Poem>() {
                @Override
                public int compare(Poem o1, Poem o2) {
                    return o1.title.compareTo(o2.title);
                }
            });
            // Set only in select mode. Otherwise the caller gets the default result and should
            // ignore the selection.
            setResult(Activity.RESULT_OK);
        }
        finish();
        overridePendingTransition(R.anim.activity_open_enter, R.anim.activity_open_exit);
    }

    @Override
    public void onBackPressed() {
        // Back, the close button and both dialog choices all end here, so select results are
        // always sorted and returned.
        sortAndFinish();
    }

    /**
     * Lists the poems; in select mode each row also shows a check box.
     */
    public class PoemAdapter extends RecyclerView.Adapter<PoemAdapter.PoemViewHolder> {

        @Override
        public int getItemCount() {
            // Reads the live poems list, so the adapter attached in onCreateContinue sees the
            // parsed poems.
            return poems.size();
        }

        @Override
        public void onBindViewHolder(@NonNull PoemViewHolder holder, int position) {
            holder.bindPoem(position);
        }

        @NonNull
        @Override
        public PoemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            TangShiItemHolderBinding binding = TangShiItemHolderBinding.inflate(inflater, parent, false);
            return new PoemViewHolder(binding);
        }

        public class PoemViewHolder extends RecyclerView.ViewHolder {
            ViewGroup titleView;
            TextView titleView2;
            TextView authorView;
            TextView dynastyView;
            AppCompatCheckBox checkBox;

            /**
             * The listeners are attached once per holder and look up the row through
             * getLayoutPosition when they fire, because holders are reused for other rows.
             */
            PoemViewHolder(TangShiItemHolderBinding binding) {
                super(binding.getRoot());
                this.titleView = binding.getRoot();
                this.titleView2 = binding.title;
                this.authorView = binding.author;
                this.dynastyView = binding.dynasty;
                this.checkBox = binding.checkBox;

                titleView.setOnClickListener(new ClickListener() {
                    @Override
                    public void onClick(View v) {
                        Poem poem = poems.get(getLayoutPosition());
                        startViewer(poem);
                    }
                });

                checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        Poem poem = poems.get(getLayoutPosition());
                        if (isChecked) {
                            // The contains check keeps a poem from being added twice when the
                            // check box fires again for the same row.
                            if (!getSelected().contains(poem)) {
                                getSelected().add(poem);
                            }
                        } else {
                            if (getSelected().contains(poem)) {
                                getSelected().remove(poem);
                            }
                        }
                    }
                });
            }

            void bindPoem(int position) {
                Poem poem = poems.get(position);

                titleView2.setText(poem.getTitle());
                authorView.setText(poem.getAuthor());
                dynastyView.setText(poem.getDynasty());

                if (isSelectAction()) {
                    checkBox.setVisibility(View.VISIBLE);
                    // Restores the check state from selectedPoems on every bind, because a reused
                    // holder still shows the previous row's state.
                    if (getSelected().contains(poem)) {
                        checkBox.setChecked(true);
                    } else {
                        checkBox.setChecked(false);
                    }
                } else {
                    // In any action other than ACTION_SELECT, the box is hidden and takes no
                    // space.
                    checkBox.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Static nested class with an explicit activity reference. Both choices end in sortAndFinish,
     * and confirm starts BuyVipActivity first.
     */
    private static class VipPromptCallback implements ConfirmDialog.ConfirmDialogListener {
        private final TangShiActivity activity;

        public VipPromptCallback(TangShiActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onCancel() {
            activity.sortAndFinish();
        }

        @Override
        public void onConfirm() {
            Intent intent = new Intent(activity, BuyVipActivity.class);
            activity.startActivity(intent);
            activity.sortAndFinish();
        }
    }

    // Offers to buy VIP once it has been expired for more than three days
    private void showVipPromptIfExpired() {
        if (AppSettings.isVipExpired()) {
            long nowMs = AppUtils.currentTimeMillis();
            long vipMs = AppSettings.getVipExpireTime();
            // This is how long the VIP has been expired, in milliseconds.
            long inactiveMs = nowMs - vipMs;
            // 3*24*3600*1000 = 259,200,000 ms, which fits in int. A VIP that expired four days ago
            // gives 345,600,000, which is above the limit, so the dialog is shown. Exactly three
            // days is not above it, so nothing is shown.
            long threeDaysMs = 3 * 24 * 3600 * 1000;
            if (inactiveMs > threeDaysMs) {
                ConfirmDialog.show(binding.getRoot(),
                        getResources().getString(R.string.vip_expired),
                        AppUtils.formatText(getResources().getString(R.string.vip_expired_details)),
                        getResources().getString(R.string.cancel),
                        getResources().getString(R.string.vip_expired_buy),
                        new VipPromptCallback(this));
            }
        }
    }

}
