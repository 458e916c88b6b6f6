/*
 * Hosts two rich-text HtmlEditor panes behind a two-tab TabLayout, with tab 0 showing the primary
 * editor and tab 1 the secondary one. A single formatting toolbar acts on whichever editor is
 * visible. When launched with ACTION_SHARED_MEMORY, the panes start from the first and second
 * ClipboardHelper buffers. Leaving the screen writes primaryHtml and secondaryHtml back into those
 * buffers and returns RESULT_OK. Edits up to maxInputBytes characters are stored directly; longer
 * ones go to a background thread that strips base64 image data and, if both panes together still
 * exceed the limit, flattens the text to one paragraph and cuts it.
 */
package com.selnoza.supermemory.common;

import android.content.Intent;
import android.graphics.Color;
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
import androidx.core.content.ContextCompat;

import com.google.android.material.tabs.TabLayout;
import com.selnoza.HtmlEditor.HtmlEditor;
import com.selnoza.supermemory.R;
import com.selnoza.supermemory.ad.AdManager;
import com.selnoza.supermemory.ad.BannerTimerView;
import com.selnoza.supermemory.databinding.ActivityHtmlEditorNewBinding;
import com.selnoza.supermemory.ui.main.home.MaterialsActivity;
import com.selnoza.supermemory.ui.main.home.TangShiActivity;
import com.selnoza.supermemory.ui.main.home.VocabularyViewActivity;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import AppLogger.AppUtils;
import app.util.BackgroundExecutor;
import AppLogger.ClipboardHelper;
import app.util.Logger;

import session.ClickListener;
import session.ToastUtils;

import adsupport.AdHandle;

public class HtmlEditorNewActivity extends BaseActivity
{
  public BannerTimerView bannerView;
  public AdHandle adHandle;
  public String actionName = null;

  /**
   * Limit on characters, compared with String.length() of editor text. It is 400000 unless the
   * launching intent's EXTRA_MAX_INPUT_COUNT overrides it in loadIntentData.
   */
  public int maxInputBytes = 400000;
  public ActivityHtmlEditorNewBinding binding = null;
  public ProgressMask progressMask = null;
  public TabLayout tabLayout = null;
  public HtmlEditor primaryEditor = null;
  public HtmlEditor secondaryEditor = null;
  public Button selectButton = null;
  public ImageView backButton = null;
  public TextView titleText = null;
  public ViewGroup loadingContainer = null;
  public ImageView undoButton = null;
  public ImageView boldButton;
  public ImageView italicButton;
  public ImageView justifyLeftButton;
  public ImageView justifyCenterButton;
  public ImageView justifyRightButton;
  public ImageView orderedListButton;
  public ImageView unorderedListButton;
  public ImageView strikethroughButton;
  public ImageView italicToolbarButtonA;
  public ImageView formatButtonB;
  public ImageView underlineButton;
  public ImageView heading1Button;
  public ImageView heading2Button;
  public ImageView heading3Button;
  public ImageView highlightButton;
  public ImageView blackColorButton;
  public ImageView whiteColorButton;
  public ImageView redColorButton;
  public ImageView blueColorButton;
  public ImageView greenColorButton;
  public ImageView redoButton = null;
  public ImageView nightModeButton;
  /**
   * Tracks which background onNightModeClick last applied. It is seeded from AppUtils.isNightMode
   * in onCreate and flipped on each click.
   */
  public boolean _isNightMode = false;
  public ActivityResultLauncher<Intent> _selectLauncher = null;
  /**
   * Last known HTML of each pane. The text listeners, applyShortHtml, applyTruncatedHtml,
   * loadIntentData and the material picker all write these, and saveAndClose copies them into the
   * ClipboardHelper buffers.
   */
  public String primaryHtml = "";
  public String secondaryHtml = "";
  /**
   * Tab position 0 is the primary pane; every choice between the two editors and the two HTML
   * strings depends on this check.
   */
  public final boolean isPrimaryTabSelected()
  {
    return tabLayout.getSelectedTabPosition() == 0;
  }

  @Override
  public void onCreateContinue(Bundle savedInstanceState)
  {
    loadIntentData();
  }

  /**
   * Must run after onCreate has bound the editors and titleText, since it writes into them. With
   * ACTION_SHARED_MEMORY the activity finishes at once if ClipboardHelper holds no buffers.
   * Otherwise each buffer that exists seeds its pane and its HTML string, and a missing buffer
   * leaves that pane empty.
   */
  public final void loadIntentData()
  {
    Intent intent = getIntent();
    if (intent == null) {
      Logger.warn("HtmlEditorNewActivity", "onCreateContinue: intent is null.");
      finish();
      return;
    }

    actionName = intent.getAction();
    String title;
    // An intent without an action falls to default, like any other action.
    switch (actionName == null ? "" : actionName) {
      case "ACTION_SHARED_MEMORY":
        title = intent.getStringExtra("EXTRA_TITLE");
        // Keeps the current limit when the extra is absent.
        maxInputBytes = intent.getIntExtra("EXTRA_MAX_INPUT_COUNT",
          maxInputBytes);

        ClipboardHelper clipboardHelper = ClipboardHelper.getInstance();
        if (!clipboardHelper.hasBuffers()) {
          Logger.warn("HtmlEditorNewActivity", "loadDataAndUpdateUI: no buffers available.");
          finish();
          return;
        }
        if (clipboardHelper.hasFirstBuffer()) {
          primaryHtml = clipboardHelper.getFirstBuffer().toString();
          primaryEditor.setHtml(primaryHtml);
        }
        if (clipboardHelper.hasSecondBuffer()) {
          secondaryHtml = clipboardHelper.getSecondBuffer().toString();
          secondaryEditor.setHtml(secondaryHtml);
        }
        break;
      default:
        title = "";
        break;
    }

    titleText.setText(title);
  }

  public final void closeWithTransition()
  {
    // overridePendingTransition is called after finish so the given closing animation replaces the
    // default one.
    finish();
    overridePendingTransition(R.anim.hold_in_anim, R.anim.push_bottom_out_anim);
  }

  /**
   * Runs on the UI thread after onEditorTextChanged found the stripped HTML within the limit. It
   * puts that HTML into whichever tab is selected now and hides the mask that onEditorTextChanged
   * showed.
   */
  private void applyShortHtml(String inputHtml)
  {
    String removedBase64Images  = inputHtml;
    ToastUtils.show(this,
      this.getResources().getString(2132017900), 8000);
    if (isPrimaryTabSelected()) {
      primaryHtml = removedBase64Images;
      primaryEditor.setHtml(removedBase64Images);
    } else {
      secondaryHtml = removedBase64Images;
      secondaryEditor.setHtml(removedBase64Images);
    }
    progressMask.hide();
  }

  /**
   * Receives the tag-free paragraph from onEditorTextChanged, and only this paragraph's own length
   * is compared with the limit. With maxInputBytes 400000, a 400500-char paragraph keeps its first
   * 400000 chars and shows one toast, while a shorter one is kept whole and shows the other toast.
   */
  private void applyTruncatedHtml(String inputHtml)
  {
    String htmlPlainParagraph = inputHtml;
    int size = htmlPlainParagraph.length();
    if (size > maxInputBytes) {
      htmlPlainParagraph = htmlPlainParagraph.substring(0, maxInputBytes);
      ToastUtils.show(this,
        this.getResources().getString(2132017902), 8000);
    } else {
      ToastUtils.show(this,
        this.getResources().getString(2132017901), 8000);
    }

    if (isPrimaryTabSelected()) {
      primaryHtml = htmlPlainParagraph;
      primaryEditor.setHtml(htmlPlainParagraph);
    } else {
      secondaryHtml = htmlPlainParagraph;
      secondaryEditor.setHtml(htmlPlainParagraph);
    }

    progressMask.hide();
  }

  /**
   * Highlights each toolbar button whose FormatState name appears as a whole element of states and
   * clears the others, so the toolbar mirrors the format reported by whichever editor called.
   */
  public final void updateToolbarState(List<String> states)
  {
    boolean ret;

    ret = states.indexOf(HtmlEditor.FormatState.BOLD.name()) >= 0;
    setToggleBackground(boldButton, ret);

    ret = states.indexOf(HtmlEditor.FormatState.ITALIC.name()) >= 0;
    setToggleBackground(italicButton, ret);

    ret = states.indexOf(HtmlEditor.FormatState.STRIKETHROUGH.name()) >= 0;
    setToggleBackground(strikethroughButton, ret);

    ret = states.indexOf(HtmlEditor.FormatState.UNDERLINE.name()) >= 0;
    setToggleBackground(underlineButton, ret);

    ret = states.indexOf(HtmlEditor.FormatState.UNORDEREDLIST.name()) >= 0;
    setToggleBackground(unorderedListButton, ret);

    ret = states.indexOf(HtmlEditor.FormatState.ORDEREDLIST.name()) >= 0;
    setToggleBackground(orderedListButton, ret);

    ret = states.indexOf(HtmlEditor.FormatState.JUSTIFYCENTER.name()) >= 0;
    setToggleBackground(justifyCenterButton, ret);

    ret = states.indexOf(HtmlEditor.FormatState.JUSTIFYLEFT.name()) >= 0;
    setToggleBackground(justifyLeftButton, ret);

    ret = states.indexOf(HtmlEditor.FormatState.JUSTIFYRIGHT.name()) >= 0;
    setToggleBackground(justifyRightButton, ret);

    ret = states.indexOf(HtmlEditor.FormatState.H1.name()) >= 0;
    setToggleBackground(heading1Button, ret);

    ret = states.indexOf(HtmlEditor.FormatState.H2.name()) >= 0;
    setToggleBackground(heading2Button, ret);

    ret = states.indexOf(HtmlEditor.FormatState.H3.name()) >= 0;
    setToggleBackground(heading3Button, ret);

    ret = states.indexOf(HtmlEditor.FormatState.HIGHLIGHT.name()) >= 0;
    setToggleBackground(highlightButton, ret);

    // Only the first state containing the upper-case TEXTCOLOR name is parsed, because the break
    // ends the loop after it. With no such state, or one without three parts in parentheses, the
    // five color buttons keep their previous backgrounds.
    for (String state : states) {
      // textColor:rgb(0, 255, 0) => #00FF00
      if (state.indexOf(HtmlEditor.FormatState.TEXTCOLOR.name()) > -1) {
        int start = state.indexOf("(");
        int end = state.indexOf(")");
        if (start > -1 && end > -1 && end > start) {
          String colorStr = state.substring(start + 1, end);
          String[] colorParts = colorStr.split(",");
          if (colorParts.length == 3) {
            int r = Integer.parseInt(colorParts[0].trim());
            int g = Integer.parseInt(colorParts[1].trim());
            int b = Integer.parseInt(colorParts[2].trim());
            // Each channel is masked to 8 bits and packed with full alpha. For example, rgb(255,
            // 0, 0) gives 0xFFFF0000, which equals Color.RED, so only the red button lights. A
            // color matching none of the five clears all of them.
            int color = 0xFF000000 | ((r & 0xFF) << 16) | ((g & 0xFF) << 8) | (b & 0xFF);

            ret = Color.RED == color;
            setToggleBackground(redColorButton, ret);

            ret = Color.BLUE == color;
            setToggleBackground(blueColorButton, ret);

            ret = Color.GREEN == color;
            setToggleBackground(greenColorButton, ret);

            ret = Color.BLACK == color;
            setToggleBackground(blackColorButton, ret);

            ret = Color.WHITE == color;
            setToggleBackground(whiteColorButton, ret);
          }
        }
        break;
      }
    }
  }

  @Override
  public void onBackPressed()
  {
    saveAndClose();
  }

  /**
   * Both back paths end here. The buffers are written first and setResult comes before finish, so
   * the caller receives RESULT_OK with ACTION_SHARED_MEMORY after the buffers already hold the
   * edited HTML.
   */
  public final void saveAndClose()
  {
    ClipboardHelper clipboardHelper = ClipboardHelper.getInstance();
    clipboardHelper.setFirstBuffer(primaryHtml);
    clipboardHelper.setSecondBuffer(secondaryHtml);

    Intent returnIntent = new Intent();
    returnIntent.setAction("ACTION_SHARED_MEMORY");
    setResult(RESULT_OK, returnIntent);

    closeWithTransition();
  }

  /**
   * Removes every run from < to the next >, then wraps what is left in one p element. For example,
   * "  <b>a</b><br>b " is trimmed, becomes "ab", and returns "<p>ab</p>". Null or empty input
   * returns an empty string without the wrapper.
   */
  public final String toPlainParagraph(String html)
  {
    if (TextUtils.isEmpty(html)) {
      return "";
    }

    html = html.trim();
    // Entities such as &amp; are left as they are; only text between < and > goes.
    html = html.replaceAll("<[^>]+>", "");
    html = "<p>" + html + "</p>";

    return html;
  }

  /**
   * Each match removes only its captured base64 payload, and String.replace removes every copy of
   * it. So src="data:image/png;base64,AAAA" becomes src="data:image/png;base64," and the rest of
   * the tag stays. Matching runs on the original text while the replacements build up in mine. On
   * an exception the error is logged and the partly stripped string is returned.
   */
  public final String stripBase64Images(String text)
  {
    String mine;
    if (TextUtils.isEmpty(text)) {
      return "";
    }
    mine = text;
    try {
      String pattern = "data:image/.+?\\s*;\\s*base64,\\s*([0-9a-zA-Z\\+/=]+)";
      Pattern r = Pattern.compile(pattern);
      Matcher m = r.matcher(text);
      while(m.find()){
        mine = mine.replace(m.group(1), "");
      }
    } catch (Exception e) {
      Logger.error("HtmlEditorNewActivity",
        "filterBase64ImagesOut: failed", e);
    }
    return mine;
  }

  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    // The binding is inflated first and its views are configured before setContentView at the end
    // of this method.
    super.onCreate(savedInstanceState);
    binding = ActivityHtmlEditorNewBinding.inflate(getLayoutInflater());
    progressMask = binding.progressMask;
    // The mask stays hidden until a long edit or an editor reload shows it.
    progressMask.hide();

    selectButton = binding.selectButton;
    // Hidden while tab 0 is selected; the tab listener shows it only for tab 1.
    selectButton.setVisibility(View.INVISIBLE);
    selectButton.setOnClickListener(this::openMaterials);

    backButton = binding.backButton;
    backButton.setOnClickListener(new ClickListener() {
      @Override
      public void onClicked(View view)
      {
        goBack();
      }
    });

    titleText = binding.titleText;
    primaryEditor = binding.primaryEditor;
    primaryEditor.setEditorFontColor(AppUtils.resolveColorAttr(this, 2130968584));
    primaryEditor.setPlaceholder(getResources().getString(R.string.html_content));
    primaryEditor.setBackgroundColor(Color.TRANSPARENT);
    primaryEditor.setOnTextChangeListener(new HtmlEditor.OnTextChangeListener() {
      @Override
      public void onTextChange(String text)
      {
        if (text == null) {
          return;
        }

        Logger.debug("HtmlEditorNewActivity", "onTextChange: text.length() = " + text.length());
        Logger.debug("HtmlEditorNewActivity", "onTextChange: _maxInputBytes = " + maxInputBytes);
        // When the editor reports this blocked-URL string, the editor page is reloaded from the
        // asset and the saved primaryHtml is restored into it, leaving primaryHtml itself
        // unchanged.
        if (text.equals("about:blank#blocked")) {
          progressMask.show();
          primaryEditor.loadUrl("file:///android_asset/html_editor.html");
          primaryEditor.setHtml(primaryHtml);
          progressMask.hide();
          return;
        }

        // Text longer than the limit is not stored here. Instead, onEditorTextChanged runs off the
        // UI thread and later writes a reduced version into the pane of the tab selected at that
        // time.
        if (text.length() > maxInputBytes) {
          BackgroundExecutor.getInstance().execute(() -> forwardText(text));
        } else {
          primaryHtml = text.trim();
        }
      }

      private void forwardText(String text)
      {
        onEditorTextChanged(text);
      }
    });

    primaryEditor.setOnStateChangeListener(new HtmlEditor.OnStateChangeListener() {
      @Override
      public void onStateChange(List<String> states)
      {
        Logger.debug("HtmlEditorNewActivity",
          "onStateChangeListener: states = " + states.toString());
        updateToolbarState(states);
      }
    });

    primaryEditor.setOnInitialLoadListener(new HtmlEditor.OnInitialLoadListener() {
      @Override
      public void onInitialLoad()
      {
        loadingContainer.setVisibility(View.VISIBLE);
      }
    });

    secondaryEditor = binding.secondaryEditor;
    secondaryEditor.setEditorFontColor(AppUtils.resolveColorAttr(this, 2130968584));
    secondaryEditor.setPlaceholder(getResources().getString(2132018292));
    secondaryEditor.setBackgroundColor(Color.TRANSPARENT);
    // Starts hidden because tab 0 is selected further down.
    secondaryEditor.setVisibility(View.INVISIBLE);
    secondaryEditor.setOnTextChangeListener(new HtmlEditor.OnTextChangeListener() {
      @Override
      public void onTextChange(String text)
      {
        if (text == null) {
          return;
        }

        Logger.debug("HtmlEditorNewActivity", "onTextChange: text.length() = " + text.length());
        Logger.debug("HtmlEditorNewActivity", "onTextChange: _maxInputBytes = " + maxInputBytes);
        // Same recovery as in the primary listener, restoring secondaryHtml instead.
        if (text.equals("about:blank#blocked")) {
          progressMask.show();
          secondaryEditor.loadUrl("file:///android_asset/html_editor.html");
          secondaryEditor.setHtml(secondaryHtml);
          progressMask.hide();
          return;
        }

        if (text.length() > maxInputBytes) {
          BackgroundExecutor.getInstance().execute(() -> forwardText(text));
        } else {
          secondaryHtml = text.trim();
        }
      }

      private void forwardText(String text)
      {
        onEditorTextChanged(text);
      }
    });

    secondaryEditor.setOnStateChangeListener(new HtmlEditor.OnStateChangeListener() {
      @Override
      public void onStateChange(List<String> states)
      {
        Logger.debug("HtmlEditorNewActivity",
          "onStateChangeListener: states = " + states.toString());
        updateToolbarState(states);
      }
    });

    secondaryEditor.setOnInitialLoadListener(new HtmlEditor.OnInitialLoadListener() {
      @Override
      public void onInitialLoad()
      {
        loadingContainer.setVisibility(View.VISIBLE);
      }
    });

    tabLayout = binding.tabLayout;
    tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
      @Override
      public void onTabSelected(TabLayout.Tab tab)
      {
        // Shows the chosen tab's editor and hides the other one; the select button is visible only
        // for tab 1.
        switch (tab.getPosition()) {
          case 0:
            primaryEditor.setVisibility(View.VISIBLE);
            secondaryEditor.setVisibility(View.INVISIBLE);
            selectButton.setVisibility(View.INVISIBLE);
            break;
          case 1:
            secondaryEditor.setVisibility(View.VISIBLE);
            primaryEditor.setVisibility(View.INVISIBLE);
            selectButton.setVisibility(View.VISIBLE);
            break;
        }
      }
      @Override
      public void onTabUnselected(TabLayout.Tab tab) {

      }
      @Override
      public void onTabReselected(TabLayout.Tab tab) {

      }
    });

    // Puts tab 0 in the selected state, so isPrimaryTabSelected is true until the user switches
    // tabs.
    tabLayout.getTabAt(0).select();

    loadingContainer = binding.loadingContainer;
    loadingContainer.setVisibility(View.INVISIBLE);

    undoButton = binding.undoButton;
    undoButton.setOnClickListener(this::onUndoClick);

    redoButton = binding.redoButton;
    redoButton.setOnClickListener(this::onRedoClick);

    _isNightMode = AppUtils.isNightMode(this);
    nightModeButton = binding.nightModeButton;
    nightModeButton.setOnClickListener(this::onNightModeClick);

    boldButton = binding.boldButton;
    boldButton.setOnClickListener(this::onBoldClick);

    italicButton = binding.italicButton;
    italicButton.setOnClickListener(this::onItalicToggleClick);

    justifyLeftButton = binding.justifyLeftButton;
    justifyLeftButton.setOnClickListener(this::onJustifyLeftClick);

    justifyCenterButton = binding.justifyCenterButton;
    justifyCenterButton.setOnClickListener(this::onJustifyCenterClick);

    justifyRightButton = binding.justifyRightButton;
    justifyRightButton.setOnClickListener(this::onJustifyRightClick);

    unorderedListButton = binding.unorderedListButton;
    unorderedListButton.setOnClickListener(this::onUnorderedListClick);

    orderedListButton = binding.orderedListButton;
    // The ordered-list button calls onStrikeClick, which applies setNumbers, and the strikethrough
    // button calls onItalicClick, which applies setStrikeThrough.
    orderedListButton.setOnClickListener(this::onStrikeClick);

    strikethroughButton = binding.strikethroughButton;
    strikethroughButton.setOnClickListener(this::onItalicClick);

    // The indent and clear-format buttons are held in italicToolbarButtonA and formatButtonB.
    italicToolbarButtonA = binding.indentButton;
    italicToolbarButtonA.setOnClickListener(this::onIndentClick);

    formatButtonB = binding.clearFormatButton;
    formatButtonB.setOnClickListener(this::onClearFormatClick);

    underlineButton = binding.underlineButton;
    underlineButton.setOnClickListener(this::onUnderlineClick);

    heading1Button = binding.heading1Button;
    heading1Button.setOnClickListener(this::onHeading1Click);

    heading2Button = binding.heading2Button;
    heading2Button.setOnClickListener(this::onHeading2Click);

    heading3Button = binding.heading3Button;
    heading3Button.setOnClickListener(this::onHeading3Click);

    highlightButton = binding.highlightButton;
    highlightButton.setOnClickListener(this::onHighlightClick);
    
    blackColorButton = binding.blackColorButton;
    blackColorButton.setOnClickListener(this::onBlackClick);

    whiteColorButton = binding.whiteColorButton;
    whiteColorButton.setOnClickListener(this::onWhiteClick);

    redColorButton = binding.redColorButton;
    redColorButton.setOnClickListener(this::onRedClick);

    blueColorButton = binding.blueColorButton;
    blueColorButton.setOnClickListener(this::onBlueClick);

    greenColorButton = binding.greenColorButton;
    greenColorButton.setOnClickListener(this::onGreenClick);

    // Registered in onCreate, as the activity result API requires before the activity is started.
    // Only an OK result that carries ACTION_SELECT is handled.
    _selectLauncher = registerForActivityResult(
      new ActivityResultContracts.StartActivityForResult(),
      new ActivityResultCallback<>() {
        @Override
        public void onActivityResult(ActivityResult result) {
          if (result.getResultCode() == RESULT_OK) {
            Intent resultIntent = result.getData();
            if (resultIntent == null) {
              return;
            }
            String action = resultIntent.getAction();
            if (TextUtils.isEmpty(action)) {
              return;
            }
            switch (action) {
              case "ACTION_SELECT":
                StringBuilder contentHtml = new StringBuilder();
                // EXTRA_SELECTED picks the source. Values 1 to 4 read the poems selected in
                // TangShiActivity, each as its HTML followed by its translation, and values 5 to
                // 17 read the words selected in VocabularyViewActivity. A value of 0, a missing
                // extra, or any other value returns with nothing changed.
                int type = resultIntent.getIntExtra("EXTRA_SELECTED", 0);
                switch (type) {
                  case 1:
                  case 2:
                  case 3:
                  case 4:
                    for (TangShiActivity.Poem poem : TangShiActivity.getSelectedPoems()) {
                      contentHtml.append(poem.toHtml() + poem.getTranslation());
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
                    for (VocabularyViewActivity.Word word : VocabularyViewActivity.getSelectedWordList()) {
                      contentHtml.append(word.toHtml());
                    }
                    break;
                  default:
                    return;
                }

                // Picked content is always appended to secondaryHtml, whichever tab is showing,
                // and the secondary editor is reloaded with the result. An empty selection changes
                // nothing.
                if (contentHtml.length() > 0) {
                  HtmlEditorNewActivity.this.secondaryHtml =
                    HtmlEditorNewActivity.this.secondaryHtml + contentHtml.toString();
                  secondaryEditor.setHtml(HtmlEditorNewActivity.this.secondaryHtml);
                }
                break;
            }
          }
        }
      });

    bannerView = binding.bannerTimerView;
    adHandle = AdManager.createBanner(this, binding.getRoot(), bannerView,
      "YOUR_AD_SLOT_ID");
    setContentView(binding.getRoot());
  }

  @Override
  public void onDestroy()
  {
    super.onDestroy();
    // Releases the banner created in onCreate through its handle.
    AdManager.destroyBanner(adHandle, bannerView);
  }

  private void openMaterials(View view)
  {
    // Opens MaterialsActivity with ACTION_SELECT; its result arrives in the launcher callback
    // registered in onCreate.
    Intent returnIntent = new Intent(this, MaterialsActivity.class);
    returnIntent.setAction("ACTION_SELECT");
    _selectLauncher.launch(returnIntent);
  }

  public final void goBack()
  {
    onBackPressed();
  }

  /**
   * Runs on a BackgroundExecutor thread, so each view change is posted with runOnUiThread. The
   * size counts the stripped text plus the other pane's HTML. With maxInputBytes 400000, stripped
   * text of 300000 and another pane of 150000 give 450000, so the text is flattened by
   * toPlainParagraph and passed to applyTruncatedHtml. A total of 400000 or less sends the
   * stripped HTML to applyShortHtml.
   */
  public final void onEditorTextChanged(String htmlRaw)
  {
    runOnUiThread(() -> progressMask.show());
    String removedBase64Images  = stripBase64Images(htmlRaw);
    int size = removedBase64Images.length() +
      (isPrimaryTabSelected() ? secondaryHtml.length() : primaryHtml.length());
    if (size > maxInputBytes) {
      String htmlPlainParagraph = toPlainParagraph(removedBase64Images);
      runOnUiThread(() -> applyTruncatedHtml(htmlPlainParagraph));
      return;
    }

    runOnUiThread(() -> applyShortHtml(removedBase64Images));
  }

  /**
   * An active button gets the theme color attribute at 20% alpha as its background; an inactive
   * one becomes transparent.
   */
  public final void setToggleBackground(ImageView button, boolean active)
  {
    if (active) {
      button.setBackgroundColor(AppUtils.withAlpha(AppUtils.resolveColorAttr(this,
        2130968745), 0.2F));
    } else {
      button.setBackgroundColor(Color.TRANSPARENT);
    }
  }

  /**
   * Every toolbar handler below acts on the selected tab's editor through this method.
   */
  public final HtmlEditor getActiveEditor()
  {
    return isPrimaryTabSelected() ? primaryEditor : secondaryEditor;
  }

  private void onUndoClick(View view)
  {
    getActiveEditor().undo();
  }

  private void onRedoClick(View view)
  {
    getActiveEditor().redo();
  }

  /**
   * Toggles only the root view's background between two color resources; the editors' font color
   * set in onCreate stays as it is.
   */
  private void onNightModeClick(View view)
  {
    if (_isNightMode) {
      _isNightMode = false;
      binding.getRoot().setBackgroundColor(ContextCompat.getColor(this,
        2131099823));
    } else {
      _isNightMode = true;
      binding.getRoot().setBackgroundColor(ContextCompat.getColor(this,
        2131099826));
    }
  }

  private void onBoldClick(View view)
  {
    getActiveEditor().setBold();
  }

  private void onItalicToggleClick(View view)
  {
    getActiveEditor().setItalic();
  }

  private void onJustifyLeftClick(View view)
  {
    getActiveEditor().setAlignLeft();
  }

  private void onJustifyCenterClick(View view)
  {
    getActiveEditor().setAlignCenter();
  }

  private void onJustifyRightClick(View view)
  {
    getActiveEditor().setAlignRight();
  }

  private void onUnorderedListClick(View view)
  {
    getActiveEditor().setBullets();
  }

  private void onStrikeClick(View view)
  {
    getActiveEditor().setNumbers();
  }

  private void onItalicClick(View view)
  {
    getActiveEditor().setStrikeThrough();
  }

  private void onIndentClick(View view)
  {
    getActiveEditor().setIndent();
  }

  private void onClearFormatClick(View view)
  {
    getActiveEditor().removeFormat();
  }

  private void onUnderlineClick(View view)
  {
    getActiveEditor().setUnderline();
  }

  private void onHeading1Click(View view)
  {
    getActiveEditor().setHeading(1);
  }

  private void onHeading2Click(View view)
  {
    getActiveEditor().setHeading(2);
  }

  private void onHeading3Click(View view)
  {
    getActiveEditor().setHeading(3);
  }

  private void onHighlightClick(View view)
  {
    getActiveEditor().setTextBackgroundColor(Color.YELLOW);
  }

  private void onBlackClick(View view)
  {
    getActiveEditor().setTextColor(Color.BLACK);
  }

  private void onWhiteClick(View view)
  {
    getActiveEditor().setTextColor(Color.WHITE);
  }

  private void onRedClick(View view)
  {
    getActiveEditor().setTextColor(Color.RED);
  }

  private void onBlueClick(View view)
  {
    getActiveEditor().setTextColor(Color.BLUE);
  }

  private void onGreenClick(View view)
  {
    getActiveEditor().setTextColor(Color.GREEN);
  }
}
