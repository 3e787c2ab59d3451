package stubserver;

/**
 * The stand-in's endpoints for one area of the app (registered by StubServer).
 */
final class Profit {
    private Profit() {
    }

    static void register() {
    }
}
