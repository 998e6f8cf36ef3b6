// Stand-in for the Flutter embedding's v1 FlutterApplication: a plain Application.
package io.flutter.app;

public class FlutterApplication extends android.app.Application {
}
