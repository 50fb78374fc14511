/*
 * Stand-in for Smaato's ad settings: the publisher and adspace ids of a request.
 */
package com.smaato.soma;

public class AdSettings {

	int publisherId;
	int adspaceId;

	public void setPublisherId(int publisherId) {
		this.publisherId = publisherId;
	}

	public void setAdspaceId(int adspaceId) {
		this.adspaceId = adspaceId;
	}
}
