/*
 * Captures List<String> for Gson, which type erasure would otherwise hide at runtime.
 */
package com.yk.scan.desktops.ui.mine

import com.google.gson.reflect.TypeToken

class PreviewImageListType : TypeToken<List<String>>()
