package com.renrilin.ai_barcode

import android.content.Context
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.StandardMessageCodec
import io.flutter.plugin.platform.PlatformView
import io.flutter.plugin.platform.PlatformViewFactory

class AndroidScannerViewFactory(private var binaryMessenger: BinaryMessenger): PlatformViewFactory(StandardMessageCodec.INSTANCE){
    /**
     * Builds a new scanner view for each viewId, sharing this factory's messenger; context and
     * args pass through unchanged.
     */
    override fun create(context: Context?, viewId: Int, args: Any?): PlatformView {
        return AndroidScannerView(binaryMessenger, context, viewId, args)
    }

}
