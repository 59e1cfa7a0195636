package com.valnedor.niboexample.utils

/** Generic Callback interface*/
interface Callback {
    /**
     * Neither method carries data, so results or error details must reach the caller another way.
     */
    fun onSuccess()
    fun onError()
}
