package unnamed;

import android.webkit.WebView;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;

import org.chromium.support_lib_boundary.WebViewProviderFactoryBoundaryInterface;

/**
 * The provider factory of the installed WebView's support-library glue, loaded once through the
 * WebView's class loader. A WebView without the glue gets a factory that lists no features and
 * refuses every other call.
 */
public final class ProviderHolder {
    public static final WebViewFeatureProvider provider = new WebViewFactoryAdapter(load());

    public static Object load() {
        try {
            Class<?> glue = Class.forName("org.chromium.support_lib_glue.SupportLibReflectionUtil", false,
                    WebView.getWebViewClassLoader());
            InvocationHandler factory = (InvocationHandler) glue.getDeclaredMethod("createWebViewProviderFactory").invoke(null);
            return Mp4Utils.createProxy(WebViewProviderFactoryBoundaryInterface.class, factory);
        } catch (Throwable e) {
            return Proxy.newProxyInstance(ProviderHolder.class.getClassLoader(),
                    new Class<?>[] {WebViewProviderFactoryBoundaryInterface.class}, (proxy, method, args) -> {
                        if (method.getName().equals("getSupportedFeatures")) {
                            return new String[0];
                        }
                        throw WebViewFeatures.unsupported();
                    });
        }
    }
}
