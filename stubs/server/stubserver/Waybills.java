package stubserver;

/**
 * The stand-in's endpoints for one area of the app (registered by StubServer).
 */
final class Waybills {
    private Waybills() {
    }

    static void register() {
    }
}
