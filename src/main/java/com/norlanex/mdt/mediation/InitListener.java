package com.norlanex.mdt.mediation;

public interface InitListener {

    void onSuccess(String mediationName);

    void onError(String error);
}
