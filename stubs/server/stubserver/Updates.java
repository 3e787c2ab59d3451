package stubserver;

/**
 * The stand-in's endpoints for one area of the app (registered by StubServer).
 */
final class Updates {
    private Updates() {
    }

    static void register() {
    }
}
