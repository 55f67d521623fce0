// Stand-in for Flutter's MethodCall: the method name and arguments of a call from Dart.
package io.flutter.plugin.common

class MethodCall(val method: String, val arguments: Any?)
