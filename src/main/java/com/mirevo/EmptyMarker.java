/*
 * Memberless public class; BrowserWebViewClient's public constructor takes one as a parameter.
 */
package com.mirevo;

public class EmptyMarker {
}
