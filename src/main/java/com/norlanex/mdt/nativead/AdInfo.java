package com.norlanex.mdt.nativead;

/**
 * The texts of a native ad, as its network's adapter gives them.
 */
public class AdInfo {

    private String title;
    private String desc;
    private String callToActionText;

    public AdInfo(String title, String desc, String callToActionText) {
        this.title = title;
        this.desc = desc;
        this.callToActionText = callToActionText;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getCallToActionText() {
        return callToActionText;
    }
}
