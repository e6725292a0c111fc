package com.pridario.xxys.model

/** Common base of the app's models and Room entities. */
open class BaseModel
