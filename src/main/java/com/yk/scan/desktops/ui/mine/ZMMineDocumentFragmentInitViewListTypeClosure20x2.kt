package com.yk.scan.desktops.ui.mine

import com.google.gson.reflect.TypeToken
import com.yk.scan.desktops.dao.FileDaoBean

class ZMMineDocumentFragmentInitViewListTypeClosure20x2 : TypeToken<List<FileDaoBean>>()
