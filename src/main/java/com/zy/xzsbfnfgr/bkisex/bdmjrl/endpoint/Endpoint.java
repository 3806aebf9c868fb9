/*
 * Empty base type that the endpoint classes extend; it holds nothing.
 */
package com.zy.xzsbfnfgr.bkisex.bdmjrl.endpoint;

public class Endpoint {
}
