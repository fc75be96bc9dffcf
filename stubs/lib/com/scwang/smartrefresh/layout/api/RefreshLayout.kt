// Replaces SmartRefreshLayout v1's RefreshLayout (com.scwang.smartrefresh.layout.api)
package com.scwang.smartrefresh.layout.api

interface RefreshLayout
