package qm

/**
 * The record of a screen's uploads. The fate chat keeps one beside its uploader but reads nothing
 * from it.
 */
class ResourceRecord
