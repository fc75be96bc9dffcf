/*
 * Gives Gson a type token for converting JSON to DocAnalysisBean.
 */
package com.yk.scan.desktops.ui.camera

import com.google.gson.reflect.TypeToken
import com.yk.scan.desktops.bean.DocAnalysisBean

/**
 * Subclassing keeps the type argument available at runtime.
 */
class DocAnalysisBeanType : TypeToken<DocAnalysisBean>()
