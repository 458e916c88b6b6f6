/*
 * Screen for buying a VIP membership. It shows the membership benefits in a horizontal grid, loads
 * fee plans asynchronously into a horizontal selectable list, and starts payment for the chosen
 * plan. The chosen plan is tracked in selectedIndex, which the fee adapter, onPayClick and both
 * pay methods share. The pay button first requires login, then opens a pay-method popup whose
 * choice routes to Alipay or WeChat. Both payment callbacks move back to the UI thread; on success
 * they update two widget classes and show a success dialog whose action closes the screen. Title
 * and button texts depend on whether the user was VIP when the screen was set up.
 */
package com.selnoza.supermemory.ui.login;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selnoza.supermemory.common.BaseActivity;
import com.selnoza.supermemory.common.ProgressMask;
import com.selnoza.supermemory.databinding.ActivityVipSignupBinding;
import com.selnoza.supermemory.databinding.VipFeeHolderBinding;
import com.selnoza.supermemory.databinding.VipServiceListItemBinding;
import com.selnoza.supermemory.widget.BigDayWidget;
import com.selnoza.supermemory.widget.PlanTodoWidget;

import huawei.HuaweiHelper;

import pay.PayDialogHelper;
import pay.PayManager;

import wechat.WeChatPayHelper;

import java.util.ArrayList;
import java.util.List;

import util.AppUtils;
import app.util.Logger;

import prompt.LoginPrompt;

import alipay.AlipayHelper;

import session.AppSettings;
import session.ToastUtils;

public class VipSignupActivity extends BaseActivity {

    private ActivityVipSignupBinding binding = null;
    private TextView titleView = null;
    private AppCompatButton actionButton = null;

    private RecyclerView feeRecycler = null;
    private FeeAdapter feeAdapter = null;

    private RecyclerView serviceRecycler = null;

    private ProgressMask progressMask = null;

    /**
     * Starts empty and is replaced, not filled, when fees arrive. The fee adapter reads this field
     * on every call instead of holding its own reference, so it sees the new list.
     */
    private List feeItems = new ArrayList<>();
    /**
     * Position of the chosen plan, starting at the first. The fee row click handler changes it,
     * and getSelectedFee and onPayClick index feeItems with it.
     */
    private int selectedIndex = 0;
    /**
     * Captured once in onCreateContinue. updateButtonTexts reads this cached value, so a VIP
     * status change while the screen is open does not change the texts.
     */
    private boolean notVip = false;
    
    /**
     * Logged-out users get the login prompt instead of payment. Logged-in users see the pay
     * methods for the plan at selectedIndex. The chosen method is forwarded along with the popup
     * so the payment path can dismiss it.
     */
    private void onPayClick(View v) {
        if (!AppSettings.isLoggedIn()) {
            LoginPrompt.show(VipSignupActivity.this, binding.getRoot());
        } else {
            PayDialogHelper.showPayMethods(binding.getRoot(), (PayManager.FeeItem)feeItems.get(selectedIndex), new PayDialogHelper.ActionListener() {
                @Override
                public void onAction(int way, PopupWindow alertPopupWindow) {
                    onPayMethodSelected(way, alertPopupWindow);
                }
            });
        }
    }
    private void onBackClick(View v) {
        onBackPressed();
    }

    /**
     * Shows the fixed benefit list, numbering each line from 1.
     */
    class ServiceAdapter extends RecyclerView.Adapter {
        public class ServiceHolder extends RecyclerView.ViewHolder {
            private TextView indexView = null;
            private TextView textView = null;

            public ServiceHolder(VipServiceListItemBinding binding) {
                super(binding.getRoot());
                indexView = binding.index;
                textView = binding.text;
            }
        }

        private List items = new ArrayList();

        public ServiceAdapter() {
            loadServices();
        }

        public int getItemCount() {
            return items.size();
        }

        @NonNull
        public ServiceAdapter.ServiceHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ServiceHolder(
                    VipServiceListItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false)
            );
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindService((ServiceAdapter.ServiceHolder)holder, position);
        }

        private void bindService(ServiceHolder holder, int arrayIndex) {
            String info = (String)items.get(arrayIndex);

            // Positions start at 0 but the shown numbers start at 1, so the third benefit is
            // labelled 3.
            int index = arrayIndex + 1;
            holder.indexView.setText("" + index);

            holder.textView.setText(info);
        }

        /**
         * Adds twenty fixed benefit texts in display order. It runs from the constructor, so the
         * count is known before the first layout.
         */
        private void loadServices() {
            items.add("所有计划云备份");
            items.add("数据记录云备份");
            items.add("本机数据自动周期云备份");
            items.add("云备份下载不限次");
            items.add("特权功能全部解锁");
            items.add("编辑器富文本支持");
            items.add("桌面小部件高级功能");
            items.add("Excel导出无限次");
            items.add("新增功能无需额外付费");
            items.add("快捷操作全部解锁");
            items.add("创建计划数目无上限");
            items.add("单个计划可建任务31个");
            items.add("单次批量计划任务可达60个");
            items.add("专注记录数目无上限");
            items.add("重要倒数日数目无上限");
            items.add("小提醒数目无上限");
            items.add("便笺清单数目无上限");
            items.add("免窗直达便捷操作");
            items.add("免除全部广告位");
            items.add("专属技术支持服务");
        }
    }

    /**
     * Shows each loaded fee plan with its price, period label, name, time and optional tag, and
     * marks the plan at selectedIndex. It holds no data of its own and reads the activity's
     * feeItems and selectedIndex directly.
     */
    class FeeAdapter extends RecyclerView.Adapter {
        public class FeeHolder extends RecyclerView.ViewHolder {
            public ImageView selectedMark = null;
            public TextView priceView = null;
            public TextView periodView = null;
            public TextView nameView = null;
            public TextView timeView = null;
            public ImageView tagView = null;

            public FeeHolder(VipFeeHolderBinding binding) {
                super(binding.getRoot());

                selectedMark = binding.selectedMark;
                // Hidden by default; bindFee shows it only for the selected plan.
                selectedMark.setVisibility(View.INVISIBLE);
                priceView = binding.price;
                periodView = binding.period;
                nameView = binding.name;
                // Taps on the name and time views are passed to the row, so they select the plan
                // like a tap anywhere else on the row.
                nameView.setOnClickListener((View v) -> {
                    binding.getRoot().performClick();
                });
                timeView = binding.time;
                timeView.setOnClickListener((View v) -> {
                    binding.getRoot().performClick();
                });
                tagView = binding.tag;

                binding.getRoot().setOnClickListener(FeeHolder.this::onItemClick);
            }

            /**
             * Rebinds only the previous and new positions, so two rows update; tapping the already
             * selected row notifies the same position twice.
             */
            private void onItemClick(View v) {
                final int oldIndex = selectedIndex;
                selectedIndex = getLayoutPosition();

                FeeAdapter.this.notifyItemChanged(oldIndex);
                FeeAdapter.this.notifyItemChanged(selectedIndex);
            }
        }

        /**
         * Overwritten by every onCreateViewHolder call, so it refers only to the most recently
         * inflated row; each holder keeps its own binding.
         */
        private VipFeeHolderBinding binding = null;

        public int getItemCount() {
            return feeItems.size();
        }

        public PayManager.FeeItem getSelectedFee() {
            return (PayManager.FeeItem)feeItems.get(selectedIndex);
        }

        @NonNull
        public FeeAdapter.FeeHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            binding = VipFeeHolderBinding.inflate(
                    LayoutInflater.from(parent.getContext()), parent, false
            );
            return new FeeAdapter.FeeHolder(binding);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindFee((FeeHolder)holder, position);
        }

        private void bindFee(FeeHolder holder, int arrayIndex) {
            PayManager.FeeItem item = (PayManager.FeeItem)feeItems.get(arrayIndex);

            if (arrayIndex == selectedIndex) {
                holder.selectedMark.setVisibility(View.VISIBLE);
            } else {
                holder.selectedMark.setVisibility(View.INVISIBLE);
            }

            // The price is divided by 100 and shown with two decimals: a price of 1800 becomes
            // 18.00.
            float feeTotalYuan = (float)item.price / 100f;
            String priceText = String.format("%.2f", feeTotalYuan);
            holder.priceView.setText(priceText);
            holder.periodView.setText(periodLabel(item.months));
            holder.nameView.setText(item.name);
            holder.timeView.setText(AppUtils.formatTime(item.time));

            // When showTag is false the tag image is removed from the layout entirely, not just
            // made invisible.
            if (item.showTag == false) {
                holder.tagView.setVisibility(View.GONE);
            } else {
                holder.tagView.setVisibility(View.VISIBLE);
            }
        }

        /**
         * Maps a month count to a period label: 1–2 months get the month label, 3–5 the quarter
         * label, 6–11 the half-year label, and exactly 12 the year label. Above 60 gives the
         * permanent label. 13–60 uses whole years from integer division: 30 months gives 2
         * followed by the year character, while 18 months gives 1 and falls back to the bare year
         * label. Zero or negative counts give an empty string.
         */
        private String periodLabel(int months) {
            String period = "年";

            switch (months) {
                case 1:
                case 2:
                    period = "月";
                    break;
                case 3:
                case 4:
                case 5:
                    period = "季度";
                    break;
                case 6:
                case 7:
                case 8:
                case 9:
                case 10:
                case 11:
                    period = "半年";
                    break;
                case 12:
                    period = "年";
                    break;
                default:
                    if (months > 60) {
                        period = "永久";
                    } else if (months > 12) {
                        int year = months / 12;
                        if (year > 1) {
                            period = "" + year + "年";
                        } else {
                            period = "年";
                        }
                    } else {
                        period = "";
                    }
                    break;
            }
            return period;
        }
    }

    /**
     * Posted from onCreateContinue; it and the onResume variant both only redraw the texts.
     */
    private void refreshTexts() {
        updateButtonTexts();
    }

    private void refreshTextsOnResume() {
        updateButtonTexts();
    }

    /**
     * Only inflates and attaches the layout. The rest of setup is in onCreateContinue, which uses
     * binding, so it must run after this.
     */
    protected void onCreate(Bundle savedInstanceState) {
        Logger.info("VipSignupActivity", "onCreate: enter");
        super.onCreate(savedInstanceState);
        binding = ActivityVipSignupBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
    }

    @Override
    public void onCreateContinue(Bundle savedInstanceState) {
        progressMask = binding.progressMask;
        // Hidden first, then shown again by loadFeeList at the end of this method while the fees
        // load.
        progressMask.hide();

        titleView = binding.title;
        actionButton = binding.actionButton;
        actionButton.setOnClickListener(VipSignupActivity.this::onPayClick);
        binding.backButton.setOnClickListener(VipSignupActivity.this::onBackClick);

        serviceRecycler = binding.serviceList;
        // In a horizontal grid the span count sets the number of rows, so the benefits fill three
        // rows and extend sideways.
        serviceRecycler.setLayoutManager(new GridLayoutManager(this, 3, RecyclerView.HORIZONTAL, false));
        serviceRecycler.setAdapter(new ServiceAdapter());

        feeRecycler = binding.feeList;
        feeRecycler.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        feeAdapter = new FeeAdapter();
        feeRecycler.setAdapter(feeAdapter);

        // Must be set before the posted text refresh runs, because that refresh reads it.
        notVip = !AppSettings.isVip();
        binding.getRoot().post(VipSignupActivity.this::refreshTexts);

        // Called last because its callbacks use progressMask, feeAdapter and actionButton, which
        // are assigned above.
        loadFeeList();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Redraws the texts each time the screen returns, using notVip as cached at creation.
        binding.getRoot().post(VipSignupActivity.this::refreshTextsOnResume);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Finishes explicitly after the default back handling and replaces the exit transition with
     * the app's own pair of animation resources.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        this.finish();
        this.overridePendingTransition(
                2130772026,
                2130772027
        );
    }

    /**
     * Pays for the plan currently selected in the fee list and does nothing further when
     * AlipayHelper reports Alipay unavailable. The callback dismisses the pay-method popup on any
     * result. Only on success does it report a Vip event, update both widget classes and show the
     * success dialog.
     */
    private void payByAlipay(PopupWindow alertPopupWindow) {
        // Read once here, so the callback reports the plan chosen when payment started, even if
        // the selection changes later.
        PayManager.FeeItem fee = feeAdapter.getSelectedFee();

        if (AlipayHelper.isAvailable(VipSignupActivity.this)) {
            new AlipayHelper(VipSignupActivity.this).pay(
                    AppSettings.getUserId(), AppSettings.getUserToken(), fee, new AlipayHelper.PayCallback() {
                        private void handleResult(PopupWindow alertPopupWindow, boolean result, PayManager.FeeItem fee, String orderSn) {
                            // Dismissed on failure as well as success; a failed payment shows
                            // nothing more.
                            alertPopupWindow.dismiss();

                            if (result) {
                                HuaweiHelper.reportEvent(getApplicationContext(), "Vip", 1);

                                AppUtils.updateWidget(
                                        VipSignupActivity.this, PlanTodoWidget.class);
                                AppUtils.updateWidget(
                                        VipSignupActivity.this, BigDayWidget.class);

                                PayDialogHelper.showPaySuccess(binding.getRoot(), fee, orderSn, new PayDialogHelper.ActionListener(){
                                    @Override
                                    public void onAction(int way, PopupWindow alertPopupWindow) {
                                        alertPopupWindow.dismiss();
                                        // back to me
                                        VipSignupActivity.this.finish();
                                        VipSignupActivity.this.overridePendingTransition(
                                                2130772026,
                                                2130772027
                                        );
                                    }
                                });
                            }
                        }

                        @Override
                        public void onPayResult(boolean result, String orderSn) {
                            // Popup and view work happens inside runOnUiThread, so it runs on the
                            // main thread whichever thread delivers the result.
                            runOnUiThread(() -> {
                                handleResult(alertPopupWindow, result, fee, orderSn);
                            });
                        }
                    }
            );
        }
    }

    /**
     * Follows the same flow as payByAlipay but uses the WeChat helper singleton. WeChat
     * availability is checked in onPayMethodSelected before this is called, not here.
     */
    private void payByWeChat(PopupWindow alertPopupWindow) {
        PayManager.FeeItem fee = feeAdapter.getSelectedFee();

        WeChatPayHelper.getInstance(getApplicationContext()).pay(
                AppSettings.getUserId(), AppSettings.getUserToken(), fee, new WeChatPayHelper.PayCallback() {
                    private void handleResult(PopupWindow alertPopupWindow, boolean result, PayManager.FeeItem fee, String orderSn) {
                        alertPopupWindow.dismiss();
                        if (result) {
                            HuaweiHelper.reportEvent(getApplicationContext(), "Vip", 1);

                            AppUtils.updateWidget(
                                    VipSignupActivity.this, PlanTodoWidget.class);
                            AppUtils.updateWidget(
                                    VipSignupActivity.this, BigDayWidget.class);

                            PayDialogHelper.showPaySuccess(binding.getRoot(), fee, orderSn, new PayDialogHelper.ActionListener(){
                                @Override
                                public void onAction(int way, PopupWindow alertPopupWindow) {
                                    alertPopupWindow.dismiss();

                                    // back to me
                                    VipSignupActivity.this.finish();
                                    VipSignupActivity.this.overridePendingTransition(
                                            2130772026,
                                            2130772027
                                    );
                                }
                            });
                        }
                    }

                    public void onPayResult(boolean result, String orderSn) {
                        runOnUiThread(() -> {
                            handleResult(alertPopupWindow, result, fee, orderSn);
                        });
                    }
                }
        );
    }

    // way: 1 = Alipay, 2 = WeChat
    private void onPayMethodSelected(int way, PopupWindow alertPopupWindow) {
        // Any other value is ignored and leaves the popup open. For WeChat, if the helper reports
        // WeChat unavailable, a toast is shown and the popup also stays open.
        switch (way) {
            case 1:
                payByAlipay(alertPopupWindow);
                break;
            case 2:
                if (!WeChatPayHelper.getInstance(getApplicationContext()).isWeChatAvailable()) {
                    ToastUtils.show(VipSignupActivity.this, "微信未安装或版本过低", 2000);
                } else {
                    payByWeChat(alertPopupWindow);
                }
                break;
        }
    }

    /**
     * Shows the progress mask, then asks PayManager for the fees. A non-empty result swaps in the
     * Vip fees and rebinds the list. An empty result shows an error toast, switches the mask to
     * its error state and hides the pay button, so no payment can start without a plan.
     */
    private void loadFeeList() {
        progressMask.show();
        PayManager.getInstance().loadFees(
            new PayManager.FeeListCallback() {
                private void showLoadError() {
                    ToastUtils.show(VipSignupActivity.this, getResources().getString(2132018227), 2000);
                    progressMask.showError();
                    actionButton.setVisibility(View.GONE);
                }

                private void showFees() {
                    feeAdapter.notifyDataSetChanged();
                    progressMask.hide();
                }

                @Override
                public void onResult(List feeList) {
                    if (feeList.size() > 0) {
                        // The callback's list only decides success or failure; the items shown
                        // come from getFees with the "Vip" key, and selectedIndex indexes this
                        // list.
                        feeItems = PayManager.getInstance().getFees("Vip");
                        // Adapter and mask updates go through runOnUiThread, so they run on the
                        // main thread whichever thread delivers the result.
                        runOnUiThread(() -> { showFees();});
                    } else {
                        runOnUiThread(() -> { showLoadError();});
                    }
                }
            }
        );
    }

    /**
     * Picks one pair of title and button strings for non-VIP users and another for VIP users. Any
     * exception, such as a missing resource, is swallowed and leaves the texts as they were.
     */
    private void updateButtonTexts() {
        try {
            if (notVip) {
                titleView.setText(getResources().getString(2132018274));
                actionButton.setText(getResources().getString(2132017358));
            } else {
                titleView.setText(getResources().getString(2132017230));
                actionButton.setText(getResources().getString(2132018001));
            }
        } catch (Exception e) {
        }
    }
}
