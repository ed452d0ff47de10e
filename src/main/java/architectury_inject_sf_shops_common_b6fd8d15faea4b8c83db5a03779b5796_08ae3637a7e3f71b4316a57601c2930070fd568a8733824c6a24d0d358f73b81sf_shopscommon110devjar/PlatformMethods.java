/*
 * Exposes one static method that returns the fixed target name "neoforge" and holds no other
 * state.
 */
package architectury_inject_sf_shops_common_b6fd8d15faea4b8c83db5a03779b5796_08ae3637a7e3f71b4316a57601c2930070fd568a8733824c6a24d0d358f73b81sf_shopscommon110devjar;

public final class PlatformMethods {
    public static String getCurrentTarget() {
        return "neoforge";
    }
}
