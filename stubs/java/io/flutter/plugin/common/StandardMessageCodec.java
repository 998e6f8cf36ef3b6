// Stand-in for the Flutter embedding's StandardMessageCodec: in process, arguments already are the
// Java types the codec produces (HashMap, ArrayList, Integer/Long, Double, Boolean, String).
package io.flutter.plugin.common;

public class StandardMessageCodec implements MessageCodec<Object> {
    public static final StandardMessageCodec INSTANCE = new StandardMessageCodec();
}
