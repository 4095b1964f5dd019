package com.welvidor.rongim.message.event

/**
 * The gift storage changed on the server ("storageUpdate" signal); subscribers reload it.
 */
class UpdateGiftStoreEvent : SignalMessageEvent()
