/*
 * Builds androidx Pool instances that create objects on demand and reset them on release. PoolImpl
 * wraps a SimplePool: acquire takes a pooled object or makes one with the factory, and release
 * resets it and hands it back. Poolable objects have their recycled flag switched on each move.
 * createPool uses a reset that does nothing, while the list pools clear each list as it is
 * released.
 */
package app.pool;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * 带工厂与重置器的对象池工具。
 *
 * 用法：{@code androidx.core.util.Pools.Pool p = Pools.createDefaultListPool();}
 */
public abstract class Pools {

    /**
     * 工厂：池中没有可用对象时产生新对象。
     */
    public interface Factory {
        Object create();
    }

    /**
     * 重置器：对象释放回池前清空可变状态。
     */
    public interface Resetter {
        void reset(Object object);
    }

    /**
     * 可被池跟踪回收状态的对象。
     */
    public interface Poolable {
        /**
         * Gives the holder whose recycled flag the pool clears on acquire and sets on release.
         */
        StateHolder getStateHolder();
    }

    // ---------------------------------------------------------------- 工厂 pool

    /**
     * <ul>
     *   <li><b>acquire()</b>：先从 delegate 取；取到 null 才调 factory 现建一个。
     *       若对象实现 {@link Poolable}，标记为“未在池中”。</li>
     *   <li><b>release(Object)</b>：若为 Poolable 先标记为“在池中”，再调
     *       {@link Resetter#reset(Object)} 清空状态，最后归还给 delegate。</li>
     * </ul>
     */
    private static final class PoolImpl implements androidx.core.util.Pools.Pool {
        private final androidx.core.util.Pools.Pool delegate;
        private final Factory factory;
        private final Resetter resetter;

        PoolImpl(androidx.core.util.Pools.Pool delegate, Factory factory, Resetter resetter) {
            this.delegate = delegate;
            this.factory = factory;
            this.resetter = resetter;
        }

        /**
         * The factory is called only when the delegate is empty; each new creation is logged under
         * tag FactoryPools when verbose logging is enabled.
         */
        @Override
        public Object acquire() {
            Object result = delegate.acquire();
            if (result == null) {
                result = factory.create();
                if (Log.isLoggable("FactoryPools", Log.VERBOSE)) {
                    Log.v("FactoryPools", "Created new " + result.getClass());
                }
            }
            // The flag is cleared on every acquire, for both reused and newly created objects.
            if (result instanceof Poolable) {
                ((Poolable) result).getStateHolder().setRecycled(false);
            }
            return result;
        }

        @Override
        public boolean release(Object instance) {
            if (instance instanceof Poolable) {
                ((Poolable) instance).getStateHolder().setRecycled(true);
            }
            resetter.reset(instance);
            return delegate.release(instance);
        }
    }

    // ---------------------------------------------------------------- NoOp resetter

    private static final Resetter noOpResetter = new Resetter() {
        @Override
        public void reset(Object object) {
        }
    };

    @SuppressWarnings("unchecked")
    private static Resetter getNoOpResetter() {
        return noOpResetter;
    }

    private static androidx.core.util.Pools.Pool withNoOpResetter(
            androidx.core.util.Pools.Pool delegate, Factory factory) {
        return wrapPool(delegate, factory, getNoOpResetter());
    }

    private static androidx.core.util.Pools.Pool wrapPool(
            androidx.core.util.Pools.Pool delegate,
            Factory factory,
            Resetter resetter) {
        return new PoolImpl(delegate, factory, resetter);
    }

    // ------------------------------------------------------------ 工具方法

    /** 创建指定上限的池，使用工厂与空重置器。 */
    public static androidx.core.util.Pools.Pool createPool(int maxSize, Factory factory) {
        // maxSize goes to SimplePool, which throws IllegalArgumentException when it is zero or
        // less.
        return withNoOpResetter(new androidx.core.util.Pools.SimplePool(maxSize), factory);
    }

    /** 默认上限为 20 的 List 池。*/
    public static androidx.core.util.Pools.Pool createDefaultListPool() {
        return createListPool(20);
    }

    /**
     * 创建指定上限的 List 池，归还时清空列表。
     */
    public static androidx.core.util.Pools.Pool createListPool(int size) {
        // Each acquire gives an ArrayList, and release clears it before it is stored, so reused
        // lists come back empty. Releasing something that isn't a List fails with
        // ClassCastException in reset. With size 20, a 21st release still clears the list but the
        // pool drops it and release returns false.
        return wrapPool(
                new androidx.core.util.Pools.SimplePool(size),
                new Factory() {
                    @Override
                    public Object create() {
                        return new ArrayList<Object>();
                    }
                },
                new Resetter() {
                    @Override
                    public void reset(Object object) {
                        clear((List<?>) object);
                    }

                    // The wildcard type lets a list of any element type be cleared after the cast
                    // in reset.
                    public void clear(List<?> object) {
                        object.clear();
                    }
                });
    }
}
