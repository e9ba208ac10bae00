package co.dalvevel

interface PositionListener {
    fun onPositionEvent(event: ProcessState)
}
