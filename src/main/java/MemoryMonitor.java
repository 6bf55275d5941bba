/**
 * Caches the memory still available to the JVM, refreshed at most once per interval.
 */
public final class MemoryMonitor {

    private static long refreshIntervalMs = 2000; // 2 seconds

    private static long
        nextRefresh = 0,
        availableMemory;

    private static long
        maxMemory = -1,
        totalMemory,
        freeMemory;

    /**
     * Refresh if the refresh interval has elapsed.
     * The available memory is the free memory plus what the heap may still grow by.
     */
    public static long
    getAvailableMemory() {
        long now;
        Runtime r;

        // The first call always refreshes because nextRefresh starts at 0. Calls in between return
        // the cached figure.
        if (nextRefresh < (now = System.currentTimeMillis())) {
            r = Runtime.getRuntime();
            // The heap ceiling is queried once and then reused.
            if (maxMemory == -1) maxMemory = r.maxMemory();
            totalMemory = r.totalMemory();
            freeMemory = r.freeMemory();
            // Example: max 512 MB, total 256 MB, free 100 MB gives 100 + 256 = 356 MB.
            availableMemory = freeMemory + (maxMemory - totalMemory);
            nextRefresh = now + refreshIntervalMs;
        }

        return availableMemory;
    }

}
