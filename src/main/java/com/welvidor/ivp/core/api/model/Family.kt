package com.welvidor.ivp.core.api.model

/**
 * One family a user belongs to, listed on the profile.
 */
class Family
