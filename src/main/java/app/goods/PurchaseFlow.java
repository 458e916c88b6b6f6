/*
 * Builds the two full-screen purchase popups for a VipProduct and routes their button presses to
 * one PurchaseResultListener. Both entry points call createPopup, which inflates a layout and
 * shows it centred straight away, then fill the shown views with the product's price and
 * description. Each button reports an action code together with the popup: 0 for back, and 1 or 2
 * for the two pay buttons on the landing popup. Only back dismisses the popup itself; after a pay
 * code the listener holds the PopupWindow and decides when to close it.
 */
package app.goods;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.selnoza.supermemory.R;

import app.widget.ThrottledClickListener;

public abstract class PurchaseFlow {

    /**
     * The action is 0, 1 or 2 as sent by the buttons below, and the popup is passed along so the
     * receiver can dismiss it after a pay choice.
     */
    public interface PurchaseResultListener {
        void onPayResult(final int action, PopupWindow popupWindow);
    }

    public static void showPurchasePopup(final View parent, final VipRepository.VipProduct selectedGoods, final PurchaseResultListener listener) {
        PopupWindow popupWindow = createPopup(parent, R.layout.product_purchase_landing_page_pop);
        View contentView = popupWindow.getContentView();
        TextView goodPrice = (TextView)contentView.findViewById(R.id.purchase_price);
        // formatPrice reads the price in hundredths and prints two decimals, so 1990 is shown as
        // 19.90.
        goodPrice.setText(selectedGoods.formatPrice());

        TextView goodDesc = (TextView)contentView.findViewById(R.id.purchase_desc);
        goodDesc.setText(selectedGoods.description);

        ImageView aliPayButton = (ImageView) contentView.findViewById(R.id.alipay_button);
        aliPayButton.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                if (listener != null) {
                    // A pay code leaves the popup open, and with a null listener these buttons do
                    // nothing.
                    listener.onPayResult(1, popupWindow);
                }
            }
        });
        ImageView wxPayButton = (ImageView) contentView.findViewById(R.id.wxpay_button);
        wxPayButton.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                if (listener != null) {
                    listener.onPayResult(2, popupWindow);
                }
            }
        });

        ImageView backButton = (ImageView)contentView.findViewById(R.id.back_button);
        backButton.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                if (listener != null) {
                    // The listener hears code 0 while the popup is still showing, because
                    // dismissal comes after it.
                    listener.onPayResult(0, popupWindow);
                }
                popupWindow.dismiss();
            }
        });

    }

    public static void showConfirmPopup(final View parent, final VipRepository.VipProduct selectedGoods, final String vip, final PurchaseResultListener listener) {
        PopupWindow popupWindow = createPopup(parent, R.layout.product_purchase_confirm_pop);
        View contentView = popupWindow.getContentView();

        TextView price = (TextView)contentView.findViewById(R.id.book_now_price);
        // Uses the same scaling as formatPrice: the price is in hundredths, so 990 is shown as
        // 9.90.
        float f = (float)selectedGoods.price / 100.0f;
        price.setText(String.format("%.02f", f));

        TextView goodDesc = (TextView)contentView.findViewById(R.id.purchase_desc);
        goodDesc.setText(selectedGoods.description);

        TextView vipDesc = (TextView)contentView.findViewById(R.id.vip_desc);
        // The validity label from resources goes on the first line and the vip text on the second.
        vipDesc.setText(contentView.getContext().getResources().getString(R.string.valid) + "\n" + vip);

        ImageView backButton = (ImageView)contentView.findViewById(R.id.back_button);
        backButton.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                if (listener != null) {
                    listener.onPayResult(0, popupWindow);
                }
                popupWindow.dismiss();
            }
        });
    }

    /**
     * The popup is shown as soon as it is built, so callers fill its views after it is already on
     * screen.
     */
    public static PopupWindow createPopup(final View parent, int id) {
        LayoutInflater layoutInflater = (LayoutInflater)parent.getContext().getSystemService(
                parent.getContext().LAYOUT_INFLATER_SERVICE);
        View popupContent = layoutInflater.inflate(id, null);
        PopupWindow popupWindow = new PopupWindow(popupContent,
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT, false);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
        // Focus lets the popup receive key events such as back, and with the background set and
        // outside touches enabled, a touch outside it can close it.
        popupWindow.setFocusable(true);
        popupWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
        return popupWindow;
    }
}
