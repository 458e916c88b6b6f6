/*
 * Drives the screen for creating or editing one pop. It reads a date key and a pop id from the
 * launching intent, loads or builds the pop on a background thread, then fills the form on the
 * main thread. Every control writes straight into the working copy mCurPop, while mEditPop keeps
 * the loaded version so saveEdit can compare the two. Saving and deleting run on a background
 * thread: they update alarms, action records and the repository, then finish with a result intent
 * that lists which kinds of change happened. Overlay panels for a number picker, a new category
 * and delete confirmation all share one backdrop view.
 */
package com.selnoza.supermemory.ui.main.pop;

import android.app.AlertDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.selnoza.supermemory.IconPickerBottomDialog;
import com.selnoza.supermemory.R;
import com.selnoza.supermemory.ad.AdManager;
import com.selnoza.supermemory.ad.BannerTimerView;
import com.selnoza.supermemory.common.AlertBottomDialog;
import com.selnoza.supermemory.common.BaseActivity;
import com.selnoza.supermemory.common.DrawableTextView;
import com.selnoza.supermemory.common.LabelEditText;
import com.selnoza.supermemory.databinding.ActivityEditPopBinding;

import repository.PopRepository;

import analytics.Analytics;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import app.util.BackgroundExecutor;
import AppLogger.AppUtils;

import ads.AdHandle;

import session.ToastUtils;
import session.ClickListener;

import data.AppDatabase;
import data.PopItem;
import data.PopCategory;
import data.PopActionRecord;
import data.IconItem;

import alarm.AlarmHelper;

public class EditPopActivity extends BaseActivity {
    public ActivityEditPopBinding binding = null;
    public View vg_a1_1_progress = null; // overlay shown behind the popup panels
    public ImageView iv_a1_close = null;
    public TextView tv_a1_date = null;
    public Button btn_a1_done = null;
    public Button btn_a1_delete = null;
    public NestedScrollView nsv_a1_scroll_root = null;

    public ImageView iv_a1_expand = null;
    public ImageView iv_a1_icon = null;
    public LabelEditText met_a1_label = null;

    public RecyclerView rv_a1_categories = null;
    public PopCategoryAdapter categoryAdapter; //category list

    public DrawableTextView tv_a1_time = null;

    public ChipGroup rg_a1_repeat_type = null;
    public Chip chip_a1_once = null;
    public Chip chip_a1_daily = null;
    public Chip chip_a1_weekly = null;
    public Chip chip_a1_monthly = null;
    public Chip chip_a1_yearly = null;
    public Chip chip_a1_custom = null;
    public ViewGroup ll_a1_repeat_options = null;
    public RadioGroup rg_a1_infinite_finite = null;
    public RadioButton rb_a1_repeat_infinite = null;
    public RadioButton rb_a1_repeat_finite = null;

    public ChipGroup rg_a1_priorities = null;
    public Chip chip_a1_priority_first = null;
    public Chip chip_a1_priority_second = null;
    public Chip chip_a1_priority_third = null;

    public TextView tv_a1_extra_info = null;

    public ViewGroup vg_a1_custom_panel = null;
    public ImageView btn_a1_custom_done = null;
    public ImageView btn_a1_custom_cancel = null;

    public NumberPicker np_a1_custom_number = null;
    public TextView tv_a1_custom_unit = null;
    public TextView tv_a1_custom_hint = null;

    public BannerTimerView adViewContainer;
    public AdHandle adHandle;

    public boolean mNumberPickerMoveA0 = true; // true: picker sets the repeat count; false: picker sets the custom cycle in days

    /**
     * Date key from the intent. It becomes a new pop's date key, and it is also the lookup key
     * when an existing pop is loaded. It stays 0 if the extra is missing.
     */
    public long mClickedDateKey = 0;
    public long mInputPopId = -1; // -1:new pop; >=0: modify
    /**
     * Derived from mInputPopId in onCreateContinue. saveEdit may flip it to true when the schedule
     * changes, so that the edit goes through the create path.
     */
    public boolean mIsNewPop = false;

    public boolean mIsPopChanged = false;
    /**
     * Working copy that every form listener writes into. It is assigned on the background thread
     * in onCreateContinue and is null before then.
     */
    public PopItem mCurPop = null;

    /**
     * Set from PopRepository.getInstance() on the background thread. deletePop and saveEdit use it
     * for their removed, created and changed notifications.
     */
    public PopRepository mRepository = null;

    /**
     * Static lists that putPopActionList fills with whatever the repository returned for each kind
     * of change. onCreate replaces them with empty lists, so each screen starts without earlier
     * results.
     */
    public static List mCreatePops = new ArrayList<>();
    public static List mChangePops = new ArrayList<>();
    public static List mRemovePops = new ArrayList<>();

    // 输入添加分类
    public ViewGroup vg_a1_add_category = null;
    public TextView et_a1_category_name;
    public ImageView iv_a1_save_category;
    public ImageView iv_a1_cancel_category;

    // 删除确认
    public ViewGroup vg_a1_delete_panel = null;
    public AppCompatCheckBox cb_a1_delete_once = null;
    public ImageView iv_a1_delete_confirm = null;
    public ImageView iv_a1_delete_cancel = null;

    /**
     * The pop as loaded, untouched by the form. saveEdit compares it with mCurPop to decide
     * whether num, mode or time changed. It stays null for a new pop.
     */
    public PopItem mEditPop = null;
    /**
     * Kept so that onDestroy can dismiss a confirmation dialog that is still open.
     */
    public AlertBottomDialog mCancelDialog = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Analytics.logEvent(this, "EditPopActivity");
        binding = ActivityEditPopBinding.inflate(getLayoutInflater());
        nsv_a1_scroll_root = binding.nsvA1ScrollRoot;
        setContentView(binding.getRoot());
        adViewContainer = binding.bannerTimerView;
        // The returned handle is kept so that onDestroy can release the banner together with the
        // same container.
        adHandle = AdManager.loadBanner(this, binding.getRoot(), adViewContainer, "YOUR_AD_SLOT_ID");
        // The static result lists outlive any single activity instance, so each new screen
        // replaces them.
        mCreatePops = new ArrayList<>();
        mChangePops = new ArrayList<>();
        mRemovePops = new ArrayList<>();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // dismissAllowingStateLoss lets the dialog close even after the activity state has been
        // saved during teardown.
        if (mCancelDialog != null) {
            mCancelDialog.dismissAllowingStateLoss();
        }
        AdManager.releaseBanner(adHandle, adViewContainer);
    }

    @Override
    public void onCreateContinue(Bundle savedInstanceState) {
        Intent intent = getIntent();
        // A missing intent ends the screen before any view is wired.
        if (null == intent) {
            finish();
            return;
        }

        // Both extras fall back to the current field values. A missing pop id therefore stays -1
        // and opens the screen in create mode.
        mClickedDateKey = intent.getLongExtra("EXTRA_DATE_KEY:long", mClickedDateKey);
        mInputPopId = intent.getLongExtra("EXTRA_POP_ID:long", mInputPopId);
        // input-pop-id is -1 means new pop;
        mIsNewPop = mInputPopId < 0;

        vg_a1_1_progress = binding.vgA11Progress;
        vg_a1_1_progress.setVisibility(View.GONE);
        // Tapping the backdrop cancels the add-category panel if it is open, otherwise the custom
        // number panel; with neither open, the tap does nothing. The panel fields it reads are
        // assigned further down in this same method, before any tap can arrive.
        vg_a1_1_progress.setOnClickListener(v-> {
            if (vg_a1_add_category.getVisibility() == View.VISIBLE) {
                iv_a1_cancel_category.performClick();
            } else if (vg_a1_custom_panel.getVisibility() == View.VISIBLE) {
                btn_a1_custom_cancel.performClick();
            }
        });

        vg_a1_custom_panel = binding.vgA11CustomPanel;
        vg_a1_custom_panel.setVisibility(View.GONE);

        tv_a1_custom_hint = binding.tvA11CustomHint;
        tv_a1_custom_unit = binding.tvA11CustomUnit;
        np_a1_custom_number = binding.npA11CustomNumber;

        // The range is set again each time a panel opens: 2..366 for a repeat count, 2..31 for a
        // cycle in days.
        np_a1_custom_number.setMinValue( 2);
        np_a1_custom_number.setMaxValue( 30);// will update it when show UI

        btn_a1_custom_done = binding.btnA11CustomDone;
        // Done applies the picked value according to mNumberPickerMoveA0. In count mode it goes
        // into num and the radio labels refresh; in cycle mode it goes into mode and the custom
        // chip text refreshes. Example: picking 7 in cycle mode stores mode 7, and the chip shows
        // 7.
        btn_a1_custom_done.setOnClickListener(v-> {
            int num = np_a1_custom_number.getValue();
            if (mNumberPickerMoveA0) {
                mCurPop.num = num;
                setRepeatCount();
            } else {
                mCurPop.mode = num;
                showRepeatFrequency(num);
            }

            vg_a1_1_progress.setVisibility(View.GONE);
            vg_a1_custom_panel.setVisibility(View.GONE);
        });

        btn_a1_custom_cancel = binding.btnA11CustomCancel;
        // Cancel discards the picked value. For a count, a pop still at num 0 gets the infinite
        // radio selected again. For a cycle, setRepeatType re-checks the chip that matches the
        // unchanged mode, so a weekly pop (mode -1) returns to the weekly chip.
        btn_a1_custom_cancel.setOnClickListener(v-> {
            vg_a1_1_progress.setVisibility(View.GONE);
            vg_a1_custom_panel.setVisibility(View.GONE);

            if (mNumberPickerMoveA0) {
                // no count chosen yet: fall back to infinite repeat
                if (mCurPop.num == 0) {
                    rb_a1_repeat_infinite.performClick();
                }
            } else {
                setRepeatType();
            }
        });

        iv_a1_close = binding.ivA1Close;
        // The close icon goes through the same confirmation dialog as the back key.
        iv_a1_close.setOnClickListener(v-> onBackPressed());
        tv_a1_date = binding.tvA1Date;

        btn_a1_done = binding.btnA1Done;
        btn_a1_done.setOnClickListener(v-> {
            saveEdit();
        });

        btn_a1_delete = binding.btnA1Delete;
        // Hidden until prepareDataOnUiThread finds an existing pop; INVISIBLE keeps its layout
        // space.
        btn_a1_delete.setVisibility(View.INVISIBLE);
        btn_a1_delete.setOnClickListener(v-> {
            // Delete only opens the confirmation panel; confirmDelete does the actual work.
            hideKeyboard();
            vg_a1_1_progress.setVisibility(View.VISIBLE);
            vg_a1_delete_panel.setVisibility(View.VISIBLE);
        });

        met_a1_label = binding.metA1Label;
        // Stores the label trimmed, so a label made only of spaces becomes empty and
        // checkDataValid rejects it.
        met_a1_label.addTextWatcher(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
            @Override
            public void afterTextChanged(Editable s) {
                if (null != s) {
                    mCurPop.label = s.toString().trim();
                }
            }
        });

        iv_a1_icon = binding.ivA1Icon;
        // The picked icon is shown at once. Its name, not its resource id, is stored on the pop,
        // and prepareDataOnUiThread maps the name back with resourceNameToId.
        iv_a1_icon.setOnClickListener(new ClickListener() {
            @Override
            public void onSingleClick(View view) {
                IconPickerBottomDialog dialog = new IconPickerBottomDialog(new IconPickerBottomDialog.IconSelectListener() {
                    @Override
                    public void onIconSelected(IconItem icon) {
                        iv_a1_icon.setImageResource(icon.iconResId);
                        mCurPop.icon = icon.iconName;
                    }
                    @Override
                    public void onDismiss() {
                    }
                });
                dialog.showDialog(getSupportFragmentManager());
            }
        });

        iv_a1_expand = binding.ivA1Expand;
        // The expand arrow simply reuses the icon tap.
        iv_a1_expand.setOnClickListener(v-> iv_a1_icon.performClick());

        rv_a1_categories = binding.rvA1Categories;
        // Two rows that scroll sideways.
        rv_a1_categories.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.HORIZONTAL));

        tv_a1_time = binding.tvA1Time;
        tv_a1_time.setOnClickListener(new ClickListener() {
            @Override
            public void onSingleClick(View view) {
                // Indices 3 and 4 of splitDate are passed as hour and minute, so the picker opens
                // at the pop's current time in 24-hour view.
                int[] dates = AppUtils.splitDate(new Date(mCurPop.time));
                TimePickerDialog timePickerDialog = new TimePickerDialog(view.getContext(), new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                        // hourOfDay = 0 ... 23
                        Calendar calendar = Calendar.getInstance();
                        // Only hour and minute change; the pop's date is kept, and seconds and
                        // milliseconds are zeroed. Example: a time of 09:15:42 picked as 18:05
                        // becomes 18:05:00.000 on the same day.
                        calendar.setTimeInMillis(mCurPop.time);
                        calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
                        calendar.set(Calendar.MINUTE, minute);    // set minutes
                        calendar.set(Calendar.SECOND, 0);         // set seconds
                        calendar.set(Calendar.MILLISECOND, 0);    // set milliseconds
                        mCurPop.time = calendar.getTimeInMillis();

                        int[] dates2 = AppUtils.splitDate(new Date(mCurPop.time));
                        tv_a1_time.setText(String.format(getResources().getString(R.string.format_hour_min), dates2[3], dates2[4]));
                    }
                }, dates[3], dates[4], true);

                // Relabels the positive button. The button colors below are set after show(),
                // because AlertDialog creates its buttons only when it is shown.
                timePickerDialog.setButton(AlertDialog.BUTTON_POSITIVE,
                        view.getContext().getResources().getString(R.string.text_done), (Message) null);
                timePickerDialog.show();

                // If getButton returns null, the calls below throw; that exception is ignored and
                // the default colors stay.
                try {
                    // Get the "Done"/OK button from the dialog
                    Button okButton = timePickerDialog.getButton(AlertDialog.BUTTON_POSITIVE);
                    // Change its text color
                    okButton.setTextColor(AppUtils.getAttrColor(EditPopActivity.this, R.attr.colorPrimary));

                    Button cancelButton = timePickerDialog.getButton(AlertDialog.BUTTON_NEGATIVE);
                    cancelButton.setTextColor(AppUtils.getAttrColor(EditPopActivity.this, R.attr.colorPrimary));
                } catch (Exception ignored) {
                }
            }
        });

        ll_a1_repeat_options = binding.vgA1RepeatOptions;
        rg_a1_infinite_finite = binding.rgA1InfiniteFinite;
        rb_a1_repeat_infinite = binding.rbA1RepeatInfinite;
        rb_a1_repeat_finite = binding.rbA1RepeatFinite;

        rb_a1_repeat_infinite.setOnClickListener(v -> {
            // num 0 means repeating without limit, and the finite option falls back to the ?
            // placeholder.
            mCurPop.num = 0;
            rb_a1_repeat_finite.setText(String.format(getResources().getString(R.string.text_finite_repeat), " ? "));
        });

        rb_a1_repeat_finite.setOnClickListener(v -> {
            // Repeat counts run from 2 to 366. A count of 1 is what the once chip stores.
            np_a1_custom_number.setMinValue(2);
            np_a1_custom_number.setMaxValue(366);
            if (mCurPop.num == 0) {
                // The range is widened to 366 before the value is set, so a stored count within
                // that range is kept by the picker.
                np_a1_custom_number.setValue(np_a1_custom_number.getMinValue());
            }
            else {
                np_a1_custom_number.setValue(mCurPop.num);
            }

            vg_a1_custom_panel.setVisibility(View.VISIBLE);

            tv_a1_custom_hint.setText(getResources().getString(R.string.text_number_of_repeats));
            tv_a1_custom_unit.setText(getResources().getString(R.string.text_time_to_repeat));

            vg_a1_1_progress.setVisibility(View.VISIBLE);
            // Marks the picker as editing num, so the Done and Cancel handlers take the count
            // branch.
            mNumberPickerMoveA0 = true;
        });

        rg_a1_repeat_type = binding.rgA1RepeatType;
        chip_a1_once = binding.chipA1Once;
        chip_a1_daily = binding.chipA1Daily;
        chip_a1_weekly = binding.chipA1Weekly;
        chip_a1_monthly = binding.chipA1Monthly;
        chip_a1_yearly = binding.chipA1Yearly;
        chip_a1_custom = binding.chipA1Custom;

        // Mode encodes the cycle: 1 is daily, -1 weekly, -2 monthly, -3 yearly, and 2 or more a
        // custom cycle in days. num is 1 for a one-time pop, 0 for endless repeats, and otherwise
        // a repeat count. Once sets num to 1 and hides the repeat options.
        chip_a1_once.setOnClickListener(v-> {
            mCurPop.mode = 1;
            mCurPop.num = 1; // 1: act once
            ll_a1_repeat_options.setVisibility(View.GONE);
            setRepeatCount();
        });

        // Each preset cycle resets num to 0, so switching the cycle also drops any finite count.
        chip_a1_daily.setOnClickListener(v-> {
            mCurPop.mode = 1;
            mCurPop.num = 0;
            ll_a1_repeat_options.setVisibility(View.VISIBLE);
            setRepeatCount();
        });

        chip_a1_weekly.setOnClickListener(v-> {
            mCurPop.mode = -1;
            mCurPop.num = 0;
            ll_a1_repeat_options.setVisibility(View.VISIBLE);
            setRepeatCount();
        });

        chip_a1_monthly.setOnClickListener(v-> {
            mCurPop.mode = -2;
            mCurPop.num = 0;
            ll_a1_repeat_options.setVisibility(View.VISIBLE);
            setRepeatCount();
        });

        chip_a1_yearly.setOnClickListener(v-> {
            mCurPop.mode = -3;
            mCurPop.num = 0;
            ll_a1_repeat_options.setVisibility(View.VISIBLE);
            setRepeatCount();
        });

        chip_a1_custom.setOnClickListener(v-> {
            // Unlike the presets, this handler does not change mode. mode is written only when
            // Done is pressed, so Cancel can restore the previous chip.
            ll_a1_repeat_options.setVisibility(View.VISIBLE);

            tv_a1_custom_hint.setText(getResources().getString(R.string.text_repeat_a0_every_period));
            tv_a1_custom_unit.setText(getResources().getString(R.string.text_days));

            vg_a1_1_progress.setVisibility(View.VISIBLE);

            // A mode below 2 (daily, weekly, monthly, yearly) is not a valid day count, so the
            // picker opens at its minimum. The range is set to 2..31 before the value, so a
            // saved cycle within it is kept by the picker.
            np_a1_custom_number.setMinValue(2);
            np_a1_custom_number.setMaxValue(31);
            int mode = mCurPop.mode;
            if (mode < np_a1_custom_number.getMinValue()) {
                np_a1_custom_number.setValue(np_a1_custom_number.getMinValue());
            }
            else {
                np_a1_custom_number.setValue(mode);
            }

            vg_a1_custom_panel.setVisibility(View.VISIBLE);
            mNumberPickerMoveA0 = false;
            // a custom cycle cannot stay a one-time pop
            if (mCurPop.num == 1) {
                mCurPop.num = 0;
            }
            setRepeatCount();
        });

        // Checking any chip other than custom resets the custom chip's text to the ? placeholder.
        // A cleared selection (NO_ID) changes nothing.
        rg_a1_repeat_type.setOnCheckedChangeListener(new ChipGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(ChipGroup group, int checkedId) {
                if (checkedId == View.NO_ID) {
                    return;
                }
                if (checkedId != chip_a1_custom.getId()) {
                    showRepeatFrequency(0);
                }
                if (checkedId == chip_a1_once.getId()) {
                    ll_a1_repeat_options.setVisibility(View.GONE);
                }
            }
        });

        rg_a1_priorities = binding.rgA1Priorities;
        chip_a1_priority_first = binding.chipA1PriorityFirst;
        chip_a1_priority_second = binding.chipA1PrioritySecond;
        chip_a1_priority_third = binding.chipA1PriorityThird;

        // The default chip is checked before the listener is attached, so nothing is written into
        // mCurPop, which is still null at this point. prepareDataOnUiThread later checks the
        // stored priority.
        rg_a1_priorities.check(chip_a1_priority_first.getId());
        rg_a1_priorities.setOnCheckedChangeListener(new ChipGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(ChipGroup group, int checkedId) {
                if (checkedId == View.NO_ID) {
                    return;
                }
                // The chips map to priority 0, 1 and 2 in order, the same values setPopPriority
                // reads back.
                if (checkedId == chip_a1_priority_first.getId()) {
                    mCurPop.priority = 0;
                } else if (checkedId == chip_a1_priority_second.getId()) {
                    mCurPop.priority = 1;
                } else if (checkedId == chip_a1_priority_third.getId()) {
                    mCurPop.priority = 2;
                }
            }
        });

        tv_a1_extra_info = binding.tvA1ExtraInfo;
        // Note text is stored as typed, without the trimming applied to the label.
        tv_a1_extra_info.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (null != s) {
                    mCurPop.note = s.toString();
                }
            }
        });

        vg_a1_add_category = binding.vgA11AddCategory;
        vg_a1_add_category.setVisibility(View.GONE);
        et_a1_category_name = binding.etA11CategoryName;
        iv_a1_save_category = binding.ivA1SaveCategory;
        iv_a1_save_category.setOnClickListener(v-> {
            addNewCategory();
        });
        iv_a1_cancel_category = binding.ivA1CancelCategory;
        // Cancel closes the panel and clears the typed name.
        iv_a1_cancel_category.setOnClickListener(v-> showInputPanel(false));

        vg_a1_delete_panel = binding.vgA1DeletePanel;
        vg_a1_delete_panel.setVisibility(View.GONE);
        cb_a1_delete_once = binding.cbA1DeleteOnce;
        // Each screen starts with the delete-once box unchecked.
        cb_a1_delete_once.setChecked(false);
        iv_a1_delete_cancel = binding.ivA1DeleteCancel;
        iv_a1_delete_cancel.setOnClickListener(v-> {
            vg_a1_1_progress.setVisibility(View.GONE);
            vg_a1_delete_panel.setVisibility(View.GONE);
        });
        iv_a1_delete_confirm = binding.ivA1DeleteConfirm;
        // The panel closes first; confirmDelete then shows the backdrop again as a busy cover
        // while the background delete runs.
        iv_a1_delete_confirm.setOnClickListener(v-> {
            vg_a1_1_progress.setVisibility(View.GONE);
            vg_a1_delete_panel.setVisibility(View.GONE);
            confirmDelete();
        });

        // Loading runs off the main thread. prepareDataOnUiThread fills the form only after
        // mCurPop has been set.
        BackgroundExecutor.getInstance().execute(() -> {
            mRepository = PopRepository.getInstance();
            PopRepository.getInstance().ensureLoaded();

            if (!mIsNewPop) {
                // If no pop with this id is found for the date key, the screen closes on the main
                // thread without a result.
                mEditPop = PopRepository.getInstance().findPop(mClickedDateKey, mInputPopId);
                if (null == mEditPop) {
                    new Handler(Looper.getMainLooper()).post(()-> {
                        finish();
                    });
                    return;
                }
                // 使用拷贝后的对象,否则取消不起作用,原对象已经改变
                mCurPop = (PopItem) mEditPop.clone();
            }
            else {
                // A new pop gets a fresh id from newId, the default icon's resource name, and a
                // time 30 minutes (30 × 60 × 1000 = 1,800,000 ms) after the millis for the clicked
                // date key.
                long kindTime = AppUtils.newId();
                long defTime =  AppUtils.dateKeyToMillis(mClickedDateKey);
                mCurPop = new PopItem(kindTime, mClickedDateKey, "", AppUtils.resourceIdToName(this, R.drawable.ic_default_go_swimming),
                        0, 0L, "", defTime + 1000 * 30 * 60, -1,
                        0L, 0L, 1, 0, 0);
            }

            new Handler(Looper.getMainLooper()).post(()-> {
                prepareDataOnUiThread();
            });
        });
    }

    @Override
    public void onBackPressed() {
        // The confirm action saves; any other action leaves without a result. If saving fails
        // validation, the screen stays open and the label shows its warning.
        mCancelDialog = new AlertBottomDialog(
                getResources().getString(R.string.cancel_edit), new AlertBottomDialog.ActionListener() {
            @Override
            public void onAction(AlertBottomDialog.AlertAction actionType, AlertBottomDialog dialog) {
                if (actionType == AlertBottomDialog.AlertAction.CONFIRM) {
                    saveEdit();
                } else {
                    exitWithResult(null);
                }
                mCancelDialog.dismissAllowingStateLoss();
            }
        });
        mCancelDialog.show(getSupportFragmentManager(), "EditPop");
    }

    public final void hideKeyboard() {
        View ed = null;
        // Only the label and note fields are checked; the keyboard is hidden from whichever of
        // them has focus, and with neither focused nothing happens.
        if (met_a1_label.hasFocus()) {
            ed = met_a1_label;
        }
        else if (tv_a1_extra_info.hasFocus()) {
            ed = tv_a1_extra_info;
        }

        if (null != ed) {
            AppUtils.hideKeyboard(ed);
        }
    }

    public final void addNewCategory() {
        String cate = et_a1_category_name.getText().toString().trim();
        // An empty or whitespace-only name shows a 2-second toast and leaves the panel open.
        if (cate.equals("")) {
            ToastUtils.show(this, getResources().getString(R.string.add_new_category_notice), 2000);
            return;
        }

        // The category is added off the main thread. Then, on the main thread, the new category is
        // assigned to the pop, the list reloads and the panel closes.
        BackgroundExecutor.getInstance().execute(() -> {
            PopCategory newCategory = new PopCategory(AppUtils.newId(), cate);
            PopRepository.getInstance().addCategory(newCategory);
            new Handler(Looper.getMainLooper()).post(()-> {
                mCurPop.categoryId = newCategory.id;
                categoryAdapter.reloadCategories();
                showInputPanel(false);
            });
        });
    }

    public final void showInputPanel(boolean show) {
        // The name field is cleared in both directions, so the panel always opens empty.
        et_a1_category_name.setText("");
        if (show) {
            vg_a1_1_progress.setVisibility(View.VISIBLE);
            vg_a1_add_category.setVisibility(View.VISIBLE);
            et_a1_category_name.requestFocus();
            AppUtils.showKeyboard(et_a1_category_name);
        } else {
            vg_a1_1_progress.setVisibility(View.GONE);
            vg_a1_add_category.setVisibility(View.GONE);
            AppUtils.hideKeyboard(et_a1_category_name);
        }
    }

    public final void confirmDelete() {
        // The checkbox is read on the main thread before the work moves to the background.
        boolean oneTime = cb_a1_delete_once.isChecked();
        vg_a1_1_progress.setVisibility(View.VISIBLE);
        BackgroundExecutor.getInstance().execute(() -> deletePop(oneTime));
    }

    /**
     * Runs on a background thread. A one-time pop (num 1) has its alarm cancelled, while a
     * repeating pop also loses its action records. With oneTime checked, the repository removes
     * only this occurrence; otherwise it removes the whole pop. The returned list is reported
     * under RESULT_REMOVED.
     */
    private void deletePop(boolean oneTime) {
        if (mCurPop.num == 1) {
            AlarmHelper.getInstance(getApplicationContext()).cancelAlarm(mCurPop);
            mCurPop.alarmId = 0;
        }
        else {
            List<PopActionRecord> lists = AlarmHelper.getInstance(getApplicationContext()).getActionRecords(mCurPop.id);
            if (oneTime) {
                for (PopActionRecord log : lists) {
                    AppDatabase.deleteActionRecord(log);
                }
            }
            else {
                AppDatabase.deleteActionRecordsOfPop(mCurPop.id);
            }
        }

        AlarmHelper.getInstance(getApplicationContext()).cancelAlarm(mCurPop);

        List logs = new ArrayList<>();
        if (oneTime) {
            logs = mRepository.onPopOccurrenceRemoved(mCurPop);
        }
        else {
            logs = mRepository.onPopRemoved(mCurPop);
        }

        Intent resultIntent = new Intent();
        putPopActionList(resultIntent, "RESULT_REMOVED", logs);

        // The exit is posted back to the main thread, where the activity's finish and result calls
        // are made.
        new Handler(Looper.getMainLooper()).post(()-> {
            exitWithResult(resultIntent);
        });
    }

    /**
     * Appends extra to the RESULT_ACTION_SEQUENCES array in the intent, keeping earlier entries in
     * order. logs is stored in the matching static list, not in the intent. Example: an edit that
     * changes the schedule calls this with RESULT_REMOVED and then RESULT_CREATED, giving
     * [RESULT_REMOVED, RESULT_CREATED]. An unknown extra is still appended but stores nothing.
     */
    public final void putPopActionList(Intent intent, String extra, List logs) {
        // 更新 RESULT_ACTION_SEQUENCES 字段
        String[] actionSequences = intent.getStringArrayExtra("RESULT_ACTION_SEQUENCES:string[]");
        if (actionSequences == null) {
            actionSequences = new String[0];
        }
        // 将新的 extra 添加到 actionSequences
        String[] newActionSequences = new String[actionSequences.length + 1];
        for (int i = 0; i < actionSequences.length; i++) {
            newActionSequences[i] = actionSequences[i];
        }
        newActionSequences[newActionSequences.length - 1] = extra;
        // 将新的 actionSequences 更新到 Intent 中
        intent.removeExtra("RESULT_ACTION_SEQUENCES:string[]");
        intent.putExtra("RESULT_ACTION_SEQUENCES:string[]", newActionSequences);

        // 根据 extra 更新对应数据
        switch (extra) {
            case "RESULT_CHANGED":
                mChangePops = logs;
                break;
            case "RESULT_CREATED":
                mCreatePops = logs;
                break;
            case "RESULT_REMOVED":
                mRemovePops = logs;
                break;
            default:
                break;
        }
    }

    public final void exitWithResult(Intent intent) {
        // No intent means a cancel: the caller gets RESULT_CANCELED and no data.
        if (intent == null) {
            setResult(RESULT_CANCELED);
        } else {
            setResult(RESULT_OK, intent);
        }
        finish();
        overridePendingTransition(2130772053, 2130772058);
    }

    public final void saveEdit() {
        hideKeyboard();
        // The backdrop covers the form while saving. It is hidden again only when validation
        // fails, because a valid save ends by finishing the activity.
        vg_a1_1_progress.setVisibility(View.VISIBLE);
        if (!checkDataValid()) {
            vg_a1_1_progress.setVisibility(View.GONE);
            return;
        }
        BackgroundExecutor.getInstance().execute(()-> {
            Intent resultIntent = new Intent();

            PopItem lastPop = mEditPop;
            // a changed schedule is handled as removing the old pop and creating it again
            if (!mIsNewPop) {
                // Only num, mode and time count as a schedule change; edits to label, icon, note,
                // category or priority skip this block. Example: moving a daily pop from 08:00 to
                // 09:00 removes it and creates it again.
                if (lastPop.num != mCurPop.num || lastPop.mode != mCurPop.mode
                        || lastPop.time != mCurPop.time) {
                    // A one-time pop only has its alarm to cancel; a repeating pop also has its
                    // action records deleted.
                    if (lastPop.num == 1) {
                        AlarmHelper.getInstance(getApplicationContext()).cancelAlarm(mEditPop);
                        putPopActionList(resultIntent, "RESULT_REMOVED", mRepository.onPopRemoved(mEditPop));
                    }
                    else {
                        AlarmHelper.getInstance(getApplicationContext()).cancelAlarm(mEditPop);
                        AppDatabase.deleteActionRecordsOfPop(mEditPop.id);
                        putPopActionList(resultIntent, "RESULT_REMOVED", mRepository.onPopRemoved(mEditPop));
                    }

                    // The recreated pop starts with no alarm (-1) and zero act and done times, and
                    // mIsNewPop then routes it through the create branch below.
                    mCurPop.alarmId = -1;
                    mCurPop.actTime = 0;
                    mCurPop.doneTime = 0;
                    mIsNewPop = true;
                }
            }

            if (mIsNewPop) {
                // A one-time pop gets a fresh alarm id and a single alarm. A repeating pop is
                // expanded by scheduleCycle into occurrences, each stored as an action record. In
                // both cases the repository reports the pop as created.
                if (mCurPop.num == 1) {
                    mCurPop.alarmId = AppDatabase.newAlarmId();
                    AlarmHelper.getInstance(getApplicationContext()).setAlarm(mCurPop);
                }
                else {
                    List<PopItem> newPops = AlarmHelper.getInstance(getApplicationContext()).scheduleCycle(mCurPop, false);
                    for (PopItem pop : newPops) {
                        PopActionRecord log2 = new PopActionRecord(pop.id, pop.dateKey, pop.time, pop.alarmId,
                                pop.actTime, pop.doneTime);
                        AppDatabase.insertActionRecord(log2);
                    }
                }
                putPopActionList(resultIntent, "RESULT_CREATED", mRepository.onPopCreated(mCurPop));
            }
            else {
                // When this branch runs, num, mode and time match the loaded pop, so only the
                // other fields differ. The pop is saved first and then reported under
                // RESULT_CHANGED.
                PopRepository.getInstance().updatePop(mCurPop);
                if (mCurPop.num == 1) {
                    if (mEditPop.time != mCurPop.time) {
                        AlarmHelper.getInstance(getApplicationContext()).cancelAlarm(mCurPop);
                        mCurPop.alarmId = AppDatabase.newAlarmId();
                        AlarmHelper.getInstance(getApplicationContext()).setAlarm(mCurPop);
                    }

                    putPopActionList(resultIntent, "RESULT_CHANGED", mRepository.onPopChanged(mCurPop));
                }
                else {
                    // The edit is copied into the instance that getPop returns, and that instance,
                    // not mCurPop, is passed to onPopChanged.
                    PopItem latestPop = mRepository.getPop(mCurPop.id);
                    if (mEditPop.time == mCurPop.time && mEditPop.mode == mCurPop.mode
                            && mEditPop.num == mCurPop.num) {
                        latestPop.copyFrom(mCurPop); //属性赋值
                    }
                    else {
                        for (PopActionRecord log : AlarmHelper.getInstance(getApplicationContext()).getActionRecords(mCurPop.id)) {
                            AppDatabase.resetActionRecord(log);
                        }

                        AppDatabase.updatePopAlarmId(mCurPop.id, -1);
                        latestPop.alarmId = -1;
                        latestPop.copyFrom(mCurPop);

                        for (PopItem pop : AlarmHelper.getInstance(getApplicationContext()).scheduleCycle(latestPop, false)) {
                            AppDatabase.saveActionRecord(new PopActionRecord(pop.id, pop.dateKey, pop.time, pop.alarmId,
                                    pop.actTime, pop.doneTime));
                        }
                    }

                    putPopActionList(resultIntent, "RESULT_CHANGED", mRepository.onPopChanged(latestPop));
                }
            }

            // The exit is posted to the main thread after all background work has finished.
            new Handler(Looper.getMainLooper()).post(()-> {
                exitWithResult(resultIntent);
            });

        });
    }

    public final boolean checkDataValid() {
        // Only the label is required. Example: a label typed as spaces was trimmed to empty by the
        // watcher, so focus moves to it, the scroll jumps to the top and the field shows its empty
        // warning.
        if (mCurPop.label.equals("")) {
            met_a1_label.requestFocus();
            nsv_a1_scroll_root.scrollTo(0, 0);
            met_a1_label.showEmptyWarning(); //提示
            return false;
        }

        return true;
    }

    public final void prepareDataOnUiThread() {
        (new Handler(Looper.getMainLooper())).post(() -> {
            // Indices 0 to 2 of splitDate, taken from the pop's date key, fill the date header.
            int[] dates = AppUtils.splitDate(new Date(mCurPop.dateKey));
            tv_a1_date.setText(String.format(getResources().getString(R.string.date_format),
                    dates[0], dates[1], dates[2]));

            // The adapter's listener routes category picks into mCurPop and add requests to the
            // input panel.
            categoryAdapter = new PopCategoryAdapter(new PopCategoryListener(this));
            categoryAdapter.setSelectedCategory(mCurPop.categoryId);
            rv_a1_categories.setAdapter(categoryAdapter);

            if (!mIsNewPop) {
                btn_a1_delete.setVisibility(View.VISIBLE);
            }

            // The stored icon name is turned back into a drawable resource id.
            iv_a1_icon.setImageResource(AppUtils.resourceNameToId(binding.getRoot().getContext(), mCurPop.icon));
            met_a1_label.setInput(mCurPop.label);
            dates = AppUtils.splitDate(new Date(mCurPop.time));
            tv_a1_time.setText(String.format(getResources().getString(R.string.format_hour_min),
                    dates[3], dates[4]));

            // setRepeatType checks a chip, which fires the ChipGroup listener; showRepeatFrequency
            // then shows the stored cycle. Example: mode 7 checks custom and shows 7, while mode
            // -1 checks weekly and shows ?.
            setRepeatType();
            showRepeatFrequency(mCurPop.mode);
            setRepeatCount();

            setPopPriority(mCurPop.priority);
            // An empty note skips setText, so the note watcher is not fired for it.
            if (!mCurPop.note.equals("")) {
                tv_a1_extra_info.setText(mCurPop.note);
            }
        });
    }

    public final void setRepeatType() {
        int repeatType = mCurPop.mode;

        // num 1 takes precedence over mode, so a once pop (mode 1, num 1) checks the once chip
        // rather than daily. Any mode other than 1, -1, -2 or -3 checks the custom chip; mode 14
        // is an example.
        if (mCurPop.num == 1) {
            rg_a1_repeat_type.check(chip_a1_once.getId());
        }
        else {
            if (repeatType == 1) {
                rg_a1_repeat_type.check(chip_a1_daily.getId());
            }
            else if (repeatType == -1) {
                rg_a1_repeat_type.check(chip_a1_weekly.getId());
            }
            else if (repeatType == -2) {
                rg_a1_repeat_type.check(chip_a1_monthly.getId());
            }
            else if (repeatType == -3) {
                rg_a1_repeat_type.check(chip_a1_yearly.getId());
            }
            else {
                rg_a1_repeat_type.check(chip_a1_custom.getId());
            }
        }
    }

    public final void setRepeatCount() {
        int cycleTimes = mCurPop.num;

        // num 0 checks the infinite radio and puts ? in the finite label. Any other value checks
        // finite and shows the number, e.g. num 5 shows 5. A once pop (num 1) also lands here,
        // although the once chip hides these options.
        if (cycleTimes == 0) {
            rg_a1_infinite_finite.check(rb_a1_repeat_infinite.getId());
            rb_a1_repeat_finite.setText(String.format(getResources().getString(R.string.text_finite_repeat), " ? "));
        }
        else {
            rg_a1_infinite_finite.check(rb_a1_repeat_finite.getId());
            rb_a1_repeat_finite.setText(String.format(getResources().getString(R.string.text_finite_repeat), "" + cycleTimes));
        }
    }

    public final void showRepeatFrequency(int days) {
        // Only a real day cycle (more than 1) is shown; 1 (daily) and the negative preset modes
        // show the ? placeholder. Example: days 3 shows 3, and days -2 shows ?.
        String name = days > 1 ? "" + days : " ? ";
        chip_a1_custom.setText(String.format(getResources().getString(R.string.text_repeat_frequency), name));
    }

    public final void setPopPriority(int priority) {
        // Values outside 0..2 leave the current chip checked.
        switch (priority) {
            case 0:
                rg_a1_priorities.check(chip_a1_priority_first.getId());
                break;
            case 1:
                rg_a1_priorities.check(chip_a1_priority_second.getId());
                break;
            case 2:
                rg_a1_priorities.check(chip_a1_priority_third.getId());
                break;
        }
    }

}
