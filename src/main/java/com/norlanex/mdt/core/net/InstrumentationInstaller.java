package com.norlanex.mdt.core.net;

/**
 * Installs this component's instrumentation hook. What it hooks is hidden with the component's
 * strings and is not part of this build, so it installs nothing.
 */
final class InstrumentationInstaller {

    private InstrumentationInstaller() {
    }

    static void init() {
    }
}
