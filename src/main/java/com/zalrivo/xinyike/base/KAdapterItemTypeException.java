/*
 * Unchecked exception thrown when a subclass view type reaches the reserved threshold; the message
 * carries that threshold.
 */
package com.zalrivo.xinyike.base;

class KAdapterItemTypeException extends RuntimeException {

    public KAdapterItemTypeException(int ruleType) {
        super("type值不能超过ruleType : " + ruleType);
    }
}
