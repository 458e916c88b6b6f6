/*
 * Lists poems read from an XML resource in a RecyclerView. When started with the select action, it
 * lets the user tick poems into a static list that is handed back on finish. onCreate clears that
 * list, checks the intent for an action and an XML resource id, and builds the views;
 * onCreateContinue then parses the resource with loadPoems and attaches a fresh PoemAdapter.
 * Tapping a row passes the poem to TangShiViewerActivity through a static field. Leaving by back,
 * the close icon or the membership popup goes through finishWithResult, which sorts the selection
 * by title and reports RESULT_OK in select mode.
 */
package com.selnoza.supermemory.java.ui.main.home;

import android.content.Intent;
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
import com.selnoza.supermemory.databinding.ActivityTangshiBinding;
import com.selnoza.supermemory.databinding.TangShiItemHolderBinding;
import com.selnoza.supermemory.java.ad.BannerAdHelper;
import com.selnoza.supermemory.java.ad.BannerTimerView;
import com.selnoza.supermemory.java.common.BaseActivity;
import com.selnoza.supermemory.java.common.YesNoPopup;

import app.util.Logger;
import app.util.Utilities;
import config.AppConfig;
import app.widget.ThrottledClickListener;

import ads.AdHandle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public class TangShiActivity extends BaseActivity {
    private final static String TAG = "TangShiActivity";

    /**
     * XML resource id.
     */
    private static final String EXTRA_XML_RSC_ID = "EXTRA_XML_RSC_ID";
    private static final String ACTION_SELECT = "ACTION_SELECT";
    private static final String EXTRA_TITLE = "EXTRA_TITLE";

    /**
     * Overwritten in onCreate from EXTRA_XML_RSC_ID, which must be non-zero or the screen
     * finishes.
     */
    public int xmlResId = 2132213770;
    public TextView titleView;
    public PoemAdapter adapter;
    public RecyclerView recyclerView;
    /**
     * Intent action; only the value ACTION_SELECT turns on check boxes and a result.
     */
    public String action = "";

    /**
     * Poems in resource order. Adapter positions index this list directly, and loadPoems appends
     * to it.
     */
    public List<Poem> poems = new ArrayList<>();
    /**
     * Static so the caller can read the ticked poems through getSelectedPoems after a RESULT_OK.
     * It is shared by every instance and emptied at each onCreate. Membership uses Poem's
     * inherited identity equals, so only the same object counts as a duplicate.
     */
    public static List<Poem> selectedPoems = new ArrayList<>();

    public AdHandle bannerController;
    public BannerTimerView banner;

    public ActivityTangshiBinding binding;

    private boolean isSelectAction() {
        return !TextUtils.isEmpty(action) && action.equals(ACTION_SELECT);
    }

    /**
     * Walks the parser once. Each title element under titles becomes a Poem with empty content, in
     * order. Each poet element under poets then sets the content of the poem at the same index, so
     * the first poet text goes to the first title. A poet entry with no matching title makes
     * poems.get throw; that or any parse error is logged, and loading stops with the poems read so
     * far.
     */
    public final void loadPoems() {
        XmlPullParser xml = getResources().getXml(xmlResId);
        int poetIndex = 0;
        try {
            String label = null;

            while (xml.getEventType() != XmlPullParser.END_DOCUMENT) {
                label = xml.getName();
                if (!TextUtils.isEmpty(label) && label.equals("titles")) {
                    // Only the opening tag starts reading; on the closing titles tag this check
                    // fails and the parser just advances below.
                    if (xml.getEventType() == XmlPullParser.START_TAG) {
                        xml.next();
                        label = xml.getName();
                        // Each pass reads one title's text and steps to the next event, ending
                        // once the event is no longer a start tag, such as the closing titles tag.
                        while (xml.getEventType() == XmlPullParser.START_TAG) {
                            if (TextUtils.isEmpty(label) || !label.equals("title")) {
                                break;
                            }
                            String title = xml.nextText();
                            poems.add(new Poem(title, ""));
                            xml.next();
                        }
                        // Skips the outer next() because the inner loop has already advanced the
                        // parser.
                        continue;
                    }
                }

                if (!TextUtils.isEmpty(label) && label.equals("poets")) {
                    xml.next();
                    label = xml.getName();
                    // Same walk as for titles, with poetIndex pairing each poet text with the poem
                    // at that position.
                    while (xml.getEventType() == XmlPullParser.START_TAG) {
                        if (TextUtils.isEmpty(label) || !label.equals("poet")) {
                            break;
                        }
                        String poet = xml.nextText();
                        Poem.setContent(poems.get(poetIndex), poet);

                        xml.next();
                        poetIndex++;
                    }
                    continue;
                }

                xml.next();
            }
        } catch (Exception e) {
            Logger.e(TAG, "initTangShiData: failed", e);
        }
    }

    public class PoemAdapter extends RecyclerView.Adapter<PoemAdapter.PoemViewHolder> {

        @NonNull
        @Override
        public PoemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            TangShiItemHolderBinding binding =
                    TangShiItemHolderBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
            return new PoemViewHolder(binding);
        }

        /**
         * Fills the row from the poem at pos. Check boxes show only in select mode, and their
         * state is taken from selectedPoems, so recycled rows don't keep another poem's tick.
         */
        public void bindItem(PoemViewHolder holder, int pos) {
            Poem poem = poems.get(pos);
            holder.titleView.setText(Poem.getTitle(poem));
            holder.authorView.setText(Poem.getAuthor(poem));
            holder.dynastyView.setText(Poem.getDynasty(poem));

            if (isSelectAction()) {
                holder.checkBox.setVisibility(View.VISIBLE);
                // setChecked fires the listener set in the holder, whose contains checks make it a
                // no-op here, so rebinding never adds or removes entries.
                if (getSelectedPoems().contains(poem)) {
                    holder.checkBox.setChecked(true);
                } else {
                    holder.checkBox.setChecked(false);
                }
            } else {
                holder.checkBox.setVisibility(View.GONE);
            }
        }

        @Override
        public int getItemCount() {
            return poems.size();
        }

        @Override
        public void onBindViewHolder(@NonNull PoemViewHolder holder, int position) {
            bindItem(holder, position);
        }

        public class PoemViewHolder extends RecyclerView.ViewHolder {
            public ViewGroup root;
            public TextView titleView;
            public TextView authorView;
            public TextView dynastyView;
            public AppCompatCheckBox checkBox;

            public PoemViewHolder(TangShiItemHolderBinding binding) {
                super(binding.getRoot());

                root = binding.getRoot();
                // The title goes into the layout's subtitle view, the author into its title view
                // and the dynasty into its count view.
                titleView = binding.subtitle;
                authorView = binding.title;
                dynastyView = binding.count;
                checkBox = binding.checkBox;

                root.setOnClickListener(new ThrottledClickListener() {
                    @Override
                    public void onThrottledClick(View v) {
                        // getLayoutPosition indexes poems for the row as currently laid out.
                        Poem poem = poems.get(getLayoutPosition());
                        openViewerFor(poem);
                    }
                });

                checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        Poem poem = poems.get(getLayoutPosition());
                        // Keeps selectedPoems free of duplicates: a poem is added only if absent
                        // and removed only if present.
                        if (isChecked) {
                            if (!getSelectedPoems().contains(poem)) {
                                getSelectedPoems().add(poem);
                            }
                        } else {
                            if (getSelectedPoems().contains(poem)) {
                                getSelectedPoems().remove(poem);
                            }
                        }
                    }
                });
            }
        }
    }

    public static List<Poem> getSelectedPoems() {
        return selectedPoems;
    }

    private void onCancelClick(View v) {
        onNewBackPressed();
    }

    /**
     * In select mode, sorts the static selection in place by title with String.compareTo, so
     * titles "b", "a" come back as "a", "b", and sets RESULT_OK. Otherwise no result is set before
     * finishing.
     */
    public void finishWithResult() {
        if (isSelectAction()) {
            // Sort ascending by title
            Collections.sort(selectedPoems, new Comparator<Poem>() {
                public int compare(Poem a, Poem b) {
                    return Poem.getTitle(a).compareTo(Poem.getTitle(b));
                }
            });

            setResult(RESULT_OK);
        }

        finish();
        overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Cleared before the intent checks, so a screen that finishes early leaves no earlier
        // selection behind.
        selectedPoems.clear();

        Intent intent = getIntent();
        if (intent == null) {
            Logger.w(TAG, "onCreate: intent should not be NULL");
            finish();
            return;
        }

        // A missing action, or an XML id of 0, finishes the screen before any view is built.
        action = intent.getAction();
        if (TextUtils.isEmpty(action)) {
            Logger.w(TAG, "onCreate: action should not be NULL");
            finish();
            return;
        }

        xmlResId = intent.getIntExtra(EXTRA_XML_RSC_ID, 0);
        if (xmlResId == 0) {
            Logger.w(TAG, "onCreate: EXTRA_XML_RSC_ID should be set");
            finish();
            return;
        }

        binding = ActivityTangshiBinding.inflate(getLayoutInflater());
        binding.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCancelClick(v);
            }
        });
        titleView = binding.titleText;
        titleView.setText(intent.getStringExtra(EXTRA_TITLE));
        recyclerView = binding.recyclerView;

        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        // This adapter sees an empty poems list; onCreateContinue replaces it after loading.
        adapter = new PoemAdapter();
        recyclerView.setAdapter(adapter);

        setContentView(binding.getRoot());

        banner = binding.banner;
        bannerController = BannerAdHelper.postBannerAd(this, binding.getRoot(), banner,
                "948620480");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        BannerAdHelper.release(bannerController, banner);
    }

    @Override
    public void onNewBackPressed() {
        finishWithResult();
    }

    @Override
    public void onCreateContinue(Bundle savedInstanceState) {
        loadPoems();

        // A new adapter is set after loadPoems so the list shows the parsed poems.
        adapter = new PoemAdapter();
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Posted on every resume, so the prompt can reappear each time the user returns, for
        // example from the viewer.
        binding.getRoot().post(this::showVipPrompt);
    }

    public final void showVipPrompt() {
        if (!AppConfig.isMembershipValid()) {
            return;
        }

        // Announce after 72h of installing the APP
        long diff = Utilities.currentTimeMillis() - AppConfig.getInstallTime();
        // diff is in milliseconds. At exactly 259200000 the prompt is still skipped; it shows only
        // once diff is larger.
        if (diff <= 259200000L) {
            return;
        }

        // Both buttons end in finishWithResult through VipDialogListener; the primary one first
        // opens the purchase screen.
        YesNoPopup.showSimple(binding.getRoot(),
                getResources().getString(R.string.text_vip_type_vip),
                Utilities.toSpanned(getResources().getString(R.string.text_vip_hint_um)),
                getResources().getString(R.string.ok),
                getResources().getString(R.string.cancel),
                new VipDialogListener(this));
    }

    public final void openViewerFor(Poem poem) {
        // The poem is passed through a static field rather than the intent; the viewer clears it
        // when it finishes.
        TangShiViewerActivity.setCurrentPoem(poem);

        Intent intent = new Intent(this, TangShiViewerActivity.class);
        if (getIntent() != null) {
            // Copies this screen's extras so the viewer receives them, including
            // EXTRA_POET_ALIGNMENT, which it reads.
            intent.putExtras(getIntent().getExtras());
        }
        startActivity(intent);
        overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
    }

    public static class Poem {
        public String title;
        public String author;
        public String dynasty;
        public String content;

        public Poem(String str, String content) {
            // Expects exactly three space-separated fields: "A B C" gives title A, author B and
            // dynasty C. "A B", or a doubled space that yields an empty field, leaves all three
            // null and only logs.
            String[] splits = str.split(" ");
            if (splits.length != 3) {
                Logger.w(TAG, "TangShi: split expects 3 fields => " + str);
            } else {
                this.title = splits[0];
                this.author = splits[1];
                this.dynasty = splits[2];
            }
            this.content = content;
        }

        /**
         * Joins the three fields in an h5 heading separated by non-breaking spaces.
         */
        public String toHtml() {
            return "<h5>" + title + "&nbsp;" + author + "&nbsp;" + dynasty + "</h5>";
        }

        public static String getTitle(Poem poem) {
            return poem.title;
        }

        public static String getAuthor(Poem poem) {
            return poem.author;
        }

        public static String getDynasty(Poem poem) {
            return poem.dynasty;
        }

        /**
         * Static setter used by loadPoems; returns the value it stored.
         */
        public static String setContent(Poem poem, String val) {
            poem.content = val;
            return val;
        }

        public String getTitle() {
            return title;
        }

        public String getAuthor() {
            return author;
        }

        public String getDynasty() {
            return dynasty;
        }

        public String getContent() {
            return content;
        }

        /**
         * Content is turned into styled text by Utilities.parseHtml for display in a TextView.
         */
        public Spanned getContentHtml() {
            return Utilities.parseHtml(content);
        }
    }
}
