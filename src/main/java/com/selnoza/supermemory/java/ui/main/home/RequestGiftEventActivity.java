/*
 * Screen for requesting a gift event by sending proof of a store review: the store, the user name
 * in that store, the review date and a screenshot. onCreate binds the views and listeners. The
 * chip group, date picker and picture dialog fill appStore, selectedTime and pictureBitmap. submit
 * checks these on the main thread, shows the progress mask, then runs uploadRequest on
 * BackgroundExecutor. uploadRequest posts the base64 screenshot with URL-encoded query parameters
 * and uses runOnUiThread for a success dialog or an error toast. A feedback link opens feedback or
 * a login prompt, depending on AppConfig.isLoggedIn.
 */
package com.selnoza.supermemory.java.ui.main.home;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.chip.ChipGroup;
import com.google.android.material.datepicker.CalendarConstraints;
import com.google.android.material.datepicker.CompositeDateValidator;
import com.google.android.material.datepicker.DateValidatorPointBackward;
import com.google.android.material.datepicker.DateValidatorPointForward;
import com.google.android.material.datepicker.MaterialDatePicker;
import com.google.android.material.datepicker.MaterialPickerOnPositiveButtonClickListener;
import com.selnoza.supermemory.R;
import com.selnoza.supermemory.databinding.ActivitiyRequestGiftEventBinding;
import com.selnoza.supermemory.java.common.BaseActivity;
import com.selnoza.supermemory.java.common.LabelEditText;
import com.selnoza.supermemory.java.common.PictureFromDialog;
import com.selnoza.supermemory.java.common.ProgressMask;
import com.selnoza.supermemory.java.common.YesNoPopup;
import com.selnoza.supermemory.java.ui.login.Login3Activity;

import app.util.BackgroundExecutor;
import app.util.Logger;
import app.util.Utilities;

import java.io.File;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.TimeZone;

import org.json.JSONObject;

import config.AppConfig;
import app.widget.MarketHelper;
import app.widget.SimpleDialog;
import app.widget.ThrottledClickListener;
import net.jalvovia.HttpClient;

public class RequestGiftEventActivity extends BaseActivity {
    public ActivitiyRequestGiftEventBinding binding;

    public ImageButton backButton;
    public LabelEditText appStoreUserInput;
    public TextView feedbackButton;
    public AppCompatButton submitButton;
    public TextView commentDateText;
    /**
     * Set only by the picture dialog callback when it returns both a file and a bitmap; null means
     * no screenshot yet, which fails validation.
     */
    public Bitmap pictureBitmap;
    public ChipGroup storeChipGroup;
    public ImageView screenshotView;
    public ProgressMask progressMask;
    /**
     * Store identifier sent as the appStore query parameter; it starts as the raw market channel
     * string and is replaced when a listed chip is checked.
     */
    public String appStore;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = ActivitiyRequestGiftEventBinding.inflate(getLayoutInflater());
        ConstraintLayout rootView = binding.getRoot();

        progressMask = binding.progressMask;
        // Start with the mask hidden; submit shows it and the end of uploadRequest hides it again
        // through runOnUiThread.
        progressMask.hideOnMainThread();
        backButton = binding.imageButton;
        backButton.setOnClickListener(view -> onBackClicked(view));
        appStoreUserInput = binding.labelEditText;
        commentDateText = binding.textView4;
        // The label doubles as the date field: it shows the prompt until a date is picked, then
        // the yyyy-MM-dd text that uploadRequest sends as commentDate.
        commentDateText.setText(getResources().getString(R.string.id_TimeOfReview));
        commentDateText.setOnClickListener(view -> onDateClicked(view));
        storeChipGroup = binding.chipGroup;
        // Preselect the chip that matches the build's market channel; any unlisted channel falls
        // back to the huawei chip while appStore still holds the raw channel string.
        final String channel = MarketHelper.getInstanceFor(getApplicationContext()).getChannel2();
        appStore = channel;
        switch (channel) {
            case "xiaomi":
                storeChipGroup.check(R.id.xiaomi);
                break;
            case "huawei":
                storeChipGroup.check(R.id.huawei);
                break;
            case "oppo":
                storeChipGroup.check(R.id.oppo);
                break;
            case "vivo":
                storeChipGroup.check(R.id.vivo);
                break;
            case "honor":
                storeChipGroup.check(R.id.honor);
                break;
            case "meizu":
                storeChipGroup.check(R.id.meizu);
                break;
            case "samsung":
                storeChipGroup.check(R.id.samsung);
                break;
            case "q360":
                storeChipGroup.check(R.id.q360);
                break;
            case "tencent":
                storeChipGroup.check(R.id.tencent);
                break;
            case "baidu":
                storeChipGroup.check(R.id.baidu);
                break;
            default:
                storeChipGroup.check(R.id.huawei);
                break;
        }
        // Maps the checked chip id back to a store string; any id not listed here, including the
        // id for no selection, leaves appStore unchanged.
        storeChipGroup.setOnCheckedChangeListener(new ChipGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(final ChipGroup chipGroup, final int i) {
                if (i == R.id.huawei) {
                    appStore = "huawei";
                } else if (i == R.id.honor) {
                    appStore = "honor";
                } else if (i == R.id.xiaomi) {
                    appStore = "xiaomi";
                } else if (i == R.id.oppo) {
                    appStore = "oppo";
                } else if (i == R.id.vivo) {
                    appStore = "vivo";
                } else if (i == R.id.samsung) {
                    appStore = "samsung";
                } else if (i == R.id.meizu) {
                    appStore = "meizu";
                } else if (i == R.id.q360) {
                    appStore = "q360";
                } else if (i == R.id.tencent) {
                    appStore = "tencent";
                } else if (i == R.id.baidu) {
                    appStore = "baidu";
                }
            }
        });

        screenshotView = binding.imageView1;
        screenshotView.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(final View v) {
                showPictureDialog();
            }
        });

        feedbackButton = binding.textView5;
        feedbackButton.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(final View v) {
                openFeedbackOrLogin();
            }
        });

        submitButton = binding.button;
        // The click handler only calls submit on the main thread; the network work starts later on
        // a background thread inside submit.
        submitButton.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(final View v) {
                submit();
            }
        });

        setContentView(rootView);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void onBackClicked(final View view) {
        closeWithTransition();
    }

    private void onDateClicked(final View view) {
        showDatePicker();
    }

    /**
     * Package-private so that LoginPromptCallback can close this screen; the reverse fade
     * animations are applied right after finish.
     */
    void closeWithTransition() {
        finish();
        overridePendingTransition(R.anim.fade_in_animRev, R.anim.fade_out_anim_Rev);
    }

    /**
     * Picked date in milliseconds from the date picker; -1 means none yet, and validateInput
     * rejects any value of zero or less.
     */
    public long selectedTime = -1;
    /**
     * Shared formatter; showDatePicker sets it to UTC before each use.
     */
    public SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

    /**
     * Checks the inputs in order and stops at the first failure with a 4000 ms toast. The order
     * is: an empty store user name (also marked on the field with setErrorState(3000)), then no
     * picked date, then no screenshot. Returns true only when all three are present.
     */
    private boolean validateInput() {
        if (TextUtils.isEmpty(appStoreUserInput.getInput())) {
            appStoreUserInput.setErrorState(3000);
            SimpleDialog.showToast(this, getResources().getString(R.string.TypeYourUserName), 4000);
            return false;
        }
        if (selectedTime <= 0) {
            SimpleDialog.showToast(this, getResources().getString(2131951813), 4000);
            return false;
        }
        if (pictureBitmap == null) {
            SimpleDialog.showToast(this, getResources().getString(R.string.ScreeshotIsRequired),
                    4000);
            return false;
        }
        return true;
    }

    @Override
    public void onCreateContinue(final Bundle savedInstanceState) {

    }

    @Override
    public void onNewBackPressed() {
        closeWithTransition();
    }

    /**
     * Opens the picture chooser fragment; a result with a null file or bitmap is ignored, so the
     * previous screenshot and pictureBitmap are kept.
     */
    public void showPictureDialog() {
        final PictureFromDialog newFragment = new PictureFromDialog("COMMENT",
                new PictureFromDialog.PictureCallback() {
                    @Override
                    public void onPictureSelected(final File filepath,
                                                  final Bitmap bitmap) {
                        if (filepath != null && bitmap != null) {
                            screenshotView.setImageDrawable(new BitmapDrawable(getResources(), bitmap));
                            pictureBitmap = bitmap;
                        }
                    }
                });
        newFragment.show(getSupportFragmentManager(), "Share");
    }

    /**
     * Logged-in users go straight to FeedbackActivity; others get a popup whose primary button
     * opens Login3Activity and whose secondary button does nothing.
     */
    public final void openFeedbackOrLogin() {
        if (AppConfig.isLoggedIn()) {
            Intent it = new Intent(this, FeedbackActivity.class);
            startActivity(it);
        } else {
            YesNoPopup.showSimple(binding.getRoot(),
                    getResources().getString(R.string.LoginNeededTitle),
                    getResources().getString(R.string.LoginRequiredForFeedback),
                    getResources().getString(R.string.Login),
                    getResources().getString(R.string.cancel),
                    new YesNoPopup.YesNoCallback() {
                        @Override
                        public void onSecondary() {

                        }

                        @Override
                        public void onPrimary() {
                            Intent it = new Intent(RequestGiftEventActivity.this,
                                    Login3Activity.class);
                            startActivity(it);
                        }

                    });
        }
    }

    /**
     * Posted when the screenshot encodes to nothing; it shows the same NetworkError text as the
     * server-error and exception toasts.
     */
    public final void showNetworkErrorToast() {
        SimpleDialog.showToast(RequestGiftEventActivity.this,
                getResources().getString(R.string.NetworkError), 4000);
    }

    /**
     * Shows the server's data string, rendered by Utilities.toSpanned, with only an OK button;
     * pressing it closes this screen through LoginPromptCallback.
     */
    public final void showSuccessDialog(final String data) {
        YesNoPopup.showWithFlag(binding.getRoot(),
                getResources().getString(R.string.Success),
                Utilities.toSpanned(data),
                getResources().getString(R.string.ok), null,
                false,
                new LoginPromptCallback(this));
    }

    public final void showServerErrorToast() {
        SimpleDialog.showToast(RequestGiftEventActivity.this,
                getResources().getString(R.string.NetworkError), 4000);
    }

    public final void showExceptionToast() {
        SimpleDialog.showToast(RequestGiftEventActivity.this,
                getResources().getString(R.string.NetworkError), 4000);
    }

    public final void hideProgress() {
        progressMask.hideOnMainThread();
    }

    /**
     * Runs on the BackgroundExecutor thread started by submit, so every UI change is posted with
     * runOnUiThread. It encodes the screenshot to base64 for the JSON body and puts uid, login
     * token, store, store user name and review date in the query string. It then posts the request
     * and, on success, stores the returned membership expiry and shows the returned message.
     */
    public final void uploadRequest() {
        try {
            String data = null;
            if (pictureBitmap != null) {
                data = Utilities.bitmapToBase64(pictureBitmap);
                Logger.info("RequestGiftEventActivity",
                        "submitRequest: image bytes = " + data.length());
            } else {
                Logger.error("RequestGiftEventActivity", "getBitmap() = null");
            }
            // A null or empty encoding stops here, before any request is made.
            if (TextUtils.isEmpty(data)) {
                runOnUiThread(this::showNetworkErrorToast);
                return;
            }

            JSONObject body = new JSONObject();
            body.put("data", data);

            // Each query value is URL-encoded as UTF-8 so that characters such as & or = in a user
            // name cannot break the parameter list; for example, the name a&b is sent as a%26b.
            final String uid = URLEncoder.encode(AppConfig.getUid(), "UTF-8");
            final String loginToken = URLEncoder.encode(AppConfig.getLoginToken(), "UTF-8");
            final String appStoreEnc = URLEncoder.encode(appStore, "UTF-8");
            final String appStoreUserName = URLEncoder.encode(appStoreUserInput.getInput(), "UTF-8");
            // The date comes from the label text, which holds the yyyy-MM-dd value written by the
            // date picker.
            final String commentDate = URLEncoder.encode(commentDateText.getText().toString().trim(), "UTF-8");

            String postBody = String.format("/events/requestEventGiftWithImageAutoApprove?uid=%1$s&token=%2$s&appStore=%3$s&appStoreUser=%4$s&commentDate=%5$s",
                    uid, loginToken, appStoreEnc, appStoreUserName, commentDate);

            JSONObject resultJson = HttpClient.postJson(postBody, body);
            // HttpClient.isOk decides success from the response JSON; a false result leads to the
            // server-error toast.
            boolean suc = HttpClient.isOk(resultJson);
            if (suc) {
                // getString and getLong throw JSONException when data or VipExpDate is missing,
                // and the catch below turns that into the exception toast. So the membership
                // expiry is stored only when both fields are present.
                final String respData = resultJson.getString("data");
                final long vipExp = resultJson.getLong("VipExpDate");
                AppConfig.setMembershipExp(vipExp);
                runOnUiThread(() -> showSuccessDialog(respData));
            } else {
                runOnUiThread(this::showServerErrorToast);
            }
        } catch (Exception e) {
            // Any failure in building, sending or reading the request ends here with the exception
            // toast.
            runOnUiThread(this::showExceptionToast);
        }
        // Reached after the success, server-error and exception paths alike.
        runOnUiThread(this::hideProgress);
    }

    /**
     * Validation runs first, so no mask or background work starts for incomplete input.
     */
    public final void submit() {
        if (!validateInput()) {
            return;
        }
        progressMask.showOnMainThread();
        BackgroundExecutor.getInstance().execute(() -> {
            uploadRequest();
        });
    }

    /**
     * Builds a date picker preselected to now that allows only dates from the epoch up to the
     * current time. On confirmation it stores the selection and shows it formatted in the label.
     */
    public final void showDatePicker() {
        MaterialDatePicker.Builder<Long> builder =
                MaterialDatePicker.Builder.datePicker()
                        .setTheme(R.style.MaterialAlertDialog_DatePicker)
                        .setTitleText(getResources().getString(R.string.id_TimeOfReview));
        // Only dates up to now may be picked
        CalendarConstraints.DateValidator dateValidator =
                CompositeDateValidator.allOf(
                        Arrays.asList(DateValidatorPointForward.from(0),
                                DateValidatorPointBackward.before(Utilities.currentTimeMillis())));
        CalendarConstraints constraints = new CalendarConstraints.Builder()
                .setValidator(dateValidator).build();
        builder.setCalendarConstraints(constraints);
        // With now preselected, confirming without tapping a day still yields today's value.
        builder.setSelection(Utilities.currentTimeMillis());
        final MaterialDatePicker datePicker = builder.build();
        // Cancelling leaves selectedTime and the label unchanged.
        datePicker.addOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(final DialogInterface dialog) {
            }
        });
        datePicker.addOnPositiveButtonClickListener(new MaterialPickerOnPositiveButtonClickListener() {
            // The selection is a UTC-midnight millisecond value, formatted in UTC for display.
            public void setSelectedDate(final Long selection) {
                selectedTime = selection;
                // The selection is UTC midnight, so formatting it in a zone behind UTC would show
                // the previous day; using UTC keeps the shown day equal to the picked one.
                dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
                commentDateText.setText(dateFormat.format(selectedTime));
            }

            @Override
            public void onPositiveButtonClick(Object selection) {
                setSelectedDate((Long) selection);
            }
        });
        datePicker.show(getSupportFragmentManager(), "DatePicker");
    }
}
