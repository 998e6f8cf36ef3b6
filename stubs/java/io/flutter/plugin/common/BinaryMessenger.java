// Stand-in for the Flutter embedding's BinaryMessenger. Messages stay in process as MethodCalls
// (the types Flutter's standard codec produces): the platform side registers a handler per channel,
// calls to the Dart side go to the engine's DartExecutor.
package io.flutter.plugin.common;

public interface BinaryMessenger {
    /** Platform side: handles the Dart side's calls on the channel; null removes the handler. */
    void setMethodCallHandler(String channel, MethodChannel.MethodCallHandler handler);

    /** Platform side: a call to the Dart side; the reply goes to result, when not null. */
    void invokeMethod(String channel, MethodCall call, MethodChannel.Result result);
}
