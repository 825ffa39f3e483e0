/*
 * Empty interface that declares no members.
 */
package com.zalrivo.xinyike.base;

public interface KAdapterImpl {
}
