/*
 * Holds the mutable state of one payment flow as public fields that other code reads and writes
 * directly, with no methods besides the constructor. Most fields start as null, false, zero or an
 * empty string. The constructor creates a new PluginBridge and item list and replaces the static
 * card list. Three fields are static, so creating a new state also affects card entries held
 * through any earlier one.
 */
package com.unionpay.mobile.android.model;

import com.unionpay.mobile.android.views.order.OrderConstants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import com.unionpay.mobile.android.plugin.PluginBridge;

public final class TransactionState {
	/**
	 * Static, so every instance shares it. It stays null until the first constructor call, and
	 * each later construction replaces it with a new empty list, so entries added for an earlier
	 * state are lost.
	 */
	public static List<CardEntry> cardEntries = null;

	/**
	 * Unlike cardEntries, the constructor does not reset these static flags, so their values carry
	 * over from one instance to the next.
	 */
	public static boolean initialized = false;

	public static boolean busy = false;


	public String version = "1.8";
	public String sessionToken = null;
	public boolean pending = false;
	public String url = null;
	public JSONArray bankList = null;
	public JSONObject orderInfo = null;
	public JSONObject respJson = null;
	/**
	 * Some text fields start as an empty string and others as null, so a reader must check each
	 * field for the case that applies to it.
	 */
	public String respCode = null;
	public String respMsg = "";
	public HashMap<String, String> paramMap = null;
	public List<ListItem> itemList = null;
	public String errorCode = null;
	public String mode = null;
	public JSONArray channels = null;
	public String orderId = null;
	public JSONObject payInfo = null;
	public JSONObject extraInfo = null;
	public String cardNo = null;
	public JSONArray cardArray = null;
	public String title = "";
	public String subtitle = "";

	public JSONObject uiConfig = null;
	public JSONArray menuItems = null;
	public String tip = "";
	public boolean cancelled = false;
	public JSONObject dataObj = null;
	public JSONArray dataList = null;
	public PluginBridge pluginBridge = null;
	public boolean loaded = false;
	public boolean processing = false;
	public boolean completed = false;
	public String state = "0";
	public int retryCount = 0;
	public String statusMessage = "";
	public JSONArray detailList = null;
	public boolean enabled = false;
	public String bankName = null;
	public String bankCode = null;
	public JSONArray accountList = null;
	public JSONObject tradeCtx = null;
	public JSONObject riskInfo = null;
	public JSONObject sysInfo = null;
	public List<ListItem> stepList = null;
	public JSONArray sourceArray = null;
	public JSONArray queue = null;
	public String feeTip = null;
	public String cardTypeText = "";
	public String merchantName = "";
	public int pageIndex = 0;
	public String amountText = "";
	public String currency = "";
	public JSONObject headerInfo = null;
	public JSONObject footerInfo = null;
	public String signature = null;
	public int count2 = 0;
	public String nonce2 = "";
	public String transNo = null;
	public String appId = null;
	public String channel = null;
	public JSONObject cacheInfo = null;
	public boolean debug = false;
	public boolean autoSubmit = false;
	public boolean skipAuth = false;
	public boolean needSms = false;
	public boolean hasRetry = false;
	public JSONObject deviceInfo = null;
	public String smsCode = null;
	public String cardHolder = null;
	public String expireDate = null;
	public String cvn2 = null;
	public String idNumber = null;
	public String returnUrl = null;
	public boolean hceEnabled = false;
	public int step = 0;
	/**
	 * These colours take their starting values from OrderConstants when the state is created;
	 * because they are instance fields, changing them affects only this instance.
	 */
	public int defaultColor = OrderConstants.DEFAULT_COLOR;
	public int highlightColor = OrderConstants.HIGHLIGHT_COLOR;
	public String errMsg = null;
	public String hintText = null;
	public String pageTitle = null;

	public JSONObject loadedConfig = null;

	public boolean showing = false;

	public TransactionState() {
		pluginBridge = new PluginBridge();
		// A capacity of one only sets the initial size; the list grows as items are added.
		itemList = new ArrayList<ListItem>(1);
		// the shared card list is reset whenever a new state is created
		cardEntries = new ArrayList<CardEntry>(1);
	}

	public String cardAlias = null;

	public String userName = null;

	public String idType = null;

	public boolean loggedIn = false;
	public int timeout = 0;
	public String sessionId = null;
	public String traceId = null;
	public String extraData = null;

}
