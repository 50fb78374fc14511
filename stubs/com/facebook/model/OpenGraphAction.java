/*
 * Stand-in for the Facebook SDK 3 Open Graph action: a Graph object posted under its action type.
 */
package com.facebook.model;

public class OpenGraphAction extends GraphObject {

	private final String type;

	private OpenGraphAction(String type) {
		this.type = type;
	}

	public String getType() {
		return type;
	}

	public void setExplicitlyShared(boolean explicitlyShared) {
		setProperty("fb:explicitly_shared", explicitlyShared);
	}

	public static final class Factory {

		public static OpenGraphAction createForPost(String type) {
			return new OpenGraphAction(type);
		}
	}
}
