package com.welvidor.natives.ivp.common.bean.mainpage

import java.io.Serializable

/** One car (mount) of a user's profile, as app.mine.UserProfile lists them. */
class CarInfo : Serializable
