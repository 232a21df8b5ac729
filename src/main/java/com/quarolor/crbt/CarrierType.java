package com.quarolor.crbt;

/**
 * Result of the carrier lookups; they return null when no value applies.
 */
public enum CarrierType {
	CT, CM, CU
}
