package com.valnedor.niboexample.utils

/** Argument key for passing a single object*/
const val ARG_OBJECT = "object"

/** Argument key for passing a list of objects*/
const val ARG_OBJECT_LIST = "objectList"
