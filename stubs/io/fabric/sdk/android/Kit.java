/*
 * Stand-in for Kit of the Fabric SDK (not available here): the type of what Fabric.with is given.
 */
package io.fabric.sdk.android;

public abstract class Kit {
}
