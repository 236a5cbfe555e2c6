// Stand-in for the EaseMob IM SDK (com.easemob): callback carrying a value.
package com.easemob;

public interface EMValueCallBack<T> {
    void onSuccess(T value);

    void onError(int code, String message);
}
