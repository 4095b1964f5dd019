/*
 * Declares one top-level string constant shared across this package.
 */
package app.task

const val TARGET_ID = "target_id"
