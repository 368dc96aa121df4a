/*
 * Adapts a TV account and payment SDK, reached through GalriTix, to the BaseGameCenter interface.
 * Credentials come from manifest meta-data and are overridden by AlipayTVConfig.xml. The SDK is
 * initialized once per process, and a fetched BaodianUserInfo in mUserInfo is what counts as being
 * logged in. A purchase looks up its product in mProducts and then either pays through the SDK
 * directly or first posts an order to mOrderURL and pays with the values the server returns in
 * onGotOrderInfo. Outcomes reach the host through mListener: onPay with 0 for success or 1 for
 * failure, usually followed by onLeave. sendMessage forwards lottery queries and returns their
 * results as JSON Messages.
 */
package com.velmenex.mobile;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.util.Pair;
import android.widget.Toast;

import com.de.aligame.api.GalriTix;
import com.de.aligame.api.IAuthListener;
import com.de.aligame.api.IGetUserinfoListener;
import com.de.aligame.api.IInitListener;
import com.de.aligame.api.IPayListener;
import com.de.aligame.api.IReceiveActivitesListener;
import com.de.aligame.api.IReceiveAwardResultListener;
import com.de.aligame.tv.models.ActivityAwardItem;
import com.de.aligame.tv.models.ActivityAwardRsp;
import com.de.aligame.tv.models.ActivityInfoAwardItem;
import com.de.aligame.tv.models.ActivityInfoItem;
import com.de.aligame.tv.models.ActivityInfoModel;
import com.de.aligame.tv.models.BaodianUserInfo;
import com.velmenex.mobile.ui.ProgressHUD;
import com.velmenex.mobile.ui.ProgressUtil;
import com.velmenex.mobile.util.OrderInfo;
import com.velmenex.mobile.util.OrderInfoListener;
import com.velmenex.mobilealipay.base.R;
import com.yunos.mc.utils.AliBaseError;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Implements OrderInfoListener so that order() can pass itself as the callback of the order
 * request.
 */
public class AlipayGameCenter extends BaseGameCenter implements OrderInfoListener {

	static final String TAG = "AlipayGameCenter";
	
	/**
	 * Static, so it is shared by all instances; once any instance's SDK init finishes, later
	 * instances skip GalriTix.init and go straight to getUserInfo.
	 */
	private static boolean mInited = false;
	
	/**
	 * Captured at construction, so the constructing thread must have a Looper; otherwise
	 * myLooper() returns null and construction throws. initPlatform runs only on this thread.
	 */
	private Thread mMainThread = Looper.myLooper().getThread();
	
	/**
	 * Set before the credential check, so an instance with a missing key or secret still reports
	 * canMakePurchase true and never repeats setup.
	 */
	private boolean mPlatformInited = false;
	private MainActivity mActivity;
	private Listener mListener;
	private Payment mPayment;

	/**
	 * An empty order URL makes purchase pay directly through buy() instead of creating a server
	 * order first.
	 */
	private String mOrderURL = "";
	private String mNotifyURL = "";
	
	private String mAppKey = "";
	private String mAppSecret = "";
	private String mPaySecret = "";
	private String mEnv = "release";

	/**
	 * True while the background checkAuthAndLogin thread runs, so repeated login() calls in that
	 * window start no second thread.
	 */
	private boolean mAuthrizing = false;
	
	/**
	 * Success leads through getUserInfo to onLogin. Error and cancel end the flow with onLeave,
	 * and an SDK logout clears the session through logout().
	 */
	private IAuthListener mAuthListener = new IAuthListener() {
		@Override
		public void onAuthSucess(int from) {
			getUserInfo();
		}

		@Override
		public void onAuthError(int errorCode, String errorMsg) {
			onLeave();
		}

		@Override
		public void onLogout() {
			logout();
		}

		@Override
		public void onAuthCancel() {
			onLeave();
		}
	};
	
	/**
	 * Replaced as a whole by load and onProductCfg rather than filled in place; purchase and
	 * getProducts read whichever list is current.
	 */
	private ArrayList<ProductConfig> mProducts = new ArrayList<ProductConfig>();
	/**
	 * Set by order() and cleared in onGotOrderInfo, so the progress dialog's cancel handler can
	 * cancel only a request that is still pending.
	 */
	private AlipayOrderInfoTask mOrderInfoTask;
	private ProgressHUD mProgressHUD;
	/**
	 * Null means logged out; isLoggedIn and every user getter depend on it.
	 */
	private BaodianUserInfo mUserInfo;
	
	public AlipayGameCenter(Activity parent) {
		super(parent);
		mActivity = (MainActivity)parent;
		initPlatform();
	}

	@Override
	public boolean isAvailabe() {
		return true;
	}

	@Override
	public String getName() {
		return "AlipayTV2";
	}

	@Override
	public int getFeatures() {
		return FEATURE_USERMANAGMENT | FEATURE_PURCHASE;
	}

	@Override
	public void reloadProducts() {
		// Clears first, so if the asset fails to load the list stays empty until onProductCfg
		// supplies another one; the result of load is ignored.
		mProducts.clear();
		load("AlipayProductCfg.xml", mActivity);
		queryProducts();
	}

	/**
	 * Returns the Value attribute of the first element with the tag, or defVal when the tag or the
	 * attribute is absent; for example <Env Value="sandbox"/> gives "sandbox", while a missing Env
	 * keeps defVal.
	 */
	private String getValue(Document doc, String name, String defVal) {
		String res = null;
		NodeList nl =  doc.getElementsByTagName(name);
		if(nl != null){
			if(nl.getLength() != 0){
				Element entry = (Element)nl.item(0);
				if(entry.hasAttribute("Value"))
					res = entry.getAttribute("Value");
			}
		}
		
		if(res == null)
			res = defVal;
		return res;
	}
	
	// Values from AlipayTVConfig.xml override the manifest meta-data
	private void loadAppConfig(){
		// Each field is passed as its own default, so a key missing from the XML keeps the
		// manifest value; if the asset is not found, no field changes.
		Pair<String, Document> result = AssetLoader.loadXMLDocumentWithSource("AlipayTVConfig.xml", mActivity);
		if(result == null || result.second == null)
			return;
		
		Document doc = result.second;
		
		mAppKey = getValue(doc, "AppKey", mAppKey);
		mAppSecret = getValue(doc, "AppSecret", mAppSecret);
		mPaySecret = getValue(doc, "PaySecret", mPaySecret);
		mEnv = getValue(doc, "Env", mEnv);
		mNotifyURL = getValue(doc, "NotifyURL", mNotifyURL);
		mOrderURL = getValue(doc, "OrderURL", mOrderURL);
	}
	
	protected void initPlatform() {
		// Calls from any other thread, such as the login worker, return here without effect, so
		// getters called off that thread only read existing state.
		if(Thread.currentThread() != mMainThread)
			return;

		if(mPlatformInited)
			return;

		mPlatformInited = true;

		mAppKey = mActivity.getAppMetaData("AlipayAppKey", "");
		mAppSecret = mActivity.getAppMetaData("AlipayAppSecret", "");
		mPaySecret = mActivity.getAppMetaData("AlipayPaySecret", "");
		mOrderURL = mActivity.getAppMetaData("AlipayOrderURL", "");
		mNotifyURL = mActivity.getAppMetaData("AlipayNotifyURL", "");
		mEnv = mActivity.getAppMetaData("AlipayEnv", "release");
		
		loadAppConfig();
		
		// Stops before products load or the SDK starts; purchase then returns false unless another
		// instance has already initialized the SDK.
		if(TextUtils.isEmpty(mAppKey) || TextUtils.isEmpty(mAppSecret)){
			Log.e(TAG, "The AlipayAppId or AlipayAppSecret isn't set in AndroidManifiest.xml");
			return;
		}
				
		final String URL = mActivity.getAppMetaData("AlipayCfgURL", "");
		setProductCfgURL(URL);
		
		reloadProducts();		

		// onInitError only shows a toast and leaves mInited false; because mPlatformInited is
		// already true, this instance never retries init.
		if (!mInited) {
			GalriTix.init(mActivity.getApplicationContext(), mAppKey, mAppSecret,
					new IInitListener() {
						@Override
						public void onInitFinish() {
							mInited = true;
							getUserInfo();
						}

						@Override
						public void onInitError(String msg) {
							Toast.makeText(mActivity, msg, Toast.LENGTH_SHORT).show();
						}
					}, mAuthListener);
		} else {
			getUserInfo();
		}
	}
	
	/**
	 * On success it stores the user and fires onLogin; failures are handled by the comment below.
	 */
	public void getUserInfo() {
		GalriTix.Account.getUserInfo(new IGetUserinfoListener() {
			@Override
			public void onSuccess (BaodianUserInfo userInfo) {
				mUserInfo = userInfo;
				onLogin();
			}

			@Override
			public void onError (int errorCode) {
				Log.v(TAG, "get userinfo error:" + errorCode + " " + AliBaseError.getErrMsg(errorCode));
				// not authorised is no login yet (as at start); any other error ends a login
				if (errorCode != AliBaseError.INT_ERROR_NOT_AUTHORIZED)
					onLeave();
			}
		});
	}
	
	@Override
	public boolean isLoggedIn() {
		return mUserInfo != null;
	}

	@Override
	public boolean login() {
		Log.i(TAG, "login()");
		
		initPlatform();
		
        if(!GalriTix.isSupportAuthorize(mActivity)) {
            Toast.makeText(mActivity, R.string.alipaytv_need_upgrade, Toast.LENGTH_LONG).show();
            clearPendingPayment();
            onLeave();
            return false;
        }
        
        if(isLoggedIn()){
        	onLogin();
        	onLeave();
        }
        else if (!mAuthrizing) {
        	// Set before the thread starts and cleared after checkAuthAndLogin returns.
        	mAuthrizing = true;
        	Thread thread = new Thread(new Runnable() {
				
				@Override
				public void run() {
					GalriTix.Account.checkAuthAndLogin();
					mAuthrizing = false;
				}
			});
        	thread.start();
		}
        
        
        return true;
	}
	
	@Override
	public boolean logout() {
		Log.i(TAG, "logout()");
		initPlatform();

		// The state is captured before clearing, so onLogout fires only when a session existed;
		// any pending payment is then reported as failed (result 1).
		boolean isLoggedIn = isLoggedIn();
		mUserInfo = null;
		if(isLoggedIn)
			onLogout();
		
		clearPendingPayment();
		
		return true;
	}

	@Override
	public boolean switchAccount() {
		Log.i(TAG, "switchAccount()");
		// No local state changes here; the new account arrives through the auth listener
		// callbacks.
		GalriTix.Account.changeAccount();
		
		return true;
	}

	@Override
	public String getSessionId() {
		initPlatform();

		// Both the session id and the auth token return the same user auth code.
		return isLoggedIn() ? mUserInfo.getUserAuthCode() : "";
	}

	@Override
	public String getAuthToken() {
		initPlatform();

		return isLoggedIn() ? mUserInfo.getUserAuthCode() : "";
	}

	@Override
	public String getUserName() {
		initPlatform();

		return isLoggedIn() ? mUserInfo.getUserNick() : "";
	}

	@Override
	public String getUserId() {
		initPlatform();

		return isLoggedIn() ? mUserInfo.getUserId() : "";
	}

	@Override
	public String getUserTag() {
		return "AL";
	}

	@Override
	public boolean hide(String where) {
		initPlatform();
		return false;
	}

	@Override
	public void setListener(Listener listener) {
		mListener = listener;
	}

	@Override
	public String generateOrderId() {
		// A UUID's 36-character text minus its 4 hyphens gives a 32-character hex order id.
		UUID uuid = UUID.randomUUID();
		String str = uuid.toString();
		str = str.replace("-", "");
		return str;
	}

	@Override
	public boolean recharge(RechargeArgs args) {
		initPlatform();
		return false;
	}

	@Override
	public boolean canMakePurchase() {
		// True once initPlatform has run on the construction thread, even if the credentials were
		// missing.
		return mPlatformInited;
	}

	@Override
	public List<Product> getProducts() {
		// Builds new Product objects on each call; detail carries the configured amount as text,
		// for example 60 becomes "60".
		ArrayList<Product> products = new ArrayList<Product>();
		for (ProductConfig cfg : mProducts) {
			Product product = new Product();
			product.identifier = cfg.id;
			product.price = cfg.price;
			product.description = cfg.description;
			product.detail = String.valueOf(cfg.amount);
			product.currency = cfg.currency;
			product.source = getName();
			product.features = getPurchaseFeatures();
			product.priority = cfg.priority;
			product.ext1 = cfg.ext1;
			product.ext2 = cfg.ext2;
			
			products.add(product);
		}
		return products;
	}

	@Override
	public boolean purchase(Payment payment) {

		Log.v(TAG, "Purchase():payment.identifier "  + (payment != null ? payment.identifier : null));
		if(payment == null || payment.identifier == null)
			return false;
		
		initPlatform();
		if(!mInited)
		{
            return false;
		}

		if(!GalriTix.isSupportAuthorize(mActivity)) {
            Toast.makeText(mActivity, R.string.alipaytv_need_upgrade, Toast.LENGTH_LONG).show();
            onPayResult(1);
            onLeave();
            return false;
        }
		
		if(mProgressHUD != null) {
			mProgressHUD.dismiss();
		}

    	// The order id is assigned before the offline check, so even a payment rejected offline
    	// carries a fresh id.
    	payment.orderId = generateOrderId();
    	
		if(!mActivity.isOnline())
		{
			if(mProgressHUD != null)
				mProgressHUD.dismiss();
			mProgressHUD = null;

			onPayResult(1);
			onLeave();
			return true;
		}

		String paycode = "";
		String desc = "";
		String price = "";
		// payCode is kept only when it differs from the id; for example id "gem1" with payCode
		// "gem1" leaves paycode empty and it falls back to the identifier below, while payCode
		// "svc9" is used as is.
		for (ProductConfig p : mProducts) {
			if (!p.id.equals(payment.identifier))
				continue;
			
			if (!p.payCode.equals(p.id))
				paycode = p.payCode;
			desc = p.description;
			price = String.valueOf(p.price);
			break;
		}

		// String.valueOf of a float is never empty, so an empty price means no product matched the
		// identifier.
		if(TextUtils.isEmpty(price)) {
			onPayResult(1);
			onLeave();
			return false;
		}

		if(TextUtils.isEmpty(paycode))
			paycode = payment.identifier;

		String orderid = payment.orderId;
		String data = "";
		
        // data is the single-line Base64 (NO_WRAP) of {id, uid, zid[, desc]}; it goes only to the
        // order server, and it stays "" if JSON building or UTF-8 encoding fails.
        JSONObject obj = new JSONObject();
        try {
        	obj.put("id", payment.identifier);
			obj.put("uid", payment.userId);
			obj.put("zid", payment.zoneId);
			if (!TextUtils.isEmpty(payment.description)){
				obj.put("desc", payment.description);
			}
			
			data = obj.toString();
			
			try {
				data = Base64.encodeToString(data.getBytes("UTF-8"), Base64.NO_WRAP);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				data = "";
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

        // Stored before dispatch so that logout or clearPendingPayment can report it as failed
        // while the payment is in flight.
        mPayment = payment;
        if(TextUtils.isEmpty(mOrderURL))
        	buy(paycode, desc, price, orderid, payment.userId);
        else
        	order(orderid, paycode, price, desc, data, payment);
        
		return true;
	}
	
	private void buy(String paycode, String desc, String price, String orderid, String userid){
		Toast.makeText(mActivity, R.string.alipaytv_purchasing, Toast.LENGTH_SHORT).show();
		// The price text is in currency units and becomes integer cents, for example "6.5" gives
		// 650; Math.round absorbs any fractional float result.
		GalriTix.payFromServer(desc, Math.round(Float.parseFloat(price) * 100), orderid, mNotifyURL, new IPayListener() {
	            @Override
	            public void onSuccess(String orderId, int payType) {
	    			onPayResult(0);
	    			onLeave();
	    			Toast.makeText(mActivity, R.string.alipaytv_success, Toast.LENGTH_SHORT).show();
	            }

	            @Override 
	            public void onError(String orderId, int payType, String errorInfo) {
	    			onPayResult(1);
	    			onLeave();
	            	Toast.makeText(mActivity, mActivity.getString(R.string.alipaytv_error) + errorInfo, Toast.LENGTH_SHORT).show();
	            }

	            @Override
	            public void onCancel(String orderId, int payType) {
	    			// Cancel reports failure (1) through clearPendingPayment, since mPayment is
	    			// still set at this point.
	    			clearPendingPayment();
	    			onLeave();
	            	Toast.makeText(mActivity, R.string.alipaytv_cancel, Toast.LENGTH_SHORT).show();
	            }
		});
	}
	
	protected void order(String orderId, String payCode, String price, String desc, String customData, Payment data) {
		 // Any earlier dialog is dismissed first, so only one progress dialog is shown; cancelling
		 // it cancels the request, whose result then arrives in onGotOrderInfo.
		 mOrderInfoTask = AlipayOrderInfoTask.newInstance();
		 
		 if(mProgressHUD != null)
			 mProgressHUD.dismiss();
		 mProgressHUD = ProgressUtil.show(mActivity, R.string.alipaytv_ordering, false, new DialogInterface.OnCancelListener() {
			
			@Override
			public void onCancel(DialogInterface dialog) {
				if(mOrderInfoTask != null)
					mOrderInfoTask.doCancel();
			}
		});
		 
		 Date now = new Date();
		 // Produces 14 digits such as 20240101093000; Locale.ENGLISH keeps the digits ASCII
		 // whatever the device locale.
		 SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss", Locale.ENGLISH);
		 String timestamp = simpleDateFormat.format(now);
		 String appname = mActivity.getString(mActivity.getApplicationInfo().labelRes);
		 
		 Map<String, String> params = new HashMap<String, String>();
		 params.put("product_id", data.identifier);
		 params.put("order_id", orderId);
		 params.put("service_id", payCode);
		 params.put("price", price);
		 params.put("desc", desc);
		 params.put("user_id", data.userId);
		 params.put("zone_id", "" + data.zoneId);
		 // Colons are stripped, so "01:23:45:67:89:ab" is sent as "0123456789ab".
		 params.put("macaddr", mActivity.getMacAddress().replace(":", ""));
		 params.put("ipaddr", "");
		 params.put("app_id", mAppKey);
		 params.put("channel_id", "");
		 params.put("imei", mActivity.getImeiOrAndroidId());
		 params.put("order_time", timestamp);
		 params.put("app_name", appname);
		 params.put("app_version", mActivity.getVersionName());
		 params.put("data", customData);
		 
		 mOrderInfoTask.doRequest(mActivity, mOrderURL, params, data, this);
	}
	
	@Override
	public void onGotOrderInfo(OrderInfo orderInfo) {
		Log.v("AlipayGameCenter", "Got order info: " + orderInfo);
		
		if(mProgressHUD != null)
			mProgressHUD.dismiss();
		mProgressHUD = null;
		mOrderInfoTask = null;
		
		if(orderInfo == null) {
			onPayResult(1);
			onLeave();
			Toast.makeText(mActivity, R.string.alipaytv_order_error, Toast.LENGTH_SHORT).show();
		}
		else {
			Map<String, String> params = orderInfo.getParams();
			
			buy(params.get("service_id"), params.get("desc"), params.get("price"), params.get("order_id"), params.get("user_id"));
		}
	}

	/**
	 * Returns false without any message when logged out; otherwise it returns true and the result
	 * arrives later as Message "activities" with ext1 and ext2 echoed. An empty category is passed
	 * to the SDK as null.
	 */
	private boolean queryActivities(final String category, final String ext1, final String ext2){
		if(!isLoggedIn())
			return false;
		
		GalriTix.Lottery.getActivitesInfo (TextUtils.isEmpty(category) ? null : category, new IReceiveActivitesListener() {
			
			@Override
			public void onResult(ActivityInfoModel result) {
				JSONObject data = new JSONObject();
				int returnCode = -1;
				ArrayList<ActivityInfoItem> activities = result.obtainActivities();
				// The return code is 0 only when the activity list is non-null; a null list sends
				// code -1 with the message "{}".
				if(activities != null){
					try {
						JSONArray acts = new JSONArray();
						for (ActivityInfoItem act : activities) {	
							int luchyType = act.getLuckyType();
							String consumeAmount = act.getConsumeAmount();
							String amount = act.getAccessAmount();
							ActivityInfoItem.AwardsList awards = act.getAwards();
							
							JSONObject d_act = new JSONObject();
							d_act.put("lucky_type", luchyType);
							d_act.put("consume_amount", consumeAmount);
							d_act.put("access_amount", amount);
							d_act.put("activity_id", act.getActivityId());
							d_act.put("description", act.getDescription());
							d_act.put("name", act.getName());
							d_act.put("start_time", act.getStart_time());
							d_act.put("end_time", act.getEndTime());
							
							JSONArray d_awards = new JSONArray();
							// Each activity becomes an object with its lucky type, amounts, id,
							// name, description and times, plus an "awards" array built from this
							// list.
							List<ActivityInfoAwardItem> list = awards.getAwardInfoItemList();
							for (ActivityInfoAwardItem item : list) {
								JSONObject  d_item = new JSONObject();
								d_item.put("activity_id", item.getActivityId());
								d_item.put("amount", item.getAmount());
								d_item.put("id", item.getId());
								d_item.put("name", item.getName());
								d_item.put("price", item.getPrice());
								d_item.put("priority", item.getPriority());
								d_item.put("priority_name", item.getPriorityName());
								d_item.put("type", item.getType());
								d_item.put("type_name", item.getTypeName());
								d_item.put("unit", item.getUnit());
								d_item.put("unit", item.getUnit());
								d_awards.put(d_item);
							}
							
							d_act.put("awards", d_awards);
							acts.put(d_act);
						}
						data.put("activities", acts);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					
					returnCode = 0;
				}
				
				Message msg = new Message();
				msg.id = "activities";
				msg.message = data.toString();
				msg.ext1 = ext1;
				msg.ext2 = ext2;
				if (mListener != null) {
					mListener.onMessage(mActivity, AlipayGameCenter.this,
							returnCode, msg);
				}
	
			}
			
			@Override
			public void onError(int errorCode, String errorMsg) {
				Message msg = new Message();
				msg.id = "activities";
				msg.ext1 = ext1;
				msg.ext2 = ext2;
				if (mListener != null) {
					mListener.onMessage(mActivity, AlipayGameCenter.this,
							-1, msg);
				}
			}
		});
		
		return true;
	}
	
	/**
	 * Same contract as queryActivities, with the result sent as Message "award". confirmKey and
	 * behaviorKey are passed as given, possibly empty.
	 */
	private boolean queryAward(final String act_id, final String ext1, final String ext2, String confirmKey, String behaviorKey){
		if(!isLoggedIn())
			return false;

		GalriTix.Lottery.getLotteryResultWithPermission(TextUtils.isEmpty(act_id) ? null : act_id, confirmKey, behaviorKey, new IReceiveAwardResultListener() {
			
			@Override
			public void onResult(ActivityAwardRsp.ActivityAwardModel result) {
				JSONObject data = new JSONObject();
				int returnCode = -1;
				
				int access_amount = result.getAccessAmount();
				int total_amount = result.getTotalAmount();
				ActivityAwardItem award = result.getAward();
				
				try {
					data.put("total_amount", total_amount);
					data.put("access_amount", access_amount);
					
					if (award != null) {
						JSONObject d_award = new JSONObject();
						d_award.put("activity_id", award.getActivityId());
						d_award.put("amount", award.getAmount());
						d_award.put("id", award.getId());
						d_award.put("activity_id", award.getActivityId());
						d_award.put("name", award.getName());
						d_award.put("price", award.getPrice());
						d_award.put("priority", award.getPriority());
						d_award.put("priority_name", award.getPriorityName());
						d_award.put("type", award.getType());
						d_award.put("type_name", award.getTypeName());
						d_award.put("unit", award.getUnit());
						d_award.put("simple_desc", award.getSimpleDesc());
						d_award.put("full_desc", award.getFullDesc());
						data.put("award", d_award);
					}
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
				// Any onResult counts as success (0), even with no award; the message then holds
				// only total_amount and access_amount.
				returnCode = 0;
				Message msg = new Message();
				msg.id = "award";
				msg.message = data.toString();
				msg.ext1 = ext1;
				msg.ext2 = ext2;
				if (mListener != null) {
					mListener.onMessage(mActivity, AlipayGameCenter.this,
							returnCode, msg);
				}
			}
			
			@Override
			public void onError(int errorCode, String errorMsg) {
				Message msg = new Message();
				msg.id = "award";
				msg.ext1 = ext1;
				msg.ext2 = ext2;
				if (mListener != null) {
					mListener.onMessage(mActivity, AlipayGameCenter.this,
							-1, msg);
				}
			}
		});
		
		return true;
	}
	
	@Override
	public boolean sendMessage(Message msg) {

		boolean processed = true;
		if (msg.id.equals("queryActivities")) {
			String category = "";
			if (!(TextUtils.isEmpty(msg.message))) {
				try {
					JSONObject obj = new JSONObject(msg.message);
					if (obj.has("event"))
						category = obj.getString("event");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			processed = queryActivities(category, msg.ext1, msg.ext2);
		} else if (msg.id.equals("queryAward")) {
			String category = "";
			String confirmKey = "";
			String behaviorKey = "";
			if (!(TextUtils.isEmpty(msg.message))) {
				try {
					JSONObject obj = new JSONObject(msg.message);
					if (obj.has("event"))
						category = obj.getString("event");
					if (obj.has("confirm_key"))
						confirmKey = obj.getString("confirm_key");
					if (obj.has("behavior_key"))
						behaviorKey = obj.getString("behavior_key");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			processed = queryAward(category, msg.ext1, msg.ext2, confirmKey,
					behaviorKey);
		}

		return processed;
	}
	
	@Override
	public String getProperty(String key) {
		return super.getProperty(key);
	}

	@Override
	public boolean hasProperty(String key) {
		if(super.hasProperty(key))
			return true;
		
		return false;
	}

	@Override
	public void onStart() {
	}

	@Override
	public void onPause() {
	}

	@Override
	public void onResume() {
        // Re-queries products each time the activity resumes.
        queryProducts();
	}

	@Override
	public void onStop() {
	}

	@Override
	public void onDestroy() {
		// Cancels rather than dismisses the dialog and drops the reference, so later dismiss
		// checks skip it.
		if(mProgressHUD != null) {
			mProgressHUD.cancel();
			mProgressHUD = null;
		}
	}

	/**
	 * On success it replaces the list and records the config source; on failure it returns false
	 * and leaves the list unchanged.
	 */
	private boolean load(String path, Context context) {
		ProductCfg cfg = loadProductCfg(path, context);
		boolean success = false;
		if (cfg != null) {
			mProducts = cfg.mProducts;
			setProductCfgSource(cfg.mSource);
			success = true;
		}
		return success;
	}
	
	@Override
	protected void onProductCfg(ProductCfg cfg) {
		// A null config keeps the current product list.
		if(cfg != null){
			mProducts = cfg.mProducts;
		}
	}

	/**
	 * Wraps the same SDK account calls with a toast for each outcome; its getUserInfo neither
	 * stores the user nor notifies mListener.
	 */
	class TestAccount implements IAuthListener{

		public void checkAuthWithoutLogin(){
			GalriTix.Account.isAuth();
		}
		
		public void checkAuthAndLogin(){
			boolean isAuthSuccess = GalriTix.Account.checkAuthAndLogin ();
			if(isAuthSuccess){
				Toast.makeText(mActivity, "用户已授权", Toast.LENGTH_SHORT).show();
			}else{
				Toast.makeText(mActivity, "用户未授权，请扫码登录", Toast.LENGTH_SHORT).show();
			}
		}
		
		public void changeAccount(){
			GalriTix.Account.changeAccount();
		}
		
		public void getUserInfo(){
			GalriTix.Account.getUserInfo(new IGetUserinfoListener() {
				@Override
				public void onSuccess(BaodianUserInfo userInfo) {
					Toast.makeText(mActivity, "Succeed.", Toast.LENGTH_SHORT).show();
				}
				
				@Override
				public void onError(int errorCode) {
					Toast.makeText(mActivity, "Failed.", Toast.LENGTH_SHORT).show();
				}
			});
		}

		@Override
		public void onAuthSucess(int from) {
			Toast.makeText(mActivity, "授权成功", Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onAuthError(int errorCode, String errorMsg) {
			Toast.makeText(mActivity, errorMsg, Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onLogout() {
			Toast.makeText(mActivity, "用户退出！", Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onAuthCancel() {
			Toast.makeText(mActivity, "取消授权！", Toast.LENGTH_SHORT).show();
		}
	}
	
	public void clearPendingPayment()
	{
		if(mPayment != null)
			onPayResult(1);
		mPayment = null;
	}
	
	private void onPayResult(int result) {
		// mPayment is cleared before notifying, so a listener that calls clearPendingPayment
		// during onPay does not get a second report.
		mPayment = null;
		if(mListener != null)
			mListener.onPay(mActivity, this, result);
	}

	private void onLeave() {
		if(mListener != null)
			mListener.onLeave(mActivity, this);
	}
	
	private void onLogin() {
		if(mListener != null)
			mListener.onLogin(mActivity, this);
	}

	private void onLogout() {
		if(mListener != null)
			mListener.onLogout(mActivity, this);
	}

	static class Order {
		String description;
		String orderId;
		String orderInfo;
		String price;
		String title;
	}
	
}
