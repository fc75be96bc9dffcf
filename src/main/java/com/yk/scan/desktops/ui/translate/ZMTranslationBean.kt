/*
 * Mutable data holder pairing a content string with a lable string; equality compares both.
 */
package com.yk.scan.desktops.ui.translate

data class ZMTranslationBean(var content : String, var lable : String)
