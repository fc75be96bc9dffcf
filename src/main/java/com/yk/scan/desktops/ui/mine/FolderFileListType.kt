/*
 * Gson type token for deserialising a JSON list of FileDaoBean.
 */
package com.yk.scan.desktops.ui.mine

import com.google.gson.reflect.TypeToken
import com.yk.scan.desktops.dao.FileDaoBean

class FolderFileListType : TypeToken<List<FileDaoBean>>()
