/*
 * Holds the shared VideoManager, built when this holder class initializes.
 */
package com.norlanex.mdt.ads;

final class SingletonHolder {
    static VideoManager INSTANCE = new VideoManager();
}
