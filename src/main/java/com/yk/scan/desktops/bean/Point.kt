/*
 * Immutable pair of integer x and y coordinates with value equality.
 */
package com.yk.scan.desktops.bean

data class Point(val x: Int, val y: Int)
