package com.norlanex.mdt.core.net;

/**
 * 服务下发成功或结果接收失败回调
 */
public interface StartupCallback {

    /**
     * 服务下发成功
     */
    void onSuccess(RequestRecord request);

    /**
     * 服务下发失败
     */
    void onFailure(RequestRecord request);
}
