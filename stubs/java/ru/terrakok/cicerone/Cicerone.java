// Stand-in for Cicerone 5.x (ru.terrakok.cicerone:cicerone), not served by Maven Central.
package ru.terrakok.cicerone;

/**
 * Ties a router to the holder of the navigator its commands go to.
 */
public class Cicerone<T extends BaseRouter> {
    private final T router;

    private Cicerone(T router) {
        this.router = router;
    }

    public NavigatorHolder getNavigatorHolder() {
        return router.getCommandBuffer();
    }

    public T getRouter() {
        return router;
    }

    public static <T extends BaseRouter> Cicerone<T> create(T customRouter) {
        return new Cicerone<>(customRouter);
    }
}
