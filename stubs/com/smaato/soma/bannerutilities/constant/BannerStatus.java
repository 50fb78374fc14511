/*
 * Stand-in for Smaato's banner request statuses.
 */
package com.smaato.soma.bannerutilities.constant;

public enum BannerStatus {
	SUCCESS, ERROR
}
