package com.norlanex.mdt.core;

/**
 * Per-placement state; AdBase only tests for LOADING, which turns notifies into state updates.
 */
public enum LoadState {
    DEFAULT, LOADING, SUCCESS, FAILED
}
