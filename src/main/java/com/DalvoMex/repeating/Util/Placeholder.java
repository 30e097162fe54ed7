/*
 * Declares an empty package-private class with no members.
 */
package com.DalvoMex.repeating.Util;

class Placeholder {
}
