/*
 * Binder that carries a byte array; reading bytes before setBigBinder throws
 * UninitializedPropertyAccessException.
 */
package com.yk.scan.desktops.bean

import android.os.Binder

class ZMBigBinder : Binder(){

     lateinit var bytes: ByteArray
     fun setBigBinder(bytes: ByteArray){
        this.bytes=bytes
    }
}
