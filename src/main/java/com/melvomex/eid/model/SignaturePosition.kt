package com.melvomex.eid.model

// A rectangle in PDF points from the page's lower left corner, on the zero-based page.
data class SignaturePosition(val x: Float, val y: Float, val width: Float, val height: Float, val page: Int)
