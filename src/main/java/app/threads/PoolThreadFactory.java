package app.threads;

import java.util.concurrent.ThreadFactory;

import org.apache.tika.concurrent.SimpleThreadPoolExecutor;

/**
 * Thread creation is delegated entirely to SimpleThreadPoolExecutor. This class sets no name or
 * priority itself.
 */
public final class PoolThreadFactory implements ThreadFactory {
    @Override
    public final Thread newThread(Runnable runnable) {
        return SimpleThreadPoolExecutor.a(runnable);
    }
}
