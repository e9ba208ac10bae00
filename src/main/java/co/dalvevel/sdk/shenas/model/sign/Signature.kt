/*
 * A captured signature: canvas width and height plus its strokes.
 */
package co.dalvevel.sdk.shenas.model.sign

data class Signature internal constructor(
    internal val width: Int,
    internal val height: Int,
    internal val path: List<Line>
)
