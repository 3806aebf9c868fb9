/* Stand-in for the Tapjoy SDK's request error (see Tapjoy). */
package com.tapjoy;

public class TJError {

    public final String message;

    TJError(String message) {
        this.message = message;
    }
}
