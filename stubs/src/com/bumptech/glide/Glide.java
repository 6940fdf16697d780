// Stands for com.bumptech.glide.Glide: one loader per application that applies the app's
// AppGlideModule, hands out one request manager per context, decodes bitmaps on its own threads and keeps
// a memory cache sized by the MemoryCategory.
package com.bumptech.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.LruCache;
import android.view.View;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import com.bumptech.glide.module.AppGlideModule;

/**
 * Builds the single loader by reflecting on one fixed module class name, where Glide uses its
 * generated module; there is no disk cache or bitmap pool, and the memory cache starts at an
 * eighth of the heap limit.
 */
public class Glide {
    private static Glide glide;

    final Context context;
    MemoryCategory category = MemoryCategory.NORMAL;
    public final Registry registry = new Registry();
    final ExecutorService pool = Executors.newFixedThreadPool(4, r -> {
        Thread thread = new Thread(r, "image-loader");
        thread.setDaemon(true);
        return thread;
    });
    /** The running request of each view; touched on the main thread only. */
    final Map<View, RequestBuilder<?>.Job> jobs = new WeakHashMap<>();
    private final Map<Context, WeakReference<RequestManager>> managers = new WeakHashMap<>();
    private final int cacheBytes = (int) Math.min(Integer.MAX_VALUE, Runtime.getRuntime().maxMemory() / 8);
    final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(cacheBytes) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value.getByteCount();
        }
    };

    Glide(Context context) {
        this.context = context;
    }

    /** Built on first use (again when the application changes, as between Robolectric tests). */
    public static synchronized Glide get(Context ctx) {
        Context app = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        if (glide == null || glide.context != app) {
            if (glide != null) glide.pool.shutdown();
            Glide created = new Glide(app);
            try {
                ((AppGlideModule) Class.forName("fb.downloader.bitmatic.MyAppGlideModule")
                        .getDeclaredConstructor().newInstance()).registerComponents(app, created, created.registry);
            } catch (ClassNotFoundException e) {
                // no app module: files, paths and URLs only
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException(e);
            }
            glide = created;
        }
        return glide;
    }

    /**
     * Returns a new retriever on every call; Glide returns the one its singleton holds.
     */
    public static com.bumptech.glide.manager.RequestManagerRetriever getRetriever(Context ctx) {
        return new com.bumptech.glide.manager.RequestManagerRetriever();
    }

    /** The app's ImageRequestManager, one per context. */
    public static RequestManager with(Context ctx) {
        return get(ctx).manager(ctx);
    }

    public static RequestManager with(android.support.v4.app.Fragment fragment) {
        return with(fragment.getContext());
    }

    /**
     * Returns nothing and resizes only the memory cache; Glide returns the previous category and
     * also resizes its bitmap pool.
     */
    public void setMemoryCategory(MemoryCategory category) {
        this.category = category;
        cache.resize(Math.max(1, (int) (cacheBytes * category.multiplier)));
    }

    synchronized RequestManager manager(Context ctx) {
        WeakReference<RequestManager> ref = managers.get(ctx);
        RequestManager manager = ref != null ? ref.get() : null;
        if (manager == null) {
            try {
                manager = (RequestManager) Class.forName("app.download.ui.ImageRequestManager")
                        .getConstructor(Glide.class, com.bumptech.glide.manager.Lifecycle.class, com.bumptech.glide.manager.RequestManagerTreeNode.class, Context.class)
                        .newInstance(this, null, null, ctx);
            } catch (ClassNotFoundException e) {
                manager = new RequestManager(this, null, null, ctx);
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException(e);
            }
            managers.put(ctx, new WeakReference<>(manager));
        }
        return manager;
    }

    void clear(View view) {
        RequestBuilder<?>.Job job = jobs.remove(view);
        if (job != null) job.cancel();
    }

    /**
     * Turns a model into a bitmap no smaller than width x height (0: full size): a registered model
     * through its loader, a File or path from disk, an http(s) URL over HTTP. Runs on a loader thread.
     */
    Bitmap load(Object model, int width, int height) throws Exception {
        com.bumptech.glide.load.model.ModelLoader<Object, ?> loader = registry.modelLoaderRegistry.get(model);
        if (loader != null) model = loader.load(model, width, height);
        if (model instanceof Bitmap) return (Bitmap) model;
        if (!(model instanceof File || model instanceof String)) throw new IOException("No loader for " + model);
        String path = model.toString();
        byte[] bytes = path.matches("(?i)https?://.*") ? fetch(path) : null;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        decode(path, bytes, options);
        options.inSampleSize = 1;
        // The request's downsample option is ignored: sampling always halves while the result
        // still covers the target, where Glide follows the request's DownsampleStrategy.
        while (width > 0 && height > 0 && options.outWidth / (options.inSampleSize * 2) >= width
                && options.outHeight / (options.inSampleSize * 2) >= height) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        Bitmap bitmap = decode(path, bytes, options);
        if (bitmap == null) throw new IOException("Cannot decode " + model);
        return bitmap;
    }

    private static Bitmap decode(String path, byte[] bytes, BitmapFactory.Options options) {
        return bytes != null ? BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options)
                : BitmapFactory.decodeFile(path, options);
    }

    private static byte[] fetch(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(15000);
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int count; (count = in.read(buffer)) > 0; ) out.write(buffer, 0, count);
            return out.toByteArray();
        } finally {
            connection.disconnect();
        }
    }
}
