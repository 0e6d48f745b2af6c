package com.alsatix.view;

/**
 * Animation state of MySinkingView.
 */
public enum SinkingStatus {
    RUNNING,
    NONE
}
