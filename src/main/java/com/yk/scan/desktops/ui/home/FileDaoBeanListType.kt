/*
 * Captures List<FileDaoBean> as a generic type that Gson can deserialize into.
 */
package com.yk.scan.desktops.ui.home

import com.google.gson.reflect.TypeToken
import com.yk.scan.desktops.dao.FileDaoBean

class FileDaoBeanListType : TypeToken<List<FileDaoBean>>() {}
