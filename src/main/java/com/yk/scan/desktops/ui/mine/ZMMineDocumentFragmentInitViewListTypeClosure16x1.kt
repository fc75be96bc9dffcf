package com.yk.scan.desktops.ui.mine

import com.google.gson.reflect.TypeToken

class ZMMineDocumentFragmentInitViewListTypeClosure16x1 : TypeToken<List<String?>?>()
