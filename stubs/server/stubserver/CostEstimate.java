package stubserver;

/**
 * The stand-in's endpoints for one area of the app (registered by StubServer).
 */
final class CostEstimate {
    private CostEstimate() {
    }

    static void register() {
    }
}
