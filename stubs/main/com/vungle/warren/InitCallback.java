/* Stand-in for the Vungle SDK's init callback (see Vungle). */
package com.vungle.warren;

public interface InitCallback {

    void onSuccess();

    void onError(Throwable error);

    void onAutoCacheAdAvailable(String placementId);
}
