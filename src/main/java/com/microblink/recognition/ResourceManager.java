package com.microblink.recognition;

import android.content.Context;
import android.content.res.AssetManager;

import com.microblink.config.Config;
import com.microblink.util.Log;

/**
 * <p>
 *     Singleton class that manages native resources required for performing recognition. Use {@link #loadAllResources(Context)}
 *     method to load all native resources required for initializing native part of recognition library.
 * </p>
 * <p>
 *     When all resources are not needed, they should be unloaded using the {@link #unloadAllResources()} method.
 * </p>
 * <p>
 *     This class is safe for multithreaded use.
 * </p>
 */
public class ResourceManager {

   /**
    * Single shared instance; all loading and unloading goes through its synchronized methods.
    */
   public static final ResourceManager INSTANCE = new ResourceManager();

   static {
      // Loads the native library when the class initialises, so the native methods below can be
      // linked.
      NativeLibraryLoader.loadNativeLibrary();
   }

   private long mNativeContext = 0;

   private AssetManager mAssetManager = null;

   /**
    * Loads all resources required for recognition initialization.
    * @throws RuntimeException if at least one native resource failed to load
    * @param ctx context from which the asset manager is obtained. This way recognition library can have access
    *            to resources in asset folder, as well as assets of any library that your application uses.
    */
   public synchronized void loadAllResources(final Context ctx) {
      // A non-zero context means resources are already loaded, so repeated calls do nothing until
      // unloadAllResources.
      if (mNativeContext == 0) {
         NativeLibraryLoader.ensureNativeLibraryLoaded();
         mAssetManager = ctx.getAssets();
         mNativeContext = nativeConstruct(mAssetManager);

         // Every entry of REQUIRED_ASSETS must load; the first one that fails aborts with a
         // RuntimeException.
         for (String id :  Config.REQUIRED_ASSETS.keySet()) {
            String assetName = Config.REQUIRED_ASSETS.get(id);
            Log.d(this, "Loading asset '{}' from '{}'", id, assetName);
            if (!nativeAddResource(mNativeContext, id, assetName)) {
               // Unloaded first, so a later call loads everything again.
               unloadAllResources();
               throw new RuntimeException("Failed to load asset '" + assetName + "'");
            }
         }
      }
   }

   /**
    * Unloads all resources previously loaded with the {@link #loadAllResources(Context)}.
    */
   public synchronized void unloadAllResources() {
      if (mNativeContext != 0) {
         nativeDestruct(mNativeContext);
         // Zeroing the handle makes a second unload, for example from finalize, a no-op.
         mNativeContext = 0;
         mAssetManager = null;
      }
   }

   @Override
   protected void finalize() throws Throwable {
      super.finalize();
      unloadAllResources();
   }

   private static native long nativeConstruct(AssetManager assetManager);
   private static native void nativeDestruct(long nativeContext);
   private static native boolean nativeAddResource(long nativeContext, String id, String filename);
}
