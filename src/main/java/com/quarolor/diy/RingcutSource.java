package com.quarolor.diy;

/**
 * Marks a range picker that can be reset when a cut preview ends.
 */
public interface RingcutSource {
}
