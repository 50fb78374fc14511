/*
 * Stand-in for Adflex's load error codes.
 */
package vn.adflex.ads;

public enum ErrorCode {
	NO_FILL
}
