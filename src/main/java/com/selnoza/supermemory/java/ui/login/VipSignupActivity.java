/*
 * Shows the VIP purchase screen: a horizontal price list loaded from VipRepository, a fixed grid
 * of privileges, and a button that opens PurchaseFlow's payment-method popup. The chosen method
 * comes back through PayResultCallback into handlePayType, which starts Alipay or WeChat payment.
 * Those callbacks dismiss the popup and, on success, show a confirmation popup whose listener
 * finishes this activity. The button click, FeeAdapter and both pay methods read the product
 * through feeItems and selectedIndex, so they all act on the same selection. View fields are bound
 * in onCreateContinue, and updateButtonText tolerates being called before that.
 */
package com.selnoza.supermemory.java.ui.login;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selnoza.supermemory.R;
import com.selnoza.supermemory.databinding.ActivityVipSignupBinding;
import com.selnoza.supermemory.databinding.VipFeeHolderBinding;
import com.selnoza.supermemory.databinding.VipServiceListItemBinding;
import com.selnoza.supermemory.java.common.BaseActivity;
import com.selnoza.supermemory.java.common.ProgressMask;

import app.payment.AlipayPay;
import app.util.Logger;
import app.util.Utilities;
import config.AppConfig;
import app.widget.SimpleDialog;

import wechat.WeChatHelper;

import java.util.ArrayList;
import java.util.List;

import account.LoginPrompter;

import app.goods.PurchaseFlow;
import app.goods.VipRepository;

/**
 * VIP 订阅购买页面
 * <p>
 * 显示VIP会员价格、特权列表及购买入口
 * </p>
 */
public class VipSignupActivity extends BaseActivity {

    /**
     * Set in onCreate; both pay callbacks use its root view as the anchor for the confirmation
     * popup.
     */
    public ActivityVipSignupBinding binding = null;

    /** 标题文字控件 */
    public TextView titleText = null;

    /** 购买/续费按钮 */
    public AppCompatButton actionButton = null;

    /** 加载进度蒙版 */
    public ProgressMask progressMask = null;

    /** 价格列表控件 */
    public RecyclerView feeList = null;
    /**
     * The pay methods read the selected product through this adapter, so it has to be created in
     * onCreateContinue before any payment starts.
     */
    public FeeAdapter feeAdapter = null;

    /** VIP特权服务列表控件 */
    public RecyclerView serviceList = null;


    /** 订阅商品列表 */
    public List feeItems = new ArrayList<>() ;

    /** 当前选中的商品下标 */
    public int selectedIndex = 0;

    /** 是否为续费操作（true=续费，false=开通） */
    public boolean isRenew = false;

    // ==================== 支付流程方法 ====================

    /** 根据选择的支付方式发起支付：1=支付宝，2=微信 */
    void handlePayType(int payType, PopupWindow windowPop) {
        // Only 1 and 2 start a payment; any other payType returns without dismissing the popup.
        if (payType != 1) {
            if (payType == 2) {
                // When WeChat is missing, only a 2-second toast appears and the popup stays open.
                if (!WeChatHelper.getInstance(getApplicationContext()).isWeChatInstalled()) {
                    SimpleDialog.showToast(this, "微信未安装或版本过低", 2000);
                    return;
                }
                payByWechat(windowPop);
            }
        } else {
            payByAlipay(windowPop);
        }
    }

    /** 支付宝支付，接收 PopupWindow 用于支付结束后关闭弹窗 */
    private void payByAlipay(final PopupWindow windowPop) {
        // getSelectedItem indexes feeItems with selectedIndex, so this works only after products
        // have loaded.
        final VipRepository.VipProduct product = feeAdapter.getSelectedItem();
        // When Alipay is not available nothing else happens and the popup stays open.
        if (AlipayPay.isAvailable(this)) {
            // The callback keeps the popup and product, so the result handler can close this popup
            // and confirm the same product. uid and token are read from AppConfig at call time.
            new AlipayPay(this).pay2(AppConfig.getUid(), AppConfig.getLoginToken(),
                product, new AlipayCallback(this, windowPop, product));
        }
    }

    /** 微信支付，接收 PopupWindow 用于支付结束后关闭弹窗 */
    private void payByWechat(final PopupWindow windowPop) {
        // This follows the same path as payByAlipay but has no availability check here, because
        // handlePayType has already checked that WeChat is installed.
        final VipRepository.VipProduct product = feeAdapter.getSelectedItem();
        WeChatHelper.getInstance(this.getApplicationContext())
                .pay(AppConfig.getUid(), AppConfig.getLoginToken(), product,
            new WechatPayCallback(this, windowPop, product));
    }

    // ==================== 商品加载方法 ====================

    /** 加载VIP订阅商品列表，成功后刷新价格列表，失败则提示并隐藏购买按钮 */
    private void loadProducts() {
        // The mask shows for the whole request and is hidden only by the success or error handler
        // below.
        progressMask.showOnMainThread();
        // The callback may run off the main thread, so every view change below is posted through
        // runOnUiThread.
        VipRepository.getInstance().fetchProducts(new VipRepository.ProductsCallback() {

            private void onProductsReady() {
                // Needed because feeItems was replaced by a new list rather than changed in place.
                feeAdapter.notifyDataSetChanged();
                progressMask.hideOnMainThread();
            }

            private void onProductsError() {
                SimpleDialog.showToast(VipSignupActivity.this, getResources().getString(R.string.load_vip_service_failed), 2000);
                // This runs on the UI thread through runOnUiThread, so hiding directly is enough
                // here.
                progressMask.hide();
                // Hiding the button keeps onPurchaseClick from indexing an empty feeItems.
                actionButton.setVisibility(View.GONE);
            }

            @Override
            public void onProductsLoaded(List items) {
                // The passed list is used only for its size. The list shown is re-read with
                // getProducts("Vip"), so an empty fetch goes to the error path.
                if (items.size() > 0) {
                    feeItems = VipRepository.getInstance().getProducts("Vip");
                    runOnUiThread(()-> onProductsReady());
                } else {
                    runOnUiThread(()->onProductsError());
                }
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Logger.debug("VipSignupActivity", "onCreate: enter");
        super.onCreate(savedInstanceState);
        // onCreate only inflates and sets the content view; widgets and lists are bound later in
        // onCreateContinue.
        binding = ActivityVipSignupBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /** 回到前台时刷新标题和按钮文字 */
    @Override
    public void onResume() {
        super.onResume();
        // Posted so that it runs after onCreateContinue has bound titleText and actionButton;
        // otherwise the views could still be null.
        binding.getRoot().post(() -> refreshPriceText());
    }

    /** 刷新按钮文字 */
    public final void refreshPriceText() {
        updateButtonText();
    }

    @Override
    public void onCreateContinue(Bundle savedInstanceState) {
        progressMask = binding.progressMask;
        // The mask starts hidden; loadProducts shows it again until the fetch ends.
        progressMask.hideOnMainThread();
        titleText = binding.textView;

        actionButton = binding.singupButton;
        // The click checks login first and then opens PurchaseFlow's popup for feeItems at
        // selectedIndex.
        actionButton.setOnClickListener(this::onPurchaseClick);

        // The close icon shares the back-press path, so it plays the same exit animation.
        binding.imageView.setOnClickListener(this::onCloseClick);

        // 初始化特权服务列表（3行横向网格布局）
        serviceList = binding.vipPlanRecyclerView;
        // A span count of 3 with HORIZONTAL orientation gives three rows that scroll sideways, so
        // the 20 services fill 7 columns.
        serviceList.setLayoutManager(new GridLayoutManager(this, 3, RecyclerView.HORIZONTAL, false));
        ServiceAdapter serviceAdapter = new ServiceAdapter();
        serviceList.setAdapter(serviceAdapter);

        // 初始化价格列表（水平滚动）
        feeList = binding.recyclerView;
        feeList.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        // feeItems is still empty here, so the price list stays blank until loadProducts succeeds
        // and notifies the adapter.
        feeAdapter = new FeeAdapter();
        feeList.setAdapter(feeAdapter);

        // 判断是否需要续费
        isRenew = !AppConfig.isMembershipValid();

        // 布局完成后再更新文字
        binding.getRoot().post(this::onLayoutReady);

        // 加载VIP订阅商品列表
        loadProducts();
    }

    /** 根据是否续费更新标题和按钮文字 */
    private void onLayoutReady() {
        updateButtonText();
    }

    /**
     * Finishes with the fade/shrink animation pair, the same pair both finish callbacks use after
     * a successful payment.
     */
    @Override
    public void onNewBackPressed() {
        super.onNewBackPressed();
        VipSignupActivity.this.finish();
        overridePendingTransition(R.anim.anim_fade_in, R.anim.anim_shrink_rotate_disappear);
    }

    /** 点击“开通VIP”按钮，启动购买流程 */
    private void onPurchaseClick(final View view) {
        // 检查登录状态
        if (!AppConfig.isLoggedIn()) {
            // A user who is not logged in gets a login prompt over the root view, and no purchase
            // popup opens.
            LoginPrompter.show(this, binding.getRoot(), false);
            return;
        }

        // 直接调用 PurchaseFlow.showPurchasePopup 启动购买流程
        PurchaseFlow.showPurchasePopup(binding.getRoot(), (VipRepository.VipProduct)feeItems.get(selectedIndex), new PayResultCallback(this));
    }

    /** 关闭按钮，返回上一页 */
    private void onCloseClick(final View view) {
        // Routes through onNewBackPressed so closing plays the same exit animation.
        onNewBackPressed();
    }

    /** 根据是否续费更新标题和按钮文字 */
    private void updateButtonText() {
        // A null titleText or actionButton (called before onCreateContinue) is swallowed here, so
        // the text just stays unchanged.
        try {
            // isRenew is set in onCreateContinue as the negation of AppConfig.isMembershipValid().
            // Before that it stays false, so the open texts are used.
            if (isRenew) {
                titleText.setText(getResources().getString(R.string.vip_renew_summary));
                actionButton.setText(getResources().getString(R.string.vip_renewe));
            } else {
                titleText.setText(getResources().getString(R.string.vip_open_summary));
                actionButton.setText(getResources().getString(R.string.vip_open_now));
            }
        }
        catch (Exception ignored) {
        }
    }

    /** VIP特权服务列表适配器，使用 GridLayoutManager 展示 */
    public class ServiceAdapter extends RecyclerView.Adapter<ServiceAdapter.ServiceViewHolder> {
        /**
         * A raw list of Strings filled once in the constructor and never changed, so getItemCount
         * stays at 20.
         */
        public List items = new ArrayList<>();

        public ServiceAdapter() {
            loadServices();
        }

        /** 加载VIP特权服务项 */
        public final void loadServices() {
            // The order of these additions is the display order; bindServiceItem numbers the items
            // from 1.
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

        @Override
        public ServiceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            VipServiceListItemBinding binding = VipServiceListItemBinding.inflate(
                LayoutInflater.from(parent.getContext()), parent, false);
            return new ServiceViewHolder(binding);
        }

        @Override
        public void onBindViewHolder(ServiceViewHolder holder, int position) {
            bindServiceItem(holder, position);
        }

        public void bindServiceItem(ServiceViewHolder holder, int position) {
            String item = (String) items.get(position);
            // The label is 1-based: position 0 shows "1" and position 19 shows "20".
            holder.indexText.setText("" + (position + 1));
            holder.serviceText.setText(item);
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        public class ServiceViewHolder extends RecyclerView.ViewHolder {
            public TextView indexText;
            public TextView serviceText;

            public ServiceViewHolder(VipServiceListItemBinding binding) {
                super(binding.getRoot());
                // The binding's titleText holds the number and subtitleText holds the service
                // name.
                indexText = binding.titleText;
                serviceText = binding.subtitleText;
            }
        }
    }

    // ==================== 适配器内部类 ====================

    /** VIP价格列表适配器，水平滚动展示各订阅档位 */
    public class FeeAdapter extends RecyclerView.Adapter<FeeAdapter.FeeViewHolder> {

        /**
         * Overwritten on every onCreateViewHolder, so it refers only to the row inflated last.
         */
        public VipFeeHolderBinding binding = null;

        public VipRepository.VipProduct getSelectedItem() {
            // Valid only once feeItems holds at least selectedIndex + 1 products.
            return (VipRepository.VipProduct)feeItems.get(selectedIndex);
        }

        /** ViewHolder 内部类 */
        public class FeeViewHolder extends RecyclerView.ViewHolder {
            public ImageView selectedMark;
            public TextView priceText;
            public TextView periodText;
            public TextView titleText;
            public TextView descText;
            public ImageView badge;

            public FeeViewHolder(VipFeeHolderBinding binding) {
                super(binding.getRoot());
                selectedMark = binding.badgeImage;
                // Starts hidden; bindFeeItem sets the real visibility for each bound position.
                selectedMark.setVisibility(View.INVISIBLE);
                priceText = binding.labelText;
                periodText = binding.titleText;
                titleText = binding.valueText;
                // Taps on the text children are forwarded to the root through performClick, so any
                // part of a card selects it.
                titleText.setOnClickListener(view -> onSelectClick(binding, view));
                descText = binding.subtitleText;
                descText.setOnClickListener(view -> onDetailClick(binding, view));
                badge = binding.iconImage;
                binding.getRoot().setOnClickListener(view ->onItemClick(view));
            }

            private static void onSelectClick(VipFeeHolderBinding binding, View view) {
                binding.getRoot().performClick();
            }

            private static void onDetailClick(VipFeeHolderBinding binding, View view) {
                binding.getRoot().performClick();
            }

            private void onItemClick(View view) {
                int oldIndex = selectedIndex;
                // getLayoutPosition is the holder's position in the current layout, which is also
                // the feeItems index.
                selectedIndex = getLayoutPosition();
                // Only the old and new rows are rebound. For example, with selection 0, tapping
                // card 2 sets selectedIndex to 2, row 0 loses its mark and row 2 gains it.
                notifyItemChanged(oldIndex);
                notifyItemChanged(selectedIndex);
            }
        }

        @Override
        public FeeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            binding = VipFeeHolderBinding.inflate(inflater, parent, false);
            return new FeeViewHolder(binding);
        }

        @Override
        public void onBindViewHolder(FeeViewHolder holder, int position) {
            bindFeeItem(holder, position);
        }

        public void bindFeeItem(FeeViewHolder holder, int position) {
            VipRepository.VipProduct item = (VipRepository.VipProduct) feeItems
                .get(position);
            // Both branches are needed because a recycled holder may still carry the mark from
            // another position.
            if (position == selectedIndex) {
                holder.selectedMark.setVisibility(View.VISIBLE);
            } else {
                holder.selectedMark.setVisibility(View.INVISIBLE);
            }
            // price is in hundredths: 1990 becomes 19.9 and is shown as "19.90".
            float amt = item.price * 1.0f / 100;
            holder.priceText.setText(String.format("%.2f", amt));
            // period is a month count that formatPeriod turns into a label.
            holder.periodText.setText(formatPeriod(item.period));
            holder.titleText.setText(item.terms);
            holder.descText.setText(Utilities.toSpanned(item.description));
            // GONE rather than INVISIBLE, so a card that is not recommended keeps no space for the
            // badge.
            if (!item.recommended) {
                holder.badge.setVisibility(View.GONE);
            } else {
                holder.badge.setVisibility(View.VISIBLE);
            }
        }

        /** 将月份数格式化为可读的周期文本（如"月"、"年"、"永久"） */
        public final String formatPeriod(int months) {
            // Values that match no case keep the empty string, so zero or negative months return
            // "".
            String text = "";
            switch (months) {
                case 1:
                case 2:
                    text = "月";
                    break;
                case 3:
                case 4:
                case 5:
                    text = "季度";
                    break;
                case 6:
                case 7:
                case 8:
                case 9:
                case 10:
                case 11:
                    text = "半年";
                    break;
                case 12:
                    text = "年";
                    break;
                default:
                    // Checked before the year branch, so 61 months or more always shows "永久".
                    if (months > 60) {
                        text = "永久";
                    } else if (months > 12) {
                        // Integer division: 13 to 23 months give 1 and plain "年", 36 gives "3年",
                        // and 60 gives "5年".
                        int years = months / 12;
                        if (years > 1) {
                            text = years + "年";
                        } else {
                            text = "年";
                        }
                    }
                    break;
            }

            return text;
        }

        @Override
        public int getItemCount() {
            // Follows feeItems, so the count is 0 until products load, and the list redraws after
            // notifyDataSetChanged.
            return feeItems.size();
        }
    }
}
