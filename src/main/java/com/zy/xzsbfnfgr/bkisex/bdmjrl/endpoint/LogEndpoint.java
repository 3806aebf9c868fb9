/*
 * Gives the log endpoint as a fixed HTTP address through a static getter.
 */
package com.zy.xzsbfnfgr.bkisex.bdmjrl.endpoint;

public class LogEndpoint extends Endpoint {
    public static String getUrl() {
        return "http://log.vendor.example/dot";
    }
}
