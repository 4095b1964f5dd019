package com.welvidor.ivp.core.api.model

/**
 * The withdrawal agreement of the income page, carried whole.
 */
class AgreementInfo
