/*
 * Gson type token for deserializing a nullable list of nullable FileDaoBean items.
 */
package com.yk.scan.desktops.dialog

import com.google.gson.reflect.TypeToken
import com.yk.scan.desktops.dao.FileDaoBean

class ChildFolderFileListType : TypeToken<List<FileDaoBean?>?>()
