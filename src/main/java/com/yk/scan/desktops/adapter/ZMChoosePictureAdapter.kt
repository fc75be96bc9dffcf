/*
 * Gives ZMXChoosePictureAdapter a second name; both refer to one class.
 */
package com.yk.scan.desktops.adapter

typealias ZMChoosePictureAdapter = ZMXChoosePictureAdapter
