package stubserver;

/**
 * The stand-in's endpoints for one area of the app (registered by StubServer).
 */
final class Reports {
    private Reports() {
    }

    static void register() {
    }
}
