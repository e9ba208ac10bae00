/*
 * Decides whether the collected values are spread out, by looking for interior values at least 3
 * away from both extremes.
 */
package co.dalvevel

class SpreadChecker {
    val values = arrayListOf<Float>()

    fun hasSpreadValues(): Boolean {
        if (values.isEmpty() || values.size < 3)
            return false
        values.sort()
        val estimatedMin = 3f
        val min = values.first()
        val max = values.last()
        var hasMinValue = false
        var hasMaxValue = false
        // Skips the first and last entries and returns true once two interior values fall in
        // [min+3, max-3]. For example, 1,5,6,10 passes. The sort above reorders values in place.
        for (i in 1 until values.size - 1) {
            val value = values[i]
            if (value >= min + estimatedMin && value <= max - estimatedMin) {
                if (!hasMinValue)
                    hasMinValue = true
                else
                    hasMaxValue = true
            }
            if (hasMinValue && hasMaxValue)
                return true
        }
        return false
    }
}
