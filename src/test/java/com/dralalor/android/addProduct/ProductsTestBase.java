/*
 * Shared helpers for the products tests. Products and devices are created by calling the server's
 * REST paths directly with the signed-in token, the products screen is opened from home, and views
 * are read as flattened text. Every request carries the token from SharedPreferenceUtils, so the
 * setup helpers work only after signIn. All of them use bridge 1001, whose MAC is the first entry
 * of ApiServer's bridge table. texts and row lay recyclers out at 1080×1920 so that their rows
 * exist to be read.
 */
package com.dralalor.android.addProduct;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.dralalor.android.AppTest;
import com.dralalor.android.R;
import com.dralalor.android.utils.ContentManager;
import com.dralalor.android.utils.SharedPreferenceUtils;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.robolectric.shadows.ShadowDialog;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/** Products and devices put on the signed-in account through the server's own endpoints, and the products screen. */
public abstract class ProductsTestBase extends AppTest {

    /**
     * Bridge id sent with every product and device call below.
     */
    protected static final String BRIDGE = "1001";
    /**
     * MAC of the first bridge entry; tests use it for device events and for switching the bridge's
     * online state.
     */
    protected static final String MAC = stubs.server.ApiServer.STAND_IN_BRIDGES[0][1];

    /**
     * Expects the reply body to be a JSON object; getAsJsonObject throws on anything else.
     */
    protected JsonObject post(String path, String json) {
        return call(path, json).getAsJsonObject();
    }

    /** Calls the server as the signed-in user: a POST with the JSON, or a GET when it is null. */
    protected JsonElement call(String path, String json) {
        // The token is read on every call, so a request always carries whatever token is stored at
        // that moment.
        Request.Builder builder = new Request.Builder().url(server.getBaseUrl() + path)
                .header("Authorization", "Bearer " + SharedPreferenceUtils.getToken(context));
        // OkHttp's Request.Builder defaults to GET, so a null json leaves the request as a GET
        // with no body.
        Request request = (json == null ? builder : builder.post(RequestBody.create(MediaType.get("application/json"), json))).build();
        // try-with-resources closes the response; an IOException is rethrown unchecked so callers
        // such as post need no throws clause.
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            return JsonParser.parseString(response.body().string());
        } catch (java.io.IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
    }

    protected String addProduct(String name, String category, String subcategory) throws Exception {
        // Values are concatenated into single-quoted JSON unescaped, so names must not contain a
        // quote; the reply's productid is returned.
        return post("bridge/api/productmanagement/addproduct", "{bridgeid:'" + BRIDGE + "',productname:'" + name
                + "',productcategoryname:'" + category + "',productsubcategoryname:'" + subcategory + "'}").get("productid").getAsString();
    }

    protected String addDevice(String productId, String type) throws Exception {
        // devicecategory is sent as sensor for every type, Blind included; the reply's deviceid is
        // returned.
        return post("bridge/api/DeviceManager/adddevice", "{bridgeid:'" + BRIDGE + "',devicetype:'" + type
                + "',devicecategory:'sensor',productid:'" + productId + "'}").get("deviceid").getAsString();
    }

    protected JsonObject device(String id) {
        // The null body makes this a GET; productid is left empty in the query.
        return post("bridge/api/DeviceManager/getdevicedetail?deviceid=" + id + "&bridgeid=" + BRIDGE + "&productid=", null);
    }

    /** Opens Products from the home screen's drawer and waits for the list. */
    protected MainActivity openProducts(Activity home) {
        // Sets ContentManager's reload flag before opening, so the list is fetched again and
        // includes products added through post.
        ContentManager.getInstance().setReloadProductListStatus(true);
        tap(home, R.id.txt_products_navigation);
        MainActivity products = (MainActivity) next();
        // Every caller has a product whose name starts with Kitchen; without one this wait would
        // not end.
        idleUntil(() -> texts(products.findViewById(R.id.llProducts)).contains("Kitchen"));
        return products;
    }

    /** The texts shown under a view, recycler rows laid out. */
    protected static String texts(View view) {
        // Hidden views and all their children add nothing, so rows that a filter hides contribute
        // no text.
        if (view == null || view.getVisibility() != View.VISIBLE) return "";
        // A recycler is laid out before it is read, otherwise it has no child rows to walk.
        if (view instanceof RecyclerView) layout(view);
        StringBuilder out = new StringBuilder();
        // Example: a row holding "Kitchen Window" and "Blind 1" yields "Kitchen Window|Blind 1|";
        // EditText is also a TextView, so its text counts.
        if (view instanceof TextView) out.append(((TextView) view).getText()).append('|');
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out.toString();
    }

    protected static void layout(View view) {
        // Exact 1080 by 1920 sizes; only rows that fit in that height are bound.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
    }

    /** The row of a recycler under root whose texts contain the given one. */
    protected static View row(View root, String text) {
        // A recycler without an adapter is not searched here; control moves to the ViewGroup
        // branch and its children are searched instead.
        if (root instanceof RecyclerView && ((RecyclerView) root).getAdapter() != null) {
            layout(root);
            RecyclerView rv = (RecyclerView) root;
            for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
                View item = rv.findViewHolderForAdapterPosition(i).itemView;
                // Positions are checked from 0 and the first match wins, so searching for "Blind
                // 1" would also stop at a row reading "Blind 10".
                if (texts(item).contains(text)) return item;
            }
        } else if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = row(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        // null when no recycler under root has a matching row.
        return null;
    }

    /** The message of the alert shown last. */
    protected static String alert() {
        // Reads the platform message view of the latest dialog.
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    protected static void confirm() {
        // The latest dialog is cast to AppCompat's AlertDialog to reach its positive button.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }
}
