// Stand-in for the EaseMob IM SDK (com.easemob), whose server can't be had: callback of an
// asynchronous SDK call. Only the members the app calls.
package com.easemob;

public interface EMCallBack {
    void onSuccess();

    void onError(int code, String message);

    void onProgress(int progress, String status);
}
