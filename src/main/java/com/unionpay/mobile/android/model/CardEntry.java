/*
 * Holds one card read from a JSON object, along with the HceService and ServiceConnection passed
 * in by the caller. The constructor takes the number, name and type from the "num", "name" and
 * "type" keys and maps the type code to one of four card type constants. The getters return the
 * stored values, and no field is changed after construction.
 */
package com.unionpay.mobile.android.model;

import android.content.ServiceConnection;

import org.json.JSONObject;

import com.unionpay.mobile.android.hce.HceConstants;
import com.unionpay.mobile.android.hce.service.HceService;
import com.unionpay.mobile.android.utils.JsonUtils;

public class CardEntry {
    private String number;
    private String name;
    private String cardType;
    private String cardId;
    /**
     * The service and connection are stored as given and returned by the getters; this class never
     * binds or unbinds them.
     */
    private HceService service;
    private ServiceConnection connection;

    public CardEntry(JSONObject json, String cardId, HceService service, ServiceConnection connection) {
        number = JsonUtils.getString(json, "num");
        name = JsonUtils.getString(json, "name");
        String type = JsonUtils.getString(json, "type");

        // map the raw type code to its card type value
        if (HceConstants.FIRST_TYPE_CODE.equals(type)) {
            cardType = HceConstants.FIRST_CARD_TYPE;
        } else if (HceConstants.SECOND_TYPE_CODE.equals(type)) {
            cardType = HceConstants.SECOND_CARD_TYPE;
        } else if (HceConstants.THIRD_TYPE_CODE.equals(type)) {
            cardType = HceConstants.THIRD_CARD_TYPE;
        } else if (HceConstants.FOURTH_TYPE_CODE.equals(type)) {
            cardType = HceConstants.FOURTH_CARD_TYPE;
        } else {
            // Any code that matches none of the four constants, including a null type, gives an
            // empty string instead of null. Calling equals on the constant rather than on the type
            // keeps a null type from throwing.
            cardType = "";
        }
        JsonUtils.getString(json, "instNum");
        this.cardId = cardId;
        this.service = service;
        this.connection = connection;
    }

    public String getNumber() {
        return number;
    }

    public String getName() {
        return name;
    }

    public String getCardType() {
        return cardType;
    }

    public String getCardId() {
        return cardId;
    }

    public HceService getService() {
        return service;
    }

    public ServiceConnection getConnection() {
        return connection;
    }
}
