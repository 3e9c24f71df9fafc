/*
 * Declares an empty marker class with no fields or methods.
 */
package com.vellatra.learn;

@SuppressWarnings("unused")
public class DataBindingInfo {
}
