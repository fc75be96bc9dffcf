// Replaces SmartRefreshLayout v1's OnRefreshListener (com.scwang.smartrefresh.layout.listener)
package com.scwang.smartrefresh.layout.listener

import com.scwang.smartrefresh.layout.api.RefreshLayout

interface OnRefreshListener {
    fun onRefresh(refreshLayout: RefreshLayout)
}
