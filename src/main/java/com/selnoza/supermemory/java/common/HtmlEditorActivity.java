/*
 * Lets the user edit an HTML body in a RichEditor and keep a list of reference entries (poems or
 * vocabulary cards) picked in other screens. With ACTION_SHARED_MEMORY, initFromIntent reads one
 * combined string from SharedMemoryStore under sharedKey and splits it at REF_DIVIDER: references
 * come before it, separated by REF_DIVIDER_REF, and the body comes after it. On back,
 * finishWithResult rebuilds the same format and writes it into that same StringBuffer. Editor text
 * changes update htmlContent, and text over maxInputCount goes through a background pass that may
 * strip image data or flatten it. onCreateContinue reads binding, so it relies on onCreate having
 * inflated the layout first.
 */
package com.selnoza.supermemory.java.common;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.XmlRes;
import androidx.recyclerview.widget.RecyclerView;

import jp.wasabeef.richeditor.RichEditor;
import com.selnoza.supermemory.R;
import com.selnoza.supermemory.databinding.ActivityHtmlEditorBinding;
import com.selnoza.supermemory.databinding.HtmlEditorRefHolderBinding;
import com.selnoza.supermemory.java.ad.BannerAdHelper;
import com.selnoza.supermemory.java.ad.BannerTimerView;
import com.selnoza.supermemory.java.ui.main.home.TangShiActivity;
import com.selnoza.supermemory.java.ui.main.home.VocabularyViewActivity;

import app.util.BackgroundExecutor;
import app.util.Logger;
import app.util.SharedMemoryStore;
import app.util.Utilities;
import app.widget.SimpleDialog;
import app.widget.ThrottledClickListener;
import ads.AdHandle;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * WYSIWYG editor.
 */
@Deprecated
public class HtmlEditorActivity extends BaseActivity {
	private static final String TAG = "HtmlEditorActivity";

	/**
	 * Toolbar icons. Each one is bound in onCreateContinue to a binding view whose id does not
	 * name its role (cet6Icon is binding.boldIcon, for example), so go by those assignments and
	 * not by the layout ids.
	 */
	private ImageView tangShiElementaryIcon;
	private ImageView cet4Icon;
	private ImageView undoButton;
	private ImageView strikeButton;
	private ImageView cet6Icon;
	private ImageView italicButton;
	private ImageView underlineButton;
	private ImageView heading1Button;
	private ImageView heading2Button;
	private ImageView heading3Button;
	private ImageView alignLeftButton;
	private ImageView alignCenterButton;
	private ImageView alignRightButton;
	private ImageView unorderedListButton;
	private ImageView orderedListButton;
	private ImageView japN1Icon;
	private ImageView japN2Icon;
	private ImageView japN3_4Icon;
	private ImageView russianIcon;
	private ImageView boldButton;
	private ImageView shiCiMiddleIcon;
	private ImageView shiCiHighIcon;
	private ImageView tangShi300Icon;
	private ImageView masterIcon;
	private ImageView outdentButton;
	private ImageView middleSchoolEnIcon;
	private ImageView indentButton;
	private ImageView highlightButton;
	private ImageView ieltsIcon;
	private ImageView toeflIcon;
	private ImageView highSchoolEnIcon;
	private ImageView redoButton;
	private ImageView backButton;
	private ImageView blackButton;
	private ImageView redButton;
	private ImageView blueButton;
	private ImageView greenButton;

	/**
	 * Returned by BannerAdHelper.postBannerAd in onCreate and passed back, together with
	 * bannerView, to BannerAdHelper.release in onDestroy.
	 */
	private AdHandle adHandle;
	private BannerTimerView bannerView;

	/**
	 * 该字串用于分割用户编辑得到的正文与参考句。
	 */
	private static final String REF_DIVIDER = "<p>DIVIDER</p>";
	/**
	 * 该字串用于分割参考句之间。
	 */
	private static final String REF_DIVIDER_REF = "<p>REF_DIV</p>";

	/**
	 * Action of the launching Intent. initFromIntent records it and finishWithResult checks it
	 * again; it stays null when the Intent has none.
	 */
	private String action = null;
	/**
	 * Key into SharedMemoryStore for the StringBuffer that carries content in and out. It is read
	 * from EXTRA_TEXT_SHARED_KEY and is 0 when that extra is absent.
	 */
	private long sharedKey = 0;
	/**
	 * Character limit for editor text, which the caller may override with EXTRA_MAX_INPUT_COUNT.
	 * Text longer than this is not stored directly; it goes through applyText on a background
	 * thread.
	 */
	private int maxInputCount = 400000;
	private ActivityHtmlEditorBinding binding = null;
	private ProgressMask progressMask = null;

	private RichEditor editor = null;
	/**
	 * Latest body HTML without the references. It starts empty and is set by loadContent,
	 * onTextChange (trimmed), applyShortText and applyLongText. buildResultText appends it after
	 * REF_DIVIDER.
	 */
	private String htmlContent = "";
	private TextView titleText = null;
	private ViewGroup toolbarScroll = null;

	private ViewGroup toolbarLayout = null;
	private RecyclerView recyclerView = null;
	private RefAdapter refAdapter = null;

	/**
	 * 单词卡保存到此处以待用户选择是否采用。
	 */
	private final List<String> refs = new ArrayList<>();
	private ActivityResultLauncher<Intent> resultLauncher = null;//用于启动Activity获取Activity结果的回调

	/**
	 * Records which picker was launched last, so the result callback knows whether to read
	 * TangShiActivity's selected poems or VocabularyViewActivity's selected words.
	 */
	private enum SelectSource {
		None,
		TangShi300,
		TangShiElementary,
		ShiCiMiddle,
		ShiCiHigh,
		MiddleSchoolEnVocabulary,
		HighSchoolEnVocabulary,
		Toefl,
		Master,
		JapN1,
		JapN2,
		JapN3_4, RussianVocabulary
	}

	/**
	 * Set by each launch method just before launching. The CET4, CET6, IELTS and Japanese
	 * launchers all store Master, and every vocabulary value takes the same branch in the result
	 * callback.
	 */
	private SelectSource selectSource = SelectSource.None;

	/**
	 * Same as the two-argument form, with a cap of 1024 characters.
	 */
	public static String sanitizeText(String text) {
		return sanitizeText(text, 1024);
	}

	/**
	 * Removes every occurrence of both divider markers, so the text cannot add split points to the
	 * combined format, and then caps its length. Null or empty input yields "". A maxLength of 0
	 * or less turns the cap off. Example: a 1500-character string with maxLength 1024 returns its
	 * first 1024 characters, while a string of exactly 1024 goes through substring and comes back
	 * unchanged.
	 */
	public static String sanitizeText(String text, int maxLength) {
		if (TextUtils.isEmpty(text)) {
			text = "";
		} else {
			text = text.replace(REF_DIVIDER, "");
			text = text.replace(REF_DIVIDER_REF, "");
		}

		if (maxLength > 0 && text.length() >= maxLength) {
			return text.substring(0, maxLength);
		} else {
			return text;
		}
	}

	/**
	 * Returns only the body: the text after the first REF_DIVIDER, or the whole string when there
	 * is no divider. Null or empty input gives "". Example: "a<p>REF_DIV</p>b<p>DIVIDER</p>body"
	 * gives "body".
	 */
	public static String contentAfterDivider(String content) {
		if (!TextUtils.isEmpty(content)) {
			int div = content.indexOf(REF_DIVIDER);
			if (div > -1) {
				content = content.substring(div + REF_DIVIDER.length());
			}

			return content;
		} else {
			return "";
		}
	}

	private void launchTangShi(SelectSource selectSource, @XmlRes int id, String title) {
		launchTangShi(selectSource, id, title, false);
	}

	/**
	 * Opens TangShiActivity in ACTION_SELECT mode for the given XML resource and title.
	 * selectSource is set first so that the result callback reads the selected poems. isHighlight
	 * adds EXTRA_POET_ALIGNMENT = 1; only the ShiCiHigh icon passes true.
	 */
	private void launchTangShi(SelectSource selectSource, @XmlRes int id, String title, boolean isHighlight) {
		this.selectSource = selectSource;
		Intent intent = new Intent(this, com.selnoza.supermemory.java.ui.main.home.TangShiActivity.class);
		intent.setAction("ACTION_SELECT");
		intent.putExtra("EXTRA_XML_RSC_ID", id);
		intent.putExtra("EXTRA_TITLE", title);
		if (isHighlight) {
			intent.putExtra("EXTRA_POET_ALIGNMENT", 1);
		}
		resultLauncher.launch(intent);
		overridePendingTransition(R.anim.from_left, R.anim.to_right);
	}

	/**
	 * Each vocabulary launcher opens VocabularyViewActivity with its own select action through
	 * resultLauncher. That launcher is assigned in onCreate, so these methods may run only after
	 * onCreate.
	 */
	private void launchMaster() {
		selectSource = SelectSource.Master;
		Intent intent = new Intent(this, VocabularyViewActivity.class);
		intent.setAction("ACTION_MASTER_SELECT");
		resultLauncher.launch(intent);
		overridePendingTransition(R.anim.from_left, R.anim.to_right);
	}

	private void launchCet4() {
		selectSource = SelectSource.Master;
		Intent intent = new Intent(this, VocabularyViewActivity.class);
		intent.setAction("ACTION_CET4_SELECT");
		resultLauncher.launch(intent);
		overridePendingTransition(R.anim.from_left, R.anim.to_right);
	}

	private void launchCet6() {
		selectSource = SelectSource.Master;
		Intent intent = new Intent(this, VocabularyViewActivity.class);
		intent.setAction("ACTION_CET6_SELECT");
		resultLauncher.launch(intent);
		overridePendingTransition(R.anim.from_left, R.anim.to_right);
	}

	private void launchIelts() {
		selectSource = SelectSource.Master;
		Intent intent = new Intent(this, VocabularyViewActivity.class);
		intent.setAction("ACTION_IELTS_SELECT");
		resultLauncher.launch(intent);
		overridePendingTransition(R.anim.from_left, R.anim.to_right);
	}

	private void launchToefl() {
		selectSource = SelectSource.Toefl;
		Intent intent = new Intent(this, VocabularyViewActivity.class);
		intent.setAction("ACTION_TOEFL_SELECT");
		resultLauncher.launch(intent);
		overridePendingTransition(R.anim.from_left, R.anim.to_right);
	}

	private void launchJapN1() {
		selectSource = SelectSource.Master;
		Intent intent = new Intent(this, VocabularyViewActivity.class);
		intent.setAction("ACTION_JapN1_SELECT");
		resultLauncher.launch(intent);
		overridePendingTransition(R.anim.from_left, R.anim.to_right);
	}

	/**
	 * 日语能力考试N2。
	 */
	private void launchJapN2() {
		selectSource = SelectSource.Master;
		Intent intent = new Intent(this, VocabularyViewActivity.class);
		intent.setAction("ACTION_JapN2_SELECT");
		resultLauncher.launch(intent);
		overridePendingTransition(R.anim.from_left, R.anim.to_right);
	}

	/**
	 * 日语能力考试N3、N4。
	 */
	private void launchJapN3_4() {
		selectSource = SelectSource.Master;
		Intent intent = new Intent(this, VocabularyViewActivity.class);
		intent.setAction("ACTION_JapN3_4_SELECT");
		resultLauncher.launch(intent);
		overridePendingTransition(R.anim.from_left, R.anim.to_right);
	}

	private void launchMiddleSchoolEn() {
		selectSource = SelectSource.MiddleSchoolEnVocabulary;
		Intent intent = new Intent(this, VocabularyViewActivity.class);
		intent.setAction("ACTION_MIDDLE_SCHOOL_EN_VOCABULARY_SELECT");
		resultLauncher.launch(intent);
		overridePendingTransition(R.anim.from_left, R.anim.to_right);
	}

	private void launchHighSchoolEn() {
		selectSource = SelectSource.HighSchoolEnVocabulary;
		Intent intent = new Intent(this, VocabularyViewActivity.class);
		intent.setAction("ACTION_HIGH_SCHOOL_EN_VOCABULARY_SELECT");
		resultLauncher.launch(intent);
		overridePendingTransition(R.anim.from_left, R.anim.to_right);
	}

	/**
	 * 俄语考研词汇。
	 */
	private void launchRussian() {
		selectSource = SelectSource.RussianVocabulary;
		Intent intent = new Intent(this, VocabularyViewActivity.class);
		intent.setAction("ACTION_Russian_vocabulary_KaoYan_SELECT");
		resultLauncher.launch(intent);
		overridePendingTransition(R.anim.from_left, R.anim.to_right);
	}

	/**
	 * Puts only the body part into htmlContent and the editor. Empty content leaves both
	 * unchanged, so htmlContent stays "". editor must already be bound.
	 */
	private void loadContent(String content) {
		if (!TextUtils.isEmpty(content)) {
			final int i = content.indexOf(REF_DIVIDER);
			if (i > -1) {
				htmlContent = content.substring(i + REF_DIVIDER.length());
			} else {
				htmlContent = content;
			}

			editor.setHtml(htmlContent);
		}
	}

	/**
	 * Fills refs from the part before the first REF_DIVIDER, splitting it on REF_DIVIDER_REF.
	 * Nothing is added when there is no divider or when the prefix is empty. Example:
	 * "a<p>REF_DIV</p>b<p>DIVIDER</p>c" adds a and b.
	 */
	private void loadRefs(String promptContent) {
		if (!TextUtils.isEmpty(promptContent)) {
			final int i = promptContent.indexOf(REF_DIVIDER);
			if (i > -1) {
				String refContent = promptContent.substring(0, i);
				if (!TextUtils.isEmpty(refContent)) {
					// split takes a regex, but the marker has no regex metacharacters, so it
					// matches literally. Trailing empty pieces are dropped by String.split.
					String[] aRef = refContent.split(REF_DIVIDER_REF);
					for (String s : aRef) {
						refs.add(s);
					}
					refAdapter.notifyDataSetChanged();
				}
			}
		}
	}

	/**
	 * For ACTION_SHARED_MEMORY, writes references and body back into the shared buffer, and the
	 * result Intent carries only the key. For any other action, an empty Intent is returned with
	 * RESULT_OK.
	 */
	private void finishWithResult() {
		Intent result = new Intent();
		// action comes from the launching Intent. A null action falls to default.
		switch (action == null ? "" : action) {
			case "ACTION_SHARED_MEMORY":
				Pair<?, StringBuffer> p = SharedMemoryStore.getInstance().get(sharedKey, false);
				// The buffer is cleared and refilled in place rather than replaced, so whoever
				// reads the same StringBuffer by this key sees the edited text.
				p.second.delete(0, p.second.length());
				p.second.append(buildResultText());

				result.setAction("ACTION_SHARED_MEMORY");
				result.putExtra("EXTRA_TEXT_SHARED_KEY", sharedKey);
				break;
			default:
				break;
		}
		setResult(RESULT_OK, result);

		finish();
		overridePendingTransition(R.anim.from_left, R.anim.to_right);
	}

	/**
	 * Marks each style button yellow when its type name appears in states and white otherwise;
	 * states is the comma-split string from the decoration listener. Colour buttons change only
	 * when a TEXTCOLOR entry holding three numbers is found, otherwise they keep their previous
	 * background.
	 */
	private void updateToolbarState(List<String> states) {
		boolean bold = states.indexOf(RichEditor.Type.BOLD.name()) >= 0;
		setToolbarActive(boldButton, bold);

		boolean italic = states.indexOf(RichEditor.Type.ITALIC.name()) >= 0;
		setToolbarActive(italicButton, italic);

		boolean strikethrough = states.indexOf(RichEditor.Type.STRIKETHROUGH.name()) >= 0;
		setToolbarActive(strikeButton, strikethrough);

		boolean underline = states.indexOf(RichEditor.Type.UNDERLINE.name()) >= 0;
		setToolbarActive(underlineButton, underline);

		boolean unorderedList =
				states.indexOf(RichEditor.Type.UNORDEREDLIST.name()) >= 0;
		setToolbarActive(unorderedListButton, unorderedList);

		boolean orderedList =
				states.indexOf(RichEditor.Type.ORDEREDLIST.name()) >= 0;
		setToolbarActive(orderedListButton, orderedList);

		boolean justifyCenter =
				states.indexOf(RichEditor.Type.JUSTIFYCENTER.name()) >= 0;
		setToolbarActive(alignCenterButton, justifyCenter);

		boolean justifyLeft =
				states.indexOf(RichEditor.Type.JUSTIFYLEFT.name()) >= 0;
		setToolbarActive(alignLeftButton, justifyLeft);

		boolean justifyRight =
				states.indexOf(RichEditor.Type.JUSTIFYRIGHT.name()) >= 0;
		setToolbarActive(alignRightButton, justifyRight);

		boolean heading1 = states.indexOf(RichEditor.Type.H1.name()) >= 0;
		setToolbarActive(heading1Button, heading1);

		boolean heading2 = states.indexOf(RichEditor.Type.H2.name()) >= 0;
		setToolbarActive(heading2Button, heading2);

		boolean heading3 = states.indexOf(RichEditor.Type.H3.name()) >= 0;
		setToolbarActive(heading3Button, heading3);

		boolean highlight = states.indexOf("HIGHLIGHT") >= 0;
		setToolbarActive(highlightButton, highlight);

		// 只处理第一个文字颜色状态，形如 TEXTCOLOR(r, g, b)
		for (String s : states) {
			if (s.indexOf("TEXTCOLOR") > -1) {
				// The text between the first "(" and the first ")" is split on commas. A component
				// that is not numeric makes Integer.parseInt throw.
				int idx1 = s.indexOf("(");
				int idx2 = s.indexOf(")");
				if (idx1 > -1 && idx2 > -1 && idx2 > idx1) {
					String[] arr = s.substring(idx1 + 1, idx2).split(",");
					if (arr.length == 3) {
						int red = Integer.parseInt(arr[0].trim());
						int green = Integer.parseInt(arr[1].trim());
						int blue = Integer.parseInt(arr[2].trim());
						int color = 0;
						// Packs an opaque ARGB int: alpha 0xFF in the top byte, then red, green
						// and blue. Example: (255, 0, 0) gives 0xFFFF0000, which equals Color.RED,
						// so only the red button turns yellow.
						color |= ((0xff & 0xFF) << 24);
						color |= ((red & 0xFF) << 16);
						color |= ((green & 0xFF) << 8);
						color |= (blue & 0xFF);

						boolean textRed = Color.RED == color;
						setToolbarActive(redButton, textRed);

						boolean textBlue = Color.BLUE == color;
						setToolbarActive(blueButton, textBlue);

						boolean textGreen = Color.GREEN == color;
						setToolbarActive(greenButton, textGreen);

						boolean textBlack = Color.BLACK == color;
						setToolbarActive(blackButton, textBlack);
					}
				}
				return;
			}
		}
	}

	@Override
	public void onCreateContinue(Bundle savedInstanceState) {
		progressMask = binding.progressMask;
		progressMask.hideOnMainThread();

		toolbarLayout = binding.toolbarLayout;
		recyclerView = binding.recyclerView;
		refAdapter = new RefAdapter();
		recyclerView.setAdapter(refAdapter);

		// Binding ids here do not match the roles; the field a view is stored in, and its
		// listener, decide what it does.
		backButton = binding.italicIcon;
		backButton.setOnClickListener(new ThrottledClickListener() {
			@Override
			public void onThrottledClick(View v) {
				onBackClicked();
			}
		});

		titleText = binding.titleText;

		editor = binding.htmlEditor;
		editor.setEditorFontColor(Color.BLACK);
		editor.setPlaceholder(getResources().getString(R.string.hint_html_editor));

		editor.setBackgroundColor(Color.TRANSPARENT);
		editor.setOnTextChangeListener(new RichEditor.OnTextChangeListener() {
			@Override
			public void onTextChange(String text) {
				if (text != null) {
					Logger.i(TAG, "onTextChange: text.length() = " + text.length());

					Logger.i(TAG, "onTextChange: _maxInputBytes = " + maxInputCount);

					if (text.equals("about:blank#blocked")) {//放弃该次更新
						// Reloads the editor page from the bundled asset and restores the last
						// kept htmlContent, so the text of the blocked navigation is never stored.
						progressMask.showOnMainThread();
						editor.loadUrl("file:///android_asset/html_editor.html");
						editor.setHtml(htmlContent);
						progressMask.hideOnMainThread();
					} else {
						// Oversized text runs through applyText on the background executor, and
						// htmlContent keeps its old value until the result is posted back. Smaller
						// text is trimmed and stored at once.
						if (text.length() > maxInputCount) {
							BackgroundExecutor.getInstance().execute(() -> saveLargeText(text));
						} else {
							htmlContent = text.trim();
						}
					}
				}
			}

			private void saveLargeText(String text) {
				applyText(text);
			}
		});

		editor.setOnDecorationChangeListener(new RichEditor.OnDecorationStateListener() {
			@Override
			public void onStateChangeListener(String text, List<RichEditor.Type> types) {
				// The editor reports its state as one comma-separated string, and
				// updateToolbarState matches each piece by name.
				List<String> state = Arrays.asList(text.split(","));
				Logger.i(TAG, "onStateChangeListener: states = " + state.toString());

				updateToolbarState(state);
			}
		});

		editor.setOnInitialLoadListener(new RichEditor.AfterInitialLoadListener() {
			@Override
			public void onAfterInitialLoad(boolean isReady) {
				// Shows the toolbar only once the editor page has loaded; it is made INVISIBLE
				// further down in this method.
				toolbarScroll.setVisibility(View.VISIBLE);
			}
		});

		tangShi300Icon = binding.cropIcon;
		tangShi300Icon.setOnClickListener(new ThrottledClickListener() {
			@Override
			public void onThrottledClick(View v) {
				// The picker icons use ThrottledClickListener and call their launchers. The
				// formatting buttons below use plain method references.
				launchTangShi(SelectSource.TangShi300, R.xml.tangshi300_content,
						getResources().getString(R.string.tangshi300));
			}
		});

		tangShiElementaryIcon = binding.filterIcon;
		tangShiElementaryIcon.setOnClickListener(new ThrottledClickListener() {
			@Override
			public void onThrottledClick(View v) {
				launchTangShi(SelectSource.TangShiElementary, R.xml.tangshi508_content,
						getResources().getString(R.string.tangshixueqian));
			}
		});

		shiCiMiddleIcon = binding.pauseIcon;
		shiCiMiddleIcon.setOnClickListener(new ThrottledClickListener() {
			@Override
			public void onThrottledClick(View v) {
				launchTangShi(SelectSource.ShiCiMiddle, R.xml.songci300_content,
						getResources().getString(R.string.songshiyibai));
			}
		});

		shiCiHighIcon = binding.playIcon;
		shiCiHighIcon.setOnClickListener(new ThrottledClickListener() {
			@Override
			public void onThrottledClick(View v) {
				launchTangShi(SelectSource.ShiCiHigh, R.xml.songshijingxuan, getResources().getString(R.string.songshijingxuan),
						true);
			}
		});

		middleSchoolEnIcon = binding.codeIcon;
		middleSchoolEnIcon.setOnClickListener(new ThrottledClickListener() {
			@Override
			public void onThrottledClick(View v) {
				launchMiddleSchoolEn();
			}
		});

		highSchoolEnIcon = binding.linkIcon;
		highSchoolEnIcon.setOnClickListener(new ThrottledClickListener() {
			@Override
			public void onThrottledClick(View v) {
				launchHighSchoolEn();
			}
		});

		toeflIcon = binding.moreIcon;
		toeflIcon.setOnClickListener(new ThrottledClickListener() {
			@Override
			public void onThrottledClick(View v) {
				launchToefl();
			}
		});

		masterIcon = binding.tableIcon;
		masterIcon.setOnClickListener(new ThrottledClickListener() {
			@Override
			public void onThrottledClick(View v) {
				launchMaster();
			}
		});

		ieltsIcon = binding.saveIcon;
		ieltsIcon.setOnClickListener(new ThrottledClickListener() {
			@Override
			public void onThrottledClick(View v) {
				launchIelts();
			}
		});

		cet4Icon = binding.redoIcon;
		cet4Icon.setOnClickListener(new ThrottledClickListener() {
			@Override
			public void onThrottledClick(View v) {
				launchCet4();
			}
		});

		cet6Icon = binding.boldIcon;
		cet6Icon.setOnClickListener(new ThrottledClickListener() {
			@Override
			public void onThrottledClick(View v) {
				launchCet6();
			}
		});

		japN1Icon = binding.colorIcon;
		japN1Icon.setOnClickListener(new ThrottledClickListener() {
			@Override
			public void onThrottledClick(View v) {
				launchJapN1();
			}
		});

		japN2Icon = binding.sizeIcon;
		japN2Icon.setOnClickListener(new ThrottledClickListener() {
			@Override
			public void onThrottledClick(View v) {
				launchJapN2();
			}
		});

		japN3_4Icon = binding.indentIcon;
		japN3_4Icon.setOnClickListener(new ThrottledClickListener() {
			@Override
			public void onThrottledClick(View v) {
				launchJapN3_4();
			}
		});

		russianIcon = binding.zoomOutIcon;
		russianIcon.setOnClickListener(new ThrottledClickListener() {
			@Override
			public void onThrottledClick(View v) {
				launchRussian();
			}
		});

		toolbarScroll = binding.toolbarScroll;
		// Stays hidden until onAfterInitialLoad makes it visible.
		toolbarScroll.setVisibility(View.INVISIBLE);

		undoButton = binding.doneIcon;
		undoButton.setOnClickListener(this::onUndoClick);

		redoButton = binding.closeIcon;
		redoButton.setOnClickListener(this::onRedoClick);

		boldButton = binding.leftIcon;
		boldButton.setOnClickListener(this::onBoldClick);

		italicButton = binding.fontIcon;
		italicButton.setOnClickListener(this::onItalicClick);

		alignLeftButton = binding.outdentIcon;
		alignLeftButton.setOnClickListener(this::onAlignLeftClick);

		alignCenterButton = binding.undoIcon;
		alignCenterButton.setOnClickListener(this::onAlignCenterClick);

		alignRightButton = binding.zoomInIcon;
		alignRightButton.setOnClickListener(this::onAlignRightClick);

		unorderedListButton = binding.shareIcon;
		unorderedListButton.setOnClickListener(this::onUnorderedListClick);

		orderedListButton = binding.clearIcon;
		orderedListButton.setOnClickListener(this::onOrderedListClick);

		strikeButton = binding.stopIcon;
		strikeButton.setOnClickListener(this::onStrikeClick);

		indentButton = binding.previewIcon;
		indentButton.setOnClickListener(this::onIndentClick);

		outdentButton = binding.insertIcon;
		outdentButton.setOnClickListener(this::onOutdentClick);

		underlineButton = binding.backIcon;
		underlineButton.setOnClickListener(this::onUnderlineClick);

		heading1Button = binding.alignLeftIcon;
		heading1Button.setOnClickListener(this::onHeading1Click);

		heading2Button = binding.alignCenterIcon;
		heading2Button.setOnClickListener(this::onHeading2Click);

		heading3Button = binding.alignRightIcon;
		heading3Button.setOnClickListener(this::onHeading3Click);

		highlightButton = binding.imageIcon;
		highlightButton.setOnClickListener(this::onHighlightClick);

		blackButton = binding.underlineIcon;
		blackButton.setOnClickListener(this::onBlackClick);

		redButton = binding.quoteIcon;
		redButton.setOnClickListener(this::onRedClick);

		blueButton = binding.strikeIcon;
		blueButton.setOnClickListener(this::onBlueClick);

		greenButton = binding.listIcon;
		greenButton.setOnClickListener(this::onGreenClick);

		// Runs last, so every view and the adapter it touches are ready.
		initFromIntent();
	}

	@Override
	public void onNewBackPressed() {
		// Back finishes with a result instead of using the default back handling, so the edit is
		// always written back for shared-memory launches.
		finishEditing();
	}

	private void finishEditing() {
		finishWithResult();
	}

	/**
	 * 去掉内容中的所有标签，并包成一个段落。
	 *
	 * @param content 原始内容。
	 * @return 单个段落形式的结果。
	 */
	private String toPlainParagraph(String content) {
		// Removes anything shaped like <...> and wraps what is left in a single paragraph.
		// Example: "<b>Hi</b> there" becomes "<p>Hi there</p>". Entities such as &amp; are left as
		// they are, and empty input gives "".
		if (TextUtils.isEmpty(content)) {
			return "";
		} else {
			return "<p>" + content.trim()
					.replaceAll("<[^>]+>", "") +
					"</p>";
		}
	}

	/**
	 * 过滤出base64图片的内容。
	 *
	 * @param content 原始内容。
	 * @return 移除所有的base64图片内容后的内容。
	 */
	private String stripBase64Images(String content) {
		// Deletes each base64 payload (group 1) wherever it occurs and keeps the
		// "data:image/...;base64," prefix. Reassigning content does not reset the matcher, which
		// keeps scanning the original string. On any exception it logs and returns content as
		// modified so far.
		if (!TextUtils.isEmpty(content)) {
			try {
				// ".+?" lazily matches the MIME subtype up to the first ";". Whitespace is allowed
				// around ";" and after the comma, and the payload is the run of base64 characters.
				String regex = "data:image/.+?\\s*;\\s*base64,\\s*([0-9a-zA-Z\\+/=]+)";
				Pattern pattern = Pattern.compile(regex);
				Matcher matcher = pattern.matcher(content);
				while (matcher.find()) {
					content = content.replace(matcher.group(1), "");
				}

				return content;
			} catch (Exception ex) {
				Logger.e(TAG, "filterBase64ImagesOut: failed", ex);
				return content;
			}
		} else {
			return "";
		}
	}

	/**
	 * Serialises state in the format that loadRefs and loadContent parse: refs joined by
	 * REF_DIVIDER_REF, then REF_DIVIDER, then the body. The divider is present even when there are
	 * no refs. Example: refs [a, b] with body c give "a<p>REF_DIV</p>b<p>DIVIDER</p>c"; with no
	 * refs the result is "<p>DIVIDER</p>c", which loads back with an empty ref list.
	 */
	private String buildResultText() {
		String resultText = "";
		if (refs.size() > 0) {
			resultText = refs.get(0);
			for (int i = 1; i < refs.size(); i++) {
				resultText += REF_DIVIDER_REF + refs.get(i);
			}
		}
		resultText += REF_DIVIDER + htmlContent;

		return resultText;
	}

	private void onBackClicked() {
		onNewBackPressed();
	}

	/**
	 * Runs on the background executor. It shows the mask, strips base64 payloads and, if the text
	 * is still over maxInputCount, flattens it into one plain paragraph. The result is then
	 * applied on the UI thread, and both branches end by hiding the mask.
	 */
	private void applyText(String text) {
		progressMask.showOnMainThread();

		String processed = stripBase64Images(text);
		if (processed.length() > maxInputCount) {
			processed = toPlainParagraph(processed);
			String finalProcessed = processed;
			runOnUiThread(() -> applyLongText(finalProcessed));
		} else {
			String finalProcessed1 = processed;
			runOnUiThread(() -> applyShortText(finalProcessed1));
		}
	}

	/**
	 * Yellow marks an active style and white an inactive one; updateToolbarState drives this.
	 */
	private void setToolbarActive(ImageView iconView, boolean isActive) {
		if (isActive) {
			iconView.setBackgroundColor(Color.YELLOW);
		} else {
			iconView.setBackgroundColor(Color.WHITE);
		}
	}

	/**
	 * Used when stripping the image data brought the text within the limit. It shows the
	 * hint_smart_normal toast and stores and displays the text.
	 */
	private void applyShortText(String content) {
		SimpleDialog.showToast(this,
				getResources().getString(R.string.hint_smart_normal),
				8000);

		htmlContent = content;
		editor.setHtml(content);
		progressMask.hideOnMainThread();
	}

	/**
	 * The flattened paragraph can still be over the limit. In that case it is cut to the first
	 * maxInputCount characters and text_too_long is shown; otherwise hint_smart_recession is
	 * shown. Example: with a limit of 400000, a 450000-character paragraph keeps its first 400000
	 * characters.
	 */
	private void applyLongText(String text) {
		if (text.length() > maxInputCount) {
			text = text.substring(0, maxInputCount);

			SimpleDialog.showToast(this,
					getResources().getString(R.string.text_too_long),
					8000);
		} else {
			SimpleDialog.showToast(this,
					getResources().getString(R.string.hint_smart_recession),
					8000);
		}

		htmlContent = text;
		editor.setHtml(text);
		progressMask.hideOnMainThread();
	}

	/**
	 * These handlers forward to the matching RichEditor command. The button highlights change only
	 * when the editor next reports its decoration state.
	 */
	private void onUndoClick(View view) {
		editor.undo();
	}

	private void onRedoClick(View view) {
		editor.redo();
	}

	private void onIndentClick(View view) {
		editor.setIndent();
	}

	private void onOutdentClick(View view) {
		editor.setOutdent();
	}

	private void onUnderlineClick(View view) {
		editor.setUnderline();
	}

	private void onHeading1Click(View view) {
		editor.setHeading(1);
	}

	private void onHeading2Click(View view) {
		editor.setHeading(2);
	}

	private void onHeading3Click(View view) {
		editor.setHeading(3);
	}

	/**
	 * Sets a yellow text background; updateToolbarState looks for a HIGHLIGHT entry to mark this
	 * button.
	 */
	private void onHighlightClick(View view) {
		editor.setTextBackgroundColor(Color.YELLOW);
	}

	private void onBlackClick(View view) {
		editor.setTextColor(Color.BLACK);
	}

	private void onRedClick(View view) {
		editor.setTextColor(Color.RED);
	}

	private void onBlueClick(View view) {
		editor.setTextColor(Color.BLUE);
	}

	private void onBoldClick(View view) {
		editor.setBold();
	}

	private void onGreenClick(View view) {
		editor.setTextColor(Color.GREEN);
	}

	private void onItalicClick(View view) {
		editor.setItalic();
	}

	private void onAlignLeftClick(View view) {
		editor.setAlignLeft();
	}

	private void onAlignCenterClick(View view) {
		editor.setAlignCenter();
	}

	private void onAlignRightClick(View view) {
		editor.setAlignRight();
	}

	private void onUnorderedListClick(View view) {
		editor.setBullets();
	}

	private void onOrderedListClick(View view) {
		editor.setNumbers();
	}

	private void onStrikeClick(View view) {
		editor.setStrikeThrough();
	}

	private void initFromIntent() {
		Intent intent = getIntent();
		// Without an Intent the activity finishes at once and nothing is loaded.
		if (intent == null) {
			Logger.w(TAG, "onCreateContinue: intent is null.");
			finish();
			return;
		}
		action = intent.getAction();
		String text = "";
		// A null Intent action falls to default. Only ACTION_SHARED_MEMORY loads text, and refs
		// are loaded before the body.
		switch (action == null ? "" : action) {
			case "ACTION_SHARED_MEMORY":
				// Fills titleText; for any other action the title stays empty.
				text = intent.getStringExtra("EXTRA_TITLE");

				maxInputCount = intent.getIntExtra("EXTRA_MAX_INPUT_COUNT",
						maxInputCount);
				// The same key and store that finishWithResult later writes back into.
				sharedKey = intent.getLongExtra("EXTRA_TEXT_SHARED_KEY", 0);
				Pair<?, StringBuffer> p =
						SharedMemoryStore.getInstance().get(sharedKey,
								false);
				String promptContent = p.second.toString();
				loadRefs(promptContent);
				loadContent(promptContent);
				break;
			default:
				break;
		}
		titleText.setText(text);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		binding = ActivityHtmlEditorBinding.inflate(getLayoutInflater());
		setContentView(binding.getRoot());

		resultLauncher =
				registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
						new ActivityResultCallback<ActivityResult>() {
							@Override
							public void onActivityResult(ActivityResult result) {
								// Only a RESULT_OK return adds references, and selectSource picks
								// which static selection list is read. Poems add toHtml() followed
								// by their content, while words add toHtml(). None has no case, so
								// nothing is added for it.
								if (result.getResultCode() == RESULT_OK) {
									switch (selectSource) {
										case TangShi300:
										case TangShiElementary:
										case ShiCiMiddle:
										case ShiCiHigh:
											List<TangShiActivity.Poem> poems = TangShiActivity.getSelectedPoems();
											for (TangShiActivity.Poem item : poems) {
												refs.add(item.toHtml() + item.getContent());
												refAdapter.notifyItemInserted(refs.size() - 1);
											}
											break;
										case MiddleSchoolEnVocabulary:
										case HighSchoolEnVocabulary:
										case Toefl:
										case Master:
										case JapN1:
										case JapN2:
										case JapN3_4:
										case RussianVocabulary:
											List<VocabularyViewActivity.WordItem> gotWords = VocabularyViewActivity.getSelectedItems();
											for (VocabularyViewActivity.WordItem item : gotWords) {
												refs.add(item.toHtml());
												refAdapter.notifyItemInserted(refs.size() - 1);
											}
											break;
									}

									// Shows the list once there is at least one reference and lays
									// the toolbar out again.
									if (refs.size() > 0) {
										if (recyclerView.getVisibility() != View.VISIBLE) {
											recyclerView.setVisibility(View.VISIBLE);
											toolbarLayout.requestLayout();
										}
									}
								}
							}
						});


		bannerView = binding.bannerTimer;
		adHandle = BannerAdHelper.postBannerAd(this,
				binding.getRoot(),
				bannerView, "YOUR_AD_SLOT_ID");
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		// Frees the banner obtained in onCreate.
		BannerAdHelper.release(adHandle, bannerView);
	}

	/**
	 * Shows refs as rows of rendered HTML, each with a remove icon. It reads and changes the outer
	 * refs list directly.
	 */
	private class RefAdapter extends RecyclerView.Adapter<RefAdapter.RefViewHolder> {
		@NonNull
		@Override
		public RefViewHolder onCreateViewHolder(@NonNull ViewGroup parent,
				int viewType) {
			HtmlEditorRefHolderBinding itemBinding = HtmlEditorRefHolderBinding.inflate(LayoutInflater.from(parent.getContext()),
					parent, false);
			return new RefViewHolder(itemBinding);
		}

		// 有参考条目时显示列表，没有时隐藏
		@Override
		public int getItemCount() {
			// Visibility changes as a side effect whenever RecyclerView asks for the count, so
			// removing the last entry hides the list.
			int count = refs.size();
			if (count == 0) {
				if (recyclerView.getVisibility() == View.VISIBLE) {
					recyclerView.setVisibility(View.GONE);
					toolbarLayout.requestLayout();
				}
			} else {
				if (recyclerView.getVisibility() != View.VISIBLE) {
					recyclerView.setVisibility(View.VISIBLE);
					toolbarLayout.requestLayout();
				}
			}
			return count;
		}

		@Override
		public void onBindViewHolder(@NonNull RefViewHolder holder, int position) {
			holder.bindRef(position);
		}

		@SuppressWarnings("unused")
		public class RefViewHolder extends RecyclerView.ViewHolder {
			private ViewGroup root = null;
			private ImageView iconView = null;
			private TextView titleView = null;

			public RefViewHolder(@NonNull HtmlEditorRefHolderBinding itemBinding) {
				super(itemBinding.getRoot());

				root = itemBinding.getRoot();

				iconView = itemBinding.iconView;
				titleView = itemBinding.titleView;

				iconView.setOnClickListener(this::onRemoveClick);
			}

			private void onRemoveClick(View view) {
				// NO_POSITION is -1 and fails this check, so a click on a holder that is already
				// being removed does nothing.
				int position = getLayoutPosition();
				if (position >= 0 && position < refs.size()) {
					refs.remove(position);
					notifyItemRemoved(position);
				}
			}

			public void bindRef(int position) {
				// Renders the stored HTML of this reference as styled text.
				titleView.setText(Utilities.fromHtml(refs.get(position)));
			}
		}
	}
}
