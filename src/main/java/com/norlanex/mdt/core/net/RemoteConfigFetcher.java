package com.norlanex.mdt.core.net;

/**
 * Fetches the component's remote settings through RemoteConfigManager and keeps what it fetched
 * in its store until flushed.
 */
final class RemoteConfigFetcher {

    private final OfflineCache store = new OfflineCache();

    void fetch() {
        RemoteConfigManager.loadConfig(RemoteConfigManager.getInstance());
    }

    static Store getStore(RemoteConfigFetcher fetcher) {
        return new Store(fetcher.store);
    }

    /**
     * The fetcher's store; flushing it ends its running requests.
     */
    static final class Store {
        private final OfflineCache cache;

        Store(OfflineCache cache) {
            this.cache = cache;
        }

        void flush() {
            OfflineCache.removeRunningRequest(cache, AppUtils.currentApplication());
        }
    }
}
