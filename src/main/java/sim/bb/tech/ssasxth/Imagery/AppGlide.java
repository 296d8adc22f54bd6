package sim.bb.tech.ssasxth.Imagery;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Registry;
import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;
import com.firebase.ui.storage.images.FirebaseImageLoader;
import com.google.firebase.storage.StorageReference;

import java.io.InputStream;

/**
 * The app's Glide module: Glide generates GlideApp from it, and it lets Glide load images
 * straight from a Storage reference.
 */
@GlideModule
public class AppGlide extends AppGlideModule {

    @Override
    public void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {
        // append puts this loader after Glide's own. None of those takes a StorageReference, so
        // this factory serves every such load, and without it loading a reference finds no loader.
        registry.append(StorageReference.class, InputStream.class, new FirebaseImageLoader.Factory());
    }
}
