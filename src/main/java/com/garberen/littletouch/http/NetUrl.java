/*
 * Declares an empty public class with no fields or methods.
 */
package com.garberen.littletouch.http;

public class NetUrl {
}
