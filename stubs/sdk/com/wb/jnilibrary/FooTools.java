// Stand-in for com.wb.jnilibrary.FooTools, a native (JNI) library that no registry serves. The
// real methods hand back strings kept hidden in native code; this stand-in decodes nothing and
// holds none of them: method03() returns the value of the system property "footools.method03"
// (empty when unset).
package com.wb.jnilibrary;

public final class FooTools {
    private FooTools() {
    }

    public static String method03() {
        return System.getProperty("footools.method03", "");
    }
}
