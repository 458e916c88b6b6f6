/*
 * Keeps a process-wide list of VIP products loaded from the server and lets callers pick them by
 * id prefix. fetchProducts empties the list and runs fetchGoodsList on the background executor.
 * fetchGoodsList requests the goods list for the channel from MarketHelper and turns each entry of
 * the response's data object into a VipProduct whose id is the entry's key. It then swaps the
 * result in under the instance lock before calling back. getProducts and the swap share that lock,
 * so getProducts sees either the cleared list or the full new one.
 */
package app.goods;

import com.selnoza.supermemory.java.common.MyApp;

import app.util.BackgroundExecutor;
import app.util.Logger;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import net.jalvovia.HttpClient;

import app.widget.MarketHelper;

public class VipRepository {
    public class VipProduct {
        public String id;
        public String description;
        public String terms;
        public int price;
        public int originPrice;
        public int period;
        public boolean recommended;

        /**
         * Throws JSONException when a required field is missing or has the wrong type; only
         * OriginPrice is optional.
         */
        public VipProduct(String id, JSONObject data) throws JSONException {
            this.id = id;
            price = data.getInt("Price");
            description = data.getString("Description");
            period = data.getInt("Period");
            terms = data.getString("Terms");
            recommended = data.getBoolean("Recommended");

            // 没有"OriginPrice"字段时置为0
            try {
                originPrice = data.getInt("OriginPrice");
            } catch (Exception e) {
                originPrice = 0;
            }
        }

        /**
         * Both prices are stored in hundredths, so 2500 formats as 25.00.
         */
        public String formatOriginPrice() {
            return String.format("%.02f", originPrice / 100.0f);
        }
        public String formatPrice() {
            return String.format("%.02f", price / 100.0f);
        }
    }

    public interface ProductsCallback {
        void onProductsLoaded(List list);
    }

    public List goods = new ArrayList<VipProduct>();
    public static VipRepository instance = null;

    public static synchronized VipRepository getInstance() {
        if (instance == null) {
            instance = new VipRepository();
        }
        return instance;
    }

    /**
     * An id matches when it starts with prefix, so "vip" matches "vip_year" but not "a_vip", and
     * an empty prefix matches every product. A new list is built on each call.
     */
    public synchronized List getProducts(String prefix) {
        List matches = new ArrayList<VipProduct>();
        if (goods != null) {
            Iterator it = goods.iterator();
            while (it.hasNext()) {
                VipProduct p = (VipProduct)it.next();
                if (p.id.indexOf(prefix) == 0) {
                    matches.add(p);
                }
            }
        }
        return matches;
    }

    /**
     * The list is cleared at once and refilled on a background thread, so until the callback runs
     * it may be empty.
     */
    public synchronized void fetchProducts(ProductsCallback listener) {
        goods.clear();
        BackgroundExecutor.getInstance().execute(() -> {
            fetchGoodsList(listener);
        });
    }

    public final void fetchGoodsList(ProductsCallback listener) {
        List fetched = new ArrayList<VipProduct>();
        try {
            JSONObject json = HttpClient.getJson(
                    String.format("/goods/getGoodsList?channel=%1$s",
                            URLEncoder.encode(MarketHelper.getInstanceFor(MyApp.appContext).getChannel2(), "utf-8")));
            // Entries are read only when a response exists and its rc is 0; otherwise the list is
            // published empty.
            if (json != null && json.getInt("rc") == 0) {
                var list = json.getJSONObject("data");
                if (list != null) {
                    var keys = list.keys();
                    while (keys.hasNext()) {
                        var id = keys.next();
                        fetched.add(new VipProduct(id, list.getJSONObject(id)));
                    }
                }
            }
        } catch (Exception e) {
            // After a failure, the products parsed before the exception are still published, and
            // there may be none.
            Logger.error("GoodsHelper", "getGoodsList: failed with exception: ", e);
        }
        synchronized (this) {
            goods.clear();
            goods.addAll(fetched);
        }
        // The callback receives the shared goods list rather than the local one, and it runs on
        // the thread that runs this method.
        listener.onProductsLoaded(goods);
    }
}
