/*
 * Shows a full-screen options popup centred on the anchor's window and binds two controls to
 * stored preferences: a radio group choosing how plan task times are picked, and a checkbox for
 * the set-as-default flag. Each control writes straight to AppConfig when it changes, so nothing
 * is returned or saved on close. The optional listener is told of every dismissal.
 */
package com.selnoza.supermemory.java.ui.main.plan;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;

import androidx.appcompat.widget.AppCompatCheckBox;

import com.selnoza.supermemory.R;

import config.AppConfig;

public abstract class PlanOptionsPopup {

    public interface DismissListener {
        void onDismissed();
    }

    /**
     * The view argument is unused; it is there only so the cancel-button lambda can pass its
     * clicked view.
     */
    public static void dismissPopup(PopupWindow popupWindow, View view) {
        popupWindow.dismiss();
    }

    public static void showPlanPopup(View anchorView, DismissListener listener)
    {
        Context context = anchorView.getContext();
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View popupView = inflater.inflate(2131558730, null);

        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) anchorView.getContext().getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(dm);

        // The last argument false makes it non-focusable here, but setFocusable(true) below
        // overrides that, so the popup takes key input such as back.
        final PopupWindow popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, false);
        popupWindow.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(false);
        popupWindow.setFocusable(true);

        popupWindow.showAtLocation(anchorView, Gravity.CENTER, 0, 0);

        ImageView cancelImage = popupView.findViewById(R.id.cancelButton);
        cancelImage.setOnClickListener(view -> dismissPopup(popupWindow, view));
        // Runs on every dismissal, whether from the cancel image or otherwise, and a null listener
        // is allowed.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (listener != null) {
                    listener.onDismissed();
                }
            }
        });

        RadioGroup taskTimeRadio = popupView.findViewById(R.id.radioGroupTaskTime);
        // The listener is attached before the initial check() call, so that call fires it. A
        // stored 1 checks the number-picker button and writes 1 back. Any other stored value, such
        // as 0, checks scroll-select and is rewritten as 2.
        taskTimeRadio.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.radioScrollSelect) {
                    AppConfig.setPlanTaskTimeSelectMethod(2);
                } else if (checkedId == R.id.radioNumberPicker) {
                    AppConfig.setPlanTaskTimeSelectMethod(1);
                }
            }
        });
        if (AppConfig.getPlanTaskTimeSelectMethod() == 1) {
            taskTimeRadio.check(R.id.radioNumberPicker);
        } else {
            taskTimeRadio.check(R.id.radioScrollSelect);
        }

        AppCompatCheckBox setDefaultCheck = popupView.findViewById(R.id.checkboxSetAsDefault);
        // setChecked below fires this only when the state changes from the box's starting state.
        setDefaultCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                AppConfig.setPlanTaskSetDefault(isChecked);
            }
        });
        boolean isDefault = AppConfig.isPlanTaskSetDefault();
        setDefaultCheck.setChecked(isDefault);
    }
}
