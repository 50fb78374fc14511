/*
 * Stand-in for Smaato's ad downloader, as a banner's listener receives it.
 */
package com.smaato.soma;

public interface AdDownloaderInterface {
}
