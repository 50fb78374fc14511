/*
 * Stand-in for StartApp's ad, as its listeners receive it.
 */
package com.startapp.android.publish;

public class Ad {
}
