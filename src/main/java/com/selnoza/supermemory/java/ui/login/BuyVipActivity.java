/*
 * Shows the membership purchase screen: a horizontal list of plans loaded from VipRepository, a
 * grid of member features, and a buy button that leads through a login check, a payment-method
 * popup and then Alipay or WeChat payment. onCreate builds the feature list and inflates the
 * binding, and onCreateContinue wires the views and starts loading products. The products list and
 * selectedIndex are shared by ProductAdapter, onBuyClick and both pay methods, so all of them
 * resolve the same plan. needLogin picks the header and button texts, which are refreshed by
 * posted runnables after creation and on every resume. A successful payment dismisses the popup,
 * reports the purchase and shows a confirm popup whose callback closes the screen.
 */
package com.selnoza.supermemory.java.ui.login;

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

import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.analytics.HmsAnalyzer;
import app.payment.AlipayPay;
import app.util.Logger;
import app.util.Utilities;
import config.AppConfig;
import app.widget.SimpleDialog;
import app.widget.ThrottledClickListener;

import analytics.ScreenTracker;

import com.selnoza.supermemory.databinding.ActivityBuyVipBinding;
import com.selnoza.supermemory.databinding.VipFunctionItemBinding;
import com.selnoza.supermemory.databinding.VipProductItemBinding;
import com.selnoza.supermemory.java.common.BaseActivity;
import com.selnoza.supermemory.java.common.DrawableTextView;
import com.selnoza.supermemory.java.common.HelpBottomDialog;
import com.selnoza.supermemory.java.common.ProgressMask;
import com.selnoza.supermemory.java.ui.main.home.MyAppsActivity;

import wechat.WeChatHelper;

import java.util.ArrayList;
import java.util.List;

import account.LoginPrompter;

import app.goods.PurchaseFlow;
import app.goods.VipRepository;

/**
 * View fields stay null until onCreateContinue assigns them from the binding. Only binding is set
 * earlier, in onCreate, and onResume relies on it being set.
 */
public class BuyVipActivity extends BaseActivity {
    // Views
    public ActivityBuyVipBinding binding = null;
    /**
     * Header text that updateButtonTexts switches between two string resources, depending on
     * needLogin.
     */
    public TextView priceHeader = null;
    public AppCompatButton buyButton = null;
    public TextView agreementText = null;
    public ProgressMask progressMask = null;
    public DrawableTextView agreementButton = null;
    /**
     * Shows the description of the selected plan. Only ProductAdapter.bindItem writes it, and only
     * while it binds the row at selectedIndex.
     */
    public TextView priceText = null;
    public RecyclerView productList = null;
    public ProductAdapter productAdapter = null;
    public RecyclerView functionList = null;
    public ViewGroup myAppsEntry = null;

    // VIP function features
    public static class VipFunctionItem {
        /**
         * Plain holder for one feature cell, read by FunctionAdapter and passed as a list to
         * VipFunctionViewer.
         */
        public VipFunctionItem(int id, int iconRes, int badgeRes, String title) {
            this.id = id;
            this.iconRes = iconRes;
            this.badgeRes = badgeRes;
            this.title = title;
        }

        /**
         * Matches the item's position in functionItems, because initFunctions adds ids 0 to 15 in
         * order.
         */
        public int id;
        public int iconRes;
        public int badgeRes;
        public String title;
    }

    // Variables
    public List products = new ArrayList<VipRepository.VipProduct>();
    /**
     * Index into products of the highlighted plan. It starts at 0 and only
     * ProductViewHolder.onItemClick changes it. onBuyClick and getSelectedProduct both read it, so
     * the popup and the payment use the same plan.
     */
    public int selectedIndex = 0;
    /**
     * Raw list holding VipFunctionItem objects. It is filled by initFunctions and read by position
     * in FunctionAdapter.
     */
    public List functionItems;
    /**
     * Set from membership validity, not from login state. It is true when AppConfig reports no
     * valid membership.
     */
    public boolean needLogin = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Logger.log("BuyVipActivity", "onCreate: enter");
        super.onCreate(savedInstanceState);

        ScreenTracker.track(this, "BuyVipActivity");
        // Filled before any adapter exists. FunctionAdapter.getItemCount calls size() on this
        // list, so a null list would throw as soon as the grid is attached.
        initFunctions();
        // Only inflation and setContentView happen here; view wiring happens in onCreateContinue,
        // which reads binding, so binding must be set before that runs.
        binding = ActivityBuyVipBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
    }

    @Override
    public void onDestroy() {
        // Only delegates. Nothing created here, such as posted runnables or the product fetch
        // callback, is cancelled.
        super.onDestroy();
    }

    @Override
    public void onCreateContinue(Bundle savedInstanceState) {
        progressMask = binding.progressMask;
        // The mask starts hidden. loadProducts at the end of this method shows it again while
        // plans load.
        progressMask.hideOnMainThread();
        priceHeader = binding.textView4;
        buyButton = binding.appCompatButton;
        buyButton.setOnClickListener(this::onBuyClick);
        agreementText = binding.textView3;
        // Tapping the agreement text opens showAgreementDialog through ThrottledClickListener's
        // onThrottledClick hook instead of a plain listener.
        agreementText.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                showAgreementDialog();
            }
        });
        // This image's click goes to onHelpClick, which closes the screen through
        // onNewBackPressed.
        binding.imageView.setOnClickListener(this::onHelpClick);
        agreementButton = binding.drawableText;
        // Despite the field's name, this button opens VipFunctionViewer at the first feature.
        agreementButton.setOnClickListener(this::showFunctions);
        functionList = binding.recyclerView2;

        int landscape = Utilities.isLandscape(this) ? 1 : 0;
        // With a HORIZONTAL grid, the span count is the number of rows. The 16 features fill 6
        // columns in portrait (3 rows, ceil(16/3) = 6) and 8 columns in landscape (2 rows).
        int span = (landscape != 0) ? 2 : 3;
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, span, RecyclerView.HORIZONTAL, false);
        functionList.setLayoutManager(gridLayoutManager);
        functionList.setAdapter(new FunctionAdapter());
        priceText = binding.textView2;
        productList = binding.recyclerView1;
        productList.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        productAdapter = new ProductAdapter();
        productList.setAdapter(productAdapter);
        myAppsEntry = binding.linearLayout2;
        myAppsEntry.setOnClickListener(this::onMyAppsClick);
        // Set before the posted refresh below runs, because updateButtonTexts reads it to choose
        // its strings.
        needLogin = !AppConfig.isMembershipValid();

        // Posting defers the text update until after this method returns and the view's message
        // queue reaches it. loadProducts runs right away and shows the mask first.
        binding.getRoot().post(this::onPostRefresh);
        loadProducts();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the texts on every resume. needLogin is not recomputed here, so the texts
        // follow the value set in onCreateContinue.
        binding.getRoot().post(this::onResumeRefresh);
    }

    private void onHelpClick(View v) {
        // Closes the screen with the same finish and transition that back navigation uses.
        onNewBackPressed();
    }

    private void showFunctions(View v) {
        // Always starts the viewer at index 0 and uses the activity name as the fragment tag.
        new VipFunctionViewer(functionItems, 0).show(getSupportFragmentManager(), "BuyVipActivity");
    }

    /**
     * Users who are not logged in only get the login prompt. Otherwise the purchase popup is built
     * for the plan at selectedIndex, and its callback passes the chosen method code and the popup
     * window to startPay.
     */
    private void onBuyClick(View v) {
        // Need login
        if (!AppConfig.isLoggedIn()) {
            LoginPrompter.show(BuyVipActivity.this, binding.getRoot(), false);
            return;
        }

        // Show payment choices
        PurchaseFlow.showPurchasePopup(binding.getRoot(), (VipRepository.VipProduct) products.get(selectedIndex), (choice, payWindow) -> {
            BuyVipActivity.this.startPay(choice, payWindow);
        });
    }

    /**
     * A choice other than 1 or 2 does nothing. For WeChat, support is checked first. If the check
     * fails, a two-second toast says WeChat is missing or too old, and the popup stays open.
     */
    public final void startPay(int choice, PopupWindow payWindow) {
        // 1: Alipay, 2: WeChat
        if (choice == 1) {
            payWithAlipay(payWindow);
        } else if (choice == 2) {
            if (!WeChatHelper.getInstance(getApplicationContext()).isWeChatSupported()) {
                SimpleDialog.showToast(this, "微信未安装或版本过低", 2000);
                return;
            }
            payWithWeChat(payWindow);
        }
    }

    /**
     * The plan is read before the availability check. When Alipay is not available, the method
     * returns and the popup stays open. The result callback switches to the UI thread with
     * runOnUiThread before it touches any view.
     */
    public final void payWithAlipay(PopupWindow payWindow) {
        VipRepository.VipProduct product = productAdapter.getSelectedProduct();
        if (!AlipayPay.isAvailable(this)) {
            return;
        }
        AlipayPay alipay = new AlipayPay(this);
        // Passes the stored uid and login token with the plan, so the payment is tied to the
        // current account.
        alipay.pay2(AppConfig.getUid(), AppConfig.getLoginToken(), product,
                new AlipayPay.PayCallback() {
                    @Override
                    public void onResult(boolean success, String message) {
                        runOnUiThread(() -> onPayResult(payWindow, success, product, message));
                    }

                    // The payment popup is dismissed on both outcomes, and a failure does nothing
                    // more. On success, a purchase event is reported with the label "Vip" and
                    // count 1, and then the confirm popup is shown with the message from the
                    // payment callback.
                    private void onPayResult(PopupWindow payWindow, boolean success, VipRepository.VipProduct product, String message) {
                        payWindow.dismiss();
                        if (success) {
                            HmsAnalyzer.reportPurchase(BuyVipActivity.this.getApplicationContext(), "Vip", 1);
                            PurchaseFlow.showConfirmPopup(BuyVipActivity.this.binding.getRoot(),
                                    product, message, new PurchaseFlow.PurchaseResultListener() {
                                        @Override
                                        public void onPayResult(int choice, PopupWindow payWindow) {
                                            // Confirming dismisses that popup and closes the
                                            // screen, using the same transition pair as
                                            // onNewBackPressed.
                                            payWindow.dismiss();
                                            BuyVipActivity.this.finish();
                                            BuyVipActivity.this.overridePendingTransition(2130772026, 2130772027);
                                        }
                                    });
                        }
                    }
                });
    }

    /**
     * Follows the Alipay flow step for step but has no availability check of its own. startPay
     * already checked isWeChatSupported before calling this.
     */
    public final void payWithWeChat(PopupWindow payWindow) {
        VipRepository.VipProduct product = productAdapter.getSelectedProduct();
        WeChatHelper wxHelper = WeChatHelper.getInstance(this
                .getApplicationContext());
        wxHelper.pay(AppConfig.getUid(), AppConfig.getLoginToken(), product,
                new WeChatHelper.PayCallback() {
                    @Override
                    public void onResult(boolean success, String message) {
                        // WeChatHelper may report back on any thread, so the handling moves to the
                        // UI thread here, as in payWithAlipay.
                        runOnUiThread(() -> onPayResult(payWindow, success, product, message));
                    }

                    private void onPayResult(PopupWindow payWindow, boolean success, VipRepository.VipProduct product, String message) {
                        payWindow.dismiss();
                        if (success) {
                            HmsAnalyzer.reportPurchase(BuyVipActivity.this.getApplicationContext(), "Vip", 1);
                            PurchaseFlow.showConfirmPopup(BuyVipActivity.this.binding.getRoot(),
                                    product, message, new PurchaseFlow.PurchaseResultListener() {
                                        @Override
                                        public void onPayResult(int choice, PopupWindow payWindow) {
                                            payWindow.dismiss();
                                            BuyVipActivity.this.finish();
                                            BuyVipActivity.this.overridePendingTransition(2130772026, 2130772027);
                                        }
                                    });
                        }
                    }
                });
    }

    public final void loadProducts() {
        // The mask stays up until the fetch callback hides it on either branch.
        progressMask.showOnMainThread();
        VipRepository.getInstance().fetchProducts(new VipRepository.ProductsCallback() {
            @Override
            public void onProductsLoaded(List products) {
                // The callback's list only decides between success and error. On success, products
                // is replaced by the repository's "Vip" subset, not by the list passed in.
                if (products.size() > 0) {
                    // Assigned on the callback's thread before the UI post, so the adapter sees
                    // the new list when notifyDataSetChanged rebinds it.
                    BuyVipActivity.this.products = VipRepository.getInstance().getProducts("Vip");
                    runOnUiThread(this::showProducts);
                } else {
                    runOnUiThread(this::showLoadError);
                }
            }

            private void showProducts() {
                // Rebinds every row from the new list. Rebinding the row at selectedIndex (0 at
                // first) also fills priceText.
                productAdapter.notifyDataSetChanged();
                progressMask.hideOnMainThread();
            }

            // On an empty result, a two-second toast shows a string resource and the buy button is
            // removed, so onBuyClick cannot be reached without plans.
            private void showLoadError() {
                SimpleDialog.showToast(BuyVipActivity.this,
                        BuyVipActivity.this.getResources().getString(2131952928), 2000);
                // Runs inside runOnUiThread, which is why hide is called here instead of
                // hideOnMainThread.
                progressMask.hide();
                buyButton.setVisibility(View.GONE);
            }
        });
    }

    private void onMyAppsClick(View v) {
        // Opens MyAppsActivity on top of this screen without finishing it.
        Intent intent = new Intent(this, MyAppsActivity.class);
        startActivity(intent);
    }

    /**
     * Runs from the post in onCreateContinue. onResumeRefresh does the same work from onResume.
     */
    public final void onPostRefresh() {
        this.updateButtonTexts();
    }

    private void onResumeRefresh() {
        this.updateButtonTexts();
    }

    @Override
    public void onNewBackPressed() {
        // After the base handling, finishes the screen with the custom transition resource pair
        // that every exit path in this class uses.
        super.onNewBackPressed();

        finish();
        this.overridePendingTransition(2130772026, 2130772027);
    }

    /**
     * Builds the 16 fixed features. Ids 0 to 15 follow list order, and features 4 and 9 share one
     * icon resource. Titles are literal Chinese labels, such as unlimited plans, widgets and ad
     * removal.
     */
    public void initFunctions() {
        functionItems = new ArrayList<VipFunctionItem>();
        functionItems.add(new VipFunctionItem(0, 2131231319, 2131232085, "全平台数据同步"));
        functionItems.add(new VipFunctionItem(1, 2131231331, 2131232102, "桌面小部件"));
        functionItems.add(new VipFunctionItem(2, 2131231900, 2131232098, "计划表格打印"));
        functionItems.add(new VipFunctionItem(3, 2131230990, 2131232094, "计划不限量"));
        functionItems.add(new VipFunctionItem(4, 2131231072, 2131232096, "计划模板尊享"));
        functionItems.add(new VipFunctionItem(5, 2131231804, 2131232095, "图片附件"));
        functionItems.add(new VipFunctionItem(6, 2131230916, 2131232088, "快捷操作解锁"));
        functionItems.add(new VipFunctionItem(7, 2131231979, 2131232087, "自定义界面"));
        functionItems.add(new VipFunctionItem(8, 2131231663, 2131232090, "清单不限量"));
        functionItems.add(new VipFunctionItem(9, 2131231072, 2131232091, "清单模板尊享"));
        functionItems.add(new VipFunctionItem(10, 2131230900, 2131232097, "提醒不限量"));
        functionItems.add(new VipFunctionItem(11, 2131231662, 2131232101, "今日功能解锁"));
        functionItems.add(new VipFunctionItem(12, 2131231999, 2131232086, "重要日不限量"));
        functionItems.add(new VipFunctionItem(13, 2131231718, 2131232089, "专注全解锁"));
        functionItems.add(new VipFunctionItem(14, 2131230842, 2131232093, "免除广告"));
        functionItems.add(new VipFunctionItem(15, 2131231088, 2131232099, "优先技术支持"));
    }

    /**
     * Picks one of two header and button string pairs from needLogin. Any exception while
     * resolving or setting the texts is caught and ignored, so the views keep their previous text.
     */
    public final void updateButtonTexts() {
        try {
            if (needLogin) {
                priceHeader.setText(getResources().getString(2131952981));
                buyButton.setText(getResources().getString(2131951843));
            } else {
                priceHeader.setText(getResources().getString(2131951705));
                buyButton.setText(getResources().getString(2131952665));
            }
        } catch (Exception e) {
        }
    }

    /**
     * Converts the agreement HTML to spans with Utilities.appendHtml, wraps it as a single
     * HelpItem with an empty title, and shows it in a bottom dialog. The dialog is titled
     * "membership service agreement" and has its footer hidden.
     */
    public final void showAgreementDialog() {
        SpannableStringBuilder agreement = new SpannableStringBuilder();
        List<HelpBottomDialog.HelpItem> dataSource = new ArrayList<HelpBottomDialog.HelpItem>();
        Utilities.appendHtml(agreement, agreementHtml(), false);
        dataSource.add(new HelpBottomDialog.HelpItem("", new SpannableString(agreement)));
        new HelpBottomDialog(dataSource)
                .setContent("会员服务协议")
                .setShowFooter(false)
                .show(getSupportFragmentManager(), "BuyVipActivity");
    }

    /**
     * Returns fixed HTML in one string: an intro, how to become a member, member benefits,
     * pricing, after-sales terms, and a closing. Bullets are written as "*" plus a tab and a <br/>
     * instead of list tags, so they show as plain lines after the HTML is converted.
     */
    public final String agreementHtml() {
        StringBuffer text = new StringBuffer();

        text.append("<p><b>有个计划</b>软件(以下简称“本软件”)<b>由示例开发工作室</b>(以下简称“本公司”)独立开发运营，")
                .append("本公司将为所有会员提供公平服务和技术支持。")
                .append("</p>")
                .append("<p>请即将购买会员服务或续费会员服务的使用者（以下简称“您”），")
                .append("务必认真阅读、充分理解本协议各条款内容，")
                .append("特别是会员售后服务的相应条款。")
                .append("未成年人应在法定监护人的陪同下阅读本协议，")
                .append("一旦产生购买行为，即视为法定监护人已完全知晓并同意本协议相关规定。")
                .append("</p>")
                .append("<p>如对本协议有任何异议，")
                .append("您可以选择不予开通会员服务，")
                .append("或立即通过文末的联系方式，")
                .append("向我们寻求解答与帮助。")
                .append("</p>");

        // Section stating that only in-app or approved-channel purchases make someone a full
        // member.
        text.append("<h4>成为会员的途径</h4>")
                .append("<p>目前，成为本软件正式会员的唯一途径，<u>仅可通过应用内付费购买或本公司认可渠道购买获得</u>。<br/>")
                .append("通过参与本公司官方活动取得的会员资格，并非正式会员，")
                .append("仅可使用活动指定的体验权益，")
                .append("并不能完全享有正式会员的全部权益。<br/>")
                .append("特别说明，<u>通过非本公司官方认可渠道取得的任何权益，本公司均有权不予认可，必要时保留诉诸法律的权利</u>。")
                .append("</p>");

        // Benefits list. The bullets sit between the two <p> blocks and are not wrapped in any
        // element.
        text.append("<h4>会员尊享的权益</h4>")
                .append("<p>")
                .append("本公司将为本软件的正式会员提供如下服务与支持：</p>")
                .append("*\t数据存储服务<br/>")
                .append("*\t应用内会员功能<br/>")
                .append("*\t服务端会员功能<br/>")
                .append("*\t优先于非会员的问题修复<br/>")
                .append("*\t优先于非会员的功能改进<br/>")
                .append("*\t优先于非会员的技术支持<br/>")
                .append("<p>")
                .append("<u>鉴于本公司在不同阶段可能推出不同等级的会员产品，其所产生差异性权益，请以购买时商品页说明为准</u>。<br/>")
                .append("如因您使用本软件时的设备或软件版本型号原因，导致会员权益使用受到影响，我们会建议您更换设备或进行软件版本升级，以确保正常使用会员权益。")
                .append("</p>");

        // Pricing section. The listed price at purchase time in each channel is the one that
        // applies.
        text.append("<h4>会员定价说明</h4>")
                .append("<p>")
                .append("本公司可能不定期针对不同的销售渠道，")
                .append("制定符合市场需求的差异化价格体系，")
                .append("例如，促销、回馈或调研等场景。")
                .append("因此，")
                .append("<u>请务必以购买时所在渠道或应用商店的商品页标价为准</u>。")
                .append("不同渠道或应用商店的价格，")
                .append("可能因上述情形存在一定的差异，")
                .append("恕本公司不受理此种申诉。")
                .append("</p>");

        // After-sales terms. Its bullets follow a closed paragraph, and the last one ends with
        // <br/> and no closing tag.
        text.append("<h4>会员售后服务</h4>")
                .append("<p>")
                .append("本公司将严格遵守相关法律法规，")
                .append("积极认真提供所承诺的会员服务，")
                .append("以保障尊贵的会员权益。")
                .append("</p>")
                .append("*\t会员在有效会员期内，")
                .append("将无条件享有本协议所述以及购买时刻商品页所述的差异化权益。<br/>")
                .append("*\t超过会员有效期后，")
                .append("会员自动降级为非会员，")
                .append("同时终止享有所有会员权益。<br/>")
                .append("*\t会员未使用本软件会员权益的，")
                .append("不视为放弃相应权利。<br/>")
                .append("*\t会员不得以不正当手段获取会员资格，")
                .append("不得将会员账号以出借、出售、出租等任何形式提供给第三方使用，")
                .append("不得利用会员资格获取不正当利益。")
                .append("如会员存在不当行为，")
                .append("本软件有权暂停或取消该会员的会员资格，")
                .append("且不退还已收取的会员费。<br/>")
                .append("*\t自会员有效期失效之日起，")
                .append("会员服务信息和服务端数据会相应保留一定时长")
                .append("(详情参见“用户服务协议”)，")
                .append("以便会员及时续费后继续使用。<br/>")
                .append("*\t鉴于软件产品为虚拟商品，")
                .append("一经售出，")
                .append("本公司不支持退费请求。<br/>")
                .append("*\t由于软件产品亦为缺陷型商品，")
                .append("会员享有优先修复和改进的权利，")
                .append("但本公司不承担软件使用造成的用户损失。<br/>")
                .append("*\t须知本软件并非私人定制型的独享软件，")
                .append("任何会员提出的功能需求，")
                .append("皆需符合多数会员利益，")
                .append("本公司将根据会员请求，")
                .append("平衡排期并保有是否采纳的权利。<br/>");

        // Closing thanks, followed by contact lines and a signature block.
        text.append("<p>感谢您的成为有个计划尊贵会员！<u>本公司将竭力为您提供所承诺的服务，同时保留文中未及事项的解释权利。</u></p>")
                .append("<p></p>")
                .append("<p>网站: www.vendor.example</p>")
                .append("<p>邮箱: support@vendor.example</p>")
                .append("<p>示例开发工作室<br/>")
                .append("2024年2月16日</p>");

        return text.toString();
    }

    // The products section
    public class ProductAdapter extends RecyclerView.Adapter {
        /**
         * Holds no data of its own. It reads the activity's products and selectedIndex on every
         * call, so replacing products and then notifying is what refreshes the list.
         */
        public ProductAdapter() {
        }

        @Override
        public androidx.recyclerview.widget.RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            VipProductItemBinding b = VipProductItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
            return new ProductViewHolder(b);
        }

        @Override
        public int getItemCount() {
            // Zero until loadProducts stores a non-empty list, so the row list starts empty.
            return BuyVipActivity.this.products.size();
        }

        @Override
        public void onBindViewHolder(androidx.recyclerview.widget.RecyclerView.ViewHolder holder, int position) {
            this.bindItem((ProductViewHolder) holder, position);
        }

        /**
         * Resolves the same index that onBuyClick used for the popup, so the plan that is paid for
         * matches the plan shown in the popup.
         */
        public VipRepository.VipProduct getSelectedProduct() {
            return (VipRepository.VipProduct) (BuyVipActivity.this.products.get(selectedIndex));
        }

        /**
         * The selected row gets full opacity and a visible check mark, and its description is
         * pushed into the activity's priceText. All other rows drop to 0.5 alpha. For example,
         * tapping row 2 rebinds row 2, and priceText then shows plan 2's description.
         */
        public void bindItem(ProductViewHolder holder, int position) {
            VipRepository.VipProduct p = (VipRepository.VipProduct) (BuyVipActivity.this.products.get(position));
            if (position == BuyVipActivity.this.selectedIndex) {
                holder.selectedMark.setVisibility(View.VISIBLE);
                holder.discountMark.setAlpha(1.0f);
                holder.container.setAlpha(1.0f);
                holder.periodText.setAlpha(1.0f);
                holder.originalPriceText.setAlpha(1.0f);
                holder.priceText.setAlpha(1.0f);
                holder.nameText.setAlpha(1.0f);
                holder.recommendIcon.setAlpha(1.0f);
                BuyVipActivity.this.priceText.setText(Utilities.fromHtml(p.description));
            } else {
                holder.selectedMark.setVisibility(View.INVISIBLE);
                holder.discountMark.setAlpha(0.5f);
                holder.container.setAlpha(0.5f);
                holder.periodText.setAlpha(0.5f);
                holder.originalPriceText.setAlpha(0.5f);
                holder.priceText.setAlpha(0.5f);
                holder.nameText.setAlpha(0.5f);
                holder.recommendIcon.setAlpha(0.5f);
            }

            // The formatted original price goes to subtitleText. originalPriceText is only dimmed
            // here and never receives text.
            holder.priceText.setText(p.formatPrice());
            holder.subtitleText.setText(p.formatOriginPrice());
            holder.nameText.setText(p.terms);

            // An originPrice of 0 hides both the container and the discount mark. Otherwise the
            // mark is shown only when the price differs from the original price. For example,
            // original 30 and price 18 shows the mark, while 30 and 30 leaves it INVISIBLE, so the
            // row keeps its layout space.
            if (p.originPrice == 0) {
                holder.container.setVisibility(View.GONE);
                holder.discountMark.setVisibility(View.GONE);
            } else {
                holder.container.setVisibility(View.VISIBLE);
                holder.discountMark.setVisibility(View.VISIBLE);
                if (p.originPrice != p.price) {
                    holder.discountMark.setVisibility(View.VISIBLE);
                } else {
                    holder.discountMark.setVisibility(View.INVISIBLE);
                }
            }

            // Uses GONE, not INVISIBLE, so plans that are not recommended give up the icon's
            // space.
            if (!p.recommended) {
                holder.recommendIcon.setVisibility(View.GONE);
            } else {
                holder.recommendIcon.setVisibility(View.VISIBLE);
            }
        }

        /**
         * Maps the binding's generically named views to role-named fields that bindItem uses.
         */
        public class ProductViewHolder extends RecyclerView.ViewHolder {
            public View rootView;
            public ViewGroup container;
            public TextView originalPriceText;
            public TextView priceText;
            public TextView periodText;
            public TextView subtitleText;
            public ImageView selectedMark;
            public ImageView discountMark;
            public TextView nameText;
            public ImageView recommendIcon;

            public ProductViewHolder(VipProductItemBinding b) {
                super(b.getRoot());
                rootView = b.getRoot();
                selectedMark = b.firstImage;
                container = b.firstContainer;
                originalPriceText = b.firstText;
                priceText = b.secondText;
                periodText = b.thirdText;
                subtitleText = b.fourthText;
                discountMark = b.middleImage;
                nameText = b.fifthText;
                // Forwards taps on the name text to the row, so they select the plan like a tap
                // anywhere else on it.
                b.fifthText.setOnClickListener(v -> b.getRoot().performClick());
                recommendIcon = b.firstBadge;
                b.getRoot().setOnClickListener(this::onItemClick);
            }

            /**
             * Saves the old index, takes the new one from the layout position, and notifies both
             * rows so the old row loses its highlight and the new one gains it. For example, if 0
             * is selected and row 2 is tapped, rows 0 and 2 rebind. Tapping the selected row
             * notifies that row twice.
             */
            private void onItemClick(View v) {
                int prevSelectedIndex = BuyVipActivity.this.selectedIndex;
                BuyVipActivity.this.selectedIndex = this.getLayoutPosition();
                ProductAdapter.this.notifyItemChanged(prevSelectedIndex);
                // outerActivity() returns the enclosing activity, so this notifies the row at the
                // index just stored.
                ProductAdapter.this.notifyItemChanged(ProductAdapter.this.outerActivity().selectedIndex);
            }
        }

        final BuyVipActivity outerActivity() {
            return BuyVipActivity.this;
        }
    }

    /**
     * Shows one icon and title cell for each entry in functionItems. Tapping a cell opens
     * VipFunctionViewer.
     */
    public class FunctionAdapter extends RecyclerView.Adapter {
        public FunctionAdapter() {
        }

        @Override
        public androidx.recyclerview.widget.RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            VipFunctionItemBinding b = VipFunctionItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
            return new FunctionViewHolder(b);
        }

        @Override
        public int getItemCount() {
            return BuyVipActivity.this.functionItems.size();
        }

        @Override
        public void onBindViewHolder(androidx.recyclerview.widget.RecyclerView.ViewHolder holder, int position) {
            this.bindItem((FunctionViewHolder) holder, position);
        }

        public void bindItem(FunctionViewHolder holder, int position) {
            // The cast depends on initFunctions adding only VipFunctionItem objects to the raw
            // list.
            VipFunctionItem item = (VipFunctionItem) BuyVipActivity.this.functionItems.get(position);

            holder.iconView.setImageResource(item.iconRes);
            holder.titleView.setText(item.title);
        }

        public class FunctionViewHolder extends RecyclerView.ViewHolder {
            public ImageView iconView;
            public TextView titleView;

            public FunctionViewHolder(VipFunctionItemBinding b) {
                super(b.getRoot());
                iconView = b.iconImage;
                titleView = b.labelText;
                b.getRoot().setOnClickListener(this::onItemClick);
            }

            private void onItemClick(View v) {
                int pos = this.getLayoutPosition();
                // Passes the full list and the tapped position, where showFunctions passes 0, and
                // reuses the activity name as the fragment tag.
                new VipFunctionViewer(BuyVipActivity.this.functionItems, pos).show(BuyVipActivity.this.getSupportFragmentManager(), "BuyVipActivity");
            }
        }
    }
}
