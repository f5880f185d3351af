/*
 * Stand-in for a Fabric kit (part of the crash-reporting stand-in).
 */
package io.fabric.sdk.android;

public abstract class Kit {
}
