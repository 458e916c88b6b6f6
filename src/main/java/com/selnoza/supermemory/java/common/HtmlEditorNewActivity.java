/*
 * Hosts a two-tab HTML editing screen built on two RichEditor views: tab 0 shows htmlEditor and
 * tab 1 shows previewEditor, and every toolbar handler formats whichever one getCurrentEditor
 * picks from the selected tab. On an ACTION_SHARED_MEMORY launch, loadIntentData fills both
 * editors and the editorContent/previewContent fields from SharedMemoryHolder. The back path
 * writes those two fields back to the holder before returning RESULT_OK. Text-change callbacks
 * keep the fields current, and text longer than maxInputCount goes to a background thread through
 * applyContent, which removes base64 image payloads, strips tags when the combined size is still
 * too large, and hands the result to showContent or showTruncatedContent on the UI thread.
 * Decoration-state callbacks feed updateToolbarState to tint the active icons, and a result
 * launcher appends poems or word items picked in MaterialsActivity to the preview content.
 */
package com.selnoza.supermemory.java.common;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.google.android.material.tabs.TabLayout;
import jp.wasabeef.richeditor.RichEditor;
import com.selnoza.supermemory.R;
import com.selnoza.supermemory.databinding.ActivityHtmlEditorNewBinding;
import com.selnoza.supermemory.java.ad.BannerAdHelper;
import com.selnoza.supermemory.java.ad.BannerTimerView;
import com.selnoza.supermemory.java.ui.main.home.MaterialsActivity;
import com.selnoza.supermemory.java.ui.main.home.TangShiActivity;
import com.selnoza.supermemory.java.ui.main.home.VocabularyViewActivity;

import ads.AdHandle;

import app.util.BackgroundExecutor;
import app.util.Logger;
import app.util.SharedMemoryHolder;
import app.util.Utilities;

import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.widget.SimpleDialog;
import app.widget.ThrottledClickListener;

public class HtmlEditorNewActivity extends BaseActivity {
    /**
     * Action of the launching intent, stored by loadIntentData; only ACTION_SHARED_MEMORY leads to
     * any content being loaded.
     */
    public String action = null;
    /**
     * Limit counted in UTF-16 chars, since every check compares it against String.length(). The
     * default 400000 is replaced by EXTRA_MAX_INPUT_COUNT on a shared-memory launch when that
     * extra is present.
     */
    public int maxInputCount = 400000;
    public ActivityHtmlEditorNewBinding binding = null;
    public ProgressMask progressMask = null;
    public TabLayout tabLayout = null;
    public RichEditor htmlEditor = null;
    public RichEditor previewEditor = null;
    public Button saveButton = null;
    public ImageView backIcon = null;
    public TextView titleText = null;
    public ViewGroup toolbarScrollView = null;
    public ImageView exportIcon = null;
    public ImageView fontIcon = null;
    public ImageView themeIcon = null;
    public ImageView boldIcon = null;
    public ImageView italicIcon = null;
    public ImageView strikeIcon = null;
    public ImageView underlineIcon = null;
    public ImageView helpIcon = null;
    public ImageView redoIcon = null;
    public ImageView alignCenterIcon = null;
    public ImageView alignLeftIcon = null;
    public ImageView alignRightIcon = null;
    public ImageView unorderedListIcon = null;
    public ImageView orderedListIcon = null;
    public ImageView heading1Icon = null;
    public ImageView heading2Icon = null;
    public ImageView heading3Icon = null;
    public ImageView highlightIcon = null;
    public ImageView blackColorIcon = null;
    public ImageView whiteColorIcon = null;
    public ImageView redColorIcon = null;
    public ImageView greenColorIcon = null;
    public ImageView blueColorIcon = null;
    public BannerTimerView bannerView;
    public AdHandle adHandle;

    /**
     * Records which of the two background colors onThemeClick applied last. onCreate seeds it from
     * the system dark mode, so in dark mode the first tap applies
     * colorWithoutTransparent_theme_quiet.
     */
    public boolean isNightMode = false;
    /**
     * Assigned in onCreate, because registerForActivityResult has to run before the activity is
     * started; openMaterials launches through it.
     */
    public ActivityResultLauncher<Intent> launcher = null;
    /**
     * Last stored HTML of htmlEditor (tab 0). It starts as an empty string rather than null so
     * applyContent can take its length, and returnResult hands it back through SharedMemoryHolder.
     */
    public String editorContent = "";
    /**
     * Last stored HTML of previewEditor (tab 1), with the same empty start and the same return
     * path as editorContent; the materials result appends to it.
     */
    public String previewContent = "";

    /**
     * Removes every tag by matching '<' up to the next '>' and wraps what is left in one
     * paragraph, so "  <b>hi</b><br> " becomes "<p>hi</p>". Null or empty input gives an empty
     * string without the wrapper. Entities such as &amp; are left as they are.
     */
    private String stripHtml(String html) {
        if (TextUtils.isEmpty(html)) {
            return "";
        }
        html = html.trim();
        // 把所有HTML标签替换为空字符串
        html = html.replaceAll("<[^>]+>", "");
        html = "<p>" + html + "</p>";
        return html;
    }

    /**
     * base64的图片 过滤掉
     */
    private String filterBase64Images(String splitHtml) {

        // Null or empty input returns an empty string, so callers can always take the result's
        // length.
        if (TextUtils.isEmpty(splitHtml)) {
            return "";
        }
        try {
            // Group 1 is only the base64 payload. Each payload found is removed everywhere it
            // occurs in the string, while the "data:image/...;base64," prefix stays in place.
            Pattern pattern = Pattern.compile("data:image/.+?\\s*;\\s*base64,\\s*([0-9a-zA-Z\\+/=]+)");
            // The matcher scans the unmodified input while the replacements edit splitHtml, so
            // later matches are still found after earlier payloads have been removed.
            Matcher matcher = pattern.matcher(splitHtml);
            while (matcher.find()) {
                String imgUrl = matcher.group(1);
                splitHtml = splitHtml.replace(imgUrl, "");
            }
        } catch (Exception e) {
            // On any exception the string is returned with whatever removals were already made,
            // never null.
            Logger.error("HtmlEditorNewActivity", "filterBase64ImagesOut: failed", e);
        }
        return splitHtml;
    }

    /**
     * The back icon goes through onNewBackPressed, so it ends in returnResult just like the
     * overridden back path.
     */
    private void handleBack() {
        onNewBackPressed();
    }

    public final boolean isMainTabSelected() {

        // TabLayout reports -1 when no tab is selected, which counts as not main, so
        // getCurrentEditor would then pick previewEditor.
        int currentSelectedTabIndex = tabLayout.getSelectedTabPosition();
        int targetIndex = 0;
        // 判断是否选中了 "FRONT" 选项卡
        return currentSelectedTabIndex == targetIndex;
    }

    /**
     * Runs on the UI thread, posted from applyContent. It stores the filtered HTML in the field of
     * the tab selected at this moment, loads it into that tab's editor, then hides the progress
     * mask that applyContent showed.
     */
    public final void showContent(String content) {
        final String toastContent = getResources().getString(R.string.strHtmlEditorNewDataBeOK);
        SimpleDialog.showToast(this, toastContent, 8000);
        if (isMainTabSelected()) {
            editorContent = content;
            htmlEditor.setHtml(content);
        } else {
            previewContent = content;
            previewEditor.setHtml(content);
        }
        progressMask.hideOnMainThread();
    }

    /**
     * Same routing as showContent, but first cuts the text to maxInputCount chars. With the
     * default limit, a 450000-char string keeps its first 400000 chars and shows the
     * truncated-data toast; a shorter string is kept whole and shows the toast from the numeric
     * string resource.
     */
    public final void showTruncatedContent(String content) {

        int maxInputBytes = this.maxInputCount;
        String toastContent;
        if (content.length() > maxInputBytes) {
            // substring counts in chars (UTF-16)
            content = content.substring(0, maxInputBytes);
            toastContent = getResources().getString(R.string.strHtmlEditorNewDataBeTruncated);
        } else {
            toastContent = getResources().getString(2131952524);
        }
        SimpleDialog.showToast(this, toastContent, 8000);
        if (isMainTabSelected()) {
            editorContent = content;
            htmlEditor.setHtml(content);
        } else {
            previewContent = content;
            previewEditor.setHtml(content);
        }
        progressMask.hideOnMainThread();
    }

    /**
     * Called on a BackgroundExecutor thread by the text-change listeners. It shows the mask,
     * removes base64 payloads, and adds the stored length of the other tab's content
     * (previewContent when tab 0 is selected, editorContent otherwise) to pick a path. With limit
     * 400000: 350000 filtered chars plus a 60000-char other tab is 410000, so tags are stripped
     * and showTruncatedContent runs; 350000 plus 10000 goes to showContent unchanged.
     */
    private void applyContent(String html) {

        progressMask.showOnMainThread();

        String splitHtml = filterBase64Images(html);

        int editorTextLength = isMainTabSelected() ? previewContent.length() : editorContent.length();
        if ((splitHtml.length() + editorTextLength) > maxInputCount) {
            String strippedHtml = stripHtml(splitHtml);
            // Posted with runOnUiThread because this method runs off the main thread and both show
            // methods touch views.
            runOnUiThread(() -> {
                showTruncatedContent(strippedHtml);
            });
        } else {
            runOnUiThread(() -> {
                showContent(splitHtml);
            });
        }
    }
    /**
     * Tints the icon with the theme's colorPrimary at 20% alpha when active and sets the
     * background to 0 (fully transparent) otherwise. Each call therefore fully decides the icon's
     * look, whatever it was before.
     */
    private void updateIconState(ImageView icon, boolean active) {
        if (active) {
            int colorPrimary = Utilities.getThemeColor(HtmlEditorNewActivity.this, androidx.appcompat.R.attr.colorPrimary);
            float alpha = 0.2f; // 透明度：数字越小越淡
            icon.setBackgroundColor(Utilities.withAlpha(colorPrimary, alpha));
        } else {
            icon.setBackgroundColor(0);
        }
    }

    /**
     * List.indexOf compares with equals, so an icon is active only when its exact, case-sensitive
     * Type name such as "BOLD" appears as a whole entry in the comma-split state list.
     */
    private void updateToolbarState(List<String> states) {
        // 工具栏图标高亮  并根据状态更新工具栏显示
        boolean bold = states.indexOf(RichEditor.Type.BOLD.name()) >= 0;
        updateIconState(boldIcon, bold);

        boolean italic = states.indexOf(RichEditor.Type.ITALIC.name()) >= 0;
        updateIconState(italicIcon, italic);

        boolean strikethrough = states.indexOf(RichEditor.Type.STRIKETHROUGH.name()) >= 0;
        updateIconState(strikeIcon, strikethrough);

        boolean underline = states.indexOf(RichEditor.Type.UNDERLINE.name()) >= 0;
        updateIconState(underlineIcon, underline);

        boolean unorderedList = states.indexOf(RichEditor.Type.UNORDEREDLIST.name()) >= 0;
        updateIconState(unorderedListIcon, unorderedList);

        boolean orderedList = states.indexOf(RichEditor.Type.ORDEREDLIST.name()) >= 0;
        updateIconState(orderedListIcon, orderedList);

        boolean justifycenter = states.indexOf(RichEditor.Type.JUSTIFYCENTER.name()) >= 0;
        updateIconState(alignCenterIcon, justifycenter);

        boolean justifyleft = states.indexOf(RichEditor.Type.JUSTIFYLEFT.name()) >= 0;
        updateIconState(alignLeftIcon, justifyleft);

        boolean justifyright = states.indexOf(RichEditor.Type.JUSTIFYRIGHT.name()) >= 0;
        updateIconState(alignRightIcon, justifyright);

        boolean h1 = states.indexOf(RichEditor.Type.H1.name()) >= 0;
        updateIconState(heading1Icon, h1);

        boolean h2 = states.indexOf(RichEditor.Type.H2.name()) >= 0;
        updateIconState(heading2Icon, h2);

        boolean h3 = states.indexOf(RichEditor.Type.H3.name()) >= 0;
        updateIconState(heading3Icon, h3);

        // 同样检查 “HIGHLIGHT”
        boolean highlight = states.indexOf("HIGHLIGHT") >= 0;
        updateIconState(highlightIcon, highlight);

        // Only the first entry containing TEXTCOLOR is used. An entry without a parenthesised list
        // of exactly three parts stops the loop, and then the five color icons keep whatever tint
        // they had before.
        for (String state : states) {
            if (state.indexOf("TEXTCOLOR") <= -1) {
                continue;
            }
            String content = "";
            int left = state.indexOf("(");
            if (left > -1) {
                int right = state.indexOf(")");
                if ((right > -1) && (right > left)) {
                    content = state.substring(left + 1, right);
                }
            }
            if (content.isEmpty()) {
                break;
            }
            String[] num = content.split(",");
            if (!(num.length == 3)) {
                break;
            }
            // Integer.parseInt throws NumberFormatException for a non-numeric part, and nothing
            // here catches it. Each channel is masked to its low 8 bits and packed with full
            // alpha: (255, 0, 0) gives 0xFFFF0000, which equals Color.RED, so only the red icon is
            // tinted.
            int r = Integer.parseInt(num[0].trim());
            int g = Integer.parseInt(num[1].trim());
            int b = Integer.parseInt(num[2].trim());
            int textColor = 0xFF000000 | ((r & 0xFF) << 16) | ((g & 0xFF) << 8) | (b & 0xFF);
            // 设置文字颜色的图标状态
            boolean active = Color.RED == textColor;
            updateIconState(redColorIcon, active);

            active = Color.BLUE == textColor;
            updateIconState(blueColorIcon, active);

            active = Color.GREEN == textColor;
            updateIconState(greenColorIcon, active);

            active = Color.BLACK == textColor;
            updateIconState(blackColorIcon, active);

            active = Color.WHITE == textColor;
            updateIconState(whiteColorIcon, active);
            // 一般只处理第一个命中的 textColor
            break;
        }
    }

    /**
     * Replaces only the bottom padding with the keyboard's inset height and keeps the other three
     * sides. The insets are returned unconsumed, so child views still receive them. When the
     * keyboard hides, the IME inset is 0 and the bottom padding becomes 0, not any earlier value.
     */
    public static WindowInsetsCompat applyImePadding(View v, WindowInsetsCompat insets) {
        Insets imeInsets = insets.getInsets(WindowInsetsCompat.Type.ime());

        // 动态修复底部 padding，让 UI 不被键盘遮挡
        v.setPadding(
                v.getPaddingLeft(),
                v.getPaddingTop(),
                v.getPaddingRight(),
                imeInsets.bottom
        );

        return insets;
    }

    /**
     * Needs the views bound first, because it writes to both editors and titleText. A null intent
     * finishes the activity. For ACTION_SHARED_MEMORY it copies whichever of the editor and
     * preview texts the holder has into both the fields and the editors, so the fields match what
     * is shown. A holder with no buffers finishes the activity before the title is set. Any other
     * or missing action loads no content and sets an empty title.
     */
    private void loadIntentData() {

        String title = "";

        Intent intent = getIntent();
        if (intent == null) {
            Logger.warn("HtmlEditorNewActivity", "onCreateContinue: intent is null.");
            finish();
            return;
        }
        String action = intent.getAction();
        this.action = action;

        // Null is mapped to "" because a switch on a null String throws NullPointerException.
        switch (action == null ? "" : action) {

            case "ACTION_SHARED_MEMORY": {
                title = intent.getStringExtra("EXTRA_TITLE");
                maxInputCount = intent.getIntExtra("EXTRA_MAX_INPUT_COUNT", maxInputCount);

                SharedMemoryHolder holder = SharedMemoryHolder.getInstance();
                if (!holder.isAvailable()) {
                    Logger.warn("HtmlEditorNewActivity", "loadDataAndUpdateUI: no buffers available.");
                    finish();
                    return;
                }
                if (holder.hasEditorText()) {
                    String result = holder.getEditorText().toString();
                    editorContent = result;
                    htmlEditor.setHtml(result);
                }
                if (holder.hasPreviewText()) {
                    String result = holder.getPreviewText().toString();
                    previewContent = result;
                    previewEditor.setHtml(result);
                }
            }
            break;

        }
        titleText.setText(title);
    }
    /**
     * Only loads the intent data, so it depends on onCreate having already bound htmlEditor,
     * previewEditor and titleText.
     */
    @Override
    public void onCreateContinue(Bundle savedInstanceState) {
        loadIntentData();
    }

    /**
     * The transition override comes right after finish, so the close uses slide_in_bottom and
     * slide_in_top instead of the default animation.
     */
    private void closeActivity() {
        finish();
        overridePendingTransition(R.anim.slide_in_bottom, R.anim.slide_in_top);
    }

    /**
     * Back never just finishes here: it always goes through returnResult, so both texts reach
     * SharedMemoryHolder first.
     */
    @Override
    public void onNewBackPressed() {
        returnResult();
    }

    /**
     * Writes both stored fields into the shared holder, then sets RESULT_OK with an intent that
     * carries only the ACTION_SHARED_MEMORY action, so the caller has to read the texts from the
     * holder. The stored fields are returned, not a fresh getHtml() from the editors.
     */
    private void returnResult() {

        SharedMemoryHolder holder = SharedMemoryHolder.getInstance();

        holder.setEditorText(editorContent);
        holder.setPreviewText(previewContent);

        Intent intent = new Intent();
        intent.setAction("ACTION_SHARED_MEMORY");
        setResult(Activity.RESULT_OK, intent);
        closeActivity();
    }
    /**
     * Wired to the save button, which is visible only while the preview tab is selected. The pick
     * comes back to the launcher callback in onCreate, which appends it to previewContent.
     */
    public final void openMaterials(View v) {
        Intent intent = new Intent(HtmlEditorNewActivity.this, MaterialsActivity.class);
        intent.setAction("ACTION_SELECT");
        launcher.launch(intent);
    }
    /**
     * Hands the HTML of the selected editor to another app.
     */
    public final void onExportClick(View v) {
        // Sends the editor's live getHtml() output rather than editorContent or previewContent;
        // the chooser gets a null title.
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/html");
        intent.putExtra(Intent.EXTRA_TEXT, getCurrentEditor().getHtml());
        startActivity(Intent.createChooser(intent, null));
    }
    public final void onOrderedListClick(View v){getCurrentEditor().setNumbers();}
    public final void onStrikeClick(View v) {getCurrentEditor().setStrikeThrough();}
    public final void onRedoClick(View v){getCurrentEditor().redo();};
    public final void onHelpClick(View v){
        new HelpBottomDialog().setContent(getString(R.string.html_editor_help)).show(getSupportFragmentManager(), "HtmlEditor");
    }
    public final void onUnderlineClick(View v){getCurrentEditor().setUnderline();}
    public final void onHeading1Click(View v){getCurrentEditor().setHeading(1);}
    public final void onHeading2Click(View v){getCurrentEditor().setHeading(2);}
    public final void onHeading3Click(View v){getCurrentEditor().setHeading(3);}
    /**
     * Highlight is a yellow text background; updateToolbarState tints the highlight icon when the
     * editor reports a HIGHLIGHT entry.
     */
    public final void onHighlightClick(View v){getCurrentEditor().setTextBackgroundColor(Color.YELLOW);}
    public final void onBlackColorClick(View v){getCurrentEditor().setTextColor(Color.BLACK);}
    /**
     * Offers the seven HTML font sizes for the selected editor.
     */
    public final void onFontClick(View v){
        // The which value is 0-based, so tapping "4" gives which = 3 and setFontSize(4); the list
        // order keeps each label equal to the size it sets.
        String[] sizes = {"1", "2", "3", "4", "5", "6", "7"};
        new AlertDialog.Builder(this)
                .setItems(sizes, (dialog, which) -> getCurrentEditor().setFontSize(which + 1))
                .show();
    }

    public final void onWhiteColorClick(View v){getCurrentEditor().setTextColor(Color.WHITE);}
    public final void onRedColorClick(View v){getCurrentEditor().setTextColor(Color.RED);}
    public final void onBlueColorClick(View v){getCurrentEditor().setTextColor(Color.BLUE);}
    public final void onGreenColorClick(View v){getCurrentEditor().setTextColor(Color.GREEN);}

    /**
     * Only the root view's background changes; the editor text colors set in onCreate stay as they
     * are. Each tap flips isNightMode, applying theme_quiet when leaving night mode and
     * bg_theme_quiet when entering it.
     */
    public final void onThemeClick(View v){
        if (isNightMode) {
            isNightMode = false;
            int color = ContextCompat.getColor(this, R.color.colorWithoutTransparent_theme_quiet);
            binding.getRoot().setBackgroundColor(color);
        } else {
            isNightMode = true;
            int color = ContextCompat.getColor(this, R.color.colorWithoutTransparent_bg_theme_quiet);
            binding.getRoot().setBackgroundColor(color);
        }
    }

    public final void onBoldClick(View v){getCurrentEditor().setBold();}
    public final void onItalicClick(View v){getCurrentEditor().setItalic();}
    public final void onAlignLeftClick(View v){getCurrentEditor().setAlignLeft();}
    public final void onAlignCenterClick(View v){getCurrentEditor().setAlignCenter();}
    public final void onAlignRightClick(View v){getCurrentEditor().setAlignRight();}
    public final void onUnorderedListClick(View v){getCurrentEditor().setBullets();}

    /**
     * Every toolbar handler goes through here, so formatting goes to the editor of the tab
     * selected at the moment of the click.
     */
    public final RichEditor getCurrentEditor() {
        if (isMainTabSelected()) {
            // 返回当前编辑器实例
            return htmlEditor;
        } else {
            return previewEditor;
        }
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 使用 ViewBinding 加载布局
        binding = ActivityHtmlEditorNewBinding.inflate(getLayoutInflater());
        progressMask = binding.progressMask;
        // The mask starts hidden; applyContent and the blocked-page reload show it while they
        // work.
        progressMask.hideOnMainThread();

        saveButton = binding.saveButton;
        // Hidden at first because the edit tab is selected below; the tab listener shows it only
        // for the preview tab.
        saveButton.setVisibility(View.INVISIBLE);
        saveButton.setOnClickListener(this::openMaterials);

        backIcon = binding.alignLeftIcon;
        backIcon.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                handleBack();
            }
        });
        titleText = binding.titleText;

        htmlEditor = binding.htmlEditor;
        htmlEditor.setEditorFontColor(Utilities.getThemeColor(HtmlEditorNewActivity.this, R.attr.colorOnSurface));
        htmlEditor.setPlaceholder(getResources().getString(R.string.strFilterWordHtmlHint));
        htmlEditor.setBackgroundColor(Color.TRANSPARENT);
        htmlEditor.setOnTextChangeListener(new RichEditor.OnTextChangeListener() {
            private void postContent(String text) {
                applyContent(text);
            }
            @Override
            public void onTextChange(String text) {
                if (text != null) {
                    Logger.debug("HtmlEditorNewActivity", "onTextChange: text.length() = " + text.length());
                    Logger.debug("HtmlEditorNewActivity", "onTextChange: _maxInputBytes = " + maxInputCount);
                    // When the editor reports "about:blank#blocked", it reloads the bundled editor
                    // page and puts editorContent back. The editor then shows its last stored
                    // HTML, and the error string is never stored as content.
                    if (text.equals("about:blank#blocked")) {
                        progressMask.showOnMainThread();
                        htmlEditor.loadUrl("file:///android_asset/html_editor.html");
                        htmlEditor.setHtml(editorContent);
                        progressMask.hideOnMainThread();
                        return;
                    }
                    // Over-limit text is not stored here; the background path filters it and
                    // stores the result in showContent or showTruncatedContent. Text within the
                    // limit is stored trimmed without setHtml, because the editor already shows
                    // it.
                    if (text.length() > maxInputCount) {
                        // 内容过长时在后台过滤并裁剪
                        BackgroundExecutor.getInstance().execute(()
                                -> postContent(text));
                    } else {
                        editorContent = text.trim();;
                    }
                }
            }
        });
        htmlEditor.setOnDecorationChangeListener(new RichEditor.OnDecorationStateListener() {
            @Override
            public void onStateChangeListener(String text, List<RichEditor.Type> types) {
                // The types list is not used; the comma-split text alone drives the icons. An
                // empty string splits into one empty entry, which clears every format icon.
                List<String> states = Arrays.asList(text.split(","));
                Logger.debug("HtmlEditorNewActivity", "onStateChangeListener: states = " + states.toString());
                updateToolbarState(states);
            }});
        htmlEditor.setOnInitialLoadListener(new RichEditor.AfterInitialLoadListener() {
            @Override
            public void onAfterInitialLoad(boolean isReady) {
                // The toolbar stays hidden until an editor finishes its first load, so formatting
                // taps only reach a loaded page.
                toolbarScrollView.setVisibility(View.VISIBLE);
            }});

        previewEditor = binding.previewEditor;
        previewEditor.setEditorFontColor(Utilities.getThemeColor(HtmlEditorNewActivity.this, R.attr.colorOnSurface));
        previewEditor.setPlaceholder(getResources().getString(R.string.strFilterWordHtmlHint2));
        previewEditor.setBackgroundColor(Color.TRANSPARENT);
        // Starts invisible to match the edit tab being selected first.
        previewEditor.setVisibility(View.INVISIBLE);
        // Same handling as htmlEditor, but against previewContent, so each editor recovers and
        // stores only its own tab's text.
        previewEditor.setOnTextChangeListener(new RichEditor.OnTextChangeListener() {
            private void postContent(String text) {
                applyContent(text);
            }

            @Override
            public void onTextChange(String text) {
                if (text != null) {
                    Logger.debug("HtmlEditorNewActivity", "onTextChange: text.length() = " + text.length());
                    Logger.debug("HtmlEditorNewActivity", "onTextChange: _maxInputBytes = " + maxInputCount);
                    if (text.equals("about:blank#blocked")) {
                        progressMask.showOnMainThread();
                        previewEditor.loadUrl("file:///android_asset/html_editor.html");
                        previewEditor.setHtml(previewContent);
                        progressMask.hideOnMainThread();
                        return;
                    }
                    if (text.length() > maxInputCount) {
                        // 内容过长时在后台过滤并裁剪
                        BackgroundExecutor.getInstance().execute(
                                () -> postContent(text));
                    } else {
                        previewContent = text.trim();;
                    }
                }
            }
        });
        previewEditor.setOnDecorationChangeListener(new RichEditor.OnDecorationStateListener() {
            @Override
            public void onStateChangeListener(String text, List<RichEditor.Type> types) {
                List<String> states = Arrays.asList(text.split(","));
                Logger.debug("HtmlEditorNewActivity", "onStateChangeListener: states = " + states.toString());
                updateToolbarState(states);
            }
        });
        previewEditor.setOnInitialLoadListener(new RichEditor.AfterInitialLoadListener() {
            @Override
            public void onAfterInitialLoad(boolean isReady) {
                toolbarScrollView.setVisibility(View.VISIBLE);
            }
        });

        tabLayout = binding.tabLayout;
        // 添加选项卡选择监听器
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Tabs are switched only by visibility; both editors stay loaded with their
                // content.
                switch (tab.getPosition()) {
                    case 0:
                        // 切换到编辑模式
                        htmlEditor.setVisibility(View.VISIBLE);
                        previewEditor.setVisibility(View.INVISIBLE);
                        saveButton.setVisibility(View.INVISIBLE);
                        break;
                    case 1:
                        // 切换到预览模式
                        previewEditor.setVisibility(View.VISIBLE);
                        htmlEditor.setVisibility(View.INVISIBLE);
                        saveButton.setVisibility(View.VISIBLE);
                        break;
                }
            }
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {}
            @Override
            public void onTabReselected(TabLayout.Tab tab) {}
        });
        // Makes tab 0 the selected tab, which isMainTabSelected and getCurrentEditor depend on.
        tabLayout.getTabAt(0).select();

        toolbarScrollView = binding.toolbarScrollView;
        // Hidden until an editor's initial-load callback makes it visible.
        toolbarScrollView.setVisibility(View.INVISIBLE);

        exportIcon = binding.exportIcon;
        exportIcon.setOnClickListener(this::onExportClick);

        fontIcon = binding.fontIcon;
        fontIcon.setOnClickListener(this::onFontClick);


        // 按当前是否为深色模式初始化背景切换状态
        if (Utilities.isDarkMode(this)) {
            isNightMode = true;
        } else {
            isNightMode = false;
        }
        // Each toolbar field below is assigned a binding view and given its on...Click handler.
        // updateToolbarState tints these same fields, so the field a view is stored in decides
        // which editor state lights it up.
        themeIcon = binding.boldIcon;
        themeIcon.setOnClickListener(this::onThemeClick);

        boldIcon = binding.italicIcon;
        boldIcon.setOnClickListener(this::onBoldClick);

        italicIcon = binding.clearIcon;
        italicIcon.setOnClickListener(this::onItalicClick);

        alignLeftIcon = binding.previewIcon;
        alignLeftIcon.setOnClickListener(this::onAlignLeftClick);

        alignCenterIcon = binding.strikeIcon;
        alignCenterIcon.setOnClickListener(this::onAlignCenterClick);

        alignRightIcon = binding.sizeIcon;
        alignRightIcon.setOnClickListener(this::onAlignRightClick);

        unorderedListIcon = binding.underlineIcon;
        unorderedListIcon.setOnClickListener(this::onUnorderedListClick);

        orderedListIcon = binding.closeIcon;
        orderedListIcon.setOnClickListener(this::onOrderedListClick);

        strikeIcon = binding.moreIcon;
        strikeIcon.setOnClickListener(this::onStrikeClick);

        redoIcon = binding.undoIcon;
        redoIcon.setOnClickListener(this::onRedoClick);

        helpIcon = binding.helpIcon;
        helpIcon.setOnClickListener(this::onHelpClick);

        underlineIcon = binding.shareIcon;
        underlineIcon.setOnClickListener(this::onUnderlineClick);

        heading1Icon = binding.insertImageIcon;
        heading1Icon.setOnClickListener(this::onHeading1Click);

        heading2Icon = binding.insertTableIcon;
        heading2Icon.setOnClickListener(this::onHeading2Click);

        heading3Icon = binding.colorIcon;
        heading3Icon.setOnClickListener(this::onHeading3Click);

        highlightIcon = binding.redoIcon;
        highlightIcon.setOnClickListener(this::onHighlightClick);

        blackColorIcon = binding.alignCenterIcon;
        blackColorIcon.setOnClickListener(this::onBlackColorClick);

        whiteColorIcon = binding.linkIcon;
        whiteColorIcon.setOnClickListener(this::onWhiteColorClick);

        redColorIcon = binding.quoteIcon;
        redColorIcon.setOnClickListener(this::onRedColorClick);

        blueColorIcon = binding.alignRightIcon;
        blueColorIcon.setOnClickListener(this::onBlueColorClick);

        greenColorIcon = binding.listIcon;
        greenColorIcon.setOnClickListener(this::onGreenColorClick);

        // 启动 MaterialsActivity 并接收选择结果
        launcher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                new ActivityResultCallback<ActivityResult>() {
                    @Override
                    public void onActivityResult(ActivityResult result) {
                        // Only an OK result with a non-null intent whose action is ACTION_SELECT
                        // is handled; anything else leaves the preview unchanged.
                        if (result.getResultCode() == Activity.RESULT_OK) {
                            Intent data = result.getData();
                            if (data == null) {
                                return;
                            }
                            // 获取 action
                            String action = data.getAction();
                            if (TextUtils.isEmpty(action)) {
                                return;
                            }
                            switch (action) {
                                case "ACTION_SELECT":
                                    StringBuilder sb = new StringBuilder();
                                    // EXTRA_SELECTED picks the source. 1 to 4 read the selected
                                    // poems and 5 to 17 read the selected word items. 0, which is
                                    // the default when the extra is missing, and any other value
                                    // return with nothing appended. For example, type 7 appends
                                    // each word item's toHtml() output in list order.
                                    int type = data.getIntExtra("EXTRA_SELECTED", 0);
                                    switch (type) {
                                        case 1:
                                        case 2:
                                        case 3:
                                        case 4:
                                            List<TangShiActivity.Poem> poemList = com.selnoza.supermemory.java.ui.main.home.TangShiActivity.getSelectedPoems();
                                            for (int i = 0; i < poemList.size(); ++i) {
                                                com.selnoza.supermemory.java.ui.main.home.TangShiActivity.Poem poem = poemList.get(i);
                                                // Each poem adds its toHtml() output followed
                                                // directly by getContent().
                                                sb.append(poem.toHtml() + poem.getContent());
                                            }
                                            break;
                                        case 5:
                                        case 6:
                                        case 7:
                                        case 8:
                                        case 9:
                                        case 10:
                                        case 11:
                                        case 12:
                                        case 13:
                                        case 14:
                                        case 15:
                                        case 16:
                                        case 17:
                                            List<VocabularyViewActivity.WordItem> wordItemList = VocabularyViewActivity.getSelectedItems();
                                            for (int i = 0; i < wordItemList.size(); ++i) {
                                                VocabularyViewActivity.WordItem wi = wordItemList.get(i);
                                                sb.append(wi.toHtml());
                                            }
                                            break;
                                        default:
                                            return;
                                    }
                                    // Appends only when something was built. The result goes after
                                    // the existing preview HTML, and the whole string is reloaded
                                    // into previewEditor whichever tab is selected.
                                    if (sb.length() > 0) {
                                        previewContent = previewContent + sb.toString();
                                        previewEditor.setHtml(previewContent);
                                    }
                                    break;
                                default: {
                                    break;
                                }
                            }
                        }
                    }
                });
        // 放到 setContentView 之前
        bannerView = binding.bannerTimer;
        // The returned handle is kept so onDestroy can release the banner.
        adHandle = BannerAdHelper.postBannerAd(this, binding.getRoot(), bannerView, "YOUR_BANNER_AD_SLOT_ID");

        String brand = Build.BRAND;
        // The IME padding listener is installed only when the device brand contains "redmi" in any
        // letter case; on other devices the decor view keeps its default inset handling.
        if (brand != null && brand.toLowerCase().contains("redmi")) {
            View decorView = getWindow().getDecorView();
            ViewCompat.setOnApplyWindowInsetsListener(decorView, (v, insets) -> {
                return applyImePadding(v, insets);
            });
        }
        // The binding root is attached only now, after all listeners, the launcher and the banner
        // are set up.
        setContentView(binding.getRoot());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the banner with the handle and view saved in onCreate, after super.onDestroy
        // has run.
        BannerAdHelper.release(adHandle, bannerView);
    }
}
