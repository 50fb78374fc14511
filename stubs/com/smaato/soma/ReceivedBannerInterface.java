/*
 * Stand-in for the outcome of a Smaato banner request.
 */
package com.smaato.soma;

import com.smaato.soma.bannerutilities.constant.BannerStatus;

public interface ReceivedBannerInterface {
	BannerStatus getStatus();

	String getErrorMessage();
}
