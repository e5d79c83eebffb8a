/*
 * Marks whether a resource comes from assets or from resources.
 */
package com.miribex.lib.border;

public enum EResType {
	ASSET,
	RES		
}
