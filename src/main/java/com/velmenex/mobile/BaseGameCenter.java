package com.velmenex.mobile;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import com.velmenex.mobile.util.ConfigInfoListener;
import com.velmenex.mobile.util.ConfigInfoTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Product configuration base: fetches the product list as XML from a URL kept in app metadata and
 * hands the parsed result to onProductCfg. Login and user methods are defaults that report no
 * session.
 */
public class BaseGameCenter extends GameCenterFactory.DefaultGameCenter implements ConfigInfoListener {

    private static String TAG = BaseGameCenter.class.getSimpleName();

    static class ProductConfig {
        public String id = "";
        public float price = 0.0f;
        public float amount = 0.0f;
        public float quantity = 0.0f;
        public String description = "";
        public String currency = "";
        public String payCode = "";
        public int priority = 0;
        public String ext1 = "";
        public String ext2 = "";
        public String url = "";
        public String image = "";
        public String name = "";
        public int itemCount = 1;
        public Map<String, String> extras = new HashMap<String, String>();

        /**
         * price and amount must parse as floats, or NumberFormatException reaches the caller.
         * Quantity starts at 1 and payCode starts empty.
         */
        public ProductConfig(String id, String price, String amount, String description, String currency) {
            this.id = id;
            this.price = Float.valueOf(price);
            this.amount = Float.valueOf(amount);
            this.description = description;
            this.currency = currency;
            this.payCode = "";
            this.quantity = 1.0f;
        }

        /**
         * currency keeps its empty default. Quantity starts at 1.
         */
        public ProductConfig(String id, float price, float amount, String description) {
            this.id = id;
            this.price = price;
            this.amount = amount;
            this.description = description;
            this.payCode = "";
            this.quantity = 1.0f;
        }

        public void put(String key, String value) {
            extras.put(key, value);
        }

        /**
         * def is returned only when the key is absent. A key stored with a null value returns
         * null.
         */
        public String get(String key, String def) {
            return (extras.containsKey(key) ? extras.get(key) : def);
        }
    }

    public static class ProductCfg {
        public String mSource = "";
        public String mProvider = "";
        public String mCustomerService = "";
        public String mAppName = "";
        public ArrayList<ProductConfig> mProducts = new ArrayList<ProductConfig>();
        public Map<String, String> mExtras = new HashMap<String, String>();

        public void put(String key, String value) {
            mExtras.put(key, value);
        }

        public String get(String key, String def) {
            return (mExtras.containsKey(key) ? mExtras.get(key) : def);
        }
    }

    protected ConfigInfoTask mConfigInfoTask;
    protected Context mContext;
    protected String mProductCfgURL;
    protected String mTestProductCfgURL;
    protected String mProductCfgSource;
    protected boolean mTestMode = false;

    public BaseGameCenter(Context context) {
        mContext = context;
    }

    /**
     * Derives the test key by replacing every "CfgURL", so "ProductCfgURL" becomes
     * "ProductTestCfgURL". A key without "CfgURL" looks up no test URL.
     */
    public void setupProductCfgURL(String keyProductCfgURL) {
        if (TextUtils.isEmpty(keyProductCfgURL)) {
            return;
        }

        String keyTestProductCfgURL = "";
        if (keyProductCfgURL.contains("CfgURL")) {
            keyTestProductCfgURL = keyProductCfgURL.replace("CfgURL", "TestCfgURL");
        }
        setupProductCfgURL(keyProductCfgURL, keyTestProductCfgURL);
    }

    public void setupProductCfgURL(String keyProductCfgURL, String keyTestProductCfgURL) {
        String url;
        if (TextUtils.isEmpty(keyProductCfgURL)) {
            return;
        }

        // Overwrites the production URL even when the metadata entry is missing, leaving it empty.
        url = MetadataHelper.getAppMetaData(mContext, keyProductCfgURL, "");
        setProductCfgURL(url);

        // With no test key, the test URL keeps whatever value it already had.
        if (!TextUtils.isEmpty(keyTestProductCfgURL)) {
            url = MetadataHelper.getAppMetaData(mContext, keyTestProductCfgURL, "");
            setTestProductCfgURL(url);
        }
        Log.i(TAG, "ProductCfgURL: " + mProductCfgURL);
        Log.i(TAG, "TestProductCfgURL: " + mTestProductCfgURL);
    }

    public void setProductCfgURL(String url) {
        mProductCfgURL = url;
    }

    public String getProductCfgURL() {
        return mProductCfgURL;
    }

    public void setTestProductCfgURL(String url) {
        mTestProductCfgURL = url;
    }

    public String getTestProductCfgURL() {
        return mTestProductCfgURL;
    }

    public void setProductCfgSource(String source) {
        mProductCfgSource = source;
    }

    public String getProductCfgSource() {
        return mProductCfgSource;
    }

    public void reloadProducts() {
        queryProducts();
    }

    @Override
    public void queryProducts() {
        // Source "test" skips the network query entirely. A null source counts as not "test".
        if (mProductCfgSource == null || !mProductCfgSource.equals("test")) {
            queryProductCfg();
        }
    }

    @Override
    public boolean isQueryingProducts() {
        return (isQueryingProductCfg());
    }

    @Override
    public boolean setProperty(String key, String value) {
        Log.i(TAG, "setProperty: " + key + " => " + value);
        boolean result = false;
        // key must not be null. Boolean.valueOf gives true only for "true" in any case, so any
        // other value turns test mode off.
        if (key.equals("TestMode")) {
            boolean old = mTestMode;
            mTestMode = Boolean.valueOf(value);
            if (old != mTestMode) {
                Log.i(TAG, "Reloading product list...");
                // The pending request is cancelled and cleared so that queryProductCfg's null
                // check lets the reload start a request against the other URL.
                if (mConfigInfoTask != null) {
                    mConfigInfoTask.doCancel();
                    mConfigInfoTask = null;
                }
                reloadProducts();
            }
            result = true;
        } else {
            result = super.setProperty(key, value);
        }
        return result;
    }

    @Override
    public String getProperty(String key) {
        String value = "";
        if (key.equals("TestMode")) {
            value = String.valueOf(mTestMode);
        } else {
            value = super.getProperty(key);
        }
        return value;
    }

    @Override
    public boolean hasProperty(String key) {
        if (key.equals("TestMode")) {
            return true;
        }
        return super.hasProperty(key);
    }

    /**
     * Only one request runs at a time. A call while one is pending is dropped, not queued.
     */
    public void queryProductCfg(Map<String, String> params) {
        if (mConfigInfoTask == null) {
            String url = mProductCfgURL;
            Log.i(TAG, "ProductCfgURL: " + mProductCfgURL);
            Log.i(TAG, "TestProductCfgURL: " + mTestProductCfgURL);

            // The test URL is used only in test mode and only when non-empty. Otherwise the
            // production URL is used.
            if (mTestMode && !TextUtils.isEmpty(mTestProductCfgURL)) {
                url = mTestProductCfgURL;
            }
            // With no URL, no request starts and mConfigInfoTask stays null, so
            // isQueryingProductCfg reports false.
            if (TextUtils.isEmpty(url)) {
                return;
            }
            mConfigInfoTask = ConfigInfoTask.newInstance();
            mConfigInfoTask.doRequest(mContext, url, params, this);
        }
    }

    /**
     * Returns an empty string when the package lookup fails.
     */
    public String getVersionName() {
        String versionName = "";
        try {
            PackageInfo pi = mContext.getPackageManager().getPackageInfo(
                    mContext.getPackageName(), 0);
            versionName = pi.versionName;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return versionName;
    }

    /**
     * Returns 0 when the package lookup fails.
     */
    public int getVersionCode() {
        int versionCode = 0;
        try {
            PackageInfo pi = mContext.getPackageManager().getPackageInfo(
                    mContext.getPackageName(), 0);
            versionCode = pi.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return versionCode;
    }

    /**
     * Query parameters sent with every product config request. Subclasses may override to add or
     * replace entries.
     */
    protected void fillProductCfgParams(Map<String, String> params) {
        params.put("app_name", mContext.getPackageName());
        params.put("version", String.valueOf(getVersionCode()));
        params.put("version_name", getVersionName());
        params.put("channel", getProperty("Channel"));
        params.put("update_channel", getProperty("UpdateChannel"));
        params.put("name", getName());
    }

    public void queryProductCfg() {
        HashMap<String, String> params = new HashMap<String, String>();
        fillProductCfgParams(params);
        queryProductCfg(params);
    }

    public boolean isQueryingProductCfg() {
        return (mConfigInfoTask != null);
    }

    @Override
    public void onGotConfigInfo(String result) {
        // Cleared first, so a result that is null or fails to parse still ends the query and
        // allows a new one. In those cases onProductCfg is not called.
        mConfigInfoTask = null;
        if (result != null) {
            Document doc = AssetLoader.getDomElement(result);
            if (doc != null) {
                ProductCfg config = loadProductCfg(doc);
                if (config != null) {
                    // Configs from the network are tagged "server". Local loads take their source
                    // from AssetLoader.
                    config.mSource = "server";
                    onProductCfg(config);
                }
            }
        }
    }

    /**
     * Hook for subclasses. The default ignores the config.
     */
    protected void onProductCfg(ProductCfg config) {
    }

    /**
     * Subclasses return true to keep products that have a paycode and an amount above 1.
     */
    protected boolean isCompoundItemAllowed() {
        return false;
    }

    /**
     * Returns null only for a null document. Otherwise the result is non-null, with an empty
     * product list when no Product tags exist.
     */
    protected ProductCfg loadProductCfg(Document doc) {
        ProductCfg config;
        if (doc == null) {
            config = null;
        } else {
            config = new ProductCfg();

            // Only the first Products element is read. All of its attributes, the three named ones
            // included, are also copied into extras.
            NodeList nl = doc.getElementsByTagName("Products");
            if (nl != null && nl.getLength() != 0) {
                Element e = (Element) nl.item(0);
                if (e.hasAttribute("customer_service")) {
                    config.mCustomerService = e.getAttribute("customer_service");
                }
                if (e.hasAttribute("provider")) {
                    config.mProvider = e.getAttribute("provider");
                }
                if (e.hasAttribute("app_name")) {
                    config.mAppName = e.getAttribute("app_name");
                }
                NamedNodeMap attrs = e.getAttributes();
                if (attrs != null) {
                    for (int m = 0; m < attrs.getLength(); m++) {
                        Node attr = attrs.item(m);
                        config.put(attr.getNodeName(), attr.getNodeValue());
                    }
                }
            }

            // getElementsByTagName matches at any depth, in document order.
            nl = doc.getElementsByTagName("Product");
            if (nl != null && nl.getLength() != 0) {
                for (int i = 0; i < nl.getLength(); i++) {
                    Element e = (Element) nl.item(i);
                    String identifier = e.getAttribute("identifier");
                    String price = e.getAttribute("price");
                    String detail = e.getAttribute("detail");
                    String description = e.getAttribute("desc");
                    String currency = e.getAttribute("currency");
                    String priority = e.getAttribute("priority");
                    String ext1 = e.getAttribute("ext1");
                    String ext2 = e.getAttribute("ext2");
                    String url = e.getAttribute("url");
                    String image = e.getAttribute("image");
                    String quantity = "1";
                    String itemName = e.getAttribute("itemName");
                    String itemCount = e.getAttribute("itemCount");

                    // The "amount" attribute sets quantity, while "detail" becomes
                    // ProductConfig.amount.
                    if (e.hasAttribute("amount")) quantity = e.getAttribute("amount");

                    // payCode falls back to the identifier when no paycode attribute exists.
                    String payCode = identifier;
                    if (e.hasAttribute("paycode")) payCode = e.getAttribute("paycode");
                    // Filtering applies only when both attributes exist. amount="5" with a paycode
                    // is skipped unless compound items are allowed. amount="5" without a paycode
                    // is kept with quantity 5.
                    if (e.hasAttribute("amount") && e.hasAttribute("paycode")) {
                        String amount = e.getAttribute("amount");
                        if (!isCompoundItemAllowed()) {
                            if (Float.valueOf(amount) > 1.0f) {
                                Log.i(TAG, "Ignored " + identifier + " " + price + " => " + detail);
                                continue;
                            }
                        }
                    }

                    Log.i(TAG, identifier + " " + price + " => " + detail);
                    ProductConfig p = new ProductConfig(identifier, price, detail, description, currency);
                    p.payCode = payCode;
                    p.quantity = Float.valueOf(quantity);
                    // A non-numeric priority or itemCount throws NumberFormatException and aborts
                    // the whole load.
                    if (!TextUtils.isEmpty(priority))
                        p.priority = Integer.valueOf(priority);
                    if (!TextUtils.isEmpty(ext1)) p.ext1 = ext1;
                    if (!TextUtils.isEmpty(ext2)) p.ext2 = ext2;
                    if (!TextUtils.isEmpty(url)) p.url = url;
                    if (!TextUtils.isEmpty(image)) p.image = image;
                    if (!TextUtils.isEmpty(itemName)) p.name = itemName;
                    if (!TextUtils.isEmpty(itemCount)) p.itemCount = Integer.valueOf(itemCount);

                    // Every attribute, including those already mapped to fields above, is also
                    // kept in extras.
                    NamedNodeMap attrs = e.getAttributes();
                    if (attrs != null) {
                        Log.i(TAG, "extras: ");
                        for (int m = 0; m < attrs.getLength(); m++) {
                            Node attr = attrs.item(m);
                            p.put(attr.getNodeName(), attr.getNodeValue());
                            Log.i(TAG, String.format("\t%s => %s", attr.getNodeName(), attr.getNodeValue()));
                        }
                    }
                    config.mProducts.add(p);
                }
            }
        }
        return config;
    }

    protected ProductCfg loadProductCfg(String location, Context context) {
        Pair<String, Document> result = AssetLoader.loadXMLDocumentWithSource(location, context);
        ProductCfg config;
        if (result != null && result.second != null) {
            config = loadProductCfg(result.second);
            if (config != null) {
                // The source label is whatever AssetLoader reports as the document's origin.
                config.mSource = result.first;
            }
        } else {
            config = null;
        }
        return config;
    }

    @Override
    public boolean isLoggedIn() {
        return false;
    }

    @Override
    public boolean login() {
        return false;
    }

    @Override
    public boolean login(int flags) {
        return login();
    }

    @Override
    public int getLoginState() {
        // 1 means logged in and 0 means not. With the default isLoggedIn, this is always 0.
        return isLoggedIn() ? 1 : 0;
    }

    @Override
    public boolean logout() {
        return false;
    }

    @Override
    public boolean switchAccount() {
        return false;
    }

    @Override
    public boolean register(String tip) {
        return false;
    }

    @Override
    public String getSessionId() {
        return "";
    }

    @Override
    public String getAuthToken() {
        return "";
    }

    @Override
    public String getUserName() {
        return "";
    }

    @Override
    public String getUserId() {
        return "";
    }

    @Override
    public String getUserTag() {
        return "";
    }

    @Override
    public String getUserAvatar() {
        return "";
    }

}
