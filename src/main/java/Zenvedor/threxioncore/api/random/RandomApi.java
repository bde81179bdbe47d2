package Zenvedor.threxioncore.api.random;

import java.util.concurrent.ThreadLocalRandom;

/**
 * Unseeded random draws, used by RANDOM_ADD / RANDOM_MULTIPLY modifiers applied without a
 * {@link java.util.Random}.
 */
public final class RandomApi {

    private RandomApi() {}

    /**
     * A draw between the two bounds as given, in either order. Equal bounds give that value.
     */
    public static double random(double min, double max) {
        return min + ThreadLocalRandom.current().nextDouble() * (max - min);
    }
}
