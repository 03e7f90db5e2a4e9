/*
 * Holds one BaseBridge reference, visible to subclasses and same-package code.
 */
package com.galvovik.advantage.bridge;

public class BridgeHolder {
    protected BaseBridge bridge;
}
