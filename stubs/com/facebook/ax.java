/*
 * Stand-in for the Facebook SDK's GraphResponse (shrunk name ax): the response beside a GraphRequest's answer.
 * The app reads nothing of it.
 */
package com.facebook;

public class ax {
}
