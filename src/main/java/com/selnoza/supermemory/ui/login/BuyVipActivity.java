/*
 * Shows the membership purchase screen: a horizontal grid of member features, a horizontal list of
 * products to choose from, and a purchase button that opens a payment choice and runs the chosen
 * payment. onCreate builds the feature list and inflates the binding. onCreateContinue then wires
 * the views and adapters, reads the membership flag, posts the first text update and starts the
 * product query. When the query returns, products is replaced and the adapter is refreshed on the
 * UI thread. selectedIndex, shared by the product adapter and both payment methods, picks the
 * product being paid for. A successful WeChat or Alipay payment records an event, refreshes two
 * home-screen widgets and shows a success dialog that closes the screen.
 */
package com.selnoza.supermemory.ui.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import alipay.AlipayHelper;

import analytics.Analytics;

import app.AppSettings;
import app.ClickListener;
import app.ToastUtils;

import com.selnoza.supermemory.R;
import com.selnoza.supermemory.common.BaseActivity;
import com.selnoza.supermemory.common.DrawableTextView;
import com.selnoza.supermemory.common.HelpBottomDialog;
import com.selnoza.supermemory.databinding.ActivityBuyVipBinding;
import com.selnoza.supermemory.databinding.VipFunctionItemBinding;
import com.selnoza.supermemory.databinding.VipProductItemBinding;
import com.selnoza.supermemory.ui.main.home.MyAppsActivity;
import com.selnoza.supermemory.widget.BigDayWidget;
import com.selnoza.supermemory.widget.PlanTodoWidget;

import huawei.HuaweiHelper;

import java.util.ArrayList;
import java.util.List;

import login.LoginPrompt;

import pay.PayDialogHelper;
import pay.PayManager;

import utils.AppUtils;
import app.util.Logger;

import wechat.WeChatPayHelper;

public class BuyVipActivity extends BaseActivity {
    private static final String TAG = "BuyVipActivity";

    public ActivityBuyVipBinding binding = null;
    public TextView statusText = null;
    public com.selnoza.supermemory.common.ProgressMask progressMask = null;
    public androidx.appcompat.widget.AppCompatButton actionButton = null;
    public TextView agreementText = null;
    public DrawableTextView functionsButton = null;
    public TextView priceText = null;
    public RecyclerView productRecycler = null;
    public ProductAdapter productAdapter = null;
    public RecyclerView functionRecycler = null;
    public ViewGroup myAppsEntry = null;

    /**
     * Backs ProductAdapter and the pay dialog. loadProducts replaces the whole reference with the
     * list from getProducts("Vip") instead of filling this list, and selectedIndex indexes into
     * it.
     */
    public List<PayManager.PayProduct> products = new ArrayList<>();
    /**
     * Position of the chosen product in products. It starts at 0, so the first product counts as
     * selected before any tap, and only ProductHolder.onItemClick changes it.
     */
    public int selectedIndex = 0;

    /**
     * Feature entries shown by FunctionAdapter and handed whole to VipFunctionViewer.
     * initFunctionList fills it in onCreate, before any adapter reads it.
     */
    public List<FunctionItem> functions;
    /**
     * Computed once in onCreateContinue from AppSettings.isMember(). It is not re-read on resume,
     * so the texts reflect the state at creation time.
     */
    public boolean notMember = false;

    /**
     * Plain data for one feature. The grid binds only iconResId and title. imageResId and id are
     * not read in this class and travel with the list to VipFunctionViewer.
     */
    public static class FunctionItem {
        public int id;
        public int iconResId;
        public int imageResId;
        public String title;

        public FunctionItem(int id, int icon, int image, String title) {
            this.id = id;
            this.iconResId = icon;
            this.imageResId = image;
            this.title = title;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Logger.info(TAG, "onCreate: enter");
        super.onCreate(savedInstanceState);
        Analytics.trackPage(this, TAG);

        // Runs before the layout is inflated, so functions is non-null by the time FunctionAdapter
        // is attached in onCreateContinue.
        initFunctionList();
        // Kept in a field because onCreateContinue, the payment callbacks and the posted runnables
        // all reach views through it.
        binding = ActivityBuyVipBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
    }

    @Override
    public void onBackPressed() {
        // After the default back handling, finish is called explicitly and the half fades replace
        // the default transition. The on-screen back button reaches here through onBackClick.
        super.onBackPressed();
        finish();
        overridePendingTransition(R.anim.fade_in_half, R.anim.fade_out_half);
    }


    @Override
    public void onCreateContinue(Bundle savedInstanceState) {
        progressMask = binding.progressMask;
        // Hidden at first. loadProducts, started at the end of this method, shows it again until
        // the query answers.
        progressMask.hide();

        statusText = binding.statusText;

        actionButton = binding.actionButton;
        actionButton.setOnClickListener(this::onPurchaseClick);

        agreementText = binding.agreementText;
        agreementText.setOnClickListener(new ClickListener() {
            @Override
            public void onSingleClick(final View v) {
                showAgreementDialog();
            }
        });

        binding.backButton.setOnClickListener(this::onBackClick);

        functionsButton = binding.functionsButton;
        functionsButton.setOnClickListener(this::onFunctionsClick);

        functionRecycler = binding.functionRecycler;
        // In a HORIZONTAL grid the span count sets rows, not columns. The 16 features fill 3 rows
        // in portrait, giving 6 columns with one cell in the last, and 2 rows in landscape, giving
        // 8 columns.
        int columns = AppUtils.isLandscape(this) ? 2 : 3;
        functionRecycler.setLayoutManager(new GridLayoutManager(this, columns, GridLayoutManager.HORIZONTAL, false));
        functionRecycler.setAdapter(new FunctionAdapter());

        priceText = binding.priceText;
        productRecycler = binding.productRecycler;
        productRecycler.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        // Kept in a field because payByWechat and payByAlipay ask it for the selected product.
        productAdapter = new ProductAdapter();
        productRecycler.setAdapter(productAdapter);

        myAppsEntry = binding.myAppsEntry;
        myAppsEntry.setOnClickListener(this::onMyAppsClick);

        // Must be assigned before the post below, because the posted updatePayTexts branches on
        // it.
        notMember = !AppSettings.isMember();


        // The first text update goes onto the root view's message queue, so it runs after this
        // method has returned instead of inline.
        binding.getRoot().post(() -> {
            onLayoutPosted();
        });

        // Started last, so the mask, the action button and the adapter that its callback touches
        // are all assigned before any result can arrive.
        loadProducts();
    }

    private void onPurchaseClick(View v) {
        // Purchasing needs a logged-in user. Otherwise a login prompt appears and no payment
        // choice opens. Once logged in, the pay dialog receives the product at selectedIndex and
        // reports the chosen pay type to handlePayChoice.
        if (!AppSettings.isLoggedIn()) {
            LoginPrompt.show(this, binding.getRoot(), false);
            return;
        }
        /* 显示支付方式对话框 */
        PayDialogHelper.showPayChoice(binding.getRoot(), products.get(selectedIndex), this::handlePayChoice);
    }

    /**
     * Adapts the pay-choice listener signature to dispatchPay. The popup is passed along so that
     * the payment flow can dismiss it when its result comes back.
     */
    private void handlePayChoice(int payType, PopupWindow window) {
        dispatchPay(payType, window);
    }

    /**
     * Binds functions to the feature grid. Each cell shows only an icon and a title, and a tap
     * opens the viewer at that cell.
     */
    public class FunctionAdapter extends RecyclerView.Adapter<FunctionAdapter.FunctionHolder> {
        @Override
        public int getItemCount() {
            return functions.size();
        }

        @Override
        public FunctionHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            VipFunctionItemBinding c = VipFunctionItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
            return new FunctionHolder(c);
        }

        @Override
        public void onBindViewHolder(@NonNull FunctionHolder holder, int position) {
            // The list is fixed after onCreate, so the adapter position is also the index into
            // functions.
            FunctionItem item = functions.get(position);
            holder.icon.setImageResource(item.iconResId);
            holder.label.setText(item.title);
        }

        public class FunctionHolder extends RecyclerView.ViewHolder {
            public ImageView icon;
            public TextView label;

            public FunctionHolder(VipFunctionItemBinding b) {
                super(b.getRoot());
                icon = b.icon;
                label = b.label;
                // The listener is attached once per holder, and the position is read at click
                // time. A recycled holder therefore opens the feature it currently shows.
                itemView.setOnClickListener(this::showFunctionDetail);
            }

            private void showFunctionDetail(View v) {
                int pos = getLayoutPosition();
                // 显示这个项目的功能描述界面
                new VipFunctionViewer(functions, pos).show(getSupportFragmentManager(), TAG);
            }
        }
    }

    /**
     * Opens the same viewer as a cell tap, but always starts at the first feature.
     */
    private void onFunctionsClick(View v) {
        // 显示功能说明界面
        new VipFunctionViewer(functions, 0)
                .show(getSupportFragmentManager(), TAG);
    }

    /**
     * Called from the runnable posted in onResume. It reapplies the texts for the notMember value
     * that was fixed at creation.
     */
    private void onResumeRefresh() {
        updatePayTexts();
    }

    /**
     * Returns the agreement as one HTML string of paragraphs, headings, underlines and line
     * breaks, which showAgreementDialog converts. List lines use a leading asterisk and tab ended
     * by <br/> instead of HTML list tags.
     */
    public final String getMembershipAgreement() {
        StringBuffer sb = new StringBuffer();
        sb
                .append("<p><b>有个计划</b>软件(以下简称“本软件”)<b>由示例软件公司</b>(以下简称“本公司”)独立开发运营，本公司将为所有会员提供公平服务和技术支持。</p>")
                .append("<p>请即将购买会员服务或续费会员服务的使用者（以下简称“您”），务必认真阅读、充分理解本协议各条款内容，" +
                        "特别是会员售后服务的相应条款。未成年人应在法定监护人的陪同下阅读本协议，一旦产生购买行为，即视为法定监护人已完全知晓并同意本协议相关规定。</p>")
                .append("<p>如对本协议有任何异议，您可以选择不予开通会员服务，或立即通过文末的联系方式，向我们寻求解答与帮助。</p>")
                .append("<h4>成为会员的途径</h4>")
                .append("<p>目前，成为本软件正式会员的唯一途径，<u>仅可通过应用内付费购买或本公司认可渠道购买获得</u>。<br/>")
                .append("通过参与本公司官方活动取得的会员资格，并非正式会员，仅可使用活动指定的体验权益，并不能完全享有正式会员的全部权益。<br/>")
                .append("特别说明，<u>通过非本公司官方认可渠道取得的任何权益，本公司均有权不予认可，必要时保留诉诸法律的权利</u>。</p>")
                .append("<h4>会员尊享的权益</h4>")
                .append("<p>本公司将为本软件的正式会员提供如下服务与支持：</p>")
                .append("*\t数据存储服务<br/>")
                .append("*\t应用内会员功能<br/>")
                .append("*\t服务端会员功能<br/>")
                .append("*\t优先于非会员的问题修复<br/>")
                .append("*\t优先于非会员的功能改进<br/>")
                .append("*\t优先于非会员的技术支持<br/>")
                .append("<p><u>鉴于本公司在不同阶段可能推出不同等级的会员产品，其所产生差异性权益，请以购买时商品页说明为准</u>。<br/>")
                .append("如因您使用本软件时的设备或软件版本型号原因，导致会员权益使用受到影响，我们会建议您更换设备或进行软件版本升级，以确保正常使用会员权益。</p>")
                .append("<h4>会员定价说明</h4>")
                .append("<p>本公司可能不定期针对不同的销售渠道，制定符合市场需求的差异化价格体系，例如，促销、回馈或调研等场景。" +
                        "因此，<u>请务必以购买时所在渠道或应用商店的商品页标价为准</u>。" +
                        "不同渠道或应用商店的价格，可能因上述情形存在一定的差异，恕本公司不受理此种申诉。</p>")
                .append("<h4>会员售后服务</h4>")
                .append("<p>本公司将严格遵守相关法律法规，积极认真提供所承诺的会员服务，以保障尊贵的会员权益。</p>")
                .append("*\t会员在有效会员期内，将无条件享有本协议所述以及购买时刻商品页所述的差异化权益。<br/>")
                .append("*\t超过会员有效期后，会员自动降级为非会员，同时终止享有所有会员权益。<br/>")
                .append("*\t会员未使用本软件会员权益的，不视为放弃相应权利。<br/>")
                .append("*\t会员不得以不正当手段获取会员资格，不得将会员账号以出借、出售、出租等任何形式提供给第三方使用，" +
                        "不得利用会员资格获取不正当利益。如会员存在不当行为，本软件有权暂停或取消该会员的会员资格，且不退还已收取的会员费。<br/>")
                .append("*\t自会员有效期失效之日起，会员服务信息和服务端数据会相应保留一定时长(详情参见“用户服务协议”)，以便会员及时续费后继续使用。<br/>")
                .append("*\t鉴于软件产品为虚拟商品，一经售出，本公司不支持退费请求。<br/>")
                .append("*\t由于软件产品亦为缺陷型商品，会员享有优先修复和改进的权利，但本公司不承担软件使用造成的用户损失。<br/>")
                .append("*\t须知本软件并非私人定制型的独享软件，任何会员提出的功能需求，皆需符合多数会员利益，本公司将根据会员请求，平衡排期并保有是否采纳的权利。<br/>")
                .append("<p>感谢您的成为有个计划尊贵会员！<u>本公司将竭力为您提供所承诺的服务，同时保留文中未及事项的解释权利。</u></p>")
                .append("<p></p>")
                .append("<p>网站: www.vendor.example</p>")
                .append("<p>邮箱: support@vendor.example</p>")
                .append("<p>示例软件公司<br/>2024年2月16日</p>");
        return sb.toString();
    }

    public final void showAgreementDialog() {
        SpannableStringBuilder span = new SpannableStringBuilder();

        List<HelpBottomDialog.HelpItem> helpItems = new ArrayList<>();

        String spanned = getMembershipAgreement();

        // appendHtml adds the converted agreement to span. The span is then copied into a
        // SpannableString for the help item.
        AppUtils.appendHtml(span, spanned, false);
        // The whole agreement becomes a single item with an empty heading, so the dialog shows one
        // block of styled text under its title, with the copy button turned off.
        helpItems.add(new HelpBottomDialog.HelpItem("", new SpannableString(span)));

        new HelpBottomDialog(helpItems)
                .setTitle("会员服务协议")
                .setShowCopyButton(false)
                .show(getSupportFragmentManager(), TAG);
    }

    /**
     * Chooses the status line and the button label from notMember. Non-members get the
     * enjoy-benefits text and the buy label; members get the benefit text and the expiry label.
     * Any exception while setting them is dropped, so a call made before the views are assigned
     * leaves the texts unchanged.
     */
    public final void updatePayTexts() {
        try {
            if (notMember) {
                statusText.setText(getResources().getString(R.string.text_membership_enjoys));
                actionButton.setText(getResources().getString(R.string.button_text_buy_member));
            } else {
                statusText.setText(getResources().getString(R.string.text_membership_benefit));
                actionButton.setText(getResources().getString(R.string.text_membership_expire));
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Builds the 16 fixed features in display order. Each id equals its list position, from 0 to
     * 15, so a cell position and an item id name the same feature. Entries 4 and 9 share one icon
     * but carry different images.
     */
    public void initFunctionList() {
        functions = new ArrayList<>();

        functions.add(new FunctionItem(0, R.drawable.vip_item_function_sync_icon, R.drawable.vip_item_sync_image, "全平台数据同步"));
        functions.add(new FunctionItem(1, R.drawable.vip_item_function_widget_icon, R.drawable.vip_item_widget_image, "桌面小部件"));
        functions.add(new FunctionItem(2, R.drawable.vip_item_function_print_icon, R.drawable.vip_item_print_image, "计划表格打印"));
        functions.add(new FunctionItem(3, R.drawable.vip_item_function_todos_icon, R.drawable.vip_item_todos_image, "计划不限量"));
        functions.add(new FunctionItem(4, R.drawable.vip_item_function_template_icon, R.drawable.vip_item_plan_template_image, "计划模板尊享"));
        functions.add(new FunctionItem(5, R.drawable.vip_item_function_camera_icon, R.drawable.vip_item_camera_image, "图片附件"));
        functions.add(new FunctionItem(6, R.drawable.vip_item_function_quick_icon, R.drawable.vip_item_quick_image, "快捷操作解锁"));
        functions.add(new FunctionItem(7, R.drawable.vip_item_function_style_icon, R.drawable.vip_item_style_image, "自定义界面"));

        functions.add(new FunctionItem(8, R.drawable.vip_item_function_garden_icon, R.drawable.vip_item_garden_image, "清单不限量"));
        functions.add(new FunctionItem(9, R.drawable.vip_item_function_template_icon, R.drawable.vip_item_list_template_image, "清单模板尊享"));
        functions.add(new FunctionItem(10, R.drawable.vip_item_function_alarm_icon, R.drawable.vip_item_alarm_image, "提醒不限量"));
        functions.add(new FunctionItem(11, R.drawable.vip_item_function_today_icon, R.drawable.vip_item_today_image, "今日功能解锁"));

        functions.add(new FunctionItem(12, R.drawable.vip_item_function_bigday_icon, R.drawable.vip_item_bigday_image, "重要日不限量"));
        functions.add(new FunctionItem(13, R.drawable.vip_item_function_focus_icon, R.drawable.vip_item_focus_image, "专注全解锁"));
        functions.add(new FunctionItem(14, R.drawable.vip_item_function_ad_icon, R.drawable.vip_item_ad_image, "免除广告"));
        functions.add(new FunctionItem(15, R.drawable.vip_item_function_ticket_icon, R.drawable.vip_item_ticket_image, "优先技术支持"));
    }

    private void onBackClick(View v) {
        onBackPressed();
    }

    /**
     * Shows the loaded products as selectable cards. It reads products and selectedIndex straight
     * from the activity, so whoever replaces products must call notifyDataSetChanged afterwards.
     */
    public class ProductAdapter extends RecyclerView.Adapter<ProductAdapter.ProductHolder> {
        @Override
        public int getItemCount() {
            return products.size();
        }

        /**
         * Both payment methods call this. It reads selectedIndex at call time, so a selection made
         * just before paying decides the product.
         */
        public PayManager.PayProduct getSelectedProduct() {
            return products.get(selectedIndex);
        }

        public class ProductHolder extends RecyclerView.ViewHolder {
            public View root;
            public ImageView checkIcon;
            public ViewGroup container;
            public TextView titleText;
            public TextView priceText;
            public TextView originalPriceText;
            public TextView subtitleText;
            public ImageView badgeIcon;
            public TextView tagText;
            public ImageView selectIcon;

            public ProductHolder(VipProductItemBinding b) {
                super(b.getRoot());
                root = b.getRoot();
                checkIcon = b.checkIcon;
                container = b.container;
                titleText = b.titleText;
                priceText = b.priceText;
                originalPriceText = b.originalPriceText;
                subtitleText = b.subtitleText;
                badgeIcon = b.badgeIcon;
                tagText = b.tagText;
                selectIcon = b.selectIcon;

                // A tap on the tag label is forwarded as a click on the whole card, so it selects
                // the product the same way a card tap does.
                tagText.setOnClickListener(v -> b.getRoot().performClick());
                b.getRoot().setOnClickListener(this::onItemClick);
            }

            private void onItemClick(View v) {
                // Both the old and the new position are rebound so that exactly one card looks
                // selected. Example: with card 0 selected, tapping card 2 rebinds card 0 at 0.5
                // alpha and card 2 at full alpha, which also writes card 2's pay amount into the
                // total. Tapping the card that is already selected rebinds it twice with no
                // visible change.
                int oldIndex = selectedIndex;
                selectedIndex = getLayoutPosition();
                notifyItemChanged(oldIndex);
                notifyItemChanged(selectedIndex);
            }
        }

        @Override
        public ProductHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            VipProductItemBinding c = VipProductItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
            return new ProductHolder(c);
        }

        @Override
        public void onBindViewHolder(ProductHolder holder, int position) {
            PayManager.PayProduct product = products.get(position);

            // The selected card shows its check mark at full opacity; the others hide it with
            // INVISIBLE, which keeps its space, and dim to half. Inside this branch, the
            // unqualified priceText is the activity's total price field, not the card's
            // holder.priceText.
            boolean isSelected = (position == selectedIndex);
            if (isSelected) {
                holder.checkIcon.setVisibility(View.VISIBLE);
                holder.badgeIcon.setAlpha(1.0f);
                holder.container.setAlpha(1.0f);
                holder.originalPriceText.setAlpha(1.0f);
                holder.titleText.setAlpha(1.0f);
                holder.priceText.setAlpha(1.0f);
                holder.tagText.setAlpha(1.0f);
                holder.selectIcon.setAlpha(1.0f);

                // 更新选中价格
                priceText.setText(AppUtils.formatPrice(product.payAmount));
            } else {
                holder.checkIcon.setVisibility(View.INVISIBLE);
                holder.badgeIcon.setAlpha(0.5f);
                holder.container.setAlpha(0.5f);
                holder.originalPriceText.setAlpha(0.5f);
                holder.titleText.setAlpha(0.5f);
                holder.priceText.setAlpha(0.5f);
                holder.tagText.setAlpha(0.5f);
                holder.selectIcon.setAlpha(0.5f);
            }

            // The card's price comes from getPriceText, while the activity total formats
            // payAmount. Both are refreshed on every bind.
            holder.priceText.setText(product.getPriceText());

            holder.subtitleText.setText(product.getDescription());
            holder.tagText.setText(product.tag);

            // An originalPrice of 0 hides the original-price container and the badge completely.
            // Otherwise the container shows, and the badge stays visible only when originalPrice
            // differs from price; INVISIBLE keeps its space. Example: originalPrice 30 with price
            // 18 shows both, while 18 with 18 shows the container without the badge.
            if (product.originalPrice == 0) {
                holder.container.setVisibility(View.GONE);
                holder.badgeIcon.setVisibility(View.GONE);
            } else {
                holder.container.setVisibility(View.VISIBLE);
                holder.badgeIcon.setVisibility(View.VISIBLE);

                if (product.originalPrice != product.price) {
                    holder.badgeIcon.setVisibility(View.VISIBLE);
                } else {
                    holder.badgeIcon.setVisibility(View.INVISIBLE);
                }
            }

            // selectIcon marks highlighted products. For the others it is GONE and takes no layout
            // space.
            if (!product.highlighted) {
                holder.selectIcon.setVisibility(View.GONE);
            } else {
                holder.selectIcon.setVisibility(View.VISIBLE);
            }
        }
    }

    private void onMyAppsClick(View v) {
        startActivity(new Intent(this, MyAppsActivity.class));
    }

    /**
     * Pays for the product that is selected when this is called. The callback keeps that product,
     * so later taps in the list don't change what the success dialog shows.
     */
    public final void payByWechat(PopupWindow window) {
        PayManager.PayProduct product = productAdapter.getSelectedProduct();
        Context ctxApp = getApplicationContext();

        // The helper singleton is fetched with the application context, and the user id and token
        // are sent together with the product.
        WeChatPayHelper.getInstance(ctxApp).pay(AppSettings.getUserId(), AppSettings.getUserToken(), product, new WeChatPayHelper.WeChatPayCallback() {
            // Reached only through onResult, on the UI thread. The pay-choice popup is dismissed
            // whatever the outcome. Only on success is the "Vip" event recorded, both widgets
            // refreshed and the success dialog shown. A failure just closes the popup, with no
            // message from this class.
            private void onPayResult(PopupWindow window, boolean success, PayManager.PayProduct product, String orderID) {
                window.dismiss();
                if (success) {
                    HuaweiHelper.record(ctxApp, "Vip", 1);
                    // 刷新桌面小部件
                    AppUtils.refreshWidget(BuyVipActivity.this, PlanTodoWidget.class);
                    AppUtils.refreshWidget(BuyVipActivity.this, BigDayWidget.class);
                    // Any choice in the success dialog closes it and finishes this screen with the
                    // half-fade transition.
                    PayDialogHelper.showPaySuccess(binding.getRoot(), product, orderID, new PayDialogHelper.PayChoiceListener() {
                        @Override
                        public void onChoice(int choice, PopupWindow window) {
                            window.dismiss();
                            BuyVipActivity.this.finish();
                            overridePendingTransition(R.anim.fade_in_half, R.anim.fade_out_half);
                        }
                    });
                }
            }

            @Override
            public void onResult(boolean success, final String orderID) {
                // The result is moved onto the UI thread before any view is touched, because the
                // helper may call back from another thread.
                BuyVipActivity.this.runOnUiThread(() -> onPayResult(window, success, product, orderID));
            }
        });
    }

    /**
     * Follows the payByWechat flow for Alipay, but checks availability first. When Alipay is
     * unavailable, nothing starts and the popup stays open with no message.
     */
    public final void payByAlipay(PopupWindow window) {
        PayManager.PayProduct product = productAdapter.getSelectedProduct();
        if (AlipayHelper.isAvailable(this)) {
            new AlipayHelper(this).pay(AppSettings.getUserId(), AppSettings.getUserToken(), product, new AlipayHelper.PayCallback() {
                private void onPayResult(PopupWindow window, boolean success, PayManager.PayProduct product, String orderID) {
                    window.dismiss();
                    // As with WeChat, the success steps run only on a successful result. On
                    // failure the popup closes silently.
                    if (success) {
                        Context ctxApp = getApplicationContext();
                        HuaweiHelper.record(ctxApp, "Vip", 1);
                        // 刷新桌面小部件
                        AppUtils.refreshWidget(BuyVipActivity.this, PlanTodoWidget.class);
                        AppUtils.refreshWidget(BuyVipActivity.this, BigDayWidget.class);
                        PayDialogHelper.showPaySuccess(binding.getRoot(), product, orderID, new PayDialogHelper.PayChoiceListener() {
                            @Override
                            public void onChoice(int choice, PopupWindow window) {
                                window.dismiss();
                                BuyVipActivity.this.finish();
                                overridePendingTransition(R.anim.fade_in_half, R.anim.fade_out_half);
                            }
                        });
                    }
                }

                @Override
                public void onResult(final boolean success, final String orderID) {
                    BuyVipActivity.this.runOnUiThread(() -> onPayResult(window, success, product, orderID));
                }
            });
        }
    }

    /**
     * Any value other than 1 or 2 falls through the switch, so nothing happens and the popup stays
     * open.
     */
    public final void dispatchPay(final int modeID, PopupWindow window) {
        // 1: 支付宝, 2: 微信
        switch (modeID) {
            case 1:
                payByAlipay(window);
                break;
            case 2:
                // When WeChat support is missing, a toast explains it and the popup stays open so
                // another method can be chosen.
                if (WeChatPayHelper.getInstance(getApplicationContext()).isSupported()) {
                    payByWechat(window);
                } else {
                    ToastUtils.show(this, "微信未安装或版本过低", 2000);
                }
                break;
        }
    }

    /**
     * Shows the progress mask, then queries products asynchronously. The listener either swaps in
     * the products and refreshes the cards, or switches to the error state.
     */
    public final void loadProducts() {
        progressMask.show();
        PayManager.getInstance().queryProducts(new PayManager.ProductsListener() {
            // On failure the mask changes to its error view and the purchase button is removed, so
            // no payment can be started without a product.
            private void showLoadFailure() {
                ToastUtils.show(BuyVipActivity.this, getResources().getString(R.string.text_products_load_error), 2000);
                progressMask.showError();
                actionButton.setVisibility(View.GONE);
            }

            private void refreshProducts() {
                // notifyDataSetChanged is needed because products now points to a new list instead
                // of being changed in place. selectedIndex keeps its previous value.
                productAdapter.notifyDataSetChanged();
                progressMask.hide();
            }

            @Override
            public void onLoaded(List<PayManager.PayProduct> result) {
                // Only the size of result is checked. The cards come from getProducts("Vip"), not
                // from result itself, and products is assigned on the callback's thread before the
                // hop to the UI thread.
                if (result.size() > 0) {
                    products = PayManager.getInstance().getProducts("Vip");

                    // 刷新产品列表
                    runOnUiThread(() -> {
                        refreshProducts();
                    });
                } else {
                    runOnUiThread(() -> {
                        showLoadFailure();
                    });
                }
            }
        });
    }

    /**
     * Target of the runnable posted in onCreateContinue. It sets the pay texts once after
     * creation.
     */
    private void onLayoutPosted() {
        updatePayTexts();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Posted for the same reason as in onCreateContinue: the pay texts refresh after layout,
        // once the views are assigned.
        binding.getRoot().post(() -> {
            onResumeRefresh();
        });
    }
}
