package cn.com.zenlevio.circle.net;

import android.content.Context;

import cn.com.zenlevio.circle.domain.FileUploadBean;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * provide with some convenient and fast ways to send http request parse result
 * 
 */
public class BaseApi {
	
    private AbstractRestClient mRestClient = null;
    protected Context mContext = null;

    public BaseApi(Context ctx) {
        this.mContext = ctx;
        mRestClient = VolleyRequestClient.getInstance(ctx);
    } 

    /** 
     * 
     * @param name request url
     * @param params query parameters
     * @param typeOfT is the type the JSON result is parsed to
     * @param callback
     */
    protected <T> void get(String name, HashMap<String, String> params, Type typeOfT, ApiCallback<T> callback) {
        mRestClient.get(name, params, typeOfT, callback);
    }
    
    protected <T> void uploadFiles(String url, Map<String,String> params, ArrayList<FileUploadBean> filelist, Type typeOfT, ApiCallback<T> callback){
        mRestClient.upLoadFile(url,params,filelist,typeOfT,callback);
    }


    protected HashMap<String, String> getBaseParams( int begin) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("BeginIndex", ""+begin);
        params.put("Number", "20");
        return params;
    }


    protected static String mixInterface(String sf) {
		return NetConstant.HOST+sf;
	}
    protected static String mixUploadParams(String sf){
    	return NetConstant.UPLOAD_HOST+sf+"?";
    }
}
