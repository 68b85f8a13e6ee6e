// Stand-in for protobuf-lite's GeneratedMessageLite.Builder (obfuscated as e0): keeps the
// default instance and the message being built.
package com.google.protobuf;

public class e0 {
    public final g0 defaultInstance;
    public g0 instance;

    public e0(g0 defaultInstance) {
        this.defaultInstance = defaultInstance;
        this.instance = defaultInstance.newMutableInstance();
    }
}
