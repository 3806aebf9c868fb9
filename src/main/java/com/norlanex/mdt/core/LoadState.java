package com.norlanex.mdt.core;

/**
 * An ad object's state; AdBase only tests for LOADING, which turns notifies into state updates.
 */
public enum LoadState {
    DEFAULT, LOADING, SUCCESS, FAILED
}
