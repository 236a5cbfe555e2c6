/*
 * Base for the HTTP clients behind the request classes. Subclasses carry out the GET and multipart
 * upload calls. ParseResult turns the status code and JSON body they receive into an onSuccess or
 * onFailure call on the ApiCallback, using one Gson instance built per client.
 */
package cn.com.zenlevio.circle.net;

import android.content.Context;

import cn.com.zenlevio.circle.domain.FileUploadBean;
import cn.com.zenlevio.circle.domain.Result;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public abstract class AbstractRestClient {
    protected Context mContext = null;
    private Gson mGson;

    public AbstractRestClient(Context ctx) {
        mContext = ctx;  
        GsonBuilder builder = new GsonBuilder();
        // serializeNulls only changes how Gson writes nulls, so the parsing done in ParseResult is
        // the same either way.
        mGson = builder.serializeNulls().create();
    }

    /**
     * @param name request url
     * @param params query parameters
     * @param typeOfT is the type the JSON result is parsed to
     * @param callback
     */
    public abstract <T> void get(String name, HashMap<String, String> params, Type typeOfT, ApiCallback<T> callback);
    
    public abstract <T> void upLoadFile(String url, Map<String, String>params, ArrayList<FileUploadBean> filelist,Type typeOfT, final ApiCallback<T> callback); 

    /**
     * 
     * @param code
     * @param jsonString
     * @param type for json string
     * @param callback
     */
    public <T> void ParseResult(int code, String jsonString, Type type, ApiCallback<T> callback) {
        // With no callback the body is not parsed at all.
        if (callback != null) {
            // Set just before onSuccess, so an exception thrown inside onSuccess is printed and
            // swallowed instead of also being reported as a failure.
            boolean delivered = false;
            try {
                if (jsonString != null && !jsonString.equals("")) {
                    // type must describe the whole Result wrapper, for example a TypeToken of
                    // Result<NothingBean>, not the bare data type.
                    Result<T> result = mGson.fromJson(jsonString, type);
                    if (!result.isError()) {
                        delivered = true;
                        callback.onSuccess((T) result.data);
                    } else {
                        callback.onFailure(result);
                    }
                } else {
                	Result<T> result = new Result<T>() ;
                	result.code = code ;
                    callback.onFailure(result);
                }
            } catch (Exception e) {
                if (delivered) {
                    e.printStackTrace();
                    return;
                }
                // Any other exception, such as malformed JSON, ends in a failure that carries only
                // the status code.
                Result<T> error = new Result<T>();
                error.code = code;
                callback.onFailure(error);
            }
        }
    }
}
