/*
 * Stand-in for the Facebook SDK's GraphResponse: the response beside a GraphRequest's answer. The app reads
 * nothing of it.
 */
package com.facebook;

/**
 * Empty here, unlike the SDK's, which carries the raw response and any error.
 */
public class GraphResponse {
}
