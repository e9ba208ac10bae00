/*
 * Closed set of process states: idle, running, finished, failed and outside.
 */
package co.dalvevel

sealed class ProcessState {
    object Idle : ProcessState()
    object Running : ProcessState()
    object Finished : ProcessState()
    object Failed : ProcessState()
    object Outside : ProcessState()
}
