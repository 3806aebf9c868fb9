/* Stand-in for the Tapjoy SDK's action request (see Tapjoy): the stand-in never makes one. */
package com.tapjoy;

public interface TJActionRequest {
}
