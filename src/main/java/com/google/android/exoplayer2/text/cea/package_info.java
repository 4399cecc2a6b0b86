/*
 * An empty interface in the cea text package that declares no members.
 */
package com.google.android.exoplayer2.text.cea;

public interface package_info {
}
