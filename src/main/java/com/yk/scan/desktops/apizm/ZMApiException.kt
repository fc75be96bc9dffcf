/*
 * Carries a backend status code and message when a response is not a success.
 */
package com.yk.scan.desktops.apizm

class ZMApiException(var code: Int, override var message: String) :
    RuntimeException()
