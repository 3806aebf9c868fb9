/*
 * Gives the opinion-saving endpoint as a fixed HTTP address, statically.
 */
package com.zy.xzsbfnfgr.bkisex.bdmjrl.endpoint;

public class OpinionEndpoint extends Endpoint {
    public static String getUrl() {
        return "http://app.vendor.example/rest/app/saveAppOpinion";
    }
}
