/*
 * Declares an empty class StabilityConstants, with no members at all.
 */
package app.ralsania

class StabilityConstants
