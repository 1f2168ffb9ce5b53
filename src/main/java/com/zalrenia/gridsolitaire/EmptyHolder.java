/*
 * Declares an empty final class with no fields or methods.
 */
package com.zalrenia.gridsolitaire;

public final class EmptyHolder {
}
