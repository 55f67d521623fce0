// Stand-in for the Flutter engine: no Dart runs; its messenger carries method calls to the
// channels' handlers.
package io.flutter.embedding.engine

import io.flutter.plugin.common.BinaryMessenger

class FlutterEngine {
    val dartExecutor = BinaryMessenger()
}
