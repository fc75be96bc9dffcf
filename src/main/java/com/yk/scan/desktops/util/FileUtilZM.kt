/*
 * FileUtilZM is another name for the same ZMFileUtilSup object.
 */
package com.yk.scan.desktops.util

typealias FileUtilZM = com.yk.scan.desktops.ui.zmscan.ZMFileUtilSup
