package com.zalrivo.xinyike.pay;

/**
 * Declares an empty public class that has no fields or methods.
 */
public class PayUtils {
}
