/*
 * A fixed limit and a mutable count, starting at zero, that callers update.
 */
package co.dalvevel

/**
 * Counts failed attempts; the owner compares count with limit.
 */
class AttemptCounter(val limit: Int) {
    var count = 0
}
