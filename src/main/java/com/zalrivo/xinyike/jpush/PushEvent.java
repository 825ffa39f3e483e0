/*
 * Immutable push message holding a type and an optional URL, which the one-argument constructor
 * leaves null.
 */
package com.zalrivo.xinyike.jpush;

public class PushEvent {
    public final String url;
    public final String type;

    public PushEvent(String type, String url) {
        this.url = url;
        this.type = type;
    }

    public PushEvent(String type) {
        this(type, null);
    }
}
