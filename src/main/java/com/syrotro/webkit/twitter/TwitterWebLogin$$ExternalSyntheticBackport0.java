/*
 * Declares an empty final class with no fields, methods or state.
 */
package com.syrotro.webkit.twitter;

public final class TwitterWebLogin$$ExternalSyntheticBackport0 {
}
