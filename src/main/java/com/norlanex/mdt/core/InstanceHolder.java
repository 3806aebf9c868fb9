/*
 * Holds the single AdManager, which is created at class load and reached through getInstance and
 * from AdBase.
 */
package com.norlanex.mdt.core;

final class InstanceHolder {

    static final AdManager INSTANCE = new AdManager();
}
