/*
 * Captures List<String> for Gson. The Kotlin nullability marks do not appear in the Java type that
 * Gson sees.
 */
package com.yk.scan.desktops.ui.mine

import com.google.gson.reflect.TypeToken

class ShareImageListType : TypeToken<List<String?>?>()
