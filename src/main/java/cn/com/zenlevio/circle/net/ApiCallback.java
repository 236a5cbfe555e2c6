package cn.com.zenlevio.circle.net;

import cn.com.zenlevio.circle.domain.Result;

/**
 * an abstract callback for API
 * 
 */
public abstract class ApiCallback<T> {
    public abstract void onSuccess(T datas);

    public abstract void onFailure(Result<T> result);
}
