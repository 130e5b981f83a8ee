// Stand-in for the Ogury SDK's error.
package com.ogury.core

class OguryError(val errorCode: Int, message: String) : Exception(message)
