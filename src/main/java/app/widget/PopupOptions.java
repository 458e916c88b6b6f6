/*
 * Shows up to 16 coloured, labelled chips in a popup under an anchor view and reports the one the
 * user checks. The constructor inflates the layout and binds its 16 fixed chip views in order. It
 * labels and colours one chip per option and hides the unused ones. show attaches a check listener
 * that maps the checked chip's id back to its option and closes the popup. Options, chips and
 * chipIds are paired by array index.
 */
package app.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.core.content.ContextCompat;

import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;

import com.selnoza.supermemory.R;

import app.util.Logger;
import app.util.Utilities;

/**
 * 弹出选择框（一般是Chip）。
 */
public class PopupOptions
{
    /**
     * The constructor binds exactly 16 chip views, so this count must not exceed 16.
     */
    public static int MAX_CHIPS = 16;

    public interface OnOptionSelectedListener
    {
        void onOptionSelected(ChipOption option);
    }

    public View anchorView; // 弹出位置相关控件

    public PopupWindow popupWindow;

    public View contentView; // 弹出菜单里的内容

    public ChipGroup chipGroup; // 弹出菜单显示各个可选项的容器

    public ChipOption[] options; // 显示所有选项供选择

    public static class ChipOption
    {
        /**
         * When a chip is checked, show matches it to its option by array position; this id is
         * passed along only as part of the option.
         */
        public int id; // 选项编号

        public String label; // 选项标签

        /**
         * A colour resource id, used both as the chip background and to derive the text colour.
         */
        public int colorRes; // 选项背景色

        public ChipOption(int id, String label, int colorRes) {
            this.id = id;
            this.label = label;
            this.colorRes = colorRes;
        }
    }

    /**
     * 显示各个Chip和相关的ID
     * 记录ID供回调时判断是哪个Chip。
     */
    public int[] chipIds;

    /**
     *
     * @param anchorView 用于定位的控件。
     * @param options 用于显示的项。
     */
    public PopupOptions(View anchorView, ChipOption[] options) {
        this.anchorView = anchorView;
        this.options = options;

        // A chip's position in this array is its position in the layout, and chipIds at the same
        // index holds its view id.
        Chip[] chips = new Chip[MAX_CHIPS];
        chipIds = new int[MAX_CHIPS];

        LayoutInflater inflater = (LayoutInflater)anchorView.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(R.layout.popup_options, null);
        contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);

        // 弹出菜单项容器
        chipGroup = contentView.findViewById(R.id.flow_group);

        chips[0] = contentView.findViewById(R.id.flow_chip_0);
        chipIds[0] = R.id.flow_chip_0;

        chips[1] = contentView.findViewById(R.id.flow_chip_1);
        chipIds[1] = R.id.flow_chip_1;

        chips[2] = contentView.findViewById(R.id.flow_chip_2);
        chipIds[2] = R.id.flow_chip_2;

        chips[3] = contentView.findViewById(R.id.flow_chip_3);
        chipIds[3] = R.id.flow_chip_3;

        chips[4] = contentView.findViewById(R.id.flow_chip_4);
        chipIds[4] = R.id.flow_chip_4;

        chips[5] = contentView.findViewById(R.id.flow_chip_5);
        chipIds[5] = R.id.flow_chip_5;

        chips[6] = contentView.findViewById(R.id.flow_chip_6);
        chipIds[6] = R.id.flow_chip_6;

        chips[7] = contentView.findViewById(R.id.flow_chip_7);
        chipIds[7] = R.id.flow_chip_7;

        chips[8] = contentView.findViewById(R.id.flow_chip_8);
        chipIds[8] = R.id.flow_chip_8;

        chips[9] = contentView.findViewById(R.id.flow_chip_9);
        chipIds[9] = R.id.flow_chip_9;

        chips[10] = contentView.findViewById(R.id.flow_chip_10);
        chipIds[10] = R.id.flow_chip_10;

        chips[11] = contentView.findViewById(R.id.flow_chip_11);
        chipIds[11] = R.id.flow_chip_11;

        chips[12] = contentView.findViewById(R.id.flow_chip_12);
        chipIds[12] = R.id.flow_chip_12;

        chips[13] = contentView.findViewById(R.id.flow_chip_13);
        chipIds[13] = R.id.flow_chip_13;

        chips[14] = contentView.findViewById(R.id.flow_chip_14);
        chipIds[14] = R.id.flow_chip_14;

        chips[15] = contentView.findViewById(R.id.flow_chip_15);
        chipIds[15] = R.id.flow_chip_15;

        // Bounded by both limits, so options past the sixteenth are dropped.
        for (int i = 0; i < MAX_CHIPS && i < options.length; i++) {
            chips[i].setChipBackgroundColorResource(options[i].colorRes);
            chips[i].setText(options[i].label);
            int optionBackgroundColor = ContextCompat.getColor(anchorView.getContext(), options[i].colorRes);
            // The resource is resolved to a colour value so that a contrasting text colour can be
            // picked for it.
            chips[i].setTextColor(Utilities.getContrastColor(optionBackgroundColor)); // 按背景色取文字颜色
        }

        // 超过的不用显示
        for (int i = options.length; i < MAX_CHIPS; i++) {
            // This runs from options.length up to 15; for example, 5 options hide chips 5 to 15,
            // eleven in all.
            chips[i].setVisibility(View.GONE);
        }
    }

    public void show(int offsetX, int offsetY, OnOptionSelectedListener listener) {
        try {
            // 选中某个Chip后执行回调函数
            chipGroup.setOnCheckedChangeListener(new ChipGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(ChipGroup group, int checkedId) {
                    // A cleared check reports a checkedId that matches no chip, and then the popup
                    // only closes.
                    for (int i = 0; i < options.length && i < MAX_CHIPS; i++) {
                        if (chipIds[i] == checkedId) {
                            if (listener != null) {
                                // A null listener is allowed, and the popup still closes.
                                listener.onOptionSelected(options[i]);
                            }
                        }
                    }

                    // 关闭弹出菜单
                    popupWindow.dismiss();
                }
            });

            // 创建弹出菜单窗口
            popupWindow = new PopupWindow(
                    contentView,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            );
            // A new window is built on each show around the same content view; it is created
            // before showing, so the check listener above always finds it assigned.
            popupWindow.setTouchable(true);

            // Without focus, a touch outside closes the popup and the listener is not called.
            popupWindow.setOutsideTouchable(true);

            // 以anchorView正下方
            popupWindow.showAsDropDown(anchorView, offsetX, offsetY);
        }
        catch (Exception e) {
            // A failure to build or show the popup is only logged; the caller gets no result.
            Logger.error("PopupOptions", "show() - failed", e);
        }
    }
}
