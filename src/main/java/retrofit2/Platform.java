package retrofit2;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import java.lang.invoke.MethodHandles;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executor;

import javax.annotation.Nullable;

import org.codehaus.mojo.animal_sniffer.IgnoreJRERequirement;

class Platform {
  private static final Platform PLATFORM = findPlatform();

  static Platform get() {
    return PLATFORM;
  }

  private static Platform findPlatform() {
    return "Dalvik".equals(System.getProperty("java.vm.name"))
        ? new Android()
        : new Platform(true);
  }

  private final boolean hasJava8Types;
  @Nullable
  private final Constructor<MethodHandles.Lookup> lookupConstructor;

  Platform(boolean hasJava8Types) {
    this.hasJava8Types = hasJava8Types;

    Constructor<MethodHandles.Lookup> lookupConstructor = null;
    if (hasJava8Types) {
      try {
        lookupConstructor = MethodHandles.Lookup.class.getDeclaredConstructor(Class.class, int.class);
        lookupConstructor.setAccessible(true);
      } catch (NoClassDefFoundError | NoSuchMethodException ignored) {
        // Lookup constructor unavailable; fall back to MethodHandles.lookup().
      }
    }
    this.lookupConstructor = lookupConstructor;
  }

  List<? extends CallAdapter.Factory> createCallAdapterFactories(
      @Nullable Executor callbackExecutor) {
    ExecutorCallAdapterFactory executor = new ExecutorCallAdapterFactory(callbackExecutor);
    if (hasJava8Types) {
      return Arrays.asList(new CallAdapter.Factory[] {DefaultCallAdapterFactory.INSTANCE, executor});
    }
    return Collections.singletonList(executor);
  }

  @Nullable Executor defaultCallbackExecutor() {
    return null;
  }

  int getFactoryCount() {
    return hasJava8Types ? 1 : 0;
  }

  List<? extends Converter.Factory> createConverterFactories() {
    if (hasJava8Types) {
      return Collections.singletonList(BuiltInConverterFactory.INSTANCE);
    }
    return Collections.emptyList();
  }

  @Nullable
  @IgnoreJRERequirement
  Object invokeDefaultMethod(Method method, Class<?> declaringClass, Object proxy, Object... args)
      throws Throwable {
    if (lookupConstructor != null) {
      return lookupConstructor
          .newInstance(declaringClass, -1 /* trusted */)
          .unreflectSpecial(method, declaringClass)
          .bindTo(proxy)
          .invokeWithArguments(args);
    }
    return MethodHandles.lookup()
        .unreflectSpecial(method, declaringClass)
        .bindTo(proxy)
        .invokeWithArguments(args);
  }

  @IgnoreJRERequirement
  boolean isDefaultMethod(Method method) {
    return hasJava8Types && method.isDefault();
  }

  static final class Android extends Platform {
    Android() {
      super(Build.VERSION.SDK_INT >= 24);
    }

    @Override
    public Executor defaultCallbackExecutor() {
      return new MainThreadExecutor();
    }

    @Override
    @Nullable
    Object invokeDefaultMethod(Method method, Class<?> declaringClass, Object proxy,
        Object... args) throws Throwable {
      if (Build.VERSION.SDK_INT < 26) {
        throw new UnsupportedOperationException(
            "Calling default methods on API 24 and 25 is not supported");
      }
      return super.invokeDefaultMethod(method, declaringClass, proxy, args);
    }

    static final class MainThreadExecutor implements Executor {
      private final Handler handler = new Handler(Looper.getMainLooper());

      @Override
      public void execute(Runnable r) {
        handler.post(r);
      }
    }
  }
}
