package com.yk.scan.desktops.ui.mine

import com.google.gson.reflect.TypeToken

class ZMMineDocumentFragmentInitViewListTypeClosure20x1 : TypeToken<List<String>>()
