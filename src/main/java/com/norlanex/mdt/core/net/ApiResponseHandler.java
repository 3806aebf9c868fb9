package com.norlanex.mdt.core.net;

/**
 * The request of an OfflineCache that a URL's answer belongs to.
 */
final class ApiResponseHandler {

    final OfflineCache owner;
    final String requestId;

    ApiResponseHandler(OfflineCache owner, String requestId) {
        this.owner = owner;
        this.requestId = requestId;
    }
}
