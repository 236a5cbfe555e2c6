/*
 * Declares an empty package-private class with no members.
 */
package cn.com.lo.util;

class Marker {
}
